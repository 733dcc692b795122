/*
 * Keeps a cached copy of the signed-in user's community state, fetched from the server as JSON:
 * favorited thread and saying ids, and the ids of threads, comments and sub-comments the user
 * liked or dissed. Views query it through isLike and isDiss. reqLike posts a like, unlike, diss or
 * undiss request to an endpoint chosen by getUrl; on success, onLikeReqSuccess edits the cached
 * lists and adjusts counters in ThemeManager, CommentManager or CCommentManager. Liking an item
 * also clears its diss, and dissing clears its like, so one item is never left in both lists.
 * While the cache is null, both queries return false and successful requests leave lists and
 * counters untouched.
 */
package com.meldetro.precepts.manager.community;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.List;

// 社区的用户信息：点赞、收藏等。
public class ForumUserInfoManager {
	
	private static final String TAG = "ThemeLikeManager";
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static ForumUserInfoManager mInstance;
	
	// 收藏贴类型
	public static final int IDS_TYPE_FT_TID = 1; // favorite_thread_tids
	public static final int IDS_TYPE_FS_TID = 2; // favorite_saying_tids
	
	// 赞贴类型 tid，赞评 cid，赞子评 ccid
	public static final int IDS_TYPE_LIKE_TID = 3; // like_tids
	public static final int IDS_TYPE_LIKE_CID = 5; // like_cids
	public static final int IDS_TYPE_LIKE_CCID = 7; // like_ccids
	
	// 踩帖 tid，评 cid，子评 ccid
	public static final int IDS_TYPE_DISS_TID = 4; // diss_tids
	public static final int IDS_TYPE_DISS_CID = 6; // diss_cids
	public static final int IDS_TYPE_DISS_CCID = 8; // diss_ccids
	
	// 对应操作请求类型
	public static final int REQ_TYPE_LIKE = 1; // 赞
	public static final int REQ_TYPE_UNLIKE = 2; // 取消赞
	public static final int REQ_TYPE_DISS = 3; // 踩
	public static final int REQ_TYPE_UNDISS = 4; // 取消踩
	
	/**
	 * Name the target kind, and are also used by reqLike as the POST parameter name that carries
	 * the id.
	 */
	public static final String ID_TYPE_TID = "tid";
	public static final String ID_TYPE_CID = "cid";
	public static final String ID_TYPE_CCID = "ccid";
	
	/**
	 * Filled by fastjson by field name; a list missing from the JSON stays null, and every lookup
	 * on it then answers false.
	 */
	public static class ForumUserInfo {
		// 收藏的贴 id 列表
		public List<Integer> favorite_thread_tids;
		// 收藏的说说 id 列表
		public List<Integer> favorite_saying_tids;

		// 赞贴、评、子评id列表
		public List<Integer> like_tids;
		public List<Integer> like_cids;
		public List<Integer> like_ccids;
		
		// 踩贴、评、子评id列表
		public List<Integer> diss_tids;
		public List<Integer> diss_cids;
		public List<Integer> diss_ccids;
		
		/**
		 * False both for an unknown idType and for a list that was never sent.
		 */
		public boolean checkID(int idType, int id) {
			List<Integer> ids = getList(idType);
			if (ids == null) {
				return false;
			}
			return ids.contains(id);
		}
		
		/**
		 * Appends to the live cached list without checking whether the id is already present.
		 */
		public boolean addId(int idType, int id) {
			List<Integer> ids = getList(idType);
			if (ids == null) {
				return false;
			}
			return ids.add(id);
		}
		
		public boolean removeId(int idType, int id) {
			List<Integer> ids = getList(idType);
			if (ids == null) {
				return false;
			}
			// Integer.valueOf forces List.remove(Object) instead of remove(int index); it removes
			// the first equal element and returns whether one was found, which callers use to
			// decide whether to decrement a counter.
			return ids.remove(Integer.valueOf(id));
		}
		
