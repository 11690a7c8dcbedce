package com.teldavan.mobile365;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.Bloktijd;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderNotDeliveredInfo;
import com.teldavan.mobile365.data.Pauzeregistratie;
import com.teldavan.mobile365.data.RegelInformatie;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.utility.LocationHelper;
import com.teldavan.mobile365.utility.VraagUtility;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class LogisticAndroidApp extends Application {
	private SharedPreferences appSharedPreferences;
	private Handler      handler;
	private Handler      orderHandler;
	private int          currentSpeed = 0;
	private long         lastGPSLocation = 0;
	private String       fotoName;
	private LocationManager locationMgr;
	private int          orderIdSearchingForGPS = 0;
	private Pauzeregistratie Pauze;
	private int autoID;
	private List<VraagUtility> listVUtils = new ArrayList<VraagUtility>();
	private List<RegelInformatie> listRegelInfo = new ArrayList<RegelInformatie>();
	private List<Bloktijd>	lstBloktijden = null;
	private List<Vraag>		vragen;
	private int				highestRowNumber = 0;
	private int				currentBonRow = 0;
	private HashMap<Integer, String> hashMapForExtraBonData = new HashMap<Integer, String>();
	private int				currentHashmapCounter = 0;
	private Set<Integer>    schermSet = new HashSet<Integer>();
	private ArrayList<Emballage> listEmba = new ArrayList<Emballage>();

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

		if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
			doSaveImageFileToSDCard(bitmap, imgName);
		} else {
			doSaveImageFileToLocalStorage(bitmap, imgName);
		}
	}

	/**
	 * @return {@link List} instance for Order objects.
	 */
	public List<Order> getOrderListFromCache(int year, int month, int day) {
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
			if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {

				// The lookup uses the same locations that saveImageToDevice writes to. A missing
				// file gives null, either from decodeFile or from the caught
				// FileNotFoundException.
				File sdCard = Environment.getExternalStorageDirectory();
				File dir = new File(sdCard, "LogisticImg");

				dir.mkdirs();
				File f = new File(dir, imageFilename);
				bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
			} else {

				File f = this.getFileStreamPath(imageFilename);
				FileInputStream fFileInputStream = new FileInputStream(f);
				bitmap = BitmapFactory.decodeStream(fFileInputStream);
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

		if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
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
		return currentSpeed;
	}

	public String getFotoName() {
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
		return autoID;
	}

	public void setAutoID(int autoID) {
		this.autoID = autoID;
	}

	public int getLZIcon() {
		return R.drawable.lzicon_silhouette;
	}

	public Bitmap getLZLargeIcon() {
		return BitmapFactory.decodeResource(getResources(), R.drawable.lzicon_silhouette);
	}

	public List<Bloktijd> getLstBloktijden() {
		return lstBloktijden;
	}

	public List<Vraag> getVragenLijst() {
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
		return lastGPSLocation;
	}

	public void setLastGPSLocation(long lastGPSLocation) {
		this.lastGPSLocation = lastGPSLocation;
	}

	private PendingIntent pendingIntent;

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
		Log.d("embList: ", "" + listEmba.size());
		return listEmba;
	}

	public void setListEmba(ArrayList<Emballage> listEmba) {
		this.listEmba = listEmba;
	}

	public boolean isMenuOpdracht() {
		return appSharedPreferences.getBoolean("MENU_OPDRACHT", false);

	}

	public void setMenuOpdracht(boolean menuOpdracht) {
		appSharedPreferences.edit().putBoolean("MENU_OPDRACHT", menuOpdracht).commit();
	}

	public boolean isOrientationPortrait(){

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
