/*
 * Lists the user-installed apps with where each one is or can be installed, in a sectioned list
 * with a pinned header. onCreate walks the package manager's apps, skips system ones, and gives
 * each a StorageLocation: SDcard if it already sits on external storage, otherwise Phone or Only
 * after checkInstallLocation reads installLocation from that app's own manifest. The sorted list
 * feeds SectionedAppAdapter, which also takes the list's scroll events, and item clicks go to
 * AppDetailsClickListener. The options menu opens store pages, and an analytics tracker records
 * the screen view and is flushed and stopped in onDestroy.
 */
package com.DORSATO.android.appSaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.DORSATO.android.view.PinnedHeaderListView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class App2SD extends Activity {
	GoogleAnalyticsTracker tracker;
	private SectionedAppAdapter adapter;
	PinnedHeaderListView listView;
	ArrayList apps = new ArrayList();
	PackageManager packageManager;
	static DecimalFormat sizeFormat = new DecimalFormat("###.##");

	/**
	 * Returns true if the app's manifest sets installLocation to auto (0) or
	 * preferExternal (2).
	 */
	private boolean checkInstallLocation(String packageName)
			throws PackageManager.NameNotFoundException, IOException,
			XmlPullParserException {

		boolean result = false;
		// createPackageContext gives a context over the other app's package, so its assets hold
		// that app's compiled manifest; an unknown package throws NameNotFoundException to the
		// caller.
		Context otherContext = createPackageContext(packageName, 0);

		XmlResourceParser parser = otherContext.getAssets()
				.openXmlResourceParser("AndroidManifest.xml");

		// The parser is closed on every way out, a return from the loop and an exception alike.
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Only the root manifest tag is examined; every other start tag falls through
					// to the next token.
					if (parser.getName().matches("manifest")) {
						xml_tag: {
							int attributeCount = parser.getAttributeCount();
							for (int i = 0; i < attributeCount; i++) {

								if (parser.getAttributeName(i).matches(
										"installLocation")) {
									// The attribute value is parsed as an int; a value that is not
									// a number throws NumberFormatException, which reaches the
									// catch in onCreate.
									int installLocation = Integer.parseInt(parser
											.getAttributeValue(i));
									// Example: a value of 2 returns true at once, while a value of
									// 1 breaks out of xml_tag and the scan runs on to the end,
									// giving false.
									switch (installLocation) {
									case 0:
									case 2:
										return true;
									default:
										break xml_tag;
									}
								}
							}
						}
					}
					break;
				}
				eventType = parser.nextToken();
			}
			// Reached when no installLocation of 0 or 2 was found, including when the attribute is
			// absent.
			return result;
		} finally {
			parser.close();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app2sd);
		AppInfo app;
		String packageName;

		packageManager = getPackageManager();
		List applications = packageManager.getInstalledApplications(0);

		for (Iterator i = applications.iterator(); i.hasNext();) {
			ApplicationInfo info = (ApplicationInfo) i.next();
			// 如果是用户安装的
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
				packageName = info.packageName;

				app = new AppInfo();
				app.icon = info.loadIcon(packageManager);
				app.label = info.loadLabel(packageManager).toString();
				app.packageName = packageName;
				app.sourceDir = info.sourceDir;
				// Size is the length in bytes of the APK file at sourceDir.
				app.size = new File(info.sourceDir).length();
				// already installed on external storage
				if ((info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
					app.installLocation = StorageLocation.SDcard;
					apps.add(app);
				}
				// otherwise check the installLocation in the manifest file
				else {
					// Any exception while reading the manifest leaves this app out of the list,
					// since neither add is reached.
					try {
						if (checkInstallLocation(info.packageName)) {
							app.installLocation = StorageLocation.Phone;
							apps.add(app);
						}
						// installLocation not set or 'internalOnly'
						else {
							app.installLocation = StorageLocation.Only;
							apps.add(app);
						}
					} catch (Exception e) {
					}
				}
			}
		}
		try {
			// AppInfo doubles as the comparator; a failing sort is ignored and the list is shown
			// as it stands.
			Collections.sort(apps, new AppInfo());
		} catch (Exception e) {
		}
		listView = (PinnedHeaderListView) findViewById(R.id.mlist);
		adapter = new SectionedAppAdapter(this, this, apps);
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(this.getString(R.string.UA), this);
		tracker.trackPageView("/" + this.getClass().getSimpleName());

		// The header is inflated with listView as parent for its layout params, but false keeps it
		// unattached.
		listView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				R.layout.list_item_header, listView, false));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		listView.setOnItemClickListener(new AppDetailsClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Pending analytics hits are dispatched before the tracker stops, ahead of the activity's
		// own teardown.
		tracker.dispatch();
		tracker.stop();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;

		// Each menu action opens a market URI; if no activity can handle it, the exception is
		// swallowed and the call goes on to the superclass.
		switch (item.getItemId()) {
		case R.id.more_apps:
			// Users' apps pages of Google Play
			// View Publisher
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=appManager.Series"));
				startActivity(intent);
			} catch (Exception e) {
			}
			break;

		case R.id.menu_vote:
			// Vote this app in Google Play
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.menu_buy:
			// search the publisher's apps in the market
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:ExamplePublisher"));
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		}

		return super.onOptionsItemSelected(item);
	}
}
