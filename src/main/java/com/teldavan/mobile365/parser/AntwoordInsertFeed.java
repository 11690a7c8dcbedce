/*
 * Fetches an XML reply from a URL through LogisticInputStreamSSL and turns it into an
 * UpdateServerResult. The constructor parses the URL once. register() opens the stream and walks
 * the document with a pull parser. It reads the CODE tag into a status code and message and the
 * NEW_ROW_ID tag into the inserted record id, then closes the stream. Tag names match
 * case-insensitively, and the result object exists only after the START_DOCUMENT event has been
 * seen.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AntwoordInsertFeed
{
	/**
	 * Set once by the public constructor; the private constructor leaves it null.
	 */
	final URL feedUrl;
	static final String STATUS = "STATUS";
	static final String CODE = "CODE";
	static final String NEW_ROW_ID = "NEW_ROW_ID";

    static final String STATUS_FAILED_MSG = "FAILED";
    static final String STATUS_SUCCESS_MSG = "SUCCESS";

	private Context context = null;
	protected InputStream getInputStream()
	{
        Log.d("ANTWOORD INSERT:", feedUrl.toString());
		LogisticInputStreamSSL input = new LogisticInputStreamSSL(feedUrl.toString(),context);
		return input.getInputStream();
	}

	/**
	 * A malformed URL is rethrown as an unchecked RuntimeException, so callers get no instance
	 * rather than one with a null URL.
	 */
	public AntwoordInsertFeed( String feedUrl, Context cxt)
	{
		try
		{
			context = cxt;
			this.feedUrl = new URL(feedUrl);
            Log.d("url", this.feedUrl.toString());
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null if the parser never reports START_DOCUMENT. Otherwise, fields whose tags are
	 * missing from the reply are left unset.
	 */
	@SuppressWarnings("null")
	public UpdateServerResult register()
	{
		 XmlPullParser  xml = Xml.newPullParser();

         // The stream is opened before the try, and the finally block closes it whether parsing
         // succeeds or throws.
         InputStream inputStream = getInputStream();
		UpdateServerResult usrResult = null;

		try
		{
			xml.setInput(inputStream , null);
			
			int eventType = xml.getEventType();
	        		        
			while ( eventType != XmlPullParser.END_DOCUMENT)
			{
		        switch(eventType)
		        {
		            case XmlPullParser.START_DOCUMENT:
		            	usrResult = new UpdateServerResult();
		                break;
		                
		            case XmlPullParser.END_DOCUMENT:
		                break;
		                
		            case XmlPullParser.START_TAG:

		            	String strTagName = xml.getName();
		                // nextText() reads the element's text and moves the parser to its END_TAG.
		                // Example: <CODE>0</CODE> gives status 0 and SUCCESS, while <CODE>3</CODE>
		                // gives 3 and FAILED.
		                if (strTagName.equalsIgnoreCase(CODE) && usrResult != null)
		                {
		                	try
		                	{
		                		String strStatusCode = xml.nextText();
		                		int iStatusCode =Integer.valueOf(strStatusCode);
		                		usrResult.setStatusCode(iStatusCode);

                                if (iStatusCode == 0)
                                    usrResult.setStatusMsg(STATUS_SUCCESS_MSG);
                                else
                                    usrResult.setStatusMsg(STATUS_FAILED_MSG);
		                	}
		                	catch (NumberFormatException nfe)
		                	{
		                		// A non-numeric code, including an empty element, is recorded as
		                		// -1 with FAILED.
		                		usrResult.setStatusCode(-1);
                                usrResult.setStatusMsg(STATUS_FAILED_MSG);
		                		Log.e("LogistikAndroid",   "  Error registerTijd Satus Code : " +  nfe.getMessage() );
		                	}
		                }
		                else if (strTagName.equalsIgnoreCase(NEW_ROW_ID) && usrResult != null)
		                {
		                	try
		                	{
		                		String strRowId = xml.nextText();
		                		usrResult.setInsertedRecordId(Integer.valueOf(strRowId));
		                	}
		                	catch (NumberFormatException nfe)
		                	{
		                		// -1 marks a row id that could not be parsed.
		                		usrResult.setInsertedRecordId(-1);
		                		Log.e("LogistikAndroid",   "  Error registerTijd : " +  nfe.getMessage() );		                				                	
		                	}
		                }		               
		                break;
		            
		            case XmlPullParser.END_TAG:
		            	strTagName = xml.getName();
		                break;
		        }
				eventType = xml.next();
			}			
		} catch (IOException ioe)
		{
			Log.e("LogistikAndroid", "Exception registerTijd", ioe);
			// On I/O or XML errors the partial result is still returned, with the row id forced to
			// -1. Status fields that were already set are kept.
			if (usrResult != null)
				usrResult.setInsertedRecordId(-1);
		} catch (XmlPullParserException xpve)
		{
			Log.e("LogistikAndroid", "Exception registerTijd", xpve);
			if (usrResult != null)
				usrResult.setInsertedRecordId(-1);
		} finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				} catch (IOException ioe)
				{
					Log.e("LogistikAndroid", "Exception registerTijd", ioe);
				}
			}
		}
		return usrResult;
	}

	
	private AntwoordInsertFeed()
	{
		feedUrl = null;
	}	
}
