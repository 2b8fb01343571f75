package com.DORSATO.android.appSaver;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class InstallerItemClickListener implements AdapterView.OnItemClickListener {
	final appInstaller installer;
	
	InstallerItemClickListener(appInstaller installer) {
		super();
		this.installer = installer;
	}

	/**
	 * Opens the APK at sourcePath with the package-archive MIME type, which hands it to the system
	 * installer.
	 */
	public final void onItemClick(AdapterView list, View view, int position, long id) {
		InstalledApp local = (InstalledApp) this.installer.apks.get(position);
		Intent localIntent = new Intent(Intent.ACTION_VIEW);
		localIntent.setDataAndType(Uri.parse("file://" + local.sourcePath),
				"application/vnd.android.package-archive");
		this.installer.startActivity(localIntent);
	}
}
