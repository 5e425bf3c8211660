package com.melsaro.hearts.wallpapers.beauty.model.fix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import contentserver.ContentServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the content server's replacement and resets the program's statics for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final File CONTENT = new File("stubs/content");
	ContentServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 takes a free port; url() reports it.
		server = new ContentServer(CONTENT, 0);
		MyDatas.wpsServer = MyDatas.appServer = server.url();
		// These statics outlive a test in one JVM, so each test starts from the same values.
		MyDatas.isShowWPS4Check = MyDatas.isShowWPS4USCheck = MyDatas.isShowAD4Check = true;
		MyDatas.isShowAll = MyDatas.isShowAD = MyDatas.isShowOtherAD = MyDatas.needUpdateVersion = "0";
		MyDatas.pkgName = "";
		MyDatas.needUpdateAllViews = MyDatas.needUpdateADViews = false;
		MyDatas.only_one_category = false;
		MyDatas.selectedCategory = "All";
		Activity_Tab.tabIndex = 0;
	}

	@After
	public void stopServer() {
		server.stop();
		// The loader is a singleton that keeps its setup, so it is torn down for the next test's
		// application.
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
	}

	/** The catalog as the first start leaves it, with every row in view (no check mode). */
	static void copyCatalog() throws Exception {
		// Places the asset where MyDB opens it, replacing any file already there.
		File db = RuntimeEnvironment.getApplication().getDatabasePath("wp.mp3");
		db.getParentFile().mkdirs();
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("wp.mp3")) {
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Check mode off, so every row is counted.
		MyDatas.isShowWPS4Check = false;
	}

	/** Runs the main looper, with short sleeps for background work, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 seconds.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last idle delivers results posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// isShown also checks ancestors, so text inside hidden groups is left out.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The activity's grid after a layout pass, so its rows exist as views. */
	static GridView grid(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) activity.findViewById(R.id.gallery_grid);
		// A grid makes no row views until it is measured and laid out.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 1200);
		return grid;
	}

	static List<String> filenames(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) names.add(((MyWPS) adapter.getItem(i)).filename);
		return names;
	}
}
