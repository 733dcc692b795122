/*
 * Shows one forum user's home page: a collapsing header with profile and custom background, and a
 * pager of per-user tabs, plus admin tools to filter content by deletion mode and to batch-check
 * items for deletion votes. The static launchers gate entry on login, gender and verification
 * state, then pass a unid and/or uid as extras. onCreate builds views and tabs, seeds the header,
 * and queries the profile. The query callback stores mUnid, mUid and mUserShowInfo and pushes them
 * to the header, the title bar and every FragmentUserForumDatas tab. Broadcasts, EventBus strings,
 * BanManager and QuickDeleteManager callbacks then trigger refreshes or recounts while the
 * activity lives.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.LimitHashSet;
import com.meldetro.precepts.commons.SexVerifyUtil;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.creation.FragmentUserArticles;
import com.meldetro.precepts.creation.UserHomePageHeader;
import com.meldetro.precepts.fjwy.ActivityUserReportList;
import com.meldetro.precepts.fjwy.FjwyController;
import com.meldetro.precepts.fjwy.FragmentUserForumDatas;
import com.meldetro.precepts.fjwy.util.QuickDeleteManager;
import com.meldetro.precepts.fjwy.view.DialogBatchDeleteReason;
import com.meldetro.precepts.fjwy.view.MatchKeywordDeleteMenu;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.im.ChatActivity;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.community.ForumAdminController;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.UserInfoCache;
import com.meldetro.precepts.manager.community.serviceimage.UserHomePageBkgChanger;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.CustomReqUtil;
import com.meldetro.precepts.manager.user.ForumReqUtil;
import com.meldetro.precepts.manager.user.UserCustomSettingInfo;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogChangeCustomSetting;
import com.meldetro.precepts.ui.dialog.DialogChooseReason;
import com.meldetro.precepts.ui.dialog.DialogConfirmBatchOpt;
import com.meldetro.precepts.ui.dialog.DialogEditShowZqValue;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.dialog.DialogInputMsg;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogPickGender;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.fragment.FragmentUserCComments;
import com.meldetro.precepts.ui.fragment.FragmentUserCollections;
import com.meldetro.precepts.ui.fragment.FragmentUserComments;
import com.meldetro.precepts.ui.fragment.FragmentUserGoals;
import com.meldetro.precepts.ui.fragment.FragmentUserThemes;
import com.meldetro.precepts.ui.widget.CenteredImageSpan;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;
import com.meldetro.precepts.vip.ActivityVIP;
import com.meldetro.precepts.helper.GetPicHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityUserHomePage extends BasicActivity implements View.OnClickListener, BanManager.OnBanOperateListener, QuickDeleteManager.QuickDeleteCallBack {
    /**
     * Posted as a plain EventBus string; onClickMenuEvent answers it by recounting the checked IDs
     * and refreshing the check-all label, so any tab that toggles a checkbox only needs to post
     * this value.
     */
    public static final String EVENT_CLICK_CHECKBOX = "even_click_checkbox";

    private TabLayout mTabTl;
    private ViewPager mContentVp;
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    private ImageButton btnMore;
    private TextView mBtnBatchDelete;

    /**
     * Stays 0 when only a uid was passed; the profile query callback overwrites it with the server
     * id, so the fragments, the unid-copy action and the broadcast filter all use the loaded value
     * afterwards.
     */
    private int mUnid = 0;
    /**
     * May be empty at launch; onCreate fills it from LoginManager for the own page, and the
     * profile callback fills it otherwise. While non-empty, updateUserInfo queries by uid instead
     * of unid, and updateUserCustomSettingInfo does nothing until it is set.
     */
    private String mUid;
    private UserHomePageHeader mHeadView = null;
    private ZqDraweeView mImgBkg;
    private TextView mTvUserName = null;
    private UserAvatarDecorationView mImgPortrait = null;
    private LinearLayout mLayoutTitleUser;
    private TextView mTvTitleFollow = null;
    private UserShowInfo mUserShowInfo = null;
    private UserCustomSettingInfo mUserCustomSettingInfo = null;
    /**
     * Set by broadcasts that can arrive while the page is in the background; onResume then runs a
     * single updateUserInfo, which clears the flag again.
     */
    private boolean mbNeedUpdateUserInfo = false;
    /**
     * Gate for updateCheckedInfo: it becomes true when batch mode is opened from the reason dialog
     * or the "21" menu event, and checkbox events before that leave the labels untouched.
     */
    private boolean isBatchOpt = false;
    private ContentPagerAdapter contentAdapter;

    /**
     * Band the app bar offset last fell in; the offset listener in initView writes it only when
     * the band changes.
     */
    private CollapsingToolbarLayoutState state;

    private View mvAdminOperBar;

    private TextView mTvReportInfo;

    private View mImgDecorate;
    private TextView mTvUNID;
    private View mBtnChat;

    private static final String EXTRA_UNID = "extra_unid";
    private static final String EXTRA_UID = "extra_uid";
    private static final String EXTRA_EDIT_SHOW_ZQ_VALUE = "extra_edit_show_zq_value";
    public static final String EXTRA_FROM_REPORT = "extra_from_report";

    private TextView mTvUnhideAll;
    private RadioGroup radioGroup;
    private RadioButton radio_normal, radio_delete, radio_hide, radio_private;
    private MatchKeywordDeleteMenu mMatchKeywordDeleteMenu;
    private TextView mTvBatchDelete, mTvBatchRecovery, mTvCheckAll, mTvCheckCount, mTvCancelBatch;
    private View mLayoutBatchCheckBar;
    private View mLayoutBatchDelBar;
    private TextView mTvBatchDeleteReason;
    private RelativeLayout mLayoutQuickDelete;
    private TextView mTvQuickReason;
    private TextView mTvCloseQuickDel;
    /**
     * Non-null only while batch mode is open: openBatchDelMode allocates or nulls all three sets
     * together, and onBackPressed takes a non-null tidSet to mean the mode is open.
     */
    private LimitHashSet<Integer> tidSet;
    private LimitHashSet<Integer> cidSet;
    private LimitHashSet<Integer> ccidSet;

    /**
     * Filter values handed unchanged to each FragmentUserForumDatas through setDelete; onClick
     * picks one per radio button.
     */
    private static final int DEL_MODE_NORMAL = 0;
    private static final int DEL_MODE_DELETE = 1;
    private static final int DEL_MODE_HIDE = 4;
    private static final int DEL_MODE_PRIVATE = 5;
    private int mShowDelMode = DEL_MODE_NORMAL;

    /**
     * Kept in a field so MyClickSpan can dismiss the tips dialog after it opens the own page.
     */
    private DialogOneButton dialog;

    /**
     * BanManager listener, registered in onCreate and removed in onDestroy.
     */
    @Override
    public void onBanOperateResult(int operateType, String uid, int tid) {
        // Refreshes only when BanManager.isOperateUser accepts the operateType from the result.
        if (BanManager.isOperateUser(operateType)) {
            updateUserInfo();
        }
    }

    @Override
    public void onQuickDeleteEnabled() {
        // The quick-delete bar appears only on someone else's page and only once initView has
        // bound the layout; the label falls back to a prompt while QuickDeleteManager holds no
        // reason.
        if(!LoginManager.getInstance().isMyUnid(mUnid)){
            if (this.mLayoutQuickDelete != null) {
                this.mLayoutQuickDelete.setVisibility(View.VISIBLE);
                String mReason = QuickDeleteManager.getInstance().getReason();
                if (TextUtils.isEmpty(mReason)) {
                    this.mTvQuickReason.setText("点此选择理由");
                } else {
                    this.mTvQuickReason.setText(mReason);
                }
            }
        }
    }

    @Override
    public void onQuickDeleteCancel() {
        // Hides the bar but leaves QuickDeleteManager's state as it is; the close button in
        // onClick is what disables the manager.
        if (this.mLayoutQuickDelete != null) {
            this.mLayoutQuickDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Launches by uid only, so the page queries the profile by uid. Entry is refused when
     * check2Login fails or LoginManager.isWoman() is true, and an unverified woman gets the
     * verification dialog instead. checkerNeedSetGender is called, but its return value is not
     * consulted here.
     */
    public static void startActivityByUid(Context mContext, String uid) {
        if (!AppModeManager.getInstance().check2Login(mContext)) {
            return;
        }
        if (LoginManager.getInstance().isWoman()) {
            return;
        }

        DialogPickGender.checkerNeedSetGender(mContext);
        if(LoginManager.getInstance().isUnverifiedWoman()){
            SexVerifyUtil.showVerifyDlg(mContext);
            return;
        }
        Intent intent = new Intent(mContext, ActivityUserHomePage.class);
        intent.putExtra(ActivityUserHomePage.EXTRA_UID, uid);
        mContext.startActivity(intent);
    }

    /**
     * Same gates as the other launchers, except that a true result from checkerNeedSetGender also
     * aborts the launch. The uid extra is added only when non-empty, so onCreate reads null and
     * falls back to the logged-in uid or to a query by unid.
     */
    public static void startActivity(Context mContext, int unid, String uid) {
        if (!AppModeManager.getInstance().check2Login(mContext)) {
            return;
        }
        if (LoginManager.getInstance().isWoman()) {
            return;
        }
        if (DialogPickGender.checkerNeedSetGender(mContext)) {
            return;
        }
        if(LoginManager.getInstance().isUnverifiedWoman()){
            SexVerifyUtil.showVerifyDlg(mContext);
            return;
        }
        Intent intent = new Intent(mContext, ActivityUserHomePage.class);
        intent.putExtra(ActivityUserHomePage.EXTRA_UNID, unid);
        if(!TextUtils.isEmpty(uid)){
            intent.putExtra(ActivityUserHomePage.EXTRA_UID, uid);
        }
        mContext.startActivity(intent);
    }

    /**
     * Unid-only launcher. With no uid extra, onCreate uses the logged-in uid when the unid is the
     * viewer's own; otherwise the profile is fetched by unid.
     */
    public static void startActivity(Context mContext, int unid) {
        if (!AppModeManager.getInstance().check2Login(mContext)) {
            return;
        }
        if (LoginManager.getInstance().isWoman()) {
            return;
        }
        DialogPickGender.checkerNeedSetGender(mContext);
        if(LoginManager.getInstance().isUnverifiedWoman()){
            SexVerifyUtil.showVerifyDlg(mContext);
            return;
        }
        Intent intent = new Intent(mContext, ActivityUserHomePage.class);
        intent.putExtra(ActivityUserHomePage.EXTRA_UNID, unid);
        mContext.startActivity(intent);
    }

    /**
     * Adds EXTRA_FROM_REPORT = true on top of the unid launch; this activity itself only writes
     * that extra and never reads it.
     */
    public static void startActivityFromReport(Context mContext, int unid) {
        if (!AppModeManager.getInstance().check2Login(mContext)) {
            return;
        }
        if (LoginManager.getInstance().isWoman()) {
            return;
        }
        DialogPickGender.checkerNeedSetGender(mContext);
        if(LoginManager.getInstance().isUnverifiedWoman()){
            SexVerifyUtil.showVerifyDlg(mContext);
            return;
        }
        Intent intent = new Intent(mContext, ActivityUserHomePage.class);
        intent.putExtra(ActivityUserHomePage.EXTRA_UNID, unid);
        intent.putExtra(ActivityUserHomePage.EXTRA_FROM_REPORT, true);
        mContext.startActivity(intent);
    }

    /**
     * Opens the viewer's own page. A unid of 0 means the login info has not loaded yet:
     * LoginManager is asked to refresh it, a retry toast is shown, and nothing is launched.
     */
    public static void startMyHomePageActivity(Context mContext) {
        if (!AppModeManager.getInstance().check2Login(mContext)) {
            return;
        }
        if (LoginManager.getInstance().isWoman()) {
            return;
        }
        int unid = LoginManager.getInstance().getUnid();
        if (unid == 0) {
            LoginManager.getInstance().updateMyUserInfo(false);
            ToastHelper.showToast("信息异常，请重试");
            return;
        }
        Intent intent = new Intent(mContext, ActivityUserHomePage.class);
        intent.putExtra(ActivityUserHomePage.EXTRA_UNID, unid);
        mContext.startActivity(intent);
    }

    /**
     * Like startMyHomePageActivity, but it sets EXTRA_EDIT_SHOW_ZQ_VALUE, which makes onCreate
     * open the show-zq-value editor right after setup.
     */
    public static void startMyHomePageEditShowZqValue(Context mContext) {
        if (!AppModeManager.getInstance().check2Login(mContext)) {
            return;
        }
        if (LoginManager.getInstance().isWoman()) {
            return;
        }
        int unid = LoginManager.getInstance().getUnid();
        if (unid == 0) {
            LoginManager.getInstance().updateMyUserInfo(false);
            ToastHelper.showToast("信息异常，请重试");
            return;
        }
        Intent intent = new Intent(mContext, ActivityUserHomePage.class);
        intent.putExtra(ActivityUserHomePage.EXTRA_UNID, unid);
        intent.putExtra(ActivityUserHomePage.EXTRA_EDIT_SHOW_ZQ_VALUE, true);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            View decorView = getWindow().getDecorView();
            // Clears SYSTEM_UI_FLAG_FULLSCREEN while keeping the other current flags, then adds
            // layout-fullscreen and layout-stable so content is drawn under a transparent status
            // bar. Older versions fall back to the translucent-status window flag.
            int option = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_user_home_page);

        // When the extra is absent the unid defaults to 0, and the profile query then goes by uid.
        mUnid = getIntent().getIntExtra(EXTRA_UNID, 0);
        mUid = getIntent().getStringExtra(ActivityUserHomePage.EXTRA_UID);
        if (TextUtils.isEmpty(mUid) && LoginManager.getInstance().isMyUnid(mUnid)) {
            mUid = LoginManager.getInstance().getUid();
        }
        // Order matters. initView needs mUnid/mUid to choose own-page controls and builds the
        // header and the tab list. openBatchDelMode(false) then hides the batch bars and clears
        // the fragments' batch sets. check2UpdateUserShowInfo fills the header from local login
        // data before the network query in updateUserInfo answers.
        initView();
        openBatchDelMode(false);
        registerReceiver();
        check2UpdateUserShowInfo(mUnid, mUid);
        updateUserInfo();
        BanManager.getInstance().registerListener(this);

        // Set only by startMyHomePageEditShowZqValue. The editor opens before any custom settings
        // have loaded, so its switches may start from the false defaults in editZqValueShow.
        boolean isEditShowZqValue = getIntent().getBooleanExtra(EXTRA_EDIT_SHOW_ZQ_VALUE, false);
        if (isEditShowZqValue) {
            editZqValueShow();
        }

        // QuickDeleteManager callback: added here, refreshed in every onResume and removed in
        // onDestroy.
        QuickDeleteManager.getInstance().addCallBack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the refresh that broadcasts deferred. updateReportInfo runs on every resume, so the
        // unresolved-report count appears once the profile is known.
        if(mbNeedUpdateUserInfo){
            updateUserInfo();
        }
        updateReportInfo();
        QuickDeleteManager.getInstance().refreshCallBack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuickDeleteManager.getInstance().removeCallBack(this);
        BanManager.getInstance().unRegisterListener(this);
        unregisterReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus registration spans only the started state, so strings posted while the page is
        // stopped never reach onClickMenuEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the custom settings each time the user comes back from another screen, for
        // example the VIP page or the image chooser opened from here.
        updateUserCustomSettingInfo();
    }

    /**
     * The same receiver is registered twice: through the context for the admin, login and profile
     * actions, and on LocalBroadcastManager for the pay result. unregisterReceiver therefore
     * removes it from both.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meldetro.precepts.action_breach_user_avator_success");
        intentFilter.addAction("com.meldetro.precepts.action_breach_user_nickname_success");
        intentFilter.addAction("com.meldetro.precepts.action_breach_user_sign_success");
        intentFilter.addAction("com.meldetro.precepts.action_mute_user_success");
        intentFilter.addAction("com.meldetro.precepts.action_disable_user_success");
        intentFilter.addAction("com.meldetro.precepts.action_enable_user_success");
        intentFilter.addAction("com.meldetro.precepts.action_del_account_success");
        intentFilter.addAction("com.meldetro.precepts.action_change_sex_success");
        intentFilter.addAction("com.meldetro.precepts.action_edit_user_info_success");
        intentFilter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
        intentFilter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT");
        intentFilter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE");
        intentFilter.addAction("com.meldetro.precepts.action_login_sex_changed");
        intentFilter.addAction("com.meldetro.precepts.action_unhide_user_all_threads_success");
        intentFilter.addAction("com.meldetro.precepts.action_batch_add_violation_handle_success");
        intentFilter.addAction("com.meldetro.precepts.action_follow_changed");
        registerReceiver(mReceiver, intentFilter);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.meldetro.precepts.action_pay_result");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter2);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // A finished violation-handling batch clears the checks on the current tab, whatever
            // user the broadcast is about.
            if(action.equals("com.meldetro.precepts.action_batch_add_violation_handle_success")){
                unCheckAll();
                return;
            }
            // A successful payment on the own page, while LoginManager still reports non-VIP, only
            // marks the page for refresh on resume. Any other successful payment falls through to
            // the unid check below, where an intent without a "unid" extra reads as 0 and returns
            // unless mUnid is also 0.
            if(action.equals("com.meldetro.precepts.action_pay_result")){
                boolean success = intent.getBooleanExtra("success", false);
                if(!success) return;
                if(LoginManager.getInstance().isMyUnid(mUnid) && !LoginManager.getInstance().isVIP()){
                    mbNeedUpdateUserInfo = true;
                    return;
                }
            }
            // Login, logout or a sex change on the viewer's account closes the page outright.
            if (action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN")
                    || action.equals("com.meldetro.precepts.action_login_sex_changed")
                    || action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT")) {
                finish();
                return;
            }else if (
                    (action.equals("com.meldetro.precepts.action_edit_user_info_success")
                            || action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE"))
                            && LoginManager.getInstance().isMyUnid(mUnid)) {
                mbNeedUpdateUserInfo = true;
                return;
            } else if (action.equals("com.meldetro.precepts.action_follow_changed") &&
                    TextUtils.equals(intent.getStringExtra("uid"), mUid)) {
                updateUserInfo();
            }

            // Every remaining action applies only when its "unid" extra equals mUnid. After an
            // unhide-all success, mShowDelMode is also sent to the fragments again before the
            // profile refresh.
            int unid_result = intent.getIntExtra("unid", 0);
            if (unid_result != mUnid) {
                return;
            }
            if(action.equals("com.meldetro.precepts.action_unhide_user_all_threads_success")){
                updateByDelMode();
            }
            updateUserInfo();
        }
    };

    private void initHeadView() {
        // The background is clickable only on the own page; onClick checks ownership again because
        // img_decorate shares the same case.
        mHeadView = (UserHomePageHeader) findViewById(R.id.layout_head);
        mImgBkg = findViewById(R.id.img_head_bg);
        if (LoginManager.getInstance().isMyUnid(mUnid)) {
            mImgBkg.setOnClickListener(this);
        }
    }

    /**
     * Sends the current mUid, together with the given unid, to every FragmentUserForumDatas tab.
     * The profile callback calls this after each load, so tabs created before the uid was known
     * receive it.
     */
    private void setFragUnid(int unid){
        if(tabFragments == null) return;
        for (Fragment fragment : tabFragments) {
            if(fragment instanceof FragmentUserForumDatas){
                ((FragmentUserForumDatas) fragment).setUserId(mUid, unid);
            }
        }
    }

    /**
     * Driven by the app bar offset listener: refresh is enabled only at offset 0 or above, that is
     * while the header is fully expanded.
     */
    private void enableRefresh(boolean enable){
        if(tabFragments == null) return;
        for (Fragment fragment : tabFragments) {
            if(fragment instanceof FragmentUserForumDatas){
                ((FragmentUserForumDatas) fragment).setEnableRefresh(enable);
            }
        }
    }

    /**
     * Called from the radio buttons and after an unhide-all broadcast; each forum-data tab gets
     * the same mode value.
     */
    private void updateByDelMode(){
        if(tabFragments == null) return;
        for (Fragment fragment : tabFragments) {
            if(fragment instanceof FragmentUserForumDatas){
                ((FragmentUserForumDatas) fragment).setDelete(mShowDelMode);
            }
        }
    }

    private void check2ShowForumDelteButton() {
        // True only when the viewer is an admin or volunteer, the profile is loaded, it is not the
        // viewer's own uid, and the owner is not an admin. With no profile yet, every tab receives
        // false.
        boolean show = LoginManager.getInstance().isAdminOrVolunteer()
                && null != mUserShowInfo && !LoginManager.getInstance().isMyUid(mUserShowInfo.uid)
                && !mUserShowInfo.isAdmin;
        if (tabFragments != null) {
            for (Fragment fragment : tabFragments) {
                if (fragment instanceof FragmentUserForumDatas) {
                    ((FragmentUserForumDatas) fragment).setShowDeleteButton(show);
                }
            }
        }
    }

    /**
     * Clears the deferred flag first, refreshes the custom settings, then queries by uid when one
     * is known, else by unid. Both queries report to mUserShowInfoQueryCallBack.
     */
    private void updateUserInfo() {
        mbNeedUpdateUserInfo = false;
        updateUserCustomSettingInfo();
        if (!TextUtils.isEmpty(mUid)) {
            ForumReqUtil.queryUserInfoByUID(this, mUserShowInfoQueryCallBack, mUid);
        } else {
            ForumReqUtil.queryUserInfo(this, mUserShowInfoQueryCallBack, mUnid);
        }
    }

    /**
     * True if either identifier matches the logged-in account, so a launch with only a uid or only
     * a unid is still recognised as the own page.
     */
    private boolean isMy() {
        LoginManager loginManager = LoginManager.getInstance();
        return loginManager.isMyUid(mUid) || loginManager.isMyUnid(mUnid);
    }

    private void updateUserCustomSettingInfo() {
        // Renders in two passes: whatever CustomReqUtil returns synchronously is shown at once,
        // and onSuccess renders again later. The local variable shadows the field, which
        // updateUserCustomUI sets only for non-null info.
        if(TextUtils.isEmpty(mUid)) return;
        UserCustomSettingInfo mUserCustomSettingInfo = CustomReqUtil.getUserCustomSettingInfo(mUid, new CustomReqUtil.IGetInfoCB() {
            @Override
            public void onSuccess(UserCustomSettingInfo info) {
                updateUserCustomUI(info);
            }
        });
        updateUserCustomUI(mUserCustomSettingInfo);
    }

    private void check2UpdateUserShowInfo(int unid, String uid) {
        // Only for the own page: the header is filled from the logged-in account so it is not
        // blank while the query is pending.
        if (LoginManager.getInstance().isMyUnid(unid) || LoginManager.getInstance().isMyUnid(uid)) {
            UserShowInfo userShowInfo = getUserShowInfoFromLoginInfo();
            mHeadView.setUserShowInfo(userShowInfo);
        }
    }

    /**
     * Builds a UserShowInfo from LoginInfo, copying only the listed fields; all others, such as
     * uid, keep UserShowInfo's defaults.
     */
    private UserShowInfo getUserShowInfoFromLoginInfo() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        UserShowInfo userShowInfo = new UserShowInfo();
        userShowInfo.id = loginInfo.getId();
        userShowInfo.avatar = loginInfo.getAvator();
        userShowInfo.nickname = loginInfo.getNickname();
        userShowInfo.sign = loginInfo.getSign();
        userShowInfo.gender = loginInfo.getGender();
        userShowInfo.follow_num = loginInfo.follow_num;
        userShowInfo.follower_num = loginInfo.follower_num;
        userShowInfo.vip_expired_at = loginInfo.vip_expired_at;
        userShowInfo.adblock_expired_at = loginInfo.adblock_expired_at;
        userShowInfo.isAdmin = loginInfo.isAdmin();
        userShowInfo.isVolunteer = loginInfo.isVolunteer();
        userShowInfo.usnid = loginInfo.getUsnid();
        return userShowInfo;
    }

    private void updateShowUnid() {
        if (mUserShowInfo == null) {
            return;
        }
        // Admins and volunteers see "id:sex", for example id 10234 with sex "1" gives "10234:1".
        // Everyone else has the label hidden.
        if (LoginManager.getInstance().isAdmin() || LoginManager.getInstance().isVolunteer()) {
            mTvUNID.setText(mUserShowInfo.id + ":" + mUserShowInfo.sex);
            mTvUNID.setVisibility(View.VISIBLE);
        } else {
            mTvUNID.setVisibility(View.GONE);
        }
    }

    private void updateTitleUser() {
        // All three title views are hidden first so no earlier state survives. The own page and
        // followed users then show the nickname, and anyone else shows the small avatar plus the
        // follow button.
        mImgPortrait.setVisibility(View.GONE);
        mTvTitleFollow.setVisibility(View.GONE);
        mTvUserName.setVisibility(View.GONE);
        if (mUserShowInfo == null) {
            return;
        }
        if (LoginManager.getInstance().isMyUnid(mUserShowInfo.id)) {
            mTvUserName.setVisibility(View.VISIBLE);
        } else if (mUserShowInfo.isMyFollow()) {
            mTvUserName.setVisibility(View.VISIBLE);
        } else {
            mImgPortrait.setVisibility(View.VISIBLE);
            mTvTitleFollow.setVisibility(View.VISIBLE);
        }
    }

    private ForumReqUtil.IUserShowInfoQueryCallBack mUserShowInfoQueryCallBack = new ForumReqUtil.IUserShowInfoQueryCallBack() {
        @Override
        public void onUserShowInfoQuery(UserShowInfo userShowInfo) {
            // A null result is treated as a failed request: a toast is shown and all existing
            // state is kept.
            if (null == userShowInfo) {
                ToastHelper.showToast("获取用户信息失败，请检查网络");
                return;
            }

            // Viewing is refused only when all four hold: not the own page, the viewer's sex is
            // set, the sexes differ, and neither side is an admin. For example, a non-admin viewer
            // with a set sex opening a non-admin of another sex gets a toast and the page closes.
            // An empty viewer sex skips the check.
            boolean ownPage = LoginManager.getInstance().isMyUid(userShowInfo.uid);
            boolean mySexEmpty = TextUtils.isEmpty(LoginManager.getInstance().getSex());
            boolean sameSex = TextUtils.equals(userShowInfo.sex, LoginManager.getInstance().getSex());
            boolean eitherAdmin = LoginManager.getInstance().isAdmin() || userShowInfo.isAdmin();
            if (!ownPage && !mySexEmpty && !sameSex && !eitherAdmin) {
                ToastHelper.showToast("该账号异常，无法查看");
                finish();
                return;
            }

            // From here the loaded profile is the source of truth: mUnid takes the server id, the
            // profile is cached, and mUid is filled only if it was empty, which lets
            // updateUserCustomSettingInfo run for unid-only launches.
            mUnid = userShowInfo.id;
            mUserShowInfo = userShowInfo;
            UserInfoCache.getInstance().cacheUserInfo(mUserShowInfo);
            mHeadView.setUserShowInfo(mUserShowInfo);
            if (TextUtils.isEmpty(mUid)) {
                mUid = userShowInfo.uid;
            }
            updateUserCustomSettingInfo();
            mImgPortrait.setAdapter(UserAvatarDecorationView.Adapter.wrapper(userShowInfo));
            mTvUserName.setText(userShowInfo.getNickname());
            updateTitleUser();
            // The title nickname opens the VIP page only for VIP profiles; for all others its
            // listener is cleared.
            if(userShowInfo.isVIP()){
                mTvUserName.setOnClickListener(ActivityUserHomePage.this);
            }else {
                mTvUserName.setOnClickListener(null);
            }
            ForumLabelsHelper.addUserLabel(mTvUserName, false, mUserShowInfo.isAdmin);
            ForumLabelsHelper.addMedals(mTvUserName, null);//用户暂无勋章
            updateReportInfo();

            updateShowUnid();

            // INVISIBLE rather than GONE keeps the bar's space in the layout for non-admins.
            if (LoginManager.getInstance().isAdmin()) {
                mvAdminOperBar.setVisibility(View.VISIBLE);
            } else {
                mvAdminOperBar.setVisibility(View.INVISIBLE);
            }
            // These must run after mUserShowInfo is set: the article tab depends on isZqAuth, and
            // the delete-button and unid pushes need to reach the rebuilt fragment list.
            check2AddArticleFragment();
            check2ShowForumDelteButton();
            setFragUnid(mUnid);
        }
    };

    /**
     * True only for the duration of the notifyDataSetChanged call in check2AddArticleFragment,
     * which makes instantiateItem replace cached fragments instead of reattaching them.
     */
    private boolean refreshFragments = false;
    private void initContent() {
        // tabIndicators and tabFragments are parallel lists indexed by pager position, so they
        // must always have the same length. FragmentUserThemes gets true in this five-tab layout
        // and false in the six-tab one.
        tabIndicators = new ArrayList<>();
        tabIndicators.add("话题");
        tabIndicators.add("合集");
        tabIndicators.add("目标");
        tabIndicators.add("评论");
        tabIndicators.add("回评");

        tabFragments = new ArrayList<>();
        tabFragments.add(FragmentUserThemes.newFragment(mUnid, mUid, true));
        tabFragments.add(FragmentUserCollections.newFragment(mUnid, mUid));
        tabFragments.add(FragmentUserGoals.newFragment(mUid));
        tabFragments.add(FragmentUserComments.newFragment(mUnid));
        tabFragments.add(FragmentUserCComments.newFragment(mUnid));

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Switching tabs recounts, because the check-all label reflects only the current
                // tab.
                updateCheckedInfo();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A limit of 5 pages on each side covers every position in both the five-tab and the
        // six-tab layout, so no tab fragment is destroyed by paging.
        mContentVp.setOffscreenPageLimit(5);
        mContentVp.setAdapter(contentAdapter);
    }

    /**
     * Switches to a six-tab layout with FragmentUserArticles first, for profiles where isZqAuth is
     * true. A size of 6 means the switch already happened, so later profile loads do nothing. Both
     * lists are cleared and refilled, then notifyDataSetChanged runs with refreshFragments set so
     * instantiateItem swaps in the new fragment objects.
     */
    public void check2AddArticleFragment() {
        if (null == mUserShowInfo || !mUserShowInfo.isZqAuth()) {
            return;
        }
        if (null == tabFragments || tabFragments.size() == 6) {
            return;
        }
        tabIndicators.clear();
        tabFragments.clear();
        tabIndicators.add("专栏");
        tabIndicators.add("话题");
        tabIndicators.add("合集");
        tabIndicators.add("目标");
        tabIndicators.add("评论");
        tabIndicators.add("回评");

        tabFragments.add(FragmentUserArticles.newFragment(mUnid, mUid));
        tabFragments.add(FragmentUserThemes.newFragment(mUnid, mUid, false));
        tabFragments.add(FragmentUserCollections.newFragment(mUnid, mUid));
        tabFragments.add(FragmentUserGoals.newFragment(mUid));
        tabFragments.add(FragmentUserComments.newFragment(mUnid));
        tabFragments.add(FragmentUserCComments.newFragment(mUnid));

        refreshFragments = true;
        contentAdapter.notifyDataSetChanged();
        refreshFragments = false;
    }

    private void changerBkg() {
        // A successful upload re-fetches the custom settings so the new background is shown; a
        // failed upload changes nothing.
        UserHomePageBkgChanger.CallBack imgUpLoadCallBack = new UserHomePageBkgChanger.CallBack() {
            @Override
            public void onUpLoaderSuccess() {
                updateUserCustomSettingInfo();
            }

            @Override
            public void onUpLoaderFailed() {
            }
        };
        new UserHomePageBkgChanger(this, imgUpLoadCallBack).checkPermissionsAndChooseImg();
    }

    private void updateUserCustomUI(UserCustomSettingInfo info) {
        // The header always receives the info, even null; the thumb is copied into the loaded
        // profile so both hold the same background.
        mHeadView.setUserCustomSettingInfo(info);
        if (info == null){
            return;
        }

        if (this.mUserShowInfo != null) {
            this.mUserShowInfo.setThumb(info.thumb);
        }
        this.mUserCustomSettingInfo = info;
        // An image is shown only for a VIP setting with a non-empty thumb; otherwise a solid
        // colour is chosen by night mode.
        if (this.mUserCustomSettingInfo != null && this.mUserCustomSettingInfo.isVIP() && !TextUtils.isEmpty(this.mUserCustomSettingInfo.thumb)) {
            this.mImgBkg.displayImg(mUserCustomSettingInfo.thumb, GetPicHelper.PIC_TYPE_THEME_DETAIL);
        } else {
            if (!PreceptsApplication.getNightMode()) {
                this.mImgBkg.displayRes(R.color.top_bar_bg);
            } else {
                this.mImgBkg.displayRes(android.R.color.black);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_batch_delete:
                // Batch mode opens only after a reason is confirmed. That reason is then shown in
                // the batch bar and becomes the default for tv_batch_delete.
                DialogBatchDeleteReason dialogBatchDeleteReason = new DialogBatchDeleteReason(this, mUnid);
                dialogBatchDeleteReason.setOkListener(reason -> {
                    isBatchOpt = true;
                    openBatchDelMode(true, reason);
                });
                dialogBatchDeleteReason.show();
                break;
            case R.id.btn_chat:
                // Chat needs a loaded profile that is not the viewer's own, and it is blocked when
                // the viewer has banned that user.
                if(mUserShowInfo == null || LoginManager.getInstance().isMyUid(mUserShowInfo.uid)) return;
                if(BanManager.getInstance().isMyBanedUser(mUserShowInfo.uid)){
                    ToastHelper.showToast("您已屏蔽该用户，无法发送私信");
                    return;
                }
                ChatActivity.startActivity(this, mUserShowInfo);
                break;
            case R.id.btn_more:
                DialogForumPostMenu.showMenu(this, mUserShowInfo);
                break;
            case R.id.img_head_bg:
            case R.id.img_decorate:
                // img_head_bg and img_decorate share this case; both open the settings menu only
                // on the own page.
                if (!LoginManager.getInstance().isMyUnid(mUnid)) {
                    return;
                }
                showCustomSettingMenu();
                break;
            case R.id.view_zq_value_info:
                // On the own page the editor opens. On another user's page, the tips dialog
                // appears only when the viewer's stored settings do not already show the flower.
                if(null != mUserShowInfo && LoginManager.getInstance().isMyUid(mUserShowInfo.uid)){
                    editZqValueShow();
                } else if (checkShowEditZqFlowerTips()) {
                    showDialogTips();
                }
                break;
            case R.id.tv_title:
                ActivityVIP.startActivity(this);
                break;
            case R.id.tv_follow:
                follow();
                break;
            case R.id.tv_unhide_all:
                if (this.mUserShowInfo == null) {
                    return;
                }
                final DialogTwoButton dialogTwoButton = new DialogTwoButton(this);
                dialogTwoButton.setMsg("确认恢复此用户所有隐藏贴？");
                dialogTwoButton.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the loaded profile id; the unhide-all success broadcast that
                        // follows re-applies the filter through mReceiver.
                        ForumAdminController.unhideAllThread(mUserShowInfo.id);
                    }
                });
                dialogTwoButton.show();
                break;
            case R.id.tv_report_info:
                if (mUserShowInfo == null) {
                    return;
                }
                ActivityUserReportList.startActivity(this, mUserShowInfo.id);
                break;
            case R.id.tv_unid:
                // 0 means neither an extra nor a loaded profile supplied a unid.
                if (mUnid == 0) {
                    ToastHelper.showToast("用户信息未加载完成");
                    return;
                }
                Commons.copy2clipboard(mUnid + "");
                ToastHelper.showToast("unid已复制");
                break;
            case R.id.radio_normal:
                // Normal and deleted modes hide the unhide-all shortcut; hidden and private modes
                // show it.
                mTvUnhideAll.setVisibility(View.GONE);
                mShowDelMode = DEL_MODE_NORMAL;
                updateByDelMode();
                break;
            case R.id.radio_delete:
                mTvUnhideAll.setVisibility(View.GONE);//已删除不需要显示
                mShowDelMode = DEL_MODE_DELETE;
                updateByDelMode();
                break;
            case R.id.radio_hide:
            case R.id.radio_private:
                boolean isHide = v.getId() == R.id.radio_hide;
                mTvUnhideAll.setVisibility(View.VISIBLE);
                mShowDelMode = isHide ? DEL_MODE_HIDE : DEL_MODE_PRIVATE;
                updateByDelMode();
                break;
            case R.id.tv_batch_delete:
                // Passes the reason shown in the bar. When openBatchDelMode set no reason, the
                // text reads as "" rather than null.
                showDelThreadBatchConfirmDlg(true, mTvBatchDeleteReason != null ? mTvBatchDeleteReason.getText().toString() : null);
                break;
            case R.id.tv_batch_recovery:
                showDelThreadBatchConfirmDlg(false, null);
                break;
            case R.id.tv_check_all:
                // The button's own label decides the action: if it reads check_page_all, the
                // current tab is fully checked, otherwise fully unchecked. updateCheckedInfo keeps
                // the label in step.
                if(mTvCheckAll.getText().toString().equalsIgnoreCase(getString(R.string.check_page_all))){
                    checkAll();
                } else {
                    unCheckAll();
                }
                break;
            case R.id.tv_cancel_match_delete:
                openBatchDelMode(false);
                break;
            case R.id.tv_account_setting:
                ActivityUserInfo.startActivity(ActivityUserHomePage.this);
                break;
            case R.id.tv_check_by_key_word:
                showCheckByKeyWordDlg();
                break;
            case R.id.tv_check_by_similar:
                checkBySimilarity();
                break;
            case R.id.tv_check_by_to_unid:
                showCheckByToUnid();
                break;
            case R.id.layout_quick_delete:
                // The chosen reason is stored in QuickDeleteManager and mirrored into the bar
                // label.
                new DialogChooseReason(this, reason -> {
                    QuickDeleteManager.getInstance().setReason(reason);
                    mTvQuickReason.setText(reason);
                }).show();
                break;
            case R.id.tv_quick_close:
                // Closing both hides the bar and disables QuickDeleteManager, which other pages
                // share through its singleton.
                this.mLayoutQuickDelete.setVisibility(View.GONE);
                QuickDeleteManager.getInstance().enable(false);
                break;
            default:
                break;
        }
    }

    private void follow(){
        // Checks run in order: profile loaded, policy agreed, viewer sex set, phone bound. Each
        // failure stops the request, the first two without a message here.
        if(mUserShowInfo == null){
            return;
        }
        if (!AppModeManager.getInstance().check2AgreePolicy(this)) return;
        if (!LoginManager.getInstance().hasSetSex()) {
            ToastHelper.showToast("你的账号未设置性别，无法关注");
            return;
        }
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(this))
            return;
        // POSTs the profile's uid. On success, the profile is marked as followed locally and the
        // title and header are redrawn; a failed result is ignored.
        Http.url(UrlConstants.getFollowUrl()).setMethod(Http.POST)
                .add("uid", mUserShowInfo.getUID())
                .enqueue(result -> {
            if (result.isSuccess()) {
                ToastHelper.showToast("已关注");
                mUserShowInfo.setIsMyFollow();
                if (mHeadView != null) {
                    updateTitleUser();
                    mHeadView.setUserShowInfo(mUserShowInfo);
                }
            }
        });
    }

    private void showDialogTips(){
        dialog = new DialogOneButton(this);
        dialog.setTitle("如何开启正气值展示？");
        Spannable spannable = new SpannableString("进入我的主页点击右上角 ，在弹出菜单中点击\"设置展示正气值\"\n\n点此进入我的主页进行设置");
        // Offset 11 to 12 is the single space in the first sentence, which the decorate icon
        // replaces. Offset 32 to 44 spans the whole last sentence, which MyClickSpan makes
        // tappable. Editing the text means recounting both ranges.
        spannable.setSpan(new CenteredImageSpan(this, R.drawable.icon_decorate_green), 11, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new MyClickSpan(), 32, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setMsg(spannable);
        dialog.show();

    }

    /**
     * Drawn in the theme text colour without an underline. A tap opens the viewer's own page in
     * show-zq-value edit mode and closes the tips dialog.
     */
    private class MyClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Commons.getColor(R.color.color_text_color_theme));
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(@NonNull View widget) {
            startMyHomePageEditShowZqValue(ActivityUserHomePage.this);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        }
    }

    /**
     * Reads the viewer's own stored settings, not this profile's. It returns true when the
     * settings or zq_flower are missing, or when the flower is not shown.
     */
    private boolean checkShowEditZqFlowerTips() {
        UserCustomSettingInfo info = CommonPreferences.getInstance().getCustomSettingInfo();
        if (info == null)
            return true;

        UserCustomSettingInfo.ZqFlower zqFlower = info.zq_flower;
        if (zqFlower == null)
            return true;

        return !zqFlower.isShow();
    }

    private void showCustomSettingMenu() {
        DialogChangeCustomSetting.CallBack callBack = new DialogChangeCustomSetting.CallBack() {
            @Override
            public void onChangeBkg() {
                if (!LoginManager.getInstance().isVIP()) {
                    ToastHelper.showToast("开通会员自定义封面");
                    ActivityVIP.startActivity(ActivityUserHomePage.this);
                    return;
                }
                changerBkg();
            }

            @Override
            public void onEditZqValueShow() {
                editZqValueShow();
            }
        };

        new DialogChangeCustomSetting(this, callBack).show();
    }

    private void editZqValueShow() {
        // A missing setting or zq_flower turns all three switches off, so the editor always starts
        // from defined values.
        UserCustomSettingInfo.ZqFlower zq_flower = mUserCustomSettingInfo == null ? null : mUserCustomSettingInfo.zq_flower;
        boolean isShowShow = zq_flower == null ? false : zq_flower.isShow();
        boolean isShowValue = zq_flower == null ? false : zq_flower.isShowValue();
        boolean isShowDays = zq_flower == null ? false : zq_flower.isShowDays();
        DialogEditShowZqValue.CallBack callBack = new DialogEditShowZqValue.CallBack() {
            @Override
            public void onEditSuccess(boolean isShowShow, boolean isShowValue, boolean isShowDays) {
                updateUserCustomSettingInfo();
            }
        };
        new DialogEditShowZqValue(this, isShowShow, isShowValue, isShowDays, callBack).show();
    }

    private void showCheckByKeyWordDlg() {
        DialogInputMsg.CallBack callBack = new DialogInputMsg.CallBack() {
            @Override
            public void onOK(String str) {
                checkByKeyWord(str);
            }
        };
        DialogInputMsg dialogInputMsg = new DialogInputMsg(this, callBack);
        dialogInputMsg.setText("根据关键字勾选", "请输入关键字");
        dialogInputMsg.show();
    }

    private void showCheckByToUnid() {
        DialogInputMsg.CallBack callBack = new DialogInputMsg.CallBack() {
            @Override
            public void onOK(String str) {
                // Any parse failure, including an empty string, shows a toast and stops. For
                // example "0012" parses to 12, while "12a" is rejected.
                int toUnid = 0;
                try {
                    toUnid = Integer.parseInt(str);
                } catch (Exception e) {
                    ToastHelper.showToast("输入有误，请重新输入");
                    return;
                }
                checkByToUnid(toUnid);
            }
        };
        DialogInputMsg dialogInputMsg = new DialogInputMsg(this, callBack);
        dialogInputMsg.setText("根据对方unid勾选", "请输入unid");
        dialogInputMsg.show();
    }

    @Override
    public void onBackPressed() {
        // While batch mode is open, Back closes the mode instead of the page, and the checked sets
        // are discarded.
        if (tidSet != null) {
            openBatchDelMode(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Acts only on the visible tab. The bounds check covers a current index past the end of the
     * tab list. Tabs that are not FragmentUserForumDatas are skipped, and the count is still
     * refreshed.
     */
    private void checkBySimilarity() {
        if (this.mContentVp == null) {
            return;
        }
        int curIndex = this.mContentVp.getCurrentItem();
        if (this.tabFragments == null || tabFragments.size() <= curIndex) {
            return;
        }
        Fragment fragment = this.tabFragments.get(curIndex);
        if (fragment instanceof FragmentUserForumDatas) {
            ((FragmentUserForumDatas) fragment).checkBySimilarity();
        }
        updateCheckedInfo();
    }

    /**
     * Same current-tab pattern as checkBySimilarity, with the keyword from DialogInputMsg passed
     * through unchanged.
     */
    private void checkByKeyWord(String keyWord) {
        if (this.mContentVp == null) {
            return;
        }
        int curIndex = this.mContentVp.getCurrentItem();
        if (this.tabFragments == null || tabFragments.size() <= curIndex) {
            return;
        }
        Fragment fragment = this.tabFragments.get(curIndex);
        if (fragment instanceof FragmentUserForumDatas) {
            ((FragmentUserForumDatas) fragment).checkByKeyWord(keyWord);
        }
        updateCheckedInfo();
    }

    /**
     * Same current-tab pattern, checking by the parsed target unid.
     */
    private void checkByToUnid(int toUnid) {
        if (this.mContentVp == null) {
            return;
        }
        int curIndex = this.mContentVp.getCurrentItem();
        if (this.tabFragments == null || tabFragments.size() <= curIndex) {
            return;
        }
        Fragment fragment = this.tabFragments.get(curIndex);
        if (fragment instanceof FragmentUserForumDatas) {
            ((FragmentUserForumDatas) fragment).checkByToUnid(toUnid);
        }
        updateCheckedInfo();
    }

    /**
     * Checks everything on the current tab only; checks on other tabs keep their state and stay
     * counted in the shared sets.
     */
    private void checkAll() {
        if (this.mContentVp == null) {
            return;
        }
        int curIndex = this.mContentVp.getCurrentItem();
        if (this.tabFragments == null || tabFragments.size() <= curIndex) {
            return;
        }
        Fragment fragment = this.tabFragments.get(curIndex);
        if (fragment instanceof FragmentUserForumDatas) {
            ((FragmentUserForumDatas) fragment).selectAll();
        }
        updateCheckedInfo();
    }

    /**
     * Also run on the violation-handled broadcast; it clears only the current tab's checks.
     */
    private void unCheckAll() {
        if (this.mContentVp == null) {
            return;
        }
        int curIndex = this.mContentVp.getCurrentItem();
        if (this.tabFragments == null || tabFragments.size() <= curIndex) {
            return;
        }
        Fragment fragment = this.tabFragments.get(curIndex);
        if (fragment instanceof FragmentUserForumDatas) {
            ((FragmentUserForumDatas) fragment).unSelectAll();
        }
        updateCheckedInfo();
    }

    /**
     * Queues every checked thread, comment and ccomment ID with FjwyController under the given
     * reason, then empties the sets in place. The sets are not replaced, so batch mode stays open
     * with the same set objects.
     */
    private void deleteCheckedList(boolean isDelete, String reason, boolean noMsg) {
        if (!isDelete) {
            return;
        }

        if (tidSet == null || cidSet == null || ccidSet == null) {
            return;
        }

        FjwyController.addDeleteHandles(tidSet, "thread", reason);
        FjwyController.addDeleteHandles(cidSet, "comment", reason);
        FjwyController.addDeleteHandles(ccidSet, "ccomment", reason);

        clearAllCheckIDs();
    }

    private void clearAllCheckIDs() {
        // Needs all three sets, so it does nothing outside batch mode.
        if (tidSet == null || cidSet == null || ccidSet == null) {
            return;
        }

        tidSet.clear();
        cidSet.clear();
        ccidSet.clear();
    }

    private void openBatchDelMode(boolean isOpenBatchDel) {
        openBatchDelMode(isOpenBatchDel, null);
    }

    private void openBatchDelMode(boolean isOpenBatchDel, String deleteReason) {
        // Opening creates three fresh, empty sets, and closing nulls them, so every open starts
        // with no checks. The sets go to the FragmentUserThemes, FragmentUserComments and
        // FragmentUserCComments tabs, and updateCheckedInfo counts these same fields.
        tidSet = isOpenBatchDel ? new LimitHashSet<Integer>() : null;
        cidSet = isOpenBatchDel ? new LimitHashSet<Integer>() : null;
        ccidSet = isOpenBatchDel ? new LimitHashSet<Integer>() : null;

        if (tabFragments != null) {
            for (Fragment tabFragment : tabFragments) {
                if (tabFragment instanceof FragmentUserThemes) {
                    ((FragmentUserThemes) tabFragment).setBatchIds(tidSet);
                } else if (tabFragment instanceof FragmentUserComments) {
                    ((FragmentUserComments) tabFragment).setBatchIds(cidSet);
                } else if (tabFragment instanceof FragmentUserCComments) {
                    ((FragmentUserCComments) tabFragment).setBatchIds(ccidSet);
                }
            }
        }

        // In batch mode the check bar and delete bar replace the deletion-mode radio group. An
        // empty reason hides the label and clears its text.
        mLayoutBatchDelBar.setVisibility(isOpenBatchDel ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(deleteReason)) {
            this.mTvBatchDeleteReason.setVisibility(View.GONE);
            this.mTvBatchDeleteReason.setText("");
        } else {
            this.mTvBatchDeleteReason.setVisibility(View.VISIBLE);
            this.mTvBatchDeleteReason.setText(deleteReason);
        }
        mLayoutBatchCheckBar.setVisibility(isOpenBatchDel ? View.VISIBLE : View.GONE);
        radioGroup.setVisibility(isOpenBatchDel ? View.GONE : View.VISIBLE);
        if (isOpenBatchDel) {
            updateCheckedInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickMenuEvent(String data) {
        switch (data) {
            case "21"://加入待删投票
                isBatchOpt = true;
                openBatchDelMode(true);
                break;
            case EVENT_CLICK_CHECKBOX:
                updateCheckedInfo();
                break;
            case "updateList":
                updateCheckedInfo();
                break;
        }
    }

    private void updateCheckedInfo() {
        // Totals all three sets, for example 3 threads, 2 comments and 0 ccomments give 5. The
        // current tab is then redrawn, and the check-all label flips to uncheck when that tab
        // reports everything selected.
        if (!isBatchOpt) return;

        int idCount = 0;
        idCount += tidSet == null ? 0 : tidSet.size();
        idCount += cidSet == null ? 0 : cidSet.size();
        idCount += ccidSet == null ? 0 : ccidSet.size();
        mTvCheckCount.setText(getString(R.string.batch_del_checked_count, idCount));

        if (this.mContentVp == null) {
            return;
        }
        int curIndex = this.mContentVp.getCurrentItem();
        if (this.tabFragments == null || tabFragments.size() <= curIndex) {
            return;
        }
        Fragment fragment = this.tabFragments.get(curIndex);
        boolean isSelectedAll = false;
        if (fragment instanceof FragmentUserForumDatas) {
            ((FragmentUserForumDatas) fragment).notifyDataSetChanged();
            isSelectedAll = ((FragmentUserForumDatas) fragment).haveSelectedAll();
        }
        mTvCheckAll.setText(getString(isSelectedAll ? R.string.uncheck_page_all : R.string.check_page_all));
    }

    private void showDelThreadBatchConfirmDlg(final boolean isDelete, final String deleteReason) {
        // A null set counts as 0. When all three counts are 0, only a toast is shown, so the
        // dialog never opens empty.
        int tidCount = tidSet == null ? 0 : tidSet.size();
        int cidCount = cidSet == null ? 0 : cidSet.size();
        int ccidCount = ccidSet == null ? 0 : ccidSet.size();

        if (tidCount == 0 && cidCount == 0 && ccidCount == 0) {
            ToastHelper.showToast(R.string.check_none_tip);
            return;
        }

        String optType = isDelete ? "违反社区规范" : "恢复";
        DialogConfirmBatchOpt.CallBack callBack = new DialogConfirmBatchOpt.CallBack() {
            @Override
            public void onOK(String reason, boolean noMsg) {
                // noMsg is handed on but not used further, and only the delete path queues IDs.
                deleteCheckedList(isDelete, reason, noMsg);
            }
        };
        DialogConfirmBatchOpt confirmDlg = new DialogConfirmBatchOpt(this, isDelete ? "确认加入删除投票？" : getString(R.string.confirm_recovery), optType, callBack);
        confirmDlg.setCountAndReason(tidCount, cidCount, ccidCount, deleteReason);
        confirmDlg.show();
    }

    private void updateReportInfo(){
        // The label is shown only to admins and volunteers and only for a non-zero count of
        // unresolved reports, for example "…:3" when the profile reports 3.
        if (mUserShowInfo != null && LoginManager.getInstance().isAdminOrVolunteer() && mUserShowInfo.getUnsolve_report_count()!=0) {
            mTvReportInfo.setVisibility(View.VISIBLE);
            mTvReportInfo.setText("未处理举报:" + mUserShowInfo.getUnsolve_report_count());
        }
    }

    /**
     * Reads the activity's two parallel lists directly, so any change to them must be followed by
     * notifyDataSetChanged.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager drop and re-create every page on
            // notifyDataSetChanged, which the six-tab rebuild needs.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Only while refreshFragments is set: the fragment that FragmentManager holds under
            // the pager's tag is removed, and the new list entry is added under that tag in the
            // same transaction. Without this the superclass would find the old tag and reattach
            // the old fragment.
            if (refreshFragments) {
                long id = getItemId(position);
                String mName = makeFragmentName(container.getId(), id);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                Fragment fragment = fragmentManager.findFragmentByTag(mName);
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }

                Fragment mFragment = getItem(position);
                if (mFragment != null) {
                    fragmentTransaction.add(container.getId(), mFragment, makeFragmentName(container.getId(), id));
                    fragmentTransaction.attach(mFragment);
                }
                // commitAllowingStateLoss lets the swap proceed even after state was saved. The
                // new fragment starts with menu and user-visible hints off, as the default adapter
                // does for non-primary pages, until setPrimaryItem marks the current one.
                fragmentTransaction.commitAllowingStateLoss();
                if (mFragment != null) {
                    mFragment.setMenuVisibility(false);
                    mFragment.setUserVisibleHint(false);
                }
                return mFragment;
            }
            return super.instantiateItem(container, position);
        }

        /**
         * Matches the tag format FragmentPagerAdapter uses, so findFragmentByTag finds fragments
         * the superclass added earlier.
         */
        private String makeFragmentName(int containerId, long id) {
            return "android:switcher:" + containerId + ":" + id;
        }
    }

    /**
     * Bands of the app bar offset used by the listener in initView.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,       // 展开状态
        COLLAPSED,      // 折叠状态
        INTERNEDIATE    // 中间状态
    }

    private void initView() {
        findViewById(R.id.view_zq_value_info).setOnClickListener(this);

        mImgDecorate = findViewById(R.id.img_decorate);
        mBtnChat = findViewById(R.id.btn_chat);
        // The own page gets the decorate button and no chat button; other pages get the reverse.
        // In night mode the visible button is dimmed with the alpha from the control_alpha string
        // resource.
        if (isMy()) {
            mImgDecorate.setVisibility(View.VISIBLE);
            mImgDecorate.setOnClickListener(this);
            mBtnChat.setVisibility(View.GONE);
            if (PreceptsApplication.getNightMode()) {
                String alpha = getResources().getString(R.string.control_alpha);
                float floatAlpha = Float.parseFloat(alpha);
                mImgDecorate.setAlpha(floatAlpha);
            }
        } else {
            mImgDecorate.setVisibility(View.GONE);
            mBtnChat.setVisibility(View.VISIBLE);
            mBtnChat.setOnClickListener(this);
            if (PreceptsApplication.getNightMode()) {
                String alpha = getResources().getString(R.string.control_alpha);
                float floatAlpha = Float.parseFloat(alpha);
                mBtnChat.setAlpha(floatAlpha);
            }
        }

        mTvUNID = findViewById(R.id.tv_unid);
        mTvUNID.setOnClickListener(this);

        mvAdminOperBar = findViewById(R.id.layout_admin_oper_bar);

        mTvReportInfo = findViewById(R.id.tv_report_info);
        mTvReportInfo.setOnClickListener(this);

        mTvUnhideAll = findViewById(R.id.tv_unhide_all);
        mTvUnhideAll.setOnClickListener(this);

        radioGroup = findViewById(R.id.radio_group);
        radio_normal = findViewById(R.id.radio_normal);
        radio_delete = findViewById(R.id.radio_delete);
        radio_hide = findViewById(R.id.radio_hide);
        radio_private = findViewById(R.id.radio_private);
        radio_normal.setOnClickListener(this);
        radio_delete.setOnClickListener(this);
        radio_hide.setOnClickListener(this);
        radio_private.setOnClickListener(this);

        mMatchKeywordDeleteMenu = findViewById(R.id.layout_match_keyword_delete);
        mTvBatchDelete = findViewById(R.id.tv_batch_delete);
        mTvBatchDelete.setOnClickListener(this);
        mTvBatchRecovery = findViewById(R.id.tv_batch_recovery);
        mTvBatchRecovery.setOnClickListener(this);
        mTvCheckAll = findViewById(R.id.tv_check_all);
        mTvCheckAll.setOnClickListener(this);
        mTvCheckCount = findViewById(R.id.tv_checked_count);
        mTvCancelBatch = findViewById(R.id.tv_cancel_match_delete);
        mTvCancelBatch.setOnClickListener(this);
        mLayoutBatchCheckBar = findViewById(R.id.layout_batch_check_bar);
        mLayoutBatchDelBar = findViewById(R.id.layout_batch_delete_bar);
        mTvBatchDeleteReason = findViewById(R.id.tv_delete_reason);
        mLayoutQuickDelete = findViewById(R.id.layout_quick_delete);
        mTvQuickReason = findViewById(R.id.tv_quick_reason);
        mTvCloseQuickDel = findViewById(R.id.tv_quick_close);
        mLayoutQuickDelete.setOnClickListener(this);
        mTvCloseQuickDel.setOnClickListener(this);
        findViewById(R.id.tv_check_by_key_word).setOnClickListener(this);
        findViewById(R.id.tv_check_by_to_unid).setOnClickListener(this);
        findViewById(R.id.tv_check_by_similar).setOnClickListener(this);

        // Non-admins keep the batch bar but lose the keyword, target-unid and similarity check
        // tools and the recovery button.
        if (!LoginManager.getInstance().isAdmin()) {
            findViewById(R.id.tv_check_by_key_word).setVisibility(View.GONE);
            findViewById(R.id.tv_check_by_to_unid).setVisibility(View.GONE);
            findViewById(R.id.tv_check_by_similar).setVisibility(View.GONE);
            mTvBatchRecovery.setVisibility(View.GONE);
        }

        mTabTl = (TabLayout) findViewById(R.id.tl_tab);
        mContentVp = (ViewPager) findViewById(R.id.vp_content);

        findViewById(R.id.btn_back).setOnClickListener(this);
        mTvUserName = (TextView) findViewById(R.id.tv_title);
        if (PreceptsApplication.getNightMode()) {
            String alpha = getResources().getString(R.string.control_alpha);
            float floatAlpha = Float.parseFloat(alpha);
            findViewById(R.id.btn_back).setAlpha(floatAlpha);
        }
        mImgPortrait = (UserAvatarDecorationView) findViewById(R.id.img_portrait_top);
        mTvTitleFollow = (TextView) findViewById(R.id.tv_follow);
        mTvTitleFollow.setOnClickListener(this);
        initHeadView();
        initTab();
        Toolbar toolbar = findViewById(R.id.toolbar);
        mLayoutTitleUser = (LinearLayout) findViewById(R.id.layout_title_user);
        setSupportActionBar(toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // Fades the header, background and decorate button out, and the title user bar in, as the
        // app bar collapses. Refresh is enabled only at full expansion.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // 展开状态
            public final static int EXPANDED = 0;

            public int maxOffset = UIutil.dip2px(180);

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                enableRefresh(i >= 0);

                // Worked example: if dip2px(180) yields 540 px and the offset i is -270, then
                // the_offset is 270, precent is 0.5 and both alphas are 0.5. Offsets past -540 are
                // capped, giving precent 1.0.
                int the_offset = Math.min(maxOffset, -i);
                // the_offset / maxOffset 为列表项从展开到折叠的百分比
                float precent = ((float) the_offset) / maxOffset;
                float alphaPrecent = 1 - precent;
                mHeadView.setAlpha(alphaPrecent);
                mImgBkg.setAlpha(alphaPrecent);
                mImgDecorate.setAlpha(alphaPrecent);
                mLayoutTitleUser.setAlpha(precent);

                // An offset of 0 is expanded, an offset at or beyond the total scroll range is
                // collapsed, and anything in between is intermediate.
                if (the_offset == EXPANDED) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                        // 修改状态标记为展开
                    }
                } else if (Math.abs(the_offset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                        // 修改状态标记为折叠
                    }
                } else {
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                        // 修改状态标记为中间
                    }
                }
            }
        });

        btnMore = (ImageButton) findViewById(R.id.btn_more);
        mBtnBatchDelete = (TextView) findViewById(R.id.btn_batch_delete);
        // The batch-delete button starts hidden, and nothing in this class makes it visible; only
        // its click handler is wired.
        mBtnBatchDelete.setVisibility(View.GONE);

        // On the own page the more menu is replaced by account settings, and the viewer's info is
        // refreshed in the background.
        boolean isMy = LoginManager.getInstance().isMyUnid(mUnid) || LoginManager.getInstance().isMyUid(mUid);
        View tvAccountSetting = findViewById(R.id.tv_account_setting);
        if (isMy) {
            btnMore.setVisibility(View.GONE);
            tvAccountSetting.setVisibility(View.VISIBLE);
            LoginManager.getInstance().updateMyUserInfo(false);
        } else {
            btnMore.setVisibility(View.VISIBLE);
            tvAccountSetting.setVisibility(View.GONE);
        }
        btnMore.setOnClickListener(this);
        mBtnBatchDelete.setOnClickListener(this);
        tvAccountSetting.setOnClickListener(this);
    }

    private void initTab() {
        // setupWithViewPager runs before initContent sets the adapter, so TabLayout builds its
        // tabs from the adapter it attaches later and follows later data changes such as the
        // six-tab rebuild.
        mTabTl.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabTl.setTabTextColors(ContextCompat.getColor(this, R.color.text_black_color), ContextCompat.getColor(this, R.color.color_text_color_theme));
        mTabTl.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.top_bar_bg));
        ViewCompat.setElevation(mTabTl, UIutil.dip2px(5));
        mTabTl.setupWithViewPager(mContentVp);
        initContent();
    }
}
