/*
 * Assigns MottoDetailContent.styleCard from the style_card view under the given source, and nulls
 * it again in unbind.
 */
package com.meldetro.precepts.motto.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.edit.MottoStyleCard;

public class MottoDetailContent_ViewBinding implements Unbinder {
  private MottoDetailContent target;

  public MottoDetailContent_ViewBinding(MottoDetailContent target) {
    this(target, target);
  }

  public MottoDetailContent_ViewBinding(MottoDetailContent target, View source) {
    this.target = target;

    // Fails at bind time if style_card is absent or is not a MottoStyleCard.
    target.styleCard = Utils.findRequiredViewAsType(source, R.id.style_card, "field 'styleCard'", MottoStyleCard.class);
  }

  @Override
  public void unbind() {
    MottoDetailContent target = this.target;
    // A second unbind throws, since the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.styleCard = null;
  }
}
