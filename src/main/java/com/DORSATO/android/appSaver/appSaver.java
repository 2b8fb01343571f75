/*
 * Lets the user pick installed user apps and copy their APK files into the save folder. onCreate
 * shows a loading layout, puts a fresh list in the static selectableApps, reads the installed apps
 * and starts SaverScanTask on a new thread; collectApps fills that list from installedApps, sends
 * one message per app to SaverHandler and sorts the result. initViews shows the checkable list
 * with Save, All and None buttons, and onClick sets the check flags or queues save messages.
 * saveApp copies one app through ApkCopier and reports by toast, and one background HandlerThread
 * is kept for the copy work.
 */
package com.DORSATO.android.appSaver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class appSaver extends Activity implements View.OnClickListener {

	PackageManager packageManager;
	List installedApps;

	protected static final String nullString=null;
	private CheckableAppAdapter adapter;
	private ListView listView;
	private ProgressBar progressBar;
	private TextView statusText;
	/**
	 * Static, so it outlives any one screen; the scan, the adapter and the buttons all use it, and
	 * onCreate replaces it with an empty list each time the screen is created.
	 */
	static ArrayList selectableApps = new ArrayList();
	GoogleAnalyticsTracker tracker;

	Handler handler=new SaverHandler(this);
	/**
	 * Copies the APK files one at a time off the UI thread, so a large app doesn't freeze the screen.
	 */
	static Handler saveHandler;
	static {
		// The thread starts once, when the class is loaded, and its looper is shared by every
		// appSaver instance, so posts to saveHandler run one after another.
		HandlerThread saveThread = new HandlerThread("appSaver");
		saveThread.start();
		saveHandler = new Handler(saveThread.getLooper());
	}

	static void postToUi(appSaver saver) {
		// The SelectedAppsRunnable is posted to handler, so it runs on the thread that owns
		// handler, not on the caller's.
		saver.handler.post(new SelectedAppsRunnable(saver));
	}

	// collects the user-installed apps; system apps are skipped
	static void collectApps(appSaver saver) {
		// The list that this screen's onCreate made; a screen made again meanwhile has its own.
		ArrayList apps = selectableApps;
		for (ApplicationInfo appInfo : (List<ApplicationInfo>) saver.installedApps) {
			// Sent before the system check, so skipped system apps still advance the progress
			// count.
			saver.handler.sendEmptyMessage(0);
			// FLAG_SYSTEM is bit 1, so the test is true exactly when that bit is clear.
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
				InstalledApp app = new InstalledApp();
				app.icon = appInfo.loadIcon(saver.packageManager);
				app.label = saver.packageManager.getApplicationLabel(appInfo).toString();
				app.packageName = appInfo.packageName;
				// The APK path; ApkCopier reads the file to copy from there.
				app.sourceDir = appInfo.sourceDir;
				app.size = new File(appInfo.sourceDir).length();
				apps.add(app);
			}
		}
		Collections.sort(apps, new InstalledApp());
	}

	private Runnable searchTask=new SaverScanTask(this);
	
	protected final void initViews()
	{
		setContentView(R.layout.app_saver);
		listView = (ListView) findViewById(R.id.appsListView);
		// The adapter gets the list held in selectableApps at this moment, the same list onClick
		// walks.
		adapter=new CheckableAppAdapter(this,selectableApps);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SaverToggleListener(this));
		listView.setOnItemLongClickListener(new SaverLongClickListener(this));
		// The button row is made visible only once the list is shown.
		findViewById(R.id.btnLinearLayout).setVisibility(View.VISIBLE);

		findViewById(R.id.allBtn).setOnClickListener(this);
		findViewById(R.id.saveBtn).setOnClickListener(this);
		findViewById(R.id.noneBtn).setOnClickListener(this);
	}

	//show a dialog when some apps ready to be .apk

	public final void showSaveDialog(InstalledApp app) {
		// Save goes to SaverDeleteListener with this app, and Cancel goes to SaverCancelListener.
		new AlertDialog.Builder(this)
		.setIcon(app.icon)
		.setTitle(app.label)
		.setMessage("App will be saved as:\n /sdcard/appsaver/"+app.label+ ".apk")
		.setPositiveButton("Save",new SaverDeleteListener(this,app))
		.setNegativeButton("Cancel",new SaverCancelListener(this))
		.create().show();
	}

	//update information flow

	protected final void updateProgress() {
		progressBar.incrementProgressBy(1);
		// Percentage by integer math: at progress 25 with a max of 200, 25*100/200 gives 12 %.
		statusText.setText("Searching apps "+(progressBar.getProgress()*100/progressBar.getMax())+" %");	
	}

	protected final void saveApp(InstalledApp app) {
		try {
			// Runs on the save thread; a false result and an exception both end in the same error
			// toast.
			if (ApkCopier.copyApk(app)) {
				// The path in the toast is built the same way ApkCopier builds its target: save
				// path, then label, then .apk.
				Toast.makeText(appSaver.this, "App has been saved as:\n"
						+ AppManagerApplication.savePath
						+ app.label
						+ ".apk",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "App :" + app.label + " saved ERROR",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "App :" + app.label + " saved ERROR",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.saveBtn:
				// Messages 2 and 3 are queued in that order and handled after this method returns;
				// the warning shows only when no app is checked.
				for (Iterator iterator= selectableApps.iterator(); iterator.hasNext();) {
					if (((InstalledApp) iterator.next()).checked) {
						handler.sendEmptyMessage(2);
						handler.sendEmptyMessage(3);
						return;
					}
				}
				Toast.makeText(appSaver.this, "Select apps first!", Toast.LENGTH_SHORT).show();
				break;
			case R.id.allBtn:
				for (Iterator iterator= selectableApps.iterator(); iterator.hasNext();) {
					InstalledApp app = (InstalledApp) iterator.next();
					app.checked = true;		
				}
				// notifyDataSetChanged redraws the rows so the check marks follow the new flags.
				adapter.notifyDataSetChanged();
				break;
			case R.id.noneBtn:
				for (Iterator iterator= selectableApps.iterator(); iterator.hasNext();) {
					InstalledApp app = (InstalledApp) iterator.next();
					app.checked = false;
				}
				adapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * Called when the activity is first created.
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		findViewById(R.id.LinearLayout01).setBackgroundResource(R.drawable.as_uart);
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(this.getString(R.string.UA), this);
		tracker.trackPageView("/" + this.getClass().getSimpleName());

		progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		statusText = (TextView) findViewById(R.id.pbTextView);

		packageManager = getPackageManager();

		// An empty list replaces whatever an earlier screen left in the static field, before the
		// scan thread starts filling it.
		selectableApps = new ArrayList();
		installedApps = packageManager.getInstalledApplications(0);
		// The bar's max is the count of all installed apps, system ones included, matching the one
		// message per app that collectApps sends.
		progressBar.setMax(installedApps.size());
		//display updated information list.

		statusText.setText("Searching apps 0 %");
		new Thread(searchTask).start();		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Pending analytics hits are dispatched before the tracker is stopped.
		tracker.dispatch();
		tracker.stop();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;

		switch (item.getItemId()) {
		// Each menu action opens a market URI; when no activity can handle it, the exception is
		// swallowed and the call goes on to the superclass.
		case R.id.more_apps:
			// Developer's App List
			// View Publisher
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=appManager.Series"));
				startActivity(intent);
			} catch (Exception e) {
			}
			break;

		case R.id.menu_vote:
			// Consider This-Vote This
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.menu_buy:
			// Search Our Development
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:ExamplePublisher"));
				startActivity(intent);
			} catch (Exception e) {
				//no action for error handler
			}
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
