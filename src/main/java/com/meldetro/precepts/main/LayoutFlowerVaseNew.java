/*
 * A scaled vase widget that shows a one-decimal number and a wave fill proportional to that
 * number, plus a vase picture and wave colours chosen from the value held by ZhengqiValueManager.
 * The constructor binds the four children and resizes each one from fixed dp sizes times
 * mScaleRatio. setValue then updates the text and the wave, and refreshes the picture only when
 * the manager's value has changed since the last refresh. The owner starts and stops the wave
 * animation.
 */
package com.meldetro.precepts.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiValueManager;
import com.meldetro.precepts.ui.widget.BillowView;

public class LayoutFlowerVaseNew extends RelativeLayout {

    @BindView(R.id.img_flower_vase) ImageView mImgFlowerVase;
    @BindView(R.id.view_billow) BillowView mBillowView;
    @BindView(R.id.img_flower_vase_light) ImageView mImgLight;
    @BindView(R.id.tv_num) TextView mTvNum;
    // size
    private final float VIEW_WIDTH = 244;
    private final float VIEW_HEIGHT = 265;
    /**
     * The wave and the number share one square box and offset, so the text is laid over the wave.
     */
    private final float BILLOW_SIZE = 169;
    private final float BILLOW_LEFT = 35;
    private final float BILLOW_TOP = 42;
    private final float LIGHT_SIZE = 75;
    private final float LIGHT_LEFT = 120;
    private final float LIGHT_TOP = 128;
    // status
    private float mScaleRatio = 0.85f;
    /**
     * -1 makes the first refresh update the picture, unless the manager itself reports -1.
     */
    private float mZqValue = -1;

    public LayoutFlowerVaseNew(Context context) {
        this(context, null);
    }

    public LayoutFlowerVaseNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutFlowerVaseNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_flower_vase_new, this);
        ButterKnife.bind(this);
        setScale(mScaleRatio);
    }

    public void setValue(float value) {
        // 正气值数字
        String strNum = String.format("%.1f", value);
        mTvNum.setText(strNum);
        // 波浪，等同正气值ui
        mBillowView.setPercentage(getPercent(value));
        updateZqValueUI();
    }

    public void startBillowAnim() {
        mBillowView.start();
    }

    public void stopBillowAnim() {
        mBillowView.stop();
    }

    public TextView getNumberTextView() {
        return mTvNum;
    }

    /**
     * 强制重置大小
     * @param scaleRatio 大小比率
     */
    private void setScale(float scaleRatio) {
        mScaleRatio = scaleRatio;
        resetLayoutParams(mImgFlowerVase, VIEW_WIDTH, VIEW_HEIGHT, 0, 0);
        resetLayoutParams(mBillowView, BILLOW_SIZE, BILLOW_SIZE, BILLOW_LEFT, BILLOW_TOP);
        resetLayoutParams(mImgLight, LIGHT_SIZE, LIGHT_SIZE, LIGHT_LEFT, LIGHT_TOP);
        resetLayoutParams(mTvNum, BILLOW_SIZE, BILLOW_SIZE, BILLOW_LEFT, BILLOW_TOP);
        // The text size in sp scales as well: 0.85 × 28 = 23.8.
        mTvNum.setTextSize(mScaleRatio * 28);
    }

    /**
     * 重置LayoutParams
     * @param view 目标view
     * @param width 宽 dp
     * @param height 高 dp
     * @param leftMargin 左边距 dp
     * @param topMargin 上边距 dp
     */
    private void resetLayoutParams(View view, float width, float height, float leftMargin, float topMargin) {
        // The cast assumes each child sits directly in this RelativeLayout; the four values are
        // replaced rather than multiplied, so calling again with the same ratio gives the same
        // sizes.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        // Example with mScaleRatio 0.85 and dip2px(244) returning 488: the width becomes (int)
        // 414.8, which truncates to 414.
        params.width = (int) (mScaleRatio * UIutil.dip2px(width));
        params.height = (int) (mScaleRatio * UIutil.dip2px(height));
        params.leftMargin = (int) (mScaleRatio * UIutil.dip2px(leftMargin));
        params.topMargin = (int) (mScaleRatio * UIutil.dip2px(topMargin));
        view.setLayoutParams(params);
    }

    /**
     * 更新花瓶样式
     */
    private void updateZqValueUI() {
        float zqValue = ZhengqiValueManager.getInstance().getValue();
        // Skips the picture and colour work when the manager's value exactly equals the last one
        // applied.
        if (zqValue == mZqValue) {
            return;
        }
        mZqValue = zqValue;
        updateFlowerPic();
        mBillowView.updateColorsByZhengQiZhi(mZqValue);
    }

    /**
     * 根据正气值，更新花瓶显示图
     */
    private void updateFlowerPic() {
        // Bands include their lower bound: 19.9 gives flower_vase1, 20 gives flower_vase2, 74.9
        // gives flower_vase4, and 90 or more falls through to flower_vase, as NaN also does.
        if (mZqValue < 20) {
            mImgFlowerVase.setBackgroundResource(R.drawable.flower_vase1);
        } else if (mZqValue >= 20 && mZqValue < 40) {
            mImgFlowerVase.setBackgroundResource(R.drawable.flower_vase2);
        } else if (mZqValue >= 40 && mZqValue < 60) {
            mImgFlowerVase.setBackgroundResource(R.drawable.flower_vase3);
        } else if (mZqValue >= 60 && mZqValue < 75) {
            mImgFlowerVase.setBackgroundResource(R.drawable.flower_vase4);
        } else if (mZqValue >= 75 && mZqValue < 90) {
            mImgFlowerVase.setBackgroundResource(R.drawable.flower_vase5);
        } else {
            mImgFlowerVase.setBackgroundResource(R.drawable.flower_vase);
        }
    }

    /**
     * 返回水波覆盖比例（0 ~ 1）
     */
    private float getPercent(float value) {
        // No clamping: 120 gives 1.2, and negative values stay negative when passed to BillowView.
        return value / 100f;
    }
}
