/*
 * Drives the full-screen music player: it reads a song id, start position and flags from the
 * launching intent, asks the shared MusicPlayer singleton to play that song, and keeps the title,
 * album cover, lyrics, seek bar and menu buttons in step with it. Player callbacks through
 * mPlayListener, a 200 ms handler loop that refreshes progress and the countdown text, and the
 * download and timer listeners all feed the same update methods. When a song must be added to the
 * playlist but MusicPlayManager has no details for it yet, playback waits until updateMusicInfo
 * fetches them from the server. Listeners registered in onCreate are removed again in onDestroy.
 */
package com.meldetro.precepts.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.CommentUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.comment.ActivityCommonComment;
import com.meldetro.precepts.music.player.MusicPlayListener;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.music.player.MusicPlayer;
import com.meldetro.precepts.music.util.ImageBlurUtil;
import com.meldetro.precepts.music.util.MusicDownloadManager;
import com.meldetro.precepts.music.util.MusicTimerManager;
import com.meldetro.precepts.music.view.AlbumCoverView;
import com.meldetro.precepts.music.view.ButtonPlayOrder;
import com.meldetro.precepts.music.view.DialogCountdownSetting;
import com.meldetro.precepts.music.view.DialogMusicDownload;
import com.meldetro.precepts.music.view.DialogMusicPlaylistEx;
import com.meldetro.precepts.music.view.FloatingRequestMusicNotification;
import com.meldetro.precepts.music.view.LyricView;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.whiteNoise.OnCountdownTimerChangeListener;

import java.text.SimpleDateFormat;

