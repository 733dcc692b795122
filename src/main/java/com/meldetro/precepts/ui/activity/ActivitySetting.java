/*
 * Builds the settings screen as a vertical stack of LayoutSettingItem rows added in code to one
 * LinearLayout, plus a personal-recommendation row with its own margin. All rows share one
 * callback that reacts to switch changes, and onResume re-reads the rows whose stored values can
 * change while the screen is hidden. The change-gesture row is shown only while a gesture password
 * is stored. That is rechecked at creation, on resume and whenever the gesture switch flips. The
 * back button is the only click handled here.
 */
package com.meldetro.precepts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.ui.basic.BasicActivity;
import com.meldetro.precepts.ui.widget.LayoutSettingItem;
import com.meldetro.precepts.ui.widget.LayoutSettingItem.CallBack;
import com.meldetro.precepts.ui.widget.PersonalRecommendSettingItem;

public class ActivitySetting extends BasicActivity implements OnClickListener {

	private LinearLayout mSettingItems = null;
	private LayoutSettingItem mGestureSwitchItem = null;

	private LayoutSettingItem mGestureChangeItem = null;
	private LayoutSettingItem mLayoutRecordRemindItem = null;

	private LayoutSettingItem mNotifySwitchItem = null;
	private LayoutSettingItem mHomeChejieItem = null;

	/**
	 * Shared by every row, with settingId telling which row fired. Flipping the gesture switch
	 * rechecks whether the change-gesture row should show. A TYPE_AUTO_SIGN_IN change sets the
	 * record-remind switch's enabled state to the opposite of the new checked state, when that row
	 * is set.
	 */
	private CallBack mLayoutSettingItemCB = new CallBack() {

		@Override
		public void onCheckChange(int settingId, boolean isChecked) {
			if (settingId == LayoutSettingItem.TYPE_GESTURE_SWITCH) {
				updateGestureChangeVisible();
			} else if (settingId == LayoutSettingItem.TYPE_AUTO_SIGN_IN) {
				if (mLayoutRecordRemindItem == null)
					return;
				mLayoutRecordRemindItem.enableSwitch(!isChecked);
			}
		}
	};

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ActivitySetting.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
	}

	/**
	 * Rows appear top to bottom in call order; ids and the groupStart flag are passed to
	 * LayoutSettingItem unchanged.
	 */
	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Must be found before any addItem call, since addItem appends to this container.
		mSettingItems = (LinearLayout) this.findViewById(R.id.layout_setting_items);

		addItem(LayoutSettingItem.TYPE_AUTO_SIGN_IN, mLayoutSettingItemCB, true);
		addItem(LayoutSettingItem.TYPE_RECORD_CUSTOM, mLayoutSettingItemCB, false);

		mGestureSwitchItem = addItem(LayoutSettingItem.TYPE_GESTURE_SWITCH, mLayoutSettingItemCB, false);
		mGestureChangeItem = addItem(LayoutSettingItem.TYPE_GESTURE_CHANGE, mLayoutSettingItemCB, false);
		addItem(LayoutSettingItem.TYPE_BACKUP_RESTORE, mLayoutSettingItemCB, false);
		addItem(LayoutSettingItem.TYPE_NONE_PICTURE, mLayoutSettingItemCB, false);

		mNotifySwitchItem = addItem(LayoutSettingItem.TYPE_NOTIFY_MODE, mLayoutSettingItemCB, false);
		mHomeChejieItem = addItem(LayoutSettingItem.TYPE_HIDE_HOME_CHIJIE_DAYS, mLayoutSettingItemCB, false);

		addItem(LayoutSettingItem.TYPE_MY_BANED_USER, mLayoutSettingItemCB, true);
		addItem(LayoutSettingItem.TYPE_MY_BANED_THREAD, mLayoutSettingItemCB, false);
		addPersonalRecommendationItem();

		addItem(LayoutSettingItem.TYPE_ABOUT, mLayoutSettingItemCB, true);

		// Runs after mGestureChangeItem is assigned, because before that the method returns early
		// and the row's visibility would not be set.
		updateGestureChangeVisible();

		if (PreceptsApplication.getNightMode()) {
			// The alpha is a string resource parsed as a float, so a non-numeric value would throw
			// NumberFormatException.
			float alpha = Float.parseFloat(getResources().getString(R.string.control_alpha));
			findViewById(R.id.btn_back).setAlpha(alpha);
		}
	}

	private void addPersonalRecommendationItem() {
		PersonalRecommendSettingItem item = new PersonalRecommendSettingItem(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The width fills the parent and the height wraps, with a 10dp top margin converted to
		// pixels.
		params.setMargins(0, UIutil.dip2px(10), 0, 0);
		item.setLayoutParams(params);
		mSettingItems.addView(item);
	}

	/**
	 * Appends rows in call order and returns the new row, so callers can keep a handle to the rows
	 * they refresh later.
	 */
	private LayoutSettingItem addItem(final int settingId, final CallBack cb, final boolean groupStart) {
		LayoutSettingItem item = new LayoutSettingItem(this, settingId, cb, groupStart);
		mSettingItems.addView(item);

		return item;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These rows are refreshed on every resume so that values changed while the screen was
		// hidden show up. The fields are set in onCreate, which runs first.
		mGestureSwitchItem.update();
		mNotifySwitchItem.update();
		mHomeChejieItem.update();
		updateGestureChangeVisible();
	}

	/**
	 * A null or empty stored password hides the row with GONE, so it takes no space, and any other
	 * value shows it.
	 */
	private void updateGestureChangeVisible() {
		if (mGestureChangeItem == null)
			return;
		String pwdString = CommonPreferences.getInstance().getGesturePwd();
		mGestureChangeItem.setVisibility(TextUtils.isEmpty(pwdString) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
