/*
 * Builds the server endpoint addresses the app calls as string constants, each formed by appending
 * path segments to one of two host roots or to an intermediate prefix built from them. Public
 * constants are read directly. Private constants are read through static getters. Each getter
 * except getDeviceAliveUrl hands its raw address to a NetHelper method, usually addUrlSexParam and
 * in two cases addUrlSexParamOppositeSex, and returns that method's result unchanged. The host
 * root is fixed at compile time by DEBUG, except for constants built on BASE_URL_RELEASE, which
 * ignore DEBUG. Every field initializer is a constant expression, so placing a field after the
 * getter that reads it is harmless.
 */
package com.meldetro.precepts.constant;

import com.meldetro.precepts.helper.request.NetHelper;

/**
 * Holds only static members. Its sole state is the set of final String constants, so there is
 * nothing to initialize or reset between calls, and every getter recomputes its result from the
 * same raw string on each call.
 */
public class UrlConstants {

    /**
     * Compile-time constant that selects the host in BASE_URL. Java inlines public static final
     * constant values into the classes that read them, so flipping this flag takes effect only
     * after recompiling every class that reads DEBUG or any constant derived from it. Classes
     * compiled earlier keep the old host.
     */
    public static final boolean DEBUG = false; //app是否包含debug代码

    //服务器地址
    public static final String BASE_URL_RELEASE = "https://api.forum-service.example";
    /**
     * Reached only through BASE_URL when DEBUG is true. It is never used directly as a prefix, so
     * every constant that should follow the debug host must be built on BASE_URL.
     */
    public static final String BASE_URL_DEBUG = "http://test.forum-service.example";
    /**
     * The ternary is resolved by the compiler, not at run time. With DEBUG false this equals
     * BASE_URL_RELEASE, so AD_LIST_URL becomes the release host followed by "/ad/ad/lists?".
     * Constants built on BASE_URL follow DEBUG. Constants built on BASE_URL_RELEASE always use the
     * release host.
     */
    public static final String BASE_URL = DEBUG ? BASE_URL_DEBUG : BASE_URL_RELEASE;

    //注册登录
    private static final String USER_URL = BASE_URL + "/user";
    /**
     * LOGIN_URL and the user endpoints down to USER_SHOW_INFO_U are built on BASE_URL_RELEASE, so
     * they keep the release host even when DEBUG is true. The two endpoints built on USER_URL
     * follow DEBUG instead. With DEBUG true, EDIT_USER_INFO_URL and USER_WRITE_OFF_ACCOUNT_URL
     * therefore resolve to different hosts.
     */
    public static final String LOGIN_URL = BASE_URL_RELEASE + "/login/oauth";
    /**
     * A trailing "?" is part of the stored value. Any code that builds a query onto such a
     * constant must treat the "?" as already present, while constants without it, such as
     * LOGIN_URL, have no query separator at all.
     */
    public static final String EDIT_USER_INFO_URL = BASE_URL_RELEASE + "/user/editInfo?";
    public static final String USER_SET_HOMEPAGE_BKG_URL = BASE_URL_RELEASE + "/user/setHomePageBkg?";
    public static final String USER_INFO = BASE_URL_RELEASE + "/user/userInfo?";
    public static final String USER_SHOW_INFO = BASE_URL_RELEASE + "/user/userShowInfo?";
    public static final String USER_SHOW_INFO_U = BASE_URL_RELEASE + "/user/userShowInfoU?";
    /**
     * Built on USER_URL, which follows DEBUG. The result is BASE_URL +
     * "/user/findMySameDevAccountOauthInfo?", unlike the "/user/..." constants above, whose prefix
     * is BASE_URL_RELEASE.
     */
    public static final String USER_DEVICE_ACCOUNT_LIST_URL = USER_URL + "/findMySameDevAccountOauthInfo?";
    public static final String USER_WRITE_OFF_ACCOUNT_URL = USER_URL + "/closeAccount?";

    //判断是否陌生人
    public static final String URL_IS_STRANGE = BASE_URL_RELEASE + "/forum/user/isStrange";

    //获取系统时间
    public static final String SERVER_TIME_URL = BASE_URL_RELEASE + "/t";
    /**
     * Shares the "/t" path with SERVER_TIME_URL but uses BASE_URL. With DEBUG true the two
     * time-related endpoints therefore point at different hosts.
     */
    public static final String USER_CNTUPTK = BASE_URL + "/t/usercntuptk";


    //即时通讯
    public static final String URL_PULL_MSG_LIST = BASE_URL_RELEASE + "/forum/user/listImMessage";
    /**
     * Both messaging endpoints sit under "/forum/user" on the release host. They are spelled out
     * in full rather than built from FORUM_USER_URL, so they do not follow DEBUG, and they do not
     * move if FORUM_URL changes.
     */
    public static final String URL_SEND_MSG = BASE_URL_RELEASE + "/forum/user/sendMsg";


    //top天书
    private static final String FORUM_URL = BASE_URL + "/forum";
    private static final String FORUM_USER_URL = FORUM_URL + "/user";
    private static final String FORUM_USER_INFO_URL = FORUM_USER_URL + "/userInfo?";
    /**
     * Report-listing and report-dealing endpoints hang off this "/Manage" prefix, with a capital M
     * as given. Ban, mute and thread-moderation endpoints hang off the separate "/admin" prefix
     * defined next.
     */
    private static final String FORUM_MANAGE_URL = FORUM_URL + "/Manage";
    /**
     * FORUM_ADMIN_URL is the base for many admin constants. Several other constants spell
     * "/forum/admin/..." out from FORUM_URL instead, such as the device endpoints and
     * FORUM_THREAD_SET_HOME. Those produce the same text today but would not follow a change to
     * this prefix.
     */
    private static final String FORUM_ADMIN_URL = FORUM_URL + "/admin";
    private static final String FORUM_THREAD_URL = FORUM_URL + "/thread";
    private static final String FORUM_CCOMMENT_URL = FORUM_URL + "/cComment";
    private static final String FORUM_COMMENT_URL = FORUM_URL + "/comment";
    private static final String FORUM_GROUP_URL = FORUM_URL + "/group";
    /**
     * Prefix for the many VIOLATION_* constants. USER_VIOLATION_RECORDS_URL instead writes
     * "/violation/" literally after FORUM_URL, reaching the same path.
     */
    private static final String FORUM_VIOLATION_URL = FORUM_URL + "/violation";
    /**
     * Base for the two ranking endpoints read by getYigongListByScoreSortedUrl and
     * getYigongListByTodayScoreSortedUrl. Combined, this gives BASE_URL +
     * "/forum/YigongActionCount/listByScoreSorted".
     */
    private static final String FORUM_YIGONG_ACTION_COUNT_URL = FORUM_URL + "/YigongActionCount";
    private static final String COLLECTION_URL = FORUM_URL + "/collection";

    /**
     * The three pinned-comment addresses share the "/forum/topComment" segment. Each is read
     * through its getter further down (getForumCommentTopAllUrl, getForumCommentSetTopUrl,
     * getForumCommentCancelTopUrl), so they pass through NetHelper.addUrlSexParam.
     */
    private static final String FORUM_COMMENT_TOP_ALL_URL = FORUM_URL + "/topComment/all?";
    private static final String FORUM_COMMENT_SET_TOP_URL = FORUM_URL + "/topComment/add?";
    private static final String FORUM_COMMENT_CANCEL_TOP_URL = FORUM_URL + "/topComment/del?";

    /**
     * Collection info is served under the thread path, "/forum/thread/getCollectionInfo?", not
     * under "/forum/collection". It is returned through getCollectionInfo.
     */
    private static final String GET_COLLECTION_INFO = FORUM_URL + "/thread/getCollectionInfo?";

