/*
 * Carries one ban record: the banned user and the user who issued the ban, each as a number plus a
 * nested User with uid, avatar and nickname.
 */
package com.meldetro.precepts.fjwy.bean;

public class BanUserInfo {
    public static class User{
        public String uid;
        public String avatar;
        public String nickname;
    }
    public int id;
    public int vid;
    public int ban_unid;
    public int by_unid;
    public String reason;
    public String status;
    public String created_at;
    public User ban_user;
    public User by_user;
}
