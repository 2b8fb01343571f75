/*
 * Gives the app tests a device to work with. install registers a package with the shadow package
 * manager, backed by a real file of seeded random bytes. scan creates a screen and waits for the
 * thread its onCreate starts. longPress feeds the list a held touch by moving the fake clock
 * forward. returnsBeforeRead swaps an APK file for a named pipe, to tell whether an action returns
 * before that file is read.
 */
package com.DORSATO.android.appSaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The test device: installed apps with real APK files, a wait for a screen's scan, a finger, and an
 * APK file that is slow to read.
 */
final class Device {
	/** Installs a package whose sourceDir is a file of size random bytes. */
	static File install(String packageName, String label, int flags, int size) throws IOException {
		// The file is named after the package in the app's cache folder, so installing the same
		// package again overwrites it.
		File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName + ".apk");
		byte[] bytes = new byte[size];
		// Seeding with size makes the bytes the same on every run, so packages of equal size have
		// identical files.
		new Random(size).nextBytes(bytes);
		Files.write(apk.toPath(), bytes);
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		info.applicationInfo.sourceDir = apk.getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return apk;
	}

	/**
	 * Creates the screen, waits for the scan thread that its onCreate starts, then lets the main
	 * looper handle all that the scan posted. Returns the last text of the loading screen, if it
	 * has one.
	 */
	static String scan(ActivityController<? extends Activity> screen) throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// The TextView is found right after create, before the scan changes its text, and is read
		// again at the end. It is null on a screen without pbTextView.
		TextView status = screen.create().get().findViewById(R.id.pbTextView);
		// The scan thread must finish before start and resume, so that the later lifecycle steps
		// and looper idles handle everything it posted.
		joinThreadsSince(before);
		screen.start().resume().visible();
		return status == null ? null : status.getText().toString();
	}

	/** Waits for the threads, other than daemons, that were started since before was taken. */
	static void joinThreadsSince(Set<Thread> before) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Daemon threads are skipped, such as the writer in returnsBeforeRead. Each join waits
			// at most 20 s.
			if (!before.contains(thread) && !thread.isDaemon()) {
				thread.join(20000);
			}
		}
	}

	/** Presses a row of the list with a finger for longer than the long-press timeout. */
	static void longPress(ListView list, int row) {
		View view = list.getChildAt(row);
		float x = view.getWidth() / 2f;
		// The point is the row's centre in the list's coordinates, found from the row's top.
		float y = view.getTop() + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moving the fake clock past the tap timeout plus the long-press timeout, with 100 ms
		// more, lets the list's pending long-press check fire while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Idling after the up event runs whatever the long press or the release posted, such as
		// showing a dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Turns the APK file into a named pipe, does the user's action, and only then writes the bytes
	 * into the pipe (after 5 s if the action has not come back). Returns whether the action came
	 * back before the bytes were written, that is, without waiting for a copy that reads the file.
	 */
	static boolean returnsBeforeRead(File apk, byte[] bytes, Runnable action) throws Exception {
		apk.delete();
		// mkfifo has to exist on the host. A read of the pipe then blocks until the writer
		// supplies bytes.
		new ProcessBuilder("mkfifo", apk.getPath()).start().waitFor();
		CountDownLatch returned = new CountDownLatch(1);
		// A one-element array lets the lambda hand its result back.
		boolean[] inTime = new boolean[1];
		Thread writer = new Thread(() -> {
			try {
				// await gives true only when countDown came within the 5 s.
				inTime[0] = returned.await(5, TimeUnit.SECONDS);
				// Writing to a pipe blocks until a reader opens it.
				Files.write(apk.toPath(), bytes);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// As a daemon, the writer is ignored by joinThreadsSince and cannot keep the JVM running.
		writer.setDaemon(true);
		writer.start();
		action.run();
		returned.countDown();
		writer.join(20000);
		// inTime is set within 5 s, before the blocking write, so it is known even when the join
		// times out waiting for a reader.
		return inTime[0];
	}
}
