/*
 * Shows the current playlist as a tab inside the playlist dialog, with controls for play order,
 * favoriting every song, clearing the list and removing single songs. Its state comes from the
 * manager and the player singletons. It registers for playback, playlist and order callbacks only
 * while attached, and reruns updateData on song switches and list changes. Actions that end the
 * list, such as clearing or deleting the last song, stop the player and ask the host to dismiss
 * through the listener.
 */
package com.meldetro.precepts.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.music.adapter.MusicPlaylistAdapter;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.player.MusicPlayListener;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.music.player.MusicPlayer;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

import java.util.List;

/**
 * 播放列表
 */
public class TabMusicPlaylist extends RelativeLayout implements MusicPlayManager.OnMusicPlayOrderChangeListener,
		MusicPlaylistAdapter.OnItemClickListener, MusicPlayListener, MusicPlayManager.OnMusicPlaylistChangeListener {

	@BindView(R.id.btn_play_order) ImageButton mBtnOrder;
	@BindView(R.id.tv_play_order) TextView mTvOrder;
	@BindView(R.id.tv_music_num) TextView mTvNum;
	@BindView(R.id.btn_all_collect) ImageButton mBtnCollect;
	@BindView(R.id.tv_all_collect) TextView mTvCollect;
	@BindView(R.id.btn_clear) ImageButton mBtnClear;
	@BindView(R.id.btn_close) TextView mBtnClose;
	@BindView(R.id.playlist) RecyclerView mListView;

	private DialogMusicPlaylistEx.OnDismissListener mListener;
	private MusicPlaylistAdapter mAdapter;
	private MusicPlayManager mManager;
	
	/**
	 * Holds the list from the last updateData, which is the list favoriting adds.
	 */
	private List<MusicInfo> mPlaylist;
	private Context mContext;

	public TabMusicPlaylist(Context context) {
		this(context, null);
	}

	public TabMusicPlaylist(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabMusicPlaylist(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// The context is kept for the adapter, layout manager and confirmation dialog.
		mContext = context;
		inflate(context, R.layout.layout_tab_music_playlist, this);

		mManager = MusicPlayManager.getInstance();
		
		ButterKnife.bind(this);

		mAdapter = new MusicPlaylistAdapter(mContext);

		mListView.setLayoutManager(new LinearLayoutManager(mContext));
		mListView.setAdapter(mAdapter);
		mAdapter.setOnClickListener(this);

		updateData();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		MusicPlayer.getInstance().addPlayListener(this);
		mManager.addMusicPlaylistChangeListener(this);
		mManager.addMusicPlayOrderChangeListener(this);
		// The tab is refreshed on attach because no callbacks arrived while it was detached.
		updateData();
	}

	@Override
	public void onDetachedFromWindow() {
		MusicPlayer.getInstance().removeListener(this);
		mManager.removeMusicPlaylistChangeListener(this);
		mManager.removeMusicPlayOrderChangeListener(this);
		super.onDetachedFromWindow();
	}

	public void setOnDismissListener(DialogMusicPlaylistEx.OnDismissListener listener) {
		mListener = listener;
	}

	public void updateData() {
		updateOrderType(mManager.getPlayOrder());
		mPlaylist = mManager.getPlaylist();
		// Shows the count in parentheses, e.g. "(12)".
		mTvNum.setText("(" + mPlaylist.size() + ")");
		mAdapter.setPlaylist(mPlaylist);

		int index = mManager.getCurrentPlayIndex();
		// Scrolls so the song the manager marks as current is brought into view.
		mListView.smoothScrollToPosition(index);
	}
	
	// 1: 随机播放, 2: 单曲循环, 其他: 列表循环
	private void updateOrderType(int orderType) {
		if (orderType == MusicPlayManager.ORDER_RANDOM) {
			mBtnOrder.setBackgroundResource(R.drawable.music_playlist_order_random);
			mTvOrder.setText("随机播放");
		} else if (orderType == MusicPlayManager.ORDER_SINGLE) {
			mBtnOrder.setBackgroundResource(R.drawable.music_playlist_order_single);
			mTvOrder.setText("单曲循环");
		} else {
			mBtnOrder.setBackgroundResource(R.drawable.music_playlist_order_list);
			mTvOrder.setText("列表循环");
		}
	}

	@OnClick({R.id.btn_play_order, R.id.tv_play_order})
	void clickOrder() {
		// Only asks the manager to change order; the views update when onMusicPlayOrderChange is
		// called back.
		MusicPlayManager.getInstance().changePlayOrder();
	}

	@OnClick({R.id.btn_all_collect, R.id.tv_all_collect})
	void clickCollect() {
		// Adds the list as of the last refresh, then shows a fixed confirmation toast.
		mManager.addAll2FavoriteList(mPlaylist);
		ToastHelper.showToast("已收藏");
	}

	@OnClick(R.id.btn_clear)
	void clickClear() {
		DialogTwoButton dlg = new DialogTwoButton(mContext);
		dlg.setMsg("确定要清空播放列表？");
		dlg.setBtnCancelText("取消");
		dlg.setBtnOKText("确定");
		// Clearing happens only after the user confirms. The list is emptied, playback stops and
		// the dialog closes.
		dlg.setOkListener((view) -> {
			MusicPlayManager.getInstance().clearPlaylist();
			MusicPlayer.getInstance().stop();
			dismiss();
		});
		dlg.show();
	}

	@OnClick(R.id.btn_close) void clickClose() {
		dismiss();
	}

	// --- MusicPlaylistAdapter.OnItemClickListener ---
	
	@Override
	public void onItemClick(MusicInfo musicInfo) {
		// Plays the tapped song from position 0 within the current playlist and closes.
		MusicPlayer.getInstance().playSpecifiedSong(musicInfo.id, 0, true);
		dismiss();
	}

	@Override
	public void onItemDeleteClick(MusicInfo musicInfo) {
		// 移除歌曲
		if (MusicPlayer.getInstance().isCurrentSong(musicInfo.id)) {
			MusicPlayer.getInstance().toNextSong();
		}
		MusicPlayManager.getInstance().removeFromPlaylist(musicInfo);
		// 刷新列表
		int num = MusicPlayManager.getInstance().getPlaylistCount();
		mTvNum.setText("(" + num +")");
		if (num <= 0) {
			MusicPlayer.getInstance().stop();
			dismiss();
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void dismiss() {
		// Does nothing when no dismiss listener has been set.
		if (mListener != null) {
			mListener.onDismiss();
		}
	}

	// --- MusicPlayListener ---

	@Override
	public void onPrepared(int songId) {
	}

	@Override
	public void onSwitchSong(int orientation, int songId) {
		// A song switch reruns the full refresh so the scroll position follows the new current
		// index.
		updateData();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	// --- OnMusicPlaylistChangeListener ---

	@Override
	public void onMusicPlaylistChange() {
		updateData();
	}

	@Override
	public void onMusicPlayOrderChange(int orderType) {
		// Only the order button and label change; the list itself is unchanged.
		updateOrderType(orderType);
	}
}
