/*
 * A long press opens the save dialog for the pressed app from the shared selectableApps list.
 * Returning true consumes the press, so no tap toggle follows.
 */
package com.DORSATO.android.appSaver;

import android.view.View;
import android.widget.AdapterView;

final class SaverLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final appSaver saver;
	
	SaverLongClickListener(appSaver saver) {
		super();
		this.saver = saver;
	}

	public final boolean onItemLongClick(AdapterView adapter, View view, int position, long id) {
		InstalledApp appInfo = (InstalledApp) appSaver.selectableApps.get(position);
		saver.showSaveDialog(appInfo);
		return true;
	}
}
