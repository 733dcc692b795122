/*
 * Uploads bytes to the fixed OSS bucket with a client built from the STS credentials that
 * AliStsManager has cached. The client is created once in the constructor; if no credentials were
 * cached then, oss stays null for this instance's lifetime. putImage and putObject block and
 * return a public URL or null. asyncPutObject reports only through CallBack, and on an SDK failure
 * it also asks StsService to update credentials so a later uploader can get a working client.
 */
package com.meldetro.precepts.manager.alyoss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.Md5Util;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;

import java.io.File;

public class AliFileUploader {
    private static final String TAG = "AliFileUploader";
    /**
     * END_POINT only builds the URLs returned to callers; the client itself talks to
     * CLIENT_END_POINT.
     */
    private static final String END_POINT = "http://forum-content.example";
    private static final String CLIENT_END_POINT = "https://forum-content.example";
    private static final String BUCKET = "zhengqi-forum";

    /**
     * Null when AliStsManager had no valid credentials at construction time.
     */
    private OSSClient oss;
    /**
     * Written by asyncPutObject and read back in onSuccess, so a second asyncPutObject on the same
     * instance before the first completes replaces the name that onSuccess reports.
     */
    private String fileName;
    private CallBack cb;

    public AliFileUploader(CallBack cb) {
        oss = newOss();
        this.cb = cb;
    }

    private OSSClient newOss() {
        AliStsManager.AliStsCredentials stsCredentials = AliStsManager.getInstance().getCredentials(AliStsManager.OSS);
        // getCredentials has already started a fetch in this case, so a new uploader created after
        // it completes can get a client.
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

    /**
     * 上传图片到Oss
     * @param img 待上传图片
     * @return 上传结果，成功返回图片地址，失败返回null
     */
    public String putImage(SelectedImg img) {
        // Stays null unless the put returns HTTP 200.
        String resultUrl = null;

        try {
            if (img != null) {
                byte[] data = img.getBytes();
                if (data != null) {
                    // The server key is derived from the content's MD5, so identical bytes map to
                    // the same key.
                    String md5 = Md5Util.md5(data);
                    String key = img.getSeverKey(md5);

                    PutObjectRequest request = new PutObjectRequest(BUCKET, key, data);
                    // Private images get a private ACL, standard storage, no overwrite of an
                    // existing key, and AES256 server-side encryption.
                    if (img.isPrivate()) {
                        ObjectMetadata metadata = new ObjectMetadata();
                        metadata.setHeader("x-oss-object-acl", "private");                      //objectACL 访问权限
                        metadata.setHeader("x-oss-storage-class", "Standard");                  //storageClass 存储类型
                        metadata.setHeader("x-oss-forbid-overwrite", "true");                   //forbidOverWrite 不允许覆盖同名文件
                        metadata.setHeader("x-oss-server-side-encryption", "AES256");         //serverSideEncryption 服务器端加密
                        request.setMetadata(metadata);
                    }

                    // This is a synchronous SDK call that blocks the calling thread until the
                    // request and its retries finish.
                    PutObjectResult ret = oss.putObject(request);
                    if (ret != null && ret.getStatusCode() == 200) {
                        // For example, key "a/b.jpg" yields END_POINT + "/a/b.jpg".
                        resultUrl = END_POINT + "/" + key;
                    }
                }
            }
        } catch (Exception e) {}

        // Any exception thrown above leaves resultUrl null.
        return resultUrl;
    }

    /**
     * 上传文件到Oss
     * @param bucket 目录前缀
     * @param key oss上文件名
     * @param filePath 文件路径
     * @return 上传结果，成功返回文件地址，失败返回null
     */
    public String putObject(String bucket, String key, String filePath) {
        String resultUrl = null;

        try {
            // A missing file or absent client returns null without any request.
            if (FileUtil.isExsist(filePath) && oss != null) {
                byte[] data = FileUtil.getByteFromFile(filePath);
                if (data != null) {
                    // The bucket argument is only a path prefix inside the fixed BUCKET; for
                    // example, bucket "log" and key "x.txt" give "log/x.txt".
                    String objectKey = bucket + "/" + key;
                    PutObjectRequest request = new PutObjectRequest(BUCKET, objectKey, data);
                    PutObjectResult ret = oss.putObject(request);
                    if (ret != null && ret.getStatusCode() == 200) {
                        resultUrl = END_POINT + "/" + objectKey;
                    }
                }
            }
        } catch (Exception e) {}

        return resultUrl;
    }

    public void asyncPutObject(String bucket, String key, String filePath) {
        File file = new File(filePath);
        // A missing file is reported synchronously through onFailure before anything is read.
        if (!file.exists()) {
            if (cb != null) {
                cb.onFailure();
            }
            return;
        }

        byte[] data = FileUtil.getByteFromFile(filePath);
        fileName = bucket + "/" + key;
        PutObjectRequest request = new PutObjectRequest(BUCKET, fileName, data);

        // Without a client the failure is also reported synchronously, and no request is sent.
        if (oss == null) {
            if (cb != null) {
                cb.onFailure();
            }
            return;
        }

        // The result arrives later through MyOSSCompletedCallback; this method returns
        // immediately.
        oss.asyncPutObject(request, new MyOSSCompletedCallback());
    }

    private class MyOSSCompletedCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            if (cb != null) {
                // Reports the object key (prefix/key), not a full URL as putObject returns.
                cb.onSuccess(fileName);
            }
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            if (clientException != null) {
                // 本地异常如网络异常等
                clientException.printStackTrace();
            }
            if (serviceException != null) {
                // 服务异常
                Log.e(TAG, "ErrorCode" + serviceException.getErrorCode());
                Log.e(TAG,"RequestId" + serviceException.getRequestId());
                Log.e(TAG,"HostId" + serviceException.getHostId());
                Log.e(TAG,"RawMessage" + serviceException.getRawMessage());
            }

            // Asks for fresh credentials so later uploaders can build a client; this instance
            // keeps its existing client.
            StsService.getInstance().update();

            if (cb != null) {
                cb.onFailure();
            }
        }
    }

    public interface CallBack {
        void onSuccess(String path);
        void onFailure();
    }
}
