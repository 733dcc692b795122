/*
 * A ConstraintLayout that inflates its own row layout and fills it from a BookInfo: cover, name,
 * author and, when BookManager holds a reading record for the same book id, the time since last
 * read and the last chapter name. update can run many times on a recycled row, so for a non-null
 * book every branch sets each label's text or visibility explicitly.
 */
package com.meldetro.precepts.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

// Book item for book store list.
public class BookItem extends ConstraintLayout {

    @BindView(R.id.img_thumb) ZqDraweeView imgThumb;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_author) TextView tvAuthor;
    @BindView(R.id.tv_read_info) TextView tvReadInfo;
    @BindView(R.id.tv_read_time) TextView tvReadTime;

    public BookItem(Context context) {
        this(context, null);
    }

    public BookItem(Context context, AttributeSet attrs) {
        // Style attribute 0 applies no default style, only attributes given in layout XML.
        this(context, attrs,0);
    }

    public BookItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Children are inflated into this view itself, and binding must come after inflation
        // because it looks them up inside this view.
        inflate(context, R.layout.layout_book_item_ex, this);
        ButterKnife.bind(this);
    }

    public void update(BookInfo data) {
        // A null book leaves the row's previous contents untouched.
        if (data == null) {
            return;
        }

        imgThumb.displayImg(data.thumb, GetPicHelper.PIC_TYPE_AVATAR);

        if (!TextUtils.isEmpty(data.name)) {
            tvName.setText(data.name);
        } else {
            tvName.setText("");
        }
        tvName.setText(data.name);

        if (!TextUtils.isEmpty(data.author)) {
            tvAuthor.setText(data.author);
        } else {
            tvAuthor.setText("");
        }

        // Reading progress comes from BookManager's entry for the bid, not from the passed object,
        // so a row built from store data still shows the stored progress.
        BookInfo bookInfo = BookManager.getInstance().getBookInfo(data.bid);
        BookInfo.ReadRecord readRecord = bookInfo != null ? bookInfo.readRecord : null;
        if (readRecord == null) {
            tvReadInfo.setVisibility(View.GONE);
            tvReadTime.setVisibility(View.GONE);
        } else {
            // A last_time of 0 hides the time label instead of showing a time-ago value for zero.
            if (readRecord.last_time == 0) {
                tvReadTime.setVisibility(View.GONE);
            } else {
                String timeAgo = CalendarHelper.getTimeAgo(readRecord.last_time);
                tvReadTime.setText(timeAgo);
                tvReadTime.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(readRecord.last_chapter_name)) {
                tvReadInfo.setVisibility(View.GONE);
            } else {
                // The last chapter name is formatted into the book_read_info string resource.
                String text = getContext().getString(R.string.book_read_info,
                        readRecord.last_chapter_name);
                tvReadInfo.setText(text);
                tvReadInfo.setVisibility(View.VISIBLE);
            }
        }
    }
}
