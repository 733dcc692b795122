/*
 * Stores the user's white-noise choices: a volume and an on/off switch per sound, grouped by scene
 * id, plus the last scene used. The single instance is read once from a JSON string in
 * CommonPreferences, parsed with fastjson, on the first getInstance call. Each setter changes the
 * in-memory maps and then rewrites the whole object as JSON. Getters return null whenever nothing
 * is stored, which lets callers tell "never set" apart from a real value. The public fields are
 * what fastjson writes and reads, so renaming them changes the stored keys.
 */
package com.meldetro.precepts.whiteNoise;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录用户个人的白噪音配置情况，所有的操作都会被保存到本地
 */
public class WnUserConfig {
    public static WnUserConfig getInstance(){
        return Holder.instance;
    }
    private static final String KEY_WN_USER_CONFIG = "wn_user_config";

    private static final class Holder {
        /**
         * Holder idiom: the stored config is loaded when getInstance is first called, not when the
         * app starts.
         */
        private static final WnUserConfig instance = WnUserConfig.getFromLocal();
    }

    private WnUserConfig(){}

    public Map<String, WnUserSceneCfg> sceneMap;
    public String lastSeceneId = null;
    /**
     * The scene map and scene entry are created on first use, so the first write for a new scene
     * id makes its entry before storing the volume.
     */
    public void setSoundVolume(String seceneId, String soundId, int volume){
        if(sceneMap == null){
            sceneMap = new HashMap<>();
        }
        WnUserSceneCfg userSceneCfg = sceneMap.get(seceneId);
        if(userSceneCfg == null){
            userSceneCfg = new WnUserSceneCfg();
            sceneMap.put(seceneId, userSceneCfg);
        }
        userSceneCfg.setSoundVolumn(soundId, volume);
        // Every call serializes and saves the whole config, so each volume change costs one full
        // write.
        saveLocal();
    }

    /**
     * Null when there is no map yet, no entry for the scene, or no volume stored for the sound.
     */
    public Integer getSoundVolume(String seceneId, String soundId){
        if(sceneMap == null){
            return null;
        }
        WnUserSceneCfg userSceneCfg = sceneMap.get(seceneId);
        if(userSceneCfg == null){
            return null;
        }
        return userSceneCfg.getSoundVolumn(soundId);
    }

    public void setSoundSwitch(String seceneId, String soundId, boolean isOpne){
        if(sceneMap == null){
            sceneMap = new HashMap<>();
        }
        WnUserSceneCfg userSceneCfg = sceneMap.get(seceneId);
        if(userSceneCfg == null){
            userSceneCfg = new WnUserSceneCfg();
            sceneMap.put(seceneId, userSceneCfg);
        }
        userSceneCfg.setSoundSwitch(soundId, isOpne);
        saveLocal();
    }


    /**
     * A stored false is returned as false; null means only that no switch was ever recorded.
     */
    public Boolean getSoundOpen(String seceneId, String soundId){
        if(sceneMap == null){
            return null;
        }
        WnUserSceneCfg userSceneCfg = sceneMap.get(seceneId);
        if(userSceneCfg == null){
            return null;
        }
        return userSceneCfg.getSoundOpen(soundId);
    }

    public void recordCurrScene(String sceneId){
        lastSeceneId = sceneId;
        saveLocal();
    }

    public String getLastSeceneId(){
        return lastSeceneId;
    }

    /**
     * The entire object, all scenes and the last scene id, goes into one string under
     * KEY_WN_USER_CONFIG.
     */
    public void saveLocal(){
        CommonPreferences prefs = CommonPreferences.getInstance();
        String strCfg = JSON.toJSONString(this);
        prefs.putStringWithCommit(KEY_WN_USER_CONFIG, strCfg);
    }

    public static WnUserConfig getFromLocal(){
        CommonPreferences prefs = CommonPreferences.getInstance();
        String strCfg = prefs.getString(KEY_WN_USER_CONFIG, null);
        WnUserConfig ret = null;
        // A missing or empty string skips parsing, and a null parse result is replaced by an empty
        // config, so the caller never gets null.
        if(!TextUtils.isEmpty(strCfg)){
            ret = JSON.parseObject(strCfg, WnUserConfig.class);
        }
        if(ret == null){
            ret = new WnUserConfig();
        }
        return ret;
    }

    /**
     * Both maps stay null until the first write for that kind of setting, so the getters check for
     * null before looking anything up.
     */
    public static class WnUserSceneCfg{
        public Map<String, Integer> soundVolumnMap;
        public Map<String, Boolean> soundSwitchMap;

        public void setSoundVolumn(String soundId, int volume){
            if(soundVolumnMap == null){
                soundVolumnMap = new HashMap<>();
            }
            soundVolumnMap.put(soundId, volume);
        }

        public Integer getSoundVolumn(String soundId){
            if(soundVolumnMap == null){
                return null;
            }
            if(soundVolumnMap.containsKey(soundId)){
                return soundVolumnMap.get(soundId);
            }
            return null;
        }

        public void setSoundSwitch(String soundId, boolean isOpen){
            if(soundSwitchMap == null){
                soundSwitchMap = new HashMap<>();
            }
            soundSwitchMap.put(soundId, isOpen);
        }

        public Boolean getSoundOpen(String soundId){
            if(soundSwitchMap == null){
                return null;
            }
            if(soundSwitchMap.containsKey(soundId)){
                return soundSwitchMap.get(soundId);
            }
            return null;
        }
    }

}
