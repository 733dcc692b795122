/*
 * Drives the top panel of the main screen: it shows a value from ZhengqiValueManager in a flower
 * vase view and a text, the current and best day counts, a cup image, and a tip picked by value
 * range. update() pulls fresh data. onActiveChanged(true) refreshes visibility, resumes the vase's
 * billow animation and may start a one-time launch animation. Taps on the root are ignored until
 * that launch animation ends. After that, each tap flips isZhengqiMode and runs a 200 ms switch
 * animation, which broadcasts a start action and an end action. Whether the day counts are shown
 * follows a flag in CommonPreferences.
 */
package com.meldetro.precepts.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.StringUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.CheckGusturePwdManager;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiValueManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.RecordLastTimeActivity;
import com.meldetro.precepts.ui.dialog.DialogMaxChijieDays;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.helper.ValueAnimatorMultiple;

public class LayoutMainTopNew extends RelativeLayout
{
    @BindView(R.id.layout_health_value )
    LinearLayout mLayoutHealthValue;
    @BindView(R.id.tv_health_value)
    TextView mTvHealthValue;
    @BindView(R.id.tv_chijie_days)
    TextView mTvChijieDays;
    @BindView(R.id.tv_chijie_max_days)
    TextView mTvMaxChijieDays;
    @BindView(R.id.layout_max_record)
    View mLayoutMaxRecord;
    @BindView(R.id.layout_chijie_info)
    View mLayoutChijieInfo;
    @BindView(R.id.view_flower_vase)
    LayoutFlowerVaseNew mLayoutFlowerVase;
    @BindView(R.id.tv_state_tip)
    TextView mTvStateTip;
    @BindView(R.id.img_cup)
    ImageView mImgCup;
    @BindView(R.id.root)
    View mRootView;


    private Context mContext;

    private ZhengqiValueManager mManager;
    /**
     * -1 means no value has been loaded yet. checkNeedAnim and updateTip both do nothing while
     * this is negative, and updateZhengqiValue compares against it to skip unchanged values.
     */
    private float mHealthValue = -1;


    // 动画管理
    private AnimatorSet mLaunchAnim;
    /**
     * Set true only in the launch animation's onAnimationEnd and never reset here, so the launch
     * animation runs at most once per instance.
     */
    private boolean mHavedStartAnim = false;
    /**
     * A new one is built on each mode switch, and only the latest is kept.
     */
    private ValueAnimatorMultiple mSwitchModeAnim;

    /**
     * Flipped by onClick and cleared by closeZhengqiMode. switchZhengqiModeAnim reads it to pick
     * the direction and the broadcast actions.
     */
    private boolean isZhengqiMode = false;


    public LayoutMainTopNew(Context context)
    {
        this(context, null);
    }

