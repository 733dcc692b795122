/*
 * Assigns the goal list found by id in the source view to MyChallengeGoalPage's field and clears
 * it again on unbind. Unbind throws IllegalStateException if called a second time, since the first
 * call nulls the stored target.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MyChallengeGoalPage_ViewBinding implements Unbinder {
  private MyChallengeGoalPage target;

  public MyChallengeGoalPage_ViewBinding(MyChallengeGoalPage target) {
    this(target, target);
  }

  public MyChallengeGoalPage_ViewBinding(MyChallengeGoalPage target, View source) {
    this.target = target;

    target.mRefreshList = Utils.findRequiredViewAsType(source, R.id.my_goal_list, "field 'mRefreshList'", ChallengeGoalList.class);
  }

  @Override
  public void unbind() {
    MyChallengeGoalPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshList = null;
  }
}
