/*
 * Holds a sign-in entry's day, value and credibility for JSON mapping; time is left out of
 * serialization, and toString prints only the other three fields.
 */
package com.meldetro.precepts.manager.community;

import com.alibaba.fastjson.annotation.JSONField;

public class SignInInfo {
    public int day;
    public float value;
    public float credibility;
    @JSONField(serialize = false)
    public long time;

    @Override
    public String toString() {
        return "SignInInfo{" +
                "day=" + day +
                ", value=" + value +
                ", credibility=" + credibility +
                '}';
    }
}
