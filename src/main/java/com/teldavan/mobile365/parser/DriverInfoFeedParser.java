/*
 * Downloads an XML document from a web service and maps it onto one DriverInfo in a single forward
 * pass of an XmlPullParser. The constructor fixes the URL and Context. parse() opens the stream
 * through getInputStream(), creates the DriverInfo at the document-start event, and for each start
 * tag walks one case-insensitive if/else chain over the tag constants, reading the element text
 * with nextText() and calling the matching setter. An Error element attaches a LogisticError that
 * later Code and Message tags fill. Most numeric tags fall back on bad text, but any exception
 * that escapes a branch ends the parse as a RuntimeException once the stream is closed.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.R;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.LogisticError;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

/**
 * This class parses the driver info received from the server and stores it in a 'DriverInfo' Class.
 */

public class DriverInfoFeedParser {
    /**
     * Set once in a constructor and final, so an instance cannot be pointed at another address
     * afterwards; getInputStream() turns it back into a string for the stream helper.
     */
    final URL feedUrl;
    /**
     * Used in two places during parsing: it is passed to the SSL stream helper, and it supplies
     * the Resources that hold the fallback error text.
     */
    private Context context;

    /**
     * Every tag name below is compared with equalsIgnoreCase, so the case of these constants does
     * not have to match the XML. The first matching branch in parse() is the only one that runs
     * for a tag.
     */
    static final String started= "STARTED";
    static final String urenregistratie= "urenregistratie";

    /**
     * Tags from PRINTERS through PDA_BERICHTEN mostly have empty branches in parse(), so their
     * text is never read; the following next() reaches it as a TEXT event, which the switch
     * ignores. UREN is the exception and drives setUrenregistratie.
     */
    static final String PRINTERS = "PRINTERS";
    static final String MIJNGEGEVENS = "MIJNGEGEVENS";
    static final String BERICHTEN = "BERICHTEN";
    static final String PDA_BERICHTEN = "PDA_BERICHTEN";
    static final String TOOLS = "TOOLS";
    static final String EXCEL = "EXCEL";
    static final String KLANTEN = "KLANTEN";
    static final String GEBRUIKERS = "GEBRUIKERS";
    static final String LASTLOGIN = "LASTLOGIN";
    static final String UREN = "URENREGISTRATIE";

    /**
     * MYFMSLOGIN and MYFMSPASS are stored only when the element has text, and USERID falls back to
     * -1 when its text is not an integer.
     */
    static final String MYFMSLOGIN= "MYFMSLOGIN";
    static final String MYFMSPASS= "MYFMSPASS";
    static final String USERID= "USERID";

