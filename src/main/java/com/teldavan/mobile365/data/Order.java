/*
 * Holds one order as a mutable record that Android components pass to each other as a Parcel,
 * together with the logic for the order's NFC tags and for sorting and filtering lists of orders.
 * Most members are plain accessors. The logic sits in four places: the NFC tag helpers, which
 * classify the order with getOrderTypeId and then stamp, count, merge or select tags by their tag
 * state; the matching readFromParcel/writeToParcel pair; the comparators; and the static list
 * helpers. The counting, cancel and selection helpers iterate lstNFCTag directly and need it to be
 * non-null, which the public constructor ensures. The tag list and the emballage list go into the
 * parcel only when isNFC is 1 or isEmballageOrder is true, so both sides must agree on those
 * flags.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * The natural ordering from compareTo puts the higher status_id first, then the lower rit_nr, then
 * the higher volg_nr. Parcelable support comes from the CREATOR field at the end of the class.
 */
public class Order implements Comparable<Order>, Parcelable{

    /**
     * -1 marks an order without an id. addSectionHeaders tests against -1 to spot a blank order.
     */
    private Integer id = -1;
    /**
     * Travels through the parcel, but makeDeepCopy does not copy it, so a copied order keeps its
     * own error value.
     */
    private int error = 0;
    private String aflever_plaats = "";
    private String aflever_adres = "";
    private String aflever_huisnummer = "";
    private String leveren_voor = "";
    private String afleverNaam = "";
    private String afleverOpmerking = "";
    private Integer status_id = 0;
    private Integer werknemer_id = 0;
    private Integer auto_id = 0;
    /**
     * getOrderTypeId maps this default to 2, so a new NFC order is stamped on the loading side of
     * its tags until the type is changed.
     */
    private String typeorder = "Route";
    private String status = "";
    /**
     * Like id, starts at -1 rather than 0, so a customer id of 0 is a value someone set, not the
     * default.
     */
    private Integer klanten_id = -1;
    private String klanten_ref = "";
    private String klanten_naam = "";
    private String klanten_adres = "";
    private String klanten_huisnummer = "";
    private String klanten_pc_1 = "";
    private String klanten_pc_2 = "";
    private String klanten_woonplaat = "";
    private String klanten_telefoon = "";
    private Integer aantal_colli = 0;
    private Integer aantal_drops = 0;
    /**
     * getIsDeliveryStarted and getIsDeliveryStopped derive their answers from the startWork and
     * endWork fields below, not from the isDeliveryStarted flag.
     */
    private boolean isOrderSpecial = false;
    private Integer startWorkYear = 0;
    private Integer startWorkMonth = 0;
    private Integer startWorkMonthDay = 0;
    private Integer startWorkHour = 0;
    private Integer startWorkMin = 0;
    private Integer startWorkSecond = 0;
    private Integer endWorkHour = 0;
    private Integer endWorkMin = 0;
    private Integer endWorkSecond = 0;
    private boolean isViewMode = false;

    //UPDATE DATA
    private boolean isDeliveryStarted = false;
    private String naam_ontvanger = "";
    private String naam_ontvanger_img = "";
    private String naam_ontvanger_img_file = "";
    private Integer reden_id = 0;
    private String extrainfo1 = "";
    private String extrainfo2 = "";
    private String extrainfo3 = "";
    private Integer km_start = 0;
    private Integer km_eind = 0;
    private String gps_la = "";
    private String gps_lo = "";
    private Integer updatestatus = 0;
    private String afleverdatum = "";
    /**
     * Boxed, and written with writeValue so that a null amount survives the parcel round trip.
     */
    private Double bedrag_rembours = 0.0;
    private Integer rit_nr = 0;
    private Integer volg_nr = 0;
    private Integer pauze = 0;
    private String regio = "";
    private String waarde_text = "";
    /**
     * The only text field here that starts with a non-empty default; a new order already carries
     * this text.
     */
    private String waarde_text2 = "Afgeleverd";
    /**
     * Has no initializer, so it is null until set; the parcel code uses writeValue/readValue for
     * it because writeInt would fail to unbox a null.
     */
    private Integer isBreukvrij;
    /**
     * Tri-state int with -1 as the default; getIsNFC treats only the exact value 1 as NFC-enabled,
     * and that test gates getOrderTypeId, tag creation and the tag block in the parcel.
     */
    private int isNFC = -1;
    /**
     * The order id that updateNFCTag writes on the opposite side of each tag: the unload side for
     * a loading order, the load side for an unloading order.
     */
    private int tagen_order_id = -1;
    /**
     * The public constructor replaces this null with an empty list; the parcel constructor leaves
     * it null unless the parcel says isNFC is 1.
     */
    private List<NFCTag> lstNFCTag = null;
    private int bloktijd_id = -1;
    private int mail_bevestiging = -1;
    private String opmerking_klant = "";
    private String opmerking = "";
    private int fotosMade = 0;
    private boolean adr = false;

    private boolean fotoTaken = false; //flag if fotos have been taken
    private boolean questionsTaken = false; //flag if questions have been taken

    public String getAfleverTelefoon() {
        return afleverTelefoon;
    }

    public void setAfleverTelefoon(String afleverTelefoon) {
        this.afleverTelefoon = afleverTelefoon;
    }

    private String afleverTelefoon = ""; //phonenumber for order
    private String mailOntvanger = "";
    private String emballageNumbers = "";
    public String getEmballageNumbers() {
        return emballageNumbers;
    }

    public void setEmballageNumbers(String emballageNumbers) {
        this.emballageNumbers = emballageNumbers;
    }
    public String getMailOntvanger() {
        return mailOntvanger;
    }

    public void setMailOntvanger(String mailOntvanger) {
        this.mailOntvanger = mailOntvanger;
    }

    public String getAfleverLand() {
        return afleverLand;
    }

    public void setAfleverLand(String afleverLand) {
        this.afleverLand = afleverLand;
    }

    public String getAfleverPostcode() {
        return afleverPostcode;
    }

    public void setAfleverPostcode(String afleverPostcode) {
        this.afleverPostcode = afleverPostcode;
    }

    private String afleverLand = "";
    private String afleverPostcode = "";
    private boolean isAdresAangepast = false;

    public boolean isLeverenZonderEmballage() {
        return isLeverenZonderEmballage;
    }

    public void setLeverenZonderEmballage(boolean leverenZonderEmballage) {
        isLeverenZonderEmballage = leverenZonderEmballage;
    }

    private boolean isLeverenZonderEmballage = false;

    public boolean getIsAdresAangepast() {
        return isAdresAangepast;
    }

    public void setIsAdresAangepast(boolean adresAangepast) {
        isAdresAangepast = adresAangepast;
    }

    private String version = "";
    private boolean state = true;
    private int geplandeTijdUur = 0;
    private int geplandeTijdMinuut = 0;

    private int orderMailStatus = 0;
    private int geplandeLostijd = -1;
    private boolean isEmballageOrder = false;
    /**
     * Same pattern as lstNFCTag: the public constructor gives an empty list, and the parcel path
     * fills it only when isEmballageOrder is true.
     */
    private List<Emballage> lstEmba = null;
    private int emballageOrder = 0;
    private String orderKey = "";
    private int ptv_rit_id = 0;
    private String gewicht = "";
    private String homeHuisnummer = "";
    private String homeAdres = "";
    private String homePlaats = "";
    private String homeNaam = "";
    private String homeOpmerking = "";
    private String fmsGps_la = "";
    private String fmsGps_lo = "";

    public String getAfleverNaam() {
        return afleverNaam;
    }

    public void setAfleverNaam(String afleverNaam) {
        this.afleverNaam = afleverNaam;
    }

