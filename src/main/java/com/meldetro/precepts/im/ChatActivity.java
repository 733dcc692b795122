/*
 * Shows a one-to-one chat screen with another user: it loads stored messages for the pair, keeps
 * them in a time-ordered list behind a list adapter, and lets the user send text or uploaded
 * pictures through IMDataManager. Callbacks from IMDataManager (new, updated, recalled or deleted
 * messages) are filtered by the peer's uid, read back from the store and merged into the same
 * list. A chain of checks decides which status tip to show and whether input is allowed, based on
 * login, mute and ban state on both sides, blocking and follow status. The chain is re-run
 * whenever the peer's profile, a ban operation or a follow changes. Login, logout and sex-change
 * broadcasts close the screen, because the own uid and sex are read once at creation.
 */
package com.meldetro.precepts.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanDialogUtil;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.dao.UserDaoManager;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.im.bean.IMBaseMessage;
import com.meldetro.precepts.im.bean.MessageIM;
import com.meldetro.precepts.im.util.IMPollingManager;
import com.meldetro.precepts.im.util.MessageWrapUtil;
import com.meldetro.precepts.im.util.TipsDialogUtil;
import com.meldetro.precepts.im.view.ChatMsgAdapter;
import com.meldetro.precepts.im.view.ChatMsgItemBase;
import com.meldetro.precepts.im.view.IMListView;
import com.meldetro.precepts.login.PhoneVerifyManager;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.serviceimage.ForumImageUtil;
import com.meldetro.precepts.manager.community.serviceimage.SelectedImg;
import com.meldetro.precepts.manager.login.LoginInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.ForumReqUtil;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.notice.SoftKeyBoardUtil;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogCheckBanNewUserImg;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The activity is its own callback for messages, keyboard, picture upload, popup menu, ban
 * results, profile queries, text edits and list paging, so all of these events arrive on the
 * methods below and share the fields declared here.
 */
