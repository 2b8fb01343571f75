/*
 * Starts the app the way the launcher does, as a run rather than a set of checks. For each of the
 * four tabs it builds the activity from the tab's intent, waits for that screen's scan, and draws
 * its decor view into a PNG under target/screens. It prints one line per tab with the row count of
 * the screen's list.
 */
package com.DORSATO.android.appSaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host, Robolectric: `mvn -B test -Dtest=StartApp`. It starts MainTabs as
 * the launcher does, then starts each tab's activity from that tab's intent (the part of TabHost
 * that Robolectric skips), and saves each screen as target/screens/<tab>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		TabHost tabHost = Robolectric.buildActivity(MainTabs.class, launch).setup().get().getTabHost();
		File screens = new File("target/screens");
		screens.mkdirs();
		for (int i = 0; i < 4; i++) {
			tabHost.setCurrentTab(i);
			TabHost.TabSpec spec = shadowOf(tabHost).getCurrentTabSpec();
			String title = ((TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.tab_title))
					.getText().toString();
			Intent intent = shadowOf(spec).getContentAsIntent();
			// asSubclass throws if the class named in the intent is not an Activity.
			Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass, intent);
			// scan also moves the screen to visible, and the loading text it returns is not used
			// here.
			Device.scan(screen);
			View content = screen.get().getWindow().getDecorView();
			ListView list = content.findViewById(R.id.appsListView);
			if (list == null) {
				// App2SD's list has the id mlist, while the other screens use appsListView.
				list = content.findViewById(R.id.mlist);
			}
			// For example, the first tab gives "1-appSaver.png".
			File png = new File(screens, (i + 1) + "-" + screenClass.getSimpleName() + ".png");
			// The bitmap takes the decor view's size, and drawing real pixels needs the native
			// graphics mode set on the class.
			Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
			content.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so Android ignores the quality of 100.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Tab " + (i + 1) + " [" + spec.getTag() + "] " + title + ": "
					+ screenClass.getSimpleName() + ", " + list.getAdapter().getCount() + " rows, " + png);
		}
	}
}
