/*
 * Holds the HTTP endpoint addresses the app calls, as string constants built by joining a few
 * private base paths with fixed sub-paths. Nothing is computed at run time: every field is static
 * final and set from literals or other constants, so each is a compile-time constant that Java
 * copies into any class using it, and changing a value means recompiling those classes. A value
 * ending in a question mark lets the caller append query parameters straight after it; values
 * without one are complete paths.
 */
package com.meldetro.precepts.constant;

public class UrlConstantsNew {
    /**
     * Private base for the phone binding, sign-in, verification code and password endpoints at the
     * end of the class. Java forbids using a static field by simple name before its declaration,
     * so bases like this one must stay above the constants built on them.
     */
    private static final String PHONE_VERIFY_URL = "https://api.service.example/phoneid";
    private static final String APP_URL = "https://api.service.example/app";
    private static final String PAY_URL = "https://api.service.example/pay";
    private static final String MAIN_URL = APP_URL + "/main";
    private static final String ORDER_URL = "https://api.service.example/order";
    private static final String HISTORY_URL = "https://api.service.example/history";
    /**
     * Base for the user setting endpoints from USER_ADD_TOP_TID through
     * USER_CUSTOM_SETTING_PUBLIC, all below the app path.
     */
    private static final String USER_CUSTOM_SETTING_URL = APP_URL + "/user-custom-setting";
    private static final String VIP_URL = APP_URL + "/vip";
    private static final String CHARITY_V1_URL = "https://api.service.example/charity/v1";
    private static final String CHARITY_V2_URL = "https://api.service.example/charity/v2";
    private static final String APP_OAUTH_URL = APP_URL + "/oauth";
    private static final String CHARITY_URL = "https://api.service.example/charity";
    private static final String DEPOSIT_URL = "https://api.service.example/deposit";
    private static final String MUSIC_URL = APP_URL + "/music";
    private static final String CHECK_IN_URL = "https://api.service.example/checkin";
    private static final String CHECK_IN_CASE_URL = CHECK_IN_URL + "/case";
    /**
     * Unlike the other bases, this one already carries a version segment, so DECORATION_LIST
     * resolves to ".../decoration/v1/list-idx-cate".
     */
    private static final String DECORATION_URL = "https://api.service.example/decoration/v1";
    private static final String CHECK_IN_CASE_LOG_URL = CHECK_IN_URL + "/case-log";
    private static final String CHECK_IN_MARK_URL = CHECK_IN_URL + "/mark";
    private static final String USER_CUSTOM_BAN = "https://api.service.example/user-custom-ban";

    public static final String VIP_GOODS_URL = VIP_URL + "/goods";
    /**
     * Already carries a query string, so any further parameter must start with "&", not "?";
     * appending "&page=1" gives ".../app/vip/goods?cate=adblock&page=1".
     */
    public static final String AD_BLOCK_GOODS_URL = VIP_GOODS_URL + "?cate=adblock";
    public static final String ZQ_VALUE_CAL = MAIN_URL + "/zq-value-cal";
    public static final String VIP_CONVERT_PREVIEW = VIP_URL + "/convert-preview";
    public static final String VIP_CONVERT_URL = VIP_URL + "/convert";
    public static final String DECORATION_LIST = DECORATION_URL + "/list-idx-cate";
    public static final String DECORATION_USE = DECORATION_URL + "/use";
    public static final String DECORATION_CURRENT = DECORATION_URL + "/current";
    public static final String DECORATION_UNUSE = DECORATION_URL + "/unuse";

    /**
     * BASE_URL and BASE_URL_RELEASE hold the same host, while BASE_URL_DEBUG names a separate test
     * host over plain HTTP. Every other address here repeats the release host as a literal rather
     * than deriving from these, so choosing the debug base leaves them unchanged.
     */
    public static final String BASE_URL = "https://api.service.example";
    public static final String BASE_URL_DEBUG = "http://test.api.service-test.example";
    public static final String BASE_URL_RELEASE = "https://api.service.example";

    private static final String ADMIN_URL = "https://api.service.example/admin";
    private static final String ADMIN_USER_URL = ADMIN_URL + "/user";
    private static final String AUDIT_AD_URL = ADMIN_URL + "/ad/v2";

    /**
     * Spelled from ADMIN_URL with the "/ad/v2" path written out, the same prefix AUDIT_AD_URL
     * holds, so changing AUDIT_AD_URL alone would not move these four.
     */
    public static final String AUDIT_AD_ADD_BLACK_WORD = ADMIN_URL + "/ad/v2/black-word/add?";
    public static final String AUDIT_AD_AUDIT = ADMIN_URL + "/ad/v2/audit";
    public static final String AUDIT_AD_DEL_BLACK_WORD = ADMIN_URL + "/ad/v2/black-word/del?";
    public static final String AUDIT_AD_LIST = ADMIN_URL + "/ad/v2/list";

