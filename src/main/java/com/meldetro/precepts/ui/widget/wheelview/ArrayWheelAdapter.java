/*
 * Supplies WheelView with an item count and per-index text from an array; a null array counts as
 * empty.
 */
package com.meldetro.precepts.ui.widget.wheelview;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {
	private T[] mItems;

	public ArrayWheelAdapter(T[] items) {
		mItems = items;
	}

	public void setItem(T[] items) {
		mItems = items;
	}

	public int getItemsCount() {
		return mItems == null ? 0 : mItems.length;
	}

	/** 越界时返回 null */
	public String getItem(int index) {
		// Null elements are also returned as null.
		if (index < 0 || index >= getItemsCount() || mItems[index] == null) return null;
		return mItems[index].toString();
	}
}
