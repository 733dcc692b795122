/*
 * Turns a picture URL into a sized variant by appending a path suffix chosen by the picture type,
 * but only for URLs that contain one of the two picture host markers.
 */
package com.meldetro.precepts.helper;

public class GetPicHelper {

    public static final int PIC_TYPE_AVATAR = 1;
    public static final int PIC_TYPE_BIG_AVATAR = 2;
    public static final int PIC_TYPE_THEME_LIST_3_PIC = 3;
    public static final int PIC_TYPE_THEME_LIST_1_PIC = 4;
    public static final int PIC_TYPE_THEME_DETAIL = 5;
    public static final int PIC_TYPE_ORIGINAL = 6;

    public static String getPicUrlByType(int type, String picUrl) {
        // URLs containing neither marker come back untouched for every type. A null picUrl throws
        // NullPointerException.
        if (!picUrl.contains("forum.content.pictures.example")
                && !picUrl.contains("user.content.pictures.example")) {
            return picUrl;
        }

        // Because the result starts as picUrl, the original type and any unlisted type return the
        // URL unchanged.
        String retPicUrl = picUrl;
        switch (type) {
            case PIC_TYPE_AVATAR:
                retPicUrl = picUrl + "/avatar";
                break;
            case PIC_TYPE_BIG_AVATAR:
                retPicUrl = picUrl + "/big_avatar";
                break;
            case PIC_TYPE_THEME_LIST_1_PIC:
                retPicUrl = picUrl + "/theme_list_1_pic";
                break;
            case PIC_TYPE_THEME_LIST_3_PIC:
                retPicUrl = picUrl + "/theme_list_3_pic";
                break;
            case PIC_TYPE_THEME_DETAIL:
                // Detail pictures ending in .gif keep the plain URL without the detail suffix.
                if (!picUrl.endsWith(".gif")) {
                    retPicUrl = picUrl + "/theme_detail";
                }
                break;
            case PIC_TYPE_ORIGINAL:

                break;
        }

        return retPicUrl;
    }
}
