/*
 * Fetches an XML reply from a fixed URL through LogisticInputStreamSSL and turns its CODE element
 * into an UpdateServerResult. The constructor parses the URL once, getInputStream opens a new
 * stream on each call, and update pulls events from that stream. It creates the result at the
 * document start and fills the status code and message when a CODE tag is met. A transport or
 * parse failure is logged and marked by setting the result's inserted record id to -1, and the
 * stream is closed whether or not parsing succeeds.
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

public class UpdateOrderStatusFeed {
	
	final URL feedUrl;
	private Context context;
	static final String STATUS = "STATUS";
	static final String CODE = "CODE";
	static final String STATUS_SUCCESS_MSG = "SUCCESS";
	static final String STATUS_FAILED_MSG = "FAILED";
	
	private UpdateOrderStatusFeed() {
		feedUrl = null;
	}


	public UpdateOrderStatusFeed(String feedUrl,Context con) {
		try {
			this.context = con;
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			// A malformed address is rethrown unchecked, so a constructed feed always holds a
			// parsed URL.
			throw new RuntimeException(e);
		}
	}

	protected InputStream getInputStream() {
		InputStream inputStream =null;
		LogisticInputStreamSSL sslHelper=null;	
		sslHelper=new LogisticInputStreamSSL(feedUrl.toString(), context);
	    inputStream = sslHelper.getInputStream();    
		 return inputStream;
	}


	public UpdateServerResult update() {
		
		XmlPullParser parser = Xml.newPullParser();
		int curEvent = 0;
		String curTag = null;
		UpdateServerResult result = null;
		InputStream inputStream = null;
		
		try {

			// auto-detect the encoding from the stream
			inputStream = this.getInputStream();
			parser.setInput(inputStream, null);
			curEvent = parser.getEventType();
			while (curEvent != XmlPullParser.END_DOCUMENT) {
				switch (curEvent) {
				case XmlPullParser.START_DOCUMENT:
					// getEventType reports START_DOCUMENT before any parsing, so this runs on the
					// first pass and the result exists before any CODE tag is seen.
					result = new UpdateServerResult();
					break;					
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					curTag = parser.getName();
					if (curTag.equalsIgnoreCase(CODE) && result != null){
							try
							{
								// nextText reads the element text and leaves the parser on the
								// matching end tag. Code 0 becomes SUCCESS and any other number,
								// for example 3, becomes FAILED.
								int code = Integer.valueOf(parser.nextText());
								result.setStatusCode(code);
								if (code == 0){
									result.setStatusMsg(STATUS_SUCCESS_MSG);
								}else {
									result.setStatusMsg(STATUS_FAILED_MSG);	
								}
							}
							catch (NumberFormatException numberException) {
								// Non-numeric text such as "OK" is stored as code -1 with FAILED,
								// and parsing continues.
								result.setStatusCode(-1);
								result.setStatusMsg(STATUS_FAILED_MSG);
								Log.e("LogistikAndroid", "  Error order update Satus : " + numberException.getMessage());
							}
					}
					break;
				case XmlPullParser.END_TAG:
					curTag = null;
					break;
				}

				curEvent = parser.next();
			}
		} catch (Exception e) {
			Log.e("LogistikAndroid", "Exception update Satus", e);
			if (result !=null)
			{
				// Status fields already read are kept, and only the inserted record id marks the
				// failure.
				result.setInsertedRecordId(-1);
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
		
		return result;
	}
	
}
