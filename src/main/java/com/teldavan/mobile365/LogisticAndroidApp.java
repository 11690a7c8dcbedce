/*
 * Holds the app-wide state of a delivery app in one Application object, so every Activity reaches
 * the same instance. onCreate must run first: it opens the default SharedPreferences, stores
 * today's date, creates the DataManager and sets up the two location Handlers, and almost every
 * other method depends on one of these. Login name, password, driver id, current vehicle, work-day
 * date and times, and many boolean settings live in the preferences. The current order, the order
 * and vehicle lists and the GPS position are plain fields that are lost with the process. URL
 * builders join URL-encoded credentials and driver data onto the base URL resource, name-value
 * builders return lists keyed mostly by string resources, and cache methods write server data into
 * the DataManager while keeping local records whose update status is not 0. A work day begins with
 * startWorkDayProcess, whose URL the caller sends, and startWorkDayProcessFinish then records the
 * tid it is given.
 */
package com.teldavan.mobile365;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.Bloktijd;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.OrderNotDeliveredInfo;
import com.teldavan.mobile365.data.OrderRegelData;
import com.teldavan.mobile365.data.Pauzeregistratie;
import com.teldavan.mobile365.data.RegelInformatie;
import com.teldavan.mobile365.data.Rit;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.data.fms.myFMSAuto;
import com.teldavan.mobile365.database.data.DataManager;
import com.teldavan.mobile365.database.data.DataManagerImpl;
import com.teldavan.mobile365.utility.LogisticLocationListener;
import com.teldavan.mobile365.utility.ScheduleOrderTimer;
import com.teldavan.mobile365.utility.VraagUtility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.FotoTracking;
import com.teldavan.mobile365.data.Tankregistratie;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.teldavan.mobile365.data.OrderMetaData;
import com.teldavan.mobile365.data.WearableOrder;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.utility.Utilities;
import com.teldavan.mobile365.utility.comparator.OrderComparator;
import java.util.Collections;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import com.teldavan.mobile365.utility.LocationHelper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;


/**
 * Builds the form parameter lists for the server services. Each builder reads keys and service
 * names through getResources(), so it needs the application context to be attached. The login name
 * and password are read at call time, so a list built before a login change keeps the old values.
 */
/**
 * Application-wide holder of the current order and of the builders for webservice parameter lists.
 * Being an Application, it can read string resources without an Activity.
 */
/**
 * Application-wide holder for the order being worked on. It builds the form parameter lists for
 * each web service call. Most parameter keys come from string resources, so renaming a resource
 * changes what the service receives.
 */
public class LogisticAndroidApp extends Application {

	/**
	 * Starts as a fresh Order. The builders that use it read its fields at call time, so they send
	 * whatever it holds then.
	 */


	private Order currentOrder = new Order();
	/**
	 * Drop count sent as the drops parameter by getUpdateRegisterTijdServiceURL. It lives only in
	 * memory, so it is 0 again after a process restart, and cleanUpBeforeLogout does not reset it.
	 */
	private Integer currentAntalDrop = 0;
	/**
	 * Latest position in decimal degrees. Both Handlers write it by dividing integer message
	 * arguments by 1E6. Both values start at 0, so until the first fix arrives the getters return
	 * 0.0 rather than null.
	 */
	private Double currentLatitude = 0d;
	private Double currentLongitude = 0d;
	/**
	 * Speed from the last location message, taken from msg.obj by either Handler and read through
	 * getCurrentSpeed. It stays 0 until a message arrives.
	 */
	private int currentSpeed = 0;
	private long lastGPSLocation = 0; // timestamp of the last GPS data
	private boolean orientationPortrait;
	private boolean menuOpdracht;
	/**
	 * Counter for addInsert. Only resetInsert and cleanUpBeforeLogout set it back to 0, and
	 * outside code reads it through getInserted.
	 */
	private int inserted = 0;

	/**
	 * Id of the order waiting for a GPS fix. resumeGPSLocationUpdateUntillFound sets it once a
	 * search has started. orderHandler uses it to choose which order to update and then resets it
	 * to 0. Only one order can wait at a time, so a second search started before the first answer
	 * replaces the first id.
	 */
	private int orderIdSearchingForGPS = 0;

	/**
	 * Two parallel id lists. addOrderIdForMultipleDeliveries adds to both, but
	 * removeOrderIdForMultipleDeliveries removes only from the first, so the photo list keeps ids
	 * until clearOrderIdForMultipleDeliveriesFotos is called.
	 */
	private ArrayList<Integer> orderidsForMultipleDeliveries = new ArrayList<Integer>();
	private ArrayList<Integer> orderidsForMultipleDeliveriesFotos = new ArrayList<Integer>();

	/**
	 * Each entry pairs an Integer with a String. setProductieMagazijnen replaces the whole list
	 * with the caller's own object rather than copying it.
	 */
	private ArrayList<AbstractMap.SimpleEntry<Integer, String>> prodMagazijns = new ArrayList<AbstractMap.SimpleEntry<Integer, String>>();
	private ArrayList<String> externalSuppliers = new ArrayList<String>();
	private String fotoName;
	/**
	 * Order ids for which questions were asked. add does no duplicate check, so an id added twice
	 * is logged twice by listQuestionsOrderAsked, while isQuestionAskedForOrder only asks
	 * contains.
	 */
	private List<Integer> listQuestionsAsked = new ArrayList<Integer>();

	/**
	 * Vehicle list in memory. It stays null until setAutoList gets a non-null list, and
	 * setAutoListNull and cleanUpBeforeLogout set it back to null, so callers of getAutoList must
	 * handle null.
	 */
	private List<AutoInfo> lstAuto;
	/**
	 * Order list used by the list screens and checks below. setOrderList sorts it with
	 * OrderComparator and setOrderListASync does not. getOrderList may rebuild it from the
	 * DataManager before returning it.
	 */
	private List<Order> lstOrder;
	private List<Rit> lstRitten;
	/**
	 * Vehicle id held only in memory through getAutoID and setAutoID. It is separate from the
	 * currentAuto preference read by getCurrentAutoInfo, so setting one leaves the other
	 * unchanged.
	 */
	private int autoID;
	/**
	 * Not-delivered reasons, filled in onCreate with two strings from resources and returned as is
	 * by getLstNietGeleverd.
	 */
	private List<String> lstNietGeleverd;
	/**
	 * Break registration read by getNameValuePairsForInsertPauzeRegistratie. It is null until
	 * setPauze(Pauzeregistratie) is called, and that builder then returns an empty list.
	 */
	private Pauzeregistratie Pauze;
	/**
	 * Cached not-delivered info. getOrderNotDeliveredInfoList reloads it from the DataManager
	 * whenever it is null or empty.
	 */
	private List<OrderNotDeliveredInfo> lstOrderNotDeliveredInfo;
	private List<Vraag> vragen;

	public List<VraagUtility> listUtils = new ArrayList<VraagUtility>();
	public int listDialogs = 0;

	/**
	 * Question utilities collected by addVraagUtility. getVraagUtils hands out this same list and
	 * emptyVraagUtils clears it in place, so holders of the list see the clear.
	 */
	private List<VraagUtility> listVUtils = new ArrayList<VraagUtility>();

	/**
	 * Line information list. cleanUpBeforeLogout clears it in place, while setListRegelInfo swaps
	 * in the caller's list object.
	 */
	private List<RegelInformatie> listRegelInfo = new ArrayList<RegelInformatie>();

	/**
	 * Time of the last question update. checkLastQuestionUpdate compares it with Calendar
	 * milliseconds, so it must hold epoch milliseconds. While it is 0 that check reports the
	 * questions as stale.
	 */
	private long lastQuestionUpdate = 0;

	public void setLastQuestionUpdate(long lmod) {
		lastQuestionUpdate = lmod;
	}

	/**
	 * Time of the last emballage refresh. It is stored and returned exactly as given, and nothing
	 * in this class compares it.
	 */
	private long lastEmbaRefresh = 0;

	public void setLastEmbaRefresh(long lmod) {
		lastEmbaRefresh = lmod;
	}

	public long getLastEmbaRefresh() {
		return lastEmbaRefresh;
	}

	// true when the questions were last updated more than an hour ago
	public boolean checkLastQuestionUpdate() {
		// A new GregorianCalendar starts at the current moment, and subtracting one hour gives the
		// cut-off. With an update stored at 10:00 this returns false at 10:30 and at exactly
		// 11:00, and true at 11:00:01, because the test is strictly greater than.
		Calendar d = new GregorianCalendar();
		d.add(Calendar.HOUR, -1);

		if (d.getTimeInMillis() > lastQuestionUpdate)
			return true;
		else
			return false;
	}

	/**
	 * Stores the caller's list object itself, so later changes made through the caller's reference
	 * show up here too.
	 */
	public void setExternalSuppliers(ArrayList<String> ext) {
		externalSuppliers = ext;
	}

	public ArrayList<String> getExternalSuppliers() {
		return externalSuppliers;
	}

	public void setProductieMagazijnen(ArrayList<AbstractMap.SimpleEntry<Integer, String>> ext) {
		prodMagazijns = ext;
	}

	public ArrayList<AbstractMap.SimpleEntry<Integer, String>> getProductieMagazijnen() {
		return prodMagazijns;
	}

	/**
	 * Writes each asked order id to the debug log under the listasked tag. Nothing is changed.
	 */
	public void listQuestionsOrderAsked() {
		for (Integer item : listQuestionsAsked) {
			Log.d("listasked", String.valueOf(item.intValue()));
		}
	}

	public void addOrderForQuestionsAsked(int order) {
		listQuestionsAsked.add(order);
	}

	/**
	 * List.contains compares the boxed Integer by value, so the int argument matches ids added
	 * earlier even when they are different Integer objects.
	 */
	public boolean isQuestionAskedForOrder(int order) {
		return listQuestionsAsked.contains(order);
	}

	/**
	 * Screen and row positions for bon input. They live only in memory and are set and read
	 * through plain accessors.
	 */
	private int currentBonScherm = 0;
	private int currentBonRow = 0;

	public int getCurrentBonScherm() {
		return currentBonScherm;
	}

	public void setCurrentBonScherm(int value) {
		currentBonScherm = value;
	}

	/**
	 * Extra bon data keyed by an Integer. getHashMapForExtraBonData returns this same map, and
	 * currentHashmapCounter beside it is only stored and returned.
	 */
	private HashMap<Integer, String> hashMapForExtraBonData = new HashMap<Integer, String>();
	private int currentHashmapCounter = 0;
	/**
	 * Set of screen ids, shared by reference through getSchermSet and emptied in place by
	 * clearSchermSet.
	 */
	private Set<Integer> schermSet = new HashSet<Integer>();

	/**
	 * For an unknown id, fotosPerOrder.get returns null, and unboxing that null into the int
	 * return value throws a NullPointerException, which the catch turns into 0. For example, an
	 * order id that was never set counts as 0 photos.
	 */
	public int getFotoMadeByOrder(int id) {
		
		try {
			return fotosPerOrder.get(id);
			
		} catch (Exception e) {
			return 0;
			
		}
	}

	/**
	 * put replaces any earlier count stored for the same order id.
	 */
	public void setFotoMadeByOrder(int id, int antal) {
		fotosPerOrder.put(id, antal);
	}

	public void addOrderIdForMultipleDeliveries(int id) {
		orderidsForMultipleDeliveries.add(id);
		orderidsForMultipleDeliveriesFotos.add(id);
	}

	public void removeOrderIdForMultipleDeliveries(int id) {
		// Wrapping the id in an Integer selects List.remove(Object), which removes the first
		// element equal to the id. Passing the plain int would call remove(int index) instead,
		// dropping whatever sits at that position, or throwing when the id is past the end of the
		// list.
		orderidsForMultipleDeliveries.remove(new Integer(id));
	}

	/**
	 * Clears only the delivery list. The photo list keeps its ids until
	 * clearOrderIdForMultipleDeliveriesFotos runs.
	 */
	public void clearOrderIdForMultipleDeliveries() {
		orderidsForMultipleDeliveries.clear();
	}

	public void clearOrderIdForMultipleDeliveriesFotos() {
		orderidsForMultipleDeliveriesFotos.clear();
	}

	/**
	 * Returns the live list, so any change a caller makes goes straight into this field.
	 */
	public ArrayList<Integer> getOrderidsForMultipleDeliveries() {
		return orderidsForMultipleDeliveries;
	}

	public ArrayList<Integer> getOrderidsForMultipleDeliveriesFotos() {
		return orderidsForMultipleDeliveriesFotos;
	}

	/**
	 * Emballage list handed out by getListEmba and replaced, not copied, by setListEmba.
	 */
	private ArrayList<Emballage> listEmba = new ArrayList<Emballage>();
	/**
	 * Row data collected before saving. setDataToSave appends to it and resetDataToSave empties
	 * it.
	 */
	private ArrayList<OrderRegelData> dataToSave = new ArrayList<OrderRegelData>();
	private int highestRowNumber = 0;
	/**
	 * Location text built up by addString. cleanUpBeforeLogout resets it to an empty string.
	 */
	private String GPSlokatie = "";

	/**
	 * Block-time list, null until setLstBloktijden is called. cleanUpBeforeLogout clears it and
	 * sets it back to null.
	 */
	private List<Bloktijd> lstBloktijden = null;

	/**
	 * Default shared preferences, assigned in onCreate. Every preference getter and setter below
	 * uses it, so none of them may run before onCreate.
	 */
	private SharedPreferences appSharedPreferences;
	/**
	 * Local store created in onCreate. All cache, order, driver and vehicle lookups go through it.
	 */
	private DataManager dataManager;

	/**
	 * System location service, fetched in onCreate and used by both resumeGPS methods and
	 * getLocationgMgr.
	 */
	private LocationManager locationMgr;
	private LogisticLocationListener locationListener;
	/**
	 * Handler that only updates the in-memory position and speed. orderHandler below also writes
	 * the position into an order.
	 */
	private Handler handler;
	private Handler orderHandler;
	private PendingIntent pendingIntent;
	private ScheduleOrderTimer orderTimer;

	/**
	 * Connectivity service fetched in onCreate and used by connectionPresent.
	 */
	private ConnectivityManager cMgr;

	// Google Analytics
	private Tracker googleTracker;
	/**
	 * Photo counts per order id. The map is public, so code outside this class can change it
	 * without going through getFotoMadeByOrder and setFotoMadeByOrder.
	 */
	public Map<Integer, Integer> fotosPerOrder = new HashMap<Integer, Integer>();

	/**
	 * Gets the default {@link Tracker} for this {@link Application}.
	 * 
	 * @return tracker
	 */
	synchronized public Tracker getDefaultTracker() {
		// The method is synchronized, so two threads asking at the same time cannot both build a
		// tracker. The tracker is created once from the R.xml.app_tracker configuration, with
		// automatic activity tracking turned on, and the same instance is returned afterwards.
		if (googleTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			googleTracker = analytics.newTracker(R.xml.app_tracker);
			googleTracker.enableAutoActivityTracking(true);
		}
		return googleTracker;
	}

	/**
	 * Logs the size, then returns the live list rather than a copy, so a caller's changes alter
	 * this field.
	 */
	public ArrayList<OrderRegelData> getDataToSave() {
		Log.d("ORglData to Save:", "SIZE: " + dataToSave.size());
		return this.dataToSave;
	}

	/**
	 * Appends the given rows after the ones already held instead of replacing them, and only
	 * resetDataToSave removes rows. A null argument makes addAll throw.
	 */
	public void setDataToSave(ArrayList<OrderRegelData> value) {
		this.dataToSave.addAll(value);
	}

	// empties the list so it can be used for new data
	public void resetDataToSave() {
		for (int i = 0; i < dataToSave.size(); i++) {
			dataToSave.remove(i);
		}
		// The list is empty after this. The same list object is kept, so callers that still hold
		// it from getDataToSave see it empty as well.
		dataToSave.clear();

	}

	/**
	 * Returns null until onCreate has created the DataManager.
	 */
	public DataManager getDataManager() {
		return this.dataManager;
	}

	/**
	 * Increments the in-memory counter read by getInserted. Nothing here persists it.
	 */
	public void addInsert() {
		inserted++;
	}

	public void resetInsert() {
		inserted = 0;
	}

