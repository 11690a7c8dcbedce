/*
 * Downloads an XML feed from the URL given at construction and turns it into a list of Emballage
 * objects. parse() opens the stream through LogisticInputStreamSSL and walks it with an Android
 * pull parser. It copies the text of each recognised tag onto one working Emballage, and each
 * EMBALLAGE end tag moves that object into the result and starts a fresh one. BARID and BARCODING
 * values collect in a working Barcode that is attached when a BARCODE end tag is reached. Any
 * parse or I/O failure surfaces as a RuntimeException, and the stream is closed either way.
 */
package com.teldavan.mobile365.parser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.teldavan.mobile365.data.Barcode;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class EmballageForOrderFeed {
	private Context context;
	private int orderId;
	/**
	 * Set once in the constructor; every parse() call fetches the feed again from this address.
	 */
	final URL feedUrl;

	static final String NFC="NFC";

	/**
	 * Tag names, matched case-insensitively against element names in parse().
	 */
	static final String ID="ID";
	static final String REGIO="REGIO";
	static final String COUNT="COUNT";
	static final String ORDER_DATUM="ORDER_DATUM";

	static final String AFLEVERNAAM="AFLEVERNAAM";
	static final String AFLEVERDATUM="AFLEVERDATUM";
	static final String AFLEVERSTRAAT="AFLEVERSTRAAT";
	static final String AFLEVERPOST="AFLEVERPOST";
	
	static final String DEBNR="DEBNR";
	static final String STATUS="STATUS";
	static final String STATUS_MEEGENOMEN="STATUS_MEEGENOMEN";
	static final String KLANT="KLANT";
	static final String LOS_MAG="LOS_MAG";

	/**
	 * Although the constant is called COLLI, it matches the element AANTAL, whose text becomes the
	 * colli count.
	 */
	static final String COLLI="AANTAL";
	/**
	 * LENGTE and LENGTH are separate tags: LENGTH fills setLength and defaults to "0", while
	 * LENGTE fills setLengte only when non-empty.
	 */
	static final String LENGTE="LENGTE";
	static final String LENGTH="LENGTH";
	static final String WIDTH="WIDTH";
	static final String HEIGHT="HEIGHT";
	static final String SOORT="SOORT";
	static final String GEWICHT="GEWICHT";
	static final String EMBALLAGE="EMBALLAGE";

    static final String AUTO="AUTO";
	static final String CHAUF_ID="CHAUF_ID";

	static final String ORDERNUMMER="ORDERNUMMER";
	static final String DATUM_LEEG="DATUM_LEEG";
	static final String DATUM_CHAUF="DATUM_CHAUF";
	static final String NAAM="NAAM";
	static final String GLASBOK="GLASBOK";
	static final String AUTO_ID="AUTO_ID";
	static final String BARCODE="BARCODE";
	static final String BARCODING="BARCODING";
	static final String BARID="BARID";
	static final String ORDERID="ORDERID";
	static final String RMA = "RMA";
	static final String LAAD_OPMERKING = "LAAD_OPMERKING";
	static final String OUD_GLAS = "OUD_GLAS";
	static final String EMBALLAGE_SPECS_ID = "EMBALLAGE_SPECS_ID";
	static final String NFC_DB_ID = "NFC_DB_ID"; 
	static final String KEURING = "KEURING";
	static final String GELADEN = "GELADEN";

	/**
	 * A malformed URL is rethrown unchecked, so a constructed instance always holds a parsed
	 * feedUrl; the context is kept for opening the stream later.
	 */
	public EmballageForOrderFeed(String feedUrl, Context cxt){
		try {
			this.feedUrl = new URL(feedUrl);
			context = cxt;
			Log.d("URL EMBAFORORDER: ", feedUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * A new stream wrapper is built on each call, so nothing is cached between parses.
	 */
	protected InputStream getInputStream() {
		LogisticInputStreamSSL lStream = new LogisticInputStreamSSL(feedUrl.toString(), context);

		return lStream.getInputStream();
	}

	/**
	 * Returns Emballage objects in document order. Leaf values are read with nextText(), which
	 * also consumes the element's end tag, so the END_TAG case only sees elements whose start tag
	 * was not read this way, such as BARCODE and EMBALLAGE.
	 */
	public List<Emballage> parse(){
		final List<Emballage> newEmbas = new ArrayList<Emballage>();
		final XmlPullParser parser = Xml.newPullParser();
		// Fields are set on this object until an EMBALLAGE end tag hands it to the list; values
		// that no such end tag follows are never returned.
		Emballage currentEmba = new Emballage();
		Barcode emballageBarcode = new Barcode();
		InputStream in = null;
		try{
			in = this.getInputStream();
			// A null encoding lets the parser detect the encoding itself.
			parser.setInput(in, null);
			int eventType = parser.getEventType();
			String currentTag = null;
			NFCTag foundTag = null;
			
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					currentTag = parser.getName();
					// Text that is not a number throws NumberFormatException, which the outer
					// catch turns into a RuntimeException, abandoning the whole parse.
					if(currentTag.equalsIgnoreCase(ID)){

						String embaNrStr = parser.nextText();
						if((embaNrStr != null) && (embaNrStr.isEmpty() != true)){
							currentEmba.setEmballageNr(Long.parseLong(embaNrStr));
						}
					}else if(currentTag.equalsIgnoreCase(AUTO_ID)){

						String tempStr = parser.nextText();
						Log.v("AUTO_ID @ EMBA: ", tempStr);
						if((tempStr != null) && (tempStr.isEmpty() != true)){
							currentEmba.setAutoId(Integer.valueOf(tempStr));
						} else {
							// An empty AUTO_ID is stored as -1.
							currentEmba.setAutoId(-1);
						}
					} else if (currentTag.equalsIgnoreCase(DEBNR)){

						String deb_nrStr = parser.nextText();
						if((deb_nrStr != null) && (deb_nrStr.isEmpty() != true)){
							currentEmba.setDeb_nr(Integer.parseInt(deb_nrStr));
						}
					} else if(currentTag.equalsIgnoreCase(STATUS)){

						String statusStr = parser.nextText();
						if((statusStr != null) && (statusStr.isEmpty() != true)){
							currentEmba.setStatus(Integer.parseInt(statusStr));
						}
					} else if(currentTag.equalsIgnoreCase(AFLEVERNAAM)){
						currentEmba.setAfleveradresNaam(parser.nextText());
					}else if(currentTag.equalsIgnoreCase(ORDER_DATUM)){
						String orderdate = parser.nextText();
						// Missing or empty text and the all-zero timestamp are shown as "Niet
						// bekend"; any other text is kept verbatim.
						if(((orderdate==null) || orderdate.equalsIgnoreCase("0000-00-00 00:00:00")) || orderdate.isEmpty()){
							currentEmba.setDatumGeleverdOrder("Niet bekend");
						}else{
							currentEmba.setDatumGeleverdOrder(orderdate);
						}

					}else if(currentTag.equalsIgnoreCase(AFLEVERSTRAAT)){
						currentEmba.setAfleveradresStraat(parser.nextText());
					}else if(currentTag.equalsIgnoreCase(AFLEVERPOST)){
						currentEmba.setAfleverAdresPostcodePlaatsnaam(parser.nextText());
					} else if (currentTag.equalsIgnoreCase(KLANT)){
						currentEmba.setKlantNaam(parser.nextText());
					} else if (currentTag.equalsIgnoreCase(AFLEVERDATUM)){
						currentEmba.setAfleverDatum(parser.nextText());					
					} else if (currentTag.equalsIgnoreCase(REGIO)){
						currentEmba.setRegio(parser.nextText());
					} else if (currentTag.equalsIgnoreCase(LOS_MAG)){

						String temp = parser.nextText();
						if((temp != null) && (temp.isEmpty() != true)){
							// Only the value 1 gives true; for example "0" or "2" gives false, and
							// empty text leaves the flag untouched.
							if(Integer.valueOf(temp) == 1){
								currentEmba.setLos_mag(true);
							}else{
								currentEmba.setLos_mag(false);
							}
						}
					} else if(currentTag.equalsIgnoreCase(COLLI)){

						String tempCol = parser.nextText();
						if((tempCol != null) && (tempCol.isEmpty() != true)){
							currentEmba.setColli(Integer.valueOf(tempCol));
						} else {
							// Empty AANTAL text gives a colli count of 0.
							currentEmba.setColli(0);
						}
					} else if(currentTag.equalsIgnoreCase(LENGTH)){

						String tempLengte = parser.nextText();
						if((tempLengte != null) && (tempLengte.isEmpty() != true)){
							currentEmba.setLength(tempLengte);
						}else{
							// Empty dimensions are stored as the string "0"; non-empty text is
							// stored as-is without checking that it is numeric.
							currentEmba.setLength("0");
						}
					} else if(currentTag.equalsIgnoreCase(WIDTH)){

						String tempWidth = parser.nextText();
						if((tempWidth != null) && (tempWidth.isEmpty() != true)){
							currentEmba.setWidth(tempWidth);
						}else{
							currentEmba.setWidth("0");
						}
					} else if(currentTag.equalsIgnoreCase(HEIGHT)){

						String tempHeight = parser.nextText();
						if((tempHeight != null) && (tempHeight.isEmpty() != true)){
							currentEmba.setHeight(tempHeight);
						}else{
							currentEmba.setHeight("0");
						}
					} else if(currentTag.equalsIgnoreCase(SOORT)){

						String tempSoort = parser.nextText();
						if((tempSoort != null) && (tempSoort.isEmpty() != true)){							
							currentEmba.setSoort(tempSoort);
						}else{
							currentEmba.setSoort("");
						}
					} else if(currentTag.equalsIgnoreCase(GEWICHT)){
						currentEmba.setGewicht(parser.nextText());
					} else if(currentTag.equalsIgnoreCase(AUTO)){

						String kentekenStr = parser.nextText();
						if((kentekenStr != null) && (kentekenStr.isEmpty() != true)){
							currentEmba.setKenteken(kentekenStr);
						}
					} else if (currentTag.equalsIgnoreCase(CHAUF_ID)) {

						String tempId = parser.nextText();
						if((tempId != null) && (tempId.isEmpty() != true)){
							currentEmba.setChaufId(Integer.valueOf(tempId));
						}else{
							currentEmba.setChaufId(0);
						}
					} else if(currentTag.equalsIgnoreCase(ORDERID)){
						String tempOrderId = parser.nextText();
						if((tempOrderId != null) && (tempOrderId.isEmpty() != true)){
							// Unlike ID, an ORDERID that is not a number does not abort the parse:
							// it is logged and stored as -1.
							try{
								currentEmba.setOrderId(Integer.parseInt(tempOrderId));
							}catch(NumberFormatException nfe){
								nfe.printStackTrace();
								currentEmba.setOrderId(-1);
							}
						}
					} else if(currentTag.equalsIgnoreCase(OUD_GLAS)){
						String tempOld = parser.nextText();
						if((tempOld != null) && (tempOld.isEmpty() != true)){
							currentEmba.setOudGlas(Integer.parseInt(tempOld));
						}
					}else if(currentTag.equalsIgnoreCase(STATUS_MEEGENOMEN)){
						String meeStr = parser.nextText();
						if((meeStr != null) && (meeStr.isEmpty() != true)){
							try{
								currentEmba.setMeegenomen(Integer.parseInt(meeStr));
							}catch(NumberFormatException nfe){
								nfe.printStackTrace();
								currentEmba.setMeegenomen(0);
							}
						}
					}else if(currentTag.equalsIgnoreCase(DATUM_CHAUF)){
						String chaufdate = parser.nextText();
						// Splitting on '-' yields year, month and a third part whose first two
						// characters are the day, so the text must begin in yyyy-mm-dd form;
						// anything after the day, such as a time, is ignored.
						String[] temp = chaufdate.split("-");
						if((chaufdate != null) && (chaufdate.isEmpty() != true)){

							currentEmba.setDatumChauffJaar(Integer.parseInt(temp[0]));	
							currentEmba.setDatumChauffMaand(Integer.parseInt(temp[1]));
							currentEmba.setDatumChauffDag(Integer.parseInt(temp[2].substring(0, 2)));

							Log.d("DATUM CHAUF: ", String.valueOf(currentEmba.getDatumChauffJaar()) + " - " + String.valueOf(currentEmba.getDatumChauffMaand()) + " - " + String.valueOf(currentEmba.getDatumChauffDag()));
						}
					} else if (currentTag.equalsIgnoreCase(GELADEN)){
						String temp = parser.nextText();
						Log.d("parsed geladen: ", temp);
						if((temp != null) && (temp.isEmpty() != true)){
							currentEmba.setIsGeladen(Integer.parseInt(temp));
						}
					}else if(currentTag.equalsIgnoreCase(BARCODE)){
						// the barcode is attached when its end tag is reached
					}else if(currentTag.equalsIgnoreCase(BARID)){

						String temp = parser.nextText();
						if((temp != null) && (temp.isEmpty() != true)){
							// Barcode values go to the working Barcode, not the Emballage, and
							// reach an Emballage only when a BARCODE end tag follows them.
							emballageBarcode.setId(Integer.parseInt(temp));
						}
					}
					else if(currentTag.equalsIgnoreCase(BARCODING)){						
						emballageBarcode.setCode(parser.nextText());
					} else if(currentTag.equalsIgnoreCase(NFC_DB_ID)){
						// Each NFC_DB_ID creates a new NFCTag holding only the id text, replacing
						// any tag already set on the working Emballage.
						foundTag = new NFCTag();
						foundTag.setNFCID(parser.nextText());
						currentEmba.setNfcTag(foundTag);
					} else if (currentTag.equalsIgnoreCase(LENGTE)){
						String temp = parser.nextText();
						if((temp != null) && (temp.isEmpty() != true)){
							currentEmba.setLengte(temp);
						}
					}else if(currentTag.equalsIgnoreCase(ORDERNUMMER)){
						String temp = parser.nextText();
						if((temp != null) && (temp.isEmpty() != true)){
							currentEmba.setOrderNummer(temp);
						}
					}else if (currentTag.equalsIgnoreCase(GLASBOK)){
						String temp = parser.nextText();
						if((temp != null) && (temp.isEmpty() != true)){
							// Only the text "1" counts as true; empty text gives false.
							currentEmba.setGlasbok(temp.equalsIgnoreCase("1"));
						} else {
							currentEmba.setGlasbok(false);
						}
					} else if (currentTag.equalsIgnoreCase(DATUM_LEEG)){
						String temp = parser.nextText();
						if((temp != null) && (temp.isEmpty() != true)){
							currentEmba.setDatumLeeg(temp);
						}
					}else if (currentTag.equalsIgnoreCase(NAAM)){
						String temp = parser.nextText();
						if((temp != null) && (temp.isEmpty() != true)){
							currentEmba.setEmballageNaam(temp);
						}
					}else if(currentTag.equalsIgnoreCase(COUNT)){//for empty list case
						String temp = parser.nextText();
						if((temp != null) && (temp.isEmpty() != true)){
							try{
								int count = Integer.parseInt(temp);
								// A zero count adds a placeholder Emballage with id -100 directly
								// to the result, separate from the working object; a non-zero
								// count adds nothing.
								if(count==0){
									Emballage tmp = new Emballage();
									tmp.setId(-100);
									newEmbas.add(tmp);
								}
							}catch(NumberFormatException nfe){
								nfe.printStackTrace();
								currentEmba.setMeegenomen(0);
							}
						}
					}else if(currentTag.equalsIgnoreCase(RMA)){
						String temp = parser.nextText();
						if((temp != null) && (temp.isEmpty() != true)){
							try{
								// Only 1 marks an RMA emballage; other numbers and text that
								// cannot be parsed give false, and empty text leaves the flag
								// unchanged.
								if(Integer.parseInt(temp) ==1){
									currentEmba.setRmaEmballage(true);
								}else{
									currentEmba.setRmaEmballage(false);
								}
							}catch(NumberFormatException nfe){
								nfe.printStackTrace();
								currentEmba.setRmaEmballage(false);
							}
						}
					}else if(currentTag.equalsIgnoreCase(LAAD_OPMERKING)){
						String temp = parser.nextText();
						if((temp != null) && (temp.isEmpty() != true)){
							currentEmba.setRedenNietGescand(temp);
						}
					}else if(currentTag.equalsIgnoreCase(EMBALLAGE_SPECS_ID)){
						String temp = parser.nextText();
						if((temp != null) && (temp.isEmpty() != true)){
							currentEmba.setEmballage_specs_id(Integer.parseInt(temp));
						}
					}else if(currentTag.equalsIgnoreCase(KEURING)){
						String temp = parser.nextText();
						if((temp != null) && (temp.isEmpty() != true)){
							try{
								// KEURING text that is not a number is logged and stored as 0.
								currentEmba.setGekeurd(Integer.parseInt(temp));
							}catch(NumberFormatException nfe){
								nfe.printStackTrace();
								currentEmba.setGekeurd(0);
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					currentTag = parser.getName();
					if(currentTag != null){
						if(currentTag.equalsIgnoreCase(BARCODE)){
							// A fresh Barcode follows so that later BARID and BARCODING values
							// fill a new object instead of the one just passed to setBarcode.
							currentEmba.setBarcode(emballageBarcode);
							emballageBarcode = new Barcode();
						}else if(currentTag.equalsIgnoreCase(EMBALLAGE)){
							newEmbas.add(currentEmba);
							// A new working object keeps the next EMBALLAGE element's fields from
							// writing onto the one already in the list.
							currentEmba = new Emballage();
						}
					}
					break;
				}
				// Advancing happens after the switch, so it also covers START_TAG branches that
				// have already moved past their text with nextText().
				eventType = parser.next();
			}
		}catch (Exception e){
			Log.d("exception", "WHILE PARSING EMBAFORORDER XML");
			e.printStackTrace();
			// Any failure, including a bad number in a field without its own catch, discards
			// everything parsed so far.
			throw new RuntimeException(e);
		}finally{
			if(in != null){
				try{
					// Runs after both success and failure; a close error is only logged, so it
					// does not replace the result or the original exception.
					in.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return newEmbas;
	}
}
