/*
 * Shows a note list under an app bar and a header, with the layout drawn behind a transparent
 * status bar. The app bar's offset turns list refresh on or off. The list's scroll position drives
 * the toolbar title and whether the decorate button shows. Tapping the decorate button or the
 * header opens a background dialog whose result updates the header, and the floating button opens
 * ActivityEditNote for a new note.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.ui.basic.BasicActivity;

/**
 *
 * @description
 *      日记-我的
 */

public class ActivityMyNoteList extends BasicActivity {
	public static void start(Context context) {
		if (!AppModeManager.getInstance().check2Login(context)) {
			return;
		}
		Intent intent = new Intent(context, ActivityMyNoteList.class);
		context.startActivity(intent);
	}

	@BindView(R.id.app_bar) AppBarLayout appBar;
	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.btn_back) ImageButton btnBack;
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.img_decorate) ImageButton btnDecorate;
	@BindView(R.id.header) MyNoteListHeader header;
	@BindView(R.id.note_list) MyNoteList noteList;
	@BindView(R.id.fab_create) FloatingActionButton btnCreate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From Lollipop on, the layout extends under a transparent status bar with stable insets,
		// and dark status icons are added from M. Older versions use a translucent status bar
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
			uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;//显示状态栏
			uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;//布局延伸到状态栏下
			uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;//保持布局稳定
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//状态栏字体颜色
			}
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_my_note_list);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		// verticalOffset is 0 when the app bar is fully expanded and negative as it collapses, so
		// refresh is allowed only when the bar is fully expanded.
		appBar.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> noteList.enableRefresh(verticalOffset >= 0));
		noteList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// At the top, the title is cleared and the decorate button is shown. Further down,
				// the button is hidden and the title follows the first visible item: a String item
				// is shown as it is, and a NoteInfo item is shown as its formatted year.
				if (firstVisibleItem <= 0) {
					tvTitle.setText("");
					btnDecorate.setVisibility(View.VISIBLE);
				} else {
					btnDecorate.setVisibility(View.GONE);
					if (view instanceof ExpandableListView) {
						// getItemAtPosition takes the same flat position as firstVisibleItem,
						// counting both groups and children. Other item types leave the title
						// unchanged.
						Object item = ((ExpandableListView) view).getItemAtPosition(firstVisibleItem);
						if (item instanceof String) {
							tvTitle.setText((String) item);
						} else if (item instanceof NoteInfo) {
							tvTitle.setText(NoteDateUtil.formatYear((NoteInfo) item));
						}
					}
				}
			}
		});
	}

	@OnClick(R.id.btn_back) void clickBack() {
		finish();
	}

	@OnClick({R.id.img_decorate,R.id.header})
	void clickDecorate() {
		// The dialog's callback creates a BackgroundChanger, which checks permission before
		// choosing an image and passes the chosen value to header.update.
		new DialogMyNoteListHeaderBackgroundSetting(this, () ->
			new MyNoteListHeader.BackgroundChanger(this, value -> {
				header.update(value);
			}).checkPermissionAndChooseImage()).show();
	}

	@OnClick(R.id.fab_create) void clickCreate() {
		// A date of 0 and a null tag open an empty editor with no preset date and no tag extra.
		ActivityEditNote.create(this, 0, null);
	}
}
