/*
 * Lets a logged-in user browse avatar decorations by category, preview one on their own avatar,
 * and wear or remove it on the server. On create, two requests start: one fetches the user's
 * current decoration status and one fetches the category list. Their results fill
 * mUserDecorationStatus and mDecorationGroupList, which FrameAdapter's holders read to draw a
 * four-column grid. Tapping a tile sets mSelectedDecoration, which drives the avatar preview, the
 * description, and the label of the set button. The set and remove buttons POST use or unuse
 * requests and then fetch the status again, so the worn mark and the buttons follow the server.
 */
package com.meldetro.precepts.user.decoration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;
import com.meldetro.precepts.vip.ActivityVIP;
import com.meldetro.precepts.helper.GetPicHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserAvatarDecoration extends BasicActivity {

    @BindView(R.id.img_portrait)
    UserAvatarDecorationView mImgAvatar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.tv_remove)
    TextView mTvRemove;
    @BindView(R.id.tv_set)
    TextView mTvSet;

    private LoginInfo mLoginInfo = null;
    private FrameAdapter mAdapter;
    /**
     * Shared with FrameAdapter, which reads it for every count and bind. It is created in onCreate
     * before any request, because updateReloadBtn reads it.
     */
    private List<DecorationGroup> mDecorationGroupList;
    /**
     * Stays null until the first successful status fetch. Button handlers treat null as "not
     * loaded yet" and start a fetch instead of acting.
     */
    private UserDecorationStatus mUserDecorationStatus = null;
    /**
     * The tile the user last tapped. Selecting it only changes the local preview; the server is
     * untouched until the set button is pressed.
     */
    private Decoration mSelectedDecoration = null;

    private StaggeredGridLayoutManager layoutManager;

    /**
     * Returns without opening anything when the login check fails or the server config turns
     * avatar decorations off.
     */
    public static void startActivity(Context context) {
        AppModeManager appModeManager = AppModeManager.getInstance();
        if (!appModeManager.check2Login(context)) {
            return;
        }
        if (!ServCfg.isSupportAvatarDecoration()) {
            return;
        }
        Intent intent = new Intent(context, ActivityUserAvatarDecoration.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_portrait_frame);
        ButterKnife.bind(this);

        // Without login info there is nothing to show, so the screen closes. The return skips all
        // the later setup.
        if ((mLoginInfo = LoginManager.getInstance().getLoginInfo()) == null) {
            finish();
            return;
        }
        mDecorationGroupList = new ArrayList<>();

        mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mLoginInfo));

        // Pull-to-refresh reloads both the status and the catalogue. Only the catalogue callback
        // stops the spinner.
        mRefreshLayout.setOnRefreshListener(() -> {
            refreshUserDecorationStatus();
            refreshDecorationGroupList();
        });

        // Four columns; group header rows are stretched across all of them in
        // FrameAdapter.onViewAttachedToWindow.
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setSpanCount(4);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new FrameAdapter();
        mRecyclerView.setAdapter(mAdapter);
        refreshUserDecorationStatus();
        refreshDecorationGroupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only the status again on resume, so a change made elsewhere, such as becoming
        // VIP, shows in the marks and buttons. The catalogue is not fetched again.
        refreshUserDecorationStatus();
    }

    @OnClick(R.id.tv_reload)
    void clickReload() {
        refreshUserDecorationStatus();
        refreshDecorationGroupList();
    }

    /**
     * On success with parseable data, replaces the status, then resets the avatar preview to the
     * decoration actually worn, even if another tile is selected. It also updates the buttons and
     * repaints the visible marks. A failed request or a parse error keeps the earlier state
     * unchanged.
     */
    private void refreshUserDecorationStatus() {
        Http.url("https://api.app.example/decoration/v1/current")
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        UserDecorationStatus status = null;
                        try {
                            status = JSON.parseObject(result.data, UserDecorationStatus.class);
                        } catch (Exception ignored) {
                        }
                        if (status != null) {
                            mUserDecorationStatus = status;
                            updateDecorationShow(status.decoration);
                            updateSettingViews();
                            updateRecyclerView();
                        }
                    }
                });
    }

    /**
     * Passing null to the view clears any decoration from the avatar.
     */
    private void updateDecorationShow(Decoration decoration) {
        if (decoration == null) {
            mImgAvatar.setDecoration(null);
            return;
        }
        mImgAvatar.setDecoration(decoration.url);
    }

    /**
     * Shows the decoration's describe text, or an empty string when there is no decoration or no
     * text.
     */
    private void updateDecorationDesc(Decoration decoration) {
        String desc = "";
        if (decoration != null && !TextUtils.isEmpty(decoration.describe)) {
            desc = decoration.describe;
        }
        mTvDesc.setText(desc);
    }

    /**
     * Marks the reload view as loading, then requests the grouped catalogue. The spinner is
     * stopped and the reload view updated whether or not the request succeeds.
     */
    private void refreshDecorationGroupList() {
        updateReloadBtn(true);
        Http.url("https://api.app.example/decoration/v1/list-idx-cate")
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        List<DecorationGroup> list = null;
                        try {
                            list = JSON.parseArray(result.data, DecorationGroup.class);
                        } catch (Exception ignored) {
                        }
                        // The list is cleared even when parsing failed. An unreadable reply
                        // therefore empties the grid and brings back the retry text.
                        mDecorationGroupList.clear();
                        if (list != null) {
                            mDecorationGroupList.addAll(list);
                        }
                        refreshRecyclerView();
                    }
                    mRefreshLayout.setRefreshing(false);
                    updateReloadBtn(false);
                });
    }

    /**
     * The reload view shows only while there are no groups. While loading it cannot be clicked;
     * after a failed or empty load it offers a retry.
     */
    private void updateReloadBtn(boolean isLoading) {
        if (mDecorationGroupList.isEmpty()) {
            tvReload.setVisibility(View.VISIBLE);
            String txt = isLoading ? "加载中..." : "加载失败，点击重试";
            tvReload.setText(txt);
            tvReload.setClickable(!isLoading);
        } else {
            tvReload.setVisibility(View.GONE);
        }
    }

    private final Object refresh_lock = new Object();

    /**
     * Full rebind, used after the group list itself has changed.
     */
    private void refreshRecyclerView() {
        synchronized (refresh_lock) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Repaints only the worn and selected marks of the holders now on screen, without rebinding or
     * changing scroll. Holders scrolled off screen get the right marks from update() when they are
     * bound again.
     */
    private void updateRecyclerView() {
        synchronized (refresh_lock) {
            int count = mRecyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mRecyclerView.getChildAt(i);
                if (child != null) {
                    RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(child);
                    if (holder instanceof FrameAdapter.ChildViewHolder) {
                        ((FrameAdapter.ChildViewHolder) holder).refresh();
                    }
                }
            }
        }
    }

    /**
     * Remove is shown only while some decoration is worn. The set button turns into an unequip
     * button when the selected tile is the worn one.
     */
    private void updateSettingViews() {
        if (mUserDecorationStatus != null && mUserDecorationStatus.decoration != null) {
            mTvRemove.setVisibility(View.VISIBLE);
        } else {
            mTvRemove.setVisibility(View.GONE);
        }
        String txt = isSelectedUesd() ? "卸下挂件" : "设置头像挂件";
        mTvSet.setText(txt);
    }

    /**
     * Compares by id. It is false when nothing is selected or nothing is worn.
     */
    private boolean isSelectedUesd() {
        if (mSelectedDecoration == null) {
            return false;
        }
        return (mUserDecorationStatus != null
                && mUserDecorationStatus.decoration != null
                && mSelectedDecoration.id == mUserDecorationStatus.decoration.id);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_remove)
    void clickRemove() {
        unuseDecoration();
    }

    /**
     * Checks in order: a selection exists, the status is loaded, and the selection is not already
     * worn (if it is, the button unequips). Then the server-side requirement must be met. Only
     * then is the use request sent.
     */
    @OnClick(R.id.tv_set)
    void clickSetPendant() {
        if (mSelectedDecoration == null) {
            ToastHelper.showToast("请先选择头像挂件");
            return;
        }

        if (mUserDecorationStatus == null) {
            refreshUserDecorationStatus();
            ToastHelper.showToast("正在刷新数据，请稍后重试");
            return;
        }

        if (isSelectedUesd()) {
            unuseDecoration();
            return;
        }

        // When the requirement fails, a VIP-gated decoration for a non-VIP user gets a two-button
        // dialog that can open the VIP page. Every other unmet requirement gets a one-button
        // dialog with the describe text.
        if (!mUserDecorationStatus.checkRequirement(mSelectedDecoration)) {
            if (mSelectedDecoration.isRequireVip() && !LoginManager.getInstance().isVIP()) {
                DialogTwoButton dialog = new DialogTwoButton(this);
                dialog.setTitle("未满足使用条件");
                dialog.setMsg(mSelectedDecoration.describe);
                dialog.setBtnOKText("开通会员");
                dialog.setOkListener(v -> ActivityVIP.startActivity(this));
                dialog.setBtnCancelText("取消");
                dialog.show();
            } else {
                DialogOneButton dialog = new DialogOneButton(this);
                dialog.setTitle("未满足使用条件");
                dialog.setMsg(mSelectedDecoration.describe);
                dialog.show();
            }
            return;
        }

        // On success it shows a toast, fetches the status again so the new decoration becomes the
        // worn one, and refreshes the cached user info. A failed request shows nothing.
        Http.url("https://api.app.example/decoration/v1/use")
                .setMethod(Http.POST)
                .add("did", mSelectedDecoration.id)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        ToastHelper.showToast("设置成功");
                        refreshUserDecorationStatus();
                        LoginManager.getInstance().updateMyUserInfo(false);
                    }
                });
    }

    /**
     * Removes whatever is worn now, using the id in the loaded status rather than the selection.
     * It needs the status loaded and a decoration worn.
     */
    private void unuseDecoration() {
        if (mUserDecorationStatus == null) {
            refreshUserDecorationStatus();
            ToastHelper.showToast("正在刷新数据，请稍后重试");
            return;
        }
        if (mUserDecorationStatus.decoration == null) {
            ToastHelper.showToast("未设置头像挂件");
            return;
        }

        Http.url("https://api.app.example/decoration/v1/unuse")
                .setMethod(Http.POST)
                .add("did", mUserDecorationStatus.decoration.id)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        ToastHelper.showToast("已卸下挂件");
                        refreshUserDecorationStatus();
                        // Clearing the selection before repainting removes the selected border at
                        // once. The asynchronous status fetch above later updates the worn mark
                        // and the buttons.
                        mSelectedDecoration = null;
                        updateRecyclerView();
                        LoginManager.getInstance().updateMyUserInfo(false);
                    }
                });
    }

    /**
     * Supplies GroupAdapter with groups from mDecorationGroupList and child tiles from each
     * group's list. Headers show the category name.
     */
    public class FrameAdapter extends GroupAdapter {

        @Override
        protected int getGroupCount() {
            return mDecorationGroupList.size();
        }

        @Override
        protected int getChildCount(int groupPosition) {
            // A group whose list is null counts as having no children, so only its header row is
            // shown.
            DecorationGroup group = mDecorationGroupList.get(groupPosition);
            if (group.list != null) {
                return group.list.size();
            }
            return 0;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from((parent.getContext()))
                    .inflate(R.layout.layout_portrait_frame_group, parent, false);
            return new GroupViewHolder(view);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from((parent.getContext()))
                    .inflate(R.layout.layout_portrait_frame_item, parent, false);
            return new ChildViewHolder(view);
        }

        @Override
        protected void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
            if (holder instanceof GroupViewHolder) {
                DecorationGroup group = mDecorationGroupList.get(groupPosition);
                ((GroupViewHolder) holder).tvName.setText(group.cate.cate);
            }
        }

        @Override
        protected void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
            if (holder instanceof ChildViewHolder) {
                Decoration decoration = mDecorationGroupList.get(groupPosition).list.get(childPosition);
                ((ChildViewHolder) holder).update(decoration);
            }
        }

        /**
         * Makes group headers full-span, so each category title takes a whole row of the
         * four-column staggered grid.
         */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder instanceof GroupViewHolder) {
                StaggeredGridLayoutManager.LayoutParams flp =
                        (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                flp.setFullSpan(true);
            }
        }

        /**
         * Remembers the Decoration it was last bound to. Its worn and selected marks are computed
         * from the activity's current state each time refresh() runs.
         */
        class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View itemView;
            ZqDraweeView img;
            TextView tvName;
            View selectedBorder;
            ImageView usedCheck;
            private Decoration decoration = null;

            public ChildViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                tvName = itemView.findViewById(R.id.tv_name);
                img = itemView.findViewById(R.id.img);
                selectedBorder = itemView.findViewById(R.id.view_selected_border);
                usedCheck = itemView.findViewById(R.id.view_used_check);
                this.itemView.setOnClickListener(this);
            }

            /**
             * With a null decoration the old image and name stay, but refresh() hides both marks
             * because the checks see no decoration.
             */
            public void update(Decoration decoration) {
                this.decoration = decoration;
                if (decoration != null) {
                    img.displayImg(decoration.url, GetPicHelper.PIC_TYPE_BIG_AVATAR);
                    tvName.setText(decoration.name);
                }
                refresh();
            }

            public void refresh() {
                usedCheck.setVisibility(isUsed() ? View.VISIBLE : View.GONE);
                selectedBorder.setVisibility(isSelected() ? View.VISIBLE : View.GONE);
            }

            private boolean isSelected() {
                if (decoration == null) {
                    return false;
                }
                if (mSelectedDecoration == null) {
                    return false;
                }
                return decoration.id == mSelectedDecoration.id;
            }

            private boolean isUsed() {
                if (decoration == null) {
                    return false;
                }
                return (mUserDecorationStatus != null
                        && mUserDecorationStatus.decoration != null
                        && decoration.id == mUserDecorationStatus.decoration.id);
            }

            /**
             * Tapping a tile selects it, previews it on the avatar, shows its description,
             * repaints the visible marks and updates the buttons. Nothing is sent to the server.
             */
            @Override
            public void onClick(View v) {
                if (decoration == null) {
                    return;
                }
                mSelectedDecoration = decoration;
                updateDecorationShow(mSelectedDecoration);
                updateDecorationDesc(mSelectedDecoration);
                updateRecyclerView();
                updateSettingViews();
            }
        }

        class GroupViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView tvName;

            public GroupViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                tvName = itemView.findViewById(R.id.tv_name);
            }
        }

    }

}
