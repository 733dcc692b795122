/*
 * Subclass of SpannableStringBuilder whose append overloads return the subtype, so chained calls
 * keep it, and return the builder untouched when the text is null. Both append paths insert at the
 * current end through replace.
 */
package com.meldetro.precepts.commons;

import android.text.SpannableStringBuilder;

/**
 * 忽略 null 文本的 SpannableStringBuilder
 */
public class SpannableStringBuilderAllVer extends SpannableStringBuilder {
    public SpannableStringBuilderAllVer() {
        super("");
    }

    public SpannableStringBuilderAllVer(CharSequence text) {
        super(text, 0, text.length());
    }

    public SpannableStringBuilderAllVer(CharSequence text, int start, int end) {
        super(text, start, end);
    }

    @Override
    public SpannableStringBuilderAllVer append(CharSequence text) {
        if (text == null) {
            return this;
        }
        int length = length();
        // Replacing the empty range at the end is an append; the cast holds because replace
        // returns this builder.
        return (SpannableStringBuilderAllVer) replace(length, length, text, 0, text.length());
    }

    @Override
    public SpannableStringBuilderAllVer append(CharSequence text, Object what, int flags) {
        if (text == null) {
            return this;
        }
        // start marks the old end, so the span covers only the new text: on "ab", appending "cd"
        // spans 2 to 4.
        int start = length();
        this.append(text);
        this.setSpan(what, start, this.length(), flags);

        return this;
    }
}
