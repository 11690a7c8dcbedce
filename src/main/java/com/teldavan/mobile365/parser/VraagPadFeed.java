/*
 * Downloads question-path XML and builds a list of VraagPad objects, each holding its
 * VraagVariable entries. A vragenpad start tag opens a pad whose numeric fields come from child
 * tags. A VAR start tag opens a variable that VARIABLE and WAARDE fill. The VAR end tag stamps the
 * variable with the pad's ID and attaches it to the pad. A pad joins the list at its vragenpad end
 * tag, and failures are logged and rethrown unchecked after the stream is closed.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.data.VraagVariable;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VraagPadFeed {

	

	final URI feedUrl;
	static final String vragenpad = "vragenpad";
	static final String moment = "moment";
	static final String orderId = "orderId";
	static final String pad_id = "pad_id";
	static final String VOLG_NR = "VOLG_NR";
	static final String VARIABLE = "VARIABLE";
	static final String WAARDE = "WAARDE";
	static final String ID = "ID";
	static final String VAR = "VAR";
	static final String Code = "Code";
	static final String Error = "Error";
	static final String Message = "Message";
	private Context context;

	private VraagPadFeed() {
		feedUrl = null;
	}

	public VraagPadFeed(String feedUrl,Context con) {
		this.context = con;
		try {
			// The address is held as a URI here, and it is turned back into a string only for the
			// stream helper.
			this.feedUrl = new URI(feedUrl);
			Log.d("FeedUrl vraagPad", feedUrl);
		} catch (URISyntaxException e) {			
			e.printStackTrace();
			throw new RuntimeException(e);
			
		}
	}

	protected InputStream getInputStream() {
		InputStream inputStream =null;
		
		LogisticInputStreamSSL sslHelper;	
		sslHelper=new LogisticInputStreamSSL(feedUrl.toString(), context);
	    inputStream = sslHelper.getInputStream();    
		
		return inputStream;
		
		
	}
	
	/*
	 * Parse the vraagpadXML and return ArrayList of vraagpad.
	 * @return list of vraagpad
	 */
	
	public List<VraagPad> parse() {
		XmlPullParser parser = Xml.newPullParser();

		List<VraagPad> vraagPadList = null;
		int curEvent = 0;
		VraagPad currentVraagPad = null;
		VraagVariable currentVraagVariabele = null;
		InputStream inputStream = null;
		try {

			// auto-detect the encoding from the stream
			inputStream = this.getInputStream();
			parser.setInput(inputStream, null);
			curEvent = parser.getEventType();
			while (curEvent != XmlPullParser.END_DOCUMENT) {
				switch (curEvent) {
				case XmlPullParser.START_DOCUMENT:
					vraagPadList = new ArrayList<VraagPad>();
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();					
					if (name.equalsIgnoreCase(vragenpad)) {
						currentVraagPad = new VraagPad();
					} else if (name.equalsIgnoreCase(pad_id)) {
						String str = parser.nextText();
						// An empty value breaks out of the switch, not the loop. The field keeps
						// its previous value, and parsing goes on with the next event.
						if (str.equalsIgnoreCase("") || str.length() == 0)
							break;
						// Non-numeric text such as "a" throws here and aborts the whole parse
						// through the outer catch.
						currentVraagPad.setPad_id(Integer.valueOf(str));

					} else if (name.equalsIgnoreCase(moment)) {
						String str = parser.nextText();
						if (str.equalsIgnoreCase("") || str.length() == 0)
							break;
						currentVraagPad.setMoment(Integer.valueOf(str));
					} else if (name.equalsIgnoreCase(VOLG_NR)) {
						String str = parser.nextText();
						if (str.equalsIgnoreCase("") || str.length() == 0)
							break;
						currentVraagPad.setVolg_nr(Integer.valueOf(str));
					} else if (name.equalsIgnoreCase(orderId)) {
						String str = parser.nextText();
						if (str.equalsIgnoreCase("") || str.length() == 0)
							break;
						currentVraagPad.setOrderId(Integer.valueOf(str));
					} else if (name.equalsIgnoreCase(ID)) {
						String str = parser.nextText();
						if (str.equalsIgnoreCase("") || str.length() == 0)
							break;
						currentVraagPad.setId(Integer.parseInt(str));
					} else if (name.equalsIgnoreCase(VAR)) {						
						// VARIABLE and WAARDE write into this object, so they must come after a
						// VAR start tag.
						currentVraagVariabele = new VraagVariable();
					}else if(name.equalsIgnoreCase(VARIABLE)){
						String str = parser.nextText();
						// An empty string leaves that field of the variable unset.
						if (str == null || str.isEmpty()) {
							break;
						}
						currentVraagVariabele.setVariabel(str);
					}else if(name.equalsIgnoreCase(WAARDE)){
						String str = parser.nextText();
						if (str == null || str.isEmpty()) {
							break;
						}
						currentVraagVariabele.setWaarde(str);
					}
					break;

				case XmlPullParser.END_TAG:

					name = parser.getName();
					// currentVraagPad is not cleared here, so it stays the target of child tags
					// until the next vragenpad start tag.
					if (name != null && currentVraagPad!=null && name.equalsIgnoreCase(vragenpad)) {
						Log.d("adding vraagpad:", String.valueOf(currentVraagPad.getPad_id()) + " for order: "+ currentVraagPad.getOrderId());
						vraagPadList.add(currentVraagPad);
						
					}
					if(name.equalsIgnoreCase(VAR)){
							// The variable takes the pad's ID as its order id, so the ID tag must
							// come before the VAR end tag for its value to be copied. A VAR
							// element must also sit inside a vragenpad element.
							currentVraagVariabele.setOrder_id(currentVraagPad.getId());
							currentVraagPad.addVraagVariable(currentVraagVariabele);
					}
					break;

				}

				curEvent = parser.next();
			}
		} catch (Exception e) {
			Log.e("LogistikAndroid", "Exception Parsing VraagPad XML", e);
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		

		return vraagPadList;
	}
}
