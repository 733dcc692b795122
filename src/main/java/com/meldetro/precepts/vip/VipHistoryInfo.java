/*
 * Public-field record read by VipHistoryItemView: time, source text, duration, goods with type
 * description and thumbnail, an optional message, and an optional giver that switches the row to
 * its gifted form.
 */
package com.meldetro.precepts.vip;

public class VipHistoryInfo {

    public String createdAt;
    public String from;
    public String duration;
    public Goods goods;
    public String message;
    public Giver giver;

    public static class Goods {
        public String name;
        public String fullName;
        public String type;
        public String typeDesc;
        public String thumb;
    }

    public static class Giver {
        public String usid;
        public String nickname;
        public String avatar;
    }
}
