/*
 * Holds the app's shared constants in one class of public static final fields: a storage directory
 * name, two string delimiters, group ids, a version number, and a long list of action names and
 * extra keys. No code runs here. Every value is a compile-time constant, so the Java compiler
 * copies it into each class that reads it, and a changed value only takes effect in classes
 * recompiled against it. An action name or key matches another only when the two strings are
 * exactly equal, so the text of each value, not the field name, is what must agree between the
 * code that sets it and the code that reads it.
 */
package com.meldetro.precepts.constant;

public class Constants {

    /**
     * A single name with no path separator, so any user of it must join it to a parent directory;
     * changing it points readers at a different directory from the one earlier writes used.
     */
    public static final String STORAGE_DIR_NAME = "zhengqizs";
    /**
     * Delimiter for joining several values into one string. String.split takes a regex, but '#'
     * and capital letters are not regex metacharacters, so splitting on this value matches it
     * literally: "a#SPLIT#b".split(SEPARATIVE_SIGN) gives ["a", "b"]. A joined value that itself
     * contains the sign would be cut in two when split.
     */
    public static final String SEPARATIVE_SIGN = "#SPLIT#";
    /**
     * A second delimiter that neither contains nor is contained in SEPARATIVE_SIGN, so the two can
     * nest: "x#&#y#SPLIT#z" split on SEPARATIVE_SIGN gives "x#&#y" and "z", and the first piece
     * can then be split again on this one.
     */
    public static final String SEPARATIVE_SIGN_RECORD_LABEL = "#&#";
    public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * The two group ids are distinct ints, 1001 and 1002, so code can switch on them without
     * overlap; they also share no value with the record-change source codes 0 to 2 further down.
     */
    public final static int GID_ARTICAL = 1001;//文章
    public final static int GID_SAYING = 1002;//警句

    /**
     * Kept as an int rather than a string, so it can be compared numerically with other version
     * numbers.
     */
    public final static int APP_SUPPORT_VERSION = 1;

    /**
     * 圈子
     */
    public static final String ACTION_RELEASE_THEME_SUCCESS = "com.meldetro.precepts.action_release_theme_success";
    /**
     * Most action names in this block are the prefix com.meldetro.precepts. followed by a
     * lowercase copy of the field name, which keeps them unique while the field names differ; the
     * values that break that pattern are noted where they occur.
     */
    public static final String ACTION_DEAL_REPORT_SUCCESS = "com.meldetro.precepts.action_deal_report_success";
    public static final String ACTION_GET_DEL_THEME_DETAIL_CONTENT_SUCCESS = "com.meldetro.precepts.action_get_del_theme_detail_content_success";
    public static final String ACTION_BREACH_USER_NICKNAME_SUCCESS = "com.meldetro.precepts.action_breach_user_nickname_success";
    public static final String ACTION_BREACH_USER_AVATOR_SUCCESS = "com.meldetro.precepts.action_breach_user_avator_success";
    public static final String ACTION_BREACH_USER_SIGN_SUCCESS = "com.meldetro.precepts.action_breach_user_sign_success";
    public static final String ACTION_CHANGE_SEX_SUCCESS = "com.meldetro.precepts.action_change_sex_success";// 修改性别成功
    public static final String ACTION_PUBLISH_THEME_SUCCESS = "com.meldetro.precepts.action_publish_theme_success";// 发布主题成功
    public static final String ACTION_DEAL_REPORT_UNID = "com.meldetro.precepts.action_deal_report_unid";
    public static final String ACTION_EDIT_THEME_SUCCESS = "com.meldetro.precepts.action_edit_theme_success";// 编辑主题成功
    public static final String ACTION_SELECT_CONTACT_SUCCESS = "com.meldetro.precepts.action_select_contact_success";// 选人成功
    public static final String ACTION_PUBLISH_COMMENT_SUCCESS = "com.meldetro.precepts.action_publish_comment_success";
    public static final String ACTION_PUBLISH_VIOLATION_COMMENT_SUCCESS = "com.meldetro.precepts.action_publish_violation_comment_success";
    public static final String ACTION_DELETE_VIOLATION_COMMENT_SUCCESS = "com.meldetro.precepts.action_delete_violation_comment_success";
    public static final String ACTION_DELETE_COMMENT_SUCCESS = "com.meldetro.precepts.action_delete_comment_success";
    public static final String ACTION_PUBLISH_CCOMMENT_SUCCESS = "com.meldetro.precepts.action_publish_ccomment_success";
    public static final String ACTION_DELETE_CCOMMENT_SUCCESS = "com.meldetro.precepts.action_delete_ccomment_success";
    public static final String ACTION_MOVE_CIRCLE_THEME_SUCCESS = "com.meldetro.precepts.action_move_circle_theme_success";
    public static final String ACTION_SET_TOP_THEME_SUCCESS = "com.meldetro.precepts.action_set_top_theme_success";
    public static final String ACTION_SET_HOME_THEME_SUCCESS = "com.meldetro.precepts.action_set_home_theme_success";
    public static final String ACTION_SET_JING_THEME_SUCCESS = "com.meldetro.precepts.action_set_jing_theme_success";
    public static final String ACTION_DELETE_THEME_SUCCESS = "com.meldetro.precepts.action_delete_theme_success";
    public static final String ACTION_READ_APPLY_JING = "com.meldetro.precepts.action_read_apply_jing";
    public static final String ACTION_LOGIN_SEX_CHANGED = "com.meldetro.precepts.action_login_sex_changed";
    public static final String ACTION_SHOW_MY_PROCESS_GOAL_PAGE = "com.meldetro.precepts.action_show_my_process_goal_page";

