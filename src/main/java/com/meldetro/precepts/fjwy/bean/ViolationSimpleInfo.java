/*
 * Summary of a violation case for lists, with the same closed and expiry checks as the full detail
 * object.
 */
package com.meldetro.precepts.fjwy.bean;

import com.meldetro.precepts.manager.user.UserShowInfo;

public class ViolationSimpleInfo {
    public int id;
    public String punish;
    public String reason;
    public String status;
    public int finish;//是否已结束，1表示已结束
    public long expire_ts;//秒时间戳
    public String uptime;
    public String ctime;
    public int unid;
    public int by_unid;
    public int urgent_ban_by_unid;
    public UserShowInfo user_info;
    public UserShowInfo by_user_info;

    public boolean isFinish(){
        return finish == 1;
    }
    public boolean isExpired(){
        // expire_ts is in seconds, so it is multiplied by 1000 before being compared with the
        // current time in milliseconds.
        return expire_ts*1000 < System.currentTimeMillis();
    }
}
