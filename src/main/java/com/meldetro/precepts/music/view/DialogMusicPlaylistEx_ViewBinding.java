/*
 * Connects a DialogMusicPlaylistEx to its layout: it looks up the four required views, stores them
 * in the dialog's fields, and routes taps on the root and menu views to clickOut and clickMenu.
 * The single-argument constructor searches the window's decor view. unbind reverses all of this
 * and may run only once.
 */
package com.meldetro.precepts.music.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ViewPagerEx;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DialogMusicPlaylistEx_ViewBinding implements Unbinder {
  private DialogMusicPlaylistEx target;

  private View clickOutView;

  private View clickMenuView;

  public DialogMusicPlaylistEx_ViewBinding(DialogMusicPlaylistEx target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogMusicPlaylistEx_ViewBinding(final DialogMusicPlaylistEx target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field and method
    // in that error. The debouncing listener drops a click that follows another too quickly.
    view = Utils.findRequiredView(source, R.id.root, "field 'mRootView' and method 'clickOut'");
    target.mRootView = view;
    clickOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_root, "field 'mMenuView' and method 'clickMenu'");
    target.mMenuView = view;
    clickMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPagerEx.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
  }

  /**
   * A second call finds target already null and throws. Otherwise it nulls the dialog's view
   * fields, then removes both click listeners so the views no longer reference the dialog.
   */
  @Override
  public void unbind() {
    DialogMusicPlaylistEx target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mMenuView = null;
    target.mViewPager = null;
    target.mIndicator = null;

    clickOutView.setOnClickListener(null);
    clickOutView = null;
    clickMenuView.setOnClickListener(null);
    clickMenuView = null;
  }
}
