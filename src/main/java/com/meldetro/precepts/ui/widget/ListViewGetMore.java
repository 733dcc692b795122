/*
 * A list that loads more items when scrolled to the end, using a PullFooter as the loading
 * indicator. It listens to its own scrolling. When the last row is reached and the footer is
 * visible and neither loading nor exhausted, it switches the footer to loading and calls
 * onGetMore. The caller then reports the result through onGetMoreSuccess, onGetMoreFail or
 * onNoMore. Tapping the footer in the retry state starts a new request, and onFirstItemInvisible
 * fires once the list scrolls past its third item.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

public class ListViewGetMore extends NestedScrollingListView implements AbsListView.OnScrollListener {

    /**
     * First visible position from the previous scroll event, used to detect the move past index 2.
     */
    private int lastFirstVisibleItem = 0;
    private CallBack mCallBack = null;
    private PullFooter mFooterView;

    public ListViewGetMore(Context context) {
        super(context, null);

        init();
    }

    public ListViewGetMore(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public interface CallBack {
        void onGetMore();
        void onFirstItemInvisible();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(mFooterView == null)
        {
            return;
        }

        //第一项不可见
        if (this.lastFirstVisibleItem == 2 && firstVisibleItem > 2)
        {
            if(mCallBack != null)
            {
                mCallBack.onFirstItemInvisible();
            }
        }
        this.lastFirstVisibleItem = firstVisibleItem;

        //到达底部
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (mFooterView.getVisibility() == View.VISIBLE) {
                // Skipping the loading and no-more states stops repeated scroll events from
                // sending duplicate requests.
                if ((mFooterView.getState() != PullFooter.STATE_TIP_GETING_MORE) && (mFooterView.getState() != PullFooter.STATE_TIP_NO_MORE)) {
                    mFooterView.setState(PullFooter.STATE_TIP_GETING_MORE);
                    if (mCallBack != null)
                    {
                        Log.i("RefreshLayout", "onScroll：onGetMore");
                        mCallBack.onGetMore();
                    }
                }
            }
        }
    }

    public void setCallBack(CallBack callBack)
    {
        mCallBack = callBack;
    }

    private void init()
    {
        addFooterView();
        //setOnScrollListener
        setOnScrollListener(this);
    }

    /**
     * 添加底部布局
     */
    private void addFooterView() {
        mFooterView = new PullFooter(getContext());
        // Passing false makes the footer row unselectable as a list item.
        addFooterView(mFooterView, null, false);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFooterView.getState() == PullFooter.STATE_TIP_RETRY) {
                    mFooterView.setState(PullFooter.STATE_TIP_GETING_MORE);
                    if (mCallBack != null)
                    {
                        Log.i("RefreshLayout", "addFooterView:onGetMore");
                        mCallBack.onGetMore();
                    }
                }
            }
        });
        // Visibility is set once, from isEnabled at construction; a hidden footer disables
        // load-more in onScroll.
        mFooterView.setVisibility(isEnabled() ? VISIBLE : GONE);
    }

    public void onGetMoreSuccess()
    {
        if(mFooterView == null)
        {
            return;
        }

        mFooterView.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
    }

    public void onGetMoreFail()
    {
        if(mFooterView == null)
        {
            return;
        }

        mFooterView.setState(PullFooter.STATE_TIP_RETRY);
    }

    public void onNoMore()
    {
        if(mFooterView == null)
        {
            return;
        }

        mFooterView.setState(PullFooter.STATE_TIP_NO_MORE);
    }

    public boolean isNoMore(){
        // A missing footer counts as having no more items.
        if(mFooterView == null) return true;
        if (mFooterView.getState() == PullFooter.STATE_TIP_NO_MORE) return true;
        return false;
    }

}
