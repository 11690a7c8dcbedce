/*
 * Shows a list of Emballage items and lets the user mark them as unloaded (los_mag) through
 * hardware-scanner key input, a camera barcode scan, an NFC tag, or server searches by vehicle and
 * date, by number or by barcode. Every path changes the shared embList, which backs
 * EmballageAdapter, and then calls updateDataSet to re-sort, redraw and recount the header. Server
 * lookups run as tasks from DownloadServerASyncTasks, and the inner listener classes handle their
 * results when they complete. Saving turns every item into name/value pairs and uploads them,
 * except for LDID 5860, where marked items go to the data manager and the activity closes at once.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.Barcode;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Emballage_specs;
import com.teldavan.mobile365.scan.IntentIntegrator;
import com.teldavan.mobile365.scan.IntentResult;
import com.teldavan.mobile365.utility.NFCReader;
import com.teldavan.mobile365.utility.SeparatedListAdapter;
import com.teldavan.mobile365.utility.comparator.EmballageComparators;

import java.util.ArrayList;

/**
 * The driver's LDID value 5860 switches many branches in this class: title, hidden buttons, menu
 * items, scan handling and saving.
 */
public class LaadLijstOntvangEmballageActivity extends ListActivity {

	private Button buttonLosAllEmballages, buttonSaveChanges, buttonCancelChanges;
	private TextView textViewEmballagesHeaderLos;

	/**
	 * Holds the activity so anonymous listeners and inner classes can pass it as a Context,
	 * because inside them `this` is the listener.
	 */
	private LaadLijstOntvangEmballageActivity This;

	private ProgressDialog progressDialog;
	private LogisticAndroidApp app;

	/**
	 * Collects characters typed by a keyboard-style scanner until Enter arrives, then is reset to
	 * empty.
	 */
	private String barcode = "";

	// EMBA
	private EmballageAdapter embAdapter;
	private SeparatedListAdapter sepAdapter;

	// Emballage list.
	ArrayList<Emballage> embList = new ArrayList<Emballage>();
	ArrayList<Emballage> strippedList = new ArrayList<Emballage>();

	// Searching on car & date variables
	private AutoInfo autoInfoToSearch;
	/**
	 * Month is kept 1-based here (1 to 12) and converted back to the picker's 0-based month with
	 * month - 1. All three start at -1 and are filled from the app's current date in onResume.
	 */
	private int year = -1, month = -1, day = -1;

	// NFC Reader
	private NfcAdapter mAdapter;
	/**
	 * Gates onNewIntent: it is set when foreground dispatch is enabled, cleared when a tag is
	 * taken, and set again when a lookup fails.
	 */
	private boolean mInReadMode;
	/**
	 * Keeps the text of the last tag read, because EmballageNFCListener only receives the
	 * Emballage and still has to pass the tag text on to processScannedData.
	 */
	private String nfcTagFound;

