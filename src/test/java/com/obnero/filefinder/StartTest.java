/*
 * Checks that the launcher intent targets MainActivity, then starts that activity and asserts the
 * child counts of its three grids, the last common item's title and the type label.
 */
package com.obnero.filefinder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherActivityShowsTheHomeScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Null when no launcher entry exists, which would fail the next line with a
		// NullPointerException.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// visible() attaches the window so the grids lay out their children before the counts
		// below are read.
		Activity home = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();

		assertEquals(4, ((GridView) home.findViewById(R.id.recentlyshot)).getChildCount());
		assertEquals(8, ((GridView) home.findViewById(R.id.saveshot)).getChildCount());
		GridView common = (GridView) home.findViewById(R.id.commonshot);
		assertEquals(4, common.getChildCount());
		// Index 3 is the last of the four common items.
		assertEquals("Apps", ((TextView) common.getChildAt(3).findViewById(R.id.title)).getText().toString());
		assertEquals("Suffix", ((TextView) home.findViewById(R.id.typeTv)).getText().toString());
	}
}
