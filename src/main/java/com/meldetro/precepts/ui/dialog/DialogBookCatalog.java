/*
 * Bottom sheet, three quarters of the screen tall, that lists the chapter names of book mBid from
 * BookManager's catalog data. updateCatalog copies the chapters into the list the adapter reads.
 * If no catalog is loaded yet, the constructor asks BookManager to fetch it. A local broadcast
 * receiver re-runs updateCatalog when a catalog-update broadcast names this bid. The receiver is
 * registered in the constructor and unregistered by the dismiss listener. Tapping a row dismisses
 * the dialog and reports to_cid when it is positive, otherwise cid.
 */
package com.meldetro.precepts.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookCatalogChapter;
import com.meldetro.precepts.manager.book.bean.BookCatalogData;
import com.meldetro.precepts.manager.book.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog of one book. Choosing a chapter reports its cid (an entry pointing at another chapter
 * reports that one) and closes the dialog. A catalog not yet loaded is fetched and shown when it
 * arrives.
 */
public class DialogBookCatalog extends BasicDialog {

    public interface CallBack {
        void onChoose(int cid);
    }

    private final Context mContext;
    private final int mBid;
    private final TextView mTvCount;
    /**
     * The adapter's backing list, replaced as a whole only in updateCatalog.
     */
    private final List<BookCatalogChapter> mChapters = new ArrayList<>();
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mChapters.size();
        }

        @Override
        public BookCatalogChapter getItem(int position) {
            return mChapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // Reused rows already carry their size and padding; only new rows are styled.
            if (convertView instanceof TextView) {
                tv = (TextView) convertView;
            } else {
                tv = new TextView(mContext);
                tv.setTextSize(15);
                int padding = UIutil.dip2px(14);
                tv.setPadding(padding, padding, padding, padding);
            }
            // The chapter name is the only thing bound per position.
            tv.setText(getItem(position).name);
            return tv;
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing bid extra reads as 0. A broadcast for bid 7 is ignored by a dialog for bid
            // 12.
            if (intent.getIntExtra("bid", 0) == mBid) {
                updateCatalog();
            }
        }
    };

    public DialogBookCatalog(Context context, int bid, CallBack callBack) {
        super(context, R.style.dialog_fullscreen_trans);
        mContext = context;
        mBid = bid;
        setContentView(R.layout.dlg_book_catalog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Integer math: a 1920-pixel screen gives a height of 1920 * 3 / 4 = 1440.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UIutil.getScreen_height() * 3 / 4);

        BookInfo info = BookManager.getInstance().getBookInfo(bid);
        ((TextView) findViewById(R.id.tv_title)).setText(info == null ? "目录" : info.name);
        mTvCount = findViewById(R.id.tv_count);

        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            BookCatalogChapter chapter = mChapters.get(position);
            // Dismissing first unregisters the receiver before the caller acts on the chosen
            // chapter.
            dismiss();
            // For example, to_cid 0 with cid 15 reports 15, while to_cid 22 reports 22.
            callBack.onChoose(chapter.to_cid > 0 ? chapter.to_cid : chapter.cid);
        });

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.registerReceiver(mReceiver, new IntentFilter("com.meldetro.precepts.action_book_catalog_update"));
        // A later setOnDismissListener call by a caller would replace this listener and leave the
        // receiver registered.
        setOnDismissListener(dialog -> lbm.unregisterReceiver(mReceiver));

        // When the catalog is already loaded, it shows at once and nothing is fetched.
        if (!updateCatalog()) {
            mTvCount.setText("目录加载中...");
            // When the fetched catalog arrives, the receiver's broadcast fills the list and
            // replaces this text with the count.
            BookManager.getInstance().updateBookCatalog(bid);
        }
    }

    /**
     * Returns false while the catalog is not loaded.
     */
    private boolean updateCatalog() {
        BookCatalogData data = BookManager.getInstance().getCatalogData(mBid);
        // Null data or null chapters count as not loaded; an empty chapter list counts as loaded
        // and shows a count of 0.
        if (data == null || data.chapters == null) {
            return false;
        }
        mChapters.clear();
        mChapters.addAll(data.chapters);
        mAdapter.notifyDataSetChanged();
        // Overwrites the loading text, if it was shown.
        mTvCount.setText("共" + mChapters.size() + "章");
        return true;
    }
}
