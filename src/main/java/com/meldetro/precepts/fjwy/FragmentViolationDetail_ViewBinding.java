/*
 * Wires FragmentViolationDetail's view fields to views found by ID inside the given root view, and
 * attaches click handlers that forward to the fragment's clickAllAgree, clickAllOppose and
 * onClickResetExpire methods. The constructor does all lookups and listener setup in one pass.
 * unbind later nulls every field the constructor set and detaches the three listeners, so the two
 * must run in that order and unbind only once.
 */
package com.meldetro.precepts.fjwy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ScrollListView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

public class FragmentViolationDetail_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private FragmentViolationDetail target;

  /**
   * The three clickable views are kept here so unbind can still remove their listeners after the
   * target's own fields have been nulled.
   */
  private View tvAllAgreeView;

  private View tvAllOpposeView;

  private View btnResetExpireView;

  public FragmentViolationDetail_ViewBinding(final FragmentViolationDetail target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ScrollListView.class);
    target.mLayoutVoteAll = Utils.findRequiredViewAsType(source, R.id.ll_vote_all, "field 'mLayoutVoteAll'", LinearLayout.class);
    // The untyped lookup is used here because the same view both fills a field and gets a
    // listener; the quoted text names both, for the error message when the ID is missing.
    view = Utils.findRequiredView(source, R.id.tv_all_agree, "field 'mTvAllAgree' and method 'clickAllAgree'");
    target.mTvAllAgree = Utils.castView(view, R.id.tv_all_agree, "field 'mTvAllAgree'", TextView.class);
    tvAllAgreeView = view;
    // The debouncing listener keeps a quick burst of taps from calling the fragment method
    // repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAllAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_oppose, "field 'mTvAllOppose' and method 'clickAllOppose'");
    target.mTvAllOppose = Utils.castView(view, R.id.tv_all_oppose, "field 'mTvAllOppose'", TextView.class);
    tvAllOpposeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAllOppose();
      }
    });
    target.mTopTabContainer = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTopTabContainer'", FrameLayout.class);
    // mFinishView is declared as a plain View, so no cast to a narrower type is needed.
    target.mFinishView = Utils.findRequiredView(source, R.id.view_finish, "field 'mFinishView'");
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_expire, "field 'mBtnResetExpire' and method 'onClickResetExpire'");
    target.mBtnResetExpire = Utils.castView(view, R.id.btn_reset_expire, "field 'mBtnResetExpire'", TextView.class);
    btnResetExpireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetExpire();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentViolationDetail target = this.target;
    // A second unbind throws instead of passing silently, because target was already cleared by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mListView = null;
    target.mLayoutVoteAll = null;
    target.mTvAllAgree = null;
    target.mTvAllOppose = null;
    target.mTopTabContainer = null;
    target.mFinishView = null;
    target.mTvFinish = null;
    target.mBtnResetExpire = null;

    // Clearing the listeners means the views no longer hold the anonymous handlers, which
    // reference the fragment.
    tvAllAgreeView.setOnClickListener(null);
    tvAllAgreeView = null;
    tvAllOpposeView.setOnClickListener(null);
    tvAllOpposeView = null;
    btnResetExpireView.setOnClickListener(null);
    btnResetExpireView = null;
  }
}
