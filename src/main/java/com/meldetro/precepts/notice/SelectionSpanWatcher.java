/*
 * Moves each end of a text selection out of any character-style span it lands inside, so a
 * selection covers such a span whole or not at all. Only onSpanChanged acts. It treats the
 * selection start and end separately and moves each to the nearer boundary of the first
 * CharacterStyle span found at its new position.
 */
package com.meldetro.precepts.notice;

import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.style.CharacterStyle;

/**
 * 使EditText不能选中部分属性的Span
 */
public class SelectionSpanWatcher implements SpanWatcher {
  /**
   * Last position handled for each selection end; a change to the same position is ignored, which
   * also damps the repeat call that setSelection triggers on this watcher.
   */
  private int selStart = 0, selEnd = 0;

  @Override
  public void onSpanAdded(Spannable text, Object what, int start, int end) {
  }

  @Override
  public void onSpanRemoved(Spannable text, Object what, int start, int end) {
  }

  @Override
  public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
    if (what == Selection.SELECTION_END && selEnd != nstart) {

      selEnd = nstart;
      CharacterStyle[] styles = text.getSpans(nstart, nend, CharacterStyle.class);

      if (styles.length > 0) {
        CharacterStyle style = styles[0];
        int spanStart = text.getSpanStart(style);
        int spanEnd = text.getSpanEnd(style);
        int distantFromStart = Math.abs(selEnd - spanStart);
        int distantFromEnd = Math.abs(selEnd - spanEnd);

        // 将选区终点吸附到最近的Span边界
        int newSelEnd = distantFromEnd <= distantFromStart ? spanEnd : spanStart;

        Selection.setSelection(text, Selection.getSelectionStart(text), newSelEnd);
      }
    }

    if (what == Selection.SELECTION_START && selStart != nstart) {

      selStart = nstart;
      CharacterStyle[] styles = text.getSpans(nstart, nend, CharacterStyle.class);

      if (styles.length > 0) {
        CharacterStyle style = styles[0];
        final int spanStart = text.getSpanStart(style);
        final int spanEnd = text.getSpanEnd(style);
        final int distantFromStart = Math.abs(selStart - spanStart);
        final int distantFromEnd = Math.abs(selStart - spanEnd);

        // 将选区起点吸附到最近的Span边界
        final int newSelStart = distantFromEnd <= distantFromStart ? spanEnd : spanStart;

        Selection.setSelection(text, newSelStart, Selection.getSelectionEnd(text));
      }
    }
  }
}
