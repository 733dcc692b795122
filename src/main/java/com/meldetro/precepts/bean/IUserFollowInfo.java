package com.meldetro.precepts.bean;

/**
 * 用户跟随信息接口
 * */
public interface IUserFollowInfo
{
	/**
	 * 是否是我的跟随（关注）对象
	 * */
	public boolean isMyFollow();
    
	/**
	 * 是否是我的跟随者（粉丝）
	 * */
	public boolean isMyFollower();
	
	/**
	 * 获取该用户的UID
	 * */
	public String getUID();
	
	/**
	 * 设置是我的跟随（关注）对象
	 * */
	public void setIsMyFollow();
	
	/**
	 * 取消是我的跟随（关注）对象
	 * */
	public void setCancelMyFollow();
}