    //ad
    private static final String AD_URL = BASE_URL + "/ad/ad";
    public static final String AD_LIST_URL = AD_URL + "/lists?";
    public static final String AD_LISTS_BLACK_URL = AD_URL + "/listsBlack?";
    /**
     * These three ad constants and the two after them carry no trailing "?", unlike AD_LIST_URL,
     * AD_LISTS_BLACK_URL and AD_CHECK_URL.
     */
    public static final String AD_SEARCH = AD_URL + "/searchKeywords";
    public static final String AD_CHECK_URL = AD_URL + "/checkAd?";
    public static final String AD_REPORT = AD_URL + "/report";
    public static final String AD_REPORTED_LIST = AD_URL + "/listReport";
    public static final String AD_VERIFY = AD_URL + "/verify";
    public static final String AD_WAIT_VERIFY_LIST_URL = AD_URL + "/listWaitVerify";

    //main
    private static final String MAIN_URL = BASE_URL + "/main";
    private static final String MAIN_APP_URL = MAIN_URL + "/app";
    private static final String MAIN_DEVICE_URL = MAIN_URL + "/device";
    private static final String DEVICE_ALIVE_URL = MAIN_DEVICE_URL + "/alive";
    public static final String ADD_UPGRADE_DATA = MAIN_APP_URL + "/addUpgradeData"; //记录升级数据
    public static final String APP_UPGRADE = MAIN_APP_URL + "/checkUpgrade";
    public static final String APP_CONFIG = MAIN_APP_URL + "/config";
    public static final String BUG_REPORT_URL = MAIN_APP_URL + "/bugReport?";
    /**
     * The config get and save endpoints use the "/config" root directly off BASE_URL, not
     * MAIN_APP_URL. APP_CONFIG_GET therefore differs from APP_CONFIG, which is "/main/app/config".
     */
    public static final String APP_CONFIG_GET = BASE_URL + "/config/get?";
    public static final String APP_CONFIG_SAVE = BASE_URL + "/config/save?";

    //book
    private static final String BOOK_BASE_URL = BASE_URL + "/book";
    private static final String BOOK_STORE_URL = BOOK_BASE_URL + "/bookStore";
    public static final String BOOK_CATEGORY = BOOK_STORE_URL + "/category";
    public static final String BOOK_ALL = BOOK_STORE_URL + "/all";
    public static final String BOOK_INFO_URL = BOOK_STORE_URL + "/bookInfo";
    /**
     * "/book/chapterList" appended here yields the same "/book/book" root as BOOK_URL, declared
     * further down. BOOK_CHAPTER_LIST and BOOK_SEARCH_URL therefore share one prefix even though
     * they are built differently.
     */
    public static final String BOOK_CHAPTER_LIST = BOOK_BASE_URL + "/book/chapterList";
    public static final String BOOK_CHAPTER_LIST_ALL = BOOK_BASE_URL + "/book/chapterListAll";
    public static final String BOOK_CONTENT = BOOK_BASE_URL + "/book/content";
    /**
     * These two private book paths are read only through getListBookByCategoryUrl and
     * getBookCheckDelUrl, so callers receive them after NetHelper.addUrlSexParam has processed
     * them.
     */
    private static final String LIST_BOOK_BY_CATEGORY = BOOK_STORE_URL + "/listbookbycategory";
    private static final String BOOK_CHECKDEL = BOOK_STORE_URL + "/checkDel";

    //book搜索
    private static final String BOOK_URL = BOOK_BASE_URL + "/book";
    public static final String BOOK_SEARCH_URL = BOOK_URL + "/search";
    public static final String BOOK_CONTENT_BY_CIDS = BOOK_URL + "/contentByCids";
    public static final String BOOK_ADD_CHAPTER = BOOK_URL + "/addChapter";
    public static final String BOOK_EDIT_CHAPTER = BOOK_URL + "/editChapter";


    //打卡
    private static final String CHECKIN_URL = BASE_URL + "/checkin/checkin";
    public static final String CHECKIN_FAST_SENTENCES_URL = CHECKIN_URL + "/goalFastCheckinSentences?";
    public static final String CHECKIN_HOT_TITLE_URL = CHECKIN_URL + "/goalHotTitles?";

    //聚佛
    private static final String ZQ_AD_URL = BASE_URL + "/ad/zad";
    public static final String ZQ_AD = ZQ_AD_URL + "/ad";
    public static final String ZQ_AD_LIST = ZQ_AD_URL + "/adList";

    //笔记
    private static final String NOTE_URL = BASE_URL + "/note/note";
    public static final String NOTE_CREATE = NOTE_URL + "/create";
    public static final String NOTE_DELETE = NOTE_URL + "/del";
    public static final String NOTE_EDIT = NOTE_URL + "/edit";
    public static final String NOTE_DETAIL = NOTE_URL + "/detail";
    public static final String NOTE_LIST = NOTE_URL + "/listsMy";
    public static final String NOTE_ORDER_LIST = NOTE_URL + "/listsMyOrderDate";
    public static final String NOTE_LIST_BY_DATE = NOTE_URL + "/listsMyByDate";
    public static final String NOTE_COVER = NOTE_URL + "/coverImg";
    public static final String NOTE_SET_COVER = NOTE_URL + "/setCoverImg";
    public static final String RECORD_MOVE_NOTE = NOTE_URL + "/moveDataNote";

    //格言
    private static final String MOTTO_URL = FORUM_URL + "/motto";
    public static final String MOTTO_CREATE = MOTTO_URL + "/create";
    public static final String MOTTO_DELETE = MOTTO_URL + "/delete";
    public static final String MOTTO_DETAIL = MOTTO_URL + "/detail";
    public static final String MOTTO_EDIT = MOTTO_URL + "/edit";
    public static final String MOTTO_FAVORITE = MOTTO_URL + "/favorite";
    public static final String MOTTO_LIKE = MOTTO_URL + "/like";
    public static final String MOTTO_LIST = MOTTO_URL + "/lists";
    public static final String MOTTO_LIST_BY_UID = MOTTO_URL + "/listByUid";
    public static final String MOTTO_MY_FAVORITE_LIST = MOTTO_URL + "/listMyFavorite";
    public static final String MOTTO_MY_LIST = MOTTO_URL + "/listMy";
    public static final String MOTTO_RECOMMEND_LIST = MOTTO_URL + "/listRecommend";
    public static final String MOTTO_REMOVE_FAVORITE = MOTTO_URL + "/removeFavorite";
    public static final String MOTTO_UNLIKE = MOTTO_URL + "/unlike";

    //使用时长统计
    public static final String RECORD_DATA_SYNC = BASE_URL + "/data/sync?";
    public static final String RECORD_DATA_SYNC_V2 = BASE_URL + "/data/syncV2?";
    public static final String CLEAR_DATA = BASE_URL + "/data/clearData?";
    public static final String DEL_DATA_BY_DATE = BASE_URL + "/data/delDataByDate?";

    //Income
    public static final String INCOME_ALIPAY_ADD = FORUM_URL + "/admin/addIncome?";
    public static final String INCOME_QUERY_ORDERID = BASE_URL + "/income/getByOrderId?";
    public static final String INCOME_QUERY_NAME = BASE_URL + "/income/getByName?";
    public static final String INCOME_GET_LAST_ORDER = BASE_URL + "/income/getLastOrder";


    //设备相关
    public static final String UNABLE_DEVICE2_URL = FORUM_URL + "/admin/unableDevice2?";
    public static final String REMOVE_UNABLE_DEVICE2_URL = FORUM_URL + "/admin/removeUnableDevice2?";
    public static final String GET_USER_DEVICES_URL = FORUM_URL + "/admin/getUserDevices?";
    public static final String GET_USERS_BY_DEVICEID_URL = FORUM_URL + "/admin/getUsersByDeviceID?";
    public static final String RECORD_USER_PHONE_URL = FORUM_URL + "/admin/recordUserPhone?";
    public static final String GET_USER_PHONE_URL = FORUM_URL + "/admin/getUserPhone?";



