/*
 * Keeps the editable label lists for five expand record types (zen, sports, symptom, bad habit,
 * good habit), each stored as a string in RecordExLabelsCustomPref. When all five stored strings
 * are empty, the labels are moved out of RecordExpandLabelCustomDao into the preferences. After
 * loading, any list still empty is filled with the defaults from RecordExpandLabelUtil, which are
 * also saved. addLabel and deleteLabel change the cached list in place, save it, and clear the app
 * config sync flag.
 */
package com.meldetro.precepts.manager;

import android.text.TextUtils;
import android.widget.Toast;

import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.dao.recordexpandLabel.RecordExpandLabelCustomDao;
import com.meldetro.precepts.helper.RecordExpandLabelUtil;
import com.meldetro.precepts.prefs.ConfigSyncSignManager;
import com.meldetro.precepts.prefs.RecordExLabelsCustomPref;

import java.util.List;

public class RecordExpandLabelCustomManager {
    /**
     * Upper bound on labels per record type, checked by addLabel.
     */
    private static final int MAX_COUNT = 20;

    private static RecordExpandLabelCustomManager mInstance;
    private List<String> mListLabelZen = null;
    private List<String> mListLabelSports = null;
    private List<String> mListLabelSymptom = null;
    private List<String> mListLabelBadHabit = null;
    private List<String> mListLabelGoodHabit = null;

    private RecordExpandLabelCustomManager() { 
        updateLabelList();
    }
    
    public static RecordExpandLabelCustomManager getInstance() {
        if (mInstance == null) {
            mInstance = new RecordExpandLabelCustomManager();
        }
        return mInstance;
    }

    /**
     * Migration from the DAO happens only when all five strings are empty; if any one is set, each
     * list is parsed from its own string.
     */
    public void updateLabelList() {
        String zenLabels = RecordExLabelsCustomPref.getInstance().getZenLabels();
        String sportsLabels = RecordExLabelsCustomPref.getInstance().getSportsLabels();
        String symptomLabels = RecordExLabelsCustomPref.getInstance().getSymptomLabels();
        String badHabitLabels = RecordExLabelsCustomPref.getInstance().getBadHabitLabels();
        String goodHabitLabels = RecordExLabelsCustomPref.getInstance().getGoodHabitLabels();
        if (TextUtils.isEmpty(zenLabels) && TextUtils.isEmpty(sportsLabels) && TextUtils.isEmpty(symptomLabels)
                && TextUtils.isEmpty(badHabitLabels) && TextUtils.isEmpty(goodHabitLabels)) {
            readDataFromDao();
        } else {
            mListLabelZen = RecordExpandLabelUtil.labelsStr2List(zenLabels);
            mListLabelSports = RecordExpandLabelUtil.labelsStr2List(sportsLabels);
            mListLabelSymptom = RecordExpandLabelUtil.labelsStr2List(symptomLabels);
            mListLabelBadHabit = RecordExpandLabelUtil.labelsStr2List(badHabitLabels);
            mListLabelGoodHabit = RecordExpandLabelUtil.labelsStr2List(goodHabitLabels);
        }

        // Runs after either branch, so an empty list for any type is replaced by its defaults.
        setDefaultWhileLabelsEmpty();
    }

    /**
     * Each empty list gets the default labels for its type. The same default string is written to
     * preferences, so the next load finds it there.
     */
    private void setDefaultWhileLabelsEmpty() {
        RecordExLabelsCustomPref pref = RecordExLabelsCustomPref.getInstance();
        if (mListLabelZen.isEmpty()) {
            String data = RecordExpandLabelUtil.getDefaultLabels(RecordInfoBase.RECORD_TYPE_ZEN);
            pref.setZenLabels(data);
            mListLabelZen = RecordExpandLabelUtil.labelsStr2List(data);
        }
        if (mListLabelSports.isEmpty()) {
            String data = RecordExpandLabelUtil.getDefaultLabels(RecordInfoBase.RECORD_TYPE_SPORTS);
            pref.setSportsLabels(data);
            mListLabelSports = RecordExpandLabelUtil.labelsStr2List(data);
        }
        if (mListLabelSymptom.isEmpty()) {
            String data = RecordExpandLabelUtil.getDefaultLabels(RecordInfoBase.RECORD_TYPE_SYMPTOM);
            pref.setSymptomLabels(data);
            mListLabelSymptom = RecordExpandLabelUtil.labelsStr2List(data);
        }
        if (mListLabelBadHabit.isEmpty()) {
            String data = RecordExpandLabelUtil.getDefaultLabels(RecordInfoBase.RECORD_TYPE_BAD_HABIT);
            pref.setBadHabitLabels(data);
            mListLabelBadHabit = RecordExpandLabelUtil.labelsStr2List(data);
        }
        if (mListLabelGoodHabit.isEmpty()) {
            String data = RecordExpandLabelUtil.getDefaultLabels(RecordInfoBase.RECORD_TYPE_GOOD_HABIT);
            pref.setGoodHabitLabels(data);
            mListLabelGoodHabit = RecordExpandLabelUtil.labelsStr2List(data);
        }
    }

