/*
 * Runs the loading-list screen on which a driver marks emballage items as loaded, by hardware
 * scanner key input, camera barcode scan, NFC tag or manual server search, and stores the result
 * locally and on the server. Search dialogs start DownloadServerASyncTasks whose listener classes
 * pass results through showEmba into embList, the list behind the adapter; each change is written
 * by updateSingleEmballage and shown by updateDataSet, which sorts and recounts the header. The
 * save button runs EmballageUpdateService, then checkForDuplicateOrders and
 * ChangeOrderForEmballageTask, while for LDID 5860 it instead collects unloaded items and asks a
 * reason through remarkNotScanned. The driver's LDID (2803, 5860) selects several branches. Two
 * pieces of shared state steer scanning: bScanKNL with iScanKNLOrderid makes the next scan a bak
 * lookup for a given order, and mInReadMode lets onNewIntent accept only one NFC tag at a time.
 */
package com.teldavan.mobile365;

import android.annotation.SuppressLint;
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
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.Parameter;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.parser.UpdateDataBaseTaskFeed;
import com.teldavan.mobile365.scan.IntentIntegrator;
import com.teldavan.mobile365.scan.IntentResult;
import com.teldavan.mobile365.utility.NFCReader;
import com.teldavan.mobile365.utility.SeparatedListAdapter;
import com.teldavan.mobile365.utility.Utilities;
import com.teldavan.mobile365.utility.comparator.EmballageComparators;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;

public class LaadLijstEmballageActivity extends ListActivity {
	/**
	 * Application object that supplies the data manager (local database), the driver info whose
	 * LDID selects behaviour branches, the auto list and the current order; it is assigned in
	 * onCreate, so nothing may use it before then.
	 */
	private LogisticAndroidApp app = null;

	private TextView textViewScanInstructions = null;
	private Button buttonSaveTags = null;
	private TextView textViewHeaderCol2 = null;
	private Button buttonCancelTags = null;

	/**
	 * Set to this in onCreate and used as Context and owner inside the anonymous listener classes,
	 * where a bare this would refer to the listener.
	 */
	private LaadLijstEmballageActivity logisticScanTagsActivity = null;

	/**
	 * Stays null on devices without NFC, because NfcAdapter.getDefaultAdapter returns null there;
	 * onResume and onPause check it before touching foreground dispatch.
	 */
	private NfcAdapter mAdapter;
	/**
	 * Gate for onNewIntent: enableNFCTagReadMode and the failure paths set it, and onNewIntent
	 * clears it before its server lookup, so a second tag is ignored while the first is being
	 * resolved.
	 */
	private boolean mInReadMode;
	private NFCTagAdapter adapter = null;

	/**
	 * NFC id kept for showUnKnownTagWithAddOptionAlert; both buttons of that dialog reset it to an
	 * empty string.
	 */
	private String unknownTagSLNumberLastRead = "";
	private EmballageAdapter embAdapter;
	private SeparatedListAdapter sepAdapter;

	/**
	 * Date used by the auto search. The month is kept 1-based (datePickerListener adds 1), which
	 * is why every DatePickerDialog here is opened with month - 1; the -1 start values are
	 * replaced in onResume.
	 */
	private int year = -1;
	private int month = -1;
	private int day = -1;

	/**
	 * Auto picked in the auto search dialog; datePickerListener reads it once the date is chosen,
	 * so the picker must only be opened after this is set.
	 */
	private AutoInfo autoInfoToSearch = null;

	/**
	 * Single progress dialog shared by the upload task; it is not cancelable and is dismissed in
	 * onDestroy.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Buffer for characters typed by a keyboard-style scanner; dispatchKeyEvent appends to it and
	 * clears it after each Enter or on an exception.
	 */
	private String barcode = "";

	/**
	 * Pairs of order id (key) and order number text (value) offered by createOrderNumberDialog;
	 * when null or empty that dialog only shows a toast.
	 */
	private ArrayList<AbstractMap.SimpleEntry<Integer, String>> ordernumbers;

	private ArrayList<Emballage> stillToUpload = new ArrayList<Emballage>();


	/**
	 * The list shown on screen and the working set for scanning, saving and counting; it starts
	 * empty, and onCreate also deletes the stored emballages to match.
	 */
	ArrayList<Emballage> embList = new ArrayList<>();
	/**
	 * Copy of embList made after a successful upload and thinned by checkForDuplicateOrders before
	 * it is sent to ChangeOrderForEmballageTask.
	 */
	ArrayList<Emballage> strippedList = new ArrayList<>();

	/**
	 * Items still unloaded when an LDID 5860 driver saves; they all receive the general
	 * not-scanned reason. showEmba clears it when such a driver loads an item by click.
	 */
	ArrayList<Emballage> invalidEmballages = new ArrayList<>();

	private ArrayList<Order> listOrders = new ArrayList<Order>();

	public static final String ITEM_TITLE = "title";
	public static final String ITEM_CAPTION = "caption";

	/**
	 * When true, the next hardware or camera scan is handled only as a bak lookup for
	 * iScanKNLOrderid. It is set by updateSingleEmballage and by a failed bak lookup, and cleared
	 * once a soort 34 barcode is scanned or prepareKNLScan sends its lookup.
	 */
	private boolean bScanKNL = false;
	private AlertDialog alertScanKNLDialog = null;
	private int iScanKNLOrderid = 0;


	/**
	 * Handles both the auto/date search and the baknummer search. A first element with id -100
	 * means nothing was found: the user is told and the baknummer dialog opens again. Otherwise
	 * each element is replaced by its stored row when getEmbaByNr returns one with id > 0, or
	 * inserted and given the new id. It is marked added when the server already reports it loaded,
	 * and passed to showEmba with saveToDb true; the list is refreshed once at the end.
	 */
	private class EmballageWithAutoListener implements AsyncTaskCompleteListener<ArrayList<Emballage>> {

		@Override
		public void onTaskComplete(ArrayList<Emballage> result) {
			if(result != null && !result.isEmpty()) {
				for (int iElement = 0; iElement < result.size(); iElement++) {
					Emballage emballage = result.get(iElement);

					if(iElement == 0 && emballage.getId() == -100) {
						toastBakNotFound();
						dialogSearchForBaknummer();
						return;
					}

					Emballage embaFromDB = app.getDataManager().getEmbaByNr(emballage.getEmballageNr());

					if(embaFromDB.getId() > 0) {
						emballage = embaFromDB;
					} else {
						int id = app.getDataManager().insertEmballage(emballage);
						emballage.setId(id);
					}

					if(emballage.getIsGeladen() == 1) {
						emballage.setAdded(true);
					}
					showEmba(emballage, false, true);
					// Writes the stored or newly numbered object back, so the result list holds
					// the same instances that showEmba received.
					result.set(iElement, emballage);
				}
				updateDataSet();
			} else {
				toastBakNotFound();
				dialogSearchForBaknummer();
			}
		}
	}

	/**
	 * Adds every emballage of the searched order through showEmba with saveToDb true; a null or
	 * empty result gives the not-found feedback, and the list is refreshed in both cases.
	 */
	private class EmballageWithOrderNumberListener implements AsyncTaskCompleteListener<ArrayList<Emballage>> {

		@Override
		public void onTaskComplete(ArrayList<Emballage> result) {
			if(result != null && !result.isEmpty()) {
				for(Emballage emballage : result) {
					showEmba(emballage, false, true);
				}
			} else {
				noResultsFound();
			}
			updateDataSet();
		}
	}

	private class EmballageInfoListener implements AsyncTaskCompleteListener<Emballage> {

		@Override
		public void onTaskComplete(Emballage result) {
			emballageInfoGet(result);
		}
	}

	/**
	 * Uploads a list of emballage one request at a time. onPreExecute runs on the main thread
	 * before the background work, so the driver stamps and chauffeur checks below are in place
	 * before any request is built; onPostExecute then moves on to the order update or back to the
	 * home screen, depending on succesResult.
	 */
	private class EmballageUpdateService extends AsyncTask<Void, Void, UpdateServerResult> {

		private ArrayList<Emballage> emba;
		/**
		 * True from the save button, in which case onPostExecute continues with the duplicate
		 * check for drivers other than LDID 5860; false shows a toast and returns home.
		 */
		private boolean succesResult;
		private boolean noAction = false;
		/**
		 * Forces the progress dialog even when only one or two items are uploaded.
		 */
		private boolean progress = false;

		public EmballageUpdateService(ArrayList<Emballage> emba, boolean succesResult) {
			super();
			this.emba = emba;
			this.succesResult = succesResult;
		}

		public EmballageUpdateService(ArrayList<Emballage> emba, boolean succesResult, boolean noAction, boolean progress) {
			super();
			this.emba = emba;
			this.succesResult = succesResult;
			this.noAction = noAction;
			this.progress = progress;
		}

		@Override
		protected void onPreExecute() {
			// The message is set and any dialog still open is dismissed first, so a new show
			// starts from a clean state; more than two items, or the progress flag, show it.
			progressDialog.setMessage("Updaten");

			if(progressDialog.isShowing()) progressDialog.dismiss();

			if(emba.size() > 2) {
				progressDialog.show();
			} else {
				if(progress) {
					progressDialog.show();
				}
			}

			// Every item loaded in this session gets the current driver id as laadWorkId before
			// upload.
			for(Emballage emballage : emba) {
				if(emballage.isAdded()) {
					emballage.setLaadWorkId(app.getDriverInfo().getID());
				}

				//Chauffeurswisseling in 'Laden'
				if(app.getDriverInfo().getLDID() != 2803 && emballage.isVeranderd()) {
					// For drivers other than LDID 2803, each changed item loses its changed flag
					// and is marked for_duplicates, so checkForDuplicateOrders later keeps it as
					// the one item of its order. The chauffeur lookup is awaited with get(); only
					// a positive id replaces the item's chauf id, and an interrupted or failed
					// lookup leaves newChauf at 0 and the item unchanged.
					int newChauf = 0;
					emballage.setVeranderd(false);
					emballage.setFor_duplicates(true);

					try {
						Log.d("SEARCHING", "NEWCHAUF");

						newChauf = (Integer) new DownloadServerASyncTasks(app).new CheckChaufForEmballageService(emballage, logisticScanTagsActivity, new CheckChaufForEmballageListener()).execute().get();

						Log.d("Setted newChauf: ", String.valueOf(newChauf));
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}

					if(newChauf > 0) emballage.setChaufId(newChauf);
				}
			}
		}

