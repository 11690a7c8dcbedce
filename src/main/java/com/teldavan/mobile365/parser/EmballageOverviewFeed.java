/*
 * Downloads an XML feed over LogisticInputStreamSSL and turns it into a list of EmballageOverview
 * objects, each holding the Emballage items nested inside it. parse walks the pull-parser events
 * with two working objects, the current overview and the current item. An opening container tag
 * replaces one of them, and each field tag writes its text into one of them. A closing EMBALLAGE
 * tag attaches the item to the overview, and a closing EMBALLAGES_OVERVIEW tag appends the
 * overview to the result. Any failure during fetching or parsing ends in a RuntimeException, and
 * the stream is closed in every case.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Xml;

import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.EmballageOverview;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * This class parses an XML Document and creates EmballageOverview Objects.
 */
public class EmballageOverviewFeed {
	
	/**
	 * URL of the XML document
	 */
	final URL feedUrl;
	
	/**
	 * Handed to LogisticInputStreamSSL each time getInputStream opens the feed.
	 */
	private Context context;
	
	/**
	 * Element names are matched with equalsIgnoreCase, so letter case in the feed does not matter;
	 * note that COLLI matches the AANTAL element, order matches ORDERID and NFC_ID matches
	 * NFC_DB_ID.
	 */
	static final String 
	barcode = "BARCODE",
	AFLEVERNAAM = "AFLEVERNAAM",
	AFLEVERPOST = "AFLEVERPOST",
	AFLEVERSTRAAT = "AFLEVERSTRAAT",
	LOS_MAG = "LOS_MAG",
	REGIO = "REGIO",
	DATUM_LEEG="DATUM_LEEG",
	DATUM_CHAUF="DATUM_CHAUF",
	AFLEVERDATUM = "AFLEVERDATUM",
	CHAUF_ID = "CHAUF_ID",
	AUTO="AUTO",
	LENGTH="LENGTH",
	WIDTH="WIDTH",
	HEIGHT="HEIGHT",
	GLASBOK="GLASBOK",
	GELADEN = "GELADEN",
	ORDER_DATUM ="ORDER_DATUM",
	DEBNR ="DEBNR",
	EMBA="EMBA",
	AUTO_ID="AUTO_ID",
	NFC ="NFC",
	STATUS="STATUS",
	ID="ID",
	NAAM="NAAM",
	SOORT="SOORT",
	COLLI="AANTAL",
	GEWICHT="GEWICHT",
	KLANT="KLANT",
	ORDERNUMMER="ORDERNUMMER",
	order="ORDERID",
	OUD_GLAS="OUD_GLAS",
	NFC_ID = "NFC_DB_ID",
	LENGTE = "LENGTE";
	
	
	
