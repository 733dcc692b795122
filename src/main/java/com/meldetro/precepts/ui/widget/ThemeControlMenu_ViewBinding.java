/*
 * Connects the views in ThemeControlMenu's layout to its fields and click methods, and undoes that
 * connection on unbind. For each id, the constructor looks the view up in the source view, casts
 * it to the field's type and stores it in the target. It also keeps its own reference to the view
 * and attaches a debouncing click listener that calls the target's handler. Each icon and its
 * label share one handler, so comment, like, dislike, collection and share each respond to two
 * views. unbind may run once; it clears the target's fields and then each listener.
 */
package com.meldetro.precepts.ui.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ThemeControlMenu_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ThemeControlMenu target;

  /**
   * Own references to the clicked views, kept so unbind can still remove their listeners after the
   * target's fields have been cleared.
   */
  private View tvReplyView;
  private View btnCommentView;
  private View tvCommentNumView;
  private View btnLikeView;
  private View tvLikeNumView;
  private View btnDisLikeView;
  private View tvDisLikeView;
  private View btnCollectionView;
  private View tvCollectionView;
  private View btnShareView;
  private View tvShareView;

  /**
   * Uses the target itself as the root to search, which fits a custom view whose layout is
   * inflated into itself.
   */
  public ThemeControlMenu_ViewBinding(ThemeControlMenu target) {
    this(target, target);
  }

  public ThemeControlMenu_ViewBinding(final ThemeControlMenu target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // is not a TextView; the description string names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tvReply' and method 'clickReply'");
    target.tvReply = Utils.castView(view, R.id.tv_reply, "field 'tvReply'", TextView.class);
    tvReplyView = view;
    // DebouncingOnClickListener drops a click that follows another in quick succession, so a fast
    // double tap calls clickReply once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReply();
      }
    });
    // The comment button and the count beside it both route to clickComment.
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'clickComment'");
    target.btnComment = Utils.castView(view, R.id.btn_comment, "field 'btnComment'", ImageButton.class);
    btnCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum' and method 'clickComment'");
    target.tvCommentNum = Utils.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    tvCommentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComment();
      }
    });
    // The like icon and its count both call clickLike, so tapping the number also toggles the
    // like.
    view = Utils.findRequiredView(source, R.id.btn_like, "field 'btnLike' and method 'clickLike'");
    target.btnLike = Utils.castView(view, R.id.btn_like, "field 'btnLike'", ImageButton.class);
    btnLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_like_num, "field 'tvLikeNum' and method 'clickLike'");
    target.tvLikeNum = Utils.castView(view, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    tvLikeNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLike();
      }
    });
    // The dislike icon and its label both call clickDisLike.
    view = Utils.findRequiredView(source, R.id.btn_dis_like, "field 'btnDisLike' and method 'clickDisLike'");
    target.btnDisLike = Utils.castView(view, R.id.btn_dis_like, "field 'btnDisLike'", ImageButton.class);
    btnDisLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDisLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dis_like, "field 'tvDisLike' and method 'clickDisLike'");
    target.tvDisLike = Utils.castView(view, R.id.tv_dis_like, "field 'tvDisLike'", TextView.class);
    tvDisLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDisLike();
      }
    });
    // The collection icon and its label both call clickCollection.
    view = Utils.findRequiredView(source, R.id.btn_collection, "field 'btnCollection' and method 'clickCollection'");
    target.btnCollection = Utils.castView(view, R.id.btn_collection, "field 'btnCollection'", ImageButton.class);
    btnCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCollection();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'clickCollection'");
    target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    tvCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCollection();
      }
    });
    // The share icon and its label both call clickShare, which still applies its own level check.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'clickShare'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", ImageButton.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'clickShare'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call set target to null.
   */
  @Override
  public void unbind() {
    ThemeControlMenu target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so the check above fails on any later call.
    this.target = null;

    target.tvReply = null;
    target.btnComment = null;
    target.tvCommentNum = null;
    target.btnLike = null;
    target.tvLikeNum = null;
    target.btnDisLike = null;
    target.tvDisLike = null;
    target.btnCollection = null;
    target.tvCollection = null;
    target.btnShare = null;
    target.tvShare = null;

    // Removing the listeners stops a late click from calling into a menu whose fields are now
    // null.
    tvReplyView.setOnClickListener(null);
    tvReplyView = null;
    btnCommentView.setOnClickListener(null);
    btnCommentView = null;
    tvCommentNumView.setOnClickListener(null);
    tvCommentNumView = null;
    btnLikeView.setOnClickListener(null);
    btnLikeView = null;
    tvLikeNumView.setOnClickListener(null);
    tvLikeNumView = null;
    btnDisLikeView.setOnClickListener(null);
    btnDisLikeView = null;
    tvDisLikeView.setOnClickListener(null);
    tvDisLikeView = null;
    btnCollectionView.setOnClickListener(null);
    btnCollectionView = null;
    tvCollectionView.setOnClickListener(null);
    tvCollectionView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
