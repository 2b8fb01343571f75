package com.DORSATO.android.appSaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The test device: installed apps with real APK files, and a wait for a screen's scan. */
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
}
