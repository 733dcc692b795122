/*
 * Abstract Android view that shows a book's chapters one page at a time and runs page turns whose
 * geometry and drawing subclasses supply. Each chapter is split into a page list by
 * BookChapterDrawInfoFactory and cached in a SparseArray keyed by chapter id; the shown position
 * is mCurCid plus mCurrentPageIndex. Touch handling sorts each gesture into a menu tap, a click
 * turn, a drag turn or text selection through the shared SelectAssistUtil. Before every turn,
 * onStratTurning saves the old position, paints the earlier page into mCurrentPageCanvas and the
 * later page into mNextPageCanvas, then moves the position. A jump to a read record whose chapter
 * content is incomplete is parked in toReadRecord until updateChapter sees the content arrive.
 */
package com.meldetro.precepts.ui.widget.bookpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.manager.book.BookManager;
import com.meldetro.precepts.manager.book.bean.BookCatalogChapter;
import com.meldetro.precepts.manager.book.bean.BookChapter;
import com.meldetro.precepts.manager.book.bean.BookInfo;
import com.meldetro.precepts.manager.book.bean.ReadSettingInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawImgInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawLineSelectionInfo;
import com.meldetro.precepts.ui.widget.bookpage.bean.DrawPageInfo;
import com.meldetro.precepts.ui.widget.bookpage.factory.BookChapterDrawInfoFactory;
import com.meldetro.precepts.ui.widget.bookpage.util.BookContentSelectInfo;
import com.meldetro.precepts.ui.widget.bookpage.util.BookContentSelectListener;
import com.meldetro.precepts.ui.widget.bookpage.util.SelectAssistUtil;

import java.util.List;

public abstract class BaseReadView extends View implements IBookContentView, View.OnLongClickListener {

	/**
	 * Size of both page bitmaps; updateHeight replaces mScreenHeight with the measured height.
	 */
	protected int mScreenWidth;
	protected int mScreenHeight;
	/**
	 * Height that pages are laid out for; onLayout refreshes it on every layout pass.
	 */
	private int mMeasureHeight; // 视图高度

	/**
	 * Text size and line spacing last used for layout; isTextChanged compares them with
	 * mReadSettingInfo to decide whether pages must be rebuilt.
	 */
	private int textSize;
	private float lineSpace;

	// true表示向左上翻页，false为向右下翻页
	protected boolean mIsTurnToLeft = false;

	// 上一次的章节id
	private int mLastCid;
	// 上一页索引
	private int mLastPageIndex;

	/**
	 * Chapter id of the shown page, also the key into mChapterDrawInfosMap.
	 */
	private int mCurCid;

	/**
	 * Index into the cached page list of mCurCid.
	 */
	private int mCurrentPageIndex;

	// 缓存已读取数据
	private SparseArray<List<DrawPageInfo>> mChapterDrawInfosMap;

	/** 拖动翻页动画触点触发初始值 */
	protected PointF mTouch = new PointF(); 
	/** 拖动翻页动画触点滑动距离<br>该值代表指示触点的x坐标当前位置移动距离:mTouch.x - actiondownX，
	 * 而非指示上一页时会覆盖的面积x坐标移动距离 */
	protected float mMoveDistanceX = 0; 
	/** 判断下一个动作是滑动还是点击: true为滑动动作; false为点击动作 */
	private boolean mTouchTurning = false;

	/**
	 * Set true on each touch-down and programmatic turn, and cleared after one "first page" or
	 * "end of book" toast, so at most one toast appears per gesture.
	 */
	private boolean mNeedToPromptNoPage;

	/**
	 * Jump target held while its chapter content is incomplete; updateChapter applies and clears
	 * it.
	 */
	private BookInfo.ReadRecord toReadRecord = null;

	// data
	private int mBid;
	private BookManager mBookManager = BookManager.getInstance();

	/**
	 * Last record given to toReadRecord; updateReadSetting reuses it to keep the position after
	 * re-layout, and onStratTurning clears it so a turn makes the live page the reference.
	 */
	private BookInfo.ReadRecord mReadRecordForUpdateUI = null;

	/**
	 * Host callback that supplies neighbouring chapters and chapter data, shows the menu and is
	 * told of chapter changes.
	 */
	private IBookContentViewCB mCB;

	private BookChapterDrawInfoFactory mDrawInfoFactory;

	protected ReadSettingInfo mReadSettingInfo;

	protected Bitmap mCurPageBitmap;
	protected Bitmap mNextPageBitmap;

