/*
 * Reads a JSON array of name/url entries from server config key "gytg_cfg" and reports whether
 * there is any to show; empty config or a parse failure gives null, so isShowGYTG returns false.
 */
package com.meldetro.precepts.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class GytgCfg {

	public static boolean isShowGYTG() {
		List<GytgInfo> infos = getInfos();
		if (infos == null || infos.isEmpty()) {
			return false;
		} 
		return true;
	}
	
	public static List<GytgInfo> getInfos() {
		String cfg = ServCfg.getText("gytg_cfg", "");
		List<GytgInfo> infos = null;
		if (TextUtils.isEmpty(cfg)) {
			return null;
		}

		try {
			infos = JSON.parseArray(cfg, GytgInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	public static class GytgInfo {
		/** 名称 */
		public String name;
		/** 路径 */
		public String url;
	}
}