    public String getAfleverOpmerking() {
        return afleverOpmerking;
    }

    public void setAfleverOpmerking(String afleverOpmerking) {
        this.afleverOpmerking = afleverOpmerking;
    }

    public String getHomeOpmerking() {
        return homeOpmerking;
    }

    public void setHomeOpmerking(String homeOpmerking) {
        this.homeOpmerking = homeOpmerking;
    }

    public boolean isAdr() {
        return adr;
    }

    public void setAdr(boolean adr) {
        this.adr = adr;
    }

    /**
     * Starts as an empty list for every constructor, because field initializers also run for the
     * private parcel constructor; readFromParcel appends into it.
     */
    private ArrayList<OrderMetaData> listOrderMetaData = new ArrayList<>();
    public boolean isTemplateOrder() {
        return templateOrder;
    }

    public void setTemplateOrder(boolean templateOrder) {
        this.templateOrder = templateOrder;
    }

    private boolean templateOrder = false;

    public int getFotosMade() {
        return fotosMade;
    }

    public void setFotosMade(int fotosMade) {
        this.fotosMade = fotosMade;
    }

    public String getOpmerkingKlant() {
        return opmerking_klant;
    }

    public void setOpmerkingKlant(String opmerking_klant) {
        this.opmerking_klant = opmerking_klant;
    }

    public String getOpmerking() {
        return opmerking;
    }

    public void setOpmerking(String opmerking) {
        this.opmerking = opmerking;
    }

