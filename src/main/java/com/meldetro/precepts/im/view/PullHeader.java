/*
 * A header holding a progress indicator that reflects a three-valued load state. The indicator
 * shows only in STATE_LOADING and is hidden for STATE_NORMAL and STATE_NO_MORE. IMListView reads
 * and sets this state to control loading of older messages.
 */
package com.meldetro.precepts.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldetro.precepts.R;

public class PullHeader extends RelativeLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_LOADING = 1;
    public final static int STATE_NO_MORE = -1;

    private int mState = STATE_NORMAL;
    private View mProgressBar;

    public PullHeader(Context context) {
        super(context);
        initView(context);
    }

    public PullHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        View.inflate(context, R.layout.include_pull_head, this);
        setGravity(Gravity.TOP);

        mProgressBar = findViewById(R.id.head_progressBar);
        mProgressBar.setVisibility(GONE);

        // mState already equals STATE_NORMAL, so this call returns at once; the indicator was
        // hidden just above.
        setState(STATE_NORMAL);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state){
        // Setting the same state again is ignored, so visibility changes only on a real
        // transition.
        if (state == mState) return ;
        if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
        mState = state;
    }

}
