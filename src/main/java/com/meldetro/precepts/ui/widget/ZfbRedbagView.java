/*
 * Builds a promotion panel for red-packet offers in a payment app, with claiming a code, inviting
 * others, a usage guide and a donate link. Most texts come from ServCfg settings, and two boolean
 * settings hide the invite and claim sections. Every tappable text is routed through the single
 * onClick switch to a dialog or an action. onResume shows the usage guide after a delay when
 * mNeedShowGuide is set. The context must be an Activity, because it is cast to one there and when
 * sharing.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.ShareUtil;
import com.meldetro.precepts.commons.pay.AliPayUtil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogRedBagUseGuide;
import com.meldetro.precepts.ui.dialog.DialogShareMenue;
import com.meldetro.precepts.ui.dialog.DialogSupportPay;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

public class ZfbRedbagView extends RelativeLayout implements View.OnClickListener {

    /**
     * Cast to Activity in onResume and in the share callback.
     */
    private Context mContext;
    private TextView mTvDesc = null;
    /**
     * Read by onResume, and cleared once the guide dialog has been shown.
     */
    private boolean mNeedShowGuide = false;
    private View mLayoutInvite = null; //邀请
    private View mLayoutGetRedbag = null; // 领取红包
    private TextView mTvHowUseRedbag;
    private TextView mTvInviteOther;

    public ZfbRedbagView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_zfb_red_packet, this);
        mContext = context;
        findView();
    }

    private void findView() {
        mLayoutInvite = findViewById(R.id.layout_invite);
        mLayoutGetRedbag = findViewById(R.id.layout_get_redbag);
        // desc
        mTvDesc = findViewById(R.id.tv_desc);
        mTvDesc.setText(ServCfg.getString(R.string.zfb_redbag_desc));

        // layout_get_redbag
        TextView tvGetRedbag = findViewById(R.id.tv_get_redbag);
        tvGetRedbag.setOnClickListener(this);
        tvGetRedbag.setText(ServCfg.getString(R.string.zfb_get_redbag));

        findViewById(R.id.zfb_invite).setOnClickListener(this);
        mTvHowUseRedbag = findViewById(R.id.tv_how_use);
        // This text comes from the app's own resources through mContext, unlike the neighbouring
        // texts, which go through ServCfg.
        mTvHowUseRedbag.setText(Html.fromHtml(mContext.getString(R.string.zfb_how_use_redbag)));
        mTvHowUseRedbag.setOnClickListener(this);

        mTvInviteOther = findViewById(R.id.tv_invite_other);
        mTvInviteOther.setOnClickListener(this);
        mTvInviteOther.setText(Html.fromHtml(ServCfg.getString(R.string.zfb_invite_others)));

        // 捐赠
        TextView tvDonate = findViewById(R.id.tv_donate_us);
        tvDonate.setOnClickListener(this);
        tvDonate.setText(Html.fromHtml(ServCfg.getString(R.string.donate_us)));

        updateShow();
    }


    private void updateShow() {
        // Both switches default to true, so the sections show when the setting is absent.
        boolean bInviteOpen = ServCfg.getBool("zfb_invite_open", true);
        mLayoutInvite.setVisibility(bInviteOpen?VISIBLE:GONE);
        mTvInviteOther.setVisibility(bInviteOpen?VISIBLE:GONE);

        boolean bGetRedbagOpen = ServCfg.getBool("zfb_dayday_get_redbag_open", true);
        mLayoutGetRedbag.setVisibility(bGetRedbagOpen ? View.VISIBLE : View.GONE);
        mTvHowUseRedbag.setVisibility(bGetRedbagOpen ? View.VISIBLE : View.GONE);
    }

    public void onResume() {

        // 使用指南
        if (mNeedShowGuide) {
            // The guide is posted one second later and skipped if the Activity is finishing by
            // then; the flag is cleared only when the dialog actually shows, so it stays set for a
            // later onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (((Activity) mContext).isFinishing()) {
                        return;
                    }

                    DialogRedBagUseGuide dlg = new DialogRedBagUseGuide(mContext);
                    dlg.show();
                    mNeedShowGuide = false;
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_donate_us: // 捐赠支持
                DialogSupportPay.check2Show(mContext);
                break;
            case R.id.tv_get_redbag: // 点击领取
                showGetRedbagDlg();
                break;
            case R.id.tv_how_use: // 如何使用
                new DialogRedBagUseGuide(mContext).show();
                break;
            case R.id.tv_invite_other:
                showInviteOtherMenu();
                break;
            case R.id.zfb_invite:
                showHowInviteDlg();
                break;
        }
    }

    // 点“点击领取”对话框
    private void showGetRedbagDlg() {
        // The code is copied before the dialog opens, so the clipboard holds it even if the user
        // cancels; ServCfg can override the built-in default code.
        ToastHelper.showToast("红包码已复制");
        Commons.copy2clipboard(ServCfg.getText("zfb_redbag_code", "523622675"));
        DialogTwoButton dlg = new DialogTwoButton(mContext);
        dlg.setMsg(Html.fromHtml(ServCfg.getString(R.string.zfb_get_redbag_dlg_msg)));
        dlg.setBtnOKText("去支付宝搜索");
        dlg.setBtnCancelText("取消");
        dlg.setOkListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去领取
                AliPayUtil.openAlipay(mContext);
            }
        });
        dlg.show();
    }

    // 点“邀请他人”后的菜单
    private void showInviteOtherMenu() {
        DialogShareMenue.ShareClickCallBack cb = new DialogShareMenue.ShareClickCallBack() {
            @Override
            public void share(int shareType) {
                SHARE_MEDIA media = DialogShareMenue.getShareMedia(shareType);
                // A share type with no matching share target is ignored.
                if (media == null) {
                    return;
                }
                ShareUtil.shareZfbInvite((Activity) mContext, media);
            }
        };
        DialogShareMenue dlg = new DialogShareMenue(mContext, cb, "邀请他人领取支付宝新人红包", 15);
        dlg.show();
    }

    // 点邀请领 - how
    private void showHowInviteDlg() {
        DialogOneButton dlg = new DialogOneButton(mContext);
        dlg.setTitle("步骤说明");
        dlg.setMsg(ServCfg.getString(R.string.zfb_invite_steps));
        dlg.setBtnText("立即前往领取");
        dlg.setOnClickBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The target address comes from ServCfg with a built-in fallback; any failure to
                // start a viewer, such as no app handling the link, is caught, so the tap then
                // does nothing.
                String url = ServCfg.getText("zfb_invite_url", "https://m.alipay.com/KpEVxna");
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    mContext.startActivity(intent);
                }catch(Exception e) {}
            }
        });
        dlg.show();
    }


}
