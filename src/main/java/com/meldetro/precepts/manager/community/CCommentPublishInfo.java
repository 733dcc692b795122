/*
 * Adds the form fields for publishing a reply to a comment onto an Http.Request. Parent cid and
 * content are always sent, target user and target reply only when non-zero, and sub content and
 * links JSON only when non-empty. Each element of the mention and image arrays becomes its own
 * repeated at_uids[] or images[] field.
 */
package com.meldetro.precepts.manager.community;

import android.text.TextUtils;

import com.meldetro.precepts.helper.request.Http;

public class CCommentPublishInfo {
    private static String GID         = "tid";
    private static String BID         = "tid";
    private static String MID         = "tid";
    private static String TID         = "tid";
    private static String CID            = "cid";
    private static String TO_UNID        = "to_unid";
    private static String TO_CCID        = "to_ccid";
    private static String CONTENT        = "content";
    private static String SUB_CONTENT    = "sub_content";
    private static String AT_UIDS        = "at_uids[]";
    private static String IMAGES         = "images[]";
    private static String LINKS_JSON     = "links";

    /**
     * A null array adds nothing, and an empty array adds nothing either. Content is added with no
     * check on its value.
     */
    public static void addMediaRequestParams(Http.Request request, int cid, int toUnid, int toCcid,
                                             String content, String subContent, String linksJson, String[] at_uids, String[] images) {
        request.add(CID, cid + "");
        if (toUnid != 0) {
            request.add(TO_UNID, toUnid + "");
        }
        if (toCcid != 0) {
            request.add(TO_CCID, toCcid + "");
        }
        request.add(CONTENT, content);
        if (!TextUtils.isEmpty(subContent)) {
            request.add(SUB_CONTENT, subContent);
        }
        if (!TextUtils.isEmpty(linksJson)) {
            request.add(LINKS_JSON, linksJson);
        }

        if (at_uids != null) {
            for (String at_uid : at_uids) {
                request.add(AT_UIDS, at_uid);
            }
        }
        if (images != null) {
            for (String image : images) {
                request.add(IMAGES, image);
            }
        }
    }

}
