/*
 * Reads the server's XML reply after an insert and turns it into an UpdateServerResult carrying a
 * status code, a status message and the id of the new row. register creates the result when the
 * document starts and fills it from the CODE and NEW_ROW_ID elements. Errors are logged and not
 * rethrown: unparsable numbers become -1, and a failure after the result exists still returns it
 * with record id -1.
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

public class FotoTrackingInsertFeed {
	/**
	 * URL of the XML document
	 */
	final URL feedUrl;
	
	private Context context;
	
	/**
	 * STATUS_SUCCESS_MSG and STATUS_FAILED_MSG are the message texts written into the result; the
	 * other names are matched against element names without regard to case.
	 */
	static final String 
		STATUS="STATUS", 
		CODE="CODE", 
		STATUS_SUCCESS_MSG="SUCCESS",
		STATUS_FAILED_MSG="FAILED",
		NEW_ROW_ID = "NEW_ROW_ID";
	
	/**
	 * Assigning null satisfies the final field; this constructor can only be called from inside
	 * the class.
	 */
	private FotoTrackingInsertFeed(){
		feedUrl=null;
	}
	
	public FotoTrackingInsertFeed(String feedUrl, Context context){
		try {
			this.context = context;
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	protected InputStream getInputStream() {
		LogisticInputStreamSSL logisticSslUrl = new LogisticInputStreamSSL(this.feedUrl.toString(), context);
		
		return logisticSslUrl.getInputStream();
	}
	
	/**
	 * Returns null if opening or reading the stream fails before the START_DOCUMENT event is
	 * reached.
	 */
	public UpdateServerResult register(){
		UpdateServerResult result = null;
		XmlPullParser parser = Xml.newPullParser();
		InputStream in = null;
		try {
			in = getInputStream();
			parser.setInput(in, null);
			
			int eventType = parser.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT){
				String name = null;
				
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
						// The parser reports START_DOCUMENT before any tag, so the result already
						// exists when CODE or NEW_ROW_ID is read.
						result = new UpdateServerResult();
						break;
				/**
				 * CODE holds the status code, NEW_ROW_ID 
				 * the id of the inserted record
				 */
				case XmlPullParser.START_TAG:
					name = parser.getName();
					
					if(name.equalsIgnoreCase(CODE)){
						if(result!=null){
							try{
								int code = Integer.valueOf(parser.nextText());
								result.setStatusCode(code);
								
								// A code of 0 means success; for example "0" gives status 0 with
								// SUCCESS, and "3" gives status 3 with FAILED.
								if(code == 0){
									result.setStatusMsg(STATUS_SUCCESS_MSG);
								} else {
									result.setStatusMsg(STATUS_FAILED_MSG);
								}
							} catch (NumberFormatException nuef){
								// A non-numeric code such as "abc" is stored as -1 with FAILED
								// instead of ending the parse.
								result.setStatusCode(-1);
								result.setStatusMsg(STATUS_FAILED_MSG);
								Log.e("LogistikAndroid", "  Error registerTijd Satus Code : " + nuef.getMessage());
							}
						}
					}else if(name.equalsIgnoreCase(NEW_ROW_ID)){
						if(result!=null){
							try{
								int id = Integer.valueOf(parser.nextText());
								result.setInsertedRecordId(id);
							} catch (NumberFormatException nuef){
								// A non-numeric row id is stored as -1.
								result.setInsertedRecordId(-1);
								Log.e("LogistikAndroid", "  Error registerTijd : " + nuef.getMessage());
							}
						}
					}
					break;
				
				case XmlPullParser.END_TAG:
					name = parser.getName();
					//end tags are ignored
					break;
				}
				eventType = parser.next();
			}
		} catch(Exception e){
			// Unlike the other feeds, the exception is swallowed here: the caller receives
			// whatever result was built, marked with record id -1.
			Log.e("LogistikAndroid", "Exception registerTijd", e);
			if(result!=null){
				result.setInsertedRecordId(-1);
			}
		} finally {
			if(in!=null){
				try{
					in.close();
				} catch (IOException ioe){
					Log.e("LogistikAndroid", "Exception closing stream", ioe);
				}
			}
		}
		// May be null, so callers have to check before use.
		return result;
	}
}
