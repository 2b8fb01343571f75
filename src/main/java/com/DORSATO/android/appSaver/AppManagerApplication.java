/*
 * Holds the shared save folder on external storage, ending in a slash, and the saved-file ending.
 */
package com.DORSATO.android.appSaver;

import android.app.Application;
import android.os.Environment;

public class AppManagerApplication extends Application{
	 public static String savePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/appsaver/";
	 public static String apkExtension=".apk";
}
