/*
 * Screen that shows a paged comment list for a book (type 1), a music track (type 2) or, with type
 * 0, a list without a media header. startActivity passes the type and media id as intent extras,
 * and onCreate reads them, binds views and builds the list. The list's headers, sort tabs and
 * query URL all depend on that type. For types 1 and 2, every list query also refetches the media
 * details to refresh the title count and header. Each parsed page is pushed into the shared
 * comment, child-comment and user caches, which the row views read by comment id.
 */
package com.meldetro.precepts.music.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.UserInfoCache;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.music.bean.MusicInfo;
import com.meldetro.precepts.music.player.MusicPlayManager;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.CommentEditText;
import com.meldetro.precepts.ui.widget.zqrefreshlist.ZqPageRefreshListEx;

import java.util.ArrayList;
import java.util.List;

public class ActivityCommonComment extends BasicActivity implements CommentEditText.CallBack {

    private final static String EXTRA_COMMENT_TYPE = "extra_comment_type";
    private final static String EXTRA_MEDIA_ID = "extra_media_id";

    /**
     * Opens the screen only after LoginManager's login-and-sex check passes and only when isWoman
     * is false; otherwise it returns without starting anything.
     */
    public static void startActivity(Context context, int commentType, int mediaId) {
        if (!LoginManager.getInstance().checkLoginAndSex(context)) {
            return;
        }
        if (LoginManager.getInstance().isWoman()) {
            return;
        }
        Intent intent = new Intent(context, ActivityCommonComment.class);
        intent.putExtra(EXTRA_COMMENT_TYPE, commentType);
        intent.putExtra(EXTRA_MEDIA_ID, mediaId);
        context.startActivity(intent);
    }

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.view_container)
    FrameLayout mContainerLayout;
    @BindView(R.id.layout_comment_tab)
    MediaCommentListTabLayout mFloatCommentTabLayout;
    @BindView(R.id.comment_edit)
    CommentEditText mCommentEdit;

    /**
     * Built only when the comment type is non-zero, so it stays null for type 0; each use sits
     * behind a type check.
     */
    private MediaCommentHeader mThreadHeader;
    /**
     * List-header copy of the sort tabs; mFloatCommentTabLayout is the floating copy, and both are
     * driven by one MediaCommentListTabInfo.
     */
    private MediaCommentListTabLayout mTabLayoutHeader;
    private CommentRefreshList mRefreshList;
    /**
     * Created lazily by getCommentTabInfo; read it only through that method.
     */
    private MediaCommentListTabInfo mCommentTabInfo;

    private int mCommentType;
    private int mMediaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_comment);
        // Missing extras default to 0, which selects the header-less type-0 layout and media id 0.
        mCommentType = getIntent().getIntExtra(EXTRA_COMMENT_TYPE, 0);
        mMediaId = getIntent().getIntExtra(EXTRA_MEDIA_ID, 0);
        // Extras are read first and views bound next because initView uses both.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // In night mode the back button is dimmed by an alpha read from a string resource; that
        // resource must hold a parsable float or Float.parseFloat throws.
        if (PreceptsApplication.getNightMode()) {
            String alpaStr = getResources().getString(R.string.control_alpha);
            float alpa = Float.parseFloat(alpaStr);
            mBtnBack.setAlpha(alpa);
        }
        mCommentEdit.hideSignin();
        mCommentEdit.setTypeAndId(mCommentType, mMediaId);
        mCommentEdit.setCallBack(this);

        // With a media type a detail header is built and the floating tabs are left to the scroll
        // listener below; type 0 has no header, so the floating tabs are shown at once.
        if (mCommentType != 0) {
            mThreadHeader = new MediaCommentHeader(this);
            mThreadHeader.update(mCommentType, mMediaId);
        } else {
            mFloatCommentTabLayout.setVisibility(View.VISIBLE);
        }
        mTabLayoutHeader = new MediaCommentListTabLayout(this);
        // Both tab views share one MediaCommentListTabInfo, whose callback runs
        // updateCommentTabUI.
        getCommentTabInfo().bindFloatView(mFloatCommentTabLayout);
        getCommentTabInfo().bindListView(mTabLayoutHeader);

        mRefreshList = new CommentRefreshList(this);
        mContainerLayout.addView(mRefreshList);

        if (mCommentType != 0) {
            // Only set when a header exists: once the first visible row is past position 0, the
            // media header, the floating tabs stand in for the list's own tab header.
            mRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // 顶部header不可见,浮上的comment title为当前可见第一个
                    mFloatCommentTabLayout.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }

        // Starts from an empty list and immediately requests the first page.
        mRefreshList.hideLoadingView();
        mRefreshList.setInfoList(new ArrayList<CommentListInfo.CommentInfo>());
        mRefreshList.queryNewList();
    }

    @OnClick(R.id.btn_back)
    void clickBack() {
        finish();
    }

    /**
     * Tab callback path: refresh the floating tabs, reload from the first page with the new sort,
     * then scroll to position 1, which for media types is the tab header below the media header.
     */
    private void updateCommentTabUI() {
        mFloatCommentTabLayout.updateUI();
        mRefreshList.queryNewList();
        mRefreshList.scroll2Position(1);
    }

    private MediaCommentListTabInfo getCommentTabInfo() {
        if (mCommentTabInfo == null) {
            // The lambda ignores its int argument and always reloads through updateCommentTabUI.
            mCommentTabInfo = new MediaCommentListTabInfo(i -> updateCommentTabUI(), 1);
        }
        return mCommentTabInfo;
    }

    private void updateThreadInfo() {
        // Type 1 refreshes book details and type 2 music details; any other type, including 0,
        // fetches nothing.
        if (mCommentType == 1) {
            updateBookInfo();
        } else if (mCommentType == 2) {
            updateMusicInfo();
        }
    }

    private void updateBookInfo() {
        // Fetches the book by bid; a parse failure is swallowed and leaves book null, so nothing
        // updates. A parsed book refreshes BookManager's copy, the title (comment_num 12 gives
        // 评论(12)) and the header.
        Http.url("https://apio.media-service.example/book/bookStore/bookInfo")
                .add("bid", mMediaId)
                .enqueue(result -> {
                    if (!result.isSuccess()) return;
                    BookInfo book = null;
                    try {
                        book = JSON.parseObject(result.data, BookInfo.class);
                    } catch (Exception ignore) {
                    }
                    if (book != null) {
                        BookManager.getInstance().updateBookInfo(book);
                        mTvTitle.setText("评论(" + book.comment_num + ")");
                        mThreadHeader.update(mCommentType, mMediaId);
                    }
                });
    }

    private void updateMusicInfo() {
        // Same flow as updateBookInfo, keyed by mid against the music detail endpoint, caching the
        // track through MusicPlayManager.
        Http.url("https://api.media-service.example/app/music/detail")
                .add("mid", mMediaId)
                .enqueue(result -> {
                    if (!result.isSuccess()) return;
                    MusicInfo music = null;
                    try {
                        music = JSON.parseObject(result.data, MusicInfo.class);
                    } catch (Exception ignore) {
                    }
                    if (music != null) {
                        MusicPlayManager.getInstance().updateAndCacheMusicInfo(music);
                        mTvTitle.setText("评论(" + music.comment_num + ")");
                        mThreadHeader.update(mCommentType, mMediaId);
                    }
                });
    }

    @Override
    public void onSendSuccess() {
        mRefreshList.queryNewList();
    }

    /**
     * Inner class so it can read the activity's type, id, headers and tab info directly.
     */
    class CommentRefreshList extends ZqPageRefreshListEx<CommentListInfo.CommentInfo> {
        public CommentRefreshList(Context context) {
            super(context);
        }

        @Override
        protected List<View> setHeaders() {
            List<View> headerList = new ArrayList<>();
            if (mCommentType != 0) {
                headerList.add(mThreadHeader);
            }
            headerList.add(mTabLayoutHeader);
            return headerList;
        }

        @Override
        protected Http.Request getQueryRequest(int pageNo, CommentListInfo.CommentInfo firstInfo) {
            // Every page query also refreshes the media details, so the title count updates on
            // each load.
            updateThreadInfo();
            // The URL carries the current sort type and firstInfo's cid, or 0 when firstInfo is
            // null.
            String url = CommentManager.getCommentListUrl(mCommentType, getCommentTabInfo().getSortType(), mMediaId, pageNo, firstInfo != null ? firstInfo.cid : 0);
            return Http.url(url).setMethod(Http.GET);
        }

        @Override
        protected List<CommentListInfo.CommentInfo> parseResult(String data) {
            // A malformed payload is swallowed and yields null. The caches are filled before the
            // page is returned because each row view reads its data from CommentManager by cid.
            List<CommentListInfo.CommentInfo> cedits = null;
            try {
                cedits = JSON.parseArray(data, CommentListInfo.CommentInfo.class);
            } catch (Exception ignore) {
            }
            updateCommentList(cedits);
            return cedits;
        }

        @Override
        protected View getItemView(CommentListInfo.CommentInfo entity, View convertView) {
            // Recycles convertView when given; only new rows get the open-comment click handler,
            // and every row is redrawn from the cached comment by cid.
            MediaCommentContentView contentView;
            if (convertView == null) {
                contentView = new MediaCommentContentView(ActivityCommonComment.this);
                contentView.setClickStartCommentActivity();
            } else {
                contentView = (MediaCommentContentView) convertView;
            }
            contentView.update(entity.cid);
            return contentView;
        }

        /**
         * 更新用户信息缓存 & 评论信息缓存
         *  */
        private void updateCommentList(List<CommentListInfo.CommentInfo> cedits) {
            // Null or empty pages leave every cache untouched.
            if (cedits == null || cedits.isEmpty()) {
                return;
            }
            CommentManager manager  = CommentManager.getInstance();
            CCommentManager cManager  = CCommentManager.getInstance();
            // For each comment, cache its author, store the comment, then store its child comments
            // under its cid.
            for (CommentListInfo.CommentInfo comment : cedits) {
                UserInfoCache.getInstance().cacheUserInfo(comment);
                manager.updateCommentInfo(comment);
                cManager.updateCCommentList(comment.cid, comment.getCcomment_list());
            }
        }
    }
}
