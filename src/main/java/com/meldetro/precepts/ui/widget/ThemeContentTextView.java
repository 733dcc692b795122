/*
 * Text view for theme body text with clickable links, 10 dp side padding, 17 sp black text and 5
 * dp extra line spacing by default. setReadSettingInfo later swaps in the reader's chosen text
 * size and line multiplier.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.ThemeReadSettingInfo;
import com.meldetro.precepts.commons.LinkMovementClickMethod;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.notice.NoticeTextView;

public class ThemeContentTextView extends NoticeTextView {
    private Context mContext;

    public ThemeContentTextView(Context context) {
        super(context);
        init(context);
    }

    public ThemeContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Link clicks depend on this movement method; without it spans in the text would not
        // respond.
        setMovementMethod(LinkMovementClickMethod.getInstance());

        mContext = context;
        setLineSpacing(UIutil.dip2px(5.0f), 1);
        setTextColor(mContext.getResources().getColor(R.color.text_black_color));
        int hpadding = UIutil.dip2px(10.0f);
        setPadding(hpadding, 0, hpadding, 0);
        setTextSize(17);
    }


    /**
     * Passes straight to NoticeTextView's setText with no extra handling.
     */
    @Override
    public void setText(String text) {
        super.setText(text);
    }

    public void setReadSettingInfo(ThemeReadSettingInfo info) {
        setTextSize(info.textSize);
        setLineSpacing(UIutil.dip2px(5.0f), info.lineSpace);
    }
}
