/*
 * Fills a vertical container with book-info search results for a keyword. update clears the
 * current items, posts the keyword to the search endpoint, parses the returned data as a list of
 * SearchBookInfo and adds one SearchBookInfoItem per entry. A counter tags each request so that
 * only the reply to the latest update call is shown.
 */
package com.meldetro.precepts.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.search.bean.SearchBookInfo;

import java.util.List;

// 书籍信息列表
public class SearchBookInfoList extends FrameLayout {
    private Context mContext;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;
    /**
     * Id of the latest update call; a reply is applied only when its captured id still matches.
     */
    private int mRequestId;

    public SearchBookInfoList(@NonNull Context context) {
        this(context, null);
    }

    public SearchBookInfoList(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBookInfoList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(mContext, R.layout.layout_search_book_info_list, this);
        ButterKnife.bind(this);
    }

    public void update(String keyword) {
        mLayoutContainer.removeAllViews();
        // Incremented before the empty check, so clearing the keyword also discards any pending
        // reply. Example: update("a") takes id 1 and update("ab") takes id 2; when the reply for
        // id 1 arrives, 1 != 2 and it is dropped.
        final int requestId = ++mRequestId;
        if(TextUtils.isEmpty(keyword)) return;

        Http.url("https://api.search.example/search/book/info")
                .setMethod(Http.POST)
                .add("keyword", keyword)
                .enqueue(result -> {
                    if(requestId != mRequestId) return;

                    // A failed request or data that will not parse leaves the container empty.
                    if(!result.isSuccess()) return;

                    List<SearchBookInfo> infoList;
                    try {
                        infoList = JSON.parseArray(result.data, SearchBookInfo.class);

                    } catch (Exception e) {
                        infoList = null;
                    }

                    if(infoList == null) return;

                    for (SearchBookInfo info : infoList) {
                        SearchBookInfoItem item = new SearchBookInfoItem(mContext);
                        item.update(info);
                        mLayoutContainer.addView(item);
                    }
                });
    }
}
