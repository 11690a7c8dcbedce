// Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException (Google's
// Maven is not reachable): Play services are missing for good.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
	public GooglePlayServicesNotAvailableException(int errorCode) {
		super("Google Play services not available: " + errorCode);
	}
}
