/*
 * Keeps the app's general settings and cached data in one key-value preferences store, reached
 * through the lazily created singleton in getInstance(). Values are written with the inherited put
 * methods, and most setters call commit() right after. Lists and bean objects are stored as
 * fastjson strings. Their getters parse them back and, on missing or bad text, fall back to an
 * empty list, a default object or null, depending on the method. Some keys are tied to the current
 * login: they get the user's sex, suid, unid or uid from LoginManager added to the key, so each
 * account or profile reads only its own values. Several check methods read a flag or timestamp and
 * update it in the same call, so calling them changes what the next call returns.
 */
package com.meldetro.precepts.prefs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.AdShowTimeRecord;
import com.meldetro.precepts.bean.ThemeReadSettingInfo;
import com.meldetro.precepts.checkin.bean.GoalHotTitles;
import com.meldetro.precepts.checkin.view.DialogQuickCheckIn;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ecommerce.GoodsCategory;
import com.meldetro.precepts.fjwy.bean.ViolationReasonGroup;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.ZhengqiValue.CredibilityManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.book.bean.ReadSettingInfo;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserCustomSettingInfo;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.whiteNoise.Scene;

import java.util.ArrayList;
import java.util.List;

public class CommonPreferences extends PreferencesManager {

    /**
     * Single shared instance, set on the first getInstance() call and returned on every later
     * call.
     */
    private static CommonPreferences mInstance;

