/*
 * The non-clickable form of the link spans. It colours a LinksData name, padded with one space on
 * each side, in the same blue, and keeps the LinksData available through bindingData. spannedText
 * attaches this span across the whole padded string.
 */
package com.meldetro.precepts.links;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.meldetro.precepts.notice.DataBindingSpan;

public class LinksMarkSpan extends ForegroundColorSpan implements DataBindingSpan<LinksData> {

    private LinksData mLinks;

    public LinksMarkSpan(LinksData links) {
        super(Color.rgb(81, 127, 174));
        mLinks = links;
    }

    @Override
    public CharSequence spannedText() {
        SpannableString spanText;

        spanText = new SpannableString(" " + mLinks.name + " ");
        spanText.setSpan(this, 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanText;
    }

    @Override
    public LinksData bindingData() {
        return mLinks;
    }

}
