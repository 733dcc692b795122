/*
 * Draws two filled, sideways-scrolling wave bands clipped to a circle. A Timer started on attach
 * posts an invalidate every THREAD_SLEEP ms. Each onDraw then advances every wave's offset by its
 * speed, rebuilds its path from cubic segments around the level mScaleY, and fills it with that
 * wave's color. setPercentage turns a 0..1 fraction into mScaleY, and onLayout reapplies it when
 * the size first becomes known or the width changes. Colors can be set directly or blended from a
 * float score by updateColorsByZhengQiZhi.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.meldetro.precepts.commons.HardwareAccCheck;
import com.meldetro.precepts.commons.UIutil;

import java.util.Timer;
import java.util.TimerTask;

public class BillowView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * Delay in milliseconds between redraw requests posted by the timer, about 33 per second.
     */
    private static final long THREAD_SLEEP = 30;
    public static final float SCALE_KEEP = -1;

    /**
     * Each pair gives the color for wave index 0 and wave index 1 when picked or blended by
     * updateColorsByZhengQiZhi.
     */
    private static final int WHEAT_FONT = -1145194898;
    private static final int WHEAT_BACK = -1141971026;

    private static final int YELLOW_GREEN_FONT = -1146106015;
    private static final int YELLOW_GREEN_BACK = -1143742330;

    private static final int BLUE_FONT = -1150106163;
    private static final int BLUE_BACK = -1152078923;

    private int disHeight;
    private int disWidth;

    /**
     * drawWave indexes every per-wave array from 0 to mCount - 1, so each array must hold at least
     * mCount entries.
     */
    private int mCount = 2;
    /**
     * Replaced as a whole array rather than edited in place, so onDraw reads either the old pair
     * or the new one.
     */
    private volatile int[] mFGColors = new int[]{BLUE_FONT, BLUE_BACK};  //波纹颜色
    /**
     * One cubic segment spans one pitch; it must stay above zero because drawWave takes offsets
     * modulo it.
     */
    private int[] mPitchs = new int[]{UIutil.dip2px(160), UIutil.dip2px(400)}; //波纹周期（波长）
    private int[] mAmplitude = new int[]{UIutil.dip2px(20), UIutil.dip2px(20)};//波纹振幅
    private int[] mSpeeds = new int[]{UIutil.dip2px(2), UIutil.dip2px(4)};//波纹x轴方向的速度
    private Paint mPaint; //画笔
    PaintFlagsDrawFilter mPainFilter;
    private Path[] mPaths;
    /**
     * Current x where each wave's first segment starts; drawWave advances it every frame.
     */
    private int[] mOffsets;
    private Timer mTimer = null;
    /**
     * Y of the waves' center line in view pixels; a smaller value means a higher level.
     */
    private volatile float mScaleY;
    /**
     * Last accepted fraction, reapplied by onLayout once the height is known.
     */
    private float mPercentage;
    /**
     * While set, the timer task cancels its own timer, but the tick that does so still posts its
     * invalidate.
     */
    private boolean mIsLowFlag = false;
    private boolean isIncreasing = false;

    /**
     * Clip circle built lazily from the layout size; onLayout clears it so it is rebuilt.
     */
    private Path mPathCircle = null;

    public BillowView(Context context) {
        this(context, null);
    }

    public BillowView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BillowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPainFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);

        setFocusable(false);
        setClickable(false);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // These arrays are sized once from mCount here and are never reallocated.
        mPaths = new Path[mCount];
        mOffsets = new int[mCount];

        for (int i = 0; i < mCount; i++) {
            mPaths[i] = new Path();
            mOffsets[i] = 0;
        }
    }

    /**
     * Both waves get the same amplitude, passed through UIutil.dip2px; it takes effect on the next
     * frame.
     */
    public void setAmplitude(int i) {
        mAmplitude = new int[]{UIutil.dip2px(i), UIutil.dip2px(i)};
    }

    /**
     * Stops the animation at once whatever the flag's value; only a later start() resumes it, and
     * with the flag true it runs for a single tick.
     */
    public void setLowFlag(boolean bLow) {
        mIsLowFlag = bLow;
        stop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes only on the first layout with a nonzero size or on a width change; a change
        // of height alone is ignored. setPercentage then derives mScaleY from the new height.
        if (disWidth == 0 || disHeight == 0 || disWidth != getWidth()) {
            mPathCircle = null;
            disWidth = getWidth();
            disHeight = getHeight();
            mScaleY = disHeight * 0.99f;
            setPercentage(mPercentage);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer so nothing posts invalidates for a detached view.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        HardwareAccCheck.disableHardwareAcce(this);
        start();
        super.onAttachedToWindow();
    }

    /**
     * A repeated value is ignored. The amplitudes and speeds here are raw pixel values, not passed
     * through dip2px, and the pitches stay as they are.
     */
    public void setIncreasingState(boolean isIncreasing) {
        if (isIncreasing == this.isIncreasing) {
            return;
        }
        this.isIncreasing = isIncreasing;

        if (isIncreasing) {
            mCount = 2;
            mAmplitude = new int[]{32, 58};//波纹振幅
            mSpeeds = new int[]{30, 40};
        } else {
            mCount = 2;
            mAmplitude = new int[]{12, 28};
            mSpeeds = new int[]{10, 20};
        }
    }

    public void setColors(int[] fgColors){
        mFGColors = fgColors;
    }

    /**
     * Values outside 0..1 are ignored. The wave rises at most 55% of the height: with height 400
     * and 0.5, the rise is (int)(400*0.5*0.55) = 110, so mScaleY = 290.
     */
    public void setPercentage(float percentage){
        if (percentage < 0 || percentage > 1) {
            return;
        }
        mPercentage = percentage;
        int height = (int) ((getHeight() * percentage)*0.55f);
        mScaleY = getHeight() - height;
        invalidate();
    }

    /**
     * Rebuilds every per-wave value from its base times the scale. The scale must keep each pitch
     * at least 1 pixel, because drawWave takes the offset modulo the pitch.
     */
    public void setScale(float scale){
        mPitchs[0] = (int) (UIutil.dip2px(160) * scale);
        mPitchs[1] = (int) (UIutil.dip2px(400) * scale);
        mAmplitude[0] = (int) (UIutil.dip2px(20) * scale);
        mAmplitude[1] = (int) (UIutil.dip2px(20)  * scale);
        mSpeeds[0] = (int) (UIutil.dip2px(2) *scale);
        mSpeeds[1] = (int) (UIutil.dip2px(4) * scale);
    }

    /**
     * Cancels any existing timer first, so only one is ever scheduled. The task runs on the timer
     * thread, which is why it uses postInvalidate. The method is synchronized with stop(), which
     * the task itself may call.
     */
    public synchronized void start() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mIsLowFlag){
                    stop();
                }
                BillowView.this.postInvalidate();
            }
        }, 0L, THREAD_SLEEP);
    }

    public synchronized void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * For each wave the closed shape starts at the bottom-left, climbs to the level at the offset,
     * chains one cubic per pitch until a segment starts at or past the right edge, drops to the
     * bottom-right and closes. Example with offset -2, pitch 160 and width 300: segments start at
     * -2, 158 and 318, and the last one ends at 478.
     */
    private void drawWave(Canvas canvas) {
        int saveCount;
        for (int i = 0; i < mCount; i++) {
            // Java's % keeps the sign of the dividend, so with a positive speed the offset stays
            // in (-pitch, 0]. With pitch 160 and speed 2 it runs 0, -2, …, -158, then -160 % 160
            // wraps to 0, which looks seamless because the shape repeats every pitch.
            mOffsets[i] = (mOffsets[i] - mSpeeds[i]) % mPitchs[i];
            mPaths[i].reset();
            mPaths[i].moveTo(0, disHeight);
            mPaths[i].lineTo(mOffsets[i], mScaleY);

            int startX = mOffsets[i];
            int tEndX;
            int j = 0;
            do {
                tEndX = startX + mPitchs[i] * j;
                // Both control points sit at the middle of the segment, one amplitude above and
                // one below the level, giving one crest and one trough per pitch.
                mPaths[i].cubicTo(tEndX + mPitchs[i] / 2, mScaleY - (mAmplitude[i] * 1), tEndX + mPitchs[i] / 2,
                        mScaleY + (mAmplitude[i] * 1), tEndX + mPitchs[i], mScaleY);
                j++;
            } while (tEndX < disWidth);
            mPaths[i].lineTo(disWidth, disHeight);
            mPaths[i].close();
            // Saving and restoring keeps the circle clip local to this wave's fill.
            saveCount = canvas.save();
            canvas.clipPath(getCirclePath());
            // Wave i takes color i, so mFGColors needs at least mCount entries.
            mPaint.setColor(mFGColors[i]);
            canvas.drawPath(mPaths[i], mPaint);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * A circle centered in the view with a radius of half the width; it uses the width and height
     * cached at layout.
     */
    private Path getCirclePath(){
        if (mPathCircle == null){
            mPathCircle = new Path();
            mPathCircle.addCircle(disWidth/2, disHeight/2, disWidth/2, Path.Direction.CCW);
        }
        return mPathCircle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mPainFilter);
        drawWave(canvas);
    }

    /**
     * At 80 or above the blue pair is used, at 20 or below the wheat pair, and in between a linear
     * blend. Example: 65 gives ratio (80-65)/30 = 0.5, halfway between blue and yellow-green. At
     * exactly 50 the ratio is 1, giving pure yellow-green, so the bands meet without a jump.
     */
    public void updateColorsByZhengQiZhi(float zhengqizhi) {
        int fontColor;
        int backColor;

        if (zhengqizhi >= 80) {
            fontColor = BLUE_FONT;
            backColor = BLUE_BACK;
        } else if ((zhengqizhi < 80) && (zhengqizhi >= 50)) {
            float ratio = (80 - zhengqizhi) / (80 - 50);
            fontColor = getNeutralColor(BLUE_FONT, YELLOW_GREEN_FONT, ratio);
            backColor = getNeutralColor(BLUE_BACK, YELLOW_GREEN_BACK, ratio);
        } else if ((zhengqizhi < 50) && (zhengqizhi > 20)) {
            float ratio = (50 - zhengqizhi) / (50 - 20);
            fontColor = getNeutralColor(YELLOW_GREEN_FONT, WHEAT_FONT, ratio);
            backColor = getNeutralColor(YELLOW_GREEN_BACK, WHEAT_BACK, ratio);
        } else {
            fontColor = WHEAT_FONT;
            backColor = WHEAT_BACK;
        }
        mFGColors = new int[]{fontColor, backColor};
    }

    /**
     * Same mapping as updateColorsByZhengQiZhi, but it returns only the first color and leaves the
     * view unchanged.
     */
    public int getColorsByZhengQiZhi(float zhengqizhi) {
        int fontColor;

        if (zhengqizhi >= 80) {
            fontColor = BLUE_FONT;
        } else if ((zhengqizhi < 80) && (zhengqizhi >= 50)) {
            float ratio = (80 - zhengqizhi) / (80 - 50);
            fontColor = getNeutralColor(BLUE_FONT, YELLOW_GREEN_FONT, ratio);
        } else if ((zhengqizhi < 50) && (zhengqizhi > 20)) {
            float ratio = (50 - zhengqizhi) / (50 - 20);
            fontColor = getNeutralColor(YELLOW_GREEN_FONT, WHEAT_FONT, ratio);
        } else {
            fontColor = WHEAT_FONT;
        }

        return fontColor;
    }

    /**
     * Blends each ARGB channel separately; percent 0 yields colorStart and 1 yields colorEnd.
     */
    private int getNeutralColor(int colorStart, int colorEnd, float percent) {
        int alpha_s = Color.alpha(colorStart);
        int red_s = Color.red(colorStart);
        int green_s = Color.green(colorStart);
        int blue_s = Color.blue(colorStart);

        int alpha_e = Color.alpha(colorEnd);
        int red_e = Color.red(colorEnd);
        int green_e = Color.green(colorEnd);
        int blue_e = Color.blue(colorEnd);

        return Color.argb(getNeutralValue(alpha_s, alpha_e, percent), getNeutralValue(red_s, red_e, percent),
                getNeutralValue(green_s, green_e, percent), getNeutralValue(blue_s, blue_e, percent));
    }

    /**
     * The step is truncated toward zero. Example: start 200, end 100, percent 0.33 gives 200 +
     * (int)(-33.0) = 167.
     */
    public int getNeutralValue(int start, int end, float percent) {
        return start + (int) (percent * (end - start));
    }
}
