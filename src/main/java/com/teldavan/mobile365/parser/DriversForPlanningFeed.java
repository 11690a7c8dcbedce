/*
 * Downloads an XML user list through LogisticInputStreamSSL and builds a DriverInfo for each
 * GEBRUIKER element. parse() creates a DriverInfo on the GEBRUIKER start tag and fills its ID,
 * LOGINNAAM and REGIO from nested tags. It appends the user on the GEBRUIKER end tag. Errors are
 * printed and swallowed, so the caller gets the users completed before the failure, possibly none.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Xml;

import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class DriversForPlanningFeed
{
	private static final String GEBRUIKER = "GEBRUIKER";
	private static final String REGIO = "REGIO";
	private static final String LOGINNAAM = "LOGINNAAM";
	/**
	 * The user id arrives in a tag named ID, matched case-insensitively like the other tags.
	 */
	private static final String USERID = "ID";
	private final URL feedUrl;
    private Context cxt;

    private DriversForPlanningFeed()
    {
        feedUrl = null;
    }
	
	/**
	 * A malformed URL fails construction with a RuntimeException.
	 */
	public DriversForPlanningFeed(String feedUrl, Context cxt)
	{
		try
		{
            this.cxt = cxt;
			this.feedUrl = new URL(feedUrl);
		} catch (MalformedURLException e)
		{
			throw new RuntimeException(e);
		}
	}

    protected InputStream getInputStream() {
        LogisticInputStreamSSL input = new LogisticInputStreamSSL(feedUrl.toString(), cxt);
        return input.getInputStream();
    }

    public ArrayList<DriverInfo> parse()
	{
	
		// Created up front so parse() never returns null, even when the download fails.
		ArrayList<DriverInfo> users = new ArrayList<DriverInfo>();
		XmlPullParser  xml = Xml.newPullParser();
		
		DriverInfo user = null;
		InputStream inputStream = null;
		try {

            inputStream = getInputStream();
            xml.setInput(inputStream, null);
			
			int eventType = xml.getEventType();
			String name;
			while ( eventType != XmlPullParser.END_DOCUMENT)
			{
		        switch(eventType)
		        {
		        case XmlPullParser.START_TAG:
	            	
	            	 name = xml.getName();
	            	 if (name.equalsIgnoreCase(GEBRUIKER) )
	            	 {
	            		 user = new DriverInfo();
	            	 } else if( name.equalsIgnoreCase(USERID))
	            	 {
                         // ID, LOGINNAAM and REGIO write to the current user without a null check,
                         // so they must follow a GEBRUIKER start tag. Otherwise the exception ends
                         // parsing with the users collected so far.
                         try
                         {
                             user.setID(Integer.valueOf(xml.nextText()));
                         }
                         catch (NumberFormatException e)
                         {
                             e.printStackTrace();
                             // A non-numeric ID is stored as 0 instead of aborting the parse.
                             user.setID(0);
                         }
	            	 } else if(name.equalsIgnoreCase(LOGINNAAM))
	            	 {
	            		 user.setLoginnaam(xml.nextText());
	            	 } else if(name.equalsIgnoreCase(REGIO))
	            	 {
	            		 user.setRegio(xml.nextText());
	            	 }
	            	 
	            	 break;
	            	             	
	        	case XmlPullParser.END_TAG:
	        		name = xml.getName();
	                if (name.equalsIgnoreCase(GEBRUIKER))
	                {
	                	// The same user object stays current until the next GEBRUIKER start tag
	                	// replaces it.
	                	users.add(user);
	                }
	                break;		        
		        }
				eventType = xml.next();
			}

		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
		finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
			
		return users;			
	}
}
