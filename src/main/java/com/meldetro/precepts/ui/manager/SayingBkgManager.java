/*
 * Chooses one of three saying background themes at random when the singleton is created, and maps
 * that theme to a matching common drawable and share drawable.
 */
package com.meldetro.precepts.ui.manager;

import com.meldetro.precepts.R;

public class SayingBkgManager {
	private static SayingBkgManager mInstance = null;
	
	private static final int BKG_TYPE_LIANHUA = 1;
	private static final int BKG_TYPE_SHAN = 2;
	private static final int BKG_TYPE_LIUSHU = 3;
	
	/**
	 * default
	 */
	private int mBkgType = BKG_TYPE_LIANHUA;
	
	private SayingBkgManager() {
		setRadomBkgType();
	}
	
	public static SayingBkgManager getInstance() {
		if(mInstance == null) {
			mInstance = new SayingBkgManager();
		}
		return mInstance;
	}
	
	public int getBkgCommonResId() {
		int resId;
		switch(mBkgType) {
			case BKG_TYPE_LIANHUA:
			// Any unexpected value falls back to the first theme.
			default:
				resId = R.drawable.saying_bkg_hh;
				break;
				
			case BKG_TYPE_SHAN:
				resId = R.drawable.saying_bkg_s;
				break;
				
			case BKG_TYPE_LIUSHU:
				resId = R.drawable.saying_bkg_ls;
				break;
		}
		return resId;
	}
	
	public int getShareBkgResId() {
		int resId;
		switch(mBkgType) {
			case BKG_TYPE_LIANHUA:
			default:
				resId = R.drawable.saying_share_bkg_hehua;
				break;
				
			case BKG_TYPE_SHAN:
				resId = R.drawable.saying_share_bkg_shan;
				break;
				
			case BKG_TYPE_LIUSHU:
				resId = R.drawable.saying_share_bkg_liushu;
				break;
		}
		return resId;
	}
	
	public void setRadomBkgType() {
		// Math.random() is in [0, 1), so the value lies in [1, 4) and truncates to 1, 2 or 3 with
		// equal chance.
		mBkgType = (int) (Math.random() * 3 + 1);
	}
}
