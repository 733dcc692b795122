/*
 * Connects ViolationCommentEditor to its inflated layout: the constructor looks up each required
 * view by id, stores it in the editor's fields and attaches click listeners that call the editor's
 * handlers. The views for btn_add, btn_add_pic and btn_add2 all lead to clickAddImg. unbind
 * reverses this by clearing the fields and listeners, and it may run only once.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.notice.NoticeEditText;

public class ViolationCommentEditor_ViewBinding implements Unbinder {
  private ViolationCommentEditor target;

  private View editInputView;
  private View btnAddView;
  private View btnAddPicView;
  private View btnAdd2View;
  private View btnAtView;
  private View btnSendView;
  private View inputAreaView;

  /**
   * Uses the editor itself as the root to search, which works because the editor inflates its
   * layout into itself.
   */
  public ViolationCommentEditor_ViewBinding(ViolationCommentEditor target) {
    this(target, target);
  }

  public ViolationCommentEditor_ViewBinding(final ViolationCommentEditor target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // a renamed id shows up at bind time rather than as a later null field.
    view = Utils.findRequiredView(source, R.id.edit_input, "field 'mEditInput' and method 'clickInput'");
    target.mEditInput = Utils.castView(view, R.id.edit_input, "field 'mEditInput'", NoticeEditText.class);
    editInputView = view;
    // ButterKnife's debouncing listener ignores a click that comes in before the previous such
    // click has been handled on the main thread, so a fast repeated tap can be dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'mBtnAddPic' and method 'clickAddImg'");
    target.mBtnAddPic = Utils.castView(view, R.id.btn_add, "field 'mBtnAddPic'", ImageButton.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_pic, "field 'mBtnadd' and method 'clickAddImg'");
    target.mBtnadd = Utils.castView(view, R.id.btn_add_pic, "field 'mBtnadd'", ImageButton.class);
    btnAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add2, "field 'mBtnAdd2' and method 'clickAddImg'");
    target.mBtnAdd2 = Utils.castView(view, R.id.btn_add2, "field 'mBtnAdd2'", ImageButton.class);
    btnAdd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_at, "field 'mBtnAt' and method 'clickAt'");
    target.mBtnAt = Utils.castView(view, R.id.btn_at, "field 'mBtnAt'", ImageButton.class);
    btnAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAt();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'clickSend'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSend();
      }
    });
    // These two views get no click handler, so unlike the others they are not kept for unbind.
    target.mLineImgList = Utils.findRequiredViewAsType(source, R.id.ll_img_selection_list, "field 'mLineImgList'", LinearLayout.class);
    target.mInputMenu = Utils.findRequiredView(source, R.id.input_menu, "field 'mInputMenu'");
    view = Utils.findRequiredView(source, R.id.ll_input_area, "field 'mInputArea' and method 'clickInputArea'");
    target.mInputArea = view;
    inputAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInputArea();
      }
    });
  }

  @Override
  public void unbind() {
    ViolationCommentEditor target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditInput=null;
    target.mBtnAddPic=null;
    target.mBtnadd=null;
    target.mBtnAdd2=null;
    target.mBtnAt=null;
    target.mBtnSend=null;
    target.mLineImgList=null;
    target.mInputMenu=null;
    target.mInputArea=null;

    // The listeners are removed so that these views no longer reach the editor through their click
    // callbacks.
    editInputView.setOnClickListener(null);
    editInputView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnAddPicView.setOnClickListener(null);
    btnAddPicView = null;
    btnAdd2View.setOnClickListener(null);
    btnAdd2View = null;
    btnAtView.setOnClickListener(null);
    btnAtView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    inputAreaView.setOnClickListener(null);
    inputAreaView = null;
  }
}
