/*
 * Holds a user's bind state for WeChat, Weibo and QQ, parsed with fastjson from the server's
 * status response. Each platform is a Bind with a nickname and an is_band flag, and the isBind and
 * getName methods read them null-safely.
 */
package com.meldetro.precepts.manager.login.bean;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.manager.login.LoginManager;

public class BindInfo {

    /**
     * @see LoginManager#getUid()
     */
    public String uid;

    /**
     * Each platform object is null when the JSON omits it; the accessors below treat that as
     * unbound.
     */
    public Bind wechat;
    public Bind weibo;
    public Bind qq;

    public class Bind {
        public String nickname;
        public String is_band;

        /**
         * Bound only when is_band is exactly "on". Null or any other value, including "ON", counts
         * as unbound.
         */
        private boolean isBind() {
            return "on".equals(is_band);
        }

        @Override
        public String toString() {
            return "Bind{" +
                    "nickname='" + nickname + '\'' +
                    ", is_band='" + is_band + '\'' +
                    '}';
        }
    }

    /**
     * Returns null when parsing throws. The failure is logged with the raw JSON and reported as a
     * caught exception instead of being rethrown.
     */
    public static BindInfo parseData(String json) {
        BindInfo bindInfo = null;
        try {
            bindInfo = JSON.parseObject(json, BindInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            BuglyLog.e("BindInfo", json);
            CrashReport.postCatchedException(e);
        }

        if (bindInfo != null) {
            // uid is always overwritten with the current login uid, whatever the JSON contained.
            bindInfo.uid = LoginManager.getInstance().getUid();
            Log.d("BindInfo", bindInfo.toString());
        }
        return bindInfo;
    }

    public boolean isBindQQ() {
        return (qq != null && qq.isBind());
    }

    public boolean isBindWX() {
        return (wechat != null && wechat.isBind());
    }

    public boolean isBindWB() {
        return (weibo != null && weibo.isBind());
    }

    /**
     * Gives "" only when the platform object is missing. A present object without a nickname still
     * returns null.
     */
    public String getQQName() {
        return qq == null ? "" : qq.nickname;
    }

    public String getWxName() {
        return wechat == null ? "" : wechat.nickname;
    }

    public String getWbName() {
        return weibo == null ? "" : weibo.nickname;
    }

    @Override
    public String toString() {
        return "BindInfo{" +
                "uid='" + uid + '\'' +
                ", qq=" + qq +
                ", weibo=" + weibo +
                ", wechat=" + wechat +
                '}';
    }
}
