/*
 * Sends forum moderation requests through the asynchronous Http builder. These cover deleting
 * threads, comments and nested replies, featuring or pinning threads, banning, muting or restoring
 * users, and handling reports, and most public calls first check LoginManager for an admin or
 * volunteer role. Results arrive in enqueue callbacks, and a successful status drives cleanup of
 * in-memory state held by ThemeManager, CommentManager, CCommentManager, UserReportManager and
 * RepeatPublishFilter before a named broadcast goes out. The deletion paths read a cached item's
 * text before removing it from its manager, because that text is what
 * RepeatPublishFilter.deletePublishContent receives.
 */
package com.meldetro.precepts.manager.community;

import android.content.Intent;
import android.text.TextUtils;

import com.meldetro.precepts.commons.PTimeUtil;
import com.meldetro.precepts.constant.Constants;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.NetHelper;
import com.meldetro.precepts.manager.UserReportManager;
import com.meldetro.precepts.manager.login.LoginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static entry points for moderation actions, each sent as setMethod(Http.POST). On success each shows a
 * toast, updates in-memory managers where needed, and sends an app-wide broadcast carrying the
 * affected id for receivers to act on. On failure nothing happens: no toast, no cache change.
 */
public class ForumAdminController {

    /**
     * Deletes a thread on the server, with noMsg sent as no_msg "1" when true and "0" when false.
     * No local role check is made here, unlike the user-level actions further down.
     */
    public static void threadDel(int tid, String reason, boolean noMsg) {
	String url = UrlConstants.getForumThreaddelUrl();
	Map<String, String> params = new HashMap<>();
	params.put("tid", "" + tid);
	params.put("reason", reason);
	params.put("no_msg", noMsg ? "1" : "0");
	Http.url(url).setMethod(Http.POST).params(params).enqueue(result -> {
	    if (result.status == NetHelper.STATUS_SUCCESS) {
		// Reports about this thread are marked as dealt with in UserReportManager before the
		// thread caches are touched.
		UserReportManager.getInstance().onDealThread(tid);

		ToastHelper.showToast("删除成功");

		// 发送消息，去除内存数据
		ThemeListInfo.ThemeInfo theme = ThemeManager.getInstance().getThemeDetails(tid);
		// The theme's text is derived while ThemeManager still holds the theme. onThemeDelete on
		// the next line drops it, and that text is what deletePublishContent is given. Type 1 is
		// passed for threads, while the comment paths pass 2.
		String title = RepeatPublishFilter.getInstance().getThemeContent(theme);
		ThemeManager.getInstance().onThemeDelete(tid);
		RepeatPublishFilter.getInstance().deletePublishContent(1, title);

		// Receivers match on this action string and read the thread id from the "tid" extra. The
		// broadcast is sent only after the caches above were updated.
		Intent broadcast = new Intent("com.meldetro.precepts.action_delete_theme_success");
		broadcast.putExtra("tid", tid);
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    /**
     * Sends the thread id to the priv endpoint through add() rather than a params map. On success,
     * reports are closed, ThemeManager.onThemeSetPriv updates the cached theme, and listeners get
     * the generic edit action rather than a dedicated one.
     */
    public static void threadPriv(int tid) {
	String url = UrlConstants.getPrivThreadUrl();
	Http.url(url).setMethod(Http.POST).add("tid", tid).enqueue(result -> {
	    if (result.status == NetHelper.STATUS_SUCCESS) {

		UserReportManager.getInstance().onDealThread(tid);

		ToastHelper.showToast("设置成功");

		// 更新内存数据
		ThemeManager.getInstance().onThemeSetPriv(tid);

		Intent broadcast = new Intent("com.meldetro.precepts.action_edit_theme_success");
		broadcast.putExtra("tid", tid);
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    /**
     * Same request shape as threadDel but keyed by cid. The shared cleanup lives in
     * commentDelSuccess so that commentFloorDel can reuse it after its own request.
     */
    public static void commentDel(int cid, String reason, boolean noMsg) {
	String url = UrlConstants.getForumCommentdelUrl();
	Map<String, String> params = new HashMap<>();
	params.put("cid", "" + cid);
	params.put("reason", reason);
	params.put("no_msg", noMsg ? "1" : "0");
	Http.url(url).setMethod(Http.POST).params(params).enqueue(result -> {
	    if (result.status == NetHelper.STATUS_SUCCESS) {
		ToastHelper.showToast("删除成功");

		commentDelSuccess(cid);
	    }
	});
    }

    /**
     * Runs only after the server confirmed the deletion. It reads the comment's content before
     * onCommentDel removes it from CommentManager, then hands that content to RepeatPublishFilter
     * with type 2. Swapping those two calls would ask CommentManager for a comment it may no
     * longer hold.
     */
    private static void commentDelSuccess(int cid) {
	UserReportManager.getInstance().onDealComment(cid);

	CommentListInfo.CommentInfo commentInfo = CommentManager.getInstance().getCommentInfo(cid);
	String content = commentInfo.content;
	CommentManager.getInstance().onCommentDel(cid);
	RepeatPublishFilter.getInstance().deletePublishContent(2, content);

	Intent broadcast = new Intent("com.meldetro.precepts.action_delete_comment_success");
	broadcast.putExtra("cid", cid);
	PreceptsApplication.getInstance().sendBroadcast(broadcast);
    }

    /**
     * Deletes a nested reply identified by ccid. Success is judged by result.isSuccess(), the
     * toast is shown here, and cleanup is delegated to ccommentDelSuccess.
     */
    public static void ccommentDel(int ccid, String reason, boolean noMsg) {
	String url = UrlConstants.getForumCcommentdelUrl();
	Map<String, String> params = new HashMap<>();
	params.put("ccid", "" + ccid);
	params.put("reason", reason);
	params.put("no_msg", noMsg ? "1" : "0");
	Http.url(url).setMethod(Http.POST).params(params).enqueue(result -> {
	    if (result.isSuccess()) {
		ToastHelper.showToast("删除成功");

		ccommentDelSuccess(ccid);
	    }
	});
    }

    // 清楼：先删除楼中楼回复，再删除评论本身
    public static void commentFloorDel(int cid) {
	// The cached comment's own cid keys the lookup of its nested replies in CCommentManager.
	CommentListInfo.CommentInfo commentInfo = CommentManager.getInstance().getCommentInfo(cid);
	List<CommentListInfo.CCommentInfo> ccommentList = CCommentManager.getInstance().getCCommentData(commentInfo.cid);
	if (!ccommentList.isEmpty()) {
	    // One request is enqueued per reply that is not already marked deleted, so running a floor
	    // clear again only sends requests for what remains. The requests run independently: a
	    // failed one leaves its reply cached with no toast, while the others still complete.
	    for (CommentListInfo.CCommentInfo cInfo : ccommentList) {
		if (cInfo.isDelete()) {
		    continue;
		}
		int ccid = cInfo.ccid;
		String url = UrlConstants.getForumCcommentdelUrl();
		Map<String, String> params = new HashMap<>();
		params.put("ccid", "" + ccid);
		// Floor clearing uses this fixed reason text, and every request in this method sends
		// no_msg "1".
		params.put("reason", "清楼");
		params.put("no_msg", "1");
		Http.url(url).setMethod(Http.POST).params(params).enqueue(result -> {
		    if (result.isSuccess()) {
			// Each callback captured its own ccid, so each one cleans up only the reply it
			// deleted.
			ccommentDelSuccess(ccid);
		    }
		});
	    }
	}

	// The comment request is enqueued right after the reply requests without waiting for them, so
	// the server may handle it before some replies are gone. If the comment was already deleted,
	// only the replies are processed and this toast is shown instead. Example: a comment with
	// three replies, one already deleted, sends two reply requests and one comment request, and
	// only the comment's success shows a toast.
	if (commentInfo.isDelete()) {
	    ToastHelper.showToast("该评论已被删除");
	    return;
	}
	String url = UrlConstants.getForumCommentdelUrl();
	Map<String, String> params = new HashMap<>();
	params.put("cid", "" + cid);
	params.put("reason", "清楼");
	params.put("no_msg", "1");
	Http.url(url).setMethod(Http.POST).params(params).enqueue(result -> {
	    if (result.isSuccess()) {
		ToastHelper.showToast("删除成功");

		commentDelSuccess(cid);
	    }
	});
    }

    /**
     * Mirrors commentDelSuccess for nested replies: reply reports are closed through
     * onDealCComment, the content is captured before CCommentManager drops the reply, and
     * RepeatPublishFilter gets the same type 2 used for comments. No toast is shown here, which
     * keeps commentFloorDel from showing one per reply; ccommentDel shows its own before calling
     * this.
     */
    private static void ccommentDelSuccess(int ccid) {
	UserReportManager.getInstance().onDealCComment(ccid);

	CommentListInfo.CCommentInfo ccomment = CCommentManager.getInstance().getCCommentInfo(ccid);
	String content = ccomment.content;
	CCommentManager.getInstance().onCommentDel(ccid);
	RepeatPublishFilter.getInstance().deletePublishContent(2, content);

	Intent broadcast = new Intent("com.meldetro.precepts.action_delete_ccomment_success");
	broadcast.putExtra("ccid", ccid);
	PreceptsApplication.getInstance().sendBroadcast(broadcast);
    }

    /**
     * Admin-only, so volunteers are turned away, unlike with the user-moderation calls. Success
     * touches no cache and only broadcasts the tid.
     */
    public static void threadRelease(int tid) {
	if (!LoginManager.getInstance().isAdmin()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	String url = UrlConstants.getForumThreadReleaseUrl();
	Http.url(url).setMethod(Http.POST).add("tid", tid).enqueue(result -> {
	    if (result.status == NetHelper.STATUS_SUCCESS) {
		ToastHelper.showToast("操作成功");

		Intent broadcast = new Intent("com.meldetro.precepts.action_release_theme_success");
		broadcast.putExtra("tid", tid);
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    /**
     * Admin-only entry that picks the endpoint by the theme's group. A theme whose gid equals
     * Constants.GID_SAYING goes to setHomeSaying, and any other group goes to setHomeCommon. Only
     * theme.tid is passed on.
     */
    public static void setHome(ThemeListInfo.ThemeInfo theme) {
	if (!LoginManager.getInstance().isAdmin()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	if (theme.gid == Constants.GID_SAYING) {
	    setHomeSaying(theme.tid);
	} else {
	    setHomeCommon(theme.tid);
	}

    }

    /**
     * Featuring path for groups other than GID_SAYING. The cached theme is left untouched, and
     * only the toast and broadcast follow success.
     */
    private static void setHomeCommon(int tid) {
	String url = UrlConstants.getForumThreadSetHome();
	Http.url(url).setMethod(Http.POST).add("tid", tid).enqueue(result -> {
	    if (result.status == NetHelper.STATUS_SUCCESS) {
		ToastHelper.showToast("首页展示成功");

		Intent broadcast = new Intent("com.meldetro.precepts.action_set_home_theme_success");
		broadcast.putExtra("tid", tid);
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    /**
     * Besides using its own endpoint, this path marks the cached theme with setHome(1). The null
     * check covers a tid that ThemeManager does not hold. Both featuring paths send the same
     * action, so receivers need not know which endpoint ran.
     */
    private static void setHomeSaying(int tid) {
	String url = UrlConstants.getForumThreadSetHomeSaying();
	Http.url(url).setMethod(Http.POST).add("tid", tid).enqueue(result -> {
	    if (result.isSuccess()) {
		ToastHelper.showToast("首页展示成功");

		ThemeListInfo.ThemeInfo theme = ThemeManager.getInstance().getThemeDetails(tid);
		if (theme != null) {
		    theme.setHome(1);
		}

		Intent broadcast = new Intent("com.meldetro.precepts.action_set_home_theme_success");
		broadcast.putExtra("tid", tid);
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    /**
     * Admin-only. Success shows a toast and broadcasts the tid under the jing action.
     */
    public static void setJing(int tid) {
	if (!LoginManager.getInstance().isAdmin()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	String url = UrlConstants.getForumThreadSetJing();
	Http.url(url).setMethod(Http.POST).add("tid", tid).enqueue(result -> {
	    if (result.isSuccess()) {
		ToastHelper.showToast("精华设置成功");

		ThemeManager.getInstance().getThemeDetails(tid);

		Intent broadcast = new Intent("com.meldetro.precepts.action_set_jing_theme_success");
		broadcast.putExtra("tid", tid);
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    /**
     * Admins and volunteers may ban an account, with reason sent through add() alongside unid. On
     * success the broadcast is sent before UserReportManager.onDisableUser is called.
     */
    public static void disableUser(int unid, String reason) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	String url = UrlConstants.getDisableUserUrl();
	Http.url(url).setMethod(Http.POST).add("unid", unid).add("reason", reason).enqueue(result -> {
	    if (result.isSuccess()) {
		ToastHelper.showToast("该账号已被封禁");

		Intent broadcast = new Intent("com.meldetro.precepts.action_disable_user_success");
		broadcast.putExtra("unid", unid);
		PreceptsApplication.getInstance().sendBroadcast(broadcast);

		UserReportManager.getInstance().onDisableUser(unid);
	    }
	});
    }

    /**
     * Restores an account using a params map. Unlike disableUser, it does not call
     * UserReportManager on success.
     */
    public static void enableUser(int unid, String reason) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	String url = UrlConstants.getEnableUserUrl();
	Map<String, String> params = new HashMap<>();
	params.put("unid", "" + unid);
	params.put("reason", reason);
	Http.url(url).setMethod(Http.POST).params(params).enqueue(result -> {
	    if (result.isSuccess()) {
		ToastHelper.showToast("该账号已恢复");

		Intent broadcast = new Intent("com.meldetro.precepts.action_enable_user_success");
		broadcast.putExtra("unid", unid);
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    /**
     * Public mute entry that takes an hour count. The count is passed through PTimeUtil.h2s,
     * narrowed to int, and handed to muteUser as the value sent in mute_time_sec.
     */
    public static void muteUserHour(int unid, String reason, int hour) {
	int muteTimeSec = (int) PTimeUtil.h2s(hour);
	muteUser(unid, reason, muteTimeSec);
    }

    /**
     * Private, so mutes reach the server only through muteUserHour. The role check runs here,
     * after the conversion. On success, UserReportManager.onMuteUser is called before the toast
     * and broadcast.
     */
    private static void muteUser(int unid, String reason, int muteTimeSec) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	String url = UrlConstants.getMuteUserUrl();
	Map<String, String> params = new HashMap<>();
	params.put("unid", "" + unid);
	params.put("reason", reason);
	params.put("mute_time_sec", "" + muteTimeSec);
	Http.url(url).setMethod(Http.POST).params(params).enqueue(result -> {
	    if (result.status == NetHelper.STATUS_SUCCESS) {
		UserReportManager.getInstance().onMuteUser(unid);

		ToastHelper.showToast("该账号已禁言");

		Intent broadcast = new Intent("com.meldetro.precepts.action_mute_user_success");
		broadcast.putExtra("unid", unid);
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    // 是否通知
    public static void moveGroup(int tid, int toGid, boolean notNofity) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	// The target group is sent as to_gid, and notNofity is sent as no_msg ("1" when true). On
	// success, ThemeManager.onThemeMove updates the cached theme's group before listeners are
	// told.
	String url = UrlConstants.getMoveGroupUrl();
	Map<String, String> params = new HashMap<>();
	params.put("tid", "" + tid);
	params.put("to_gid", "" + toGid);
	params.put("no_msg", notNofity ? "1" : "0");
	Http.url(url).setMethod(Http.POST).params(params).enqueue(result -> {
	    if (result.status == NetHelper.STATUS_SUCCESS) {

		ToastHelper.showToast("转移圈子成功");

		ThemeManager.getInstance().onThemeMove(tid, toGid);

		Intent broadcast = new Intent("com.meldetro.precepts.action_move_circle_theme_success");
		broadcast.putExtra("tid", tid);
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    /**
     * Admin-only pin of one thread in several groups. The tid is added once, and each gid is added
     * under the repeated key gids[]. An empty list sends only the tid.
     */
    public static void setTop(int tid, List<Integer> gids) {
	if (!LoginManager.getInstance().isAdmin()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	String url = UrlConstants.getSetTopUrl();
	Http.Request request = Http.url(url).setMethod(Http.POST);
	request.add("tid", "" + tid);
	for (int gid : gids) {
	    request.add("gids[]", "" + gid);
	}
	request.enqueue(result -> {
	    if (result.status == NetHelper.STATUS_SUCCESS) {
		ToastHelper.showToast("置顶话题成功");

		Intent broadcast = new Intent("com.meldetro.precepts.action_set_top_theme_success");
		broadcast.putExtra("tid", tid);
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    /**
     * Marks a report as handled by its id, with no moderator note attached.
     */
    public static void setDealReport(int id) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	Http.url(UrlConstants.getDealReportUrl()).add("id", "" + id).setMethod(Http.POST)
		.enqueue(result -> {
		    if (result.isSuccess()) {
			ToastHelper.showToast("设置成功");

			Intent broadcast = new Intent("com.meldetro.precepts.action_deal_report_success");
			broadcast.putExtra("id", id);
			PreceptsApplication.getInstance().sendBroadcast(broadcast);
		    }
		});
    }

    /**
     * Variant with a note, sent to a separate endpoint. The comment field is added only when
     * TextUtils.isEmpty is false, so null or "" sends just the id. Both overloads broadcast the
     * same action with the "id" extra.
     */
    public static void setDealReport(int id, String comment) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	Http.Request request = Http.url(UrlConstants.getDealReportWithCommentUrl()).setMethod(Http.POST);
	request.add("id", "" + id);
	if (!TextUtils.isEmpty(comment)) {
	    request.add("comment", comment);
	}
	request.enqueue(result -> {
	    if (result.isSuccess()) {
		ToastHelper.showToast("设置成功");

		Intent broadcast = new Intent("com.meldetro.precepts.action_deal_report_success");
		broadcast.putExtra("id", id);
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    /**
     * This and the next two breach calls share one shape: a role check, a POST of unid to each
     * call's own endpoint, a toast, and a broadcast carrying the unid. None of them touches a
     * local cache.
     */
    public static void userAvatorBreach(int unid) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	Http.url(UrlConstants.getBreachUserAvatorUrl()).setMethod(Http.POST).add("unid", unid)
		.enqueue(result -> {
		    if (result.isSuccess()) {
			ToastHelper.showToast("违规头像已处理");

			Intent broadcast = new Intent("com.meldetro.precepts.action_breach_user_avator_success");
			broadcast.putExtra("unid", unid);
			PreceptsApplication.getInstance().sendBroadcast(broadcast);

		    }
		});
    }

    public static void userNickNameBreach(int unid) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	Http.url(UrlConstants.getBreachUserNicknameUrl()).setMethod(Http.POST).add("unid", unid)
		.enqueue(result -> {
		    if (result.isSuccess()) {
			ToastHelper.showToast("违规昵称已处理");

			Intent broadcast = new Intent("com.meldetro.precepts.action_breach_user_nickname_success");
			broadcast.putExtra("unid", unid);
			PreceptsApplication.getInstance().sendBroadcast(broadcast);

		    }
		});
    }

    public static void userSignBreach(int unid) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	Http.url(UrlConstants.getBreachUserSignUrl()).setMethod(Http.POST).add("unid", unid)
		.enqueue(result -> {
		    if (result.isSuccess()) {
			ToastHelper.showToast("违规签名已处理");

			Intent broadcast = new Intent("com.meldetro.precepts.action_breach_user_sign_success");
			broadcast.putExtra("unid", unid);
			PreceptsApplication.getInstance().sendBroadcast(broadcast);

		    }
		});
    }

    /**
     * Asks the server to unhide every hidden thread of the user. No local theme cache is updated
     * here; only the toast and broadcast follow success.
     */
    public static void unhideAllThread(int unid) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	Http.url(UrlConstants.getUnhideUserAllThreadsUrl()).setMethod(Http.POST).add("unid", unid)
		.enqueue(result -> {
		    if (result.isSuccess()) {
			ToastHelper.showToast("此用户所有隐藏贴已恢复");

			Intent broadcast = new Intent("com.meldetro.precepts.action_unhide_user_all_threads_success");
			broadcast.putExtra("unid", unid);
			PreceptsApplication.getInstance().sendBroadcast(broadcast);

		    }
		});
    }

    /**
     * Bans by the uuid2 and device strings together with a reason. The "" + prefix turns a null
     * argument into the text "null" rather than a null map value. The success broadcast carries no
     * extras.
     */
    public static void unableDeviceUUID2(String deviceUuid2, String device, String reason) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	// This endpoint is a string literal rather than a UrlConstants lookup.
	String url = "https://apio.forum.example/forum/admin/unableDevice2?";
	Map<String, String> params = new HashMap<>();
	params.put("device_uuid2", "" + deviceUuid2);
	params.put("device", "" + device);
	params.put("reason", "" + reason);
	Http.url(url).setMethod(Http.POST).params(params).enqueue(result -> {
	    if (result.isSuccess()) {
		ToastHelper.showToast("设备已封禁");

		Intent broadcast = new Intent("com.meldetro.precepts.action_unable_user_device_uuid2_success");
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    /**
     * Reverses unableDeviceUUID2 with the same two identifiers and sends no reason. Its broadcast
     * also has no extras.
     */
    public static void removeUnableDeviceUUID2(String deviceUuid2, String device) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	String url = "https://apio.forum.example/forum/admin/removeUnableDevice2?";
	Map<String, String> params = new HashMap<>();
	params.put("device_uuid2", "" + deviceUuid2);
	params.put("device", "" + device);
	Http.url(url).setMethod(Http.POST).params(params).enqueue(result -> {
	    if (result.isSuccess()) {
		ToastHelper.showToast("已移除封禁");

		Intent broadcast = new Intent("com.meldetro.precepts.action_remove_unable_user_device_uuid2_success");
		PreceptsApplication.getInstance().sendBroadcast(broadcast);
	    }
	});
    }

    /**
     * Marks the thread's jing application as read on the server, and broadcasts the tid on
     * success.
     */
    public static void readJingApply(int tid) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	Http.url(UrlConstants.getReadJingApplyUrl()).setMethod(Http.POST).add("tid", tid)
		.enqueue(result -> {
		    if (result.isSuccess()) {
			ToastHelper.showToast("该申请已阅");

			Intent broadcast = new Intent("com.meldetro.precepts.action_read_apply_jing");
			broadcast.putExtra("tid", tid);
			PreceptsApplication.getInstance().sendBroadcast(broadcast);
		    }
		});
    }

    /**
     * Sends an md5 and path for the keyword filter config. Success only shows a toast: no
     * broadcast is sent and no cache changes. updateAdFilterConfig below does the same against its
     * own endpoint.
     */
    public static void updateKeywordFilterConfig(String md5, String path) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	String url = UrlConstants.getUpdateKeywordFilterConfigUrl();
	Map<String, String> params = new HashMap<>();
	params.put("md5", md5);
	params.put("path", path);
	Http.url(url).setMethod(Http.POST).params(params).enqueue(result -> {
	    if (result.isSuccess()) {
		ToastHelper.showToast("关键词信息更新成功");
	    }
	});
    }

    public static void updateAdFilterConfig(String md5, String path) {
	if (!LoginManager.getInstance().isAdmin() && !LoginManager.getInstance().isVolunteer()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	String url = UrlConstants.getUpdateAdFilterConfigUrl();
	Map<String, String> params = new HashMap<>();
	params.put("md5", md5);
	params.put("path", path);
	Http.url(url).setMethod(Http.POST).params(params).enqueue(result -> {
	    if (result.isSuccess()) {
		ToastHelper.showToast("广告过滤配置更新成功");
	    }
	});
    }

    /**
     * Admin-only account removal posted to a literal endpoint. On success it broadcasts the unid.
     */
    public static void delAccount(int unid) {
	if (!LoginManager.getInstance().isAdmin()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}
	Http.url("https://apio.forum.example/forum/admin/logoutUser?").setMethod(Http.POST)
		.add("unid", unid).enqueue(result -> {
		    if (result.isSuccess()) {
			ToastHelper.showToast("账号已注销");

			Intent broadcast = new Intent("com.meldetro.precepts.action_del_account_success");
			broadcast.putExtra("unid", unid);
			PreceptsApplication.getInstance().sendBroadcast(broadcast);

		    }
		});
    }

    /**
     * Admin-only. uid is a String here, unlike the int unid used by the other user calls, and
     * with_thread is fixed to "off". Success only shows a toast.
     */
    public static void changeSex(String uid) {
	if (!LoginManager.getInstance().isAdmin()) {
	    ToastHelper.showToast("请登录管理员账号后操作");
	    return;
	}

	Map<String, String> params = new HashMap<>();
	params.put("uid", uid);
	params.put("with_thread", "off");
	Http.url("https://api.forum.example/admin/user/change-sex").setMethod(Http.POST).params(params)
		.enqueue(result -> {
		    if (result.isSuccess()) {
			ToastHelper.showToast("性别已更改");
		    }
		});

    }
}
