/*
 * Static helpers that read an editor ViewGroup whose children are NoticeEditText text blocks and
 * SelectedImageView images, in display order. prepareContent fills a CheckInLogEditor for
 * publishing, and getDraft builds a Draft that saveDraft and savePreviewDraft cache. Both walk the
 * children once, wrap each block in a ForumThreadContentHelp text or image tag, and pass the
 * collected contacts and links through the distinct helpers; children of any other type are
 * skipped.
 */
package com.meldetro.precepts.checkin;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldetro.precepts.checkin.bean.CheckInLogEditor;
import com.meldetro.precepts.checkin.bean.CheckInLogEditor.Draft;
import com.meldetro.precepts.checkin.bean.CheckInLogEditor.PreviewDraft;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.links.LinksTextUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.notice.NoticeTextUtil;
import com.meldetro.precepts.ui.widget.SelectedImageView;

import java.util.ArrayList;
import java.util.List;

public class LogDataUtil {
    private static final int MAX_SUB_CONTENT_LENGTH = 100;
    private static final int MIN_TEXT_CONTENT_LENGTH = 2;

    /**
     * Checks only for null; any non-null group counts as valid.
     */
    public static boolean checkContentValid(ViewGroup viewGroup) {
        if (viewGroup == null) return false;

        return true;
    }

    /**
     * Builds a summary of at most 100 chars plus "...". For a 150-char text with its last "@" at
     * index 90 in the first 100 chars, 90 is not below 84, so the result is the first 90 chars
     * plus "..."; an "@" at index 50 keeps all 100 chars.
     */
    private static String getSubContent(String content) {
        if (TextUtils.isEmpty(content)) return "";
        if (content.length() <= MAX_SUB_CONTENT_LENGTH) return content;
        String substring = content.substring(0, MAX_SUB_CONTENT_LENGTH);
        if (!substring.contains("@")) return substring + "...";
        int lastAtIndex = substring.lastIndexOf("@");
        if (lastAtIndex < MAX_SUB_CONTENT_LENGTH - 16) return substring + "...";
        return substring.substring(0, lastAtIndex) + "...";
    }

    /**
     * Returns true at the first NoticeEditText with non-empty text, or at any SelectedImageView,
     * even one without a selected image.
     */
    public static boolean hasContent(ViewGroup viewGroup) {
        if (viewGroup == null) return false;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof NoticeEditText) {
                EditText editText = (EditText) child;
                if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString()))
                    return true;
            } else if (child instanceof SelectedImageView) return true;
        }
        return false;
    }

    /**
     * Joins the text blocks with no separator, unlike the summary in prepareContent, which uses
     * newlines.
     */
    public static String getAllTextContent(ViewGroup viewGroup) {
        if (viewGroup == null) return "";

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof NoticeEditText && ((EditText) child).getText() != null)
                stringBuilder.append(((EditText) child).getText().toString());
        }

        return stringBuilder.toString();
    }

    /**
     * Builds the tagged content list in child order, a summary from the visible text, the list of
     * large images, and the deduplicated contacts and links, then stores all of them on editor.
     */
    public static void prepareContent(ViewGroup viewGroup, CheckInLogEditor editor) {
        if (editor == null || viewGroup == null) return;
        StringBuilder allTextContent = new StringBuilder();
        List<String> contentList = new ArrayList<>();
        List<String> imageList = new ArrayList<>();
        List<ContactInfo> contactList = new ArrayList<>();
        List<LinksData> linkList = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);

            if (child instanceof NoticeEditText) {
                NoticeEditText noticeEditText = (NoticeEditText) child;
                String uidContent = noticeEditText.getUidText();
                // A block with empty uid text is skipped entirely, so its visible text is also
                // left out of the summary.
                if (TextUtils.isEmpty(uidContent)) continue;
                // The summary uses the displayed text, while the content list uses the uid form.
                String originContent = "";
                if (noticeEditText.getText() != null)
                    originContent = noticeEditText.getText().toString();
                contentList.add(ForumThreadContentHelp.addTextTag(uidContent));
                if (allTextContent.length() > 0)
                    allTextContent.append("\n");
                allTextContent.append(originContent);
                contactList.addAll(noticeEditText.getContactList());
                linkList.addAll(noticeEditText.getLinksList());
            } else if (child instanceof SelectedImageView) {
                SelectedImg selectedImg = ((SelectedImageView) child).getSelectedImg();
                if (selectedImg == null) continue;
                String zqUrl = selectedImg.getZqUrl();
                // Images without a getZqUrl value are left out of the published content, unlike in
                // getDraft.
                if (TextUtils.isEmpty(zqUrl)) continue;
                // Only images larger than 150 on both sides go into imageList, but every image
                // with a URL is placed in contentList.
                if (selectedImg.getHeight() > 150 && selectedImg.getWidth() > 150)
                    imageList.add(zqUrl);
                contentList.add(ForumThreadContentHelp.addImgTag(zqUrl));
            }
        }

        editor.setContentList(contentList);
        editor.setSubContent(getSubContent(allTextContent.toString()));
        editor.setImageList(imageList);
        editor.setContactList(NoticeTextUtil.distinctContacts(contactList));
        editor.setLinkList(LinksTextUtil.distinctLinks(linkList));
    }

    /**
     * The toast appears only when cache() returns true and showToast is set.
     */
    public static void saveDraft(ViewGroup viewGroup, boolean showToast) {
        if (viewGroup == null) return;
        if (getDraft(viewGroup).cache())
            if (showToast) ToastHelper.showToast("已保存草稿");
    }

    public static void savePreviewDraft(ViewGroup viewGroup) {
        if (viewGroup == null) return;
        Draft draft = getDraft(viewGroup);
        // The preview draft wraps the same Draft that saveDraft would cache.
        PreviewDraft previewDraft = new PreviewDraft(draft);
        previewDraft.cache();
    }

    private static Draft getDraft(ViewGroup viewGroup) {
        // A null group gives an empty Draft.
        if (viewGroup == null) return new Draft();
        List<String> contentList = new ArrayList<>();
        List<ContactInfo> contactList = new ArrayList<>();
        List<LinksData> linkList = new ArrayList<>();

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof NoticeEditText) {
                NoticeEditText noticeEditText = (NoticeEditText) child;
                String uidContent = noticeEditText.getUidText();
                if (TextUtils.isEmpty(uidContent)) continue;
                contentList.add(ForumThreadContentHelp.addTextTag(uidContent));
                contactList.addAll(noticeEditText.getContactList());
                linkList.addAll(noticeEditText.getLinksList());
            } else if (child instanceof SelectedImageView) {
                SelectedImg selectedImg = ((SelectedImageView) child).getSelectedImg();
                if (selectedImg == null) continue;
                String imgUrl = selectedImg.getZqUrl();
                // Falls back to getPath when getZqUrl is empty, so images without that URL are
                // still kept in the draft.
                if (TextUtils.isEmpty(imgUrl)) imgUrl = selectedImg.getPath();
                if (TextUtils.isEmpty(imgUrl)) continue;
                contentList.add(ForumThreadContentHelp.addImgTag(imgUrl));
            }
        }
        // A Draft stores only content, contacts and links; it has no summary or image list.
        Draft draft = new Draft();
        draft.contentList = contentList;
        draft.contactList = NoticeTextUtil.distinctContacts(contactList);
        draft.linkList = LinksTextUtil.distinctLinks(linkList);
        return draft;
    }
}
