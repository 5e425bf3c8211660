package com.melsaro.hearts.wallpapers.beauty.model.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics decodes real pixels, so the bitmap sizes checked below are those of the served
 * image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDetailTest extends AppTestBase {

	final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The title with the apostrophe dropped and the space made an underscore, then the file name
	 * and ".jpg".
	 */
	final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
			"Valentines_Dayhearts_01.jpg.jpg");

	ActivityController<Activity_ImageDetail> controller;

	/**
	 * Starts the detail screen with the same extras a gallery tap sends.
	 */
	Activity_ImageDetail start() {
		Intent intent = new Intent(ctx, Activity_ImageDetail.class)
				.putExtra(ctx.getString(R.string.fileName), "hearts_01.jpg")
				.putExtra(ctx.getString(R.string.fileTitle), "Valentine's Day")
				.putExtra(ctx.getString(R.string.favorite_title), "0");
		controller = Robolectric.buildActivity(Activity_ImageDetail.class, intent).setup();
		return controller.get();
	}

	Activity_ImageDetail loaded() throws Exception {
		Activity_ImageDetail a = start();
		waitFor(() -> a.mBitmap != null);
		return a;
	}

	@Test
	public void loadsFromServerSizedToScreenWithoutAdBarWhenNotInCheck() throws Exception {
		copyCatalog();
		MyDatas.selectedCategory = "Hearts";
		Activity_Tab tab = Robolectric.buildActivity(Activity_Tab.class).setup().get();
		tab.findViewById(R.id.btn_next).performClick();
		GridView grid = grid(tab);
		// Page 2 holds hearts_02 and hearts_01, so position 1 is hearts_01.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// Cleared before the detail screen is built; the ad bar and back button are then hidden.
		MyDatas.isShowAD4Check = false;
		Activity_ImageDetail a = Robolectric.buildActivity(Activity_ImageDetail.class,
				shadowOf(tab).getNextStartedActivity()).setup().get();
		waitFor(() -> a.mBitmap != null);
		assertEquals("hearts_01.jpg", a.fileName);
		assertEquals(View.GONE, a.findViewById(R.id.ad_space_bar).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_backto).getVisibility());
		int w = a.mBitmap.getWidth(), h = a.mBitmap.getHeight();
		// The image is 9:16 portrait, e.g. 360 by 640.
		assertEquals(360 * h, 640 * w);
		ViewGroup.LayoutParams lp = a.imageDetail.getLayoutParams();
		assertTrue(MyDatas.screenHeight > MyDatas.screenWidth);
		assertEquals(MyDatas.screenHeight, lp.height);
		// Fitted to screen height, keeping the ratio: a 360x640 image on an 800-pixel-high screen
		// gets 450 wide.
		assertEquals(MyDatas.screenHeight * w / h, lp.width);
	}

	@Test
	public void zoomStepsByHalfUpToFourStepsEachWay() throws Exception {
		Activity_ImageDetail a = loaded();
		View in = a.findViewById(R.id.btn_zoom), out = a.findViewById(R.id.btn_zoomout);
		float h2w = (float) a.mBitmap.getHeight() / a.mBitmap.getWidth();
		// Clicks 1-4 zoom in by 1.5, click 5 is past the limit, 6-13 zoom out to four steps below
		// the start, click 14 is past that limit.
		for (int i = 1; i <= 14; i++) {
			int before = a.imageDetail.getLayoutParams().width;
			(i <= 5 ? in : out).performClick();
			ViewGroup.LayoutParams lp = a.imageDetail.getLayoutParams();
			float factor = i == 5 || i == 14 ? 1 : i < 5 ? 1.5f : 1 / 1.5f;
			// One pixel of slack for rounding; the height allows three.
			assertEquals("click " + i, before * factor, lp.width, 1);
			assertEquals("click " + i, lp.width * h2w, lp.height, 3);
		}
	}

	static void touch(View v, int action, int xy) {
		assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy, xy, 0)));
	}

	@Test
	public void dragScrollsOnlyWithinTheImage() throws Exception {
		Activity_ImageDetail a = loaded();
		a.findViewById(R.id.btn_zoom).performClick();
		View v = a.imageDetail;
		// Scroll ranges are image size minus screen size; one zoom step must leave more than 20
		// pixels each way.
		int maxX = a.imageWidth - MyDatas.screenWidth, maxY = a.imageHeight - MyDatas.screenHeight;
		assertTrue(maxX > 20 && maxY > 20);
		touch(v, MotionEvent.ACTION_DOWN, 0);
		for (int i = 1; i <= 200; i++) {
			// The finger goes out 7 pixels a step to -700, then back to 0; scroll must stay
			// clamped throughout.
			touch(v, MotionEvent.ACTION_MOVE, i <= 100 ? -7 * i : -1400 + 7 * i);
			assertTrue(v.getScrollX() >= 0 && v.getScrollX() <= maxX);
			assertTrue(v.getScrollY() >= 0 && v.getScrollY() <= maxY);
			// Scroll follows the finger: at -14 it is 14.
			if (i == 2) assertEquals(14, v.getScrollX());
			if (i == 100) assertTrue(v.getScrollX() >= maxX - 7 && v.getScrollY() >= maxY - 7);
		}
		touch(v, MotionEvent.ACTION_UP, -600);
		assertTrue(v.getScrollX() <= 7 && v.getScrollY() <= 7);
	}

	@Test
	public void setWallpaperSetsTheLoadedImage() throws Exception {
		Activity_ImageDetail a = loaded();
		a.findViewById(R.id.btn_setwallpaper).performClick();
		assertNotNull(shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(ctx.getString(R.string.toast_settingwallpaper_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesTheImageToPicturesAndAsksForAScan() throws Exception {
		Activity_ImageDetail a = loaded();
		saved.delete();
		a.findViewById(R.id.btn_download).performClick();
		assertEquals(ctx.getString(R.string.toast_savewallpaper_success), ShadowToast.getTextOfLatestToast());
		assertEquals(a.mBitmap.getWidth(), ImageIO.read(saved).getWidth());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(
				i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved).equals(i.getData())));
	}

	@Test
	public void setAndSaveDoNothingBeforeTheImageLoads() throws Exception {
		// With the server down the load fails and the progress bar hides without a bitmap.
		server.stop();
		Activity_ImageDetail a = start();
		waitFor(() -> a.progressBar.getVisibility() == View.GONE);
		saved.delete();
		a.findViewById(R.id.btn_setwallpaper).performClick();
		a.findViewById(R.id.btn_download).performClick();
		assertNull(a.mBitmap);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertFalse(saved.exists());
	}

	@Test
	public void adContainerKeptByPriorityWithAdBarInCheck() throws Exception {
		Activity_ImageDetail a = start();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ad_space_bar).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_backto).getVisibility());
		ViewGroup[] boxes = { a.facebookAdLayout, a.mmAdLayout, a.imAdLayout, a.amazonAdLayout };
		a.adFACEBOOKRequestSuccess = a.adMMRequestSuccess = a.adIMRequestSuccess = a.adAMAZONRequestSuccess = true;
		for (String mode : new String[] { "0", "1" }) {
			MyDatas.isShowOtherAD = mode;
			for (ViewGroup box : boxes) {
				box.removeAllViews();
				// One child each again, so the counts show which boxes the call emptied.
				box.addView(new View(a));
			}
			a.setAdLayoutVisibility();
			// With every request successful, mode "0" keeps the first box and "1" the second.
			ViewGroup kept = mode.equals("0") ? a.facebookAdLayout : a.mmAdLayout;
			for (ViewGroup box : boxes) assertEquals(mode, box == kept ? 1 : 0, box.getChildCount());
		}
		// The ad refreshes reschedule themselves until the screen is destroyed.
		assertTrue(a.mHandler.hasMessages(Activity_ImageDetail.MyHandler.MSG_SHOWIMAD));
		controller.pause().stop().destroy();
		// Checks every message code from 0 up to MSG_SHOWIMAD.
		for (int what = 0; what <= Activity_ImageDetail.MyHandler.MSG_SHOWIMAD; what++) {
			assertFalse(a.mHandler.hasMessages(what));
		}
	}
}
