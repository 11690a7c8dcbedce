package com.teldavan.mobile365.utility;

import android.content.Context;

import com.teldavan.mobile365.LogisticAndroidApp;

/**
 * DeliveryDetailActivity only creates one; the photo files are made by its own setImageUri.
 */
public class CameraUtil {
	public CameraUtil(Context context, LogisticAndroidApp app) {
	}
}
