/*
 * A custom-drawn vertical picker. It draws the current item between two lines at the centre, with
 * neighbours above and below. Dragging builds up mScrollOffset, and each half item of travel steps
 * mCurrentItem through setCurrentItem, which notifies listeners. Releasing the finger resets the
 * offset, so the wheel snaps to the current item. In cyclic mode indices wrap; otherwise they are
 * clamped to the adapter's range.
 */
package com.meldetro.precepts.ui.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动切换选项，松手后对齐到中间一项
 */
public class WheelView extends View {
	private ArrayWheelAdapter<?> mAdapter;
	private int mVisibleItems = 5;
	private boolean mCyclic = false;
	private int mCurrentItem = 0;
	/**
	 * Pixel shift of the drawn items from their resting place; positive moves them down. It stays
	 * within about half an item during a drag.
	 */
	private float mScrollOffset = 0;
	private float mLastY;
	private final int mItemHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Each row is twice the text size; 18sp at density 3 is 54px, giving 108px rows.
		mItemHeight = (int) (mPaint.getTextSize() * 2);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		mScrollOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public String getCurrentText() {
		return mAdapter == null ? null : mAdapter.getItem(mCurrentItem);
	}

	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count <= 0) return;
		// Wrapping uses a non-negative modulo: index -1 with 10 items gives (-1 + 10) % 10 = 9.
		// Without cycling, -1 is clamped to 0 and 12 to 9.
		index = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index == mCurrentItem) return;
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaint);
		canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
		if (count <= 0) return;
		// One extra row is drawn on each side so rows sliding in during a drag are visible. With 5
		// visible rows, i runs from -3 to 3, which is 7 rows.
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mCyclic) index = (index % count + count) % count;
			else if (index < 0 || index >= count) continue;
			String text = mAdapter.getItem(index);
			if (text == null) continue;
			float y = centerY + i * mItemHeight + mScrollOffset;
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of descent plus ascent centres the glyphs vertically on y.
			canvas.drawText(text, x, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				// Stops scrolling parents from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				mScrollOffset += event.getY() - mLastY;
				mLastY = event.getY();
				// 向下拖出上一项，向上拖出下一项；非循环时到头为止
				while (mScrollOffset > mItemHeight / 2f && (mCyclic || mCurrentItem > 0)) {
					mScrollOffset -= mItemHeight;
					setCurrentItem(mCurrentItem - 1);
				}
				while (mScrollOffset < -mItemHeight / 2f && (mCyclic || mAdapter == null || mCurrentItem < mAdapter.getItemsCount() - 1)) {
					mScrollOffset += mItemHeight;
					setCurrentItem(mCurrentItem + 1);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// No fling: on release the offset is dropped and the current item sits centred
				// again.
				mScrollOffset = 0;
				invalidate();
				break;
		}
		return true;
	}
}