    //积德
    private static final String TIMELINE_URL = BASE_URL + "/timeline";
    private static final String TIMELINE_USER_URL = TIMELINE_URL + "/user";
    private static final String FOLLOW_BASE_URL = TIMELINE_URL + "/follow";
    private static final String FOLLOWLIST_URL = FOLLOW_BASE_URL + "/followList";
    private static final String FOLLOWER_LIST_URL = FOLLOW_BASE_URL + "/followerList";
    private static final String FOLLOW_URL = FOLLOW_BASE_URL + "/follow";
    private static final String CANCEL_FOLLOW_URL = FOLLOW_BASE_URL + "/cancleFollow";
    public static final String FOLLOW_THREAD_LIST = FOLLOW_BASE_URL + "/listFollowThreads?";


    public static final String FORUM_MARK_STAR_URL = FORUM_USER_URL + "/markStar";
    /**
     * Uses the literal "/adTree" root, the same path ADVERT_TREE_URL builds further down, but not
     * derived from it.
     */
    public static final String USER_ADTREE_SHOW = BASE_URL + "/adTree/showMyAdtree?";
    /**
     * Moderation paths built on FORUM_ADMIN_URL. Of the private ones here, PRIV_THREAD_URL is read
     * through getPrivThreadUrl.
     */
    private static final String PRIV_THREAD_URL = FORUM_ADMIN_URL + "/privThread?";
    private static final String RECOVER_THREAD_URL = FORUM_ADMIN_URL + "/recoverThread?";
    private static final String RECOVER_COMMENT_URL = FORUM_ADMIN_URL + "/recoverComment?";
    private static final String LIST_USER_COLLECTION = FORUM_URL + "/thread/listUserCollection?";
    /**
     * Public, so it can be read without NetHelper processing. It resolves to the same
     * "/forum/admin" prefix as FORUM_ADMIN_URL.
     */
    public static final String LIST_USER_IP_URL = FORUM_URL + "/admin/listIP?";
    /**
     * RECOMMEND_COLLECTION_URL is public and also has a getter, getRecommendCollectionUrl. Reading
     * the field gives the raw address, while the getter gives NetHelper.addUrlSexParam's result.
     */
    public static final String RECOMMEND_COLLECTION_URL = FORUM_ADMIN_URL + "/recommendCollection?";
    public static final String DEL_ACCOUNT_URL = FORUM_ADMIN_URL + "/logoutUser?"; // 注销帐号
    /**
     * Collection browsing and following use "/forum/collection/...". Creating, sorting, editing
     * and deleting collections use "/forum/user/...", and listing a user's collections uses
     * "/forum/thread/...". Each is returned through a getter near the end of the class.
     */
    private static final String LIST_ALL_COLLECTION = FORUM_URL + "/collection/listAllCollection?";
    private static final String LIST_FOLLOW_COLL_THREADS = FORUM_URL + "/collection/listFollowCollThreads?";
    private static final String COLLECTION_LIST_RECOMMEND = FORUM_URL + "/collection/listRecommend?";
    private static final String COLLECTION_CATALOG = FORUM_URL + "/collection/catalog?";
    private static final String COLLECTION_LIST_RECOMMEND_THREAD = FORUM_URL + "/collection/listRecommendThread?";
    private static final String COLLECTION_LIST_THREAD = FORUM_URL + "/collection/listCollectionThread?";
    private static final String COLLECTION_LIST_ALL_THREAD = FORUM_URL + "/collection/listCollectionAllThread?";
    private static final String COLLECTION_FOLLOW = FORUM_URL + "/collection/followColl?";
    private static final String COLLECTION_LIST_MY_FOLLOW = FORUM_URL + "/collection/listFollowColl?";
    private static final String COLLECTION_CANCEL_FOLLOW = FORUM_URL + "/collection/cancelFollowColl?";
    private static final String MY_COLUMN_ARTICLES = FORUM_URL + "/thread/listsMyColumn?";
    private static final String COLLECTION_CREATE = FORUM_URL + "/user/collectionPost?";
    /**
     * The "UPDARE" spelling is the field's name as given. Its getter is getCollectionUpdateSort,
     * while the two thread-sort fields keep the spelling in their getters too.
     */
    private static final String COLLECTION_UPDARE_SORT = FORUM_URL + "/user/updateCollectionSort?";
    private static final String COLLECTION_ADD_THREADS = FORUM_URL + "/user/addCollectionThreads?";
    private static final String COLLECTION_REMOVE_THREAD = FORUM_URL + "/user/removeThreadFromColl?";
    private static final String COLLECTION_UPDARE_THREADS_SORT = FORUM_URL + "/user/updateCollThreadsSort?";
    private static final String COLLECTION_UPDARE_THREADS_SORT_ORDER_TID = FORUM_URL + "/user/updateCollThreadsSortByTid?";
    private static final String COLLECTION_EDIT = FORUM_URL + "/user/editCollection?";
    private static final String COLLECTION_DEL = FORUM_URL + "/user/delCollection?";
    private static final String YIGONG_LIST_BY_SCORE_SORTED_URL = FORUM_YIGONG_ACTION_COUNT_URL + "/listByScoreSorted";
    private static final String YIGONG_LIST_BY_TODAY_SCORE_SORTED_URL = FORUM_YIGONG_ACTION_COUNT_URL + "/listDaliyByScoreSorted";
    /**
     * The auto-check log path uses "ThreadAutoCheck" as written. It is read through
     * getAutoCheckLogListUrl.
     */
    private static final String AUTO_CHECK_LOG_LIST_URL = FORUM_URL + "/ThreadAutoCheck/listLog?";
    /**
     * Each private VIOLATION_* constant below has a matching getter among the long run of
     * violation getters. Some end in "?" and some do not, so callers building queries must check
     * each one.
     */
    private static final String VIOLATION_CHECK_UPDATE_URL = FORUM_VIOLATION_URL + "/checkUpdate?";
    private static final String VIOLATION_ERROR_HANDLE_REPORT_LIST_URL = FORUM_VIOLATION_URL + "/handleErrorReportListWithstatus?";
    private static final String VIOLATION_HANDLE_ERROR_REPORT_SUCCESS_URL = FORUM_VIOLATION_URL + "/handleErrorReportSuccess?";
    private static final String VIOLATION_HANDLE_ERROR_REPORT_FAIL_URL = FORUM_VIOLATION_URL + "/handleErrorReportFail?";
    private static final String VIOLATION_SET_HANDLE_ERROR_URL = FORUM_VIOLATION_URL + "/setHandleError?";
    private static final String VIOLATION_MOVE_THREAD_URL = FORUM_VIOLATION_URL + "/moveThread";
    private static final String VIOLATION_MOVE_THREAD_LOGS_URL = FORUM_VIOLATION_URL + "/listMoveLogs";
    private static final String VIOLATION_THREAD_MOVE_LOGS_URL = FORUM_VIOLATION_URL + "/listMoveLogByTid";
    private static final String LIST_VIOLATION_URL = FORUM_VIOLATION_URL + "/listViolation?";
    private static final String VIOLATION_SAME_DEVICE_USERS_URL = FORUM_VIOLATION_URL + "/sameDevUsers?";
    private static final String VIOLATION_ADD_DELETE_HANDLES_URL = FORUM_VIOLATION_URL + "/addDeleteHandles?";
    private static final String VIOLATION_ADD_HANDLE_URL = FORUM_VIOLATION_URL + "/addHandle?";
    private static final String VIOLATION_ADD_PUNISH_URL = FORUM_VIOLATION_URL + "/addPunish?";
    private static final String VIOLATION_ADD_REASON_URL = FORUM_VIOLATION_URL + "/addReason?";
    private static final String VIOLATION_ADD_VOTE_URL = FORUM_VIOLATION_URL + "/addVote?";
    private static final String VIOLATION_ALL_COMMENT_LIST_URL = FORUM_VIOLATION_URL + "/listAllComments?";
    private static final String VIOLATION_BAN_USER_CREATE_CASE_URL = FORUM_VIOLATION_URL + "/banUserCreateCase";
    private static final String VIOLATION_BAN_USER_FAIL_URL = FORUM_VIOLATION_URL + "/banUserFail";
    private static final String VIOLATION_BAN_USER_LIST_WITH_STATUS_URL = FORUM_VIOLATION_URL + "/banUserListWithstatus";
    private static final String VIOLATION_BAN_USER_SUCCESS_URL = FORUM_VIOLATION_URL + "/banUserSuccess";
    private static final String VIOLATION_COMMENT_DELETE_URL = FORUM_VIOLATION_URL + "/delComment?";
    private static final String VIOLATION_COMMENT_LIST_URL = FORUM_VIOLATION_URL + "/listComments?";
    private static final String VIOLATION_COMMENT_POST_URL = FORUM_VIOLATION_URL + "/commentPost?";
    private static final String VIOLATION_COUNTS_URL = FORUM_VIOLATION_URL + "/counts";
    private static final String VIOLATION_DETAIL_URL = FORUM_VIOLATION_URL + "/detail?";
    private static final String VIOLATION_DISS_THREAD_NEW_COUNT_URL = FORUM_VIOLATION_URL + "/dissThreadNewCount";
    private static final String VIOLATION_GET_REASONS_URL = FORUM_VIOLATION_URL + "/reasonsCfg?";
    private static final String VIOLATION_HANDLE_LIST_URL = FORUM_VIOLATION_URL + "/listHandle?";
    private static final String VIOLATION_MY_ACTION_COUNT_URL = FORUM_VIOLATION_URL + "/myVolunteerActionCount";
    private static final String VIOLATION_REMOVE_HANDLE_URL = FORUM_VIOLATION_URL + "/removeHandle?";
    private static final String VIOLATION_REPORT_HANDLE_ERROR_URL = FORUM_VIOLATION_URL + "/reportHandleError?";
    private static final String VIOLATION_REPORT_USER_NEW_COUNT_URL = FORUM_VIOLATION_URL + "/reportUserNewCount";
    private static final String VIOLATION_RESET_EXPIRE_URL = FORUM_VIOLATION_URL + "/resetExpire";
    private static final String VIOLATION_UPDATE_HANDLE_REASON_URL = FORUM_VIOLATION_URL + "/updateHandleReason?";
    private static final String VIOLATION_UPDATE_REASONS_URL = FORUM_VIOLATION_URL + "/updateReasonsCfg?";
    private static final String VIOLATION_URGENT_BAN_USER_URL = FORUM_VIOLATION_URL + "/urgentBanUser?";

