/*
 * Callback that receives one finished text selection as a BookContentSelectInfo.
 */
package com.meldetro.precepts.ui.widget.bookpage.util;

public interface BookContentSelectListener {
    void onTextSelected(BookContentSelectInfo info);
}