	/**
	 * After any turn, mCurrentPageCanvas holds the earlier page and mNextPageCanvas the later one,
	 * whatever the direction.
	 */
	protected PageCanvas mCurrentPageCanvas;
	protected PageCanvas mNextPageCanvas;
	Scroller mScroller;

	/** 手指按下坐标x */
	protected float actiondownX;
	/** 手指按下坐标y */
	protected float actiondownY;
	// 用来判断是长按还是单击
	private int dx;
	private int dy;

	/**
	 * Singleton shared beyond this view, so its selection state is reset in onDetachedFromWindow.
	 */
	private SelectAssistUtil mSelectAssist = null;

	private long touchDownTime = 0;

	// 上次触屏up的时间
	private long mLastUpTime = 0;

	/**
	 * Direction of the last page change; updatePageContent uses it to pick the canvas that holds
	 * the page now shown.
	 */
	private boolean toNext = true;

	/**
	 * 构造方法 加载UI配置参数
	 * @param bid
	 * @param cb 阅读视图回调, 由宿主activity传入
	 */
	public BaseReadView(Context context, int bid, IBookContentViewCB cb) {
		// The bitmaps and canvases are built first at full screen size. updateReadSetting at the
		// end pushes colour, size and spacing into the factory. Because textSize and lineSpace are
		// already equal to the settings and both heights match, it only redraws.
		super(context);
		mBid = bid;
		mCB = cb;
		mChapterDrawInfosMap = new SparseArray<List<DrawPageInfo>>();

		mScreenWidth = UIutil.getScreen_width();
		mScreenHeight = UIutil.getScreen_height();
		mMeasureHeight = mScreenHeight;

		updateCanvas();
		mScroller = new Scroller(getContext());

		mDrawInfoFactory = new BookChapterDrawInfoFactory(mBid);
		mReadSettingInfo = BookManager.getInstance().getReadSettingInfo();
		textSize = mReadSettingInfo.textSizeSp;
		lineSpace = mReadSettingInfo.getTextLineSpaceMult();
		mSelectAssist = SelectAssistUtil.getInstance();
		mSelectAssist.setOnTextSelectedListener(new BookContentSelectListener() {
			@Override
			public void onTextSelected(BookContentSelectInfo info) {
				// Adds user, book, chapter and chapter version to the selection before it goes to
				// the host.
				info.uid = LoginManager.getInstance().getUnid();
				info.bid = mBid;
				info.cid = mCurCid;
				info.version = mBookManager.getChapter(mBid, mCurCid).version;
				if (mCB != null) {
					mCB.selectedText(info);
				}
			}
		});
		updateReadSetting();
		setOnLongClickListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only a height above the current mScreenHeight triggers updateHeight. A smaller one, such
		// as 1800 on a 1920 screen, only updates mMeasureHeight, and isTextChanged reports it at
		// the next settings update.
		int curHeight = getMeasuredHeight();
		mMeasureHeight = curHeight;

		if (curHeight != mScreenHeight
				&& curHeight > mScreenHeight) {
			updateHeight(curHeight);
		}
	}

