// Stand-in for com.google.android.gms.analytics.HitBuilders (Google's Maven is not reachable):
// a screen-view hit is an empty parameter map (no tracking).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			return new HashMap<>();
		}
	}
}
