/*
 * Keeps the reader's display settings and turns their stored codes into values for drawing text.
 * Defaults are 18 sp text, small spacing, yellow theme, page turning and volume-key control on.
 * Unknown spacing codes give 1.2, and unknown theme codes give the yellow colors, both read from
 * the application's resources.
 */
package com.meldetro.precepts.manager.book.bean;

import android.content.res.Resources;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;

public class ReadSettingInfo {
    /**
     * Line spacing codes, turned into multipliers by getTextLineSpaceMult.
     */
    public static class Space {
        public static final int TEXT_SPACE_SMALL = 101;
        public static final int TEXT_SPACE_MIDDLE = 102;
        public static final int TEXT_SPACE_LARGE = 103;
    }

    /**
     * Theme codes; each selects a background color resource and a text color resource.
     */
    public static class Theme {
        public static final int READ_THEME_WHITE = 1001;
        public static final int READ_THEME_YELLOW = 1002;
        public static final int READ_THEME_BROWN = 1003;
        public static final int READ_THEME_GREEN = 1004;
        public static final int READ_THEME_BLACK = 1005;
    }

    public static class TURNING_TYPE {
        public static final int TURNING_TYPE_PAGE = 1;
        public static final int TURNING_TYPE_SCROLL = 2;
    }

    public int textSizeSp = 18;
    public int lineSpaceType = Space.TEXT_SPACE_SMALL;
    public int readTheme = Theme.READ_THEME_YELLOW;
    public int turningType = TURNING_TYPE.TURNING_TYPE_PAGE;
    public boolean volumeControl = true;

    /**
     * Extra spacing of 5 dp, converted to pixels once when the object is built and independent of
     * text size.
     */
    public int lineSpacingAdd = UIutil.dip2px(5);

    /**
     * Converts the stored sp value to pixels through UIutil on every call.
     */
    public int getTextSize() {
        return UIutil.sp2px(textSizeSp);
    }

    /**
     * Grows the size by 1 sp up to a cap of 32. E.g. from 32 the step to 33 is undone and false is
     * returned, so callers can tell the limit was hit.
     */
    public boolean incTextSize() {
        boolean isOk = true;
        if (++textSizeSp > 32) {
            textSizeSp = 32;
            isOk = false;
        }
        return isOk;
    }

    /**
     * Shrinks the size by 1 sp down to a floor of 12, returning false when the floor stops the
     * change.
     */
    public boolean decTextSize() {
        boolean isOk = true;
        if (--textSizeSp < 12) {
            textSizeSp = 12;
            isOk = false;
        }
        return isOk;
    }

    // 文字行距倍数
    public float getTextLineSpaceMult() {
        switch (lineSpaceType) {
            case Space.TEXT_SPACE_MIDDLE:
                return 1.5f;
            case Space.TEXT_SPACE_LARGE:
                return 1.8f;
            case Space.TEXT_SPACE_SMALL:
            default:
                return 1.2f;
        }
    }

    public boolean getVolumeControlStatus() {
        return volumeControl;
    }

    public int getThemeBgColor() {
        // Resources come from the application instance on each call, so that instance must exist
        // first.
        Resources mResources = PreceptsApplication.getInstance().getResources();
        switch (readTheme) {
            case Theme.READ_THEME_WHITE:
                return mResources.getColor(R.color.color_read_bg_white);
            case Theme.READ_THEME_YELLOW:
                return mResources.getColor(R.color.color_read_bg_yellow);
            case Theme.READ_THEME_BROWN:
                return mResources.getColor(R.color.color_read_bg_brown);
            case Theme.READ_THEME_GREEN:
                return mResources.getColor(R.color.color_read_bg_green);
            case Theme.READ_THEME_BLACK:
                return mResources.getColor(R.color.color_read_bg_black);
            default:
                return mResources.getColor(R.color.color_read_bg_yellow);
        }
    }

    /**
     * Text colors pair with the backgrounds above, theme by theme.
     */
    public int getThemeTextColor() {
        Resources mResources = PreceptsApplication.getInstance().getResources();
        switch (readTheme) {
            case Theme.READ_THEME_WHITE:
                return mResources.getColor(R.color.color_read_white_bg_text);
            case Theme.READ_THEME_YELLOW:
                return mResources.getColor(R.color.color_read_yellow_bg_text);
            case Theme.READ_THEME_BROWN:
                return mResources.getColor(R.color.color_read_brown_bg_text);
            case Theme.READ_THEME_GREEN:
                return mResources.getColor(R.color.color_read_green_bg_text);
            case Theme.READ_THEME_BLACK:
                return mResources.getColor(R.color.color_read_black_bg_text);
            default:
                return mResources.getColor(R.color.color_read_yellow_bg_text);
        }
    }
}
