/*
 * Looks up the goal title and set-goals text views by id in the source view and stores them in
 * RecommendGoalItem's fields. Binding fails if either view is missing or is not a TextView. Unbind
 * nulls both fields and the target, so calling it twice throws IllegalStateException.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class RecommendGoalItem_ViewBinding implements Unbinder {
  private RecommendGoalItem target;

  public RecommendGoalItem_ViewBinding(RecommendGoalItem target) {
    this(target, target);
  }

  public RecommendGoalItem_ViewBinding(RecommendGoalItem target, View source) {
    this.target = target;

    target.mTvGoal = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'mTvGoal'", TextView.class);
    target.mBtnSetGoals = Utils.findRequiredViewAsType(source, R.id.tv_set_goals, "field 'mBtnSetGoals'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendGoalItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGoal = null;
    target.mBtnSetGoals = null;
  }
}
