/*
 * Displays a theme's body text in the preview. Fixed styling (padding, colour, link clicks) is set
 * first. The size and line spacing saved in CommonPreferences then replace the defaults.
 */
package com.meldetro.precepts.themeEdit;

import android.content.Context;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.ThemeReadSettingInfo;
import com.meldetro.precepts.commons.LinkMovementClickMethod;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.notice.NoticeTextView;
import com.meldetro.precepts.prefs.CommonPreferences;

public class PreviewThemeContentTextView extends NoticeTextView {

    public PreviewThemeContentTextView(Context context) {
        super(context);

        init(context);
        // Must run after init: it overwrites init's text size of 17 and its line-spacing
        // multiplier of 1 with the saved values.
        setReadSettingInfo(CommonPreferences.getInstance().getThemeReadSettingInfo());
    }

    private void init(Context context) {
        // Makes link spans in the text respond to taps.
        setMovementMethod(LinkMovementClickMethod.getInstance());
        setLineSpacing(UIutil.dip2px(5), 1f);
        setTextColor(context.getResources().getColor(R.color.text_black_color));
        int padding = UIutil.dip2px(10);
        setPadding(padding, 0, padding, 0);
        setTextSize(17);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }

    public void setReadSettingInfo(ThemeReadSettingInfo settingInfo) {
        setTextSize(settingInfo.textSize);
        // The extra spacing stays at a fixed 5 dp; only the multiplier comes from the settings.
        setLineSpacing(UIutil.dip2px(5), settingInfo.lineSpace);
    }
}
