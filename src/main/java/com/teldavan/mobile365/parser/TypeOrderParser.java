/*
 * Fetches an XML feed and returns the text of every TYPE_ORDER element, matched case-insensitively
 * at any depth, in document order. Any stream or parse error is rethrown as a RuntimeException, so
 * the caller receives either the full list or an exception, never a partial list.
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

public class TypeOrderParser {
    private Context cxt;
    final URL feedUrl;

    private static final String TYPEORDER = "TYPE_ORDER";

    @SuppressWarnings("unused")
    private TypeOrderParser() {
        feedUrl = null;
    }

    /**
     * A malformed URL fails here, wrapped as an unchecked exception.
     */
    public TypeOrderParser(String feedUrl, Context cxt) {
        try {
            this.cxt = cxt;
            this.feedUrl = new URL(feedUrl);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    protected InputStream getInputStream() {
        return new LogisticInputStreamSSL(feedUrl.toString(), cxt).getInputStream();
    }

    public ArrayList<String> parse() {
        ArrayList<String> typeOrder = new ArrayList<String>();
        XmlPullParser parser = Xml.newPullParser();
        InputStream in = null;

        try {
            in = this.getInputStream();
            parser.setInput(in, null);

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equalsIgnoreCase(TYPEORDER)) {
                        // nextText() consumes the element's text and end tag; an empty TYPE_ORDER
                        // element adds an empty string.
                        String to = parser.nextText();
                        typeOrder.add(to);
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Wrapping discards the list collected so far.
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        return typeOrder;
    }
}
