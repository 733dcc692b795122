/*
 * Shows a modal dialog asking the user to accept a user agreement and a privacy policy, and it
 * cannot be closed by back or an outside touch. checkShow only shows it while the preference says
 * the user has not agreed; show() always does. OK dismisses it and records agreement through
 * AppModeManager. Cancel dismisses it and opens DialogOnlyBrowse. The message embeds both policy
 * titles as colored, non-underlined links that open NoticeActivity with 1 or 2.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.NoticeActivity;

public class DialogUserPolicy extends BasicDialog {

    /**
     * Kept because the button handlers and link spans use the context after construction.
     */
    private Context mContext;

    private DialogUserPolicy(Context context) {
        super(context, R.style.dialog_fullscreen);
        mContext = context;
        initUI();
    }

    public static void checkShow(Context context){
        if(!CommonPreferences.getInstance().isUserAgreePolicy()){
            DialogUserPolicy dlg = new DialogUserPolicy(context);
            dlg.show();
        }
    }

    public static void show(Context context){
        DialogUserPolicy dlg = new DialogUserPolicy(context);
        dlg.show();
    }

    public void initUI() {
        setContentView(R.layout.dlg_user_policy);
        // Not cancelable, so the dialog can only be closed through one of the two buttons.
        setCancelable(false);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Declining does not record anything, so checkShow will show the dialog again on
                // its next call.
                DialogOnlyBrowse.showDlg(mContext);
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                AppModeManager.getInstance().setAgreePolicy();
            }
        });

        String ucgPolicyTitle = "《用户协议》", priPolicyTitle = "《隐私政策》";
        String msg = String.format("点击阅读%s与%s将帮助您了解：\n" +
                "1、为了维护良好的社区环境，请合法规范地使用正气APP。\n" +
                "2、正气APP严格保护您的个人隐私安全。", ucgPolicyTitle, priPolicyTitle);

        Editable ed = Editable.Factory.getInstance().newEditable(msg);
        // The span offsets are hard-coded to the format text. The prefix before the first title is
        // 4 characters, so the first span covers 4 to 10 (a 6-character title). The second starts
        // after the 1-character joiner and covers 11 to 17. Rewording the prefix or the joiner
        // requires updating these numbers.
        ed.setSpan(new UcgPolicyClickSpan(), 4, 4 + ucgPolicyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ed.setSpan(new PrivacyPolicyClickSpan(), 4 + ucgPolicyTitle.length() + 1,
                4 + ucgPolicyTitle.length() + 1 + priPolicyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)findViewById(R.id.tv_msg))
                .setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)findViewById(R.id.tv_msg)).setText(ed);
    }

    /**
     * An inner class, so onClick can use the dialog's mContext. The drawing override colors the
     * link with top_bar_bg and removes the default underline.
     */
    private class UcgPolicyClickSpan extends ClickableSpan{

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Commons.getColor(R.color.top_bar_bg)) ;
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            NoticeActivity.start(mContext, 1);
        }
    }

    /**
     * Draws the same way as the first link; the only difference is the value it passes to
     * NoticeActivity.
     */
    private class PrivacyPolicyClickSpan extends ClickableSpan{

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Commons.getColor(R.color.top_bar_bg)) ;
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            NoticeActivity.start(mContext, 2);
        }
    }

}
