/*
 * List row for one challenge goal. update resolves the goal through CheckInDataManager, then fills
 * the title, lock icon, subtitle, progress bar, status text, check-in button or tick, counters and
 * quick-delete button from it. A tap on the row opens the goal's check-in list, a long press opens
 * a case menu, and the check-in button opens the check-in editor. All three handlers read the goal
 * stored by the last update. setShowDeleteButton takes effect only through update, so it must be
 * called before update.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityEditCheckInLog;
import com.meldetro.precepts.checkin.ActivityGoalCheckInList;
import com.meldetro.precepts.checkin.CheckInDataManager;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.fjwy.view.QuickDeleteButton;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;

public class ChallengeGoalItem extends ConstraintLayout {


    @BindView(R.id.root)
    View mRootView;

    @BindView(R.id.tv_goal)
    TextView mTvTitle;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.tv_check_in)
    TextView mBtnCheckIn;

    @BindView(R.id.img_tick)
    ImageView mImgTick;

    @BindView(R.id.challenge_status)
    ChallengeStatusTextView mChallengeStatus;

    @BindView(R.id.challenge_progress)
    ChallengeProgressBar mChallengeProgress;

    @BindView(R.id.challenge_counter)
    ChallengeInteractionCounter mChallengeCounter;

    @BindView(R.id.quick_delete_btn)
    QuickDeleteButton mQuickDelBtn;

    private ChallengeGoal mGoal;
    /**
     * Read only inside update, so a change shows on the next update call.
     */
    private boolean mShowDeleteButton = false;
    private Context mContext;

    public ChallengeGoalItem(Context context) {
        this(context, null);
    }

    public ChallengeGoalItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChallengeGoalItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.layout_challenge_goal_item, this);
        ButterKnife.bind(this);
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        mShowDeleteButton = showDeleteButton;
    }

    public void update(ChallengeGoal goal) {
        // The goal returned by CheckInDataManager becomes mGoal, and every field below reads from
        // it.
        mGoal = CheckInDataManager.getInstance().getChallengeGoal(goal);
        if (null == goal) {
            return;
        }

        mTvTitle.setText(mGoal.title);
        if (mGoal.isPrivate()) {
            // The lock icon is added at the start of the title for private goals.
            ForumLabelsHelper.addStartIcon(mTvTitle, R.drawable.icon_goal_title_lock);
        }

        // Hidden when the subtitle is empty, so rows without one do not leave a blank line.
        if (TextUtils.isEmpty(mGoal.sub_content)) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(mGoal.sub_content);
        }

        // The same status is given to both the bar and the status text so they share styling; days
        // sets the bar's maximum and record_days its fill, for example 5 of 21.
        mChallengeProgress.setStatus(mGoal.getStatus());
        mChallengeProgress.setMax(mGoal.days);
        mChallengeProgress.setProgress(mGoal.record_days);

        mChallengeStatus.setStatus(mGoal.getStatus());
        // Only a processing result shows the day counter and a check-in control; a record_days of
        // 5 is formatted into the day label with 5.
        if (mGoal.result.equals("processing")) {
            mChallengeStatus.setText(String.format("第%d天", mGoal.record_days));

            if (mGoal.is_today_checkin) {
                // Already checked in today. If canRetroactive allows a make-up entry, the button
                // returns with the make-up label and yellow background instead of the tick;
                // otherwise only the tick shows.
                if (mGoal.canRetroactive()) {
                    mImgTick.setVisibility(View.GONE);
                    mBtnCheckIn.setText("补签");
                    mBtnCheckIn.setBackgroundResource(R.drawable.shape_check_in_btn_bg_yellow);
                    mBtnCheckIn.setVisibility(View.VISIBLE);
                } else {
                    mBtnCheckIn.setVisibility(View.GONE);
                    mImgTick.setVisibility(View.VISIBLE);
                }
            } else {
                // Background and text are set in this branch too, because an earlier update on the
                // same view may have left the yellow make-up style.
                mBtnCheckIn.setBackgroundResource(R.drawable.shape_check_in_btn_bg);
                mBtnCheckIn.setText("签到");
                mImgTick.setVisibility(View.GONE);
                mBtnCheckIn.setVisibility(View.VISIBLE);
            }
        } else {
            // A finished goal shows neither control, and its status text reflects success or
            // failure.
            mImgTick.setVisibility(View.GONE);
            mBtnCheckIn.setVisibility(View.GONE);
            mChallengeStatus.setText(
                    mGoal.isSucceed() ? "挑战成功" : "挑战失败"
            );
        }
        // Runs after the status branches so it overrides them: a goal that is not the user's never
        // shows the tick or the check-in button.
        if (!mGoal.isMyGoal()) {
            mImgTick.setVisibility(View.GONE);
            mBtnCheckIn.setVisibility(View.GONE);
        }

        mChallengeCounter.setClickable(false); // 列表中不接收计数点击事件
        mChallengeCounter.showMark(true);
        mChallengeCounter.setCommentNumber(mGoal.comment_num);
        mChallengeCounter.setLikeNumber(mGoal.like_num);
        mChallengeCounter.setMarkNumber(mGoal.mark_num);

        mQuickDelBtn.update(mGoal);
        // The delete button is refreshed with the goal first and then enabled or disabled by the
        // flag from setShowDeleteButton.
        mQuickDelBtn.setEnable(mShowDeleteButton);
    }


    @OnClick(R.id.tv_check_in)
    void clickCheckIn() {
        // Check-in is allowed only for the user's own goal, matching update hiding the button for
        // other goals.
        if (mGoal == null || !mGoal.isMyGoal()) {
            return;
        }

        ActivityEditCheckInLog.startCheckIn(mContext, mGoal.cicid, null);
    }

    @OnClick(R.id.root)
    void clickContent() {
        if (null == mGoal) {
            return;
        }
        // The list screen is opened by the goal's cicid.
        ActivityGoalCheckInList.startActivity(mContext, mGoal.cicid);
    }

    @OnLongClick(R.id.root)
    void onLongClick() {
        if (null == mGoal) {
            return;
        }

        // A long press on the row opens the case menu for this goal's cicid.
        DialogCheckInCaseMenu.show(mContext, mGoal.cicid);
    }
}
