/*
 * Draws a flower vase whose flower picture and wave fill show a value on a 0 to 100 scale, scaled
 * to the size given in XML. The constructor reads the width and height attributes. On the first
 * pre-draw, scale resizes the vase, the wave, its backing view and the light image in proportion
 * to a 79dp reference. setValue sets the picture, the fill level and the colours, then stops the
 * wave animation, so startBillowAnim has to be called after it for the wave to move.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;

public class ViewZqValueFlower extends RelativeLayout {

    private BillowView mBillowView = null;
    private ImageView mImgFlowerVase = null;
    private ImageView mImgLight = null;

    /**
     * Reference edge length. The vase art is 60 by 79dp at scale 1.
     */
    private int mStandardSize = UIutil.dip2px(79);

    private int mWidth;
    private int mHeight;
    private float mScale = 1.0f; // 最大边长与标准尺寸比例

    public ViewZqValueFlower(Context context) {
        this(context, null);
    }
    public ViewZqValueFlower(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewZqValueFlower(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewZqValueFlower, defStyleAttr, 0);
        try {
            // 0: 宽度，1: 高度
            mWidth = a.getLayoutDimension(0, UIutil.dip2px(60));
            mHeight = a.getLayoutDimension(1, UIutil.dip2px(79));
        } finally {
            a.recycle();
        }

        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.layout_flower_vase_toast, this);
        mImgFlowerVase = (ImageView) findViewById(R.id.img_flower_vase);
        mImgLight = (ImageView) findViewById(R.id.img_flower_vase_light);
        mBillowView = (BillowView) findViewById(R.id.view_billow);
        mBillowView.setAmplitude(10);

        // Scaling waits until just before the first draw so the views exist. The listener removes
        // itself so it runs only once.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                scale();
                return true;
            }
        });
    }

    private void scale() {
        int max = Math.max(mHeight, mWidth);

        // For example, a height of 158dp and a width of 120dp give a largest edge of 158dp and a
        // scale of 2.0. The vase becomes 120 by 158dp, the wave 114dp square at 4dp by 42dp, its
        // amplitude 20, and the light 48dp at 60dp by 100dp.
        mScale = max * 1.0f / mStandardSize;
        LayoutParams lpf = (LayoutParams) mImgFlowerVase.getLayoutParams();
        lpf.width  = (int) (mScale * UIutil.dip2px(60));
        lpf.height = (int) (mScale * UIutil.dip2px(79));
        mImgFlowerVase.setLayoutParams(lpf);

        LayoutParams lpb = (LayoutParams) mBillowView.getLayoutParams();
        lpb.width = (int) (mScale * UIutil.dip2px(57));
        lpb.height = (int) (mScale * UIutil.dip2px(57));
        lpb.leftMargin = (int) (mScale * UIutil.dip2px(2));
        lpb.topMargin = (int) (mScale * UIutil.dip2px(21));
        mBillowView.setLayoutParams(lpb);
        mBillowView.setAmplitude((int)(mScale * 10));
        // The background view gets the same params object, so it always matches the wave's box.
        findViewById(R.id.bkg).setLayoutParams(lpb);

        LayoutParams lpl = (LayoutParams) mImgLight.getLayoutParams();
        lpl.width = (int) (mScale * UIutil.dip2px(24));
        lpl.height = (int) (mScale * UIutil.dip2px(24));
        lpl.leftMargin = (int) (mScale * UIutil.dip2px(30));
        lpl.topMargin = (int) (mScale * UIutil.dip2px(50));
        mImgLight.setLayoutParams(lpl);
    }

    /**
     * The value is used as a percentage, so 65 gives a fill of 0.65 and the fourth flower picture.
     */
    public void setValue(float zhengQiZhi) {
        updateFlowerPic(zhengQiZhi);
        mBillowView.setPercentage(getPercent(zhengQiZhi));
        mBillowView.updateColorsByZhengQiZhi(zhengQiZhi);
        stopBillowAnim();
    }

    public int getWaterColor(float zhengQiZhi) {
        return mBillowView.getColorsByZhengQiZhi(zhengQiZhi);
    }

    private void updateFlowerPic(float zhengQiZhi) {
        // The bands are below 20, 20 to 40, 40 to 60, 60 to 75, and 75 to 90, each with its upper
        // bound left out. Anything else, including values of 90 and above, uses the last picture.
        if (zhengQiZhi < 20) {
            mImgFlowerVase.setBackgroundResource(R.drawable.small_flower_vase1); // 小花
        } else if (zhengQiZhi >= 20 && zhengQiZhi < 40) {
            mImgFlowerVase.setBackgroundResource(R.drawable.small_flower_vase2); // 中下花
        } else if (zhengQiZhi >= 40 && zhengQiZhi < 60) {
            mImgFlowerVase.setBackgroundResource(R.drawable.small_flower_vase3); // 正常花
        } else if (zhengQiZhi >= 60 && zhengQiZhi < 75) {
            mImgFlowerVase.setBackgroundResource(R.drawable.small_flower_vase4); // 中上花
        } else if (zhengQiZhi >= 75 && zhengQiZhi < 90) {
            mImgFlowerVase.setBackgroundResource(R.drawable.small_flower_vase5); // 大花
        } else {
            mImgFlowerVase.setBackgroundResource(R.drawable.small_flower_vase6); // 大红花
        }
    }

    public void startBillowAnim() {
        mBillowView.start();
    }

    public void stopBillowAnim() {
        mBillowView.stop();
    }

    /**
     * There is no clamping, so values above 100 or below 0 give fills outside 0 to 1.
     */
    private float getPercent(float zhengQiZhi) {
        return zhengQiZhi / 100;
    }

}
