/*
 * Shows the articles of one collection, identified by the cid and title extras placed by start.
 * onCreate sets a transparent, light status bar before inflating the layout, then reads the
 * extras. It builds a CollectionItem header with subscribe button and read record and loads the
 * list for the cid. Pull-to-refresh re-fetches the header, and scrolling beyond the first row
 * reveals the title and back-to-top button.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ui.basic.BasicActivity;

public class ActivityCollectionArticles extends BasicActivity {
    private static final String EXTRA_CID = "extra_cid";
    private static final String EXTRA_TITLE = "extra_title";

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_to_top)
    ImageButton btnToTop;
    @BindView(R.id.articles_list)
    CollectionArticleList articleList;

    private int cid;
    private String title;
    private CollectionItem collectionItem;

    public static void start(Context context, int cid, String title) {
        Intent intent = new Intent(context, ActivityCollectionArticles.class);
        intent.putExtra(EXTRA_CID, cid);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are applied before setContentView. The light status-bar flag needs API
        // 23, so older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 透明状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_collection_articles);
        ButterKnife.bind(this);

        // A missing cid defaults to 0, which is still passed to the header and the list.
        cid = getIntent().getIntExtra(EXTRA_CID, 0);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // Null or empty titles fall back to a fixed label, so the title view never shows blank
        // text.
        if (TextUtils.isEmpty(title)) {
            title = "合集";
        }
        tvTitle.setText(title);

        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnBack.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
            btnToTop.setAlpha(alpha);
        }

        // The header is configured and filled before being attached, and the click disable keeps
        // taps on it from navigating away.
        collectionItem = new CollectionItem(this);
        collectionItem.showSubscribeButton();
        collectionItem.showReadRecord();
        collectionItem.disableContentClick();
        collectionItem.update(cid);
        articleList.setHeader(collectionItem);
        articleList.updateData(cid);
        // Only the header is re-fetched here, so subscription state and read record update on
        // pull-to-refresh.
        articleList.setOnRefreshListener(() -> {
            collectionItem.update(cid);
        });
        articleList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The title and back-to-top button appear only when the first visible position is
                // 1 or more. For example, firstVisibleItem 0 hides both, and 3 shows them.
                if (firstVisibleItem >= 1) {
                    tvTitle.setVisibility(View.VISIBLE);
                    btnToTop.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                    btnToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.btn_to_top)
    void click2Top() {
        articleList.scrollTop();
    }
}
