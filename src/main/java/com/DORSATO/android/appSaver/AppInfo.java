/*
 * Holds one installed app's display and storage data and doubles as its own comparator, so any
 * instance can sort a list of apps. Apps are grouped by install location in enum declaration
 * order, then ordered by label, ignoring case.
 */
package com.DORSATO.android.appSaver;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Comparator;

public final class AppInfo implements Comparator {
    public Bitmap thumbnail;
    public String packageName;
    public String tag;
    public StorageLocation installLocation;
    public Drawable icon;
    public long size;
    public String label;
    public String sourceDir;
    public String version;

    public final int compare(Object obj, Object obj1) {
        AppInfo app1 = (AppInfo) obj;
        AppInfo app2 = (AppInfo) obj1;
        // Example: a Phone app labelled "zeta" sorts before an SDcard app labelled "alpha".
        if (app1.installLocation == app2.installLocation)
            return app1.label.compareToIgnoreCase(app2.label);
        else
            return app1.installLocation.compareTo(app2.installLocation);
    }

    public AppInfo() {
        super();
        label = "";
        packageName = "";
        version = "";
        icon = null;
        size = 0;
        installLocation = StorageLocation.Only;
        sourceDir = "";
        tag = "";
        thumbnail = null;
    }
}
