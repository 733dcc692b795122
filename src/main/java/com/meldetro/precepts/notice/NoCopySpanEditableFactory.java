/*
 * Editable factory that attaches one given NoCopySpan to every Editable it creates, so that span
 * follows each text set on a view that uses it.
 */
package com.meldetro.precepts.notice;

import android.text.Editable;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class NoCopySpanEditableFactory extends Editable.Factory {
    private NoCopySpan mSpans;

    public NoCopySpanEditableFactory(NoCopySpan spans) {
        this.mSpans = spans;
    }

    @Override
    public Editable newEditable(CharSequence source) {
        CharSequence charSequence = SpannableStringBuilder.valueOf(source);
        ((SpannableStringBuilder) charSequence).setSpan(mSpans, 0, source.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return (Editable) charSequence;
    }
}
