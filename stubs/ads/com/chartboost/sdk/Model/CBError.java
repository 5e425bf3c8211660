// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError { NO_AD_FOUND, INTERNAL }
}
