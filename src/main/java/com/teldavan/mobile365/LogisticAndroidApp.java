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

public class LogisticAndroidApp extends Application {

	private Order currentOrder = new Order();
	private Integer currentAntalDrop = 0;
	private Double currentLatitude = 0d;
	private Double currentLongitude = 0d;
	private int currentSpeed = 0;
	private long lastGPSLocation = 0; // timestamp of the last GPS data
	private boolean orientationPortrait;
	private boolean menuOpdracht;
	private int inserted = 0;

	private int orderIdSearchingForGPS = 0;

	private ArrayList<Integer> orderidsForMultipleDeliveries = new ArrayList<Integer>();
	private ArrayList<Integer> orderidsForMultipleDeliveriesFotos = new ArrayList<Integer>();

	private ArrayList<AbstractMap.SimpleEntry<Integer, String>> prodMagazijns = new ArrayList<AbstractMap.SimpleEntry<Integer, String>>();
	private ArrayList<String> externalSuppliers = new ArrayList<String>();
	private String fotoName;
	private List<Integer> listQuestionsAsked = new ArrayList<Integer>();

	private List<AutoInfo> lstAuto;
	private List<Order> lstOrder;
	private List<Rit> lstRitten;
	private int autoID;
	private List<String> lstNietGeleverd;
	private Pauzeregistratie Pauze;
	private List<OrderNotDeliveredInfo> lstOrderNotDeliveredInfo;
	private List<Vraag> vragen;

	public List<VraagUtility> listUtils = new ArrayList<VraagUtility>();
	public int listDialogs = 0;

	private List<VraagUtility> listVUtils = new ArrayList<VraagUtility>();

	private List<RegelInformatie> listRegelInfo = new ArrayList<RegelInformatie>();

	private long lastQuestionUpdate = 0;

	public void setLastQuestionUpdate(long lmod) {
		lastQuestionUpdate = lmod;
	}

	private long lastEmbaRefresh = 0;

	public void setLastEmbaRefresh(long lmod) {
		lastEmbaRefresh = lmod;
	}

	public long getLastEmbaRefresh() {
		return lastEmbaRefresh;
	}

	// true when the questions were last updated more than an hour ago
	public boolean checkLastQuestionUpdate() {
		Calendar d = new GregorianCalendar();
		d.add(Calendar.HOUR, -1);

		if (d.getTimeInMillis() > lastQuestionUpdate)
			return true;
		else
			return false;
	}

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

	public void listQuestionsOrderAsked() {
		for (Integer item : listQuestionsAsked) {
			Log.d("listasked", String.valueOf(item.intValue()));
		}
	}

	public void addOrderForQuestionsAsked(int order) {
		listQuestionsAsked.add(order);
	}

	public boolean isQuestionAskedForOrder(int order) {
		return listQuestionsAsked.contains(order);
	}

	private int currentBonScherm = 0;
	private int currentBonRow = 0;

	public int getCurrentBonScherm() {
		return currentBonScherm;
	}

	public void setCurrentBonScherm(int value) {
		currentBonScherm = value;
	}

	private HashMap<Integer, String> hashMapForExtraBonData = new HashMap<Integer, String>();
	private int currentHashmapCounter = 0;
	private Set<Integer> schermSet = new HashSet<Integer>();

	public int getFotoMadeByOrder(int id) {
		
		try {
			return fotosPerOrder.get(id);
			
		} catch (Exception e) {
			return 0;
			
		}
	}

	public void setFotoMadeByOrder(int id, int antal) {
		fotosPerOrder.put(id, antal);
	}

	public void addOrderIdForMultipleDeliveries(int id) {
		orderidsForMultipleDeliveries.add(id);
		orderidsForMultipleDeliveriesFotos.add(id);
	}

	public void removeOrderIdForMultipleDeliveries(int id) {
		orderidsForMultipleDeliveries.remove(new Integer(id));
	}

	public void clearOrderIdForMultipleDeliveries() {
		orderidsForMultipleDeliveries.clear();
	}

	public void clearOrderIdForMultipleDeliveriesFotos() {
		orderidsForMultipleDeliveriesFotos.clear();
	}

	public ArrayList<Integer> getOrderidsForMultipleDeliveries() {
		return orderidsForMultipleDeliveries;
	}

	public ArrayList<Integer> getOrderidsForMultipleDeliveriesFotos() {
		return orderidsForMultipleDeliveriesFotos;
	}

	private ArrayList<Emballage> listEmba = new ArrayList<Emballage>();
	private ArrayList<OrderRegelData> dataToSave = new ArrayList<OrderRegelData>();
	private int highestRowNumber = 0;
	private String GPSlokatie = null;

	private List<Bloktijd> lstBloktijden = null;

	private SharedPreferences appSharedPreferences;
	private DataManager dataManager;