public class ChatActivity extends BasicActivity implements IMDataManager.MsgCallBack, SoftKeyBoardUtil.OnSoftKeyBoardStatusChangeListener,
        ForumImageUtil.CallBack, PopupMenu.OnMenuItemClickListener, BanManager.OnBanOperateListener, ForumReqUtil.IUserShowInfoQueryCallBack,
        TextWatcher, IMListView.CallBack{

    /**
     * Upper bound on the typed message length, enforced in afterTextChanged by truncating the
     * text.
     */
    private final static int MAX_INPUT_LENGTH = 2000;
    /**
     * Intent keys; the profile extra is used alone, while the uid, nickname and avatar extras are
     * used together when no profile object is passed.
     */
    private final static String EXTRA_USER_INFO = "extra_user_info";
    private final static String EXTRA_USER_UID = "extra_user_uid";
    private final static String EXTRA_USER_NICKNAME = "extra_user_nickname";
    private final static String EXTRA_USER_AVATAR = "extra_user_avatar";

    /**
     * Returns without opening the chat when the phone-binding check shows its dialog instead.
     */
    public static void startActivity(Context context, UserShowInfo userInfo) {
        if(PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context)) return;
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        context.startActivity(intent);
    }

    /**
     * Variant for callers that only know the uid, nickname and avatar; the full profile is then
     * fetched in initUserInfo.
     */
    public static void startActivity(Context context, String uid, String nickName, String avatar){
        if(PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(context)) return;
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_USER_UID, uid);
        intent.putExtra(EXTRA_USER_NICKNAME, nickName);
        intent.putExtra(EXTRA_USER_AVATAR, avatar);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_sign_in)
    TextView mBtnSignIn;

    @BindView(R.id.list_message)
    IMListView mListChatMsg;
    @BindView(R.id.tv_new_num)
    TextView mTvNewNum;

    @BindView(R.id.edit_input_msg)
    EditText mEditInput;
    @BindView(R.id.layout_extra_menu)
    View mLayoutExtraMenu;
    @BindView(R.id.btn_add_pic)
    ImageButton mBtnAddPic;
    @BindView(R.id.btn_send)
    Button mBtnSend;

    @BindView(R.id.rl_input)
    View mLayoutInput;
    @BindView(R.id.tv_tips)
    TextView mTvTips;

    private IMDataManager mMsgManager;
    private List<IMBaseMessage> mMsgList;
    private ChatMsgAdapter mMsgAdapter;
    /**
     * Time of the oldest message loaded so far, used as the paging cursor for older messages; 0
     * means nothing has been loaded yet.
     */
    private long mLastMsgTimeStamp = 0;

    private String mMyUid;
    private String mMySex;
    private String mUid;
    private String mNickName;
    private String mAvatar;
    private UserShowInfo mUserInfo;
    /**
     * Filled in by queryIsStrange; stays false until the reply arrives or if the request fails.
     */
    private boolean mIsStrange = false;

    private ForumImageUtil mForumImgUtil;
    private List<SelectedImg> mSelePicList;
    private ReqProgressDlg mUploadPicProgressDlg;

    private final static int MSG_AUTO_SCROLL_DOWN = 1;
    /**
     * Scrolls the list to its end and makes it visible again; used after the first page is laid
     * out.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_AUTO_SCROLL_DOWN) {
                // The target index adds header and footer rows to the message count so the
                // selection lands past the last message row.
                int lastItemIndex = mListChatMsg.getHeaderViewsCount()
                        + mMsgAdapter.getCount()
                        + mListChatMsg.getFooterViewsCount();
                mListChatMsg.setSelection(lastItemIndex);
                mListChatMsg.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        // The order matters: profile fields are read before initView sets the title, initView
        // creates the adapter that initConvMsgData notifies, and mNewMsgMidList must exist before
        // the adapter's read callback can fire.
        mMsgManager = IMDataManager.getInstance();
        mMsgList = new ArrayList<>();
        mNewMsgMidList = new HashSet<>();
        mSelePicList = new ArrayList<>();
        initUserInfo();
        initView();
        initConvMsgData();
        registerReceiver();
        IMDataManager.getInstance().registerMsgCallBack(this);
        BanManager.getInstance().registerListener(this);
    }

    @Override
    public void onActiveChange(boolean isActive) {
        super.onActiveChange(isActive);
        IMPollingManager.getInstance().checkEnable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMsgManager.resetOtherInfo(mNickName, mAvatar);
    }

    /**
     * Pending scroll messages are dropped first so the handler cannot touch the list after the
     * views are gone.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeMessages(MSG_AUTO_SCROLL_DOWN);
        mMsgManager.refreshConversationInfo(mMyUid, mMySex, mUid, mUserInfo);
        BanManager.getInstance().unRegisterListener(this);
        mMsgManager.unregisterMsgCallBack(this);
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN");
        filter.addAction("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT");
        filter.addAction("com.meldetro.precepts.action_login_sex_changed");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Each of the three actions closes the chat, since mMyUid and mMySex would otherwise stay at
     * the values read when the screen was created.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(TextUtils.isEmpty(action)) return;
            if(action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGIN")
                    || action.equals("com.meldetro.precepts.manager.LoginManager.login.ACTION_LOGOUT")
                    || action.equals("com.meldetro.precepts.action_login_sex_changed")){
                finish();
            }
        }
    };

    /**
     * A passed profile object takes priority; without one, the remaining extras fill the fields
     * and an asynchronous profile query later delivers the full object to onUserShowInfoQuery.
     */
    private void initUserInfo() {
        mMyUid = UserDaoManager.getMyUid();
        mMySex = UserDaoManager.getMySex();
        mUserInfo = (UserShowInfo)getIntent().getSerializableExtra(EXTRA_USER_INFO);
        if(mUserInfo != null){
            mUid = mUserInfo.uid;
            mNickName = mUserInfo.nickname;
            mAvatar = mUserInfo.avatar;
        }else {
            mUid = getIntent().getStringExtra(EXTRA_USER_UID);
            mNickName = getIntent().getStringExtra(EXTRA_USER_NICKNAME);
            mAvatar = getIntent().getStringExtra(EXTRA_USER_AVATAR);
            ForumReqUtil.queryUserInfoByUID(this, this, mUid);
        }
        mMsgManager.resetOtherInfo(mNickName, mAvatar);
        queryIsStrange();
    }

    /**
     * A first page shorter than 20 messages marks the list as having no more history, so no paging
     * request follows.
     */
    private void initConvMsgData() {
        List<MessageIM> messageIMList = mMsgManager.loadMessageDataList(mMyUid, mMySex, mUid, mLastMsgTimeStamp);
        if(messageIMList.size() < 20){
            mListChatMsg.setNoMore();
        }
        List<IMBaseMessage> msgList = MessageWrapUtil.wrapMsgList(messageIMList);
        // With no stored messages the method returns before hiding the list, so an empty chat
        // stays visible.
        if (msgList == null || msgList.size() <= 0){
            return;
        }
        // The list stays invisible until the delayed scroll in mHandler shows it at the bottom.
        mListChatMsg.setVisibility(View.INVISIBLE);
        mMsgList.addAll(0, msgList);
        mLastMsgTimeStamp = mMsgList.get(0).getTime();
        mMsgAdapter.notifyDataSetChanged();

        //布局完成后滑到底部
        mListChatMsg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the scroll is scheduled once, on the first layout
                // after the data is set.
                mListChatMsg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL_DOWN, 50);
            }
        });
    }

    /**
     * Loads the page of messages older than mLastMsgTimeStamp and prepends it, moving the cursor
     * to the new oldest message.
     */
    private void loadMoreConvMsgData() {
        if(mLastMsgTimeStamp==0) {
            //如果为第一页
            if(mMsgList != null && mMsgList.size() > 0) {
                mLastMsgTimeStamp = mMsgList.get(0).getTime();
            }
        }
        List<IMBaseMessage> mMessageList = MessageWrapUtil.wrapMsgList(mMsgManager.loadMessageDataList(mMyUid, mMySex, mUid, mLastMsgTimeStamp));
        // Unlike the first page, only an empty result ends paging here.
        if (mMessageList == null || mMessageList.size() <= 0){
            mListChatMsg.setNoMore();
            return;
        }
        mMsgList.addAll(0, mMessageList);
        mLastMsgTimeStamp = mMsgList.get(0).getTime();
        mListChatMsg.finishLoading();
        mMsgAdapter.notifyDataSetChanged();
        //滑动位置
        mListChatMsg.setSelectionFromTop(mMessageList.size() + 1, 0);
    }

    public String getCurConvUid(){
        return mUid;
    }

    /**
     * Returns the live list the adapter displays, not a copy.
     */
    public List<IMBaseMessage> getCurMsgList() {
        return mMsgList;
    }

    private void initView() {
        mTvTitle.setText(mNickName);
        if(mUserInfo != null && mUserInfo.isAdmin()){
            ForumLabelsHelper.addUserLabel(mTvTitle, false, true);
        }
        mForumImgUtil = new ForumImageUtil(this,this);
        mForumImgUtil.setActionText("发送");
        mEditInput.addTextChangedListener(this);
        mLayoutExtraMenu.setVisibility(View.GONE);
        mListChatMsg.setCallBack(this);
        mMsgAdapter = new ChatMsgAdapter(this);
        mListChatMsg.setAdapter(mMsgAdapter);
        mMsgAdapter.setMsgList(mMsgList);
        mMsgAdapter.setUserInfo(mNickName, mAvatar);
        // A message row reports when it has been read; its id leaves the unread set and the badge
        // count is refreshed.
        mMsgAdapter.setMsgReadCB(new ChatMsgAdapter.MessageReadCB() {
            @Override
            public void onMsgRead(long msgID) {
                mNewMsgMidList.remove(msgID);
                updateNewMsgTips();
            }
        });
        UIutil.expandTouchRange(mTvNewNum, mListChatMsg, 10);
        //监听系统软键盘
        new SoftKeyBoardUtil().listener(mEditInput, this);
        updateTipsAndInput();
    }

    /**
     * Ids of received messages not yet reported read; their count is shown on the new-message
     * badge.
     */
    private Set<Long> mNewMsgMidList;
    /**
     * Hides the greeting tip if a greeting was already sent today, a message has been received
     * from the peer, or the peer follows the user; shows it only when the peer is flagged as a
     * stranger, and otherwise leaves it as it is.
     */
    private void checkShowHelloTip(){
        if(mListChatMsg == null) return;
        if(mMsgManager.hasSayHelloToUserToday(mUid) || mMsgManager.hasReceivedUserMsg(mUid)){
            mListChatMsg.showHelloTip(false);
        }else {
            if(mUserInfo != null && mUserInfo.isMyFollower()) {
                mListChatMsg.showHelloTip(false);
            }else if(mIsStrange){
                mListChatMsg.showHelloTip(true);
            }
        }
    }

    /**
     * Runs the checks in priority order and stops at the first one that applies: not logged in,
     * own account banned, own account muted, peer banned, peer muted, peer blocked by the user,
     * peer not followed. The tip is hidden only when none applies.
     */
    private void updateTipsAndInput(){
        mTvTips.setVisibility(View.VISIBLE);
        LoginInfo info = LoginManager.getInstance().getLoginInfo();
        // The click listener is cleared on every run so a tip left from an earlier state cannot
        // open the wrong dialog.
        mTvTips.setOnClickListener(null);
        if(checkLogin(info)){
            return;
        }
        // Input is re-enabled before the mute checks, so a state disabled by an earlier run of
        // checkMyMuting is undone when it no longer holds.
        mEditInput.setEnabled(true);
        mBtnSend.setEnabled(true);
        mBtnAddPic.setEnabled(true);
        mLayoutInput.setVisibility(View.VISIBLE);

        if(checkMyMuteLong(info)){
            return;
        }

        if(checkMyMuting(info)){
            return;
        }

        if(checkOtherMuteLong()){
            return;
        }

        if(checkOtherMuting()){
            return;
        }

        if(BanManager.getInstance().isMyBanedUser(mUid)){
            mTvTips.setText("您已屏蔽该用户");
            return;
        }

        if(checkIsMyFollow()){
            return;
        }

        mTvTips.setVisibility(View.GONE);
    }

    /**
     * Only applies once the profile is known; with only the intent extras, the follow tip is not
     * shown.
     */
    private boolean checkIsMyFollow(){
        if(mUserInfo != null && !mUserInfo.isMyFollow()){
            mTvTips.setText("还未关注对方，点此关注");
            mTvTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFollowTips();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * The peer's mute only shows a tip with a reason dialog; the input stays enabled.
     */
    private boolean checkOtherMuting(){
        if(mUserInfo != null && mUserInfo.isMuting()) {
            mTvTips.setText("对方账号禁言中，禁言期间无法回复");
            mTvTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipsDialogUtil.showOtherMutedReason(ChatActivity.this, mUserInfo);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * A banned peer hides the whole input area, not just the send controls.
     */
    private boolean checkOtherMuteLong(){
        if(mUserInfo != null && mUserInfo.isMuteLong()) {
            mTvTips.setText("对方账号已被封禁，无法发送私信");
            mTvTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipsDialogUtil.showOtherMutedReason(ChatActivity.this, mUserInfo);
                }
            });
            mLayoutInput.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Keeps the input area visible but disables the text field and both send buttons and changes
     * the hint.
     */
    private boolean checkMyMuting(final LoginInfo info){
        if(info.isMuting()){
            mTvTips.setText("您的账号禁言中，禁言期间无法发送私信");
            mBtnSend.setEnabled(false);
            mEditInput.setEnabled(false);
            mBtnAddPic.setEnabled(false);
            mEditInput.setHint("账号禁言中");
            mTvTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipsDialogUtil.showMyMutedReason(ChatActivity.this, info);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Also catches a null login info, which the later checks dereference without testing.
     */
    private boolean checkLogin(LoginInfo info){
        if(!LoginManager.getInstance().isLogined() || info == null){
            mTvTips.setText("账号未登录，无法发送私信");
            mLayoutInput.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private boolean checkMyMuteLong(final LoginInfo info){
        if(info.isMuteLong()) {
            mTvTips.setText("您的账号已被封禁，无法发送私信");
            mLayoutInput.setVisibility(View.GONE);
            mTvTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipsDialogUtil.showMyMutedReason(ChatActivity.this, info);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Runs only from the follow tip, which checkIsMyFollow shows only when mUserInfo is set. After
     * a successful follow, the local flag is updated and the chain re-run, so the tip disappears
     * without a new profile query.
     */
    private void showFollowTips(){
        if (PhoneVerifyManager.getInstance().check2ShowBindPhoneDialog(ChatActivity.this)) {
            return;
        }
        TipsDialogUtil.showFollowTips(this, mUserInfo.uid, new TipsDialogUtil.CallBack() {
            @Override
            public void onSuccess() {
                ToastHelper.showToast("已关注");
                mUserInfo.setIsMyFollow();
                updateTipsAndInput();
            }
        });
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.iv_menu)
    void clickMenu(View view) {
        showMenu(view);
    }

    @OnClick(R.id.btn_sign_in)
    void clickSignIn() {
        TipsDialogUtil.showSendSignInDlg(ChatActivity.this, mUid);
        hideInputMethod();
    }

    @OnClick({R.id.btn_add_pic, R.id.btn_add_pic2})
    void clickAddPic() {
        if (!DialogCheckBanNewUserImg.checkCanPublishImg(this, DialogCheckBanNewUserImg.FROM_CHAT)) {
            return;
        }
        mForumImgUtil.checkPermissionsAndChooseImg(3, 3);
    }

    @OnClick(R.id.btn_send)
    void clickSend() {
        // Only an empty field is rejected; the text is handed to IMDataManager and the field
        // cleared, and the sent message comes back through onAddNewMsg.
        String content = mEditInput.getText().toString();
        if(TextUtils.isEmpty(content)){
            ToastHelper.showToast("请编辑聊天消息");
            return;
        }
        mMsgManager.sendText(mUid, content);
        mEditInput.setText("");
    }

    @OnClick(R.id.tv_new_num)
    void clickNewMsgNum() {
        // Jumps to the end of the list, past the last message row.
        mListChatMsg.setSelection(mMsgAdapter.getCount() + 1);
    }

    private void showMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        getMenuInflater().inflate(R.menu.menu_chat_user_operate, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this);
        // The blacklist entry is removed when the peer is already blocked.
        if(BanManager.getInstance().isMyBanedUser(mUid)){
            popupMenu.getMenu().removeItem(R.id.btn_add_to_blacklist);
        }
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btn_view_user_home: {
                ActivityUserHomePage.startActivityByUid(this, mUid);
                break;
            }
            case R.id.btn_add_to_blacklist: {
                BanDialogUtil.showBanUserDialog(this, mUid);
                break;
            }

            case R.id.btn_report_user:{
                // Reporting needs the loaded profile; before it arrives, the menu item does
                // nothing.
                if(mUserInfo == null) return false;
                ReportUserActivity.reportUserFromIM(this, mUserInfo.id, mUserInfo.nickname, mUserInfo.avatar);
            }
        }
        return false;
    }

    @Override
    public void onGetMore() {
        loadMoreConvMsgData();
    }

    @Override
    public void onLastItemVisible() {
        updateNewMsgTips();
    }

    @Override
    public void onClickToSayHello() {
        TipsDialogUtil.showSendHelloTips(this, mUid);
    }

    @Override
    public void onUserShowInfoQuery(final UserShowInfo userInfo) {
        if(userInfo != null){
            mUserInfo = userInfo;
            mNickName = mUserInfo.nickname;
            mAvatar = mUserInfo.avatar;
            mMsgManager.resetOtherInfo(mNickName, mAvatar);
            // The adapter may not exist yet if the reply arrives before initView has run.
            if(mMsgAdapter != null){
                mMsgAdapter.setUserInfo(mNickName, mAvatar);
            }
            mTvTitle.setText(mNickName);
            if(mUserInfo.isAdmin()){
                ForumLabelsHelper.addUserLabel(mTvTitle, false, true);
            }
            updateTipsAndInput();
        }
    }

    @Override
    public void onBanOperateResult(int operateType, String uid, int tid) {
        // For a ban of this peer, the local follow flag is cleared so the follow tip can come
        // back.
        if(operateType == BanManager.OPERATE_TYPE_BAN_USER && uid.equals(mUid)){
            if(mUserInfo != null && mUserInfo.isMyFollow()){
                mUserInfo.setCancelMyFollow();
            }
        }
        // Any operation on a user, not only on this peer, re-runs the tip chain, because blocking
        // state feeds into it.
        if(BanManager.isOperateUser(operateType)){
            updateTipsAndInput();
        }
    }

    /* 选择图片相关 */

    @Override
    public void onAddSel(List<SelectedImg> selectedImgs) {
        // The selection is copied, since onUpLoaderSuccess later reads URLs from this list after
        // the upload.
        mSelePicList.clear();
        mSelePicList.addAll(selectedImgs);
        //显示进度条
        mUploadPicProgressDlg = new ReqProgressDlg(this);
        mUploadPicProgressDlg.showProgressDialog();
        mUploadPicProgressDlg.showProgressText("正在发送消息...");
        mForumImgUtil.upLoaderPic(mSelePicList);
    }

    @Override
    public void onUpLoaderProgress(int progress, int max) {
        mUploadPicProgressDlg.showProgressText(String.format("正在发送图片（%d/%d）", progress, max));
    }

    @Override
    public void onUpLoaderSuccess() {
        // One picture message is sent per uploaded image, in selection order.
        for (SelectedImg selectedImg : mSelePicList) {
            mMsgManager.sendPic(mUid, selectedImg.getZqUrl());
        }
        mSelePicList.clear();
        mUploadPicProgressDlg.showDialogResultWithText(true, "消息发送成功");
        hideInputMethod();
    }

    @Override
    public void onUpLoaderFailed() {
        mUploadPicProgressDlg.showDialogResultWithText(false, "发送失败");
    }

    /**
     * While the keyboard is up, the single picture button is replaced by the extra menu, which
     * carries its own picture button bound to the same click handler.
     */
    @Override
    public void onSoftKeyBoardShow() {
        mBtnAddPic.setVisibility(View.GONE);
        mLayoutExtraMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSoftKeyBoardHide() {
        mBtnAddPic.setVisibility(View.VISIBLE);
        mLayoutExtraMenu.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        // Pasting 2,500 characters keeps the first 2,000 and puts the caret at the end. The
        // setText call triggers this method again, but the text is then exactly at the limit, so
        // it does not loop.
        if(content.length() > MAX_INPUT_LENGTH) {
            content = content.substring(0, MAX_INPUT_LENGTH);
            ToastHelper.showToast("内容过长，已截取部分内容");
            mEditInput.setText(content);
            mEditInput.setSelection(content.length());
        }
    }

    /**
     * Restores the keyboard-hidden layout directly rather than waiting for the keyboard listener.
     */
    private void hideInputMethod(){
        hideInputMethod(mEditInput);
        mLayoutExtraMenu.setVisibility(View.GONE);
        mBtnAddPic.setVisibility(View.VISIBLE);
    }

    @Override
    public void needToSayHello(String uid) {
        if(!TextUtils.equals(uid, mUid)) return;
        TipsDialogUtil.showSendHelloTips(this, uid);
    }

    /**
     * Reads the message from the store, wraps it for display and inserts it in time order.
     * Received messages are counted as unread; the list scrolls to them only if the user was
     * already at the bottom.
     */
    @Override
    public void onAddNewMsg(String uid, long mailID) {
        if(!TextUtils.equals(uid, mUid)) return;
        MessageIM iMmsg = mMsgManager.getMessageById(mMyUid, mMySex, mailID);
        if(iMmsg == null) return;
        // The own uid and sex are set on the stored message before wrapping, and isReceive below
        // depends on them.
        iMmsg.my_uid = mMyUid;
        iMmsg.my_sex = mMySex;
        IMBaseMessage msg = MessageWrapUtil.wrapMessage(iMmsg);
        if(msg == null) return;

        checkShowHelloTip();

        if(iMmsg.isReceive(mMyUid)){
            mNewMsgMidList.add(iMmsg.mid);
        }
        int position = addNewMsg(msg);

        int count = mMsgList.size();
        // Only a message that lands at the end gets its time label checked and can trigger a
        // scroll; one inserted earlier never shows a time label.
        if(position == count - 1){
            handleMsgTime(msg);
            mMsgAdapter.notifyDataSetChanged();

            if(!msg.isReceive()) {//发出的消息
                mListChatMsg.setSelection(mMsgAdapter.getCount() + 1);
            }else {
                //当前list.size()为新增消息的position，可能有多个新增消息
                //用getLastVisiblePosition判断仍比较可靠
                if(mListChatMsg.getLastVisiblePosition() >= count) {
                    mListChatMsg.setSelection(mMsgAdapter.getCount() + 1);
                }else {
                    updateNewMsgTips();
                }
            }
        }else {
            msg.setShowTime(false);
            mMsgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the badge when the unread set is empty, otherwise shows its size.
     */
    private void updateNewMsgTips() {
        if(mNewMsgMidList.isEmpty()){
            mTvNewNum.setVisibility(View.GONE);
        }else {
            mTvNewNum.setText(""+mNewMsgMidList.size());
            mTvNewNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans from the newest message backward and inserts after the first one whose time is not
     * later than the new one. Equal times keep arrival order. Example: times 10, 20, 30 and a new
     * 25 give index 2; a new 5 goes to index 0.
     */
    private int addNewMsg(IMBaseMessage msg) {
        int position = 0;
        int realPosition = 0;
        for(int i = mMsgList.size()-1; i >= 0; i--) {
            position = i;
            IMBaseMessage item = mMsgList.get(i);
            if(msg.getTime() >= item.getTime()) {
                realPosition = position + 1;
                mMsgList.add(realPosition, msg);
                return realPosition;
            }
        }
        // 比所有已有消息都早，放在最前面
        mMsgList.add(0, msg);
        return realPosition;
    }

    @Override
    public void onUpdateMsg(String uid, long mailID) {
        if(!TextUtils.equals(uid, mUid)) return;
        MessageIM messageIM = mMsgManager.getMessageById(mMyUid, mMySex, mailID);
        updateMessage(messageIM);
    }

    /**
     * The time is compared before updateLocalMessage overwrites it. An unchanged time, or a
     * message at the end, only needs its visible row refreshed; otherwise the message is moved and
     * the whole list redrawn.
     */
    private void updateMessage(MessageIM messageIM) {
        if(messageIM == null) return;
        IMBaseMessage msg = getMessage(messageIM.id);
        if(msg == null) return;

        boolean needUpdatePos = (msg.getTime() != messageIM.time);
        msg.updateLocalMessage(messageIM);

        if (!needUpdatePos || isLastMsg(msg.getMsgID())) {
            updateChatItem(msg.getMsgID());
        }else {
            updatePosition(msg);
            mMsgAdapter.notifyDataSetChanged();
        }
    }

    private boolean isLastMsg(long msgID){
        if(mMsgList.isEmpty()) return false;
        return mMsgList.get(mMsgList.size() - 1).getMsgID() == msgID;
    }

    private IMBaseMessage getMessage(long id) {
        for (IMBaseMessage msg : mMsgList) {
            if (msg.getMsgID() == id) return msg;
        }
        return null;
    }

    /**
     * Inserts before the first message whose time is equal or later, so with equal times the moved
     * message goes ahead. Example: moving a message to time 15 in 10, 20, 30 puts it at index 1.
     */
    private void updatePosition(IMBaseMessage msg) {
        mMsgList.remove(msg);
        for (int i = 0; i < mMsgList.size(); i++) {
            IMBaseMessage item = mMsgList.get(i);
            if (msg.getTime() <= item.getTime()) {
                mMsgList.add(i, msg);
                return;
            }
        }
        mMsgList.add(msg);
    }

    @Override
    public void onRecallMsg(String uid, long mailID) {
        if(!TextUtils.equals(uid, mUid)) return;
        MessageIM messageIM = mMsgManager.getMessageById(mMyUid, mMySex, mailID);

        if(messageIM == null) return;
        // The recalled message is wrapped again and replaces the old object at the same index,
        // keeping its time-label flag so the label does not jump.
        for(int i = 0; i < mMsgList.size(); i++){
            IMBaseMessage item = mMsgList.get(i);
            if(item.getMsgID() == messageIM.getId()){
                IMBaseMessage msg = MessageWrapUtil.wrapMessage(messageIM);
                if(msg == null) return;
                mMsgList.remove(item);
                msg.setShowTime(item.isShowTime());
                mMsgList.add(i, msg);
                mMsgAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Only rows currently on screen are refreshed; other rows show the updated message object when
     * they are next bound.
     */
    private void updateChatItem(long msgID) {
        for (int i = 0; i < mListChatMsg.getChildCount(); i++) {
            View child = mListChatMsg.getChildAt(i);
            if (child instanceof ChatMsgItemBase) {
                ChatMsgItemBase item = (ChatMsgItemBase) child;
                if (item.getMsgID() == msgID) {
                    item.updateUI();
                    return;
                }
            }
        }
    }

    /**
     * The index is found first and removal is done by index after the loop, so the list is not
     * changed during iteration.
     */
    @Override
    public void onDeleteMsg(String uid, long mailID) {
        if(!TextUtils.equals(uid, mUid)) return;

        boolean hasMsg = false;
        int i = 0;
        for(IMBaseMessage msg : mMsgList){
            if(msg.getMsgID() == mailID){
                hasMsg = true;
                break;
            }
            i++;
        }
        if(!hasMsg) return;
        mMsgList.remove(i);
        mMsgAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the label when less than ten minutes (600,000 ms) passed since the previous message.
     * For 12:00:00 then 12:09:59 it is hidden; at 12:10:00 it is left as wrapped. A single message
     * compares against 0, so its label stays.
     */
    private void handleMsgTime(IMBaseMessage msg){
        long preTime = 0;
        if(mMsgList.size() > 1){
            preTime = mMsgList.get(mMsgList.size() - 2).getTimeStamp();
        }
        long time = msg.getTimeStamp();
        if(time - preTime < 10 * 60 * 1000) {
            msg.setShowTime(false);
        }
    }

    /**
     * Asks the server whether the peer is a stranger. A non-success result is ignored; a missing
     * or malformed field throws inside the try and leaves mIsStrange unchanged. The greeting tip
     * is re-checked either way once a successful reply arrives.
     */
    private void queryIsStrange() {
        if(TextUtils.isEmpty(mUid)) return;
        Http.url("https://api.example/forum/user/isStrange")
                .setMethod(Http.POST)
                .add("uid", mUid)
                .enqueue(result -> {
                    if(!result.isSuccess()) return;
                    try {
                        JSONObject jsonObject = JSON.parseObject(result.data);
                        mIsStrange = jsonObject.getString("is_stranger").equals("on");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkShowHelloTip();
                });
    }
}
