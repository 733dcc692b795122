/*
 * Builds and sends third-party account requests for QQ, WeChat, Weibo and Alipay, and calls the
 * app server to log in, query, bind and unbind accounts and to verify gender. Login, query and the
 * oauth call share getParamMap, which turns the platform credentials into an OAuthLoginData,
 * serialises it to JSON and AES-encrypts it next to a plain "ts" field. Bind state lives in the
 * static BIND_INFO, which updateOAuthStatus refreshes and checkBind reads. Results go out as local
 * broadcasts or through Http.CallBack and VerifySexCallback.
 */
package com.meldetro.precepts.manager.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.AuthTask;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.pay.AuthResult;
import com.meldetro.precepts.commons.pay.OrderInfoUtil2_0;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.ServerTimeManager;
import com.meldetro.precepts.manager.login.bean.BindInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OAuthUtil {

    public static final String OAUTH_TYPE_QQ = "qq";
    public static final String OAUTH_TYPE_WX = "wechat";
    public static final String OAUTH_TYPE_WB = "weibo";
    public static final String OAUTH_TYPE_PHONE = "phone";

    public static final String ACTION_OAUTH_BIND_STATUS_UPDATE =
            "com.meldetro.precepts.action_oauth_bind_status_update";

    public static final String ACTION_OAUTH_RESULT =
            "com.meldetro.precepts.action_oauth_result";

    public static final String ACTION_OAUTH_BIND_SUCCESS =
            "com.meldetro.precepts.action_oauth_bind_success";

    /**
     * Shared cache of the server's bind state. It is null until updateOAuthStatus succeeds, and
     * reset to null whenever that method finds no logged-in user.
     */
    public static BindInfo BIND_INFO = null;

    // auth result
    public static final String EXTRA_TYPE = "auth_type";
    public static final String EXTRA_STATE = "auth_state";
    public static final String EXTRA_TOKEN = "auth_token";
    public static final String EXTRA_OPEN_ID = "auth_open_id";

    /**
     * Payload that getParamMap serialises with fastjson and then encrypts, so the field names
     * below become the JSON keys the server reads.
     */
    static class OAuthLoginData {
        public OAuthLoginData(String platform, String token, String openId, String oaCacheId) {
            this.platform = platform;

            // QQ puts token and openId into access_token and open_id, Weibo into access_token and
            // uid, and every other platform (for example wechat) only into code. The other
            // credential fields stay null.
            if (platform.equals(OAUTH_TYPE_QQ)) {
                access_token = token;
                open_id = openId;
            } else if (this.platform.equals(OAUTH_TYPE_WB)) {
                access_token = token;
                uid = openId;
            } else {
                code = token;
            }

            // Two independent random values are generated per payload, so two requests with
            // identical credentials and ts still produce different plaintext before encryption.
            confuse_1 = getRadomNum();
            confuse_2 = getRadomNum();
            device = Build.MODEL;
            device_uuid = Commons.getDeviceId();
            oa_cache_id = oaCacheId;
        }

        private String getRadomNum() {
            // Concatenating the double gives its full decimal text, for example 4821.3376...
            // rather than an integer, in the range 0 up to but not including 10000.
            return "" + Math.random() * 10000;
        }

        public String platform = null;
        public String access_token = null;
        public String code = null;
        public String open_id = null; // to qq
        /**
         * Not set by the constructor. getParamMap fills it with the same server time it also sends
         * unencrypted.
         */
        public String ts = null;
        public String confuse_1 = null;
        public String confuse_2 = null;

        public String device = null;
        public String device_uuid = null;

        public String uid = null;
        public String oa_cache_id = null;
    }

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static final String WB_APP_KEY = "YOUR_WB_APP_KEY";
    private static final String WB_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String WB_SCOPE = "";

    private static final String ZFB_APP_ID = "YOUR_ZFB_APP_ID";
    private static final String ZFB_PID = "YOUR_ZFB_PID";

    private static final String TAG = "oauth";

    /**
     * Registers the Weibo SDK with the app key, redirect URL and empty scope. sendWBAuthRequest
     * calls this before every authorize.
     */
    public static void installWbSdk(Context context) {
        AuthInfo authInfo = new AuthInfo(context, WB_APP_KEY, WB_REDIRECT_URL, WB_SCOPE);
        IWBAPI wbapi = WBAPIFactory.createWBAPI(context);
        wbapi.registerApp(context, authInfo);
    }

    /**
     * Returns false when bind state has not been loaded yet or when oauth is not qq, wechat or
     * weibo, so "phone" always reports unbound.
     */
    public static boolean checkBind(String oauth) {
        if (BIND_INFO == null) {
            return false;
        }

        boolean bind = false;
        if (OAUTH_TYPE_QQ.equals(oauth)) {
            bind = BIND_INFO.isBindQQ();
        } else if (OAUTH_TYPE_WX.equals(oauth)) {
            bind = BIND_INFO.isBindWX();
        } else if (OAUTH_TYPE_WB.equals(oauth)) {
            bind = BIND_INFO.isBindWB();
        }
        return bind;
    }

    public static void updateOAuthStatus() {
        // A logged-out user clears the cache without any network call, so checkBind then returns
        // false for every platform.
        if (!LoginManager.getInstance().isLogined()) {
            BIND_INFO = null;
            return;
        }

        String url = "https://api.service.example/app/oauth/status";
        Http.url(url).enqueue(result -> {
            // A failed request keeps the previous BIND_INFO and sends no broadcast.
            if (!result.isSuccess()) {
                return;
            }
            // parseData returns null on bad JSON, so a successful response can still leave the
            // cache empty, yet the update broadcast below is sent anyway.
            BIND_INFO = BindInfo.parseData(result.data);

            Intent intent = new Intent(ACTION_OAUTH_BIND_STATUS_UPDATE);
            LocalBroadcastManager.getInstance(PreceptsApplication.getInstance()).sendBroadcast(intent);
        });
    }

    public static void sendQQAuthRequest(Activity activity, IUiListener uiListener) {
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        tencent.login(activity, "get_simple_userinfo", uiListener);
    }

    /**
     * Only sends the request; nothing here receives the result.
     */
    public static void sendWXAuthRequest(Activity activity, boolean login) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The login flag picks which state string travels with the request, so login and bind
        // attempts can be told apart when the response comes back.
        req.state = login ? "wechat_oauth" : "wechat_bind";
        wxapi.sendReq(req);
    }

    /**
     * Returns the IWBAPI so the caller can keep the instance it authorised with.
     */
    public static IWBAPI sendWBAuthRequest(Activity activity, WbAuthListener wbAuthListener) {
        installWbSdk(PreceptsApplication.getInstance());
        IWBAPI wbapi = WBAPIFactory.createWBAPI(activity);
        wbapi.authorize(activity, wbAuthListener);
        return wbapi;
    }

    /**
     * Builds the Alipay auth string from the PID, app ID and current millisecond timestamp, then
     * runs authorisation and the server check on a new thread.
     */
    public static void sendZFBAuthRequest2VerifySex(Activity activity, VerifySexCallback callback) {
        String pid = ZFB_PID;
        // 系统当前时间戳
        String timeStamp = System.currentTimeMillis() + "";
        String info = OrderInfoUtil2_0.buildOrderParam(OrderInfoUtil2_0.buildAuthInfoMap(pid, ZFB_APP_ID,
                timeStamp, true));
        String sign = "signxxx";
        // The built parameters and the sign are joined with a single "&" into the string passed to
        // authV2.
        final String authInfo = info + "&" + sign;

        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                // The second argument is true, the same flag used when building the auth map
                // above.
                AuthResult authResult = new AuthResult(result, true);

                // Success requires both the status "9000" and the result code "200". Any other
                // pair only shows the failure toast, and the callback is not called.
                String resultStatus = authResult.getResultStatus();
                // 判断resultStatus 为“9000”且成功通过
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(),
                        "200")) {
                    // 成功授权
                    if (callback != null) {
                        // onStartVerify is posted to the main looper because this runnable runs on
                        // a background thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onStartVerify();
                            }
                        });
                    }
                    // The server check starts right after posting, so onStartVerify is not
                    // guaranteed to run before the request is sent.
                    verifySex(authResult, callback);
                } else {
                    ToastHelper.showToast("授权失败");
                }
            }
        };
        // authV2 runs inside this new thread rather than on the caller's thread.
        new Thread(authRunnable).start();
    }

    /**
     * Posts the Alipay auth code to the server. On success it stores the returned sex and
     * is_sex_verify values in the login info and announces the user info change.
     */
    private static void verifySex(AuthResult authResult, VerifySexCallback callback) {
        String url = "https://api.service.example/app/oauth/verify-sex";
        Http.url(url).setMethod(Http.POST).add("auth_code", authResult.getAuthCode())
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        String gender = null;
                        String isVerify = null;
                        // getString throws when a key is missing; the exception is caught and
                        // leaves the value null.
                        try {
                            JSONObject jsonObject = new JSONObject(result.data);
                            gender = jsonObject.getString("sex");
                            isVerify = jsonObject.getString("is_sex_verify");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Login info is only updated when both values are present. A successful
                        // response that lacks them still ends in onVerifySuccess.
                        if (!TextUtils.isEmpty(gender) && !TextUtils.isEmpty(isVerify)) {
                            LoginManager.getInstance().updateLoginInfo("gender", gender);
                            LoginManager.getInstance().updateLoginInfo("is_sex_verify", isVerify);
                            LoginManager.getInstance().sendUserInfoUpdateBroadcast();
                        }
                    }
                    // The callback follows only the HTTP result. A failure passes the Alipay user
                    // id and the server's result code.
                    if (callback != null) {
                        if (result.isSuccess()) {
                            callback.onVerifySuccess();
                        } else {
                            callback.onVerifyFail(authResult.getUserId(), result.code);
                        }
                    }
                });
    }


    public static void bind(String oauth, String code, String openId, String oaCacheId) {
        // Rejected only when both code and oaCacheId are empty, so a bind can go ahead on
        // oaCacheId alone.
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(oaCacheId)) {
            ToastHelper.showToast("token为空");
            return;
        }

        String url = "https://api.service.example/app/oauth/bind";
        Map<String, String> map = new HashMap<>();
        map.put("platform", oauth);
        // oa_cache_id is always put into the map, even when it is null or empty.
        map.put("oa_cache_id", oaCacheId);

        // Same platform-to-key mapping as OAuthLoginData, but these fields go out unencrypted.
        if (oauth.equals(OAUTH_TYPE_QQ)) {
            map.put("access_token", code);
            map.put("open_id", openId);
        } else if (oauth.equals(OAUTH_TYPE_WB)) {
            map.put("access_token", code);
            map.put("uid", openId);
        } else {
            map.put("code", code);
        }

        // Only success gives feedback: a toast and the bind-success broadcast. Failures are
        // silent.
        Http.url(url).setMethod(Http.POST).params(map).enqueue(result -> {
            if (result.isSuccess()) {
                ToastHelper.showToast("绑定成功");
                sendBindSuccessBroadCast();
            }
        });
    }

    private static void sendBindSuccessBroadCast() {
        PreceptsApplication preceptsApplication = PreceptsApplication.getInstance();
        Intent intent = new Intent(ACTION_OAUTH_BIND_SUCCESS);
        LocalBroadcastManager.getInstance(preceptsApplication).sendBroadcast(intent);
    }

    /**
     * Unbind is sent only for qq, wechat or weibo. Any other value returns at once without calling
     * callBack, so the caller gets no result.
     */
    public static void unbind(String oauth, Http.CallBack callBack) {
        Map<String, String> map = new HashMap<>();

        String url = "https://api.service.example/app/oauth/unbind";
        if (TextUtils.equals(oauth, OAUTH_TYPE_QQ) ||
                TextUtils.equals(oauth, OAUTH_TYPE_WX) || TextUtils.equals(oauth, OAUTH_TYPE_WB)) {
            map.put("platform", oauth);
        } else {
            return;
        }

        Http.url(url).setMethod(Http.POST).params(map).enqueue(callBack);
    }

    /**
     * Sends the encrypted credentials without a cache id. If encryption fails it returns and
     * callBack is never called.
     */
    public static void oauthQuery(String oauth, String code, String open_id, Http.CallBack callBack) {
        Map<String, String> map = getParamMap(oauth, code, open_id, null);
        if (map == null) {
            return;
        }

        String url = "https://api.service.example/app/oauth/query";
        Http.url(url).setMethod(Http.POST).params(map).enqueue(callBack);
    }

    /**
     * Same endpoint as login, but passes oaCacheId through and gives the response to the caller's
     * callback.
     */
    public static void oauth(String oauth, String code, String open_id, String oaCacheId, Http.CallBack callBack) {
        Map<String, String> map = getParamMap(oauth, code, open_id, oaCacheId);
        if (map == null) {
            return;
        }

        String url = "https://api.service.example/app/oauth/login";
        Http.url(url).setMethod(Http.POST).params(map).enqueue(callBack);
    }

    /**
     * Fire-and-forget login that shows the raw response data as a toast on success.
     */
    public static void login(String oauth, String code, String open_id) {
        Map<String, String> map = getParamMap(oauth, code, open_id, null);
        if (map == null) {
            return;
        }

        String url = "https://api.service.example/app/oauth/login";
        Http.url(url).setMethod(Http.POST).params(map).enqueue(result -> {
            if (result.isSuccess()) {
                ToastHelper.showToast(result.data);
            }
        });
    }

    /**
     * Returns a two-entry map, "ts" and the encrypted "data", or null when encryption throws;
     * callers treat null as "send nothing".
     */
    private static Map<String, String> getParamMap(String oauth, String code, String open_id, String oaCacheId) {
        Map<String, String> map = new HashMap<>();
        // Uses server time rather than the device clock. The same value goes in both the plain
        // field and the encrypted payload, so the two can be compared.
        String ts = ServerTimeManager.getInstance().getServerTime() + "";
        OAuthLoginData oAuthLogin = new OAuthLoginData(oauth, code, open_id, oaCacheId);
        oAuthLogin.ts = ts;

        String dataJson = JSON.toJSONString(oAuthLogin);
        String data;
        try {
            data = AESCrypt.getInstance().encrypt(dataJson);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        map.put("ts", ts);
        map.put("data", data);
        return map;
    }

    /**
     * Callbacks for the Alipay gender check. Only onStartVerify is posted to the main looper here;
     * the other two run wherever the Http result is delivered.
     */
    public interface VerifySexCallback {
        void onStartVerify();

        void onVerifySuccess();

        void onVerifyFail(String uid, int retCode);
    }

}
