/*
 * Lets a driver start a work day by choosing a vehicle and confirming its mileage, either in the
 * spinner form or by scanning a vehicle's NFC tag. onCreate wires the controls and starts a
 * vehicle-list download; ParseFeedListener stores and caches the list, then calls
 * populateAutoList, which fills the spinner and preselects a vehicle. Both the Start button and
 * the NFC confirmation dialogs save the mileage, ask the app for a registration URL and upload it;
 * TijdrRgistratieListener then opens the next screen when the server reports status 0. NFC tags
 * reach onNewIntent through foreground dispatch, which is enabled in onResume and disabled in
 * onPause. The mInReadMode flag and the open scanDialog decide whether a tag is processed.
 */
package com.teldavan.mobile365;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.service.LogisticDBManagerWorker;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;
import com.teldavan.mobile365.utility.NFCReader;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Relies on LogisticBaseActivity for setCurrentActivity, getCurrentActivity and setAlarm, which
 * are used during creation and after a successful registration.
 */
public class StartWorkDayActivity extends LogisticBaseActivity {

	private Spinner autoListSpinner 						= null;
	private EditText editTextMilleage 						= null;
	private LogisticAndroidApp app 							= null;
	
	/**
	 * Holds this instance so the anonymous listeners and dialogs below can use it as their
	 * Context.
	 */
	private StartWorkDayActivity startWorkDayActivity 		= null;
	private StartRittenDayActivity startRittenDayActivity 	= null;
	private Button buttonStartWork 							= null;
	
	private String autoInfoServiceURL 						= "";
	/**
	 * Holds the URL returned by app.startWorkDayProcess. An empty string means no registration
	 * upload is started.
	 */
	private String registerTijdServiceURL 					= "";
	
	private ArrayAdapter<AutoInfo> dataAdapter 				= null;
	
	/**
	 * Built in onCreate, but the only other use here is dismissing it in onDestroy if it is
	 * showing.
	 */
	private ProgressDialog progressDialog 					= null;
	
	public String titlse 									= "";
	private TextView textViewHourRegistrationMsg1;
	private TextView textViewHourRegistrationSelectAuto;
	private TextView textViewHourResistrationEnterKm;
	private NfcAdapter mAdapter;
	/**
	 * When true, onNewIntent may process a scanned tag. It is cleared while a scan is handled and
	 * set again when the dialogs appear or the scan fails.
	 */
	private boolean mInReadMode = true;
	/**
	 * Holds the most recent dialog from checkScanData. While it is showing, onNewIntent ignores
	 * further tags.
	 */
	private AlertDialog scanDialog;
	/**
	 * Holds the tag id from the launch intent until ParseFeedListener has a non-empty vehicle list
	 * to match it against.
	 */
	private String pendingNfcNumber = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Set before super.onCreate so the base class receives this activity through
		// setCurrentActivity.
		startWorkDayActivity 	= this;
		
		startRittenDayActivity 	= new StartRittenDayActivity();
		// Tag reading stays off until NFC mode is configured below or onResume enables foreground
		// dispatch.
		setMinReadModeFalse();
		
