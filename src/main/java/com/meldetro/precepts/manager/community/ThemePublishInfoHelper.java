/*
 * Fills an Http.Request with form parameters for publishing a new thread or for editing an
 * existing one. Both paths serialize the content list to a JSON array with fastjson. They add most
 * optional fields only when non-empty, and repeat the array-style keys "images[]" and "at_uids[]"
 * once per element. Both finish with a "level" value that getThemeLevel derives from the content
 * entries. Publishing also sends the group id, an optional collection id and the home flag, while
 * editing sends the thread id and an optional reason instead.
 */
package com.meldetro.precepts.manager.community;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.request.Http;

import java.util.List;

public class ThemePublishInfoHelper {
    private static String CID = "collection_id";
    private static String GID = "gid";
    private static String GNAME = "gname";
    private static String UNID = "unid";
    private static String TITLE = "title";
    private static String CONTENT = "content";
    private static String CTIME = "ctime";
    private static String SUB_CONTENT = "sub_content";
    private static String IMAGES = "images[]";
    private static String FROM = "from";
    private static String LINKS_JSON = "links";
    private static String REASON = "reason";
    private static String TID = "tid";
    private static String AT_UIDS = "at_uids[]";
    private static String HOME = "home";
    private static String LEVEL = "level";

    /**
     * 发布主题时使用
     */
    public static void addRequestParams(Http.Request request, int gid, int cid, String title, List<String> contentList, String subContent,
                                        String from, String[] imageList, String linksJson, String[] uids
    ) {
        // Delegates with home set to false, so requests built through this overload always carry
        // "home" = "0".
        addRequestParams(request, gid, cid, title, contentList, subContent,
                from, imageList, linksJson, uids, false);
    }

    /**
     * 发布主题时使用
     */
    public static void addRequestParams(Http.Request request, int gid, int cid, String title, List<String> contentList, String subContent,
                                        String from, String[] imageList, String linksJson, String[] uids, boolean home) {
        // contentList must not be null: getThemeLevel iterates it at the end of this method, so a
        // null list fails there after the other parameters were already added.
        String contentStr = JSON.toJSONString(contentList);
        request.add(CONTENT, contentStr);
        request.add(GID, String.valueOf(gid));
        // collection_id is sent only for a positive cid; zero or a negative value means the
        // request carries no collection.
        if (cid > 0) {
            request.add(CID, String.valueOf(cid));
        }
        if (!TextUtils.isEmpty(title)) {
            request.add(TITLE, title);
        }
        // Unlike title, from and links, sub_content is added even when it is empty or null.
        request.add(SUB_CONTENT, subContent);
        if (!TextUtils.isEmpty(from)) {
            request.add(FROM, from);
        }
        if (!TextUtils.isEmpty(linksJson)) {
            request.add(LINKS_JSON, linksJson);
        }
        // Each image becomes its own "images[]" entry in array order; a null array adds none and
        // an empty one adds none either.
        if(imageList != null){
            for (String img : imageList) {
                request.add(IMAGES, img);
            }
        }
        if (uids != null) {
            for (String uid : uids) {
                request.add(AT_UIDS, uid);
            }
        }
        // The boolean is sent as the string "1" or "0".
        request.add(HOME, home ? "1" : "0");
        int level = getThemeLevel(contentList);
        request.add(LEVEL, level + "");
    }

    /**
     * 帖子编辑时使用
     */
    public static void addRequestParamsForEdit(Http.Request request, int tid,
        String title, List<String> contentList, String subContent,
        String linksJson, String from,
        String[] imageList, String[] uidList, String reason
    ) {
        // Editing identifies the thread by tid and sends no gid, collection id or home flag.
        request.add(TID, "" + tid);
        String contentStr = JSON.toJSONString(contentList);
        request.add(CONTENT, contentStr);

        if (!TextUtils.isEmpty(linksJson)) {
            request.add(LINKS_JSON, linksJson);
        }

        // reason exists only on the edit path and is omitted when empty.
        if (!TextUtils.isEmpty(reason)) {
            request.add(REASON, reason);
        }

        if (!TextUtils.isEmpty(title)) {
            request.add(TITLE, title);
        }
        request.add(SUB_CONTENT, subContent);
        if (!TextUtils.isEmpty(from)) {
            request.add(FROM, from);
        }
        if(imageList != null) {
            for (String img : imageList) {
                request.add(IMAGES, img);
            }
        }
        if (uidList != null) {
            for (String uid : uidList) {
                request.add(AT_UIDS, uid);
            }
        }
        int level = getThemeLevel(contentList);
        request.add(LEVEL, level + "");
    }

    /**
     * Scans the entries in order and returns as soon as a rule fires, so the position of an entry
     * decides which level wins. A video entry recognised by isBVideo returns LEVEL_B_VIDEO at
     * once. The 51st image of any kind, or the 6th GIF image, returns LEVEL_MANY_IMG. For example,
     * 10 images of which 5 are GIFs stay LEVEL_NORMAL, and a 6th GIF switches the result. If a
     * video comes after the 51st image, the image rule has already returned.
     */
    private static int getThemeLevel(List<String> contentList) {
        int countOfImg = 0;
        int countOfGif = 0;
        for (String info : contentList) {
            if (ForumThreadContentHelp.isBVideo(info)) {
                return ThemeManager.LEVEL_B_VIDEO;
            }
            if (ForumThreadContentHelp.isImg(info)){
                if (++countOfImg > 50) {
                    return ThemeManager.LEVEL_MANY_IMG;
                }
                // GIFs are detected by the substring ".gif" or ".GIF" anywhere in the entry, so a
                // mixed case such as ".Gif" is not counted. Only entries that isImg accepts are
                // checked, and every GIF also counts toward the 50-image limit.
                if (info.contains(".gif") || info.contains(".GIF")) {
                    if (++countOfGif > 5) {
                        return ThemeManager.LEVEL_MANY_IMG;
                    }
                }
            }
        }
        return ThemeManager.LEVEL_NORMAL;
    }

}
