/*
 * Keeps appUninstaller's app list in step with the system: on a package-removed broadcast it drops
 * the matching app and tells the adapter to redraw.
 */
package com.DORSATO.android.appSaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

final class PackageRemovedReceiver extends BroadcastReceiver {

	final appUninstaller uninstaller;

	PackageRemovedReceiver(appUninstaller uninstaller) {
		this.uninstaller = uninstaller;
		
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			// The data string has the form package:com.example.app, and the text after the first
			// colon gives com.example.app; with no colon, indexOf gives -1 and the whole string is
			// used.
			String packageName = intent.getDataString().substring(intent.getDataString().indexOf(":") + 1);

			Iterator iterator=uninstaller.apps.iterator();
			while(iterator.hasNext()){
				InstalledApp app = (InstalledApp) iterator.next();
				if (app.packageName.equals(packageName)) {
					try {
						uninstaller.apps.remove(app);
						uninstaller.adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
					// Returning right after the removal means the iterator is never advanced over
					// the changed list.
					return;
				}
			}
		}
	}
}
