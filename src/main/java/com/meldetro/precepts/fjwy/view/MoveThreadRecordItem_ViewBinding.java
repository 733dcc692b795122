/*
 * Binds the three text views of a MoveThreadRecordItem by id and clears them again on unbind; a
 * second unbind throws.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MoveThreadRecordItem_ViewBinding implements Unbinder {
  private MoveThreadRecordItem target;

  public MoveThreadRecordItem_ViewBinding(MoveThreadRecordItem target) {
    this(target, target);
  }

  /**
   * Each lookup throws when its id is missing under source.
   */
  public MoveThreadRecordItem_ViewBinding(MoveThreadRecordItem target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MoveThreadRecordItem target = this.target;
    // target is nulled before the fields, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvReason = null;
    target.mTvTime = null;
  }
}
