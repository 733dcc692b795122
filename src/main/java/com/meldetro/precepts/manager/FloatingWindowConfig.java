/*
 * Maps display labels for the floating window's frequency to times-per-day values and back,
 * falling back to once a day for any unknown label or value.
 */
package com.meldetro.precepts.manager;

public class FloatingWindowConfig {
	public static final String LIBRARY_SAYING_DEFALUT = "良言库";
	public static final String SHOW_TIME_DEFAULT = "默认每天开机展示";
	public static final String FREQUENCE_HALF_STR = "1次/2天";
	public static final String FREQUENCE_ONE_STR = "1次/1天";
	public static final String FREQUENCE_TWO_STR = "2次/1天";
	public static final float FREQUENCE_HALF = 0.5f;
	public static final float FREQUENCE_ONE = 1.0f;
	public static final float FREQUENCE_TWO = 2.0f;
	
	/**
	 * Example: "1次/2天" gives 0.5; any other unmatched text gives 1.0. The argument must not be
	 * null, since equals is called on it.
	 */
	public static float getFrequence(String frequenceStr) {
		if (frequenceStr.equals(FREQUENCE_HALF_STR)) {
			return FREQUENCE_HALF;
		} else if (frequenceStr.equals(FREQUENCE_ONE_STR)) {
			return FREQUENCE_ONE;
		} else if (frequenceStr.equals(FREQUENCE_TWO_STR)) {
			return FREQUENCE_TWO;
		} else {
			return FREQUENCE_ONE;
		}
	}
	
	public static String getFrequenceStr(float frequence) {
		// Exact float comparison matches because 0.5, 1 and 2 are exactly representable; a value
		// such as 0.4f falls back to the once-a-day label.
		if (frequence == FREQUENCE_HALF) {
			return FREQUENCE_HALF_STR;
		} else if (frequence == FREQUENCE_ONE) {
			return FREQUENCE_ONE_STR;
		} else if (frequence == FREQUENCE_TWO) {
			return FREQUENCE_TWO_STR;
		} else {
			return FREQUENCE_ONE_STR;
		}
	}

}
