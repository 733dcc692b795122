/*
 * Plain data for a white-noise scene: its id, name, background cover and URL, and its sounds, each
 * with an id, name, URL and default volume.
 */
package com.meldetro.precepts.whiteNoise;

import java.util.List;

/**
 * 白噪音场景（CommonPreferences 以 JSON 保存）
 */
public class Scene {
    public String sid;
    public String name;
    public Background background;
    public List<Sound> sounds;

    public static class Background {
        public String cover;
        public String url;
    }

    public static class Sound {
        public String sid;
        public String name;
        public String url;
        public int volume;

        /**
         * Returns the stored volume unchanged.
         */
        public int getSceneDefaultVolume() {
            return volume;
        }
    }
}
