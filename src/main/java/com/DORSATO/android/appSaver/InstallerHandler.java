package com.DORSATO.android.appSaver;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the installer screen's scan messages on the handler's thread: 0 advances progress, 1
 * builds the list views, and 156 sets the progress maximum to scannedCount.
 */
final	class InstallerHandler extends Handler {
	final appInstaller installer;
	InstallerHandler(appInstaller installer) {
		super();
		this.installer = installer;
	}
	@Override
	public final void handleMessage(final Message message) {
		switch(message.what) {
		case 0: 
			installer.updateProgress();
			break;
		case 1: 
			installer.initViews();
			break;
		case 156:
			installer.progressBar.setMax(installer.scannedCount);
			break;
		}
	}
}
