/*
 * Checks the appInstaller screen, which lists APK files found on external storage. Setup copies
 * one real archive to six places and adds a non-APK file. The scan must then find exactly two
 * files, and the tests cover the row contents, the install intent from a tap and from the dialog,
 * and deleting a file.
 */
package com.DORSATO.android.appSaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InstallerTest {
	private File root;
	private appInstaller installer;
	private ListView list;

	@Before
	public void startScreen() throws Exception {
		root = Environment.getExternalStorageDirectory();
		// The app's own resource package, made by aapt, is a real APK file.
		for (String path : new String[] {"zoo.apk", "Games/old/Alpha.apk", ".hidden/c.apk",
				"Android/data/d.apk", "DCIM/e.apk", "brut.googlemaps/f.apk"}) {
			File apk = new File(root, path);
			apk.getParentFile().mkdirs();
			// The source path is relative to the working folder, so the build must have made
			// target/resources.ap_ before these tests run.
			Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
		}
		// A file without the .apk ending must not be counted.
		Files.write(new File(root, "Games/notes.txt").toPath(), new byte[10]);
		ActivityController<appInstaller> screen = Robolectric.buildActivity(appInstaller.class);
		assertEquals("Find apks :2", Device.scan(screen));
		installer = screen.get();
		list = installer.findViewById(R.id.appsListView);
	}

	@Test
	public void findsApksOutsideHiddenAndSystemFolders() {
		assertEquals(2, list.getChildCount());
		// Alpha comes before zoo even though it is two folders deeper, so the list is in name
		// order and the scan enters subfolders.
		assertEquals("Alpha.apk", name(0));
		assertEquals("zoo.apk", name(1));
		assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.iconImageView)).getDrawable());
		assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.sizeTextView)).getText().toString()
				.matches("[0-9.]+ Kb"));
	}

	@Test
	public void tapAndInstallOpenTheArchive() {
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertInstallIntent(shadowOf(installer).getNextStartedActivity());
		// Item 0 of the long-press dialog installs, item 1 deletes.
		moreAction(1, 0);
		assertInstallIntent(shadowOf(installer).getNextStartedActivity());
	}

	@Test
	public void deleteRemovesTheFileAndItsRow() {
		moreAction(0, 1);
		assertFalse(new File(root, "Games/old/Alpha.apk").exists());
		assertTrue(new File(root, "zoo.apk").exists());
		assertEquals(1, list.getAdapter().getCount());
		// The adapter's items are InstalledApp, whose label here is the file name.
		assertEquals("zoo.apk", ((InstalledApp) list.getAdapter().getItem(0)).label);
	}

	private void moreAction(int row, int item) {
		Device.longPress(list, row);
		// The long press only opens the dialog.
		assertNull(shadowOf(installer).getNextStartedActivity());
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, dialog.getItems().length);
		dialog.clickOnItem(item);
	}

	private void assertInstallIntent(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("file://" + new File(root, "zoo.apk").getAbsolutePath(), intent.getDataString());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	private String name(int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.nameTextView)).getText().toString();
	}
}
