package com.meldetro.precepts.manager.cache;

import android.content.Context;

import com.meldetro.precepts.commons.Md5Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * String cache kept as files, one folder per cache name under the app cache dir and one file per
 * key (named by the key's md5). Values survive restarts until the system clears the cache dir.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /**
     * Throws if the folder cannot be created; CommonCache treats that as "cache unavailable".
     */
    public static ACache get(Context ctx, String cacheName) {
        File dir = new File(ctx.getCacheDir(), cacheName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        }
        return new ACache(dir);
    }

    private File file(String key) {
        return new File(dir, Md5Util.md5(key));
    }

    /**
     * A failed write leaves no partial file behind.
     */
    public void put(String key, String value) {
        File file = file(key);
        try {
            Files.write(file.toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * Null when nothing is stored under the key or the file can't be read.
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void remove(String key) {
        file(key).delete();
    }
}
