/*
 * Shows one book-info search hit: a cover image (or, when the thumb is empty, the book name as a
 * text placeholder), then the title, brief and author. The title and brief come from the
 * highlight-aware getters and are rendered with Html.fromHtml. The thumb, name and author are read
 * straight from the fields. A tap on the root layout opens the book's info screen using the stored
 * hit's bid.
 */
package com.meldetro.precepts.search.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.search.bean.SearchBookInfo;
import com.meldetro.precepts.ui.activity.ActivityBookInfo;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

// 搜书中书籍信息Item
public class SearchBookInfoItem extends FrameLayout {
    private Context mContext;
    @BindView(R.id.root)
    ConstraintLayout mContentLayout;
    @BindView(R.id.img_thumb)
    ZqDraweeView mImgThumb;
    @BindView(R.id.tv_thumb)
    TextView mTvThumb;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_brief)
    TextView mTvBrief;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;

    /**
     * Set by update and read by clickContent.
     */
    private SearchBookInfo mSearchBookInfo;

    public SearchBookInfoItem(@NonNull Context context) {
        this(context, null);
    }

    public SearchBookInfoItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBookInfoItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(mContext, R.layout.layout_search_book_info_item, this);
        ButterKnife.bind(this);
    }

    public void update(@Nullable SearchBookInfo info) {
        mSearchBookInfo = info;
        // A null hit leaves the previous text in place but makes taps do nothing.
        if(info == null) return;

        // Switches both views on each call so an updated item never shows the image and the
        // placeholder together.
        if(TextUtils.isEmpty(info.thumb)) {
            mImgThumb.setVisibility(GONE);
            mTvThumb.setText(info.name);
            mTvThumb.setVisibility(VISIBLE);
        } else {
            mTvThumb.setVisibility(GONE);
            mImgThumb.displayImg(info.thumb, GetPicHelper.PIC_TYPE_AVATAR);
            mImgThumb.setVisibility(VISIBLE);
        }

        mTvTitle.setText(Html.fromHtml(info.getShowName()));
        mTvBrief.setText(Html.fromHtml(info.getShowBrief()));
        mTvAuthor.setText(info.author);
    }

    @OnClick({ R.id.root })
    void clickContent() {
        // With no hit yet, or a null one, the tap is ignored.
        if(mSearchBookInfo == null) return;
        ActivityBookInfo.startActivity(mContext, mSearchBookInfo.bid);
    }
}