    static final String BEDRIJFSNAAM= "BEDRIJFSNAAM";
    static final String VOORNAAM= "VOORNAAM";
    static final String ACHTERNAAM= "ACHTERNAAM";
    static final String TUSSENVOEGSEL= "TUSSENVOEGSEL";
    static final String GEBRUIKERSGROEPID= "GEBRUIKERSGROEPID";
    static final String LDID= "LDID";
    static final String ORDERS  = "ORDERS";
    static final String COLLI  = "COLLI";
    static final String PDA_UREN  = "PDA_UREN";
    static final String PDA_RITTEN  = "PDA_RITTEN";
    static final String PDA_ORDERS  = "PDA_ORDERS";
    static final String REGIO  = "REGIO";
    /**
     * Code and Message are acted on only after an Error element has created the LogisticError;
     * before that they match no branch and are ignored.
     */
    static final String Code = "Code";
    static final String Message = "Message";
    static final String Error = "Error";
    static final String AUTO  = "AUTO";
    static final String AUTO_ID  = "AUTO_ID";
    static final String ORDER_LIST_AUTO_ID = "ORDER_LIST_AUTO_ID";
    static final String CHAUFFEURCODE  = "CHAUFFEURCODE";
    /**
     * The T_ tags form one start record. T_DATUM and T_STARTTIJD are split into numeric parts, and
     * the others are integers that fall back to 0 on bad text, except T_ID, which falls back to
     * -1.
     */
    static final String T_ID  = "T_ID";
    static final String T_DATUM  = "T_DATUM";
    static final String T_STARTTIJD  = "T_STARTTIJD";
    static final String T_AUTO_ID  = "T_AUTO_ID";
    static final String T_KM_START  = "T_KM_START";
    static final String NAVIGATIE_APP  = "NAVIGATIE_APP";
    static final String PTV_APP_RITTEN  = "PTV_APP_RITTEN";
    static final String COM_LOGO =  "COM_LOGO";
    static final String ALLE_ORDERS_TIJDREG =   "ALLE_ORDERS_TIJDREG";
    static final String OPSLAAN_GPS =   "OPSLAAN_GPS";
    static final String FOTO_MAKEN =  "FOTO_MAKEN";
    static final String PLAN_BEVESTIG =  "PLAN_BEVESTIG";
    static final String PLANNING_MAIL_GEEN_BEVESTIG =  "PLANNING_MAIL_GEEN_BEVESTIG";
    static final String STARTSTOP_ZONDER_COLLI =  "STARTSTOP_ZONDER_COLLI";
    static final String AANTAL_FOTOS_VERPLICHT =  "AANTAL_FOTOS_VERPLICHT";
    /**
     * For several flags the Java name differs from the XML name (NFC_work_day, photoReqAssignment,
     * laad_lijst, tanken, emballage_for_chauffeur); parse() matches on the string value, not on
     * the constant name.
     */
    static final String NFC_work_day =  "NFC_START_WERKDAG";
    static final String NOTIFICATIE_ORDER =  "NOTIFICATIE_ORDER";
    static final String RMA_QC =  "RMA_QC";
    static final String SYGIC =  "SYGIC";
    static final String photoReqAssignment = "FOTO_VERPLICHT_OPDRACHT";
    static final String CONTINUOUS_PLANNING = "CONTINUOUS_PLANNING";
    static final String EXTRAINFOOPDRACHTEN = "EXTRAINFOOPDRACHTEN";
    static final String AFLEVERBIJBUREN = "AFLEVERBIJBUREN";
    static final String opdrachtenweek = "OPDRACHTEN_WEEK";
    static final String AFWERKENZONDERH = "AFWERKENZONDERHANDTEKENING";
    static final String VRAGEN_NVT = "VRAGEN_NVT";
    static final String laad_lijst = "LAADLIJST";
    static final String DOORLOPENDE_ORDER	 = "DOORLOPENDE_ORDER";
    static final String SCANNERLAADLIJST = "SCANNERLAADLIJST";
    static final String AFLEVERNAAMORDERLIJST = "AFLEVER_NAAM_ORDER_LIJST";
    static final String tanken = "TANK_REGISTRATIE";
    static final String PAUZE = "PAUZE";
    static final String KMSTAND = "KILOMETERSTAND";
    static final String VRAGEN = "VRAGEN";
    static final String ORDER_REGEL = "ORDER_REGEL";
    static final String AKKOORD_AVG = "AKKOORD_AVG";
    static final String wissel_voertuig = "wissel_voertuig";
    static final String akkoord_op_afstand = "akkoord_op_afstand";
    static final String emballage_for_chauffeur = "EMBA_FOR_CHAUFF";
    static final String EMBALLAGE_AFLEVER_LIJST = "EMBALLAGE_AFLEVER_LIJST";
    static final String MEERDERE_AFLEVEREN = "MEERDERE_AFLEVEREN";
    static final String REGIO_AUTOS = "REGIO_AUTOS";
    static final String MENU_OPDRACHT = "MENU_OPDRACHT";
    static final String ORIENTATION_SETTING = "ORIENTATION_SETTING";

    /**
     * Assigns null only because the final feedUrl must be set in every constructor; being private,
     * it also keeps outside callers from creating an instance without a URL and a Context.
     */
    private DriverInfoFeedParser () {
        feedUrl=null;
    }

