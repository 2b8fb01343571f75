/*
 * Handles a choice in an app's actions dialog on the uninstaller screen, where which is the
 * position of the tapped item: 0 asks the system to uninstall the package, 1 launches it, and 2
 * opens its system details page, picked by platform release.
 */
package com.DORSATO.android.appSaver;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UninstallActionListener implements DialogInterface.OnClickListener {

	private final InstalledApp app;
	final appUninstaller uninstaller;

	UninstallActionListener(appUninstaller uninstaller, InstalledApp app) {
		this.uninstaller = uninstaller;	
		this.app = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				//delete/uninstall
				Intent uninstallApp = new Intent(Intent.ACTION_DELETE,
						Uri.fromParts("package", app.packageName, null));
				uninstaller.startActivity(uninstallApp);
				break;
			case 1:
				//run/start
				Intent runApp = uninstaller.packageManager.getLaunchIntentForPackage(app.packageName);
				// getLaunchIntentForPackage returns null for a package with no launcher activity,
				// and then nothing happens.
				if (runApp != null)
				{
					uninstaller.startActivity(runApp);
				}
				break;
			case 2:
				//go manager
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
					intent1.putExtra("com.android.settings.ApplicationPkgName", app.packageName);
					uninstaller.startActivity(intent1);
				} else if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.FROYO){
					Intent intent2 = new Intent(Intent.ACTION_VIEW);
					intent2.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
					intent2.putExtra("pkg", app.packageName);
					uninstaller.startActivity(intent2);
				} else {
					Intent intent3=new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,Uri.fromParts("package", app.packageName, null)); 
					uninstaller.startActivity(intent3);
				}
				break;
		}
	}
}
