/*
 * Binds the root layout, status icon and status label of ChallengeStatusTextView by id, and clears
 * those references on unbind.
 */
package com.meldetro.precepts.checkin.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;

public class ChallengeStatusTextView_ViewBinding implements Unbinder {

    private ChallengeStatusTextView target;

    public ChallengeStatusTextView_ViewBinding(ChallengeStatusTextView target) {
        this(target, target);
    }

    public ChallengeStatusTextView_ViewBinding(ChallengeStatusTextView target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is of another type.
        target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.root, "field 'mLayoutContent'", LinearLayout.class);
        target.mImgStatus = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'mImgStatus'", ImageView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        ChallengeStatusTextView target = this.target;
        // Guards against a second unbind; target is cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutContent = null;
        target.mImgStatus = null;
        target.mTvStatus = null;
    }
}
