/*
 * Plain data holder for a user's uid, nickname, avatar, sex and mute time.
 */
package com.meldetro.precepts.notice;

public class AtUserInfo {
    public String uid;
    public String nickname;
    public String avatar;
    public String sex;

    public long mute_time;
}
