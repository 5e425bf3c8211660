// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.amazon.device.ads;

public class AdRegistration {
	private static boolean logging;
	private static boolean testing;
	private static String appKey;

	public static void enableLogging(boolean enable) {
		logging = enable;
	}

	public static void enableTesting(boolean enable) {
		testing = enable;
	}

	public static void setAppKey(String key) {
		appKey = key;
	}
}
