/*
 * Keeps a set of user preferences in step with a server copy that is tagged by a version string.
 * sync() downloads first (updateConfig) until one download succeeds; after that it uploads local
 * settings when the change flag says they are unsynced, or downloads again when they are not. A
 * download applies server values to three preference stores only when the server version differs
 * from the last synced one, then commits each store and refreshes its in-memory holder. An upload
 * flattens the same stores into one JSON object of string values. Booleans travel as "1"/"0" both
 * ways, and mbUpdated plus the stored last-synced version are the state shared by both paths.
 */
package com.meldetro.precepts.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.meldetro.precepts.bean.RecordInfoBase;
import com.meldetro.precepts.commons.Commons;
import com.meldetro.precepts.core.PreceptsApplication;
import com.meldetro.precepts.helper.request.Http;
import com.meldetro.precepts.helper.request.ReqResult;
import com.meldetro.precepts.manager.login.LoginManager;
import com.meldetro.precepts.prefs.CommonPreferences;
import com.meldetro.precepts.prefs.ConfigSyncSignManager;
import com.meldetro.precepts.prefs.PreferencesManager;
import com.meldetro.precepts.prefs.RecordExLabelsCustomPref;
import com.meldetro.precepts.prefs.RecordExpandConfigPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置同步
 */
public class AppConfigSyncManager {

	/**
	 * Broadcast action sent after every download attempt, whether or not anything was applied.
	 */
	public static final String ACTION_APP_CONFIG_SYNC_FINISH = "com.meldetro.precepts.action_app_config_sync_finish";
	private static final String PARAM_VER = "ver";
	private static final String JSON_VERSION = "version";
	private static final String JSON_CONFIG = "config";
	
	private static AppConfigSyncManager mInstance = null;
	/**
	 * True once a download response has succeeded; until then sync() only downloads, so local
	 * edits are never pushed before the server copy has been fetched in this instance's life.
	 */
	private boolean mbUpdated = false;
	
	private AppConfigSyncManager() {
		
	}
	
	// 重置更新
	public void resetUpdate() {
		// Makes the next sync() download again before it considers uploading.
		mbUpdated = false;
	}
	
	// 同步配置
	public void sync() {
		// 没有登录，不再考虑同步
		if (!LoginManager.getInstance().isLogined())
			return;
		// 还没有更新，先更新
		if (!mbUpdated) {
			// Returning here means one sync() call sends at most one request; the choice between
			// commit and update waits for a later call made after this download succeeds.
			updateConfig();
			return;
		} 
		// 己更新
		// 本地有更改，提交配置
		if (!ConfigSyncSignManager.getInstance().isAppConfigSync()) {
			// A false flag means local changes not yet uploaded; commitConfig sets it back to true
			// only after the server answers with a version.
			commitConfig();
		} else {
			// 本地没有更改，更新配置
			updateConfig();
		}
	}
	
	// 更新配置
	public void updateConfig() {
		// Sends the last synced version; the response is handled in the callback, not in this
		// method.
		Http.url("https://api.app.example/config/get?")
		.add(PARAM_VER, CommonPreferences.getInstance().getLastSyncAppConfigVersion())
		.enqueue(new Http.CallBack() {
			
			@Override
			public void onResult(ReqResult result) {
				// Sent before the success check, so listeners hear about failed requests too, when
				// nothing was applied and mbUpdated is unchanged.
				sendConfigSyncFinishBroadcast();
				
				if (!result.isSuccess()) 
					return;
				
				// mbUpdated becomes true on any successful response, even when parseGetJson
				// skipped applying because the version matched or the body failed to parse.
				parseGetJson(result.data);
				// 标识己经同步过
				mbUpdated = true;
			}
		});
	}
	
	public void sendConfigSyncFinishBroadcast() {
		Intent data = new Intent(ACTION_APP_CONFIG_SYNC_FINISH);
		PreceptsApplication.getInstance().sendBroadcast(data);
	}
	
