/*
 * Stand-in for the old Google Analytics for Android tracker, which no package registry serves.
 * It sends nothing: it keeps the page views it is given and writes them to the log on dispatch.
 * Only the members that the app calls are here.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	private final List<String> pageViews = new ArrayList<String>();
	private String accountId;

	/** The shared tracker. */
	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public synchronized void start(String accountId, Context context) {
		this.accountId = accountId;
	}

	/** Records a page view until the next dispatch. */
	public synchronized void trackPageView(String page) {
		pageViews.add(page);
	}

	/** Dispatches the recorded page views, here to the log. */
	public synchronized boolean dispatch() {
		// The real tracker sends its queued hits to Google Analytics on dispatch. Here the page
		// views are only logged and then dropped.
		for (String page : pageViews) {
			Log.i(TAG, accountId + " page view " + page);
		}
		pageViews.clear();
		return true;
	}

	/** Stops the tracking session. */
	public synchronized void stop() {
		accountId = null;
	}
}
