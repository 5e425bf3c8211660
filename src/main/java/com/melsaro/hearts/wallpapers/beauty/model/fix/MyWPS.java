package com.melsaro.hearts.wallpapers.beauty.model.fix;

import java.io.Serializable;

/**
 * One wps row; numbers stay as text, and favorite is "1" when set.
 */
public class MyWPS implements Serializable {
	public int _id = 0;
	public String filename = "";
	public String title = "";
	public String downloads = "";
	public String ratings = "";
	public String category = "";
	public String favorite = "";
}
