/*
 * Shows one contact row with avatar, nickname and signature, filled from either a user search
 * result or a followed user. Both update methods copy uid, nickname and avatar into one
 * ContactInfo created in the constructor, and getContactInfo returns that object. Because the
 * object is reused, a caller holding it sees every later update.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.UserFollowInfo;
import com.meldetro.precepts.bean.UserSearchInfo;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ContactItemView extends RelativeLayout {

    private UserAvatarDecorationView mImgAvator;
    /**
     * Repeats the avatar also stored in mContactInfo, exposed separately through getContactAvatar.
     */
    private String mContactAvatar;
    private TextView tv_nickname;
    private TextView tv_sign;
    private ContactInfo mContactInfo;

    public ContactItemView(Context context) {
        super(context);
        init(context);
        // Created after inflation and kept for the view's lifetime. Each update overwrites its
        // fields instead of replacing it.
        mContactInfo = new ContactInfo();
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_contact_item, this);
        mImgAvator = (UserAvatarDecorationView) findViewById(R.id.img_user_head);
        tv_nickname = findViewById(R.id.tv_user_name);
        tv_sign = findViewById(R.id.tv_sign);

    }

    /**
     * The avatar view gets the whole search record through the adapter wrapper, while the contact
     * keeps only uid, nickname and avatar.
     */
    public void update(UserSearchInfo uinfo) {
        mContactInfo.uid = uinfo.uid;
        mContactInfo.nickName = uinfo.nickname;
        mContactInfo.avatar = uinfo.avatar;
        mContactAvatar = uinfo.avatar;
        mImgAvator.setAdapter(UserAvatarDecorationView.Adapter.wrapper(uinfo));
        tv_nickname.setText(uinfo.getNickname());
        tv_sign.setText(uinfo.sign);

    }

    /**
     * Mirrors the search variant field for field, so either source leaves the same three
     * ContactInfo fields set.
     */
    public void update(UserFollowInfo followInfo) {
        mContactAvatar = followInfo.avatar;
        mContactInfo.uid = followInfo.uid;
        mContactInfo.nickName = followInfo.nickname;
        mContactInfo.avatar = followInfo.avatar;
        mImgAvator.setAdapter(UserAvatarDecorationView.Adapter.wrapper(followInfo));
        tv_nickname.setText(followInfo.getNickname());
        tv_sign.setText(followInfo.sign);
    }

    public ContactInfo getContactInfo() {
        return mContactInfo;
    }
    public String getContactAvatar() {
        return mContactAvatar;
    }

}
