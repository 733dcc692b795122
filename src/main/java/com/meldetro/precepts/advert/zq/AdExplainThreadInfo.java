/*
 * Holds a title and two int values; getTid returns tid_w when LoginManager reports isWoman,
 * otherwise tid_m.
 */
package com.meldetro.precepts.advert.zq;

import com.meldetro.precepts.manager.login.LoginManager;

public class AdExplainThreadInfo {
	public String title;
	public int tid_m;
	public int tid_w;
	
	public int getTid() {
		return LoginManager.getInstance().isWoman() ? tid_w : tid_m;
	}
}
