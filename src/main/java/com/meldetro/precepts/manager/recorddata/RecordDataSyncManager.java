/*
 * Uploads locally unsynced daily records to the server and takes the server's copy back. A
 * volatile flag lets only one sync run at a time. syncData snapshots the unsynced list on the
 * caller's thread and then runs a SyncTask on a new thread. The task first runs a one-time note
 * migration, and only once that migration is marked complete does it send a single record sync
 * request. The version string the server returns is kept in CommonPreferences and sent back as
 * last_ver by the next sync or delete. Progress and state changes go out as broadcasts, and the
 * finish callback is posted to the main looper.
 */
package com.meldetro.precepts.manager.recorddata;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.bean.RecordExpandInfo;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.DataBackupHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.AppConfigSyncManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.manager.UIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordDataSyncManager {
    private static final String TAG = "RecordDataSyncManager";

    private static final String PARAM_LAST_VER = "last_ver";
    private static final String PARAM_DATA = "data";

    private static final String RESULT_JSON_SYNC = "sync";
    private static final String RESULT_JSON_VERSION = "version";
    private static final String RESULT_JSON_DATA = "data";

    // 后端数据json格式
    private static final String JSON_DATE = "date";
    private static final String JSON_ZIWEI = "ziwei";
    private static final String JSON_KANHUANG = "kanhuang";
    private static final String JSON_FANGSHI = "fangshi";
    private static final String JSON_YIJING = "yijing";
    private static final String JSON_YUWANG = "yuwang";
    private static final String JSON_YIYIN = "yiyin";
    private static final String JSON_ZEN = "zen";
    private static final String JSON_GONG = "gong";
    private static final String JSON_GUO = "guo";
    private static final String JSON_SPORTS = "sports";
    private static final String JSON_SYMPTOM = "symptom";
    private static final String JSON_GOOD_HABIT = "good_habit";
    private static final String JSON_BAD_HABIT = "bad_habit";
    private static final String JSON_NOTE = "note";

    /**
     * Created on the first getInstance call, which also registers the foreground listener in the
     * constructor.
     */
    private static RecordDataSyncManager mInstance;

    /**
     * Set to true on the caller's thread before the worker thread starts. It goes back to false
     * only in the finish callback on the main thread. While it is true, syncData and need2Sync do
     * nothing, and delDataByDate reports failure.
     */
    private volatile boolean mbSyncing = false;

    public interface SyncCallBack {
        void onSyncFinish(boolean result);
    }

    public interface IDelDataCallBack {
        void onDelDataResult(int calendarNum, boolean result);
    }

    public static RecordDataSyncManager getInstance() {
        if (mInstance == null)
            mInstance = new RecordDataSyncManager();
        return mInstance;
    }

    /**
     * Every foreground change, in either direction, calls syncData. That call returns at once when
     * logged out or already syncing.
     */
    private RecordDataSyncManager() {
        UIManager.getInstance().registerCallBack(new UIManager.CallBack() {
            @Override
            public void onForegroundChange(boolean foreground) {
                syncData();
            }

            @Override
            public void onActiveChange(String className, boolean active, boolean isClass) { }
        });
    }

    public boolean isSyncing() {
        return mbSyncing;
    }

    /**
     * Logged out, the record is deleted locally and success is reported right away on the caller's
     * thread. During a sync, false is reported and nothing is deleted. Otherwise the server is
     * asked first, and the local row is removed only after its answer parses.
     */
    public void delDataByDate(int calendarNum, IDelDataCallBack callBack) {
        if (!LoginManager.getInstance().isLogined()) {
            RecordDataManager.getInstance().delRecordFromDao(calendarNum);
            callBack.onDelDataResult(calendarNum, true);
            return;
        }

        if (mbSyncing) {
            callBack.onDelDataResult(calendarNum, false);
            return;
        }

        UrlUtil.Builder builder = new UrlUtil.Builder("https://api.example/data/delDataByDate?");
        builder.addParam("date", calendarNum + "");
        builder.addParam("last_ver", CommonPreferences.getInstance().getLastRecordDataSyncVersion());
        Http.url(builder.build()).enqueue(result -> {
            if (!result.isSuccess()) {
                callBack.onDelDataResult(calendarNum, false);
            } else {
                boolean success = true;
                try {
                    JSONObject jsonResult = JSON.parseObject(result.data);
                    // getBoolean returns a Boolean. If the response lacks the sync field, unboxing
                    // null throws, the catch turns the call into a failed delete, and the local
                    // record is kept.
                    boolean sync = jsonResult.getBoolean(RESULT_JSON_SYNC);
                    if (sync) {
                        String version = jsonResult.getString(RESULT_JSON_VERSION);
                        // A blank version leaves the stored one in place, so the next request
                        // still sends the older last_ver.
                        if (!TextUtils.isEmpty(version))
                            CommonPreferences.getInstance().setLastRecordDataSyncVersion(version);
                    }
                    // Reached only after the response parsed, so a malformed body leaves the local
                    // record in place.
                    RecordDataManager.getInstance().delRecordFromDao(calendarNum);
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }

                callBack.onDelDataResult(calendarNum, success);
            }
        });
    }

    public void syncData() {
        syncData(null);
    }

    public void syncData(SyncCallBack callBack) {
        if (!LoginManager.getInstance().isLogined())
            return;

        if (mbSyncing)
            return;
        // The flag is set before the broadcast, so a RecordSyncButton redrawing on that broadcast
        // already sees isSyncing as true.
        mbSyncing = true;
        PreceptsApplication.getInstance().sendBroadcast(new Intent("com.meldetro.precepts.action_data_sync_state_change"));
        
        AppConfigSyncManager.getInstance().sync();

        // The unsynced list is read once here, and only these records are sent in this run.
        List<RecordInfoUnion> recordList = RecordDataManager.getInstance().getUnSyncRecordList();
        SyncTask task = new SyncTask(recordList, result -> {
            // The flag is cleared before the caller is notified, so an onSyncFinish that starts a
            // new sync is not refused.
            mbSyncing = false;
            if (callBack != null)
                callBack.onSyncFinish(result);
            PreceptsApplication.getInstance().sendBroadcast(new Intent("com.meldetro.precepts.action_data_sync_state_change"));
            if (!result)
                PreceptsApplication.getInstance().sendBroadcast(new Intent("com.meldetro.precepts.action_data_sync_state_failure"));
        });
        new Thread(task).start();
    }

    public boolean need2Sync() {
        if (!LoginManager.getInstance().isLogined())
            return false;
        if (mbSyncing)
            return false;
        // Queries the unsynced list again on every call. It is true only when logged in, idle, and
        // at least one record waits.
        return !RecordDataManager.getInstance().getUnSyncRecordList().isEmpty();
    }

    public int getUnSyncDays() {
        List<RecordInfoUnion> list = RecordDataManager.getInstance().getUnSyncRecordList();
        // A null list counts as zero.
        if (list != null)
            return list.size();
        return 0;
    }

    /**
     * Runs entirely on the worker thread, and its HTTP calls use the blocking execute. total and
     * progress feed the migration progress text; for example, three notes give (1/3), (2/3) and
     * (3/3).
     */
    private static class SyncTask implements Runnable {
        private final List<RecordInfoUnion> recordList;
        private final SyncCallBack callBack;
        private int total;
        private int progress;

        private SyncTask(List<RecordInfoUnion> recordList, SyncCallBack callBack) {
            this.recordList = recordList;
            this.callBack = callBack;
            this.total = 0;
            this.progress = 0;
        }

        @Override
        public void run() {
            boolean overallResult = true;
            progress = 0;
            total = 0;

            try {
                // The migration runs on every sync until the preference flag is set, and is
                // skipped after that.
                if (!CommonPreferences.getInstance().isUserRecordNoteMoveCompleted()) {
                    updateProgress("正在备份数据...");
                    DataBackupHelper.backupBeforeMigration();

                    updateProgress("正在迁移后台日记...");
                    // If the move call fails, no notes are created and the flag stays unset. The
                    // refresh-note broadcast below is still sent.
                    overallResult &= moveDataNote();
                    if (overallResult) {
                        List<RecordNoteInfo> recordNotes = new ArrayList<>();
                        for (RecordInfoUnion record : recordList)
                            recordNotes.addAll(parseRecordNotes(record));

                        total = recordNotes.size();
                        // Every note is tried even after an earlier one fails, but any failure
                        // leaves the flag unset. The next sync then sends all notes again from its
                        // own unsynced list.
                        for (RecordNoteInfo recordNote : recordNotes) {
                            updateProgress(String.format("正在迁移日记(%d/%d)...", ++progress, total));
                            overallResult &= createRecordNote(recordNote);
                        }

                        if (overallResult)
                            CommonPreferences.getInstance().setUserRecordNoteMoveCompleted();
                    }

                    PreceptsApplication.getInstance().sendBroadcast(new Intent("com.meldetro.precepts.action_record_notify_refresh_note"));
                }
            } catch (Exception e) {
                // Exceptions in the migration are only reported to the crash reporter. The record
                // sync below is skipped because the migration is not marked complete.
                CrashReport.postCatchedException(e);
            }

            // Record sync runs only once the migration has completed, so unmigrated records stay
            // unsynced and are scanned again by the next migration.
            if (CommonPreferences.getInstance().isUserRecordNoteMoveCompleted()) {
                updateProgress("正在同步记录数据...");
                overallResult &= syncRecordList(recordList);
            } else {
                // Covers both a failed migration and an exception. The result is false, and
                // syncRecordList never runs.
                overallResult = false;
            }
            final boolean finalResult = overallResult;
            // Posted to the main looper, where the callback from syncData clears mbSyncing.
            new Handler(Looper.getMainLooper()).post(() -> callBack.onSyncFinish(finalResult));
        }

        /**
         * RecordSyncButton listens for this action and redraws its state on each message.
         */
        private void updateProgress(String msg) {
            Intent intent = new Intent("com.meldetro.precepts.action_data_sync_progress_change");
            intent.putExtra("message", msg);
            PreceptsApplication.getInstance().sendBroadcast(intent);
        }

        /**
         * Gives up to three notes per record, in the order gong, guo, note, skipping empty texts.
         * For example, a record with gong and note text but no guo gives two notes with the same
         * date. A record without expand info, or whose date does not format, gives none.
         */
        private List<RecordNoteInfo> parseRecordNotes(RecordInfoUnion recordInfoUnion) {
            List<RecordNoteInfo> result = new ArrayList<>();
            if (recordInfoUnion == null || recordInfoUnion.getRecordExpandInfo() == null)
                return result;

            RecordExpandInfo expandInfo = recordInfoUnion.getRecordExpandInfo();
            String date = CalendarHelper.formatCalendarNum(recordInfoUnion.getCalendarNum(), "yyyy-MM-dd");
            if (TextUtils.isEmpty(date))
                return result;

            String gong = expandInfo.getContentGong();
            if (!TextUtils.isEmpty(gong))
                result.add(new RecordNoteInfo("日行一善", date, "gong", gong));

            String guo = expandInfo.getContentGuo();
            if (!TextUtils.isEmpty(guo))
                result.add(new RecordNoteInfo("三省吾身", date, "guo", guo));

            String note = expandInfo.getContentNote();
            if (!TextUtils.isEmpty(note))
                result.add(new RecordNoteInfo("日记", date, "note", note));

            return result;
        }

        /**
         * Only the success status counts; the response body is ignored.
         */
        private boolean moveDataNote() {
            ReqResult result = Http.url("https://api.example/note/note/moveDataNote")
                    .setMethod(Http.GET)
                    .execute();
            return result.isSuccess();
        }

        private boolean createRecordNote(RecordNoteInfo recordNote) {
            ReqResult result = Http.url("https://api.example/note/note/create")
                    .setMethod(Http.POST)
                    .add("title", recordNote.title)
                    .add("tag", recordNote.tag)
                    .add("date", recordNote.date)
                    .add("content", recordNote.content)
                    .add("sub_content", recordNote.sub_content)
                    .execute();
            return result.isSuccess();
        }

        /**
         * Sends the whole list as one JSON array in the data parameter, along with the stored
         * last_ver. An empty list still sends "[]" and can pull server data. Every sent
         * calendarNum is marked synced only after parseResult succeeds. By then replaceAllData may
         * already have replaced local data with the server's records.
         */
        private boolean syncRecordList(List<RecordInfoUnion> dataList) {
            String reuest = getJsonData(dataList);
            String lastSyncVersion = CommonPreferences.getInstance().getLastRecordDataSyncVersion();
            Map<String, String> params = new HashMap<>();
            params.put(PARAM_DATA, reuest);
            params.put(PARAM_LAST_VER, lastSyncVersion);
            ReqResult result = Http.url("https://api.example/data/syncV2?")
                    .setMethod(Http.POST)
                    .params(params)
                    .execute();
            if (result.isSuccess() && parseResult(result.data)) {
                List<Integer> calendarNumList = new ArrayList<>();
                for (RecordInfoUnion record : dataList)
                    calendarNumList.add(record.getCalendarNum());
                RecordDataManager.getInstance().updateSyncedRecord(calendarNumList);
                return true;
            }
            return false;
        }

        /**
         * A record without RecordInfo sends 0 for all six counters. A record without expand info
         * omits the text fields altogether. The gong, guo and note texts are not put in this
         * array.
         */
        private String getJsonData(List<RecordInfoUnion> dataList) {
            JSONArray jsonArray = new JSONArray();
            for (RecordInfoUnion recordInfoUnion : dataList) {
                JSONObject jsonObject = new JSONObject();
                RecordInfo recordInfo = recordInfoUnion.getRecordInfo();
                RecordExpandInfo recordExpandInfo = recordInfoUnion.getRecordExpandInfo();

                jsonObject.put(JSON_DATE, recordInfoUnion.getCalendarNum());
                jsonObject.put(JSON_ZIWEI, recordInfo == null ? 0 : recordInfo.getZiwei());
                jsonObject.put(JSON_FANGSHI, recordInfo == null ? 0 : recordInfo.getFangshi());
                jsonObject.put(JSON_KANHUANG, recordInfo == null ? 0 : recordInfo.getKanhuang());
                jsonObject.put(JSON_YIJING, recordInfo == null ? 0 : recordInfo.getYijing());
                jsonObject.put(JSON_YUWANG, recordInfo == null ? 0 : recordInfo.getYuwang());
                jsonObject.put(JSON_YIYIN, recordInfo == null ? 0 : recordInfo.getYiyin());

                if (recordExpandInfo != null) {
                    jsonObject.put(JSON_ZEN, recordExpandInfo.getContentZen());
                    jsonObject.put(JSON_SPORTS, recordExpandInfo.getContentSports());
                    jsonObject.put(JSON_SYMPTOM, recordExpandInfo.getContentSymptom());
                    jsonObject.put(JSON_BAD_HABIT, recordExpandInfo.getContentBadHabit());
                    jsonObject.put(JSON_GOOD_HABIT, recordExpandInfo.getContentGoodHabit());
                }

                jsonArray.add(jsonObject);
            }
            return jsonArray.toJSONString();
        }

        /**
         * An empty body counts as success and leaves the stored version unchanged. Otherwise a
         * non-empty version is required. If records came back, replaceAllData must also return
         * true, and only then is the version saved. A response with a version and no data
         * therefore succeeds, while one with a blank version returns false, so the sent records
         * stay unsynced.
         */
        private boolean parseResult(String data) {
            if (TextUtils.isEmpty(data))
                return true;

            try {
                JSONObject jsonObject = JSON.parseObject(data);
                String version = jsonObject.getString(RESULT_JSON_VERSION);
                String dataListStr = jsonObject.getString(RESULT_JSON_DATA);
                List<RecordInfoUnion> records = parseList(dataListStr);
                if (!TextUtils.isEmpty(version) &&
                        (records == null || records.isEmpty() ||
                                RecordDataManager.getInstance().replaceAllData(records))) {
                    CommonPreferences.getInstance().setLastRecordDataSyncVersion(version);
                    return true;
                }
            } catch (Exception e) { return false; }

            return false;
        }

        private List<RecordInfoUnion> parseList(String data) {
            // A null return means no records, which parseResult treats the same as an empty list.
            if (data == null || TextUtils.isEmpty(data))
                return null;
            List<RecordInfoUnion> result = new ArrayList<>();
            JSONArray jsonArray = JSON.parseArray(data);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                result.add(getRecord(jsonObject));
            }
            return result;
        }

        /**
         * getIntValue turns missing counters into 0, while a missing text reaches setContent as
         * null.
         */
        private RecordInfoUnion getRecord(JSONObject jsonObject) {
            int calendarNum = jsonObject.getIntValue(JSON_DATE);
            RecordInfoUnion recordInfoUnion = new RecordInfoUnion(calendarNum);
            RecordInfo recordInfo = recordInfoUnion.getRecordInfo();
            RecordExpandInfo recordExpandInfo = recordInfoUnion.getRecordExpandInfo();

            recordInfo.setFangshi(jsonObject.getIntValue(JSON_FANGSHI));
            recordInfo.setKanhuang(jsonObject.getIntValue(JSON_KANHUANG));
            recordInfo.setYiyin(jsonObject.getIntValue(JSON_YIYIN));
            recordInfo.setYijing(jsonObject.getIntValue(JSON_YIJING));
            recordInfo.setYuwang(jsonObject.getIntValue(JSON_YUWANG));
            recordInfo.setZiwei(jsonObject.getIntValue(JSON_ZIWEI));

            // content types: 101 gong, 102 guo, 103 zen, 104 sports, 105 symptom, 106 bad habit, 107 good habit, 108 note
            recordExpandInfo.setContent(RecordInfoBase.RECORD_TYPE_BAD_HABIT,
                    jsonObject.getString(JSON_BAD_HABIT));
            recordExpandInfo.setContent(RecordInfoBase.RECORD_TYPE_GOOD_HABIT,
                    jsonObject.getString(JSON_GOOD_HABIT));
            recordExpandInfo.setContent(RecordInfoBase.RECORD_TYPE_SPORTS,
                    jsonObject.getString(JSON_SPORTS));
            recordExpandInfo.setContent(RecordInfoBase.RECORD_TYPE_SYMPTOM,
                    jsonObject.getString(JSON_SYMPTOM));
            recordExpandInfo.setContent(RecordInfoBase.RECORD_TYPE_ZEN,
                    jsonObject.getString(JSON_ZEN));
            recordExpandInfo.setContent(RecordInfoBase.RECORD_TYPE_GONG,
                    jsonObject.getString(JSON_GONG));
            recordExpandInfo.setContent(RecordInfoBase.RECORD_TYPE_GUO,
                    jsonObject.getString(JSON_GUO));
            recordExpandInfo.setContent(RecordInfoBase.RECORD_TYPE_NOTE,
                    jsonObject.getString(JSON_NOTE));

            // Records built from the server are marked synced, so they are not uploaded again as
            // local changes.
            recordInfoUnion.setSync(true);
            return recordInfoUnion;
        }
    }

    /**
     * One note request for the note API, built from one text field of a record.
     */
    private static class RecordNoteInfo {
        private String title;
        private String date;
        private String tag;
        private String content;
        private String sub_content;

        private RecordNoteInfo(String title, String date, String tag, String content) {
            this.title = title;
            this.date = date;
            this.tag = tag;
            // Content is capped at 5000 characters. The preview keeps the first 100 and adds
            // "...", so a 120-character text gives a 103-character sub_content. Callers pass only
            // non-empty text, as parseRecordNotes checks.
            this.content = content.length() > 5000 ? content.substring(0, 5000) : content;
            this.sub_content = this.content.length() > 100 ? this.content.substring(0, 100) + "..." : this.content;
        }
    }
}
