/*
 * Handles the saver screen's messages on the handler's thread: 0 advances progress, 1 builds the
 * views, 2 shows a toast that saving has started, and 3 calls appSaver.postToUi.
 */
package com.DORSATO.android.appSaver;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SaverHandler extends Handler {
	final appSaver saver;
	SaverHandler(appSaver saver) {
		super();
		this.saver = saver;
	}

	@Override
			public final void handleMessage(final Message message) {
				switch (message.what) {
				case 0: 
					saver.updateProgress();
					break;
				case 1: 
					saver.initViews();
					break;
				case 2:
					Toast.makeText(saver, "APK is Saving now...", Toast.LENGTH_LONG).show();
					break;
				case 3:
					appSaver.postToUi(saver);
					break;
				}
			}
		}
