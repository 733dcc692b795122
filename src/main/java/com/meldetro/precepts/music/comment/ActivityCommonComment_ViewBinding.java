/*
 * ButterKnife binder for ActivityCommonComment: the constructor finds each required view under the
 * window's decor view or a given root, casts it into the activity's fields and wires the back
 * button to clickBack through a debouncing listener. unbind clears those fields and the listener.
 */
package com.meldetro.precepts.music.comment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.CommentEditText;

public class ActivityCommonComment_ViewBinding implements Unbinder {
  private ActivityCommonComment target;

  private View view7f0800d5;

  public ActivityCommonComment_ViewBinding(ActivityCommonComment target) {
    // Defaults the lookup root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCommonComment_ViewBinding(final ActivityCommonComment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickBack'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
    // Kept so unbind can detach its click listener.
    view7f0800d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'mContainerLayout'", FrameLayout.class);
    target.mFloatCommentTabLayout = Utils.findRequiredViewAsType(source, R.id.layout_comment_tab, "field 'mFloatCommentTabLayout'", MediaCommentListTabLayout.class);
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'mCommentEdit'", CommentEditText.class);
  }

  @Override
  public void unbind() {
    ActivityCommonComment target = this.target;
    // A second unbind throws because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mContainerLayout = null;
    target.mFloatCommentTabLayout = null;
    target.mCommentEdit = null;

    view7f0800d5.setOnClickListener(null);
    view7f0800d5 = null;
  }
}
