/*
 * Shows a tappable tip whose visibility follows MatchDeleteManager's enabled state; a tap asks the
 * manager to check the stored forum data for similarity. The view registers as a manager callback
 * while attached to a window and unregisters on detach, so state changes reach it only while
 * attached. disable() is one-way: it hides the view and makes it ignore later enable events, forum
 * data and clicks.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;

public class MatchDeleteCheckTipView extends ConstraintLayout implements
        MatchDeleteManager.MatchDeleteCallBack, View.OnClickListener {

    public MatchDeleteCheckTipView(Context context) {
        this(context, null);
    }

    public MatchDeleteCheckTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchDeleteCheckTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_match_delete_check_tip_view, this);
        // The initial state is read once here; after that, only the enable and disable callbacks
        // change it.
        setVisibility(MatchDeleteManager.getInstance().isEnabled() ? View.VISIBLE : View.GONE);
        setOnClickListener(this);
    }

    private boolean isDisable = false;
    private Object mForumData = null;

    public void disable() {
        isDisable = true;
        setVisibility(View.GONE);
    }

    public void setForumData(Object forumData) {
        if (isDisable) {
            return;
        }
        // If this is never called, a tap passes null to checkSimilarity.
        this.mForumData = forumData;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MatchDeleteManager.getInstance().registerCallBack(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MatchDeleteManager.getInstance().unregisterCallBack(this);
    }

    @Override
    public void onMatchDeleteEnabled() {
        if (!isDisable) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMatchDeleteDisabled() {
        // Hides the view whether or not it was disabled, so no isDisable check is needed here.
        setVisibility(View.GONE);
    }

    @Override
    public void onMatchDeleteCheckEnableChanged(boolean enable) {

    }

    @Override
    public void onMatchDeleteKeywordListChanged() {

    }

    @Override
    public void onMatchDeleteMatchedListChanged() {

    }

    @Override
    public void onClick(View v) {
        if (isDisable) {
            return;
        }
        MatchDeleteManager.getInstance().checkSimilarity(mForumData);
    }
}
