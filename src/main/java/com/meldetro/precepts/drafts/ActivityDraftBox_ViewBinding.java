/*
 * Wires ActivityDraftBox to its layout. The constructor looks up the back button, clear text,
 * title and recycler view by id, stores them in the activity's fields, and attaches debounced
 * click listeners that call clickBack and clickClear. unbind undoes this by nulling those fields
 * and removing both listeners. It can run only once: the target reference is cleared, and a second
 * call throws IllegalStateException.
 */
package com.meldetro.precepts.drafts;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityDraftBox_ViewBinding implements Unbinder {
  private ActivityDraftBox target;

  /**
   * Kept only so unbind can detach the back-button click listener; view7f0806db does the same for
   * the clear text.
   */
  private View view7f0800d5;

  private View view7f0806db;

  @UiThread
  public ActivityDraftBox_ViewBinding(ActivityDraftBox target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDraftBox_ViewBinding(final ActivityDraftBox target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view7f0800d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'clickClear'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    view7f0806db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDraftBox target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvClear = null;
    target.tvTitle = null;
    target.recyclerView = null;

    view7f0800d5.setOnClickListener(null);
    view7f0800d5 = null;
    view7f0806db.setOnClickListener(null);
    view7f0806db = null;
  }
}
