/*
 * Performs the same sliding page turn as OverlappedWidget, but the duration of the finishing slide
 * can be passed in; the no-argument form keeps 700 ms.
 */
package com.meldetro.precepts.ui.widget.bookpage;

import android.content.Context;

public class NoAimWidget extends OverlappedWidget {

	public NoAimWidget(Context context, int screenWidth, IBookContentViewCB readBookCb) {
		super(context, screenWidth, readBookCb);
	}
	
	@Override
	protected void startAnimation() {
		startAnimation(700);
	}

	/**
	 * With width 1080 and mMoveDistanceX -300 after a right-half press, the scroll starts at 780
	 * and moves by -780 to end at 0. After a left-half press with an offset of 300, it starts at
	 * 300 and moves by 780.
	 */
	protected void startAnimation(int duration){
		int dx;
		// dx 水平方向滑动的距离，负值会使滚动向左滚动
		// 如果触点位置在屏幕中心点右侧
		if (actiondownX > mScreenWidth / 2) {
			dx = (int) (-(mScreenWidth + mMoveDistanceX));
			mScroller.startScroll((int)(mScreenWidth + mMoveDistanceX), (int)(mTouch.y), dx, 0, duration);
		}
		else {
			dx = (int) (mScreenWidth - mMoveDistanceX);
			mScroller.startScroll((int)(mMoveDistanceX), (int)(mTouch.y), dx, 0, duration);
		}
		
	}
}
