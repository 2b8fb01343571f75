/*
 * Opens the system settings page for the app at the tapped position of the activity's apps list.
 * On Android 2.2 it starts the Settings app's installed-app details screen directly, passing the
 * package name as an extra. On every other version it uses the public app-details settings action
 * with a package URI.
 */
package com.DORSATO.android.appSaver;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

final class AppDetailsClickListener implements AdapterView.OnItemClickListener {
    final App2SD activity;

    AppDetailsClickListener(App2SD app2sd) {
        super();
        this.activity = app2sd;
    }

    public final void onItemClick(AdapterView list, View view, int position,
            long id) {
        // Positions outside the list are ignored, so the tap does nothing.
        if (position >= 0 && position < activity.apps.size()) {
            AppInfo appInfo = (AppInfo) activity.apps
                    .get(position);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                intent.putExtra("pkg", appInfo.packageName);
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                                .fromParts("package", appInfo.packageName, null)));
            }
        }
    }
}
