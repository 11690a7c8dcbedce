/*
 * Main screen shown after login. onCreate first checks that driver info exists and otherwise goes
 * back to the login activity. It then sets up the screen for the driver's group and starts many
 * DownloadServerASyncTasks. Each task has a listener that writes its result into the shared
 * LogisticAndroidApp state or its data manager. It also posts notifications, asks for permissions,
 * queues a WorkManager job and registers broadcast receivers for logout, exit and pause clearing.
 * Navigation runs through an "ItemSelected" int extra, which onResume or onNewIntent passes to
 * openNext. openNext picks the next screen from the application state and the pause flag.
 */
package com.teldavan.mobile365;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.Emballage_specs;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderRegelPullDownData;
import com.teldavan.mobile365.data.Parameter;
import com.teldavan.mobile365.data.RegelInformatie;
import com.teldavan.mobile365.data.Rit;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.data.WearableOrder;
import com.teldavan.mobile365.service.LogisticDBManagerWorker;
import com.teldavan.mobile365.service.LogisticWearableListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LogisticLoginInfoScreen extends LogisticBaseActivity {
	/**
	 * Set to true in onResume and to false in onStop.
	 */
	private boolean isRunning;
	/**
	 * Created only after the driver-info check in onCreate has passed, so onDestroy treats a
	 * non-null value as proof that the receivers were registered.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Deletes the stored pauses when the PAUZE_ID broadcast arrives; it is registered at the end
	 * of onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver idListReceiver;
	private BroadcastReceiver gpsOff;
	private BroadcastReceiver closeBroadcastReceiver;
	private BroadcastReceiver logOutBroadcastReceiver;
	private BroadcastReceiver gpsBroadcastReceiver;

	private TextView textViewWelcomeMsg1 = null;
	private TextView textViewWelcomeMsg2 = null;
	private TextView textViewWorkdayNotStarted = null;
	private Button buttonEmballage = null;
	private Button buttonEmballageOverview = null;

	/**
	 * True when onCreate found a day of month different from the one stored in the app;
	 * RetriveOrdersListListener reads it to decide whether the order questions must be downloaded
	 * again.
	 */
	private boolean upped;
	private ImageView imageViewLogo = null;
	private LogisticAndroidApp app = null;
	/**
	 * Reference to this activity, used as the Context inside anonymous classes and inner
	 * listeners, where plain this would mean the inner object.
	 */
	private LogisticLoginInfoScreen logisticLoginInfoScreen = null;

	private NotificationUtil noteUtil;

	private Tracker googleTracker;

	private String title = "";

	/**
	 * Last value read from the "ItemSelected" extra; 0 makes openNext do nothing.
	 */
	private int selectedItem = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window stays hidden during setup and is made visible again near the end of onCreate.
		this.setVisible(false);
		logisticLoginInfoScreen = this;
		// The activity is handed to the base class before the base onCreate runs.
		super.setCurrentActivity(this);
		super.onCreate(savedInstanceState);
		ActionBar bar = getActionBar();
		app = (LogisticAndroidApp) getApplication();
		String titleMsg = getResources().getString(R.string.login_info_header_title);
		// On any server other than production, the title gets a visible suffix so test builds can
		// be told apart.
		if (app.isProductionServer())
			bar.setTitle(titleMsg);
		else
			bar.setTitle(titleMsg + " - TEST 4 SURE");
		setContentView(R.layout.logininfo);

		if (app.connectionPresent()) {
			new DownloadServerASyncTasks(app).new ParseFeedTask(
					logisticLoginInfoScreen, new ParseFeedAutoListener())
					.execute();
		}

		// Photo upload runs on a plain background thread with the stored credentials, and unlike
		// the download tasks it starts without checking for a connection.
		new Thread(new PhotoUploadRunnable(app.getDataManager(),
				app.getUserLoginName(), app.getUserPwd(),
				logisticLoginInfoScreen)).start();

		buttonEmballage = (Button) findViewById(R.id.buttonEmballageScherm);

		buttonEmballageOverview = (Button) findViewById(R.id.buttonEmballageOverviewScherm);


		// Without driver info, the app state is cleaned up and the login activity is started. The
		// early return skips progressDialog and receiver registration, which is why onDestroy
		// checks progressDialog for null.
		if (app.getDriverInfo() == null){
			app.cleanUpBeforeLogout();
			Intent intent = new Intent();
			intent.setClass(logisticLoginInfoScreen,
					LogisticActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			super.cancelAlarm();
			finish();
			return;
		}
		
		// The two emballage buttons are shown only for group ids 3, 15 and 7. Each one opens its
		// screen as a new cleared task and finishes this one.
		if (app.getDriverInfo().getGroepId() == 3
				|| app.getDriverInfo().getGroepId() == 15
				|| app.getDriverInfo().getGroepId() == 7) {
			buttonEmballage.setVisibility(Button.VISIBLE);
			buttonEmballage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(logisticLoginInfoScreen,
							EmballageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
			buttonEmballageOverview.setVisibility(Button.VISIBLE);
			buttonEmballageOverview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(logisticLoginInfoScreen,
							EmballageOverviewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});

			// Each button gets half the display width; for example, a 1080 px wide display gives
			// 540 px per button.
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			buttonEmballage.setWidth(width / 2);
			buttonEmballageOverview.setWidth(width / 2);
		}

		IntentFilter intentFilter = new IntentFilter();
		IntentFilter clearIdFilter = new IntentFilter();
		// Only this filter and the exit and logout filters are registered further down.
		clearIdFilter
				.addAction("com.teldavan.mobile365.Test4Sure.ACTION_PAUZE_ID");
		idListReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				app.getDataManager().deltePauzes();
			}

		};

		IntentFilter gpsOffFilter = new IntentFilter();
		gpsOffFilter.addAction("com.teldavan.mobile365.Test4Sure.ACTION_GPS_OFF");
		// If location is off, the driver gets a dialog that can open the system location settings.
		// Setup continues whichever button is chosen.
		if (!app.isLocationEnabled()) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					logisticLoginInfoScreen);
			alertDialog.setTitle(getString(R.string.gps_off_dialog_title));
			alertDialog.setMessage(getString(R.string.gps_off_dialog_msg));
			alertDialog.setPositiveButton(
					getString(R.string.dialog_positive_standard),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);

							dialog.dismiss();
						}
					});

			alertDialog.setNegativeButton(
					getString(R.string.dialog_negative_standard),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			alertDialog.create().show();
		}

		gpsOff = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
		// The channel is created before notify, because from Android 8 a notification posted to a
		// channel that does not exist is not shown.
		noteUtil = new NotificationUtil(this);
		NotificationManager notificationManager = (NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(noteUtil.createNotificationChannel());
		notificationManager.notify(noteUtil.getMId(), noteUtil.getNote().build());
		// Posts a second notification, id 55, whose wearable action lets orders be entered.
		initializePlaceOrderNote();

		IntentFilter closeIntentFilter = new IntentFilter();
		closeIntentFilter.addAction("com.teldavan.mobile365.Test4Sure.ACTION_EXIT");
		// ACTION_EXIT finishes only this activity; it does not log out.
		closeBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};

		IntentFilter logOutIntentFilter = new IntentFilter();
		logOutIntentFilter.addAction("com.teldavan.mobile365.Test4Sure.ACTION_LOGOUT");
		logOutBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				logOut();
			}
		};

		// At most 2, not cancelable by the user; onDestroy dismisses it if it is still showing.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.msg_loading));

		textViewWelcomeMsg1 = (TextView) findViewById(R.id.textViewWelcomeMsg1);
		textViewWelcomeMsg2 = (TextView) findViewById(R.id.textViewWelcomeMsg2);
		// The refreshed driver info goes to DriverInfoListener, which recomputes the application
		// state and the workday label.
		if (app.connectionPresent()) {
			new DownloadServerASyncTasks(app)
					.new DriverInfoService(logisticLoginInfoScreen,
							new DriverInfoListener(),
							app.getDriverInfoServiceURL(
									app.getUserLoginName(),
									app.getUserPwd())).execute();
		}
		textViewWorkdayNotStarted = (TextView) findViewById(R.id.textViewWorkdayNotStarted);
		// State 1 shows the "workday not started" label. When time registration is off, the label
		// is hidden whatever the state is.
		if (app.getApplicationState() == 1) {
			textViewWorkdayNotStarted.setVisibility(View.VISIBLE);
		} else {
			textViewWorkdayNotStarted.setVisibility(View.GONE);
		}
		if (!app.getTijdregistratie()) {
			textViewWorkdayNotStarted.setVisibility(View.GONE);
		}

		imageViewLogo = (ImageView) findViewById(R.id.imageViewLogo);
		DriverInfo driverInfo = app.getDriverInfo();
		// The welcome text is set only when the stored driver info carries no error, so with an
		// error the layout's default text stays.
		if (driverInfo != null && driverInfo.getError() == null) {
			textViewWelcomeMsg1.setText(getResources().getString(
					R.string.login_welcome_msg1, driverInfo.getVoornaam()));
			textViewWelcomeMsg2.setText(getResources().getString(
					R.string.login_welcome_msg2));
		}

		Intent i = getIntent();
		i.hasExtra("SAVED");

		// Calendar.MONTH counts from zero, so March gives 2 and the +1 below turns it into 3.
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		int currentMonthDay = calendar.get(Calendar.DATE);
		upped = false;
		// Only the day of month is compared. A stored 5 and today's 5 leave upped false; a stored
		// 4 and today's 5 store the new year, month and day and set upped to true.
		if (currentMonthDay != app.getCurrentDateMonthDay()) {
			app.setCurrentDateYear(currentYear);
			app.setCurrentDateMonth(currentMonth);
			app.setCurrentDateMonthDay(currentMonthDay);
			upped = true;
		}

		// Orders and rides are requested for today's date only when a connection exists.
		if (app.connectionPresent()) {
			new DownloadServerASyncTasks(app).new RetriveOrdersListTask(
					logisticLoginInfoScreen, new RetriveOrdersListListener(),
					currentYear, currentMonth, currentMonthDay).execute();
			new DownloadServerASyncTasks(app).new RetrieveRittenTask(
					logisticLoginInfoScreen, new RetrieveRittenListener(),
					currentYear, currentMonth, currentMonthDay).execute();
			if (app.isVragen())
				new DownloadServerASyncTasks(app).new RetrieveVragenFeed(
						logisticLoginInfoScreen, new RetrieveVragenListener(),
						true).execute();

			// Question paths are requested only when questions are enabled and the driver's LDID
			// is not 2580.
			if (app.isVragen() && app.getDriverInfo().getLDID() != 2580)
				new DownloadServerASyncTasks(app)
						.new RetrieveVraagPadenList(logisticLoginInfoScreen,
								new RetrieveVraagPadenListener()).execute();

			// Line information is fetched only when nothing is stored locally yet and
			// getAkkoordOpAfstand() is true, so an existing local list is never refreshed here.
			if (app.getDataManager().getAllOrderRegelInformatie().isEmpty()
					&& app.getAkkoordOpAfstand()) {
				new DownloadServerASyncTasks(app)
						.new RegelInformatieService(logisticLoginInfoScreen,
								new RegelInformatieListener()).execute();
			}
			new DownloadServerASyncTasks(app).new DownLoadLogoTask(
					logisticLoginInfoScreen, new DownloadLogoListener())
					.execute();
		}
		this.setVisible(true);
		Log.d("TIJDREG STARTED", "" + app.isTijdregistratieStarted());
		// The flag is reset before the dialog is built, so the "workday started" dialog appears
		// only once per start. Its negative button goes straight to the stop-workday screen.
		if (app.isTijdregistratieStarted()) {
			app.setTijdregistratieStarted(false);
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					logisticLoginInfoScreen);
			alertDialog.setTitle(getString(R.string.werkdag_started_dialog_title));
			alertDialog.setMessage(getString(
					R.string.werkdag_started_dialog_msg, app.getDriverInfo()
							.getLoginnaam()));

			alertDialog
					.setPositiveButton(
							getString(R.string.werkdag_started_dialog_postivie),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			alertDialog
					.setNegativeButton(
							getString(R.string.werkdag_started_dialog_negative),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									intent.setClass(logisticLoginInfoScreen,
											StopWorkDayActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							});

			// Not cancelable, so the driver must press one of the two buttons.
			alertDialog.setCancelable(false);

			alertDialog.create().show();
		}

		try {
			// Updates the security provider through Google Play services. A repairable failure
			// shows the Play services error dialog; a failure that cannot be repaired is only
			// logged and setup goes on.
			ProviderInstaller.installIfNeeded(this);
		} catch (GooglePlayServicesRepairableException e) {
			// Indicates that Google Play services is out of date, disabled,
			// etc.
			GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(),
					logisticLoginInfoScreen, 0).show();

		} catch (GooglePlayServicesNotAvailableException e) {
			// Indicates a non-recoverable error; the ProviderInstaller is not
			// able
			// to install an up-to-date Provider.
			Log.e("SecurityException", "Google Play Services not available.");
		}
		
		if(app.connectionPresent())
			new DownloadServerASyncTasks(app)
				.new RetrieveTypeOrderFotoList(logisticLoginInfoScreen,new RetrieveTypeOrderFotoListListener()).execute();
		
		// Production warehouses are loaded only for LDID 2580 and only while the app-wide list is
		// empty, so they are fetched once and then kept in the app.
		if (app.getDriverInfo().getLDID() == 2580
				&& app.getProductieMagazijnen().isEmpty())
			new DownloadServerASyncTasks(app)
					.new RetrieveProductieMagazijnTask(
							logisticLoginInfoScreen,
							new GetProductieMagazijnenListener()).execute();

		// Same pattern for external suppliers with LDID 2772; the listener keeps an earlier list
		// if the reply is empty.
		if (app.getDriverInfo().getLDID() == 2772
				&& app.getExternalSuppliers().isEmpty())
			new DownloadServerASyncTasks(app)
					.new ExternalSuppliersTask(
							logisticLoginInfoScreen,
							new GetExternalSuppliersListener()).execute(new String[0]);

		// Parameters are requested without a connection check. Their listener replaces the stored
		// parameters and then runs the version check.
		new DownloadServerASyncTasks(app).new RetrieveParametersTask(
				logisticLoginInfoScreen, new GetParameterTaskListener())
				.execute();

		if (app.getDriverInfo().getLDID() == 5860)
			new DownloadServerASyncTasks(app)
					.new RetrieveEmballageSpecsTask(
							logisticLoginInfoScreen,
							new GetEmballageSpecsTaskListener()).execute();

		// Starts GPS updates when permissions allow, otherwise asks for them.
		checkPermissions();

		initializeGoogleTracker();

		// The worker gets the login name and password as input data under the keys LOGINNAME and
		// PASSWORD; a new one-time request is queued on every onCreate.
		Data params = new Data.Builder()
				.putString("LOGINNAME", app.getUserLoginName())
				.putString("PASSWORD", app.getUserPwd())
				.build();

		OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(
				LogisticDBManagerWorker.class)
				.setInputData(params).build();
		WorkManager.getInstance().enqueue(request);

		// Drivers with LDID 74 who have not yet accepted (getAkkoord_avg() returns 0) must accept
		// the terms or are logged out.
		if (app.getDriverInfo().getLDID() == 74 && app.getDriverInfo().getAkkoord_avg() == 0) {
			checkAvgPermission();
		}

		// Receivers are registered as the last step, after every early return. From Android 13
		// they get RECEIVER_NOT_EXPORTED, so broadcasts from other apps do not reach them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(logOutBroadcastReceiver, logOutIntentFilter, RECEIVER_NOT_EXPORTED);
			registerReceiver(closeBroadcastReceiver, closeIntentFilter, RECEIVER_NOT_EXPORTED);
			registerReceiver(idListReceiver, clearIdFilter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(logOutBroadcastReceiver, logOutIntentFilter);
			registerReceiver(closeBroadcastReceiver, closeIntentFilter);
			registerReceiver(idListReceiver, clearIdFilter);
		}
	}

	/**
	 * The positive button uploads the acceptance and then fetches driver info again, so the stored
	 * akkoord_avg value is refreshed. The negative button logs out. setMovementMethod runs after
	 * show(), because the dialog's message TextView exists only once the dialog is shown; this
	 * makes the HTML links clickable.
	 */
	private void checkAvgPermission() {
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setPositiveButton("Akkoord", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new UploadServerASyncTasks(app).new UpdateAvg(getApplicationContext()).execute(new ArrayList[0]);
					new DownloadServerASyncTasks(app)
							.new DriverInfoService(logisticLoginInfoScreen,
									new DriverInfoListener(),
									app.getDriverInfoServiceURL(
											app.getUserLoginName(),
											app.getUserPwd())).execute();
				}
			}).setNegativeButton("Terug", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					logOut();
				}
			}).setIcon(R.drawable.icon)
			.setMessage(Html.fromHtml("<p>Welkom op Status4sure! Wij willen u vragen onze Algemene Voorwaarden en Online Privacyverklaring eenmalig goed te keuren.</p><br><ul style=\"margin-top:15px;\"><li>Klik <a href=\"https://portal.example/upload/m4s/documenten/Algemene%20voorwaarden.V\">hier</a> om de algemene voorwaarden door te lezen.</li><li>Klik <a href=\"https://www.company.example/nl-nl/nl/about-this-site/privacy-policy\">hier</a> om de online privacyverklaring door te lezen.</li></ul>"))
		.create();
		dialog.show();
		((TextView)dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * When app.higherThanMarsm() is true, GPS updates resume only if both fine location and camera
	 * are already granted. Otherwise an explanation dialog asks for storage, location and camera
	 * with request code 100. When it is false, updates resume without any check.
	 */
	private void checkPermissions() {
		if (app.higherThanMarsm()) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(this,
							Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				app.resumeGPSLocationUpdate();

			} else {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						this);
				alertDialog.setTitle(getString(R.string.logistic_login_info_gps_permission_title));
				alertDialog.setMessage(getString(R.string.logistic_login_info_gps_permission_msg));
				alertDialog.setPositiveButton(
						"Oke",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();
								ActivityCompat.requestPermissions(logisticLoginInfoScreen,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
												Manifest.permission.ACCESS_FINE_LOCATION,
												Manifest.permission.CAMERA},
										100);

							}
						});
				alertDialog.create().show();
			}
		} else {
			app.resumeGPSLocationUpdate();
		}
	}

	/**
	 * Sends one screen-view hit under a fixed screen name each time onCreate runs.
	 */
	private void initializeGoogleTracker() {
		// Initialize Google Tracker
		googleTracker = app.getDefaultTracker();
		googleTracker.setScreenName("Login Info Screen (hoofdscherm)");
		googleTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Compares the installed versionCode with the number the server sent. If the package lookup
	 * fails, it compares against 1. For example, server 42 and installed 40 show a non-cancelable
	 * dialog whose button opens the app's store page. The value 0, sent when no type-6 parameter
	 * arrived, is below any positive versionCode, so no dialog appears.
	 */
	private void resultVersionControll(Integer result) {
		int currentAppVersion = 1;
		try {
			currentAppVersion = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (currentAppVersion < result) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					logisticLoginInfoScreen);
			alertDialog.setTitle(getString(R.string.old_version_dialog_title));
			alertDialog.setMessage(getString(R.string.old_version_dialog_msg));
			alertDialog.setPositiveButton(
					getString(R.string.dialog_positive_standard),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent
									.setData(Uri
											.parse("market://details?id=com.teldavan.mobile365"));
							startActivity(intent);
						}
					});

			alertDialog.setCancelable(false);

			alertDialog.create().show();
		}
	}

	/**
	 * Builds the wearable order-entry notification. Only the destination, client and ride-type
	 * inputs are attached to the action; the reply goes to LogisticWearableListener as a service.
	 */
	private void initializePlaceOrderNote() {
		/*
		 * Define the RemoteInputs for the order fields.
		 */
		RemoteInput remoteInputAddress = new RemoteInput.Builder(
				"ADRES").setLabel("Adres").build();
		RemoteInput remoteInputDestination = new RemoteInput.Builder(
				"BESTEMMING")
				.setLabel("Besteming van levering").build();
		RemoteInput remoteInputOpdrachtBron = new RemoteInput.Builder(
				"OPDRACHTGEVER").setLabel("Opdrachtgever van de order").build();
		RemoteInput remoteInputOrderType = new RemoteInput.Builder(
				"SOORT")
				.setLabel("Soort rit").build();
		RemoteInput remoteInputChauffuer = new RemoteInput.Builder(
				"CHAUFFEUR")
				.setLabel("Chauffeur").build();
		RemoteInput remoteInputEnd = new RemoteInput.Builder(
				"END")
				.setLabel("EINDE").build();
		/*
		 * Create a PendingIntent to start the service that handles the reply.
		 */
		Intent quickReplyIntent = new Intent(this, LogisticWearableListener.class);
		PendingIntent quickReplyPendingIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// From Android 12 a PendingIntent must declare its mutability; mutable, so the remote
			// input results can be added. FLAG_CANCEL_CURRENT replaces any earlier intent with
			// request code 0.
			quickReplyPendingIntent = PendingIntent.getService(this, 0,
					quickReplyIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
		} else {
			quickReplyPendingIntent = PendingIntent.getService(this, 0,
					quickReplyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		}

		/*
		 * Create the reply action and add the remote input.
		 */
		NotificationCompat.Action action =
				new NotificationCompat.Action.Builder(app.getLZIcon(), getString(R.string.wearable_input_start),
						quickReplyPendingIntent)
						.addRemoteInput(remoteInputDestination)
						.addRemoteInput(remoteInputOpdrachtBron)
						.addRemoteInput(remoteInputOrderType)
						.build();

		/*
		 * Build the notification and add the action via WearableExtender.
		 */
		Notification notification =
				new NotificationCompat.Builder(logisticLoginInfoScreen)
						.setSmallIcon(app.getLZIcon())
						.setContentIntent(quickReplyPendingIntent)
						.setContentTitle("Order invoeren")
						.extend(new NotificationCompat.WearableExtender().addAction(action))
						.build();

		WearableOrder wo = new WearableOrder();

		// Issue the notification.
		NotificationManagerCompat notificationManager =
				NotificationManagerCompat.from(logisticLoginInfoScreen);
		// The fixed id 55 makes every onCreate replace the previous order-entry notification
		// instead of adding another one.
		notificationManager.notify(55, notification);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.d("On New intent", "on new intent");
		Log.d("On New intent", "on new intent " + selectedItem);
		// The window is hidden while the selection is handled; onResume, which runs after
		// onNewIntent, makes it visible again.
		this.setVisible(false);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			selectedItem = extras.getInt("ItemSelected");
			openNext(selectedItem);
			intent.removeExtra("ItemSelected");
		}
		// setIntent makes getIntent() in onResume return this new intent. Its ItemSelected value
		// has already been handled here and removed, so onResume does not open it again.
		setIntent(intent);

	}

	@Override
	protected void onStop() {
		super.onStop();
		isRunning = false;
	}

	@Override
	public void onDestroy() {
		// A null dialog means onCreate returned early and never registered the receivers.
		// Unregistering a receiver that was never registered would throw IllegalArgumentException.
		if (progressDialog == null) {
			super.onDestroy();
			return;
		}
		unregisterReceiver(logOutBroadcastReceiver);
		unregisterReceiver(closeBroadcastReceiver);
		unregisterReceiver(idListReceiver);

		if (progressDialog.isShowing())
			progressDialog.dismiss();
		// Notification id 1 is removed only when the application state is 0.
		if (app.getApplicationState() == 0) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(1);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		Log.d("onResume", "onResume");
		this.setVisible(false);
		super.onResume();
		isRunning = true;

		Intent intent = getIntent();
		// getInt returns 0 when the bundle has no "ItemSelected" key, and openNext treats 0 as
		// "stay here".
		Bundle extras = intent.getExtras();
		if (extras != null) {
			selectedItem = extras.getInt("ItemSelected");
			openNext(selectedItem);
		}

		// Makes the system rebuild the options menu through onPrepareOptionsMenu.
		invalidateOptionsMenu();
		this.setVisible(true);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The options menu is inflated from a resource in the layout folder, R.layout.menu.
		inflater.inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu mMenu) {
		super.onPrepareOptionsMenu(mMenu);
		return true;
	}

	/**
	 * Maps a menu index to an action and always returns true; values outside 0 to 10 do nothing.
	 * For case 1, an active pause wins. Otherwise state 1 opens start-workday and state 3 or
	 * higher opens stop-workday; state 2 (or 0) stays here.
	 */
	public boolean openNext(int selected_item) {
		Integer ApplicationState = app.getApplicationState();

		Intent intent = new Intent();
		switch (selected_item) {

			case 0:
				break;
			case 1:
				if (app.getPauzeActive()) {
					intent.setClass(logisticLoginInfoScreen,
							StopPauzeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					break;
				}
				if (ApplicationState == 1) {
					intent.setClass(logisticLoginInfoScreen,
							StartWorkDayActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else if (ApplicationState >= 3) {
					intent.setClass(logisticLoginInfoScreen,
							StopWorkDayActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}

				break;
			// Cases 2 and 3 use only CLEAR_TOP and do not finish, so this screen stays beneath the
			// opened one.
			case 2:
				intent.setClass(logisticLoginInfoScreen,
						DeliveryListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 3:
				intent.setClass(this, WisselActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			// Toggles the pause: with no pause active the pause screen opens, otherwise the
			// stop-pause screen.
			case 4:
				if (!app.getPauzeActive()) {
					intent.setClass(this, PauzeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if (app.getPauzeActive()) {
					intent.setClass(this, StopPauzeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				break;
			// Both alarms are cancelled before logOut, which cancels the regular alarm again as
			// part of its own cleanup.
			case 5:
				super.cancelAlarm();
				super.cancelFotoUploadAlarm();
				logOut();
				break;
			// Cancels both alarms and notification id 1, then ends the whole process with
			// System.exit(0) right after finish().
			case 6:
				super.cancelAlarm();
				super.cancelFotoUploadAlarm();
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(1);
				finish();
				System.exit(0);
				break;
			case 7:
				intent.setClass(this, PlanningOrdersActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 8:
				intent.setClass(this, TankRegistratieActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 9:
				intent.setClass(this, LaadLijstEmballageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			// The "menu" extra set to true tells EmballageActivity it was opened from this menu
			// rather than from the emballage button.
			case 10:
				intent.setClass(this, EmballageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("menu", true);
				startActivity(intent);
				break;
		}
		return true;
	}

	/**
	 * Shared exit path for the logout broadcast, an error in the driver info, refusing the terms
	 * and menu item 5. It clears app state, reopens the login screen as a cleared new task and
	 * cancels the alarm.
	 */
	private void logOut() {
		app.cleanUpBeforeLogout();
		Intent intent = new Intent();
		intent.setClass(logisticLoginInfoScreen, LogisticActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.cancelAlarm();
		finish();
	}

	@Override
	public void onBackPressed() {
		super.cancelAlarm();
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		finish();
	}

	/**
	 * The question's getInvoer() value is passed as the key for the pull-down download; no task
	 * starts when there is no connection.
	 */
	public void retrievePullDownForVraag(Vraag vraag) {
		if (app.connectionPresent())
			new DownloadServerASyncTasks(app)
					.new RegelInformatiePullDownService(vraag.getInvoer(), 0,
					vraag, logisticLoginInfoScreen,
					new RegelInformatiePullDownListener()).execute();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Returns true for every item, so context menu selections are consumed without any action.
		return true;
	}

	private class DriverInfoListener implements
			AsyncTaskCompleteListener<DriverInfo> {
		@Override
		public void onTaskComplete(DriverInfo result) {
			if (result != null && result.getError() == null) {
				result.setLoginnaam(app.getUserLoginName());
				result.setWachtwoord(app.getUserPwd());
				app.getDataManager().updateDriverInfo(result);
				if (app.getTijdregistratie()) {
					if (result.getTID().intValue() > 0) {
						app.setApplicationState(2);
						AutoInfo autoinfo = new AutoInfo();
						autoinfo.setID(result.getT_AUTO_ID());
						app.setCurrentAutoInfo(autoinfo);
					} else {
						app.setApplicationState(1);
					}
				} else {
					app.setApplicationState(2);
				}
				if (app.getApplicationState() == 1) {
					textViewWorkdayNotStarted.setVisibility(View.VISIBLE);
				} else {
					textViewWorkdayNotStarted.setVisibility(View.GONE);
				}
				if (!app.getTijdregistratie()) {
					textViewWorkdayNotStarted.setVisibility(View.GONE);
				}
			} else if (result != null) {
				logOut();
			}
		}
	}

	private class RetriveOrdersListListener implements
			AsyncTaskCompleteListener<List<Order>> {
		@Override
		public void onTaskComplete(List<Order> result) {
			if (result == null || result.isEmpty())
				return;
			List<VraagPad> vragen = app.getDataManager()
					.getVragenForOrder(
							result.get(0).getOrderId());
			if (!vragen.isEmpty() && !upped
					) {
				if (app.getDriverInfo().getLDID() == 236)
					new DownloadServerASyncTasks(app)
							.new GetOrderVragenTask(
									logisticLoginInfoScreen,
							new GetOrderVragenListener(), true).execute();
			} else {
				new DownloadServerASyncTasks(app).new GetOrderVragenTask(
						logisticLoginInfoScreen, new GetOrderVragenListener(),
						true).execute();
			}
		}
	}

	private class RetrieveRittenListener implements
			AsyncTaskCompleteListener<List<Rit>> {
		@Override
		public void onTaskComplete(List<Rit> result) {
			if (result == null || result.isEmpty())
				return;
		}
	}

	private class RetrieveVragenListener implements
			AsyncTaskCompleteListener<List<Vraag>> {
		@Override
		public void onTaskComplete(List<Vraag> result) {
			if (result == null)
				return;
			for (Vraag vraag : result) {
				if (vraag.getInvoer() > 0) {
					retrievePullDownForVraag(vraag);
				}
			}
		}
	}

	private class RetrieveVraagPadenListener implements
			AsyncTaskCompleteListener<List<VraagPad>> {
		@Override
		public void onTaskComplete(List<VraagPad> result) {

		}
	}

	private class RegelInformatieListener implements
			AsyncTaskCompleteListener<List<RegelInformatie>> {
		@Override
		public void onTaskComplete(List<RegelInformatie> result) {
			if (result == null || result.isEmpty())
				result = new ArrayList<RegelInformatie>();
			else
				app.setListRegelInfo(result);
			if (!result.isEmpty() && app.connectionPresent()) {
				for (RegelInformatie regel : result) {
					new DownloadServerASyncTasks(app)
							.new RegelInformatiePullDownService(regel.getId(), 0,
							regel, logisticLoginInfoScreen,
							new RegelInformatiePullDownListener()).execute();
				}
			}
		}
	}

	private class RegelInformatiePullDownListener implements
			AsyncTaskCompleteListener<List<OrderRegelPullDownData>> {
		@Override
		public void onTaskComplete(List<OrderRegelPullDownData> result) {
		}
	}

	private class ParseFeedAutoListener implements
			AsyncTaskCompleteListener<List<AutoInfo>> {
		@Override
		public void onTaskComplete(List<AutoInfo> result) {

		}
	}

	private class GetParameterTaskListener implements
			AsyncTaskCompleteListener<ArrayList<Parameter>> {
		@Override
		public void onTaskComplete(ArrayList<Parameter> result) {
			app.getDataManager().deleteAllParameters();
			Integer server_APK_ControllNumber = 0;
			for (Parameter parameter : result) {
				app.getDataManager().insertParameter(parameter);
				if (parameter.getType() == 6)
					server_APK_ControllNumber = parameter.getWaarde_int();
			}
			resultVersionControll(server_APK_ControllNumber);
		}
	}

	private class GetEmballageSpecsTaskListener implements
			AsyncTaskCompleteListener<ArrayList<Emballage_specs>> {
		@Override
		public void onTaskComplete(ArrayList<Emballage_specs> result) {
			app.getDataManager().deleteAllEmballageSpecs();
			for (Emballage_specs emballage_specs : result)
				app.getDataManager().insertEmballage_spec(emballage_specs);
		}
	}

	private class GetExternalSuppliersListener implements
			AsyncTaskCompleteListener<ArrayList<String>> {
		@Override
		public void onTaskComplete(ArrayList<String> result) {
			if (result != null && !result.isEmpty())
				app.setExternalSuppliers(result);
			Log.d("size suppliers", app.getExternalSuppliers().size()
					+ " gevonden");
		}
	}

	private class GetProductieMagazijnenListener implements
			AsyncTaskCompleteListener<ArrayList<AbstractMap.SimpleEntry<Integer, String>>> {
		@Override
		public void onTaskComplete(
				ArrayList<AbstractMap.SimpleEntry<Integer, String>> result) {
			app.setProductieMagazijnen(result);
		}
	}

	private class GetOrderVragenListener implements
			AsyncTaskCompleteListener<ArrayList<VraagPad>> {
		@Override
		public void onTaskComplete(ArrayList<VraagPad> result) {
		}
	}

	private class DownloadLogoListener implements
			AsyncTaskCompleteListener<Bitmap> {
		/**
		 * A downloaded logo is shown. Without one the view becomes INVISIBLE, which still keeps
		 * its layout space.
		 */
		@Override
		public void onTaskComplete(Bitmap result) {
			if (result != null) {
				imageViewLogo.setImageBitmap(result);
				imageViewLogo.setVisibility(View.VISIBLE);
			} else
				imageViewLogo.setVisibility(View.INVISIBLE);
		}
	}

	private class RetrieveTypeOrderFotoListListener implements
			AsyncTaskCompleteListener<ArrayList<String>> {
		@Override
		public void onTaskComplete(ArrayList<String> result) {
		}
	}

	private class avgUpdateListener implements
			AsyncTaskCompleteListener<UpdateServerResult> {
		@Override
		public void onTaskComplete(UpdateServerResult result) {
		}
	}

}
