/*
 * Produces a per-device identifier: the MD5 of the Android ID combined with build properties,
 * computed lazily and cached in a static field. Until the user has agreed to the policy, or
 * whenever generation fails, it returns "unknown" without caching it, so a later call can still
 * produce and cache the real value.
 */
package com.meldetro.precepts.commons;

import android.os.Build;
import android.provider.Settings;

import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.prefs.CommonPreferences;

import javax.annotation.Nullable;

public class SerialUtil {

    private static final String UNKNOWN = "unknown";
    private static final String NULL = "null";
    private static final String RANDOM = "9774d56d682e549c";

    @Nullable
    private static String SERIAL;

    /**
     * The cache is checked before the policy flag, so once a serial is stored it is returned even
     * if the flag later reads false.
     */
    public static String getSerial() {
        if (SERIAL != null) {
            return SERIAL;
        }
        if (!CommonPreferences.getInstance().isUserAgreePolicy()) {
            return UNKNOWN;
        }
        String serial = generateSerial();
        if (serial == null) {
            return UNKNOWN;
        }
        SERIAL = serial;
        return SERIAL;
    }

    /**
     * Returns null when the Android ID is missing, empty, "null", "unknown" or equal to RANDOM
     * (ignoring case), or when any step throws. Otherwise each non-empty build field is appended
     * followed by "$", Build.TIME is appended last without a separator, and the whole string is
     * hashed and lowercased.
     */
    @Nullable
    private static String generateSerial() {
        String serial = null;
        try {
            String androidID = Settings.Secure.getString(PreceptsApplication.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (isValid(androidID) && !androidID.equalsIgnoreCase(RANDOM)) {
                StringBuilder builder = new StringBuilder(androidID);
                append(builder, Build.MANUFACTURER);
                append(builder, Build.BRAND);
                append(builder, Build.PRODUCT);
                append(builder, Build.DISPLAY);
                append(builder, Build.getRadioVersion());
                append(builder, Build.HARDWARE);
                append(builder, Build.BOARD);
                append(builder, Build.HOST);
                append(builder, Build.ID);
                append(builder, Build.VERSION.INCREMENTAL);
                append(builder, Build.VERSION.SECURITY_PATCH);
                builder.append(Build.TIME);
                serial = Md5Util.md5(builder.toString()).toLowerCase();
            }
        } catch (Exception ignored) {
        }
        return serial;
    }

    /**
     * Skips null or empty values so that a missing field adds no separator to the hashed string.
     */
    private static void append(StringBuilder builder, @Nullable String str) {
        if (str == null || str.length() == 0) {
            return;
        }
        builder.append(str);
        builder.append("$");
    }

    private static boolean isValid(@Nullable String str) {
        return str != null && str.length() != 0 && !str.equalsIgnoreCase(NULL) && !str.equalsIgnoreCase(UNKNOWN);
    }
}
