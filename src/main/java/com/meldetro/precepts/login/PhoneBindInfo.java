/*
 * Holds a phone-binding status decoded from a JSON string and answers whether the current
 * logged-in user still has to set a password.
 */
package com.meldetro.precepts.login;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.manager.login.LoginManager;

public class PhoneBindInfo {
    public String isBind;
    public String phone;
    public String uid;
    public String isSetPassword;

    /**
     * 解析返回结果
     *
     * @param data 返回结果
     * @return PhoneBindInfo 对象，解析失败时为 null
     */
    public static PhoneBindInfo parseData(String data) {
        PhoneBindInfo obj;
        try {
            // Any exception while parsing is caught and yields null, so callers must check the
            // result.
            obj = JSON.parseObject(data, PhoneBindInfo.class);
        } catch (Exception e) {
            obj = null;
            e.printStackTrace();
        }
        if (obj != null) {
            // Whatever uid the payload carried is replaced by the current login's uid.
            obj.uid = LoginManager.getInstance().getUid(); // 使用当前登录用户的uid
        }
        return obj;
    }

    public boolean isBindPhone() {
        // Only the exact string "on" counts as bound, so null, "off" or "ON" all give false.
        return isBind != null && isBind.equals("on");
    }

    public String getPhoneNumber() {
        return phone == null ? "" : phone;
    }

    /**
     * Only "on" means a password is set. Example: logged in, isBind "on" and isSetPassword null
     * makes needSetPassword return true.
     */
    public boolean isSetPassword() {
        return isSetPassword != null && isSetPassword.equals("on");
    }

    /**
     * 已登录、已绑定手机但未设置密码时返回 true
     */
    public boolean needSetPassword() {
        // 未登录
        if (!LoginManager.getInstance().isLogined()) {
            return false;
        }

        // 未绑定手机
        if (!isBindPhone()) {
            return false;
        }

        // 未设置密码时需要设置
        return !isSetPassword();
    }
}
