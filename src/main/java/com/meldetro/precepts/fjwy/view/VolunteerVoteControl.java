/*
 * Shows agree and oppose buttons, or a final result label, for one violation vote, and sends a
 * vote to the server when a button is clicked. update stores the vote info and updateVoteStatus
 * redraws from it; setShowRejected also redraws, but banVoting only changes state that is read on
 * the next click. A click must pass checkPermissions and must change the current choice. It may
 * open a limit-or-delete dialog instead of voting; otherwise it calls sendView. sendView posts the
 * vote, merges the parsed reply into the same info object, broadcasts result or change actions,
 * and redraws.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.bean.IViolationVoteInfo;
import com.meldetro.precepts.fjwy.bean.VolunteerVoteResult;
import com.meldetro.precepts.fjwy.util.LimitOrDeleteThemeManager;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;

public class VolunteerVoteControl extends FrameLayout {
  @BindView(R.id.btn_agree) TextView mBtnAgree;
  @BindView(R.id.btn_oppose) TextView mBtnOppose;
  @BindView(R.id.tv_vote_result) TextView mTvVoteResult;
  @BindView(R.id.tv_one_vote_tip) TextView mTvOneVoteTip;

  private Context mContext;
  /**
   * The vote state that is shown and voted on; null hides the control and makes clicks report a
   * data error.
   */
  private IViolationVoteInfo mViolationVoteInfo;
  /**
   * When false, a rejected vote that cannot be voted on hides the control instead of showing the
   * rejected label.
   */
  private boolean mShowRejected = true;
  /**
   * Cleared by banVoting and never set back to true in this class, so once banned the control
   * refuses every vote.
   */
  private boolean isAllowVoting = true;
  /**
   * Toast text for a refused click; when it is empty the click is refused silently.
   */
  private String mNotAllowedVotingTips = "";

  public VolunteerVoteControl(Context context) {
    this(context, null);
  }

  public VolunteerVoteControl(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VolunteerVoteControl(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    // Inflates the layout into this FrameLayout before binding, so the @BindView ids can be found
    // under it.
    View.inflate(context, R.layout.layout_volunteer_vote_control, this);
    ButterKnife.bind(this);
  }

  public void setShowRejected(boolean isShow) {
    mShowRejected = isShow;
    updateVoteStatus();
  }

  /**
   * Changes nothing on screen; the ban takes effect only in checkPermissions on the next click.
   */
  public void banVoting(String message) {
    isAllowVoting = false;
    mNotAllowedVotingTips = message;
  }

  public void update(IViolationVoteInfo info) {
    mViolationVoteInfo = info;
    updateVoteStatus();
  }

  /**
   * Chooses one of four states in order: votable shows both buttons with their counts, else
   * adopted shows the adopted text, else rejected shows a fixed label (only when mShowRejected is
   * set), else the whole control is hidden. For example, info with canVote false, isAdopted false
   * and isRejected true falls through to GONE when mShowRejected is false.
   */
  private void updateVoteStatus() {
    if (mViolationVoteInfo == null) {
      setVisibility(View.GONE);
      return;
    }

    if (mViolationVoteInfo.canVote()) {
      setVisibility(View.VISIBLE);
      mTvVoteResult.setVisibility(View.GONE);
      mBtnAgree.setVisibility(View.VISIBLE);
      mBtnOppose.setVisibility(View.VISIBLE);
      mBtnAgree.setText("赞成：" + mViolationVoteInfo.getYesNum());
      mBtnOppose.setText("反对：" + mViolationVoteInfo.getNoNum());
      // Text colors for an unselected button; the button that matches the current choice gets a
      // filled background and white text instead.
      ColorStateList colors = getResources()
          .getColorStateList(R.color.check_record_expand_tabel_text);
      if (mViolationVoteInfo.isApproved()) {
        mBtnAgree.setBackgroundResource(R.drawable.violation_view_button_agree);
        mBtnAgree.setTextColor(Color.WHITE);
        mBtnOppose.setBackgroundResource(R.drawable.violation_disagree_btn);
        mBtnOppose.setTextColor(colors);
      } else if (mViolationVoteInfo.isOpposed()) {
        mBtnAgree.setBackgroundResource(R.drawable.violation_agree_btn);
        mBtnAgree.setTextColor(colors);
        mBtnOppose.setBackgroundResource(R.drawable.violation_view_button_disagree);
        mBtnOppose.setTextColor(Color.WHITE);
      } else {
        mBtnAgree.setBackgroundResource(R.drawable.violation_agree_btn);
        mBtnOppose.setBackgroundResource(R.drawable.violation_disagree_btn);
        mBtnAgree.setTextColor(colors);
        mBtnOppose.setTextColor(colors);
      }
    } else if (mViolationVoteInfo.isAdopted()) {
      setVisibility(View.VISIBLE);
      mBtnAgree.setVisibility(View.GONE);
      mBtnOppose.setVisibility(View.GONE);
      mTvVoteResult.setVisibility(View.VISIBLE);
      mTvVoteResult.setBackgroundResource(R.drawable.violation_vote_status_adopted);
      mTvVoteResult.setTextColor(Color.parseColor("#ffee2222"));
      mTvVoteResult.setText(mViolationVoteInfo.getAdoptedResult());
    } else if (mShowRejected && mViolationVoteInfo.isRejected()) {
      setVisibility(View.VISIBLE);
      mBtnAgree.setVisibility(View.GONE);
      mBtnOppose.setVisibility(View.GONE);
      mTvVoteResult.setVisibility(View.VISIBLE);
      mTvVoteResult.setBackgroundResource(R.drawable.violation_vote_status_rejected);
      mTvVoteResult.setTextColor(Color.parseColor("#ff888888"));
      mTvVoteResult.setText("已否决");
    } else {
      setVisibility(View.GONE);
    }

    // The one-vote tip is handled after the state branches, so its visibility is set even when the
    // control has just been hidden.
    if (!TextUtils.isEmpty(mViolationVoteInfo.getOneVoteTip())) {
      mTvOneVoteTip.setVisibility(View.VISIBLE);
      mTvOneVoteTip.setText(mViolationVoteInfo.getOneVoteTip());
    } else {
      mTvOneVoteTip.setVisibility(View.GONE);
    }
  }

  /**
   * Checks login, then the admin or volunteer role, then the presence of vote info, then the ban,
   * in that order. At the first failure it shows a toast and returns false; the ban check shows
   * nothing when its message is empty.
   */
  private boolean checkPermissions() {
    if (!LoginManager.getInstance().isLogined()) {
      ToastHelper.showToast("需要登录后才能进行投票");
      return false;
    }
    if (!LoginManager.getInstance().isAdmin()
        && !LoginManager.getInstance().isVolunteer()) {
      ToastHelper.showToast("当前登录账号没有投票权限");
      return false;
    }
    if (mViolationVoteInfo == null) {
      ToastHelper.showToast("数据异常");
      return false;
    }
    if (!isAllowVoting) {
      if (!TextUtils.isEmpty(mNotAllowedVotingTips)) {
        ToastHelper.showToast(mNotAllowedVotingTips);
      }
      return false;
    }
    return true;
  }

  /**
   * Returns without a request when info is null. The callback updates the violationInfo argument
   * rather than the field, but the final updateVoteStatus still redraws from the field.
   */
  private void sendView(boolean agree, IViolationVoteInfo violationInfo) {
    if (violationInfo == null) {
      return;
    }
    Http.url(UrlConstants.getViolationAddVoteUrl())
        .add("id", violationInfo.getId())
        .add("vid", violationInfo.getVid())
        .add("id_type", violationInfo.getType())
        .add("vote", agree ? "yes" : "no")
        .enqueue(result -> {
          if (!result.isSuccess()) {
            ToastHelper.showNetErrToast();
            return;
          }

          // Read before updateVoteResult, so the code below can tell whether this vote is what
          // turned the item adopted.
          boolean oldIsAdopted = violationInfo.isAdopted();
          VolunteerVoteResult voteResult = null;
          // A parse failure is swallowed and treated like a null result, which shows the same
          // network error toast.
          try {
            voteResult = JSON.parseObject(result.data,
                VolunteerVoteResult.class);
          } catch (Exception e) {}
          if (voteResult == null) {
            ToastHelper.showNetErrToast();
            return;
          }
          // Changes the shared info object in place; the updateVoteStatus call at the end redraws
          // from it.
          violationInfo.updateVoteResult(voteResult);
          if (voteResult.isFinish()) {
            // 投票成功后，如果结果出现了，发出投票结果了的消息
            Intent intent = new Intent("com.meldetro.precepts.action_violation_vote_has_result");
            PreceptsApplication.getInstance().sendBroadcast(intent);
          } else {
            // 投票没出结果，如果是措施投票，发出措施投票已更改的状态
            if (violationInfo.getType().equals("handle")) {
              Intent intent = new Intent("com.meldetro.precepts.action_violation_handle_change_vote");
              PreceptsApplication.getInstance().sendBroadcast(intent);
            }
            // 投票没出结果，但本次投票后变为已采纳，发出投票结果有结果的消息
            if (voteResult.isFinish() ||
                ((oldIsAdopted == false) && (violationInfo.isAdopted() == true))) {
              if (!violationInfo.getType().equals("handle")) {
                // 措施投票不发此消息
                Intent intent = new Intent("com.meldetro.precepts.action_violation_vote_has_result");
                PreceptsApplication.getInstance().sendBroadcast(intent);
              }
            }
          }

          // Redraws so the counts and the selected button reflect the merged result before the
          // success toast appears.
          updateVoteStatus();
          ToastHelper.showToast("投票成功");
        });
  }

  @OnClick(R.id.btn_agree)
  void clickAgree() {
    if (!checkPermissions()) {
      return;
    }
    if (mViolationVoteInfo == null) {
      return;
    }
    // Clicking the side that is already chosen does nothing, so a vote is sent only for a first
    // choice or a change of choice.
    if (mViolationVoteInfo.isApproved()) {
      return;
    }
    // A limit-or-delete entry for this id takes over the click: the dialog is shown and no vote is
    // sent here.
    LimitOrDeleteThemeManager.LimitOrDeleteTheme limitOrDeleteTheme = LimitOrDeleteThemeManager.
        getInstance().getThemeHandle(mViolationVoteInfo.getId());
    if (limitOrDeleteTheme != null) {
      showLimitOrDeleteDialog(limitOrDeleteTheme);
      return;
    }
    sendView(true, mViolationVoteInfo);
  }

  @OnClick(R.id.btn_oppose)
  void clickOppose() {
    if (!checkPermissions()) {
      return;
    }
    if (mViolationVoteInfo == null) {
      return;
    }
    // Same as clickAgree, except that the early return happens when the current choice is already
    // oppose.
    if (mViolationVoteInfo.isOpposed()) {
      return;
    }
    LimitOrDeleteThemeManager.LimitOrDeleteTheme limitOrDeleteTheme = LimitOrDeleteThemeManager.
        getInstance().getThemeHandle(mViolationVoteInfo.getId());
    if (limitOrDeleteTheme != null) {
      showLimitOrDeleteDialog(limitOrDeleteTheme);
      return;
    }
    sendView(false, mViolationVoteInfo);
  }

  private void showLimitOrDeleteDialog(LimitOrDeleteThemeManager.LimitOrDeleteTheme theme) {
    new DialogLimitOrDeleteVoting(mContext, theme).show();
  }

}
