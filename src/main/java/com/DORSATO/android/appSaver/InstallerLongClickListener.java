/*
 * A long press on an APK row opens the installer's more-actions dialog for that entry. Its
 * position is passed along so a later delete can remove the entry from the list at that index.
 */
package com.DORSATO.android.appSaver;

import android.view.View;
import android.widget.AdapterView;

final class InstallerLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final appInstaller installer;
	
	InstallerLongClickListener(appInstaller installer) {
		super();
		this.installer = installer;
	}

	public final boolean onItemLongClick(AdapterView list, View view, int position, long id) {
		InstalledApp appInfo = (InstalledApp) installer.apks.get(position);
		installer.showMoreDialog(appInfo, position);
		// Returns true, consuming the long press so no install click follows.
		return true;
	}
}
