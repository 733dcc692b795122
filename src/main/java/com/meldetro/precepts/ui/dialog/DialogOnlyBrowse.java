/*
 * A non-cancelable dialog that asks the user to agree to the user agreement and the privacy
 * policy. Cancel stores browse-only mode in CommonPreferences, shows a toast and sends a broadcast
 * so other components can react, then dismisses. OK dismisses and records agreement through
 * AppModeManager. The message carries two clickable spans, drawn in the top bar color without
 * underline, and each opens NoticeActivity with its own value.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.NoticeActivity;

/**
 * 提示用户同意《用户协议》与《隐私政策》，否则可进入仅浏览模式
 */
public class DialogOnlyBrowse extends BasicDialog {
	private Context mContext;

	private DialogOnlyBrowse(Context context) {
		super(context, R.style.dialog_fullscreen);
		mContext = context;
		initUI();
	}

	/**
	 * The constructor is private, so this is the only way to build the dialog, and it shows the
	 * dialog at once.
	 */
	public static void showDlg(Context context) {
		DialogOnlyBrowse dialogOnlyBrowse = new DialogOnlyBrowse(context);
		dialogOnlyBrowse.show();
	}

	public void initUI() {
		setContentView(R.layout.dlg_only_browse);
		// Not cancelable, so neither the back key nor an outside tap closes it without a choice.
		setCancelable(false);

		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToastHelper.showToast("已进入仅浏览模式");
				CommonPreferences.getInstance().setOnlyBrowseMode();
				mContext.sendBroadcast(new Intent("com.zhengqi.slimver.action_enter_only_browse_mode"));
				dismiss();
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				AppModeManager.getInstance().setAgreePolicy();
			}
		});

		//可点击的协议
		String baseStr = "您需要同意《用户协议》与《隐私政策》，我们才能为您提供完整功能服务，如您不同意以上协议，您可以选择体验仅浏览模式或直接退出应用。";
		baseStr = String.format(baseStr);

		Editable editable = Editable.Factory.getInstance().newEditable(baseStr);
		// Offsets are character indexes into baseStr, with the end excluded: 5 to 11 covers 《用户协议》
		// and 12 to 18 covers 《隐私政策》. Any edit to the sentence before or inside these titles must
		// move these numbers.
		editable.setSpan(new UcgPolicyClickSpan(), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editable.setSpan(new PrivacyPolicyClickSpan(), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) findViewById(R.id.tv_msg)).setMovementMethod(LinkMovementMethod.getInstance());
		((TextView) findViewById(R.id.tv_msg)).setText(editable);
	}

	private class UcgPolicyClickSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Commons.getColor(R.color.top_bar_bg));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			NoticeActivity.start(mContext, 1);
		}
	}

	private class PrivacyPolicyClickSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(Commons.getColor(R.color.top_bar_bg));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			NoticeActivity.start(mContext, 2);
		}
	}

}
