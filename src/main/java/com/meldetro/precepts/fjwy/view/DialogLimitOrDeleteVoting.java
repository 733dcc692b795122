/*
 * Shows a full-screen dialog for a limit vote and a delete vote on one theme, each backed by a
 * ViolationHandle. The constructor fills both sections from the handles and seeds the local vote
 * strings from the votes already recorded. Tapping agree or oppose changes only the local string
 * and the button look and counts, with the rule that both votes cannot be "yes" at once. Confirm
 * sends each changed vote to the server and dismisses at once. Each reply updates its handle and
 * may broadcast an intent so other screens can refresh.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.fjwy.bean.VolunteerVoteResult;
import com.meldetro.precepts.fjwy.util.LimitOrDeleteThemeManager;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class DialogLimitOrDeleteVoting extends BasicDialog {
    // 限制和删除陈述的对象
    private LimitOrDeleteThemeManager.LimitOrDeleteTheme themeHandle;
    // 本地记录的选票
    private String limitState;
    /**
     * Like limitState, holds "yes", "no" or null when nothing is chosen; requestVote skips null
     * values and values equal to the recorded vote.
     */
    private String deleteState;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    // 限制
    @BindView(R.id.img_limit_avatar)
    UserAvatarDecorationView mImgLimitAvatar;
    @BindView(R.id.tv_limit_name)
    TextView mTvLimitName;
    @BindView(R.id.tv_limit_handle)
    TextView mTvLimitHandle;
    @BindView(R.id.tv_limit_time)
    TextView mTvLimitTime;
    @BindView(R.id.tv_limit_reason)
    TextView mTvLimitReason;
    @BindView(R.id.tv_limit_agree)
    TextView mTvLimitAgree;
    @BindView(R.id.tv_limit_oppose)
    TextView mTvLimitOppose;
    @BindView(R.id.tv_limit_result)
    TextView mTvLimitResult;
    @BindView(R.id.tv_limit_tip)
    TextView mTvLimitTip;
    // 删除
    @BindView(R.id.img_delete_avatar)
    UserAvatarDecorationView mImgDeleteAvatar;
    @BindView(R.id.tv_delete_name)
    TextView mTvDeleteName;
    @BindView(R.id.tv_delete_handle)
    TextView mTvDeleteHandle;
    @BindView(R.id.tv_delete_time)
    TextView mTvDeleteTime;
    @BindView(R.id.tv_delete_reason)
    TextView mTvDeleteReason;
    @BindView(R.id.tv_delete_agree)
    TextView mTvDeleteAgree;
    @BindView(R.id.tv_delete_oppose)
    TextView mTvDeleteOppose;
    @BindView(R.id.tv_delete_result)
    TextView mTvDeleteResult;
    @BindView(R.id.tv_delete_tip)
    TextView mTvDeleteTip;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    private Context mContext;

    public DialogLimitOrDeleteVoting(Context context, LimitOrDeleteThemeManager.LimitOrDeleteTheme handle) {
        super(context, R.style.dialog_fullscreen);
        // The layout must be set before binding. update() reads the theme and both of its handles
        // immediately, so none of them may be null.
        setContentView(R.layout.dlg_limit_or_delete_voting);
        mContext = context;
        this.themeHandle = handle;
        ButterKnife.bind(this);
        update();
    }

    /*
     * 点击选票
     */
    // 选是限制
    @OnClick(R.id.tv_limit_agree)
    void clickAgreeLimit() {
        // Agreeing to limit is refused while delete is locally "yes", and clickAgreeDelete refuses
        // the reverse. Opposing is always allowed, so moving a "yes" from one vote to the other
        // needs an oppose first.
        if (!TextUtils.isEmpty(deleteState) && deleteState.equals("yes")) {
            ToastHelper.showToast("不能同时选择赞成");
            return;
        }
        limitState = "yes";
        // Only the limit buttons are refreshed; the delete section keeps its look.
        refreshVoteState(themeHandle.limitHandle, limitState, mTvLimitAgree, mTvLimitOppose);
    }

    // 选否限制
    @OnClick(R.id.tv_limit_oppose)
    void clickOpposeLimit() {
        limitState = "no";
        refreshVoteState(themeHandle.limitHandle, limitState, mTvLimitAgree, mTvLimitOppose);
    }

    // 选是删除
    @OnClick(R.id.tv_delete_agree)
    void clickAgreeDelete() {
        if (!TextUtils.isEmpty(limitState) && limitState.equals("yes")) {
            ToastHelper.showToast("不能同时选择赞成");
            return;
        }
        deleteState = "yes";
        refreshVoteState(themeHandle.deleteHandle, deleteState, mTvDeleteAgree, mTvDeleteOppose);
    }

    // 选否删除
    @OnClick(R.id.tv_delete_oppose)
    void clickOpposeDelete() {
        deleteState = "no";
        refreshVoteState(themeHandle.deleteHandle, deleteState, mTvDeleteAgree, mTvDeleteOppose);
    }

    // 取消选择
    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        // Cancel discards local choices, and nothing is sent.
        dismiss();
    }

    // 按选择投票
    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        // Both requests are queued before dismiss and finish asynchronously, updating the handles
        // after the dialog is gone.
        requestVote(themeHandle.limitHandle, limitState);
        requestVote(themeHandle.deleteHandle,deleteState);
        dismiss();
    }

    /*
     *  更新UI
     */
    // 主题标题、选票、记录数据
    private void update() {
        // 更新主题标题和内容
        mTvTitle.setText(this.themeHandle.getTitle());
        mTvContent.setText(this.themeHandle.getContent());
        // 更新选票选择
        if (themeHandle.limitHandle.isApproved())
            limitState = "yes";
        else if (themeHandle.limitHandle.isOpposed())
            limitState = "no";

        if (themeHandle.deleteHandle.isApproved())
            deleteState = "yes";
        else if (themeHandle.deleteHandle.isOpposed())
            deleteState = "no";

        // 更新限制和删除陈述记录
        // limit
        updateHandleInfo(themeHandle.limitHandle, mImgLimitAvatar, mTvLimitName, mTvLimitHandle, mTvLimitReason, mTvLimitTime);
        updateVoteState(themeHandle.limitHandle, mTvLimitAgree, mTvLimitOppose, mTvLimitResult, mTvLimitTip);
        // delete
        updateHandleInfo(themeHandle.deleteHandle, mImgDeleteAvatar, mTvDeleteName, mTvDeleteHandle, mTvDeleteReason, mTvDeleteTime);
        updateVoteState(themeHandle.deleteHandle, mTvDeleteAgree, mTvDeleteOppose, mTvDeleteResult, mTvDeleteTip);
    }

    /**
     * Copies the handle's volunteer, advice, reason and ctime into one section with no phase
     * logic, so both sections are filled the same way.
     */
    private void updateHandleInfo(ViolationHandle handle, UserAvatarDecorationView imgLimitAvatar,
                                  TextView nameView, TextView handleView, TextView reasonView, TextView timeView) {
        imgLimitAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(handle.by_user_info != null ? handle.by_user_info : null));
        nameView.setText(handle.getVolunteerName());
        handleView.setText(handle.getAdvice());
        reasonView.setText(handle.getReason());
        timeView.setText(handle.ctime);
    }

    // 更新选票状态
    private void updateVoteState(ViolationHandle handle, TextView agreeView, TextView opposeView, TextView resultView, TextView oneTipView) {
        // There are three phases. While voting is open, both buttons show counts and their colors
        // mark the recorded vote. Once the vote is adopted or rejected, the buttons are hidden and
        // a single result label shows instead. A handle in none of these phases keeps whatever
        // visibility the views already had.
        if (handle.canVote()) {  // 可以投票阶段
            resultView.setVisibility(View.GONE);
            agreeView.setVisibility(View.VISIBLE);
            opposeView.setVisibility(View.VISIBLE);

            agreeView.setText("赞成：" + handle.getYesNum());
            opposeView.setText("反对：" + handle.getNoNum());

            // The blue color state list is used for the text of an unselected button; the selected
            // button gets a filled background with white text.
            ColorStateList blueBtnTextColor = mContext.getResources().getColorStateList(R.color.check_record_expand_tabel_text);
            if (handle.isApproved()) { // 赞成
                agreeView.setBackgroundResource(R.drawable.violation_view_button_agree);
                agreeView.setTextColor(Color.WHITE);
                opposeView.setBackgroundResource(R.drawable.violation_disagree_btn);
                opposeView.setTextColor(blueBtnTextColor);
            } else if (handle.isOpposed()) { // 反对
                agreeView.setBackgroundResource(R.drawable.violation_agree_btn);
                agreeView.setTextColor(blueBtnTextColor);
                opposeView.setBackgroundResource(R.drawable.violation_view_button_disagree);
                opposeView.setTextColor(Color.WHITE);
            } else { // 未选择
                agreeView.setBackgroundResource(R.drawable.violation_agree_btn);
                agreeView.setTextColor(blueBtnTextColor);
                opposeView.setBackgroundResource(R.drawable.violation_disagree_btn);
                opposeView.setTextColor(blueBtnTextColor);
            }
        } else if (handle.isAdopted()) { // 已通过阶段
            agreeView.setVisibility(View.GONE);
            opposeView.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);

            resultView.setBackgroundResource(R.drawable.violation_vote_status_adopted);
            resultView.setTextColor(Color.parseColor("#ffee2222"));
            resultView.setText(handle.getAdoptedResult());
        } else if (handle.isRejected()) { // 已否决阶段
            agreeView.setVisibility(View.GONE);
            opposeView.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);

            resultView.setBackgroundResource(R.drawable.violation_vote_status_rejected);
            resultView.setTextColor(Color.parseColor("#ff888888"));
            resultView.setText("已否决");
        }

        // 一票否决提示
        if (!TextUtils.isEmpty(handle.getOneVoteTip())) {
            oneTipView.setVisibility(View.VISIBLE);
            oneTipView.setText(handle.getOneVoteTip());
        } else {
            oneTipView.setVisibility(View.GONE);
        }
    }

    // 刷新投票状态
    private void refreshVoteState(ViolationHandle handle, String state, TextView agreeView, TextView opposeView) {
        // Recomputes the shown counts as if the local choice replaced the recorded one, without
        // touching the handle; nothing changes when voting is closed. Example: yes 3 and no 2 with
        // a recorded "no"; choosing "yes" shows 4 and 1, while choosing "no" again shows 3 and 2.
        ColorStateList blueBtnTextColor = mContext.getResources().getColorStateList(R.color.check_record_expand_tabel_text);
        if (handle.canVote()) {
            if (!TextUtils.isEmpty(state) && state.equals("yes")) {
                agreeView.setBackgroundResource(R.drawable.violation_view_button_agree);
                agreeView.setTextColor(Color.WHITE);
                opposeView.setBackgroundResource(R.drawable.violation_disagree_btn);
                opposeView.setTextColor(blueBtnTextColor);

                agreeView.setText("赞成：" + (handle.getYesNum() + (handle.isApproved() ? 0 : 1)));
                opposeView.setText("反对：" + (handle.getNoNum() + (handle.isOpposed() ? -1 : 0)));
            } else {
                agreeView.setBackgroundResource(R.drawable.violation_agree_btn);
                agreeView.setTextColor(blueBtnTextColor);
                opposeView.setBackgroundResource(R.drawable.violation_view_button_disagree);
                opposeView.setTextColor(Color.WHITE);

                agreeView.setText("赞成：" + (handle.getYesNum() + (handle.isApproved() ? -1 : 0)));
                opposeView.setText("反对：" + (handle.getNoNum() + (handle.isOpposed() ? 0 : 1)));
            }
        }
    }

    // 请求投票
    private void requestVote(ViolationHandle handle, String state) {
        // No request is sent when nothing is chosen or the choice equals the recorded vote, so
        // confirming without changes sends nothing.
        if (TextUtils.isEmpty(state)
                || (handle.isApproved() && state.equals("yes"))
                || (handle.isOpposed() && state.equals("no"))) {
            return;
        }
        // Sends the handle's id, vid and type with the chosen "yes" or "no".
        Http.url(UrlConstants.getViolationAddVoteUrl())
                .add("id",handle.getId())
                .add("vid",handle.getVid())
                .add("id_type",handle.getType())
                .add("vote",state)
                .enqueue(result -> {
                    // A failed request shows the network error toast and leaves the handle
                    // unchanged.
                    if (!result.isSuccess()) {
                        ToastHelper.showNetErrToast();
                        return;
                    }
                    // Captured before updateVoteResult so the adoption state can be compared
                    // before and after this vote.
                    boolean wasAdopted = handle.isAdopted();
                    VolunteerVoteResult voteResult = null;
                    try {
                        // Unparseable data leaves voteResult null and is reported like a network
                        // failure.
                        voteResult = JSON.parseObject(result.data, VolunteerVoteResult.class);
                    } catch (Exception e) {
                    }
                    if (voteResult == null) {
                        ToastHelper.showNetErrToast();
                        return;
                    }
                    handle.updateVoteResult(voteResult);
                    if (voteResult.isFinish()) {
                        // 如果投票导致投票结束，则发送广播
                        Intent intent = new Intent("com.meldetro.precepts.action_violation_vote_has_result");
                        // Broadcasts go through the application object, so they still go out after
                        // the dialog has been dismissed.
                        PreceptsApplication.getInstance().sendBroadcast(intent);
                    } else {
                        if (handle.getType().equals("handle")) {
                            Intent intent = new Intent("com.meldetro.precepts.action_violation_handle_change_vote");
                            PreceptsApplication.getInstance().sendBroadcast(intent);
                        }
                        // In this branch isFinish is false, so the method returns unless the type
                        // is not "handle" and this vote turned a handle that was not adopted into
                        // an adopted one. Only then does the has-result action go out for an
                        // unfinished vote.
                        if (!voteResult.isFinish() && (wasAdopted || !handle.isAdopted() || handle.getType().equals("handle"))) {
                            return;
                        }

                        Intent intent = new Intent("com.meldetro.precepts.action_violation_vote_has_result");
                        PreceptsApplication.getInstance().sendBroadcast(intent);
                    }
                });
    }
}
