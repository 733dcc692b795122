/*
 * Turns a raw server response string into a ReqResult and decides which failures the user sees as
 * toasts. It also builds URLs carrying a sex query parameter taken from the login state.
 * parseResult reads status, code, info and an optional encry flag with fastjson. On a success
 * status or code it takes the data field, decrypting it when flagged; otherwise it logs the
 * failure, shows a toast and reports the error code. Exceptions thrown in the parsing body are
 * caught, and the result is built from whatever fields were read before the failure.
 */
package com.meldetro.precepts.helper.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.commons.AESCrypt;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.report.ReportNetworkError;

import java.util.Arrays;
import java.util.List;

public class NetHelper {

    public static final int CODE_SUCCESS = 200;
    public static final int STATUS_SUCCESS = 10000;

    private static final String TAG = "NetHelper";
    private static final String JSON_DATA = "data";
    private static final String JSON_STATUS = "status";
    private static final String JSON_CODE = "code";
    private static final String JSON_INFO = "info";
    private static final String JSON_ENCRY = "encry";
    private static final String JSON_SHOWERRORINFO = "showerrorinfo";

    private static final String JSON_SHOWERRORINFO_NEW = "show";

    // code 正常过程，不需要 toast 弹出
    private static List<Integer> NORMAL_CODES = Arrays.asList(2140006);

    public static final int NORMAL_CODE_CONTRACT_NOT_FOUND = 2140006;

    public static ReqResult parseResult(String url, String response) {
        // An empty or null response shows the generic network toast and yields status 0, code 0
        // and empty data, so ReqResult runs neither check.
        if (TextUtils.isEmpty(response)) {
            ToastHelper.showNetErrToast();
            return new ReqResult(0, "");
        }

        String data = null;
        JSONObject json = null;
        int status = 0;
        int code = 0;
        String info = null;
        boolean isEncry = false;
        try {
            json = JSON.parseObject(response);
            // getIntValue yields 0 for an absent field, and 0 later counts as "not set" when
            // choosing between code and status.
            status = json.getIntValue(JSON_STATUS);
            code = json.getIntValue(JSON_CODE);

            if (json.containsKey(JSON_ENCRY)) {
                isEncry = json.getBoolean(JSON_ENCRY);
            }
            info = json.getString(JSON_INFO);

            // Success if any one of the three holds, e.g. status 10000 with code 0, or code
            // 2140006 with any status. ReqResult.isSuccess tests only the first two, so a 2140006
            // result carries data yet reports isSuccess false.
            if (status == STATUS_SUCCESS || code == CODE_SUCCESS ||
                    NORMAL_CODES.contains(code)) {

                data = json.getString(JSON_DATA);
                if (isEncry) {
                    // Data is decrypted only when encry is true; without the key it is returned as
                    // sent. A failed decryption clears status, code and data, then rethrows.
                    try {
                        data = AESCrypt.getInstance().decrypt(data);
                    } catch (Exception e) {
                        status = 0;
                        code = 0;
                        data = null;
                        throw e;
                    }
                }

            } else {
                Log.e(TAG, "url:" + url + "    parseResult failed:" + response);

                boolean shouldShowToast = false;
                // The info toast is allowed when showerrorinfo is true or, failing that, when show
                // equals "on". A showerrorinfo holding non-boolean text makes this read throw,
                // which the catch below handles.
                boolean showErrorInfo = json.getBooleanValue(JSON_SHOWERRORINFO);
                if (!showErrorInfo) {
                    String cellPhone = json.getString(JSON_SHOWERRORINFO_NEW);
                    if ("on".equals(cellPhone)) {
                        showErrorInfo = true;
                    }
                }
                if (showErrorInfo) {
                    shouldShowToast = true;
                }

                //弹出错误信息
                if (shouldShowToast && !TextUtils.isEmpty(info)) {
                    ToastHelper.showToast(info);
                } else {
                    String showErrCode;
                    // A positive code wins over status: code 0 with status 10401 gives "10401",
                    // while code 500 with status 10401 gives "500".
                    if (code > 0) {
                        showErrCode = code + "";
                    } else {
                        showErrCode = status + "";
                    }

                    // The toast for "10401" is suppressed only while logged out; every other value
                    // is shown.
                    if (LoginManager.getInstance().isLogined() || !showErrCode.equals("10401")) {
                        ToastHelper.showNetErrToast(showErrCode);
                    }
                }

                // Reported whether or not a toast was shown.
                reportErrorCode(code, status);
            }

        } catch (Exception e) {
            String errMsg = e.getMessage();
            Log.e(TAG, "Exception：" + errMsg);

            // A cast failure on showerrorinfo means it held text, which is shown as the toast
            // unless it reads true or false. Any other exception, including a rethrown decryption
            // failure, is logged to Bugly with the url and response.
            if (!TextUtils.isEmpty(errMsg) && errMsg.contains(
                    "can not cast to boolean") && json != null) {
                String showErrorInfoStr = json.getString(JSON_SHOWERRORINFO);
                boolean shouldShowToast = !TextUtils.isEmpty(showErrorInfoStr)
                        && !showErrorInfoStr.equalsIgnoreCase("true")
                        && !showErrorInfoStr.equalsIgnoreCase("false");
                if (shouldShowToast) {
                    ToastHelper.showToast(showErrorInfoStr);
                }
            } else {
                BuglyLog.e(TAG, "parseResult error: " + url + " " + response);
                CrashReport.postCatchedException(e);
            }
        }

        // After an exception, status, code and info keep whatever was parsed before it (status and
        // code are 0 after a failed decryption), and data may be null.
        ReqResult result = new ReqResult(status, code, data);
        result.info = info;
        return result;
    }

    /**
     * Sends "code_<code>" when code is positive, else "status_<status>" when status is positive,
     * else nothing; code 0 with status 500 sends "status_500".
     */
    private static void reportErrorCode(int code, int status) {
        if (code > 0) {
            new ReportNetworkError().reportErrorCode("code_" + code);
        } else if (status > 0) {
            new ReportNetworkError().reportErrorCode("status_" + status);
        }
    }

    /**
     * 为 URL添加上当前性别的参数
     */
    public static String addUrlSexParam(String url) {
        return addUrlSexParam(url, false);
    }

    public static String addUrlSexParamOppositeSex(String url) {
        return addUrlSexParam(url, true);
    }

    /**
     * Adds a separator only when needed: "a" becomes "a?sex=m&", "a?x=1" becomes "a?x=1&sex=m&",
     * and "a?" or "a?x=1&" gets none. The result always ends in "&". A null url throws on
     * contains.
     */
    private static String addUrlSexParam(String url, boolean oppositeSex) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        if (!url.contains("?")) {
            buffer.append("?");
        } else if (!url.endsWith("&") && !url.endsWith("?")) {
            buffer.append("&");
        }

        // The logged-in user's sex, flipped when oppositeSex is set, so a woman gets "w" normally
        // and "m" for the opposite-sex variant.
        boolean isWoman = LoginManager.getInstance().isWoman();
        if (oppositeSex) {
            isWoman = !isWoman;
        }
        if (isWoman) {
            buffer.append("sex=w&");
        } else {
            buffer.append("sex=m&");
        }
        return buffer.toString();
    }

}
