/*
 * Turns a string into one run per character, measures every run with one shared Paint, and packs
 * the runs into vertical columns that fit a height, a width and a column limit. setText,
 * setTextSize and setTypeface all re-measure the runs, so the final sizes follow whichever metrics
 * were set last. generateLines packs with the stored box, places the column centers from the right
 * edge unless leftToRight is set, and may append an ellipsis. drawLayout paints only that stored
 * result. getDesiredHeight and getDesiredWidth run the same packing but keep neither the columns
 * nor the truncation flag.
 */
package com.common.vtextview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

final class VTextLayout {
    private final Paint paint;
    private final List<VTextRun> runs;
    private final List<VTextLine> lines;
    /**
     * Both bounds start at Integer.MAX_VALUE, meaning unbounded until a caller sets them.
     */
    private int height;
    private int width;
    private int maxLines;
    private int ascent;
    private int descent;
    /**
     * Width of one column in pixels. It is shared by the packing limit, the desired width and the
     * center positions.
     */
    private int lineWidth;
    private int runSpacing;
    private int lineSpacing;
    private boolean leftToRight;
    private boolean ellipsized;
    private String text;
    /**
     * Written only by the storing generateLines pass, so measuring passes cannot trigger an
     * ellipsis.
     */
    private boolean isTruncated;

    VTextLayout() {
        paint = new Paint();
        runs = new ArrayList<>();
        lines = new ArrayList<>();
        height = Integer.MAX_VALUE;
        width = Integer.MAX_VALUE;
        maxLines = Integer.MAX_VALUE;
        leftToRight = false;
        ellipsized = false;
        text = null;
        isTruncated = false;
    }

    void setHeight(int height) {
        this.height = height;
    }

    void setWidth(int width) {
        this.width = width;
    }

    void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    void setLeftToRight(boolean leftToRight) {
        this.leftToRight = leftToRight;
    }

    /**
     * Runs are rebuilt from scratch. They are measured with whatever ascent and descent are
     * current, which are zero if no size or typeface has been set yet.
     */
    void setText(String text) {
        this.text = text;
        text2Runs();
        measureRuns();
    }

