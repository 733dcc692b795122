/*
 * Owns the SoundPlayer objects, one per sound url, and hands them to WhiteNoisePlayManager through
 * a local binder. On creation it stops the music player service, requests audio focus, registers a
 * receiver for the notification's button broadcasts and subscribes to manager events. Manager
 * play, pause and scene-change events rebuild the notification. Button broadcasts are mapped onto
 * manager calls, which come back here through getPlayer and resetPlayers. Teardown releases every
 * player, cancels the timer, clears manager state and broadcasts an exit action.
 */
package com.meldetro.precepts.whiteNoise;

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
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.NotificationUtil;
import com.meldetro.precepts.music.player.MusicPlayService;

import java.util.HashSet;
import java.util.Set;

public class WhiteNoisePlayService extends Service implements WhiteNoisePlayManager.WhiteNoisePlayListener,
        WhiteNoiseCoverUtil.CallBack {

    /**
     * The same id is passed to every startForeground call, so each rebuild replaces the one
     * notification.
     */
    private static final int NOTIFY_ID = 111111;
    /**
     * Broadcast as the last step of onDestroy so other components can react to the service ending.
     */
    public static final String ACTION_WHITE_NOISE_SERVICE_EXIT = "com.zq.whitenoise.service.exit";
    private static final String ACTION_CLICK_CONTENT = "com.zq.whitenoise.content";
    private static final String ACTION_CLICK_EXIT = "com.zq.whitenoise.exit";
    private static final String ACTION_CLICK_PLAY = "com.zq.whitenoise.play";
    private static final String ACTION_CLICK_PRE = "com.zq.whitenoise.pre";
    private static final String ACTION_CLICK_NEXT = "com.zq.whitenoise.next";

    private final IBinder binder = new ServiceBinder();
    private final WhiteNoisePlayManager manager = WhiteNoisePlayManager.getInstance();
    /**
     * Accessed only inside the synchronized resetPlayers and getPlayer.
     */
    private final Set<SoundPlayer> players = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        MusicPlayService.stop();
        requestAudioFocus();
        registerEventReceiver();
        manager.registerListener(this);
        // The foreground notification depends on the "music" notification setting; when it is off
        // the service runs only as a started and bound service. On API 29 and later the media
        // playback type is declared.
        if (NotificationUtil.isEnabled("music")) {
            if (Build.VERSION.SDK_INT >= 29)
                startForeground(NOTIFY_ID, obtainWhiteNoiseNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            else startForeground(NOTIFY_ID, obtainWhiteNoiseNotification());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onDestroy() {
        abandonAudioFocus();
        // Passing null releases every player without creating new ones.
        resetPlayers(null);
        WhiteNoiseTimerManager.getInstance().cancel();
        // manager.onDestroy already clears all listeners, including this one, so the following
        // unregister has nothing left to remove.
        manager.onDestroy();
        manager.unregisterListener(this);
        unregisterReceiver(eventReceiver);
        sendBroadcast(new Intent(ACTION_WHITE_NOISE_SERVICE_EXIT));
        super.onDestroy();
    }

    /**
     * Releases and forgets all players, then pre-creates one per non-empty url of the new scene;
     * sounds sharing a url share one player because getPlayer returns the existing one.
     */
    public synchronized void resetPlayers(Scene scene) {
        for (SoundPlayer player: players) {
            player.release();
        }
        players.clear();
        if (scene == null || scene.sounds == null) return;
        for (Scene.Sound sound: scene.sounds) {
            if (!TextUtils.isEmpty(sound.url)) {
                getPlayer(sound.url);
            }
        }
    }

    /**
     * Lookup order: a player already bound to this url, then any player whose url is empty (given
     * the url), else a new player; the result is never null.
     */
    public synchronized SoundPlayer getPlayer(String url) {
        for (SoundPlayer player: players) {
            String playerUrl = player.getUrl();
            if (TextUtils.equals(playerUrl, url)) {
                return player;
            }
        }
        // Reuse a player that has no url yet before creating a new one
        for (SoundPlayer player: players) {
            String playerUrl = player.getUrl();
            if (TextUtils.isEmpty(playerUrl)) {
                player.update(url);
                return player;
            }
        }
        SoundPlayer player = new SoundPlayer();
        player.update(url);
        players.add(player);
        return player;
    }

    private void registerEventReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CLICK_CONTENT);
        intentFilter.addAction(ACTION_CLICK_EXIT);
        intentFilter.addAction(ACTION_CLICK_PLAY);
        intentFilter.addAction(ACTION_CLICK_PRE);
        intentFilter.addAction(ACTION_CLICK_NEXT);
        // An extra action string that the receiver treats exactly like ACTION_CLICK_EXIT.
        intentFilter.addAction("com.zq.noise.exit");
        registerReceiver(eventReceiver, intentFilter);
    }

    private void requestAudioFocus() {
        AudioFocusCompat.request(audioFocusChangeListener);
    }

    private void abandonAudioFocus() {
        AudioFocusCompat.abandon(audioFocusChangeListener);
    }

    /**
     * From API 26 the channel is created on every build; creating an existing channel again does
     * not change its importance.
     */
    private Notification obtainWhiteNoiseNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= 26) {//8.0
            NotificationChannel channel = new NotificationChannel(
                    "music",
                    "\u97f3\u4e50",
                    NotificationManager.IMPORTANCE_MIN);
            channel.setShowBadge(true);
            channel.setDescription("\u97f3\u4e50\u901a\u77e5\u680f");
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("music");
        }
        PendingIntent contentIntent = getClickPendingIntent(ACTION_CLICK_CONTENT);
        RemoteViews contentView = getNotificationContentView();
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.logo);
        builder.setOngoing(true);
        builder.setContent(contentView);
        Notification notification = builder.build();
        // Ongoing plus FLAG_NO_CLEAR keeps the notification from being dismissed by the user, and
        // the same RemoteViews serves the normal, expanded and heads-up layouts.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.bigContentView = contentView;
        if (Build.VERSION.SDK_INT >= 21) notification.headsUpContentView = contentView;
        return notification;
    }

    /**
     * Calling startForeground again with the same id replaces the shown notification; nothing is
     * posted while the "music" setting is off.
     */
    public void updateNotification() {
        if (!NotificationUtil.isEnabled("music")) return;
        if (Build.VERSION.SDK_INT >= 29)
            startForeground(NOTIFY_ID, obtainWhiteNoiseNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        else startForeground(NOTIFY_ID, obtainWhiteNoiseNotification());
    }

    private RemoteViews getNotificationContentView() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.layout_white_noise_notify_content);
        remoteViews.setOnClickPendingIntent(R.id.btn_play, getClickPendingIntent(ACTION_CLICK_PLAY));
        remoteViews.setOnClickPendingIntent(R.id.btn_pre, getClickPendingIntent(ACTION_CLICK_PRE));
        remoteViews.setOnClickPendingIntent(R.id.btn_next, getClickPendingIntent(ACTION_CLICK_NEXT));
        remoteViews.setOnClickPendingIntent(R.id.btn_exit, getClickPendingIntent(ACTION_CLICK_EXIT));
        Scene currentScene = manager.getCurrentScene();
        // When no cover is available yet, the default image is shown and an asynchronous load is
        // started with this service as callback; onSceneCoverLoadSuccess later rebuilds the
        // notification.
        Bitmap albumCover = WhiteNoiseCoverUtil.getSceneCover(currentScene);
        if (albumCover != null) {
            remoteViews.setImageViewBitmap(R.id.img_music_album_cover, albumCover);
        } else {
            remoteViews.setImageViewResource(R.id.img_music_album_cover, R.drawable.music_album_default_bg);
            WhiteNoiseCoverUtil.loadSceneCover(currentScene, this);
        }
        if (currentScene != null && !TextUtils.isEmpty(currentScene.name)) {
            remoteViews.setTextViewText(R.id.tv_title, currentScene.name);
        }
        // The button icon and label reflect the state when the view is built, so the notification
        // must be rebuilt after every play or pause, which the listener callbacks do.
        if (manager.isPlaying()) {
            remoteViews.setImageViewResource(R.id.btn_play, R.drawable.music_notify_pause);
            remoteViews.setTextViewText(R.id.tv_play, "暂停");
        } else {
            remoteViews.setImageViewResource(R.id.btn_play, R.drawable.music_notify_play);
            remoteViews.setTextViewText(R.id.tv_play, "播放");
        }
        return remoteViews;
    }

    private PendingIntent getClickPendingIntent(String action) {
        Intent intent = new Intent(action);
        // Every button uses request code 0, but the differing actions keep the PendingIntents
        // distinct; FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only transient or permanent loss pauses; ducking and regaining focus are ignored, so
            // playback paused here does not resume on its own.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (manager.isPlaying()) {
                    manager.pause();
                }
            }
        }
    };

    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                // Opens the white-noise screen from the notification body; the boolean is passed
                // through to ActivityWhiteNoise.start.
                case ACTION_CLICK_CONTENT:
                    ActivityWhiteNoise.start(context, true);
                    break;
                case ACTION_CLICK_EXIT:
                case "com.zq.noise.exit":
                    // manager.exit unbinds and stops this service, which leads to onDestroy.
                    manager.exit();
                    break;
                case ACTION_CLICK_PLAY:
                    // The play button toggles between pause and play according to the current
                    // player state.
                    if (manager.isPlaying()) {
                        manager.pause();
                    } else {
                        manager.play();
                    }
                    break;
                case ACTION_CLICK_NEXT:
                    manager.toNextScene();
                    break;
                case ACTION_CLICK_PRE:
                    manager.toPrevScene();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onWhiteNoisePlay() {
        updateNotification();
    }

    @Override
    public void onWhiteNoisePause() {
        updateNotification();
    }

    @Override
    public void onWhiteNoiseServiceConnected() {
    }

    @Override
    public void onWhiteNoiseSceneChanged(Scene newScene) {
        updateNotification();
    }

    @Override
    public void onWhiteNoiseSoundPlay(Scene scene, Scene.Sound sound) {

    }

    @Override
    public void onWhiteNoiseSoundPause(Scene scene, Scene.Sound sound) {

    }

    @Override
    public void onWhiteNoiseSoundVolumeChanged(Scene scene, Scene.Sound sound,
                                               int newVolume) {

    }

    /**
     * The load may finish after the scene has changed, so the notification is rebuilt only if the
     * scene still matches the current one by sid and name.
     */
    @Override
    public void onSceneCoverLoadSuccess(Scene scene, Bitmap bitmap) {
        Scene currentScene = manager.getCurrentScene();
        if (currentScene != null && TextUtils.equals(scene.sid, currentScene.sid) &&
                TextUtils.equals(scene.name, currentScene.name)) {
            updateNotification();
        }
    }

    /**
     * The manager casts the received IBinder to this class, so binding only works within the same
     * process.
     */
    class ServiceBinder extends Binder {
        public WhiteNoisePlayService getService() {
            return WhiteNoisePlayService.this;
        }
    }
}
