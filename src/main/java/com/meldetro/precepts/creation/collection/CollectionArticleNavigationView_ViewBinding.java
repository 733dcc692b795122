/*
 * Connects CollectionArticleNavigationView to its layout. The constructor looks up each required
 * view by id and assigns it to the matching target field. For the five clickable views it also
 * sets a debouncing click listener that calls the target's handler. The previous arrow and the
 * previous title both call clickPrevArticle, and the next pair both call clickNextArticle. unbind
 * undoes all of this once, clearing the fields and removing the listeners.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class CollectionArticleNavigationView_ViewBinding implements Unbinder {
  private CollectionArticleNavigationView target;

  /**
   * Clickable views are kept so unbind can remove their listeners; tvNumber has no listener and so
   * is not kept.
   */
  private View collectionNameView;
  private View prevArticleView;
  private View nextArticleView;
  private View prevTitleView;
  private View nextTitleView;

  public CollectionArticleNavigationView_ViewBinding(CollectionArticleNavigationView target) {
    // The one-argument form searches the target's own view tree.
    this(target, target);
  }

  public CollectionArticleNavigationView_ViewBinding(final CollectionArticleNavigationView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from source; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.tv_collection_name, "field 'tvTitle' and method 'clickCollectionName'");
    target.tvTitle = Utils.castView(view, R.id.tv_collection_name, "field 'tvTitle'", TextView.class);
    collectionNameView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so a
    // quick double tap opens one dialog or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCollectionName();
      }
    });
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_article_number, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_previous_article, "field 'tvPrev' and method 'clickPrevArticle'");
    target.tvPrev = Utils.castView(view, R.id.tv_previous_article, "field 'tvPrev'", TextView.class);
    prevArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrevArticle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_article, "field 'tvNext' and method 'clickNextArticle'");
    target.tvNext = Utils.castView(view, R.id.tv_next_article, "field 'tvNext'", TextView.class);
    nextArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextArticle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_previous_article_title, "field 'tvPrevTitle' and method 'clickPrevArticle'");
    target.tvPrevTitle = Utils.castView(view, R.id.tv_previous_article_title, "field 'tvPrevTitle'", TextView.class);
    prevTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrevArticle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_article_title, "field 'tvNextTitle' and method 'clickNextArticle'");
    target.tvNextTitle = Utils.castView(view, R.id.tv_next_article_title, "field 'tvNextTitle'", TextView.class);
    nextTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextArticle();
      }
    });
  }

  @Override
  public void unbind() {
    CollectionArticleNavigationView target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvNumber = null;
    target.tvPrev = null;
    target.tvNext = null;
    target.tvPrevTitle = null;
    target.tvNextTitle = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which refer
    // to the target.
    collectionNameView.setOnClickListener(null);
    collectionNameView = null;
    prevArticleView.setOnClickListener(null);
    prevArticleView = null;
    nextArticleView.setOnClickListener(null);
    nextArticleView = null;
    prevTitleView.setOnClickListener(null);
    prevTitleView = null;
    nextTitleView.setOnClickListener(null);
    nextTitleView = null;
  }
}
