/*
 * Normalises the paragraph text held in the NoticeEditText children of a container whose other
 * children may be SelectedImageView images. The container-level methods walk the children in
 * order, remember whether the previous child was an image, and pass that flag to the per-field
 * formatter. That formatter rewrites the field's text through a chain of regex and literal
 * replacements and writes it back with setText. formatContent also indents paragraphs, converts
 * ASCII punctuation to full-width forms and can add blank lines after sentence ends;
 * simpleFormatContent only indents, doubles paragraph breaks and drops the last child's final
 * newline.
 */
package com.meldetro.precepts.checkin;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldetro.precepts.notice.NoticeEditText;
import com.meldetro.precepts.ui.widget.SelectedImageView;

public class TextFormatUtil {

    /**
     * Only direct children are checked; returns true as soon as one NoticeEditText holds focus.
     */
    public static boolean isFocusedText(ViewGroup container) {
        if (container == null) {
            return false;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof NoticeEditText) {
                if (child.isFocused()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void removeStartEnter(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return;
        }
        Editable editable = editText.getText();
        // Only one leading newline is removed per call.
        if (editable.toString().startsWith("\n")) {
            editText.setText(editable.delete(0, 1));
        }
    }

    public static void removeEndEnter(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return;
        }
        Editable editable = editText.getText();
        if (editable.toString().endsWith("\n")) {
            // Removes a single trailing newline; len is at least 1 here because the text ends with
            // one.
            int len = editable.length();
            editText.setText(editable.delete(len - 1, len));
        }
    }

    /**
     * 格式化操作管理
     */
    public static void updateTextFromatState(ViewGroup container, boolean enableFormat) {
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof NoticeEditText) {
                ((NoticeEditText) child).enableLineWrapIndentation(enableFormat);
            }
        }
    }

    public static void formatContent(boolean doubleEnter, ViewGroup container) {
        if (container == null) {
            return;
        }
        int count = container.getChildCount();
        boolean hadImage = false;
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof NoticeEditText) {
                formatContent((EditText) child, doubleEnter, hadImage);
            }
            // Set after the child is handled, so the next child's call learns only whether the
            // child directly before it was an image.
            hadImage = child instanceof SelectedImageView;
        }
    }

    public static void formatContent(EditText editText, boolean doubleEnter, boolean addSpaceTag) {
        if (editText == null || editText.getText() == null) {
            return;
        }
        // Whitespace-only text is cleared to an empty string and left unformatted.
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            editText.setText("");
            return;
        }

        String enter = doubleEnter ? "\n\n　　" : "\n　　";
        String beginTag = "tag_start";
        String endTag = "tag_end";
        String beginTagSpace = addSpaceTag ? "\n　　" : "　　";
        content = beginTag + content + endTag;
        content = content.replaceAll("\n+\\s*", enter); // 合并连续的换行和空白
        content = content.replaceAll("tag_start\\s*", beginTagSpace);
        content = content.replaceAll("\\s*tag_end", "\n");

        content = content.replace(",", "，");
        content = content.replace("?", "？");
        content = content.replace(";", "；");
        content = content.replace("!", "！");
        content = content.replace(":", "：");
        content = content.replace("[", "【");
        content = content.replace("]", "】");
        // In single-break mode, a line ending in a period, ellipsis, exclamation mark, question
        // mark or closing quote gets a second newline; this runs after the punctuation conversion,
        // so ASCII ! and ? are already full-width here.
        if (!doubleEnter) {
            content = content.replace("。\n", "。\n\n");
            content = content.replace("...\n", "...\n\n");
            content = content.replace("…\n", "…\n\n");
            content = content.replace("！\n", "！\n\n");
            content = content.replace("？\n", "？\n\n");
            content = content.replace("\"\n", "\"\n\n");
            content = content.replace("”\n", "”\n\n");
        }
        content = content.replaceAll("\\s*tag_end", "\n");
        // Collapses trailing newlines to one, so a sentence end that was doubled at the very end
        // of the text keeps a single newline.
        content = content.replaceAll("\n+$", "\n");
        editText.setText(content);
    }

    public static void simpleFormatContent(ViewGroup container) {
        if (container == null) {
            return;
        }
        int count = container.getChildCount();
        boolean hadImage = false;
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof NoticeEditText) {
                // endPara is true only at the container's last index, so when the last child is an
                // image, no text field gets it.
                simpleFormatContent((EditText) child, hadImage, i == count - 1);
            }
            hadImage = child instanceof SelectedImageView;
        }
    }

    /**
     * 最后一个段落去掉末尾的换行
     */
    public static void simpleFormatContent(EditText editText, boolean hadImage, boolean endPara) {
        if (editText == null || editText.getText() == null) {
            return;
        }
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            editText.setText("");
            return;
        }

        String enter = "\n\n　　";
        String beginTag = "tag_start";
        String endTag = "tag_end";
        // After an image, the paragraph starts on a new line before its indent; otherwise it
        // starts with the indent alone.
        String beginTagSpace = hadImage ? "\n　　" : "　　";
        content = beginTag + content + endTag;
        content = content.replaceAll("\n+\\s*", enter); // 合并连续的换行和空白
        content = content.replaceAll("tag_start\\s*", beginTagSpace);
        content = content.replaceAll("\\s*tag_end", "\n");
        content = content.replaceAll("\\s*tag_end", "\n");
        content = content.replaceAll("\n+$", "\n");
        if (endPara && content.endsWith("\n")) {
            content = content.substring(0, content.length() - 1);
        }
        editText.setText(content);
    }
}
