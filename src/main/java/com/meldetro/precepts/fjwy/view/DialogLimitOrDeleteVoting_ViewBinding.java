/*
 * Connects a DialogLimitOrDeleteVoting to its layout. The constructor looks up each required view
 * by id and stores it in the dialog's fields. It also attaches click listeners that send taps on
 * the limit agree/oppose, delete agree/oppose, cancel and confirm views to the dialog's matching
 * click methods. Those six clickable views are also kept in this object's own fields, so unbind
 * can detach their listeners after clearing the dialog's references. unbind works once per
 * binding; calling it again throws.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class DialogLimitOrDeleteVoting_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private DialogLimitOrDeleteVoting target;

  /**
   * Clickable views are held here as well as in the dialog, so unbind can still reach them to
   * remove listeners after the dialog's fields are nulled.
   */
  private View viewLimitAgree;

  private View viewLimitOppose;

  private View viewDeleteAgree;

  private View viewDeleteOppose;

  private View viewCancel;

  private View viewConfirm;

  public DialogLimitOrDeleteVoting_ViewBinding(DialogLimitOrDeleteVoting target) {
    // Uses the dialog window's decor view as the lookup root, so the dialog's content must already
    // be in its window before this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public DialogLimitOrDeleteVoting_ViewBinding(final DialogLimitOrDeleteVoting target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found once as a plain View, then cast for the field
    // and given a listener.
    View view;
    // Each required lookup throws with this description if the id is absent or the view has
    // another type, so layout ids and dialog fields must stay in step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mImgLimitAvatar = Utils.findRequiredViewAsType(source, R.id.img_limit_avatar, "field 'mImgLimitAvatar'", UserAvatarDecorationView.class);
    target.mTvLimitName = Utils.findRequiredViewAsType(source, R.id.tv_limit_name, "field 'mTvLimitName'", TextView.class);
    target.mTvLimitHandle = Utils.findRequiredViewAsType(source, R.id.tv_limit_handle, "field 'mTvLimitHandle'", TextView.class);
    target.mTvLimitReason = Utils.findRequiredViewAsType(source, R.id.tv_limit_reason, "field 'mTvLimitReason'", TextView.class);
    target.mTvLimitTime = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'mTvLimitTime'", TextView.class);
    // The description names both the field and the click method, so a missing id reports both in
    // the failure message.
    view = Utils.findRequiredView(source, R.id.tv_limit_agree, "field 'mTvLimitAgree' and method 'clickAgreeLimit'");
    target.mTvLimitAgree = Utils.castView(view, R.id.tv_limit_agree, "field 'mTvLimitAgree'", TextView.class);
    viewLimitAgree = view;
    // A debouncing listener ignores a second click that arrives before it is re-enabled on the
    // main thread, so a fast double tap calls clickAgreeLimit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured final parameter rather than this.target, which unbind sets to
        // null.
        target.clickAgreeLimit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_limit_oppose, "field 'mTvLimitOppose' and method 'clickOpposeLimit'");
    target.mTvLimitOppose = Utils.castView(view, R.id.tv_limit_oppose, "field 'mTvLimitOppose'", TextView.class);
    viewLimitOppose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOpposeLimit();
      }
    });
    target.mTvLimitResult = Utils.findRequiredViewAsType(source, R.id.tv_limit_result, "field 'mTvLimitResult'", TextView.class);
    target.mTvLimitTip = Utils.findRequiredViewAsType(source, R.id.tv_limit_tip, "field 'mTvLimitTip'", TextView.class);
    target.mImgDeleteAvatar = Utils.findRequiredViewAsType(source, R.id.img_delete_avatar, "field 'mImgDeleteAvatar'", UserAvatarDecorationView.class);
    target.mTvDeleteName = Utils.findRequiredViewAsType(source, R.id.tv_delete_name, "field 'mTvDeleteName'", TextView.class);
    target.mTvDeleteHandle = Utils.findRequiredViewAsType(source, R.id.tv_delete_handle, "field 'mTvDeleteHandle'", TextView.class);
    target.mTvDeleteReason = Utils.findRequiredViewAsType(source, R.id.tv_delete_reason, "field 'mTvDeleteReason'", TextView.class);
    target.mTvDeleteTime = Utils.findRequiredViewAsType(source, R.id.tv_delete_time, "field 'mTvDeleteTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_agree, "field 'mTvDeleteAgree' and method 'clickAgreeDelete'");
    target.mTvDeleteAgree = Utils.castView(view, R.id.tv_delete_agree, "field 'mTvDeleteAgree'", TextView.class);
    viewDeleteAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAgreeDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_oppose, "field 'mTvDeleteOppose' and method 'clickOpposeDelete'");
    target.mTvDeleteOppose = Utils.castView(view, R.id.tv_delete_oppose, "field 'mTvDeleteOppose'", TextView.class);
    viewDeleteOppose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOpposeDelete();
      }
    });
    target.mTvDeleteResult = Utils.findRequiredViewAsType(source, R.id.tv_delete_result, "field 'mTvDeleteResult'", TextView.class);
    target.mTvDeleteTip = Utils.findRequiredViewAsType(source, R.id.tv_delete_tip, "field 'mTvDeleteTip'", TextView.class);
    // Cancel and confirm follow the same find, cast, store and listen pattern as the vote buttons.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'clickCancel'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'clickConfirm'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the dialog's fields can still be reset
    // below.
    DialogLimitOrDeleteVoting target = this.target;
    // A second unbind finds target already null and fails here instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the dialog's references to the view tree.
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mImgLimitAvatar = null;
    target.mTvLimitName = null;
    target.mTvLimitHandle = null;
    target.mTvLimitReason = null;
    target.mTvLimitTime = null;
    target.mTvLimitAgree = null;
    target.mTvLimitOppose = null;
    target.mTvLimitResult = null;
    target.mTvLimitTip = null;
    target.mImgDeleteAvatar = null;
    target.mTvDeleteName = null;
    target.mTvDeleteHandle = null;
    target.mTvDeleteReason = null;
    target.mTvDeleteTime = null;
    target.mTvDeleteAgree = null;
    target.mTvDeleteOppose = null;
    target.mTvDeleteResult = null;
    target.mTvDeleteTip = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;

    // Each listener holds the dialog, so it is removed before the saved view is nulled; swapping
    // the two steps would throw a NullPointerException.
    viewLimitAgree.setOnClickListener(null);
    viewLimitAgree = null;
    viewLimitOppose.setOnClickListener(null);
    viewLimitOppose = null;
    viewDeleteAgree.setOnClickListener(null);
    viewDeleteAgree = null;
    viewDeleteOppose.setOnClickListener(null);
    viewDeleteOppose = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
