/*
 * Static text helpers: regex counters for digits, ASCII letters and CJK characters in U+4E00 to
 * U+9FA5, a builder for styled Spannable text, nickname and whitespace cleanup, and an array join.
 * Each counter compiles its pattern on every call and counts find() matches, one character per
 * match.
 */
package com.meldetro.precepts.commons;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 计算字符串中的数字字符个数
     */
    public static int countNumber(String srcStr) {
        int counter = 0;

        // In Java \d matches only ASCII 0 to 9 unless Unicode character classes are turned on, so
        // full-width digits are not counted.
        String regex = "\\d";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(srcStr);

        while(matcher.find()) {
            counter++;
        }

        return counter;
    }

    /**
     * 计算字符串中的拉丁文字母字符个数
     */
    public static int countLetter(String srcStr) {
        int counter = 0;

        String regex = "[a-zA-Z]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(srcStr);

        while(matcher.find()) {
            counter++;
        }

        return counter;
    }

    /**
     * 计算字符串中的中文字符个数
     */
    public static int countChinese(String srcStr) {
        int counter = 0;

        String regex = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(srcStr);

        while(matcher.find()) {
            counter++;
        }

        return counter;
    }

    /**
     * 判断中文字符是否满足一定数量
     * @param counter 满足计数
     */
    public static boolean checkChineseCount(String srcStr, int counter) {
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(srcStr);

        int myCounter = 0;
        while(matcher.find()) {
            myCounter++;
            // Stops at the counter-th match instead of scanning on; with counter 0 or less the
            // result is still false when the string holds no such character, e.g. "abc" with 0.
            if (myCounter >= counter) {
                return true;
            }
        }

        return false;
    }

    /**
     * 文字格式化
     * @param contents 文字内容
     * @param colorArray 颜色
     * @param sizeArray 尺寸
     * @param styleArray 风格
     */
    public static Spannable textFormat(String[] contents, int[] colorArray, int[] sizeArray, int[] styleArray) {
        // Piece i gets a style, size or colour only when that array is non-null and long enough:
        // contents {"a","b"} with a one-element colorArray colours only "a".
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        for(int i=0;i<contents.length;i++) {
            SpannableString spannText = new SpannableString(contents[i]);
            if (styleArray != null && i < styleArray.length) {
                StyleSpan styleSpan = new StyleSpan(styleArray[i]);
                spannText.setSpan(styleSpan, 0, contents[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (sizeArray != null && i < sizeArray.length) {
                // The true flag makes the size count in dip rather than pixels.
                AbsoluteSizeSpan absSpan = new AbsoluteSizeSpan(sizeArray[i], true);
                spannText.setSpan(absSpan, 0, contents[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (colorArray != null && i < colorArray.length) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorArray[i]);
                spannText.setSpan(colorSpan, 0, contents[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            spanBuilder.append(spannText);
        }

        return spanBuilder;
    }

    public static String formatNickName(String srcNickName) {
        if (TextUtils.isEmpty(srcNickName)) {
            return "";
        }

        // Only \n becomes a space; trim then strips spaces and control characters at both ends, so
        // a \r inside the name survives.
        String trimedName = srcNickName.replaceAll("\n", " ");//多行变单行，且去掉换行符
        return trimedName.trim();
    }

    public static String removeAllBlankChar(String srcStr) {
        // \s* already covers tab, CR and LF, and its empty matches remove nothing, so every
        // whitespace run is dropped: "a b\tc" becomes "abc".
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(srcStr);
        return m.replaceAll("");//删除空白字符
    }

    /**
     * A null array gives an empty string, a null delimiter concatenates the items, and null
     * elements are appended as "null".
     */
    public static String join(String delimiter, String[] array) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            for (int i = 0; i < array.length; i ++) {
                if (delimiter != null && i != 0) {
                    sb.append(delimiter);
                }
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }
}
