/*
 * Search screen for picking a user, started for a result by ActivitySelectContact. Text typed in
 * the input is debounced through a Handler for one second before query() runs. query() keeps the
 * last keyword in mKeyword and asks the paged list to reload. The list posts that keyword and a
 * page number and parses the users from the response. Tapping a row builds a ContactInfo, returns
 * it with RESULT_CODE under EXTRA_CONTACT_KEY, and finishes the screen.
 */
package com.meldetro.precepts.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.search.FragmentSearchUser;
import com.meldetro.precepts.search.bean.SearchUser;
import com.meldetro.precepts.search.view.SearchContactItem;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshListEx;

import java.util.List;

public class ActivitySearchContact extends BasicActivity implements View.OnClickListener {
    /**
     * Request and result codes that ActivitySelectContact.onActivityResult checks together before
     * reading the contact.
     */
    public static final int REQUEST_CODE = 1000;
    public static final int RESULT_CODE = 1001;

    /**
     * Intent extra key under which the chosen ContactInfo parcel is returned.
     */
    public static final String EXTRA_CONTACT_KEY = "contact_key";

    private EditText mEditInput = null;
    private ImageButton mBtnClearInput = null;

    private MyListView mListView;
    /**
     * Keyword of the current search; getQueryRequest reads it for every page, and query() compares
     * against it to skip repeats.
     */
    private String mKeyword;
    private ContactInfo mContactInfo = null;

    /**
     * Returns without starting anything when the login check fails or the phone-binding dialog is
     * shown instead. Starting for a result routes the pick back to the calling activity.
     */
    public static void startActivity(Activity context) {
        if (!AppModeManager.getInstance().check2Login(context))
            return ;
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context))
            return ;

        Intent intent = new Intent(context, ActivitySearchContact.class);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_contact);

        // init() wires the input before initContent(), which reads the input text for the first
        // query.
        init();
    }

    private void initContent() {
        FrameLayout fragment = findViewById(R.id.fragment);

        mListView = new MyListView(this);
        mListView.setEnableRefresh(false);
        mListView.setNoContentTip("未搜索到");
        fragment.addView(mListView);

        // On first creation the input is normally empty, so this query just clears the list and
        // records an empty keyword.
        String inputText = mEditInput.getText().toString();
        query(inputText);
    }

    private void init() {
        mEditInput = findViewById(R.id.edit_input);
        mBtnClearInput = findViewById(R.id.btn_clear_input);
        mBtnClearInput.setOnClickListener(this);

        findViewById(R.id.btn_cancel).setOnClickListener(this);

        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                updateBtnClearInputShow();
                // Each edit cancels the pending search, so only the last edit within one second
                // runs a query. Typing "a" then "ab" quickly posts a single search for "ab" 1000
                // ms after the last keystroke.
                mHandler.removeMessages(MSG_SEARCH);
                String inputText = mEditInput.getText().toString();

                Message msg = mHandler.obtainMessage(MSG_SEARCH);
                msg.obj = inputText;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });
        // The keyboard is shown after a 300 ms delay rather than immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(mEditInput);
            }
        }, 300);

        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops a pending debounced search so query() does not run after the screen is destroyed.
        mHandler.removeMessages(MSG_SEARCH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_clear_input:
                mEditInput.setText("");
                break;
        }
    }

    private void updateBtnClearInputShow() {
        String inputText = mEditInput.getText().toString();
        int visibility = TextUtils.isEmpty(inputText) ? View.GONE : View.VISIBLE;
        mBtnClearInput.setVisibility(visibility);
    }

    public void query(String keyword) {
        // Guards calls made before initContent() has built the list.
        if (null == mListView)
            return ;

        // checkKeyword returns its input unchanged.
        keyword = checkKeyword(keyword);
        // An empty keyword clears the list and is recorded. After typing "a", clearing it, then
        // typing "a" again, the second "a" differs from the stored "" and searches again.
        if (TextUtils.isEmpty(keyword)) {
            mKeyword = keyword;
            mListView.clear();
        } else if (keyword.equals(mKeyword)) {
            return ;
        } else {
            mKeyword = keyword;
            // mKeyword is set before queryNewList because the request builder reads it.
            mListView.queryNewList();
        }
    }

    private String checkKeyword(String keyword) {
        return keyword;
    }

    /**
     * Hands the chosen contact back to the starter with RESULT_CODE and closes this screen.
     */
    private void onFinish(ContactInfo contact) {
        Intent data = new Intent();
        data.putExtra(EXTRA_CONTACT_KEY, contact);
        setResult(RESULT_CODE, data);

        finish();
    }

    private static final int MSG_SEARCH = 1;
    /**
     * Created on the main thread with the no-argument constructor, so debounced searches run on
     * that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEARCH:
                    String inputText = (String)msg.obj;
                    query(inputText);
                    break;
            }
        }
    };

    /**
     * Paged search result list; its queries read the enclosing activity's mKeyword.
     */
    private class MyListView extends ZqPageRefreshListEx<SearchUser> {
        public MyListView(Context context) {
            super(context);
        }

        @Override
        protected Http.Request getQueryRequest(int page, SearchUser lastInfo) {
            // POSTs the current keyword and the page number as a string form field.
            return Http.url("https://api.example/search/usero")
                    .setMethod(Http.POST)
                    .add("keyword", mKeyword)
                    .add("page", "" + page);
        }

        @Override
        protected List<SearchUser> parseResult(String result) {
            // Both a parse exception and an unparsable body give a null list to the base class.
            FragmentSearchUser.SearchUserResult searchUserResult = null;
            try {
                searchUserResult = JSON.parseObject(result, FragmentSearchUser.SearchUserResult.class);
            } catch (Exception e) {
            }

            if (searchUserResult == null)
                return null;

            return searchUserResult.users;
        }

        @Override
        protected View getItemView(SearchUser info, View convertView) {
            SearchContactItem searchContactItem;
            // Recycles the row view when one is offered, creating a SearchContactItem only when
            // none is given.
            if (convertView == null) {
                searchContactItem = new SearchContactItem(ActivitySearchContact.this);
            } else {
                searchContactItem = (SearchContactItem) convertView;
            }

            searchContactItem.update(info);
            // The listener is set again on every bind so that a recycled row returns the user it
            // currently shows.
            searchContactItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only uid, nickname and avatar are copied into the returned contact.
                    mContactInfo = new ContactInfo();
                    mContactInfo.uid = info.uid;
                    mContactInfo.nickName = info.nickname;
                    mContactInfo.avatar = info.avatar;
                    ActivitySearchContact.this.onFinish(mContactInfo);
                }
            });

            return searchContactItem;
        }
    }
}
