/*
 * Drives the appSaver screen. It installs two user apps with random APK bytes and one system app,
 * empties the save folder, and waits for the screen's scan through Device.scan. The tests cover
 * labels and sizes, checkbox toggling, single saves from the long-press dialog, saving every
 * checked app, and a screen created again while a scan is running. Saves run on the looper of
 * appSaver.saveHandler, so a test must idle it with finishSaves before it reads any copy.
 */
package com.DORSATO.android.appSaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppSaverTest {
	private File alpha;
	private File zeta;
	private appSaver saver;
	private ListView list;

	@Before
	public void startScreen() throws Exception {
		// 1572864 is 1.5 × 1048576 and shows as "1.5 Mb". 716800 is 700 × 1024 and shows as "700
		// Kb".
		alpha = Device.install("com.example.alpha", "Alpha", 0, 1572864);
		zeta = Device.install("com.example.zeta", "zeta", 0, 716800);
		Device.install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, 100);
		// savePath is fixed when the app class loads, so it can hold an earlier test's copies.
		File[] saved = new File(AppManagerApplication.savePath).listFiles();
		// listFiles gives null when the folder does not exist, so the null guard skips the loop in
		// that case.
		for (int i = 0; saved != null && i < saved.length; i++) {
			saved[i].delete();
		}
		ActivityController<appSaver> screen = Robolectric.buildActivity(appSaver.class);
		assertEquals("Searching apps 100 %", Device.scan(screen));
		saver = screen.get();
		list = saver.findViewById(R.id.appsListView);
	}

	@Test
	public void listsUserAppsByLabelWithSizeAndCheckbox() {
		// getChildCount counts only the row views on screen, which here covers all three apps.
		String[] labels = new String[list.getChildCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = text(i, R.id.nameTextView);
		}
		// The app itself is a user app on this device too.
		assertArrayEquals(new String[] {"Alpha", "App Manager", "zeta"}, labels);
		assertEquals("1.5 Mb", text(0, R.id.sizeTextView));
		assertEquals("700 Kb", text(2, R.id.sizeTextView));
		assertEquals(View.VISIBLE, checkBox(0).getVisibility());
	}

	@Test
	public void tapTogglesAndAllNoneSetEveryRow() {
		tap(0);
		assertTrue(checkBox(0).isChecked());
		assertFalse(checkBox(1).isChecked());
		tap(0);
		assertFalse(checkBox(0).isChecked());
		saver.findViewById(R.id.allBtn).performClick();
		// The checkboxes show the new state only after the main looper has run the relayout.
		relayout();
		for (int i = 0; i < 3; i++) {
			assertTrue(checkBox(i).isChecked());
		}
		saver.findViewById(R.id.noneBtn).performClick();
		relayout();
		for (int i = 0; i < 3; i++) {
			assertFalse(checkBox(i).isChecked());
		}
	}

	@Test
	public void longPressSavesThatApkOrToastsTheError() throws Exception {
		File saved = new File(AppManagerApplication.savePath + "Alpha.apk");
		// Cancelling with the negative button must leave no copy behind.
		click(longPress(0), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(saved.exists());

		AlertDialog dialog = longPress(0);
		assertEquals("Alpha", shadowOf(dialog).getTitle().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		finishSaves();
		assertArrayEquals(Files.readAllBytes(alpha.toPath()), Files.readAllBytes(saved.toPath()));
		assertEquals("App has been saved as:\n" + saved.getPath(), ShadowToast.getTextOfLatestToast());

		// Without its APK file, zeta's copy fails, and the toast reports the error with the label.
		zeta.delete();
		click(longPress(2), DialogInterface.BUTTON_POSITIVE);
		finishSaves();
		assertEquals("App :zeta saved ERROR", ShadowToast.getTextOfLatestToast());

		// The Save button of the dialog comes back before the APK file is read.
		byte[] bytes = Files.readAllBytes(alpha.toPath());
		AlertDialog again = longPress(0);
		assertTrue(Device.returnsBeforeRead(alpha, bytes, () -> click(again, DialogInterface.BUTTON_POSITIVE)));
		finishSaves();
		// The queued save reads the pipe only when finishSaves runs, so the copy must hold exactly
		// the bytes written into it.
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void saveButtonCopiesEveryCheckedApp() throws Exception {
		byte[] bytes = Files.readAllBytes(alpha.toPath());
		tap(0);
		// Rows 0 and 2 are Alpha and zeta, and App Manager in row 1 stays unchecked, so it must
		// not be saved.
		tap(2);
		// The screen comes back before the APK file is read.
		assertTrue(Device.returnsBeforeRead(alpha, bytes, () -> {
			saver.findViewById(R.id.saveBtn).performClick();
			// Idling inside the action means main-thread work that the click posts must also
			// finish before the 5 s limit.
			shadowOf(Looper.getMainLooper()).idle();
		}));
		finishSaves();
		// showedToast looks at every toast shown, not only the latest one, which the save results
		// may have replaced.
		assertTrue(ShadowToast.showedToast("APK is Saving now..."));
		assertArrayEquals(bytes, Files.readAllBytes(new File(AppManagerApplication.savePath + "Alpha.apk").toPath()));
		assertArrayEquals(Files.readAllBytes(zeta.toPath()),
				Files.readAllBytes(new File(AppManagerApplication.savePath + "zeta.apk").toPath()));
		assertFalse(new File(AppManagerApplication.savePath + "App Manager.apk").exists());
	}

	@Test
	public void screenMadeAgainDuringTheScanListsEachAppOnce() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<appSaver> second = Robolectric.buildActivity(appSaver.class);
		// The first screen's scan thread waits at its first progress message until the second
		// screen, as after a rotation, has been created.
		synchronized (Looper.getMainLooper().getQueue()) {
			Robolectric.buildActivity(appSaver.class).create();
			while (!Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> !before.contains(thread.getKey())
					&& Arrays.toString(thread.getValue()).contains("enqueueMessage"))) {
				Thread.sleep(10);
			}
			second.create();
		}
		// Both screens' scan threads are left to finish before the second screen is shown.
		Device.joinThreadsSince(before);
		second.start().resume().visible();
		// Three rows are Alpha, App Manager and zeta, so no app is listed twice.
		assertEquals(3, ((ListView) second.get().findViewById(R.id.appsListView)).getCount());
	}

	private String text(int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private CheckBox checkBox(int row) {
		return list.getChildAt(row).findViewById(R.id.mCheckBox);
	}

	private void tap(int row) {
		// The row index serves as both position and id.
		list.performItemClick(list.getChildAt(row), row, row);
	}

	private AlertDialog longPress(int row) {
		Device.longPress(list, row);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		relayout();
	}

	private void finishSaves() {
		// Saves are queued on saveHandler's own looper, which runs them only when it is idled
		// here.
		shadowOf(appSaver.saveHandler.getLooper()).idle();
	}

	private void relayout() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
