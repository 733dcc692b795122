/*
 * One row of the banned-user list showing an avatar and a nickname. It inflates its layout into
 * itself. A tap opens the unban confirmation for the user last passed to update. The list recycles
 * rows by calling update again with other data.
 */
package com.meldetro.precepts.ban;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class BanedUserItemView extends RelativeLayout {
    private Context mContext = null;
    private UserAvatarDecorationView mImgAvator;
    private TextView tv_nickname;
    private BanedUserInfo mUserInfo;

    public BanedUserItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context c) {
        mContext = c;
        View.inflate(c, R.layout.layout_user_baned_item, this);
        mImgAvator = (UserAvatarDecorationView) findViewById(R.id.img_user_avatar);
        tv_nickname = (TextView) findViewById(R.id.tv_user_name);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until update has been called there is no user, so the tap is ignored.
                if(mUserInfo == null)
                    return;
                BanDialogUtil.showUnbanUserDialog(mContext, mUserInfo.uid);
            }
        });
    }
    
    public void update(BanedUserInfo info){
        // Null data is ignored and the old user stays bound.
        if(info == null)
            return;
        mUserInfo = info;
        
        // The avatar view takes an adapter wrapped around the whole info object rather than a
        // plain URL.
        UserAvatarDecorationView.Adapter adapter = UserAvatarDecorationView.Adapter.wrapper(info);
        mImgAvator.setAdapter(adapter);
        
        tv_nickname.setText(mUserInfo.nickname);
    }
}