	/**
	 * 是否点在屏幕中央
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isScreenCenter(float x, float y) {
		// Only x is checked, the middle third of the width; with a width of 1080 that is 360 to
		// 720, at any y.
		return x >= mScreenWidth / 3
				&& x <= mScreenWidth * 2 / 3;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture first drops any running animation and puts the corner back to a
			// neutral point.
			resetTouchPoint();
			abortAnimation();
			postInvalidate();

			mTouchTurning = false;
			mNeedToPromptNoPage = true;
			touchDownTime = System.currentTimeMillis();
			dx = (int) event.getX();
			dy = (int) event.getY();
			mTouch.x = dx;
			mTouch.y = dy;
			actiondownX = dx;
			actiondownY = dy;
			mMoveDistanceX = 0;
			mSelectAssist.updateDownPoint((int)actiondownX, (int)actiondownY);
			break;
		case MotionEvent.ACTION_MOVE:
			int curX = (int) event.getX();
			int curY = (int) event.getY();
			mTouch.x = curX;
			mTouch.y = curY;
			
			// While a selection is active, moves extend it and never start a turn.
			if (mSelectAssist.isSelected()) {
				mTouchTurning = false;
				mSelectAssist.updateTouchPoint(curX, curY);

				postInvalidate();
				break;
			} else if (mSelectAssist.need2BreakTouch()) {
				postInvalidate();
				break;
			}

			// Negative when the finger moves left of the down point.
			mMoveDistanceX = mTouch.x - actiondownX;

			onMoveCheckTurning();
			if (mTouchTurning) {
				// 如果有翻页动作，那么要一直对屏幕实时更新
				postInvalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mLastUpTime = System.currentTimeMillis();
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Ending a selection shows its operation menu and returns true, so the event never
			// reaches super.
			if (mSelectAssist.isSelected()) {
				mSelectAssist.cancelSelect();
				postInvalidate();
				mSelectAssist.showOperateMenu(this);
				return true;
			} else if (mSelectAssist.need2BreakTouch()) {
				postInvalidate();
			} else if (isScreenCenter(actiondownX, actiondownY)
					&& Math.abs(x - actiondownX) < 5
					&& Math.abs(y - actiondownY) < 5) {
				mCB.showMenu();
			} else {
				// A release within 10 px elsewhere is a click: under 1000 ms it turns forward,
				// longer it only restores the animation.
				if (Math.abs(x - dx) < 10 && Math.abs(y - dy) < 10) {
					if (mLastUpTime - touchDownTime < 1000) {
						onClickCheckTurning();
					} else {
						restoreAnimation();
					}
					postInvalidate();
					return true;
				}
				// The finger came back past the start point against the turn direction, so the
				// turn is cancelled and the position saved by onStratTurning is restored. For
				// example, a forward turn released at x greater than actiondownX.
				if (mTouchTurning && ((mIsTurnToLeft && x > actiondownX)
						|| (!mIsTurnToLeft && x < actiondownX))) {
					restoreAnimation();
					postInvalidate();
					// 回复mCurCid和mCurrentPageIndex为上一页的数据,不然拖动回来的时候会有bug
					mCurCid = mLastCid;
					mCurrentPageIndex = mLastPageIndex;
					break;
				}
				if (mTouchTurning) {
					startAnimation();
					postInvalidate();
				}
			}
			break;
		}

		// Passing the event to View keeps its long-click detection working, and onLongClick
		// depends on it.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press is ignored if a selection already exists, if it comes within 500 ms of the
		// last release, or if the finger moved beyond the touch slop. Otherwise selection starts
		// at the down point on the current page. It always returns false.
		if (mSelectAssist.isSelected()) {
			return false;
		}

		if (System.currentTimeMillis() - mLastUpTime < 500) {
			return false;
		}

		ViewConfiguration configuration = ViewConfiguration.get(v.getContext());
		int threshold = configuration.getScaledTouchSlop();
		if (Math.abs(actiondownX - mTouch.x) > threshold
				|| Math.abs(actiondownY - mTouch.y) > threshold) {
			return false;
		}

		mSelectAssist.setCurPageInfo(getCurPageInfo());
		if (mSelectAssist.checkSelect((int) actiondownX, (int) actiondownY)) {
			postInvalidate();
		}

		return false;
	}

	/**
	 * Returns null for a missing list, an out-of-range index or a page with no draw items, so
	 * selection never sees an empty page.
	 */
	private DrawPageInfo getCurPageInfo() {
		if (mChapterDrawInfosMap == null) {
			return null;
		}
		List<DrawPageInfo> pageInfoList = mChapterDrawInfosMap.get(mCurCid);
		if (pageInfoList == null || pageInfoList.isEmpty()
				|| mCurrentPageIndex < 0 || mCurrentPageIndex >= pageInfoList.size()) {
			return null;
		}
		DrawPageInfo curPageInfo = pageInfoList.get(mCurrentPageIndex);
		if (curPageInfo == null
				|| curPageInfo.mDrawInfoList == null
				|| curPageInfo.mDrawInfoList.isEmpty()) {
			return null;
		}

		return curPageInfo;
	}

	/** 阅读视图显示下一章内容 */
	@Override
	public void toNextChapter() {
		// Goes through showChapter, which re-paginates the chapter and opens it at page 0.
		BookCatalogChapter nextChapter = mCB.getNextChapter(getCurrCid());
		if (nextChapter == null) {
			ToastHelper.showToast("已是最后一章");
			return;
		}
		showChapter(nextChapter.cid);
	}

	/** 阅读视图显示上一章内容 */
	@Override
	public void toPreChapter() {
		BookCatalogChapter preChapter = mCB.getPreChapter(getCurrCid());
		if (preChapter == null) {
			ToastHelper.showToast("已是第一章");
			return;
		}
		showChapter(preChapter.cid);
	}

