/*
 * Holds a list of forum comments, each a CommentInfo with its CCommentInfo replies in
 * ccomment_list; a reply points back to its comment through cid. Content, and on CommentInfo also
 * images, are masked at read time according to LoginManager's admin state. The copy constructors
 * and update() read through those same getters, so a copy or update stores the masked value for
 * the viewer at that moment. Like and dislike counters change in place through the inc/dec
 * methods. The two With* subclasses attach the parent thread or the parent comment to an entry.
 */
package com.meldetro.precepts.manager.community;

import android.text.TextUtils;

import com.meldetro.precepts.fjwy.bean.ViolationHandle;
import com.meldetro.precepts.links.LinksData;
import com.meldetro.precepts.manager.community.user.ForumUser;
import com.meldetro.precepts.manager.community.user.IForumToUser;
import com.meldetro.precepts.manager.community.user.IForumUser;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.notice.AtUserInfo;
import com.meldetro.precepts.ui.helper.CalendarHelper;

import java.util.Arrays;
import java.util.List;

public class CommentListInfo {

	public String status;
	/**
	 * Top-level comments in list order; each one carries its own replies.
	 */
	public List<CommentInfo> data;

	/**
	 * A top-level comment. Its author is exposed through the IForumUser accessors backed by the
	 * user field.
	 */
	public static class CommentInfo implements IForumUser{
		public int cid;
		public int tid;
		public String tid_type;
		public int unid;
		public String uid;
		public String content;
		public String[] images;
		public List<AtUserInfo> at_users;
        public List<LinksData> links;
		/**
		 * Held as a reference; it is copied and printed but never read here.
		 */
		public SignInInfo signin;
		public int like_num;
		public int diss_num;
		public int ccomment_num;
		public String ctime;
		public String uptime;
		/**
		 * A non-null handle with vid greater than zero marks the comment as under a vote (see
		 * isVoting).
		 */
		public ViolationHandle voting_handle;
		/**
		 * The value 1 means deleted; isDelete, isDeleteByAuthor and getImages test for exactly 1,
		 * so any other value counts as not deleted.
		 */
		public int delete;
		public String del_reason;
		/**
		 * Compared with unid to tell a removal by the author from a removal by someone else.
		 */
		public int del_by_unid;
		public List<CCommentInfo> ccomment_list;
		public ForumUser user;
		public String ip_location;
		public boolean author_is_admin;
		public boolean author_is_volunteer;
		public String author_zqauth_title;
		public int version;
		public boolean l_show;
		/**
		 * The string "on" marks a pinned comment; setTop and cancelTop are the only writers here.
		 */
		public String is_top;

		public CommentInfo() {}

		/**
		 * Shallow copy: lists, the user, the signin object and the voting handle are shared with
		 * the source. Content and images come through the getters, so for a non-admin viewer a
		 * copy of an author-deleted comment stores the notice text as its content, and a copy of
		 * any deleted comment stores an empty image array.
		 */
		public CommentInfo(CommentInfo commentInfo) {
			this.cid = commentInfo.cid;
			this.tid = commentInfo.tid;
			this.tid_type = commentInfo.tid_type;
			this.unid = commentInfo.unid;
			this.uid = commentInfo.uid;
			this.content = commentInfo.getContent();
			this.images = commentInfo.getImages();
			this.at_users = commentInfo.getAt_users();
			this.links = commentInfo.getLinks();
			this.signin = commentInfo.signin;
			this.like_num = commentInfo.getLike_num();
			this.diss_num = commentInfo.diss_num;
			this.ccomment_num = commentInfo.ccomment_num;
			this.ctime = commentInfo.getCtime();
			this.uptime = commentInfo.getUptime();
			this.voting_handle = commentInfo.voting_handle;
			this.delete = commentInfo.delete;
			this.del_reason = commentInfo.del_reason;
			this.del_by_unid = commentInfo.del_by_unid;
			this.ccomment_list = commentInfo.ccomment_list;
			this.user = commentInfo.user;
			this.ip_location = commentInfo.ip_location;
			this.author_is_admin = commentInfo.author_is_admin;
			this.author_is_volunteer = commentInfo.author_is_volunteer;
			this.author_zqauth_title = commentInfo.author_zqauth_title;
			this.version = commentInfo.version;
			this.l_show = commentInfo.l_show;
			this.is_top = commentInfo.is_top;
		}

