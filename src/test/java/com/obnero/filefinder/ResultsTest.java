/*
 * Drives the results screen: each test runs a search from the home screen through App's helpers,
 * then taps, ticks or broadcasts against the rows of fileLv and reads intents, toasts,
 * notifications and files back. Two of the three .midi fixtures share the name a.midi, which makes
 * backup name clashes, and App.file writes each file's own path into it so a copy shows which
 * source it came from. The last test builds a FileItemAdapter directly, without any activity.
 */
package com.obnero.filefinder;

import static com.obnero.filefinder.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obnero.filefinder.db.FileItem;
import com.obnero.filefinder.loading.LoadingAdapter;
import com.obnero.filefinder.loading.LoadingListView;
import com.obnero.filefinder.ui.FileItemAdapter;
import com.obnero.filefinder.ui.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	@Before
	public void files() throws Exception {
		setUp();
		file("a.midi");
		file("sub/a.midi");
		file("sub/b.midi");
	}

	/** The row of the file at this path under the search folder. */
	static View row(SearchActivity search, String path) {
		// Only children currently laid out are searched, so a row scrolled off screen is not
		// found.
		ListView list = (ListView) search.findViewById(R.id.fileLv);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Children without a fileNameTv are skipped.
			TextView name = (TextView) row.findViewById(R.id.fileNameTv);
			// Rebuilds a File from the row's shown folder and name, so a row matches only when
			// both agree with this file.
			if (name != null && new File(folder, path).equals(new File(((TextView) row.findViewById(R.id.filePathTv)).getText().toString(), name.getText().toString()))) {
				return row;
			}
		}
		throw new AssertionError("no row for " + path);
	}

	static void tick(SearchActivity search, String path) {
		View box = row(search, path).findViewById(R.id.chooseCb);
		// Fails when the row hides its box, instead of clicking a box the user could not see.
		assertTrue(box.isShown());
		box.performClick();
	}

	static void tapRow(SearchActivity search, String name) {
		ListView list = (ListView) search.findViewById(R.id.fileLv);
		View row = row(search, name);
		// The adapter position lets performItemClick reach the list's item-click listener as a
		// real tap would.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
	}

	@Test
	public void tappingAFileViewsItWithItsMimeType() {
		SearchActivity search = search(home(), ".midi", 0);
		tapRow(search, "a.midi");
		Intent view = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(folder, "a.midi")), view.getData());
		// The intent carries an explicit MIME type for the .midi file as well as its file URI.
		assertEquals("audio/midi", view.getType());
	}

	@Test
	public void tappingAFileGoneSinceTheSearchOffersToSearchAgain() {
		SearchActivity search = search(home(), ".midi", 0);
		// Deleted after the results were shown, so its row is still on the list.
		new File(folder, "a.midi").delete();
		tapRow(search, "a.midi");
		assertEquals("The file no longer exists", ShadowToast.getTextOfLatestToast());
		// No viewer is started for a file that is gone.
		assertNull(shadowOf(search).getNextStartedActivity());

		// Confirming the dialog searches again; with a.midi gone only sub/a.midi and sub/b.midi
		// remain, sorted by name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finishTasks();
		assertEquals(Arrays.asList("a.midi", "b.midi"), listed(search));
	}

	@Test
	public void backupCopiesTheTickedFilesAndDeletesSourcesOnlyWhenSet() throws Exception {
		// Each backup writes one run folder under backup_path/<key>, so listing this folder counts
		// the runs.
		File backup = new File(prefs().getString("backup_path", null), ".midi");
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		// The first pass keeps sources and the second deletes them; each pass removes its run
		// folder at the end so the next again finds exactly one.
		for (boolean delete : new boolean[] {false, true}) {
			manager.cancelAll();
			prefs().edit().putBoolean("delete_source_file", delete).commit();
			// App.file overwrites, so on the second pass c/a.midi exists once more.
			file("c/a.midi");
			SearchActivity search = search(home(), ".midi", 0);
			tick(search, "a.midi");
			tick(search, "sub/a.midi");
			tick(search, "c/a.midi");
			search.findViewById(R.id.backupBtn).performClick();
			// runTasks starts the backup's background work while what it posts to the main thread
			// waits; stepping one task at a time catches the first notification before idle() lets
			// the backup finish.
			runTasks();
			while (notifications.size() == 0) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			assertEquals("Backing up: a.midi", notifications.getAllNotifications().get(0).tickerText.toString());
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Backup complete", notifications.getAllNotifications().get(0).tickerText.toString());

			File[] runs = backup.listFiles();
			assertEquals(1, runs.length);
			assertEquals("a.midi", new String(Files.readAllBytes(new File(runs[0], "a.midi").toPath())));
			// Clashing names get _1 and _2 before the extension: a.midi, a_1.midi, a_2.midi, in
			// the order ticked, and each copy's content shows its source.
			assertEquals("sub/a.midi", new String(Files.readAllBytes(new File(runs[0], "a_1.midi").toPath())));
			assertEquals("c/a.midi", new String(Files.readAllBytes(new File(runs[0], "a_2.midi").toPath())));
			assertEquals(3, runs[0].list().length);
			// Sources go only when delete_source_file is set; the unticked sub/b.midi stays either
			// way.
			assertEquals(!delete, new File(folder, "a.midi").exists());
			assertEquals(!delete, new File(folder, "sub/a.midi").exists());
			assertTrue(new File(folder, "sub/b.midi").exists());
			for (File copy : runs[0].listFiles()) {
				copy.delete();
			}
			runs[0].delete();
		}
	}

	@Test
	public void backupWithNothingTickedOnlyToasts() {
		SearchActivity search = search(home(), ".midi", 0);
		search.findViewById(R.id.backupBtn).performClick();
		assertEquals("Please select files to back up", ShadowToast.getTextOfLatestToast());
		// With nothing ticked the button only toasts and queues no background task.
		assertTrue(tasks.isEmpty());

		tick(search, "a.midi");
		// Refresh searches again and drops the tick, so the next backup click again queues
		// nothing.
		search.findViewById(R.id.refresh).performClick();
		finishTasks();
		assertFalse(((CheckBox) row(search, "a.midi").findViewById(R.id.chooseCb)).isChecked());
		search.findViewById(R.id.backupBtn).performClick();
		assertTrue(tasks.isEmpty());
	}

	@Test
	public void aRecycledRowShowsOnlyTheTickOfItsOwnFile() throws Exception {
		// Ten more files give thirteen rows, enough positions to rebind a used row many times.
		for (int i = 0; i < 10; i++) {
			file("more/" + i + ".midi");
		}
		SearchActivity search = search(home(), ".midi", 0);
		ListView list = (ListView) search.findViewById(R.id.fileLv);
		LoadingAdapter<?> adapter = ((LoadingListView<?>) list).getLoadingAdapter();
		adapter.getView(0, null, list).findViewById(R.id.chooseCb).performClick();
		for (int i = 1; i < adapter.getCount(); i++) {
			// Each convertView is a fresh view of row 0, which shows row 0's tick; bound to any
			// other position it must come back unticked, so ticks follow files, not views.
			View recycled = adapter.getView(i, adapter.getView(0, null, list), list);
			assertFalse(((CheckBox) recycled.findViewById(R.id.chooseCb)).isChecked());
		}
	}

	@Test
	public void storageBroadcastsDisableAndEnableBackup() {
		SearchActivity search = search(home(), ".midi", 0);
		// Sent with the storage URI as data, as the system's media broadcasts are.
		Uri storage = Uri.fromFile(folder);
		search.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, storage));
		// Idling delivers the broadcast to the activity's receiver on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(search.findViewById(R.id.backupBtn).isEnabled());
		assertEquals("SD card unmounted", ShadowToast.getTextOfLatestToast());
		search.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, storage));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(search.findViewById(R.id.backupBtn).isEnabled());
		assertEquals("SD card mounted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fileItemAdapterShowsItemsAndTracksTheTickedFiles() {
		FileItem item = new FileItem();
		item.fileName = "a.midi";
		item.filePath = new File(folder, "a.midi").getPath();
		item.fileSize = 12;
		ArrayList<FileItem> items = new ArrayList<FileItem>(Arrays.asList(item));
		FileItemAdapter adapter = new FileItemAdapter(RuntimeEnvironment.getApplication(), items);
		View row = adapter.getView(0, null, null);
		assertEquals("a.midi", ((TextView) row.findViewById(R.id.fileNameTv)).getText().toString());
		assertEquals(item.filePath, ((TextView) row.findViewById(R.id.filePathTv)).getText().toString());
		// A fileSize of 12 is shown as 12KB.
		assertEquals("12KB", ((TextView) row.findViewById(R.id.fileSizeTv)).getText().toString());

		row.findViewById(R.id.chooseCb).performClick();
		// Ticking adds the File at the item's path to the selection and unticking removes it.
		assertEquals(Arrays.asList(new File(item.filePath)), adapter.getSelectedFileList());
		row.findViewById(R.id.chooseCb).performClick();
		assertTrue(adapter.getSelectedFileList().isEmpty());

		FileItem other = new FileItem();
		other.filePath = new File(folder, "sub/a.midi").getPath();
		items.add(other);
		// Re-ticks item 0 through the same row before rebinding that row to the second item.
		row.findViewById(R.id.chooseCb).performClick();
		// The row rebound to the second item shows no tick, and bound back to the first shows it
		// again.
		assertFalse(((CheckBox) adapter.getView(1, row, null).findViewById(R.id.chooseCb)).isChecked());
		assertTrue(((CheckBox) adapter.getView(0, row, null).findViewById(R.id.chooseCb)).isChecked());
		assertEquals(Arrays.asList(new File(item.filePath)), adapter.getSelectedFileList());
	}
}
