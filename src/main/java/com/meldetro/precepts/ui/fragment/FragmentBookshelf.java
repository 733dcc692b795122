/*
 * Shows the user's downloaded books in pages of ten, with recently added or topped books first.
 * initData copies the download ids from BookDownloadManager into mMoreDownloadBidList, a queue
 * that loadMore drains ten at a time. loadMore turns those ids into BookInfo through BookManager
 * and appends them to mBookInfoList, which MyAdapter renders. A callback registered in
 * onCreateView and removed in onDestroy keeps the list in step with the download manager: added or
 * topped books move to position 0, and deleted ones are dropped. initData and addListView must run
 * before loadMore, which uses the queue, mAdapter and mListView.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.ui.activity.ActivityBookContent;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.widget.BookReadItemView;
import com.meldetro.precepts.ui.widget.ListViewGetMore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FragmentBookshelf extends BasicFragment{

    private ListViewGetMore mListView = null;
    private TextView mEmptyView;
    private RelativeLayout mContentView;
    private MyAdapter mAdapter;
    private Activity mActivity = null;

    /**
     * Download ids not yet shown; loadMore takes from the front and topBook removes ids it has
     * already placed.
     */
    private List<Integer> mMoreDownloadBidList;
    /**
     * Books currently shown, in display order; the adapter reads this list directly.
     */
    private List<BookInfo> mBookInfoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mActivity = getActivity();

        mContentView = new RelativeLayout(mActivity);

        mBookInfoList = new ArrayList<>();

        initData();
        addListView();
        addEmptyView();

        // The first page is loaded right away, before the view is returned.
        loadMore();

        // Registered after the adapter exists, because every callback calls
        // mAdapter.notifyDataSetChanged directly.
        BookDownloadManager.getInstance().registerCB(mBookDownloadManagerCB);
        return mContentView;
    }

    public void notifyDataSetChanged() {

        // Callers may reach this before onCreateView has created the adapter, in which case it is
        // a no-op.
        if (mAdapter == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BookDownloadManager.getInstance().unregisterCB(mBookDownloadManagerCB);
    }

    private BookDownloadManager.CallBack mBookDownloadManagerCB = new BookDownloadManager.CallBack() {
        @Override
        public void onAdd(int bid) {
            topBook(bid);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onTop(int bid) {
            topBook(bid);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onDelete(int bid) {
            removeBook(bid);
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Moves a book to the top. Existing rows for it are removed first so it appears once, and it
     * is dropped from the pending queue so a later loadMore does not add it again. If BookManager
     * has no info for the bid, the book ends up removed rather than moved.
     */
    private void topBook(int bid) {

        removeBook(bid);
        // Integer.valueOf selects the remove(Object) overload; a plain int would remove by index
        // instead.
        mMoreDownloadBidList.remove(Integer.valueOf(bid));
        BookInfo bookInfo = BookManager.getInstance().getBookInfo(bid);
        if (bookInfo != null) {
            mBookInfoList.add(0, bookInfo);
        }
    }

    private void removeBook(int bid) {
        // Iterator.remove deletes every matching row during the walk without a
        // ConcurrentModificationException.
        Iterator<BookInfo> iterator = mBookInfoList.iterator();
        while(iterator.hasNext()) {
            BookInfo bookInfo = iterator.next();
            if(bookInfo.bid == bid) {
                iterator.remove();
            }
        }
    }

    private void addListView(){
        mListView = new ListViewGetMore(mActivity);
        mListView.setCallBack(mListViewGetMoreCB);

        mEmptyView = addEmptyView();
        mEmptyView.setText("快将喜欢的书放入书架吧");

        // 添加内容显示的View
        mContentView.addView(mListView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListView.setEmptyView(mEmptyView);

        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
    }

    private void initData() {

        mMoreDownloadBidList = new ArrayList<>();
        List<Integer> bidList = BookDownloadManager.getInstance().getDownloadBids();

        mMoreDownloadBidList.addAll(bidList);
    }

    private void loadMore() {

        // An empty queue tells the list there is nothing more to load, including when callbacks
        // have already moved every queued id to the top.
        if (mMoreDownloadBidList == null || mMoreDownloadBidList.isEmpty()) {
            mListView.onNoMore();
            return;
        }

        List<Integer> moreDownloadBidList = new ArrayList<>();
        // Takes up to 10 ids from the front. With 23 queued, successive calls yield 10, 10 and 3,
        // and a fourth call reaches onNoMore.
        while (!mMoreDownloadBidList.isEmpty() && moreDownloadBidList.size() < 10) {
            moreDownloadBidList.add(mMoreDownloadBidList.remove(0));
        }

        List<BookInfo> bookInfoList = BookManager.getInstance().getBookInfos(moreDownloadBidList);

        mBookInfoList.addAll(bookInfoList);
        mAdapter.notifyDataSetChanged();
        mListView.onGetMoreSuccess();
    }

    private TextView addEmptyView(){
        TextView emptyView = new TextView(mActivity);
        emptyView.setTextSize(16.0f);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Commons.getColor(R.color.text_gray_color));
        mContentView.addView(emptyView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    private ListViewGetMore.CallBack mListViewGetMoreCB = new ListViewGetMore.CallBack() {
        @Override
        public void onFirstItemInvisible() {

        }

        @Override
        public void onGetMore() {
            // Scrolling to the end pulls the next batch of up to ten from the queue.
            loadMore();
        }
    };

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBookInfoList.size();
        }

        @Override
        public BookInfo getItem(int position) {
            return mBookInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            BookReadItemView bookItemView = null;
            // Reuse the recycled row when given one; rows created here are all BookReadItemView,
            // so the cast holds.
            if (convertView == null) {
                bookItemView = new BookReadItemView(mActivity);
                view = bookItemView;
            } else {
                bookItemView = (BookReadItemView) convertView;
            }
            //更新数据
            bookItemView.update(getItem(position));
            bookItemView.setOnLongClickListener(mItemLongClickListener);
            bookItemView.setOnClickListener(mItemClickListener);

            return view;
        }

        View.OnClickListener mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the reader for that book, whereas the category list opens the book
                // info page.
                int bid = ((BookReadItemView) v).getBid();
                ActivityBookContent.startActivity(mActivity, bid);
            }
        };

        View.OnLongClickListener mItemLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int bid = ((BookReadItemView) v).getBid();
                DialogForumPostMenu.showBookshelfInfoMenu(mActivity, bid);
                // Returning true consumes the long press, so no click follows.
                return true;
            }
        };
    }
}
