// Stand-in for the SweetAlert dialog library (com.cazaea.sweetalert), written from the app's callers.
package com.cazaea.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain dialog: a spinner (progress type), a mark (success or error type), a title and a
 * confirm button that closes it (all types but progress).
 */
public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int PROGRESS_TYPE = 5;

    private final ProgressBar mProgressBar;
    private final TextView mMark;
    private final TextView mTitle;
    private final Button mConfirm;
    private final ProgressHelper mProgressHelper;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        mProgressBar = new ProgressBar(context);
        mMark = new TextView(context);
        mMark.setTextSize(32);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(0, pad / 2, 0, pad / 2);
        mConfirm = new Button(context);
        mConfirm.setText(android.R.string.ok);
        // This stub's confirm button only closes the dialog, at once and with no animation.
        mConfirm.setOnClickListener(v -> dismiss());
        root.addView(mProgressBar);
        root.addView(mMark);
        root.addView(mTitle);
        root.addView(mConfirm);
        setContentView(root);
        mProgressHelper = new ProgressHelper(mProgressBar);
        changeAlertType(alertType);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitle.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    public void changeAlertType(int alertType) {
        mProgressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        mMark.setVisibility(alertType == SUCCESS_TYPE || alertType == ERROR_TYPE ? View.VISIBLE : View.GONE);
        mMark.setText(alertType == SUCCESS_TYPE ? "\u2714" : "\u2716");
        mConfirm.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    /**
     * This stub closes the dialog at once, unlike the SweetAlert library, which plays an exit
     * animation before dismissing.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    /** Colours the spinner. */
    public static class ProgressHelper {
        private final ProgressBar mBar;

        ProgressHelper(ProgressBar bar) {
            mBar = bar;
        }

        public void setBarColor(int color) {
            mBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }
}
