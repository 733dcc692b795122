/*
 * Shows the current play order (random, single or list) as this button's background and cycles the
 * order through MusicPlayManager on click. The constructor sets the first icon, and while attached
 * the button listens for order changes, so the icon follows every notified change, including its
 * own clicks.
 */
package com.meldetro.precepts.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meldetro.precepts.R;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.ui.widget.WordImageButton;

public class ButtonPlayOrder extends WordImageButton implements View.OnClickListener, MusicPlayManager.OnMusicPlayOrderChangeListener {
    public ButtonPlayOrder(Context context) {
        this(context, null);
    }

    public ButtonPlayOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateOrderType(MusicPlayManager.getInstance().getPlayOrder());
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removal in onDetachedFromWindow so the singleton manager
        // does not keep a detached button.
        MusicPlayManager.getInstance().addMusicPlayOrderChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        MusicPlayManager.getInstance().removeMusicPlayOrderChangeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * An order value other than these three leaves the current background unchanged.
     */
    public void updateOrderType(int orderType) {
        if (orderType == MusicPlayManager.ORDER_RANDOM) {
            this.setBackgroundResource(R.drawable.music_main_control_random);
        } else if (orderType == MusicPlayManager.ORDER_SINGLE) {
            this.setBackgroundResource(R.drawable.music_main_control_single);
        } else if (orderType == MusicPlayManager.ORDER_LIST) {
            this.setBackgroundResource(R.drawable.music_main_control_order);
        }
    }

    @Override
    public void onClick(View view) {
        // The click handler does not touch the icon; only onMusicPlayOrderChange updates it.
        MusicPlayManager.getInstance().changePlayOrder();
    }

    @Override
    public void onMusicPlayOrderChange(int order) {
        updateOrderType(order);
    }
}
