/*
 * Row view for one article inside a collection that shows a position number, the first image as a
 * thumbnail if there is one, the title and a relative creation time. Tapping the row opens the
 * article's detail screen. The remove button's listener comes from outside through
 * setOnRemoveClickListener, and its visibility can be changed after update.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

/**
 * 在集合中显示的文章item。
 */
public class CollectionArticleItem extends ConstraintLayout implements View.OnClickListener {
    @BindView(R.id.tv_num) TextView tvNum;
    @BindView(R.id.img_thumb) ZqDraweeView imgThumb;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.btn_remove) ImageButton btnRemove;
    private ThemeListInfo.ThemeInfo article;

    public CollectionArticleItem(Context context) {
        this(context, null);
    }

    public CollectionArticleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionArticleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_collection_aritcle_item, this);
        ButterKnife.bind(this);

        // The row itself handles taps through onClick, which opens the stored article.
        setOnClickListener(this);
    }

    public void update(ThemeListInfo.ThemeInfo article, int position) {
        tvNum.setVisibility(VISIBLE);
        // Evaluated left to right, so position 0 becomes 1 and then "1", which makes the label
        // one-based.
        tvNum.setText(position + 1 + "");
        // Each update shows the remove button again; call setBtnRemoveVisible afterwards to hide
        // it.
        btnRemove.setVisibility(VISIBLE);
        update(article);
    }

    public void setOnRemoveClickListener(OnClickListener listener) {
        btnRemove.setOnClickListener(listener);
    }

    public void setBtnRemoveVisible(boolean visible) {
        btnRemove.setVisibility(visible ? VISIBLE : GONE);
    }

    private void update(ThemeListInfo.ThemeInfo article) {
        this.article = article;
        // A null article is still stored, so later taps do nothing, but the views keep whatever
        // the previous article put there.
        if (null == article) {
            return;
        }
        // Only the first image is shown; a null or empty array hides the thumbnail so no stale
        // image remains.
        if (null != article.images && article.images.length >= 1) {
            imgThumb.setVisibility(VISIBLE);
            String img = article.images[0];
            imgThumb.displayImg(img, GetPicHelper.PIC_TYPE_BIG_AVATAR);
        } else {
            imgThumb.setVisibility(GONE);
        }
        tvTitle.setText(article.title);
        tvTime.setText(article.getCreateTimeAgo());
    }

    @Override
    public void onClick(View v) {
        // Taps before any article is set are ignored.
        if (null == article) {
            return;
        }
        ActivityThemeDetail.startActivity(getContext(), article.tid);
    }
}
