/*
 * Wraps a named ACache store behind static put, getString and remove helpers, and opens the store
 * from the application instance on every call. If opening the store throws, the error is
 * swallowed: put returns false, getString returns null and remove does nothing.
 */
package com.meldetro.precepts.manager.cache;

import com.meldetro.precepts.core.PreceptsApplication;

/**
 * 用于临时存的东西
 */

public class CommonCache {
    private static final String CACHE_NAME = "CommonCache";

    /**
     * Opens the store again for each operation. Any exception leaves the result null, and each
     * caller checks for that.
     */
    private static ACache getCache() {
        ACache cache = null;
        try {
            cache = ACache.get(PreceptsApplication.getInstance(), CACHE_NAME);
        } catch (Exception e) {
        }
        return cache;
    }

    public static boolean put(String key, String value) {
        ACache cache = getCache();
        if (cache == null) {
            return false;
        }
        cache.put(key, value);
        return true;
    }

    public static String getString(String key) {
        ACache cache = getCache();
        if (cache == null) {
            return null;
        }

        return cache.getAsString(key);
    }

    public static void remove(String key) {
        ACache cache = getCache();
        if (cache == null) {
            return;
        }

        cache.remove(key);
    }

}
