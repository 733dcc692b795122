/*
 * Notified of changes by an ICountdownTimer it has been added to.
 */
package com.meldetro.precepts.whiteNoise;

public interface OnCountdownTimerChangeListener {
    void onCountdownTimerChanged();
}
