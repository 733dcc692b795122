/*
 * Shows a header with a thumbnail, a title and a subtitle filled from a book record or a music
 * record, each looked up by id through a singleton manager. The constructor inflates the layout
 * and binds the three views. update picks one of two parallel fill methods by media type. When a
 * lookup finds no record, the header keeps what it already showed.
 */
package com.meldetro.precepts.music.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

public class MediaCommentHeader extends RelativeLayout {

    @BindView(R.id.img_thumb)
    ZqDraweeView mImgThumb;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    public MediaCommentHeader(Context context) {
        this(context, null);
    }

    public MediaCommentHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaCommentHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout's children before ButterKnife.bind
        // runs, so the required-id lookups can find them; binding first would not.
        View.inflate(context, R.layout.layout_media_comment_header, this);
        ButterKnife.bind(this);
    }

    // mediaType: 2 = music, 1 = book
    public void update(int mediaType, int mediaId) {
        // Any value other than 1 or 2 does nothing and leaves the previous contents in place.
        if (mediaType == 2) {
            updateByMusicId(mediaId);
        } else if (mediaType == 1) {
            updateByBookId(mediaId);
        }
    }

    public void updateByBookId(int bookId) {
        BookInfo info = BookManager.getInstance().getBookInfo(bookId);
        // A missing record returns before any view is touched, so the header keeps the previous
        // item's image and text.
        if (info == null) {
            return;
        }

        // The image is replaced only when a thumb is present; an empty thumb keeps the old
        // picture, while title and author are cleared to "".
        if (!TextUtils.isEmpty(info.thumb)) {
            mImgThumb.displayImg(info.thumb, GetPicHelper.PIC_TYPE_BIG_AVATAR);
        }

        // A null or empty name clears the title so text from a previously shown item cannot
        // remain.
        if (!TextUtils.isEmpty(info.name)) {
            mTvTitle.setText(info.name);
        } else {
            mTvTitle.setText("");
        }

        if (!TextUtils.isEmpty(info.author)) {
            mTvContent.setText(info.author);
        } else {
            mTvContent.setText("");
        }
    }

    public void updateByMusicId(int musicId) {
        // The fields are handled the same way as in updateByBookId, with the record taken from
        // MusicPlayManager instead.
        MusicInfo info = MusicPlayManager.getInstance().getMusicInfo(musicId);
        if (info == null) {
            return;
        }

        if (!TextUtils.isEmpty(info.thumb)) {
            mImgThumb.displayImg(info.thumb, GetPicHelper.PIC_TYPE_BIG_AVATAR);
        }

        if (!TextUtils.isEmpty(info.name)) {
            mTvTitle.setText(info.name);
        } else {
            mTvTitle.setText("");
        }

        if (!TextUtils.isEmpty(info.author)) {
            mTvContent.setText(info.author);
        } else {
            mTvContent.setText("");
        }
    }
}
