package com.DORSATO.android.appSaver;

final class SaverScanTask implements Runnable {
	final appSaver saver;
	
	SaverScanTask(appSaver saver) {
		super();
		this.saver = saver;
	}

	public final void run() {
		appSaver.collectApps(saver);
		// Not reached if collectApps throws, because nothing catches here.
		saver.handler.sendEmptyMessage(1);
	}
}
