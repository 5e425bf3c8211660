// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.amazon.device.ads;

public class AdError {
	private final String message;

	public AdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
