// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google's Maven is not reachable):
// hands out trackers that record nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
	private GoogleAnalytics() {
	}

	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	/** The configuration resource is not read: nothing is tracked. */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
