/*
 * Handles a delete key press so that a styled span right before the caret goes as one unit. It
 * selects the whole span and returns true, and the next delete removes that selection. It returns
 * false to leave the key to default handling.
 */
package com.meldetro.precepts.notice;

import android.text.Editable;
import android.text.Selection;
import android.text.style.CharacterStyle;
import android.widget.EditText;

public class KeyCodeDeleteHelper {
    public static boolean onDelDown(EditText editText) {
        Editable etText = editText.getText();
        int start = Selection.getSelectionStart(etText);
        int end = Selection.getSelectionEnd(etText);

        // With a range selected, deletion proceeds normally.
        if (end != start)
            return false;

        // With start equal to end, this returns spans touching the caret, including ones ending
        // exactly at it.
        CharacterStyle[] spans = etText.getSpans(start, end,
                CharacterStyle.class);

        if (spans.length <= 0)
            return false;

        // Look for the span that ends at the caret.
        for (CharacterStyle span : spans) {
            int spanStart = etText.getSpanStart(span);
            int spanEnd = etText.getSpanEnd(span);

            // Only a span ending at the caret is selected; a span merely starting there is
            // skipped.
            if (start != spanEnd)
                continue;

            setSelection(editText, spanStart, spanEnd);
            return true;
        }
        return false;
    }

    private static void setSelection(EditText editText, int start, int end) {
        Editable etText = editText.getText();

        editText.clearFocus();
        Selection.setSelection(etText, start, end);
        editText.requestFocus();
    }
}
