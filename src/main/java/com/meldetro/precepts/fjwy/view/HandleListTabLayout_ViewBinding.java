/*
 * Binds HandleListTabLayout's radio group and six radio buttons by looking them up by id in a
 * source view and writing them into the layout's fields. unbind clears those fields once and
 * throws if called again. No listeners are attached here; the layout sets up its own
 * checked-change handling after binding.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class HandleListTabLayout_ViewBinding implements Unbinder {
  private HandleListTabLayout target;

  public HandleListTabLayout_ViewBinding(HandleListTabLayout target) {
    // The layout itself is the lookup root, since its views are inflated into it.
    this(target, target);
  }

  public HandleListTabLayout_ViewBinding(HandleListTabLayout target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this required lookup throw, naming the field.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.btnNotVoted = Utils.findRequiredViewAsType(source, R.id.btn_not_voted, "field 'btnNotVoted'", RadioButton.class);
    target.btnApproved = Utils.findRequiredViewAsType(source, R.id.btn_approved, "field 'btnApproved'", RadioButton.class);
    target.btnOpposed = Utils.findRequiredViewAsType(source, R.id.btn_opposed, "field 'btnOpposed'", RadioButton.class);
    target.btnAdopted = Utils.findRequiredViewAsType(source, R.id.btn_adopted, "field 'btnAdopted'", RadioButton.class);
    target.btnRejected = Utils.findRequiredViewAsType(source, R.id.btn_rejected, "field 'btnRejected'", RadioButton.class);
    target.btnMisjudged = Utils.findRequiredViewAsType(source, R.id.btn_misjudged, "field 'btnMisjudged'", RadioButton.class);
  }

  @Override
  public void unbind() {
    HandleListTabLayout target = this.target;
    // The target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.btnNotVoted = null;
    target.btnApproved = null;
    target.btnOpposed = null;
    target.btnAdopted = null;
    target.btnRejected = null;
    target.btnMisjudged = null;
  }
}
