/*
 * Checks that MainTabs has four tool tabs in a fixed order, each with a tag, a title, an icon and
 * an intent for its activity. It also checks that every tool screen's options menu opens the
 * market search, rating and publisher pages.
 */
package com.DORSATO.android.appSaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	@Test
	public void showsTheFourToolTabsInOrder() {
		TabHost tabHost = Robolectric.buildActivity(MainTabs.class).setup().get().getTabHost();
		// The tags are not in alphabetical order, and tab index i must carry tags[i].
		String[] tags = {"c", "b", "d", "a"};
		String[] titles = {"Backup", "Uninstall", "App2SD", "Install"};
		Class[] screens = {appSaver.class, appUninstaller.class, App2SD.class, appInstaller.class};
		for (int i = 0; i < tags.length; i++) {
			tabHost.setCurrentTab(i);
			assertEquals(tags[i], tabHost.getCurrentTabTag());
			TabHost.TabSpec spec = shadowOf(tabHost).getCurrentTabSpec();
			// Each indicator is a custom view holding tab_title and tab_icon.
			TextView title = shadowOf(spec).getIndicatorAsView().findViewById(R.id.tab_title);
			assertEquals(titles[i], title.getText().toString());
			ImageView icon = shadowOf(spec).getIndicatorAsView().findViewById(R.id.tab_icon);
			assertNotNull(icon.getDrawable());
			assertEquals(screens[i].getName(),
					shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void optionsMenuOpensTheMarketOnEveryToolScreen() {
		Class[] screens = {appSaver.class, appUninstaller.class, App2SD.class, appInstaller.class};
		for (Class<? extends Activity> screen : screens) {
			// setup runs the whole lifecycle, so the options menu exists before clickMenuItem.
			ShadowActivity activity = shadowOf(Robolectric.buildActivity(screen).setup().get());
			activity.clickMenuItem(R.id.more_apps);
			assertEquals("market://search?q=appManager.Series", started(activity));
			activity.clickMenuItem(R.id.menu_vote);
			assertEquals("market://details?id=com.DORSATO.android.appSaver", started(activity));
			activity.clickMenuItem(R.id.menu_buy);
			// Only the start of the publisher search is checked.
			assertTrue(started(activity).startsWith("market://search?q=pub:"));
		}
	}

	private static String started(ShadowActivity activity) {
		// getNextStartedActivity removes the intent it returns, so each call reads only the one
		// started by the click just before it.
		Intent intent = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}
}
