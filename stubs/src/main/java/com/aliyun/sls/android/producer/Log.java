// Stand-in for the Aliyun Log Service producer SDK (com.aliyun.sls.android.producer), written from the app's callers.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log: key-value contents. */
public class Log {
    private final Map<String, String> contents = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        contents.put(key, value);
    }

    public void putContents(Map<String, String> map) {
        contents.putAll(map);
    }
}
