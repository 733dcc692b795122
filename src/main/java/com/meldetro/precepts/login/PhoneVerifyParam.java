/*
 * Builds the request parameter maps for phone login, phone binding, verification-code and password
 * requests. Each static factory fills in only the fields its request needs on a fresh instance and
 * then passes it to getParamMap. getParamMap stamps the server time and two random filler values,
 * serializes the whole object to JSON with fastjson, and encrypts that JSON with AESCrypt. The map
 * it returns holds the timestamp in clear under "ts" and the ciphertext under "data". Passwords
 * are sent as lowercase MD5 hex, never as typed.
 */
package com.meldetro.precepts.login;

import android.os.Build;

import androidx.annotation.StringDef;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.manager.ServerTimeManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class PhoneVerifyParam {
    /**
     * The SCENE_ values are the strings sent as the scene field when a verification code is
     * requested, and they are the only values the Scene annotation accepts.
     */
    public static final String SCENE_SIGN = "sign";
    public static final String SCENE_BIND = "bind";
    public static final String SCENE_BIND_CHANGE_OLD = "bind-change-old";
    public static final String SCENE_BIND_CHANGE_NEW = "bind-change-new";
    public static final String SCENE_RESET_PWD_NOLOGIN = "reset-pwd-nologin";
    public static final String SCENE_RESET_PWD_LOGIN = "reset-pwd-login";

    public String pre_vcode; // 验证手机号流程里用到
    public String scene;
    public String phone;
    public String vcode;
    public String device;
    public String device_uuid;
    public String password;
    public String ts;
    public String confuse_1;
    public String confuse_2;
    public String pre_password;
    public String type;
    public String access_token;

    /**
     * The constructor is private, so instances come only from the factories below, and each one is
     * serialized once and then dropped.
     */
    private PhoneVerifyParam() {
    }

    public static Map<String, String> getQuickBindParams(String access_token) {
        PhoneVerifyParam param = new PhoneVerifyParam();
        param.type = "quick";
        param.access_token = access_token;
        return getParamMap(param);
    }

    public static Map<String, String> getSmsBindParams(String phone, String vcode) {
        PhoneVerifyParam param = new PhoneVerifyParam();
        param.type = "vcode";
        param.phone = phone;
        param.vcode = vcode;
        return getParamMap(param);
    }

    public static Map<String, String> getVerifyBoundPhoneParams(String preVCode) {
        PhoneVerifyParam param = new PhoneVerifyParam();
        param.pre_vcode = preVCode;
        return getParamMap(param);
    }

    public static Map<String, String> getChangeBindParams(String phone, String vcode, String preVCode) {
        PhoneVerifyParam param = new PhoneVerifyParam();
        param.phone = phone;
        param.vcode = vcode;
        param.pre_vcode = preVCode;
        return getParamMap(param);
    }

    public static Map<String, String> getQuickLoginParams(String access_token) {
        PhoneVerifyParam param = new PhoneVerifyParam();
        param.device = Build.MODEL;
        param.device_uuid = Commons.getDeviceId();
        param.access_token = access_token;
        return getParamMap(param);
    }

    public static Map<String, String> getPasswordLoginParams(String phone, String password) {
        PhoneVerifyParam param = new PhoneVerifyParam();
        param.device = Build.MODEL;
        param.device_uuid = Commons.getDeviceId();
        param.phone = phone;
        // The password is replaced by its MD5 digest, lowercased so the hex case is fixed whatever
        // Md5Util returns.
        param.password = Md5Util.md5(password).toLowerCase();
        return getParamMap(param);
    }

    public static Map<String, String> getSmsLoginParams(String phone, String verificationCode) {
        PhoneVerifyParam param = new PhoneVerifyParam();
        param.device = Build.MODEL;
        param.device_uuid = Commons.getDeviceId();
        param.phone = phone;
        param.vcode = verificationCode;
        return getParamMap(param);
    }

    /**
     * Phone may be null here, as VCodeEditor passes in bound-account mode, and that field is then
     * left out of the JSON.
     */
    public static Map<String, String> getRequestVcodeParams(String phone, @Scene String scene) {
        PhoneVerifyParam param = new PhoneVerifyParam();
        param.phone = phone;
        param.scene = scene;
        return getParamMap(param);
    }

    public static Map<String, String> getSetPasswordParams(String password) {
        PhoneVerifyParam param = new PhoneVerifyParam();
        param.password = Md5Util.md5(password).toLowerCase();
        return getParamMap(param);
    }

    public static Map<String, String> getResetPasswordParams(String phone, String password, String vCode) {
        PhoneVerifyParam param = new PhoneVerifyParam();
        param.phone = phone;
        param.password = Md5Util.md5(password).toLowerCase();
        param.vcode = vCode;
        return getParamMap(param);
    }

    public static Map<String, String> getChangePasswordParams(String prePassword, String newPassword) {
        PhoneVerifyParam param = new PhoneVerifyParam();
        // Both the old and the new password go through the same lowercase MD5 step, so the server
        // compares digests with digests.
        param.pre_password = Md5Util.md5(prePassword).toLowerCase();
        param.password = Md5Util.md5(newPassword).toLowerCase();
        return getParamMap(param);
    }

    /**
     * Shared last step of every factory: it writes ts, confuse_1 and confuse_2 onto the passed
     * object, so each object must be used for only one request.
     */
    private static Map<String, String> getParamMap(PhoneVerifyParam param) {
        Map<String, String> params = new HashMap<>();

        // The timestamp comes from ServerTimeManager, not from the device clock.
        long ts = ServerTimeManager.getInstance().getServerTime();
        // The timestamp is stored on the object as well, so it appears inside the encrypted JSON
        // as well as in clear under "ts".
        param.ts = ts + "";
        params.put("ts", param.ts);

        // Each value is a random double in [0, 10000) written as a decimal string, for example
        // "4821.337…", so two otherwise identical requests serialize to different JSON.
        param.confuse_1 = Math.random() * 10000.0 + "";
        param.confuse_2 = Math.random() * 10000.0 + "";

        // Under fastjson's default settings null fields are not written, so the JSON holds only
        // what the factory set plus ts and the two confuse values.
        String content = JSON.toJSONString(param);
        String data = null;
        try {
            data = AESCrypt.getInstance().encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If encryption throws, the stack trace is printed and the map carries only "ts", with no
        // "data" entry.
        if (data != null) params.put("data", data);
        return params;
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {
            SCENE_BIND, SCENE_BIND_CHANGE_NEW, SCENE_BIND_CHANGE_OLD, SCENE_RESET_PWD_LOGIN, SCENE_RESET_PWD_NOLOGIN,
            SCENE_SIGN
    })
    public @interface Scene {
    }
}
