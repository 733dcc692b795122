/*
 * Header of a user's home page, inflated from a layout and filled from a UserShowInfo.
 * setUserShowInfo chooses between the follow button and the account-setting entry, sets the follow
 * counts, stores the info and calls updateView. updateView then fills the name, labels, avatar,
 * auth title, sign, uid, IP location, mute and voting tips, and the value panel. Clicks on the
 * avatar, counts, uid and name open screens or copy text using the stored info, so most click
 * cases return early until an info has been set. setUserCustomSettingInfo works separately and
 * only passes the flower data to the value panel.
 */
package com.meldetro.precepts.creation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.ActivityAdvert;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserCustomSettingInfo;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.ui.activity.ActivityFollow;
import com.meldetro.precepts.ui.activity.ImagePagerActivity;
import com.meldetro.precepts.ui.widget.ButtonFollow;
import com.meldetro.precepts.ui.widget.UserMuteTipView;
import com.meldetro.precepts.ui.widget.ViewZqValueInfo;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;
import com.meldetro.precepts.vip.ActivityVIP;

public class UserHomePageHeader extends ConstraintLayout implements View.OnClickListener{

    /**
     * Kept for starting activities and the image viewer from onClick.
     */
    private Context mContext;

    private ButtonFollow mButtonFollow;
    private TextView mTvUserName = null;
    private TextView mTvAuth = null;
    private TextView mTvSign = null;
    private TextView mTvUid = null;
    private TextView mTvUserIpLocation = null;
    private UserAvatarDecorationView mImgPortrait = null;
    private TextView mTvAccountSetting;
    private TextView mTvFollowNum;
    private TextView mTvFollowTitle;
    private TextView mTvFollowerNum;
    private TextView mTvFollowerTitle;
    /**
     * Set only by setUserShowInfo and null until then, which updateView and onClick both check.
     */
    private UserShowInfo mUserShowInfo = null;
    private UserMuteTipView mUserMuteTipView = null;
    private ViolationVotingTipView mVotingTip;
    private ViewZqValueInfo mViewZqValueInfo;

    public UserHomePageHeader(Context context) {
        this(context, null);
    }

