/*
 * Connects an ActivityThemePreview to its views. The constructor finds each required view by id in
 * the window's decor view and stores it in the matching field. It also routes clicks on cancel and
 * publish to clickBack and clickPublish. A missing view makes the constructor fail. unbind clears
 * the fields and both listeners, and may run only once.
 */
package com.meldetro.precepts.themeEdit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityThemePreview_ViewBinding implements Unbinder {
  private ActivityThemePreview target;

  /**
   * Cancel button, kept so unbind can remove its listener.
   */
  private View view7f0806bf;

  /**
   * Publish button, kept for the same reason.
   */
  private View view7f0807e2;

  public ActivityThemePreview_ViewBinding(ActivityThemePreview target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityThemePreview_ViewBinding(final ActivityThemePreview target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mBtnCancel' and method 'clickBack'");
    target.mBtnCancel = Utils.castView(view, R.id.tv_cancel, "field 'mBtnCancel'", TextView.class);
    view7f0806bf = view;
    // Debounced, so a rapid double tap on cancel or publish is acted on once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'mBtnPublish' and method 'clickPublish'");
    target.mBtnPublish = Utils.castView(view, R.id.tv_publish, "field 'mBtnPublish'", TextView.class);
    view7f0807e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPublish();
      }
    });
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.list_theme, "field 'mContentLayout'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ActivityThemePreview target = this.target;
    // Guards against a second unbind, when the view fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnPublish = null;
    target.mContentLayout = null;
    target.mScrollView = null;

    view7f0806bf.setOnClickListener(null);
    view7f0806bf = null;
    view7f0807e2.setOnClickListener(null);
    view7f0807e2 = null;
  }
}
