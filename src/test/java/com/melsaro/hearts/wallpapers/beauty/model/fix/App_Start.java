package com.melsaro.hearts.wallpapers.beauty.model.fix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start (README: the start command): the content server's replacement on
 * MyDatas' own address, then the launcher intent as Android sends it; prints the screen's texts and
 * writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class App_Start {

	@Test
	public void start() throws Exception {
		// The port is what follows the last colon of MyDatas.wpsServer, so ":8080" gives 8080 and
		// wpsServer must end in the port. This class doesn't extend AppTestBase, so the app's own
		// statics stay.
		ContentServer server = new ContentServer(new File("stubs/content"), Integer.parseInt(MyDatas.wpsServer.replaceAll(".*:", "")));
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			String launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(launch, 0).get(0).activityInfo.name;
			Activity_Categories activity = Robolectric.buildActivity(Activity_Categories.class, launch).setup().get();
			System.out.println("Started " + launcher);
			MyPreference preference = new MyPreference(activity);
			// Waits like waitFor but asserts nothing, so the screenshot is written even if the
			// start doesn't finish.
			for (int i = 0; i < 500 && preference.isFirstTimeUseApp(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			shadowOf(Looper.getMainLooper()).idle();

			View screen = activity.getWindow().getDecorView();
			// 480 by 800 pixels, matching the bitmap below.
			screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 480, 800);
			System.out.println("On the screen: " + AppTestBase.texts(screen));
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// The target directory must already exist.
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/start.png");
		} finally {
			server.stop();
		}
	}
}
