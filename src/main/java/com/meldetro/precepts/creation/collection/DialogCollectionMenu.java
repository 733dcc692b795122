/*
 * Bottom menu of actions for one collection, shown with slide and fade animations. The constructor
 * shows edit and delete to the collection's owner, and subscribe or unsubscribe by follow state to
 * others. Subscription changes go through CollectionManager; delete asks first, then posts a
 * request and broadcasts a collection change on success. Each way out goes through the animated
 * dismiss, which closes the window 200 ms later.
 */
package com.meldetro.precepts.creation.collection;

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
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

/**
 * Bottom menu for one collection: its owner can edit or delete it, anyone else can subscribe or
 * unsubscribe.
 */
public class DialogCollectionMenu extends BasicDialog {

    /**
     * Filled by ButterKnife.bind in the constructor; each is used for visibility or animation.
     */
    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.layout_menu)
    LinearLayout menuView;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_subscribe)
    TextView tvSubscribe;
    @BindView(R.id.tv_unsubscribe)
    TextView tvUnsubscribe;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private final CollectionInfo collection;
    /**
     * True from the start of the exit animation until the window is gone; it blocks a second
     * dismiss and the show animation meanwhile.
     */
    private boolean isDismissing = false;

    public DialogCollectionMenu(Context context, CollectionInfo collection) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_collection_menu);
        ButterKnife.bind(this);

        this.collection = collection;
        setCancelable(true);

        // Views are made visible before animating because dismiss leaves them GONE.
        setOnShowListener(dialog -> {
            if (isDismissing) {
                return;
            }
            menuView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            menuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
            rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
        });
        // Back goes through the animated dismiss; returning true stops the default close.
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });

        // Owners see edit and delete; others see exactly one of subscribe or unsubscribe, picked
        // by is_follow.
        boolean isMine = LoginManager.getInstance().isMyUnid(collection.unid);
        tvEdit.setVisibility(isMine ? View.VISIBLE : View.GONE);
        tvDelete.setVisibility(isMine ? View.VISIBLE : View.GONE);
        tvSubscribe.setVisibility(!isMine && !collection.is_follow ? View.VISIBLE : View.GONE);
        tvUnsubscribe.setVisibility(!isMine && collection.is_follow ? View.VISIBLE : View.GONE);
    }

    /**
     * A tap outside the panel closes the menu.
     */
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

    /**
     * Passes the current title, thumb and desc so the edit screen starts filled in.
     */
    @OnClick(R.id.tv_edit)
    void clickEdit() {
        ActivityEditCollection.start(getContext(), collection.cid, collection.title, collection.thumb, collection.desc);
        dismiss();
    }

    /**
     * The menu closes whether or not the login check passes.
     */
    @OnClick(R.id.tv_subscribe)
    void clickSubscribe() {
        if (AppModeManager.getInstance().check2Login(getContext())) {
            CollectionManager.getInstance().subscribe(collection.cid);
        }
        dismiss();
    }

    /**
     * The new state comes back through CollectionManager's listeners, not this menu.
     */
    @OnClick(R.id.tv_unsubscribe)
    void clickUnsubscribe() {
        CollectionManager.getInstance().unsubscribe(collection.cid);
        dismiss();
    }

    /**
     * The confirm dialog outlives this menu, which closes at once; the delete request is sent only
     * on OK.
     */
    @OnClick(R.id.tv_delete)
    void clickDelete() {
        DialogTwoButton dialog = new DialogTwoButton(getContext());
        dialog.setMsg("确认删除该集文？");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("删除");
        dialog.setOkListener(v -> Http.url(UrlConstants.getCollectionDel()).setMethod(Http.POST)
                .add("cid", collection.cid)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        ToastHelper.showToast("已删除");
                        // The broadcast action lets screens that listen for it refresh after the
                        // delete.
                        PreceptsApplication.getInstance().sendBroadcast(
                                new Intent("com.meldetro.precepts.action_collection_change"));
                    } else {
                        ToastHelper.showToast("删除失败");
                    }
                }));
        dialog.show();
        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        dismiss();
    }

    /**
     * Calls during the exit animation return at once.
     */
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
            // The window closes only after the 200 ms exit animations have played.
            super.dismiss();
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            // Clearing the flag lets the same dialog be shown and dismissed again.
            isDismissing = false;
        }, 200);
    }
}
