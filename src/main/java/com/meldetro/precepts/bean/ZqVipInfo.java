/*
 * Plain holder of VIP data with a nested Level; note that isVip is a String, not a boolean.
 */
package com.meldetro.precepts.bean;

public class ZqVipInfo {

    public int days;

    public String expire;

    public String isVip;

    public Level level;

    public static class Level {

        public int days;

        public int daysToUpgrade;

        public String icon;

        public int lv;

        public int max;

        public int min;

        public String title;
    }
}
