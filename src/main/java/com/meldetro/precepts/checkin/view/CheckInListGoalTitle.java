/*
 * Header for a check-in goal in a list. update shows the goal's title, content, mark state and
 * mark count, and taps open the goal's check-in list or its markers list, or toggle marking
 * through ChallengeGoalMarkManager. The view listens to that shared manager only while attached to
 * a window and learns of mark changes through two callbacks: one sets the button's selected state,
 * the other adjusts the locally held mark_num and redraws the count. A tap on the mark button
 * never flips it directly; it waits for the manager's callback.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityGoalCheckInList;
import com.meldetro.precepts.checkin.ActivityGoalMarkers;
import com.meldetro.precepts.checkin.bean.CheckInListLogGoal;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;

public class CheckInListGoalTitle extends FrameLayout implements ChallengeGoalMarkManager.ChallengeGoalMarkListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.btn_mark)
    ImageButton mBtnMark;

    @BindView(R.id.tv_mark_num)
    TextView mTvMarkNum;

    private Context mContext;
    private int mCicid = 0;
    private CheckInListLogGoal mGoal;
    private boolean isExpan;

    public CheckInListGoalTitle(Context context) {
        this(context, null);
    }

    public CheckInListGoalTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInListGoalTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflate(context, R.layout.layout_check_in_list_goal_title, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach pair up, so the manager holds this
        // view only while it is on screen and a detached header receives no callbacks.
        ChallengeGoalMarkManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChallengeGoalMarkManager.getInstance().unregisterListener(this);
    }

    public void update(CheckInListLogGoal goal) {
        mGoal = goal;
        if (goal == null) {
            return;
        }
        // An empty title leaves mTvTitle as it was; a non-empty one gets a trailing " >" and the
        // label icon added at its start.
        if (!TextUtils.isEmpty(goal.title)) {
            mTvTitle.setText(goal.title + " >");
            ForumLabelsHelper.addStartIcon(mTvTitle, R.drawable.checkin_case_label);
        }
        if (TextUtils.isEmpty(goal.content)) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(goal.content);
        }

        // The selected state reflects the manager's current mark state for this cicid, not any
        // flag on the goal object.
        mBtnMark.setSelected(ChallengeGoalMarkManager.getInstance().isMarked(goal.cicid));
        mTvMarkNum.setText(String.format("%d人关注 >", goal.mark_num));
    }

    @OnClick({R.id.tv_title, R.id.tv_content})
    void click2ViewCase() {
        // A cicid of zero or below is treated as having no goal to open; clickMarkNum applies the
        // same guard.
        if (mGoal != null && mGoal.cicid > 0) {
            ActivityGoalCheckInList.startActivity(mContext, mGoal.cicid);
        }
    }

    @OnClick(R.id.btn_mark)
    void clickMark() {
        if (mGoal == null) {
            return;
        }
        ChallengeGoalMarkManager mgr = ChallengeGoalMarkManager.getInstance();
        int cicid = mGoal.cicid;
        // Removing a mark goes through the manager's dialog with this context, while adding one
        // calls mark straight away; in both cases the button changes only when the manager reports
        // back.
        if (mgr.isMarked(cicid)) {
            mgr.showUnMarkDlg(mContext, cicid);
        } else {
            mgr.mark(cicid);
        }
    }

    @OnClick(R.id.tv_mark_num)
    void clickMarkNum() {
        if (mGoal != null && mGoal.cicid > 0) {
            ActivityGoalMarkers.start(mContext, mGoal.cicid, mGoal.title);
        }
    }

    @Override
    public void onMarkStateChanged(int cicid, boolean marked) {
        // The null check on mBtnMark covers callbacks that arrive after unbinding has cleared the
        // bound fields.
        if (mGoal != null && mGoal.cicid == cicid && mBtnMark != null) {
            mBtnMark.setSelected(marked);
        }
    }

    @Override
    public void onMarkOpreateSuccess(int cicid, boolean marked) {
        if (mGoal != null && mGoal.cicid == cicid) {
            if (marked) {
                // The count is kept on the goal held here, so later callbacks build on it: 5
                // becomes 6 on a mark, and an unmark at 0 stays 0 rather than going negative.
                mGoal.mark_num++;
            } else {
                if (mGoal.mark_num > 0) {
                    mGoal.mark_num--;
                }
            }
            if (mTvMarkNum != null) {
                String txt = String.format("%d人关注 >", mGoal.mark_num);
                mTvMarkNum.setText(txt);
            }
        }
    }
}
