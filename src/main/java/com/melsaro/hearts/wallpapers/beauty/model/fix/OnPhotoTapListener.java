package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.view.View;

/**
 * Callback when the photo is tapped
 *
 */
public interface OnPhotoTapListener {

	/**
	 * A callback to receive where the user taps on a photo.
	 *
	 * @param view - View the user tapped.
	 * @param x    - horizontal tap position.
	 * @param y    - vertical tap position.
	 */
	void onPhotoTap(View view, float x, float y);

}
