/*
 * Holds one vertical column of runs, stacking each run under the previous one and tracking the
 * height used against a fixed maximum. A gap of spacing is added only before upright runs that are
 * not first. Rotated runs abut the run above. VTextLayout sets the column center after packing.
 * setCenterX forwards that center to every run so each can fix its drawing position.
 */
package com.common.vtextview;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

final class VTextLine {
    private final List<VTextRun> runs;
    private final int maxHeight;
    private final int spacing;
    private int height;
    private int centerX;

    VTextLine(int maxHeight, int spacing) {
        this.maxHeight = maxHeight;
        this.spacing = spacing;
        this.runs = new ArrayList<>();
    }

    /**
     * The first run is accepted even when it is taller than maxHeight, so an oversized glyph
     * cannot leave the column empty. Example: height 60, spacing 4, an upright run of 20,
     * maxHeight 80. 60 + 4 + 20 = 84, which is over 80, so the run is refused.
     */
    boolean canAdd(VTextRun run) {
        if (run.isLineBreak() || run.isLineEndSpace()) {
            return true;
        }
        if (runs.isEmpty()) {
            return true;
        }
        int space = run.isRotated() ? 0 : spacing;
        return height + space + run.getHeight() <= maxHeight;
    }

    void add(VTextRun run) {
        int y = height;
        if (!runs.isEmpty() && !run.isRotated()) {
            y += spacing;
        }
        // setTopY must come before setCenterX, because rotated runs build their path from y.
        run.setTopY(y);
        run.setCenterX(centerX);
        runs.add(run);
        height = y + run.getHeight();
    }

    /**
     * Walks back from the end, dropping breaks, spaces and then real runs until the ellipsis fits.
     * The ellipsis is then appended through add, which uses the centerX already stored here. For
     * that reason the layout sets the centers before it calls this method.
     */
    void addEllipsis(VTextRun ellipsis) {
        if (!runs.isEmpty()) {
            int ellipsisHeight = ellipsis.getHeight();
            for (int i = runs.size() - 1; i >= 0; i--) {
                VTextRun removed = runs.get(i);
                if (!removed.isLineBreak() && !removed.isLineEndSpace() && height + ellipsisHeight <= maxHeight) {
                    break;
                }
                runs.remove(i);
                height -= removed.getHeight();
                if (i > 0 && !removed.isRotated()) {
                    height -= spacing;
                }
            }
        }
        add(ellipsis);
    }

    void setCenterX(int centerX) {
        this.centerX = centerX;
        for (VTextRun run : runs) {
            run.setCenterX(centerX);
        }
    }

    /**
     * Measured on a copy, so trailing breaks and spaces are ignored without changing the stored
     * runs. The spacing rule matches add.
     */
    int getDesiredHeight() {
        if (runs.isEmpty()) {
            return 0;
        }
        List<VTextRun> list = new ArrayList<>(runs);
        for (int i = list.size() - 1; i >= 0; i--) {
            VTextRun run = list.get(i);
            if (run.isLineBreak() || run.isLineEndSpace()) {
                list.remove(i);
            } else {
                break;
            }
        }
        int lineHeight = 0;
        for (int i = 0; i < list.size(); i++) {
            VTextRun run = list.get(i);
            if (i > 0 && !run.isRotated()) {
                lineHeight += spacing;
            }
            lineHeight += run.getHeight();
        }
        return lineHeight;
    }

    void drawLine(Canvas canvas, Paint paint) {
        for (VTextRun run : runs) {
            run.drawRun(canvas, paint);
        }
    }
}
