/*
 * Drives a chapter picker for downloading one book, where each row shows either a downloaded label
 * or a checkbox. The adapter keeps chapter ids, not positions, in two lists: ids already cached,
 * which it gets by asking BookDownloadManager, and ids the user has picked. A cached id is never
 * left in, or added to, the selection: the cache refresh, changeSelect and selectAll all skip or
 * remove such ids. Row taps and cache refreshes report through CallBack.onCheckChange so the host
 * can update its counts or buttons.
 */
package com.meldetro.precepts.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.manager.book.bean.BookCatalogChapter;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {

    private Context mContext;
    /**
     * Book id passed with each chapter id to BookDownloadManager.isChapterDownload.
     */
    private int mBid;
    private CallBack mCB;

    private List<BookCatalogChapter> mChapterList; //章节列表
    private List<Integer> mDownloadedCidList; // 已缓存列表
    private List<Integer> mSelectedCidList;   // 选中列表

    public ChapterAdapter(Context context, int bookId, CallBack callback) {
        this.mContext = context;
        this.mBid = bookId;
        this.mCB = callback;
        mChapterList = new ArrayList<>();
        mDownloadedCidList = new ArrayList<>();
        mSelectedCidList = new ArrayList<>();
    }

    /**
     * Returns the live list object, so callers see later changes and their edits change the
     * adapter's state.
     */
    public List<Integer> getSelectedCidList() {
        return mSelectedCidList;
    }

    public void setChapterList(List<BookCatalogChapter> list) {
        // A null or empty list is ignored, and the previous chapters stay shown.
        if (list == null || list.size() == 0) return;
        mChapterList = list;
        updateDownloadedList();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the cached ids from scratch for the current chapters and does not refresh rows
     * itself; setChapterList calls notifyDataSetChanged right after it.
     */
    public void updateDownloadedList() {
        mDownloadedCidList.clear();

        for (BookCatalogChapter chapter : mChapterList) {
            if (BookDownloadManager.getInstance().isChapterDownload(mBid, chapter.cid)) {
                mDownloadedCidList.add(chapter.cid);
                // Cast to Object so List.remove drops the value cid rather than the element at
                // index cid; e.g. a selected chapter 7 that has finished downloading is unselected
                // here.
                mSelectedCidList.remove((Object) chapter.cid);
            }
        }

        mCB.onCheckChange();
    }

    /**
     * Selecting all adds each chapter id not already cached; deselecting just empties the list.
     * Unlike a row tap, this does not call the host back.
     */
    public void selectAll(boolean isSelect) {
        mSelectedCidList.clear();

        if (isSelect) {
            for (BookCatalogChapter chapter : mChapterList) {
                int cid = chapter.cid;
                if (mDownloadedCidList.contains(cid)) continue;
                mSelectedCidList.add(cid);
            }
        }

        notifyDataSetChanged();
    }

    private void changeSelect(int cid) {
        // Cached chapters cannot be toggled.
        if (mDownloadedCidList.contains(cid)) return;
        if (mSelectedCidList.contains(cid)) {
            // 取消选择
            mSelectedCidList.remove((Object) cid);
        } else {
            // 选择
            mSelectedCidList.add(cid);
        }
    }

    public void clearAllSelect() {
        mSelectedCidList.clear();
        notifyDataSetChanged();
    }

    // 是否全部已缓存
    public boolean isAllDownloaded() {
        // Returns false when there are no chapters, because the cached list is then empty.
        return !mDownloadedCidList.isEmpty() && mDownloadedCidList.size() == mChapterList.size();
    }

    // 是否已全部选中
    public boolean isSelectAll() {
        // Counts cached chapters as selected: with 10 chapters, 4 cached and 6 selected, 6 + 4
        // equals 10 and this returns true; with no chapters, 0 + 0 equals 0 and it also returns
        // true.
        return mSelectedCidList.size() + mDownloadedCidList.size() == mChapterList.size();
    }

    // 清除下载成功的章节cid列表
    public void clearDownloadSuccessList() {
        // Drops each selected id that BookDownloadManager now reports as downloaded, and redraws
        // only if at least one was dropped; mDownloadedCidList itself is not touched here.
        List<Integer> successList = new ArrayList<>();
        boolean have = false;
        for (int cid : mSelectedCidList) {
            if (BookDownloadManager.getInstance().isChapterDownload(mBid, cid)) {
                successList.add(cid);
                have = true;
            }
        }
        if (!have) return;
        mSelectedCidList.removeAll(successList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_chapter_download_item, null);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, int position) {
        holder.itemView.setTag(position);

        BookCatalogChapter chapter = mChapterList.get(position);
        int cid = chapter.cid;

        holder.mTvChapter.setText(chapter.name);

        // Three row states: cached shows only the label, selected shows a checked box, and
        // anything else shows an unchecked box.
        if (mDownloadedCidList.contains(cid)) {
            holder.mCbSelect.setVisibility(View.GONE);
            holder.mTvDownload.setVisibility(View.VISIBLE);
        } else if (mSelectedCidList.contains(cid)) {
            holder.mTvDownload.setVisibility(View.GONE);
            holder.mCbSelect.setVisibility(View.VISIBLE);
            holder.mCbSelect.setEnabled(true);
            holder.mCbSelect.setChecked(true);
        } else {
            holder.mTvDownload.setVisibility(View.GONE);
            holder.mCbSelect.setVisibility(View.VISIBLE);
            holder.mCbSelect.setEnabled(true);
            holder.mCbSelect.setChecked(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the visible box first, then changeSelect updates the id list; on a cached
                // row the box is hidden and changeSelect ignores the id.
                boolean isCheck = !holder.mCbSelect.isChecked();
                holder.mCbSelect.setChecked(isCheck);

                changeSelect(chapter.cid);
                mCB.onCheckChange();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChapterList == null ? 0 : mChapterList.size();
    }

    static class ChapterViewHolder extends RecyclerView.ViewHolder {

        TextView mTvChapter;
        TextView mTvDownload;
        CheckBox mCbSelect;
        View itemView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mTvChapter = itemView.findViewById(R.id.tv_chapter);
            mTvDownload = itemView.findViewById(R.id.tv_download);
            mCbSelect = itemView.findViewById(R.id.check_box);
        }
    }

    public interface CallBack {
        void onCheckChange();
    }
}
