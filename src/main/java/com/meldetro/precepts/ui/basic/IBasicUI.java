/*
 * Contract shared by the base screens: report whether the screen is active, and react when that
 * state changes.
 */
package com.meldetro.precepts.ui.basic;

public interface IBasicUI {
    boolean isActive();

    void onActiveChange(boolean isActive);
}
