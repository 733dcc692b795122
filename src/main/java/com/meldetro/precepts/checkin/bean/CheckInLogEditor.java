/*
 * Holds the editable fields of a check-in log entry and writes them onto an Http.Request as form
 * parameters. The fields can come from an existing CheckInLog, from a saved Draft, or from the
 * chained setters, and addRequestParams then turns them into request parameters. Draft and
 * PreviewDraft store the content, contact and link lists as JSON in CommonPreferences. A Draft's
 * key ends with the current login unid, so each account keeps a separate draft, while PreviewDraft
 * uses one fixed key. The get methods return null when nothing is stored or the JSON fails to
 * parse, and the clear methods remove the stored key.
 */
package com.meldetro.precepts.checkin.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.NoticeTextUtil;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public class CheckInLogEditor {
    /**
     * addRequestParams sends type "holiday" only for HOLIDAY; every other int, including values
     * outside these two, is sent as "checkin".
     */
    public static final int HOLIDAY = 0;
    public static final int CHECK_IN = 1;

    /**
     * The annotation has SOURCE retention and no members, so it only marks setType's parameter and
     * does nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckInType {
    }

    /**
     * Prefix only: Draft.cache, getDraft and clearDraft all append the login unid to it, so the
     * three must build the key the same way.
     */
    private static final String KEY_CHECK_IN_LOG_DRAFT = "zq_check_in_log_draft_";
    private static final String KEY_CHECK_IN_LOG_PREVIEW_DRAFT = "zq_check_in_log_preview_draft";

    /**
     * -1 means "not set"; addRequestParams leaves out cicid and cilid whenever they are below 0.
     */
    public int cicid = -1;
    public int cilid = -1;
    public int type = CHECK_IN; //0: holiday，1: checkin
    public String date;
    public List<String> contents;
    public String sub_content;
    public List<String> images;
    public List<ContactInfo> contacts;
    public List<LinksData> links;

    /**
     * Used for a new log, so cilid stays -1 and no cilid parameter is sent.
     */
    public CheckInLogEditor(int cicid) {
        this.cicid = cicid;
    }

    /**
     * A null log leaves every default in place. images is set only for a non-empty array, and
     * Arrays.asList returns a fixed-size list backed by that array. at_users is converted to
     * ContactInfo objects through NoticeTextUtil.
     */
    public CheckInLogEditor(CheckInLog log) {
        if (log != null) {
            this.cicid = log.cicid;
            this.cilid = log.cilid;
            this.type = log.isHoliday() ? HOLIDAY : CHECK_IN;
            this.date = log.date;
            try {
                this.contents = log.content;
            } catch (Exception e) {
            }
            this.sub_content = log.sub_content;
            if (log.images != null && log.images.length > 0) {
                this.images = Arrays.asList(log.images);
            }
            if (log.at_users != null) {
                this.contacts = NoticeTextUtil.getContactList(log.at_users);
            }
            if (log.links != null) {
                this.links = log.links;
            }
        }
    }

    /**
     * Replaces only contents, contacts and links; a null list in the draft overwrites a non-null
     * one here. A null draft changes nothing.
     */
    public void setDraft(Draft draft) {
        if (draft != null) {
            this.contents = draft.contentList;
            this.contacts = draft.contactList;
            this.links = draft.linkList;
        }
    }

    public void setCicid(int cicid) {
        this.cicid = cicid;
    }

    public void setCilid(int cilid) {
        this.cilid = cilid;
    }

    public CheckInLogEditor setType(@CheckInType int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public CheckInLogEditor setDate(String date) {
        this.date = date;
        return this;
    }

    public CheckInLogEditor setSubContent(String sub_content) {
        this.sub_content = sub_content;
        return this;
    }

    public CheckInLogEditor setContentList(List<String> contentList) {
        this.contents = contentList;
        return this;
    }

    public CheckInLogEditor setImageList(List<String> images) {
        this.images = images;
        return this;
    }

    public CheckInLogEditor setContactList(List<ContactInfo> contacts) {
        this.contacts = contacts;
        return this;
    }

    public CheckInLogEditor setLinkList(List<LinksData> links) {
        this.links = links;
        return this;
    }

    /**
     * Each optional field is added only when present. For example, contents ["a","b"] goes as one
     * "content" value holding that JSON array text. Each non-empty image goes as its own repeated
     * "images[]" entry, and links go as one JSON string. The type parameter is always added.
     */
    public void addRequestParams(Http.Request request) {
        if (cicid >= 0) {
            request.add("cicid", "" + cicid);
        }
        if (cilid >= 0) {
            request.add("cilid", "" + cilid);
        }
        if (this.contents != null && !this.contents.isEmpty()) {
            String content = JSON.toJSONString(this.contents);
            if (!TextUtils.isEmpty(content)) {
                request.add("content", content);
            }
        }
        if (!TextUtils.isEmpty(sub_content)) {
            request.add("sub_content", sub_content);
        }
        if (this.images != null) {
            for (String img : this.images) {
                if (TextUtils.isEmpty(img)) {
                    continue;
                }
                request.add("images[]", img);
            }
        }
        // Contacts are reduced to uid strings first, and empty uids are skipped. A null result
        // adds no "at_uids[]" entries.
        String[] uids = NoticeTextUtil.getUidArray(this.contacts);
        if (uids != null) {
            for (String uid : uids) {
                if (TextUtils.isEmpty(uid)) {
                    continue;
                }
                request.add("at_uids[]", uid);
            }
        }
        if (this.links != null && !this.links.isEmpty()) {
            String linksStr = JSON.toJSONString(this.links);
            if (!TextUtils.isEmpty(linksStr)) {
                request.add("links", linksStr);
            }
        }
        if (!TextUtils.isEmpty(date)) {
            request.add("date", date);
        }
        //type: holiday 或 checkin
        if (type == HOLIDAY) {
            request.add("type", "holiday");
        } else {
            request.add("type", "checkin");
        }
    }

    /**
     * Reads the draft for the account that is logged in now, so a draft saved under another unid
     * is not found. A parse failure is swallowed and gives null.
     */
    public static Draft getDraft() { //从本地取草稿
        int unid = LoginManager.getInstance().getUnid();
        String json = CommonPreferences.getInstance().getString(KEY_CHECK_IN_LOG_DRAFT + unid, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Draft draft = null;
        try {
            draft = JSON.parseObject(json, Draft.class);
        } catch (Exception e) {
        }
        return draft;
    }

    public static void clearDraft() { //清空草稿
        int unid = LoginManager.getInstance().getUnid();
        CommonPreferences.getInstance().remove(KEY_CHECK_IN_LOG_DRAFT + unid);
    }

    /**
     * Unlike getDraft, this key has no unid suffix, so one preview draft is shared by all accounts
     * on the device.
     */
    public static PreviewDraft getPreviewDraft() { //从本地取草稿
        String json = CommonPreferences.getInstance().getString(KEY_CHECK_IN_LOG_PREVIEW_DRAFT, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        PreviewDraft draft = null;
        try {
            draft = JSON.parseObject(json, PreviewDraft.class);
        } catch (Exception e) {
        }
        return draft;
    }

    public static void clearPreviewDraft() { //清空草稿
        CommonPreferences.getInstance().remove(KEY_CHECK_IN_LOG_PREVIEW_DRAFT);
    }

    /**
     * Adds date, days, title and content to the three inherited lists; cache serializes all of
     * them together.
     */
    public static class PreviewDraft extends Draft {
        public String date;
        public int days;
        public String title;
        public String content;

        public PreviewDraft() {
        }

        /**
         * Copies only the three lists, so date, title and content start null and days starts at 0.
         */
        public PreviewDraft(Draft draft) {
            if (draft != null) {
                this.contentList = draft.contentList;
                this.contactList = draft.contactList;
                this.linkList = draft.linkList;
            }
        }

        /**
         * Writes to the shared preview key instead of the per-account key. An empty or null
         * contentList returns false and leaves any stored preview untouched.
         */
        @Override
        public boolean cache() {
            if (this.contentList == null || this.contentList.isEmpty()) {
                return false;
            }
            String json = JSON.toJSONString(this);
            CommonPreferences.getInstance().putStringWithCommit(KEY_CHECK_IN_LOG_PREVIEW_DRAFT, json);
            return true;
        }
    }

    public static class Draft {
        public List<String> contentList;
        public List<ContactInfo> contactList;
        public List<LinksData> linkList;

        /**
         * Returns false without clearing the stored draft when contentList is empty. Otherwise it
         * commits the JSON under the key for the current unid and returns true.
         */
        public boolean cache() {
            if (this.contentList == null || this.contentList.isEmpty()) {
                return false;
            }
            String json = JSON.toJSONString(this);
            int unid = LoginManager.getInstance().getUnid();
            CommonPreferences.getInstance().putStringWithCommit(KEY_CHECK_IN_LOG_DRAFT + unid, json);
            return true;
        }
    }
}
