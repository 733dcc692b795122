/*
 * A singleton that checks phone and password input, posts it to the phone account endpoints, and
 * acts on the replies. Login replies are decrypted into a LoginInfo and switched to. Successful
 * bind, change-bind, set-password and reset-by-code requests refresh the cached bind status, and
 * each refresh is announced by a local broadcast. check2ShowBindPhoneDialog reads that cache, so a
 * bound account passes only after updatePhoneBindStatus has succeeded. Input errors only show a
 * toast, and failed requests call no callback.
 */
package com.meldetro.precepts.login;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.constant.UrlConstantsNew;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.Map;

/**
 * 手机号验证：密码、短信验证码和本机号码一键登录，绑定与更换手机号，设置、修改与重置登录密码
 */
public class PhoneVerifyManager {

    public static final String ACTION_PHONE_BIND_STATUS_UPDATE = "com.meldetro.precepts.action_phone_bind_status_update";

    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static PhoneVerifyManager mInstance;

    /**
     * Bind status of the logged-in account; null before the first successful query.
     */
    private PhoneBindInfo mPhoneBindInfo = null;
    /**
     * Set only by checkQuickVerifyAvailable and false until that runs.
     */
    private boolean mQuickVerifyAvailable = false;

    private PhoneVerifyManager() {
    }

