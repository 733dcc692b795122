/*
 * Base class for each search tab. It builds a paging list view whose headers, request, JSON
 * parsing and row views come from hooks that the inner list forwards to subclasses. query and
 * refresh first normalise the keyword with checkKeyword and store it in mKeyword, which the
 * request builders read. They then either clear the list or ask it for a fresh first page. query
 * skips work when the keyword is unchanged, while refresh always reloads.
 */
package com.meldetro.precepts.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshListEx;

import java.util.List;

public abstract class FragmentSearchBase<I> extends BasicFragment {
    protected Activity mActivity;
    protected String mKeyword;
    /**
     * Null until onCreateView runs, so query and refresh called earlier return without doing
     * anything.
     */
    private MyListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mListView = new MyListView(mActivity);
        mListView.setEnableRefresh(false);
        mListView.setNoContentTip("未搜索到");
        return mListView;
    }

    public void refresh(String keyWord) {
        if (mListView == null) {
            return;
        }
        // An empty normalised keyword is stored, the list is emptied and onClear runs. A later
        // real keyword then differs from mKeyword and is not treated as a duplicate.
        keyWord = checkKeyword(keyWord);
        if (TextUtils.isEmpty(keyWord)) {
            mKeyword = keyWord;
            mListView.clear();
            onClear();
            return;
        }
        // Set before queryNewList because subclasses read mKeyword when they build the request.
        mKeyword = keyWord;
        mListView.queryNewList();
        onRefresh();
    }

    public void query(String keyWord) {
        if (mListView == null) {
            return;
        }
        keyWord = checkKeyword(keyWord);
        if (TextUtils.isEmpty(keyWord)) {
            mKeyword = keyWord;
            mListView.clear();
            onClear();
            return;
        }
        // If "ab" is queried twice, the second call returns here. Use refresh to force a reload.
        if (keyWord.equals(mKeyword)) {
            return;
        }
        mKeyword = keyWord;
        mListView.queryNewList();
        onRefresh();
    }

    protected String checkKeyword(String keyWord) {
        return keyWord;
    }

    protected void onRefresh() {
    }

    protected void onClear() {
    }

    protected List<View> setHeader() {
        return null;
    }

    protected abstract Http.Request getQueryRequest(I lastItem, int page);

    protected abstract List<I> parseResult(String result);

    protected abstract View getItemView(I info, View convertView);

    private class MyListView extends ZqPageRefreshListEx<I> {

        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected List<View> setHeaders() {
            return FragmentSearchBase.this.setHeader();
        }

        /**
         * The list passes the page first; this bridge swaps the arguments into the hook's
         * (lastItem, page) order.
         */
        @Override
        protected Http.Request getQueryRequest(int page, I lastItem) {
            return FragmentSearchBase.this.getQueryRequest(lastItem, page);
        }

        @Override
        protected List<I> parseResult(String jsonStr) {
            return FragmentSearchBase.this.parseResult(jsonStr);
        }

        @Override
        protected View getItemView(I info, View convertView) {
            return FragmentSearchBase.this.getItemView(info, convertView);
        }
    }
}
