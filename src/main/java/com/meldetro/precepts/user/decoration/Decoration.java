/*
 * Holds one avatar decoration parsed from JSON, with an optional requirement whose key names a
 * condition for using it.
 */
package com.meldetro.precepts.user.decoration;

import android.text.TextUtils;

public class Decoration {
    public int id;
    public int cate;
    public String name;
    public String url;
    public String describe;

    public Requirement requirement;
    public static class Requirement {
        public int value;
        public String key; // 可能为 vip:会员
    };

    /**
     * True only when the requirement key equals "vip"; a missing requirement or empty key gives
     * false.
     */
    public boolean isRequireVip() {
        if (requirement == null || TextUtils.isEmpty(requirement.key)) {
            return false;
        }
        return "vip".equals(requirement.key);
    }
}
