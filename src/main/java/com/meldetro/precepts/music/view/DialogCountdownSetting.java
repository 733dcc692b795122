/*
 * Lets the user pick a sleep-timer length from preset items, a close item or a custom number of
 * minutes, and passes the choice to the injected ICountdownTimer. The constructor binds the views
 * and selects the item that matches the timer's current state. Once the dialog is shown, a
 * java.util.Timer ticks each second and reposts updateTimerItem to the UI thread, so the selected
 * item and its remaining time stay current. Every choice ends in onClickTimer, which closes
 * through the animated dismiss, and that close is also where the ticking timer stops. The
 * mbDismissing flag links show and dismiss so that neither runs twice during the 200 ms exit
 * animation.
 */
package com.meldetro.precepts.music.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.whiteNoise.ICountdownTimer;

import java.util.Timer;
import java.util.TimerTask;

public class DialogCountdownSetting extends BasicDialog {
    /**
     * mRootView is the full-window backdrop, and a click on it dismisses the dialog; mMenuView is
     * the panel inside it that takes its own clicks.
     */
    @BindView(R.id.root)
    View mRootView;
    @BindView(R.id.menu_root)
    View mMenuView;

    /**
     * updateTimerItem clears all six items and then selects one of them, so after each refresh one
     * item is highlighted.
     */
    @BindView(R.id.timer_close)
    MusicTimingItem mTimerClose;
    @BindView(R.id.timer_15)
    MusicTimingItem mTimer15;
    @BindView(R.id.timer_30)
    MusicTimingItem mTimer30;
    @BindView(R.id.timer_60)
    MusicTimingItem mTimer60;
    @BindView(R.id.timer_120)
    MusicTimingItem mTimer120;
    @BindView(R.id.timer_custom)
    MusicTimingItem mTimerCustom;
    @BindView(R.id.rl_custom)
    RelativeLayout mLayoutCustom;
    @BindView(R.id.edit_custom)
    EditText mEditCustom;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    private Context mContext;
    /**
     * The ticking timer is non-null only between startTimer and cancelTimer; it runs on its own
     * thread, so its task must not touch views directly.
     */
    private Timer mTimer;
    /**
     * Stays true from the start of dismiss until the delayed close finishes, so repeated dismiss
     * calls and a show that arrives in that window are ignored.
     */
    private boolean mbDismissing = false;
    private ICountdownTimer mCountDownTimer;

    public DialogCountdownSetting(Context context, ICountdownTimer timer) {
        super(context, R.style.dialog_music_playlist);
        mContext = context;
        setContentView(R.layout.dlg_countdown_setting);
        ButterKnife.bind(this);
        mCountDownTimer = timer;
        initUI();
    }

