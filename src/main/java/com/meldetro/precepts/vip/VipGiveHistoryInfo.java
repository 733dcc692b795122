/*
 * Public-field record read by VipGiveHistoryItemView: a creation time, a goods entry with name and
 * thumbnail, an optional receiver with id, nickname and avatar, and an optional message.
 */
package com.meldetro.precepts.vip;

public class VipGiveHistoryInfo {
    public String createdAt;
    public Goods goods;
    public Receiver receiver;
    public String message;

    public static class Goods {
        public String name;
        public String fullName;
        public String type;
        public String typeDesc;
        public String thumb;
    }

    public static class Receiver {
        public String usid;
        public String nickname;
        public String avatar;
    }
}
