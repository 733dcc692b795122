/*
 * A book list row inflated from layout_book_item and filled from a BookInfo by update. It shows
 * title, brief and author, plus either a text cover with the book's name on the book's color or a
 * loaded thumbnail. A paper-book badge appears when goods_url is non-empty. The book's bid is kept
 * for getBid.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.GetPicHelper;
import com.meldetro.precepts.manager.book.bean.BookInfo;

/**
 * 图书列表里面的item
 */
public class BookItemView extends LinearLayout {
    private Context mContext = null;

    private TextView mTvTitle;
    private TextView mTvBrief;
    private TextView mTvAuthor;
    private TextView mTvThumb;
    private ZqDraweeView mImg;
    private TextView mBottomLine;
    private ImageView mImgPaperBook;
    private int mBid;

    public BookItemView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context){
        mContext = context;
        inflate(context, R.layout.layout_book_item, this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvBrief = findViewById(R.id.tv_brief);
        mTvAuthor = findViewById(R.id.tv_author);
        mTvThumb = findViewById(R.id.tv_thumb);
        mImg = findViewById(R.id.img);
        mImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBottomLine = findViewById(R.id.line_bottom);
        mImgPaperBook = findViewById(R.id.img_paper_book);
    }


    public void update(final BookInfo book) {
        mBid = book.bid;

        mTvTitle.setText(book.name);
        // A non-empty sub_brief takes precedence over brief.
        if (!TextUtils.isEmpty(book.sub_brief)){
            mTvBrief.setText(book.sub_brief);
        }else {
            mTvBrief.setText(book.brief);
        }
        mTvAuthor.setText(book.author);
        mTvThumb.setText(book.name);

        // Both visibilities are set on every call, so exactly one of the text cover and the image
        // shows even when the view is updated again with another book.
        if (TextUtils.isEmpty(book.thumb)) {
            mTvThumb.setVisibility(VISIBLE);
            mTvThumb.setBackgroundColor(book.getThumbRadomColor());
            mImg.setVisibility(GONE);
        } else{
            mTvThumb.setVisibility(GONE);
            mImg.setVisibility(VISIBLE);
            mImg.displayImg(book.thumb, GetPicHelper.PIC_TYPE_AVATAR);
        }
        boolean show = !TextUtils.isEmpty(book.goods_url);  // 有链接就显示纸书标签
        mImgPaperBook.setVisibility(show ? VISIBLE : GONE);
    }


    /**
     * 显示或隐藏底线
     * @param show
     */
    public void showBottomLine(boolean show){
        // INVISIBLE keeps the line's space, so the row height is the same whether or not the line
        // shows.
        mBottomLine.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public int getBid(){
        return  mBid;
    }
}
