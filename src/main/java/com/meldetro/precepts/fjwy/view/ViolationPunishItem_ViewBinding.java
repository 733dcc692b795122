/*
 * Binds the six views of a ViolationPunishItem to its fields. It attaches no listeners, so it
 * keeps no view fields. unbind only nulls the fields and is allowed once.
 */
package com.meldetro.precepts.fjwy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViolationPunishItem_ViewBinding implements Unbinder {
    private ViolationPunishItem target;

    public ViolationPunishItem_ViewBinding(ViolationPunishItem target) {
        this(target, target);
    }

    /**
     * Each lookup throws when its id is missing or has another type, so the item layout must
     * contain all six views.
     */
    public ViolationPunishItem_ViewBinding(ViolationPunishItem target, View source) {
        this.target = target;

        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarDecorationView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mVoteControl = Utils.findRequiredViewAsType(source, R.id.volunteer_vote_control, "field 'mVoteControl'", VolunteerVoteControl.class);
        target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    }

    @Override
    public void unbind() {
        ViolationPunishItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw instead of clearing fields again.
        this.target = null;

        target.mImgAvatar = null;
        target.mTvName = null;
        target.mTvContent = null;
        target.mTvTime = null;
        target.mVoteControl = null;
        target.mTvReason = null;
    }
}
