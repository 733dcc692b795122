package com.meldetro.precepts.manager.community.user;

/**
 * An item (theme, comment, reply) whose author's nickname and avatar can be read and updated.
 */
public interface IForumUser {
    void setUserNickname(String nickname);

    void setUserAvatar(String avatar);

    String getUserNickname();

    String getUserAvatar();
}
