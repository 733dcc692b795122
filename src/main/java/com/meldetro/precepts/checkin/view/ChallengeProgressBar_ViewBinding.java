/*
 * Binds ChallengeProgressBar's bar and label fields to child views by id, and clears them on
 * unbind.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ChallengeProgressBar_ViewBinding implements Unbinder {

    private ChallengeProgressBar target;

    public ChallengeProgressBar_ViewBinding(ChallengeProgressBar target) {
        this(target, target);
    }

    public ChallengeProgressBar_ViewBinding(ChallengeProgressBar target, View source) {
        this.target = target;

        // Both lookups throw if the layout lacks the id or the view is of another type.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    }

    @Override
    public void unbind() {
        ChallengeProgressBar target = this.target;
        // Only the first unbind succeeds; target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mTvProgress = null;
    }
}
