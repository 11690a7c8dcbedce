/*
 * Reads an XML feed of ID/VALUE pairs into a list of integer-to-string entries, in document order.
 * Each ID tag starts a new entry with an empty string, and the VALUE tag that follows fills it in
 * and appends it. Any failure, including a non-numeric ID, is rethrown unchecked after the stream
 * is closed.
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

public class OrderNumberDateParser {

	 private Context cxt;
	 private URL feedUrl;
	 		
	  /**
	   * Tag names are matched ignoring case, so "value" and "VALUE" both count.
	   */
	  private static String VALUE = "VALUE";
		
	  public OrderNumberDateParser(String feedUrl, Context cxt) {
	        try {
	                this.cxt = cxt;
	                this.feedUrl = new URL(feedUrl);
	        } catch (MalformedURLException e) {
	                throw new RuntimeException(e);
	        }
	  }

	  protected InputStream getInputStream() {

	        LogisticInputStreamSSL ssl = new LogisticInputStreamSSL(this.feedUrl
	                        .toString(), cxt);
	     
	                return ssl.getInputStream();
	    }

	  public ArrayList<AbstractMap.SimpleEntry<Integer, String>> parse() {
		  final ArrayList<AbstractMap.SimpleEntry<Integer, String>> messages = new ArrayList<AbstractMap.SimpleEntry<Integer, String>>();

		    AbstractMap.SimpleEntry<Integer, String>  value = null;
		    XmlPullParser parser = Xml.newPullParser();
		    InputStream in = null;
		    try {
		      // auto-detect the encoding from the stream
		      in = this.getInputStream();
		      parser.setInput(in, null);
		      int eventType = parser.getEventType();
		      // This placeholder has key 0, so a VALUE that appears before any ID is stored under
		      // key 0.
		      value = new AbstractMap.SimpleEntry<Integer, String>(0, "");

		      while (eventType != XmlPullParser.END_DOCUMENT) {
		        String eltName = null;

		        switch (eventType) {
		          case XmlPullParser.START_TAG:
		            eltName = parser.getName();

		            if (eltName.equalsIgnoreCase(VALUE)) {
		            	// The entry is added by reference at its VALUE. A second VALUE without a
		            	// new ID overwrites that entry and adds it again, e.g. ID 5, VALUE a,
		            	// VALUE b gives two entries that both read 5=b.
		            	value.setValue(parser.nextText());
			            messages.add(value);
		            }
		            else if (eltName.equalsIgnoreCase("ID"))
		            	value = new AbstractMap.SimpleEntry<Integer, String>(Integer.valueOf(parser.nextText()), "");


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
		          in.close();
		        } catch (IOException ignored) {
		        }
		      }
		    }
		    return messages;
}
	}
