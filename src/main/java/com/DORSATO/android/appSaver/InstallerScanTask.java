/*
 * Scans storage off the main thread and sends message 1 to build the views, even when the scan
 * throws an exception.
 */
package com.DORSATO.android.appSaver;

final class InstallerScanTask implements Runnable {
	final appInstaller installer;
	
  InstallerScanTask(appInstaller installer) {
		super();
		this.installer = installer;
	}

@Override
	public final void run() {
		try {
			appInstaller.scanStorage(installer);
		} catch (Exception e) {
		}
		installer.handler.sendEmptyMessage(1);
		}
	}
