/*
 * Finds APK files on external storage and lists them. onCreate shows a loading layout, creates the
 * apks list and starts InstallerScanTask on a new thread. scanStorage walks the root's top-level
 * entries and scanFile recurses into each one, adding an InstalledApp for every .apk file and
 * sending progress messages to InstallerHandler, after which the list is sorted. initViews swaps
 * in the list layout with AppItemAdapter and the click listeners, and showMoreDialog offers
 * further actions on one APK. Icons come from loadApkIcon, which loads the archive's own resources
 * through hidden framework classes.
 */
package com.DORSATO.android.appSaver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

public class appInstaller extends Activity {

	private ListView listView;
	/*package*/ ProgressBar progressBar;
	private TextView statusText;
	protected static final String nullString=null;
	/*package*/ int scannedCount=0;
	
	/*package*/ ArrayList apks;
	/*package*/ AppItemAdapter adapter;
	GoogleAnalyticsTracker tracker;

	// PackageParser and the AssetManager constructor are hidden, so they are reached through reflection
	@SuppressWarnings({ "unchecked", "unchecked" })
	private Drawable loadApkIcon(String apkPath) {
		try {
			//這是一個Package 解析器對象
			Class pkgParserCls = Class.forName("android.content.pm.PackageParser");
			//獲取類對象的構造方法
			Class typeArgs[] = new Class[1];
			typeArgs[0] = String.class;
			// The parser is built through its constructor that takes the APK path as its one
			// String argument.
			Constructor pkgParserCt = pkgParserCls.getConstructor(typeArgs);
			//apk包的文件路徑
			Object[] valueArgs = new Object[1];
			valueArgs[0] = apkPath;
			//創建類對象
			Object pkgParser = pkgParserCt.newInstance(valueArgs);
			
			Log.d("ANDROID_LAB","pkgParser:" + pkgParser.toString());
			// 這個是與顯示有關的, 里面涉及到一些像素顯示等等, 我們使用默認的情況 
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			//調用PackageParser.parsePackage來獲取到每個apk的有用信息 
			Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
			// parsePackage gets the file, its path, default display metrics and flags 0; the
			// package object it returns carries the archive's ApplicationInfo in its
			// applicationInfo field.
			Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, new File(apkPath), apkPath, metrics, 0);
			//提取類對象中的名為"applicationInfo"的Field
			Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
			//該APK包的applicationInfo信息
			ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);
			//用無參構造函數創建AssetManager對象
			Class assetMagCls = Class.forName("android.content.res.AssetManager");
			// A bare AssetManager is made and then pointed at the APK with addAssetPath, so
			// resource ids from the archive resolve against the archive itself.
			Constructor assetMag_constructor = assetMagCls.getConstructor((Class[]) null);
			Object assetMag = assetMag_constructor.newInstance((Object[]) null);
			//將APK文件的路徑加入到AssetManager
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", String.class);
			assetMag_addAssetPathMtd.invoke(assetMag, apkPath);
	
