/*
 * Checks whether followed threads have a newer post than the one last marked as seen, and
 * broadcasts so the UI can show a tip. check is throttled to one request per 20 seconds across all
 * callers by a static timestamp and asks only for the newest thread, comparing its tid with the
 * stored one. recordNewTid marks either a given tid or the last fetched one as seen.
 */
package com.meldetro.precepts.manager;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.meldetro.precepts.commons.Log;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.community.ThemeListInfo;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;

import java.util.List;

public class FollowThemeNewTipManager {
	private static long LAST_CHECK_TIME = 0;
	private static int LAST_NEW_TID = 0;

	public static void check(final Context context) {
		if (!LoginManager.getInstance().isLogined()) {
			return;
		}
		// The timestamp is set before the request, so a failed request also starts the 20-second
		// wait.
		if (System.currentTimeMillis() - LAST_CHECK_TIME < 20000) {
			return;
		}
		LAST_CHECK_TIME = System.currentTimeMillis();
		Http.url("https://api.app.example/timeline/follow/listFollowThreads?")
				.add("lastid", "0")
				.add("limit", "1")
				.enqueue(new Http.CallBack() {

					@Override
					public void onResult(ReqResult result) {
						if (!result.isSuccess())
							return;
						List<ThemeListInfo.ThemeInfo> features = null;
						try {
							features = JSON.parseArray(result.data, ThemeListInfo.ThemeInfo.class);
						} catch (Exception e) {
							Log.e("test", e.getLocalizedMessage());
						}
						if (features == null || features.isEmpty()) {
							return;
						}
						LAST_NEW_TID = features.get(0).tid;
						int oldTid = CommonPreferences.getInstance().getLastFollowThemeTid();
						// Only a strictly larger tid sends the broadcast; for example stored 120
						// and fetched 125 shows the tip, while 120 does nothing.
						if (LAST_NEW_TID > oldTid) {
							Intent intent = new Intent("com.meldetro.precepts.action_follow_theme_tip_status_changed");
							intent.putExtra("show", true);
							context.sendBroadcast(intent);
						}
					}
				});
	}

	public static void recordNewTid(int newTid) {
		LAST_NEW_TID = newTid;
		CommonPreferences.getInstance().setLastFollowThemeTid(newTid);
	}
	
	/**
	 * Saves the tid from the last successful check, which is 0 if none has succeeded in this
	 * process.
	 */
	public static void recordNewTid() {
		CommonPreferences.getInstance().setLastFollowThemeTid(LAST_NEW_TID);
	}
}
