/*
 * Public-field holder for one goods item, with prices kept as strings.
 */
package com.meldetro.precepts.bean;

public class GoodsInfo
{
	public int gid;
	public String category;
	public String money;
	public String original_money;
	public String name;
	public String desc;
	public String thumb;
}
