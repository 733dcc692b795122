/*
 * Wires the collection articles screen's views into its activity. The constructor looks up each
 * required view under the given root, casts it into the activity's field, and makes the back and
 * to-top buttons forward their clicks to clickBack and click2Top. unbind reverses all of this
 * once, clearing the fields and the listeners.
 */
package com.meldetro.precepts.creation.collection;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ActivityCollectionArticles_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks a binding that has already
   * been released.
   */
  private ActivityCollectionArticles target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners after the activity's
   * own fields are nulled.
   */
  private View btnBackView;

  private View btnToTopView;

  public ActivityCollectionArticles_ViewBinding(ActivityCollectionArticles target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCollectionArticles_ViewBinding(final ActivityCollectionArticles target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because the same view serves both the btnBack field and the
    // clickBack handler; the quoted text only feeds the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_to_top, "field 'btnToTop' and method 'click2Top'");
    target.btnToTop = Utils.castView(view, R.id.btn_to_top, "field 'btnToTop'", ImageButton.class);
    btnToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click2Top();
      }
    });
    target.articleList = Utils.findRequiredViewAsType(source, R.id.articles_list, "field 'articleList'", CollectionArticleList.class);
  }

  @Override
  public void unbind() {
    ActivityCollectionArticles target = this.target;
    // A second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.btnToTop = null;
    target.articleList = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnToTopView.setOnClickListener(null);
    btnToTopView = null;
  }
}
