// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.inmobi.commons;

import android.app.Activity;

public class InMobi {
	public static void initialize(Activity activity, String appId) {
	}
}