    /** Constructor
     * @param feedUrl - The web service URL
     */
    public DriverInfoFeedParser(String feedUrl, Context ctx) {
        // Stores the Context first, then builds the URL. A malformed string makes new URL throw,
        // and that checked exception is rethrown unchecked so callers need no try block.
        try {
            this.context=ctx;
            this.feedUrl = new URL(feedUrl);
            Log.d("url driverinfo: ",feedUrl);

        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    protected InputStream getInputStream() {
        // Each call opens a new connection through LogisticInputStreamSSL with the stored URL and
        // Context; parse() calls it once and takes charge of closing the stream. Because the
        // method is protected, a subclass can override it to feed the parser from another source.
        return new LogisticInputStreamSSL(this.feedUrl.toString(),this.context).getInputStream();    }


    /**
     * This Function helps parse the data and store it in  'DriverInfo.java' class.
     *
     * @return DriverInfo
     */
    public DriverInfo parse() {
        // Stays null until the START_DOCUMENT event. It is the object that every branch fills and
        // the value returned at the end.
        DriverInfo driverinf = null;
        XmlPullParser parser = Xml.newPullParser();
        // Shared scratch value for the branches that read text before checking it; each of them
        // overwrites it with nextText() first, so no value carries over between tags.
        String text = null;
        // Fetched up front for the unknown_error string, which is used when an error Code is not
        // numeric.
        Resources res = this.context.getResources();
        InputStream stream = null;
        try {

            stream = getInputStream();
            String encoding = null;
            // A null encoding lets the pull parser work out the encoding itself, from the XML
            // declaration or the start of the stream.
            parser.setInput(stream, encoding);
            // Right after setInput the parser reports START_DOCUMENT, so the first pass through
            // the loop creates the DriverInfo before any START_TAG arrives. After that, END_TAG
            // and TEXT events reach the default case and do nothing.
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagname = null;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        driverinf = new DriverInfo();
                        // Defaults akkoord_avg to 1, so a document without an AKKOORD_AVG tag
                        // yields 1, while a present but non-numeric value yields -1.
                        driverinf.setAkkoord_avg(1);
                        break;
                    case XmlPullParser.START_TAG:
                        // The chain below stops at the first equalsIgnoreCase match, so the order
                        // of the else-if tests decides which branch a tag name reaches.
                        tagname = parser.getName();
                        if (tagname.equalsIgnoreCase(Error)){
                            // A new LogisticError replaces any earlier one. Each Error element
                            // therefore starts a fresh error, and the Code and Message tags after
                            // it write into that error.
                            driverinf.setError(new LogisticError());
                        } else if (tagname.equalsIgnoreCase(Code) && driverinf.getError() != null) {

                            // nextText() returns the element's text and leaves the parser on its
                            // END_TAG, so the next() at the bottom of the loop moves past the
                            // whole element. A code of "12" is stored as 12; text like "abc"
                            // becomes code 100 with the localized unknown_error message.
                            try {
                                int codeInt = Integer.valueOf(parser.nextText());
                                driverinf.getError().setErrorCode(codeInt);
                            } catch(NumberFormatException e) {
                                driverinf.getError().setErrorCode(100);
                                driverinf.getError().setErrorMessage(res.getString(R.string.unknown_error));
                            }
                        } else if (tagname.equalsIgnoreCase(Message) && driverinf.getError() != null) {
                            // A Message element that comes after a non-numeric Code overwrites the
                            // unknown_error fallback text that the Code branch set.
                            driverinf.getError().setErrorMessage(parser.nextText());
                        } else if (tagname.equalsIgnoreCase(USERID)) {
                            try {
                                driverinf.setID(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e) {
                                // A non-integer user id is stored as -1 and logged, and parsing
                                // then carries on with the next event.
                                driverinf.setID(-1);
                                Log.e("LogistikAndroid", "  Error Driver userId: " + e.getMessage());
                            }
                        } else if (tagname.equalsIgnoreCase(AKKOORD_AVG)){
                            try {
                                driverinf.setAkkoord_avg(Integer.valueOf(parser.nextText()));
                            }catch(NumberFormatException e){
                                driverinf.setAkkoord_avg(-1);
                            }
                        } else if (tagname.equalsIgnoreCase(BEDRIJFSNAAM)) {
                            driverinf.setBedrijfsnaam(parser.nextText());
                        } else if (tagname.equalsIgnoreCase(VOORNAAM)) {
                            driverinf.setVoornaam(parser.nextText());
                        } else if (tagname.equalsIgnoreCase(TUSSENVOEGSEL)) {

                        } else if (tagname.equalsIgnoreCase(ACHTERNAAM)) {
                            driverinf.setAchternaam(parser.nextText());
                        } else if (tagname.equalsIgnoreCase(REGIO)) {
                            driverinf.setRegio(parser.nextText());
                        } else if (tagname.equalsIgnoreCase(started)) {
                            // Both the started flag and the tijdregistratie flag follow this
                            // value. "1" sets both true, while any other integer or empty text
                            // sets both false. Text that is not an integer is not caught here, so
                            // it reaches the outer catch and the whole parse throws.
                            text = parser.nextText();
                            if (text == null || text.isEmpty()) {
                                driverinf.setStarted(false);
                                driverinf.setTijdregistratie(false);
                            } else {
                                if (Integer.parseInt(text) == 1) {
                                    driverinf.setStarted(true);
                                    driverinf.setTijdregistratie(true);
                                } else {
                                    driverinf.setStarted(false);
                                    driverinf.setTijdregistratie(false);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(GEBRUIKERSGROEPID)) {
                            try {
                                // Unlike USERID, a bad group id is only logged and the setter is
                                // skipped, so the group id keeps whatever value DriverInfo already
                                // had.
                                driverinf.setGroepId(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e) {
                                Log.e("LogistikAndroid", "  Error GebruikersgroepID: " + e.getMessage());
                            }
                        } else if (tagname.equalsIgnoreCase(LASTLOGIN)){

                        } else if (tagname.equalsIgnoreCase(KLANTEN)){

                        } else if (tagname.equalsIgnoreCase(GEBRUIKERS)){

                        } else if (tagname.equalsIgnoreCase(ORDERS)){
                            try {
                                // ORDERS, COLLI, AUTO, LDID and CHAUFFEURCODE use the same
                                // pattern: invalid text is logged, no setter runs, and parsing
                                // continues.
                                driverinf.setOrders(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e) {
                                Log.e("LogistikAndroid", "  Error orders: " + e.getMessage());
                            }
                        } else  if (tagname.equalsIgnoreCase(COLLI)){
                            try {
                                driverinf.setColli(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e) {
                                Log.e("LogistikAndroid", "  Error colli: " + e.getMessage());
                            }
                        } else if (tagname.equalsIgnoreCase(EXCEL)){

                        }else if (tagname.equalsIgnoreCase(TOOLS)){

                        }else if (tagname.equalsIgnoreCase(MIJNGEGEVENS)){

                        }else if (tagname.equalsIgnoreCase(PRINTERS)){

                        } else if (tagname.equalsIgnoreCase(UREN)){
                            // Here any non-zero integer enables urenregistratie, so "0" gives
                            // false and "2" gives true. Empty text leaves the field untouched,
                            // while non-numeric text escapes to the outer catch.
                            text = parser.nextText();
                            if (text != null && !text.isEmpty()) {
                                if (Integer.parseInt(text) == 0) {
                                    driverinf.setUrenregistratie(false);
                                } else {
                                    driverinf.setUrenregistratie(true);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(PDA_UREN)){

                        } else if (tagname.equalsIgnoreCase(PDA_RITTEN)){

                        } else if (tagname.equalsIgnoreCase(PDA_ORDERS)){

                        } else if (tagname.equalsIgnoreCase(BERICHTEN)) {

                        }else if (tagname.equalsIgnoreCase(PDA_BERICHTEN)) {

                        }else if (tagname.equalsIgnoreCase(AUTO)) {
                            try {
                                driverinf.setAuto(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e) {
                                Log.e("LogistikAndroid", "  Error auto: " + e.getMessage());
                            }
                        } else if (tagname.equalsIgnoreCase(LDID)){
                            try {
                                driverinf.setLDID(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e) {
                                Log.e("LogistikAndroid", "  Error ldid: " + e.getMessage());
                            }
                        }  else if (tagname.equalsIgnoreCase(CHAUFFEURCODE)){
                            try {
                                driverinf.setChauffeurcode(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e) {
                                Log.e("LogistikAndroid", "  Error chauffercode: " + e.getMessage());
                            }
                        } else if (tagname.equalsIgnoreCase(T_ID)) {
                            try {
                                driverinf.setTID(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e) {
                                // A bad T_ID is stored as -1, which differs from T_AUTO_ID and
                                // T_KM_START further down; those fall back to 0.
                                driverinf.setTID(-1);
                                Log.e("LogistikAndroid", "  Error TID: " + e.getMessage());
                            }
                        } else if (tagname.equalsIgnoreCase(T_DATUM)) {
                            try{
                                String s = parser.nextText();
                                // SimpleDateFormat is lenient by default, so an out-of-range part
                                // such as month 13 rolls into the next year instead of throwing.
                                SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
                                Date date = sdf.parse(s);
                                // Date.getYear() counts from 1900 and getMonth() from 0. For
                                // example, "2023-05-07" gives 123, 4 and 7, which the else branch
                                // stores as 2023, 5 and 7.
                                Integer yyyy = date.getYear();
                                Integer mm =date.getMonth();
                                Integer dd = date.getDate();
                                if(yyyy<=100){ // dates up to the year 2000 count as not set
                                    // For example, "1999-12-31" gives getYear() 99, so all three
                                    // parts are stored as 0.
                                    yyyy=0;
                                    mm=0;
                                    dd=0;
                                } else {
                                    yyyy=yyyy+1900;
                                    mm=mm+1;
                                }
                                driverinf.setT_DATUM_Y(yyyy);
                                driverinf.setT_DATUM_MM(mm);
                                driverinf.setT_DATUM_DD(dd);

                            }catch(Exception e){
                                // Any failure, such as a ParseException for text that does not
                                // match yyyy-MM-dd or null text reaching parse(), lands in this
                                // broad catch. It stores 0/0/0, the same values used for a year up
                                // to 2000.
                                driverinf.setT_DATUM_Y(0);
                                driverinf.setT_DATUM_MM(0);
                                driverinf.setT_DATUM_DD(0);
                            }
                        } else if (tagname.equalsIgnoreCase(T_STARTTIJD)) {
                            try{
                                String s = parser.nextText();
                                SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
                                // The whole timestamp must match yyyy-MM-dd HH:mm:ss, and only the
                                // hour, minute and second are passed to DriverInfo. "2023-05-07
                                // 08:15:30" stores 8, 15 and 30, while a timestamp in a year up to
                                // 2000 is stored as 0, 0 and 0.
                                Date date = sdf.parse(s);
                                Integer yyyy = date.getYear();
                                Integer mm =date.getMonth();
                                Integer dd = date.getDate();
                                Integer hh =date.getHours();
                                Integer min = date.getMinutes();
                                Integer ss = date.getSeconds();
                                if(yyyy<=100){ // times in years up to 2000 count as not set
                                    yyyy=0;
                                    mm=0;
                                    dd=0;
                                    hh=0;
                                    min=0;
                                    ss=0;
                                } else {
                                    yyyy=yyyy+1900;
                                    mm=mm+1;
                                }
                                driverinf.setT_STARTTIJD_HH(hh);
                                driverinf.setT_STARTTIJD_MIN(min);
                                driverinf.setT_STARTTIJD_SEC(ss);

                            }catch(Exception e){
                                // A timestamp that cannot be parsed is stored as 0, 0 and 0, which
                                // looks the same as a valid midnight time.
                                driverinf.setT_STARTTIJD_HH(0);
                                driverinf.setT_STARTTIJD_MIN(0);
                                driverinf.setT_STARTTIJD_SEC(0);
                            }
                        } else if (tagname.equalsIgnoreCase(T_AUTO_ID)) {
                            try{
                                driverinf.setT_AUTO_ID(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e) {
                                // Non-numeric T_AUTO_ID falls back to 0 without logging; AUTO_ID
                                // and ORDER_LIST_AUTO_ID below also fall back to 0, but they log
                                // the error as well.
                                driverinf.setT_AUTO_ID(0);
                            }
                        } else if (tagname.equalsIgnoreCase(AUTO_ID)) {
                            try{
                                // The equalsIgnoreCase test is exact, so AUTO_ID, T_AUTO_ID and
                                // ORDER_LIST_AUTO_ID never reach the AUTO branch tested earlier.
                                driverinf.setAutoId(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e) {
                                driverinf.setAutoId(0);
                                Log.e("LogistikAndroid", "  Error Auto Id id: " + e.getMessage());
                            }
                        } else if (tagname.equalsIgnoreCase(ORDER_LIST_AUTO_ID)) {
                            try{
                                driverinf.setAutoIdOrderList(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e) {
                                driverinf.setAutoIdOrderList(0);
                                Log.e("LogistikAndroid", "  Error Order List Auto Id id: " + e.getMessage());
                            }
                        } else if (tagname.equalsIgnoreCase(T_KM_START)) {
                            try{
                                driverinf.setT_KM_START(Integer.valueOf(parser.nextText()));
                            } catch (NumberFormatException e) {
                                driverinf.setT_KM_START(0);
                            }
                        } else if (tagname.equalsIgnoreCase(COM_LOGO)) {
                            // The logo value is stored exactly as the element's text, with no
                            // decoding or checks here.
                            driverinf.setCompLogo(parser.nextText());
                        } else if (tagname.equalsIgnoreCase(ALLE_ORDERS_TIJDREG)) {
                            // A three-way flag: "1" sets true, "0" sets false, and any other
                            // integer leaves the DriverInfo default untouched.
                            // STARTSTOP_ZONDER_COLLI, OPSLAAN_GPS, FOTO_MAKEN, PLAN_BEVESTIG,
                            // NOTIFICATIE_ORDER, PAUZE, KMSTAND, VRAGEN and ORDER_REGEL follow the
                            // same rule. The text is not guarded, so an empty or non-numeric value
                            // ends the parse through the outer catch.
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                Log.d("alleorderstijdreg", "true");
                                driverinf.setAlle_orders_tijdreg(true);
                            } else if (result == 0) {
                                driverinf.setAlle_orders_tijdreg(false);
                            }
                        } else if (tagname.equalsIgnoreCase(STARTSTOP_ZONDER_COLLI)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                Log.d("start_stop_zonder coli", "true");
                                driverinf.setStartstop_zonder_colli(true);
                            } else if(result == 0) {
                                driverinf.setStartstop_zonder_colli(false);
                            }
                        } else if (tagname.equalsIgnoreCase(OPSLAAN_GPS)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                Log.d("opslaan_gps", "true");
                                driverinf.setOpslaan_gps(true);
                            } else if (result == 0) {
                                driverinf.setOpslaan_gps(false);
                            }
                        } else if (tagname.equalsIgnoreCase(FOTO_MAKEN)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                Log.d("foto_maken", "true");
                                driverinf.setFoto_maken(true);
                            } else if (result == 0) {
                                driverinf.setFoto_maken(false);
                            }
                        } else if (tagname.equalsIgnoreCase(PLAN_BEVESTIG)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                Log.d("plan_bevestig", "true");
                                driverinf.setPlan_bevestig(true);
                            } else if (result == 0) {
                                driverinf.setPlan_bevestig(false);
                            }
                        }  else if (tagname.equalsIgnoreCase(CONTINUOUS_PLANNING)) {
                            // A two-way flag: "1" gives true and any other integer, such as "2",
                            // gives false. The same holds for FOTO_VERPLICHT_OPDRACHT,
                            // NFC_START_WERKDAG, AFLEVERBIJBUREN, SYGIC, OPDRACHTEN_WEEK,
                            // EXTRAINFOOPDRACHTEN and AFWERKENZONDERHANDTEKENING. Empty text still
                            // throws from parseInt and ends the parse.
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                driverinf.setContinuousPlanning(true);
                            } else  {
                                driverinf.setContinuousPlanning(false);
                            }
                        } else if (tagname.equalsIgnoreCase(photoReqAssignment)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                Log.d("photoReqAssignment","true");

                                driverinf.setFotoVerplichtOrder(true);
                            } else {
                                driverinf.setFotoVerplichtOrder(false);
                            }
                        } else if (tagname.equalsIgnoreCase(NFC_work_day)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                driverinf.setNFCForWorkDay(true);
                            } else {
                                driverinf.setNFCForWorkDay(false);
                            }
                        } else if (tagname.equalsIgnoreCase(AANTAL_FOTOS_VERPLICHT)) {
                            // The count is stored as sent, with no range check. Empty or
                            // non-numeric text ends the whole parse through the outer catch.
                            driverinf.setAantalFotosVerplicht(Integer.parseInt(parser.nextText()));
                        } else if (tagname.equalsIgnoreCase(NAVIGATIE_APP)) {
                            // A guarded flag: empty text is skipped and leaves the default, "1"
                            // gives true, and other integers give false. The same applies to
                            // PLANNING_MAIL_GEEN_BEVESTIG, AFLEVER_NAAM_ORDER_LIJST, VRAGEN_NVT
                            // and TANK_REGISTRATIE, but non-numeric text still throws from
                            // parseInt.
                            String s = parser.nextText();
                            if (s != null && !s.isEmpty()) {
                                int result = Integer.parseInt(s);
                                driverinf.setNavigation(result == 1);
                            }
                        } else if (tagname.equalsIgnoreCase(PLANNING_MAIL_GEEN_BEVESTIG)) {
                            String s = parser.nextText();
                            if (s != null && !s.isEmpty()) {
                                int result = Integer.parseInt(s);
                                driverinf.setPlanningMailZonderBevestig(result == 1);
                            }
                        } else if (tagname.equalsIgnoreCase(AFLEVERNAAMORDERLIJST)) {
                            String s = parser.nextText();
                            if (s != null && !s.isEmpty()) {
                                int result = Integer.parseInt(s);
                                driverinf.setAfleverNaamOrderLijst(result == 1);
                            }
                        } else if (tagname.equalsIgnoreCase(AFLEVERBIJBUREN)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                driverinf.setAfleverBijBuren(true);
                            } else {
                                driverinf.setAfleverBijBuren(false);
                            }
                        } else if (tagname.equalsIgnoreCase(NOTIFICATIE_ORDER)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                Log.d("notif_order", "true");
                                driverinf.setNotificatie(true);

                            } else if (result == 0) {
                                driverinf.setNotificatie(false);
                            }
                        } else if (tagname.equalsIgnoreCase(RMA_QC)) {
                            int result =  Integer.parseInt(parser.nextText());
                            // Uses the same 1-versus-anything-else rule as the two-way flags,
                            // written as a direct comparison.
                            driverinf.setRma_quality_control( result == 1 );
                        } else if (tagname.equalsIgnoreCase(SYGIC)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                driverinf.setUseSygic(true);
                            } else {
                                driverinf.setUseSygic(false);
                            }
                        } else if (tagname.equalsIgnoreCase(opdrachtenweek)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                driverinf.setOpdrachtenWeek(true);
                            } else {
                                driverinf.setOpdrachtenWeek(false);
                            }
                        } else if (tagname.equalsIgnoreCase(EXTRAINFOOPDRACHTEN)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                driverinf.setExtraInfoBijOpdrachten(true);
                            } else {
                                driverinf.setExtraInfoBijOpdrachten(false);
                            }
                        } else if (tagname.equalsIgnoreCase(AFWERKENZONDERH)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                driverinf.setAfwerkenZonderHandtekening(true);
                            } else {
                                driverinf.setAfwerkenZonderHandtekening(false);
                            }
                        } else if (tagname.equalsIgnoreCase(VRAGEN_NVT)) {
                            String s = parser.nextText();
                            if (s != null && !s.isEmpty()) {
                                int result = Integer.parseInt(s);
                                driverinf.setConfirmatieVraagNvt(result == 1);
                            }
                        } else if (tagname.equalsIgnoreCase(laad_lijst)) {
                            String s = parser.nextText();
                            if (s != null && !s.isEmpty()) {
                                // Integer.valueOf returns a boxed value that is unboxed into
                                // result, so these branches behave like the parseInt ones; a
                                // non-numeric value throws NumberFormatException either way.
                                int result = Integer.valueOf(s);
                                if (result == 1) {
                                    driverinf.setLaadLijst(true);
                                } else {
                                    driverinf.setLaadLijst(false);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(DOORLOPENDE_ORDER)) {
                            String s = parser.nextText();
                            if (s != null && !s.isEmpty()) {
                                int result = Integer.valueOf(s);
                                if (result == 1) {
                                    driverinf.setDoorlopendeOpdracht(true);
                                } else {
                                    driverinf.setDoorlopendeOpdracht(false);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(SCANNERLAADLIJST)) {
                            String s = parser.nextText();
                            if (s != null && !s.isEmpty()) {
                                int result = Integer.valueOf(s);
                                if (result == 1) {
                                    driverinf.setScannerLaadLijst(true);
                                } else {
                                    driverinf.setScannerLaadLijst(false);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(PAUZE)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                Log.d("pauze", "true");
                                driverinf.setPauze(true);
                            } else if (result == 0) {
                                driverinf.setPauze(false);
                            }
                        } else if (tagname.equalsIgnoreCase(KMSTAND)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                Log.d("kmstand", "true");
                                driverinf.setKmstand(true);
                            } else if (result == 0) {
                                driverinf.setKmstand(false);
                            }
                        }else if (tagname.equalsIgnoreCase(VRAGEN)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                Log.d("vragen", "true");
                                driverinf.setVragen(true);
                            } else if (result == 0) {
                                driverinf.setVragen(false);
                            }
                        } else if (tagname.equalsIgnoreCase(ORDER_REGEL)) {
                            int result =  Integer.parseInt(parser.nextText());
                            if (result == 1) {
                                Log.d("order_regel", "true");
                                driverinf.setOrder_regel(true);

                            } else if (result == 0) {
                                driverinf.setOrder_regel(false);
                            }
                        } else if (tagname.equalsIgnoreCase(tanken)) {
                            String s = parser.nextText();
                            if (s != null && !s.isEmpty()) {
                                int result = Integer.parseInt(s);
                                driverinf.setTanken(result == 1);
                            }
                        } else if (tagname.equalsIgnoreCase(urenregistratie)) {
                            text = parser.nextText();
                            if(!text.isEmpty() && text.length() != 0){
                                int result =  Integer.parseInt(text);
                                if (result == 1) {
                                    Log.d("urenregistratie", "true");
                                    driverinf.setTijdregistratie(true);

                                } else if (result == 0) {
                                    driverinf.setTijdregistratie(false);
                                }
                            }

                        }  else if (tagname.equalsIgnoreCase(MYFMSLOGIN)) {
                            text = parser.nextText();
                            // An empty login element keeps the previous value instead of storing
                            // an empty string; the password branch below does the same.
                            if (!text.isEmpty()) {
                                Log.d("Login: ", text);
                                driverinf.setMyFmsLogin(text);
                            }
                        } else if (tagname.equalsIgnoreCase(MYFMSPASS)) {
                            text = parser.nextText();
                            if (!text.isEmpty()) {
                                driverinf.setMyFmsPass(text);
                            }
                        } else if (tagname.equalsIgnoreCase(GEBRUIKERSGROEPID)) {
                            text = parser.nextText();
                            if (text != null && !text.isEmpty()) {
                                driverinf.setGroepId(Integer.valueOf(text));
                            } else {
                                driverinf.setGroepId(5);
                            }
                        }else if (tagname.equalsIgnoreCase(wissel_voertuig)){
                            // Each of the branches from here on checks for empty text first.
                            // wissel_voertuig and akkoord_op_afstand leave the field unchanged for
                            // integers other than 0 or 1, while the branches from EMBA_FOR_CHAUFF
                            // onward treat any value other than 1 as false.
                            text = parser.nextText();
                            if (!text.isEmpty() && text.length() != 0) {
                                int result = Integer.parseInt(text);
                                if (result == 1) {
                                    Log.d("wissel", "true");
                                    driverinf.setWissel_voertuig(true);
                                } else if (result == 0) {
                                    driverinf.setWissel_voertuig(false);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(akkoord_op_afstand)) {
                            text = parser.nextText();
                            if (!text.isEmpty() && text.length() != 0) {
                                int result = Integer.parseInt(text);
                                if (result == 1) {
                                    Log.d("Akkoord_op_afstand", "true");
                                    driverinf.setAkkoordOpAfstand(true);
                                } else if (result == 0) {
                                    driverinf.setAkkoordOpAfstand(false);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(emballage_for_chauffeur)){
                            text = parser.nextText();
                            if (!text.isEmpty() && text.length() != 0) {
                                if (Integer.parseInt(text) == 1) {
                                    driverinf.setEmbaForChauffeur(true);
                                } else {
                                    driverinf.setEmbaForChauffeur(false);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(EMBALLAGE_AFLEVER_LIJST)) {
                            text = parser.nextText();
                            if (!text.isEmpty() && text.length() != 0) {
                                if (Integer.parseInt(text) == 1) {
                                    driverinf.setEmballageAfleverLijst(true);
                                } else {
                                    driverinf.setEmballageAfleverLijst(false);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(MEERDERE_AFLEVEREN)) {
                            text = parser.nextText();
                            if (!text.isEmpty() && text.length() != 0) {
                                if (Integer.parseInt(text) == 1) {
                                    driverinf.setMeerderAfleveren(true);
                                } else {
                                    driverinf.setMeerderAfleveren(false);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(REGIO_AUTOS)) {
                            text = parser.nextText();
                            if (!text.isEmpty() && text.length() != 0) {
                                if (Integer.parseInt(text) == 1) {
                                    driverinf.setRegioAutos(true);
                                } else {
                                    driverinf.setRegioAutos(false);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(MENU_OPDRACHT)) {
                            text = parser.nextText();
                            if (!text.isEmpty() && text.length() != 0) {
                                if (Integer.parseInt(text) == 1) {
                                    driverinf.setMenu_opdracht(true);
                                } else {
                                    driverinf.setMenu_opdracht(false);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(ORIENTATION_SETTING)) {
                            text = parser.nextText();
                            if (!text.isEmpty() && text.length() != 0) {
                                if (Integer.parseInt(text) == 1) {
                                    driverinf.setOrientation_setting(true);
                                } else {
                                    driverinf.setOrientation_setting(false);
                                }
                            }
                        } else if (tagname.equalsIgnoreCase(PTV_APP_RITTEN)) {
                            // This is the last test in the chain, so a tag that matches none of
                            // the constants leaves the chain with no effect on the DriverInfo.
                            text = parser.nextText();
                            if (!text.isEmpty() && text.length() != 0) {
                                if (Integer.parseInt(text) == 1) {
                                    driverinf.setPTV_ritten_app(true);
                                } else {
                                    driverinf.setPTV_ritten_app(false);
                                }
                            }
                        }

                        // The loop visits every START_TAG regardless of nesting depth, so a known
                        // tag is handled wherever it appears in the document, not only at one
                        // fixed level.
                        break;
                    default:
                        break;
                }
                // If a branch called nextText(), the parser is sitting on the element's END_TAG,
                // so this next() moves to whatever follows it. Otherwise it moves to the element's
                // TEXT event.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any exception from opening the stream, from the parser, or from an unguarded
            // parseInt is logged with its stack trace and rethrown unchecked, so callers never
            // receive a partly filled DriverInfo.
            Log.e("LogistikAndroid", "Exception parsing XML", e);
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Runs on both success and failure, and the null check covers getInputStream()
            // throwing before a stream was assigned. A failing close is only logged, so it cannot
            // replace the result or the original exception.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e("LogistikAndroid", "Error closing stream", e);
                }
            }
        }
        // Returns the object built since START_DOCUMENT. An XML error response comes back as a
        // normal DriverInfo whose getError() is non-null, not as an exception.
        return driverinf;
    }
}
