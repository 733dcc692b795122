/*
 * A home screen grid of six function tiles whose visibility and new-marker depend on server
 * configuration, login state, app version and downloaded books. updateUIByServCfg applies those
 * rules one second after construction and again whenever update is called, and each click handler
 * opens its screen. The white noise tile shares a stored version number between the check that
 * shows its marker and the click that hides it, so the marker comes back only after the server
 * raises that number.
 */
package com.meldetro.precepts.main;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.creation.collection.ActivityCollection;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.note.ActivityMyNoteList;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.ActivityBookShelf;
import com.meldetro.precepts.whiteNoise.ActivityWhiteNoise;

import java.util.List;

public class HomeFunctionMenu extends ConstraintLayout {

	@BindView(R.id.btn_collection) HomeFunctionItem btnCollection;
	@BindView(R.id.btn_motto) HomeFunctionItem btnMotto;
	@BindView(R.id.btn_white_noise) HomeFunctionItem btnWhiteNoise;
	@BindView(R.id.btn_music) HomeFunctionItem btnMusic;
	@BindView(R.id.btn_note) HomeFunctionItem btnNote;
	@BindView(R.id.btn_book) HomeFunctionItem btnBook;

	public HomeFunctionMenu(Context context) {
		this(context, null);
	}

	public HomeFunctionMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeFunctionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, R.layout.layout_home_function_menu, this);
		ButterKnife.bind(this);
		// The first refresh runs one second later on the looper of the constructing thread, not
		// during inflation.
		new Handler().postDelayed(this::updateUIByServCfg, 1000);
	}

	public void update() {
		updateUIByServCfg();
	}

	/**
	 * 根据服务器下发的参数更新界面
	 */
	private void updateUIByServCfg() {
		// 精选
		boolean showByServCfg = ServCfg.getBool("home_menu_show_collection", false);
		int abVersion = ServCfg.getInt("android_review_version", 0);
		int versionCode = Commons.getAppVersionCode();
		boolean inAbVersion = versionCode == abVersion;
		boolean inMonster = LoginManager.getInstance().isWoman();
		// Collection shows only when the flag is on, the user is not isWoman, and the app's
		// version code differs from android_review_version; e.g. version 120 with review version
		// 120 hides it, while the default 0 matches no valid version code.
		boolean show = !inMonster && showByServCfg && !inAbVersion;
		btnCollection.setVisibility(show ? VISIBLE : GONE);
		// 书
		String bookShowValue = ServCfg.getText("home_menu_show_book2", "bookshelf");
		// 'on' forces the book tile visible and 'off' hides it; any other value, including the
		// default 'bookshelf', shows it only if at least one downloaded book id resolves to a
		// BookInfo.
		if (TextUtils.equals("on", bookShowValue)) {
			btnBook.setVisibility(VISIBLE);
		} else if (TextUtils.equals("off", bookShowValue)) {
			btnBook.setVisibility(GONE);
		} else { // 自动
			List<Integer> dBids = BookDownloadManager.getInstance().getDownloadBids();
			List<BookInfo> dBooks = BookManager.getInstance().getBookInfos(dBids);
			btnBook.setVisibility(dBooks.isEmpty() ? GONE : VISIBLE);
		}
		// 白噪音新标识
		checkShowWhiteNoiseNewTip();
	}

	@OnClick(R.id.btn_motto) void clickMotto() {
		com.meldetro.precepts.motto.ActivityMotto.start(getContext());
	}

	@OnClick(R.id.btn_collection) void clickCollection() {
		ActivityCollection.start(getContext());
	}

	@OnClick(R.id.btn_white_noise) void clickWhiteNoise() {
		// The marker is cleared and its version stored before the screen opens, so a later refresh
		// does not show it again.
		hideWhiteNoiseNewTip();
		ActivityWhiteNoise.start(getContext(), false);
	}

	@OnClick(R.id.btn_music) void clickMusic() {
		ActivityMusic.start(getContext());
	}

	@OnClick(R.id.btn_note) void clickNote() {
		ActivityMyNoteList.start(getContext());
	}

	@OnClick(R.id.btn_book) void clickBook() {
		// The setting is read again on each click: 'on' opens ActivityBook, 'bookshelf' opens the
		// shelf, and any other value, including 'off', opens nothing.
		String bookShowValue = ServCfg.getText("home_menu_show_book2", "bookshelf");
		if (TextUtils.equals("on", bookShowValue)) {
			ActivityBook.start(getContext());
		} else if (TextUtils.equals("bookshelf", bookShowValue)) {
			ActivityBookShelf.start(getContext());
		}
	}

	/**
	 * 检查显示白噪音新标识
	 */
	private void checkShowWhiteNoiseNewTip() {
		int verLast = CommonPreferences.getInstance().getLastWhiteNoiseNewTipVer();
		int ver = ServCfg.getInt("new_tip_whitenoise_ver", 0);
		// Example: a stored version of 2 and a server version of 3 show the marker; equal versions
		// or the default 0 leave it as it is, because this check never hides a marker that is
		// already visible.
		if (ver > verLast) {
			btnWhiteNoise.showNewTip(true);
		}
	}

	/**
	 * 隐藏白噪音新标识
	 */
	private void hideWhiteNoiseNewTip() {
		btnWhiteNoise.showNewTip(false);
		int verLast = CommonPreferences.getInstance().getLastWhiteNoiseNewTipVer();
		int verNew = ServCfg.getInt("new_tip_whitenoise_ver", 0);
		// The stored version only ever rises, so a server value lower than the stored one neither
		// shows the marker nor overwrites the record.
		if (verNew > verLast) {
			CommonPreferences.getInstance().setLastWhiteNoiseNewTipVer(verNew);
		}
	}
	
}
