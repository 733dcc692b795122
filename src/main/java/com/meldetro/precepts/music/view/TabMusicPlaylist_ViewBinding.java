/*
 * Wires a TabMusicPlaylist's view fields to the views found under a source view, sends clicks on
 * six of them to its click methods, and undoes all of it in unbind. The constructor looks up each
 * required id, casts it to the field's type and stores it on the target. It also keeps a private
 * reference to each clickable view so that unbind can detach that view's listener later. Two ids
 * call clickOrder and two call clickCollect, so the order icon and its label act as one button, as
 * do the collect icon and its label.
 */
package com.meldetro.precepts.music.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class TabMusicPlaylist_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null here means the bindings have
   * already been released.
   */
  private TabMusicPlaylist target;

  private View btnCloseView;

  private View btnOrderView;

  private View tvOrderView;

  private View btnClearView;

  private View btnCollectView;

  private View tvCollectView;

  public TabMusicPlaylist_ViewBinding(TabMusicPlaylist target) {
    // The target itself is the root that gets searched, so every playlist id must sit inside the
    // target's own view hierarchy.
    this(target, target);
  }

  public TabMusicPlaylist_ViewBinding(final TabMusicPlaylist target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, if the id is absent or the view is of
    // another type, so a layout missing any of these ids stops binding at that point.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.playlist, "field 'mListView'", RecyclerView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_music_num, "field 'mTvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'clickClose'");
    target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", TextView.class);
    btnCloseView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap runs clickClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_order, "field 'mBtnOrder' and method 'clickOrder'");
    target.mBtnOrder = Utils.castView(view, R.id.btn_play_order, "field 'mBtnOrder'", ImageButton.class);
    btnOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOrder();
      }
    });
    // This label shares clickOrder with the order icon above, so tapping either one runs the same
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_play_order, "field 'mTvOrder' and method 'clickOrder'");
    target.mTvOrder = Utils.castView(view, R.id.tv_play_order, "field 'mTvOrder'", TextView.class);
    tvOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'clickClear'");
    target.mBtnClear = Utils.castView(view, R.id.btn_clear, "field 'mBtnClear'", ImageButton.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_collect, "field 'mBtnCollect' and method 'clickCollect'");
    target.mBtnCollect = Utils.castView(view, R.id.btn_all_collect, "field 'mBtnCollect'", ImageButton.class);
    btnCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_collect, "field 'mTvCollect' and method 'clickCollect'");
    target.mTvCollect = Utils.castView(view, R.id.tv_all_collect, "field 'mTvCollect'", TextView.class);
    tvCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCollect();
      }
    });
  }

  @Override
  public void unbind() {
    TabMusicPlaylist target = this.target;
    // Reading and nulling target first makes a second unbind throw rather than work on the view
    // references already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mTvNum = null;
    target.mBtnClose = null;
    target.mBtnOrder = null;
    target.mTvOrder = null;
    target.mBtnClear = null;
    target.mBtnCollect = null;
    target.mTvCollect = null;

    // Each listener is detached before its reference is dropped, so a view that outlives this
    // binder no longer calls back into a released target.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnOrderView.setOnClickListener(null);
    btnOrderView = null;
    tvOrderView.setOnClickListener(null);
    tvOrderView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnCollectView.setOnClickListener(null);
    btnCollectView = null;
    tvCollectView.setOnClickListener(null);
    tvCollectView = null;
  }
}
