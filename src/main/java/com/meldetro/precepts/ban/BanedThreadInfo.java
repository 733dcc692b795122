/*
 * Row data for one banned thread, parsed from JSON by fastjson.
 */
package com.meldetro.precepts.ban;

//"我"主动屏蔽的帖子列表
public class BanedThreadInfo {
    public String title;
    public int tid;
    public int gid;
}
