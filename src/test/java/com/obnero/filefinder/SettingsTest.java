/*
 * Tests the settings screen, the pin notification the home screen posts as it closes, its quit
 * dialog, and the GridActivity rule screen. The helpers open settings through the home menu and
 * tap preference rows by key, idling the main looper so the dialog a tap opens can be read back.
 * setUp stores a temporary search folder and a backup path beside it, which the tests change
 * through the dialogs.
 */
package com.obnero.filefinder;

import static com.obnero.filefinder.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnero.filefinder.ui.GridActivity;
import com.obnero.filefinder.ui.SearchActivity;
import com.obnero.filefinder.ui.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	NotificationManager notifications;

	@Before
	public void start() throws Exception {
		setUp();
		// Pin notifications are looked up on this manager by Constants.PIN_NOTIFICATION_TAG.
		notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Opens settings from the home screen's menu. */
	static SettingActivity settings() {
		MainActivity home = home();
		shadowOf(home).clickMenuItem(R.id.m_setting);
		Intent next = shadowOf(home).getNextStartedActivity();
		return (SettingActivity) Robolectric.buildActivity(SettingActivity.class, next).setup().visible().get();
	}

	/** Taps the preference's row and gives back the dialog that it opens. */
	static Dialog click(SettingActivity settings, String key) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		ListView list = settings.getListView();
		int position = 0;
		// Row index equals preference index here, so the key gives the ListView child to tap; a
		// key not on the screen runs past the last preference and fails.
		while (!key.equals(screen.getPreference(position).getKey())) {
			position++;
		}
		list.performItemClick(list.getChildAt(position), position, position);
		// Idling lets the dialog the click opens show before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	static void searchPath(SettingActivity settings, String path) {
		EditTextPreference preference = (EditTextPreference) settings.findPreference("search_path");
		AlertDialog dialog = (AlertDialog) click(settings, "search_path");
		// The text goes into the preference's own EditText while its dialog is open, so OK hands
		// it to the preference's change check.
		preference.getEditText().setText(path);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsShowFourPreferencesAndRefuseASearchPathOffTheCard() {
		SettingActivity settings = settings();
		PreferenceScreen screen = settings.getPreferenceScreen();
		// Four preferences, in this order.
		assertEquals(4, screen.getPreferenceCount());
		String[] titles = {"Search path", "Backup path", "Delete source file", "Pin to notification"};
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], screen.getPreference(i).getTitle().toString());
		}

		// A path outside /sdcard is refused with a toast and the stored path stays the folder from
		// setUp.
		searchPath(settings, "/mnt/elsewhere");
		assertEquals("/mnt/elsewhere is not on the SD card (/sdcard)", ShadowToast.getTextOfLatestToast());
		assertEquals(folder.getPath(), prefs().getString("search_path", null));

		// An accepted path is stored and used by the next search, whose no-result hint names it.
		searchPath(settings, "/sdcard/music");
		assertEquals("/sdcard/music", prefs().getString("search_path", null));
		SearchActivity search = search(home(), ".mp3", 0);
		assertEquals("No file under /sdcard/music matches \".mp3\"", text(search, R.id.search_no_result_hint));
	}

	@Test
	public void backupPathDialogChecksCreatesSavesAndShowsThePath() throws Exception {
		File card = Files.createTempDirectory("card").toFile();
		// The dialog's required prefix follows the external storage directory set here.
		ShadowEnvironment.setExternalStorageDirectory(card.toPath());
		SettingActivity settings = settings();
		String notice = "The path must start with " + card + "/ and hold only letters, digits, / and _";
		// A regular file, so no folder can be made beneath it.
		new File(card, "file").createNewFile();
		// Refused in turn: a path off the card, one with a hyphen, and one under a regular file;
		// each keeps the dialog open with the notice and creates nothing.
		for (String bad : new String[] {"/mnt/backup", card + "/my-backup", card + "/file/sub"}) {
			Dialog dialog = click(settings, "backup_path");
			((EditText) dialog.findViewById(R.id.input_content)).setText(bad);
			dialog.findViewById(R.id.ok).performClick();
			assertEquals(notice, ((TextView) dialog.findViewById(R.id.notice)).getText().toString());
			assertTrue(dialog.findViewById(R.id.notice).isShown());
			assertFalse(new File(bad).exists());
			// Cancel closes the dialog so the next tap opens a fresh one.
			dialog.findViewById(R.id.cancel).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}

		String good = card + "/backup_1";
		Dialog dialog = click(settings, "backup_path");
		((EditText) dialog.findViewById(R.id.input_content)).setText(good);
		// A path of letters, digits and underscores is created as a folder, stored, shown in the
		// summary and the dialog closes.
		dialog.findViewById(R.id.ok).performClick();
		assertTrue(new File(good).isDirectory());
		assertEquals(good, prefs().getString("backup_path", null));
		assertEquals("Current path: " + good, settings.findPreference("backup_path").getSummary().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void deleteSourceFileAndPinAreReadWhereTheCodeReadsThem() {
		SettingActivity settings = settings();
		// One tap each turns delete_source_file on, giving the backup button its delete label, and
		// turns pin_to_notify off, so closing home posts no pin.
		click(settings, "delete_source_file");
		click(settings, "pin_to_notify");
		assertEquals("Backup & delete", text(search(home(), ".mp3", 0), R.id.backupBtn));

		// A fresh home screen taken through its whole lifecycle to destroy.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		assertNull(shadowOf(notifications).getNotification(Constants.PIN_NOTIFICATION_TAG));
	}

	@Test
	public void leavingHomePinsTheAppAndComingBackClearsIt() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// Leaving by Back and then destroying the screen posts an ongoing notification whose tap
		// reopens MainActivity.
		home.get().onBackPressed();
		home.pause().stop().destroy();
		Notification pinned = shadowOf(notifications).getNotification(Constants.PIN_NOTIFICATION_TAG);
		assertTrue((pinned.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(MainActivity.class.getName(), shadowOf(pinned.contentIntent).getSavedIntent().getComponent().getClassName());

		// Opening home again cancels the pin.
		home();
		assertNull(shadowOf(notifications).getNotification(Constants.PIN_NOTIFICATION_TAG));
	}

	@Test
	public void quitShowsTheEditionAndClosesWithoutPinning() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Quit shows the about dialog with the edition; confirming finishes the screen, and
		// destroying it then posts no pin.
		shadowOf(controller.get()).clickMenuItem(R.id.m_quit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("File Finder 1.0", ((TextView) dialog.findViewById(R.id.about_dialog_textview_edition)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertNull(shadowOf(notifications).getNotification(Constants.PIN_NOTIFICATION_TAG));
	}

	@Test
	public void newRuleScreenRefusesAnEmptyTitleAndReturnsTheRule() {
		// The position extra must come back unchanged in the result.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridActivity.class).putExtra("position", 5);
		GridActivity rule = Robolectric.buildActivity(GridActivity.class, intent).setup().get();
		// An empty title is refused with a toast and the screen stays open.
		rule.findViewById(R.id.confirm).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(rule.isFinishing());

		((EditText) rule.findViewById(R.id.title_name)).setText("songs");
		((Spinner) rule.findViewById(R.id.spinner)).setSelection(2);
		// The result carries the typed title, the spinner's index and the position it was given.
		rule.findViewById(R.id.confirm).performClick();
		Intent result = shadowOf(rule).getResultIntent();
		assertEquals("songs", result.getStringExtra("title"));
		assertEquals(2, result.getIntExtra("spinner_position", -1));
		assertEquals(5, result.getIntExtra("position", -1));
		assertTrue(rule.isFinishing());

		GridActivity cancelled = Robolectric.buildActivity(GridActivity.class, intent).setup().get();
		// Cancel finishes the screen without setting a result intent.
		cancelled.findViewById(R.id.cancel).performClick();
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getResultIntent());
	}
}
