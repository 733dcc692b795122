/*
 * Shows one book-content search hit as a card: a cover image (or, without one, the book name as a
 * text placeholder), then the title, chapter line, highlighted excerpt and author. The constructor
 * inflates the layout and binds the views. update stores the hit so that a tap on the root layout
 * can open the matching book chapter.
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
import com.meldetro.precepts.search.bean.SearchBookContent;
import com.meldetro.precepts.ui.activity.ActivityBookContent;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

// 搜书中章节内容Item
public class SearchBookContentItem extends FrameLayout {
    private Context mContext;
    @BindView(R.id.root)
    ConstraintLayout mContentLayout;
    @BindView(R.id.img_thumb)
    ZqDraweeView mImgThumb;
    @BindView(R.id.tv_thumb)
    TextView mTvThumb;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_chapter)
    TextView mTvChapter;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;

    /**
     * Last value passed to update, read by clickContent; null until update runs.
     */
    private SearchBookContent mBookSearchContent;

    public SearchBookContentItem(@NonNull Context context) {
        this(context, null);
    }

    public SearchBookContentItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBookContentItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(mContext, R.layout.layout_search_book_content_item, this);
        ButterKnife.bind(this);
    }

    public void update(@Nullable SearchBookContent content) {
        mBookSearchContent = content;
        // A null hit is stored, so later taps do nothing, but the views keep whatever they showed
        // before.
        if(content == null) return;

        // Both branches set the visibility of both views, so an item updated first with a cover
        // and then without one shows only the placeholder.
        if(TextUtils.isEmpty(content.getShowThumb())) {
            mImgThumb.setVisibility(GONE);
            mTvThumb.setText(content.getShowName());
            mTvThumb.setVisibility(VISIBLE);
        } else {
            mTvThumb.setVisibility(GONE);
            mImgThumb.displayImg(content.getShowThumb(), GetPicHelper.PIC_TYPE_AVATAR);
            mImgThumb.setVisibility(VISIBLE);
        }

        mTvTitle.setText(content.getShowTitle());
        mTvChapter.setText(content.getShowChapter());
        // Only the excerpt goes through Html.fromHtml; the title, chapter and author are set as
        // plain text.
        mTvContent.setText(Html.fromHtml(content.getShowContent()));
        mTvAuthor.setText(content.getShowAuthor());
    }

    @OnClick({ R.id.root })
    void clickContent() {
        // Needs both nested objects. The chapter is opened by chapter.cid, not by the top-level
        // cid field.
        if(mBookSearchContent == null || mBookSearchContent.book == null ||
                mBookSearchContent.chapter == null) return;

        ActivityBookContent.startActivity(mContext, mBookSearchContent.book.bid, mBookSearchContent.chapter.cid);
    }
}
