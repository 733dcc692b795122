/*
 * Entry row that opens the more-circles screen, shown or hidden according to CircleManager. The
 * constructor leaves visibility as the layout defines it, so refresh must be called to apply the
 * current state.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.ui.activity.ActivityMoreCircle;

public class LayoutMoreCircle extends ConstraintLayout implements View.OnClickListener {

    private Context mContext;

    private View mViewSplit;
    private View mRootView;


    public LayoutMoreCircle(Context context) {
        super(context);
        mContext = context;
        inflate(context, R.layout.layout_more_circle, this);

        mRootView = findViewById(R.id.root);
        mViewSplit = findViewById(R.id.split);
        mRootView.setOnClickListener(this);
    }

    public void refresh() {
        CircleManager circleManager = CircleManager.getInstance();
        // Only the inner root view is hidden; this container itself stays in place.
        if (circleManager.shouldShowMoreCircle()) {
            mRootView.setVisibility(View.VISIBLE);
        } else {
            mRootView.setVisibility(View.GONE);
        }

        // The split line is hidden when isFreeAllClosed returns true and shown otherwise.
        mViewSplit.setVisibility(circleManager.isFreeAllClosed()? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The click listener is registered only on the root view, so only that id starts the
        // screen.
        if (id == R.id.root) {
            ActivityMoreCircle.start(mContext);
        }
    }
}