		@Override
		protected UpdateServerResult doInBackground(Void... voids) {
			UpdateServerResult usr = new UpdateServerResult();

			invalidEmballages.isEmpty();

			// Index i only moves forward after a successful UpdateServer call or after an item is
			// given up, so items are sent strictly in list order and the loop ends once i reaches
			// the size.
			if(!emba.isEmpty()) {
				int i = 0;
				int tries = 0;
				while(i < emba.size()) {
					Emballage emballage = emba.get(i);
					// Setting isGeladen before the parameters are built makes the upload carry the
					// loaded state of items added in this session.
					if(emballage.isAdded()) {
						emballage.setIsGeladen(1);
					}
					ArrayList<NameValuePair> params;
					// LDID 2803 uses its own parameter set; all other drivers use the standard
					// loading-list parameters.
					if(app.getDriverInfo().getLDID() == 2803) {
						params = app.getNameValuePairsForUpdatingLaadLijstNedKo(emballage);
					} else {
						params = app.getNameValuePairsForUpdatingLaadLijst(emballage);
					}
					try {
						usr = new UpdateDataBaseTaskFeed(params, logisticScanTagsActivity).UpdateServer();
						i++;
						tries = 0;
					} catch (RuntimeException e) {
						e.printStackTrace();
						// tries counts consecutive failures of the current item: with tries > 5,
						// the sixth RuntimeException in a row skips it, and a success resets the
						// count.
						tries++;
						// give up on this emballage after too many failures, next one starts with fresh tries
						if(tries > 5) {
							i++;
							tries = 0;
						}
					}
				}
			}

			// The result of the last successful request is returned; if every request failed or
			// the list was empty, this is the fresh UpdateServerResult made above.
			return usr;
		}

		@Override
		protected void onPostExecute(UpdateServerResult result) {
			if(progressDialog.isShowing()) progressDialog.dismiss();
			// With succesResult true and LDID 5860 nothing follows here, because the save button
			// handles that driver itself. Otherwise the duplicate check works on a fresh copy of
			// embList, so removing entries leaves the shown list alone.
			if(succesResult && (app.getDriverInfo().getLDID() != 5860)) {
				strippedList.clear();
				strippedList.addAll(embList);
				checkForDuplicateOrders();
			} else {
				if(!succesResult) {
					succesSingeUpdate();
					backToHomeScreen();
				}
			}
		}

	}

	/**
	 * Runs when the order change request is done; whatever the result, the screen returns home.
	 */
	private class ChangeOrderForEmballageListener implements AsyncTaskCompleteListener<Integer> {

		@Override
		public void onTaskComplete(Integer result) {
			backToHomeScreen();
		}
	}

	/**
	 * Receives a barcode lookup. orderid keeps -2 for a plain lookup; any value above -2,
	 * including 0, means the scanned item is a bak to be loaded for that order.
	 */
	private class EmballageWithBarcodeListener implements AsyncTaskCompleteListener<Emballage> {

		private int orderid = -2;

		private EmballageWithBarcodeListener(int orderid) {
			this.orderid = orderid;
		}

		private EmballageWithBarcodeListener() {

		}

		@Override
		public void onTaskComplete(Emballage result) {
			// A bak lookup that found nothing re-arms bScanKNL with the same order id, so the next
			// scan is again taken as the bak; barcodeEmbaResult then reports the miss.
			if(result == null && orderid > -2) {
				bScanKNL = true;
				iScanKNLOrderid = orderid;
			}

			// A found bak is stamped with the order, marked added and loaded with uploadRdy 2, and
			// shown without restarting the camera scanner; a plain lookup goes through
			// barcodeEmbaResult with the scanner restarted.
			if(orderid > -2 && result != null) {
				result.setOrderId(orderid);
				result.setAdded(true);
				result.setIsGeladen(1);
				result.setUploadRdy(2);

				barcodeEmbaResult(result, false);
			} else {
				barcodeEmbaResult(result, true);
			}
		}
	}

	/**
	 * Carries the tag text read by onNewIntent, so processScannedData can name it when the server
	 * knows no emballage for it.
	 */
	private class EmballageNFCListener implements AsyncTaskCompleteListener<Emballage> {

		private String tagFound = "";

		private EmballageNFCListener(String tagFound) {
			this.tagFound = tagFound;
		}

		@Override
		public void onTaskComplete(Emballage result) {
			// Any exception, including a null result failing at getEmballageNr, turns read mode
			// back on and shows the not-found toast so the driver can scan again. On success read
			// mode is not switched on here; onResume does that through enableNFCTagReadMode.
			try {
				Log.d("emballage nummer: ", String.valueOf(result.getEmballageNr()));
				processScannedData(tagFound, result);
			} catch (Exception e) {
				e.printStackTrace();
				setMinReadModeTrue();

				Toast.makeText(logisticScanTagsActivity, getString(R.string.nfc_tag_scan_not_found_error), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Empty callback: EmballageUpdateService reads this task's value through get() instead.
	 */
	private class CheckChaufForEmballageListener implements AsyncTaskCompleteListener<Integer> {

		@Override
		public void onTaskComplete(Integer result) {
		}
	}

	/**
	 * Empty callback for the auto list download started in onCreate.
	 */
	private class ParseFeedListener implements AsyncTaskCompleteListener<List<AutoInfo>> {

		@Override
		public void onTaskComplete(List<AutoInfo> autoList) {
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laad_lijst_emballage);

		app = (LogisticAndroidApp) getApplication();
		logisticScanTagsActivity = this;

		// The stored emballages are deleted first, so each visit begins with an empty local table
		// matching the empty embList.
		app.getDataManager().deleteEmballages();

		getActionBar().setDisplayHomeAsUpEnabled(true);

		setTitle(getString(R.string.laadlijst_activity_title));

		// Created once here because EmballageUpdateService reuses it; it must exist before any
		// upload starts.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.msg_uploading));

		// A current auto whose getGarmin flag is set gets landscape; every other case, including
		// no current auto, gets portrait.
		if(app.getCurrentAutoInfo() != null) {
			if(app.getCurrentAutoInfo().getGarmin()) {
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
		} else {
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		textViewScanInstructions = (TextView) findViewById(R.id.textViewScanInstruction);
		textViewHeaderCol2 = (TextView) findViewById(R.id.textViewHeaderCol2);

		textViewHeaderCol2.setText(getString(R.string.laadlijst_activity_header_col2));

		textViewScanInstructions.setText("");

		// The auto list is fetched only when missing; the auto search dialog falls back to a
		// cached list while it is absent.
		if(app.getAutoList() == null || app.getAutoList().isEmpty()) {
			new DownloadServerASyncTasks(app)
				.new ParseFeedTask(logisticScanTagsActivity, new ParseFeedListener())
				.execute();
		}

		buttonSaveTags = (Button) findViewById(R.id.buttonSaveTags);

		buttonSaveTags.setEnabled(true);

		// Save asks for confirmation first. Its positive button uploads for every driver except
		// LDID 5860 and goes home on a non-zero status; LDID 5860 drivers upload nothing here and
		// are asked for a reason for unloaded items instead.
		buttonSaveTags.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent thisIntent = getIntent();

				AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
				alertBox.setTitle (getString(R.string.laadlijst_save_tags_dialog_title));
				alertBox.setMessage (getString(R.string.laadlijst_save_tags_dialog_msg));

				alertBox.setPositiveButton (getString(R.string.questions_positive_answer), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						UpdateServerResult usr = new UpdateServerResult();

						// With an empty list no request is sent, and usr keeps the values of a
						// fresh UpdateServerResult for the status check below.
						if(embList.isEmpty()) {

						} else {
							try {
								if(app.getDriverInfo().getLDID() != 5860) {
									// get() returns once doInBackground is done; onPostExecute
									// still runs later on the main thread, after this click
									// handler has returned.
									usr = new EmballageUpdateService(embList, true).execute().get();
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}
						}

						// Items never loaded (isGeladen 0) are gathered for one shared reason,
						// asked with parameter type 6 before going home; with none, the screen
						// goes home at once.
						if(app.getDriverInfo().getLDID() == 5860) {
							for(Emballage emballage : embList) {
								if(emballage.getIsGeladen() == 0) {
									invalidEmballages.add(emballage);
								}
							}

							if(!invalidEmballages.isEmpty()) {
								//ask a reason for the emballages that are not loaded
								generalRemarkForNotScanned();
							} else {
								backToHomeScreen();
							}
						} else {
							// A status code of 0 keeps the screen open; any other code leaves it,
							// while onPostExecute may also lead home through the order update.
							if(usr.getStatusCode() != 0) backToHomeScreen();
						}

					}
				});


				alertBox.setNegativeButton (getString(R.string.questions_negative_answer), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				alertBox.create().show();

			}
		});

		buttonCancelTags = (Button) findViewById(R.id.buttonCancelTags);
		buttonCancelTags.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackButtonClick();
			}
		});

		// Binds embList to the list view and fetches the NFC adapter, so it must run after the
		// views above are found.
		populateEmbas();

	}

