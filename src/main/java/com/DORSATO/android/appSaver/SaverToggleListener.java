/*
 * A tap flips the checked flag of the app at that position in selectableApps and updates that
 * row's checkbox directly, so the list needs no full refresh. CheckableAppAdapter reads the same
 * flag when rows are redrawn.
 */
package com.DORSATO.android.appSaver;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class SaverToggleListener implements AdapterView.OnItemClickListener {
	final appSaver saver;
	
	SaverToggleListener(appSaver saver) {
		super();
		this.saver = saver;
	}

	public final void onItemClick(AdapterView adapter, View view, int position, long id) {
		InstalledApp appInfo = (InstalledApp) appSaver.selectableApps.get(position);
		if (appInfo.checked) {
			appInfo.checked = false;
		} else {
			appInfo.checked = true;
		}
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.mCheckBox);
		checkBox.setChecked(appInfo.checked);
	}
}
