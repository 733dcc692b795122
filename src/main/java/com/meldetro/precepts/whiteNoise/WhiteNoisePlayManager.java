/*
 * Keeps one process-wide controller for white-noise playback of a current scene. It starts and
 * binds WhiteNoisePlayService, and turns play, pause and scene-switch requests into calls on
 * per-url SoundPlayers that the bound service hands out. Per-sound switches and volumes are read
 * from and written to WnUserConfig, and each change is reported to the registered listeners. Most
 * operations return early until the ServiceConnection has set playService, so startService must
 * run first and callers can wait for onWhiteNoiseServiceConnected. The service registers itself as
 * a listener and calls onDestroy to clear this state when it is torn down.
 */
package com.meldetro.precepts.whiteNoise;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.meldetro.precepts.core.PreceptsApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WhiteNoisePlayManager {

    /**
     * Callbacks are invoked directly inside the loops of the manager methods, on the thread that
     * made the call; sound-level callbacks fire once per sound, play and pause once per call.
     */
    public interface WhiteNoisePlayListener {
        void onWhiteNoisePlay();
        void onWhiteNoisePause();
        void onWhiteNoiseServiceConnected();
        void onWhiteNoiseSoundPlay(Scene scene, Scene.Sound sound);
        void onWhiteNoiseSoundPause(Scene scene, Scene.Sound sound);
        void onWhiteNoiseSceneChanged(Scene newScene);
        void onWhiteNoiseSoundVolumeChanged(Scene scene, Scene.Sound sound, int newVolume);
    }

    /**
     * Class initialisation of the holder builds the single instance on the first getInstance call
     * and never again.
     */
    private static class Holder {
        private static final WhiteNoisePlayManager instance = new WhiteNoisePlayManager();
    }

    public static WhiteNoisePlayManager getInstance() {
        return WhiteNoisePlayManager.Holder.instance;
    }
    private WhiteNoisePlayManager() {}

    /**
     * These initialisers run when the singleton is built, so PreceptsApplication.getInstance()
     * must already return a context before getInstance is first called.
     */
    private final Context context = PreceptsApplication.getInstance();
    private final Intent serviceIntent = new Intent(context, WhiteNoisePlayService.class);
    private final WnUserConfig userConfig = WnUserConfig.getInstance();
    private final List<Scene> sceneList = new ArrayList<>();
    private WhiteNoisePlayService playService;
    private Scene currentScene;
    /**
     * A set, so registering the same listener twice keeps one entry and the notification order is
     * unspecified; it is iterated directly, so listeners must not register or unregister from
     * inside a callback.
     */
    private final Set<WhiteNoisePlayListener> listeners = new HashSet<>();

    public void registerListener(WhiteNoisePlayListener listener) {
        if (listener == null) {
            return;
        }
        this.listeners.add(listener);
    }

    public void unregisterListener(WhiteNoisePlayListener listener) {
        if (listener == null) {
            return;
        }
        this.listeners.remove(listener);
    }

    /**
     * The service is both started and bound, so it outlives the binding; exit therefore has to
     * unbind and stop it.
     */
    public void startService() {
        if (this.playService == null) {
            context.startService(serviceIntent);
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Copies into the internal list; a null or empty argument just clears it, which makes
     * toPrevScene and toNextScene return early.
     */
    public void updateSceneList(List<Scene> sceneList) {
        this.sceneList.clear();
        if (sceneList != null && !sceneList.isEmpty()) {
            this.sceneList.addAll(sceneList);
        }
    }

    /**
     * Compares by reference, so a distinct but equal Scene object still resets every player; a
     * null scene releases all players but notifies no listener.
     */
    public void updateScene(Scene newScene) {
        if (newScene == currentScene) {
            return;
        }
        currentScene = newScene;
        if (playService != null) {
            playService.resetPlayers(currentScene);
        }
        if (currentScene == null) return;
        for (WhiteNoisePlayListener listener: listeners) {
            listener.onWhiteNoiseSceneChanged(currentScene);
        }
    }

    public Scene getCurrentScene() {
        return this.currentScene;
    }

    /**
     * Returns null while unbound or for a sound without url; otherwise the service returns an
     * existing player or creates one.
     */
    public SoundPlayer getPlayer(Scene.Sound sound) {
        if (playService == null || sound == null || TextUtils.isEmpty(sound.url)) {
            return null;
        } else {
            return playService.getPlayer(sound.url);
        }
    }

    public boolean isSoundsValid() {
        if (playService == null) return false;
        List<Scene.Sound> sounds = getSoundList();
        return !sounds.isEmpty();
   }

    /**
     * A single sound is always played at full volume, while several sounds follow their stored
     * switches and volumes; listeners get onWhiteNoisePlay even if no sound actually started.
     */
    public void play() {
        if (playService == null) return;
        List<Scene.Sound> sounds = getSoundList();
        if (sounds.isEmpty()) return;
        if (sounds.size() == 1) {
            playSound(currentScene, sounds.get(0));
        } else {
            // Both flags are taken before the loop because resumeSound writes volumes and switches
            // to userConfig, which would change the answer for later sounds.
            boolean isAllSoundZeroVolume = isAllSoundZeroVolume();
            boolean isAllSoundClose = isAllSoundClose();
            for (Scene.Sound sound: sounds) {
                resumeSound(currentScene, sound, isAllSoundZeroVolume, isAllSoundClose);
            }
        }
        for (WhiteNoisePlayListener listener: listeners) {
            listener.onWhiteNoisePlay();
        }
    }

    public void pause() {
        if (playService == null) return;
        List<Scene.Sound> sounds = getSoundList();
        if (sounds.isEmpty()) return;
        if (sounds.size() == 1) {
            pauseSound(currentScene, sounds.get(0));
        } else {
            for (Scene.Sound sound: sounds) {
                pauseSound(currentScene, sound);
            }
        }
        for (WhiteNoisePlayListener listener: listeners) {
            listener.onWhiteNoisePause();
        }
    }

    /**
     * True as soon as any current-scene player is playing; getPlayerList may create players for
     * urls that had none.
     */
    public boolean isPlaying() {
        if (playService == null) return false;
        List<SoundPlayer> players = getPlayerList();
        for (SoundPlayer soundPlayer: players) {
            if (soundPlayer.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switches scene and then plays; if the scene is unchanged updateScene returns early and only
     * play runs.
     */
    public void toPrevScene() {
        if (sceneList.isEmpty()) return;
        int index = getPrevSceneIndex();
        Scene nextScene = sceneList.get(index);
        updateScene(nextScene);
        play();
    }

    public void toNextScene() {
        if (sceneList.isEmpty()) return;
        int index = getNextSceneIndex();
        Scene nextScene = sceneList.get(index);
        updateScene(nextScene);
        play();
    }

    /**
     * Unbinding explicitly does not trigger onServiceDisconnected, so playService is cleared here
     * by hand; any exception from unbind or stop is swallowed.
     */
    public void exit() {
        try {
            if (playService != null) {
                context.unbindService(serviceConnection);
                context.stopService(serviceIntent);
                playService = null;
            }
        } catch (Exception e) {}
    }

    /**
     * Persists the current scene's sid through recordCurrScene and drops all listeners, so
     * listeners must register again after a new service start.
     */
    public void onDestroy() {
        this.listeners.clear();
        if (currentScene != null) {
            userConfig.recordCurrScene(currentScene.sid);
            currentScene = null;
        }
        this.sceneList.clear();
    }

    /**
     * Builds a fresh list of the current scene's sounds, skipping null entries and empty urls;
     * empty when there is no scene.
     */
    private List<Scene.Sound> getSoundList() {
        List<Scene.Sound> list = new ArrayList<>();
        if (currentScene != null && currentScene.sounds != null) {
            for (Scene.Sound sound : currentScene.sounds) {
                if (sound != null && !TextUtils.isEmpty(sound.url)) {
                    list.add(sound);
                }
            }
        }
        return list;
    }

    private List<SoundPlayer> getPlayerList() {
        List<SoundPlayer> list = new ArrayList<>();
        if (playService == null) {
            return list;
        }
        List<Scene.Sound> sounds = getSoundList();
        for (Scene.Sound sound: sounds) {
            list.add(playService.getPlayer(sound.url));
        }
        return list;
    }

    /**
     * Matches on sid and name rather than reference, so a scene object rebuilt from the same data
     * is still found; -1 when there is no current scene or no match.
     */
    private int getCurrentSceneIndex() {
        if (currentScene != null) {
            for (int i = 0, len = sceneList.size(); i < len; i++) {
                Scene scene = sceneList.get(i);
                if (TextUtils.equals(scene.sid, currentScene.sid) &&
                        TextUtils.equals(scene.name, currentScene.name)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Wraps backwards: with 4 scenes and current index 0 the result is 3; an unknown current scene
     * gives 0.
     */
    private int getPrevSceneIndex() {
        int currentIndex = getCurrentSceneIndex();
        int index;
        if (currentIndex >= 0) {
            index = currentIndex - 1;
            if (index < 0) index = sceneList.size() - 1;
        } else {
            index = 0;
        }
        return index;
    }

    /**
     * Wraps forwards: with 4 scenes and current index 3 the result is 0; an unknown current scene
     * gives 0.
     */
    private int getNextSceneIndex() {
        int currentIndex = getCurrentSceneIndex();
        int index;
        if (currentIndex >= 0) {
            index = currentIndex + 1;
            if (index >= sceneList.size()) index = 0;
        } else {
            index = 0;
        }
        return index;
    }

    /**
     * Example with three sounds stored at volume 0 and all switches off: each gets its scene
     * default volume, is switched on if that default is above 0, and starts; with one switch on,
     * defaults are restored but only the open sound plays.
     */
    private void resumeSound(Scene scene, Scene.Sound sound,
                             boolean allSoundZeroVolume, boolean allSoundClose) {
        if (playService == null || scene == null || sound == null ||
                TextUtils.isEmpty(sound.url)) {
            return;
        }
        SoundPlayer player = playService.getPlayer(sound.url);
        int volume = getSoundVolume(scene, sound);
        if (allSoundZeroVolume && (volume <= 0)) {
            volume = sound.getSceneDefaultVolume();
            // Stored volumes are divided by 100 for the player, so a default of 60 becomes 0.6f.
            player.setVolume(volume * 1f / 100);
            userConfig.setSoundVolume(scene.sid, sound.sid, volume);
            for (WhiteNoisePlayListener listener: listeners) {
                listener.onWhiteNoiseSoundVolumeChanged(scene, sound, volume);
            }
        }

        // Runs only when every sound was switched off, turning on each sound that now has a
        // positive volume.
        if (volume > 0 && allSoundClose) {
            userConfig.setSoundSwitch(scene.sid, sound.sid, true);
        }
        boolean open = isSoundOpen(scene, sound);
        if (!player.isPlaying() && open) {
            player.play();
            for (WhiteNoisePlayListener listener : listeners) {
                listener.onWhiteNoiseSoundPlay(scene, sound);
            }
        }
    }

    private void playSound(Scene scene, Scene.Sound sound) {
        if (playService == null || scene == null || sound == null ||
                TextUtils.isEmpty(sound.url)) {
            return;
        }
        SoundPlayer player = playService.getPlayer(sound.url);
        // Full volume is set regardless of the stored volume, and listeners are told the sound
        // plays even if it was already playing.
        player.setVolume(1f);
        if (!player.isPlaying()) {
            player.play();
        }
        for (WhiteNoisePlayListener listener: listeners) {
            listener.onWhiteNoiseSoundPlay(scene, sound);
        }
    }

    private void pauseSound(Scene scene, Scene.Sound sound) {
        if (playService == null || scene == null || sound == null ||
                TextUtils.isEmpty(sound.url)) {
            return;
        }
        SoundPlayer player = playService.getPlayer(sound.url);
        if (player.isPlaying()) {
            player.pause();
        }
        // Listeners are notified even when the player was already paused.
        for (WhiteNoisePlayListener listener: listeners) {
            listener.onWhiteNoiseSoundPause(scene, sound);
        }
    }

    private boolean isSoundOpen(Scene scene, Scene.Sound sound) {
        if (scene == null || sound == null || TextUtils.isEmpty(sound.url)) {
            return false;
        }
        Boolean open = userConfig.getSoundOpen(scene.sid, sound.sid);
        // A missing setting counts as closed.
        if (open == null) {
            return false;
        } else {
            return open;
        }
    }

    /**
     * Also true for an empty sound list, since open stays false.
     */
    private boolean isAllSoundClose() {
        boolean open = false;
        List<Scene.Sound> sounds = getSoundList();
        for (Scene.Sound sound: sounds) {
            open |= isSoundOpen(currentScene, sound);
        }
        return !open;
    }

    private int getSoundVolume(Scene scene, Scene.Sound sound) {
        if (scene == null || sound == null || TextUtils.isEmpty(sound.url)) {
            return 0;
        }
        Integer volume = userConfig.getSoundVolume(scene.sid, sound.sid);
        // A missing setting counts as volume 0.
        if (volume == null) {
            return 0;
        } else {
            return volume;
        }
    }

    private boolean isAllSoundZeroVolume() {
        int volumeTotal = 0;
        List<Scene.Sound> sounds = getSoundList();
        for (Scene.Sound sound: sounds) {
            volumeTotal += getSoundVolume(currentScene, sound);
        }
        // Also true for an empty sound list, since the total stays 0.
        return (volumeTotal <= 0);
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the in-process ServiceBinder is accepted; any other binder leaves playService
            // null and notifies nobody.
            if (service instanceof WhiteNoisePlayService.ServiceBinder) {
                playService = ((WhiteNoisePlayService.ServiceBinder) service).getService();
                for (WhiteNoisePlayListener listener: listeners) {
                    listener.onWhiteNoiseServiceConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the connection is lost unexpectedly; dropping the reference turns later
            // manager calls into early returns.
            playService = null;
        }
    };
}
