// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Google's Maven is not
// reachable): services count as available, so there is no error dialog to give.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return null;
	}
}