		super.setCurrentActivity(startWorkDayActivity);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.startworkday);
		
		android.app.ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		
		app = (LogisticAndroidApp)getApplication();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.msg_loading));
		
		autoListSpinner = (Spinner)findViewById(R.id.autoList);
		editTextMilleage = (EditText)findViewById(R.id.editTextMilleage);
		
		textViewHourRegistrationMsg1 	      = findViewById(R.id.textViewHourResistrationMsg1);	
		textViewHourRegistrationSelectAuto    = findViewById(R.id.textViewHourResistrationSelectAuto);
		textViewHourResistrationEnterKm		  = findViewById(R.id.textViewHourResistrationEnterKm);
		
		// On an Enter key-down, saves the typed mileage for the selected vehicle. It returns true
		// only when the save succeeds, so other keys and rejected values still reach the EditText.
		editTextMilleage.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				List<AutoInfo> autoList 	= app.getAutoList();
				boolean eventChecked 		= false;
				
				if(autoList != null && autoList.size() > 0) {
				
					AutoInfo autoInfo 			= null;
					
					int selectedAutoPosition 	= autoListSpinner.getSelectedItemPosition();
					int totalAutoInList  		= autoList.size();
					
					// Guards against the spinner's invalid position of -1 and against a position
					// beyond the end of the current list.
					if(selectedAutoPosition >= 0 && selectedAutoPosition < totalAutoInList) {
						
						autoInfo 			= autoList.get(selectedAutoPosition);
					
						if(autoInfo != null) {
							
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								if (keyCode == KeyEvent.KEYCODE_ENTER) {
									// Perform action on key press
			
									String milleage = editTextMilleage.getText().toString();
									
									// updateAutoStartkm decides whether the text is accepted. On
									// false, the field is reset to the vehicle's stored km value
									// and an error toast is shown.
									boolean result = app.updateAutoStartkm(autoInfo, milleage);
									
									if(!result) {
										// error to update 
										editTextMilleage.setText("" + autoInfo.getKmsStand());
										
										Toast.makeText(startWorkDayActivity, getString(R.string.error_mileage_entry), Toast.LENGTH_LONG).show();
									}
									
									eventChecked = result;
								}
							}
						}
					}
				}
				
				return eventChecked;
			}
		});
		
		// Makes the chosen vehicle the app-wide current one and shows its stored km. This can also
		// run after the setSelection calls in populateAutoList.
		autoListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
				int selectedAutoPosition 	= autoListSpinner.getSelectedItemPosition();
				
				List<AutoInfo> autoList 	= app.getAutoList();
				
				if(autoList != null) {
					int totalAutoInList  		= autoList.size();
					
					if(selectedAutoPosition >= 0 && selectedAutoPosition < totalAutoInList) {
						
						AutoInfo autoInfo 			= autoList.get(selectedAutoPosition);
						
						if(autoInfo != null) {
							
							app.setCurrentAutoInfo(autoInfo);
							
							editTextMilleage.setText("" + autoInfo.getKmsStand());
						}
					}
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}			
		});
		
		buttonStartWork = (Button)findViewById(R.id.buttonStartWork);
		// Order on tap: enqueue the database worker with the user's credentials, upload the
		// database file for LDID 74, validate the selection, save the mileage, get the
		// registration URL and upload it.
		buttonStartWork.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Data workerData = new Data.Builder()
						.putString("LOGINNAME", app.getUserLoginName())
						.putString("PASSWORD", app.getUserPwd())
				.build();

				OneTimeWorkRequest databaseWork =
						new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class)
								.setInputData(workerData)
								.build();

				// The worker is enqueued on every tap, before any of the checks below, and it runs
				// even if the start is later rejected.
				WorkManager.getInstance().enqueue(databaseWork);

				if(app.getDriverInfo().getLDID() == 74) {
					File sureDb = startWorkDayActivity.getDatabasePath("suredb.db");

					updateServer(sureDb);
				}
				
				int selectedAutoPosition 	= autoListSpinner.getSelectedItemPosition();
				
				List<AutoInfo> autoList 	= app.getAutoList();
				
				// With no list the method stops here, after the worker and any database upload
				// have already been started.
				if(autoList == null) {
					return;
				}
				int totalAutoInList  		= autoList.size();
				
				if(selectedAutoPosition >= 0 && selectedAutoPosition < totalAutoInList) {

					if(app.getDriverInfo().getLDID() == 74) {
						// This deletion happens before the mileage check, so it takes place even
						// when that check fails.
						app.getDataManager().deleteOrders();
					}
					
					AutoInfo autoInfo 	= autoList.get(selectedAutoPosition);
					
					String milleage 	= editTextMilleage.getText().toString();
					
					boolean result 		= app.updateAutoStartkm(autoInfo, milleage);
					
					if(!result) {
						// error to update 
						editTextMilleage.setText("" + autoInfo.getKmsStand());
						
						Toast.makeText(startWorkDayActivity, getString(R.string.error_mileage_entry), Toast.LENGTH_LONG).show();
					
						return;
					}
					
					// The returned URL carries the registration. When it is empty, the tap ends
					// here without an upload or a screen change.
					registerTijdServiceURL = app.startWorkDayProcess(autoInfo, milleage);
					
					if(!registerTijdServiceURL.equalsIgnoreCase("")) {
						
						if(app.connectionPresent()) {
								
							try {	
								
								UploadServerASyncTasks uploadServerTask = new UploadServerASyncTasks(app);
								
								// TijdrRgistratieTask is an inner class of the upload task. Its
								// result goes to TijdrRgistratieListener, which calls
								// registerTijdProcessCompleted.
								uploadServerTask.new TijdrRgistratieTask(startWorkDayActivity, new TijdrRgistratieListener(), registerTijdServiceURL).execute();	
							} catch(Exception e) {
								Log.d("Workdayexecution","geef me een ID");
							}
						} else {
							Toast.makeText(startWorkDayActivity, getString(R.string.data_upload_failed_no_net_connection), Toast.LENGTH_LONG).show();
						}
					}
					
				}
			}
		});
		
		// When kmstand entry is off, the field is hidden, but the Start button still sends its
		// text, which onItemSelected fills with the stored km value.
		if(!app.isKmstand()) {
			editTextMilleage.setVisibility(View.GONE);
			textViewHourResistrationEnterKm.setVisibility(View.GONE);
		}
		
		app.setApplicationState(1);
		
		autoInfoServiceURL = app.getAutoInfoServiceURL();
		
		// first try to download latest auto list. 
		DownloadServerASyncTasks downloadServer = new DownloadServerASyncTasks(app);
		
		// The download runs asynchronously. populateAutoList runs at once with whatever list the
		// app already holds, and starts a second download if that list is null and a connection
		// exists.
		downloadServer.new ParseFeedTask(startWorkDayActivity, new ParseFeedListener()).execute();
		
		populateAutoList();

		// adapter used for scanning vehicle tags
		mAdapter = NfcAdapter.getDefaultAdapter(startWorkDayActivity);
		// check nfc settings
		Log.d("nfc bool", String.valueOf(app.isNFCForWerkDag()));
		// In NFC mode the manual controls are hidden, so a work day can be started only through
		// the checkScanData dialogs.
		if(app.isNFCForWerkDag()){
			// hide buttons
			autoListSpinner.setVisibility(View.GONE);
			editTextMilleage.setVisibility(View.GONE);
			buttonStartWork.setVisibility(View.GONE);
			textViewHourResistrationEnterKm.setVisibility(View.GONE);
			// show msg:register your vehicle with nfc
			textViewHourRegistrationMsg1.setText(getString(R.string.start_work_day_intro_nfc));
			textViewHourRegistrationSelectAuto.setText(getString(R.string.start_work_day_intro_nfc2));
			// check nfc scan
			setMinReadModeTrue();
		}

		// collect data after nfc scan
		if(getIntent().hasExtra("nfc_number")){
			// check if autolist is downloaded
			if (app.getAutoList() == null || app.getAutoList().isEmpty()){
				// handle the scan once the list is loaded
				pendingNfcNumber = getIntent().getExtras().getString("nfc_number");
				return;
			}
			// start scan check compare
			NFCReader nfcReader = new NFCReader(this.app);
			// The cast requires the app to hold its list as an ArrayList; any other List type
			// throws ClassCastException.
			ArrayList<AutoInfo> autoList = (ArrayList<AutoInfo>) app.getAutoList();
			String id = this.getIntent().getExtras().getString("nfc_number");
			AutoInfo tag = nfcReader.checkVehicleTag(id, autoList);
			// check if tag is the same as the linked auto
			checkScanData(tag);
		}
	}

	/**
	 * Compares the scanned vehicle's ID with the driver's order-list vehicle ID. On a match it
	 * asks for confirmation, then for the mileage, and then runs the same save, start and upload
	 * steps as the Start button. On a mismatch it shows the plate that was expected.
	 */
	private void checkScanData(AutoInfo tag) {
		// accept new tag scans again once the dialogs below are closed
		setMinReadModeTrue();
		if(tag.getID().equals(app.getDriverInfo().getAutoIdOrderList())){
			// if yes ask whether it is right
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(startWorkDayActivity);
			alertDialogBuilder.setTitle(getString(R.string.start_work_day_nfc_dialog_title));
			alertDialogBuilder.setMessage(getString(R.string.start_work_day_nfc_dialog_msg, tag.getKenteken()));
			alertDialogBuilder.setPositiveButton(getString(R.string.questions_positive_answer), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AlertDialog.Builder alertDialogBuilderKm = new AlertDialog.Builder(startWorkDayActivity);
					alertDialogBuilderKm.setTitle(getString(R.string.start_wokr_day_nfc_km_dialog_title));
					// The mileage dialog is prefilled with the scanned vehicle's stored km.
					final EditText editText = new EditText(startWorkDayActivity);
					editText.setText(String.valueOf(tag.getKmsStand()));
					alertDialogBuilderKm.setView(editText);
					alertDialogBuilderKm.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String milleage = editText.getText().toString();
							boolean result = app.updateAutoStartkm(tag, milleage);
							if(!result) {
								// error to update
								editTextMilleage.setText("" + tag.getKmsStand());

								Toast.makeText(startWorkDayActivity, getString(R.string.error_mileage_entry), Toast.LENGTH_LONG).show();

								return;
							}

							registerTijdServiceURL = app.startWorkDayProcess(tag, milleage);

							if(!registerTijdServiceURL.equalsIgnoreCase("")) {

								if(app.connectionPresent()) {

									try {

										UploadServerASyncTasks uploadServerTask = new UploadServerASyncTasks(app);

										uploadServerTask.new TijdrRgistratieTask(startWorkDayActivity, new TijdrRgistratieListener(), registerTijdServiceURL).execute();
									} catch(Exception e) {
										Log.d("Workdayexecution","geef me een ID");
									}
								} else {
									Toast.makeText(startWorkDayActivity, getString(R.string.data_upload_failed_no_net_connection), Toast.LENGTH_LONG).show();
								}
							}
						}
					});
					// scanDialog now points at the mileage dialog, so tags stay ignored while it
					// is open.
					scanDialog = alertDialogBuilderKm.create();
					scanDialog.show();

				}
			});
			alertDialogBuilder.setNegativeButton(getString(R.string.questions_negative_answer), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// if no do nothing and let user select manually
				}
			});
			scanDialog = alertDialogBuilder.create();
			scanDialog.show();
		} else {
			// if no give feedback message that the registered vehicle is wrong
			AutoInfo savedCarNFCInfo = app.getDataManager().getAuto(app.getDriverInfo().getAutoIdOrderList());
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(startWorkDayActivity);
			alertDialogBuilder.setTitle(tag.getKenteken());
			String msg;
			if(savedCarNFCInfo != null && !savedCarNFCInfo.getKenteken().isEmpty()){
				msg = savedCarNFCInfo.getKenteken();
			} else {
				msg = "geen";
			}
			alertDialogBuilder.setMessage(getString(R.string.start_wokr_day_nfc_error_dialog_msg, msg));
			alertDialogBuilder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			scanDialog = alertDialogBuilder.create();
			scanDialog.show();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// A tag is processed only when read mode is on and no scan dialog is showing.
		if(mInReadMode && (scanDialog == null || !scanDialog.isShowing())){
			// ignore if its blocked
			// prevent reading double from different intents.
			setMinReadModeFalse();
			Parcelable[] msgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			// The filter is ACTION_TAG_DISCOVERED, so tags without an NDEF payload arrive with no
			// messages. Read mode is then restored and nothing else happens.
			if (msgs == null || msgs.length == 0) {
				setMinReadModeTrue();
				return;
			}
			NdefMessage msg = (NdefMessage) msgs[0];
			// Only the first record of the first NDEF message is read.
			NdefRecord record = msg.getRecords()[0];

			NFCReader nfcReader = new NFCReader(this.app);
			String tagFound = NFCReader.parse(record);
			tagFound = tagFound.trim();
			Log.d("tagFound ", tagFound);
			// look in auto list for matching tag
			final String scannedTag = tagFound;
			try {
				// Each scan downloads the vehicle list again. The callback first runs
				// ParseFeedListener to store, cache and display the list, then matches the tag
				// against the list this download returned.
				DownloadServerASyncTasks downloadServer = new DownloadServerASyncTasks(app);
				downloadServer.new ParseFeedTask(startWorkDayActivity, new AsyncTaskCompleteListener<List<AutoInfo>>() {
					@Override
					public void onTaskComplete(List<AutoInfo> autoList) {
						new ParseFeedListener().onTaskComplete(autoList);
						try {
							AutoInfo autoInfo = nfcReader.checkVehicleTag(scannedTag, (ArrayList<AutoInfo>) autoList);
							Log.d("autoInfo", "autinfo: kenteken: "+autoInfo.getKenteken());
							// if matching tag give user feedback about scan value.
							checkScanData(autoInfo);
						} catch (Exception e) {
							e.printStackTrace();
							setMinReadModeTrue();
							Toast.makeText(startWorkDayActivity, getString(R.string.start_work_day_nfc_error_toast), Toast.LENGTH_LONG).show();
						}
					}
				}).execute();
			} catch (Exception e) {
				e.printStackTrace();
				setMinReadModeTrue();
				Toast.makeText(this, getString(R.string.start_work_day_nfc_error_toast), Toast.LENGTH_LONG).show();
			}

		}
	}

	private void setMinReadModeTrue() {
		mInReadMode = true;
	}

	private void setMinReadModeFalse() {
		mInReadMode = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mAdapter != null) {
			// Enabling dispatch also sets read mode to true, so tags are accepted again each time
			// the screen returns to the foreground.
			enableNFCTagReadMode();
		}
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.screen_urenregistratie_header);
	}

	@Override
	public void onPause() {
		if(mAdapter != null) {
			// Foreground dispatch must be disabled before onPause completes, which pairs this call
			// with the enable in onResume.
			mAdapter.disableForegroundDispatch(this);
		}
		super.onPause();
	}

	private void enableNFCTagReadMode(){
		setMinReadModeTrue();
		PendingIntent mPendingIntent;
		// From Android 12 a PendingIntent must declare its mutability. FLAG_MUTABLE lets the NFC
		// system add the tag extras to the intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			mPendingIntent = PendingIntent.getActivity(this, 0, 
					new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
		} else {
			mPendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		}

		IntentFilter mFilter = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
		IntentFilter[] mFilters = new IntentFilter[] {mFilter,};

		// Passing null tech lists means only the TAG_DISCOVERED filter decides which tags are
		// dispatched here.
		mAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, null);
	}

	@Override
	public void onDestroy() {
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Shows the message and disables Start. populateAutoList can enable it again later if a cached
	 * list loads while a connection exists.
	 */
	private void errorRetrivingAutoInfo(String exception) {
		Toast.makeText(startWorkDayActivity, exception, Toast.LENGTH_LONG).show();
		buttonStartWork.setEnabled(false);
		app.setApplicationState(1);
	}
	
	/**
	 * Receives every vehicle-list download result. A non-empty result becomes the app's list and
	 * cache, while null or empty falls back to the cache. Either way a pending launch tag is then
	 * matched.
	 */
	private class ParseFeedListener implements AsyncTaskCompleteListener<List<AutoInfo>> {		

		@Override
		public void onTaskComplete(List<AutoInfo> result) {
			
			if(result != null && result.size() > 0) {
				
				for(AutoInfo autoInfo : result) {
					
					// Shows at most one FMS toast per list, as soon as any vehicle reports
					// getKmFms.
					if(autoInfo.getKmFms()) {
						
						toastFms();
						break;
					}
				}
				
				// The list is stored and cached before the spinner is rebuilt, because
				// populateAutoList reads it back from the app.
				app.setAutoList(result);				
			
				app.cacheAutoList(result);
				
				populateAutoList();
				
			} else {
				
				String errorMsg = getResources().getString(R.string.failed_to_download_auto_list);
				
				// Runs before the cache fallback, so Start is disabled even when a cached list is
				// then found.
				errorRetrivingAutoInfo(errorMsg);
				
				// download failed, try to load from cache. 
				List<AutoInfo> autoList = app.getAutoListFromCache();
				
				if((autoList != null) && (autoList.size() > 0)) {
					// found old values, lets use it.
					app.setAutoList(autoList);					
					
					populateAutoList();
				}
			}
			// Runs after either path, so a tag scanned at launch is matched once any list is
			// available.
			if(pendingNfcNumber != null && app.getAutoList() != null && !app.getAutoList().isEmpty()) {
				String id = pendingNfcNumber;
				// The pending id is cleared before the check so it is handled only once.
				pendingNfcNumber = null;
				checkScanData(new NFCReader(app).checkVehicleTag(id, (ArrayList<AutoInfo>) app.getAutoList()));
			}
		}
	}
	
	/**
	 * Fills the spinner from the app's vehicle list and chooses the initial selection. With no
	 * list, it downloads one or falls back to the cache.
	 */
	private void populateAutoList() {
		
		List<AutoInfo> autoList = app.getAutoList();
		
		// With a null list, Start is disabled. The download's listener calls back here. The cache
		// path recurses once, and the list is then non-null, so the recursion stops.
		if(autoList == null) {
			
			buttonStartWork.setEnabled(false);
			
			if(app.connectionPresent()) {
	
				DownloadServerASyncTasks downloadServer = new DownloadServerASyncTasks(app);
				
				downloadServer.new ParseFeedTask(startWorkDayActivity, new ParseFeedListener()).execute();
				
			} else {
				
				Toast.makeText(startWorkDayActivity, getString(R.string.internet_conn_not_available), Toast.LENGTH_LONG).show();
				
				// process cached auto list if available.
				List<AutoInfo> autoListFromCache = app.getAutoListFromCache();
				
				if((autoListFromCache != null) && (autoListFromCache.size() > 0)) {
					
					app.setAutoList(autoListFromCache);
					
					populateAutoList();
				}
			}
		} else {
			
			// Start is enabled only with a connection, because starting the day uploads the
			// registration.
			if(app.connectionPresent()) {
				
				buttonStartWork.setEnabled(true);
				
			} else {
				
				buttonStartWork.setEnabled(false);
				
			}
			
			// linked auto placed first
			List<AutoInfo> copyOfAutoList = AutoInfo.setGekoppeldeEerst((ArrayList<AutoInfo>)app.getAutoList(), app.getDriverInfo().getAutoId());
			
			dataAdapter = new ArrayAdapter<AutoInfo>(this, android.R.layout.simple_spinner_item, copyOfAutoList);
			
			dataAdapter.setDropDownViewResource
		    (android.R.layout.simple_spinner_dropdown_item);
			
			autoListSpinner.setAdapter(dataAdapter);
			
			AutoInfo autoInfoprev = app.getCurrentAutoInfo();
			
			// A previously chosen vehicle is reselected by its index. A negative index falls back
			// to the first entry, and onItemSelected then sets the current vehicle.
			if(autoInfoprev != null) {
								
				Integer autoIndex = app.getLocationOfAuto(autoInfoprev, copyOfAutoList);
				
				if(autoIndex >= 0) {
					
					autoListSpinner.setSelection(autoIndex);
				} else {
					
					autoListSpinner.setSelection(0);																				
				}
				
			} else {
				
				// With no previous choice, the preference order is: order-list id matching getID,
				// then the driver's auto id matching getElseAutoID, then the first entry.
				DriverInfo driverInfo = app.getDriverInfo();
				
				if(driverInfo != null) {
					
					Integer autoId = driverInfo.getAutoIdOrderList();
					Integer elseAutoId = driverInfo.getAutoId();
					
					AutoInfo autoFound 	= null;
					int foundIndex 		= 0;
					
					AutoInfo elseAutoInfo = null;
					int elseIndex 		= 0;
					
					// The loop stops once both kinds of match are found. For example, with
					// order-list id 7, auto id 12 and B at index 1 having ID 7 and else id 12,
					// both match at index 1, so index 1 is selected. Objects.equals also matches
					// two nulls.
					for(int index = 0; index < copyOfAutoList.size(); index++) {
						AutoInfo autoInfo = copyOfAutoList.get(index);
						
						if(Objects.equals(autoInfo.getID(), autoId)) {
							
							autoFound 		= autoInfo;
							foundIndex 		= index;							
						}
						
						if(Objects.equals(autoInfo.getElseAutoID(), elseAutoId)) {
							
							elseAutoInfo = autoInfo;
							elseIndex 	 = index;
						}
						
						if((autoFound != null) && (elseAutoInfo != null)) {
							
							break;
						}
					}
					
					if(autoFound != null) {
						
						app.setCurrentAutoInfo(autoFound);
	
						autoListSpinner.setSelection(foundIndex);
						
					} else if(elseAutoInfo != null) {
						// unable to find the first preference. use else.
						app.setCurrentAutoInfo(elseAutoInfo);
						
						autoListSpinner.setSelection(elseIndex);
					}else {
						autoListSpinner.setSelection(0);	
						
						AutoInfo autoInfo = copyOfAutoList.get(0);						
						
						app.setCurrentAutoInfo(autoInfo);
					}
				}
			}
		}
		
	}
	
	/**
	 * Passes the registration upload result on to registerTijdProcessCompleted.
	 */
	private class TijdrRgistratieListener implements AsyncTaskCompleteListener<UpdateServerResult> {

		@Override
		public void onTaskComplete(UpdateServerResult result) {
			
			registerTijdProcessCompleted(result);
			
		}
		
	}
	
	private void registerTijdProcessCompleted(UpdateServerResult result) {

		
		// Only a non-null result with status code 0 counts as success. Anything else shows an
		// error toast and leaves the driver on this screen.
		if(result != null && result.getStatusCode().intValue() == 0) {
			
			Toast.makeText(this, getString(R.string.data_upload_success), Toast.LENGTH_LONG).show();
			
			// reset the anntal drop. 
			app.setCurrentAntalDrop(0);
			
			app.startWorkDayProcessFinish(result.getInsertedRecordId());
			
			super.setAlarm();

			Intent intent = new Intent();
			// With more than one trip in the list to view, the app goes to the trips screen.
			// Otherwise it opens the work-day info screen with the startedworkday flag.
			if(app.getRittenListToView().size()> 1){
				Log.d("hier called naar volde", "hier called nar volgedne");
				startRittenDayActivity = new StartRittenDayActivity();
				intent.setClass(this.getCurrentActivity(), StartRittenDayActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} else {
				Log.d("hier called naar volde", "hier called nar volgedne");
				intent.setClass(startWorkDayActivity, StartWorkDayInfoActivity.class);
				intent.putExtra("startedworkday", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}

		} else {
			
			Toast.makeText(startWorkDayActivity, getString(R.string.data_upload_failed_unknown_error), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.start_work_day_context_menu, menu);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
		
		// The options menu is inflated from R.layout.menu, and onPrepareOptionsMenu then disables
		// its first item.
		inflater.inflate(R.layout.menu, menu);		
		
		return true;
	}
	
	/**
	 * Each navigation item reopens LogisticLoginInfoScreen with CLEAR_TOP and an ItemSelected code
	 * from 2 to 7, then finishes. The hours item does nothing, and home passes no code.
	 */
	@Override
    public boolean onContextItemSelected(MenuItem item) {
		
		app.getApplicationState();
				
		Intent intent = new Intent();
		
        switch (item.getItemId()) {
        case R.id.menu_urenregistratie:
        	return true;
        case R.id.menu_rittenstaat:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("ItemSelected", 2);
            startActivity(intent);            
            finish();        		
        	
            return true;
        case R.id.menu_wissel:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("ItemSelected", 3);
	        startActivity(intent);
	        finish();			
        	
            return true;
        case R.id.menu_pauze:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("ItemSelected", 4);
            startActivity(intent);            
            finish();			
        	
            return true;
        case R.id.menu_logout:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("ItemSelected", 5);
            startActivity(intent);            
            finish();			
        	
            return true;
        case R.id.menu_sluit:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("ItemSelected", 6);
            startActivity(intent);            
            finish();			
        	
            return true;
        case R.id.menu_planningOrder:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("ItemSelected", 7);
            startActivity(intent);            
            finish();			
        	
            return true;	
        case android.R.id.home:
        	intent.setClass(this, LogisticLoginInfoScreen.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        	startActivity(intent);
        	finish();	    		
        	
        	return true;	        
        default:
        	
            return super.onContextItemSelected(item);
        }
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// Assumes the inflated menu has at least one item; getItem(0) throws on an empty menu.
		MenuItem urenregistratieButton = menu.getItem(0);
		
		urenregistratieButton.setEnabled(false);
		
		return true;
	}
	
	/**
	 * Broadcasts the logout action and then closes this screen.
	 */
	private void logOut() {
		
		Intent broadCast = new Intent();  
		broadCast.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_LOGOUT");  
		sendBroadcast(broadCast); 
		
		finish();
	}

	/**
	 * Back always returns to LogisticLoginInfoScreen, clearing the activities above it, and
	 * finishes this one.
	 */
	@Override
	public void onBackPressed() {		
		Intent intent = new Intent();
		intent.setClass(this, LogisticLoginInfoScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	    finish();
		 		
	}

	public String getTitlse() {
		return titlse;
	}

	public void setTitlse(String titlse) {
		this.titlse = titlse;
	}
	
	/**
	 * Tells the driver that the mileage comes from FMS. ParseFeedListener calls it at most once
	 * per downloaded list.
	 */
	private void toastFms() {
		
		Toast.makeText(startWorkDayActivity, getString(R.string.mileage_gotten_from_fms), Toast.LENGTH_LONG).show();
		
	}
	
	/**
	 * Posts the given database file as a multipart upload on a new background thread and returns
	 * at once. The caller receives no result, and failures are only printed.
	 */
	public void updateServer(File file){

		// uploads the given database file in the background
		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				try{

					String LOGINURL	= startWorkDayActivity.getResources().getString(R.string.logistic_base_url2);

					// The credentials are URL-encoded in UTF-8 and appended to the service URL as
					// query parameters.
					String LOGINNAME = "&userName="+URLEncoder.encode(app.getUserLoginName(), "UTF-8");
					String LOGINPWD = "&password="+URLEncoder.encode(app.getUserPwd(), "UTF-8");

					HttpClient client = new LogisticInputStreamSSL(LOGINURL + "?Service=UploadDbToServer"+LOGINNAME+LOGINPWD, startWorkDayActivity).getNewHttpClientSSL();
					HttpPost httpPost = new HttpPost(LOGINURL + "?Service=UploadDbToServer"+LOGINNAME+LOGINPWD);

					MultipartEntity entity  = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

					FileBody bin =  new FileBody(file);
					// The file is attached twice, under Filedata and under file, together with its
					// name and path as text parts.
					entity.addPart("Filedata",new FileBody(new File(file.getPath())));
					entity.addPart("file", bin);
					entity.addPart("naam", new StringBody(""+file.getName()));
					entity.addPart("path", new StringBody(""+file.getPath()));
					entity.addPart("naamFile", new StringBody("Example"));

					httpPost.setEntity(entity);

					HttpResponse response;
					try {
						response = client.execute(httpPost);
						response.getEntity();
					} finally {
						// The connection manager is shut down whether or not execute succeeds.
						client.getConnectionManager().shutdown();
					}

					System.out.println("Response Code : "
							+ response.getStatusLine().getStatusCode());
				}catch(Exception e){
					try {
						e.printStackTrace();
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}

			}
		});

		th.start();

	}
}
