/*
 * Serializable holder for a check-in user's usid, avatar and nickname.
 */
package com.meldetro.precepts.checkin.bean;

import java.io.Serializable;

public class CheckInUser implements Serializable {
    public String usid;
    public String avatar;//头像
    public String nickname;//昵称
}
