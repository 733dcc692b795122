/*
 * Handles the app's notification permission flow. A one-time explanation dialog is shown, and
 * whether it has been seen is read from preferences once when the class loads. isEnabled checks
 * both the app-level switch and, on Android O and later, the given channel's importance.
 * openSettings opens the most specific system settings page that can be opened.
 */
package com.meldetro.precepts.commons;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.dialog.DialogPermissionExplain;

public class NotificationUtil {

    private static boolean haveShownDialog;
    private static final String KEY = "key_music_notification_have_shown_dialog";

    static {
        // Runs once at class load, so the value is cached in memory for the rest of the process.
        haveShownDialog = CommonPreferences.getInstance().getBoolean(KEY, false);
    }

    public static boolean haveShownDialog() {
        return haveShownDialog;
    }

    public static void check2ShowDialog(Context context, String description) {
        if (!haveShownDialog) {
            // The flag is only set from the dialog callback, so further calls before it fires can
            // show the dialog again. putBooleanWithCommit saves the value before the callback
            // returns.
            DialogPermissionExplain.show(context, description, dialog -> {
                haveShownDialog = true;
                CommonPreferences.getInstance().putBooleanWithCommit(KEY, true);
            });
        }
    }

    public static boolean isEnabled(String channelId) {
        Context context = PreceptsApplication.getInstance();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        boolean enabled = notificationManagerCompat.areNotificationsEnabled();
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel that does not exist yet is treated as enabled; only an existing channel
            // set to IMPORTANCE_NONE turns the result false.
            NotificationChannelCompat channel = notificationManagerCompat.getNotificationChannelCompat(channelId);
            if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                enabled = false;
            }
        }
        return enabled;
    }

    /**
     * channelId在android O及以上版本，指定要打开通知管理页面的NotificationChannel，否则指定整个应用的通知管理页面
     */
    public static void openSettings(String channelId) {
        try {
            Context context = PreceptsApplication.getInstance();
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                // The per-channel page is used only when the app's notifications are on and the
                // channel exists; otherwise the app-wide notification page opens.
                if (notificationManagerCompat.areNotificationsEnabled() && notificationManagerCompat.getNotificationChannelCompat(channelId) != null) {
                    intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
                } else {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                }
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                // Before Android O there is no notification settings action, so the app's details
                // page opens instead.
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            // Required because the intent is started from the application context, which is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

}
