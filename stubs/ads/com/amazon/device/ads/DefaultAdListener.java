// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.amazon.device.ads;

public class DefaultAdListener {
	public void onAdLoaded(Ad ad, AdProperties props) {
	}

	public void onAdFailedToLoad(Ad ad, AdError error) {
	}
}
