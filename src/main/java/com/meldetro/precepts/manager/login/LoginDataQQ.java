/*
 * QQ login payload like LoginData with two device fields added. The constructor stores the token
 * and open id, sets type to "qq", draws two random numeric strings, and records the device model
 * and an id from Commons.getDeviceId. Getter and setter pairs expose each field under its
 * snake_case name.
 */
package com.meldetro.precepts.manager.login;

import android.os.Build;

import com.meldetro.precepts.commons.Commons;

/**
 * 类LoginDataQQ说明：
 * 调用登录接口(qq )　入参数据
 */
public class LoginDataQQ {
    private String  confuse_1         = null;
    private String  ts                = null;
    private String  access_token      = null;
    private String  open_id           = null;
    private String  type              = null;
    private String  confuse_2         = null;
    private String  device            = null;
    private String  device_uuid       = null;

    public LoginDataQQ(String access_token,String open_id) {
        type = "qq";
        this.access_token=access_token;
        this.open_id=open_id;
        confuse_1 = getRadomNum();
        confuse_2 = getRadomNum();

        // Build.MODEL is the model name reported by the Android build, read once at construction.
        device = Build.MODEL;
        device_uuid = Commons.getDeviceId();
    }

    /*生成10000以内 的随机数*/
    private String getRadomNum(){
        // Returns the text of a double in [0, 10000); for example, 0.5 from Math.random() gives
        // "5000.0".
        return ""+(Math.random()*10000);
    }

    public String getConfuse_1() {
        return confuse_1;
    }

    public void setConfuse_1(String confuse_1) {
        this.confuse_1 = confuse_1;
    }

    /**
     * ts is not set in the constructor, so it is null until setTs is called.
     */
    public String getTs() {
        return ts;

    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConfuse_2() {
        return confuse_2;
    }

    public void setConfuse_2(String confuse_2) {
        this.confuse_2 = confuse_2;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }
}
