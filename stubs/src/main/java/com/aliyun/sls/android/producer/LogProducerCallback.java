// Stand-in for the Aliyun Log Service producer SDK (com.aliyun.sls.android.producer), written from the app's callers.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
