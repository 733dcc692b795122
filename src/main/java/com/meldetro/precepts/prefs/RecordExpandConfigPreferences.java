/*
 * Keeps an on/off switch per expanded record item as a boolean in a private preferences file.
 * getKey turns a record type into its fixed key, or null for any type it doesn't list. For such a
 * type, reads answer false and writes return without storing. A single lazily built instance
 * serves all callers.
 */
package com.meldetro.precepts.prefs;

import android.content.Context;

import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.core.PreceptsApplication;

/**
 * Which expanded record items (ids 101 to 108) the user has switched on; unset items are off.
 */
public class RecordExpandConfigPreferences extends PreferencesManager {

    private static final String PREFERENCE_NAME = "record_expand_config";

    private static RecordExpandConfigPreferences mInstance;

    public static RecordExpandConfigPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new RecordExpandConfigPreferences();
        }
        return mInstance;
    }

    private RecordExpandConfigPreferences() {
        super(PreceptsApplication.getInstance(), PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Off is the answer both for an unlisted id and for a listed id that was never set.
     */
    public boolean isRecordExpandCheck(int recordId) {
        String key = getKey(recordId);
        return key != null && getBoolean(key, false);
    }

    public void setRecordExpandCheck(int recordId, boolean checked) {
        String key = getKey(recordId);
        // An unlisted id stops here, before anything is put or committed.
        if (key == null) {
            return;
        }
        putBoolean(key, checked);
        commit();
    }

    /**
     * The same keys AppConfigSyncManager sends to and reads from the server.
     */
    private static String getKey(int recordId) {
        // Eight ids have keys; renaming a key here would leave values already stored under the old
        // key unread.
        switch (recordId) {
            case RecordInfoBase.RECORD_TYPE_GONG: return "key_record_gong";
            case RecordInfoBase.RECORD_TYPE_GUO: return "key_record_guo";
            case RecordInfoBase.RECORD_TYPE_ZEN: return "key_record_zen";
            case RecordInfoBase.RECORD_TYPE_SPORTS: return "key_record_sports";
            case RecordInfoBase.RECORD_TYPE_SYMPTOM: return "key_record_symptom";
            case RecordInfoBase.RECORD_TYPE_BAD_HABIT: return "key_record_bad_habit";
            case RecordInfoBase.RECORD_TYPE_GOOD_HABIT: return "key_record_good_habit";
            case RecordInfoBase.RECORD_TYPE_NOTE: return "key_record_note";
            default: return null;
        }
    }
}
