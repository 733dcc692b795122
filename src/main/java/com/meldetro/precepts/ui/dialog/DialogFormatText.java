/*
 * Shows a bottom menu of text-formatting actions over a backdrop and forwards each tap to the
 * CallBack passed in. ButterKnife binds the views and click handlers in the constructor, so
 * rootView and menuView are set before the show listener animates them in. Dismissal is animated:
 * dismiss starts the exit animations and calls the real dismiss only after a 200 ms delay. During
 * that delay the isDismissing flag blocks repeated dismiss calls and stops the show listener from
 * running. The recommend action calls insert-indentation and then keep-blank-line.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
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

public class DialogFormatText extends BasicDialog {

    public DialogFormatText(Context context, CallBack callBack) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_format_text);
        ButterKnife.bind(this);
        this.callBack = callBack;
        setCancelable(true);

        // The views are made visible on each show because the delayed dismissal leaves them GONE.
        setOnShowListener((DialogInterface dialog) -> {
            if (isDismissing) return;
            menuView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            menuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
            rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
        });
        // Back is routed to the animated dismiss instead of the default immediate close; returning
        // true consumes the key.
        setOnKeyListener((DialogInterface dialogInterface, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });
    }

    private final CallBack callBack;
    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.layout_menu)
    ConstraintLayout menuView;
    @BindView(R.id.tv_insert_indentation)
    TextView tvInsertIndentation;
    @BindView(R.id.tv_remove_indentation)
    TextView tvRemoveIndentation;
    @BindView(R.id.tv_keep_blank_line)
    TextView tvKeepBlankLine;
    @BindView(R.id.tv_remove_blank_line)
    TextView tvRemoveBlankLine;

    /**
     * A tap on the backdrop closes the dialog.
     */
    @OnClick(R.id.root)
    void clickRootView() {
        dismiss();
    }

    /**
     * Having a click listener makes the menu consume its own taps instead of passing them to views
     * beneath it, such as the backdrop.
     */
    @OnClick(R.id.layout_menu)
    void clickMenuBg() {}

    @OnClick(R.id.tv_insert_indentation)
    void clickInsertIndentation() {
        callBack.formatTextInsertIndentation();
    }

    @OnClick(R.id.tv_remove_indentation)
    void clickRemoveIndentation() {
        callBack.formatTextRemoveIndentation();
    }

    @OnClick(R.id.tv_keep_blank_line)
    void clickKeepBlankLine() {
        callBack.formatTextKeepBlankLine();
    }

    @OnClick(R.id.tv_remove_blank_line)
    void clickRemoveBlankLine() {
        callBack.formatTextRemoveBlankLine();
    }

    @OnClick(R.id.tv_recommend)
    void clickRecommend() {
        callBack.formatTextInsertIndentation();
        callBack.formatTextKeepBlankLine();
    }

    /**
     * Stays true from the start of the exit animation until the delayed close has run.
     */
    private boolean isDismissing = false;

    @Override
    public void dismiss() {
        if (isDismissing) return;
        isDismissing = true;
        menuView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit));
        // The 200 ms delay gives the exit animations time to play before the window is removed;
        // the views are hidden afterwards so the next show starts from GONE.
        new Handler().postDelayed(()-> {
            super.dismiss();
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            isDismissing = false;
        }, 200);
    }

    public interface CallBack {
        void formatTextInsertIndentation();
        void formatTextRemoveIndentation();
        void formatTextKeepBlankLine();
        void formatTextRemoveBlankLine();
    }
}