	/**
	 * Builds a zero-padded year-month-day string from the chosen date and asks the server for the
	 * items of the chosen vehicle on that day. autoInfoToSearch must already be set, which
	 * searchOnCarDateCombo does before it opens the picker.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			String sMonth = "", sDay = "";

			year = selectedYear;
			// DatePicker reports months from 0, so selectedMonth 2 becomes month 3, which is then
			// padded to "03". Day 12 stays "12".
			month = selectedMonth + 1;
			day = selectedDay;

			if (month < 10) {
				sMonth = "0" + month;
			} else {
				sMonth = month + "";
			}
			if (day < 10) {
				sDay = "0" + day;
			} else {
				sDay = day + "";
			}

			String sDate = year + "-" + sMonth + "-" + sDay;
			try {
				// The result arrives later in EmballageWithAutoListener, which adds the found
				// items through showEmba.
				new DownloadServerASyncTasks(app).new EmballageWithAutoTask(
						autoInfoToSearch.getID(), sDate, This,
						new EmballageWithAutoListener(), true).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Log.d("ZoekMissie: ", "datum = " + sDate + ", auto = "
					+ autoInfoToSearch.getKenteken());

			// This runs before the download finishes, so it only refreshes the current list. New
			// items appear when the listener calls updateDataSet.
			updateDataSet();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laad_lijst_ontvang_emballage);
		setTitle(getString(R.string.loslijst_title));
		app = (LogisticAndroidApp) getApplication();
		This = this;
		// Title rules: the QC flag with LDID 5860 gives "Inboeken QC". Otherwise LDID 5860 with
		// the laad lijst flag gives "Containers keuren" for group 21 and "Inboeken containers" for
		// any other group. In every other case the title set just above stays.
		if (app.isRma_quality_control()
				&& app.getDriverInfo().getLDID().intValue() == 5860)
			setTitle("Inboeken QC");
		else if (app.getDriverInfo().getLDID().intValue() == 5860
				&& app.isLaadLijst())
			if (app.getDriverInfo().getGroepId().intValue() == 21)
				setTitle("Containers keuren");
			else
				setTitle("Inboeken containers");
		// The NOSENSOR setting is replaced right away. When there is a current AutoInfo whose flag
		// from the getter is true the screen uses sensor landscape; otherwise, including when no
		// AutoInfo exists, it uses sensor portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		if (app.getCurrentAutoInfo() != null
				&& app.getCurrentAutoInfo().getGarmin())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.msg_uploading));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		buttonLosAllEmballages = (Button) findViewById(R.id.buttonLosAllEmballagesLos);
		buttonSaveChanges = (Button) findViewById(R.id.buttonSaveChangesEmbaLos);
		buttonCancelChanges = (Button) findViewById(R.id.buttonCancelChangesEmbaLos);
		textViewEmballagesHeaderLos = (TextView) findViewById(R.id.textViewHeaderEmballagesLos);
		buttonLosAllEmballages.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setAllEmbLos();
			}
		});
		buttonLosAllEmballages.getBackground().setAlpha(255);
		// LDID 5860 cannot mark everything at once and must scan or search item by item.
		if (app.getDriverInfo().getLDID().intValue() == 5860)
			buttonLosAllEmballages.setVisibility(View.GONE);
		// Each item marked los_mag gets the driver's ID as losWorkId, and for LDID 5860 is also
		// inserted through the data manager. Every item, marked or not, adds its name/value pairs.
		// LDID 5860 then finishes without any upload; other drivers upload, and
		// EmballageUpdateListener decides on success or failure. Any exception shows the failure
		// toast and keeps the activity open with its list.
		buttonSaveChanges.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (embList != null && !embList.isEmpty()) {
					Log.d("click", "save  clicked");
					try {
						ArrayList nameValuePairs = new ArrayList();
						Emballage emb;
						for (int i = 0; i < embList.size(); i++) {
							emb = embList.get(i);
							if (emb.isLos_mag()) {
								emb.setLosWorkId(app.getDriverInfo().getID());
								if (app.getDriverInfo().getLDID().intValue() == 5860)
									app.getDataManager().insertEmballage(emb);
							}
							nameValuePairs.add(app
									.getNameValuePairsForUpdatingLosLijst(emb));
						}
						if (app.getDriverInfo().getLDID().intValue() == 5860)
							succesUpdate();
						else
							new UploadServerASyncTasks(app).new EmballageUpdateService(
									nameValuePairs, embList, This,
									new EmballageUpdateListener()).execute();
					} catch (Exception e) {
						e.printStackTrace();
						failUpdate();
					}
				} else
					Toast.makeText(This,
							getString(R.string.loslijst_no_embas_in_list),
							Toast.LENGTH_LONG).show();
			}
		});
		buttonCancelChanges.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackButtonClick();
			}
		});
		populateEmbas();
	}

	/**
	 * Sets los_mag on every item but leaves isAdded and isGeladen as they are, unlike the scan
	 * path in processScannedData. On an empty list it only shows a toast.
	 */
	private void setAllEmbLos() {
		if (embList == null || embList.isEmpty())
			Toast.makeText(This,
					getString(R.string.laadlijst_geen_emba_gevonde_dialog_title),
					Toast.LENGTH_LONG).show();
		else {
			for (Emballage emb : embList)
				emb.setLos_mag(true);
			updateDataSet();
		}
	}

	public void onResume() {
		super.onResume();
		// mAdapter is null on devices without NFC, so NFC handling is skipped there. It is set in
		// populateEmbas, which onCreate calls before onResume.
		if (mAdapter != null) {
			enableNFCTagReadMode();
		}
		// Re-reads the app's date on every resume, so the car-and-date picker opens on that date
		// and not on the last date chosen.
		this.year = app.getCurrentDateYear();
		this.month = app.getCurrentDateMonth();
		this.day = app.getCurrentDateMonthDay();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		IntentResult scanResult;
		Toast.makeText(This, "Debug android message. ", Toast.LENGTH_LONG)
				.show();

		// IntentIntegrator parses the camera scan result. A null result or a scan with no contents
		// is ignored in processIntentResultToString.
		scanResult = IntentIntegrator.parseActivityResult(requestCode,
				resultCode, intent);
		processIntentResultToString(scanResult);
	}

