/*
 * Assigns ActivityEditNote's annotated view fields from a root view and sends clicks on the back
 * button and the publish text to clickBack and clickPublish. unbind undoes this, and it can run
 * only once.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityEditNote_ViewBinding implements Unbinder {
  private ActivityEditNote target;

  private View btnBackView;
  private View tvPublishView;

  /**
   * Searches from the window's decor view, which holds the activity's own layout.
   */
  public ActivityEditNote_ViewBinding(ActivityEditNote target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityEditNote_ViewBinding(final ActivityEditNote target, View source) {
    this.target = target;

    View view;
    // A missing id throws an exception that names the field and method, so the field is never left
    // null.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // clickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'clickPublish'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPublish();
      }
    });
    target.editContentList = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContentList'", NoteEditContentList.class);
    target.editMenu = Utils.findRequiredViewAsType(source, R.id.edit_menu, "field 'editMenu'", NoteEditMenu.class);
  }

  @Override
  public void unbind() {
    ActivityEditNote target = this.target;
    // The first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvPublish = null;
    target.editContentList = null;
    target.editMenu = null;

    // The stored view references let the listeners be removed after the target's fields are
    // already null.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