		/**
		 * Overwrites every field except cid, so the target keeps its identity while taking the
		 * source's state. It reads through the same masking getters as the copy constructor.
		 */
		public void update(CommentInfo commentInfo) {
			this.tid = commentInfo.tid;
			this.tid_type = commentInfo.tid_type;
			this.unid = commentInfo.unid;
			this.uid = commentInfo.uid;
			this.content = commentInfo.getContent();
			this.images = commentInfo.getImages();
			this.at_users = commentInfo.getAt_users();
			this.links = commentInfo.getLinks();
			this.signin = commentInfo.signin;
			this.like_num = commentInfo.getLike_num();
			this.diss_num = commentInfo.diss_num;
			this.ccomment_num = commentInfo.ccomment_num;
			this.ctime = commentInfo.getCtime();
			this.uptime = commentInfo.getUptime();
			this.ccomment_num = commentInfo.getCcomment_num();
			this.voting_handle = commentInfo.voting_handle;
			this.delete = commentInfo.delete;
			this.del_reason = commentInfo.del_reason;
			this.del_by_unid = commentInfo.del_by_unid;
			this.ccomment_list = commentInfo.ccomment_list;
			this.user = commentInfo.user;
			this.ip_location = commentInfo.ip_location;
			this.author_is_admin = commentInfo.author_is_admin;
			this.author_is_volunteer = commentInfo.author_is_volunteer;
			this.author_zqauth_title = commentInfo.author_zqauth_title;
			this.version = commentInfo.version;
			this.l_show = commentInfo.l_show;
			this.is_top = commentInfo.is_top;
		}

		/**
		 * Net score shown to users, which can go negative. For example, 5 likes and 2 dislikes
		 * give 3, while 1 like and 4 dislikes give -3.
		 */
		public int getLikeNumShow() {
			return like_num - diss_num;
		}

		/**
		 * Has the same effect as incCCommentNum; both add one to ccomment_num.
		 */
		public void incCommentNum() {
			ccomment_num++;
		}

		public boolean isDelete() {
			return delete == 1;
		}

		/**
		 * Example: unid 42 with del_by_unid 42 gives true. With del_by_unid 7, the comment was
		 * removed by someone other than the author and this returns false, even though isDelete is
		 * true.
		 */
		public boolean isDeleteByAuthor() {
			return delete == 1 && unid == del_by_unid;
		}

		public int getCid() {
			return cid;
		}

		public void setCid(int cid) {
			this.cid = cid;
		}

		public int getTid() {
			return tid;
		}

		public void setTid(int tid) {
			this.tid = tid;
		}

		public String getTid_type() {
			return tid_type;
		}

		public void setTid_type(String tid_type) {
			this.tid_type = tid_type;
		}

		public int getUnid() {
			return unid;
		}

		public String getUid() {
			return uid;
		}

		public List<AtUserInfo> getAt_users() {
			return at_users;
		}

		public List<LinksData> getLinks() {
			return links;
		}

		public void setLinks(List<LinksData> links) {
			this.links = links;
		}

