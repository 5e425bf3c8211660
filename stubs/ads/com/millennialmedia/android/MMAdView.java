// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.millennialmedia.android;

import android.content.Context;
import android.widget.FrameLayout;

public class MMAdView extends FrameLayout implements MMAd {
	private RequestListener listener;

	public MMAdView(Context context) {
		super(context);
	}

	public void setApid(String apid) {
	}

	public void setWidth(int width) {
	}

	public void setHeight(int height) {
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	/**
	 * Always fails at once; the real SDK requests ads.
	 */
	public void getAd() {
		if (listener != null) {
			listener.requestFailed(this, new MMException("No ad"));
		}
	}
}
