/*
 * Shows a two-column grid of music albums loaded from a remote endpoint, and shows or hides a
 * bottom playback bar depending on whether the shared player's playlist has entries. onCreateView
 * binds the views, sends pull-to-refresh and retry taps to update(), starts the first load and
 * registers this fragment as a playlist listener on the MusicPlayManager singleton, which
 * onDestroy undoes. update() turns the retry text into a loading label and enqueues a request. Its
 * result goes to handleMusicAlbumList, which either restores the retry prompt or caches each album
 * in the player manager and hands the list to AlbumAdapter.
 */
package com.meldetro.precepts.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.music.adapter.AlbumAdapter;
import com.meldetro.precepts.music.bean.AlbumInfo;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.music.view.MusicPlayBottomBar;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.widget.pullrefresh.SwipeRefreshLayout;

import java.util.List;

/**
 * 音乐专辑界面.
 */
public class FragmentMusic extends BasicFragment implements MusicPlayManager.OnMusicPlaylistChangeListener{
    
    private AlbumAdapter mAdapter;//专辑列表
    
    @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
    
    @BindView(R.id.listview_album) RecyclerView mListViewAlbum;
    @BindView(R.id.tv_retry) TextView mTvRetry;
    @BindView(R.id.music_play_bottom_bar) MusicPlayBottomBar mMusicBar;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //从父容器获得activity
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        //找到布局，并实例化UI控件
        View view = inflater.inflate(R.layout.fragment_music_ex, container, false);
        // Must run before any use of the @BindView fields, which are null until the binding
        // assigns them.
        ButterKnife.bind(this, view);
        
        // Pull-to-refresh and the retry label both reload through update(); handleMusicAlbumList
        // stops the spinner on every outcome.
        mRefreshLayout.setOnRefreshListener(() -> update());
        
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        mListViewAlbum.setLayoutManager(layoutManager);
        mAdapter = new AlbumAdapter(activity);
        mListViewAlbum.setAdapter(mAdapter);

        mTvRetry.setOnClickListener((View v) -> update());
        update();

        MusicPlayManager singleton = MusicPlayManager.getInstance();
        singleton.addMusicPlaylistChangeListener(this);
        // Called once directly so the bar matches the playlist as it is now, before any change
        // event arrives.
        onMusicPlaylistChange();

        return view;
    }
    
    @Override
    public void onDestroy() {
        //注销对MusicPlayManager监听
        MusicPlayManager singleton = MusicPlayManager.getInstance();
        // Pairs with the registration in onCreateView.
        singleton.removeMusicPlaylistChangeListener(this);
            
        super.onDestroy();
    }
    
    /**
     * 更新音乐专辑列表.
     */
    private void update() {
        String url = "https://api.service.example/app/music/album";
        // The retry label doubles as a loading indicator; only a successful, non-empty load hides
        // it again.
        mTvRetry.setText("加载中……");
        mTvRetry.setVisibility(View.VISIBLE);
        
        Http.url(url)
            .enqueue(result -> handleMusicAlbumList(result));
    }
    
    /**
     * 解析/app/music/album返回的结果.
     * @param result 结果
     */
    private void handleMusicAlbumList(ReqResult result) {
        // On a failed request the label stays visible, since update() showed it, and becomes a
        // tap-to-retry prompt.
        if(!result.isSuccess()) {
            mRefreshLayout.setRefreshing(false);
            mTvRetry.setText("点此重试");
            return;
        }
        
        List<AlbumInfo> list = null;
        /*错误回报*/
        try {
            // A parse error is reported and leaves list null, which the check below treats like an
            // empty result.
            list = JSON.parseArray(result.data, AlbumInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        // An empty album list is handled as a failure, leaving the retry prompt in place.
        if(list == null || list.isEmpty()) {
            mRefreshLayout.setRefreshing(false);
            mTvRetry.setText("点此重试");
            return;
        }
        
        if(!list.isEmpty()) {
            mTvRetry.setVisibility(View.GONE);
        }
        
        // Every album is cached in the player manager before the grid shows it.
        for(AlbumInfo a : list) {
            MusicPlayManager.getInstance().cacheAlbumInfo(a);
        }

        mAdapter.setAlbumInfoList(list);
        mRefreshLayout.setRefreshing(false);
    }
    
    /**
     * 当音乐播放列表改变.
     */
    @Override
    public void onMusicPlaylistChange() {
        // The bar shows only when the playlist has at least one entry; a count of 0 hides it.
        boolean hasContent = MusicPlayManager.getInstance().getPlaylistCount() > 0;
        mMusicBar.setVisibility(hasContent ? View.VISIBLE : View.GONE);
    }
}
