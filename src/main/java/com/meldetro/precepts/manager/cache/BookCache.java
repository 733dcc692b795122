package com.meldetro.precepts.manager.cache;

import com.meldetro.precepts.core.PreceptsApplication;

/**
 * Last fetched content (chapter JSON) of each book chapter, keyed by book id and chapter id.
 */
public class BookCache {
    private static final String CACHE_NAME = "BookCache";

    private static ACache getCache() {
        ACache cache = null;
        try {
            cache = ACache.get(PreceptsApplication.getInstance(), CACHE_NAME);
        } catch (Exception e) {
        }
        return cache;
    }

    private static String key(int bid, int cid) {
        return bid + "_" + cid;
    }

    public static void putChapterContent(int bid, int cid, String json) {
        ACache cache = getCache();
        if (cache == null) {
            return;
        }
        cache.put(key(bid, cid), json);
    }

    /**
     * Null when the chapter was never cached.
     */
    public static String getChapterContent(int bid, int cid) {
        ACache cache = getCache();
        if (cache == null) {
            return null;
        }
        return cache.getAsString(key(bid, cid));
    }
}
