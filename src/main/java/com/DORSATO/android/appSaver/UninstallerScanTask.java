/*
 * Runs off the main thread to turn each non-system installed application into an InstalledApp,
 * then sorts them by label and posts message 1 to build the list. Message 156 is posted first, so
 * the bar's maximum is set before any progress tick is handled.
 */
package com.DORSATO.android.appSaver;

import android.content.pm.ApplicationInfo;

import java.io.File;
import java.util.Collections;
import java.util.List;

final	class UninstallerScanTask implements Runnable {
	final appUninstaller uninstaller;
	
	UninstallerScanTask(appUninstaller uninstaller) {
		super();
		this.uninstaller = uninstaller;
	}
	
	public final void run() {
		uninstaller.installedApps = uninstaller.packageManager.getInstalledApplications(0);
		uninstaller.handler.sendEmptyMessage(156);
		for (ApplicationInfo applicationInfo : (List<ApplicationInfo>)uninstaller.installedApps) {
			// A tick is sent for every application, system ones included, so progress reaches the
			// maximum.
			uninstaller.handler.sendEmptyMessage(0);
			String packageName = applicationInfo.packageName;
			// skip system apps
			if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
				InstalledApp appInfo = new InstalledApp();
				appInfo.icon = applicationInfo.loadIcon(uninstaller.packageManager);
				appInfo.label = applicationInfo.loadLabel(uninstaller.packageManager).toString();
				appInfo.packageName = packageName;
				// Size is the byte length of the app's source APK file.
				appInfo.size = new File(applicationInfo.sourceDir).length();
				uninstaller.apps.add(appInfo);
			}
		}
		Collections.sort(uninstaller.apps, new InstalledApp());
		uninstaller.handler.sendEmptyMessage(1);
	}
}
