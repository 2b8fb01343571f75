/*
 * Activity that lists user-installed apps so they can be uninstalled. onCreate shows a loading
 * layout, registers a receiver for package-removed broadcasts, creates the empty apps list and
 * starts UninstallerScanTask on a new thread. The scan fills apps and reports through handler,
 * which advances the progress bar and finally calls setupListView to swap in the main layout. Taps
 * and long presses on rows go to listeners that hold this activity.
 */
package com.DORSATO.android.appSaver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class appUninstaller extends Activity {
    PackageManager packageManager;
    ProgressBar progressBar;
    private TextView progressText;
    AppItemAdapter adapter;
    ArrayList apps;
    List installedApps;
    GoogleAnalyticsTracker tracker;
    private PackageRemovedReceiver removeReceiver;
    /**
     * Created with the activity on the main thread, so messages sent from the scan thread are
     * handled on the main thread.
     */
    Handler handler = new UninstallerHandler(this);
    private Runnable scanRunnable = new UninstallerScanTask(this);
    private ListView listView;
    /**
     * Must run only after the scan, because the adapter wraps apps as filled and sorted. It
     * replaces the loading layout entirely.
     */
    protected final void setupListView() {
        setContentView(R.layout.main);
        listView = (ListView) this.findViewById(R.id.appsListView);
        adapter = new AppItemAdapter(this, apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new UninstallerClickListener(this));
        listView.setOnItemLongClickListener(new UninstallItemLongClickListener(this));
    }

    /**
     * Shows the more_actions choices; UninstallActionListener receives the chosen index for this
     * app.
     */
    protected final void showMoreActions(InstalledApp appInfo) {
        String[] items = getResources().getStringArray(R.array.more_actions);
        new AlertDialog.Builder(this)
                .setTitle(R.string.more_title)
                .setItems(items, new UninstallActionListener(this, appInfo))
                .create()
                .show();
    }

    protected final void updateProgress() {
        this.progressBar.incrementProgressBy(1);
        // Integer percentage of ticks over the maximum: 25 ticks with a maximum of 200 gives 12 %.
        this.progressText.setText("Searching apps "
                + ((this.progressBar.getProgress() * 100) / this.progressBar
                .getMax()) + " %");
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.loading);
        
        this.findViewById( R.id.LinearLayout01).setBackgroundResource(R.drawable.au_uart); 

        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.start(getString(R.string.UA), this);
        tracker.trackPageView("/" + this.getClass().getSimpleName());
        
            // Registered on the base context and unregistered on the same context in onDestroy.
            // The package data scheme is needed for package broadcasts, which carry package URIs,
            // to match the filter.
            removeReceiver = new PackageRemovedReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            getBaseContext().registerReceiver(removeReceiver, filter);
            
        packageManager = getPackageManager();
        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);

        progressText = (TextView) findViewById(R.id.pbTextView);
        progressText.setText("Searching apps 0 %");
        // apps is created before the scan thread starts, because the scan adds to it.
        apps = new ArrayList();
        Thread scanThread = new Thread(scanRunnable);
        scanThread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.main_menu, menu);
    	
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Dispatches pending tracking before stopping the tracker started in onCreate.
     */
    protected void onDestroy() {
        this.getBaseContext().unregisterReceiver(removeReceiver);
        tracker.dispatch();
        tracker.stop();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        case R.id.more_apps:
            // Each store link has its own try, so a device with nothing to open market URIs skips
            // the action instead of crashing.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://search?q=appManager.Series")));
            } catch (Exception e) {
            }
            break;
        case R.id.menu_vote:
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + getPackageName())));
            } catch (Exception e) {
            }
            break;
        case R.id.menu_buy:
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://search?q=pub:SampleDev")));
            } catch (Exception e) {
            }
			break;
        default:
            break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
