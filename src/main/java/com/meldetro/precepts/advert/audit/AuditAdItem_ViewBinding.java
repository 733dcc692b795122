/*
 * Binds an AuditAdItem's views into its fields and sends clicks and long presses on five of them
 * to the item's OnClick and OnLongClick methods. The constructor looks up each required view,
 * casts it, stores it on the target and keeps a private reference to each view that got listeners.
 * unbind undoes this once: it clears the target's fields, removes the listeners through those
 * private references and drops them.
 */
package com.meldetro.precepts.advert.audit;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class AuditAdItem_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AuditAdItem target;

  /**
   * Kept only so unbind can remove the listeners from this view; the target's field alone is
   * nulled before that happens.
   */
  private View boundImgContent;

  private View boundImgIcon;

  private View boundTvBtn;

  private View boundTvTitle;

  private View boundTvDesc;

  /**
   * Uses the item as its own lookup root, so AuditAdItem must be a View whose children include
   * every id bound below.
   */
  public AuditAdItem_ViewBinding(AuditAdItem target) {
    this(target, target);
  }

  public AuditAdItem_ViewBinding(final AuditAdItem target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws IllegalStateException if the id is absent, so a layout
    // missing any of these views fails here rather than later.
    view = Utils.findRequiredView(source, R.id.img_content, "field 'imgContent', method 'OnClick', and method 'OnLongClick'");
    target.imgContent = Utils.castView(view, R.id.img_content, "field 'imgContent'", ZqDraweeView.class);
    boundImgContent = view;
    // The debouncing listener lets one click through and drops further clicks that arrive before
    // the next frame, so a double tap runs OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.OnLongClick(p0);
        // Returning true consumes the long press, so a normal click is not also delivered after
        // it.
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.img_icon, "field 'imgIcon', method 'OnClick', and method 'OnLongClick'");
    target.imgIcon = Utils.castView(view, R.id.img_icon, "field 'imgIcon'", ZqDraweeView.class);
    boundImgIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.OnLongClick(p0);
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn', method 'OnClick', and method 'OnLongClick'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    boundTvBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.OnLongClick(p0);
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle', method 'OnClick', and method 'OnLongClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    boundTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.OnLongClick(p0);
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_desc, "field 'tvDesc', method 'OnClick', and method 'OnLongClick'");
    target.tvDesc = Utils.castView(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    boundTvDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.OnLongClick(p0);
        return true;
      }
    });
    // These two views are only assigned to fields and get no listeners, which is why they have no
    // private reference and are not touched in unbind beyond nulling the field.
    target.tvBlack = Utils.findRequiredViewAsType(source, R.id.tv_black, "field 'tvBlack'", TextView.class);
    target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
  }

  @Override
  public void unbind() {
    AuditAdItem target = this.target;
    // A binding can be undone only once; a second call throws instead of silently failing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgContent = null;
    target.imgIcon = null;
    target.tvBtn = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvBlack = null;
    target.tvPass = null;

    // Removing both listeners drops the anonymous classes that hold the target, so the views no
    // longer keep the item reachable.
    boundImgContent.setOnClickListener(null);
    boundImgContent.setOnLongClickListener(null);
    boundImgContent = null;
    boundImgIcon.setOnClickListener(null);
    boundImgIcon.setOnLongClickListener(null);
    boundImgIcon = null;
    boundTvBtn.setOnClickListener(null);
    boundTvBtn.setOnLongClickListener(null);
    boundTvBtn = null;
    boundTvTitle.setOnClickListener(null);
    boundTvTitle.setOnLongClickListener(null);
    boundTvTitle = null;
    boundTvDesc.setOnClickListener(null);
    boundTvDesc.setOnLongClickListener(null);
    boundTvDesc = null;
  }
}
