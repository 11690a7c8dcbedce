/*
 * Calls a server URL that records order-line data and reads the XML reply into an
 * UpdateServerResult. register creates the result on START_DOCUMENT. It then sets the status code
 * and message, the new row id and a linked data id from the CODE, NEW_ROW_ID and LINKED_DATA tags.
 * Errors during the walk are logged, not thrown, and mark an existing result with inserted record
 * id -1.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class OrderRegelDataService {
	static final String NEW_ROW_ID = "NEW_ROW_ID";
	static final String CODE = "CODE";
	static final String STATUS = "STATUS";
	static final String LINKED_DATA = "LINKED_DATA";
	static final String STATUS_SUCCESS_MSG = "SUCCESS";
	static final String STATUS_FAILED_MSG = "FAILED";
		
	
	final URL feedUrl;
	private Context context;

	@SuppressWarnings("unused")
	private OrderRegelDataService() {
		this.feedUrl = null;
	}

	public OrderRegelDataService(String url, Context context) {
		try {
			// Spaces are encoded as %20 so that values containing spaces still form a valid URL,
			// e.g. "a b" becomes "a%20b".
			url = url.replaceAll(" ", "%20");
			this.context = context;
			this.feedUrl = new URL(url);
			Log.d("url",feedUrl.toString());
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

		// This stays null if opening the stream fails, so register can return null.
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

					// The ds null check guards against tags arriving before START_DOCUMENT, which
					// the parser reports first.
					if (eltName.equalsIgnoreCase(CODE) && ds != null) {
						try{
							int code = Integer.valueOf(parser.nextText());
							ds.setStatusCode(code);
							
							// Only code 0 counts as success: code 3 keeps 3 with FAILED, and text
							// "x" gives -1 with FAILED.
							if (code == 0){
								ds.setStatusMsg(STATUS_SUCCESS_MSG);
							}else{
								ds.setStatusMsg(STATUS_FAILED_MSG);
							}
						}catch(NumberFormatException e)
						{
							ds.setStatusCode(-1);
							ds.setStatusMsg(STATUS_FAILED_MSG);
							Log.e("LogistikAndroid", "  Error registerTijd Satus Code : " + e.getMessage());
						}
					}  else if (eltName.equalsIgnoreCase(NEW_ROW_ID) && ds != null) {
						try{
							ds.setInsertedRecordId(Integer.valueOf(parser.nextText()));
						}catch(NumberFormatException e)
						{
							ds.setInsertedRecordId(-1);
							e.printStackTrace();
							Log.e("LogistikAndroid", "  Error registerTijd : " + e.getMessage());
						}
					}else if (eltName.equalsIgnoreCase(LINKED_DATA) && ds != null) {
						int recid=0;
						try{
							recid = Integer.valueOf(parser.nextText());
							// Only positive ids are stored. Zero or a negative value leaves the
							// linked id untouched, while non-numeric text sets it to -1.
							if(recid>0)
							{
								ds.setLinkeDataId(recid);
							}
						}catch(NumberFormatException e)
						{
							ds.setLinkeDataId(-1);
							e.printStackTrace();
						}
					}

					break;

				case XmlPullParser.END_TAG:
					eltName = parser.getName();

					break;

				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			Log.e("LogistikAndroid", "Exception OrderRegelDataService", e);
			if (ds != null){
				ds.setInsertedRecordId(-1);
			}	
		}
		// The close sits after the catch block, so an Exception during parsing still reaches it.
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				Log.e("LogistikAndroid", "Exception OrderRegelDataService close", e);
			}
		}
		return ds;
	}
}
