/*
 * Connects ActivityEditMotto's annotated fields and click methods to the views in its layout, and
 * undoes that in unbind. The constructor finds each view by id, throwing if one is missing, and
 * casts it to the field's type. Back, publish and the draft box label get debouncing click
 * listeners that call clickBack, clickPublish and onDraftBoxClick. The three clickable views are
 * kept so unbind can remove their listeners.
 */
package com.meldetro.precepts.motto.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityEditMotto_ViewBinding implements Unbinder {
  private ActivityEditMotto target;

  private View btnBackView;
  private View btnPublishView;
  private View tvDraftView;

  @UiThread
  public ActivityEditMotto_ViewBinding(ActivityEditMotto target) {
    // Takes views from the decor view, so it must run after setContentView, as in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityEditMotto_ViewBinding(final ActivityEditMotto target, View source) {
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
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The layout id is tv_publish but the field is btnPublish. The message names the field so a
    // missing view is easy to trace.
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'btnPublish' and method 'clickPublish'");
    target.btnPublish = Utils.castView(view, R.id.tv_publish, "field 'btnPublish'", TextView.class);
    btnPublishView = view;
    // Debounced, so a quick double tap opens the style screen once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPublish();
      }
    });
    // The cast to MottoImageSelector fails with an exception if the layout puts another view type
    // under this id.
    target.imageSelector = Utils.findRequiredViewAsType(source, R.id.image_selector, "field 'imageSelector'", MottoImageSelector.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.editFrom = Utils.findRequiredViewAsType(source, R.id.edit_from, "field 'editFrom'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_draft, "field 'tvDraft' and method 'onDraftBoxClick'");
    target.tvDraft = Utils.castView(view, R.id.tv_draft, "field 'tvDraft'", TextView.class);
    tvDraftView = view;
    // Opens the draft box, whose result comes back through onActivityResult.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDraftBoxClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityEditMotto target = this.target;
    // Clearing target first makes a second call throw instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.btnPublish = null;
    target.imageSelector = null;
    target.editContent = null;
    target.editFrom = null;
    target.tvDraft = null;

    // Listeners are removed before the view references are dropped, so a later click on those
    // views cannot reach the finished activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
    tvDraftView.setOnClickListener(null);
    tvDraftView = null;
  }
}
