/*
 * Process-wide singleton that maps user ids to UserShowInfo objects, filled from threads, comments
 * and replies. The overload taking a UserShowInfo stores it as is. The other public overloads
 * merge fields through the private overload, which creates an entry the first time an id is seen
 * and afterwards updates that same object in place. getInfo reads entries back by id, so code
 * holding a returned object sees later merges.
 */
package com.meldetro.precepts.manager.community;

import android.text.TextUtils;
import android.util.SparseArray;

import com.meldetro.precepts.manager.user.UserShowInfo;

public class UserInfoCache {

    private static UserInfoCache mInstance;

    /**
     * Keyed by the int user id, with no eviction, so it grows by one entry for each distinct id.
     */
    private SparseArray<UserShowInfo> mUserInfoMap = null;

    private UserInfoCache() {
        mUserInfoMap = new SparseArray<>();
    }

    public static UserInfoCache getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoCache();
        }
        return mInstance;
    }

    /**
     * 缓存 UserShowInfo
     * 此方法在多线程时有隐患
     */
    public void cacheUserInfo(UserShowInfo newItem) {
        UserShowInfo item = newItem;
        // Replaces any existing entry for the id outright, dropping fields merged earlier; newItem
        // must not be null because its id is read.
        mUserInfoMap.put(item.id, item);
    }

    /**
     * 缓存ThemeInfo 的 user 信息
     * 此方法在多线程时有隐患
     */
    public void cacheUserInfo(ThemeListInfo.ThemeInfo theme) {
        cacheUserInfo(theme.unid, theme.getUserNickname(), theme.getUserAvatar(),
                theme.author_is_admin, theme.author_is_volunteer);
    }

    /**
     * 缓存 评论列表中 的 user 信息
     * 此方法在多线程时有隐患
     */
    public void cacheUserInfo(CommentListInfo.CommentInfo comment) {
        cacheUserInfo(comment.unid, comment.getUserNickname(), comment.getUserAvatar(),
                comment.author_is_admin, comment.author_is_volunteer);
    }

    /**
     * 缓存 评论列表中 的 user 信息
     * 此方法在多线程时有隐患
     */
    public void cacheUserInfo(CommentListInfo.CCommentInfo ccomment) {
        cacheUserInfo(ccomment.unid, ccomment.getUserNickname(), ccomment.getUserAvatar(),
                ccomment.author_is_admin, ccomment.author_is_volunteer);
        // A reply fills two entries: one for its author and one for the user it answers.
        cacheUserInfo(ccomment.to_unid, ccomment.getToUserNickname(), ccomment.getToUserAvatar(),
                ccomment.to_author_is_admin, ccomment.to_author_is_volunteer);
    }

    /**
     * 缓存用户信息
     * 此方法在多线程时有隐患
     */
    private void cacheUserInfo(int unid, String nickName, String avatar,
                               boolean isAdmin, boolean isVolunteer) {
        UserShowInfo info = mUserInfoMap.get(unid);
        if (info == null) {
            info = new UserShowInfo();
            info.id = unid;
            mUserInfoMap.put(unid, info);
        }

        // Empty values never erase what is cached: if the cached nickname is "A" and a later call
        // passes an empty nickname with a new avatar, "A" stays and only the avatar changes. The
        // two flags below are always overwritten, including to false.
        if (!TextUtils.isEmpty(nickName)) {
            info.nickname = nickName;
        }
        if (!TextUtils.isEmpty(avatar)) {
            info.avatar = avatar;
        }
        info.isAdmin = isAdmin;
        info.isVolunteer = isVolunteer;
    }

    /**
     * 根据unid 获取缓存的 UserShowInfo
     */
    public UserShowInfo getInfo(int unid) {
        // Returns null for an id that was never cached.
        return mUserInfoMap.get(unid);
    }
}
