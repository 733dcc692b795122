/*
 * Builds one row of a settings or profile menu as a RelativeLayout, and the int type given to the
 * constructor decides its text, icon, background and behaviour. The constructor stores the type,
 * callback and spacing flag, then init inflates the row, styles it through one switch, attaches a
 * click listener to the root view and calls update(). update() reads current state from
 * preferences, login, the upgrade check and server config into the row, and the owner can call it
 * again to refresh the row. For the check box types, a change to the box is written to preferences
 * first and then reported through CallBack along with the type.
 */
package com.meldetro.precepts.ui.widget;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.ActivityAdvert;
import com.meldetro.precepts.ban.ActivityBanedThreadList;
import com.meldetro.precepts.ban.ActivityBanedUserList;
import com.meldetro.precepts.bill.ActivityBill;
import com.meldetro.precepts.browseRecord.ActivityBrowseRecord;
import com.meldetro.precepts.checkin.ActivityMarkedGoals;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.creation.ActivityCreationCenter;
import com.meldetro.precepts.creation.ActivityCreatorCertification;
import com.meldetro.precepts.creation.collection.ActivityCollectionManagement;
import com.meldetro.precepts.creation.collection.ActivityMySubscribedCollections;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.login.ActivityAccountManagement;
import com.meldetro.precepts.manager.GytgCfg;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.update.UpgradeUtil;
import com.meldetro.precepts.nightMode.ActivityNightMode;
import com.meldetro.precepts.notification.NotifyManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.activity.AboutActivity;
import com.meldetro.precepts.ui.activity.ActivityBugFeedBack;
import com.meldetro.precepts.ui.activity.ActivityCheckUpdate;
import com.meldetro.precepts.ui.activity.ActivityFavoriteTheme;
import com.meldetro.precepts.ui.activity.ActivityFollow;
import com.meldetro.precepts.ui.activity.ActivityForumAdmin;
import com.meldetro.precepts.ui.activity.ActivityForumVolunteer;
import com.meldetro.precepts.ui.activity.ActivitySetting;
import com.meldetro.precepts.ui.activity.ActivityUserInfo;
import com.meldetro.precepts.ui.activity.DataBackupActivity;
import com.meldetro.precepts.ui.activity.GestureLockActivity;
import com.meldetro.precepts.ui.activity.RecordCustomActivity;
import com.meldetro.precepts.ui.activity.RecordLastTimeActivity;
import com.meldetro.precepts.ui.dialog.DialogGytg;
import com.meldetro.precepts.ui.dialog.DialogPickGender;
import com.meldetro.precepts.ui.dialog.DialogShareZqApp;
import com.meldetro.precepts.ui.dialog.DialogSupportPay;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.vip.ActivityVIP;

public class LayoutSettingItem extends RelativeLayout {

	/**
	 * Fixed ids that callers pass as the constructor's type; the numbering has gaps, and any value
	 * not listed here, including the default 0, matches no case, so the row gets no text and does
	 * nothing on click.
	 */
	public static final int TYPE_CHECK_UPDATE = 1;
	public static final int TYPE_BACKUP_RESTORE = 3;
	public static final int TYPE_GESTURE_SWITCH = 4;
	public static final int TYPE_GESTURE_CHANGE = 5;
	public static final int TYPE_ABOUT = 7;
	public static final int TYPE_RECORD_CUSTOM = 8;
	public static final int TYPE_LAST_TIME = 9;
	public static final int TYPE_FORUM_ADMIN = 13;
	public static final int TYPE_FAVORITE_THEME = 14;
	public static final int TYPE_FAVORITE_SAYING = 15;
	public static final int TYPE_SETTING = 16;
	public static final int TYPE_ACCOUNT_SEETING = 17;
	public static final int TYPE_HAOPING = 18;
	public static final int TYPE_SHARE_ZQ = 19;
	public static final int TYPE_KEFU = 21;
	public static final int TYPE_BUG_FEEDBACK = 22;
	public static final int TYPE_NONE_PICTURE = 23;
	public static final int TYPE_AUTO_SIGN_IN = 24;
	public static final int TYPE_VIP_CENTER = 26;
	public static final int TYPE_FOLLOW = 27;
	public static final int TYPE_NIGHT_MODE = 28;
	public static final int TYPE_BILL = 29;
	public static final int TYPE_BROWSE_RECORD = 30;
	public static final int TYPE_NOTIFY_MODE = 32;
	public static final int TYPE_MY_BANED_USER = 33;
	public static final int TYPE_MY_BANED_THREAD = 34;
	public static final int TYPE_FORUM_VOLUNTEER = 35;
	public static final int TYPE_GONGYITUIGUANG = 36;
	public static final int TYPE_HIDE_HOME_CHIJIE_DAYS = 37;
	public static final int TYPE_MY_MARK_CASE = 38;
	public static final int TYPE_ADVERT = 39;
	public static final int TYPE_ACCOUNT_MANAGEMENT = 40;
	public static final int TYPE_SUPPORT_US = 42;
	public static final int TYPE_CREATION_CENTER = 43;
	public static final int TYPE_COLLECTION_MANAGEMENT = 44;
	public static final int TYPE_MY_SUBSCRIBED_COLLECTIONS = 45;

