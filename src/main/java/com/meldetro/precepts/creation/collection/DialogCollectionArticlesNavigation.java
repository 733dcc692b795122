/*
 * Bottom sheet that fetches a collection's catalog and lists its articles, marking the one being
 * read by tid. The list starts empty and fills when the catalog request succeeds and parses.
 * Tapping another article finishes the current article screen, if it hosts the dialog, and starts
 * one for the chosen article.
 */
package com.meldetro.precepts.creation.collection;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.ThemeListInfo.CollectionThreadInfo;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with the catalog of one collection, the article being read marked. Tapping an
 * article opens it in place of the current article screen; tapping the title opens the whole
 * collection.
 */
public class DialogCollectionArticlesNavigation extends BasicDialog {

    /**
     * Used by the adapter to build rows and by the click handlers to start screens.
     */
    private final Context mContext;
    /**
     * tid of the article being read; it picks the highlighted row and the row scrolled to.
     */
    private final int mTid;
    /**
     * Empty until the catalog arrives; the adapter and click handler read from it.
     */
    private final List<CollectionThreadInfo> mArticles = new ArrayList<>();
    private final ListView mListView;
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mArticles.size();
        }

        @Override
        public CollectionThreadInfo getItem(int position) {
            return mArticles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // Rows are plain TextViews, so any recycled TextView is reused as it is and only new
            // ones get size and padding.
            if (convertView instanceof TextView) {
                tv = (TextView) convertView;
            } else {
                tv = new TextView(mContext);
                tv.setTextSize(15);
                int padding = UIutil.dip2px(14);
                tv.setPadding(padding, padding, padding, padding);
            }
            CollectionThreadInfo info = getItem(position);
            // Numbered from 1: position 0 shows "1. " before the title.
            tv.setText((position + 1) + ". " + info.title);
            // The current article takes the accent color, the rest gray.
            tv.setTextColor(Commons.getColor(info.tid == mTid ? R.color.top_bar_bg : R.color.text_gray_color));
            return tv;
        }
    };

    public DialogCollectionArticlesNavigation(Context context, String title, int tid, int cid) {
        super(context, R.style.dialog_fullscreen_trans);
        mContext = context;
        mTid = tid;
        setContentView(R.layout.dlg_collection_articles_navigation);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Integer math: on a 1920 px screen the sheet is 1920 * 3 / 5 = 1152 px high.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UIutil.getScreen_height() * 3 / 5);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setOnClickListener(v -> {
            // Opens the whole collection and closes the sheet.
            ActivityCollectionArticles.start(mContext, cid, title);
            dismiss();
        });
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());

        mListView = findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            CollectionThreadInfo info = mArticles.get(position);
            dismiss();
            // Tapping the current article only closes the sheet.
            if (info.tid == mTid) {
                return;
            }
            // Replaces the article screen rather than stacking one per article.
            Activity activity = Commons.safeGetActivity(mContext);
            // Only an article screen is finished; any other host stays under the new one.
            if (activity instanceof ActivityThemeDetail) {
                activity.finish();
            }
            ActivityThemeDetail.startActivity(mContext, info.tid);
        });

        Http.url(UrlConstants.getCollectionCatalog()).add("cid", cid).enqueue(result -> {
            // On failure the list stays empty and a network error toast shows.
            if (!result.isSuccess()) {
                ToastHelper.showNetErrToast();
                return;
            }
            List<CollectionThreadInfo> list = null;
            // A parse error leaves list null and the list unchanged.
            try {
                list = JSON.parseArray(result.data, CollectionThreadInfo.class);
            } catch (Exception ignored) {
            }
            if (list == null) {
                return;
            }
            // Replaces rather than appends, so a repeated response does not duplicate rows.
            mArticles.clear();
            mArticles.addAll(list);
            mAdapter.notifyDataSetChanged();
            // Scrolls to the first row whose tid matches; with no match the list stays at the top.
            for (int i = 0; i < mArticles.size(); i++) {
                if (mArticles.get(i).tid == mTid) {
                    mListView.setSelection(i);
                    break;
                }
            }
        });
    }
}