    /**
     * All five lists are read before the DAO rows are deleted, then written to preferences. An
     * exception at any step is caught and ignored, and the remaining steps are skipped.
     */
    private void readDataFromDao() {
        try {
            RecordExpandLabelCustomDao dao = RecordExpandLabelCustomDao.getInstance();
            mListLabelZen = dao.queryAllLabelInfo(RecordInfoBase.RECORD_TYPE_ZEN);
            mListLabelSports = dao.queryAllLabelInfo(RecordInfoBase.RECORD_TYPE_SPORTS);
            mListLabelSymptom = dao.queryAllLabelInfo(RecordInfoBase.RECORD_TYPE_SYMPTOM);
            mListLabelBadHabit = dao.queryAllLabelInfo(RecordInfoBase.RECORD_TYPE_BAD_HABIT);
            mListLabelGoodHabit = dao.queryAllLabelInfo(RecordInfoBase.RECORD_TYPE_GOOD_HABIT);
            dao.delAllLabelData();

            String zenLabels = RecordExpandLabelUtil.labelsList2Str(mListLabelZen);
            String sportsLabels = RecordExpandLabelUtil.labelsList2Str(mListLabelSports);
            String symptomLabels = RecordExpandLabelUtil.labelsList2Str(mListLabelSymptom);
            String badHabitLabels = RecordExpandLabelUtil.labelsList2Str(mListLabelBadHabit);
            String goodHabitLabels = RecordExpandLabelUtil.labelsList2Str(mListLabelGoodHabit);
            RecordExLabelsCustomPref pref = RecordExLabelsCustomPref.getInstance();
            pref.setZenLabels(zenLabels);
            pref.setSportsLabels(sportsLabels);
            pref.setSymptomLabels(symptomLabels);
            pref.setBadHabitLabels(badHabitLabels);
            pref.setGoodHabitLabels(goodHabitLabels);
        } catch (Exception e) { }
    }

    /**
     * Joins the labels with a full-width comma "，" for display. This is separate from the stored
     * format produced by labelsList2Str.
     */
    public String getLabelsString(int recordType) {
        List<String> list = getLabelList(recordType);
        StringBuffer buffer = new StringBuffer();
        for (String s : list) {
            if (buffer.length() > 0) {
                buffer.append("，");
            }
            buffer.append(s);
        }
        return buffer.toString();
    }

    public boolean deleteLabel(int recordType, String label) {
        PreceptsApplication ctx = PreceptsApplication.getInstance();
        List<String> list = getLabelList(recordType);
        // Keeps at least one label per type: deleting the last one shows a toast and returns
        // false.
        if (list.size() == 1) {
            Toast.makeText(ctx, "已是最后一个标签了", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Removing a label that is not in the list leaves it unchanged, but the list is still
        // saved and true is returned.
        list.remove(label);
        String data = RecordExpandLabelUtil.labelsList2Str(list);
        RecordExLabelsCustomPref pref = RecordExLabelsCustomPref.getInstance();
        pref.setLabels(data, recordType);
        // Any saved label change clears the app config sync flag in ConfigSyncSignManager.
        ConfigSyncSignManager.getInstance().setAppConfigSync(false);
        return true;
    }

    /**
     * Checks run in order: empty text, count limit, duplicate, illegal characters, then length.
     * The first check that fails shows its toast and returns false without saving.
     */
    public boolean addLabel(int recordType, String label) {
        PreceptsApplication ctx = PreceptsApplication.getInstance();
        if (TextUtils.isEmpty(label)) {
            Toast.makeText(ctx, "请输入新增标签内容", Toast.LENGTH_SHORT).show();
            return false;
        }

        List<String> list = getLabelList(recordType);
        if (list.size() >= MAX_COUNT) {
            Toast.makeText(ctx, "标签数量已达到上限", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (list.contains(label)) {
            Toast.makeText(ctx, label + "已存在", Toast.LENGTH_SHORT).show();
            return false;
        }

        boolean legal = RecordExpandLabelUtil.checkLegal(label);
        if (!legal) {
            Toast toast  = Toast.makeText(ctx, "包含特殊字符，请重新输入", Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }
        boolean overLength = RecordExpandLabelUtil.checkOverLength(label);
        if (overLength) {
            Toast toast  = Toast.makeText(ctx, "内容过长，请重新输入", Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }

        // The label is added to the cached list, which getLabelList returns itself, so the
        // manager's state and the saved string stay the same.
        list.add(label);
        String data = RecordExpandLabelUtil.labelsList2Str(list);
        RecordExLabelsCustomPref pref = RecordExLabelsCustomPref.getInstance();
        pref.setLabels(data, recordType);
        ConfigSyncSignManager.getInstance().setAppConfigSync(false);
        return true;
    }

    public String getLabelsWithSeparative(int recordType) {
        List<String> list = getLabelList(recordType);
        return RecordExpandLabelUtil.labelsList2Str(list);
    }

    /**
     * Returns the cached list itself, not a copy. Any other record type throws
     * IllegalArgumentException.
     */
    public List<String> getLabelList(int recordType) {
        List<String> list;
        switch (recordType) {
            case RecordInfoBase.RECORD_TYPE_ZEN: list = mListLabelZen; break;
            case RecordInfoBase.RECORD_TYPE_SPORTS: list = mListLabelSports; break;
            case RecordInfoBase.RECORD_TYPE_SYMPTOM: list = mListLabelSymptom; break;
            case RecordInfoBase.RECORD_TYPE_BAD_HABIT: list = mListLabelBadHabit; break;
            case RecordInfoBase.RECORD_TYPE_GOOD_HABIT: list = mListLabelGoodHabit; break;
            default: throw new IllegalArgumentException("unsupport recordType:" + recordType);
        }
        return list;
    }
}
