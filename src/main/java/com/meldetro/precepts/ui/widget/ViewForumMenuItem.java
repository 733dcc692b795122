/*
 * A single entry in a forum action menu, bound to one operation type, one target object (a thread,
 * comment, sub-comment or user) and that target's numeric id. At construction it inflates its
 * layout and picks an icon and label from the type, and for some types from live state: favorite,
 * topping, comment top and ban status. A tap goes through onItemClick, which opens a confirmation
 * dialog, launches an activity, posts an EventBus string or calls a manager or
 * ForumAdminController directly, depending on the type. Deletes and user breaches branch on the
 * admin/volunteer role. Favorite items register a ThemeFavoriteManager callback while attached to
 * a window so their icon and label follow favorite changes.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanDialogUtil;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.fjwy.ActivityUserViolationRecords;
import com.meldetro.precepts.fjwy.FjwyController;
import com.meldetro.precepts.fjwy.util.MatchDeleteManager;
import com.meldetro.precepts.fjwy.util.QuickDeleteManager;
import com.meldetro.precepts.helper.ForumThreadContentHelp;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.im.ReportUserActivity;
import com.meldetro.precepts.links.SpanTextUtil;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.book.BookDownloadManager;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentToppingManager;
import com.meldetro.precepts.manager.community.ForumAdminController;
import com.meldetro.precepts.manager.community.ThemeFavoriteManager;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.community.ThemeToppingManager;
import com.meldetro.precepts.manager.community.UserInfoCache;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.ui.activity.ActivityPostTheme;
import com.meldetro.precepts.ui.activity.ActivityUserDeviceList;
import com.meldetro.precepts.ui.activity.ActivityUserIpList;
import com.meldetro.precepts.ui.dialog.DialogAddDeleteVoting;
import com.meldetro.precepts.ui.dialog.DialogConfirmDelThread;
import com.meldetro.precepts.ui.dialog.DialogConfirmEditThread;
import com.meldetro.precepts.ui.dialog.DialogConfirmMuteUser;
import com.meldetro.precepts.ui.dialog.DialogMoveGroup;
import com.meldetro.precepts.ui.dialog.DialogMoveThread;
import com.meldetro.precepts.ui.dialog.DialogOpenVip;
import com.meldetro.precepts.ui.dialog.DialogPublicThemeToOppositeSex;
import com.meldetro.precepts.ui.dialog.DialogSetThemeTop;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.DialogUserPhone;
import com.meldetro.precepts.vip.ActivityGiveVIP;

import org.greenrobot.eventbus.EventBus;

public class ViewForumMenuItem extends ForumMenuItemBase {

	/**
	 * Numeric id of the target, kept apart from mForumInfo. Most actions send only this id, so
	 * they run even when mForumInfo is not of the type the action would expect.
	 */
	private int mForumInfoID = 0;
	/**
	 * Target object typed as Object and checked with instanceof against ThemeInfo, CommentInfo,
	 * CCommentInfo and UserShowInfo. Any other type, or null, gives an empty name and content, an
	 * owner unid of 0 in isMy, and an early return in the actions that check the type.
	 */
	private Object mForumInfo;

	private Activity mActivity = null;
	private TextView mTextView = null;
    /**
     * Created only for favorite items when the view is attached. It is kept in a field so that the
     * same instance can be unregistered on detach.
     */
    private MyThemeFavoriteManagerCB mThemeFavoriteManagerCB = null;

	/**
	 * mOperType is handed to the base constructor and then assigned again here. All fields must be
	 * set before init(), because updateUI reads the type, the target and the id to choose the icon
	 * and label.
	 */
	public ViewForumMenuItem(Activity activity, int operType, Object forumInfo, int forumInfoID, CallBack callBack) {
		super(activity, operType, callBack);

		mActivity = activity;
		mOperType = operType;
		mForumInfo = forumInfo;
		mForumInfoID = forumInfoID;

		init();
	}

	private void init() {
		// Inflates with this view as the root, so the TextView found next is a child of the item
		// itself.
		View.inflate(mActivity, R.layout.view_forum_menu_item, this);
		this.mTextView = (TextView) findViewById(R.id.text);
		updateUI();
	}
	
	private void updateUI() {
		// Icon and label are rebuilt from current state on every call. This is how
		// MyThemeFavoriteManagerCB refreshes a favorite item after the favorite state changes.
		Drawable drawable = mActivity.getResources().getDrawable(getMenuIconResID());
		// setCompoundDrawables does not measure the drawable, so bounds are set to its minimum
		// size first; without them the icon has no size and does not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// When the night_mode boolean resource is true, the icon's alpha is lowered so it is drawn
		// dimmer than in day mode.
		if (getResources().getBoolean(R.bool.night_mode)){
			drawable.setAlpha(179);
		}
		// Only the top slot is filled, which places the icon above the label text.
		mTextView.setCompoundDrawables(null, drawable, null, null);
		mTextView.setText(getMenuName());
		// This text is returned by getMenuName only for OPER_TYPE_TOPPING when the thread is not
		// topped. Matching it swaps in a shorter label and appends a small VIP image through
		// UIutil.addImageSpan.
		if (getMenuName().equals("置顶（会员）")){
			mTextView.setText(" 置顶 ");
			UIutil.addImageSpan(mTextView, false, R.drawable.icon_vip_small_gray);
		}
		else if (mOperType == OPER_TYPE_GIVE_VIP) {
			UIutil.addImageSpan(mTextView, true, R.drawable.icon_vip_small_gray);
		}
	}
	
	public int getOperType() {
		return mOperType;
	}
	
	public int getForumInfoID() {
		return mForumInfoID;
	}
	
	/**
	 * Short name of the target, used as a dialog title and as the subject of the delete and mute
	 * dialogs. A thread gives its title, or its sub content when the title is empty; a comment or
	 * sub-comment gives its raw content; a user gives the nickname; anything else gives "".
	 */
	public String getInfoName() {
		String name = "";
		if(mForumInfo instanceof ThemeListInfo.ThemeInfo) {
			ThemeListInfo.ThemeInfo themeInfo = (ThemeListInfo.ThemeInfo) mForumInfo;
			name = themeInfo.getTitle();
			if(TextUtils.isEmpty(name)) {
				name = themeInfo.getSub_content();
			}
		} else if (mForumInfo instanceof CommentListInfo.CommentInfo) {
			name = ((CommentListInfo.CommentInfo) mForumInfo).getContent();
		} else if (mForumInfo instanceof CommentListInfo.CCommentInfo) {
			name = ((CommentListInfo.CCommentInfo) mForumInfo).getContent();
		} else if(mForumInfo instanceof UserShowInfo) {
			name = ((UserShowInfo) mForumInfo).getNickname();
		}
		return name;
	}
	
	/**
	 * Reads the owner unid from the target (the id field for users) and compares it with the
	 * logged-in unid. An unrecognised target leaves mineUnid at 0, so the result is then true only
	 * when the login unid is also 0.
	 */
	public boolean isMy() {
		int mineUnid = 0;
		if (mForumInfo instanceof ThemeListInfo.ThemeInfo){
			mineUnid = ((ThemeListInfo.ThemeInfo) mForumInfo).unid;
		}
		else if (mForumInfo instanceof CommentListInfo.CommentInfo) {
			mineUnid = ((CommentListInfo.CommentInfo) mForumInfo).unid;
		} 
		else if (mForumInfo instanceof CommentListInfo.CCommentInfo) {
			mineUnid = ((CommentListInfo.CCommentInfo) mForumInfo).unid;
		}
		else if (mForumInfo instanceof UserShowInfo) {
			mineUnid = ((UserShowInfo) mForumInfo).id;
		}
		
		// The result steers the delete cases in onItemClick and is passed to
		// DialogConfirmDelThread.
		return mineUnid == LoginManager.getInstance().getUnid();
	}
	
	/**
	 * Plain text of the target, used for copying and for the comment delete dialogs. text2Editable
	 * merges the text with at_users and links, and toString drops the spans. For a thread with
	 * body "abc" and a non-empty from value "X", the result is "abc\nX".
	 */
	public String getInfoContent() {
		String content = "";
		if(mForumInfo instanceof ThemeListInfo.ThemeInfo) {
			ThemeListInfo.ThemeInfo themeInfo = (ThemeListInfo.ThemeInfo) mForumInfo;
			content = SpanTextUtil.text2Editable(ForumThreadContentHelp.getTextContent(themeInfo), themeInfo.at_users, themeInfo.links).toString();
			if (!TextUtils.isEmpty(themeInfo.getFrom())) {
				content += "\n"+themeInfo.getFrom();
			}
		} else if (mForumInfo instanceof CommentListInfo.CommentInfo) {
			content = SpanTextUtil.text2Editable(((CommentListInfo.CommentInfo) mForumInfo).getContent(), ((CommentListInfo.CommentInfo) mForumInfo).at_users, ((CommentListInfo.CommentInfo) mForumInfo).links).toString();
		} else if (mForumInfo instanceof CommentListInfo.CCommentInfo) {
			content = SpanTextUtil.text2Editable(((CommentListInfo.CCommentInfo) mForumInfo).getContent(), ((CommentListInfo.CCommentInfo) mForumInfo).at_users, ((CommentListInfo.CCommentInfo) mForumInfo).links).toString();
		} else if(mForumInfo instanceof UserShowInfo) {
			content = ((UserShowInfo) mForumInfo).getNickname();
		}
		return content;
	}
	
	/**
	 * The favorite callback is tied to window attach, so the manager references this view only
	 * while it is on screen.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerCallBack();
	}
	
	/**
	 * Pairs with onAttachedToWindow; each later attach registers a fresh callback instance.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterCallBack();
	}
	
	/**
	 * Dispatches on the item's stored type rather than on the operType argument. Cases that return
	 * early (content not loaded, not logged in, wrong target type) do nothing further for that
	 * tap.
	 */
	@Override
	protected void onItemClick(int operType) {
		switch (getOperType()) {
			case OPER_TYPE_SET_JINGHUA: {
				String text = "确定加精？";
				showConfirmDlg(text);
				break;
			}
			case OPER_TYPE_SET_HOME_SHOW: {
				String text = "确定首页展示？";
				showConfirmDlg(text);
				break;
			}
			case OPER_TYPE_DELETE_THREAD: {
				// Admins and volunteers acting on someone else's thread get the voting dialog.
				// Their own thread, and any tap by an ordinary user, goes to the direct delete
				// dialog that asks for a reason.
				if(LoginManager.getInstance().isAdminOrVolunteer() && !isMy()) {
					showDelConfirmDlgFJWY();
				}else{
					showDelThreadConfirmDlg();
				}
				break;
			}
			case OPER_TYPE_DELETE_COMMENT: {
				if(LoginManager.getInstance().isAdminOrVolunteer() && !isMy()) {
					showDelConfirmDlgFJWY();
				}else{
					showDelCommentConfirmDlg();
				}
				break;
			}
			case OPER_TYPE_DELETE_CCOMMENT: {
				if(LoginManager.getInstance().isAdminOrVolunteer() && !isMy()) {
					showDelConfirmDlgFJWY();
				}else{
					showDelCCommentConfirmDlg();
				}
				break;
			}
			// Floor deletion calls the controller at once, with no confirmation dialog.
			case OPER_TYPE_DELETE_COMMENT_FLOOR: {
				showDelCommentFloorDlg();
				break;
			}
			case OPER_TYPE_THREAD_RELEASE: {
				String text = "确定通过？";
				showConfirmDlg(text);
				break;
			}
			case OPER_TYPE_MUTE_USER: {
				showMuteUserConfirmDlg(DialogConfirmMuteUser.TYPE_MUTE);
				break;
			}
			case OPER_TYPE_DISABLE_USER: {
				showMuteUserConfirmDlg(DialogConfirmMuteUser.TYPE_DISABLE);
				break;
			}
			case OPER_TYPE_ENABLE_USER: {
				showMuteUserConfirmDlg(DialogConfirmMuteUser.TYPE_ENABLE);
				break;
			}
			case OPER_TYPE_MOVE_GROUP: {
				showMoveGroupDlg();
				break;
			}
			// The literal 46 has no named constant here. It opens DialogMoveGroup with the id and
			// name, while OPER_TYPE_MOVE_GROUP opens DialogMoveThread instead.
			case 46: {
				new DialogMoveGroup(mActivity, getForumInfoID(), getInfoName()).show();
				break;
			}
			case OPER_TYPE_COPY: {
				// If the thread body is not loaded yet, checkThemeContent starts a detail query
				// and this tap ends; the user has to tap again once the content is there.
				if(!checkThemeContent()){
					return;
				}
				copyContent();
				break;
			}
			case OPER_TYPE_PUBLISH_OPPOSITE_SEX: {
				if(!checkThemeContent()){
					return;
				}
				showPublishThemeToOppositeSex();
				break;
			}
			case OPER_TYPE_EDIT_THREAD: {
				if(!checkThemeContent()){
					return;
				}
				onClickEditThread();
				break;
			}
			case OPER_TYPE_SET_TOP: {
				showSetThemeTop();
				break;
			}
			
			// All four report types share showReportConfirmDlg, which switches on the type again
			// to choose the report screen.
			case OPER_TYPE_REPORT_USER: {
				showReportConfirmDlg();
				break;
			}
			case OPER_TYPE_REPORT_THREAD: {
				showReportConfirmDlg();
				break;
			}			
			case OPER_TYPE_REPORT_COMMENT: {
				showReportConfirmDlg();
				break;
			}
			case OPER_TYPE_REPORT_CCOMMENT: {
				showReportConfirmDlg();
				break;
			}
			case OPER_TYPE_FAVORATE: {
				changeFavoriteState();
				break;
			}
			case OPER_TYPE_DELETE_BATCH: {
                // Posts a plain string event on the default bus and does nothing else here.
                EventBus.getDefault().post("21");
				break;
			}
			case OPER_TYPE_SHOW_DEL_THREAD_CONTENT:
				// Shows a waiting toast and starts the query; this view handles no result from it.
				ToastHelper.showToast("获取中");
				ThemeManager.getInstance().queryDelThemeDetail(mForumInfoID);
				break;
			case OPER_TYPE_USER_BREACH_AVATOR: {
				// Admins and volunteers get a vote dialog that carries the current avatar URL.
				// Other users get a direct breach confirmation that sends only the id.
				if(LoginManager.getInstance().isAdminOrVolunteer()){
					showBanAvatorConfirmDlgFJWY();
				}else{
					showUserAvatorBreachConfirmDlg();
				}
				break;
			}
			case OPER_TYPE_USER_BREACH_NICKNAME: {
				if(LoginManager.getInstance().isAdminOrVolunteer()){
					showBanNicknameConfirmDlgFJWY();
				}else {
					showUserNickNameBreachConfirmDlg();
				}
				break;
			}
			case OPER_TYPE_USER_BREACH_SIGN: {
				if(LoginManager.getInstance().isAdminOrVolunteer()){
					showBanSignConfirmDlgFJWY();
				}else {
					showUserSignBreachConfirmDlg();
				}
				break;
			}
			case OPER_TYPE_VIEW_USER_DEVICES: {
				ActivityUserDeviceList.startActivity(mActivity, mForumInfoID);
				break;
			}
			case OPER_TYPE_VIEW_USER_IP: {
				ActivityUserIpList.startActivity(mActivity, mForumInfoID);
				break;
			}
			case OPER_TYPE_VIEW_USER_PHONE: {
				DialogUserPhone.show(mActivity, mForumInfoID);
				break;
			}
			case OPER_TYPE_TOPPING: {
				changeToppingState();
				break;
			}

			case OPER_TYPE_COMMENT_TOP: {
				changeCommentToppingState();
				break;
			}

			case OPER_TYPE_BAN_USER:{
				// Requires login and a UserShowInfo target. The ban state is keyed by the user's
				// uid string, not by mForumInfoID, so the action toggles between the unban and ban
				// dialogs.
				if(!AppModeManager.getInstance().check2Login(mActivity)){
					return;
				}
				if(!(mForumInfo instanceof UserShowInfo)){
					return;
				}
				if(BanManager.getInstance().isMyBanedUser(((UserShowInfo)mForumInfo).uid)){
					BanDialogUtil.showUnbanUserDialog(mActivity, ((UserShowInfo)mForumInfo).uid);
				}else {
					BanDialogUtil.showBanUserDialog(mActivity, ((UserShowInfo)mForumInfo).uid);
				}
				break;
			}
			case OPER_TYPE_BAN_THREAD:{
				// Requires login and a thread target. An already banned thread is unbanned at
				// once, without a dialog; banning goes through a dialog.
				if(!AppModeManager.getInstance().check2Login(mActivity)){
					return;
				}
				if(!(mForumInfo instanceof ThemeListInfo.ThemeInfo)){
					return;
				}
				if(BanManager.getInstance().isMyBanedThread(mForumInfoID)){
					BanManager.getInstance().unBanThread(mForumInfoID);
				}else {
					BanDialogUtil.showBanThreadDialog(mActivity, mForumInfoID);
				}
				break;
			}
			case OPER_TYPE_PRIV_THREAD:{
				ForumAdminController.threadPriv(mForumInfoID);
				break;
			}
			case OPER_TYPE_DEL_ACCOUNT:{
				showDelAccountConfirmDlg();
				break;
			}
			case OPER_TYPE_CHANGE_SEX:{
				showChangeSexConfirmDlg();
				break;
			}
			case OPER_TYPE_DEL_BOOKSHELF:{
				BookDownloadManager.getInstance().deleteBook(mForumInfoID);
				break;
			}
			case OPER_TYPE_CCOMMENT_WITH_MULTIPLE_CHOICE: {
				EventBus.getDefault().post("event_click_ccomment_multiple_choice");
				break;
			}
			case OPER_TYPE_VIOLATION_LIST: {
				String toast="";
				// The nickname is passed along as the extra string; it stays empty when the target
				// is not a user.
				if(mForumInfo instanceof UserShowInfo){
					toast = ((UserShowInfo)mForumInfo).nickname;
				}
				ActivityUserViolationRecords.startActivity(mActivity, mForumInfoID, toast);
				break;
			}
			case OPER_TYPE_FORUM_QUICK_DELETE: {
				// Quick-delete mode is switched on only from the OK button. Cancel is left to the
				// dialog and does not touch QuickDeleteManager.
				DialogTwoButton dialog = new DialogTwoButton(mActivity);
				dialog.setTitle("提示");
				dialog.setMsgColor(Color.RED);
				dialog.setMsg("1 快速删帖，无需二次确认，点击按钮立即加入投票\n\n2 如果误判，投票结束前可以撤销\n\n3 选错理由时，可以在案件中修改理由\n\n提醒：请仔细操作，避免误判");
				dialog.setBtnCancelText("取消");
				dialog.setBtnOKText("进入快删");
				dialog.setOkListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QuickDeleteManager.getInstance().enable(true);
					}
				});
				dialog.show();
				break;
			}
			case OPER_TYPE_USER_BREACH_THUMB: {
				// Only admins and volunteers get any action for a cover breach; for other users
				// the tap does nothing.
				if (LoginManager.getInstance().isAdminOrVolunteer()) {
					showBanThumbConfirmDlgFJWY();
				}
				break;
			}

			case OPER_TYPE_FORUM_DELETE_MATCH_KEYWORD: {
				// Keyword-match delete mode is switched on immediately, with no confirmation
				// dialog.
				MatchDeleteManager.getInstance().enable(true);
				break;
			}

			case OPER_TYPE_GIVE_VIP:{
				if(!AppModeManager.getInstance().check2Login(mActivity)){
					return;
				}
				if(!(mForumInfo instanceof UserShowInfo)){
					return;
				}
				// Copies the uid, avatar and nickname from the user target into a new ContactInfo
				// for the give-VIP screen.
				ContactInfo contactInfo = new ContactInfo();
				contactInfo.uid = ((UserShowInfo)mForumInfo).uid;
				contactInfo.avatar = ((UserShowInfo)mForumInfo).avatar;
				contactInfo.nickName = ((UserShowInfo)mForumInfo).nickname;
				ActivityGiveVIP.start(mActivity, contactInfo);
				break;
			}
		}
	}

	/**
	 * Confirmation with no title; OK closes an account by the target id through
	 * ForumAdminController.delAccount.
	 */
	private void showDelAccountConfirmDlg() {
		DialogTwoButton dialog = new DialogTwoButton(mActivity);
		dialog.setTitle(null);
		dialog.setMsg("确定注销该账号？");
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForumAdminController.delAccount(mForumInfoID);
			}
		});
		dialog.show();
	}

	/**
	 * Confirmation before changing a user's sex. The user is looked up in UserInfoCache by id when
	 * OK is pressed, not when the menu is built.
	 */
	private void showChangeSexConfirmDlg() {
		DialogTwoButton dialog = new DialogTwoButton(mActivity);
		dialog.setTitle(null);
		dialog.setMsg("确定修改性别？");
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserShowInfo info = UserInfoCache.getInstance().getInfo(mForumInfoID);
				// A non-empty uid is required because changeSex takes the uid string. If the cache
				// has no entry or the uid is empty, only a failure toast is shown.
				if(info!=null && !TextUtils.isEmpty(info.uid)){
					ForumAdminController.changeSex(info.uid);
				}else {
					ToastHelper.showToast("用户信息获取失败");
				}
			}
		});
		dialog.show();
	}

	private void registerCallBack() {
        // Only favorite items need live updates, so every other type registers nothing.
        if(mOperType == OPER_TYPE_FAVORATE){
            mThemeFavoriteManagerCB = new MyThemeFavoriteManagerCB();
            ThemeFavoriteManager.getInstance().registerCallBack(mThemeFavoriteManagerCB);
        }
	}

	private void unregisterCallBack() {
        // The null check covers a detach that was never preceded by an attach, in which case
        // nothing was registered.
        if(mOperType == OPER_TYPE_FAVORATE && mThemeFavoriteManagerCB != null){
            ThemeFavoriteManager.getInstance().unregisterCallBack(mThemeFavoriteManagerCB);
        }
	}
	
	/**
	 * Chooses the icon resource. The report icon is the default for any type not listed, for
	 * example OPER_TYPE_SHOW_DEL_THREAD_CONTENT. Comment top, favorite, topping and the two ban
	 * types depend on current state.
	 */
	private int getMenuIconResID(){
		int resID = R.drawable.btn_share_report;
        switch (mOperType) {
            case OPER_TYPE_DELETE_BATCH:{
                resID = R.drawable.btn_share_delete;
                break;
            }
            case OPER_TYPE_FORUM_DELETE_MATCH_KEYWORD:
			case OPER_TYPE_FORUM_QUICK_DELETE:{
            	resID = R.drawable.icon_menu_quick_del;
            	break;
			}
			case OPER_TYPE_COMMENT_TOP:
			{
				// The top icon is used only when the target is a CommentInfo whose isTop() is
				// true; any other target keeps the untop icon.
				Object forumInfo = mForumInfo;
				resID = R.drawable.btn_menu_untop;
				boolean isTop = forumInfo instanceof CommentListInfo.CommentInfo && ((CommentListInfo.CommentInfo)forumInfo).isTop();
				if(isTop){
					resID = R.drawable.btn_menu_top;
				}
				break;
			}
			case OPER_TYPE_DELETE_THREAD:
            case OPER_TYPE_DELETE_COMMENT:
            case OPER_TYPE_DELETE_CCOMMENT:
            case OPER_TYPE_DEL_BOOKSHELF:
            case OPER_TYPE_DELETE_COMMENT_FLOOR:{
                resID = R.drawable.btn_share_delete;
                break;
            }
            // Admin and management actions, including the literal 46, all share one management
            // icon.
            case OPER_TYPE_SET_JINGHUA:
            case OPER_TYPE_SET_TOP:
			case OPER_TYPE_MOVE_GROUP:
			case 46:
            case OPER_TYPE_CANCEL_MUTE:
            case OPER_TYPE_MUTE_USER:
            case OPER_TYPE_DISABLE_USER:
            case OPER_TYPE_ENABLE_USER:
            case OPER_TYPE_SET_HOME_SHOW:
            case OPER_TYPE_THREAD_RELEASE:
            case OPER_TYPE_USER_BREACH_AVATOR:
            case OPER_TYPE_USER_BREACH_NICKNAME:
            case OPER_TYPE_USER_BREACH_SIGN:
            case OPER_TYPE_VIEW_USER_DEVICES:
            case OPER_TYPE_VIEW_USER_IP:
			case OPER_TYPE_PUBLISH_OPPOSITE_SEX:
			case OPER_TYPE_PRIV_THREAD:
			case OPER_TYPE_DEL_ACCOUNT:
			case OPER_TYPE_CHANGE_SEX:
			case OPER_TYPE_CCOMMENT_WITH_MULTIPLE_CHOICE:
			case OPER_TYPE_VIOLATION_LIST:
			case OPER_TYPE_USER_BREACH_THUMB:
			case OPER_TYPE_VIEW_USER_PHONE: {
                resID = R.drawable.share_manager;
                break;
            }
            case OPER_TYPE_REPORT_COMMENT:
            case OPER_TYPE_REPORT_USER:
            case OPER_TYPE_REPORT_CCOMMENT: 
            case OPER_TYPE_REPORT_THREAD:{
            	resID = R.drawable.btn_share_report;
                break;
            }
            case OPER_TYPE_COPY: 
            case OPER_TYPE_EDIT_THREAD: {
            	resID = R.drawable.btn_share_copy;
                break;
            }
			case OPER_TYPE_FAVORATE: {
                // Favorite state is read from ThemeFavoriteManager by id, so the icon flips after
                // updateUI runs from the favorite callback.
                resID = ThemeFavoriteManager.getInstance().isFavorited(mForumInfoID) ?
						R.drawable.share_favorite_checked : R.drawable.share_favorite_unchecked;
                break;
            }
			case OPER_TYPE_TOPPING: {

				resID = R.drawable.btn_menu_top;
				// For threads the topping state comes from ThemeToppingManager, not from the
				// target object.
				if(!ThemeToppingManager.getInstance().isTopping(mForumInfoID)){
					resID = R.drawable.btn_menu_untop;
				}
				break;
			}
			case OPER_TYPE_BAN_USER:{
				// Shows the banned icon only for a UserShowInfo whose uid is in the caller's own
				// ban list.
				boolean isBanned = mForumInfo instanceof UserShowInfo && BanManager.getInstance().isMyBanedUser(((UserShowInfo)mForumInfo).uid);
				resID = isBanned ? R.drawable.share_baned : R.drawable.share_ban;
				break;
			}
			case OPER_TYPE_BAN_THREAD:{
				// Thread ban state is looked up by mForumInfoID and requires a ThemeInfo target.
				boolean isBanned = mForumInfo instanceof ThemeListInfo.ThemeInfo && BanManager.getInstance().isMyBanedThread(mForumInfoID);
				resID = isBanned ? R.drawable.share_baned : R.drawable.share_ban;
				break;
			}


			case OPER_TYPE_GIVE_VIP:{
				resID = R.drawable.btn_menu_give_vip;
				break;
			}
        }
        return resID;
	}
	
	/**
	 * Chooses the label text and returns null for any type not listed here. For OPER_TYPE_TOPPING,
	 * updateUI depends on the exact text returned when the thread is not topped.
	 */
	private String getMenuName(){
		String name = null;
        switch (mOperType) {
            case OPER_TYPE_SET_JINGHUA:
                name = "设为精华";
                break;
			case OPER_TYPE_VIOLATION_LIST:
				name = "案件记录";
				break;
			case OPER_TYPE_CCOMMENT_WITH_MULTIPLE_CHOICE:
				name = "批量处理";
				break;
            case OPER_TYPE_SET_HOME_SHOW:
                name = "主页展示";
                break;
            case OPER_TYPE_DELETE_THREAD:
            case OPER_TYPE_DELETE_COMMENT:
            case OPER_TYPE_DEL_BOOKSHELF:
            case OPER_TYPE_DELETE_CCOMMENT:{
                name = "删除";
                break;
            }
            case OPER_TYPE_CANCEL_MUTE: {
                name = "取消禁言";
                break;
            }
            case OPER_TYPE_THREAD_RELEASE: {
                name = "审核通过";
                break;
            }
            case OPER_TYPE_MUTE_USER: {
                name = "禁言";
                break;
            }
            case OPER_TYPE_DISABLE_USER: {
                name = "封禁";
                break;
            }
            case OPER_TYPE_ENABLE_USER: {
                name = "恢复";
                break;
            }
            case OPER_TYPE_MOVE_GROUP: {
                name = "转移圈子";
                break;
            }
            case 46: {
                name = "直接转移";
                break;
            }
            
            case OPER_TYPE_REPORT_COMMENT:
            case OPER_TYPE_REPORT_USER:
            case OPER_TYPE_REPORT_CCOMMENT: 
            case OPER_TYPE_REPORT_THREAD: {
            	name = "举报";
            	break;
            }
            case OPER_TYPE_COPY: {
            	name = "复制内容";
            	break;
            }
            case OPER_TYPE_EDIT_THREAD: {
            	name = "编辑";
            	break;
            }
			case OPER_TYPE_PUBLISH_OPPOSITE_SEX: {
				// The label names the area for the opposite sex of the logged-in user, based on
				// LoginManager.isWoman.
				name = "发到" + (LoginManager.getInstance().isWoman() ? "男" : "女") + "区";
				break;
			}
			case OPER_TYPE_FAVORATE: {
                // Uses the same favorite lookup as the icon, so the label and icon agree after
                // each refresh.
                name = ThemeFavoriteManager.getInstance().isFavorited(mForumInfoID) ? "取消收藏" : "收藏";
                break;
            }
			case OPER_TYPE_SET_TOP: {
				name = "置顶";
				break;
			}
			case OPER_TYPE_DELETE_COMMENT_FLOOR: {
				name = "删除楼层";
				break;
			}
			case OPER_TYPE_TOPPING: {
				// Starts from the cancel text and switches to the VIP-marked text when the thread
				// is not topped; that second text is the one updateUI matches.
				name = "取消置顶";
				if(!ThemeToppingManager.getInstance().isTopping(mForumInfoID)){
					name = "置顶（会员）";
				}
				break;
			}
			case OPER_TYPE_COMMENT_TOP:
			{
				Object forumInfo = mForumInfo;
				name = "置顶";
				// Mirrors the icon rule: the cancel text is shown only for a CommentInfo whose
				// isTop() is true.
				boolean isTop = forumInfo instanceof CommentListInfo.CommentInfo && ((CommentListInfo.CommentInfo)forumInfo).isTop();
				if(isTop){
					name = "取消置顶";
				}
				break;
			}

			case OPER_TYPE_DELETE_BATCH: {
                // Unlike most labels, these two come from string resources.
                name = getResources().getString(R.string.menu_item_name_delete_batch);
                break;
            }
			case OPER_TYPE_USER_BREACH_AVATOR: {
                name = "头像违规";
                break;
            }
			case OPER_TYPE_USER_BREACH_NICKNAME: {
                name = "昵称违规";
                break;
            }
			case OPER_TYPE_USER_BREACH_SIGN: {
                name = "签名违规";
                break;
            }
			case OPER_TYPE_SHOW_DEL_THREAD_CONTENT: {
                name = getResources().getString(R.string.menu_show_del_theme_content);
                break;
            }

			case OPER_TYPE_BAN_USER: {
				// Same uid-based ban check as the icon, so the label and icon always match.
				boolean isBanned = mForumInfo instanceof UserShowInfo && BanManager.getInstance().isMyBanedUser(((UserShowInfo)mForumInfo).uid);
				name = isBanned ? "解除屏蔽" : "屏蔽账号";
				break;
			}
			case OPER_TYPE_BAN_THREAD: {
				boolean isBanned = mForumInfo instanceof ThemeListInfo.ThemeInfo && BanManager.getInstance().isMyBanedThread(mForumInfoID);
				name = isBanned ? "取消屏蔽" : "屏蔽";
				break;
			}
			case OPER_TYPE_PRIV_THREAD: {
				name = "设为限流";
				break;
			}
			case OPER_TYPE_DEL_ACCOUNT:{
				name = "注销账号";
				break;
			}
			case OPER_TYPE_CHANGE_SEX:{
				name = "更改性别";
				break;
			}

			case OPER_TYPE_FORUM_QUICK_DELETE:{
				name = "快速删帖";
				break;
			}
			case OPER_TYPE_USER_BREACH_THUMB:{
				name = "封面违规";
				break;
			}
			case OPER_TYPE_VIEW_USER_DEVICES: {
				name = "查看设备";
				break;
			}
			case OPER_TYPE_VIEW_USER_IP: {
				name = "查看IP";
				break;
			}

			case OPER_TYPE_FORUM_DELETE_MATCH_KEYWORD:{
				name = "刷帖快删";
				break;
			}

			case OPER_TYPE_GIVE_VIP:{
				name = "赠会员";
				break;
			}
			case OPER_TYPE_VIEW_USER_PHONE:{
				name = "phone";
				break;
			}


		}
        return name;
	}
	
	/**
	 * Returns true for non-thread targets and for threads whose content is already set. Otherwise
	 * it queries the thread detail with a null callback, shows a retry toast and returns false.
	 */
	private boolean checkThemeContent(){
		if(!(mForumInfo instanceof ThemeListInfo.ThemeInfo)){
			return true;
		}
		ThemeListInfo.ThemeInfo theme = (ThemeListInfo.ThemeInfo)mForumInfo;
		if(theme.content != null){
			return true;
		}
		ThemeManager.getInstance().queryThemeDetail(theme.getTid(), null);
		ToastHelper.showToast("内容未加载完成，请重试");
		return false;
	}
	
	/**
	 * Sends the opposite request to the current favorite state. The label and icon change later,
	 * through MyThemeFavoriteManagerCB.
	 */
	private void changeFavoriteState(){
		ThemeFavoriteManager manager = ThemeFavoriteManager.getInstance();
		if(manager.isFavorited(mForumInfoID)){
			manager.sendUnFavoriteRequest(mActivity, mForumInfoID);
		}else{
			manager.sendFavoriteRequest(mActivity, mForumInfoID);
		}
	}
	/**
	 * Unpinning is allowed for everyone. Pinning needs VIP; a non-VIP user gets the open-VIP
	 * dialog and no request is sent.
	 */
	private void changeToppingState(){
		ThemeToppingManager manager = ThemeToppingManager.getInstance();
		if(manager.isTopping(mForumInfoID)){
			manager.sendUnpinRequest(mActivity, mForumInfoID);
		}else{
			if(LoginManager.getInstance().isVIP()){
				manager.sendToppingRequest(mActivity, mForumInfoID);
			}else{
				new DialogOpenVip(mActivity).setMessage("开通会员设置主页置顶").show();
				return;
			}
		}
	}

	/**
	 * Only a CommentInfo target does anything. Cancelling a top needs no confirmation, while
	 * setting one goes through a dialog whose OK calls setTop with the id.
	 */
	private void changeCommentToppingState(){
		if(mForumInfo instanceof CommentListInfo.CommentInfo){
			if(((CommentListInfo.CommentInfo) mForumInfo).isTop()){
				CommentToppingManager.getInstance().cancelTop(mForumInfoID);
			}else{
				DialogTwoButton dialog = new DialogTwoButton(mActivity);
				dialog.setMsg("确认置顶该评论？\n\n（仅支持在热门评论列表中置顶）");
				dialog.setBtnCancelText("取消");
				dialog.setBtnOKText("置顶");
				dialog.setOkListener(v -> {
					CommentToppingManager.getInstance().setTop(mForumInfoID);
				});
				dialog.show();
			}

		}

	}

	/**
	 * Edits the cached thread details from ThemeManager rather than mForumInfo, and stops with a
	 * toast when none are cached.
	 */
	private void onClickEditThread() {
		final ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(getForumInfoID());
		if(themeInfo==null){
			ToastHelper.showToast("数据错误，请刷新");
			return;
		}
		// The author edits with a fixed reason string. Anyone else must give a reason in
		// DialogConfirmEditThread, and that reason is passed on to the edit screen.
		if(LoginManager.getInstance().isMyUnid(themeInfo.unid)){
			ActivityPostTheme.startActivityForEdit(mActivity, themeInfo, "发布者编辑");
		}else {
			DialogConfirmEditThread.CallBack callBack = new DialogConfirmEditThread.CallBack() {
				@Override
				public void onOK(String reason) {
					ActivityPostTheme.startActivityForEdit(mActivity, themeInfo, reason);
				}
			};
			new DialogConfirmEditThread(mActivity, callBack).show();
		}
	}

	private void copyContent(){
		// Copies the plain text built by getInfoContent, with links and mentions flattened to
		// text.
		Commons.copy2clipboard(getInfoContent());
		ToastHelper.showToast("内容已复制");
	}
	
	/**
	 * Generic confirmation titled with the target name. OK calls perform(), which switches on the
	 * type again and handles only SET_JINGHUA, SET_HOME_SHOW and THREAD_RELEASE.
	 */
	private void showConfirmDlg(String msg) {
		DialogTwoButton dialog = new DialogTwoButton(mActivity);
		dialog.setTitle(getInfoName());
		dialog.setMsg(msg);
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				perform();
			}
		});
		dialog.show();
	}

	/**
	 * Reads the avatar URL before the dialog opens, so the vote is filed with the URL shown at tap
	 * time. A non-user target or an empty URL gives a toast and no dialog.
	 */
	private void showBanAvatorConfirmDlgFJWY() {
		String url = null;
		if (mForumInfo != null && mForumInfo instanceof UserShowInfo) {
			UserShowInfo userInfo = (UserShowInfo) mForumInfo;
			url = userInfo.avatar;
		}
		if (TextUtils.isEmpty(url)) {
			ToastHelper.showToast("头像数据异常或不存在，请重试");
			return;
		}
		DialogTwoButton dialog = new DialogTwoButton(mActivity);
		dialog.setMsg("确定将\"头像违规\"加入投票列表？");
		String finalUrl = url;
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FjwyController.banAvator(mForumInfoID, finalUrl);
			}
		});
		dialog.show();
	}

	/**
	 * Same flow as the avatar vote, but the cover URL comes from getThumb().
	 */
	private void showBanThumbConfirmDlgFJWY() {
		String url = null;
		if (mForumInfo != null && mForumInfo instanceof UserShowInfo) {
			UserShowInfo userInfo = (UserShowInfo) mForumInfo;
			url = userInfo.getThumb();
		}
		if (TextUtils.isEmpty(url)) {
			ToastHelper.showToast("封面数据异常或不存在，请重试");
			return;
		}
		DialogTwoButton dialog = new DialogTwoButton(mActivity);
		dialog.setMsg("确定将\"封面违规\"加入投票列表？");
		String finalUrl = url;
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FjwyController.banThumb(mForumInfoID, finalUrl);
			}
		});
		dialog.show();
	}

	/**
	 * Same flow for the signature text. It starts as "" so that a non-user target fails the empty
	 * check.
	 */
	private void showBanSignConfirmDlgFJWY() {
		String sign = "";
		if (mForumInfo != null && mForumInfo instanceof UserShowInfo) {
			UserShowInfo userInfo = (UserShowInfo) mForumInfo;
			sign = userInfo.sign;
		}
		if (TextUtils.isEmpty(sign)) {
			ToastHelper.showToast("签名数据异常或不存在，请重试");
			return;
		}
		DialogTwoButton dialog = new DialogTwoButton(mActivity);
		dialog.setMsg("确定将\"签名违规\"加入投票列表？");
		String finalSign = sign;
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FjwyController.banSign(mForumInfoID, finalSign);
			}
		});
		dialog.show();
	}

	/**
	 * Same flow for the nickname. The value captured here, not a later one, is sent to
	 * FjwyController.banNickname.
	 */
	private void showBanNicknameConfirmDlgFJWY() {
		String nickname = "";
		if (mForumInfo != null && mForumInfo instanceof UserShowInfo) {
			UserShowInfo userInfo = (UserShowInfo) mForumInfo;
			nickname = userInfo.nickname;
		}
		if (TextUtils.isEmpty(nickname)) {
			ToastHelper.showToast("昵称数据异常或不存在，请重试");
			return;
		}
		DialogTwoButton dialog = new DialogTwoButton(mActivity);
		dialog.setMsg("确定将\"昵称违规\"加入投票列表？");
		String finalNickname = nickname;
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FjwyController.banNickname(mForumInfoID, finalNickname);
			}
		});
		dialog.show();
	}

	/**
	 * Picks the DialogAddDeleteVoting constructor that matches the target type. A user or unknown
	 * target returns before any dialog is built.
	 */
	private void showDelConfirmDlgFJWY() {
		DialogAddDeleteVoting dialog = null;
		if(mForumInfo instanceof ThemeListInfo.ThemeInfo) {
			dialog = new DialogAddDeleteVoting(mActivity, (ThemeListInfo.ThemeInfo) mForumInfo);
		}else if (mForumInfo instanceof CommentListInfo.CommentInfo){
			dialog = new DialogAddDeleteVoting(mActivity, (CommentListInfo.CommentInfo) mForumInfo);
		}else if (mForumInfo instanceof CommentListInfo.CCommentInfo){
			dialog = new DialogAddDeleteVoting(mActivity, (CommentListInfo.CCommentInfo) mForumInfo);
		}else{
			return;
		}
		dialog.show();
	}

	/**
	 * Thread deletion titles the dialog with getInfoName, while comment deletions pass
	 * getInfoContent. The reason and noMsg from the dialog go unchanged to threadDel with the id.
	 */
	private void showDelThreadConfirmDlg(){
		DialogConfirmDelThread.CallBack delCallBack = new DialogConfirmDelThread.CallBack() {
			@Override
			public void onOK(String reason, boolean noMsg) {
				ForumAdminController.threadDel(getForumInfoID(), reason, noMsg);
			}
		};
		new DialogConfirmDelThread(mActivity, getInfoName(), isMy(), delCallBack).show();
	}
	
	/**
	 * Same as thread deletion, but the dialog shows the full comment text and OK calls commentDel.
	 */
	private void showDelCommentConfirmDlg(){
		DialogConfirmDelThread.CallBack delCallBack = new DialogConfirmDelThread.CallBack() {
			@Override
			public void onOK(String reason, boolean noMsg) {
				ForumAdminController.commentDel(getForumInfoID(), reason, noMsg);
			}
		};
		new DialogConfirmDelThread(mActivity, getInfoContent(), isMy(), delCallBack).show();
	}
	
	/**
	 * Sub-comment version; OK calls ccommentDel with the id.
	 */
	private void showDelCCommentConfirmDlg(){
		DialogConfirmDelThread.CallBack delCallBack = new DialogConfirmDelThread.CallBack() {
			@Override
			public void onOK(String reason, boolean noMsg) {
				ForumAdminController.ccommentDel(getForumInfoID(), reason, noMsg);
			}
		};
		new DialogConfirmDelThread(mActivity, getInfoContent(), isMy(), delCallBack).show();
	}
	
	private void showDelCommentFloorDlg(){
		ForumAdminController.commentFloorDel(getForumInfoID());
	}


	/**
	 * One callback implements all three outcomes: mute with hours, disable and enable. The type
	 * passed to DialogConfirmMuteUser decides which of them the dialog offers.
	 */
	private void showMuteUserConfirmDlg(int type){
		DialogConfirmMuteUser.CallBack muteUserCallBack = new DialogConfirmMuteUser.CallBack() {
			@Override
			public void onMuteOK(String reason, int muteHours) {
				ForumAdminController.muteUserHour(getForumInfoID(), reason, muteHours);
			}

			@Override
			public void onDisableOK(String reason) {
				ForumAdminController.disableUser(getForumInfoID(), reason);
			}

			@Override
			public void onEnableOK(String reason) {
				ForumAdminController.enableUser(getForumInfoID(), reason);
			}
		};
		DialogConfirmMuteUser dialog = new DialogConfirmMuteUser(mActivity, type, getInfoName(), muteUserCallBack);
		dialog.show();
	}
	
	private void showReportConfirmDlg(){
		// A login check runs before any report screen opens. If it fails, no report is started.
		if(!AppModeManager.getInstance().check2Login(mActivity)){
			return;
		}
		switch (getOperType()) {
		case OPER_TYPE_REPORT_COMMENT:{
			ReportUserActivity.reportComment(mActivity, getForumInfoID());
			break;
		}
		case OPER_TYPE_REPORT_CCOMMENT:{
			ReportUserActivity.reportCComment(mActivity, getForumInfoID());
			break;
		}
		case OPER_TYPE_REPORT_USER:{
			// User reports need the UserShowInfo itself, because they send its id, nickname and
			// avatar rather than mForumInfoID.
			if(!(mForumInfo instanceof UserShowInfo)){
				return;
			}
			UserShowInfo userInfo = (UserShowInfo)mForumInfo;
			ReportUserActivity.reportUser(mActivity, userInfo.id, userInfo.nickname, userInfo.avatar);
			break;
		}
		case OPER_TYPE_REPORT_THREAD:{
			ReportUserActivity.reportTheme(mActivity, getForumInfoID());
			break;
		}
		}
	}
	
	private void showMoveGroupDlg(){
		new DialogMoveThread(mActivity, getForumInfoID()).show();
	}

	/**
	 * Requires cached thread details with non-empty content; otherwise a toast asks for a refresh
	 * and no dialog opens.
	 */
	private void showPublishThemeToOppositeSex(){
		ThemeListInfo.ThemeInfo theme = ThemeManager.getInstance().getThemeDetails(getForumInfoID());
		if(theme == null || theme.isEmptyContent()){
			ToastHelper.showToast("获取不到文章数据，请刷新文章后重试");
			return;
		}

		new DialogPublicThemeToOppositeSex(mActivity, theme).show();
	}
	
	private void showSetThemeTop(){
		new DialogSetThemeTop(mActivity, getForumInfoID(), getInfoName()).show();
	}
	
	/**
	 * Runs after showConfirmDlg's OK. Setting home display passes the whole cached thread object
	 * looked up now, while the other two types pass only the id.
	 */
	private void perform(){
		switch (getOperType()) {
		case OPER_TYPE_SET_JINGHUA:{
			ForumAdminController.setJing(getForumInfoID());
			break;
		}
		case OPER_TYPE_SET_HOME_SHOW:{
			ThemeListInfo.ThemeInfo themInfo = ThemeManager.getInstance().getThemeDetails(getForumInfoID());
			ForumAdminController.setHome(themInfo);
			break;
		}
		case OPER_TYPE_THREAD_RELEASE:{
			ForumAdminController.threadRelease(getForumInfoID());
			break;
		}
		}
	}

	/**
	 * Non-admin avatar breach: a plain confirmation that sends only the id to
	 * ForumAdminController.
	 */
	private void showUserAvatorBreachConfirmDlg() {
		DialogTwoButton dialog = new DialogTwoButton(mActivity);
		dialog.setTitle(null);
		dialog.setMsg("确定处理该违规头像？");
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForumAdminController.userAvatorBreach(mForumInfoID);
			}
		});
		dialog.show();
	}
	
	/**
	 * Non-admin nickname breach; OK sends only the id.
	 */
	private void showUserNickNameBreachConfirmDlg() {
		DialogTwoButton dialog = new DialogTwoButton(mActivity);
		dialog.setTitle(null);
		dialog.setMsg("确定处理该违规昵称？");
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForumAdminController.userNickNameBreach(mForumInfoID);
			}
		});
		dialog.show();
	}
	
	/**
	 * Non-admin signature breach; OK sends only the id.
	 */
	private void showUserSignBreachConfirmDlg() {
		DialogTwoButton dialog = new DialogTwoButton(mActivity);
		dialog.setTitle(null);
		dialog.setMsg("确定处理该违规签名？");
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForumAdminController.userSignBreach(mForumInfoID);
			}
		});
		dialog.show();
	}

    /**
     * Both events redraw this item whatever thread_id they carry. updateUI re-reads the favorite
     * state for mForumInfoID, so only this item's own state shows.
     */
    private class MyThemeFavoriteManagerCB implements ThemeFavoriteManager.CallBack {

        @Override
        public void onFavorite(int thread_id) {
            updateUI();
        }

        @Override
        public void onUnfavorite(int thread_id) {
            updateUI();
        }
    }
}
