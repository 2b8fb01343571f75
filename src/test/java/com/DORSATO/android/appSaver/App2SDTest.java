/*
 * Checks the App2SD screen in Robolectric with native graphics. It installs one app on the SD
 * card, one system app and a dozen phone apps, then builds the activity. The tests read rows of
 * mlist, render the list into a bitmap to sample the colours of the pinned header, and check the
 * intent a tap starts. Every test depends on the row order that startScreen sets up.
 */
package com.DORSATO.android.appSaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class App2SDTest {
	// t_bg_b (on SD card) and t_bg_g (phone only), the headers' backgrounds
	private static final int SD_HEADER = Color.rgb(0x88, 0xb4, 0xf0);
	private static final int PHONE_HEADER = Color.rgb(0xa8, 0xa8, 0xa8);
	private App2SD screen;
	private ListView list;

	@Before
	public void startScreen() throws Exception {
		Device.install("com.example.beta", "beta", 0, 1024);
		// 3 << 20 is 3145728 bytes, which the Maps row shows as "3 Mb".
		Device.install("com.example.maps", "Maps", ApplicationInfo.FLAG_EXTERNAL_STORAGE, 3 << 20);
		Device.install("com.example.alpha", "Alpha", 0, 1024);
		Device.install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, 100);
		// Enough rows for the list to scroll.
		for (int i = 0; i < 10; i++) {
			Device.install("com.example.tool" + i, "tool " + i, 0, 1024);
		}
		screen = Robolectric.buildActivity(App2SD.class).setup().get();
		list = screen.findViewById(R.id.mlist);
	}

	@Test
	public void groupsAppsBySectionWithAHeaderOnEachFirstRow() {
		String[] labels = new String[4];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = ((TextView) list.getChildAt(i).findViewById(R.id.titleTextView)).getText().toString();
		}
		// The SD section comes first, and then the phone apps in label order ignoring case, so
		// "beta" comes after "App Manager".
		assertArrayEquals(new String[] {"Maps", "Alpha", "App Manager", "beta"}, labels);
		assertEquals("3 Mb", ((TextView) list.getChildAt(0).findViewById(R.id.sizeTextView)).getText());
		assertHeader(0, "On SD card", Color.parseColor("#aaccff"));
		assertHeader(1, "Phone only", Color.parseColor("#cccccc"));
		// Only the first row of each section shows its inline header, with the hint for that
		// section.
		assertHeader(2, null, Color.parseColor("#cccccc"));
	}

	@Test
	public void pinnedHeaderFollowsTheFirstVisibleSection() {
		int headerHeight = list.getChildAt(0).findViewById(R.id.headerLLayout).getHeight();
		int firstRowHeight = list.getChildAt(0).getHeight();
		// Type 2, the last row of the SD section, with room above its bottom: header at the top.
		scrollTo(0, -(headerHeight + 5));
		assertEquals(SD_HEADER, pixelAt(1));
		// The same row with its bottom above the header's height pushes the header up.
		scrollTo(0, headerHeight / 2 - firstRowHeight);
		assertEquals(SD_HEADER, pixelAt(1));
		// Two pixels below row 1's top is inside that row's own inline phone header.
		assertEquals(PHONE_HEADER, pixelAt(list.getChildAt(1).getTop() + 2));
		// Type 1 in the phone section.
		scrollTo(1, -(headerHeight + 5));
		assertEquals(PHONE_HEADER, pixelAt(1));
		// Type 0: nothing to show.
		screen.apps.clear();
		((ArrayAdapter) list.getAdapter()).notifyDataSetChanged();
		// Running the main looper carries out the relayout that the data change asks for, so
		// onLayout updates the header.
		shadowOf(Looper.getMainLooper()).idle();
		// A new bitmap is fully transparent, so alpha 0 means nothing was drawn at that spot.
		assertEquals(0, Color.alpha(pixelAt(1)));
	}

	@Test
	public void tapOpensTheAppDetails() {
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		// Row 0 is Maps, so the details intent names its package.
		assertEquals("package:com.example.maps", intent.getDataString());
	}

	private void assertHeader(int row, String hint, int rowColor) {
		View view = list.getChildAt(row);
		View header = view.findViewById(R.id.headerLLayout);
		assertEquals(hint == null ? View.GONE : View.VISIBLE, header.getVisibility());
		if (hint != null) {
			assertEquals(hint, ((TextView) header.findViewById(R.id.tvHint)).getText().toString());
		}
		assertEquals(rowColor, ((ColorDrawable) view.getBackground()).getColor());
	}

	private void scrollTo(int position, int top) {
		// setSelectionFromTop only asks for a layout, and the looper idle runs it so the header
		// gets its new place.
		list.setSelectionFromTop(position, top);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int pixelAt(int y) {
		Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
		list.draw(new Canvas(bitmap));
		return bitmap.getPixel(list.getWidth() / 2, y);
	}
}
