package com.melsaro.hearts.wallpapers.beauty.model.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

	@Test
	public void launcherStartsAndShowsItsList() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		assertEquals(Activity_Categories.class.getName(), info.activityInfo.name);

		Activity_Categories activity = Robolectric.buildActivity(Activity_Categories.class, launch).setup().get();
		final MyPreference preference = new MyPreference(activity);
		waitFor(() -> !preference.isFistTimeUseApp());
		ListView list = (ListView) activity.findViewById(R.id.categoriesList);
		System.out.println(texts(activity.getWindow().getDecorView()));
		assertEquals(4, list.getAdapter().getCount());
	}
}