	@Override
	public void showChapter(int cid) {
		// The id stored is the one on the returned chapter, not the argument. Any cached pages for
		// it are overwritten and the view resets to page 0.
		BookChapter chapter = mBookManager.getChapterSafe(mBid, cid);
		mCurCid = chapter.cid;
		List<DrawPageInfo> pageInfos = mDrawInfoFactory.produce(chapter, mMeasureHeight);
		mChapterDrawInfosMap.put(mCurCid, pageInfos);
		mCurrentPageIndex = 0;
		mCurrentPageCanvas.drawCurrPage();
		postInvalidate();
	}

	/**
	 * 是否还有上一页
	 * @return
	 */
	private boolean hasPrePage() {
		// 如果当前章还有前一页，认为可以加载
		if (getCurrChapterPrePage() >= 0) {
			return true;
		}
		// 尝试加载上一章。如果上一章存在，也认为可以加载
		if (mCB.getPreChapter(getCurrCid()) != null) {
			return true;
		}
		// 已经到达第一页。只弹出一次提示
		if (mNeedToPromptNoPage) {
			ToastHelper.showToast("第一页");
			mNeedToPromptNoPage = false;
		}
		return false;
	}

	/**
	 * 是否还有下一页
	 * @return
	 */
	private boolean hasNextPage() {
		// 如果章节还有下一页，认为可以加载
		if (getCurrChapterNextPage() >= 0) {
			return true;
		}
		// 尝试加载最新的章。如果下一章存在，也认为可以加载
		if (mCB.getNextChapter(getCurrCid()) != null) {
			return true;
		}
		// 已经到达最后一页。只弹出一次提示
		if (mNeedToPromptNoPage) {
			ToastHelper.showToast("全书完");
			mNeedToPromptNoPage = false;
		}
		return false;
	}

	/**
	 * 当前章节的下一页pageIndex
	 * @return -1表示当前章节没有下一页
	 */
	private int getCurrChapterNextPage() {
		// With 5 pages and index 4, next is 5, which is not below 5, so -1 is returned.
		List<DrawPageInfo> list = mChapterDrawInfosMap.get(getCurrCid());
		if (list == null)
			return -1;
		final int next = mCurrentPageIndex + 1;
		if (next < list.size())
			return next;
		return -1;
	}

	/**
	 * @return -1表示当前章节没有上一页
	 */
	private int getCurrChapterPrePage() {
		List<DrawPageInfo> list = mChapterDrawInfosMap.get(getCurrCid());
		if (list == null)
			return -1;
		final int prev = mCurrentPageIndex - 1;
		if (prev >= 0)
			return prev;
		return -1;
	}

	/**
	 * loadChapter sets mCurCid itself, so the index reset and the host notice follow it.
	 */
	private boolean toNextPage() {
		// 同章节切换页
		int nextPage = getCurrChapterNextPage();
		if (nextPage >= 0) {
			mCurrentPageIndex = nextPage;
			toNext = true;
			return true;
		}

		// 切换章节到下一章
		BookCatalogChapter nextChapter = mCB.getNextChapter(getCurrCid());
		if (nextChapter != null) {
			toNext = true;
			loadChapter(nextChapter);
			mCurrentPageIndex = 0;
			// 通过回调通知章节已切换
			mCB.chapterChanged();
			return true;
		}
		return false;
	}

	private boolean toPrePage() {
		// 同章节切换页
		int pre = getCurrChapterPrePage();
		if (pre >= 0) {
			toNext = false;
			mCurrentPageIndex = pre;
			return true;
		}

		// 切换章节到上一章
		BookCatalogChapter preChapter = mCB.getPreChapter(getCurrCid());
		if (preChapter != null) {
			toNext = false;
			List<DrawPageInfo> preList = loadChapter(preChapter);
			// Lands on the last page of the previous chapter; 12 pages give index 11.
			mCurrentPageIndex = preList.size() - 1;
			// 通过回调通知章节已切换
			mCB.chapterChanged();
			return true;
		}
		return false;
	}

	/**
	 * 翻到下一页
	 */
	public void nextPage() {
		mSelectAssist.cancelOperateMenu(this);
		turningPage(true);
	}

	/**
	 * 翻到上一页
	 */
	public void prePage() {
		mSelectAssist.cancelOperateMenu(this);
		turningPage(false);
	}

