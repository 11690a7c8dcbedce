/*
 * Fetches a small XML reply and returns the text of its WAARDE element. parse opens a stream
 * through getInputStream and scans the start tags. It keeps the text of each WAARDE tag, so the
 * last one wins. A CODE of 201 ends the scan at once with null. XML and I/O errors are printed,
 * and whatever WAARDE text was read before the error is returned.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Xml;

import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VraagVarFeed {
	private URI feedUrl;
	private Context cxt;
	private static final String    MESSAGE = "MESSAGE";
	private static final String    WAARDE  = "WAARDE";
	private static final String    RESULT = "RESULT";
	private static final String	  CODE = "CODE";



	private VraagVarFeed() {
		feedUrl = null;
	}

	public VraagVarFeed(String feedUrl,Context cxt) {
		this.cxt = cxt;
		try {
			this.feedUrl = new URI(feedUrl);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

	}
	
	protected InputStream getInputStream() { 
		InputStream inputstream = null;
		LogisticInputStreamSSL sslHelper=null;	
		sslHelper=new LogisticInputStreamSSL(feedUrl.toString(), cxt);
	    inputstream = sslHelper.getInputStream();    
		 return inputstream;
		} 
	
	
		public String parse() { 
			String waarde = "";
			InputStream in = null;

			XmlPullParser pullparser = Xml.newPullParser(); 

			try { 
				in = this.getInputStream();
				pullparser.setInput(in, null); 
				int node = pullparser.getEventType();
				while(node != XmlPullParser.END_DOCUMENT){
					switch (node){		    
					case XmlPullParser.START_TAG:		    	
						String tagstr = pullparser.getName();				
						if (tagstr.equalsIgnoreCase(WAARDE)) {
							waarde = pullparser.nextText();
						} else if (tagstr.equalsIgnoreCase(CODE)){
							// Non-numeric CODE text throws NumberFormatException. Neither catch
							// handles it, so it leaves parse after the finally block closes the
							// stream.
							int code = Integer.parseInt(pullparser.nextText());		
							if (code == 201 ){
										// Returning from inside try still runs finally, so the
										// stream is closed on this path too.
										return null;
									}											
						}
					}
					node = pullparser.next();
				}
			}catch (XmlPullParserException e){
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return waarde;
		}
}
