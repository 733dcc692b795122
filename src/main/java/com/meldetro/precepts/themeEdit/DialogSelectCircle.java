/*
 * Shows a full-screen dialog that lists circles and reports the one the user taps. Admins get
 * every circle and other users only the free ones; the list is read once when the dialog is built.
 * Showing the dialog starts the enter animations. Every way of closing it (back key, tap outside
 * the menu, picking an item) goes through the overridden dismiss(). That method plays the exit
 * animations and closes the window 200 ms later. The isDismissing flag makes extra close calls do
 * nothing until then.
 */
package com.meldetro.precepts.themeEdit;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

import java.util.List;

public class DialogSelectCircle extends BasicDialog {
    @BindView(R.id.layout_menu)
    ConstraintLayout menuView;
    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.listview)
    RecyclerView recyclerView;
    private List<CircleListInfo.CircleInfo> circleList;
    private OnCircleSelectListener listener;
    private InnerAdapter adapter;

    /**
     * Set from the start of the exit animation until the delayed real dismiss. While it is set,
     * further dismiss() calls return at once and the show listener skips the enter animation.
     */
    private boolean isDismissing = false;

    public DialogSelectCircle(Context context, OnCircleSelectListener listener) {
        super(context, R.style.dialog_fullscreen_trans);

        setContentView(R.layout.dlg_select_circle_menu);
        // Must run after setContentView and before any use of menuView, rootView or recyclerView,
        // because those fields stay null until binding.
        ButterKnife.bind(this);
        // Picked once here, so circles added to the manager later do not show up in an open
        // dialog.
        circleList = LoginManager.getInstance().isAdmin() ? CircleManager.getInstance().getAllCircleInfoList()
                : CircleManager.getInstance().getFreeCircleList();

        this.listener = listener;
        setCancelable(true);

        // Makes both panels visible again before animating, because the delayed dismiss leaves
        // them GONE after the previous close.
        setOnShowListener(dialog -> {
            if (isDismissing) {
                return;
            }
            menuView.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            menuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
            rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
        });
        // Key listeners get both the down and up events of one back press. The second dismiss()
        // call hits the isDismissing guard. Returning true consumes back; any other key falls
        // through to default handling.
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });
        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

    }

    /**
     * The root view fills the screen around the menu, so a tap outside the menu panel closes the
     * dialog.
     */
    @OnClick(R.id.root)
    void clickRootView() {
        dismiss();
    }

    @Override
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        // The flag is set before the animations start, so a second tap during the 200 ms window
        // cannot restart them or post a second delayed close.
        isDismissing = true;
        menuView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
        rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit));

        // Dismiss only after the exit animation has run
        new Handler().postDelayed(() -> {
            // Runs 200 ms after the exit animations start. It hides both panels and clears the
            // flag so a later show() can animate in from a clean state.
            super.dismiss();
            menuView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            isDismissing = false;
        }, 200);
    }

    /**
     * Left empty on purpose: because the menu panel is clickable, taps on it are consumed there
     * and never reach rootView's dismiss.
     */
    @OnClick(R.id.layout_menu)
    void clickMenuBg() {

    }

    public interface OnCircleSelectListener {
        public void onCircleSelected(CircleListInfo.CircleInfo circle);
    }


    /**
     * Reads circleList and listener straight from the enclosing dialog, so its item count always
     * matches the list chosen in the constructor.
     */
    private class InnerAdapter extends RecyclerView.Adapter<InnerAdapter.ViewHolder> {

        private class ViewHolder extends RecyclerView.ViewHolder {
            ZqDraweeView thumbImg;
            TextView tvTitle;
            TextView tvDesc;
            View itemView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                thumbImg = itemView.findViewById(R.id.img_avatar);
                tvTitle = itemView.findViewById(R.id.tv_circle_name);
                tvDesc = itemView.findViewById(R.id.tv_circle_introduction);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_select_cirle_item, parent,
                    false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final CircleListInfo.CircleInfo info = circleList.get(position);

            // The dialog closes only when a listener exists; with a null listener, tapping a row
            // does nothing and the dialog stays open.
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onCircleSelected(info);
                    dismiss();
                }
            });
            holder.thumbImg.displayImg(info.avatar, GetPicHelper.PIC_TYPE_AVATAR);
            holder.tvTitle.setText(info.name);
            holder.tvDesc.setText(info.sample_desc);
        }

        @Override
        public int getItemCount() {
            return circleList.size();
        }
    }

}
