/*
 * Footer bar that shows the like control for one motto. update stores the motto and mirrors its
 * liked flag in the button's selected state. Clicks on the button or the count text then call
 * MottoRequestUtil.like or unlike with the stored motto's id.
 */
package com.meldetro.precepts.motto.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.motto.MottoRequestUtil;

import javax.annotation.Nullable;

public class MottoDetailFooter extends ConstraintLayout {
  /**
   * Null until the first update with a motto, and again after update(null); clicks are ignored
   * while it is null.
   */
  @Nullable
  private MottoInfo motto = null;

  @BindView(R.id.tv_comment) TextView tvComment;
  @BindView(R.id.btn_zan) ImageButton btnLike;
  @BindView(R.id.tv_num) TextView tvLikeNum;

  public MottoDetailFooter(Context context) {
    this(context, null);
  }

  public MottoDetailFooter(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MottoDetailFooter(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    View.inflate(context, R.layout.layout_motto_detail_footer, this);
    ButterKnife.bind(this);
  }

  public void update(@Nullable MottoInfo motto) {
    this.motto = motto;
    if (motto != null) {
      btnLike.setSelected(motto.isLike());
    } else {
      btnLike.setSelected(false);
    }
  }

  @OnClick(
      {R.id.btn_zan, R.id.tv_num}
  )
  void clickLike() {
    if (motto == null) return;

    // The request follows the stored flag: a liked motto sends unlike, any other sends like. The
    // button's selected state is not changed here and only follows the next update.
    if (motto.isLike()) {
      MottoRequestUtil.unlike(motto.id, null);
    } else {
      MottoRequestUtil.like(motto.id, null);
    }
  }
}
