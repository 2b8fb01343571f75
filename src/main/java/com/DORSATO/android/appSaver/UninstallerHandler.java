/*
 * Handles the uninstaller scan's messages on the handler's thread: 0 advances the progress bar, 1
 * builds the list, and 156 sets the bar's maximum to the number of installed applications.
 */
package com.DORSATO.android.appSaver;

import android.os.Handler;
import android.os.Message;

final	class UninstallerHandler extends Handler {
	final appUninstaller uninstaller;
	UninstallerHandler(appUninstaller uninstaller) {
		super();
		this.uninstaller = uninstaller;
	}

	@Override
		public final void handleMessage(final Message message) {
			switch (message.what) {
			case 0: 
				uninstaller.updateProgress();
				break;
			case 1: 
				uninstaller.setupListView();
				break;
			case 156:
				uninstaller.progressBar.setMax(uninstaller.installedApps.size());
				break;
			}
		}
	}
