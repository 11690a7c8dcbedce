/*
 * Downloads an XML list of Bloktijd entries through LogisticInputStreamSSL and returns them as a
 * list. parse() keeps one Bloktijd under construction and fills it from the ID, LD_ID, NAAM,
 * STARTTIJD, EINDTIJD and VOLGNR tags. On each end tag it appends the entry if its ID is positive
 * and otherwise discards it, then starts a new one. Any exception is logged and rethrown
 * unchecked.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.Bloktijd;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BloktijdenInfoFeed
{
	final URL feedUrl;
	static final String ID = "ID";
	static final String LD_ID = "LD_ID";
	static final String NAAM = "NAAM";	
	static final String STARTTIJD = "STARTTIJD";
	static final String EINDTIJD = "EINDTIJD";
	static final String VOLGNR = "VOLGNR";

	private Context context = null;
	protected InputStream getInputStream()
	{
		LogisticInputStreamSSL input = new LogisticInputStreamSSL(feedUrl.toString(),context);
		return input.getInputStream();
	}

	/**
	 * A malformed URL fails construction with a RuntimeException.
	 */
	public BloktijdenInfoFeed( String feedUrl, Context cxt)
	{
		try
		{
			context = cxt;
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null only when no START_DOCUMENT event occurs. Otherwise it returns a list, which is
	 * empty when no record reaches a positive ID.
	 */
	@SuppressWarnings("null")
	public List<Bloktijd> parse()
	{
		List<Bloktijd> bloktijdInfos = null;
		XmlPullParser  xml = Xml.newPullParser();
		Bloktijd bloktijdInfo =  new Bloktijd();

		// Requires context to be non-null; the returned Resources are not kept.
		context.getResources();
		InputStream inputStream = null;
		try
		{
			inputStream = getInputStream();
			
			xml.setInput(inputStream, null);
			
			int eventType = xml.getEventType();			
			
			while ( eventType != XmlPullParser.END_DOCUMENT)
			{
		        switch(eventType)
		        {
		            case XmlPullParser.START_DOCUMENT:
		            	bloktijdInfos = new ArrayList<Bloktijd>();
		                break;
		                
		            case XmlPullParser.END_DOCUMENT:
		                break;
		                
		            case XmlPullParser.START_TAG:
		            	
		            	String strTagName = xml.getName();
		                if (strTagName.equalsIgnoreCase(ID) )
		                {
		                	// Integer.valueOf and Integer.parseInt throw on empty or non-numeric
		                	// text. The catch below turns that into a failure of the whole parse.
		                	bloktijdInfo.setID(Integer.valueOf(xml.nextText()));
		                }
		                else if (strTagName.equalsIgnoreCase(LD_ID) )
		                {
		                	bloktijdInfo.setLd_id(Integer.valueOf(xml.nextText()));
		                }
		                else if (strTagName.equalsIgnoreCase(NAAM) )
		                {
		                	bloktijdInfo.setNaam(xml.nextText());
		                }
		                else if (strTagName.equalsIgnoreCase(STARTTIJD) )
		                {
		                	bloktijdInfo.setStartTijd(xml.nextText());
		                }
		                else if (strTagName.equalsIgnoreCase(EINDTIJD) )
		                {
		                	bloktijdInfo.setEindTijd(xml.nextText());
		                }
		                else if (strTagName.equalsIgnoreCase(VOLGNR) )
		                {
		                	bloktijdInfo.setVolg_nr(Integer.parseInt(xml.nextText()));
		                }
		                break;
		            
		            case XmlPullParser.END_TAG:
		                // any closing container tag ends the current record
	                	if(bloktijdInfo.getID() > 0){
	                		bloktijdInfos.add(bloktijdInfo);
	                	}
	                	// A new object after every end tag means no field carries over into the
	                	// next record.
	                	bloktijdInfo = new Bloktijd();
		                
		                break;
		        }
				eventType = xml.next();
			}
		} catch (Exception e)
		{
			Log.d("BloktijdenInfoFeed", "Exception gegevens ophalen: " + e);
			throw new RuntimeException(e);
		} finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				} catch (Exception e)
				{
					Log.d("BloktijdenInfoFeed", "Exception sluiten: " + e);
				}
			}
		}
		Log.d("einde", "einde");
		return bloktijdInfos;
	}

	
	private BloktijdenInfoFeed()
	{
		feedUrl = null;
	}	
}
