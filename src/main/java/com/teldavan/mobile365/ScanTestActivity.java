package com.teldavan.mobile365;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.teldavan.mobile365.scan.IntentIntegrator;
import com.teldavan.mobile365.scan.IntentResult;

public class ScanTestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_test);
		// Scanning starts as soon as the activity is created. The outcome arrives in
		// onActivityResult.
		new IntentIntegrator(this).initiateScan();
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //retrieve result of scanning
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        //check we have a valid result
        if (scanningResult != null) {
            //get content from Intent Result
            Log.d("Successful scan: ", 
            			scanningResult.getContents() + " " + 
        				scanningResult.getFormatName() + " " + 
        				scanningResult.getRawBytes());
        } else{
            //invalid scan data or scan canceled
            Log.d("no Scan Results: ", "nothing found.");
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.scan_test, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed here with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
