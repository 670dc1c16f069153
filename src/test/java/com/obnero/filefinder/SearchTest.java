/*
 * Covers typed, recent, saved and common searches started from the home screen, plus the
 * ContentProvider that stores them. The fixture holds three songs at different depths with mixed
 * case, and notes.txt and sub/mp3.doc as near misses. Results are read from the list's adapter by
 * name and from DBService, which sees what each search stored.
 */
package com.obnero.filefinder;

import static com.obnero.filefinder.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnero.filefinder.db.DBConstants;
import com.obnero.filefinder.db.DBService;
import com.obnero.filefinder.ui.SearchActivity;
import com.obnero.filefinder.util.DateUtils;
import com.obnero.filefinder.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * Sorted in String order, where uppercase S comes before lowercase s, so Song3.mp3 is first.
	 */
	static final List<String> SONGS = Arrays.asList("Song3.mp3", "song1.mp3", "song2.mp3");
	DBService db;

	@Before
	public void files() throws Exception {
		setUp();
		file("song1.mp3");
		file("sub/song2.mp3");
		file("sub/deep/Song3.mp3");
		file("notes.txt");
		file("sub/mp3.doc");
		db = new DBService(RuntimeEnvironment.getApplication());
	}

	static String tileText(MainActivity home, int grid, int position, int id) {
		return ((TextView) tile(home, grid, position).findViewById(id)).getText().toString();
	}

	@Test
	public void typedSearchListsAndStoresEachMatchOnceForEveryType() {
		// One key per type, each chosen to match exactly the three songs; "song" and the pattern
		// must also match Song3.mp3, so those types ignore case, and mp3.doc must not pass as a
		// suffix.
		String[] keys = {".mp3", "song", "ong", "^song\\d\\.mp3$"};
		for (int type = 0; type < 4; type++) {
			SearchActivity search = search(home(), keys[type], type);
			assertEquals(keys[type], SONGS, listed(search));
			assertEquals("3", text(search, R.id.title_count));
			assertEquals(keys[type], text(search, R.id.title_name));
			assertTrue(db.queryConditionIsExist(keys[type], type));
			// Three stored files for three matches shows each match is stored once.
			assertEquals(3, db.queryFile(keys[type], type).size());
		}
	}

	@Test
	public void typeButtonSetsTheLabelAndToasts() {
		MainActivity home = home();
		typeIn(home, "x", 3);
		// Picking item 3 in the type dialog sets the label and toasts the type.
		assertEquals("Pattern", text(home, R.id.typeTv));
		assertEquals("Search type: By pattern", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blankKeyOrUnmountedStorageOnlyToasts() {
		MainActivity home = home();
		// A key of only spaces counts as empty.
		typeIn(home, "  ", 0);
		assertEquals("Please enter a key", ShadowToast.getTextOfLatestToast());
		// Storage is checked on each search click, not only when the screen opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		typeIn(home, ".mp3", 0);
		assertEquals("SD card is not available", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void recentTilesShowNewestFirstAndSearchAgain() {
		search(home(), ".mp3", 0);
		// Advances the clock a second so the two searches get different times and their
		// newest-first order is fixed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		search(home(), "ong", 2);
		MainActivity home = home();
		assertEquals("ong", tileText(home, R.id.recentlyshot, 0, R.id.title));
		assertEquals("Contains", tileText(home, R.id.recentlyshot, 0, R.id.type));
		assertEquals(".mp3", tileText(home, R.id.recentlyshot, 1, R.id.title));
		assertEquals("Suffix", tileText(home, R.id.recentlyshot, 1, R.id.type));

		// Tapping a recent tile reruns that search with its own key and type.
		tap(home, R.id.recentlyshot, 0);
		SearchActivity again = open(home);
		assertEquals(SONGS, listed(again));
		assertEquals("3", text(again, R.id.title_count));

		((EditText) home.findViewById(R.id.suffixEx)).setText(".mp3");
		home.findViewById(R.id.searchBtn).performClick();
		// After tapping the tile of a type 2 search, a typed search still goes out as type 0, so
		// the tile did not change the chosen type.
		assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("searchType", -1));
	}

	@Test
	public void saveMarksTheSearchSavedAndItsTileSearchesAgain() {
		SearchActivity search = search(home(), "song", 1);
		search.findViewById(R.id.saveBtn).performClick();
		// Saving closes the results screen; the saved search then shows on the home screen's saved
		// grid.
		assertTrue(search.isFinishing());

		MainActivity home = home();
		assertEquals("song", tileText(home, R.id.saveshot, 0, R.id.title));
		tap(home, R.id.saveshot, 0);
		assertEquals(SONGS, listed(open(home)));
	}

	@Test
	public void deletingBothTilesRemovesTheSearchOfTheTilesType() {
		search(home(), "ong", 2).findViewById(R.id.saveBtn).performClick();
		MainActivity home = home();
		// The home label stays at Suffix although the last search was of type 2.
		assertEquals("Suffix", text(home, R.id.typeTv));

		// The search is in both grids, so removing the recent tile keeps its stored condition.
		delete(home, R.id.recentlyshot, 0);
		assertTrue(db.queryConditionIsExist("ong", 2));
		assertEquals(View.GONE, tile(home, R.id.recentlyshot, 0).findViewById(R.id.title).getVisibility());

		// With the saved tile gone too, the condition and its stored files are deleted.
		delete(home, R.id.saveshot, 0);
		assertFalse(db.queryConditionIsExist("ong", 2));
		assertEquals(0, db.queryFile("ong", 2).size());
		assertEquals(View.GONE, tile(home, R.id.saveshot, 0).findViewById(R.id.title).getVisibility());
	}

	@Test
	public void blankTileLongPressShowsNoDialog() {
		delete(home(), R.id.saveshot, 0);
		// No dialog was shown in this test, so the latest dialog stays null.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void commonTileScansFirstThenReplaysFromTheDatabase() {
		MainActivity home = home();
		tap(home, R.id.commonshot, 0);
		SearchActivity music = open(home);
		assertEquals("Music", text(music, R.id.title_name));
		// A common search hides the save button.
		assertEquals(View.GONE, music.findViewById(R.id.saveBtn).getVisibility());
		assertEquals(SONGS, listed(music));
		// The first run scans the folder and marks common entry 1 as checked.
		assertTrue(db.queryCommonisChecked(1));

		// The deleted file still lists on the second tap, so that run reads the database instead
		// of scanning.
		new File(folder, "song1.mp3").delete();
		tap(home, R.id.commonshot, 0);
		assertEquals(SONGS, listed(open(home)));
	}

	@Test
	public void typedSuffixAfterTheSameCommonSuffixListsEachFileOnce() throws Exception {
		List<String> photos = Arrays.asList("a.jpg", "b.jpg", "c.jpg");
		file("a.jpg");
		file("b.jpg");
		file("sub/c.jpg");
		MainActivity home = home();
		// Common tile 1 finds the three jpgs, and the typed ".jpg" suffix, its recent tile and the
		// common tile again must each still list them once, not twice.
		tap(home, R.id.commonshot, 1);
		assertEquals(photos, listed(open(home)));
		assertEquals(photos, listed(search(home, ".jpg", 0)));
		home = home();
		tap(home, R.id.recentlyshot, 0);
		assertEquals(photos, listed(open(home)));
		tap(home, R.id.commonshot, 1);
		assertEquals(photos, listed(open(home)));
	}

	@Test
	public void resultRowsShowFileDetailsWithAFooterWhileLoading() {
		MainActivity home = home();
		typeIn(home, ".txt", 0);
		// build opens the results before any task runs, so the loading footer is still attached.
		SearchActivity search = build(home);
		ListView list = (ListView) search.findViewById(R.id.fileLv);
		assertEquals(1, list.getFooterViewsCount());
		finishTasks();
		// Once the search finishes the footer is removed.
		assertEquals(0, list.getFooterViewsCount());

		File notes = new File(folder, "notes.txt");
		View row = list.getChildAt(0);
		assertEquals("notes.txt", ((TextView) row.findViewById(R.id.fileNameTv)).getText().toString());
		assertEquals(folder.getPath(), ((TextView) row.findViewById(R.id.filePathTv)).getText().toString());
		// The row shows the folder, size text from getReasonableValue and the modification time in
		// this pattern.
		assertEquals(FileUtils.getReasonableValue(notes.length()), ((TextView) row.findViewById(R.id.fileSizeTv)).getText().toString());
		assertEquals(DateUtils.formatTime(notes.lastModified(), "yyyy-MM-dd HH:mm:ss"),
				((TextView) row.findViewById(R.id.createTimeTv)).getText().toString());
	}

	@Test
	public void noMatchShowsTheHintButABadPatternDoesNot() {
		SearchActivity none = search(home(), ".zip", 0);
		assertEquals(View.VISIBLE, none.findViewById(R.id.search_no_result_area).getVisibility());
		// The hint names the search folder and the key in quotes, and the count reads 0.
		assertEquals("No file under " + folder.getPath() + " matches \".zip\"", text(none, R.id.search_no_result_hint));
		assertEquals("0", text(none, R.id.title_count));

		// "[" is not a valid regular expression; the list is empty but the no-result area stays
		// hidden.
		SearchActivity bad = search(home(), "[", 3);
		assertEquals(View.GONE, bad.findViewById(R.id.search_no_result_area).getVisibility());
		assertTrue(listed(bad).isEmpty());
	}

	@Test
	public void refreshScansAgainWhereResultsAreStored() throws Exception {
		search(home(), ".mp3", 0);
		file("new.mp3");
		MainActivity home = home();
		// The recent tile replays the three stored results, so new.mp3 is not listed yet.
		tap(home, R.id.recentlyshot, 0);
		SearchActivity again = open(home);
		assertEquals(3, listed(again).size());
		// Refresh scans the folder again and stores what it finds, raising list and count to four.
		again.findViewById(R.id.refresh).performClick();
		finishTasks();
		assertEquals(4, listed(again).size());
		assertEquals("4", text(again, R.id.title_count));
	}

	@Test
	public void providerRoutesItsThreeTablesAndRefusesUnknownUris() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The file and condition tables are matched on "name" and the common table on "title".
		String[] columns = {"name", "name", "title"};
		Uri[] uris = {DBConstants.CONTENT_URI_FILE, DBConstants.CONTENT_URI_CONDITION, DBConstants.CONTENT_URI_COMMON};
		// Pins the exact form of the condition URI.
		assertEquals("content://com.obnero.filefinder/item/1", uris[1].toString());
		for (int i = 0; i < 3; i++) {
			ContentValues values = new ContentValues();
			values.put(columns[i], "row" + i);
			// Insert, query, update and delete each touch exactly the one row added here.
			assertNotNull(resolver.insert(uris[i], values));
			Cursor cursor = resolver.query(uris[i], null, columns[i] + " = ?", new String[] {"row" + i}, null);
			assertEquals(1, cursor.getCount());
			cursor.close();
			assertEquals(1, resolver.update(uris[i], values, columns[i] + " = ?", new String[] {"row" + i}));
			assertEquals(1, resolver.delete(uris[i], columns[i] + " = ?", new String[] {"row" + i}));
		}
		Cursor common = resolver.query(DBConstants.CONTENT_URI_COMMON, null, null, null, null);
		// With the test's own row deleted, the common table still holds four rows not inserted
		// here.
		assertEquals(4, common.getCount());
		common.close();

		Uri unknown = Uri.parse("content://com.obnero.filefinder/item/9");
		// An unmatched URI gives null from insert and query but an IllegalArgumentException from
		// delete and update.
		assertNull(resolver.insert(unknown, new ContentValues()));
		assertNull(resolver.query(unknown, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, new ContentValues(), null, null));
	}
}
