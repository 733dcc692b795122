/*
 * Keeps the signed-in account for the whole app in one lazily created instance and tells the rest
 * of the app about changes through broadcasts. At start-up it decrypts the stored login record;
 * the login and OAuth calls post to the server and share one callback, which parses the encrypted
 * reply, saves it, and refreshes sync, push, drafts and forum caches. Profile refreshes, field
 * edits and account switches each re-encrypt the JSON form of mLoginInfo and save it to
 * CommonPreferences. A null mLoginInfo means logged out, and every getter then returns false, 0,
 * null or an empty string.
 */
package com.meldetro.precepts.manager.login;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.browseRecord.ThemeBrowseRecordManager;
import com.meldetro.precepts.checkin.CheckInLogLikeManager;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.drafts.DraftBox;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.login.AccountManager;
import com.meldetro.precepts.manager.AppConfigSyncManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServerTimeManager;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.ForumUserInfoManager;
import com.meldetro.precepts.manager.community.ThemeFavoriteManager;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.manager.recorddata.RecordDataSyncManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.prefs.RecordExLabelsCustomPref;
import com.meldetro.precepts.prefs.RecordExpandConfigPreferences;
import com.meldetro.precepts.push.MiPushManager;
import com.meldetro.precepts.ui.dialog.DialogPickGender;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录管理
 */
public class LoginManager {
    private static final String TAG = "LoginManager";

    private static LoginManager mInstance = null;

    /**
     * Broadcast actions sent through the application context, so receivers must register for these
     * exact strings.
     */
    public static final String ACTION_LOGIN = "com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN";
    public static final String ACTION_LOGIN_FAIL = "com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN_FAIL";
    public static final String ACTION_LOGOUT = "com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT";
    public static final String ACTION_USER_INFO_UPDATE = "com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE";
    public static final String ACTION_GENDER_CHANGED = "com.meldetro.precepts.manager.LoginManager.login.ACTION_GENDER_CHANGED";

    /**
     * Null while logged out. It is replaced only after a record has decrypted and carries both a
     * token and a suid.
     */
    private LoginInfo mLoginInfo = null;
    private Context mContext = null;

    /**
     * Shared result handler for the QQ and OAuth logins. oldUnid is read before parsing because
     * parseLoginInfo overwrites mLoginInfo. User data is wiped only when a different nonzero id
     * replaces an old one; a first login from the logged-out state (old id 0) keeps local data.
     * resetUserData clears CommonPreferences, where setAesLoginInfo writes, so the save has to
     * come after the reset. If parsing fails, nothing below runs and no broadcast is sent.
     */
    private Http.CallBack mPostHelperCB = result -> {
        if (!result.isSuccess()) {
            Intent intent = new Intent(ACTION_LOGIN_FAIL);
            PreceptsApplication.getInstance().sendBroadcast(intent);
            return;
        }
        String data = result.data;
        int oldUnid = LoginManager.getInstance().getUnid();
        if (parseLoginInfo(data, true)) {
            if (oldUnid != 0) {
                if (LoginManager.getInstance().getUnid() != oldUnid) {
                    // 登录另一账号
                    resetUserData();
                }
            }
            CommonPreferences.getInstance().setAesLoginInfo(data);
            RecordDataSyncManager.getInstance().syncData();
            AppConfigSyncManager.getInstance().updateConfig();
            updateMyUserInfo(false);
            resetForumData();
            MiPushManager.getInstance().regLoginAccount();
            // 更新本地账号
            AccountManager.getInstance().update(mLoginInfo);
            DraftBox.getInstance().updateBox();
        }
    };

    /**
     * 15 seconds, that is 15000 ms, between throttled profile refreshes.
     */
    private static final long AUTO_UPDATE_MY_USERINFO_TIME_INTERVAL = PTimeUtil.s2ms(15);
    /**
     * Starts at 0, so the first throttled check always passes against the current clock.
     */
    private long lastUpdateMyUserInfoTime = 0;

    /**
     * Loading stored login info here means the first getInstance call already reflects a saved
     * session.
     */
    private LoginManager() {
        mContext = PreceptsApplication.getInstance();
        initLoginInfo();
    }

