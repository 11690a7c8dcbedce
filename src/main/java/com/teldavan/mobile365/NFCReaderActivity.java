/*
 * Handles an NFC tag that launches the app. Without a logged-in driver it opens the login screen.
 * Otherwise it reads the text of the tag, shows it in a toast and asks the server, through
 * CheckNFCTask, what kind of tag it is. The answer picks the next screen: "Emballage" opens
 * EmballageActivity, "Auto" opens the start or stop work day screen depending on application
 * state, and anything else shows a not-associated message and opens LogisticLoginInfoScreen. Each
 * destination gets the tag text as the nfc_number extra, and this activity then finishes.
 */
package com.teldavan.mobile365;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.utility.NFCReader;

import java.io.UnsupportedEncodingException;

public class NFCReaderActivity extends LogisticBaseActivity {

	private NFCReaderActivity This = this;
	private static String Emballage = "Emballage";
	private static String Auto = "Auto";
	/**
	 * Set in handleIntent before the server check starts and read when the result arrives, so that
	 * the tag text can be passed on to the next screen.
	 */
	private String NFC_ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfcreader);
		
		if(app.getCurrentAutoInfo() != null && app.getCurrentAutoInfo().getGarmin()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		
		super.setCurrentActivity(this);
		
		Log.d("APP STARTED:", "NFCReaderActivity");
		
		if (app.getDriverInfo() == null){
			Toast.makeText(This, 
						getResources().getString(R.string.no_user_logged_in), 
						Toast.LENGTH_LONG).show();
			openLoginScreen();
		} else {
			handleIntent(getIntent());
		}
	}
	
	private void openLoginScreen(){
		Intent intent;
		intent = new Intent();
		intent.setClass(This, LogisticActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
		startActivity(intent);
		finish();
	}

	private void handleIntent(Intent intent) {
		// Expects the launching intent to carry at least one NDEF message; only the first record
		// of the first message is used.
		Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
	    NdefMessage msg = (NdefMessage) messages[0];
	    NdefRecord record = msg.getRecords()[0];
	    new NFCReader(app);
	    String s = NFCReader.parse(record).trim();
	    toastResult(s);
	    NFC_ID = s;
	    
	    DownloadServerASyncTasks downloadServerASyncTasks = new DownloadServerASyncTasks(app);
	    // CheckNFCTask is an inner class of DownloadServerASyncTasks, so an instance of that class
	    // is needed to create it; the listener receives the server's answer for this tag text.
	    DownloadServerASyncTasks.CheckNFCTask task = downloadServerASyncTasks.new CheckNFCTask(s, this, new CheckNFCListener());
	    task.execute();
	}
	
	private class CheckNFCListener implements AsyncTaskCompleteListener<String> {

		@Override
		public void onTaskComplete(String result) {
			toastSoortRes(result);
		}
	}

	private void toastSoortRes(String s){
			Intent intent;
			intent = new Intent();
		    // Matching ignores case. For "Auto", an application state of 2 or more leads to
		    // StopWorkDayActivity and any lower state leads to StartWorkDayActivity; for example,
		    // state 1 starts the work day.
		    if(s.equalsIgnoreCase(Emballage)){
		    	intent.setClass(This, EmballageActivity.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	intent.putExtra("nfc_number", NFC_ID);
		    	intent.putExtra("menu", true);
				startActivity(intent);	
				finish();
		    } else if (s.equalsIgnoreCase(Auto)) {
		    	// work day already started
		    	if (app.getApplicationState() >= 2) {
					intent.setClass(This, StopWorkDayActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("nfc_number", NFC_ID);
					startActivity(intent);								
					finish();
				} else {
					intent.setClass(This, StartWorkDayActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("nfc_number", NFC_ID);
					startActivity(intent);	
					finish();
				}
		    } else{
		    	Toast.makeText(This, 
						getResources().getString(R.string.tag_not_associated), 
						Toast.LENGTH_LONG).show();
		    	// Any other answer, including an empty one, still passes the tag on to
		    	// LogisticLoginInfoScreen after the toast.
		    	intent.setClass(This, LogisticLoginInfoScreen.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	intent.putExtra("nfc_number", NFC_ID);
		    	startActivity(intent);
		    	finish();
		    }		 	
	}
	
	private void toastResult(String s){
		Toast.makeText(This, s, Toast.LENGTH_LONG).show();
	}
	
	private class NdefReaderTask extends AsyncTask<Tag, Void, String> {

	    @Override
	    protected String doInBackground(Tag... params) {
	        return null;
	    }

	    private String readText(NdefRecord record) throws UnsupportedEncodingException {
	        byte[] payload = record.getPayload();

	        // Get the Text Encoding
	        String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";

	        // Get the Language Code
	        int languageCodeLength = payload[0] & 0x3F;

	        // Get the Text
	        return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
	    }

	    @Override
	    protected void onPostExecute(String result) {
	        if (result != null) {
	            toastResult(result); 
	        }
	    }
	}
}
