/*
 * Wires a MottoDetailCard's mottoCard field to the MottoCard child with id motto_card, and clears
 * that field again on unbind.
 */
package com.meldetro.precepts.motto.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.MottoCard;

public class MottoDetailCard_ViewBinding implements Unbinder {
  private MottoDetailCard target;

  /**
   * The one-argument form searches the target itself as the root for the child view.
   */
  public MottoDetailCard_ViewBinding(MottoDetailCard target) {
    this(target, target);
  }

  public MottoDetailCard_ViewBinding(MottoDetailCard target, View source) {
    this.target = target;

    target.mottoCard = Utils.findRequiredViewAsType(source, R.id.motto_card, "field 'mottoCard'", MottoCard.class);
  }

  @Override
  public void unbind() {
    MottoDetailCard target = this.target;
    // unbind may run only once; a second call fails because the first already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mottoCard = null;
  }
}