		public void setAt_users(List<AtUserInfo> at_users) {
			this.at_users = at_users;
		}
		public void setUnid(int unid) {
			this.unid = unid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

        /**
         * An admin always gets the stored text. Anyone else gets a fixed notice in place of an
         * author-deleted comment. A comment deleted by someone other than its author still returns
         * its stored text here.
         */
        public String getContent() {
			if (LoginManager.getInstance().isAdmin()) {
				return content;
			}
        	if (isDeleteByAuthor()) {
        		return "已被发布者自行删除";
        	}
            return content;
        }

		public void setContent(String content) {
			this.content = content;
		}

		public int getCcomment_num() {
			return ccomment_num;
		}

		public void setCcomment_num(int ccomment_num) {
			this.ccomment_num = ccomment_num;
		}

		public int getLike_num() {
			return like_num;
		}

		public void setLike_num(int like_num) {
			this.like_num = like_num;
		}

		public String getCtime() {
			return ctime;
		}

		public void setCtime(String ctime) {
			this.ctime = ctime;
		}

		public String getUptime() {
			return uptime;
		}

		public void setUptime(String uptime) {
			this.uptime = uptime;
		}

        /**
         * For a non-admin viewer, a deleted comment returns a fresh empty array, whoever deleted
         * it. Otherwise it returns the stored array, which may be null.
         */
        public String[] getImages() {
			if (delete == 1 && !LoginManager.getInstance().isAdmin()) {
				return new String[]{};
			}
			return images;
        }

		public void setImages(String[] images) {
			this.images = images;
		}

		public ViolationHandle getVoting_handle() {
			return voting_handle;
		}

		public void setVoting_handle(ViolationHandle voting_handle) {
			this.voting_handle = voting_handle;
		}

		public void setTop() {
			is_top = "on";
		}
		public void cancelTop() {
			// Clears to the empty string instead of null; isTop treats both the same way.
			is_top = "";
		}

		public boolean isTop() {
			// The emptiness check keeps a null is_top from reaching equals(). Only the exact value
			// "on" counts as pinned.
			return !TextUtils.isEmpty(is_top) && is_top.equals("on");
		}

		public boolean isVoting() {
			return voting_handle != null && voting_handle.vid > 0;
		}

		/**
		 * Returns 0 when there is no handle, so callers get a number without a null check.
		 */
		public int getVid() {
			return voting_handle != null ? voting_handle.vid : 0;
		}

		public int getHid() {
			return voting_handle != null ? voting_handle.id : 0;
		}

		public int getDelete() {
			return delete;
		}

		public void setDelete(int delete) {
			this.delete = delete;
		}

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public void setAuthor_zqauth_title(String author_zqauth_title) {
			this.author_zqauth_title = author_zqauth_title;
		}

		public String getAuthor_zqauth_title() {
			return author_zqauth_title;
		}

		public boolean isZqAuthAuthor() {
			return !TextUtils.isEmpty(this.author_zqauth_title);
		}

		/**
		 * Entries with version 0 or 1 count as supported; version 2 and above do not.
		 */
		public boolean isSupported() {
			return version <= 1;
		}

		public List<CCommentInfo> getCcomment_list() {
			return ccomment_list;
		}

		public void setCcomment_list(List<CCommentInfo> ccomment_list) {
			this.ccomment_list = ccomment_list;
		}

		public void incCCommentNum() {
			ccomment_num += 1;
		}

		public void incLike() {
			like_num += 1;
		}

		public void decLike() {
			like_num -= 1;
		}

		public void incDiss() {
			diss_num += 1;
		}

		public void decDiss() {
			diss_num -= 1;
		}
		/**
		 * Formatting is left to CalendarHelper; the raw ctime string is passed through unchanged.
		 */
		public String getTimeAgo() {
			return CalendarHelper.getTimeAgo(ctime);
		}

		/**
		 * Returns the empty string when there is no location, so callers can append the result
		 * without a null check. Otherwise the location follows a fixed prefix.
		 */
		public String getUserIpLocation() {
			if (TextUtils.isEmpty(ip_location)) {
				return "";
			}
			return "来自" + ip_location;
		}

		@Override
		public String toString() {
			// Prints the raw content field, not getContent(), so the log shows the stored text
			// even for deleted comments. The user, ip_location, voting and top fields are left
			// out.
			return "CommentInfo{" +
					"cid=" + cid +
					", tid=" + tid +
					", tid_type=" + tid_type +
					", unid=" + unid +
					", uid='" + uid + '\'' +
					", content='" + content + '\'' +
					", ccomment_num=" + ccomment_num +
					", like_num=" + like_num +
					", diss_num=" + diss_num +
					", ctime='" + ctime + '\'' +
					", uptime='" + uptime + '\'' +
					", images=" + Arrays.toString(images) +
					", at_users=" + at_users +
					", links=" + links +
					", signin=" + signin +
					", delete=" + delete +
					", author_is_admin=" + author_is_admin +
					", author_is_volunteer=" + author_is_volunteer +
					", del_reason='" + del_reason + '\'' +
					", version=" + version +
					", del_by_unid=" + del_by_unid +
					", ccomment_list=" + ccomment_list +
					'}';
		}

		/**
		 * Null or empty names are ignored, so they never overwrite an existing nickname. A
		 * ForumUser is created on first use so the name has somewhere to go.
		 */
		@Override
		public void setUserNickname(String nickname) {
			if (TextUtils.isEmpty(nickname)) {
				return;
			}
			if (user == null) {
				user = new ForumUser();
			}
			user.nickname = nickname;
		}

		@Override
		public void setUserAvatar(String avatar) {
			if (TextUtils.isEmpty(avatar)) {
				return;
			}
			if (user == null) {
				user = new ForumUser();
			}
			user.avatar = avatar;
		}

		@Override
		public String getUserNickname() {
			// Returns the empty string when either the user or its nickname is null.
			String nickname = user != null ? user.nickname : null;
			return nickname == null ? "" : nickname;
		}

		@Override
		public String getUserAvatar() {
			String avatar = user != null ? user.avatar : null;
			return avatar == null ? "" : avatar;
		}
	}

