/*
 * Shows a full-screen menu of actions on one check-in goal, identified by its cicid, and carries
 * them out. The constructor reads the cached goal to decide whether it belongs to the current user
 * and is in progress, and builds the menu from that. It also starts requests that fetch missing
 * goal detail and, for the owner, the deposit contract. A tapped item goes through
 * onCheckInMenuItemClick, which runs the matching action and closes the menu. Deleting or ending
 * one's own goal depends on mContractInfo, which only the deposit request fills, and successful
 * server actions are announced by broadcast intents carrying the cicid.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityCreateGoal;
import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.checkin.bean.ContractInfo;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.NetHelper;
import com.meldetro.precepts.im.ReportUserActivity;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.BasicDialog;
import com.meldetro.precepts.ui.dialog.DialogAddDeleteVoting;
import com.meldetro.precepts.ui.dialog.DialogTwoButtonWithCountdown;

/**
 * 目标管理菜单
 */

public class DialogCheckInCaseMenu extends BasicDialog implements CheckInMenuItem.OnCheckInMenuItemClickListener {
    @BindView(R.id.root)
    RelativeLayout mRootView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.table_layout)
    TableLayout mTableLayout;

    private Context mContext;
    /**
     * Row receiving new menu items; a new one is started when it already holds five.
     */
    private TableRow mCurrentTableRow = null;
    private int mCicid = 0;
    /**
     * Deposit contract state from updateDeposit; it is null until a usable response arrives, which
     * blocks deleting or ending one's own goal.
     */
    private ContractInfo mContractInfo;
    /**
     * Derived once in the constructor from the cached goal; it stays false if the goal was not
     * cached then.
     */
    private boolean isMy = false;
    private boolean isProcessing = false;

    /**
     * Only entry point, since the constructor is private.
     */
    public static void show(Context context, int cicid) {
        new DialogCheckInCaseMenu(context, cicid).show();
    }

    private DialogCheckInCaseMenu(Context context, int cicid) {
        super(context, R.style.dialog_fullscreen_trans);
        mContext = context;
        mCicid = cicid;

        setContentView(R.layout.dlg_check_in_menu);
        ButterKnife.bind(this);

        // Both flags need the goal already cached. Without it the user is treated as not the
        // owner, so only Report, plus Delete for admins or volunteers, is offered.
        ChallengeGoal goal = CheckInDataManager.getInstance().getChallengeGoal(cicid);
        isMy = goal != null && goal.user != null && LoginManager.getInstance().isMyUid(goal.user.usid);
        isProcessing = goal != null && goal.isProcessing();

        if (goal == null || TextUtils.isEmpty(goal.title)) {
            mTvTitle.setText("目标");
        } else {
            mTvTitle.setText("目标：" + goal.title);
        }

        // A missing or content-less goal is fetched into the cache, but the title and menu already
        // built here are not redone when it arrives.
        if (goal == null || goal.content == null) {
            updateGoal();
        }

        // Owners get Edit plus either Finish for a running goal or Delete otherwise, and only
        // owners trigger the deposit lookup. Others get Report, and admins or volunteers also get
        // Delete, so the menu holds two items at most.
        if (isMy) {
            addMenuItem(CheckInMenuItemBase.TYPE_EDIT);//修改目标
            if (isProcessing) { // 进行中的目标
                addMenuItem(CheckInMenuItemBase.TYPE_FINISH);//中止目标
            } else { // 非进行中的目标
                addMenuItem(CheckInMenuItemBase.TYPE_DELETE);//删除自己的目标
            }

            updateDeposit();
        } else {
            addMenuItem(CheckInMenuItemBase.TYPE_REPORT);
        }

        if (!isMy && LoginManager.getInstance().isAdminOrVolunteer()) {
            addMenuItem(CheckInMenuItemBase.TYPE_DELETE);
        }
    }



    /**
     * Fills mContractInfo from the deposit status request. A contract-not-found reply yields an
     * empty ContractInfo, so deletion and ending can go ahead without refund text. Other failures,
     * and data that does not parse, leave the previous value, which is null at first; parse errors
     * are also sent to the crash reporter.
     */
    public void updateDeposit() {
        Http.url("https://api.goals.example/deposit/status?")
                .setMethod(Http.POST)
                .add("id", mCicid)
                .add("type", "checkin")
                .enqueue(result -> {
                    Log.e("zzs", result.toString());
                    if (!result.isSuccess()) {
                        if (result.code == NetHelper.NORMAL_CODE_CONTRACT_NOT_FOUND) {
                            mContractInfo = new ContractInfo();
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
                    if (info == null) {
                        return;
                    }
                    mContractInfo = info;
                });
    }

    /**
     * Cell width splits the screen width, less 20 dp, among five columns. For example, 1080 px
     * wide with 20 dp at 60 px gives (1080-60)/5 = 204 px per item.
     */
    private void addMenuItem(int menuType) {
        CheckInMenuItem item = new CheckInMenuItem(mContext, menuType, this);
        if (mCurrentTableRow == null || mCurrentTableRow.getChildCount() >= 5) {
            mCurrentTableRow = new TableRow(mContext);
            mTableLayout.addView(mCurrentTableRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int width = (UIutil.getScreen_width() - UIutil.dip2px(20.0F)) / 5;
        TableRow.LayoutParams params = new TableRow.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCurrentTableRow.addView(item, params);
    }

    /**
     * Taps outside the menu content close the dialog.
     */
    @OnClick({R.id.empty_layout})
    void clickEmptyArea() {
        dismiss();
    }

    /**
     * The menu is dismissed after every tap, whether the type is known or not; the dialogs opened
     * by the actions are separate dialogs built on mContext.
     */
    @Override
    public void onCheckInMenuItemClick(View v, int menuType) {
        switch (menuType) {
            case CheckInMenuItemBase.TYPE_DELETE://删除自己目标，移除他人目标
                clickDelete();
                break;
            case CheckInMenuItemBase.TYPE_EDIT://修改自己目标
                clickEdit();
                break;
            case CheckInMenuItemBase.TYPE_FINISH://中止目标
                clickFinish();
                break;
            case CheckInMenuItemBase.TYPE_REPORT://举报他人目标
                clickReport();
                break;
        }
        dismiss();
    }


    /**
     * 删除自己目标 或者 移除他人目标
     */
    private void clickDelete() {
        // Own goals get a confirmation. For other users' goals, a removal vote dialog opens only
        // when the goal is cached and the user is an admin or volunteer; otherwise the tap does
        // nothing.
        if (isMy) {
            showDelMyCheckinCaseConfirmDlg();
        } else {
            ChallengeGoal goal = CheckInDataManager.getInstance().getChallengeGoal(mCicid);
            if (goal != null && LoginManager.getInstance().isAdminOrVolunteer()) {
                new DialogAddDeleteVoting(mContext, goal).show();
            }
        }
    }

    /**
     *显示删除目标确认框
     */
    private void showDelMyCheckinCaseConfirmDlg() {
        // Without deposit data the refund wording cannot be chosen, so the user is asked to retry.
        if (mContractInfo == null) {
            ToastHelper.showToast("数据未加载，请点击重试");
            return;
        }
        DialogTwoButtonWithCountdown dlgDepositApply = new DialogTwoButtonWithCountdown(mContext);
        String msg = "确定删除该目标？";
        // Refund wording appears only for a finished contract whose refund can still be applied
        // for. ALL uses a configured message, PART fills in end time and amount, and any other
        // type keeps the default question. Only this path turns the message red and leaves the OK
        // button's countdown as the dialog sets it.
        if ("over".equals(mContractInfo.status) && mContractInfo.apply != null && mContractInfo.apply.applyable) {
            ContractInfo.Apply apply = mContractInfo.apply;
            if (ContractInfo.Apply.ALL.equals(apply.type)) {
                msg = ServCfg.getString(R.string.goal_del_dlg_msg_with_all_refund);
            } else if (ContractInfo.Apply.PART.equals(apply.type)) {
                msg = mContext.getString(R.string.goal_del_dlg_msg_with_part_refund, apply.getEndTime(), apply.amount);
            }
            dlgDepositApply.setMsgColor(Commons.getColor(R.color.text_red_color));
        } else {
            dlgDepositApply.setOkBtnCountDown(0);
        }
        dlgDepositApply.setMsg(msg);
        dlgDepositApply.setBtnCancelText("取消");
        dlgDepositApply.setBtnOKText("删除目标");
        dlgDepositApply.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server delete runs only on confirmation. Failure shows nothing; success
                // sends a delete broadcast with the cicid so receivers can drop the goal.
                Http.url("https://api.goals.example/checkin/case/del?")
                        .setMethod(Http.POST)
                        .add("cicid", mCicid)
                        .enqueue(result -> {
                            if (!result.isSuccess()) {
                                return;
                            }
                            Intent intent = new Intent("com.meldetro.precepts.action_check_in_case_del_success");
                            intent.putExtra("cicid", mCicid);
                            mContext.sendBroadcast(intent);

                            ToastHelper.showToast("目标已删除");
                        });
            }
        });
        dlgDepositApply.show();
    }

    /**
     * 举报他人目标
     */
    private void clickReport() {
        ReportUserActivity.reportCheckInCase(mContext, mCicid);
    }

    /**
     * 修改自己目标
     */
    private void clickEdit() {
        // Editing needs the full goal content; if it is absent, a fetch starts and the user is
        // asked to try again instead of waiting.
        ChallengeGoal goal = CheckInDataManager.getInstance().getChallengeGoal(mCicid);
        if (goal == null || goal.content == null) {
            updateGoal();
            ToastHelper.showToast("数据未加载完成，请重试");
            return;
        }
        ActivityCreateGoal.startActivity(mContext, goal, true);
    }

    /**
     * 中止目标
     */
    private void clickFinish() {
        ChallengeGoal goal = CheckInDataManager.getInstance().getChallengeGoal(mCicid);
        // Ending applies only to a goal that is cached and still running; otherwise the tap is
        // silently ignored.
        if (goal == null || !goal.isProcessing()) {
            return;
        } else if (mContractInfo == null) {
            ToastHelper.showToast("数据未加载，请点击重试");
            return;
        }
        String msg = "";
        // The loss amount is mentioned only for a contract in effect with a positive amount.
        // %2$.0f rounds it to whole units, e.g. 12 days and 49.6 show as 12 and 50, and %% prints
        // a literal percent sign.
        if ("effect".equals(mContractInfo.status) && mContractInfo.amount > 0) {
            msg = String.format("你已坚持了%1$d天，提前终止目标会导致失败，" +
                    "并损失挑战金¥%2$.0f（失败后一周内可申请退回80%%挑战金）\n\n确定要终止吗？",
                    goal.record_days, mContractInfo.amount);
        } else {
            msg = String.format("你已坚持了%d天，提前终止目标会导致失败，确定要终止吗？", goal.record_days);
        }
        DialogTwoButtonWithCountdown dialogFinishGoal = new DialogTwoButtonWithCountdown(mContext);
        dialogFinishGoal.setTitle("终止目标");
        dialogFinishGoal.setMsg(msg);

        dialogFinishGoal.setMsgColor(Commons.getColor(R.color.text_red_color));
        dialogFinishGoal.setBtnCancelText("取消");
        dialogFinishGoal.setBtnOKText("终止目标");
        // Confirming posts the shutdown request. Success broadcasts the finish action with the
        // cicid; failure is silent.
        dialogFinishGoal.setOkListener(view -> Http.url("https://api.goals.example/checkin/case/shutdown")
                .setMethod(Http.POST)
                .add("cicid", mCicid)
                .enqueue(result -> {
                    if (!result.isSuccess()) {
                        return;
                    }
                    Intent intent = new Intent("com.meldetro.precepts.action_check_in_case_finish_success");
                    intent.putExtra("cicid", mCicid);
                    mContext.sendBroadcast(intent);
                    ToastHelper.showToast("目标已终止");
                }));
        dialogFinishGoal.show();
    }

    /**
     * Fetches goal detail and stores it in the shared CheckInDataManager cache, where clickEdit
     * and the next opening of the menu find it. Failed requests and unparsable data are dropped
     * quietly.
     */
    private void updateGoal() {
        Http.url("https://api.goals.example/checkin/case/detail?")
                .add("cicid", mCicid)
                .enqueue(result -> {
                    if (!result.isSuccess()) {
                        return;
                    }
                    try {
                        ChallengeGoal goal = JSON.parseObject(result.data, ChallengeGoal.class);
                        CheckInDataManager.getInstance().updateChallengeGoal(goal);
                    } catch (Exception ignored) {
                    }
                });
    }
}