			//用這個AssetManager和本程序的DisplayMetrics、Configuration創建Resources
			Resources res = getResources();
			Class resCls = Resources.class;
			// Resources are built from that AssetManager with this app's display metrics and
			// configuration, so drawables are picked for the current screen.
			Constructor resCt = resCls.getConstructor(new Class[] { assetMag.getClass(), res.getDisplayMetrics().getClass(), res.getConfiguration().getClass() });
			res = (Resources) resCt.newInstance(new Object[] { assetMag, res.getDisplayMetrics(), res.getConfiguration() });
			if (info.labelRes != 0){
				res.getText(info.labelRes);
			}
			//得到應用程序的圖標
			if (info.icon != 0){
				// An icon id of 0 means no icon is set; that case and any reflection or resource
				// failure fall through to null, which scanFile answers with the package manager's
				// icon.
				Drawable dr = res.getDrawable(info.icon);
				return dr;
			}
		} catch (Exception e) {
		}
		return null;
	}

	private void scanFile(File file) {
		// Walks the tree depth first: a folder adds its entry count to scannedCount and sends
		// message 156 before descending, and every plain file sends message 0, APK or not.
		if(file.isDirectory()){
			//find apks in sd card file
			File[] tempFiles=file.listFiles();
			// A folder that can't be read lists as null; it is passed over and the scan goes on.
			if( tempFiles==null )
				return;
			scannedCount+=tempFiles.length;
			handler.sendEmptyMessage(156);
			for( File f : tempFiles )
				scanFile(f);
		}
		else{
			handler.sendEmptyMessage(0);
			// The suffix test is case sensitive, so a file named App.APK is passed over.
			if( file.getName().endsWith(".apk") ){
				//get info from apk files.
				InstalledApp app=new InstalledApp();
				String abPath=file.getAbsolutePath();
				PackageManager packageManager=getPackageManager();
				PackageInfo packageInfo=packageManager.getPackageArchiveInfo(abPath, PackageManager.GET_ACTIVITIES);
				// When the package manager can't parse the archive, the InstalledApp is still
				// added below, with none of its fields set here.
				if( packageInfo!=null ){
					ApplicationInfo appInfo=packageInfo.applicationInfo;
					// The label is the file name, such as backup.apk, not the app's own label.
					app.label=file.getName();
					app.packageName=appInfo.packageName;
					app.icon=loadApkIcon(file.getAbsolutePath());
					if (app.icon ==null ){
						app.icon=packageManager.getApplicationIcon(appInfo);
					}
					app.sourcePath =abPath;
					app.size=file.length();
				}
				apks.add(app);
			}
		}
	}

	// scans the external storage root, skipping hidden, dcim, android and brut.googlemaps folders
	static void scanStorage(appInstaller installer) {
		File root = Environment.getExternalStorageDirectory();
		installer.scannedCount += root.listFiles().length;
		installer.handler.sendEmptyMessage(156);
		for (File file : root.listFiles()) {
			// Names starting with a dot are skipped, and the other three prefixes are compared in
			// lower case, so DCIM, Android and a folder like dcim2 are all skipped.
			if (!file.getName().startsWith(".") && !file.getName().toLowerCase().startsWith("dcim")
					&& !file.getName().toLowerCase().startsWith("android")
					&& !file.getName().toLowerCase().startsWith("brut.googlemaps")) {
				installer.scanFile(file);
			}
		}
		// InstalledApp serves as the comparator, and sorting is done once, after the whole tree is
		// scanned.
		Collections.sort(installer.apks, new InstalledApp());
	}

	/**
	 * Field initializers run when the activity is constructed, so the task and the handler exist
	 * before onCreate starts the thread.
	 */
	private Runnable scanRunnable=new InstallerScanTask(this);

	//handle messages.

	Handler handler=new InstallerHandler(this);

	protected final void initViews()
	{
		setContentView(R.layout.main);
		listView = (ListView) findViewById(R.id.appsListView);
		// The adapter is given the apks list that onCreate creates, so initViews must come after
		// onCreate.
		adapter=new AppItemAdapter(this,apks);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InstallerItemClickListener(this));
		listView.setOnItemLongClickListener(new InstallerLongClickListener(this));
	}

	protected final void showMoreDialog(InstalledApp installedApp,int singlePosition){
		Resources resources = getResources();
		String[] items = resources.getStringArray(R.array.more_installer_actions);
		AlertDialog.Builder moreDialog = new AlertDialog.Builder(this).setTitle(R.string.more_title)
		.setItems(items, new InstallerActionListener(this,installedApp,singlePosition));
		moreDialog.create().show();
	}

	protected final void updateProgress(){
		// Each call moves the bar one step and shows how many entries apks holds so far.
		progressBar.incrementProgressBy(1);
		statusText.setText("Find apks :"+apks.size());	
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading layout holds the progress bar and the status text until initViews replaces
		// the content view.
		setContentView(R.layout.loading);
		findViewById(R.id.LinearLayout01).setBackgroundResource(R.drawable.ai_uart);
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(this.getString(R.string.UA), this);
		tracker.trackPageView("/" + this.getClass().getSimpleName());

		progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		statusText = (TextView) findViewById(R.id.pbTextView);

		// apks is created before the scan thread starts, so scanFile always has a list to add to.
		apks = new ArrayList();
		statusText.setText("Find apks : 0 ");
		
		//为提升性能，采用了线程
		//主线程负责响应用户请求和更新UI.
		new Thread(scanRunnable).start();
	}

	//display the options menu.

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;

		// Each menu action opens a market URI; a failure to start the activity is swallowed and
		// the call goes on to the superclass.
		switch (item.getItemId()) {
		case R.id.more_apps:
			// Users' apps pages of Google Play
			// View Publisher
			try {
				intent =new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=appManager.Series"));
				startActivity(intent);
			} catch (Exception e) {
			}

			break;

		case R.id.menu_vote:
			// Vote this app in Google Play
			try {
				intent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
			
		case R.id.menu_buy:	
			// search the publisher's apps in the market
			try {
				intent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// 結束
		tracker.dispatch();
		// Pending analytics hits are dispatched before the tracker is stopped.
		tracker.stop();
		super.onDestroy();
	}

}
