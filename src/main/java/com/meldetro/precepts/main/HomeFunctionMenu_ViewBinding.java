/*
 * Connects a HomeFunctionMenu to its six tiles. For each id it finds the required view, casts it
 * to HomeFunctionItem, stores it in the matching field and attaches a debouncing click listener
 * that calls the menu's handler. The views are also kept in this binder's own fields so that
 * unbind can detach those listeners after nulling the menu's fields. A binder supports one unbind;
 * a second call throws.
 */
package com.meldetro.precepts.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class HomeFunctionMenu_ViewBinding implements Unbinder {
  private HomeFunctionMenu target;

  /**
   * Kept only so that unbind can remove the listeners, since the menu's own fields are cleared
   * first and can't be used for that.
   */
  private View collectionView;
  private View mottoView;
  private View whiteNoiseView;
  private View musicView;
  private View noteView;
  private View bookView;

  public HomeFunctionMenu_ViewBinding(HomeFunctionMenu target) {
    // The menu itself is the root searched for all six ids.
    this(target, target);
  }

  public HomeFunctionMenu_ViewBinding(HomeFunctionMenu target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so the error for a missing id
    // points at both.
    view = Utils.findRequiredView(source, R.id.btn_collection, "field 'btnCollection' and method 'clickCollection'");
    // castView throws if the view found is not a HomeFunctionItem.
    target.btnCollection = Utils.castView(view, R.id.btn_collection, "field 'btnCollection'", HomeFunctionItem.class);
    collectionView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after another, so a double tap
    // does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Here target is the captured constructor parameter, not the field, so clicks still reach
        // the menu until unbind removes the listener.
        target.clickCollection();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_motto, "field 'btnMotto' and method 'clickMotto'");
    target.btnMotto = Utils.castView(view, R.id.btn_motto, "field 'btnMotto'", HomeFunctionItem.class);
    mottoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMotto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_white_noise, "field 'btnWhiteNoise' and method 'clickWhiteNoise'");
    target.btnWhiteNoise = Utils.castView(view, R.id.btn_white_noise, "field 'btnWhiteNoise'", HomeFunctionItem.class);
    whiteNoiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWhiteNoise();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_music, "field 'btnMusic' and method 'clickMusic'");
    target.btnMusic = Utils.castView(view, R.id.btn_music, "field 'btnMusic'", HomeFunctionItem.class);
    musicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_note, "field 'btnNote' and method 'clickNote'");
    target.btnNote = Utils.castView(view, R.id.btn_note, "field 'btnNote'", HomeFunctionItem.class);
    noteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_book, "field 'btnBook' and method 'clickBook'");
    target.btnBook = Utils.castView(view, R.id.btn_book, "field 'btnBook'", HomeFunctionItem.class);
    bookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBook();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFunctionMenu target = this.target;
    // Throws on a second call because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCollection = null;
    target.btnMotto = null;
    target.btnWhiteNoise = null;
    target.btnMusic = null;
    target.btnNote = null;
    target.btnBook = null;

    // Removing the listeners stops the captured menu reference from running handlers on a menu
    // whose fields are now null.
    collectionView.setOnClickListener(null);
    collectionView = null;
    mottoView.setOnClickListener(null);
    mottoView = null;
    whiteNoiseView.setOnClickListener(null);
    whiteNoiseView = null;
    musicView.setOnClickListener(null);
    musicView = null;
    noteView.setOnClickListener(null);
    noteView = null;
    bookView.setOnClickListener(null);
    bookView = null;
  }
}
