/*
 * A vertical row that hosts one VideoPlayer view in a 16:9 box, followed by an optional centred
 * description text. bindPlayer detaches the player from any previous parent before adding it, so
 * one player instance can move between rows. updateDesc replaces the description.
 * ListPlayerManager reads getPlayer to decide whether the top visible row holds the active player.
 */
package com.meldetro.precepts.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.video.videoPlayer.VideoPlayer;

public class ThemeContentVideoView extends LinearLayout {

    private VideoPlayer mPlayer;
    private TextView textView;

    public ThemeContentVideoView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.color_night_foreground_bg));
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Width is the shorter screen side minus 20dp, and height is width × 0.5625 (9/16). Example: a
     * 1080 px short side at 3x density gives 1080 − 60 = 1020 px wide and (int) 573.75 = 573 px
     * high, with 10dp margins on every side.
     */
    private LayoutParams getParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Using the shorter side keeps the same box size whether the screen is in portrait or
        // landscape.
        int minWidth = Math.min(UIutil.getScreen_width(), UIutil.getScreen_height());
        params.width = minWidth - UIutil.dip2px(8 + 12);
        params.height = (int) (params.width * 0.5625F);
        params.leftMargin = UIutil.dip2px(10);
        params.rightMargin = UIutil.dip2px(10);
        params.topMargin = UIutil.dip2px(10);
        params.bottomMargin = UIutil.dip2px(10);
        return params;
    }

    public void bindPlayer(VideoPlayer player) {
        // Rebinding the same player is skipped, so it is not removed and re-added, which would
        // interrupt its view.
        if (player == null || player == mPlayer) {
            return;
        }
        mPlayer = player;
        LayoutParams params = getParams();
        // Clears the old player and any description text as well. Callers must call updateDesc
        // again after binding a new player.
        removeAllViews();
        // An Android view can have only one parent, and addView fails if the player is still
        // attached to another row.
        if (mPlayer.getParent() != null) {
            ((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
        }
        addView(mPlayer, params);
    }

    /**
     * The previous text view is removed from whatever parent still holds it. A null or empty desc
     * only clears it; otherwise a new view is appended below the player.
     */
    public void updateDesc(String desc) {
        if (textView != null) {
            ViewParent parent = textView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(textView);
            }
        }
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        textView = new TextView(getContext());
        textView.setText(desc);
        textView.setTextSize(13);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setTextColor(getResources().getColor(R.color.text_gray_color));
        textView.setPadding(UIutil.dip2px(10), UIutil.dip2px(5), UIutil.dip2px(10), UIutil.dip2px(5));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = UIutil.dip2px(10);
        params.rightMargin = UIutil.dip2px(10);
        addView(textView, params);
    }

    public VideoPlayer getPlayer() {
        return mPlayer;
    }
}
