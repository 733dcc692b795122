/*
 * Connects a MottoCard's fields to the views inside it and routes their events back to the card.
 * The constructor finds each required view by id and casts it where the field needs a specific
 * type. The root card and the content text each get a debounced click listener plus a long-click
 * listener, and the like text gets a debounced click listener. These three views are kept in
 * fields so unbind can detach their listeners; unbind also nulls every bound field and may run
 * only once.
 */
package com.meldetro.precepts.motto;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.widget.ZqDraweeView;

public class MottoCard_ViewBinding implements Unbinder {
  private MottoCard target;

  private View view7f0801ff;

  private View view7f080270;

  private View view7f080204;

  /**
   * The one-argument form searches the card itself, which suits a card that inflated its layout
   * into itself.
   */
  public MottoCard_ViewBinding(MottoCard target) {
    this(target, target);
  }

  public MottoCard_ViewBinding(final MottoCard target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description names the field
    // and methods that need the view.
    view = Utils.findRequiredView(source, R.id.root, "field 'contentView', method 'onClick', and method 'onLongClick'");
    target.contentView = Utils.castView(view, R.id.root, "field 'contentView'", CardView.class);
    view7f0801ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Long clicks always return true, consuming the event so no regular click follows; the card's
    // own handler decides whether to act.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLongClick();
        return true;
      }
    });
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ZqDraweeView.class);
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent', method 'onClick', and method 'onLongClick'");
    target.tvContent = Utils.castView(view, R.id.tv_content, "field 'tvContent'", TextView.class);
    view7f080270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onLongClick();
        return true;
      }
    });
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.groupExtra = Utils.findRequiredViewAsType(source, R.id.group_number, "field 'groupExtra'", Group.class);
    target.tvFavorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tvFavorite'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'clickLike'");
    target.tvLike = Utils.castView(view, R.id.tv_like, "field 'tvLike'", TextView.class);
    view7f080204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLike();
      }
    });
  }

  @Override
  public void unbind() {
    MottoCard target = this.target;
    // A cleared target shows that bindings are already gone, so a second call throws instead of
    // dereferencing nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.imgThumb = null;
    target.tvContent = null;
    target.tvFrom = null;
    target.tvAuthor = null;
    target.groupExtra = null;
    target.tvFavorite = null;
    target.tvComment = null;
    target.tvLike = null;

    // Listeners are removed through the saved view references, because the card's own fields were
    // just nulled.
    view7f0801ff.setOnClickListener(null);
    view7f0801ff.setOnLongClickListener(null);
    view7f0801ff = null;
    view7f080270.setOnClickListener(null);
    view7f080270.setOnLongClickListener(null);
    view7f080270 = null;
    view7f080204.setOnClickListener(null);
    view7f080204 = null;
  }
}
