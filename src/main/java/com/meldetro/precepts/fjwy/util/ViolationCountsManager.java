package com.meldetro.precepts.fjwy.util;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meldetro.precepts.constant.UrlConstants;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.ToastHelper;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;

/**
 * Holds the server's latest counts. "New" counts are the server count minus the count last saved
 * in preferences.
 */
public class ViolationCountsManager {
	public final static String ACTION_ON_COUNTS_UPDATE = "action_on_counts_update";
	public final static String ACTION_ON_REPORT_USER_NEW_NUM_UPDATE = "action_on_report_user_new_num_update";
	private ViolationCountsManager() {
	}

	public static ViolationCountsManager getInstance(){
		return SingletonHolder.mInstance;
	}

	private static class SingletonHolder{
		private static volatile ViolationCountsManager mInstance= new ViolationCountsManager();
	}

	private int mViolationLatestCount = 0;  //处理通知的最新通知补丁
	private int mReportUserNewCount = 0;
	private int mViolationCommentLatestCount = 0; //处理通知回复的最新通知补丁

	public void updateData(){
		// Only admins and volunteers fetch, so for everyone else the counts stay 0.
		if(!LoginManager.getInstance().isAdminOrVolunteer()) {
			return;
		}
		updateCounts();
		updateReportUserNewNum();
	}

	public int getViolationNewCount() {
		int lastViolationCount = CommonPreferences.getInstance().getLastViolationCount();
		// Clamped at zero, so a saved count above the latest never gives a negative result. This
		// also covers the time before the first fetch, when the latest is still 0. Example: latest
		// 12, last seen 9 gives 3 new.
		return lastViolationCount > mViolationLatestCount ? 0 : mViolationLatestCount - lastViolationCount;
	}

	public int getReportNewCount(){
		return mReportUserNewCount;
	}

	public int getViolationCommentNewCount() {
		int lastViolationCommentCount = CommonPreferences.getInstance().getLastViolationCommentCount();
		return lastViolationCommentCount > mViolationCommentLatestCount
			   ? 0 : mViolationCommentLatestCount - lastViolationCommentCount;
	}

	public void saveLastestViolationCount(int count){
		// The latest count only moves forward, and preferences get the same value, so right after
		// this call getViolationNewCount returns 0.
		mViolationLatestCount = (count > mViolationLatestCount) ? count : mViolationLatestCount;
		CommonPreferences.getInstance().setLastViolationCount(mViolationLatestCount);

		Intent intent = new Intent(ACTION_ON_COUNTS_UPDATE);
		PreceptsApplication.getInstance().sendBroadcast(intent);
	}

	public void saveLastestReportUserTime(long time) {
		// The new-report count is cleared on every call, while the saved report time only ever
		// increases.
		mReportUserNewCount = 0;
		if(time > CommonPreferences.getInstance().getLastReportUserTime()) {
			CommonPreferences.getInstance().setLastReportUserTime(time);
		}
		Intent intent = new Intent(ACTION_ON_COUNTS_UPDATE);
		PreceptsApplication.getInstance().sendBroadcast(intent);
	}

	public void saveLastestViolationCommentCount(int count) {
		mViolationCommentLatestCount = (count > mViolationCommentLatestCount) ?
												count : mViolationCommentLatestCount;
		CommonPreferences.getInstance().setLastViolationCommentCount(mViolationCommentLatestCount);

		Intent intent = new Intent(ACTION_ON_COUNTS_UPDATE);
		PreceptsApplication.getInstance().sendBroadcast(intent);
	}

	public void saveLastestDissThreadTs(int ts) {
		Intent intent = new Intent(ACTION_ON_COUNTS_UPDATE);
		PreceptsApplication.getInstance().sendBroadcast(intent);
	}

	private void updateCounts() {
		Http.url(UrlConstants.getViolationCountsUrl()).enqueue((result) -> {
			if (!result.isSuccess()) {
				ToastHelper.showNetErrToast();
				return;
			}
			try {
				JSONObject jsonObject = JSON.parseObject(result.data);
				// getInteger returns an Integer, so a missing key throws on unboxing and is caught
				// below. The violation count may already be updated when the comment count fails,
				// and the broadcast is still sent.
				mViolationLatestCount = jsonObject.getInteger("violation_count");
				mViolationCommentLatestCount = jsonObject.getInteger("violation_comment_count");
			}catch (Exception e){
				e.printStackTrace();
			}

			Intent intent = new Intent(ACTION_ON_COUNTS_UPDATE);
			PreceptsApplication.getInstance().sendBroadcast(intent);
		});
	}

	private void updateReportUserNewNum() {
		long lastReportUserTime = CommonPreferences.getInstance().getLastReportUserTime();
		// The server counts reports newer than this saved time, read once before the request is
		// queued.
		Http.url(UrlConstants.getReportUserNewCountUrl())
			.add("last_time", lastReportUserTime)
			.enqueue((result) -> {
			if (!result.isSuccess()) {
				ToastHelper.showNetErrToast();
				return;
			}
			try {
				mReportUserNewCount = JSON.parseObject(result.data).getInteger("count");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(ACTION_ON_REPORT_USER_NEW_NUM_UPDATE);
			PreceptsApplication.getInstance().sendBroadcast(intent);
		});
	}
}
