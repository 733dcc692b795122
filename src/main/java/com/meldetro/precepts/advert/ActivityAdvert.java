/*
 * Runs a page that shows one user's ad tree and lets the viewer watch ads to earn tree score. The
 * start methods put a uid, nickname and avatar into the intent. onCreate reads them, paints
 * placeholder views, registers two receivers, fetches the tree data and silently checks whether an
 * ad may be shown; onResume fetches the tree data again. The ad path goes from checkShowAd to the
 * splash view, and on a failed splash load to a cached AdInfoBase or a goods-ad dialog. Each shown
 * ad reaches onPageShowed, which asks the server for a score award and refetches on a positive
 * award.
 */
package com.meldetro.precepts.advert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.beizi.BZSplashAdView;
import com.meldetro.precepts.advert.zq.DialogGoodsAd;
import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogOneButton;
import com.meldetro.precepts.ui.dialog.DialogThanksSupport;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ActivityAdvert extends BasicActivity implements BZSplashAdView.OnSplashAdShowListener {

    private static final String EXTRA_UID = "extra_uid";
    private static final String EXTRA_AVATAR = "extra_avator";
    private static final String EXTRA_NICKNAME = "extra_nickname";
    /**
     * Static, so the 60-second goods-ad cooldown is shared by every instance of this page in the
     * process; the initial 0 lets the first request through.
     */
    private static long mLastShowGoodsAdTime = 0;

    /**
     * Opens the page for the logged-in user's own tree; if check2Login returns false, nothing is
     * started.
     */
    public static void start(Context context) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }
        Intent intent = new Intent(context, ActivityAdvert.class);
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        intent.putExtra(EXTRA_UID, loginInfo.getUid());
        intent.putExtra(EXTRA_NICKNAME, loginInfo.getNickname());
        intent.putExtra(EXTRA_AVATAR, loginInfo.getAvator());
        context.startActivity(intent);
    }

    /**
     * Opens the page for the given user; a null userInfo shows an error toast and starts nothing.
     */
    public static void start(Context context, UserShowInfo userInfo) {
        if (!AppModeManager.getInstance().check2Login(context)) {
            return;
        }
        if (userInfo == null) {
            ToastHelper.showToast("用户数据异常");
            return;
        }
        Intent intent = new Intent(context, ActivityAdvert.class);
        intent.putExtra(EXTRA_UID, userInfo.getUID());
        intent.putExtra(EXTRA_NICKNAME, userInfo.getNickname());
        intent.putExtra(EXTRA_AVATAR, userInfo.getAvatar());
        context.startActivity(intent);
    }

    /**
     * Local-broadcast receiver for pay results: every result refreshes the user's info first, and
     * only a "success" extra of true, with a missing extra counting as false, shows the thanks
     * dialog.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.meldetro.precepts.action_pay_result")) { // 支付结果消息
                LoginManager.getInstance().updateMyUserInfo(true);
                boolean success = intent.getBooleanExtra("success", false);
                if (!success) {
                    return;
                }
                DialogThanksSupport dialog = new DialogThanksSupport(ActivityAdvert.this);
                dialog.show();
            }
        }
    };

    /*---------- UI ----------*/

    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.top_bg) View topBg;
    @BindView(R.id.bottom_bg) View bottomBg;
    @BindView(R.id.tree_bg) View treeBg;
    @BindView(R.id.img_avatar) UserAvatarDecorationView imgAvatar;
    @BindView(R.id.tv_nickname) TextView tvNickname;
    @BindView(R.id.btn_switch) ImageButton btnSwitch;
    @BindView(R.id.tv_current_level) TextView tvCurrentLevel; // 当前等级
    @BindView(R.id.tv_total_score) TextView tvTotalScore; // 当前积分
    @BindView(R.id.tv_score_to_next_level) TextView tvScore2NextLevel; // 升级剩余积分
    @BindView(R.id.tv_today_add_score) TextView tvTodayAddScore; // 今日+积分
    @BindView(R.id.tv_my_page) TextView tvMyPage;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_notice) TextView tvNotice;
    @BindView(R.id.tv_showad) TextView tvShowAd;
    @BindView(R.id.splash_ad_view) BZSplashAdView bzSplashAdView;

    /*---------- operation ----------*/

    private BroadcastReceiver adReceiver = new BroadcastReceiver() {
        // System-registered receiver: each ad-showed broadcast goes to onPageShowed for the
        // server-side score check.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.meldetro.precepts.ACTION_AD_SHOWED")) {
                // 广告展示成功
                onPageShowed();
            }
        }
    }; // 广告展示统计用

    /**
     * Taken from the intent extras; uid also picks which user's tree updateTreeInfo requests.
     */
    private String uid;
    private String avatar;
    private String nickname;
    /**
     * Null until the first successful tree fetch; while null the switch stays hidden and
     * clickSwitch ignores taps.
     */
    private UserTreeInfo treeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 透明状态栏
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_advert);
        // Must run after setContentView and before any @BindView field is used below.
        ButterKnife.bind(this);

        uid = getIntent().getStringExtra(EXTRA_UID);
        avatar = getIntent().getStringExtra(EXTRA_AVATAR);
        nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        tvTitle.setText(ServCfg.getString(R.string.adtree_title));
        tvShowAd.setText(ServCfg.getString(R.string.adtree_btn_showad));

        // Before tree data arrives this hides the switch and paints the lowest-tier backgrounds as
        // placeholders.
        updateUserInfo();
        updateLevel(0);
        // The "my page" entry appears only while viewing someone else's tree.
        tvMyPage.setVisibility(LoginManager.getInstance().isMyUid(uid) ? View.GONE : View.VISIBLE);

        // An empty configured title hides the notice entry, since showNotice would have nothing to
        // show.
        String notice = ServCfg.getString(R.string.adtree_explain_title2);
        if (TextUtils.isEmpty(notice)) {
            tvNotice.setVisibility(View.GONE);
        } else {
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setText(notice);
        }

        // The listener is set before any ad can load, so a splash shown by checkShowAd still
        // reaches onPageShowed.
        bzSplashAdView.setShowListener(this);
        // Receivers are registered before checkShowAd starts the ad flow so an ad-showed broadcast
        // is not missed; silent=true means no toasts on first entry.
        registerReceiver();
        updateTreeInfo();
        checkShowAd(true);
        CommonPreferences.getInstance().setAdtreePageHaveShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so on first open the tree data is requested twice, once here
        // and once in onCreate.
        updateTreeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the platform's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver();
        // Only when the shown tree is the viewer's own is their user info refreshed on leaving.
        if (treeInfo != null && LoginManager.getInstance().isMyUnid(treeInfo.unid)) {
            LoginManager.getInstance().updateMyUserInfo(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the splash view claims a key, returning true keeps the activity's default
        // handling, such as back, from running.
        if (bzSplashAdView.needHandleKeyDown(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注册支付结果及广告展示的广播
     */
    private void registerReceiver() {
        // 注册支付广播
        IntentFilter filter = new IntentFilter("com.meldetro.precepts.action_pay_result");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        // 注册广告展示成功广播
        IntentFilter filter_ad = new IntentFilter();
        filter_ad.addAction("com.meldetro.precepts.ACTION_AD_SHOWED");
        // The exported flag keeps this runtime receiver to broadcasts from this app; recent
        // Android versions require the flag to be given.
        ContextCompat.registerReceiver(this, adReceiver, filter_ad, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 取消注册支付结果及广告展示的广播
     */
    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        // Calls the platform's one-argument unregisterReceiver, not this no-argument method.
        unregisterReceiver(adReceiver);
    }

    /**
     * Nicknames longer than 10 chars are cut: a 12-char name becomes its first 10 chars plus "…",
     * 11 in all; a null name shows as empty.
     */
    private void updateUserInfo() {
        if (imgAvatar != null) {
            imgAvatar.setAvatar(avatar);
            imgAvatar.setDecoration(null);
        }
        if (tvNickname != null) {
            String name = nickname == null ? "" : nickname;
            if (name.length() > 10) {
                name = name.substring(0, 10) + "…";
            }
            tvNickname.setText(name);
            ForumLabelsHelper.addMedals(tvNickname, null);
        }

        // The switch appears only on the viewer's own tree, with its on/off image taken from
        // isShowAdTree.
        if (treeInfo != null && LoginManager.getInstance().isMyUnid(treeInfo.unid)) {
            btnSwitch.setVisibility(View.VISIBLE);
            btnSwitch.setBackgroundResource(treeInfo.isShowAdTree() ? R.drawable.setting_on : R.drawable.setting_off);
        } else {
            btnSwitch.setVisibility(View.GONE);
        }
    }

    private void updateTreeInfo() {
        // Asynchronous; a failed request, a parse exception (printed) or null data leaves treeInfo
        // and every view unchanged.
        Http.url(UrlConstants.getAdvertTreeUserInfoUrl())
                .add("uid", uid)
                .enqueue(result -> {
                    if (!result.isSuccess()) {
                        return;
                    }
                    UserTreeInfo info = null;
                    try {
                        info = JSON.parseObject(result.data, UserTreeInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (info == null) {
                        return;
                    }
                    // Stored before updateUserInfo, which reads treeInfo to decide the switch
                    // state.
                    treeInfo = info;

                    // The bound views are nullable fields that the binding's unbind sets to null,
                    // so each is checked before use.
                    if (topBg != null && bottomBg != null && treeBg != null) {
                        updateLevel(info.level);
                    }
                    updateUserInfo();
                    if (tvCurrentLevel != null) {
                        // Each score text is rebuilt from the latest response, with level icons
                        // appended from their URLs.
                        tvCurrentLevel.setText("当前等级：");
                        ForumLabelsHelper.addUrlIcon(tvCurrentLevel, info.current_level_icon);
                    }
                    if (tvTotalScore != null) {
                        tvTotalScore.setText(String.format("当前积分：%d分", info.score));
                    }
                    if (tvTodayAddScore != null) {
                        tvTodayAddScore.setText(String.format("今日+%d", info.today_add_score));
                    }
                    if (tvScore2NextLevel != null) {
                        tvScore2NextLevel.setText(String.format("升级剩余：%d分 → ", info.score_to_next_level));
                        ForumLabelsHelper.addUrlIcon(tvScore2NextLevel, info.next_level_icon);
                    }
                });
    }

    /**
     * Non-silent check: an ineligible user sees the server's reason, and the no-ad toast is
     * enabled.
     */
    @OnClick(R.id.tv_showad)
    void clickShowAd() {
        checkShowAd(false);
    }

    @OnClick(R.id.tv_my_page)
    void clickMyPage() {
        // Opens a new page for the logged-in user on top of this one.
        ActivityAdvert.start(this);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_notice)
    void clickNotice() {
        showNotice();
    }

    /**
     * Turning the mark on is immediate; turning it off needs confirmation in a two-button dialog;
     * both act only on the viewer's own tree.
     */
    @OnClick(R.id.btn_switch)
    void clickSwitch() {
        if (treeInfo == null || !LoginManager.getInstance().isMyUnid(treeInfo.unid)) {
            return;
        }
        if (!treeInfo.isShowAdTree()) { // 当前是关闭状态则开启
            reqShowAdtree(true);
        } else { // 当前是开启状态
            DialogTwoButton dialog = new DialogTwoButton(this);
            dialog.setTitle("提示");
            dialog.setMsg("确认关闭植树标识？\n（关闭后在个人主页及话题中，植树标识将不可见）");
            dialog.setBtnCancelText("取消");
            dialog.setBtnOKText("确认关闭");
            dialog.setOkListener(view -> reqShowAdtree(false));
            dialog.show();
        }
    }

    private void showNotice() {
        // Skips a dialog while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        String explainContent = ServCfg.getString(R.string.adtree_explain_content2);
        if (TextUtils.isEmpty(explainContent)) { // 没有规则则不展示
            return;
        }
        DialogOneButton dialog = new DialogOneButton(this);
        dialog.setMsg(explainContent);
        dialog.setTitle(ServCfg.getString(R.string.adtree_explain_title2));
        dialog.show();
        // The notice is recorded as seen only after a dialog was actually shown.
        CommonPreferences.getInstance().setHaveShowAdtreeNotice();
    }

    /**
     * Sends "on" or "off"; on success it refetches tree data, so the switch image follows the
     * server's state rather than a local flip.
     */
    private void reqShowAdtree(boolean show) {
        Http.url("https://api.app-service.example/adTree/showMyAdtree?")
                .add("show", show ? "on" : "off")
                .enqueue(result -> {
                    if (!result.isSuccess()) {
                        return;
                    }
                    ToastHelper.showToast(show ? "植树标识已开启" : "植树标识已关闭");
                    updateTreeInfo();
                });
    }

    /**
     * Tiers use inclusive upper bounds 5, 10, 15, 20: level 7.5 gives main_bg_2 with the _1 top
     * and bottom, 20.0 gives main_bg_4, 20.5 gives main_bg_5 with the _2 top and bottom, and 0 or
     * negatives give tier 1.
     */
    private void updateLevel(float level) {
        int bgTopId;
        int bgBottomId;
        int bgTreeId;
        if (level <= 5.0f) {
            bgTopId = R.drawable.main_top_bg_1;
            bgBottomId = R.drawable.main_bottom_bg_1;
            bgTreeId = R.drawable.main_bg_1;
        } else if (level <= 10.0f) {
            bgTopId = R.drawable.main_top_bg_1;
            bgBottomId = R.drawable.main_bottom_bg_1;
            bgTreeId = R.drawable.main_bg_2;
        } else if (level <= 15.0f) {
            bgTopId = R.drawable.main_top_bg_1;
            bgBottomId = R.drawable.main_bottom_bg_1;
            bgTreeId = R.drawable.main_bg_3;
        } else if (level <= 20.0f) {
            bgTopId = R.drawable.main_top_bg_1;
            bgBottomId = R.drawable.main_bottom_bg_1;
            bgTreeId = R.drawable.main_bg_4;
        } else {
            bgTopId = R.drawable.main_top_bg_2;
            bgBottomId = R.drawable.main_bottom_bg_2;
            bgTreeId = R.drawable.main_bg_5;
        }
        // Dereferences the views without checks; onCreate calls this after binding and
        // updateTreeInfo checks them first.
        topBg.setBackgroundResource(bgTopId);
        bottomBg.setBackgroundResource(bgBottomId);
        treeBg.setBackgroundResource(bgTreeId);
    }

    /**
     * 页面展示时判断是否可以给用户加分并弹出加分提示框
     */
    private void onPageShowed() {
        // A POST with no parameters; parse failures are dropped silently.
        if (isFinishing()) {
            return;
        }
        Http.url("https://api.app-service.example/adTree/onTreeAdShowd?")
                .setMethod(Http.POST)
                .enqueue(result -> {
                    if (!result.isSuccess()) {
                        return;
                    }
                    JSONObject data = null;
                    try {
                        data = JSON.parseObject(result.data);
                    } catch (Exception e) {
                    }
                    if (data == null) {
                        return;
                    }
                    // fastjson's getIntValue gives 0 for a missing key, so an absent add_score
                    // means no toast and no refetch.
                    int addScore = data.getIntValue("add_score");
                    int adLevel = data.getIntValue("adtree_level");
                    if (addScore > 0) {
                        AdvertTreeUtil.showAddScoreToast(adLevel, addScore);
                        updateTreeInfo();
                    }
                });
    }

    /**
     * 检查是否可以进广告展示流程，没有资格则toast告知原因
     *
     * @param silent true表示不toast提示原因及无广告
     */
    private void checkShowAd(boolean silent) {
        // Exceptions thrown while building or enqueueing the request are reported to the crash
        // service instead of closing the page.
        try {
            Http.url("https://api.app-service.example/adTree/checkCanShowTreeAd?").enqueue(result -> {
                if (!result.isSuccess()) {
                    return;
                }
                JSONObject data = null;
                try {
                    data = JSON.parseObject(result.data);
                } catch (Exception e) {
                }
                if (data == null) {
                    return;
                }
                // A missing can_show reads as 0, so the user counts as not eligible.
                int canShow = data.getIntValue("can_show");
                if (canShow > 0) {
                    // showNoAdToast is the inverse of silent.
                    loadSplashAd2Show(!silent); // 闪屏广告 + 零钱商家广告
                } else {
                    String reason = data.getString("reason");
                    if (!silent && !TextUtils.isEmpty(reason)) {
                        ToastHelper.showToast(reason);
                    }
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 加载闪屏广告并在加载成功后显示出来
     *
     * @param showNoAdToast 当没有广告可以显示时，是否toast提示
     */
    private void loadSplashAd2Show(boolean showNoAdToast) {
        // A true result ends here; otherwise a load starts, a loaded ad goes through check2ShowAd,
        // and a failed load falls back to loadTreeAd2Show.
        if (bzSplashAdView.check2ShowAd()) {
            return;
        }
        bzSplashAdView.check2LoadAd(new BZSplashAdView.OnSplashAdLoadListener() {
            @Override
            public void onSplashAdLoaded() {
                bzSplashAdView.check2ShowAd();
            }

            @Override
            public void onSplashAdFailedToLoad() {
                loadTreeAd2Show(showNoAdToast);
            }
        });
    }

    /**
     * Three states: null (none), loading, or loaded; checkValid decides whether a loaded one is
     * shown.
     */
    private AdInfoBase adInfo = null;

    /**
     * A valid cached ad is shown and consumed. Otherwise a goods ad is requested, whatever
     * showNoAdToast says, and a new load starts unless one is running.
     */
    private void loadTreeAd2Show(boolean showNoAdToast) {
        if (adInfo != null && adInfo.checkValid()) {
            showAd(showNoAdToast);
            return;
        }

        showGoodsAd();
        if (adInfo != null && adInfo.isLoading()) { // 正在加载广告
            return;
        }

        // The loaded ad is kept, not shown, so the next call takes the cached branch above; a
        // failed load clears adInfo so the next call retries.
        adInfo = new AdInfoBase(new AdInfoBase.CallBack() {
            @Override
            public void onLoadSuccess(AdInfoBase adInfoBase) {
                // 加载完成后不立即展示
            }

            @Override
            public void onLoadFail(String errMsg) {
                adInfo = null; // clear
            }
        });
        adInfo.loadAd();
    }

    /**
     * 显示一个零钱商家广告
     */
    private void showGoodsAd() {
        requestGoodsAd();
    }

    private void requestGoodsAd() {
        // Cooldown check: a request 30 s after the last shown goods ad gives 30000 < 60000 ms, so
        // it toasts and returns.
        if (System.currentTimeMillis() - mLastShowGoodsAdTime < PTimeUtil.s2ms(60)) {
            ToastHelper.showToast("暂未拉取到适合广告，请稍后重试"); // 频率限制
            return;
        }
        // A null result or a finishing activity shows nothing; the timestamp is set only when a
        // dialog really shows, so empty responses start no cooldown.
        GoodsAdUtil.request("tree", null, goods -> {
            if (goods != null && !isFinishing()) {
                DialogGoodsAd dialog = new DialogGoodsAd(ActivityAdvert.this, goods);
                dialog.show();
                mLastShowGoodsAdTime = System.currentTimeMillis();
                // A shown goods dialog counts as an ad show for the score award.
                onPageShowed();
            }
        });
    }

    /**
     * @param showNoAdToast true表示提醒没有广告
     */
    public void showAd(boolean showNoAdToast) {
        // adInfo is dropped after any show attempt, so a later tap loads a fresh ad; the toast
        // appears only when the show fails and showNoAdToast is true.
        if (isFinishing()) {
            return;
        }
        if (adInfo != null && adInfo.checkValid()) {
            if (!adInfo.showAd(false) && showNoAdToast) {
                ToastHelper.showToast("暂无适合广告，请稍后重试");
            }
            adInfo = null; // clear
        }
    }

    /*---------- splash ad view ----------*/

    @Override
    public void onSplashAdShown() {
        // A shown splash ad starts the same award check as the broadcast and the goods dialog.
        onPageShowed();
    }
}