	private LocationManager locationMgr;
	private LogisticLocationListener locationListener;
	private Handler handler;
	private Handler orderHandler;
	private PendingIntent pendingIntent;
	private ScheduleOrderTimer orderTimer;

	private ConnectivityManager cMgr;

	// Google Analytics
	private Tracker googleTracker;
	public Map<Integer, Integer> fotosPerOrder = new HashMap<Integer, Integer>();

	/**
	 * Gets the default {@link Tracker} for this {@link Application}.
	 * 
	 * @return tracker
	 */
	synchronized public Tracker getDefaultTracker() {
		if (googleTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			googleTracker = analytics.newTracker(R.xml.app_tracker);
			googleTracker.enableAutoActivityTracking(true);
		}
		return googleTracker;
	}

	public ArrayList<OrderRegelData> getDataToSave() {
		Log.d("ORglData to Save:", "SIZE: " + dataToSave.size());
		return this.dataToSave;
	}

	public void setDataToSave(ArrayList<OrderRegelData> value) {
		this.dataToSave.addAll(value);
	}

	// empties the list so it can be used for new data
	public void resetDataToSave() {
		for (int i = 0; i < dataToSave.size(); i++) {
			dataToSave.remove(i);
		}
		dataToSave.clear();

	}

	public DataManager getDataManager() {
		return this.dataManager;
	}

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
		appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		cMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		Calendar c = Calendar.getInstance();

		Integer year = c.get(Calendar.YEAR);
		Integer month = c.get(Calendar.MONTH) + 1;
		Integer day = c.get(Calendar.DAY_OF_MONTH);

		this.setCurrentDateYear(year);
		this.setCurrentDateMonth(month);
		this.setCurrentDateMonthDay(day);

		lstNietGeleverd = new ArrayList<String>();
		lstNietGeleverd.add(getResources().getString(R.string.order_not_delivered_reason_1));
		lstNietGeleverd.add(getResources().getString(R.string.order_not_delivered_reason_2));

		dataManager = new DataManagerImpl(this);

		locationMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// stores the received position on the order that is waiting for GPS data
		orderHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.d("location handler", "The handler received a message for order: " + String.valueOf(orderIdSearchingForGPS));

				Log.d("LOCDATAFOUND", "lat/lon-data found for orderID: " + String.valueOf(orderIdSearchingForGPS));
				currentLatitude = msg.arg1 / 1E6;
				Log.d("LogistikAndroid", "HANDLER RETURNED currentLatitude=" + String.valueOf(currentLatitude));
				currentLongitude = msg.arg2 / 1E6;
				Log.d("LogistikAndroid", "HANDLER RETURNED currentLongitude=" + String.valueOf(currentLongitude));
				currentSpeed = (Integer) msg.obj;
				Order o = getDataManager().getOrderByOrderId(orderIdSearchingForGPS);
				if (o != null) {
					o.setGps_la(String.valueOf(currentLatitude));
					o.setGps_lo(String.valueOf(currentLongitude));
					o.setUpdatestatus(1);
					getDataManager().updateOrder(o);
				}

