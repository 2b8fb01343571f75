package com.DORSATO.android.appSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class ApkCopier {
	public static boolean copyApk(InstalledApp app) {
		String path=AppManagerApplication.savePath;
		File mFolder=new File(path);
		if(!mFolder.exists())
		{
			mFolder.mkdirs();
		}

		// Named after the label, so an existing file with the same label is overwritten.
		File file =new File(AppManagerApplication.savePath+app.label+AppManagerApplication.apkExtension);
		try {
			FileOutputStream outputStream=new FileOutputStream(file);
			FileInputStream inputStream=new FileInputStream(new File(app.description));
			byte buff[]=new byte[4096];
			int onceRead;
			while (true) {
				onceRead=inputStream.read(buff);
				if( onceRead==-1 )break;
				outputStream.write(buff, 0, onceRead);
			}
			inputStream.close();
			outputStream.close();
		} catch (Exception e) {
			// Any failure ends here as false, including a folder that mkdirs could not create.
			return false;
		}
		return true;
	}
}
