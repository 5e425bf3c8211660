package com.melsaro.hearts.wallpapers.beauty.model.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FavoritesSearchTest extends AppTestBase {

	@Test
	public void favouriteMarkedInGalleryIsListedAndUnmarkingReloadsGallery() throws Exception {
		copyCatalog();
		Activity_Tab tab = Robolectric.buildActivity(Activity_Tab.class).setup().get();
		GridView gallery = grid(tab);
		// Kept from before the click so the favourites list and the reloaded gallery are checked
		// against the same wallpaper.
		MyWPS wps = (MyWPS) gallery.getAdapter().getItem(0);
		gallery.getChildAt(0).findViewById(R.id.gallery_favorite).performClick();
		assertTrue(grid(tab).getChildAt(0).findViewById(R.id.gallery_favorite).isSelected());

		tab.findViewById(R.id.btn_favorites).performClick();
		// Robolectric only records the started activity, so the favourites screen is built here
		// from the recorded intent.
		Intent request = shadowOf(tab).getNextStartedActivityForResult().intent;
		Activity_Favorites favorites = Robolectric.buildActivity(Activity_Favorites.class, request).setup().get();
		// The title is the count, two spaces, then the label.
		assertEquals("1  Favorites", title(favorites));
		assertEquals(List.of(wps.filename), filenames(grid(favorites).getAdapter()));
		// A search here reloads the favourites; its count is not theirs.
		search(favorites, "heart");
		assertEquals("1  Favorites", title(favorites));
		assertEquals("1/1", ((TextView) favorites.findViewById(R.id.gallery_page)).getText().toString());

		grid(favorites).getChildAt(0).findViewById(R.id.gallery_favorite).performClick();
		assertEquals("0  Favorites", title(favorites));
		assertEquals(0, grid(favorites).getAdapter().getCount());
		// The removal is reported as RESULT_OK for the gallery to act on.
		assertEquals(Activity.RESULT_OK, shadowOf(favorites).getResultCode());

		// Hands that result back to the tab as if the favourites screen had closed; the tab must
		// reload and show the mark cleared.
		shadowOf(tab).receiveResult(request, Activity.RESULT_OK, null);
		assertEquals(wps.filename, ((MyWPS) grid(tab).getAdapter().getItem(0)).filename);
		assertFalse(grid(tab).getChildAt(0).findViewById(R.id.gallery_favorite).isSelected());
	}

	@Test
	public void searchFromGalleryShowsMatchesAndSearchesAgainInPlace() throws Exception {
		copyCatalog();
		Activity_Tab tab = Robolectric.buildActivity(Activity_Tab.class).setup().get();
		search(tab, "heart");
		Intent request = shadowOf(tab).getNextStartedActivityForResult().intent;
		Activity_SearchResult results = Robolectric.buildActivity(Activity_SearchResult.class, request).setup().get();
		// Every Hearts row matches: by category ("Sweet Love") or by title, in any case.
		assertEquals("10  Search results", title(results));
		assertEquals(List.of("hearts_10.jpg", "hearts_09.jpg", "hearts_08.jpg", "hearts_07.jpg",
				"hearts_06.jpg", "hearts_05.jpg", "hearts_04.jpg", "hearts_03.jpg"),
				filenames(grid(results).getAdapter()));
		assertEquals("1/2", ((TextView) results.findViewById(R.id.gallery_page)).getText().toString());

		search(results, "pink");
		// A search on the results screen refreshes it in place instead of starting another one.
		assertNull(shadowOf(results).getNextStartedActivityForResult());
		assertEquals("2  Search results", title(results));
		assertEquals(List.of("sunsets_04.jpg", "hearts_02.jpg"), filenames(grid(results).getAdapter()));
		assertEquals("1/1", ((TextView) results.findViewById(R.id.gallery_page)).getText().toString());
	}

	static void search(Activity activity, String keywords) {
		((EditText) activity.findViewById(R.id.search_text)).setText(keywords);
		activity.findViewById(R.id.btn_search).performClick();
		// Runs the work posted by the click before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.host_title)).getText().toString();
	}
}
