package com.teldavan.mobile365.scan;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the barcode scanner app for a scan. The result comes back in the activity's
 * onActivityResult, where parseActivityResult reads it.
 */
public class IntentIntegrator {
	public static final int REQUEST_CODE = 0x0000c0de;
	private final Activity activity;

	public IntentIntegrator(Activity activity) {
		this.activity = activity;
	}

	public void initiateScan() {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Returns null for another request code, and a result with null contents when the scan was
	 * cancelled.
	 */
	public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != REQUEST_CODE) {
			return null;
		}
		if (resultCode != Activity.RESULT_OK || intent == null) {
			return new IntentResult(null, null, null);
		}
		return new IntentResult(intent.getStringExtra("SCAN_RESULT"),
				intent.getStringExtra("SCAN_RESULT_FORMAT"),
				intent.getByteArrayExtra("SCAN_RESULT_BYTES"));
	}
}
