/*
 * Keeps the accounts saved on the device, newest first, encrypted in preferences, and switches
 * between them after checking each one with the server. One lazily built instance loads the stored
 * list when it is created. Changes through update, remove or clear rewrite the stored copy and
 * notify the single listener. check2Login signs a user-info request with the target account's
 * token. Based on the reply it removes a deregistered account, reports a banned one, or hands a
 * valid one to LoginManager.switchAccount, then tells the listener the check is over.
 */
package com.meldetro.precepts.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.ServerTimeManager;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountManager {
    private static final String KEY_ACCOUNT_LIST = "key_account_manager_account_list";

    public interface OnAccountDataChangeListener {
        // 账号列表数据变化
        void onAccountDataChanged();
        // 开始检查登录状态
        void onRequestLoginBegin();
        // 检查登录状态结束
        void onRequestLoginEnd(boolean isRefreshAccountList);
        // 检查登录状态失败
        void onRequestLoginFail();
    }

    private OnAccountDataChangeListener listener;

    private boolean inRequest = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    private List<LoginInfo> accountList = new ArrayList<>();

    /**
     * The holder class defers building the instance, and so reading preferences, until getInstance
     * is first called. Class initialisation in the JVM makes that happen only once.
     */
    private static class Holder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    public static AccountManager getInstance() {
        return AccountManager.Holder.INSTANCE;
    }

    private AccountManager() {
        loadLocalData();
    }

    public void setListener(OnAccountDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 启动登录页面
     */
    public void startLoginPage(Context context) {
        if (accountList.isEmpty()) {
            ActivityLoginNew.start(context);
        } else {
            ActivitySwitchAccount.start(context);
        }
    }

    /**
     * 添加账号
     */
    public void update(LoginInfo info) {
        // Accounts without a suid or token are ignored, since check2Login needs both to sign its
        // request.
        if (info == null
                || TextUtils.isEmpty(info.getSuid())
                || TextUtils.isEmpty(info.getToken())) {
            return;
        }
        PhoneVerifyManager.getInstance().updatePhoneBindStatus();
        String uid = info.getSuid();
        // Any entry with the same suid is removed and the new info is put at index 0. Each suid
        // therefore appears once, with the latest update first: [A, B] updated with a new B gives
        // [B', A].
        Iterator<LoginInfo> it = accountList.iterator();
        while (it.hasNext()) {
            LoginInfo account = it.next();
            if (TextUtils.equals(account.getSuid(), uid)) {
                it.remove();
            }
        }

        accountList.add(0, info);
        cacheAccountList();
        onAccountDataChanged();
    }

    /**
     * 获取账号列表
     */
    public List<LoginInfo> getAccountList() {
        // Returns the live list, not a copy. Callers that change it skip both caching and listener
        // notification.
        return accountList;
    }

    /**
     * 根据用户id删除相应账号
     */
    public void remove(String suid) {
        if (TextUtils.isEmpty(suid)) {
            return;
        }

        Iterator<LoginInfo> it = accountList.iterator();
        while (it.hasNext()) {
            LoginInfo account = it.next();
            if (TextUtils.equals(account.getSuid(), suid)) {
                it.remove();
            }
        }
        cacheAccountList();
        onAccountDataChanged();
    }

    /**
     * 检查登录是否失效，如果没有则切换账号
     */
    public void check2Login(final LoginInfo targetAccount) {
        // A call made while a check is in flight is dropped, not queued. inRequest is set only
        // after the input checks, so rejected input never blocks later calls.
        if (inRequest) {
            return;
        }
        if (targetAccount == null
                || TextUtils.isEmpty(targetAccount.getSuid())
                || TextUtils.isEmpty(targetAccount.getToken())) {
            return;
        }
        inRequest = true;
        onRequestLoginBegin();

        String timestamp = "" + ServerTimeManager.getInstance().getServerTime();
        String sign = getRequestSign(targetAccount, timestamp);

        String requestUrl = "https://api.service.example/user/userInfo?";
        Http.url(requestUrl).setMethod(Http.GET)
                .disableSign()
                .header("os", "android")
                .header("version", "" + Commons.getAppVersionCode())
                .header("suid", targetAccount.getSuid())
                .header("deviceuuid", Commons.getDeviceId())
                .header("deviceuuid2", Commons.getDeviceID2())
                .header("ts", timestamp)
                .header("sign", sign)
                .enqueue(result -> {
                    // inRequest is cleared first, so every reply, successful or not, lets the next
                    // check start.
                    inRequest = false;
                    UserShowInfo user = null;
                    boolean isFail = false;
                    if (result.isSuccess()) {
                        try {
                            user = JSON.parseObject(result.data, UserShowInfo.class);
                        } catch (Exception ignore) { }
                    } else {
                        isFail = true;
                    }
                    boolean isRefreshAccountList = false;
                    if (user != null) {
                        // 封号
                        if (user.mute_time == 1 && user.mute_reason != null && user.mute_reason.contains("注销")) {
                            ToastHelper.showToast("该账号已注销");
                            remove(targetAccount.getSuid());
                        } else if (user.mute_time == 1) {
                            ToastHelper.showToast("该账号已被封禁");
                        } else {
                            // 切换账号
                            LoginManager.getInstance().switchAccount(targetAccount);
                            isRefreshAccountList = true;
                        }
                    }
                    // A reply that succeeds but fails to parse counts neither as a failure nor as
                    // a switch, so both flags stay false.
                    notifyRequestLoginEnd(isRefreshAccountList, isFail);
                });
    }

    /**
     * 处理退出登录数据
     */
    public void logout() {
        // Only notifies the listener; the saved list is left as it is.
        onAccountDataChanged();
    }

    /**
     * 清空账号列表
     */
    public void clear() {
        accountList.clear();
        cacheAccountList();
        onAccountDataChanged();
    }

    /**
     * 加载保存到本地的用户数据
     */
    private void loadLocalData() {
        CommonPreferences prefs = CommonPreferences.getInstance();
        String json = prefs.getString(KEY_ACCOUNT_LIST, null);
        String decrypted = null;
        List<LoginInfo> loadList = null;
        try {
            // If decrypting or parsing throws, the exception is posted to the crash reporter and
            // the list stays empty.
            decrypted = AESCrypt.getInstance().decrypt(json);
            loadList = JSON.parseArray(decrypted, LoginInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        if (loadList != null && !loadList.isEmpty()) {
            accountList.addAll(loadList);
        }
    }

    private void cacheAccountList() {
        String json = JSON.toJSONString(accountList);
        String results = null;
        try {
            results = AESCrypt.getInstance().encrypt(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonPreferences.getInstance().putStringWithCommit(KEY_ACCOUNT_LIST, results);
    }

    private String getRequestSign(LoginInfo user, String timestamp) {
        String url = "https://api.service.example/user/userInfo?";
        String encodeUrl = url.replace("https://api.service.example", "");
        if (encodeUrl.endsWith("?")) {
            encodeUrl = encodeUrl.replace("?", "");
        }
        // The signed string is the request path with host and trailing ? removed, followed by
        // suid, token and timestamp. For suid 7, token t and timestamp 100 it is
        // /user/userInfo7t100. Its MD5 is lowercased, cut to the first 20 characters, hashed again
        // and lowercased.
        String preStr = encodeUrl + user.getSuid() + user.getToken() + timestamp;
        String first = Md5Util.md5(preStr);
        return Md5Util.md5(first.toLowerCase().substring(0, 20)).toLowerCase();
    }

    private void notifyRequestLoginEnd(boolean isRefreshAccountList, boolean isFail) {
        if (listener == null) {
            return;
        }
        // The end callback always comes before any failure callback, so a listener can hide
        // progress before showing an error.
        listener.onRequestLoginEnd(isRefreshAccountList);
        if (isFail) {
            listener.onRequestLoginFail();
        }
    }

    private void onRequestLoginBegin() {
        if (listener == null) {
            return;
        }
        listener.onRequestLoginBegin();
    }

    private void onAccountDataChanged() {
        if (listener == null) {
            return;
        }
        listener.onAccountDataChanged();
    }
}
