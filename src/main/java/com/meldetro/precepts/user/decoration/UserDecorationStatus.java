/*
 * Pairs a Decoration with a map of named counters and tests whether a decoration's requirement is
 * met by those counters.
 */
package com.meldetro.precepts.user.decoration;

import android.text.TextUtils;

import java.util.HashMap;

public class UserDecorationStatus {

    public Decoration decoration;
    public HashMap<String, Integer> status;

    /**
     * Uses the argument, not the decoration field. With no requirement or an empty key it returns
     * true. A null map or a missing key gives false; otherwise the counter must reach the value:
     * with requirement value 3, a counter of 3 gives true and 2 gives false.
     */
    public boolean checkRequirement(Decoration decoration) {
        if (decoration != null
                && decoration.requirement != null
                && !TextUtils.isEmpty(decoration.requirement.key)) {

            if (status == null) {
                return false;
            }

            Integer value = status.get(decoration.requirement.key);
            return value != null && (value >= decoration.requirement.value);
        } else {
            return true;
        }
    }

}
