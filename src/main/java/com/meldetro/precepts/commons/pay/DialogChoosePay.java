/*
 * A dialog lets the user pick Alipay or WeChat; either choice calls the matching CallBack method
 * and then closes the dialog. Showing and closing are animated: onShow slides the menu in, and
 * dismiss plays exit animations for 200 ms before the real dismissal. mbDismissing stops
 * overlapping dismissals and skips the enter animation while an exit is running.
 */
package com.meldetro.precepts.commons.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.dialog.BasicDialog;

public class DialogChoosePay extends BasicDialog implements View.OnClickListener {

    public static final String PAY_METHOD_ZFB = "alipay";
    public static final String PAY_METHOD_WX = "wechat";

    private Activity mActivity;

    private View mRootView = null;
    private View mMenuView = null;

    private TextView mTvTitle = null;
    private View mTitleSplit = null;

    /**
     * Set from the start of dismiss until the delayed real dismissal runs; while it is true,
     * dismiss and onShow return at once.
     */
    private boolean mbDismissing = false;

    private CallBack mCB;

    public DialogChoosePay(Activity activity, CallBack cb) {
        super(activity, R.style.dialog_fullscreen_trans);
        this.mCB = cb;
        this.mActivity = activity;
        initUI();
    }

    private void initUI() {
        setContentView(R.layout.dlg_choose_pay);

        mRootView = findViewById(R.id.root);
        mMenuView = findViewById(R.id.layout_menu);

        // Both rows share onClick, which dispatches on the view id.
        findViewById(R.id.tv_alipay).setOnClickListener(this);
        findViewById(R.id.tv_wx_pay).setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTitleSplit = findViewById(R.id.split_title);

        setCancelable(true);
        // A tap on the root view closes the dialog through the animated dismiss.
        mRootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            // 设置一些动画效果
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // If a dismissal is still running, the enter animation is skipped.
                if (mbDismissing) return;
                mMenuView.setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.VISIBLE);
                mMenuView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in));
                mRootView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_enter));
            }
        });

        // 返回键时带动画关闭
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Called for both key down and key up, so dismiss runs twice; the second call
                // returns early because mbDismissing is already set.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void setTitle(String title) {
        // A null or empty title leaves the title and divider visibility unchanged.
        if (TextUtils.isEmpty(title)) return;
        mTvTitle.setVisibility(View.VISIBLE);
        mTitleSplit.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }

    @Override
    public void dismiss() {
        if (mbDismissing) return;
        mbDismissing = true;
        //隐藏dialog，带有动画
        mMenuView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out));
        mRootView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.dialog_exit));
        // The Handler binds to the calling thread's looper, so dismiss must be called on a looper
        // thread such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The views are hidden and the flag cleared only after the real dismissal, so a
                // later show starts from a known state.
                DialogChoosePay.super.dismiss();
                mMenuView.setVisibility(View.GONE);
                mRootView.setVisibility(View.GONE);
                mbDismissing = false;
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {

        // The callback runs before the dialog closes and mCB must not be null; an unknown id only
        // dismisses.
        switch (v.getId()) {
            case R.id.tv_alipay:
                mCB.onChoosAliPay();
                break;
            case R.id.tv_wx_pay:
                mCB.onChoosWxPay();
                break;
        }

        dismiss();     // 关闭dialog
    }


    public interface CallBack {
        void onChoosAliPay();

        void onChoosWxPay();
    }
}
