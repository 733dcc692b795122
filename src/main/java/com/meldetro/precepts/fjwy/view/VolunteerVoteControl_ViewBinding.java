/*
 * Binds VolunteerVoteControl's two vote buttons and two text views from a source view and sends
 * button clicks to clickAgree and clickOppose through debouncing listeners. The two button views
 * are kept in fields so unbind can remove their listeners. unbind then clears the target and its
 * fields, and a second call throws.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class VolunteerVoteControl_ViewBinding implements Unbinder {
  private VolunteerVoteControl target;

  private View view2131231047;

  private View view2131231069;

  /**
   * Searches the control itself, which holds the layout inflated in its own constructor.
   */
  public VolunteerVoteControl_ViewBinding(VolunteerVoteControl target) {
    this(target, target);
  }

  public VolunteerVoteControl_ViewBinding(final VolunteerVoteControl target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree' and method 'clickAgree'");
    target.mBtnAgree = Utils.castView(view, R.id.btn_agree, "field 'mBtnAgree'", TextView.class);
    view2131231047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_oppose, "field 'mBtnOppose' and method 'clickOppose'");
    target.mBtnOppose = Utils.castView(view, R.id.btn_oppose, "field 'mBtnOppose'", TextView.class);
    view2131231069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOppose();
      }
    });
    // The text views get no listener, so no reference to them is kept here.
    target.mTvVoteResult = Utils.findRequiredViewAsType(source, R.id.tv_vote_result, "field 'mTvVoteResult'", TextView.class);
    target.mTvOneVoteTip = Utils.findRequiredViewAsType(source, R.id.tv_one_vote_tip, "field 'mTvOneVoteTip'", TextView.class);
  }

  @Override
  public void unbind() {
    VolunteerVoteControl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind stops at the check above.
    this.target = null;

    target.mBtnAgree = null;
    target.mBtnOppose = null;
    target.mTvVoteResult = null;
    target.mTvOneVoteTip = null;

    view2131231047.setOnClickListener(null);
    view2131231047 = null;
    view2131231069.setOnClickListener(null);
    view2131231069 = null;
  }
}
