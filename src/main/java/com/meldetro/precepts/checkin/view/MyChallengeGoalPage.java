/*
 * Hosts a single ChallengeGoalList inflated from a layout and lets callers reload it through
 * refresh. The list field is filled by view binding right after inflation. refresh checks it for
 * null, so a call after the fields are cleared does nothing instead of throwing.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;

public class MyChallengeGoalPage extends ConstraintLayout {
  @BindView(R.id.my_goal_list)
  ChallengeGoalList mRefreshList;

  private Context mContext;

  public MyChallengeGoalPage(Context context) {
    this(context, null);
  }

  public MyChallengeGoalPage(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MyChallengeGoalPage(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;

    View.inflate(context, R.layout.layout_my_challenge_goal_page, this);
    ButterKnife.bind(this);
  }

  public void refresh() {
    if (mRefreshList != null) mRefreshList.queryNewList();
  }
}
