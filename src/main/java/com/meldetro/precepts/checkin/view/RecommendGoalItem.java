/*
 * Shows one recommended challenge goal's title in an inflated row layout. update only writes the
 * title; a null goal leaves the row unchanged. The bound set-goals text is not changed here.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;

public class RecommendGoalItem extends LinearLayout {
  @BindView(R.id.tv_goal)
  TextView mTvGoal;
  @BindView(R.id.tv_set_goals)
  TextView mBtnSetGoals;

  private Context mContext;

  public RecommendGoalItem(Context context) {
    this(context, null);
  }

  public RecommendGoalItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecommendGoalItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;

    View.inflate(context, R.layout.layout_recommend_goal_item, this);
    // Binding after inflation is required, because the fields are looked up among the inflated
    // children.
    ButterKnife.bind(this);
  }

  public void update(ChallengeGoal goal) {
    if (goal != null) {
      // The title is the only goal field shown; no other goal data reaches this row.
      mTvGoal.setText(goal.title);
    }
  }
}