		/**
		 * Returns the live field, not a copy, so addId and removeId change the cached state
		 * directly; null for an unknown type.
		 */
		public List<Integer> getList(int idType) {
			switch (idType) {
			case IDS_TYPE_FT_TID:
				return favorite_thread_tids;
			case IDS_TYPE_FS_TID:
				return favorite_saying_tids;
				
			case IDS_TYPE_LIKE_TID:
				return like_tids;
			case IDS_TYPE_LIKE_CID:
				return like_cids;
			case IDS_TYPE_LIKE_CCID:
				return like_ccids;
				
			case IDS_TYPE_DISS_TID:
				return diss_tids;
			case IDS_TYPE_DISS_CID:
				return diss_cids;
			case IDS_TYPE_DISS_CCID:
				return diss_ccids;
				
			default:
				break;
			}
			return null;
		}

		@Override
		public String toString() {
			return "ForumUserInfo{" +
					"favorite_thread_tids=" + favorite_thread_tids + ", \n\n" +
					"favorite_saying_tids=" + favorite_saying_tids + ", \n\n" +
					"like_tids=" + like_tids + ", \n\n" +
					"like_cids=" + like_cids + ", \n\n" +
					"like_ccids=" + like_ccids + ", \n\n" +
					"diss_tids=" + diss_tids + ", \n\n" +
					"diss_cids=" + diss_cids + ", \n\n" +
					"diss_ccids=" + diss_ccids +
					'}';
		}
	}
	
	/**
	 * Null until the updateData response parses, and set back to null by reset.
	 */
	private ForumUserInfo mForumUserInfo;
	
	public interface ReqCallBack {
		void onSuccess(ReqResult result);
		void onFail();
	}
	
	public static ForumUserInfoManager getInstance() {
		if (mInstance == null) {
			mInstance = new ForumUserInfoManager();
		}
		return mInstance;
	}
	
	private ForumUserInfoManager() {
		
	}
	
	/**
	 * Drops the cache and refetches it only when LoginManager reports that sex has been set.
	 */
	public void reset() {
		mForumUserInfo = null;
		if (LoginManager.getInstance().hasSetSex()) {
			updateData();
		}
	}
	
	public void updateData() {
		// Only fetches when nothing is cached, so repeated calls after a load do nothing; reset is
		// the way to force a reload.
		if (mForumUserInfo != null || !LoginManager.getInstance().hasSetSex()) {
			return;
		}
		String url = UrlConstants.getForumUserInfoUrl();
		if (url.isEmpty()) {
			return;
		}
		Http.url(url).enqueue(s -> {
			// A parse error is swallowed and the cache stays null, so the next updateData call
			// tries again.
			try {
				mForumUserInfo = JSON.parseObject(s.data, ForumUserInfo.class);
			} catch (Exception e) {
			}
		});
	}

	/**
	 * Maps an action and a target kind to an endpoint, e.g. REQ_TYPE_DISS (3) with "cid" gives the
	 * dislike-comment URL; any other combination yields null.
	 */
	private String getUrl(int reqType, String idType) {
		if (reqType == REQ_TYPE_LIKE) {
			if (ID_TYPE_TID.equals(idType)) {
				return UrlConstants.getCommunityLikeTheme();
			} else if (ID_TYPE_CID.equals(idType)) {
				return UrlConstants.getCommunityLikeComment();
			} else if (ID_TYPE_CCID.equals(idType)) {
				return UrlConstants.getCommunityLikeCcomment();
			}
		} else if (reqType == REQ_TYPE_UNLIKE) {
			if (ID_TYPE_TID.equals(idType)) {
				return UrlConstants.getCommunityUnlikeTheme();
			} else if (ID_TYPE_CID.equals(idType)) {
				return UrlConstants.getCommunityUnlikeComment();
			} else if (ID_TYPE_CCID.equals(idType)) {
				return UrlConstants.getCommunityUnlikeCcomment();
			}
		} else if (reqType == REQ_TYPE_DISS) {
			if (ID_TYPE_TID.equals(idType)) {
				return UrlConstants.getCommunityDislikeTheme();
			} else if (ID_TYPE_CID.equals(idType)) {
				return UrlConstants.getCommunityDislikeComment();
			} else if (ID_TYPE_CCID.equals(idType)) {
				return UrlConstants.getCommunityDislikeCcomment();
			}
		} else if (reqType == REQ_TYPE_UNDISS) {
			if (ID_TYPE_TID.equals(idType)) {
				return UrlConstants.getCommunityUndislikeTheme();
			} else if (ID_TYPE_CID.equals(idType)) {
				return UrlConstants.getCommunityUndislikeComment();
			} else if (ID_TYPE_CCID.equals(idType)) {
				return UrlConstants.getCommunityUndislikeCcomment();
			}
		}
		return null;
	}

