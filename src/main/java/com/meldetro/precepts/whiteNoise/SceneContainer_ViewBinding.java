/*
 * Connects SceneContainer's fields to the views in its layout and routes five clickable views to
 * its click methods, using ButterKnife's helpers. The constructor fills every field on the target
 * and keeps its own references to the clickable views. unbind clears the target's fields, removes
 * the click listeners and nulls those references. Both the timer button and the timer text call
 * clickTimer. If a required view is missing from the layout, or has another type, the constructor
 * throws with a message naming the field.
 */
package com.meldetro.precepts.whiteNoise;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.music.view.FloatingRequestMusicNotification;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the view bindings for SceneContainer. unbind may be called only once per instance.
 */
public class SceneContainer_ViewBinding implements Unbinder {
  private SceneContainer target;

  private View backView;
  private View timingView;
  private View timingTimeView;
  private View playView;
  private View volumeView;

  public SceneContainer_ViewBinding(SceneContainer target) {
    // Uses the target itself as the root to search, for when SceneContainer holds its own layout.
    this(target, target);
  }

  public SceneContainer_ViewBinding(final SceneContainer target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, cast for the target's field,
    // then kept so unbind can remove its listener.
    View view;
    // The quoted text only names the field in the exception thrown when the id is missing or has
    // the wrong type.
    target.floatingRequestNotification = Utils.findRequiredViewAsType(source, R.id.floating_request_notification, "field 'floatingRequestNotification'", FloatingRequestMusicNotification.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.soundContainer = Utils.findRequiredViewAsType(source, R.id.audio_container, "field 'soundContainer'", SoundContainer.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'backBtn' and method 'clickBack'");
    target.backBtn = Utils.castView(view, R.id.btn_back, "field 'backBtn'", ImageButton.class);
    backView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a rapid double tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_timing, "field 'timerBtn' and method 'clickTimer'");
    target.timerBtn = Utils.castView(view, R.id.btn_timing, "field 'timerBtn'", ImageButton.class);
    timingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimer();
      }
    });
    // A second view bound to clickTimer, so tapping the shown time does the same as the timer
    // button.
    view = Utils.findRequiredView(source, R.id.tv_timing_time, "field 'tvTimer' and method 'clickTimer'");
    target.tvTimer = Utils.castView(view, R.id.tv_timing_time, "field 'tvTimer'", TextView.class);
    timingTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimer();
      }
    });
    // The title has no click handler, so no reference to it is kept for unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_play, "field 'playBtn' and method 'clickPlay'");
    target.playBtn = Utils.castView(view, R.id.img_play, "field 'playBtn'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_volume, "field 'volumeBtn' and method 'clickVolume'");
    target.volumeBtn = Utils.castView(view, R.id.img_volume, "field 'volumeBtn'", ImageView.class);
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVolume();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before the field is cleared, so the rest of the method can still null the
    // target's fields.
    SceneContainer target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatingRequestNotification = null;
    target.viewPager = null;
    target.indicator = null;
    target.soundContainer = null;
    target.backBtn = null;
    target.timerBtn = null;
    target.tvTimer = null;
    target.tvTitle = null;
    target.playBtn = null;
    target.volumeBtn = null;

    // Listeners are removed through the saved views, because the target's fields were just set to
    // null.
    backView.setOnClickListener(null);
    backView = null;
    timingView.setOnClickListener(null);
    timingView = null;
    timingTimeView.setOnClickListener(null);
    timingTimeView = null;
    playView.setOnClickListener(null);
    playView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
  }
}
