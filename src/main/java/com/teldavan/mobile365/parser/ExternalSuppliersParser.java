/*
 * Fetches an XML feed over LogisticInputStreamSSL and returns the text of every MESSAGE and
 * SUPPLIER element, in document order, as one flat list of strings. Any parse or fetch error
 * becomes a RuntimeException.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Xml;

import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ExternalSuppliersParser {
/**
 * These names are compared with equalsIgnoreCase, so their case in the feed does not matter.
 */
static final String 
	
	SUPPLIER="SUPPLIER", 
	CODE="CODE", 
	MSG="MESSAGE";
	
	/**
	 * URL of the XML document
	 */
	final URL feedUrl;
	
	private Context cxt;
	
	
	
	/**
	 * Constructor
	 * @param feedUrl
	 */
	public ExternalSuppliersParser(String feedUrl, Context cxt){
		try {
			this.feedUrl = new URL(feedUrl);
			this.cxt = cxt;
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
		LogisticInputStreamSSL logisticSslUrl = new LogisticInputStreamSSL(this.feedUrl.toString(), cxt);
		
		return logisticSslUrl.getInputStream();
	}
	
	/**
	 * Method that parses the specified XML document 
	 * and collects the texts of the MESSAGE and SUPPLIER tags 
	 * @return
	 */
	public ArrayList<String> parse(){
		ArrayList<String> result = new ArrayList<String>();
		
		XmlPullParser parser = Xml.newPullParser();
		InputStream in = null;

		try {
			
			// set Input parser
			in = getInputStream();
			parser.setInput(in, null);
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT){
				
				switch(eventType) {
					// Only opening tags are looked at; closing tags and text between elements are
					// skipped.
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						// Both element kinds go into the same list, so for example a SUPPLIER "A"
						// followed by a MESSAGE "B" yields ["A", "B"].
						if(name.equalsIgnoreCase(MSG)){
							result.add(parser.nextText());
						}else if(name.equalsIgnoreCase(SUPPLIER)){
							result.add(parser.nextText());
						}
						break;
				}
				
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (in != null) {
				try {
					// An error while closing is ignored so that it does not hide the parse result.
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		
		
		return result;
	}

}