	/**
	 * A reply under a comment. It can be addressed to another user through to_unid and to_user,
	 * which back the IForumToUser accessors.
	 */
	public static class CCommentInfo implements IForumUser, IForumToUser{
		public int ccid;
		public int cid;
		public int unid;
		public String uid;
		/**
		 * The user being replied to, as opposed to unid, the reply's author.
		 */
		public int to_unid;
		public String content;
		public List<AtUserInfo> at_users;
        public List<LinksData> links;
		public String[] images;
		public int like_num;
		public int diss_num;
		public String ctime;
		public ViolationHandle voting_handle;
		public int delete;
		public String del_reason;
		public int del_by_unid;
		public ForumUser user;
		public ForumUser to_user;
		public String ip_location;
		public boolean author_is_admin;
		public boolean author_is_volunteer;
		public String author_zqauth_title;
		public boolean to_author_is_admin;
		public boolean to_author_is_volunteer;
		public int version;
		public boolean l_show;

		public CCommentInfo() {}

		/**
		 * Shallow copy that reads content through the masking getter. It takes images straight
		 * from the field, and for a reply that is the same value getImages returns.
		 */
		public CCommentInfo(CCommentInfo contentInfo) {
			this.ccid = contentInfo.ccid;
			this.cid = contentInfo.cid;
			this.unid = contentInfo.unid;
			this.uid = contentInfo.uid;
			this.to_unid = contentInfo.to_unid;
			this.content = contentInfo.getContent();
			this.at_users = contentInfo.getAt_users();
            this.links = contentInfo.getLinks();
			this.images = contentInfo.images;
			this.like_num = contentInfo.getLike_num();
			this.diss_num = contentInfo.diss_num;
			this.ctime = contentInfo.getCtime();
			this.voting_handle = contentInfo.voting_handle;
			this.delete = contentInfo.delete;
			this.del_reason = contentInfo.del_reason;
			this.del_by_unid = contentInfo.del_by_unid;
			this.user = contentInfo.user;
			this.to_user = contentInfo.to_user;
			this.ip_location = contentInfo.ip_location;
			this.author_is_admin = contentInfo.author_is_admin;
			this.author_is_volunteer = contentInfo.author_is_volunteer;
			this.author_zqauth_title = contentInfo.author_zqauth_title;
			this.to_author_is_admin = contentInfo.to_author_is_admin;
			this.to_author_is_volunteer = contentInfo.to_author_is_volunteer;
			this.version = contentInfo.version;
			this.l_show = contentInfo.l_show;
		}

