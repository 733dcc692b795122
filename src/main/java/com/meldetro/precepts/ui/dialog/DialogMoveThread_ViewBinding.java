/*
 * Connects DialogMoveThread's annotated fields to views in the dialog's decor view. It also routes
 * clicks on the cancel and OK buttons to clickCancel and clickOk through debouncing listeners. The
 * two page layouts, the circle RadioGroup, the reason editor and the text views are looked up as
 * required views. The button views are kept so unbind can detach their listeners. unbind nulls
 * every bound field and throws if called a second time.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogMoveThread_ViewBinding implements Unbinder {
  private DialogMoveThread target;

  private View view2131230942;

  private View view2131231021;

  public DialogMoveThread_ViewBinding(DialogMoveThread target) {
    // Uses the decor view, so setContentView must come before binding; DialogMoveThread's
    // constructor keeps that order.
    this(target, target.getWindow().getDecorView());
  }

  public DialogMoveThread_ViewBinding(final DialogMoveThread target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with its field description if the id is missing or has another
    // view type, instead of leaving a null field.
    target.mTvToCircle = Utils.findRequiredViewAsType(source, R.id.tv_to_circle, "field 'mTvToCircle'", TextView.class);
    target.mGroupCircle = Utils.findRequiredViewAsType(source, R.id.group_circle, "field 'mGroupCircle'", RadioGroup.class);
    target.mEditReason = Utils.findRequiredViewAsType(source, R.id.edit_reason, "field 'mEditReason'", EditText.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    // The cancel view serves both as field and as click source; its description names both so a
    // missing view is reported for both uses.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    view2131230942 = view;
    // Debouncing drops clicks until the pending one is released. That keeps a double tap on cancel
    // from running the page switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'clickOk'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    view2131231021 = view;
    // Same debouncing for OK, so a quick double tap does not advance and then submit in one
    // gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
    // The two page containers are bound last; clickOk and clickCancel toggle their visibility.
    target.mPrePage = Utils.findRequiredViewAsType(source, R.id.layout_pre_page, "field 'mPrePage'", LinearLayout.class);
    target.mNextPage = Utils.findRequiredViewAsType(source, R.id.layout_next_page, "field 'mNextPage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DialogMoveThread target = this.target;
    // Clearing target before the rest makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvToCircle = null;
    target.mGroupCircle = null;
    target.mEditReason = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvReason = null;
    target.mBtnCancel = null;
    target.mBtnOk = null;
    target.mPrePage = null;
    target.mNextPage = null;

    // Detaching the listeners drops their reference to the dialog held by the button views.
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
    view2131231021.setOnClickListener(null);
    view2131231021 = null;
  }
}
