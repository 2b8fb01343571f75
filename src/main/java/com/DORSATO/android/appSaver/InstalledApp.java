/*
 * Holds one app's or APK file's display data, paths and selection flag, and serves as a comparator
 * that orders entries by label, ignoring case. Every string field starts as the empty string, so
 * compare meets a null label only if one is assigned later.
 */
package com.DORSATO.android.appSaver;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Comparator;

public final class InstalledApp implements Comparator {
    public Bitmap thumbnail;
    public String packageName;
    public int flags;
    public boolean checked;
    public Drawable icon;
    public long size;
    public String sourceDir;
    public String label;
    public String sourcePath;
    public String tag;

    public final int compare(Object obj, Object obj1) {
        InstalledApp app1 = (InstalledApp) obj;
        InstalledApp app2 = (InstalledApp) obj1;
        return app1.label.compareToIgnoreCase(app2.label);
    }
    public InstalledApp() {
        super();
        label = "";
        packageName = "";
        icon = null;
        flags = 0;
        size = 0;
        sourceDir = "";
        sourcePath = "";
        tag = "";
        thumbnail = null;
        checked = false;
    }
}
