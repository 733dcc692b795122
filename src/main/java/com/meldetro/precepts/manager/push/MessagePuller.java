/*
 * Fetches the logged-in user's pending messages from the server and stores each one through
 * PushDataManager. pullMessage checks login, builds the request URL and sends it asynchronously
 * with a RequestCallBack that holds the uid read at send time. On success, the callback starts a
 * worker thread that parses the JSON array into Message beans and inserts them one by one. A parse
 * error is logged, reported to Bugly and shown as a network-error toast on the main thread.
 */
package com.meldetro.precepts.manager.push;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.push.bean.Message;

import java.util.HashMap;
import java.util.List;

public class MessagePuller {

    private static final String URL_PARAM_MAX_MSG_TYPE = "max_msg_type";

    private static final String TAG = "MessagePuller";

    public static void pullMessage() {
        // Nothing is requested while logged out, so no callback or thread runs.
        if(!LoginManager.getInstance().isLogined()) {
            return;
        }
        String url = buildUrl();
        // The uid is captured before the request so results are stored under the account that
        // asked, even if the login changes before the reply arrives.
        String uid = LoginManager.getInstance().getUid();
        Http.url(url)
                .enqueue(new RequestCallBack(uid));
    }

    private static String buildUrl() {
        String url = UrlConstants.getCommunityListMessage();

        HashMap<String, String> param = new HashMap<>();
        // max_msg_type is always sent as 5, and it is the only query parameter in this map.
        param.put(URL_PARAM_MAX_MSG_TYPE, "5");

        String urlStr = getUrlParams(param);

        url += urlStr;
        return url;
    }

    /**
     * A failed request is dropped silently. A successful one hands reqResult.data to a new thread,
     * which keeps JSON parsing and the inserts off the callback's thread.
     */
    private static class RequestCallBack implements Http.CallBack {

        private String uid;
        public RequestCallBack(String uid) {
            this.uid = uid;
        }

        @Override
        public void onResult(ReqResult reqResult) {
            if (!reqResult.isSuccess()) {
                return;
            }
            new ThreadHandlePullList(uid, reqResult.data).start();
        }
    }

    private static class ThreadHandlePullList extends Thread{

        String uid;
        String msgsJson;

        public ThreadHandlePullList(String uid, String msgsJson) {
            this.uid = uid;
            this.msgsJson = msgsJson;
        }

        @Override
        public void run() {
            // newMsgs stays null if parsing throws, which skips the insert loop; an empty array
            // also inserts nothing.
            List<Message> newMsgs = null;
            try {
                newMsgs = JSON.parseArray(msgsJson, Message.class);
            } catch (Exception e) {
                e.printStackTrace();
                BuglyLog.e(TAG, "json error: " + msgsJson);
                CrashReport.postCatchedException(e);
                // Toasts must be shown from the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            if(newMsgs != null && !newMsgs.isEmpty()) {
                PushDataManager manager = PushDataManager.getInstance();
                for (Message newMsg : newMsgs) {
                    // Only the id, type and content of each Message are passed on; time, conv_id
                    // and to_unid are not used here.
                    manager.inserNewMessage(uid, newMsg.u_msg_id, newMsg.msg_type, newMsg.content);
                }
            }

        }
    }

    /**
     * Joins entries as key=value with '&' between them, with no leading '?' and no encoding. With
     * the single entry above it returns 'max_msg_type=5', which buildUrl appends to the base URL
     * unchanged. Entry order follows HashMap iteration.
     */
    private static String getUrlParams(HashMap<String, String> params) {
        StringBuffer paramBuffer = new StringBuffer();
        for(String key : params.keySet()) {
            if(paramBuffer.length() > 0) {
                paramBuffer.append("&");
            }
            paramBuffer.append(key + "=" + params.get(key));
        }
        return paramBuffer.toString();
    }
}
