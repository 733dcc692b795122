/*
 * Shows one user search result as an avatar, a nickname and a signature, and opens that user's
 * home page when tapped. update fills the views and stores the record that the click listener
 * later reads for the uid.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.UserSearchInfo;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class UserSearchItemView extends RelativeLayout {

    private Context mContext = null;

    private UserAvatarDecorationView mImgAvator;   //头像
    private TextView tv_nickname;   //昵称
    private TextView tv_sign;   //介绍
    private ButtonFollow btnFollow;
    private UserSearchInfo userInfo;

    public UserSearchItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only a Context constructor exists, so this row is made in code, not inflated from XML. The
     * shared user-item layout is reused with its follow control hidden.
     */
    private void init(Context context) {
        mContext = context;

        View.inflate(context, R.layout.layout_user_item, this);
        mImgAvator = (UserAvatarDecorationView) findViewById(R.id.img_user_head);
        tv_nickname = (TextView) findViewById(R.id.tv_user_name);
        tv_sign = (TextView) findViewById(R.id.tv_sign);

        findViewById(R.id.tv_follow).setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards taps that arrive before update has given a record.
                if (userInfo == null) {
                    return;
                }

                ActivityUserHomePage.startActivityByUid(mContext, userInfo.uid);
            }
        });
    }

    /**
     * The argument must not be null, because its fields and getNickname are read right away. The
     * stored record is what a later tap reads.
     */
    public void update(UserSearchInfo userInfo) {
        this.userInfo = userInfo;

        mImgAvator.setAdapter(UserAvatarDecorationView.Adapter.wrapper(userInfo));
        tv_nickname.setText(this.userInfo.getNickname());
        tv_sign.setText(this.userInfo.sign);
    }

}
