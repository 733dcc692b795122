/*
 * Holds one entry of the push message list: a type from the TYPE_ constants, title and preview
 * text, timing, unread and total counts, and an avatar. Both counters move together through
 * addNewNum, and the relative time text is recomputed from lastMsgTime whenever it is asked for.
 * PushConversationCursor stores the object through the getters and the public id and portrait
 * fields.
 */
package com.meldetro.precepts.manager.push.bean;

import com.meldetro.precepts.ui.helper.CalendarHelper;

public class PushConversation {

    /**
     * Key used by ObjectBox; PushConversationCursor writes the assigned id back here after every
     * put.
     */
    public long id;

    public static final int TYPE_REPLY_THREAD = 1;  // 帖子被回复
    public static final int TYPE_LIKE = 2;
    public static final int TYPE_SYSTEM = 3;
    public static final int TYPE_REPLY_BOOK = 4;    // 书摘被回复
    public static final int TYPE_REPLY_MUSIC = 5;   // 音频被回复

    private int type;       // 类型: TYPE_REPLY_THREAD-帖子被回复, TYPE_LIKE-喜欢/赞
    private String title;
    private String message;
    private long updateTime;
    private String lastMsgTime;

    private long fid;
    private int newNum;     // 记录未读的消息数
    private int count;      // 记录消息总数
    private String timeAgo;
    public String portrait; // 头像

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Raises both counters by one, so after three calls on a fresh object newNum and count are
     * both 3. setNewNum alone can then reset the unread count while count keeps the total.
     */
    public void addNewNum() {
        this.newNum++;
        this.count++;
    }

    @Override
    public String toString() {
        return "PushConversation{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", updateTime=" + updateTime +
                ", lastMsgTime='" + lastMsgTime + '\'' +
                ", fid=" + fid +
                ", newNum=" + newNum +
                ", count=" + count +
                ", timeAgo='" + timeAgo + '\'' +
                '}';
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(String lastMsgTime) {
        // Clears the cached text so it cannot describe the old time; getTimeAgo rebuilds it on
        // each call anyway.
        this.timeAgo = null;
        this.lastMsgTime = lastMsgTime;
    }

    public String getTimeAgo() {
        this.timeAgo = CalendarHelper.getTimeAgo(lastMsgTime);
        return timeAgo;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
