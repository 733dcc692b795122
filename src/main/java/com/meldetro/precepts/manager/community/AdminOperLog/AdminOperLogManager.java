/*
 * Loads administrator operation logs from the server page by page and keeps them in one list.
 * updateNewThemeList requests with last_id 0 and clears the list once a non-null response arrives.
 * updateOldThemeList sends the id of the last stored record and appends to the list. Every
 * response, success or failure, reaches each registered CallBack exactly once, with a result code
 * and the load type that started the request.
 */
package com.meldetro.precepts.manager.community.AdminOperLog;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdminOperLogManager {
    private static final String TAG = "AdminOperLogManager";

    /**
     * Load types passed back to callbacks. NEW restarts from last_id 0; OLD continues from the
     * last stored id.
     */
    public static final int GET_TYPE_NEW = 1;
    public static final int GET_TYPE_OLD = 2;

    // 返回结果
    public static final int GET_RESULT_SUCCESS = 1; // 请求成功
    public static final int GET_RESULT_NO_MORE = 2; // 无新内容
    public static final int GET_RESULT_OTHER = 3;   // 其他情况

    /**
     * Listeners notified in registration order. The same instance registered twice is called
     * twice, and unregister removes one entry.
     */
    private List<CallBack> mCbList = null;

    // 数据相关
    public static AdminOperLogManager mInstance;
    /**
     * Accumulated records in load order. getData returns this same list object, so callers see
     * later clears and appends.
     */
    private List<AdminOperLog> mAdminOperLogList = null;
    /**
     * This is saved per request when the request is sent, so each response is handled with the
     * type of the load that started it.
     */
    private int mGetType = GET_TYPE_NEW;
    public AdminOperLogManager() {
        mAdminOperLogList = new ArrayList<>();
        mCbList = new ArrayList<>();
    }

    public List<AdminOperLog> getData() {
        return mAdminOperLogList;
    }

    public boolean isEmpty() {
        return mAdminOperLogList == null || mAdminOperLogList.isEmpty();
    }

    public void updateNewThemeList() {
        mGetType = GET_TYPE_NEW;
        updateThemeList(buildUrl(0));
    }

    /**
     * Example: if the last stored record has id 57, the request carries last_id=57. With an empty
     * list it falls back to 0 but still appends rather than clears.
     */
    public void updateOldThemeList() {
        mGetType = GET_TYPE_OLD;
        int lastId = 0;
        if (!mAdminOperLogList.isEmpty()) {
            lastId = mAdminOperLogList.get(mAdminOperLogList.size() - 1).id;
        }
        updateThemeList(buildUrl(lastId));
    }

    /**
     * The base address from UrlConstants is used as returned, with only the last_id pair appended
     * after it.
     */
    private String buildUrl(int lastId) {
        String url = UrlConstants.getAdminOpreLog();
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", lastId + "");
        url += getUrlParams(params);
        return url;
    }

    private void updateThemeList(String url) {
        final int getType = mGetType;
        // The lambda runs when the request completes. Each path through it ends in exactly one
        // onUpdate call.
        Http.url(url).enqueue((result) -> {
            if (!result.isSuccess()) {
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            List<AdminOperLog> getList = null;
            // A parse failure is logged with the raw result, reported to Bugly as a caught
            // exception and shown as a network-error toast before the OTHER code is sent.
            try {
                getList = JSON.parseArray(result.data, AdminOperLog.class);
            } catch (Exception e) {
                BuglyLog.e(TAG, "json error: " + result);
                CrashReport.postCatchedException(e);
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }
            // A null list reports GET_RESULT_OTHER to the callbacks for this load.
            if (getList == null) {
                Toast.makeText(PreceptsApplication.getInstance(), R.string.net_error, Toast.LENGTH_SHORT).show();
                onUpdate(GET_RESULT_OTHER, getType);
                return;
            }

            // Clearing happens only after a usable response, so a failed refresh keeps the old
            // list. An empty refresh still empties the list and reports NO_MORE.
            if (getType == GET_TYPE_NEW) {
                mAdminOperLogList.clear();
            }

            // For an OLD load, an empty page leaves the list untouched.
            if (getList.isEmpty()) {
                onUpdate(GET_RESULT_NO_MORE, getType);
                return;
            }

            mAdminOperLogList.addAll(getList);
            onUpdate(GET_RESULT_SUCCESS, getType);
        });
    }

    /**
     * Joins entries as key=value with & between them, in HashMap iteration order, without
     * URL-encoding. With only last_id 57 it yields "last_id=57".
     */
    private String getUrlParams(HashMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        for (String key: params.keySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key + "=" + params.get(key));
        }
        return sb.toString();
    }

    public void registerCallBack(CallBack cb) {
        mCbList.add(cb);
    }

    public void unregisterCallBack(CallBack cb) {
        mCbList.remove(cb);
    }

    /**
     * Calls every registered callback on the calling thread, in list order.
     */
    private void onUpdate(int stateCode, int getType) {
        for (CallBack cb: mCbList) {
            cb.onUpdate(stateCode, getType);
        }
    }

    public interface CallBack {
        public void onUpdate(int stateCode, int getType);
    }
}
