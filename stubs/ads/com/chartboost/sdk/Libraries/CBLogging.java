// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level { NONE, INTEGRATION, ALL }
}
