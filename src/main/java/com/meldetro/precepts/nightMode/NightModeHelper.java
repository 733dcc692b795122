/*
 * Keeps two stored flags in CommonPreferences, follow-system and app night mode, and turns them
 * into an AppCompat default night mode. inNightMode and initNightMode choose the same way: the
 * system setting if the follow flag is set, otherwise the app flag. The setters store a flag and
 * apply the matching mode. They swallow their exceptions, so a failed store or apply gives callers
 * no error.
 */
package com.meldetro.precepts.nightMode;

import android.app.UiModeManager;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.prefs.CommonPreferences;

public class NightModeHelper {

    /**
     * 是否处于夜间模式
     */
    public static boolean inNightMode() {
        // Example: with following on and the system in night mode this returns true whatever the
        // app flag holds; with following off it returns the app flag.
        if (isFollowSystemNightMode()) {
            return isSystemNightMode();
        }
        return isOpenNightMode();
    }

    /**
     * 系统是否处于夜间模式
     */
    public static boolean isSystemNightMode() {
        try {
            UiModeManager uiModeManager = (UiModeManager) PreceptsApplication.getInstance().getSystemService(Context.UI_MODE_SERVICE);
            // Only MODE_NIGHT_YES counts; any other mode value, a missing service or a thrown
            // exception gives false.
            if (uiModeManager != null && uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (Exception exception) {
            return false;
        }
    }

    /**
     * init夜间模式
     */
    public static void initNightMode() {
        try {
            // Reapplies the stored choice by calling the setters, which also write the same flags
            // back to preferences.
            if (isFollowSystemNightMode()) {
                followSystemNightMode();
            }
            else {
                if (isOpenNightMode()) {
                    openNightMode();
                }
                else {
                    closeNightMode();
                }
            }
        }
        catch (Exception ignore) {
        }
    }

    /**
     * 是否跟随系统夜间模式
     */
    public static boolean isFollowSystemNightMode() {
        return CommonPreferences.getInstance().getFollowSystemNightMode();
    }

    /**
     * 是否开启app夜间模式
     */
    public static boolean isOpenNightMode() {
        return CommonPreferences.getInstance().getAppNightMode();
    }

    /**
     * 跟随系统夜间模式
     */
    public static void followSystemNightMode() {
        try {
            // Only the follow flag changes; the app flag is kept so that unfollowSystemNightMode
            // can restore it later.
            CommonPreferences.getInstance().setFollowSystemNightMode(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        catch (Exception ignore) {
        }
    }

    /**
     * 取消跟随系统夜间模式
     */
    public static void unfollowSystemNightMode() {
        try {
            CommonPreferences.getInstance().setFollowSystemNightMode(false);
            // Turning following off restores the last stored app choice; for example, night mode
            // comes back if openNightMode ran before following was enabled.
            if (isOpenNightMode()) {
                openNightMode();
            }
            else {
                closeNightMode();
            }
        }
        catch (Exception ignore) {
        }
    }

    /**
     * open夜间模式
     */
    public static void openNightMode() {
        try {
            // The flag is stored before the mode is applied, so if storing throws, the mode stays
            // as it was.
            CommonPreferences.getInstance().setAppNightMode(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        catch (Exception ignore) {
        }
    }

    /**
     * close夜间模式
     */
    public static void closeNightMode() {
        try {
            // Here the mode is applied before the flag is stored, the reverse of openNightMode, so
            // a failed store still leaves day mode applied.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            CommonPreferences.getInstance().setAppNightMode(false);
        }
        catch (Exception ignore) {
        }
    }

}
