package com.meldetro.precepts.prefs;

import android.content.Context;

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

    public boolean isRecordExpandCheck(int recordId) {
        String key = getKey(recordId);
        return key != null && getBoolean(key, false);
    }

    public void setRecordExpandCheck(int recordId, boolean checked) {
        String key = getKey(recordId);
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
        switch (recordId) {
            case 101: return "key_record_gong";
            case 102: return "key_record_guo";
            case 103: return "key_record_zen";
            case 104: return "key_record_sports";
            case 105: return "key_record_symptom";
            case 106: return "key_record_bad_habit";
            case 107: return "key_record_good_habit";
            case 108: return "key_record_note";
            default: return null;
        }
    }
}
