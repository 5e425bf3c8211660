package com.melsaro.hearts.wallpapers.beauty.model.fix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the content server's replacement and resets the program's statics for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final File CONTENT = new File("stubs/content");
	ContentServer server;

	@Before
	public void startServer() throws Exception {
		server = new ContentServer(CONTENT, 0);
		MyDatas.wpsServer = MyDatas.appServer = server.url();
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
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
	}

	/** Runs the main looper, with short sleeps for background work, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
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
}
