/*
 * Keeps one draft in sync with one or more editor screens and saves it periodically. Holders are
 * cached in a static map keyed by class simple name and holder id, so several screens can share
 * one holder. A holder leaves the cache when its last editor detaches or its draft is deleted.
 * Editors attach and then report resume and pause; while at least one is active, a timer asks each
 * active editor every ten seconds for updated info, which is written through the DraftWrapper. A
 * version counter makes an editor that resumes after another editor saved, or after
 * resetDraftWrapper, receive the newer info first.
 */
package com.meldetro.precepts.drafts;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 草稿箱模型工具的持有者
 */
public final class DraftHolder<T extends IDraftInfo> {
    /**
     * Unique within the process, drawn from idNumber, and part of the cache key.
     */
    public final int id;

    private static final Object holderLock = new Object();
    private static final AtomicInteger idNumber = new AtomicInteger(1);
    /**
     * Guarded by holderLock; the per-holder fields below are not locked, and timer ticks are
     * posted to the main looper.
     */
    private static final Map<String, DraftHolder<?>> cacheDraftHolderMap = new HashMap<>();

    public static <T extends IDraftInfo> DraftHolder<T> fetchDraftHolder(
            Class<T> clazz, int holderId) {
        // If no holder is cached under this id, a new one is created with the next id and stored
        // under its own key, so later fetches must use the returned holder's id.
        String key = clazz.getSimpleName() + "_" + holderId;
        DraftHolder<T> draftHolder = null;
        synchronized (holderLock) {
            if (cacheDraftHolderMap.containsKey(key)) {
                //noinspection unchecked
                draftHolder = (DraftHolder<T>) cacheDraftHolderMap.get(key);
            }
            if (draftHolder == null) {
                draftHolder = new DraftHolder<>(clazz);
                cacheDraftHolderMap.put(draftHolder.key, draftHolder);
            }
        }
        return draftHolder;
    }

    private static void releaseDraftHolder(DraftHolder<?> draftHolder) {
        synchronized(holderLock) {
            cacheDraftHolderMap.remove(draftHolder.key);
        }
    }

    private final String key;
    private final Class<T> clazz;
    private final Map<IDraftEditor<T>, DraftEditorWrapper> draftEditorWrapperMap;
    private final Handler handler;
    private DraftWrapper<T> draftWrapper;
    /**
     * Number of active editors; the timer runs only while this is above zero.
     */
    private int activeCount = 0;
    /**
     * Increased on every save and every reset, and compared with each editor's lastVersion.
     */
    private int version = 0;
    /**
     * Set only by deleteDraft; after that every public method returns at once.
     */
    private boolean isDisabled = false;
    private Timer timer = null;

