package com.meldetro.precepts.prefs;

/**
 * Marks whether the user's app config (record choices, custom labels) has been saved to the
 * server; the flag itself lives in CommonPreferences.
 */
public class ConfigSyncSignManager {

    private static ConfigSyncSignManager mInstance;

    public static ConfigSyncSignManager getInstance() {
        if (mInstance == null) {
            mInstance = new ConfigSyncSignManager();
        }
        return mInstance;
    }

    private ConfigSyncSignManager() {
    }

    public boolean isAppConfigSync() {
        return CommonPreferences.getInstance().isAppConfigSync();
    }

    public void setAppConfigSync(boolean sync) {
        CommonPreferences.getInstance().setAppConfigSync(sync);
    }
}