    /**
     * Creates the instance on first use. The check and the assignment are not synchronized, so the
     * method relies on the caller's threading to avoid creating more than one.
     */
    public static CommonPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new CommonPreferences();
        }
        return mInstance;
    }

    /**
     * Private so that getInstance() is the only way to get an instance. It binds to the
     * application context and the store name declared at the bottom of the class.
     */
    private CommonPreferences() {
        super(PreceptsApplication.getInstance(), COMMON_PREFERENCE_NAME, 4);
    }

    public void setGesturePwd(String pwd) {
        putString("gesture_pwd", pwd);
        commit();
    }

    public String getGesturePwd() {
        // Returns an empty string, not null, when no gesture password has been saved.
        return getString("gesture_pwd", "");
    }

    @Override
    public void clear() {
        remove("last_auto_sign_in_calendar_num");
        remove("first_start_application_time");
        remove("record_auto_sign_in");
        remove("record_type_custom_mask");
        remove("last_record_data_sync_version");
        remove("last_sync_app_config_version");
        remove("login_info");
        remove("vip_status");
    }

    public void setDebugSwitch(boolean on) {
        putBoolean("debug_switch", on);
        commit();
    }

    public boolean getDebugSwitch() {
    	return getBoolean("debug_switch", false);
    }


    public void setNeedShowStatisticsRemindDlg(boolean on) {
        putBoolean("need_show_statistics_remind_dlg", on);
        commit();
    }

    public boolean isNeedShowStatisticsRemindDlg() {
        return getBoolean("need_show_statistics_remind_dlg", true);
    }

    /**
     * 设置记录种类自定义掩码: 每位1表示启用，0表示不启用，最低位读取时强制启用
     * @param typeMask
     */
    public void setRecordTypeCustomMask(int typeMask) {
        putInt("record_type_custom_mask", typeMask);
        commit();
    }

    /**
     * 获取记录种类自定义掩码: 每位1表示启用，0表示不启用
     */
    public int getRecordTypeCustomMask() {
        // Bit flags for the two record types this method treats specially: bit 0 must always be
        // on, and bit 3 is off in the default mask.
        final int RecordType_ShouZhi = (1<<0);
        final int RecordType_SignIn = (1<<3);
        int typeMask = getInt("record_type_custom_mask", 0);
        // A stored 0 means nothing has been saved, so a mask with every type disabled can't be
        // stored: it reads back as the default. Default example: ~0 is all 32 bits set, and
        // clearing bit 3 gives 0xFFFFFFF7.
        if (typeMask == 0) {
            // 默认启用所有记录种类，除了签到
            typeMask = ~0;
            typeMask &= ~RecordType_SignIn;
        }
        // Example: a stored mask of 6 (bits 1 and 2) lacks bit 0, so it is returned as 7. A stored
        // mask that already has bit 0 is returned unchanged.
        if ((typeMask & RecordType_ShouZhi) == 0) {
            // 收支类型不可禁用
            typeMask |= RecordType_ShouZhi;
        }
        return typeMask;
    }

    public void setFirstStartCalendarNum(int startNum) {
        putInt("first_start_application_time", startNum);
        commit();
        // The CalendarHelper update is called only after the new value has been put and committed.
        CalendarHelper.updateFirstStartAppDate();
    }

    public int getFirstStartCalendarNum() {
        // Returns -1 when no start day has been recorded.
        return getInt("first_start_application_time", -1);
    }

    /**
     * 广告版本首次安装日子，首次调用时记录今天并返回原值
     * @return
     */
    public int getAdVerFirstInstallDate() {
        // Any value of 0 or below counts as not yet recorded. The method then stores today's
        // calendar number but still returns the old value. Example: the first call stores today
        // and returns -1, and later calls return the stored day.
        int adVerInstallDate = getInt("ad_ver_first_install_date", -1);
        if (adVerInstallDate <= 0) {
            putInt("ad_ver_first_install_date", CalendarHelper.getTodayCalendarNum());
            commit();
        }
        return adVerInstallDate;
    }

    public void setLastAutoSignInCalendarNum(int signNum) {
        putInt("last_auto_sign_in_calendar_num", signNum);
        commit();
        // Setting the last auto sign-in day also calls the same CalendarHelper update as
        // setFirstStartCalendarNum, after the commit.
        CalendarHelper.updateFirstStartAppDate();
    }

    public int getLastAutoSignInCalendarNum() {
        return getInt("last_auto_sign_in_calendar_num", -1);
    }

    public void setLastRecordRemindCalendNum(int signNum) {
        putInt("last_record_remind_calend_num", signNum);
        commit();
    }

    public int getLastRecordRemindCalendNum() {
        return getInt("last_record_remind_calend_num", -1);
    }

    public void setRecordAutoSignIn(boolean autoSignIn) {
        putBoolean("record_auto_sign_in", autoSignIn);
        commit();
    }

    public boolean isRecordAutoSignIn() {
        // Auto sign-in is on when the key has never been written.
        return getBoolean("record_auto_sign_in", true);
    }

    public void setAesLoginInfo(String loginInfo) {
        putString("login_info", loginInfo);
        commit();
    }

    public String getAesLoginInfo() {
        // Returns null, not an empty string, when no login info is stored. The key is one of those
        // removed by clear().
        return getString("login_info", null);
    }

    public void setLastRecordDataSyncVersion(String updateAt) {
        putString("last_record_data_sync_version", updateAt);
        commit();
    }

    public String getLastRecordDataSyncVersion() {
        // The default is the string "0", so a caller gets a version value even before the first
        // sync.
        return getString("last_record_data_sync_version", "0");
    }

    public void setLastRecordDataSyncTime(long updateTime) {
        putLong("key_last_record_data_sync_time", updateTime);
        commit();
    }

    public Long getLastRecordDataSyncTime() {
        // Boxes the stored long. It reads 0 when no sync time has been saved.
        return getLong("key_last_record_data_sync_time", 0);
    }

    public boolean isUserRecordNoteMoveCompleted() {
        // Builds a key per account from the suid, for example suid "abc" reads
        // "abc_record_data_move_completed". With no suid it reports false without touching the
        // store.
        String suid = LoginManager.getInstance().getSuid();
        if (TextUtils.isEmpty(suid)) return false;
        return getBoolean(suid + "_" + "record_data_move_completed", false);
    }

    public void setUserRecordNoteMoveCompleted() {
        // Without a suid nothing is written, so the move can only be marked complete for a
        // logged-in account.
        String suid = LoginManager.getInstance().getSuid();
        if (TextUtils.isEmpty(suid)) return;
        putBoolean(suid + "_" + "record_data_move_completed", true);
        commit();
    }

    /**
     * 本地目录迁移是否已完成
     */
    public boolean isLocalDirMoveCompleted() {
        return getBoolean("local_dir_move_completed", false);
    }

    /**
     * 标记本地目录迁移已完成
     */
    public void setLocalDirMoveCompleted() {
        putBoolean("local_dir_move_completed", true);
        commit();
    }

    /**
     * 设置弹出好评对话框的持戒天数
     * @param chijieDays
     */
    public void setShowHaoPingDialogChijieDay(int chijieDays) {
        putInt("key_show_hao_ping_dialog_chijie_day", chijieDays);
        commit();
    }

    /**
     * 获取弹出好评对话框的持戒天数
     */
    public int getShowHaoPingDialogChijieDay() {
        // Returns 10 when no day count has been set.
        return getInt("key_show_hao_ping_dialog_chijie_day", 10);
    }

    /**
     * 标记用户已好评
     */
    public void setHaveHaoPing() {
        putBoolean("key_have_hao_ping", true);
        commit();
    }

    /**
     * 用户是否已好评
     * @return
     */
    public boolean isHaveHaoping(){
        return getBoolean("key_have_hao_ping", false);
    }

    /**
     * 同步应用个性化设置状态
     * @return
     */
    boolean isAppConfigSync(){
        // Package-private, and true by default, so syncing is treated as on until
        // setAppConfigSync(false) is called.
        return getBoolean("KEY_APP_CONFIG_SYNC", true);
    }

    /**
     * 设置同步应用个性化设置状态
     * @param sync
     */
    void setAppConfigSync(boolean sync){
        putBoolean("KEY_APP_CONFIG_SYNC", sync);
        commit();
    }

    /**
     * 上次同步应用配置数据版本
     * @param updateAt
     */
    public void setLastSyncAppConfigVersion(String updateAt) {
        putString("last_sync_app_config_version", updateAt);
        commit();
    }

    /**
     * 上次同步应用配置数据版本
     * @return
     */
    public String getLastSyncAppConfigVersion() {
        return getString("last_sync_app_config_version", "0");
    }

    public void setHomeSayingJsonData(String homeSayingJson) {
        // The key gets the current sex added by keyWithSex, so each value of sex gets its own
        // cached saying JSON.
        putString(keyWithSex("key_home_saying_json_data"), homeSayingJson);
        commit();
    }

    public String getHomeSayingJsonData() {
        return getString(keyWithSex("key_home_saying_json_data"), "");
    }

    public void setCircleData(String circleDataJson) {
        // Same per-sex key scheme as the saying data. What is stored while no sex is known is read
        // only while no sex is known.
        putString(keyWithSex("key_circle_data"), circleDataJson);
        commit();
    }

    public String getCircleData() {
        return getString(keyWithSex("key_circle_data"), "");
    }

    public void setClosedCircleList(List<Integer> gidList) {
        // A null or empty list is stored as an empty string. The getter treats that the same as no
        // data.
        if (gidList == null || gidList.isEmpty()) {
            putString("exit_group_gids", "");
        } else {
            String json = JSON.toJSONString(gidList);
            putString("exit_group_gids", json);
        }
        commit();
    }

    /**
     * Never returns null: a missing key, empty text or a parse error all give a new empty list. A
     * parse error is swallowed without logging.
     */
    public List<Integer> getClosedCirclelist() {
        List<Integer> list = null;
        String info = getString("exit_group_gids", null);
        if (TextUtils.isEmpty(info) == false) {
            try {
                list = JSON.parseArray(info, Integer.class);
            } catch (Exception e) {
                // 解析异常
            }
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Adds "_" + sex + "_" to the key, for example "key_circle_data" with sex "1" becomes
     * "key_circle_data_1_". An empty or null sex leaves the key unchanged.
     */
    private String keyWithSex(String key) {
        String sex = LoginManager.getInstance().getSex();
        if (TextUtils.isEmpty(sex)) {
            return key;
        }
        return key+"_"+sex+"_";
    }

    /**
     * Same pattern as keyWithSex but with the suid, for example "k" with suid "abc" becomes
     * "k_abc_".
     */
    private String keyWithSuid(String key) {
        String suid = LoginManager.getInstance().getSuid();
        if (TextUtils.isEmpty(suid)) {
            return key;
        }
        return key+"_"+suid+"_";
    }

    /**
     * Stores the thread count and the comment count for one circle in a single commit. The group
     * id goes after the per-sex key, for example gid 12 with sex "1" gives
     * "key_circle_last_theme_count_1_12". A null info writes nothing.
     */
    public void setCircleLastThreadCount(CircleListInfo.CircleInfo info) {
        if (info == null) return;
        int gid = info.gid;
        putInt(keyWithSex("key_circle_last_theme_count") + gid, info.thread_num);
        putInt(keyWithSex("key_circle_last_comment_count") + gid, info.comment_num);
        commit();
    }
    /**
     * Reads the key built the same way as in setCircleLastThreadCount. It returns 0 for a circle
     * never saved or one saved under another sex.
     */
    public int getCircleLastThreadCount(int gid) {
        return getInt(keyWithSex("key_circle_last_theme_count") + gid, 0);
    }
    public int getCircleLastCommentCount(int gid) {
        return getInt(keyWithSex("key_circle_last_comment_count") + gid, 0);
    }

    public void setDeviceId(String deviceId) {
    	putString("key_device_id", deviceId);
    	commit();
    }

    public String getDeviceId () {
    	// Each device id getter returns null when its key was never set.
    	return getString("key_device_id", null);
    }

    public void setDeviceID2(String deviceID2) {
        putString("key_device_id_2", deviceID2);
        commit();
    }
    public String getDeviceID2() {
        return getString("key_device_id_2", null);
    }
    public void setDeviceUUID4(String deviceUUID4) {
        putString("key_device_uuid4", deviceUUID4);
        commit();
    }
    public String getDeviceUUID4() {
        return getString("key_device_uuid4", null);
    }

    public void setAdminRecentReason(String adminRecentReason) {
        putString("key_admin_recent_reason", adminRecentReason);
        commit();
    }

    public String getAdminRecentReason() {
        return getString("key_admin_recent_reason", null);
    }

    public void setNonePictureMode(boolean shouldNonePic) {
        // The stored key is literally "key_key_none_picture_mode". The getter uses the same text,
        // so both must change together.
        putBoolean("key_key_none_picture_mode", shouldNonePic);
        commit();
    }

    public boolean isNonePictureMode() {
        return getBoolean("key_key_none_picture_mode", false);
    }

    public boolean isFirstAutoShowZfbRedbagUseGuide() {
        // One-shot check: returns true only on the first call, and stores false in the same call.
        // Every later call returns false.
        boolean isFirst = getBoolean("first_show_zfb_redbag_use_guide", true);
        if (isFirst) {
            putBoolean("first_show_zfb_redbag_use_guide", false);
            commit();
        }
        return isFirst;
    }

    public void setServiceConfigJson(String serviceConfigJson) {
        putString("service_config_json", serviceConfigJson);
        commit();
    }

    public String getServiceConfigJson() {
        return getString("service_config_json", null);
    }

    public void saveThemeReadSettingInfo(ThemeReadSettingInfo settingInfo) {
        String settingJson = JSON.toJSONString(settingInfo);
        // The value is written only when serialization gives non-empty text. Otherwise the earlier
        // stored settings stay.
        if (TextUtils.isEmpty(settingJson)) return;
        putString("theme_read_setting_info", settingJson);
        commit();
    }

    public ThemeReadSettingInfo getThemeReadSettingInfo() {
        String settingJson = getString("theme_read_setting_info", null);
        // Never returns null: missing text or a parse failure gives a new default
        // ThemeReadSettingInfo. A parse failure is logged with printStackTrace.
        if (TextUtils.isEmpty(settingJson)) return new ThemeReadSettingInfo();
        try {
            return JSON.parseObject(settingJson, ThemeReadSettingInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ThemeReadSettingInfo();
    }

    public void setHaveShowReadGuide() {
        // The key holds whether the guide still needs showing, so marking it shown stores false.
        // isNeedShowReadGuide defaults to true.
        putBoolean("need_show_read_guide", false);
        commit();
    }

    public boolean isNeedShowReadGuide() {
        return getBoolean("need_show_read_guide", true);
    }

    public void setNotifyStatus(boolean isOpen) {
        putBoolean("key_notify_mode", isOpen);
        commit();
    }

    public boolean isNotifyEnabled() {
        // Notifications count as enabled until a false has been stored.
        return getBoolean("key_notify_mode", true);
    }

    public void hideHomeChijieDays(boolean shouldNonePic) {
        // The parameter is the hide flag stored for the home screen day count.
        putBoolean("key_hide_home_chijie_days", shouldNonePic);
        commit();
    }

    public boolean isHomeChijieDaysHide() {
        return getBoolean("key_hide_home_chijie_days", false);
    }

    public void saveReadSettingInfo(ReadSettingInfo settingInfo) {
        String settingJson = JSON.toJSONString(settingInfo);
        if (TextUtils.isEmpty(settingJson)) return;
        putString("read_setting_info", settingJson);
        commit();
    }

    public ReadSettingInfo getReadSettingInfo() {
        String settingJson = getString("read_setting_info", null);
        // Same fallback as getThemeReadSettingInfo: a missing or unparsable value gives a new
        // default ReadSettingInfo.
        if (TextUtils.isEmpty(settingJson)) return new ReadSettingInfo();
        try {
            return JSON.parseObject(settingJson, ReadSettingInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ReadSettingInfo();
    }

    public void putRecentReadBookList(List<BookInfo> bookList) {
		// A null list is ignored, so the last saved list stays in the store.
		if (bookList == null) {
			return;
		}
        String json = JSON.toJSONString(bookList);
        if (TextUtils.isEmpty(json)) return;
        putString("recent_read_book_list_new", json);
        commit();
    }
    public@NonNull List<BookInfo> getRecentReadBookList() {
        // Starts from an empty list so that a missing key or a parse error returns an empty list.
        // On success the list is whatever parseArray returns.
        List<BookInfo> rlist = new ArrayList<>();
        String json = getString("recent_read_book_list_new", null);
        if (TextUtils.isEmpty(json) == false) {
            try {
                rlist = JSON.parseArray(json, BookInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rlist;
    }

    public void putBookDownloadBidList(List<Integer> bidList) {
        String json = JSON.toJSONString(bidList);
        if (TextUtils.isEmpty(json)) return;
        putString("download_book_bids", json);
        commit();
    }
    /**
     * Unlike most list getters here, this returns null when nothing is stored or when parsing
     * fails, so callers must check for null.
     */
    public List<Integer> getBookDownloadBidList() {
        List<Integer> rlist = null;
        String json = getString("download_book_bids", null);
        if (TextUtils.isEmpty(json)) return rlist;
        try {
            rlist = JSON.parseArray(json, Integer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlist;
    }

    public void setLastViewFollowerCount(int count) {
    	putInt("last_follower_count", count);
    	commit();
    }

    public int getLastViewFollowerCount() {
    	return getInt("last_follower_count", 0);
    }

    //是否跟随系统夜间模式
    public void setFollowSystemNightMode(boolean nightMode) {
        putBoolean("key_follow_system_night_mode",nightMode);
        commit();
    }

    //是否跟随系统夜间模式
    public boolean getFollowSystemNightMode() {
        // Both night-mode flags default to false.
        return getBoolean("key_follow_system_night_mode",false);
    }

    //设置是否是夜间模式
    public void setAppNightMode(boolean nightMode) {
        putBoolean("key_app_night_mode",nightMode);
        commit();
    }

    //是否夜间模式
    public boolean getAppNightMode() {
        return getBoolean("key_app_night_mode",false);
    }

    public void saveCustomSettingInfo(UserCustomSettingInfo settingInfo) {
        String settingJson = JSON.toJSONString(settingInfo);
        if (TextUtils.isEmpty(settingJson)) return;
        putString("custom_setting_info", settingJson);
        commit();
    }
    public UserCustomSettingInfo getCustomSettingInfo() {
        String settingJson = getString("custom_setting_info", null);
        // Returns null, not a default object, when nothing is stored or parsing fails.
        if (TextUtils.isEmpty(settingJson)) return null;
        try {
            return JSON.parseObject(settingJson, UserCustomSettingInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setSupportPayMoney(float money) {
        putFloat("support_pay_money", money);
        commit();
    }

    public float getSupportPayMoney() {
        // Returns 0f when no amount has been stored.
        return getFloat("support_pay_money", 0f);
    }

    public void setSupportPayMethod(String payMethod) {
        putString("support_pay_method", payMethod);
        commit();
    }

    public String getSupportPayMethod() {
        return getString("support_pay_method", "");
    }

    public boolean isTestMode() {
        return getBoolean("test_mode", false);
    }
    public void setTestMode(boolean testMode) {
        putBoolean("test_mode", testMode);
        commit();
    }

    /************** 信用度统计 ******************/
    public void saveCredibilityInfo(CredibilityManager.CredibilityCalcInfo credibilityInfo) {
        // The record is keyed by the account's unid, for example unid 123 uses
        // "key_credibility_info_123". An unid of 0 means no account, so nothing is saved.
        int unid = LoginManager.getInstance().getUnid();
        if (unid == 0) return;
        String json = JSON.toJSONString(credibilityInfo);
        if (TextUtils.isEmpty(json)) return;
        putString("key_credibility_info_" + unid, json);
        commit();
    }
    public CredibilityManager.CredibilityCalcInfo getCredibilityInfo() {
        // The same unid rule as the save method applies: unid 0, a missing key or a parse failure
        // all return null.
        int unid = LoginManager.getInstance().getUnid();
        if (unid == 0) return null;
        String json = getString("key_credibility_info_" + unid, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json, CredibilityManager.CredibilityCalcInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /************** imKit ******************/
    public void saveLastIMMsgId(String uid, String sex, long lastMsgSeqId) {
        // The key is built from the uid and sex passed in. getLastIMMsgId builds it from
        // LoginManager's current values, so a saved id is found only if the caller passed those
        // same values. Example: uid "42", sex "1" gives "key_im_last_msg_id_42_1".
        putLong("key_im_last_msg_id_" + uid + "_" + sex, lastMsgSeqId);
        commit();
    }
    public long getLastIMMsgId() {
        String uid = LoginManager.getInstance().getUid();
        String sex = LoginManager.getInstance().getSex();
        // Only a null uid returns 0 early. A null sex is joined as the text "null" by string
        // concatenation.
        if (uid == null) return 0;

        return getLong("key_im_last_msg_id_" + uid + "_" + sex, 0);
    }

    /************** 显示私信的新消息提示 ******************/
    public void saveShowNewMessageTips(boolean newMessageTips) {
        putBoolean("key_show_new_message_tips", newMessageTips);
        commit();
    }
    public boolean getShowNewMessageTips() {
        return getBoolean("key_show_new_message_tips", false);
    }

    /************** 检测是否是升级后首次启动 ******************/
    private void saveCurVersionCode() {
        // Stores the running app's version code as the last launched version.
        int versionCode = Commons.getAppVersionCode();
        putInt("last_launch_version_code", versionCode);
        commit();
    }

    public boolean isFirstLaunchAfterUpdate() {
        // Returns true once per version increase, storing the new code so the next call returns
        // false. A fresh install reads 0 and returns true if the version code is positive. A lower
        // version code returns false and stores nothing.
        int lastCode = getInt("last_launch_version_code", 0);
        int curCode = Commons.getAppVersionCode();
        if (curCode > lastCode) {
            saveCurVersionCode();
            return true;
        }
        return false;
    }

    /************** 服务器提供LocalId接口计时器 ******************/
    public void saveLastLocalIDTime(long id) {
        putLong("key_last_local_id_time", id);
        commit();
    }
    public long getLastLocalIDTime() {
        return getLong("key_last_local_id_time", 0);
    }

    /************** 检测应用启动后是否可以弹出支持打卡的提示 ******************/
    public boolean checkOnTimeShowSigninSupport() {
        // 每三天弹一次
        final int gapTimeDays = 3;
        // A missing timestamp reads as 0, so the first call always passes the gap check.
        long lastTime = getLong("last_show_signin_support_time", 0);
        long currTime = System.currentTimeMillis();

        // Math.abs makes a clock set back by three days or more count as an elapsed gap too. When
        // the check passes, the current time is stored, which starts the next three-day wait.
        if (Math.abs(currTime - lastTime) >= PTimeUtil.d2ms(gapTimeDays)) {
            // 保存时间后返回True
            putLong("last_show_signin_support_time", currTime);
            commit();
            return true;
        }
        // 在时间段内不展示提示
        return false;
    }

    /*********** 真实度说明对话框只在首次时显示 ************/
    public boolean isFirstShowZsdExplainDlg() {
        // One-shot: true on the first call only, and the flag is cleared in the same call.
        boolean isFirst = getBoolean("is_first_show_zhenshidu_explain_dlg", true);
        if (isFirst) {
            putBoolean("is_first_show_zhenshidu_explain_dlg", false);
            commit();
        }
        return isFirst;
    }

    public void saveCurrentSyncServerTime(long curTime) {
        // 保存时间
        putLong("key_last_synced_server_time", curTime);
        commit();
    }
    public long getLastSyncedServerTime () {
        return getLong("key_last_synced_server_time", 0);
    }

    /**
     * 缓存 我的收藏中的音频列表
     * @param musicList
     */
    public void cacheMusicFavoriteList(List<MusicInfo> musicList) {
        // A null list, or serialization that gives empty text, leaves the stored favorites as they
        // were.
        if (musicList == null) return;
        String json = JSON.toJSONString(musicList);
        if (TextUtils.isEmpty(json)) return;
        putString("music_favoriedlist", json);
        commit();
    }
    /**
     * 获取缓存的收藏音频列表
     */
    public@NonNull List<MusicInfo> getMusicFavoritedlist() {
        // Never returns null: any missing or unparsable value gives a new empty list.
        List<MusicInfo> rlist = null;
        String json = getString("music_favoriedlist", null);
        if (TextUtils.isEmpty(json) == false) {
            try {
                rlist = JSON.parseArray(json, MusicInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rlist == null) {
            rlist = new ArrayList<>();
        }
        return rlist;
    }

    /**
     * 记录上一次播放列表
     * @param musicList
     */
    public void cacheMusicLastPlaylist(List<MusicInfo> musicList) {
        // The last playlist is kept under its own key, apart from the current playlist saved by
        // cacheMusicPlaylist.
        if (musicList == null) return;
        String json = JSON.toJSONString(musicList);
        if (TextUtils.isEmpty(json)) return;
        putString("music_last_playlist", json);
        commit();
    }

    /** 获取 记录上一次播放列表 */
    public @NonNull List<MusicInfo> getMusicLastPlaylist() {
        // Same fallback as the favorites getter: the result is never null.
        List<MusicInfo> rlist = null;
        String json = getString("music_last_playlist", null);
        if (TextUtils.isEmpty(json) == false) {
            try {
                rlist = JSON.parseArray(json, MusicInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rlist == null) {
            rlist = new ArrayList<>();
        }
        return rlist;
    }

    /**
     * 记录当前播放列表
     */
    public void cacheMusicPlaylist(List<MusicInfo> musicList) {
        // Null input is ignored, so the previous current playlist stays stored.
        if (musicList == null) return;
        String json = JSON.toJSONString(musicList);
        if (TextUtils.isEmpty(json)) return;
        putString("music_playlist", json);
        commit();
    }

    /**
     * 获取当前播放列表
     */
    public @NonNull List<MusicInfo> getMusicPlaylist() {
        // Never returns null. Parse failures are printed and give an empty list.
        List<MusicInfo> rlist = null;
        String json = getString("music_playlist", null);
        if (TextUtils.isEmpty(json) == false) {
            try {
                rlist = JSON.parseArray(json, MusicInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rlist == null) {
            rlist = new ArrayList<>();
        }
        return rlist;
    }

    /** 保存当前播放的专辑ID */
    public void savePlayAlbumId(int albumId) {
        putInt("music_play_album_id", albumId);
        commit();
    }

    /**
     * 获取当前播放的音频专辑ID
     */
    public int getPlayAlbumId() {
        // The album and music id getters return -1 when nothing has been saved.
        return getInt("music_play_album_id", -1);
    }

    /** 保存最后播放的专辑ID */
    public void saveLastPlayAlbumId(int albumId) {
        putInt("music_last_album_id", albumId);
        commit();
    }

    /**
     * 获取最后播放的专辑ID
     */
    public int getLastPlayAlbumId() {
        return getInt("music_last_album_id", -1);
    }

    /**
     * 保存当前播放音频ID
     */
    public void savePlayMusicId(int mid) {
        putInt("music_play_music_id", mid);
        commit();
    }

    /**
     * 最后播放的音频ID
     */
    public int getPlayMusicId() {
        return getInt("music_play_music_id", -1);
    }

    /**
     * 保存音频播放进度
     */
    public void savePlayPosition(int musicId, int last_position) {
        // Only one position is kept: it is stored as "id:position", for example "105:30000".
        // Saving for another track replaces the previous entry.
        putString("music_play_position", String.format("%d:%d", musicId, last_position));
        commit();
    }

    /**
     * 获取音频播放进度, 如果不匹配，则返回0
     * @musicId 最近播放音频的ID
     */
    public int getPlayPosition(int musicId) {
        // Returns 0 when nothing is stored or the text doesn't split into exactly two parts.
        String ids = getString("music_play_position", "");
        if (TextUtils.isEmpty(ids)) return 0;

        String[] idstr = ids.split(":");
        if (idstr.length == 2) {
            try {
                int mid = Commons.parseInt(idstr[0], 0);
                int pos = Commons.parseInt(idstr[1], 0);
                // The position counts only for the track it was saved with. Example: with
                // "105:30000" stored, getPlayPosition(105) returns 30000 and getPlayPosition(7)
                // returns 0. A negative position also gives 0.
                if (mid != musicId || pos < 0) {
                    pos = 0;
                }
                return pos;
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * 保存 音频播放的 循环模式
     * @param order 取值0~2，超出范围按0保存
     */
    public void saveMusicPlayOrder( int order) {
        // Values outside 0 to 2 are stored as 0. Example: 5 is saved as 0.
        if (order < 0 || order > 2) {
            order = 0;
        }
        putInt("music_play_order", order);
        commit();
    }

    /**
     * 获取 音频播放的 循环模式
     * @return 取值0~2，超出范围返回0
     */
    public int getMusicPlayOrder() {
        // The same range check runs again on read, so a value written by other means outside 0 to
        // 2 still comes back as 0.
        int order = getInt("music_play_order", 0);
        if (order < 0 || order > 2) {
            order = 0;
        }
        return order;
    }

    // ------------------  用户隐私 ----------------------
    public void setUserAgreePolicy() {
        // Agreement can only be set to true here. No method in this class clears it.
        putBoolean("user_agree_policy", true);
        commit();
    }

    public boolean isUserAgreePolicy() {
        return getBoolean("user_agree_policy", false);
    }
    public void setOnlyBrowseMode() {
        // Like the policy flag, browse-only mode can only be switched on through this class.
        putBoolean("only_browse_mode", true);
        commit();
    }

    public boolean isOnlyBrowseMode() {
        return getBoolean("only_browse_mode", false);
    }

    public void setLastFollowThemeTid(int tid) {
        putInt("last_follow_theme_tid", tid);
        commit();
    }

    public int getLastFollowThemeTid() {
        return getInt("last_follow_theme_tid", 0);
    }

    public void setLastColumnArticleId(int articleId) {
        putInt("last_column_article_id", articleId);
        commit();
    }

    public int getLastColumnArticleId() {
        return getInt("last_column_article_id", 0);
    }

    /** 缓存违规更新数据 */
    public void cacheViolationUpdateJson(String json) {
        // Empty text is ignored, so the previous cached JSON stays.
        if (TextUtils.isEmpty(json)) return;
        putString("violation_update_json", json);
        commit();
    }

    public String getViolationUpdateJson() {
        return getString("violation_update_json", null);
    }

    public void cacheViolationReasonGroupsJson(String json) {
        // Non-empty text replaces the cache. Empty text removes the key, so the getter falls back
        // to the ServCfg default. The removal is not followed by commit().
        if (TextUtils.isEmpty(json) == false) {
            putString("violation_reason_groups", json);
            commit();
        }
        else{
            remove("violation_reason_groups");
        }
    }
    public @NonNull List<ViolationReasonGroup> getViolationReasonGroups() {
        List<ViolationReasonGroup> groups = null;
        // Reads the groups cached above, else from ServCfg. The result is never null.
        String json = getString("violation_reason_groups", ServCfg.getString(R.string.violation_reason_groups));
        // The ServCfg default is read on every call, even when the cached key exists, because it
        // is passed as an argument. A parse failure gives an empty list.
        if (TextUtils.isEmpty(json) == false) {
            try {
                groups = JSON.parseArray(json, ViolationReasonGroup.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (groups == null) {
            groups = new ArrayList<>();
        }
        return groups;
    }

    public @NonNull List<ViolationReasonGroup> getPunishReasonGroups() {
        List<ViolationReasonGroup> groups = null;
        // Reads only the app's string resource and skips both the cached groups and ServCfg, so it
        // ignores what cacheViolationReasonGroupsJson stored.
        String json = PreceptsApplication.getInstance().getString(R.string.violation_reason_groups);
        if (TextUtils.isEmpty(json) == false) {
            try {
                groups = JSON.parseArray(json, ViolationReasonGroup.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (groups == null) {
            groups = new ArrayList<>();
        }
        return groups;
    }

    /***** 劝分服务介绍 ******/
    public boolean checkShowAdviceDissIntroduce() {
        // 标记已显示
        boolean show = getBoolean("show_advice_diss_introduce", true);
        // One-shot: the intro shows on the first call only, because the flag is stored as false in
        // the same call.
        if (show) {
            putBoolean("show_advice_diss_introduce", false);
            commit();
        }
        return show;
    }

    public boolean checkShowVolunteerTipDlg() {
        // 标记已显示
        boolean show = getBoolean("show_volunteer_tip_dlg", true);
        // Same one-shot pattern as the advice intro, on its own key.
        if (show) {
            putBoolean("show_volunteer_tip_dlg", false);
            commit();
        }
        return show;
    }

    // 保存上一次主页面查看时的被举报数量
    public void setLastViolationCount(int violationCount) {
        putInt("last_violation_count", violationCount);
        commit();
    }

    // 获取上一次主页面查看时的被举报数量
    public int getLastViolationCount() {
        return getInt("last_violation_count", 0);
    }

    // 保存上一次刷新被举报用户信息的时间
    public void setLastReportUserTime(long lastTime) {
        putLong("last_report_user_time", lastTime);
        commit();
    }

    // 获取上一次刷新被举报用户信息的时间
    public long getLastReportUserTime() {
        return getLong("last_report_user_time", 0);
    }

    // 保存违规言论记录的条目数量
    public void setLastViolationCommentCount(int violationCount) {
        putInt("last_violation_comment_count", violationCount);
        commit();
    }

    // 获取违规言论记录的条目数量
    public int getLastViolationCommentCount() {
        return getInt("last_violation_comment_count", 0);
    }

    public boolean haveShowAdtreeNotice() {
        // Defaults to false, and setHaveShowAdtreeNotice can only set it to true.
        return getBoolean("have_show_adtree_notice", false);
    }
    public void setHaveShowAdtreeNotice() {
        putBoolean("have_show_adtree_notice", true);
        commit();
    }

    /******* 购物 *********/
    public void setGoodsCategoryList(List<GoodsCategory> goodsCategoryList) {
        // A null or empty list is stored as an empty string, which the getter reads as no data.
        if (goodsCategoryList == null || goodsCategoryList.isEmpty()) {
            putString("key_goods_category_list", "");
        } else {
            String json = JSON.toJSONString(goodsCategoryList);
            putString("key_goods_category_list", json);
        }
        commit();
    }

    /**
     * Never returns null: missing, empty or unparsable data gives an empty list, with no logging.
     */
    public List<GoodsCategory> getGoodsCategorylist() {
        List<GoodsCategory> list = null;
        String info = getString("key_goods_category_list", null);
        if (TextUtils.isEmpty(info) == false) {
            try {
                list = JSON.parseArray(info, GoodsCategory.class);
            } catch (Exception e) {
                // 解析异常
            }
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /******* 广告记录 *********/
    public void saveAdShowTimeRecord(AdShowTimeRecord record) {
        // A null record is ignored, so the previous record stays.
        if (record == null) return;
        String json = JSON.toJSONString(record);
        putString("ad_show_time_record", json);
        commit();
    }

    /**
     * Returns null when nothing is stored or parsing fails. The exception is dropped silently.
     */
    public AdShowTimeRecord getAdShowTimeRecord() {
        AdShowTimeRecord record = null;
        String json = getString("ad_show_time_record", null);
        if (TextUtils.isEmpty(json) == false) {
            try {
                record = JSON.parseObject(json, AdShowTimeRecord.class);
            } catch (Exception e) {
            }
        }
        return record;
    }

    /*************** 广告树页面显示记录 **************/
    public void setAdtreePageHaveShow() {
        // The flag and the current version code are written together before one commit, so
        // getLastAdTreePageShowAppVersion reports the version of the last showing.
        putBoolean("adtree_page_have_show", true);
        putInt("adtree_page_lastshow_appver", Commons.getAppVersionCode());
        commit();
    }
    public boolean isAdtreePageHaveShow() {
        return getBoolean("adtree_page_have_show", false);
    }
    public int getLastAdTreePageShowAppVersion() {
        // Returns 0 if the page has never been marked shown.
        return getInt("adtree_page_lastshow_appver", 0);
    }


    /*************** 热点标题 **************/
    public String getGoalHotTitlesJson() {
        // Returns the raw JSON text, or null if none is stored. Parsing is left to the caller.
        return getString("goal_hot_titles", null);
    }
    public void saveGoalHotTitlesJson(GoalHotTitles hotTitles) {
        String json = null;
        // If hotTitles is null or serialization throws, json stays null and null is still passed
        // to putString, instead of returning early. A serialization exception is also reported to
        // Bugly through CrashReport.
        if (hotTitles != null) {
            try {
                json = JSON.toJSONString(hotTitles);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
        putString("goal_hot_titles", json);
        commit();
    }

    /*************** 快速打卡配置项 **************/
    public String getQuickCheckInContentsJson() {
        // Raw JSON text, or null when nothing is stored. The caller parses it.
        return getString("quick_check_in_contents", null);
    }
    public void saveQuickCheckInContentsJson(DialogQuickCheckIn.QuickCheckInContents quickCheckInContents) {
        String json = null;
        // Same flow as saveGoalHotTitlesJson: a null input or a serialization error sends null to
        // putString, and the exception is reported to Bugly.
        if (quickCheckInContents != null) {
            try {
                json = JSON.toJSONString(quickCheckInContents);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
        putString("quick_check_in_contents", json);
        commit();
    }

    
    /************** support for whitenoise ***********************/
    public void saveWhiteNoiseScenes(List<Scene> sences) {
        // A null or empty list returns early, so the previously saved scenes stay.
        if (sences == null || sences.isEmpty()) {
            return;
        }
        putString("white_noise_scenes", JSON.toJSONString(sences));
        commit();
    }
    
    public List<Scene> getWhiteNoiseScenes() {
        // Never returns null: a missing or unparsable value gives an empty list, and parse errors
        // are swallowed.
        List<Scene> sences = null;
        String json = getString("white_noise_scenes", null);
        if (TextUtils.isEmpty(json) == false) {
            try {
                sences = JSON.parseArray(json, Scene.class);
            } catch (Exception e) {
            }
        }
        if (sences == null) {
            sences = new ArrayList<>();
        }
        return sences;
    }
    public int getLastWhiteNoiseNewTipVer() {
        // Returns 0 when no tip version has been recorded.
        return getInt("last_whitenoise_new_tip_ver", 0);
    }
    public void setLastWhiteNoiseNewTipVer(int version) {
        putInt("last_whitenoise_new_tip_ver", version);
        commit();
    }

    /**
     * 设置是否启用个性化推荐
     */
    public void enablePersonalRecommend(boolean isEnable) {
        putBoolean("is_personal_recommend_enabled", isEnable);
        commit();
    }
    
    /**
     * 查询个性化推荐的状态
     */
    public boolean isPersonalRecommendEnabled() {
        // Personal recommendations count as enabled until false is stored.
        return getBoolean("is_personal_recommend_enabled", true);
    }
    
    // --------------  配置参数 ------------------------------
    private static final String COMMON_PREFERENCE_NAME = "common_preference_name";

}
