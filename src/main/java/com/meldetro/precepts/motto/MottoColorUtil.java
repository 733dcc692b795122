/*
 * Converts between color strings and ARGB ints. getColor parses a string such as "#FF336699" and
 * falls back to the default on empty or unparsable input. formatColor writes an int back as
 * uppercase hex with alpha first.
 */
package com.meldetro.precepts.motto;

import android.graphics.Color;
import android.text.TextUtils;

public class MottoColorUtil {

  public static int getColor(String colorString, int defaultColor) {
    if (TextUtils.isEmpty(colorString)) return defaultColor;

    try {
      return Color.parseColor(colorString);
    } catch (Exception e) {
      return defaultColor;
    }
  }

  public static String formatColor(int color) {
    StringBuilder sb = new StringBuilder();

    sb.append("#");
    sb.append(formatColorHex(Color.alpha(color)));
    sb.append(formatColorHex(Color.red(color)));
    sb.append(formatColorHex(Color.green(color)));
    sb.append(formatColorHex(Color.blue(color)));

    return sb.toString();
  }

  private static String formatColorHex(int component) {
    String hex = Integer.toHexString(component);
    // Pads one-digit components, so 10 becomes "0A".
    if (hex.length() == 1) hex = "0" + hex;
    return hex.toUpperCase();
  }
}
