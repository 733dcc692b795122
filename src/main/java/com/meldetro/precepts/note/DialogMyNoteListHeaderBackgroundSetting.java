package com.meldetro.precepts.note;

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

/**
 * Bottom menu of the note list header with one entry, setting the header background; the choice
 * itself is left to the caller.
 */
public class DialogMyNoteListHeaderBackgroundSetting extends BasicDialog {

    public interface CallBack {
        void onClickSetting();
    }

    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.layout_menu)
    ConstraintLayout menuView;
    @BindView(R.id.tv_setting)
    TextView tvSetting;

    private final CallBack callBack;
    private boolean isDismissing = false;

    public DialogMyNoteListHeaderBackgroundSetting(Context context, CallBack callBack) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_my_note_list_header_background_setting);
        ButterKnife.bind(this);

        this.callBack = callBack;
        setCancelable(true);

        setOnShowListener(dialog -> {
            if (isDismissing) {
                return;
            }
            menuView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            menuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
            rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
        });
        setOnKeyListener((dialog, keyCode, event) -> {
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

    /**
     * Consumes taps on the panel so they don't reach the root, which dismisses.
     */
    @OnClick(R.id.layout_menu)
    void clickMenuBg() {
    }

    @OnClick(R.id.tv_setting)
    void clickSetting() {
        dismiss();
        if (callBack != null) {
            callBack.onClickSetting();
        }
    }

    @Override
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;

        menuView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit));
        // The exit animations play before the window goes away.
        new Handler().postDelayed(() -> {
            super.dismiss();
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            isDismissing = false;
        }, 200);
    }
}