	public void reqLike(Context context, int reqType, String idType, int id, ReqCallBack callBack) {
		// Returns without calling the callback when the login-and-sex check fails.
		if (!LoginManager.getInstance().checkLoginAndSex(context)) {
			return;
		}
		// Starts loading the cache if it is missing but does not wait for it before sending the
		// request.
		updateData();
		Http.url(getUrl(reqType, idType)).setMethod(Http.POST)
				.add(idType, Integer.valueOf(id))
				.enqueue(result -> {
					// callBack is called without a null check, so callers must pass one.
					if (!result.isSuccess()) {
						callBack.onFail();
						return;
					}
					// Local state is updated before onSuccess, so isLike and isDiss already
					// reflect the change inside the callback.
					onLikeReqSuccess(reqType, idType, id);
					callBack.onSuccess(result);
				});
	}
	
	private void onLikeReqSuccess(int reqType, String idType, int id) {
		if (reqType == REQ_TYPE_LIKE) {
			if (ID_TYPE_TID.equals(idType)) {
				onLikeTid(id);
			} else if (ID_TYPE_CID.equals(idType)) {
				onLikeCid(id);
			} else if (ID_TYPE_CCID.equals(idType)) {
				onLikeCCid(id);
			}
		} else if (reqType == REQ_TYPE_UNLIKE) {
			if (ID_TYPE_TID.equals(idType)) {
				onUnLikeTid(id);
			} else if (ID_TYPE_CID.equals(idType)) {
				onUnLikeCid(id);
			} else if (ID_TYPE_CCID.equals(idType)) {
				onUnLikeCCid(id);
			}
		} else if (reqType == REQ_TYPE_DISS) {
			if (ID_TYPE_TID.equals(idType)) {
				onDissTid(id);
			} else if (ID_TYPE_CID.equals(idType)) {
				onDissCid(id);
			} else if (ID_TYPE_CCID.equals(idType)) {
				onDissCCid(id);
			}
		} else if (reqType == REQ_TYPE_UNDISS) {
			if (ID_TYPE_TID.equals(idType)) {
				onUnDissTid(id);
			} else if (ID_TYPE_CID.equals(idType)) {
				onUnDissCid(id);
			} else if (ID_TYPE_CCID.equals(idType)) {
				onUnDissCCid(id);
			}
		}
		// Only thread targets trigger the broadcast, and this happens after any of the four
		// actions.
		if (TextUtils.equals(idType, ID_TYPE_TID)) {
			PreceptsApplication.getInstance().sendBroadcast(
					new Intent("com.meldetro.precepts.action_theme_like_state_changed"));
		}
	}
	
