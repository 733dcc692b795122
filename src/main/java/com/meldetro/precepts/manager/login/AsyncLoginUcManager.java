/*
 * Sends a QQ-token login request to the server on a background AsyncTask. login() on the singleton
 * cancels any earlier task and starts a new one with the access token and open id. The task wraps
 * them in a LoginData, turns it into JSON with fastjson, encrypts that with AESCrypt and posts it
 * with a timestamp as the form fields ts and data. Errors are printed and reported to Bugly, and
 * the client's connections are shut down after every attempt.
 */
package com.meldetro.precepts.manager.login;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.manager.ServerTimeManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 异步登录(AsyncLoginUc)
 */
public class AsyncLoginUcManager {
    private static final String LOGIN_URL = "https://api.example/login/oauth";

    private class ResultInfo {
        public String returnCode;
        public String returnMsg;
        public ReturnData returnData;

        public class ReturnData {
            public String errorCode;
            public String errorMsg;
            public String hwCode;
            public String hwName;
        }
    };

    private class LoginUcInfo {
        public String loginName;
        public String password;
        public String protocol_version;
    }

    private class AsyncLoginUcTask extends AsyncTask<String, Void, ResultInfo> {
        @Override
        protected ResultInfo doInBackground(String... params) {
            // Both the access token and the open id are required; with fewer arguments no request
            // is made.
            if (params.length < 2) {
                return null;
            }
            String accessToken = params[0];
            String openId = params[1];

            HttpPost httppost = new HttpPost(LOGIN_URL);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                List<NameValuePair> apiParams = new ArrayList<>();

                // The timestamp comes from ServerTimeManager rather than the device clock, and is
                // appended to an empty string so it is sent as text.
                String currentTime = ServerTimeManager.getInstance().getServerTime() + "";
                LoginData loginData = new LoginData(accessToken, openId);
                String strData = JSON.toJSONString(loginData);
                String postData = AESCrypt.getInstance().encrypt(strData);
                apiParams.add(new BasicNameValuePair("ts",currentTime));
                apiParams.add(new BasicNameValuePair("data",postData));
                // Form-encodes the two pairs as UTF-8 in the POST body.
                httppost.setEntity(new UrlEncodedFormEntity(apiParams, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    EntityUtils.toString(response.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            } finally {
                // Runs on success and on exception alike, so each task releases its own client's
                // connections.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResultInfo resultInfo) {
            super.onPostExecute(resultInfo);
        }
    }

    private AsyncLoginUcTask mAsyncLoginUcTask = null;

    private static AsyncLoginUcManager mInstance = null;
    private AsyncLoginUcManager() {
    }
    public static AsyncLoginUcManager getInstance() {
        if (mInstance == null) {
            mInstance = new AsyncLoginUcManager();
        }
        return mInstance;
    }

    public void login(String access_token, String openId) {
        if (mAsyncLoginUcTask != null) {
            // cancel(false) does not interrupt a request already under way; it marks the old task
            // cancelled so Android calls onCancelled instead of onPostExecute for it.
            mAsyncLoginUcTask.cancel(false);
            mAsyncLoginUcTask = null;
        }
        // The cast is needed because execute returns the AsyncTask type; the reference is kept so
        // the next login call can cancel this task.
        mAsyncLoginUcTask = (AsyncLoginUcTask) new AsyncLoginUcTask().execute(access_token, openId);
    }
}
