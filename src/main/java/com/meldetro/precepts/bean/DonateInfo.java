/*
 * Public-field holder for one donation record, with a static slot for the most recent instance and
 * a readable toString.
 */
package com.meldetro.precepts.bean;

public class DonateInfo
{
	public String orderid = "";
	public String ctime = "";
	public String nickname = "";
	public float money = 0;
	public String message = "";
	

	public static DonateInfo LAST_DONATEINFO = null;
	
	@Override
	public String toString()
	{
		return "orderid='" + orderid + "', ctime='" + ctime + "', nickname='" + nickname + "', money='" + money
				+ "', message='" + message ;
	}
}
