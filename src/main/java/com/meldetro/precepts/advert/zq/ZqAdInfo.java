/*
 * One ad entry parsed from the server's ad map; isBigImg is false for any type other than big_img,
 * including null.
 */
package com.meldetro.precepts.advert.zq;

public class ZqAdInfo {
	public int id;
	public String title;
	public String thumb;
	public String desc;
	public String type;        // big_img
	public String action;
	public String action_param;
	public String ctime;
	public boolean isBigImg() {
		return "big_img".equals(type);
	}
}
