/*
 * Process-wide holder for collection state, created on first getInstance through a nested holder
 * class. It keeps two listener sets, one told about subscription changes and one about read
 * records. It also keeps a map from collection id to the last thread read in it; the map is loaded
 * from preferences when the singleton is created and written back as JSON after each change.
 * subscribe and unsubscribe send a request and notify listeners only on success. check2Record
 * looks the thread up in ThemeManager, stores it under its collection, notifies, then saves.
 */
package com.meldetro.precepts.creation.collection;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.ThemeListInfo.CollectionThreadInfo;
import com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CollectionManager {
    //////////////////////////////////////////////////////////////////////////////////////
    ////////////// 成员变量与单例模式
    
    private Map<Integer, CollectionThreadInfo> recordMap = new HashMap<>();
    /**
     * HashSet keeps one copy of a listener registered twice; notification order is unspecified.
     */
    private Set<CollectionSubscribeListener> subscribeListeners = new HashSet<>();
    private Set<CollectionRecordListener> recordListeners = new HashSet<>();
    
    public interface CollectionSubscribeListener {
        void onCollectionSubscribeChanged(int cid, boolean subscribed);
    }
    
    public interface CollectionRecordListener {
        void onCollectionRecordChanged(int cid, @Nullable CollectionThreadInfo info);
    }
    
    /**
     * The JVM initialises Holder only on first access, so the instance and its record load are
     * created lazily, exactly once.
     */
    public static CollectionManager getInstance() {
        return CollectionManager.Holder.instance;
    }
    
    private CollectionManager() {
        loadRecord();
    }
    
    private static class Holder {
        private static final CollectionManager instance = new CollectionManager();
    }
    
    //////////////////////////////////////////////////////////////////////////////////////
    ////////////// 集文接口，for 订阅/取消订阅/统计阅读信息
    
    public void registerSubscribe(CollectionSubscribeListener listener) {
        // Null listeners are ignored.
        if (listener != null) {
            subscribeListeners.add(listener);
        }
    }

    public void unregisterSubscribe(CollectionSubscribeListener listener) {
        subscribeListeners.remove(listener);
    }

    public void registerRecord(CollectionRecordListener listener) {
        if (listener != null) {
            recordListeners.add(listener);
        }
    }

    public void unregisterRecord(CollectionRecordListener listener) {
        recordListeners.remove(listener);
    }

    /**
     * On failure no listener is notified and no retry is made.
     */
    @UiThread
    public void subscribe(int cid) {
        Http.url(UrlConstants.getSubscribeCollection())
                .add("cid", cid)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        notifySubscribeChanged(cid, true);
                    }
                });
    }

    @UiThread
    public void unsubscribe(int cid) {
        Http.url(UrlConstants.getUnsubscribeCollection())
                .add("cid", cid)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        notifySubscribeChanged(cid, false);
                    }
                });
    }

    /**
     * Records only when ThemeManager returns details for the thread and that thread belongs to a
     * collection. One record is kept per collection: reading tid 42 in collection 7 replaces
     * whatever collection 7 had.
     */
    @UiThread
    public void check2Record(int tid) {
        ThemeInfo theme = ThemeManager.getInstance().getThemeDetails(tid);
        if (theme == null || theme.collection_info == null) {
            return;
        }
        CollectionThreadInfo info = new CollectionThreadInfo();
        info.tid = tid;
        info.title = theme.title;
        recordMap.put(theme.collection_info.cid, info);
        notifyRecordChanged(theme.collection_info.cid, info);
        // The whole map is written on every record, after listeners have been notified.
        saveRecord();
    }

    @MainThread
    public @Nullable CollectionThreadInfo getRecord(int cid) {
        return recordMap.get(cid);
    }

    @UiThread
    private void notifySubscribeChanged(int cid, boolean subscribed) {
        for (CollectionSubscribeListener l : subscribeListeners) {
            l.onCollectionSubscribeChanged(cid, subscribed);
        }
    }

    @UiThread
    private void notifyRecordChanged(int cid, @Nullable CollectionThreadInfo info) {
        for (CollectionRecordListener l : recordListeners) {
            l.onCollectionRecordChanged(cid, info);
        }
    }
    
    @MainThread
    private void loadRecord() {
        // A missing or empty value leaves the map empty.
        String json = CommonPreferences.getInstance().getString("key_collection_read_record_json", null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Map<Integer, CollectionThreadInfo> map = null;
        try {
            // A parse exception is swallowed, so corrupt stored data means starting with no
            // records.
            map = JSON.parseObject(json, new TypeReference<Map<Integer, CollectionThreadInfo>>(){});
        } catch (Exception e) {
        }
        if (map != null && !map.isEmpty()) {
            recordMap.putAll(map);
        }
    }
    
    @MainThread
    private void saveRecord() {
        String json = JSON.toJSONString(recordMap);
        CommonPreferences.getInstance().putStringWithCommit("key_collection_read_record_json", json);
    }
}
