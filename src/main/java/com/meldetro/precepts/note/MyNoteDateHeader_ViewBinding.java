/*
 * Binds a MyNoteDateHeader's title TextView into its field and nulls it on unbind; a second unbind
 * throws because the first clears target.
 */
package com.meldetro.precepts.note;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MyNoteDateHeader_ViewBinding implements Unbinder {
  private MyNoteDateHeader target;

  public MyNoteDateHeader_ViewBinding(MyNoteDateHeader target) {
    // The header is its own search root, so tv_title must be among its inflated children.
    this(target, target);
  }

  public MyNoteDateHeader_ViewBinding(MyNoteDateHeader target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MyNoteDateHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
