/*
 * Tapping an APK in the installer list hands its file to the system package installer as a file
 * URI with the APK MIME type. The tapped position is used as an index into the installer's apks
 * list.
 */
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

	public final void onItemClick(AdapterView list, View view, int position, long id) {
		InstalledApp app = (InstalledApp) this.installer.apks.get(position);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + app.sourcePath),
				"application/vnd.android.package-archive");
		this.installer.startActivity(intent);
	}
}
