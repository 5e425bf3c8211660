// Stand-in for the ad SDK (ads are not rebuilt here): only the members this app calls.
package com.millennialmedia.android;

public class MMRequest {
	public MMRequest() {
	}
}
