/*
 * Fetches an XML feed over LogisticInputStreamSSL and returns one (id, naam) pair for every KLANT
 * element. The latest ID and NAAM values are remembered while parsing, and a pair is added
 * whenever a KLANT element closes. Any error becomes a RuntimeException.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Xml;

import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class KlantenServiceParser {
	/**
	 * KLANT marks the end of one customer, while ID and NAAM supply its two values.
	 */
	static final String 
	ID="ID",
	KLANT="KLANT";
	static final String NAAM="NAAM";
	
	final URL feedUrl;
	
	private Context cxt;

	public KlantenServiceParser(String feedUrl, Context cxt){
		try {
			this.feedUrl = new URL(feedUrl);
			this.cxt = cxt;
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}
	
	protected InputStream getInputStream() {
		LogisticInputStreamSSL logisticSslUrl = new LogisticInputStreamSSL(this.feedUrl.toString(), cxt);
		
		return logisticSslUrl.getInputStream();
	}
	
	/**
	 * Method that parses the specified XML document 
	 * and returns an (id, naam) entry per KLANT 
	 * @return
	 */
	public ArrayList<AbstractMap.SimpleEntry<Integer, String>> parse(){
		ArrayList<AbstractMap.SimpleEntry<Integer, String>> entries = new ArrayList<AbstractMap.SimpleEntry<Integer,String>>();
		
		XmlPullParser parser = Xml.newPullParser();
		InputStream in = null;

		try {
			
			// set Input parser
			in = getInputStream();
			parser.setInput(in, null);
			
			//get event type
			int eventType = parser.getEventType();
			
			String name;
			
			// These values are not reset between customers, so a KLANT without its own ID or NAAM
			// reuses the previous one; for example ID 5 with NAAM "A", followed by a KLANT
			// containing only NAAM "B", gives (5, "A") and (5, "B").
			int id = 0;
			String naam = "";
			
			// till end of doc
			while (eventType != XmlPullParser.END_DOCUMENT){
				
				
				switch(eventType){
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if(name.equalsIgnoreCase(ID)){
						String strNum = parser.nextText();
						// An empty ID keeps the previous id, which starts at 0.
						if(strNum != null && !strNum.isEmpty()){
							id = Integer.parseInt(strNum);
						}
					} else if(name.equalsIgnoreCase(NAAM)){
						naam = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					// The pair is built from whatever values are current when the element closes,
					// regardless of where ID and NAAM appeared inside it.
					if(name.equalsIgnoreCase(KLANT)){
						entries.add(new AbstractMap.SimpleEntry<Integer, String>(id, naam));
					}
					break;
				}
				
				eventType = parser.next();
			}
		} catch (Exception e) {
			// A number that fails to parse or a failed fetch discards all entries collected so
			// far.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		return entries;
	}
}