    void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        ascent = fontMetrics.ascent;
        descent = fontMetrics.descent;
        // The advance of a full-width CJK character is compared with the font height, so a column
        // is wide enough for either an upright ideograph or a rotated run.
        int chineseWidth = (int) paint.measureText("赢");
        lineWidth = Math.max(chineseWidth, descent - ascent);
        measureRuns();
    }

    /**
     * Repeats the metric refresh of setTextSize, because a new typeface changes ascent, descent
     * and glyph widths.
     */
    void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        ascent = fontMetrics.ascent;
        descent = fontMetrics.descent;
        int chineseWidth = (int) paint.measureText("赢");
        lineWidth = Math.max(chineseWidth, descent - ascent);
        measureRuns();
    }

    void setTextColor(int color) {
        paint.setColor(color);
    }

    void setRunSpacing(int spacing) {
        runSpacing = spacing;
    }

    void setLineSpacing(int spacing) {
        lineSpacing = spacing;
    }

    void setEllipsized(boolean ellipsized) {
        this.ellipsized = ellipsized;
    }

    /**
     * Packs with unlimited height, so a column ends only at a '\n' or at the width limit. The
     * result is the tallest column, because columns sit side by side.
     */
    int getDesiredHeight(int width) {
        int desiredHeight = 0;
        List<VTextLine> lines = generateLines(width, Integer.MAX_VALUE, false);
        for (VTextLine line : lines) {
            int lineHeight = line.getDesiredHeight();
            if (lineHeight > desiredHeight) {
                desiredHeight = lineHeight;
            }
        }
        return desiredHeight;
    }

    int getDesiredWidth(int height) {
        List<VTextLine> lines = generateLines(Integer.MAX_VALUE, height, false);
        // For example, 3 columns with lineWidth 40 and lineSpacing 10 give 3*40 + 10*2 = 140.
        return lines.isEmpty() ? 0 : lines.size() * lineWidth + lineSpacing * (lines.size() - 1);
    }

    /**
     * Uses the width and height set last. Centers are assigned after packing, because the number
     * of columns is unknown until then.
     */
    void generateLines() {
        List<VTextLine> lines = generateLines(width, height, true);
        for (int i = 0; i < lines.size(); i++) {
            VTextLine line = lines.get(i);
            int centerX;
            if (leftToRight) {
                centerX = i * (lineWidth + lineSpacing) + lineWidth / 2;
            } else {
                // Right to left example: width 200, lineWidth 40, lineSpacing 10. Column 1 gets
                // 200 - (50 + 20) = 130.
                centerX = width - (i * (lineWidth + lineSpacing) + lineWidth / 2);
            }
            line.setCenterX(centerX);
        }
        // The ellipsis replaces the tail of the last column only when the last storing pass
        // stopped early.
        if (ellipsized && isTruncated && !lines.isEmpty()) {
            VTextLine line = lines.get(lines.size() - 1);
            addEllipsis(line);
        }
        this.lines.clear();
        this.lines.addAll(lines);
    }

    /**
     * Measured with the current metrics, so its height is comparable with the runs it displaces.
     */
    void addEllipsis(VTextLine line) {
        VTextRun run = new VTextRun('…');
        run.measure(paint, ascent, descent);
        line.addEllipsis(run);
    }

    void drawLayout(Canvas canvas) {
        for (VTextLine line : lines) {
            line.drawLine(canvas, paint);
        }
    }

    private void text2Runs() {
        runs.clear();
        if (text != null) {
            for (char ch : text.toCharArray()) {
                runs.add(new VTextRun(ch));
            }
        }
    }

    private void measureRuns() {
        for (VTextRun run : runs) {
            run.measure(paint, ascent, descent);
        }
    }

    // Columns are laid out horizontally within width; each column is limited by height.
    private List<VTextLine> generateLines(int width, int height, boolean saveTruncated) {
        List<VTextLine> lines = new ArrayList<>();
        VTextLine line = null;
        boolean isTruncated = false;
        // A column is opened lazily. After '\n' a new column is opened at once, so trailing
        // newlines produce empty columns when they fit. The first column refused for a pending run
        // stops the loop, and the remaining runs are dropped.
        for (VTextRun run : runs) {
            if (line == null) {
                line = new VTextLine(height, runSpacing);
                if (canAddNewLine(lines, width)) {
                    lines.add(line);
                } else {
                    isTruncated = true;
                    break;
                }
            }
            // A '\n' that ends the text, with no room for another column, leaves isTruncated
            // false, because no run is left to refuse.
            if (run.isLineBreak()) {
                line.add(run);
                line = new VTextLine(height, runSpacing);
                if (canAddNewLine(lines, width)) {
                    lines.add(line);
                } else {
                    line = null;
                }
            } else if (line.canAdd(run)) {
                line.add(run);
            } else {
                line = new VTextLine(height, runSpacing);
                if (canAddNewLine(lines, width)) {
                    lines.add(line);
                    line.add(run);
                } else {
                    isTruncated = true;
                    break;
                }
            }
        }
        if (saveTruncated) {
            this.isTruncated = isTruncated;
        }
        return lines;
    }

    /**
     * The maxLines test uses ==, so a maxLines of 0 refuses even the first column. Example:
     * lineWidth 40, lineSpacing 10, width 130. Two columns need 90. Three need 140, which is over
     * 130, so the third column is refused.
     */
    private boolean canAddNewLine(List<VTextLine> lines, int width) {
        if (lines.size() == maxLines) {
            return false;
        }
        int newLines = lines.size() + 1;
        return newLines * lineWidth + (newLines - 1) * lineSpacing <= width;
    }
}
