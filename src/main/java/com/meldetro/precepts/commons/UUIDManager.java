/*
 * Provides two optional device identifiers, each switched on by its own ServCfg flag and returned
 * as null when off, unavailable or failed. getUUID3 looks up an advertising identifier once,
 * through IdentifierManager when supported or else on a background thread through
 * AdvertisingIdClient, and caches its MD5. getUUID4 returns a value loaded from preferences when
 * the singleton is built. updateUUID4, limited to once a minute, recomputes that value by hashing
 * the oldest JPEG or PNG in the media store, its date-added value and build fields, and saves it
 * only when it passes the 32-character lowercase hex check.
 */
package com.meldetro.precepts.commons;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.miui.deviceid.IdentifierManager;
import com.tencent.smtt.utils.Md5Utils;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.io.File;
import java.util.Locale;

public class UUIDManager {

    /**
     * Lazy holder idiom: the instance is created on the first getInstance call, and the JVM's
     * class initialization makes that creation happen once.
     */
    private static class Holder {
        private static final UUIDManager instance = new UUIDManager();
    }

    public static UUIDManager getInstance() {
        return Holder.instance;
    }

    /**
     * Lookaheads fix the length at exactly 32 and reject strings made only of digits or only of
     * the letters a-f, so a mixed lowercase hex string passes and an uppercase one does not.
     */
    private static final String UUID_REGEX = "^(?=.{32}$)(?![0-9]+$)(?![a-f]+$)[a-f0-9]+$";    // 32位小写字母和数字组成的字符串

    private UUIDManager() {
        // Loads the stored value so getUUID4 has an answer before any update runs; a stored value
        // that fails the check becomes null.
        uuid4 = getUUID4FromPreferences();
    }

    private String uuid3;
    /**
     * Set before the lookup starts, so an empty or failing lookup is not retried within the same
     * process.
     */
    private boolean isUUID3Initialized = false;

    /**
     * Starts at 0, so the first updateUUID4 call always passes the one-minute check.
     */
    private long lastUUID4UpdateTime = 0;
    private String uuid4;

    public String getUUID3() {
        // The flag is read on every call, so turning it off makes this return null even after
        // uuid3 has been computed.
        boolean get_uuid_3 = ServCfg.getBool("key_get_uuid_3", false);
        if (!get_uuid_3) {
            return null;
        }

        try {
            if (!isUUID3Initialized) {
                isUUID3Initialized = true;
                final Context context = PreceptsApplication.getInstance();
                if (IdentifierManager.isSupported()) {
                    String oaid = IdentifierManager.getOAID(context);
                    if (!TextUtils.isEmpty(oaid)) {
                        uuid3 = Md5Utils.getMD5(oaid);
                    }
                } else {
                    if (AdvertisingIdClient.isAdvertisingIdAvailable(context)) {
                        // The lookup runs on a new thread, so the call that starts it returns the
                        // still-unset uuid3, and only later calls can get the hash.
                        new Thread(()->{
                            try {
                                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                                if (info != null) {
                                    String myId = info.getId();
                                    if (!TextUtils.isEmpty(myId)) {
                                        uuid3 = Md5Utils.getMD5(myId);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }).start();
                    }
                }
            }
        } catch (Exception e) {
        }

        return uuid3;
    }

    public String getUUID4() {
        return uuid4;
    }

    /**
     * 一分钟最多更新一次，不在意是否成功
     */
    public void updateUUID4() {
        boolean get_uuid_4 = ServCfg.getBool("key_get_uuid_4", false);
        if (!get_uuid_4) {
            return;
        }

        final long now = System.currentTimeMillis();
        // The window is 60 000 ms: with calls at t=0, t=30 000 and t=60 000, the second returns
        // here and the third goes on.
        if (now - lastUUID4UpdateTime < 1 * 60 * 1000) {
            return;
        }

        // The time is stored before the computation, so a failed attempt still uses up the minute.
        lastUUID4UpdateTime = now;

        String uuid4Temp = getUUID4ByFirstPicture();
        // A null result leaves both the cached field and the stored preference unchanged.
        if (uuid4Temp != null) {
            uuid4 = uuid4Temp;
            updatePreferencesUUID4(uuid4Temp);
        }
    }

    private String getUUID4FromPreferences() {
        String uuid4 = CommonPreferences.getInstance().getDeviceUUID4();
        if (isUUIDValid(uuid4)) {
            return uuid4;
        }
        return null;
    }

    private void updatePreferencesUUID4(String uuid4) {
        if (isUUIDValid(uuid4)) {
            CommonPreferences.getInstance().setDeviceUUID4(uuid4);
        }
    }

    /**
     * 根据最早的照片+手机信息的md5得到
     */
    private String getUUID4ByFirstPicture() {

        Context context = PreceptsApplication.getInstance();
        // Returns null without querying when WRITE_EXTERNAL_STORAGE has not been granted.
        if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Cursor cursor = null;
        String result = null;

        try {
            final String sortOrder = "date_modified";       // 按修改时间升序排序，第一个最早
            final ContentResolver contentResolver = context.getContentResolver();
            final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            final String[] projection = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.MIME_TYPE
            };
            final String[] mimeTypeList = {"image/jpeg", "image/png"};

            // API 26 and above pass the sort direction and limit as Bundle query arguments; older
            // versions append them to the sort string, giving "date_modified ASC LIMIT 1".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Bundle queryArgs = new Bundle();
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION,
                        "mime_type=? OR mime_type=?");
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                        mimeTypeList);
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_ASCENDING);
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);

