/*
 * Stored conversation with the peer's uid, nickname, avatar, admin flag, unread count and update
 * time. The last message is held both as an object and as JSON in lastMsgJson;
 * ImConversationCursor writes only the JSON, so after loading, getLastMsg rebuilds the object on
 * first access. isBand asks BanManager whether the peer uid is one the user has banned.
 */
package com.meldetro.precepts.im.bean;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.ban.IBanedable;

public class ImConversation implements IBanedable {
    public long id;
    public String uid;
    public long updateTime;
    public int newNum;
    public String nickname;
    public String avatar;
    public boolean is_admin;

    public MessageIM lastMessage;
    public String lastMsgJson;


    public ImConversation() {

    }



    public long getConvId() {
        return id;
    }

    public void setUid(String from_uid) {
        this.uid = from_uid;
    }

    public void setNickname(String nickName) {
        this.nickname = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Sets the object and its JSON together; on a serialization error the exception is printed and
     * lastMsgJson keeps its previous value.
     */
    public void updateLastMsg(MessageIM message) {
        lastMessage = message;
        try {
            lastMsgJson = JSON.toJSONString(lastMessage);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addNewNum() {
        newNum++;
    }

    /**
     * Parses lastMsgJson once and caches the result; a failed parse is printed and null is
     * returned.
     */
    public MessageIM getLastMsg() {

        if (lastMessage == null) {
            try {
                lastMessage = JSON.parseObject(lastMsgJson, MessageIM.class);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        return lastMessage;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setIsAdmin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    @Override
    public String toString() {
        return "ImConversation{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", updateTime=" + updateTime +
                ", newNum=" + newNum +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", is_admin=" + is_admin +
                '}';
    }

    @Override
    public boolean isBand() {
        return BanManager.getInstance().isMyBanedUser(uid);
    }
}
