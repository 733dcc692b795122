/*
 * Shows one collection as a row: it inflates its own layout, binds the child views, and fills them
 * from a CollectionInfo passed to update. A tap on the row opens the collection's article
 * management screen, and the btn_more button opens a menu dialog for it. Both clicks are ignored
 * until update has supplied a non-null collection.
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
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

public class MyCollectionItem extends ConstraintLayout implements View.OnClickListener {

    @BindView(R.id.img_thumb)
    ZqDraweeView imgThumb;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_article_number)
    TextView tvArticleNum;
    @BindView(R.id.tv_subscribed_number)
    TextView tvSubscribedNum;
    @BindView(R.id.btn_more)
    ImageButton btnMore;

    private CollectionInfo collection;

    public MyCollectionItem(Context context) {
        this(context, null);
    }

    public MyCollectionItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCollectionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate must come before ButterKnife.bind, because the bound child views exist only once
        // the layout is attached to this view.
        inflate(context, R.layout.layout_my_collection_item, this);
        ButterKnife.bind(this);
        this.setOnClickListener(this);
    }

    public void update(CollectionInfo collection) {
        this.collection = collection;
        // A null collection clears the stored item but leaves the previous texts and image on
        // screen, and clicks then do nothing.
        if (collection != null) {
            imgThumb.displayImg(collection.thumb, GetPicHelper.PIC_TYPE_BIG_AVATAR);
            tvTitle.setText(collection.title);
            tvDesc.setText(collection.desc);
            String time = CalendarHelper.getTimeAgoOld(collection.created_at);
            tvTime.setText(time);
            // Each count is shown as the number followed by a fixed suffix; for example,
            // thread_num 12 gives "12" plus the suffix.
            tvArticleNum.setText(collection.thread_num + "篇");
            tvSubscribedNum.setText(collection.follow_num + "人订阅");
        }
    }

    @OnClick(R.id.btn_more)
    void clickMore() {
        if (collection == null) return;
        new DialogCollectionMenu(getContext(), collection).show();
    }

    public void setBtnMoreVisible(boolean visible) {
        btnMore.setVisibility(visible? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // The item's own listener handles taps on the row, while btn_more consumes its own taps
        // and goes to clickMore instead.
        if (collection == null) return;
        ActivityCollectionArticlesManagement.start(getContext(), collection.title, collection.cid);
    }
}
