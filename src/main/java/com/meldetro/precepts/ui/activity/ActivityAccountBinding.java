/*
 * Lets a logged-in user link or unlink a phone number and third-party login accounts, and shows
 * each one's bound state. The work is asynchronous: onResume asks OAuthUtil and PhoneVerifyManager
 * to refresh, and results come back as local broadcasts that mReceiver turns into updateBindInfo,
 * updatePhoneBindInfo or another refresh. Clicking a row records the target in mAuthType, which
 * later selects the SDK path in bindAccount, the unbind dialog text and the onActivityResult
 * dispatch. The activity is itself the listener for the Weibo and Tencent SDK callbacks, and both
 * success callbacks end in OAuthUtil.bind with the returned token and id.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.login.ActivityPhoneVerify;
import com.meldetro.precepts.login.DialogPhoneVerify;
import com.meldetro.precepts.login.PhoneBindInfo;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.login.OAuthUtil;
import com.meldetro.precepts.manager.login.bean.BindInfo;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号绑定页面
 */
public class ActivityAccountBinding extends BasicActivity
        implements View.OnClickListener, WbAuthListener, IUiListener {

    /**
     * These extra keys are written only by startActivityFromLogin and read back only in
     * checkBindFromLogin.
     */
    private static final String EXTRA_OAUTH_TYPE = "oauth_type";
    private static final String EXTRA_OACACHEID = "oacacheid";

    /**
     * Holds the provider targeted by the current flow: "phone", "qq", "wechat" or "weibo", or
     * empty until a row is clicked. onActivityResult matches only "qq" and "weibo", so with any
     * other value an SDK result is not handled.
     */
    private String mAuthType = "";
    /**
     * Cached bound flags that the update methods fill in. They stay false until the first status
     * arrives, so a click made before then is treated as unbound and starts a bind.
     */
    private boolean mPhoneBound = false;
    private boolean mQQBound = false;
    private boolean mWXBound = false;
    private boolean mWBBound = false;

    private TextView mTvBindPhone;
    private TextView mTvBindQQ;
    private TextView mTvBindWX;
    private TextView mTvBindWB;

    /**
     * Kept between sendWBAuthRequest and onActivityResult so the Weibo result reaches the same API
     * instance. It is set only after a "weibo" bind has started.
     */
    private IWBAPI mWbApi;

    /**
     * Handles the four actions added in registerReceiver. A "wechat" result with state
     * "wechat_bind" and a non-empty token is forwarded to OAuthUtil.bind. A bind success triggers
     * a full status refresh, and the two status-update actions redraw either the third-party rows
     * or the phone row.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.meldetro.precepts.action_oauth_result")) {
                String authType = intent.getStringExtra("auth_type");
                String authState = intent.getStringExtra("auth_state");
                String authToken = intent.getStringExtra("auth_token");
                if (authType.equals("wechat") && authState.equals("wechat_bind")) {
                    if (!TextUtils.isEmpty(authToken)) {
                        OAuthUtil.bind("wechat", authToken, "", "");
                    }
                }

            } else if (action.equals("com.meldetro.precepts.action_oauth_bind_success")) {
                refreshBindStatus();

            } else if (action.equals("com.meldetro.precepts.action_oauth_bind_status_update")) {
                updateBindInfo();
            } else if (action.equals("com.meldetro.precepts.action_phone_bind_status_update")) {
                updatePhoneBindInfo();
            }
        }
    };

    /**
     * 启动账号绑定页面
     */
    public static void startActivity(Context context) {
        // If check2Login returns false the launch stops. A long mute shows a toast and also stops
        // it.
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }
        if (LoginManager.getInstance().getLoginInfo().isMuteLong()) {
            ToastHelper.showToast("账号已被封禁");
            return;
        }
        Intent intent = new Intent(context, ActivityAccountBinding.class);
        context.startActivity(intent);
    }

    /**
     * 登录时启动账号绑定页面
     */
    public static void startActivityFromLogin(Context context, String oauthType, String oacacheid) {
        // This entry is used when a login needs binding: the type and cache id travel as extras so
        // onCreate can finish the bind right away. Unlike startActivity, this path has no
        // long-mute check.
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }
        Intent intent = new Intent(context, ActivityAccountBinding.class);
        intent.putExtra(EXTRA_OAUTH_TYPE, oauthType);
        intent.putExtra(EXTRA_OACACHEID, oacacheid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_binding);
        // The receiver is registered before any request is sent, so early result broadcasts are
        // caught. It is removed only in onDestroy, so results that arrive while the activity is
        // paused still update the views.
        registerReceiver();
        mTvBindPhone = findViewById(R.id.tv_bind_phone);
        mTvBindQQ = findViewById(R.id.tv_bind_qq);
        mTvBindWX = findViewById(R.id.tv_bind_wx);
        mTvBindWB = findViewById(R.id.tv_bind_wb);

        findViewById(R.id.rl_bind_phone).setOnClickListener(this);
        findViewById(R.id.rl_bind_qq).setOnClickListener(this);
        findViewById(R.id.rl_bind_wx).setOnClickListener(this);
        findViewById(R.id.rl_bind_wb).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        if(PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            findViewById(R.id.btn_back).setAlpha(alpha);
        }

        // Binds only when both extras are non-empty. On a normal launch neither extra is set, so
        // nothing happens.
        checkBindFromLogin();
    }

    private void checkBindFromLogin() {
        String oauthType = getIntent().getStringExtra(EXTRA_OAUTH_TYPE);
        String oacacheid = getIntent().getStringExtra(EXTRA_OACACHEID);
        if (!TextUtils.isEmpty(oauthType) && !TextUtils.isEmpty(oacacheid)) {
            // This bind passes only the cache id, with empty token and uid.
            OAuthUtil.bind(oauthType, "", "", oacacheid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the phone-verify screen or an SDK, so
        // the rows reflect changes made elsewhere.
        refreshBindStatus();
        PhoneVerifyManager.getInstance().updatePhoneBindStatus();
    }

    private void refreshBindStatus() {
        OAuthUtil.updateOAuthStatus();
    }

    /**
     * Reads the shared OAuthUtil.BIND_INFO; while it is null, the flags and rows keep their
     * previous values. Each row shows the account name, or "已绑定" when bound with no name, or "未绑定"
     * when unbound.
     */
    private void updateBindInfo() {
        BindInfo info = OAuthUtil.BIND_INFO;
        if (info == null) {
            return;
        }
        mQQBound = info.isBindQQ();
        mWXBound = info.isBindWX();
        mWBBound = info.isBindWB();
        String qqName = info.getQQName();
        String wxName = info.getWxName();
        String wbName = info.getWbName();
        mTvBindQQ.setText(mQQBound ? (!TextUtils.isEmpty(qqName) ? qqName : "已绑定") : "未绑定");
        mTvBindWX.setText(mWXBound ? (!TextUtils.isEmpty(wxName) ? wxName : "已绑定") : "未绑定");
        mTvBindWB.setText(mWBBound ? (!TextUtils.isEmpty(wbName) ? wbName : "已绑定") : "未绑定");
    }

    private void updatePhoneBindInfo() {
        PhoneBindInfo phoneBindInfo = PhoneVerifyManager.getInstance().getPhoneBindInfo();
        if (phoneBindInfo == null) {
            return;
        }

        mPhoneBound = phoneBindInfo.isBindPhone();
        String phoneNumber = phoneBindInfo.getPhoneNumber();

        // The nested ternary shows the phone number when bound with a number, "已绑定" when bound
        // without one, and "未绑定" otherwise.
        mTvBindPhone.setText(mPhoneBound ? TextUtils.isEmpty(phoneNumber) ? "已绑定" : phoneNumber : "未绑定");
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_bind_phone:
                mAuthType = "phone";
                if (mPhoneBound) {
                    showRebindDialog();
                } else {
                    mAuthType = "phone";
                    // For an unbound phone, the verify dialog collects a number and passes it to
                    // quickBind. The new state comes back through the phone status broadcast.
                    DialogPhoneVerify.show(this, DialogPhoneVerify.BIND_PHONE, phone -> {
                        PhoneVerifyManager.getInstance().quickBind(phone);
                    });
                }
                break;
            case R.id.rl_bind_qq:
                mAuthType = "qq";
                if (mQQBound) {
                    // The argument says whether any other third-party account is bound. For
                    // example, with "qq" and "weibo" bound, tapping the QQ row passes true and
                    // allows unbinding; with "qq" alone it passes false and only a notice is
                    // shown. A bound phone is not counted here.
                    showUnbindDialog(mWXBound | mWBBound);
                } else {
                    bindAccount();
                }
                break;
            case R.id.rl_bind_wx:
                mAuthType = "wechat";
                if (mWXBound) {
                    showUnbindDialog(mQQBound | mWBBound);
                } else {
                    bindAccount();
                }
                break;
            case R.id.rl_bind_wb:
                mAuthType = "weibo";
                if (mWBBound) {
                    showUnbindDialog(mQQBound | mWXBound);
                } else {
                    bindAccount();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the "weibo" path returns an API object that must be kept for the result. The "qq" path
     * passes this activity as its listener, and "wechat" reports back through mReceiver.
     */
    private void bindAccount() {
        if (mAuthType.equals("qq")) {
            OAuthUtil.sendQQAuthRequest(this, this);
        } else if (mAuthType.equals("wechat")) {
            OAuthUtil.sendWXAuthRequest(this, false);
        } else if (mAuthType.equals("weibo")) {
            mWbApi = OAuthUtil.sendWBAuthRequest(this, this);
        }
    }

    private void showRebindDialog() {
        // Returns without showing anything if the phone info has not loaded yet. Confirming opens
        // ActivityPhoneVerify in change-phone mode.
        PhoneBindInfo phoneBindInfo = PhoneVerifyManager.getInstance().getPhoneBindInfo();
        if (phoneBindInfo == null) {
            return;
        }
        DialogTwoButton dialog = new DialogTwoButton(this);
        dialog.setTitle("提示");
        dialog.setMsg("更换后将无法继续使用" + phoneBindInfo.phone + "登录当前正气账号");
        dialog.setBtnOKText("更换手机号");
        dialog.setBtnCancelText("取消");
        dialog.setOkListener(view -> {
            ActivityPhoneVerify.start(ActivityAccountBinding.this, ActivityPhoneVerify.CHANGE_PHONE);
        });
        dialog.show();
    }

    private void showUnbindDialog(boolean otherBound) {
        if (otherBound) {
            DialogTwoButton dialog = new DialogTwoButton(this);
            dialog.setTitle("解绑账号");
            // Any value other than "qq" or "wechat" is labelled as Weibo. That label is right only
            // because this dialog is reached from the three third-party rows.
            String str = mAuthType.equals("qq") ? "QQ" :
                    (mAuthType.equals("wechat") ? "微信" : "微博");
            dialog.setMsg("解绑" + str + "账号后将无法继续使用它登录当前正气账号");
            dialog.setBtnOKText("解除绑定");
            dialog.setBtnCancelText("取消");
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mAuthType is read when the user confirms, not when the dialog opened. On
                    // success the status is refreshed; a failed result shows nothing.
                    OAuthUtil.unbind(mAuthType, result -> {
                        if (result.isSuccess()) {
                            ToastHelper.showToast("解除绑定成功");
                            refreshBindStatus();
                        }
                    });
                }
            });
            dialog.show();
        } else {
            DialogOneButton tipDialog = new DialogOneButton(this);
            tipDialog.setMsg("不能解绑唯一绑定的账号，请先绑定其它平台账号后再解绑该账号。");
            tipDialog.setBtnText("确定");
            tipDialog.setOnClickBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Routes the SDK result by the provider clicked last. The "wechat" and "phone" flows do
        // not come back through here.
        if (mAuthType.equals("qq")) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        } else if (mAuthType.equals("weibo")) {
            mWbApi.authorizeCallback(this, requestCode, resultCode, data);
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldetro.precepts.action_oauth_result");
        intentFilter.addAction("com.meldetro.precepts.action_oauth_bind_success");
        intentFilter.addAction("com.meldetro.precepts.action_oauth_bind_status_update");
        intentFilter.addAction("com.meldetro.precepts.action_phone_bind_status_update");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    public void onComplete(Oauth2AccessToken token) {
        // Weibo success: binds using the token's access token and uid.
        String accessToken = token.getAccessToken();
        String uid = token.getUid();
        OAuthUtil.bind("weibo", accessToken, uid, "");
    }

    @Override
    public void onError(UiError uiError) {
        ToastHelper.showToast(uiError.errorMessage);
    }

    @Override
    public void onWarning(int i) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object o) {
        try {
            // QQ success: the response text is parsed as JSON. If access_token or openid is
            // missing, JSONException is thrown, the stack trace is printed and no bind is made.
            JSONObject jsonObject = new JSONObject(o.toString());
            String accessToken = jsonObject.getString("access_token");
            String openId = jsonObject.getString("openid");
            OAuthUtil.bind("qq", accessToken, openId, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(com.tencent.tauth.UiError uiError) {

    }
}
