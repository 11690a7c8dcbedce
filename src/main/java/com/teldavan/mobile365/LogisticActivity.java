/*
 * Runs the login screen: it prefills remembered credentials, signs the user in against the server
 * or a local cache, applies the returned per-group feature settings, and then hands off to
 * LogisticLoginInfoScreen. onCreate wires the input fields and button to signinOperation, logs the
 * app start, and, when credentials are stored on the app object, decodes them into the fields and
 * tries loadDriverInfoFromCache. signinOperation stores Base64-encoded credentials on the app
 * object, then either starts DriverInfoService, whose result reaches DriverInfoListener, or falls
 * back to the cache. A successful result passes through setAppSettings before showLoginInfoScreen,
 * because showLoginInfoScreen reads the driver info and time-registration flag that setAppSettings
 * writes. The app object is the shared state for credentials, driver info and feature flags.
 */
package com.teldavan.mobile365;

import android.app.ActionBar;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.data.DriverInfo;

import java.util.Locale;

public class LogisticActivity extends LogisticBaseActivity {
	/**
	 * Assigned in onCreate after the task-root check; every handler and listener dereferences it,
	 * so all of them depend on onCreate having got past that early return.
	 */
	private LogisticAndroidApp	app			= null;
	private EditText			editTextUserId		= null;
	private EditText			editTextUserPwd		= null;
	private TextView			editTextError			= null;

	private Button				btnLogin		= null;

