/*
 * Shows a sign-in label with a day count, a value shown to two decimals, a flower view and a date.
 * The label is tinted by the value and dimmed when the credibility check fails. Data comes either
 * from CredibilityManager through showLocalSignInfo or from a given SignInInfo through updateInfo.
 * Both paths end in setSignInInfo, which fills the texts, sets the alpha and calls setZqValue for
 * the background. Visibility doubles as state: getSigninInfo returns data only while the label is
 * VISIBLE, and the delete button hides it.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServerTimeManager;
import com.meldetro.precepts.manager.ZhengqiValue.CredibilityManager;
import com.meldetro.precepts.manager.community.ForumCommons;
import com.meldetro.precepts.manager.community.SignInInfo;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.helper.CalendarHelper;

/**
 * 签到标签
 */
public class SignInLabelView extends RelativeLayout {

    private Context mContext;
    private View mRootView;
    private ImageView mBtnDelete;

    private TextView mTvDate;
    private TextView mTvDays;
    private TextView mTvValue;
    private ViewZqValueFlower mFlower;

    /**
     * Created empty in init and replaced by the object passed to updateInfo, so later
     * setSignInInfo and setZqValue calls write into that caller's object.
     */
    private SignInInfo mSignInInfo;

    public SignInLabelView(Context context) {
        this(context, null);
    }

    public SignInLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mSignInInfo = new SignInInfo();

        View.inflate(mContext, R.layout.layout_sign_in_label, this);
        mRootView = findViewById(R.id.rl_root);
        mFlower = (ViewZqValueFlower) findViewById(R.id.layout_vip_flower);
        mTvDate = (TextView) findViewById(R.id.tv_signin_date);
        mTvDays = (TextView) findViewById(R.id.tv_signin_days);
        mTvValue = (TextView) findViewById(R.id.tv_signin_value);
        mBtnDelete = (ImageView) findViewById(R.id.btn_delete);
        // Widens the delete icon's touch area within this view by 50, in whatever unit
        // UIutil.expandTouchRange uses.
        UIutil.expandTouchRange(mBtnDelete, this, 50);
        mBtnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting only hides the label; after that, getSigninInfo returns null.
                setVisibility(GONE);
            }
        });
    }

    private void setSignInDate(String text) {
        mTvDate.setText("打卡于" + text);
    }

    public boolean showLocalSignInfo(boolean showDeleteBtn) {
        // Hidden first, so every early return leaves the label gone. It becomes visible only at
        // the end of the success path, which is also the only path that returns true.
        this.setVisibility(GONE);

        if (!AppModeManager.getInstance().check2Login(mContext))
            return false;

        // When update() returns true, the label stays hidden and a retry toast is shown instead.
        if (CredibilityManager.getInstance().update()) {
            ToastHelper.showToast("打卡数据正在更新，请重试");
            return false;
        }

        CredibilityManager.CredibilityCalcInfo info = CredibilityManager.getInstance().getCredibilityInfo();
        if (info != null && info.checkValid()) {
            setSignInInfo(info.quit_zw_days, info.zq_value, info.credible_rate);
            ServerTimeManager.getInstance().isSync();
            // Server time is multiplied by 1000L, as a long, before formatting. The label
            // therefore shows the current server date rather than a stored sign-in time.
            setSignInDate(CalendarHelper.stampToDate_yyyyMMdd(ServerTimeManager.getInstance().getServerTime() * 1000L));
            if (showDeleteBtn) mBtnDelete.setVisibility(View.VISIBLE);
            // Checked after setSignInInfo, because that call has just stored the new credibility
            // that isReal reads.
            if (!isReal()) {
                ToastHelper.showToast("真实度不足，打卡标签半透明显示");
                showZsdExplainDlg();
            }
            this.setVisibility(VISIBLE);
            return true;
        } else {
            ToastHelper.showToast("数据未更新，请重试");
            return false;
        }
    }

    private void showZsdExplainDlg() {
        // The explanation dialog appears only while the preference reports a first showing.
        if (!CommonPreferences.getInstance().isFirstShowZsdExplainDlg())
            return;

        DialogOneButton dialog = new DialogOneButton(mContext);
        dialog.setMsg(
                "如果签到数据真实度不足，那么打卡标签将呈半透明展示。\n" +
                        "\n" +
                        "什么情况会导致真实度不足：\n" +
                        "如果曾经大量签到早期记录，将会降低数据的真实度。保持及时的签到会逐渐提升真实度。");
        dialog.show();
    }


    /**
     * True only when the label holds the same day, value and credibility as the current valid
     * CredibilityManager info. The floats are compared with ==, so any change in value or rate
     * counts as a mismatch.
     */
    public boolean checkData() {
        CredibilityManager.CredibilityCalcInfo info = CredibilityManager.getInstance().getCredibilityInfo();
        if (info != null && info.checkValid()
                && mSignInInfo != null
                && mSignInInfo.day == info.quit_zw_days
                && mSignInInfo.value == info.zq_value
                && mSignInInfo.credibility == info.credible_rate) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isReal() {
        if (mSignInInfo == null) return false;
        return ForumCommons.isCredibilityValid(mSignInInfo.credibility);
    }

    /**
     * Dimming uses the root view's alpha: 1 when ForumCommons accepts the credibility, 0.3
     * otherwise. This is the half-transparent label that the toast in showLocalSignInfo mentions.
     */
    private void setSignInInfo(int day, float zqValue, float credibility) {
        mSignInInfo.day = day;
        mSignInInfo.value = zqValue;
        mSignInInfo.credibility = credibility;
        mTvDays.setText(String.format("第%d天", day));
        mTvValue.setText(String.format("正气值：%.2f", zqValue));

        if (ForumCommons.isCredibilityValid(mSignInInfo.credibility)) {
            mRootView.setAlpha(1);
        } else {
            mRootView.setAlpha(0.3f);
        }
        setZqValue(day, zqValue);
    }

    /**
     * Also stores the value, so it can be called on its own to retint. The root background must be
     * a GradientDrawable for the cast to succeed. Its alpha is set to 60 out of 255, and day 0
     * gets a fixed color instead of the flower's water color for the value.
     */
    public void setZqValue(int day, float value) {
        mSignInInfo.value = value;
        mFlower.setValue(value);
        mFlower.stopBillowAnim();
        GradientDrawable background = (GradientDrawable) mRootView.getBackground();
        if (background != null) {
            background.setAlpha(60);
            if (day == 0) {
                background.setColor(0xFFBBBBBB);
            } else {
                background.setColor(mFlower.getWaterColor(value));
            }
        }
    }

    public void setVisible(boolean visible) {
        mFlower.stopBillowAnim();
        if (visible) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    public void updateInfo(SignInInfo signinInfo, String dateTime) {
        // 注意：要先 setSignInInfo 才能 setDate
        if (signinInfo == null) {
            // A null info hides the label, so getSigninInfo then returns null.
            setVisible(false);
            return;
        }
        setVisible(true);
        mSignInInfo = signinInfo;
        setSignInInfo(mSignInInfo.day, mSignInInfo.value, mSignInInfo.credibility);
        // Keeps the first ten characters; dateTime must be non-null and at least ten long, or the
        // call throws.
        setSignInDate(dateTime.substring(0, 10)); // 只保留日期
    }

    public SignInInfo getSigninInfo() {
        // Any state other than VISIBLE, including after the delete button or setVisible(false),
        // reports no info.
        if (getVisibility() != VISIBLE) {
            return null;
        }
        return mSignInInfo;
    }
}
