/*
 * Connects ActivityChallengeSuccess's views. Two clickable views, back and share, are found as
 * plain Views, cast into the activity's fields and given debounced listeners that call clickBack
 * and clickShare. The two display TextViews are then found by id and type. unbind clears all four
 * fields and removes both listeners.
 */
package com.meldetro.precepts.checkin;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityChallengeSuccess_ViewBinding implements Unbinder {
  private ActivityChallengeSuccess target;

  private View btnBackView;
  private View tvShareView;

  public ActivityChallengeSuccess_ViewBinding(ActivityChallengeSuccess target) {
    // When only the activity is given, the search starts at its window decor view, which holds the
    // layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityChallengeSuccess_ViewBinding(final ActivityChallengeSuccess target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming the field and method if btn_back is not in the layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    // The view is stored so unbind can later remove its listener even after target.mBtnBack has
    // been set to null.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mBtnShare' and method 'clickShare'");
    target.mBtnShare = Utils.castView(view, R.id.tv_share, "field 'mBtnShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    // Display-only views need no stored reference, because no listener is attached to them.
    target.mTvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'mTvDays'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityChallengeSuccess target = this.target;
    // target is set to null on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnShare = null;
    target.mTvDays = null;
    target.mTvContent = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
