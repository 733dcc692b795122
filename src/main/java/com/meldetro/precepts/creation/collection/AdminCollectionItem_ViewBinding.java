/*
 * Binds AdminCollectionItem's four child views from its inflated layout and routes clicks on the
 * two action texts to clickSetOn and clickSetOff. unbind clears the fields and removes those two
 * click listeners.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class AdminCollectionItem_ViewBinding implements Unbinder {
  private AdminCollectionItem target;

  private View tvSetOnView;

  private View tvSetOffView;

  /**
   * The item is its own search root, so binding must follow the inflate call in its constructor.
   */
  public AdminCollectionItem_ViewBinding(AdminCollectionItem target) {
    this(target, target);
  }

  public AdminCollectionItem_ViewBinding(final AdminCollectionItem target, View source) {
    this.target = target;

    View view;
    target.collectionItem = Utils.findRequiredViewAsType(source, R.id.collection_item, "field 'collectionItem'", CollectionItem.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // Throws IllegalStateException with this description if tv_set_on is missing, and castView
    // throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_set_on, "field 'tvSetOn' and method 'clickSetOn'");
    target.tvSetOn = Utils.castView(view, R.id.tv_set_on, "field 'tvSetOn'", TextView.class);
    tvSetOnView = view;
    // Debouncing drops clicks that come in rapid succession, which limits duplicate status
    // requests from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSetOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_off, "field 'tvSetOff' and method 'clickSetOff'");
    target.tvSetOff = Utils.castView(view, R.id.tv_set_off, "field 'tvSetOff'", TextView.class);
    tvSetOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSetOff();
      }
    });
  }

  @Override
  public void unbind() {
    AdminCollectionItem target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionItem = null;
    target.tvStatus = null;
    target.tvSetOn = null;
    target.tvSetOff = null;

    tvSetOnView.setOnClickListener(null);
    tvSetOnView = null;
    tvSetOffView.setOnClickListener(null);
    tvSetOffView = null;
  }
}
