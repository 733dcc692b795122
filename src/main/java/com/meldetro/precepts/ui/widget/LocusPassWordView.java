/*
 * Lays out nine points in a centred square grid, numbered 0 to 8 row by row, and lets a finger
 * connect them. Touching down clears the pattern and starts a new one. Each event while drawing
 * adds the first point not yet chosen whose circle contains the finger. Lifting the finger reports
 * the chosen indices, in order, as a digit string. mSelected holds that order, and onDraw draws
 * lines between consecutive points, plus a trailing line to the finger while drawing. markError
 * colours the pattern red until it is cleared, and clearPassword(delay) schedules the clear
 * through one shared Runnable.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3x3 的点，手指连线经过的点按顺序组成密码（点序号 0~8 连成的字符串，如 "01258"），
 * 抬起时交给 OnCompleteListener。
 */
public class LocusPassWordView extends View {

	public interface OnCompleteListener {
		void onComplete(String pwd);
	}

	private static final int COLOR_NORMAL = Color.WHITE;
	private static final int COLOR_SELECTED = 0xFF3399FF;
	private static final int COLOR_ERROR = Color.RED;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Filled in onSizeChanged; every point sits at 0 until the view is first sized.
	 */
	private final float[] mPointX = new float[9];
	private final float[] mPointY = new float[9];
	private float mRadius;
	/**
	 * Chosen point indices in touch order, with no duplicates.
	 */
	private final List<Integer> mSelected = new ArrayList<>();
	private float mTouchX;
	private float mTouchY;
	private boolean mDrawing = false;
	private boolean mError = false;
	private OnCompleteListener mListener;
	/**
	 * One shared instance, so removeCallbacks can find and cancel a pending delayed clear.
	 */
	private final Runnable mClearTask = this::clearPassword;

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A 2dp stroke width in pixels.
		mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mListener = listener;
	}

	/** 将当前手势标为错误（红色），直到清除 */
	public void markError() {
		mError = true;
		invalidate();
	}

	public void clearPassword() {
		// Cancels any pending delayed clear, so it cannot wipe a pattern drawn later.
		removeCallbacks(mClearTask);
		mSelected.clear();
		mError = false;
		mDrawing = false;
		invalidate();
	}

	public void clearPassword(long delayMillis) {
		removeCallbacks(mClearTask);
		// Replaces any earlier pending clear: calling clearPassword(500) then clearPassword(1000)
		// clears once, 1000 ms after the second call.
		postDelayed(mClearTask, delayMillis);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 居中的正方形区域，均分为 3x3 格
		float side = Math.min(w, h);
		float cell = side / 3;
		float left = (w - side) / 2;
		float top = (h - side) / 2;
		// Example: a 300x450 view gives side 300, cell 100, left 0, top 75 and radius 25, so point
		// 4 sits at (150, 225).
		mRadius = cell / 4;
		for (int i = 0; i < 9; i++) {
			// i % 3 gives the column and i / 3 gives the row.
			mPointX[i] = left + cell * (i % 3) + cell / 2;
			mPointY[i] = top + cell * (i / 3) + cell / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// One colour serves both the lines and the selected points: red after markError, blue
		// otherwise.
		int lineColor = mError ? COLOR_ERROR : COLOR_SELECTED;
		mPaint.setColor(lineColor);
		for (int i = 1; i < mSelected.size(); i++) {
			int a = mSelected.get(i - 1);
			int b = mSelected.get(i);
			canvas.drawLine(mPointX[a], mPointY[a], mPointX[b], mPointY[b], mPaint);
		}
		// The trailing line to the finger is drawn only while a gesture is in progress.
		if (mDrawing && !mSelected.isEmpty()) {
			int last = mSelected.get(mSelected.size() - 1);
			canvas.drawLine(mPointX[last], mPointY[last], mTouchX, mTouchY, mPaint);
		}
		for (int i = 0; i < 9; i++) {
			boolean selected = mSelected.contains(i);
			mPaint.setColor(selected ? lineColor : COLOR_NORMAL);
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(mPointX[i], mPointY[i], mRadius, mPaint);
			if (selected) {
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(mPointX[i], mPointY[i], mRadius / 3, mPaint);
			}
		}
		mPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouchX = event.getX();
		mTouchY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch discards the previous pattern, its error mark and any pending
				// delayed clear.
				clearPassword();
				mDrawing = true;
				selectTouchedPoint();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDrawing) {
					selectTouchedPoint();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!mDrawing) {
					break;
				}
				mDrawing = false;
				// CANCEL ends drawing without reporting, and a gesture that touched no point
				// reports nothing. Passing over points 0, 1, 2, 5 and 8 reports "01258".
				if (!mSelected.isEmpty() && event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
					StringBuilder pwd = new StringBuilder();
					for (int index : mSelected) {
						pwd.append(index);
					}
					mListener.onComplete(pwd.toString());
				}
				break;
		}
		// Redraws after every event, including ones that change nothing.
		invalidate();
		// Returning true keeps the move and up events of this gesture coming to this view.
		return true;
	}

	private void selectTouchedPoint() {
		for (int i = 0; i < 9; i++) {
			float dx = mTouchX - mPointX[i];
			float dy = mTouchY - mPointY[i];
			// Example with radius 25: a touch 20 px right and 10 px down from a point gives 400 +
			// 100 = 500 ≤ 625, so the point is selected. At most one point is added per event, and
			// a point whose circle the finger skipped over between events is not picked.
			if (dx * dx + dy * dy <= mRadius * mRadius && !mSelected.contains(i)) {
				mSelected.add(i);
				return;
			}
		}
	}
}
