/*
 * Shows one comment (cid) as a list header with its sub-comments below in a pull-to-refresh list,
 * and lets the user reply, batch-select sub-comments for a delete vote, or use quick delete. The
 * static starters check login, then pass either a cid or only a ccid. onCreate takes the cached
 * comment or a placeholder, registers the CCommentManager callback, requests the newest
 * sub-comment page and fetches the comment itself. When only a ccid is given, mCid stays 0 until
 * mUpdateCommentCallBack learns the real cid and requests sub-comments for it. Load-more stays
 * blocked until a newest-page fetch succeeds, and every listener added in onCreate or onStart is
 * removed in onDestroy or onStop.
 */
package com.meldetro.precepts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.fjwy.FjwyController;
import com.meldetro.precepts.fjwy.util.QuickDeleteManager;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.links.LinksTextUtil;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CCommentPublishInfo;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.RepeatPublishFilter;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.community.UserInfoCache;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.notice.AtUserInfo;
import com.meldetro.precepts.notice.ContactInfo;
import com.meldetro.precepts.notice.UserLongClickListener;
import com.meldetro.precepts.ui.adapter.CCommentAdapter;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.dialog.DialogChooseReason;
import com.meldetro.precepts.ui.dialog.DialogConfirmBatchOpt;
import com.meldetro.precepts.ui.dialog.DialogTwoButton;
import com.meldetro.precepts.ui.dialog.ReqProgressDlg;
import com.meldetro.precepts.ui.widget.CCommentEditText;
import com.meldetro.precepts.ui.widget.CommentContentView;
import com.meldetro.precepts.ui.widget.pullrefresh.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论页
 */
public class ActivityComment extends BasicActivity implements View.OnClickListener, UserLongClickListener, BanManager.OnBanOperateListener, QuickDeleteManager.QuickDeleteCallBack {
	// 参数中有cid，表示需要打开的评论的主键id
    private static final String EXTRA_CID = "extra_cid";
    // 参数中有ccid, 表示要打开的评论〇楼的主键id
    private static final String EXTRA_CCID = "extra_ccid";
    // 参数中有floor，表示要打开的是第几层评论（一楼、二楼、三楼...）
    private static final String EXTRA_FLOOR = "extra_floor";
    // 参数中有toUnid，表示在此页面发言的对象unid是什么（不一定是初始化页面的那个unid）
    private static final String EXTRA_TO_UNID = "extra_to_unid";
    // 同上，是对象ccid是什么，如果是针对〇楼的则无
    private static final String EXTRA_TO_CCID = "extra_to_ccid";
    // 同上，是对象昵称
    private static final String EXTRA_TO_NICKNAME = "extra_to_nickname";
    // 参数中有bShowViewTheme，表示是否显示评论所在主题名
    private static final String EXTRA_SHOW_VIEW_THEME = "extra_show_view_theme";

    /**
     * String payloads posted through EventBus; onClickMenuEvent switches on the multiple-choice
     * and checkbox values.
     */
    public static final String EVENT_CLICK_CCOMMENT_MULTIPLE_CHOICE = "event_click_ccomment_multiple_choice";
    public static final String EVENT_CLICK_CCOMMENT_CHECKBOX = "event_click_ccomment_checkbox";
    public static final String EVENT_CLICK_FORUM_QUICK_DELETE = "event_click_forum_quick_delete";

    /**
     * After onCreate this is never null: it is either the cached comment or a placeholder holding
     * only cid, until onSuccess replaces it with the server copy.
     */
    private CommentListInfo.CommentInfo mCommentInfo = null;		// 评论对象
    private int mLZUnid = 0;            // 楼主unid
    private int mFloor = 0;				// 层数

    /**
     * Key for all CCommentManager data in this screen; it is 0 when the page was opened by ccid,
     * until onSuccess copies the fetched comment's cid.
     */
    private int mCid = 0;

    private CommentContentView mCommentContentView;
    private boolean mbShowViewTheme = false;     // 评论页中显示主题题目
    private RefreshLayout mRefreshLayout;
    private ListView mListView = null;
    private CCommentAdapter mCCommentAdapter = null;
    private CCommentEditText mCCommentEditText;
    private CCommentManager mCCommentManager = null;

