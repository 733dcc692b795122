/*
 * Shows the list of punishment proposals for one violation and lets permitted users add a proposal
 * or declare that no punishment is needed. The owner supplies the violation id and the reason
 * lists through setters. setProgress and updatePunishList both rebuild the rows at once through
 * updateUI, which creates one ViolationPunishItem per proposal. Clicks pass a login and role check
 * first. The no-punish action posts to the server and, on success, only sends a broadcast; the
 * list here is not refreshed by this view.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.bean.ViolationPunish;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.dialog.DialogAddVIolationPunish;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import java.util.List;

public class ViolationPunishContainer extends FrameLayout {

    private Context mContext;

    @BindView(R.id.tv_add_punish)
    TextView mTvAddPunish;
    @BindView(R.id.tv_no_punish)
    TextView mTvNoPunish;
    @BindView(R.id.tv_empty_tip)
    TextView mTvEmptyTip;
    @BindView(R.id.ll_punish_list)
    LinearLayout mLayoutPunishList;

    /**
     * Violation id sent with the dialog and the no-punish request; it stays 0 until setVid is
     * called.
     */
    private int mVid;
    /**
     * Chooses the empty-state wording and whether the no-punish button can be shown, and it gates
     * clickNoPunish.
     */
    private boolean isProcessing;

    private List<ViolationPunish> mPunishList;
    /**
     * Both reason lists are only stored and handed to the add dialog, and they are null until
     * their setters run.
     */
    private List<String> mDefaultReasonList;
    private List<String> mCustomReasonList;

    public ViolationPunishContainer(Context context) {
        this(context, null);
    }

    public ViolationPunishContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViolationPunishContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.layout_violation_punish_container, this);
        ButterKnife.bind(this);
    }

    public void setVid(int vid) {
        mVid = vid;
    }

    /**
     * Redraws immediately, which is possible at any time after construction because the
     * constructor has already bound the views.
     */
    public void setProgress(boolean isProcessing) {
        this.isProcessing = isProcessing;
        updateUI();
    }

    public void updatePunishList(List<ViolationPunish> punishList) {
        mPunishList = punishList;
        updateUI();
    }

    public void updateDefaultReasons(List<String> reasons) {
        mDefaultReasonList = reasons;
    }

    public void updateCustomReasons(List<String> reasons) {
        mCustomReasonList = reasons;
    }

    /**
     * Rebuilds all rows from scratch. For example, when processing with proposals 5 (not adopted)
     * and 7 (adopted), nothing else is set: no-punish is hidden because a result exists, the rows
     * show no rejected state, and both rows get yesId 7.
     */
    private void updateUI() {
        mTvEmptyTip.setText(isProcessing ? "暂无处罚，请点此添加" : "暂无处罚");
        // Clearing first keeps repeated calls from stacking duplicate rows.
        mLayoutPunishList.removeAllViews();
        if (mPunishList == null || mPunishList.isEmpty()) {
            // With no proposals, the no-punish button shows only while processing, and the empty
            // tip replaces the list.
            mTvNoPunish.setVisibility(isProcessing ? VISIBLE : GONE);
            mLayoutPunishList.setVisibility(GONE);
            mTvEmptyTip.setVisibility(VISIBLE);
            return;
        }
        mTvEmptyTip.setVisibility(GONE);
        boolean hasResult = hasResult();
        mTvNoPunish.setVisibility(isProcessing && !hasResult ? VISIBLE : GONE);
        mTvAddPunish.setVisibility(VISIBLE);

        // id of the adopted punishment, 0 if none is adopted yet
        int yesId = 0;
        // Only the first adopted proposal counts; if several are adopted, later ones are ignored
        // for yesId.
        for (ViolationPunish item : mPunishList) {
            if (item.isAdopted()) {
                yesId = item.id;
                break;
            }
        }
        for (ViolationPunish item : mPunishList) {
            ViolationPunishItem view = new ViolationPunishItem(mContext);
            // Rejected state is shown on rows only while no proposal has been adopted.
            view.setShowRejected(!hasResult);
            view.update(item, yesId);
            mLayoutPunishList.addView(view);
            // An existing no-punish proposal hides the no-punish button, overriding the visibility
            // set above.
            if (item.isNoPunish()) {
                mTvNoPunish.setVisibility(GONE);
            }
            // Adding more is hidden only when the adopted proposal is of the disable kind.
            if (item.isDisablePunish() && item.isAdopted()) {
                mTvAddPunish.setVisibility(GONE);
            }
        }
        mLayoutPunishList.setVisibility(VISIBLE);
    }

    private boolean hasResult() {
        if (mPunishList != null && !mPunishList.isEmpty()) {
            for (ViolationPunish item : mPunishList) {
                if (item.isAdopted()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fails on the first unmet condition, with a toast for each case: a user who is not logged in,
     * or one who is neither admin nor volunteer.
     */
    private boolean checkPermissions() {
        if (!LoginManager.getInstance().isLogined()) {
            ToastHelper.showToast("需要登录后才能进行投票");
            return false;
        }
        if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
            ToastHelper.showToast("当前登录账号没有投票权限");
            return false;
        }
        return true;
    }

    @OnClick({R.id.tv_add_punish, R.id.tv_empty_tip})
    void clickAddPunish() {
        if (!checkPermissions()) {
            return;
        }
        // The dialog gets the current id and reason lists as they are, so a list never set arrives
        // as null.
        new DialogAddVIolationPunish(mContext, mVid, mDefaultReasonList, mCustomReasonList,
                ()->{}).show();
    }

    @OnClick(R.id.tv_no_punish)
    void clickNoPunish() {
        // Declaring no punishment is refused outside the processing state even for permitted
        // users.
        if (!checkPermissions() || !isProcessing) {
            return;
        }
        DialogTwoButton dialog = new DialogTwoButton(mContext);
        dialog.setMsg("是否无需处罚？\n（情节轻微或不违规时无需处罚）");
        dialog.setBtnOKText("无需处罚");
        dialog.setOkListener((view)-> {
            // Sends vid with type "no" only after the user confirms in the dialog.
            Http.url(UrlConstants.getViolationAddPunishUrl())
                    .setMethod(Http.POST)
                    .add("vid", mVid)
                    .add("type", "no")
                    .enqueue(result -> {
                        if (result.isSuccess()) {
                            ToastHelper.showToast("添加成功");
                            // Success is announced by broadcast alone, and any refresh of
                            // mPunishList has to come from whoever receives it.
                            Intent intent = new Intent("com.meldetro.precepts.action_add_violation_punish_success");
                            mContext.sendBroadcast(intent);
                        } else {
                            // Every failed result gets the same network error toast, whatever the
                            // cause.
                            ToastHelper.showNetErrToast();
                        }
                    });
        });
        dialog.show();
    }
}
