/*
 * Home screen fragment that shows a pull-to-refresh list of themes under a top header, with a
 * category tab strip and title-bar buttons. The selected tab's group id in mCurHomeGid decides
 * where each request goes. Id 0 goes to ThemeManager and any other id to HomeThemeManager, whose
 * callbacks move the RefreshLayout between its states and redraw the adapter. Broadcasts
 * registered in onCreateView set pending flags that are applied at once while the fragment is
 * active, or replayed by onActiveChange(true). Opening zhengqi mode swaps the list to a flow
 * adapter with a footer and tags it "flow", and closing restores it. onDestroy undoes every
 * registration made in onCreateView.
 */
package com.meldetro.precepts.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.meldetro.precepts.R;
import com.meldetro.precepts.advert.ActivityAdvert;
import com.meldetro.precepts.advert.TreeLabel;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.ecommerce.ActivityECommerce;
import com.meldetro.precepts.ecommerce.FloatingMall;
import com.meldetro.precepts.main.LayoutMainTopNew;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiFlowInfo;
import com.meldetro.precepts.manager.ZhengqiValue.ZhengqiValueManager;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.HomeThemeManager;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.recorddata.RecordDataManager;
import com.meldetro.precepts.search.ActivitySearch;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.adapter.MainListAdapter;
import com.meldetro.precepts.ui.adapter.ZhengqiFlowAdapter;
import com.meldetro.precepts.ui.basic.BasicFragment;
import com.meldetro.precepts.ui.dialog.DialogSupportPay;
import com.meldetro.precepts.ui.widget.ButtonMessage;
import com.meldetro.precepts.ui.widget.ThemeListTabLayout;
import com.meldetro.precepts.ui.widget.ZhengqiFlowStartView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.util.List;

