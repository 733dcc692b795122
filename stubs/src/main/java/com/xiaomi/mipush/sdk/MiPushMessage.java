// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk, com.xiaomi.channel), written from the app's callers.
package com.xiaomi.mipush.sdk;

import java.util.Map;

/** A pushed message. */
public class MiPushMessage {
    private String content;
    private String topic;
    private String alias;
    private String userAccount;
    private Map<String, String> extra;

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
