/*
 * A progress bar with a "progress/max" label whose colors follow a challenge status. Starting
 * values come from XML attributes in initAttrs. After the layout is inflated and bound, they are
 * pushed through the public setters, so building the view and later updates use the same code
 * path. In night mode the whole view is dimmed with an alpha read from a string resource.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.ChallengeGoal;
import com.meldetro.precepts.core.PreceptsApplication;

public class ChallengeProgressBar extends LinearLayout {
    private Context mContext;

    private boolean showPercentage;
    private int status;
    private int max;
    private int progress;

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;

    public ChallengeProgressBar(Context context) {
        this(context, null);
    }

    public ChallengeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChallengeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(attrs);
        View.inflate(mContext, R.layout.layout_challenge_progress_bar, this);
        ButterKnife.bind(this);
        // The setters run only after bind, because each one touches mProgressBar or mTvProgress.
        // When attrs is null the fields keep Java defaults, so a bar built in code starts with its
        // label hidden and max 0, unlike the XML defaults of shown and 100.
        setShowPercentage(showPercentage);
        setStatus(status);
        setMax(max);
        setProgress(progress);
        if (PreceptsApplication.getNightMode()) {
            String alphaString = getResources().getString(R.string.control_alpha);
            // The alpha is stored as text and parsed here; text that is not a float throws
            // NumberFormatException.
            setAlpha(Float.parseFloat(alphaString));
        }
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Indices are positions in R.styleable.ChallengeProgressBar: 0 is status, 1 max, 2
        // progress, 3 showPercentage.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ChallengeProgressBar);
        showPercentage = typedArray.getBoolean(3, true);
        status = typedArray.getInteger(0, 0);
        max = typedArray.getInteger(1, 100);
        progress =  typedArray.getInteger(2, 0);
        // recycle must come after the last read from typedArray.
        typedArray.recycle();
    }

    /* ----------------------------------------------- */
    /* ----------------- for API --------------------- */
    /* ----------------------------------------------- */
    public void setShowPercentage(boolean show) {
        showPercentage = show;
        mTvProgress.setVisibility(show ? VISIBLE : GONE);
    }

    public void setStatus(int status) {
        this.status = status;
        // The drawable and text color are chosen together; any status other than failure or
        // success gets the processing look.
        if (status == ChallengeGoal.STATUS_FAILURE) {
            mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.challenge_progress_drawable_failure));
            mTvProgress.setTextColor(mContext.getResources().getColor(R.color.color_challenge_failure));
        } else if (status == ChallengeGoal.STATUS_SUCCESS) {
            mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.challenge_progress_drawable_success));
            mTvProgress.setTextColor(mContext.getResources().getColor(R.color.color_challenge_success));
        } else {
            mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.challenge_progress_drawable_processing));
            mTvProgress.setTextColor(mContext.getResources().getColor(R.color.color_challenge_processing));
        }
    }

    public void setMax(int max) {
        this.max = max;
        // Changing max also rewrites the label, so it never shows an old denominator.
        mProgressBar.setMax(max);
        refreshPercentage();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        mProgressBar.setProgress(progress);
        refreshPercentage();
    }

    /**
     * The text uses the stored fields, not the bar, so it is not clamped. Progress 3 with max 21
     * reads "3/21", while progress 25 with max 21 reads "25/21" even though the bar is full.
     */
    public void refreshPercentage() {
        mTvProgress.setText(progress + "/" + max);
    }
}
