/*
 * Requests a URL through LogisticInputStreamSSL and reads the XML reply into an
 * UpdateServerResult. register creates the result at the document start. It turns CODE into a
 * status code with a SUCCESS or FAILED message, and it stores NEW_ROW_ID as the inserted record
 * id. Failures while reading are logged and set the inserted id to -1, and the stream is closed in
 * every path.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class pauzeregistratieFeed{
    private URL feedUrl;
    private Context context;
    
    static final String CODE = "CODE";
    static final String NEW_ROW_ID = "NEW_ROW_ID";    
    static final String STATUS = "STATUS";
	static final String STATUS_SUCCESS_MSG = "SUCCESS";
	static final String STATUS_FAILED_MSG = "FAILED";
	
    private ArrayList<NameValuePair> nameValuePairs = null;
    private String log_tag="registratieFeedPauze";

    public pauzeregistratieFeed(Context con,String feedUrl){
    	// Any exception here is logged and swallowed, which leaves the fields not yet assigned
    	// null.
    	try{
    		this.feedUrl=new URL(feedUrl);
    		this.context = con;
    		nameValuePairs = new ArrayList<NameValuePair>();
    		nameValuePairs.addAll(this.nameValuePairs);
    	}
    	catch (Exception e){
    		Log.d(this.log_tag,"Er is iets fout gegaan in de constructor" + e);
    	
    	}
    	
    	
    }
    
    protected InputStream getInputStream(){
    	

		InputStream inputstream = null;
		LogisticInputStreamSSL sslHelper=null;	
		sslHelper=new LogisticInputStreamSSL(feedUrl.toString(), context);
	    inputstream = sslHelper.getInputStream();    
		return inputstream;
    }
    
    public UpdateServerResult register() {
		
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
					// The result exists from the first pass, because getEventType starts at
					// START_DOCUMENT. It stays null only if an exception is thrown before the loop
					// runs.
					result = new UpdateServerResult();
					break;					
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					curTag = parser.getName();
					if (curTag.equalsIgnoreCase(CODE) && result != null){
							try
							{
								// Code 0 gives SUCCESS and any other number gives FAILED. Text
								// such as "err" gives code -1 with FAILED.
								int code = Integer.valueOf(parser.nextText());
								result.setStatusCode(code);
								if (code == 0){
									result.setStatusMsg(STATUS_SUCCESS_MSG);
								}else {
									result.setStatusMsg(STATUS_FAILED_MSG);	
								}
								
							}
							catch (NumberFormatException numberException) {
								result.setStatusCode(-1);
								result.setStatusMsg(STATUS_FAILED_MSG);
								Log.e("LogistikAndroid", "  Error registerPauze Satus Code : " + numberException.getMessage());
							}
					}else if(curTag.equalsIgnoreCase(NEW_ROW_ID) && result != null){
						try
						{
							// A row id such as "57" is stored as 57. Non-numeric text stores -1
							// without stopping the parse.
							result.setInsertedRecordId(Integer.valueOf(parser.nextText()));
						}
						catch (NumberFormatException numberException) {
							result.setInsertedRecordId(-1);
							Log.e("LogistikAndroid", "  Error registerPauze : " + numberException.getMessage());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					curTag = parser.getName();
					break;
				}

				curEvent = parser.next();
			}
		} catch (Exception e) {
			Log.e("LogistikAndroid", "Exception registerPauze", e);
			if (result !=null)
			{
				// Status fields already read stay as they are, and the -1 overwrites any row id
				// parsed before the failure.
				result.setInsertedRecordId(-1);
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception closeException) {
					Log.e("LogistikAndroid", "Exception closing registerPauze stream", closeException);
				}
			}
		}
		
		return result;
	}
    
}
