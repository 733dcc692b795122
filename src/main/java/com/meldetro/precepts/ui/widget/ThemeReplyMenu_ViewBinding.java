/*
 * Connects a ThemeReplyMenu to its layout. Each bound field is looked up by id and cast to its
 * type, and the six clickable views get debouncing listeners that call the menu's click methods.
 * Both add-picture buttons lead to clickAddPic. unbind reverses this by nulling the menu's fields
 * and removing every listener, and a second call throws because target is already null.
 */
package com.meldetro.precepts.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.notice.NoticeEditText;

public class ThemeReplyMenu_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as released.
   */
  private ThemeReplyMenu target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the menu's fields
   * have been nulled.
   */
  private View btnSendView;
  private View btnAddPicView;
  private View tvSignInView;
  private View tvLinkView;
  private View btnAtView;
  private View btnAddPic2View;

  public ThemeReplyMenu_ViewBinding(ThemeReplyMenu target) {
    // Uses the menu itself as the search root, since the menu inflates its layout into itself.
    this(target, target);
  }

  public ThemeReplyMenu_ViewBinding(final ThemeReplyMenu target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing or has the wrong type, so a layout without
    // one of these views fails here rather than at first use.
    target.editInput = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'editInput'", NoticeEditText.class);
    target.signInLabel = Utils.findRequiredViewAsType(source, R.id.sign_in_label, "field 'signInLabel'", SignInLabelView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'clickSend'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    // The debouncing listener ignores rapid repeated taps, so a double tap on send does not call
    // clickSend twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_pic, "field 'btnAddPic' and method 'clickAddPic'");
    target.btnAddPic = Utils.castView(view, R.id.btn_add_pic, "field 'btnAddPic'", ImageButton.class);
    btnAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn' and method 'clickSignIn'");
    target.tvSignIn = Utils.castView(view, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    tvSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_link, "field 'tvLink' and method 'clickLink'");
    target.tvLink = Utils.castView(view, R.id.tv_link, "field 'tvLink'", TextView.class);
    tvLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_at, "field 'btnAt' and method 'clickAt'");
    target.btnAt = Utils.castView(view, R.id.btn_at, "field 'btnAt'", ImageButton.class);
    btnAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAt();
      }
    });
    target.layoutImgList = Utils.findRequiredViewAsType(source, R.id.layout_img_list, "field 'layoutImgList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_pic2, "field 'btnAddPic2' and method 'clickAddPic'");
    target.btnAddPic2 = Utils.castView(view, R.id.btn_add_pic2, "field 'btnAddPic2'", ImageButton.class);
    btnAddPic2View = view;
    // A second listener into clickAddPic makes the add entry in the image strip behave like the
    // toolbar button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPic();
      }
    });
  }

  @Override
  public void unbind() {
    ThemeReplyMenu target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editInput = null;
    target.signInLabel = null;
    target.btnSend = null;
    target.btnAddPic = null;
    target.tvSignIn = null;
    target.tvLink = null;
    target.btnAt = null;
    target.layoutImgList = null;
    target.btnAddPic2 = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnAddPicView.setOnClickListener(null);
    btnAddPicView = null;
    tvSignInView.setOnClickListener(null);
    tvSignInView = null;
    tvLinkView.setOnClickListener(null);
    tvLinkView = null;
    btnAtView.setOnClickListener(null);
    btnAtView = null;
    btnAddPic2View.setOnClickListener(null);
    btnAddPic2View = null;
  }
}
