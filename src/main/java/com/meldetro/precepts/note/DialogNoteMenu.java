/*
 * Shows a full-screen bottom action sheet for one note with delete and cancel, animating in on
 * show and out on dismiss. The constructor hides the edit entry, and the edit handler only closes
 * the sheet. Every close path runs through the overridden dismiss. Its isDismissing flag turns
 * repeat calls into no-ops until the window closes 200 ms later, and stops the show listener from
 * replaying the enter animation in that time. A confirmed delete sends a request for the note's id
 * and, on success, broadcasts the id and refreshes RecordNoteManager's notes.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.recorddata.RecordNoteManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

public class DialogNoteMenu extends BasicDialog {

    public DialogNoteMenu(Context context, NoteInfo note) {
        super(context, R.style.dialog_fullscreen_trans);
        // setContentView must come before ButterKnife.bind, which finds the bound views in this
        // window.
        setContentView(R.layout.dlg_note_menu);
        ButterKnife.bind(this);

        this.note = note;
        setCancelable(true);

        setOnShowListener(dialog -> {
            // A show that arrives while the delayed close is still pending skips the enter
            // animation.
            if (isDismissing) {
                return;
            }

            menuView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            menuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
            rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
        });

        setOnKeyListener((dialog, keyCode, event) -> {
            // Runs for both key down and key up; the isDismissing guard makes the second dismiss
            // call a no-op.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });

        // The edit entry starts hidden, so clickEdit is reached only if tvEdit is made visible
        // again.
        tvEdit.setVisibility(View.GONE);
    }

    private boolean isDismissing = false;

    @BindView(R.id.root)
    ConstraintLayout rootView;
    /**
     * Here the panel is a LinearLayout; the binding casts layout_menu to this type, so the layout
     * must use it.
     */
    @BindView(R.id.layout_menu)
    LinearLayout menuView;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private final NoteInfo note;

    @OnClick(R.id.root)
    void clickRootView() {
        dismiss();
    }

    /**
     * With a click listener the panel consumes taps, so taps inside it do not reach the root,
     * whose click dismisses.
     */
    @OnClick(R.id.layout_menu)
    void clickMenuBg() {

    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.tv_edit)
    void clickEdit() {
        dismiss();
    }

    @OnClick(R.id.tv_delete)
    void clickDelete() {
        DialogTwoButton dialog = new DialogTwoButton(getContext());
        dialog.setMsg("确认删除？");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("确定");
        dialog.setOkListener(v -> {
            // The sheet is dismissed as soon as the request is queued; the success branch runs
            // later, and a failed result does nothing.
            Http.url("https://api.example/note/note/del").add("id", note.id).enqueue(result -> {
                if (result.isSuccess()) {
                    Intent i = new Intent("com.meldetro.precepts.action_note_delete");
                    i.putExtra("note_id", note.id);
                    PreceptsApplication.getInstance().sendBroadcast(i);

                    RecordNoteManager.getInstance().refreshNotes(note);
                }
            });
            dismiss();
        });
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;

        menuView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit));
        // Handler() uses the calling thread's looper, so dismiss must run on a looper thread. The
        // window close waits 200 ms after the exit animations start.
        new Handler().postDelayed(() -> {
            super.dismiss();
            // Both views end hidden so the next show starts from hidden, and clearing isDismissing
            // allows another dismiss.
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            isDismissing = false;
        }, 200);
    }
}
