package com.meldetro.precepts.manager.community.user;

/**
 * A reply whose replied-to user's nickname and avatar can be read and updated.
 */
public interface IForumToUser {
    void setToUserNickname(String nickname);

    void setToUserAvatar(String avatar);

    String getToUserNickname();

    String getToUserAvatar();
}
