// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Always no fill; the real SDK requests ads.
	 */
	public void loadAd() {
		if (listener != null) {
			listener.onError(this, AdError.NO_FILL);
		}
	}
}
