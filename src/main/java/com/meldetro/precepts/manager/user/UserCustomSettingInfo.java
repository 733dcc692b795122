/*
 * Holds one user's custom settings as read from and saved to JSON: uid, unid, thumb, VIP flag and
 * a nested zq flower block. Flags are kept as "on"/"off" strings so they round-trip unchanged; the
 * setShowZqFlower methods write those strings, creating the block on first use, and the is methods
 * read them back as booleans.
 */
package com.meldetro.precepts.manager.user;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

// getUserCustomSettingInfo 数据结构
public class UserCustomSettingInfo {

    public String uid;
    public int unid;
    public String thumb;
    public String is_vip;

    /**
     * Creates zq_flower on demand, so the setters also work on info parsed from a response without
     * that block; the other two setters follow the same pattern.
     */
    public void setShowZqFlower(boolean show) {
        if (zq_flower == null) {
            zq_flower = new ZqFlower();
        }
        zq_flower.show = show ? "on" : "off";
    }

    public void setShowZqFlowerValue(boolean show) {
        if (zq_flower == null) {
            zq_flower = new ZqFlower();
        }
        zq_flower.zq_value = show ? "on" : "off";
    }

    public void setShowZqFlowerDays(boolean show) {
        if (zq_flower == null) {
            zq_flower = new ZqFlower();
        }
        zq_flower.quit_zw_days = show ? "on" : "off";
    }

    public ZqFlower zq_flower;

    public static class ZqFlower {
        // 质量花是否展示
        public String show;

        // 质量值是否展示
        public String zq_value;

        // 日改大过数是否展示
        public String quit_zw_days;

        /**
         * Numbers behind the flower display, kept apart from the on/off switches above.
         */
        public Data data;

        /**
         * Kept out of serialized JSON so the saved form holds only the raw string; any value other
         * than "on", including null, reads as false.
         */
        @JSONField(serialize = false)
        public boolean isShow() {
            return "on".equals(show);
        }

        @JSONField(serialize = false)
        public boolean isShowValue() {
            return "on".equals(zq_value);
        }

        @JSONField(serialize = false)
        public boolean isShowDays() {
            return "on".equals(quit_zw_days);
        }

        public static class Data {
            // 质量值
            public float zq_value;
            // 可信度
            public float credible_rate;
            // 日改大过数
            public int quit_zw_days;
            public String updated_at;
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUnid() {
        return unid;
    }

    public void setUnid(int unid) {
        this.unid = unid;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Excluded from serialization like the ZqFlower checks; only the exact string "on" counts as
     * VIP.
     */
    @JSONField(serialize=false)
    public boolean isVIP() {
        return !TextUtils.isEmpty(is_vip) && is_vip.equals("on");
    }

    /**
     * Leaves out zq_flower, so the text shows only the top-level fields.
     */
    @Override
    public String toString() {
        return "UserCustomSettingInfo{" +
                "uid='" + uid + '\'' +
                ", unid=" + unid +
                ", thumb='" + thumb + '\'' +
                ", is_vip='" + is_vip + '\'' +
                '}';
    }
}