    public static final String ACTION_COLLECTION_CHANGE = "com.meldetro.precepts.action_collection_change";
    public static final String ACTION_FOLLOW_CHANGED = "com.meldetro.precepts.action_follow_changed";
    /**
     * The value reads action_edit_user_info_success, without the "my" of the field name, so
     * searching for the lowercase field name will not find it.
     */
    public static final String ACTION_EDIT_MY_USER_INFO_SUCCESS = "com.meldetro.precepts.action_edit_user_info_success";
    public static final String ACTION_COMMENT_TOPPING_CHANGE = "com.meldetro.precepts.action_comment_topping_change";
    public static final String ACTION_CHALLENGE_GOAL_CHECK_IN_CHANGE = "com.meldetro.precepts.action_challenge_goal_check_in_change";
    public static final String ACTION_BATCH_ADD_VIOLATION_HANDLE_SUCCESS = "com.meldetro.precepts.action_batch_add_violation_handle_success";
    public static final String ACTION_DISABLE_USER_SUCCESS = "com.meldetro.precepts.action_disable_user_success";
    public static final String ACTION_ENABLE_USER_SUCCESS = "com.meldetro.precepts.action_enable_user_success";
    public static final String ACTION_ADD_VIOLATION_PUNISH_SUCCESS = "com.meldetro.precepts.action_add_violation_punish_success";
    public static final String ACTION_ADD_VIOLATION_REASON_SUCCESS = "com.meldetro.precepts.action_add_violation_reason_success";
    public static final String ACTION_ADD_VIOLATION_HANDLE_SUCCESS = "com.meldetro.precepts.action_add_violation_handle_success";
    public static final String ACTION_MUTE_USER_SUCCESS = "com.meldetro.precepts.action_mute_user_success";
    public static final String ACTION_THEME_LIKE_STATE_CHANGED = "com.meldetro.precepts.action_theme_like_state_changed";
    public static final String ACTION_FOLLOW_THEME_TIP_STATUS_CHANGED = "com.meldetro.precepts.action_follow_theme_tip_status_changed";
    public static final String ACTION_UNABLE_USER_DEVICE_UUID2_SUCCESS = "com.meldetro.precepts.action_unable_user_device_uuid2_success";
    public static final String ACTION_REMOVE_UNABLE_USER_DEVICE_UUID2_SUCCESS = "com.meldetro.precepts.action_remove_unable_user_device_uuid2_success";
    public static final String ACTION_UNHIDE_USER_ALL_THREADS_SUCCESS = "com.meldetro.precepts.action_unhide_user_all_threads_success";
    public static final String ACTION_SEX_VERIFY_SUCCESS = "com.meldetro.precepts.action_sex_verify_success";
    public static final String ACTION_VIOLATION_APPROVE_MISJUDGMENT = "com.meldetro.precepts.action_violation_approve_misjudgment";
    public static final String ACTION_VIOLATION_OPPOSE_MISJUDGMENT = "com.meldetro.precepts.action_violation_oppose_misjudgment";
    public static final String ACTION_VIOLATION_REMOVE_HANDLE = "com.meldetro.precepts.action_violation_remove_handle";
    public static final String ACTION_VIOLATION_VOTE_HAS_RESULT = "com.meldetro.precepts.action_violation_vote_has_result";
    public static final String ACTION_VIOLATION_HANDLE_CHANGE_VOTE = "com.meldetro.precepts.action_violation_handle_change_vote";
    public static final String ACTION_CHECK_IN_CASE_FINISH_SUCCESS = "com.meldetro.precepts.action_check_in_case_finish_success";
    public static final String ACTION_CHECK_IN_CASE_DEL_SUCCESS = "com.meldetro.precepts.action_check_in_case_del_success";
    public static final String ACTION_CHECK_IN_CASE_CHANGE = "com.meldetro.precepts.action_check_in_case_change";
    public static final String ACTION_CLOSED_CIRCLE = "com.meldetro.precepts.action_closed_circle";
    public static final String ACTION_DEL_ACCOUNT_SUCCESS = "com.meldetro.precepts.action_del_account_success";

