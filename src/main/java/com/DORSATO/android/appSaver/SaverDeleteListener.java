package com.DORSATO.android.appSaver;

import android.content.DialogInterface;

final class SaverDeleteListener implements DialogInterface.OnClickListener, Runnable {
	private final InstalledApp app;
	final appSaver saver;

	SaverDeleteListener(appSaver saver, InstalledApp app) {
		this.saver = saver;
		this.app = app;
	}

	/**
	 * Saves the app captured when the dialog was built, on the save thread.
	 */
	public final void onClick(DialogInterface dialogInterface, int which) {
		appSaver.saveHandler.post(this);
	}

	public final void run() {
		saver.saveApp(this.app);
	}
}
