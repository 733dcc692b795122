/*
 * Row data for one banned user, parsed from JSON by fastjson.
 */
package com.meldetro.precepts.ban;

//"我"主动屏蔽的用户列表
public class BanedUserInfo {
    public String uid;
    public String avatar;
    public String nickname;
}
