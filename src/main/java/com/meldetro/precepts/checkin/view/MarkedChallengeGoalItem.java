/*
 * A list row for a challenge goal the user has marked, showing its title, follower count, optional
 * sub-content, progress, status, and comment and like counts. update resolves the goal through
 * CheckInDataManager and stores it in mGoal, which all four handlers read. Tapping the mark button
 * opens the unmark dialog, the follower count opens the list of markers, the row opens the goal's
 * check-in list, and a long press opens the case menu. While mGoal is null, these handlers do
 * nothing.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityGoalCheckInList;
import com.meldetro.precepts.checkin.ActivityGoalMarkers;
import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;

public class MarkedChallengeGoalItem extends ConstraintLayout {
	private Context mContext;
	@BindView(R.id.root) View mRootView;
	@BindView(R.id.btn_mark) ImageButton mBtnMark;
	@BindView(R.id.tv_goal) TextView mTvTitle;
	@BindView(R.id.tv_mark_num) TextView mTvMarkNum;
	@BindView(R.id.tv_content) TextView mTvContent;
	@BindView(R.id.challenge_progress) ChallengeProgressBar mChallengeProgress;
	@BindView(R.id.challenge_status) ChallengeStatusTextView mChallengeStatus;
	@BindView(R.id.challenge_counter) ChallengeInteractionCounter mChallengeCounter;
	private ChallengeGoal mGoal;

	public MarkedChallengeGoalItem(Context context) {
		this (context, null);
	}

	public MarkedChallengeGoalItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MarkedChallengeGoalItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		inflate (context, R.layout.layout_marked_challenge_goal_item, this);
		ButterKnife.bind(this);
	}

	public void update (ChallengeGoal source) {
		// The goal returned by the manager supplies every field shown below except the follower
		// count, which is taken from source.
		mGoal = CheckInDataManager.getInstance().getChallengeGoal(source);
		if (source == null) {
			return;
		}

		mTvTitle.setText(mGoal.title);
		mTvMarkNum.setText(String.format("%d人关注 >", source.mark_num));
		if (TextUtils.isEmpty(mGoal.sub_content)) {
			mTvContent.setVisibility(View.GONE);
		} else {
			mTvContent.setVisibility(View.VISIBLE);
			mTvContent.setText(mGoal.sub_content);
		}

		mChallengeProgress.setStatus (mGoal.getStatus());
		mChallengeProgress.setMax (mGoal.days);
		mChallengeProgress.setProgress (mGoal.record_days);

		mChallengeStatus.setStatus(mGoal.getStatus());
		// A processing goal shows its day number; for example, record_days 12 fills the day-count
		// format with 12. Any other result shows success or failure text, chosen by isSucceed.
		if (mGoal.result.equals("processing")) {
			mChallengeStatus.setText(String.format("第%d天", mGoal.record_days));
		} else {
			mChallengeStatus.setText(mGoal.isSucceed() ? "挑战成功" : "挑战失败");
		}
		// The counter is display-only in this row: it is made non-clickable and its mark control
		// is hidden.
		mChallengeCounter.setClickable(false);
		mChallengeCounter.showMark(false);
		mChallengeCounter.setCommentNumber(mGoal.comment_num);
		mChallengeCounter.setLikeNumber(mGoal.like_num);

	}

	@OnClick(R.id.btn_mark)
	void clickUnMark () {
		if (mGoal == null) {
			return;
		}
		ChallengeGoalMarkManager.getInstance().showUnMarkDlg(mContext, mGoal.cicid);
	}

	@OnClick(R.id.tv_mark_num)
	void clickMarkNum () {
		if (mGoal == null) {
			return;
		}
		ActivityGoalMarkers.start(mContext, mGoal.cicid, mGoal.title);
	}

	@OnClick(R.id.root)
	void clickContent () {
		if (mGoal == null) {
			return;
		}
		ActivityGoalCheckInList.startActivity(mContext, mGoal.cicid);
	}

	/**
	 * The long press opens the case menu for the goal's cicid; like the other handlers, it does
	 * nothing while mGoal is null.
	 */
	@OnLongClick(R.id.root)
	void onLongClick () {
		if (mGoal == null) {
			return;
		}
		DialogCheckInCaseMenu.show(mContext, mGoal.cicid);
	}
}
