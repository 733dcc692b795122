/*
 * Runs the app's main tab screen: a non-swipeable pager of three or five fragments, chosen by
 * LoginManager.isWoman, with a row of radio-button tabs. onCreate clears saved fragment state
 * before super.onCreate, builds the views, starts many background refreshes and registers a
 * broadcast receiver that onDestroy unregisters. onResume runs a second round of refreshes, plus
 * the ad and upgrade checks. Tabs are named by type constants and mapped to pager positions
 * through mFragmentList, because positions shift when the community and check-in tabs are left
 * out. Back presses close a main-page mode first, then need two presses within 2000 ms to exit.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.meldetro.precepts.AppLinks.AppLinksHelper;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.AdvertManager;
import com.meldetro.precepts.advert.audit.AuditAdUtil;
import com.meldetro.precepts.advert.filter.AdFilter;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.fjwy.util.ViolationCountsManager;
import com.meldetro.precepts.fjwy.util.ViolationUpdateUtil;
import com.meldetro.precepts.helper.DataBackupHelper;
import com.meldetro.precepts.helper.RecordSignInHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.im.IMDataManager;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.alyoss.AliStsManager;
import com.meldetro.precepts.manager.alyoss.StsService;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.CircleManagerOppositeSex;
import com.meldetro.precepts.manager.community.KeyWordFilter;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.login.OAuthUtil;
import com.meldetro.precepts.manager.push.MessagePuller;
import com.meldetro.precepts.manager.update.UpgradeUtil;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.push.MiPushManager;
import com.meldetro.precepts.ui.adapter.TabFragmentPagerAdapter;
import com.meldetro.precepts.ui.basic.BasicFragmentActivity;
import com.meldetro.precepts.ui.dialog.DialogHaoPing;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogPickGender;
import com.meldetro.precepts.ui.dialog.DialogUserPolicy;
import com.meldetro.precepts.ui.dialog.DialogVipExpiredTip;
import com.meldetro.precepts.ui.fragment.FragmentCheckin;
import com.meldetro.precepts.ui.fragment.FragmentCommunityEx;
import com.meldetro.precepts.ui.fragment.FragmentMain;
import com.meldetro.precepts.ui.fragment.FragmentMy;
import com.meldetro.precepts.ui.fragment.FragmentRecord;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.ui.manager.SayingBkgManager;
import com.meldetro.precepts.ui.widget.ViewPagerEx;
import com.meldetro.precepts.whiteNoise.ActivityWhiteNoise;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BasicFragmentActivity implements ViewPager.OnPageChangeListener {
    /**
     * Key of the saved fragment state that onCreate removes.
     */
    private static final String FRAGMENTS_TAG = "android:support:fragments";
    /**
     * Type constants name tabs independently of pager position; for example, TAB_TYPE_MY is 4 but
     * sits at position 2 when only three fragments are listed.
     */
    private static final int TAB_TYPE_MAIN = 0;
    private static final int TAB_TYPE_RECORD = 1;
    private static final int TAB_TYPE_COMMUNITY = 2;
    private static final int TAB_TYPE_CHECKIN = 3;
    private static final int TAB_TYPE_MY = 4;

    /**
     * Static, so it outlives activity recreation within the process; pullUpdateJson therefore runs
     * only on the first onCreate in each process.
     */
    private static boolean isRecreate = false;

    public static void startActivity(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

    /**
     * Created in the constructor, registered in registerLoginInfoUpdate and unregistered in
     * onDestroy.
     */
    private LoginReceiver mReceiver;
    /**
     * Time of the last back press that showed the exit toast; 0 means no such press yet.
     */
    private long mlExitTime = 0;

    // 5个tab
    private RadioButton mTabButton0;
    private RadioButton mTabButton1;
    private RadioButton mTabButton2;
    private RadioButton mTabButton3;
    private RadioButton mTabButton4;

    private ViewPagerEx mPager;
    /**
     * Fragments in pager order: a fragment's index here is its pager position.
     */
    private List<Fragment> mFragmentList;

    private FragmentCheckin mFragmentCheckin = null;
    private FragmentMain mFragmentMain = null;
    private FragmentRecord mFragmentRecord = null;
    private FragmentCommunityEx mFragmentCommunity = null;
    private FragmentMy mFragmentMy = null;

    /**
     * Assigned in initViews, so updateOnlyBrowseModeTipShow must not run before initViews.
     */
    private View mViewOnlyBrowseTip;

    public MainActivity() {
        super();
        mReceiver = new LoginReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removes the saved fragment state, under both the old key and the saved-state registry
        // bundle, before super.onCreate. No earlier fragments are then restored, and the pager
        // uses only the new instances that initViews creates.
        if (savedInstanceState != null) {
            Parcelable p = savedInstanceState.getParcelable(FRAGMENTS_TAG);
            if (p != null) {
                savedInstanceState.putParcelable(FRAGMENTS_TAG, null);
            }
            // The fragment library now saves that state in the saved-state registry's bundle.
            Bundle components = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (components != null) {
                components.remove(FRAGMENTS_TAG);
            }
        }
        super.onCreate(savedInstanceState);
        // On API 21 and above, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
		}
		SayingBkgManager.getInstance().setRadomBkgType();
		setContentView(R.layout.activity_main);
		// initViews must run before anything that uses mPager or mViewOnlyBrowseTip, such as
		// onResume's updateOnlyBrowseModeTipShow.
		initViews();

		DialogHaoPing.checkNeedShowDlg(this);

        // The refresh calls from here on are fired without using any result in this method.
        check2AutoSign();
        CircleManagerOppositeSex.getInstance().updateCircle();
        ThemeManager.getInstance().reqRandomHomeSaying();
        CircleManager.getInstance().updateCircle(true);
        KeyWordFilter.getInstance().update();
        AdFilter.getInstance().update();

        registerLoginInfoUpdate();
        if (!isRecreate) {
            isRecreate = true;
            Log.e("test", "pullUpdateJson");
            ViolationUpdateUtil.pullUpdateJson();
        }
        IMDataManager.getInstance().pullMessageList();
        OAuthUtil.updateOAuthStatus();
        PhoneVerifyManager.getInstance().updatePhoneBindStatus();
        ServCfg.update();
        // The policy dialog check is skipped when browse-only mode is already on; the button in
        // the browse-only tip can still open it.
        if (!CommonPreferences.getInstance().isOnlyBrowseMode()) {
            showDialogUserPolicy();
        }
        AdvertManager.getInstance().updateServCfg();
        ActivityWhiteNoise.updateScenesData();
        DataBackupHelper.check2Migration();
        // 上报设备活跃
        Http.url(UrlConstants.getDeviceAliveUrl()).enqueue(null);
        // Handles link data from the launching intent; onNewIntent does the same for intents that
        // arrive later.
        AppLinksHelper.handle(this, getIntent().getData());
    }

    private void showDialogUserPolicy() {
        DialogUserPolicy.checkShow(this);
    }

    /**
     * 日期晚于20200101时执行自动签到
     */
    private void check2AutoSign() {
        if (CalendarHelper.getTodayCalendarNum() > 20200101) {
            RecordSignInHelper.autoSignIn(this);
        }
    }

    /**
     * The receiver listens for six actions. It is registered as not exported, so broadcasts from
     * other apps are not delivered to it.
     */
    private void registerLoginInfoUpdate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE");
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_GENDER_CHANGED");
        filter.addAction("com.meldetro.precepts.ACTION_AD_PULLED");
        filter.addAction("com.meldetro.precepts.action_show_my_process_goal_page");
        filter.addAction("com.zhengqi.slimver.action_enter_only_browse_mode");
        filter.addAction("com.zhengqi.slimver.action_agree_user_policy");
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The dialog cannot be cancelled, and its only button ends the process with System.exit(0).
     * The tab set is built from gender just once, in updateTabFragment.
     */
    private void showGenderChangedDlg() {
		DialogOneButton dlg = new DialogOneButton(this);
		dlg.setTitle("提示");
		dlg.setMsg("性别发生改变，请退出应用后重新进入");
		dlg.setCancelable(false);
		dlg.setOnClickBtnListener(v -> System.exit(0));
        dlg.setBtnText("退出应用");
		dlg.show();
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLinksHelper.handle(this, intent.getData());
    }

    @Override
    protected void onResume() {
        // Runs every time the activity returns to the foreground.
        super.onResume();
        AdvertManager.getInstance().startPreload();
        MessagePuller.pullMessage();
        // Push registration and the upgrade check run here only after policy agreement; the
        // receiver also registers push when the agreement broadcast arrives.
        if (CommonPreferences.getInstance().isUserAgreePolicy()) {
            MiPushManager.getInstance().checkRegisterPush(this);
        }
        LoginManager.getInstance().updateMyUserInfo(true);
        StsService.getInstance().checkUpdateToken();
        AliStsManager.getInstance().check2Update();
        LoginManager.getInstance().updateForumData();
        ServCfg.autoUpdate();
        BanManager.getInstance().updateData();
        ViolationCountsManager.getInstance().updateData();
        check2ShowHomeInterstitial();
        AuditAdUtil.checkCount();

        if (CommonPreferences.getInstance().isUserAgreePolicy()) {
            // Shows the upgrade dialog only when hasUpgrade is true for the config returned.
            UpgradeUtil.checkUpgrade(config -> {
                if (UpgradeUtil.hasUpgrade(config)) {
                    UpgradeUtil.showUpgradeDialog(MainActivity.this, config);
                }
            }, false);
        }
        updateOnlyBrowseModeTipShow();
    }

    /**
     * The tip shows only when the policy is not agreed and browse-only mode is on; for example,
     * agreed plus browse-only mode hides it.
     */
    private void updateOnlyBrowseModeTipShow() {
        if (!CommonPreferences.getInstance().isUserAgreePolicy()
                && CommonPreferences.getInstance().isOnlyBrowseMode()) {
            mViewOnlyBrowseTip.setVisibility(View.VISIBLE);
        } else {
            mViewOnlyBrowseTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(mReceiver);
        AdvertManager.getInstance().onMainDestory();
    }

    public void initViews() {
        mPager = findViewById(R.id.viewpager);
        // Swiping is off, so pages change only through tab clicks, the receiver or other code.
        mPager.setScrollable(false);

        mFragmentMain = new FragmentMain();
        mFragmentRecord = new FragmentRecord();
        mFragmentCheckin = new FragmentCheckin();
        mFragmentMy = new FragmentMy();
        mFragmentCommunity = new FragmentCommunityEx();

        mTabButton0 = findViewById(R.id.tabButton0);
        mTabButton1 = findViewById(R.id.tabButton1);
        mTabButton2 = findViewById(R.id.tabButton2);
        mTabButton3 = findViewById(R.id.tabButton3);
        mTabButton4 = findViewById(R.id.tabButton4);
        // Each listener holds a tab type, not a position, because positions depend on which
        // fragments are listed.
        mTabButton0.setOnClickListener(new TabClickListener(TAB_TYPE_MAIN));
        mTabButton1.setOnClickListener(new TabClickListener(TAB_TYPE_RECORD));
        mTabButton2.setOnClickListener(new TabClickListener(TAB_TYPE_COMMUNITY));
        mTabButton3.setOnClickListener(new TabClickListener(TAB_TYPE_CHECKIN));
        mTabButton4.setOnClickListener(new TabClickListener(TAB_TYPE_MY));

        // updateTabFragment already sets item 0; the next line sets it again.
        updateTabFragment();
        mPager.setCurrentItem(0);

        mPager.setOnPageChangeListener(this);

        mViewOnlyBrowseTip = findViewById(R.id.layout_only_browse_tip);
        findViewById(R.id.btn_only_browse_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogUserPolicy();
            }
        });
    }

    /**
     * Builds the list in the order main, record, community, check-in, my, leaving out community
     * and check-in when isWoman is true. That gives positions 0 to 4, or main, record and my at 0
     * to 2, with those two tab buttons hidden. The offscreen limit equals the page count, so every
     * fragment stays attached.
     */
    private void updateTabFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(mFragmentMain);
        mFragmentList.add(mFragmentRecord);
        boolean isWoman = LoginManager.getInstance().isWoman();
        // Stores the mode on LoginManager for use elsewhere.
        LoginManager.getInstance().setWomanMode(isWoman);
        if (!isWoman) {
            mFragmentList.add(mFragmentCommunity);
            mTabButton2.setVisibility(View.VISIBLE);
            mFragmentList.add(mFragmentCheckin);
            mTabButton3.setVisibility(View.VISIBLE);
        } else {
            mTabButton2.setVisibility(View.GONE);
            mTabButton3.setVisibility(View.GONE);
        }
        mFragmentList.add(mFragmentMy);
        int limit = !isWoman ? 5 : 3;
        mPager.setOffscreenPageLimit(limit);

        mPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mPager.setCurrentItem(0);
    }

    /**
     * indexOf returns -1 for a fragment that is not listed, such as community or check-in when
     * isWoman is true. A null list or an unknown type returns 0.
     */
    private int getTabPosByType(int type) {
        if (mFragmentList == null) {
            return 0;
        }
        switch (type) {
            case TAB_TYPE_COMMUNITY:
                return mFragmentList.indexOf(mFragmentCommunity);
            case TAB_TYPE_CHECKIN:
                return mFragmentList.indexOf(mFragmentCheckin);
            case TAB_TYPE_MY:
                return mFragmentList.indexOf(mFragmentMy);
            case TAB_TYPE_RECORD:
                return mFragmentList.indexOf(mFragmentRecord);
            case TAB_TYPE_MAIN:
                return mFragmentList.indexOf(mFragmentMain);
            default:
                return 0;
        }
    }

    /**
     * Reverse mapping by instanceof; a null list or an out-of-range position falls back to
     * TAB_TYPE_MAIN.
     */
    private int getTabTypeByPos(int pos) {
        if (mFragmentList == null || pos < 0 || pos >= mFragmentList.size()) {
            return TAB_TYPE_MAIN;
        }
        Fragment f = mFragmentList.get(pos);
        if (f instanceof FragmentRecord) {
            return TAB_TYPE_RECORD;
        }
        if (f instanceof FragmentCommunityEx) {
            return TAB_TYPE_COMMUNITY;
        }
        if (f instanceof FragmentCheckin) {
            return TAB_TYPE_CHECKIN;
        }
        if (f instanceof FragmentMy) {
            return TAB_TYPE_MY;
        }
        return TAB_TYPE_MAIN;
    }

    /**
     * The keyword and ad filters refresh again each time the activity comes back from stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        KeyWordFilter.getInstance().update();
        AdFilter.getInstance().update();
    }

    @Override
    public void onPageSelected(int index) {
        // Checks the radio button for the page's tab type, then runs the interstitial check for
        // the new page.
        switch (getTabTypeByPos(index)) {
            case TAB_TYPE_COMMUNITY:
                mTabButton2.setChecked(true);
                break;
            case TAB_TYPE_CHECKIN:
                mTabButton3.setChecked(true);
                break;
            case TAB_TYPE_MY:
                mTabButton4.setChecked(true);
                break;
            case TAB_TYPE_RECORD:
                mTabButton1.setChecked(true);
                break;
            case TAB_TYPE_MAIN:
            default:
                mTabButton0.setChecked(true);
                break;
        }
        check2ShowHomeInterstitial();
    }

    public class TabClickListener implements View.OnClickListener {

        private int mType = 0;

        public TabClickListener(int type) {
            mType = type;
        }

        @Override
        public void onClick(View v) {
            // For the community tab, checkerNeedSetGender is asked first. When it returns true,
            // the click stops here and onOK later switches to the community position.
            if (mType == TAB_TYPE_COMMUNITY) {
                if (DialogPickGender.checkerNeedSetGender(MainActivity.this,new DialogPickGender.CallBack() {

                    @Override
                    public void onOK() {
                        mPager.setCurrentItem(getTabPosByType(mType));
                    }

                    @Override
                    public void onCancel() {

                    }

                })) {
                    return;
                }
            // 主页
            } else if (mType == TAB_TYPE_MAIN) {
                // A main-tab click runs the theme check before any page switch.
                mFragmentMain.checkUpdateTheme();
            }
            int currentPos = getTabPosByType(mType);
            // Clicking the tab already shown only refreshes the list on the main tab; other tabs
            // do nothing.
            if (currentPos == mPager.getCurrentItem()) {
                if (mType == TAB_TYPE_MAIN) {
                    mFragmentMain.updateListUI();
                }
            } else {
                mPager.setCurrentItem(currentPos);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On page 0, while mFragmentMain.isZhengqiMode() is true, Back closes that mode instead of
        // counting toward exit.
        if (mPager.getCurrentItem() == 0 && mFragmentMain.isZhengqiMode()) {
            mFragmentMain.closeZhengqiMode();
        } else if (System.currentTimeMillis() - mlExitTime > 2000) {
            Toast.makeText(this, getString(R.string.mainActicity_exitTips), Toast.LENGTH_SHORT).show();
            mlExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE")) {
                new DialogVipExpiredTip(MainActivity.this).check2ShowDlg();
            } else if (action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_GENDER_CHANGED")) {
                showGenderChangedDlg();
            } else if (action.equals("com.meldetro.precepts.ACTION_AD_PULLED")) {
                check2ShowHomeInterstitial();
            } else if (action.equals("com.meldetro.precepts.action_show_my_process_goal_page")) {
                // checkinPos is -1 when the check-in fragment is not listed, so nothing happens in
                // that case.
                int checkinPos = getTabPosByType(TAB_TYPE_CHECKIN);
                if (mPager != null && mFragmentCheckin != null && checkinPos >= 0) {
                    mPager.setCurrentItem(checkinPos);
                    mFragmentCheckin.showMyLogList();
                }
            } else if (action.equals("com.zhengqi.slimver.action_enter_only_browse_mode")) {
                updateOnlyBrowseModeTipShow();
            } else if (action.equals("com.zhengqi.slimver.action_agree_user_policy")) {
                // After policy agreement, this registers push, checks the clipboard for a link and
                // updates the tip.
                MiPushManager.getInstance().checkRegisterPush(MainActivity.this);
                AppLinksHelper.check2HandleFromClipboard(MainActivity.this);
                updateOnlyBrowseModeTipShow();
            }
        }
    }

    private void check2ShowHomeInterstitial() {
        // Runs only once the pager exists and the activity is active, and passes the pager
        // position rather than the tab type.
        if (mPager != null && isActive()) {
            AdvertManager.getInstance().check2ShowMainAd(this,mPager.getCurrentItem());
        }
    }

    /**
     * Required by OnPageChangeListener; scroll events are not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

}
