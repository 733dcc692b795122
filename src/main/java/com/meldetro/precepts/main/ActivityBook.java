/*
 * Shows a vertical list of every book across all store categories, loaded from a remote endpoint
 * on creation, on pull-to-refresh and on a tap of the retry label. refreshList sends the request.
 * Its callback parses the response into category groups, caches the categories and books in
 * BookManager, flattens the books into bookList and notifies BookAdapter, which reads bookList by
 * position. The retry label doubles as the loading indicator and stays visible only while bookList
 * is empty. onResume rebinds every row so each BookItem rereads the reading record BookManager
 * holds for its book.
 */
package com.meldetro.precepts.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookCategory;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.book.bean.CategoryWithBooks;
import com.meldetro.precepts.ui.activity.ActivityBookInfo;
import com.meldetro.precepts.ui.activity.ActivityBookShelf;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityBook extends BasicActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_shelf) TextView tvShelf;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list) RecyclerView recyclerView;
    @BindView(R.id.tv_retry) TextView tvRetry;

    private LinearLayoutManager manager;
    private BookAdapter adapter;
    /**
     * Flat list of books in category order, shared by the adapter and the request callback; it is
     * only changed together with a notifyDataSetChanged call, so the adapter's counts stay
     * consistent.
     */
    private List<BookInfo> bookList;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityBook.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        ButterKnife.bind(this);

        // Must exist before the adapter is attached, because getItemCount reads its size as soon
        // as the RecyclerView lays out.
        bookList = new ArrayList<>();

        if (PreceptsApplication.getNightMode()) {
            // The dimming alpha is kept as a string resource and parsed here; a non-numeric value
            // would make parseFloat throw during creation.
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnBack.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
            tvShelf.setAlpha(alpha);
        }

        manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new BookAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // First load starts right away; the spinner is not switched on for this path, but the
        // callback still switches it off.
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding makes BookItem.update run again, so read time and last chapter reflect
        // whatever record BookManager holds now.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_shelf)
    void clickShelf() {
        ActivityBookShelf.start(this);
    }

    @OnClick(R.id.tv_retry)
    void clickRetry() {
        refreshList();
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    private class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookViewHolder> {

        @Override
        public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.layout_book_comic_item, parent, false);
            return new BookViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BookViewHolder holder, int position) {
            // The book is captured as final, so both handlers act on the book bound to this row
            // even if the list is replaced later.
            final BookInfo book = bookList.get(position);
            BookItem bookItem = holder.bookItem;
            bookItem.update(book);
            holder.itemView.setOnClickListener(view -> {
                ActivityBookInfo.startActivity(ActivityBook.this, book.bid);
            });
            holder.itemView.setOnLongClickListener(view -> {
                // Returning true consumes the long press, so a plain click does not also fire.
                DialogForumPostMenu.showBookInfoMenu(ActivityBook.this, book.bid);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return bookList.size();
        }

        private class BookViewHolder extends RecyclerView.ViewHolder {

            private View itemView;
            private BookItem bookItem;

            public BookViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;
                bookItem = itemView.findViewById(R.id.book_item);
            }
        }
    }

    private void refreshList() {
        // The label shows a loading text and is disabled while the request runs, so tapping it
        // cannot start a second request; a pull can still start one.
        tvRetry.setText("加载中...");
        tvRetry.setEnabled(false);

        Http.url("https://apio.backend.example/book/bookStore/all")
                .enqueue(result -> {
                    // Stays null when the request fails or the payload cannot be parsed; both
                    // cases leave the current list untouched.
                    List<CategoryWithBooks> categoryList = null;
                    if (result.isSuccess()) {
                        try {
                            categoryList = JSON.parseArray(result.data, CategoryWithBooks.class);
                        } catch (Exception e) {
                        }
                    }

                    // Only a non-empty result replaces data; an empty array keeps the previously
                    // loaded books on screen.
                    if (categoryList != null && !categoryList.isEmpty()) {
                        List<BookCategory> bookCategoryList = new ArrayList<>();
                        List<BookInfo> allBookList = new ArrayList<>();
                        // Example: two categories with 3 and 2 books yield two BookCategory
                        // entries and a flat list of 5 books, the first category's 3 first.
                        for (CategoryWithBooks category : categoryList) {
                            BookCategory bookCategory = new BookCategory();
                            bookCategory.cid = category.cid;
                            bookCategory.name = category.name;
                            bookCategoryList.add(bookCategory);

                            // ArrayList.addAll throws on a null collection, so each category's
                            // list must be present in the response.
                            allBookList.addAll(category.list);
                        }

                        // Cache and update data.
                        BookManager.getInstance().updateBookCategoryList(bookCategoryList);
                        BookManager.getInstance().updateBookInfo(allBookList);
                        bookList.clear();
                        bookList.addAll(allBookList);
                        adapter.notifyDataSetChanged();
                    }
                    // Runs on success and failure alike, so the pull spinner always stops.
                    refreshLayout.setRefreshing(false);
                    updateRetryBtn();
                });
    }

    private void updateRetryBtn() {
        // The retry option appears only when nothing is listed; once books are shown, a later
        // failed refresh hides the label and keeps the old books.
        if (bookList == null || bookList.isEmpty()) {
            tvRetry.setText("点此重试");
            tvRetry.setEnabled(true);
            tvRetry.setVisibility(View.VISIBLE);
        } else {
            tvRetry.setVisibility(View.GONE);
        }
    }
}
