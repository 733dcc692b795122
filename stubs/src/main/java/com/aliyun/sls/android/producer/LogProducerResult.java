// Stand-in for the Aliyun Log Service producer SDK (com.aliyun.sls.android.producer), written from the app's callers.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK, LOG_PRODUCER_INVALID;

    public static LogProducerResult fromInt(int code) {
        return code == 0 ? LOG_PRODUCER_OK : LOG_PRODUCER_INVALID;
    }
}
