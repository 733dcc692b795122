/*
 * Shared client that turns object URLs on the plain-HTTP content endpoint into short-lived
 * presigned URLs. The OSS client gets temporary credentials on demand through the federation
 * provider. That provider posts to a token service and, on success, broadcasts an update action on
 * the main thread. signUrl strips the endpoint prefix to get the object key, signs on a
 * five-thread pool and delivers the result to the callback on the main thread. Invalid input and
 * failures produce no callback.
 */
package com.meldetro.precepts.note;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSManager {
    /**
     * URLs passed to signUrl must start with this value plus a slash, while the client itself
     * talks to the HTTPS endpoint below.
     */
    private static final String END_POINT = "http://forum-content.example";
    private static final String CLIENT_END_POINT = "https://forum-content.example";
    private static final String BUCKET_NAME = "zhengqi-forum";
    private static final String STS_TYPE = "app-oss";
    public static final String ACTION_OSS_STS_CREDENTIAL_UPDATE = "com.meldetro.precepts.OSS_STS_CREDENTIAL_UPDATE";

    private final OSS oss;
    private final ExecutorService service;
    private final Handler handler;
    private final OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
        @Override
        public OSSFederationToken getFederationToken() {
            try {
                ReqResult result = Http.url("https://api.forum-service.example/aly/sts/apply")
                        .add("key", STS_TYPE)
                        .setMethod(Http.POST)
                        .execute();
                if (result.isSuccess() && !TextUtils.isEmpty(result.data)) {
                    JSONObject json = JSON.parseObject(result.data);
                    if (json.containsKey("Credentials")) {
                        json = json.getJSONObject("Credentials");
                        String accessKeyId = json.getString("AccessKeyId");
                        String accessKeySecret = json.getString("AccessKeySecret");
                        String securityToken = json.getString("SecurityToken");
                        String expiration = json.getString("Expiration");
                        // The broadcast is posted to the main-thread handler 50 ms later, not sent
                        // from the thread the SDK called this on.
                        handler.postDelayed(() ->
                                PreceptsApplication.getInstance().sendBroadcast(new Intent(ACTION_OSS_STS_CREDENTIAL_UPDATE)),50);
                        return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                    }
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        }
    };

    /**
     * Holder idiom: the JVM creates the instance lazily and only once, on the first getInstance
     * call, without explicit locking.
     */
    private static class Holder {
        private static final OSSManager instance = new OSSManager();
    }

    public static OSSManager getInstance() {
        return Holder.instance;
    }

    private OSSManager() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connection timeout, 15s
        conf.setSocketTimeout(15 * 1000); // socket timeout, 15s
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(PreceptsApplication.getInstance(), CLIENT_END_POINT, credentialProvider, conf);
        service = Executors.newFixedThreadPool(5);
        handler = new Handler(Looper.getMainLooper());
    }

    public interface CallBack {
        void onSignedUrlSuccess(String originalUrl, String signedUrl);
    }

    public void signUrl(String url, CallBack callBack) {
        // Example: with endpoint E, the URL "E/notes/a.jpg" gives the key "notes/a.jpg". A null
        // URL, another host, or "E/" alone returns without calling back.
        if (url == null || !url.startsWith(END_POINT + "/")) {
            return;
        }
        String objectKey = url.substring(END_POINT.length() + 1);
        if (TextUtils.isEmpty(objectKey)) {
            return;
        }
        service.execute(() -> {
            try {
                // Signing may block while the provider fetches a token, which is why it runs on
                // the pool. The signed URL stays valid for 600 seconds.
                String signedUrl = oss.presignConstrainedObjectURL(BUCKET_NAME, objectKey, 10 * 60); // 600s
                if (!TextUtils.isEmpty(signedUrl)) {
                    // The callback runs on the main thread, so callers can touch views directly. A
                    // failed signing is swallowed, and the callback never fires.
                    handler.post(() -> callBack.onSignedUrlSuccess(url, signedUrl));
                }
            } catch (Exception ignore) {
            }
        });
    }
}
