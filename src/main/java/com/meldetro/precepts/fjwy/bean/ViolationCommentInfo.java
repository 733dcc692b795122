/*
 * Models a comment in a violation's discussion, with replies nested in ccomment_list as the same
 * type. Its getters hide deleted comments from anyone who is not an admin.
 */
package com.meldetro.precepts.fjwy.bean;

import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.io.Serializable;
import java.util.List;

public class ViolationCommentInfo implements Serializable {
    public int vid;
    public int vcid;//评论id
    public int to_vcid;//回复的评论id
    public int unid;
    public String uid;
    public String author_nickname;
    public String author_avatar;
    public boolean author_is_admin;
    public boolean author_is_volunteer;
    public String to_uid;//被回复的用户
    public String to_author_nickname;
    public String to_author_avatar;
    public boolean to_author_is_admin;
    public boolean to_author_is_volunteer;
    public int to_unid;
    public String ctime;
    public String uptime;
    public String content;
    public String[] images;
    public int like_num;
    public int diss_num;
    public int diss_tid;
    public int comment_num;
    public int delete;//1表示已删除
    public int del_by_unid;//由该用户删除
    public String del_reason;//删除评论理由
    public List<ViolationCommentInfo> ccomment_list;    

    public String getContent(){
        // The admin check runs through LoginManager on every call, so the same object shows the
        // real text to admins and the placeholder to everyone else.
        if(delete == 1 && !LoginManager.getInstance().isAdmin()){
            return "内容已被屏蔽";
        }
        return content;
    }

    public String[] getImages(){
        if(delete == 1 && !LoginManager.getInstance().isAdmin()){
            // For deleted comments this returns an empty array rather than null, so callers can
            // loop over it directly. For visible comments the raw images field is returned and may
            // be null.
            return new String[0];
        }
        return images;
    }

    public String getTimeAgo(){
        return CalendarHelper.getTimeAgo(ctime);
    }

    public boolean isDelete(){
        return delete == 1;
    }

    public boolean isSupported(){
        return true;
    }
}
