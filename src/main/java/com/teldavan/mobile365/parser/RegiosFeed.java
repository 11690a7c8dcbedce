/*
 * Fetches an XML feed and collects the text of every VALUE element, matched case-insensitively at
 * any depth, into a list of strings in document order. Errors are printed and swallowed, so the
 * caller gets whatever was collected before the failure, possibly an empty list.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Xml;

import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class RegiosFeed {
    private Context cxt;
    private URL feedUrl;

    private static final String REGIO = "REGIO";
    private static final String VALUE = "VALUE";

    @SuppressWarnings("unused")
    private RegiosFeed() {
        feedUrl = null;
    }

    /**
     * A malformed URL is only printed here; feedUrl then stays null, getInputStream() throws
     * inside parse(), and parse() returns an empty list.
     */
    public RegiosFeed(String feedUrl, Context cxt) {
        try {
            this.cxt = cxt;
            this.feedUrl = new URL(feedUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    protected InputStream getInputStream() {
        return new LogisticInputStreamSSL(feedUrl.toString(), cxt).getInputStream();
    }

    public ArrayList<String> parse() {
        ArrayList<String> regiosList = new ArrayList<String>();
        XmlPullParser parser = Xml.newPullParser();
        InputStream in = null;

        try {
            in = this.getInputStream();
            parser.setInput(in, null);

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equalsIgnoreCase(VALUE)) {
                        // nextText() consumes the text and end tag, so a value element holding
                        // "Noord" adds "Noord".
                        String regio = parser.nextText();
                        regiosList.add(regio);
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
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

        return regiosList;
    }
}
