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

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The test device: installed apps with real APK files, a wait for a screen's scan, a finger. */
final class Device {
	/** Installs a package whose sourceDir is a file of size random bytes. */
	static File install(String packageName, String label, int flags, int size) throws IOException {
		File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName + ".apk");
		byte[] bytes = new byte[size];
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
		TextView status = screen.create().get().findViewById(R.id.pbTextView);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && !thread.isDaemon()) {
				thread.join(20000);
			}
		}
		screen.start().resume().visible();
		return status == null ? null : status.getText().toString();
	}

	/** Presses a row of the list with a finger for longer than the long-press timeout. */
	static void longPress(ListView list, int row) {
		View view = list.getChildAt(row);
		float x = view.getWidth() / 2f;
		float y = view.getTop() + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