	// 解析返回配置
	private void parseGetJson(String json) {
		if (TextUtils.isEmpty(json))
			return;
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			// getString throws when "version" is absent, which lands in the catch below with
			// nothing applied.
			String ver = jsonObj.getString(JSON_VERSION);
			String currVer = CommonPreferences.getInstance().getLastSyncAppConfigVersion();
			// Example: stored "7" and server "7" returns without touching any store; server "8"
			// applies the config and then stores "8".
			if (TextUtils.isEmpty(ver) || ver.equals(currVer))
				return;
			
			// All three setters below read their fields from this nested object, not from the top
			// level.
			JSONObject configObj = jsonObj.getJSONObject(JSON_CONFIG);
			if (configObj == null)
				return;
			
			setCommonPreferences(configObj);
			setRecordExConfig(configObj);
			setRecordExLabelsCustom(configObj);
			
			// Written only after all three stores have been set and committed, so the stored
			// version always names a config that was fully applied.
			CommonPreferences.getInstance().setLastSyncAppConfigVersion(ver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 提交配置
	public void commitConfig() {
		// Snapshot taken once, before the request, from the current values of all three stores.
		final String json = getConfigJson();
		
		Http.url("https://api.app.example/config/save?")
		.setMethod(Http.POST)
		.add(JSON_CONFIG, json)
		.enqueue(new Http.CallBack() {
			
			@Override
			public void onResult(ReqResult result) {
				// Success is judged from the body alone: any response whose data parses as JSON
				// with a non-empty version counts as saved.
				String data = result.data;
				if (TextUtils.isEmpty(data))
					return;
				
				try {
					JSONObject jsonObj = new JSONObject(data);
					String ver = jsonObj.getString(JSON_VERSION);
					if (TextUtils.isEmpty(ver))
						return;
					
					// Storing the server's version means a later download that returns this same
					// version is skipped by parseGetJson.
					CommonPreferences.getInstance().setLastSyncAppConfigVersion(ver);
					// 配置己成功保存到服务器，标识配置同步清空
					ConfigSyncSignManager.getInstance().setAppConfigSync(true);
				} catch (Exception e) {}
			}
		});
	}
		
	
	public static AppConfigSyncManager getInstance() {
		if (mInstance == null) {
			mInstance = new AppConfigSyncManager();
		}
		
		return mInstance;
	}
	
	/**
	 * Only "1" after trimming counts as true: " 1 " gives true; "true", "0", null or empty give
	 * false.
	 */
	private boolean getBool(String value) {
		boolean bRet = false;
		if (TextUtils.isEmpty(value) == false) {
			value = value.trim();
			if (value.equals("1")) {
				bRet = true;
			}
		}
		
		return bRet;
	}
	
	// 获取配置信息，包括 CommonPreferences、RecordExpandConfigPreferences、RecordExLabelsCustomPref
	public String getConfigJson() {
		// Every value is a string: ints are joined with "", booleans become "1"/"0" and label
		// strings pass as stored.
		Map<String, String> map = new HashMap<>();
		
		// common preferences
		putCommonPreferences(map);
		// record expand config
		putRecordExConfig(map);
		// record expand labels custom
		putRecordExLabelsCustom(map);
		
		return new JSONObject(map).toString();
	}
	
	// 保存 CommonPreferences
	private void putCommonPreferences(Map<String, String> map) {
		CommonPreferences pref = CommonPreferences.getInstance();
		// The JSON names used here are the same strings setCommonPreferences reads back and passes
		// as preference keys, so renaming one side breaks the round trip.
		map.put("first_start_application_time", "" + pref.getFirstStartCalendarNum());
		map.put("last_auto_sign_in_calendar_num", "" + pref.getLastAutoSignInCalendarNum());
		map.put("record_auto_sign_in", getBool(pref.isRecordAutoSignIn()));
		map.put("key_have_hao_ping", getBool(pref.isHaveHaoping()));
		map.put("record_type_custom_mask", "" + pref.getRecordTypeCustomMask());
	}
	
	// 设置 CommonPreferences
	private void setCommonPreferences(JSONObject jsonObj) {
		CommonPreferences pref = CommonPreferences.getInstance();
		setPreferencesInt(pref, "first_start_application_time", jsonObj.optString("first_start_application_time"));
		setPreferencesInt(pref, "last_auto_sign_in_calendar_num", jsonObj.optString("last_auto_sign_in_calendar_num"));
		setPreferencesBool(pref, "record_auto_sign_in", jsonObj.optString("record_auto_sign_in"));
		setPreferencesInt(pref, "record_type_custom_mask", jsonObj.optString("record_type_custom_mask"));
		setPreferencesBool(pref, "key_have_hao_ping", jsonObj.optString("key_have_hao_ping"));
		// Committed once after all puts, then RecordConfig is told to reread its custom settings.
		pref.commit();
		// 刷新 RecordConfig 自定义
		RecordConfig.getInstance().updateCustom();
	}

	// 保存 RecordExpandConfigPreferences
	private void putRecordExConfig(Map<String, String> map) {
		RecordExpandConfigPreferences pref = RecordExpandConfigPreferences.getInstance();
		// One flag per record type; the eight names must match those read in setRecordExConfig.
		map.put("key_record_bad_habit", getBool(pref.isRecordExpandCheck(RecordInfoBase.RECORD_TYPE_BAD_HABIT)));
		map.put("key_record_gong", getBool(pref.isRecordExpandCheck(RecordInfoBase.RECORD_TYPE_GONG)));
		map.put("key_record_good_habit", getBool(pref.isRecordExpandCheck(RecordInfoBase.RECORD_TYPE_GOOD_HABIT)));
		map.put("key_record_guo", getBool(pref.isRecordExpandCheck(RecordInfoBase.RECORD_TYPE_GUO)));
		map.put("key_record_note", getBool(pref.isRecordExpandCheck(RecordInfoBase.RECORD_TYPE_NOTE)));
		map.put("key_record_sports", getBool(pref.isRecordExpandCheck(RecordInfoBase.RECORD_TYPE_SPORTS)));
		map.put("key_record_symptom", getBool(pref.isRecordExpandCheck(RecordInfoBase.RECORD_TYPE_SYMPTOM)));
		map.put("key_record_zen", getBool(pref.isRecordExpandCheck(RecordInfoBase.RECORD_TYPE_ZEN)));
	}
	
	// 设置 RecordExpandConfigPreferences
	private void setRecordExConfig(JSONObject jsonObj) {
		RecordExpandConfigPreferences pref = RecordExpandConfigPreferences.getInstance();
		setPreferencesBool(pref, "key_record_bad_habit", jsonObj.optString("key_record_bad_habit"));
		setPreferencesBool(pref, "key_record_gong", jsonObj.optString("key_record_gong"));
		setPreferencesBool(pref, "key_record_good_habit", jsonObj.optString("key_record_good_habit"));
		setPreferencesBool(pref, "key_record_guo", jsonObj.optString("key_record_guo"));
		setPreferencesBool(pref, "key_record_note", jsonObj.optString("key_record_note"));
		setPreferencesBool(pref, "key_record_sports", jsonObj.optString("key_record_sports"));
		setPreferencesBool(pref, "key_record_symptom", jsonObj.optString("key_record_symptom"));
		setPreferencesBool(pref, "key_record_zen", jsonObj.optString("key_record_zen"));
		pref.commit();
		
		// Refreshes the in-memory expand config after the store is committed.
		RecordExpandConfig.getInstance().updateCustom();
	}
	
	// 设置 RecordExLabelsCustomPref
	private void setRecordExLabelsCustom(JSONObject jsonObj) {
		RecordExLabelsCustomPref pref = RecordExLabelsCustomPref.getInstance();
		// optString returns "" for a missing field, so unlike the int and bool setters a missing
		// label field overwrites the stored labels with an empty string.
		setPreferencesString(pref, "key_record_zen_labels", jsonObj.optString("key_record_zen_labels"));
		setPreferencesString(pref, "key_record_sports_labels", jsonObj.optString("key_record_sports_labels"));
		setPreferencesString(pref, "key_record_symptom_labels", jsonObj.optString("key_record_symptom_labels"));
		setPreferencesString(pref, "key_record_bad_habit_labels", jsonObj.optString("key_record_bad_habit_labels"));
		setPreferencesString(pref, "key_record_good_habit_labels", jsonObj.optString("key_record_good_habit_labels"));
		pref.commit();
		
		// 刷新 RecordExpandLabelCustomManager
		RecordExpandLabelCustomManager.getInstance().updateLabelList();
	}

	
	// 保存 RecordExLabelsCustomPref
	private void putRecordExLabelsCustom(Map<String, String> map) {
		RecordExLabelsCustomPref pref = RecordExLabelsCustomPref.getInstance();
		map.put("key_record_zen_labels", pref.getZenLabels());
		map.put("key_record_sports_labels", pref.getSportsLabels());
		map.put("key_record_symptom_labels", pref.getSymptomLabels());
		map.put("key_record_bad_habit_labels", pref.getBadHabitLabels());
		map.put("key_record_good_habit_labels", pref.getGoodHabitLabels());
	}
	
	/**
	 * Only null is skipped; an empty string is written.
	 */
	private void setPreferencesString(PreferencesManager pref, String key, String value) {
		if (value == null)
			return;
		
		pref.putString(key, value);
	}
		
	/**
	 * Empty or missing values leave the stored int unchanged; otherwise the text goes through
	 * Commons.parseInt with 0 as its second argument.
	 */
	private void setPreferencesInt(PreferencesManager pref, String key, String value) {
		if (TextUtils.isEmpty(value))
			return;
		
		try {
			pref.putInt(key, Commons.parseInt(value, 0));
		} catch (NumberFormatException e) {
			return;
		}
	}
		
	/**
	 * Empty leaves the flag unchanged; otherwise "1" stores true and any other text, such as "0"
	 * or "true", stores false.
	 */
	private void setPreferencesBool(PreferencesManager pref, String key, String value) {
		if (TextUtils.isEmpty(value))
			return;
		
		pref.putBoolean(key, getBool(value));
	}
		
	/**
	 * Inverse of getBool(String): true becomes "1", false becomes "0".
	 */
	private String getBool(boolean bValue) {
		return (bValue? "1": "0");
	}
}
