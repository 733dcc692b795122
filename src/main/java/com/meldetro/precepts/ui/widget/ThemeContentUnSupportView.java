/*
 * Fixed notice shown in place of content the app cannot display, with centered 15 sp text inviting
 * an update check and a small yellow icon on the left. It sets no click handler of its own, so the
 * container must add one.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;

/**
 * 不支持内容替换提示view
 */
public class ThemeContentUnSupportView extends TextView {
    private Context mContext;

    public ThemeContentUnSupportView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // This background is replaced by the yellow tip colour set further down, which is what
        // shows.
        setBackgroundColor(getResources().getColor(R.color.color_night_foreground_bg));

        setLineSpacing(UIutil.dip2px(5.0f), 1);
        setTextColor(mContext.getResources().getColor(R.color.text_black_color));
        int hpadding = UIutil.dip2px(10.0f);
        setPadding(hpadding, hpadding, hpadding, hpadding);
        setTextSize(15);
        setText("不支持展示该内容，点此检查更新 >");
        setBackgroundColor(Commons.getColor(R.color.yellow_tip_bkg));
        setGravity(Gravity.CENTER);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_remind_yellow_small);
        // setCompoundDrawables uses the drawable's bounds as given, so without this call the icon
        // would have empty bounds and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(UIutil.dip2px(3.0f));
    }

}
