/*
 * Connects FragmentMottoList to its inflated layout. The constructor looks up the motto_list view
 * under the given root and assigns it to the fragment's field, and unbind clears that field again.
 */
package com.meldetro.precepts.motto.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class FragmentMottoList_ViewBinding implements Unbinder {
  private FragmentMottoList target;

  @UiThread
  public FragmentMottoList_ViewBinding(FragmentMottoList target, View source) {
    this.target = target;

    target.mottoList = Utils.findRequiredViewAsType(source, R.id.motto_list, "field 'mottoList'", MottoList.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMottoList target = this.target;
    // The first unbind drops the target reference, so a second call throws instead of clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mottoList = null;
  }
}
