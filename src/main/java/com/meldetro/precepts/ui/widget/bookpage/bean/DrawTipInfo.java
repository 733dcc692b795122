/*
 * Centred single-line text, with exactly DrawTextInfo's behaviour.
 */
package com.meldetro.precepts.ui.widget.bookpage.bean;

import android.graphics.Paint;

public class DrawTipInfo extends DrawTextInfo {
    public DrawTipInfo(String text, int textWidth, Paint paint) {
        super(text, textWidth, paint);
    }
}
