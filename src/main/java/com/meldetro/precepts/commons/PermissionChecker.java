/*
 * Reports whether any of the given permissions is currently denied to the application, checking
 * them in order and stopping at the first denial; with no arguments it returns false.
 */
package com.meldetro.precepts.commons;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.meldetro.precepts.core.PreceptsApplication;

public class PermissionChecker {

    public static boolean isDenied(String ...permissions) {
        for (String permission : permissions) {
            if (isDenied(permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDenied(String permission) {
        return ContextCompat.checkSelfPermission(PreceptsApplication.getInstance(), permission)
                == PackageManager.PERMISSION_DENIED;
    }
}
