/*
 * Fetches an XML reply through LogisticInputStreamSSL and returns the text of its SOORT element.
 * parse() scans every start tag, so when SOORT appears more than once the last value wins. If
 * SOORT is absent, the result is an empty string.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class CheckNFCFeed {
    private static final String SOORT = "SOORT";
    private URL feedUrl = null;
    private Context cxt = null;

    /**
     * A malformed URL is only printed, which leaves feedUrl null. getInputStream then fails on
     * feedUrl.toString(), and parse() reports that as a RuntimeException.
     */
    public CheckNFCFeed(String feedUrl, Context cxt) {
        try {
            Log.d("just in case", feedUrl);
            this.cxt = cxt;
            this.feedUrl = new URL(feedUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    protected InputStream getInputStream() {
        LogisticInputStreamSSL input = new LogisticInputStreamSSL(feedUrl.toString(), cxt);
        return input.getInputStream();
    }

    public String parse() {
        String strSoort = "";
        XmlPullParser xml = Xml.newPullParser();
        cxt.getResources();

        InputStream inputStream = null;
        try {
            inputStream = getInputStream();
            xml.setInput(inputStream, null);
            int eventType = xml.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String strTagName = xml.getName();
                        if (strTagName.equalsIgnoreCase(SOORT)) {
                            strSoort = xml.nextText();
                        }
                        break;
                }
                eventType = xml.next();
            }
        } catch (Exception e) {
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
        return strSoort;
    }
}
