package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.Pauzeregistratie;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.parser.pauzeregistratieFeed;
import com.teldavan.mobile365.service.LogisticDBManagerWorker;
import com.teldavan.mobile365.utility.NFCReader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StopWorkDayActivity extends LogisticBaseActivity 
{
    public  String title = "";

	//Instance Attributes
	private Spinner autoListSpinner = null;
	private EditText editTextMilleage = null;
	private TextView textViewHourResistrationEnterKm = null;
	private TextView textViewStopWorkSelectAuto = null;
	private TextView textViewStopWorkKmStand = null;
	private TextView textViewStopWorkRemark = null;
	private TextView textViewStopWorkMsg1 = null;
	private LogisticAndroidApp app = null;
	private StopWorkDayActivity stopWorkDayActivity = null;
	private Button buttonStopWork = null;
	private CheckBox checkBoxExtraPause = null;
	private EditText editTextMultiLine = null;
	private Button buttonStartPauze = null;

	private String autoInfoServiceURL = "";
	private String registerTijdServiceURL = "";
	private ProgressDialog progressDialog;
	private Pauzeregistratie pauze; 	 


	private NfcAdapter mAdapter;
	private boolean mInReadMode = true;
	private AlertDialog scanDialog;






	public void onCreate(Bundle savedInstanceState)
	{
		stopWorkDayActivity = this;

		//Must be called before calling super.onCreate(savedInstanceState)
		super.setCurrentActivity(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stopworkday);

		// Tag reading starts off. NFC mode below or onResume turns it on.
		setMinReadModeFalse();
		getActionBar().setDisplayHomeAsUpEnabled(true);

		app = (LogisticAndroidApp)getApplication();

		mAdapter = NfcAdapter.getDefaultAdapter(StopWorkDayActivity.this);


		progressDialog = new ProgressDialog(this);
		// A max of 2 matches progress steps 1 and 2 used by PauzeTijdRegistratie.
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.msg_loading));

		buttonStartPauze = (Button) findViewById(R.id.buttonStartPauze);


		autoListSpinner = (Spinner)findViewById(R.id.autoList);		
		textViewStopWorkSelectAuto = (TextView) findViewById(R.id.textViewStopWorkSelectAuto);
		textViewStopWorkKmStand = (TextView) findViewById(R.id.textViewHourResistrationEnterKm);
		textViewStopWorkRemark = (TextView) findViewById(R.id.textViewOpmerkingen);
		textViewStopWorkMsg1 = (TextView) findViewById(R.id.textViewStopWorkMsg1);

		autoListSpinner.setClickable(false);


		textViewHourResistrationEnterKm = (TextView) findViewById(R.id.textViewHourResistrationEnterKm);


		editTextMilleage = (EditText) findViewById(R.id.editTextMilleage);
		editTextMilleage.setOnKeyListener(new View.OnKeyListener() 
		{
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				//If the event is not valid, don't do anything
				boolean actionTaken = false;

				//Only respond to the enter key when it is pressed down
				List<AutoInfo> list = app.getAutoList();
				if( list != null && list.size() > 0)
				{
					Integer position = autoListSpinner.getSelectedItemPosition();
					Integer listSize = list.size();
					if(position >= 0 && position < listSize)
					{
						AutoInfo autoInfo = list.get(position);
						if(autoInfo != null)
						{
							// Only an Enter key-down is consumed, and only when a valid auto is
							// selected. Every other key returns false and reaches the field as
							// usual.
							if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
									(keyCode == KeyEvent.KEYCODE_ENTER)) 
							{

								//Save the KMstand for the current auto which was entered
								try
								{
									String kmStandText = editTextMilleage.getText().toString();
									// A rejected entry, or one that throws, puts the stored
									// mileage back in the field.
									if(app.updateAutoEndkm(autoInfo, kmStandText))
									{
										editTextMilleage.setText(kmStandText);
									}
									else
									{
										editTextMilleage.setText(autoInfo.getKmsStand() + "");
										Context context = stopWorkDayActivity;
										String tekst = getString(R.string.error_mileage_entry);
										int duration = Toast.LENGTH_LONG;

										Toast toast = Toast.makeText(context, tekst, duration);
										toast.show();
									}
								}
								catch(Exception e)
								{
									editTextMilleage.setText(autoInfo.getKmsStand() + "");
								}
								actionTaken = true;
							}
						}
					}
				}

				return actionTaken;
			}
		});


		autoListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
			{
				//Get the new selected item from the spinner
				Integer position = autoListSpinner.getSelectedItemPosition();

				//Have to regenerate the list from values last read from database
				//The user may make changes to values and they should be conistent while 
				//scrolling through this list
				List<AutoInfo> list = app.getAutoList();

				if( list != null)
				{
					Integer listSize = list.size();
					// The position is used as an index into app.getAutoList(), so that list must
					// be in the same order as the spinner's adapter.
					if(position >= 0 && position < listSize)
					{
						AutoInfo autoInfo = list.get(position);
						if(autoInfo !=null)
						{
							app.setCurrentAutoInfo(autoInfo);
							editTextMilleage.setText(autoInfo.getKmsStand() + "");

						}
					}
				}
			}
			public void onNothingSelected(AdapterView<?> parent) 
			{
				//do nothing
			}
		});

		checkBoxExtraPause = (CheckBox) findViewById(R.id.checkBoxExtraPause);
		editTextMultiLine = (EditText) findViewById(R.id.editTextMultiLine);
		// vkb op onEnter sluiten
		editTextMultiLine.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean actionTaken = false;

				// An Enter key-down closes the keyboard and is consumed instead of being typed.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER)) {

					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editTextMultiLine.getWindowToken(), 0);
					actionTaken = true;

				}

				return actionTaken;
			}
		});

		buttonStopWork = (Button)findViewById(R.id.buttonStopWork);
		buttonStopWork.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View aView) 
			{
				//Schedule the database worker for the logged in user
				String loginName = app.getUserLoginName();
				String password = app.getUserPwd();
				Data input = new Data.Builder()
						.putString("LOGINNAME", loginName)
						.putString("PASSWORD", password)
						.build();


				// The database worker is queued and the timer broadcast is sent before the
				// selection is checked. Both happen even when no auto is selected and nothing gets
				// registered.
				OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class)
						.setInputData(input)
						.build();
				WorkManager.getInstance().enqueue(myWorkRequest);


				Intent intent = new Intent();
				intent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_PUT_OFF_TIMERTJE");
				sendBroadcast(intent);


				Integer position = autoListSpinner.getSelectedItemPosition();
				List<AutoInfo> list = app.getAutoList();
				if( list != null && list.size() > 0)
				{
					Integer listSize = list.size();
					if(position >= 0 && position < listSize)
					{
						String kmStandText = editTextMilleage.getText().toString();
						AutoInfo autoInfo = list.get(position);
						stopWorkDayProcess(autoInfo, kmStandText);


					}
				}							

			}
		});

		autoInfoServiceURL = app.getAutoInfoServiceURL();
		populateAutoList();


		buttonStartPauze.setText(getString(R.string.start_pauze_knop));
		buttonStartPauze.setOnClickListener( new View.OnClickListener() 
		{

			public void onClick(View v)
			{
				//Schedule the database worker for the logged in user
				String loginName = app.getUserLoginName();
				String password = app.getUserPwd();
				Data input = new Data.Builder()
						.putString("LOGINNAME", loginName)
						.putString("PASSWORD", password)
						.build();


				OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class)
						.setInputData(input)
						.build();
				WorkManager.getInstance().enqueue(myWorkRequest);


				Calendar calender = Calendar.getInstance();

				Integer startHour = calender.get(Calendar.HOUR_OF_DAY);
				Integer startMinute = calender.get(Calendar.MINUTE);
				Integer startSecond = calender.get(Calendar.SECOND);

				app.setApplicationState(1);

				pauze = null;

				// Create object to insert in the database
				pauze = new Pauzeregistratie();
				pauze.setTijdRegId(app.getDriverInfo().getTID());
				pauze.setGebruikerId(app.getDriverInfo().getID());

				pauze.setJaar(calender.get(Calendar.YEAR));
				// Calendar months start at 0, so March (2) is stored as 3.
				pauze.setMaand(calender.get(Calendar.MONTH) +1);
				pauze.setDag(calender.get(Calendar.DAY_OF_MONTH));

				pauze.setStartUur(startHour);
				pauze.setStartMinuut(startMinute);
				pauze.setStartSeconde(startSecond);
				

				// The pause is marked active before it is saved, so it counts as running whether
				// the server insert or the local save is used.
				app.setPauzeActive(true);
				if(app.connectionPresent()) {

					PauzeTijdRegistratie pauzeTijdRegistratie = new PauzeTijdRegistratie();
					pauzeTijdRegistratie.execute();
				}else{
					Log.d("StopWorkDayActivity", "Insert is door iets niet gelukt.");
					Context context = stopWorkDayActivity;
					String tekst = getString(R.string.pauze_niet_opgeslagen);
					int duration = Toast.LENGTH_LONG;

					Toast toast = Toast.makeText(context, tekst, duration);
					toast.show();

					// Offline, the pause is stored only locally, with PauzeSaved false and
					// setPauzeCached(false).
					long pauze_id = app.getDataManager().savePauze(pauze);
					app.setPauzeId((int) pauze_id);

					// open pauze scherm
					final Intent intent = new Intent();
					intent.setClass(stopWorkDayActivity, StopPauzeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("com.teldavan.PauzeSaved", false);
					app.setPauzeCached(false);
					app.getDataManager().savePauze(pauze);
					startActivity(intent);
				}
				// Both paths end on StopPauzeActivity, and this screen finishes.
				final Intent intent = new Intent();
				intent.setClass(stopWorkDayActivity, StopPauzeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();

			}
		});


		if(!app.isPauze()){
			buttonStartPauze.setVisibility(View.GONE);
		}


		if(!app.isKmstand()){							
			editTextMilleage.setVisibility(View.GONE) ;
			textViewHourResistrationEnterKm.setVisibility(View.GONE);

		}


		// In NFC mode the auto, mileage and stop button are hidden, so the workday can be stopped
		// only through a scanned vehicle tag. Tag reading is armed here. The remark field stays
		// visible, and its text is sent with the stop.
		if (app.isNFCForWerkDag()) {
			autoListSpinner.setVisibility(View.GONE);
			editTextMilleage.setVisibility(View.GONE) ;
			textViewHourResistrationEnterKm.setVisibility(View.GONE);
			textViewStopWorkMsg1.setText(getResources().getString(R.string.stop_work_day_nfc_msg));

			buttonStopWork.setVisibility(View.GONE);
			checkBoxExtraPause.setVisibility(View.GONE);
			editTextMultiLine.setVisibility(View.VISIBLE);
			textViewStopWorkSelectAuto.setVisibility(View.GONE);
			textViewStopWorkKmStand.setVisibility(View.GONE);
			textViewStopWorkRemark.setVisibility(View.VISIBLE);
			setMinReadModeTrue();


		}


		if (getIntent().hasExtra("nfc_number")) {
			try {
				// Controleer of autolist aanwezig is, zo ja opnieuw ophalen
				final String nfcNumber = getIntent().getExtras().getString("nfc_number");
				if (app.getAutoList() != null && !app.getAutoList().isEmpty()) {
					// This runs when the screen is started with an nfc_number extra. The auto list
					// is downloaded again only when one is already present, and the tag is checked
					// when the download completes. Any failure is printed and the scan is dropped.
					DownloadServerASyncTasks.ParseFeedTask asyncTasks = (new DownloadServerASyncTasks(app).new ParseFeedTask(stopWorkDayActivity, new ParseFeedListener() {
						@Override
						public void onTaskComplete(List<AutoInfo> result) {
							super.onTaskComplete(result);
							try {
								AutoInfo scannedAutoItem = new NFCReader(app).checkVehicleTag(nfcNumber, (ArrayList<AutoInfo>)app.getAutoList());
								checkScanData(scannedAutoItem);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}));
					asyncTasks.execute(); // NFC tag wordt gescand
				} else {
					AutoInfo scannedAutoItem = new NFCReader(app).checkVehicleTag(nfcNumber, (ArrayList<AutoInfo>)app.getAutoList());
					checkScanData(scannedAutoItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	//*************** NFC methode and interface *********************


	private void checkScanData(AutoInfo scannedAutoItem) {
		// Reading is re-armed; onNewIntent ignores tags while a scan dialog shows
		setMinReadModeTrue();
		// check kenteken
		if (scannedAutoItem.getID().equals(app.getDriverInfo().getAutoIdOrderList())) {
		
			// Reached only when the scanned auto id equals the planned id from getAutoIdOrderList,
			// compared with equals. Tags that arrive while one of these dialogs shows are ignored
			// in onNewIntent. A null scanned item throws before this, and
			// both callers catch it.
			AlertDialog.Builder builder = new AlertDialog.Builder(stopWorkDayActivity);
			// check if scanned is the same as the kenteken that was planned
			builder.setTitle(getString(R.string.hour_registration_stop_work));
			builder.setMessage(getString(R.string.stop_workday_with_nfc_dialog_msg, scannedAutoItem.getKenteken()));
			builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// stop work day km vraag
					AlertDialog.Builder builderKm = new AlertDialog.Builder(stopWorkDayActivity);

					builderKm.setTitle(getString(R.string.start_wokr_day_nfc_km_dialog_title));

					final EditText kmInput = new EditText(stopWorkDayActivity);
					kmInput.setText(String.valueOf(scannedAutoItem.getKmsStand()));
					builderKm.setView(kmInput);

					builderKm.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() { 

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stop Werkdag proces start
							String km = kmInput.getText().toString();
							stopWorkDayProcess(scannedAutoItem, km);

						}

					});

					scanDialog = builderKm.create();
					scanDialog.show();

				}
			});
			builder.setNegativeButton(getString(R.string.questions_negative_answer), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}

			});

			scanDialog = builder.create();
			scanDialog.show();

		} else {
			AutoInfo kentekenInfo = app.getDataManager().getAuto(app.getDriverInfo().getAutoIdOrderList().intValue());
			
			AlertDialog.Builder builder = new AlertDialog.Builder(stopWorkDayActivity);
			// "geen" is shown when the planned auto is not known locally or has an empty plate.
			String kenteken = "geen";
			if (kentekenInfo != null) {
				if (!kentekenInfo.getKenteken().isEmpty()) {
					kenteken = kentekenInfo.getKenteken();
				}
			}
			builder.setTitle(scannedAutoItem.getKenteken());
			builder.setMessage(getString(R.string.start_wokr_day_nfc_error_dialog_msg, kenteken));
			builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			scanDialog = builder.create();
			scanDialog.show();
		}
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		if (mAdapter != null) {
			enableNFCTagReadMode();
		}
		getActionBar().setTitle(R.string.screen_urenregistratie_header);
	}

	@Override
	public void onPause() {
		if (mAdapter != null) {
			mAdapter.disableForegroundDispatch(this);
		}
		super.onPause();
	}

	private void setMinReadModeFalse() {
		mInReadMode = false;
	}

	private void setMinReadModeTrue() {
		mInReadMode = true;
	}


	@Override
	public void onDestroy() 
	{
		//If the user stops the app while it is retriving the autolist from
		//the database, then dismiss the progress dialog. If not, the app will crash
		if (progressDialog.isShowing()) 
		{
			progressDialog.dismiss();
		}
		super.onDestroy();
	}



	private void enableNFCTagReadMode() {
		// Resuming always re-arms reading, even after onCreate cleared it, as long as the device
		// has an NFC adapter.
		mInReadMode = true;
		// Foreground mode allows this app to intercept tags while the app is active,
		// thus preempting other handlers.
		PendingIntent pending;
		// From Android 12 (API 31) a PendingIntent must state its mutability. It is mutable
		// because the NFC service fills the tag data into it. SINGLE_TOP delivers the tag to
		// onNewIntent of this instance instead of starting a new activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pending = PendingIntent.getActivity(this, 0, new Intent(this,
					getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
					PendingIntent.FLAG_MUTABLE);
		} else {
			pending = PendingIntent.getActivity(this, 0, new Intent(this,
					getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		}

		// Filter for discovered tags
		IntentFilter[] filters = new IntentFilter[]{new IntentFilter(
				NfcAdapter.ACTION_TAG_DISCOVERED)};

		// Only ACTION_TAG_DISCOVERED is filtered, with no tech list, so every discovered tag is
		// sent to this activity while it is in front.
		mAdapter.enableForegroundDispatch(this, pending, filters, null);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Tags are handled only while mInReadMode is true and no scan dialog shows. It is cleared before parsing, so a
		// second tag delivered during handling is ignored. Any exception below re-arms reading in
		// the catch.
		if (mInReadMode && (scanDialog == null || !scanDialog.isShowing())) {
			try {
				//Stop reading to avoid multiple read from the NFC
				setMinReadModeFalse();

				// Extract the parcelable NFC tags discovered for the given intent
				Parcelable [] messages =
						intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
				// A tag without NDEF data leaves messages null, and a message without records has
				// no record 0. Both throw and end in the catch, which re-arms reading.
				NdefMessage message = (NdefMessage) messages[0];
				NdefRecord[] records = message.getRecords();

				NFCReader reader = new NFCReader(app);
				NdefRecord record = records[0];
				String tagFound = NFCReader.parse(record);
				tagFound = tagFound.trim();
				Log.d("tagFound ", tagFound);
				AutoInfo scannedAutoItem = reader.checkVehicleTag(tagFound, (ArrayList<AutoInfo>)app.getAutoList());
				checkScanData(scannedAutoItem);

			} catch (Exception e) {
				e.printStackTrace();
				setMinReadModeTrue();
			}
		}
	}


	// Stop Werkdag proces
	private void stopWorkDayProcess(AutoInfo autoInfo, String kmStandText){
		if(autoInfo != null)
		{
			app.setCurrentAutoInfo(autoInfo);
			// updateAutoEndkm must accept the mileage before anything else happens. If it is
			// rejected, the field shows the stored value again and no end time is recorded or
			// sent.
			if(app.updateAutoEndkm(autoInfo, kmStandText))
			{
				// Ok
			}
			else
			{
				editTextMilleage.setText(autoInfo.getKmsStand() + "");
				Context context = stopWorkDayActivity;
				String tekst = getString(R.string.error_mileage_entry);
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, tekst, duration);
				toast.show();
				return;
			}

			Calendar calender = Calendar.getInstance();

			Integer endHour = calender.get(Calendar.HOUR_OF_DAY);
			Integer endMinute = calender.get(Calendar.MINUTE);
			Integer endSecond = calender.get(Calendar.SECOND);

			// The end time is stored in the app before the service URL is built.
			app.setEndWorkHour(endHour);
			app.setEndWorkMin(endMinute);
			app.setEndWorkSecond(endSecond);

			Integer extraPauze = 0;
			if(checkBoxExtraPause.isChecked())
			{
				extraPauze = 1;				
			}
			else
			{
				extraPauze = 0;				
			}

			String opmerkingen = editTextMultiLine.getText().toString().trim();
			if(!opmerkingen.equalsIgnoreCase(""))
			{
				try
				{
					// Remarks travel inside the service URL, so they are URL-encoded. For example,
					// "laat klaar" becomes "laat+klaar". Empty text stays empty. UTF-8 is always
					// available in Java, so the fallback to no remark is not expected to run.
					opmerkingen = URLEncoder.encode(opmerkingen, "UTF-8");
				}
				catch(UnsupportedEncodingException e)
				{
					opmerkingen = "";
				}
			}
			registerTijdServiceURL = 
					app.getUpdateRegisterTijdServiceURL(extraPauze, opmerkingen);

			// An empty URL means nothing is sent and no message is shown. Without a connection
			// only a toast appears, and the stored end time stays in the app.
			if(!registerTijdServiceURL.equalsIgnoreCase(""))
			{				
				if(app.connectionPresent())
				{
					//Register the timer
					UploadServerASyncTasks.TijdrRgistratieTask regTask = 
							new UploadServerASyncTasks(app).new TijdrRgistratieTask(
									stopWorkDayActivity, new TijdrRgistratieListener(), registerTijdServiceURL);
					regTask.execute();
				}else {
					Context context = stopWorkDayActivity;
					String tekst = getString(R.string.data_upload_failed_no_net_connection);
					int duration = Toast.LENGTH_LONG;

					Toast toast = Toast.makeText(context, tekst, duration);
					toast.show();
				}
			}
		} else{
			Log.d("no autoInfo found with tag", "no autoinfo foudn with tag");
		}
	}


	private void errorRetrivingAutoInfo(String error)
	{
		Context context = stopWorkDayActivity;
		String tekst = error;
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, tekst, duration);
		toast.show();
		buttonStopWork.setEnabled(false);
	}

	private void populateAutoList()
	{
		List<AutoInfo> list = app.getAutoList();
		//if we did not receive a list then fetch it or fall back to the cache
		if(list == null)
		{
			// Stop stays disabled until a list is known. The download calls populateAutoList again
			// through ParseFeedListener. The cache path recurses only once, because setAutoList
			// makes the list non-null. With an empty cache the button stays disabled.
			buttonStopWork.setEnabled(false);


			if(app.connectionPresent())
			{
				//Populate the auto list spinner
				DownloadServerASyncTasks.ParseFeedTask asyncTasks = (new DownloadServerASyncTasks(app).new ParseFeedTask(stopWorkDayActivity, new ParseFeedListener()));
				asyncTasks.execute();
			}
			else
			{
				Context context = stopWorkDayActivity;
				String tekst = 	getString(R.string.internet_conn_not_available);
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, tekst, duration);
				toast.show();

				list = app.getAutoListFromCache();
				if(list!= null && list.size() > 0)
				{
					app.setAutoList(list);
					populateAutoList();
				}
			}	
		}
		else
		{			

			// With a list present, stopping is allowed only while online, since the registration
			// goes to the server.
			if(app.connectionPresent())
			{
				buttonStopWork.setEnabled(true);
			}
			else
			{
				buttonStopWork.setEnabled(false);


			}

			
			list = (List<AutoInfo>) AutoInfo.setGekoppeldeEerst((ArrayList<AutoInfo>) app.getAutoList(), app.getDriverInfo().getAutoId());
				
			
			//Product naam uit de database in de spinner zetten
			ArrayAdapter<AutoInfo> dataAdapter = new ArrayAdapter<AutoInfo>(this,
					android.R.layout.simple_spinner_item, list);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);				

			autoListSpinner.setAdapter(dataAdapter);		

			//If we have the previously saved autoInfo, then loop through the list and
			//set the selected item to point to this saved index
			AutoInfo autoInfo = app.getCurrentAutoInfo();
			
			//If the autoInfo wasn't saved previously then try to display the autoInfo
			//for the logged in user.
			if(autoInfo != null)
			{
				// A saved auto that is not in the list falls back to the first entry. The
				// spinner's selection listener then stores the shown auto as current and fills in
				// its mileage.
				Integer location = app.getLocationOfAuto(autoInfo, list);
				if(location >= 0)
				{
					autoListSpinner.setSelection(location.intValue());
				}
				else
				{
					autoListSpinner.setSelection(0);
				}
			}
			else
			{
				DriverInfo chauffeur = app.getDriverInfo();
				if(chauffeur != null)
				{
					Integer driverAutoId = chauffeur.getAutoId();

					Integer autoMatchPosition = -1;
					AutoInfo matchingAutoInfo = null;
					for(int i = 0; i < list.size(); i++)
					{
						AutoInfo autoInfo2 = list.get(i);
						// This matches when both ids are null or are equal in value. Using ==
						// alone would compare Integer objects by identity.
						if(autoInfo2.getID() == driverAutoId
								|| (driverAutoId != null && driverAutoId.equals(autoInfo2.getID())))
						{
							matchingAutoInfo = autoInfo2;
							autoMatchPosition = i;
							break;
						}
					}

					if(matchingAutoInfo != null)
					{							
						app.setCurrentAutoInfo(matchingAutoInfo);
						autoListSpinner.setSelection(autoMatchPosition);
					}
					else
					{
						autoListSpinner.setSelection(0);
						AutoInfo autoInfo2 = (AutoInfo) list.get(0);
						app.setCurrentAutoInfo(autoInfo2);
					}
				}
			}							
		}			    
	}


	private void registerTijdProcessCompleted(UpdateServerResult serverRequestResult)
	{
		//Clear the end work data for this user and return to the start screen

		if(serverRequestResult !=null && serverRequestResult.getStatusCode() == 0
				){
				// ok 
		}else{
			// Status code 0 means success. Any other code, or no result at all, keeps the user on
			// this screen with the day still open.
			Context context = stopWorkDayActivity;
			String tekst = 	getString(R.string.data_upload_failed_unknown_error);
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, tekst, duration);
			toast.show();
			return;
		}

			// On success the day is cleared. The drop count and end mileage are reset to 0, and
			// the cached auto is updated.
			app.setCurrentAntalDrop(0);
			AutoInfo autoInfo = app.getCurrentAutoInfo();
			autoInfo.setEndKmsStand(0);
			
			Context context = stopWorkDayActivity;
			String tekst = getString(R.string.data_upload_success);
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, tekst, duration);
			toast.show();				


			//Remove the end values from the cached autoInfo as well
			//That is update the cached autoInfo list
			app.updateCachedAuto(autoInfo);

			//Remove the DriverInfo fields from the cached driverInfo object for this user
			DriverInfo chauffeurInfo = app.getDriverInfo();

			chauffeurInfo.setWachtwoord(app.getUserPwd(true));

			// TID and T_AUTO_ID set to -1, with a zero date and start time, mark the driver as
			// having no open workday in the saved cache.
			chauffeurInfo.setTID(-1);
			chauffeurInfo.setT_DATUM_Y(0);
			chauffeurInfo.setT_DATUM_MM(0);
			chauffeurInfo.setT_DATUM_DD(0);
			chauffeurInfo.setT_STARTTIJD_HH(0);
			chauffeurInfo.setT_STARTTIJD_MIN(0);
			chauffeurInfo.setT_STARTTIJD_SEC(0);
			chauffeurInfo.setT_AUTO_ID(-1);
			chauffeurInfo.setT_KM_START(0);
			
			app.saveDriverInfoToCache(chauffeurInfo);

			app.setApplicationState(1);

			//Cancel the pending alarm
			if(app.getTimerRunning())
			{
				super.cancelAlarm();
			}

			//Return the user to the Start work day screen
			Intent intent = new Intent();
			// Ritten app users return to StartRittenDayActivity and others to
			// StartWorkDayActivity. CLEAR_TOP removes this screen from the stack.
			if(app.isPTV_ritten_app()){
				intent.setClass(stopWorkDayActivity, StartRittenDayActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}else {
				intent.setClass(stopWorkDayActivity, StartWorkDayActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			startActivity(intent);
			finish();				
		}

	private void toastFms() {
		Context context = stopWorkDayActivity;
		String tekst = getString(R.string.mileage_gotten_from_fms);
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, tekst, duration);
		toast.show();
	}


	//Inner class implementing the task completion of the AsyncTask for retrieving the autolist
	private class ParseFeedListener implements AsyncTaskCompleteListener<List<AutoInfo>>
	{
		//When the AsyncTask class retrieving the autolist completes, it then informs this
		//current object
		public void onTaskComplete(List<AutoInfo> result)
		{
			//If we got some auto info back then, update the autoAdapter used by the spinner
			//to select the auto
			if(result != null && result.size() > 0 )
			{
				boolean msgFms = false;
				// A single toast is shown if any auto takes its mileage from FMS.
				for(AutoInfo auto : result){
					if (auto.getKmFms()){
						msgFms = true;
					}
				}
				if (msgFms) {
					toastFms();
				}
				app.setAutoList(result);

				//Cache the autoList
				app.cacheAutoList(result);

				//Then show this list
				populateAutoList();
			}
			else
			{
				//If we didn't get the auto list, show an error message
				//and fall back to the cached list
				errorRetrivingAutoInfo(getResources().getString(R.string.failed_to_download_auto_list));
				// The download failure also disables the stop button. Repopulating from the cache
				// re-enables it only when online.
				result = app.getAutoListFromCache();

				if(result != null && result.size() > 0)
				{
					app.setAutoList(result);
					populateAutoList();
				}

			}
		}
	}


	//Inner class implementing the task completion of the AsyncTask for registering the end work day time
	//and end work kilometers for this given auto and user
	private class TijdrRgistratieListener 
	implements AsyncTaskCompleteListener<UpdateServerResult>
	{
		//When the AsyncTask class updating the driverInfo completes, it then informs this
		//current object
		public void onTaskComplete(UpdateServerResult result)
		{
			registerTijdProcessCompleted(result); 


		}
	}


	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{    	
		super.onCreateContextMenu(menu,v,menuInfo);
		android.view.MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.stop_work_day_context_menu, menu);
	}   


	public boolean onCreateOptionsMenu(Menu menu) {
		android.view.MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu, menu); 
		return true;
	}

	public boolean onContextItemSelected(MenuItem item) 
	{
		app.getApplicationState();

		Intent intent = new Intent();   		
		boolean returnValue = true;
		switch (item.getItemId()) 
		{  
		case R.id.menu_sluit : 
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("ItemSelected", 6);
			startActivity(intent);
			finish();

			break;

		case R.id.menu_wissel :

			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("ItemSelected", 3);
			startActivity(intent);
			finish();

			break;
		case R.id.menu_logout :
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("ItemSelected", 5);
			startActivity(intent);
			finish();
			break;         

		case R.id.menu_pauze :
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("ItemSelected", 4);
			startActivity(intent);
			finish();
			break;

		case R.id.menu_planningOrder :
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("ItemSelected", 7);
			startActivity(intent);
			finish();
			break;

		case R.id.menu_rittenstaat :
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("ItemSelected", 2);
			startActivity(intent);
			finish();
			break;

		// This screen is shown under the hour-registration header, so this item does nothing.
		case R.id.menu_urenregistratie :
			break;     

		case android.R.id.home:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;

		default:
			// Unhandled context items go to onOptionsItemSelected, which in this class always
			// returns true.
			returnValue = super.onOptionsItemSelected(item);
			break;
		} //switch
		return returnValue;
	}


	public boolean onOptionsItemSelected(MenuItem item) 
	{
		super.onOptionsItemSelected(item);

		// Every option item counts as handled, whatever the base class returns.
		return true;
	}    





	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);

		//Disable the first menu option
		MenuItem sluitItem =menu.getItem(0);
		// The first menu item is always disabled on this screen.
		sluitItem.setEnabled(false);  

		return true;
	}

	private void logOut() 
	{
		Intent intent = new Intent();
		intent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_LOGOUT");
		sendBroadcast(intent);

		finish();
	}

	public void onBackPressed() 
	{
		// Back does not return to the previous screen. It opens the login info screen and clears
		// the stack above it.
		Intent intent = new Intent();
		intent.setClass(this, LogisticLoginInfoScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	//Inner class for registering the pauze on the server and saving it locally
	private class PauzeTijdRegistratie extends AsyncTask<Void, Integer, UpdateServerResult> {

		@Override
		protected void onPreExecute() {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}	
		@Override
		protected UpdateServerResult doInBackground(Void... params)
		{	
			//Update the progress bar

			UpdateServerResult result = null;
			publishProgress(1);
			try 
			{
				// This runs off the UI thread. pauze is the field set by the start-pause click.
				if(pauze == null){
					return null;
				}
				try{
					String  pauzeurl =   app.getInsertPauzeRegistratieURL(pauze);
					pauzeregistratieFeed chauffeurFeed =  new pauzeregistratieFeed(stopWorkDayActivity, pauzeurl);
					result = chauffeurFeed.register();

					if(result !=null && result.getStatusCode() ==  0){
						// The server id is set on the pause before the local save, so the local
						// row carries it. PauzeSaved is true in this case.
						pauze.setId(result.getInsertedRecordId());
						long pauze_id = app.getDataManager().savePauze(pauze);
						app.setPauzeId((int) pauze_id);

						// open pauze scherm
						final Intent intent = new Intent();
						intent.setClass(stopWorkDayActivity, StopPauzeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("com.teldavan.PauzeSaved", true);
						app.setPauzeCached(true);
						startActivity(intent);
					}

					// No result, or a nonzero status, is handled like offline: the pause is saved
					// locally and flagged as not stored on the server.
					if(result == null || result.getStatusCode() != 0) {
						Log.d("StopWorkDayActivity", "Insert is door iets niet gelukt.");
						long pauze_id = app.getDataManager().savePauze(pauze);
						app.setPauzeId((int) pauze_id);

						// open pauze scherm
						final Intent intent = new Intent();
						intent.setClass(stopWorkDayActivity, StopPauzeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("com.teldavan.PauzeSaved", false);
						app.setPauzeCached(false);
						startActivity(intent);

						return null;
					} else {
						Log.d("StopWorkDayActivity", "Insert is gelukt.");
					}

				}catch(Exception e){
					Log.d("StopWorkDayActivity","error" + e);
				}

			} catch (Exception e1) {
				// ignored
			}

			return null;
		}

		protected void onProgressUpdate(Integer... progress)
		{
			// The activity finishes right after starting this task, so showing the dialog can meet
			// a window that is already gone. Those exceptions are printed and ignored.
			try
			{
				//Show the progress dialog on 1, dismiss it on 2
				Integer progressValue = progress[0];
				// The values match setMax(2): 1 shows the dialog and 2 hides it.
				if(progressValue == 1)
				{
					if(!progressDialog.isShowing())
					{
						progressDialog.show();
					}
				}
				else if(progressValue == 2)
				{
					if(progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
				}

				progressDialog.setProgress(progress[0]);
			}
			catch(IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch(WindowManager.BadTokenException e)
			{
				e.printStackTrace();
			}
		}

		protected void onPostExecute(UpdateServerResult result)
		{
			// The activity finishes here only when the dialog is still showing.
			if (progressDialog.isShowing()) 
			{
				progressDialog.dismiss();
				StopWorkDayActivity.this.finish();
			}
		}   
	}
}