	/**
	 * Handles a scanner that types like a keyboard. On an Enter key-down, a non-blank buffer goes
	 * to procesResults and the buffer is cleared; for example the keys A, 1, 2, -, 3 then Enter
	 * search for "A12-3". On other key-downs, only digits, letters and '-' are kept. Every event
	 * except an Enter key-down, or one that throws, is consumed here and not passed to super.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {

		try {
			Character pressedKey;
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (!barcode.trim().isEmpty()) {
						procesResults(barcode);
					}
					barcode = "";
					return false;
				}
			} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// getUnicodeChar gives 0 for keys without a character, such as shift; 0 is neither
				// a digit nor a letter, so it is dropped.
				pressedKey = (char) event.getUnicodeChar();
				// Digits, letters and '-' are added to the barcode string.
				if (Character.isDigit(pressedKey)
						|| Character.isLetter(pressedKey)
						|| pressedKey.toString().equals("-")) {
					barcode = barcode + pressedKey.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * Only BACK reaches the default handling; any other key reported here is consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return super.onKeyDown(keyCode, event);

		}
		return true;
	}

	public void onPause() {
		super.onPause();
		// Foreground dispatch may only be active while the activity is resumed, so it is turned
		// off in every pause and turned on again in onResume.
		if (mAdapter != null) {
			disableNFCTagReadMode();
		}
	}

	/* **Start NFC READER ** */

	// sets flag to indicate an active read from an NFC tag
	private void setMinReadModeTrue() {
		mInReadMode = true;
	}

	// sets flag to show read is complete
	private void setMinReadModeFalse() {
		mInReadMode = false;
	}

