/*
 * Holds server-driven settings in four typed lookup tables, filled from a JSON array of entries
 * that each carry a key, a type tag and a string value. Loading the class parses the copy last
 * saved in preferences, so getters have values before any network reply. update sends a request; a
 * successful reply is saved, re-parsed, announced by broadcast and then handed to the ad manager.
 * Callers read settings through typed getters that fall back to a caller-supplied default, or to
 * the app's own string resource for getString.
 */
package com.meldetro.precepts.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.advert.express.ExpressAdManager;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器配置
 */

public class ServCfg {

    /**
     * Each constant must match the key field of a server entry exactly; a typed getter called with
     * a key that the server did not send returns its default.
     */
    public static final String KEY_ANDROID_OPEN_VIP = "android_open_vip";
    public static final String KEY_ADVERT_EXPLAIN_THREAD_INFO = "advert_explain_thread_info";
    public static final String KEY_HIDE_SIGN_ON_HOME_THEME = "hide_sign_on_home_theme";
    public static final String KEY_HOME_MENU_SHOW_COLLECTION = "home_menu_show_collection";
    public static final String KEY_HOME_MENU_SHOW_BOOK = "home_menu_show_book2";
    public static final String KEY_SHOW_COLUMN_PAGE = "show_column_page";
    public static final String KEY_SHOW_JINGHUA_TAB = "show_jinghua_tab";
    public static final String KEY_SHOW_MAIN_TOP_STORE_BTN = "show_main_top_store_btn";
    public static final String KEY_OPEN_CREATION_CENTER = "open_creation_center2";
    public static final String KEY_OPEN_THEME_ZHUANZAI = "open_theme_zhuanzai";
    public static final String KEY_ANDROID_REVIEW_VERSION = "android_review_version";
    public static final String KEY_SHOW_COLUMN_HOT_ARTICLES = "show_column_hot_articles";
    public static final String KEY_SHOW_BOOK_SHELF = "show_book_shelf";
    public static final String KEY_NOTE_CONTENT_IMAGE_MAX_COUNT = "note_content_image_max_count";
    public static final String KEY_NOTE_CONTENT_IMAGE_MAX_COUNT_NOT_VIP = "note_content_image_max_count_not_vip";
    public static final String KEY_END_POINT = "end_point";
    public static final String KEY_OSS_POINT = "oss_point";
    public static final String KEY_USER_AGREEMENT = "user_agreement";
    public static final String KEY_PRIVACY_POLICY = "privacy_policy";
    public static final String KEY_THEME_SYSTEM_PROMPT = "theme_system_prompt";
    public static final String KEY_ZQAUTH_INTRODUCE_TID = "zqauth_introduce_tid";
    public static final String KEY_NEW_TIP_WHITENOISE_VER = "new_tip_whitenoise_ver";
    public static final String KEY_AUTO_CHECK_TYPES = "thread_auto_check_types";
    public static final String KEY_POST_ADD2 = "post_add2";
    public static final String KEY_REWARD_GID = "reward_gid";
    public static final String KEY_USE_OKHTTP = "use_okhttp";
    public static final String KEY_APP_UPGRADE_CONFIG = "app_upgrade_config";
    public static final String KEY_APP_UPGRADE_CONFIG_DEBUG = "app_upgrade_config_debug";
    public static final String KEY_BAN_NEW_USER_PUBLISH_IMG_HOURS = "ban_new_user_publish_img_hours";
    public static final String KEY_SHOW_SIGNIN_SUPPORT = "show_signin_support";
    public static final String KEY_ZQ_AD_CONFIG = "zq_ad_config3";
    public static final String KEY_SHOW_ZFB_PAY_LINK = "show_zfb_pay_link";
    public static final String KEY_SHOW_WX_PAY_QRCODE = "show_wx_pay_qrcode";
    public static final String KEY_ZFB_PAY_ZQ_QRCODE_STRING = "zfb_pay_zq_qrcode_string";
    public static final String KEY_ZFB_INVITE_URL = "zfb_invite_url";
    public static final String KEY_ZFB_INVITE_OPEN = "zfb_invite_open";
    public static final String KEY_CIRCLE_REQUSET_BIND_PHONE = "circle_request_bind_phone";
    public static final String KEY_REQUSET_BIND_PHONE = "request_bind_phone";
    public static final String KEY_USE_OLD_REWARD = "use_old_reward";
    public static final String KEY_SHOW_ADTREE_ON_PAGEMAIN = "show_adtree_on_pagemain";
    public static final String KEY_SHOW_ADTREE_ON_PAGEMY = "show_adtree_on_pagemy2";
    public static final String KEY_ANDROID_OPEN_SUPPORT_ON_PAGEMY = "android_open_support_on_pagemy";
    public static final String KEY_ANDROID_OPEN_SUPPORT = "android_open_support";
    public static final String KEY_ANDROID_OPEN_BILL = "android_open_bill";
    public static final String KEY_ZFB_REDBAG_CODE = "zfb_redbag_code";
    public static final String KEY_SYSTEM_POSTING_PROMPT = "system_posting_prompt2";
    public static final String KEY_VALID_CREDIBLE_RATE = "valid_credible_rate";
    final static public String KEY_KEYWORD_FILTER_CONFIG = "keyword_filter_config";
    final static public String KEY_SUPPORT_PAY_MONEY_ARRAY = "support_pay_money_array";
    final static public String KEY_ZFB_HOME_REDBAG_BTN_SHOW = "zfb_home_redbag_btn_show";
    final static public String KEY_ZFB_DAYDAY_GTE_REDBAG_OPEN = "zfb_dayday_get_redbag_open";
    /**
     * Kept private, so within this class it is read only through isSupportAvatarDecoration.
     */
    final static private String KEY_SUPPORT_USER_AVATAR_DECORATION = "support_user_avatar_decoration";
    final static public String KEY_SUPPORT_QUICK_VERIFY = "support_quick_verify";
    final static public String KEY_GYTG_CFG = "gytg_cfg";
    final static public String KEY_ZQ_FLOATING_MALL_AD_SHOW_TIME = "zq_floating_mall_ad_show_time";
    final static public String KEY_AD_FILTER_CONFIG = "a_filter_config";
    final static public String KEY_REPORT_REASON_ARRAY = "report_reason_array";
    final static public String KEY_SHOW_ZQ_AD_OPEN_APP_CONFIRM_DLG = "zq_ad_open_app_confirm_dlg";
    final static public String KEY_HOME_MARKET_ACTIVITY_REMINDER = "home_market_activity_reminder";
    final static public String KEY_B_VIDEO_INFO_PARSE = "b_video_info_parse";
    final static public String KEY_B_VIDEO_URL_PATTERN = "b_video_url_pattern";
    final static public String KEY_B_VIDEO_HIDE_ELEMENTS_ANDROID = "b_video_js_code";
    final static public String KEY_SHOW_BEIZI_SPLASH_AD_ON_TREE_PAGE = "show_beizi_splash_ad_on_tree_page";
    final static public String KEY_PERSONAL_RECOMMEND_TIPS = "key_personal_recommend_tips";
    final static public String KEY_ZQ_THEME_AD_CONFIG = "zq_theme_ad_config";
    final static public String KEY_ZQ_THEME_AD_POS = "zq_theme_ad_pos";
    final static public String KEY_GDT_APP_ID = "gdt_android_app_id";
    final static public String KEY_GDT_INFO_PATH = "gdt_info_path";
    final static public String KEY_GDT_INTERSTITIAL_POS = "gdt_android_interstitial_pos";
    final static public String KEY_GET_UUID_3 = "key_get_uuid_3";
    final static public String KEY_GET_UUID_4 = "key_get_uuid_4";
    final static public String KEY_ZFB = "zfb";
    final static public String KEY_WX = "wx";
    final static public String KEY_GOAL_DEPOSIT_MONEY_ARRAY = "goal_deposit_money_array";
    final static public String KEY_POST_ADD = "post_add";