    public UserHomePageHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHomePageHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflates the layout into this view itself, so findView must run after it to find the
        // children.
        View.inflate(context, R.layout.layout_user_home_page_header, this);
        findView();
    }

    private void findView() {
        // With fitsSystemWindows set, the framework pads this view by the system window insets.
        setFitsSystemWindows(true);
        mButtonFollow = findViewById(R.id.btn_follow);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvAuth = findViewById(R.id.tv_auth);
        mTvSign = findViewById(R.id.tv_sign);
        mTvUid = findViewById(R.id.tv_uid);
        // The listeners registered here and in updateView all route to onClick, which dispatches
        // by view id.
        mTvUid.setOnClickListener(this);
        mTvUserIpLocation = findViewById(R.id.tv_user_ip_location);
        mImgPortrait = findViewById(R.id.img_portrait);
        mImgPortrait.setOnClickListener(this);
        mUserMuteTipView = findViewById(R.id.view_user_mute_tip);
        mVotingTip = findViewById(R.id.voting_tip);
        mTvAccountSetting = findViewById(R.id.tv_account_setting);
        mTvFollowNum = findViewById(R.id.tv_follow_num);
        mTvFollowNum.setOnClickListener(this);
        mTvFollowTitle = findViewById(R.id.tv_follow_title);
        mTvFollowTitle.setOnClickListener(this);
        mTvFollowerNum = findViewById(R.id.tv_follower_num);
        mTvFollowerNum.setOnClickListener(this);
        mTvFollowerTitle = findViewById(R.id.tv_follower_title);
        mTvFollowerTitle.setOnClickListener(this);
        mViewZqValueInfo = findViewById(R.id.view_zq_value_info);
    }

    public void setUserShowInfo(UserShowInfo userShowInfo) {
        // A null info is ignored, and the header keeps showing whatever was set before.
        if (userShowInfo == null) {
            return;
        }
        // On the logged-in user's own page the follow button is hidden and account setting is
        // shown. For anyone else the follow button is shown and updated with the info.
        if (LoginManager.getInstance().isMyUnid(userShowInfo.id)) {
            mButtonFollow.setVisibility(GONE);
            mTvAccountSetting.setVisibility(VISIBLE);
        } else {
            mTvAccountSetting.setVisibility(GONE);
            mButtonFollow.setVisibility(VISIBLE);
            mButtonFollow.update(userShowInfo);
        }
        // Counts become strings by concatenation, so a follow_num of 12 shows as "12".
        mTvFollowNum.setText("" + userShowInfo.follow_num);
        mTvFollowerNum.setText("" + userShowInfo.follower_num);
        this.mUserShowInfo = userShowInfo;
        updateView();
    }

    public void setUserCustomSettingInfo(UserCustomSettingInfo userCustomSettingInfo) {
        // A null settings object and a null zq_flower both reach setFlowerInfo as null.
        UserCustomSettingInfo.ZqFlower zqFlower = userCustomSettingInfo == null ? null
                : userCustomSettingInfo.zq_flower;
        mViewZqValueInfo.setFlowerInfo(zqFlower);
    }

    public void updateView() {
        // Returns early until setUserShowInfo has run, so calling it on its own does nothing.
        if (mTvUserName == null || mUserShowInfo == null) {
            return;
        }
        mTvUserName.setText(mUserShowInfo.getNickname());
        // Only VIP users get a name click listener, which opens the VIP page in onClick. For
        // others any earlier listener is removed, so refilling with a non-VIP info drops a
        // listener set for an earlier VIP info.
        if (mUserShowInfo.isVIP()) {
            mTvUserName.setOnClickListener(this);
        } else {
            mTvUserName.setOnClickListener(null);
        }
        ForumLabelsHelper.addUserLabel(mTvUserName, false, mUserShowInfo.isAdmin);
        // Medals are added only when the nested user object is present.
        if (mUserShowInfo.user != null) {
            ForumLabelsHelper.addMedals(mTvUserName, mUserShowInfo.user.medals);
        }
        mImgPortrait.setAdapter(UserAvatarDecorationView.Adapter.wrapper(mUserShowInfo));
        if (mUserShowInfo.isZqAuth()) {
            mTvAuth.setVisibility(VISIBLE);
            mTvAuth.setText(mUserShowInfo.getZq_auth_title());
        } else {
            mTvAuth.setVisibility(GONE);
        }
        // An empty sign shows a fixed placeholder text; otherwise the sign is trimmed of outer
        // whitespace.
        if (TextUtils.isEmpty(mUserShowInfo.getSign())) {
            mTvSign.setText("没有留下个性签名");
        } else {
            mTvSign.setText(mUserShowInfo.getSign().trim());
        }

        // When usnid is empty the uid text is left untouched and keeps its previous value.
        if (!TextUtils.isEmpty(mUserShowInfo.usnid)) {
            mTvUid.setText("uid:" + mUserShowInfo.usnid);
        }
        mTvUserIpLocation.setText(mUserShowInfo.getUserIpLocation());
        boolean isMe = LoginManager.getInstance().isMyUnid(mUserShowInfo.id);
        // The mute tip receives whether this is the viewer's own page, together with the nickname
        // and the mute time and reason.
        mUserMuteTipView.updateShow(isMe, mUserShowInfo.getNickname(),
                mUserShowInfo.getMute_time(), mUserShowInfo.getMute_reason());

        mVotingTip.update(mUserShowInfo);
        // An admin's value info is hidden from non-admin viewers. For any other user it follows its
        // own show setting again.
        if (mUserShowInfo.isAdmin && !LoginManager.getInstance().isAdmin()) {
            mViewZqValueInfo.setVisibility(GONE);
        } else {
            mViewZqValueInfo.updateShowInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_portrait:
                if (mUserShowInfo == null) {
                    return;
                }
                // When the avatar view reports an error, the image viewer is not opened and the
                // break leaves the switch.
                if (mImgPortrait.checkError()) {
                    break;
                }
                String filePath = mUserShowInfo.getAvatar();
                if (!TextUtils.isEmpty(filePath)) {
                    ImagePagerActivity.startActivity(mContext, filePath);
                }
                break;
            case R.id.tree_label:
                if (mUserShowInfo == null) {
                    return;
                }
                ActivityAdvert.start(mContext, mUserShowInfo);
                break;
            case R.id.tv_follow_num:
            case R.id.tv_follow_title:
                if (mUserShowInfo == null) {
                    return;
                }
                ActivityFollow.startActivity(mContext, mUserShowInfo.id);
                break;
            case R.id.tv_follower_num:
            case R.id.tv_follower_title:
                if (mUserShowInfo == null) {
                    return;
                }
                ActivityFollow.startActivityShowFollower(mContext, mUserShowInfo.id);
                break;
            case R.id.tv_uid:
                if (mUserShowInfo == null || TextUtils.isEmpty(mUserShowInfo.usnid)) {
                    return;
                }
                // Appending "" turns usnid into a string before copying, and the toast confirms
                // the copy.
                Commons.copy2clipboard(mUserShowInfo.usnid + "");
                ToastHelper.showToast("uid已复制");
                break;
            // Reached only when the name has a listener, which updateView sets for VIP users.
            case R.id.tv_user_name:
                ActivityVIP.startActivity(mContext);
                break;
        }
    }
}
