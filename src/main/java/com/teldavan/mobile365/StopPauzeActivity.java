/*
 * Shows when the current pauze started and lets the driver end it. onCreate loads the pauze by the
 * app's pauze id, cached copy first and stored copy second, and shows its start time as HH:MM:SS.
 * The stop button stamps the current clock time as the end, stores the pauze on the app, marks it
 * inactive, uploads it and opens StopWorkDayActivity. The upload listener finishes this screen
 * when the task completes. Back, Up and the context menu send the driver to
 * LogisticLoginInfoScreen.
 */
package com.teldavan.mobile365;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.Pauzeregistratie;
import com.teldavan.mobile365.data.UpdateServerResult;

import java.util.Calendar;

public class StopPauzeActivity extends LogisticBaseActivity {
	private Pauzeregistratie pauze = null;
	private ProgressDialog progressDialog;
	private LogisticAndroidApp app = null;
	private Button buttonStopPauze = null;
	private TextView textViewPauzeGestart = null;
	private String tijd = "";
	private StopPauzeActivity This = null;
	public String title = "";
	private String tag = "PauzeDBActiviteit";
	int U = 0;
	int M = 0;
	int S = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		This = this;
		super.setCurrentActivity(this);
		// geef de constructor van de super klasse de rk eige state mee
		super.onCreate(savedInstanceState);

		// geef de activiteit een eige titel
		setTitle(getString(R.string.pauze_activity_title));

		setContentView(R.layout.activity_stop_pauze);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// progressdialog voor voortgang
		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.msg_loading));

		app = (LogisticAndroidApp) getApplication();

		buttonStopPauze = (Button) findViewById(R.id.buttonStopPauze);
		textViewPauzeGestart = (TextView) findViewById(R.id.textViewPauzeGestart);

		// controleer intent voor boolean
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			extras.getBoolean("com.teldavan.PauzeSaved");
		else if (extras == null) {
			app.getPauzeCached();
		}

		// This new object is replaced straight away by the lookup below; if both lookups return
		// null, pauze stays null and onResume redirects.
		pauze = new Pauzeregistratie();
		// eerst de gecachte pauze, anders de opgeslagen pauze
		int pauzeId = app.getPauzeId();
		pauze = app.getDataManager().getCachedPauze(pauzeId);

		if (pauze == null)
			pauze = app.getDataManager().getPauze(pauzeId);

		This = this;
		if (pauze != null) {
			int uur = pauze.getStartUur();
			int min = pauze.getStartMinuut();
			int sec = pauze.getStartSeconde();

			String uurText = "";
			String minuutText = "";
			String secondText = "";

			// Each part is zero-padded to two digits, e.g. 9, 5 and 30 become "09:05:30".
			if (uur <= 9)
				uurText = "0" + uur;
			else
				uurText = uur + "";

			if (min <= 9)
				minuutText = "0" + min;
			else
				minuutText = min + "";

			if (sec <= 9)
				secondText = "0" + sec;
			else
				secondText = sec + "";

			U = uur;
			M = min;
			S = sec;
			tijd = uurText + ":" + minuutText + ":" + secondText;
		} else
			tijd = getString(R.string.search_emballage_dialog_not_filled_title);

		textViewPauzeGestart.setText("Uw pauze is gestart om: " + tijd);

		buttonStopPauze.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The end time is read from the device's local clock at the moment of the click;
				// only hour, minute and second are stored.
				Calendar calendar = Calendar.getInstance();

				int uur = calendar.get(Calendar.HOUR_OF_DAY);
				int minuut = calendar.get(Calendar.MINUTE);
				int seconde = calendar.get(Calendar.SECOND);

				pauze.setEindUur(uur);
				pauze.setEindMinuut(minuut);
				pauze.setEindSeconde(seconde);

				app.setPauze(pauze);
				app.setPauzeActive(false);
				app.setApplicationState(2);

				// The upload runs in the background and StopWorkDayActivity opens without waiting;
				// this activity stays in the back stack until the listener finishes it.
				new UploadServerASyncTasks(app).new PauzeTijdRegistratie(pauze, This,
						new PauzeTijdRegistratieListener()).execute();

				Intent intent = new Intent(StopPauzeActivity.this, StopWorkDayActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// onResume also runs right after onCreate, so a pauze that could not be loaded sends the
		// driver to StopWorkDayActivity before the stop button can be used.
		if (pauze == null) {
			Intent intent = new Intent(this, StopWorkDayActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// Dismissing a dialog that is still showing before the activity is destroyed keeps its
		// window from outliving the activity.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		Intent i = new Intent();
		app.getApplicationState();

		// Each item opens LogisticLoginInfoScreen with an ItemSelected code: 7 planning, 1 uren, 2
		// rittenstaat, 3 wissel, 5 logout, 6 sluit; home passes no code and menu_pauze is consumed
		// without action.
		switch (item.getItemId()) {

		case android.R.id.home: {
			i.setClass(this, LogisticLoginInfoScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return true;
		}
		case R.id.menu_planningOrder:

			i.setClass(this, LogisticLoginInfoScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("ItemSelected", 7);
			startActivity(i);
			finish();
			return true;
		case R.id.menu_urenregistratie: {
			i.setClass(this, LogisticLoginInfoScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("ItemSelected", 1);
			startActivity(i);
			finish();
			return true;
		}
		case R.id.menu_rittenstaat: {
			i.setClass(this, LogisticLoginInfoScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("ItemSelected", 2);
			startActivity(i);
			finish();
			return true;
		}
		case R.id.menu_wissel: {
			i.setClass(this, LogisticLoginInfoScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("ItemSelected", 3);
			startActivity(i);
			finish();
			return true;
		}
		case R.id.menu_logout: {
			i.setClass(this, LogisticLoginInfoScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("ItemSelected", 5);
			startActivity(i);
			finish();

			return true;
		}
		case R.id.menu_sluit: {
			i.setClass(this, LogisticLoginInfoScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("ItemSelected", 6);
			startActivity(i);
			finish();

			return true;

		}
		case R.id.menu_pauze: {
			return true;
		}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up saves the pauze before leaving, unlike onBackPressed, which navigates to the same
			// screen without saving.
			app.getDataManager().savePauze(pauze);
			Intent i = new Intent();
			i.setClass(This, LogisticLoginInfoScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.setClass(this, LogisticLoginInfoScreen.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Disables the first options menu item; the menu must hold at least one item, or
		// getItem(0) throws.
		MenuItem item = menu.getItem(0);
		item.setEnabled(false);
		return true;
	}

	/**
	 * Sends the logout broadcast before finishing, so the app's receivers for that action can
	 * react.
	 */
	private void logOut() {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_LOGOUT");
		sendBroadcast(broadcastIntent);
		finish();
	}

	private class PauzeTijdRegistratieListener implements AsyncTaskCompleteListener<UpdateServerResult> {
		@Override
		public void onTaskComplete(UpdateServerResult result) {
			// Finishes whatever the result, including null, so a failed upload also closes this
			// screen.
			finish();
		}
	}

}