	/**
	 * A programmatic turn puts the touch on the right edge for forward and the left edge for back,
	 * at mid height, then runs the same onStratTurning path as a gesture. Instances of NoAimWidget
	 * start through their own startAnimation(0).
	 */
	private void turningPage(boolean next) {
		resetTouchPoint();
		abortAnimation();
		postInvalidate();

			mTouch.x = (next ? mScreenWidth : 0);
			mTouch.y = mScreenHeight / 2;
			mMoveDistanceX = 0;

			mIsTurnToLeft = next;
			mNeedToPromptNoPage = true;

			mTouchTurning = onStratTurning();
			if (!mTouchTurning)
				return;

			calcCornerXYOnClick(mTouch.x, mTouch.y);
			if (this instanceof NoAimWidget)
			{
				((NoAimWidget) this).startAnimation(0);
			} else
			{
				startAnimation();
			}
			postInvalidate();
	}

	public void clearCache() {
		mChapterDrawInfosMap.clear();
	}

	/**
	 * 跳转阅读 即用于本地或网络已读取数据的缓存
	 * @param chapter 要加载的章<br>该参数中的cid做为查找key, 故不能为null
	 */
	private List<DrawPageInfo> loadChapter(BookCatalogChapter chapter) {

		// Reuses cached pages. Otherwise it takes the chapter from the host, or builds one with
		// BookChapter.newBy when the host returns null, and paginates it at mMeasureHeight.
		// mCurCid changes before any of this.
		List<DrawPageInfo> pageInfo = mChapterDrawInfosMap.get(chapter.cid);
		// 当前章的cid赋值
		mCurCid = chapter.cid;

		// 如果该章节没有缓存则生成分页数据
		if (pageInfo == null || pageInfo.isEmpty()) {
			BookChapter self = mCB.getChapter(chapter.cid);
			if (self == null) {
				self = BookChapter.newBy(mBid, chapter);
			}
			pageInfo = mDrawInfoFactory.produce(self, mMeasureHeight);
			// The new list is stored only when the id has no entry at all.
			if (mChapterDrawInfosMap.get(chapter.cid) == null) {
				mChapterDrawInfosMap.put(chapter.cid, pageInfo);
			}
		}

		return pageInfo;
	}

	@Override
	public void updateChapter(int cid) {
		// Called when a chapter's data changes. The chapter is always re-paginated and cached, but
		// the display changes only when it is the chapter shown.
		BookChapter chapter = mBookManager.getChapterSafe(mBid, cid);
		List<DrawPageInfo> pageList = mDrawInfoFactory.produce(chapter, mMeasureHeight);
		mChapterDrawInfosMap.put(chapter.cid, pageList);

		// 显示内容不同，不需要更新显示
		if (mCurCid != cid)
			return;

		// When content is complete and no jump is pending, a record is taken from the current
		// index on the new pages before the index is reset to 0.
		if (chapter.isContentComplete && toReadRecord == null) {
			toReadRecord = getReadRecord();
		}

		mCurrentPageIndex = 0;
		if (mCurCid == cid) {
			updatePageContent(true);
			postInvalidate();
		}

		// A pending jump runs only if it targets this chapter and no drag turn is in progress. It
		// is cleared either way.
		if (toReadRecord != null) {
			if (toReadRecord.last_cid == cid && !mTouchTurning) {
				toReadRecord(toReadRecord);
			}
			toReadRecord = null;
		}
	}

	/**
	 * For example, a layout height of 1800 with mScreenHeight still at 1920 counts as a change
	 * even when the text settings match.
	 */
	private boolean isTextChanged() {
		if (mReadSettingInfo.textSizeSp != textSize) {
			return true;
		}
		if (lineSpace != mReadSettingInfo.getTextLineSpaceMult()) {
			return true;
		}

		// 视图高度变化也需要重新分页
		if (mScreenHeight != mMeasureHeight) {
			return true;
		}

		return false;
	}

	@Override
	public void updateReadSetting() {
		updateTextConfig();
		if (!isTextChanged()) {
			postInvalidate();
			return;
		}
		textSize = mReadSettingInfo.textSizeSp;
		lineSpace = mReadSettingInfo.getTextLineSpaceMult();

		BookInfo.ReadRecord readRecord = mReadRecordForUpdateUI;
		if (readRecord == null) {
			readRecord = getReadRecord();
		}
		BookChapter chapter = mBookManager.getChapter(mBid, mCurCid);
		if (chapter == null)
			return;
		// 清空缓存避免错位
		clearCache();
		List<DrawPageInfo> pageList = mDrawInfoFactory.produce(chapter, mMeasureHeight);
		mChapterDrawInfosMap.put(chapter.cid, pageList);
		toReadRecord(readRecord);
	}

