package com.teldavan.mobile365.parser;

import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.fms.myFMSAuto;
import com.teldavan.mobile365.utility.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Logs in on the FMS service with the driver's FMS account. Reads the FMS vehicles (Asset
 * elements, child tags named as the myFMSAuto fields) and the last position of a vehicle.
 */
public class MicPointLoginFeed {
	static final String ASSET = "Asset";
	static final String LATITUDE = "Latitude";
	static final String LONGITUDE = "Longitude";

	/**
	 * The service URL given with the vehicle fetch; the position lookup uses it too.
	 */
	private static String restUrl;
	private final DriverInfo driver;
	private myFMSAuto fmsAuto;

	public static class Coordinate {
		public String latitude;
		public String longitude;
	}

	/**
	 * Links each vehicle with FMS kilometres to the asset with its registration number and takes
	 * the asset's odometer as km stand. A failure is only logged, the vehicles stay as they were.
	 */
	public MicPointLoginFeed(String url, ArrayList<AutoInfo> autos, DriverInfo driver) {
		restUrl = url;
		this.driver = driver;
		try {
			XmlPullParser parser = open("/assets");
			List<myFMSAuto> assets = new ArrayList<myFMSAuto>();
			myFMSAuto asset = null;
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase(ASSET)) {
					asset = new myFMSAuto();
					for (Field f : myFMSAuto.class.getFields())
						f.set(asset, "");
				} else if (e == XmlPullParser.START_TAG && asset != null) {
					try {
						myFMSAuto.class.getField(parser.getName()).set(asset, parser.nextText());
					} catch (NoSuchFieldException nsfe) {
						// other asset data is not kept
					}
				} else if (e == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase(ASSET)) {
					assets.add(asset);
					asset = null;
				}
			}
			for (AutoInfo auto : autos) {
				for (myFMSAuto a : assets) {
					if (auto.getKmFms() && a.RegistrationNumber.equalsIgnoreCase(auto.getKenteken())) {
						auto.setFmsAuto(a);
						try {
							auto.setKmsStand((int) Double.parseDouble(a.Odometer));
						} catch (NumberFormatException nfe) {
							Log.e("LogistikAndroid", "  Error FMS Odometer: " + a.Odometer);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("LogistikAndroid", "Exception FMS vehicles", e);
		}
	}

	/**
	 * The FMS asset is that of the current vehicle, or else that of the same vehicle in the list.
	 */
	public MicPointLoginFeed(AutoInfo currentAuto, Order order, List<AutoInfo> autos, DriverInfo driver) {
		this.driver = driver;
		fmsAuto = currentAuto.getFmsAuto();
		for (AutoInfo auto : autos) {
			if (fmsAuto == null && auto.getID().equals(currentAuto.getID()))
				fmsAuto = auto.getFmsAuto();
		}
	}

	/**
	 * Last known position of the vehicle; throws when there is none.
	 */
	public Coordinate getOrderForGpsUpdate() throws Exception {
		XmlPullParser parser = open("/assets/" + fmsAuto.UID + "/lastevent");
		Coordinate coord = new Coordinate();
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase(LATITUDE))
				coord.latitude = parser.nextText();
			else if (e == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase(LONGITUDE))
				coord.longitude = parser.nextText();
		}
		if (coord.latitude == null || coord.longitude == null)
			throw new IllegalStateException("Geen FMS positie");
		return coord;
	}

	private XmlPullParser open(String path) throws Exception {
		URLConnection con = new URL(restUrl + path).openConnection();
		con.setRequestProperty("Authorization", "Basic "
				+ Base64.encodeBytes((driver.getMyFmsLogin() + ":" + driver.getMyFmsPass()).getBytes("UTF-8")));
		InputStream in = null;
		try {
			in = con.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;)
				buf.write(b, 0, n);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(buf.toByteArray()), null);
			return parser;
		} finally {
			if (in != null)
				in.close();
			if (con instanceof HttpURLConnection)
				((HttpURLConnection) con).disconnect();
		}
	}
}
