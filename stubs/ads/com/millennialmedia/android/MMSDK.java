// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.millennialmedia.android;

import android.content.Context;

public class MMSDK {
	private static final int DEFAULT_AD_ID = 1897808289;

	public static void initialize(Context context) {
	}

	public static void setLogLevel(int level) {
	}

	public static int getDefaultAdId() {
		return DEFAULT_AD_ID;
	}
}
