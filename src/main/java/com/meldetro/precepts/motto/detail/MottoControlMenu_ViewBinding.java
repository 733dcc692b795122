/*
 * Binds the control menu's nine views by id under a root view and attaches debounced listeners
 * that forward their clicks to the menu's handler methods. Icon and label pairs share one handler.
 * The constructor does all the wiring, and unbind clears the menu's fields and detaches every
 * listener. unbind can succeed once per instance.
 */
package com.meldetro.precepts.motto.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class MottoControlMenu_ViewBinding implements Unbinder {
  /**
   * Menu being bound. It is null after unbind, which makes a second unbind throw.
   */
  private MottoControlMenu target;

  /**
   * Each view that was given a listener, kept so that unbind can remove it.
   */
  private View viewTvReply;
  private View viewBtnComment;
  private View viewTvCommentNum;
  private View viewBtnLike;
  private View viewTvLikeNum;
  private View viewBtnCollection;
  private View viewTvCollection;
  private View viewBtnShare;
  private View viewTvShare;

  /**
   * Uses the menu itself as the lookup root, so its layout must already be inflated into it.
   */
  public MottoControlMenu_ViewBinding(MottoControlMenu target) {
    this(target, target);
  }

  public MottoControlMenu_ViewBinding(final MottoControlMenu target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of the wrong class, throws here with the description naming the
    // field and the handler.
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tvReply' and method 'clickReply'");
    target.tvReply = Utils.castView(view, R.id.tv_reply, "field 'tvReply'", TextView.class);
    viewTvReply = view;
    // The debouncing listener drops further clicks on any debounced view until a task posted to
    // the main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReply();
      }
    });
    // The comment icon and the comment count both lead to clickComment, so either one is a tap
    // target.
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'clickComment'");
    target.btnComment = Utils.castView(view, R.id.btn_comment, "field 'btnComment'", ImageButton.class);
    viewBtnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum' and method 'clickComment'");
    target.tvCommentNum = Utils.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    viewTvCommentNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComment();
      }
    });
    // The like icon and its count both reach clickLike. The collection pair reaches clickFavorite
    // in the same way.
    view = Utils.findRequiredView(source, R.id.btn_like, "field 'btnLike' and method 'clickLike'");
    target.btnLike = Utils.castView(view, R.id.btn_like, "field 'btnLike'", ImageButton.class);
    viewBtnLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_like_num, "field 'tvLikeNum' and method 'clickLike'");
    target.tvLikeNum = Utils.castView(view, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    viewTvLikeNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collection, "field 'btnCollection' and method 'clickFavorite'");
    target.btnCollection = Utils.castView(view, R.id.btn_collection, "field 'btnCollection'", ImageButton.class);
    viewBtnCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'clickFavorite'");
    target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    viewTvCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFavorite();
      }
    });
    // The share icon and its label are bound and wired like the other pairs and call clickShare.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'clickShare'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", ImageButton.class);
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'clickShare'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
  }

  @Override
  public void unbind() {
    MottoControlMenu target = this.target;
    // A second call throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The menu's fields are nulled so that it no longer holds its child views after unbinding.
    target.tvReply = null;
    target.btnComment = null;
    target.tvCommentNum = null;
    target.btnLike = null;
    target.tvLikeNum = null;
    target.btnCollection = null;
    target.tvCollection = null;
    target.btnShare = null;
    target.tvShare = null;

    // Removing each listener drops the view's reference to the anonymous class, which captured the
    // menu.
    viewTvReply.setOnClickListener(null);
    viewTvReply = null;
    viewBtnComment.setOnClickListener(null);
    viewBtnComment = null;
    viewTvCommentNum.setOnClickListener(null);
    viewTvCommentNum = null;
    viewBtnLike.setOnClickListener(null);
    viewBtnLike = null;
    viewTvLikeNum.setOnClickListener(null);
    viewTvLikeNum = null;
    viewBtnCollection.setOnClickListener(null);
    viewBtnCollection = null;
    viewTvCollection.setOnClickListener(null);
    viewTvCollection = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
