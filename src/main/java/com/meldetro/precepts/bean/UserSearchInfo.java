/*
 * Holds a user found by search. isBand asks the BanManager singleton on every call whether uid is
 * in my banned list, so it follows the current list.
 */
package com.meldetro.precepts.bean;

import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.ban.IBanedable;
import com.meldetro.precepts.commons.StringUtil;

public class UserSearchInfo implements IBanedable {

    public String avatar;

    public String uid;

    public String nickname;

    public String sign;

    public String getNickname() {
        return StringUtil.formatNickName(nickname);
    }

    public boolean isBand() {
        return BanManager.getInstance().isMyBanedUser(uid);
    }
}
