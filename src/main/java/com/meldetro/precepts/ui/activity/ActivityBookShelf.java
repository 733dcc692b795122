/*
 * Shows the user's downloaded books as a list and keeps it in step with BookDownloadManager. The
 * activity registers as a download callback in onCreate and unregisters in onDestroy. Each add,
 * top or delete event rebuilds the list from the manager's current book ids. Tapping a row opens
 * the book's content, and a long press opens the bookshelf menu for that book.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.main.BookItem;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;

import java.util.ArrayList;
import java.util.List;

public class ActivityBookShelf extends BasicActivity implements BookDownloadManager.CallBack
{
    private ListView mListView = null;
    private MyAdapter mAdapter;
    private TextView mEmptyView;
    private List<BookInfo> mBookList;

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, ActivityBookShelf.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_shelf);

        // Gives the list a non-null starting value until refreshList replaces it.
        mBookList = new ArrayList<>();
        // Must run before refreshList, because findView creates mAdapter, which refreshList
        // notifies.
        findView();
        refreshList();
        BookDownloadManager.getInstance().registerCB(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebinds the visible rows with the current BookInfo objects when the screen returns to
        // the foreground.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy()
    {
        BookDownloadManager.getInstance().unregisterCB(this);
        super.onDestroy();
    }

    private void refreshList()
    {
        List<Integer> downloadBid = BookDownloadManager.getInstance().getDownloadBids();
        // Replaces the list reference rather than editing it; the adapter reads the mBookList
        // field on every call, so it picks up the new list.
        mBookList = BookManager.getInstance().getBookInfos(downloadBid);
        mAdapter.notifyDataSetChanged();
    }

    private void findView()
    {
        mListView = findViewById(R.id.list);
        mEmptyView = findViewById(R.id.tv_empty);
        // The ListView shows this view instead of rows whenever the adapter count is 0.
        mListView.setEmptyView(mEmptyView);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        if (PreceptsApplication.getNightMode())
        {
            // In night mode the back button and title are dimmed by an alpha parsed from a string
            // resource, such as "0.5", which becomes 0.5f.
            float alphaFact = Float.parseFloat(getResources().getString(R.string.control_alpha));
            findViewById(R.id.btn_back).setAlpha(alphaFact);

            findViewById(R.id.tv_title).setAlpha(alphaFact);
        }
    }

    /**
     * The bid argument is ignored; each event reloads the whole list.
     */
    @Override
    public void onAdd(int bid)
    {
        refreshList();
    }

    @Override
    public void onTop(int bid)
    {
        refreshList();
    }

    @Override
    public void onDelete(int bid)
    {
        refreshList();
    }

    private class MyAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return mBookList.size();
        }

        @Override
        public BookInfo getItem(int position)
        {
            return mBookList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            BookItem itemView;
            if (convertView == null)
            {
                itemView = new BookItem(ActivityBookShelf.this);
                convertView = itemView;
            }
            else
            {
                itemView = (BookItem)convertView;
            }

            BookInfo bookInfo = getItem(position);
            itemView.update(bookInfo);
            // Listeners are reset on every bind because a recycled row still holds the previous
            // book's listeners. Each lambda captures the bookInfo for this position.
            itemView.setOnClickListener((view) ->
            {
                ActivityBookContent.startActivity(ActivityBookShelf.this, bookInfo.bid);
            });
            itemView.setOnLongClickListener(
                    (view) ->
                    {
                        DialogForumPostMenu.showBookshelfInfoMenu(ActivityBookShelf.this, bookInfo.bid);
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
            );
            return convertView;
        }
    }
}
