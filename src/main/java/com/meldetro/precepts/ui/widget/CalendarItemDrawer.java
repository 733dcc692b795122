/*
 * Draws a month grid of up to 42 day cells onto a Canvas and maps touch coordinates back to cell
 * indices. A lazily created singleton holds shared Paints and two layouts computed once at
 * construction. CalendarItemViewBounds lays out 6 rows of 7 square cells with split lines between
 * them, and IconBounds lays out six small icon slots inside one cell. draw walks the day list by
 * index, so list entry i is painted into cell i. The icon helpers share mCurrentShowIconCount,
 * reset for each day, to pick the next free slot and to stop when the slots run out.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.CalendarDayInfo;
import com.meldetro.precepts.bean.RecordExpandInfo;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.bean.RecordInfoUnion;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.RecordConfig;
import com.meldetro.precepts.manager.RecordExpandConfig;
import com.meldetro.precepts.manager.recorddata.RecordNoteManager;
import com.meldetro.precepts.note.NoteInfo;
import com.meldetro.precepts.ui.UIConstants;

import java.util.ArrayList;
import java.util.List;

public class CalendarItemDrawer {
    public interface CallBack {
        void onClick(CalendarDayInfo calendarDayInfo);
    }
    
    /**
     * Created on the first getInstance call; the Paints and both layouts are then reused for every
     * draw.
     */
    private static CalendarItemDrawer mInstance = null;
    private CallBack mCallBack = null;
    private Context mContext = null;
    private Paint mLinePaint = null;
    private Paint mTextPaint = null;
    private Paint mTextTimesPaint = null;
    private IconBounds mIconBounds = null;
    private CalendarItemViewBounds mCalendarItemViewBounds = null;
    /**
     * Index of the next free icon slot in the cell being drawn. drawIcons resets it to 0, and
     * drawChijieIcons and drawExpandIcons increment it after each icon. drawIcon and drawIconTimes
     * read it to position their output.
     */
    private int mCurrentShowIconCount = 0;
    
    
    private CalendarItemDrawer() {
        // Uses the application context, so the long-lived singleton holds no reference to an
        // Activity.
        mContext = PreceptsApplication.getInstance();
        mIconBounds         = new IconBounds();
        mCalendarItemViewBounds = new CalendarItemViewBounds();
        
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(UIutil.dip2px(0.5f));
        mLinePaint.setColor(mContext.getResources().getColor(R.color.splite_gray));
        
        mTextTimesPaint = new Paint();
        mTextTimesPaint.setAntiAlias(true);
        mTextTimesPaint.setTextSize(UIutil.sp2px(10.0f));
        mTextTimesPaint.setColor(Commons.getColor(R.color.text_calendar_gray));
    }

    public static CalendarItemDrawer getInstance() {
        if (mInstance == null) {
            mInstance = new CalendarItemDrawer();
        }
        return mInstance;
    }
    
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Returns row*7 + column, the same index draw uses into its days list.
     */
    public int getPosition(int x, int y) {
        return mCalendarItemViewBounds.getPosition(x, y);
    }
    
    /**
     * Returns the top y of the row that holds the given cell index, or 0 when that row is outside
     * the six-row grid.
     */
    public int getRowTop(int position) {
        return mCalendarItemViewBounds.getRowTop(position);
    }
    
    /**
     * days must be in grid order with at most 42 entries. Invalid days leave their cell blank. The
     * order matters: the selection background goes first so the number and icons sit on top of it,
     * and the today marker is drawn last.
     */
    public void draw(Canvas canvas, List<CalendarDayInfo> days) {
        long t1 = System.currentTimeMillis();
        drawSplitLine(canvas);
        for (int i = 0; i < days.size(); i++) {
            CalendarDayInfo day = days.get(i);
            if (!day.isValid()) {
                continue;
            }
            Rect bounds = mCalendarItemViewBounds.getBounds(i);
            drawSelected(canvas, bounds, day);
            drawNumber(canvas, bounds, day);
            drawIcons(canvas, bounds, day);
            drawToday(canvas, bounds, day);
        }
    }

    private void drawSplitLine(Canvas canvas) {
        // The color is reapplied on every draw, so the paint follows the current resource value
        // rather than only the one read in the constructor.
        mLinePaint.setColor(mContext.getResources().getColor(R.color.splite_gray));
        List<Integer> splitXList = mCalendarItemViewBounds.getSplitXList();
        for (Integer x : splitXList) {
            float x1 = x;
            float y1 = 0;
            float x2 = x;
            float y2 = canvas.getHeight();
            canvas.drawLine(x1, y1, x2, y2, mLinePaint);
        }
        List<Integer> splitYList = mCalendarItemViewBounds.getSplitYList();
        for (Integer y : splitYList) {
            float x1 = 0;
            float y1 = y;
            float x2 = canvas.getWidth();
            float y2 = y;
            canvas.drawLine(x1, y1, x2, y2, mLinePaint);
        }
    }

    /**
     * Stretches the selection drawable over the whole cell and picks the night variant when night
     * mode is on.
     */
    private void drawSelected(Canvas canvas, Rect bounds, CalendarDayInfo day) {
        if (day.isSelected() == false) {
            return;
        }
        int l = bounds.left;
        int t = bounds.top;
        int r = bounds.right;
        int b = bounds.bottom;
        Drawable selectIcon = null;
        boolean nightMode = PreceptsApplication.getNightMode();
        if (nightMode) {
            selectIcon = mContext.getResources().getDrawable(R.drawable.select_day_bkg_night);
        } else {
            selectIcon = mContext.getResources().getDrawable(R.drawable.select_day_bkg);
        }
        selectIcon.setBounds(l, t, r, b);
        selectIcon.draw(canvas);
    }

    private void drawToday(Canvas canvas, Rect bounds, CalendarDayInfo day) {
        if (day.isToday() == false) {
            return;
        }
        
        mTextPaint.setTextSize(UIutil.sp2px(12));
        mTextPaint.setColor(Commons.getColor(R.color.text_blue_color));
        
        String word = "今";
        float wordWidth = mTextPaint.measureText(word);
        // Centres the marker within the left third of the cell. Example: cell width 90 and text
        // width 24 give (30 - 24)/2 = 3, so x = left + 3.
        int xOffset = (int) ((bounds.width()/3 - wordWidth)/2);
        int x = bounds.left + xOffset;
        float textSize = mTextPaint.getTextSize();
        // Sets the baseline to half of (height + text size) as a rough vertical centre. Example:
        // height 90 and text size 36 give top + 63.
        int y = (int)((bounds.height() + textSize)/2);
        y += bounds.top;
        canvas.drawText(word, x, y, mTextPaint);
    }

    /**
     * Draws the day number centred across the full cell width, using the same baseline rule as
     * drawToday.
     */
    private void drawNumber(Canvas canvas, Rect bounds, CalendarDayInfo day) {
        mTextPaint.setTextSize(UIutil.sp2px(13));
        mTextPaint.setColor(Commons.getColor(R.color.text_gray_color));
        
        String word = day.getDay() + "";
        float wordWidth = mTextPaint.measureText(word);
        int xOffset = (int) ((bounds.width() - wordWidth)/2);
        int x = bounds.left + xOffset;
        float textSize = mTextPaint.getTextSize();
        int y = (int)((bounds.height() + textSize)/2);
        y += bounds.top;
        canvas.drawText(word, x, y, mTextPaint);
    }

    /**
     * Without a record union, only note-type custom icons can appear, because drawExpandIcons
     * skips other types when recordExpand is null. The sign-in text may also be drawn. With a
     * record union, built-in record icons take slots first, custom icons fill the remaining slots,
     * and then the OK image is added.
     */
    private void drawIcons(Canvas canvas, Rect bounds, CalendarDayInfo day) {
        mCurrentShowIconCount = 0;
        
        RecordInfoUnion record = day.getRecordInfoUnion();
        if (record == null) {
            drawExpandIcons(day.getCalendarNum(), null, canvas, bounds);
            if (day.needShowNoSignIn()) {
                drawNoSignText(canvas, bounds);
            }
            return;
        }
        
        drawChijieIcons(record.getRecordInfo(), canvas, bounds);
        drawExpandIcons(day.getCalendarNum(), record.getRecordExpandInfo(), canvas, bounds);
        drawImgOK(record.getRecordInfo(), canvas, bounds);
    }
    
    /**
     * Centres the text horizontally and places its baseline in the bottom third. Example: height
     * 90 and text size 24 give yOffset (30 - 24)/2 = 3, so the baseline is at bottom - 3.
     */
    private void drawNoSignText(Canvas canvas, Rect bounds) {
        mTextPaint.setTextSize(UIutil.sp2px(10));
        mTextPaint.setColor(Commons.getColor(R.color.color_text_color_theme));
        
        String word = "未签到";
        float wordWidth = mTextPaint.measureText(word);
        int x = (int) (bounds.left + (bounds.width() - wordWidth)/2);
        float yOffset = (bounds.height()/3 - mTextPaint.getTextSize())/2;
        int y = (int) (bounds.bottom - yOffset);
        canvas.drawText(word, x, y, mTextPaint);
    }

    /**
     * Drawn only when record.isAllNone() is true, at the icon's minimum size. It is centred in the
     * right column and middle row of the cell's 3x3 grid. Example: width 90 and icon width 20 give
     * l = left + 60 + 5.
     */
    private void drawImgOK(RecordInfo record, Canvas canvas, Rect bounds) {
        if (record.isAllNone() == false) {
            return;
        }
        
        Drawable icon = mContext.getResources().getDrawable(R.drawable.record_ok_l);
        int iconWidth = icon.getMinimumWidth();
        int iconHeight = icon.getMinimumHeight();
        
        int l = bounds.left + bounds.width()*2/3 + (bounds.width()/3 - iconWidth)/2;
        int t = bounds.top + bounds.height()/3 + (bounds.height()/3 - iconHeight)/2;
        int r = l + iconWidth;
        int b = t + iconHeight;
        icon.setBounds(l, t, r, b);
        icon.draw(canvas);
    }
    
    /**
     * Counts of 1 or less are not drawn. The number sits at the bottom-right of the current slot,
     * 1dp in from the slot's right edge. It must be called before the slot counter is incremented
     * so it matches the icon just drawn.
     */
    private void drawIconTimes(Canvas canvas, int times, Rect bounds) {
        if (times <= 1) {
            return;
        }
        
        Rect r = mIconBounds.getIconBounds(mCurrentShowIconCount);
        int x = bounds.left + r.right - UIutil.dip2px(1);
        int y = bounds.top + r.bottom;
        canvas.drawText(times+"", x, y, mTextTimesPaint);
    }

    /**
     * Walks every built-in record type in configuration order. It skips types with zero times and
     * stops once all icon slots are used.
     */
    private void drawChijieIcons(RecordInfo record, Canvas canvas, Rect bounds) {
        int[] recordTypes = RecordConfig.getAllRecordTypeArray();
        for (int recordType : recordTypes) {
            if (mCurrentShowIconCount >= mIconBounds.getMaxIconCount()) {
                return;
            }
            int times = record.get(recordType);
            if (times == 0) {
                continue;
            }
            drawIcon(canvas, recordType, bounds);
            drawIconTimes(canvas, times, bounds);
            mCurrentShowIconCount++;
        }
    }

    /**
     * For note-type records, an icon is shown when notes exist for this calendarNum, without a
     * count. For other custom types, an icon is shown when recordExpand has labels for that type,
     * and the label count is drawn as its times.
     */
    private void drawExpandIcons(int calendarNum, RecordExpandInfo recordExpand, Canvas canvas, Rect bounds) {
        List<Integer> expandList = RecordExpandConfig.getInstance().getCustomRecordList();
        for (int recordType : expandList) {
            if (mCurrentShowIconCount >= mIconBounds.getMaxIconCount()) {
                return;
            }
            
            if (RecordNoteManager.getInstance().isRecordNoteType(recordType)) {
                List<NoteInfo> noteList = RecordNoteManager.getInstance().getRecordNotes(calendarNum, recordType);
                if (noteList != null && noteList.isEmpty() == false) {
                    drawIcon(canvas, recordType, bounds);
                    mCurrentShowIconCount++;
                }
                continue;
            }
            
            if (recordExpand == null) {
                continue;
            }
            
            List<String> recordLabelList = recordExpand.getLabelList(recordType);
            if (recordLabelList == null || recordLabelList.isEmpty()) {
                continue;
            }
            drawIcon(canvas, recordType, bounds);
            drawIconTimes(canvas, recordLabelList.size(), bounds);
            mCurrentShowIconCount++;
        }
    }
    
    private void drawIcon(Canvas canvas, int recordType, Rect bounds) {
        Drawable iconDrawable = RecordInfo.getRecordLittleIconDrawable(recordType);
        Rect r = mIconBounds.getIconBounds(mCurrentShowIconCount);
        // Slot rects are relative to the cell, so a new Rect offset by the cell origin is built.
        // Changing the cached slot rect would shift it for every later cell.
        r = new Rect(bounds.left + r.left, bounds.top + r.top, bounds.left + r.right, bounds.top + r.bottom);
        iconDrawable.setBounds(r);
        iconDrawable.draw(canvas);
    }

    /**
     * Builds the icon slots from CALENDAR_ITEM_HEIGHT, treating the cell as a square. There are
     * two rows of three: one centred in the top third and one in the bottom third, with the middle
     * third left free.
     */
    private static class IconBounds {
        private static final int ICON_WIDTH = UIutil.dip2px(10);
        
        private List<Rect> mBounds = null;
        
        public IconBounds() {
            calcIconBounds();
        }

        private void calcIconBounds() {
            // Splits the space left after three icons into four gaps. Example: height 120 and icon
            // 30 give pad 7, so the lefts are 7, 45 and 83. Tops are 5 and 85.
            int pad = (UIConstants.CALENDAR_ITEM_HEIGHT - ICON_WIDTH*3)/4;
            if (pad < 0) {
                pad = 0;
            }
            
            int top = (UIConstants.CALENDAR_ITEM_HEIGHT/3 - ICON_WIDTH)/2;
            if (top < 0) {
                top = 0;
            }
            
            mBounds = new ArrayList<>();
            calcIconBoundsLine(mBounds, pad, top);
            top = UIConstants.CALENDAR_ITEM_HEIGHT*2/3 + top;
            calcIconBoundsLine(mBounds, pad, top);
        }
        
        
        private void calcIconBoundsLine(List<Rect> iconBounds, int pad, int top) {
            int left = pad;
            for (int i = 0; i < 3; i++) {
                Rect bounds = new Rect();
                bounds.left = left;
                bounds.top = top;
                bounds.right = bounds.left + ICON_WIDTH;
                bounds.bottom = bounds.top + ICON_WIDTH;
                iconBounds.add(bounds);
                // Each gap is pad + 1 pixels wide, one more than the outer margin.
                left = bounds.right + pad + 1;
            }
        }
        
        public int getMaxIconCount() {
            if (mBounds == null) {
                return 0;
            }
            return mBounds.size();
        }

        /**
         * For an index past the slots, returns a rect at the cell origin. The drawing paths check
         * getMaxIconCount before asking for a slot.
         */
        public Rect getIconBounds(int index) {
            if (mBounds == null || index >= mBounds.size()) {
                return new Rect(0, 0, ICON_WIDTH, ICON_WIDTH);
            }
            return mBounds.get(index);
        }
    }
    
    
    /**
     * Lays out 42 square cells of CALENDAR_ITEM_HEIGHT with a 2-pixel gap between them. A split
     * coordinate is recorded at the second pixel of each gap, including after the last column and
     * the last row.
     */
    private static class CalendarItemViewBounds {
        private List<Rect> mBounds = null;
        private List<Integer> mSplitXList = null;
        private List<Integer> mSplitYList = null;
        private List<Integer> mRowTopList = null;
        
        public CalendarItemViewBounds() {
            calcBounds();
        }

        /**
         * Counts the split lines that lie strictly before x and y. Example: with height 100, the
         * first split x is 101, so x = 150 and y = 50 give px = 1, py = 0, position 1. A point
         * exactly on a split counts toward the earlier cell.
         */
        public int getPosition(int x, int y) {
            int px = 0;
            for (Integer splitX : mSplitXList) {
                if (x > splitX) {
                    px++;
                }
            }
            
            int py = 0;
            for (Integer splitY : mSplitYList) {
                if (y > splitY) {
                    py++;
                }
            }
            
            return py*7 + px;
        }

        public int getRowTop(int position) {
            int row = position/7;
            if (row < 0 || row >= mRowTopList.size()) {
                return 0;
            }
            return mRowTopList.get(row);
        }

        /**
         * Example with height 100: the first cell spans 0..100, its split is at 101 and the next
         * cell starts at 102. Columns are the same in every row, so x splits are recorded only in
         * row 0.
         */
        private void calcBounds() {
            mBounds = new ArrayList<>();
            mSplitXList = new ArrayList<>();
            mSplitYList = new ArrayList<>();
            mRowTopList = new ArrayList<>();
            
            int top = 0;
            for (int row = 0; row < 6; row++) {
                mRowTopList.add(top);
                int left = 0;
                for (int col = 0; col < 7; col++) {
                    Rect bounds = new Rect();
                    bounds.left = left;
                    bounds.top = top;
                    bounds.right = bounds.left + UIConstants.CALENDAR_ITEM_HEIGHT;
                    bounds.bottom = bounds.top + UIConstants.CALENDAR_ITEM_HEIGHT;
                    mBounds.add(bounds);
                    left = bounds.right + 1;
                    if (row == 0) {
                        mSplitXList.add(left);
                    }
                    left += 1;
                }
                top += (UIConstants.CALENDAR_ITEM_HEIGHT + 1);
                mSplitYList.add(top);
                top += 1;
            }
        }

        /**
         * Returns null for an index outside the 42 cells.
         */
        public Rect getBounds(int index) {
            if (index < 0 || index >= mBounds.size()) {
                return null;
            }
            return mBounds.get(index);
        }
        
        /**
         * Returns the internal lists themselves, so callers must not modify them.
         */
        public List<Integer> getSplitXList() {
            return mSplitXList;
        }
        
        public List<Integer> getSplitYList() {
            return mSplitYList;
        }
    }
    
    
    
    
}
