/*
 * Re-breaks a TextView's text into lines at punctuation so that phrases are not cut by automatic
 * wrapping. format trims the text and drops all newlines, cuts it into sentences at the segment
 * symbols, and breaks each sentence into phrases at the split symbols. It then packs the phrases
 * greedily into lines that fit a fixed width measured with the view's paint and joins all lines
 * with newlines.
 */
package com.meldetro.precepts.motto;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import com.meldetro.precepts.commons.UIutil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MottoTextUtil {

  /**
   * Screen width minus 80dp, computed once when the class loads, so it ignores the view's real
   * width and any later screen change.
   */
  private static final int WIDTH = UIutil.getScreen_width() - UIutil.dip2px(80);
  private static final List<String> SEGMENT_SYMBOLS
    = Arrays.asList("；", "。", "！", "？", ";", ".", "!", "?");
  private static final List<String> SPLIT_SYMBOLS
    = Arrays.asList("、", "，", ",");

  public static void format(TextView textView) {
    if (textView == null) return;

    String source = preprocess(textView.getText());

    // Empty text yields no segments, so the view ends up with an empty string.
    List<String> segments = segment(source);

    List<String> result = new ArrayList<>();
    for (String segment: segments) result.addAll(splitLine(segment, textView.getPaint(), WIDTH));

    textView.setText(TextUtils.join("\n", result));
  }

  private static String preprocess(CharSequence source) {
    if (source == null) return "";

    return source.toString().trim().replaceAll("\n", "");
  }

  /**
   * Split source by segment-symbols.(segment-symbols are also included in result)
   * @return result
   */
  private static List<String> segment(String source) {
    List<String> result = new ArrayList<>();

    int segmentStartIndex = 0;
    for (int index = 0; index < source.length(); index++) {
      // The last character always closes a segment, so trailing text without a terminator is kept;
      // for example, "Hi. Go" yields "Hi." and " Go".
      if ((SEGMENT_SYMBOLS.contains(String.valueOf(source.charAt(index))))
        || (index == source.length() - 1)) {
        result.add(source.substring(segmentStartIndex, index + 1));
        segmentStartIndex = index + 1;
      }
    }

    return result;
  }

  /**
   * Try separate segment to small lines, ([SPLIT_SYMBOLS] are also included in result)
   * @return result - separated lines
   */
  private static List<String> split(String segment) {
    List<String> result = new ArrayList<>();

    int segmentStartIndex = 0;
    for (int index = 0; index < segment.length(); index++) {
      if ((SPLIT_SYMBOLS.contains(String.valueOf(segment.charAt(index))))
        || (index == segment.length() - 1)) {
        result.add(segment.substring(segmentStartIndex, index + 1));
        segmentStartIndex = index + 1;
      }
    }

    return result;
  }

  private static List<String> splitLine(String segment, TextPaint paint, int width) {
    List<String> result = new ArrayList<>();

    List<String> words = split(segment);

    String line = "";
    for (String word: words) {
      // A phrase too long for one line goes out on its own and is left for the TextView to wrap;
      // the pending line is flushed first.
      if (isMultiline(word, paint, width)) {
        if (!TextUtils.isEmpty(line)) result.add(line);
        result.add(word);
        line = "";
      } else {
        String text = line + word;
        if (isMultiline(text, paint, width)) {
          if (!TextUtils.isEmpty(line)) result.add(line);
          line = word;
        } else {
          line = text;
        }
      }
    }

    if (!TextUtils.isEmpty(line)) result.add(line);

    return result;
  }

  private static boolean isMultiline(String text, TextPaint paint, int width) {
    // Lays out the text with no extra spacing; more than one line means it would wrap at this
    // width.
    StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 0, 0, true);
    return (layout.getLineCount() > 1);
  }
}
