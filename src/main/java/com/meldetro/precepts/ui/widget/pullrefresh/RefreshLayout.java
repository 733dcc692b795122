/*
 * Adds load-more paging to a swipe-to-refresh container. On layout it finds the first direct
 * ListView child, attaches a PullFooter to it and becomes its scroll listener, forwarding scroll
 * events to any listener set with setOnListScrollListener. Reaching the end of the list while the
 * footer is ready switches it to getting-more and calls CallBack.onGetMore. The caller then
 * reports the outcome with onGetMoreSuccess, onGetMoreFail or onNoMore, whose footer state gates
 * the next request. Pull-to-refresh is passed to CallBack.onRefresh and ended with
 * onRefreshFinish.
 */
package com.meldetro.precepts.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meldetro.precepts.ui.widget.PullFooter;

public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
	private ListView mListView;
	private PullFooter mFooterView;
	/**
	 * First visible position from the previous onScroll, used to notice when the list scrolls past
	 * position 2.
	 */
	private int lastFirstVisibleItem = 0;
    private CallBack mCallBack = null;
    private AbsListView.OnScrollListener mOnScrollListener = null;
    /**
     * Whether reaching the end requests more; it is cleared by setDisableGetMore or
     * setEnable(false) and checked before the footer is first added.
     */
    private boolean mbEnableGetMore = true;

    public interface CallBack {
        public void onFirstItemInvisible();

        public void onRefresh();

        public void onGetMore();
    }

    public RefreshLayout(Context context) {
        super(context);
        init();
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
	public ListView getListView() {
		return mListView;
	}

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setOnListScrollListener(AbsListView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * The footer is created in the constructor, so these text setters take effect even before the
     * list has been found.
     */
    public void setStrNoMore(String strNoMore) {
    	if (mFooterView != null) {
    		mFooterView.setNoMoreStr(strNoMore);
    	}
    }
    
    public void setStrNone(String strNone) {
    	if (mFooterView != null) {
    		mFooterView.setNoneStr(strNone);
    	}
    }
    
    public void setStrGettingMore(String strGettingMore) {
    	if (mFooterView != null) {
    		mFooterView.setGettingMoreStr(strGettingMore);
    	}
    }

    public void setFooterViewVisible(boolean visible) {
		mFooterView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
    
	private void init() {
		mFooterView = new PullFooter(getContext());
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
                if (mCallBack != null) {
                    mCallBack.onRefresh();
                }
			}
		});
	}
	
	/**
	 * Toggles the refresh gesture and, once the list has been found, also adds or removes the
	 * footer and load-more; before that, only the enabled state changes.
	 */
	public void setEnable(boolean enable) {
		super.setEnabled(enable);
		if (mFooterView != null && mListView != null) {
			mbEnableGetMore = enable;
			if (enable) {
				mListView.addFooterView(mFooterView);
			} else {
				mListView.removeFooterView(mFooterView);
			}
		}
	}

	/**
	 * Only toggles the refresh gesture; the footer and load-more are left as they are.
	 */
	public void setEnableRefresh(boolean enableRefresh) {
		this.setEnabled(enableRefresh);
	}

    /**
     * When called before the list is found, this simply keeps the footer from ever being added.
     */
    public void setDisableGetMore() {
        mbEnableGetMore = false;
		if (mListView != null) {
			mListView.removeFooterView(mFooterView);
		}
    }


	/**
	 * Each layout pass tries to find the list; once it has been found, initListView returns at
	 * once.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		initListView();
	}

	public void scrollTop() { 
		if (mListView == null) {
			return;
		}
		// Jumps to the top only when scrolled away from it and the list has items.
		if (mListView.getFirstVisiblePosition() > 0 && mListView.getCount() > 0) {
			mListView.setSelection(0);	
		}  
	}
	
	private void initListView() {
		if (mListView != null) {
			return;
		}
		int count = getChildCount();
		// Only direct children are checked and only the first ListView is used; if there is none,
		// the search repeats on the next layout.
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ListView) {
				mListView = (ListView) view;
				addFooterView();
				mListView.setOnScrollListener(this);
				break;
			}
		}
	}
	
	private void addFooterView() {
		if (!mbEnableGetMore) {
			return;
		}
		// The footer is added as not selectable, and its clicks act only in the retry state set by
		// onGetMoreFail.
		mListView.addFooterView(mFooterView, null, false);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 加载失败时点击重试
				if (mFooterView.getState() == PullFooter.STATE_TIP_RETRY) {
					// Switching to getting-more before the callback keeps onScroll from requesting
					// the same page again while the retry is running.
					mFooterView.setState(PullFooter.STATE_TIP_GETING_MORE);
					if (mCallBack != null) {
						mCallBack.onGetMore();
					}
				}
			}
		});
	}
	
    public void setRefreshing() {
        setRefreshing(true);
    }
	
	public void onRefreshFinish() {
		setRefreshing(false);
	}
	
	public void onGetMoreSuccess() {
		if (mFooterView == null) {
			return;
		}
		mFooterView.setState(PullFooter.STATE_TIP_PREPARE_GET_MORE);
	}
	
	public void onGetMoreFail() {
		if (mFooterView == null) {
			return;
		}
		mFooterView.setState(PullFooter.STATE_TIP_RETRY);
	}
	
	public void onNoMore() {
		if (mFooterView == null) {
			return;
		}
		// An empty adapter shows the none state instead of no-more, so an empty result reads
		// differently from a list that has run out.
		int state = PullFooter.STATE_TIP_NO_MORE;
		if (mListView != null 
				&& mListView.getAdapter() != null 
				&& mListView.getAdapter().isEmpty()) {
			state = PullFooter.STATE_TIP_NONE;
		}
		mFooterView.setState(state);
	}
	
	public void onNone() {
		if (mFooterView == null) {
			return;
		}
		mFooterView.setState(PullFooter.STATE_TIP_NONE);
	}

	/**
	 * A missing footer counts as nothing more; otherwise both no-more and none mean no further
	 * requests.
	 */
	public boolean isNoMore() {
		if (mFooterView == null) {
			return true;
		}
		if (mFooterView.getState() == PullFooter.STATE_TIP_NO_MORE || mFooterView.getState() == PullFooter.STATE_TIP_NONE) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mListView == null) {
			return;
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Fires only when the previous first position is exactly 2 and the new one is greater: 2
		// to 3 triggers, while 1 to 4 does not.
		if (lastFirstVisibleItem == 2 && firstVisibleItem > 2) {
			if (mCallBack != null) {
				mCallBack.onFirstItemInvisible();
			}
		}
		lastFirstVisibleItem = firstVisibleItem;
		// The last item, normally the footer, is visible; lists of at most one item and a hidden
		// footer do not load more.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			if (totalItemCount <= 1 || mFooterView.getVisibility() != View.VISIBLE) {
				return;
			}
			// Only the prepare state starts a request, and switching to getting-more first blocks
			// repeat calls until the caller reports success, failure or no more. The callback also
			// requires load-more to be enabled.
			if (mFooterView.getState() == PullFooter.STATE_TIP_PREPARE_GET_MORE) {
				mFooterView.setState(PullFooter.STATE_TIP_GETING_MORE);
				if (mCallBack != null && mbEnableGetMore) {
					mCallBack.onGetMore();
				}
			}
		}
	}
}