	/**
	 * Constructor
	 * @param feedUrl
	 */
	public EmballageOverviewFeed(String feedUrl, Context context){
		// A malformed URL string is rethrown as a RuntimeException, so no instance ever exists
		// without a valid feedUrl.
		try {
			this.feedUrl = new URL(feedUrl);
			this.context = context;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Opens the feed URL through LogisticInputStreamSSL.
	 * @return
	 */
	protected InputStream getInputStream() {
		// A new LogisticInputStreamSSL is built from the URL string and context on every call, so
		// each parse reads the feed afresh.
		LogisticInputStreamSSL logisticSslUrl = new LogisticInputStreamSSL(this.feedUrl.toString(), context);
		
		return logisticSslUrl.getInputStream();
	}
	
	/**
	 * Method that parses the specified XML document 
	 * and instantiates EmballageOverview objects 
	 * @return
	 */
	public ArrayList<EmballageOverview> parse(){
		// Filled only when EMBALLAGES_OVERVIEW elements close, so a feed with no such element
		// gives an empty list.
		ArrayList<EmballageOverview> emballageOverviews = new ArrayList<EmballageOverview>();
		
		
		XmlPullParser parser = Xml.newPullParser();
		// These placeholders keep field tags that appear before any container element from hitting
		// null; data written into them reaches the result only if a matching closing tag follows.
		EmballageOverview currentEmballagesOverview = new EmballageOverview();
		Emballage currentEmballage= new Emballage();
		InputStream inputStream = null;
		
		try {
			
			// set Input parser
			inputStream = getInputStream();
			// A null encoding lets the parser work out the character encoding from the stream
			// itself.
			parser.setInput(inputStream, null);
			
			//get event type
			int eventType = parser.getEventType();
			
			String name;
			
			// till end of doc
			while (eventType != XmlPullParser.END_DOCUMENT){
				
				// temp string to hold XML name
				name = null;
				
				//get appropriated event type.
				switch (eventType) {
				// Nothing to set up at document start, because both working objects already exist.
				case XmlPullParser.START_DOCUMENT : 
					break;
					
				case XmlPullParser.START_TAG:
					// For field elements, nextText reads the element's text and moves the parser
					// onto its closing tag, so the END_TAG case below only ever sees container
					// tags.
					name = parser.getName();
					// Starting a new overview here means items parsed afterwards are attached to
					// it and not to the previous one.
					if(name.equalsIgnoreCase("EMBALLAGES_OVERVIEW")){
						currentEmballagesOverview =  new EmballageOverview();
					}else if(name.equalsIgnoreCase("O_STRAAT")){
						// The O_ elements describe the overview itself; every other field tag
						// writes to the current Emballage.
						currentEmballagesOverview.setStraat(parser.nextText());
					}else if(name.equalsIgnoreCase("O_POSTC")){
						currentEmballagesOverview.setPostcPlaats(parser.nextText());
					}else if(name.equalsIgnoreCase("EMBALLAGE")){
						currentEmballage = new Emballage();
					}else if(name.equalsIgnoreCase("O_COUNT")){
						// A missing or empty count becomes 0; for example an empty O_COUNT gives
						// an emballage count of 0.
						String strNum = parser.nextText();
						if(strNum != null && !strNum.isEmpty()){
							
							currentEmballagesOverview.setEmballageCount(Integer.parseInt(strNum));
						}else {
							currentEmballagesOverview.setEmballageCount(0);
						}
					}else if(name.equalsIgnoreCase("AANTAL_LEEG")){
						String strNum = parser.nextText();
						if(strNum !=null && !strNum.isEmpty()){
							currentEmballagesOverview.setAantalLeeg(Integer.parseInt(strNum));
						}else {
							currentEmballagesOverview.setAantalLeeg(0);
						}
					}else if(name.equalsIgnoreCase(ID)){
						// An empty ID is stored as -1 so the item still gets an emballage number.
						String id = parser.nextText();
						if(!id.isEmpty()){
							currentEmballage.setEmballageNr(Long.valueOf(id));
						}else 
							currentEmballage.setEmballageNr(-1l);
					}else if(name.equalsIgnoreCase(EMBA)){
						// Only whether EMBA has text is kept: any non-empty value sets found to
						// true and the text itself is dropped.
						String id = parser.nextText();
						if(id != null && !id.isEmpty()){
							currentEmballage.setFoundNfcTag(true);
						}else 
							currentEmballage.setFoundNfcTag(false);
					}else if(name.equalsIgnoreCase(AUTO_ID)){
						// An empty AUTO_ID becomes -1, whereas an empty CHAUF_ID further down
						// becomes 0.
						String id = parser.nextText();
						if(id != null && !id.isEmpty()){
							currentEmballage.setAutoId(Integer.valueOf(id));
						}else 
							currentEmballage.setAutoId(-1);
					}else if(name.equalsIgnoreCase(DEBNR)){
						String id = parser.nextText();
						if(!id.isEmpty()){
							currentEmballage.setDeb_nr(Integer.valueOf(id));
						}else 
							currentEmballage.setDeb_nr(-1);
					}else if(name.equalsIgnoreCase(STATUS)){
						// An empty STATUS leaves the item's status as it was.
						String status = parser.nextText();
						if(status != null && !status.isEmpty()){
						currentEmballage.setStatus(Integer.valueOf(status));
						}
					}else if(name.equalsIgnoreCase(DATUM_CHAUF)){
						String chauffDate = parser.nextText();
						String[] dateFields = chauffDate.split("-");
						// The date is split on '-' into year, month and a day field that may carry
						// a trailing time; only the first two characters of that third field are
						// used as the day, so a value shaped like Y-M-DD hh:mm yields day DD.
						if(chauffDate != null && !chauffDate.isEmpty()){
							currentEmballage.setDatumChauffJaar(Integer.parseInt(dateFields[0]));
							currentEmballage.setDatumChauffMaand(Integer.parseInt(dateFields[1]));
							currentEmballage.setDatumChauffDag(Integer.parseInt(dateFields[2].substring(0, 2)));
						}
					}else if(name.equalsIgnoreCase(AFLEVERNAAM)){
						currentEmballage.setAfleveradresNaam(parser.nextText());
					}else if(name.equalsIgnoreCase(AFLEVERSTRAAT)){
						currentEmballage.setAfleveradresStraat(parser.nextText());
					}else if(name.equalsIgnoreCase(AFLEVERPOST)){
						currentEmballage.setAfleverAdresPostcodePlaatsnaam(parser.nextText());
					}else if(name.equalsIgnoreCase(KLANT)){
						currentEmballage.setKlantNaam(parser.nextText());
					}else if (name.equalsIgnoreCase(AFLEVERDATUM)){
						currentEmballage.setAfleverDatum(parser.nextText());
					}else if (name.equalsIgnoreCase(REGIO)){
						currentEmballage.setRegio(parser.nextText());
					}else if(name.equalsIgnoreCase(AUTO)){
						// An empty AUTO leaves the registration unset.
						String kenteken = parser.nextText();
						
						if(kenteken != null && !kenteken.isEmpty()){
							
							currentEmballage.setKenteken(kenteken);
						}
					}else if(name.equalsIgnoreCase(LENGTH)){
						// The dimensions are kept as text; an empty LENGTH, WIDTH or HEIGHT is
						// stored as "0".
						String length = parser.nextText();
						if(length != null && !length.isEmpty()){
							currentEmballage.setLength(length);
						}else {
							currentEmballage.setLength("0");
						}
					}else if(name.equalsIgnoreCase(WIDTH)){
						String width = parser.nextText();
						if(width != null && !width.isEmpty()){
							currentEmballage.setWidth(width);
						}else {
							currentEmballage.setWidth("0");
						}
					}else if(name.equalsIgnoreCase(HEIGHT)){
						String height = parser.nextText();
						if(height != null && !height.isEmpty()){
							currentEmballage.setHeight(height);
							if(currentEmballage.getHeight()==null)
								currentEmballage.setHeight("0");
						}else {
							currentEmballage.setHeight("0");
						}
					}else if(name.equalsIgnoreCase(ORDER_DATUM)){
						String date = parser.nextText();
						// Both an empty value and the all-zero date "0000-00-00" are stored as
						// "Niet bekend"; Math.min below keeps a value shorter than ten characters
						// whole instead of failing in substring.
						if(date != null && !date.equalsIgnoreCase("0000-00-00") && !date.isEmpty()){
							// keep only the yyyy-MM-dd part
							String leverDatum = date.substring(0, Math.min(10, date.length()));
							currentEmballage.setDatumGeleverdOrder(leverDatum);
						}else {
							currentEmballage.setDatumGeleverdOrder("Niet bekend");
						}
					}else if(name.equalsIgnoreCase(CHAUF_ID)){
						// An empty chauffeur id becomes 0.
						String id = parser.nextText();
						if(id != null && !id.isEmpty()){
							currentEmballage.setChaufId(Integer.valueOf(id));
						} else {
							currentEmballage.setChaufId(0);
						}
					}else if(name.equalsIgnoreCase(NFC)){
						String nfc = parser.nextText();
						if(nfc != null && !nfc.equals("")){
							if (!nfc.isEmpty()) {
								// value is only checked to be numeric
								Integer.parseInt(nfc);
							}
						}
					}else if(name.equalsIgnoreCase(order)){
						// An empty ORDERID leaves the order id unset.
						String id = parser.nextText();
						if (id != null && !id.isEmpty()) {
							currentEmballage.setOrderId(Integer.parseInt(id));
						}
					}else if(name.equalsIgnoreCase(barcode)){
						String bc = parser.nextText();
						if (bc != null && !bc.equals("")) {
							if (!bc.isEmpty()) {
								// value is only checked to be numeric
								Integer.parseInt(bc);
							}
						}
					}else if(name.equalsIgnoreCase(GELADEN)){
						currentEmballage.setIsGeladen(Integer.parseInt(parser.nextText()));
					}else if(name.equalsIgnoreCase(LOS_MAG)){
						String losMag = parser.nextText();
						if (losMag != null && !losMag.equals("") && !losMag.isEmpty()) {
							// Only the value 1 makes unloading allowed; for example "2" or "0"
							// gives false, and an empty value leaves the flag untouched.
							int integerLM = Integer.valueOf(losMag).intValue();
							if (integerLM == 1) {
								currentEmballage.setLos_mag(true);
							} else {
								currentEmballage.setLos_mag(false);
							}
						}
					}else if(name.equalsIgnoreCase(NFC_ID)){
						// Each NFC_DB_ID element replaces the item's tag with a fresh NFCTag whose
						// id is the element text.
						NFCTag tag = new NFCTag();
						tag.setNFCID(parser.nextText());
						currentEmballage.setNfcTag(tag);
						
					}
					else if(name.equalsIgnoreCase(OUD_GLAS)){
						String oldGlas = parser.nextText();
						if(oldGlas != null && !oldGlas.isEmpty()){
							currentEmballage.setOudGlas(Integer.parseInt(oldGlas));
						}
					}
					else if(name.equalsIgnoreCase(LENGTE)){
						// LENGTE is stored as text and only when it is non-empty.
						String oldGlas = parser.nextText();
						if(oldGlas != null && !oldGlas.isEmpty()){
							currentEmballage.setLengte(oldGlas);
						}
					}
					else if(name.equalsIgnoreCase(ORDERNUMMER)){
						String orderNummer = parser.nextText();
						if(orderNummer != null && !orderNummer.isEmpty()){
						currentEmballage.setOrderNummer(orderNummer);
						}
					}else if(name.equalsIgnoreCase(GLASBOK)){
						String glasbok = parser.nextText();
						// Only the text "1" gives true; "0", any other value and an empty element
						// all give false.
						if(glasbok != null && !glasbok.isEmpty()){
							currentEmballage.setGlasbok(glasbok.equalsIgnoreCase("1"));
						}else {
							currentEmballage.setGlasbok(false);
						}
					}else if(name.equalsIgnoreCase(DATUM_LEEG)){
						String dateLeeg = parser.nextText();
						if(dateLeeg!=null && !dateLeeg.isEmpty()){
							currentEmballage.setDatumLeeg(dateLeeg);
						}
					}else if (name.equalsIgnoreCase("EMBALLAGE")) {
						currentEmballage = new Emballage();
					}else if(name.equalsIgnoreCase(NAAM)){
						// NAAM, SOORT, AANTAL and GEWICHT are stored only when non-empty; of
						// these, only AANTAL is converted to an integer.
						String naam = parser.nextText();
						if(naam != null && !naam.isEmpty()){
							currentEmballage.setEmballageNaam(naam);
						}
					}else if(name.equalsIgnoreCase(SOORT)){
						String soort = parser.nextText();
						if(soort != null && !soort.isEmpty()){
							currentEmballage.setSoort(soort);
						}
					}else if(name.equalsIgnoreCase(COLLI)){
						String aantal = parser.nextText();
						if(aantal != null && !aantal.isEmpty()){
							currentEmballage.setColli(Integer.valueOf(aantal));
						}
							
					}else if(name.equalsIgnoreCase(GEWICHT)){
						String gewicht = parser.nextText();
						if(gewicht != null && !gewicht.isEmpty()){
							currentEmballage.setGewicht(gewicht);
						}
					}
					break;
					
				// Closing tags decide ownership: an item joins the overview that is current when
				// its EMBALLAGE closes, and the overview joins the result when EMBALLAGES_OVERVIEW
				// closes.
				case XmlPullParser.END_TAG:

					name = parser.getName();
					if(name.equalsIgnoreCase("EMBALLAGES_OVERVIEW")){
						// The current object itself is added, not a copy, so it must be replaced
						// at the next opening EMBALLAGES_OVERVIEW before it is filled again.
						emballageOverviews.add(currentEmballagesOverview);
					} else if(name.equalsIgnoreCase("EMBALLAGE")){
						currentEmballagesOverview.addEmballage(currentEmballage);
					}
					break;
				}
				//get next event type
				eventType = parser.next();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// getInputStream may have failed before assigning the stream, hence the null check; a
			// failure while closing is only printed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Reached only when the whole document parsed without error.
		return emballageOverviews;
		
	}

}
