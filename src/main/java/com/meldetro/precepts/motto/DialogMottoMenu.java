/*
 * Shows a full-screen action menu for one motto, offering copy, favorite toggle, report, edit and
 * delete. The constructor loads the layout, binds the views, and decides which actions are visible
 * from the motto's ownership and whether the current user is an admin or volunteer. Each click
 * handler starts its work (clipboard, network request, activity or a follow-up dialog) and then
 * calls dismiss. The isDismissing flag is shared by the show listener, the back-key listener and
 * the overridden dismiss. It makes the exit animation play once and delays the real dismissal by
 * 200 ms.
 */
package com.meldetro.precepts.motto;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.im.ReportUserActivity;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.motto.edit.ActivityEditMotto;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.dialog.DialogAddDeleteVoting;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

public class DialogMottoMenu extends BasicDialog {
    @BindView(R.id.layout_menu)
    ConstraintLayout menuView;
    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_favorite)
    TextView tvFavorite;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    private final MottoInfo motto;
    /**
     * True while the exit animation runs. It blocks repeated dismiss calls and stops the show
     * listener from replaying the enter animation during a dismissal.
     */
    private boolean isDismissing = false;

    public DialogMottoMenu(Context context, MottoInfo motto) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dialog_motto_menu);
        // Binding has to follow setContentView because it looks the views up in the window
        // content, and every field used below depends on it.
        ButterKnife.bind(this);
        this.motto = motto;

        // Returns early while a dismissal is pending so the enter animations don't replace the
        // exit ones already running.
        super.setOnShowListener(dialog -> {
            if (isDismissing) {
                return;
            }
            menuView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            menuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
            rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
        });

        // Back goes through the overridden dismiss, so it plays the exit animation instead of
        // closing at once. Returning true consumes the key, and all other keys pass through.
        super.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.dismiss();
                return true;
            }
            return false;
        });

        // Icon and label show the current favorite state, which is the same test clickFavorite
        // uses to pick collect or uncollect. setBounds is needed because setCompoundDrawables
        // draws each drawable with the bounds it already has.
        if (motto.isFavorite()) {
            Drawable img = getContext().getResources().getDrawable(R.drawable.share_favorite_checked);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvFavorite.setCompoundDrawables(null, img, null, null);
            tvFavorite.setText("取消收藏");
        } else {
            Drawable img = getContext().getResources().getDrawable(R.drawable.share_favorite_unchecked);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tvFavorite.setCompoundDrawables(null, img, null, null);
            tvFavorite.setText("收藏");
        }

        // Owners see edit and delete, and everyone else sees report.
        if (motto.isMyMotto()) {
            tvReport.setVisibility(View.GONE);
            tvEdit.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvEdit.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            tvReport.setVisibility(View.VISIBLE);
        }
        // Runs after the ownership branch so admins and volunteers also see delete on other
        // people's mottos. For them clickDelete opens a voting dialog rather than deleting.
        if (LoginManager.getInstance().isAdminOrVolunteer()) {
            tvDelete.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.root)
    void clickRootView() {
        dismiss();
    }

    /**
     * The empty handler makes the menu panel consume its own taps, so tapping inside the menu
     * doesn't reach the root click that dismisses the dialog.
     */
    @OnClick(R.id.layout_menu)
    void clickMenuBg() { }

    @OnClick(R.id.tv_copy)
    void clickCopy() {
        // When from is non-empty it is appended on a new line after a dash marker, so content "A"
        // with from "B" copies "A\n——B".
        String content = motto.content;
        if (!TextUtils.isEmpty(motto.from)) {
            content += "\n——" + motto.from;
        }
        Commons.copy2clipboard(content);
        ToastHelper.showToast("格言已复制");
        dismiss();
    }

    @OnClick(R.id.tv_favorite)
    void clickFavorite() {
        // The request is sent and the menu dismissed straight away, and the toast comes only from
        // the callback. The motto's favorite flag is not changed here.
        if (motto.isFavorite()) {
            MottoRequestUtil.uncollect(motto.id, r -> ToastHelper.showToast("已取消收藏"));
        } else {
            MottoRequestUtil.collect(motto.id, r -> ToastHelper.showToast("收藏成功"));
        }
        dismiss();
    }

    @OnClick(R.id.tv_report)
    void clickReport() {
        ReportUserActivity.reportMotto(getContext(), motto.id);
        dismiss();
    }

    @OnClick(R.id.tv_edit)
    void clickEdit() {
        ActivityEditMotto.edit(getContext(), motto);
        dismiss();
    }

    @OnClick(R.id.tv_delete)
    void clickDelete() {
        // Owners get a confirmation dialog whose OK button sends the delete request. Non-owners
        // reach this button only as admin or volunteer, and they get a voting dialog. The menu
        // dismisses in every case without waiting for the second dialog.
        if (motto.isMyMotto()) {
            DialogTwoButton dlg = new DialogTwoButton(getContext());
            dlg.setTitle("确定删除该良言？");
            dlg.setMsg(motto.content);
            dlg.setBtnCancelText("取消");
            dlg.setBtnOKText("删除");
            dlg.setOkListener(v -> MottoRequestUtil.delete(motto.id, r -> ToastHelper.showToast("已删除")));
            dlg.show();
        } else if (LoginManager.getInstance().isAdminOrVolunteer()) {
            DialogAddDeleteVoting dlg = new DialogAddDeleteVoting(getContext(), motto);
            dlg.show();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Calls made while the exit animation is running return here, so the animation and the
        // delayed dismissal are scheduled only once.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        menuView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit));
        // After 200 ms the window is really dismissed, both layouts are hidden, and the flag is
        // cleared so the next show plays the enter animation again.
        new Handler().postDelayed(() -> {
            super.dismiss();
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            isDismissing = false;
        }, 200);
    }
}
