/*
 * An Activity that only passes its creation and content view calls to the Android base class and
 * adds no behavior of its own.
 */
package com.teldavan.mobile365;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class LogisticGraphicsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}
	
}
