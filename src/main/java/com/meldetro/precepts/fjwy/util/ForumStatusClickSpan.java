/*
 * Clickable span that shows a forum topic's moderation status as a bracketed label. A click opens
 * a one-button dialog explaining that status. spannedText wraps the label in a SpannableString
 * covered by this span, and updateDrawState colours it without an underline. The int status
 * chooses both texts, and values outside 0 to 4 fall back to unknown wording.
 */
package com.meldetro.precepts.fjwy.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meldetro.precepts.ui.dialog.DialogOneButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ForumStatusClickSpan extends ClickableSpan {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_LIMIT = 1;
    public static final int STATUS_HIDE = 2;
    public static final int STATUS_DOWN = 3;
    public static final int STATUS_DELETE = 4;

    /**
     * Marks parameters that take the STATUS_ values; with source retention it only documents them,
     * and the compiler does not restrict the int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ForumStatus {};

    private int status;

    public ForumStatusClickSpan(@ForumStatus int status) {
        this.status = status;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // ARGB colour, fully opaque.
        ds.setColor(0xFF79BBB5);//设置文字颜色
        ds.setUnderlineText(false);//设置无下划线
    }

    public CharSequence spannedText() {
        String label = getLabelText();
        SpannableString spannableString = new SpannableString(label);
        // The span covers the whole label; exclusive flags mean text inserted at either edge is
        // not covered.
        spannableString.setSpan(this, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public void onClick(View widget) {
        // Uses the clicked view's context, so the dialog is shown in whatever screen holds the
        // text.
        showTipsDlg(widget.getContext());
    }

    private void showTipsDlg(Context context) {
        DialogOneButton dialog = new DialogOneButton(context);
        dialog.setMsg(getTipMsg());
        dialog.show();
    }

    private String getLabelText() {
        switch (status) {
            case STATUS_NORMAL:
                return "[正常]";
            case STATUS_LIMIT:
                return "[已限流，点击查看]";
            case STATUS_HIDE:
                return "[已隐藏，点击查看]";
            case STATUS_DOWN:
                return "[已沉贴，点击查看]";
            case STATUS_DELETE:
                return "[已删除，点击查看]";
        }

        // Reached for any status other than the five constants.
        return "[未知]";
    }

    private String getTipMsg() {
        switch (status) {
            case STATUS_NORMAL:
                return "正常";
            case STATUS_LIMIT:
                return "已限流，不公开展示，仅在发布者个人主页可见。\n\n原因：多人踩帖或者因特殊原因被管理员设置。\n\n当前提示仅对义工可见";
            case STATUS_HIDE:
                return "该话题已隐藏。\n\n原因：被多人举报或者发布者账号被封禁。\n\n当前提示仅对义工可见";
            case STATUS_DOWN:
                return "该话题已沉贴，不能评论顶帖，将持续下沉。\n\n原因：多人踩帖\n\n当前提示仅对义工可见";
            case STATUS_DELETE:
                return "该话题已删除\n\n当前提示仅对义工可见";
        }

        return "未知";
    }
}
