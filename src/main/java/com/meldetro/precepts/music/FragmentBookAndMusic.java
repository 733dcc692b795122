/*
 * Runs a screen with three horizontal lists: books already downloaded, a catalogue of books
 * fetched from the server, and music albums fetched from the server, plus a bottom play bar. The
 * shelf is rebuilt from local download ids when the view is created, when the fragment becomes
 * active, when the download manager reports a change, or on pull to refresh. The two remote lists
 * are refetched on creation and on refresh, and their parsed results go into the book and music
 * managers as well as the adapters. Listeners registered with the download and music managers in
 * onCreateView are removed in onDestroy, and the play bar is shown only while the playlist is
 * non-empty.
 */
package com.meldetro.precepts.music;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookCategory;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.book.bean.CategoryWithBooks;
import com.meldetro.precepts.music.bean.AlbumInfo;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.music.view.MusicPlayBottomBar;
import com.meldetro.precepts.ui.activity.ActivityBookContent;
import com.meldetro.precepts.ui.activity.ActivityBookInfo;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;
import com.meldetro.precepts.helper.GetPicHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for pull to refresh, download changes and playlist changes, so each of
 * those events leads back to the update methods below.
 */
public class FragmentBookAndMusic extends BasicFragment implements
    SwipeRefreshLayout.OnRefreshListener, BookDownloadManager.CallBack, MusicPlayManager.OnMusicPlaylistChangeListener {

    /**
     * These views are filled by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.tv_bookshelf)
    TextView tvShelf;

    @BindView(R.id.list_bookshelf)
    RecyclerView shelfList;
    
    @BindView(R.id.list_cartoon)
    RecyclerView bookList;
    
    @BindView(R.id.tv_favorite)
    TextView tvFavorite;
    
    @BindView(R.id.list_music)
    RecyclerView musicList;
    
    @BindView(R.id.music_play_menu)
    MusicPlayBottomBar playMenu;

    /**
     * The shelf and the catalogue share BookAdapter and differ only in its isShelf flag, which
     * decides what taps and long presses open.
     */
    private BookAdapter bookAdapter;
    
    private BookAdapter shelfAdapter;
    
    private MusicAdapter musicAdapter;
    
    /**
     * Order matters here. Views must be bound before the init methods touch them, and the adapters
     * must exist before the update methods call setBookList or setMusicList. The listeners are
     * registered last, and onMusicPlaylistChange is called once directly so the play bar starts
     * with the right visibility instead of waiting for the first change event.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_and_music, container, false);
        ButterKnife.bind(this, rootView);
        initBookshelfList();
        initCartoonList();
        initMusicList();
        updateShelfList();
        updateBookList();
        updateMusicList();
        refreshLayout.setOnRefreshListener(this);
        BookDownloadManager.getInstance().registerCB(this);
        MusicPlayManager.getInstance().addMusicPlaylistChangeListener(this);
        onMusicPlaylistChange();
        return rootView;
    }
    
    /**
     * Only the shelf is reloaded on activation, since it reads local state; the remote lists keep
     * what they last loaded.
     */
    @Override
    public void onActiveChange(boolean active) {
        super.onActiveChange(active);
        if (active) {
            updateShelfList();
        }
    }

    /**
     * Unregisters from both singletons so they stop holding and calling back this fragment once it
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        BookDownloadManager.getInstance().unregisterCB(this);
        MusicPlayManager.getInstance().removeMusicPlaylistChangeListener(this);
        super.onDestroy();
    }
    
    // 我的收藏
    @OnClick({ R.id.tv_favorite })
    void clickFavorite() {
        // Opens the album screen with 0 as its argument rather than an id taken from a list item.
        ActivityMusicAlbum.startActivity(getContext(), 0);
    }

    /**
     * Reloads all three lists and scrolls each back to its first item. The spinner is turned off
     * here, right after the requests are started, rather than in their callbacks, so it does not
     * track when the remote lists finish loading.
     */
    @Override
    public void onRefresh() {
        updateShelfList();
        updateBookList();
        updateMusicList();
        refreshLayout.setRefreshing(false);
        shelfList.smoothScrollToPosition(0);
        bookList.smoothScrollToPosition(0);
        musicList.smoothScrollToPosition(0);
    }
    
    private void initBookshelfList() {
        // A single horizontal row for the shelf.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        shelfList.setLayoutManager(layoutManager);
        shelfList.setHasFixedSize(true);
        shelfAdapter = new BookAdapter(getActivity(), true);
        shelfList.setAdapter(shelfAdapter);
    }
    
    private void initCartoonList() {
        // Span count 2 with horizontal orientation gives two rows that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        bookList.setLayoutManager(layoutManager);
        bookList.setHasFixedSize(true);
        // false selects catalogue behaviour: a tap opens the book's info page and a long press
        // shows the catalogue menu.
        bookAdapter = new BookAdapter(getActivity(), false);
        bookList.setAdapter(bookAdapter);
    }
    
    private void initMusicList() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        musicList.setLayoutManager(layoutManager);
        musicList.setHasFixedSize(true);
        musicAdapter = new MusicAdapter(getContext());
        musicList.setAdapter(musicAdapter);
    }

    /**
     * Builds the shelf from the ids the download manager reports, mapped to book records by
     * BookManager. When that yields nothing, the heading and the list are hidden and the adapter
     * keeps its old contents. Otherwise both are shown and the adapter's contents are replaced.
     */
    private void updateShelfList() {
        List<Integer> bids = BookDownloadManager.getInstance().getDownloadBids();
        List<BookInfo> bookInfos = BookManager.getInstance().getBookInfos(bids);
        if (bookInfos.isEmpty()) {
            tvShelf.setVisibility(View.GONE);
            shelfList.setVisibility(View.GONE);
        } else {
            tvShelf.setVisibility(View.VISIBLE);
            shelfList.setVisibility(View.VISIBLE);
            shelfAdapter.setBookList(bookInfos);
        }
    }

    /**
     * Fetches the catalogue grouped by category and flattens it. A failed request, a parse error
     * or an empty array returns without any change, so the list keeps what it last showed. For
     * example, category A with 3 books and category B with 2 books give 2 entries in cList and a
     * flat list of 5 books, with A's books first.
     */
    private void updateBookList() {
        Http.url("https://apio.service.example/book/bookStore/all")
            .enqueue((ReqResult result) -> {
                    if (!result.isSuccess()) {
                        return;
                    }
                    List<CategoryWithBooks> categoryList = null;
                    try {
                        categoryList = JSON.parseArray(result.data, CategoryWithBooks.class);
                    } catch (Exception e) {}
                    if (categoryList == null || categoryList.isEmpty()) {
                        return;
                    }
                    // Categories are stored apart from the books, and the adapter receives only
                    // the flat book list in server order.
                    List<BookCategory> cList = new ArrayList<BookCategory>();
                    List<BookInfo> bookList = new ArrayList<BookInfo>();
                    for (CategoryWithBooks cb : categoryList) {
                        BookCategory category = new BookCategory();
                        category.cid = cb.cid;
                        category.name = cb.name;
                        cList.add(category);
                        bookList.addAll(cb.list);
                    }
                    BookManager.getInstance().updateBookCategoryList(cList);
                    BookManager.getInstance().updateBookInfo(bookList);
                    bookAdapter.setBookList(bookList);
            });
    }
    
    /**
     * Fetches the album list. A failed request or an empty result leaves the current list
     * unchanged, and a parse error is also printed and sent to the crash reporter. Each album is
     * cached in MusicPlayManager before the adapter shows it.
     */
    private void updateMusicList() {
        Http.url("https://api.service.example/app/music/album")
            .enqueue((ReqResult result) -> {
                    if (!result.isSuccess()) {
                        return;
                    }
                    List<AlbumInfo> albumList = null;
                    try {
                        albumList = JSON.parseArray(result.data, AlbumInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                    if (albumList == null || albumList.isEmpty()) {
                        return;
                    }
                    for (AlbumInfo albumInfo : albumList) {
                        MusicPlayManager.getInstance().cacheAlbumInfo(albumInfo);
                    }
                    musicAdapter.setMusicList(albumList);
            });
    }

    /**
     * onAdd, onTop and onDelete all ignore bid and reload the whole shelf from the download
     * manager's current id list.
     */
    @Override
    public void onAdd(int bid) {
        updateShelfList();
    }

    @Override
    public void onTop(int bid) {
        updateShelfList();
    }

    @Override
    public void onDelete(int bid) {
        updateShelfList();
    }

    /**
     * The bar is shown when the playlist count is above zero and is set to GONE, taking no space,
     * when it is zero.
     */
    @Override
    public void onMusicPlaylistChange() {
        boolean isPlaylistShow = MusicPlayManager.getInstance().getPlaylistCount() > 0;
        playMenu.setVisibility(isPlaylistShow ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Serves both the shelf and the catalogue, and isShelf picks the destinations. Shelf items
     * open the book content and the shelf menu; catalogue items open the book info page and the
     * catalogue menu.
     */
    private static class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {
        
        private Activity activity;
        private List<BookInfo> bookList;
        private boolean isShelf;
        
        /**
         * Starts with its own empty list, so getItemCount is 0 before the first setBookList.
         */
        private BookAdapter(Activity activity, boolean isShelf) {
            this.activity = activity;
            this.isShelf = isShelf;
            bookList = new ArrayList<BookInfo>();
        }
        
        /**
         * Copies the given books into the adapter's own list instead of keeping the caller's list,
         * then redraws every item. Null or an empty list clears the adapter; for example, passing
         * null leaves getItemCount at 0.
         */
        private void setBookList(List<BookInfo> bookList) {
            this.bookList.clear();
            if (bookList != null && !bookList.isEmpty()) {
                this.bookList.addAll(bookList);
            }
            notifyDataSetChanged();
        }

        @Override
        public BookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_content_book_item, parent, false);
            return new BookAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BookAdapter.ViewHolder holder, int position) {
            // The tag is rewritten on each bind so a recycled view holds its current position
            // rather than the one it was last bound to.
            holder.itemView.setTag(position);
            final BookInfo book = bookList.get(position);
            // Books without a thumbnail URL show a text placeholder tinted by getThumbRadomColor.
            // Both branches set both visibilities because a recycled holder may still have the
            // other view showing.
            if (TextUtils.isEmpty(book.thumb)) {
                holder.imgThumb.setVisibility(View.GONE);
                holder.tvThumb.setVisibility(View.VISIBLE);
                holder.tvThumb.setBackgroundColor(book.getThumbRadomColor());
            } else {
                holder.tvThumb.setVisibility(View.GONE);
                holder.imgThumb.setVisibility(View.VISIBLE);
                holder.imgThumb.displayImg(book.thumb, GetPicHelper.PIC_TYPE_BIG_AVATAR);
            }
            holder.tvName.setText(book.name);
            // Listeners are replaced on every bind and capture this position's book, so a recycled
            // view never opens the book it showed before.
            holder.itemView.setOnClickListener(v -> {
                if (isShelf) {
                    ActivityBookContent.startActivity(activity, book.bid);
                } else {
                    ActivityBookInfo.startActivity(activity, book.bid);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (isShelf) {
                    DialogForumPostMenu.showBookshelfInfoMenu(activity, book.bid);
                } else {
                    DialogForumPostMenu.showBookInfoMenu(activity, book.bid);
                }
                // Returning true consumes the long press so a normal click is not also delivered.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return bookList.size();
        }
        
        /**
         * Looks up the item's subviews once per holder, so binding does no view lookups.
         */
        private static class ViewHolder extends RecyclerView.ViewHolder {
            
            View itemView;
            ZqDraweeView imgThumb;
            TextView tvThumb;
            TextView tvName;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                imgThumb = itemView.findViewById(R.id.img_thumb);
                tvThumb = itemView.findViewById(R.id.tv_thumb);
                tvName = itemView.findViewById(R.id.tv_name);
            }

          }
        
    }
    
    /**
     * Adapter for the album list; each item shows the album cover and name and opens the album
     * screen with that album's id.
     */
    private static class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

        private Context context;
        private List<AlbumInfo> musicList;

        private MusicAdapter(Context context) {
            this.context = context;
            musicList = new ArrayList<AlbumInfo>();
        }

        /**
         * Same copy-and-redraw rule as BookAdapter.setBookList: null or an empty list clears the
         * adapter.
         */
        private void setMusicList(List<AlbumInfo> musicList) {
            this.musicList.clear();
            if (musicList != null && !musicList.isEmpty()) {
                this.musicList.addAll(musicList);
            }
            notifyDataSetChanged();
        }

        @Override
        public MusicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_content_music_item, parent, false);
            return new MusicAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MusicAdapter.ViewHolder holder, int position) {
            holder.itemView.setTag(position);
            final AlbumInfo musicInfo = musicList.get(position);
            // Unlike the book items, there is no placeholder branch here; the thumb value is
            // always passed to displayImg.
            holder.imgThumb.displayImg(musicInfo.thumb, GetPicHelper.PIC_TYPE_THEME_LIST_1_PIC);
            holder.tvName.setText(musicInfo.name);
            holder.itemView.setOnClickListener(v -> {
                ActivityMusicAlbum.startActivity(context, musicInfo.id);
            });
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }

        private static class ViewHolder extends RecyclerView.ViewHolder {

            View itemView;
            ZqDraweeView imgThumb;
            TextView tvName;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                tvName = itemView.findViewById(R.id.tv_name);
                imgThumb = itemView.findViewById(R.id.img_thumb);
            }

        }

    }

}
