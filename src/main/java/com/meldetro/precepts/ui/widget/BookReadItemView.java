/*
 * A read-history row inflated from layout_read_book_item. update fills the title, author and cover
 * like a book list row, then fills the read-record section from book.readRecord. That section is
 * hidden when there is no record. Inside it, the last-read time, formatted by
 * CalendarHelper.getTimeAgo, and the last chapter line are each hidden when their field is empty.
 * The book's bid is kept for getBid.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.GetPicHelper;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.ui.helper.CalendarHelper;

/**
 * 我读过的书里的一项
 */
public class BookReadItemView extends LinearLayout {
    private Context mContext = null;

    private TextView mTvTitle;
    private TextView mTvReadInfo;
    private TextView mTvAuthor;
    private TextView mTvThumb;
    private TextView mTextTime;
    private ZqDraweeView mImg;
    private TextView mBottomLine;
    private RelativeLayout mLayoutReadRecord;

    private int mBid;

    public BookReadItemView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context){
        mContext = context;
        inflate(context, R.layout.layout_read_book_item, this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvReadInfo = (TextView) findViewById(R.id.tv_read_info);
        mTvAuthor = (TextView) findViewById(R.id.tv_author);
        mTvThumb = (TextView) findViewById(R.id.tv_thumb);
        mTextTime = (TextView) findViewById(R.id.tv_read_time);
        mLayoutReadRecord = (RelativeLayout) findViewById(R.id.layout_read_record);
        mImg = (ZqDraweeView) findViewById(R.id.img);
        mImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBottomLine = (TextView) findViewById(R.id.line_bottom);
    }


    public int getBid(){
        return  mBid;
    }


    public void update(final BookInfo book) {
        mBid = book.bid;

        mTvTitle.setText(book.name);
        mTvAuthor.setText(book.author);
        mTvThumb.setText(book.name);

        // Both visibilities are set every time, so only one of the text cover and the image is
        // shown.
        if (TextUtils.isEmpty(book.thumb)) {
            mTvThumb.setVisibility(VISIBLE);
            mTvThumb.setBackgroundColor(book.getThumbRadomColor());
            mImg.setVisibility(GONE);
        } else{
            mTvThumb.setVisibility(GONE);
            mImg.setVisibility(VISIBLE);
            mImg.displayImg(book.thumb, GetPicHelper.PIC_TYPE_AVATAR);
        }

        // With no record the whole section is hidden, and its inner views keep their earlier text
        // unseen.
        if (book.readRecord == null){
            mLayoutReadRecord.setVisibility(GONE);
        }else {
            mLayoutReadRecord.setVisibility(VISIBLE);
            // A last_time of 0 counts as no recorded time.
            if (book.readRecord.last_time == 0){
                mTextTime.setVisibility(GONE);
            }else {
                mTextTime.setVisibility(VISIBLE);
                String last_time = CalendarHelper.getTimeAgo(book.readRecord.last_time);
                mTextTime.setText(last_time);
            }

            if (TextUtils.isEmpty(book.readRecord.last_chapter_name)){
                mTvReadInfo.setVisibility(GONE);
            }else {
                mTvReadInfo.setVisibility(VISIBLE);
                // The chapter name fills the format argument of the book_read_info string
                // resource.
                String last_read = mContext.getString(R.string.book_read_info, book.readRecord.last_chapter_name);
                mTvReadInfo.setText(last_read);
            }
        }

    }


    /**
     * 显示或隐藏底线
     * @param show
     */
    public void showBottomLine(boolean show){
        // INVISIBLE keeps the line's space, so the row height does not change.
        mBottomLine.setVisibility(show ? VISIBLE : INVISIBLE);
    }


}
