/*
 * Records a user's report that a violation handling was wrong, with the reporter's profile and the
 * reported ViolationHandle attached.
 */
package com.meldetro.precepts.fjwy.bean;

import com.meldetro.precepts.manager.user.UserShowInfo;

public class MisjudgmentReport {
    public int id;
    public int hid;//违规处理id
    public int by_unid;//由该用户上报
    public String reason;//上报的误判原因
    public String status;
    public String created_at;
    public UserShowInfo by_user_info;
    public ViolationHandle handle;
}