    private void initUI() {
        setCancelable(true);
        // The tick starts here rather than in the constructor, so the refresh runs only while the
        // dialog is on screen.
        setOnShowListener((DialogInterface dialog) -> {
            if (mbDismissing) {
                return;
            }
            startTimer();
            mMenuView.setVisibility(View.VISIBLE);
            mMenuView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
            mRootView.setVisibility(View.VISIBLE);
            mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter));
        });
        // Back is routed to the animated dismiss and reported as handled, so the exit animation
        // plays instead of an immediate close.
        setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });

        updateTimerItem();
    }

    private void startTimer() {
        // Cancelling first means a repeated show never leaves an earlier timer running alongside
        // the new one.
        cancelTimer();
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // run() executes on the Timer thread, and posting to mRootView moves the refresh
                // to the UI thread. The first run has no delay, and later runs come every 1000 ms.
                mRootView.post(() -> updateTimerItem());
            }
        };
        mTimer.schedule(task, 0, 1000);
    }

    private void cancelTimer() {
        if (mTimer == null) {
            return;
        }
        mTimer.cancel();
        mTimer = null;
    }

    /**
     * The selection comes from the countdown state, not from what was clicked. No remaining time
     * selects the close item, and a delay equal to a preset item's millis selects that preset. Any
     * other delay falls through to the custom item.
     */
    private void updateTimerItem() {
        clearTimerSelected();

        long timerState = mCountDownTimer.getDelayMillis();
        long remaining = mCountDownTimer.getRemainingMillis();
        String remainingTime = mCountDownTimer.getRemainingTime();
        if (remaining <= 0) {
            mTimerClose.setSelected(true);
        } else if (timerState == mTimer15.getTimeMillis()) {
            mTimer15.setSelected(true);
            mTimer15.setRemainingTime(remainingTime);
        } else if (timerState == mTimer30.getTimeMillis()) {
            mTimer30.setSelected(true);
            mTimer30.setRemainingTime(remainingTime);
        } else if (timerState == mTimer60.getTimeMillis()) {
            mTimer60.setSelected(true);
            mTimer60.setRemainingTime(remainingTime);
        } else if (timerState == mTimer120.getTimeMillis()) {
            mTimer120.setSelected(true);
            mTimer120.setRemainingTime(remainingTime);
        } else {
            mTimerCustom.setSelected(true);
            mTimerCustom.setRemainingTime(remainingTime);
        }
    }

    @OnClick(R.id.menu_root)
    void clickMenu() {
        // avoid click event entering the root event.
    }

    @OnClick(R.id.root)
    void clickOut() {
        dismiss();
    }

    /**
     * Checks the typed minutes before anything changes. Empty text (-1), zero, and more than 1440
     * each show a toast and leave the dialog open, so only 1 to 1440 reaches the timer.
     */
    @OnClick(R.id.btn_confirm)
    void clickCustomConfirm() {
        int min = getCustomTime();
        if (min < 0) {
            ToastHelper.showToast("请输入关闭时间");
            return;
        }
        if (min == 0) {
            ToastHelper.showToast("自定义时间不能为0");
            return;
        }
        if (min > 1440) { // 24 * 60 = 1440 minutes.
            ToastHelper.showToast("自定义时间不能超过24小时");
            return;
        }
        // The keyboard is hidden and the custom row removed here, so the later hideKeyBoard in
        // onClickTimer finds the row gone and does nothing.
        hideInputMethod(mEditCustom);
        mLayoutCustom.setVisibility(View.GONE);

        mTimerCustom.setTime(min);
        // Minutes become milliseconds minus one; for example, 45 gives 45 × 60 × 1000 − 1 =
        // 2,699,999. Because min is at most 1440, the int product peaks at 86,399,999 and cannot
        // overflow.
        mCountDownTimer.enable(min * 60 * 1000 - 1);
        updateTimerItem();

        onClickTimer(min);
    }

    @OnClick(R.id.timer_close)
    void clickCloseTimer() {
        // The hand-set selection is redone right away by updateTimerItem from the cancelled timer,
        // which reports no remaining time and so selects the close item.
        clearTimerSelected();
        mTimerClose.setSelected(true);
        mCountDownTimer.cancel();
        updateTimerItem();

        onClickTimer(0);
    }

    @OnClick(R.id.timer_custom)
    void clickCustomTimer() {
        mLayoutCustom.setVisibility(View.VISIBLE);
        showInputMethod(mEditCustom);
    }

    @OnClick(R.id.timer_15)
    void clickTimer15() {
        // Same sequence as the other presets: the timer is enabled with the item's own millis, so
        // the refresh that follows matches this item and shows its remaining time.
        clearTimerSelected();
        mTimer15.setSelected(true);
        mCountDownTimer.enable(mTimer15.getTimeMillis());
        updateTimerItem();

        onClickTimer(15);
    }

    @OnClick(R.id.timer_30)
    void clickTimer30() {
        clearTimerSelected();
        mTimer30.setSelected(true);
        mCountDownTimer.enable(mTimer30.getTimeMillis());
        updateTimerItem();

        onClickTimer(30);
    }

    @OnClick(R.id.timer_60)
    void clickTimer60() {
        clearTimerSelected();
        mTimer60.setSelected(true);
        mCountDownTimer.enable(mTimer60.getTimeMillis());
        updateTimerItem();

        onClickTimer(60);
    }

    @OnClick(R.id.timer_120)
    void clickTimer120() {
        clearTimerSelected();
        mTimer120.setSelected(true);
        mCountDownTimer.enable(mTimer120.getTimeMillis());
        updateTimerItem();

        onClickTimer(120);
    }

    /**
     * Returns -1 for empty text and 0 when the edit field is missing; otherwise it returns the
     * parsed number, with 0 passed as the fallback. A result of 0 therefore covers an entered
     * zero, a missing field and text that cannot be read.
     */
    private int getCustomTime() {
        if (mEditCustom == null) {
            return 0;
        }
        String s =mEditCustom.getText().toString();
        if (TextUtils.isEmpty(s)) {
            return -1;
        }
        return Commons.parseInt(s, 0);
    }

    private void clearTimerSelected() {
        mTimerClose.setSelected(false);
        mTimer15.setSelected(false);
        mTimer30.setSelected(false);
        mTimer60.setSelected(false);
        mTimer120.setSelected(false);
        mTimerCustom.setSelected(false);
    }

    /**
     * Shared ending for every choice: min 0 shows the timer-off toast, and any other value shows a
     * toast that includes the minutes.
     */
    private void onClickTimer(int min) {
        hideKeyBoard();
        mLayoutCustom.setVisibility(View.GONE);
        dismiss();

        if (min == 0) {
            ToastHelper.showToast("已关闭定时功能");
        } else {
            ToastHelper.showToast("设置成功，将于"
                    + min + "分钟后停止播放");
        }
    }

    /**
     * The keyboard is only opened together with the custom row, so a hidden row means there is no
     * keyboard to close.
     */
    private void hideKeyBoard() {
        if (mLayoutCustom.getVisibility() == View.VISIBLE) {
            hideInputMethod(mEditCustom);
        }
    }

    private void showInputMethod(View view) {
        view.setFocusable(true);
        view.requestFocus();
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        } catch (Exception e) {

        }
    }

    private void hideInputMethod(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        if (mbDismissing) {
            return;
        }
        mbDismissing = true;
        hideKeyBoard();

        mMenuView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out));
        mRootView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit));

        new Handler().postDelayed(() -> {
            cancelTimer();
            super.dismiss();
            mLayoutCustom.setVisibility(View.GONE);
            mMenuView.setVisibility(View.GONE);
            mRootView.setVisibility(View.GONE);
            mbDismissing = false;
        }, 200);
    }
}
