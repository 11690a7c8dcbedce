/*
 * Fetches an XML list of trips and builds Rit objects, each filled from ID, DATUM, CHAUFFEUR,
 * VOLGNUMMER and OMSCHRIJVING child tags; an Error element instead yields Rit entries flagged with
 * error 1, while its Code and Message go into a LogisticError. parse() opens the stream through
 * getInputStream(), walks the pull-parser events and commits the current Rit on the next end tag
 * it sees. Numeric trip fields that fail to parse become -1 and text fields a fixed error string,
 * so one bad value does not stop the list; stream or XML failures are rethrown as
 * RuntimeException.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.R;
import com.teldavan.mobile365.data.LogisticError;
import com.teldavan.mobile365.data.Rit;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a list of ritten, or an Error response, from the feed. Each text is unescaped once more
 * after the parser has already decoded entities. For example, "&amp;lt;" in the XML arrives as
 * "&lt;" and ends up as "<".
 */
public class RittenFeed {
    private Context context;
    final URL feedUrl;
    final URI feedUri;
    HttpGet getURL;
    HttpResponse connection;

    static final String ID = "ID";
    static final String DATUM = "DATUM";
    static final String RITTEN = "RITTEN";
    static final String RIT = "RIT";
    static final String CHAUFFEUR = "CHAUFFEUR";
    static final String VOLGNUMMER = "VOLGNUMMER";
    static final String OMSCHRIJVING = "OMSCHRIJVING";
    static final String Error = "Error";
    static final String Code = "Code";
    static final String Message = "Message";

    private RittenFeed() {
        feedUrl = null;
        feedUri = null;
    }

    /**
     * Both a URL and a URI are built, so a string that is invalid for either fails here as a
     * RuntimeException.
     */
    public RittenFeed(String feedUrl, Context context) {
        try {
            this.context = context;
            this.feedUrl = new URL(feedUrl);
            this.feedUri = new URI(feedUrl);


        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (URISyntaxException e) {

            throw new RuntimeException(e);
        }
    }

    protected InputStream getInputStream() {
        return new LogisticInputStreamSSL(feedUrl.toString(), context).getInputStream();
    }

    /**
     * Declares XmlPullParserException, but every exception inside the try is rethrown wrapped in a
     * RuntimeException.
     */
    public List<Rit> parse() throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        LogisticError err = null;
        Rit rit = null;
        List<Rit> rtn = null;
        InputStream in = null;

        Log.d("RittenInfoFeed", feedUrl + "");
        // Fetched before parsing so the Code fallback can use the localised unknown_error text.
        Resources resources = context.getResources();
        try {
            in = this.getInputStream();
            parser.setInput(in, null);

            int eventType = parser.getEventType();
            String name;

            // Counts every event, not only tags, and appears only in the debug log.
            int count = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                ++count;

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        rtn = new ArrayList<Rit>();
                        break;

                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        Log.d("LogistikAndroid", "  start tag: " + name + ", eventypoe number: " + count);

                        if (name.equalsIgnoreCase(Error)) {
                            // An Error element adds a Rit flagged with error 1 at once, so an
                            // error entry exists even if no Message follows.
                            rit = new Rit();
                            rit.setError(1);
                            rtn.add(rit);
                            rit = null;
                            err = new LogisticError();
                        } else if (name.equalsIgnoreCase(Code) && err != null) {
                            try {
                                int errorCode = Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText()));
                                Log.d("LogistikAndroid", "  errorCode: " + errorCode);
                                err.setErrorCode(errorCode);
                            } catch (Exception e) {
                                // Non-numeric error code text falls back to code 100 with the
                                // localised unknown-error message.
                                err.setErrorCode(100);
                                err.setErrorMessage(resources.getString(R.string.unknown_error));

                            }

                        } else if (name.equalsIgnoreCase(Message) && err != null) {
                            try {
                                err.setErrorMessage(StringEscapeUtils.unescapeXml(parser
                                        .nextText()));

                            } catch (Exception e) {
                                Log.e("LogistikAndroid", e.getMessage());
                            }
                            // A second error-flagged Rit is added after Message, so an Error
                            // holding both Code and Message yields two entries with error 1.
                            Rit r = new Rit();
                            r.setError(1);
                            rtn.add(r);
                        } else if (name.equalsIgnoreCase(RIT)) {
                            rit = new Rit();
                        } else if (name.equalsIgnoreCase(ID) && rit != null) {
                            try {
                                // Empty or non-numeric text such as "" or "12a" sets the id to -1
                                // and parsing continues.
                                int ritId = Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText()));
                                Log.d("LogistikAndroid", "  ritId: " + ritId);
                                rit.setId(ritId);
                            } catch (Exception e) {
                                rit.setId(-1);
                                Log.e("LogistikAndroid", "  Error Order Id: " + e.getMessage());
                            }
                        } else if (name.equalsIgnoreCase(DATUM)) {
                            try {
                                String datum = StringEscapeUtils.unescapeXml(parser.nextText()).trim();
                                if (datum != null)
                                    rit.setDatum(datum);
                            } catch (Exception e) {
                                // A failure here stores a fixed error text as the date instead of
                                // aborting the list.
                                rit.setDatum("ERROR GETTING INFO FROM WEBSERVICE");
                                e.printStackTrace();
                            }
                        } else if (name.equalsIgnoreCase(CHAUFFEUR)) {
                            try {
                                int chauffeur = Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText()));
                                rit.setChauffeur(chauffeur);
                            } catch (Exception e) {
                                // -1 marks a chauffeur number that could not be read.
                                rit.setChauffeur(-1);
                                Log.e("LogistikAndroid", "  Error Order Id: " + e.getMessage());
                            }
                        } else if (name.equalsIgnoreCase(VOLGNUMMER)) {
                            try {
                                int volgnummer = Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText()));
                                rit.setVolgnummer(volgnummer);
                            } catch (Exception e) {
                                // -1 marks a sequence number that could not be read.
                                rit.setVolgnummer(-1);
                                Log.e("LogistikAndroid", "  Error Order Id: " + e.getMessage());
                            }
                        } else if (name.equalsIgnoreCase(OMSCHRIJVING)) {
                            try {
                                String omschrijving = StringEscapeUtils.unescapeXml(parser.nextText()).trim();
                                if (omschrijving != null) {
                                    rit.setOmschrijving(omschrijving);
                                }
                            } catch (Exception e) {
                                rit.setOmschrijving("ERROR GETTING INFO FROM WEBSERVICE");
                                e.printStackTrace();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Any end tag closes the current rit
                        if (rit != null) {
                            parser.getName();
                            // Child end tags are consumed by nextText(), so for a RIT holding only
                            // ID 5 the first END_TAG seen here is the closing RIT tag, and the Rit
                            // with id 5 is added.
                            rtn.add(rit);
                            rit = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("LogistikAndroid", "Exception parsing XML", e);
            // Unlike the per-field catches, stream and structural XML errors abort parse() and
            // discard the list.
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                try {
                    // Close failures are ignored so they cannot replace the result or the original
                    // exception.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return rtn;
    }

    public void cancelTransactions() {

    }
}
