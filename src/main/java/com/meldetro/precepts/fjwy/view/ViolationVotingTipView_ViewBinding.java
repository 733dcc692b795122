/*
 * Connects the tip view's fields to its inflated layout and routes clicks to its handlers. tv_view
 * and root both call clickView, tv_undo calls clickUndo and tv_edit_reason calls clickEditReason,
 * while tv_delete_reason is bound as a field only. The clickable views are kept in fields so
 * unbind can detach their listeners. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ViolationVotingTipView_ViewBinding implements Unbinder {
  private ViolationVotingTipView target;

  private View viewTvView;

  private View viewTvUndo;

  private View viewTvEditReason;

  private View viewRoot;

  public ViolationVotingTipView_ViewBinding(ViolationVotingTipView target) {
    // Uses the view itself as the lookup root, which fits the tip view inflating its layout into
    // itself.
    this(target, target);
  }

  public ViolationVotingTipView_ViewBinding(final ViolationVotingTipView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the quoted text names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.tv_view, "field 'mTvView' and method 'clickView'");
    target.mTvView = Utils.castView(view, R.id.tv_view, "field 'mTvView'", TextView.class);
    viewTvView = view;
    // ButterKnife's debouncing listener filters rapid repeated taps before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_undo, "field 'mTvUndo' and method 'clickUndo'");
    target.mTvUndo = Utils.castView(view, R.id.tv_undo, "field 'mTvUndo'", TextView.class);
    viewTvUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_reason, "field 'mTvEditReason' and method 'clickEditReason'");
    target.mTvEditReason = Utils.castView(view, R.id.tv_edit_reason, "field 'mTvEditReason'", TextView.class);
    viewTvEditReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditReason();
      }
    });
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_delete_reason, "field 'mTvReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'clickView'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView();
      }
    });
  }

  @Override
  public void unbind() {
    ViolationVotingTipView target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields and
    // listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvView = null;
    target.mTvUndo = null;
    target.mTvEditReason = null;
    target.mTvReason = null;

    viewTvView.setOnClickListener(null);
    viewTvView = null;
    viewTvUndo.setOnClickListener(null);
    viewTvUndo = null;
    viewTvEditReason.setOnClickListener(null);
    viewTvEditReason = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
