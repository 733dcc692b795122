/*
 * Wires DialogWriteOffAccount's annotated fields and click handlers to the views in its layout.
 * Each view is looked up by id under the dialog's decor view to fill the title, avatar, nickname
 * and both button fields. Taps on the cancel and OK buttons are routed to clickCancel and clickOK
 * through debouncing listeners. unbind reverses this once, clearing the fields and listeners.
 */
package com.meldetro.precepts.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class DialogWriteOffAccount_ViewBinding implements Unbinder {
  private DialogWriteOffAccount target;

  private View viewBtnCancel;

  private View viewBtnOk;

  public DialogWriteOffAccount_ViewBinding(DialogWriteOffAccount target) {
    // Uses the dialog window's decor view as the root to search, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public DialogWriteOffAccount_ViewBinding(final DialogWriteOffAccount target, View source) {
    this.target = target;

    // The required lookups throw if a view is missing or of the wrong type, naming the field in
    // the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'clickCancel'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOK' and method 'clickOK'");
    target.mBtnOK = Utils.castView(view, R.id.btn_ok, "field 'mBtnOK'", TextView.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOK();
      }
    });
  }

  @Override
  public void unbind() {
    DialogWriteOffAccount target = this.target;
    // A second call throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgAvatar = null;
    target.mTvNickname = null;
    target.mBtnCancel = null;
    target.mBtnOK = null;

    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