    public static PhoneVerifyManager getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneVerifyManager();
        }
        return mInstance;
    }

    /**
     * 本机号码一键验证取得的 token
     */
    public interface QuickVerifyCallBack {
        void onQuickVerifyTokenGet(String token);
    }

    /**
     * Called only when the server reports success; data is the reply's data.
     */
    public interface CallBack {
        void onSuccess(String data);
    }

    public PhoneBindInfo getPhoneBindInfo() {
        return mPhoneBindInfo;
    }

    /**
     * 查询手机号绑定状态，结果以本地广播通知
     */
    public void updatePhoneBindStatus() {
        // When logged out, the cached status is dropped and listeners are still told, so their
        // screens can reset.
        if (!LoginManager.getInstance().isLogined()) {
            mPhoneBindInfo = null;
            sendBindStatusBroadcast();
            return;
        }
        Http.url(UrlConstantsNew.PHONE_IS_BIND).enqueue(result -> {
            // A failed query keeps the previous cache and sends no broadcast.
            if (!result.isSuccess()) {
                return;
            }
            mPhoneBindInfo = PhoneBindInfo.parseData(result.data);
            sendBindStatusBroadcast();
        });
    }

    private void sendBindStatusBroadcast() {
        Intent intent = new Intent(ACTION_PHONE_BIND_STATUS_UPDATE);
        LocalBroadcastManager.getInstance(PreceptsApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * 需要绑定手机号时弹出绑定对话框
     *
     * @return true 已弹出（调用方应中止当前操作）
     */
    public boolean check2ShowBindPhoneDialog(Context context) {
        if (!LoginManager.getInstance().isLogined()) {
            return false;
        }
        // Server config can switch off the requirement; it defaults to on.
        if (!ServCfg.getBool(ServCfg.KEY_REQUSET_BIND_PHONE, true)) {
            return false;
        }
        if (mPhoneBindInfo != null && mPhoneBindInfo.isBindPhone()) {
            return false;
        }
        // Unknown status counts as not bound; the query lets a bound account pass next time.
        if (mPhoneBindInfo == null) {
            updatePhoneBindStatus();
        }
        ToastHelper.showToast("请先绑定手机号");
        // A quick-verify token from the dialog goes to quickBind.
        DialogPhoneVerify.show(context, DialogPhoneVerify.BIND_PHONE, this::quickBind);
        return true;
    }

    public boolean checkPhoneNumberAvailable(String phone) {
        // Eleven digits starting with 1: "12345678901" passes, while "2345678901" or a number with
        // a "+" prefix fails.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * A one-tap token comes from the carrier's number-auth service, which needs a SIM card.
     */
    public void checkQuickVerifyAvailable() {
        TelephonyManager tm = (TelephonyManager) PreceptsApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        mQuickVerifyAvailable = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * The app carries no carrier number-auth service, so no token is ever obtained and the user is
     * pointed to the SMS code.
     */
    public void showQuickVerifyDialog(Context context, String title, QuickVerifyCallBack callBack) {
        if (!mQuickVerifyAvailable) {
            ToastHelper.showToast("未检测到手机卡，请使用短信验证码");
            return;
        }
        ToastHelper.showToast(title + "失败，请使用短信验证码");
    }

    // ---------------- 登录 ----------------

    public void passwordLogin(String phone, String password) {
        if (!checkPhoneNumberAvailable(phone)) {
            ToastHelper.showToast("请输入正确的手机号码");
            return;
        }
        // checkPassword shows its own toast on failure.
        if (!checkPassword(password)) {
            return;
        }
        post(UrlConstantsNew.PHONE_PASSWORD_LOGIN, PhoneVerifyParam.getPasswordLoginParams(phone, password),
                result -> onLoginResult(result, null));
    }

    public void smsLogin(String phone, String vcode, Runnable onSuccess) {
        if (!checkPhoneNumberAvailable(phone)) {
            ToastHelper.showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            ToastHelper.showToast("请输入验证码");
            return;
        }
        post(UrlConstantsNew.PHONE_SMS_LOGIN, PhoneVerifyParam.getSmsLoginParams(phone, vcode),
                result -> onLoginResult(result, onSuccess));
    }

    public void quickLogin(String token) {
        post(UrlConstantsNew.PHONE_QUICK_LOGIN, PhoneVerifyParam.getQuickLoginParams(token),
                result -> onLoginResult(result, null));
    }

    /**
     * The data is the AES-encrypted LoginInfo. The account is taken in as a switch to it; a failure
     * sends ACTION_LOGIN_FAIL as the other logins do.
     */
    private void onLoginResult(ReqResult result, Runnable onSuccess) {
        LoginInfo info = null;
        if (result.isSuccess()) {
            try {
                // Any decryption or parse error is reported to the crash log and then handled as a
                // failed login.
                info = JSON.parseObject(AESCrypt.getInstance().decrypt(result.data), LoginInfo.class);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
        // The login counts as failed unless both the token and the suid are present.
        if (info == null || TextUtils.isEmpty(info.getToken()) || TextUtils.isEmpty(info.getSuid())) {
            PreceptsApplication.getInstance().sendBroadcast(new Intent(LoginManager.ACTION_LOGIN_FAIL));
            return;
        }
        // onSuccess runs only after the switch, so it sees the new account.
        LoginManager.getInstance().switchAccount(info);
        if (onSuccess != null) {
            onSuccess.run();
        }
    }

    // ---------------- 绑定手机号 ----------------

    /**
     * @return false when the input is wrong (nothing sent); true once the request is sent
     */
    public boolean bindPhone(String phone, String vcode) {
        if (!checkPhoneNumberAvailable(phone)) {
            ToastHelper.showToast("请输入正确的手机号码");
            return false;
        }
        if (TextUtils.isEmpty(vcode)) {
            ToastHelper.showToast("请输入验证码");
            return false;
        }
        // Returns before the reply arrives, so true means the request was sent, not that the phone
        // is bound.
        post(UrlConstantsNew.PHONE_BIND, PhoneVerifyParam.getSmsBindParams(phone, vcode), this::onBindResult);
        return true;
    }

    public void quickBind(String token) {
        post(UrlConstantsNew.PHONE_BIND, PhoneVerifyParam.getQuickBindParams(token), this::onBindResult);
    }

    private void onBindResult(ReqResult result) {
        // A failed bind shows nothing here.
        if (result.isSuccess()) {
            ToastHelper.showToast("绑定成功");
            updatePhoneBindStatus();
        }
    }

    /**
     * 更换手机号第一步：验证当前绑定的手机，callBack 得到通过验证的验证码
     */
    public void verifyBoundPhone(String vcode, CallBack callBack) {
        if (TextUtils.isEmpty(vcode)) {
            ToastHelper.showToast("请输入验证码");
            return;
        }
        post(UrlConstantsNew.PHONE_VERIFY_OLD, PhoneVerifyParam.getVerifyBoundPhoneParams(vcode), result -> {
            if (result.isSuccess() && callBack != null) {
                // The callback gets the code the user typed rather than server data, so the caller
                // can pass it to changeBind as preVCode.
                callBack.onSuccess(vcode);
            }
        });
    }

    /**
     * 更换手机号第二步：绑定新手机
     */
    public void changeBind(String phone, String preVCode, String vcode, CallBack callBack) {
        if (!checkPhoneNumberAvailable(phone)) {
            ToastHelper.showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            ToastHelper.showToast("请输入验证码");
            return;
        }
        // Success refreshes the bind status before calling back.
        post(UrlConstantsNew.PHONE_CHANGE, PhoneVerifyParam.getChangeBindParams(phone, vcode, preVCode),
                result -> onResult(result, callBack, true));
    }

    // ---------------- 登录密码 ----------------

    public void setPassword(String password, CallBack callBack) {
        if (!checkPassword(password)) {
            return;
        }
        post(UrlConstantsNew.PHONE_SET_PASSWORD, PhoneVerifyParam.getSetPasswordParams(password),
                result -> onResult(result, callBack, true));
    }

    public void changePassword(String prePassword, String password, CallBack callBack) {
        if (!checkPassword(prePassword) || !checkPassword(password)) {
            return;
        }
        // false: changing the password does not refresh the bind status.
        post(UrlConstantsNew.PHONE_CHANGE_PASSWORD, PhoneVerifyParam.getChangePasswordParams(prePassword, password),
                result -> onResult(result, callBack, false));
    }

    /**
     * 已登录：用发往绑定手机的验证码重设密码
     */
    public void changePasswordByVCode(String password, String vcode, CallBack callBack) {
        if (!checkPassword(password)) {
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            ToastHelper.showToast("请输入验证码");
            return;
        }
        // Passes a null phone, unlike resetPassword, which sends the typed number.
        post(UrlConstantsNew.PHONE_RESET_PASSWORD, PhoneVerifyParam.getResetPasswordParams(null, password, vcode),
                result -> onResult(result, callBack, true));
    }

    /**
     * 未登录：忘记密码，用发往该手机的验证码重设密码
     */
    public void resetPassword(String phone, String password, String vcode, CallBack callBack) {
        if (!checkPhoneNumberAvailable(phone)) {
            ToastHelper.showToast("请输入正确的手机号码");
            return;
        }
        if (!checkPassword(password)) {
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            ToastHelper.showToast("请输入验证码");
            return;
        }
        post(UrlConstantsNew.PHONE_RESET_PASSWORD, PhoneVerifyParam.getResetPasswordParams(phone, password, vcode),
                result -> onResult(result, callBack, false));
    }

    /**
     * Only emptiness is checked, so for example "1" passes.
     */
    private boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showToast("请输入密码");
            return false;
        }
        return true;
    }

    /**
     * When updateBindStatus is true, the status query is started before the callback runs; the
     * callback gets the reply's data on success only.
     */
    private void onResult(ReqResult result, CallBack callBack, boolean updateBindStatus) {
        if (!result.isSuccess()) {
            return;
        }
        if (updateBindStatus) {
            updatePhoneBindStatus();
        }
        if (callBack != null) {
            callBack.onSuccess(result.data);
        }
    }

    private void post(String url, Map<String, String> params, Http.CallBack callBack) {
        // Every request is a POST with the given params, queued asynchronously; callBack receives
        // the ReqResult.
        Http.url(url).setMethod(Http.POST).params(params).enqueue(callBack);
    }
}