    // --------------------------------

    private static final String TYPE_TEXT = "text";     // 允许标签
    /**
     * These tags are compared against ConfigPair.type in parseConfigJson; entries with any other
     * type are dropped without error.
     */
    private static final String TYPE_STRING = "string"; // 字符串
    private static final String TYPE_INT = "int";       // 整型
    private static final String TYPE_JSON = "json";     // json格式
    private static final String TYPE_BOOL = "bool";     // 布尔值

    /**
     * Holds both "text" and "json" entries; JSON values stay as raw strings, and callers parse
     * them.
     */
    private static Map<String, String> mTextMap = new HashMap<>();
    private static Map<String, String> mStringMap = new HashMap<>();
    /**
     * Holds only values that Integer.parseInt accepted, so a stored entry is never null.
     */
    private static Map<String, Integer> mIntMap = new HashMap<>();
    /**
     * Holds true only for entries whose value was exactly "1".
     */
    private static Map<String, Boolean> mBoolMap = new HashMap<>();

    /**
     * Milliseconds at which the last request was sent; starting at 0 makes the first autoUpdate
     * always send.
     */
    private static long mLastAutoUpdateTime = 0;

    static {
        // 获取上次保存的配置
        String configJson = CommonPreferences.getInstance().getServiceConfigJson();
        // The static block runs on first use of the class. If the saved JSON is null or malformed,
        // parsing leaves all maps empty and every getter returns its default.
        parseConfigJson(configJson);
    }

