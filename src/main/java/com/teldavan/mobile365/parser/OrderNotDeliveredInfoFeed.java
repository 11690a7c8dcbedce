/*
 * Fetches an XML list of reasons an order was not delivered and turns each Ordernietgeleverd
 * element into an OrderNotDeliveredInfo. In parse, one XmlPullParser walks the stream. A record is
 * started by its opening tag, filled by the ID, name and text child tags, and added to the list
 * when its closing tag appears. The same walk reads an Error element's Code and Message into a
 * LogisticError. Any parse or I/O failure is rethrown unchecked after the stream is closed.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.R;
import com.teldavan.mobile365.data.LogisticError;
import com.teldavan.mobile365.data.OrderNotDeliveredInfo;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class OrderNotDeliveredInfoFeed {
	static final String ORDERNIETGELEVERD = "Ordernietgeleverd";
	static final String ORDERNIETGELEVERDDEC = "ORDERNIETGELEVERDDEC";
	static final String ORDERNIETGELEVERDID = "ORDERNIETGELEVERDID";
	static final String ORDERNIETGELEVERDNAAM = "ORDERNIETGELEVERDNAAM";
	static final String ORDERNIETGELEVERDTEXT = "ORDERNIETGELEVERDTEXT";

	static final String Error = "Error";
	static final String Code = "Code";
	static final String Message = "Message";

	
	
	final URL feedUrl;
	private Context context;

	/**
	 * The private no-arg constructor blocks creation without a URL and context; feedUrl is still
	 * assigned because it is final.
	 */
	@SuppressWarnings("unused")
	private OrderNotDeliveredInfoFeed() {
		feedUrl = null;
	}
	
	public OrderNotDeliveredInfoFeed(String feedUrl, Context context) {
		try {
			this.context = context;
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	protected InputStream getInputStream() {

		LogisticInputStreamSSL ssl = new LogisticInputStreamSSL(this.feedUrl
				.toString(), context);

		return ssl.getInputStream();
	}

	public List<OrderNotDeliveredInfo> parse(){
		final XmlPullParser parser = Xml.newPullParser();

		// Resources are used only to supply a localized message when an error code is not numeric.
		Resources r = this.context.getResources();
		
		
		List<OrderNotDeliveredInfo> messages = null;
		LogisticError logisticError = null;
		
		OrderNotDeliveredInfo OrderNotDeligeverInfo = null;
		InputStream in = null;
		
		try {
			// auto-detect the encoding from the stream
			in = this.getInputStream();
			parser.setInput(in, null);
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String eltName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// After setInput the first event is START_DOCUMENT, so the list always exists
					// and an empty feed yields an empty list rather than null.
					messages = new ArrayList<OrderNotDeliveredInfo>();
					break;
				case XmlPullParser.START_TAG:
					eltName = parser.getName();

					if (eltName.equalsIgnoreCase(Error)) {
						logisticError = new LogisticError();
					}else if (logisticError != null){
						if (eltName.equalsIgnoreCase(Code)){
							try{
								logisticError.setErrorCode(Integer.valueOf(parser.nextText()));
							}catch(NumberFormatException e){
								// A non-numeric code such as "abc" becomes 100 with the
								// unknown_error string.
								logisticError.setErrorCode(100);
								logisticError.setErrorMessage(r.getString(R.string.unknown_error));
							}
						}else if(eltName.equalsIgnoreCase(Message)){
							logisticError.setErrorMessage(parser.nextText());
						}
					}
	
					if (eltName.equalsIgnoreCase(ORDERNIETGELEVERD)) {
						OrderNotDeligeverInfo = new OrderNotDeliveredInfo();
					} else if (eltName.equalsIgnoreCase(ORDERNIETGELEVERDID) && OrderNotDeligeverInfo != null) {
						try{
							OrderNotDeligeverInfo.setID(Integer.valueOf(parser.nextText()));
						}catch(NumberFormatException e){
							// A non-numeric ID gives the record id -1 instead of dropping the
							// record.
							OrderNotDeligeverInfo.setID(-1);
							Log.e("LogistikAndroid", "  Error OrderNotDelivered Id: " + e.getMessage());
						}
					} else if (eltName.equalsIgnoreCase(ORDERNIETGELEVERDNAAM)
							&& OrderNotDeligeverInfo != null) {
						OrderNotDeligeverInfo.setNaam(parser.nextText());
					} else if (eltName.equalsIgnoreCase(ORDERNIETGELEVERDTEXT)
							&& OrderNotDeligeverInfo != null) {
						OrderNotDeligeverInfo.setDescription((parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					eltName = parser.getName();
					if (eltName != null) {

						if (eltName.equalsIgnoreCase(ORDERNIETGELEVERD)
								&& OrderNotDeligeverInfo != null) {
							messages.add(OrderNotDeligeverInfo);
							// After this reset, stray child tags are skipped until the next
							// Ordernietgeleverd opens.
							OrderNotDeligeverInfo = null;
						}
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e("LogistikAndroid", "Exception parsing XML", e);
			throw new RuntimeException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("LogistikAndroid", "Exception closing stream", e);
				}
			}
		}
		return messages;
	}
}
