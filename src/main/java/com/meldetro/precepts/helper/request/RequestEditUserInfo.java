/*
 * Collects profile field edits into a parameter map and posts them. It then copies each field the
 * server returns into the login state. If at least one field was updated, it broadcasts an
 * edit-success intent and calls onSucced; otherwise it calls onFailed.
 */
package com.meldetro.precepts.helper.request;

import android.content.Intent;
import android.text.TextUtils;

import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestEditUserInfo {

    public interface CallBack {
        void onSucced();
        void onFailed();
    }

    public static class EditUserInfo {
        /**
         * Maps parameter names to string values. Editing the same field twice keeps only the last
         * value, and nothing is sent until sendRequest posts the map.
         */
        private Map<String, String> map = null;

        public EditUserInfo() {
            map = new HashMap<>();
        }

        public void editSex(boolean isMan) {
            // true sends "man", false sends "woman".
            map.put("sex", isMan ? "man" : "woman");
        }

        public void editBirthday(int dateStamp) {
            // The int stamp is sent as its decimal text, e.g. 19900101 becomes "19900101".
            map.put("birthday", dateStamp + "");
        }

        public void editSign(String sign) {
            map.put("sign", sign);
        }

        public void editNickname(String nickname) {
            map.put("nickname", nickname);
        }

        public void editAvator(String avatorImage) {
            map.put("imagecontent", avatorImage);
        }

        public void editAvatorUrl(String avatorUrl) {
            map.put("avator", avatorUrl);
        }

        public Map<String, String> getMap() {
            return map;
        }
    }

    public static void sendRequest(EditUserInfo userInfo, CallBack callback) {
        Http.url("https://apio.app.example/user/editInfo?")
                .setMethod(Http.POST)
                .params(userInfo.getMap())
                .enqueue(result -> {
                    // Only the data string is used; status and code in the result are not checked
                    // here.
                    onRequestResult(result.data, callback);
                });
    }

    /**
     * Empty data fails at once. Otherwise data must be a JSON object, and success needs any one
     * key that updateLoginInfo accepts. A JSON error ends the loop but keeps updates already
     * applied, so the request still succeeds if one went through before it.
     */
    private static void onRequestResult(String data, CallBack callback) {
        if (TextUtils.isEmpty(data)) {
            callback.onFailed();
            return;
        }

        boolean updateSucced = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                boolean isUpdated = LoginManager.getInstance().updateLoginInfo(key, value);
                if (isUpdated) {
                    updateSucced = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (updateSucced) {
            Intent intent = new Intent("com.meldetro.precepts.action_edit_user_info_success");
            PreceptsApplication.getInstance().sendBroadcast(intent);

            callback.onSucced();
        } else {
            callback.onFailed();
        }
    }
}