    private ReqProgressDlg mReqProgressDlg;
    private TextView mTvTitle;

    private View mLayoutBatchDelBar, mLayoutBatchCheckBar;
    private TextView mTvBatchDelete, mTvCheckAll, mTvCheckCount, mTvCancelBatch;
    private RelativeLayout mLayoutQuickDelete;
    private TextView mTvQuickReason, mTvCloseQuickDel;
    private TextView mTvQuickDelete;
    /**
     * Null outside batch mode and a fresh empty set while batch mode is open; the same set is
     * handed to the adapter, and its size is what updateCheckInfo and the delete bar read.
     */
    private HashSet<Integer> mSelectCCids;

	/**
	 * Puts no cid, so onCreate builds a placeholder with cid 0 and updateCommentInfo resolves the
	 * comment through this ccid; the theme title is always shown on this path.
	 */
	public static void startActivityByCCid(Context context, int ccid) {
        if (!LoginManager.getInstance().checkLoginAndSex(context)) {
            return;
        }
		Intent intent = new Intent(context, ActivityComment.class);
		intent.putExtra(EXTRA_CCID, ccid);
		intent.putExtra(EXTRA_SHOW_VIEW_THEME, true);
		context.startActivity(intent);
	}

    /**
     * No floor extra is set, so onCreate reads mFloor as 0.
     */
    public static void startActivity(Context context, int cid, boolean bShowViewTheme) {
        if (!LoginManager.getInstance().checkLoginAndSex(context)) {
            return;
        }
        Intent intent = new Intent(context, ActivityComment.class);
        intent.putExtra(EXTRA_CID, cid);
        intent.putExtra(EXTRA_SHOW_VIEW_THEME, bShowViewTheme);
        context.startActivity(intent);
    }

    /**
     * Passes no reply target; with a null nickname showExtraReplyTo opens no input.
     */
    public static void startActivity(Context context, int cid, int floor) {
        startActivity(context, cid, floor, 0, 0, null);
    }

    /**
     * When toUnid is non-zero and toNickname is non-empty, the input opens aimed at that user on
     * entry; the theme-title flag is not set here, so it reads as false.
     */
    public static void startActivity(Context context, int cid, int floor, int toUnid, int toCcid, String toNickname) {
        if (!LoginManager.getInstance().checkLoginAndSex(context)) {
            return;
        }
        Intent intent = new Intent(context, ActivityComment.class);
        intent.putExtra(EXTRA_CID, cid);
        intent.putExtra(EXTRA_FLOOR, floor);
        intent.putExtra(EXTRA_TO_UNID, toUnid);
        intent.putExtra(EXTRA_TO_CCID, toCcid);
        intent.putExtra(EXTRA_TO_NICKNAME, toNickname);
        context.startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCid = getIntent().getIntExtra(EXTRA_CID, 0);
		mbShowViewTheme = getIntent().getBooleanExtra(EXTRA_SHOW_VIEW_THEME, false);
		// A comment missing from CommentManager's cache becomes a placeholder, so later code can
		// read cid, unid and tid (unset fields stay 0) without null checks.
		mCommentInfo = CommentManager.getInstance().getCommentInfo(mCid);
		if (mCommentInfo == null) {
			mCommentInfo = new CommentListInfo.CommentInfo();
			mCommentInfo.cid = mCid;
		}
		setContentView(R.layout.activity_comment);
		// For a placeholder tid this lookup can give 0; onSuccess repeats it once the real comment
		// arrives.
		mLZUnid = ThemeManager.getInstance().getUnid(mCommentInfo.tid);
		mFloor = getIntent().getIntExtra(EXTRA_FLOOR, 0);
		mCCommentManager = CCommentManager.getInstance();
		// Registered before the first sub-comment request below, and unregistered in onDestroy.
		mCCommentManager.registerCallBack(mCCommentManagerCB);
		mReqProgressDlg = new ReqProgressDlg(this);
		// initView needs mCommentInfo, mLZUnid and mFloor already set, since it builds the header
		// view and the adapter from them.
		initView();

		// 先获取最新二楼评论
		mCCommentManager.updateNewCComment(mCid);

		// Each newest-page request in this class is followed by this reset, so onGetMore does
		// nothing until onUpdate reports that page as loaded.
		mUpdateNewCCommentSuccess = false;
		// 更新评论信息
		updateCommentInfo();
		registerReceiver();
		BanManager.getInstance().registerListener(this);
        QuickDeleteManager.getInstance().addCallBack(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Menu events are received only while the activity is started; onStop unregisters.
		EventBus.getDefault().register(this);
	}

    @Override
    protected void onResume() {
        super.onResume();
        QuickDeleteManager.getInstance().refreshCallBack(this);
    }

    @Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        QuickDeleteManager.getInstance().removeCallBack(this);
		BanManager.getInstance().unRegisterListener(this);
		unregisterReceiver();
		if (mCCommentManager != null) {
			mCCommentManager.unregisterCallBack(mCCommentManagerCB);
		}
	}

