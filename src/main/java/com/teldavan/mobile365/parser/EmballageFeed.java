/*
 * Fetches an XML document through the stream that LogisticInputStreamSSL opens for a URL and fills
 * one Emballage from its elements. The constructor turns the address into a URL, getInputStream
 * opens the stream, and parse walks the pull-parser events, matching each start tag name
 * case-insensitively against the tag constants and passing its text, converted where needed, to
 * the matching setter. Because a single Emballage is built, a tag that appears again overwrites
 * the earlier value. An empty ID element ends parsing at once, any exception is rethrown as a
 * RuntimeException, and an opened stream is closed on every exit.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class EmballageFeed {

    /**
     * Tag names that parse compares with equalsIgnoreCase, so the XML may use any letter case for
     * them; a constant's name and its text can differ, as COLLI holds "AANTAL".
     */
    static final String COLLI_EENHEID = "COLLI_EENHEID";
    static final String GEWICHT = "GEWICHT";
    static final String COLLI = "AANTAL";
    static final String barcode = "BARCODE";
    static final String order = "ORDERID";
    static final String NFC = "NFC";
    static final String CHAUF_ID = "CHAUF_ID";
    static final String ORDER_DATUM = "ORDER_DATUM";
    static final String EMBA = "EMBA";
    static final String GELADEN = "GELADEN";
    static final String LOS_MAG = "LOS_MAG";
    static final String NFC_ID = "NFC_DB_ID";
    static final String WIDTH = "WIDTH";
    static final String HEIGHT = "HEIGHT";
    static final String LENGTH = "LENGTH";
    static final String REGIO = "REGIO";
    static final String AFLEVERDATUM = "AFLEVERDATUM";
    static final String KLANT = "KLANT";
    static final String AFLEVERPOST = "AFLEVERPOST";
    static final String AFLEVERSTRAAT = "AFLEVERSTRAAT";
    static final String AFLEVERNAAM = "AFLEVERNAAM";
    static final String STATUS = "STATUS";
    static final String DATUM_CHAUF = "DATUM_CHAUF";
    static final String DEBNR = "DEBNR";
    static final String AUTO_ID = "AUTO_ID";
    static final String AUTO = "AUTO";
    static final String LENGTE = "LENGTE";
    static final String OUD_GLAS = "OUD_GLAS";
    static final String ORDERNUMMER = "ORDERNUMMER";
    static final String GLASBOK = "GLASBOK";
    static final String DATUM_LEEG = "DATUM_LEEG";
    static final String NAAM = "NAAM";
    static final String SOORT = "SOORT";
    static final String RMA = "RMA";
    static final String LAAD_OPMERKING = "LAAD_OPMERKING";
    static final String ID = "ID";
    /**
     * Parsed once in the constructor, so an invalid address fails when the feed is created, not
     * when parse runs; it is turned back into a string each time a stream is opened.
     */
    final URL feedUrl;
    /**
     * Handed to LogisticInputStreamSSL each time a stream is opened.
     */
    private Context context;

    /**
     * MalformedURLException is wrapped in an unchecked RuntimeException, so callers need no try
     * block; the raw address is logged under the tag "URL:".
     */
    public EmballageFeed(String feedUrl, Context context) {
        try {
            this.feedUrl = new URL(feedUrl);
            this.context = context;
            Log.d("URL:", feedUrl);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Protected so a subclass can supply a different source for parse; each call builds a new
     * LogisticInputStreamSSL and returns the stream it gives.
     */
    protected InputStream getInputStream() {

        LogisticInputStreamSSL sslInputStream = new LogisticInputStreamSSL(feedUrl.toString(), context);
        InputStream is = sslInputStream.getInputStream();
        return is;
    }

    /**
     * Builds one Emballage per call; the result carries whatever the matched tags set, and fields
     * with no tag in the document keep the values Emballage starts with.
     */
    public Emballage parse() {
        Emballage emballage = new Emballage();
        XmlPullParser parser = Xml.newPullParser();
        context.getResources();
        InputStream inputStream = null;
        try {
            inputStream = getInputStream();
            // A null encoding lets the pull parser detect the encoding from the XML declaration or
            // the bytes themselves.
            parser.setInput(inputStream, null);
            int event = parser.getEventType();

            // Only START_TAG events are acted on; text, end tags and unknown start tags fall
            // through to parser.next() at the bottom of the loop.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String elementName = parser.getName();

                    if (elementName.equalsIgnoreCase(ID)) {
                        // nextText returns the element's text and leaves the parser on its end
                        // tag; it throws if the element holds child elements, which ends the whole
                        // parse through the outer catch.
                        String id = parser.nextText();
                        // An empty ID marks the result with number -1 and returns straight away,
                        // so any tags after it are not read; the finally block still closes the
                        // stream.
                        if (id.isEmpty()) {
                            emballage.setEmballageNr(-1L);
                            return emballage;
                        }
                        // Non-numeric text such as "12a" makes Long.valueOf throw
                        // NumberFormatException, which the outer catch turns into a
                        // RuntimeException.
                        emballage.setEmballageNr(Long.valueOf(id));
                    } else if (elementName.equalsIgnoreCase(EMBA)) {
                        // parser.nextText() heeft altijd een waarde
                        String emba = parser.nextText();
                        // Any non-empty EMBA text counts as a found tag; the text itself is not
                        // kept.
                        if (emba == null || emba.isEmpty()){
                            emballage.setFoundNfcTag(false);
                        } else
                        {
                            emballage.setFoundNfcTag(true);
                        }
                    } else if (elementName.equalsIgnoreCase(AUTO_ID)) {
                        String autoId = parser.nextText();
                        // An empty AUTO_ID stores -1, so -1 stands for no vehicle rather than
                        // leaving the previous value.
                        if(autoId != null && !autoId.isEmpty()){
                            emballage.setAutoId(Integer.valueOf(autoId));
                        } else
                        {
                            emballage.setAutoId(-1);
                        }
                    } else if(elementName.equalsIgnoreCase(DEBNR)){
                        String debNummer = parser.nextText();
                        // An empty DEBNR likewise stores -1; non-numeric text aborts the parse.
                        if(!debNummer.isEmpty()){
                            emballage.setDeb_nr(Integer.valueOf(debNummer));
                        }
                        else
                        {
                            emballage.setDeb_nr(-1);
                        }
                    } else if(elementName.equalsIgnoreCase(STATUS)){
                        String status = parser.nextText();
                        // An empty STATUS leaves the status as it was instead of writing a
                        // sentinel.
                        if(status != null && !status.isEmpty()){
                            emballage.setStatus(Integer.valueOf(status));
                        }
                    } else if (elementName.equalsIgnoreCase(DATUM_CHAUF)) {
                        // sla ook gelijk de Year, Maand en Date op
                        String chauffeerdatum = parser.nextText();
                        // Expects text of the form year-month-day with possibly more after the
                        // day, such as a time; the three pieces split on "-" become year, month
                        // and, from the first two characters of the third piece, day.
                        String[] chauffdatum = chauffeerdatum.split("-");
                        if(chauffeerdatum != null && !chauffeerdatum.isEmpty()) {
                            // Fewer than three pieces, or a day piece shorter than two characters,
                            // throws an index exception that the outer catch rethrows, failing the
                            // whole parse.
                            emballage.setDatumChauffJaar(Integer.parseInt(chauffdatum[0]));
                            emballage.setDatumChauffMaand(Integer.parseInt(chauffdatum[1]));
                            emballage.setDatumChauffDag(Integer.parseInt(chauffdatum[2].substring(0, 2)));
                        }
                    }
                    else if (elementName.equalsIgnoreCase(AFLEVERNAAM)) {
                        // Address, customer, delivery date and region text is stored as received,
                        // including an empty string.
                        emballage.setAfleveradresNaam(parser.nextText());
                    } else if (elementName.equalsIgnoreCase(AFLEVERSTRAAT)) {
                        emballage.setAfleveradresStraat(parser.nextText());
                    } else if (elementName.equalsIgnoreCase(AFLEVERPOST)) {
                        emballage.setAfleverAdresPostcodePlaatsnaam(parser.nextText());
                    } else if (elementName.equalsIgnoreCase(KLANT)) {
                        emballage.setKlantNaam(parser.nextText());
                    } else if (elementName.equalsIgnoreCase(AFLEVERDATUM)) {
                        emballage.setAfleverDatum(parser.nextText());
                    } else if (elementName.equalsIgnoreCase(REGIO)) {
                        emballage.setRegio(parser.nextText());
                    }else if(elementName.equalsIgnoreCase(AUTO)){
                        String auto = parser.nextText();
                        if(auto != null && !auto.isEmpty()){
                            emballage.setKenteken(auto);
                        }
                    } else if(elementName.equalsIgnoreCase(LENGTH)){
                        String length = parser.nextText();
                        if(length != null && !length.isEmpty()){
                            // Dimensions are kept as strings; an empty LENGTH, WIDTH or HEIGHT
                            // becomes "0" so later code always finds a value.
                            emballage.setLength((length));
                        }
                        else {
                            emballage.setLength("0");
                        }
                    }
                    else if(elementName.equalsIgnoreCase(WIDTH)){
                        String width = parser.nextText();
                        if(width != null && !width.isEmpty()){
                            emballage.setWidth(width);
                        }
                        else {
                            emballage.setWidth("0");
                        }
                    }
                    else if(elementName.equalsIgnoreCase(HEIGHT)){
                        String height = parser.nextText();
                        if(height != null && !height.isEmpty()){
                            emballage.setHeight(height);
                            if(emballage.getHeight() == null){
                                emballage.setHeight("0");
                            }
                        }
                        else {
                            emballage.setHeight("0");
                        }
                    }
                    // ORDER_DATUM, bevat gegevens van de order
                    else if(elementName.equalsIgnoreCase(ORDER_DATUM)){
                        String datum = parser.nextText();
                        // The all-zero date and empty text both become "Niet bekend"; otherwise
                        // only the first 10 characters are kept, the year-month-day part of a
                        // longer timestamp, and text shorter than 10 characters throws and aborts
                        // the parse.
                        if(datum != null && !datum.equalsIgnoreCase("0000-00-00") && !datum.isEmpty()) {
                            emballage.setDatumGeleverdOrder(datum.substring(0, 10));
                        }
                        else{
                            emballage.setDatumGeleverdOrder("Niet bekend");
                        }
                    } else if(elementName.equalsIgnoreCase(CHAUF_ID)){

                        String chaufId = parser.nextText();
                        if(chaufId != null && !chaufId.isEmpty()){
                            // An empty CHAUF_ID stores 0, unlike the -1 used for AUTO_ID and
                            // DEBNR.
                            emballage.setChaufId(Integer.valueOf(chaufId));
                        } else {
                            emballage.setChaufId(0);

                        }
                    } else if(elementName.equalsIgnoreCase(NFC)){
                        String nfcTag = parser.nextText();
                        // The NFC text must be an integer: non-numeric text throws
                        // NumberFormatException and the outer catch fails the whole parse.
                        if(nfcTag != null && !nfcTag.equals("") && !nfcTag.isEmpty()){

                            Integer nfcInt = Integer.parseInt(nfcTag);
                        }
                    } else if(elementName.equalsIgnoreCase(order)){
                        String orderId = parser.nextText();
                        if (orderId !=null && !orderId.isEmpty()) {
                            emballage.setOrderId(Integer.parseInt(orderId));
                        }
                    } else if(elementName.equalsIgnoreCase(barcode)){
                        String barCode = parser.nextText();
                        if(barCode != null && !barCode.equals("") && !barCode.isEmpty()){
                            // As with NFC, non-numeric BARCODE text throws and ends the parse
                            // through the outer catch.
                            Integer barcodeInt = Integer.parseInt(barCode);
                        }
                    }else if(elementName.equalsIgnoreCase(GELADEN)){
                        // GELADEN has no empty check, so empty or non-numeric text throws and
                        // aborts the parse.
                        emballage.setIsGeladen(Integer.parseInt(parser.nextText()));
                    }else if(elementName.equalsIgnoreCase(LOS_MAG)){
                        String losmag = parser.nextText();
                        if(losmag != null && !losmag.equals("") && !losmag.isEmpty()){
                            // Only the value 1 sets los_mag true; any other integer sets it false,
                            // and empty text leaves it unchanged.
                            Integer losmagint = Integer.valueOf(losmag);
                            if(losmagint ==1){
                                emballage.setLos_mag(true);
                            }else{
                                emballage.setLos_mag(false);
                            }
                        }
                    }else if(elementName.equalsIgnoreCase(NFC_ID)){
                        // A fresh NFCTag is made for each NFC_DB_ID element, so a later one
                        // replaces the earlier tag on the Emballage.
                        NFCTag nfcTag = new NFCTag();
                        nfcTag.setNFCID(parser.nextText());
                        emballage.setNfcTag(nfcTag);
                    }else if(elementName.equalsIgnoreCase(OUD_GLAS)){
                        String oudGlas = parser.nextText();
                        if(oudGlas != null && !oudGlas.isEmpty()){
                            emballage.setOudGlas(Integer.parseInt(oudGlas));
                        }
                    }else if(elementName.equalsIgnoreCase(LENGTE)){
                        String lengte = parser.nextText();
                        if(lengte != null && !lengte.isEmpty()){
                            emballage.setLengte(lengte);
                        }
                    } else if(elementName.equalsIgnoreCase(ORDERNUMMER)){
                        String orderNummer = parser.nextText();
                        if(orderNummer != null && !orderNummer.isEmpty()){
                            emballage.setOrderNummer(orderNummer);
                        }
                    } else if(elementName.equalsIgnoreCase(GLASBOK)){
                        String glasbok = parser.nextText();
                        if(glasbok != null && !glasbok.isEmpty()){
                            // Only the text "1" means true; any other non-empty text and empty
                            // text both give false.
                            emballage.setGlasbok(glasbok.equalsIgnoreCase("1"));
                        }
                        else {
                            emballage.setGlasbok(false);
                        }
                    } else if(elementName.equalsIgnoreCase(DATUM_LEEG)){
                        String datum = parser.nextText();
                        if(datum != null && !datum.isEmpty()){
                            emballage.setDatumLeeg(datum);
                        }
                    } else if(elementName.equalsIgnoreCase(NAAM)){
                        String emballageNaam = parser.nextText();
                        if(emballageNaam != null && !emballageNaam.isEmpty()){
                            emballage.setEmballageNaam(emballageNaam);
                        }
                    } else if(elementName.equalsIgnoreCase(SOORT)){
                        String soortEmba = parser.nextText();
                        if(soortEmba != null && !soortEmba.isEmpty()){
                            emballage.setSoort(soortEmba);
                        }
                    } else if(elementName.equalsIgnoreCase(COLLI)){
                        String colli = parser.nextText();
                        if(colli != null && !colli.isEmpty()){
                            // The count comes from the AANTAL element; non-numeric text aborts the
                            // parse.
                            emballage.setColli(Integer.valueOf(colli));
                        }
                    } else if(elementName.equalsIgnoreCase(GEWICHT)){
                        String gewicht = parser.nextText();
                        if(gewicht != null && !gewicht.isEmpty()){
                            emballage.setGewicht(gewicht);
                        }
                    } else if(elementName.equalsIgnoreCase(COLLI_EENHEID)){
                        String colliEenheid = parser.nextText();
                        if(colliEenheid != null && !colliEenheid.isEmpty()){
                            emballage.setColliEenheid(colliEenheid);
                        }
                    } else if (elementName.equalsIgnoreCase(RMA)){
                        String rma = parser.nextText();
                        if(rma != null && !rma.isEmpty()){
                            // Unlike the other numeric fields, RMA catches its own
                            // NumberFormatException, so bad text only sets the flag false instead
                            // of failing the whole parse; values other than 1 also give false.
                            try {
                                if (Integer.parseInt(rma) == 1){
                                    emballage.setRmaEmballage(true);
                                } else {
                                    emballage.setRmaEmballage(false);
                                }
                            } catch (NumberFormatException nfe){
                                nfe.printStackTrace();
                                emballage.setRmaEmballage(false);
                            }
                        }
                    } else if (elementName.equalsIgnoreCase(LAAD_OPMERKING)){
                        // The loading remark is stored raw, empty text included.
                        emballage.setRedenNietGescand(parser.nextText());
                    }
                }

                // After nextText the parser sits on the end tag, so next() moves on past it to the
                // following event.
                event = parser.next();
            }

        } catch (Exception e) {
            // The original exception stays attached as the cause, so callers see a
            // RuntimeException wrapping whatever the stream or parser threw.
            Log.d("emballagefeed", "Exception gegevens ophalen." );
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // inputStream stays null if getInputStream threw before the assignment, so there is
            // nothing to close.
            if (inputStream != null) {
                try {
                    // A failure while closing is only printed, so it cannot hide the result or the
                    // exception already on its way out.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after END_DOCUMENT; the early return for an empty ID skips this line.
        return emballage;
    }
}