		/**
		 * Overwrites everything except ccid, keeping the reply's identity.
		 */
		public void update(CCommentInfo ccommentInfo) {
			this.cid = ccommentInfo.cid;
			this.unid = ccommentInfo.unid;
			this.uid = ccommentInfo.uid;
			this.to_unid = ccommentInfo.to_unid;
			this.content = ccommentInfo.getContent();
			this.at_users = ccommentInfo.getAt_users();
            this.links = ccommentInfo.getLinks();
			this.images = ccommentInfo.getImages();
			this.like_num = ccommentInfo.getLike_num();
			this.diss_num = ccommentInfo.diss_num;
			this.ctime = ccommentInfo.getCtime();
			this.voting_handle = ccommentInfo.voting_handle;
			this.delete = ccommentInfo.delete;
			this.del_reason = ccommentInfo.del_reason;
			this.del_by_unid = ccommentInfo.del_by_unid;
			this.user = ccommentInfo.user;
			this.to_user = ccommentInfo.to_user;
			this.ip_location = ccommentInfo.ip_location;
			this.author_is_admin = ccommentInfo.author_is_admin;
			this.author_is_volunteer = ccommentInfo.author_is_volunteer;
			this.author_zqauth_title = ccommentInfo.author_zqauth_title;
			this.to_author_is_admin = ccommentInfo.to_author_is_admin;
			this.to_author_is_volunteer = ccommentInfo.to_author_is_volunteer;
			this.version = ccommentInfo.version;
			this.l_show = ccommentInfo.l_show;
		}

		public int getLikeNumShow() {
			return like_num - diss_num;
		}

		public boolean isDeleteByAuthor() {
			return delete == 1 && unid == del_by_unid;
		}

		public List<AtUserInfo> getAt_users() {
			return at_users;
		}

        public List<LinksData> getLinks() {
            return links;
        }

        public void setLinks(List<LinksData> links) {
            this.links = links;
        }

        public void setImages(String[] images) {
            this.images = images;
        }

        /**
         * Unlike CommentInfo.getImages, this never masks, so a deleted reply still exposes its
         * images.
         */
        public String[] getImages() {
            return images;
        }

		public void setAt_users(List<AtUserInfo> at_users) {
			this.at_users = at_users;
		}

		public int getCCid() {
			return ccid;
		}

		public void setCcid(int ccid) {
			this.ccid = ccid;
		}