    /**
     * Charity endpoints are split by version: display and report sit under "/charity/v1", while
     * touch and query further down sit under "/charity/v2".
     */
    public static final String CHARITY_DISPLAY_URL   = "https://api.service.example/charity/v1/display?";
    private static final String ADMIN_AD_URL = ADMIN_URL + "/ad";
    private static final String ADMIN_AUTO_OPERATE = ADMIN_URL + "/auto-operate";

    public static final String ADMIN_GET_NEWER_MUTE = ADMIN_AUTO_OPERATE + "/newer-mute?";
    public static final String ADMIN_GET_BUG_REPORT = ADMIN_URL + "/bug-report?";
    /**
     * Built on ADMIN_AD_URL, so it resolves to ".../admin/ad/black-word/add?", a different path
     * from AUDIT_AD_ADD_BLACK_WORD under "/admin/ad/v2".
     */
    public static final String ADMIN_ADD_BLACK_WORD = ADMIN_AD_URL + "/black-word/add?";
    public static final String ADMIN_DEL_BLACK_WORD = ADMIN_AD_URL + "/black-word/del?";
    /**
     * Written as a full literal; its value equals ADMIN_USER_URL plus "/change-sex".
     */
    public static final String CHANGE_SEX_URL       = "https://api.service.example/admin/user/change-sex";
    public static final String CHARITY_TOUCH_URL = "https://api.service.example/charity/v2/touch?";

    public static final String COLUMN_RC       = "https://api.service.example/column/rc?";
    public static final String CHARITY_QUERY_URL = "https://api.service.example/charity/v2/query?";
    public static final String CHARITY_REPORT_URL    = "https://api.service.example/charity/v1/report?";
    public static final String MUSIC_ALBUM_URL          = MUSIC_URL + "/album";
    public static final String MUSIC_INFO_URL = MUSIC_URL + "/detail";
    public static final String MUSIC_ALBUM_MUSIC_LIST_URL = MUSIC_URL + "/album-music-list";

    public static final String VIP_STATUS                  = VIP_URL + "/status";
    public static final String VIP_MAKE_ORDER_URL          = VIP_URL + "/make-order";
    public static final String USER_ADD_TOP_TID            = USER_CUSTOM_SETTING_URL + "/add-top-tid";
    public static final String USER_SET_THUMB_URL          = USER_CUSTOM_SETTING_URL + "/set-thumb";
    public static final String USER_DEL_TOP_TID            = USER_CUSTOM_SETTING_URL + "/del-top-tid";
    public static final String USER_CUSTOM_SET_ZQ_FLOWER   = USER_CUSTOM_SETTING_URL + "/set-zq-flower?";
    public static final String USER_CUSTOM_SETTING_PUBLIC   = USER_CUSTOM_SETTING_URL + "/public?";
    /**
     * Adds a "/v2" segment below HISTORY_URL, while the gift and pay history endpoints further
     * down sit directly under it.
     */
    public static final String HISTORY_SERVICE_URL         = HISTORY_URL + "/v2/service?";
    private static final String SEARCH_BASE_URL            = "https://api.service.example/search";
    /**
     * Each search endpoint is SEARCH_BASE_URL plus one path; SEARCH_BOOK_INFO, for example,
     * resolves to ".../search/book/info".
     */
    public static final String SEARCH_USER                 = SEARCH_BASE_URL + "/user";
    public static final String SEARCH_USER_DB              = SEARCH_BASE_URL + "/usero";
    public static final String SEARCH_THEME                = SEARCH_BASE_URL + "/thread";
    public static final String SEARCH_BOOK_INFO            = SEARCH_BASE_URL + "/book/info";
    public static final String SEARCH_BOOK_CONTENT         = SEARCH_BASE_URL + "/book/cnt";


    public static final String HISTORY_GIFT_URL            = HISTORY_URL + "/gift?";
    public static final String HISTORY_PAY_URL             = HISTORY_URL + "/pay?";

    public static final String WHITE_NOISE_SCENES          = "https://api.service.example/whitenoise/scenes";
    public static final String ALI_STS                     = "https://api.service.example/aly/sts/apply";
    /**
     * Payment preparation sits under PAY_URL, resolving to ".../pay/prepay".
     */
    public static final String PREPAY_URL                  = PAY_URL + "/prepay";

