/*
 * Shows the last played album's song list as a tab inside the playlist dialog and lets the user
 * restart playback from any of its songs. Data is pulled from the playlist manager at construction
 * and again on each attach and on playlist-change callbacks, so the list and album label follow
 * the manager. Tapping a song replaces the current playlist with this one, plays the song from the
 * start and asks the host to dismiss through the listener.
 */
package com.meldetro.precepts.music.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.music.adapter.MusicLastPlaylistAdapter;
import com.meldetro.precepts.music.bean.AlbumInfo;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.music.player.MusicPlayer;

import java.util.List;

/**
 * 上次播放列表
 */
public class TabMusicLastPlaylist extends RelativeLayout implements MusicLastPlaylistAdapter.OnItemClickListener,
        MusicPlayManager.OnMusicPlaylistChangeListener {

	@BindView(R.id.rv_songlist) RecyclerView mListView;
	@BindView(R.id.tv_album) TextView mTvAlbum;
	@BindView(R.id.btn_close) TextView mBtnClose;

	private MusicLastPlaylistAdapter mAdapter;
	/**
	 * Both fields are overwritten together by updateData, so item clicks always use the album id
	 * and list from the same refresh.
	 */
	private MusicPlayManager mManager;
	private DialogMusicPlaylistEx.OnDismissListener mListener;
	
	private List<MusicInfo> mLastPlaylist;
	private int mLastAlbumId;

	public TabMusicLastPlaylist(Context context) {
		this(context, null);
	}

	public TabMusicLastPlaylist(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabMusicLastPlaylist(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.layout_tab_music_last_playlist, this);
		// The manager is fetched before binding and refreshing, because updateData reads from it.
		mManager = MusicPlayManager.getInstance();

		ButterKnife.bind(this);

		mAdapter = new MusicLastPlaylistAdapter(context);
		mListView.setLayoutManager(new LinearLayoutManager(context));
		mListView.setAdapter(mAdapter);
		mAdapter.setOnClickListener(this);

		updateData();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		mManager.addMusicPlaylistChangeListener(this);
		// The list is refreshed on attach because changes while detached sent no callback here.
		updateData();
	}

	@Override
	public void onDetachedFromWindow() {
		mManager.removeMusicPlaylistChangeListener(this);
		super.onDetachedFromWindow();
	}

	public void setOnDismissListener(DialogMusicPlaylistEx.OnDismissListener listener) {
		mListener = listener;
	}

	public void updateData() {
		mLastAlbumId = mManager.getLastPlayAlbumId();
		mLastPlaylist = mManager.getLastPlaylist();
		AlbumInfo info = mManager.getAlbumInfo(mLastAlbumId);
		// Without album info or name, only the generic label is shown; otherwise the name follows
		// two spaces.
		if (info == null || TextUtils.isEmpty(info.name)) {
			mTvAlbum.setText("歌单");
		} else {
			mTvAlbum.setText("歌单  " + info.name);
		}
		mAdapter.setPlaylist(mLastPlaylist);
	}

	@OnClick(R.id.btn_close) void clickClose() {
		dismiss();
	}

	// --- MusicLastPlaylistAdapter.OnItemClickListener ---

	@Override
	public void onItemClick(MusicInfo musicInfo) {
		// The remembered album and list are restored as the current playlist before playback
		// starts, so the chosen song plays within that list from position 0.
		mManager.resetPlaylist(mLastAlbumId, mLastPlaylist, musicInfo.id);
		MusicPlayer.getInstance().playSpecifiedSong(musicInfo.id, 0, true);
		dismiss();
	}

	// --- OnMusicPlaylistChangeListener ---

	@Override
	public void onMusicPlaylistChange() {
		updateData();
	}

	private void dismiss() {
		// Closing depends on the host having set a listener; without one this does nothing.
		if (mListener != null) {
			mListener.onDismiss();
		}
	}
}
