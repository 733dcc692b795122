/*
 * Connects ChatActivity's ten annotated view fields and seven click targets to views found under a
 * root view, and undoes this in unbind. Each required view is looked up by id; the description
 * string reports the field or method if a view is missing or has the wrong type. Four of the
 * clickable views also fill a field. The back, menu and second add-picture buttons only get a
 * listener. Both add-picture buttons call clickAddPic. Every click passes through a
 * DebouncingOnClickListener, so rapid repeats collapse into one call.
 */
package com.meldetro.precepts.im;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.im.view.IMListView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * These are the views that carry listeners; they are kept so that unbind can detach every
   * listener.
   */
  private View btnSignInView;
  private View btnAddPicView;
  private View btnSendView;
  private View tvNewNumView;
  private View btnBackView;
  private View btnMenuView;
  private View btnAddPic2View;

  /**
   * Uses the activity's decor view as the root that all ids are searched under.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mListChatMsg = Utils.findRequiredViewAsType(source, R.id.list_message, "field 'mListChatMsg'", IMListView.class);
    // mLayoutInput and mLayoutExtraMenu are plain Views, so they are looked up without a type
    // cast.
    target.mLayoutInput = Utils.findRequiredView(source, R.id.rl_input, "field 'mLayoutInput'");
    target.mEditInput = Utils.findRequiredViewAsType(source, R.id.edit_input_msg, "field 'mEditInput'", EditText.class);
    target.mLayoutExtraMenu = Utils.findRequiredView(source, R.id.layout_extra_menu, "field 'mLayoutExtraMenu'");
    // Each of these four views fills a field and also routes its clicks to a handler method.
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'mBtnSignIn' and method 'clickSignIn'");
    target.mBtnSignIn = Utils.castView(view, R.id.btn_sign_in, "field 'mBtnSignIn'", TextView.class);
    btnSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_pic, "field 'mBtnAddPic' and method 'clickAddPic'");
    target.mBtnAddPic = Utils.castView(view, R.id.btn_add_pic, "field 'mBtnAddPic'", ImageButton.class);
    btnAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPic();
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
    view = Utils.findRequiredView(source, R.id.tv_new_num, "field 'mTvNewNum' and method 'clickNewMsgNum'");
    target.mTvNewNum = Utils.castView(view, R.id.tv_new_num, "field 'mTvNewNum'", TextView.class);
    tvNewNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNewMsgNum();
      }
    });
    // btn_back has no field; only its click is wired to clickBack.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // clickMenu is the only handler that receives the clicked view, passed as p0.
    view = Utils.findRequiredView(source, R.id.btn_menu, "method 'clickMenu'");
    btnMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    // A second add-picture button that triggers the same clickAddPic as btn_add_pic.
    view = Utils.findRequiredView(source, R.id.btn_add_pic2, "method 'clickAddPic'");
    btnAddPic2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPic();
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTips = null;
    target.mListChatMsg = null;
    target.mLayoutInput = null;
    target.mEditInput = null;
    target.mLayoutExtraMenu = null;
    target.mBtnSignIn = null;
    target.mBtnAddPic = null;
    target.mBtnSend = null;
    target.mTvNewNum = null;

    // Detaching the listeners drops their references to the activity once the fields are cleared.
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
    btnAddPicView.setOnClickListener(null);
    btnAddPicView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    tvNewNumView.setOnClickListener(null);
    tvNewNumView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnMenuView.setOnClickListener(null);
    btnMenuView = null;
    btnAddPic2View.setOnClickListener(null);
    btnAddPic2View = null;
  }
}
