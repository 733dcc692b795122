/*
 * A custom FrameLayout header that summarizes one challenge goal: its title, its content folded to
 * three lines, its status and progress, the mark button and mark count, the holiday and delay
 * rules, a deposit section, and the owner's actions (check in, terminate, switch privacy).
 * update(goal) is the entry point: it stores the goal in mGoal, refreshes every view from it, and
 * then asks the server for the deposit status. When that reply arrives it fills mDepositInfo, and
 * updateDepositUI and updateDepositDetail pick which deposit views to show and which mode the
 * deposit button is in. While attached to a window the view listens to ChallengeGoalMarkManager,
 * so mark changes made elsewhere update the button and the count. The click handlers read mGoal
 * and mDepositInfo, so they depend on update having run first.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.bill.ActivityBill;
import com.meldetro.precepts.checkin.ActivityChallengeSuccess;
import com.meldetro.precepts.checkin.ActivityEditCheckInLog;
import com.meldetro.precepts.checkin.ActivityGoalMarkers;
import com.meldetro.precepts.checkin.ChallengeStatusLabelHelper;
import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.DialogAddDeposit;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.ContractInfo;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.NetHelper;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.DialogTwoButtonWithCountdown;
import com.meldetro.precepts.ui.helper.CalendarHelper;

/**
 * 挑战目标顶部的 目标摘要信息 View
 */
public class ChallengeGoalHeader extends FrameLayout implements ChallengeGoalMarkManager.ChallengeGoalMarkListener {