                cursor = contentResolver.query(
                        uri,
                        projection,
                        queryArgs,
                        null
                );


            } else {
                String limit = String.format(Locale.US, " ASC LIMIT %d", 1);
                cursor = contentResolver.query(
                        uri,
                        projection,
                        "mime_type=? OR mime_type=?",
                        mimeTypeList,
                        sortOrder + limit
                );
            }

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Index 0 is DATA (the file path) and index 1 is DATE_ADDED, following the order
                // of the projection array.
                String pathFirst = cursor.getString(0);
                String dateAdded = cursor.getString(1);

                // The file digest from Md5Utils, the date-added text and the device string are
                // joined and then hashed a second time to give a single 32-character digest.
                String des = Md5Utils.getMD5(new File(pathFirst))
                        + dateAdded
                        + getDeviceInfo();

                result = Md5Utils.getMD5(des);
            }

        } catch (Exception ex) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Any exception above leaves result null, which fails this check, so every failure comes
        // back as null.
        if (isUUIDValid(result)) {
            return result;
        }

        return null;

    }

    /**
     * Builds a '$'-separated string from build fields, skipping null or empty ones, and ends with
     * Build.TIME without a separator. For example, with MANUFACTURER "x", BRAND "y" and the other
     * fields empty, it gives "x$y$" followed by the time.
     */
    private String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();

        appendParam(sb, Build.MANUFACTURER);
        appendParam(sb, Build.BRAND);
        appendParam(sb, Build.PRODUCT);
        appendParam(sb, Build.DISPLAY);
        appendParam(sb, Build.getRadioVersion());
        appendParam(sb, Build.HARDWARE);
        appendParam(sb, Build.BOARD);
        appendParam(sb, Build.HOST);
        appendParam(sb, Build.ID);
        appendParam(sb, Build.VERSION.INCREMENTAL);
        sb.append(Build.TIME);

        return sb.toString();
    }

    private void appendParam(StringBuilder sb, String val) {
        if (val != null && val.length() != 0) {
            sb.append(val);
            sb.append("$");
        }
    }

    /**
     * Null is rejected, and any other value has to match the whole pattern.
     */
    private boolean isUUIDValid(String uuid) {
        if (uuid == null) {
            return false;
        }

        return uuid.matches(UUID_REGEX);
    }

}
