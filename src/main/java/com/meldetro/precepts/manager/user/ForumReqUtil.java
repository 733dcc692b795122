/*
 * Issues user-profile lookups and content reports against the community backend. The two lookups
 * differ in key (numeric unid or string uid) and request method, and both turn every failure into
 * a null passed to IUserShowInfoQueryCallBack. The report methods are thin wrappers that each pick
 * a fid_type string and hand everything to the private report method, which builds one POST and
 * turns its result into a toast plus a ReportCB call.
 */
package com.meldetro.precepts.manager.user;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;

public class ForumReqUtil {

    private static final String TAG = "ForumReqUtil";

    /**
     * cb must be non-null, since every outcome calls it, once per response.
     */
    public static void queryUserInfo(Context context, final IUserShowInfoQueryCallBack cb, int unid) {
        Http.url("https://apio.backend.example/user/userShowInfo?")
                .add("unid", unid)
                .enqueue(new Http.CallBack() {
                    @Override
                    public void onResult(ReqResult result) {
                        if (!result.isSuccess()) {
                            cb.onUserShowInfoQuery(null);
                            return;
                        }
                        // An empty body is treated as a failure before parsing is tried.
                        if (TextUtils.isEmpty(result.data)) {
                            cb.onUserShowInfoQuery(null);
                            return;
                        }
                        UserShowInfo info = null;
                        try {
                            info = JSON.parseObject(result.data, UserShowInfo.class);
                        } catch(Exception ignore) {
                        }

                        // An id of 0, the int default when the field is absent, is taken as no
                        // such user.
                        if (info == null || info.id == 0) {
                            cb.onUserShowInfoQuery(null);
                        } else {
                            cb.onUserShowInfoQuery(info);
                        }
                    }
                });
    }

    /**
     * Same outcome rules as queryUserInfo but sent as POST keyed by uid; an empty body reaches the
     * parser and still ends as null through the parse or id check.
     */
    public static void queryUserInfoByUID(Context context, final IUserShowInfoQueryCallBack cb, String uid) {
        Http.url("https://apio.backend.example/user/userShowInfoU?")
                .setMethod(Http.POST)
                .add("uid", uid)
                .enqueue(result -> {
                    if (!result.isSuccess()) {
                        cb.onUserShowInfoQuery(null);
                        return;
                    }
                    UserShowInfo info = null;
                    try {
                        info = JSON.parseObject(result.data, UserShowInfo.class);
                    } catch (Exception ignore) {
                    }
                    if (info == null || info.id == 0) {
                        cb.onUserShowInfoQuery(null);
                    } else {
                        cb.onUserShowInfoQuery(info);
                    }
                });
    }

    /**
     * Form keys for the report request; fid carries the reported item's id, or the uid for user
     * reports.
     */
    private static final String PARAM_FID = "fid"; // 记录fid
    private static final String PARAM_FID_TYPE = "fid_type"; // 记录类型
    private static final String PARAM_FROM = "from";
    private static final String PARAM_IMAGES = "images[]";
    private static final String PARAM_REASON = "reason";

    /**
     * Values for fid_type, one per public report method.
     */
    private static final String PARAM_FID_TYPE_THREAD = "thread";
    private static final String PARAM_FID_TYPE_COMMENT = "comment";
    private static final String PARAM_FID_TYPE_CCOMMENT = "ccomment";
    private static final String PARAM_FID_TYPE_USER = "user";
    private static final String PARAM_FID_TYPE_CHECK_IN_CASE = "checkincase";
    private static final String PARAM_FID_TYPE_CHECK_IN_LOG = "checkinlog";
    private static final String PARAM_FID_TYPE_MOTTO = "motto";

    public interface ReportCB {
        void onReportSuccess();
        void onReportFail();
    }

    /**
     * fromIM adds from=im; images may be null or empty, otherwise each path is added under the
     * same images[] key, one repeated parameter per image.
     */
    private static void report(String fid, String fidType, boolean fromIM, String reason, String[] images, ReportCB cb) {
        Http.Request request = Http.url(UrlConstants.getCommunityReport()).setMethod(Http.POST);
        request.add(PARAM_FID, fid);
        request.add(PARAM_FID_TYPE, fidType);

        request.add(PARAM_REASON, reason);
        if (fromIM) {
            request.add(PARAM_FROM, "im");
        }

        if (images != null && images.length > 0) {
            for (String path : images) {
                request.add(PARAM_IMAGES, path);
            }
        }

        request.enqueue(result -> {
            if (result.isSuccess()) {
                // The toast and the success callback share one try block, so an exception from
                // either is printed instead of escaping the handler; a throwing toast also skips
                // the callback.
                try {
                    ToastHelper.showToast("举报成功");
                    if (cb != null) {
                        cb.onReportSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Failures show no toast; only the callback hears of them.
                if (cb != null) {
                    cb.onReportFail();
                }
            }
        });
    }

    public static void reportTheme(String fid, String reason, String[] images, ReportCB cb) {
        report(fid, PARAM_FID_TYPE_THREAD, false, reason, images, cb);
    }

    public static void reportComment(String fid, String reason, String[] images, ReportCB cb) {
        report(fid, PARAM_FID_TYPE_COMMENT, false, reason, images, cb);
    }

    public static void reportCComment(String fid, String reason, String[] images, ReportCB cb) {
        report(fid, PARAM_FID_TYPE_CCOMMENT, false, reason, images, cb);
    }

    /**
     * The only report type that can mark its origin as IM; every other wrapper passes false.
     */
    public static void reportUser(String uid, boolean fromIM, String reason, String[] images, ReportCB cb) {
        report(uid, PARAM_FID_TYPE_USER, fromIM, reason, images, cb);
    }

    public static void reportCheckInCase(String fid, String reason, String[] images, ReportCB cb) {
        report(fid, PARAM_FID_TYPE_CHECK_IN_CASE, false, reason, images, cb);
    }

    public static void reportCheckInLog(String fid, String reason, String[] images, ReportCB cb) {
        report(fid, PARAM_FID_TYPE_CHECK_IN_LOG, false, reason, images, cb);
    }

    public static void reportMotto(String fid, String reason, String[] images, ReportCB cb) {
        report(fid, PARAM_FID_TYPE_MOTTO, false, reason, images, cb);
    }

    public interface IUserShowInfoQueryCallBack {
        void onUserShowInfoQuery(UserShowInfo info);
    }
}
