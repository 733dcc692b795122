/*
 * Runs music playback as an Android service that keeps the shared MusicPlayer alive and mirrors
 * its state in an ongoing notification with play, previous, next and exit buttons. start() and
 * stop() are the entry points: onCreate shuts down the white-noise player and builds the
 * MusicPlayer, and each start intent then hands a song id, position and auto-play flag to the
 * player. Notification buttons fire broadcasts that ClickReceiver turns into player calls. The
 * service listens to the player, so start, pause, prepare and cover-load events rebuild the
 * notification, and a timer saves the playback position every five seconds while music plays.
 */
package com.meldetro.precepts.music.player;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.NotificationUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.music.ActivityMusicPlay;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.util.AlbumCoverUtil;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.manager.UIManager;
import com.meldetro.precepts.whiteNoise.WhiteNoisePlayManager;

import java.util.Timer;
import java.util.TimerTask;

/*
*音乐播放服务
* */
public class MusicPlayService extends Service implements
        MusicPlayListener,
        UIManager.CallBack,
        AlbumCoverUtil.Callback {

    /**
     * Broadcast actions sent by the notification's PendingIntents; registerClickReceiver listens
     * for exactly these five.
     */
    private final static String ACTION_CLICK_CONTENT = "com.zq.music.content";
    private final static String ACTION_CLICK_EXIT = "com.zq.music.exit";
    private final static String ACTION_CLICK_PLAY = "com.zq.music.play";
    private final static String ACTION_CLICK_PRE = "com.zq.music.pre";
    private final static String ACTION_CLICK_NEXT = "com.zq.music.next";

    /**
     * Intent extra keys read by onStartCommand; their defaults there are -1 for the id, 0 for the
     * position and true for auto-play.
     */
    private final static String EXTRA_MUSIC_ID = "extra_music_id";
    private final static String EXTRA_MUSIC_PLAY_POSITION = "extra_music_play_position";
    private final static String EXTRA_MUSIC_AUTO_PLAY = "extra_music_auto_play";

    /**
     * Starts the service, or delivers another onStartCommand if it is already running, through the
     * application context, so it can be called from places that have no Context of their own.
     */
    public static void start(int musicId, int playPosition, boolean autoStart) {
        Context context = PreceptsApplication.getInstance();
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.putExtra(EXTRA_MUSIC_ID, musicId);
        intent.putExtra(EXTRA_MUSIC_PLAY_POSITION, playPosition);
        intent.putExtra(EXTRA_MUSIC_AUTO_PLAY, autoStart);
        context.startService(intent);
    }

    /**
     * Ends the service, which makes onDestroy save the position, release the player and remove the
     * notification.
     */
    public static void stop(){
        Context context = PreceptsApplication.getInstance();
        Intent intent = new Intent(context, MusicPlayService.class);
        context.stopService(intent);
    }

    /**
     * The same id is used by every startForeground call and by the cancel in onDestroy, so each
     * rebuilt notification replaces the previous one.
     */
    private final static int NOTIFY_ID = 111111;

    private RemoteViews mContentView;
    private ClickReceiver mReceiver;
    private MusicPlayer mPlayer;
    private Timer mRecordTimer;

    /**
     * Turns notification button broadcasts into player actions; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private class ClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // mContentView is set only once a notification has been built, so clicks that arrive
            // before that are ignored.
            if (intent == null || mPlayer == null || mContentView == null) {
                return;
            }

            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case ACTION_CLICK_CONTENT: {
                    // If the music screen is already on top of a foreground app, nothing else
                    // happens; otherwise any existing instance is finished and a new one is opened
                    // for the current song.
                    if (UIManager.getInstance().isForeground()) {
                        Activity topActivity = UIManager.getInstance().getTopActivity();
                        if (topActivity instanceof ActivityMusicPlay) {
                            break;
                        }
                    }
                    UIManager.getInstance().finishActivity("ActivityMusicPlay");
                    MusicInfo playInfo = mPlayer.getCurrentSong();
                    if (playInfo == null) return;
                    ActivityMusicPlay.startActivity(getApplicationContext(),
                                                    playInfo.id,
                                                    0,
                                                         false,
                                                    false,
                                                        true);
                    break;
                }
                case ACTION_CLICK_EXIT:
                    MusicPlayService.stop();
                    break;
                case ACTION_CLICK_PLAY:
                    // Uses the player's intended-playing flag rather than the MediaPlayer state,
                    // so pressing play again while a song is still preparing cancels the pending
                    // start.
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                    } else {
                        mPlayer.start();
                    }
                    break;
                case ACTION_CLICK_PRE:
                    mPlayer.toPreSong();
                    break;
                case ACTION_CLICK_NEXT:
                    mPlayer.toNextSong();
                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Closes white-noise playback first, so only one of the two players is audible.
        WhiteNoisePlayManager.getInstance().exit(); //关闭白噪音后台播放服务
        //后台管理播放实例
        mPlayer = MusicPlayer.getInstance();
        // The service registers itself before initPlayer, so it receives every start, pause,
        // prepare and stop event the player sends.
        mPlayer.addPlayListener(this);
        //初始化播放器
        mPlayer.initPlayer();
        // The receiver must be registered before the notification is shown, because its buttons
        // only work while something listens for the actions.
        registerClickReceiver();
        //注册UI状态回调
        UIManager.getInstance().registerCallBack(this);
        //启动前台服务
        if (NotificationUtil.isEnabled("music")) {
            // From Android Q the playback foreground-service type is declared. When the "music"
            // notification check fails, the service runs without a foreground notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFY_ID, obtainMusicNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(NOTIFY_ID, obtainMusicNotification());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing id falls back to -1, which playSpecifiedSong rejects with a toast. A
            // missing auto-play flag is read as true.
            int musicId = intent.getIntExtra(EXTRA_MUSIC_ID, -1);
            int startPosition = intent.getIntExtra(EXTRA_MUSIC_PLAY_POSITION, 0);
            boolean autoStart = intent.getBooleanExtra(EXTRA_MUSIC_AUTO_PLAY, true);
            mPlayer.playSpecifiedSong(musicId, startPosition, autoStart);
            startRecordTimer();
        }
        // With START_REDELIVER_INTENT the last start intent is delivered again after a restart, so
        // the same song, position and flag are replayed.
        return Service.START_REDELIVER_INTENT;
        //如果该服务的进程在开始这个服务后的任意时刻被杀死了(onStartCommand()在返回后任意时刻),该服务会在被杀死后重建。
    }

    /**
     * All five actions go through one receiver, and onReceive tells them apart with a switch on
     * the action string.
     */
    private void registerClickReceiver() {
        mReceiver = new ClickReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CLICK_CONTENT);
        intentFilter.addAction(ACTION_CLICK_EXIT);
        intentFilter.addAction(ACTION_CLICK_PLAY);
        intentFilter.addAction(ACTION_CLICK_PRE);
        intentFilter.addAction(ACTION_CLICK_NEXT);
        this.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // 释放相关（音频焦点、监听器）隐性意图监听器
        recordPlayPosition();
        cancelRecordTimer();
        // Called after the position has been saved and the timer cancelled, because player.stop()
        // clears the current song id and the prepared flag, after which getCurrentSong returns
        // null and nothing would be saved. The listener is removed only afterwards, so this
        // service still receives the onStop that stop() sends.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.removeListener(this);
        }
        unregisterReceiver(mReceiver);
        //UI回调
        UIManager.getInstance().unregisterCallBack(this);
        //取消通知显示
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFY_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Cancels any earlier timer first, so repeated starts never leave two timers writing the
     * position. The task runs at once and then every 5000 ms.
     */
    private void startRecordTimer() {
        cancelRecordTimer();
        mRecordTimer = new Timer();
        // Runs on the Timer's own background thread, so savePlayPosition is called off the main
        // thread.
        TimerTask recordTask = new TimerTask() {
            @Override
            public void run() {
                recordPlayPosition();
            }
        };
        //立即开始执行，之后每五秒执行一次
        mRecordTimer.schedule(recordTask, 0, 5000);
    }

    private void cancelRecordTimer() {
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
        }
    }

    /**
     * Saves the position only when a song is current and the position is above zero. Before
     * preparation, getCurrentPosition returns 0, so a saved value is not overwritten with 0 while
     * a song loads.
     */
    private void recordPlayPosition() {
        if (mPlayer == null) return;
        MusicInfo currentSong = mPlayer.getCurrentSong();
        int currentPosition = mPlayer.getCurrentPosition();
        if (currentSong != null && currentPosition > 0) {
            CommonPreferences.getInstance().savePlayPosition(currentSong.id, currentPosition);
        }
    }

    @Override
    public void onForegroundChange(boolean foreground) {
    }

    @Override
    public void onActiveChange(String className, boolean active, boolean isClass) {
    }

    /**
     * Player started: show the pause button and begin saving the position periodically.
     */
    @Override
    public void onStart() {
        updateNotification();
        startRecordTimer();
    }

    /**
     * On pause the timer is stopped and the position is written once more, so the last saved value
     * matches the paused position.
     */
    @Override
    public void onPause() {
        updateNotification();
        cancelRecordTimer();
        recordPlayPosition();
    }

    /**
     * The song's title and cover become known once it is prepared, so the notification is rebuilt
     * then.
     */
    @Override
    public void onPrepared(int songId) {
        updateNotification();
    }

    @Override
    public void onSwitchSong(int orientation, int songId) {
    }

    @Override
    public void onStop() {
        // Resolves to the static MusicPlayService.stop(), so when the player stops, this service
        // shuts itself down.
        stop();
    }

    /**
     * Builds a new notification on every call. From Android O it first registers the "music"
     * channel with minimum importance and attaches the notification to it.
     */
    private Notification obtainMusicNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "music";
            String channelName = "音乐";
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setShowBadge(true);
            channel.setDescription("音乐通知栏");
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }

        // 点击通知内容时发送的广播
        PendingIntent contentIntent = getClickPendingIntent(ACTION_CLICK_CONTENT);
        // 通知栏自定义布局
        RemoteViews contentView = getNotificationContentView();

        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.logo);
        builder.setOngoing(true);
        builder.setContent(contentView);

        Notification notification = builder.build();
        // Together with setOngoing, FLAG_NO_CLEAR keeps the notification from being swiped or
        // cleared, so it stays until onDestroy cancels it.
        notification.flags |= Notification.FLAG_NO_CLEAR;//通知不可被清除
        // The same custom layout is used for the normal, expanded and (from Lollipop) heads-up
        // views, so all three show the same controls.
        notification.bigContentView = contentView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.headsUpContentView = contentView;
        }
        return notification;
    }

    /**
     * Calling startForeground again with the same id replaces the posted notification. It does
     * nothing if the "music" check fails, matching onCreate.
     */
    private void updateNotification() {
        if (!NotificationUtil.isEnabled("music")) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFY_ID, obtainMusicNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(NOTIFY_ID, obtainMusicNotification());
        }
    }

    /**
     * Creates a new RemoteViews each time and stores it in mContentView, which the receiver also
     * uses as its "notification exists" check.
     */
    private RemoteViews getNotificationContentView() {
        mContentView = new RemoteViews(getPackageName(), R.layout.layout_music_notify_tool);
        mContentView.setOnClickPendingIntent(R.id.btn_play, getClickPendingIntent(ACTION_CLICK_PLAY));
        mContentView.setOnClickPendingIntent(R.id.btn_pre, getClickPendingIntent(ACTION_CLICK_PRE));
        mContentView.setOnClickPendingIntent(R.id.btn_next, getClickPendingIntent(ACTION_CLICK_NEXT));
        mContentView.setOnClickPendingIntent(R.id.btn_exit, getClickPendingIntent(ACTION_CLICK_EXIT));

        // With no current song, only the button intents are set, and the layout keeps its default
        // texts and images.
        if (mPlayer != null && mPlayer.getCurrentSong() != null) {
            MusicInfo info = mPlayer.getCurrentSong();
            mContentView.setTextViewText(R.id.tv_title, info.name);
            mContentView.setTextViewText(R.id.tv_singer, info.author);
            // The button shows the action a press will take: pause while the player intends to
            // play, play otherwise.
            if (mPlayer.isPlaying()) {
                mContentView.setImageViewResource(R.id.btn_play, R.drawable.music_notify_pause);
                mContentView.setTextViewText(R.id.tv_play, "暂停");
            } else {
                mContentView.setImageViewResource(R.id.btn_play, R.drawable.music_notify_play);
                mContentView.setTextViewText(R.id.tv_play, "播放");
            }

            // A cached cover is shown at once. Otherwise the default image is shown and an async
            // load reports back through onLoadCoverSuccess.
            Bitmap coverBitmap = AlbumCoverUtil.getCoverBitmap(info.id);
            if (coverBitmap != null) {
                mContentView.setImageViewBitmap(R.id.img_music_album_cover, coverBitmap);
            } else {
                mContentView.setImageViewResource(R.id.img_music_album_cover, R.drawable.music_album_default_bg);
                AlbumCoverUtil.loadCoverBitmap(info.id,this);
            }
        }
        return mContentView;
    }

    /**
     * Request code 0 is shared by all buttons, but the intents differ by action, so each button
     * gets its own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of a matching one.
     */
    private PendingIntent getClickPendingIntent(String action) {
        Intent intent = new Intent(action);
        return PendingIntent.getBroadcast(this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The cover load finishes some time later. Updating only while the id is still the current
     * song stops a late result from redrawing the notification after a song switch.
     */
    @Override
    public void onLoadCoverSuccess(int musicId, Bitmap coverBitmap) {
        if (!mPlayer.isCurrentSong(musicId)) return;
        updateNotification();
    }

}
