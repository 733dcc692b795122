/*
 * Called by WheelView.setCurrentItem only when the selected index really changes.
 */
package com.meldetro.precepts.ui.widget.wheelview;

/**
 * 滚轮当前项变化回调
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