	public int getInserted() {
		return inserted;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The preferences are opened first, because the setCurrentDate calls below and every later
		// preference accessor read or write them.
		appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		cMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Stores today's date at each process start. Calendar.MONTH is zero-based, so March comes
		// back as 2 and is stored as 3. startWorkDayProcess overwrites these values when a work
		// day begins, and several URL builders read them back.
		Calendar c = Calendar.getInstance();

		Integer year = c.get(Calendar.YEAR);
		Integer month = c.get(Calendar.MONTH) + 1;
		Integer day = c.get(Calendar.DAY_OF_MONTH);

		this.setCurrentDateYear(year);
		this.setCurrentDateMonth(month);
		this.setCurrentDateMonthDay(day);

		// The two not-delivered reasons are read from resources at start-up and returned by
		// getLstNietGeleverd.
		lstNietGeleverd = new ArrayList<String>();
		lstNietGeleverd.add(getResources().getString(R.string.order_not_delivered_reason_1));
		lstNietGeleverd.add(getResources().getString(R.string.order_not_delivered_reason_2));

		// The DataManager receives this Application as its Context, an object that lives as long
		// as the process.
		dataManager = new DataManagerImpl(this);

		locationMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// stores the received position on the order that is waiting for GPS data
		orderHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.d("location handler", "The handler received a message for order: " + String.valueOf(orderIdSearchingForGPS));

				Log.d("LOCDATAFOUND", "lat/lon-data found for orderID: " + String.valueOf(orderIdSearchingForGPS));
				// Dividing by 1E6 turns the scaled integer back into degrees, for example arg1
				// 51500000 becomes 51.5.
				currentLatitude = msg.arg1 / 1E6;
				Log.d("LogistikAndroid", "HANDLER RETURNED currentLatitude=" + String.valueOf(currentLatitude));
				currentLongitude = msg.arg2 / 1E6;
				Log.d("LogistikAndroid", "HANDLER RETURNED currentLongitude=" + String.valueOf(currentLongitude));
				// The cast needs msg.obj to be an Integer. Any other object throws a
				// ClassCastException, and a null obj throws a NullPointerException when it is
				// unboxed into the int field.
				currentSpeed = (Integer) msg.obj;
				// The order is looked up by the id that is waiting for GPS. If no search is active
				// that id is 0, and a null result means nothing is written.
				Order o = getDataManager().getOrderByOrderId(orderIdSearchingForGPS);
				if (o != null) {
					o.setGps_la(String.valueOf(currentLatitude));
					o.setGps_lo(String.valueOf(currentLongitude));
					// Update status 1 marks the order as changed locally. cacheOrderList later
					// keeps a cached order with a non-zero status instead of overwriting it with
					// server data, so this GPS position is not lost on the next download.
					o.setUpdatestatus(1);
					getDataManager().updateOrder(o);
				}

				// The id is cleared after every message, even when no order was found, so later
				// messages no longer touch this order.
				orderIdSearchingForGPS = 0;
				Log.d("speedLog", "Handler returned speed = " + currentSpeed);
			}
		};

		// Plain position handler used by resumeGPSLocationUpdate. It acts only on messages whose
		// what is 1 and, unlike orderHandler, writes nothing to the DataManager.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 1 = location message
				if (msg.what == 1) {
					currentLatitude = msg.arg1 / 1E6;
					Log.d("LogistikAndroid", "HANDLER RETURNED currentLatitude=" + String.valueOf(currentLatitude));
					currentLongitude = msg.arg2 / 1E6;
					Log.d("LogistikAndroid", "HANDLER RETURNED currentLongitude=" + String.valueOf(currentLongitude));
					currentSpeed = (Integer) msg.obj;
					Log.d("speedLog", "Handler returned speed = " + currentSpeed);
				}

			}
		};

	}

	/**
	 * Android calls onTerminate only in emulated processes, never on production devices, so
	 * nothing may be added here that must run when the app ends.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
	}


	/**
	 * Only the active network is checked. A network that is connecting or disconnected gives
	 * false, and so does having no active network at all.
	 */
	public boolean connectionPresent() {
		boolean resultaat = false;
		NetworkInfo netInfo = this.cMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.getState() != null && netInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
			resultaat = true;
		}
		return resultaat;
	}

	/**
	 * Each call adds a space, the value and a newline. Adding a and then b therefore gives a
	 * space, a, a newline, a space, b and a newline.
	 */
	public void addString(String value) {
		this.GPSlokatie += " " + value + "\n";
	}

	public String getLokatie() {
		return this.GPSlokatie;
	}

	/**
	 * This path is used to retrieve the regios for a planning.
	 * 
	 * @return the URL for retrieving the regios for a planning.
	 */
	public String getRegiosForPlanningURL() {

		StringBuilder url = new StringBuilder();

		// The service name is appended straight after the base URL resource and followed by &, so
		// that resource must end where a service name belongs. Login name and password go through
		// encodeQueryValue(String), so a password such as a&b is sent as a%26b and cannot split
		// the query into an extra parameter.
		url.append(getResources().getString(R.string.logistic_base_url));
		url.append("GetRegiosForPlanning&userName=");
		url.append(encodeQueryValue(getUserLoginName()));
		url.append("&password=");
		url.append(encodeQueryValue(getUserPwd()));
		url.append("&ld_id=");
		// getDriverInfo must return a driver here, because getLDID is called on it without a
		// check. A null LDID is written as the text null, since StringBuilder appends null objects
		// that way.
		url.append(getDriverInfo().getLDID());

		return url.toString();
	}

	/**
	 * This path is to retrieve the emballage specifications.
	 * 
	 * @return The URL for retrieving the emballage specifications.
	 */
	public String getEmballageSpecsURL() {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		// Same shape as getRegiosForPlanningURL: the service name, the encoded credentials, then
		// the driver's LDID under ld_id.
		url.append("getEmballageSpecsByLDID&userName=");
		url.append(encodeQueryValue(getUserLoginName()));
		url.append("&password=");
		url.append(encodeQueryValue(getUserPwd()));
		url.append("&ld_id=");
		url.append(getDriverInfo().getLDID());

		return url.toString();
	}

	/**
	 * This path is to retrieve the parameter specifications.
	 * 
	 * @return The URL for retrieving the parameter specifications.
	 */
	public String getParametersURL() {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		// Parameter lookup keyed by LDID. Like the neighbouring builders, it throws if no driver
		// is stored.
		url.append("getParametersByLDID&userName=");
		url.append(encodeQueryValue(getUserLoginName()));
		url.append("&password=");
		url.append(encodeQueryValue(getUserPwd()));
		url.append("&ld_id=");
		url.append(getDriverInfo().getLDID());

		return url.toString();
	}

	/**
	 * This path is used to retrieve the drivers for a planning.
	 * 
	 * @return the URL for retrieving the drivers in a planning.
	 */
	public String getDriversForPlanningURL() {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		// Driver lookup for planning. The logged-in driver must already be cached in the
		// DataManager, because its LDID comes from there through getDriverInfo.
		url.append("GetDriversForPlanning&userName=");
		url.append(encodeQueryValue(getUserLoginName()));
		url.append("&password=");
		url.append(encodeQueryValue(getUserPwd()));
		url.append("&ld_id=");
		url.append(getDriverInfo().getLDID());

		return url.toString();
	}

	/**
	 * This path is used to retrieve the order types.
	 * 
	 * @return the URL for retrieving the order types.
	 */
	public String getTypeOrderURL() {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		// Order-type lookup with the same three keys as the other LDID lookups. The LDID is
		// appended without encoding.
		url.append("getOrderType&userName=");
		url.append(encodeQueryValue(getUserLoginName()));
		url.append("&password=");
		url.append(encodeQueryValue(getUserPwd()));
		url.append("&ld_id=");
		url.append(getDriverInfo().getLDID());

		return url.toString();
	}

	/**
	 * This methods returns an URL to which the foto can be posted.
	 * 
	 * @param foto
	 *            The order foto to send.
	 * @return Returns the service URL for inserting the foto with its data.
	 */
	public String getOrderFotoInsertServiceUrl(OrderFoto foto) {

		StringBuilder url = new StringBuilder();

		url.append(this.getResources().getString(R.string.logistic_base_url));
		// Every key here comes from a resource, from param1 to param7 in order, so renaming a key
		// on the server means editing that resource, not this code. The order id, user id and LDID
		// of the photo are appended as they are.
		url.append(this.getResources().getString(R.string.get_insert_foto_order_name));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_insert_foto_order_name_param1));
		url.append("=");
		url.append(encodeQueryValue(this.getUserLoginName()));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_insert_foto_order_name_param2));
		url.append("=");
		url.append(encodeQueryValue(this.getUserPwd()));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_insert_foto_order_name_param3));
		url.append("=");
		url.append(foto.getOrderId());
		url.append("&");
		url.append(this.getResources().getString(R.string.get_insert_foto_order_name_param4));
		url.append("=");
		url.append(foto.getGebruikersId());
		url.append("&");
		url.append(this.getResources().getString(R.string.get_insert_foto_order_name_param5));
		url.append("=");
		url.append(foto.getLd_id());
		url.append("&");
		url.append(this.getResources().getString(R.string.get_insert_foto_order_name_param6));
		url.append("=");
		url.append(foto.getNaamFoto());
		url.append("&");
		url.append(this.getResources().getString(R.string.get_insert_foto_order_name_param7));
		url.append("=");
		url.append(foto.getFotoFilePath());

		return url.toString();
	}
	/**
	 * Question-path feed keyed by LDID. When the driver or its LDID is null, the param3 key is
	 * still written with an empty value, so the URL ends in =, whereas getVragenFeedServiceUrl
	 * sends 0 in that case.
	 */
	public String getVragenPadFeedServiceUrl() {

		StringBuilder url = new StringBuilder();

		url.append(this.getResources().getString(R.string.logistic_base_url));
		url.append(this.getResources().getString(R.string.get_vragen_pad_feed_name));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_vragen_feed_name_param1));
		url.append("=");
		url.append(encodeQueryValue(this.getUserLoginName()));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_vragen_feed_name_param2));
		url.append("=");
		url.append(encodeQueryValue(this.getUserPwd()));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_vragen_feed_name_param3));
		url.append("=");
		if (this.getDriverInfo() != null && this.getDriverInfo().getLDID() != null ) {
			url.append(this.getDriverInfo().getLDID());
		}

		return url.toString();
	}

	/**
	 * Order variant of the question-path feed. The literal key order_id takes the place of the
	 * LDID key and no driver data is read, so this works without a stored driver.
	 */
	public String getVragenPadFeedServiceOrderUrl(int order) {

		StringBuilder url = new StringBuilder();

		url.append(this.getResources().getString(R.string.logistic_base_url));
		url.append(this.getResources().getString(R.string.get_vragen_pad_feed_name));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_vragen_feed_name_param1));
		url.append("=");
		url.append(encodeQueryValue(this.getUserLoginName()));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_vragen_feed_name_param2));
		url.append("=");
		url.append(encodeQueryValue(this.getUserPwd()));
		url.append("&");
		url.append("order_id=");
		url.append(String.valueOf(order));
		return url.toString();
	}

	// returns true when the camera permission is missing and has been requested
	public boolean checkPhotoPermission(Activity activity) {
		// The runtime check runs only when higherThanMarsm is true. requestPermissions is
		// asynchronous: the user's answer arrives later in the activity's
		// onRequestPermissionsResult with request code 101, so a true return only means the camera
		// is not granted yet.
		boolean resultaat = false;

		if (higherThanMarsm()) {
			resultaat = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
			if (resultaat) {
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA }, 101);
			}
		}

		return resultaat;
	}


	public String getVraagVarSearchURL(String dataString, int orderID, int vraagID) {

		StringBuilder url = new StringBuilder();

		// The free-text search value goes through Uri.encode, which writes a space as %20, while
		// the credentials use URLEncoder, which writes it as +. For example, ab c becomes ab%20c
		// here.
		url.append(getResources().getString(R.string.logistic_base_url));
		url.append("getVraagVar&userName=");
		url.append(encodeQueryValue(getUserLoginName()));
		url.append("&password=");
		url.append(encodeQueryValue(getUserPwd()));
		url.append("&order_id=");
		url.append(String.valueOf(orderID));
		url.append("&vraag_id=");
		url.append(String.valueOf(vraagID));
		url.append("&var_search=");
		url.append(Uri.encode(dataString));

		return url.toString();
	}

	/**
	 * NFC serial check. The serial is encoded with Uri.encode, and the stored driver's LDID is
	 * required at the end.
	 */
	public String getCheckNfcURL(String serienr) {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		url.append("checkNfcSoort&userName=");
		url.append(encodeQueryValue(getUserLoginName()));
		url.append("&password=");
		url.append(encodeQueryValue(getUserPwd()));
		url.append("&nfc=");
		url.append(Uri.encode(serienr));
		url.append("&ld_id=");
		url.append(this.getDriverInfo().getLDID());

		return url.toString();
	}

	/**
	 * The credential keys are borrowed from the question-feed resources, so changing those
	 * resources also changes this request. The barcode goes through Uri.encode.
	 */
	public String getEmballageWithBarcodeServiceURL(String barcode) {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		url.append("getEmballageWithBar&");
		url.append(getResources().getString(R.string.get_vragen_feed_name_param1));
		url.append("=");
		url.append(encodeQueryValue(getUserLoginName()));
		url.append("&");
		url.append(getResources().getString(R.string.get_vragen_feed_name_param2));
		url.append("=");
		url.append(encodeQueryValue(getUserPwd()));
		url.append("&");
		url.append("barcode=");
		url.append(Uri.encode(barcode));
		url.append("&ld_id=");
		url.append(getDriverInfo().getLDID());

		return url.toString();
	}

	/**
	 * Order-number variant of the emballage lookup. All four keys and the service name come from
	 * its own resources, and the order number is encoded with Uri.encode.
	 */
	public String getEmballageWithOrderNrServiceURL(String ordernr) {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		url.append(getResources().getString(R.string.get_emballage_with_order_service));
		url.append("&");
		url.append(getResources().getString(R.string.get_emballage_with_order_service_param1));
		url.append("=");
		url.append(encodeQueryValue(getUserLoginName()));
		url.append("&");
		url.append(getResources().getString(R.string.get_emballage_with_order_service_param2));
		url.append("=");
		url.append(encodeQueryValue(getUserPwd()));
		url.append("&");
		url.append(getResources().getString(R.string.get_emballage_with_order_service_param3));
		url.append("=");
		url.append(Uri.encode(ordernr));
		url.append("&");
		url.append(getResources().getString(R.string.get_emballage_with_order_service_param4));
		url.append("=");
		url.append(getDriverInfo().getLDID());

		return url.toString();
	}

	/**
	 * Unload-list lookup with a literal service name. It sends only the credentials and ld_id.
	 */
	public String getEmballageForLosLijstRMA() {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		url.append("getRmaEmballagesForLoslijst&userName=");
		url.append(encodeQueryValue(getUserLoginName()));
		url.append("&password=");
		url.append(encodeQueryValue(getUserPwd()));
		url.append("&ld_id=");
		url.append(getDriverInfo().getLDID());

		return url.toString();
	}

	/**
	 * The LDID key here is ldid, not ld_id. The loslijst flag appears only when losLijst is true,
	 * and special=1 is always last. For baknummer 12 with losLijst true the URL ends with
	 * baknummer=12, ldid=<LDID>, loslijst=1 and special=1.
	 */
	public String getEmballageForLaadlijstBaknummers(int baknummer, boolean losLijst) {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		url.append("GetEmballagesByBak&userName=");
		url.append(encodeQueryValue(getUserLoginName()));
		url.append("&password=");
		url.append(encodeQueryValue(getUserPwd()));
		url.append("&baknummer=");
		url.append(baknummer);
		url.append("&ldid=");
		url.append(getDriverInfo().getLDID());

		if (losLijst)
			url.append("&loslijst=1");

		url.append("&special=1");

		return url.toString();

	}

	/**
	 * Uses the same five auto-service keys as getEmballageWithAutoServiceURL but a literal service
	 * name. The line number goes through Uri.encode, while the vehicle id is written as a decimal.
	 */
	public String getEmballageForLosLijst(int auto, String autoRegelnummer) {

		StringBuilder url = new StringBuilder();

		url.append(this.getResources().getString(R.string.logistic_base_url));
		url.append("getEmballageForLosLijst&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param1));
		url.append("=");
		url.append(encodeQueryValue(this.getUserLoginName()));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param2));
		url.append("=");
		url.append(encodeQueryValue(this.getUserPwd()));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param3));
		url.append("=");
		url.append(String.valueOf(auto));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param4));
		url.append("=");
		url.append(Uri.encode(autoRegelnummer));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param5));
		url.append("=");
		url.append(this.getDriverInfo().getLDID());

		return url.toString();
	}

	/**
	 * Counterpart of getEmballageForLosLijst whose service name comes from a resource. It sends
	 * the same parameters in the same order.
	 */
	public String getEmballageWithAutoServiceURL(int auto, String autoRegelnummer) {
		StringBuilder url = new StringBuilder();

		url.append(this.getResources().getString(R.string.logistic_base_url));
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param1));
		url.append("=");
		url.append(encodeQueryValue(this.getUserLoginName()));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param2));
		url.append("=");
		url.append(encodeQueryValue(this.getUserPwd()));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param3));
		url.append("=");
		url.append(String.valueOf(auto));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param4));
		url.append("=");
		url.append(Uri.encode(autoRegelnummer));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param5));
		url.append("=");
		url.append(this.getDriverInfo().getLDID());

		return url.toString();
	}

    public String getVragenFeedServiceUrl()
    {
        // The builder starts with the base URL, and the service name resource follows directly
        // after it.
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        url.append(getResources().getString(R.string.get_vragen_feed_name));
        url.append("&");
        url.append(getResources().getString(R.string.get_vragen_feed_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_vragen_feed_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_vragen_feed_name_param3));
        url.append("=");

        // With no driver or no LDID the value 0 is sent, so the parameter is never left empty.
        if ((this.getDriverInfo() != null) && (this.getDriverInfo().getLDID() != null))
            url.append(this.getDriverInfo().getLDID());
        else
            url.append("0");

        return url.toString();
    }



    /**
     * Line-information feed. Like getVragenFeedServiceUrl, it falls back to 0 when no LDID is
     * available.
     */
    public String getRegelInformatieServiceUrl()
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        url.append(getResources().getString(R.string.get_regel_informatie_feed_name));
        url.append("&");
        url.append(getResources().getString(R.string.get_regel_informatie_feed_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_regel_informatie_feed_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_regel_informatie_feed_name_param3));
        url.append("=");

        if ((this.getDriverInfo() != null) && (getDriverInfo().getLDID() != null))
            url.append(this.getDriverInfo().getLDID());
        else
            url.append("0");

        return url.toString();
    }

    public String getInsertFotoOrderTrackingServiceUrl(FotoTracking fotoTracking)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        // A null tracking object yields only the base URL, with no service name and no parameters.
        if (fotoTracking != null)
        {
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name));
            url.append("&");
            // The credential keys are param9 and param10 and come first. The tracking fields
            // follow as param1 to param8, then param11 and param12. The boolean flags are appended
            // as the words true or false.
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param9));
            url.append("=");
            url.append(encodeQueryValue(this.getUserLoginName()));
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param10));
            url.append("=");
            url.append(encodeQueryValue(this.getUserPwd()));
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param1));
            url.append("=");
            url.append(fotoTracking.getUploadCount());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param2));
            url.append("=");
            url.append(fotoTracking.isFotoSetup());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param3));
            url.append("=");
            url.append(fotoTracking.isFotoUploaden());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param4));
            url.append("=");
            url.append(fotoTracking.isFotoOpServer());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param5));
            url.append("=");
            url.append(fotoTracking.isFotoConvertCache());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param6));
            url.append("=");
            url.append(fotoTracking.isFotoUploadenCache());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param7));
            url.append("=");
            url.append(fotoTracking.isFotoAppDb());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param8));
            url.append("=");
            url.append(fotoTracking.getFotoID());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param11));
            url.append("=");
            url.append(fotoTracking.getOrder_id());
            url.append("&");
            url.append(getResources().getString(R.string.get_insert_foto_tracking_name_param12));
            url.append("=");
            url.append(fotoTracking.getFotoNietGevonden());
        }

        return url.toString();
    }

    public String getCheckFotoUrl(String barcodeOrdernumber, int aantal)
    {
        // Builds a photo URL from the current year, the two-digit month, the count and the barcode
        // or order number. Month 3, count 2 and code X give <photo base>/<yyyy>/03/2/X.
        SimpleDateFormat sdfJaar = new SimpleDateFormat("yyyy");
        String jaar = sdfJaar.format(new Date());
        SimpleDateFormat sdfMaand = new SimpleDateFormat("MM");
        String maand = sdfMaand.format(new Date());
        String maandTitelCase = maand.substring(0, 1).toUpperCase() + maand.substring(1);
        String jaar_en_maand = jaar + "/" + maandTitelCase;
        StringBuilder builder = new StringBuilder(getResources().getString(R.string.logistic_base_url_foto));
        builder.append("/");
        builder.append(jaar_en_maand);
        builder.append("/");
        builder.append(String.valueOf(aantal));
        builder.append("/");
        builder.append(barcodeOrdernumber);

        return builder.toString();
    }

    /**
     * Position upload. The coordinates and the time are encoded, while the driver id, vehicle id
     * and LDID come from the stored driver, which must exist. The resource keys used skip param3.
     */
    public String getGpsLocatieInsertServiceUrl(String lat, String lng, String tijdstip)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name));
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param4));
        url.append("=");
        url.append(this.getDriverInfo().getID());
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param5));
        url.append("=");
        url.append(this.getDriverInfo().getAutoId());
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param6));
        url.append("=");
        url.append(this.getDriverInfo().getLDID());
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param7));
        url.append("=");
        url.append(encodeQueryValue(lat));
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param8));
        url.append("=");
        url.append(encodeQueryValue(lng));
        url.append("&");
        url.append(getResources().getString(R.string.get_insert_gps_loc_service_name_param9));
        url.append("=");
        url.append(encodeQueryValue(tijdstip));

        return url.toString();
    }

    /**
     * Parameters go out in resource order 1, 2, 4, 13, 15, 16, then 5 to 12 and finally 14. Every
     * text value is encoded, and a null text value ends up in the URL as the four letters null.
     */
    public String getInsertOrderRegelDataUrl(OrderRegelData data)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        url.append(getResources().getString(R.string.insert_order_regel_data_service));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param4));
        url.append("=");
        url.append(data.getOrder_id());
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param13));
        url.append("=");
        url.append(data.getScherm_id());
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param15));
        url.append("=");
        url.append(data.getRow_nr());
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param16));
        url.append("=");
        url.append(encodeQueryValue(data.getLinked_data()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param5));
        url.append("=");
        url.append(data.getRegel_nummer());
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param6));
        url.append("=");
        url.append(encodeQueryValue(data.getAantallen()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param7));
        url.append("=");
        url.append(encodeQueryValue(data.getPrijs()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param8));
        url.append("=");
        url.append(encodeQueryValue(data.getOmschrijving()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param9));
        url.append("=");
        url.append(encodeQueryValue(data.getExtra_1()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param10));
        url.append("=");
        url.append(encodeQueryValue(data.getExtra_2()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param11));
        url.append("=");
        url.append(encodeQueryValue(data.getExtra_3()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param12));
        url.append("=");
        url.append(encodeQueryValue(data.getExtra_4()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_order_regel_data_service_param14));
        url.append("=");
        url.append(encodeQueryValue(data.getExtra_5()));

        return url.toString();
    }

    public String getInsertAntwoordUrl(Antwoord antwoord)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
        // The service name is a literal, and the credential keys are taken from the driver-info
        // resources.
        url.append("InsertAntwoord");
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&vraagId=");
        url.append(antwoord.getVraag_id());
        url.append("&orderId=");
        url.append(antwoord.getOrder_id());
        url.append("&jaar=");
        url.append(antwoord.getJaar());
        url.append("&maand=");
        url.append(antwoord.getMaand());
        url.append("&dag=");
        url.append(antwoord.getMaandDag());
        url.append("&uur=");
        url.append(antwoord.getUur());
        url.append("&minuut=");
        url.append(antwoord.getMinuut());
        url.append("&seconde=");
        url.append(antwoord.getSeconde());
        url.append("&antwoord=");

        // The answer is encoded with URLEncoder directly. Only UnsupportedEncodingException is
        // caught, which UTF-8 never raises, so a null answer or remark throws a
        // NullPointerException from encode instead of being sent empty.
        String encodeAntwoord = "";
        try
        {
            encodeAntwoord = URLEncoder.encode(antwoord.getAntwoord(), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        url.append(encodeAntwoord);

        url.append("&moment=");
        url.append(antwoord.getMoment());
        url.append("&chauf_id=");
        // chauf_id and ld_id are read from the stored driver, so the driver must be cached before
        // any answer is sent.
        url.append(getDriverInfo().getID());
        url.append("&opmerking=");

        String encodeOpmerking = "";
        try
        {
            encodeOpmerking = URLEncoder.encode(antwoord.getOpmerking(), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        url.append(encodeOpmerking);
        url.append("&ld_id=");
        url.append(String.valueOf(getDriverInfo().getLDID()));
        url.append("&vraagpadorderid=");
        url.append(String.valueOf(antwoord.getPadorderid()));

        return url.toString();
    }



    public String getDriverInfoServiceURL(String userName, String userPwd)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        // The date comes from preferences, written by onCreate or startWorkDayProcess, not from
        // the clock at call time. Each part is padded to two digits, so month 3 becomes 03.
        Integer jaar = this.getCurrentDateYear();
        Integer maand = this.getCurrentDateMonth();
        Integer dag = this.getCurrentDateMonthDay();
        String jaarStr = (jaar <= 9) ? "0" + jaar : "" + jaar;
        String maandStr = (maand <= 9) ? "0" + maand : "" + maand;
        String dagStr = (dag <= 9) ? "0" + dag : "" + dag;

        url.append(getResources().getString(R.string.get_driver_info_service_name));
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param1));
        url.append("=");
        // Unlike the other builders, this one takes the name and password as arguments and trims
        // them, and does not read the stored credentials. A null argument throws in trim.
        url.append(encodeQueryValue(userName.trim()));
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param2));
        url.append("=");
        url.append(encodeQueryValue(userPwd.trim()));
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param3));
        url.append("=");
        url.append(jaarStr);
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param4));
        url.append("=");
        url.append(maandStr);
        url.append("&");
        url.append(getResources().getString(R.string.get_driver_info_service_name_param5));
        url.append("=");
        url.append(dagStr);
        // The request ends with device=0 and an fcm key whose value is empty.
        url.append("&device=0&fcm=");

        return url.toString();
    }

    public String getCheckValidEmballageURL(DriverInfo driverInfo, String emballage)
    {
        // Uses the passed driver, not the stored one, for userId and ld_id. The emballage number
        // is encoded.
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
        url.append("checkForValidEmballage");
        url.append("&userName=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&password=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&embaNr=");
        url.append(encodeQueryValue(emballage));
        url.append("&userId=");
        url.append(driverInfo.getID());
        url.append("&ld_id=");
        url.append(driverInfo.getLDID());

        return url.toString();
    }

    public ArrayList<String> getBarcodesWithRequiredPhotosForKawneer()
    {
        // Builds a new list on every call with nine fixed codes, so callers may change the
        // returned list without affecting later calls.
        ArrayList<String> foundBarcodes = new ArrayList<>();
        foundBarcodes.add("H01");
        foundBarcodes.add("H02");
        foundBarcodes.add("H05");
        foundBarcodes.add("H06");
        foundBarcodes.add("H08");
        foundBarcodes.add("H09");
        foundBarcodes.add("H10");
        foundBarcodes.add("H12");
        foundBarcodes.add("H22");

        return foundBarcodes;
    }

    public String getEmballageInsertFeedURL(Emballage emballage)
    {
        // The stored month is treated as zero-based and raised by one, so a stored 2 is sent as
        // 03. Year, month and day are joined with dashes, with the year padded only below 10.
        int year = emballage.getDatumChauffJaar();
        int month = emballage.getDatumChauffMaand()+1;
        int day = emballage.getDatumChauffDag();
        String yearStr = (year <= 9) ? "0" + year : "" + year;
        String monthStr = (month <= 9) ? "0" + month : "" + month;
        String dayStr = (day <= 9) ? "0" + day : "" + day;

        String datum = yearStr + "-" + monthStr+ "-" +dayStr;
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
        url.append(getResources().getString(R.string.insert_emballage_data));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param3));
        url.append("=");
        url.append(encodeQueryValue(emballage.getEmballageNr()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param4));
        url.append("=");
        url.append(this.getDriverInfo().getLDID());
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param5));
        url.append("=");
        url.append(emballage.getOrderId());
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param6));
        url.append("=");
        url.append(this.getDriverInfo().getID());
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param7));
        url.append("=");
        url.append(datum);
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param8));
        url.append("=");
        url.append(encodeQueryValue(emballage.getAfleveradresNaam()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param9));
        url.append("=");
        url.append(encodeQueryValue(emballage.getAfleveradresStraat()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param10));
        url.append("=");
        url.append(encodeQueryValue(emballage.getAfleverAdresPostcodePlaatsnaam()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param11));
        url.append("=");
        url.append(encodeQueryValue(emballage.getStatus()));
        url.append("&");
        url.append(getResources().getString(R.string.insert_emballage_data_param12));
        url.append("=");
        url.append(encodeQueryValue(emballage.getMeegenomen()));

        // getLeverancier must not return null, because isEmpty is called on it. A non-empty
        // supplier is sent only for LDID 2772, and that comparison unboxes the LDID, so a null
        // LDID throws.
        if (!emballage.getLeverancier().isEmpty())
        {
           DriverInfo driverInfo = this.getDriverInfo();

           if (driverInfo.getLDID() == 2772)
           {
               url.append("&leverancier=");
               url.append(encodeQueryValue(emballage.getLeverancier()));
           }
        }
        return url.toString();
    }
    public String getBloktijdInfoServiceURL()
    {
        // Block-time feed, keyed by the stored driver's LDID.
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
        url.append(getResources().getString(R.string.get_bloktijden_service));
        url.append("&");
        url.append(getResources().getString(R.string.get_bloktijden_service_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_bloktijden_service_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_bloktijden_service_param3));
        url.append("=");
        url.append(this.getDriverInfo().getLDID());

        return url.toString();
    }

    public String getOrderPullDownDataFeedUrl(int regelNr)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        // Pull-down data for one order line. It sends the credentials, the LDID and then the line
        // number as given.
        url.append(getResources().getString(R.string.get_order_regel_pull_down_data_service));
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_pull_down_data_service_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_pull_down_data_service_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_pull_down_data_service_param3));
        url.append("=");
        url.append(this.getDriverInfo().getLDID());
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_pull_down_data_service_param4));
        url.append("=");
        url.append(regelNr);

        return url.toString();
    }

    public ArrayList<NameValuePair> getUpdateAvg(String latitude, String longitude, Integer avgType)
    {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // The latitude and longitude keys are borrowed from the NFC loading resources. avgType
        // must not be null, because toString is called on it.
        nameValuePairs.add(new BasicNameValuePair("Service", "updateAvg"));
        nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_nfc_laden_service_name_param1), latitude));
        nameValuePairs.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_nfc_laden_service_name_param2), longitude));
        nameValuePairs.add(new BasicNameValuePair("id", avgType.toString()));

        return nameValuePairs;
    }

    public String getTankInsertServiceURL(Tankregistratie tankregistratie)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));

        // Tank registration. chaufid, autoid, km and liter come from the registration object and
        // are appended as they are. The credential keys come from the auto-info resources.
        url.append("insertTankRegistratie");
        url.append("&");
        url.append(getResources().getString(R.string.get_auto_info_service_by_ldid_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_auto_info_service_by_ldid_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&chaufid=");
        url.append(tankregistratie.getChaufId());
        url.append("&autoid=");
        url.append(tankregistratie.getAutoId());
        url.append("&km=");
        url.append(tankregistratie.getKmStand());
        url.append("&liter=");
        url.append(tankregistratie.getLiters());

        return url.toString();
    }


    public String getAutoInfoServiceURL()
    {
        // The driver is read once and reused for the LDID and the regio. It must exist.
        DriverInfo driverInfo = this.getDriverInfo();

        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
        url.append(getResources().getString(R.string.get_auto_info_service_by_ldid_name));
        url.append("&");
        url.append(getResources().getString(R.string.get_auto_info_service_by_ldid_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_auto_info_service_by_ldid_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_auto_info_service_by_ldid_name_param3));
        url.append("=");
        url.append(driverInfo.getLDID());

        // The regio filter is added only when the regio-autos preference is on, and it uses the
        // driver's regio value.
        if (this.isRegioAutos())
        {
            url.append("&regio=");
            url.append(driverInfo.getRegio());
        }

        return url.toString();
    }

    public String getOrderRegelMailServiceURL(Order order)
    {
        StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
        // Mail request for order lines, keyed by the order id. The order must not be null.
        url.append(getResources().getString(R.string.get_order_regel_mail_service_name));
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_mail_service_name_param1));
        url.append("=");
        url.append(encodeQueryValue(this.getUserLoginName()));
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_mail_service_name_param2));
        url.append("=");
        url.append(encodeQueryValue(this.getUserPwd()));
        url.append("&");
        url.append(getResources().getString(R.string.get_order_regel_mail_service_name_param3));
        url.append("=");
        url.append(order.getOrderId());

        return url.toString();
    }

    public String getPullDownDataForVraagServiceURL(int vraagId)
    {
        // Returns an empty string, not null, when no driver is stored or its LDID is 0 or less.
        // The greater-than test unboxes the LDID, so a null LDID throws.
        String urlString = "";

        if (this.getDriverInfo() != null)
        {
            if (this.getDriverInfo().getLDID() > 0)
            {
                StringBuilder url = new StringBuilder(getResources().getString(R.string.logistic_base_url));
                url.append(getResources().getString(R.string.pull_down_data_for_vraag));
                url.append("&");
                url.append(getResources().getString(R.string.pull_down_data_for_vraag_param1));
                url.append("=");
                url.append(encodeQueryValue(this.getUserLoginName()));
                url.append("&");
                url.append(getResources().getString(R.string.pull_down_data_for_vraag_param2));
                url.append("=");
                url.append(encodeQueryValue(this.getUserPwd()));
                url.append("&");
                url.append(getResources().getString(R.string.pull_down_data_for_vraag_param3));
                url.append("=");
                url.append(String.valueOf(this.getDriverInfo().getLDID()));
                url.append("&");
                url.append(getResources().getString(R.string.pull_down_data_for_vraag_param4));
                url.append("=");
                url.append(String.valueOf(vraagId));

                urlString = url.toString();
            }
        }
        return  urlString;
    }

    /**
     * Object overload: String.valueOf turns null into the text null, which is then encoded. Java
     * picks this overload only for arguments whose static type is not String. String arguments go
     * to the overload further down, which returns null for null.
     */
    private static String encodeQueryValue(Object value)
    {
        try
        {
            // UTF-8 is always available, so the catch does not run in practice. If it did, it
            // would return an empty string.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return "";
        }
    }


	/**
	 * Only the credentials are sent. No driver data is read, so this works before a driver is
	 * stored.
	 */
	public String getOrderNotDeliveredInfoServiceURL() {
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_order_not_delivered_list_service_name));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_order_not_delivered_list_service_name_param1));
		sb.append("=");		
		sb.append(encodeQueryValue(this.getUserLoginName()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_not_delivered_list_service_name_param2));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserPwd()));	
		return sb.toString();
	}
	
	/**
	 * Url voor het ophalen van de chauffeur van een emballage
	 * @return
	 */
	public String getChauffeurForEmballageServiceURL(int emballageNr) {
		// The emballage number is written as a decimal after the credentials.
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_chauff_for_emballage));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_chauff_for_emballage_param1));
		sb.append("=");		
		sb.append(encodeQueryValue(this.getUserLoginName()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_chauff_for_emballage_param2));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserPwd()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_chauff_for_emballage_param3));
		sb.append("=");		
		sb.append(String.valueOf(emballageNr));

		return sb.toString();
	}	
	
	/**
	 * Builds year-month-day with the month and day padded to two digits, so year Y, month 3, day 7
	 * gives Y-03-07. The month is used as given, one-based. getOrderListFromCache uses this string
	 * as its delivery-date filter.
	 */
	public String getAfleverdatum(Integer afleverJaar, Integer afleverMaand, Integer afleverDag)  {
		        
		StringBuilder dag = new StringBuilder();
		if (afleverDag <= 9) dag.append("0");
		dag.append(afleverDag);
		
		StringBuilder maand = new StringBuilder();
		if (afleverMaand <= 9) maand.append("0");
		maand.append(afleverMaand);
		
		StringBuilder jaar = new StringBuilder();
		if (afleverJaar <= 9) jaar.append("0");
		jaar.append(afleverJaar);
		
		return jaar.toString() + "-" + maand.toString() + "-" + dag.toString();
	}
	
	/**
	 * String overload: returns null for null, which StringBuilder then writes as the text null,
	 * and falls back to the raw value if encoding fails.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) return null;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}
	
	public String getUpdatePauzeRegistratieURL(Pauzeregistratie regPauze) {
		
		// The end-time parts are padded to two digits, so 9:05:30 goes out as 09, 05 and 30. The
		// registration id is sent unpadded.
		int eindUur = regPauze.getEindUur();
		int eindMinuut = regPauze.getEindMinuut();
		int eindSeconde = regPauze.getEindSeconde();
				
		String eindUururString = (eindUur <=9 ? "0"+String.valueOf(eindUur) : ""+String.valueOf(eindUur));
		String eindMinuutString = (eindMinuut <=9 ? "0"+String.valueOf(eindMinuut) : ""+String.valueOf(eindMinuut));
		String eindSecondeString = (eindSeconde <=9 ? "0"+String.valueOf(eindSeconde) : ""+String.valueOf(eindSeconde));
		
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name_param1));
		sb.append("=");		
		sb.append(encodeQueryValue(this.getUserLoginName()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name_param2));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserPwd()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name_param3));
		sb.append("=");
		sb.append(regPauze.getId());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name_param4));
		sb.append("=");	
		sb.append(eindUururString);		
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name_param5));
		sb.append("=");
		sb.append(eindMinuutString);
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name_param6));
		sb.append("=");
		sb.append(eindSecondeString);	
		return sb.toString();
	}
	
	public String getMailForTeamviewerURL() {

		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		// Sends only the credentials, keyed by the emballage-order resources, under a literal
		// service name.
		sb.append("sendMailForTeamviewerQuicksupport");
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param1));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserLoginName()));
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param2));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserPwd()));
		return sb.toString();
	}
	
	
	public String getEmballageForOrdersMultiURL(List<Order> orders, boolean isRMA) {
		
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getEmbaForOrders");
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param1));
		sb.append("=");		
		sb.append(encodeQueryValue(this.getUserLoginName()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param2));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserPwd()));	
		sb.append("&");		
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param4));
		sb.append("=");
		sb.append(this.getDriverInfo().getLDID());		
		
		// Each order gets a numbered key starting at orderId_0, so three orders give orderId_0,
		// orderId_1 and orderId_2. An empty list sends no order keys at all.
		int nr = 0;
		for (Order order : orders) {
			sb.append("&");
			sb.append("orderId_" + nr);
			sb.append("=");
			sb.append(order.getOrderId());	
			nr++;
		}
		
		// rma=1 is added only when requested. Otherwise the key is left out rather than sent as 0.
		if (isRMA) {
			sb.append("&rma=1");
		}
		
		return sb.toString();
	}
		
	/**
	 * Url voor het ophalen van de emballage gegevens
	 * @return
	 */
	public String getEmballageForOrdersURL(int orderId, boolean isRMA) {
		
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		// Single-order variant. The order id comes before ld_id, and rma is added the same way as
		// in the multi-order builder.
		sb.append(this.getResources().getString(R.string.get_emballage_data_order));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param1));
		sb.append("=");		
		sb.append(encodeQueryValue(this.getUserLoginName()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param2));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserPwd()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param3));
		sb.append("=");
		sb.append(orderId);	
		sb.append("&");		
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param4));
		sb.append("=");
		sb.append(this.getDriverInfo().getLDID());		

		if (isRMA) {
			sb.append("&rma=1");
		}
		
		return sb.toString();
	}	
	
	/**
	 * Url voor het ophalen van de emballage gegevens met NFC code
	 * @return
	 */
	public String getEmballageWithNFCServiceURL(String nfcCode, int ophaaladres) {
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_emba_with_nfc));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_emba_with_nfc_param1));
		sb.append("=");		
		sb.append(encodeQueryValue(this.getUserLoginName()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emba_with_nfc_param2));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserPwd()));	
		sb.append("&");
		// The pick-up address id is sent before the NFC code, and only the code is encoded.
		sb.append(this.getResources().getString(R.string.get_emba_with_nfc_param3));
		sb.append("=");		
		sb.append(ophaaladres);	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emba_with_nfc_param4));
		sb.append("=");		
		sb.append(encodeQueryValue(nfcCode));	
		return sb.toString();
	}	
	
	/**
	 * Url voor het ophalen van emballage
	 * @param emballageNr
	 * @param ophaaladres
	 * @return
	 */
	public String getEmballageServiceURL(int emballageNr, int ophaaladres) {
		
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		// Emballage lookup by number and pick-up address. No driver data is read.
		sb.append(this.getResources().getString(R.string.get_emballage_data));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_emballage_data_param1));
		sb.append("=");		
		sb.append(encodeQueryValue(this.getUserLoginName()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_param2));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserPwd()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_param3));
		sb.append("=");		
		sb.append(emballageNr);	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_param4));
		sb.append("=");		
		sb.append(ophaaladres);	
		return sb.toString();
	}	
	
	/**
	 * Url voor het registreren van de pauze
	 * @param regPauze
	 * @return
	 */
	public String getInsertPauzeRegistratieURL (Pauzeregistratie regPauze) {
		
		// Returns an empty string when no driver is stored. The padding runs before that check, so
		// regPauze must be non-null even in that case.
		String registratieUrl = "";
		DriverInfo driver = this.getDriverInfo();
					
		int jaar = regPauze.getJaar();
		int maand = regPauze.getMaand();
		int dag = regPauze.getDag();
		
		String jaarString = (jaar <=9 ? "0"+String.valueOf(jaar) : ""+String.valueOf(jaar));
		String maandString = (maand <=9 ? "0"+String.valueOf(maand) : ""+String.valueOf(maand));
		String dagString = (dag <=9 ? "0"+String.valueOf(dag) : ""+String.valueOf(dag));
		
		int startUur = regPauze.getStartUur();
		int startMinuut = regPauze.getStartMinuut();
		int startSeconde = regPauze.getStartSeconde();
				
		String startUururString = (startUur <=9 ? "0"+String.valueOf(startUur) : ""+String.valueOf(startUur));
		String startMinuutString = (startMinuut <=9 ? "0"+String.valueOf(startMinuut) : ""+String.valueOf(startMinuut));
		String startSecondeString = (startSeconde <=9 ? "0"+String.valueOf(startSeconde) : ""+String.valueOf(startSeconde));
		
		if (driver != null) {
					
			StringBuilder sb = new StringBuilder();		
			sb.append(this.getResources().getString(R.string.logistic_base_url));
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name));
			sb.append("&");	
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param1));
			sb.append("=");		
			sb.append(encodeQueryValue(this.getUserLoginName()));	
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param2));
			sb.append("=");
			sb.append(encodeQueryValue(this.getUserPwd()));	
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param3));
			sb.append("=");
			// Reads the driver again through getDriverInfo instead of reusing the local driver
			// checked above.
			sb.append(this.getDriverInfo().getID());	
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param4));
			sb.append("=");	
			sb.append(jaarString);		
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param5));
			sb.append("=");
			sb.append(maandString);
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param6));
			sb.append("=");
			sb.append(dagString);
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param7));
			sb.append("=");	
			sb.append(startUururString);		
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param8));
			sb.append("=");
			sb.append(startMinuutString);
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param9));
			sb.append("=");
			sb.append(startSecondeString);	
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param10));
			sb.append("=");
			sb.append(regPauze.getTijdRegId());	
			registratieUrl = sb.toString();
		}	
		return registratieUrl;
	}	
	
	public String getExternalSuppliersServiceURL() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getExternalSuppliers");
		// Supplier list, keyed by ldid without an underscore.
		sb.append("&userName=");
		sb.append(encodeQueryValue(this.getUserLoginName()));
		sb.append("&password=");
		sb.append(encodeQueryValue(this.getUserPwd()));
		sb.append("&ldid=");
		sb.append(this.getDriverInfo().getLDID());
		return sb.toString();
	}
		
	/**
	 * Url voor het mailen van de bevestiging
	 * @return
	 */
	public String getMailBevestigingServiceURL(Order order) {
		
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_mail_bevestiging_service_name));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_mail_bevestiging_service_name_param1));
		sb.append("=");		
		sb.append(encodeQueryValue(this.getUserLoginName()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_mail_bevestiging_service_name_param2));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserPwd()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_mail_bevestiging_service_name_param3));
		sb.append("=");
		// The order key is appended as it is, so the order must not be null.
		sb.append(order.getOrderKey());									
		return sb.toString();
	}
	
	public ArrayList<NameValuePair> sendMailForOrderCompleted(int orderId, int ldId, String email)
	{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		
		// Values are added as plain strings without encodeQueryValue. Any encoding is left to
		// whatever sends the list.
		params.add(new BasicNameValuePair( "Service", "MailForOrderCompleted"));
		
		params.add(new BasicNameValuePair( "userName", this.getUserLoginName()));	
		params.add(new BasicNameValuePair( "password", this.getUserPwd()));	
		
		params.add(new BasicNameValuePair( "orderid", String.valueOf(orderId)));	
		
		params.add(new BasicNameValuePair( "ldid", String.valueOf(ldId)));	
		
		params.add(new BasicNameValuePair( "mail", email));
		
		return params;
	}

	/**
	 * Url voor het ophalen van de orderkey bij extra info
	 * @return
	 */
	public String getOrderkeyByExtraInfoURL(String extrainfo, String leverancier, String week, String product, String year, int prodMag) {
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getOrderkeyExtrainfo");
		sb.append("&userName=");
		sb.append(encodeQueryValue(this.getUserLoginName()));
		sb.append("&password=");
		sb.append(encodeQueryValue(this.getUserPwd()));
		sb.append("&extrainfo=");
		sb.append(encodeQueryValue(extrainfo));
		sb.append("&leverancier=");
		// Supplier and product use URLEncoder directly. If encoding failed, only the key would be
		// written. A null supplier or product throws a NullPointerException, while a null week or
		// year becomes the text null through encodeQueryValue.
		try {
			sb.append(URLEncoder.encode(leverancier, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("&week=");
		sb.append(encodeQueryValue(week));
		sb.append("&year=");
		sb.append(encodeQueryValue(year));
		sb.append("&product=");
		try {
			sb.append(URLEncoder.encode(product, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("&prodmag=");
		sb.append(prodMag);
		sb.append("&ld_id=");
		sb.append(String.valueOf(this.getDriverInfo().getLDID()));
		
		return sb.toString();
	}
	
	/**
	 * Url voor het ophalen van alle emballage
	 * @return
	 */
	public String getEmballageOverviewURL() {
		
		
		// Logs the stored driver first, so a missing driver throws a NullPointerException here,
		// before any URL is built.
		Log.d("driverinfo:", this.getDriverInfo().toString());
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getEmballageOverviewData");
		sb.append("&userName=");
		sb.append(encodeQueryValue(this.getUserLoginName()));
		sb.append("&password=");
		sb.append(encodeQueryValue(this.getUserPwd()));
		sb.append("&debnr=");
		// The driver's chauffeur code is sent under the key debnr.
		sb.append(this.getDriverInfo().getChauffeurcode());
		return sb.toString();
	}
	
	/**
	 * Url voor het ophalen van de productiemagazijnen
	 * @return
	 */
	public String getProductieMagazijnenURL() {
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getProductieMagazijnen");
		sb.append("&userName=");
		sb.append(encodeQueryValue(this.getUserLoginName()));
		sb.append("&password=");
		sb.append(encodeQueryValue(this.getUserPwd()));
		sb.append("&ldid=");
		// Production warehouses, keyed by ldid without an underscore.
		sb.append(this.getDriverInfo().getLDID());
		return sb.toString();
	}
	
	/**
	 * Url voor het ophalen van de laadlijst van de ritten
	 * @return
	 */
	public String getRittenLaadlijstServiceURL() {
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getKawneerRittenLaadlijst");
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param1));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserLoginName()));
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param2));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserPwd()));
		sb.append("&ld_id=");
		DriverInfo driver = this.getDriverInfo();
		// With no stored driver, -1 is sent as ld_id, so the request still carries a value.
		if (driver != null) {
			sb.append(driver.getLDID());
		} else
		{
			sb.append(-1);
		}
		return sb.toString();
	}
	
	/**
	 * Url voor het ophalen van de ritten van een chauffeur
	 * @return
	 */
	public String getRittenServiceURL(Integer vanJaar, Integer vanMaand, Integer vanDag) {
		
		StringBuilder van = new StringBuilder();		
		if (vanDag <= 9) van.append("0");
		van.append(vanDag);
		van.append("-");
		if (vanMaand <= 9) van.append("0");
		van.append(vanMaand);
		van.append("-");
		if (vanJaar <= 9) van.append("0");
		van.append(vanJaar);
	
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getRitten");
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param1));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserLoginName()));
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param2));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserPwd()));
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param3));
		sb.append("=");
		// Only the credentials and the driver id are sent. A missing driver gives -1 as the id.
		DriverInfo driver = this.getDriverInfo();
		if (driver != null) {
			sb.append(driver.getID());
		} else
		{
			sb.append(-1);
		}
		return sb.toString();
	}
	
	
	/**
	 * Url voor het ophalen van alle orders van een chaufeur in een bepaalde tijdsspanne
	 * @return
	 */
	public String getOrderListInfoServiceURL(Integer vanJaar, Integer vanMaand, Integer vanDag) {
		
		// Each date part is padded to two digits, so day 7 becomes 07. A missing driver gives -1
		// as the id, as in getRittenServiceURL.
		StringBuilder dag = new StringBuilder();
		
		if (vanDag <= 9) dag.append("0");
		dag.append(vanDag);
		String vanDagString = dag.toString();
		
		StringBuilder maand = new StringBuilder();
		if (vanMaand <= 9) maand.append("0");
		maand.append(vanMaand);
		String vanMaandString = maand.toString();
		
		StringBuilder jaar = new StringBuilder();
		if (vanJaar <= 9) jaar.append("0");
		jaar.append(vanJaar);
		String vanJaarString = jaar.toString();
		
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_order_list_service_name));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param1));
		sb.append("=");		
		sb.append(encodeQueryValue(this.getUserLoginName()));	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param2));
		sb.append("=");
		sb.append(encodeQueryValue(this.getUserPwd()));	
		sb.append("&");		
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param3));
		sb.append("=");
		DriverInfo driver = this.getDriverInfo();
		if (driver != null) {
			sb.append(driver.getID());
		} else
		{
			sb.append(-1);
		}
		sb.append("&");		
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param4));
		sb.append("=");
		sb.append(vanJaarString);
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param5));
		sb.append("=");
		sb.append(vanMaandString);
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param6));
		sb.append("=");
		sb.append(vanDagString);
		
		return sb.toString();
	}
	
	/**
	 * Extra order data update. It sends the server id and the raw data text under literal keys.
	 */
	public ArrayList<NameValuePair> getUpdateOrderExtraDataUrl(OrderMetaData data)
	{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		
		params.add(new BasicNameValuePair( "Service", "UpdateExtraOrderData"));
		
		params.add(new BasicNameValuePair( "userName", this.getUserLoginName()));	
		params.add(new BasicNameValuePair( "password", this.getUserPwd()));	
		
		params.add(new BasicNameValuePair( "dataid", String.valueOf(data.getServerId())));	
		
		params.add(new BasicNameValuePair( "data", data.getData()));	
		
		return params;		
	}
	
	
	/**
	 * Wearable order insert. The opdracht, place and soort values are passed as the order holds
	 * them.
	 */
	public ArrayList<NameValuePair> getInsertOrderWearableUrl(WearableOrder order)
	{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		
		params.add(new BasicNameValuePair( "Service", "insertWearableOrder"));
		
		params.add(new BasicNameValuePair( "userName", this.getUserLoginName()));	
		params.add(new BasicNameValuePair( "password", this.getUserPwd()));	
			
		params.add(new BasicNameValuePair( "opdracht", order.getOpdrachtgever()));	
		params.add(new BasicNameValuePair( "plaats_lokatie", order.getPlace()));
		params.add(new BasicNameValuePair( "soort", order.getSoort()));
		
		return params;		
	}
	
	
	public ArrayList<NameValuePair> getUpdateDimensiesEmbaUrl(Emballage emba)
	{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair( "Service", "UpdateEmballage"));
		params.add(new BasicNameValuePair( "Service", this.getResources().getString(R.string.update_emballage_data)));
		
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param1), this.getUserLoginName()));	
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param2), this.getUserPwd()));	
		
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emba.getEmballageNr())));	
		
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param4), String.valueOf(this.getDriverInfo().getLDID())));	
		
		// The dimensions are added as the strings the Emballage holds, under literal keys.
		params.add(new BasicNameValuePair( "length", emba.getLength()));	
		params.add(new BasicNameValuePair( "width", emba.getWidth()));
		params.add(new BasicNameValuePair( "height", emba.getHeight()));	
		
		return params;
	}
	
	/**
	 * Marks an emballage as emptied. datumleeg=1 and device=0 are always sent after the status,
	 * and further fields depend on the driver's LDID.
	 */
	public ArrayList<NameValuePair> getNameValuePairForEmballageLeeg(Emballage emba)
	{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair( "Service", this.getResources().getString(R.string.update_emballage_data)));
		
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param1), this.getUserLoginName()));	
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param2), this.getUserPwd()));	
		
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emba.getEmballageNr())));	
		
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param4), String.valueOf(this.getDriverInfo().getLDID())));	
		
		params.add(new BasicNameValuePair( "oud", String.valueOf(emba.getOudGlas())));	
				
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param9), String.valueOf(emba.getStatus())));
		
		params.add(new BasicNameValuePair( "datumleeg", "1"));
		
		//The device with id 0 = Android, 1 windows
		params.add(new BasicNameValuePair( "device", "0"));
		
		// The street and postcode fields go out only for LDID 74 or 77804, and adres_veranderd
		// only when it equals 1.
		if (this.getDriverInfo().getLDID() == 74 || this.getDriverInfo().getLDID() == 77804 )
		{
			
			params.add(new BasicNameValuePair( "straat", emba.getAfleveradresStraat()));	
			params.add(new BasicNameValuePair( "postcplaats", emba.getAfleverAdresPostcodePlaatsnaam()));	
			if (emba.getAdresVeranderd() == 1)
			{
				params.add(new BasicNameValuePair( "adres_veranderd", String.valueOf(emba.getAdresVeranderd())));	
			}
		}
		
		// As in the other emballage builders, a non-empty supplier is sent only for LDID 2772, and
		// getLeverancier must not return null.
		if (!emba.getLeverancier().isEmpty())
		{
			if (this.getDriverInfo().getLDID() == 2772 )
			{
				params.add(new BasicNameValuePair( "leverancier", emba.getLeverancier()));		
			}
			
		}
		
		return params;
	}

    /**
     * Only the order id is taken from the metadata. No credentials are added to this list.
     */
    public ArrayList<NameValuePair> getNameValuePairForUpdateOrderMetaData(OrderMetaData ordermetadata) {
        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("service", "updateOrderMetaData"));
        postparameters.add(new BasicNameValuePair("orderid", String.valueOf(ordermetadata.getOrderId())));
        return postparameters;
    }

    /**
     * Besides the credentials and ids, this sends status, meegenomen, the formatted chauffeur
     * date, oud and the emballage's own chauffeur id.
     */
    public ArrayList<NameValuePair> getNameValuePairsForEmballageMee(Emballage emb, boolean isNotAfleveren) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();


        int jaar = emb.getDatumChauffJaar();
        int maand = emb.getDatumChauffMaand();
        int dag = emb.getDatumChauffDag();
        String tempjaar = "" + jaar;
        // Month and day are padded to two digits but the year is not, so year 2019, month 3, day 7
        // gives "2019-03-07", and a year of 999 gives "999-03-07". A month or day of 0 also gets
        // the prefix and becomes "00".
        String tempmnd = (maand <= 9) ? "0" + maand : "" + maand;
        String tempdag = (dag <= 9) ? "0" + dag : "" + dag;
        String gdatum = tempjaar + "-" + tempmnd + "-" + tempdag;

        // The Service entry comes first in every list. The other keys come from string resources,
        // so renaming a key means changing the resource, not this code.
        postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.update_emballage_data)));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param1), getUserLoginName()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param2), getUserPwd()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emb.getEmballageNr())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param4), String.valueOf(getDriverInfo().getLDID())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param9), String.valueOf(emb.getStatus())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param10), String.valueOf(emb.getMeegenomen())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param8), gdatum));
        postparameters.add(new BasicNameValuePair("oud", String.valueOf(emb.getOudGlas())));

        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param7), String.valueOf(emb.getChaufId())));

        // address fields are only sent for LDID 74
        if (isNotAfleveren) {
            // This also needs isNotAfleveren to be true. getLDID is unboxed with intValue, so a
            // null LDID throws here.
            if (getDriverInfo().getLDID().intValue() == 74) {

                postparameters.add(new BasicNameValuePair("straat", emb.getAfleveradresStraat()));
                postparameters.add(new BasicNameValuePair("postcplaats", emb.getAfleverAdresPostcodePlaatsnaam()));
                // adres_veranderd is sent only when the value is 1. For any other value the key is
                // left out rather than sent as 0.
                if (emb.getAdresVeranderd() == 1)
                    postparameters.add(new BasicNameValuePair("adres_veranderd", String.valueOf(emb.getAdresVeranderd())));
            }
        }
        // getLeverancier must not return null, because isEmpty is called on it. An empty supplier
        // is skipped for every driver, and a non-empty one is sent only when LDID is 2772.
        if (!emb.getLeverancier().isEmpty()) {
            if (getDriverInfo().getLDID().intValue() == 2772)
                postparameters.add(new BasicNameValuePair("leverancier", emb.getLeverancier()));
        }
        return postparameters;
    }

    /**
     * Loading sends only the laad work id and the is-loaded state after the common fields.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpdatingLaadLijst(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        // Common head of the emballage update builders: service name, credentials, emballage
        // number and LDID, all keyed by resources.
        postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.update_emballage_data)));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param1), getUserLoginName()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param2), getUserPwd()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emb.getEmballageNr())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param4), String.valueOf(getDriverInfo().getLDID())));

        postparameters.add(new BasicNameValuePair("laadWorkId", String.valueOf(emb.getLaadWorkId())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param11), String.valueOf(emb.getIsGeladen())));

        return postparameters;
    }

    /**
     * Same fields as getNameValuePairsForUpdatingLaadLijst, with order data and fixed status flags
     * added after them.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpdatingLaadLijstNedKo(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.update_emballage_data)));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param1), getUserLoginName()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param2), getUserPwd()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emb.getEmballageNr())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param4), String.valueOf(getDriverInfo().getLDID())));

        postparameters.add(new BasicNameValuePair("laadWorkId", String.valueOf(emb.getLaadWorkId())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param11), String.valueOf(emb.getIsGeladen())));

        // NedKo loading sends fixed values for status (1), los_mag, meegenomen and delivered (all
        // 0), whatever the Emballage holds.
        postparameters.add(new BasicNameValuePair("ordernummers", emb.getOrderNummer()));
        // The order id is prefixed with an empty string to turn it into text.
        postparameters.add(new BasicNameValuePair("order", "" + emb.getOrderId()));
        postparameters.add(new BasicNameValuePair("status", "1"));
        postparameters.add(new BasicNameValuePair("los_mag", "0"));
        postparameters.add(new BasicNameValuePair("meegenomen", "0"));
        postparameters.add(new BasicNameValuePair("delivered", "0"));

        return postparameters;
    }

    /**
     * Unloading sends only the los_mag flag and losWorkId after the common fields. The laad fields
     * are left out.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpdatingLosLijst(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.update_emballage_data)));
        postparameters.add(new BasicNameValuePair
                (getResources().getString(R.string.update_emballage_data_param1), getUserLoginName()));
        postparameters.add(new BasicNameValuePair
                (getResources().getString(R.string.update_emballage_data_param2), getUserPwd()));
        postparameters.add(new BasicNameValuePair
                (getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emb.getEmballageNr())));
        postparameters.add(new BasicNameValuePair
                (getResources().getString(R.string.update_emballage_data_param4), String.valueOf(getDriverInfo().getLDID())));

        // los_mag goes as "1" or "0". String.valueOf on the boolean would send "true"/"false",
        // which is a different value for the server.
        if (emb.isLos_mag()) {
            postparameters.add(new BasicNameValuePair("los_mag", "1"));
        } else {
            postparameters.add(new BasicNameValuePair("los_mag", "0"));
        }
        // losWorkId goes out as its decimal text.
        postparameters.add(new BasicNameValuePair("losWorkId", String.valueOf(emb.getLosWorkId())));
        return postparameters;
    }

    /**
     * Marks the emballage as delivered unconditionally, with "1", together with its delivery date.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpdatingEmbaDelivery(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.update_emballage_data)));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param1), getUserLoginName()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param2), getUserPwd()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emb.getEmballageNr())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param4), String.valueOf(getDriverInfo().getLDID())));

        postparameters.add(new BasicNameValuePair("delivered", "1"));
        // getAfleverDatum is sent as the string it holds. It is not reformatted like the chauffeur
        // date.
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param5), emb.getAfleverDatum()));

        return postparameters;
    }

    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingRacksNotScannedKawneer(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        // These four builders use literal keys instead of resource strings. They identify the item
        // by barcode id, not by emballage number.
        postparameters.add(new BasicNameValuePair("Service", "UpdateEmbaKawneer"));
        postparameters.add(new BasicNameValuePair("userName", getUserLoginName()));
        postparameters.add(new BasicNameValuePair("password", getUserPwd()));
        postparameters.add(new BasicNameValuePair("ld_id", String.valueOf(getDriverInfo().getLDID())));
        // getBarcode must return an object, because its id is read without a check.
        postparameters.add(new BasicNameValuePair("barcodeid", String.valueOf(emb.getBarcode().getId())));
        postparameters.add(new BasicNameValuePair("reden_niet_gescand", emb.getRedenNietGescand()));

        return postparameters;
    }

    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingRacksNotScannedDeliveryKawneer(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", "UpdateEmbaKawneer"));
        postparameters.add(new BasicNameValuePair("userName", getUserLoginName()));
        postparameters.add(new BasicNameValuePair("password", getUserPwd()));
        postparameters.add(new BasicNameValuePair("ld_id", String.valueOf(getDriverInfo().getLDID())));
        postparameters.add(new BasicNameValuePair("barcodeid", String.valueOf(emb.getBarcode().getId())));
        // This key carries the text "true" or "false" from isAddedByClick. In the delivery builder
        // below, the same key carries a reason string instead.
        postparameters.add(new BasicNameValuePair("reden_niet_gescand_lever", String.valueOf(emb.isAddedByClick())));

        return postparameters;
    }

    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingKawneerLevering(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", "UpdateEmbaKawneer"));
        postparameters.add(new BasicNameValuePair("userName", getUserLoginName()));
        postparameters.add(new BasicNameValuePair("password", getUserPwd()));
        postparameters.add(new BasicNameValuePair("ld_id", String.valueOf(getDriverInfo().getLDID())));
        postparameters.add(new BasicNameValuePair("barcodeid", String.valueOf(emb.getBarcode().getId())));
        // delivered mirrors isDelivered as "1"/"0".
        // getNamevaluePairsForUpdatingRacksNotScannedDeliveryKawneer does not send this key at
        // all.
        postparameters.add(new BasicNameValuePair("delivered", (emb.isDelivered()) ? "1" : "0"));
        // chauf carries the chauffeur id stored on the emballage, not the id of the logged-in
        // driver.
        postparameters.add(new BasicNameValuePair("chauf", String.valueOf(emb.getChaufId())));
        postparameters.add(new BasicNameValuePair("reden_niet_gescand_lever", emb.getRedenNietGescandLever()));
        postparameters.add(new BasicNameValuePair("reden_niet_gescand_lever_extra", emb.getRedenNietGescandLeverExtra()));

        return postparameters;
    }

    /**
     * Literal-key counterpart of getNameValuePairsForUpdatingLaadLijst, keyed by barcode id
     * instead of emballage number.
     */
    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingKawneerLaadlijst(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        postparameters.add(new BasicNameValuePair("Service", "UpdateEmbaKawneer"));
        postparameters.add(new BasicNameValuePair("userName", getUserLoginName()));
        postparameters.add(new BasicNameValuePair("password", getUserPwd()));
        postparameters.add(new BasicNameValuePair("ld_id", String.valueOf(getDriverInfo().getLDID())));
        postparameters.add(new BasicNameValuePair("barcodeid", String.valueOf(emb.getBarcode().getId())));

        // is_geladen and laadWorkId are sent as text, in that order.
        postparameters.add(new BasicNameValuePair("is_geladen", String.valueOf(emb.getIsGeladen())));
        postparameters.add(new BasicNameValuePair("laadWorkId", String.valueOf(emb.getLaadWorkId())));

        return postparameters;
    }

    /**
     * Full update: sends every emballage field that the narrower builders send on their own, plus
     * weight, type, NFC data and both work ids.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpadatingEmballage(Emballage emb) {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        String gdatum = null;
        int jaar = emb.getDatumChauffJaar();
        int maand = emb.getDatumChauffMaand();
        int dag = emb.getDatumChauffDag();
        String tempjaar = "" + jaar;
        // Same padding as in getNameValuePairsForEmballageMee, so both builders send the date
        // under param8 in one format. Change them together.
        String tempmnd = (maand <= 9) ? "0" + maand : "" + maand;
        String tempdag = (dag <= 9) ? "0" + dag : "" + dag;
        gdatum = tempjaar + "-" + tempmnd + "-" + tempdag;
        // Logs the formatted date next to the raw year, so a padding or year problem shows in the
        // debug log.
        Log.d("senddate", gdatum + " and year: " + String.valueOf(emb.getDatumChauffJaar()));

        postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.update_emballage_data)));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param1), getUserLoginName()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param2), getUserPwd()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emb.getEmballageNr())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param4), String.valueOf(getDriverInfo().getLDID())));
        // The delivery date as stored comes first, then the order id, the emballage's chauffeur id
        // and the formatted chauffeur date.
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param5), emb.getAfleverDatum()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param6), String.valueOf(emb.getOrderId())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param7), String.valueOf(emb.getChaufId())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param8), gdatum));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param9), String.valueOf(emb.getStatus())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param10), String.valueOf(emb.getMeegenomen())));

        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param11), String.valueOf(emb.getIsGeladen())));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param12), emb.getGewicht()));
        postparameters.add(new BasicNameValuePair(getResources().getString(R.string.update_emballage_data_param13), emb.getSoort()));

        // The boolean is mapped to "1"/"0" as in getNameValuePairsForUpdatingLosLijst, so both
        // requests agree on the value format.
        if (emb.isLos_mag()) {
            postparameters.add(new BasicNameValuePair("los_mag", "1"));
        } else {
            postparameters.add(new BasicNameValuePair("los_mag", "0"));
        }
        if (emb.getNfcTag() != null) {

            // NFC data is sent only when a tag is present and its latitude is non-empty. The
            // longitude is not checked, and getLosGPS_la must not return null.
            if (!emb.getNfcTag().getLosGPS_la().isEmpty()) {
                postparameters.add(new BasicNameValuePair("nfc_id", emb.getNfcTag().getNFCID()));
                postparameters.add(new BasicNameValuePair("nfc_gps_la", emb.getNfcTag().getLosGPS_la()));
                postparameters.add(new BasicNameValuePair("nfc_gps_lo", emb.getNfcTag().getLosGPS_lo()));
            }
        }
        if (emb.isDelivered()) {
            postparameters.add(new BasicNameValuePair("delivered", "1"));
        } else {
            postparameters.add(new BasicNameValuePair("delivered", "0"));
        }
        // Both work ids and the oud value close the list.
        postparameters.add(new BasicNameValuePair("losWorkId", String.valueOf(emb.getLosWorkId())));
        postparameters.add(new BasicNameValuePair("laadWorkId", String.valueOf(emb.getLaadWorkId())));
        postparameters.add(new BasicNameValuePair("oud", String.valueOf(emb.getOudGlas())));
        return postparameters;
    }

    /**
     * The duplicate check sends only the order number, year and day, in that order after the
     * credentials.
     */
    public ArrayList<NameValuePair> getNameValuePairsForCheckingDuplicateOrders(int orderNr,
                                                                                int year,
                                                                                int day) {
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();


        // All keys, including the service name, come from the duplicate-check resources.
        postParameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.check_order_for_duplicate)));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.check_order_for_duplicate_param1), getUserLoginName()));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.check_order_for_duplicate_param2), getUserPwd()));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.check_order_for_duplicate_param3), String.valueOf(orderNr)));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.check_order_for_duplicate_param4), String.valueOf(year)));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.check_order_for_duplicate_param5), String.valueOf(day)));

        return postParameters;
    }

    public ArrayList<NameValuePair> getNameValuePairsForUpdatingFotoTracking(FotoTracking fot) {
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        // Foto tracking update. The service name and every key come from the update resources,
        // numbered param1 to param12.
        postParameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.get_update_foto_tracking_name)));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param1), getUserLoginName()));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param2), getUserPwd()));
        // The upload count and photo id are sent as decimal text.
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param3), fot.getUploadCount() + ""));
        // These flags are appended to "" and so go as "true"/"false", unlike los_mag and
        // delivered, which are sent as "1"/"0".
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param4), fot.isFotoSetup() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param5), fot.isFotoUploaden() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param6), fot.isFotoOpServer() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param7), fot.isFotoConvertCache() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param8), fot.isFotoUploadenCache() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param9), fot.isFotoAppDb() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param10), fot.getFotoID() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param11), fot.getOnline() + ""));
        postParameters.add(new BasicNameValuePair(getResources().getString(R.string.get_update_foto_tracking_name_param12), fot.getFotoNietGevonden() + ""));
        return postParameters;
    }

    /**
     * Builds from the Pauze field held by this Application. Every value is appended to "", so the
     * server receives plain decimal text.
     */
    public ArrayList<NameValuePair> getNameValuePairsForInsertPauzeRegistratie() {

        ArrayList<NameValuePair> postparameters = new ArrayList<NameValuePair>();

        // Without a registered break this returns an empty list, not null, and it contains no
        // Service key either.
        if (Pauze != null) {
            postparameters.add(new BasicNameValuePair("Service", getResources().getString(R.string.get_insert_pauze_reg_service_name)));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param1), getUserLoginName()));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param2), getUserPwd()));
            // The gebruiker id is taken from the break record, not from the stored driver.
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param3), Pauze.getGebruikerId() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param4), Pauze.getJaar() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param5), Pauze.getMaand() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param6), Pauze.getDag() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param7), Pauze.getStartUur() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param8), Pauze.getStartMinuut() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param9), Pauze.getStartSeconde() + ""));
            postparameters.add(new BasicNameValuePair(getResources().getString(R.string.get_insert_pauze_reg_service_name_param10), Pauze.getTijdRegId() + ""));
        }

        return postparameters;
    }

	/**
	 * Method to prepare the name-value pairs for the insert photo with order
	 * http request to the server webservice.
	 * 
	 * @return ArrayList<NameValuePair> A collection of Key-Value pair used to
	 *         send to the API
	 */
	public ArrayList<NameValuePair> getNameValuePairsForInsertFotoWithOrder(
			OrderFoto nOrderFoto) {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// A null photo gives an empty list, never null, so callers can always iterate the result.
		if (nOrderFoto != null) {
			// "Service" selects the webservice operation; every other key is looked up from string
			// resources.
			params.add(new BasicNameValuePair(
					"Service",
					getResources().getString(
							R.string.get_insert_foto_order_name)));

			params.add(new BasicNameValuePair(
					getResources().getString(
							R.string.get_insert_foto_order_name_param1),
					getUserLoginName()));
			params.add(new BasicNameValuePair(
					getResources().getString(
							R.string.get_insert_foto_order_name_param2),
					getUserPwd()));

			// Each value is concatenated with "", so a null field of the photo is sent as the text
			// "null".
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_insert_foto_order_name_param3), ""
					+ nOrderFoto.getOrderId()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_insert_foto_order_name_param4), ""
					+ nOrderFoto.getGebruikersId()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_insert_foto_order_name_param5), ""
					+ nOrderFoto.getLd_id()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_insert_foto_order_name_param6), ""
					+ nOrderFoto.getNaamFoto()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_insert_foto_order_name_param7), ""
					+ nOrderFoto.getFotoFilePath()));

		}
		return params;
	}

	/**
	 * Method to prepare the name-value pairs for the update order http request
	 * to the server webservice.
	 * 
	 * @return ArrayList<NameValuePair> A collection of Key-Value pair used to
	 *         send to the API
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdateOrderStatusAkkoordOpAfstand() {

		// Use parameter name from string resources file
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// A null current order yields an empty list rather than null.
		if (currentOrder != null) {
			Integer status_id = currentOrder.getStatus_id();
			Integer order_id = currentOrder.getOrderId();

			Integer startYear = currentOrder.getStartWorkYear();
			Integer startMonth = currentOrder.getStartWorkMonth();
			Integer startDay = currentOrder.getStartWorkMonthDay();
			Integer startHour = currentOrder.getStartWorkHour();

			Integer startMin = currentOrder.getStartWorkMins();
			Integer startSec = currentOrder.getStartWorkSecond();
			Integer endHour = currentOrder.getEndWorkHour();
			Integer endMin = currentOrder.getEndWorkMins();
			Integer endSec = currentOrder.getEndWorkSecond();
			// Each time part below 10 gets a leading zero, so 7 becomes "07" while 12 stays "12";
			// a four-digit year such as 2014 passes through unchanged. The comparison unboxes the
			// Integer, so all nine start and end fields must be non-null here, or a
			// NullPointerException is thrown before any pair is added.
			String startYearPad = (startYear <= 9) ? "0" + startYear : ""
					+ startYear;
			String startMonPad = (startMonth <= 9) ? "0" + startMonth : ""
					+ startMonth;
			String startDayPad = (startDay <= 9) ? "0" + startDay : ""
					+ startDay;
			String startHourPad = (startHour <= 9) ? "0" + startHour : ""
					+ startHour;
			String startMinPad = (startMin <= 9) ? "0" + startMin : ""
					+ startMin;
			String startSecPad = (startSec <= 9) ? "0" + startSec : ""
					+ startSec;
			String endHourPad = (endHour <= 9) ? "0" + endHour : "" + endHour;
			String endMinPad = (endMin <= 9) ? "0" + endMin : "" + endMin;
			String endSecPad = (endSec <= 9) ? "0" + endSec : "" + endSec;
			// The reden, km and GPS values are read as stored and are converted below without any
			// range checks.
			Integer reden_id = currentOrder.getReden_id();
			Integer km_start = currentOrder.getKm_start();
			Integer km_eind = currentOrder.getKm_eind();
			String gps_la = currentOrder.getGps_la();
			String gps_lo = currentOrder.getGps_lo();
			String opmerking = currentOrder.getOpmerking();
			// The drop count is sent as 0 unless the order is special. For special orders the
			// stored count is sent as is.
			Integer aantal_drops = 0;
			if (currentOrder.getIsOrderSpecial()) {
				aantal_drops = currentOrder.getAantal_drops();
			}
			Integer auto_id = currentOrder.getAuto_id();

			// Parameter names come from string resources, so renaming a server key means editing
			// the resources, not this code. This service gets no param14 or param15, and nothing
			// from param24 onward.
			params.add(new BasicNameValuePair(
					"Service",
					getResources()
							.getString(
									R.string.get_order_update_service_name_akkoord_afstand)));

			// Login name and password are sent with every request, ahead of the order fields.
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param1),
					getUserLoginName()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param2),
					getUserPwd()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param3),
					String.valueOf(order_id)));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param4),
					String.valueOf(status_id)));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param5),
					startYearPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param6),
					startMonPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param7), startDayPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param8),
					startHourPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param9), startMinPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param10),
					startSecPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param11), endHourPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param12), endMinPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param13), endSecPad));
			// String.valueOf on a null Integer yields the text "null", so an unset id or km value
			// reaches the server as "null", not as an empty value.
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param16),
					String.valueOf(reden_id)));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param17),
					String.valueOf(km_start)));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param18),
					String.valueOf(km_eind)));
			// The GPS strings are passed without conversion, so a null coordinate stays null here.
			// The other order builders prefix it with "" and send the text "null" instead.
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param19), gps_la));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param20), gps_lo));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param21),
					String.valueOf(aantal_drops)));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param22),
					String.valueOf(auto_id)));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param23), opmerking));
		}

		return params;
	}

	/**
	 * Method to prepare the name-value pairs for the complete template order
	 * http request to the server webservice.
	 * 
	 * @return ArrayList<NameValuePair> A collection of Key-Value pair used to
	 *         send to the API
	 */
	public ArrayList<NameValuePair> getNameValuePairsForCompleteTemplateOrderUrl() {

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// A null current order yields an empty list rather than null.
		if (currentOrder != null) {
			Integer status_id = currentOrder.getStatus_id();
			Integer order_id = currentOrder.getOrderId();

			Integer startYear = currentOrder.getStartWorkYear();
			Integer startMonth = currentOrder.getStartWorkMonth();
			Integer startDay = currentOrder.getStartWorkMonthDay();
			Integer startHour = currentOrder.getStartWorkHour();
			Integer startMin = currentOrder.getStartWorkMins();
			Integer startSec = currentOrder.getStartWorkSecond();
			Integer endHour = currentOrder.getEndWorkHour();
			Integer endMin = currentOrder.getEndWorkMins();
			Integer endSec = currentOrder.getEndWorkSecond();
			// Same zero padding as the other builders: 5 becomes "05" and 30 stays "30". All nine
			// time fields must be non-null because the comparison unboxes them.
			String startYearPad = (startYear <= 9) ? "0" + startYear : ""
					+ startYear;
			String startMonPad = (startMonth <= 9) ? "0" + startMonth : ""
					+ startMonth;
			String startDayPad = (startDay <= 9) ? "0" + startDay : ""
					+ startDay;
			String startHourPad = (startHour <= 9) ? "0" + startHour : ""
					+ startHour;
			String startMinPad = (startMin <= 9) ? "0" + startMin : ""
					+ startMin;
			String startSecPad = (startSec <= 9) ? "0" + startSec : ""
					+ startSec;
			String endHourPad = (endHour <= 9) ? "0" + endHour : "" + endHour;
			String endMinPad = (endMin <= 9) ? "0" + endMin : "" + endMin;
			String endSecPad = (endSec <= 9) ? "0" + endSec : "" + endSec;
			// The receiver name and its image value are sent as stored, without conversion, so
			// they may be null.
			String naam_ontvanger = currentOrder.getNaam_ontvanger();
			String naam_ontvanger_img = currentOrder.getNaam_ontvanger_img();
			Integer reden_id = currentOrder.getReden_id();
			Integer km_start = currentOrder.getKm_start();
			Integer km_eind = currentOrder.getKm_eind();
			String gps_la = currentOrder.getGps_la();
			String gps_lo = currentOrder.getGps_lo();
			String opmerking = currentOrder.getOpmerking();
			// The drop count stays 0 for non-special orders, whatever the order holds.
			Integer aantal_drops = 0;
			if (currentOrder.getIsOrderSpecial()) {
				aantal_drops = currentOrder.getAantal_drops();
			}
			Integer auto_id = currentOrder.getAuto_id();

			// Unlike the other builders, this service name is a literal rather than a string
			// resource.
			params.add(new BasicNameValuePair("Service",
					"CompleteTemplateOrder"));

			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param1),
					getUserLoginName()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param2),
					getUserPwd()));
			// Prefixing with "" behaves like String.valueOf here, so a null id is sent as "null".
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param3), ""
					+ order_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param4), ""
					+ status_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param5),
					startYearPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param6),
					startMonPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param7), startDayPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param8),
					startHourPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param9), startMinPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param10),
					startSecPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param11), endHourPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param12), endMinPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param13), endSecPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param14),
					naam_ontvanger));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param15),
					naam_ontvanger_img));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param16), ""
					+ reden_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param17), ""
					+ km_start));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param18), ""
					+ km_eind));
			// Concatenating with "" turns a null coordinate into the text "null" rather than
			// leaving the value null.
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param19), ""
					+ gps_la));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param20), ""
					+ gps_lo));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param21), ""
					+ aantal_drops));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param22), ""
					+ auto_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param23), ""
					+ opmerking));
			// From here on the template and sent-order builders add the same extra fields, which
			// the akkoord builder leaves out.
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param24),
					String.valueOf(currentOrder.getOrderMailStatus())));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param25), currentOrder
					.getFmsGps_la()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param26), currentOrder
					.getFmsGps_lo()));
			// This key is a literal rather than a resource, so it does not change along with the
			// numbered parameter names.
			params.add(new BasicNameValuePair("mail_bevestiging",
					String.valueOf(currentOrder.getMail_bevestiging())));

		}
		return params;
	}

	/**
	 * Method to prepare the name-value pairs for the update order http request
	 * of the given order to the server webservice.
	 * 
	 * @return ArrayList<NameValuePair> A collection of Key-Value pair used to
	 *         send to the API
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdateOrderStatusSentOrder(
			Order updateOrder) {

		// Use parameter name from string resources file
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// The order is passed in rather than read from currentOrder, so this can build parameters
		// for an order other than the current one. A null order yields an empty list.
		if (updateOrder != null) {
			Integer status_id = updateOrder.getStatus_id();
			Integer order_id = updateOrder.getOrderId();

			Integer startYear = updateOrder.getStartWorkYear();
			Integer startMonth = updateOrder.getStartWorkMonth();
			Integer startDay = updateOrder.getStartWorkMonthDay();
			Integer startHour = updateOrder.getStartWorkHour();
			Integer startMin = updateOrder.getStartWorkMins();
			Integer startSec = updateOrder.getStartWorkSecond();
			Integer endHour = updateOrder.getEndWorkHour();
			Integer endMin = updateOrder.getEndWorkMins();
			Integer endSec = updateOrder.getEndWorkSecond();
			// Same zero padding as the other builders, for example 3 becomes "03". The time fields
			// of the given order must be non-null because the comparison unboxes them.
			String startYearPad = (startYear <= 9) ? "0" + startYear : ""
					+ startYear;
			String startMonPad = (startMonth <= 9) ? "0" + startMonth : ""
					+ startMonth;
			String startDayPad = (startDay <= 9) ? "0" + startDay : ""
					+ startDay;
			String startHourPad = (startHour <= 9) ? "0" + startHour : ""
					+ startHour;
			String startMinPad = (startMin <= 9) ? "0" + startMin : ""
					+ startMin;
			String startSecPad = (startSec <= 9) ? "0" + startSec : ""
					+ startSec;
			String endHourPad = (endHour <= 9) ? "0" + endHour : "" + endHour;
			String endMinPad = (endMin <= 9) ? "0" + endMin : "" + endMin;
			String endSecPad = (endSec <= 9) ? "0" + endSec : "" + endSec;
			// The receiver name and image are passed as they are, while the numeric fields below
			// are prefixed with an empty string.
			String naam_ontvanger = updateOrder.getNaam_ontvanger();
			String naam_ontvanger_img = updateOrder.getNaam_ontvanger_img();
			Integer reden_id = updateOrder.getReden_id();
			Integer km_start = updateOrder.getKm_start();
			Integer km_eind = updateOrder.getKm_eind();
			String gps_la = updateOrder.getGps_la();
			String gps_lo = updateOrder.getGps_lo();
			String opmerking = updateOrder.getOpmerking();
			// The drop count stays 0 for non-special orders, whatever the order holds.
			Integer aantal_drops = 0;
			if (updateOrder.getIsOrderSpecial()) {
				aantal_drops = updateOrder.getAantal_drops();
			}
			Integer auto_id = updateOrder.getAuto_id();

			params.add(new BasicNameValuePair("Service",
					getResources()
							.getString(
									R.string.get_order_update_service_name)));

			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param1),
					getUserLoginName()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param2),
					getUserPwd()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param3), ""
					+ order_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param4), ""
					+ status_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param5),
					startYearPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param6), startMonPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param7), startDayPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param8), startHourPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param9), startMinPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param10), startSecPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param11), endHourPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param12), endMinPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param13), endSecPad));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param14),
					naam_ontvanger));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param15),
					naam_ontvanger_img));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param16), ""
					+ reden_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param17), ""
					+ km_start));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param18), ""
					+ km_eind));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param19), ""
					+ gps_la));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param20), ""
					+ gps_lo));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param21), ""
					+ aantal_drops));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param22), ""
					+ auto_id));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param23), ""
					+ opmerking));

			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param24),
					String.valueOf(updateOrder.getOrderMailStatus())));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param25), updateOrder
					.getFmsGps_la()));
			params.add(new BasicNameValuePair(getResources().getString(
					R.string.get_order_update_service_name_param26), updateOrder
					.getFmsGps_lo()));
			params.add(new BasicNameValuePair("mail_bevestiging",
					String.valueOf(updateOrder.getMail_bevestiging())));
			// Only the sent-order builder adds this key; the template builder stops at
			// mail_bevestiging.
			params.add(new BasicNameValuePair("mailontvanger", updateOrder.getMailOntvanger()));


		}
		return params;
	}

	/**
	 * Builds the status update request from currentOrder, not from an argument. The order must be
	 * fully filled in before this is called.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdateOrderSratus(){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		
		Order order = this.currentOrder;
		
		// With no current order, the list is returned empty, without the service name or
		// credentials.
		if(order != null)
		{
		
		// Each start and end time field is unboxed by the <= 9 checks below, so a null value here
		// throws a NullPointerException. All nine time fields must be set before this is called.
		Integer status_id = order.getStatus_id();
	 	Integer id = order.getOrderId();
	 	
	 	Integer startWorkY = order.getStartWorkYear();
	 	Integer startWorkM = order.getStartWorkMonth();
	 	Integer startWorkD = order.getStartWorkMonthDay();
	 	Integer startWorkH = order.getStartWorkHour();
	 	Integer startWorkMin = order.getStartWorkMins();
	 	Integer startWorkSec = order.getStartWorkSecond();
	 	
	 	Integer endWorkH = order.getEndWorkHour();
	 	Integer endWorkMin = order.getEndWorkMins();
	 	Integer endWorkSec = order.getEndWorkSecond();
	 	
	 	// Pad single-digit values with a leading zero
	 	String year = ((startWorkY <= 9) ? "0" : "") + startWorkY;    
	    // Padding only prepends a zero, so values of 10 and up pass through unchanged. For
	    // example, 7 becomes "07" and 12 stays "12".
	    String month = ((startWorkM <= 9) ? "0" : "") + startWorkM;  
	    String day = ((startWorkD <= 9) ? "0" : "") + startWorkD;
	    String hour = ((startWorkH <= 9) ? "0" : "") + startWorkH;
	    String min = ((startWorkMin <= 9) ? "0" : "") + startWorkMin;
	    String sec = ((startWorkSec <= 9) ? "0" : "") + startWorkSec;
	    
	    String endHour = ((endWorkH <= 9) ? "0" : "") + endWorkH;
	    String endMin = ((endWorkMin <= 9) ? "0" : "") + endWorkMin;
	    String endSec = ((endWorkSec <= 9) ? "0" : "") + endWorkSec;
	 	
	 	String naam_ontvanger = order.getNaam_ontvanger();
	 	String naam_ontvanger_img = order.getNaam_ontvanger_img();
	 	
	 	Integer reden_id = order.getReden_id();
	    // breukvrij is turned into text here and sent under param27 further down.
	    String breukvrijS = String.valueOf(order.getBreukvrij());

	 	Integer km_start = order.getKm_start();
	 	Integer km_eind = order.getKm_eind();
	 	
	 	String gps_la = order.getGps_la();
	 	String gps_lo = order.getGps_lo();
	 	
	 	String opmerking = order.getOpmerking();
 		
	 	// Non-special orders always send 0 drops, whatever getAantal_drops holds.
	 	Integer drop_ = 0;
		Integer auto_id = order.getAuto_id(); 
	 
	 	// Drop count is only sent for special orders
	 	if(order.getIsOrderSpecial())
	 	{
	 		drop_ = order.getAantal_drops();
	 	}
	 	
	 	// The service name and every parameter key below are read from resources. Only the mail
	 	// and delivery address keys at the end are fixed strings.
	 	nvps.add(new BasicNameValuePair("Service", this.getResources().getString(R.string.get_order_update_service_name)));
	 	
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param1), getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param2), getUserPwd()));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param3), ""+id));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param4), ""+status_id));
		
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param5), year));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param6), month));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param7), day));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param8), hour));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param9), min));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param10), sec));
		//endWorkHour
	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param11), endHour));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param12), endMin));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param13), endSec));

		
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param14), naam_ontvanger));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param15), naam_ontvanger_img));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param16), ""+reden_id));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param17), ""+km_start));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param18), ""+km_eind));
	 	// Values joined with ""+ are sent as the text "null" when the getter returns null. Values
	 	// passed directly, such as naam_ontvanger, are handed over as they are.
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param19), ""+gps_la));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param20), ""+gps_lo));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param21), ""+drop_));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param22), ""+auto_id));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param23), ""+opmerking));
	 	
	 	// The mail status and breukvrij values go through String.valueOf, so they are sent in
	 	// their own text form, not padded.
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param24), String.valueOf(order.getOrderMailStatus())));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param25), order.getFmsGps_la()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param26), order.getFmsGps_lo()));
		
		// param27 is sent only by this builder. The other order builders stop at param26 or
		// earlier.
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param27), ""+breukvrijS));

		nvps.add(new BasicNameValuePair("mail_bevestiging", String.valueOf(order.getMail_bevestiging() )));
	 	nvps.add(new BasicNameValuePair("mailontvanger", order.getMailOntvanger() ));
	 	// The delivery address keys are fixed strings, and their values are passed as stored,
	 	// possibly null.
	 	nvps.add(new BasicNameValuePair("aflever_adres", order.getAflever_adres() ));
	 	nvps.add(new BasicNameValuePair("aflever_huisnummer", order.getAflever_huisnummer() ));
	 	nvps.add(new BasicNameValuePair("aflever_postcode", order.getAfleverPostcode() ));
	 	nvps.add(new BasicNameValuePair("aflever_plaats", order.getAflever_plaats() ));
	 	// The boolean is sent as "1" or "0", not as "true" or "false".
	 	nvps.add(new BasicNameValuePair("adres_aangepast", order.getIsAdresAangepast()?"1":"0" ));
	 	
		}
		return nvps;
	}

	
	/**
	 * Copies an order to a new date. With withDetails set, metVragen is sent as "1", otherwise
	 * "0". The service name, order id, date and metVragen keys are fixed here rather than read
	 * from resources.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForCoyingNewOrder(int oderId, String newOrderDate, boolean withDetails){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		
		// The credentials come before the Service entry here, whereas the other builders put
		// Service first.
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param1), getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param2), getUserPwd()));
		nvps.add(new BasicNameValuePair("Service", "KopieerOrder")); 
		nvps.add(new BasicNameValuePair("orderId", String.valueOf(oderId) ));
		nvps.add(new BasicNameValuePair("nieuweDatum", newOrderDate ));	
		nvps.add(new BasicNameValuePair("metVragen", withDetails?"1":"0" ));	
		
		return nvps;
	}
	/**
	 * userid is the ID of the logged-in driver, while medewerkerid is the employee stored on the
	 * order. The two can differ.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdatePlanningOrdersWithAudit(Order o){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		
		nvps.add(new BasicNameValuePair("Service", "UpdatePlanningWithAudit")); 
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param1), getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param2), getUserPwd()));
		nvps.add(new BasicNameValuePair("userid", String.valueOf(this.getDriverInfo().getID()) ));
		nvps.add(new BasicNameValuePair("regio", o.getRegio() ));	
		
		nvps.add(new BasicNameValuePair("medewerkerid", String.valueOf(o.getWerknemer_id()) ));	
		nvps.add(new BasicNameValuePair("orderid", String.valueOf(o.getOrderId()) ));
		// afleverdatum is sent in whatever form the order holds.
		nvps.add(new BasicNameValuePair("afleverdatum", o.getAfleverdatum()));
		
		return nvps;
	}
	
	
	/**
	 * Sends the order's stored mail_bevestiging value as it is, and never changes or saves the
	 * order.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdatePlanningOrdersAndMail(Order o){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			
		String tmpHour = "";
		String tmpMinute = "";
		
		// The hour and minute are unboxed by the comparisons, so both must be set on the order.
		if(o.getGeplandeTijdUur() <=9)
			tmpHour = "0"+o.getGeplandeTijdUur();
		else
			tmpHour = o.getGeplandeTijdUur()+"";
		
		if(o.getGeplandeTijdMinuut() <= 9)
			tmpMinute = "0"+ o.getGeplandeTijdMinuut();
		else
			tmpMinute = o.getGeplandeTijdMinuut()+"";
		
		
		// Planned time is sent as HH:mm. For example, hour 8 and minute 5 give "08:05".
		String geplandetijd 	= tmpHour + ":" + tmpMinute;		
		Log.d("tijd", geplandetijd);

		nvps.add(new BasicNameValuePair("Service", "bevestig_mail_with_updates")); 
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param1), getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param2), getUserPwd()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param3), o.getOrderId()+""));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param4), o.getVolg_nr()+""));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param5), o.getBloktijd_id()+""));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param6), o.getMail_bevestiging()+""));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param7), geplandetijd));
		nvps.add(new BasicNameValuePair("status_id", String.valueOf(o.getStatus_id())));
		nvps.add(new BasicNameValuePair("afleverdatum", o.getAfleverdatum()));
		
		return nvps;
	}
	
	/**
	 * Builds the same planning fields as the mail variant, but under the service name taken from
	 * resources.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdatePlanningOrders(Order o){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		
		// The reeks and regio ids are read from volg_nr and bloktijd_id and sent under param4 and
		// param5.
		int reeksid = o.getVolg_nr();
		int regioid = o.getBloktijd_id();
		
		String tmpHour = "";
		String tmpMinute = "";
		
		if(o.getGeplandeTijdUur() <=9)
			tmpHour = "0"+o.getGeplandeTijdUur();
		else
			tmpHour = o.getGeplandeTijdUur()+"";
		
		if(o.getGeplandeTijdMinuut() <= 9)
			tmpMinute = "0"+ o.getGeplandeTijdMinuut();
		else
			tmpMinute = o.getGeplandeTijdMinuut()+"";
		
		
	 	String geplandetijd = tmpHour + ":" + tmpMinute;
		

		nvps.add(new BasicNameValuePair("Service", this.getResources().getString(R.string.get_order_update_service_planning_name)));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param1), this.getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param2), this.getUserPwd()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param3), ""+o.getOrderId()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param4), ""+reeksid));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param5), ""+regioid));
		// This still sends the order's current mail_bevestiging value, because the string is built
		// now. Moving the setMail_bevestiging(1) call above this line would make the request
		// always send 1.
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param6), ""+o.getMail_bevestiging()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param7), String.valueOf(geplandetijd)));
		nvps.add(new BasicNameValuePair("status_id", String.valueOf(o.getStatus_id())));
		nvps.add(new BasicNameValuePair("afleverdatum", o.getAfleverdatum()));

		// Mark the mail as confirmed and store the order locally
		o.setMail_bevestiging(1);
		
		// Unlike getNameValuePairsForUpdatePlanningOrdersAndMail, this builder changes and stores
		// the order, so calling it alone has a lasting effect even if the request is never sent.
		dataManager.updateOrder(o);
		
		
		return nvps;
	}
	/**
	 * Loading (laden) request: sends the load-side employee, GPS and galaden values of the tag. A
	 * null tag yields an empty list.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForInsertNFCLaden(NFCTag nfcTag){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if(nfcTag != null)
		{
		 	// Only the loading side of the tag is read. The unload fields are handled by the
		 	// lossen builders.
		 	Integer orderIDLaad = nfcTag.getOrderIDLaad();
		 	Integer orderIDLos = nfcTag.getOrderIDLos();
		 	String nfcID = nfcTag.getNFCID();
		 	Integer werknemerIdlaad = nfcTag.getWerknemerIdlaad();
		 	String laadGpsLa = nfcTag.getLaadGPS_la();
		 	String laadGpsLo = nfcTag.getLaadGPS_lo();

	 	 Integer galaden = nfcTag.getGaladen();

	 	nvps.add(new BasicNameValuePair("Service", this.getResources().getString(R.string.get_insert_nfc_laden_service_name)));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param1), this.getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param2), this.getUserPwd()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param3), ""+orderIDLaad));	 	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param4), ""+orderIDLos));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param5), nfcID));		 	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param6), ""+werknemerIdlaad));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param7), laadGpsLa));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param8), laadGpsLo));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param9), ""+galaden));	 	
		}
		
		return nvps;
	}
	/**
	 * Unloading (lossen) request: mirrors the loading insert, but takes the unload-side employee,
	 * GPS and gelost values of the tag.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForInsertNFCLossen(NFCTag nfcTag){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if(nfcTag != null)
		{
		 	// Only the unload side is read: the employee, the GPS and gelost values.
		 	Integer orderIDLaad = nfcTag.getOrderIDLaad();
		 	Integer orderIDLos = nfcTag.getOrderIDLos();
		 	String nfcID = nfcTag.getNFCID();
		 	Integer werknemerIdlos = nfcTag.getWerknemerIdlos();
		 	String losGpsLa = nfcTag.getLosGPS_la();
		 	String losGpsLo = nfcTag.getLosGPS_lo();
 			Integer gelost = nfcTag.getGelost();

	 	nvps.add(new BasicNameValuePair("Service", this.getResources().getString(R.string.get_insert_nfc_lossen_service_name)));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param1), this.getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param2), this.getUserPwd()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param3), ""+orderIDLaad));	 	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param4), ""+orderIDLos));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param5), nfcID));		 	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param6), ""+werknemerIdlos));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param7), losGpsLa));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param8), losGpsLo));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param9), ""+gelost));	 	
		}
		
		return nvps;
	}
	/**
	 * Update variant of the loading request. It carries the tag's own id as the third parameter,
	 * so every later parameter resource number is one higher than in the insert.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdateNFCLaden(NFCTag nfcTag){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if(nfcTag != null)
		{
			 // The tag's own id is sent as param3, ahead of the two order ids.
			 Integer id = nfcTag.getID();
		 	Integer orderIDLaad = nfcTag.getOrderIDLaad();
		 	Integer orderIDLos = nfcTag.getOrderIDLos();
		 	String nfcID = nfcTag.getNFCID();
		 	Integer werknemerIdlaad = nfcTag.getWerknemerIdlaad();
		 	String laadGpsLa = nfcTag.getLaadGPS_la();
		 	String laadGpsLo = nfcTag.getLaadGPS_lo();

	 	 Integer galaden = nfcTag.getGaladen();

	 	nvps.add(new BasicNameValuePair("Service", this.getResources().getString(R.string.get_update_nfc_laden_service_name)));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param1), this.getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param2), this.getUserPwd()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param3), ""+id));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param4), ""+orderIDLaad));	 	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param5), ""+orderIDLos));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param6), nfcID));		 	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param7), ""+werknemerIdlaad));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param8), laadGpsLa));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param9), laadGpsLo));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param10), ""+galaden));	 	
		}
		
		return nvps;
	}
	
	public ArrayList<NameValuePair> getNameValuePairsForUpdateNFCLossen(NFCTag nfcTag) {
		// The locals start empty or null, but they are used only inside the null check, so a null
		// tag still returns an empty list.
		ArrayList<NameValuePair> sParmVales = new ArrayList<NameValuePair>();
		
		String sService = "";
		String sUserName = "";
		String sPwd = "";
		
		Integer nfcID = null;
		Integer orderIDLaad = null;
		Integer orderIDLos = null;
		String nfcNum = "";
		Integer werknemerIDLos = null;
		String losGPSlo = "";
		String losGPSla = "";
		Integer gelost = null;
		
		if (nfcTag != null) {
			nfcID = nfcTag.getID();
			orderIDLaad = nfcTag.getOrderIDLaad();
			orderIDLos = nfcTag.getOrderIDLos();
			nfcNum = nfcTag.getNFCID();
			werknemerIDLos = nfcTag.getWerknemerIdlos();
			losGPSla = nfcTag.getLosGPS_la();
			losGPSlo = nfcTag.getLosGPS_lo();
			gelost = nfcTag.getGelost();
		
			// Same keys and order as the loading update, carrying the unload employee, the GPS
			// values and gelost.
			sService = getResources().getString(R.string.get_update_nfc_lossen_service_name);
			sUserName = getUserLoginName();
			sPwd = getUserPwd();

			sParmVales.add(new BasicNameValuePair("Service",sService));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param1), sUserName));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param2), sPwd));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param3),""+nfcID));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param4),""+orderIDLaad));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param5),""+orderIDLos));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param6),nfcNum));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param7),""+werknemerIDLos));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param8),losGPSla));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param9),losGPSlo));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param10),""+gelost));
		}
		
		return sParmVales;
	}
	
	
	public String getUpdateRegisterTijdServiceURL(Integer endTijd, String strChecklist) {
		String sGetUpdateRegisterTijdServiceURL = "";
		
		// Returns an empty string unless both a driver and a current vehicle are stored.
		DriverInfo driverInfo = getDriverInfo();
		AutoInfo autoInfo = getCurrentAutoInfo();
		
		if (autoInfo != null && driverInfo != null) {
			
			/*
			 * param 1 : username
			 * param 2 : password
			 * param 3 : eind uur
			 * param 4 : eind minuten
			 * param 5 : eind seconden
			 * param 6 : auto id
			 * param 7 : aantal km begin
			 * param 8 : aantal km einde
			 * param 9 : eind tijd
			 * param 10 : aantal drops
			 * param 11 : checklist
			 * param 12: tid
			 * 
			 * Schematische weergave
			 * <logistic baseurl>UpdateRegisterTijd&param1=[user name]&param2=[password]&param3=[eind uur] ...
			 */ 
	
			String sUsername = getUserLoginName();
			String sPassword = getUserPwd();
 			String sAutoId = autoInfo.getID() + "";
 			
 			Integer tid = driverInfo.getTID();
			
			Integer endUur = getEndWorkHour(); 
			Integer endMinuten = getEndWorkMins(); 
			Integer endSeconde = getEndWorkSecond();
			
			// The end time comes from preferences and is padded to two digits, so 7 gives 07 and
			// 12 stays 12.
			String argUur = endUur > 9 ? "" + endUur : "0" + endUur;
			String argMinuten = endMinuten > 9 ? "" + endMinuten : "0" + endMinuten;
			String argSeconde = endSeconde > 9 ? "" + endSeconde : "0" + endSeconde;
 			
			Integer kmBegin = autoInfo.getKmsStand(); 
			
			// The end reading is never sent below the start reading. Start 1000 with end 950 sends
			// 1000, and end 1200 sends 1200.
			Integer kmEind = autoInfo.getKmsEndStand() < autoInfo.getKmsStand() ? autoInfo.getKmsStand() : autoInfo.getKmsEndStand();
			
			// The checklist text is appended as given, after the drop count held in
			// currentAntalDrop, and tid comes last.
			sGetUpdateRegisterTijdServiceURL = getResources().getString(R.string.logistic_base_url) 
			+ getResources().getString(R.string.get_update_register_tijd_service_name)
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param1) + "=" + encodeQueryValue(sUsername)
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param2) + "=" + encodeQueryValue(sPassword)
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param3) + "=" + argUur
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param4) + "=" + argMinuten
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param5) + "=" + argSeconde
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param6) + "=" + sAutoId
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param7) + "=" + kmBegin
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param8) + "=" + kmEind
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param9) + "=" + endTijd
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param10) + "=" + currentAntalDrop
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param11) + "=" + strChecklist
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param12) + "=" + tid;				
		}
		
		return sGetUpdateRegisterTijdServiceURL;
	}	
	
	public String getOrderNumbersForDateURL(String date) {
		String OrderNumbersForDateURL = "";
		
		/*
		 * userName : username
		 * password : password
		 * ld_id : ld_id
		 * date : datum
		 * 
		 * Schematische weergave
		 * <logistic baseurl>OrderNumbersForDate&userName=[user name]&password=[password]&ld_id=[ld_id]&date=[datum]
		 */ 

		String sUsername = encodeQueryValue(getUserLoginName());
		// driverInfo must be non-null, and the date is appended in whatever form the caller gives.
		String sPassword = encodeQueryValue(getUserPwd());
		
		DriverInfo driverInfo = getDriverInfo();
		
		
		OrderNumbersForDateURL = getResources().getString(R.string.logistic_base_url) 
								+ "OrderNumbersForDate" 
							    + "&userName=" + sUsername 
							    + "&password=" + sPassword 
			                    + "&ld_id=" + driverInfo.getLDID()
							    + "&date=" + date;								
		
		return OrderNumbersForDateURL;
	}

	public String getRegisterTijdServiceURL() {
		String sGetRegisterTijdServiceURL = "";
		
		DriverInfo driverInfo = getDriverInfo();
		AutoInfo autoInfo = getCurrentAutoInfo();
		
		if (autoInfo != null && driverInfo != null) {
			
			/*
			 * param 1 : username
			 * param 2 : password
			 * param 3 : werknemer nr
			 * param 4 : jaar
			 * param 5 : maand
			 * param 6 : dag
			 * param 7 : start uur
			 * param 8 : start minuten
			 * param 9 : start seconden
			 * param 10 : eind uur
			 * param 11 : einde minuten
			 * param 12 : einde seconden
			 * param 13 : auto id
			 * param 14 : aantal km begin
			 * param 15 : aantal km einde
			 * param 16 : tijd in seconden
			 * param 17 : aantal drops
			 * param 18 : app versie
			 * 
			 * Schematische weergave
			 * <logistic baseurl>RegisterTijd&param1=[user name]&param2=[password]&param3=[werknemer nr] ...
			 */ 
	
			String sUsername = getUserLoginName();
			String sPassword = getUserPwd();
 			// Start registration. The driver id is sent as the werknemer number, the end time is
 			// fixed at 00:00:00, and km end, time and drops are all 0.
 			String sWerknemerNr = driverInfo.getID() + "";
			
			Integer jaar = getCurrentDateYear(); 
			Integer maand = getCurrentDateMonth(); 
			Integer dag = getCurrentDateMonthDay();
			
			Integer startUur = getStartWorkHour(); 
			Integer startMinuten = getStartWorkMins(); 
			Integer startSeconde = getStartWorkSecond();
			
			// Month, day and start time are padded to two digits, while the year is sent unpadded.
			String argMaand = maand > 9 ? "" + maand : "0" + maand;
			String argDag = dag > 9 ? "" + dag : "0" + dag;
			String argStartUur = startUur > 9 ? "" + startUur : "0" + startUur;
			String argStartMinuten = startMinuten > 9 ? "" + startMinuten : "0" + startMinuten;
			String argStartSeconde = startSeconde > 9 ? "" + startSeconde : "0" + startSeconde;
			
			String argEindUur = "00"; 
			String argEindMinuten = "00"; 
			String argEindSeconde = "00";
 			
			String sAutoId = autoInfo.getID() + "";
			
			Integer kmBegin = autoInfo.getKmsStand(); 
			Integer kmEind = 0; 
			Integer tijdInSeconden = 0;
			Integer aantalDrops = 0;
			
			// The app version comes from the PackageManager for this package. If the package is
			// not found, the text error is sent.
			String appVersion = "";
			try {
				appVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch(PackageManager.NameNotFoundException e) {
				Log.d("exception getting v", ""+ e);
				appVersion = "error";
			}

			// The last parameter, keyed by a literal, is the workday rit id stored in preferences.
			sGetRegisterTijdServiceURL = getResources().getString(R.string.logistic_base_url) 
			+ getResources().getString(R.string.get_register_tijd_service_name)
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param1) + "=" + encodeQueryValue(sUsername)
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param2) + "=" + encodeQueryValue(sPassword)
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param3) + "=" + sWerknemerNr
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param4) + "=" + jaar
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param5) + "=" + argMaand
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param6) + "=" + argDag
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param7) + "=" + argStartUur
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param8) + "=" + argStartMinuten
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param9) + "=" + argStartSeconde
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param10) + "=" + argEindUur
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param11) + "=" + argEindMinuten
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param12) + "=" + argEindSeconde
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param13) + "=" + sAutoId
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param14) + "=" + kmBegin
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param15) + "=" + kmEind
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param16) + "=" + tijdInSeconden
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param17) + "=" + aantalDrops
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param18) + "=" + appVersion
		    + "&ptv_rit_id=" +  getWorkday_PTV_rit_id();				
		}
		
		return sGetRegisterTijdServiceURL;
	}
	
	// Sla de gekozen auto en de starttijd op en geef de
	// URL voor het registreren van de werktijd terug.
	public String startWorkDayProcess(AutoInfo autoInfo, String userPwd) {
		
		String regTijdServiceURL = "";
		
		// A null vehicle returns an empty string and stores nothing.
		if (autoInfo != null) {
			// Ja autoinfo is gekozen
			
			// Save the choosen autoInfo as the current Auto Info
			setCurrentAutoInfo(autoInfo);
			
			// The vehicle and clock values are written to preferences before the URL is built,
			// because getRegisterTijdServiceURL reads them back from there. Building the URL first
			// would send the previously stored date and time.
			Calendar c = Calendar.getInstance();

			int jaar = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so March gives 2 and is stored as 3.
			int maand = c.get(Calendar.MONTH) + 1;
			int dag = c.get(Calendar.DAY_OF_MONTH);

			setCurrentDateYear(jaar);
			setCurrentDateMonth(maand);
			setCurrentDateMonthDay(dag);

			int startUur = c.get(Calendar.HOUR_OF_DAY);
			int startMinuten = c.get(Calendar.MINUTE);
			int startSeconde = c.get(Calendar.SECOND);

			setStartWorkHour(startUur);
			setStartWorkMin(startMinuten);
			setStartWorkSecond(startSeconde);			

			// The end time is zeroed, so getEndWorkTime reads 00:00:00 until an end is recorded.
			setEndWorkHour(0);
			setEndWorkMin(0);
			setEndWorkSecond(0);
			
			regTijdServiceURL = getRegisterTijdServiceURL();
		}

		return regTijdServiceURL;
	}
	
	public void startWorkDayProcessFinish(int tid) {

		// Takes the tid of the registered work day. driverInfo must exist. The password, the
		// work-day date and the start time are copied into it and saved, then state 2 is set,
		// which getOrderList treats as past the start.
		DriverInfo driverInfo = getDriverInfo();
		driverInfo.setWachtwoord(getUserPwd(true));
		driverInfo.setTID(tid);
		
		driverInfo.setT_DATUM_Y(getCurrentDateYear());
		driverInfo.setT_DATUM_MM(getCurrentDateMonth());
		driverInfo.setT_DATUM_DD(getCurrentDateMonthDay());
		driverInfo.setT_STARTTIJD_HH(getStartWorkHour());
		driverInfo.setT_STARTTIJD_MIN(getStartWorkMins());
		driverInfo.setT_STARTTIJD_SEC(getStartWorkSecond());
		
		saveDriverInfoToCache(driverInfo);
		
		setApplicationState(2);
	}


	public void setEmballageAfleverLijst(boolean b) {
		appSharedPreferences.edit().putBoolean("EMBALLAGEAFLEVERLIJST", b).commit();
	}

	public boolean isEmballageAfleverLijst() {
		// Defaults to false when never set. Like every preference setter here, the matching setter
		// writes with commit.
		return appSharedPreferences.getBoolean("EMBALLAGEAFLEVERLIJST", false);
	}

	public void setVragenConfirmatieNvt(boolean b) {
		appSharedPreferences.edit().putBoolean("VRAGENCONFIRMATIENVT", b).commit();
	}

	public boolean isVragenConfirmatieNvt() {
		// Unlike most flags, this one defaults to true when unset.
		return appSharedPreferences.getBoolean("VRAGENCONFIRMATIENVT", true);
	}

	public void setMeerdereAfleveren(boolean b) {
		appSharedPreferences.edit().putBoolean("MEERDEREAFLEVEREN", b).commit();
	}
	public boolean isMeerdereAfleveren() {
		return appSharedPreferences.getBoolean("MEERDEREAFLEVEREN", false);
	}
	
	public void setRegioAutos(boolean b) {
		appSharedPreferences.edit().putBoolean("AUTOREGIOS", b).commit();
	}

	public boolean isRegioAutos() {
		return appSharedPreferences.getBoolean("AUTOREGIOS", false);
	}
	
	public void setAfleverNaamOrderLijst(boolean b) {
		appSharedPreferences.edit().putBoolean("AFLEVERNAAMORDERLIJST", b).commit();
	}

	public boolean isAfleverNaamOrderLijst() {
		return appSharedPreferences.getBoolean("AFLEVERNAAMORDERLIJST", false);
	}
	
	public void setAfleverBijBuren(boolean b) {
		appSharedPreferences.edit().putBoolean("AFLEVERBIJBUREN", b).commit();
	}

	public boolean isAfleverBijBuren() {
		return appSharedPreferences.getBoolean("AFLEVERBIJBUREN", false);
	}

	public void setPlanBevestigZonderMail(boolean b) {
		appSharedPreferences.edit().putBoolean("PLANBEVESTIGZONDERMAIL", b).commit();
	}

	public boolean isPlanBevestigZonderMail() {
		return appSharedPreferences.getBoolean("PLANBEVESTIGZONDERMAIL", false);
	}
	
	public void setAfwerkenZonderHandtekening(boolean b) {
		appSharedPreferences.edit().putBoolean("afwerkenzonderhandtekening", b).commit();
	}
	
	public boolean isAfwerkenZonderHandtekening() {		
		return appSharedPreferences.getBoolean("afwerkenzonderhandtekening", false);
	}
	
	public void setExtraInfoBijOpdrachten(boolean b) {
		appSharedPreferences.edit().putBoolean("extrainfoopdrachten", b).commit();;
	}
	
	public boolean isExtraInfoBijOpdrachten() {
		return appSharedPreferences.getBoolean("extrainfoopdrachten", false);
	}
	
	public void setReducedInfoScreen(boolean b) {
		appSharedPreferences.edit().putBoolean("klein_info_scherm", b).commit();;
	}
	
	public boolean isReducedInfoScreen() {
		// Defaults to true when unset.
		return appSharedPreferences.getBoolean("klein_info_scherm", true);
	}
	
	public void setDriverInfo(DriverInfo driverinfo) {
		
		Integer i = -1;
		
		if (driverinfo != null) {
			i = driverinfo.getID();
		}
		// Only the driver's id is stored, or -1 for null. The driver record itself must be saved
		// in the DataManager, for example with saveDriverInfoToCache.
		appSharedPreferences.edit().putInt("driverinfokey", i).commit();
	}
	
	public DriverInfo getDriverInfo() {
		// Each call loads the driver from the DataManager by the stored id. Changes to a returned
		// object are not seen by later calls until they are saved, and with no stored id, -1 is
		// looked up.
		Integer i = appSharedPreferences.getInt("driverinfokey", -1);
		
		DriverInfo driverInfo = (DriverInfo)getDataManager().getDriverInfoById(i);
		
		if (driverInfo == null) {
			// probeer opnieuw.
			Log.d("2de poging...","2de poging om de correcte driverinfo op te halen.");
			driverInfo = (DriverInfo)getDataManager().getDriverInfoById(i);
		}
		
		return driverInfo;
	}
	
	public void setOpdrachtenWeek(boolean b) {
		appSharedPreferences.edit().putBoolean("opdrachten_week", b).commit();
	}
	
	public boolean isOpdrachtenWeek() {
		return appSharedPreferences.getBoolean("opdrachten_week", false);
	}
	
	public Integer getApplicationState() {
		// Application state is 0 until set. startWorkDayProcessFinish sets 2 and
		// cleanUpBeforeLogout sets 0 again.
		return appSharedPreferences.getInt("appState", 0);
	}
	
	public void setQuestionCustomerSigning(boolean b) {
		appSharedPreferences.edit().putBoolean("QUESTION_CUSTOMERSIGNING", b).commit();
	}
	
	public boolean isQuestionCustomerSigning() {
		return appSharedPreferences.getBoolean("QUESTION_CUSTOMERSIGNING", false);		
	}
	
	public void setApplicationState(Integer i) {
		appSharedPreferences.edit().putInt("appState", i).commit();
	}
	
	public void setWerkzaamhedenBool(boolean b) {
		appSharedPreferences.edit().putBoolean("start_stop", b).commit();
	}
	
	public boolean getWerkzaamhedenBool() {
		// Defaults to true when unset.
		return appSharedPreferences.getBoolean("start_stop", true);
	}
	
	public void setNavigation(boolean b) {
		appSharedPreferences.edit().putBoolean("NAVIGATION", b).commit();
	}
	
	public boolean isNavigation() {
		return appSharedPreferences.getBoolean("NAVIGATION", true);
	}

	public void setAantalFotosVerplicht(Integer i) {
		appSharedPreferences.edit().putInt("AANTAL_FOTOS_VERPLICHT", i).commit();
	}

	public int getAantalFotosVerplicht() {
		// Defaults to 1 when unset.
		return appSharedPreferences.getInt("AANTAL_FOTOS_VERPLICHT", 1);
	}
	
	
	public List<AutoInfo> getAutoList() {
		return lstAuto;
	}
	
	/**
	 * Matches two codes, ignoring case. Any other code returns an empty string, and a null code
	 * throws.
	 */
	public String getFullRegio(String Code) {
		if(Code.equalsIgnoreCase("ENS")) {
			return "Enschede";
		} else if(Code.equalsIgnoreCase("GIL")) {
			return "Gildehause";
		}
		return "";
	}
	public void setAutoList(List<AutoInfo> lstAuto) {
		// A null list is ignored and the current list is kept. Otherwise the entries are copied
		// into this class's own list, so later changes to the argument do not show here.
		if (lstAuto == null) return ;
		if (this.lstAuto == null) {
			this.lstAuto = new ArrayList<AutoInfo>();
		} else {
			this.lstAuto.clear();
		}
		this.lstAuto.addAll(lstAuto);
	}
	
	public void setAutoListNull() {
		// Clears the list before dropping it, so anyone still holding the old reference sees it
		// empty.
		if (lstAuto != null && lstAuto.size() > 0) {
				lstAuto.clear();
		}
		this.lstAuto = null;
	}

	public List<OrderNotDeliveredInfo> getOrderNotDeliveredInfoList() {
		// An empty cached list counts as missing, so an empty result is loaded again from the
		// DataManager on every call.
		if (lstOrderNotDeliveredInfo == null || lstOrderNotDeliveredInfo.size() <=0) {
			lstOrderNotDeliveredInfo = (List<OrderNotDeliveredInfo>)dataManager.getAllOrderNotDeliveredInfo();
		}		
		return lstOrderNotDeliveredInfo;
	}
	
	public void setOrderNotDeliveredInfoList(List<OrderNotDeliveredInfo> lstData) {
		if (lstOrderNotDeliveredInfo == null) {
			lstOrderNotDeliveredInfo = new ArrayList<OrderNotDeliveredInfo>();
		} else {
			lstOrderNotDeliveredInfo.clear();
		}
		// A null argument throws in addAll, after the old entries have already been cleared.
		lstOrderNotDeliveredInfo.addAll(lstData);
	}

	public List<Order> getOrderList() {
		
		// When that app-mode preference is on and the state is above 1, the list is rebuilt from
		// the DataManager for the driver, today's stored date and the workday rit id. Otherwise
		// the last list set is returned, which may be null.
		if (isPTV_ritten_app() && getApplicationState() > 1) {
			Order order = new Order();
			// getDriverInfo must return a driver here.
			order.setWerknemer_id(getDriverInfo().getID());
			
			String sDatum = getCurrentDate();
			// getCurrentDate gives dd-MM-yyyy, which Utilities.transformDate converts before it is
			// used as the delivery-date filter.
			order.setAfleverdatum(Utilities.transformDate(sDatum));
			order.setPtv_rit_id(getWorkday_PTV_rit_id());
			
			setOrderList(getDataManager().getAllPTVRit(order));
		}
		
		return lstOrder;
	}
	
	public List<Order> getOrderListAsync() {
		
		if (isPTV_ritten_app() && getApplicationState() > 1) {
			Order order = new Order();
			order.setWerknemer_id(getDriverInfo().getID());
			
			String sDatum = getCurrentDate();
			order.setAfleverdatum(Utilities.transformDate(sDatum));
			order.setPtv_rit_id(getWorkday_PTV_rit_id());
			
			setOrderListASync(getDataManager().getAllPTVRit(order));
		}
		
		return lstOrder;
	}
	
	/**
	 * A null list is ignored. The list is cleared and refilled rather than replaced, so references
	 * handed out earlier see the new orders, which are then sorted with OrderComparator.
	 */
	public void setOrderList(List<Order> lstOrdrs) {
		if (lstOrdrs == null) return;
		if (lstOrder == null) {
			lstOrder = new ArrayList<Order>();
		} 
		lstOrder.clear();
		lstOrder.addAll(lstOrdrs);
		
		if (lstOrder.size() > 0){
			Collections.sort(lstOrder, new OrderComparator());
		}
	}
	
	/**
	 * Same as setOrderList without the sort, so the list keeps the order the caller gave.
	 */
	public void setOrderListASync(List<Order> lstOrdrs) {
		if (lstOrdrs == null) return;
		if (lstOrder == null) {
			lstOrder = new ArrayList<Order>();
		} 
		lstOrder.clear();
		lstOrder.addAll(lstOrdrs);
	}

	public String getUserLoginName() {
		// Returns an empty string when no name is stored, so the builders then send an empty
		// login.
		return appSharedPreferences.getString("userLoginName", "");
	}

	public void setUserLoginName(String userName) {
		appSharedPreferences.edit().putString("userLoginName", userName)
				.commit();
	}

	public String getUserPwd() {
		return appSharedPreferences.getString("userPwd", "");
	}

	public String getUserPwd(boolean flag) {
		return appSharedPreferences.getString("userPwd", "");
	}

	public void setUserPwd(String userPwd) {
		appSharedPreferences.edit().putString("userPwd", userPwd).commit();
	}

	public boolean updateAutoStartkm(AutoInfo auto, String newStartKm) {

		boolean res = false;
		// The new reading is stored only if it is not lower than the stored one and rises by less
		// than 2500, unless the LDID is 236 or 2772. From 10000, a reading of 12499 is stored and
		// 12500 is refused. A parse error or any other exception gives false.
		if (newStartKm != null) {
			try {
				Integer startKm = Integer.parseInt(newStartKm);

				Integer oldKmStand = auto.getKmsStand();
				if (startKm >= oldKmStand) {
					int kmAdded = startKm - oldKmStand;
					Log.d("added km:", String.valueOf(kmAdded));
					if (kmAdded < 2500 || getDriverInfo().getLDID() == 236
							|| getDriverInfo().getLDID() == 2772
						) {
						auto.setKmsStand(startKm);
						// The result is whatever updateCachedAuto reports. Refused readings return
						// false.
						res = updateCachedAuto(auto);
					}

				}
			} catch (Exception e) {

			}
		}

		return res;
	}

	public boolean updateAutoEndkm(AutoInfo auto, String newEndKm) {

		// The end-reading limit is 1500. Afterwards the method always calls updateAutoStartkm with
		// the same value and returns its result. From 10000, a reading of 11000 sets both end and
		// start to 11000, while 12000 leaves the end unchanged but still stores 12000 as the
		// start, because 2000 is below 2500.
		if (newEndKm != null) {

			Integer endKm;
			try {
				endKm = Integer.parseInt(newEndKm);
			} catch (NumberFormatException e) {
				return false;
			}

			Integer oldKmStand = auto.getKmsStand();
			if (endKm >= oldKmStand) {
				int kmAdded = endKm - oldKmStand;
				Log.d("added km:", String.valueOf(kmAdded));
				if (kmAdded < 1500 || getDriverInfo().getLDID() == 236
						|| getDriverInfo().getLDID() == 2772
						) {
					auto.setEndKmsStand(endKm);
					updateCachedAuto(auto);
				}

			}

		}

		return updateAutoStartkm(auto, newEndKm);
	}

	public boolean saveDriverInfoToCache(DriverInfo cDriverInfo) {

		DataManager dm = getDataManager();
		// Looks up by id to choose between update and save, and always returns true. A null id
		// throws.
		DriverInfo cachedDriverInfo = dm.getDriverInfoById(cDriverInfo
				.getID().intValue());
		if (cachedDriverInfo != null) {
			dm.updateDriverInfo(cDriverInfo);

		} else {
			dm.saveDriverInfo(cDriverInfo);

		}

		return true;
	}

	/**
	 * Caches the given orders and their NFC tags.
	 * @param orders
	 * @return false for a null list, otherwise whether the last order has NFC tags
	 *         (true for an empty list)
	 */
	public boolean cacheOrderList(List<Order> orders){
		if(orders==null){
			return false;
		}
		
		// for the driver with LDID 2772 the local orders that are not ready for upload are removed first
		if(getDriverInfo().getLDID()==2772){
			DataManager dm= getDataManager();
			dm.deleteOrdersNotUploadRdy();
		}
		
		boolean doNFCDownload=true;
		for (int i = 0; i < orders.size(); i++) {
			Order currentOrder = orders.get(i);
			
			DataManager dm = getDataManager();
			// The cached order's update status decides what happens. A non-zero status, such as
			// the 1 written by orderHandler after a GPS fix, keeps the local version.
			Order cachedOrder= dm.getOrderByOrderId(currentOrder
					.getOrderId().intValue());
			if(cachedOrder==null){
				// not cached so store
				dm.saveOrder(currentOrder);
			} 
			else if(cachedOrder.getUpdatestatus().intValue()==0){
				// not uploaded: update the local one with the imported values
				dm.updateOrder(currentOrder);
			}
			else {
				// already been uploaded: do not replace the cached version, but
				// overwrite the currentOrder to be the same as the cached one from the local db
				currentOrder.makeDeepCopy(cachedOrder);
			}
			
			// process possible NFC codes
			doNFCDownload = currentOrder.getIsNFC() && (currentOrder.getNFCTags()!=null)
					&& (currentOrder.getNFCTags().size()>0);
			
			// When the cached copy was taken, the NFC flag and tags checked here are those of the
			// cached order. Each tag then goes through cacheNFCTag with its own update-status
			// rule.
			if(doNFCDownload){
				for(NFCTag nfctag : currentOrder.getNFCTags()){
					this.cacheNFCTag(nfctag);
				}// for
			}
		} // order list

		return doNFCDownload;
	}

	public AutoInfo getCurrentAutoInfo() {
		// -1 is looked up when no vehicle is stored.
		Integer currentAuto = appSharedPreferences.getInt("currentAuto", -1);
		AutoInfo currentAutoInfo = getDataManager().getAuto(
				currentAuto.intValue());

		// special map for FMS auto's
		if (currentAutoInfo != null) {
			// For a vehicle whose kilometres come from FMS, the FMS record is fetched by licence
			// plate and attached on every call.
			if (currentAutoInfo.getKmFms()) {
				myFMSAuto fmsAutoInfo = getDataManager().getFMSAuto(
						currentAutoInfo.getKenteken());
				currentAutoInfo.setFmsAuto(fmsAutoInfo);
			}
		}
		
		return currentAutoInfo;
	}

	public void setCurrentAutoInfo(AutoInfo currentAutoInfo) {
		// A null vehicle stores -1.
		Integer autoID = -1;
		if(currentAutoInfo != null) {
			autoID = currentAutoInfo.getID();
		}
		
		appSharedPreferences.edit().putInt("currentAuto",autoID).commit();
	}

	public boolean orderListContainsSpecialOrderAsFirstOrder() {
		boolean res = false;
		if (lstOrder != null) {
			if (lstOrder.size() > 0) {
				// Only the first order counts. It must be special and not have status 4 or 5.
				Order going = lstOrder.get(0);
				if (going.getIsOrderSpecial() && (going.getStatus_id() != 4 && going.getStatus_id() != 5)) {
					res = going.getIsOrderSpecial();
				}
			}
		}
		return res;
	}

	public boolean isNoOrderToDeliver() {

		// True for a null or empty list and when every order has status 4 or 5. A single order
		// with any other status makes it false.
		boolean res = true;
		if (lstOrder != null) {
			if (lstOrder.size() > 0) {
				for (int i = 0; i < lstOrder.size(); i++) {
					Order o = lstOrder.get(i);
					if (o.getStatus_id() != 4 && o.getStatus_id() != 5) {
						res = false;
						break;
					}
				}
			}
		}
		return res;
	}

	public void startDeliveryOfTheFirstSpecialOrder() {
		if (lstOrder != null) {
			if (lstOrder.size() > 0) {
				// The first order is started only if it is special, does not have status 4 or 5,
				// and has no start year yet (0 or less). The comparison unboxes the start year, so
				// a null start year throws.
				Order specialOrder = lstOrder.get(0);
				if (specialOrder.getIsOrderSpecial()) {
					if (specialOrder.getStatus_id() != 4 && specialOrder.getStatus_id() != 5) {
						if (specialOrder.getStartWorkYear() <= 0) {
							// setCurrentOrder keeps this same object and saves it before the start
							// fields below are filled in. The fields set afterwards change the
							// in-memory order and reach the DataManager only when the order is
							// saved later.
							setCurrentOrder(specialOrder);
							Calendar c = Calendar.getInstance();
							Integer dateYear = c.get(Calendar.YEAR);
							// The month is raised by one from the zero-based Calendar.MONTH.
							Integer dateMonth = c.get(Calendar.MONTH) + 1;
							Integer dateMonthDay = c.get(Calendar.DAY_OF_MONTH);
							Integer startWorkHour = c.get(Calendar.HOUR_OF_DAY);
							Integer startWorkMin = c.get(Calendar.MINUTE);
							Integer startWorkSecond = c.get(Calendar.SECOND);
							specialOrder.setStartWorkYear(dateYear);
							specialOrder.setStartWorkMonth(dateMonth);
							specialOrder.setStartWorkMonthDay(dateMonthDay);
							specialOrder.setStartWorkHour(startWorkHour);
							specialOrder.setStartWorkMin(startWorkMin);
							specialOrder.setStartWorkSecond(startWorkSecond);

						}
					}
				}
			}
		}
	}

	public void setCurrentOrder(Order order) {
		currentOrder = order;
		// A null order only clears the field. A non-null order is also saved as the current order
		// in the DataManager.
		if(order != null) {
			Log.v("saving DB", "lala");
			long res = dataManager.saveCurrentOrder(order);
			Log.v("id: ", "local ID:" + (int) res);
		}
	}

	public Order getCurrentOrder() {
		// A null field, or an order id of 1 or less, makes this reload the stored current order
		// from the DataManager, which may also be null. getOrderId must not return null.
		if(currentOrder==null){
			Log.d("workaround", "Got Order out off the local DB");
			currentOrder = dataManager.getCurrentOrder(0L);
		}

		if(currentOrder!=null){
		if(currentOrder.getOrderId().intValue()<=1){
			Log.d("workaround", "Got Order out off the local DB");
			currentOrder = dataManager.getCurrentOrder(0L);
			
		}
		}
		
		return currentOrder;
	}

	public void setRittenList(List<Rit> rittenWS) {
		// A null list is ignored. Otherwise the list is cleared and refilled in place.
		if (rittenWS == null) {
			return;
		}
		if (lstRitten == null) {
			lstRitten = new ArrayList<Rit>();
		}
		lstRitten.clear();
		lstRitten.addAll(rittenWS);
	}

	public List<Rit> getRittenListToView() {
		return lstRitten;
	}
	
	

	public String getCurrentDate() {
		Integer currentYear = getCurrentDateYear();
		Integer currentMonth = getCurrentDateMonth();
		Integer currentDay = getCurrentDateMonthDay();

		// Formats the stored date as dd-MM-yyyy, so day 7 and month 3 give 07-03-yyyy.
		// getOrderList relies on this layout.
		String yearStr = currentYear <= 9 ? "0" + currentYear : ""
				+ currentYear;
		String monthStr = currentMonth <= 9 ? "0" + currentMonth : ""
				+ currentMonth;
		String dayStr = currentDay <= 9 ? "0" + currentDay : "" + currentDay;

		return dayStr + "-" + monthStr + "-" + yearStr;
	}
	
	/**
	 * Same dd-MM-yyyy layout, built from the given parts.
	 */
	public String getDateFormatedString(Integer year, Integer month, Integer day) {

		String yearStr = year <= 9 ? "0" + year : ""
				+ year;
		String monthStr = month <= 9 ? "0" + month : ""
				+ month;
		String dayStr = day <= 9 ? "0" + day : "" + day;

		return dayStr + "-" + monthStr + "-" + yearStr;
	}
	
	

	public void setPauzeActive(boolean value){
		appSharedPreferences.edit().putBoolean("pauzebool", value).commit();
	}
	
	public void setPauzeId(int value){
		// Break id, -1 when none is stored.
		appSharedPreferences.edit().putInt("pauzeIdtje", value).commit();
	}
	
	public int getPauzeId(){
		return appSharedPreferences.getInt("pauzeIdtje", -1);
	}
	
	public void setWorkDayQuestionsStarted(int value){
		appSharedPreferences.edit().putInt("workdayquestions", value).commit();
	}
	
	public int isWorkDayQuestionsStarted(){
		// Integer flag, 0 when unset.
		return appSharedPreferences.getInt("workdayquestions", 0);
	}
	
	public void setFotoCreationId(int value){
		appSharedPreferences.edit().putInt("fotocreationid", value).commit();
	}
	
	public int getFotoCreationId(){
		// -1 when unset.
		return appSharedPreferences.getInt("fotocreationid", -1);
	}
	
	public boolean getAkkoordOpAfstand(){
		return appSharedPreferences.getBoolean("akkoordOpAfstand", false);
	}
	
	public void setAkkoordOpAfstand(boolean value){
		appSharedPreferences.edit().putBoolean("akkoordOpAfstand", value).commit();
	}
	
	public boolean getPauzeActive(){
		return appSharedPreferences.getBoolean("pauzebool", false);
	}
	
	public void setTimerActive(boolean value){
		appSharedPreferences.edit().putBoolean("gps_opslaan", value).commit();
	}
	
	public void setEmbaForChauffeur(boolean value){
		appSharedPreferences.edit().putBoolean("emballage_for_chauffeur", value).commit();
	}
	
	public boolean isEmbaForChauffeur(){
		return appSharedPreferences.getBoolean("emballage_for_chauffeur", false);
	}
	
	public void setScannerLaadLijst(boolean value){
		appSharedPreferences.edit().putBoolean("scanner_laad_lijst_maga", value).commit();
	}
	
	public boolean isScannerLaadLijst(){
		return appSharedPreferences.getBoolean("scanner_laad_lijst_maga", false);
	}
	
	public boolean getTimerActive(){
		// Defaults to true when unset, unlike the actief_timer flag read by getTimerRunning.
		return appSharedPreferences.getBoolean("gps_opslaan", true);
	}
	public boolean getTimerRunning(){
		return appSharedPreferences.getBoolean("actief_timer", false);
	}
	public void setTimerRunning(boolean value){
		appSharedPreferences.edit().putBoolean("actief_timer", value).commit();
	}
	
	public  void setFotoMaken(boolean value){
		appSharedPreferences.edit().putBoolean("foto_maken", value).commit();
	}
	
	public boolean getFotoMaken(){
		return appSharedPreferences.getBoolean("foto_maken", false);
	}
	
	public void setPauze(boolean value){
		appSharedPreferences.edit().putBoolean("pauzeKnop", value).commit();
	}
	public boolean isPauze(){
		// Defaults to true when unset.
		return appSharedPreferences.getBoolean("pauzeKnop", true);
	}
	
	public void setSygic(boolean value){
		appSharedPreferences.edit().putBoolean("SYGIC", value).commit();
	}
	
	public boolean isSygic(){
		return appSharedPreferences.getBoolean("SYGIC", false);
	}
	
	public void setVragen(boolean value){
		appSharedPreferences.edit().putBoolean("vragen", value).commit();
	}
	public boolean isVragen(){
		return appSharedPreferences.getBoolean("vragen", false);
	}
	
	public void setNFCForWerkDag(boolean value){
		
		appSharedPreferences.edit().putBoolean("NFC_start_werkdag", value).commit();
	}
	public boolean isNFCForWerkDag(){
		return appSharedPreferences.getBoolean("NFC_start_werkdag", false);
	}
	
	public void setLaadLijst(boolean value){
		appSharedPreferences.edit().putBoolean("laad_lijst_maga", value).commit();
	}
	
	public boolean isLaadLijst(){
		return appSharedPreferences.getBoolean("laad_lijst_maga", false);
	}
	
	
	public void setRma_quality_control(boolean value){
		appSharedPreferences.edit().putBoolean("RMA_QC", value).commit();
	}
	public boolean isRma_quality_control(){
		return appSharedPreferences.getBoolean("RMA_QC", false);
	}
	
	
	public void setPTV_ritten_app(boolean value){
		appSharedPreferences.edit().putBoolean("PTV_RITTEN_APP", value).commit();
	}
	public boolean isPTV_ritten_app(){
		return appSharedPreferences.getBoolean("PTV_RITTEN_APP", false);
	}
	
	/**
	 * 
	 * @param value The id of the PTV rit that belongs to the current workday.
	 */
	public void setWorkday_PTV_rit_id(int value){
		// Rit id of the current workday. It is read back with 0 as the default and sent by
		// getRegisterTijdServiceURL.
		appSharedPreferences.edit().putInt("PTV_WORKDAY_RIT_ID", value).commit();
	}

	public int getWorkday_PTV_rit_id(){
		return appSharedPreferences.getInt("PTV_WORKDAY_RIT_ID", 0);
	}
	
	public void setOrderRegel(boolean value){
		appSharedPreferences.edit().putBoolean("order_regels", value).commit();
	}
	
	public boolean isProductionServer() {
		// Tells production from test by checking whether the base URL resource contains a fixed
		// marker text.
		return !(getResources().getString(R.string.logistic_base_url).contains("surestatus"));
	}
	public boolean isOrderRegel(){
		return appSharedPreferences.getBoolean("order_regels", false);
	}
	
	public void setKmstand(boolean value){
		appSharedPreferences.edit().putBoolean("kmstand", value).commit();
	}
	
	public boolean isKmstand(){
		// Defaults to true when unset.
		return appSharedPreferences.getBoolean("kmstand", true);
	}
	
	public void setAlleOrdersTijdreg(boolean value){
		appSharedPreferences.edit().putBoolean("alle_orders_tijdreg", value).commit();
	}
	
	public boolean getAlleOrdersTijdreg(){
		return appSharedPreferences.getBoolean("alle_orders_tijdreg", false);
	}
	
	public void setPlanningCheck(boolean value){
		appSharedPreferences.edit().putBoolean("plan_chauff", value).commit();
	}
	
	public boolean getPlanningCheck(){
		return appSharedPreferences.getBoolean("plan_chauff", false);
	}
	
	public void setNotificatieOrder(boolean value){
		appSharedPreferences.edit().putBoolean("notificatie_order", value).commit();
	}
	
	public boolean getNotificatieOrder(){
		return appSharedPreferences.getBoolean("notificatie_order", false);
	}

	public Integer getCurrentDateYear() {
		// Date parts default to 0. onCreate stores today's date at every start.
		return appSharedPreferences.getInt("currentYear", 0);
	}

	public void setCurrentDateYear(Integer currentYear) {
		appSharedPreferences.edit().putInt("currentYear", currentYear).commit();
	}

	public Integer getCurrentDateMonth() {
		return appSharedPreferences.getInt("currentMonth", 0);
	}

	public void setCurrentDateMonth(Integer currentMonth) {
		appSharedPreferences.edit().putInt("currentMonth", currentMonth)
				.commit();
	}

	public Integer getCurrentDateMonthDay() {
		return appSharedPreferences.getInt("currentMonthDay", 0);
	}

	public void setCurrentDateMonthDay(Integer currentDay) {
		appSharedPreferences.edit().putInt("currentMonthDay", currentDay)
				.commit();
	}

	public Integer getStartWorkHour() {
		return appSharedPreferences.getInt("startWorkHour", 0);
	}

	public void setStartWorkHour(Integer startWorkHour) {
		appSharedPreferences.edit().putInt("startWorkHour", startWorkHour)
				.commit();
	}

	public Integer getStartWorkMins() {
		return appSharedPreferences.getInt("startWorkMin", 0);
	}

	public void setStartWorkMin(Integer startWorkMin) {
		appSharedPreferences.edit().putInt("startWorkMin", startWorkMin)
				.commit();
	}

	public Integer getStartWorkSecond() {
		return appSharedPreferences.getInt("startWorkSecond", 0);
	}

	public void setStartWorkSecond(Integer startWorkSecond) {
		appSharedPreferences.edit()
				.putInt("startWorkSecond", startWorkSecond).commit();
	}

	/**
	 * Builds HH:mm:ss from the stored start time, so 8, 5 and 30 give 08:05:30.
	 */
	public String getStartWorkTime() {
		Integer hour = getStartWorkHour();
		Integer min = getStartWorkMins();
		Integer second = getStartWorkSecond();

		String hourStr = (hour <= 9 ? "0" : "") + hour;
		String minStr = (min <= 9 ? "0" : "") + min;
		String secondStr = (second <= 9 ? "0" : "") + second;

		return hourStr + ":" + minStr + ":" + secondStr;
	}

	public Integer getEndWorkHour() {
		return appSharedPreferences.getInt("endWorkHour", 0);
	}

	public void setEndWorkHour(Integer endWorkHour) {
		appSharedPreferences.edit().putInt("endWorkHour", endWorkHour).commit();
	}

	public Integer getEndWorkMins() {
		return appSharedPreferences.getInt("endWorkMin", 0);
	}

	public void setEndWorkMin(Integer endWorkMin) {
		appSharedPreferences.edit().putInt("endWorkMin", endWorkMin).commit();
	}

	public Integer getEndWorkSecond() {
		return appSharedPreferences.getInt("endWorkSecond", 0);
	}

	public void setEndWorkSecond(Integer endWorkSecond) {
		appSharedPreferences.edit().putInt("endWorkSecond", endWorkSecond)
				.commit();
	}
	public void setCheckLastCacheDelete(Long timestamp){
		// Time of the last cache delete. The getter returns 0 when it was never set.
		appSharedPreferences.edit().putLong("cachedelete", timestamp).commit();
	}
	public long getCheckLastCacheDelete(){
		return appSharedPreferences.getLong("cachedelete", 0);
	}

	public Integer getCurrentAntalDrop() {
		return currentAntalDrop;
	}

	public void setCurrentAntalDrop(Integer currentAntalDrop) {
		this.currentAntalDrop = currentAntalDrop;
	}

	/**
	 * Same HH:mm:ss format, for the stored end time.
	 */
	public String getEndWorkTime() {
		Integer hour = getEndWorkHour();
		Integer min = getEndWorkMins();
		Integer second = getEndWorkSecond();

		String hourStr = (hour <= 9 ? "0" : "") + hour;
		String minStr = (min <= 9 ? "0" : "") + min;
		String secondStr = (second <= 9 ? "0" : "") + second;

		return hourStr + ":" + minStr + ":" + secondStr;
	}

	
	public List<String> getLstNietGeleverd() {
		return lstNietGeleverd;
	}

	public Double getCurrentLatitude() {
		return currentLatitude;
	}

	public Double getCurrentLongitude() {
		return currentLongitude;
	}

	public void cleanUpBeforeLogout() {
		// Stores -1 as the driver id and empties the credentials, vehicle, current order and
		// state, then drops the in-memory lists and deletes line info, questions, paths, order
		// types and all drivers in the DataManager. Boolean settings, the photo counts and the
		// multi-delivery lists are left untouched, so they survive a logout.
		setDriverInfo(null);

		setUserLoginName("");
		setUserPwd("");
		setCurrentAutoInfo(null);
		// currentOrder is set straight to null rather than through setCurrentOrder, so nothing is
		// saved. A later getCurrentOrder reloads from the DataManager.
		currentOrder = null;
		setApplicationState(0);

		if (lstAuto != null) {
			if (lstAuto.size() > 0) {
				lstAuto.clear();
			}
		}
		lstAuto = null;

		if (lstOrder != null) {
			if (lstOrder.size() > 0) {
				lstOrder.clear();
			}
		}
		lstOrder = null;

		if (lstBloktijden != null) {
			if (lstBloktijden.size() > 0) {
				lstBloktijden.clear();
			}
		}
		lstBloktijden = null;

		GPSlokatie = "";
		inserted = 0;
		fotoName = "";
		lastGPSLocation = 0;

		// The DataManager deletes run after the preferences are cleared. Orders themselves are not
		// deleted here.
		dataManager.deleteOrderRegelInformatie();
		dataManager.deleteOrderRegelPullDownData();
		dataManager.deleteVragen();
		dataManager.deleteVraagPaden();
		dataManager.deleteTypeOrders();
		dataManager.deleteAllDrivers();
		listRegelInfo.clear();

	}

	/**
	 * @param nfcTag
	 *            NFC tag to be store in cache.
	 * @return The result of caching (success or failed).
	 */
	public boolean cacheNFCTag(NFCTag nfcTag) {

		// refuse to cache NFC tag without ID.
		if (nfcTag == null || nfcTag.getID().intValue() < 0) {

			// A null tag or a negative ID is rejected. getID() must not return null, because
			// intValue() is called on it.
			return false;
		} else {

			// check if exists in DB
			NFCTag existsNfcTag = this.getDataManager().getNFCTagById(
					nfcTag.getID().intValue());

			// if its not in DB then save in DB other wise update in DB
			if (existsNfcTag == null) {

				// save in DB
				this.getDataManager().saveNFCTag(nfcTag);
			} else if (existsNfcTag.getUpdatestatus() == 0) {

				// A cached tag is overwritten only when its update status is 0. Any other status
				// keeps the cached record and copies it into the passed tag, so the caller ends up
				// seeing the cached values instead of the incoming ones.
				if (getDataManager().doesTagAlreadyExitsInDB(nfcTag)) {

					// update in DB
					this.getDataManager().updateNFCTag(nfcTag);
				} else {

					// save in DB
					this.getDataManager().saveNFCTag(nfcTag);
				}
			} else {
				// copy info of existsNfcTag in nfcTag
				nfcTag.makeDeepCopy(existsNfcTag);
			}
		}

		// True for every accepted tag, whether it was saved, updated or replaced by the cached
		// copy.
		return true;
	}

	/**
	 * @param orderNotDeliveredInfoList
	 *            Information on orders that were not delivered.
	 * @return False if given list is null otherwise return True
	 */
	public boolean cacheOrderNotDeliveredInfoList(
			List<OrderNotDeliveredInfo> orderNotDeliveredInfoList) {

		if (orderNotDeliveredInfoList == null) {

			return false;
		} else {

			// loop through list and save the order not delivered info in cache
			OrderNotDeliveredInfo orderNotDeliveredInfo;
			// Each entry is saved or updated by its ID. An empty list writes nothing and still
			// returns true. Entries and their IDs must not be null.
			for (int counter = 0; counter < orderNotDeliveredInfoList.size(); counter++) {

				orderNotDeliveredInfo = orderNotDeliveredInfoList.get(counter);
				OrderNotDeliveredInfo oldInfo = getDataManager()
						.getOrderNotDeliveredInfoById(
								orderNotDeliveredInfo.getID().intValue());

				// save a new record in DB, otherwise update the existing one
				if (oldInfo == null) {

					getDataManager().saveOrderNotDelivered(
							orderNotDeliveredInfo);
				} else {

					getDataManager()
							.updateOrderNotDelivered(orderNotDeliveredInfo);
				}
			}

			return true;
		}
	}

	/**
	 * @param autoList
	 *            Autolist
	 * @return whether or not the autolist was cached
	 */
	public boolean cacheAutoList(List<AutoInfo> autoList) {

		if (autoList == null) {

			return false;
		} else {

			// Each vehicle goes through updateCachedAuto. An empty list writes nothing and returns
			// true.
			for (int counter = 0; counter < autoList.size(); counter++) {

				updateCachedAuto(autoList.get(counter));
			}
		}

		return true;
	}

	/**
	 * @param auto
	 *            An Auto
	 * @return whether or not the auto was cached
	 */
	public boolean updateCachedAuto(AutoInfo auto) {

		// A null auto leaves this false and nothing is written.
		boolean success = false;

		if (auto == null) {

		} else {
			// A null vehicle id throws here, because intValue is called on it.
			AutoInfo cacheAuto = getDataManager().getAuto(
					auto.getID().intValue());

			if (cacheAuto == null) {

				// save the auto record to DB
				getDataManager().saveAuto(auto);

				// The FMS record is written only when the auto reports FMS kilometres and carries
				// an FMS object.
				if (auto.getKmFms() && auto.getFmsAuto() != null) {

					// save the FMS auto to DB
					getDataManager().saveFMSAuto(auto.getFmsAuto());
				}
			} else {

				// update the auto record in DB
				getDataManager().updateAuto(auto);

				if (auto.getKmFms() && auto.getFmsAuto() != null) {

					// The FMS record is updated using the licence plate (kenteken) of the auto.
					getDataManager().updateAuto(auto.getFmsAuto(),
							auto.getKenteken());
				}
			}

			// set it to success
			success = true;
		}

		return success;
	}

	/**
	 * @return {@link List} instance for Auto objects.
	 */
	public List<AutoInfo> getAutoListFromCache() {

		// Reads the vehicles stored in the DataManager, not the in-memory list.
		return getDataManager().getAutoList();
	}

	/**
	 * @param price
	 *            Price in a non-formatted form.
	 * @return Price in a formatted form.
	 */
	public String getFormatedPrice(Double price) {
		BigDecimal i = new BigDecimal(price.toString());
		// ROUND_FLOOR rounds toward negative infinity rather than to the nearest cent, so 12.349
		// becomes 12.34 and -1.005 becomes -1.01. Building from price.toString() keeps the short
		// decimal form of the double. A null price throws.
		i = i.setScale(2, BigDecimal.ROUND_FLOOR);

		// The German currency format uses a comma decimal separator and the euro sign, so 12.34 is
		// shown as "12,34 €".
		return NumberFormat.getCurrencyInstance(Locale.GERMANY).format(i);
	}

	/**
	 * @param imageName
	 *            The name of the image to be downloaded
	 * @return Image if it is loaded successfully.
	 */
	public Bitmap downloadLogoFromServer(String imageName) {
		Bitmap bitmap;

		// if the image is already cached then return it
		bitmap = doGetImageFromCache(imageName);
		// A cached file wins outright, so a logo changed on the server is only fetched again once
		// the cached file can no longer be decoded.
		if (bitmap != null)
			return bitmap;

		// build the logo url
		String urlImage = getResources().getString(R.string.logistic_base_url_logo)
				+ imageName;

		try {

			// download the image from server
			URL url = new URL(urlImage);
			// Connect waits up to 3 s and read up to 5 s. The download runs on the calling thread,
			// and Android forbids network access on the main thread.
			URLConnection urlConn = url.openConnection();
			urlConn.setConnectTimeout(3000);
			urlConn.setReadTimeout(5000);

			// get image stream
            InputStream in = urlConn.getInputStream();

			// decode the stream into image
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// Only a successfully decoded image is cached. Every failure is logged and null is
			// returned.
			if (bitmap != null) {

				// save the downloaded image in cache
				saveImageToDevice(bitmap, imageName);
			}
		} catch (MalformedURLException e) {

			Log.e("LogistikAndroid", "Exception loading image, malformed URL : "
					+ e.getMessage());
		} catch (IOException e) {

			Log.e("LogistikAndroid",
					"Exception loading image, IO error : " + e.getMessage());
		} catch (Exception e) {

			Log.e("LogistikAndroid", "Exception loading image : " + e.getMessage());
		}

		return bitmap;
	}

	/**
	 * 
	 * @param bitmap
	 * @param imgName
	 */
	public void saveImageToDevice(Bitmap bitmap, String imgName) {

		// External storage is used whenever it is mounted, and the app's private files otherwise.
		// doGetImageFromCache chooses the same way, so a saved logo is found again.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			doSaveImageFileToSDCard(bitmap, imgName);
		} else {
			doSaveImageFileToLocalStorage(bitmap, imgName);
		}
	}

	/**
	 * @return {@link List} instance for Order objects.
	 */
	public List<Order> getOrderListFromCache(int year, int month, int day) {
		// Returns null when no driver is stored. Otherwise the DataManager is filtered by driver
		// id and a yyyy-MM-dd delivery date from getAfleverdatum.
		String mysqlDeliveryDate;
		Order filterOrder;
		List<Order> orderList;

		// build the delivery date
		mysqlDeliveryDate = getAfleverdatum(year, month, day);

		// orders has to be loaded for delivery date, driver
		orderList = null;
		filterOrder = new Order();
		if (getDriverInfo() != null) {

			filterOrder.setWerknemer_id(getDriverInfo().getID());
			filterOrder.setAfleverdatum(mysqlDeliveryDate);
			orderList = getDataManager().getOrderListByDriverIdAndDeliveryDate(
					filterOrder);
		}

		return orderList;
	}

	/**
	 * @return Whether or not location services are enabled
	 */
	public boolean isLocationEnabled() {
		boolean bLocationEnabled = false;

		try {

			int provider = Settings.Secure.getInt(getApplicationContext()
					.getContentResolver(), Settings.Secure.LOCATION_MODE);

			// Any location mode other than off counts as enabled. A missing setting counts as
			// disabled.
			if (provider != Settings.Secure.LOCATION_MODE_OFF) {

				bLocationEnabled = true;
			}
		} catch (Settings.SettingNotFoundException e) {

			bLocationEnabled = false;
			e.printStackTrace();
		}

		return bLocationEnabled;
	}

	/**
	 * Searches the current location for the given order until it is found, or
	 * broadcasts that GPS is off.
	 * @param orderId
	 *            current order ID.
	 */
	public void resumeGPSLocationUpdateUntillFound(int orderId) {

		Log.d("UPDATE LOCATION","FIND THE CURRENT LOCATION OF ORDER: " +String.valueOf(orderId));
		// Only the GPS provider is checked. When it is off, the sole effect is the ACTION_GPS_OFF
		// broadcast.
		if (locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			Log.d("start search","searching for location....");
			// Results go to orderHandler, unlike resumeGPSLocationUpdate, which reports to
			// handler.
			LocationHelper lh = new LocationHelper(locationMgr,orderHandler,"LogistikAndroid", orderId,this);
			lh.getCurrentLocationUntillFound(120);
			// The order ID is recorded only after the search has been started, and only on the GPS
			// branch.
			orderIdSearchingForGPS = orderId;
		} else {

			Intent gps_off_intent = new Intent();
			gps_off_intent.setAction("com.teldavan.mobile365.Test4Sure.ACTION_GPS_OFF");
			sendBroadcast(gps_off_intent);
		}
	}

	/**
	 * Same GPS check as the until-found variant, but results go to handler, which only updates the
	 * in-memory position and stores nothing in an order.
	 */
	public void resumeGPSLocationUpdate() {

		if (locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			LocationHelper lh = new LocationHelper(locationMgr, handler,
					"LogistikAndroid");
			lh.getCurrentLocation(120); // use GPS to determine current location
		} else {

			Intent gps_off_intent = new Intent();
			gps_off_intent
					.setAction("com.teldavan.mobile365.Test4Sure.ACTION_GPS_OFF");
			sendBroadcast(gps_off_intent);
		}
	}

	// intentionally empty
	private void pendingGps() {
	}

	/**
	 * Returns the location service fetched in onCreate, null before that.
	 */
	public LocationManager getLocationgMgr() {

		return locationMgr;
	}

	/**
	 * @param bitmap
	 *            Image of the given parameter filename
	 * @param imageFilename
	 *            The name of the image. The file extension is required.
	 */
	private void doSaveImageFileToSDCard(Bitmap bitmap, String imageFilename) {

		ContentValues values = new ContentValues();
		File root = new File(Environment.getExternalStorageDirectory(),
				"LogisticImg");
		root.mkdirs();
		// The file is registered with MediaStore under LogisticImg on external storage and is
		// written through the returned content URI.
		values.put(MediaStore.Images.Media.DATA, (new File(root, imageFilename)).toString());
		values.put(MediaStore.Images.Media.TITLE, imageFilename);
		values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);

		OutputStream output = null;
		try {

			output = getContentResolver().openOutputStream(uri);
			// PNG is lossless, so the quality value 98 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 98, output);
			output.flush();
			output.close();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * @param bitmap
	 * @param imageFilename
	 */
	private void doSaveImageFileToLocalStorage(Bitmap bitmap,
			String imageFilename) {

		// MODE_PRIVATE truncates any existing file with the same name, so a saved image replaces
		// the previous one.
		try {

			// get the file output stream in local storage for the image
			FileOutputStream fos = this.openFileOutput(imageFilename,
					Context.MODE_PRIVATE);

			// save the image in local storage
			bitmap.compress(Bitmap.CompressFormat.PNG, 98, fos);
			fos.close();
		} catch (Exception e) {

			Log.e("saveToInternalStorage()", e.getMessage());
		}
	}

	/**
	 * @param imageFilename
	 * @return {@link Bitmap} object
	 */
	private Bitmap doGetImageFromCache(String imageFilename) {
		Bitmap bitmap;

		bitmap = null;
		try {

			// decode the image file from SD card or local storage
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

				// The lookup uses the same locations that saveImageToDevice writes to. A missing
				// file gives null, either from decodeFile or from the caught
				// FileNotFoundException.
				File sdCard = Environment.getExternalStorageDirectory();
				File dir = new File(sdCard, "LogisticImg");

				dir.mkdirs();
				File f = new File(dir, imageFilename);
				bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
			} else {

				// Without external storage, the file is read from the app's private files, where
				// doSaveImageFileToLocalStorage writes. A missing file throws
				// FileNotFoundException, which the catch turns into null.
				File f = this.getFileStreamPath(imageFilename);
				FileInputStream fFileInputStream = new FileInputStream(f);
				bitmap = BitmapFactory.decodeStream(fFileInputStream);
				fFileInputStream.close();
			}
		} catch (Exception e) {

			bitmap = null;
		}

		return bitmap;
	}

	// ----------------------------
	// GETTER / SETTER
	// ----------------------------
	public File getCacheDir(String dirName) {
		String cacheDirectoryPath;
		File dir;
		File file;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = Environment.getExternalStorageDirectory();
		} else {
			dir = getCacheDir();
		}

		cacheDirectoryPath = dir.getPath();
		// Returns <storage root>/<dirName>, for example "<external root>/logs" for "logs". The
		// directory is not created here. The no-argument getCacheDir() is the app cache directory
		// from Context.
		file = new File(cacheDirectoryPath + File.separator + dirName);

		return file;
	}

	/**
	 * Fetch the corresponding location in the list of the auto information the
	 * user has passed.
	 * 
	 * @param autoInformation
	 * @param autoInformatons
	 * @return The location in the array.
	 */
	public Integer getLocationOfAuto(AutoInfo autoInformation,
			List<AutoInfo> autoInformatons) {

		// Returns -1 when nothing matches or either argument is null. IDs are compared with
		// Objects.equals, so two null IDs count as a match and the first such entry is returned.
		Integer location = -1;

		if (autoInformation != null && autoInformatons != null) {

			for (Integer counter = 0; counter < autoInformatons.size(); counter++) {

				if (Objects.equals(autoInformatons.get(counter).getID(),
						autoInformation.getID())) {

					location = counter;

					break;
				}
			}
		}

		return location;
	}

	/**
	 * @return The current pause registration object.
	 */
	public Pauzeregistratie getPauze() {
		// Break record used by getNameValuePairsForInsertPauzeRegistratie. It is null until set.
		return Pauze;
	}

	/**
	 * Set the pause registration object.
	 * 
	 * @param pauze
	 */
	public void setPauze(Pauzeregistratie pauze) {
		this.Pauze = pauze;
	}

	/**
	 * @return the currentSpeed
	 */
	public int getCurrentSpeed() {
		// Last speed written by either location handler, 0 before any message has arrived.
		return currentSpeed;
	}

	public String getFotoName() {
		// Photo name held only in memory. cleanUpBeforeLogout sets it to an empty string.
		return fotoName;
	}

	public void setFotoName(String fotoName) {
		this.fotoName = fotoName;
	}

	public void setTijdregistratieStarted(boolean pTijdregistratieStarted) {

		// commit() writes synchronously and blocks until the preference is on disk.
		appSharedPreferences.edit().putBoolean(
				"tijdregistratie_al_gestart", pTijdregistratieStarted).commit();
	}

	public boolean isTijdregistratieStarted() {

		return appSharedPreferences.getBoolean(
				"tijdregistratie_al_gestart", false);
	}

	public void setTankRegistratie(boolean pTankRegistratie) {

		appSharedPreferences.edit().putBoolean("tankregistratie",
				pTankRegistratie).commit();
	}

	public boolean isTankRegistratie() {

		return appSharedPreferences.getBoolean("tankregistratie", false);
	}

	public void setFotoVerplichtOpdracht(boolean fotoVerplicht) {

		appSharedPreferences.edit().putBoolean("foto_verplicht_opdracht",
				fotoVerplicht).commit();
	}

	public boolean getFotoVerplichtOpdracht() {

		return appSharedPreferences.getBoolean(
				"foto_verplicht_opdracht", false);
	}

	public void setPauzeCached(boolean item) {

		appSharedPreferences.edit().putBoolean(
				"pauze_cached", item).commit();
	}

	public boolean getPauzeCached() {

		return appSharedPreferences.getBoolean(
				"pauze_cached", false);
	}

	public void setPlanningDone(boolean planningDone) {

		appSharedPreferences.edit().putBoolean("planning_done",
				planningDone).commit();
	}

	public boolean getPlanningDone() {

		return appSharedPreferences.getBoolean("planning_done",
				false);
	}

	public void setTijdregistratie(boolean registratie) {

		appSharedPreferences.edit().putBoolean("tijdregistratie",
				registratie).commit();
	}

	public boolean getTijdregistratie() {

		// tijdregistratie, continuous_planning, wissel_voertuig and ORIENTATION_PORTRAIL default
		// to true when unset. The other flags default to false.
		return appSharedPreferences.getBoolean("tijdregistratie",
				true);
	}

	public void setContinuousPlanning(boolean continuousPlanning) {

		appSharedPreferences.edit().putBoolean("continuous_planning",
				continuousPlanning).commit();
	}

	public boolean isContinuousPlanning() {

		return appSharedPreferences.getBoolean("continuous_planning",
				true);
	}

	public void setDoorlopendeOpdrachten(boolean doorlopendeOpdrachten) {

		appSharedPreferences.edit().putBoolean("doorlopende_opdracht",
				doorlopendeOpdrachten).commit();
	}

	public boolean isDoorlopendeOpdrachten() {

		return appSharedPreferences.getBoolean("doorlopende_opdracht",
				false);
	}

	public void setWisselVoertuig(boolean wisselVoertuig) {

		appSharedPreferences.edit().putBoolean("wissel_voertuig",
				wisselVoertuig).commit();
	}

	public boolean getWisselVoertuig() {

		return appSharedPreferences.getBoolean("wissel_voertuig", true);
	}

	public void setGPSRunning(boolean running) {

		appSharedPreferences.edit().putBoolean("gps_running", running).commit();

	}

	public boolean getGPSRunning() {

		return appSharedPreferences.getBoolean("gps_running", false);
	}

	public int getAutoID() {
		// In-memory vehicle id, independent of the current vehicle stored in preferences.
		return autoID;
	}

	public void setAutoID(int autoID) {
		this.autoID = autoID;
	}

	public int getLZIcon() {
		return R.drawable.lzicon_silhouette;
	}

	public Bitmap getLZLargeIcon() {
		// Decodes the drawable again on every call, so callers that need it often can keep the
		// result.
		return BitmapFactory.decodeResource(getResources(), R.drawable.lzicon_silhouette);
	}

	public List<Bloktijd> getLstBloktijden() {
		return lstBloktijden;
	}

	public List<Vraag> getVragenLijst() {
		// Returns the list, or null when none was set.
		if(vragen!=null)
			return vragen;
		
		return null;
	}

	public void setVragenLijst(List<Vraag> lstVragen) {
		vragen = lstVragen;
	}

	public void setLstBloktijden(List<Bloktijd> lstBloktijden) {
		this.lstBloktijden = lstBloktijden;
	}

	/**
	 * This function checks if orderplanning should be done before departing
     * @return false when an unconfirmed order exists for today, otherwise true
	 */
	public boolean checkOrdersForPlanning() {

		List<Order> lstorders = new ArrayList<Order>();
		// getOrderList may rebuild the list first, and it must not return null here, because the
		// loop below iterates over it.
		lstorders = getOrderList();

		Calendar cal = GregorianCalendar.getInstance();

		int year   = cal.get(Calendar.YEAR);
		int month  = cal.get(Calendar.MONTH) + 1; // Note: zero based!
		int day    = cal.get(Calendar.DAY_OF_MONTH);

		StringBuilder sbCurrentDate  = new StringBuilder();
		sbCurrentDate.append(year);
		sbCurrentDate.append("-");

		// The date is zero-padded to match the stored yyyy-MM-dd delivery dates, so month 3 and
		// day 7 become "-03-07".
		if (month < 10)
			sbCurrentDate.append("0" + month);
		else
			sbCurrentDate.append(month);

		sbCurrentDate.append("-");

		if (day < 10)
			sbCurrentDate.append("0" + day);
		else
			sbCurrentDate.append(day);

		boolean isPlaningRequired = true;

		for(Order orderItem : lstorders)
		{
			// Orders with a mail confirmation above 0 are ignored. Any remaining order whose
			// delivery date equals today means planning is not required. An empty list leaves the
			// result true. getAfleverdatum() must not return null.
			if(orderItem.getMail_bevestiging() > 0)
				continue;

			if(orderItem.getAfleverdatum().equalsIgnoreCase(sbCurrentDate.toString()))
			{
				isPlaningRequired = false;
				break;
			}
		}

		return isPlaningRequired;
	}

	public long getLastGPSLocation() {
		// Time of the last GPS fix as set by callers. cleanUpBeforeLogout resets it to 0.
		return lastGPSLocation;
	}

	public void setLastGPSLocation(long lastGPSLocation) {
		this.lastGPSLocation = lastGPSLocation;
	}

	public PendingIntent getPendingIntent() {
		// Only setPendingIntent fills the field. A built intent is returned without being stored
		// there.
		PendingIntent pendingIntent = this.pendingIntent;
		if(pendingIntent ==null){

			Intent GpsLocationListenerIntent;

			GpsLocationListenerIntent = new Intent(this, LocationChangedReceiver.class);
				GpsLocationListenerIntent.setAction("logistic.android.app.gps");

				GpsLocationListenerIntent = new Intent(this, LocationChangedReceiver.class );
				// From Android 12 (API 31) a PendingIntent must declare its mutability. It is
				// mutable so the location framework can add the location extras to the broadcast.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				// Request code 0 with FLAG_UPDATE_CURRENT makes every call resolve to the same
				// PendingIntent for LocationChangedReceiver and replace its extras.
				pendingIntent = PendingIntent.getBroadcast(this,0,GpsLocationListenerIntent,PendingIntent.FLAG_MUTABLE| PendingIntent.FLAG_UPDATE_CURRENT);

							}
							else{
								pendingIntent = PendingIntent.getBroadcast(this,0,GpsLocationListenerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							}



		}
		return pendingIntent;
	}

	public void setPendingIntent(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	public List<RegelInformatie> getListRegelInfo() {
		// Returns the live list, the same one cleanUpBeforeLogout clears.
		return listRegelInfo;
	}

	public void setListRegelInfo(List<RegelInformatie> listRegelInfo) {
		this.listRegelInfo = listRegelInfo;
	}

	public Set<Integer> getSchermSet() {
		// The live set is returned, so callers share it with clearSchermSet.
		return schermSet;
	}

	public void setSchermSet(Set<Integer> schermSet) {
		this.schermSet = schermSet;
	}

	public void clearSchermSet() {
		this.schermSet.clear();
	}

	public int getCurrentBonRow() {
		return currentBonRow;
	}

	public void setCurrentBonRow(int currentBonRow) {
		this.currentBonRow = currentBonRow;
	}

	public HashMap<Integer, String> getHashMapForExtraBonData() {
		// The live map is returned, so clearHashMapForExtraBonData also empties it for holders of
		// this reference.
		return hashMapForExtraBonData;
	}

	public void setHashMapForExtraBonData(
			HashMap<Integer, String> hashMapForExtraBonData) {
		this.hashMapForExtraBonData = hashMapForExtraBonData;
	}

	public void clearHashMapForExtraBonData() {
		this.hashMapForExtraBonData.clear();
	}

	public int getCurrentHashmapCounter() {
		// Counter for the bon data map, only stored and returned here.
		return currentHashmapCounter;
	}

	public void setCurrentHashmapCounter(int currentHashmapCounter) {
		this.currentHashmapCounter = currentHashmapCounter;
	}

	public int getHighestRowNumber() {
		return highestRowNumber;
	}

	public void setHighestRowNumber(int highestRowNumber) {
		this.highestRowNumber = highestRowNumber;
	}

	public void addVraagUtility(VraagUtility vUtil) {
		// Appends without checking for duplicates.
		listVUtils.add(vUtil);
	}

	public List<VraagUtility> getVraagUtils() {
		// The live list is returned, so emptyVraagUtils also empties it for callers.
		return listVUtils;
	}

	public void emptyVraagUtils() {
		listVUtils.clear();
	}

	public ArrayList<Emballage> getListEmba() {
		// Logs the size and returns the live list.
		Log.d("embList: ", "" + listEmba.size());
		return listEmba;
	}

	public void setListEmba(ArrayList<Emballage> listEmba) {
		this.listEmba = listEmba;
	}

	public boolean isMenuOpdracht() {
		// Read from preferences, so the value survives restarts.
		return appSharedPreferences.getBoolean("MENU_OPDRACHT", false);

	}

	public void setMenuOpdracht(boolean menuOpdracht) {
		appSharedPreferences.edit().putBoolean("MENU_OPDRACHT", menuOpdracht).commit();
	}

	public boolean isOrientationPortrait(){

		// Defaults to portrait (true) when unset. The key text must stay exactly as written, or
		// values stored earlier are no longer found.
		return appSharedPreferences.getBoolean("ORIENTATION_PORTRAIL",true);

	}

	public void setOrientationPortrait(boolean orientationPortrait){

		appSharedPreferences.edit().putBoolean("ORIENTATION_PORTRAIL", orientationPortrait).commit();

	}
	
	public void startOrderSchedule(Order order) {}

	public boolean higherThanMarsm() {
		return true;
	}

	public boolean stopOrderSchedule() {
		return false;
	}
}
