// Stand-in for com.google.android.gms.analytics.Tracker (Google's Maven is not reachable): records and
// sends nothing (no tracking).
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {
	Tracker() {
	}

	public void enableAutoActivityTracking(boolean enabled) {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> hit) {
	}
}
