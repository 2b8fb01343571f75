/*
 * Tapping a row in the uninstaller list launches the system uninstall request for that app, built
 * as a package URI. The tapped position indexes appUninstaller.apps, the same list the adapter
 * shows.
 */
package com.DORSATO.android.appSaver;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class UninstallerClickListener implements AdapterView.OnItemClickListener {
	final appUninstaller uninstaller;
	
	UninstallerClickListener(appUninstaller uninstaller) {
		super();
		this.uninstaller = uninstaller;
	}

	public final void onItemClick(AdapterView list, View view, int position, long id) {
		InstalledApp app = (InstalledApp) uninstaller.apps.get(position);
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts(
				"package", app.packageName, null));
		uninstaller.startActivity(intent);
	}
}
