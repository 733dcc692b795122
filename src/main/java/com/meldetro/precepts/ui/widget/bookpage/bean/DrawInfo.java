/*
 * Abstract base for page elements: the page sets y, stacks by h, then calls draw.
 */
package com.meldetro.precepts.ui.widget.bookpage.bean;

import android.graphics.Canvas;

public abstract class DrawInfo {

    public int index = 0;

    public int posOfIndex = 0;

    public int y;

    public int h;

    public abstract void draw(Canvas c, boolean canDownload);
}