	// enable listening for NFC tags
	private void enableNFCTagReadMode() {
		setMinReadModeTrue();

		// The PendingIntent reopens this same activity with SINGLE_TOP, so a discovered tag
		// arrives in onNewIntent of the running instance instead of starting a new one. From API
		// 31 it has to be mutable so the system can add the tag extras. Only ACTION_TAG_DISCOVERED
		// is filtered, with no tech lists.
		PendingIntent mNfcPendingIntent = null;
		if (android.os.Build.VERSION.SDK_INT >= 34
				|| android.os.Build.VERSION.SDK_INT >= 31) {
			mNfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(
					this, getClass()).addFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP),
					PendingIntent.FLAG_MUTABLE);
		} else {
			mNfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(
					this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
					0);
		}

		IntentFilter tagFilter = new IntentFilter(
				NfcAdapter.ACTION_TAG_DISCOVERED);
		IntentFilter[] mIntentFilter = new IntentFilter[] { tagFilter };

		mAdapter.enableForegroundDispatch(this, mNfcPendingIntent,
				mIntentFilter, null);
	}

	private void disableNFCTagReadMode() {
		// disable listening for NFC tag
		mAdapter.disableForegroundDispatch(this);
	}

	public void onNewIntent(Intent intent) {
		if (mInReadMode) {
			// The flag is cleared before reading, so only one tag is handled at a time while its
			// lookup runs.
			setMinReadModeFalse();
			NdefMessage[] msgs = null;

			Parcelable[] rawMsgs = intent
					.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);

			// tags without NDEF messages carry no data
			if (rawMsgs == null) {
				return; // no data
			}

			// Convert Parceable to NdefMessage
			msgs = new NdefMessage[rawMsgs.length];
			for (int i = 0; i < rawMsgs.length; i++) {
				msgs[i] = (NdefMessage) rawMsgs[i];
			}

			// Only the first record of the first NDEF message is parsed; any other messages or
			// records are ignored.
			NdefRecord[] records = msgs[0].getRecords();
			NdefRecord record = records[0];

			NFCReader nfcReader = new NFCReader(app);
			String tagFound = nfcReader.parse(record).trim();
			Log.d("tagFound ", tagFound);
			nfcTagFound = tagFound;
			try {
				// The lookup runs in the background and EmballageNFCListener handles its result. A
				// null result throws there and ends in its catch, which re-arms NFC reading and
				// shows the not-found toast.
				new DownloadServerASyncTasks(
						app).new EmballageNFCService(tagFound,
						app.getDriverInfo().getLDID(), This,
						new EmballageNFCListener()).execute();
			} catch (Exception e) {
				e.printStackTrace();
				setMinReadModeTrue();
				Toast.makeText(this,
						getString(R.string.nfc_tag_scan_not_found_error),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/* ** End NFC READER ** */

	private class EmballageNFCListener implements
			AsyncTaskCompleteListener<Emballage> {

		@Override
		public void onTaskComplete(Emballage result) {
			try {
				Log.d("emballage nummer: ",
						String.valueOf(result.getEmballageNr()));
				processScannedData(nfcTagFound, result);
			} catch (Exception e) {
				e.printStackTrace();
				setMinReadModeTrue();
				Toast.makeText(This,
						getString(R.string.nfc_tag_scan_not_found_error),
						Toast.LENGTH_LONG).show();
			}
			emballageNFCServiceComplete();

		}

	}

	private void emballageNFCServiceComplete() {

	}

	private void processIntentResultToString(IntentResult intentResult) {
		// A null result means the request was not a scan, and null contents means the scan was
		// cancelled. Both leave the list unchanged.
		if (intentResult != null) {
			Log.d("Successful scan: ", intentResult.toString());
			if (intentResult.getContents() == null) {
				return;
			}
			procesResults(intentResult.getContents());
		}
		return;
	}

	/**
	 * Compares the scanned text with the barcode of each item in the list, using an exact,
	 * case-sensitive match. Each match opens its own confirm dialog, so duplicate barcodes give
	 * several dialogs. For LDID 5860 a match ends the method with no change. When nothing matches,
	 * the server is searched through EmballageWithBarcodeListener: at once for LDID 5860, and
	 * after a yes/no dialog for other drivers.
	 */
	private void procesResults(String scanResult) {
		// The dialog listener below needs a final variable to capture the scanned text.
		final String scanResultExecuted = scanResult;
		boolean embaFoundInList = false;
		for (final Emballage emba : embList) {
			// Items with no barcode code or an empty one are skipped, so an empty scan can never
			// match them.
			if (emba.getBarcode().getCode() != null
					&& !emba.getBarcode().getCode().isEmpty()
					&& emba.getBarcode().getCode().equals(scanResult)) {
				if (app.getDriverInfo().getLDID().intValue() == 5860)
					return;
				AlertDialog.Builder builder = new AlertDialog.Builder(This);
				builder.setTitle(getString(R.string.loslijst_emballage_gevonden_dialog_title));
				builder.setMessage(getString(
						R.string.loslijst_emballage_gevonden_dialog_msg,
						String.valueOf(emba.getEmballageNr())));

				builder.setPositiveButton("ja",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// totaalJa is true and the keep-state flag is false, so showEmba
								// marks every entry with this number as los_mag.
								showEmba(emba, true, false);
							}

						});

				AlertDialog alert = builder.create();
				alert.show();

				embaFoundInList = true;
			}
		}
		if (!embaFoundInList) {
			if (app.getDriverInfo().getLDID().intValue() == 5860) {
				Toast.makeText(This,
						"Bak " + scanResult + " wordt gezocht op de server",
						Toast.LENGTH_SHORT).show();
				new DownloadServerASyncTasks(app).new EmballageWithBarcodeTask(This,
						new EmballageWithBarcodeListener(scanResult))
						.execute(new String[] { scanResult });
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(This);
			builder.setTitle(getString(R.string.laadlijst_emballage_not_found_dialog_title));
			builder.setMessage(getString(R.string.laadlijst_emballage_not_found_dialog_msg));

			// put add item button

			builder.setPositiveButton(
					getString(R.string.dialog_positive_standard),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							new DownloadServerASyncTasks(app).new EmballageWithBarcodeTask(
									This, new EmballageWithBarcodeListener(
											scanResultExecuted))
									.execute(new String[] { scanResultExecuted });
						}
					});
			builder.setNegativeButton(
					getString(R.string.dialog_negative_standard),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	private void processScannedData(String barcode, Emballage emba) {
		// A result with number 0 or below means the tag matched no item, and it is reported with
		// the scanned text.
		if (emba.getEmballageNr() <= 0L) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.laadlijst_scan_niet_gevonden_dialog_title));
			builder.setMessage(getString(
					R.string.laadlijst_scan_niet_gevonden_dialog_msg, barcode));
			builder.setPositiveButton(
					getString(R.string.dialog_positive_standard),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
			return;
		}
		if (!emba.getNfcTag().getNFCID().isEmpty()) {
			Log.d("NFCTAG:", emba.getNfcTag().getNFCID());
		} else {
			Log.d("NFCTAG:", "NO NFC TAG ASSOCIATED");
		}

		Log.d("TAGS MATCHED", "TAGS MATCHED");

		// contains relies on the equals method of Emballage
		if (embList.contains(emba)) {
			int index = 0;
			for (Emballage emb : embList) {
				if (emb.getEmballageNr() == emba.getEmballageNr()) {
					break;
				}
				index++;
			}
			Emballage temp = embList.get(index);
			// An item already added is only reset after the user confirms. The reset clears added
			// and los_mag and sets isGeladen and uploadRdy to 0. The dialog callback refreshes the
			// list itself.
			if (temp.isAdded()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(This);
				builder.setTitle(getString(R.string.loslijst_emballage_onlos_dialog_title));
				builder.setMessage(getString(R.string.loslijst_emballage_onlos_dialog_msg));
				final int finalIndex = index;
				final Emballage tbrEmb = temp;
				builder.setPositiveButton(
						getString(R.string.dialog_positive_standard),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								tbrEmb.setAdded(false);
								tbrEmb.setLos_mag(false);
								tbrEmb.setIsGeladen(0);
								tbrEmb.setUploadRdy(0);
								Toast.makeText(
										This,
										getString(
												R.string.loslijst_emballage_onlos_confirm,
												String.valueOf(tbrEmb
														.getEmballageNr())),
										Toast.LENGTH_LONG).show();
								if (embList.indexOf(tbrEmb) >= 0)
									embList.set(embList.indexOf(tbrEmb), tbrEmb);
								updateDataSet();
								dialog.dismiss();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			} else if (!temp.isAdded()) {
				temp.setAdded(true);
				temp.setLos_mag(true);
				temp.setIsGeladen(1);
				Toast.makeText(
						This,
						getString(
								R.string.loslijst_emballage_los_confirm,
								String.valueOf(temp.getEmballageNr())),
						Toast.LENGTH_LONG).show();
				embList.set(index, temp);
				updateDataSet();
			}
		} else if (!embList.contains(emba)) {
			// An item not yet in the list is appended and marked right away as added, los_mag and
			// isGeladen 1, with no dialog.
			embList.add(emba);
			emba.setAdded(true);
			emba.setLos_mag(true);
			emba.setIsGeladen(1);
			Toast.makeText(
					This,
					getString(R.string.loslijst_emballage_los_confirm,
							String.valueOf(emba.getEmballageNr())),
					Toast.LENGTH_LONG).show();
		}
		// This also refreshes after the undo dialog has only been shown; the undo itself refreshes
		// again when the user confirms.
		updateDataSet();
	}

	public void removeEmbaFromList(Emballage emb) {

		// ArrayList.remove(Object) removes only the first element that equals emb.
		embList.remove(emb);
		updateDataSet();
		Log.d("emblist", "" + embList.size());
	}

	/**
	 * Unmarks every entry with the same emballageNr, duplicates included, but keeps them in the
	 * list and leaves isAdded as it is.
	 */
	public void removeEmbaFromOrder(Emballage emb) {
		for (int i = 0; i < embList.size(); i++) {
			Emballage tempEmb = embList.get(i);
			if (emb.getEmballageNr() == tempEmb.getEmballageNr()) {
				tempEmb.setLos_mag(false);
				tempEmb.setIsGeladen(0);
			}

		}
		updateDataSet();
	}

	private void populateEmbas() {
		ListView lv = (getListView());
		boolean isQcDriver = false;
		if (app.getDriverInfo().getLDID().intValue() == 5860)
			isQcDriver = true;
		// The adapter is built over embList itself, so later changes to that list show after
		// updateDataSet notifies it. For LDID 5860 the adapter receives isQcDriver set to true.
		embAdapter = new EmballageAdapter(This,
				R.layout.list_emballage_adapter, embList, This, isQcDriver);
		sepAdapter = new SeparatedListAdapter(This);
		sepAdapter.addSection("Emba", embAdapter);
		// sepAdapter wraps embAdapter as section "Emba", but the ListView is bound to embAdapter
		// directly.
		lv.setAdapter(embAdapter);
		lv.setItemsCanFocus(false);

		// getDefaultAdapter returns null when the device has no NFC, and onResume and onPause
		// check for that.
		mAdapter = NfcAdapter.getDefaultAdapter(this);

		updateDataSet();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.laad_lijst_ontvang_emballage, menu);
		return true;
	}

	private void searchOnCarDateCombo() {
		ArrayAdapter<AutoInfo> adapter = null;
		AlertDialog.Builder builder1 = new AlertDialog.Builder(This);
		builder1.setTitle(getString(R.string.laadlijst_zoeken_auto_dialog_title));
		builder1.setMessage(getString(R.string.laadlijst_zoeken_auto_dialog_msg));

		final Spinner spinAuto = new Spinner(This);

		// The spinner uses the app's vehicle list, or the cached list when that one is null or
		// empty.
		if (this.app.getAutoList() == null || this.app.getAutoList().isEmpty())
			adapter = new ArrayAdapter<AutoInfo>(this,
					android.R.layout.simple_spinner_item,
					this.app.getAutoListFromCache());
		else
			adapter = new ArrayAdapter<AutoInfo>(this,
					android.R.layout.simple_spinner_item, this.app.getAutoList());

		spinAuto.setAdapter(adapter);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinAuto.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});

		builder1.setView(spinAuto);
		builder1.setPositiveButton(
				getString(R.string.search_order_dialog_positive),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// The selection is read only when OK is pressed; the spinner's selection
						// listener does nothing.
						autoInfoToSearch = (AutoInfo) spinAuto.getSelectedItem();

						// DatePicker callback..
						new DatePickerDialog(This, datePickerListener, year,
								month - 1, day).show();
						dialog.dismiss();

					}
				});

		AlertDialog alert1 = builder1.create();
		alert1.show();
	}

	/**
	 * Counts marked against unmarked items for the header. For example, 5 items of which 3 are
	 * los_mag give "3" and "2" in the format string, and the QC flag picks the QC format instead.
	 * The result is parsed as HTML. An empty list replaces it with a fixed header text.
	 */
	public void onDataSetChanged() {
		int artikelLoged = 0;
		int counter = 0;
		int losNotloged = 0;

		// EMBA artikelen
		if (embList != null && !embList.isEmpty()) {
			for (Emballage emb : embList) {
				counter++;
				if (emb.isLos_mag()) {
					artikelLoged++;
				}
			}
		}
		losNotloged = counter - artikelLoged;

		String headerTitle = getString(R.string.loslijst_header_count,
				String.valueOf(artikelLoged), String.valueOf(losNotloged));
		if (app.isRma_quality_control())
			headerTitle = getString(R.string.loslijst_header_count_qc, String.valueOf(artikelLoged), String.valueOf(losNotloged));
		textViewEmballagesHeaderLos.setText(Html.fromHtml(headerTitle));
		if (counter == 0)
			textViewEmballagesHeaderLos
					.setText(getString(R.string.laadlijst_activity_header_col2));

	}

	/**
	 * Every change to embList goes through here. It sorts with the loslijst comparator, notifies
	 * both adapters, redraws the rows and recomputes the header counts, in that order.
	 */
	private void updateDataSet() {
		embAdapter.sort(new EmballageComparators.EmballageComparatorLoslijst());
		embAdapter.notifyDataSetChanged();
		sepAdapter.notifyDataSetChanged();
		getListView().invalidateViews();
		onDataSetChanged();

	}

	/**
	 * Merges an item into the list by emballageNr. When the last flag is false, los_mag is set on
	 * every matching entry, or on emb itself if nothing matches. When it is true, los_mag is left
	 * as it is, so server results keep their own state. A matching entry stays in the list and
	 * emb's other fields are not copied into it. totaalJa does not affect the result.
	 */
	public void showEmba(Emballage emb, boolean totaalJa,
			boolean keepSateAsre_emballage_costsad) {
		boolean found = false;
		for (int i = 0; i < embList.size(); i++) {
			Emballage tempEmb = embList.get(i);
			if (emb.getEmballageNr() == tempEmb.getEmballageNr()) {
				found = true;
				if (!keepSateAsre_emballage_costsad)
					tempEmb.setLos_mag(true);
			}
		}
		if (!found) {
			if (!keepSateAsre_emballage_costsad)
				emb.setLos_mag(true);
			embList.add(emb);

		}
		updateDataSet();

	}

	private class EmballageUpdateListener implements
			AsyncTaskCompleteListener<ArrayList<Emballage>> {

		@Override
		public void onTaskComplete(ArrayList<Emballage> result) {
			// An empty list returned by the upload counts as success and leaves the screen. A
			// returned list with any items shows the failure toast and keeps the edits.
			if (result.isEmpty()) {
				succesUpdate();
			} else {
				failUpdate();
			}

		}

	}

	/**
	 * Handles both the car-and-date search and the number search. A null or empty result, or a
	 * first item with id -100, shows the not-found toast and opens the number search. Otherwise
	 * isAdded and isGeladen follow each item's los_mag. Only items with meegenomen 1 are added,
	 * except for LDID 5860, where every returned item is added.
	 */
	private class EmballageWithAutoListener implements
			AsyncTaskCompleteListener<ArrayList<Emballage>> {

		@Override
		public void onTaskComplete(ArrayList<Emballage> result) {
			if (result == null || result.isEmpty()) {
				toastBakNotFound();
				dialogSearchForBaknummer();
			} else {
				int i = 0;
				for (Emballage emb : result) {
					if (i == 0 && emb.getId() == -100l) {

						toastBakNotFound();
						dialogSearchForBaknummer();
						return;
					}

					if (emb.isLos_mag()) {
						emb.setAdded(true);
						emb.setIsGeladen(1);
					} else {
						emb.setAdded(false);
						emb.setIsGeladen(0);
					}
					if (emb.getMeegenomen() == 1) {
						showEmba(emb, false, true);
					} else if (app.getDriverInfo().getLDID().intValue() == 5860) {
						showEmba(emb, false, true);
					}
					i++;
				}
				updateDataSet();
			}
		}
	}

	/**
	 * Remembers which barcode was searched, since the task result alone does not carry it. A null
	 * result is replaced by a new Emballage, so barcodeEmbaResult always gets an object.
	 */
	private class EmballageWithBarcodeListener implements
			AsyncTaskCompleteListener<Emballage> {

		private String sBarcodeSearched;

		private EmballageWithBarcodeListener(String sBarcodeSearched) {
			this.sBarcodeSearched = sBarcodeSearched;
		}

		@Override
		public void onTaskComplete(Emballage result) {
			if (result == null)
				result = new Emballage();

			barcodeEmbaResult(result, sBarcodeSearched);
		}
	}

	private class RmaEmballageListener implements
			AsyncTaskCompleteListener<ArrayList<Emballage>> {

		@Override
		public void onTaskComplete(ArrayList<Emballage> result) {
			// Stored emballages are deleted before the result is checked, so they are cleared even
			// when nothing comes back. Each returned item is added with its server state kept.
			app.getDataManager().deleteEmballages();
			if (result == null || result.isEmpty()) {
				noResultsFound();
			} else {
				for (Emballage emb : result) {
					if (emb.isLos_mag()) {
						emb.setAdded(true);
						emb.setIsGeladen(1);
					} else {
						emb.setAdded(false);
						emb.setIsGeladen(0);
					}
					showEmba(emb, false, true);
				}
				updateDataSet();
			}
		}
	}


	/**
	 * The confirmation cannot be dismissed by tapping outside it. Yes opens
	 * LogisticLoginInfoScreen with NEW_TASK and CLEAR_TASK, which clears the task, so any unsaved
	 * changes in embList are dropped.
	 */
	private void onBackButtonClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(This);
		builder.setMessage(R.string.back_button_confirmation);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.dialog_positive_standard),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Intent mainActivity = new Intent(This,
								LogisticLoginInfoScreen.class);
						mainActivity
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
								.addFlags(
										Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mainActivity);
						finish();
					}
				});
		builder.setNegativeButton(getString(R.string.dialog_negative_standard),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Works by menu position, so it relies on the inflated menu having at least five items in
		// this order. Items 3 and 4 start hidden, and item 1 shows only with the scanner flag. For
		// LDID 5860, with or without the QC flag, items 0, 2 and 3 are hidden and item 4 is shown.
		menu.getItem(3).setVisible(false);
		menu.getItem(4).setVisible(false);
		if (app.isScannerLaadLijst()) {
			menu.getItem(1).setVisible(true);
			menu.getItem(1).setEnabled(true);
		} else{
			menu.getItem(1).setVisible(false);
		}
		if(app.getDriverInfo().getLDID().intValue() == 5860){
			if(app.isRma_quality_control()){
				menu.getItem(0).setVisible(false);
				menu.getItem(2).setVisible(false);
				menu.getItem(3).setVisible(false);
				menu.getItem(4).setVisible(true);
			}
			else{
				menu.getItem(0).setVisible(false);
				menu.getItem(2).setVisible(false);
				menu.getItem(3).setVisible(false);
				menu.getItem(4).setVisible(true);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackButtonClick();
			return true;
		} else if (itemId == R.id.menu_search_on_car_date) {
			searchOnCarDateCombo();
			return true;
		} else if (itemId == R.id.los_lijst_barcode_scanner) {
			new IntentIntegrator(This).initiateScan();
			return true;
		} else if (itemId == R.id.los_lijst_zoeken_op_baknummer) {
			dialogSearchForBaknummer();
			return true;
		} else if (itemId == R.id.los_lijst_zoeken_op_barcode) {
			dialogZoekenOpBarcode();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Without an active connection only an error dialog is shown. Typed text goes through
	 * procesResults, the same path as a scan, so a match in the list is handled locally and a miss
	 * goes to the server. For example "AB" is rejected and "ABC" is accepted.
	 */
	private void dialogZoekenOpBarcode() {
		if (checkNetworkConnection()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(This);

			alert.setTitle("Barcode");

			final EditText editText;
			LinearLayout layout = new LinearLayout(This);
			layout.setOrientation(LinearLayout.VERTICAL);

			TextView textView = new TextView(This);
			textView.setText("Voer hier de barcode in.");
			layout.addView(textView);

			editText = new EditText(This);
			editText.setHint("Barcode");
			layout.addView(editText);
			alert.setView(layout);

			alert.setPositiveButton("Zoek", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					String barcode = editText.getText().toString();

					if (barcode.length() > 2) {
						procesResults(barcode);
					} else {
						Toast.makeText(This, "Gelieve 3 cijfers of meer invullen.",
								Toast.LENGTH_LONG).show();
					}

				}
			});

			AlertDialog alertDialog = alert.create();
			alertDialog.show();
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(This);
			builder.setMessage(
					"Er is geen of slechte verbinding met het internet. Probeer het opnieuw");
			builder.setCancelable(true);
			builder.setPositiveButton("Oke",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		}
	}

	private boolean checkNetworkConnection() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no network at all, so both null and not
		// connected count as offline.
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The input is limited to digits and needs at least three characters, so "12" is rejected and
	 * "00012" is sent as 12. Text that does not fit in an int shows the invalid-number toast. The
	 * "baknummer" toast shows in both cases. Results go to EmballageWithAutoListener.
	 */
	private void dialogSearchForBaknummer() {
		if (checkNetworkConnection()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(This);

			alert.setTitle("Baknummer");

			final EditText editText;
			LinearLayout layout = new LinearLayout(This);
			layout.setOrientation(LinearLayout.VERTICAL);

			TextView textView = new TextView(This);
			textView.setText("Voer hier het baknummer in die gelost moet worden.");
			layout.addView(textView);

			editText = new EditText(This);
			editText.setHint("Baknummer");
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			layout.addView(editText);
			alert.setView(layout);

			alert.setPositiveButton("Zoek",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							String baknummer = editText.getText().toString();

							if (baknummer.length() > 2) {
								try {
									new DownloadServerASyncTasks(app).new EmballageWithBaknummerTask(Integer.parseInt(editText.getText().toString()),
													This, new EmballageWithAutoListener(),
													true).execute();

								} catch (NumberFormatException e) {
									Toast.makeText(This,
											"Not a valid number inserted...",
											Toast.LENGTH_LONG).show();
									e.printStackTrace();
								}

								Toast.makeText(
										This,
										"baknummer: "
												+ editText.getText().toString(),
										Toast.LENGTH_LONG).show();
							} else {

								Toast.makeText(This,
										"Gelieve 3 cijfers of meer invullen.",
										Toast.LENGTH_LONG).show();
							}

						}
					});

			AlertDialog alertDialog = alert.create();
			alertDialog.show();

		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(This);
			builder.setMessage(
					"Er is geen of slechte verbinding met het internet. Probeer het opnieuw");
			builder.setCancelable(true);
			builder.setPositiveButton("Oke",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		}
	}

	@Override
	public void onBackPressed() {
		// The system back action shows the same leave confirmation as the home arrow and the
		// cancel button.
		onBackButtonClick();
	}

	private void noResultsFound() {
		Toast.makeText(this,
				getString(R.string.laadlijst_zoeken_generic_fail_toast),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Unlike onBackButtonClick, this starts the next screen without task-clearing flags and then
	 * closes this activity.
	 */
	private void succesUpdate() {
		Toast.makeText(this, getString(R.string.delivery_list_changes_succes),
				Toast.LENGTH_LONG).show();
		Intent mainActivity = new Intent();
		mainActivity.setClass(This, LogisticLoginInfoScreen.class);
		startActivity(mainActivity);
		finish();

	}

	private void failUpdate() {
		Toast.makeText(this, getString(R.string.emballage_upload_fail_error),
				Toast.LENGTH_LONG).show();
	}

	private void toastBakNotFound() {
		Toast.makeText(
				This,
				"De ingevoerde bak is niet gevonden, controleer of u naar de correcte bak zoekt.",
				Toast.LENGTH_LONG).show();
	}

	private void barcodeEmbaResult(Emballage emba, String sBarcodeSearched) {
		final Barcode bar = emba.getBarcode();
		// The searched text is written into the result's barcode, so both found and new items
		// carry the scanned code.
		bar.setCode(sBarcodeSearched);
		emba.setBarcode(bar);

		// The returned specs id is checked only against 34, both here and in the uploadRdy rules
		// below.
		int create_new_emba = Emballage_specs.matchBarcodeWithSpecsNummering(
				emba, app.getDataManager());

		// A number below 1 means the server did not know the barcode. Such an item is then added
		// only for specs 34; otherwise the generic not-found toast ends the method.
		if (emba == null || emba.getEmballageNr() < 1L) {
			emba = new Emballage();
			emba.setRetrieved(true);
			// An unknown barcode is only added as a new emballage for specs 34
			if (create_new_emba != 34) {
				noResultsFound();
				return;
			} else {
				Barcode newBar = new Barcode();
				newBar.setCode(sBarcodeSearched);
				// An unknown barcode gets a negative placeholder number and barcode id from the
				// current list size, lowered below any placeholder already in the list, so it can
				// never clash with server numbers, which are at least 1, or with another
				// placeholder. For example, with 4 items it gets -4, and the next new one gets -5
				// once the list has grown to 5.
				int placeholderNr = nextPlaceholderNr();
				newBar.setId(placeholderNr);
				emba.setEmballageNr(placeholderNr);
				emba.setRetrieved(false);
				emba.setEmballage_specs_id(create_new_emba);
				emba.setBarcode(newBar);
				emba.setOrderNummer("Nog niet bekend in S4S, wordt nieuw toegevoegd");
			}
		} else {
			emba.setRetrieved(true);
		}
		// Later assignments override earlier ones. Found items get 3. Specs 34 items get 5, or 6
		// when they are new, that is not retrieved. The QC flag sets 4 over any of these. For
		// example, a new specs 34 item without the QC flag ends with 6.
		emba.setUploadRdy(3);

		if (create_new_emba == 34) {
			emba.setDeb_nr(DELFAC_BOL);
			emba.setUploadRdy(5);
			if (!emba.getRetrieved())
				emba.setUploadRdy(6);
		}

		if (app.isRma_quality_control()) {
			emba.setUploadRdy(4);
		}
		emba.setLos_mag(true);
		// The keep-state flag is true, so the los_mag set just above is kept, and a new
		// placeholder is appended unless an entry with the same number is already there.
		showEmba(emba, true, true);
	}

	/**
	 * Each step either leaves nr below the current item or sets it to one below it, and nr only
	 * goes down, so the result is below every number in the list. For example, a list of 3 holding
	 * -3 starts at -3 and returns -4.
	 */
	private int nextPlaceholderNr() {
		int nr = -embList.size();
		for (Emballage emb : embList)
			if (emb.getEmballageNr() <= nr)
				nr = (int) (emb.getEmballageNr() - 1);
		return nr;
	}

	/**
	 * Value written through setDeb_nr on every item whose barcode matched specs 34.
	 */
	private final static int DELFAC_BOL = 119856;

}
