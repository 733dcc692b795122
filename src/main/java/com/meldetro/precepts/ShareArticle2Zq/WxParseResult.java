/*
 * Builds a parsed article as an ordered list of tagged items, each either text or an image, with
 * the tags made and read by ForumThreadContentHelp. A parser appends items with addText,
 * addNoRepeatNewLine and addImg and fills title, url and the gzh fields. mergeText joins
 * neighbouring text, addFromGZHInfo2LastText adds a source line built from gzhName and gzhID, and
 * check2DownloadImages passes image paths to ImageDownloadManager. isSuccess depends on bFailed
 * and on whether any items exist.
 */
package com.meldetro.precepts.ShareArticle2Zq;

import android.text.TextUtils;

import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.themeEdit.ImageDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class WxParseResult {
    public String title;
    public String gzhID, gzhName;
    public List<String> contentList; // text or image
    public String url;

    /**
     * Starts false in the constructor and is set only by setFailed.
     */
    public boolean bFailed;

    public WxParseResult(String url) {
        this.contentList = new ArrayList<>();
        this.bFailed = false;
        this.url = url;
    }

    public void addText(String txt) {
        String tag = ForumThreadContentHelp.addTextTag(txt);
        this.contentList.add(tag);
    }

    /**
     * Stops a run of newlines from growing past one item; on an empty list it adds one.
     */
    public void addNoRepeatNewLine() {
        if (isLastNewLine()) {
            return;
        }
        addText("\n");
    }

    private boolean isLastNewLine() {
        if (this.contentList.isEmpty()) {
            return false;
        }
        String text = this.contentList.get(this.contentList.size() - 1);
        text = ForumThreadContentHelp.getContent(text);
        return TextUtils.equals(text, "\n");
    }

    public void addImg(String path) {
        String tag = ForumThreadContentHelp.addImgTag(path);
        this.contentList.add(tag);
    }

    /**
     * Replaces each run of consecutive text items with a single text item and keeps images in
     * place. Example: [text "a", text "b", img X, text "c"] becomes [text "ab", img X, text "c"].
     * Empty texts add nothing, so a run of them disappears.
     */
    public void mergeText() {
        List<String> list = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (String item : this.contentList) {
            if (ForumThreadContentHelp.isImg(item)) {
                if (text.length() > 0) {
                    list.add(ForumThreadContentHelp.addTextTag(text.toString()));
                    text = new StringBuilder();
                }
                list.add(item);
            } else {
                text.append(ForumThreadContentHelp.getContent(item));
            }
        }

        // Flushes the text after the last image, or all text when there is no image.
        if (text.length() > 0) {
            list.add(ForumThreadContentHelp.addTextTag(text.toString()));
        }

        this.contentList = list;
    }

    public void addFromGZHInfo2LastText() {
        if (TextUtils.isEmpty(this.gzhName) || TextUtils.isEmpty(this.gzhID)) {
            return;
        }

        // Walks back from the end and appends the source line to the stored string of the last
        // text item; the loop checks every index down to 0.
        for (int i = this.contentList.size() - 1; i >= 0; i--) {
            String item = this.contentList.get(i);
            if (!ForumThreadContentHelp.isText(item)) {
                continue;
            }
            // Reached only when both gzhName and gzhID are non-empty.
            String newPrefix = "转自微信公众号：" + this.gzhName + "（" + this.gzhID + "）";
            item += "\n" + newPrefix;
            // Removing and then inserting at the same index replaces the item without changing the
            // order of the others.
            this.contentList.remove(i);
            this.contentList.add(i, item);
            break;
        }
    }

    /**
     * Compares with the url given to the constructor; null matches only null.
     */
    public boolean checkUrl(String url) {
        return TextUtils.equals(url, this.url);
    }

    public void setFailed() {
        this.bFailed = true;
    }

    public boolean isSuccess() {
        // An empty result counts as unsuccessful even if setFailed was never called.
        return !this.bFailed && !this.contentList.isEmpty();
    }

    public boolean check2DownloadImages(ImageDownloadManager.OnProgressCallBack progressCallBack,
                                 ImageDownloadManager.OnCompletedCallBack completedCallBack) {
        // Collects untagged image paths in list order.
        List<String> list = new ArrayList<>();
        for (String item : this.contentList) {
            if (!ForumThreadContentHelp.isImg(item)) {
                continue;
            }
            item = ForumThreadContentHelp.getContent(item);
            list.add(item);
        }
        // With no images, neither callback is handed to the download manager.
        if (list.isEmpty()) {
            return false;
        }

        ImageDownloadManager.getInstance().download(list, progressCallBack, completedCallBack);
        return true;
    }
}
