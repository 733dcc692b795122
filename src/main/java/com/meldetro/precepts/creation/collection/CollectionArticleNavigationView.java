/*
 * Shows a collection's title, its thread count, and links to the threads before and after the
 * current one; the layout is inflated and its views bound in the constructor. update stores the
 * current tid and the CollectionInfo, and the click handlers act on that stored state. Tapping the
 * title opens a DialogCollectionArticlesNavigation for the collection, and tapping a previous or
 * next label or title opens that thread in ActivityThemeDetail. Before update, or after update
 * with null, every click does nothing.
 */
package com.meldetro.precepts.creation.collection;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;

public class CollectionArticleNavigationView extends ConstraintLayout {
    @BindView(R.id.tv_collection_name) TextView tvTitle;
    @BindView(R.id.tv_article_number) TextView tvNumber;
    @BindView(R.id.tv_previous_article) TextView tvPrev;
    @BindView(R.id.tv_next_article) TextView tvNext;
    @BindView(R.id.tv_previous_article_title) TextView tvPrevTitle;
    @BindView(R.id.tv_next_article_title) TextView tvNextTitle;

    private int tid;
    private ThemeListInfo.CollectionInfo collectionInfo = null;

    public CollectionArticleNavigationView(Context context) {
        this(context, null);
    }

    public CollectionArticleNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionArticleNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_collection_article_navigation_view, this);
        ButterKnife.bind(this);
    }

    /**
     * A null cl clears the stored state but leaves the texts as they were. For each side, the
     * arrow label and the title are shown or hidden together, depending on whether that
     * neighbouring thread exists. The count is followed by 篇, so 7 shows as "7篇".
     */
    public void update(int tid, ThemeListInfo.CollectionInfo cl) {
        this.tid = tid;
        this.collectionInfo = cl;
        if (cl == null) {
            return;
        }
        tvTitle.setText(cl.title);
        tvNumber.setText(cl.thread_num + "篇");
        if (cl.pre_thread != null) {
            tvPrev.setVisibility(VISIBLE);
            tvPrevTitle.setVisibility(VISIBLE);
            tvPrevTitle.setText(cl.pre_thread.title);
        } else {
            tvPrev.setVisibility(GONE);
            tvPrevTitle.setVisibility(GONE);
        }
        if (cl.next_thread != null) {
            tvNext.setVisibility(VISIBLE);
            tvNextTitle.setVisibility(VISIBLE);
            tvNextTitle.setText(cl.next_thread.title);
        } else {
            tvNext.setVisibility(GONE);
            tvNextTitle.setVisibility(GONE);
        }
    }

    @OnClick(R.id.tv_collection_name)
    void clickCollectionName() {
        // A tid of zero or less counts as no current thread, so the dialog is not opened.
        if (tid <= 0 || collectionInfo == null) {
            return;
        }
        DialogCollectionArticlesNavigation dialog = new DialogCollectionArticlesNavigation(getContext(), collectionInfo.title, tid, collectionInfo.cid);
        dialog.show();
    }

    @OnClick({R.id.tv_previous_article, R.id.tv_previous_article_title})
    void clickPrevArticle() {
        if (collectionInfo == null || collectionInfo.pre_thread == null) {
            return;
        }
        // If this view sits in a thread detail screen, that screen is finished before the
        // neighbour opens, so stepping through threads replaces the page instead of stacking new
        // ones.
        Activity activity = Commons.safeGetActivity(getContext());
        if (activity instanceof ActivityThemeDetail) {
            activity.finish();
        }
        ActivityThemeDetail.startActivity(getContext(), collectionInfo.pre_thread.tid);
    }

    @OnClick({R.id.tv_next_article, R.id.tv_next_article_title})
    void clickNextArticle() {
        if (collectionInfo == null || collectionInfo.next_thread == null) {
            return;
        }
        Activity activity = Commons.safeGetActivity(getContext());
        if (activity instanceof ActivityThemeDetail) {
            activity.finish();
        }
        ActivityThemeDetail.startActivity(getContext(), collectionInfo.next_thread.tid);
    }
}
