/*
 * Requests a server URL and reads the outcome of an insert into an UpdateServerResult. register()
 * creates the result on START_DOCUMENT, then fills a status code and message from CODE and the
 * inserted record id from NEW_ROW_ID. Errors are not thrown: after creation they set code and id
 * to -1, and if the failure comes before the document starts, null is returned.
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

public class EmballageInsertFeed {

	private Context cxt;
	final URL feedUrl;

	static final String STATUS = "STATUS";
	static final String NEW_ROW_ID = "NEW_ROW_ID";
	static final String STATUS_SUCCES_MSG = "SUCCES";
	static final String STATUS_FAILED_MSG = "FAILED";
	static final String CODE = "CODE";

	public EmballageInsertFeed(String feedUrl, Context cxt){
		try {
			feedUrl = feedUrl.replaceAll(" ", "%20");// spaces are not allowed in the URL
			this.feedUrl = new URL(feedUrl);
			this.cxt = cxt;
			Log.d("url insertEmba:", feedUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Leaves feedUrl null, so register() on such an instance fails in getInputStream and returns
	 * null.
	 */
	public EmballageInsertFeed(){
		feedUrl = null;
	}

	protected InputStream getInputStream() {
		return new LogisticInputStreamSSL(this.feedUrl.toString(), cxt).getInputStream();
	}

	public UpdateServerResult register(){
		final XmlPullParser parser = Xml.newPullParser();
		UpdateServerResult uSR = null;
		InputStream in = null;
		try {
			in = this.getInputStream();
			parser.setInput(in, null);

			int eventType = parser.getEventType();
			String currentTag = null;

			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					if(currentTag.equalsIgnoreCase(CODE) && (uSR != null)){
						try{
							String temp = parser.nextText();
							int codeRet = Integer.valueOf(temp);
							uSR.setStatusCode(codeRet);
							// Code 0 means success; any other number, for example 3, gives the
							// FAILED message while keeping that code.
							if(codeRet == 0){
								uSR.setStatusMsg(STATUS_SUCCES_MSG);
							}else{
								uSR.setStatusMsg(STATUS_FAILED_MSG);
							}
						}catch(NumberFormatException nfe){
							uSR.setStatusCode(-1);
							uSR.setStatusMsg(STATUS_FAILED_MSG);
							nfe.printStackTrace();
						}
					} else if (currentTag.equalsIgnoreCase(NEW_ROW_ID) && (uSR != null)) {
						try{
							String temp = parser.nextText();
							int codeRet = Integer.valueOf(temp);
							uSR.setInsertedRecordId(codeRet);
						}catch(NumberFormatException nfe){
							uSR.setInsertedRecordId(-1);
							nfe.printStackTrace();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					currentTag = parser.getName();
					break;
				case XmlPullParser.START_DOCUMENT:
					// The result exists only from this event on, which is why the CODE and
					// NEW_ROW_ID branches check uSR != null.
					uSR = new UpdateServerResult();
					break;
				}
				eventType = parser.next();
			}
		}catch (Exception e){
			if(uSR != null){
				uSR.setStatusCode(-1);
				uSR.setInsertedRecordId(-1);
			}
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		return uSR;
	}
}
