// Stand-in for the Aliyun Log Service producer SDK (com.aliyun.sls.android.producer), written from the app's callers.
package com.aliyun.sls.android.producer;

import android.content.Context;

/** Settings of a producer. Nothing is sent anywhere, so the settings are taken and unused. */
public class LogProducerConfig {

    public LogProducerConfig(Context context, String endpoint, String project, String logstore) {
    }

    public void addTag(String key, String value) {
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
    }

    public void setPacketLogBytes(int num) {
    }

    public void setPacketLogCount(int num) {
    }

    public void setPacketTimeout(int num) {
    }

    public void setMaxBufferLimit(int num) {
    }

    public void setSendThreadCount(int num) {
    }

    public void setPersistent(int num) {
    }

    public void setPersistentFilePath(String path) {
    }

    public void setPersistentForceFlush(int num) {
    }

    public void setPersistentMaxFileCount(int num) {
    }

    public void setPersistentMaxFileSize(int num) {
    }

    public void setPersistentMaxLogCount(int num) {
    }
}