	private void updateTextConfig() {
		mDrawInfoFactory.setTextColor(mReadSettingInfo.getThemeTextColor());
		mDrawInfoFactory.setTextSize(mReadSettingInfo.textSizeSp);
		mDrawInfoFactory.setLineSpace(mReadSettingInfo
				.getTextLineSpaceMult());
		mSelectAssist.updateLineSpace(mDrawInfoFactory.getLineSpace());
	}

	@Override
	public void postInvalidate() {
		super.invalidate();
	}

	// ==========================================================
	// =====================翻页相关=============================

	/**
	 * 单击点击分析是否要翻页
	 */
	private void onClickCheckTurning() {
		// 手势左滑，即调动右下面翻页
		mIsTurnToLeft = true;

		mTouchTurning = onStratTurning();
		if (!mTouchTurning)
			return;

		// 触点移到屏幕右边缘
		mTouch.x = mScreenWidth;

		calcCornerXYOnClick(actiondownX, actiondownY);
		setBitmaps(mCurPageBitmap, mNextPageBitmap);
		if (this instanceof NoAimWidget) {
			((NoAimWidget) this).startAnimation(0);
		} else {
			startAnimation();
		}
	}

	/**
	 * 移动点击分析是否需要翻页
	 */
	private void onMoveCheckTurning() {
		// 在一个规定的范围内，不同翻页
		if (Math.abs(mMoveDistanceX) < UIutil.dip2px(6.0f)) {
			return;
		}

		if (mTouchTurning)
			return;

		// 根据拖动方向判断翻页方向
		mIsTurnToLeft = mMoveDistanceX < 0;

		mTouchTurning = onStratTurning();
		if (!mTouchTurning)
			return;

		// 计算动态更改的触点坐标
		calcCornerXY(actiondownX, actiondownY, mMoveDistanceX);
		setBitmaps(mCurPageBitmap, mNextPageBitmap);
	}

	/**
	 * 开始翻页
	 * <ul>
	 * <li>该操作在当前章节有下一/上页或存在下/上章时操作成功
	 * <li>当上/下章加载失败时一并返回false
	 * @return 是否操作成功
	 */
	private boolean onStratTurning() {
		// Order matters. The old position is saved for the cancel path in ACTION_UP, the page to
		// paint first is drawn before the index moves, and the other canvas is painted after. A
		// backward turn fills the canvases in reverse order so the earlier page still ends up in
		// mCurrentPageCanvas.
		mReadRecordForUpdateUI = null;

		// 记录
		mLastCid = mCurCid;
		mLastPageIndex = mCurrentPageIndex;

		if (mIsTurnToLeft) {
			if (!hasNextPage()) {
				return false;
			}
			mCurrentPageCanvas.drawCurrPage();
			toNextPage();
			mNextPageCanvas.drawCurrPage();
		} else {
			if (!hasPrePage()) {
				return false;
			}
			mNextPageCanvas.drawCurrPage();
			toPrePage();
			mCurrentPageCanvas.drawCurrPage();
		}

		return true;
	}

	/******************************* 绘制页面部分 ************************************/

	@Override
	protected void onDraw(Canvas canvas) {

		// When idle, the page is drawn straight from the cache. During a turn, the subclass layers
		// current area, next area with shadow, current shadow, then back area, after calcPoints
		// has updated the geometry.
		if (!mTouchTurning) {
			// 不是拖动翻页
			drawPage(mCurCid, mCurrentPageIndex, true, canvas);
			return;
		}
		calcPoints();
		drawCurrentPageArea(canvas);
		drawNextPageAreaAndShadow(canvas);
		drawCurrentPageShadow(canvas);
		drawCurrentBackArea(canvas);
	}

	/**
	 * 绘制完成回调，更新图片
	 * @param url
	 */
	public void updateDrawImage(String url) {
		// Only redraws, without a full update, when the finished image's url is among the current
		// page's draw items.
		List<DrawPageInfo> list = mChapterDrawInfosMap.get(mCurCid);
		if (list == null)
			return;
		if (mCurrentPageIndex < 0 || mCurrentPageIndex >= list.size())
			return;

		// 检查该图片是否显示在该页
		boolean shouldUpdateImage = false;
		DrawPageInfo d = list.get(mCurrentPageIndex);
		for (DrawInfo di : d.mDrawInfoList) {
			if (di instanceof DrawImgInfo) {
				if (url.equals(((DrawImgInfo) di).url)) {
					shouldUpdateImage = true;
					break;
				}
			}
		}

		if (shouldUpdateImage) {
			updatePageContent(false);
			postInvalidate();
		}
	}

