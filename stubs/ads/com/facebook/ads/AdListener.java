// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.facebook.ads;

public interface AdListener {
	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
