/*
 * Contract for views whose height callers set directly or shift by an offset.
 */
package com.meldetro.precepts.ui.widget;

public interface IHeightScroller {
    void resetHeight(int height);
    void updateHeight(int height);
    void updateHeightByOffset(float offset);

    boolean isVisible();
}
