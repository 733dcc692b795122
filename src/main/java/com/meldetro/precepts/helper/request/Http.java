/*
 * Wraps HTTP calls behind a fluent builder. Http.url creates a Request, and its setters and add
 * and header calls collect the method, flags, headers and parameters. enqueue, execute, download
 * or getFileSize then send it. Each send first resolves the final URL with getRequestUrl, then
 * builds either an OkHttp request or an xUtils RequestParams, chosen per call by the use_okhttp
 * server setting. The data paths end in parseResult, which turns a body into a ReqResult. The
 * OkHttp client and main-thread handler are static and shared; nothing clears a Request's state
 * after a send.
 */
package com.meldetro.precepts.helper.request;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.manager.ServCfg;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public final class Http {

    /**
     * Only these two values are handled; any method value other than POST is treated as GET.
     */
    public static final int GET = 0;
    public static final int POST = 1;

    private static final String TAG = "zq_http_log";
    /**
     * Shared by every OkHttp request, with 60-second connect, read and write timeouts and retry on
     * connection failure.
     */
    private static final OkHttpClient okClient;
    /**
     * Used to move OkHttp results, file sizes and early download failures onto the UI thread.
     */
    private static Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        okClient = builder.build();
    }

    /**
     * Source-only marker for method arguments meant to be GET or POST; it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
    }

    /**
     * 创建一个请求对象
     *
     * @param url 原链接
     */
    public static Request url(String url) {
        return new Request(url);
    }


    // 请求类
    public static final class Request {

        /**
         * Decides whether parameters go into the URL query (GET) or a form body (POST).
         */
        @Method
        private int method = GET;
        /**
         * When true, UrlSignHelper adds its headers for the final URL to both OkHttp and xUtils
         * requests.
         */
        private boolean addSignHeaders = true;
        /**
         * When false, any non-null body becomes a success result with the raw text instead of
         * going through NetHelper.parseResult.
         */
        private boolean parseResult = true;

        /**
         * When false, only results that are not successful are logged.
         */
        private boolean isLogEnabled = false;
        /**
         * Milliseconds. Any value of 0 or less leaves cache control unset.
         */
        private long cacheMaxAge = -1;

        // headers
        private final List<String> headerNames = new ArrayList<>();
        /**
         * Kept parallel to headerNames. Both are appended together, and every loop stops at the
         * shorter one. Duplicate names are kept as separate entries.
         */
        private final List<String> headerValues = new ArrayList<>();

        // params
        private final List<String> paramNames = new ArrayList<>();
        /**
         * Parallel to paramNames in the same way. Order of addition is the order sent.
         */
        private final List<String> paramValues = new ArrayList<>();

        // url
        private final String url;

        private Request(String url) {
            this.url = url;
        }

        /**
         * 设置请求方式
         *
         * @param method GET或POST
         */
        public Request setMethod(@Method int method) {
            this.method = method;
            return this;
        }

        /**
         * 关闭请求头签名
         */
        public Request disableSign() {
            this.addSignHeaders = false;
            return this;
        }

        /**
         * 关闭结果解析
         */
        public Request disableParse() {
            this.parseResult = false;
            return this;
        }

        /**
         * 强制开启日志打印
         */
        public Request openLog() {
            this.isLogEnabled = true;
            return this;
        }

        /**
         * 设置缓存时间，默认禁用缓存
         *
         * @param maxAge 单位毫秒
         */
        public Request setCacheMaxAge(long maxAge) {
            this.cacheMaxAge = maxAge;
            return this;
        }

        /**
         * 添加请求头
         */
        public Request header(String name, String value) {
            // Empty names and null values are dropped silently, so the two lists stay the same
            // length.
            if (!TextUtils.isEmpty(name) && value != null) {
                this.headerNames.add(name);
                this.headerValues.add(value);
            }
            return this;
        }

        /**
         * 批量添加请求头
         */
        public Request headers(Map<String, String> params) {
            if (params != null) {
                for (String key : params.keySet()) {
                    header(key, params.get(key));
                }
            }
            return this;
        }

        /**
         * 添加参数
         */
        public Request add(String name, String value) {
            if (!TextUtils.isEmpty(name) && value != null) {
                this.paramNames.add(name);
                this.paramValues.add(value);
            }
            return this;
        }

        /**
         * 请注意value使用Number系列
         */
        public Request add(String name, Number value) {
            // Numbers are stored as their String.valueOf text; for example 3.0 becomes "3.0" and
            // 5L becomes "5".
            if (!TextUtils.isEmpty(name) && value != null) {
                this.paramNames.add(name);
                this.paramValues.add(String.valueOf(value));
            }
            return this;
        }

        /**
         * 批量添加参数
         */
        public Request params(Map<String, String> params) {
            if (params != null) {
                for (String key : params.keySet()) {
                    add(key, params.get(key));
                }
            }
            return this;
        }

        /**
         * 请求数据<br/>
         * <p>注意: 本方法返回时, 网络数据也许尚未返回完成</p>
         */
        public void enqueue(CallBack callBack) {
            // The choice is read again on each call, so a change to use_okhttp applies to the next
            // request.
            if (useOkHttp()) {
                enqueueOkHttp(callBack);
            } else {
                enqueueXUtils(callBack);
            }

        }

        /**
         * 请求数据<br/>
         * 注意: 不要在UI线程中调用本方法
         */
        public ReqResult execute() {
            // Blocks until the response or failure is known. Failures come back as a ReqResult
            // rather than an exception.
            if (useOkHttp()) {
                return executeOkHttp();
            } else {
                return executeXUtils();
            }
        }

        private boolean useOkHttp() {
            // False by default, so xUtils is used unless the server config enables OkHttp.
            return ServCfg.getBool("use_okhttp", false);
        }

        /**
         * 专用于获取文件大小。异步
         */
        public void getFileSize(GetFileSizeCallBack fileSizeCallBack) {
            // The callback runs on the main thread with the value from getFileSize(), which
            // already catches its own exceptions.
            new Thread(() -> {
                try {
                    long length = getFileSize();
                    if (fileSizeCallBack != null) {
                        mainHandler.post(() -> fileSizeCallBack.onResult(length));
                    }
                } catch (Exception e) {
                }
            }).start();
        }

        /**
         * 专用于获取文件大小。同步
         */
        public long getFileSize() {
            // Stays 0 if anything throws. A server that sends no Content-Length gives -1 from
            // HttpURLConnection.
            long size = 0;
            HttpURLConnection conn = null;
            try {
                String url = getRequestUrl();
                URL u = new URL(url);
                // Opening the connection does not send anything. Reading the content length below
                // is what triggers the request.
                conn = (HttpURLConnection) u.openConnection();
                //添加header：
                for (int i = 0; i < headerNames.size() && i < headerValues.size(); i++) {
                    // setRequestProperty replaces earlier values, so with duplicate header names
                    // only the last one is sent here, unlike the OkHttp path.
                    conn.setRequestProperty(headerNames.get(i), headerValues.get(i));
                }
                //取大小
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The long variant exists only from API 24; older devices use the int variant,
                    // which cannot report sizes above Integer.MAX_VALUE.
                    size = conn.getContentLengthLong();
                } else {
                    size = conn.getContentLength();
                }
            } catch (Exception e) {
            } finally {
                if (conn != null) {
                    // Disconnects in every case, including after a failed lookup.
                    conn.disconnect();
                }
            }
            return size;
        }

        public File download(String savePath) {
            if (TextUtils.isEmpty(savePath)) {
                return null;
            }
            try {
                RequestParams params = obtainRequestParams(getRequestUrl());
                params.setSaveFilePath(savePath);
                // Blocks the calling thread. It returns null for an empty path or any Throwable
                // from xUtils.
                return x.http().requestSync(params.getMethod(), params, File.class);
            } catch (Throwable e) {
            }
            return null;
        }

        public void download(String savePath, DownloadCallBack callBack) {
            if (TextUtils.isEmpty(savePath)) {
                // Posts the same start, failure and finished sequence that a real failed download
                // would give, with a null Throwable.
                if (callBack != null) {
                    mainHandler.post(() -> {
                        callBack.onStart();
                        callBack.onFailure(null);
                        callBack.onFinished();
                    });
                }
                return;
            }

            RequestParams params = obtainRequestParams(getRequestUrl());
            params.setSaveFilePath(savePath);

            // Callbacks are passed on directly, not reposted through mainHandler.
            x.http().request(params.getMethod(), params, new Callback.ProgressCallback<File>() {

                @Override
                public void onStarted() {
                    if (callBack != null) {
                        callBack.onStart();
                    }
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (callBack != null) {
                        callBack.onProgress(total, current);
                    }
                }

                @Override
                public void onSuccess(File file) {
                    // A null file gives no success call, so the caller then sees only onFinished.
                    if (callBack != null && file != null) {
                        callBack.onSuccess(file);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    if (callBack != null) {
                        callBack.onFailure(throwable);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    // Cancellation is reported as a failure carrying the CancelledException.
                    if (callBack != null) {
                        callBack.onFailure(e);
                    }
                }

                @Override
                public void onFinished() {
                    if (callBack != null) {
                        callBack.onFinished();
                    }
                }
            });
        }

        public String getRequestUrl() {
            String requestUrl = this.url;
            // GET请求，追加参数至URL
            if (method == GET) {
                // GET only. POST keeps its parameters for the form body and leaves the URL as
                // given.
                for (int i = 0; i < paramNames.size() && i < paramValues.size(); ++i) {
                    requestUrl = UrlUtil.addParams(requestUrl, paramNames.get(i), paramValues.get(i));
                }
            }
            // Strips one trailing ? or &, so path?x=1& becomes path?x=1 and path? becomes path.
            if (requestUrl.endsWith("?") || requestUrl.endsWith("&")) {
                requestUrl = requestUrl.substring(0, requestUrl.length() - 1);
            }
            return requestUrl;
        }

        /**
         * 用OkHttp请求数据，异步
         */
        private void enqueueOkHttp(CallBack callBack) {
            // The URL is computed once and used for the request, signing and error logs alike.
            final String finalUrl = getRequestUrl();
            okhttp3.Request request = obtainRequest(finalUrl);
            okClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, finalUrl + "\n请求异常：" + e.getLocalizedMessage());
                    if (callBack != null) {
                        // Network failures turn into ReqResult(0, null) on the main thread, so
                        // callers handle success and failure the same way.
                        mainHandler.post(() -> {
                            callBack.onResult(new ReqResult(0, null));
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Parsed on the OkHttp thread, then only the finished result is posted to the
                    // main thread.
                    ReqResult result = parseResult(finalUrl, response);
                    if (callBack != null) {
                        mainHandler.post(() -> {
                            callBack.onResult(result);
                        });
                    }
                }
            });
        }

        private ReqResult executeOkHttp() {
            String finalUrl = getRequestUrl();
            okhttp3.Request request = obtainRequest(finalUrl);
            Response response = null;
            try {
                // On an exception response stays null, and parseResult then returns ReqResult(0,
                // null).
                response = okClient.newCall(request).execute();
            } catch (Exception e) {
                Log.e(TAG, finalUrl + "\n请求异常：" + e.getLocalizedMessage());
            }
            return parseResult(finalUrl, response);
        }

        /**
         * 用XUtils请求数据，异步
         */
        private void enqueueXUtils(CallBack callBack) {
            final String finalUrl = getRequestUrl();
            RequestParams params = obtainRequestParams(finalUrl);
            // Unlike the OkHttp path, results are handed to the callback directly rather than
            // through mainHandler.
            x.http().request(params.getMethod(), params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    if (callBack != null) {
                        callBack.onResult(parseResult(finalUrl, result));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e(TAG, finalUrl + "\n请求异常：" + ex.getLocalizedMessage());
                    if (callBack != null) {
                        // Cancellation and finish are ignored here, so only success or error
                        // produce a callback.
                        callBack.onResult(new ReqResult(0, null));
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

        private ReqResult executeXUtils() {
            String finalUrl = getRequestUrl();
            RequestParams params = obtainRequestParams(finalUrl);
            String response = null;
            try {
                response = x.http().requestSync(params.getMethod(), params, String.class);
            } catch (Throwable throwable) {
                Log.e(TAG, finalUrl + "\n请求异常：" + throwable.getLocalizedMessage());
            }
            return parseResult(finalUrl, response);
        }


        private okhttp3.Request obtainRequest(String finalUrl) {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

            // headers
            for (int i = 0; i < headerNames.size() && i < headerValues.size(); ++i) {
                // addHeader keeps duplicates, so repeated names are all sent.
                builder.addHeader(headerNames.get(i), headerValues.get(i));
            }

            // 签名等
            if (addSignHeaders) {
                // Must run after the final URL is known, since the signature is computed for that
                // exact URL.
                UrlSignHelper.addSignHeaders(builder, finalUrl);
            }

            builder.url(finalUrl);

            // Only POST sends a body; every other method value builds a GET.
            if (method == POST) {
                // 请求体
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (int i = 0; i < paramNames.size() && i < paramValues.size(); ++i) {
                    formBuilder.add(paramNames.get(i), paramValues.get(i));
                }
                builder.post(formBuilder.build());

            } else {
                builder.get();
            }

            // 过期时间
            if (cacheMaxAge > 0) {
                // The millisecond value is cast to int before being passed to OkHttp.
                builder.cacheControl(new CacheControl.Builder()
                        .maxAge((int) cacheMaxAge, TimeUnit.MILLISECONDS).build());
            }
            return builder.build();
        }

        private RequestParams obtainRequestParams(String finalUrl) {
            RequestParams params = new RequestParams();

            // headers
            for (int i = 0; i < headerNames.size() && i < headerValues.size(); ++i) {
                params.addHeader(headerNames.get(i), headerValues.get(i));
            }

            // 签名等
            if (addSignHeaders) {
                UrlSignHelper.addSignHeaders(params, finalUrl);
            }

            // Mirrors obtainRequest for xUtils: same headers, signing, method split and cache
            // rule.
            params.setUri(finalUrl);

            if (method == POST) {
                params.setMethod(HttpMethod.POST);
                // 请求体
                for (int i = 0; i < paramNames.size() && i < paramValues.size(); ++i) {
                    params.addBodyParameter(paramNames.get(i), paramValues.get(i));
                }
            } else {
                params.setMethod(HttpMethod.GET);
            }

            // 过期时间
            if (cacheMaxAge > 0) {
                // xUtils receives the millisecond value as a long, without the int cast used for
                // OkHttp.
                params.setCacheMaxAge(cacheMaxAge);
            }
            return params;
        }

        private ReqResult parseResult(String finalUrl, Response response) {
            String body = null;
            if (response != null) {
                try {
                    // Non-2xx responses leave body null and so become a failure result, whatever
                    // their content.
                    if (response.isSuccessful() && response.body() != null) {
                        body = response.body().string();
                    }
                } catch (Exception e) {
                    Log.e(TAG, finalUrl + "\n请求异常：" + e.getLocalizedMessage());
                } finally {
                    // Closes the body even when reading threw, which releases the connection.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
            return parseResult(finalUrl, body);
        }

        private ReqResult parseResult(String finalUrl, String body) {
            ReqResult result;
            // A null body means the request failed at some point; 0 is used as the failure value.
            if (body == null) {
                result = new ReqResult(0, null);
            } else if (!parseResult) {
                // Skips parsing and marks the raw text as a success with NetHelper's success
                // status and code.
                result = new ReqResult(NetHelper.STATUS_SUCCESS, NetHelper.CODE_SUCCESS, body);
            } else {
                result = NetHelper.parseResult(finalUrl, body);
            }
            logResult(body, result);
            return result;
        }

        private void logResult(String body, ReqResult result) {
            // Failed results are always logged; successful ones only after openLog.
            if (!isLogEnabled && result.isSuccess()) {
                return;
            }

            // Builds the URL again through getRequestUrl, which gives the same text as the sent
            // URL for the same settings.
            String requestInfo = getRequestInfo();

            StringBuilder sb = new StringBuilder();
            sb.append("test").append("\n");
            sb.append(requestInfo).append("\n");

            sb.append("ReqResult：");
            sb.append("code").append("=").append(result.code).append(" ");
            sb.append("status").append("=").append(result.status).append(" ");
            sb.append("data").append("=").append(result.data == null ? "null" : result.data).append("\n");
            sb.append("返回结果：").append(body);

            Log.e(TAG, sb.toString());
        }

        private String getRequestInfo() {
            StringBuilder sb = new StringBuilder();

            String rawUrl = this.url;
            String finalUrl = getRequestUrl();

            sb.append("请求链接：");
            sb.append(finalUrl);
            // The original URL is added only when GET parameters changed it.
            if (!TextUtils.equals(rawUrl, finalUrl)) {
                sb.append("\n");
                sb.append("原链接：");
                sb.append(rawUrl);
            }
            if (!addSignHeaders) {
                sb.append("\n");
                sb.append("禁用签名");
            }
            if (method == POST) {
                sb.append("\n");
                sb.append("POST请求");
                // 请求体
                for (int i = 0; i < paramNames.size() && i < paramValues.size(); ++i) {
                    sb.append("\n");
                    sb.append(paramNames.get(i));
                    sb.append(" = ");
                    sb.append(paramValues.get(i));
                }
            }
            if (!parseResult) {
                sb.append("\n");
                sb.append("禁用解析");
            }
            return sb.toString();
        }
    }

    /**
     * 请求回调
     */
    public interface CallBack {
        void onResult(ReqResult result);
    }

    /**
     * 下载回调
     */
    public interface DownloadCallBack {
        void onStart();

        void onFinished();

        void onFailure(Throwable e);

        void onProgress(long total, long current);

        void onSuccess(File file);
    }

    public static abstract class SimpleDownloadCallBack implements DownloadCallBack {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onProgress(long total, long current) {

        }

        /**
         * Both outcomes arrive at onResult, with the file on success.
         */
        @Override
        public void onSuccess(File file) {
            onResult(file);
        }

        @Override
        public void onFailure(Throwable e) {
            // A failure, including cancellation, reaches onResult as null, so subclasses check
            // only for null.
            onResult(null);
        }

        public abstract void onResult(File file);
    }

    public interface GetFileSizeCallBack {
        void onResult(long length);
    }
}
