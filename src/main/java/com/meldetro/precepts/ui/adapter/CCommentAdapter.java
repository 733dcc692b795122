/*
 * List adapter for CCommentInfo entries that shows only unbanned entries and supports an optional
 * batch selection. setData and refreshList both filter their list through BanManager before
 * storing it; refreshList also reloads it from CCommentManager by cid and redraws. The selection
 * set is owned by the caller: it is passed in with setBatchCCids, changed in place by selectAll
 * and unSelectAll, and handed to each row in update. Reply events from rows reach the
 * constructor's CallBack through mLayoutCCommentCB.
 */
package com.meldetro.precepts.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldetro.precepts.ban.BanManager;
import com.meldetro.precepts.manager.community.CCommentManager;
import com.meldetro.precepts.manager.community.CommentListInfo;
import com.meldetro.precepts.notice.UserLongClickListener;
import com.meldetro.precepts.ui.widget.LayoutCComment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CCommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommentListInfo.CCommentInfo> mList = new ArrayList<>();
	/**
	 * Both ids are passed unchanged to every new LayoutCComment row.
	 */
	private int mLzUnid;
	private int mCzUnid;

	// 批量模式的已选内容
	private HashSet<Integer> mSelectCCids;
	private UserLongClickListener mUserLongClickListener;
	/**
	 * Forwards row reply events to mCallBack, so the constructor's callBack must be non-null if a
	 * row can fire onReply.
	 */
	private LayoutCComment.CallBack mLayoutCCommentCB = new LayoutCComment.CallBack() {

		@Override
		public void onReply(int unid, int ccid, String nickname) {
			mCallBack.onReply(unid, ccid, nickname);
		}
	};
	private CallBack mCallBack;

	public CCommentAdapter(Context context, int lzUnid, int czUnid,
			CallBack callBack) {
		mContext = context;
		mLzUnid = lzUnid;
		mCzUnid = czUnid;
		mCallBack = callBack;
	}

	/**
	 * Stores the filtered list without redrawing, so callers must call notifyDataSetChanged for
	 * the change to show.
	 */
	public void setData(List<CommentListInfo.CCommentInfo> cCommentInfoList) {
		mList = BanManager.getInstance()
				.getUnBanedCCommentList(cCommentInfoList);
	}

	public void refreshList(int cid) {
		List<CommentListInfo.CCommentInfo> list = CCommentManager.getInstance().getCCommentData(cid);
		mList = BanManager.getInstance().getUnBanedCCommentList(list);
		notifyDataSetChanged();
	}

	public void setBatchCCids(HashSet<Integer> batchSelectCCidSet) {
		mSelectCCids = batchSelectCCidSet;
		notifyDataSetChanged();
	}

	/**
	 * Does nothing until setBatchCCids has supplied a set. Otherwise it clears the set and refills
	 * it with every shown ccid; because the set is shared, the caller sees the new selection
	 * directly.
	 */
	public void selectAll() {
		if (mSelectCCids == null) {
			return;
		}
		mSelectCCids.clear();
		if (mList != null) {
			for (CommentListInfo.CCommentInfo info : mList) {
				mSelectCCids.add(info.ccid);
			}
		}
		notifyDataSetChanged();
	}

	public void unSelectAll() {
		if (mSelectCCids == null) {
			return;
		}
		mSelectCCids.clear();
		notifyDataSetChanged();
	}

	/**
	 * Compares sizes only; for example, 3 selected ids with 3 shown rows gives true, and a null
	 * set or list gives false.
	 */
	public boolean haveSelectAll() {
		return mSelectCCids != null && mList != null && mSelectCCids.size() == mList.size();
	}
	
	public void setUserLongClickListener(UserLongClickListener listener) {
		mUserLongClickListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CommentListInfo.CCommentInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentListInfo.CCommentInfo commentInfo = getItem(position);

		LayoutCComment layoutCComment = null;
		if (convertView == null) {
			layoutCComment = new LayoutCComment(mContext, mLzUnid, mCzUnid,
					true, mLayoutCCommentCB);
			layoutCComment.setOnUserLongClickListener(mUserLongClickListener);
			convertView = layoutCComment;
		} else {
			layoutCComment = (LayoutCComment) convertView;
		}

		// Runs on every bind, for new and recycled rows alike, so each row is set back to
		// multiple-choice with the status label before update.
		layoutCComment.enableMultipleChoice();
		layoutCComment.setShowStatusLabel(true);
		layoutCComment.update(commentInfo, mSelectCCids);

		return convertView;
	}

	public interface CallBack {
		public void onReply(int unid, int ccid, String nickname);
	}
}
