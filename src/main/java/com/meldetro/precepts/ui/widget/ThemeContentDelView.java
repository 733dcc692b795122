/*
 * Text view that marks a theme as deleted, styled in gray at 15 sp with 8 dp extra line spacing.
 * setDelReason writes the notice, adds the removal reason on a second line when one is given, and
 * then attaches the delete icon through UIutil.addImageSpan.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;

/**
 * 显示已被删除标志
 */
public class ThemeContentDelView extends AppCompatTextView {
    private Context mContext;

    public ThemeContentDelView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setLineSpacing(UIutil.dip2px(8.0f), 1);
        setTextColor(mContext.getResources().getColor(R.color.text_gray_color));
        setTextSize(15);
    }


    /**
     * A null or empty reason gives the single deleted line; otherwise the reason is appended after
     * a newline.
     */
    public void setDelReason(String reason) {
        StringBuffer sb = new StringBuffer();
        sb.append("话题已被删除");
        if (!TextUtils.isEmpty(reason)) {
            sb.append("\n删除理由：" + reason);
        }
        setText(sb.toString());
        // Runs after setText so the icon is applied to the text just set.
        UIutil.addImageSpan(this, true, R.drawable.forum_icon_delete);
    }



}
