/*
 * Classifies single characters for vertical layout and converts sp and dp sizes to pixels with
 * rounding. Bracket-like symbols, the dash and the ellipsis are rotated and centered. Letters and
 * digits are rotated. Everything else stands upright. VTextRun reads these gravities when it
 * measures and draws.
 */
package com.common.vtextview;

import android.util.DisplayMetrics;

import java.util.HashSet;
import java.util.Set;

final class VTextHelper {

    private static final Set<Character> ROTATE_SYMBOLS;

    static {
        ROTATE_SYMBOLS = new HashSet<>();

        ROTATE_SYMBOLS.add('《');
        ROTATE_SYMBOLS.add('》');

        ROTATE_SYMBOLS.add('<');
        ROTATE_SYMBOLS.add('>');

        ROTATE_SYMBOLS.add('{');
        ROTATE_SYMBOLS.add('}');

        ROTATE_SYMBOLS.add('[');
        ROTATE_SYMBOLS.add(']');

        ROTATE_SYMBOLS.add('【');
        ROTATE_SYMBOLS.add('】');

        ROTATE_SYMBOLS.add('(');
        ROTATE_SYMBOLS.add(')');

        ROTATE_SYMBOLS.add('（');
        ROTATE_SYMBOLS.add('）');

        ROTATE_SYMBOLS.add('—');
        ROTATE_SYMBOLS.add('…');
    }

    /**
     * The set is checked first, so a symbol in ROTATE_SYMBOLS never reaches the letter and digit
     * test. Characters with no case, such as CJK ideographs, fall through to NORMAL.
     */
    static int getRunGravity(char ch) {
        if (ROTATE_SYMBOLS.contains(ch)) {
            return VTextRun.ROTATE_AND_CENTER;
        }
        if (Character.isDigit(ch) || Character.isLowerCase(ch) || Character.isUpperCase(ch)) {
            return VTextRun.ROTATE;
        }
        return VTextRun.NORMAL;
    }

    /**
     * Adding 0.5f before the int cast rounds non-negative values to the nearest pixel. For
     * example, 14sp at scaledDensity 2.625 gives 36.75 + 0.5 = 37.25, which casts to 37.
     */
    static int sp2px(DisplayMetrics displayMetrics, int sp) {
        return (int) (sp * displayMetrics.scaledDensity + 0.5f);
    }

    static int dp2px(DisplayMetrics displayMetrics, int dp) {
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * U+2007 is cut out of the U+2000 to U+200A range, so it counts as an ordinary run.
     */
    static boolean isLineEndSpace(char ch) {
        return ch == ' '
                || ch == '\t'
                || ch == '\u1680'
                || ('\u2000' <= ch && ch <= '\u200a' && ch != '\u2007')
                || ch == '\u205f'
                || ch == '\u3000';
    }
}
