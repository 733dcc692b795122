/*
 * Connects DialogMusicDownload to its layout. The title and size labels are looked up and cast,
 * and the cancel and download buttons also get click listeners that forward to clickCancel and
 * clickDownload. The two buttons are kept in this object so unbind can detach their listeners.
 * unbind nulls the dialog's four view fields and throws IllegalStateException if it is called a
 * second time.
 */
package com.meldetro.precepts.music.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class DialogMusicDownload_ViewBinding implements Unbinder {
  private DialogMusicDownload target;

  private View cancelViewRef;
  private View downloadViewRef;

  public DialogMusicDownload_ViewBinding(DialogMusicDownload target) {
    // Searches from the window's decor view, so any id in the dialog's content view is reachable.
    this(target, target.getWindow().getDecorView());
  }

  public DialogMusicDownload_ViewBinding(final DialogMusicDownload target, View source) {
    this.target = target;

    View view;
    // The labels get no listener, so no reference to them is kept. A missing id or a wrong type
    // throws during construction.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    cancelViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'clickDownload'");
    target.mBtnDownload = Utils.castView(view, R.id.btn_download, "field 'mBtnDownload'", TextView.class);
    downloadViewRef = view;
    // The debouncing listener drops a second tap that arrives before the main thread resets it,
    // which helps keep a fast double tap from starting two downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownload();
      }
    });
  }

  @Override
  public void unbind() {
    DialogMusicDownload target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvSize = null;
    target.mBtnCancel = null;
    target.mBtnDownload = null;

    cancelViewRef.setOnClickListener(null);
    cancelViewRef = null;
    downloadViewRef.setOnClickListener(null);
    downloadViewRef = null;
  }
}
