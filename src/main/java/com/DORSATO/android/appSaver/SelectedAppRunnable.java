/*
 * Saves one app on the save thread, but only if its checked flag is set when the task runs, not
 * when it was posted.
 */
package com.DORSATO.android.appSaver;

final class SelectedAppRunnable implements Runnable {
	private final InstalledApp app;
	final SelectedAppsRunnable task;
	
	SelectedAppRunnable(SelectedAppsRunnable task, InstalledApp app) {
		this.task = task;
		this.app = app;
	}

	public final void run() {
		if (app.checked) {
			task.saver.saveApp(app);
		}
	}
}
