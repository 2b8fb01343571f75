package com.DORSATO.android.appSaver;

import android.content.DialogInterface;

final class SaverDeleteListener implements DialogInterface.OnClickListener {
	private final InstalledApp app;
	final appSaver saver;

	SaverDeleteListener(appSaver saver, InstalledApp app) {
		this.saver = saver;
		this.app = app;
	}

	/**
	 * Saves the app captured when the dialog was built.
	 */
	public final void onClick(DialogInterface dialogInterface, int paramInt) {
		saver.saveApp(this.app);
	}
}
