/*
 * Shows and edits the articles of one collection, identified by the integer cid passed in through
 * start. refreshArticleList fetches the full list from the server into mArticleList, which the
 * adapter renders and which every other path reads or changes. Add, remove, time-sort and
 * custom-order actions each post a request, then either reload the list or patch it locally. A
 * custom sort is a mode: inSorting turns on drag handles, disables pull-to-refresh and hides the
 * create button, articleListSortRecord keeps a snapshot for cancelling, and commit posts the new
 * order. A data observer keeps the title count and empty view in step with the list.
 */
package com.meldetro.precepts.creation.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.ThemeListInfo.ThemeInfo;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ActivityCollectionArticlesManagement extends BasicActivity {

    /**
     * Intent extra keys read back in onCreate; they must match what start writes.
     */
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_CID = "extra_cid";

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.group_empty)
    Group groupEmpty;
    @BindView(R.id.group_sort_tip)
    Group groupSortTip;
    @BindView(R.id.tv_sort_cancel)
    TextView tvSortCancel;
    @BindView(R.id.fab_create)
    FloatingActionButton fabCreate;

    /**
     * Base collection name; the data observer appends the article count to it for display.
     */
    private String title;

    private ReqProgressDlg progressDlg;
    private PopupMenu sortMenu = null;

    private ArticleAdapter adapter;
    /**
     * Source of every displayed row: replaced on each successful refresh, reordered in place by
     * dragging, and trimmed by removal.
     */
    private List<ThemeInfo> mArticleList;
    /**
     * Snapshot taken when custom sort begins and copied back by restoreSort on cancel; it holds
     * the same ThemeInfo references, so only the order is saved.
     */
    private List<ThemeInfo> articleListSortRecord;
    private int cid;
    /**
     * True while custom drag-sort mode is active; read by the touch helper, the adapter and
     * updateCreateBtn.
     */
    private boolean inSorting;

    /**
     * Registered for the collection-change action in onCreate and unregistered in onDestroy; its
     * handler returns on an empty action and otherwise does nothing with the intent.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
        }
    };

    /**
     * Entry point for opening the screen: a null title is replaced with a default label, and cid
     * is passed through unchecked.
     */
    public static void start(Context context, String title, int cid) {
        Intent intent = new Intent(context, ActivityCollectionArticlesManagement.class);
        intent.putExtra(EXTRA_TITLE, title == null ? "合集" : title);
        intent.putExtra(EXTRA_CID, cid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_articles_management);
        ButterKnife.bind(this);

        title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing extra yields cid 0, which is still sent to the server as-is.
        cid = getIntent().getIntExtra(EXTRA_CID, 0);

        mArticleList = new ArrayList<>();
        articleListSortRecord = new ArrayList<>();

        // In night mode the header controls are dimmed by an alpha read from a string resource, so
        // that string must parse as a float.
        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnBack.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
            tvSort.setAlpha(alpha);
        }

        tvTitle.setText(title);
        refreshLayout.setOnRefreshListener(this::refreshArticleList);
        adapter = new ArticleAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The helper and observer are field initializers, so they already exist here; the observer
        // is registered before the first refresh so the title count and empty view are set when
        // the first notifyDataSetChanged arrives.
        touchHelper.attachToRecyclerView(recyclerView);
        adapter.registerAdapterDataObserver(dataObserver);
        refreshArticleList();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_collection_change");
        registerReceiver(mReceiver, filter);

        progressDlg = new ReqProgressDlg(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null && dataObserver != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    /**
     * Shared by the header add button and the floating button.
     */
    @OnClick({R.id.tv_add, R.id.fab_create})
    void clickAdd() {
        // Collects the tids already in the collection to hand to the selection dialog; the
        // callback posts only a non-empty selection.
        List<Integer> selectedList = new ArrayList<>();
        for (ThemeInfo info : mArticleList) selectedList.add(info.tid);
        DialogSelectArticles dialog = new DialogSelectArticles(this, selectedList, selected -> {
            if (selected != null && !selected.isEmpty()) {
                postAddThreads(selected);
            }
        });
        dialog.show();
    }

    /**
     * Sends cid plus one repeated tids[] field per chosen article, e.g. tids 3 and 7 give tids[]=3
     * and tids[]=7; on success the list is reloaded from the server rather than merged locally.
     */
    private void postAddThreads(List<ThemeInfo> list) {
        progressDlg.showProgressDialog();
        progressDlg.showProgressText("正在添加文章...");
        Http.Request request = Http.url(UrlConstants.getCollectionAddThreads()).setMethod(Http.POST);
        request.add("cid", cid + "");
        for (ThemeInfo info : list) request.add("tids[]", info.tid + "");
        request.enqueue(result -> {
            if (result.isSuccess()) {
                refreshArticleList();
                progressDlg.showDialogResult(true);
            } else {
                progressDlg.showDialogResult(false);
            }
        });
    }

    /**
     * The same header button starts or cancels a custom sort: while inSorting it reverts,
     * otherwise it clears any leftover mode and opens the sort-type menu anchored to this view.
     */
    @OnClick(R.id.tv_sort)
    void clickSort(View view) {
        if (inSorting) {
            clickSortCancel();
        } else {
            hideSortTip();
            showSortMenu(view);
        }
    }

    /**
     * Puts the snapshot order back before leaving sort mode, so the dragged moves are discarded.
     */
    @OnClick(R.id.tv_sort_cancel)
    void clickSortCancel() {
        restoreSort();
        hideSortTip();
    }

    /**
     * Each tid is inserted at the front, so the list is the reverse of display order: displayed
     * tids 5, 8, 2 are sent as 2, 8, 5.
     */
    @OnClick(R.id.tv_sort_commit)
    void clickSortCommit() {
        List<Integer> sortList = new ArrayList<>();
        for (ThemeInfo info : mArticleList) {
            sortList.add(0, info.tid);
        }
        postSort(sortList);
    }

    private void postSort(List<Integer> sortList) {
        // With zero or one tid there is no order to send, so nothing is posted and sort mode stays
        // on.
        if (sortList.size() <= 1) return;
        progressDlg.showProgressDialog();
        progressDlg.showProgressText("正在更新排序...");
        Http.Request request = Http.url(UrlConstants.getCollectionUpdareThreadsSort()).setMethod(Http.POST);
        request.add("cid", cid + "");
        for (Integer tid : sortList) request.add("tids[]", tid + "");
        // Sort mode is left only after the server accepts; on failure the dragged order stays on
        // screen for another try.
        request.enqueue(result -> {
            if (result.isSuccess()) {
                hideSortTip();
                refreshArticleList();
                progressDlg.showDialogResult(true);
            } else {
                progressDlg.showDialogResult(false);
            }
        });
    }

    /**
     * Asks the server to order by tid: is_asc is "1" for ascending and "0" for descending, and the
     * result shows up only through the reload that follows success.
     */
    private void sortByTid(boolean isAsc) {
        progressDlg.showProgressDialog();
        progressDlg.showProgressText("正在更新排序...");
        Http.url(UrlConstants.getCollectionUpdareThreadsSortOrderTid())
                .add("cid", cid)
                .add("is_asc", isAsc ? "1" : "0")
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        refreshArticleList();
                        progressDlg.showDialogResult(true);
                    } else {
                        progressDlg.showDialogResult(false);
                    }
                });
    }

    /**
     * Copies the current order before dragging begins; called only from the custom-sort menu item.
     */
    private void recordSort() {
        articleListSortRecord.clear();
        articleListSortRecord.addAll(mArticleList);
    }

    /**
     * An empty snapshot is treated as nothing to restore, which also covers cancelling when the
     * list was empty when the snapshot was taken.
     */
    private void restoreSort() {
        if (articleListSortRecord.isEmpty()) return;
        mArticleList.clear();
        mArticleList.addAll(articleListSortRecord);
        adapter.notifyDataSetChanged();
    }

    /**
     * The menu is built once, anchored to the view passed on the first call, and reused on later
     * calls.
     */
    private void showSortMenu(View view) {
        if (sortMenu == null) {
            sortMenu = new PopupMenu(this, view);
            getMenuInflater().inflate(R.menu.menu_collection_articles_sort_type, sortMenu.getMenu());
            sortMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.sort_custom:
                            // The snapshot is taken before entering sort mode so that cancel has
                            // an order to return to.
                            recordSort();
                            showSortTip();
                            break;
                        case R.id.sort_time_asc:
                            sortByTid(true);
                            break;
                        case R.id.sort_time_desc:
                            sortByTid(false);
                            break;
                    }
                    return true;
                }
            });
        }
        sortMenu.show();
    }

    private void showSortTip() {
        // Guarded so repeated calls do not notify again; disabling refresh keeps a pull-to-refresh
        // from replacing mArticleList while rows are dragged, and the full notify rebinds every
        // row with drag handles shown.
        if (!inSorting) {
            inSorting = true;
            tvSort.setText("取消排序");
            refreshLayout.setEnabled(false);
            adapter.notifyDataSetChanged();
            groupSortTip.setVisibility(View.VISIBLE);
        }
        updateCreateBtn();
    }

    private void hideSortTip() {
        if (inSorting) {
            inSorting = false;
            tvSort.setText("排序");
            refreshLayout.setEnabled(true);
            adapter.notifyDataSetChanged();
            groupSortTip.setVisibility(View.GONE);
        }
        // Called outside the guard so button visibility is recomputed even when the mode did not
        // change.
        updateCreateBtn();
    }

    /**
     * A failed request leaves the list unchanged; a successful one whose data does not parse
     * clears the list, because the parse exception is swallowed and list stays null.
     */
    private void refreshArticleList() {
        Http.url(UrlConstants.getListCollectionAllThread())
                .add("cid", cid)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        List<ThemeInfo> list = null;
                        try {
                            list = JSON.parseArray(result.data, ThemeInfo.class);
                        } catch (Exception ignored) {
                        }
                        mArticleList.clear();
                        if (list != null) {
                            mArticleList.addAll(list);
                        }
                        // The sort button is shown only when there are at least two articles.
                        tvSort.setVisibility(mArticleList.size() > 1 ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                        updateCreateBtn();
                    }
                    // Runs on both outcomes so the refresh spinner always stops.
                    refreshLayout.setRefreshing(false);
                });
    }

    private void updateCreateBtn() {
        // Hidden while sorting or when the list is empty: inSorting false with three articles
        // shows it, while an empty list hides it.
        int visibility = inSorting || mArticleList.isEmpty() ? View.GONE : View.VISIBLE;
        fabCreate.setVisibility(visibility);
    }

    /**
     * Vertical drag-only reordering; no swipe directions are enabled, and long-press dragging
     * works only while inSorting.
     */
    private ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            // Moves the dragged item by adjacent swaps so the items in between shift by one: from
            // 0 to 3 swaps (0,1), (1,2), (2,3), leaving the dragged item at 3 and old items 1 to 3
            // at 0 to 2.
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(mArticleList, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(mArticleList, i, i - 1);
                }
            }
            // notifyItemMoved animates the move, and the two notifyItemChanged calls rebind the
            // end rows so update receives their new indices; none of these calls reach the
            // observer's onChanged, so the title count is untouched.
            adapter.notifyItemMoved(from, to);
            adapter.notifyItemChanged(from);
            adapter.notifyItemChanged(to);
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return inSorting;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Tints the row being dragged, and clearView resets it when the drag ends; the null
            // holder passed on release fails the instanceof check.
            if (viewHolder instanceof ArticleAdapter.ArticleViewHolder) {
                ((ArticleAdapter.ArticleViewHolder) viewHolder).dragBg.setBackgroundColor(Color.parseColor("#1a000000"));
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof ArticleAdapter.ArticleViewHolder) {
                ((ArticleAdapter.ArticleViewHolder) viewHolder).dragBg.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    });

    /**
     * Only onChanged is overridden, so the count and empty view refresh on notifyDataSetChanged
     * but not on item moves or single-item changes.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            tvTitle.setText(title + "（" + mArticleList.size() + "）");
            int visibility = mArticleList.isEmpty() ? View.VISIBLE : View.GONE;
            groupEmpty.setVisibility(visibility);
        }
    };

    private class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

        @NonNull
        @Override
        public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_collection_articles_management_item,
                            parent, false);
            return new ArticleViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(@NonNull ArticleViewHolder holder, int i) {
            // The row index and inSorting decide what each row shows: a remove button outside sort
            // mode, and a drag handle and background inside it; the remove listener captures this
            // row's ThemeInfo.
            ThemeInfo info = mArticleList.get(i);
            holder.articleItem.update(info, i);
            holder.articleItem.setOnRemoveClickListener(view -> showConfirmRemoveThreadDlg(info));
            holder.articleItem.setBtnRemoveVisible(!inSorting);
            holder.imgDrag.setVisibility(inSorting ? View.VISIBLE : View.GONE);
            holder.dragBg.setVisibility(inSorting ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return mArticleList.size();
        }

        class ArticleViewHolder extends RecyclerView.ViewHolder {

            View itemView;
            CollectionArticleItem articleItem;
            ImageView imgDrag;
            View dragBg;

            public ArticleViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                articleItem = itemView.findViewById(R.id.article_item);
                imgDrag = itemView.findViewById(R.id.img_drag);
                dragBg = itemView.findViewById(R.id.drag_bg);
            }
        }
    }

    /**
     * Removal is confirmed first; the confirm button posts the remove request for that article's
     * tid.
     */
    private void showConfirmRemoveThreadDlg(ThemeInfo themeInfo) {
        DialogTwoButton dlg = new DialogTwoButton(this);
        dlg.setMsg("将文章从当前合集中移出？\n（不会删除文章）");
        dlg.setBtnOKText("确定");
        dlg.setBtnCancelText("取消");
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postRemoveThread(themeInfo.tid);
            }
        });
        dlg.show();
    }

    /**
     * On success the list is patched locally instead of reloaded: only the first entry with a
     * matching tid is dropped, then the full notify updates the count and empty view.
     */
    private void postRemoveThread(int tid) {
        progressDlg.showProgressDialog();
        progressDlg.showProgressText("正在移出...");
        Http.url(UrlConstants.getCollectionRemoveThread())
                .add("cid", cid)
                .add("tid", tid)
                .enqueue(result -> {
                    if (result.isSuccess()) {
                        Iterator<ThemeInfo> itr = mArticleList.iterator();
                        while (itr.hasNext()) {
                            ThemeInfo info = itr.next();
                            if (info.tid == tid) {
                                itr.remove();
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        updateCreateBtn();
                        progressDlg.showDialogResult(true);
                    } else {
                        progressDlg.showDialogResult(false);
                    }
                });
    }

}
