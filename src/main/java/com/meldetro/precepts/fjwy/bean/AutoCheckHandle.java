/*
 * Holds one automatic moderation action on a topic, comment or reply and turns it into display
 * text. Each getter checks thread_info, comment_info and ccomment_info in that order and reads
 * from the first that is non-null, so a topic wins over a comment and a comment wins over a reply.
 * When none is set, the getters return an empty string, except getImages, which returns null.
 */
package com.meldetro.precepts.fjwy.bean;

import android.text.TextUtils;

import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo;

public class AutoCheckHandle {
    public String fid_type;
    public int fid;
    public String handle_type;//delete down_recommend limit_show 
    public ThemeListInfo.ThemeInfo thread_info;
    public CommentListInfo.CommentInfo comment_info;
    public CommentListInfo.CCommentInfo ccomment_info;
    public String thread_ctime;
    public String key_type;
    public String reason;
    public String ctime;
    public int id;

    
    public String getTitle(){
        if(thread_info != null){
            // The label always shows fid, not the record's own id; a comment with fid 42 reads 评论
            // (id:42).
            return String.format("话题 (id:%d)", fid);
        }
        if(comment_info != null){
            return String.format("评论 (id:%d)", fid);
        }
        if(ccomment_info != null){
            return String.format("回复评论 (id:%d)", fid);
        }
        return "";
    }

    public String getContent(){
       if(thread_info != null){
            // The title is followed by a blank line only when it is non-empty. Title "A" with a
            // null sub_content gives "A\n\n", and an empty title with sub_content "B" gives just
            // "B".
            String title = TextUtils.isEmpty(thread_info.title) ? "" : (thread_info.title + "\n\n");
            String subContent = thread_info.sub_content != null ? thread_info.sub_content : "";
            return title + subContent;
       }
       if(comment_info != null){
            // Unlike the topic branch, a null comment or reply content is passed through as null.
            return comment_info.content;
       }
       if(ccomment_info != null){
            return ccomment_info.content;
       }
       return "";
    }

    public String[] getImages(){
       if(thread_info != null){
           return thread_info.images;
       }
       if(comment_info != null){
           return comment_info.images;
       }
       if(ccomment_info != null){
           return ccomment_info.images;
       }
       // Callers must handle null here, because no source object is set.
       return null;
    }

    /**
     * Maps handle_type to a label; null or any other value gives an empty string, so an unknown
     * action shows nothing.
     */
    public String getHandle(){
        if("delete".equals(handle_type)){
            return "已自动删除";
        }
        if("down_recommend".equals(handle_type)){
            return "已自动down recommend";
        }
        if("limit_show".equals(handle_type)){
            return "已自动限流、隐藏";
        }
        return "";
    }

    /**
     * Avatar, nickname and time come from the same source object as the content, so the shown
     * author always matches the shown text.
     */
    public String getAvatar(){
       if(thread_info != null){
           return thread_info.getUserAvatar();
       }
       if(comment_info != null){
           return comment_info.getUserAvatar();
       }
       if(ccomment_info != null){
           return ccomment_info.getUserAvatar();
       }
       return "";
    }

    public String getNickname(){
       if(thread_info != null){
           return thread_info.getUserNickname();
       }
       if(comment_info != null){
           return comment_info.getUserNickname();
       }
       if(ccomment_info != null){
           return ccomment_info.getUserNickname();
       }
       return "";
    }

    public String getTime(){
       if(thread_info != null){
           return thread_info.ctime;
       }
       if(comment_info != null){
           return comment_info.ctime;
       }
       if(ccomment_info != null){
           return ccomment_info.ctime;
       }
       return "";
    }

 }
