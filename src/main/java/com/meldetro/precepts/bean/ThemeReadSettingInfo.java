/*
 * Holds reading text size and line spacing, defaulting to 17 and 1.
 */
package com.meldetro.precepts.bean;

public class ThemeReadSettingInfo {


    /**
     * 文字大小
     */
    public float textSize = 17;

    /**
     * 行间距
     */
    public float lineSpace = 1f;
}
