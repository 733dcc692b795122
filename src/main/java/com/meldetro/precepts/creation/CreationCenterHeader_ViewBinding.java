/*
 * Looks up the avatar, nickname and auth title views of a CreationCenterHeader by resource id,
 * stores them in its fields, and clears them again on unbind. The one-argument constructor
 * searches the header itself, and findRequiredViewAsType fails if an id is missing or has another
 * view type.
 */
package com.meldetro.precepts.creation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class CreationCenterHeader_ViewBinding implements Unbinder {
    private CreationCenterHeader target;

    public CreationCenterHeader_ViewBinding(CreationCenterHeader target) {
        this(target, target);
    }

    public CreationCenterHeader_ViewBinding(CreationCenterHeader target, View source) {
        this.target = target;

        target.avatarView = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarView'", UserAvatarDecorationView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvNickname'", TextView.class);
        target.tvZqAuthTitle = Utils.findRequiredViewAsType(source, R.id.tv_auth_title, "field 'tvZqAuthTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        CreationCenterHeader target = this.target;
        // The target is nulled on the first unbind, so a second call throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarView = null;
        target.tvNickname = null;
        target.tvZqAuthTitle = null;
    }
}
