// Stand-in for the Aliyun Log Service producer SDK (com.aliyun.sls.android.producer), written from the app's callers.
package com.aliyun.sls.android.producer;

/** There is no log service to send to: added logs are dropped. */
public class LogProducerClient {

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
    }

    public LogProducerResult addLog(Log log, int flush) {
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}
