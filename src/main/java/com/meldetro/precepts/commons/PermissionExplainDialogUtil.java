/*
 * Runs a permission-gated callback and, when the permission is not granted, also shows an
 * explanation dialog whose text is picked by permission.
 */
package com.meldetro.precepts.commons;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.meldetro.precepts.ui.dialog.DialogPermissionExplain;

public class PermissionExplainDialogUtil {

    public  interface CallBack {
        void onAccept();
    }

    /**
     * onAccept runs in both branches, and before the dialog appears, so the callback does not wait
     * for the user; the dialog's close handler does nothing.
     */
    public static void check2ShowExplainDialog(Context context, String permission, CallBack cb) {
        if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            cb.onAccept();
        } else {
            cb.onAccept();
            DialogPermissionExplain.show(context, getExplainStr(permission), (dialog) -> {
            });
        }
    }

    /**
     * Only the external-storage write permission has an explanation text; any other permission
     * gets an empty message.
     */
    private static String getExplainStr(String permission) {
        if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return Commons.getWriteExtStorageExplain();
        } else {
            return "";
        }
    }

}
