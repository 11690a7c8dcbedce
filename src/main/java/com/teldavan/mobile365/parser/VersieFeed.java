/*
 * Downloads an XML document through LogisticInputStreamSSL and returns the text of its VERSIE
 * element, matched case-insensitively. parse opens a fresh stream through getInputStream and walks
 * the pull events. It keeps the text of each VERSIE tag it meets. Any failure is rethrown
 * unchecked after the stream is closed.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class VersieFeed {
	
	private Context cxt;
	final URL feedUrl;
	static final String versie = "VERSIE";
		
	public VersieFeed(String feedUrl,Context ct) {
		this.cxt = ct;
		Log.d("versie FEEDURL:", feedUrl);
		try {
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();			
			throw new RuntimeException(e);
		}
	}

	protected InputStream getInputStream() {
		InputStream inputStream =null;
		
		LogisticInputStreamSSL sslHelper;	
		sslHelper=new LogisticInputStreamSSL(feedUrl.toString(), this.cxt);
	    inputStream = sslHelper.getInputStream();    
		
		return inputStream;
		
	}
	/*
	 * Parse the VersieFeed and return the versie.
	 * @return versie, or an empty string if the feed has none
	 */
	public String parse() {
		
		XmlPullParser parser = Xml.newPullParser();
		cxt.getResources();
		int curEvent = 0;
		
		String versieNr = "";			
		
		InputStream in = null;
		try {
			// auto-detect the encoding from the stream
			in = this.getInputStream();
			parser.setInput(in, null);
			curEvent = parser.getEventType();
			while (curEvent != XmlPullParser.END_DOCUMENT) {
				switch (curEvent) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase(versie)) {
						// A later VERSIE tag overwrites an earlier one, so the last occurrence
						// wins.
						versieNr = parser.nextText();						
					} 					
					break;				
				}
				curEvent = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are not folded into the return value as in the status feeds; callers get a
			// RuntimeException wrapping the cause.
			throw new RuntimeException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return versieNr;
	}
}
