/*
 * Reads an XML order feed from the stream that getInputStream opens for the feed URL and turns it
 * into a list of Order objects. NFCTag and OrderMetaData records are attached to their orders, and
 * Error blocks become placeholder orders. The constructor only validates the address; parse opens
 * the stream, walks the pull-parser events in one loop and closes the stream at the end. Start
 * tags are matched by case-insensitive name to fill whichever order, NFC tag, metadata entry or
 * error is currently open, and the Order, NFC_TAG and DATA end tags move a finished object into
 * its parent. Many field branches replace unreadable values with fixed defaults, but any exception
 * a branch does not catch aborts the whole parse as a RuntimeException.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.R;
import com.teldavan.mobile365.data.LogisticError;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderMetaData;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;

/**
 * Holds the feed address and the Context needed both to open the stream and to look up the
 * fallback error text. Each call to parse builds a new stream through getInputStream, so one
 * instance can be parsed more than once.
 */
public class OrderInfoFeed {
    /**
     * Passed to LogisticInputStreamSSL and used by parse to reach Resources; parse dereferences
     * it, so it must be non-null when parse runs.
     */
    private Context context;
    /**
     * Built from the same string as feedUri in the constructor; this is the address getInputStream
     * opens and parse writes to the debug log.
     */
    final URL feedUrl;
    final URI feedUri;
    HttpResponse connection;
    HttpGet getURL;
    /**
     * Element names the parser matches. Every comparison in parse uses equalsIgnoreCase, so a feed
     * that writes error or ERROR reaches the same branch. Error, Code and Message describe a
     * server-side error block rather than an order.
     */
    static final String Error = "Error";
    static final String Code = "Code";
    static final String Message = "Message";
    /**
     * Container element for one order: its start tag creates a fresh Order, and its end tag
     * appends that Order to the result list.
     */
    static final String Order = "Order";
    static final String ORDER_ID = "ORDER_ID";
    static final String ORDER_AFLEVER_ADRES = "ORDER_AFLEVER_ADRES";
    static final String ORDER_AFLEVER_HUISNUMMER = "ORDER_AFLEVER_HUISNUMMER";
    static final String ORDER_AFLEVER_PLAATS = "ORDER_AFLEVER_PLAATS";
    static final String ORDER_KEY = "ORDER_KEY";
    static final String ORDER_STATUS_ID = "ORDER_STATUS_ID";
    static final String AUTO_ID = "AUTO_ID";
    static final String BREUK_VRIJ = "BREUK_VRIJ";
    static final String TEMPLATE_ORDER = "TEMPLATE_ORDER";
    static final String ORDER_WERKNEMER_ID = "ORDER_WERKNEMER_ID";
    static final String WERKNEMER_ID_LAAD = "WERKNEMER_ID_LAAD";
    static final String WERKNEMER_ID_LOS = "WERKNEMER_ID_LOS";
    static final String MAIL_ONTVANGER = "MAIL_ONTVANGER";
    static final String ORDER_LEVEREN_VOOR = "ORDER_LEVEREN_VOOR";
    static final String NAAM_ONTVANGER = "NAAM_ONTVANGER";
    static final String ORDER_DATA = "ORDER_DATA";
    static final String ORDER_ID_LAAD = "ORDER_ID_LAAD";
    static final String ORDER_ID_LOS = "ORDER_ID_LOS";
    static final String HOME_ADRES = "HOME_ADRES";
    static final String HOME_NAAM = "HOME_NAAM";
    static final String HOME_PLAATS = "HOME_PLAATS";
    static final String HOME_HUISNUMMER = "HOME_HUISNUMMER";
    static final String ORDER_KLANTEN_ADRES = "ORDER_KLANTEN_ADRES";
    static final String ORDER_KLANT_ID = "ORDER_KLANT_ID";
    static final String ORDER_KLANTEN_HUISNUMMER = "ORDER_KLANTEN_HUISNUMMER";
    static final String ORDER_KLANTEN_NAAM = "ORDER_KLANTEN_NAAM";
    static final String OPMERKING = "OPMERKING";
    static final String OPMERKINGKLANT = "OPMERKINGKLANT";
    static final String MAIL_BEVESTIGING = "MAIL_BEVESTIGING";
    static final String ORDER_KLANTEN_REF = "ORDER_KLANTEN_REF";
    static final String ORDER_IS_SPECIAL = "ORDER_IS_SPECIAL";
    /**
     * Constant names and their values do not always agree. DATA_ID matches the element DATAID, and
     * LOSTIJD below matches GEPLANDE_LOSTIJD, so look up feed elements by the string values, not
     * the field names.
     */
    static final String DATA_ID = "DATAID";
    static final String GEPLANDE_LEVERTIJD = "GEPLANDE_LEVERTIJD";
    static final String LOSTIJD = "GEPLANDE_LOSTIJD";
    static final String PAUZE = "PAUZE";
    static final String KM_START = "KM_START";
    static final String KM_EIND = "KM_EIND";
    static final String VOLG_NR = "VOLG_NR";
    static final String TEGEN_ORDER_ID = "TEGEN_ORDER_ID";
    static final String ADR = "ADR";
    static final String AFLEVERDATUM = "AFLEVERDATUM";
    static final String AFLEVER_NAAM = "AFLEVER_NAAM";
    static final String AFLEVER_OPMERKING = "AFLEVER_OPMERKING";
    static final String AFLEVER_TELEFOON = "AFLEVER_TELEFOON";
    static final String REGIO = "REGIO";
    static final String AFLEVER_LAND = "AFLEVER_LAND";
    static final String AFLEVER_POSTCODE = "AFLEVER_POSTCODE";
    static final String ORDERMAILSTATUS = "ORDERMAILSTATUS";
    static final String ORDER_RIT_DATUM = "ORDER_RIT_DATUM";
    static final String ORDER_RIT_START = "ORDER_RIT_START";
    static final String ORDER_RIT_END = "ORDER_RIT_END";
    static final String ORDER_STATUS = "ORDER_STATUS";
    static final String ORDER_TYPE_ORDER = "ORDER_TYPE_ORDER";
    static final String ORDER_KLANTEN_PC_1 = "ORDER_KLANTEN_PC_1";
    static final String ORDER_KLANTEN_PC_2 = "ORDER_KLANTEN_PC_2";
    static final String ORDER_KLANTEN_WOONPLAAT = "ORDER_KLANTEN_WOONPLAAT";
    static final String ORDER_KLANTEN_TELEFOON = "ORDER_KLANTEN_TELEFOON";
    static final String ORDER_AANTAL_COLLI = "ORDER_AANTAL_COLLI";
    static final String ORDER_AANTAL_DROPS = "ORDER_AANTAL_DROPS";
    static final String BEDRAG_REMBOURS = "BEDRAG_REMBOURS";
    static final String EXTRAINFO1 = "EXTRAINFO1";
    static final String EXTRAINFO2 = "EXTRAINFO2";
    static final String EXTRAINFO3 = "EXTRAINFO3";
    static final String NFC_ID = "NFC_ID";
    static final String NFC_TAG_COUNT = "NFC_TAG_COUNT";
    static final String REDEN_ID = "REDEN_ID";
    static final String WAARDE_TEXT = "WAARDE_TEXT";
    static final String WAARDE_TEXT2 = "WAARDE_TEXT2";
    static final String GPS_LA = "GPS_LA";
    static final String GPS_LO = "GPS_LO";
    static final String APP_AANPASBAAR = "APP_AANPASBAAR";
    static final String NFC_TAGS = "NFC_TAGS";
    /**
     * NFC_TAG opens one tag record inside an order; NFC_ROW_ID, NFC_ID, ORDER_ID_LAAD,
     * ORDER_ID_LOS, WERKNEMER_ID_LAAD, WERKNEMER_ID_LOS, GELADEN, GELOST, the four GPS names and
     * OMSCHRIJVING are read into it only while such a record is open.
     */
    static final String NFC_TAG = "NFC_TAG";
    static final String NFC_ROW_ID = "NFC_ROW_ID";
    static final String GELADEN = "GELADEN";
    static final String GELOST = "GELOST";
    static final String LAADGPS_LA = "LAADGPS_LA";
    static final String LAADGPS_LO = "LAADGPS_LO";
    static final String LOSGPS_LA = "LOSGPS_LA";
    static final String LOSGPS_LO = "LOSGPS_LO";
    /**
     * VELD, DATASOORT, ORDER_DATA, APP_AANPASBAAR and DATAID fill the OrderMetaData opened by a
     * DATA element and are ignored while none is open.
     */
    static final String VELD = "VELD";
    static final String DATASOORT = "DATASOORT";
    static final String HOME_OPMERKING = "HOME_OPMERKING";
    /**
     * emballage and gewicht are lower-case field names holding upper-case element names; because
     * matching ignores case, this has no effect on parsing.
     */
    static final String emballage = "EMBALLAGE";
    static final String OMSCHRIJVING = "OMSCHRIJVING";
    static final String KLANTEN_LEVEREN_ZONDER_EMBALLAGE = "KLANTEN_LEVEREN_ZONDER_EMBALLAGE";
    /**
     * Opens one metadata entry for the current order; the entry is attached to the order only when
     * the matching DATA end tag arrives.
     */
    static final String DATA = "DATA";
    static final String gewicht = "GEWICHT";
    static final String PTV_RIT_ID = "PTV_RIT_ID";