    /**
     * Empty body; calling it only forces class loading, which runs the static block that loads the
     * saved configuration.
     */
    public static void init() {
    }

    // 每分钟自动刷新
    public static void autoUpdate() {
        // Throttle example: if the last send was at 0 ms, a call at 45000 ms returns here and a
        // call at 60000 ms sends a new request.
        if (System.currentTimeMillis() - mLastAutoUpdateTime < 60000L)  {
            return;
        }

        update();
    }

    // 强制刷新
    public static void update() {
        String url = "https://apio.config-server.example/main/app/config";

        // The request runs asynchronously; this method returns before the reply, which arrives in
        // RequestCallBack.
        Http.url(url).enqueue(new RequestCallBack());

        // The stamp is taken when the request is sent, not when it succeeds, so a failed or
        // pending request still blocks autoUpdate for a minute.
        mLastAutoUpdateTime = System.currentTimeMillis();
    }

    /**
     * Order on success: save, parse, broadcast, then onUpdate. A broadcast receiver that calls the
     * getters therefore already sees the new values.
     */
    private static class RequestCallBack implements Http.CallBack {
        @Override
        public void onResult(ReqResult result) {
            // On failure nothing changes: the maps and the saved copy keep the previous
            // configuration.
            if (!result.isSuccess()) {
                return;
            }

            // 保存配置
            CommonPreferences.getInstance().setServiceConfigJson(result.data);

            // 分析配置
            parseConfigJson(result.data);

            // 广播更新消息
            Intent intent = new Intent("com.meldetro.precepts.action_server_config_update");
            // Sent through the application context with no extras; receivers must read the new
            // values through the getters.
            PreceptsApplication.getInstance().sendBroadcast(intent);

            // 执行配套行为
            onUpdate();
        }
    }

