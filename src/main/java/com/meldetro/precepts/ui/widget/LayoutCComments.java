/*
 * Shows up to ten replies under one comment as a vertical list, with a "see more" text as the last
 * child. update(int) collects the reply list, the comment's total reply count and two user ids
 * from the community managers. The private update then grows a pool of reply rows as needed, hides
 * every row, and fills and shows the first ones. Each row gets the callback when it is created, so
 * setCallBack must come before the first update for rows to receive it.
 */
package com.meldetro.precepts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.commons.UIutil;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.manager.community.CommentManager;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.community.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class LayoutCComments extends LinearLayout{
	
	/**
	 * Caps both the number of pooled rows and the number of rows shown; any replies above it are
	 * counted in the "more" label.
	 */
	private static final int MAX_COUNT = 10;

	private Context mContext = null;
	private List<CommentListInfo.CCommentInfo> mCcomment_list;
	/**
	 * Pool of reply rows reused across updates. It only grows, and each row sits before the "more"
	 * text.
	 */
	private List<CCommentWithPic>mCCommentViewList = null;
	private int mLzUnid = 0;
	private int mCzUnid = 0;
	private CallBack mCallBack = null;
	private TextView mTvMoreCComment = null; // 查看更多评论
	/**
	 * When true (set by enableShield), update(int) passes the reply list through BanManager before
	 * it is displayed.
	 */
	private boolean mShieldCComment=false; //过滤被屏蔽的回复

	public LayoutCComments(Context context) {
		super(context);
		init(context);
	}

	public LayoutCComments(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LayoutCComments(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setCallBack(CallBack callback) {
		mCallBack = callback;
	}

	private void init(Context context) {
		mContext = context;
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.common_bkg));
		mCCommentViewList = new ArrayList<CCommentWithPic>();
		
		int padding = UIutil.dip2px(10.0f);
		setPadding(padding, 0, padding, 0);

		// The "more" text is added first so it stays the last child; the rows are inserted before
		// it.
		initMoreCCommentView();
	}
	
	private void initMoreCCommentView() {
		mTvMoreCComment = new TextView(mContext);
		mTvMoreCComment.setBackgroundResource(R.drawable.ccomment_item_bkg);
		mTvMoreCComment.setText("查看更多");
		mTvMoreCComment.setTextColor(Commons.getColor(R.color.text_deep_gray_color));
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int padding = UIutil.dip2px(5.0f);
		mTvMoreCComment.setPadding(0, padding, 0, padding);
		lp.gravity = Gravity.RIGHT;

		addView(mTvMoreCComment, lp);

		mTvMoreCComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes zero ids and a null nickname to the callback, so no particular reply is
				// targeted.
				mCallBack.onStartActivityComment(0, 0, null);
			}
		});
	}
	
	public void update(int commentId) {
		List<CommentListInfo.CCommentInfo> ccomment_List = CCommentManager.getInstance().getCCommentData(commentId);
		if(mShieldCComment){
			ccomment_List=BanManager.getInstance().getUnBanedCCommentList(ccomment_List);
		}
		int cCommentNum = 0;
		int tid = 0;
		// These locals stay 0 when the comment is not found, and the theme owner id stays 0 when
		// the theme is not found.
		int mCzUnid = 0;
		int mLzUnid = 0;
		CommentListInfo.CommentInfo commentInfo = CommentManager.getInstance().getCommentInfo(commentId);
		if (commentInfo != null) {
			// The label below uses this total from the comment record, not the length of the reply
			// list.
			cCommentNum = commentInfo.ccomment_num;
			tid = commentInfo.tid;
			mCzUnid = commentInfo.unid;
			ThemeListInfo.ThemeInfo themeInfo = ThemeManager.getInstance().getThemeDetails(tid);
			if(themeInfo != null) {
				mLzUnid = themeInfo.unid;
			}
		}
		
		this.update(ccomment_List, mLzUnid, mCzUnid, cCommentNum);
	}
	
	/**
	 * 开启内容屏蔽
	 * */
	public void enableShield(){
		mShieldCComment=true;
	}

	private void update(List<CommentListInfo.CCommentInfo> cComment_list, int lzUnid, int czUnid, int ccommentNum) {
		mCcomment_list = cComment_list;
		mLzUnid = lzUnid;
		mCzUnid = czUnid;
		// The pool must be grown before rows are filled, because the loop below indexes the pool
		// by position.
		confirmCComentCount();
		hideAll();
		// A null or empty list hides the whole widget, including the "more" text.
		if (mCcomment_list == null || mCcomment_list.isEmpty()) {
			setVisibility(GONE);
			return;
		}
		
		setVisibility(VISIBLE);

		int size = mCcomment_list.size();
		if (size > MAX_COUNT) {
			size = MAX_COUNT;
		}
		for (int i = 0; i < size; i++) {
			CommentListInfo.CCommentInfo cCommentInfo = mCcomment_list.get(i);
			CCommentWithPic cCommentView = mCCommentViewList.get(i);
			cCommentView.update(cCommentInfo, mLzUnid, mCzUnid);
			cCommentView.setVisibility(VISIBLE);
		}
		
		// Example: ccommentNum 13 gives moreNum 3 and a label showing 3. A total of 10 or fewer
		// hides the label.
		int moreNum = ccommentNum - MAX_COUNT;
		if (moreNum > 0) {
			mTvMoreCComment.setText(mContext.getString(R.string.view_more_ccomment, moreNum));
			mTvMoreCComment.setVisibility(View.VISIBLE);
		} else {
			mTvMoreCComment.setVisibility(View.GONE);
		}
	}

	private void confirmCComentCount() {
		int size = 0;
		if (mCcomment_list != null) {
			size = mCcomment_list.size();
		}
		// Example: with 12 replies and 4 pooled rows, diff is 8, but the check inside the loop
		// stops creating rows once the pool reaches 10.
		if (mCCommentViewList.size() >= size) {
			return;
		}
		
		int diff = size - mCCommentViewList.size();
		for (int i = 0; i < diff; i++) {
			if (mCCommentViewList.size() >= MAX_COUNT) {
				return;
			}
			CCommentWithPic cCommentView = new CCommentWithPic(mContext);
			cCommentView.setCallBack(mCallBack);
			mCCommentViewList.add(cCommentView);

			int padding = UIutil.dip2px(2.5f);
			cCommentView.setPadding(0, padding, 0, padding);
			LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Index getChildCount()-1 inserts the row just before the "more" text, which keeps
			// that text last.
			addView(cCommentView, getChildCount() - 1, lp);
		}
	}

	private void hideAll() {
		for (CCommentWithPic cCommentView : mCCommentViewList) {
			cCommentView.setVisibility(View.GONE);
		}
	}

	public interface CallBack {
		void onStartActivityComment(int toUnid, int toCcid, String toNickname);
	}
}
