// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.inmobi.monetization;

import android.app.Activity;
import android.widget.FrameLayout;
import com.inmobi.commons.AnimationType;

public class IMBanner extends FrameLayout {
	private IMBannerListener listener;

	public IMBanner(Activity activity, String appId, int slotSize) {
		super(activity);
	}

	public void setAppId(String appId) {
	}

	public void setAnimationType(AnimationType type) {
	}

	public void setIMBannerListener(IMBannerListener listener) {
		this.listener = listener;
	}

	/**
	 * Always fails at once; the real SDK requests ads.
	 */
	public void loadBanner() {
		if (listener != null) {
			listener.onBannerRequestFailed(this, IMErrorCode.NO_FILL);
		}
	}
}
