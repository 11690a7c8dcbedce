/*
 * Downloads a question list as XML and builds Vraag objects from it. Each vraagunit start tag
 * opens a new Vraag, and the child tags that follow fill its fields. The Vraag joins the result
 * list when its vraag text tag is read, and the vraagunit end tag closes it. Empty numeric
 * children get fixed values: -1 for pad_id, conf, foto and opmerking, -2 for invoer, and 0 for
 * volg_nr and samenvoeg_id. Any parse or I/O failure is logged and rethrown as a RuntimeException
 * after the stream is closed.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VraagFeed {

	final URL feedUrl;
	static final String vraag = "vraag";
	static final String vraagunit = "vraagunit";

	static final String ID = "id";
	static final String Code = "Code";
	static final String Error = "Error";
	static final String Message = "Message";
	static final String ld_id = "ld_id";
	static final String pad_id = "pad_id";
	static final String volgnr = "volg_nr";
	static final String conf = "conf";
	static final String opmerking = "opmerking";
	static final String foto = "foto";
	static final String invoer = "invoer";
	static final String samenvoeg_id = "samenvoeg_id";
	static final String vragen = "vragen";
	private Context context;

	private VraagFeed() {
		feedUrl = null;
	}

	public VraagFeed(String feedUrl,Context con) {
		try {
			this.context = con;
			this.feedUrl = new URL(feedUrl);
			Log.d("feedUrl vragen", feedUrl);
		} catch (MalformedURLException e) {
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


	public List<Vraag> parse() {
		XmlPullParser parser = Xml.newPullParser();
		context.getResources();

		String itemTitle = null;

		List<Vraag> vragen = null;
		int curEvent = 0;
		Vraag currentVraag = null;
		InputStream inputStream = null;

		try {

			// auto-detect the encoding from the stream
			inputStream = this.getInputStream();
			parser.setInput(inputStream, null);
			curEvent = parser.getEventType();
			while (curEvent != XmlPullParser.END_DOCUMENT) {
				switch (curEvent) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created on the first pass, because getEventType starts at
					// START_DOCUMENT.
					vragen = new ArrayList<Vraag>();
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					itemTitle = null;
					String name = parser.getName();					
					// Child tags are applied only while currentVraag is non-null, that is between
					// a vraagunit start and end tag; such tags outside a unit are ignored.
					if (name.equalsIgnoreCase(vraagunit)) {
						currentVraag = new Vraag();
					} else if (name.equalsIgnoreCase(ID) && currentVraag != null) {
						try
						{
							// A non-numeric id such as "x1" is stored as -1, and parsing
							// continues.
							currentVraag.setId(Integer.valueOf(parser.nextText()));
						}
						catch (NumberFormatException numberException) {

							currentVraag.setId(-1);

							Log.e("LogistikAndroid", "  Error Auto Id: " + numberException.getMessage());
						}
					} else if (name.equalsIgnoreCase(ld_id) && currentVraag != null) {
						try
						{
							currentVraag.setLd_id(Integer.valueOf(parser.nextText()));
						}
						catch (NumberFormatException numberException) {

							currentVraag.setLd_id(-1);

							Log.e("LogistikAndroid", "  Error Auto Id: " + numberException.getMessage());
						}
					} else if (name.equalsIgnoreCase(vraag) && currentVraag != null) {
						// The Vraag is added here rather than at the vraagunit end tag. Children
						// that come after vraag still reach it, because the list holds the same
						// object. A unit with no vraag tag is never listed, and one with two vraag
						// tags is listed twice.
						itemTitle = parser.nextText();
						currentVraag.setVraag(itemTitle);
						vragen.add(currentVraag);
					} else if (name.equalsIgnoreCase(pad_id) && currentVraag != null) {
						String padId = parser.nextText();
						// Empty text gives -1. Whitespace or non-numeric text such as " 5" makes
						// parseInt throw, which ends the whole parse through the outer catch.
						if (padId.isEmpty() || padId.length() == 0)
							currentVraag.setPad_id(-1);
						else
							currentVraag.setPad_id(Integer.parseInt(padId));
					} else if (name.equalsIgnoreCase(conf) && currentVraag != null) {
						String strconf = parser.nextText();
						if (strconf.isEmpty() || strconf.length() == 0)
							currentVraag.setConfirmatie(-1);
						else
							currentVraag.setConfirmatie(Integer.parseInt(strconf));
					} else if (name.equalsIgnoreCase(foto) && currentVraag != null) {
						String strFoto = parser.nextText();
						if (strFoto.isEmpty() || strFoto.length() == 0)
							currentVraag.setFoto(-1);
						else
							currentVraag.setFoto(Integer.parseInt(strFoto));
					} else if (name.equalsIgnoreCase(invoer) && currentVraag != null) {
						String strInvoer = parser.nextText();
						// invoer alone is set to -2 when empty, instead of -1.
						if (strInvoer.isEmpty() || strInvoer.length() == 0)
							currentVraag.setInvoer(-2);
						else
							currentVraag.setInvoer(Integer.parseInt(strInvoer));					
					} else if (name.equalsIgnoreCase(opmerking) && currentVraag != null) {
						String strOpmerking = parser.nextText();
						if (strOpmerking.isEmpty() || strOpmerking.length() == 0)
							currentVraag.setOpmerking(-1);
						else
							currentVraag.setOpmerking(Integer.parseInt(strOpmerking));						
							
					} else if (name.equalsIgnoreCase(volgnr) && currentVraag != null) {
						String strvolgnr = parser.nextText();
						// volg_nr and samenvoeg_id are set to 0 when empty.
						if (strvolgnr.isEmpty() || strvolgnr.length() == 0)
							currentVraag.setVolg_nr(0);
						else
							currentVraag.setVolg_nr(Integer.parseInt(strvolgnr));
							
					} else if (name.equalsIgnoreCase(samenvoeg_id) && currentVraag != null) {
						String strSamenvoeg_id = parser.nextText();
						if (strSamenvoeg_id.isEmpty() || strSamenvoeg_id.length() == 0)
							currentVraag.setSamenvoeg_id(0);
						else
							currentVraag.setSamenvoeg_id(Integer.parseInt(strSamenvoeg_id));							
					}
					
					
					break;
				case XmlPullParser.END_TAG:
					// Only the vraagunit end tag matters here. End tags of children read with
					// nextText are already consumed and never reach this case.
					name = parser.getName();
					if (name != null && name.equalsIgnoreCase(vraagunit)
							&& currentVraag != null) {
						// Clearing the current unit keeps child tags that appear between units
						// from changing the last Vraag.
						currentVraag = null;
					}
				}

				curEvent = parser.next();
			}
		} catch (Exception e) {
			Log.e("Vraag request from webserver: ", "Exception parsing XML", e);
			// The exception is wrapped, so callers get no partial list.
			throw new RuntimeException(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
				
		
		// Each question text is written to the error log before the list is returned.
		for (Vraag v : vragen){
		Log.e("vragenfeed", v.getVraag());
		}		
			
		return vragen;
	}

}
