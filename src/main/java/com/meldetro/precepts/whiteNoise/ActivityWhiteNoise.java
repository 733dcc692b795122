package com.meldetro.precepts.whiteNoise;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstantsNew;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.basic.BasicActivity;

import java.util.List;

/**
 * White-noise page: the saved scenes in a SceneContainer, played by WhiteNoisePlayService. The
 * scene list comes from the server and is kept in preferences. The page closes when the service
 * exits (from its notification).
 */
public class ActivityWhiteNoise extends BasicActivity {

    private SceneContainer mSceneContainer;

    /**
     * @param fromNotification true when opened from the service's notification, which has no
     *                         activity to start from
     */
    public static void start(Context context, boolean fromNotification) {
        Intent intent = new Intent(context, ActivityWhiteNoise.class);
        if (fromNotification || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Fetches the scene list and saves it; run at start-up so the page opens with fresh scenes.
     */
    public static void updateScenesData() {
        updateScenesData(null);
    }

    private interface OnScenesUpdate {
        void onUpdate(List<Scene> scenes);
    }

    private static void updateScenesData(OnScenesUpdate callBack) {
        Http.url(UrlConstantsNew.WHITE_NOISE_SCENES).enqueue(result -> {
            if (!result.isSuccess()) {
                return;
            }
            List<Scene> scenes = null;
            try {
                scenes = JSON.parseArray(result.data, Scene.class);
            } catch (Exception ignored) {
            }
            if (scenes == null || scenes.isEmpty()) {
                return;
            }
            CommonPreferences.getInstance().saveWhiteNoiseScenes(scenes);
            if (callBack != null) {
                callBack.onUpdate(scenes);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIutil.setTranslucentStatus(this);
        setContentView(R.layout.activity_white_noise);
        mSceneContainer = findViewById(R.id.scene_container);

        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter(WhiteNoisePlayService.ACTION_WHITE_NOISE_SERVICE_EXIT),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        List<Scene> scenes = CommonPreferences.getInstance().getWhiteNoiseScenes();
        if (scenes.isEmpty()) {
            // Nothing saved yet: the page fills in when the list arrives.
            ToastHelper.showToast("正在加载场景...");
            updateScenesData(list -> {
                if (!isFinishing()) {
                    showScenes(list);
                }
            });
            return;
        }
        showScenes(scenes);
    }

    private void showScenes(List<Scene> scenes) {
        WhiteNoisePlayManager manager = WhiteNoisePlayManager.getInstance();
        manager.updateSceneList(scenes);
        manager.startService();
        mSceneContainer.update(scenes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSceneContainer.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        mSceneContainer.release();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