	/**
	 * 重绘翻页后显示的那张画布
	 * @param bUpdateAll
	 */
	private void updatePageContent(boolean bUpdateAll) {
		// After a forward change the shown page sits in mNextPageCanvas, after a backward one in
		// mCurrentPageCanvas.
		if (toNext) {
			mNextPageCanvas.reDraw(bUpdateAll);
		} else {
			mCurrentPageCanvas.reDraw(bUpdateAll);
		}
	}

	/**
	 * 画当前页面的区域
	 */
	protected abstract void drawCurrentPageArea(Canvas canvas);

	/**
	 * 画翻起页背面显示的区域
	 */
	protected abstract void drawCurrentBackArea(Canvas canvas);

	/**
	 * 画当前页的阴影
	 */
	protected abstract void drawCurrentPageShadow(Canvas canvas);

	/**
	 * 画下一页所显示区域和阴影
	 */
	protected abstract void drawNextPageAreaAndShadow(Canvas canvas);

	/**
	 * Receives mCurPageBitmap (earlier page) first and mNextPageBitmap (later page) second before
	 * each click or drag turn.
	 */
	protected abstract void setBitmaps(Bitmap bitmap1, Bitmap bitmap2);

	protected abstract void calcPoints();

	protected abstract void calcCornerXY(float x, float y, float dx);

	protected abstract void startAnimation();

	protected abstract void calcCornerXYOnClick(float x, float y);

	protected abstract void abortAnimation();

	protected abstract void restoreAnimation();

		
	/**
	 * 视图高度变化后更新分页和画布
	 * @param curHeight
	 */
	protected void updateHeight(int curHeight) {
		// 根据变化更新分页
		updateReadSetting();
		mScreenHeight = mMeasureHeight;
		mSelectAssist.updateScreenSize(mScreenWidth, mScreenHeight);
		updateCanvas();
	}