    /**
     * Root for the ad-tree endpoints. The user-info path stays private behind
     * getAdvertTreeUserInfoUrl, while the other four are public and read directly.
     */
    private static final String ADVERT_TREE_URL = BASE_URL + "/adTree";
    private static final String ADVERT_TREE_USER_INFO = ADVERT_TREE_URL + "/getUserInfo?";
    public static final String ADVERT_CAN_SHOW_TREE_AD = ADVERT_TREE_URL + "/checkCanShowTreeAd?";
    public static final String ADVERT_LIST_MARKET_ACTIVITY = ADVERT_TREE_URL + "/listMarketActivity?";
    public static final String ADVERT_ON_GOODS_AD_SHOWD = ADVERT_TREE_URL + "/onGoodsAdClick?";
    public static final String ADVERT_ON_TREE_AD_SHOWD = ADVERT_TREE_URL + "/onTreeAdShowd?";

    /**
     * Store endpoints sit under "/store/store". The first group carries no "?", while the group
     * from STORE_RECOMMEND_GOODS_LIST onward ends in "?".
     */
    private static final String STORE_URL = BASE_URL + "/store/store";
    public static final String STORE_EDIT_GOODS = STORE_URL + "/editGoods";
    public static final String STORE_MOVE_CATEGORY = STORE_URL + "/moveCategory";
    public static final String STORE_DELETE_GOODS = STORE_URL + "/delete";
    public static final String STORE_SEARCH_GOODS_LIST = STORE_URL + "/search";
    public static final String STORE_GOODS_CATEGORY_LIST = STORE_URL + "/listGoodsCategory?";
    public static final String STORE_GOODS_SORT = STORE_URL + "/updateGoodsSort";
    public static final String STORE_GOODS_AD = STORE_URL + "/goodsAd";
    public static final String STORE_GOODS_RECOMMEND = STORE_URL + "/setRecommend";

    public static final String STORE_RECOMMEND_GOODS_LIST = STORE_URL + "/listRecommendGoods?";
    public static final String STORE_GOODS_DETAIL = STORE_URL + "/detail?";
    public static final String STORE_CREATE_GOODS = STORE_URL + "/createGoods?";
    public static final String STORE_CATEGORY_GOODS_LIST = STORE_URL + "/listGoods?";

    // yinyongbao
    public static final String ZQ_YINGYONGBAO_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.meldetro.precepts";

