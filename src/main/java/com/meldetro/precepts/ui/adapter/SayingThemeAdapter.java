/*
 * Renders theme items as saying cards showing the author nickname, the content excerpt, the time
 * since creation, an optional source line and labels, with likes shown through a LikeControlView.
 * Items come from getItem of BasicThemeAdapter, and the class is abstract. Views are inflated once
 * and kept in a ViewHolder for recycling, while the data and the click handlers are bound again on
 * every call. A tap opens the theme detail screen, and a long press opens the post menu.
 */
package com.meldetro.precepts.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.dialog.DialogForumPostMenu;
import com.meldetro.precepts.ui.manager.SayingBkgManager;
import com.meldetro.precepts.ui.widget.LayoutThemeLabels;
import com.meldetro.precepts.ui.widget.LikeControlView;

public abstract class SayingThemeAdapter extends BasicThemeAdapter {

	private Context mContext = null;

	public SayingThemeAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ThemeListInfo.ThemeInfo themeInfo = getItem(position);
		View itemView;
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_saying_theme_item, null, false);
			// Night-mode alpha is read from a string resource and applied only when the view is
			// created, so a recycled view keeps the alpha it was built with.
			if (PreceptsApplication.getNightMode()) {
				itemView.setAlpha(Float.parseFloat(mContext.getResources().getString(R.string.control_alpha)));
			}

			viewHolder.mLikeControl = (LikeControlView) itemView.findViewById(R.id.like_control);
			// Clicks on the like control are turned off; the whole card handles clicks.
			viewHolder.mLikeControl.disableClick();
			viewHolder.mtvThemeContent = (TextView) itemView.findViewById(R.id.tv_theme_content);
			viewHolder.mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
			viewHolder.mTvUpDateTime = (TextView) itemView.findViewById(R.id.tv_update_time);
			viewHolder.mTvFrom = (TextView) itemView.findViewById(R.id.tv_from);
			viewHolder.mImgBkg = (ImageView) itemView.findViewById(R.id.img_bkg);
			viewHolder.mImgBkg.setBackgroundResource(SayingBkgManager.getInstance().getBkgCommonResId());
			viewHolder.mThemeLabels = (LayoutThemeLabels) itemView.findViewById(R.id.layout_theme_labels);
			itemView.setTag(viewHolder);
		} else {
			itemView = convertView;
			viewHolder = (ViewHolder) itemView.getTag();
		}

		// Both branches set visibility so a recycled card does not keep the name state of its
		// previous item.
		if (TextUtils.isEmpty(themeInfo.getUserNickname())) {
			viewHolder.mTvUserName.setVisibility(View.GONE);
		} else {
			viewHolder.mTvUserName.setText(themeInfo.getUserNickname());
			viewHolder.mTvUserName.setVisibility(View.VISIBLE);
		}

		viewHolder.mLikeControl.updateByFid(themeInfo.tid);
		viewHolder.mtvThemeContent.setText(themeInfo.getSub_content());
		viewHolder.mTvUpDateTime.setText(themeInfo.getCreateTimeAgo());
		viewHolder.mThemeLabels.update(false, themeInfo.isHome(), false);
		String from = themeInfo.getFrom();
		if(TextUtils.isEmpty(from)) {
			viewHolder.mTvFrom.setVisibility(View.GONE);
		} else {
			viewHolder.mTvFrom.setVisibility(View.VISIBLE);
			// Shows the source with a dash prefix, for example "——X" for the source X.
			viewHolder.mTvFrom.setText("——" + from);
		}

		// Listeners are set again on each bind so they refer to the current item rather than the
		// one the view was first built for.
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityThemeDetail.startActivity(mContext, themeInfo.getTid());
			}
		});

		itemView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The context is cast to Activity, so a long press needs the adapter to have been
				// built with an Activity; returning true consumes the press so no tap follows.
				DialogForumPostMenu.showMenu((Activity) mContext, themeInfo);
				return true;
			}
		});

		return itemView;
	}

	private class ViewHolder {
		TextView mtvThemeContent;
		TextView mTvUserName;
		TextView mTvUpDateTime;
		TextView mTvFrom;
		LikeControlView mLikeControl;
		ImageView mImgBkg;
		LayoutThemeLabels mThemeLabels;
	}
}
