package com.meldetro.precepts.fjwy.bean;

import com.meldetro.precepts.bean.ZqUserInfo;

public class ViolationMoveThreadRecord {
    public int id;
    public int unid;
    public int tid;//移动的Thread
    public int from_gid;//原Group
    public int to_gid;//新Group
    public int by_unid;//由该用户移动
    public String reason;
    public String ctime;
    public ZqUserInfo by_user_info;
}
