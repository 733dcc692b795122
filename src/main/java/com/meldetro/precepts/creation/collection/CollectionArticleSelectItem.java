/*
 * A selectable row for a thread, with a check box, an optional thumbnail taken from the first
 * image, the title and a relative creation time. The public update sets the check box by whether
 * the thread's tid is in the given set, then fills the other views. The layout is inflated and
 * bound in the constructor.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

import java.util.Set;

public class CollectionArticleSelectItem  extends ConstraintLayout {
    @BindView(R.id.check_box) CheckBox checkBox;
    @BindView(R.id.img_thumb) ZqDraweeView imgThumb;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_time) TextView tvTime;

    private ThemeListInfo.ThemeInfo article;

    public CollectionArticleSelectItem(Context context) {
        this(context, null);
    }

    public CollectionArticleSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionArticleSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_collection_aritcle_select_item, this);
        ButterKnife.bind(this);
    }

    /**
     * The check state is set on every call, so a recycled row never keeps an old tick; a null set
     * or null info leaves the box unchecked.
     */
    public void update(ThemeListInfo.ThemeInfo info, Set<Integer> checked){
        if (checked != null && info != null && checked.contains(info.tid)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        update(info);
    }

    /**
     * With null info only the stored article is cleared; the thumbnail, title and time keep what
     * they showed before. The thumbnail is hidden when images is null or empty.
     */
    private void update(ThemeListInfo.ThemeInfo info) {
        this.article = info;
        if (info == null) {
            return;
        }
        if (info.images != null && info.images.length >= 1) {
            imgThumb.setVisibility(View.VISIBLE);
            imgThumb.displayImg(info.images[0], GetPicHelper.PIC_TYPE_BIG_AVATAR);
        } else {
            imgThumb.setVisibility(View.GONE);
        }
        tvTitle.setText(info.title);
        tvTime.setText(info.getCreateTimeAgo());
    }
}
