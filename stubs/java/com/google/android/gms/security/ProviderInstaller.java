// Stand-in for com.google.android.gms.security.ProviderInstaller (Google's Maven is not reachable):
// the platform's own security provider is used as installed, so there is nothing to update.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class ProviderInstaller {
	private ProviderInstaller() {
	}

	public static void installIfNeeded(Context context)
			throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
	}
}