    /**
     * Extra keys are short bare words with no prefix; a key reaches an entry only by its exact
     * text, so two constants with the same text address the same entry.
     */
    public static final String ACTION_EXTRA_NOTE_ID = "note_id";
    public static final String ACTION_EXTRA_IMAGE_URL = "img_url";
    public static final String ACTION_EXTRA_MOTTO_ID = "motto_id";
    public static final String ACTION_EXTRA_FOLLOW_STATUS = "follow_status";
    public static final String ACTION_EXTRA_ID = "id";
    public static final String ACTION_EXTRA_MONTH = "month";
    public static final String ACTION_EXTRA_YEAR = "year";
    public static final String ACTION_EXTRA_SHOW = "show";
    public static final String ACTION_EXTRA_UID = "uid";
    public static final String ACTION_EXTRA_TID = "tid";
    public static final String ACTION_EXTRA_UNID = "unid";
    public static final String ACTION_EXTRA_MESSAGE = "message";
    public static final String ACTION_EXTRA_CID = "cid";
    public static final String ACTION_EXTRA_BID = "bid";
    /**
     * This constant has the same value "cid" as ACTION_EXTRA_CID, so writing both into one
     * key-value map keeps only the value written last, and reading either returns that value.
     */
    public static final String ACTION_EXTRA_CHAPTER_ID = "cid";
    public static final String ACTION_EXTRA_VCID = "vcid";
    public static final String ACTION_EXTRA_CCID = "ccid";
    public static final String ACTION_EXTRA_GID = "gid";
    public static final String ACTION_EXTRA_CHECKIN_CASE_ID = "cicid";

    /**
     * These four values carry no package prefix, unlike the names around them, so code that
     * selects actions by the com.meldetro.precepts. prefix does not match them.
     */
    public static final String ACTION_OPEN_ZHENGQI_MODE_START = "action_open_zhengqi_mode_start";
    public static final String ACTION_OPEN_ZHENGQI_MODE_END = "action_open_zhengqi_mode_end";
    public static final String ACTION_CLOSE_ZHENGQI_MODE_START = "action_close_zhengqi_mode_start";
    public static final String ACTION_CLOSE_ZHENGQI_MODE_END = "action_close_zhengqi_mode_end";
    public static final String ACTION_EDIT_BOOK_CHAPTER_SUCCESS = "com.meldetro.precepts.action_edit_book_chapter_success";

    /**
     * 数据同步服务
     */
    public static final String ACTION_DATA_SYNC_PROGRESS_CHANGE = "com.meldetro.precepts.action_data_sync_progress_change";
    /**
     * The progress, state and failure names are three distinct strings; comparing against one
     * never matches another, so each must be checked separately.
     */
    public static final String ACTION_DATA_SYNC_STATE_CHANGE = "com.meldetro.precepts.action_data_sync_state_change";
    public static final String ACTION_DATA_SYNC_STATE_FAILURE = "com.meldetro.precepts.action_data_sync_state_failure";

    /**
     * APP服务器配置
     */
    public static final String ACTION_SERVER_CONFIG_UPDATE = "com.meldetro.precepts.action_server_config_update";

    /**
     * 正气值
     */
    public static final String ACTION_ZHENGQI_VALUE_UPDATE = "com.meldetro.precepts.zhengqi_value_update";

