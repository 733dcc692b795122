/*
 * Uploads a list of SelectedImg one at a time to OSS and reports progress, success or failure to a
 * CallBack on the main thread through a Handler. uploadImages builds a client from the cached STS
 * credentials, then uploadNext advances mCurrentIndex. Each successful upload callback calls
 * uploadNext again, which chains the whole list. Images already present in the static map, or
 * already carrying a zq URL, are skipped. Any upload failure cancels the chain, requests fresh
 * credentials and reports failure.
 */
package com.meldetro.precepts.manager.alyoss;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlyImageUploader {
    public interface CallBack {
        void onProgress(int index, int count);
        void onSuccess();
        void onFail();
    }

    /**
     * This map is static and synchronized and lives for the whole process. It maps local keys to
     * uploaded URLs for all instances and is written from OSS callback threads.
     */
    private static Map<String, String> UPLOADED_IMG_MAP = Collections.synchronizedMap(new HashMap<String, String>());

    private OSS oss;
    private CallBack mCB = null;
    /**
     * Starts at -1 so that the first increment in uploadNext selects index 0.
     */
    private int mCurrentIndex = -1;
    private List<SelectedImg> mSelImgList = null;
    /**
     * Neither this flag nor mCurrentIndex is ever reset, so each instance handles one list.
     */
    private boolean mIsCancelled = false;
    /**
     * The put in flight, kept so that cancel can abort it.
     */
    private OSSAsyncTask mCurrentTask = null;

    public static final String END_POINT = "http://forum-content.example";
    public static final String OSS_POINT = "https://forum-oss.example";
    private static final String CLIENT_END_POINT = "https://forum-content.example";
    private static final String TAG = "AlyImageUploader";
    private static final String BUCKET = "zhengqi-forum";
    private static final int MSG_FAIL = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_PROGRESS = 3;
    /**
     * Posting through the main looper delivers every CallBack method on the UI thread, whichever
     * thread sent the message. mCB is not null-checked here, so a non-null CallBack is required.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FAIL:
                    mCB.onFail();
                    break;
                case MSG_SUCCESS:
                    mCB.onSuccess();
                    break;
                case MSG_PROGRESS:
                    mCB.onProgress(msg.arg1, msg.arg2);
                    break;
                default:
                    break;
            }
        }
    };

    public AlyImageUploader(CallBack cb) {
        mCB = cb;
    }

    private OSSClient newOss() {
        AliStsManager.AliStsCredentials stsCredentials = AliStsManager.getInstance().getCredentials(AliStsManager.OSS);
        if (stsCredentials == null) {
            return null;
        }

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
            stsCredentials.accessKeyId, stsCredentials.accessKeySecret, stsCredentials.securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000);     // Socket超时15秒
        conf.setMaxConcurrentRequest(5);      // 最大并发请求数5个
        conf.setMaxErrorRetry(2);             // 失败后最大重试次数2次
        OSSLog.enableLog();
        return new OSSClient(PreceptsApplication.getInstance(), CLIENT_END_POINT, credentialProvider, conf);
    }

    public void uploadImages(List<SelectedImg> selImgList) {
        // A fresh client is built on each call from whatever credentials are cached now. The
        // result is null while a credential fetch is still pending.
        oss = newOss();
        if (oss == null || !LoginManager.getInstance().isLogined()) {
            mHandler.sendEmptyMessage(MSG_FAIL);
            return;
        }

        mSelImgList = selImgList;
        uploadNext();
    }

    public void cancel() {
        mIsCancelled = true;
        if (mCurrentTask != null) {
            mCurrentTask.cancel();
        }
    }

    /**
     * Called from the caller's thread at first and later from SDK callback threads. Skipped images
     * recurse directly into the next one.
     */
    private void uploadNext() {
        if (mIsCancelled) {
            return;
        }
        // With 3 images, indices 0, 1 and 2 send progress (1,3), (2,3) and (3,3); the fourth call
        // reaches index 3, which is at least 3, so success is sent. An empty list succeeds at
        // once.
        if (++mCurrentIndex >= mSelImgList.size()) { // 进入这里，则已上传完成
            mHandler.sendEmptyMessage(MSG_SUCCESS);
            return;
        }
        else {
            // Progress is 1-based and is sent before that image's upload starts.
            mHandler.obtainMessage(MSG_PROGRESS, mCurrentIndex + 1, mSelImgList.size()).sendToTarget();
        }

        SelectedImg selImg = mSelImgList.get(mCurrentIndex);
        // An invalid image only shows a toast and is skipped; it does not fail the batch.
        if (!selImg.isValid()) {
            ToastHelper.showToast("图片上传失败");
            uploadNext();
            return;
        }

        String localKey = selImg.getLocalKey();
        if (UPLOADED_IMG_MAP.containsKey(localKey)) {
            // Reuses the URL from an earlier upload of the same local key instead of uploading
            // again.
            selImg.setZqUrl(UPLOADED_IMG_MAP.get(localKey));
            uploadNext();
        }
        else {
            if (!TextUtils.isEmpty(selImg.getZqUrl())) {
                uploadNext();
                return;
            }

            asyncPutObject(selImg);
        }
    }

    public void asyncPutObject(SelectedImg selImg) {
        byte[] data = selImg.getBytes();
        // Missing bytes fail the whole batch, unlike an invalid image.
        if (data == null) {
            mHandler.sendEmptyMessage(MSG_FAIL);
            return;
        }

        String md5 = Md5Util.md5(data);
        // The key is derived from the content's MD5, so identical bytes get the same key.
        String key = selImg.getSeverKey(md5);
        PutObjectRequest request = new PutObjectRequest(BUCKET, key, data);

        // Private images get a private ACL, standard storage, no overwrite of an existing key, and
        // AES256 server-side encryption.
        if (selImg.isPrivate()) {
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setHeader("x-oss-object-acl", "private");                      //objectACL 访问权限
            metadata.setHeader("x-oss-storage-class", "Standard");                  //storageClass 存储类型
            metadata.setHeader("x-oss-forbid-overwrite", "true");                   //forbidOverWrite 不允许覆盖同名文件
            metadata.setHeader("x-oss-server-side-encryption", "AES256");         //serverSideEncryption 服务器端加密
            request.setMetadata(metadata);
        }

        // The progress callback is empty, so byte-level progress is not reported; only per-image
        // steps are.
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // Stored so that cancel can abort this request.
        mCurrentTask = oss.asyncPutObject(request, new MyOSSCompletedCallback(selImg));
    }

    private class MyOSSCompletedCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        private SelectedImg selectedImg;

        public MyOSSCompletedCallback(SelectedImg selectedImg) {
            this.selectedImg = selectedImg;
        }

        private String getPoint(String folder) {
            // The "im/" folder uses the configured oss_point; every other folder uses end_point.
            // Each falls back to its constant when ServCfg has no value.
            if (TextUtils.equals(folder, "im/")) {
                return ServCfg.getText("oss_point", OSS_POINT);
            }

            return ServCfg.getText("end_point", END_POINT);
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            // Explicitly requests garbage collection after the upload completes.
            System.gc();

            // For example, a folder other than "im/" and key "k.jpg" give end_point + "/k.jpg".
            String url = getPoint(selectedImg.folder) + "/" + request.getObjectKey();
            // Recorded before chaining so that later batches skip the same image.
            UPLOADED_IMG_MAP.put(selectedImg.getLocalKey(), url);
            selectedImg.setZqUrl(url);
            uploadNext();
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            if (clientException != null) {
                // 本地异常如网络异常等
                clientException.printStackTrace();
            }
            if (serviceException != null) {
                // 服务异常
                Log.e(TAG, "ErrorCode " + serviceException.getErrorCode());
                Log.e(TAG, "RequestId " + serviceException.getRequestId());
                Log.e(TAG, "HostId " + serviceException.getHostId());
                Log.e(TAG, "RawMessage " + serviceException.getRawMessage());
            }

            // Setting the cancel flag stops any further uploadNext. Credentials are then
            // refreshed, because a failure may come from expired STS credentials, and the batch
            // reports failure once.
            cancel();
            StsService.getInstance().update();
            mHandler.sendEmptyMessage(MSG_FAIL);
        }
    }
}