    static public LoginManager getInstance() {
        if(mInstance == null) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    public boolean isLogined() {
        if (mLoginInfo == null) {
            return false;
        }
        return true;
    }

    public boolean isLogin(String suid) {
        if (mLoginInfo == null || TextUtils.isEmpty(suid)) {
            return false;
        }
        return TextUtils.equals(mLoginInfo.getSuid(), suid);
    }

    /**
     * QQ登录
     * @param openId
     * @param accessToken
     */
    public void login(String openId, String accessToken) {
        // A null map means encryption failed; the login is then dropped without a request or a
        // failure broadcast.
        Map<String, String> params = getParamMap(openId, accessToken);
        if (params == null) {
            return;
        }
        Http.url("https://apio.service.example/login/oauth").setMethod(Http.POST).params(params).enqueue(mPostHelperCB);
    }

    /**
     * 第三方登录OAuth查询
     * @param type
     * @param oauthOpenid
     * @param token
     * @param callBack
     */
    public void oauthQuery(String type, String oauthOpenid, String token, Http.CallBack callBack) {
        // Forwards the caller's callback unchanged, so this query never alters login state.
        OAuthUtil.oauthQuery(type, oauthOpenid, token, callBack);
    }

    /**
     * 第三方登录OAuth
     * @param type
     * @param oauthOpenid
     * @param token
     */
    public void oauth(String type, String oauthOpenid, String token, String verify) {
        // Uses the same callback as the QQ login, so a successful OAuth reply is parsed, saved and
        // broadcast the same way.
        OAuthUtil.oauth(type, oauthOpenid, token, verify, mPostHelperCB);
    }

    /**
     * 注销登录
     */
    public void logout() {
        // Clears the session and its stored copy but sends no broadcast and keeps local records;
        // logoutByUser adds both.
        mLoginInfo = null;
        MiPushManager.getInstance().unregLoginAccount();
        CommonPreferences.getInstance().setLastRecordDataSyncVersion("");
        CommonPreferences.getInstance().setLastSyncAppConfigVersion("");
        CommonPreferences.getInstance().setAesLoginInfo("");
        AccountManager.getInstance().logout();
        DraftBox.getInstance().updateBox();
    }

    /**
     * Wipes local record data and custom label and expand settings without touching the login
     * state.
     */
    public void clearData() {
        CommonPreferences.getInstance().setLastRecordDataSyncVersion("");
        RecordExLabelsCustomPref.getInstance().clear();
        RecordExpandConfigPreferences.getInstance().clear();
        RecordDataManager.getInstance().clearAllData(true);
    }

    /**
     * 用户主动退出登录
     */
    public void logoutByUser() {
        // Order: the session is dropped first, then local user data and forum caches are wiped,
        // and only then is ACTION_LOGOUT broadcast, so receivers see an already empty state.
        logout();
        resetUserData();
        resetForumData();
        Intent intent = new Intent(ACTION_LOGOUT);
        PreceptsApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 切换到指定账号
     */
    public void switchAccount(LoginInfo loginInfo) {
        // Captured before mLoginInfo is replaced so that a move to a different account can be
        // detected, as in the login callback.
        int oldUnid = LoginManager.getInstance().getUnid();
        mLoginInfo = loginInfo;
        checkGender(loginInfo.getGender());
        sendLoginBroadcast();
        sendUserInfoUpdateBroadcast();
        if (oldUnid != 0) {
            if (LoginManager.getInstance().getUnid() != oldUnid) {
                // 登录另一账号
                resetUserData();
            }
        }
        // The supplied LoginInfo is serialized and encrypted here, which is the same form
        // parseLoginInfo later decrypts at start-up.
        String data = JSON.toJSONString(mLoginInfo);
        String dataE = null;
        try {
            dataE = AESCrypt.getInstance().encrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonPreferences.getInstance().setAesLoginInfo(dataE);
        RecordDataSyncManager.getInstance().syncData();
        AppConfigSyncManager.getInstance().updateConfig();
        updateMyUserInfo(false);
        resetForumData();
        MiPushManager.getInstance().regLoginAccount();
        // 更新本地账号
        AccountManager.getInstance().update(mLoginInfo);
        DraftBox.getInstance().updateBox();
    }

    /**
     * Drops cached forum state such as themes, comments, circles, favorites and browse records; it
     * runs on every login, switch and user logout.
     */
    public void resetForumData() {
        ThemeBrowseRecordManager.getInstance().clearRecord();
        ForumUserInfoManager.getInstance().reset();
        CheckInLogLikeManager.getInstance().reset();
        CircleManager.getInstance().reset();
        CommentManager.getInstance().resetData();
        CCommentManager.getInstance().resetData();
        ThemeManager.getInstance().reset();
        ThemeFavoriteManager.getInstance().reset();
    }

    /**
     * Reloads forum user info, check-in likes and the favorites list; unlike resetForumData it
     * clears nothing.
     */
    public void updateForumData() {
        ForumUserInfoManager.getInstance().updateData();
        CheckInLogLikeManager.getInstance().updateData();
        ThemeFavoriteManager.getInstance().updateFavoriteList();
    }

    /**
     * Returns false when logged out, when LoginInfo rejects the key or value, or when encryption
     * fails. On success the encrypted record is saved and the local account list is updated.
     */
    public boolean updateLoginInfo(String key, String value) {
        if (mLoginInfo == null) {
            return false;
        }
        if (!mLoginInfo.updateLoginInfo(key, value)) {
            return false;
        }
        String data = JSON.toJSONString(mLoginInfo);
        String dataE = null;
        try {
            dataE = AESCrypt.getInstance().encrypt(data);
            CommonPreferences.getInstance().setAesLoginInfo(dataE);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // 更新本地账号
        AccountManager.getInstance().update(mLoginInfo);
        return true;
    }

    /**
     * 检查是否需要自动更新我的个人信息
     * @return
     */
    private boolean checkNeedAutoUpdateMyUserInfo() {
        // Example: last refresh at t=100000 ms; a call at 110000 gives 10000, not above 15000, so
        // false; a call at 116001 gives 16001, so true.
        long cur = System.currentTimeMillis();
        if (cur - lastUpdateMyUserInfoTime > AUTO_UPDATE_MY_USERINFO_TIME_INTERVAL) {
            return true;
        }
        return false;
    }

    /**
     * 更新我的个人信息
     * @param sync 是否仅在超过自动更新间隔时更新
     */
    public void updateMyUserInfo(boolean sync) {
        // With sync true the call is throttled to the 15-second interval; with false it always
        // fires while logged in.
        if (!getInstance().isLogined()) {
            return;
        }
        if (sync && !checkNeedAutoUpdateMyUserInfo()) {
            return;
        }
        // Stamped before the request goes out, so the interval counts from the attempt, whether or
        // not it succeeds.
        lastUpdateMyUserInfoTime = System.currentTimeMillis();
        Http.url("https://apio.service.example/user/userInfo?").setMethod(Http.POST).enqueue(new Http.CallBack() {
            @Override
            public void onResult(ReqResult result) {
                String data = result.data;
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                // A parse failure leaves this null; updateShowInfo then returns false, but the
                // update broadcast is still sent.
                UserShowInfo userShowInfo = null;
                try {
                    userShowInfo = JSON.parseObject(data, UserShowInfo.class);
                } catch (Exception e) {}

                updateShowInfo(userShowInfo);
                sendUserInfoUpdateBroadcast();
            }
        });
    }

    /**
     * 是否是我的uid
     * @param uid
     * @return
     */
    public boolean isMyUid(String uid) {
        // An empty uid never matches, even when the stored uid is also empty.
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        return TextUtils.equals(uid, getUid());
    }

    /**
     * 是否是我的性别
     * @param sex
     * @return
     */
    public boolean isMySex(String sex) {
        if (TextUtils.isEmpty(sex)) {
            return false;
        }
        return TextUtils.equals(sex, getSex());
    }

    /**
     * 检查账号信息
     * @param uid
     * @param sex
     * @return
     */
    public boolean checkAccount(String uid, String sex) {
        // All three must hold: logged in, same uid, and the same non-empty gender string.
        if (!isLogined()) {
            return false;
        }
        if (!isMyUid(uid)) {
            return false;
        }
        if (!isMySex(sex)) {
            return false;
        }
        return true;
    }

    /**
     * Copies the server profile into mLoginInfo, then saves and updates the local account list, as
     * updateLoginInfo does. uid and usnid are filled in only when missing locally, so values
     * already stored are kept. Server field names differ for follow counts: follow_num and
     * follower_num are stored under the follow_count and follower_count keys.
     */
    private boolean updateShowInfo(UserShowInfo userShowInfo) {
        if (mLoginInfo == null || userShowInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(getUid())) {
            mLoginInfo.setUid(userShowInfo.uid);
        }
        if (TextUtils.isEmpty(getUsnid())) {
            mLoginInfo.setUsnid(userShowInfo.usnid);
        }
        mLoginInfo.updateLoginInfo("avator", userShowInfo.avatar);
        mLoginInfo.updateLoginInfo("birthday", userShowInfo.birthday);
        mLoginInfo.updateLoginInfo("isAdmin", userShowInfo.isAdmin);
        mLoginInfo.updateLoginInfo("isVolunteer", userShowInfo.isVolunteer);
        mLoginInfo.updateLoginInfo("nickname", userShowInfo.nickname);
        // Checked against the current mode flag, so an ACTION_GENDER_CHANGED broadcast fires
        // whenever the server gender disagrees with it.
        checkGender(userShowInfo.gender);
        mLoginInfo.updateLoginInfo("gender", userShowInfo.gender);
        mLoginInfo.updateLoginInfo("sign", userShowInfo.sign);
        mLoginInfo.updateLoginInfo("id", userShowInfo.id);
        mLoginInfo.updateLoginInfo("mute_reason", userShowInfo.mute_reason);
        mLoginInfo.updateLoginInfo("mute_time", userShowInfo.mute_time);
        mLoginInfo.updateLoginInfo("follow_count", userShowInfo.follow_num); // follow_count
        mLoginInfo.updateLoginInfo("follower_count", userShowInfo.follower_num); // follower_count
        mLoginInfo.updateLoginInfo("vip_expired_at", userShowInfo.vip_expired_at);
        mLoginInfo.updateLoginInfo("adblock_expired_at", userShowInfo.adblock_expired_at);
        mLoginInfo.updateLoginInfo("is_sex_verify", userShowInfo.is_sex_verify);
        mLoginInfo.updateLoginInfo("create_time", userShowInfo.create_time);
        mLoginInfo.updateLoginInfo("adtree_level", userShowInfo.adtree_level);
        mLoginInfo.updateLoginInfo("zq_auth_title", userShowInfo.zq_auth_title);
        mLoginInfo.updateLoginInfo("user", userShowInfo.user);
        String data = JSON.toJSONString(mLoginInfo);
        String dataE = null;
        try {
            dataE = AESCrypt.getInstance().encrypt(data);
            CommonPreferences.getInstance().setAesLoginInfo(dataE);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // 更新本地账号
        AccountManager.getInstance().update(mLoginInfo);
        return true;
    }

    /**
     * Broadcasts ACTION_GENDER_CHANGED when the given gender and isWomanMode disagree: mode true
     * with "man" notifies, mode false with "woman" notifies, matching pairs do nothing. Empty
     * input is ignored, and the flag itself is not changed here.
     */
    private void checkGender(String gender) {
        if (TextUtils.isEmpty(gender)) {
            return;
        }
        boolean notify = false;
        if (isWomanMode && !gender.equals("woman")) {
            notify = true;
        }
        if (!isWomanMode && gender.equals("woman")) {
            notify = true;
        }
        if (notify) {
            Intent intent = new Intent(ACTION_GENDER_CHANGED);
            PreceptsApplication.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Set once from the stored gender when the saved record loads, and afterwards only through
     * setWomanMode.
     */
    private boolean isWomanMode = false;

    public void setWomanMode(boolean isWoman) {
        isWomanMode = isWoman;
    }

    private Map<String, String> getParamMap(String openId, String accessToken) {
        Map<String, String> params = new HashMap<>();
        // The same server timestamp goes both inside the encrypted payload and as a plain ts
        // parameter.
        String ts = "" + ServerTimeManager.getInstance().getServerTime();
        LoginDataQQ loginDataQQ = new LoginDataQQ(openId, accessToken);
        loginDataQQ.setTs(ts);
        String data = JSON.toJSONString(loginDataQQ);
        String dataE = null;
        try {
            dataE = AESCrypt.getInstance().encrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        params.put("ts", ts);
        params.put("data", dataE);
        return params;
    }

    private void initLoginInfo() {
        String loginInfo = CommonPreferences.getInstance().getAesLoginInfo();
        parseLoginInfo(loginInfo, false);
    }

    /**
     * Wipes everything tied to the previous account: the config cache, OAuth status, all common
     * preferences, custom labels and expand settings, and local records. It then sets the first
     * start time again.
     */
    private void resetUserData() {
        // 清除应用配置缓存
        AppConfigSyncManager.getInstance().resetUpdate();
        // 重置第三方登录状态
        OAuthUtil.updateOAuthStatus();
        // 清包含偏好设置所有数据
        CommonPreferences.getInstance().clear();
        // 清除自定义标签及扩展配置
        RecordExLabelsCustomPref.getInstance().clear();
        RecordExpandConfigPreferences.getInstance().clear();
        // 清除本地数据
        RecordDataManager.getInstance().clearAllData();
        // 设置首次启动时间
        PreceptsApplication.getInstance().setFirstStartTime();
    }

    public String getSex() {
        if (mLoginInfo == null) {
            return null;
        }
        return mLoginInfo.getGender();
    }

    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public String getToken() {
        if (mLoginInfo == null) {
            return null;
        }
        return mLoginInfo.getToken();
    }

    /**
     * A zero on either side never matches, so a record without an id is never taken as the user's
     * own.
     */
    public boolean isMyUnid(int unid) {
        if (unid == 0) {
            return false;
        }
        if (mLoginInfo == null) {
            return false;
        }
        if (mLoginInfo.getId() == 0) {
            return false;
        }
        return mLoginInfo.getId() == unid;
    }

    /**
     * Compares the decimal text of the id, so id 42 matches "42" but not "042"; a null unid yields
     * false.
     */
    public boolean isMyUnid(String unid) {
        if (mLoginInfo == null) {
            return false;
        }
        if (mLoginInfo.getId() == 0) {
            return false;
        }
        return (""+mLoginInfo.getId()).equals(unid);
    }

    public boolean hasSetSex() {
        if (mLoginInfo == null) {
            return false;
        }
        String gender = mLoginInfo.getGender();
        if (TextUtils.isEmpty(gender)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the exact value "on" counts as verified.
     */
    public boolean hasVerifyGender() {
        if (mLoginInfo == null) {
            return false;
        }
        if (TextUtils.equals(mLoginInfo.getIs_sex_verify(), "on")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Changes the in-memory record only; unlike updateLoginInfo it does not encrypt or save the
     * record.
     */
    public boolean updateGenderVerifyStatus(String status) {
        if (mLoginInfo != null) {
            return mLoginInfo.updateLoginInfo("is_sex_verify", status);
        }
        return false;
    }

    public boolean isWoman() {
        if (mLoginInfo == null) {
            return false;
        }
        String gender = mLoginInfo.getGender();
        if (TextUtils.isEmpty(gender)) {
            return false;
        }
        return gender.equals("woman");
    }

    /**
     * True only for a stored gender of "woman" whose verify flag is not "on".
     */
    public boolean isUnverifiedWoman() {
        if (hasVerifyGender()) {
            return false;
        }
        return isWoman();
    }

    public String getAvator() {
        if (mLoginInfo == null) {
            return null;
        }
        return mLoginInfo.getAvator();
    }

    public boolean isCreator() {
        if (mLoginInfo == null) {
            return false;
        }
        return mLoginInfo.isCreator();
    }

    public String getSuid() {
        if (mLoginInfo == null) {
            return null;
        }
        return mLoginInfo.getSuid();
    }

    public String getUid() {
        if (mLoginInfo == null) {
            return null;
        }
        return mLoginInfo.getUid();
    }

    public int getUnid() {
        if (mLoginInfo == null) {
            return 0;
        }
        return mLoginInfo.getId();
    }

    public String getUsnid() {
        if (mLoginInfo == null) {
            return null;
        }
        return mLoginInfo.getUsnid();
    }

    /**
     * Returns an empty string rather than null when logged out, unlike the uid and suid getters.
     */
    public String getNickname() {
        if (mLoginInfo == null) {
            return "";
        }
        return mLoginInfo.getNickname();
    }

    public String getSign() {
        if (mLoginInfo == null) {
            return "";
        }
        return mLoginInfo.getSign();
    }

    public boolean isVIP() {
        if (mLoginInfo == null) {
            return false;
        }
        return mLoginInfo.isVIP();
    }

    public boolean isAdBlock() {
        if (mLoginInfo == null) {
            return false;
        }
        return mLoginInfo.isAdBlock();
    }

    /**
     * Does not check the admin channel, unlike isAdmin, so it can be true where isAdmin is false.
     */
    public boolean isAdminOrVolunteer() {
        if (mLoginInfo == null) {
            return false;
        }
        return mLoginInfo.isVolunteer() || mLoginInfo.isAdmin();
    }

    /**
     * Admin rights count only on an admin channel build; elsewhere this is false whatever the
     * record holds.
     */
    public boolean isAdmin() {
        if (mLoginInfo != null && Commons.isAdminChannel()) {
            return mLoginInfo.isAdmin();
        } else {
            return false;
        }
    }

    public boolean isVolunteer() {
        if (mLoginInfo == null) {
            return false;
        }
        return mLoginInfo.isVolunteer();
    }

    /**
     * True for volunteers who are not also admins, judged from the record alone.
     */
    public boolean isVolunteerOnly() {
        if (mLoginInfo == null) {
            return false;
        }
        return !mLoginInfo.isAdmin() && mLoginInfo.isVolunteer();
    }

    /**
     * 是否是超级管理员
     * @return
     */
    public boolean isSuperAdmin() {
        if (mLoginInfo == null) {
            return false;
        }
        // Needs both the admin flag and one of the two fixed ids 1 or 21.
        return mLoginInfo.isAdmin() && (mLoginInfo.getId() == 1 || mLoginInfo.getId() == 21);
    }

    public int getFollowerNum() {
        if (mLoginInfo == null) {
            return 0;
        }
        return mLoginInfo.follower_num;
    }

    public int getAdvertTreeLevel() {
        if (mLoginInfo == null) {
            return 0;
        }
        return mLoginInfo.getAdtree_level();
    }

    /**
     * 解析登录信息
     * @return 成功或失败
     */
    private boolean parseLoginInfo(String loginInfo, boolean isLoginSuccess) {
        // Used both at start-up (isLoginSuccess false) and after a server login (true). On any
        // failure it returns false and leaves the previous mLoginInfo in place.
        LoginInfo info = null;
        try {
            String jsonStr = AESCrypt.getInstance().decrypt(loginInfo);
            if (TextUtils.isEmpty(jsonStr)) {
                return false;
            }
            // Html.fromHtml turns entities such as &quot; or &amp; into plain characters before
            // the JSON is parsed.
            String strProcessed = Html.fromHtml(jsonStr).toString();
            info = JSON.parseObject(strProcessed, LoginInfo.class);
            if (info == null) {
                return false;
            }
            // A record without a token or a suid is rejected, so isLogined never reports a session
            // that lacks them.
            if (TextUtils.isEmpty(info.getToken()) || TextUtils.isEmpty(info.getSuid())){
                return false;
            }
            mLoginInfo = info;
            // At start-up the mode is taken from the stored gender; after a server login the new
            // gender is compared against that mode instead.
            if (!isLoginSuccess) {
                this.isWomanMode = isWoman(); // 保存默认的性别模式
            } else {
                checkGender(info.getGender());
            }
            // Both broadcasts go out on every successful parse, including the one at start-up.
            sendLoginBroadcast();
            sendUserInfoUpdateBroadcast();
            return true;
        } catch (Exception e) {
            // 不记录登录信息内容，避免泄露 token
            String msg = "loginInfo length:" + (loginInfo == null ? 0 : loginInfo.length());
            Log.e(TAG, msg);

            BuglyLog.e(TAG, msg);
            CrashReport.postCatchedException(e);

            return false;
        }
    }

    /**
     * 手动调用登录成功的广播通知
     */
    public void sendLoginBroadcast() {
        // Sent through the application context stored in the constructor, so any registered
        // receiver gets it.
        Intent intent = new Intent(ACTION_LOGIN);
        mContext.sendBroadcast(intent);
    }

    /**
     * 手动调用用户个人数据更新的广播通知
     */
    public void sendUserInfoUpdateBroadcast() {
        Intent intent = new Intent(ACTION_USER_INFO_UPDATE);
        mContext.sendBroadcast(intent);
    }

    public boolean checkLoginAndSex(Context context) {
        return checkLoginAndSex(context, null);
    }

    /**
     * 检测登录、性别信息
     * @return 是否满足发帖、回复等操作
     */
    public boolean checkLoginAndSex(Context context, DialogPickGender.CallBack callBack) {
        // Checks run in order: policy agreement, then login, then gender; the first failure shows
        // its prompt or page and returns false.
        if (!AppModeManager.getInstance().check2AgreePolicy(context)) {
            return false;
        }

        if (mLoginInfo == null) {
            ToastHelper.showToast("请先登录");
            AccountManager.getInstance().startLoginPage(context);
            return false;
        }
        if (!hasSetSex()) {
            ToastHelper.showToast("请先设置性别");
            // The optional callback is handed to the gender dialog; the two-argument overload
            // passes null.
            new DialogPickGender(context, callBack).show();
            return false;
        }
        return true;
    }
}
