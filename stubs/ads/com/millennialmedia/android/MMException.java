// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.millennialmedia.android;

public class MMException extends Exception {
	public MMException(String message) {
		super(message);
	}
}
