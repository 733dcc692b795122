/*
 * Binds the upload screen's back button, upload button and config editor through ButterKnife, with
 * debounced click listeners that call clickBack and clickUpload. unbind() clears the fields,
 * removes both listeners and may run only once.
 */
package com.meldetro.precepts.advert.filter;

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

public class ActivityUploadAdFilterConfig_ViewBinding implements Unbinder {
  private ActivityUploadAdFilterConfig target;

  private View view2131230933;

  private View view2131232948;

  @UiThread
  public ActivityUploadAdFilterConfig_ViewBinding(ActivityUploadAdFilterConfig target) {
    // The activity's decor view is the lookup root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityUploadAdFilterConfig_ViewBinding(final ActivityUploadAdFilterConfig target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    view2131230933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'clickUpload'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    view2131232948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpload();
      }
    });
    // The editor has no click handler, so there is no stored view whose listener unbind() must
    // clear.
    target.editConfig = Utils.findRequiredViewAsType(source, R.id.edit_config, "field 'editConfig'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityUploadAdFilterConfig target = this.target;
    // Throws on a repeated call, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvUpload = null;
    target.editConfig = null;

    // Listeners are removed so these views stop calling back into the activity.
    view2131230933.setOnClickListener(null);
    view2131230933 = null;
    view2131232948.setOnClickListener(null);
    view2131232948 = null;
  }
}
