package com.melsaro.hearts.wallpapers.beauty.model.fix;

public class MyAppUnit {
	
	public String appName = "";
	public String appPKGName = "";
	public String rank = "";
	public String appIconURL = "";
	public int installed = 0;
	
}
