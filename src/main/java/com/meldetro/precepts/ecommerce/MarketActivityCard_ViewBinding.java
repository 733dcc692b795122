/*
 * Binds the views of a MarketActivityCard layout to the card's fields and wires two debounced
 * click handlers, then undoes both on unbind. The constructor finds each view by id under the
 * source view, casts it to the expected type and stores it on the target. The whole card forwards
 * clicks to clickContent and the link button forwards them to clickLink. unbind clears the fields
 * and both listeners, and it works only once: a second call throws.
 */
package com.meldetro.precepts.ecommerce;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class MarketActivityCard_ViewBinding implements Unbinder {
  private MarketActivityCard target;

  private View cardClickView;

  private View linkClickView;

  public MarketActivityCard_ViewBinding(MarketActivityCard target) {
    // The one-argument form searches the card's own hierarchy, so every id below must be inside
    // the card itself.
    this(target, target);
  }

  public MarketActivityCard_ViewBinding(final MarketActivityCard target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.card, "field 'cardView' and method 'clickContent'");
    target.cardView = Utils.castView(view, R.id.card, "field 'cardView'", CardView.class);
    // Keeps the raw view so unbind can still detach its listener after target.cardView has been
    // set to null.
    cardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent();
      }
    });
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ConstraintLayout.class);
    target.imgBigThumb = Utils.findRequiredViewAsType(source, R.id.img_big_thumb, "field 'imgBigThumb'", ZqDraweeView.class);
    target.tvBigTitle = Utils.findRequiredViewAsType(source, R.id.tv_big_title, "field 'tvBigTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_link, "field 'btnLink' and method 'clickLink'");
    target.btnLink = Utils.castView(view, R.id.btn_link, "field 'btnLink'", ImageView.class);
    // Kept for the same reason as cardClickView: unbind detaches the listener through this
    // reference.
    linkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLink();
      }
    });
  }

  @Override
  public void unbind() {
    MarketActivityCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above instead of
    // touching views again.
    this.target = null;

    target.cardView = null;
    target.layoutContent = null;
    target.imgBigThumb = null;
    target.tvBigTitle = null;
    target.btnLink = null;

    cardClickView.setOnClickListener(null);
    cardClickView = null;
    linkClickView.setOnClickListener(null);
    linkClickView = null;
  }
}
