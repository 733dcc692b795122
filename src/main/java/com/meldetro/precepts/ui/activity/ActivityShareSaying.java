/*
 * Shows one saying with its optional source on a themed card. The user can share that card to four
 * social targets, save it as a picture or copy it as text. The text arrives as intent extras
 * written by startActivity and read once in onCreate before the views are filled. The card view
 * mLayoutSaying is what the share and save calls receive. Share results come back through
 * onActivityResult and reach the share SDK only once the policy has been agreed.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.PictureUtil;
import com.meldetro.precepts.commons.ShareUtil;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.manager.SayingBkgManager;

public class ActivityShareSaying extends BasicActivity implements OnClickListener {

	/**
	 * These extra keys are shared by startActivity and getIntentData, so both must use the same
	 * names.
	 */
	private static final String EXTRA_SAYING = "extra_saying";

	private static final String EXTRA_SAYINGFROM = "extra_sayingfrom";

	private View mLayoutSaying = null;

	private TextView mTvSaying;

	private TextView mTvSayingFrom;

	private String strSaying;
	private String strSayingFrom;

	public static void startActivity(Context context, String strSaying, String strSayingFrom) {
		Intent intent = new Intent(context, ActivityShareSaying.class);
		intent.putExtra(EXTRA_SAYING, strSaying);
		intent.putExtra(EXTRA_SAYINGFROM, strSayingFrom);
		context.startActivity(intent);
	}

	public void getIntentData() {
		Intent intent = getIntent();
		// Missing extras leave these fields null.
		strSaying = intent.getStringExtra(EXTRA_SAYING);
		strSayingFrom = intent.getStringExtra(EXTRA_SAYINGFROM);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_saying);
		// Intent data must be read before initView, because initView puts it into the text views.
		initData();
		initView();
	}

	private void initData() {
		getIntentData();
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);

		mLayoutSaying = findViewById(R.id.layout_saying);
		mTvSaying = (TextView) findViewById(R.id.tv_saying);
		mTvSayingFrom = (TextView) findViewById(R.id.tv_from);

		// An empty or null source uses INVISIBLE, so the card keeps the source line's space
		// instead of collapsing.
		if (TextUtils.isEmpty(strSayingFrom)) {
			mTvSayingFrom.setVisibility(View.INVISIBLE);
		} else {
			mTvSayingFrom.setVisibility(View.VISIBLE);
			mTvSayingFrom.setText(strSayingFrom);
		}
		mTvSaying.setText(strSaying);

		findViewById(R.id.btn_share_pyq).setOnClickListener(this);
		findViewById(R.id.btn_share_qq).setOnClickListener(this);
		findViewById(R.id.btn_share_qzone).setOnClickListener(this);
		findViewById(R.id.btn_share_wx).setOnClickListener(this);
		findViewById(R.id.btn_share_save_pic).setOnClickListener(this);
		findViewById(R.id.btn_share_copy_text).setOnClickListener(this);

		initBkg();
	}

	private void initBkg() {
		// The background resource comes from SayingBkgManager. In night mode the whole card, text
		// included, is drawn at 70% opacity.
		int bkgResId = SayingBkgManager.getInstance().getShareBkgResId();
		mLayoutSaying.setBackgroundResource(bkgResId);

		boolean nightMode = getResources().getBoolean(R.bool.night_mode);
		if (nightMode) {
			mLayoutSaying.setAlpha(0.7f);
		}
	}

	@Override
	public void onActiveChange(boolean activeFlag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_share_pyq:
			ShareUtil.sharePic(this, SHARE_MEDIA.WEIXIN_CIRCLE, mLayoutSaying);
			break;
		case R.id.btn_share_qq:
			ShareUtil.sharePic(this, SHARE_MEDIA.QQ, mLayoutSaying);
			break;
		case R.id.btn_share_qzone:
			ShareUtil.sharePic(this, SHARE_MEDIA.QZONE, mLayoutSaying);
			break;
		case R.id.btn_share_wx:
			ShareUtil.sharePic(this, SHARE_MEDIA.WEIXIN, mLayoutSaying);
			break;
		case R.id.btn_share_save_pic:
			// Saves the card view under a fixed file-name prefix plus a timestamp.
			PictureUtil.savePictureWithTimestamp(this, "醒世良言_", mLayoutSaying);
			break;
		case R.id.btn_share_copy_text:
			copy2clipboard();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the saying, then a dash line with the source only when it is non-empty, then a fixed
	 * closing line. For example, saying "A" and source "B" give "A", "——B" and the closing line on
	 * three lines, and with no source there are two lines.
	 */
	private void copy2clipboard() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(strSaying);
		if (!TextUtils.isEmpty(strSayingFrom)) {
			stringBuffer.append("\n——" + strSayingFrom);
		}
		stringBuffer.append("\n分享自正气APP");
		String str = stringBuffer.toString();

		Commons.copy2clipboard(str);
		Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Umeng share API is called only after the policy is agreed, and otherwise the result
		// is not forwarded.
		if (AppModeManager.getInstance().isAgreePolicy()) {
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		}
	}
}