    public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}
	
	public Integer getOrderId() {
		return id;
	}

	public void setOrderId(Integer id) {
		this.id = id;
	}

	public String getAflever_plaats() {
		return aflever_plaats;
	}

	public void setAflever_plaats(String aflever_plaats) {
		this.aflever_plaats = aflever_plaats;
	}

	public String getAflever_adres() {
		return aflever_adres;
	}

	public void setAflever_adres(String aflever_adres) {
		this.aflever_adres = aflever_adres;
	}

	public String getAflever_huisnummer() {
		return aflever_huisnummer;
	}

	public void setAflever_huisnummer(String aflever_huisnummer) {
		this.aflever_huisnummer = aflever_huisnummer;
	}

    /**
     * Returns the live list, so changes made by the caller show up in this order and in the next
     * parcel written.
     */
    public ArrayList<OrderMetaData> getListOrderMetaData() {
        return listOrderMetaData;
    }

    public void addToListOrderMetaData(OrderMetaData orderMetaData) {
        this.listOrderMetaData.add(orderMetaData);
    }

    public void setListOrderMetaData(ArrayList<OrderMetaData> listOrderMetaData) {
        this.listOrderMetaData = listOrderMetaData;
    }

    public String getLeveren_voor() {
		return leveren_voor;
	}

	public void setLeveren_voor(String leveren_voor) {
		this.leveren_voor = leveren_voor;
	}

	public Integer getStatus_id() {
		return status_id;
	}

	public void setStatus_id(Integer status_id) {
		getOrderId().intValue();
        this.status_id = status_id;
	}

	public Integer getWerknemer_id() {
		return werknemer_id;
	}

	public void setWerknemer_id(Integer werknemer_id) {
		this.werknemer_id = werknemer_id;
	}

	public Integer getAuto_id() {
		return auto_id;
	}

	public void setAuto_id(Integer auto_id) {
		this.auto_id = auto_id;
	}

	public String getTypeorder() {
		return typeorder;
	}

	public void setTypeorder(String typeorder) {
		this.typeorder = typeorder;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getKlanten_id() {
		return klanten_id;
	}

	public void setKlanten_id(Integer klanten_id) {
		this.klanten_id = klanten_id;
	}

	public String getKlanten_ref() {
		return klanten_ref;
	}

	public void setKlanten_ref(String klanten_ref) {
		this.klanten_ref = klanten_ref;
	}

    public String getRegio() {
        return regio;
    }

    public void setRegio(String regio) {
        this.regio = regio;
    }

    public String getKlanten_naam() {
		return klanten_naam;
	}

	public void setKlanten_naam(String klanten_naam) {
		this.klanten_naam = klanten_naam;
	}

	public String getKlanten_adres() {
		return klanten_adres;
	}

	public void setKlanten_adres(String klanten_adres) {
		this.klanten_adres = klanten_adres;
	}

	public String getKlanten_huisnummer() {
		return klanten_huisnummer;
	}

	public void setKlanten_huisnummer(String klanten_huisnummer) {
		this.klanten_huisnummer = klanten_huisnummer;
	}

	public String getKlanten_pc_1() {
		return klanten_pc_1;
	}

	public void setKlanten_pc_1(String klanten_pc_1) {
		this.klanten_pc_1 = klanten_pc_1;
	}

	public String getKlanten_pc_2() {
		return klanten_pc_2;
	}

	public void setKlanten_pc_2(String klanten_pc_2) {
		this.klanten_pc_2 = klanten_pc_2;
	}

	/**
	 * Returns the raw tri-state value, including the -1 default, for callers that need to tell
	 * "unset" from 0.
	 */
	public int getNFC() {
		return isNFC;
	}

    /**
     * Anything other than 1, including the default -1 and 0, counts as not NFC.
     */
    public boolean getIsNFC() {
        return isNFC == 1;
    }
	public void setIsNFC(int isNFC) {
		this.isNFC = isNFC;
	}
	
	public int getTagenOrderId() {
		return tagen_order_id;
	}

	public void setTagenOrderId(int tagen_order_id) {
		this.tagen_order_id = tagen_order_id;
	}

	public String getKlanten_woonplaat() {
		return klanten_woonplaat;
	}

	public void setKlanten_woonplaat(String klanten_woonplaat) {
		this.klanten_woonplaat = klanten_woonplaat;
	}

	public String getKlanten_telefoon() {
		return klanten_telefoon;
	}

	public void setKlanten_telefoon(String klanten_telefoon) {
		this.klanten_telefoon = klanten_telefoon;
	}

	public Integer getAantal_colli() {
		return aantal_colli;
	}

	public void setAantal_colli(Integer aantal_colli) {
		this.aantal_colli = aantal_colli;
	}

	public Integer getAantal_drops() {
		return aantal_drops;
	}

	public void setAantal_drops(Integer aantal_drops) {
		this.aantal_drops = aantal_drops;
	}

	public boolean getIsDeliveryStarted() {
        // Only the start date counts, and the time is ignored: year 0 or month 0 means not started
        // even when startWorkHour is set.
        return startWorkYear > 0 && startWorkMonth > 0 && startWorkMonthDay > 0;
	}

    public boolean getIsDeliveryStopped() {
        // Needs the start date and at least one non-zero end-time part; an end time recorded as
        // exactly 00:00:00 therefore reads as not stopped.
        return startWorkYear > 0 && startWorkMonth > 0 && startWorkMonthDay > 0 && (endWorkHour > 0 || endWorkMin > 0 || endWorkSecond > 0);
    }

	/**
	 * Stores the separate flag, which is copied and parcelled, but getIsDeliveryStarted does not
	 * read it.
	 */
	public void setIsDeliveryStarted(boolean isDeliveryStarted) {
		this.isDeliveryStarted = isDeliveryStarted;
	}

    public boolean getIsOrderSpecial() {
        return isOrderSpecial;
    }

    public void setIsOrderSpecial(boolean isOrderSpecial) {
        this.isOrderSpecial = isOrderSpecial;
    }

    public Integer getStartWorkYear() {
        return startWorkYear;
    }

    public void setStartWorkYear(Integer startWorkYear) {
        this.startWorkYear = startWorkYear;
    }

    public Integer getStartWorkMonth() {
        return startWorkMonth;
    }

    public void setStartWorkMonth(Integer startWorkMonth) {
        this.startWorkMonth = startWorkMonth;
    }

    public Integer getStartWorkMonthDay() {
        return startWorkMonthDay;
    }

    public void setStartWorkMonthDay(Integer startWorkMonthDay) {
        this.startWorkMonthDay = startWorkMonthDay;
    }

    public Integer getStartWorkHour() {
        return startWorkHour;
    }

    public void setStartWorkHour(Integer startWorkHour) {
        this.startWorkHour = startWorkHour;
    }

    public Integer getStartWorkMins() {
        return startWorkMin;
    }

    public void setStartWorkMin(Integer startWorkMin) {
        this.startWorkMin = startWorkMin;
    }

    public Integer getStartWorkSecond() {
        return startWorkSecond;
    }

    public void setStartWorkSecond(Integer startWorkSecond) {
        this.startWorkSecond = startWorkSecond;
    }

    public Integer getEndWorkHour() {
        return endWorkHour;
    }

    public void setEndWorkHour(Integer endWorkHour) {
        this.endWorkHour = endWorkHour;
    }

    public Integer getEndWorkMins() {
        return endWorkMin;
    }

    public void setEndWorkMin(Integer endWorkMin) {
        this.endWorkMin = endWorkMin;
    }

    public Integer getEndWorkSecond() {
        return endWorkSecond;
    }

    public void setEndWorkSecond(Integer endWorkSecond) {
        this.endWorkSecond = endWorkSecond;
    }
	
    public boolean getIsViewMode() {
		return isViewMode;
	}

	public void setIsViewMode(boolean isViewMode) {
		this.isViewMode = isViewMode;
	}

	//UPDATE DATA
	
	public String getNaam_ontvanger() {
		return naam_ontvanger;
	}

	public void setNaam_ontvanger(String naam_ontvanger) {
		this.naam_ontvanger = naam_ontvanger;
	}

	public String getNaam_ontvanger_img() {
		return naam_ontvanger_img;
	}

	public void setNaam_ontvanger_img(String naam_ontvanger_img) {
		this.naam_ontvanger_img = naam_ontvanger_img;
	}

	public String getNaam_ontvanger_img_file() {
		return naam_ontvanger_img_file;
	}

	public void setNaam_ontvanger_img_file(String naam_ontvanger_img_file) {
		this.naam_ontvanger_img_file = naam_ontvanger_img_file;
	}

	public Double getBedrag_rembours() {
		return bedrag_rembours;
	}

	public void setBedrag_rembours(Double bedrag_rembours) {
		this.bedrag_rembours = bedrag_rembours;
	}

	public Integer getReden_id() {
		return reden_id;
	}

	public void setReden_id(Integer reden_id) {
		this.reden_id = reden_id;
	}

	public String getExtrainfo1() {
		return extrainfo1;
	}

	public void setExtrainfo1(String extrainfo1) {
		this.extrainfo1 = extrainfo1;
	}

	public String getExtrainfo2() {
		return extrainfo2;
	}

	public void setExtrainfo2(String extrainfo2) {
		this.extrainfo2 = extrainfo2;
	}

	public String getExtrainfo3() {
		return extrainfo3;
	}

	public void setExtrainfo3(String extrainfo3) {
		this.extrainfo3 = extrainfo3;
	}

	public Integer getKm_start() {
		return km_start;
	}

	public void setKm_start(Integer km_start) {
		this.km_start = km_start;
	}

	public Integer getKm_eind() {
		return km_eind;
	}

	public void setKm_eind(Integer km_eind) {
		this.km_eind = km_eind;
	}

	public String getGps_la() {
		return gps_la;
	}

	public void setGps_la(String gps_la) {
		this.gps_la = gps_la;
	}

	public String getGps_lo() {
		return gps_lo;
	}

	public void setGps_lo(String gps_lo) {
		this.gps_lo = gps_lo;
	}

	public Integer getUpdatestatus() {
		return updatestatus;
	}

	public void setUpdatestatus(Integer updatestatus) {
		this.updatestatus = updatestatus;
	}

	public String getAfleverdatum() {
		return afleverdatum;
	}

	public void setAfleverdatum(String afleverdatum) {
		this.afleverdatum = afleverdatum;
	}

	public Integer getRit_nr() {
		return rit_nr;
	}

	public void setRit_nr(Integer rit_nr) {
		this.rit_nr = rit_nr;
	}

	public Integer getVolg_nr() {
		return volg_nr;
	}

	public void setVolg_nr(Integer volg_nr) {
		this.volg_nr = volg_nr;
	}

	public Integer getPauze() {
		return pauze;
	}

	public void setPauze(Integer pauze) {
		this.pauze = pauze;
	}

	public String getWaardeText() {
		return waarde_text;
	}

	public void setWaardeText(String waarde_text) {
		this.waarde_text = waarde_text;
	}

    public String getWaardeText2() {
        return waarde_text2;
    }

    public void setWaardeText2(String waarde_text2) {
        this.waarde_text2 = waarde_text2;
    }
	
	public Integer getBreukvrij() {
		return isBreukvrij;
	}

	public void setBreukvrij(Integer isBreukvrij) {
		this.isBreukvrij = isBreukvrij;
	}

	public List<NFCTag> getNFCTags() {
		return lstNFCTag;
	}

	/**
	 * Linear scan that returns the first tag whose getID matches the argument; a null list or no
	 * match returns null.
	 */
	public NFCTag getNFCTag(Integer NFC_tag_id) {
		if (lstNFCTag != null) {
			Iterator<NFCTag> it = lstNFCTag.iterator();
			while (it.hasNext()) {
				NFCTag p = it.next();
				if (p.getID() == NFC_tag_id) {
					return p;
				}
			}
		}
		return null;
	}
	
	public NFCTag getNFCTag(NFCTag tag) {
		// Finds a tag with the same identity: equal load order id, equal unload order id, and the
		// same NFC id after trimming, ignoring case. addNFCTag uses this match to decide between
		// adding a tag and merging it.
		if(lstNFCTag != null && tag != null){
			int orderIDLaad = tag.getOrderIDLaad();
			int orderIDLos = tag.getOrderIDLos();
			String NFCID = tag.getNFCID().trim();
			Iterator<NFCTag> it = lstNFCTag.iterator();
			while (it.hasNext()) {
				NFCTag p = it.next();
				int p_orderIDLaad = p.getOrderIDLaad();
				int p_orderIDLos = p.getOrderIDLos();
				String p_NFCID = p.getNFCID().trim();
				if(p_orderIDLaad == orderIDLaad && p_orderIDLos == orderIDLos && p_NFCID.equalsIgnoreCase(NFCID)){
					return p;
				}
			}
		}
		return null;
	}

	public NFCTag getNFCTagByNFCID(String mNFCID) {
		// The argument is trimmed before the checks, so an id made only of spaces is treated as
		// empty and returns null, as does an empty or null tag list.
		mNFCID = mNFCID.trim();
		if (lstNFCTag != null && !lstNFCTag.isEmpty() && mNFCID != null && !mNFCID.equalsIgnoreCase("")) {
			Iterator<NFCTag> it = lstNFCTag.iterator();
			while (it.hasNext()) {
				NFCTag p = it.next();
				if (p.getNFCID().trim().equalsIgnoreCase(mNFCID)) {
					return p;
				}
			}
		}
		return null;
	}

	public boolean addNFCTag(NFCTag tag) {
		// A null tag is ignored, yet the method still returns true; the list is created on first
		// use, so addNFCTag works even on an order read from a non-NFC parcel.
		if(tag != null){
			if(lstNFCTag == null){
				lstNFCTag = new ArrayList<NFCTag>();
			}
			// A tag with the same identity is updated in place through makeDeepCopy instead of
			// being added, so the list keeps at most one entry per identity added here.
			NFCTag p_tag = getNFCTag(tag);
			if(p_tag == null){
				lstNFCTag.add(tag);
			}else{
				p_tag.makeDeepCopy(tag);
			}
		}
		return true;
	}

	public NFCTag createNewNFCTag(String NFCID) {
		NFCTag tag = null;
		// Returns null when the id is null or blank, or when the order is not NFC; in the last
		// case getOrderTypeId would return 0 anyway.
		if (NFCID == null || NFCID.trim().equalsIgnoreCase("") || !getIsNFC()) {
			return null;
		}
		// The order id and employee go on the side that matches the order type, and the other side
		// keeps whatever the NFCTag constructor sets. A type of 0, meaning an unrecognised
		// typeorder, yields null.
		if (getOrderTypeId() == 2) { //Laden
			tag = new NFCTag();
			tag.setNFCID(NFCID);
			tag.setOrderIDLaad(getOrderId());
			tag.setWerknemerIdlaad(getWerknemer_id());
			return tag;
		} else if (getOrderTypeId() == 1) { //Lossen
			tag = new NFCTag();
			tag.setNFCID(NFCID);
			tag.setOrderIDLos(getOrderId());
			tag.setWerknemerIdlos(getWerknemer_id());
			return tag;
		}
		return null;
	}

	public NFCTag updateNFCTag(NFCTag tag) {
		// Returns the tag unchanged when it is null, has a blank NFC id, or the order is not NFC.
		// Otherwise it changes the given object in place and returns that same object.
		if (tag == null || tag.getNFCID().trim().equalsIgnoreCase("") || !getIsNFC()) {
			return tag;
		}
		// Loading order 100 with tagen_order_id 200 gives load id 100 and unload id 200; an
		// unloading order with the same numbers gives load 200 and unload 100. Only the employee
		// on this order's side is set.
		if (getOrderTypeId() == 2) { //Laden
			tag.setOrderIDLaad(getOrderId());
			tag.setWerknemerIdlaad(getWerknemer_id());
			tag.setOrderIDLos(getTagenOrderId());
		} else if (getOrderTypeId() == 1) { //Lossen
			tag.setOrderIDLaad(getTagenOrderId());
			tag.setOrderIDLos(getOrderId());
			tag.setWerknemerIdlos(getWerknemer_id());
		}
		return tag;
	}

	public Integer getOrderTypeId() {
		// Returns 0 for non-NFC orders, so every tag method that branches on the type does nothing
		// for them.
		Integer iOrderTypeId = 0;
		if (!getIsNFC()) {
			return iOrderTypeId;
		}
		// Trimmed and case-insensitive, so " route " maps to 2. A type that is in neither list
		// stays 0.
		String tOrderType = getTypeorder().trim();
		if (tOrderType.equalsIgnoreCase("Ophaal") || 
				tOrderType.equalsIgnoreCase("Laden") || 
				tOrderType.equalsIgnoreCase("Route") ||
				tOrderType.equalsIgnoreCase("Magazijn") ||
				tOrderType.equalsIgnoreCase("Ophalen")) {
			iOrderTypeId = 2;
		} else if (tOrderType.equalsIgnoreCase("Afleveren") || 
				tOrderType.equalsIgnoreCase("Lossen")) {
			iOrderTypeId = 1;
		}
		return iOrderTypeId;
	}

	/**
	 * Counts tags by state (0, 1, 2) against aantal_colli. With 3 colli, three state-2 tags give
	 * true for any type. Three state-0 tags and nothing else give true only for a loading order
	 * (type 2), because there new tags alone may cover every collo.
	 */
	public boolean isAllTagRecognized() {
		Integer iAantalAangemaakt = 0;
		Integer iAantalErkend = 0;
		Integer iAantalTags = 0;
		Integer iAantalColli = getAantal_colli();
		Iterator<NFCTag> it = lstNFCTag.iterator();
		while (it.hasNext()) {
			NFCTag p = it.next();
			if (p.getTagState() == 0) {
				iAantalAangemaakt++;
			} else if (p.getTagState() == 1) {
				iAantalErkend++;
			} else if (p.getTagState() == 2) {
				iAantalTags++;
			}
		}
		// Integer.equals compares values here, not references, so the comparison is correct for
		// counts outside the small boxed-Integer cache.
		if (iAantalTags.equals(iAantalColli)) return true;
		if (getOrderTypeId() == 2) { // Laden
			// Any state-1 or state-2 tag blocks this path, so a loading order with a mix of states
			// must reach the colli count through state 2 alone.
			return iAantalErkend + iAantalTags <= 0 && iAantalAangemaakt.equals(iAantalColli);
		}
		return false;
	}

	/**
	 * Counts state-2 tags; like the other counters, it needs lstNFCTag to be non-null.
	 */
	public int getRecognizedTagCount() {
		Integer iAantalTags = 0;
		Iterator<NFCTag> it = lstNFCTag.iterator();
		while (it.hasNext()) {
			NFCTag p = it.next();
			if (p.getTagState() == 2)
				iAantalTags++;
		}
		return iAantalTags;
	}

	/**
	 * Counts state-1 tags.
	 */
	public int getKnownTagCount() {
		Integer iAantalTags = 0;
		Iterator<NFCTag> it = lstNFCTag.iterator();
		while (it.hasNext()) {
			NFCTag p = it.next();
			if (p.getTagState() == 1)
				iAantalTags++;
		}
		return iAantalTags;
	}

	/**
	 * Counts state-0 tags.
	 */
	public int getUnKnownTagCount() {
		Integer iAantalTags = 0;
		Iterator<NFCTag> it = lstNFCTag.iterator();
		while (it.hasNext()) {
			NFCTag p = it.next();
			if (p.getTagState() == 0)
				iAantalTags++;
		}
		return iAantalTags;
	}
	
	/**
	 * Undoes a scan: state-0 tags are removed, state-2 tags drop back to state 1, and state-1 tags
	 * stay as they are.
	 */
	public void cancelAllTags() {
		List<NFCTag> lTempList = new ArrayList<NFCTag>();
		Iterator<NFCTag> it = lstNFCTag.iterator();
		while (it.hasNext()) {
			NFCTag p = it.next();
			if (p.getTagState() == 0) {
				lTempList.add(p); //verwijder de tag
			} else if (p.getTagState() == 1) {
				//laat hem staan
			} else if (p.getTagState() == 2) {
				p.setTagState(1); //bevestiging intrekken
			}
		}
		// Removal happens after the first loop so the list is not changed during its own
		// iteration, which would make the iterator throw ConcurrentModificationException;
		// remove(Object) drops the first element that is equal to each collected tag.
		it = lTempList.iterator();
		while (it.hasNext()) {
			lstNFCTag.remove(it.next());
		}
		lTempList.clear();
	}

	/**
	 * Each state-2 tag goes through NFCTag.getInstance and then updateNFCTag, so the returned tags
	 * carry this order's ids on the correct side. Whether getInstance returns a separate object is
	 * decided in NFCTag.
	 */
	public List<NFCTag> getAllRecognizedTagsToUpdate() {
		List<NFCTag> lTempList = new ArrayList<NFCTag>();
		Iterator<NFCTag> it = lstNFCTag.iterator();
		while (it.hasNext()) {
			NFCTag p = it.next();
			if (p.getTagState() == 2) {
                p = NFCTag.getInstance(p);
                updateNFCTag(p);
				lTempList.add(p);
			}
		}
		return lTempList; //if size 0 no update else update
	}

	public List<NFCTag> getAllUnknownTagsToInsert() {
		List<NFCTag> lTempList = new ArrayList<NFCTag>();
		// The number of new tags to insert is limited to the colli left after the recognised tags.
		// With 5 colli and 2 state-2 tags, at most 3 state-0 tags are returned. With 2 colli and 2
		// recognised tags, the list is empty.
		Integer iAantalTags = getAantal_colli();
		List<NFCTag> tagenList = getAllRecognizedTagsToUpdate();
		iAantalTags = iAantalTags - tagenList.size();
		if(iAantalTags > 0){
			Iterator<NFCTag> it = lstNFCTag.iterator();
			while (it.hasNext()) {
				NFCTag n = it.next();
				if (n.getTagState() == 0) {
                    NFCTag p = NFCTag.getInstance(n);
                    updateNFCTag(p);
					lTempList.add(p);
					iAantalTags--;
					// Stops as soon as the remaining quota reaches zero, so any extra state-0 tags
					// beyond the colli count are left out.
					if(iAantalTags <= 0){
						break;
					}
				}
			}
		}
		return lTempList; //if size 0 no update else update
	}

	/**
	 * The string form of an order is just the customer name field, or null if that field was set
	 * to null.
	 */
	public String toString() {
		return klanten_naam;
	}

    /**
     * Copies the fields field by field. Fields not assigned here keep this order's own values, for
     * example lstNFCTag, error, opmerking_klant, the delivery-address and telephone fields, and
     * templateOrder.
     */
    public void makeDeepCopy(Order order){
        if(order == null){
            return;
        }
        id = order.id;
        aflever_plaats = order.aflever_plaats;
        aflever_adres = order.aflever_adres;
        aflever_huisnummer = order.aflever_huisnummer;
        leveren_voor = order.leveren_voor;
        status_id = order.status_id;
        werknemer_id = order.werknemer_id;
        auto_id = order.auto_id;
        typeorder = order.typeorder;
        status = order.status;
        klanten_id = order.klanten_id;
        klanten_ref = order.klanten_ref;
        klanten_naam = order.klanten_naam;
        klanten_adres = order.klanten_adres;
        klanten_huisnummer = order.klanten_huisnummer;
        klanten_pc_1 = order.klanten_pc_1;
        klanten_pc_2 = order.klanten_pc_2;
        klanten_woonplaat = order.klanten_woonplaat;
        klanten_telefoon = order.klanten_telefoon;
        aantal_colli = order.aantal_colli;
        aantal_drops = order.aantal_drops;
        isOrderSpecial = order.isOrderSpecial;
        startWorkYear = order.startWorkYear;
        startWorkMonth = order.startWorkMonth;
        startWorkMonthDay = order.startWorkMonthDay;
        startWorkHour = order.startWorkHour;
        startWorkMin = order.startWorkMin;
        startWorkSecond = order.startWorkSecond;
        endWorkHour = order.endWorkHour;
        endWorkMin = order.endWorkMin;
        endWorkSecond = order.endWorkSecond;
        isDeliveryStarted = order.isDeliveryStarted;
        naam_ontvanger = order.naam_ontvanger;
        naam_ontvanger_img = order.naam_ontvanger_img;
        naam_ontvanger_img_file = order.naam_ontvanger_img_file;
        reden_id = order.reden_id;
        extrainfo1 = order.extrainfo1;
        extrainfo2 = order.extrainfo2;
        extrainfo3 = order.extrainfo3;
        km_start = order.km_start;
        km_eind = order.km_eind;
        gps_la = order.gps_la;
        gps_lo = order.gps_lo;
        updatestatus = order.updatestatus;
        afleverdatum = order.afleverdatum;
        rit_nr = order.rit_nr;
        volg_nr = order.volg_nr;
        pauze = order.pauze;
        waarde_text = order.waarde_text;
        waarde_text2 = order.waarde_text2;
        isNFC = order.isNFC;
        tagen_order_id = order.tagen_order_id;
        opmerking = order.opmerking;
        isBreukvrij = order.isBreukvrij;
        bloktijd_id = order.bloktijd_id;
        mail_bevestiging = order.mail_bevestiging;
        orderKey = order.orderKey;
        version = order.version;
        state = order.state;
        geplandeTijdUur = order.geplandeTijdUur;
        geplandeTijdMinuut = order.geplandeTijdMinuut;
        geplandeLostijd = order.geplandeLostijd;
        isEmballageOrder = order.isEmballageOrder;
        // Assigns the reference, so both orders now share one emballage list and a change through
        // either is seen by both.
        lstEmba = order.lstEmba; //TODO: LST COPY
        emballageOrder = order.emballageOrder;
        gewicht = order.gewicht;
        homeHuisnummer = order.homeHuisnummer;
        homeAdres = order.homeAdres;
        homePlaats = order.homePlaats;
        homeNaam = order.homeNaam;
        fmsGps_la = order.fmsGps_la;
        fmsGps_lo = order.fmsGps_lo;
        fotoTaken = order.fotoTaken;
        questionsTaken = order.questionsTaken;
        fotosMade = order.fotosMade;
        // The metadata list is taken over by reference only when the source has entries; an empty
        // or null source list leaves this order's list in place.
        if(order.listOrderMetaData != null && !order.listOrderMetaData.isEmpty()){
            listOrderMetaData = order.listOrderMetaData;
        }
        handtekening_gezet = order.handtekening_gezet;
    }

    /**
     * 0 tells Android that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Giving both lists empty instances here lets addLstEmba and the tag counters run on a freshly
     * built order without null checks.
     */
    public Order() {
        lstNFCTag = new ArrayList<NFCTag>();
        setLstEmba(new ArrayList<Emballage>());
    }

    // constructor for reading an order from a parcel
    private Order(Parcel in) {
        // This does not call the public constructor, so the tag and emballage lists stay null
        // unless readFromParcel finds their flags set.
        readFromParcel(in);
    }

    // read data from the parcel and set it to this order
    public void readFromParcel(Parcel in) {
        // Reads in exactly the order writeToParcel writes.
        this.id = in.readInt();
        // Every new field has to be added at the same position in writeToParcel and here, because
        // Parcel values carry no names and a shift misreads every later value.
        this.aflever_plaats = in.readString();
        this.aflever_adres = in.readString();
        this.aflever_huisnummer = in.readString();
        this.leveren_voor = in.readString();
        this.status_id = in.readInt();
        this.werknemer_id = in.readInt();
        this.auto_id = in.readInt();
        this.typeorder = in.readString();
        this.status = in.readString();
        this.klanten_id = in.readInt();
        this.klanten_ref = in.readString();
        this.klanten_naam = in.readString();
        this.klanten_adres = in.readString();
        this.klanten_huisnummer = in.readString();
        this.klanten_pc_1 = in.readString();
        this.klanten_pc_2 = in.readString();
        this.klanten_woonplaat = in.readString();
        this.klanten_telefoon = in.readString();
        this.aantal_colli = in.readInt();
        this.aantal_drops = in.readInt();
        this.isOrderSpecial = (in.readInt() == 1);
        this.startWorkYear = in.readInt();
        this.startWorkMonth = in.readInt();
        this.startWorkMonthDay = in.readInt();
        this.startWorkHour = in.readInt();
        this.startWorkMin = in.readInt();
        this.startWorkSecond = in.readInt();
        this.endWorkHour = in.readInt();
        this.endWorkMin = in.readInt();
        this.endWorkSecond = in.readInt();
        this.isDeliveryStarted = (in.readInt() == 1);
        this.naam_ontvanger = in.readString();
        this.naam_ontvanger_img = in.readString();
        this.naam_ontvanger_img_file = in.readString();
        this.reden_id = in.readInt();
        this.extrainfo1 = in.readString();
        this.extrainfo2 = in.readString();
        this.extrainfo3 = in.readString();
        this.km_start = in.readInt();
        this.km_eind = in.readInt();
        this.gps_la = in.readString();
        this.gps_lo = in.readString();
        this.updatestatus = in.readInt();
        this.afleverdatum = in.readString();
        this.rit_nr = in.readInt();
        this.volg_nr = in.readInt();
        this.pauze = in.readInt();
        this.waarde_text = in.readString();
        this.waarde_text2 = in.readString();
        this.isNFC = in.readInt();
        this.tagen_order_id = in.readInt();
        // isNFC has just been read, so this test matches the condition the writer used; a count
        // follows only when the flag is 1.
        if (this.getIsNFC()) {
            if (lstNFCTag == null) {
                lstNFCTag = new ArrayList<NFCTag>();
            }else{
            	lstNFCTag.clear();
            }
            // The writer always puts a count here, 0 for a null or empty list, so the read
            // position stays aligned even with no tags.
            Integer iTagCount = in.readInt();
            if (iTagCount > 0) {
                for (Integer iTemp = 0; iTemp < iTagCount; iTemp++) {
                	// The tag's own class loader is passed so NFCTag's CREATOR can be found; a
                	// null entry is skipped and not added.
                	Parcelable parcel = in.readParcelable(NFCTag.class.getClassLoader());
                    NFCTag tag = (NFCTag) parcel;
                    if (tag != null) {
                        lstNFCTag.add(tag);
                    }
                }
            }
        }
        this.opmerking = in.readString();
        this.bloktijd_id = in.readInt();
        this.mail_bevestiging = in.readInt();
        this.orderKey = in.readString();
        this.isEmballageOrder = (in.readInt()==1);
        // Same layout as the tag block: the flag, then a count and the items only when the flag is
        // true.
        if (this.isEmballageOrder) {
            if (lstEmba == null) {
                lstEmba = new ArrayList<Emballage>();
            }else{
                lstEmba.clear();
            }
            Integer iEmbaCount = in.readInt();
            if (iEmbaCount > 0) {
                for (Integer iTemp = 0; iTemp < iEmbaCount; iTemp++) {
                    Parcelable parcel = in.readParcelable(Emballage.class.getClassLoader());
                    Emballage emba = (Emballage) parcel;
                    if (emba != null) {
                        lstEmba.add(emba);
                    }
                }
            }
        }
        this.emballageOrder = in.readInt();
        this.gewicht = in.readString();
        this.homeHuisnummer = in.readString();
        this.homeAdres = in.readString();
        this.homePlaats = in.readString();
        this.homeNaam = in.readString();
        this.fmsGps_la = in.readString();
        this.fmsGps_lo = in.readString();
        this.fotoTaken = in.readInt() == 1;
        this.questionsTaken = in.readInt() == 1;
        this.fotosMade = in.readInt();
        this.handtekening_gezet = in.readInt() == 1;
        this.error = in.readInt();
        this.afleverNaam = in.readString();
        this.afleverOpmerking = in.readString();
        this.isViewMode = in.readInt() == 1;
        // readValue returns the boxed Double or null that writeValue stored, so a null amount
        // stays null.
        this.bedrag_rembours = (Double) in.readValue(null);
        this.regio = in.readString();
        // Read back as a boxed Integer, so a null isBreukvrij written by writeValue comes back as
        // null.
        this.isBreukvrij = (Integer) in.readValue(null);
        this.opmerking_klant = in.readString();
        this.adr = in.readInt() == 1;
        this.afleverTelefoon = in.readString();
        this.mailOntvanger = in.readString();
        this.emballageNumbers = in.readString();
        this.afleverLand = in.readString();
        this.afleverPostcode = in.readString();
        this.isAdresAangepast = in.readInt() == 1;
        this.isLeverenZonderEmballage = in.readInt() == 1;
        this.version = in.readString();
        this.state = in.readInt() == 1;
        this.geplandeTijdUur = in.readInt();
        this.geplandeTijdMinuut = in.readInt();
        this.orderMailStatus = in.readInt();
        this.geplandeLostijd = in.readInt();
        this.ptv_rit_id = in.readInt();
        this.homeOpmerking = in.readString();
        this.templateOrder = in.readInt() == 1;
        // readList appends, so calling readFromParcel on an order whose metadata list already has
        // entries adds the parcel's entries after them.
        in.readList(listOrderMetaData, OrderMetaData.class.getClassLoader());
    }

    // write your object's data to the passed-in Parcel
    public void writeToParcel(Parcel out, int flags) {
        // The Integer fields are unboxed by writeInt, so id, status_id and the other boxed ints
        // must be non-null when the order is parcelled, or a NullPointerException is thrown.
        out.writeInt(this.id);
        out.writeString(this.aflever_plaats);
        out.writeString(this.aflever_adres);
        out.writeString(this.aflever_huisnummer);
        out.writeString(this.leveren_voor);
        out.writeInt(this.status_id);
        out.writeInt(this.werknemer_id);
        out.writeInt(this.auto_id);
        out.writeString(this.typeorder);
        out.writeString(this.status);
        out.writeInt(this.klanten_id);
        out.writeString(this.klanten_ref);
        out.writeString(this.klanten_naam);
        out.writeString(this.klanten_adres);
        out.writeString(this.klanten_huisnummer);
        out.writeString(this.klanten_pc_1);
        out.writeString(this.klanten_pc_2);
        out.writeString(this.klanten_woonplaat);
        out.writeString(this.klanten_telefoon);
        out.writeInt(this.aantal_colli);
        out.writeInt(this.aantal_drops);
        out.writeInt(isOrderSpecial?1:0);
        out.writeInt(this.startWorkYear);
        out.writeInt(this.startWorkMonth);
        out.writeInt(this.startWorkMonthDay);
        out.writeInt(this.startWorkHour);
        out.writeInt(this.startWorkMin);
        out.writeInt(this.startWorkSecond);
        out.writeInt(this.endWorkHour);
        out.writeInt(this.endWorkMin);
        out.writeInt(this.endWorkSecond);
        out.writeInt(this.isDeliveryStarted?1:0);
        out.writeString(this.naam_ontvanger);
        out.writeString(this.naam_ontvanger_img);
        out.writeString(this.naam_ontvanger_img_file);
        out.writeInt(this.reden_id);
        out.writeString(this.extrainfo1);
        out.writeString(this.extrainfo2);
        out.writeString(this.extrainfo3);
        out.writeInt(this.km_start);
        out.writeInt(this.km_eind);
        out.writeString(this.gps_la);
        out.writeString(this.gps_lo);
        out.writeInt(this.updatestatus);
        out.writeString(this.afleverdatum);
        out.writeInt(this.rit_nr);
        out.writeInt(this.volg_nr);
        out.writeInt(this.pauze);
        out.writeString(this.waarde_text);
        out.writeString(this.waarde_text2);
        out.writeInt(this.isNFC);
        out.writeInt(this.tagen_order_id);
        if (this.getIsNFC()) {
            // A null or empty list still writes a count of 0, which the reader needs in order to
            // stay aligned.
            if (this.getNFCTags() != null && this.getNFCTags().size() > 0) {
                out.writeInt(this.getNFCTags().size());
                for (Iterator<NFCTag> it = this.getNFCTags().iterator(); it.hasNext();) {
                    NFCTag p = it.next();
                    out.writeParcelable(p, flags);
                }
            }else{
                out.writeInt(0);
            }
        }
        out.writeString(this.opmerking);
        out.writeInt(this.bloktijd_id);
        out.writeInt(this.mail_bevestiging);
        out.writeString(this.orderKey);

        out.writeInt(isEmballageOrder?1:0);
        if (isEmballageOrder) {
            if (this.getLstEmba() != null && this.getLstEmba().size() > 0) {
                out.writeInt(this.getLstEmba().size());
                for (Iterator<Emballage> it = this.getLstEmba().iterator(); it.hasNext();) {
                    Emballage e = it.next();
                    out.writeParcelable(e, flags);
                }
            }else{
                out.writeInt(0);
            }
        }

        out.writeInt(this.emballageOrder);
        out.writeString(this.gewicht);
        out.writeString(this.homeHuisnummer);
        out.writeString(this.homeAdres);
        out.writeString(this.homePlaats);
        out.writeString(this.homeNaam);
        out.writeString(this.fmsGps_la);
        out.writeString(this.fmsGps_lo);
        out.writeInt(this.fotoTaken ? 1 : 0);
        out.writeInt(this.questionsTaken ? 1 : 0);
        out.writeInt(this.fotosMade);
        out.writeInt(this.handtekening_gezet ? 1 : 0);
        out.writeInt(this.error);
        out.writeString(this.afleverNaam);
        out.writeString(this.afleverOpmerking);
        out.writeInt(this.isViewMode ? 1 : 0);
        // writeValue tags the type and allows null, unlike writeDouble.
        out.writeValue(this.bedrag_rembours);
        out.writeString(this.regio);
        // Same reason as bedrag_rembours: isBreukvrij may be null.
        out.writeValue(this.isBreukvrij);
        out.writeString(this.opmerking_klant);
        out.writeInt(this.adr ? 1 : 0);
        out.writeString(this.afleverTelefoon);
        out.writeString(this.mailOntvanger);
        out.writeString(this.emballageNumbers);
        out.writeString(this.afleverLand);
        out.writeString(this.afleverPostcode);
        out.writeInt(this.isAdresAangepast ? 1 : 0);
        out.writeInt(this.isLeverenZonderEmballage ? 1 : 0);
        out.writeString(this.version);
        out.writeInt(this.state ? 1 : 0);
        out.writeInt(this.geplandeTijdUur);
        out.writeInt(this.geplandeTijdMinuut);
        out.writeInt(this.orderMailStatus);
        out.writeInt(this.geplandeLostijd);
        out.writeInt(this.ptv_rit_id);
        out.writeString(this.homeOpmerking);
        out.writeInt(this.templateOrder ? 1 : 0);
        // Must stay the last write, matching the readList call that ends readFromParcel.
        out.writeList(this.listOrderMetaData);
    }

	//sorteer route op basis van status
	public int compareTo(Order arg0) {
		// Status is subtracted from the other order's status, so higher ids come first: this 13
		// against another 5 gives 5 - 13 = -8, and this order sorts before the other.
		int iStatusId = getStatus_id();

		//sorteer eerst op status
		int iReturned = (arg0.getStatus_id() - iStatusId);

		//sorteer op basis van ritnr
		if(iReturned == 0){
			// With equal status, the lower rit_nr comes first; ties go on to volg_nr, where the
			// higher number comes first, and fully equal orders give 0.
			if(this.getRit_nr() > arg0.getRit_nr()){
				iReturned = 1;
			}else if(this.getRit_nr() < arg0.getRit_nr()){
				iReturned = -1;
			}else{
				//sorteer op basis van volgnummer
				//Hoogste volgnummer is eerder
				if(this.getVolg_nr() > arg0.getVolg_nr()){
					iReturned = -1;
				}else if(this.getVolg_nr() < arg0.getVolg_nr()){
					iReturned = 1;
				}
			}
		}

		return iReturned;
	}

    /**
     * Returns a new list with every order in input order. After an order whose next neighbour has
     * a different afleverdatum, it inserts an otherwise empty Order that carries the neighbour's
     * date in extrainfo1.
     */
    public static ArrayList<Order> addSectionHeaders(ArrayList<Order> orders)
    {
        // For dates A, A, B the result is A, A, header(B), B: each header sits just before the
        // first order of a new date. A next item with id -1, such as an existing header, gets no
        // header before it.
        ArrayList<Order> lstReturn = new ArrayList<Order>();
        for(int iIndex = 0; iIndex < orders.size(); )
        {
            Order o = orders.get(iIndex);
            // For the last order, o2 stays a fresh Order with id -1 and an empty date. The != -1
            // test then fails, so no header follows the last order.
            Order o2 = new Order();
            iIndex++;
            if (iIndex < orders.size())
            {
                o2 = orders.get(iIndex);
            }
            lstReturn.add(o);

            // The dates are compared as strings, ignoring case, not parsed, so different spellings
            // of the same day still produce a header.
            if (o2.getOrderId() != -1 && !o.getAfleverdatum().equalsIgnoreCase(o2.getAfleverdatum()))
            {
                // The header is a blank Order with id -1 and the new date in extrainfo1, so code
                // reading the list can tell it apart by its id.
                Order o3 = new Order();
                o3.setExtrainfo1(o2.getAfleverdatum());
                lstReturn.add(o3);
            }
        }
        return lstReturn;
    }

    public int compareToVolg(Order arg0){
        // A new formatter is created on each call; SimpleDateFormat keeps internal state between
        // uses, so sharing one instance across threads is not possible without locking.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String sRouteItemDatum = getAfleverdatum();
        String sArgDate = arg0.getAfleverdatum();
        int iReturned = 0;
        Date dRouteItem = new Date();
        Date dArgDate = new Date();
        boolean bDateParsed = true;
        try {
            dRouteItem = df.parse(sRouteItemDatum);
            dArgDate = df.parse(sArgDate);
        } catch (ParseException e) {
            // If either date fails to parse, the date step counts as a tie and the status and
            // volg_nr steps decide.
            bDateParsed = false;
            e.printStackTrace();
        }
        if (bDateParsed) {
            // An earlier date for this order returns 1, so in a sort later delivery dates come
            // first.
            if (dRouteItem.before(dArgDate)) {
                iReturned = 1; //STIJGEND
            } else if (dRouteItem.after(dArgDate)) {
                iReturned = -1; //DALEND
            }
        }

        // Statuses 13, 12, 10, 7, 6, 5 and 4 are checked in that order, and the first one that
        // only one side has decides: 12 against 3 gives -1, 7 against 13 gives 1. Two statuses
        // outside that list compare as equal here.
        if(iReturned == 0){
            //sorteer op status: 13, 12, 10, 7, 6, 5, 4 komen voor de rest
            if(this.getStatus_id() == 13 && arg0.getStatus_id() != 13){
                iReturned = -1;
            }else if(this.getStatus_id() != 13  && arg0.getStatus_id() == 13){
                iReturned = 1;
            }else if(this.getStatus_id() == 12 && arg0.getStatus_id() != 12){
                iReturned = -1;
            }else if(this.getStatus_id() != 12 && arg0.getStatus_id() == 12){
                iReturned = 1;
            }else if(this.getStatus_id() == 10 && arg0.getStatus_id() != 10){
                iReturned = -1;
            }else if(this.getStatus_id() != 10 && arg0.getStatus_id() == 10){
                iReturned = 1;
            }else if(this.getStatus_id() == 7 && arg0.getStatus_id() != 7){
                iReturned = -1;
            }else if(this.getStatus_id() != 7 && arg0.getStatus_id() == 7){
                iReturned = 1;
            }else if(this.getStatus_id() == 6 && arg0.getStatus_id() != 6){
                iReturned = -1;
            }else if(this.getStatus_id() != 6 && arg0.getStatus_id() == 6){
                iReturned = 1;
            }else if(this.getStatus_id() == 5 && arg0.getStatus_id() != 5){
                iReturned = -1;
            }else if(this.getStatus_id() != 5 && arg0.getStatus_id() == 5){
                iReturned = 1;
            }else if(this.getStatus_id() == 4 && arg0.getStatus_id() != 4){
                iReturned = -1;
            }else if(this.getStatus_id() != 4 && arg0.getStatus_id() == 4){
                iReturned = 1;
            }
        }

        if(iReturned == 0){
            //sorteer op basis van volgnummer
            //Hoogste volgnummer is eerder
            if(this.getVolg_nr() > arg0.getVolg_nr()){
                iReturned = -1;
            }else if(this.getVolg_nr() < arg0.getVolg_nr()){
                iReturned = 1;
            }
        }
        return iReturned;
    }
    /**
     * Only volg_nr counts: 8 against 3 gives -1, so the higher sequence number comes first.
     */
    public int compareVolgNr(Order arg0){
        int iReturned = 0;

        if(this.getVolg_nr() > arg0.getVolg_nr()){
            iReturned = -1;
        }else if(this.getVolg_nr() < arg0.getVolg_nr()){
            iReturned = 1;
        }
        return iReturned;
    }

    public int getBloktijd_id() {
        return bloktijd_id;
    }

    public void setBloktijd_id(int bloktijd_id) {
        this.bloktijd_id = bloktijd_id;
    }

    public int getMail_bevestiging() {
        return mail_bevestiging;
    }

    public void setMail_bevestiging(int mail_bevestiging) {
        this.mail_bevestiging = mail_bevestiging;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }
	
	public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getGeplandeTijdUur() {
        return geplandeTijdUur;
    }

    public void setGeplandeTijdUur(int geplandeTijdUur) {
        this.geplandeTijdUur = geplandeTijdUur;
    }

    public int getGeplandeTijdMinuut() {
        return geplandeTijdMinuut;
    }

    public void setGeplandeTijdMinuut(int geplandeTijdMinuut) {
        this.geplandeTijdMinuut = geplandeTijdMinuut;
    }

    public int getOrderMailStatus() {
        return orderMailStatus;
    }

    public void setOrderMailStatus(int orderMailStatus) {
        this.orderMailStatus = orderMailStatus;
    }

	public int getGeplandeLostijd() {
		return geplandeLostijd;
	}

	public void setGeplandeLostijd(int geplandeLostijd) {
		this.geplandeLostijd = geplandeLostijd;
	}

    public List<Emballage> getLstEmba() {
        return lstEmba;
    }

    public void setLstEmba(List<Emballage> lstEmba) {
        this.lstEmba = lstEmba;
    }

    public void addLstEmba(Emballage e) {
        // Needs a non-null lstEmba; the public constructor gives one, but an order read from a
        // parcel with isEmballageOrder false has none.
        lstEmba.add(e);
    }

    public boolean isEmballageOrder() {
        return isEmballageOrder;
    }

    public void setEmballageOrder(boolean isEmballageOrder) {
        this.isEmballageOrder = isEmballageOrder;
    }

    public int getEmballageOrder() {
        return emballageOrder;
    }

    public void setEmballageOrder(int emballageOrder) {
        this.emballageOrder = emballageOrder;
    }
	
	public void setGewicht(String pGewicht) {
		this.gewicht = pGewicht;
		
	}
	
	public String getGewicht() {
		return this.gewicht;
	}
	
	public String getHomeHuisnummer() {
		return homeHuisnummer;
	}

	public void setHomeHuisnummer(String homeHuisnummer) {
		this.homeHuisnummer = homeHuisnummer;
	}

	public String getHomeAdres() {
		return homeAdres;
	}

	public void setHomeAdres(String homeAdres) {
		this.homeAdres = homeAdres;
	}

	public String getHomePlaats() {
		return homePlaats;
	}

	public void setHomePlaats(String homePlaats) {
		this.homePlaats = homePlaats;
	}

	public String getHomeNaam() {
		return homeNaam;
	}

	public void setHomeNaam(String homeNaam) {
		this.homeNaam = homeNaam;
	}

	public String getFmsGps_la() {
		return fmsGps_la;
	}

	public void setFmsGps_la(String fmsGps_la) {
		this.fmsGps_la = fmsGps_la;
	}

	public String getFmsGps_lo() {
		return fmsGps_lo;
	}

	public void setFmsGps_lo(String fmsGps_lo) {
		this.fmsGps_lo = fmsGps_lo;
	}

	public boolean isFotoTaken() {
		return fotoTaken;
	}

	public void setFotoTaken(boolean fotoTaken) {
		this.fotoTaken = fotoTaken;
	}

	public boolean isQuestionsTaken() {
		return questionsTaken;
	}

	public void setQuestionsTaken(boolean questionsTaken) {
		this.questionsTaken = questionsTaken;
	}

    /**
     * Copied by makeDeepCopy and parcelled between fotosMade and error.
     */
    private boolean handtekening_gezet = false;

    public boolean isHandtekening_gezet() {
        return handtekening_gezet;
    }

    public void setHandtekening_gezet(boolean handtekening_gezet) {
        this.handtekening_gezet = handtekening_gezet;
    }

    public static boolean checkIfOrderIsForToday(Order order){
        // Uses the device's default time zone and the current moment each time it is called.
        Calendar c = GregorianCalendar.getInstance();
        int iYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get a month from 1 to 12, as in the
        // stored date strings.
        int iMonth = c.get(Calendar.MONTH) + 1;
        int iDate = c.get(Calendar.DAY_OF_MONTH);
        // Builds yyyy-MM-dd with zero-padded month and day, so month 3 becomes 03, and
        // afleverdatum must use the same form to match. A null afleverdatum returns false.
        String todayString = iYear+"-"+((iMonth < 10)?("0"+iMonth):iMonth)+"-"+((iDate < 10)?("0"+iDate):iDate);
        if(todayString.equalsIgnoreCase(order.getAfleverdatum())){
            return true;
        }
        return false;
    }
    /**
     * Returns a new list without the orders whose status_id is 14; the input list is left as it
     * is.
     */
    public static ArrayList<Order> stripCancelledOrders(ArrayList<Order> list){
    	ArrayList<Order> tempList = new ArrayList<>();
		for(Order order : list){
			if(order.getStatus_id() != 14){
				tempList.add(order);
			}
		}
		return tempList;
    }
    /**
     * Keeps the orders whose afleverdatum equals today's date in yyyy-MM-dd form, in their
     * original order, in a new list.
     */
    public static ArrayList<Order> stripOtherDayOrders(List<Order> list){
        ArrayList<Order> tempList = new ArrayList<>();
        Calendar c = GregorianCalendar.getInstance();
        int iYear = c.get(Calendar.YEAR);
        int iMonth = c.get(Calendar.MONTH) + 1;
        int iDate = c.get(Calendar.DAY_OF_MONTH);
        for(Order order :  list){
            // The date string is rebuilt for each order from the values read once before the loop,
            // so it is the same for every order.
            String todayString = new StringBuilder()
                    .append(iYear)
                    .append("-")
                    .append(((iMonth < 10)?("0"+iMonth):iMonth))
                    .append("-")
                    .append(((iDate < 10)?("0"+iDate):iDate))
                    .toString();

            // Writes one debug log line per order with both date strings.
            Log.d("dates order compare", todayString + " vs. "+order.getAfleverdatum());
            if(todayString.equalsIgnoreCase(order.getAfleverdatum())){
                tempList.add(order);
            }
        }
        return tempList;
    }

    public int getPtv_rit_id() {
        return ptv_rit_id;
    }

    public void setPtv_rit_id(int ptv_rit_id) {
        this.ptv_rit_id = ptv_rit_id;
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field to rebuild orders
     * from a parcel.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        public Order createFromParcel(Parcel in) {
            // Goes through the private parcel constructor, which calls readFromParcel.
            return new Order(in);
        }

        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
