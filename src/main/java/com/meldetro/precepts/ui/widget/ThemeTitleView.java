/*
 * Renders the header of one topic: title with labels, author avatar and name, creation time, IP
 * location, read count, deletion notice, original label, collection row and a follow button. No
 * topic object is held here; every read goes through getThemeInfo, which looks the topic up in
 * ThemeManager by the id given to the constructor, so updateView needs that topic to be present
 * there. Tapping the author block opens the author's home page, and tapping the collection row
 * opens a navigation dialog. The follow button either asks to confirm unfollowing or sends a
 * follow request; a successful response sets author_is_my_follow, restyles the button and reports
 * the change through FollowUtil.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.creation.collection.DialogCollectionArticlesNavigation;
import com.meldetro.precepts.creation.detail.FollowUtil;
import com.meldetro.precepts.fjwy.view.ViolationVotingTipView;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.UserLongClickListener;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ThemeTitleView extends RelativeLayout implements View.OnClickListener {

	private Context mContext;
	private TextView mTvThemeName,mTvUserName,mTvReadCount,mTvUpDateTime,mTvUserIpLocation,mTvFollow,mTvDelInfo,mTvCollectionTitle,mTvmTvCollectionNum;
	private View mOriginalLabel;
	private UserAvatarDecorationView mImgAvater;
	private ViolationVotingTipView mVotingTip;
	private View mLayoutCollection;

	public ThemeTitleView(Context context,int tid) {
		super(context);
		init(context,tid);
	}
	
	/**
	 * Topic id used for every lookup through getThemeInfo; admins also see it in front of the time
	 * text.
	 */
	private int mTid;

	private void init(Context context,int tid) {
		mTid=tid;
		mContext=context;
		// Inflates with this view as the parent, so the layout's children are attached here and
		// the returned root is this view.
		View root=View.inflate(context, R.layout.theme_title_view, this);
		findView(root);
	}
	
	private void findView(View root) {

		// Only the click goes to this class's onClick; the long click is installed separately by
		// setOnUserLongClickListener.
		root.findViewById(R.id.layout_user_info).setOnClickListener(this);
		
		mImgAvater=(UserAvatarDecorationView)root.findViewById(R.id.img_user_head);
		mTvUserName=(TextView)root.findViewById(R.id.tv_user_name);
		mTvFollow=(TextView)root.findViewById(R.id.tv_follow);
		mTvFollow.setOnClickListener(this);
		mTvThemeName=(TextView)root.findViewById(R.id.tv_theme_title);
		mTvUpDateTime=(TextView)root.findViewById(R.id.tv_update_time);
		mTvUserIpLocation=(TextView)root.findViewById(R.id.tv_user_ip_location);
		mTvReadCount=(TextView)root.findViewById(R.id.tv_read_count);
		mTvDelInfo=(TextView)root.findViewById(R.id.tv_del_info);
        mVotingTip = (ViolationVotingTipView) root.findViewById(R.id.voting_tip);
        mOriginalLabel = root.findViewById(R.id.tv_original_label);
        mLayoutCollection = root.findViewById(R.id.layout_collection);
        mTvCollectionTitle = root.findViewById(R.id.tv_collection_title);
        mTvmTvCollectionNum = root.findViewById(R.id.tv_collection_thread_num);
	}
	
	/**
	 * Sends the author's nickname, uid and avatar to the listener on a long press. The event is
	 * consumed only when a listener exists, the topic is found and the author's unid is not the
	 * logged-in user's; otherwise it returns false so normal handling continues.
	 */
	public void setOnUserLongClickListener(UserLongClickListener listener){
		findViewById(R.id.layout_user_info).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(listener!=null&&getThemeInfo()!=null
						&&!LoginManager.getInstance().isMyUnid(getThemeInfo().unid)){
					ContactInfo info=new ContactInfo();
					info.nickName=getThemeInfo().getUserNickname();
					info.uid=getThemeInfo().uid;
					info.avatar=getThemeInfo().getUserAvatar();
					listener.onUserLongClick(info);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Reads fields of data with no null check, so call it only after the topic for mTid is
	 * available from ThemeManager.
	 */
	public void updateView() {
		
		ThemeListInfo.ThemeInfo data= getThemeInfo();
        mVotingTip.update(data);

		// A home or top flag keeps the title row visible even when the title is empty, so the
		// start labels still show; with neither flag, an empty title hides the row.
		if(data.isHome()||data.isTop()||!TextUtils.isEmpty(data.title)){
			mTvThemeName.setVisibility(View.VISIBLE);
			mTvThemeName.setText(data.title);
			ForumLabelsHelper.addLabelsStart(mTvThemeName,true,false,data.isHome(),data.isTop());
		}else{
			mTvThemeName.setVisibility(View.GONE);
		}
		// Runs whether or not the title row is visible.
		ForumLabelsHelper.addForumStatusLabel(mTvThemeName,data);
		
		mImgAvater.setAdapter(UserAvatarDecorationView.Adapter.wrapper(data));
		mTvUserName.setText(data.getUserNickname());
		
		ForumLabelsHelper.addUserLabel(mTvUserName,true,data.author_is_admin);
		ForumLabelsHelper.addUserMedal(mTvUserName,data.user);
		
		// Admins see the id before the relative time; for example, id 1234 gives "1234 " followed
		// by the time text.
		if(LoginManager.getInstance().isAdmin()){
			mTvUpDateTime.setText(mTid+" "+data.getCreateTimeAgo());
		}else{
			mTvUpDateTime.setText(data.getCreateTimeAgo());
		}
		
		mTvUserIpLocation.setText(data.getUserIpLocation());
		mTvReadCount.setText(data.getReadCountStr());
		
		// Any positive delete value first shows the notice, but the branch below overrides that:
		// only 1 and 4 keep it visible with text, and any other value, such as 2, ends hidden.
		mTvDelInfo.setVisibility(data.delete>0?View.VISIBLE:View.GONE); 
		StringBuffer sbDelInfo=new StringBuffer();
		// A value of 4 gives the auto-hidden text. Otherwise the text depends on whether
		// del_by_unid equals the author's unid (deleted by the poster) or not. A non-empty
		// del_reason adds a second line with the reason.
		if(data.delete==1||data.delete==4){
			mTvDelInfo.setVisibility(View.VISIBLE);
			if(data.delete==4){
				sbDelInfo.append("话题已被系统自动隐藏，请等待管理员处理");
			}else if(data.del_by_unid==data.unid){
				sbDelInfo.append("话题已被发布者自行删除");
			}else{
				sbDelInfo.append("话题已被删除");
			}
			if(!TextUtils.isEmpty(data.del_reason)){
				sbDelInfo.append("\n原因："+data.del_reason);
			}
			mTvDelInfo.setText(sbDelInfo.toString());
		}else{
			mTvDelInfo.setVisibility(View.GONE);
		}
		
		updateFollowState();

	    mOriginalLabel.setVisibility(data.isOriginal() ? View.VISIBLE : View.GONE);

        ThemeListInfo.CollectionInfo collection_info = data.collection_info;
        if (collection_info == null) {
            mLayoutCollection.setVisibility(View.GONE);
        } else {
            mLayoutCollection.setVisibility(View.VISIBLE);
            mTvCollectionTitle.setText(collection_info.title);
            // A count of 0 hides the number; otherwise it shows with a suffix, so 12 becomes
            // "12篇".
            boolean showNum = collection_info.thread_num != 0;
            mTvmTvCollectionNum.setVisibility(showNum ? View.VISIBLE : View.GONE);
            mTvmTvCollectionNum.setText(collection_info.thread_num+"篇");
        }
        // Set on every update, even when the row is hidden; onClick checks again that
        // collection_info exists before opening the dialog.
        mLayoutCollection.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_user_info:
			// When isWoman returns true, tapping the author block does nothing.
			if(LoginManager.getInstance().isWoman()){
				return;
			}
			ActivityUserHomePage.startActivity(mContext,getThemeInfo().unid,getThemeInfo().uid);
			break;
		case R.id.tv_follow:

			// Unfollowing needs confirmation in a two-button dialog whose OK runs cancelFollow;
			// following is sent right away.
			if(isMyFollow()){
				DialogTwoButton dialog=new DialogTwoButton(mContext);
				dialog.setBtnCancelText("不取消");
				dialog.setBtnOKText("确定");
				dialog.setMsg("确定取消关注？");
				dialog.setOkListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelFollow();
					}
                });
                dialog.show();
			}else{
				follow();
			}
			
		    break;

        case R.id.layout_collection:
            ThemeListInfo.ThemeInfo themeInfo = getThemeInfo();
            if (themeInfo != null && themeInfo.collection_info != null) {
                // The dialog receives the collection title, this topic id and the collection cid.
                DialogCollectionArticlesNavigation dialog = new DialogCollectionArticlesNavigation(mContext,
                        themeInfo.collection_info.title, mTid, themeInfo.collection_info.cid);
                dialog.show();
            }
            break;

        default:
			break;
		}
	}

	/**
	 * Returns false when the topic is not found, so the button shows the not-followed style and a
	 * tap goes to follow, which then returns early.
	 */
	private boolean isMyFollow() {
		ThemeListInfo.ThemeInfo themeInfo = getThemeInfo();
		if (themeInfo == null) return false;
		return themeInfo.author_is_my_follow;
	}
	
	/**
	 * The null check allows a call before findView has run. Followed gives the follow background,
	 * black text and "已关注"; otherwise it gives the unfollow background, theme-colored text and
	 * "+关注".
	 */
	private void updateFollowState(){
		if(mTvFollow==null){
			return;
		}
		if(isMyFollow()){
			mTvFollow.setBackground(getResources().getDrawable(R.drawable.btn_follow_bkg));
			mTvFollow.setTextColor(getResources().getColor(R.color.text_black_color));
			mTvFollow.setText("已关注");
		}else{
			mTvFollow.setBackground(getResources().getDrawable(R.drawable.btn_unfollow_bkg));
			mTvFollow.setTextColor(getResources().getColor(R.color.color_text_color_theme));
			mTvFollow.setText("+关注");
		}
	}

	/**
	 * These guards run in order, and each one returns without a request: topic not found, already
	 * following, check2Login false, sex not set (with a toast), or the bind-phone dialog shown.
	 * Only a successful response changes the flag, so a failed request leaves the button as it
	 * was.
	 */
	private void follow() {
		ThemeListInfo.ThemeInfo themeInfo = getThemeInfo();
	    if (themeInfo == null) return;
		if(themeInfo.author_is_my_follow){
			return;
		}
		if(!AppModeManager.getInstance().check2Login(mContext)){
			return;
		}
		if(!LoginManager.getInstance().hasSetSex()){
			ToastHelper.showToast("你的账号未设置性别，无法关注");
			return;
		}
		if(PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(mContext)){
			return;
		}
		Http.url(UrlConstants.getFollowUrl())
				.setMethod(Http.POST)
				.add("uid", themeInfo.uid)
				.enqueue(result -> {
					if (!result.isSuccess()) return;

					if (themeInfo == null) return;

					// The flag is set before updateFollowState, which styles the button from
					// author_is_my_follow.
					themeInfo.author_is_my_follow = true;
					updateFollowState();

					FollowUtil.notifyFollowStatusChanged(themeInfo.uid, true);
				});
	}

	/**
	 * Works like follow but uses the cancel endpoint and has no bind-phone check; it returns early
	 * when the author is not currently followed.
	 */
	private void cancelFollow(){
		ThemeListInfo.ThemeInfo themeInfo = getThemeInfo();
	    if (themeInfo == null) return;
		if(!themeInfo.author_is_my_follow){
			return;
		}
		if(!AppModeManager.getInstance().check2Login(mContext)){
			return;
		}
		if(!LoginManager.getInstance().hasSetSex()){
			ToastHelper.showToast("你的账号未设置性别，无法取消关注");
			return;
		}
		Http.url(UrlConstants.getCancelFollowUrl())
				.setMethod(Http.POST)
				.add("uid", themeInfo.uid)
				.enqueue(result -> {
					if (!result.isSuccess()) return;

					if (themeInfo == null) return;

					themeInfo.author_is_my_follow = false;
					updateFollowState();

					FollowUtil.notifyFollowStatusChanged(themeInfo.uid, false);
				});
	}
	
	/**
	 * Looks up the topic by mTid on each call; every caller except updateView and the long-click
	 * handler's later reads checks the result for null.
	 */
	private ThemeListInfo.ThemeInfo getThemeInfo() {
		return ThemeManager.getInstance().getThemeDetails(mTid);
	}
}
