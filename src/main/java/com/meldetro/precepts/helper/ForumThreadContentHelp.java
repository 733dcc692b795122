/*
 * Encodes forum post content items as strings that start with a bracketed type tag, and decodes
 * them again. The is* checks classify an item by its prefix, getContent strips the tag, and the
 * add*Tag methods add the tag only when it is missing. The video helpers convert the tag-free
 * remainder to and from JSON with fastjson. getTextContent combines these to collect the text
 * items of a thread.
 */
package com.meldetro.precepts.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.widget.BVideoCard;
import com.meldetro.precepts.video.VideoInfo;

public class ForumThreadContentHelp {

    /**
     * Tags sit at the very start of a content string. No tag is a prefix of another, so the order
     * of the checks in getContent does not matter.
     */
    private static final String TAG_IMG           = "[img]";
    private static final String TAG_TEXT          = "[txt]";
    private static final String TAG_VIDEO         = "[video]";

    private static final String TAG_B_VIDEO     = "[b_video]";
    private static final String TAG_WEB_URL     = "[web_url]";
    private static final String TAG_WEB_HTML        = "[web_html]";

    /**
     * 是否是图片内容
     */
    public static boolean isImg(String content) {
        // Like the other prefix checks, this throws NullPointerException on null content. Only
        // getContent accepts null.
        return content.startsWith(TAG_IMG);
    }

    /**
     * 是否是文本内容
     */
    public static boolean isText(String content) {
        // A string without an opening bracket counts as text even without a tag. A string with a
        // bracket elsewhere, such as "see [1]", is text only if it starts with the text tag.
        if (!content.contains("[")) {// 不含tag时视为文本
            return true;
        }
        return content.startsWith(TAG_TEXT);
    }

    /**
     * 是否是视频内容
     */
    public static boolean isVideo(String content) {
        return content.startsWith(TAG_VIDEO);
    }

    /**
     * 是否是b站视频内容
     */
    public static boolean isBVideo(String content) {
        return content.startsWith(TAG_B_VIDEO);
    }

    /**
     * 是否是网页链接内容
     */
    public static boolean isWebUrl(String content) {
        return content.startsWith(TAG_WEB_URL);
    }

    /**
     * 是否是直接显示html内容
     */
    public static boolean isWebHtml(String content) {
        return content.startsWith(TAG_WEB_HTML);
    }

    /**
     * 去除内容中的tag
     */
    public static String getContent(String content) {
        // Null or empty content yields an empty string rather than null.
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        if (content.startsWith(TAG_IMG)) {
            return content.substring(TAG_IMG.length());
        } else  if (content.startsWith(TAG_TEXT)) {
            return content.substring(TAG_TEXT.length());
        } else  if (content.startsWith(TAG_VIDEO)) {
            return content.substring(TAG_VIDEO.length());
        } else if (content.startsWith(TAG_B_VIDEO)) {
            return content.substring(TAG_B_VIDEO.length());
        } else if (content.startsWith(TAG_WEB_URL)) {
            return content.substring(TAG_WEB_URL.length());
        } else if (content.startsWith(TAG_WEB_HTML)) {
            return content.substring(TAG_WEB_HTML.length());
        }

        // Untagged content, or content with an unrecognized tag, is returned unchanged. Only one
        // leading tag is removed.
        return content;
    }

    /**
     * 解析视频内容
     * @param videoContent content去掉tag的剩余部分
     */
    public static VideoInfo parseVideoContent(String videoContent) {
        VideoInfo info = null;
        try {
            // Malformed input makes fastjson throw. The stack trace is printed and null is
            // returned.
            info = JSON.parseObject(videoContent, VideoInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String getVideoContent(VideoInfo videoInfo) {
        // Produces the JSON that parseVideoContent reads back. The caller still adds the prefix
        // with addVideoTag.
        return JSON.toJSONString(videoInfo);
    }

    /**
     * 解析b站视频内容，失败时返回null
     * @param videoContent content去掉tag的剩余部分
     */
    public static BVideoCard.BVideoInfo parseBVideoContent(String videoContent) {
        BVideoCard.BVideoInfo info = null;
        try {
            // Same as parseVideoContent, except that failures are dropped without printing
            // anything.
            info = JSON.parseObject(videoContent, BVideoCard.BVideoInfo.class);
        } catch (Exception e) {
        }
        return info;
    }

    public static String getBVideoContent(BVideoCard.BVideoInfo videoInfo) {
        return JSON.toJSONString(videoInfo);
    }

    /**
     * 为图片内容加上tag
     */
    public static String addImgTag(String content) {
        // Adding the tag only when it is absent makes every add*Tag method idempotent: calling it
        // twice still yields a single tag.
        if (content.startsWith(TAG_IMG)) {
            return content;
        }
        return TAG_IMG + content;
    }

    /**
     * 为文本内容加上tag
     */
    public static String addTextTag(String content) {
        if (content.startsWith(TAG_TEXT)) {
            return content;
        }
        return TAG_TEXT + content;
    }

    /**
     * 为视频内容加上tag
     */
    public static String addVideoTag(String content) {
        if (content.startsWith(TAG_VIDEO)) {
            return content;
        }
        return TAG_VIDEO + content;
    }

    /**
     * 为b站视频内容加上tag
     */
    public static String addBVideoTag(String content) {
        if (content.startsWith(TAG_B_VIDEO)) {
            return content;
        }
        return TAG_B_VIDEO + content;
    }

    /**
     * 为内容加上网页链接内容
     */
    public static String addWebUrlTag(String content) {
        if (content.startsWith(TAG_WEB_URL)) {
            return content;
        }
        return TAG_WEB_URL + content;
    }

    /**
     * 为内容加上直接显示html内容
     */
    public static String addWebHtmlTag(String content) {
        if (content.startsWith(TAG_WEB_HTML)) {
            return content;
        }
        return TAG_WEB_HTML + content;
    }

    public static String getTextContent(ThemeListInfo.ThemeInfo item) {
        // A thread with no content list gives an empty string. A null element in the list would
        // throw in isText.
        if (item.content == null) {
            return "";
        }

        StringBuffer buff = new StringBuffer();

        // Joins the tag-free text of every text item with newlines and skips all other types.
        // Example: the items "[txt]a", "[img]p" and "b" give "a\nb".
        for(String content : item.content) {
            if (!ForumThreadContentHelp.isText(content)) {
                continue;
            }
            if (buff.length() > 0) {
                buff.append("\n");
            }
            buff.append(ForumThreadContentHelp.getContent(content));
        }

        return buff.toString();
    }
}