public class FragmentMain extends BasicFragment
		implements View.OnClickListener, BanManager.OnBanOperateListener {
	/**
	 * Interval used by checkUpdateTheme while the list's first visible position is 0.
	 */
	private static final long AUTO_UPDATE_TIME_INTERVAL = PTimeUtil.s2ms(10);//自动更新间隔：10秒
	/**
	 * Longer interval used by checkUpdateTheme once the list is scrolled away from position 0.
	 */
	private static final long AUTO_UPDATE_TIME_INTERVA_UN_TOP = PTimeUtil.s2ms(30);//自动更新间隔：30秒

	private View mContentView = null;
	private ListView mPullListView = null;
	private MainListAdapter mMainListAdapter = null;
	private ZhengqiFlowAdapter mZhengqiFlowAdapter = null;
	private Activity mActivity = null;
	private ThemeManager mThemeManager = null;
	/**
	 * 0 selects the main home list served by ThemeManager; any other value is a category id served
	 * by HomeThemeManager. Set by the tab listener and put back to 0 by resetHomeList.
	 */
	private int mCurHomeGid = 0;
	private HomeThemeManager mHomeThemeManager = null;
	private RefreshLayout mRefreshLayout = null;
	private TextView mTvTitle = null;
	private ButtonMessage mBtnMessage;
	private ImageButton mBtnSearch;
	private LayoutMainTopNew mLayoutMainTop = null;
	private ZhengqiFlowStartView mZhengqiFlowStartView = null;
	private UserAvatarDecorationView mImgPortrait = null;
	/**
	 * Starts at 0, so the first checkUpdateTheme sees a huge elapsed time and always updates. Only
	 * checkUpdateTheme writes it; manual refreshes do not.
	 */
	private long mLastUpdateTime = 0;
	/**
	 * Set by refreshTheme and by a pull refresh, and consumed by showbManualRefreshSucessToast
	 * when a non-old success reply arrives.
	 */
	private boolean mbManualRefresh = false;
	private View mBtnSupportUs = null;
	private ImageButton mBtnStore;
	private TreeLabel mTreeLabel;
	private FloatingMall floatingMall = null;
	private FrameLayout mTabLayout;
	private TextView mTabBottomLine;
	private ThemeListTabLayout mThemeListTabLayout;
	/**
	 * Receives replies for category lists; it runs on every reply, whichever gid was requested.
	 */
	private HomeThemeManager.CallBack mHomeThemeManagerCB = new HomeThemeManager.CallBack() {
		@Override
		public void onHomeUpdate(int gid, int result, int getType) {
			// Result 1 always ends a load-more, and it also ends the pull refresh unless getType is
			// 2. Result 3 reports a load-more failure and ends the refresh only for getType 1. Result 2
			// marks the end of the list.
			if(result == HomeThemeManager.GET_RESULT_SUCCESS) {
				if(getType == HomeThemeManager.GET_TYPE_OLD) {
					mRefreshLayout.onGetMoreSuccess();
				}else{
					mRefreshLayout.onGetMoreSuccess();
					mRefreshLayout.onRefreshFinish();
					showbManualRefreshSucessToast();
				}
			}else if(result == HomeThemeManager.GET_RESULT_OTHER) {
				mRefreshLayout.onGetMoreFail();
				if(getType == HomeThemeManager.GET_TYPE_NEW) {
					mRefreshLayout.onRefreshFinish();
				}
			}else if (result == HomeThemeManager.GET_RESULT_NO_MORE){
				mRefreshLayout.onNoMore();
				mRefreshLayout.onRefreshFinish();
			}
			// A late reply for a tab that is no longer selected still ends the refresh spinner,
			// but only a reply for the current gid redraws the list.
			if(mCurHomeGid == gid) {
				mMainListAdapter.updateArtical(gid);
			}
		}
	};
	/**
	 * Receives replies for the main home list; onUpdate is left empty, so only onHomeUpdate
	 * affects this screen.
	 */
	private ThemeManager.CallBack mThemeManagerCB = new ThemeManager.CallBack() {
		@Override
		public void onUpdate(int result, int getType) {

		}

		@Override
		public void onHomeUpdate(int result, int getType) {
			if(result == ThemeManager.GET_RESULT_SUCCESS) {
				if(getType == ThemeManager.GET_TYPE_OLD) {
					mRefreshLayout.onGetMoreSuccess();
				}else{
					mRefreshLayout.onGetMoreSuccess();
					mRefreshLayout.onRefreshFinish();
					showbManualRefreshSucessToast();
				}
			}else if(result == ThemeManager.GET_RESULT_OTHER) {
				mRefreshLayout.onGetMoreFail();
				if(getType == ThemeManager.GET_TYPE_NEW) {
					mRefreshLayout.onRefreshFinish();
				}
			}else if (result == ThemeManager.GET_RESULT_NO_MORE){
				mRefreshLayout.onNoMore();
				mRefreshLayout.onRefreshFinish();
			}
			// Main-list replies redraw the adapter only while the main tab (gid 0) is selected.
			if(mCurHomeGid != 0) {
				return;
			}
			mMainListAdapter.updateArtical(0);
		}
	};
	/**
	 * True while the tab strip sits in mTabLayout above the list instead of inside the adapter; it
	 * keeps the scroll listener from moving the view again on every scroll event.
	 */
	private boolean mIsTabFloat = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: mActivity must be set before initView and registerReceiver use it. The
		// callbacks and receiver are registered after initView, so mRefreshLayout, the adapter and
		// mImgPortrait exist when they fire.
		mContentView = inflater.inflate(R.layout.fragment_main, container, false);
		mActivity = getActivity();
		initView();
		registerReceiver();
		initmArticalListManager();
		updateLoginUI();
		BanManager.getInstance().registerListener(this);
		return mContentView;
	}

	private void initmArticalListManager() {
		mThemeManager = ThemeManager.getInstance();
		mHomeThemeManager = HomeThemeManager.getInstance();
		mThemeManager.registerCallBack(mThemeManagerCB);
		mHomeThemeManager.registerCallBack(mHomeThemeManagerCB);
	}

	/**
	 * Returns early when no manual refresh is pending; otherwise clears the flag so one refresh is
	 * consumed only once.
	 */
	private void showbManualRefreshSucessToast() {
		if(!mbManualRefresh) {
			return;
		}
		mbManualRefresh = false;
	}

	private void initView() {
		//标题栏：按钮
		mBtnSupportUs = mContentView.findViewById(R.id.btn_support_us);
		mBtnSupportUs.setOnClickListener(this);
		// Applied as soon as the button exists; onResume applies it again so later server config
		// changes take effect.
		updateSupport();

		//标题栏：头像
		mImgPortrait = (UserAvatarDecorationView)mContentView.findViewById(R.id.img_portrait);
		mImgPortrait.setOnClickListener(this);

		//下拉刷新
		mRefreshLayout = (RefreshLayout)mContentView.findViewById(R.id.swipe_container);
		mRefreshLayout.setColorSchemeResources(R.color.top_bar_bg);
		mRefreshLayout.setCallBack(mPullListViewCB);

		//列表控件
		mPullListView = (ListView)mContentView.findViewById(R.id.list_view);
		mTvTitle = (TextView)mContentView.findViewById(R.id.tv_top_title);
		//列表头部
		mLayoutMainTop = new LayoutMainTopNew(mActivity);
		// The header is added before setAdapter and is not selectable; it takes list position 0,
		// ahead of the adapter's rows.
		mPullListView.addHeaderView(mLayoutMainTop, null, false);
		//列表适配器
		mMainListAdapter = new MainListAdapter(mActivity);
		mPullListView.setAdapter(mMainListAdapter);
		// The tag records which adapter is showing. The scroll listener reads it, and the zhengqi
		// broadcasts switch it between "main" and "flow".
		mPullListView.setTag("main");

		//商店
		mBtnStore = (ImageButton)mContentView.findViewById(R.id.btn_store);
		mBtnStore.setOnClickListener(this);

		//广告树
		mTreeLabel = (TreeLabel)mContentView.findViewById(R.id.tree_label);
		updateTreeLabel();
		mTreeLabel.setOnClickListener(this);

		//正气流水
		mZhengqiFlowAdapter = new ZhengqiFlowAdapter(mActivity);
		mZhengqiFlowStartView = new ZhengqiFlowStartView(mActivity);

		//消息
		mBtnMessage = (ButtonMessage)mContentView.findViewById(R.id.btn_message);

		//搜索
		mBtnSearch = (ImageButton)mContentView.findViewById(R.id.btn_search);

		//夜间模式
		if(PreceptsApplication.getNightMode()) {
			// The alpha comes from a string resource parsed as a float; a non-numeric value there
			// would throw NumberFormatException.
			float controlAlpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
			mBtnMessage.setAlpha(controlAlpha);
			mBtnSearch.setAlpha(controlAlpha);
			mBtnSupportUs.setAlpha(controlAlpha);
			mBtnStore.setAlpha(controlAlpha);
		}

		//搜索
		mBtnSearch.setOnClickListener(this);

		//tab
		mTabLayout = (FrameLayout) mContentView.findViewById(R.id.tab_layout);
		mTabBottomLine = (TextView) mContentView.findViewById(R.id.tab_bottom_splite);

		//浮动商城
		floatingMall = (FloatingMall) mContentView.findViewById(R.id.floating_mall);

		//tab
		mThemeListTabLayout = new ThemeListTabLayout(getContext());
		// Waits for a layout pass that gives the tab strip a positive height, passes that height
		// to the adapter, then removes itself so it runs once. Zero-height passes leave the
		// listener in place.
		mThemeListTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int tabHeight = mThemeListTabLayout.getHeight();
				if (tabHeight <= 0) {
					return;
				} else {
					mMainListAdapter.setTabHeight(tabHeight);
				}
				mThemeListTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		// The tab strip starts inside the adapter; the scroll listener later moves it to
		// mTabLayout and back.
		mMainListAdapter.addTab(mThemeListTabLayout);
		mThemeListTabLayout.setOnItemCheckListener(new ThemeListTabLayout.OnItemCheckListener() {
			@Override
			public void onItemCheck(int gid) {
				// A tab check reloads the list for the new gid right away, without the interval
				// check in checkUpdateTheme.
				mCurHomeGid = gid;
				if(mCurHomeGid == 0) {
					mThemeManager.updateHome();
				}else{
					mHomeThemeManager.updateHome(mCurHomeGid);
				}
				// Position 4 is the same threshold the scroll listener uses. Jumping there makes
				// the next scroll event pin the tab at the top.
				mPullListView.setSelectionFromTop(4, 0);
			}
		});

		// Keeps one tab strip instance in one parent at a time. At position 4 or beyond it moves
		// from the adapter into mTabLayout and shows the split line; below 4 it moves back.
		mRefreshLayout.setOnListScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// In zhengqi flow mode the adapter has no tab, so floating is skipped.
				if (TextUtils.equals((String)mPullListView.getTag(), "flow")) {
					return;
				}
				if (firstVisibleItem >= 4) {
					//tab
					if (mIsTabFloat) {
						return;
					}
					//列表
					mMainListAdapter.removeTab();
					//父view
					mTabLayout.removeAllViews();
					//添加tab
					mTabLayout.addView(mThemeListTabLayout);
					//越过tab的部分显示底部splite
					mTabBottomLine.setVisibility(View.VISIBLE);
					// Marked floating only after the move, so a repeated event at the same
					// position returns early.
					mIsTabFloat = true;
				} else if (firstVisibleItem < 4){
					// Only a floating tab is moved back; otherwise addTab would run on every
					// scroll above position 4.
					if (!mIsTabFloat) {
						return;
					}
					//父view
					mTabLayout.removeAllViews();
					//tab
					mMainListAdapter.addTab(mThemeListTabLayout);
					//越过tab的部分隐藏底部splite
					mTabBottomLine.setVisibility(View.GONE);

					mIsTabFloat = false;
				}
			}
		});
	}

	/**
	 * Re-reads message state, login sex and server flags each time the fragment resumes, since any
	 * of them may change while another screen is shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//更新消息按钮
		mBtnMessage.update();

		updateSearchButton();

		updateTreeLabel();

		updateSupport();

		updateStoreUI();
	}

	private void updateStoreUI() {
		// A missing config key hides the store button; the ad tree below defaults to shown
		// instead.
		boolean open = ServCfg.getBool("show_main_top_store_btn", false);
		mBtnStore.setVisibility(open ? View.VISIBLE : View.GONE);
	}

	private void updateSearchButton() {
		if (mBtnSearch == null) {
			return;
		}
		// The search button is hidden whenever LoginManager reports isWoman, and shown otherwise.
		mBtnSearch.setVisibility(LoginManager.getInstance().isWoman()? View.GONE : View.VISIBLE);
	}

	private void updateTreeLabel() {
		if (mTreeLabel == null) {
			return;
		}
		// When shown, the tree label also gets the current tree level from login data, and a red
		// point.
		if (ServCfg.getBool("show_adtree_on_pagemain", true)) {
			mTreeLabel.setVisibility(View.VISIBLE);
			mTreeLabel.updateLevel(LoginManager.getInstance().getAdvertTreeLevel());
			mTreeLabel.showRedPoint();
		} else {
			mTreeLabel.setVisibility(View.GONE);
		}
	}

	private void updateSupport() {
		boolean open = ServCfg.getBool("android_open_support", false);
		mBtnSupportUs.setVisibility(open? View.VISIBLE : View.GONE);
	}

	/**
	 * Public entry for an external refresh. It does nothing before onCreateView has built the
	 * views. It requests the current list, scrolls to the top, shows the spinner and marks the
	 * refresh as manual.
	 */
	public void refreshTheme() {
		if(mRefreshLayout == null) {
			return;
		}
		if(mCurHomeGid == 0) {//首页
			mThemeManager.updateHome();
		}else{//分类首页
			mHomeThemeManager.updateHome(mCurHomeGid);
		}
		mRefreshLayout.scrollTop();
		mRefreshLayout.setRefreshing();
		mbManualRefresh = true;
	}

	public void closeZhengqiMode() {
		if (mLayoutMainTop == null) {
			return;
		}
		mLayoutMainTop.closeZhengqiMode();
	}

	/**
	 * Registered on the hosting activity, so it must be balanced by unregisterReceiver in
	 * onDestroy; the activity rejects a second unregister.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.meldetro.precepts.record_change");
		filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
		filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT");
		filter.addAction("action_open_zhengqi_mode_end");
		filter.addAction("action_open_zhengqi_mode_start");
		filter.addAction("action_close_zhengqi_mode_end");
		filter.addAction("action_close_zhengqi_mode_start");
		filter.addAction("com.meldetro.precepts.action_login_sex_changed");
		filter.addAction("com.meldetro.precepts.action_check_in_case_change");
		filter.addAction("com.meldetro.precepts.action_challenge_goal_check_in_change");
		filter.addAction("com.meldetro.precepts.action_check_in_case_del_success");
		filter.addAction("com.meldetro.precepts.action_check_in_case_finish_success");
		filter.addAction("com.meldetro.precepts.action_delete_theme_success");
		filter.addAction("com.meldetro.precepts.action_edit_theme_success");
		filter.addAction("com.meldetro.precepts.action_set_home_theme_success");
		filter.addAction("com.meldetro.precepts.zhengqi_value_update");
		filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE");
		mActivity.registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		mActivity.unregisterReceiver(mReceiver);
	}

	//界面回到Root界面
	private boolean mbNeedUpdateDataUI = true;
	/**
	 * Set when a reset is requested while the fragment is inactive; onActiveChange replays
	 * resetHomeList once it becomes active. mbNeedUpdateDataUI above starts true, so the first
	 * successful updateDataUI refreshes the header.
	 */
	private boolean mbNeedResetHomeList = false;
	/**
	 * While inactive this only records the request. Otherwise it returns to the main tab:
	 * refreshes check-ins, sets gid 0, resets the tab data, scrolls to the top, redraws the list
	 * and reloads circles.
	 */
	private void resetHomeList() {
		if(!isActive) {
			mbNeedResetHomeList = true;
			return;
		}
		if (mMainListAdapter != null) {
			mMainListAdapter.refreshCheckIn();
		}

		mbNeedResetHomeList = false;
		mCurHomeGid = 0;
		mThemeListTabLayout.resetDataList();
		mPullListView.smoothScrollToPositionFromTop(0, 0);
		mMainListAdapter.updateArtical(mCurHomeGid);
		CircleManager.getInstance().updateCircle(false);
	}

	private void updateLoginUI() {
		LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
		mImgPortrait.setAdapter(UserAvatarDecorationView.Adapter.wrapper(loginInfo));
	}

	/**
	 * Three gates must pass: record data is loaded, the fragment is active, and an update is
	 * pending. A call that fails the first two gates keeps the flag set, so a later call still
	 * applies it.
	 */
	public void updateDataUI() {
		if(!RecordDataManager.getInstance().isDataLoaded()) {
			return;
		}

		if(!isActive()) {
			return;
		}
		if(mbNeedUpdateDataUI) {
			mLayoutMainTop.update();
			mbNeedUpdateDataUI = false;
		}
	}

	private boolean mbNeedUpdateListUI = false;
	/**
	 * Same deferred pattern: a theme broadcast sets the flag, and the adapter is notified now if
	 * active or on the next activation.
	 */
	public void updateListUI() {
		if(isActive()) {
			if(mbNeedUpdateListUI) {
				mMainListAdapter.notifyDataSetChanged();
				mbNeedUpdateListUI = false;
			}
		}
	}

	/**
	 * Releases the ban listener, receiver and both manager callbacks. The managers are singletons
	 * and would otherwise keep calling into this fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		BanManager.getInstance().unRegisterListener(this);
		unregisterReceiver();
		mThemeManager.unregisterCallBack(mThemeManagerCB);
		mHomeThemeManager.unregisterCallBack(mHomeThemeManagerCB);
	}

	/**
	 * On becoming active it replays pending login, data, list and reset work and refreshes the
	 * floating mall. On becoming inactive it closes zhengqi mode so the screen is in normal list
	 * mode when it returns.
	 */
	@Override
	public void onActiveChange(boolean isActive) {
		super.onActiveChange(isActive);
		if(isActive) {
			updateLoginUI();
			updateDataUI();
			updateListUI();
			if(mbNeedResetHomeList) {
				resetHomeList();
			}
			if (mMainListAdapter != null) {
				mMainListAdapter.onResume();
			}
			floatingMall.refresh();
		}
		mLayoutMainTop.onActiveChanged(isActive);
		if(!isActive) {
			mLayoutMainTop.closeZhengqiMode();
		}
	}

	/**
	 * Throttles automatic reloads. At the top, with the 10 s interval and the last update 12 s
	 * ago, 12000 ms exceeds the interval and a reload starts. Scrolled down, the 30 s interval
	 * applies and the same 12 s waits. An empty list always reloads.
	 */
	public void checkUpdateTheme() {
		if (mPullListView == null) {
			return;
		}
		long autoUpdateInterval = AUTO_UPDATE_TIME_INTERVAL;
		int fpVisible = mPullListView.getFirstVisiblePosition();
		if(fpVisible != 0) {
			autoUpdateInterval = AUTO_UPDATE_TIME_INTERVA_UN_TOP;
		}

		long curTime = System.currentTimeMillis();
		long intervalTime = curTime - mLastUpdateTime;
		if(mCurHomeGid == 0) {
			if(mThemeManager.isEmptyHome() || intervalTime > autoUpdateInterval) {
				mThemeManager.updateHome();
				mLastUpdateTime = System.currentTimeMillis();
			}
		}else{
			if(mHomeThemeManager.isEmptyHome(mCurHomeGid) || intervalTime > autoUpdateInterval) {
				mHomeThemeManager.updateHome(mCurHomeGid);
				mLastUpdateTime = System.currentTimeMillis();
			}
		}
	}

	public boolean isZhengqiMode() {
		if (mLayoutMainTop == null) {
			return false;
		}
		return mLayoutMainTop.isZhengqiMode();
	}

	/**
	 * Most branches set a pending flag and call the matching update, which applies it at once or
	 * on the next activation.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(TextUtils.isEmpty(action)){
				return;
			}
			if(action.equals("com.meldetro.precepts.record_change")
					|| action.equals("com.meldetro.precepts.zhengqi_value_update")) {
				// Both record changes and zhengqi value changes refresh the same header.
				mbNeedUpdateDataUI = true;
				updateDataUI();
			}else if("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN".equals(action)
					|| "com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT".equals(action)){
				updateLoginUI();
				// Login changes both redraw the avatar and reset the list to the main tab, since
				// the list content depends on the user.
				resetHomeList();
			}else if(action.equals("action_close_zhengqi_mode_end")) {
				// Reverses the open branch: removes the footer, re-enables pulling, restores the
				// main adapter and its "main" tag.
				mPullListView.removeFooterView(mZhengqiFlowStartView);
				mRefreshLayout.setEnable(true);
				mPullListView.setAdapter(mMainListAdapter);
				mPullListView.setTag("main");
			}else if(action.equals("action_open_zhengqi_mode_start")) {
				//更新adapter
				List<ZhengqiFlowInfo> list = ZhengqiValueManager.getInstance().getZhengqiMonthInfoList();
				mZhengqiFlowAdapter.setData(list);
				//下拉刷新
				mRefreshLayout.setEnable(false);
				//添加flowStartView
				mZhengqiFlowStartView.upateData();
				// The footer is added before setAdapter, which older Android versions require for
				// footers to appear.
				mPullListView.addFooterView(mZhengqiFlowStartView);
				//设置adapter
				mPullListView.setAdapter(mZhengqiFlowAdapter);
				// The "flow" tag stops the scroll listener from moving the tab while this adapter
				// is showing.
				mPullListView.setTag("flow");
			} else if(action.equals("com.meldetro.precepts.action_login_sex_changed")) {
				resetHomeList();
			} else if(action.equals("com.meldetro.precepts.action_delete_theme_success")
					|| action.equals("com.meldetro.precepts.action_set_home_theme_success")
					|| action.equals("com.meldetro.precepts.action_edit_theme_success")) {
				// A missing tid extra gives 0. Only themes whose details report isHome mark the
				// list dirty; other edits are ignored here.
				int tid = intent.getIntExtra("tid", 0);
				if(!ThemeManager.getInstance().getThemeDetails(tid).isHome()) {
					return ;
				}
				mbNeedUpdateListUI = true;
				updateListUI();
			} else if (action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_USER_INFO_UPDATE")) {
				updateLoginUI();
			} else if(action.equals("com.meldetro.precepts.action_challenge_goal_check_in_change")
					|| action.equals("com.meldetro.precepts.action_check_in_case_change")
					|| action.equals("com.meldetro.precepts.action_check_in_case_del_success")
					|| action.equals("com.meldetro.precepts.action_check_in_case_finish_success")) {
				// The four check-in broadcasts only refresh check-in rows and leave the theme list
				// alone.
				if (mMainListAdapter == null) {
					return;
				}
				mMainListAdapter.refreshCheckIn();
			}
		}
	};

	//下拉刷新与加载更多
	private RefreshLayout.CallBack mPullListViewCB = new RefreshLayout.CallBack() {
		@Override
		public void onRefresh() {
			if (mMainListAdapter != null) {
				mMainListAdapter.refreshCheckIn();
			}
			// On a pull, circles are reloaded only when the home circle list holds exactly one
			// entry.
			if (CircleManager.getInstance().getHomeCircleInfoList().size() == 1) {
				CircleManager.getInstance().updateCircle(false);
			}
			// Marked manual before the request, so the success callback can consume it.
			mbManualRefresh = true;
			if(mCurHomeGid == 0) {//首页
				mThemeManager.updateHome();
			}else{//分类首页
				mHomeThemeManager.updateHome(mCurHomeGid);
			}
		}

		@Override
		public void onGetMore() {
			// A load-more on an empty list falls back to a full home update, since there is
			// nothing older to fetch from.
			if (mCurHomeGid == 0) {
				if (mThemeManager.isEmptyHome()) {
					mThemeManager.updateHome();
				} else {
					mThemeManager.updateOldThemeList();
				}
			} else {
				if(mHomeThemeManager.isEmptyHome(mCurHomeGid)) {
					mHomeThemeManager.updateHome(mCurHomeGid);
				}else{
					mHomeThemeManager.updateOldThemeList(mCurHomeGid);
				}
			}
		}

		@Override
		public void onFirstItemInvisible() {}
	};

	@Override
	public void onClick(View v) {
		// Ids without a case, such as the message button, do nothing here.
		switch (v.getId()) {
			case R.id.img_portrait:
				onClickPortrait();
				break;
			case R.id.btn_support_us:
				onClickSupportButton();
				break;
			case R.id.tree_label:
				onClickAdTree();
				break;
			case R.id.btn_store:
				onClickStore();
				break;
			case R.id.btn_search:
				onClickSearch();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share results reach the share SDK only after the user has agreed to the policy.
		if (AppModeManager.getInstance().isAgreePolicy()) {
			UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
		}
	}

	private void onClickPortrait() {
		ActivityUserHomePage.startMyHomePageActivity(mActivity);
	}

	private void onClickSupportButton() {
		DialogSupportPay.check2Show(mActivity);
	}

	private void onClickAdTree() {
		ActivityAdvert.start(mActivity);
	}

	private void onClickStore() {
		ActivityECommerce.start(mActivity);
	}

	private void onClickSearch() {
		ActivitySearch.startActivity(mActivity);
	}

	@Override
	public void onBanOperateResult(int operateType, String uid, int tid) {
		// Results whose operateType fails isOpearteThread are ignored; the rest redraw the list
		// for the current gid.
		if (!BanManager.isOpearteThread(operateType)) {
			return;
		}

		if (mMainListAdapter == null) {
			return;
		}
		mMainListAdapter.updateArtical(mCurHomeGid);
	}
}
