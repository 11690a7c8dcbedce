/*
 * Loads the choices for an order line's pull-down from an XML feed. Each regel element becomes an
 * OrderRegelPullDownData holding its waarde text. On the closing tag the row is stamped with the
 * id passed to the constructor and added to the list. Any failure is printed and the method
 * returns null instead of throwing, so callers must handle a null list.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.OrderRegelPullDownData;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class OrderRegelPullDownDataFeed {
	static final String order_regel_informatie_id = "order_regel_informatie_id";

	static final String regel = "regel";
	static final String waarde = "waarde";

	static final String Error = "Error";
	static final String Code = "Code";
	static final String Message = "Message";

	/**
	 * This is set once in the constructor and applied to every row at its end tag, replacing any
	 * id read from the feed.
	 */
	private int currentId = 0;

	final URL feedUrl;
	private Context context;

	@SuppressWarnings("unused")
	private OrderRegelPullDownDataFeed() {
		this.feedUrl = null;
	}

	public OrderRegelPullDownDataFeed(String feedUrl, Context context,
			int currentId) {
		try {
			this.context = context;
			this.feedUrl = new URL(feedUrl);
			this.currentId = currentId;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	protected InputStream getInputStream() {

		LogisticInputStreamSSL ssl = new LogisticInputStreamSSL(this.feedUrl
				.toString(), context);

		return ssl.getInputStream();
	}

	public List<OrderRegelPullDownData> parse() {
		InputStream in = null;
		try {

			XmlPullParser parser = Xml.newPullParser();

			this.context.getResources();

			List<OrderRegelPullDownData> messages = null;

			OrderRegelPullDownData ordReg = null;
			// auto-detect the encoding from the stream
			in = this.getInputStream();
			parser.setInput(in, null);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String eltName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created on the first event, START_DOCUMENT, so a feed without
					// rows gives an empty list.
					messages = new ArrayList<OrderRegelPullDownData>();
					break;
				case XmlPullParser.START_TAG:
					eltName = parser.getName();
					
					if (eltName.equalsIgnoreCase(regel)) {
						ordReg = new OrderRegelPullDownData();
					} else {
						// Child tags fill the row opened by regel. Outside one, ordReg is null and
						// the resulting exception makes parse return null.
						if (eltName.equalsIgnoreCase(order_regel_informatie_id)) {
							try {
								ordReg.setOrderRegelInformatieId(Integer
										.valueOf(parser.nextText()));
							} catch (NumberFormatException e) {
								e.printStackTrace();
								// A non-numeric id becomes -1, though the end tag then overwrites
								// it with currentId.
								ordReg.setOrderRegelInformatieId(-1);
							}

						} else if (eltName.equalsIgnoreCase(waarde)) {
							try {
								ordReg.setWaarde(parser.nextText());
							} catch (Exception ex) {
								Log.e("error, OrderRegelPullDownDataFeed", ex
										.getMessage());
								// If reading the text fails, the row keeps the marker value
								// "error" rather than being lost.
								ordReg.setWaarde("error");
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					eltName = parser.getName();
					if (eltName != null) {
						if (eltName.equalsIgnoreCase(regel) && ordReg != null) {
							// each row gets the id of the selected order line
							ordReg.setOrderRegelInformatieId(this.currentId);
							messages.add(ordReg);
							ordReg = null;

						}
					}
					break;
				}
				eventType = parser.next();
			}

			return messages;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
