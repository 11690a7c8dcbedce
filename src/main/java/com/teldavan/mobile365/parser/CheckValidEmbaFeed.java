/*
 * Checks an id against a server reply by fetching XML through LogisticInputStreamSSL and comparing
 * each RESULT value with the id given to the constructor. parse() returns true if any RESULT
 * equals that id and false otherwise. Every failure ends in false rather than an exception, after
 * being printed. This covers a malformed URL, stream or parse errors, and non-numeric RESULT text.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Xml;

import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class CheckValidEmbaFeed
{
    private URL feedUrl;
    private Context context;
    /**
     * The value RESULT must equal for parse() to return true.
     */
    private int id;
    static final String RESULT = "RESULT";

    protected InputStream getInputStream()
    {
        LogisticInputStreamSSL input = new LogisticInputStreamSSL(feedUrl.toString(),context);
        return input.getInputStream();
    }

    public CheckValidEmbaFeed( String feedUrl, Context cxt, int id)
    {
        this.id = id;
        this.context = cxt;
        try
        {
            this.feedUrl = new URL(feedUrl);
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
    }

    public boolean parse()
    {
        boolean valid = false;

        XmlPullParser xml = Xml.newPullParser();
        InputStream input = null;
        try
        {
            input = getInputStream();
            xml.setInput(input,null);
            int eventType = xml.getEventType();

            while(eventType != XmlPullParser.END_DOCUMENT)
            {
                String strTagName;
                switch(eventType)
                {
                    case XmlPullParser.START_TAG:
                        strTagName = xml.getName();
                        // Example: with id 42, <RESULT>42</RESULT> sets valid, while
                        // <RESULT>7</RESULT> or an empty RESULT leaves it false. Once true, it
                        // stays true for any later RESULT tags.
                        if (strTagName.equalsIgnoreCase(RESULT))
                        {
                            String result = xml.nextText();
                            if (result != null && !result.isEmpty())
                            {
                                // Non-numeric text throws NumberFormatException, which the catch
                                // below handles. That stops the scan and keeps the current value
                                // of valid.
                                int res = Integer.valueOf(result);
                                if (id == res)
                                    valid = true;
                            }
                        }
                        break;
                }
                eventType = xml.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return valid;
    }

}
