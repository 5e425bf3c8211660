package com.melsaro.hearts.wallpapers.beauty.model.fix;

public interface OnScaleChangeListener {
	void onScaleChange(float scaleFactor, float focusX, float focusY);
}
