/*
 * Shows one forum theme by id: its content and its comments share a single ListView through
 * ThemeContentListAdapter, with a floating comment tab, a top author bar, a reply editor and a
 * control menu around it. onCreate reads the tid from the intent, builds the views and asks
 * ThemeManager for details; mUpdateThemeCallBack then fills the UI from the cached details. Once
 * content exists and the comment tab row is on screen, comments are fetched through
 * CommentManager, and commentCB receives every page. The tab info object holds the current sort
 * and onlyLZ filter, shared by the adapter, the float tab and every comment request. Broadcasts,
 * ban results and reply-menu callbacks keep the list in sync, and finish() asks for confirmation
 * while an unsent reply exists.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.umeng.socialize.UMShareAPI;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.bean.ThemeReadSettingInfo;
import com.meldetro.precepts.browseRecord.ThemeBrowseRecordManager;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.creation.collection.CollectionManager;
import com.meldetro.precepts.creation.detail.FollowUtil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.AppModeManager;
import com.meldetro.precepts.manager.ServCfg;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.CommentToppingManager;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUICommentListTabInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.UserLongClickListener;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.report.AdScrollListenerWrapper;
import com.meldetro.precepts.ui.adapter.ThemeContentListAdapter;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.widget.CommentListTabLayout;
import com.meldetro.precepts.ui.widget.ThemeContentTextView;
import com.meldetro.precepts.ui.widget.ThemeControlMenu;
import com.meldetro.precepts.ui.widget.ThemeReplyMenu;
import com.meldetro.precepts.ui.widget.ZqDraweeView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;
import com.meldetro.precepts.video.ListPlayerManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

public class ActivityThemeDetail extends BasicActivity implements View.OnClickListener,BanManager.OnBanOperateListener
        , ThemeControlMenu.OnMenuItemClickListener, ThemeReplyMenu.CallBack {

    /**
     * Intent extra key for the theme id; initThemeData reads it with a default of 0.
     */
    public static final String EXTRA_TID = "extra_tid";

    public static void startActivity(Context context, int tid) {
        Intent intent = new Intent(context, ActivityThemeDetail.class);
        intent.putExtra(EXTRA_TID, tid);
        context.startActivity(intent);
    }

    /**
     * Starts from the application context, which has no task of its own, so FLAG_ACTIVITY_NEW_TASK
     * is required for startActivity to succeed.
     */
    public static void startActivityByTidWithNewTask(int tid) {
        Context context = PreceptsApplication.getInstance();
        Intent intent = new Intent(context, ActivityThemeDetail.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TID, tid);
        context.startActivity(intent);
    }

    /**
     * Returns true only when the url is a share link whose tid parses and whose a= value matches
     * the current login's isWoman state. Example: a share link ending in "?tid=42" gets "&a=1"
     * appended; with isWoman false the pattern expects a=1, finds tid 42 and opens it. With
     * isWoman true it expects a=2, so the same link returns false. A null context falls back to
     * the application context with a new task.
     */
    public static boolean startByUrl(@Nullable Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        // The legacy share address is rewritten to the current one so both forms go through the
        // same check and pattern.
        url = url.replace("http://legacy-share.example/share.html", "https://www.share-site.example/share.html");
        if(!url.contains("https://www.share-site.example/share.html")) return false;

        // Links without an a= parameter are treated as a=1, so they match only when isWoman is
        // false.
        if(!url.contains("&a=")){
            url = url + "&a=1";
        }
        String pattern = "https://www.share-site.example/share.html\\?tid=(\\d+)&a="+(LoginManager.getInstance().isWoman()? 2:1);
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(url);
        if(!matcher.find()) return false;
        String strTid = matcher.group(1);
        // A digit run too long for an int makes parseInt throw; it is swallowed and the method
        // returns false.
        try {
            int tid = Integer.parseInt(strTid);
            if(context == null){
                startActivityByTidWithNewTask(tid);
            }else {
                startActivity(context, tid);
            }
            return true;
        }catch (Exception ignored) {}
        return false;
    }

    private RefreshLayout mRefreshLayout;
    private ListView mListView;
    private ConstraintLayout layoutTopUser;
    private UserAvatarDecorationView imgAvatar;
    private TextView tvNickname;
    private TextView tvFollow;
    private FrameLayout mLayoutReply;
    private ThemeReplyMenu mThemeReplyMenu;

    private ThemeContentListAdapter mAdapter;

    private ThemeUICommentListTabInfo mCommentTabInfo;
    private CommentListTabLayout mCommentListFloatTab;

    /**
     * 0 means no tid extra was supplied; it is also the default passed to the comment and theme
     * lookups.
     */
    private int mTid;
    /**
     * 0 means the gid was not yet known at creation; mUpdateThemeCallBack fills it in after the
     * first successful load.
     */
    private int mGid;
    /**
     * Filled from the theme details; 0 marks it as not yet read, and the first successful load
     * then also refreshes the adapter's content.
     */
    private int mLzUnid = 0;

    private ThemeControlMenu mThemeControlMenu;

    private ThemeReadSettingInfo mSettingInfo;

    private View mBarShowImg;
    private View mBtnOffNoneImg;
    /**
     * Set once the user taps the show-images bar, so the bar stays hidden for the rest of this
     * screen even in none-picture mode.
     */
    private boolean mCleckedShowImg = false;

    /**
     * True only after the first page of comments for the current sort and filter has arrived; it
     * gates paging older comments in onGetMore and decides whether onCommentClick must wait to
     * scroll.
     */
    private boolean mUpdateNewCommentSuccess = false;

    /**
     * Wall-clock time of the first successful theme load; 0 means never loaded, which suppresses
     * reportReadCount.
     */
    private long mThemeLoadTime = 0;

    /**
     * For non-isWoman logins the flag is true only for two fixed tids; it is handed to the comment
     * tab info at construction.
     */
    private boolean isHideRecom(){
        if(LoginManager.getInstance().isWoman()) return false;
        return mTid == 608 || mTid == 1339;
    }

    /**
     * A gid of 12 makes the comment list start in CID_DESC order instead of the recommend order.
     */
    private boolean isDefaultCidDesc(){
        return mGid == 12;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            //开启硬件加速
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Must run before the views are built: mTid and mGid decide the initial sort that
        // getCommentTabInfo picks when initView first calls it.
        initThemeData();
        // Registered before mAdapter exists, which holds because the receiver runs on the main
        // thread and no broadcast can be delivered until onCreate returns.
        registerReceiver();
        setContentView(R.layout.activity_theme_detail);
        // Decided once here from whatever details are already cached; with nothing cached
        // isInReview returns true, so get-more stays disabled and no refresh callback is
        // installed.
        initRefreshLayout();
        // Loads mSettingInfo before initView, whose updateContentSetting call passes it to the
        // adapter.
        initData();
        initView();
        // Called after initView because mUpdateThemeCallBack touches mAdapter and mRefreshLayout.
        refresh();
        BanManager.getInstance().registerListener(this);
        updateControlMenu();
    }

    /**
     * Lazily builds the single tab info shared by the adapter and the float tab, so every caller
     * sees the same sort and onlyLZ state. The first call fixes the initial sort from mGid; later
     * changes go through setSortType.
     */
    private ThemeUICommentListTabInfo getCommentTabInfo(){
        if(mCommentTabInfo == null){
            int sortType = CommentManager.LIST_SORT_RECOMMEND;
            if(isDefaultCidDesc()){
                sortType = CommentManager.LIST_SORT_CID_DESC;
            }
            mCommentTabInfo = new ThemeUICommentListTabInfo(new ThemeUICommentListTabInfo.CallBack() {
                @Override
                public void onChange(int sortType, boolean onlyLZ, boolean needUpdate) {
                    // needUpdate asks for the first page under the new sort or filter; the flag is
                    // cleared regardless so paging waits until that page arrives.
                    if(needUpdate){
                        CommentManager.getInstance().updateNewComment(mTid, sortType, onlyLZ, commentCB);
                    }
                    mUpdateNewCommentSuccess = false;
                    updateCommentTabUI();
                }
            }, isHideRecom(), sortType);
        }
        return mCommentTabInfo;
    }

    /**
     * The tab exists twice, as the floating copy and as a row inside the list, so every attached
     * list child that is a tab layout is redrawn along with the floating one.
     */
    private void updateCommentTabUI(){
        mCommentListFloatTab.updateUI();
        ListView listView = mRefreshLayout.getListView();
        if(listView == null) return;
        final int childCount = listView.getChildCount();
        for(int i=0;i<childCount;i++){
            View child = listView.getChildAt(i);
            if(child instanceof CommentListTabLayout){
                ((CommentListTabLayout)child).updateUI();
            }
        }
    }

    @Override
    public void onBanOperateResult(int operateType, String uid, int tid) {
        if(tid == mTid){
            finish();
        }else {
            if(BanManager.isOperateUser(operateType)){
                if(mAdapter!=null)
                    mAdapter.updateCommentList();
            }
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Ad review visibility changed, so rows are rebound to show or hide ad content.
            if(action.equals("com.zhengqi.slimver.action_ad_review_showable")){
                mAdapter.notifyDataSetChanged();
            }else
            if(action.equals("com.meldetro.precepts.action_login_sex_changed")){
                ToastHelper.showToast("文章数据需要重新加载");
                // Calls the superclass finish directly, skipping the unsent-reply confirmation,
                // because the cached content no longer fits the login.
                ActivityThemeDetail.super.finish();
            } else if (action.equals("com.meldetro.precepts.action_delete_theme_success")
                || action.equals("com.meldetro.precepts.action_edit_theme_success")) {
                updateThemeContentUI();
            } else if (action.equals("com.meldetro.precepts.action_delete_comment_success")
                    || action.equals("com.meldetro.precepts.action_publish_comment_success")) {
                // Comment broadcasts carry only a cid; CommentManager maps it to its tid so that
                // comments on other themes are ignored. A missing extra yields cid 0.
                int cid = intent.getIntExtra("cid",0);
                int tid = CommentManager.getInstance().getTid(cid);
                if(tid != mTid) return;
                // After publishing a comment the list is switched to CID_DESC order before
                // reloading.
                if(action.equals("com.meldetro.precepts.action_publish_comment_success") ) {
                    getCommentTabInfo().setSortType(CommentManager.LIST_SORT_CID_DESC);
                }
                mAdapter.updateCommentList();
            } else if(action.equals("com.meldetro.precepts.action_comment_topping_change")){
                int cid = intent.getIntExtra("cid",0);
                int tid = CommentManager.getInstance().getTid(cid);
                if(tid != mTid) return;
                // The tab info reloads itself so that topped comments move to their new place.
                getCommentTabInfo().refreshWithCommentToppingChange();
            } else if (action.equals("com.meldetro.precepts.action_delete_ccomment_success")
                    || action.equals("com.meldetro.precepts.action_publish_ccomment_success")) {
                // Replies to comments carry a ccid that CCommentManager maps back to a tid for the
                // same filtering.
                int ccid = intent.getIntExtra("ccid",0);
                int tid = CCommentManager.getInstance().getTid(ccid);
                if(tid != mTid) return;
                updateCommentListUI();
            } else if (action.equals("com.meldetro.precepts.action_move_circle_theme_success")) {
                int tid = intent.getIntExtra("tid", 0);
                if (tid == mTid) {
                    // 文章被移动时暂不处理
                }
            } else if (action.equals("com.meldetro.precepts.action_get_del_theme_detail_content_success")) {
                int tid = intent.getIntExtra("tid", 0);
                if (tid != mTid) return;
                updateThemeContentUI();
            } else if(action.equals("com.meldetro.precepts.action_follow_changed")){
                String uid = intent.getStringExtra("uid");
                boolean follow = intent.getBooleanExtra("follow_status", false);
                // The cached author-follow flag is updated in place, so the follow button, the
                // adapter rows and later reads all see the new state without a reload.
                ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
                if(themeInfo!=null && TextUtils.equals(themeInfo.uid, uid)){
                    themeInfo.author_is_my_follow = follow;
                }
                updateFollowStatus();
                mAdapter.notifyDataSetChanged();
            } else if(action.equals("com.meldetro.precepts.action_theme_like_state_changed")) {
                mAdapter.notifyDataSetChanged();
                mThemeControlMenu.update();
            }
        }
    };

    /**
     * Message 0 is posted 10 seconds after onResume and removed in onPause, so
     * CollectionManager.check2Record runs only after the page stays in front for a full 10
     * seconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    CollectionManager.getInstance().check2Record(mTid);
                    break;
            }
        }
    };

    /**
     * Receives every queryThemeDetail result started by refresh.
     */
    private ThemeManager.updateThemeCallBack mUpdateThemeCallBack = new ThemeManager.updateThemeCallBack() {
        @Override
        public void onSuccess() {
            updateThemeInfo();
            // First load when the id alone was known: the author unid is taken from the now-cached
            // details and the content rows are rebuilt.
            if(mLzUnid == 0){
                ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
                mLzUnid = themeInfo.unid;
                mAdapter.updateThemeContent();
            }
            if(mGid == 0){
                mGid = ThemeManager.getInstance().getGid(mTid);
                // If the gid turns out to be 12 only now, the sort is switched to CID_DESC,
                // matching what getCommentTabInfo would have chosen with the gid known up front.
                if(isDefaultCidDesc()){
                    getCommentTabInfo().setSortType(CommentManager.LIST_SORT_CID_DESC);
                }
            }
            mRefreshLayout.onRefreshFinish();
            // Only the first successful load is recorded, so pull-to-refresh does not restart the
            // read timer.
            if(mThemeLoadTime == 0){
                mThemeLoadTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onFail() {
            // A failed theme query ends the spinner through the get-more failure state.
            mRefreshLayout.onGetMoreFail();
        }
    };

    /**
     * Set once a first comment request has been started, so scrolling and theme reloads do not
     * repeat it; onGetMore also checks it before requesting anything.
     */
    private boolean hasGetComment = false;
    /**
     * Set by onCommentClick before the first page has arrived, so commentCB jumps to the comments
     * once they load.
     */
    private boolean scrollToCommentTab = false;

    private void updateCommentListUI() {
        mAdapter.updateCommentList();
    }

    private CommentManager.CallBack commentCB = new CommentManager.CallBack() {
        @Override
        public void onUpdate(int tid, int resultType, int getType,int sortType,boolean isOnlyLZ) {
            if(sortType == getCommentTabInfo().getSortType()
               && isOnlyLZ == getCommentTabInfo().isOnlyLZ()) {
                boolean scrollToFirstComment = false;
                // Only resultType 1 with a getType other than 2 marks the first page as loaded, which
                // unlocks paging in onGetMore.
                if (resultType == CommentManager.GET_RESULT_SUCCESS) {
                    if (getType != CommentManager.GET_TYPE_OLD) {
                        mUpdateNewCommentSuccess = true;
                        scrollToFirstComment = true;
                        // 下拉刷新设置为成功，但会取消刷新的状态
                        mRefreshLayout.onGetMoreSuccess();
                        mRefreshLayout.onRefreshFinish();
                    } else {
                        // 下拉刷新失败
                        scrollToFirstComment = false;
                        mRefreshLayout.onGetMoreSuccess();
                    }
                } else if (resultType == CommentManager.GET_RESULT_OTHER) {
                    if (getType == CommentManager.GET_TYPE_OLD) {
                        mRefreshLayout.onGetMoreFail();
                    } else {
                        mRefreshLayout.onRefreshFinish();
                    }
                } else if (resultType == CommentManager.GET_RESULT_NO_MORE) {
                    List<CommentListInfo.CommentInfo> commentInfoList = CommentManager.getInstance().getCommentList(mTid, sortType, isOnlyLZ);
                    // No-more on an empty list shows the none text, while no-more after some
                    // comments shows the no-more text.
                    if ( commentInfoList == null || commentInfoList.isEmpty() ) {
                        mRefreshLayout.onNone();
                    } else {
                        mRefreshLayout.onNoMore();
                    }
                }
                mAdapter.updateCommentList();
                // A pending comment-button request wins and jumps straight to the comment start;
                // otherwise a fresh first page only pulls the list back if it was scrolled past
                // the comments.
                if(scrollToCommentTab){
                    scrollToCommentTab = false;
                    mListView.setSelection(mAdapter.getCommentStartPosition());
                }else if(scrollToFirstComment){
                    checkScroll2FirstComment();
                }
            }
        }
    };

    /**
     * Returns the cached comments for the current sort and filter; onGetMore uses it to tell an
     * empty first page from one that can be paged.
     */
    private List<CommentListInfo.CommentInfo> getCommentList(){
        return CommentManager.getInstance().getCommentList(mTid,getCommentTabInfo().getSortType(), getCommentTabInfo().isOnlyLZ());
    }

    private void refresh(){
        ThemeManager.getInstance().queryThemeDetail(mTid,mUpdateThemeCallBack);
    }

    /**
     * Skipped for isWoman logins and for themes in review, which never get comments or paging.
     */
    private void refreshComment(){
        if(!LoginManager.getInstance().isWoman()
                && !isInReview()) {
            CommentManager.getInstance().updateNewComment(mTid, getCommentTabInfo().getSortType(), getCommentTabInfo().isOnlyLZ(), commentCB);
            hasGetComment = true;
            mUpdateNewCommentSuccess = false;
        }
    }

    /**
     * Changes are written into the shared mSettingInfo in place and reapplied at once; onDestroy
     * persists the final values.
     */
    private DialogForumPostMenu.CallBack mDialogForumPostMenuCB = new DialogForumPostMenu.CallBack() {
        @Override
        public void onTextSizeChange(float size) {
            mSettingInfo.textSize = size;
            updateContentSetting(mSettingInfo);
        }

        @Override
        public void onLineSpaceChange(float spacing) {
            mSettingInfo.lineSpace = spacing;
            updateContentSetting(mSettingInfo);
        }
    };

    private void initView() {

        mListView = (ListView) findViewById(R.id.list_comment);
        layoutTopUser = (ConstraintLayout) findViewById(R.id.layout_top_user);
        imgAvatar = (UserAvatarDecorationView) findViewById(R.id.img_avatar);
        imgAvatar.setOnClickListener(this);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvNickname.setOnClickListener(this);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        tvFollow.setOnClickListener(this);
        findViewById(R.id.view_top).setOnClickListener(this);
        mCommentListFloatTab = (CommentListTabLayout) findViewById(R.id.layout_comment_tab);
        // Binding the floating tab lets the shared tab info redraw it when the sort or filter
        // changes.
        getCommentTabInfo().bindFloatView(mCommentListFloatTab);
        mThemeControlMenu = (ThemeControlMenu) findViewById(R.id.theme_control_menu);
        mThemeControlMenu.setListener(this);
        mThemeControlMenu.setThemeId(mTid);

        mLayoutReply = (FrameLayout) findViewById(R.id.layout_reply);
        mLayoutReply.setOnClickListener(this);
        mThemeReplyMenu = (ThemeReplyMenu) findViewById(R.id.theme_reply_menu);
        mThemeReplyMenu.setCallBack(this);
        mThemeReplyMenu.setThemeId(mTid);

        ImageButton btnMore = (ImageButton) findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        if(PreceptsApplication.getNightMode()) {
            btnBack.setAlpha(Float.parseFloat(getResources().getString(R.string.control_alpha)));
        }
        // The adapter receives the same tab info so its inline tab row and comment rows follow the
        // selected sort and filter.
        mAdapter = new ThemeContentListAdapter(this, mTid,getCommentTabInfo());
        mAdapter.setDialogForumPostMenuCallBack(mDialogForumPostMenuCB);
        mAdapter.setUserLongClickListener(new UserLongClickListener() {
            @Override
            public void onUserLongClick(ContactInfo contactInfo) {
                // Long-pressing a user opens the reply editor with that contact inserted, except
                // for isWoman logins and themes in review.
                if(LoginManager.getInstance().isWoman()
                        || isInReview()){

                }else {
                    mLayoutReply.setVisibility(View.VISIBLE);
                    mThemeReplyMenu.insertContact(contactInfo);
                }
            }
        });
        updateContentSetting(mSettingInfo);
        mListView.setAdapter(mAdapter);
        updateThemeInfo();

        mBarShowImg = findViewById(R.id.bar_show_img);
        mBtnOffNoneImg = findViewById(R.id.btn_off_none_img);
        mBarShowImg.setOnClickListener(this);
        mBtnOffNoneImg.setOnClickListener(this);

        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        // The scroll listener is wrapped in AdScrollListenerWrapper and drives video playback, the
        // top author bar, the show-images bar, lazy comment loading and the floating tab.
        refreshLayout.setOnListScrollListener(new AdScrollListenerWrapper(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ListPlayerManager.getInstance().handleScrolling(mListView, firstVisibleItem, visibleItemCount);
                handleScrollTopUser(firstVisibleItem);
                updateShowBarShowImg(firstVisibleItem);
                final int tabIndex = mAdapter.getCommentTabIndex();
                // A tab index of 0 is treated as no tab row yet, so neither comment loading nor
                // the floating tab is attempted.
                if(tabIndex==0) return;
                // Comments load once the inline tab row is within the visible range;
                // check2GetComment still requires loaded content and no earlier request.
                if(tabIndex >= firstVisibleItem
                   && tabIndex <=(visibleItemCount + firstVisibleItem)){
                    check2GetComment();
                }
                if(mCommentListFloatTab==null) return;
                // The floating tab appears once the inline tab row reaches the first visible
                // position. Example: with tabIndex 5, firstVisibleItem 5 shows it and 4 hides it.
                final int visibility = (firstVisibleItem >= tabIndex?View.VISIBLE:View.GONE);
                if(visibility != mCommentListFloatTab.getVisibility()){
                    if( LoginManager.getInstance().isWoman()
                        || isInReview()) {

                    }else {
                        mCommentListFloatTab.updateUI();
                        mCommentListFloatTab.setVisibility(visibility);
                    }
                }
            }
        }));
        // Sets the initial state of the show-images bar as if the list were at its top.
        updateShowBarShowImg(0);
    }

    /**
     * Inclusive on both ends, so a tab row only partly on screen counts as visible.
     */
    private boolean isTabVisibility(){
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        int tabIndex = mAdapter.getCommentTabIndex();
        return firstVisiblePosition <= tabIndex && lastVisiblePosition >= tabIndex;
    }

    /**
     * Content is considered loaded only when cached details exist with a non-empty content list.
     */
    private boolean isThemeLoadFinish(){
        ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
        return themeInfo != null && themeInfo.content!=null
                && !themeInfo.content.isEmpty();
    }

    /**
     * Called from updateThemeInfo and from scrolling, so comments load either when the content
     * arrives while the tab is already on screen or later when the user scrolls to it.
     */
    private void check2GetComment(){
        if(hasGetComment
            || !isThemeLoadFinish()){
            return;
        }
        // 评论栏不可见时不加载
        if(!isTabVisibility()) return;
        // 得到评论了
        hasGetComment = true;
        refreshComment();
    }

    /**
     * The adapter covers rows bound from now on; rows already attached are updated directly so
     * visible text changes size and spacing at once.
     */
    private void updateContentSetting(ThemeReadSettingInfo settingInfo){
        mAdapter.updateContentSetting(settingInfo);
        final int count = mListView.getChildCount();
        for(int i=0;i<=count;i++) {
            View child = mListView.getChildAt(i);
            if(child instanceof ThemeContentTextView){
                ThemeContentTextView view = (ThemeContentTextView) child;
                view.setReadSettingInfo(settingInfo);
            }
        }
    }

    /**
     * The bar offering to show images appears only in none-picture mode, before the user has
     * tapped it, when the theme has images and the list is at its top row.
     */
    private void updateShowBarShowImg(int FirstItemPos){
        if(mBarShowImg == null) return;
        int show = View.GONE;
        if(!mCleckedShowImg && CommonPreferences.getInstance().isNonePictureMode()){
            ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
            if(themeInfo.images != null && themeInfo.images.length>0
                && FirstItemPos==0){
                show = View.VISIBLE;
            }
        }
        // Visibility is set only when it changes, since this runs on every scroll callback.
        if(mBarShowImg.getVisibility() == show) return;
        mBarShowImg.setVisibility(show);
    }

    private void initThemeData() {
        mTid = getIntent().getIntExtra(EXTRA_TID, 0);
        mGid = ThemeManager.getInstance().getGid(mTid);
        // The second argument is passed as true for this theme id.
        CommentToppingManager.getInstance().check2Update(mTid, true);
    }

    private void initData() {
        mSettingInfo = CommonPreferences.getInstance().getThemeReadSettingInfo();
    }


    /**
     * Fills every theme-dependent view from the cache and does nothing when no details are cached
     * yet.
     */
    private void updateThemeInfo(){
        ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
        if (themeInfo == null) return;
        mLzUnid = themeInfo.unid;
        updateThemeContentUI();
        updateTopUser();
        mThemeControlMenu.update();
        updateControlMenu();

        ThemeBrowseRecordManager.getInstance().updateRecord(themeInfo);
        // Sign-in in the reply menu is hidden for home themes unless the server config turns the
        // flag off; the default is true.
        if(themeInfo.isHome() && ServCfg.getBool("hide_sign_on_home_theme", true)) {
            mThemeReplyMenu.hideSignIn();
        }
        // Content may have just arrived, so the comment load is retried here.
        check2GetComment();
    }

    private void updateThemeContentUI() {
        mAdapter.updateThemeContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed message, which is also cleared in onPause.
        handler.removeCallbacksAndMessages(null);
        ListPlayerManager.getInstance().release();
        BanManager.getInstance().unRegisterListener(this);
        unregisterReceiver();
        // Persists reading settings changed through the post menu during this visit.
        CommonPreferences.getInstance().saveThemeReadSettingInfo(mSettingInfo);
        ThemeBrowseRecordManager.getInstance().saveLocalRecord();
        reportReadCount();
    }

    /**
     * A read is reported only for non-isWoman logins when the theme loaded at least 3000 ms before
     * the screen closed and the details carry a non-empty aid. Example: loaded at 10000 ms and
     * destroyed at 12500 ms gives 2500 ms, so nothing is sent. The response is ignored.
     */
    private void reportReadCount() {
        if(LoginManager.getInstance().isWoman()) return;
        if(mThemeLoadTime != 0){
            if( (System.currentTimeMillis() - mThemeLoadTime)>=3000){
                ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
                if(themeInfo!=null && !TextUtils.isEmpty(themeInfo.aid)) {
                    Http.url("https://api.share-site.example/column/rc?")
                            .add("aid", themeInfo.aid)
                            .enqueue(result -> {
                            });
                }
            }
        }
    }

    /**
     * Pulls the list back only when it was scrolled past the comment start; a position of 0 means
     * there are no comments yet, and the list is not moved.
     */
    private void checkScroll2FirstComment(){
        int commentStartPosition = mAdapter.getCommentStartPosition();
        ListView listView = mRefreshLayout.getListView();
        if(listView==null) return;
        if(commentStartPosition!=0){
            if(listView.getFirstVisiblePosition() > commentStartPosition){
                listView.setSelection(commentStartPosition);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds rows on return, since shared state such as follow and like flags may have
        // changed elsewhere.
        mAdapter.notifyDataSetChanged();
        handler.sendEmptyMessageDelayed(0, 10 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing message 0 cancels the pending 10-second check; onResume schedules it again.
        handler.removeCallbacksAndMessages(null);
        ListPlayerManager.getInstance().pause();
    }

    private void initRefreshLayout(){
        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        if(LoginManager.getInstance().isWoman()
           || isInReview()) {
            mRefreshLayout.setDisableGetMore();
            mRefreshLayout.setStrNone("没有更多了。。。");
        }else {
            mRefreshLayout.setStrNoMore("没有更多评论了");
            mRefreshLayout.setStrNone("暂无评论");
            // Pull-to-refresh reloads both the theme details and the first page of comments.
            mRefreshLayout.setCallBack(new RefreshLayout.CallBack() {
                @Override
                public void onRefresh() {
                    refresh();
                    refreshComment();
                }

                @Override
                public void onGetMore() {
                    // With the first request made but an empty list, get-more retries the first
                    // page instead of asking for older comments. Older pages are requested only
                    // after a first page has succeeded. Before any comment request nothing is
                    // done.
                    List<CommentListInfo.CommentInfo> list = getCommentList();
                    if ((list == null || list.isEmpty())
                            && hasGetComment) {
                        CommentManager.getInstance().updateNewComment(mTid, getCommentTabInfo().getSortType(), getCommentTabInfo().isOnlyLZ(), commentCB);
                        mUpdateNewCommentSuccess = false;
                        return;
                    }
                    if (mUpdateNewCommentSuccess && hasGetComment) {
                        CommentManager.getInstance().updateOldComment(mTid, getCommentTabInfo().getSortType(), getCommentTabInfo().isOnlyLZ(), commentCB);
                    }
                }

                @Override
                public void onFirstItemInvisible() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
                if (themeInfo == null) break;
                // Themes with GID_SAYING or gid 2002 get the menu without the text-size and
                // line-spacing controls.
                if (themeInfo.gid == Constants.GID_SAYING ||
                   themeInfo.gid == 2002){
                    DialogForumPostMenu.showMenu(this,themeInfo);
                } else {
                    DialogForumPostMenu.showMenu(this,themeInfo,mSettingInfo,mDialogForumPostMenuCB);
                }
                break;
            case R.id.bar_show_img:
                onClickShowImgBar();
                break;
            case R.id.btn_off_none_img:
                confirmOffNoneImgMode();
                break;
            case R.id.img_avatar:
            case R.id.tv_nickname:
                // isWoman logins cannot open the author's home page from here.
                if(LoginManager.getInstance().isWoman()){
                    return;
                }
                themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
                if(themeInfo != null) {
                    ActivityUserHomePage.startActivity(this, themeInfo.unid, themeInfo.uid);
                }
                break;
            case R.id.layout_reply:
                mThemeReplyMenu.endEditing();
                mLayoutReply.setVisibility(View.GONE);
                break;
            case R.id.tv_follow:
                ThemeListInfo.ThemeInfo info = ThemeManager.getInstance().getThemeDetails(mTid);
                // Nothing happens when the author is already followed; the follow-changed
                // broadcast branch updates the cached flag and the button.
                if (info == null || info.author_is_my_follow) break;
                FollowUtil.follow(this, info.uid);
                break;
            case R.id.view_top:
                // mHits keeps the last two tap times: the older is shifted out and the newest
                // stored, so a scroll happens when both fall within 500 ms. Example: taps at 1000
                // and 1300 give 1000 >= 800 and scroll; taps at 1000 and 1600 give 1000 < 1100 and
                // do not.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                    scroll2Top();
                }
                break;
            default:break;
        }
    }

    private void onClickShowImgBar(){
        mCleckedShowImg = true;
        ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
        // The images are passed to ZqDraweeView.addShowImages and the rows are rebound.
        ZqDraweeView.addShowImages(themeInfo.images);
        mBarShowImg.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void confirmOffNoneImgMode(){
        DialogTwoButton dialog = new DialogTwoButton(this);
        dialog.setMsg("确定关闭无图模式？");
        dialog.setBtnOKText("确定");
        dialog.setBtnCancelText("取消");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns off none-picture mode in preferences, not just for this theme.
                CommonPreferences.getInstance().setNonePictureMode(false);
                mBarShowImg.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the share SDK only after the user has agreed to the policy.
        if (AppModeManager.getInstance().isAgreePolicy()) {
            UMShareAPI.get(ActivityThemeDetail.this).onActivityResult(requestCode, resultCode, data);
        }
    }

    private long[] mHits = new long[2];
    /**
     * Playback is paused before jumping, and the top author bar is hidden right away because
     * position 0 shows the header that the bar stands in for.
     */
    private void scroll2Top() {
        ListPlayerManager.getInstance().pause();
        mListView.setSelection(0);
        layoutTopUser.setVisibility(View.GONE);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.action_login_sex_changed");
        filter.addAction("com.meldetro.precepts.action_delete_theme_success");
        filter.addAction("com.meldetro.precepts.action_edit_theme_success");
        filter.addAction("com.meldetro.precepts.action_move_circle_theme_success");
        filter.addAction("com.meldetro.precepts.action_comment_topping_change");
        filter.addAction("com.meldetro.precepts.action_delete_comment_success");
        filter.addAction("com.meldetro.precepts.action_delete_ccomment_success");
        filter.addAction("com.meldetro.precepts.action_publish_comment_success");
        filter.addAction("com.meldetro.precepts.action_publish_ccomment_success");
        filter.addAction("com.meldetro.precepts.action_get_del_theme_detail_content_success");
        filter.addAction("com.meldetro.precepts.action_follow_changed");
        filter.addAction("com.meldetro.precepts.action_theme_like_state_changed");
        filter.addAction("com.zhengqi.slimver.action_ad_review_showable");
        registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    /**
     * Opens the reply editor over the page, except for isWoman logins and themes in review, where
     * replies are not offered.
     */
    @Override
    public void onReplyClicked() {
        if (LoginManager.getInstance().isWoman()
                || isInReview()) {

        } else {
            mLayoutReply.setVisibility(View.VISIBLE);
            mThemeReplyMenu.startEditing();
        }
    }

    @Override
    public void onCommentClick() {
        // If the first page has not arrived yet, the jump is repeated in commentCB once the
        // comments load, because the comment start may still move.
        if(!mUpdateNewCommentSuccess) {
            scrollToCommentTab = true;
        }
        mListView.setSelection(mAdapter.getCommentStartPosition());
    }

    @Override
    public void onSendSuccess() {
        mLayoutReply.setVisibility(View.GONE);
        // The 500 ms delay lets the content update below run before jumping to the comments.
        new Handler().postDelayed(() -> {
            if (mAdapter.getCount() > 0) {
                mListView.setSelection(mAdapter.getCommentStartPosition());
            }
        }, 500);
        updateThemeContentUI();
        mThemeControlMenu.update();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The video player gets the back key first; otherwise the exit goes through the reply
            // check, and the key is always consumed.
            boolean isConsume = ListPlayerManager.getInstance().handleBack();
            if (!isConsume) {
                confirmExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every close request, including the back button and ban handling, is routed through the
     * unsent-reply check; code that must close unconditionally calls the superclass finish
     * directly.
     */
    @Override
    public void finish() {
        confirmExit();
    }

    private void confirmExit() {
        if (mThemeReplyMenu != null
                && mThemeReplyMenu.hasContent()) {
            showConfirmExitDlg();
        } else {
            super.finish();
        }
    }

    private void showConfirmExitDlg() {
        DialogTwoButton dialogTwoButton = new DialogTwoButton(this);
        dialogTwoButton.setTitle("提醒");
        dialogTwoButton.setMsg("放弃编辑评论？");
        dialogTwoButton.setBtnCancelText("取消");
        dialogTwoButton.setBtnOKText("放弃");
        dialogTwoButton.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass finish, because the overridden finish() would show this
                // dialog again.
                ActivityThemeDetail.super.finish();
            }
        });
        dialogTwoButton.show();
    }

    /**
     * With no cached details the theme is treated as in review, which hides comments, replies and
     * the control menu until it loads.
     */
    private boolean isInReview() {
        ThemeListInfo.ThemeInfo info = ThemeManager.getInstance().getThemeDetails(mTid);
        if (info == null) return true;
        return info.isInReview();
    }

    private void updateControlMenu(){
        if (LoginManager.getInstance().isWoman() || isInReview()) {
            mThemeControlMenu.setVisibility(View.GONE);
        } else {
            mThemeControlMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the author bar whenever details exist; handleScrollTopUser hides it again on the next
     * scroll callback while the list is at its top.
     */
    private void updateTopUser(){
        ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(mTid);
        if(themeInfo != null){
            layoutTopUser.setVisibility(View.VISIBLE);
            imgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(themeInfo));
            tvNickname.setText(themeInfo.getUserNickname());
            ForumLabelsHelper.addUserLabel(tvNickname, false, themeInfo.author_is_admin);
            ForumLabelsHelper.addUserMedal(tvNickname, themeInfo.user);
        }else {
            layoutTopUser.setVisibility(View.GONE);
        }
    }

    private void updateFollowStatus(){
        ThemeListInfo.ThemeInfo info = ThemeManager.getInstance().getThemeDetails(mTid);
        // The follow button is hidden when details are missing, when the theme is the user's own
        // or when the author is already followed.
        if(info == null
                || LoginManager.getInstance().isMyUid(info.uid)
                || info.author_is_my_follow){
            tvFollow.setVisibility(View.GONE);
        }else {
            tvFollow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The author bar is visible only once the first list item has scrolled off. Example:
     * firstVisibleItem 1 shows it, and 0 hides it.
     */
    private void handleScrollTopUser(final int firstVisibleItem) {
        if(layoutTopUser == null) return;
        boolean headerScrolledOff = firstVisibleItem > 0;
        if (headerScrolledOff && layoutTopUser.getVisibility() != View.VISIBLE) {
            layoutTopUser.setVisibility(View.VISIBLE);
        } else if (!headerScrolledOff && layoutTopUser.getVisibility() == View.VISIBLE) {
            layoutTopUser.setVisibility(View.GONE);
        }
    }
}
