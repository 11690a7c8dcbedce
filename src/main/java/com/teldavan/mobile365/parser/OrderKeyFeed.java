/*
 * Downloads an XML list of orders and turns each ORDER element into an Order, returned in document
 * order. parse opens the stream, fills the current order from its child tags and adds it to the
 * list at its closing ORDER tag. The stream is closed whether parsing succeeds or fails.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xmlpull.v1.XmlPullParser;

public class OrderKeyFeed {
	private Context cxt;
	
	static final String ORDERKEY = "ORDERKEY";
	static final String ORDER = "ORDER";
	static final String WEEK = "WEEK";
	static final String EXTRAINFO2 = "EXTRAINFO2";
	static final String KLANTNAAM = "KLANTNAAM";
	static final String LAND = "LAND";
	static final String MESSAGE = "MESSAGE";
	
	final URL feedUrl;
	
	/**
	 * A malformed URL is rethrown unchecked, so a bad address fails at construction, before any
	 * network access.
	 */
	public OrderKeyFeed(String url, Context cxt) {
		try {
			this.feedUrl = new URL(url);
			this.cxt = cxt;
			Log.d("URL:",url);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}
	
	protected InputStream getInputStream() {
		
		LogisticInputStreamSSL ssl = new LogisticInputStreamSSL(this.feedUrl.toString(),cxt);
		
		return ssl.getInputStream();
	}
	
	public ArrayList<Order> parse() {
		
		ArrayList<Order> orderlist = new ArrayList<Order>();

		final XmlPullParser parser = Xml.newPullParser();
		
		Order currentOrder = new Order();
		InputStream stream = null;
		

		try {
			// auto-detect the encoding from the stream
			stream = this.getInputStream(); 
			parser.setInput(stream, null);
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					
					name = parser.getName();
					
	
					// A fresh Order at each ORDER start keeps the fields of one order out of the
					// next; the initial placeholder only catches tags seen before the first ORDER.
					if (name.equalsIgnoreCase(ORDER)) {
						currentOrder = new Order();
					} else if (name.equalsIgnoreCase(ORDERKEY)) {
						currentOrder.setOrderKey(parser.nextText());
					} else if (name.equalsIgnoreCase(WEEK)) {
						currentOrder.setExtrainfo1(parser.nextText());
					} else if (name.equalsIgnoreCase(EXTRAINFO2)) {
						currentOrder.setExtrainfo2(parser.nextText());
					} else if (name.equalsIgnoreCase(LAND)) {
						// LAND is appended to the text WEEK stored, so WEEK must come first within
						// the order; e.g. week "12" and land "NL" give "12. <b>Land: </b>NL".
						currentOrder.setExtrainfo1(currentOrder.getExtrainfo1()+ ". <b>Land: </b>" + parser.nextText());
					} else if (name.equalsIgnoreCase(KLANTNAAM)) {						
						try{
							currentOrder.setKlanten_naam(StringEscapeUtils.unescapeXml(parser.nextText()));
						}catch (Exception e) {
							Log.e("LogistikAndroid", e.getMessage());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					
					if (name.equalsIgnoreCase(ORDER)){
						
						orderlist.add(currentOrder);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure aborts the whole parse, so no partial list is returned.
			throw new RuntimeException(e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return orderlist;
	}
}
