/*
 * Shows a flower-shaped value widget with an optional caption of day count and value, and hides or
 * dims itself according to display flags and how fresh its data are. Data arrive through
 * setFlowerInfo or setData, and flags through setShow or showValue. Each of these setters except
 * setData ends in updateShowInfo, which applies visibility, caption text, flower value and alpha
 * from the stored fields. At inflation the flower is already given the manager's current value and
 * animated, before any flags are set.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiValueManager;
import com.meldetro.precepts.manager.community.ForumCommons;
import com.meldetro.precepts.manager.user.UserCustomSettingInfo;

public class ViewZqValueInfo extends RelativeLayout {

    private TextView mTvInfo;
    private ViewZqValueFlower mViewZqValueFlower;
    /**
     * Master switch: while false, updateShowInfo hides the whole view with GONE and ignores the
     * other flags.
     */
    private boolean mbShow = false; // 是否显示
    private boolean mbShowDay = false; // 是否显示天数
    private boolean mbShowValue = false; // 是否显示value
    private float mValue;
    private int mDays;
    private float mCredibleRate;
    /**
     * Timestamp string passed to ForumCommons.isSigninTimeValid; together with mCredibleRate it
     * decides between full and half opacity.
     */
    private String mUpdatTime;

    public ViewZqValueInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ViewZqValueInfo(Context context) {
        this(context, null);
    }

    public ViewZqValueInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_zq_value_info, this);
        mTvInfo = findViewById(R.id.tv_zq_info);
        mViewZqValueFlower = findViewById(R.id.layout_flower);

        // The flower is seeded with the manager's value and its animation is started at inflation,
        // independent of the show flags set later.
        ViewZqValueFlower viewZqValueFlower = findViewById(R.id.layout_flower);
        viewZqValueFlower.setValue(ZhengqiValueManager.getInstance().getValue());
        viewZqValueFlower.startBillowAnim();
    }


    public void setFlowerInfo(UserCustomSettingInfo.ZqFlower zqFlower) {
        // A null setting or one without data hides the widget, but the other flags and the cached
        // numbers keep their earlier values.
        if (zqFlower == null || zqFlower.data == null) {
            mbShow = false;
        }
        else {
            mbShow = zqFlower.isShow();
            mbShowValue = zqFlower.isShowValue();
            mbShowDay = zqFlower.isShowDays();
            mValue = zqFlower.data.zq_value;
            mDays = zqFlower.data.quit_zw_days;
            mCredibleRate = zqFlower.data.credible_rate;
            mUpdatTime = zqFlower.data.updated_at;
        }
        updateShowInfo();
    }

    /**
     * Stores the numbers only; nothing is redrawn until updateShowInfo or one of the other setters
     * runs.
     */
    public void setData(float value, int days) {
        mValue = value;
        mDays = days;
    }

    public void setShow(boolean bShow, boolean bShowValue,
                        boolean bShowDays) {
        mbShow = bShow;
        mbShowDay = bShowDays;
        mbShowValue = bShowValue;
        updateShowInfo();
    }

    public void showValue(boolean bShow) {
        mbShowValue = bShow;
        updateShowInfo();
    }

    public void updateShowInfo() {
        if (!mbShow) {
            setVisibility(View.GONE);
        }
        else {
            setVisibility(View.VISIBLE);
            mTvInfo.setVisibility(View.VISIBLE);
            // Caption chosen by flags: with both set, days 12 and value 3.456 give 第12天 | 3.46;
            // days alone give 第12天; value alone gives the raw float text 3.456; with neither, the
            // caption is hidden.
            if (mbShowDay && mbShowValue) {
                mTvInfo.setText(String.format("第%d天 | %.2f", mDays, mValue));
            }
            else if (mbShowDay) {
                mTvInfo.setText(String.format("第%d天", mDays));
            }
            else if (mbShowValue) {
                mTvInfo.setText(mValue + "");
            }
            else {
                mTvInfo.setVisibility(View.GONE);
            }

            mViewZqValueFlower.setValue(mValue);
            mViewZqValueFlower.startBillowAnim();

            // A stale update time or low credibility dims the widget to half alpha instead of
            // hiding it.
            if (ForumCommons.isSigninTimeValid(mUpdatTime) &&
                    ForumCommons.isCredibilityValid(mCredibleRate)) {
                setAlpha(1f);
            }
            else {
                setAlpha(0.5f);
            }
        }
    }
}