    // 用户拉黑接口
    public static String getCommunityUserSetMute(){
        // The field read here is declared after this method. That is legal for any field read from
        // a method body, and, being a constant, it is inlined here anyway. The method returns
        // whatever NetHelper.addUrlSexParam produces for BASE_URL + "/forum/admin/UserSetMute?".
        // The same one-line pattern repeats for each getter below.
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_USER_SET_MUTE);
    }
    private static final String COMMUNITY_USER_SET_MUTE = FORUM_ADMIN_URL + "/UserSetMute?";//拉黑/恢复接口

    // 举报忽略接口
    public static String getCommunityReportIgnore(){
        // Same pattern as the mute getter. The raw value is "/forum/admin/threadReportIgnore?"
        // under BASE_URL.
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_REPORT_IGNORE);
    }
    private static final String COMMUNITY_REPORT_IGNORE = FORUM_ADMIN_URL + "/threadReportIgnore?";//举报忽略接口

    // 举报删除接口
    public static String getCommunityReportDel(){
        // COMMUNITY_REPORT_DEL and FORUM_THREAD_REPORT_DEL_URL hold identical text,
        // FORUM_ADMIN_URL + "/threadReportDel?". This getter and getForumThreadReportDelUrl
        // therefore pass the same input to NetHelper.addUrlSexParam.
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_REPORT_DEL);
    }
    private static final String COMMUNITY_REPORT_DEL = FORUM_ADMIN_URL + "/threadReportDel?";//举报删除接口

    // 举报接口
    public static String getCommunityReport(){
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_REPORT);
    }
    /**
     * Unlike the admin report actions above, filing a report uses the user-facing prefix
     * FORUM_USER_URL.
     */
    private static final String COMMUNITY_REPORT = FORUM_USER_URL + "/report?";//举报接口

    // 编辑接口
    public static String getCommunityUpdateTheme(){
        // Processes the thread detail path, "/forum/thread/detail?". No separate update path is
        // defined for threads.
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_UPDATE_THEME);
    }
    private static final String COMMUNITY_UPDATE_THEME = FORUM_URL + "/thread/detail?";


    public static String getCommunityUpdateComment(){
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_UPDATE_COMMENT);
    }
    /**
     * Like COMMUNITY_UPDATE_THEME, this points at a detail path, "/forum/comment/detail?".
     */
    private static final String COMMUNITY_UPDATE_COMMENT = FORUM_URL + "/comment/detail?";


    public static String getCommunityPublishCcomment() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_PUBLISH_CCOMMENT);
    }
    /**
     * Reply (ccomment) actions, including posting, like lists, like/unlike and diss/undiss, all
     * sit under FORUM_USER_URL and end in "?". They are returned only through their getters.
     */
    private static final String COMMUNITY_PUBLISH_CCOMMENT = FORUM_USER_URL + "/ccommentPost?";//发布回复接口


    public static String getCommunityCcommentLikelist() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_CCOMMENT_LIKELIST);
    }
    private static final String COMMUNITY_CCOMMENT_LIKELIST = FORUM_USER_URL + "/ccommentLikeList?";//回复点赞列表


    public static String getCommunityUnlikeCcomment() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_UNLIKE_CCOMMENT);
    }
    private static final String COMMUNITY_UNLIKE_CCOMMENT = FORUM_USER_URL + "/ccommentUnlike?";//取消回复点赞


    public static String getCommunityLikeCcomment() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_LIKE_CCOMMENT);
    }
    private static final String COMMUNITY_LIKE_CCOMMENT = FORUM_USER_URL + "/ccommentLike?";//点赞回复


    public static String getCommunityDislikeCcomment() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_DISLIKE_CCOMMENT);
    }
    private static final String COMMUNITY_DISLIKE_CCOMMENT = FORUM_USER_URL + "/ccommentDiss?";//点踩回复


    public static String getCommunityUndislikeCcomment() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_UNDISLIKE_CCOMMENT);
    }
    private static final String COMMUNITY_UNDISLIKE_CCOMMENT = FORUM_USER_URL + "/ccommentUndiss?";//取消点踩回复


    public static String getCommunityFavoriteTIDs() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_FAVORITETIDS);
    }
    /**
     * The favoriteTIDs path checks favorites for threads. It pairs with threadFavorite and
     * threadUnfavorite just below under the same FORUM_USER_URL prefix.
     */
    private static final String COMMUNITY_FAVORITETIDS = FORUM_USER_URL + "/favoriteTIDs?";//是否收藏话题


    public static String getCommunityThreadFavorite() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THREAD_FAVORITE);
    }
    private static final String COMMUNITY_THREAD_FAVORITE = FORUM_USER_URL + "/threadFavorite?";//收藏话题


    public static String getCommunityThreadUnfavorite() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THREAD_UNFAVORITE);
    }
    private static final String COMMUNITY_THREAD_UNFAVORITE = FORUM_USER_URL + "/threadUnfavorite?";//取消收藏话题


    public static String getCommunityUnlikeComment() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_UNLIKE_COMMENT);
    }
    /**
     * The comment-level like/diss endpoints mirror the reply-level ones above, differing only in
     * the "comment" versus "ccomment" segment of the path.
     */
    private static final String COMMUNITY_UNLIKE_COMMENT = FORUM_USER_URL + "/commentUnlike?";//取消点赞评论


    public static String getCommunityLikeComment() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_LIKE_COMMENT);
    }
    private static final String COMMUNITY_LIKE_COMMENT = FORUM_USER_URL + "/commentLike?";//点赞评论


    public static String getCommunityDislikeComment() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_DISLIKE_COMMENT);
    }
    private static final String COMMUNITY_DISLIKE_COMMENT = FORUM_USER_URL + "/commentDiss?";//点踩评论


    public static String getCommunityUndislikeComment() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_UNDISLIKE_COMMENT);
    }
    private static final String COMMUNITY_UNDISLIKE_COMMENT = FORUM_USER_URL + "/commentUndiss?";//取消点踩评论


    public static String getCommunityUnlikeTheme() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_UNLIKE_THEME);
    }
    /**
     * The thread-level like/diss endpoints complete the three-level set (thread, comment, reply).
     * Each is exposed through its own getter.
     */
    private static final String COMMUNITY_UNLIKE_THEME = FORUM_USER_URL + "/threadUnlike?";//取消点赞话题


    public static String getCommunityLikeTheme() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_LIKE_THEME);
    }
    private static final String COMMUNITY_LIKE_THEME = FORUM_USER_URL + "/threadLike?";//点赞话题


    public static String getCommunityDislikeTheme() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_DISLIKE_THEME);
    }
    private static final String COMMUNITY_DISLIKE_THEME = FORUM_USER_URL + "/threadDiss?";//点踩话题


    public static String getCommunityUndislikeTheme() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_UNDISLIKE_THEME);
    }
    private static final String COMMUNITY_UNDISLIKE_THEME = FORUM_USER_URL + "/threadUndiss?";//取消点踩话题




    public static String getCommunityCommentLikelist() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_COMMENT_LIKELIST);
    }
    private static final String COMMUNITY_COMMENT_LIKELIST = FORUM_USER_URL + "/commentLikeList?";//评论点赞列表


    public static String getCommunityThemeLikelist() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THEME_LIKELIST);
    }
    /**
     * Returns the circle list through addUrlSexParam. The same raw COMMUNITY_CIRCLE_ALL is also
     * used by getCommunityCircleAllOppositeSex, declared after COMMUNITY_CIRCLE_INFO.
     */
    public static String getCommunityCircleAll() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_CIRCLE_ALL);
    }
    private static final String COMMUNITY_THEME_LIKELIST = FORUM_USER_URL + "/threadLikeList?";//话题点赞列表


    // 圈子接口-圈子列表
    private static final String COMMUNITY_CIRCLE_ALL = FORUM_GROUP_URL + "/all";

    // 圈子接口-圈子详情
    public static String getCommunityCircleInfo() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_CIRCLE_INFO);
    }
    /**
     * Also lacks a trailing "?". The value is BASE_URL + "/forum/group/info".
     */
    private static final String COMMUNITY_CIRCLE_INFO = FORUM_GROUP_URL + "/info";

    public static String getCommunityCircleAllOppositeSex() {
        // Uses the same raw address as getCommunityCircleAll. The two getters differ only in which
        // NetHelper method, addUrlSexParamOppositeSex here, processes it.
        return NetHelper.addUrlSexParamOppositeSex(UrlConstants.COMMUNITY_CIRCLE_ALL);
    }
    public static String getCommunityReportList() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_REPORT_LIST);
    }
    /**
     * Report listing uses the "/Manage" prefix, not "/admin".
     */
    private static final String COMMUNITY_REPORT_LIST = FORUM_MANAGE_URL + "/reportList?";//举报列表接口

    public static String getCommunityPublishTheme() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_PUBLISH_THEME);
    }
    private static final String COMMUNITY_PUBLISH_THEME = FORUM_USER_URL + "/threadPost?";//发布话题接口


    public static String getCommunityPublishThemeOppositeSex() {
        // Shares COMMUNITY_PUBLISH_THEME with getCommunityPublishTheme but routes it through
        // addUrlSexParamOppositeSex. This is one of only two getters in the class that use that
        // method.
        return NetHelper.addUrlSexParamOppositeSex(UrlConstants.COMMUNITY_PUBLISH_THEME);
    }

    public static String getCommunityPublishComment() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_PUBLISH_COMMENT);
    }
    private static final String COMMUNITY_PUBLISH_COMMENT = FORUM_USER_URL + "/commentPost?";//发布评论接口


    public static String getCommunityThemeListByTime() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THEME_LIST_BY_TIME);
    }
    /**
     * Thread listings differ only in the last path segment: listsByTime, listsByCTime,
     * listsHighLikeByTime, lists, listsTop, listsHome, listsByTIDs, randomSaying and listsByUnid,
     * all under "/forum/thread".
     */
    private static final String COMMUNITY_THEME_LIST_BY_TIME = FORUM_URL + "/thread/listsByTime?";//按回复时间列表


    public static String getCommunityThemeListByCTime() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THEME_LIST_BY_CTIME);
    }
    private static final String COMMUNITY_THEME_LIST_BY_CTIME = FORUM_URL + "/thread/listsByCTime?";//按发布时间列表


    public static String getCommunityThemeListsHighLikeByTime() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THEME_LISTS_HIGH_LIKE_BY_TIME);
    }
    private static final String COMMUNITY_THEME_LISTS_HIGH_LIKE_BY_TIME = FORUM_URL + "/thread/listsHighLikeByTime?";//高赞列表

    public static String getCommunityThemeListByID() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THEME_LIST_BY_ID);
    }
    private static final String COMMUNITY_THEME_LIST_BY_ID = FORUM_URL + "/thread/lists?";//按ID列表

    public static String getCommunityThemeListTop() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THEME_LIST_TOP);
    }
    /**
     * Has no trailing "?", unlike the neighbouring thread list paths.
     */
    private static final String COMMUNITY_THEME_LIST_TOP = FORUM_URL + "/thread/listsTop";//置顶话题


    public static String getCommunityThemeHomeList() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THEME_HOME_LIST);
    }
    private static final String COMMUNITY_THEME_HOME_LIST = FORUM_URL + "/thread/listsHome?";//首页话题列表


    public static String getCommunityThemeListsByTids() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THEME_LISTS_BY_TIDS);
    }
    private static final String COMMUNITY_THEME_LISTS_BY_TIDS = FORUM_URL + "/thread/listsByTIDs?";//获取多个TID的详情数据


    public static String getCommunityThemeHomeRandomSaying() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THEME_HOME_RANDOM_SAYING);
    }
    private static final String COMMUNITY_THEME_HOME_RANDOM_SAYING = FORUM_URL + "/thread/randomSaying?";//首页话题随机言


    public static String getCommunityThemeListByUnid() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THEME_LIST_BY_UNID);
    }
    private static final String COMMUNITY_THEME_LIST_BY_UNID = FORUM_URL + "/thread/listsByUnid?";//话题列表(根据unid)


    /**
     * The "Communitey" spelling is kept in both getter and field names as given. These comment and
     * reply listing getters all process FORUM_URL-based paths.
     */
    public static String getCommuniteyCommentList() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITEY_COMMENT_LIST);
    }
    private static final String COMMUNITEY_COMMENT_LIST = FORUM_URL + "/comment/lists?";//评论列表


    public static String getCommuniteyCommentListRecommend() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITEY_COMMENT_LIST_RECOMMEND);
    }
    private static final String COMMUNITEY_COMMENT_LIST_RECOMMEND = FORUM_URL + "/comment/listRecommend?";//推荐评论列表

    public static String getCommuniteyCommentListsByCid() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITEY_COMMENT_LISTSBYCID);
    }
    private static final String COMMUNITEY_COMMENT_LISTSBYCID = FORUM_URL + "/comment/listsByCid?";//评论列表(根据commentID)

    public static String getCommuniteyCCommentListsByCCid() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITEY_COMMENT_LISTSBYCCID);
    }
    private static final String COMMUNITEY_COMMENT_LISTSBYCCID = FORUM_URL + "/cComment/listsByCCid?";//回复评论列表(根据commentID)

    public static String getCommuniteyCcommentList() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITEY_CCOMMENT_LIST);
    }
    private static final String COMMUNITEY_CCOMMENT_LIST = FORUM_URL + "/cComment/lists?";//回复评论列表


    public static String getCommuniteyCommentListsByUnid() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITEY_COMMENT_LISTSBYUNID);
    }
    /**
     * This path and the next one carry no trailing "?", unlike the other comment and reply list
     * constants.
     */
    private static final String COMMUNITEY_COMMENT_LISTSBYUNID = FORUM_URL + "/comment/listsCommonByUnid";//评论列表(根据unid)


    public static String getCCommuniteyCommentListsByUnid() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITEY_CCOMMENT_LISTSBYUNID);
    }
    private static final String COMMUNITEY_CCOMMENT_LISTSBYUNID = FORUM_URL + "/cComment/listsByUnid";//回复评论列表(根据unid)


    public static String getCommunityListMessage() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_LISTMESSAGE);
    }
    private static final String COMMUNITY_LISTMESSAGE = FORUM_URL + "/user/listMessage?";//消息列表


    public static String getAdminOpreLog() {
        return NetHelper.addUrlSexParam(UrlConstants.ADMIN_OPRE_LOG);
    }
    /**
     * The operation-log path hangs off FORUM_ADMIN_URL: "/forum/admin/listOperLog?".
     */
    private static final String ADMIN_OPRE_LOG = FORUM_ADMIN_URL + "/listOperLog?";//管理员操作列表


    public static String getCommunityCommentDetailByCCid() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_COMMENT_DETAIL_BY_CCID);
    }
    private static final String COMMUNITY_COMMENT_DETAIL_BY_CCID = FORUM_URL + "/comment/detailByCCid?";//评论详情(根据回复CCID)


    public static  String getThreadDelBatchByTids(){
        return NetHelper.addUrlSexParam(UrlConstants.THREAD_DEL_BATCH);
    }
    /**
     * Deleting threads, comments and replies uses "/forum/user/..." paths. The admin actions that
     * follow spell "/admin/" literally after FORUM_URL.
     */
    private static final String THREAD_DEL_BATCH = FORUM_URL + "/user/threadDelBatch?";//批量删除主题


    public static String getForumThreaddelUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_THREADDEL_URL);
    }
    private static final String FORUM_THREADDEL_URL = FORUM_URL + "/user/threadDel?";//删除话题

    public static String getForumCommentdelUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_COMMENTDEL_URL);
    }
    private static final String FORUM_COMMENTDEL_URL = FORUM_URL + "/user/commentDel?";//删除评论

    public static String getForumCcommentdelUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_CCOMMENTDEL_URL);
    }
    private static final String FORUM_CCOMMENTDEL_URL = FORUM_URL + "/user/ccommentDel?";//删除回复

    public static String getForumThreadSetHome() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_THREAD_SET_HOME);
    }
    /**
     * Built as FORUM_URL + "/admin/..." rather than from FORUM_ADMIN_URL. This one and the next
     * three resolve to the same "/forum/admin" prefix but would not follow an edit to
     * FORUM_ADMIN_URL.
     */
    private static final String FORUM_THREAD_SET_HOME = FORUM_URL + "/admin/threadSetHome?";//设置到主页

    public static String getForumThreadSetHomeSaying() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_THREAD_SET_HOME_SAYING);
    }
    private static final String FORUM_THREAD_SET_HOME_SAYING = FORUM_URL + "/admin/threadSetSaying?";//设置到主页一句话

    public static String getForumThreadSetJing() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_THREAD_SET_JING);
    }
    private static final String FORUM_THREAD_SET_JING = FORUM_URL + "/admin/threadSetJing?";//设置精华

    public static String getForumThreadReportDelUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_THREAD_REPORT_DEL_URL);
    }
    /**
     * Holds the same text as COMMUNITY_REPORT_DEL. Changing one without the other makes the two
     * getters diverge.
     */
    private static final String FORUM_THREAD_REPORT_DEL_URL = FORUM_URL + "/admin/threadReportDel?";//删除被举报的话题

    public static String getCommunityThemeTougaoList() {
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THEME_TOUGAO_LIST);
    }
    private static final String COMMUNITY_THEME_TOUGAO_LIST = FORUM_URL + "/thread/listsTG?";//投稿话题列表


    public static String getForumThreadReleaseUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_THREAD_RELEASE_URL);
    }
    private static final String FORUM_THREAD_RELEASE_URL = FORUM_URL + "/admin/threadRelease?";//投稿批准发布

    public static String getForumListsMythreadUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_LISTSMYTHREAD_URL);
    }
    private static final String FORUM_LISTSMYTHREAD_URL = FORUM_URL + "/user/listsMyThread?";//列出用户所有的话题

    public static String getEditThemeUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.EDIT_THEME);
    }
    private static final String EDIT_THEME = FORUM_URL + "/user/threadEdit?";//编辑话题


    public static String getDisableUserUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.DISABLE_USER_URL);
    }
    /**
     * The account-restriction paths from here through SET_TOP_URL are built on FORUM_ADMIN_URL, so
     * they move with that prefix.
     */
    private static final String DISABLE_USER_URL = FORUM_ADMIN_URL + "/disableUser?";//封禁用户

    public static String getEnableUserUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.ENABLE_USER_URL);
    }
    private static final String ENABLE_USER_URL = FORUM_ADMIN_URL + "/enableUser?";//解除封禁用户

    public static String getMuteUserUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.MUTE_USER_URL);
    }
    private static final String MUTE_USER_URL = FORUM_ADMIN_URL + "/muteUser?";//禁言

    public static String getMoveGroupUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.MOVE_GROUP_URL);
    }
    private static final String MOVE_GROUP_URL = FORUM_ADMIN_URL + "/moveGroup?";//移入群组

    public static String getSetTopUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.SET_TOP_URL);
    }
    private static final String SET_TOP_URL = FORUM_ADMIN_URL + "/threadSetTop?";//置顶

    public static String getDealReportUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.DEAL_REPORT_URL);
    }
    /**
     * Both report-handling paths use FORUM_MANAGE_URL, with the "/Manage" segment capitalised as
     * given.
     */
    private static final String DEAL_REPORT_URL = FORUM_MANAGE_URL + "/dealReport?";//处理举报

    public static String getDealReportWithCommentUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.DEAL_REPORT_WITH_COMMENT_URL);
    }
    private static final String DEAL_REPORT_WITH_COMMENT_URL = FORUM_MANAGE_URL + "/dealReportWithComment?";//处理举报，并处理评论

    public static String getCheckDelIdsUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.CHECK_DEL_IDS_URL);
    }
    private static final String CHECK_DEL_IDS_URL = FORUM_URL + "/user/checkDelIDs?";//判断话题和回复是否可删除

    public static String getThreadShowDelDetailUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.THREAD_SHOW_DEL_DETAIL_URL);
    }
    private static final String THREAD_SHOW_DEL_DETAIL_URL = FORUM_ADMIN_URL + "/threadShowDelDetail?";

    public static String getThreadListsByTidUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_THREAD_LISTS_BY_TID_URL);
    }
    private static final String FORUM_THREAD_LISTS_BY_TID_URL = FORUM_THREAD_URL + "/listsByTid?";//通过Tid查询话题

    public static String getThreadHideBatchUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.THREAD_HIDE_BATCH_URL);
    }
    private static final String THREAD_HIDE_BATCH_URL = FORUM_ADMIN_URL + "/threadHideBatch?";//批量隐藏话题

    public static String getReportUserListUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.REPORT_USER_LIST_URL);
    }
    private static final String REPORT_USER_LIST_URL = FORUM_MANAGE_URL + "/reportUserList?";//被举报者列表

    public static String getUserReportListUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.USER_REPORT_LIST_URL);
    }
    private static final String USER_REPORT_LIST_URL = FORUM_MANAGE_URL + "/userReportList?";//举报者列表

    public static String getUserViolationRecordsUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.USER_VIOLATION_RECORDS_URL);
    }
    /**
     * Written with a literal "/violation/" after FORUM_URL. It matches FORUM_VIOLATION_URL's
     * prefix without depending on it.
     */
    private static final String USER_VIOLATION_RECORDS_URL = FORUM_URL + "/violation/listUserViolationLog?";//用户的处理记录

    public static String getApplyJingListUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.APPLY_JING_LIST_URL);
    }
    private static final String APPLY_JING_LIST_URL = FORUM_ADMIN_URL + "/applyJingList?";//申请精华列表

    public static String getReadJingApplyUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.READ_JING_APPLY_URL);
    }
    private static final String READ_JING_APPLY_URL = FORUM_ADMIN_URL + "/readJingApply?";//精华申请设为已读

    public static String getForumThreadSearchUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_THREAD_SEARCH_URL);
    }
    private static final String FORUM_THREAD_SEARCH_URL = FORUM_URL + "/thread/search?";//搜索

    public static String getBreachUserAvatorUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.BREACH_USER_AVATOR_URL);
    }
    /**
     * The three breachUser* paths and the unhide path below hang off FORUM_ADMIN_URL.
     */
    private static final String BREACH_USER_AVATOR_URL = FORUM_ADMIN_URL + "/breachUserAvator?";//更改违规用户的头像

    public static String getBreachUserNicknameUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.BREACH_USER_NICKNAME_URL);
    }
    private static final String BREACH_USER_NICKNAME_URL = FORUM_ADMIN_URL + "/breachUserNickName?";//更改违规用户的昵称

    public static String getBreachUserSignUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.BREACH_USER_SIGN_URL);
    }
    private static final String BREACH_USER_SIGN_URL = FORUM_ADMIN_URL + "/breachUserSign?";//更改违规用户的签名

    public static String getUnhideUserAllThreadsUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.UNHIDE_USER_ALL_THREADS_URL);
    }
    private static final String UNHIDE_USER_ALL_THREADS_URL = FORUM_ADMIN_URL + "/unhideUserAllThreads?";//取消隐藏用户的所有话题

    public static String getUserListByNameUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.USER_LIST_BY_NAME_URL);
    }
    /**
     * Public and also wrapped by getUserListByNameUrl. Reading the field skips NetHelper
     * processing. It is built on USER_URL, so it follows DEBUG: BASE_URL + "/user/listByName?".
     */
    public static final String USER_LIST_BY_NAME_URL = UrlConstants.USER_URL + "/listByName?";//根据用户昵称查询用户列表

    /**
     * Returns the private book-store path through NetHelper, since LIST_BOOK_BY_CATEGORY and
     * BOOK_CHECKDEL have no public form.
     */
    public static String getListBookByCategoryUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.LIST_BOOK_BY_CATEGORY);
    }

    public static String getBookCheckDelUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.BOOK_CHECKDEL);
    }

    /**
     * The four follow getters expose the private timeline follow paths declared higher up.
     * FOLLOW_THREAD_LIST is public and has no getter.
     */
    public static String getFollowlistUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FOLLOWLIST_URL);
    }

    public static String getFollowerListUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FOLLOWER_LIST_URL);
    }

    public static String getFollowUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FOLLOW_URL);
    }

    public static String getCancelFollowUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.CANCEL_FOLLOW_URL);
    }

    public static String getUpdateKeywordFilterConfigUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.UPDATE_KEYWORD_FILTER_CONFIG);
    }
    /**
     * Both filter-config paths sit under FORUM_ADMIN_URL. The second uses the
     * "updateAFilterConfig" segment as written.
     */
    private static final String UPDATE_KEYWORD_FILTER_CONFIG = FORUM_ADMIN_URL + "/updateKeywordFilterConfig?"; //更新屏蔽关键词配置

    public static String getUpdateAdFilterConfigUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.UPDATE_AD_FILTER_CONFIG);
    }
    private static final String UPDATE_AD_FILTER_CONFIG = FORUM_ADMIN_URL + "/updateAFilterConfig?"; //更新广告过滤配置

    public static String getPrivThreadUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.PRIV_THREAD_URL);
    }

    public static String getForumUserInfoUrl() {
        // Processes BASE_URL + "/forum/user/userInfo?". This is a different path from the public
        // USER_INFO, "/user/userInfo?", which uses the release host.
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_USER_INFO_URL);
    }

    /**
     * Each violation getter from here through getViolationSameDeviceUsersUrl wraps one private
     * VIOLATION_* constant or LIST_VIOLATION_URL through addUrlSexParam. Whether the result ends
     * in "?" depends on the constant.
     */
    public static String getViolationCheckUpdateUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_CHECK_UPDATE_URL);
    }

    public static String getListViolationUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.LIST_VIOLATION_URL);
    }

    public static String getViolationGetReasonsUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_GET_REASONS_URL);
    }

    public static String getViolationAddHandleUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_ADD_HANDLE_URL);
    }

    public static String getViolationAddDeleteHandlesUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_ADD_DELETE_HANDLES_URL);
    }

    public static String getViolationUpdateReasonsUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_UPDATE_REASONS_URL);
    }

    public static String getViolationDetailUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_DETAIL_URL);
    }

    public static String getViolationAddReasonUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_ADD_REASON_URL);
    }

    public static String getViolationAddPunishUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_ADD_PUNISH_URL);
    }

    public static String getViolationAddVoteUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_ADD_VOTE_URL);
    }

    public static String getViolationCommentListUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_COMMENT_LIST_URL);
    }

    public static String getAllViolationCommentListUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_ALL_COMMENT_LIST_URL);
    }

    public static String getViolationCommentPostUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_COMMENT_POST_URL);
    }

    public static String getViolationCommentDeleteUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_COMMENT_DELETE_URL);
    }

    public static String getViolationCountsUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_COUNTS_URL);
    }

    public static String getViolationDissThreadNewCountUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_DISS_THREAD_NEW_COUNT_URL);
    }

    public static String getReportUserNewCountUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_REPORT_USER_NEW_COUNT_URL);
    }

    public static String getViolationResetExpireUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_RESET_EXPIRE_URL);
    }

    public static String getViolationMyActionCountUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_MY_ACTION_COUNT_URL);
    }

    public static String getYigongListByScoreSortedUrl() {
        // The two ranking getters wrap paths built on FORUM_YIGONG_ACTION_COUNT_URL, neither of
        // which ends in "?".
        return NetHelper.addUrlSexParam(UrlConstants.YIGONG_LIST_BY_SCORE_SORTED_URL);
    }

    public static String getYigongListByTodayScoreSortedUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.YIGONG_LIST_BY_TODAY_SCORE_SORTED_URL);
    }

    public static String getViolationBanUserListWithStatusUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_BAN_USER_LIST_WITH_STATUS_URL);
    }

    public static String getViolationBanUserSuccessUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_BAN_USER_SUCCESS_URL);
    }

    public static String getViolationBanUserFailUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_BAN_USER_FAIL_URL);
    }

    public static String getViolationBanUserCreateCaseUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_BAN_USER_CREATE_CASE_URL);
    }

    public static String getViolationHandleListUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_HANDLE_LIST_URL);
    }

    public static String getViolationReportHandleErrorUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_REPORT_HANDLE_ERROR_URL);
    }

    public static String getViolationErrorHandleReportListUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_ERROR_HANDLE_REPORT_LIST_URL);
    }

    public static String getViolationHandleErrorReportSuccessUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_HANDLE_ERROR_REPORT_SUCCESS_URL);
    }

    public static String getViolationHandleErrorReportFailUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_HANDLE_ERROR_REPORT_FAIL_URL);
    }

    public static String getViolationSetHandleErrorUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_SET_HANDLE_ERROR_URL);
    }

    public static String getViolationMoveThreadUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_MOVE_THREAD_URL);
    }

    public static String getViolationMoveThreadLogsUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_MOVE_THREAD_LOGS_URL);
    }

    public static String getViolationThreadMoveLogsUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_THREAD_MOVE_LOGS_URL);
    }

    public static String getViolationUpdateHandleReasonUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_UPDATE_HANDLE_REASON_URL);
    }

    public static String getViolationUrgentBanUserUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_URGENT_BAN_USER_URL);
    }

    public static String getViolationRemoveHandleUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_REMOVE_HANDLE_URL);
    }

    public static String getViolationSameDeviceUsersUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.VIOLATION_SAME_DEVICE_USERS_URL);
    }

    public static String getAutoCheckLogListUrl() {
        // Wraps the auto-check log path, which ends in "?".
        return NetHelper.addUrlSexParam(UrlConstants.AUTO_CHECK_LOG_LIST_URL);
    }

    public static String getForumCommentTopAllUrl() {
        // The three pinned-comment getters wrap paths under "/forum/topComment" declared near the
        // top of the class.
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_COMMENT_TOP_ALL_URL);
    }

    public static String getForumCommentSetTopUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_COMMENT_SET_TOP_URL);
    }

    public static String getForumCommentCancelTopUrl() {
        return NetHelper.addUrlSexParam(UrlConstants.FORUM_COMMENT_CANCEL_TOP_URL);
    }

    public static String getAdvertTreeUserInfoUrl(){
        // The only getter for the ad-tree family. The other ad-tree constants are public and read
        // directly.
        return NetHelper.addUrlSexParam(UrlConstants.ADVERT_TREE_USER_INFO);
    }

    public static String getListRecommendByLastComm(){
        return NetHelper.addUrlSexParam(UrlConstants.COMMUNITY_THEME_RECOMMEND_LIST);
    }
    /**
     * Declared after its getter. The recommended-thread path is
     * "/forum/thread/listRecommendByLastComm?".
     */
    private static final String COMMUNITY_THEME_RECOMMEND_LIST = FORUM_URL + "/thread/listRecommendByLastComm?";//推荐话题

    public static String getListsMyColumn() {
        // The column and collection getters from here down each wrap one of the private collection
        // constants declared in the large forum block.
        return NetHelper.addUrlSexParam(UrlConstants.MY_COLUMN_ARTICLES);
    }

    public static String getCreateCollection() {
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_CREATE);
    }

    public static String getListUserCollection() {
        return NetHelper.addUrlSexParam(UrlConstants.LIST_USER_COLLECTION);
    }

    public static String getSubscribeCollection() {
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_FOLLOW);
    }

    public static String getUnsubscribeCollection(){
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_CANCEL_FOLLOW);
    }

    public static String getListSubscribedCollection() {
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_LIST_MY_FOLLOW);
    }

    public static String getListSubscribedArticles() {
        return NetHelper.addUrlSexParam(UrlConstants.LIST_FOLLOW_COLL_THREADS);
    }

    public static String getAllCollection(){
        return NetHelper.addUrlSexParam(UrlConstants.LIST_ALL_COLLECTION);
    }
    public static String getCollectionListRecommend(){
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_LIST_RECOMMEND);
    }
    public static String getCollectionCatalog(){
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_CATALOG);
    }
    public static String getListCollectionThread(){
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_LIST_THREAD);
    }
    public static String getListCollectionAllThread(){
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_LIST_ALL_THREAD);
    }

    public static String getCollectionListRecommendThread() {
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_LIST_RECOMMEND_THREAD);
    }

    public static String getCollectionAddThreads() {
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_ADD_THREADS);
    }

    public static String getCollectionUpdateSort() {
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_UPDARE_SORT);
    }

    public static String getCollectionUpdareThreadsSort() {
        // The "Updare" spelling in these two getters matches the fields they wrap. One sorts the
        // threads of a collection, and the other sorts them by thread id, per their paths.
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_UPDARE_THREADS_SORT);
    }

    public static String getCollectionUpdareThreadsSortOrderTid() {
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_UPDARE_THREADS_SORT_ORDER_TID);
    }

    public static String getCollectionDel() {
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_DEL);
    }

    public static String getCollectionRemoveThread() {
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_REMOVE_THREAD);
    }

    public static String getCollectionEdit() {
        return NetHelper.addUrlSexParam(UrlConstants.COLLECTION_EDIT);
    }

    public static String getCollectionInfo() {
        // Wraps GET_COLLECTION_INFO, whose path lies under "/forum/thread" rather than
        // "/forum/collection".
        return NetHelper.addUrlSexParam(UrlConstants.GET_COLLECTION_INFO);
    }
    public static String getSearchCollection() {
        return NetHelper.addUrlSexParam(UrlConstants.SEARCH_COLLECTION);
    }
    /**
     * The one collection path declared next to its getter instead of in the forum block. It is
     * "/forum/collection/searchCollection?".
     */
    private static final String SEARCH_COLLECTION = FORUM_URL + "/collection/searchCollection?";//搜索专栏

    public static String getRecommendCollectionUrl() {
        // Gives the NetHelper-processed form of the public RECOMMEND_COLLECTION_URL.
        return NetHelper.addUrlSexParam(UrlConstants.RECOMMEND_COLLECTION_URL);
    }

    /**
     * The only getter that skips NetHelper entirely. It returns the constant unchanged, which with
     * DEBUG false is the release host followed by "/main/device/alive".
     */
    public static String getDeviceAliveUrl() {
        return DEVICE_ALIVE_URL;
    }
}
