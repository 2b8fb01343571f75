package com.DORSATO.android.appSaver;

import java.util.ArrayList;

final class SelectedAppsRunnable implements Runnable {
	final appSaver saver;

	SelectedAppsRunnable(appSaver saver) {
		this.saver = saver;
	}
	@Override
	public final void run() {
		// Posts one task per app, so saves run one at a time on the save thread.
		for (InstalledApp installedApp : (ArrayList<InstalledApp>) appSaver.selectableApps) {
			appSaver.saveHandler.post(new SelectedAppRunnable(this, installedApp));
		}
	}
}
