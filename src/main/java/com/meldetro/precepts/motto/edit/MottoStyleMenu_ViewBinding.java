/*
 * Binds the ten view fields of a MottoStyleMenu to views in its inflated layout by id and clears
 * them again in unbind. ButterKnife.bind locates this class from the target's class name, so the
 * class name and the ids must stay in step with the @BindView annotations in MottoStyleMenu.
 */
package com.meldetro.precepts.motto.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MottoStyleMenu_ViewBinding implements Unbinder {
  private MottoStyleMenu target;

  /**
   * Uses the target itself as the root to search, which fits a view that inflates its layout into
   * itself.
   */
  @UiThread
  public MottoStyleMenu_ViewBinding(MottoStyleMenu target) {
    this(target, target);
  }

  /**
   * Each lookup throws if the id is missing or the view has another type. The quoted field text is
   * used only in that error message.
   */
  @UiThread
  public MottoStyleMenu_ViewBinding(MottoStyleMenu target, View source) {
    this.target = target;

    target.tvGraphicLayout = Utils.findRequiredViewAsType(source, R.id.tv_graphic_layout, "field 'tvGraphicLayout'", TextView.class);
    target.groupGraphicLayout = Utils.findRequiredViewAsType(source, R.id.group_graphic_layout, "field 'groupGraphicLayout'", RadioGroup.class);
    target.tvImageStyle = Utils.findRequiredViewAsType(source, R.id.tv_image_style, "field 'tvImageStyle'", TextView.class);
    target.groupImageStyle = Utils.findRequiredViewAsType(source, R.id.group_image_style, "field 'groupImageStyle'", RadioGroup.class);
    target.imgImageBkg = Utils.findRequiredViewAsType(source, R.id.img_image_bkg, "field 'imgImageBkg'", ImageView.class);
    target.groupTextOrientation = Utils.findRequiredViewAsType(source, R.id.group_text_orientation, "field 'groupTextOrientation'", RadioGroup.class);
    target.groupTextGravity = Utils.findRequiredViewAsType(source, R.id.group_text_gravity, "field 'groupTextGravity'", RadioGroup.class);
    target.imgTextVertical = Utils.findRequiredViewAsType(source, R.id.img_text_vertical, "field 'imgTextVertical'", ImageView.class);
    target.groupTextColor = Utils.findRequiredViewAsType(source, R.id.group_text_color, "field 'groupTextColor'", RadioGroup.class);
    target.groupBackgroundColor = Utils.findRequiredViewAsType(source, R.id.group_background_color, "field 'groupBackgroundColor'", RadioGroup.class);
  }

  /**
   * Can run only once: a second call throws because target has been set to null. Afterwards the
   * menu's fields are null and any method that touches them fails, so unbind must come after the
   * menu is no longer used.
   */
  @Override
  @CallSuper
  public void unbind() {
    MottoStyleMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGraphicLayout = null;
    target.groupGraphicLayout = null;
    target.tvImageStyle = null;
    target.groupImageStyle = null;
    target.imgImageBkg = null;
    target.groupTextOrientation = null;
    target.groupTextGravity = null;
    target.imgTextVertical = null;
    target.groupTextColor = null;
    target.groupBackgroundColor = null;
  }
}
