/*
 * Assigns ActivityMyNoteList's eight view fields from a root view and sets click listeners on four
 * of them. The decorate button and the header both call clickDecorate, the back button calls
 * clickBack, and the floating button calls clickCreate. unbind clears every field and listener
 * once and throws if it is called again.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldetro.precepts.R;

public class ActivityMyNoteList_ViewBinding implements Unbinder {
  private ActivityMyNoteList target;

  private View btnBackView;
  private View btnDecorateView;
  private View headerView;
  private View btnCreateView;

  public ActivityMyNoteList_ViewBinding(ActivityMyNoteList target) {
    // Searches from the window's decor view, which holds the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMyNoteList_ViewBinding(final ActivityMyNoteList target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so a
    // layout mismatch fails at bind time instead of later.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debounced listener suppresses rapid repeat taps, so one burst of taps calls clickBack
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_decorate, "field 'btnDecorate' and method 'clickDecorate'");
    target.btnDecorate = Utils.castView(view, R.id.img_decorate, "field 'btnDecorate'", ImageButton.class);
    btnDecorateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDecorate();
      }
    });
    // The header calls the same clickDecorate as the decorate button, but it has its own listener
    // and stored view so that unbind can clear it separately.
    view = Utils.findRequiredView(source, R.id.header, "field 'header' and method 'clickDecorate'");
    target.header = Utils.castView(view, R.id.header, "field 'header'", MyNoteListHeader.class);
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDecorate();
      }
    });
    target.noteList = Utils.findRequiredViewAsType(source, R.id.note_list, "field 'noteList'", MyNoteList.class);
    view = Utils.findRequiredView(source, R.id.fab_create, "field 'btnCreate' and method 'clickCreate'");
    target.btnCreate = Utils.castView(view, R.id.fab_create, "field 'btnCreate'", FloatingActionButton.class);
    btnCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreate();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityMyNoteList target = this.target;
    // target is set to null at the start of unbind, so a second call fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.toolbar = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.btnDecorate = null;
    target.header = null;
    target.noteList = null;
    target.btnCreate = null;

    // The four stored views are the only views given listeners above. Each listener is removed and
    // each reference released, so the views no longer reach the activity through these click
    // handlers.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnDecorateView.setOnClickListener(null);
    btnDecorateView = null;
    headerView.setOnClickListener(null);
    headerView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
  }
}
