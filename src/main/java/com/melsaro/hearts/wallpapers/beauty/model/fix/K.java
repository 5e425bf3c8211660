package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.util.Log;

/**
 * The program's logging helper.
 */
public class K {
	static final String TAG = "K";

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	// Log cuts a line at about 4000 characters, so a long message goes out in pieces.
	public static void full_msg(String msg) {
		// A 9000-character message logs as 4000, 4000 and 1000 characters; an empty one logs
		// nothing.
		for (int i = 0; i < msg.length(); i += 4000) {
			Log.v(TAG, msg.substring(i, Math.min(msg.length(), i + 4000)));
		}
	}
}
