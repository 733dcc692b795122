/*
 * A violation record for one user. Params holds the offending profile fields and operation
 * details, and Violation links back to the case by vid with its punishment and counts.
 */
package com.meldetro.precepts.fjwy.bean;

public class ViolationRecordInfo {

    public static class Violation{
        public int vid;
        public String punish;
        public String reason;
        public int error_num;
        public int handle_count;
    }

    public static class Params{
        public String breach_nickname;
        public String breach_avatar;
        public String breach_sign;
        public String oper_type;
        public long mute_time_sec;

        public String reason;
    }
    public int id;
    public int unid;
    public Params params;
    public String time;
    public Violation violation;
}
