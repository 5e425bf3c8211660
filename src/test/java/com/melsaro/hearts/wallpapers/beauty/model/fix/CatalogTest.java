package com.melsaro.hearts.wallpapers.beauty.model.fix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CatalogTest extends AppTestBase {

	Application app = RuntimeEnvironment.getApplication();

	void launch() throws Exception {
		Robolectric.buildActivity(Activity_Categories.class, new Intent(Intent.ACTION_MAIN)).setup();
		final MyPreference preference = new MyPreference(app);
		waitFor(() -> !preference.isFirstTimeUseApp());
	}

	@Test
	public void firstStartCopiesTheCatalogThatMyDBReads() throws Exception {
		launch();
		ByteArrayOutputStream asset = new ByteArrayOutputStream();
		try (InputStream in = app.getAssets().open("wp.mp3")) {
			in.transferTo(asset);
		}
		// The copy must match the asset byte for byte.
		assertArrayEquals(asset.toByteArray(), Files.readAllBytes(app.getDatabasePath("wp.mp3").toPath()));

		// Check mode off, so all 18 rows count.
		MyDatas.isShowWPS4Check = false;
		MyDB db = new MyDB(app);
		assertEquals(18, db.getCountsByCategory("All"));
		db.close();
	}

	@Test
	public void existingCatalogWithoutDataIsReplacedOnce() throws Exception {
		// Leaves an existing catalog with no rows, which the start must replace.
		new MySQLiteHelper(app).getWritableDatabase().close();
		MyDB db = new MyDB(app);
		assertFalse(db.hasAnyDatas());
		db.close();

		launch();
		MyDatas.isShowWPS4Check = false;
		db = new MyDB(app);
		assertEquals(18, db.getCountsByCategory("All"));
		db.close();
	}

	@Test
	public void checkModeKeepsOnlyIcheckRows() throws Exception {
		launch();
		MyDatas.isShowWPS4Check = true;
		MyDB db = new MyDB(app);
		// Only the three rows whose icheck is '1' remain.
		List<MyWPS> rows = db.getWPSs("All", "filename", 0, 100);
		assertEquals(3, rows.size());
		assertEquals(3, db.getCountsByCategory("All"));
		assertEquals(0, db.getCountsByCategory("Roses"));
		assertEquals(1, db.getCountsBySearch("gold"));
		// Turning this off drops the filter even with check mode on; it is static and AppTestBase
		// doesn't reset it, so it is set back.
		MyDatas.QUERY_DB_BY_ICHECK = false;
		assertEquals(18, db.getCountsByCategory("All"));
		MyDatas.QUERY_DB_BY_ICHECK = true;
		db.close();
	}

	@Test
	public void countsOfACategoryASearchAndTheFavourites() throws Exception {
		launch();
		MyDatas.isShowWPS4Check = false;
		MyDB db = new MyDB(app);
		assertEquals(10, db.getCountsByCategory("Hearts"));
		assertEquals(4, db.getWPSs("Roses", "downloads", 0, 100).size());
		// "rose" is in four titles and the category Roses; "'s Day" holds a quote.
		assertEquals(4, db.getCountsBySearch("rose"));
		assertEquals("Valentine's Day", db.getSearchWPSs("'s day", "filename", 0, 8).get(0).title);

		assertEquals(0, db.getCountsByFavorites());
		MyWPS first = db.getWPSs("Sunsets", "filename", 0, 1).get(0);
		// Writes through to the database, so the count follows.
		db.setFavorite(first, true);
		assertEquals(1, db.getCountsByFavorites());
		assertEquals(first.filename, db.getFavoritesWPSs("filename", 0, 8).get(0).filename);
		db.setFavorite(first, false);
		assertEquals(0, db.getCountsByFavorites());
		db.close();
	}
}
