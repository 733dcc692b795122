/*
 * Drives the in-app gender verification flow through dialogs. showVerifyDlg offers verification,
 * with a clickable link at the end of its message; accepting starts verifySex, which hands off to
 * an OAuth request. The request's callbacks drive a progress dialog, then either a success
 * broadcast and toast or a failure dialog chosen by return code. The link instead opens a
 * confirmation dialog that sends a profile edit switching the user to male. Dialogs need an
 * Activity, so a context that is not one only gets a toast.
 */
package com.meldetro.precepts.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.RequestEditUserInfo;
import com.meldetro.precepts.manager.login.OAuthUtil;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

public class SexVerifyUtil {

    /**
     * Without an Activity no dialog is shown; the user only gets a toast pointing to account
     * settings.
     */
    public static void showVerifyDlg(Context context){
        if(!(context instanceof Activity)) {
            ToastHelper.showToast("您需要认证性别才可以正常使用社区功能，请前往账号设置进行认证");
            return;
        }
        DialogTwoButton verifyWomanDlg = new DialogTwoButton(context);
        // The dialog is passed into the message builder so the link span can dismiss it when
        // tapped.
        verifyWomanDlg.setMsg(getVerifyDlgMsgSpanned(verifyWomanDlg, context));
        verifyWomanDlg.setTitle("认证性别");
        verifyWomanDlg.setBtnOKText("性别认证");
        verifyWomanDlg.setBtnCancelText("取消");
        verifyWomanDlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on the instanceof check at the top of showVerifyDlg.
                verifySex((Activity) context);
            }
        });
        verifyWomanDlg.show();
    }

    public static void verifySex(Activity activity) {
        // Created up front but shown only when onStartVerify fires; it is not cancelable, so the
        // user cannot close it while the request runs.
        final SweetAlertDialog mProgressDlg = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        mProgressDlg.getProgressHelper().setBarColor(Commons.getColor(R.color.top_bar_bg));
        mProgressDlg.setTitleText("正在认证...");
        mProgressDlg.setCancelable(false);
        OAuthUtil.sendZFBAuthRequest2VerifySex(activity, new OAuthUtil.VerifySexCallback() {
            @Override
            public void onStartVerify() {
                mProgressDlg.show();
            }

            @Override
            public void onVerifySuccess() {
                // The isShowing check lets this run even if onStartVerify never displayed the
                // dialog.
                if (mProgressDlg != null && mProgressDlg.isShowing()) {
                    mProgressDlg.dismissWithAnimation();
                }
                //发送认证成功广播
                Intent intent = new Intent("com.meldetro.precepts.action_sex_verify_success");
                // The intent carries only the action string and no extras, so receivers must match
                // that exact action.
                PreceptsApplication.getInstance().sendBroadcast(intent);
                ToastHelper.showToast("认证成功");
            }

            @Override
            public void onVerifyFail(String uid, int retCode) {
                if (mProgressDlg != null && mProgressDlg.isShowing()) {
                    mProgressDlg.dismissWithAnimation();
                }
                // Built on the activity the flow started from; each of the three known codes gets
                // its own text, and any other code shows just the number.
                final DialogOneButton failedDlg = new DialogOneButton(activity);
                failedDlg.setTitle("认证失败");
                // The first case formats uid through %s, while the catch-all formats the
                // numeric code through %d.
                if(retCode == 5011) {
                    failedDlg.setMsg(String.format("该支付宝账号已认证其它账号，无法重复认证。\n\n" +
                        "错误码：%s\n\n请联系客服微信：example_service", uid));
                } else if(retCode == 5015) {
                    failedDlg.setMsg("该支付宝账号未实名认证，请先在支付宝中实名认证。\n\n客服微信：example_service");
                } else if(retCode == 5016) {
                    failedDlg.setMsg("该支付宝账号未设置性别，请先在支付宝中设置性别。\n\n客服微信：example_service");
                } else {
                    failedDlg.setMsg(String.format("错误码：%d\n\n请联系客服微信：example_service", retCode));
                }
                failedDlg.show();
            }
        });
    }

    /**
     * Builds the message as an Editable so the span text can be appended after the plain part; the
     * link is always the last piece of the message.
     */
    private static Editable getVerifyDlgMsgSpanned(DialogTwoButton verifyWomanDlg, Context context) {
        Editable atSpannedMsg = new Editable.Factory().newEditable(
                "为保证女生社区不被他人扰乱，需要认证才能正常访问，如果已安装支付宝APP并已实名认证支付宝账号，请点击“性别认证”。" +
                        "\n\n（注：认证过程不产生任何费用）" +
                        "\n\n如果您的性别有误，");
        VerifyClickSpan span = new VerifyClickSpan(verifyWomanDlg, context);
        atSpannedMsg.append(span.spannedText());
        return atSpannedMsg;
    }

    /**
     * On OK it sends an edit built with editSex(true) and closes the dialog only on success; after
     * a failure the dialog stays open and only an error toast appears.
     */
    private static void showChangeToManDlg(Context context) {
        DialogTwoButton dlg = new DialogTwoButton(context);
        dlg.setMsg("切换性别为男性？");
        dlg.setBtnCancelText("取消");
        dlg.setBtnOKText("确定");
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestEditUserInfo.EditUserInfo info = new RequestEditUserInfo.EditUserInfo();
                info.editSex(true);
                RequestEditUserInfo.sendRequest(info, new RequestEditUserInfo.CallBack() {
                    @Override
                    public void onSucced() {
                        dlg.dismiss();
                        ToastHelper.showToast("已切换至男生社区");
                    }

                    @Override
                    public void onFailed() {
                        ToastHelper.showNetErrToast();
                    }
                });
            }
        });
        dlg.show();
    }

    /**
     * Clickable link inside the verification message; it keeps that dialog so a tap can close it
     * after opening the switch dialog.
     */
    private static class VerifyClickSpan extends ClickableSpan {
        private DialogTwoButton mVerifyWomanDlg;
        private Context mContext;

        public VerifyClickSpan(DialogTwoButton verifyWomanDlg, Context context) {
            super();
            mVerifyWomanDlg = verifyWomanDlg;
            mContext = context;
        }

        public CharSequence spannedText() {
            String text = "请点此设置为男性";
            SpannableString spanString = new SpannableString(text);
            // The span covers the whole link text, and SPAN_EXCLUSIVE_EXCLUSIVE stops text
            // inserted at either edge from becoming part of the link.
            spanString.setSpan(this, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanString;
        }

        @Override
        public void updateDrawState(TextPaint dts) {
            // Calling super first keeps the default link paint; the color is then replaced with
            // the theme text color and the underline is removed.
            super.updateDrawState(dts);
            dts.setColor(Commons.getColor(R.color.color_text_color_theme));
            dts.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Opens the switch dialog before dismissing the verification dialog; both use the
            // context that was passed to showVerifyDlg.
            showChangeToManDlg(mContext);
            mVerifyWomanDlg.dismiss();
        }
    }

}
