package com.melsaro.hearts.wallpapers.beauty.model.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

	@Test
	public void launcherStartsAndShowsItsList() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Throws if no activity answers the launcher intent; the first one must be
		// Activity_Categories.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		assertEquals(Activity_Categories.class.getName(), info.activityInfo.name);

		Activity_Categories activity = Robolectric.buildActivity(Activity_Categories.class, launch).setup().get();
		final MyPreference preference = new MyPreference(activity);
		// Waits for the first-start work, which ends by clearing the first-time flag.
		waitFor(() -> !preference.isFirstTimeUseApp());
		ListView list = (ListView) activity.findViewById(R.id.categoriesList);
		// Four categories come from the served content and the statics that AppTestBase sets.
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void launcherStartsWhenTheAppTargetsNougatOrLater() {
		// From N on, opening preferences world-writeable throws.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// Passes when setup throws nothing.
		Robolectric.buildActivity(Activity_Categories.class).setup();
	}

	@Test
	public void liveWallpaperResolvesAndCreatesItsEngine() {
		Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentServices(intent, PackageManager.GET_META_DATA).get(0);
		assertEquals(Wallpaper.class.getName(), info.serviceInfo.name);
		// The service must demand BIND_WALLPAPER of anything binding it.
		assertEquals(Manifest.permission.BIND_WALLPAPER, info.serviceInfo.permission);
		assertNotNull(Robolectric.setupService(Wallpaper.class).onCreateEngine());
	}
}
