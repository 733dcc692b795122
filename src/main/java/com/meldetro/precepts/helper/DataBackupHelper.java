/*
 * Serializes every record from RecordDao into one JSON text file in a backup folder on external
 * storage, along with a format version, a backup timestamp and the first-start calendar number,
 * and reads that file back to rebuild the database. backupToSd and backupBeforeMigration both
 * build the object through putRecordDaoData and replace their target file. restoreFromSd parses
 * the file, wipes RecordDao, re-inserts records through getRecordDaoData and then asks
 * RecordDataManager to reload. check2Migration copies the backup folder from the old storage path
 * to the replacement path once, guarded by a preference flag. The writer and the reader share the
 * JSON key constants, so both sides must change together.
 */
package com.meldetro.precepts.helper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.meldetro.precepts.bean.RecordExpandInfo;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.commons.FileUtil;
import com.meldetro.precepts.commons.PathUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.dao.record.RecordDao;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBackupHelper {

    /**
     * Format number written into every backup. The restore path never reads it, so changing it
     * alone has no effect on restore.
     */
    private static int VERSION = 2;

    /**
     * PathUtil resolves these names against the replacement storage root. backupToSd,
     * restoreFromSd, getBackupTime and getBackupFilePath all address this same file.
     */
    private static String DATA_BACKUP_DIR_NAME = "backup";
    private static String DATA_BACKUP_FILE_NAME = "backup.txt";

    /**
     * Migration backups get the logged-in user's suid and an underscore in front of this name, so
     * each account has its own file and the shared backup file is left alone.
     */
    private static String MIGRATION_BACKUP_FILE_NAME = "迁移备份.txt";

    /**
     * Top-level keys of the backup object. Renaming any of them makes existing backup files
     * unreadable by restoreFromSd.
     */
    private static String JSON_VERSION = "version";
    private static String JSON_BACKUP_TIME = "backup_time";
    private static String JSON_FIRST_START = "first_start";

    /**
     * Per-record keys. The calendar key is required on restore, the other integer fields fall back
     * to 0, and the text fields are only written and read when non-empty.
     */
    private static String JSON_RECORDS = "records";
    private static String JSON_CALENDAR = "calendar";
    private static String JSON_ZIWEI = "zw";
    private static String JSON_FANGSHI = "fs";
    private static String JSON_KANHUANG = "kh";
    private static String JSON_YIJING = "yj";
    private static String JSON_YIYIN = "yy";
    private static String JSON_YUWANG = "yw";
    private static String JSON_GONG = "gone";
    private static String JSON_GUO = "guo";
    private static String JSON_ZEN = "zen";
    private static String JSON_SPORTS = "sports";
    private static String JSON_SYMPTOM = "symptom";
    private static String JSON_BAD_HABIT = "badhabit";
    private static String JSON_GOOD_HABIT = "good";
    private static String JSON_NOTE = "note";

    /**
     * Once the preference flag is set, every later call returns at once. Without write permission
     * the method returns before setting the flag, so a call made after permission is granted still
     * performs the copy.
     */
    public static void check2Migration() {
        boolean moveCompleted = CommonPreferences.getInstance().isLocalDirMoveCompleted();
        if (moveCompleted) {
            return;
        }
        boolean hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(PreceptsApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasWriteExternalStoragePermission) {
            return;
        }
        String srcPath = PathUtil.getSdcardZqDirPath() + "/" + DATA_BACKUP_DIR_NAME;
        String destPath = PathUtil.getSdcardZqDirPathReplace() + "/" + DATA_BACKUP_DIR_NAME;
        FileUtil.copyFolder(srcPath, destPath);
        CommonPreferences.getInstance().setLocalDirMoveCompleted();
    }

    public static void backupBeforeMigration() {
        PrintWriter pw = null;
        try {
            String suid = LoginManager.getInstance().getSuid();
            // With no logged-in user there is no file name to build, so nothing is written.
            if (TextUtils.isEmpty(suid)) {
                return;
            }
            File file = PathUtil.openSdcardZqDirFileReplace(DATA_BACKUP_DIR_NAME, suid + "_" + MIGRATION_BACKUP_FILE_NAME);
            if (file == null) {
                return;
            }
            // The stream below opens in append mode, so the old file is deleted first. Otherwise
            // the new JSON would follow the old object and the file would no longer parse as a
            // single object.
            if (file.exists()) {
                file.delete();
            }

            JSONObject data = new JSONObject();
            data.put(JSON_VERSION, VERSION);
            data.put(JSON_BACKUP_TIME, getCurrentTimeFormat());
            data.put(JSON_FIRST_START, CommonPreferences.getInstance().getFirstStartCalendarNum());
            putRecordDaoData(data);
            pw = new PrintWriter(new FileOutputStream(file, true));
            pw.print(data.toString());
        } catch (Exception e) {
            return;
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * Writes the shared backup file and reports the outcome. Returns false if the path cannot be
     * opened or anything throws, including a JSONException from putRecordDaoData or a failure to
     * open the stream. Returns true once the JSON has been printed and the writer closed.
     */
    public static boolean backupToSd() {
        PrintWriter pw = null;
        try {
            File file = PathUtil.openSdcardZqDirFileReplace(DATA_BACKUP_DIR_NAME, DATA_BACKUP_FILE_NAME);
            if (file == null) {
                return false;
            }
            // Same delete-before-append step as the migration backup, so the file holds exactly
            // one JSON object.
            if (file.exists()) {
                file.delete();
            }

            JSONObject data = new JSONObject();
            data.put(JSON_VERSION, VERSION);
            data.put(JSON_BACKUP_TIME, getCurrentTimeFormat());
            data.put(JSON_FIRST_START, CommonPreferences.getInstance().getFirstStartCalendarNum());
            putRecordDaoData(data);
            pw = new PrintWriter(new FileOutputStream(file, true));
            pw.print(data.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        } finally {
            if (pw != null) {
                pw.close();
            }
        }

        return true;
    }

    /**
     * Puts a records array into data, with one object per RecordInfoUnion in the
     * calendar-ascending order returned by queryAllByCalendarAsc. The calendar number and the six
     * integer fields are always written. Each expand text is added only when non-empty, so an
     * empty note produces no key and restores as no content.
     */
    public static void putRecordDaoData(JSONObject data) throws JSONException {
        JSONArray records = new JSONArray();
        List<RecordInfoUnion> list = RecordDao.getInstance().queryAllByCalendarAsc();

        for (RecordInfoUnion u : list) {
            JSONObject record = new JSONObject();

            RecordInfo info = u.getRecordInfo();
            record.put(JSON_CALENDAR, info.getCalendarNum());
            record.put(JSON_ZIWEI, info.getZiwei());
            record.put(JSON_FANGSHI, info.getFangshi());
            record.put(JSON_KANHUANG, info.getKanhuang());
            record.put(JSON_YIJING, info.getYijing());
            record.put(JSON_YIYIN, info.getYiyin());
            record.put(JSON_YUWANG, info.getYuwang());

            // Used without a null check: a null here throws and aborts the whole backup, which
            // backupToSd reports as false.
            RecordExpandInfo expandInfo = u.getRecordExpandInfo();

            String contentGong = expandInfo.getContentGong();
            if (!TextUtils.isEmpty(contentGong)) {
                record.put(JSON_GONG, contentGong);
            }

            String contentGuo = expandInfo.getContentGuo();
            if (!TextUtils.isEmpty(contentGuo)) {
                record.put(JSON_GUO, contentGuo);
            }

            String contentZen = expandInfo.getContentZen();
            if (!TextUtils.isEmpty(contentZen)) {
                record.put(JSON_ZEN, contentZen);
            }

            String contentSports = expandInfo.getContentSports();
            if (!TextUtils.isEmpty(contentSports)) {
                record.put(JSON_SPORTS, contentSports);
            }

            String contentSymptom = expandInfo.getContentSymptom();
            if (!TextUtils.isEmpty(contentSymptom)) {
                record.put(JSON_SYMPTOM, contentSymptom);
            }

            String contentBadHabit = expandInfo.getContentBadHabit();
            if (!TextUtils.isEmpty(contentBadHabit)) {
                record.put(JSON_BAD_HABIT, contentBadHabit);
            }

            String contentGoodHabit = expandInfo.getContentGoodHabit();
            if (!TextUtils.isEmpty(contentGoodHabit)) {
                record.put(JSON_GOOD_HABIT, contentGoodHabit);
            }

            String contentNote = expandInfo.getContentNote();
            if (!TextUtils.isEmpty(contentNote)) {
                record.put(JSON_NOTE, contentNote);
            }

            records.put(record);
        }

        // Put only after the loop, so an exception in any record leaves data without a records
        // key.
        data.put(JSON_RECORDS, records);
    }

    private static String getCurrentTimeFormat() {
        // Timestamp with minute precision in the device's default time zone and locale. It is
        // stored as text and handed back unchanged by getBackupTime.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Replaces all local records with the contents of the backup file. Returns false when the file
     * is missing, unreadable or not valid JSON. success is set before the reload, so an exception
     * thrown by loadData still yields true.
     */
    public static boolean restoreFromSd() {
        InputStreamReader reader = null;
        boolean success = false;

        try {
            File file = PathUtil.openSdcardZqDirFileReplace(DATA_BACKUP_DIR_NAME, DATA_BACKUP_FILE_NAME);
            if (file == null || !file.exists()) {
                return false;
            }

            FileInputStream inputStream = new FileInputStream(file);
            reader = new InputStreamReader(inputStream);
            // Reads the whole file as text into a buffer sized by the stream's available() byte
            // count.
            String text = readFully(reader, inputStream.available());

            JSONObject data = new JSONObject(text);
            // The result is unused. This call throws JSONException when the records array is
            // absent, which aborts the restore before deleteAll runs, so a file without records
            // never wipes the database.
            data.getJSONArray(JSON_RECORDS);

            // 清除全部数据
            RecordDao.getInstance().deleteAll();

            // From here on the database is already empty. If an item fails to parse, the records
            // inserted before it stay, the rest are not restored, and the method returns false.
            getRecordDaoData(data);

            // optInt yields 0 when the key is missing, and that 0 is stored as the first-start
            // calendar number.
            int firstStartInt = data.optInt(JSON_FIRST_START);
            CommonPreferences.getInstance().setFirstStartCalendarNum(firstStartInt);

            success = true;

            // 重新加载数据
            RecordDataManager.getInstance().loadData();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    /**
     * Inserts one RecordInfoUnion per element of the records array through RecordDao.updateRecord,
     * without clearing anything itself. The calendar number is read with getInt, so it is
     * required. Missing integer fields become 0 through optInt. Missing text fields come back from
     * optString as an empty string and are skipped. Example: an item with only the calendar and
     * note keys restores a record whose six integers are 0 and whose only content is the note.
     */
    public static void getRecordDaoData(JSONObject data) throws JSONException {
        JSONArray records = data.getJSONArray(JSON_RECORDS);

        for(int i = 0; i < records.length(); i++) {
            JSONObject item = records.getJSONObject(i);
            int calendarInt = item.getInt(JSON_CALENDAR);
            RecordInfo info = new RecordInfo(calendarInt);
            info.setZiwei(item.optInt(JSON_ZIWEI));
            info.setFangshi(item.optInt(JSON_FANGSHI));
            info.setKanhuang(item.optInt(JSON_KANHUANG));
            info.setYiyin(item.optInt(JSON_YIYIN));
            info.setYijing(item.optInt(JSON_YIJING));
            info.setYuwang(item.optInt(JSON_YUWANG));

            RecordExpandInfo expandInfo = new RecordExpandInfo(calendarInt);

            // 扩展内容类型: 101~108
            String contentGong = item.optString(JSON_GONG);
            if (!TextUtils.isEmpty(contentGong)) {
                expandInfo.setContent(RecordInfoBase.RECORD_TYPE_GONG, contentGong);
            }

            String contentGuo = item.optString(JSON_GUO);
            if (!TextUtils.isEmpty(contentGuo)) {
                expandInfo.setContent(RecordInfoBase.RECORD_TYPE_GUO, contentGuo);
            }

            String contentZen = item.optString(JSON_ZEN);
            if (!TextUtils.isEmpty(contentZen)) {
                expandInfo.setContent(RecordInfoBase.RECORD_TYPE_ZEN, contentZen);
            }

            String contentSports = item.optString(JSON_SPORTS);
            if (!TextUtils.isEmpty(contentSports)) {
                expandInfo.setContent(RecordInfoBase.RECORD_TYPE_SPORTS, contentSports);
            }

            String contentSymptom = item.optString(JSON_SYMPTOM);
            if (!TextUtils.isEmpty(contentSymptom)) {
                expandInfo.setContent(RecordInfoBase.RECORD_TYPE_SYMPTOM, contentSymptom);
            }

            String contentBadHabit = item.optString(JSON_BAD_HABIT);
            if (!TextUtils.isEmpty(contentBadHabit)) {
                expandInfo.setContent(RecordInfoBase.RECORD_TYPE_BAD_HABIT, contentBadHabit);
            }

            String contentGoodHabit = item.optString(JSON_GOOD_HABIT);
            if (!TextUtils.isEmpty(contentGoodHabit)) {
                expandInfo.setContent(RecordInfoBase.RECORD_TYPE_GOOD_HABIT, contentGoodHabit);
            }

            String contentNote = item.optString(JSON_NOTE);
            if (!TextUtils.isEmpty(contentNote)) {
                expandInfo.setContent(RecordInfoBase.RECORD_TYPE_NOTE, contentNote);
            }

            RecordInfoUnion u = new RecordInfoUnion(calendarInt, info, expandInfo);

            RecordDao.getInstance().updateRecord(u);
        }
    }

    /**
     * Returns the backup_time text of the shared backup file. It returns an empty string when the
     * file does not exist, cannot be read or parsed, or lacks that key. The whole file is parsed
     * to read this one field.
     */
    public static String getBackupTime() {
        String backupTime = "";

        InputStreamReader reader = null;
        try {
            File file = PathUtil.openSdcardZqDirFileReplace(DATA_BACKUP_DIR_NAME, DATA_BACKUP_FILE_NAME);
            if (file == null || !file.exists()) {
                return backupTime;
            }

            FileInputStream inputStream = new FileInputStream(file);
            reader = new InputStreamReader(inputStream);
            String text = readFully(reader, inputStream.available());

            JSONObject data = new JSONObject(text);
            backupTime = data.optString(JSON_BACKUP_TIME);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return backupTime;
    }

    /**
     * Reads until the buffer is full or read returns 0 or -1, so the result holds at most capacity
     * characters. With a capacity of 0 nothing is read and an empty string comes back, which then
     * fails to parse as JSON in the callers.
     */
    private static String readFully(InputStreamReader reader, int capacity) throws IOException {
        char[] buff = new char[capacity];
        int len = 0;
        int n;
        while (len < buff.length && (n = reader.read(buff, len, buff.length - len)) > 0) {
            len += n;
        }
        return new String(buff, 0, len);
    }

    /**
     * Path of the same folder and file name that backupToSd writes, built by PathUtil without
     * opening or checking the file.
     */
    public static String getBackupFilePath() {
        return PathUtil.getSdFilePathReplace(DATA_BACKUP_DIR_NAME, DATA_BACKUP_FILE_NAME);
    }
}
