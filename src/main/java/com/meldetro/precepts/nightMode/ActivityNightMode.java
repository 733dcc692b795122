/*
 * Screen where the user chooses between following the system night setting and using the app's own
 * on/off choice, reading and writing both through NightModeHelper. onCreate sets up a transparent
 * status bar, inflates the layout, binds the views and then shows the stored state. The manual
 * night-mode group stays hidden while following is on. The two checkbox handlers write changes
 * back, and the manual handler does nothing while following is on.
 */
package com.meldetro.precepts.nightMode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.basic.BasicActivity;

public class ActivityNightMode extends BasicActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityNightMode.class);
        context.startActivity(intent);
    }

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.group_night_mode)
    Group groupNightMode;
    @BindView(R.id.check_follow)
    CheckBox checkFollow;
    @BindView(R.id.check_night_mode)
    CheckBox checkNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop up, the content is laid out under a transparent status bar with stable
        // insets; earlier versions only get a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            flag &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From Marshmallow up, a light status bar asks for dark icons, which keeps them
                // visible over light content behind the transparent bar.
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(flag);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_night_mode);
        // Binding must follow setContentView, because it looks up the views in the content that
        // was just set.
        ButterKnife.bind(this);

        // setChecked fires a bound change listener when it changes the box's state, so these calls
        // may run the handlers below and write the same stored values back.
        if (NightModeHelper.isFollowSystemNightMode()) {
            checkFollow.setChecked(true);
            groupNightMode.setVisibility(View.GONE);
        }
        else {
            checkFollow.setChecked(false);
            groupNightMode.setVisibility(View.VISIBLE);
            // The manual checkbox is synced only in this branch; while following is on it keeps
            // whatever state the layout gives it.
            checkNightMode.setChecked(NightModeHelper.isOpenNightMode());
        }
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnCheckedChanged(R.id.check_follow)
    void onFollowChanged(boolean checked) {
        // The group is hidden whenever following is turned on, which matches the state onCreate
        // shows for the stored flag.
        if (checked) {
            groupNightMode.setVisibility(View.GONE);
            NightModeHelper.followSystemNightMode();
        }
        else {
            groupNightMode.setVisibility(View.VISIBLE);
            NightModeHelper.unfollowSystemNightMode();
        }
    }

    @OnCheckedChanged(R.id.check_night_mode)
    void onNightModeChanged(boolean checked) {
        // While following is on, the manual box changes nothing stored; its stored value only
        // takes effect once following is turned off and unfollowSystemNightMode applies it.
        if (NightModeHelper.isFollowSystemNightMode()) {
            return;
        }
        if (checked) {
            NightModeHelper.openNightMode();
        }
        else {
            NightModeHelper.closeNightMode();
        }
    }
}
