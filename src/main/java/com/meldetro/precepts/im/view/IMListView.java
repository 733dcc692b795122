/*
 * A list view for a chat screen that loads older messages when the user scrolls back to the top.
 * It adds a PullHeader as a header and watches scroll events. Scrolling near the end reports
 * onLastItemVisible. Coming back to row 0 while the header is in STATE_NORMAL moves the header to
 * STATE_LOADING and asks the callback for more. Callers then call finishLoading to re-arm the
 * header, or setNoMore to stop loading; setNoMore also adds an EmptyHeader whose hello tap is
 * passed on to the callback.
 */
package com.meldetro.precepts.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.meldetro.precepts.ui.widget.NestedScrollingListView;

public class IMListView extends NestedScrollingListView implements AbsListView.OnScrollListener, EmptyHeader.HeaderClickListener {
    public static interface CallBack {
        public void onLastItemVisible();
        public void onGetMore();
        public void onClickToSayHello();
    }
    /**
     * The first visible position from the previous scroll event, used to detect a move from a
     * later row back to row 0.
     */
    private int lastFirstVisibleItem = 0;

    private Context mContext;
    private PullHeader mPullHeader;
    private EmptyHeader mEmptyHeader;

    private CallBack mCB;

    public IMListView(Context context) {
        super(context);
        init(context);
    }

    public IMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        mContext = context;

        // Created here, but added as a header only when setNoMore runs.
        mEmptyHeader = new EmptyHeader(mContext);
        mEmptyHeader.setOnHeaderClickListener(this);

        mPullHeader = new PullHeader(mContext);
        addHeaderView(mPullHeader);

        addEmptyFooterView(); // 拓展ListView下边距
        setOnScrollListener(this);
    }

    /**
     * Header and footer rows are counted in the totalItemCount that onScroll receives.
     */
    private void addEmptyFooterView(){
        ImageView footerView = new ImageView(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 1);
        footerView.setLayoutParams(params);
        addFooterView(footerView);
    }

    public void setCallBack(CallBack cb){
        mCB = cb;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the visible rows reach within one item of the end. For example, rows 10 to 19
        // visible gives 10+10=20, and with 21 items 20 >= 20 holds. It fires on every scroll event
        // in that range, not just once.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            if (mCB != null) {
                mCB.onLastItemVisible();
            }
        }

        if (mPullHeader == null) {
            return;
        }
        // Needs a previous position above 0, so a first layout already at row 0 does not start a
        // load. The STATE_NORMAL check keeps an active load or STATE_NO_MORE from starting
        // another.
        if (lastFirstVisibleItem > 0 && firstVisibleItem == 0) {
            if (mPullHeader.getState() == PullHeader.STATE_NORMAL) {
                mPullHeader.setState(PullHeader.STATE_LOADING);
                if (mCB != null) {
                    mCB.onGetMore();
                }
            }
        }
        lastFirstVisibleItem = firstVisibleItem;
    }

    /**
     * 设置没有更多了
     */
    public void setNoMore(){
        if (mPullHeader != null) {
            mPullHeader.setState(PullHeader.STATE_NO_MORE);
        }
        if (mEmptyHeader != null) {
            addHeaderView(mEmptyHeader);
        }
    }

    public void showHelloTip(boolean show){
        if (mEmptyHeader != null) {
            mEmptyHeader.showHelloTip(show);
        }
    }

    /**
     * 获取更多消息完成
     */
    public void finishLoading(){
        if (mPullHeader != null) {
            mPullHeader.setState(PullHeader.STATE_NORMAL);
        }
    }

    @Override
    public void onClickSayHello(){
        if (mCB != null) {
            mCB.onClickToSayHello();
        }
    }

}