    /**
     * Opening always installs a new empty set, so earlier selections are dropped; closing passes
     * null to the adapter and hides both bars.
     */
    private void openBatchDelMode(boolean open) {
        mSelectCCids = open ? new HashSet<>() : null;
        mCCommentAdapter.setBatchCCids(mSelectCCids);
        mLayoutBatchCheckBar.setVisibility(open ? View.VISIBLE : View.GONE);
        mLayoutBatchDelBar.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            updateCheckInfo();
        }
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClickMenuEvent(String event) {
		// Any other string event is ignored; the checkbox event only refreshes the counters, since
		// the selection itself lives in mSelectCCids.
		switch (event) {
			case EVENT_CLICK_CCOMMENT_MULTIPLE_CHOICE:
				openBatchDelMode(true);
				break;
			case EVENT_CLICK_CCOMMENT_CHECKBOX:
                updateCheckInfo();
				break;
		}
	}

    private void updateCheckInfo() {
        // A null set counts as 0; with three checked ids the count string gets 3.
        int count = mSelectCCids == null ? 0 : mSelectCCids.size();
        mTvCheckCount.setText(getString(R.string.batch_del_checked_count, count));
        // This label doubles as state: onClick reads it back to decide between selectAll and
        // unSelectAll.
        mTvCheckAll.setText(getString(mCCommentAdapter.haveSelectAll()
            ? R.string.uncheck_page_all : R.string.check_page_all));
    }

