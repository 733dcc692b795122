/*
 * Five-star rating control. The constructor inflates the star layout into the view and binds its
 * five buttons, and tapping button n sets the level to n. setLevel fills every star up to the
 * level, empties the rest, then tells the listener. Tapping the star that is already selected does
 * nothing, so the level can be raised or lowered but never cleared back to 0 by tapping.
 */
package com.meldetro.precepts.motto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;

public class StarBar extends ConstraintLayout {

  private OnStarLevelChangeListener listener = null;
  /**
   * 0 until the first tap, and from then on always 1 to 5.
   */
  private int level = 0;
  @BindView(R.id.btn_level_1) ImageButton btnLevel1;
  @BindView(R.id.btn_level_2) ImageButton btnLevel2;
  @BindView(R.id.btn_level_3) ImageButton btnLevel3;
  @BindView(R.id.btn_level_4) ImageButton btnLevel4;
  @BindView(R.id.btn_level_5) ImageButton btnLevel5;

  public interface OnStarLevelChangeListener {
    void onStarLevelChanged(int level);
  }

  public StarBar(Context context) {
    this(context, null);
  }

  public StarBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StarBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    View.inflate(context, R.layout.layout_star_bar, this);
    ButterKnife.bind(this);
  }

  public void setOnStarLevelChangeListener(OnStarLevelChangeListener listener) {
    this.listener = listener;
  }

  public int getLevel() {
    return level;
  }

  @OnClick(R.id.btn_level_1)
  void clickLevel1() {
    setLevel(1);
  }

  @OnClick(R.id.btn_level_2)
  void clickLevel2() {
    setLevel(2);
  }

  @OnClick(R.id.btn_level_3)
  void clickLevel3() {
    setLevel(3);
  }

  @OnClick(R.id.btn_level_4)
  void clickLevel4() {
    setLevel(4);
  }

  @OnClick(R.id.btn_level_5)
  void clickLevel5() {
    setLevel(5);
  }

  private void setLevel(int newLevel) {
    // Skipping an unchanged level also keeps the listener from hearing the same value twice.
    if (newLevel == level) return;

    level = newLevel;

    btnLevel1.setImageResource(level >= 1 ? R.drawable.star1 : R.drawable.star0);
    btnLevel2.setImageResource(level >= 2 ? R.drawable.star1 : R.drawable.star0);
    btnLevel3.setImageResource(level >= 3 ? R.drawable.star1 : R.drawable.star0);
    btnLevel4.setImageResource(level >= 4 ? R.drawable.star1 : R.drawable.star0);
    // Same rule as the lines above, written inverted: star five is filled only at level 5.
    btnLevel5.setImageResource(level < 5 ? R.drawable.star0 : R.drawable.star1);

    if (listener != null) listener.onStarLevelChanged(level);
  }
}
