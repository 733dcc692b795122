/*
 * Lets the user search books by keyword and shows the results in an embedded ZqRefreshListEx. Each
 * text change restarts a one-second delay on mHandler. When the delay fires, query compares the
 * text with the last searched key and then clears the list, ignores the text, or stores the key
 * and asks the list to reload. The list then builds its request from mSearchKey, parses the JSON
 * reply into BookInfo items, and shows each one as a BookItemView that opens that book's detail
 * screen when tapped.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.BookItemView;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshListEx;

import java.util.List;

public class ActivitySearchBook extends BasicActivity {
    @BindView(R.id.edit_input)
    EditText mEditText;
    @BindView(R.id.btn_clear_input)
    ImageButton mBtnClear;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.layout_content)
    FrameLayout mLayoutContent;

    private static final int MSG_SEARCH = 1;
    /**
     * Last key sent to the server. getQueryRequest reads it, so query must set it before calling
     * queryNewList.
     */
    private String mSearchKey;
    private MyListView mListView;
    /**
     * Receives the delayed MSG_SEARCH posted by searchKeyChanged and runs query with the text
     * captured when the message was posted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SEARCH) {
                String key = (String) msg.obj;
                query(key);
            }
        }
    };

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivitySearchBook.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_book);
        ButterKnife.bind(this);

        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending search so that query does not run after the activity is destroyed.
        mHandler.removeMessages(MSG_SEARCH);
    }

    private void initContent() {
        mListView = new MyListView(this);
        // Refresh and load-more are both turned off, so each search is a single request with no
        // paging.
        mListView.setEnableRefresh(false);
        mListView.setDisableGetMore();
        mListView.setNoContentTip("未搜索到");
        mLayoutContent.addView(mListView);

        mHandler.postDelayed(() -> showInputMethod(mEditText), 300);
    }

    private class MyListView extends ZqRefreshListEx<BookInfo> {
        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected Http.Request getQueryRequest(BookInfo refBean) {
            return Http.url("https://apio.example/book/book/search")
                    .setMethod(Http.POST)
                    .add("key_word", mSearchKey);
        }

        @Override
        protected List<BookInfo> parseResult(String responseStr) {
            List<BookInfo> list = null;
            try {
                // If parsing throws, list stays null, and that null is both passed to
                // updateBookInfo and returned.
                list = JSON.parseArray(responseStr, BookInfo.class); // 反序列化
            } catch (Exception e) {}
            // Results reach BookManager before they are displayed, so the manager receives the
            // book info found by each search.
            BookManager.getInstance().updateBookInfo(list);
            return list;
        }

        @Override
        protected View getItemView(BookInfo info, View convertView) {
            BookItemView bookItemView;
            // Reuses a recycled row when it is already a BookItemView and otherwise creates a new
            // one.
            if (convertView instanceof BookItemView) {
                bookItemView = (BookItemView) convertView;
            } else {
                bookItemView = new BookItemView(ActivitySearchBook.this);
            }
            bookItemView.update(info);

            // The listener is set again on every bind, so a reused row opens the book it now shows
            // rather than the one it showed before.
            bookItemView.setOnClickListener(v -> ActivityBookInfo.startActivity(ActivitySearchBook.this, info.bid));
            bookItemView.showBottomLine(true);

            return bookItemView;
        }
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        finish();
    }

    @OnClick(R.id.btn_clear_input)
    void clickClear() {
        mEditText.setText("");
    }

    @OnTextChanged(value = R.id.edit_input,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void searchKeyChanged() {
        updateClearBtnShow();

        // Removing the pending message before posting a new one debounces typing. For example,
        // typing a, ab and abc less than a second apart yields a single query for abc, one second
        // after the last keystroke.
        mHandler.removeMessages(MSG_SEARCH);
        String key = mEditText.getText().toString();
        Message msg = mHandler.obtainMessage(MSG_SEARCH);
        msg.obj = key;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    private void updateClearBtnShow() {
        // 更新清空按钮
        if (mEditText.getText() == null || TextUtils.isEmpty(mEditText.getText().toString())) {
            mBtnClear.setVisibility(View.GONE);
        } else {
            mBtnClear.setVisibility(View.VISIBLE);
        }
    }

    private void query(String searchKey) {
        if (mListView == null)
            return;

        // An empty key still updates mSearchKey, so typing the same word again after clearing runs
        // a fresh search instead of being stopped by the duplicate check below.
        if (TextUtils.isEmpty(searchKey)) {
            mSearchKey = searchKey;
            mListView.clear();
            return;
        }

        // A key equal to the last searched one is ignored. For example, after abc has been
        // searched, deleting c and typing it again fires abc again and does nothing.
        if (searchKey.equals(mSearchKey))
            return;

        mSearchKey = searchKey;
        mListView.queryNewList();
    }
}