	private void updateCanvas() {
		// ARGB_8888 takes 4 bytes per pixel: at 1080×1920 each bitmap is 8,294,400 bytes, and
		// there are two.
		mCurPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight,
				Bitmap.Config.ARGB_8888);
		mNextPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight,
				Bitmap.Config.ARGB_8888);
		mCurrentPageCanvas = new PageCanvas(mCurPageBitmap, "currCanvas");
		mNextPageCanvas = new PageCanvas(mNextPageBitmap, "nextCanvas");
	}

	protected void resetTouchPoint() {
		// Used on touch-down and before programmatic turns, so the corner geometry restarts with
		// zero drag.
		mTouch.x = 0.1f;
		mTouch.y = 0.1f;
		mMoveDistanceX = 0;
		calcCornerXY(mTouch.x, mTouch.y, mMoveDistanceX);
	}

	/**
	 * Remembers the chapter and page it last drew, so reDraw repaints that page even after mCurCid
	 * or mCurrentPageIndex has moved on.
	 */
	private class PageCanvas extends Canvas {
		String name;
		int cid, pageIndex;

		public PageCanvas(Bitmap bitmap, String name) {
			super(bitmap);
			this.name = name;
		}

		public boolean drawCurrPage() {
			cid = mCurCid;
			pageIndex = mCurrentPageIndex;
			return drawPage(cid, pageIndex, true, this);
		}

		public boolean reDraw(boolean bUpdateAll) {
			return drawPage(cid, pageIndex, bUpdateAll, this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The selection helper is a singleton that outlives this view, so its selected state is
		// cleared here with any pending jump.
		toReadRecord = null;
		mSelectAssist.setSelected(false);
	}

	@Override
	public int getCurrCid() {
		return mCurCid;
	}

	public void onBookCatalogUpdate() {
		// Recomputes page percentages for every cached chapter against the updated catalogue, then
		// redraws.
		int keyCnt = mChapterDrawInfosMap.size();
		for (int i=0; i<keyCnt; i++) {
			int key = mChapterDrawInfosMap.keyAt(i);
			List<DrawPageInfo> pages = mChapterDrawInfosMap.get(key);
			mDrawInfoFactory.calcPagePercent(mBid, key, pages);
		}

		invalidate();
	}

	private DrawPageInfo getCurrDrawPageInfo() {
		List<DrawPageInfo> list = mChapterDrawInfosMap.get(mCurCid);
		if (list == null)
			return null;
		if (mCurrentPageIndex < list.size()) {
			return list.get(mCurrentPageIndex);
		}
		return null;
	}

	@Override
	public BookInfo.ReadRecord getReadRecord() {
		DrawPageInfo dip = getCurrDrawPageInfo();

		if (dip == null) {
			return null;
		}

		String chapterName = BookManager.getInstance().getChapterName(mCurCid);
		if (TextUtils.isEmpty(chapterName)) {
			return null;
		}

		BookInfo.ReadRecord record = new BookInfo.ReadRecord();
		record.index = dip.index;
		record.last_chapter_name = chapterName;
		record.last_cid = mCurCid;
		record.last_time = System.currentTimeMillis();
		record.posOfIndex = dip.posOfIndex;
		return record;
	}

	/**
	 * 跳转到未读记录，这里只是缓冲
	 * @param readRecord
	 */
	@Override
	public void toReadRecord(BookInfo.ReadRecord readRecord) {
		// Stored even when null, which makes updateReadSetting fall back to the current page.
		this.mReadRecordForUpdateUI = readRecord;

		if (readRecord == null) {
			return;
		}
		// 调整字体等设置
		if (isTextChanged()) {
			clearCache();
			// 更新设置
			textSize = mReadSettingInfo.textSizeSp;
			lineSpace = mReadSettingInfo.getTextLineSpaceMult();
		}

		updateTextConfig();// 跳章时校正文字配置
		toReadRecord = null;// 清空状态
		BookChapter chapter = mBookManager.getChapter(mBid, mCurCid);
		// 切换章节
		if (chapter == null || chapter.cid != readRecord.last_cid) {
			showChapter(readRecord.last_cid);
			chapter = mBookManager.getChapterSafe(mBid, mCurCid);
		}
		if (chapter == null)
			return;
		// 跳到内容不全的，则只记录跳转即可，等到内容加载好时再跳转
		if (!chapter.isContentComplete) {
			toReadRecord = readRecord;
			return;
		}

		List<DrawPageInfo> list = mChapterDrawInfosMap.get(chapter.cid);
		if (list == null) {
			list = mDrawInfoFactory.produce(chapter, mMeasureHeight);
			mChapterDrawInfosMap.put(chapter.cid, list);
		}
		if (list == null || list.isEmpty()) {
			toReadRecord = readRecord;
			return;
		}
		// 获取同index所有页码的待跳转页码
		int targetIndex = 0;
		for (; targetIndex < list.size(); targetIndex++) {
			DrawPageInfo info = list.get(targetIndex);
			if ((info.index == readRecord.index
					&& info.posOfIndex > readRecord.posOfIndex)
					|| info.index > readRecord.index) {
				break;
			}
		}

		if (targetIndex > 0) {
			--targetIndex;
		}

		mCurrentPageIndex = targetIndex;
		mCurrentPageCanvas.drawCurrPage();
		postInvalidate();
	}

	/**
	 * 在画布上绘制指定章节的指定页
	 * @param cid
	 * @param pageIdx
	 * @param bUpdateAll
	 * @param canvas
	 * @return 是否绘制成功
	 */
	public boolean drawPage(int cid, int pageIdx, boolean bUpdateAll,
			Canvas canvas) {
		// Returns false when the chapter is not cached or the index is out of range. Drawing order
		// is background, selection highlight under the text, text, then cursor and magnifier on
		// top.
		List<DrawPageInfo> list = mChapterDrawInfosMap.get(cid);
		if (list == null) {
			return false;
		}
		if (pageIdx < 0 || pageIdx >= list.size()) {
			return false;
		}
		DrawPageInfo info = list.get(pageIdx);

		info.drawPageBg(canvas);

		List<DrawLineSelectionInfo> selectLines = mSelectAssist.getSelectLines();
		if (mSelectAssist.isSelected() && selectLines != null) {
			for (DrawLineSelectionInfo selectionInfo : selectLines) {
				selectionInfo.draw(canvas, bUpdateAll);
			}
		}

		// 绘制文字
		info.draw(canvas, bUpdateAll);

		if (mSelectAssist.isSelected()
				&& selectLines != null) {
			mSelectAssist.drawCursor(canvas);
		}
		if (mSelectAssist.isChangeCursor()) {
			mSelectAssist.drawMagnifier(canvas);
		}

		return true;
	}
}
