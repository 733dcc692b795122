/*
 * Searches article collections by keyword with page-numbered requests. Each row opens the articles
 * of the collection it shows, and the keyword is reduced to plus-joined words before it is sent.
 */
package com.meldetro.precepts.search;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.creation.collection.ActivityCollectionArticles;
import com.meldetro.precepts.creation.collection.CollectionInfo;
import com.meldetro.precepts.creation.collection.CollectionItem;
import com.meldetro.precepts.helper.request.Http;

import java.util.List;

public class FragmentSearchCollection extends FragmentSearchBase<CollectionInfo> {

    @Override
    protected String checkKeyword(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            return "";
        }
        // 连续空格替换为+
        keyWord = keyWord.replaceAll("\\+", " ");
        String[] keyWordArray = keyWord.split(" ");
        StringBuffer buffer = new StringBuffer();
        for (String ka : keyWordArray) {
            ka = ka.trim();
            if (TextUtils.isEmpty(ka) || ka.length() <= 1) {
                continue;
            }
            if (buffer.length() > 0) {
                buffer.append("+");
            }
            buffer.append(ka);
        }
        return buffer.toString();
    }


    @Override
    protected Http.Request getQueryRequest(CollectionInfo lastItem, int page) {
        Http.Request request = Http.url(UrlConstants.getSearchCollection())
                .setMethod(Http.POST);
        if (!TextUtils.isEmpty(mKeyword)) {
            request.add("keyword", mKeyword);
        }
        // Unlike the book and user tabs, the page is added as an int.
        request.add("page", page);
        return request;
    }

    @Override
    protected List parseResult(String result) {
        List<CollectionInfo> items = null;
        try {
            // A parse failure leaves items null, which is returned to the list.
            items = JSON.parseArray(result, CollectionInfo.class);
        } catch (Exception e) {
        }
        return items;
    }

    @Override
    protected View getItemView(CollectionInfo info, View convertView) {
        CollectionItem view = null;
        // The instanceof check also covers a null convertView, which gets a new row.
        if (convertView instanceof CollectionItem) {
            view = (CollectionItem) convertView;
        } else {
            view = new CollectionItem(mActivity);
        }
        view.update(info);
        // Rebound on every call so a recycled row opens the collection it now shows.
        view.setOnClickListener(v -> {
            ActivityCollectionArticles.start(mActivity, info.cid, info.title);
        });
        return view;
    }
}
