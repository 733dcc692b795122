/*
 * Shows the books of one category as a refreshable list fetched from the server. newFragment
 * stores the category id, and onCreateView builds a RelativeLayout holding a BookRefreshList and a
 * tap-to-retry empty view, then starts the first query. The list's URL carries the cid, and each
 * parsed result is also written into BookManager under that cid. onActiveChange reads that cache
 * to decide whether to query again. A broadcast receiver is registered on the host activity in
 * onCreateView and unregistered in onDestroy. It reloads the list when its action arrives, or
 * defers the reload through mNeedUpdateData while the fragment is inactive.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UrlUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.ui.activity.ActivityBookInfo;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.widget.BookItemView;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqRefreshList;

import java.util.List;

/**
 * 书籍列表
 **/
public class FragmentBookList extends BasicFragment{

    private static final String PARAM_CID = "cid";
    /**
     * The cid is kept in a field and in the arguments. It is both the key into the BookManager cache and the value of
     * the "cid" query parameter on the list URL.
     */
    public static FragmentBookList newFragment(int cid){
        FragmentBookList fragment = new FragmentBookList();
        Bundle args = new Bundle();
        args.putInt(PARAM_CID, cid);
        fragment.setArguments(args);
        fragment.setCid(cid);
        return fragment;
    }

    private BookRefreshList mBookRefreshList = null;
    private RelativeLayout mContentView;
    private TextView mEmptyView;
    private Activity mActivity = null;

    /**
     * Set by the receiver when its broadcast arrives while the fragment is inactive;
     * onActiveChange consumes and clears it.
     */
    private boolean mNeedUpdateData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mActivity = getActivity();
        // The arguments bundle outlives a field set only in newFragment, so the cid is read back
        // from it here; the current mCid is the default when the key is absent.
        if (getArguments() != null) {
            setCid(getArguments().getInt(PARAM_CID, mCid));
        }
        mContentView = new RelativeLayout(mActivity);
        addListView();
        addEmptyView();
        registerReceiver();
        return mContentView;
    }

    private void addListView(){
        mBookRefreshList = new BookRefreshList(mActivity);
        // More loading is switched off here, which matches getQueryOldUrl returning null, so only
        // the first page is requested.
        mBookRefreshList.setDisableGetMore();
        mEmptyView = addEmptyView();

        mBookRefreshList.queryNewList();
        mEmptyView.setText("点击重试");
        mEmptyView.setOnClickListener(mOnClickEmptyView);
        // 添加内容显示的View
        mContentView.addView(mBookRefreshList, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The list shows mEmptyView while it has no items, and the click listener set above turns
        // that view into a retry button.
        mBookRefreshList.setEmptyView(mEmptyView);
    }

    private int mCid = 0;

    private void setCid(int cid){
        mCid = cid;
    }

    // 空列表提示点击重试
    private View.OnClickListener mOnClickEmptyView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mBookRefreshList.queryNewList();
        }
    };

    @Override
    public void onActiveChange(boolean isActive) {
        super.onActiveChange(isActive);
        // Becoming inactive does nothing; refresh work happens only on activation.
        if (isActive == false) {
            return;
        }
        List<BookInfo> bookInfoList = BookManager.getInstance().getBookList(mCid);
        // Query again when nothing is cached for this cid (for example the last parse failed or
        // returned an empty array), or when a broadcast arrived while inactive. The flag is
        // cleared so the next activation does not repeat the query.
        if (bookInfoList == null || bookInfoList.isEmpty() || mNeedUpdateData) {
            mBookRefreshList.queryNewList();
            mNeedUpdateData = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * List bound to this fragment's cid: it builds the request URL, parses the JSON array response
     * into BookInfo items and renders each with a BookItemView.
     */
    private class BookRefreshList extends ZqRefreshList<BookInfo> {

        public BookRefreshList(Context context){
            super(context);
        }

        @Override
        protected String getQueryNewUrl() {
            return buildThemeListUrl(0);
        }

        @Override
        protected String getQueryOldUrl(BookInfo last) {
            return null;
        }

        @Override
        protected int getInfoID(BookInfo info) {
            // The book id identifies each item to the list.
            return info.bid;
        }

        @Override
        protected List<BookInfo> parseResult(String result) {
            List<BookInfo> themeInfoList = null;
            // If parseArray throws, the catch leaves themeInfoList null and the cache is
            // untouched. Otherwise the parsed list is cached under mCid before being returned, so
            // onActiveChange can see it.
            try{
                themeInfoList = JSON.parseArray(result, BookInfo.class);
                BookManager.getInstance().updateCategoryBookList(mCid, themeInfoList);
            }
            catch (Exception e){
            }
            return themeInfoList;
        }

        @Override
        protected View getItemView(int position, BookInfo info, View convertView) {

            View view = convertView;
            BookItemView bookItemView = null;
            // Reuse the recycled row when one is given; every row this method creates is a
            // BookItemView, so the cast holds. The listeners are shared fragment-level objects
            // that read the bid from the view, so one instance serves every row.
            if (convertView == null) {
                bookItemView = new BookItemView(mActivity);
                view = bookItemView;
            } else {
                bookItemView = (BookItemView) convertView;
            }
            //更新数据
            bookItemView.update(info);
            bookItemView.setOnLongClickListener(mItemLongClickListener);
            bookItemView.setOnClickListener(mItemClickListener);

            return view;
        }
    }

    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row reports its own bid, so no position lookup is needed.
            int bid = ((BookItemView) v).getBid();
            ActivityBookInfo.startActivity(mActivity, bid);
        }
    };

    View.OnLongClickListener mItemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int bid = ((BookItemView) v).getBid();
            DialogForumPostMenu.showBookInfoMenu(mActivity, bid);
            // Returning true consumes the long press, so the ordinary click does not also fire.
            return true;
        }
    };

    /**
     * Creates a full-size, centred grey TextView, adds it to mContentView and returns it;
     * mContentView must already exist.
     */
    private TextView addEmptyView(){
        TextView emptyView = new TextView(mActivity);
        emptyView.setTextSize(16.0f);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Commons.getColor(R.color.text_gray_color));
        mContentView.addView(emptyView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    // 获得分类书籍列表的URL
    private String buildThemeListUrl(int categoryId){
        String baseUrl = UrlConstants.getListBookByCategoryUrl();

        // With mCid 12 this adds a cid parameter with the value "12" to the category list URL.
        return UrlUtil.addParams(baseUrl, PARAM_CID, mCid + "");
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals("com.meldetro.precepts.action_login_sex_changed")) {

                // Reload at once when visible; otherwise mark the data stale so onActiveChange
                // reloads on the next activation.
                if (isActive()) {
                    mBookRefreshList.queryNewList();
                } else {
                    mNeedUpdateData = true;
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.meldetro.precepts.action_login_sex_changed");
        // Registered on the host activity, so onDestroy must unregister through the same activity
        // reference.
        mActivity.registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        mActivity.unregisterReceiver(mReceiver);
    }
}