    /**
     * ButterKnife.bind in the constructor fills these fields from layout_challenge_goal_header, so
     * that layout must contain every id listed here.
     */
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_content) TextView mTvContent;
    @BindView(R.id.tv_failure_tips) TextView mTvFailureTips;
    @BindView(R.id.tv_success_tips) TextView mTvSuccessTips;
    @BindView(R.id.tv_check_in) TextView mTvCheckIn;
    @BindView(R.id.challenge_status) ChallengeStatusTextView mChallengeStatus;
    @BindView(R.id.challenge_progressbar) ChallengeProgressBar mChallengeProgress;
    @BindView(R.id.btn_mark_1) ImageButton mBtnMark;
    @BindView(R.id.tv_mark_num_1) TextView mTvMarkNum;
    @BindView(R.id.tv_terminate_goal) TextView mTvTerminate;
    @BindView(R.id.tv_private_status) TextView mTvPrivate;
    @BindView(R.id.tv_expan) TextView mTvExpan;
    @BindView(R.id.group_deposit) Group mGroupDeposit;
    @BindView(R.id.tv_deposit_info) TextView mTvDepositInfo;
    @BindView(R.id.tv_deposit_value) TextView mTvDepositValue;
    @BindView(R.id.tv_deposit_set) TextView mTvDepositSet;
    @BindView(R.id.tv_deposit_explain) TextView mTvDepositExplain;
    @BindView(R.id.btn_deposit) BtnDeposit mBtnDeposit;
    @BindView(R.id.goal_restdays_info) TextView mGoalRestDaysInfo;
    @BindView(R.id.layout_goal_info) View mLayoutGoalInfo;

    /**
     * Assigned by update, and may be null; most handlers return early when it is null.
     */
    private ChallengeGoal mGoal;//当前挑战目标，可更新
    /**
     * Null until the deposit request answers, which keeps the deposit section hidden and makes
     * clickTerminate fetch the data first. An empty ContractInfo (amount 0) is stored when the
     * server reports that no contract exists.
     */
    private ContractInfo mDepositInfo;
    /**
     * Not reset in update, so a goal that is bound again keeps its expanded or folded state; it
     * chooses between 500 and 3 max lines.
     */
    private boolean isExpan; //内容是否展开
    private Context mContext;

    public ChallengeGoalHeader(Context context) {
        this(context, null);
    }

    public ChallengeGoalHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame, binds the views, dims the tip texts in night mode, and
     * then calls updateDepositUI while mDepositInfo is still null, so every deposit view starts
     * hidden.
     */
    public ChallengeGoalHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View.inflate(context, R.layout.layout_challenge_goal_header, this);
        ButterKnife.bind(this);

        if (PreceptsApplication.getNightMode()) {
            String controlAlphaStr = getResources().getString(R.string.control_alpha);
            // The control_alpha string resource must hold a decimal number, or Float.parseFloat
            // throws and the view cannot be built.
            float alpha = Float.parseFloat(controlAlphaStr);
            mTvFailureTips.setAlpha(alpha);
            mTvSuccessTips.setAlpha(alpha);
        }
        updateDepositUI();

    }



    /**
     * Paired with the unregister in onDetachedFromWindow, so onMarkStateChanged reaches this view
     * only while it is attached and the manager does not keep a detached view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ChallengeGoalMarkManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChallengeGoalMarkManager.getInstance().unregisterListener(this);
    }

    /**
     * mGoal is assigned before the null check, so passing null clears the stored goal (the
     * handlers then do nothing) but leaves the old text on screen.
     */
    public void update(ChallengeGoal goal) {
        mGoal = goal;
        if (goal == null) return;

        updateRestDaysInfo();

        mTvTitle.setText(goal.title);

        if (TextUtils.isEmpty(goal.getTextContent())) {
            mTvContent.setVisibility(View.GONE);
            mTvExpan.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            // 500 lines stands in for no limit when the content is expanded.
            mTvContent.setMaxLines(isExpan ? 500 : 3);
            mTvContent.setText(goal.getTextContent());
            // The expand toggle appears only when the measured text needs more than 3 lines; its
            // label matches the current isExpan state.
            if (checkContentOverMaxLineCount(goal.getTextContent())) {
                mTvExpan.setVisibility(View.VISIBLE);
                mTvExpan.setText(isExpan ? "收起" : "展开");
            } else {
                mTvExpan.setVisibility(View.GONE);
            }
        }
        updateChallengeStatus(goal);

        int status = goal.getStatus();
        ChallengeStatusLabelHelper.addLabel(mTvTitle, goal.title, status);

        mChallengeStatus.setStatus(status);

        // 0 表示进行中
        if(status == ChallengeGoal.STATUS_PROCESSING){
            // A goal in progress shows only the current day count; any other status shows kept
            // days over total days, e.g. 12/30.
            mChallengeStatus.setText(String.format("第%d天", goal.record_days));
        }else{
            mChallengeStatus.setText(String.format("坚持天数 %d/%d", goal.record_days, goal.days));
        }

        mChallengeProgress.setStatus(status);
        // The bar's maximum is the goal's total days and its progress is the recorded days, so 12
        // of 30 fills 40%.
        mChallengeProgress.setMax(goal.days);
        mChallengeProgress.setProgress(goal.record_days);

        // The selected state comes from the mark manager's record for this cicid, not from a field
        // of the goal.
        mBtnMark.setSelected(ChallengeGoalMarkManager.getInstance().isMarked(goal.cicid));
        mTvMarkNum.setText(String.format("%d人关注 >", goal.mark_num));

        // Owner branch: terminate appears only while the goal is in progress, and the privacy
        // label is always shown. A private goal hides the mark button and the mark count.
        if (goal.isMyGoal()) {
            //如果是进行中，才显示终止按钮
            if (status == ChallengeGoal.STATUS_PROCESSING) {
                mTvTerminate.setVisibility(View.VISIBLE);
            } else {
                mTvTerminate.setVisibility(View.GONE);
            }

            mTvPrivate.setVisibility(View.VISIBLE);

            // 处理私密设置
            if(goal.isPrivate()){
                Drawable drawablePrivate = getResources().getDrawable(R.drawable.icon_goal_lock);
                // setCompoundDrawables draws the icon at its own bounds, so without setBounds the
                // lock icon would have zero size; the same applies to the unlock icon below.
                drawablePrivate.setBounds(0, 0, drawablePrivate.getMinimumWidth(), drawablePrivate.getMinimumHeight());
                mTvPrivate.setCompoundDrawables(drawablePrivate, null, null,null);
                mTvPrivate.setText("私密");
                mBtnMark.setVisibility(View.GONE);
                mTvMarkNum.setVisibility(View.GONE);
            }else {
                Drawable drawableUnPrivate = getResources().getDrawable(R.drawable.icon_goal_unlock);
                drawableUnPrivate.setBounds(0, 0, drawableUnPrivate.getMinimumWidth(), drawableUnPrivate.getMinimumHeight());
                mTvPrivate.setCompoundDrawables(drawableUnPrivate, null, null, null);
                mTvPrivate.setText("公开");
                mBtnMark.setVisibility(View.VISIBLE);
                mTvMarkNum.setVisibility(View.VISIBLE);
            }


        } else {
            // Goals owned by someone else get no terminate or privacy controls, and they always
            // show the mark button and the count.
            mTvTerminate.setVisibility(View.GONE);
            mTvPrivate.setVisibility(View.GONE);
            mBtnMark.setVisibility(View.VISIBLE);
            mTvMarkNum.setVisibility(View.VISIBLE);
        }

        // 签到按钮
        mTvCheckIn.setVisibility(needShowCheckInBtn(goal) ? View.VISIBLE : View.GONE);
        // Runs after every update, but it returns at once for goals the user does not own.
        updateDeposit();
    }

    /**
     * 更新休假信息
     */
    private void updateRestDaysInfo() {
        // Hidden first so that each early return below leaves the line hidden.
        mGoalRestDaysInfo.setVisibility(View.GONE);
        if (mGoal == null) return;
        // A goal that has ended shows only its del_reason, and shows nothing when the reason is
        // empty.
        if (mGoal.getStatus() != ChallengeGoal.STATUS_PROCESSING) {// 已结束的目标显示原因
            if (!TextUtils.isEmpty(mGoal.del_reason)) {
                mGoalRestDaysInfo.setText("原因：" + mGoal.del_reason);
                mGoalRestDaysInfo.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Example: holidays 5, 2 remaining, delay_days 1 gives "可休假5天（剩余2天），可延期1天签到（…）". With
        // delay_days 0 or less it says the check-in must happen on the same day, and with no
        // remaining holidays the bracket is left out.
        String Info = String.format("可休假%s天", mGoal.holidays);

        int restDays = mGoal.getRemainHolidays();
        if (restDays > 0) {
            Info += String.format("（剩余%s天）", restDays);
        }

        if (mGoal.delay_days <= 0) {
            Info += "，不可延期签到（须当日签到）";
        } else {
            Info += String.format("，可延期%s天签到（超时未签到将导致目标失败，请在可延期天数内及时签到）", mGoal.delay_days);
        }
        mGoalRestDaysInfo.setText(Info);
        mGoalRestDaysInfo.setVisibility(View.VISIBLE);

    }


    /**
     * Reached through onMarkStateChanged. The count is read from CheckInDataManager's copy of the
     * goal, not from mGoal, so it can differ from the mark_num that update last showed.
     */
    private void setMark(boolean isMarked) {
        if (mBtnMark != null) {
            mBtnMark.setSelected(isMarked);
        }
        ChallengeGoal goal = CheckInDataManager.getInstance().getChallengeGoal(mGoal);
        if(goal != null) {
            if (mTvMarkNum != null) {
                mTvMarkNum.setText(String.format("%d人关注 >", goal.mark_num));
            }
        }
    }

    //判断是否显示签到按钮
    private boolean needShowCheckInBtn(ChallengeGoal goal) {
        boolean needShow = false;
        if (goal == null) {
            return needShow;
        }

        if (!goal.isMyGoal() || !goal.isProcessing()) {
            return needShow;
        }

        if (goal.is_today_checkin) {
            //已签，就不显示
            return false;
        }

        //判断今天是否坚持天数内
        int goal_start_num = CalendarHelper.getCalendarNum(goal.start_at, "yyyy-MM-dd");
        int today_num = CalendarHelper.getServerTodayCalendarNum();

        int pass_days = CalendarHelper.getBetweenDays(goal_start_num, today_num);

        if (pass_days < goal.days) {
            //在坚持天数内
            needShow = true;
        }
        return needShow;
    }


    @OnLongClick(R.id.tv_content)
    void onGoalContentLongClick() {
        if (mGoal != null) {
            DialogCheckInCaseMenu.show(mContext, mGoal.cicid);
        }
    }

    @OnClick(R.id.tv_check_in)
    void clickCheckIn() {
        // Checked again on click because the button's visibility was set at the last update and
        // may be out of date now.
        if (!needShowCheckInBtn(mGoal)) return;
        ActivityEditCheckInLog.startCheckIn(mContext, mGoal.cicid, null);
    }

    @OnClick(R.id.tv_expan)
    void clickExpan() {
        // Uses the same 3 and 500 limits and the same labels as update, so the two stay
        // consistent; the line count is not measured again here.
        if (isExpan) {
            mTvContent.setMaxLines(3);
            mTvExpan.setText("展开");
            isExpan = false;
        } else {
            mTvContent.setMaxLines(500);
            mTvExpan.setText("收起");
            isExpan = true;
        }
    }
    @OnClick(R.id.tv_deposit_explain)
    void clickDepositExplain() {
        DialogOneButton dialog = new DialogOneButton(mContext);
        dialog.setMsg(ServCfg.getString(R.string.goal_deposit_explain));
        dialog.setTitle(null);
        dialog.show();
    }

    @OnClick(R.id.btn_mark_1)
    void clickMark() {
        // When the goal is already marked, the manager shows its unmark dialog; otherwise it marks
        // right away. The button changes later through onMarkStateChanged, not in this method.
        if (mGoal == null) return;
        ChallengeGoalMarkManager markManager = ChallengeGoalMarkManager.getInstance();
        int cicid = mGoal.cicid;
        if (markManager.isMarked(cicid)) {
            markManager.showUnMarkDlg(mContext, cicid);
        } else {
            markManager.mark(cicid);
        }
    }

    @OnClick(R.id.tv_mark_num_1)
    void clickMarkNum() {
        if (mGoal != null) {
            ActivityGoalMarkers.start(mContext, mGoal.cicid, mGoal.title);
        }
    }


    private void updateChallengeStatus(ChallengeGoal goal) {
        if (goal == null) return;
        mTvSuccessTips.setVisibility(goal.isSucceed() ? View.VISIBLE : View.GONE);
        // The listener is set again on each update, capturing that goal's cicid.
        mTvSuccessTips.setOnClickListener(v -> ActivityChallengeSuccess.startActivity(mContext, goal.cicid));
        mTvFailureTips.setVisibility(goal.isFailed() ? VISIBLE : GONE);
    }


    /***
     * 检查文本信息是否超过3行
     *
     * @param textContent
     * @return
     */
    private boolean checkContentOverMaxLineCount(String textContent) {
        if (TextUtils.isEmpty(textContent)) {
            return false;
        }

        if (mTvContent == null) {
            return false;
        }

        final int maxLines = 3;

        StaticLayout staticLayout = new StaticLayout(textContent, mTvContent.getPaint(),
                UIutil.getScreen_width() - UIutil.dip2px(30f),
                Layout.Alignment.ALIGN_NORMAL,
                mTvContent.getLineSpacingMultiplier(),
                mTvContent.getLineSpacingExtra(), false);

        int lineCount = staticLayout.getLineCount();
        if (lineCount > maxLines) {
            return true;
        }
        return false;
    }

    @Override
    public void onMarkStateChanged(int cicid, boolean isMarked) {
        // The manager reports changes for every goal, so events whose cicid is not this goal's are
        // ignored.
        if (mGoal != null && mGoal.cicid == cicid) {
            setMark(isMarked);
        }
    }

    /**
     * Left empty; only onMarkStateChanged changes this view.
     */
    @Override
    public void onMarkOpreateSuccess(int cicid, boolean isMarked) {

    }
    /**
     * Sends the goal id with type "checkin". When the request fails, only the contract-not-found
     * code changes state, storing an empty ContractInfo so the set-deposit entry can appear; any
     * other failure keeps the previous info. A parse error is reported to Bugly and leaves
     * mDepositInfo unchanged. Called from update, after a refund request, and from clickTerminate
     * when no info has loaded yet.
     */
    public void updateDeposit() {
        if (mGoal == null || !mGoal.isMyGoal()) return;
        Http.url("https://api.checkin.example/deposit/status?")
                .setMethod(Http.POST)
                .add("id", mGoal.cicid)
                .add("type", "checkin")
                .enqueue(result -> {
                    Log.e("zzs",result.toString());
                    if (!result.isSuccess()) {
                        if (result.code == NetHelper.NORMAL_CODE_CONTRACT_NOT_FOUND) {
                            mDepositInfo = new ContractInfo();
                            updateDepositUI();
                        }
                        return;
                    }
                    ContractInfo info = null;
                    try {
                        info = JSON.parseObject(result.data, ContractInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }

                    if (info == null) return;
                    mDepositInfo = info;
                    updateDepositUI();
                });
    }
    /**
     * Three states: null hides every deposit view; amount 0 hides the details and shows the
     * set-deposit entry only while the goal is in progress; any other amount shows the detail
     * group and leaves the text and button to updateDepositDetail.
     */
    private void updateDepositUI() {
        if (mDepositInfo == null) {
            mGroupDeposit.setVisibility(View.GONE);
            mTvDepositSet.setVisibility(View.GONE);
            mBtnDeposit.setDepositBtnStatus(BtnDeposit.DEPOSIT_BTN_HIDE);
            mTvDepositExplain.setVisibility(View.GONE);
            return;
        }
        boolean showSetDeposit = false;
        if (mDepositInfo.amount == 0) {
            mGroupDeposit.setVisibility(View.GONE);
            mBtnDeposit.setDepositBtnStatus(BtnDeposit.DEPOSIT_BTN_HIDE);
            mTvDepositExplain.setVisibility(View.GONE);
            //未打过款，显示设置按钮
            if (mGoal != null && mGoal.getStatus() == ChallengeGoal.STATUS_PROCESSING) {
                showSetDeposit = true;
            }
        } else {
            //已设置过押金金额不用显示，显示详情信息部分
            mGroupDeposit.setVisibility(View.VISIBLE);
            //打过款，显示详情
            updateDepositDetail();
        }
        if (showSetDeposit) {
            mTvDepositSet.setVisibility(View.VISIBLE);
        } else {
            mTvDepositSet.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the button to hidden and the explanation to gone before branching, so only the
     * matching status turns them on. "effect" enables adding to the deposit, "refunded" enables
     * viewing the bill, and "over" with an applyable refund enables applying for a refund.
     * "apply_refund" and "refunding" show text only.
     */
    private void updateDepositDetail() {
        if (mDepositInfo == null) return;
        mTvDepositValue.setText("¥" + mDepositInfo.amount);
        mBtnDeposit.setDepositBtnStatus(BtnDeposit.DEPOSIT_BTN_HIDE);
        mTvDepositExplain.setVisibility(View.GONE);
        if ("effect".equals(mDepositInfo.status)) {
            mTvDepositInfo.setText("目标达成后返还");
            mBtnDeposit.setDepositBtnStatus(BtnDeposit.DEPOSIT_BTN_ADD);
            mTvDepositExplain.setVisibility(View.VISIBLE);
        } else if ("apply_refund".equals(mDepositInfo.status)) {
            mTvDepositInfo.setText(ServCfg.getString(R.string.goal_deposit_have_apply_refund));
        } else if ("refunding".equals(mDepositInfo.status)) {
            mTvDepositInfo.setText(ServCfg.getString(R.string.goal_deposit_refunding));
        } else if ("refunded".equals(mDepositInfo.status)) {
            String refundStr = getRefundStr(mDepositInfo.refund);
            mTvDepositInfo.setText(refundStr);
            mBtnDeposit.setDepositBtnStatus(BtnDeposit.DEPOSIT_BTN_VIEW_BILL);
            mTvDepositExplain.setVisibility(View.VISIBLE);
        } else if ("over".equals(mDepositInfo.status) && mDepositInfo.apply != null ) {
            if (mDepositInfo.apply.applyable) {
                String refundApplyStr = getRefundApplyStr(mDepositInfo.apply);
                mTvDepositInfo.setText(refundApplyStr);
                mBtnDeposit.setDepositBtnStatus(BtnDeposit.DEPOSIT_BTN_APPLY_REFUND);
                mTvDepositExplain.setVisibility(View.VISIBLE);
            } else {
                mTvDepositInfo.setText(ServCfg.getString(R.string.goal_deposit_failed));
            }
        } else {
            mTvDepositInfo.setText("");
        }
    }
    /**
     * ALL returns fixed text and PART formats the refunded amount into its string; a null refund
     * or any other type gives "".
     */
    private String getRefundStr(ContractInfo.Refund refund) {
        if (refund == null) {
            return "";
        }
        String refundStr = "";
        if (ContractInfo.Refund.ALL.equals(refund.type)) {
            refundStr = ServCfg.getString(R.string.goal_deposit_refund_all_tip);
        } else if (ContractInfo.Refund.PART.equals(refund.type)) {
            refundStr = mContext.getString(R.string.goal_deposit_refund_part_tip, refund.amount);
        }
        return refundStr;
    }
    /**
     * Any type other than ALL or PART returns null, which shows as empty text in the TextView.
     */
    private String getRefundApplyStr(ContractInfo.Apply apply) {
        String applyStr = null;
        if (ContractInfo.Apply.ALL.equals(apply.type)) {
            applyStr = ServCfg.getString(R.string.goal_deposit_apply_refund_all_tip);
        } else if (ContractInfo.Apply.PART.equals(apply.type)) {
            applyStr = mContext.getString(R.string.goal_deposit_apply_refund_part_tip, apply.getEndTime(), apply.amount);
        }
        return applyStr;
    }

    /**
     * Dispatches on the mode that updateDepositDetail last set; the hidden mode matches no case
     * and does nothing.
     */
    @OnClick(R.id.btn_deposit)
    public void clickBtnDeposit() {
        if (mDepositInfo == null) return;
        switch (mBtnDeposit.getDepositBtnStatus()) {
            case BtnDeposit.DEPOSIT_BTN_APPLY_REFUND:
                showApplyRefundDepositDlg();
                break;
            case BtnDeposit.DEPOSIT_BTN_VIEW_BILL:
                ActivityBill.startActivity(mContext);
                break;
            case BtnDeposit.DEPOSIT_BTN_ADD:
                onClickDepositSet();
                break;
        }
    }

    private void showApplyRefundDepositDlg() {
        if (mGoal == null) return;
        // Default message, replaced when the apply type is ALL or PART.
        String message = "提交申请后，系统会在24小时内将相应金额原路退回至您的付款账户。";
        if (mDepositInfo != null && mDepositInfo.apply != null) {
            ContractInfo.Apply apply = mDepositInfo.apply;
            if (ContractInfo.Apply.ALL.equals(apply.type)) {
                message = ServCfg.getString(R.string.goal_deposit_apply_refund_all_dlg_msg);
            } else if (ContractInfo.Apply.PART.equals(apply.type)) {
                message = mContext.getString(R.string.goal_deposit_apply_refund_part_dlg_msg,
                        apply.getEndTime(), apply.amount);
            }
        }

        DialogTwoButton dlg = new DialogTwoButton(mContext);
        dlg.setTitle("申请退款");
        dlg.setMsg(message);
        dlg.setBtnOKText("提交申请");
        dlg.setBtnCancelText("取消");
        dlg.setOkListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.showToast("提交申请中…");
                applyRefundDeposit();
            }
        });
        dlg.show();
    }

    /**
     * The deposit status is fetched again whether or not the request succeeds, so the section
     * reflects the server's state either way.
     */
    private void applyRefundDeposit() {
        Http.url("https://api.checkin.example/deposit/apply-refund?")
                .setMethod(Http.POST)
                .add("id", mGoal.cicid)
                .add("type", "checkin")
                .enqueue(result -> {
                    if (!result.isSuccess()) {
                        ToastHelper.showToast("申请失败，请联系客服");
                    }
                    updateDeposit();
                    if (result.isSuccess()) {
                        ToastHelper.showToast("已提交申请");
                    }
                });
    }


    /**
     * Reached both from the set-deposit text and from the deposit button in its add mode.
     */
    @OnClick(R.id.tv_deposit_set)
    void onClickDepositSet() {
        DialogAddDeposit dlg = new DialogAddDeposit(mContext, mGoal.cicid);
        dlg.show();
    }

    /**
     * 终止该目标
     */
    @OnClick(R.id.tv_terminate_goal)
    void clickTerminate() {
        if (mGoal == null) return;
        if (!mGoal.isProcessing()) return;
        if (!mGoal.isMyGoal()) return;
        if (mDepositInfo == null) {
            updateDeposit();
            return;
        }
        final int cicid = mGoal.cicid;
        String ctxDlg;
        if ("effect".equals(mDepositInfo.status) && mDepositInfo.amount > 0) {
            ctxDlg = String.format("你已坚持了%1$d天，提前终止目标会导致失败，并损失挑战金¥%2$.0f（失败后一周内可申请退回80%%挑战金）\n\n确定要终止吗？",
                    mGoal.record_days, mDepositInfo.amount);
        } else {
            ctxDlg = String.format("你已坚持了%d天，提前终止目标会导致失败，确定要终止吗？", mGoal.record_days);
        }


       DialogTwoButtonWithCountdown dialog=new DialogTwoButtonWithCountdown(getContext());
        dialog.setTitle("终止目标");
        dialog.setMsg(ctxDlg);
        dialog.setMsgColor(Commons.getColor(R.color.text_red_color));
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("终止目标");
        // On success it broadcasts the finish action carrying the cicid and shows a toast. This
        // view is not changed here; it changes only when update is called again.
        dialog.setOkListener(v->{
                Http.url("https://api.checkin.example/checkin/case/shutdown")
                        .setMethod(Http.POST)
                        .add("cicid", cicid)
                        .enqueue(result -> {
                            if (!result.isSuccess()) return;

                            Intent intent = new Intent("com.meldetro.precepts.action_check_in_case_finish_success");
                            intent.putExtra("cicid", cicid);
                            getContext().sendBroadcast(intent);

                            ToastHelper.showToast("目标已终止");
                        });


        });
        dialog.show();
    }

    /**
     * 目标设置为私密和公开
     */
    @OnClick(R.id.tv_private_status)
    void clickPrivate() {
        if (mGoal == null) return;
        if (!mGoal.isMyGoal()) return;

        final ChallengeGoal goal = mGoal;
        final boolean isPrivate = goal.isPrivate();


        DialogTwoButton dialog = new DialogTwoButton(getContext());
        dialog.setMsg("当前目标是" + (isPrivate ? "私密" : "公开") + "状态，是否设置成" + (isPrivate ? "公开" : "私密") + "？");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("设置" + (isPrivate ? "公开" : "私密"));
        dialog.setOkListener(view -> {
            changeGoalPrivate(goal, isPrivate);
        });
        dialog.show();
    }

    /**
     * Sends the edit request with the goal's existing title, its content serialized by fastjson,
     * and its sub_content, each added only when present, together with the new private flag.
     * isPrivate is the current state, so a private goal sends "off". Success shows a toast and
     * broadcasts the change action; the label here is not updated directly.
     */
    private void changeGoalPrivate(ChallengeGoal goal, boolean isPrivate) {
        Http.Request request = Http.url("https://api.checkin.example/checkin/case/edit")
                .setMethod(Http.POST);

        request.add("cicid", "" + goal.cicid);

        if (!TextUtils.isEmpty(goal.title)) {
            request.add("title", goal.title);
        }

        if (goal.content != null) {
            request.add("content", JSON.toJSONString(goal.content));
        }

        if (!TextUtils.isEmpty(goal.sub_content)) {
            request.add("sub_content", goal.sub_content);
        }

        request.add("private", isPrivate ? "off" : "on");

        request.enqueue(result -> {
            if (result.isSuccess()) {
                ToastHelper.showToast("目标已设置为" + (isPrivate ? "公开" : "私密"));

                //发广播
                getContext().sendBroadcast(new Intent("com.meldetro.precepts.action_check_in_case_change"));
            }
        });
    }
}
