/*
 * Contract for a span that can render its own text and return the data that text stands for.
 */
package com.meldetro.precepts.notice;

public interface DataBindingSpan<T> {
    CharSequence spannedText();
    T bindingData();
}
