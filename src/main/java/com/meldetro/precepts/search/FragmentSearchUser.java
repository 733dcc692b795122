/*
 * Searches users by keyword with page-numbered requests. The response is an object whose users
 * list supplies the rows.
 */
package com.meldetro.precepts.search;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.search.bean.SearchUser;
import com.meldetro.precepts.search.view.SearchUserItem;

import java.util.List;

public class FragmentSearchUser extends FragmentSearchBase<SearchUser> {
    @Override
    protected Http.Request getQueryRequest(SearchUser lastItem, int page) {
        Http.Request request = Http.url("https://api.sample-host.example/search/usero")
                .setMethod(Http.POST);
        if (!TextUtils.isEmpty(mKeyword)) {
            request.add("keyword", mKeyword);
        }
        // Sent as a string, as in the book tab.
        request.add("page", "" + page);
        return request;
    }

    @Override
    protected List<SearchUser> parseResult(String result) {
        SearchUserResult searchUserResult = null;
        try {
            // The response is parsed as an object holding a users array, not as a bare array. A
            // parse failure leaves null.
            searchUserResult = JSON.parseObject(result, SearchUserResult.class);
        } catch (Exception e) {
        }
        if (searchUserResult == null) {
            return null;
        }
        // This may be null when the response has no users. isNumberSearch is parsed but not read
        // here.
        return searchUserResult.users;
    }

    @Override
    protected View getItemView(SearchUser info, View convertView) {
        SearchUserItem view = null;
        if (convertView == null) {
            view = new SearchUserItem(mActivity);
        } else {
            view = (SearchUserItem) convertView;
        }
        view.update(info);
        return view;
    }

    public static class SearchUserResult{
        public boolean isNumberSearch;
        public List<SearchUser> users;
    }

}
