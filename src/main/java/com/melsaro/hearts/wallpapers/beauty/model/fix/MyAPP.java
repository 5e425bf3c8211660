package com.melsaro.hearts.wallpapers.beauty.model.fix;

/**
 * Fields of one app entry, all text and empty until set.
 */
public class MyAPP {
	
	public String appName = "";
	public String pkgName = "";
	public String rank = "";
	public String appIcon = "";
	public String installed = "";
	
}
