package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class GetChauffeurForEmballage {
	private String CHAUFFEUR = "CHAUFFEUR";
	
	
	private URL url;
	
	private Context cxt;

	public GetChauffeurForEmballage(String feedUrl, Context cxt){
		try {
			this.cxt = cxt;
			Log.d("getChauffForemballage STRURL: ",feedUrl);
			url = new URL(feedUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Opens the feed URL through LogisticInputStreamSSL.
	 * @return
	 */
	protected InputStream getInputStream() {
		LogisticInputStreamSSL logisticSslUrl = new LogisticInputStreamSSL(this.url.toString(), cxt);
		
		return logisticSslUrl.getInputStream();
	}
	
	/**
	 * Method that parses the specified XML document 
	 * and returns the chauffeur id (0 if none is found) 
	 * @return
	 */
	public int parse(){
		// Returns 0 when no CHAUFFEUR tag appears or its text is empty.
		int chauffeurId = 0;
		
		XmlPullParser parser = Xml.newPullParser();
		InputStream in = null;

		try {
			
			// set Input parser
			in = getInputStream();
			parser.setInput(in, null);
			
			//get event type
			int eventType = parser.getEventType();
			
			String name;
			
			// till end of doc
			while (eventType != XmlPullParser.END_DOCUMENT){
				
				// temp string to hold XML name
				name = null;
				
				//get appropriated event type.
				switch (eventType) {
					case XmlPullParser.START_TAG : 
							name = parser.getName();
							
							// If several CHAUFFEUR tags appear, the last non-empty one wins.
							if(name.equalsIgnoreCase(CHAUFFEUR)){
								String value = parser.nextText();
								
								if(value != null && !value.isEmpty()){
									chauffeurId = Integer.parseInt(value);
								}
							}
							break;
				}
				
				//get next event type
				eventType = parser.next();
			}
			
		} catch (Exception e) {
			// Non-numeric chauffeur text or a stream failure is rethrown rather than returning 0.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		
		return chauffeurId;
		
	}
}
