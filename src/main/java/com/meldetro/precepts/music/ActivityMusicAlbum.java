/*
 * Shows one album's song list. onCreate looks the album up in MusicPlayManager by the id passed in
 * the intent, builds the list with an album header, and fills it from the manager's cached songs.
 * updateData then fetches the list from the server and replaces it. Tapping a song or the play-all
 * row hands the whole list to MusicPlayManager.resetPlaylist and opens ActivityMusicPlay. Playback
 * and playlist listeners are added in onCreate and removed in onDestroy.
 */
package com.meldetro.precepts.music;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.MathUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.music.bean.AlbumInfo;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.player.MusicPlayListener;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.music.player.MusicPlayer;
import com.meldetro.precepts.music.view.MusicItemView;
import com.meldetro.precepts.music.view.MusicPlayBottomBar;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 专辑
 */
public class ActivityMusicAlbum extends BasicActivity implements View.OnClickListener,
		MusicPlayManager.OnMusicPlaylistChangeListener {

	/**
	 * Intent key for the album id. onCreate reads it with a default of 0, which updateData and
	 * updateSongList treat as having no album to load.
	 */
	private static final String EXTRA_ID = "extra_id";
	private int mId = 0;
	private ListView mListView;
	private MyAdapter mAdapter;
	private AlbumInfo mAlbumInfo;
	/**
	 * The songs the adapter reads. It is created once in onCreate and then cleared and refilled in
	 * place, so MyAdapter, the click handlers and the network callback all see the same instance.
	 */
	private List<MusicInfo> mMusicInfoList;
	private TextView mTitleBar;
	private View mTitleBarBg;
	private TextView mTvRetry;
	private TextView mTvSongNum;
	private MusicPlayBottomBar mMusicBar;
	private MyMusicPlayListener mListener;

	public static void startActivity(Context context, int id) {
		Intent intent = new Intent(context, ActivityMusicAlbum.class);
		intent.putExtra(EXTRA_ID, id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On Lollipop and later the layout extends under a transparent status bar, so the header
		// image sits behind it; older versions only get a translucent status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView().setSystemUiVisibility(
					(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN)
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(0);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_album_info);
		mMusicInfoList = new ArrayList<>();
		mId = getIntent().getIntExtra(EXTRA_ID, 0);
		mAlbumInfo = MusicPlayManager.getInstance().getAlbumInfo(mId);
		// The header and title need the album, so without it the activity closes before any view
		// or listener is set up.
		if (mAlbumInfo == null) {
			ToastHelper.showToast("数据异常");
			finish();
			return;
		}
		findView();
		updateData();
		mListener = new MyMusicPlayListener();
		MusicPlayer.getInstance().addPlayListener(mListener);
		MusicPlayManager.getInstance().addMusicPlaylistChangeListener(this);
		// Called once directly so the bottom bar matches the current playlist before any change
		// event arrives.
		onMusicPlaylistChange();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rows are redrawn on return because the playing song may have changed while another
		// screen was in front.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		MusicPlayManager.getInstance().removeMusicPlaylistChangeListener(this);
		MusicPlayer.getInstance().removeListener(mListener);
		super.onDestroy();
	}

	/**
	 * Builds the cover, name and play-all header. It also stores mTvSongNum, which updateSongList
	 * writes to, so this must run before the first updateSongList call.
	 */
	private View getHeadView() {
		View headView = View.inflate(this, R.layout.view_album_head, null);
		ZqDraweeView iv_thumb = (ZqDraweeView) headView.findViewById(R.id.img_thumb);
		iv_thumb.displayImg(mAlbumInfo.thumb, GetPicHelper.PIC_TYPE_THEME_DETAIL);
		TextView tv_name = (TextView) headView.findViewById(R.id.tv_album_name);
		tv_name.setText(mAlbumInfo.name);
		headView.findViewById(R.id.ll_play_all).setOnClickListener(this);
		mTvSongNum = (TextView) headView.findViewById(R.id.tv_song_num);
		return headView;
	}

	private void findView() {
		mMusicBar = (MusicPlayBottomBar) findViewById(R.id.music_play_bottom_bar);

		mTvRetry = (TextView) findViewById(R.id.tv_retry);
		mTvRetry.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list_view);
		View headView = getHeadView();
		// The header takes list position 0, so adapter row i appears at list position i + 1.
		mListView.addHeaderView(headView);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		mTitleBar = (TextView) findViewById(R.id.title_bar);
		mTitleBarBg = findViewById(R.id.view_title_bar_bg);
		mTitleBar.setText(mAlbumInfo.name);
		findViewById(R.id.btn_back).setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Position 0 is the header. Songs are shifted by one, so position 3 maps to
				// mMusicInfoList index 2.
				if (position == 0) {
					return;
				}
				if (mMusicInfoList != null && position > mMusicInfoList.size()) {
					return;
				}
				MusicInfo musicInfo = mMusicInfoList.get(position - 1);
				// The playlist is replaced with this album's songs, starting at the tapped one,
				// before the player screen opens.
				MusicPlayManager.getInstance().resetPlaylist(mId,
						mMusicInfoList, musicInfo.id);
				ActivityMusicPlay.startActivity(ActivityMusicAlbum.this, musicInfo.id,
						0, true, false, false);
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView absListView, int pos, int i1, int i2) {
				View firstChild = mListView.getChildAt(0);
				if (firstChild == null) {
					return;
				}

				// Once the header has scrolled out of first place, the title bar stays fully
				// opaque.
				if (pos > 0) {
					mTitleBar.setAlpha(1f);
					mTitleBarBg.setAlpha(1f);
					return;
				}

				// While the header is first, its top goes negative as it scrolls up. That offset,
				// measured against 100dp, sets the title bar's opacity, clamped so that a computed
				// 1.4 shows as 1 and a negative value as 0.
				float alpha = -MathUtil.divide(firstChild.getTop(),
								UIutil.dip2px(100f));
				if (alpha > 1) {
					alpha = 1f;
				} else if (alpha < 0) {
					alpha = 0f;
				}
				mTitleBar.setAlpha(alpha);
				mTitleBarBg.setAlpha(alpha);
			}
		});
		// The title bar starts invisible, so on open only the header's album name shows.
		mTitleBar.setAlpha(0f);
		mTitleBarBg.setAlpha(0f);

		if (PreceptsApplication.getNightMode()) {
			// 夜间模式下，调节图标透明度
			String str = getResources().getString(R.string.control_alpha);
			float value = Float.parseFloat(str);
			findViewById(R.id.btn_back).setAlpha(value);
		}

		// Shows any cached list at once; the network result from updateData later replaces it.
		List<MusicInfo> list = MusicPlayManager.getInstance().getAlbumSongList(mId);
		updateSongList(list);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.ll_play_all:
				// Guard so that get(0) below never runs on an empty list.
				if (mMusicInfoList.isEmpty()) {
					ToastHelper.showToast("音乐列表为空");
					return;
				}
				int id = mMusicInfoList.get(0).id;
				MusicPlayManager.getInstance().resetPlaylist(mAlbumInfo.id,
						mMusicInfoList, id);
				// Unlike a row tap, play-all starts playback here itself before opening the
				// player.
				MusicPlayer.getInstance().playSpecifiedSong(id, 0, true);
				mAdapter.notifyDataSetChanged();
				ActivityMusicPlay.startActivity(this, id, 0, true, false, false);
				break;
			case R.id.tv_retry:
				updateData();
				break;
		}
	}


	/**
	 * Requests the album's songs by id. On a failed request only the retry text changes and the
	 * shown list stays. A parse error is reported and leaves the list null, which updateSongList
	 * shows as the retry state. A non-empty result is cached for the album, and each song without
	 * a thumbnail takes the album cover before being cached on its own.
	 */
	private void updateData() {
		if (mId == 0) {
			return;
		}
		mTvRetry.setText("加载中……");
		Http.url("https://api.app.example/app/music/album-music-list")
				.add("aid", mId)
				.enqueue(result -> {
					if (!result.isSuccess()) {
						mTvRetry.setText("点此重试");
						return;
					}
					List<MusicInfo> musicInfoList = null;
					try {
						musicInfoList = JSON.parseArray(result.data, MusicInfo.class);
					} catch (Exception e) {
						e.printStackTrace();
						CrashReport.postCatchedException(e);
					}
					if (musicInfoList != null && !musicInfoList.isEmpty()) {
						MusicPlayManager.getInstance().cacheAlbumSongList(mId, musicInfoList);
						for (MusicInfo item : musicInfoList) {
							if (TextUtils.isEmpty(item.thumb)) {
								item.thumb = mAlbumInfo.thumb;
							}
							MusicPlayManager.getInstance().updateAndCacheMusicInfo(item);
						}
					}
					updateSongList(musicInfoList);
				});
	}

	/**
	 * Replaces the shared list. A null or empty input shows the retry text, which is disabled and
	 * labelled differently when mId is 0, and hides the count. Otherwise the count label is set;
	 * for 12 songs it reads "(共12首)".
	 */
	private void updateSongList(List<MusicInfo> musicInfoList) {
		mMusicInfoList.clear();
		if (musicInfoList == null || musicInfoList.isEmpty())  {
			mTvRetry.setText(mId == 0 ? "暂无歌曲" : "点击重试");
			mTvRetry.setEnabled(mId != 0);
			mTvRetry.setVisibility(View.VISIBLE);
			mTvSongNum.setVisibility(View.GONE);
		} else {
			mTvRetry.setVisibility(View.GONE);
			mMusicInfoList.addAll(musicInfoList);
			mTvSongNum.setText("(共" + mMusicInfoList.size()  + "首)");
			mTvSongNum.setVisibility(View.VISIBLE);
		}
		mAdapter.notifyDataSetChanged();
	}


	@Override
	public void onMusicPlaylistChange() {
		// The bottom bar is shown only while the playlist holds at least one song.
		boolean show = MusicPlayManager.getInstance().getPlaylistCount() > 0;
		mMusicBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private class MyMusicPlayListener implements MusicPlayListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onPrepared(int id) {
		}

		@Override
		public void onPause() {
		}

		@Override
		public void onStop() {
		}

		/**
		 * Of the playback events, only a song switch triggers a redraw, so the rows reflect the
		 * new current song.
		 */
		@Override
		public void onSwitchSong(int orientation, int songId) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMusicInfoList.size();
		}

		@Override
		public MusicInfo getItem(int i) {
			return mMusicInfoList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Reuses the recycled MusicItemView when one is given, and passes i + 1 so that the rows
		 * are numbered from 1.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			MusicItemView itemView;
			if (view == null) {
				itemView = new MusicItemView(ActivityMusicAlbum.this);
			} else {
				itemView = (MusicItemView) view;
			}
			itemView.update(i + 1, getItem(i));
			return itemView;
		}
	}
}