    /**
     * Both actions are handled by mReceiver, which lives from onCreate to onDestroy.
     */
    private void registerReceiver() {
    	IntentFilter filter = new IntentFilter();
		filter.addAction("com.meldetro.precepts.action_delete_comment_success");
		filter.addAction("com.meldetro.precepts.action_delete_ccomment_success");
		registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(mReceiver);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
			// A deleted comment refreshes only the header view; a deleted sub-comment reloads the
			// adapter's list for mCid.
			if (action.equals("com.meldetro.precepts.action_delete_comment_success")) {
				mCommentContentView.updateView();
			} else if (action.equals("com.meldetro.precepts.action_delete_ccomment_success")) {
				mCCommentAdapter.refreshList(mCid);
			}
		}
    };
    
    /**
     * The refresh layout is set up first because its callbacks drive all later list loading.
     */
    private void initView() {
        initRefreshLayout();
        mTvTitle = findViewById(R.id.tv_title);

        mTvBatchDelete = findViewById(R.id.tv_batch_delete);
        mTvCheckAll = findViewById(R.id.tv_check_all);
        mTvCheckCount = findViewById(R.id.tv_checked_count);
        mTvCancelBatch = findViewById(R.id.tv_cancel_match_delete);
        mLayoutBatchCheckBar = findViewById(R.id.layout_batch_check_bar);
        mLayoutBatchDelBar = findViewById(R.id.layout_batch_delete_bar);
        mLayoutBatchDelBar.setOnClickListener(this);
        mTvCheckAll.setOnClickListener(this);
        mTvCancelBatch.setOnClickListener(this);

        mTvQuickDelete = findViewById(R.id.tv_quick_delete);
        // The quick-delete entry stays hidden unless the user is an admin or volunteer.
        if (LoginManager.getInstance().isAdminOrVolunteer()) {
            mTvQuickDelete.setVisibility(View.VISIBLE);
        }

        mLayoutQuickDelete = (RelativeLayout) findViewById(R.id.layout_quick_delete);
        mTvQuickReason = (TextView) findViewById(R.id.tv_quick_reason);
        mTvCloseQuickDel = (TextView) findViewById(R.id.tv_quick_close);
        mTvQuickDelete.setOnClickListener(this);
        mLayoutQuickDelete.setOnClickListener(this);
        mTvCloseQuickDel.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.list_view);
        mCommentContentView = new CommentContentView(this, mbShowViewTheme, false);
        mCommentContentView.setOnUserLongClickListener(this);
        mCommentContentView.setShowStatusLabel(true);
        mCommentContentView.showComments(false);
        // The header is added before setAdapter and is not selectable; update then fills it for
        // this cid and floor.
        mListView.addHeaderView(mCommentContentView, null, false);
        mCommentContentView.update(mCommentInfo.cid, mFloor);
        mCommentContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header replies to the comment's author with ccid 0, i.e. to the
                // comment itself rather than a sub-comment.
                mCCommentEditText.showInputMethod(mCommentInfo.unid, 0, mCommentInfo.getUserNickname(), false);
            }
        });
        mCCommentAdapter = new CCommentAdapter(this, mLZUnid, mCommentInfo.unid, mCCommentAdapterCB);
        mCCommentAdapter.setUserLongClickListener(this);
        mListView.setAdapter(mCCommentAdapter);
        findViewById(R.id.btn_back).setOnClickListener(this);
        if (PreceptsApplication.getNightMode()) {
            // In night mode the back button takes its alpha from a string resource parsed as a
            // float.
            float controlAlpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
            findViewById(R.id.btn_back).setAlpha(controlAlpha);
        }
        // Assigned after the header's click listener is set, which is fine because that listener
        // only reads the field when tapped.
        mCCommentEditText = (CCommentEditText) findViewById(R.id.ccomment_edit);
        initCommentEditText();
        // On a deleted comment only admins keep the reply input.
        if (mCommentInfo.isDelete() && !LoginManager.getInstance().isAdmin()) {
            mCCommentEditText.hide();
        }

        showExtraReplyTo();
    }

    /**
     * Both a non-zero unid and a non-empty nickname are required; a missing toCcid reads as 0.
     */
    private void showExtraReplyTo() {
        int toUnid = getIntent().getIntExtra(EXTRA_TO_UNID, 0);
        int toCcid = getIntent().getIntExtra(EXTRA_TO_CCID, 0);
        String toNickname = getIntent().getStringExtra(EXTRA_TO_NICKNAME);
        if (toUnid != 0 && !TextUtils.isEmpty(toNickname)) {
            mCCommentEditText.showInputMethod(toUnid, toCcid, toNickname, true);
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setStrNoMore("没有更多评论了");
        mRefreshLayout.setStrNone("暂无评论");
        mRefreshLayout.setCallBack(new RefreshLayout.CallBack() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the comment and the newest sub-comment page, and blocks
                // load-more again until that page succeeds.
                updateCommentInfo();
                // 先获取最新二楼评论
                mCCommentManager.updateNewCComment(mCid);
                mUpdateNewCCommentSuccess = false;
            }

            @Override
            public void onGetMore() {
                // 如果最新评论页没有成功，则不能够进行加载更多操作
                if (!mUpdateNewCCommentSuccess) {
                    return;
                }
                // Requests the next older page; the result comes back through
                // mCCommentManagerCB.onUpdate.
                mCCommentManager.updateOldComment(mCid);
            }

            @Override
            public void onFirstItemInvisible() {

            }
        });
    }

	// 是否获取二楼评论成功,并且二楼评论列表中的评论都是最新的
	private boolean mUpdateNewCCommentSuccess;
	private CCommentManager.CallBack mCCommentManagerCB = new CCommentManager.CallBack() {
		@Override
		public void onUpdate(int getResult, int getType) {
			// Every result ends the refresh animation first, whatever its type.
			mRefreshLayout.onRefreshFinish();
			List<CommentListInfo.CCommentInfo> cCommentInfs = mCCommentManager.getCCommentData(mCid);
			// getType 2 sets hasNoEverNew. With getResult 1, only the other case marks the newest
			// page as loaded. With getResult 3, only this case reports a load-more failure.
			boolean hasNoEverNew = (getType == CCommentManager.GET_TYPE_OLD);
			if (getResult == CCommentManager.GET_RESULT_SUCCESS) {
				if (hasNoEverNew) {
					mRefreshLayout.onGetMoreSuccess();
				} else {
					mUpdateNewCCommentSuccess = true;
					mRefreshLayout.onGetMoreSuccess();
				}
			} else if (getResult == CCommentManager.GET_RESULT_OTHER) {
				if (hasNoEverNew) {
					mRefreshLayout.onGetMoreFail();
				}
			} else if (getResult == CCommentManager.GET_RESULT_NO_MORE) {
				// With no more data, an empty list shows the none text ("暂无评论") while, say, five
				// loaded items show the no-more text instead.
				if (cCommentInfs.isEmpty()) {
		        	mRefreshLayout.onNone();
				} else {
		        	mRefreshLayout.onNoMore();
				}
			}
			// If mCommentInfo is null, the adapter keeps its old data and is only notified.
			if (mCommentInfo != null) {
				mCCommentAdapter.setData(cCommentInfs);
			}
			// The adapter is notified on every result, including failures, so the list always
			// redraws.
			mCCommentAdapter.notifyDataSetChanged();

		}
	};

    private void initCommentEditText() {
        // The edit text gets the comment author's unid now if it is already known; onSuccess sets
        // it again after the fetch.
        setEditCzUnid();
        mCCommentEditText.setCallBack(new CCommentEditText.ClickCallBack() {
            @Override
            public void send(int toUnid, int toCcid, String content, String subContent,
                    String[] atUidArray, List<AtUserInfo> atUsers, List<LinksData> links,
                    String[] images) {
                // Login is checked again at send time, since it can change after the page opened.
                if (!LoginManager.getInstance().checkLoginAndSex(ActivityComment.this)) {
                    return;
                }
                // The request is sent only when showProgressDialog returns true; otherwise nothing
                // is posted.
                if (mReqProgressDlg.showProgressDialog()) {
                    postComment(toUnid, toCcid, content, subContent, atUidArray, atUsers, links,
                        images);
                }
            }
        });
    }

	// 回复评论
    private void postComment(int toUnid, int toCcid, String content, String subContent, String[] atUids,
            List<AtUserInfo> atUsers, List<LinksData> links, String[] images) {
        // A toUnid of 0 means the reply goes to the comment's author.
        if (toUnid == 0) {
            toUnid = mCommentInfo.unid;
        }
        String jsonLinks = LinksTextUtil.getLinksJson(links);
        Http.Request request = Http.url(UrlConstants.getCommunityPublishCcomment()).setMethod(Http.POST);
        CCommentPublishInfo.addMediaRequestParams(request, mCommentInfo.cid, toUnid, toCcid,
                content, subContent, jsonLinks, atUids, images);
        // toUnid is reassigned above, so it is not effectively final and the lambda must capture
        // this copy instead.
        int t = toUnid;
        request.enqueue(result -> {
            String data = result.data;
            // Null data is treated as failure; any non-null data counts as accepted by the server.
            if (data != null) {
                // 服务器已经受理
                int ccid = 0;
                try {
                    // If parsing fails, ccid stays 0 and the local entry is still added with that
                    // id.
                    ccid = JSON.parseObject(data).getInteger("ccid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 显示到评论页
                CommentListInfo.CCommentInfo info = new CommentListInfo.CCommentInfo();
                info.cid = mCid;
                info.ccid = ccid;
                info.unid = LoginManager.getInstance().getUnid();
                info.setUserNickname(LoginManager.getInstance().getNickname());
                info.setUserAvatar(LoginManager.getInstance().getAvator());
                info.author_is_admin = LoginManager.getInstance().isAdmin();
                info.author_is_volunteer = LoginManager.getInstance().isVolunteer();
                info.to_unid = t;
                // Target details come only from UserInfoCache; if the user is not cached, the
                // target nickname and avatar stay unset.
                UserShowInfo userInfo = UserInfoCache.getInstance().getInfo(t);
                if (userInfo != null) {
                    info.setToUserNickname(userInfo.nickname);
                    info.setToUserAvatar(userInfo.avatar);
                    info.to_author_is_admin = userInfo.isAdmin;
                    info.to_author_is_volunteer = userInfo.isVolunteer;
                }
                info.content = content;
                info.at_users = atUsers;
                info.links = links;
                info.images = images;
                // The timestamp is this device's local time in the same text form as the ctime
                // field.
                info.ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                CCommentManager.getInstance().addPublishCCommentInfo(info);
                // Records the text under type 2 in the repeat-publish filter.
                RepeatPublishFilter.getInstance().addPublishContent(2, content);
                // After success the input is cleared, the header and list are redrawn for mCid,
                // and the progress dialog shows success.
                mCCommentEditText.clearPublishContent();
                mCommentContentView.updateView();
                mCCommentAdapter.refreshList(mCid);
                mReqProgressDlg.showDialogResult(true);
            } else {
                mReqProgressDlg.showDialogResult(false);
            }
        });
    }

	private void setEditCzUnid() {
		// A placeholder has unid 0, so nothing is set until the real comment arrives.
		if (mCommentInfo != null && mCommentInfo.unid != 0) {
			mCCommentEditText.setCzUnid(mCommentInfo.unid);
		}
	}

	// 以评论cid和ccid形式更新评论信息
    private void updateCommentInfo() {
        // A cid of 0 means the page was opened by ccid, so the comment must be found through that
        // ccid.
        if (mCommentInfo.cid == 0) {
            updateCommentInfoByCCid();
        } else {
            CommentManager.getInstance().updateComment(mCommentInfo.cid, mUpdateCommentCallBack);
        }
    }

    private void updateCommentInfoByCCid() {
        int ccid = getIntent().getIntExtra(EXTRA_CCID, 0);
        // With neither cid nor ccid there is nothing to fetch and the placeholder stays.
        if (ccid == 0) {
            return;
        }
        CommentManager.getInstance().updateCommentByCCid(ccid, mUpdateCommentCallBack);
    }

    private CommentManager.UpdateCommentCallBack mUpdateCommentCallBack =
        new CommentManager.UpdateCommentCallBack() {
            @Override
            public void onSuccess(CommentListInfo.CommentInfo commentInfo) {
                // A null result leaves the current comment, placeholder or cached, in place.
                if (commentInfo == null) {
                    return;
                }
                mCommentInfo = commentInfo;
                // Retries the owner lookup only when onCreate could not resolve it from the
                // placeholder's tid.
                if (mLZUnid == 0) {
                    mLZUnid = ThemeManager.getInstance().getUnid(mCommentInfo.tid);
                }
                setEditCzUnid();
                mCommentContentView.update(mCommentInfo.cid, mFloor);
                // On the ccid path this is the first point the cid is known, so the sub-comment
                // load starts here and load-more is blocked until it succeeds.
                if (mCid == 0) {
                    mCid = mCommentInfo.cid;
                    mCCommentManager.updateNewCComment(mCid);
                    mUpdateNewCCommentSuccess = false;
                }
                if (LoginManager.getInstance().isAdmin()) {
                    // Admins see the comment's cid in the title.
                    mTvTitle.setText("评论" + mCommentInfo.cid);
                }
            }

            @Override
            public void onFail() {

            }
        };
    
    @Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.tv_check_all:
                String tvCheckAll = mTvCheckAll.getText().toString();
                // Compares the label set by updateCheckInfo to choose between selecting and
                // clearing all items.
                if (tvCheckAll.equalsIgnoreCase(getString(R.string.check_page_all))) {
                    mCCommentAdapter.selectAll();
                } else {
                    mCCommentAdapter.unSelectAll();
                }
                break;
            case R.id.tv_cancel_match_delete:
                openBatchDelMode(false);
                break;
            case R.id.layout_batch_delete_bar:
                // The checked sub-comments go up for a delete vote with the reason confirmed here,
                // as a batch delete on a user's page does; batch mode then closes.
                DialogConfirmBatchOpt confirmDlg = new DialogConfirmBatchOpt(this, "确认加入删除投票？", "违反社区规范",
                    (reason, noMsg) -> {
                        FjwyController.addDeleteHandles(mSelectCCids, "ccomment", reason);
                        openBatchDelMode(false);
                    });
                // mSelectCCids is non-null here because the delete bar is only visible while batch
                // mode is open.
                confirmDlg.setCountAndReason(0, 0, mSelectCCids.size(), null);
                confirmDlg.show();
                break;
			case R.id.btn_back:
				finish();
                break;
			case R.id.tv_quick_delete:
                QuickDeleteManager.getInstance().enable(true);
				break;
			case R.id.layout_quick_delete:
				// The chosen reason is stored in QuickDeleteManager and shown on the bar.
				DialogChooseReason dialogChooseReason = new DialogChooseReason(this,
					(reason) -> {
						QuickDeleteManager.getInstance().setReason(reason);
						mTvQuickReason.setText(reason);
					}
				);
				dialogChooseReason.show();
				break;
			case R.id.tv_quick_close:
			    // Closing hides the bar at once and also turns quick delete off in the manager.
			    mLayoutQuickDelete.setVisibility(View.GONE);
                QuickDeleteManager.getInstance().enable(false);
				break;
		}
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so unsent text triggers the confirm dialog instead of closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		confirmExit();
	}

	private void confirmExit() {
		if (mCCommentEditText.haveContent()) {
			showConfirmExitDlg();
		} else {
			super.finish();
		}
	}
    /**
     * 放弃编辑评论？ 对话框
     */
    private void showConfirmExitDlg() {
        DialogTwoButton dialog = new DialogTwoButton(this);
        dialog.setTitle("提醒");
        dialog.setMsg("放弃编辑评论？");
        dialog.setBtnCancelText("取消");
        dialog.setBtnOKText("放弃");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass finish directly; calling this class's finish would reopen
                // the same dialog.
                ActivityComment.super.finish();
            }
        });
        dialog.show();
    }

	@Override
	public void onUserLongClick(ContactInfo info) {
		if (mCCommentEditText != null && info != null) {
			mCCommentEditText.insertContact(info);
		}
	}

	@Override
	public void onBanOperateResult(int operateType, String uid, int tid) {
		// Only operations on users matter; they reload the newest page so the ban shows in the
		// list, blocking load-more until it returns.
		if (!BanManager.isOperateUser(operateType)) {
			return;
		}
		if (mCCommentManager != null) {
			mCCommentManager.updateNewCComment(mCid);
			mUpdateNewCCommentSuccess = false;
		}
	}

	private CCommentAdapter.CallBack mCCommentAdapterCB = new CCommentAdapter.CallBack() {
		@Override
		public void onReply(int unid, int ccid, String nickname) {
			// Replying from a row aims the input at that sub-comment's author and ccid.
			mCCommentEditText.showInputMethod(unid, ccid, nickname, false);
		}
	};

    @Override
    public void onQuickDeleteEnabled() {
        // The null check keeps callbacks that arrive before initView from touching missing views;
        // an empty stored reason shows a prompt instead.
        if (mLayoutQuickDelete != null) {
            mLayoutQuickDelete.setVisibility(View.VISIBLE);
            String reason = QuickDeleteManager.getInstance().getReason();
            if (TextUtils.isEmpty(reason)) {
                mTvQuickReason.setText("点此选择理由");
            } else {
                mTvQuickReason.setText(reason);
            }
        }
    }

    @Override
    public void onQuickDeleteCancel() {
        // Hides the quick-delete bar when the manager reports cancellation.
        if (mLayoutQuickDelete != null) {
            mLayoutQuickDelete.setVisibility(View.GONE);
        }
    }
}
