/*
 * Builds one string by appending pieces with a delimiter between them, kept in a single
 * StringBuilder across calls until toString reads it.
 */
package com.meldetro.precepts.commons;

import android.text.TextUtils;

public class StrJoiner {
    private String delimiter;
    private StringBuilder sb;

    public StrJoiner(String delimiter) {
        this.delimiter = delimiter;
        sb = new StringBuilder();
    }

    /**
     * The delimiter goes in only once the buffer holds text, so empty leading pieces add none:
     * add("") then add("a") gives "a". A null or empty delimiter means plain concatenation.
     */
    public void add(String s) {
        if (sb.length() > 0) {
            if (!TextUtils.isEmpty(delimiter)) {
                sb.append(delimiter);
            }
        }
        sb.append(s);
    }

    public String toString() {
        return sb.toString();
    }
}
