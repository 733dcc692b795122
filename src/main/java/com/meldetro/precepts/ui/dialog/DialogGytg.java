/*
 * Full-screen dialog that lists the entries from GytgCfg.getInfos(), one tappable TextView per
 * entry, and opens the entry's url with an ACTION_VIEW intent on tap. The list is built once, when
 * the constructor calls initUI, and the OK button only closes the dialog.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.GytgCfg;

import java.util.List;

public class DialogGytg extends BasicDialog {
	private Context mContext = null;
	
	private LinearLayout mInfos_ll = null;
	
	public DialogGytg(Context context) {
		super(context, R.style.dialog_fullscreen);
		
		mContext = context;
		initUI();
	}

	public void initUI() {
		
		setContentView(R.layout.dlg_gytg);
		
		setCancelable(true);
		
		mInfos_ll = (LinearLayout) findViewById(R.id.ll_infos);
		
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		initInfoList();
	}
	
	private void initInfoList() {
		// Clearing first keeps rows from doubling if the list is rebuilt; a null or empty list
		// leaves the container empty.
		mInfos_ll.removeAllViews();
		
		List<GytgCfg.GytgInfo> infos = GytgCfg.getInfos();
		if(infos == null || infos.isEmpty())
			return;
		
		for(GytgCfg.GytgInfo info : infos) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mInfos_ll.addView(getInfoView(info), layoutParams);
		}
	}
	
	private TextView getInfoView(final GytgCfg.GytgInfo info) {
		TextView tv = new TextView(mContext);
		// 8 dp converted to pixels and applied to top and bottom only.
		int dp8 = UIutil.dip2px(8.0F);
		tv.setPadding(0, dp8, 0, dp8);
		tv.setText(info.name);
		tv.setTextColor(Commons.getColor(R.color.color_text_color_theme));
		tv.setTextSize(16);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(info.url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Any failure to start the activity, such as no app able to handle the uri, is
				// swallowed, so tapping such an entry does nothing.
				try {
					mContext.startActivity(intent);
				} catch(Exception e) {}
			}
		});
		
		return tv;
	}
}
