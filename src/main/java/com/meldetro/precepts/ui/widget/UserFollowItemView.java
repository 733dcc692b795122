/*
 * One row of a user list, showing avatar, nickname, signature and an optional follow button filled
 * from a UserFollowInfo by update. Tapping the row opens that user's home page by uid, and does
 * nothing until update has supplied data.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.bean.UserFollowInfo;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class UserFollowItemView extends RelativeLayout{
	
	private Context mContext = null;
	
	private UserAvatarDecorationView mImgAvator;
	private TextView tv_nickname, tv_sign;
	private ButtonFollow btnFollow;
	private UserFollowInfo userFollowInfo;
	/**
	 * Fixed at construction and only controls whether the follow button is visible; update passes
	 * data to the button either way.
	 */
	boolean showFollowBtn;
	
	public UserFollowItemView(Context context, boolean showFollowBtn){
		super(context);
		this.showFollowBtn = showFollowBtn;
		init(context);
	}
	
	private void init(Context context){
		this.mContext = context;
		View root = View.inflate(context, R.layout.layout_user_item, this);
		mImgAvator = (UserAvatarDecorationView) root.findViewById(R.id.img_user_head);
		tv_nickname = root.findViewById(R.id.tv_user_name);
		tv_sign = root.findViewById(R.id.tv_sign);
		btnFollow = root.findViewById(R.id.tv_follow);
		btnFollow.setVisibility(showFollowBtn ? View.VISIBLE : View.GONE);
		setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(userFollowInfo == null) {
					return;
				}
				ActivityUserHomePage.startActivityByUid(mContext, userFollowInfo.uid);
			}
		});
		
	}
	
	/**
	 * The argument must not be null, because its fields are read directly. It is stored so the row
	 * click can use its uid.
	 */
	public void update(UserFollowInfo userFollowInfo){
		this.userFollowInfo = userFollowInfo;
		btnFollow.update(userFollowInfo);
		mImgAvator.setAdapter(UserAvatarDecorationView.Adapter.wrapper(userFollowInfo));
		tv_nickname.setText(this.userFollowInfo.getNickname());
		tv_sign.setText(userFollowInfo.sign);
	}
}
