// Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException (Google's Maven
// is not reachable): Play services need an update; carries the status code.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
	private final int connectionStatusCode;

	public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
		super(message);
		this.connectionStatusCode = connectionStatusCode;
	}

	public int getConnectionStatusCode() {
		return connectionStatusCode;
	}
}