    /**
     * 书籍目录更新提示
     */
    public static final String ACTION_BOOK_CATALOG_UPDATE = "com.meldetro.precepts.action_book_catalog_update";
    /**
     * 书籍新章节更新成功
     */
    public static final String ACTION_BOOK_CHAPTER_UPDATE_SUCCESS = "com.meldetro.precepts.action_book_chapter_update_success";
    /**
     * 书籍新章节更新失败
     */
    public static final String ACTION_BOOK_CHAPTER_UPDATE_FAIL = "com.meldetro.precepts.action_book_chapter_update_fail";
    /**
     * 书籍新章节为空
     */
    public static final String ACTION_BOOK_CHAPTER_UPDATE_NO_FOUND = "com.meldetro.precepts.action_book_chapter_update_no_found";
    /**
     * 书籍图片等资源加载成功
     */
    public static final String ACTION_BOOK_IMAGE_LOAD_SUCCESS = "com.meldetro.precepts.action_book_image_load_success";

    /**
     * This group and the two blocks after it use the prefix com.zhengqi.slimver instead of
     * com.meldetro.precepts, so they share no prefix with the other action names, and only exact
     * equality ties each one to its users.
     */
    public static final String ACTION_MOTTO_LIKE_CHANGE = "com.zhengqi.slimver.action_motto_like_change";
    public static final String ACTION_MOTTO_FAVORITE_CHANGE = "com.zhengqi.slimver.action_motto_favorite_change";
    public static final String ACTION_ENTER_ONLY_BROWSE_MODE = "com.zhengqi.slimver.action_enter_only_browse_mode";

    public static final String ACTION_AD_REVIEW_SHOWABLE = "com.zhengqi.slimver.action_ad_review_showable";
    public static final String ACTION_AGREE_USER_POLICY = "com.zhengqi.slimver.action_agree_user_policy";

    public static final String ACTION_MOTTO_CHANGE = "com.zhengqi.slimver.action_motto_change";

    public static final String ACTION_NOTE_CHANGE = "com.meldetro.precepts.action_note_change";
    public static final String ACTION_NOTE_DELETE = "com.meldetro.precepts.action_note_delete";
    /**
     * Unlike most names here, the value has no action_ segment after the package prefix; the two
     * custom-checked names below are built the same way.
     */
    public static final String ACTION_RECORD_CHANGE = "com.meldetro.precepts.record_change";

    /**
     * Key paired with the int codes just below. Its value is the field name itself in upper case,
     * unlike the lowercase words used by the other extra keys.
     */
    public static final String ACTION_RECORD_CHANGE_FROM = "ACTION_RECORD_CHANGE_FROM";
    /**
     * The three source codes are 0, 1 and 2. Since 0 is also Java's default for an int field that
     * was never set, a reader that falls back to 0 for a missing value cannot tell this code apart
     * from no value at all.
     */
    public static final int ACTION_RECORD_CHANGE_FROM_OTHER = 0;
    public static final int ACTION_RECORD_CHANGE_FROM_REOCRD = 1;
    public static final int ACTION_RECORD_CHANGE_FROM_LOAD = 2;

    /**
     * The expand variant differs from this name only by the inserted expand_ segment, so a plain
     * equality check separates them while a prefix or contains check on record_ would match both.
     */
    public static final String ACTION_RECORD_CUSTOM_CHECKED_CHANGE = "com.meldetro.precepts.record_custom_checked_change";
    public static final String ACTION_RECORD_EXPAND_CUSTOM_CHECKED_CHANGE = "com.meldetro.precepts.record_expand_custom_checked_change";
    /**
     * These four note names are distinct strings; ACTION_RECORD_NOTIFY_REFRESH_NOTE and
     * ACTION_RECORD_NOTE_REFRESH use the same words in a different order, so a check for one never
     * matches the other.
     */
    public static final String ACTION_RECORD_NOTE_FAILURE = "com.meldetro.precepts.action_record_note_failure";
    public static final String ACTION_RECORD_NOTE_CHANGE = "com.meldetro.precepts.action_record_note_change";
    public static final String ACTION_RECORD_NOTIFY_REFRESH_NOTE = "com.meldetro.precepts.action_record_notify_refresh_note";
    public static final String ACTION_RECORD_NOTE_REFRESH = "com.meldetro.precepts.action_record_note_refresh";
}
