/*
 * Shows a compact now-playing bar with cover, title, author, a play/pause button and a playlist
 * button, and keeps it in sync with the shared player and playlist manager singletons. The
 * constructor inflates the layout, binds the views and paints the current song once. From then on,
 * updates arrive only through the player and playlist callbacks, which are registered while the
 * view is attached to a window. Taps on the bar either resume or toggle playback, open the
 * playlist dialog, or open the full player screen for the current song.
 */
package com.meldetro.precepts.music.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.main.ActivityMusic;
import com.meldetro.precepts.music.ActivityMusicPlay;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.player.MusicPlayListener;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.music.player.MusicPlayer;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.helper.GetPicHelper;

/**
 * 底部播放控制栏
 */
public class MusicPlayBottomBar extends RelativeLayout implements MusicPlayListener, MusicPlayManager.OnMusicPlaylistChangeListener {

    @BindView(R.id.root) RelativeLayout mRootView;
    @BindView(R.id.img_album) ZqDraweeView mImgAlbum;
    @BindView(R.id.tv_title) TextView mTvName;
    @BindView(R.id.tv_author) TextView mTvAuthor;
    @BindView(R.id.btn_play) ImageView mBtnPlay;
    @BindView(R.id.btn_playlist) ImageButton mBtnPlaylist;

    private MusicPlayer mPlayer;
    private DialogMusicPlaylistEx mPlaylistDlg;

    public MusicPlayBottomBar(Context context) {
        this(context, null);
    }

    public MusicPlayBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views must be inflated before binding, and bound before updateUI touches them; this
        // order cannot change.
        inflate(context, R.layout.layout_music_play_bottom_bar, this);
        ButterKnife.bind(this);

        mPlayer = MusicPlayer.getInstance();
        int songId = MusicPlayManager.getInstance().getCurrentMusicId();
        // Fills the bar immediately, because no listener is registered yet and the first callback
        // may come much later. If the manager has no info for this id, the bar keeps its layout
        // defaults.
        updateUI(songId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The singletons hold this view only between attach and detach, so callbacks never reach a
        // bar that is off screen.
        MusicPlayManager.getInstance().addMusicPlaylistChangeListener(this);
        mPlayer.addPlayListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        MusicPlayManager.getInstance().removeMusicPlaylistChangeListener(this);
        mPlayer.removeListener(this);
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.btn_play) void clickPlay() {
        // A player that is not running has no loaded song. Playback is rebuilt from the manager's
        // current id and the position saved for that id, so a song stopped at a saved position
        // resumes there.
        if (!mPlayer.isRunning()) {
            int songId = MusicPlayManager.getInstance().getCurrentMusicId();
            int position = CommonPreferences.getInstance().getPlayPosition(songId);
            mPlayer.playSpecifiedSong(songId, position, true);
        } else {
            // With a song loaded, the button simply toggles between pause and start.
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
        }
    }

    @OnClick(R.id.btn_playlist) void clickPlaylist() {
        // The dialog is created once and reused. Song clicks are disabled inside it when the host
        // activity is ActivityMusic, and that choice is fixed by whichever activity hosted the
        // first tap.
        if (mPlaylistDlg == null) {
            boolean canClickSong = !(Commons.safeGetActivity(getContext()) instanceof ActivityMusic);
            mPlaylistDlg = new DialogMusicPlaylistEx(getContext(), canClickSong);
        }
        mPlaylistDlg.show();
    }

    @OnClick(R.id.root) void clickContent() {
        int songId = MusicPlayManager.getInstance().getCurrentMusicId();
        MusicInfo info = MusicPlayManager.getInstance().getMusicInfo(songId);
        // Nothing happens when there is no current song info.
        if (info == null) {
            return;
        }

        // While playing, position 0 is passed. Otherwise the saved position for the song is
        // passed, e.g. a song paused at a stored position reopens with that position.
        if (mPlayer.isPlaying()) {
            ActivityMusicPlay.startActivity(getContext(), info.id, 0, false, false, false);
        } else {
            int position = CommonPreferences.getInstance().getPlayPosition(info.id);
            ActivityMusicPlay.startActivity(getContext(), info.id, position, false, false, false);
        }
    }

    private void updateUI(int songId) {
        MusicInfo info = MusicPlayManager.getInstance().getMusicInfo(songId);
        // With unknown info the whole refresh is skipped, so the previous title, cover and button
        // state stay as they were.
        if (info == null) {
            return;
        }

        // An empty or null thumb shows the bundled default cover instead of loading an image.
        if (TextUtils.isEmpty(info.thumb)) {
            mImgAlbum.setImageDrawable(getResources().getDrawable(R.drawable.music_default_cover));
        } else {
            mImgAlbum.displayImg(info.thumb, GetPicHelper.PIC_TYPE_AVATAR);
        }

        mTvName.setText(info.name);
        mTvAuthor.setText(info.author);

        // The button shows pause while playing and play otherwise, with a matching accessibility
        // description.
        if (mPlayer.isPlaying()) {
            mBtnPlay.setImageResource(R.drawable.music_notify_pause);
            mBtnPlay.setContentDescription("暂停");
        } else {
            mBtnPlay.setImageResource(R.drawable.music_notify_play);
            mBtnPlay.setContentDescription("播放");
        }
    }

    // ----MusicPlayListener----
    @Override
    public void onStart() {
        // Play-state callbacks change only the button; song changes go through updateUI, which
        // also refreshes text and cover.
        mBtnPlay.setImageResource(R.drawable.music_notify_pause);
        mBtnPlay.setContentDescription("暂停");
    }

    @Override
    public void onPause() {
        mBtnPlay.setImageResource(R.drawable.music_notify_play);
        mBtnPlay.setContentDescription("播放");
    }

    @Override
    public void onPrepared(int songId) {
        updateUI(songId);
    }

    @Override
    public void onSwitchSong(int orientation, int songId) {
        updateUI(songId);
    }

    @Override
    public void onStop() {
        mBtnPlay.setImageResource(R.drawable.music_notify_play);
        mBtnPlay.setContentDescription("播放");
    }

    // ----OnMusicPlaylistChangeListener----

    @Override
    public void onMusicPlaylistChange() {
        int songId = MusicPlayManager.getInstance().getCurrentMusicId();
        updateUI(songId);
    }
}