	/***
	 * Process the manual scanner input
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
			// A keyboard-style scanner sends a barcode as key presses followed by Enter. Only
			// digits, letters and '-' are kept, so keys K, N, L, -, 1, 2 then Enter hand "KNL-12"
			// to procesResultsDirect. Enter with an empty buffer is consumed and ignored, and an
			// exception clears the buffer. Non-Enter keys still reach super.dispatchKeyEvent.
			try {
				int keyCode = event.getKeyCode();
				Character pressedKey;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// Enter is pressed
						if (barcode.trim().isEmpty()) return true;

						// procesResultsDirect returns false only when the barcode is neither on
						// the list nor a soort 34 bak, and only then does this non-cancelable
						// warning appear.
						if(!procesResultsDirect(barcode)) {

							AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
							alertBox.setTitle("Ongeldige lading");
							alertBox.setMessage("De gescande colli hoort niet in deze bak geladen te worden, graag terugleggen en controleren of de juiste colli gepakt is.");

							alertBox.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss(); 					//close this Alert
								}
							});
							alertBox.setCancelable(false);
							alertBox.create().show();


						};

						// The buffer is cleared whether or not the barcode was accepted, so the
						// next scan starts fresh; returning true keeps Enter away from focused
						// views.
						barcode = "";
						return true;
					}
				} else {

					//Enters the character (and then later on prevent the keyboard input)
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						char c = (char)event.getUnicodeChar();
						pressedKey = c;
						Log.d("ScanINput", "Scanner Input " + pressedKey);
						if(Character.isDigit(pressedKey) || Character.isLetter(pressedKey) || pressedKey.toString().equals("-")){
							barcode += pressedKey;
						}
					}
				}
			}
			catch (Exception e){
				e.printStackTrace();
				barcode = "";
			}
		return super.dispatchKeyEvent(event);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key except back is consumed here, so no other key triggers default actions;
		// characters still reach dispatchKeyEvent, which runs before this.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else {
			return true;
		}
	}


	/***
	 * Processes the scanned barcode against the loaded list.
	 */
	private boolean procesResultsDirect(String barcode) {
		// Returns true when the barcode was handled and false only for an unknown non-bak barcode.
		// A throwaway Emballage carrying just the barcode lets matchBarcodeWithSpecsNummering
		// classify it.
		boolean bFound = false;

		Emballage emba = new Emballage();
		Barcode barcode1 = new Barcode();
		barcode1.setCode(barcode);

		emba.setBarcode(barcode1);

		// While a bak scan is pending, only a soort 34 barcode is accepted: it starts the lookup
		// for the pending order and clears the state. Any other barcode warns with sound and
		// vibration but leaves the state armed. This branch always returns true, so the
		// invalid-load alert never shows from here.
		if (this.bScanKNL == true) {
			if (Emballage_specs.matchBarcodeWithSpecsNummering(emba, app.getDataManager()) == 34) {

				new DownloadServerASyncTasks(app).new EmballageWithBarcodeTask(logisticScanTagsActivity, new EmballageWithBarcodeListener(this.iScanKNLOrderid)).execute(barcode);
				this.iScanKNLOrderid = 0;
				this.bScanKNL = false;

			} else {
				Toast.makeText(logisticScanTagsActivity, "Graag een KNL bak scannen waarin de H02 geladen wordt.", Toast.LENGTH_LONG).show();
				Utilities.playSound(getApplicationContext(), false, 0);
				Utilities.playDefaultVibration(getApplicationContext(),1000);
			}

		return true;
		}

		int iX = 0;
		// Barcodes are compared case-insensitively and only the first match is loaded. A scanner
		// load is stamped with addedByClick false and the driver id, so updateSingleEmballage asks
		// no reason, though it may arm a new bak scan for LDID 5860.
		for(Emballage emballage : embList) {

			if(emballage.getBarcode().getCode().equalsIgnoreCase(barcode)) {
				bFound = true;
				emballage.setIsGeladen(1);
				emballage.setAdded(true);
				emballage.setIsGeladen(1);

				emballage.setAddedByClick(false);
				emballage.setLaadWorkId(app.getDriverInfo().getID());

				embList.set(iX, emballage);
				updateSingleEmballage(emballage, true);
				updateDataSet();
			}

			if (bFound) break;

			iX++;

		}

		//Barcode not in the list: check whether a KNL bak was scanned.
		if (!bFound) {

			// A barcode off the list is still accepted when it is a soort 34 bak; it is looked up
			// with order id 0, which the listener treats as a bak load for order 0.
			int iSoortId = Emballage_specs.matchBarcodeWithSpecsNummering(emba, app.getDataManager());

			//Bak gescand is een KNL bak.
			if (iSoortId == 34) {
				new DownloadServerASyncTasks(app).new EmballageWithBarcodeTask(logisticScanTagsActivity, new EmballageWithBarcodeListener(0)).execute(barcode);
				bFound = true;
			} else {
				// Unknown barcodes get a sound and vibration of 2500 along with the toast.
				Utilities.playSound(getApplicationContext(), true, 2500);
				Utilities.playDefaultVibration(getApplicationContext(),2500);
				Toast.makeText(this, "Deze colli is niet bekend bij de huidig opgehaalde lijst.", Toast.LENGTH_LONG).show();
			}
		}

		Log.d("keycode", "keyCode debugging result: " + bFound);

		if(bFound) {
			Toast.makeText(logisticScanTagsActivity, "De volgende barcode is gevonden en geladen: " + barcode, Toast.LENGTH_SHORT).show();
		}

		return bFound;

	}

	private void populateEmbas() {

		ListView embasLV = getListView();

		// Only LDID 5860 passes true as the adapter's last flag. The adapter receives embList
		// itself, so changes to embList appear after updateDataSet.
		boolean bKetterKnakAdapter = false;
		if(app.getDriverInfo().getLDID() == 5860) {
			bKetterKnakAdapter = true;
		}

		embAdapter = new EmballageAdapter(logisticScanTagsActivity,
				R.layout.list_emballage_adapter,
				embList,
				logisticScanTagsActivity,
				(ArrayList)app.getAutoList(),
				bKetterKnakAdapter);

		//Adds a header to a list
		sepAdapter = new SeparatedListAdapter(logisticScanTagsActivity);
		sepAdapter.addSection("Emba", embAdapter);

		embasLV.setAdapter(embAdapter);
		embasLV.setItemsCanFocus(false);

		// Null when the device has no NFC; onResume and onPause rely on that check.
		mAdapter = NfcAdapter.getDefaultAdapter(this);

		updateDataSet();

	}

