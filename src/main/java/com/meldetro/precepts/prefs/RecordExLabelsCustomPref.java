/*
 * Keeps one custom-label string per expanded record type in a private preferences file, under one
 * fixed key per type. A single instance serves all callers; it is built from the application
 * context on the first getInstance call. Readers get an empty string for a type never written.
 * Writers store the string as given through putStringWithCommit, and setLabels routes a record
 * type to the matching setter.
 */
package com.meldetro.precepts.prefs;

import android.content.Context;

import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.core.PreceptsApplication;

/**
 * The user's custom labels of the expanded record types 103 to 107, each stored as one string in
 * the format RecordExpandLabelUtil writes.
 */
public class RecordExLabelsCustomPref extends PreferencesManager {

    private static final String PREFERENCE_NAME = "record_ex_labels_custom";
    private static final String KEY_ZEN = "key_record_zen_labels";
    private static final String KEY_SPORTS = "key_record_sports_labels";
    private static final String KEY_SYMPTOM = "key_record_symptom_labels";
    private static final String KEY_BAD_HABIT = "key_record_bad_habit_labels";
    private static final String KEY_GOOD_HABIT = "key_record_good_habit_labels";

    /**
     * Built lazily on the first getInstance call and kept for the life of the process.
     */
    private static RecordExLabelsCustomPref mInstance;

    public static RecordExLabelsCustomPref getInstance() {
        if (mInstance == null) {
            mInstance = new RecordExLabelsCustomPref();
        }
        return mInstance;
    }

    private RecordExLabelsCustomPref() {
        super(PreceptsApplication.getInstance(), PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getZenLabels() {
        // An unset key yields an empty string rather than null, so callers can use the result
        // without a null check.
        return getString(KEY_ZEN, "");
    }

    public String getSportsLabels() {
        return getString(KEY_SPORTS, "");
    }

    public String getSymptomLabels() {
        return getString(KEY_SYMPTOM, "");
    }

    public String getBadHabitLabels() {
        return getString(KEY_BAD_HABIT, "");
    }

    public String getGoodHabitLabels() {
        return getString(KEY_GOOD_HABIT, "");
    }

    public void setZenLabels(String labels) {
        putStringWithCommit(KEY_ZEN, labels);
    }

    public void setSportsLabels(String labels) {
        putStringWithCommit(KEY_SPORTS, labels);
    }

    public void setSymptomLabels(String labels) {
        putStringWithCommit(KEY_SYMPTOM, labels);
    }

    public void setBadHabitLabels(String labels) {
        putStringWithCommit(KEY_BAD_HABIT, labels);
    }

    public void setGoodHabitLabels(String labels) {
        putStringWithCommit(KEY_GOOD_HABIT, labels);
    }

    /**
     * Record types other than 103 to 107 store nothing.
     */
    public void setLabels(String labels, int recordType) {
        // There is no default branch, so a type outside the five constants matches no case;
        // nothing is written and the stored labels stay as they were.
        switch (recordType) {
            case RecordInfoBase.RECORD_TYPE_ZEN: setZenLabels(labels); break;
            case RecordInfoBase.RECORD_TYPE_SPORTS: setSportsLabels(labels); break;
            case RecordInfoBase.RECORD_TYPE_SYMPTOM: setSymptomLabels(labels); break;
            case RecordInfoBase.RECORD_TYPE_BAD_HABIT: setBadHabitLabels(labels); break;
            case RecordInfoBase.RECORD_TYPE_GOOD_HABIT: setGoodHabitLabels(labels); break;
        }
    }
}