	private boolean isNeedSetSpace = false;					//设置的Item是否需要设置上下空白，true：需要
	private Activity mActivity = null;
	private TextView mTvName = null;
	private CheckBox mCheckBox = null;
	/**
	 * Read by init, update and both listeners; it is set once in the constructor and never
	 * changed, so a row cannot switch type after it is built.
	 */
	private int mType = 0;
	/**
	 * May be null, in which case check changes are only written to preferences and nobody is told.
	 */
	private CallBack mCallBack = null;
	private TextView mTvInfo = null;
	private TextView mTvDesc = null;
	private TextView mTvLabel = null;

	/**
	 * The spacing flag and type must be stored before init runs, because init reads both of them
	 * while building the row.
	 */
	public LayoutSettingItem(Activity activity, int type, CallBack callBack, boolean isNeedSetSpace) {
		super(activity);
		
		this.isNeedSetSpace = isNeedSetSpace;
		mType = type;
		mCallBack = callBack;
		init(activity);
	}

	/**
	 * Inflates layout_setting_item with this view as parent, so the child views are looked up on
	 * this view. Listeners are attached before update() runs, so a box that update() turns on
	 * fires onCheckedChanged once during construction.
	 */
	private void init(Activity activity) {

		mActivity = activity;
		
		View.inflate(activity, R.layout.layout_setting_item, this);
		this.mTvName = (TextView) this.findViewById(R.id.tv_name);
		mTvInfo = (TextView) this.findViewById(R.id.tv_info);
		mTvDesc = (TextView) this.findViewById(R.id.tv_desc);
		this.mCheckBox = (CheckBox) this.findViewById(R.id.check_box);
		mTvLabel = (TextView) this.findViewById(R.id.tv_label);

		// The inflated root carries the background and the click listener, so the whole row
		// surface reacts to taps rather than only the text.
		View mRoot = this.findViewById(R.id.root);
		if (isNeedSetSpace) {		//设置的Item需要设置上下空白

			// Inside a RelativeLayout subclass, LayoutParams resolves to
			// RelativeLayout.LayoutParams, a MarginLayoutParams, which is why the cast for
			// setMargins holds; the result is a 52dp row with a 10dp gap above it.
			ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, UIutil.dip2px(52));
			((LayoutParams) layoutParams).setMargins(0, UIutil.dip2px(10), 0, 0);
			mRoot.setLayoutParams(layoutParams);
		}

		// In night mode the label is dimmed to the alpha stored in the control_alpha string; that
		// string must parse as a float, or Float.parseFloat throws and construction fails.
		if (PreceptsApplication.getNightMode()) {
			String strCtrlTrans = activity.getResources().getString(R.string.control_alpha);
			float fCtrlTrans = Float.parseFloat(strCtrlTrans);
			mTvName.setAlpha(fCtrlTrans);
		}
		
