/*
 * Abstract base for violation menu rows, each tagged with one of the TYPE_ codes. A click reports
 * mType first to the CallBack and then to the subclass's onItemClick().
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class ViolationMenuItemBase extends RelativeLayout {

	public static final int TYPE_NICKNAME_VIOLATION = 101;
	public static final int TYPE_AVATAR_VIOLATION = 102;
	public static final int TYPE_SIGN_VIOLATION = 103;
	public static final int TYPE_PUNISH_USER = 104;
	public static final int TYPE_DELETE_FORUM = 105;

	protected int mType;
	private CallBack mCB;

	public ViolationMenuItemBase(Context context, int type, CallBack cb) {
		super(context);
		mCB = cb;
		mType = type;
		setOnClickListener(v -> {
			mCB.onClick(mType);
			onItemClick(mType);
		});
	}

	/**
	 * Runs after the callback for the same click and receives the type passed at construction.
	 */
	protected abstract void onItemClick(int type);

	public interface CallBack {
		void onClick(int type);
	}
}
