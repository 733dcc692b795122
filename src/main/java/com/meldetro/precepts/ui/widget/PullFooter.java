/*
 * A list footer that shows a hint text and a progress indicator for five load-more states.
 * setState picks the indicator's visibility and the text from the state, then records the state
 * for getState. The three setters only store custom texts, which replace the built-in ones for
 * their states on the next setState call. initView inflates the layout and finds the two child
 * views before it calls setState.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;

public class PullFooter extends RelativeLayout {

    /**
     * Plain int codes 1 to 5. Any other value passed to setState hides the progress view, leaves
     * the text as it was, and is still stored.
     */
    public static final int STATE_TIP_PREPARE_GET_MORE 	= 1;
    public static final int STATE_TIP_GETING_MORE 		= 2;
    public static final int STATE_TIP_RETRY 			= 3;
    public static final int STATE_TIP_NO_MORE 			= 4;
    public static final int STATE_TIP_NONE 				= 5;

    private int mState = STATE_TIP_PREPARE_GET_MORE;
    private View mProgressBar;
    private TextView mHintTextView;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;
    private final int ROTATE_ANIM_DURATION = 180;

    private String mStrNoMore = null;
    private String mStrNone = null;
    private String mStrGettingMore = null;

    public PullFooter(Context context) {
        super(context);
        initView(context);
    }

    public PullFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.include_foot, this);
        setGravity(Gravity.BOTTOM);

        mHintTextView = (TextView)findViewById(R.id.foot_tipsTextView);
        mProgressBar = findViewById(R.id.foot_progressBar);

        // Each rotation turns 180 degrees about the view's centre in 180 ms, and setFillAfter
        // keeps the final angle after the animation ends.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);

        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);

        setState(STATE_TIP_PREPARE_GET_MORE);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        if (state == STATE_TIP_GETING_MORE) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space in the layout, unlike GONE.
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        // Prepare and loading share one text: the custom mStrGettingMore if it is non-null and
        // non-empty, otherwise the string resource.
        if (state == STATE_TIP_PREPARE_GET_MORE
                || state == STATE_TIP_GETING_MORE)
        {
            if (TextUtils.isEmpty(mStrGettingMore)) {
                mHintTextView.setText(R.string.geting_more);
            } else {
                mHintTextView.setText(mStrGettingMore);
            }
        } else if (state == STATE_TIP_RETRY) {
            // Retry has no custom text and always uses the resource.
            mHintTextView.setText(R.string.get_more_retry);
        } else if (state == STATE_TIP_NO_MORE){
            if (TextUtils.isEmpty(mStrNoMore)) {
                mHintTextView.setText(R.string.no_more);
            } else {
                mHintTextView.setText(mStrNoMore);
            }
        } else if (state == STATE_TIP_NONE) {
            if (TextUtils.isEmpty(mStrNone)) {
                mHintTextView.setText("暂无内容");
            } else {
                mHintTextView.setText(mStrNone);
            }
        }
        // Stored after the views are updated, so getState returns the state just shown, including
        // unknown codes.
        mState = state;
    }

    public void setNoMoreStr(String str) {
        mStrNoMore = str;
    }

    public void setNoneStr(String str) {
        mStrNone = str;
    }

    public void setGettingMoreStr(String str) {
        mStrGettingMore = str;
    }
}
