/*
 * Owns the per-user ObjectBox store of drafts and does every read and write of Draft rows. A
 * lazily created singleton opens a store named after the logged-in user's unid, or closes the
 * store when no user is logged in; updateBox repeats this check and always closes any open store
 * first. Each read or write first checks for a missing box and then does nothing or returns empty
 * or null. Listing turns each row into a DraftWrapper of the class for its type and deletes rows
 * whose content is missing or invalid.
 */
package com.meldetro.precepts.drafts;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.meldetro.precepts.MyObjectBox;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.login.LoginManager;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DraftBox {
    /**
     * Source-only annotation limiting int parameters to TEXT, MOTTO or THEME; these values are
     * saved in Draft.type, so changing them would misread rows already stored.
     */
    @IntDef({TEXT, MOTTO, THEME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    public static final int TEXT = 0;
    public static final int MOTTO = 1;
    public static final int THEME = 2;

    private BoxStore store = null;
    private Box<Draft> box = null;

    /**
     * Holder idiom: the instance, and with it the first updateBox call, is created on the first
     * getInstance call under the JVM's thread-safe class initialization.
     */
    private static class Holder {
        private static final DraftBox instance = new DraftBox();
    }

    public static DraftBox getInstance() {
        return Holder.instance;
    }

    private DraftBox() {
        updateBox();
    }

    public void updateBox() {
        if (!LoginManager.getInstance().isLogined()) {
            closeBoxStore();
        }
        else {
            // Closing first means that switching users never leaves the previous user's store
            // open.
            closeBoxStore();

            Context context = PreceptsApplication.getInstance();
            int unid = LoginManager.getInstance().getUnid();
            try {
                // The store name is per user; for example, unid 42 gives draft_box_42, so each
                // user gets a separate database.
                store = MyObjectBox.builder()
                        .name("draft_box_" + unid)
                        .androidContext(context)
                        .build();
                box = store.boxFor(Draft.class);
            } catch (Exception ignore) {}
            clearInvalidDrafts();
        }
    }

    public List<DraftWrapper<?>> getDraftWrapperList(@Type int type) {
        if (box == null) {
            return new ArrayList<>();
        }

        Class<? extends IDraftInfo> clazz = typeToClass(type);
        // Sorted newest first by save time; rows with equal times fall back to the higher,
        // later-assigned id.
        List<Draft> draftList = box.query()
                .equal(Draft_.type, type)
                .notNull(Draft_.data)
                .orderDesc(Draft_.time)
                .orderDesc(Draft_.id)
                .build()
                .find();

        List<DraftWrapper<?>> draftWrapperList = new ArrayList<>();
        for (Draft draft : draftList) {
            DraftWrapper<?> draftWrapper = new DraftWrapper<>(draft, clazz);
            // Rows that cannot yield a valid info object are deleted from storage during listing,
            // so they never show up again.
            if (draftWrapper.getDraftInfo() != null
                    && draftWrapper.getDraftInfo().isDraftValid()) {
                draftWrapperList.add(draftWrapper);
            } else {
                // 清除无效草稿
                box.remove(draft);
            }
        }
        return draftWrapperList;
    }

    public void clearDrafts(@Type int type) {
        if (box == null) {
            return;
        }
        // Removes every row of this type, including rows whose data is null.
        box.query()
                .equal(Draft_.type, type)
                .build()
                .remove();
    }

    // 仅供创建新的草稿包装
    <T extends IDraftInfo> DraftWrapper<T> obtainDraftWrapper(Class<T> clazz) {
        // The new Draft has id 0, time 0 and null data until it is put through updateDraft.
        int type = classToType(clazz);
        Draft draft = new Draft();
        draft.type = type;
        return new DraftWrapper<>(draft, clazz);
    }

    <T extends IDraftInfo> DraftWrapper<T> fetchDraftWrapper(Class<T> clazz, long id) {
        if (box == null) return null;
        int type = classToType(clazz);
        Draft draft = box.query()
                .equal(Draft_.type, type)
                .equal(Draft_.id, id)
                .build()
                .findFirst();
        return draft != null ? new DraftWrapper<>(draft, clazz) : null;
    }

    void updateDraft(Draft draft) {
        if (box == null) return;
        // put inserts when the id is 0 and writes the new id back into the draft; otherwise it
        // overwrites the row with that id.
        box.put(draft);
    }

    void deleteDraft(Draft draft) {
        // A draft never put has id 0, which the store refuses to remove.
        if (box == null || draft.id == 0) return;
        box.remove(draft);
    }

    private void closeBoxStore() {
        // Per-thread resources are released before the store closes; errors are ignored so that
        // both fields are always reset below.
        try {
            if (box != null) {
                box.closeThreadResources();
            }
            if (store != null) {
                store.close();
            }
        } catch (Exception ignore) {
        }
        box = null;
        store = null;
    }

    private void clearInvalidDrafts() {
        if (box == null) {
            return;
        }
        // The cutoff is ten days before now: 10 × 86,400,000 ms = 864,000,000 ms. Rows older than
        // that, or without data, are removed.
        final long timeLow = System.currentTimeMillis() - 10 * 86400000L;
        box.query()
                .isNull(Draft_.data)
                .or()
                .less(Draft_.time, timeLow)
                .build()
                .remove();
    }

    /**
     * Unknown type values fall back to TextDraft, which matches classToType's fallback to TEXT.
     */
    private Class<? extends IDraftInfo> typeToClass(@Type int type) {
        if (type == MOTTO) {
            return MottoDraft.class;
        }
        if (type == THEME) {
            return ThemeDraft.class;
        }
        return TextDraft.class;
    }

    /**
     * Compares class names; any class other than MottoDraft or ThemeDraft maps to TEXT.
     */
    private int classToType(Class<? extends IDraftInfo> clazz) {
        if (TextUtils.equals(MottoDraft.class.getName(), clazz.getName())) {
            return MOTTO;
        }
        if (TextUtils.equals(ThemeDraft.class.getName(), clazz.getName())) {
            return THEME;
        }
        return TEXT;
    }
}
