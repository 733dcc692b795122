/*
 * Extends the two-button dialog so the OK button starts grey, unclickable and labelled with a
 * seconds countdown, and becomes usable when the count runs out. show() starts a java.util.Timer
 * that fires every second. Each tick posts a decrement to the button's UI thread, and
 * updateCountDownBtn redraws the label. At zero it restores the label, the theme color and
 * clickability, and cancels the timer. dismiss() also cancels the timer, so no ticks run after the
 * dialog closes.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;

import java.util.Timer;
import java.util.TimerTask;

public class DialogTwoButtonWithCountdown extends DialogTwoButton {

    private Timer mTimer;
    /**
     * With the default of 6, the button first shows 5 and is enabled after about five seconds (see
     * setOkBtnCountDown).
     */
    private int mOkBtnCountDown = 6;
    private String mOkBtnText = null;

    public DialogTwoButtonWithCountdown(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        if(mOkBtnCountDown > 0){
            startTimer();
        }
    }

    /**
     * 必须在show()之前调用
     * @param second
     */
    public void setOkBtnCountDown(int second){
        // One is added because the first tick fires at once and decrements before it draws. With 5
        // the stored value is 6, the ticks show 5,4,3,2,1, and the sixth tick reaches 0 and
        // enables OK. Zero or a negative value is stored unchanged, so show() starts no timer.
        mOkBtnCountDown = second > 0 ? second + 1 : second;
    }

    private void startTimer(){
        // Stops any earlier timer, so calling show() again does not leave two timers decrementing
        // the same counter.
        cancelTimer();

        mTimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the decrement and the view
                // changes are posted to the button's UI thread; the counter is only written there.
                mBtnOK.post(()->{
                    updateCountDownBtn(--mOkBtnCountDown);
                });
            }
        };
        mTimer.schedule(tt, 0, 1000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        cancelTimer();
    }

    private void cancelTimer(){
        if(mTimer == null) return;
        mTimer.cancel();
        mTimer = null;
    }

    private void updateCountDownBtn(int count){
        mOkBtnCountDown = count;
        // The plain label is captured on the first tick, before any "(n)" suffix is added. The OK
        // text must therefore be set before show(), and later ticks reuse the cached label instead
        // of stacking suffixes.
        if(TextUtils.isEmpty(mOkBtnText)){
            mOkBtnText = mBtnOK.getText().toString();
        }
        if(mOkBtnCountDown > 0){
            String txt = mOkBtnText + "(" + mOkBtnCountDown + ")";
            mBtnOK.setText(txt);
            mBtnOK.setTextColor(Commons.getColor(R.color.text_gray_color));
            mBtnOK.setClickable(false);
        }else {
            mBtnOK.setText(mOkBtnText);
            mBtnOK.setTextColor(Commons.getColor(R.color.color_text_color_theme));
            mBtnOK.setClickable(true);

            cancelTimer();
        }
    }

}
