/*
 * Registers a GPS listener and posts a timeout check on the same handler, and the listener hands
 * the first fix on to the handler.
 */
package com.teldavan.mobile365.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;

/**
 * Listens to GPS until the first position has gone to the handler.
 */
public class LocationHelper {
	private final LocationManager locationManager;
	private final Handler handler;
	private final String tag;
	private int orderId;
	/**
	 * Shared between the listener and the timeout check, and reset at each start.
	 */
	private boolean found;

	public LocationHelper(LocationManager locationManager, Handler handler, String tag) {
		this.locationManager = locationManager;
		this.handler = handler;
		this.tag = tag;
	}

	public LocationHelper(LocationManager locationManager, Handler handler, String tag, int orderId, Context context) {
		this(locationManager, handler, tag);
		this.orderId = orderId;
	}

	/** Gives up after the given seconds. */
	public void getCurrentLocation(int seconds) {
		start(seconds, false);
	}

	/** Keeps listening after the given seconds until a position is found. */
	public void getCurrentLocationUntillFound(int seconds) {
		start(seconds, true);
	}

	private void start(final int seconds, final boolean untilFound) {
		final LogisticLocationListener listener = new LogisticLocationListener(handler) {
			@Override
			public void onLocationChanged(Location location) {
				// The listener is removed inside the callback, so only the first position reaches
				// the handler.
				found = true;
				locationManager.removeUpdates(this);
				super.onLocationChanged(location);
			}
		};
		found = false;
		// With minimum time and distance both 0, every fix is delivered, on the handler's looper.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, handler.getLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If a fix has already arrived, the check ends and does not repost itself.
				if (found) {
					return;
				}
				Log.d(tag, "no GPS position after " + seconds + " s, order " + orderId);
				if (untilFound) {
					// The check reposts itself while the listener stays registered: with 30
					// seconds, it runs at 30, 60 and 90 s until a fix comes.
					handler.postDelayed(this, seconds * 1000L);
				} else {
					locationManager.removeUpdates(listener);
				}
			}
		}, seconds * 1000L);
	}
}
