/*
 * Shows an about screen with the app's version line and two text links that open NoticeActivity
 * with different notice codes. The static StartActivity helper launches it from any Context, and
 * onCreate inflates the layout before initView wires every view.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.basic.BasicActivity;

/**
 * 关于页面
 * 
 */
public class AboutActivity extends BasicActivity {

	private TextView mtvVersion = null;
	
	/**
	 * 启动Activity
	 * @param context
	 */
	public static void StartActivity(final Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
	}

	private void initView() {
		mtvVersion = (TextView) findViewById(R.id.tv_version);
		// The version name is appended directly after the full-name string with no separator, so
		// any spacing has to be part of the app_full_name resource.
		mtvVersion.setText(getString(R.string.app_full_name) + Commons.getAppVersionName());
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// In night mode the back button is dimmed to the alpha parsed from the control_alpha
		// string resource. A value that is not a valid float would throw NumberFormatException
		// here.
		if (PreceptsApplication.getNightMode()){
			float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
			findViewById(R.id.btn_back).setAlpha(alpha);
		}

		// 2: 隐私政策
		findViewById(R.id.tv_privacypolicy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NoticeActivity.start(AboutActivity.this, 2);
			}
		});

		// 1: 用户协议
		findViewById(R.id.tv_ugcpolicy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NoticeActivity.start(AboutActivity.this, 1);
			}
		});
	}
}
