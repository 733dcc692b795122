/*
 * Plain holder of a user's numeric id, nickname, signature and avatar.
 */
package com.meldetro.precepts.bean;

public class ZqUserInfo {

    public int id;

    public String nickname;

    public String sign;

    public String avatar;

}
