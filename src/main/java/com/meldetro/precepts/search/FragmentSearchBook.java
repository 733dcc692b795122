/*
 * Searches book content by keyword and loads the results page by page under a SearchBookInfoList
 * header. setHeader creates the header, and it is updated with the keyword on each refresh or with
 * null when the search is cleared.
 */
package com.meldetro.precepts.search;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.search.bean.SearchBookContent;
import com.meldetro.precepts.search.view.SearchBookContentItem;
import com.meldetro.precepts.search.view.SearchBookInfoList;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchBook extends FragmentSearchBase<SearchBookContent> {
    private SearchBookInfoList mSearchBookInfoList;

    @Override
    protected void onClear() {
        super.onClear();
        // Updates the header instance that setHeader stored.
        mSearchBookInfoList.update(null);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        mSearchBookInfoList.update(mKeyword);
    }

    @Override
    protected List<View> setHeader() {
        List<View> views = new ArrayList<>();
        // Kept in a field so onClear and onRefresh update this same header view.
        mSearchBookInfoList = new SearchBookInfoList(mActivity);
        views.add(mSearchBookInfoList);
        return views;
    }

    @Override
    protected Http.Request getQueryRequest(SearchBookContent lastItem, int page) {
        Http.Request request = Http.url("https://api.sample-host.example/search/book/cnt")
                .setMethod(Http.POST);
        if (!TextUtils.isEmpty(mKeyword)) {
            request.add("keyword", mKeyword);
        }
        // The page number supplied by the list is sent as a string.
        request.add("page", "" + page);
        return request;
    }

    @Override
    protected List<SearchBookContent> parseResult(String result) {
        List<SearchBookContent> items = null;
        try {
            // Malformed JSON is swallowed and gives null, which is returned to the list unchanged.
            items = JSON.parseArray(result, SearchBookContent.class);
        } catch (Exception e) {
        }
        return items;
    }

    @Override
    protected View getItemView(SearchBookContent info, View convertView) {
        SearchBookContentItem view = null;
        if (convertView == null) {
            view = new SearchBookContentItem(mActivity);
        } else {
            // Assumes a recycled view is a row this fragment created, hence the unchecked cast.
            view = (SearchBookContentItem) convertView;
        }
        view.update(info);
        return view;
    }
}
