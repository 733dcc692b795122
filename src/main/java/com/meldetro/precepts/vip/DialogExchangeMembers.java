/*
 * A full-screen dialog that shows two numbers taken from Config.from and Config.to, plus an
 * exchange button. Showing the dialog plays enter animations on the backdrop and the bottom menu.
 * Every way of closing it goes through the overridden dismiss: a backdrop tap, the back key, the
 * exchange button, or a direct call. That dismiss plays exit animations and closes the window only
 * 200 ms later. The isDismissing flag spans that delay, so repeated dismiss calls are ignored and
 * a show that lands mid-exit skips its entry animation.
 */
package com.meldetro.precepts.vip;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.dialog.BasicDialog;

public class DialogExchangeMembers extends BasicDialog {

    public static class Config {
        public int from;
        public int to;
    }

    @BindView(R.id.root) ConstraintLayout rootView;
    @BindView(R.id.layout_menu) ConstraintLayout menuView;
    @BindView(R.id.tv_remaining_number) TextView tvRemainingNumber;
    @BindView(R.id.tv_exchange_number) TextView tvExchangeNumber;
    @BindView(R.id.tv_exchange) TextView tvExchange;

    private boolean isDismissing = false;
    private Config config;
    private View.OnClickListener onClickExchangeListener;

    public DialogExchangeMembers(Context context, Config config, View.OnClickListener onClickExchangeListener) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_exchange_members);
        ButterKnife.bind(this);

        this.config = config;
        this.onClickExchangeListener = onClickExchangeListener;

        // Concatenating with an empty string turns the int into text; for example, from = 3 shows
        // "3".
        tvRemainingNumber.setText("" + config.from);
        tvExchangeNumber.setText("" + config.to);

        setCancelable(true);
        setOnShowListener(dialog -> {
            // If the dialog is shown again while a previous exit is still pending, the views are
            // left untouched.
            if (isDismissing) return;
            // Views are made visible here because the delayed dismiss hides them; a dialog shown a
            // second time would otherwise be blank.
            menuView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            menuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
            rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
        });
        setOnKeyListener((dialog, keyCode, event) -> {
            // The back key is consumed here so it takes the animated dismiss path instead of an
            // immediate close.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });
    }

    @OnClick(R.id.root)
    void clickRootView() {
        dismiss();
    }

    // 拦截菜单区域的点击，避免触发根布局的关闭
    @OnClick(R.id.layout_menu)
    void clickMenuBg() {
    }

    @OnClick(R.id.tv_exchange)
    void clickExchange() {
        // The listener runs before the dialog starts closing, and it receives the exchange button
        // as its view.
        if (onClickExchangeListener != null) {
            onClickExchangeListener.onClick(tvExchange);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        menuView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit));
        // The window closes only after 200 ms, so the exit animations run first. The views are
        // hidden and the flag reset only at that point.
        new Handler().postDelayed(() -> {
            // super.dismiss performs the real close; calling dismiss here instead would return
            // early because isDismissing is still true.
            super.dismiss();
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            isDismissing = false;
        }, 200);
    }
}
