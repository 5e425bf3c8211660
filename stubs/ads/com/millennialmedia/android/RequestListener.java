// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.millennialmedia.android;

public interface RequestListener {
	void requestFailed(MMAd ad, MMException e);

	void requestCompleted(MMAd ad);

	void MMAdRequestIsCaching(MMAd ad);

	void MMAdOverlayLaunched(MMAd ad);

	void MMAdOverlayClosed(MMAd ad);

	void onSingleTap(MMAd ad);
}
