/*
 * Lists the user's stored wearable orders, newest first, and lets the user act on them. One button
 * deletes already uploaded orders from the data manager and reloads the list. The other enqueues a
 * one-time background worker with the user's credentials. An inner AsyncTask uploads orders one by
 * one, collects those the server rejects, then rebuilds the list and shows a toast. Every reload
 * goes through initializeListView, which appends to the shared orders list and hands it to a new
 * WearableAdapter. Pressing back opens the login info screen explicitly.
 */
package com.teldavan.mobile365.Wearable;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.teldavan.mobile365.LogisticAndroidApp;
import com.teldavan.mobile365.LogisticLoginInfoScreen;
import com.teldavan.mobile365.R;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.WearableOrder;
import com.teldavan.mobile365.parser.UpdateDataBaseTaskFeed;
import com.teldavan.mobile365.service.LogisticDBManagerWorker;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import java.util.Collections;

public class WearableActivity extends ListActivity {
	/**
	 * Holds the activity itself so the inner listeners and the upload task can use it as the
	 * Context for toasts, the progress dialog and the server feed.
	 */
	private	WearableActivity	This;
	private	LogisticAndroidApp	app;
	private ArrayList<WearableOrder> orders;
	private	ListView		listView;
	private Button buttonSendOrders;
	private WearableAdapter adapter;
	private String adres = "";
	private String datum = "";

	// Key for the string that's delivered in the action's intent.
	private static final String EXTRA_VOICE_REPLY = "extra_voice_reply";
	private static final int SPEECH_REQUEST_CODE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wearable);
		This	= this;
		app			= (LogisticAndroidApp)getApplication();
		initializeStartWearButton();
		this.setTitle("Wearable orders");
		// The list must exist before initializeListView fills it; the button listeners set up just
		// above only touch it when clicked.
		orders = new ArrayList<>();

		getMessageText(getIntent());
		initializeListView();
	}

	/**
	 * Appends the data manager's wearable orders to the current list rather than replacing it, so
	 * callers clear the list first when they want only stored orders; a new adapter is made each
	 * time over this same list.
	 */
	private void initializeListView(){
		orders.addAll(app.getDataManager().getWearableOrders());
		// newest orders first
		Collections.reverse(orders);
		adapter = new WearableAdapter(this, orders);
		listView = this.getListView();
		listView.setAdapter(adapter);
	}

	private void initializeStartWearButton(){
		Button startMonteurButton = (Button)findViewById(R.id.buttonStartWearableProcess);
		startMonteurButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Removes orders already uploaded from the data manager, then empties and refills
				// the list so the screen shows only what remains.
				app.getDataManager().deleteUploadedWearables();
				orders.clear();
				initializeListView();
			}
		});
		Button uploadButton = (Button)findViewById(R.id.buttonWearableUploadCache);
		uploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The worker gets the user's login name and password as input data under the keys
				// LOGINNAME and PASSWORD; this click only enqueues it and does not refresh the
				// list.
				Data inputData = new Data.Builder()
						.putString("LOGINNAME", app.getUserLoginName())
						.putString("PASSWORD", app.getUserPwd()).build();
				OneTimeWorkRequest dataManagerWorker = new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class).setInputData(inputData).build();
				WorkManager.getInstance().enqueue(dataManagerWorker);
			}
		});
	}

@Override
public void onBackPressed() {
	// Back opens the login info screen explicitly and finishes this activity instead of using the
	// default back behaviour, so this screen is not left on the back stack.
	Intent myIntent = new Intent();
	myIntent.setClass(this, LogisticLoginInfoScreen.class);
	startActivity(myIntent);
	finish();
	return;
}

	private void succesUploading(){
		orders.clear();
		initializeListView();
		Toast.makeText(This, "Alle orders waren succesvol geupload.", Toast.LENGTH_LONG).show();
	}

	private void unsuccesUploading(ArrayList<WearableOrder> arrayList){
		// The field now points at the rejected orders list; initializeListView then appends every
		// stored order to it and reverses the combined list.
		orders = arrayList;
		initializeListView();
		Toast.makeText(This, "Niet alle waren zijn geupload, probeer het nog eens.", Toast.LENGTH_LONG).show();
	}

	/**
	 * Uploads the given orders one at a time off the main thread, remembers each one the server
	 * did not accept, and reports the outcome on the main thread.
	 */
	private class InsertWearableOrders extends AsyncTask <Void, Void, UpdateServerResult> {
		private ArrayList<WearableOrder> rejectedOrders = new ArrayList<>();
		private ArrayList<WearableOrder> orders;
		private ProgressDialog	dialog;

		public InsertWearableOrders(ArrayList<WearableOrder> orders){
			this.orders = orders;
			dialog = new ProgressDialog(This);
			dialog.setMessage("Orders uploaden...");
		}
		@Override
		protected void onPreExecute() {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		protected UpdateServerResult doInBackground(Void... params) {
			// Each order gets its own request, and a status code other than 0 marks it rejected:
			// codes 0, 3, 0 for three orders put only the second into rejectedOrders. The task's
			// return value stays null, and onPostExecute decides from rejectedOrders instead.
			for(WearableOrder wo : orders){
				ArrayList<NameValuePair> url = app.getInsertOrderWearableUrl(wo);
				UpdateServerResult updateServerResult = new UpdateDataBaseTaskFeed(url, This).UpdateServer();
				if(updateServerResult.getStatusCode() != 0) {
					rejectedOrders.add(wo);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(UpdateServerResult result) {
			// The dialog is dismissed before the list is rebuilt and the toast shown.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if(rejectedOrders != null){
				if(rejectedOrders.isEmpty()){
					succesUploading();
				}else{
					unsuccesUploading(rejectedOrders);
				}
			}else{
				succesUploading();
			}
		}
	}

	private CharSequence getMessageText(Intent intent) {
		return null;
	}
}
