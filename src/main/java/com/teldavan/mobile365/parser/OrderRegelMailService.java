/*
 * Calls a server URL that sends a mail for an order line and reads the XML reply into an
 * UpdateServerResult. register creates the result at START_DOCUMENT, sets the status from CODE and
 * logs the EMAIL recipient; other tags are ignored. Failures are logged instead of thrown and set
 * inserted record id -1 on a result that exists.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class OrderRegelMailService {
	static final String NEW_ROW_ID = "NEW_ROW_ID";
	static final String CODE = "CODE";
	static final String STATUS = "STATUS";
	static final String MAIL = "EMAIL";
	static final String STATUS_SUCCESS_MSG = "SUCCESS";
	static final String STATUS_FAILED_MSG = "FAILED";

	final URL feedUrl;
	private Context context;

	@SuppressWarnings("unused")
	private OrderRegelMailService() {
		this.feedUrl = null;
	}

	/**
	 * The URL is used as given, without encoding spaces.
	 */
	public OrderRegelMailService(String url, Context context) {
		try {
			this.context = context;
			this.feedUrl = new URL(url);
			Log.d("url", feedUrl.toString());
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

	public UpdateServerResult register() {
		final XmlPullParser parser = Xml.newPullParser();

		// Null is returned if the stream cannot be opened, because the result is only created once
		// parsing starts.
		UpdateServerResult ds = null;
		InputStream in = null;

		try {
			in = this.getInputStream();
			parser.setInput(in, null);

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String eltName = null;

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					ds = new UpdateServerResult();
					break;

				case XmlPullParser.START_TAG:
					eltName = parser.getName();

					if (eltName.equalsIgnoreCase(CODE) && ds != null) {
						try {
							int code = Integer.valueOf(parser.nextText());
							ds.setStatusCode(code);

							// Code 0 means SUCCESS and any other number means FAILED; non-numeric
							// text gives -1 with FAILED.
							if (code == 0) {
								ds.setStatusMsg(STATUS_SUCCESS_MSG);
							} else {
								ds.setStatusMsg(STATUS_FAILED_MSG);
							}
						} catch (NumberFormatException e) {
							ds.setStatusCode(-1);
							ds.setStatusMsg(STATUS_FAILED_MSG);
							Log
									.e("LogistikAndroid",
											"  Error registerTijd Satus Code : "
													+ e.getMessage());
						}
					} else if (eltName.equalsIgnoreCase(MAIL) && ds != null) {
						// The recipient is only written to the log and is not stored in the
						// result.
						Log.v("EMAIL SEND TO: ",parser.nextText());
					}

					break;

				case XmlPullParser.END_TAG:
					eltName = parser.getName();

					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			Log.e("LogistikAndroid", "Exception Mail levering servicee", e);
			if (ds != null) {
				ds.setInsertedRecordId(-1);
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					Log.e("LogistikAndroid", "Exception Mail levering servicee", e);
				}
			}
		}
		return ds;
	}
}
