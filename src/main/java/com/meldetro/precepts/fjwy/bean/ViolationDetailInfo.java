/*
 * Holds the full state of one violation case: the reported user, the reporter, proposed handlings
 * and punishments, and discussion comments. It also checks whether the case is closed or past its
 * deadline.
 */
package com.meldetro.precepts.fjwy.bean;

import com.meldetro.precepts.manager.user.UserShowInfo;

import java.util.List;

public class ViolationDetailInfo {
    public int id;
    public String status;
    public int finish;//是否已结束，1表示已结束
    public long expire_ts;//秒时间戳
    public String urgent_ban_time;
    public String ctime;
    public String uptime;
    public int unid;
    public int comment_num;
    public int violation_count;
    public UserShowInfo user_info;
    public int by_unid;
    public UserShowInfo by_user_info;
    public UserShowInfo urgent_ban_by_user_info;
    public List<ViolationHandle> handles;
    public List<ViolationPunish> punishes;

    public List<ViolationCommentInfo> comments;

    public boolean isFinish(){
        return finish == 1;
    }

    public boolean isExpired(){
        // expire_ts is in seconds, so it is first scaled to milliseconds; 1700000000 becomes
        // 1700000000000. A zero expire_ts always counts as expired.
        return expire_ts*1000 < System.currentTimeMillis();
    }
}
