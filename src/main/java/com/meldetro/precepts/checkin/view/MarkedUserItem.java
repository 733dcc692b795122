/*
 * Shows one check-in user as an avatar and nickname, and opens that user's home page when the
 * whole item is tapped. update stores the user that onClick later reads. A null user leaves the
 * previous avatar and name on screen but makes taps do nothing.
 */
package com.meldetro.precepts.checkin.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.checkin.bean.CheckInUser;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class MarkedUserItem extends ConstraintLayout implements View.OnClickListener {
    @BindView(R.id.img_avatar)
    UserAvatarDecorationView mImgAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;

    private CheckInUser mUser;
    private Context mContext;
    public MarkedUserItem(Context context) {
        super(context);
        mContext = context;
        View.inflate(context, R.layout.layout_marked_user_item, this);
        // Binding must follow inflation, because it searches the inflated children for the
        // annotated ids.
        ButterKnife.bind(this);

        setOnClickListener(this);
    }

    public void update(CheckInUser user) {
        mUser = user;
        // mUser is assigned before this check, so passing null also disables the click handler.
        if (mUser == null) return;
        mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(user));
        mTvNickname.setText(user.nickname);
    }

    @Override
    public void onClick(View view) {
        if (mUser != null)
        ActivityUserHomePage.startActivityByUid(mContext, mUser.usid);
    }
}
