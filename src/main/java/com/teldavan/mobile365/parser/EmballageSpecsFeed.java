/*
 * Downloads an XML feed over LogisticInputStreamSSL and turns every EMBALLAGE_SPEC element into an
 * Emballage_specs object. parse keeps one current spec: it is replaced when the element opens,
 * filled from its child elements, and added to the result when the element closes. Any error
 * aborts the parse with a RuntimeException, and the stream is closed in every case.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.Emballage_specs;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class EmballageSpecsFeed {
	/**
	 * START_DATA is the element that wraps one spec; the other names are its child fields,
	 * compared without regard to case.
	 */
	private static final String 
	
	START_DATA="EMBALLAGE_SPEC",
	ID = "ID",
	NUMMERING = "NUMMERING",
	SOORT = "SOORT",
	OPPERVLAKTE = "OPPERVLAKTE",
	MAX_GLAS_HOOGTE="MAX_GLAS_HOOGTE",
	TOT_HOOGTE="TOT_HOOGTE",
	GEWICHT="GEWICHT";
	
	final URL feedUrl;
	
	private Context context;
	
	/**
	 * A malformed URL string makes construction fail with a RuntimeException.
	 */
	public EmballageSpecsFeed(String feedUrl, Context context){
		try {
			this.context = context;
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Retrieves the Inputstream from the URL
	 * used as an inputstream by the XML parser
	 * @return
	 */
	protected InputStream getInputStream() {
		LogisticInputStreamSSL logisticSslUrl = new LogisticInputStreamSSL(this.feedUrl.toString(), context);
		
		return logisticSslUrl.getInputStream();
	}
	
	public ArrayList<Emballage_specs> parse(){
		ArrayList<Emballage_specs> emballages = new ArrayList<Emballage_specs>();
		// This placeholder receives field values that appear before the first EMBALLAGE_SPEC; it
		// is never added to the result.
		Emballage_specs currentEmballageSpec = new Emballage_specs();
		
		XmlPullParser parser = Xml.newPullParser();
		InputStream inputStream = null;
		
		try {
			inputStream = getInputStream();
			parser.setInput(inputStream, null);
			
			int eventType = parser.getEventType();
			String name;
			
			// till end of doc
			while (eventType != XmlPullParser.END_DOCUMENT){
				// getName returns null for events other than tags, but the name is only used in
				// the START_TAG and END_TAG cases.
				name = parser.getName();
				
				//get appropriated event type.
				switch (eventType) {

				case XmlPullParser.START_TAG:
					if(name.equalsIgnoreCase(START_DATA)){
						currentEmballageSpec = new Emballage_specs();
					}else if (name.equalsIgnoreCase(ID)){
						// An empty ID leaves the id unset.
						String id = parser.nextText();
						if(id != null && !id.isEmpty()){
							currentEmballageSpec.setId(Integer.valueOf(id));
						}
					}else if (name.equalsIgnoreCase(NUMMERING)){
						// NUMMERING and SOORT are stored as read, including empty text.
						currentEmballageSpec.setNummering(parser.nextText());
					}else if (name.equalsIgnoreCase(SOORT)){
						currentEmballageSpec.setSoort(parser.nextText());
					}else if (name.equalsIgnoreCase(OPPERVLAKTE)){
						String value = parser.nextText();
						if(value != null && !value.isEmpty()){
							// OPPERVLAKTE is parsed as a double, for example "1.5" gives 1.5; the
							// remaining numeric fields are integers, and empty values are skipped.
							currentEmballageSpec.setOppervlakte(Double.valueOf(value));
						}
					}else if (name.equalsIgnoreCase(MAX_GLAS_HOOGTE)){
						String value = parser.nextText();
						if(value != null && !value.isEmpty()){
							currentEmballageSpec.setMax_glas_hoogte(Integer.valueOf(value));
						}
					}else if (name.equalsIgnoreCase(TOT_HOOGTE)){
						String value = parser.nextText();
						if(value != null && !value.isEmpty()){
							currentEmballageSpec.setTot_hoogte(Integer.valueOf(value));
						}
					}else if (name.equalsIgnoreCase(GEWICHT)){
						String value = parser.nextText();
						if(value != null && !value.isEmpty()){
							currentEmballageSpec.setGewicht(Integer.valueOf(value));
						}
					}
					break;
					
				case XmlPullParser.END_TAG:
					// The finished spec is added on its closing tag, so a spec whose element never
					// closes is not returned.
					if(name.equalsIgnoreCase(START_DATA)){
						emballages.add(currentEmballageSpec);
					}
					
					break;
				}
				
				eventType = parser.next();
			}
		} catch (Exception e) {

			// Logs a debug line before rethrowing, so the caller gets no partial list.
			Log.d("EmballageSpecsFeed", "Exception gegevens ophalen.");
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
		
		return emballages;
	}

}
