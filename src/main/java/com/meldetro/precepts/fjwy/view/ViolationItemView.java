/*
 * Shows one violation record as a list row. The constructor inflates the row layout, binds its
 * views and installs two click handlers, and update() fills the views from a ViolationSimpleInfo
 * and stores it for those handlers. A row click opens the violation content screen by the record's
 * id, and an avatar click opens the home page of the record's unid.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.fjwy.ActivityViolationContent;
import com.meldetro.precepts.fjwy.bean.ViolationSimpleInfo;
import com.meldetro.precepts.fjwy.util.ViolationStatusCache;
import com.meldetro.precepts.manager.user.UserShowInfo;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.helper.CalendarHelper;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViolationItemView extends RelativeLayout {

	@BindView(R.id.tv_time)
	TextView mTvTime;
	@BindView(R.id.img_user_avatar)
	UserAvatarDecorationView mImgUserAvatar;
	@BindView(R.id.tv_user_name)
	TextView mTvUserName;
	@BindView(R.id.tv_reason)
	TextView mTvReason;
	@BindView(R.id.tv_result)
	TextView mTvResult;
	@BindView(R.id.view_finish)
	TextView mViewFinish;
	@BindView(R.id.tv_urgent_ban)
	TextView mTvUrgentBan;

	private ViolationSimpleInfo mViolationInfo;
	private Context mContext;
	private boolean mFinish;

	public ViolationItemView(Context context) {
		super(context);
		mContext = context;
		inflate(mContext, R.layout.layout_violation_item, this);
		// Binding has to follow inflate(), because every bound view is required and must exist as
		// a child of this row.
		ButterKnife.bind(this);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityViolationContent.startActivity(mContext, mViolationInfo.id);
			}
		});
		mImgUserAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mViolationInfo == null) {
					return;
				}
				ActivityUserHomePage.startActivity(mContext, mViolationInfo.unid);
			}
		});
	}

	public void update(boolean finish, ViolationSimpleInfo info) {
		mViolationInfo = info;
		mFinish = finish;

		// ctime is turned into relative text by CalendarHelper rather than shown raw.
		String time = CalendarHelper.getTimeAgo(info.ctime);
		mTvTime.setText(time);

		UserShowInfo user = info.user_info;
		// With no user_info, the avatar and name keep whatever an earlier update() set on this
		// row.
		if (user != null) {
			mImgUserAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(user));
			String label = "";
			// A mute_time of 1 selects the permanent label. Any other value is compared with the
			// current time in seconds: 1500 against a current 1000 gives the muted label, and 900
			// gives no label.
			if (user.mute_time == 1) {
				label = "(永久封禁)";
			} else if (user.mute_time > System.currentTimeMillis() / 1000) {
				label = "(禁言中)";
			}
			mTvUserName.setText(label + user.nickname);
		}

		if (TextUtils.isEmpty(info.reason)) {
			mTvReason.setText("理由：暂无");
		} else {
			mTvReason.setText("理由：" + info.reason);
		}

		if (TextUtils.isEmpty(info.punish)) {
			mTvResult.setVisibility(View.GONE);
		} else {
			mTvResult.setText("处罚：" + info.punish);
			mTvResult.setVisibility(View.VISIBLE);
		}

		// A record counts as ended when its own flag says so or ViolationStatusCache reports its
		// id as finished. The ended badge wins over the expired one.
		boolean end = mViolationInfo.isFinish()
				|| ViolationStatusCache.isFinish(mViolationInfo.id);

		if (end) {
			mViewFinish.setVisibility(View.VISIBLE);
			mViewFinish.setBackgroundResource(R.drawable.shape_violation_end_circle_little);
			mViewFinish.setText("已结束");
			// ARGB value: alpha 0x55 over pure red, so the text is about one-third opaque.
			mViewFinish.setTextColor(0x55FF0000);
		} else if (mViolationInfo.isExpired()) {
			mViewFinish.setVisibility(View.VISIBLE);
			mViewFinish.setBackgroundResource(R.drawable.shape_violation_expire_circle_little);
			mViewFinish.setTextColor(Commons.getColor(R.color.text_gray_color));
			mViewFinish.setText("已过期");
		} else {
			mViewFinish.setVisibility(View.GONE);
		}
		// Shown only for a positive urgent_ban_by_unid; zero or a negative value hides it.
		mTvUrgentBan.setVisibility(info.urgent_ban_by_unid > 0 ? View.VISIBLE : View.GONE);
	}
}