		// Check box types (gesture switch, no picture, auto sign in, notify mode, hide home days)
		// show the box and get a CheckedChangeListener but no item background; all other listed
		// types get the pressable background and usually a left icon with 10 as the padding
		// argument.
		switch (mType) {

			case TYPE_CHECK_UPDATE:
				mTvName.setText(R.string.setting_check_update);
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_setting, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_BACKUP_RESTORE:
				mTvName.setText(R.string.setting_data_backup);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			// For this type the box shows whether a gesture password is stored, not a separate
			// flag; update() sets it from the stored password.
			case TYPE_GESTURE_SWITCH:
				mTvName.setText(R.string.setting_gesture_pwd);
				mCheckBox.setVisibility(VISIBLE);
				mCheckBox.setOnCheckedChangeListener(new CheckedChangeListener());
				break;

			case TYPE_GESTURE_CHANGE:
				mTvName.setText(R.string.setting_change_gesture_pwd);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_ABOUT:
				mTvName.setText(R.string.about);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_RECORD_CUSTOM:
				mTvName.setText(R.string.setting_record_custom);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_LAST_TIME:
				mTvName.setText(R.string.setting_Last_time);
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_record, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_FORUM_ADMIN:
				mTvName.setText("社区管理员");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_homepage, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_FAVORITE_THEME:
				mTvName.setText("我收藏的文章");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_favorite_article, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_FAVORITE_SAYING:
				mTvName.setText("我收藏的格言");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_favorite_motto, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_SETTING:
				mTvName.setText("设置");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_setting, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_ACCOUNT_SEETING:
				mTvName.setText("账号设置");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_account_setting, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_HAOPING:
				mTvName.setText("好评正气");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_praise, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_SHARE_ZQ:
				mTvName.setText("分享正气给朋友");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_share_gray, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_KEFU:
				mTvName.setText("正气客服");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_customer_service, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_BUG_FEEDBACK:
				mTvName.setText("问题反馈");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_feedback, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_NONE_PICTURE:
				mTvName.setText(R.string.setting_none_picture);
				mCheckBox.setVisibility(VISIBLE);
				mCheckBox.setOnCheckedChangeListener(new CheckedChangeListener());
				break;

			case TYPE_AUTO_SIGN_IN:
				mCheckBox.setVisibility(VISIBLE);
				mTvName.setText(R.string.record_menu_auto_sign_in);
				mCheckBox.setOnCheckedChangeListener(new CheckedChangeListener());
				break;

			// The theme colour on the label sets this row apart; the same treatment is used for
			// ADVERT and SUPPORT_US.
			case TYPE_VIP_CENTER:
				mTvName.setText(R.string.vip_center);
				mTvName.setTextColor(mActivity.getResources().getColor(R.color.color_text_color_theme));
				UIutil.setLeftDrawable(mTvName, R.drawable.vip_setting_icon, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_FOLLOW:
				mTvName.setText("关注");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_attention, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_NIGHT_MODE:
				mTvName.setText("夜间模式");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_night_mode, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_BILL:
				mTvName.setText("账单");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_order_list, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_BROWSE_RECORD:
				mTvName.setText("浏览记录");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_order_list, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_NOTIFY_MODE:
				mTvName.setText("新消息通知栏提醒");
				mCheckBox.setVisibility(VISIBLE);
				mCheckBox.setOnCheckedChangeListener(new CheckedChangeListener());
				break;

			case TYPE_MY_BANED_USER:
				mTvName.setText("屏蔽的账号");
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_MY_BANED_THREAD:
				mTvName.setText("屏蔽的话题");
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_FORUM_VOLUNTEER:
				mTvName.setText("义工管理");
				mTvName.setTextColor(0xffea986c);
				UIutil.setLeftDrawable(mTvName, R.drawable.fjwy, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_GONGYITUIGUANG:
				mTvName.setText("公益推广");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_gytg, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_HIDE_HOME_CHIJIE_DAYS:
				mTvName.setText("隐藏首页持戒天数");
				mCheckBox.setVisibility(VISIBLE);
				mCheckBox.setOnCheckedChangeListener(new CheckedChangeListener());
				break;

			case TYPE_MY_MARK_CASE:
				mTvName.setText("关注目标");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_mark_goal, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			// Title and description come from ServCfg rather than directly from resources, so the
			// server config can change what this row says; the description line is made visible
			// only for this type.
			case TYPE_ADVERT:
				mTvName.setText(ServCfg.getString(R.string.adtree_title));
				mTvName.setTextColor(mActivity.getResources().getColor(R.color.color_text_color_theme));
				mTvDesc.setVisibility(VISIBLE);
				mTvDesc.setText(ServCfg.getString(R.string.adtree_title_desc));
				UIutil.setLeftDrawable(mTvName, R.drawable.adtree_icon, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_ACCOUNT_MANAGEMENT:
				mTvName.setText("账号管理");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_account_setting, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_SUPPORT_US:
				mTvName.setText("支持正气");
				mTvName.setTextColor(mActivity.getResources().getColor(R.color.color_text_color_theme));
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_green_heart, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_CREATION_CENTER:
				mTvName.setText("创作中心");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_zq_auth_setting, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_COLLECTION_MANAGEMENT:
				mTvName.setText("合集管理");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_order_list, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			case TYPE_MY_SUBSCRIBED_COLLECTIONS:
				mTvName.setText("我的订阅");
				UIutil.setLeftDrawable(mTvName, R.drawable.icon_favorite_motto, 10);
				mRoot.setBackgroundResource(R.drawable.setting_item_bkg);
				break;

			default:
				break;
		}

		// Every type gets this listener, but the check box types have no case in ClickListener, so
		// tapping those rows does nothing and only the box itself toggles.
		mRoot.setOnClickListener(new ClickListener());
		// Fills the dynamic parts once at build time; the fixed text set in the switch above is
		// never touched by update().
		update();
	}
	
	/**
	 * Greys out the name, the info text and the box together; the box is also faded to 0.3 alpha
	 * so that its disabled look matches the dimmed text.
	 */
	public void enableSwitch(boolean	isEnable) {
		
		mTvName.setEnabled(isEnable);
		mTvInfo.setEnabled (isEnable);
		if (isEnable) {
			
			mCheckBox.setEnabled(true);
			// View.setAlpha exists only from API 11 (Honeycomb), so on older devices the box is
			// only disabled and not faded.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				
				mCheckBox.setAlpha(1f);
			}
		} else {
			
			mCheckBox.setEnabled(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				
				mCheckBox.setAlpha(0.3f);
			}
		}
	}

	/**
	 * Safe to call repeatedly: each branch sets both the on and off state, or both visible and
	 * gone, so a later call fully replaces what an earlier call showed. Types without a branch are
	 * left as they are.
	 */
	public void update() {

		// An empty or null stored password means the switch is off; any non-empty value means it
		// is on.
		if (mType == TYPE_GESTURE_SWITCH) {

			String strPwd = CommonPreferences.getInstance().getGesturePwd();
			mCheckBox.setChecked(!TextUtils.isEmpty(strPwd));
		} else if (mType == TYPE_NONE_PICTURE) {

			boolean isNoneModel = CommonPreferences.getInstance().isNonePictureMode();
			mCheckBox.setChecked(isNoneModel);
		} else if (mType == TYPE_AUTO_SIGN_IN) {

			boolean autoSignIn = CommonPreferences.getInstance().isRecordAutoSignIn();
			mCheckBox.setChecked(autoSignIn);
		} else if (mType == TYPE_FOLLOW) {

			// The label appears only when the current follower count is strictly greater than the
			// count saved at the last view, for example 12 against 10; an equal or lower count
			// hides it.
			if (LoginManager.getInstance().getFollowerNum() > CommonPreferences.getInstance().getLastViewFollowerCount()) {
				mTvLabel.setText("新粉丝");
				mTvLabel.setVisibility(VISIBLE);
			}
			else {
				mTvLabel.setVisibility(GONE);
			}
		} else if (mType == TYPE_NOTIFY_MODE) {

			// When system notification permission is off, the box is forced off and the stored
			// flag is cleared to match, so a stale true in preferences cannot show the box as on;
			// setChecked(false) on an unchecked box does not fire the listener.
			if (!NotifyManager.getInstance().getNotifyStatus()) {

				mCheckBox.setChecked(false);
				CommonPreferences.getInstance().setNotifyStatus(false);
			} else {
				boolean enabled = CommonPreferences.getInstance().isNotifyEnabled();
				mCheckBox.setChecked(enabled);
			}
		} else if (mType == TYPE_CHECK_UPDATE) {

			mTvInfo.setVisibility(View.VISIBLE);

			String curVersion = Commons.getAppVersionName();
			// With no pending upgrade, the info text shows the current version name in grey;
			// otherwise it shows the upgrade's own tip.
			if (!UpgradeUtil.hasUpgrade(UpgradeUtil.upgrade)) {

				mTvInfo.setText(mActivity.getString(R.string.setting_check_update_desc, curVersion));
				int textColor = Commons.getColor(R.color.text_gray_color);
				mTvInfo.setTextColor(textColor);
			} else {

				mTvInfo.setText(UpgradeUtil.upgrade.tip);
				// A tip marked for highlighting is drawn in red; otherwise it uses the top bar
				// colour.
				int id = UpgradeUtil.upgrade.isHighlightTip() ? R.color.text_red_color : R.color.top_bar_bg;
				int textColor = Commons.getColor(id);
				mTvInfo.setTextColor(textColor);
			}
		} else if (mType == TYPE_HIDE_HOME_CHIJIE_DAYS) {

			boolean hide = CommonPreferences.getInstance().isHomeChijieDaysHide();
			mCheckBox.setChecked(hide);
		}
		else if (mType == TYPE_SUPPORT_US) {

			// The row is hidden unless the server config has this key set to true; a missing key
			// counts as false, so the row stays gone by default.
			final String key = "android_open_support";
			setVisibility(ServCfg.getBool(key, false) ? VISIBLE : GONE);
		}
	}
	
	/**
	 * Called after the preference write for the same change, with the row type so that one
	 * callback can serve several rows.
	 */
	public interface CallBack {

		public void onCheckChange(int type, boolean isChecked);
	}

	/**
	 * Dispatches a tap on the row root by type; most types open a screen or a dialog with
	 * mActivity as the context.
	 */
	private class ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			switch (mType) {

				case TYPE_CHECK_UPDATE:
					ActivityCheckUpdate.startActivity(mActivity);
					break;

				case TYPE_BACKUP_RESTORE:
					DataBackupActivity.startActivity(mActivity);
					break;

				case TYPE_GESTURE_CHANGE:
					GestureLockActivity.startActivity(mActivity, GestureLockActivity.TYPE_CREATE_PWD);
					break;

				case TYPE_ABOUT:
					AboutActivity.StartActivity(mActivity);
					break;

				case TYPE_RECORD_CUSTOM:
					RecordCustomActivity.StartActivity(mActivity);
					break;

				case TYPE_LAST_TIME:
					RecordLastTimeActivity.StartActivity(mActivity);
					break;

				case TYPE_FORUM_ADMIN:
					ActivityForumAdmin.startActivity(mActivity);
					break;

				case TYPE_FAVORITE_THEME:
					// If the login and gender check fails, the method returns before the
					// favourites screen opens; the check itself decides what the user sees in that
					// case.
					if (!LoginManager.getInstance().checkLoginAndSex(mActivity)) {
						return;
					}
					ActivityFavoriteTheme.startActivity(mActivity, ActivityFavoriteTheme.TYPE_THEME);
					break;

				case TYPE_FAVORITE_SAYING:
					if (!LoginManager.getInstance().checkLoginAndSex(mActivity)) {
						return;
					}
					ActivityFavoriteTheme.startActivity(mActivity, ActivityFavoriteTheme.TYPE_SAYING);
					break;

				case TYPE_SETTING:
					ActivitySetting.startActivity(mActivity);
					break;

				case TYPE_ACCOUNT_SEETING:
					ActivityUserInfo.startActivity(mActivity);
					break;

				case TYPE_HAOPING:
					Commons.toEvaluate(mActivity);
					// The preference is marked right after the evaluate call, whether or not the
					// user actually finishes that step.
					CommonPreferences.getInstance().setHaveHaoPing();
					break;

				case TYPE_SHARE_ZQ:
					DialogShareZqApp dialog = new DialogShareZqApp(mActivity);
					dialog.show();
					break;

				case TYPE_KEFU:
					showKefuDlg();
					break;

				case TYPE_BUG_FEEDBACK:
					ActivityBugFeedBack.startActivity(mActivity);
					break;

				case TYPE_VIP_CENTER:
					ActivityVIP.startActivity(mActivity);
					break;

				case TYPE_FOLLOW:
					ActivityFollow.startActivity(mActivity, LoginManager.getInstance().getUnid());
					break;

				case TYPE_NIGHT_MODE:
					ActivityNightMode.start(mActivity);
					break;

				case TYPE_BILL:
					ActivityBill.startActivity(mActivity);
					break;

				case TYPE_BROWSE_RECORD:
					ActivityBrowseRecord.startActivity(mActivity);
					break;

				case TYPE_MY_BANED_USER:
					ActivityBanedUserList.startActivity(mActivity);
					break;

				case TYPE_MY_BANED_THREAD:
					ActivityBanedThreadList.startActivity(mActivity);
					break;

				case TYPE_FORUM_VOLUNTEER:
					ActivityForumVolunteer.startActivity(mActivity);
					break;

				case TYPE_GONGYITUIGUANG:
					// A tap does nothing unless GytgCfg allows the feature, even though the row is
					// always built for this type.
					if (!GytgCfg.isShowGYTG()) {
						return;
					}
					DialogGytg dialogGytg = new DialogGytg(mActivity);
					dialogGytg.show();
					break;

				case TYPE_MY_MARK_CASE:
				    ActivityMarkedGoals.start(mActivity);
					break;

				case TYPE_ADVERT:
					ActivityAdvert.start(mActivity);
					break;

				case TYPE_ACCOUNT_MANAGEMENT:
					ActivityAccountManagement.start(mActivity);
					break;

				case TYPE_SUPPORT_US:
					DialogSupportPay.check2Show(mActivity);
					break;

				case TYPE_CREATION_CENTER:
					// Creators go straight to the creation center; everyone else is sent to
					// certification first.
					if (LoginManager.getInstance().isCreator()) {
						ActivityCreationCenter.start(mActivity);
					} else {
						ActivityCreatorCertification.start(mActivity);
					}
					break;

				case TYPE_COLLECTION_MANAGEMENT:
					ActivityCollectionManagement.start(mActivity);
					break;

				case TYPE_MY_SUBSCRIBED_COLLECTIONS:
					ActivityMySubscribedCollections.start(mActivity);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Shows a two-button dialog whose title contains the support account id; only the OK button
	 * has an action set here.
	 */
	private void showKefuDlg() {

		DialogTwoButton dlg = new DialogTwoButton(mActivity);
		dlg.setMsg("（请您留言描述问题，会及时给您答复，感谢理解和支持。）");
		dlg.setTitle("客服微信：support_wx01");
		dlg.setBtnCancelText("取消");
		dlg.setBtnOKText("复制微信号");
		// OK copies the same id shown in the title to the clipboard and confirms it with a toast;
		// the two strings must be kept in step if the id changes.
		dlg.setOkListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Commons.copy2clipboard("support_wx01");
				ToastHelper.showToast("已复制：support_wx01");
			}
		});
		dlg.show();
	}

	/**
	 * Shared by every check box type; each branch maps the new state onto one preference, and the
	 * callback runs afterwards for all of them.
	 */
	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (mType == TYPE_GESTURE_SWITCH) {
				onGesturePwdSwitchCheckChange(isChecked);
			} else if (mType == TYPE_NONE_PICTURE) {

				CommonPreferences.getInstance().setNonePictureMode(isChecked);
			} else if (mType == TYPE_AUTO_SIGN_IN) {

				CommonPreferences.getInstance().setRecordAutoSignIn(isChecked);
			} else if (mType == TYPE_NOTIFY_MODE) {
				// Turning the box on while system notifications are blocked shows a hint and opens
				// the system settings, but true is still stored; the next update() call resets the
				// box and the flag to false if permission is still off.
				if (isChecked && !NotifyManager.getInstance().getNotifyStatus()) {
					ToastHelper.showToast("请打开应用通知权限");
					NotifyManager.getInstance().openNotifySetting();
				}
				CommonPreferences.getInstance().setNotifyStatus(isChecked);
			} else if (mType == TYPE_HIDE_HOME_CHIJIE_DAYS) {

				CommonPreferences.getInstance().hideHomeChijieDays(isChecked);
			}

			// Runs even when the gesture branch below returned early, so the owner also hears
			// about changes made by update() through setChecked.
			if (mCallBack != null) {
				mCallBack.onCheckChange(mType, isChecked);
			}
		}

		/**
		 * Only acts when the new box state differs from what is stored, so update() syncing the
		 * box to an existing password does not open the lock screen again.
		 */
		private void onGesturePwdSwitchCheckChange(boolean isChecked) {

			String pwd = CommonPreferences.getInstance().getGesturePwd();
			boolean isSettedPwd = !TextUtils.isEmpty(pwd);
			// Example: a password is stored and update() checks the box, so isChecked and
			// isSettedPwd are both true and the method returns.
			if (isChecked == isSettedPwd) {
				return;
			}
			// Turning on opens gesture creation but stores nothing here; the box stays checked
			// until update() reads the password again.
			if (isChecked) {
				GestureLockActivity.startActivity(mActivity, GestureLockActivity.TYPE_CREATE_PWD);
			} else {
				// Turning off clears the stored password at once, and an empty value is what
				// update() treats as off.
				CommonPreferences.getInstance().setGesturePwd("");
			}
		}
	}

	private DialogPickGender.CallBack mDialogPickGenderCB = new DialogPickGender.CallBack() {

		@Override
		public void onOK() {
			update();
		}

		@Override
		public void onCancel() {
		}
	};
}
