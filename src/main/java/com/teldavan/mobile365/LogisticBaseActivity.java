/*
 * Abstract base activity that, when a screen is created, starts periodic GPS location requests and
 * a repeating photo-upload alarm, and listens for app-internal GPS broadcasts that update the
 * shared application object. It also builds and handles the options menu that subclasses share.
 * State that must survive across screens is kept in LogisticAndroidApp rather than in the
 * activity: the flag for a running GPS timer, the time of the last GPS fix and the location
 * pending intent. A subclass must call setCurrentActivity before the menu handler or the pause
 * dialog runs, because both use that field as their Context. Each receiver registered in onCreate
 * is unregistered in onDestroy.
 */
package com.teldavan.mobile365;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.teldavan.mobile365.Wearable.WearableActivity;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.gpsLocaties;
import com.teldavan.mobile365.parser.AutoInfoFeed;
import com.teldavan.mobile365.service.LogisticDBManagerWorker;
import com.teldavan.mobile365.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses inherit GPS registration, the broadcast receivers and the options menu. Because the
 * timer-running flag lives in app, a newly created screen sees that the GPS alarm is already
 * scheduled and does not schedule it again.
 */
public abstract class LogisticBaseActivity extends Activity {
	/**
	 * Set in onCreate from getApplication(). It holds the state shared by all screens, such as
	 * whether the GPS alarm is running, the last GPS fix time and the location pending intent.
	 */
	public LogisticAndroidApp app;
	private ProgressDialog progressDialog;
	/**
	 * Used as the Context for navigation intents, the pause dialog and finish() calls. It is set
	 * only through setCurrentActivity, so those paths need a non-null value before they run.
	 */
	private LogisticBaseActivity currentActivity;
	private PendingIntent locationListenerPendingIntent;
	private BroadcastReceiver gpsRestart;
	/**
	 * When true, onCreateOptionsMenu inflates nothing and onPrepareOptionsMenu returns false,
	 * which leaves the menu to the subclass.
	 */
	private boolean ownMenu;
	private BroadcastReceiver gpsLocationChangedReceiver;
	private BroadcastReceiver gpsPauzeReceiver;
	private BroadcastReceiver gpsRequestReceiver;
	private BroadcastReceiver gpsLastInsert;
	private BroadcastReceiver completeGpsReceiver;
	private BroadcastReceiver gpsCacheReceiver;
	private BroadcastReceiver gpsCacheDeleter;

	/**
	 * Static, so every instance shares one Timer; cancelAlarm checks only that it is non-null.
	 */
	private static Timer timer = new Timer();
	private int count;
	AlarmManager mgr;
	private Runnable mHandlerTaskCheck;
	/**
	 * Created with the no-argument constructor on the thread that builds the activity, so
	 * runnables posted to it run on that thread's looper.
	 */
	private final Handler mHandlerCheck = new Handler();
	/**
	 * 30000 * 6 = 180000 ms, which is three minutes. It is used both as the minimum time between
	 * location updates and as the repeat interval of the GPS alarm.
	 */
	private final int tijd = 30000*6;
	private Intent activeIntent;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setVisible(false);
		super.onCreate(savedInstanceState);

		progressDialog = new ProgressDialog(this);
		// The cast requires the application class to be LogisticAndroidApp; any other class makes
		// onCreate throw ClassCastException.
		app = (LogisticAndroidApp) this.getApplication();

		// Reset the counter if the timer is not running.
		if (!app.getTimerRunning())
			count = 0;

		// The dialog cannot be cancelled by the user. It is dismissed in onDestroy, and in
		// fotoCheckTask.onPreExecute when it is showing.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.msg_loading));

		// The runnable is built once per activity and captures the last GPS time as read at this
		// moment. repeatRunCheck posts it and stopRepeatCheck removes it.
		mHandlerTaskCheck = initCheckGPSRunnable(app.getLastGPSLocation());

        // setAlarm schedules only when the timer is active in the database, no timer is already
        // running and the application state is 2 or higher. Calling it on every onCreate therefore
        // does not stack alarms.
        setAlarm();

		// With a vehicle selected, the orientation follows the sensor: landscape when getGarmin()
		// is true, portrait otherwise. With no vehicle, the orientation ignores the sensor.
		if (app.getCurrentAutoInfo() != null) {
			if (app.getCurrentAutoInfo() != null && app.getCurrentAutoInfo().getGarmin())
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}

		IntentFilter gpsCompleteIntent = new IntentFilter();
		gpsCompleteIntent.addAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.GPS_DONE");