public class ActivityMusicPlay extends BasicActivity implements LyricView.OnClickPlayCallBack,
        SeekBar.OnSeekBarChangeListener, AlbumCoverView.DiscCoverChangeCB,
        LyricView.OnLyricChangeListener, MusicDownloadManager.OnMusicDownloadListener,
        OnCountdownTimerChangeListener {

    /**
     * Intent extra keys shared by startActivity, onCreate and onNewIntent; the last key carries
     * the replacePlaylist argument but is read back as addToPlaylist.
     */
    private static final String EXTRA_MUSIC_ID = "extra_music_id";
    private static final String EXTRA_PLAY_POSITION = "extra_play_position";
    private static final String EXTRA_AUTO_PLAY = "extra_auto_play";
    private static final String EXTRA_ADD_TO_PLAYLIST = "extra_add_to_playlist";

    /**
     * Root view that receives the blurred cover as its background and also serves as the parent
     * for enlarging the play-order button's touch area.
     */
    @BindView(R.id.root) View mBGView;

    @BindView(R.id.play_seekBar) SeekBar mPlaySeekBar;
    @BindView(R.id.tv_music_title) TextView mTvSongTitle;
    @BindView(R.id.tv_lyric) TextView mTvLyric;
    @BindView(R.id.tv_play_time) TextView mTvPlayTime;
    @BindView(R.id.tv_total_time) TextView mTvTotalTime;

    @BindView(R.id.btn_back) ImageButton mBtnBack;
    @BindView(R.id.btn_play) ImageButton mBtnPlay;
    @BindView(R.id.btn_play_menu) ImageButton mBtnPlayMenu;
    @BindView(R.id.btn_pre) ImageButton mBtnPlayPre;
    @BindView(R.id.btn_next) ImageButton mBtnPlayNext;
    @BindView(R.id.btn_like) ImageButton mBtnLike;
    @BindView(R.id.btn_download) ImageButton mBtnDownload;
    @BindView(R.id.btn_comment) ImageButton mBtnComment;
    @BindView(R.id.tv_comment_num) TextView mTvCommentNum;
    @BindView(R.id.btn_timing) ImageButton mBtnTiming;
    @BindView(R.id.tv_timing_time) TextView mTvTimingTime;
    @BindView(R.id.btn_play_order) ButtonPlayOrder mBtnPlayOrder;

    @BindView(R.id.floating_request_notification) FloatingRequestMusicNotification floatingRequestNotification;

    @BindView(R.id.album_cover_view) AlbumCoverView mAlbumCoverView;
    @BindView(R.id.lrc_view) LyricView mLrcView;
    private DialogMusicPlaylistEx mPlaylistMenu;
    private DialogCountdownSetting mTimerMenu;

    /**
     * Song id waiting for its details before it can be added to the playlist and played; -1 means
     * nothing is pending. It is set together with mRecordPosition when the song is unknown to
     * MusicPlayManager, and cleared by updateMusicInfo once the details arrive.
     */
    private int mWaitingPlayMusicId = -1;
    /**
     * Auto-play flag for the deferred start; it is reset to false after the deferred song is
     * played.
     */
    private boolean mAutoPlay = false;
    private int mRecordPosition = 0;

    private MusicPlayer mPlayer;
    private MusicTimerManager mTimingManager;
    private MusicDownloadManager mDownloadManager;

    /**
     * True while the user drags the seek bar, so the periodic updateProgress does not move the
     * thumb or time label out from under the finger.
     */
    private boolean mUserSeek = false;

    /**
     * position is passed to playSpecifiedSong as the start position, and replacePlaylist decides
     * whether the song is added to the playlist before playing. newTask adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when context is not an Activity.
     */
    public static void startActivity(Context context, int sid, int position, boolean autoPlay, boolean replacePlaylist, boolean newTask) {
        Intent intent = new Intent(context, ActivityMusicPlay.class);
        intent.putExtra(EXTRA_MUSIC_ID, sid);
        intent.putExtra(EXTRA_PLAY_POSITION, position);
        intent.putExtra(EXTRA_AUTO_PLAY, autoPlay);
        intent.putExtra(EXTRA_ADD_TO_PLAYLIST, replacePlaylist);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Receives playback events from the shared MusicPlayer; it is registered in onCreate and
     * removed in onDestroy so the player stops calling into a finished screen.
     */
    private MusicPlayListener mPlayListener = new MusicPlayListener() {

        @Override
        public void onStart() {
            mBtnPlay.setBackgroundResource(R.drawable.music_main_control_pause);
            mBtnPlay.setContentDescription("暂停");
            mAlbumCoverView.start();
        }

        @Override
        public void onPause() {
            mBtnPlay.setBackgroundResource(R.drawable.music_main_control_play);
            mBtnPlay.setContentDescription("播放");
            mAlbumCoverView.pause();
        }

        @Override
        public void onPrepared(int sid) {
            updateMusicInfo(sid);
        }

        @Override
        public void onSwitchSong(int direction, int sid) {
            MusicInfo songInfo = MusicPlayManager.getInstance().getMusicInfo(sid);
            if (null != songInfo) {
                mTvSongTitle.setText(songInfo.name);
            }
            mLrcView.updateLyric(sid);
            // Direction 1 animates the disc forward and -1 backward; any other value just replaces
            // the cover without animation.
            if (direction == 1) {
                mAlbumCoverView.toNextDisc(sid);
            } else if (direction == -1){
                mAlbumCoverView.toPreDisc(sid);
            } else {
                mAlbumCoverView.updateCover(sid);
            }
            // Menu icons and progress belong to the new current song, so they are refreshed after
            // every switch.
            updateSongMenu();
            updateProgress();
        }

        @Override
        public void onStop() {
            // When playback stops the screen has nothing left to show, so it closes itself.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 开启沉浸式状态栏
        UIutil.setTranslucentStatus(this);
        setContentView(R.layout.activity_music_play);
        ButterKnife.bind(this);

        // The default album art is blurred at once so the background is set before any real cover
        // arrives through onCoverChange.
        Bitmap defaultMusicPic = BitmapFactory.decodeResource(getResources(),
                R.drawable.music_album_default_bg);
        updateMusicPicBackground(defaultMusicPic);

        UIutil.expandTouchRange(mBtnPlayOrder, mBGView, 5);

        // These managers are singletons, so timer, download and playback state outlive this
        // screen.
        mTimingManager = MusicTimerManager.getInstance();
        mDownloadManager = MusicDownloadManager.getInstance();
        mPlayer = MusicPlayer.getInstance();
        mPlayer.addPlayListener(mPlayListener);

        int sid = getIntent().getIntExtra(EXTRA_MUSIC_ID, -1);
        int pos = getIntent().getIntExtra(EXTRA_PLAY_POSITION, 0);
        boolean addToPlaylist = getIntent().getBooleanExtra(EXTRA_ADD_TO_PLAYLIST, false);
        mAutoPlay = getIntent().getBooleanExtra(EXTRA_AUTO_PLAY, false);

        // Three cases: without the add flag the song is played from the current playlist; with the
        // flag and cached details it is added, then played; with the flag but no cached details,
        // id and position are stored and updateMusicInfo below starts playback once the server
        // returns the details.
        MusicInfo info = MusicPlayManager.getInstance().getMusicInfo(sid);
        if (!addToPlaylist) {
            mPlayer.playSpecifiedSong(sid, pos, mAutoPlay);
        } else if (info != null) {
            MusicPlayManager.getInstance().add2Playlist(info);
            mPlayer.playSpecifiedSong(sid, pos, mAutoPlay);
        } else {
            mWaitingPlayMusicId = sid;
            mRecordPosition = pos;
        }


        mLrcView.setOnClickPlayCallback(this);
        mLrcView.setOnLyricChangeListener(this);

        mAlbumCoverView.setOnCoverChangeCB(this);
        mPlaySeekBar.setOnSeekBarChangeListener(this);
        // Starts the polling loop; message 0 re-posts itself every 200 ms until onDestroy removes
        // it.
        mHandler.sendEmptyMessage(0);

        mAlbumCoverView.updateCover(sid);

        //夜晚模式，修改返回按钮的透明度低
        if (PreceptsApplication.getNightMode()) {
            // The alpha comes from a string resource and is parsed here; parseFloat throws if the
            // resource is not a number.
            String str_alpha = getResources().getString(R.string.control_alpha);
            float control_alpha = Float.parseFloat(str_alpha);
            findViewById(R.id.btn_back).setAlpha(control_alpha);
        }

        // set up once at the beginning
        if (info != null) {
            mTvSongTitle.setText(info.name);
            mAlbumCoverView.updateCover(info.id);
            mLrcView.updateLyric(info.id);
        }
        // Details are requested on every launch, even when cached, so cached info is refreshed and
        // a deferred song can start.
        updateMusicInfo(sid);
        mAlbumCoverView.updateCover(sid);
        updateSongMenu();

        // The download manager takes a single listener through a setter, which onDestroy clears
        // with null, while the timer manager keeps a list of added listeners.
        mDownloadManager.setOnMusicDownloadListener(this);
        mTimingManager.addListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the three-way play logic of onCreate for a relaunch of the running screen;
        // listeners stay registered from onCreate, so they are not added again.
        int sid = intent.getIntExtra(EXTRA_MUSIC_ID, -1);
        boolean addToPlaylist = intent.getBooleanExtra(EXTRA_ADD_TO_PLAYLIST, false);
        mAutoPlay = intent.getBooleanExtra(EXTRA_AUTO_PLAY, false);
        int pos = intent.getIntExtra(EXTRA_PLAY_POSITION, 0);

        MusicInfo info = MusicPlayManager.getInstance().getMusicInfo(sid);
        if (!addToPlaylist) {
            mPlayer.playSpecifiedSong(sid, pos, mAutoPlay);
        } else if (info != null) {
            MusicPlayManager.getInstance().add2Playlist(info);
            mPlayer.playSpecifiedSong(sid, pos, mAutoPlay);
        } else {
            mWaitingPlayMusicId = sid;
            mRecordPosition = pos;
        }

        mAlbumCoverView.updateCover(sid);
        if (info != null) {
            mTvSongTitle.setText(info.name);
            mAlbumCoverView.updateCover(info.id);
            mLrcView.updateLyric(info.id);
        }
        updateMusicInfo(sid);
        mAlbumCoverView.updateCover(sid);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the floating notification each time the screen returns to the foreground.
        floatingRequestNotification.update();

        // The play button and disc state are read from the player on every resume rather than
        // relying only on the listener callbacks.
        if (mPlayer.isPlaying()) {
            mBtnPlay.setBackgroundResource(R.drawable.music_main_control_pause);
            mBtnPlay.setContentDescription("暂停");
            mAlbumCoverView.updatePlayingState(true);
        } else {
            mBtnPlay.setBackgroundResource(R.drawable.music_main_control_play);
            mBtnPlay.setContentDescription("播放");
            mAlbumCoverView.updatePlayingState(false);
        }

        // Comment controls are hidden when isWoman() returns true; updateCommentNum applies the
        // same rule to the count label.
        if (LoginManager.getInstance().isWoman()) {
            mBtnComment.setVisibility(View.GONE);
            mTvCommentNum.setVisibility(View.GONE);
        } else {
            mBtnComment.setVisibility(View.VISIBLE);
            mTvCommentNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeMessages(0);
        mPlayer.removeListener(mPlayListener);
        mDownloadManager.setOnMusicDownloadListener(null);
        mTimingManager.removeListener(this);
        super.onDestroy();
    }

    // 将ms格式化为mm:ss的字符串
    private String formatTime(long millis) {
        // Integer division drops fractions: 125,900 ms gives 125 s, shown as 02:05. Minutes are
        // not wrapped at 60, so 3,723,000 ms shows as 62:03. Locale.US keeps ASCII digits whatever
        // the device locale is.
        long totalSeconds = millis / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    // 更新音乐信息（获取音乐详情）
    private void updateMusicInfo(int sid) {
        // Fetches song details by id asynchronously; a failed request or data that cannot be
        // parsed is dropped silently, leaving the current UI as it is.
        Http.url("https://api.musicapp.example/app/music/detail")
                .add("mid", sid)
                .enqueue(result -> {
                    if (!result.isSuccess()) {
                        return;
                    }
                    MusicInfo info = null;
                    try {
                        info = JSON.parseObject(result.data, MusicInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (info == null) {
                        return;
                    }

                    // The cache is updated first so later getMusicInfo and getCurrentSong reads
                    // see fresh data, including the comment_num used by updateCommentNum.
                    MusicPlayManager.getInstance().updateAndCacheMusicInfo(info);

                    // Only the response for the pending id starts deferred playback. The id is
                    // reset to -1 first, so a second response for the same song does not add it
                    // again, and the stored position and auto-play flag are consumed and reset.
                    if (mWaitingPlayMusicId == sid) {
                        mWaitingPlayMusicId = -1;
                        MusicPlayManager.getInstance().add2Playlist(info);
                        if (mPlayer != null) {
                            mPlayer.playSpecifiedSong(sid, mRecordPosition, mAutoPlay);
                            mRecordPosition = 0;
                            mAutoPlay = false;
                        }
                    }

                    // Title, lyrics and comment count change only if this song is still current,
                    // because a slow response can arrive after the user has switched songs.
                    if (mPlayer != null &&  mPlayer.isCurrentSong(info.id)) {
                        mTvSongTitle.setText(info.name);
                        mLrcView.updateLyric(info.id);
                        updateCommentNum();
                    }

        });
    }

    // 更新音乐菜单
    private void updateSongMenu() {
        // Refreshes all four menu buttons for the current song; called from onCreate and on every
        // song switch.
        updateFavoriteState();
        updateDownloadState();
        updateCommentNum();
        updateTimerState();
    }

    // 更新喜爱状态
    private void updateFavoriteState() {
        if (mBtnLike != null && mPlayer != null) {
            // With no current song the method returns early and the previous icon stays.
            MusicInfo info = mPlayer.getCurrentSong();
            if (info == null) {
                return;
            }

            boolean isFavorite = MusicPlayManager.getInstance().isFavorite(info.id);
            if (isFavorite) {
                mBtnLike.setImageResource(R.drawable.icon_music_like_y);
            } else {
                mBtnLike.setImageResource(R.drawable.icon_music_like_n);
            }
        }
    }


    // 更新下载状态
    private void updateDownloadState() {
        if (mBtnDownload != null && mPlayer != null) {
            MusicInfo info = mPlayer.getCurrentSong();
            // Download state is keyed by the song's cnt string, not its id; songs with an empty
            // cnt leave the icon unchanged and are ignored by clickDownload too.
            if (info == null || TextUtils.isEmpty(info.cnt)) {
                return;
            }

            boolean isDownload = mDownloadManager.isDownload(info.cnt);
            if (isDownload) {
                mBtnDownload.setImageResource(R.drawable.icon_music_download_y);
            } else {
                mBtnDownload.setImageResource(R.drawable.icon_music_download_n);
            }
        }
    }

    // 更新评论数量
    private void updateCommentNum() {
        if (mTvCommentNum != null && mPlayer != null) {
            MusicInfo info = mPlayer.getCurrentSong();
            // No current song, or a count of zero or less, shows the plain comment icon and hides
            // the number; a positive count shows the formatted number unless isWoman() is true.
            if (info != null && info.comment_num > 0) {
                mBtnComment.setImageResource(R.drawable.icon_comment_num);
                mTvCommentNum.setText(CommentUtil.formatCommentNum(info.comment_num));
                mTvCommentNum.setVisibility(LoginManager.getInstance().isWoman() ? View.GONE : View.VISIBLE);
            } else {
                mTvCommentNum.setVisibility(View.GONE);
                mBtnComment.setImageResource(R.drawable.icon_comments);
            }
        }
    }


    private void updateTimerState() {
        if (mBtnTiming != null && mTvTimingTime != null) {
            // The remaining-time text set here is also refreshed every 200 ms by the handler loop
            // while the timer is enabled.
            if (mTimingManager.isEnabled()) {
                mBtnTiming.setImageResource(R.drawable.icon_timing_time);
                mTvTimingTime.setText(mTimingManager.getRemainingTime());
                mTvTimingTime.setVisibility(View.VISIBLE);
            } else {
                mTvTimingTime.setVisibility(View.GONE);
                mBtnTiming.setImageResource(R.drawable.icon_timing);
            }
        }
    }

    // 更新播放进度
    private void updateProgress() {
        // Skipped during a drag so the seek bar and time label keep showing the user's target.
        if (mUserSeek) {
            return;
        }

        int current = mPlayer.getCurrentPosition();
        int total = mPlayer.getDuration();

        // The lyric view follows the player position on every poll.
        mLrcView.seekTo(current);
        mTvTotalTime.setText(formatTime(total));
        mTvPlayTime.setText(formatTime(current));

        // The code treats the bar as 0–100 percent: at 45,000 of 180,000 ms the bar gets 25. A
        // duration of zero or less, as before the song is prepared, resets the bar to 0 instead of
        // dividing by zero.
        if (total > 0) {
            mPlaySeekBar.setProgress((current * 100) / total);
        } else {
            mPlaySeekBar.setProgress(0);
        }

    }

    /**
     * Message 0 drives a polling loop: each pass refreshes the countdown text and progress, then
     * posts itself again after 200 ms. onDestroy removes pending messages to end the loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (mTimingManager.isEnabled()) {
                    mTvTimingTime.setText(mTimingManager.getRemainingTime());
                }
                updateProgress();
                mHandler.sendEmptyMessageDelayed(0, 200);
            }
        }
    };

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    // 播放/暂停
    @OnClick(R.id.btn_play)
    void clickPlay() {
        MusicInfo info = mPlayer.getCurrentSong();
        // Without a current song there is nothing to play or pause, so only a toast is shown.
        if (info == null) {
            ToastHelper.showToast("未指定歌曲");
            return;
        }

        // The icon is switched at once; the onStart and onPause callbacks set the same icon again
        // when the player reports the change.
        if (mPlayer.isPlaying()) {
            mBtnPlay.setBackgroundResource(R.drawable.music_main_control_play);
            mBtnPlay.setContentDescription("播放");
            mPlayer.pause();
        } else {
            mBtnPlay.setBackgroundResource(R.drawable.music_main_control_pause);
            mBtnPlay.setContentDescription("暂停");
            mPlayer.start();
        }
    }

    // 上一首
    @OnClick(R.id.btn_pre)
    void clickPre() {
        mPlayer.toPreSong();
    }

    // 下一首
    @OnClick(R.id.btn_next)
    void clickNext() {
        mPlayer.toNextSong();
    }

    // 歌曲列表
    @OnClick(R.id.btn_play_menu)
    void clickPlaylist() {
        // The dialog is created on the first tap and reused afterwards.
        if (mPlaylistMenu == null) {
            mPlaylistMenu = new DialogMusicPlaylistEx(this, true);
        }
        mPlaylistMenu.show();
    }

    // 显示歌词界面（自动信息画面 -> 更新显示当前歌词）
    @OnClick(R.id.tv_lyric)
    void clickLyric() {
        // Tapping the lyric line or the cover switches to the full lyric view; tapping the lyric
        // view switches back.
        mAlbumCoverView.setVisibility(View.GONE);
        mTvLyric.setVisibility(View.GONE);
        mLrcView.setVisibility(View.VISIBLE);
    }

    // 显示歌词界面（自动信息画面 -> 更新显示当前歌词）
    @OnClick(R.id.album_cover_view)
    void clickAlbumCoverView() {
        mAlbumCoverView.setVisibility(View.GONE);
        mTvLyric.setVisibility(View.GONE);
        mLrcView.setVisibility(View.VISIBLE);
    }

    // 显示自动信息（歌词界面 -> 自动信息画面）
    @OnClick(R.id.lrc_view)
    void clickLrcView() {
        mLrcView.setVisibility(View.GONE);
        mAlbumCoverView.setVisibility(View.VISIBLE);
        mTvLyric.setVisibility(View.VISIBLE);
    }

    // 喜欢/取消喜欢歌曲
    @OnClick(R.id.btn_like)
    void clickLike() {
        MusicInfo info = mPlayer.getCurrentSong();
        if (info == null) {
            return;
        }
        // Toggles membership in the favorite list, then redraws the icon from the new state.
        boolean isFavorite = MusicPlayManager.getInstance().isFavorite(info.id);
        if (isFavorite) {
            MusicPlayManager.getInstance().removeFromFavoriteList(info.id);
        } else {
            MusicPlayManager.getInstance().add2FavoriteList(info);
        }
        updateFavoriteState();
    }

    // 下载/删除下载
    @OnClick(R.id.btn_download)
    void clickDownload() {
        MusicInfo info = mPlayer.getCurrentSong();
        if (info == null || TextUtils.isEmpty(info.cnt)) {
            return;
        }
        String cnt = info.cnt;
        // A downloaded song asks for confirmation before its file is deleted; the icon then
        // changes through onDownloadFileDeleted rather than here.
        boolean isDownload = mDownloadManager.isDownload(cnt);
        if (isDownload) {
            DialogTwoButton dialog = new DialogTwoButton(this);
            dialog.setMsg("该歌曲已下载，是否删除下载文件？");
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("删除");
            dialog.setOkListener(v ->
                    mDownloadManager.delete(cnt));
            dialog.show();
        } else {
            new DialogMusicDownload(this, info)
                    .show();
        }
    }

    // 查看评论
    @OnClick(R.id.btn_comment)
    void clickComment() {
        MusicInfo info = mPlayer.getCurrentSong();
        if (info == null) {
            return;
        }
        // Opens the comment screen for the current song's id.
        ActivityCommonComment.startActivity(this, 2, info.id);
    }

    // 显示定时菜单
    @OnClick(R.id.btn_timing)
    void clickTiming() {
        // Created on the first tap with the shared timer manager and reused afterwards.
        if (mTimerMenu == null) {
            mTimerMenu = new DialogCountdownSetting(this, MusicTimerManager.getInstance());
        }
        mTimerMenu.show();
    }

    // 歌词的播放itemView
    @Override
    public void onClickPlay(long time) {
        // The tapped lyric line's time is cast to int for the player's seekTo.
        mPlayer.seekTo((int) time);
    }

    // 播放seekBar变化
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While dragging, only the time label previews the target; the player moves in
        // onStopTrackingTouch. Example: progress 40 on a 200,000 ms song shows 80,000 ms, that is
        // 01:20.
        if (fromUser && mPlayer.getDuration() > 0) {
            int current = (mPlayer.getDuration() * progress) / 100;
            mTvPlayTime.setText(formatTime(current));
        }
    }

    // 播放seekBar开始滑动
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses the polling updates of the bar until the drag ends.
        mUserSeek = true;
    }

    // 播放seekBar停止滑动
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once on release and then clears mUserSeek so polling resumes; with an unknown
        // duration no seek happens.
        if (mPlayer.getDuration() > 0) {
            int progress = seekBar.getProgress();
            int current = (mPlayer.getDuration() * progress) / 100;
            mPlayer.seekTo(current);
        }
        mUserSeek = false;
    }

    // 音乐界面背景模糊效果
    private void updateMusicPicBackground(final Bitmap bitmap) {
        // Blurring runs on a new background thread for each call, sized to the screen, and the
        // result is applied back on the UI thread. If blurring throws, the error goes to the crash
        // reporter and the root view falls back to a fixed solid color.
        new Thread(() -> {
            Drawable drawable = null;
            try {
                drawable = ImageBlurUtil.getBlurDrawable(bitmap, UIutil.getScreen_width(), UIutil.getScreen_height());
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
            final Drawable finalDrawable = drawable;
            runOnUiThread(() -> {
                if (finalDrawable == null) {
                    mBGView.setBackgroundColor(0xFF2B2B2B);
                } else {
                    mBGView.setBackground(finalDrawable);
                }
            });
        }).start();
    }

    // 封面切换监听
    @Override
    public void onCoverChange(Bitmap bitmap) {
        // Each new cover is blurred again to become the background.
        updateMusicPicBackground(bitmap);
    }

    // 歌词切换监听
    @Override
    public void onLyricChange(String lyric) {
        // Shows the current lyric line in the single-line label under the cover.
        mTvLyric.setText(lyric);
    }

    // 音乐下载成功监听
    @Override
    public void onMusicDownload(String url) {
        // Redraws the download icon once a download finishes.
        updateDownloadState();
        ToastHelper.showToast("下载完成");
    }

    // 下载文件删除成功监听
    @Override
    public void onDownloadFileDeleted(String url) {
        // Redraws the download icon after the downloaded file is deleted.
        updateDownloadState();
        ToastHelper.showToast("已删除");
    }

    // 音乐定时状态监听
    @Override
    public void onCountdownTimerChanged() {
        // Timer on/off changes redraw the timer icon and remaining-time label.
        updateTimerState();
    }
}