    /**
     * Clearing first means a key missing from the new payload reverts to its getter default
     * instead of keeping its old value.
     */
    private static void parseConfigJson(String json) {
        // 清空旧的数据
        mTextMap.clear();
        mStringMap.clear();
        mBoolMap.clear();
        mIntMap.clear();

        // Json -> List<ConfigPair>
        List<ConfigPair> pairList = null;
        try {
            // Expects a JSON array of objects with key, type and value fields. A JSON object or
            // any other shape either throws or gives null.
            pairList = JSONObject.parseArray(json, ConfigPair.class);
        } catch (Exception ignored) {}
        // With no list, the maps stay cleared, so every getter returns its default until a later
        // parse succeeds.
        if (pairList == null) {
            return;
        }

        // List<ConfigPair> -> Map
        for (ConfigPair pair : pairList) {
            // isValid also guarantees type is non-null; a switch on a null String would throw
            // NullPointerException.
            if (!pair.isValid()) {
                continue;
            }

            // Duplicate keys of the same type overwrite, so the last entry in the array wins.
            switch (pair.type) {
                case TYPE_TEXT:
                    putConfigText(pair.key, pair.value);
                    break;

                case TYPE_STRING:
                    putConfigString(pair.key, pair.value);
                    break;

                // Stored in the same map as "text", so getText returns the raw JSON string for
                // these keys.
                case TYPE_JSON:
                    putConfigText(pair.key, pair.value);
                    break;

                case TYPE_BOOL:
                    putConfigBool(pair.key, pair.value);
                    break;

                case TYPE_INT:
                    putConfigInt(pair.key, pair.value);
                    break;
            }
        }
    }

    private static void putConfigText(String key, String value) {
        mTextMap.put(key, value);
    }

    private static void putConfigString(String key, String value) {
        mStringMap.put(key, value);
    }

    private static void putConfigBool(String key, String value) {
        // value is non-null here because isValid checked it. "1" gives true, while "true", "0" or
        // "yes" all give false.
        boolean isTrue = value.equals("1");
        mBoolMap.put(key, isTrue);
    }

    private static void putConfigInt(String key, String value) {
        try {
            // "12" stores 12. "1.5" or "abc" throws, the key is left out, and getInt then returns
            // the caller's default.
            int num = Integer.parseInt(value);
            mIntMap.put(key, num);
        } catch (Exception e) {}
    }

    // 执行配套行为
    private static void onUpdate() {
        // Runs only after a successful network update, not after the initial load from preferences
        // in the static block.
        ExpressAdManager.getInstance().updateConfig();
    }

    // 获取允许标签
    public static String getText(String key, String defValue) {
        // The default is used only when the key is absent; a stored empty string cannot occur
        // because isValid rejects it.
        if (mTextMap.containsKey(key)) {
            return mTextMap.get(key);
        }
        return defValue;
    }

    // 获取当前配置下的资源
    public static String getString(int id) {
        Context context = PreceptsApplication.getInstance();

        // The lookup key is the resource entry name, so the resource R.string.foo is overridden by
        // a server "string" entry keyed "foo". An unknown id makes Resources throw
        // NotFoundException.
        String key = context.getResources().getResourceEntryName(id);
        if (mStringMap.containsKey(key)) {
            return mStringMap.get(key);
        }

        // With no server override, the app's own localized resource string is returned.
        return context.getString(id);
    }

    // 获取整型
    public static int getInt(String key, int defValue) {
        if (mIntMap.containsKey(key)) {
            // Unboxing is safe because putConfigInt never stores null.
            return mIntMap.get(key);
        }
        return defValue;
    }

    // 获布尔值
    public static boolean getBool(String key, boolean defValue) {
        if (mBoolMap.containsKey(key)) {
            return mBoolMap.get(key);
        }
        return defValue;
    }

    // 是否支持头像装扮
    public static boolean isSupportAvatarDecoration() {
        return getBool(KEY_SUPPORT_USER_AVATAR_DECORATION, false);
    }


    // 配置键值对数据模型
    public static class ConfigPair {

        /**
         * These public field names must match the JSON field names that fastjson maps into them.
         */
        public String key;
        public String type;
        public String value;

        public boolean isValid() {
            // All three fields must be non-null and non-empty; an entry with value "" is skipped
            // rather than stored as an empty string.
            return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(value);
        }

    }

}
