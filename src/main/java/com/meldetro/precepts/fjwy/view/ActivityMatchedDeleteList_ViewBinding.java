/*
 * Binds the activity's annotated fields to views found by id under a root view, and sets debounced
 * click listeners that call clickBack and clickDeleteAll. The one-argument constructor uses the
 * window's decor view as that root. unbind clears the fields and listeners once, and a second call
 * throws IllegalStateException.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityMatchedDeleteList_ViewBinding implements Unbinder {
  private ActivityMatchedDeleteList target;

  /**
   * Views kept so unbind can detach their click listeners after the target's fields are cleared.
   */
  private View mBtnBackView;

  private View mTvDeleteAllView;

  public ActivityMatchedDeleteList_ViewBinding(ActivityMatchedDeleteList target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMatchedDeleteList_ViewBinding(final ActivityMatchedDeleteList target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    mBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mMatchTabLayout = Utils.findRequiredViewAsType(source, R.id.match_tab_layout, "field 'mMatchTabLayout'", MatchTabLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_all, "field 'mTvDeleteAll' and method 'clickDeleteAll'");
    target.mTvDeleteAll = Utils.castView(view, R.id.tv_delete_all, "field 'mTvDeleteAll'", TextView.class);
    mTvDeleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeleteAll();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityMatchedDeleteList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mMatchTabLayout = null;
    target.mListView = null;
    target.mTvDeleteAll = null;

    // Removing the listeners drops their reference to the activity held by the views.
    mBtnBackView.setOnClickListener(null);
    mBtnBackView = null;
    mTvDeleteAllView.setOnClickListener(null);
    mTvDeleteAllView = null;
  }
}
