/*
 * Wires a PublishButton to its seven child views. rootView is only looked up. menu_bg, the main
 * button and both menu entries get debounced click listeners that call the matching PublishButton
 * method. Each menu entry has a button and a label, and both call the same method, so tapping
 * either one opens the same screen. unbind can run once; it clears the seven fields and the
 * listeners of the six stored views.
 */
package com.meldetro.precepts.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldetro.precepts.R;

public class PublishButton_ViewBinding implements Unbinder {
  private PublishButton target;

  private View menuBgView;
  private View btnPublishView;
  private View btnPublishArticleView;
  private View tvPublishArticleView;
  private View btnPublishGoalsView;
  private View tvPublishGoalsView;

  public PublishButton_ViewBinding(PublishButton target) {
    this(target, target);
  }

  public PublishButton_ViewBinding(final PublishButton target, View source) {
    this.target = target;

    // rootView needs no listener, so it is not kept in a view field of its own, and unbind only
    // nulls it on the target.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", ConstraintLayout.class);
    View view;
    // menuBg is declared as a plain View, so no cast is needed here, unlike the button and label
    // fields below.
    view = Utils.findRequiredView(source, R.id.menu_bg, "field 'menuBg' and method 'clickMenuBg'");
    target.menuBg = view;
    menuBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickMenuBg();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'clickPublish'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", FloatingActionButton.class);
    btnPublishView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's re-enable
    // runs on the main thread, so a rapid double tap toggles the menu only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPublish();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish_article, "field 'btnPublishArticle' and method 'clickPublishArticle'");
    target.btnPublishArticle = Utils.castView(view, R.id.btn_publish_article, "field 'btnPublishArticle'", FloatingActionButton.class);
    btnPublishArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPublishArticle();
      }
    });
    // The label shares clickPublishArticle with the button above, so the required-view message
    // names the same method for both ids.
    view = Utils.findRequiredView(source, R.id.tv_publish_article, "field 'tvPublishArticle' and method 'clickPublishArticle'");
    target.tvPublishArticle = Utils.castView(view, R.id.tv_publish_article, "field 'tvPublishArticle'", TextView.class);
    tvPublishArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPublishArticle();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish_goals, "field 'btnPublishGoals' and method 'clickPublishGoals'");
    target.btnPublishGoals = Utils.castView(view, R.id.btn_publish_goals, "field 'btnPublishGoals'", FloatingActionButton.class);
    btnPublishGoalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPublishGoals();
      }
    });
    // Like the article label, this label calls the same method as its button, clickPublishGoals.
    view = Utils.findRequiredView(source, R.id.tv_publish_goals, "field 'tvPublishGoals' and method 'clickPublishGoals'");
    target.tvPublishGoals = Utils.castView(view, R.id.tv_publish_goals, "field 'tvPublishGoals'", TextView.class);
    tvPublishGoalsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPublishGoals();
      }
    });
  }

  @Override
  public void unbind() {
    PublishButton target = this.target;
    // Calling unbind twice throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.menuBg = null;
    target.btnPublish = null;
    target.btnPublishArticle = null;
    target.tvPublishArticle = null;
    target.btnPublishGoals = null;
    target.tvPublishGoals = null;

    // Only the six views that have click listeners are kept, so only those are detached; rootView
    // had none.
    menuBgView.setOnClickListener(null);
    menuBgView = null;
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
    btnPublishArticleView.setOnClickListener(null);
    btnPublishArticleView = null;
    tvPublishArticleView.setOnClickListener(null);
    tvPublishArticleView = null;
    btnPublishGoalsView.setOnClickListener(null);
    btnPublishGoalsView = null;
    tvPublishGoalsView.setOnClickListener(null);
    tvPublishGoalsView = null;
  }
}
