/*
 * Combines mention handling from NoticeTextUtil with link handling from LinksTextUtil. Each method
 * first turns the content and its at-user list into an Editable, then passes that Editable and the
 * link list to a LinksTextUtil method.
 */
package com.meldetro.precepts.links;

import android.text.Editable;

import com.meldetro.precepts.notice.AtUserInfo;
import com.meldetro.precepts.notice.NoticeTextUtil;

import java.util.List;

public class SpanTextUtil {

    /**
     * 将点评内容展示转换为标记文本
     */
    public static Editable text2Mark(String content, List<AtUserInfo> atList,
                                         List<LinksData> linkList) {
        Editable editable = NoticeTextUtil.text2Mark(content, atList);
        return LinksTextUtil.markLinks(editable, linkList);
    }

    /**
     * 将新版点评内容转换为可编辑文本
     */
    public static Editable text2Editable(String content, List<AtUserInfo> atList,
                                         List<LinksData> linkList) {
        Editable editable = NoticeTextUtil.text2Editable(content, atList);
        return LinksTextUtil.replaceLinks(editable, linkList);
    }

    /**
     * 将新版点评内容转换为可点击文本
     */
    public static Editable text2Clickable(String content, List<AtUserInfo> atList,
                                          List<LinksData> linkList) {
        // Unlike text2Editable, mentions are built from the contact-list form of atList with
        // TYPE_UID_CLICK. Links still go through replaceLinks and become clickable spans.
        return LinksTextUtil.replaceLinks(
                NoticeTextUtil.text2Editable(content, NoticeTextUtil.getContactList(atList), NoticeTextUtil.TYPE_UID_CLICK), linkList);
    }

}