    // 禁止外界直接构建实例
    DraftHolder(Class<T> clazz) {
        this.id = idNumber.getAndIncrement();
        this.clazz = clazz;
        this.key = clazz.getSimpleName() + "_" + this.id;

        // Begins with an unsaved draft of the type that matches this class.
        this.draftWrapper = DraftBox.getInstance().obtainDraftWrapper(clazz);

        this.draftEditorWrapperMap = new HashMap<>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void attach(IDraftEditor<T> draftEditor) {
        if (isDisabled) {
            return;
        }
        // Attaching the same editor again keeps its existing wrapper and state.
        if (!draftEditorWrapperMap.containsKey(draftEditor)) {
            draftEditorWrapperMap.put(draftEditor, new DraftEditorWrapper(draftEditor));
        }
    }

    public void onResume(IDraftEditor<T> draftEditor) {
        if (isDisabled) {
            return;
        }
        // An editor that was never attached gives null from the map, which active ignores.
        active(draftEditorWrapperMap.get(draftEditor));
    }

    public void onPause(IDraftEditor<T> draftEditor) {
        if (isDisabled) {
            return;
        }
        inactive(draftEditorWrapperMap.get(draftEditor));
    }

    public void detach(IDraftEditor<T> draftEditor) {
        if (isDisabled) {
            return;
        }
        // If the editor was still active, inactive saves its content one last time before it is
        // removed.
        inactive(draftEditorWrapperMap.remove(draftEditor));

        // 当没有编辑器时，可释放此草稿工具持有者
        if (draftEditorWrapperMap.isEmpty()) {
            releaseDraftHolder(this);
        }
    }

    public void generateDraftInfo(IDraftEditor<T> draftEditor) {
        if (isDisabled) {
            return;
        }
        DraftEditorWrapper draftEditorWrapper = draftEditorWrapperMap.get(draftEditor);
        if (draftEditorWrapper != null) {
            generateDraftInfo(draftEditorWrapper);
        }
    }

    public void resetDraftWrapper(DraftWrapper<T> draftWrapper) {
        if (isDisabled) {
            return;
        }
        this.draftWrapper = draftWrapper;
        // Active editors receive the new info now; inactive ones keep a lower lastVersion and
        // receive it on their next resume.
        version++;
        T draftInfo = draftWrapper.getDraftInfo();
        for (DraftEditorWrapper wrapper : draftEditorWrapperMap.values()) {
            if (wrapper.isActive) {
                wrapper.draftEditor.resetDraftInfo(draftInfo);
                wrapper.lastVersion = version;
            }
        }
    }

    public void deleteDraft() {
        // Disabled first so that no later call can save the deleted draft again; pending timer
        // ticks and posted saves are cancelled as well.
        isDisabled = true;
        stopTimer();
        handler.removeCallbacks(generateDraftInfoRunnable);
        draftWrapper.delete();
        draftEditorWrapperMap.clear();
        activeCount = 0;
        releaseDraftHolder(this);
    }

    /**
     * 一个编辑器包装：
     * （一个DraftHolder对应一篇草稿，但可以有多个编辑器，
     *  activeCount统计活跃的编辑器数：
     *  第一个活跃的编辑器出现时启动定时器，
     *  最后一个编辑器不活跃时停止定时器）
     */
    private class DraftEditorWrapper {
        private final IDraftEditor<T> draftEditor;
        private boolean isActive = false;
        private int lastVersion = 0;

        DraftEditorWrapper(IDraftEditor<T> draftEditor) {
            this.draftEditor = draftEditor;
        }
    }

    private void active(DraftEditorWrapper draftEditorWrapper) {
        if (draftEditorWrapper == null || draftEditorWrapper.isActive) {
            return;
        }
        draftEditorWrapper.isActive = true;

        if (activeCount < 0) {
            activeCount = 0;
        }
        activeCount++;
        startTimer();

        // Example: editor A saves, making version 1 and A.lastVersion 1; editor B, still at 0,
        // resumes, is handed A's info, and is set to 1.
        if (draftEditorWrapper.lastVersion < version) {
            T draftInfo = draftWrapper.getDraftInfo();
            draftEditorWrapper.draftEditor.resetDraftInfo(draftInfo);
            draftEditorWrapper.lastVersion = version;
        }
    }

    private void inactive(DraftEditorWrapper draftEditorWrapper) {
        if (draftEditorWrapper == null || !draftEditorWrapper.isActive) {
            return;
        }
        draftEditorWrapper.isActive = false;

        // The last editor to pause stops the timer; the pausing editor's content is saved either
        // way.
        activeCount--;
        if (activeCount <= 0) {
            activeCount = 0;
            stopTimer();
        }
        generateDraftInfo(draftEditorWrapper);
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // The first tick comes after 10 s and then every 10 s on the timer's own thread, so it
            // only posts the save to the main looper.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(generateDraftInfoRunnable);
                }
            }, 10 * 1000L, 10 * 1000L);
        }
    }

    private void generateDraftInfo(DraftEditorWrapper draftEditorWrapper) {
        T draftInfo = draftWrapper.getDraftInfo();
        // The editor receives the current info and returns the info that should be stored.
        draftInfo = draftEditorWrapper.draftEditor.generateDraftInfo(draftInfo);
        draftWrapper.updateDraftInfo(draftInfo);
        // Only the saving editor is marked current; the others fall behind and are reset on their
        // next resume.
        draftEditorWrapper.lastVersion = ++version;
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private final Runnable generateDraftInfoRunnable = new Runnable() {
        @Override
        public void run() {
            // Active editors save one after another in map order; each gets the previous one's
            // result, so the last one's info is what stays stored.
            for (DraftEditorWrapper draftEditorWrapper : draftEditorWrapperMap.values()) {
                if (draftEditorWrapper.isActive) {
                    generateDraftInfo(draftEditorWrapper);
                } else {
                    // 跳过不活跃的编辑器
                    continue;
                }
            }
        }
    };
}