	/*** Scanning part */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Camera scan results go through the same procesResultsDirect as hardware scans, so the
		// same list match, bak handling and invalid-load alert apply; a result without contents
		// only logs.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		Log.d("Successful scan: ", scanResult.toString());
		if (scanResult != null) {
			if (scanResult.getContents() != null) {
				if(!procesResultsDirect(scanResult.getContents()))
				{
					AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
					alertBox.setTitle("Ongeldige lading");
					alertBox.setMessage("De gescande colli hoort niet in deze bak geladen te worden, graag terugleggen en controleren of de juiste colli gepakt is.");

					alertBox.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss(); 					//close this Alert
						}
					});
					alertBox.setCancelable(false);
					alertBox.create().show();
				};

				barcode = "";
			}
			else
			{
				Log.d("Geen scan gevonden.", "LEGE CONTENTS");
				return;
			}
		}

		return;
	}

	@Override
	public void onNewIntent(Intent intent) {
		NdefRecord ndef;

		Log.d("READ TAG:", "tag");

		// Tags arriving while read mode is off are dropped. Read mode is cleared before the lookup
		// so a repeated tag cannot start a second lookup.
		if(!mInReadMode) {
			return;
		}

		Log.d("ACTION: ", intent.getAction());

		setMinReadModeFalse();

		Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		Parcelable[] tags = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_TAG);

		// Only the first record of the first NDEF message is read. A tag without NDEF messages
		// leaves messages null, and the resulting exception lands in the catch below, which
		// re-enables read mode.
		try {
			NdefMessage msg = (NdefMessage) messages[0];
			NdefRecord rec = msg.getRecords()[0];
			NFCReader nrd = new NFCReader(app);
			String tagOfntdef = nrd.parse(rec);
			tagOfntdef = tagOfntdef.trim();
			Log.d("tagFound ", tagOfntdef);
			// The trimmed tag text and the driver's LDID go to the server; EmballageNFCListener
			// passes the answer on to processScannedData.
			new DownloadServerASyncTasks(app)
				.new EmballageNFCService(tagOfntdef, app.getDriverInfo().getLDID(), logisticScanTagsActivity, new EmballageNFCListener(tagOfntdef))
				.execute();
		} catch (Exception e) {
			e.printStackTrace();
			setMinReadModeTrue();

			Toast.makeText(this, getString(R.string.nfc_tag_scan_not_found_error), Toast.LENGTH_LONG).show();
		}

	} // end onNewIntent()

	private void processScannedData(String tagFound, Emballage emba) {
		// An emballage number of 0 or less means the server knew no item for the tag; a dialog
		// names the tag and the method returns without refreshing.
		if(emba.getEmballageNr() > 0) {

			if(!emba.getNfcTag().getNFCID().isEmpty()) {
				Log.d("NFCTAG:", emba.getNfcTag().getNFCID());
			} else {
				Log.d("NFCTAG:", "NO NFC TAG ASSOCIATED");
			}

			Log.d("TAGS MATCHED", "TAGS MATCHED");


			// contains relies on Emballage.equals. An item on the list that is already loaded gets
			// a confirmation to unload it; one not yet loaded is loaded at once. Both find the
			// list position by emballage number and save through updateSingleEmballage without
			// asking a reason.
			if(embList.contains(emba)) {
				if(emba.isAdded()) {
					AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
					alertBox.setTitle(getString(R.string.laadlijst_emballage_unload_dialog_title, String.valueOf(emba.getEmballageNr())));
					alertBox.setMessage(getString(R.string.laadlijst_emballage_unload_dialog_msg));

					alertBox.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							int index = 0;
							for(Emballage emba1 : embList) {
								if(emba1.getEmballageNr() == emba.getEmballageNr()) {
									break;
								} else {
									index++;
								}
							}

							// A soort 34 bak loses its order when unloaded, so it can later be
							// linked to another order.
							if(Emballage_specs.matchBarcodeWithSpecsNummering(emba, app.getDataManager()) == 34) {
								emba.setOrderId(0);
							}

							emba.setAdded(false);
							emba.setIsGeladen(0);
							Toast.makeText(logisticScanTagsActivity, getString(R.string.laadlijst_emballage_unload_dialog_succes_toast, String.valueOf(emba.getEmballageNr())), Toast.LENGTH_LONG).show();
							embList.set(index, emba);
							updateSingleEmballage(emba, false);
							dialog.dismiss(); 	//close this Alert
						}
					});

					alertBox.create().show();
				} else {

					int index = 0;
					for(Emballage emba1 : embList) {
						if(emba1.getEmballageNr() == emba.getEmballageNr()) {
							break;
						} else {
							index++;
						}
					}

					if(Emballage_specs.matchBarcodeWithSpecsNummering(emba, app.getDataManager()) == 34) {
						emba.setOrderId(0);
					}

					emba.setAdded(true);
					emba.setIsGeladen(1);

					embList.set(index, emba);
					updateSingleEmballage(emba, false);

					Toast.makeText(logisticScanTagsActivity, "Emballage " + String.valueOf(emba.getEmballageNr()) + " is geladen.", Toast.LENGTH_LONG).show();

				}
			} else {

				// For an item not on the list, LDID 2803 drivers must first choose order numbers,
				// while other drivers get it appended as loaded; that appended item is not written
				// to the local database here.
				if(app.getDriverInfo().getLDID() == 2803) {
					createOrderNumberDialog(0, emba, new ArrayList<String>());
				} else {
					if(!embList.contains(emba)) {
						embList.add(emba);
						emba.setAdded(true);
						emba.setIsGeladen(1);
						Toast.makeText(logisticScanTagsActivity, getString(R.string.laadlijst_emballage_load_succes_toast), Toast.LENGTH_LONG).show();
					}
				}
			}
		} else {
			AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
			alertBox.setTitle(getString(R.string.laadlijst_scan_niet_gevonden_dialog_title));
			alertBox.setMessage(getString(R.string.laadlijst_scan_niet_gevonden_dialog_msg, tagFound));

			alertBox.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss(); 					//close this Alert
				}
			});

			alertBox.create().show();
			return;

		}
		updateDataSet();
	}

	/**
	 * Activate read mode
	 */
	private void setMinReadModeTrue() {
		mInReadMode = true;
	}

	/**
	 * Deactivate read mode
	 */
	private void setMinReadModeFalse() {
		mInReadMode = false;
	}


	/**
	 * Keeps one item per order among those flagged for_duplicates. The scan stops at the first
	 * flagged item sharing its order id with others, records their positions, removes them, and
	 * calls itself again until a pass finds none; then the remaining list goes to
	 * ChangeOrderForEmballageTask. Each recursion removes at least one entry, so it ends. Example:
	 * A(order 7, flagged), B(7), C(9), D(7) gives positions 1 and 3, leaving A and C, which the
	 * next pass sends.
	 */
	private void checkForDuplicateOrders() {
		ArrayList<Integer> toBeRemoved = new ArrayList<>();

		boolean bDuplicateFound = false;

		for(int j = 0; j < strippedList.size() && !bDuplicateFound; j++) {
			// Cleared for each outer item; the loop condition stops right after the item that
			// found duplicates, so the list then holds only that item's matches.
			toBeRemoved.clear();

			Emballage emballageToCheck = strippedList.get(j);

			if(emballageToCheck.isFor_duplicates()) {
				for (int i = 0; i < strippedList.size(); i++) {
					if (j != i) {
						Emballage emballageToBeChecked = strippedList.get(i);
						if (emballageToCheck.getOrderId() == emballageToBeChecked.getOrderId()) {
							bDuplicateFound = true;
							toBeRemoved.add(i);
						}
					}
				}
			}
		}

		if(!toBeRemoved.isEmpty()) {

			// Removed from the highest position down so earlier positions stay valid; index is an
			// int, so remove takes a position, not an Integer object.
			for(int i = toBeRemoved.size()-1; i > -1; i--) {
				int index = toBeRemoved.get(i);

				strippedList.remove(index);
			}
			checkForDuplicateOrders();
		} else {
			new UploadServerASyncTasks(app)
				.new ChangeOrderForEmballageTask(strippedList, logisticScanTagsActivity, new ChangeOrderForEmballageListener())
				.execute();
		}
	}


	/**
	 * Shows the saved toast, starts LogisticLoginInfoScreen with NEW_TASK and CLEAR_TOP, and
	 * finishes this activity.
	 */
	private void backToHomeScreen(){
		Toast.makeText(this, getString(R.string.laadlijst_emballages_saved), Toast.LENGTH_LONG).show();

		Intent intent = new Intent();
		intent.setClass(logisticScanTagsActivity, LogisticLoginInfoScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish(); 		//Don't allow coming back with back button
		return;

	}

	private void succesSingeUpdate() {
		Toast.makeText(this, getString(R.string.laadlijst_emballages_saved), Toast.LENGTH_LONG).show();
	}

	/**
	 * Lets an LDID 2803 driver link one emballage to one or more order numbers. Each Koppelen sets
	 * the order id to the chosen entry's key, appends ", " and the number to orderNummer, and
	 * reopens the dialog with that key as id. Only reopened dialogs (id not 0) show Klaar, which
	 * adds the item through showEmba. Example: picking A1, then B2, then Klaar leaves orderNummer
	 * ending in ", A1, B2" with B2's key as order id. Dismissing the first dialog adds nothing.
	 */
	private void createOrderNumberDialog(int id, Emballage emba, ArrayList<String> chosenNumbers) {
		ArrayList<String> ordernumbers2 = new ArrayList<>();

		if(ordernumbers == null || ordernumbers.isEmpty()) {
			Toast.makeText(logisticScanTagsActivity, "Geen orders gevonden voor de gekozen dag, controlleer of u deze correct hebt ingevuld.", Toast.LENGTH_LONG).show();
			return;
		} else {
			for(AbstractMap.SimpleEntry<Integer, String> order : ordernumbers) {
				ordernumbers2.add(order.getValue());
			}

			Toast.makeText(logisticScanTagsActivity, "Amount of ordernumbers:" + ordernumbers2.size(), Toast.LENGTH_LONG).show();
		}


		AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
		alertBox.setTitle("Selecteer hier het correcte ordernummber voor bok: " + emba.getEmballageNr());

		final Spinner spinnerOrdernumbers = new Spinner(logisticScanTagsActivity);
		ArrayAdapter<String> adapterOrdernumbers = new ArrayAdapter<>(logisticScanTagsActivity, android.R.layout.simple_spinner_item, ordernumbers2);
		spinnerOrdernumbers.setAdapter(adapterOrdernumbers);

		adapterOrdernumbers.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		alertBox.setView(spinnerOrdernumbers);

		alertBox.setPositiveButton("Koppelen", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				String ordernumberSelected = (String)spinnerOrdernumbers.getSelectedItem();

				for(AbstractMap.SimpleEntry<Integer, String> order : ordernumbers) {
					if(order.getValue().equalsIgnoreCase(ordernumberSelected)) {
						emba.setOrderId(order.getKey());
						chosenNumbers.add(ordernumberSelected);
						emba.setOrderNummer(emba.getOrderNummer() + ", " + ordernumberSelected);
						Toast.makeText(logisticScanTagsActivity, "" + order.getKey(), Toast.LENGTH_LONG).show();
						createOrderNumberDialog(order.getKey(), emba, chosenNumbers);
					}
				}
			}
		});

		if(id != 0) {
			alertBox.setNegativeButton("Klaar", new DialogInterface.OnClickListener() {
										   public void onClick(DialogInterface dialog, int which) {
											   dialog.dismiss();
											   showEmba(emba, false, true);
										   }
									   }
			);
		}
		alertBox.create().show();
	}

	/**
	 * Matches a camera scan exactly and case-sensitively against each item's non-empty barcode;
	 * every match opens a confirm dialog that loads the item through showEmba with saveToDb false
	 * and restarts the scanner. With no match the driver may ask the server, and that plain lookup
	 * (orderid -2) ends in barcodeEmbaResult with the scanner restarted.
	 */
	private void procesResults(IntentResult scanResult) {
		boolean succeed = false;
		if (scanResult != null) {
			Log.d("Successful scan: ", scanResult.toString());
			if (scanResult.getContents() != null) {
				for(Emballage embDialog : embList) {
					if(embDialog.getBarcode().getCode() != null && !embDialog.getBarcode().getCode().isEmpty()) {
						if(embDialog.getBarcode().getCode().equals(scanResult.getContents())) {
							succeed = true;
							AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
							alertBox.setTitle(getString(R.string.found_emballage_dialog_title) + embDialog.getEmballageNr());
							alertBox.setMessage(getString(R.string.laadlijst_emballage_found_dialog_msg) + embDialog.getEmballageNr());

							alertBox.setPositiveButton(getString(R.string.questions_positive_answer), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									showEmba(embDialog, true, false);
								}
							});

							alertBox.create().show();
						}
					}
				}

				if(!succeed) {
					AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
					alertBox.setTitle(getString(R.string.laadlijst_emballage_not_found_dialog_title));
					alertBox.setMessage(getString(R.string.laadlijst_emballage_not_found_dialog_msg));

					alertBox.setPositiveButton(getString(R.string.questions_positive_answer), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
								new DownloadServerASyncTasks(app).new EmballageWithBarcodeTask(logisticScanTagsActivity, new EmballageWithBarcodeListener()).execute(scanResult.getContents());
						}
					});

					alertBox.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					alertBox.create().show();

				}
			} else {
				Log.d("Geen scan gevonden.", "LEGE CONTENTS");
			}
		}
		else {
			Log.d("no Scan Results: ", "nothing found.");
		}
	}

	/**
	 * Takes the number after the first '-' of the barcode as the bak number. Example: KNL-10234
	 * gives 10234, at least 10000, so with geKeurd 0 the keuring error shows and nothing is added;
	 * KNL-512 is added whatever its geKeurd. A barcode without '-' or with a non-numeric part
	 * throws from split or parseInt. A null emballage reports not found.
	 */
	private void barcodeEmbaResult(Emballage emballage, boolean showScanner) {
		if(emballage != null) {
		int bakNrExtracted = Integer.parseInt(emballage.getBarcode().getCode().split("-")[1]);

		if(emballage != null && emballage.getgeKeurd() == 0 && bakNrExtracted >= 10000) {
			showErrorKeuring(emballage);
		} else if(emballage != null) {
			showEmba(emballage, showScanner, true);
		}
		} else {
			noResultsFound();
		}
	}

	/**
	 * Only informs the driver; the bak stays off the list.
	 */
	public void showErrorKeuring(Emballage emba) {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
		alertBox.setTitle("Nog niet gekeurd");
		alertBox.setMessage("De KNL bak: " + emba.getBarcode().getCode() + " is nog niet gekeurd. Gebruik een andere bak");

		alertBox.setPositiveButton("OK", (dialog, which) -> {
			dialog.dismiss();
		});

		alertBox.show();
	}


	/**
	 * Adds or marks an emballage by number. A list entry with the same number is marked loaded
	 * only when saveToDb is false, and for LDID 5860 is also flagged added by click, which clears
	 * invalidEmballages. An unknown item is either inserted, keeping a positive new id, or marked
	 * loaded, then appended. The argument is then saved with reasons enabled, the list refreshed,
	 * and the camera scanner restarted when showScanner is set.
	 */
	public void showEmba(Emballage emballage, boolean showScanner, boolean saveToDb) {
		boolean found = false;

		for(int i = 0; i < embList.size(); i++) {
			Emballage emba = embList.get(i);
			if(emballage.getEmballageNr() == emba.getEmballageNr()) {
				found = true;

				if(!saveToDb) {
					if (app.getDriverInfo().getLDID() == 5860) {
						emba.setAddedByClick(true);
						invalidEmballages.clear();
					}
					emba.setAdded(true);
					emba.setIsGeladen(1);

				}
			}
		}

		if(!found) {
			if(saveToDb) {
				int id = app.getDataManager().insertEmballage(emballage);

				if(id > 0) {
					emballage.setId(id);
				}

				// An inserted item without an order asks for one; addOrderToEmballage offers the
				// orders already on the list and only toasts when embList is empty.
				if(emballage.getOrderId() == 0) {
					addOrderToEmballage(emballage);
				}

			} else {
				emballage.setIsGeladen(1);
				emballage.setAdded(true);
			}
			embList.add(emballage);
		}
		updateSingleEmballage(emballage, true);
		updateDataSet();
		if(showScanner) {
			IntentIntegrator scanIntegrator = new IntentIntegrator(logisticScanTagsActivity);
			scanIntegrator.initiateScan();
		}
		updateDataSet();
	}

	/**
	 * Every save path goes through here: an item loaded by click asks for a reason with parameter
	 * type 4 when showRemarks is set, then the item is marked uploadRdy 2 and written to the local
	 * database. The reason dialog does not block, so this write happens first and remarkNotScanned
	 * writes the item again once a reason is chosen.
	 */
	private void updateSingleEmballage(Emballage emballage, boolean showRemarks) {

			if(emballage.isAddedByClick() && showRemarks) {
				getRemarksForNotScannedRackSingle(emballage);
			}

			ArrayList<Emballage> embas = new ArrayList<>();
			embas.add(emballage);
			embas.addAll(stillToUpload);

			emballage.setUploadRdy(2);
			app.getDataManager().updateEmballage(emballage);
			updateDataSet();

			// Voor LDID 5860: na het laden van soort 22 of 26 moet eerst een KNL bak gescand worden
			if(app.getDriverInfo().getLDID() == 5860
					&& (Emballage_specs.matchBarcodeWithSpecsNummering(emballage, app.getDataManager()) == 22
					|| Emballage_specs.matchBarcodeWithSpecsNummering(emballage, app.getDataManager()) == 26)
					&& emballage.getIsGeladen() == 1 && emballage.isAdded()) {
				// Example for LDID 5860: loading a soort 22 item for order 41 sets bScanKNL and
				// iScanKNLOrderid 41, so the next scan of a soort 34 barcode is looked up and
				// linked to order 41.
				bScanKNL = true;
				iScanKNLOrderid = emballage.getOrderId();
			}
	}

	/***
	 * Asks for the KNL bak in which the colli is loaded and searches it on the server.
	 */
	private void prepareKNLScan() {
		// Manual entry of the bak barcode, prefilled with "KNL-". Both OK and Enter send the
		// lookup with the pending order id and clear the pending state; with nothing pending the
		// id is 0, which the listener still treats as a bak load.
		if (embList.isEmpty()) {
			Toast.makeText(logisticScanTagsActivity, "Haal eerst collis op voordat je een bak toevoegd.", Toast.LENGTH_LONG).show();
			return;
		}

		AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
		alertBox.setTitle("KNL- bak scannen.");
		alertBox.setMessage("In welke KNL- bak wordt de colli geladen?");

		final EditText eText = new EditText(logisticScanTagsActivity);

		eText.setText("KNL-");
		alertBox.setView(eText);

		alertBox.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String barcodeString = eText.getText().toString().trim();
				Toast.makeText(logisticScanTagsActivity, "Bak: " + barcodeString + " wordt gezocht op de server.", Toast.LENGTH_LONG).show();
				new DownloadServerASyncTasks(app).new EmballageWithBarcodeTask(logisticScanTagsActivity, new EmballageWithBarcodeListener(iScanKNLOrderid)).execute(barcodeString);
				bScanKNL = false;
				iScanKNLOrderid = 0;
			}
		});

		alertBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialogInterface) {
			}
		});

		alertBox.setCancelable(true);
		alertScanKNLDialog = alertBox.create();
		alertScanKNLDialog.show();

		eText.requestFocus();

		// Enter bypasses the dialog buttons, so this path dismisses the dialog itself; returning
		// false lets the key event continue to the field.
		eText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					if(keyCode == KeyEvent.KEYCODE_ENTER) {
						String barcodeString = eText.getText().toString().trim();
						Toast.makeText(logisticScanTagsActivity, "Bak: " + barcodeString + " wordt gezocht op de server.", Toast.LENGTH_LONG).show();
						new DownloadServerASyncTasks(app).new EmballageWithBarcodeTask(logisticScanTagsActivity, new EmballageWithBarcodeListener(iScanKNLOrderid)).execute(barcodeString);
						bScanKNL = false;
						iScanKNLOrderid = 0;
						alertScanKNLDialog.dismiss();
					}
				}
				return false;
			}

		});
	}


	/**
	 * modus 0, 1 and 2 choose which field is edited: afleveradres naam, straat, or postcode and
	 * plaatsnaam; other values change nothing. The typed text goes to the passed item and to list
	 * entries with the same number, each shown through showEmba with retrievedFromServer as
	 * saveToDb; if none matched, the passed item itself is shown.
	 */
	private void changeEmba(Emballage emba, int modus, boolean retrievedFromServer) {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
		switch (modus) {
			case 0: //Klant
				alertBox.setTitle(getString(R.string.laadlijst_change_emba_data_dialog_title_klant));
				break;
			case 1: //Straat
				alertBox.setTitle(getString(R.string.laadlijst_change_emba_data_dialog_title_straat));
				break;
			case 2: //Plaats
				alertBox.setTitle(getString(R.string.laadlijst_change_emba_data_dialog_title_plaats));
				break;
			default:
				break;
		}


		// Set an EditText view to get user input
		final EditText eText = new EditText(logisticScanTagsActivity);
		alertBox.setView(eText);

		alertBox.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {


				switch (modus) {
					case 0: //Klant
						emba.setAfleveradresNaam(eText.getText().toString());
						break;
					case 1: //Straat
						emba.setAfleveradresStraat(eText.getText().toString());
						break;
					case 2: //Plaats
						emba.setAfleverAdresPostcodePlaatsnaam(eText.getText().toString());
						break;
					default:
						break;
				}

				boolean found = false;

				for(int i = 0; i < app.getCurrentOrder().getLstEmba().size(); i++) {
					Emballage emba1 = embList.get(i);

					if(emba.getEmballageNr() == emba1.getEmballageNr()) {
						switch (modus) {
							case 0: //Klant
								emba1.setAfleveradresNaam(eText.getText().toString());
								break;
							case 1: //Straat
								emba1.setAfleveradresStraat(eText.getText().toString());
								break;
							case 2: //Plaats
								emba1.setAfleverAdresPostcodePlaatsnaam(eText.getText().toString());
								break;
							default:
								break;
						}
						embList.set(i, emba1);
						showEmba(emba1, false, retrievedFromServer);
						dialog.dismiss();
						found = true;

					}
				}
				if(!found) {
					showEmba(emba, false, retrievedFromServer);
					dialog.dismiss();
				}
			}
		});
		alertBox.create().show();
	}

	/**
	 * Builds a two-entry map keyed by ITEM_TITLE and ITEM_CAPTION.
	 */
	public Map<String, ?> createItem(String title, String caption) {
		Map<String, String> item = new HashMap<String, String>();
		item.put(ITEM_TITLE, title);
		item.put(ITEM_CAPTION, caption);
		return item;
	}

	/**
	 * Back goes through the same confirmation as the cancel button and the home icon.
	 */
	@Override
	public void onBackPressed() {
		onBackButtonClick();
	}


	@Override
	public void onDestroy() {
		// A progress dialog still showing when the activity is destroyed would leak its window, so
		// it is dismissed first.
		if (progressDialog.isShowing()) progressDialog.dismiss();
		super.onDestroy();
	}


	/**
	 * Removes by Emballage.equals; only the list changes, and the local database row stays.
	 */
	public void removeEmbaFromList(Emballage emballage) {
		embList.remove(emballage);
		updateDataSet();
		Log.d("emblist", "" + embList.size());
	}

	/**
	 * Resets every list entry with the same number to not loaded, clears its reason and click
	 * flag, and saves it without asking a reason; a soort 34 bak also loses its order id.
	 */
	public void removeEmbaFromOrder(Emballage emballage) {
		for(int i = 0; i < embList.size(); i++) {
			Emballage emballage1 = embList.get(i);

			if(emballage.getEmballageNr() == emballage1.getEmballageNr()) {
				if(Emballage_specs.matchBarcodeWithSpecsNummering(emballage1, app.getDataManager()) == 34) {
					emballage1.setOrderId(0);
				}

				emballage1.setAdded(false);
				emballage1.setIsGeladen(0);
				emballage1.setAddedByClick(false);
				emballage1.setRedenNietGescand("");
				Log.d("listsizes", "app list " + app.getListEmba().size() + " list of act: " + embList.size());
				updateSingleEmballage(emballage1, false);
				updateDataSet();
			}
		}
	}

	/**
	 * Any exception while starting the lookup is only logged; the answer arrives in
	 * emballageInfoGet.
	 */
	private void getEmballageWithEmballageNr(int emba_id) {
		try {
			new DownloadServerASyncTasks(app)
				.new EmballageInfoService(emba_id, app.getDriverInfo().getLDID(), logisticScanTagsActivity, new EmballageInfoListener())
				.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null answer or a number of 0 or less counts as not found; LDID 2803 drivers choose order
	 * numbers before the item is added.
	 */
	private void emballageInfoGet(Emballage emballage) {
		if(emballage != null && emballage.getEmballageNr() > 0) {
			if(app.getDriverInfo().getLDID() == 2803) {
				createOrderNumberDialog(0, emballage, new ArrayList<String>());
			} else {
				showEmba(emballage, false, true);
			}
		} else {
			noResultsFound();
		}
	}

	private void noEmbaFound(int emballageNr) {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
		alertBox.setTitle(getString(R.string.laadlijst_geen_emba_gevonde_dialog_title));
		alertBox.setMessage(getString(R.string.laadlijst_geen_emba_gevonde_dialog_msg, String.valueOf(emballageNr)));

		alertBox.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertBox.create().show();
	}


	@Override
	protected void onResume() {
		super.onResume();

		// The date is refreshed from the application on every resume, so a date picked earlier is
		// replaced.
		year = app.getCurrentDateYear();
		month = app.getCurrentDateMonth();
		day = app.getCurrentDateMonthDay();

		app.resumeGPSLocationUpdate();

		// Foreground dispatch is active only between onResume and onPause, because Android
		// requires it to be disabled before the activity pauses.
		if(mAdapter != null) {
			enableNFCTagReadMode();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if(mAdapter != null) {
			disableNFCTagReadMode();
		}
	}

	private void updateDataSet() {
		// Sorts with EmballageComparatorLaadlijst, so row positions can change after every
		// refresh, then notifies both adapters, redraws the rows and recounts the header.
		embAdapter.sort(new EmballageComparators.EmballageComparatorLaadlijst());
		embAdapter.notifyDataSetChanged();
		sepAdapter.notifyDataSetChanged();
		getListView().invalidateViews();
		onDataSetChanged();
	}


	/**
	 * Offers to add the last unknown tag to the current order. For order type 2 the current order
	 * is the laad side and the tagen order the los side, with laad GPS; type 1 swaps them and
	 * records los GPS; other types set neither.
	 */
	private void showUnKnownTagWithAddOptionAlert( ) {

		AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
		alertBox.setMessage (R.string.unknown_tag);
		alertBox.setCancelable(false);

		alertBox.setPositiveButton (getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

				NFCTag addedTag = new NFCTag();
				addedTag.setNFCID(unknownTagSLNumberLastRead);

				if(app.getCurrentOrder().getOrderTypeId() == 2) {

					addedTag.setOrderIDLaad(app.getCurrentOrder().getOrderId());
					addedTag.setOrderIDLos(app.getCurrentOrder().getTagenOrderId());

					addedTag.setLaadGPS_la(""+ app.getCurrentLatitude());
					addedTag.setLaadGPS_lo(""+ app.getCurrentLongitude());

				} else if(app.getCurrentOrder().getOrderTypeId() == 1) {

					addedTag.setOrderIDLaad(app.getCurrentOrder().getTagenOrderId());
					addedTag.setOrderIDLos(app.getCurrentOrder().getOrderId());

					addedTag.setLosGPS_la(""+app.getCurrentLatitude());
					addedTag.setLosGPS_lo(""+app.getCurrentLongitude());

				}

				addedTag.setTagState(0); // unknown tag has no state yet.
				app.getCurrentOrder().addNFCTag(addedTag);

				updateDataSet();

				unknownTagSLNumberLastRead = "";
			}
		});

		alertBox.setNegativeButton (getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

				unknownTagSLNumberLastRead = "";
			}
		});

		alertBox.create().show();
	}

	/**
	 * Non-cancelable notice; its only button closes it.
	 */
	private void showNotValidNFCScanAlert( ) {

		AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
		alertBox.setMessage (R.string.scan_tag_not_associated_with_order);
		alertBox.setCancelable(false);

		alertBox.setPositiveButton (getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertBox.create().show();
	}

	/**
	 * Non-cancelable notice for a tag that was already scanned; its only button closes it.
	 */
	private void showTagAlreadyRecognizedAlert( ) {

		AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
		alertBox.setMessage (R.string.known_tag_already_scanned);
		alertBox.setCancelable(false);

		alertBox.setPositiveButton (getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertBox.create().show();
	}

	/**
	 * Non-cancelable notice for an unknown tag already added; its only button closes it.
	 */
	private void showUnknownTagAlreadyAddedAlert( ) {

		AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
		alertBox.setMessage (R.string.unknown_tag_already_added);
		alertBox.setCancelable(false);

		alertBox.setPositiveButton (getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertBox.create().show();
	}

	/**
	 * Non-cancelable notice for an invalid tag; its only button closes it.
	 */
	private void showTagNotValid( ) {

		AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
		alertBox.setMessage (R.string.tag_not_valid);
		alertBox.setCancelable(false);

		alertBox.setPositiveButton (getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertBox.create().show();
	}

	/**
	 * On yes the activity is finished and LogisticLoginInfoScreen started with the task cleared;
	 * no upload is made from this path.
	 */
	private void onBackButtonClick() {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
		alertBox.setMessage (R.string.back_button_confirmation);
		alertBox.setCancelable(false);

		alertBox.setPositiveButton (getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();


				Intent intent = new Intent(logisticScanTagsActivity, LogisticLoginInfoScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				// end this activity
				finish();
			}
		});

		alertBox.setNegativeButton (getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertBox.create().show();
	}


	/**
	 * Enable NFC read mode via the NFC Reader
	 */
	private void enableNFCTagReadMode() {
		// Set NFC read mode
		mInReadMode = true;
		// Android requires for NFC connection a Pending Intent for later use
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// SINGLE_TOP delivers each discovered tag to onNewIntent of this instance instead of
			// starting a new activity. From API level S a PendingIntent must state its mutability,
			// and FLAG_MUTABLE lets the system add the tag extras. Only ACTION_TAG_DISCOVERED is
			// filtered; mInReadMode is set true first so the next tag is accepted.
			PendingIntent pend = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
					PendingIntent.FLAG_MUTABLE);
			IntentFilter filter[] = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED) };
			mAdapter.enableForegroundDispatch(this, pend, filter, null);
		} else {
			PendingIntent pend = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
					0);
			IntentFilter filter[] = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED) };
			mAdapter.enableForegroundDispatch(this, pend, filter, null);
		}
	}

	/**
	 * Disable NFC read mode
	 */
	private void disableNFCTagReadMode() {
		// Must be paired with the enable call in onResume.
		mAdapter.disableForegroundDispatch(this);
	}

	/**
	 * Reads four pages starting at page 7 (readPages returns 16 bytes) and decodes them as
	 * US-ASCII; an IOException returns null, and the connection is closed in every case.
	 */
	public String readTag(Tag tag) {
		MifareUltralight mifare = MifareUltralight.get(tag);
		try {
			mifare.connect();
			byte[] payload = mifare.readPages(7);
			String sTagnummer = new String(payload, Charset.forName("US-ASCII"));
			return  sTagnummer;
		} catch (IOException e) {
			Log.e("LogistikAndroid", "IOException while writing MifareUltralight message...", e);
		} finally {
			if (mifare != null) {
				try {
					mifare.close();
				}
				catch (IOException e) {
					Log.e("LogistikAndroid", "Error closing tag...", e);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the text of an NFC Forum text record, or an empty string for null, non-text records
	 * or an unsupported encoding. 0200 and 0077 are octal literals, equal to 0x80 and 0x3F.
	 * Example: status byte 0x02 means UTF-8 with a 2-byte language code, so the text starts at
	 * payload index 3.
	 */
	public static String parse(NdefRecord record) {
		String rslt = "";
		String text;
	    String textEncoding;
	    int languageCodeLength;

		if (record != null && record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
	        try {
	            byte[] payload = record.getPayload();
	            /*
	             * payload[0] contains the "Status Byte Encodings" field, per the
	             * NFC Forum "Text Record Type Definition" section 3.2.1.
	             *
	             * bit7 is the Text Encoding Field.
	             *
	             * if (Bit_7 == 0): The text is encoded in UTF-8 if (Bit_7 == 1):
	             * The text is encoded in UTF16
	             *
	             * Bit_6 is reserved for future use and must be set to zero.
	             *
	             * Bits 5 to 0 are the length of the IANA language code.
	             */
	            textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
	            languageCodeLength = payload[0] & 0077;
	            new String(payload, 1, languageCodeLength, "US-ASCII");
	            text = new String(payload, languageCodeLength + 1,
	                payload.length - languageCodeLength - 1, textEncoding);
	        } catch (UnsupportedEncodingException e) {
	            return rslt;
	        }
	        rslt = text;
		}
		return rslt;
	}




	/**
	 * Counts entries loaded either way (isGeladen 1 or added). Example: 12 entries with 3 loaded
	 * use the plusgeladen text with 12 and 3; 12 with none use the plain count text; an empty list
	 * hides the header.
	 */
	public void onDataSetChanged() {
		if(embList != null && !embList.isEmpty()) {
			int countAdded = 0;
			for(Emballage e : embList) {
				if(e.getIsGeladen() == 1 || e.isAdded()) {
					countAdded++;
				}
			}

			textViewScanInstructions.setVisibility(View.VISIBLE);

			Log.d("countAdded: ", String.valueOf(countAdded));

			if(countAdded > 0) {
				String text = getString(R.string.laadlijst_aantal_emballages_header_plusgeladen, String.valueOf(embList.size()), String.valueOf(countAdded));
				textViewScanInstructions.setText(text);
			} else {
				textViewScanInstructions.setText(getString(R.string.laadlijst_aantal_emballages_header, String.valueOf(embList.size())));
			}

			textViewScanInstructions.setTextColor(getResources().getColor(R.color.black));

		} else {
			textViewScanInstructions.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Items are addressed by position in logistic_scan_emba_menu, so reordering that menu
		// changes what is toggled. Items 4 and 5 stay hidden unless the driver is LDID 5860; item
		// 3 follows the scanner setting; LDID 2803 hides 2 and 3; LDID 5860 hides 0 to 2. Later
		// checks override earlier ones.
		menu.getItem(4).setVisible(false).setEnabled(false);
		menu.getItem(5).setVisible(false).setEnabled(false);

		if(app.isScannerLaadLijst()) {
			menu.getItem(3).setVisible(true);
			menu.getItem(3).setEnabled(true);
		} else {
			menu.getItem(3).setVisible(false);
		}

		if(app.getDriverInfo().getLDID() == 2803) {
			menu.getItem(3).setVisible(false);
			menu.getItem(2).setVisible(false);
		}

		if(app.getDriverInfo().getLDID() == 5860) {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
			menu.getItem(2).setVisible(false);
			menu.getItem(4).setVisible(true).setEnabled(true);
			menu.getItem(5).setVisible(true).setEnabled(true);
		}

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.logistic_scan_emba_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Emballage number search: an empty or non-numeric entry leaves emba_id at -1 and nothing
		// is searched; a parse failure writes an error text into the field, but the dialog still
		// closes.
		case R.id.logistic_scan_toevoegen:
			AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);

			alertBox.setTitle (getString(R.string.laadlijst_zoeken_embanummer_dialog_title));
			alertBox.setMessage(getString(R.string.laadlijst_zoeken_embanummer_dialog_msg));
			// Set an EditText view to get user input
			final EditText eText = new EditText(logisticScanTagsActivity);
			eText.setMaxLines(1);
			eText.setSingleLine();
			eText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			alertBox.setView(eText);

			alertBox.setPositiveButton(getString(R.string.laadlijst_zoeken_embanummer_dialog_positive), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					int emba_id = -1;
					String emba_idString = eText.getText().toString();
					if(emba_idString == null || emba_idString.isEmpty()) {
						//Empty
					} else {
						try {
							emba_id = Integer.parseInt(emba_idString);
						} catch (NumberFormatException ex) {
							eText.setText(getString(R.string.laadlijst_zoeken_embanummer_dialog_error));
							ex.printStackTrace();
						}
					}
					if(emba_id > 0) {
						getEmballageWithEmballageNr(emba_id);
					}
					dialog.dismiss();
				}
			});
			alertBox.create().show();

			return true;
		// Same parsing for an order id; only a positive id starts EmballageWithOrderNumberTask.
		case R.id.logistic_scan_order_zoeken:
			AlertDialog.Builder alertBoxOrder = new AlertDialog.Builder(logisticScanTagsActivity);

			alertBoxOrder.setTitle (getString(R.string.laadlijst_zoeken_order_dialog_title));
			alertBoxOrder.setMessage(getString(R.string.laadlijst_zoeken_order_dialog_msg));
			// Set an EditText view to get user input
			final EditText eTextOrder = new EditText(logisticScanTagsActivity);
			eTextOrder.setMaxLines(1);
			eTextOrder.setSingleLine();
			eTextOrder.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			alertBoxOrder.setView(eTextOrder);

			alertBoxOrder.setPositiveButton(getString(R.string.laadlijst_zoeken_embanummer_dialog_positive), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					int orderId = -1;
					String orderIdString = eTextOrder.getText().toString();
					if(orderIdString == null || orderIdString.isEmpty()) {
						//Empty
					} else {
						try {
							orderId = Integer.parseInt(orderIdString);
						} catch (NumberFormatException ex) {
							eTextOrder.setText(getString(R.string.laadlijst_zoeken_order_dialog_error));
						}
					}
					if(orderId > 0) {
						Log.d("ZoekMissie: ", "Order nummer: " + orderId);
						new DownloadServerASyncTasks(app)
							.new EmballageWithOrderNumberTask(String.valueOf(orderId), logisticScanTagsActivity, new EmballageWithOrderNumberListener())
							.execute();
					}
					dialog.dismiss();
				}
			});
			alertBoxOrder.create().show();

			return true;
		case R.id.logistic_scan_auto_zoeken:
			AlertDialog.Builder alertBoxAuto = new AlertDialog.Builder(logisticScanTagsActivity);

			alertBoxAuto.setTitle (getString(R.string.laadlijst_zoeken_auto_dialog_title));
			alertBoxAuto.setMessage(getString(R.string.laadlijst_zoeken_auto_dialog_msg));
			// Spinner to choose the auto
			final Spinner spinAuto = new Spinner(logisticScanTagsActivity);

			// Uses the downloaded auto list and falls back to the cache while it is missing or
			// empty.
			List<AutoInfo> autoList = new ArrayList<>();
			if(app.getAutoList() != null && !app.getAutoList().isEmpty()) {
				autoList = app.getAutoList();
			} else {
				autoList = app.getAutoListFromCache();
			}


			ArrayAdapter<AutoInfo> adapterAuto = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, autoList);
			spinAuto.setAdapter(adapterAuto);
			adapterAuto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinAuto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}

			});
			alertBoxAuto.setView(spinAuto);

			alertBoxAuto.setPositiveButton(getString(R.string.laadlijst_zoeken_embanummer_dialog_positive), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {


					// The chosen auto is stored for datePickerListener, which starts the search
					// once a date is set; month - 1 converts the stored 1-based month for the
					// picker.
					autoInfoToSearch = (AutoInfo) spinAuto.getSelectedItem();

					// Show Date selection
					new DatePickerDialog(logisticScanTagsActivity, datePickerListener,
							year, month - 1, day).show();

					dialog.dismiss();
				}
			});
			alertBoxAuto.create().show();

			return true;
		case R.id.logistic_scan_barcodescanner:
				// The camera scan result comes back in onActivityResult.
				IntentIntegrator scanIntegrator = new IntentIntegrator(logisticScanTagsActivity);
				scanIntegrator.initiateScan();
				return true;
		case R.id.bak_laden:
				dialogSearchForBaknummer();
			return true;
		case R.id.KNL_bak_laden:
				prepareKNLScan();
			return true;
		case android.R.id.home:
			onBackButtonClick();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Offers one spinner entry per distinct non-zero order id on the list, labelled "naam - plaats
	 * :|:id". On OK the id after the separator is parsed, so "Shop - Town :|:4711" gives 4711,
	 * which is stored on the item and saved. The dialog cannot be cancelled.
	 */
	private void addOrderToEmballage(Emballage embaToFill) {
		if (embList.isEmpty()) {
			Toast.makeText(logisticScanTagsActivity, "Haal eerst collis op voordat je een bak toevoegd.", Toast.LENGTH_LONG).show();
			return;
		}

		AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);
		alertBox.setTitle("Selecteer order");
		alertBox.setMessage("Selecteer de order waar de bak voor geladen wordt.");

		ArrayList<Emballage> listOfEmba = new ArrayList<>();
		ArrayList<Integer> orderIds = new ArrayList<>();

		for (Emballage emba : embList) {
			if (!orderIds.contains(emba.getOrderId()) && emba.getOrderId() != 0) {
				orderIds.add(emba.getOrderId());
				listOfEmba.add(emba);
			}
		}

		ArrayList<Parameter> params = (ArrayList) app.getDataManager().getParametersByType(4);
		ArrayList<String> orderStrings = new ArrayList<>();

		for (Emballage emba : listOfEmba) {
			orderStrings.add(emba.getAfleveradresNaam() + " - " + emba.getAfleverAdresPostcodePlaatsnaam() + " :|:" + emba.getOrderId());
		}

		final Spinner reasonSpinner = new Spinner(logisticScanTagsActivity);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(logisticScanTagsActivity, android.R.layout.simple_spinner_item, orderStrings);
		reasonSpinner.setAdapter(adapter);
		alertBox.setView(reasonSpinner);


		alertBox.setCancelable(false);
		alertBox.setPositiveButton("Kies order", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				String reason = (String) reasonSpinner.getSelectedItem();

				// the order id follows the ":|:" separator
				String orderIdStr = reason.substring(reason.indexOf(":|:") + 3);
				int orderId = Integer.parseInt(orderIdStr);

				embaToFill.setOrderId(orderId);
				app.getDataManager().updateEmballage(embaToFill);
				updateSingleEmballage(embaToFill, false);
			}
		});

		alertBox.create().show();
	}


	/**
	 * DatePicker months are 0-based, so 1 is added, and month and day are zero-padded. Example:
	 * selectedMonth 2 and selectedDay 5 give "-03-05" after the year. The search uses
	 * autoInfoToSearch, which the auto dialog must have set.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener
			= new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {


			year = selectedYear;
			month = selectedMonth + 1;
			day = selectedDay;

			String smonth = null;
			String sday = null;

			if(month < 10) {
				smonth = "0" + month;
			} else {
				smonth = month + "";
			}

			if(day < 10) {
				sday = "0" + day;
			} else {
				sday = day + "";
			}

			String date_chosen = String.valueOf(year) + "-" + smonth + "-" + sday;

			// Show spinner and download emballage with Auto
			new DownloadServerASyncTasks(app)
				.new EmballageWithAutoTask(autoInfoToSearch.getID(), date_chosen, logisticScanTagsActivity, new EmballageWithAutoListener(), false)
				.execute();

			Log.d("ZoekMissie: ", "datum = " + date_chosen + ", auto = " + autoInfoToSearch.getKenteken());

		}
	};

	/**
	 * True only when an active network exists and reports connected.
	 */
	private boolean checkNetworkConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}

	/**
	 * Appends " - " and the regio to each kenteken in place and returns the same list.
	 */
	@SuppressWarnings("unused")
	private List<AutoInfo> addRegio(List<AutoInfo> autoList) {
		for(AutoInfo auto : autoList) {
			String kentekenWithRegio = auto.getKenteken() + " - " + auto.getRegio();
			auto.setKenteken(kentekenWithRegio);
		}
		return autoList;
	}

	/**
	 * Without a network only a retry notice is shown. With one, at least three characters are
	 * required, and a parse failure toasts. The search reports to EmballageWithAutoListener, which
	 * reopens this dialog when nothing is found.
	 */
	private void dialogSearchForBaknummer() {
		if (checkNetworkConnection()) {

		final AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);

		alertBox.setTitle("Baknummer");

		LinearLayout ll=new LinearLayout(logisticScanTagsActivity);
		ll.setOrientation(LinearLayout.VERTICAL);

		final TextView tv=new TextView(logisticScanTagsActivity);
		tv.setText("Voer hier het baknummer in, die geladen moet worden.");
		ll.addView(tv);

		final EditText editText=new EditText(logisticScanTagsActivity);
		editText.setHint("Baknummer");
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		ll.addView(editText);
		alertBox.setView(ll);

		alertBox.setPositiveButton("Zoek", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				if(editText.getText().toString().length() > 2) {
					try {
						int baknummer = Integer.parseInt((editText.getText().toString()));
						new DownloadServerASyncTasks(app)
								.new EmballageWithBaknummerTask(baknummer, logisticScanTagsActivity, new EmballageWithAutoListener(), false)
								.execute();
					} catch (NumberFormatException e) {
						Toast.makeText(logisticScanTagsActivity, "Not a valid number inserted...", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
					Toast.makeText(logisticScanTagsActivity, "baknummer: " + editText.getText().toString(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(logisticScanTagsActivity, "Gelieve 3 cijfers of meer invullen.", Toast.LENGTH_LONG).show();
				}
			}
		});

		alertBox.create().show();

		} else {
			AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);

			alertBox.setMessage ("Er is geen of slechte verbinding met het internet. Probeer het opnieuw");
			alertBox.setCancelable(true);

			alertBox.setPositiveButton ("Oke", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			alertBox.create().show();
		}
	}

		/**
		 * Shows the current date; "Verander datum" opens the same date picker, whose listener
		 * starts the auto search.
		 */
		private void showDateDialog() {
			AlertDialog.Builder dateAlertBox = new AlertDialog.Builder(logisticScanTagsActivity);
			dateAlertBox.setTitle("Klopt de datum? (YYYY-MM-DD)");

			TextView dateTextView = new TextView(logisticScanTagsActivity);


			dateAlertBox.setMessage(String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day));
			dateAlertBox.setNegativeButton("Verander datum", new DialogInterface.OnClickListener() {

											   public void onClick(DialogInterface dialog, int which) {
												   new DatePickerDialog(logisticScanTagsActivity, datePickerListener,
														   year, month - 1, day).show();
												   dialog.dismiss();
											   }
										   }
			);

			dateAlertBox.setPositiveButton("Zoek", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {


				}
			});

			dateAlertBox.create().show();
		}

	/**
	 * The duration argument is passed as the music stream volume index before the default
	 * notification sound plays.
	 */
	private void beep(int duration) {
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, duration, 0);

		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		MediaPlayer mp = MediaPlayer.create(getApplicationContext(), notification);
		mp.start();
	}

	/*
	 * Keuze voor 'Anders verpakt dan aangegeven'
	 */
	@SuppressLint("SetTextI18n")
	private void chooseOtherPackage(final ArrayList<Emballage> emballages, String msgReason, boolean backToHome) {
		// Lets the driver pick an emballage spec, listed as "nummering soort", which is stored as
		// redenNietGescandExtra on each item.
		final AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);

		final TextView textviewTitle = new TextView(logisticScanTagsActivity);
		final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		llp.setMargins(10, 10, 10, 10);

		textviewTitle.setTextColor(logisticScanTagsActivity.getResources().getColor(android.R.color.holo_blue_light));
		textviewTitle.setText("Niet gescand");
		textviewTitle.setTextSize(15);
		textviewTitle.setLayoutParams(llp);

		alertBox.setCustomTitle(textviewTitle);

		LinearLayout llt=new LinearLayout(logisticScanTagsActivity);
		llt.setOrientation(LinearLayout.VERTICAL);

		final TextView tv=new TextView(logisticScanTagsActivity);
		tv.setText(msgReason);
		textViewScanInstructions.setVisibility(View.VISIBLE);
		llt.addView(tv);

		ArrayList<Emballage_specs> emballageSpecsList = (ArrayList) app.getDataManager().getAllEmballageSpecs();

		final ArrayList<String> emballage_specsStr = new ArrayList<>();

		for(Emballage_specs emba : emballageSpecsList) {
			emballage_specsStr.add(emba.getNummering() + " " + emba.getSoort());
		}

		final Spinner reasonSpinner = new Spinner(logisticScanTagsActivity);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(logisticScanTagsActivity, android.R.layout.simple_spinner_item, emballage_specsStr);
		reasonSpinner.setAdapter(adapter);
		llt.addView(reasonSpinner);

		alertBox.setView(llt);

		alertBox.setCancelable(false);
		alertBox.setPositiveButton(R.string.dialog_positive_standard, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// handled by the button listener set in onShow
			}
		});

		final AlertDialog dialog = alertBox.create();
		// The positive button gets its click handler in onShow, so a click without a selection
		// leaves the dialog open, which a builder button would always close. Each item is stamped
		// and saved, and going home comes before dismissal when backToHome is set.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {

				Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						//choosen

						String reason = (String) reasonSpinner.getSelectedItem();
						if(reason == null || reason.isEmpty()) {
							Toast.makeText(logisticScanTagsActivity, "Invoer van een reden is verplicht", Toast.LENGTH_LONG).show();
						} else {
							//add reason to all the others.
							for (int i = 0; i < emballages.size(); i++) {
								Emballage emba = emballages.get(i);

								String toAdd = reason;
								emba.setRedenNietGescandExtra(toAdd);
								emba.setUploadRdy(2);
								emba.setLaadWorkId(app.getDriverInfo().getID());
								app.getDataManager().updateEmballage(emba);

								emballages.set(i, emba);
							}

							if (backToHome) {
								backToHomeScreen();
							}

							dialog.dismiss();
						}
					}
				});
			}
		});

		dialog.show();
	}

	/*
	 * Extra invoerveld voor een rede van niet scannen
	 */
	@SuppressLint("SetTextI18n")
	private void extraRemarkNotScanned(final ArrayList<Emballage> emballages, String msgReason, boolean backToHome) {
		// Free-text reason, escaped with escapeXml11 before storing, so "A & B" becomes "A &amp;
		// B"; an empty entry keeps the dialog open with a toast.
		final AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);

		final TextView textviewTitle = new TextView(logisticScanTagsActivity);

		final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		llp.setMargins(10, 10, 10, 10);

		textviewTitle.setTextColor(logisticScanTagsActivity.getResources().getColor(android.R.color.holo_blue_light));
		textviewTitle.setText("Niet gescand");
		textviewTitle.setTextSize(15);
		textviewTitle.setLayoutParams(llp);

		alertBox.setCustomTitle(textviewTitle);

		LinearLayout llt=new LinearLayout(logisticScanTagsActivity);
		llt.setOrientation(LinearLayout.VERTICAL);

		final TextView tv=new TextView(logisticScanTagsActivity);
		tv.setText(msgReason);
		textViewScanInstructions.setVisibility(View.VISIBLE);
		llt.addView(tv);

		final EditText editText=new EditText(logisticScanTagsActivity);
		editText.setHint("Reden van niet scannen");
		llt.addView(editText);

		alertBox.setView(llt);

		alertBox.setCancelable(false);
		alertBox.setPositiveButton(R.string.dialog_positive_standard, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {


			}
		});

		final AlertDialog dialog = alertBox.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {

				Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						//choosen
						String reason = StringEscapeUtils.escapeXml11(editText.getText().toString());

						if(reason == null || reason.isEmpty()) {
							Toast.makeText(logisticScanTagsActivity, "Invoer van een reden is verplicht", Toast.LENGTH_LONG).show();
						} else {
							for (int i = 0; i < emballages.size(); i++) {
								Emballage emba = emballages.get(i);

								String toAdd = reason;
								emba.setRedenNietGescandExtra(toAdd);
								emba.setUploadRdy(2);
								emba.setLaadWorkId(app.getDriverInfo().getID());
								app.getDataManager().updateEmballage(emba);

								emballages.set(i, emba);
							}

							dialog.dismiss();
							if (backToHome) {
								backToHomeScreen();
							}
						}

					}
				});
			}
		});

		dialog.show();
	}


	/**
	 * Reason chooser filled with the parameters of the given type (6 for the save-time summary, 4
	 * for a single item). Picking "Anders" or "Anders verpakt dan aangegeven" opens a follow-up
	 * dialog that stores an extra reason and decides about going home; this dialog still stores
	 * the chosen text as redenNietGescand and closes.
	 */
	private void remarkNotScanned(final String msgReason, final ArrayList<Emballage> emballages, final boolean backToHome, final int parameter) {
		final AlertDialog.Builder alertBox = new AlertDialog.Builder(logisticScanTagsActivity);

		final TextView textviewTitle = new TextView(logisticScanTagsActivity);

		final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		llp.setMargins(10, 10, 10, 10);

		textviewTitle.setTextColor(logisticScanTagsActivity.getResources().getColor(android.R.color.holo_blue_light));
		textviewTitle.setText("Niet gescand");
		textviewTitle.setTextSize(15);
		textviewTitle.setLayoutParams(llp);

		alertBox.setCustomTitle(textviewTitle);

		LinearLayout llt=new LinearLayout(logisticScanTagsActivity);
		llt.setOrientation(LinearLayout.VERTICAL);

		final TextView tv=new TextView(logisticScanTagsActivity);
		tv.setText(msgReason);
		textViewScanInstructions.setVisibility(View.VISIBLE);
		llt.addView(tv);

		ArrayList<Parameter> params = (ArrayList) app.getDataManager().getParametersByType(parameter);

		final ArrayList<String> reasons = new ArrayList<>();

		for(Parameter param : params) {
			reasons.add(param.getWaarde_text());
		}

		final Spinner reasonSpinner = new Spinner(logisticScanTagsActivity);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(logisticScanTagsActivity, android.R.layout.simple_spinner_item, reasons);
		reasonSpinner.setAdapter(adapter);
		llt.addView(reasonSpinner);

		alertBox.setView(llt);

		alertBox.setCancelable(false);
		alertBox.setPositiveButton(R.string.dialog_positive_standard, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		final AlertDialog dialog = alertBox.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {

				Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						boolean toHome = backToHome;

						//choosen
						String reason = (String) reasonSpinner.getSelectedItem();

						// toHome is turned off for the two follow-up choices so backToHomeScreen
						// is not reached twice; the follow-up dialog acts on backToHome itself.
						if("Anders".equalsIgnoreCase(reason)) {
							extraRemarkNotScanned(emballages, msgReason, backToHome);
							toHome = false;
						} else if("Anders verpakt dan aangegeven".equalsIgnoreCase(reason)) {
							chooseOtherPackage(emballages, msgReason, backToHome);
							toHome = false;
						}

						if(reason == null || reason.isEmpty()) {
							Toast.makeText(logisticScanTagsActivity, "Invoer van een reden is verplicht", Toast.LENGTH_LONG).show();
						} else {
							//add reason to all the others.
							for (int i = 0; i < emballages.size(); i++) {
								Emballage emba = emballages.get(i);

								String toAdd = reason;
								emba.setRedenNietGescand(toAdd);
								emba.setUploadRdy(2);
								emba.setLaadWorkId(app.getDriverInfo().getID());
								app.getDataManager().updateEmballage(emba);

								emballages.set(i, emba);
							}

							if (toHome) {
								backToHomeScreen();
							}

							dialog.dismiss();
						}
					}
				});
			}
		});

		dialog.show();
	}



	private void generalRemarkForNotScanned() {
		// Example: 3 of 20 items unloaded gives "Geef een reden waarom 3 van de 20 niet geladen
		// zijn."; the chosen reason goes to every item in invalidEmballages.
		remarkNotScanned("Geef een reden waarom " + invalidEmballages.size() + " van de " +  embList.size() + " niet geladen zijn.", invalidEmballages, true, 6);
	}

	private void getRemarksForNotScannedRackSingle(Emballage emba) {
		ArrayList<Emballage> emballages = new ArrayList<>();
		emballages.add(emba);

		// The status word is "geladen" for an item marked loaded either way, otherwise "gescand";
		// this dialog never leaves the screen.
		String status = "";

		if(emba.isAdded() || emba.getIsGeladen() == 1) {
			status = "geladen";
		} else {
			status = "gescand";
		}

		remarkNotScanned("Lading met barcode: " + emba.getBarcode().getCode() + ", is niet " + status + ". Geef hieronder een reden waarom deze niet " + status + " is.", emballages, false, 4);
	}

	private void noResultsFound() {

		// LDID 5860 drivers get sound, vibration and a specific toast; others get a generic toast.
		if(app.getDriverInfo().getLDID() == 5860) {
			Utilities.playSound(getApplicationContext(), true, 2500);
			Utilities.playDefaultVibration(getApplicationContext(),2500);
			Toast.makeText(this, "Deze colli is niet bekend in het systeem.", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, getString(R.string.laadlijst_zoeken_generic_fail_toast), Toast.LENGTH_LONG).show();
		}
	}

	private void toastBakNotFound() {
		Toast.makeText(logisticScanTagsActivity, "De ingevoerde bak is niet gevonden, controleer of u naar de correcte bak zoekt.", Toast.LENGTH_LONG).show();
	}

	private void toastFastUpdate() {
		Toast.makeText(logisticScanTagsActivity, "Emballage opgeslagen", Toast.LENGTH_SHORT).show();
	}

	private void failUpdate() {
		Toast.makeText(logisticScanTagsActivity, "Kon geen verbinding maken met de server, update niet gelukt.", Toast.LENGTH_LONG).show();
	}

	public void changeEmba(Emballage emballage, int modus) {
	}

}
