package com.melsaro.hearts.wallpapers.beauty.model.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class GalleryTest extends AppTestBase {

	/**
	 * Page label as current/total, e.g. "1/2" for page 1 of 2.
	 */
	static String page(Activity_Tab tab) {
		return ((TextView) tab.findViewById(R.id.gallery_page)).getText().toString();
	}

	@Test
	public void categoryTapOpensTheTabsOnItsFirstPage() throws Exception {
		Activity_Categories launcher = Robolectric.buildActivity(Activity_Categories.class).setup().get();
		MyPreference preference = new MyPreference(launcher);
		// The list is used only after first-run setup has cleared this flag.
		waitFor(() -> !preference.isFirstTimeUseApp());
		ListView list = (ListView) launcher.findViewById(R.id.categoriesList);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Activity_Tab.class.getName(), intent.getComponent().getClassName());
		assertEquals("Hearts", MyDatas.selectedCategory);

		Activity_Tab tab = Robolectric.buildActivity(Activity_Tab.class, intent).setup().get();
		GridView grid = grid(tab);
		// Eight thumbnails per page: the 10 Hearts rows make 2 pages, the second holding hearts_02
		// and hearts_01.
		assertEquals(8, grid.getChildCount());
		for (int i = 0; i < 8; i++) assertEquals("Hearts", ((MyWPS) grid.getAdapter().getItem(i)).category);
		assertEquals("1/2", page(tab));
	}

	@Test
	public void recreatedTabsShowOnlyTheChosenTab() throws Exception {
		copyCatalog();
		ActivityController<Activity_Tab> controller = Robolectric.buildActivity(Activity_Tab.class).setup();
		controller.get().findViewById(R.id.tab_views_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After recreation only the tab chosen before it may be visible among the children of
		// content.
		controller.recreate();
		ViewGroup content = (ViewGroup) controller.get().findViewById(R.id.content);
		int shown = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
		}
		assertEquals(1, shown);
	}

	@Test
	public void nextAndPreviousPage() throws Exception {
		copyCatalog();
		// Static, so it is set before the tab is built; the tab then pages through the 10 Hearts
		// rows.
		MyDatas.selectedCategory = "Hearts";
		Activity_Tab tab = Robolectric.buildActivity(Activity_Tab.class).setup().get();
		// Previous is disabled on the first page and Next on the last.
		assertFalse(tab.findViewById(R.id.btn_prev).isEnabled());
		tab.findViewById(R.id.btn_next).performClick();
		assertEquals("2/2", page(tab));
		assertEquals(List.of("hearts_02.jpg", "hearts_01.jpg"), filenames(grid(tab).getAdapter()));
		assertFalse(tab.findViewById(R.id.btn_next).isEnabled());
		tab.findViewById(R.id.btn_prev).performClick();
		assertEquals("1/2", page(tab));
		assertEquals("hearts_10.jpg", ((MyWPS) grid(tab).getAdapter().getItem(0)).filename);
	}

	@Test
	public void downloadsTabOrdersByDownloads() throws Exception {
		copyCatalog();
		Activity_Tab tab = Robolectric.buildActivity(Activity_Tab.class).setup().get();
		tab.findViewById(R.id.tab_downloads_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The Downloads tab has its own grid, so it is found through that fragment's view.
		GridView grid = (GridView) tab.fragmentDownloads.getView().findViewById(R.id.gallery_grid);
		assertEquals(List.of("hearts_05.jpg", "sunsets_03.jpg", "hearts_03.jpg", "roses_03.jpg", "hearts_08.jpg",
				"hearts_01.jpg", "sunsets_01.jpg", "hearts_10.jpg"), filenames(grid.getAdapter()));
		assertTrue(tab.findViewById(R.id.icon_downloads).isSelected());
		assertFalse(tab.findViewById(R.id.icon_new).isSelected());
		assertEquals(tab.getResources().getColor(R.color.color_tab_text_selected),
				((TextView) tab.findViewById(R.id.text_downloads)).getCurrentTextColor());
	}

	@Test
	public void thumbnailTapStartsTheDetailScreenWithItsExtras() throws Exception {
		copyCatalog();
		MyDatas.selectedCategory = "Hearts";
		Activity_Tab tab = Robolectric.buildActivity(Activity_Tab.class).setup().get();
		GridView grid = grid(tab);
		// Page 1 runs hearts_10 down to hearts_03, so position 5 is hearts_05.
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(Activity_ImageDetail.class.getName(), intent.getComponent().getClassName());
		assertEquals("hearts_05.jpg", intent.getStringExtra(tab.getString(R.string.fileName)));
		assertEquals("Valentine's Day", intent.getStringExtra(tab.getString(R.string.fileTitle)));
		// The favourite flag travels as the string "0", not a boolean.
		assertEquals("0", intent.getStringExtra(tab.getString(R.string.favorite_title)));
	}

	@Test
	public void backOnTheLauncherAsksBeforeItCloses() throws Exception {
		Activity_Categories launcher = Robolectric.buildActivity(Activity_Categories.class).setup().get();
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		// Back only opens the exit dialog; the screen finishes once the positive button is
		// pressed.
		assertFalse(launcher.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(launcher.getString(R.string.dialog_exit_message), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void singleCategoryModeStartsUpFromTheTabs() throws Exception {
		// Static flag; with it the tabs screen runs the first-run setup itself.
		MyDatas.only_one_category = true;
		Activity_Tab tab = Robolectric.buildActivity(Activity_Tab.class).setup().get();
		MyPreference preference = new MyPreference(tab);
		waitFor(() -> !preference.isFirstTimeUseApp());
		assertFalse(preference.isShowWPSs4Check());
		// The database file under this name must have been written.
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("wp.mp3").length() > 0);
		// The served tags leave check mode, so the New tab reloads all 18 rows.
		assertEquals("1/3", page(tab));

		tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tab.isFinishing());
		assertEquals(tab.getString(R.string.dialog_exit_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
