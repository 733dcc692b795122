/*
 * Fills an Http request with the form fields for publishing a comment. The constructor adds tid,
 * the tid_type string for the target kind and the content. The add methods then append optional
 * images, mentioned uids, sub-content, links JSON and sign-in JSON. The fields marked with [] can
 * be added several times to send several values. getHttpRequest returns the same request for the
 * caller to send.
 */
package com.meldetro.precepts.manager.community;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.helper.request.Http;

public class CommentPublishInfo {
    private static String TID_TYPE = "tid_type";
    public static String TID_TYPE_THEME = "thread";
    public static String TID_TYPE_BOOK = "book";
    public static String TID_TYPE_MUSIC = "music";
    public static String TID_TYPE_CHECKINLOG = "checkinlog";
    public static String TID_TYPE_MOTTO = "motto";
    private static String Tid = "tid";

    private static String CONTENT = "content";
    private static String IMAGES = "images[]";
    private static String SUB_CONTENT = "sub_content";
    private static String AT_UIDS = "at_uids[]";
    private static String LINKS_JSON = "links";
    private static String SIGNIN_JSON = "signin";
    private final Http.Request request;

    /**
     * An unknown tidType code adds no tid_type field, unlike getCommentListUrl, which falls back
     * to thread.
     */
    public CommentPublishInfo(Http.Request request, @CommentManager.Type int tidType, int tid, String content) {
        this.request = request;

        request.add(Tid, String.valueOf(tid));
        if (tidType == CommentManager.THEME) {
            request.add(TID_TYPE, TID_TYPE_THEME);
        } else if (tidType == CommentManager.BOOK) {
            request.add(TID_TYPE, TID_TYPE_BOOK);
        } else if (tidType == CommentManager.MUSIC) {
            request.add(TID_TYPE, TID_TYPE_MUSIC);
        } else if (tidType == CommentManager.CHECK_IN) {
            request.add(TID_TYPE, TID_TYPE_CHECKINLOG);
        } else if (tidType == CommentManager.MOTTO) {
            request.add(TID_TYPE, TID_TYPE_MOTTO);
        }

        request.add(CONTENT, content);
    }

    public void addImage(String url) {
        request.add(IMAGES, url);
    }

    /**
     * Null or empty uids are skipped, so no blank entries are sent.
     */
    public void addUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        request.add(AT_UIDS, uid);
    }

    public void addSubContent(String subContent) {
        request.add(SUB_CONTENT, subContent);
    }

    public void addLinksJson(String linksJson) {
        request.add(LINKS_JSON, linksJson);
    }

    /**
     * If serialization throws, the stack trace is printed and the field is omitted. A null or
     * empty JSON string also adds nothing.
     */
    public void addSignInJson(SignInInfo mSignInInfo) {
        String signinJson = null;
        try {
            signinJson = JSON.toJSONString(mSignInInfo);
        }catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(signinJson)) {
            return;
        }

        request.add(SIGNIN_JSON, signinJson);
    }

    public Http.Request getHttpRequest() {
        return request;
    }
}
