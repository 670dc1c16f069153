package com.obnero.filefinder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obnero.filefinder.loading.LoadingListView;
import com.obnero.filefinder.ui.SearchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test helper: mounted storage, a temporary search folder, background tasks run on demand. */
public class App {
	static final List<Runnable> tasks = new ArrayList<Runnable>();
	static File folder;

	static void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tasks.clear();
		// AsyncTask background work is queued here instead of run, so each test decides when
		// searches and backups go on.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		folder = Files.createTempDirectory("find").toFile();
		// The backup folder is a sibling of the search folder, named after it plus "bak", so
		// backups never turn up in searches.
		prefs().edit().putString("search_path", folder.getPath())
				.putString("backup_path", new File(folder.getParentFile(), folder.getName() + "bak").getPath()).commit();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARE_PREFERENCES_NAME, 0);
	}

	/** Makes a file under the search folder holding its own path. */
	static File file(String path) throws Exception {
		File file = new File(folder, path);
		// Creates the parents of nested paths such as "sub/deep/Song3.mp3".
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Each file holds its own relative path, so a copy can be traced to its source by its
			// content.
			out.write(path.getBytes());
		}
		return file;
	}

	static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
	}

	/** Picks the type in the type dialog, types the key and taps search. */
	static void typeIn(MainActivity home, String key, int type) {
		home.findViewById(R.id.typeBtn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		((EditText) home.findViewById(R.id.suffixEx)).setText(key);
		home.findViewById(R.id.searchBtn).performClick();
	}

	/** A typed search: its results screen once the search has finished. */
	static SearchActivity search(MainActivity home, String key, int type) {
		typeIn(home, key, type);
		return open(home);
	}

	/** Opens the results screen that the activity started, its search still running. */
	static SearchActivity build(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(SearchActivity.class, next).setup().visible().get();
	}

	static SearchActivity open(Activity from) {
		SearchActivity search = build(from);
		finishTasks();
		return search;
	}

	static void finishTasks() {
		// The first idle lets the activity queue its task; after the task runs, the second idle
		// delivers what it posted back.
		shadowOf(Looper.getMainLooper()).idle();
		runTasks();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the queued background work; what it posts to the main thread waits. */
	static void runTasks() {
		// The queue is checked again after each run, so work queued by a running task also runs.
		while (!tasks.isEmpty()) {
			tasks.remove(0).run();
		}
	}

	@SuppressWarnings("unchecked")
	static List<String> listed(SearchActivity search) {
		List<String> names = new ArrayList<String>();
		for (File file : ((LoadingListView<File>) search.findViewById(R.id.fileLv)).getLoadingAdapter().getData()) {
			names.add(file.getName());
		}
		// Sorting makes the scan order irrelevant; natural order is case-sensitive, so "Song3.mp3"
		// sorts before "song1.mp3".
		names.sort(null);
		return names;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static View tile(Activity home, int grid, int position) {
		return ((GridView) home.findViewById(grid)).getChildAt(position);
	}

	static void tap(Activity home, int grid, int position) {
		GridView view = (GridView) home.findViewById(grid);
		view.performItemClick(view.getChildAt(position), position, position);
	}

	/** Long-presses a tile and confirms the delete dialog when one shows. */
	static void delete(Activity home, int grid, int position) {
		GridView view = (GridView) home.findViewById(grid);
		// Comparing the latest dialog before and after the long press tells whether one opened; a
		// blank tile opens none.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(position), position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != before) {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