	/**
	 * Example: thread 42 was dissed; liking it adds 42 to like_tids, raises its like count, then
	 * onUnDissTid removes 42 from diss_tids and lowers its diss count. If it was not dissed, the
	 * removal finds nothing and no count changes.
	 */
	private void onLikeTid(int id) {
		if (mForumUserInfo == null) {
			return;
		}
		mForumUserInfo.addId(IDS_TYPE_LIKE_TID, id);
		ThemeManager.getInstance().incLike(id);
		onUnDissTid(id);
	}
	private void onUnLikeTid(int id) {
		if (mForumUserInfo == null) {
			return;
		}
		// Decrements only when the id was really in the list, so unliking an item that was never
		// liked leaves the count alone.
		if (mForumUserInfo.removeId(IDS_TYPE_LIKE_TID, id)) {
			ThemeManager.getInstance().decLike(id);
		}
	}
	private void onDissTid(int id) {
		if (mForumUserInfo == null) {
			return;
		}
		mForumUserInfo.addId(IDS_TYPE_DISS_TID, id);
		ThemeManager.getInstance().incDiss(id);
		onUnLikeTid(id);
	}
	private void onUnDissTid(int id) {
		if (mForumUserInfo == null) {
			return;
		}
		if (mForumUserInfo.removeId(IDS_TYPE_DISS_TID, id)) {
			ThemeManager.getInstance().decDiss(id);
		}
	}
	/**
	 * Same pattern as the thread methods above, applied to comments through CommentManager.
	 */
	private void onLikeCid(int id) {
		if (mForumUserInfo == null) {
			return;
		}
		mForumUserInfo.addId(IDS_TYPE_LIKE_CID, id);
		CommentManager.getInstance().incLike(id);
		onUnDissCid(id);
	}
	private void onUnLikeCid(int id) {
		if (mForumUserInfo == null) {
			return;
		}
		if (mForumUserInfo.removeId(IDS_TYPE_LIKE_CID, id)) {
			CommentManager.getInstance().decLike(id);
		}
	}
	private void onDissCid(int id) {
		if (mForumUserInfo == null) {
			return;
		}
		mForumUserInfo.addId(IDS_TYPE_DISS_CID, id);
		CommentManager.getInstance().incDiss(id);
		onUnLikeCid(id);
	}
	private void onUnDissCid(int id) {
		if (mForumUserInfo == null) {
			return;
		}
		if (mForumUserInfo.removeId(IDS_TYPE_DISS_CID, id)) {
			CommentManager.getInstance().decDiss(id);
		}
	}
	/**
	 * Same pattern again for sub-comments through CCommentManager.
	 */
	private void onLikeCCid(int id) {
		if (mForumUserInfo == null) {
			return;
		}
		mForumUserInfo.addId(IDS_TYPE_LIKE_CCID, id);
		CCommentManager.getInstance().incLike(id);
		onUnDissCCid(id);
	}
	private void onUnLikeCCid(int id) {
		if (mForumUserInfo == null) {
			return;
		}
		if (mForumUserInfo.removeId(IDS_TYPE_LIKE_CCID, id)) {
			CCommentManager.getInstance().decLike(id);
		}
	}
	private void onDissCCid(int id) {
		if (mForumUserInfo == null) {
			return;
		}
		mForumUserInfo.addId(IDS_TYPE_DISS_CCID, id);
		CCommentManager.getInstance().incDiss(id);
		onUnLikeCCid(id);
	}
	private void onUnDissCCid(int id) {
		if (mForumUserInfo == null) {
			return;
		}
		if (mForumUserInfo.removeId(IDS_TYPE_DISS_CCID, id)) {
			CCommentManager.getInstance().decDiss(id);
		}
	}

	// for 赞
	public boolean isLike(String idType, int id) {
		// Answers false before the cache loads and for an unknown idType.
		if (mForumUserInfo == null) {
			return false;
		}
		if (ID_TYPE_TID.equals(idType)) {
			return mForumUserInfo.checkID(IDS_TYPE_LIKE_TID, id);
		} else if (ID_TYPE_CID.equals(idType)) {
			return mForumUserInfo.checkID(IDS_TYPE_LIKE_CID, id);
		} else if (ID_TYPE_CCID.equals(idType)) {
			return mForumUserInfo.checkID(IDS_TYPE_LIKE_CCID, id);
		}
		return false;
	}

	// for 踩
	public boolean isDiss(String idType, int id) {
		// Mirrors isLike against the three diss lists.
		if (mForumUserInfo == null) {
			return false;
		}
		if (ID_TYPE_TID.equals(idType)) {
			return mForumUserInfo.checkID(IDS_TYPE_DISS_TID, id);
		} else if (ID_TYPE_CID.equals(idType)) {
			return mForumUserInfo.checkID(IDS_TYPE_DISS_CID, id);
		} else if (ID_TYPE_CCID.equals(idType)) {
			return mForumUserInfo.checkID(IDS_TYPE_DISS_CCID, id);
		}
		return false;
	}
}
