/*
 * Downloads an XML feed through LogisticInputStreamSSL and turns each regel element into a
 * RegelInformatie, filling its fields from the child tags read after the opening tag. parse() is
 * the entry point: it opens the stream with getInputStream(), walks the pull-parser events, and
 * adds the current record to the result list when its closing regel tag arrives. Tag names are
 * matched case-insensitively. Any exception while reading or parsing makes parse() return null
 * instead of a partial list, and an opened stream is closed in every case.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.RegelInformatie;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RegelInformatieFeed {
    private Context context;
    /**
     * Set once by the public constructor; the private constructor leaves it null.
     */
    final URL feedUrl;
    // XML fields
    static final String regel = "regel";
    /**
     * Child tag names of a regel element, compared with equalsIgnoreCase in parse(), so "ID" and
     * "id" both match.
     */
    static final String id = "id";
    static final String klant_id = "klant_id";
    static final String waarde = "waarde";
    static final String scherm_id = "scherm_id";
    static final String veldnaam = "veldnaam";
    static final String kolom_order_regel_naam = "kolom_order_regel_naam";
    static final String Error = "Error";
    static final String Code = "Code";
    static final String Message = "Message";
    static final String titel = "titel";
    static final String min_waarde = "min_waarde";
    static final String max_waarde = "max_waarde";
    static final String decimaal = "decimaal";
    static final String row_nummer = "row_nummer";


    /**
     * Blocks construction without a URL; feedUrl must still be assigned here because it is final.
     */
    private RegelInformatieFeed() {
        feedUrl = null;
    }

    /**
     * The URL is built up front, so a malformed address fails at construction, wrapped in a
     * RuntimeException, rather than later inside parse().
     */
    public RegelInformatieFeed(String feedUrl, Context context) {
        try {
            this.context = context;
            this.feedUrl = new URL(feedUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates a new LogisticInputStreamSSL on each call; parse() calls it once and closes the
     * returned stream in its finally block.
     */
    protected InputStream getInputStream() {
        return new LogisticInputStreamSSL(feedUrl.toString(), context).getInputStream();
    }

    public List<RegelInformatie> parse() {
        XmlPullParser parser = null;
        InputStream inputStream = null;
        RegelInformatie rit = null;
        List<RegelInformatie> rtn = null;

        try {
            parser = Xml.newPullParser();
            context.getResources();

            inputStream = this.getInputStream();
            // A null encoding lets the parser work out the charset from the XML declaration or
            // byte order.
            parser.setInput(inputStream, null);

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // START_DOCUMENT is always the first event, so the list exists before any
                        // regel can be added to it.
                        rtn = new ArrayList<RegelInformatie>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();

                        if (name.equalsIgnoreCase("regel")) {

                            // Starts a new record; a previous record that never saw its closing
                            // regel tag is dropped here without being added.
                            rit = new RegelInformatie();
                        } else if (name.equalsIgnoreCase(RegelInformatieFeed.id)) {
                            // nextText() returns the element's text and leaves the parser on its
                            // end tag, so the loop's next() continues after that element.
                            rit.setId(Integer.valueOf(parser.nextText()));
                        } else if (name.equalsIgnoreCase(RegelInformatieFeed.klant_id)
                                && rit != null) {
                            try {
                                // Non-numeric text such as "12a" falls back to 0 instead of ending
                                // the whole parse.
                                rit.setKlant_id(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e1) {
                                e1.printStackTrace();
                                rit.setKlant_id(0);
                            }
                        } else if (name.equalsIgnoreCase(RegelInformatieFeed.waarde)
                                && rit != null) {
                            try {
                                rit.setWaarde(parser.nextText());
                            } catch (Exception e2) {
                                Log.e("Error, feed Regelinformatie", e2.getMessage());
                            }

                        } else if (name.equalsIgnoreCase(RegelInformatieFeed.veldnaam)
                                && rit != null) {
                            try {
                                rit.setVeldnaam(parser.nextText());
                            } catch (Exception e2) {
                                Log.e("Error, feed regelInformatie", e2.getMessage());
                            }
                        }
                        else if (name.equalsIgnoreCase(RegelInformatieFeed.kolom_order_regel_naam)) {
                            try {
                                rit.setKolomOrderRegelNaam(parser.nextText());
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                Log.e("Error, feed regelInformatie", e2.getMessage());
                            }

                        }
                        else if (name.equalsIgnoreCase(RegelInformatieFeed.scherm_id)) {

                            rit.setSchermId(Integer.parseInt(parser.nextText()));
                        } else if (name.equalsIgnoreCase(RegelInformatieFeed.titel)) {
                            String titel = parser.nextText();
                            rit.setSchermnaam(titel);
                        }
                        else if (name.equalsIgnoreCase(RegelInformatieFeed.min_waarde)) {
                            String minWaarde = parser.nextText();
                            // Empty text leaves the field as RegelInformatie initialises it;
                            // otherwise "2.5" gives 2.5, while "2,5" throws and makes parse()
                            // return null.
                            if (minWaarde.isEmpty() && minWaarde.length() == 0) {
                            } else {
                                double mi = Double.parseDouble(minWaarde);
                                rit.setMin_waarde(mi);
                                Log.v("min_waarde set: ", mi + "");
                            }
                        } else if (name.equalsIgnoreCase(RegelInformatieFeed.max_waarde)) {
                            String maxWaarde = parser.nextText();
                            if (maxWaarde.isEmpty() && maxWaarde.length() == 0) {
                            } else {
                                double ma = Double.parseDouble(maxWaarde);
                                rit.setMax_waarde(ma);
                                Log.v("max_waarde set: ", ma + "");
                            }
                        } else if (name.equalsIgnoreCase(RegelInformatieFeed.decimaal)) {

                            String dec = parser.nextText();
                            if (dec.isEmpty() && dec.length() == 0) {
                            } else {
                                // Only the exact value 1 sets decimale to true; "0", "2" or "-1"
                                // set false, and non-numeric text throws and ends the parse with
                                // null.
                                if (Integer.parseInt(dec) == 1) {
                                    rit.setDecimale(true);
                                } else {
                                    rit.setDecimale(false);
                                }
                            }
                        } else if (name.equalsIgnoreCase(RegelInformatieFeed.row_nummer)) {

                            String row_no = parser.nextText();
                            if (row_no.isEmpty() && row_no.length() == 0) {
                            } else {
                                // Empty text skips the field; "7" sets row number 7.
                                rit.setRow_number(Integer.parseInt(row_no));
                            }

                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // name is the variable declared in the START_TAG case and is assigned
                        // here; only the closing regel tag commits a record, so end tags of child
                        // elements leave it open.
                        if ((name = parser.getName()) != null
                                && name.equalsIgnoreCase("regel")) {
                            if (rit != null) {
                                rtn.add(rit);
                                // Clearing rit means a second closing regel tag without a new
                                // opening one adds nothing.
                                rit = null;
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // Any failure, including number parsing in scherm_id, min_waarde, max_waarde, decimaal
            // or row_nummer, discards the records read so far.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Debug log of each record, numbered from 1; reached only after a successful parse, so rtn
        // is set.
        int i = 0;
        for (RegelInformatie ritten : rtn) {
            ++i;
            Log.d("regels" + i, ritten.getVeldnaam() + " met Waarde: " + ritten.getWaarde() + "  // SchermID met schermnaam  :  " + ritten.getSchermId() + ritten.getSchermnaam());
        }
        return rtn;
    }
}
