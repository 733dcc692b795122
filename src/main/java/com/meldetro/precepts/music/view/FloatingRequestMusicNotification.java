/*
 * Shows a clickable prompt while notifications for the "music" channel are disabled, and hides it
 * while they are enabled. Tapping it opens that channel's notification settings. Visibility is
 * worked out at construction and changes only when update() is called again.
 */
package com.meldetro.precepts.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.NotificationUtil;

public class FloatingRequestMusicNotification extends ConstraintLayout implements View.OnClickListener {

    public FloatingRequestMusicNotification(Context c) {
        this(c, null);
    }

    public FloatingRequestMusicNotification(Context c, AttributeSet attributeSet) {
        this(c, attributeSet, 0);
    }

    public FloatingRequestMusicNotification(Context c, AttributeSet attributeSet, int defStyleAttr) {
        super(c, attributeSet, defStyleAttr);
        inflate(c, R.layout.view_floating_request_music_notification, this);

        setOnClickListener(this);
        update();
    }

    /**
     * Checks the "music" channel: disabled gives VISIBLE, enabled gives GONE, so the hidden prompt
     * takes no layout space.
     */
    public void update() {
        if (! NotificationUtil.isEnabled("music")) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        NotificationUtil.openSettings("music");
    }

}
