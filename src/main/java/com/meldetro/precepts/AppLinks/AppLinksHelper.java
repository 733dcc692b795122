/*
 * Routes links of the app's own scheme to detail screens. handle first requires the user's policy
 * agreement and the scheme, then getType maps the host to a type constant and getNid reads the
 * "nid" query parameter. startTypeWithNid rejects an unknown type or a negative id, starts
 * MainActivity unless it is already the root of the current task, and then opens the screen that
 * matches the type. Exceptions thrown while reading or launching are caught and turn into a false
 * result.
 */
package com.meldetro.precepts.AppLinks;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meldetro.precepts.checkin.ActivityCheckInLogDetail;
import com.meldetro.precepts.checkin.ActivityGoalCheckInList;
import com.meldetro.precepts.music.ActivityMusicPlay;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.ActivityBookInfo;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.MainActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class AppLinksHelper {
    private static final String APP_SCHEME = "zhengqiapp";
    private static final int UNKNOWN = 0;
    private static final int THREAD = 1;
    private static final int BOOK = 2;
    private static final int MUSIC = 3;
    private static final int CHECK_IN = 4;
    private static final int CHECK_IN_LOG = 5;
    @Retention(RetentionPolicy.SOURCE)
    private @interface Type { }


   public static void check2HandleFromClipboard(final Activity activity) {
    }

    public static boolean handle(Activity activity, Uri uri) {
        if (!CommonPreferences.getInstance().isUserAgreePolicy()) {
            return false;
        }

        try {
            String scheme = uri.getScheme();
            if (scheme != null && scheme.equals(APP_SCHEME)) {
                return startTypeWithNid(activity, getType(uri), getNid(uri));
            }
        } catch (Exception e) {}
        return false;
    }

    @Type
    private static int getType(Uri uri) {
        // TextUtils.equals matches hosts exactly and case-sensitively, so a null host or any other
        // host stays UNKNOWN.
        @Type int type = UNKNOWN;

        String host = uri.getHost();
        if (TextUtils.equals(host, "thread")) {
            type = THREAD;
        } else if (TextUtils.equals(host, "book")) {
            type = BOOK;
        } else if (TextUtils.equals(host, "music")) {
            type = MUSIC;
        } else if (TextUtils.equals(host, "checkin")) {
            type = CHECK_IN;
        } else if (TextUtils.equals(host, "checkinlog")) {
            type = CHECK_IN_LOG;
        }
        return type;
    }

    private static int getNid(Uri uri) {
        // -1 marks a missing nid. For "nid=abc", parseInt throws NumberFormatException, which is
        // caught, so -1 is returned.
        int nid = -1;
        try {
            String nidStr = uri.getQueryParameter("nid");
            if (nidStr != null) {
                nid = Integer.parseInt(nidStr);
            }
        } catch (Exception e) {}
        return nid;
    }

    private static boolean startTypeWithNid(Activity activity, @Type int type, int nid) {
        // Checked before MainActivity is touched, so an invalid link launches nothing at all.
        if (type == UNKNOWN || nid < 0) {
            return false;
        }

        // Runs before the switch below, so MainActivity is started before the target screen.
        check2StartMainActivity(activity);

        if (type == THREAD) {
            ActivityThemeDetail.startActivity(activity, nid);
        } else if (type == BOOK) {
            ActivityBookInfo.startActivity(activity, nid);
        } else if (type == MUSIC) {
            ActivityMusicPlay.startActivity(activity, nid, 0, false, true, false);
        } else if (type == CHECK_IN) {
            ActivityGoalCheckInList.startActivity(activity, nid);
        } else if (type == CHECK_IN_LOG) {
            ActivityCheckInLogDetail.startActivity(activity, nid);
        }
        // Each value getType returns other than UNKNOWN has a branch above.
        return true;
    }

    // Opens MainActivity first unless it is already the root of the current task
    private static void check2StartMainActivity(Activity activity) {
        // Any failure here is swallowed, including a null manager or a null baseActivity, so the
        // target screen is still opened.
        try {
            ActivityManager manager = ((ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE));
            // Requests only the most recent task; its baseActivity is compared with MainActivity's
            // fully qualified name in this package.
            List<ActivityManager.RunningTaskInfo> task = manager.getRunningTasks(1);
            if (task != null && !task.isEmpty()) {
                ActivityManager.RunningTaskInfo ref = task.get(0);
                ComponentName root = new ComponentName(activity.getPackageName(), "com.meldetro.precepts.ui.activity.MainActivity");
                if (ref.baseActivity.equals(root)) {
                    return;
                }
            }

            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {}
    }
}
