package com.teldavan.mobile365;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened by the "Navigeren" action of the delivery notification: hands the route link in the
 * "Navigatie" extra to a maps app and closes.
 */
public class NavigationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("Navigatie"))));
		finish();
	}
}