    /**
     * NFC is a plain numeric field on the order itself, separate from the NFC_TAG records;
     * BLOKTIJD is likewise a single order field.
     */
    static final String NFC = "NFC";
    static final String BLOKTIJD = "BLOKTIJD";

    /**
     * Parses the address twice, once as a URL and once as a URI. A string that fails either check
     * surfaces as an unchecked RuntimeException wrapping the original exception, so construction
     * either sets both fields or throws. No stream is opened here; that happens only inside parse.
     */
    public OrderInfoFeed(String feedUrl,Context context) {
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

    /**
     * Java requires every final field to be assigned in each constructor, so this private
     * constructor sets both to null; it leaves context unset.
     */
    private OrderInfoFeed() {
        this.feedUrl = null;
        this.feedUri = null;
    }


    /**
     * Creates a LogisticInputStreamSSL for the feed address and returns its stream. parse closes
     * whatever this returns in its finally block, so parse owns the stream. Because the method is
     * protected, a subclass can override it to feed parse from another source while keeping the
     * same parsing rules.
     */
    protected InputStream getInputStream() {
        LogisticInputStreamSSL logisticInputStreamSSL = new LogisticInputStreamSSL(feedUrl.toString(),context);
        return logisticInputStreamSSL.getInputStream();

    }

    /**
     * Has an empty body, so calling it has no effect on a parse in progress.
     */
    public void cancelTransactions(){
    }

    /**
     * Runs the whole pull loop on the calling thread. It opens the stream, matches every start tag
     * by name into the current order, NFC tag, metadata entry or error, and on the Order, NFC_TAG
     * and DATA end tags moves finished objects into their parent. It returns orders and error
     * placeholders in the order they were added, or throws a RuntimeException wrapping whatever
     * escaped the loop; a failure never returns a partial list.
     */
    public List<Order> parse() {
        // A new parser is created on each call, so separate parse calls share no parser state.
        final XmlPullParser parser = Xml.newPullParser(); // This is how we call the XML Parser
        Log.d("orderInfoFeed", ""+feedUrl);
        // Only needed for the unknown-error fallback string in the Code branch. Because this runs
        // before the try block, a null context fails with a NullPointerException before any stream
        // is opened and is not wrapped by the handler below.
        Resources r = this.context.getResources();
        InputStream inputStream = null;

        try {

            // orders stays null until the START_DOCUMENT event creates it. The end tags reset
            // currentOrder, currentNFCTag and currentMetaData to null, while currentError keeps
            // its value once an Error tag has been seen.
            List<Order> orders = null;
            Order currentOrder = null;
            LogisticError currentError = null;
            OrderMetaData currentMetaData = null;
            NFCTag currentNFCTag = null;
            int eventType;

            inputStream = getInputStream();
            // A null encoding lets the pull parser take the encoding from the XML declaration or
            // fall back to its default.
            parser.setInput(inputStream, null);

            // Right after setInput the event is START_DOCUMENT, so the first loop pass creates the
            // list before any tag is handled; a well-formed feed with no Order or Error elements
            // therefore yields an empty list rather than null.
            eventType = parser.getEventType();

            // Each pass handles the current event and then advances with parser.next() at the
            // bottom. Leaf branches call nextText, which consumes the element's text and leaves
            // the parser on its end tag, so the following next() steps past that end tag. As a
            // result, the END_TAG case only sees container elements and elements whose text was
            // never read.
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        orders = new ArrayList<Order>();
                        break;

                    case XmlPullParser.START_TAG:

                        // getName is non-null for START_TAG events, so the chain below can call
                        // equalsIgnoreCase on it directly. The first match wins, and because many
                        // branches also require a cursor to be set, an element outside its
                        // expected container falls through to later branches and, if none match,
                        // is skipped.
                        String orderInfo = parser.getName();

                        // An Error element creates a placeholder Order with error flag 1. It is
                        // added to the list at once, not at an end tag, and becomes currentOrder.
                        // A new LogisticError then collects the Code and Message that follow.
                        if (orderInfo.equalsIgnoreCase(Error)) {
                            currentOrder = new Order();
                            currentOrder.setError(1);
                            orders.add(currentOrder);
                            currentError = new LogisticError();

                        } else if (orderInfo.equalsIgnoreCase(Code) && currentError != null) {
                            //Fixing in case we cant get the Error code.
                            try{
                                // Integer.valueOf rejects blank or non-digit text. For example, a
                                // Code of 42 is stored as 42, while an empty Code element ends up
                                // in the catch.
                                currentError.setErrorCode(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            }
                            catch(Exception ex){
                                // 100 and the localized unknown_error string form the fallback
                                // pair; a later Message element in the same block can still
                                // overwrite the message.
                                currentError.setErrorCode(100);
                                currentError.setErrorMessage(r.getString(R.string.unknown_error));
                            }

                        } else if (orderInfo.equalsIgnoreCase(Message) && currentError != null) {
                            try{
                                // A failure while reading the message is logged and ignored, so
                                // the branch still goes on to add its placeholder.
                                currentError.setErrorMessage(StringEscapeUtils.unescapeXml(parser.nextText()));
                            }catch(Exception ex){
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                            // Each Message seen while currentError is set adds another placeholder
                            // order flagged as an error, so an Error block holding a Message
                            // contributes two entries to the list.
                            Order tempOrderForMessage = new Order();
                            tempOrderForMessage.setError(1);
                            orders.add(tempOrderForMessage);

                        } else if (orderInfo.equalsIgnoreCase(Order)) {
                            // Starts a fresh order. It is not in the list until its Order end tag,
                            // and an Order that never closes is never returned.
                            currentOrder = new Order();

                        } else if (orderInfo.equalsIgnoreCase(DATA_ID) && currentMetaData != null) {
                            String nextText = parser.nextText();
                            // The pull parser has already decoded standard entities, and
                            // unescapeXml decodes a second level. For example, "&amp;amp;" in the
                            // stream reaches this line as "&amp;" and is stored as "&".
                            String dataDecodeIdField = StringEscapeUtils.unescapeXml(nextText);

                            // Empty DATAID text leaves the server id unset. A non-numeric value
                            // makes parseInt throw, and since there is no local catch, that ends
                            // the whole parse through the outer handler.
                            if (dataDecodeIdField != null && !dataDecodeIdField.isEmpty()) {
                                currentMetaData.setServerId(Integer.parseInt(dataDecodeIdField));
                            }
                        } else if (orderInfo.equalsIgnoreCase(ORDER_ID) && currentOrder != null) {
                            try {
                                // A missing or non-numeric id is stored as -1 and logged, so the
                                // order is still completed and added at its end tag.
                                currentOrder.setOrderId(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (Exception ex) {
                                currentOrder.setOrderId(-1);
                                Log.e("LogistikAndroid","  Error Order Id: " + ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(ORDER_KEY)) {
                            try {
                                // Trimmed after unescaping. If reading the key fails, the catch
                                // stores a fixed placeholder text instead of leaving the key
                                // unset.
                                String orderKey = StringEscapeUtils.unescapeXml(parser.nextText()).trim();

                                if (orderKey != null) {
                                    currentOrder.setOrderKey(orderKey);
                                }
                            } catch (Exception ex) {
                                currentOrder.setOrderKey("ERROR GETTING INFO FROM WEBSERVICE");
                                ex.printStackTrace();
                            }

                        } else if (orderInfo.equalsIgnoreCase(OPMERKING)) {
                            try {
                                String opmerking = StringEscapeUtils.unescapeXml(parser.nextText());

                                // An empty element is skipped, so blank text never overwrites a
                                // value already set on the same order; OPMERKINGKLANT below
                                // follows the same rule.
                                if (opmerking != null && !opmerking.equalsIgnoreCase("")) {
                                    currentOrder.setOpmerking(opmerking);
                                }
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        } else if (orderInfo.equalsIgnoreCase(OPMERKINGKLANT)) {
                            try {
                                String opmerkingklant = StringEscapeUtils.unescapeXml(parser.nextText());

                                if (opmerkingklant != null && !opmerkingklant.equalsIgnoreCase("")) {
                                    currentOrder.setOpmerkingKlant(opmerkingklant);
                                }
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        }else if (orderInfo.equalsIgnoreCase(MAIL_ONTVANGER)) {
                            // There is no emptiness check here, so an empty element stores an
                            // empty string; AFLEVER_NAAM, AFLEVER_OPMERKING and HOME_OPMERKING
                            // behave the same way.
                            String mailOntvanger = StringEscapeUtils.unescapeXml(parser.nextText());
                            currentOrder.setMailOntvanger(mailOntvanger);

                        }else if (orderInfo.equalsIgnoreCase(LOSTIJD)) {
                            try {
                                String losTijd = StringEscapeUtils.unescapeXml(parser.nextText()).trim();

                                if (losTijd != null && !losTijd.equalsIgnoreCase("")) {
                                    // Only NumberFormatException is handled here. For example, a
                                    // GEPLANDE_LOSTIJD of 30 stores 30, while 30min prints a stack
                                    // trace and keeps the previous value.
                                    currentOrder.setGeplandeLostijd(Integer.parseInt(losTijd));

                                }
                            } catch (java.lang.NumberFormatException ex) {
                                 ex.printStackTrace();

                            }
                        }else if (orderInfo.equalsIgnoreCase(VOLG_NR)) {
                            try {
                                int nr = Integer.parseInt(StringEscapeUtils.unescapeXml(parser.nextText()));

                                // Non-positive values collapse to 0: 7 stays 7, while 0 and -3
                                // both store 0. Non-numeric text is logged and leaves the field
                                // untouched.
                                if(nr >0) {
                                    currentOrder.setVolg_nr(nr);
                                } else {
                                    currentOrder.setVolg_nr(0);
                                }
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        }else if (orderInfo.equalsIgnoreCase(PAUZE)) {
                            try {
                                // Parsed as a whole number; on failure the error is logged and the
                                // field keeps its earlier value.
                                currentOrder.setPauze(Integer.parseInt(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        }else if (orderInfo.equalsIgnoreCase(ADR)) {
                            String adr = StringEscapeUtils.unescapeXml(parser.nextText()) ;
                            if (adr != null && !adr.isEmpty()) {
                                // Only the number 1 means true; 0, 2 or an empty element give
                                // false. Non-numeric text makes Integer.valueOf throw outside any
                                // local catch and aborts the parse.
                                currentOrder.setAdr(Integer.valueOf(adr) == 1 ? true : false);
                            }else{
                                currentOrder.setAdr(false);
                            }
                        }else if (orderInfo.equalsIgnoreCase(AFLEVER_NAAM)) {
                            String afleverNaam = StringEscapeUtils.unescapeXml(parser.nextText());
                            currentOrder.setAfleverNaam(afleverNaam);
                        }else if (orderInfo.equalsIgnoreCase(AFLEVER_OPMERKING)) {
                            String afleverOpmerking = StringEscapeUtils.unescapeXml(parser.nextText());
                            currentOrder.setAfleverOpmerking(afleverOpmerking);
                        }else if (orderInfo.equalsIgnoreCase(HOME_OPMERKING)) {
                            String homeOpmerking = StringEscapeUtils.unescapeXml(parser.nextText());
                            currentOrder.setHomeOpmerking(homeOpmerking);
                        }
                        else if (orderInfo.equalsIgnoreCase(REGIO)) {
                            // Stored as the parser delivered it, without the extra unescapeXml
                            // step that the neighbouring branches apply.
                            currentOrder.setRegio(parser.nextText());

                        } else if (orderInfo.equalsIgnoreCase(MAIL_BEVESTIGING)) {
                            String mailBevestiging = StringEscapeUtils.unescapeXml(parser.nextText());
                            // nextText returns an empty string for an empty element, which maps to
                            // 0. Otherwise the value must parse as an int: a positive number such
                            // as 2 is stored, zero or a negative number keeps the earlier value,
                            // and non-numeric text aborts the parse because nothing here catches
                            // it.
                            if(mailBevestiging.equals("")) {
                                currentOrder.setMail_bevestiging(0);
                            }
                            else {
                                int mail_stuff = Integer.parseInt(mailBevestiging);
                                if(mail_stuff > 0){
                                    currentOrder.setMail_bevestiging(mail_stuff);
                                }
                            }
                        } else if (orderInfo.equalsIgnoreCase(ORDER_AFLEVER_PLAATS) && currentOrder != null) {
                            try {
                                // Here the raw text is trimmed before unescaping, whereas the
                                // ORDER_KEY branch trims after unescaping.
                                currentOrder.setAflever_plaats(StringEscapeUtils.unescapeXml(parser.nextText().trim()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(AFLEVER_LAND)) {
                            try {
                                currentOrder.setAfleverLand(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(AFLEVER_POSTCODE)) {
                            try {
                                currentOrder.setAfleverPostcode(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        }else if (orderInfo.equalsIgnoreCase(ORDER_AFLEVER_ADRES) && currentOrder != null) {
                            try {
                                currentOrder.setAflever_adres(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                           }

                        } else if (orderInfo.equalsIgnoreCase(ORDER_AFLEVER_HUISNUMMER) && currentOrder != null) {
                            try {
                                currentOrder.setAflever_huisnummer(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(ORDER_LEVEREN_VOOR) && currentOrder != null) {
                            try {
                                // Stored as text, so its format is not checked here.
                                currentOrder.setLeveren_voor(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(ORDER_STATUS_ID) && currentOrder != null) {
                            try {
                                // A bad value is only logged; unlike ORDER_ID and
                                // ORDER_WERKNEMER_ID, no fallback is written.
                                currentOrder.setStatus_id(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid","  Error Status Id: " + ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(ORDER_WERKNEMER_ID) && currentOrder != null) {
                            try {
                                currentOrder.setWerknemer_id(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (Exception ex) {
                                // -1 is the fallback for this id, while the AUTO_ID branch below
                                // falls back to 0.
                                currentOrder.setWerknemer_id(-1);
                                Log.e("LogistikAndroid","  Error Worker Id: " + ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(AUTO_ID) && currentOrder != null) {
                            try {
                                currentOrder.setAuto_id(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (Exception ex) {
                                currentOrder.setAuto_id(0);
                                Log.e("LogistikAndroid","  Error Auto Id: " + ex.getMessage());
                            }
                        } else if (orderInfo.equalsIgnoreCase(ORDER_TYPE_ORDER) && currentOrder != null) {
                            try {
                                currentOrder.setTypeorder(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        } else if (orderInfo.equalsIgnoreCase(NAAM_ONTVANGER) && currentOrder != null) {
                            try {
                                currentOrder.setNaam_ontvanger(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(BREUK_VRIJ) && currentOrder != null) {
                            try {
                                String breukvrij = StringEscapeUtils.unescapeXml(parser.nextText());
                                // An empty element sets null rather than 0, and non-numeric text
                                // is swallowed, keeping the previous value.
                                currentOrder.setBreukvrij(breukvrij != null && !breukvrij.isEmpty()? Integer.valueOf(breukvrij) : null);
                            } catch (NumberFormatException ex) {

                            }

                        }else if (orderInfo.equalsIgnoreCase(ORDER_STATUS) && currentOrder != null) {
                            try {
                                currentOrder.setStatus(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid",ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(TEMPLATE_ORDER) && currentOrder != null) {
                            String temp = StringEscapeUtils.unescapeXml(parser.nextText());
                            if (temp != null && !temp.isEmpty()) {
                                // Empty text leaves the flag untouched here, whereas ADR resets to
                                // false. A value of 1 gives true, any other number gives false,
                                // and non-numeric text aborts the parse.
                                currentOrder.setTemplateOrder(Integer.valueOf(temp) == 1 ? true : false);
                            }

                        } else if (orderInfo.equalsIgnoreCase(ORDER_KLANT_ID) && currentOrder != null) {
                            try {
                                // Failures are silently ignored, so an unreadable value keeps
                                // whatever value the Order already had.
                                currentOrder.setKlanten_id(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (Exception ex) {

                            }
                        } else if (orderInfo.equalsIgnoreCase(HOME_HUISNUMMER) && currentOrder != null) {
                            try {
                                currentOrder.setHomeHuisnummer(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (orderInfo.equalsIgnoreCase(HOME_NAAM) && currentOrder != null) {
                            try {
                                currentOrder.setHomeNaam(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (orderInfo.equalsIgnoreCase(HOME_ADRES) && currentOrder != null) {
                            try {
                                currentOrder.setHomeAdres(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (orderInfo.equalsIgnoreCase(HOME_PLAATS) && currentOrder != null) {
                            try {
                                currentOrder.setHomePlaats(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (orderInfo.equalsIgnoreCase(ORDER_KLANTEN_REF) && currentOrder != null) {
                            try {
                                currentOrder.setKlanten_ref(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(ORDER_KLANTEN_NAAM) && currentOrder != null) {
                            try {
                                currentOrder.setKlanten_naam(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(ORDER_KLANTEN_ADRES) && currentOrder != null) {
                            try {
                                currentOrder.setKlanten_adres(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(emballage) && currentOrder != null) {
                            String emball = StringEscapeUtils.unescapeXml(parser.nextText());
                            if(emball != null && !emball.isEmpty()) {
                                // Empty text is skipped. Non-numeric text throws outside any local
                                // catch and aborts the parse.
                                currentOrder.setEmballageOrder(Integer.valueOf(emball));
                            }
                        } else if (orderInfo.equalsIgnoreCase(ORDER_KLANTEN_HUISNUMMER) && currentOrder != null) {
                            try {
                                currentOrder.setKlanten_huisnummer(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        }else if (orderInfo.equalsIgnoreCase(AFLEVER_TELEFOON) && currentOrder != null) {
                            try {
                                currentOrder.setAfleverTelefoon(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        } else if (orderInfo.equalsIgnoreCase(ORDER_KLANTEN_PC_1) && currentOrder != null) {
                            try {
                                currentOrder.setKlanten_pc_1(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(ORDER_KLANTEN_PC_2) && currentOrder != null) {
                            try {
                                currentOrder.setKlanten_pc_2(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        } else if (orderInfo.equalsIgnoreCase(WAARDE_TEXT) && currentOrder != null) {
                            try {
                                currentOrder.setWaardeText(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        } else if (orderInfo.equalsIgnoreCase(WAARDE_TEXT2) && currentOrder != null) {
                            try {
                                currentOrder.setWaardeText2(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        } else if (orderInfo.equalsIgnoreCase(ORDER_KLANTEN_WOONPLAAT) && currentOrder != null) {
                            try {
                                currentOrder.setKlanten_woonplaat(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(ORDER_KLANTEN_TELEFOON) && currentOrder != null) {
                            try {
                                currentOrder.setKlanten_telefoon(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(EXTRAINFO1) && currentOrder != null) {
                            try {
                                // EXTRAINFO1 to EXTRAINFO3 are stored as unescaped text, empty
                                // strings included; read errors are only logged.
                                currentOrder.setExtrainfo1(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        } else if (orderInfo.equalsIgnoreCase(EXTRAINFO2) && currentOrder != null) {
                            try {
                                currentOrder.setExtrainfo2(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        } else if (orderInfo.equalsIgnoreCase(EXTRAINFO3) && currentOrder != null) {
                            try {
                                currentOrder.setExtrainfo3(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }


                        } else if (orderInfo.equalsIgnoreCase(GPS_LA) && currentOrder != null) {
                            try {
                                // The GPS values on the order are kept as text, with no numeric
                                // check.
                                currentOrder.setGps_la(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        } else if (orderInfo.equalsIgnoreCase(GPS_LO) && currentOrder != null) {
                            try {
                                currentOrder.setGps_lo(StringEscapeUtils.unescapeXml(parser.nextText()));
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }

                        }
                        else if (orderInfo.equalsIgnoreCase(BEDRAG_REMBOURS) && currentOrder != null) {
                            try {
                                // Double.valueOf expects a dot as the decimal separator: 12.50 is
                                // stored as 12.5, while 12,50 throws and falls back to 0.00.
                                currentOrder.setBedrag_rembours(Double.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (Exception ex) {
                                currentOrder.setBedrag_rembours(0.00);
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        }

                        else if (orderInfo.equalsIgnoreCase(AFLEVERDATUM) && currentOrder != null) {
                            try {
                                // The date is kept as text with no format check, and the stored
                                // value is written to the debug log.
                                currentOrder.setAfleverdatum(StringEscapeUtils.unescapeXml(parser.nextText()));
                                Log.d("ORDER AFLEVERDATUM: ", currentOrder.getAfleverdatum());
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(ORDER_IS_SPECIAL) && currentOrder != null) {
                            try {
                                int isSpecial = Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText()));
                                // Only 1 marks the order as special; any other integer clears the
                                // flag, and non-numeric text leaves the flag as it was.
                                currentOrder.setIsOrderSpecial(isSpecial == 1);
                            } catch (NumberFormatException ex) {

                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(KM_START) && currentOrder != null) {
                            try {
                                // Only NumberFormatException is caught, so an unreadable reading
                                // becomes 0; KM_EIND below works the same way.
                                int values = Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText()));
                                currentOrder.setKm_start(values);
                            } catch (NumberFormatException ex1) {
                                currentOrder.setKm_start(0);
                            }
                        }else if (orderInfo.equalsIgnoreCase(KM_EIND) && currentOrder != null) {
                            try {
                                int values = Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText()));
                                currentOrder.setKm_eind(values);
                            } catch (NumberFormatException ex1) {
                                currentOrder.setKm_eind(0);
                            }
                        }
                        else if(orderInfo.equalsIgnoreCase(gewicht) && currentOrder != null) {
                            // Whether or not the text is empty, the stored value is a string equal
                            // to the element text, so no numeric format is enforced.
                            String weight = StringEscapeUtils.unescapeXml(parser.nextText());
                            if(weight != null && !weight.isEmpty()) {
                                currentOrder.setGewicht(weight);
                            } else {
                                currentOrder.setGewicht("");
                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(GEPLANDE_LEVERTIJD) && currentOrder != null) {
                            String dataDecodeLevertijd = StringEscapeUtils.unescapeXml(parser.nextText());
                           try {
                               String dataPlanningHours = null;
                               String dataPlanningMinutes = null;

                               // Empty text or exactly 0 means no value, leaving GeplandeTijdUur
                               // and GeplandeTijdMinuut as they were.
                               if (dataDecodeLevertijd != null &&
                                       !dataDecodeLevertijd.isEmpty() &&
                                       !dataDecodeLevertijd.equalsIgnoreCase("0")) {
                                   // "HH:mm" or "H:mm"
                                   if (dataDecodeLevertijd.length() == 5) {
                                       // A five-character value such as 08:30 splits into hours 08
                                       // and minutes 30, which parse to 8 and 30.
                                       dataPlanningHours = dataDecodeLevertijd.substring(0, 2);
                                       dataPlanningMinutes = dataDecodeLevertijd.substring(3, 5);

                                   } else {
                                       // Any other length is read as a one-digit hour: 8:30 gives
                                       // hours 8 and minutes 30. A value such as 8:3 is too short
                                       // for substring(2, 4), and the resulting exception is
                                       // handled by the catch below.
                                       dataPlanningHours = dataDecodeLevertijd.substring(0, 1);
                                       dataPlanningMinutes = dataDecodeLevertijd.substring(2, 4);

                                   }

                                   Log.v("Substringsorderophaal:", "Uren:" + dataPlanningHours + ", minuut: " + dataPlanningMinutes);

                                   // parseInt on a part such as 0a throws, and the catch below
                                   // then overrides both fields.
                                   if (dataPlanningHours != null && dataPlanningHours.length() != 0 && !dataPlanningHours.isEmpty()) {
                                       currentOrder.setGeplandeTijdUur(Integer.parseInt(dataPlanningHours));
                                   }
                                   if (dataPlanningMinutes != null && dataPlanningMinutes.length() != 0 && !dataPlanningMinutes.isEmpty()) {
                                       currentOrder.setGeplandeTijdMinuut(Integer.parseInt(dataPlanningMinutes));
                                   }
                               }
                           }
                            catch (Exception ex) {
                                // Any failure while splitting or parsing sets the time to 5:00 and
                                // logs the raw text together with the resulting values.
                                currentOrder.setGeplandeTijdUur(5);
                                currentOrder.setGeplandeTijdMinuut(0);
                                Log.v("Ophalen","Error voorgekomen in het ophalen opgehaald: "+
                                        dataDecodeLevertijd+" van de order plantijden. planningstijden: "+
                                        currentOrder.getGeplandeTijdUur()+":"+currentOrder.getGeplandeTijdMinuut());
                                ex.printStackTrace();

                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(ORDER_AANTAL_DROPS) && currentOrder != null) {
                            try {
                                // Non-numeric text is ignored and keeps the earlier value;
                                // ORDER_AANTAL_COLLI and REDEN_ID below follow the same rule.
                                currentOrder.setAantal_drops(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {

                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(ORDER_AANTAL_COLLI) && currentOrder != null) {
                            try {
                                currentOrder.setAantal_colli(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {

                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(ORDERMAILSTATUS)) {
                            try {
                                // A non-numeric value is stored as 0 and the stack trace is
                                // printed.
                                currentOrder.setOrderMailStatus(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {
                                currentOrder.setOrderMailStatus(0);
                                ex.printStackTrace();
                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(REDEN_ID) && currentOrder != null) {
                            try {
                                currentOrder.setReden_id(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {

                            }
                        }

                        else if (orderInfo.equalsIgnoreCase(ORDER_RIT_DATUM) && currentOrder != null) {
                            try{
                                String rit_datum = StringEscapeUtils.unescapeXml(parser.nextText());
                                // Parsed with the pattern yyyy-MM-dd in the device's default time
                                // zone; text that does not match ends up in the catch, which
                                // zeroes year, month and day.
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = format.parse(rit_datum);
                                Integer yearF = date.getYear();
                                Integer monthF = date.getMonth();
                                Integer dayF = date.getDate();

                                // Date.getYear counts from 1900, so 100 or less means the year
                                // 2000 or earlier; such dates are stored as all zeros, the same as
                                // unparsable text.
                                if (yearF <= 100) {
                                    yearF = 0;
                                    monthF =0;
                                    dayF = 0;
                                }else {
                                    // Converts to a calendar year and a 1-based month: getYear 124
                                    // and getMonth 0 become 2024 and 1, while getDate is already
                                    // the day of the month.
                                    yearF = yearF + 1900;
                                    monthF= monthF + 1 ;
                                }

                                currentOrder.setStartWorkYear(yearF);
                                currentOrder.setStartWorkMonth(monthF);
                                currentOrder.setStartWorkMonthDay(dayF);

                            }catch(Exception ex){
                                currentOrder.setStartWorkYear(0);
                                currentOrder.setStartWorkMonth(0);
                                currentOrder.setStartWorkMonthDay(0);
                            }
                        }

                        else if (orderInfo.equalsIgnoreCase(ORDER_RIT_START) && currentOrder != null) {
                            try{
                                String start_time = StringEscapeUtils.unescapeXml(parser.nextText());
                                // The pattern includes seconds, so a timestamp without them fails
                                // to parse and the catch zeroes hour, minute and second.
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = format.parse(start_time);
                                Integer yearF = date.getYear();
                                Integer monthF = date.getMonth();
                                Integer dayF = date.getDate();
                                Integer hours = date.getHours();
                                Integer minutes = date.getMinutes();
                                Integer second = date.getSeconds();

                                // The same year-2000 cutoff as in ORDER_RIT_DATUM also zeroes the
                                // time of day.
                                if (yearF <= 100) {
                                    yearF = 0;
                                    monthF =0;
                                    dayF = 0;
                                    hours = 0;
                                    minutes = 0;
                                    second = 0;
                                }else {
                                    yearF = yearF + 1900;
                                    monthF= monthF + 1 ;
                                }

                                // The order receives the hour, minute and second from this
                                // timestamp; its start date comes from the ORDER_RIT_DATUM branch.
                                currentOrder.setStartWorkHour(hours);
                                currentOrder.setStartWorkMin(minutes);
                                currentOrder.setStartWorkSecond(second);

                            }catch(Exception ex){
                                currentOrder.setStartWorkHour(0);
                                currentOrder.setStartWorkMin(0);
                                currentOrder.setStartWorkSecond(0);
                            }

                        }


                        else if (orderInfo.equalsIgnoreCase(ORDER_RIT_END) && currentOrder != null) {
                            try{
                                String start_time = StringEscapeUtils.unescapeXml(parser.nextText());
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = format.parse(start_time);
                                Integer yearF = date.getYear();
                                Integer monthF = date.getMonth();
                                Integer dayF = date.getDate();
                                Integer hours = date.getHours();
                                Integer minutes = date.getMinutes();
                                Integer second = date.getSeconds();

                                // Mirrors ORDER_RIT_START but writes the end hour, minute and
                                // second; a timestamp in 2000 or earlier and a parse failure both
                                // leave them at 0.
                                if (yearF <= 100) {
                                    yearF = 0;
                                    monthF =0;
                                    dayF = 0;
                                    hours = 0;
                                    minutes = 0;
                                    second = 0;

                                }else {
                                    yearF = yearF + 1900;
                                    monthF= monthF + 1 ;
                                }

                                currentOrder.setEndWorkHour(hours);
                                currentOrder.setEndWorkMin(minutes);
                                currentOrder.setEndWorkSecond(second);

                            }catch(Exception ex){
                                currentOrder.setEndWorkHour(0);
                                currentOrder.setEndWorkMin(0);
                                currentOrder.setEndWorkSecond(0);
                            }

                        }

                        else if (orderInfo.equalsIgnoreCase(NFC) && currentOrder != null) {
                            try {

                                // A non-numeric value is stored as 0.
                                currentOrder.setIsNFC(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {
                                currentOrder.setIsNFC(0);
                            }
                        }else if (orderInfo.equalsIgnoreCase(BLOKTIJD)) {
                            try {
                                // An unreadable value is stored as -1.
                                currentOrder.setBloktijd_id(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {
                                currentOrder.setBloktijd_id(-1);
                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(TEGEN_ORDER_ID) && currentOrder != null) {
                            try {
                                // The value goes to setTagenOrderId; an unreadable value becomes
                                // -1.
                                currentOrder.setTagenOrderId(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {
                                currentOrder.setTagenOrderId(-1);
                            }
                        }


                        else if (orderInfo.equalsIgnoreCase(NFC_TAG) && currentOrder != null) {
                            try {
                                // Opens an NFC tag record for the current order. The record is
                                // attached only when the NFC_TAG end tag arrives while an order is
                                // still open, and the child branches below run only while it is
                                // non-null.
                                currentNFCTag = new NFCTag();
                            } catch (Exception ex) {
                                currentNFCTag = null;
                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(NFC_ROW_ID) && currentNFCTag != null) {
                            try {
                                // Every numeric field on the tag follows one rule: an unreadable
                                // value is stored as -1. This applies here and to ORDER_ID_LAAD,
                                // ORDER_ID_LOS, WERKNEMER_ID_LAAD, WERKNEMER_ID_LOS, GELADEN and
                                // GELOST below.
                                currentNFCTag.setID(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {
                                currentNFCTag.setID(-1);
                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(NFC_ID) && currentNFCTag != null) {
                            try {
                                String nfcId = StringEscapeUtils.unescapeXml(parser.nextText()).trim();

                                if (nfcId != null && !nfcId.equalsIgnoreCase("")) {
                                    // A non-empty id also sets the tag state to 1; an empty
                                    // element leaves both the id and the state as they were on the
                                    // new NFCTag.
                                    currentNFCTag.setNFCID(nfcId);
                                    currentNFCTag.setTagState(1);
                                }
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(ORDER_ID_LAAD) && currentNFCTag != null) {
                            try {
                                currentNFCTag.setOrderIDLaad(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {
                                currentNFCTag.setOrderIDLaad(-1);
                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(ORDER_ID_LOS) && currentNFCTag != null) {
                            try {
                                currentNFCTag.setOrderIDLos(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {
                                currentNFCTag.setOrderIDLos(-1);
                            }
                        }

                        else if (orderInfo.equalsIgnoreCase(WERKNEMER_ID_LAAD) && currentNFCTag != null) {
                            try {
                                currentNFCTag.setWerknemerIdlaad(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {
                                currentNFCTag.setWerknemerIdlaad(-1);
                            }
                        }

                        else if (orderInfo.equalsIgnoreCase(WERKNEMER_ID_LOS) && currentNFCTag != null) {
                            try {
                                currentNFCTag.setWerknemerIdlos(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {
                                currentNFCTag.setWerknemerIdlos(-1);
                            }
                        }

                        else if (orderInfo.equalsIgnoreCase(GELADEN) && currentNFCTag != null) {
                            try {
                                currentNFCTag.setGaladen(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {
                                currentNFCTag.setGaladen(-1);
                            }
                        }

                        else if (orderInfo.equalsIgnoreCase(GELOST) && currentNFCTag != null) {
                            try {
                                currentNFCTag.setGelost(Integer.valueOf(StringEscapeUtils.unescapeXml(parser.nextText())));
                            } catch (NumberFormatException ex) {
                                currentNFCTag.setGelost(-1);
                            }
                        }


                        else if (orderInfo.equalsIgnoreCase(LAADGPS_LA) && currentNFCTag != null) {
                            try {
                                // GPS values are kept as trimmed strings and blank values are
                                // skipped, with no numeric check; the three branches after this
                                // one follow the same rule.
                                String dataGPSLa = StringEscapeUtils.unescapeXml(parser.nextText()).trim();

                                if (dataGPSLa != null && !dataGPSLa.equalsIgnoreCase("")) {
                                    currentNFCTag.setLaadGPS_la(dataGPSLa);
                                }
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        }

                        else if (orderInfo.equalsIgnoreCase(LAADGPS_LO) && currentNFCTag != null) {
                            try {
                                String dataGPSLO = StringEscapeUtils.unescapeXml(parser.nextText()).trim();

                                if (dataGPSLO != null && !dataGPSLO.equalsIgnoreCase("")) {
                                    currentNFCTag.setLaadGPS_lo(dataGPSLO);
                                }
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        }

                        else if (orderInfo.equalsIgnoreCase(LOSGPS_LA) && currentNFCTag != null) {
                            try {
                                String dataGPSLa = StringEscapeUtils.unescapeXml(parser.nextText()).trim();

                                if (dataGPSLa != null && !dataGPSLa.equalsIgnoreCase("")) {
                                    currentNFCTag.setLosGPS_la(dataGPSLa);
                                }
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        }

                        else if (orderInfo.equalsIgnoreCase(LOSGPS_LO) && currentNFCTag != null) {
                            try {
                                String dataGPSLO = StringEscapeUtils.unescapeXml(parser.nextText()).trim();

                                if (dataGPSLO != null && !dataGPSLO.equalsIgnoreCase("")) {
                                    currentNFCTag.setLosGPS_lo(dataGPSLO);
                                }
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        }

                        else if (orderInfo.equalsIgnoreCase(OMSCHRIJVING) && currentNFCTag != null) {
                            try {
                                // Read only while an NFC tag is open; outside one, the element
                                // matches no branch and is skipped.
                                String nfcOmschrijving = StringEscapeUtils.unescapeXml(parser.nextText()).trim();

                                if (nfcOmschrijving != null && !nfcOmschrijving.equalsIgnoreCase("")) {
                                    currentNFCTag.setOmschrijving(nfcOmschrijving);
                                }
                            } catch (Exception ex) {
                                Log.e("LogistikAndroid", ex.getMessage());
                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(KLANTEN_LEVEREN_ZONDER_EMBALLAGE)) {
                            // Read without unescapeXml. A value of 1 gives true, any other number
                            // gives false, empty text leaves the setting untouched, and
                            // non-numeric text aborts the parse.
                            String zonder_emballage = parser.nextText();
                            if (zonder_emballage != null && !zonder_emballage.isEmpty()) {
                                currentOrder.setLeverenZonderEmballage(Integer.parseInt(zonder_emballage) == 1 ? true : false);
                            }
                        }
                        else if (orderInfo.equalsIgnoreCase(PTV_RIT_ID)) {
                            // Also read as raw text; a non-numeric value throws
                            // NumberFormatException, which aborts the parse through the outer
                            // handler.
                            String rit_id = parser.nextText();
                            if (rit_id != null && !rit_id.isEmpty()) {
                                currentOrder.setPtv_rit_id(Integer.parseInt(rit_id));
                            }
                        }

                        else if (orderInfo.equalsIgnoreCase(DATA)) {
                            // The metadata entry copies the current order's id when it is created,
                            // so DATA must follow ORDER_ID inside the order to carry that id; a
                            // DATA element with no open order throws and aborts the parse.
                            currentMetaData = new OrderMetaData();
                            currentMetaData.setOrderId(currentOrder.getOrderId());
                         }
                        else if (orderInfo.equalsIgnoreCase(VELD) && currentMetaData != null) {
                            // VELD, DATASOORT and ORDER_DATA each store the unescaped text as it
                            // is, empty strings included.
                            String nextText = parser.nextText();
                            String field = StringEscapeUtils.unescapeXml(nextText);
                            currentMetaData.setVeldnaam(field);
                        }else if (orderInfo.equalsIgnoreCase(DATASOORT) && currentMetaData != null) {
                            String nextText = parser.nextText();
                            String field = StringEscapeUtils.unescapeXml(nextText);
                            currentMetaData.setDatasoort(field);
                        }else if (orderInfo.equalsIgnoreCase(ORDER_DATA) && currentMetaData != null) {
                            String nextText = parser.nextText();
                            String field = StringEscapeUtils.unescapeXml(nextText);
                            currentMetaData.setData(field);
                        }else if (orderInfo.equalsIgnoreCase(APP_AANPASBAAR) && currentMetaData != null) {
                            String nextText = parser.nextText();
                            String appAanpasbaar = StringEscapeUtils.unescapeXml(nextText);
                            if (appAanpasbaar != null && !appAanpasbaar.isEmpty()) {
                                // A value of 1 gives true and any other number gives false; empty
                                // text leaves the value unset, and non-numeric text aborts the
                                // parse.
                                currentMetaData.setAppAanpasbaar(Integer.valueOf(appAanpasbaar) == 1 ? true : false);
                            }

                        }
                        // Without this break, a START_TAG event would fall through into the
                        // END_TAG case, so an Order start tag would append the order it just
                        // created.
                        break;

                    case XmlPullParser.END_TAG:
                        // Closing tags finish the current order, NFC tag or metadata entry
                        if (parser.getName() == null) {
                            // Guards the equalsIgnoreCase calls below.
                            break;
                        }
                        // setFotoTaken(false) is applied to every order as it completes, and an
                        // order enters the list only here, at its own end tag.
                        if(parser.getName().equalsIgnoreCase(Order) && currentOrder != null){
                            currentOrder.setFotoTaken(false);
                            // Clearing the cursor makes the leaf branches that test currentOrder
                            // skip elements that appear between orders, instead of writing into
                            // the finished order.
                            orders.add(currentOrder);
                            currentOrder = null;
                        }else if(parser.getName().equalsIgnoreCase(NFC_TAG) && currentOrder != null && currentNFCTag != null){
                            // The tag passes through NFCTag.getInstance before it is added, and
                            // the cursor is cleared so that the next NFC_TAG starts a new record.
                            currentOrder.addNFCTag(NFCTag.getInstance(currentNFCTag));
                            currentNFCTag = null;
                        }else if(parser.getName().equalsIgnoreCase(DATA) && currentMetaData != null && currentOrder != null){
                            // Attaches the metadata entry to the open order and clears the cursor,
                            // so the DATA children that follow are ignored until another DATA
                            // element opens.
                            currentOrder.addToListOrderMetaData(currentMetaData);
                            currentMetaData = null;
                        }
                }
                // Any XmlPullParserException or IOException raised while reading the next event is
                // caught below and rethrown unchecked.
                eventType = parser.next();
            }
            // Returns the list built since START_DOCUMENT, holding completed orders and error
            // placeholders in the sequence they were added.
            return orders;
        } catch (Exception e) {
            // Every failure, whether a malformed document, an I/O error or an exception that a
            // field branch did not catch, is logged with its stack trace and rethrown as a
            // RuntimeException, so callers get either a full list or an exception.
            Log.e("LogistikAndroid", "Exception parsing XML", e);
            throw new RuntimeException(e);
        } finally {
            // The stream is null if getInputStream threw or returned nothing. Otherwise it is
            // closed on both success and failure, and close errors are ignored so they cannot
            // replace the result or the original exception.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
