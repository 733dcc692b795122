/*
 * Card view that shows one MottoInfo. The constructor inflates the card layout into itself, binds
 * its child views and gives the content, source and author text an asset font. update remembers
 * the motto and fills the thumbnail, content, source, author and extra-info group; the flags set
 * earlier by hideAuthor and hideExtraInfo keep applying to every later update. Tapping the card or
 * its text opens the motto's detail screen, a long press opens a menu dialog, and tapping the like
 * view opens a rating dialog.
 */
package com.meldetro.precepts.motto;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.motto.detail.ActivityMottoDetail;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

import javax.annotation.Nullable;

public class MottoCard extends CardView {

  private boolean isHideAuthor = false;
  private boolean isHideExtraInfo = false;
  private boolean isDisableClick = false;
  @Nullable private MottoInfo motto = null;
  @BindView(R.id.root) CardView contentView;
  @BindView(R.id.img_thumb) ZqDraweeView imgThumb;
  @BindView(R.id.tv_content) TextView tvContent;
  @BindView(R.id.tv_from) TextView tvFrom;
  @BindView(R.id.tv_author) TextView tvAuthor;
  @BindView(R.id.group_number) Group groupExtra;
  @BindView(R.id.tv_favorite) TextView tvFavorite;
  @BindView(R.id.tv_comment) TextView tvComment;
  @BindView(R.id.tv_like) TextView tvLike;

  public MottoCard(Context context) {
    this(context, null);
  }

  public MottoCard(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MottoCard(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    View.inflate(context, R.layout.layout_motto_card_view, this);
    ButterKnife.bind(this);
    // Each card creates its own Typeface from the asset file during construction.
    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/faktjt.ttf");
    tvContent.setTypeface(typeface);
    tvFrom.setTypeface(typeface);
    tvAuthor.setTypeface(typeface);
  }

  /**
   * Blocks only the tap and long-press handlers of the card and its text; the like view stays
   * active.
   */
  public void disableClick() {
    isDisableClick = true;
  }

  public void hideAuthor() {
    isHideAuthor = true;
    tvAuthor.setVisibility(GONE);
  }

  public void hideExtraInfo() {
    isHideExtraInfo = true;
    groupExtra.setVisibility(GONE);
  }

  public void update(@Nullable MottoInfo motto) {
    this.motto = motto;
    // A null motto is stored, which turns the click handlers into no-ops, but the views keep
    // showing the previous motto.
    if (motto == null) return;

    if (!TextUtils.isEmpty(motto.thumb)) {
      imgThumb.setVisibility(VISIBLE);
      imgThumb.displayImg(motto.thumb, GetPicHelper.PIC_TYPE_THEME_DETAIL);
    } else {
      imgThumb.setVisibility(GONE);
    }

    setContent(motto.content, motto.isAutoWrap());
    setFrom(motto.from);
    // The author shows only when it is not hidden and the motto has a user with a non-empty
    // nickname; otherwise it is removed from layout.
    if (!isHideAuthor && motto.user != null && !TextUtils.isEmpty(motto.user.nickname)) {
      tvAuthor.setVisibility(VISIBLE);
      tvAuthor.setText(motto.user.nickname);
    } else {
      tvAuthor.setVisibility(GONE);
    }

    if (isHideExtraInfo) {
      groupExtra.setVisibility(GONE);
    } else {
      groupExtra.setVisibility(VISIBLE);
    }
  }

  public void setContent(@Nullable String content, boolean shouldFormat) {
    // Null or empty content clears the text and skips formatting.
    if (TextUtils.isEmpty(content)) {
      tvContent.setText("");
      return;
    }

    tvContent.setText(content);

    if (shouldFormat) MottoTextUtil.format(tvContent);
  }

  public void setFrom(@Nullable String from) {
    if (TextUtils.isEmpty(from)) {
      tvFrom.setVisibility(GONE);
      tvFrom.setText("");
    } else {
      tvFrom.setVisibility(VISIBLE);
      // A source of "Analects" is shown as "——Analects".
      tvFrom.setText("——" + from);
    }
  }

  @OnClick({ R.id.root, R.id.tv_content })
  void onClick() {
    if (isDisableClick) return;
    if (motto == null) return;

    ActivityMottoDetail.startActivity(getContext(), motto.id);
  }

  @OnLongClick({ R.id.root, R.id.tv_content })
  void onLongClick() {
    if (isDisableClick) return;
    if (motto == null) return;

    new DialogMottoMenu(getContext(), motto).show();
  }

  @OnClick(R.id.tv_like)
  void clickLike() {
    // Unlike the card's tap handlers, this one ignores disableClick.
    if (motto == null) return;

    new DialogRating(getContext(), motto).show();
  }
}
