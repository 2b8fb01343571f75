package com.DORSATO.android.appSaver;

import android.view.View;
import android.widget.AdapterView;

final class UninstallItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final appUninstaller uninstaller;

	UninstallItemLongClickListener(appUninstaller uninstaller) {
		this.uninstaller = uninstaller;
		
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		// position is used directly as an index into apps, so rows must match that list one to
		// one.
		uninstaller.showMoreActions(((InstalledApp) uninstaller.apps.get(position)));
		// Returns true, consuming the long press so no uninstall click follows.
		return true;
	}
}
