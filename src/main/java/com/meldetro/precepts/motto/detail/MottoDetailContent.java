/*
 * A ConstraintLayout that inflates its detail-content layout, binds the styleCard child through
 * ButterKnife and passes each update on to that card.
 */
package com.meldetro.precepts.motto.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.motto.edit.MottoStyleCard;

public class MottoDetailContent extends ConstraintLayout {
  @BindView(R.id.style_card) MottoStyleCard styleCard;

  public MottoDetailContent(Context context) {
    this(context, null);
  }

  public MottoDetailContent(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MottoDetailContent(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflation has to come before bind, because the binding looks up style_card among the
    // children just added.
    View.inflate(context, R.layout.layout_motto_detail_content, this);
    ButterKnife.bind(this);
  }

  /**
   * Hands the motto straight to styleCard; no null check is made here.
   */
  public void update(MottoInfo motto) {
    styleCard.update(motto);
  }
}
