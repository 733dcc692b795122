/*
 * Renders a sliding page turn: the current page bitmap is shifted sideways by mMoveDistanceX over
 * the next page bitmap, with a thin gradient shadow on its moving edge. A press right of the
 * screen middle (actiondownX) slides the page left using negative offsets; otherwise offsets are
 * positive and it slides right. mScroller drives mMoveDistanceX through computeScroll, and each
 * redraw reads it.
 */
package com.meldetro.precepts.ui.widget.bookpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;

public class OverlappedWidget extends BaseReadView {
	/**
	 * Strip left uncovered by the shifted current page. drawCurrentPageArea rebuilds it and
	 * drawNextPageAreaAndShadow reuses it, so drawCurrentPageArea must run first.
	 */
	private Path mPath0;
	GradientDrawable mBackShadowDrawableRL;
	GradientDrawable mBackShadowDrawableLR;

	public OverlappedWidget(Context context, int screenWidth,
			IBookContentViewCB readBookCb) {
		super(context, screenWidth, readBookCb);
		mTouch.x = 0.01f;
		mTouch.y = 0.01f;
		mPath0 = new Path();
		// Two-colour linear gradient, reused in both directions so the first colour sits on the
		// current page's side of the edge.
		int[] mBackShadowColors = new int[] { 0xaa666666, 0x00666666 };
		mBackShadowDrawableRL = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, mBackShadowColors);
		mBackShadowDrawableRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mBackShadowDrawableLR = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, mBackShadowColors);
		mBackShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	protected void calcPoints() {
	}
	
	protected void calcCornerXYOnClick(float x, float y){
	}
	
	protected void calcCornerXY(float x, float y, float dx) {
	}

	protected void drawCurrentPageShadow(Canvas canvas) {
		canvas.save();
		GradientDrawable mCurrentPageShadow;
		float left, right;
		// The shadow is 10 px wide and centred on the current page's moving edge; for example,
		// width 1080 and mMoveDistanceX -300 give a strip from 775 to 785.
		if (actiondownX > (mScreenWidth >> 1)) {
			left = mScreenWidth + mMoveDistanceX - 5;
			right = mScreenWidth + mMoveDistanceX + 5;
			mCurrentPageShadow = mBackShadowDrawableLR;
		} else {
			left = mMoveDistanceX - 5;
			right = mMoveDistanceX + 5;
			mCurrentPageShadow = mBackShadowDrawableRL;
		}
		mCurrentPageShadow.setBounds((int) left, 0, (int) right, mScreenHeight);
		mCurrentPageShadow.draw(canvas);
		// 恢复画布的位置
		try {
			canvas.restore();
		} catch (Exception e) {
		}

	}

	protected void drawCurrentPageArea(Canvas canvas) {
		mPath0.reset();
		canvas.save();
		// For a right-half press, the XOR against the canvas clip keeps only x below mScreenWidth
		// + mMoveDistanceX, where the shifted page still shows.
		if (actiondownX > (mScreenWidth >> 1)) {
			mPath0.moveTo(mScreenWidth + mMoveDistanceX, 0);
			mPath0.lineTo(mScreenWidth + mMoveDistanceX, mScreenHeight);
			mPath0.lineTo(mScreenWidth, mScreenHeight);
			mPath0.lineTo(mScreenWidth, 0);
			mPath0.lineTo(mScreenWidth + mMoveDistanceX, 0);
			mPath0.close();
			canvas.clipPath(mPath0, Region.Op.XOR);
			canvas.drawBitmap(mCurPageBitmap, mMoveDistanceX, 0, null);
		} else {
			mPath0.moveTo(mMoveDistanceX, 0);
			mPath0.lineTo(mMoveDistanceX, mScreenHeight);
			mPath0.lineTo(mScreenWidth, mScreenHeight);
			mPath0.lineTo(mScreenWidth, 0);
			mPath0.lineTo(mMoveDistanceX, 0);
			mPath0.close();
			canvas.clipPath(mPath0);
			canvas.drawBitmap(mCurPageBitmap, mMoveDistanceX, 0, null);
		}
		// 恢复画布的位置
		try {
			canvas.restore();
		} catch (Exception e) {
		}
	}

	protected void drawCurrentBackArea(Canvas canvas) {
	}

	protected void drawNextPageAreaAndShadow(Canvas canvas) {
		canvas.save();
		// The next page fills the complement of the current page's area: the strip for a
		// right-half press, and everything outside it otherwise.
		if (actiondownX > (mScreenWidth >> 1)) {
			canvas.clipPath(mPath0);
			canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
		} else {
			canvas.clipPath(mPath0, Region.Op.XOR);
			canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
		}
		// 恢复画布的位置
		try {
			canvas.restore();
		} catch (Exception e) {
		}
	}

	protected void startAnimation() {
		int dx;
		// dx 水平方向滑动的距离，负值会使滚动向左滚动
		// 如果触点位置在屏幕中心点右侧
		if (actiondownX > mScreenWidth / 2) {
			dx = (int) (-(mScreenWidth + mMoveDistanceX));
			mScroller.startScroll((int)(mScreenWidth + mMoveDistanceX), (int)(mTouch.y), dx, 0,
					700);
		}
		else {
			dx = (int) (mScreenWidth - mMoveDistanceX);
			mScroller.startScroll((int)(mMoveDistanceX), (int)(mTouch.y), dx, 0, 700);
		}
		
	}

	protected void abortAnimation() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
	}

	/**
	 * Scrolls back so that computeScroll ends with mMoveDistanceX at 0. The target is x =
	 * mScreenWidth for a right-half press and 0 otherwise, over 300 ms.
	 */
	protected void restoreAnimation() {
		int dx;
		// dx 水平方向滑动的距离，负值会使滚动向左滚动
		// 如果触点位置在屏幕中心点右侧
		if (actiondownX > mScreenWidth / 2) {
			dx = (int) (mScreenWidth - mTouch.x);
		}
		else {
			dx = (int) (-mTouch.x);
		}
		mScroller.startScroll((int)(mTouch.x), (int)(mTouch.y), dx, 0, 300);
	}

	@Override
	public void computeScroll() {
		// 调用startScroll时scroller.computeScrollOffset()返回true，
		super.computeScroll();
		if (mScroller.computeScrollOffset()) {

			float x = mScroller.getCurrX();
			float y = mScroller.getCurrY();
			// Maps scroller x back to an offset. After a right-half press, x is the page's right
			// edge, so x = 780 with width 1080 gives -300.
			if (actiondownX > (mScreenWidth >> 1)) {
				mMoveDistanceX = -(mScreenWidth - x);
			}
			else {
				mMoveDistanceX = x;
			}
			
			mTouch.y = y;
			postInvalidate();
		}
	}
	

	@Override
	public void setBitmaps(Bitmap bm1, Bitmap bm2) {
		// bm1 becomes the sliding current page and bm2 the page beneath it.
		mCurPageBitmap = bm1;
		mNextPageBitmap = bm2;
	}
}
