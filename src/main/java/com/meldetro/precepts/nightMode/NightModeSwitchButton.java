/*
 * Compound view holding one image button that switches night mode through NightModeHelper. The
 * constructor inflates its layout into itself and binds the button. A click while following is on
 * stops following and applies the stored app choice. A click with following off flips the app
 * flag.
 */
package com.meldetro.precepts.nightMode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;

public class NightModeSwitchButton extends ConstraintLayout {

    @BindView(R.id.btn_switch)
    ImageButton btnSwitch;

    public NightModeSwitchButton(Context context) {
        this(context, null);
    }

    public NightModeSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NightModeSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating has to come first, because binding looks up btn_switch among the children this
        // call adds.
        inflate(context, R.layout.layout_night_mode_switch_button, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_switch)
    void clickSwitch() {
        if (NightModeHelper.isFollowSystemNightMode()) {
            NightModeHelper.unfollowSystemNightMode();
            // This click does not flip the mode; it only applies the stored app choice, so the
            // screen may look unchanged apart from the toast.
            ToastHelper.showToast("已取消跟随系统");
        }
        else {
            if (NightModeHelper.isOpenNightMode()) {
                NightModeHelper.closeNightMode();
            }
            else {
                NightModeHelper.openNightMode();
            }
        }
    }
}
