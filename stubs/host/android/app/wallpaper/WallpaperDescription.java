// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its signatures; SDK 35's
// android-all lacks it, so WallpaperManager cannot load under SDK 35 without this stand-in.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
	public SparseArray<Rect> getCropHints() {
		return new SparseArray<Rect>();
	}
}