	/**
	 * Self reference used as the Context for toasts, the server task and the outgoing intent,
	 * including from the inner DriverInfoListener.
	 */
	private LogisticActivity	logisticActivity	= null;
	/**
	 * Built in onCreate as non-cancelable with max 2; signinOperation refuses to start while it is
	 * showing, and onDestroy dismisses it if still visible. In this file only isShowing and
	 * dismiss are called on it.
	 */
	private ProgressDialog		progressDialog;
	private TextView textViewPasswordReset = null;
	private String driverInfoServiceURL = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The base class is given this activity as current before its own onCreate runs.
		logisticActivity = this;
		super.setCurrentActivity(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// When the launcher starts this activity into a task that already has another root
		// activity, it finishes at once, so no second login screen is stacked on the running app.
		// The return skips all view setup, so no field below is initialised in that case.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				Log.w("Logistic Activity", "Main Activity is not the root. Finishing Main Activity instead of launching.");
				finish();
				return;
			}
		}
		

		app = (LogisticAndroidApp) getApplication();

		// Configured here but only checked and dismissed in this file; setCancelable(false) keeps
		// a back press from closing it while it is shown.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.msg_loading));

		textViewPasswordReset = (TextView) findViewById(R.id.textViewPasswordResete);
		// The reset link is the configured base site URL plus a query string, wrapped in an HTML
		// anchor; LinkMovementMethod is what makes the anchor clickable inside a plain TextView.
		String base_url = getResources().getString(R.string.logistic_url_base_site);
		base_url += "index.php?actie=reset"; //append the extra url information
		String str = " <a href=" + base_url + ">Klik hier om uw wachtwoord te resetten.</a>";
		textViewPasswordReset.setText(Html.fromHtml(str));
		textViewPasswordReset.setMovementMethod(LinkMovementMethod.getInstance());
		
		
		editTextUserId = (EditText) findViewById(R.id.editTextUserId);
		// Pressing the IME Done action in the user id field signs in directly; returning false
		// leaves the default editor action handling in place.
		editTextUserId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					signinOperation();
				}
				return false;
			}
		});

		editTextUserPwd = (EditText) findViewById(R.id.editTextUserPwd);
		// Only ACTION_DOWN of ENTER triggers sign-in, so one key press runs signinOperation once
		// instead of on both down and up; returning false lets the key reach the field as usual.
		editTextUserPwd.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// After input check the ENTER key as a button.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					signinOperation();
				}
				return false;
			}
		});

		editTextError = (TextView) findViewById(R.id.textViewError);


		// The button, IME Done and ENTER all lead to the same signinOperation, whose
		// progress-dialog guard is what blocks repeated starts.
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signinOperation();
			}
		});

		// The version name is looked up only for the start log; if the package lookup fails, the
		// log records "error" instead of a version.
		String versionName = "";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("exception getting v", "" + e);
			versionName = "error";
		}

		// Each creation of this screen saves one "startApp" log record with the app version and
		// SDK level, for example "App version: 2.1. SDK version: 28".
		com.teldavan.mobile365.data.Log _log = new com.teldavan.mobile365.data.Log();
		_log.setType("startApp");
		_log.setDescription("App version: " + versionName + ". SDK version: " + Build.VERSION.SDK_INT);
		app.getDataManager().saveLog(_log);

		// Credentials are remembered only when both stored values are non-empty;
		// errorRetrivingDriverInfo clears them to "" so a rejected login is not prefilled. They
		// are stored Base64-encoded, e.g. "YWJj" decodes to "abc", and a decode failure only
		// prints a trace and leaves the fields unfilled.
		if (!app.getUserLoginName().equalsIgnoreCase("") && !app.getUserPwd().equalsIgnoreCase("")) {
			String userLoginNameDecoded = "";
			String userPwdDecoded = "";
			try {
				String userLoginName = app.getUserLoginName();
				String userPwd = app.getUserPwd();

				// decode the stored Base64 credentials
				byte[] data = Base64.decode(userLoginName, Base64.DEFAULT);
				userLoginNameDecoded = new String(data, "UTF-8");

				data = Base64.decode(userPwd, Base64.DEFAULT);
				userPwdDecoded = new String(data, "UTF-8");
				editTextUserId.setText(userLoginNameDecoded);
				editTextUserPwd.setText(userPwdDecoded);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs even if decoding failed; on a cache hit it finishes this activity and opens the
			// info screen without any network call.
			loadDriverInfoFromCache();
		}
	}
	
	/**
	 * Validates the fields, stores encoded credentials on the app object, then asks the server for
	 * driver info, or uses the cache when there is no connection.
	 */
	private void signinOperation() {
		// If progress dialog is still showing, this means something is
		// going on
		if (progressDialog != null && progressDialog.isShowing()) { return; }
		// The user id is trimmed but the password is taken exactly as typed; if either is empty
		// the method returns without any message.
		String userId = editTextUserId.getText().toString().trim();
		String userPwd = editTextUserPwd.getText().toString();

		userId = userId.trim();
		if (userId.equalsIgnoreCase("") || userPwd.equalsIgnoreCase("")) { return; }
		String userIdEncoded = "";
		String userPwdEncoded = "";
		// Base64-encode the credentials
		try {
			// Flag 0 is Base64.DEFAULT, which ends the output with a newline, so "abc" becomes
			// "YWJj\n" and the trim below leaves "YWJj". If encoding throws, both values stay ""
			// and empty strings are stored.
			userIdEncoded = Base64.encodeToString(userId.getBytes("UTF-8"), 0);
			userPwdEncoded = Base64.encodeToString(userPwd.getBytes("UTF-8"), 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		userId = userIdEncoded.trim();
		userPwd = userPwdEncoded.trim();
		// These encoded values are what onCreate decodes on the next launch and what the service
		// URL is built from.
		app.setUserLoginName(userId);
		app.setUserPwd(userPwd);

		
		driverInfoServiceURL = app.getDriverInfoServiceURL(app.getUserLoginName(), app.getUserPwd());
		
		if (app.connectionPresent()) {
			// The result arrives asynchronously in DriverInfoListener.onTaskComplete; this method
			// returns at once.
			new DownloadServerASyncTasks(app).new DriverInfoService(this.logisticActivity, new DriverInfoListener(), app.getDriverInfoServiceURL(userId, userPwd)).execute();
		} else {
			// Without a connection the user is told so, and a matching cached driver record still
			// allows offline login.
			Toast.makeText(this.logisticActivity, this.getString(R.string.internet_conn_not_available),
					Toast.LENGTH_LONG).show();
			loadDriverInfoFromCache();
		}
		
		
		
	}
	
	@Override
	public void onDestroy() {
		// A dialog still attached when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		
		super.onResume();
		ActionBar actionBar = getActionBar();
		String header_login_title = getResources().getString(R.string.login_header_title);
		// Non-production servers get a suffix on the action bar title so test builds are visible;
		// the check runs on each resume.
		if(!app.isProductionServer()) {
			header_login_title = header_login_title + " - TEST 4 SURE";
		}
		actionBar.setTitle(header_login_title);
		
	}
	

	/**
	 * Looks up a locally cached driver by the encoded text of the two fields and, if one is found,
	 * makes it current and moves on to the info screen. A probe DriverInfo carries the credentials
	 * into getDriverInfoByLoginCredential; a returned ID above 0 counts as found, anything else
	 * leaves the screen unchanged. Any exception, including a null result reaching getID, is
	 * caught and only printed.
	 */
	private void loadDriverInfoFromCache() {
		try {
			String userId = editTextUserId.getText().toString();
			String userPwd = editTextUserPwd.getText().toString();

			String userIdEncrypted = "";
			String userPwdEncrypted = "";
			try {
				// Encoded with the same flag as in signinOperation, but from the raw field text
				// without trimming.
				userIdEncrypted = Base64.encodeToString(userId.getBytes("UTF-8"), 0);
				userPwdEncrypted = Base64.encodeToString(userPwd.getBytes("UTF-8"), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			DriverInfo driverInfo = new DriverInfo();
			driverInfo.setLoginnaam(userIdEncrypted);
			driverInfo.setWachtwoord(userPwdEncrypted);
			Log.d("driverinfo", driverInfo.getID() + ", login: " + driverInfo.getLoginnaam());
			driverInfo = app.getDataManager().getDriverInfoByLoginCredential(driverInfo);
			Log.d("driverinfo", driverInfo.getID() + ", login: " + driverInfo.getLoginnaam());
			// For example, an ID of 12 makes that record the app's driver info and leaves this
			// screen, while an ID of 0 falls through to the branches that do nothing.
			if (driverInfo.getID() > 0) {
				app.setDriverInfo(driverInfo);
				showLoginInfoScreen();
			} else {
				if(userIdEncrypted!=null) {
					if(userIdEncrypted.isEmpty()) {
					
					} else {
						// wrong login user credentials
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Handles a login the server answered with an error: the stored credentials are cleared so the
	 * next start does not prefill or auto-try them, and the server's message is shown. On a device
	 * whose default language is German, a fixed German message replaces the server text.
	 */
	private void errorRetrivingDriverInfo(String error) {
		app.setUserLoginName("");
		app.setUserPwd("");
		this.editTextError.setText(error);
		Locale locale = Locale.getDefault();
		String checkDe = locale.getLanguage();
		if(checkDe.equalsIgnoreCase(Locale.GERMAN.getLanguage())) {
			this.editTextError.setText("Die eingegebenen Zugangsdaten sind nicht korrekt.");
			
		}
		
		
		
	}
	
	/**
	 * Records the login on the app object and opens the info screen; it needs app.getDriverInfo()
	 * to be set and otherwise returns without leaving this screen. The stored credentials are
	 * overwritten with the trimmed, encoded field values, and the application state starts at 1.
	 */
	private void showLoginInfoScreen() {

		app.getApplicationState();
		Integer state = 1;
		DriverInfo driverInfo = app.getDriverInfo();
		
		if (driverInfo == null) {
			return;
		}
		
		String userId = editTextUserId.getText().toString();
		String userPwd = editTextUserPwd.getText().toString();

		userId = userId.trim();
		
		String userIdEncrypted = "";
		String userPwdEncrypted = "";
		try {
			userIdEncrypted = Base64.encodeToString(userId.getBytes("UTF-8"), 0);
			userPwdEncrypted = Base64.encodeToString(userPwd.getBytes("UTF-8"), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		userIdEncrypted = userIdEncrypted.trim();
		userPwdEncrypted = userPwdEncrypted.trim();
		app.setUserLoginName(userIdEncrypted);
		app.setUserPwd(userPwdEncrypted);

		// A TID of 0 or more means the record carries a work day, so its date and start time are
		// copied to the app and the state becomes 2.
		if (driverInfo.getTID() >= 0) {

			// We have driverInfo...

			Integer t_DATUM_Y = driverInfo.getT_DATUM_Y();
			Integer t_DATUM_MM = driverInfo.getT_DATUM_MM();
			Integer t_DATUM_DD = driverInfo.getT_DATUM_DD();
			Integer t_STARTTIJD_HH = driverInfo.getT_STARTTIJD_HH();
			Integer t_STARTTIJD_MIN = driverInfo.getT_STARTTIJD_MIN();
			Integer t_STARTTIJD_SEC = driverInfo.getT_STARTTIJD_SEC();

			app.setCurrentDateYear(t_DATUM_Y);
			app.setCurrentDateMonth(t_DATUM_MM);
			app.setCurrentDateMonthDay(t_DATUM_DD);

			app.setStartWorkHour(t_STARTTIJD_HH);
			app.setStartWorkMin(t_STARTTIJD_MIN);
			app.setStartWorkSecond(t_STARTTIJD_SEC);

			// An auto id of 0 or more is written back into the driver record and cached, so a
			// later offline login sees the same vehicle.
			Integer t_AUTO_ID = driverInfo.getT_AUTO_ID();
			if (t_AUTO_ID >= 0) {
				driverInfo.setAutoId(t_AUTO_ID);
				app.saveDriverInfoToCache(driverInfo);
			}
			state = 2;

		}
		
		// With time registration off, the state is 2 regardless of TID; so the state stays 1 only
		// when TID is negative and time registration is on.
		if (!app.getTijdregistratie()) {
			state = 2;
		}
		

		app.setApplicationState(state);

		
		// CLEAR_TOP together with finish() removes this login screen, so back from the info screen
		// does not return here.
		Intent intent = new Intent();
		intent.setClass(logisticActivity, LogisticLoginInfoScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		
	}

	/**
	 * Receives the DriverInfoService result and picks one of three paths: no error goes on to
	 * settings and the info screen, a record with an error is treated as rejected credentials, and
	 * a null result is treated like a missing connection and falls back to the cache.
	 */
	private class DriverInfoListener implements AsyncTaskCompleteListener<DriverInfo> {
		
		@Override
		public void onTaskComplete(DriverInfo driverInfo) {
			if (driverInfo != null && driverInfo.getError() ==  null) {
				setAppSettings(driverInfo);
				showLoginInfoScreen();
			} else {
				if(driverInfo!=null && driverInfo.getError()!=null) {
					// User is submitted, but something is wrong
					errorRetrivingDriverInfo(driverInfo.getError().getErrorMessage());
				} else {
					// Something is wrong with our server
					Toast.makeText(logisticActivity, logisticActivity.getString(R.string.internet_conn_not_available), Toast.LENGTH_LONG).show();
					
					loadDriverInfoFromCache();
				}
			}
			
		}

	}

	/**
	 * Copies feature settings from the server record to the app object according to the group id;
	 * only groups 5, 6, 7, 13, 15 and 21 are handled. For any other group nothing is set,
	 * including the driver info, so showLoginInfoScreen proceeds with whatever driver info the app
	 * already held, or stays here if that is null. Each handled case also caches the record with
	 * the trimmed plain field text as login name and password.
	 */
	private void setAppSettings(DriverInfo driverInfo) {
		Log.d("GROUP ID USER: ", String.valueOf(driverInfo.getGroepId()));

		String userId = editTextUserId.getText().toString();
		String userPwd = editTextUserPwd.getText().toString();
		
		
		switch (driverInfo.getGroepId()){
			// Group 5 takes almost every flag straight from the record, including multiple
			// delivery and plan confirmation without mail, and uses the record's orientation
			// setting as is.
			case 5: {
				app.setDriverInfo(driverInfo);
				Log.d("driverAutoId", String.valueOf(driverInfo.getAutoIdOrderList()));

				// The user just sent us a command to 'login' we must save the user-information.
				userId = userId.trim();
				userPwd = userPwd.trim();
				driverInfo.setLoginnaam(userId);
				driverInfo.setWachtwoord(userPwd);
				app.saveDriverInfoToCache(driverInfo);

				app.setWerkzaamhedenBool(driverInfo.isStartstop_zonder_colli());
				app.setTimerActive(driverInfo.isOpslaan_gps());
				app.setAlleOrdersTijdreg(driverInfo.isAlle_orders_tijdreg());

				app.setFotoMaken(driverInfo.isFoto_maken());
				app.setPlanningCheck(driverInfo.isPlan_bevestig());
				app.setNotificatieOrder(driverInfo.getNotificatie());

				app.setPauze(driverInfo.isPauze());
				app.setKmstand(driverInfo.isKmstand());
				app.setVragen(driverInfo.isVragen());
				app.setOrderRegel(driverInfo.isOrder_regel());

				app.setWisselVoertuig(driverInfo.isWissel_voertuig());
				app.setTijdregistratie(driverInfo.isUrenregistratie());
				app.setTijdregistratieStarted(driverInfo.isStarted());

				if(driverInfo.isStarted()) {
					app.setTijdregistratieStarted(true);
				} else {
					app.setTijdregistratieStarted(false);
				}

				app.setAkkoordOpAfstand(driverInfo.isAkkoordOpAfstand());

				app.setTankRegistratie(driverInfo.isTanken());

				app.setLaadLijst(driverInfo.isLaadLijst());
				app.setAfleverNaamOrderLijst(driverInfo.isAfleverNaamOrderLijst());
				app.setScannerLaadLijst(driverInfo.isScannerLaadLijst());
				app.setEmbaForChauffeur(driverInfo.isEmbaForChauffeur());
				app.setFotoVerplichtOpdracht(driverInfo.isFotoVerplichtOrder());

				app.setNFCForWerkDag(driverInfo.isNFCForWorkDay());
				app.setOpdrachtenWeek(driverInfo.isOpdrachtenWeek());
				app.setExtraInfoBijOpdrachten(driverInfo.isExtraInfoBijOpdrachten());
				app.setAfwerkenZonderHandtekening(driverInfo.isAfwerkenZonderHandtekening());
				app.setAfleverBijBuren(driverInfo.isAfleverBijBuren());
				app.setSygic(driverInfo.isUseSygic());
				app.setDoorlopendeOpdrachten(driverInfo.isDoorlopendeOpdracht());
				app.setContinuousPlanning(driverInfo.isContinuousPlanning());
				app.setAantalFotosVerplicht(driverInfo.getAantalFotosVerplicht());
				app.setNavigation(driverInfo.isNavigation());
				app.setPlanBevestigZonderMail(driverInfo.isPlanningMailZonderBevestig());
				app.setVragenConfirmatieNvt(driverInfo.isConfirmatieVraagNvt());
				app.setEmballageAfleverLijst(driverInfo.isEmballageAfleverLijst());
				app.setMeerdereAfleveren(driverInfo.isMeerderAfleveren());
				app.setRegioAutos(driverInfo.isRegioAutos());

				app.setOrientationPortrait(driverInfo.isOrientation_setting());
				app.setMenuOpdracht(driverInfo.isMenu_opdracht());

				app.setRma_quality_control(driverInfo.isRma_quality_control());

				app.setPTV_ritten_app(driverInfo.isPTV_ritten_app());

				break;
			}
			// Group 6 matches group 5, except that it does not set multiple delivery or plan
			// confirmation without mail, so those keep their earlier app values.
			case 6: {
				app.setDriverInfo(driverInfo);
				Log.d("driverAutoId", String.valueOf(driverInfo.getAutoIdOrderList()));

				// The user just sent us a command to 'login' we must save the user-information.
				userId = userId.trim();
				userPwd = userPwd.trim();
				driverInfo.setLoginnaam(userId);
				driverInfo.setWachtwoord(userPwd);
				app.saveDriverInfoToCache(driverInfo);

				app.setWerkzaamhedenBool(driverInfo.isStartstop_zonder_colli());
				app.setTimerActive(driverInfo.isOpslaan_gps());
				app.setAlleOrdersTijdreg(driverInfo.isAlle_orders_tijdreg());

				app.setFotoMaken(driverInfo.isFoto_maken());
				app.setPlanningCheck(driverInfo.isPlan_bevestig());
				app.setNotificatieOrder(driverInfo.getNotificatie());

				app.setPauze(driverInfo.isPauze());
				app.setKmstand(driverInfo.isKmstand());
				app.setVragen(driverInfo.isVragen());
				app.setOrderRegel(driverInfo.isOrder_regel());

				app.setWisselVoertuig(driverInfo.isWissel_voertuig());
				app.setTijdregistratie(driverInfo.isUrenregistratie());
				app.setTijdregistratieStarted(driverInfo.isStarted());

				if(driverInfo.isStarted()) {
					app.setTijdregistratieStarted(true);
				} else {
					app.setTijdregistratieStarted(false);
				}

				app.setAkkoordOpAfstand(driverInfo.isAkkoordOpAfstand());

				app.setTankRegistratie(driverInfo.isTanken());

				app.setLaadLijst(driverInfo.isLaadLijst());
				app.setAfleverNaamOrderLijst(driverInfo.isAfleverNaamOrderLijst());
				app.setScannerLaadLijst(driverInfo.isScannerLaadLijst());
				app.setEmbaForChauffeur(driverInfo.isEmbaForChauffeur());
				app.setFotoVerplichtOpdracht(driverInfo.isFotoVerplichtOrder());

				Log.d("NFC BOOL SEET: ", String.valueOf(driverInfo.isNFCForWorkDay()));

				app.setNFCForWerkDag(driverInfo.isNFCForWorkDay());
				app.setOpdrachtenWeek(driverInfo.isOpdrachtenWeek());
				app.setExtraInfoBijOpdrachten(driverInfo.isExtraInfoBijOpdrachten());
				app.setAfwerkenZonderHandtekening(driverInfo.isAfwerkenZonderHandtekening());
				app.setAfleverBijBuren(driverInfo.isAfleverBijBuren());
				app.setSygic(driverInfo.isUseSygic());
				app.setDoorlopendeOpdrachten(driverInfo.isDoorlopendeOpdracht());
				app.setContinuousPlanning(driverInfo.isContinuousPlanning());
				app.setAantalFotosVerplicht(driverInfo.getAantalFotosVerplicht());
				app.setNavigation(driverInfo.isNavigation());
				app.setVragenConfirmatieNvt(driverInfo.isConfirmatieVraagNvt());
				app.setEmballageAfleverLijst(driverInfo.isEmballageAfleverLijst());
				app.setRegioAutos(driverInfo.isRegioAutos());

				// A current vehicle whose getGarmin is true forces non-portrait even when the
				// record asks for portrait; for example Garmin true with orientation setting true
				// gives false.
				if (app.getCurrentAutoInfo() != null && app.getCurrentAutoInfo().getGarmin()) {
					app.setOrientationPortrait(false);
				} else if (driverInfo.isOrientation_setting()) {
					app.setOrientationPortrait(true);
				} else {
					app.setOrientationPortrait(false);
				}
				app.setRma_quality_control(driverInfo.isRma_quality_control());

				app.setPTV_ritten_app(driverInfo.isPTV_ritten_app());


				break;
			}
			// Group 7 turns every listed feature off and only derives orientation; multiple
			// delivery, plan confirmation without mail and the required photo count are not set
			// here and keep their earlier values.
			case 7: {
				app.setDriverInfo(driverInfo);
				Log.d("driverAutoId", String.valueOf(driverInfo.getAutoIdOrderList()));

				// The user just sent us a command to 'login' we must save the user-information.
				userId = userId.trim();
				userPwd = userPwd.trim();
				driverInfo.setLoginnaam(userId);
				driverInfo.setWachtwoord(userPwd);
				app.saveDriverInfoToCache(driverInfo);

				app.setWerkzaamhedenBool(false);
				app.setTimerActive(false);
				app.setAlleOrdersTijdreg(false);

				app.setFotoMaken(false);
				app.setPlanningCheck(false);
				app.setNotificatieOrder(false);

				app.setPauze(false);
				app.setKmstand(false);
				app.setVragen(false);
				app.setOrderRegel(false);

				app.setWisselVoertuig(false);
				app.setTijdregistratie(false);
				app.setTijdregistratieStarted(false);

				app.setAkkoordOpAfstand(false);

				app.setTankRegistratie(false);

				app.setLaadLijst(false);

				app.setScannerLaadLijst(false);

				app.setEmbaForChauffeur(false);

				app.setFotoVerplichtOpdracht(false);

				Log.d("NFC BOOL SEET: ", String.valueOf(driverInfo.isNFCForWorkDay()));

				app.setNFCForWerkDag(false);
				app.setOpdrachtenWeek(false);
				app.setExtraInfoBijOpdrachten(false);
				app.setAfwerkenZonderHandtekening(false);
				app.setAfleverBijBuren(false);
				app.setSygic(false);
				app.setAfleverNaamOrderLijst(false);
				app.setDoorlopendeOpdrachten(false);
				app.setContinuousPlanning(false);
				app.setNavigation(false);
				app.setVragenConfirmatieNvt(false);
				app.setEmballageAfleverLijst(false);
				app.setRegioAutos(false);

				if (app.getCurrentAutoInfo() != null && app.getCurrentAutoInfo().getGarmin()) {
					app.setOrientationPortrait(false);
				} else if (driverInfo.isOrientation_setting()) {
					app.setOrientationPortrait(true);
				} else {
					app.setOrientationPortrait(false);
				}
				app.setRma_quality_control(false);

				app.setPTV_ritten_app(false);

				break;
			}
			// Group 13 turns features off except questions, load list, load-list scanner and
			// quality control, which come from the record.
			case 13: {
				app.setDriverInfo(driverInfo);
				Log.d("driverAutoId", String.valueOf(driverInfo.getAutoIdOrderList()));

				// The user just sent us a command to 'login' we must save the user-information.
				userId = userId.trim();
				userPwd = userPwd.trim();
				driverInfo.setLoginnaam(userId);
				driverInfo.setWachtwoord(userPwd);
				app.saveDriverInfoToCache(driverInfo);

				app.setWerkzaamhedenBool(false);
				app.setTimerActive(false);
				app.setAlleOrdersTijdreg(false);

				app.setFotoMaken(false);
				app.setPlanningCheck(false);
				app.setNotificatieOrder(false);

				app.setPauze(false);
				app.setKmstand(false);
				app.setVragen(driverInfo.isVragen());
				app.setOrderRegel(false);

				app.setWisselVoertuig(false);
				app.setTijdregistratie(false);
				app.setTijdregistratieStarted(false);

				app.setAkkoordOpAfstand(false);

				app.setTankRegistratie(false);

				app.setLaadLijst(driverInfo.isLaadLijst());

				app.setScannerLaadLijst(driverInfo.isScannerLaadLijst());

				app.setEmbaForChauffeur(false);


				app.setFotoVerplichtOpdracht(false);

				app.setNFCForWerkDag(false);
				app.setOpdrachtenWeek(false);
				app.setExtraInfoBijOpdrachten(false);
				app.setAfwerkenZonderHandtekening(false);
				app.setAfleverBijBuren(false);
				app.setSygic(false);
				app.setAfleverNaamOrderLijst(false);
				app.setDoorlopendeOpdrachten(false);
				app.setContinuousPlanning(false);
				app.setNavigation(false);
				app.setVragenConfirmatieNvt(false);
				app.setEmballageAfleverLijst(false);
				app.setRegioAutos(false);

				if (app.getCurrentAutoInfo() != null && app.getCurrentAutoInfo().getGarmin()) {
					app.setOrientationPortrait(false);
				} else if (driverInfo.isOrientation_setting()) {
					app.setOrientationPortrait(true);
				} else {
					app.setOrientationPortrait(false);
				}
				app.setRma_quality_control(driverInfo.isRma_quality_control());

				app.setPTV_ritten_app(false);



				break;
			}

			// Group 15 applies the same all-off settings as group 7.
			case 15: {
				app.setDriverInfo(driverInfo);
				Log.d("driverAutoId", String.valueOf(driverInfo.getAutoIdOrderList()));

				// The user just sent us a command to 'login' we must save the user-information.
				userId = userId.trim();
				userPwd = userPwd.trim();
				driverInfo.setLoginnaam(userId);
				driverInfo.setWachtwoord(userPwd);
				app.saveDriverInfoToCache(driverInfo);

				app.setWerkzaamhedenBool(false);
				app.setTimerActive(false);
				app.setAlleOrdersTijdreg(false);

				app.setFotoMaken(false);
				app.setPlanningCheck(false);
				app.setNotificatieOrder(false);

				app.setPauze(false);
				app.setKmstand(false);
				app.setVragen(false);
				app.setOrderRegel(false);

				app.setWisselVoertuig(false);
				app.setTijdregistratie(false);
				app.setTijdregistratieStarted(false);

				app.setAkkoordOpAfstand(false);

				app.setTankRegistratie(false);

				app.setLaadLijst(false);

				app.setScannerLaadLijst(false);

				app.setEmbaForChauffeur(false);

				app.setFotoVerplichtOpdracht(false);

				Log.d("NFC BOOL SEET: ", String.valueOf(driverInfo.isNFCForWorkDay()));

				app.setNFCForWerkDag(false);
				app.setOpdrachtenWeek(false);
				app.setExtraInfoBijOpdrachten(false);
				app.setAfwerkenZonderHandtekening(false);
				app.setAfleverBijBuren(false);
				app.setSygic(false);
				app.setAfleverNaamOrderLijst(false);
				app.setDoorlopendeOpdrachten(false);
				app.setContinuousPlanning(false);
				app.setNavigation(false);
				app.setVragenConfirmatieNvt(false);
				app.setEmballageAfleverLijst(false);
				app.setRegioAutos(false);

				if (app.getCurrentAutoInfo() != null && app.getCurrentAutoInfo().getGarmin()) {
					app.setOrientationPortrait(false);
				} else if (driverInfo.isOrientation_setting()) {
					app.setOrientationPortrait(true);
				} else {
					app.setOrientationPortrait(false);
				}
				app.setRma_quality_control(false);

				app.setPTV_ritten_app(false);
				break;
			}
			// Group 21 applies the same settings as group 13: only questions, load list, load-list
			// scanner and quality control come from the record.
			case 21: {
				app.setDriverInfo(driverInfo);
				Log.d("driverAutoId", String.valueOf(driverInfo.getAutoIdOrderList()));

				// The user just sent us a command to 'login' we must save the user-information.
				userId = userId.trim();
				userPwd = userPwd.trim();
				driverInfo.setLoginnaam(userId);
				driverInfo.setWachtwoord(userPwd);
				app.saveDriverInfoToCache(driverInfo);

				app.setWerkzaamhedenBool(false);
				app.setTimerActive(false);
				app.setAlleOrdersTijdreg(false);

				app.setFotoMaken(false);
				app.setPlanningCheck(false);
				app.setNotificatieOrder(false);

				app.setPauze(false);
				app.setKmstand(false);
				app.setVragen(driverInfo.isVragen());
				app.setOrderRegel(false);

				app.setWisselVoertuig(false);
				app.setTijdregistratie(false);
				app.setTijdregistratieStarted(false);

				app.setAkkoordOpAfstand(false);

				app.setTankRegistratie(false);

				app.setLaadLijst(driverInfo.isLaadLijst());

				app.setScannerLaadLijst(driverInfo.isScannerLaadLijst());

				app.setEmbaForChauffeur(false);

				app.setFotoVerplichtOpdracht(false);

				app.setNFCForWerkDag(false);

				app.setOpdrachtenWeek(false);
				app.setExtraInfoBijOpdrachten(false);
				app.setAfwerkenZonderHandtekening(false);
				app.setAfleverBijBuren(false);
				app.setSygic(false);
				app.setAfleverNaamOrderLijst(false);
				app.setDoorlopendeOpdrachten(false);
				app.setContinuousPlanning(false);
				app.setNavigation(false);
				app.setVragenConfirmatieNvt(false);
				app.setEmballageAfleverLijst(false);

				app.setRegioAutos(false);

				if (app.getCurrentAutoInfo() != null && app.getCurrentAutoInfo().getGarmin()) {
					app.setOrientationPortrait(false);
				} else if (driverInfo.isOrientation_setting()) {
					app.setOrientationPortrait(true);
				} else {
					app.setOrientationPortrait(false);
				}

				app.setRma_quality_control(driverInfo.isRma_quality_control());

				app.setPTV_ritten_app(false);

				break;
			}
		}		
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// Every context menu opened from this activity's views gets the shared context_menu
		// entries.
		inflater.inflate(R.menu.context_menu, menu);
	}


	@Override
	public void onBackPressed() {
		// Back does not simply pop the activity: it also removes the app's notification with id 1,
		// like the close menu item.
		onBackButtonClick();
	}
	
	
	/** create menu presentation from XML file */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu, menu);
		return true;
	}


	/** handle selected item from menu */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Closing from the menu finishes this screen and cancels the notification with id 1, the
		// same as back.
		case R.id.menu_sluit: {
			finish();
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(1);
			break;
		}

		// These items are consumed without any action on this screen; returning true stops further
		// handling.
		case R.id.menu_rittenstaat: {
			break;
		}
		case R.id.menu_logout: {
			break;
		}
		case R.id.menu_urenregistratie: {
			break;
		}
		case R.id.menu_wissel: {
			break;
		}
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	private void onBackButtonClick() {
		finish();
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(1);

	}
	
	/** called from Android to prepare (create or modify) the menu before the it is displayed */
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		// Items are addressed by position, not by id, so this relies on the inflated menu having
		// at least sixteen items in this order: only item 11 stays enabled, item 14 is hidden and
		// item 15 is shown.
		menu.getItem(0).setEnabled(false);
		menu.getItem(1).setEnabled(false);
		menu.getItem(2).setEnabled(false);
		menu.getItem(3).setEnabled(false);
		menu.getItem(4).setEnabled(false);
		menu.getItem(5).setEnabled(false);
		menu.getItem(6).setEnabled(false);
		menu.getItem(7).setEnabled(false);
		menu.getItem(8).setEnabled(false);
		menu.getItem(9).setEnabled(false);
		menu.getItem(10).setEnabled(false);
		menu.getItem(11).setEnabled(true);
		menu.getItem(12).setEnabled(false);
		menu.getItem(13).setEnabled(false);
		menu.getItem(14).setVisible(false);
		menu.getItem(15).setVisible(true);
		return true;
	}


}