				orderIdSearchingForGPS = 0;
				Log.d("speedLog", "Handler returned speed = " + currentSpeed);
			}
		};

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

	@Override
	public void onTerminate() {
		super.onTerminate();
	}


	public boolean connectionPresent() {
		boolean resultaat = false;
		NetworkInfo netInfo = this.cMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.getState() != null && netInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
			resultaat = true;
		}
		return resultaat;
	}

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

		url.append(getResources().getString(R.string.logistic_base_url));
		url.append("GetRegiosForPlanning&userName=");
		url.append(getUserLoginName());
		url.append("&password=");
		url.append(getUserPwd());
		url.append("&ld_id=");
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
		url.append("getEmballageSpecsByLDID&userName=");
		url.append(getUserLoginName());
		url.append("&password=");
		url.append(getUserPwd());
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
		url.append("getParametersByLDID&userName=");
		url.append(getUserLoginName());
		url.append("&password=");
		url.append(getUserPwd());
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
		url.append("GetDriversForPlanning&userName=");
		url.append(getUserLoginName());
		url.append("&password=");
		url.append(getUserPwd());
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
		url.append("getOrderType&userName=");
		url.append(getUserLoginName());
		url.append("&password=");
		url.append(getUserPwd());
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
		url.append(this.getResources().getString(R.string.get_insert_foto_order_name));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_insert_foto_order_name_param1));
		url.append("=");
		url.append(this.getUserLoginName());
		url.append("&");
		url.append(this.getResources().getString(R.string.get_insert_foto_order_name_param2));
		url.append("=");
		url.append(this.getUserPwd());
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
	public String getVragenPadFeedServiceUrl() {

		StringBuilder url = new StringBuilder();

		url.append(this.getResources().getString(R.string.logistic_base_url));
		url.append(this.getResources().getString(R.string.get_vragen_pad_feed_name));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_vragen_feed_name_param1));
		url.append("=");
		url.append(this.getUserLoginName());
		url.append("&");
		url.append(this.getResources().getString(R.string.get_vragen_feed_name_param2));
		url.append("=");
		url.append(this.getUserPwd());
		url.append("&");
		url.append(this.getResources().getString(R.string.get_vragen_feed_name_param3));
		url.append("=");
		if (this.getDriverInfo() != null && this.getDriverInfo().getLDID() != null ) {
			url.append(this.getDriverInfo().getLDID());
		}

		return url.toString();
	}

	public String getVragenPadFeedServiceOrderUrl(int order) {

		StringBuilder url = new StringBuilder();

		url.append(this.getResources().getString(R.string.logistic_base_url));
		url.append(this.getResources().getString(R.string.get_vragen_pad_feed_name));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_vragen_feed_name_param1));
		url.append("=");
		url.append(this.getUserLoginName());
		url.append("&");
		url.append(this.getResources().getString(R.string.get_vragen_feed_name_param2));
		url.append("=");
		url.append(this.getUserPwd());
		url.append("&");
		url.append("order_id=");
		url.append(String.valueOf(order));
		return url.toString();
	}

	// returns true when the camera permission is missing and has been requested
	public boolean checkPhotoPermission(Activity activity) {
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

		url.append(getResources().getString(R.string.logistic_base_url));
		url.append("getVraagVar&userName=");
		url.append(getUserLoginName());
		url.append("&password=");
		url.append(getUserPwd());
		url.append("&order_id=");
		url.append(String.valueOf(orderID));
		url.append("&vraag_id=");
		url.append(String.valueOf(vraagID));
		url.append("&var_search=");
		url.append(Uri.encode(dataString));

		return url.toString();
	}

	public String getCheckNfcURL(String serienr) {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		url.append("checkNfcSoort&userName=");
		url.append(getUserLoginName());
		url.append("&password=");
		url.append(getUserPwd());
		url.append("&nfc=");
		url.append(Uri.encode(serienr));
		url.append("&ld_id=");
		url.append(this.getDriverInfo().getLDID());

		return url.toString();
	}

	public String getEmballageWithBarcodeServiceURL(String barcode) {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		url.append("getEmballageWithBar&");
		url.append(getResources().getString(R.string.get_vragen_feed_name_param1));
		url.append("=");
		url.append(getUserLoginName());
		url.append("&");
		url.append(getResources().getString(R.string.get_vragen_feed_name_param2));
		url.append("=");
		url.append(getUserPwd());
		url.append("&");
		url.append("barcode=");
		url.append(Uri.encode(barcode));
		url.append("&ld_id=");
		url.append(getDriverInfo().getLDID());

		return url.toString();
	}

	public String getEmballageWithOrderNrServiceURL(String ordernr) {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		url.append(getResources().getString(R.string.get_emballage_with_order_service));
		url.append("&");
		url.append(getResources().getString(R.string.get_emballage_with_order_service_param1));
		url.append("=");
		url.append(getUserLoginName());
		url.append("&");
		url.append(getResources().getString(R.string.get_emballage_with_order_service_param2));
		url.append("=");
		url.append(getUserPwd());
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

	public String getEmballageForLosLijstRMA() {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		url.append("getRmaEmballagesForLoslijst&userName=");
		url.append(getUserLoginName());
		url.append("&password=");
		url.append(getUserPwd());
		url.append("&ld_id=");
		url.append(getDriverInfo().getLDID());

		return url.toString();
	}

	public String getEmballageForLaadlijstBaknummers(int baknummer, boolean losLijst) {

		StringBuilder url = new StringBuilder();

		url.append(getResources().getString(R.string.logistic_base_url));
		url.append("GetEmballagesByBak&userName=");
		url.append(getUserLoginName());
		url.append("&password=");
		url.append(getUserPwd());
		url.append("&baknummer=");
		url.append(baknummer);
		url.append("&ldid=");
		url.append(getDriverInfo().getLDID());

		if (losLijst)
			url.append("&loslijst=1");

		url.append("&special=1");

		return url.toString();

	}

	public String getEmballageForLosLijst(int auto, String autoRegelnummer) {

		StringBuilder url = new StringBuilder();

		url.append(this.getResources().getString(R.string.logistic_base_url));
		url.append("getEmballageForLosLijst&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param1));
		url.append("=");
		url.append(this.getUserLoginName());
		url.append("&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param2));
		url.append("=");
		url.append(this.getUserPwd());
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

	public String getEmballageWithAutoServiceURL(int auto, String autoRegelnummer) {
		StringBuilder url = new StringBuilder();

		url.append(this.getResources().getString(R.string.logistic_base_url));
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service));
		url.append("&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param1));
		url.append("=");
		url.append(this.getUserLoginName());
		url.append("&");
		url.append(this.getResources().getString(R.string.get_emballage_with_auto_service_param2));
		url.append("=");
		url.append(this.getUserPwd());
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

}
