/*
 * Maps an ad-tree level to a tree image and a colour, and shows a long toast with the tree and the
 * gained score. Images change in steps of five levels: up to 5 gives stage 1, up to 10 stage 2, up
 * to 15 stage 3, up to 20 stage 4, and anything higher stage 5. Zero and negative levels land in
 * stage 1. The colour switches at level 20, so level 20 gets the gold colour but still the stage-4
 * image.
 */
package com.meldetro.precepts.advert;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;

/**
 * 广告树帮助类
 */
public class AdvertTreeUtil {
    /**
     * Uses the application context, so no Activity is needed. Example: level 12 with score 3 shows
     * small_tree_3 and the text "+3".
     */
    public static void showAddScoreToast(int level, int addScore) {
        Context context = PreceptsApplication.getInstance();
        Toast toast = new Toast(context);
        View layout = View.inflate(context, R.layout.layout_toast_with_tree, null);
        ImageView ivTree = (ImageView) layout.findViewById(R.id.iv_tree);
        TextView tvMessage = (TextView) layout.findViewById(R.id.tv_message);

        ivTree.setImageResource(getTreeDrawableRes(level));
        tvMessage.setText(String.format("+%d", addScore));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public static int getTreeLevelColor(int level) {
        if (level >= 20) {
            return Color.parseColor("#f6c76c");
        }

        return Color.parseColor("#AEF0A4");
    }

    public static int getTinyTreeDrawableRes(int level) {
        if (level <= 5) {
            return R.drawable.tiny_tree_1;
        } else if (level <= 10) {
            return R.drawable.tiny_tree_2;
        } else if (level <= 15) {
            return R.drawable.tiny_tree_3;
        } else if (level <= 20) {
            return R.drawable.tiny_tree_4;
        }

        return R.drawable.tiny_tree_5;
    }

    public static int getTreeDrawableRes(int level) {
        if (level <= 5) {
            return R.drawable.small_tree_1;
        } else if (level <= 10) {
            return R.drawable.small_tree_2;
        } else if (level <= 15) {
            return R.drawable.small_tree_3;
        } else if (level <= 20) {
            return R.drawable.small_tree_4;
        }

        return R.drawable.small_tree_5;
    }
}
