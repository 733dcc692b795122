/*
 * Shows whether the current user follows a collection and lets them toggle it. update supplies the
 * CollectionInfo and redraws; a tap checks login, then subscribes at once or asks before
 * unsubscribing. The button listens to CollectionManager only while attached to a window, and each
 * matching notification edits the shared CollectionInfo and redraws.
 */
package com.meldetro.precepts.creation.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;

/**
 * Subscribe / unsubscribe button of one collection. The request goes through CollectionManager,
 * and the button redraws when the manager reports the change for its cid, wherever it came from.
 */
public class CollectionSubscribeButton extends AppCompatTextView implements CollectionManager.CollectionSubscribeListener {

    private CollectionInfo collection;

    /**
     * Size, gravity and padding are set in code, so the layout only has to place the button.
     */
    public CollectionSubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        int verticalPadding = UIutil.dip2px(2);
        int horizontalPadding = UIutil.dip2px(8);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setOnClickListener(v -> onClickSubscribe());
    }

    /**
     * Also makes a hidden button visible again.
     */
    public void update(CollectionInfo collection) {
        this.collection = collection;
        setVisibility(VISIBLE);
        updateUI();
    }

    /**
     * Before the first update there is nothing to draw.
     */
    private void updateUI() {
        if (collection == null) {
            return;
        }
        if (collection.is_follow) {
            setBackgroundResource(R.drawable.btn_follow_bkg);
            setTextColor(Commons.getColor(R.color.text_gray_color));
            setText("已订阅");
        } else {
            setBackgroundResource(R.drawable.btn_unfollow_bkg);
            setTextColor(Commons.getColor(R.color.top_bar_bg));
            setText("+ 订阅");
        }
    }

    /**
     * Taps before update do nothing.
     */
    private void onClickSubscribe() {
        if (collection == null) {
            return;
        }
        // Stops here when check2Login returns false.
        if (!AppModeManager.getInstance().check2Login(getContext())) {
            return;
        }
        // Captured now so the confirm callback unsubscribes the collection that was tapped, even
        // if update swaps it in between.
        int cid = collection.cid;
        if (!collection.is_follow) {
            CollectionManager.getInstance().subscribe(cid);
        } else {
            DialogTwoButton dialog = new DialogTwoButton(getContext());
            dialog.setBtnCancelText("不取消");
            dialog.setBtnOKText("确定");
            dialog.setMsg("确定取消订阅？");
            dialog.setOkListener(v -> CollectionManager.getInstance().unsubscribe(cid));
            dialog.show();
        }
    }

    /**
     * Keeps the shown collection's state and subscriber count in step with the change.
     */
    @Override
    public void onCollectionSubscribeChanged(int cid, boolean subscribed) {
        // Ignores other collections and notifications that repeat the current state, so the count
        // moves once per change: follow_num 10 with subscribed true becomes 11, and a second true
        // leaves it 11.
        if (collection == null || collection.cid != cid || collection.is_follow == subscribed) {
            return;
        }
        // Writes into the CollectionInfo given to update, so other holders of that object see the
        // change too.
        collection.is_follow = subscribed;
        collection.follow_num += subscribed ? 1 : -1;
        updateUI();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so buttons off screen get no notifications.
        CollectionManager.getInstance().registerSubscribe(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CollectionManager.getInstance().unregisterSubscribe(this);
    }
}
