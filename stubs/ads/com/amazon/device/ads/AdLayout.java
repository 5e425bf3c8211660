// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
	private DefaultAdListener listener;

	public AdLayout(Context context) {
		super(context);
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Fails at once; the real SDK requests ads.
	 */
	public boolean loadAd() {
		if (listener != null) {
			listener.onAdFailedToLoad(this, new AdError("No ad"));
		}
		return false;
	}
}
