package com.meldetro.precepts.fjwy.util;

import android.util.SparseBooleanArray;

public class ViolationStatusCache {
	private static SparseBooleanArray violationFinishMap = new SparseBooleanArray();

	public static void cache(int violationId, boolean finish) {
		violationFinishMap.put(violationId, finish);
	}

	/**
	 * Ids never cached return false, which is indistinguishable from unfinished.
	 */
	public static boolean isFinish(int violationId) {
		return violationFinishMap.get(violationId);
	}
}
