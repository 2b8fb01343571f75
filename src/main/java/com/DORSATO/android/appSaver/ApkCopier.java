package com.DORSATO.android.appSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ApkCopier {
	public static boolean copyApk(InstalledApp app) throws IOException {
		String path=AppManagerApplication.savePath;
		File mFolder=new File(path);
		if(!mFolder.exists())
		{
			mFolder.mkdirs();
		}

		// Named after the label, so an existing file with the same label is overwritten.
		File file =new File(AppManagerApplication.savePath+app.label+AppManagerApplication.apkExtension);
		// A label such as "../x" would put the file outside the save folder; it is refused.
		if( !file.getCanonicalPath().startsWith(mFolder.getCanonicalPath()+File.separator) )
			return false;
		// Both streams are closed on success and on failure alike.
		try (FileInputStream inputStream=new FileInputStream(new File(app.sourceDir));
				FileOutputStream outputStream=new FileOutputStream(file)) {
			byte buff[]=new byte[4096];
			int onceRead;
			while (true) {
				onceRead=inputStream.read(buff);
				if( onceRead==-1 )break;
				outputStream.write(buff, 0, onceRead);
			}
		} catch (Exception e) {
			// Any failure ends here as false, including a folder that mkdirs could not create.
			return false;
		}
		return true;
	}
}
