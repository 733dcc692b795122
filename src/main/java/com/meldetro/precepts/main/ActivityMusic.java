/*
 * Shows music albums in a two-column staggered grid loaded from a remote endpoint, plus a playback
 * bar that appears only while the shared player's playlist has entries. refreshList fetches
 * albums, hands each to MusicPlayManager's cache and swaps them into albumList, which AlbumAdapter
 * reads by position. The activity registers as a playlist-change listener in onCreate and removes
 * itself in onDestroy; onMusicPlaylistChange sets the bar's visibility from the playlist count.
 * Creation, pull-to-refresh and the retry label all lead to the same load path.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.music.ActivityMusicAlbum;
import com.meldetro.precepts.music.bean.AlbumInfo;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.music.view.MusicPlayBottomBar;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;
import com.meldetro.precepts.helper.GetPicHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityMusic extends BasicActivity implements SwipeRefreshLayout.OnRefreshListener,
        MusicPlayManager.OnMusicPlaylistChangeListener {

    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_favorite) TextView tvFavorite;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.list) RecyclerView recyclerView;
    @BindView(R.id.music_play_menu) MusicPlayBottomBar playMenu;
    @BindView(R.id.tv_retry) TextView tvRetry;

    /**
     * Albums in response order; only changed inside the request callback, each time followed by
     * notifyDataSetChanged.
     */
    private List<AlbumInfo> albumList;
    private StaggeredGridLayoutManager manager;
    private AlbumAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityMusic.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        ButterKnife.bind(this);

        albumList = new ArrayList<>();

        if (PreceptsApplication.getNightMode()) {
            float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            btnBack.setAlpha(alpha);
            tvTitle.setAlpha(alpha);
            tvFavorite.setAlpha(alpha);
        }

        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from re-laying items to close gaps between the two
        // columns after scrolling.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        manager.setSpanCount(2);
        recyclerView.setLayoutManager(manager);
        // No item animator, so full reloads do not animate; fixed size lets RecyclerView skip
        // re-measuring itself when adapter content changes.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        adapter = new AlbumAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshList();

        // Registration comes first, then the handler is called once directly so the bar matches
        // the current playlist before any change event arrives.
        MusicPlayManager.getInstance().addMusicPlaylistChangeListener(this);
        onMusicPlaylistChange();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener before the activity is torn down stops the manager from calling
        // onMusicPlaylistChange on a destroyed activity.
        MusicPlayManager.getInstance().removeMusicPlaylistChangeListener(this);
        super.onDestroy();
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_favorite)
    void clickFavorite() {
        // Opens the album screen with id 0 rather than the id of a listed album.
        ActivityMusicAlbum.startActivity(this, 0);
    }

    @OnClick(R.id.tv_retry)
    void clickRetry() {
        refreshList();
    }

    private void refreshList() {
        // Same flow as the book list: a disabled loading label during the request, a null list on
        // failure or bad JSON, and replacement only by a non-empty result.
        tvRetry.setText("加载中...");
        tvRetry.setEnabled(false);

        Http.url("https://api.backend.example/app/music/album")
                .enqueue(result -> {
                    List<AlbumInfo> list = null;
                    if (result.isSuccess()) {
                        try {
                            list = JSON.parseArray(result.data, AlbumInfo.class);
                        } catch (Exception e) {
                        }
                    }

                    if (list != null && !list.isEmpty()) {
                        for (AlbumInfo album : list) {
                            // Each received album goes into MusicPlayManager's cache before the
                            // grid is updated.
                            MusicPlayManager.getInstance().cacheAlbumInfo(album);
                        }
                        albumList.clear();
                        albumList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // Runs whatever the outcome, so the pull spinner always stops.
                    refreshLayout.setRefreshing(false);
                    updateRetryBtn();
                });
    }

    private void updateRetryBtn() {
        // The retry label shows only while no albums are loaded; with albums present it stays
        // hidden even if a later refresh fails.
        if (albumList == null || albumList.isEmpty()) {
            tvRetry.setText("点此重试");
            tvRetry.setEnabled(true);
            tvRetry.setVisibility(View.VISIBLE);
        } else {
            tvRetry.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    public void onMusicPlaylistChange() {
        // Example: a playlist of 3 tracks shows the bar; a count of 0 hides it with GONE so it
        // takes no space in the layout.
        boolean show = MusicPlayManager.getInstance().getPlaylistCount() > 0;
        playMenu.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.layout_music_album_item, parent, false);
            return new AlbumViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AlbumViewHolder holder, int position) {
            holder.itemView.setTag(position);
            // The album is captured as final, so a click opens the album that was bound to this
            // cell.
            final AlbumInfo album = albumList.get(position);
            // The thumbnail is loaded with GetPicHelper's theme-list picture type.
            holder.imgThumb.displayImg(album.thumb, GetPicHelper.PIC_TYPE_THEME_LIST_1_PIC);
            holder.tvName.setText(album.name);
            holder.itemView.setOnClickListener(view -> {
                ActivityMusicAlbum.startActivity(ActivityMusic.this, album.id);
            });
        }

        @Override
        public int getItemCount() {
            return albumList.size();
        }

        private class AlbumViewHolder extends RecyclerView.ViewHolder {

            View itemView;
            ZqDraweeView imgThumb;
            TextView tvName;

            public AlbumViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;
                tvName = itemView.findViewById(R.id.tv_name);
                imgThumb = itemView.findViewById(R.id.img_thumb);
            }
        }
    }
}
