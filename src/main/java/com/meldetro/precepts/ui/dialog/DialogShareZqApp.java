/*
 * Shows a fullscreen share dialog for the app itself. Each channel button hands the matching Umeng
 * SHARE_MEDIA and the host activity to ShareUtil.shareApp. The copy button puts fixed promotional
 * text on the clipboard and shows a toast. Tapping the root background dismisses the dialog. The
 * share and copy buttons leave the dialog open.
 */
package com.meldetro.precepts.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.ShareUtil;
import com.meldetro.precepts.helper.ToastHelper;

/**
 * 分享正气APP
 */
public class DialogShareZqApp extends BasicDialog implements View.OnClickListener {


    /**
     * Kept because ShareUtil.shareApp takes an Activity rather than the dialog's own context.
     */
    private Activity mActivity;

    public DialogShareZqApp(Activity activity)
    {
        super(activity, R.style.dialog_fullscreen_trans);
        mActivity = activity;
        // Set before initUI so that its findViewById calls can find the buttons.
        setContentView(R.layout.dlg_share_zq_app);

        initUI();
    }

    private void initUI()
    {
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.btn_share_qq).setOnClickListener(this);
        findViewById(R.id.btn_share_qzone).setOnClickListener(this);
        findViewById(R.id.btn_share_pyq).setOnClickListener(this);
        findViewById(R.id.btn_share_wx).setOnClickListener(this);

        findViewById(R.id.btn_copy_link).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_qq:
                ShareUtil.shareApp(mActivity, SHARE_MEDIA.QQ);
                break;
            case R.id.btn_share_qzone:
                ShareUtil.shareApp(mActivity, SHARE_MEDIA.QZONE);
                break;
            case R.id.btn_share_wx:
                ShareUtil.shareApp(mActivity, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_share_pyq:
                ShareUtil.shareApp(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.root:
                dismiss();
                break;
            case R.id.btn_copy_link:
                // 复制下载链接到剪切版
                String linkTxt = "正气APP，持戒修心的正能量社区，回归纯净的自己\nhttp://a.app.qq.com/o/simple.jsp?pkgname=com.meldetro.precepts";
                // Copies a fixed string and does not dismiss, so the user can still pick a share
                // channel afterwards.
                Commons.copy2clipboard(linkTxt);
                ToastHelper.showToast("下载链接已复制");
                break;
            default:
                break;
        }
    }
}
