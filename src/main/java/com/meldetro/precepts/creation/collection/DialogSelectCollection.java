/*
 * The constructor binds the views, installs an adapter observer that keeps the tips, select button
 * and list visibility in step with the data, and starts the first load. refreshCollectionList
 * fetches the user's collections into collectionList and the adapter, and updateRetryBtn then
 * shows the retry button only while nothing has loaded. The change receiver is registered in the
 * constructor, removed in onStop, and registered again with a reload in onStart. dismiss animates
 * out for 200 ms under an isDismissing guard, the same way DialogSelectArticles does.
 */
package com.meldetro.precepts.creation.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;

import java.util.List;

/**
 * Full-screen dialog listing the user's collections for choosing one. It can open the create
 * screen, and it reloads whenever the collection-change broadcast arrives while it is shown, and again
 * when it is shown after a dismiss.
 */
public class DialogSelectCollection extends BasicDialog {

    public interface OnCollectionSelectListener {
        void onCollectionSelected(CollectionInfo info);
    }

    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.layout_menu)
    ConstraintLayout menuView;
    @BindView(R.id.listview)
    RecyclerView recyclerView;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_create)
    TextView tvCreate;
    @BindView(R.id.tv_select)
    TextView tvSelect;

    private boolean isDismissing = false;
    /**
     * Null until a response parses, which separates "not loaded" (null) from "loaded but empty" in
     * updateTips and updateRetryBtn.
     */
    private List<CollectionInfo> collectionList = null;
    private SelectCollectionAdapter adapter = null;
    private OnCollectionSelectListener listener;
    /**
     * Non-null exactly while the receiver is registered; onStart and onStop use it as the
     * registration flag.
     */
    private BroadcastReceiver collectionChangeReceiver = null;

    public DialogSelectCollection(Context context, OnCollectionSelectListener listener) {
        super(context, R.style.dialog_fullscreen_trans);
        setContentView(R.layout.dlg_select_collection_menu);
        ButterKnife.bind(this);

        this.listener = listener;

        setCancelable(true);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (isDismissing) {
                    return;
                }
                menuView.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.VISIBLE);
                menuView.startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
                rootView.startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
            }
        });
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.dismiss();
                return true;
            }
            return false;
        });

        adapter = new SelectCollectionAdapter();
        // Only full onChanged notifications re-run updateTips; other adapter notifications do not
        // reach this observer.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateTips();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // collectionList is still null here, so tips, select and list start hidden, and the retry
        // view shows as the loading indicator.
        updateTips();
        tvRetry.setVisibility(View.VISIBLE);
        refreshCollectionList();

        // Registering here means the first onStart finds the receiver set and doesn't start a
        // second load.
        registerReceiver();
    }

    private void registerReceiver() {
        Context appContext = getContext();
        appContext.registerReceiver(collectionChangeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                refreshCollectionList();
            }
        }, new IntentFilter("com.meldetro.precepts.action_collection_change"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (collectionChangeReceiver == null) {
            registerReceiver();
            refreshCollectionList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (collectionChangeReceiver != null) {
            getContext().unregisterReceiver(collectionChangeReceiver);
            collectionChangeReceiver = null;
        }
    }

    /**
     * Three states: not loaded hides everything; loaded with items shows the list and select
     * button; loaded but empty shows only the tips.
     */
    private void updateTips() {
        if (collectionList == null) {
            tvTips.setVisibility(View.GONE);
            tvSelect.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (adapter.getItemCount() > 0) {
            tvTips.setVisibility(View.GONE);
            tvSelect.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvSelect.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void refreshCollectionList() {
        // When logged out, nothing is requested and the retry view keeps whatever state it already
        // had.
        if (!LoginManager.getInstance().isLogined()) {
            return;
        }
        // The retry view is made unclickable while a request runs, so it can't start a second one.
        tvRetry.setClickable(false);
        tvRetry.setText("加载中...");
        Http.url(UrlConstants.getListUserCollection())
                .add("uid", LoginManager.getInstance().getUid())
                .enqueue(new Http.CallBack() {

                    @Override
                    public void onResult(ReqResult result) {
                        // A failed or unparsable response leaves collectionList unchanged, so a
                        // list that loaded earlier stays on screen and the failure text shows only
                        // if nothing ever loaded.
                        if (result.isSuccess()) {
                            List<CollectionInfo> info = null;
                            try {
                                info = JSON.parseArray(result.data, CollectionInfo.class);
                            } catch (Exception e) {
                            }
                            if (info == null) {
                                updateRetryBtn();
                                return;
                            }
                            // collectionList is set before the adapter update, so if the observer
                            // runs updateTips it already sees the loaded state.
                            collectionList = info;
                            adapter.updateCollectionList(info);
                        }
                        updateRetryBtn();
                    }
                });
    }

    private void updateRetryBtn() {
        if (collectionList == null) {
            tvRetry.setText("加载失败，点击重试");
            tvRetry.setClickable(true);
            tvRetry.setVisibility(View.VISIBLE);
        } else {
            tvRetry.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.root)
    void clickRootView() {
        dismiss();
    }

    @OnClick(R.id.layout_menu)
    void clickMenuBg() {
        // consume
    }

    @OnClick(R.id.tv_retry)
    void clickRetry() {
        refreshCollectionList();
    }

    @OnClick(R.id.tv_create)
    void clickCreate() {
        ActivityEditCollection.start(getContext());
    }

    @OnClick(R.id.tv_select)
    void clickSelect() {
        // With nothing selected, a toast is shown and the dialog stays open.
        CollectionInfo selected = adapter.getSelectedCollection();
        if (selected == null) {
            ToastHelper.showToast("请选择合集");
            return;
        }
        if (listener != null) {
            listener.onCollectionSelected(selected);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // A second dismiss during the 200 ms exit returns here, so the animations and the delayed
        // real dismiss run only once.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        menuView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit));
        // The real dismiss runs after the exit animations, then the views are hidden until the
        // show listener makes them visible again.
        new Handler().postDelayed(() -> {
            DialogSelectCollection.super.dismiss();
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            isDismissing = false;
        }, 200);
    }
}
