package com.meldetro.precepts.bean;

import com.meldetro.precepts.commons.StringUtil;

public class UserFollowInfo implements IUserFollowInfo {

    public String avatar;

    public String uid;

    public String nickname;

    public String sign;

    public boolean is_my_follow;

    public boolean is_my_follower;

    public String remark;

    public boolean isMyFollow() {
        return is_my_follow;
    }

    public boolean isMyFollower() {
        return is_my_follower;
    }

    public void setIsMyFollow() {
        is_my_follow = true;
    }

    public void setCancelMyFollow() {
        is_my_follow = false;
    }

    public String getUID() {
        return uid;
    }

    /**
     * Returns the nickname passed through StringUtil.formatNickName, not the raw field.
     */
    public String getNickname() {
        return StringUtil.formatNickName(nickname);
    }

}
