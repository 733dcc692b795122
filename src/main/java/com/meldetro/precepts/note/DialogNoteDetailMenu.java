/*
 * Shows a full-screen bottom menu for one note, with text reading settings, edit and delete, and
 * animates it in and out. The show listener plays the enter animations. The outside tap, back key,
 * edit and confirmed delete paths all close through the overridden dismiss, which plays exit
 * animations and closes the window 200 ms later. The isDismissing flag turns repeat dismiss calls
 * into no-ops and skips the enter animation while a close is still pending. Delete asks for
 * confirmation, sends a request, and on success broadcasts the deleted id and refreshes
 * RecordNoteManager's notes.
 */
package com.meldetro.precepts.note;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.ThemeReadSettingInfo;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.recorddata.RecordNoteManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

public class DialogNoteDetailMenu extends BasicDialog {

    public DialogNoteDetailMenu(Context context, NoteInfo note) {
        super(context, R.style.dialog_fullscreen_trans);
        // setContentView must come before ButterKnife.bind, which looks up the bound views in this
        // window.
        setContentView(R.layout.dlg_note_detail_menu);
        ButterKnife.bind(this);

        this.note = note;
        setCancelable(true);

        setOnShowListener(dialog -> {
            // If a show arrives while the delayed close from dismiss is still pending, the enter
            // animation is skipped.
            if (isDismissing) {
                return;
            }

            menuView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            menuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
            rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
        });

        setOnKeyListener((dialog, keyCode, event) -> {
            // The listener runs for both key down and key up; the second dismiss call is ignored
            // by the isDismissing guard. Returning true consumes the back key.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });

        // TextUtils.isEmpty also treats a null title as empty, so a null title hides the title
        // row.
        if (!TextUtils.isEmpty(note.title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(note.title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    private boolean isDismissing = false;

    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.layout_menu)
    ConstraintLayout menuView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.text_setting)
    TextReadSettingControl textSetting;
    @BindView(R.id.btn_edit)
    TextView tvEdit;
    @BindView(R.id.btn_delete)
    TextView tvDelete;

    private final NoteInfo note;

    /**
     * Returns this so these setup calls can be chained after construction.
     */
    public DialogNoteDetailMenu setTextSettingCallBack(TextReadSettingControl.CallBack callBack) {
        textSetting.setCallBack(callBack);
        return this;
    }

    public DialogNoteDetailMenu updateTextSetting(ThemeReadSettingInfo info) {
        textSetting.update(info);
        return this;
    }

    @OnClick(R.id.root)
    void clickRootView() {
        dismiss();
    }

    /**
     * A click listener makes the menu panel consume taps. Taps inside it therefore never reach the
     * root view, whose click dismisses the dialog.
     */
    @OnClick(R.id.layout_menu)
    void clickMenuBg() {

    }

    @OnClick(R.id.btn_edit)
    void clickEdit() {
        ActivityEditNote.edit(getContext(), note);
        dismiss();
    }

    @OnClick(R.id.btn_delete)
    void clickDelete() {
        DialogTwoButton dialog = new DialogTwoButton(getContext());
        dialog.setMsg("确认删除？");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("确定");
        dialog.setOkListener(v -> {
            // The dialog is dismissed right after the request is queued, without waiting for the
            // result; on a failed result nothing more is done.
            Http.url("https://api.example/note/note/del").add("id", note.id).enqueue(result -> {
                if (result.isSuccess()) {
                    // Receivers of this action get the deleted note's id under the note_id extra.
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
        // Handler() binds to the calling thread's looper, so dismiss must be called on a looper
        // thread such as the main thread. The actual window close is deferred 200 ms after the
        // exit animations start.
        new Handler().postDelayed(() -> {
            super.dismiss();
            // Both views end hidden, so the next show starts from hidden before the show listener
            // makes them visible. Clearing isDismissing lets a later dismiss run again.
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            isDismissing = false;
        }, 200);
    }
}
