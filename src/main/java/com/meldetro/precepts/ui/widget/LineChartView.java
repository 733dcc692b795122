/*
 * Draws a line chart from the ChartDataManager singleton: horizontal grid lines with labels, an x
 * axis with tick labels, and for each shown record type its points, joining lines and values. The
 * geometry is set before drawing: a pre-draw listener derives the plot height and origin from the
 * measured height, and updateViewWidth sizes the view from the x scale count. When there are more
 * than 15 scales it grows wider than the screen. The manager's callback invalidates the view, and
 * onDestory resets that callback. Night mode dims the whole view through alpha.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.RecordInfo;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.RecordConfig;
import com.meldetro.precepts.ui.helper.StatisticsChartMode;
import com.meldetro.precepts.ui.manager.ChartDataManager;

public class LineChartView extends View {

    /* 像素 */
    private static final int X_AXIS_LEFT_PADDING = UIutil.dip2px(30);
    private static final int Y_AXIS_TOP_PADDING = UIutil.dip2px(18);
    private static final int X_AXIS_RIGHT_PADDING = UIutil.dip2px(20);
    private static final int Y_AXIS_BOTTOM_PADDING = UIutil.dip2px(25);

    private final static int Y_SCALE_NUM = 5;

    private int mXPoint = 0;
    private int mYPoint = 0;

    private float mXScaleLength = 0;
    private float mYScaleLength = 0;

    private float mXLength = 0;
    private float mYLength = 0;

    private ChartDataManager mChartDataManager = ChartDataManager.getInstance();

    private Paint mLinePaint = null;
    private Paint mTextPaint = null;

    private Context mContext = null;

    private int mViewWidth = 0;

    public LineChartView(Context context) {
        super(context);

        init(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mViewWidth = context.getResources().getDisplayMetrics().widthPixels;

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(UIutil.sp2px(10));

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);

        // Pairs with onDestory, which calls resetCallBack on the same manager.
        mChartDataManager.setCallBack(new ChartDataManager.CallBack() {
            public void notifyInvalidate() {
                invalidate();
            }
        });

        /* update mViewWidth */
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Last measured height; the Y geometry is recomputed only when this changes.
            private int mViewHeight = 0;

            public boolean onPreDraw() {
                // Runs on every pre-draw, before the height check, so a changed x scale count is
                // applied even when the height stays the same.
                updateViewWidth();

                if (mViewHeight == getMeasuredHeight()) {
                    return true;
                }
                mViewHeight = getMeasuredHeight();

                // Plot height is the measured height minus the top and bottom paddings; mYPoint is
                // the baseline at the bottom padding.
                mYLength = getMeasuredHeight() - (Y_AXIS_TOP_PADDING + Y_AXIS_BOTTOM_PADDING);

                mXPoint = X_AXIS_LEFT_PADDING;
                mYPoint = getMeasuredHeight() - Y_AXIS_BOTTOM_PADDING;

                return true;
            }
        });

        if (PreceptsApplication.getNightMode()) {
            String str_alpha = getResources().getString(R.string.control_alpha);
            setAlpha(Float.parseFloat(str_alpha));
        }
    }

    private void updateViewWidth() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Without layout params (not yet attached) the width cannot be set, so the update waits
        // for a later pre-draw.
        if (layoutParams == null) {
            return;
        }
        // Recomputes on the first pass (mXLength 0) or when the manager reports a new scale count.
        if (mChartDataManager.isXScaleNumChange() || mXLength == 0) {
            int xScaleNum = mChartDataManager.getXScaleNum();
            // Example: 20 scales give a width of 20 × 35dp = 700dp and a step of (700dp − 50dp) /
            // 19; with 15 or fewer scales the view takes the screen width.
            if (xScaleNum > 15) {
                layoutParams.width = UIutil.dip2px(35) * xScaleNum;
            } else {
                layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
            }
            mXLength = layoutParams.width - (X_AXIS_LEFT_PADDING + X_AXIS_RIGHT_PADDING);
            mXScaleLength = mXLength / (xScaleNum - 1);
            // Reassigning the params requests a new layout with the new width.
            this.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);

        mLinePaint.setStrokeWidth(UIutil.dip2px(0.5F));

        /* Y坐标 */
        mYScaleLength = mYLength / (6 * (mChartDataManager.getMaxScaleValue() / Y_SCALE_NUM));
        float y = mYPoint;
        int scaleStep = mChartDataManager.getMaxScaleValue() / Y_SCALE_NUM;
        // Draws 7 lines, n = 0 to 6; the top one is labelled with the infinite_times string
        // instead of a number.
        for (int n = 0; n <= Y_SCALE_NUM + 1; n++) {
            //灰色横线
            mLinePaint.setColor(mContext.getResources().getColor(R.color.text_gray_color));
            canvas.drawLine(X_AXIS_LEFT_PADDING, y, X_AXIS_LEFT_PADDING + mXLength, y, mLinePaint);
            //数字
            String strNum;
            if (n > Y_SCALE_NUM) {
                strNum = mContext.getString(R.string.infinite_times);
            } else {
                strNum = (n * scaleStep) + "";
            }
            float fNumLength = mTextPaint.measureText(strNum);
            mTextPaint.setColor(mContext.getResources().getColor(R.color.text_gray_color));
            canvas.drawText(strNum, mXPoint - UIutil.dip2px(10) - fNumLength, y + UIutil.sp2px(4), mTextPaint);
            // Each row moves up by scaleStep × mYScaleLength, which is mYLength / 6 px.
            y -= scaleStep * mYScaleLength;
        }

        /* X坐标 */
        mLinePaint.setStrokeWidth(UIutil.dip2px(1));
        //横线
        mLinePaint.setColor(mContext.getResources().getColor(R.color.chart_x_axis));
        canvas.drawLine(mXPoint, mYPoint, mXPoint + mXLength, mYPoint, mLinePaint);
        //刻度和文字
        float x = mXPoint;
        int xScaleNum = mChartDataManager.getXScaleNum();
        int currentIndex = mChartDataManager.getIndexOfCurrent();
        for (int n = 0; n < xScaleNum; n++) {
            mLinePaint.setColor(mContext.getResources().getColor(R.color.chart_x_axis));
            canvas.drawLine(x, mYPoint, x, mYPoint - UIutil.dip2px(2), mLinePaint);
            int formatId = StatisticsChartMode.getInstance().getStrScaleFormatId();
            int scaleTextColorId;
            String strScale;
            // The current index is drawn in the highlight color with its own label; other ticks
            // use the mode's format string with a 1-based index.
            if (n == currentIndex){
                scaleTextColorId = R.color.chart_x_scale_current;
                strScale = StatisticsChartMode.getInstance().getStrScaleCurrent();
            }else {
                scaleTextColorId = R.color.chart_x_axis;
                strScale = mContext.getString(formatId, (n + 1));
            }
            mTextPaint.setColor(mContext.getResources().getColor(scaleTextColorId));
            float fScaleLength = mTextPaint.measureText(strScale);
            canvas.drawText(strScale, x - fScaleLength / 2, mYPoint + UIutil.dip2px(20), mTextPaint);

            mLinePaint.setStrokeWidth(UIutil.dip2px(1));
            // An index of -1 means that every scale is drawn; otherwise points after the current
            // index are left out.
            int lastIndex = currentIndex == -1? (xScaleNum - 1): currentIndex;
            if (n <= lastIndex){// 不对未来时刻显示图表
                for (int recordType : RecordConfig.getInstance().getCustomRecordTypeList()) {
                    if (!mChartDataManager.isShow(recordType)) continue;
                    // Missing data comes back as -1; yCoordinate puts it on the baseline, and its
                    // text is skipped below.
                    int currentData = mChartDataManager.getDataAt(recordType, n, -1);
                    int nextData = mChartDataManager.getDataAt(recordType, n + 1, -1);

                    int currentXCor = xCoordinate(n);
                    int currentYCor = yCoordinate(currentData);

                    mLinePaint.setColor(mChartDataManager.getColor(recordType));
                    // A joining line is drawn only to a following point that is itself drawn.
                    if (n < lastIndex) {
                        //连线
                        canvas.drawLine(currentXCor, currentYCor, xCoordinate(n + 1), yCoordinate(nextData), mLinePaint);
                    }
                    //小圆点
                    canvas.drawCircle(currentXCor, currentYCor, UIutil.dip2px(2), mLinePaint);
                    //小于0不显示
                    if (currentData >= 0) {
                        String strData;
                        // Month charts show a presence mark instead of a count for record types
                        // not counted by times.
                        if (mChartDataManager.getChartType() == ChartDataManager.CHART_TYPE_MONTH
                                && !RecordInfo.isRecordByTimes(recordType)) {
                            strData = (currentData > 0) ? "有" : "无";
                        }else {
                            strData = currentData + "";
                        }
                        //文字颜色
                        int color = mChartDataManager.getColor(recordType);
                        mTextPaint.setColor(color);
                        //文字
                        float fDataLength = mTextPaint.measureText(strData);
                        canvas.drawText(strData, currentXCor - fDataLength/2, currentYCor - UIutil.dip2px(10), mTextPaint);
                    }
                }
            }

            x += mXScaleLength;
        }
    }

    /**
     * Truncates to int; point 0 lies on the y axis.
     */
    private int xCoordinate(int dataIndex) {
        return (int)(mXPoint + dataIndex * mXScaleLength);
    }

    /**
     * Negative values clamp to the baseline, and values above the max pin to the top row. Example:
     * with a max of 50 and mYLength 600, 50 sits 500 px up, while 51 jumps to 600 px, level with
     * the infinite_times line.
     */
    private int yCoordinate(int data) {
        if (data < 0) {
            data = 0;
        } else if (data > mChartDataManager.getMaxScaleValue()) {
            return (int)(mYPoint - mYLength);
        }
        return (int)(mYPoint - data * mYScaleLength);
    }

    /**
     * The owner must call this so the shared manager no longer holds a callback into this view.
     */
    public void onDestory() {
        mChartDataManager.resetCallBack();
    }

}
