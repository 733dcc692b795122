/*
 * Shows the current user's header: name with labels and medals, signature and decorated avatar, or
 * a login prompt when nobody is logged in. The constructor inflates the layout and draws the first
 * state through updateShow(). While attached, a receiver for the user-info-update broadcast
 * redraws it, and detaching removes that receiver. A tap opens the user's own home page only after
 * AppModeManager's login check passes.
 */
package com.meldetro.precepts.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class MyUserInfoView extends RelativeLayout {

    private TextView mTvUserName = null;
    private TextView mTvUserSign = null;
    private UserAvatarDecorationView mImgPortrait = null;
    private Context mContext = null;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action is ignored so equals() is never called on null.
            if(action == null){
                return;
            }
            if (action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE")) {
                updateShow();
            }
        }
    };

    public MyUserInfoView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach and removed in onDetachedFromWindow(), so updates arrive only
        // while the view is on screen.
        getContext().registerReceiver(receiver,
                new IntentFilter("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any exception from unregistering is swallowed; Android throws IllegalArgumentException
        // when the receiver is not registered.
        try{
            getContext().unregisterReceiver(receiver);
        }catch(Exception e){

        }
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_my_user_info, this);
        mTvUserName = (TextView)findViewById(R.id.tv_user_name);
        mTvUserSign = (TextView)findViewById(R.id.tv_sign);
        mImgPortrait = (UserAvatarDecorationView)findViewById(R.id.img_portrait);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home page opens only if check2Login returns true; otherwise nothing more
                // happens here.
                if (AppModeManager.getInstance().check2Login(mContext)) {
                    ActivityUserHomePage.startMyHomePageActivity(mContext);
                }
            }
        });

        // Draws the first state at once, since the receiver is only registered later when the view
        // is attached.
        updateShow();

        if (LoginManager.getInstance().isWoman()) {
            // 隐藏进个人主页的箭头
            findViewById(R.id.tv_arrow).setVisibility(View.GONE);
        }
    }

    public void updateShow() {
        LoginManager loginManager = LoginManager.getInstance();
        //登录
        if (loginManager.isLogined()) {
            LoginInfo loginInfo = loginManager.getLoginInfo();

            // user name
            String nickName = loginInfo.getNickname();
            // A null nickname becomes empty text; a name longer than 10 characters keeps its first
            // 10 plus an ellipsis, so a 14-character name shows as 11 characters.
            if (nickName == null) {
                nickName = "";
            } else if (nickName.length() > 10) {
                nickName = nickName.substring(0, 10) + "…";
            }
            mTvUserName.setText(nickName);

            // sign
            String sign = loginInfo.getSign();
            // An empty or null signature is replaced by a fixed placeholder, and the signature
            // view is made visible again because the logged-out branch hides it.
            if (!TextUtils.isEmpty(sign)) {
                mTvUserSign.setText(sign);
            } else {
                mTvUserSign.setText("没有留下个性签名");
            }
            mTvUserSign.setVisibility(View.VISIBLE);

            // head portrait
            mImgPortrait.setAdapter(UserAvatarDecorationView.Adapter.wrapper(loginInfo));

            // labels
            ForumLabelsHelper.addUserLabel(mTvUserName, false, loginInfo.isAdmin());
            // Medals are added only when the user object and its medal list exist and the list has
            // entries; the admin label above is always applied.
            if (loginInfo.user != null && loginInfo.user.medals != null && !loginInfo.user.medals.isEmpty()) {
                ForumLabelsHelper.addMedals(mTvUserName, loginInfo.user.medals);
            }

        }
        // 未登录
        else{
            // The logged-out state resets every view the logged-in branch sets: prompt text,
            // hidden signature, default portrait and no decoration.
            mTvUserName.setText(R.string.click_login);
            mTvUserSign.setVisibility(View.GONE);
            mImgPortrait.setDrawableRes(R.drawable.login_portrait_default);
            mImgPortrait.setDecoration(null);
        }
    }
}
