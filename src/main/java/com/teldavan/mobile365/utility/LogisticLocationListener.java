/*
 * Converts each platform location fix into a message on the given handler, scaling coordinates to
 * integer microdegrees so they fit the message's int arguments; the status and provider callbacks
 * do nothing.
 */
package com.teldavan.mobile365.utility;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Passes each location to the app's handler as message 1: arg1/arg2 latitude/longitude times
 * 1E6, obj the speed in km/h.
 */
public class LogisticLocationListener implements LocationListener {
	private final Handler handler;

	public LogisticLocationListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onLocationChanged(Location location) {
		// The int casts truncate toward zero, e.g. latitude 52.5 gives 52500000; a speed of 10 m/s
		// times 3.6 rounds to 36 km/h, boxed into obj.
		Message msg = handler.obtainMessage(1, (int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6), Integer.valueOf(Math.round(location.getSpeed() * 3.6f)));
		handler.sendMessage(msg);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