    /**
     * The marking endpoints all extend CHECK_IN_URL with "/mark/..." written out, and each ends in
     * "?", so a caller appends parameters directly: adding "key=value" to CHECK_IN_MARK_CASE
     * yields ".../checkin/mark/domark?key=value".
     */
    public static final String CHECK_IN_IS_CASE_MARK             = CHECK_IN_URL + "/mark/cu-is-case-mark?"; // 查询是否已标记接口
    public static final String CHECK_IN_UNMARK_CASE              = CHECK_IN_URL + "/mark/unmark?"; // 取消标记接口
    public static final String CHECK_IN_MARK_CASE                = CHECK_IN_URL + "/mark/domark?"; // 标记接口
    public static final String CHECK_IN_MARK_CASE_LIST           = CHECK_IN_URL + "/mark/user-mark-list?"; // 查询用户已经标记的投稿的接口
    public static final String CHECK_IN_MARK_USER_LIST           = CHECK_IN_URL + "/mark/list-case-markers?"; // 查询标记某个投稿的用户列表的接口
    public static final String CHECK_IN_MARK_LOG_LIST            = CHECK_IN_URL + "/mark/cu-mark-case-logs?"; // 查询用户对某个投稿贴了哪些标记的接口

    public static final String CHECK_IN_CASE_DETAIL          = CHECK_IN_URL + "/case/detail?"; // 投稿详情接口
    /**
     * No trailing "?" here, unlike the detail endpoint above, so a caller adding a query string
     * must supply the "?" itself.
     */
    public static final String CHECK_IN_LIST_CASE            = CHECK_IN_URL + "/case/list"; // 投稿列表接口
    public static final String CHECK_IN_LIST_CASE_LOG        = CHECK_IN_URL + "/case-log/case-list?"; // 投稿打卡日志列表接口
    public static final String CHECK_IN_LAST_COMMENT_LOG     = CHECK_IN_URL + "/case-log/last-comment?"; // 讨论区最后一次评论日志
    public static final String CHECK_IN_CREATE_CASE          = CHECK_IN_URL + "/case/create"; // 创建投稿接口
    public static final String CHECK_IN_CASE_LIST_MINE       = CHECK_IN_URL + "/case/list-mine?"; // 查询自己的投稿列表接口
    public static final String CHECK_IN_CASE_LIST_OTHERS     = CHECK_IN_URL + "/case/list-others?"; // 查看他人投稿的接口
    public static final String CHECK_IN_CASE_DEL             = CHECK_IN_URL + "/case/del?"; // 删除投稿的接口
    public static final String CHECK_IN_CASE_SHUT_DOWN       = CHECK_IN_URL + "/case/shutdown"; // 关闭投稿的接口
    public static final String CHECK_IN_EDIT_CASE            = CHECK_IN_URL + "/case/edit"; // 编辑投稿的接口
    public static final String CHECK_IN_USER_PUBLISH_CASE_LIST = CHECK_IN_URL + "/case/user-pub-list?"; // 查询他发布的所有投稿接口
    public static final String CHECK_IN_USER_PROCESSING_CASE_LIST = CHECK_IN_URL + "/case/user-processing-list?"; // 查询他参与的所有投稿接口
    public static final String CHECK_IN_CASE_LOG_DETAIL_URL  = CHECK_IN_URL + "/case-log/detail?"; // 打卡日志详情接口
    public static final String CHECK_IN_CREATE_CASE_LOG      = CHECK_IN_URL + "/case-log/create"; // 对投稿打卡的接口
    public static final String CHECK_IN_EDIT_CASE_LOG        = CHECK_IN_URL + "/case-log/edit"; // 编辑打卡日志的接口
    public static final String CHECK_IN_LIKE_CASE_LOG        = CHECK_IN_URL + "/case-log/like"; // 点赞打卡日志的接口
    public static final String CHECK_IN_UNLIKE_CASE_LOG      = CHECK_IN_URL + "/case-log/unlike"; // 取消点赞打卡日志的接口
    public static final String CHECK_IN_LIKE_IDS_LIST        = CHECK_IN_URL + "/case-log/like-ids-list?"; // 查询打卡日志是否已经点了赞的接口
    public static final String CHECK_IN_CAN_CHECK_IN_DATE    = CHECK_IN_URL + "/case/can-checkin-date?"; // 查询投稿可补打卡日期的接口
    public static final String CHECK_IN_MY_LATEST_LOG        = CHECK_IN_URL + "/case-log/my-latest?"; // 查询投稿自己的最新日志接口
    public static final String CHECK_IN_RECOMMEND_LOG        = CHECK_IN_URL + "/case-log/recommend?"; // 推荐打卡接口

