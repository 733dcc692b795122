/*
 * Black foreground span carrying a string. spannedText() wraps that string in a SpannableString
 * covered entirely by this span, and bindingData() returns the string.
 */
package com.meldetro.precepts.notice;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class MarkSpan extends ForegroundColorSpan implements DataBindingSpan<String> {
    private String mMarkStr;

    public MarkSpan(String markStr) {
        super(Color.BLACK);
        mMarkStr = markStr;
    }

    @Override
    public CharSequence spannedText() {
        SpannableString spannableString = new SpannableString(mMarkStr);

        // Exclusive at both ends, so text typed right before or after the mark is not colored by
        // this span.
        spannableString.setSpan(this, 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public String bindingData() {
        return mMarkStr;
    }
}
