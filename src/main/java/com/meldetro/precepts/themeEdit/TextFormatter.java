/*
 * Normalizes paragraph text for an editor by removing U+3000 indentation, trimming the edges,
 * dropping half-width blanks around line breaks, then re-indenting or reshaping blank lines. Each
 * public operation comes in String, EditText and Editable overloads. The first two copy the text
 * into a fresh Editable, run the Editable version, and return or set the result. The private steps
 * share one technique: a regex Matcher scans the Editable and tags each match with a MarkSpan, and
 * only afterwards _replaceMarkSpan rewrites the tagged ranges, because editing during find() would
 * shift the offsets the Matcher is walking.
 */
package com.meldetro.precepts.themeEdit;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.EditText;

import com.meldetro.precepts.notice.MarkSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatter {
    // HalfSpace
    //  ' '     (0x20)
    //  '\r'    (0x0d)
    //  '\n'    (0x0a)
    //  '\t'    (0x09)
    //  '\f'    (0x0c)
    //
    // FullSpace
    //  '　'    (0x3000)

    private static final char SPACE = ' ';  // 0x20
    /**
     * Two U+3000 spaces form the paragraph indent; INDENT is a single one and is used only to test
     * whether any is present.
     */
    private static final String TAB = "　　";     // 0x3000
    private static final String INDENT = "　";    // 0x3000
    private static final String BR = "\n";

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // public methods
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static String autoIndent(String input) {
        // 函数名: autoIndent
        // 功能: 首行加缩进“　　”、removeIndentation、自动换行添加缩进、trim、removeUnnecessarySpace

        if (TextUtils.isEmpty(input)) return "";

        Editable editable = Editable.Factory.getInstance().newEditable(input);
        autoIndent(editable);
        return editable.toString();
    }

    public static void autoIndent(EditText editText) {
        // Works on a copy and writes it back with setText, so the field changes once rather than
        // once per step; a null field or null text leaves everything untouched.
        if (editText == null || editText.getText() == null) return;
        Editable editable = Editable.Factory.getInstance().newEditable(editText.getText());
        autoIndent(editable);
        editText.setText(editable);
    }

    public static void autoIndent(Editable editable) {
        // 函数名: autoIndent
        // 功能: 首行加缩进“　　”、removeIndentation、自动换行添加缩进、trim、removeUnnecessarySpace

        _removeIndentation(editable);
        _trim(editable);
        _deleteExcessSpace(editable);
        _insertIndentationAtLineBreak(editable);
        _insertIndentationAtFirst(editable);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static String removeIndentation(String input) {
        // 函数名: removeIndentation
        // 功能: 去掉缩进“　　”

        if (TextUtils.isEmpty(input)) return "";

        Editable editable = Editable.Factory.getInstance().newEditable(input);
        removeIndentation(editable);
        return editable.toString();
    }

    public static void removeIndentation(EditText editText) {
        if (editText == null || editText.getText() == null) return;
        Editable editable = Editable.Factory.getInstance().newEditable(editText.getText());
        removeIndentation(editable);
        editText.setText(editable);
    }

    /**
     * The same first three steps as autoIndent without re-indenting, so every U+3000 run
     * disappears and nothing is added back.
     */
    public static void removeIndentation(Editable editable) {
        // 函数名: removeIndentation
        // 功能: 去掉缩进“　　”

        _removeIndentation(editable);
        _trim(editable);
        _deleteExcessSpace(editable);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static String keepABlankLine(String input) {
        // 函数名: keepABlankLine
        // 功能: 每处换行保留一个空行

        if (TextUtils.isEmpty(input)) return "";

        Editable editable = Editable.Factory.getInstance().newEditable(input);
        keepABlankLine(editable);
        return editable.toString();
    }

    public static void keepABlankLine(EditText editText) {
        if (editText == null || editText.getText() == null) return;
        Editable editable = Editable.Factory.getInstance().newEditable(editText.getText());
        keepABlankLine(editable);
        editText.setText(editable);
    }

    /**
     * Indentation is kept here; only edge blanks and blanks around newlines are cleaned before
     * each newline run is reshaped.
     */
    public static void keepABlankLine(Editable editable) {
        // 函数名: keepABlankLine
        // 功能: 每处换行保留一个空行

        _trim(editable);
        _deleteExcessSpace(editable);
        _keepABlankLine(editable);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static String deleteExtraBlankLines(String input) {
        // 函数名: deleteExtraBlankLines
        // 功能: 删除额外的空行

        if (TextUtils.isEmpty(input)) return "";

        Editable editable = Editable.Factory.getInstance().newEditable(input);
        deleteExtraBlankLines(editable);
        return editable.toString();
    }

    public static void deleteExtraBlankLines(EditText editText) {
        if (editText == null || editText.getText() == null) return;
        Editable editable = Editable.Factory.getInstance().newEditable(editText.getText());
        deleteExtraBlankLines(editable);
        editText.setText(editable);
    }

    public static void deleteExtraBlankLines(Editable editable) {
        // 函数名: deleteExtraBlankLines
        // 功能: 删除额外的空行

        _trim(editable);
        _deleteExcessSpace(editable);
        _deleteExtraBlankLines(editable);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Span
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static int _getSpanStart(Editable editable) {
        // 函数名: _getSpanStart
        // 功能: 获取编辑栏中所有Span标签中的最小起始位置

        Object[] spans = editable.getSpans(0, editable.toString().length(), Object.class);

        // Stays -1 when the Editable has no spans, which _trim reads as "no limit".
        int start = -1;
        for(Object span : spans) {
            int getCur = editable.getSpanStart(span);
            if(getCur != -1 && (getCur < start || start == -1)) {
                start = getCur;
            }
        }

        return start;
    }

    private static int _getSpanEnd(Editable editable) {
        // 函数名: _getSpanEnd
        // 功能: 获取编辑栏中所有Span标签中的最大结束位置

        Object[] spans = editable.getSpans(0, editable.toString().length(), Object.class);

        int end = -1;
        for(Object span : spans) {
            int getCur = editable.getSpanEnd(span);
            if(getCur > end) {
                end = getCur;
            }
        }

        return end;
    }

    /**
     * Each MarkSpan's range is replaced with its bindingData() text and the span is then removed.
     * Positions are read span by span at their current values, and the Editable moves the
     * remaining spans as earlier replacements change the length, so no offset bookkeeping is
     * needed.
     */
    private static void _replaceMarkSpan(Editable editable) {

        final int length = editable.toString().length();
        MarkSpan[] markSpans = editable.getSpans(0, length, MarkSpan.class);

        for (MarkSpan span : markSpans) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            // A span whose range was lost (-1) or is empty is skipped but still removed, so no tag
            // outlives the pass.
            if (start >= 0 && end > start) {
                editable.replace(start, end, span.bindingData());
            }
            editable.removeSpan(span);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static void _trim(Editable editable) {
        // 函数名: _trim
        // 功能: 去掉编辑栏前后的半角空白（不越过Span标签）

        String text = editable.toString();

        if (TextUtils.isEmpty(text)) return;

        int markStart = _getSpanStart(editable);
        int markEnd = _getSpanEnd(editable);

        // Blanks are any char at or below 0x20, which covers newline, tab and control characters
        // but not U+3000; all-blank text ends with start == end == length and is deleted entirely
        // unless a span covers it.
        int start = 0;
        int end = text.length();

        while (start < end && text.charAt(start) <= SPACE) start++;
        while (start < end && text.charAt(end - 1) <= SPACE) end--;

        // Span bounds widen the kept range so no span is cut. Example: for "  ab  " with no spans,
        // start is 2 and end is 4; the tail 4..6 is removed first, then 0..2, leaving "ab".
        // Deleting the tail first keeps start valid, since deleting the head would shift end. With
        // a span over 0..3, start drops to 0 and the leading blanks stay.
        if (start > 0 || end < text.length()) {
            start = markStart != -1 ? Math.min(start, markStart) : start;
            end = markEnd != -1 ? Math.max(end, markEnd) : end;

            editable.replace(end, text.length(), "");
            editable.replace(0, start, "");
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // operations
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static void _removeIndentation(Editable editable) {
        // 函数名: _removeIndentation
        // 功能: 去掉所有的缩进

        String text = editable.toString();

        if (TextUtils.isEmpty(text)) return;
        if (!text.contains(INDENT)) return;

        // Matches every run of U+3000 anywhere in the text, not only at line starts, so mid-line
        // runs are removed too.
        Pattern pattern = Pattern.compile("　+");   // "\u3000+"
        Matcher matcher = pattern.matcher(editable);
        while(matcher.find()) {
            editable.setSpan(new MarkSpan(""),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        _replaceMarkSpan(editable);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static void _deleteExcessSpace(Editable editable) {
        // 函数名: _deleteExcessSpace
        // 功能: 去掉换行前后的半角空白

        String text = editable.toString();

        if (TextUtils.isEmpty(text)) return;
        if (!text.contains(BR)) return;

        // Matches either half-width blanks before a newline (with optional blanks after it) or a
        // newline followed by blanks. \n is not in the class, so each match holds exactly one
        // newline and collapses to it: "a \t\n  b" becomes "a\nb", while "a\n\nb" is left as is.
        Pattern pattern = Pattern.compile("([\r\t\f\\x20]+\n[\r\t\f\\x20]*)|(\n[\r\t\f\\x20]+)");

        Matcher matcher = pattern.matcher(editable);
        while(matcher.find()) {
            editable.setSpan(new MarkSpan(BR),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        _replaceMarkSpan(editable);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static void _insertIndentationAtFirst(Editable editable) {
        // 函数名: _insertIndentationAtFirst
        // 功能: 将首行空两格

        String text = editable.toString();
        if (TextUtils.isEmpty(text)) return;

        // The check stops a second TAB from being added when the text already opens with one.
        if (!text.startsWith(TAB)) editable.insert(0, TAB);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static void _insertIndentationAtLineBreak(Editable editable) {
        // 函数名: _insertIndentationAtLineBreak
        // 功能: 于换行处二格缩进

        String text = editable.toString();

        if (TextUtils.isEmpty(text)) return;
        if (!text.contains(BR)) return;

        Pattern pattern = Pattern.compile("\n+");
        Matcher matcher = pattern.matcher(editable);
        while(matcher.find()) {
            editable.setSpan(new MarkSpan(matcher.group() + TAB),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        _replaceMarkSpan(editable);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static void _keepABlankLine(Editable editable) {
        // 函数名: _keepABlankLine
        // 功能: 每处换行保留一个空行

        String text = editable.toString();

        if (TextUtils.isEmpty(text)) return;
        if (!text.contains(BR)) return;

        // Any run, one newline or many, becomes exactly two: "a\nb\n\n\nc" becomes "a\n\nb\n\nc".
        Pattern pattern = Pattern.compile("\n+");
        Matcher matcher = pattern.matcher(editable);
        while(matcher.find()) {
            editable.setSpan(new MarkSpan(BR + BR),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        _replaceMarkSpan(editable);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static void _deleteExtraBlankLines(Editable editable) {
        // 函数名: _deleteExtraBlankLines
        // 功能: 去掉多余的空行

        String text = editable.toString();

        if (TextUtils.isEmpty(text)) return;
        if (!text.contains(BR)) return;

        // Only runs of two or more match, so single breaks stay: "a\n\n\nb\nc" becomes "a\nb\nc".
        Pattern pattern = Pattern.compile("\n{2,}");
        Matcher matcher = pattern.matcher(editable);
        while(matcher.find()) {
            editable.setSpan(new MarkSpan(BR),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        _replaceMarkSpan(editable);
    }
}
