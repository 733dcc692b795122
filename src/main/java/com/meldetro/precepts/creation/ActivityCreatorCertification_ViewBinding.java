/*
 * Binds the certification activity's back button, refresh layout and list view to its fields,
 * sending back taps to clickBack through a debouncing listener. unbind nulls the fields and
 * detaches the listener once; a second call throws IllegalStateException.
 */
package com.meldetro.precepts.creation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

public class ActivityCreatorCertification_ViewBinding implements Unbinder {
  private ActivityCreatorCertification target;

  private View btnBackView;

  public ActivityCreatorCertification_ViewBinding(ActivityCreatorCertification target) {
    // Searches the window decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCreatorCertification_ViewBinding(final ActivityCreatorCertification target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ActivityCreatorCertification target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.refreshLayout = null;
    target.listView = null;

    // Only the back button has a listener to detach; the refresh layout and list view were bound
    // to fields alone.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