		// Clears the GPS-running flag when a GPS round reports it has finished.
		completeGpsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				app.setGPSRunning(false);
				Log.d("GPS_DONE", "gps running == false");
			}

		};

		IntentFilter gpsLastIntent = new IntentFilter();
		gpsLastIntent.addAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.GPS_INSERTED");

		IntentFilter gpsRestartIntentFilter = new IntentFilter();
		gpsRestartIntentFilter.addAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.RESTART_GPS");

		// Restarts GPS through resetAlarm when the last recorded fix is stale; the menu handler
		// runs the same check.
		gpsRestart = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
                // The cutoff is now minus 500000 ms, about 8 minutes 20 seconds. Example: last fix
                // at 10:00:00 and broadcast at 10:09:00 gives a cutoff of 10:00:40, so the fix
                // counts as stale. A value of 0 means no fix since setAlarm reset it, and is
                // excluded.
                long time = Calendar.getInstance().getTimeInMillis() - 500000;

                if (app.getLastGPSLocation() != 0 && app.getLastGPSLocation() < time) {
					resetAlarm();
				}

			}

		};

		IntentFilter requestGpsLastIntent = new IntentFilter();
		requestGpsLastIntent.addAction("logistic.android.app.gps");

		// Runs the task synchronously on the receiver's thread by calling run() directly; the task
		// is not scheduled on the static timer.
		gpsRequestReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				createTimerTask().run();
			}

		};

		// Placed before the receivers are registered; it only schedules an alarm and does not
		// depend on them.
		setFotoUploadAlarm();

		gpsLastInsert = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent){
				Bundle bundle = intent.getExtras();
				if(bundle != null) {
					// If the "time" extra is absent, the cast yields null and null is passed to
					// setLastGPSLocation.
					Long locatie = (Long) bundle.get("time");

					app.setLastGPSLocation(locatie);
					Log.d("gpsLastInsert", "@time: "+locatie);
				}

			}

		};

		IntentFilter gpsPauzeIntent = new IntentFilter();
		gpsPauzeIntent.addAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_GPS_MOVEMENT_PAUZE");

		// Warns the user that a speed above 10 km/h was measured while a pause is active. Its
		// buttons let the user go to the pause screen or dismiss the warning.
		gpsPauzeReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// currentActivity is the dialog's context, so it must be a live activity when this
				// broadcast arrives.
				AlertDialog.Builder alert = new AlertDialog.Builder(currentActivity);

				alert.setTitle("Beweging in pauze.");
				alert.setMessage("Er is een snelheid gemeten van hoger dan 10 km/u, gelieve uw pauze uit zetten voordat u verder werkt.");

				// Opens StopPauzeActivity with NEW_TASK and CLEAR_TOP, then finishes this screen
				// so the user returns through the pause flow.
				alert.setPositiveButton("Naar pauze", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent i = new Intent();
						i.setClass(currentActivity, StopPauzeActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						dialog.dismiss();
						finish();

					}
				});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					// Canceled.
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

				AlertDialog alertDialog = alert.create();
				alertDialog.show();

			}
		};

		// Cache GPS POINT IF RIGHT
		IntentFilter gpsCache = new IntentFilter();
		gpsCache.addAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_CACHE_GPS");

		gpsCacheReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The running flag is cleared before the save, so a failure in saveGps still
				// leaves GPS marked as not running.
				app.setGPSRunning(false);
				Log.d("ACTION_CACHE_GPS", "setGPSRunning == false");
				Bundle activeLocation = intent.getExtras();
				// With no extras, the empty gpsLocaties created here is saved. With extras but no
				// "Location" key, getParcelable returns null and null is passed to saveGps.
				gpsLocaties gps = new gpsLocaties();

				if (activeLocation != null) {
					Log.d("locatieAangekomen", "woohoo");
					gps = (gpsLocaties) activeLocation.getParcelable("Location");
				}

				app.getDataManager().saveGps(gps);

			}
		};

		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app. Each
		// receiver registered here is unregistered in onDestroy, and unregisterReceiver throws if
		// a receiver was never registered.
		ContextCompat.registerReceiver(this, completeGpsReceiver, gpsCompleteIntent, ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, gpsCacheReceiver, gpsCache, ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, gpsPauzeReceiver, gpsPauzeIntent, ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, gpsLastInsert, gpsLastIntent, ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, gpsRequestReceiver, requestGpsLastIntent, ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, gpsRestart, gpsRestartIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		
		// Each time a screen is created, a new thread starts a photo upload using the stored login
		// name and password; nothing joins or stops that thread.
		PhotoUploadRunnable photoUploadRunnable = new PhotoUploadRunnable(app.getDataManager(), app.getUserLoginName(), app.getUserPwd(), currentActivity);
		Thread photoUploadThread = new Thread(photoUploadRunnable);
		photoUploadThread.start();
	}


	/**
	 * Requests location updates at least tijd (three minutes) apart with no minimum distance.
	 * Updates go to LocationChangedReceiver through a broadcast pending intent that carries a
	 * snapshot from makeLocation and the user's credentials. The pending intent is also stored in
	 * app so that cancelAlarm can remove these updates later from another screen.
	 */
	public void startGpsRegistration() {
		Intent i = new Intent(this, LocationChangedReceiver.class);
		Criteria crit = new Criteria();

		// Fine position accuracy with low speed accuracy; the location manager picks a provider
		// that satisfies these criteria.
		crit.setAccuracy(Criteria.ACCURACY_FINE);
		crit.setSpeedAccuracy(Criteria.ACCURACY_LOW);

		i.setAction("logistic.android.app.gps");
		activeIntent = new Intent(this, LocationChangedReceiver.class);
		gpsLocaties gps = makeLocation();
		if (gps != null) {
			activeIntent.putExtra("gps", gps);

			activeIntent.putExtra("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.gpsServiceUsername", app.getUserLoginName());
			activeIntent.putExtra("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.gpsServicePasword", app.getUserPwd());

			// On API 31+ the pending intent must be mutable so the system can add the location
			// extras to it. FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent
			// with request code 1234 with the fresh snapshot.
			if(Build.VERSION.SDK_INT >= 31)
				locationListenerPendingIntent = PendingIntent.getBroadcast(this, 1234, activeIntent, PendingIntent.FLAG_MUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
			else
				locationListenerPendingIntent = PendingIntent.getBroadcast(this, 1234, activeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			app.getLocationgMgr().requestLocationUpdates(tijd, 0, crit, locationListenerPendingIntent);
			app.setPendingIntent(locationListenerPendingIntent);
		}
	}

	/**
	 * Schedules a wake-up alarm that fires FotoUploadAlarmReceiver every 60 * 1000 ms (one
	 * minute), starting now. The system may batch repeating alarms, so the interval is not exact.
	 * FLAG_CANCEL_CURRENT discards any live pending intent with request code 12300 before the new
	 * one is created.
	 */
	private void setFotoUploadAlarm() {
		try {
			mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent intent = new Intent(this, FotoUploadAlarmReceiver.class);
			PendingIntent pintent = null;
			if(Build.VERSION.SDK_INT >= 31)
				pintent = PendingIntent.getBroadcast(this, 12300, intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_CANCEL_CURRENT);
			else
				pintent = PendingIntent.getBroadcast(this, 12300, intent, PendingIntent.FLAG_CANCEL_CURRENT);

			Calendar cal = Calendar.getInstance();

			mgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 60 * 1000, pintent);
			Log.v("starting foto alarm", "starting foto upload timer");

		} catch (SecurityException sE) {
			sE.printStackTrace();
			Log.d("Security Exception", "Security exception on setting repeating alarm.");
		}
	}

	/**
	 * AlarmManager.cancel matches alarms whose intent is equal by component and request code. The
	 * intent and the request code 12300 must therefore stay in step with setFotoUploadAlarm.
	 */
	public void cancelFotoUploadAlarm() {
		mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, FotoUploadAlarmReceiver.class);
		PendingIntent pintent = null;
		if(Build.VERSION.SDK_INT >= 31)
			pintent = PendingIntent.getBroadcast(this, 12300, intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_CANCEL_CURRENT);
		else
			pintent = PendingIntent.getBroadcast(this, 12300, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		mgr.cancel(pintent);
		Log.d("FOTO_ALARM", "THE ALARM FOR UPLOADING PHOTOS IS CANCELLED");

	}

	/**
	 * Below application state 2 the result is a blank gpsLocaties. From state 2 on, the driver id
	 * is set, which requires getDriverInfo() to be non-null. Vehicle, LDID and timestamp fields
	 * are filled only when a vehicle with a non-zero id is selected.
	 */
	private gpsLocaties makeLocation() {
		gpsLocaties gps = new gpsLocaties();
		if (app.getApplicationState() >= 2) {
			Calendar cal = Calendar.getInstance();

			gps.setChaufId(app.getDriverInfo().getID());
			if (app.getCurrentAutoInfo() != null && app.getCurrentAutoInfo().getID() != 0) {
				gps.setAutoId(app.getCurrentAutoInfo().getID());
				gps.setIdId(app.getDriverInfo().getLDID());
				gps.setJaar(cal.get(Calendar.YEAR));
				gps.setDag(cal.get(Calendar.DAY_OF_MONTH));
				// Calendar.MONTH is zero-based, so March reads as 2 and is stored as 3.
				gps.setMaand(cal.get(Calendar.MONTH) + 1);
				gps.setHour(cal.get(Calendar.HOUR_OF_DAY));
				gps.setMinute(cal.get(Calendar.MINUTE));
				gps.setSecond(cal.get(Calendar.SECOND));
			} else {
				new ArrayList<AutoInfo>();
			}

		}
		return gps;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each receiver field is unregistered only when non-null. A field must therefore be non-null
	 * only while its receiver is actually registered, or unregisterReceiver throws
	 * IllegalArgumentException.
	 */
	@Override
	protected void onDestroy() {
		
		if (gpsLocationChangedReceiver != null)
			unregisterReceiver(gpsLocationChangedReceiver);

		if (gpsRequestReceiver != null)
			unregisterReceiver(gpsRequestReceiver);

		if (gpsPauzeReceiver != null)
			unregisterReceiver(gpsPauzeReceiver);
		
		if (gpsLastInsert != null)
			unregisterReceiver(gpsLastInsert);

		if (completeGpsReceiver != null)
			unregisterReceiver(completeGpsReceiver);

		if (gpsRestart != null)
			unregisterReceiver(gpsRestart);

		// Dismissing the dialog before super.onDestroy keeps its window from outliving the
		// activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		if (gpsCacheReceiver != null) 
			unregisterReceiver(gpsCacheReceiver);
		
		if (gpsCacheDeleter != null)
			unregisterReceiver(gpsCacheDeleter);

		super.onDestroy();
	}

	/**
	 * Must be called before the menu is created or prepared to take effect.
	 */
	public void setOwnMenu(boolean ownMenu) {
		this.ownMenu = ownMenu;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void resumeGPS() {
		app.resumeGPSLocationUpdate();
	}

	private TimerTask createTimerTask() {
		return new TimerTask() {
			@Override
			public void run() {
			}
		};
	}

	private Runnable initCheckGPSRunnable(final long time) {
		return new Runnable() {
            @Override
			public void run() {
			}
		};
	}

	/**
	 * Posts the check runnable once, 3 * 60 * 1000 = 180000 ms later. To repeat the check, the
	 * method has to be called again.
	 */
	private void repeatRunCheck() {
		mHandlerCheck.postDelayed(mHandlerTaskCheck, 3 * 60 * 1000);
		Log.d("gpsCheck","repeatRunCheck()");
	}

	private void stopRepeatCheck() {
		mHandlerCheck.removeCallbacks(mHandlerTaskCheck);
	}

	private void setAlarmCheck() {
	}

	/**
	 * Acts only while app reports a running timer. It cancels the ATimeReceiver alarm, removes the
	 * location updates held in app, then clears the flag so that a later setAlarm can schedule
	 * again.
	 */
	public void cancelAlarm() {
		if (app.getTimerRunning() && timer != null) {
			// Request code 123 and the ATimeReceiver component match the intent built in setAlarm,
			// which AlarmManager.cancel needs in order to find the alarm.
			Intent i = new Intent(this, ATimeReceiver.class);
			PendingIntent sender= null;

			if(Build.VERSION.SDK_INT >= 31)
				sender = PendingIntent.getBroadcast(this, 123, i, PendingIntent.FLAG_MUTABLE);
			else
				sender = PendingIntent.getBroadcast(this, 123, i, 0);

			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(sender);

			// Rebuilding with request code 1234 and FLAG_UPDATE_CURRENT replaces the extras of the
			// matching live pending intent with this intent's extras, which are none.
			activeIntent = new Intent(this, LocationChangedReceiver.class);

			if(Build.VERSION.SDK_INT >= 31)
				locationListenerPendingIntent = PendingIntent.getBroadcast(this, 1234, activeIntent, PendingIntent.FLAG_MUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
			else
				locationListenerPendingIntent = PendingIntent.getBroadcast(this, 1234, activeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Uses the pending intent stored in app rather than the local field, so updates
			// requested from a different screen are removed too.
			app.getLocationgMgr().removeUpdates(app.getPendingIntent());
			app.setTimerRunning(false);

			Log.d("gps cancel", "testing");
		}

	}

	/**
	 * Gated three ways: the timer must be active in the database, not already running, and the
	 * application state must be 2 or higher. Example: called at 12:00, the first ATimeReceiver
	 * broadcast comes at 12:03 and then about every three minutes.
	 */
	public void setAlarm() {
		if (!app.getTimerActive()) {
			Log.d("TIMER NIET AAN IN DB", "");
		} else {
			if (!app.getTimerRunning() && app.getApplicationState() >= 2) {
				Runnable alarmRunnable = new Runnable() {
					public void run() {
						try {
							startGpsRegistration();

						} catch (Throwable t) {
							t.printStackTrace();

						}
					}
				};

				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
				Intent i = new Intent(this, ATimeReceiver.class);
				PendingIntent sender= null;
				if(Build.VERSION.SDK_INT >= 31)
					sender = PendingIntent.getBroadcast(this, 123, i, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_CANCEL_CURRENT);
				else
					sender = PendingIntent.getBroadcast(this, 123, i, PendingIntent.FLAG_CANCEL_CURRENT);

				Calendar cal = Calendar.getInstance();
				// Delays the first alarm by three minutes, because startGpsRegistration below
				// already requests updates at once.
				cal.add(Calendar.MINUTE, 3);
				// Schedule the alarm!

				am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), tijd, sender);
				Log.d("alarmsetted", "starting gps registration");
				// The flag is set before registration runs, so it stays true even if registration
				// throws. Resetting the last fix time to 0 makes the stale-fix checks skip until a
				// new fix arrives.
				app.setTimerRunning(true);
				app.setLastGPSLocation((long) 0);
				// Runs on the calling thread. Any Throwable from startGpsRegistration is printed
				// and swallowed, so onCreate still completes.
				alarmRunnable.run();
			}
		}
	}

	/**
	 * Always returns true so the menu can be shown; with ownMenu set, the subclass fills it
	 * itself.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (ownMenu) {
		} else {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.layout.menu, menu);

		}

		return true;
	}

	/**
	 * Menu items are addressed by position in R.layout.menu, so reordering that resource changes
	 * which item each branch touches. The switch is on the driver's group id; any group not listed
	 * keeps the inflated defaults. With no driver, the first ten positions are hidden.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (ownMenu) {
			return false;
		}

		if (app.getDriverInfo() != null) {

			switch (app.getDriverInfo().getGroepId()) {
				case 5:

					Log.d("GROEP ID:", "5");

					// Item 0 is enabled when time registration is on and hidden otherwise.
					if (app.getTijdregistratie()) {
						menu.getItem(0).setEnabled(true);
					} else if (!app.getTijdregistratie()) {
						menu.getItem(0).setVisible(false);
					}

					// Item 1 is disabled only in state 1 when isMenuOpdracht is false.
					if (!app.isMenuOpdracht() && app.getApplicationState() == 1) {
						menu.getItem(1).setEnabled(false);
					} else {
						menu.getItem(1).setEnabled(true);
					}

					// Item 3 is enabled from state 2 on outside a pause, then hidden unless both
					// isKmstand and getWisselVoertuig are true.
					if (app.getApplicationState() >= 2 && !app.getPauzeActive()) {
						menu.getItem(3).setEnabled(true);
					} else {
						menu.getItem(3).setEnabled(false);
					}

					if (!app.isKmstand() || !app.getWisselVoertuig())
						menu.getItem(3).setVisible(false);

					// Item 2 is hidden in state 1 without isMenuOpdracht, when the planning check
					// is off, or when planning is done. Example: check on and not done in state 2
					// makes it visible.
					if (((app.getApplicationState() == 1) && !app
							.isMenuOpdracht()) ||
							(!app.getPlanningCheck()) || (app.getPlanningDone())) {
						menu.getItem(2).setVisible(false);
					}

					else if (app.getPlanningCheck() && !app.getPlanningDone())
						menu.getItem(2).setVisible(true);

					// chauffeur tanken
					if (app.isTankRegistratie()) {
						menu.getItem(4).setVisible(true);

					} else {
						menu.getItem(4).setVisible(false);
					}

					// chauffeur emba
					if (app.isEmbaForChauffeur()) {
						menu.getItem(7).setVisible(true);
					} else {
						menu.getItem(7).setVisible(false);
					}

					menu.getItem(8).setEnabled(false).setVisible(false);
					menu.getItem(5).setEnabled(false);
					menu.getItem(5).setVisible(false);

					// Item 6 is shown only for one specific LDID value.
					if (app.getDriverInfo().getLDID() == 5860) {
						menu.getItem(6).setVisible(true);
						menu.getItem(6).setEnabled(true);
					} else {
						menu.getItem(6).setVisible(false);
						menu.getItem(6).setEnabled(false);
					}

					menu.getItem(13).setVisible(false);
					menu.getItem(13).setEnabled(false);

					// Item 14 is shown only when the driver's id is 5.
					if (app.getDriverInfo().getID() == 5) {
						menu.getItem(14).setVisible(true);
						menu.getItem(14).setEnabled(true);
					} else {
						menu.getItem(14).setVisible(false);
						menu.getItem(14).setVisible(false);
					}

					menu.getItem(9).setVisible(false).setEnabled(false);

					break;
				// Item 1 is visible for one specific LDID value only, and item 2 is always shown
				// in this group.
				case 6:

					Log.d("GROEP ID:", "5");
					menu.getItem(0).setVisible(false);
					if (app.getDriverInfo().getLDID() == 2809)
						menu.getItem(1).setVisible(true);
					else
						menu.getItem(1).setVisible(false);

					if (app.getApplicationState() >= 2 && !app.getPauzeActive()) {
						menu.getItem(3).setEnabled(true);
					} else {
						menu.getItem(3).setEnabled(false);
					}

					if (!app.isKmstand() || !app.getWisselVoertuig())
						menu.getItem(3).setVisible(false);

					menu.getItem(2).setVisible(true);

					// chauffeur tanken
					if (app.isTankRegistratie()) {
						menu.getItem(4).setVisible(true);

					} else {
						menu.getItem(4).setVisible(false);
					}

					// chauffeur emba
					if (app.isEmbaForChauffeur()) {
						menu.getItem(7).setVisible(true);
					} else {
						menu.getItem(7).setVisible(false);
					}

					menu.getItem(8).setVisible(false).setEnabled(false);
					menu.getItem(5).setEnabled(false);
					menu.getItem(5).setVisible(false);

					menu.getItem(6).setVisible(false);
					menu.getItem(6).setEnabled(false);

					menu.getItem(13).setVisible(false);
					menu.getItem(13).setEnabled(false);

					if (app.getDriverInfo().getID() == 5) {
						menu.getItem(14).setVisible(true);
						menu.getItem(14).setEnabled(true);
					} else {
						menu.getItem(14).setVisible(false);
						menu.getItem(14).setVisible(false);
					}

					menu.getItem(9).setVisible(false).setEnabled(false);

					break;
				// Hides items 0 to 4 and shows items 7 and 8.
				case 7:

					Log.d("GROEP ID:", "7");
					menu.getItem(0).setVisible(false).setEnabled(false);
					menu.getItem(1).setVisible(false).setEnabled(false);
					menu.getItem(2).setVisible(false).setEnabled(false);
					menu.getItem(3).setVisible(false).setEnabled(false);
					menu.getItem(4).setVisible(false).setEnabled(false);



					menu.getItem(8).setVisible(true).setEnabled(true);

					menu.getItem(7).setEnabled(true).setVisible(true);
					menu.getItem(5).setEnabled(false).setVisible(false);
					menu.getItem(6).setEnabled(false).setVisible(false);
					menu.getItem(9).setVisible(false).setEnabled(false);
					menu.getItem(13).setEnabled(false).setVisible(false);

					menu.getItem(14).setVisible(false).setVisible(false);
					break;
			// Only item 7 is left visible and enabled from the items this branch touches.
			case 15:
				Log.d("GROEP ID:", "15");

				menu.getItem(0).setVisible(false);
				menu.getItem(1).setVisible(false);
				menu.getItem(2).setVisible(false);
				menu.getItem(3).setVisible(false);
				menu.getItem(4).setVisible(false);

				menu.getItem(7).setEnabled(true);
				menu.getItem(7).setVisible(true);
				menu.getItem(5).setEnabled(false);
				menu.getItem(5).setVisible(false);
				menu.getItem(6).setVisible(false);
				menu.getItem(6).setEnabled(false);
				menu.getItem(6).setVisible(false);
				menu.getItem(5).setVisible(false);
				menu.getItem(9).setVisible(false).setEnabled(false);

				menu.getItem(12).setEnabled(false).setVisible(false);
				menu.getItem(13).setEnabled(false).setVisible(false);

				break;
			// The steps overwrite each other in order: a base visibility is set, isLaadLijst opens
			// items 5 to 7, quality control retitles item 6, and the specific LDID branch runs
			// last and so wins.
			case 13:
				menu.getItem(0).setVisible(false);
				menu.getItem(1).setVisible(false);
				menu.getItem(2).setVisible(false);
				menu.getItem(3).setVisible(false);
				menu.getItem(4).setVisible(false);

				menu.getItem(7).setVisible(false);
				menu.getItem(5).setVisible(true);
				menu.getItem(6).setVisible(false);

				if (app.isLaadLijst()) {
					menu.getItem(7).setEnabled(true);
					menu.getItem(7).setVisible(true);
					menu.getItem(5).setEnabled(true);
					menu.getItem(5).setVisible(true);
					menu.getItem(6).setVisible(true);
					menu.getItem(6).setEnabled(true);
				}

				if (app.isRma_quality_control()) {
					menu.getItem(6).setVisible(true);
					menu.getItem(6).setTitle("Inboeken QC");
				}

				if (app.getDriverInfo().getLDID() == 5860) {
					if(app.isLaadLijst()) {
						menu.getItem(6).setVisible(true).setEnabled(true);
						menu.getItem(9).setVisible(true).setEnabled(true);
					}else {
						menu.getItem(5).setVisible(false).setEnabled(false);
						menu.getItem(6).setVisible(true).setEnabled(true);
						menu.getItem(9).setVisible(false).setEnabled(false);
					}
					menu.getItem(7).setEnabled(false).setVisible(false);

				}
				menu.getItem(8).setVisible(false).setEnabled(false);
				menu.getItem(13).setVisible(false).setEnabled(false);
				menu.getItem(14).setVisible(false).setEnabled(false);
				break;
				// Item 6 is the only position this branch shows.
				case 21:
					menu.getItem(0).setVisible(false);
					menu.getItem(1).setVisible(false);
					menu.getItem(2).setVisible(false);
					menu.getItem(3).setVisible(false);
					menu.getItem(4).setVisible(false);

					menu.getItem(7).setVisible(false);
					menu.getItem(5).setVisible(false);
					menu.getItem(6).setVisible(true);
					menu.getItem(6).setEnabled(true);
					menu.getItem(8).setVisible(false).setEnabled(false);

					menu.getItem(9).setVisible(false).setEnabled(false);

					menu.getItem(13).setVisible(false).setEnabled(false);
					menu.getItem(14).setVisible(false).setEnabled(false);
					break;
				// Unlisted groups keep whatever the inflated resource defines.
				default:
					break;
			}
		} else {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
			menu.getItem(2).setVisible(false);
			menu.getItem(3).setVisible(false);
			menu.getItem(4).setVisible(false);
			menu.getItem(5).setEnabled(false);
			menu.getItem(5).setVisible(false);

			menu.getItem(6).setVisible(false);
			menu.getItem(6).setEnabled(false);
			menu.getItem(7).setEnabled(false);
			menu.getItem(7).setVisible(false);

			menu.getItem(8).setVisible(false).setEnabled(false);
			menu.getItem(6).setVisible(false);
			menu.getItem(5).setVisible(false);
			menu.getItem(9).setVisible(false).setEnabled(false);
		}

		return true;
	}

	/**
	 * The stored activity becomes the context for navigation and dialogs in this class.
	 */
	public void setCurrentActivity(LogisticBaseActivity activity) {
		currentActivity = activity;
	}

	public LogisticBaseActivity getCurrentActivity() {
		return this.currentActivity;
	}

	/**
	 * Each click first runs the same stale-fix check as the gpsRestart receiver. The click is then
	 * dispatched by item id, and most branches open the target screen with NEW_TASK and CLEAR_TOP
	 * and finish currentActivity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// On every menu item click check if gps has been retrieved; if not, restart gps.
		long time = Calendar.getInstance().getTimeInMillis() - 500000;
		if (app.getLastGPSLocation() != 0 && app.getLastGPSLocation() < time) {
			resetAlarm();
		}
		Intent i = new Intent();

		int state = app.getApplicationState();

		switch (item.getItemId()) {
			case R.id.menu_urenregistratie:
				// The superclass result is ignored; this branch always reports the click as
				// handled.
				super.onOptionsItemSelected(item);

				// An active pause takes priority over the day flow. Otherwise state 1 opens the
				// start-of-day screen (the rides variant when isPTV_ritten_app is true), and state
				// 2 or higher opens the end-of-day screen. Any other state opens nothing but still
				// returns true.
				if (app.getPauzeActive()) {
					i.setClass(currentActivity, StopPauzeActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					currentActivity.finish();
				} else {
					if (state == 1) {
						if (app.isPTV_ritten_app()) {
							i.setClass(currentActivity, StartRittenDayActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						} else {
							i.setClass(currentActivity, StartWorkDayActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}
						startActivity(i);
						currentActivity.finish();
					} else if (state >= 2) {

						i.setClass(currentActivity, StopWorkDayActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);

						currentActivity.finish();

					}
				}

				return true;

			case R.id.menu_logout:

				i.setClass(currentActivity, LogisticLoginInfoScreen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The login info screen branches on the ItemSelected extra; the other branches
				// send 6, 9 and 10.
				i.putExtra("ItemSelected", 5);
				startActivity(i);

				currentActivity.finish();

				return true;

			case R.id.menu_info:

				Intent j = new Intent();
				j.setClass(currentActivity, LogisticInfoActivity.class);
				j.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(j);
				// Finishes this activity rather than currentActivity.
				this.finish();
				return true;

			case R.id.menu_help:
				i.setClass(currentActivity, HelpActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Nothing is finished here, so going back returns to the current screen.
				startActivity(i);
				return true;
			case R.id.menu_tanken:

				i.setClass(currentActivity, TankRegistratieActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

				currentActivity.finish();
				return true;

			case R.id.menu_planningOrder:
				i.setClass(currentActivity, PlanningOrdersActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				currentActivity.finish();

				return true;
			case R.id.menu_emballage_overview:
				i.setClass(currentActivity, EmballageOverviewActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				currentActivity.finish();
				return true;

			case R.id.menu_rittenstaat:
				i.setClass(currentActivity, DeliveryListActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				currentActivity.finish();
				return true;

			case R.id.emballage_chauf:
				i.setClass(currentActivity, LogisticLoginInfoScreen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("ItemSelected", 10);
				startActivity(i);

				currentActivity.finish();

				return true;

			// This screen also stays open underneath the started one.
			case R.id.menu_laad_rit_afronden:
				i.setClass(currentActivity, LaadLijstAfrondenActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

				return true;


			case R.id.laad_lijst_lossen:
				i.setClass(currentActivity, LaadLijstOntvangEmballageActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				currentActivity.finish();
				return true;

			// Enqueues a one-time LogisticDBManagerWorker with the credentials and starts a photo
			// upload thread. Only exceptions thrown while these are built or started reach the
			// error toast; failures inside the worker or the thread do not.
			case R.id.menu_upload_cache:
				try {
					Data data = new Data.Builder()
							.putString("LOGINNAME", app.getUserLoginName())
							.putString("PASSWORD", app.getUserPwd())
							.build();

					OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class)
							.setInputData(data)
							.build();

					WorkManager.getInstance().enqueue(workRequest);

					PhotoUploadRunnable photoUploadRunnable = new PhotoUploadRunnable(app.getDataManager(), app.getUserLoginName(), app.getUserPwd(), currentActivity);
					Thread photoUploadThread = new Thread(photoUploadRunnable);
					photoUploadThread.start();

					Toast.makeText(currentActivity,  "Uploaden van de cache is gestart.", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					Toast.makeText(currentActivity,  "Error tijdens het uploaden van de cache, probeer het nog eens.", Toast.LENGTH_LONG).show();
				}
				return true;
			// Queues the cache upload, cancels notification id 1 so tapping it cannot reopen the
			// app, then returns to the login info screen with ItemSelected 6.
			case R.id.menu_sluit:

				Data data = new Data.Builder()
						.putString("LOGINNAME", app.getUserLoginName())
						.putString("PASSWORD", app.getUserPwd())
						.build();

				OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class)
						.setInputData(data)
						.build();

				WorkManager.getInstance().enqueue(workRequest);

				i.setClass(currentActivity, LogisticLoginInfoScreen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("ItemSelected", 6);
				NotificationManager notMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Close the notification so the app cannot be
				// reopend again by clicking this.
				notMan.cancel(1);

				startActivity(i);
				currentActivity.finish();

				return true;

			case R.id.menu_wissel:
				i.setClass(currentActivity, WisselActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				currentActivity.finish();
				return true;

			case R.id.menu_wearable_activity:
				i.setClass(currentActivity, WearableActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				currentActivity.finish();
				return true;

			case android.R.id.home:

				i.setClass(currentActivity, LogisticLoginInfoScreen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(i);
				currentActivity.finish();

				return true;
			case R.id.laad_lijsten_pilk:
				i.setClass(currentActivity, LogisticLoginInfoScreen.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("ItemSelected", 9);
				startActivity(i);
				currentActivity.finish();
				return true;
			// Unhandled ids go to the framework's default handling.
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	private void resetAlarm() {
	}

	/**
	 * Checks whether a photo already exists at the URL built from its name and LD id. If it
	 * exists, the local record is deleted; otherwise the record is updated through the data
	 * manager.
	 */
	private class fotoCheckTask extends AsyncTask<Void, Integer, Bitmap> {
		private OrderFoto foto;

		public fotoCheckTask(OrderFoto foto) {
			this.foto = foto;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work, so the shared progress dialog is
			// closed first.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			String url = app.getCheckFotoUrl(foto.getNaamFoto(), foto.getLd_id());
				// Utilities.exists performs the check from the background thread, so it must not
				// touch the UI.
				if (Utilities.exists(url)) {

					app.getDataManager().deleteFoto(foto);

					Log.d("fotoBestaat", "jaaa");
				} else {
					Log.d("LLIS Foto", "FotoBestaat nog niet");
					foto.getCountFotoUpload();
					Log.d("fotoCount upped", "" + foto.getCountFotoUpload());
					app.getDataManager().updateFoto(foto);

				}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Bitmap foto) {

		}

	}

	/**
	 * Fetches the vehicle list from the service URL on a background thread. Any exception during
	 * parsing yields null.
	 */
	public class ParseFeedTaskAto extends AsyncTask<Void, Integer, List<AutoInfo>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<AutoInfo> doInBackground(Void... params) {

			try {
				String url = app.getAutoInfoServiceURL();
				AutoInfoFeed aFeed = new AutoInfoFeed(url, currentActivity);

				return aFeed.parse();
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// The current implementation does not display progress

		}

		/**
		 * Runs on the UI thread. A non-empty fresh list is set in app and cached. Otherwise the
		 * cached list is used if it is non-empty, and if the cache is empty too, the app's current
		 * list is left unchanged.
		 */
		@Override
		protected void onPostExecute(List<AutoInfo> autoList) {
			if (autoList != null && autoList.size() > 0) {
				app.setAutoList(autoList);
				app.cacheAutoList(autoList);
			} else {
				// Attempt to load the autolist from cache
				autoList = app.getAutoListFromCache();
				if (autoList != null && autoList.size() > 0)
					app.setAutoList(autoList);
			}
		}

	}

}
