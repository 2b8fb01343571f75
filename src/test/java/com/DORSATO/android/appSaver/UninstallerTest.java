/*
 * Checks the appUninstaller screen. Setup installs two user apps and a system app, and gives only
 * beta a launcher activity. The tests cover the list, the uninstall intent from a tap, the three
 * long-press actions, and dropping a row on a package-removed broadcast while the screen is alive
 * but not after it is destroyed.
 */
package com.DORSATO.android.appSaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UninstallerTest {
	private ActivityController<appUninstaller> screen;
	private ListView list;

	@Before
	public void startScreen() throws Exception {
		Device.install("com.example.beta", "Beta", 0, 2048);
		Device.install("com.example.alpha", "alpha", 0, 1024);
		Device.install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, 100);
		ComponentName launcher = new ComponentName("com.example.beta", "com.example.beta.Main");
		// Registering a MAIN/LAUNCHER filter for beta lets the launch action find an activity to
		// start. alpha gets none.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(launcher, filter);
		screen = Robolectric.buildActivity(appUninstaller.class);
		assertEquals("Searching apps 100 %", Device.scan(screen));
		list = screen.get().findViewById(R.id.appsListView);
	}

	@Test
	public void listsUserAppsAndTapUninstalls() {
		// Order ignores case, so "alpha" comes first. 2048 bytes show as "2 Kb".
		assertArrayEquals(new String[] {"alpha", "App Manager", "Beta"}, labels());
		assertEquals("2 Kb", ((TextView) list.getChildAt(2).findViewById(R.id.sizeTextView)).getText());
		// A plain tap starts the uninstall at once, with ACTION_DELETE for the row's package.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent intent = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals("package:com.example.beta", intent.getDataString());
	}

	@Test
	public void moreActionsUninstallLaunchAndShowDetails() {
		// Dialog items are 0 uninstall, 1 launch and 2 details.
		assertEquals(Intent.ACTION_DELETE, moreAction(2, 0).getAction());
		Intent launch = moreAction(2, 1);
		assertEquals("com.example.beta.Main", launch.getComponent().getClassName());
		// alpha has no launcher activity: nothing is started.
		assertNull(moreAction(0, 1));
		Intent details = moreAction(0, 2);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.alpha", details.getDataString());
	}

	@Test
	public void removedPackageLosesItsRowUntilTheScreenCloses() {
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta"));
		RuntimeEnvironment.getApplication().sendBroadcast(removed);
		// Idling the looper delivers the broadcast to the screen's receiver, which removes beta's
		// row.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] {"alpha", "App Manager"}, labels());

		// Once the screen is destroyed, the second broadcast must not change its list, so alpha
		// and App Manager both stay.
		screen.pause().stop().destroy();
		removed.setData(Uri.parse("package:com.example.alpha"));
		RuntimeEnvironment.getApplication().sendBroadcast(removed);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, screen.get().apps.size());
	}

	private Intent moreAction(int row, int item) {
		Device.longPress(list, row);
		// The long press only opens the dialog.
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(3, dialog.getItems().length);
		dialog.clickOnItem(item);
		return shadowOf(screen.get()).getNextStartedActivity();
	}

	private String[] labels() {
		// Labels come from the adapter's items, not the row views, so rows off screen count too.
		String[] labels = new String[list.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = ((InstalledApp) list.getAdapter().getItem(i)).label;
		}
		return labels;
	}
}