    /**
     * OAuth endpoints share APP_OAUTH_URL, resolving to paths such as ".../app/oauth/bind".
     */
    public static final String APP_OAUTH_BIND              = APP_OAUTH_URL + "/bind";
    public static final String APP_OAUTH_QUERY             = APP_OAUTH_URL + "/query";
    public static final String APP_OAUTH_STATUS            = APP_OAUTH_URL + "/status";
    public static final String APP_OAUTH_UNBIND            = APP_OAUTH_URL + "/unbind";
    public static final String APP_OAUTH_LOGIN             = APP_OAUTH_URL + "/login";
    public static final String APP_OAUTH_PLATFORMS         = APP_OAUTH_URL + "/platforms";
    public static final String APP_OAUTH_SEX_VERIFY        = APP_OAUTH_URL + "/verify-sex";


    /**
     * The three list queries without "?" and the ban and unban actions are full paths; only the
     * two "baned-...-list?" lookups below take appended parameters.
     */
    public static final String CUSTOM_BAN_ALL_BANED_THREAD_LIST     = USER_CUSTOM_BAN + "/all-baned-thread-list";  // 以 TID 查询
    public static final String CUSTOM_BAN_ALL_BANED_CURRENT_USER_LIST   = USER_CUSTOM_BAN + "/all-baned-current-user-list";  // 以当前用户查询
    public static final String CUSTOM_BAN_CURRENT_USER_BANED_ALL_LIST   = USER_CUSTOM_BAN + "/current-user-baned-all-list";  // 以被屏蔽用户查询数组
    public static final String CUSTOM_BAN_BAN_THREAD        = USER_CUSTOM_BAN + "/ban-thread";  // 以 TID 屏蔽
    public static final String CUSTOM_BAN_BAN_USER          = USER_CUSTOM_BAN + "/ban-user";  // 以 U_ID 屏蔽
    public static final String CUSTOM_BAN_BANED_THREAD_LIST = USER_CUSTOM_BAN + "/baned-thread-list?";  // 以 TID 查询被屏蔽的 TID
    public static final String CUSTOM_BAN_BANED_USER_LIST   = USER_CUSTOM_BAN + "/baned-user-list?";  // 以 TID 查询被屏蔽的 U_ID
    public static final String CUSTOM_BAN_UNBAN_THREAD      = USER_CUSTOM_BAN + "/unban-thread";  // 以 TID 解除屏蔽
    public static final String CUSTOM_BAN_UNBAN_USER        = USER_CUSTOM_BAN + "/unban-user";  // 以 U_ID 解除屏蔽

    /**
     * Each deposit endpoint ends in "?", so its parameters are appended directly after the path.
     */
    public static final String DEPOSIT_ORDER_URL                = DEPOSIT_URL + "/order?";
    public static final String DEPOSIT_STATUS_URL               = DEPOSIT_URL + "/status?";
    public static final String DEPOSIT_APPLY_REFUND_URL         = DEPOSIT_URL + "/apply-refund?";

    //    手机号验证
    public static final String PHONE_IS_BIND = PHONE_VERIFY_URL + "/phone/is-bind";
    /**
     * Binding and changing a phone number live under "/phone", sign-in under "/sign", code sending
     * under "/vcode/send" and passwords under "/password", all below PHONE_VERIFY_URL.
     */
    public static final String PHONE_BIND = PHONE_VERIFY_URL + "/phone/bind";
    public static final String PHONE_VERIFY_OLD = PHONE_VERIFY_URL + "/phone/change/verify-old";
    public static final String PHONE_CHANGE = PHONE_VERIFY_URL + "/phone/change/do-change";
    public static final String PHONE_QUICK_LOGIN = PHONE_VERIFY_URL + "/sign/quick";
    public static final String PHONE_PASSWORD_LOGIN = PHONE_VERIFY_URL + "/sign/password";
    public static final String PHONE_SEND_BOUND_SMS = PHONE_VERIFY_URL + "/vcode/send/bound-sms";
    public static final String PHONE_SEND_SMS = PHONE_VERIFY_URL + "/vcode/send/sms";
    public static final String PHONE_SMS_LOGIN = PHONE_VERIFY_URL + "/sign/sms-vcode";
    public static final String PHONE_CHANGE_PASSWORD = PHONE_VERIFY_URL + "/password/change";
    public static final String PHONE_RESET_PASSWORD = PHONE_VERIFY_URL + "/password/reset";
    public static final String PHONE_SET_PASSWORD = PHONE_VERIFY_URL + "/password/set";

}
