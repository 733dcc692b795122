/*
 * Shows one motto and its paged comment list in a ListView. The motto loads first, and comments
 * load lazily once the comment tab row scrolls into view. refreshMotto fills motto and calls
 * updateMotto, which feeds the adapter and control menu and then check2GetComment. requestComment
 * pages comments by page number and last comment id, and each reply is checked against the current
 * paging and tab state so that stale replies are dropped. Scrolling toggles the top author bar and
 * a floating comment tab. Broadcasts about motto or comment changes reload the matching part.
 */
package com.meldetro.precepts.motto.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.bean.themeuicontent.ThemeUICommentListTabInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.motto.DialogMottoMenu;
import com.meldetro.precepts.motto.MottoDataManager;
import com.meldetro.precepts.motto.MottoInfo;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.CommentListTabLayout;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

import java.util.ArrayList;
import java.util.List;

public class ActivityMottoDetail extends BasicActivity implements
        MottoControlMenu.OnMenuItemClickListener, RefreshLayout.CallBack,
        AbsListView.OnScrollListener, MottoReplyMenu.CallBack, BanManager.OnBanOperateListener {

    /**
     * Intent extra carrying the motto id; startActivity writes it and onCreate reads it,
     * defaulting to -1 when it is absent.
     */
    private static final String EXTRA_MOTTO_ID = "extra_motto_id";
    @BindView(R.id.img_avatar)
    UserAvatarDecorationView imgAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.layout_top_user)
    ConstraintLayout layoutTopUser;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_more)
    ImageButton btnMore;
    @BindView(R.id.layout_comment_tab)
    CommentListTabLayout commentTab;
    @BindView(R.id.swipe_container)
    RefreshLayout refreshLayout;
    @BindView(R.id.motto_control_menu)
    MottoControlMenu controlMenu;
    @BindView(R.id.motto_reply_menu)
    MottoReplyMenu replyMenu;
    @BindView(R.id.layout_reply)
    FrameLayout layoutReply;
    private int mottoId;
    private MottoInfo motto = null;
    private List<CommentListInfo.CommentInfo> commentList = new ArrayList<>();
    private MottoDetailAdapter adapter;
    private ThemeUICommentListTabInfo commentTabInfo;
    /**
     * Tap times for the double-tap check in clickViewTop: the older tap sits at index 0 and the
     * newest at index 1.
     */
    private long[] hits = new long[2];
    /**
     * Mode of the latest comment request, true for a reload from page one; replies sent in the
     * other mode are discarded.
     */
    private boolean isRefreshRequest = true;
    /**
     * Number of comment pages accepted so far. It is 0 after a reload starts and goes up once per
     * accepted non-empty page; the next request asks for this value plus one.
     */
    private int currentCommentPage = 1;
    /**
     * cid of the last comment in the latest accepted page. It is sent with the next page request
     * and reset to 0 on reload.
     */
    private int lastCommentId = 0;
    /**
     * True once a comment reply has parsed. onGetMore only pages further while it is set, and
     * refreshComment and tab changes clear it.
     */
    private boolean isUpdateCommentSuccess = false;
    /**
     * Set once the first comment load has been triggered, so check2GetComment starts that load
     * only once.
     */
    private boolean hasGetComment = false;
    /**
     * Asks the next accepted comment reply to jump the list to the comment tab.
     */
    private boolean isScrollToCommentTab = false;
    /**
     * Cleared in onCreate when LoginManager reports isWoman; then comments, paging and replies
     * stay off.
     */
    private boolean isSocialEnabled = true;

    private BroadcastReceiver receiver = new BroadcastReceiverImpl();

    public static void startActivity(Context context, int mottoId) {
        Intent intent = new Intent(context, ActivityMottoDetail.class);
        intent.putExtra(EXTRA_MOTTO_ID, mottoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 22) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // From API 23 the status bar is drawn transparent, with the light-status-bar flag set for
        // dark icons.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_motto_detail);
        // Views must be bound before initView uses them. initView must also create the adapter
        // before refreshMotto's reply reaches updateMotto.
        ButterKnife.bind(this);
        mottoId = getIntent().getIntExtra(EXTRA_MOTTO_ID, -1);

        if (LoginManager.getInstance().isWoman()) {
            isSocialEnabled = false;
        }

        initView();
        refreshMotto();
        // The receiver is registered here and unregistered in onDestroy, so its lifetime matches
        // the activity.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zhengqi.slimver.action_motto_change");
        filter.addAction("com.zhengqi.slimver.action_motto_like_change");
        filter.addAction("com.zhengqi.slimver.action_motto_favorite_change");
        filter.addAction("com.meldetro.precepts.action_publish_comment_success");
        filter.addAction("com.meldetro.precepts.action_publish_ccomment_success");
        filter.addAction("com.meldetro.precepts.action_comment_topping_change");
        filter.addAction("com.meldetro.precepts.action_delete_comment_success");
        filter.addAction("com.meldetro.precepts.action_delete_ccomment_success");
        registerReceiver(receiver, filter);
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        this.finish();
    }

    @OnClick({R.id.img_avatar, R.id.tv_nickname})
    void clickTopUser() {
        // Before the motto has loaded there is no author to open, so the tap is ignored.
        if (motto == null) {
            return;
        }
        int uid = motto.unid;
        ActivityUserHomePage.startActivity(this, uid);
    }

    @OnClick(R.id.view_top)
    void clickViewTop() {
        // 双击顶部栏回到列表顶部
        System.arraycopy(hits, 1, hits, 0, hits.length - 1);
        // The copy above moved the previous tap to index 0; the current time goes in the last
        // slot.
        hits[hits.length - 1] = SystemClock.uptimeMillis();
        // Example: taps at 1000 and 1300 ms give 1000 >= 1300 - 500, so the list jumps to the top
        // and the author bar hides.
        if (hits[0] >= (SystemClock.uptimeMillis() - 500)) {
            listView.setSelection(0);
            layoutTopUser.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_more)
    void clickMore() {
        if (motto==null){
            return;
        }
        new DialogMottoMenu(this,motto).show();
    }

    @OnClick(R.id.layout_reply)
    void clickReplyBg(){
        // A tap on the reply overlay ends editing and hides the overlay.
        replyMenu.endEditing();
        layoutReply.setVisibility(View.GONE);
    }

    @Override
    public void onReplyClicked() {
        // With social features off, the reply box is never opened.
        if (!isSocialEnabled) {
            return;
        }
        layoutReply.setVisibility(View.VISIBLE);
        replyMenu.startEditing();
    }

    @Override
    public void onCommentClicked() {
        // If comments have not loaded yet, the jump is repeated when the next accepted comment
        // reply arrives.
        if (!isUpdateCommentSuccess) {
            isScrollToCommentTab = true;
        }
        listView.setSelection(adapter.getCommentStartPosition());
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads both the motto and the first comment page.
        refreshMotto();
        refreshComment();
    }

    @Override
    public void onGetMore() {
        // While the list is still empty after the first load was triggered, a get-more retries as
        // a reload. Otherwise paging only continues once a comment reply has parsed.
        if (commentList.isEmpty() && hasGetComment) {
            requestComment(commentTabInfo.isOnlyLZ(), commentTabInfo.getSortType(), true);
            isUpdateCommentSuccess = false;
        } else if (isUpdateCommentSuccess && hasGetComment) {
            requestComment(commentTabInfo.isOnlyLZ(), commentTabInfo.getSortType(), false);
        }
    }

    @Override
    public void onFirstItemInvisible() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        handleScrollTopUser(firstVisibleItem);

        // A tab position of 0 means the adapter has no comment tab row yet, so only the author bar
        // is updated.
        int commentStartPosition = adapter.getCommentTabPosition();
        if (commentStartPosition == 0) {
            return;
        }
        // When the inline tab row is on screen, the first comment load may start.
        if (commentStartPosition >= firstVisibleItem
                && commentStartPosition < (firstVisibleItem + visibleItemCount)) {
            check2GetComment();
        }

        int tabVisibility = commentTab.VISIBLE;
        // The floating tab shows once firstVisibleItem has reached the tab row; with the tab at 3
        // and the first item at 2, it stays hidden.
        if (firstVisibleItem < commentStartPosition) {
            tabVisibility = commentTab.GONE;
        }
        // The UI is refreshed before visibility changes. Nothing happens when visibility is
        // already right or the user isWoman.
        if (tabVisibility != commentTab.getVisibility() && !LoginManager.getInstance().isWoman()) {
            commentTab.updateUI();
            commentTab.setVisibility(tabVisibility);
        }
    }

    @Override
    public void onSendSuccess() {
        layoutReply.setVisibility(View.GONE);
        // After 500 ms, and only if the adapter has rows, the list jumps to the comment start.
        new Handler().postDelayed(() -> {
            if (adapter.getCount() > 0) {
                listView.setSelection(adapter.getCommentStartPosition());
            }
        }, 500);
    }

    private void initView() {
        // Runs when the tab's sort or onlyLZ option changes. Both tab copies refresh, and a reload
        // of page one starts if reqCommentList is set. Paging then waits for a new parsed reply.
        commentTabInfo = new ThemeUICommentListTabInfo((int sortType, boolean onlyLZ,
                boolean reqCommentList) -> {
            updateCommentTab();

            if (reqCommentList) {
                requestComment(onlyLZ, sortType, true);
            }
            isUpdateCommentSuccess = false;
            updateCommentTab();
        }, false, 1);
        commentTabInfo.bindFloatView(commentTab);

        // Without social features, get-more is disabled and the control menu is hidden. The
        // activity is also not registered as refresh callback or list scroll listener.
        if (!isSocialEnabled) {
            refreshLayout.setDisableGetMore();
            refreshLayout.setStrNone("没有更多了。。。");
            controlMenu.setVisibility(View.GONE);
        } else {
            refreshLayout.setStrNoMore("没有更多评论了");
            refreshLayout.setStrNone("暂无评论");

            refreshLayout.setCallBack(this);
            refreshLayout.setOnListScrollListener(this);

            controlMenu.setVisibility(View.VISIBLE);
            controlMenu.setListener(this);
        }

        adapter = new MottoDetailAdapter(this, commentTabInfo);
        listView.setAdapter(adapter);

        // The reply box posts to this motto with the same type value 4 that requestComment passes
        // for the comment list.
        replyMenu.setTidAndType(mottoId, 4);
        replyMenu.setCallBack(this);
    }

    private void updateTopUser() {
        if (motto == null) {
            return;
        }

        imgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(motto));
        tvNickname.setText(motto.author_nickname);
    }

    private void handleScrollTopUser(int firstVisibleItem) {
        // The author bar shows whenever the first visible row is past position 0. Visibility is
        // only set when it actually changes.
        boolean isShowTopUser = firstVisibleItem > 0;

        if (isShowTopUser && layoutTopUser.getVisibility() != View.VISIBLE) {
            layoutTopUser.setVisibility(View.VISIBLE);
        } else if (!isShowTopUser && layoutTopUser.getVisibility() == View.VISIBLE) {
            layoutTopUser.setVisibility(View.GONE);
        }
    }

    private void updateMotto() {
        updateTopUser();

        // Ends with check2GetComment, so the first comment load can start as soon as the motto
        // exists and the tab row is on screen.
        adapter.updateMotto(motto);
        controlMenu.update(motto);

        check2GetComment();
    }

    private void updateCommentTab() {
        commentTab.updateUI();

        // Besides the floating tab, any CommentListTabLayout rows currently attached to the list
        // are refreshed, so both copies show the same state.
        ListView listView = refreshLayout.getListView();
        if (listView == null) {
            return;
        }
        int childNum = listView.getChildCount();
        for (int i = 0; i < childNum; i++) {
            View childView = listView.getChildAt(i);
            if (childView instanceof CommentListTabLayout) {
                ((CommentListTabLayout) childView).updateUI();
            }
        }
    }

    private boolean isCommentTabVisible() {
        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();
        int commentStartPosition = adapter.getCommentTabPosition();

        // Bounds are inclusive: with first 2, last 6 and the tab at 6, the tab counts as visible.
        return firstVisibleItem <= commentStartPosition
                && commentStartPosition <= lastVisibleItem;
    }

    private boolean isMottoLoadFinish() {
        return motto != null;
    }

    private void check2GetComment() {
        // All three must hold: no earlier load, the motto loaded, and the tab row on screen.
        if (!hasGetComment && isMottoLoadFinish() && isCommentTabVisible()) {
            hasGetComment = true;

            refreshComment();
        }
    }

    private void refreshComment() {
        if (!isSocialEnabled) {
            return;
        }
        requestComment(commentTabInfo.isOnlyLZ(), commentTabInfo.getSortType(), true);
        // Marks the first load as done and blocks paging until this reload's reply parses.
        hasGetComment = true;
        isUpdateCommentSuccess = false;
    }

    private boolean isCommentResultValid(boolean isRefreshRequest, int sortType, boolean onlyLZ,
                                         int lastCommentId, int currentPage) {
        // A reply counts only if the activity still expects it. That needs the same request mode,
        // the same sort type, the same onlyLZ unless the current sort type is 1, and the page and
        // last id captured when it was sent.
        if (isRefreshRequest != this.isRefreshRequest) {
            return false;
        }

        if (sortType != commentTabInfo.getSortType()) {
            return false;
        }

        if (onlyLZ != commentTabInfo.isOnlyLZ() && commentTabInfo.getSortType() != 1) {
            return false;
        }

        // Page and id advance after each accepted non-empty page, so a late or duplicate reply
        // fails here. After page 1 is accepted the counter is 1, and a second reply that captured
        // page 0 is dropped.
        if (this.lastCommentId != lastCommentId || this.currentCommentPage != currentPage) {
            return false;
        }

        return true;
    }

    private void checkScroll2FirstComment() {
        // 滑动到第一条评论
        int commentStartPosition = adapter.getCommentTabPosition();
        ListView listView = refreshLayout.getListView();
        if (listView == null) {
            return;
        }
        // Only scrolls back when the list sits below the tab row; a tab position of 0 is treated
        // as no tab.
        if (commentStartPosition > 0 && listView.getFirstVisiblePosition() > commentStartPosition) {
            listView.setSelection(commentStartPosition);
        }
    }

    private void refreshMotto() {
        // Sends mottoId as mid. The refresh spinner stops whatever the outcome.
        Http.url("https://api.example/forum/motto/detail")
                .add("mid", mottoId)
                .enqueue(res -> {
                    refreshLayout.onRefreshFinish();

                    if (res.isSuccess()) {
                        MottoInfo motto = null;
                        try {
                            // A parse failure leaves the local motto null, so the motto already
                            // held, if any, stays in place.
                            motto = JSON.parseObject(res.data, MottoInfo.class);
                        } catch (Exception e) {
                        }

                        if (motto != null) {
                            // The loaded motto goes to MottoDataManager before it becomes this
                            // screen's copy.
                            MottoDataManager.getInstance().updateMotto(motto);
                            this.motto = motto;
                        }
                    }

                    // updateMotto runs even on failure, refreshing the views from whatever motto
                    // is held.
                    updateMotto();
                });
    }

    private synchronized void requestComment(boolean onlyLZ, int sortType, boolean isRefreshRequest) {
        //同时只能有一个评论刷新请求
        this.isRefreshRequest = isRefreshRequest;
        // A reload resets paging, so the URL asks for page 1 with last id 0. A get-more after two
        // pages ending at cid 812 asks for page 3 with 812.
        if (isRefreshRequest) {
            currentCommentPage = 0;
            lastCommentId = 0;
        }
        // The values sent are captured for isCommentResultValid, since the fields may change
        // before the reply arrives.
        final int reqLastCommentId = lastCommentId;
        final int reqCommentPage = currentCommentPage;
        Http.url(CommentManager.getCommentListUrl(4,
                sortType, mottoId, currentCommentPage + 1, lastCommentId, onlyLZ))
                .enqueue(res -> {
                    // Stale replies return without touching the refresh layout.
                    if (!isCommentResultValid(isRefreshRequest, sortType, onlyLZ,
                            reqLastCommentId, reqCommentPage)) {
                        return;
                    }
                    // A failure ends the matching spinner and leaves the paging state as it was,
                    // so the same page can be asked for again.
                    if (!res.isSuccess()) {
                        if (isRefreshRequest) {
                            refreshLayout.onRefreshFinish();
                        } else {
                            refreshLayout.onGetMoreFail();
                        }
                        return;
                    }

                    List<CommentListInfo.CommentInfo> commentList = null;
                    try {
                        commentList = JSON.parseArray(res.data, CommentListInfo.CommentInfo.class);
                    } catch (Exception e) {
                    }

                    if (commentList == null) {
                        if (isRefreshRequest) {
                            refreshLayout.onRefreshFinish();
                        } else {
                            refreshLayout.onGetMoreFail();
                        }
                        return;
                    }

                    // Any parsed list, even an empty one, lets further paging proceed.
                    isUpdateCommentSuccess = true;
                    // An empty reload clears the list and shows the empty message, while an empty
                    // get-more only marks the end. In both cases the page counters do not advance.
                    if (commentList.isEmpty()) {
                        if (isRefreshRequest) {
                            refreshLayout.onNone();
                            this.commentList = commentList;
                            adapter.resetCommentList(commentList);

                        } else {
                            refreshLayout.onNoMore();
                        }
                        return;
                    }

                    // 缓存评论及其回复
                    for (CommentListInfo.CommentInfo child : commentList) {
                        CommentManager.getInstance().updateCommentInfo(child);
                        if (child.ccomment_list != null) {
                            CCommentManager.getInstance().updateCCommentList(child.cid,
                                    child.ccomment_list);
                        }
                    }

                    // Fewer than 20 items is taken as the last page, but the items are still
                    // shown.
                    if (commentList.size() < 20) {
                        refreshLayout.onNoMore();
                    }

                    // The last item's cid becomes the cursor for the next page.
                    int lastCommentId = commentList.get(commentList.size() - 1).cid;
                    this.lastCommentId = lastCommentId;
                    currentCommentPage++;

                    // A reload replaces the list and the adapter content; a get-more appends to
                    // both.
                    if (isRefreshRequest) {
                        this.commentList = commentList;
                        adapter.resetCommentList(commentList);

                        refreshLayout.onRefreshFinish();
                        refreshLayout.onGetMoreSuccess();
                        checkScroll2FirstComment();

                    } else {
                        this.commentList.addAll(commentList);
                        adapter.addCommentList(commentList);
                        refreshLayout.onGetMoreSuccess();
                    }

                    // A pending jump from onCommentClicked takes priority over the scroll-back
                    // check.
                    if (isScrollToCommentTab) {
                        isScrollToCommentTab = false;
                        listView.setSelection(adapter.getCommentTabPosition());
                    } else if (isRefreshRequest) {
                        checkScroll2FirstComment();
                    }
                });
    }

    @Override
    public void onBanOperateResult(int operateType, String uid, int tid) {
    }

    private class BroadcastReceiverImpl extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // Motto, like and favorite changes reload the motto. Comment and ccomment publish,
            // topping and delete changes reload comments from page one.
            if (action.equals("com.zhengqi.slimver.action_motto_change") ||
                    action.equals("com.zhengqi.slimver.action_motto_like_change") ||
                    action.equals("com.zhengqi.slimver.action_motto_favorite_change")) {
                refreshMotto();
            } else if (action.equals("com.meldetro.precepts.action_publish_comment_success")
                    || action.equals("com.meldetro.precepts.action_publish_ccomment_success")
                    || action.equals("com.meldetro.precepts.action_comment_topping_change")
                    || action.equals("com.meldetro.precepts.action_delete_comment_success")
                    || action.equals("com.meldetro.precepts.action_delete_ccomment_success")) {
                refreshComment();
            }
        }
    }
}
