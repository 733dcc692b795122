/*
 * Bottom bar with one large button for a challenge goal. update decides whether the button shows
 * and which label it carries. A click opens the goal-creation screen, either blank or prefilled
 * from the stored goal. The goal passed to update is kept in mGoal, and clickBtn reads it from
 * there.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.ActivityCreateGoalPre;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;

public class ChallengeCoalBottomMenu extends ConstraintLayout {

    @BindView(R.id.tv_big)
    TextView mBtnBig;

    private ChallengeGoal mGoal;
    private Context mContext;

    public ChallengeCoalBottomMenu(Context context) {
        this(context, null, 0);
    }

    public ChallengeCoalBottomMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChallengeCoalBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The layout must be inflated into this view before ButterKnife.bind, because the binding
        // looks up tv_big among these children and fails if it is absent.
        inflate(context, R.layout.layout_challenge_goal_bottom_menu, this);
        ButterKnife.bind(this);
    }

    public void update(ChallengeGoal goal) {
        mGoal = goal;
        // A null or still-running goal hides the button. mGoal is still stored, so a later click
        // with a null goal returns early.
        if (mGoal == null || mGoal.isProcessing()) {
            mBtnBig.setVisibility(View.GONE);
            return;
        }

        // Only the owner's goal shows the button.
        mBtnBig.setVisibility(mGoal.isMyGoal() ? View.VISIBLE : View.GONE);
        // The label follows the outcome: a succeeded goal gets the next-goal text and any other
        // gets the retry text, matching the branch in clickBtn.
        mBtnBig.setText(mGoal.isSucceed() ? "定制下个目标" : "再次挑战");
    }

    @OnClick(R.id.tv_big)
    void clickBtn() {
        if (null == mGoal) {
            return;
        }

        if (mGoal.isSucceed()) {
            ActivityCreateGoalPre.startActivity(mContext);
        } else {
            // Retry path: the new goal is prefilled with this goal's title and text content.
            ActivityCreateGoalPre.startActivity(mContext, mGoal.title, mGoal.getTextContent());
        }
    }
}
