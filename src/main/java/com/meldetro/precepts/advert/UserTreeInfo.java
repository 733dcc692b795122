/*
 * Holds a user's tree level and score data; isShowAdTree is true only when show_my_adtree is
 * exactly "on", so null gives false.
 */
package com.meldetro.precepts.advert;

import android.text.TextUtils;

public class UserTreeInfo {
    public int level;
    public int score;
    public String created_at;
    public int unid;
    public int today_add_score;
    public String current_level_icon;
    public String next_level_icon;
    public int score_to_next_level;
    public String show_my_adtree;

    public boolean isShowAdTree() {
        return TextUtils.equals(show_my_adtree, "on");
    }

}