    public LayoutMainTopNew(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LayoutMainTopNew(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mManager =ZhengqiValueManager.getInstance();

        // Inflation must come before binding, because ButterKnife.bind looks up the child views by
        // id in this layout.
        View.inflate(mContext, R.layout.layout_main_top_new, this);
        ButterKnife.bind(this);
    }


    public void onActiveChanged(boolean isActive)
    {
        // checkNeedAnim is called here so a launch animation that was held back earlier, for
        // example by a pending gesture password check, can start once the panel becomes active.
        if (isActive)
        {
            updateChijieDaysVisibility();
            mLayoutFlowerVase.startBillowAnim();
            checkNeedAnim();
        }
        else
        {
            mLayoutFlowerVase.stopBillowAnim();
        }
    }

    public void update()
    {
        // updateZhengqiValue may start the launch animation. Visibility runs last, so a hidden
        // preference replaces the day count text with the hidden message.
        updateZhengqiValue();
        updateChijieDays();
        updateChijieDaysVisibility();
    }

    public boolean isZhengqiMode()
    {
        return isZhengqiMode;
    }

    public void closeZhengqiMode()
    {
        // Only animates when the mode is actually on, so repeated calls send no extra broadcasts.
        if (isZhengqiMode)
        {
            isZhengqiMode = false;
            switchZhengqiModeAnim();
        }
    }


    public void updateChijieDaysVisibility()
    {
        boolean visible = !CommonPreferences.getInstance().isHomeChijieDaysHide();

        // When hidden, the day text shows a fixed message and the max record layout is gone. When
        // shown, a negative day count shows the no_pojie string, and updateChijieDays then
        // rewrites the texts and decides whether the max record is visible.
        if(!visible)
        {
            mTvChijieDays.setText("已隐藏");
        }
        else
        {
            int days = mManager.getCurrentZwChijieDays();
            if (days < 0)
            {
                mTvChijieDays.setText(R.string.no_pojie);
            }
            else
            {
                mTvChijieDays.setText(getChijieDaysFormat(days));
            }
        }
        mLayoutMaxRecord.setVisibility(visible ? View.VISIBLE : View.GONE);

        if(visible)
        {
            updateChijieDays();
        }
    }


    @OnClick(R.id.root)
    void onClick()
    {
        // The root is also made unclickable during both animations, so a tap during a switch
        // cannot start a second switch.
        if (!mHavedStartAnim)
        {
            return;
        }

        isZhengqiMode = !isZhengqiMode;
        switchZhengqiModeAnim();
    }


    @OnClick(R.id.tv_chijie_max_days)
    void clickMaxRecord()
    {
        new DialogMaxChijieDays(mContext).show();
    }


    @OnClick(R.id.tv_chijie_days)
    void clickChijieDays()
    {
        boolean hidden = CommonPreferences.getInstance().isHomeChijieDaysHide();

        // When hidden, a dialog asks whether to show the count and on OK clears the preference and
        // refreshes; when shown, RecordLastTimeActivity is opened instead.
        if(hidden)
        {
            DialogTwoButton dialog = new DialogTwoButton(mContext);
            dialog.setMsg(("持戒天数已隐藏，是否开启显示？"));
            dialog.setOkListener((View view) -> {
                CommonPreferences.getInstance().hideHomeChijieDays(false);
                updateChijieDaysVisibility();
            });
            dialog.show();
        }
        else
        {
            RecordLastTimeActivity.StartActivity(mContext);
        }
    }



    private void updateZhengqiValue()
    {
        float newValue = mManager.getValue();

        // Exact float compare: an unchanged value leaves both the text and the tip untouched.
        if (newValue == mHealthValue)
        {
            return;
        }

        mHealthValue = newValue;

        // If the launch animation starts, it writes the final value itself when it ends, so
        // setValue is called only when no launch animation starts.
        if (!checkNeedAnim())
        {
            setValue();
        }

        updateTip();
    }

    private void updateChijieDays()
    {
        int days = mManager.getCurrentZwChijieDays();
        int maxDays = mManager.getMaxChijieDayCalendarNum();

        if (days < 0)
        {
            mTvChijieDays.setText(R.string.no_pojie);
        }
        else
        {
            mTvChijieDays.setText(getChijieDaysFormat(days));
        }

        // The max-days text is hidden first and shown again only by the branch below. Example: a
        // stored maximum of -1 leaves both the text and the max record layout gone.
        mTvMaxChijieDays.setVisibility(View.GONE);

        if(!CommonPreferences.getInstance().isHomeChijieDaysHide() && mManager.getMaxChijieDayCalendarNum() != -1)
        {
            mLayoutMaxRecord.setVisibility(View.VISIBLE);
            mTvMaxChijieDays.setVisibility(View.VISIBLE);
        }
        else {
            mLayoutMaxRecord.setVisibility(View.GONE);
        }
        // The text is formatted even when it stays hidden.
        mTvMaxChijieDays.setText(getMaxChijieDaysFormat(maxDays));

        updateCupPic();
    }


    private void updateCupPic()
    {
        int resId = mManager.getCupDrawableResId();
        // -1 means there is no cup image, and the previous background stays in place.
        if(resId != -1)
        {
            mImgCup.setBackgroundResource(resId);
        }
    }


    private void updateTip()
    {
        String tip;

        float value = mHealthValue;
        // A negative value means nothing has been loaded yet, so the old tip text is kept.
        if (value < 0)
        {
            return;
        }

        // The thresholds split values into under 40, 40 to 60, 60 to 80, 80 to 90, and 90 and up.
        if (value < 40.0f)
        {
            tip = mContext.getString(R.string.state_tip_20_40);
        }
        else if (value < 60.0f)
        {
            tip = mContext.getString(R.string.state_tip_40_60);
        }
        else if (value < 80.0f)
        {
            tip = mContext.getString(R.string.state_tip_60_80);
        }
        else if (value < 90.0f)
        {
            // Example: a value of 85 with 3 current days gets the 60 to 80 tip; with 10 days it
            // gets the 80 to 90 tip.
            if(ZhengqiValueManager.getInstance().getCurrentZwChijieDays() <= 5)
            {
                tip = mContext.getString(R.string.state_tip_60_80);
            }
            else
            {
                tip = mContext.getString(R.string.state_tip_80_90);
            }
        }
        else
        {
            tip = mContext.getString(R.string.state_tip_90_99);
        }

        mTvStateTip.setText(tip);
    }


    /**
     * Returns true only when it has just started the launch animation, which needs three things:
     * no earlier run, no gesture password check pending, and a loaded value. A false result tells
     * updateZhengqiValue to set the value directly.
     */
    private boolean checkNeedAnim()
    {
        if (mHavedStartAnim)
        {
            return false;
        }

        if (CheckGusturePwdManager.getInstance().needCheckPwd())
        {
            return false;
        }

        if (mHealthValue < 0)
        {
            return false;
        }

        startLaunchAnim();
        return true;
    }


    private void setValue()
    {
        mTvHealthValue.setText("" + mHealthValue);
        mLayoutFlowerVase.setValue(mHealthValue);
    }


    private Spannable getChijieDaysFormat(int days)
    {
        // Builds a three-part label: prefix, number, suffix. The middle entries of the size array
        // (20 against 13) and the colour array (1 against 0) set the number apart from the text
        // around it.
        String[] textArr = new String[] {mContext.getString(R.string.chijie_days1), days + "", mContext.getString(R.string.chijie_days2)};
        int[] textSizeArr = new int[] {13, 20, 13};
        int[] textColorArr = new int[] {0, 1, 0};
        return StringUtil.textFormat(textArr, null, textSizeArr, textColorArr);
    }


    private String getMaxChijieDaysFormat(int days)
    {
        // The resource string is a format pattern that takes the day count as its only argument.
        return String.format(getResources().getString(R.string.max_chijiedays), days);
    }


    private void startLaunchAnim()
    {
        // The target is read from the manager when the animation starts and is captured by all the
        // callbacks below.
        final float targetNum = mManager.getValue();

        final TextView tvFlowerNum = mLayoutFlowerVase.getNumberTextView();

        mLaunchAnim = new AnimatorSet();
        mLaunchAnim.setInterpolator(new LinearInterpolator());
        mLaunchAnim.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The root stays unclickable for the whole run and is made clickable again in
                // onAnimationEnd.
                mRootView.setClickable(false);

                tvFlowerNum.setText("");
                tvFlowerNum.setAlpha(0.0f);
                tvFlowerNum.setVisibility(VISIBLE);

                mLayoutHealthValue.setVisibility(VISIBLE);
                mTvHealthValue.setText("" + targetNum);
                mLayoutHealthValue.setScaleX(0f);
                mLayoutHealthValue.setScaleY(0f);
                mLayoutHealthValue.setAlpha(0f);

                mLayoutFlowerVase.setValue(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Pins the final state: the vase shows the target value, and the health layout is
                // at full size and opacity.
                tvFlowerNum.setVisibility(GONE);

                mLayoutHealthValue.setVisibility(VISIBLE);
                mLayoutFlowerVase.setValue(targetNum);
                mLayoutHealthValue.setScaleX(1f);
                mLayoutHealthValue.setScaleY(1f);
                mLayoutHealthValue.setAlpha(1f);

                mHavedStartAnim = true;
                mRootView.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        // After a 200 ms start delay, the first group (600 ms) counts the vase and number from 0
        // to the target, fades the number in from 0.3 and grows its text size from 24 to 31.
        // Example: a target of 75 counts up from 0 to 75.
        ValueAnimator fadeIn1 = setupValueAnimator(600, (float value) -> {
            tvFlowerNum.setText("" + value);
            mLayoutFlowerVase.setValue(value);
            }, 0.0f, targetNum);
        ValueAnimator fadeIn2 = setupValueAnimator(600, (float value) -> tvFlowerNum.setAlpha(value), 0.3f, 1f);
        ValueAnimator fadeOut1 = setupValueAnimator(200, (float value) -> tvFlowerNum.setAlpha(value), 1f, 0f);
        ValueAnimator fadeIn3 = setupValueAnimator(600, (float value) -> tvFlowerNum.setTextSize(value), 24f, 31f);
        ValueAnimator fadeIn4 = setupValueAnimator(200, (float value) -> {
            mLayoutHealthValue.setAlpha(value);
            mLayoutHealthValue.setScaleX(value);
            mLayoutHealthValue.setScaleY(value);
        },0.3f, 1f);

        mLaunchAnim.play(fadeIn1).with(fadeIn2).with(fadeIn3);
        // after(900) starts this group 900 ms into the set, which is 300 ms after the first group
        // ends. Over 200 ms it fades the number out and scales and fades the health layout in, so
        // the whole run lasts about 1300 ms.
        mLaunchAnim.play(fadeOut1).with(fadeIn4).after(900);
        mLaunchAnim.setStartDelay(200);
        mLaunchAnim.start();
    }


    private void switchZhengqiModeAnim()
    {
        // The root stays unclickable until onAnimationEnd.
        mRootView.setClickable(false);


        // The action name carries the direction (open or close) and the phase (start or end).
        String action = isZhengqiMode ? "action_open_zhengqi_mode_start" : "action_close_zhengqi_mode_start";
        Intent intent = new Intent(action);
        PreceptsApplication.getInstance().sendBroadcast(intent);

        mSwitchModeAnim = new ValueAnimatorMultiple();
        mSwitchModeAnim.setDuration(200);
        // Closing plays the same tracks in reverse. Example: opening moves the vase from 0 to -85
        // dp, and closing moves it from -85 dp back to 0.
        mSwitchModeAnim.setReverse(!isZhengqiMode);
        mSwitchModeAnim.registerData(0f, -UIutil.dip2px(85.0f));//flower vase move horizontally
        mSwitchModeAnim.registerData(1f, 0f); // chijie info alpha
        mSwitchModeAnim.registerData(1f, 1.3f); //scale value
        mSwitchModeAnim.registerData(0f, -UIutil.dip2px(35.0f));//health value move horizontal
        mSwitchModeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mSwitchModeAnim.setUpdateListener(new ValueAnimatorMultiple.AnimUpdateListener()
        {
            @Override
            public void onAnimationUpdate(float[] updateValue)
            {
                // The indexes follow the order of the registerData calls. Track 0 drives both the
                // vase's X and the health layout's Y.
                mLayoutFlowerVase.setTranslationX(updateValue[0]);

                mLayoutChijieInfo.setAlpha(updateValue[1]);
                mLayoutChijieInfo.setScaleX(updateValue[1]);
                mLayoutChijieInfo.setScaleY(updateValue[1]);

                mLayoutHealthValue.setScaleX(updateValue[2]);
                mLayoutHealthValue.setScaleY(updateValue[2]);
                mLayoutHealthValue.setTranslationY(updateValue[0]);
                mLayoutHealthValue.setTranslationX(updateValue[3]);
            }

            @Override
            public void onAnimationEnd()
            {
                String action = isZhengqiMode ? "action_open_zhengqi_mode_end" : "action_close_zhengqi_mode_end";
                Intent intent = new Intent(action);
                PreceptsApplication.getInstance().sendBroadcast(intent);

                // Clickable again, so the next tap can switch back.
                mRootView.setClickable(true);
            }
        });
        mSwitchModeAnim.start();
    }


    /**
     * Receives one float for each animation frame from setupValueAnimator.
     */
    public interface ValueUpdateListener
    {
        void onValueUpdate(float newValue);
    }

    /**
     * Returns an animator that has not been started. Each frame's float is passed to the listener,
     * and the cast works because ofFloat animates Float values.
     */
    private ValueAnimator setupValueAnimator(long duration, ValueUpdateListener listener, float... values)
    {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(duration);
        animator.addUpdateListener((ValueAnimator valueAnimator) -> listener.onValueUpdate((float) valueAnimator.getAnimatedValue()));

        return animator;
    }

}