		public int getUnid() {
			return unid;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setUnid(int unid) {
			this.unid = unid;
		}

		public int getTo_unid() {
			return to_unid;
		}

		public void setTo_unid(int to_unid) {
			this.to_unid = to_unid;
		}

		/**
		 * Uses the same rule as CommentInfo.getContent: admins see the stored text, and other
		 * viewers see a fixed notice when the author deleted the reply.
		 */
		public String getContent() {
			if (LoginManager.getInstance().isAdmin()) {
				return content;
			}
			if (isDeleteByAuthor()) {
				return "已被发布者自行删除";
			}
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getLike_num() {
			return like_num;
		}

		public void setLike_num(int like_num) {
			this.like_num = like_num;
		}

		public String getCtime() {
			return ctime;
		}

		public void setCtime(String ctime) {
			this.ctime = ctime;
		}

		public ViolationHandle getVoting_handle() {
			return voting_handle;
		}

		public void setVoting_handle(ViolationHandle voting_handle) {
			this.voting_handle = voting_handle;
		}

		public boolean isVoting() {
			return voting_handle != null && voting_handle.vid > 0;
		}

		public int getVid() {
			return voting_handle != null ? voting_handle.vid : 0;
		}

		public int getHid() {
			return voting_handle != null ? voting_handle.id : 0;
		}

		public int getDelete() {
			return delete;
		}

		public void setDelete(int delete) {
			this.delete = delete;
		}

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public void setAuthor_zqauth_title(String author_zqauth_title) {
			this.author_zqauth_title = author_zqauth_title;
		}

		public String getAuthor_zqauth_title() {
			return author_zqauth_title;
		}

		public boolean isZqAuthAuthor() {
			return !TextUtils.isEmpty(this.author_zqauth_title);
		}

		public boolean isSupported() {
			return version <= 1;
		}

		public boolean isDelete() {
			return delete == 1;
		}

		/**
		 * No floor is applied, so repeated decLike or decDiss calls can push a counter below zero.
		 */
		public void incLike() {
			like_num += 1;
		}

		public void decLike() {
			like_num -= 1;
		}

		public void incDiss() {
			diss_num += 1;
		}

		public void decDiss() {
			diss_num -= 1;
		}
		public String getTimeAgo() {
			return CalendarHelper.getTimeAgo(ctime);
		}

		public String getUserIpLocation() {
			if (TextUtils.isEmpty(ip_location)) {
				return "";
			}
			return "来自" + ip_location;
		}

		@Override
		public String toString() {
			// Prints the raw content field and leaves out diss_num, the user objects,
			// voting_handle and ip_location.
			return "CCommentInfo{" +
					"ccid=" + ccid +
					", cid=" + cid +
					", unid=" + unid +
					", uid='" + uid + '\'' +
					", to_unid=" + to_unid +
					", content='" + content + '\'' +
					", at_users=" + at_users +
					", links=" + links +
					", images=" + Arrays.toString(images) +
					", like_num=" + like_num +
					", ctime='" + ctime + '\'' +
					", delete=" + delete +
					", author_is_admin=" + author_is_admin +
					", author_is_volunteer=" + author_is_volunteer +
					", to_author_is_admin=" + to_author_is_admin +
					", to_author_is_volunteer=" + to_author_is_volunteer +
					", del_reason='" + del_reason + '\'' +
					", version=" + version +
					'}';
		}

		@Override
		public void setUserNickname(String nickname) {
			if (TextUtils.isEmpty(nickname)) {
				return;
			}
			if (user == null) {
				user = new ForumUser();
			}
			user.nickname = nickname;
		}

		@Override
		public void setUserAvatar(String avatar) {
			if (TextUtils.isEmpty(avatar)) {
				return;
			}
			if (user == null) {
				user = new ForumUser();
			}
			user.avatar = avatar;
		}

		@Override
		public String getUserNickname() {
			String nickname = user != null ? user.nickname : null;
			return nickname == null ? "" : nickname;
		}

		@Override
		public String getUserAvatar() {
			String avatar = user != null ? user.avatar : null;
			return avatar == null ? "" : avatar;
		}

		/**
		 * Works like setUserNickname but fills the reply target's to_user, created on first use.
		 */
		@Override
		public void setToUserNickname(String nickname) {
			if (TextUtils.isEmpty(nickname)) {
				return;
			}
			if (to_user == null) {
				to_user = new ForumUser();
			}
			to_user.nickname = nickname;
		}

		@Override
		public void setToUserAvatar(String avatar) {
			if (TextUtils.isEmpty(avatar)) {
				return;
			}
			if (to_user == null) {
				to_user = new ForumUser();
			}
			to_user.avatar = avatar;
		}

		/**
		 * Returns the empty string when the target user or its nickname is missing.
		 */
		@Override
		public String getToUserNickname() {
			String nickname = to_user != null ? to_user.nickname : null;
			return nickname == null ? "" : nickname;
		}

		@Override
		public String getToUserAvatar() {
			String avatar = to_user != null ? to_user.avatar : null;
			return avatar == null ? "" : avatar;
		}
	}

	/**
	 * A comment that also carries a summary of the thread it belongs to.
	 */
	public static class CommentInfoWithTheme extends CommentInfo {
		public CommonThemeInfo theme_info;

		/**
		 * Returns theme_info as stored, which may be null.
		 */
		public CommonThemeInfo getThread() {
			return theme_info;
		}
	}

	/**
	 * A reply that also carries its parent comment.
	 */
	public static class CCommentInfoWithComment extends CCommentInfo {
		/**
		 * Package-private, unlike the other fields, so code outside this package goes through
		 * getComment and setComment.
		 */
		CommentInfo comment;

		public CommentInfo getComment() {
			return comment;
		}
		public void setComment(CommentInfo comment) {
			this.comment = comment;
		}
	}

	/**
	 * Thread summary attached to a comment. tid matches CommentInfo.tid, and the other fields are
	 * plain data with no behavior.
	 */
	public static class CommonThemeInfo {
		public int tid;
		public String title;
		public String desc;
		public int bid;
		public int mid;
		public String thumb;
	}
}
