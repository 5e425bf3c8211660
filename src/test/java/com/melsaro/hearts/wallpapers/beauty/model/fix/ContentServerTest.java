package com.melsaro.hearts.wallpapers.beauty.model.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class ContentServerTest extends AppTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Reads the same stored flags the app writes.
	 */
	MyPreference preference = new MyPreference(app);

	// Serves tags with these values for isShowAll, needUpdateVersion and pkgName.
	void serveTags(String isShowAll, String version, String pkgName) throws Exception {
		File root = folder.newFolder();
		// The values go into the JSON unescaped, so they must not hold quotes.
		Files.writeString(new File(root, "tags.json").toPath(), "{\"isShowAll\":\"" + isShowAll
				+ "\",\"isShowAD\":\"1\",\"isShowOtherAD\":\"1\",\"needUpdateVersion\":\"" + version
				+ "\",\"pkgName\":\"" + pkgName + "\",\"updateMessage\":\"\"}");
		// Each call starts another server on a free port.
		MyDatas.wpsServer = new ContentServer(root, 0).url();
	}

	Activity_Categories launch() throws Exception {
		Activity_Categories activity = Robolectric.buildActivity(Activity_Categories.class).setup().get();
		waitFor(() -> !preference.isFirstTimeUseApp());
		return activity;
	}

	@Test
	public void startComputesAndSavesTheFlagsAndSwitchesTheList() throws Exception {
		// Stored as false first, so the assertion shows that the start rewrote it.
		preference.setShowWPSs4Check(false);
		serveTags("-1", "0", "");
		Activity_Categories activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.categoriesList);
		assertTrue(MyDatas.isShowWPS4Check);
		assertTrue(preference.isShowWPSs4Check());
		// isShowAD is served as 1, so the ad check ends off.
		assertFalse(preference.isShowAD4Check());
		assertFalse(MyDatas.needUpdateAllViews);
		// Check mode leaves two categories in the list.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(MyDatas.DONE_PRE_FOLDER, MyDatas.myDoneFolder);
		assertEquals("1", MyDatas.isShowOtherAD);
	}

	@Test
	public void unreadableServerIsTriedFourTimesThenStoredFlagsApply() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/", exchange -> {
			requests.incrementAndGet();
			// Every request gets a 500 with no body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		MyDatas.wpsServer = "http://127.0.0.1:" + failing.getAddress().getPort();
		// Stored as false, then the static is set true after the start; only falling back to the
		// stored flag clears it.
		preference.setShowAD4Check(false);
		Robolectric.buildActivity(Activity_Categories.class).setup();
		MyDatas.isShowAD4Check = true;
		waitFor(() -> requests.get() == 4 && !MyDatas.isShowAD4Check);
		// Extra time, so a fifth request would be counted.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		failing.stop(0);
		assertEquals(4, requests.get());
		// The start still finishes after the failures.
		assertFalse(preference.isFirstTimeUseApp());
	}

	@Test
	public void newerVersionOffersTheStorePage() throws Exception {
		// A needUpdateVersion of 2 brings up the update dialog.
		serveTags("0", "2", "com.example.newer");
		Activity_Categories activity = launch();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dialog_update_message), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the store page of the served pkgName.
		assertEquals("market://details?id=com.example.newer", shadowOf(activity).getNextStartedActivity().getDataString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// A blank pkgName makes the store page fall back to this app's package.
		serveTags("0", "2", " ");
		activity = Robolectric.buildActivity(Activity_Categories.class).setup().get();
		// Waits for the second start's dialog to replace the first.
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != dialog);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void appsTabListsTheServedAppsAndOpensThem() throws Exception {
		MyDatas.isShowWPS4Check = false;
		List<Runnable> work = new ArrayList<Runnable>();
		// AsyncTask work is held in this list so the test runs it when it chooses.
		ShadowPausedAsyncTask.overrideExecutor(work::add);
		Activity_Tab activity = Robolectric.buildActivity(Activity_Tab.class).setup().get();
		activity.findViewById(R.id.tab_apps_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.listView_apps);
		// Runs the background part on the test thread.
		work.remove(0).run();
		// The list changes only when the result reaches the UI thread, with its notify.
		assertEquals(0, list.getAdapter().getCount());
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("Garden Wallpapers", ((TextView) list.getChildAt(1).findViewById(R.id.app_name)).getText());

		list.getChildAt(1).findViewById(R.id.app_install).performClick();
		assertEquals("market://details?id=com.example.garden.wallpapers", shadowOf(activity).getNextStartedActivity().getDataString());
		// Row 0 is this app, which is installed, so its button opens it instead of the store.
		list.getChildAt(0).findViewById(R.id.app_install).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertNotNull(open);
		assertEquals(Intent.ACTION_MAIN, open.getAction());
		assertEquals(app.getPackageName(), open.getPackage() != null ? open.getPackage() : open.getComponent().getPackageName());
	}

	@Test
	public void setNeed4CheckBranchesOnIsShowAllAndIsShowAD() {
		// With -2 or 0, only a US SIM turns on the US and ad checks; -1 turns all three on, and 1
		// turns all off.
		String[][] cases = {
				// isShowAll, isShowAD, SIM country, WPS4Check, WPS4USCheck, AD4Check
				{"1", "1", "US", "false", "false", "false"},
				{"-1", "-1", "FR", "true", "true", "true"},
				{"-2", "-2", "US", "false", "true", "true"},
				{"-2", "-2", "FR", "false", "false", "false"},
				{"0", "0", "US", "false", "true", "true"},
				{"0", "0", "FR", "false", "false", "false"},
		};
		for (String[] c : cases) {
			MyDatas.isShowAll = c[0];
			MyDatas.isShowAD = c[1];
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(c[2]);
			// Writes the three flags to the preferences that are read below.
			MyDatas.setNeed4Check(app);
			String which = String.join(",", c);
			assertEquals(which, Boolean.parseBoolean(c[3]), preference.isShowWPSs4Check());
			assertEquals(which, Boolean.parseBoolean(c[4]), preference.isShowWPSs4Check4USCountry());
			assertEquals(which, Boolean.parseBoolean(c[5]), preference.isShowAD4Check());
		}
		// The ad flag changed, which the tabs read to refresh.
		assertTrue(MyDatas.needUpdateADViews);
	}
}
