/*
 * Shows a record of a thread moved between circles. update() stores a ViolationMoveThreadInfo,
 * fills the thread header from its thread_info, then builds the move line, reason and time. The
 * header, the mover's name span and the content views open user or thread screens. Every handler
 * returns early unless LoginManager reports isAdminOrVolunteer(), and it also does nothing while
 * the stored info is null.
 */
package com.meldetro.precepts.fjwy.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldetro.precepts.R;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.fjwy.bean.ViolationMoveThreadInfo;
import com.meldetro.precepts.manager.community.CircleListInfo;
import com.meldetro.precepts.manager.community.CircleManager;
import com.meldetro.precepts.manager.community.ForumLabelsHelper;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.ui.activity.ActivityThemeDetail;
import com.meldetro.precepts.ui.activity.ActivityUserHomePage;
import com.meldetro.precepts.ui.widget.LikeControlView;
import com.meldetro.precepts.ui.widget.ThreePicView;
import com.meldetro.precepts.user.decoration.UserAvatarDecorationView;

public class ViolationMoveThreadItem extends FrameLayout {

	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.tv_user_name)
	TextView mTvName;
	@BindView(R.id.tv_create_time)
	TextView mTvTime;
	@BindView(R.id.img_user_avatar)
	UserAvatarDecorationView mImgAvatar;
	@BindView(R.id.rl_user_info)
	RelativeLayout mUserHeader;
	@BindView(R.id.tv_content)
	TextView mTvContent;
	@BindView(R.id.three_pic)
	ThreePicView mPicView;
	@BindView(R.id.like_control)
	LikeControlView mLikeControl;
	@BindView(R.id.tv_move_content)
	TextView mTvMoveContent;
	@BindView(R.id.tv_move_time)
	TextView mTvMoveTime;
	@BindView(R.id.tv_move_reason)
	TextView mTvMoveReason;
	@BindView(R.id.root)
	View mRootView;

	private Context mContext;
	private ViolationMoveThreadInfo mViolationMoveThreadInfo;

	public ViolationMoveThreadItem(Context context) {
		this(context, null);
	}

	public ViolationMoveThreadItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here; the layout is inflated into this frame before
	 * ButterKnife.bind, because binding needs the children to exist.
	 */
	public ViolationMoveThreadItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		inflate(mContext, R.layout.layout_volunteer_move_item, this);
		ButterKnife.bind(this);
	}

	public void update(ViolationMoveThreadInfo info) {
		mViolationMoveThreadInfo = info;
		// Null info leaves every view with its previous content while the stored reference becomes
		// null, so later clicks return early.
		if (mViolationMoveThreadInfo == null) {
			return;
		}

		// Without thread_info the header keeps earlier values, but the move line, reason and time
		// are still rebuilt below.
		if (mViolationMoveThreadInfo.thread_info != null) {
			ThemeListInfo.ThemeInfo themeInfo = mViolationMoveThreadInfo.thread_info;
			ThemeManager.getInstance().updateThemeInfo(themeInfo);
			// An empty or null title falls back to a fixed placeholder word.
			String title = TextUtils.isEmpty(themeInfo.title) ? "帖子" : themeInfo.title;
			mTvTitle.setText(title);
			// The like control is keyed by the record's tid, not by a field of themeInfo.
			mLikeControl.updateByFid(mViolationMoveThreadInfo.tid);
			mImgAvatar.setAdapter(UserAvatarDecorationView.Adapter.wrapper(themeInfo));
			mTvName.setText(themeInfo.getUserNickname());
			mTvTime.setText(themeInfo.uptime);
			mTvContent.setText(themeInfo.sub_content);
			ForumLabelsHelper.addForumStatusLabel(mTvContent, themeInfo);
			mPicView.showPic(themeInfo.images, false);
		}
		updateMoveContent(mViolationMoveThreadInfo);
	}

	private void updateMoveContent(ViolationMoveThreadInfo info) {
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

		String nickName = null;
		if (info.by_user_info != null) {
			nickName = info.by_user_info.nickname;
		}
		// The name is added only when it is non-empty. Both spans cover the whole name, so a tap
		// anywhere on it opens the page for by_unid.
		if (!TextUtils.isEmpty(nickName)) {
			SpannableString content = new SpannableString(nickName);
			content.setSpan(new UserNameClickableSpan(info.by_unid), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setSpan(new ForegroundColorSpan(Commons.getColor(R.color.theme_user_name)), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.append(content);
		}

		CircleListInfo.CircleInfo fromCircle = CircleManager.getInstance().getCircleInfo(info.from_gid);
		CircleListInfo.CircleInfo toCircle = CircleManager.getInstance().getCircleInfo(info.to_gid);
		// The move sentence needs both circle names. If CircleManager knows neither gid, or only
		// one of them, the line holds just the name, or nothing at all.
		if (fromCircle != null && toCircle != null) {
			String from = fromCircle.name;
			String to = toCircle.name;
			// For circles named A and B, this gives the fixed sentence with "A" and "B" quoted in
			// that order.
			String moveString = String.format("：将话题从 \"%s\" 转移至 \"%s\"", from, to);
			SpannableString span = new SpannableString(moveString);
			stringBuilder.append(span);
		}

		mTvMoveContent.setText(stringBuilder);
		// Without LinkMovementMethod the TextView would not pass taps to UserNameClickableSpan.
		mTvMoveContent.setMovementMethod(LinkMovementMethod.getInstance());
		// Sets the base color only; the name keeps the color from its own ForegroundColorSpan.
		mTvMoveContent.setTextColor(mContext.getResources().getColor(R.color.text_black_color));

		if (TextUtils.isEmpty(info.reason)) {
			mTvMoveReason.setVisibility(View.GONE);
		} else {
			mTvMoveReason.setText(String.format("理由：%s", info.reason));
			mTvMoveReason.setVisibility(View.VISIBLE);
		}
		// ctime is shown as given, with no relative-time formatting.
		mTvMoveTime.setText(info.ctime);
	}

	/**
	 * Opens the page for the unid on thread_info, which is a different field from the by_unid used
	 * by the name span.
	 */
	@OnClick(R.id.rl_user_info)
	void clickUser() {
		if (mViolationMoveThreadInfo == null || mViolationMoveThreadInfo.thread_info == null) {
			return;
		}
		if (!LoginManager.getInstance().isAdminOrVolunteer()) {
			return;
		}

		ActivityUserHomePage.startActivity(mContext, mViolationMoveThreadInfo.thread_info.unid);
	}

	/**
	 * Bound to two views given as raw resource numbers rather than R.id names; either one opens
	 * the thread by the record's tid.
	 */
	@OnClick({2131232498, 2131232332})
	void clickContent() {
		if (mViolationMoveThreadInfo == null) {
			return;
		}
		if (!LoginManager.getInstance().isAdminOrVolunteer()) {
			return;
		}
		ActivityThemeDetail.startActivity(mContext, mViolationMoveThreadInfo.tid);
	}

	/**
	 * An inner class, so onClick can reach the row's mContext; each span carries the unid it
	 * opens.
	 */
	class UserNameClickableSpan extends ClickableSpan {
		private int unid;

		public UserNameClickableSpan(int unid) {
			this.unid = unid;
		}

		@Override
		public void onClick(View widget) {
			if (!LoginManager.getInstance().isAdminOrVolunteer()) {
				return;
			}
			ActivityUserHomePage.startActivity(mContext, unid);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}
}
