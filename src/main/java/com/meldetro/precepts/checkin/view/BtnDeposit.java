/*
 * A text button whose visibility and label follow one of four deposit states. Callers pass a
 * DepositBtnStatus value to setDepositBtnStatus, which stores it and hides the view for the hide
 * state. For the other three states it shows the view and loads the matching string through
 * ServCfg. getDepositBtnStatus returns the last stored state, so click handlers elsewhere can
 * branch on what the button currently offers.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatTextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.ServCfg;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BtnDeposit extends AppCompatTextView {
    public static final int DEPOSIT_BTN_HIDE = 1;
    public static final int DEPOSIT_BTN_ADD = 2;
    public static final int DEPOSIT_BTN_APPLY_REFUND = 3;
    public static final int DEPOSIT_BTN_VIEW_BILL = 4;

    /**
     * Because retention is SOURCE, this only lets lint flag an int outside the four constants at
     * call sites; at run time any int is accepted.
     */
    @IntDef({DEPOSIT_BTN_HIDE, DEPOSIT_BTN_ADD, DEPOSIT_BTN_APPLY_REFUND, DEPOSIT_BTN_VIEW_BILL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DepositBtnStatus {
    }

    public BtnDeposit(Context context) {
        super(context);
    }

    public BtnDeposit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BtnDeposit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden to match the initial hide state held in mDepositBtnStatus; the two shorter
        // constructors do not chain here.
        setVisibility(View.GONE);
    }

    private int mDepositBtnStatus = DEPOSIT_BTN_HIDE;

    public void setDepositBtnStatus(@DepositBtnStatus int status) {
        mDepositBtnStatus = status;
        // Only the hide value maps to GONE, so any other int, even one outside the four constants,
        // makes the button visible.
        setVisibility(mDepositBtnStatus == DEPOSIT_BTN_HIDE ? View.GONE : View.VISIBLE);

        switch (mDepositBtnStatus) {
            case DEPOSIT_BTN_ADD:
                setText(ServCfg.getString(R.string.goal_deposit_add));
                break;
            case DEPOSIT_BTN_APPLY_REFUND:
                setText(ServCfg.getString(R.string.goal_deposit_apply_refund));
                break;
            case DEPOSIT_BTN_VIEW_BILL:
                setText(ServCfg.getString(R.string.goal_deposit_view_bill));
                break;
            // Hide and any unlisted int leave the previous text untouched; for hide that text is
            // not seen because the view is gone.
            default:
                break;
        }
    }

    public int getDepositBtnStatus() {
        return mDepositBtnStatus;
    }
}
