/*
 * Connects ZqAdView's annotated fields to the views found inside a source view, and routes the
 * card's click to clickContent(). The constructor looks up each view by id and type, and throws if
 * a view is missing or has the wrong type. unbind() clears those fields and the click listener,
 * and may run only once.
 */
package com.meldetro.precepts.advert.zq;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class ZqAdView_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null, which is how a second unbind() is detected.
   */
  private ZqAdView target;

  /**
   * Kept apart from target.cardView so unbind() can still remove the listener after it has cleared
   * the target's fields.
   */
  private View cardView;

  public ZqAdView_ViewBinding(ZqAdView target) {
    // Uses the view itself as the lookup root, because ZqAdView inflates its layout into itself.
    this(target, target);
  }

  public ZqAdView_ViewBinding(final ZqAdView target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.card, "field 'cardView' and method 'clickContent'");
    target.cardView = Utils.castView(view, R.id.card, "field 'cardView'", CardView.class);
    cardView = view;
    // The debouncing listener ignores further clicks until a posted callback re-enables it, so a
    // burst of taps reaches clickContent() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent();
      }
    });
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ConstraintLayout.class);
    target.groupBig = Utils.findRequiredViewAsType(source, R.id.group_big, "field 'groupBig'", Group.class);
    target.groupSmall = Utils.findRequiredViewAsType(source, R.id.group_small, "field 'groupSmall'", Group.class);
    target.imgBigThumb = Utils.findRequiredViewAsType(source, R.id.img_big_thumb, "field 'imgBigThumb'", ZqDraweeView.class);
    target.tvBigTitle = Utils.findRequiredViewAsType(source, R.id.tv_big_title, "field 'tvBigTitle'", TextView.class);
    target.tvBigDesc = Utils.findRequiredViewAsType(source, R.id.tv_big_desc, "field 'tvBigDesc'", TextView.class);
    target.imgSmallThumb = Utils.findRequiredViewAsType(source, R.id.img_small_thumb, "field 'imgSmallThumb'", ZqDraweeView.class);
    target.tvSmallTitle = Utils.findRequiredViewAsType(source, R.id.tv_small_title, "field 'tvSmallTitle'", TextView.class);
    target.tvSmallDesc = Utils.findRequiredViewAsType(source, R.id.tv_small_desc, "field 'tvSmallDesc'", TextView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
  }

  @Override
  public void unbind() {
    ZqAdView target = this.target;
    // A second call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.cardView = null;
    target.layoutContent = null;
    target.groupBig = null;
    target.groupSmall = null;
    target.imgBigThumb = null;
    target.tvBigTitle = null;
    target.tvBigDesc = null;
    target.imgSmallThumb = null;
    target.tvSmallTitle = null;
    target.tvSmallDesc = null;
    target.bottomLine = null;

    // Removing the listener drops the anonymous class's reference to target, so the card no longer
    // calls into ZqAdView.
    cardView.setOnClickListener(null);
    cardView = null;
  }
}
