/*
 * Handles the option chosen in the more-actions dialog for one listed APK, captured together with
 * its list position when the dialog was built.
 */
package com.DORSATO.android.appSaver;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class	InstallerActionListener implements DialogInterface.OnClickListener {
	private final InstalledApp app;
	private final int position;
	final appInstaller installer;
	
	InstallerActionListener(appInstaller installer, InstalledApp installedApp, int position) {
		super();
		this.installer = installer;
		app = installedApp; 
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Option 0 asks the system package installer to install the APK from its file path.
		case 0:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + app.sourcePath), "application/vnd.android.package-archive");
			installer.startActivity(intent);
			break;
		case 1:
			final File file = new File(app.sourcePath);
			// The entry is removed and the list refreshed only if the file was actually deleted.
			// Any other option does nothing.
			if (file.delete()) {
				installer.apks.remove(position);
				installer.adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
