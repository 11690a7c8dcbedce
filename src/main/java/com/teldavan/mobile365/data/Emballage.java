/*
 * A mutable record for one packaging item with its customer, delivery address, order, driver,
 * load/unload and scan state. It implements Parcelable so instances can be passed between Android
 * components; writeToParcel, the Parcel constructor and readFromParcel must handle fields in
 * exactly the same order. equals and hashCode use only emballageNr, while compareTo sorts by
 * chaufId in descending order. The static splitEmballagesForUpload cuts a list into consecutive
 * runs that checkUploadValidity says can be uploaded together, based on each item's uploadRdy
 * mode.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Emballage implements Comparable, Parcelable {

    private int id;
    /**
     * Sole basis of equals and hashCode, so two items with the same number count as the same item
     * in hash-based collections.
     */
    private long emballageNr = 0;
    /**
     * String fields start as "" rather than null so getters return a usable value on a fresh
     * object; checkUploadValidity calls equals on several of them.
     */
    private String klantNaam = "";
    private int orderId;
    private int status;
    private String afleveradresNaam = "";
    private String afleveradresStraat = "";
    private String afleverAdresPostcodePlaatsnaam = "";

    /**
     * Dimensions are kept as text and default to "0", not "".
     */
    private String length = "0";
    private String width = "0";
    private String height = "0";

    private int chaufId;
    private int deb_nr;
    private int meegenomen;
    private int Emballage_specs_id;
    /**
     * The driver date is held as three separate ints (year, month, day) and travels through the
     * parcel as three ints in that order.
     */
    private int datumChauffJaar;
    private int datumChauffMaand;
    private int datumChauffDag;
    private String afleverDatum = "";
    private boolean retrieved;
    private boolean foundNfcTag = false;

    /**
     * Barcode and NFC tag may stay null; their getters hand out a new empty object in that case
     * instead of returning null.
     */
    private NFCTag nfcTag = null;
    private Barcode barcode = null;


    private boolean added;
    private boolean los_mag;
    private int autoId;
    private boolean delivered;

    private boolean for_duplicates;

    private int losWorkId;
    private int laadWorkId;
    private String regio = "";
    private String leverancier = "";
    private String datumLeeg = "";
    private boolean glasbok;
    private double decimalColli;
    private String emballageNaam = "";
    private String redenNietGescand = "";
    private String redenNietGescandExtra = "";
    private String redenNietGescandLever = "";
    private String redenNietGescandLeverExtra = "";
    private boolean addedByClick;
    /**
     * Holds one of the UPLOAD_RDY_* constants below and selects the branch that
     * checkUploadValidity applies when grouping items for upload.
     */
    private int uploadRdy;

    private int isGeladen = 0;
    private String kenteken;
    private int keuring;
    private String datumGeleverdOrder = "";
    private String soort = "";
    private String gewicht = "";
    private int oudGlas;
    private String orderNummer = "";
    private String lengte = "";
    private int colli;
    /**
     * Upload modes stored in uploadRdy; checkUploadValidity has grouping rules for LEVERING,
     * LAADLIJST, RMA_LOSSEN, LOSSEN and LOSSEN_NEW, and any other value (RMA_QC, OPHALEN) makes an
     * item end its run on its own.
     */
    public static final int UPLOAD_RDY_LEVERING = 1;
    public static final int UPLOAD_RDY_LAADLIJST = 2;
    public static final int UPLOAD_RDY_RMA_LOSSEN = 3;
    public static final int UPLOAD_RDY_RMA_QC = 4;

    public static final int UPLOAD_RDY_LOSSEN = 5;
    public static final int UPLOAD_RDY_LOSSEN_NEW = 6;
    public static final int UPLOAD_RDY_OPHALEN = 7;

    private int adresVeranderd;
    private String colliEenheid = "";

    private boolean veranderd;
    private String laadOpmerking = "";
    private boolean rmaEmballage;


    public Emballage() {

    }


    /**
     * Overwrites the debtor number, customer name and all three delivery address lines with fixed
     * values; other fields are left unchanged.
     */
    public void setKawneerAdresgegevens() {
        setDeb_nr(119856);
        setKlantNaam("Klant Voorbeeld");
        setAfleverAdresPostcodePlaatsnaam("1234AB Voorbeeldstad");
        setAfleveradresNaam("Klant Voorbeeld");
        setAfleveradresStraat("Voorbeeldstraat 1");
    }

    public int getEmballage_specs_id() {
        return Emballage_specs_id;
    }

    public void setEmballage_specs_id(int emballage_specs_id) {
        Emballage_specs_id = emballage_specs_id;
    }

    public String getColliEenheid() {
        return colliEenheid;
    }

    public void setColliEenheid(String colliEenheid) {
        this.colliEenheid = colliEenheid;
    }

    public boolean isRmaEmballage() {
        return rmaEmballage;
    }

    public void setRmaEmballage(boolean rmaEmballage) {
        this.rmaEmballage = rmaEmballage;
    }

    public void setAdresVeranderd(int adresVeranderd) {
        this.adresVeranderd = adresVeranderd;
    }

    public int getAdresVeranderd() {
        return adresVeranderd;
    }

    public void setRedenNietGescandLever(String redenNietGescandLever) {
        this.redenNietGescandLever = redenNietGescandLever;
    }

    public String getRedenNietGescandLever() {
        return redenNietGescandLever;
    }

    public void setRedenNietGescand(String redenNietGescand) {
        this.redenNietGescand = redenNietGescand;
    }

    public String getRedenNietGescand() {
        return redenNietGescand;
    }

    public void setAddedByClick(boolean addedByClick) {
        this.addedByClick = addedByClick;
    }

    public boolean isAddedByClick() {
        return addedByClick;
    }

    public void setUploadRdy(int uploadRdy) {
        this.uploadRdy = uploadRdy;
    }

    public int getUploadRdy() {
        return uploadRdy;
    }

    public String getEmballageNaam() {
        return emballageNaam;
    }

    public void setEmballageNaam(String emballageNaam) {
        this.emballageNaam = emballageNaam;
    }

    public String getDatumLeeg() {
        return datumLeeg;
    }

    public void setDatumLeeg(String datumLeeg) {
        this.datumLeeg = datumLeeg;
    }

    public boolean isFoundNfcTag() {
        return foundNfcTag;
    }

    public void setFoundNfcTag(boolean foundNfcTag) {
        this.foundNfcTag = foundNfcTag;
    }

    public String getLeverancier() {
        return leverancier;
    }

    public void setLeverancier(String leverancier) {
        this.leverancier = leverancier;
    }

    public String getRegio() {
        return regio;
    }

    public void setRegio(String regio) {
        this.regio = regio;
    }

    public boolean isGlasbok() {
        return glasbok;
    }

    public void setGlasbok(boolean glasbok) {
        this.glasbok = glasbok;
    }

    public double getDecimalColli() {
        return decimalColli;
    }

    public void setDecimalColli(double decimalColli) {
        this.decimalColli = decimalColli;
    }

    public int getColli() {
        return colli;
    }

    public void setColli(int colli) {
        this.colli = colli;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getOrderNummer() {
        return orderNummer;
    }

    public void setOrderNummer(String orderNummer) {
        this.orderNummer = orderNummer;
    }

    public String getLengte() {
        return lengte;
    }

    public void setLengte(String lengte) {
        this.lengte = lengte;
    }

    public boolean isRetrieved() {
        return retrieved;
    }

    public int getOudGlas() {
        return oudGlas;
    }

    public void setOudGlas(int oudGlas) {
        this.oudGlas = oudGlas;
    }

    public String getSoort() {
        return soort;
    }

    public void setSoort(String soort) {
        this.soort = soort;
    }

    /**
     * When no barcode is set, a new Barcode is built on every call and is not stored, so changes
     * made to that returned object are lost; use setBarcode to attach one.
     */
    public Barcode getBarcode() {
        if (barcode != null) {
            return barcode;
        } else return new Barcode();
    }

    public void setBarcode(Barcode barcode) {
        this.barcode = barcode;
    }

    /**
     * Returns the same field as isRetrieved; both accessors exist side by side.
     */
    public boolean getRetrieved() {
        return retrieved;
    }

    public void setRetrieved(boolean retrieved) {
        this.retrieved = retrieved;
    }

    public int getDatumChauffJaar() {
        return datumChauffJaar;
    }

    public void setDatumChauffJaar(int datumChauffJaar) {
        this.datumChauffJaar = datumChauffJaar;
    }

    public int getDatumChauffMaand() {
        return datumChauffMaand;
    }

    public void setDatumChauffMaand(int datumChauffMaand) {
        this.datumChauffMaand = datumChauffMaand;
    }

    public int getDatumChauffDag() {
        return datumChauffDag;
    }

    public void setDatumChauffDag(int datumChauffDag) {
        this.datumChauffDag = datumChauffDag;
    }

    public int getMeegenomen() {
        return meegenomen;
    }

    public void setMeegenomen(int meegenomen) {
        this.meegenomen = meegenomen;
    }

    public int getDeb_nr() {
        return deb_nr;
    }

    public void setDeb_nr(int deb_nr) {
        this.deb_nr = deb_nr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getEmballageNr() {
        return emballageNr;
    }

    public void setEmballageNr(long emballageNr) {
        this.emballageNr = emballageNr;
    }

    public String getKlantNaam() {
        return klantNaam;
    }

    public void setKlantNaam(String klantNaam) {
        this.klantNaam = klantNaam;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAfleveradresNaam() {
        return afleveradresNaam;
    }

    public void setAfleveradresNaam(String afleveradresNaam) {
        this.afleveradresNaam = afleveradresNaam;
    }

    public String getAfleveradresStraat() {
        return afleveradresStraat;
    }

    public void setAfleveradresStraat(String afleveradresStraat) {
        this.afleveradresStraat = afleveradresStraat;
    }

    public String getAfleverAdresPostcodePlaatsnaam() {
        return afleverAdresPostcodePlaatsnaam;
    }

    public void setAfleverAdresPostcodePlaatsnaam(String afleverAdresPostcodePlaatsnaam) {
        this.afleverAdresPostcodePlaatsnaam = afleverAdresPostcodePlaatsnaam;
    }

    public int getChaufId() {
        return chaufId;
    }

    public void setChaufId(int chaufId) {
        this.chaufId = chaufId;
    }

    public String getAfleverDatum() {
        return afleverDatum;
    }

    public void setAfleverDatum(String afleverDatum) {
        this.afleverDatum = afleverDatum;
    }

    /**
     * Like getBarcode: with no tag set, every call returns a fresh NFCTag that is not kept on this
     * object.
     */
    public NFCTag getNfcTag() {
        if (nfcTag != null) {
            return nfcTag;
        } else return new NFCTag();
    }

    public void setNfcTag(NFCTag nfcTag) {
        this.nfcTag = nfcTag;
    }

    /**
     * Used by Android to rebuild instances from a Parcel; it delegates to the Parcel constructor,
     * which reads fields in the order writeToParcel wrote them.
     */
    public static final Creator CREATOR = new Creator() {
        public Emballage createFromParcel(Parcel in) {
            return new Emballage(in);
        }

        public Emballage[] newArray(int size) {
            return new Emballage[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor and readFromParcel mirror; adding
     * or moving a write without the same change in both readers shifts every later value. Booleans
     * go out as 1 or 0. Fields not written here, such as uploadRdy, rmaEmballage, decimalColli,
     * glasbok, lengte, laadOpmerking, veranderd, adresVeranderd, addedByClick, for_duplicates,
     * foundNfcTag, Emballage_specs_id and the redenNietGescandExtra/Lever/LeverExtra strings, do
     * not travel through the parcel.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeLong(emballageNr);
        parcel.writeString(klantNaam);
        parcel.writeInt(orderId);
        parcel.writeInt(status);
        parcel.writeString(afleveradresNaam);
        parcel.writeString(afleveradresStraat);
        parcel.writeString(afleverAdresPostcodePlaatsnaam);
        parcel.writeInt(chaufId);
        parcel.writeInt(deb_nr);
        parcel.writeInt(meegenomen);
        parcel.writeInt(datumChauffJaar);
        parcel.writeInt(datumChauffMaand);
        parcel.writeInt(datumChauffDag);
        parcel.writeString(afleverDatum);
        parcel.writeInt(retrieved ? 1 : 0);

        // A null is written explicitly so the reader still finds an entry at this position and the
        // order of the following fields stays aligned.
        if (barcode != null) {
            parcel.writeParcelable(barcode, i);
        } else {
            parcel.writeParcelable(null, i);
        }
        if (nfcTag != null) {
            parcel.writeParcelable(nfcTag, i);
        } else {
            parcel.writeParcelable(null, i);
        }
        parcel.writeInt(added ? 1 : 0);
        parcel.writeInt(los_mag ? 1 : 0);
        parcel.writeInt(autoId);
        parcel.writeInt(delivered ? 1 : 0);
        parcel.writeInt(losWorkId);
        parcel.writeInt(laadWorkId);
        // Goes through the getter, which currently just returns the regio field.
        parcel.writeString(getRegio());
        parcel.writeString(leverancier);
        parcel.writeString(length);
        parcel.writeString(width);
        parcel.writeString(height);
        parcel.writeInt(isGeladen);
        parcel.writeString(kenteken);
        parcel.writeString(datumGeleverdOrder);
        parcel.writeString(soort);
        parcel.writeString(gewicht);
        parcel.writeInt(oudGlas);
        parcel.writeString(orderNummer);
        parcel.writeInt(colli);
        parcel.writeString(datumLeeg);
        parcel.writeString(emballageNaam);
        parcel.writeString(colliEenheid);
        parcel.writeString(redenNietGescand);
        parcel.writeInt(keuring);
    }

    /**
     * Rebuilds an instance in writeToParcel's order. Fields that are not parcelled keep their
     * declared initial values here, for example uploadRdy becomes 0 and rmaEmballage false.
     */
    public Emballage(Parcel in) {
        id = in.readInt();
        emballageNr = in.readLong();
        klantNaam = in.readString();
        orderId = in.readInt();
        status = in.readInt();
        afleveradresNaam = in.readString();
        afleveradresStraat = in.readString();
        afleverAdresPostcodePlaatsnaam = in.readString();
        chaufId = in.readInt();
        deb_nr = in.readInt();
        meegenomen = in.readInt();
        datumChauffJaar = in.readInt();
        datumChauffMaand = in.readInt();
        datumChauffDag = in.readInt();
        afleverDatum = in.readString();
        // Only the value 1 becomes true; any other int reads as false.
        retrieved = in.readInt() == 1;

        // A null entry leaves barcode null, and getBarcode then returns a fresh empty Barcode.
        Barcode barcodeReader = in.readParcelable(Emballage.class.getClassLoader());
        if (barcodeReader != null) {
            barcode = barcodeReader;
        }

        NFCTag nfcTagReader = in.readParcelable(NFCTag.class.getClassLoader());
        if (nfcTagReader != null) {
            nfcTag = nfcTagReader;
        }

        added = in.readInt() == 1;
        los_mag = in.readInt() == 1;
        autoId = in.readInt();
        delivered = in.readInt() == 1;
        losWorkId = in.readInt();
        laadWorkId = in.readInt();
        regio = in.readString();
        leverancier = in.readString();
        length = in.readString();
        width = in.readString();
        height = in.readString();
        isGeladen = in.readInt();
        kenteken = in.readString();
        datumGeleverdOrder = in.readString();
        soort = in.readString();
        gewicht = in.readString();
        oudGlas = in.readInt();
        orderNummer = in.readString();
        colli = in.readInt();
        datumLeeg = in.readString();
        emballageNaam = in.readString();
        colliEenheid = in.readString();
        redenNietGescand = in.readString();
        keuring = in.readInt();
    }

    /**
     * Equality depends only on emballageNr; all other fields, including id and orderId, are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return this.getEmballageNr() == ((Emballage) obj).getEmballageNr();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit number into an int so equal numbers hash equally; e.g. emballageNr
        // 4294967298 (2^32 + 2) gives 1 XOR 4294967298, whose low 32 bits are 3.
        return (int) (emballageNr ^ (emballageNr >>> 32));
    }

    /**
     * Refills this existing object in the same order as the Parcel constructor. Fields that are
     * not parcelled keep their current values instead of being reset.
     */
    public void readFromParcel(Parcel readParcel) {
        id = readParcel.readInt();
        emballageNr = readParcel.readLong();
        klantNaam = readParcel.readString();
        orderId = readParcel.readInt();
        status = readParcel.readInt();
        afleveradresNaam = readParcel.readString();
        afleveradresStraat = readParcel.readString();
        afleverAdresPostcodePlaatsnaam = readParcel.readString();
        chaufId = readParcel.readInt();
        deb_nr = readParcel.readInt();
        meegenomen = readParcel.readInt();
        datumChauffJaar = readParcel.readInt();
        datumChauffMaand = readParcel.readInt();
        datumChauffDag = readParcel.readInt();
        afleverDatum = readParcel.readString();
        retrieved = readParcel.readInt() == 1;

        // Unlike the constructor, a null entry keeps whatever barcode this object already had
        // rather than clearing it; the NFC tag below behaves the same way.
        Barcode b = readParcel.readParcelable(Emballage.class.getClassLoader());
        if (b != null) {
            barcode = b;
        }

        NFCTag tag = readParcel.readParcelable(NFCTag.class.getClassLoader());
        if (tag != null) {
            nfcTag = tag;
        }

        added = readParcel.readInt() == 1;
        los_mag = readParcel.readInt() == 1;
        autoId = readParcel.readInt();
        delivered = readParcel.readInt() == 1;
        losWorkId = readParcel.readInt();
        laadWorkId = readParcel.readInt();
        regio = readParcel.readString();
        leverancier = readParcel.readString();
        length = readParcel.readString();
        width = readParcel.readString();
        height = readParcel.readString();
        isGeladen = readParcel.readInt();
        kenteken = readParcel.readString();
        datumGeleverdOrder = readParcel.readString();
        soort = readParcel.readString();
        gewicht = readParcel.readString();
        oudGlas = readParcel.readInt();
        orderNummer = readParcel.readString();
        colli = readParcel.readInt();
        datumLeeg = readParcel.readString();
        emballageNaam = readParcel.readString();
        colliEenheid = readParcel.readString();
        redenNietGescand = readParcel.readString();
        keuring = readParcel.readInt();
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public int getIsGeladen() {
        return isGeladen;
    }

    public void setIsGeladen(int isGeladen) {
        this.isGeladen = isGeladen;
    }

    public String getKenteken() {
        return kenteken;
    }

    public void setKenteken(String kenteken) {
        this.kenteken = kenteken;
    }

    public String getDatumGeleverdOrder() {
        return datumGeleverdOrder;
    }

    public void setDatumGeleverdOrder(String datumGeleverdOrder) {
        this.datumGeleverdOrder = datumGeleverdOrder;
    }

    /**
     * Reads and writes the keuring field, which is parcelled as the last int.
     */
    public int getgeKeurd() {
        return keuring;
    }

    public void setGekeurd(int keuring) {
        this.keuring = keuring;
    }

    public boolean isVeranderd() {
        return veranderd;
    }

    public void setVeranderd(boolean veranderd) {
        this.veranderd = veranderd;
    }

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public boolean isFor_duplicates() {
        return for_duplicates;
    }

    public void setFor_duplicates(boolean for_duplicates) {
        this.for_duplicates = for_duplicates;
    }

    /**
     * Orders by chaufId from high to low: a driver id of 5 against 3 returns -1, so 5 comes first.
     * Items with the same chaufId compare as 0 whatever their emballageNr.
     */
    public int compareTo(Object arg0) {
        Emballage other = (Emballage) arg0;
        if (this.getChaufId() > other.getChaufId())
            return -1;
        if (this.getChaufId() < other.getChaufId())
            return 1;
        return 0;
    }


    public String getGewicht() {
        return gewicht;
    }

    public void setGewicht(String gewicht) {
        this.gewicht = gewicht;
    }

    public boolean isLos_mag() {
        return los_mag;
    }

    public void setLos_mag(boolean los_mag) {
        this.los_mag = los_mag;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public int getLosWorkId() {
        return losWorkId;
    }

    public void setLosWorkId(int losWorkId) {
        this.losWorkId = losWorkId;
    }

    public int getLaadWorkId() {
        return laadWorkId;
    }

    public void setLaadWorkId(int laadWorkId) {
        this.laadWorkId = laadWorkId;
    }


    /**
     * Builds a multi-line dump via reflection, one "name: value" line per declared field,
     * including the static constants and CREATOR.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        String newLine = System.getProperty("line.separator");

        result.append(this.getClass().getName());
        result.append(" Object {");
        result.append(newLine);

        // getDeclaredFields covers only fields declared in this class, not inherited ones.
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            result.append("  ");
            try {
                result.append(field.getName());
                result.append(": ");
                //requires access to private field:
                result.append(field.get(this));
            } catch (IllegalAccessException ex) {
                // On failure the error goes to standard output and the line still ends with "name:
                // " and a line break, so the dump keeps one line per field.
                System.out.println(ex);
            }
            result.append(newLine);
        }
        result.append("}");
        return result.toString();
    }

    /**
     * Decides whether the second item may join the first item's upload run, with the first
     * argument's uploadRdy choosing the rule. LAADLIJST needs matching isGeladen, both
     * case-sensitive non-scan reasons, RMA flag and orderId. LEVERING needs matching delivered
     * flag, both delivery reasons compared ignoring case, and RMA flag. RMA_LOSSEN needs matching
     * los_mag and RMA flag. In these three branches the second item's uploadRdy is not compared.
     * LOSSEN and LOSSEN_NEW only need both items to have that same mode.
     */
    private static boolean checkUploadValidity(Emballage emballageNext, Emballage emballage) {
        try {
            if (emballageNext.getUploadRdy() == Emballage.UPLOAD_RDY_LAADLIJST
                    && (emballageNext.getIsGeladen() == emballage.getIsGeladen())
                    && (emballageNext.getRedenNietGescand().equals(emballage.getRedenNietGescand()))
                    && (emballageNext.getRedenNietGescandExtra().equals(emballage.getRedenNietGescandExtra()))
                    && (emballageNext.isRmaEmballage() == emballage.isRmaEmballage())
                    && emballageNext.getOrderId() == emballage.getOrderId()) {
                return true;
            } else if (emballageNext.getUploadRdy() == Emballage.UPLOAD_RDY_LEVERING
                    && (emballageNext.isDelivered() == emballage.isDelivered())
                    && (emballageNext.getRedenNietGescandLever().equalsIgnoreCase(emballage.getRedenNietGescandLever()))
                    && (emballageNext.getRedenNietGescandLeverExtra().equalsIgnoreCase(emballage.getRedenNietGescandLeverExtra()))
                    && (emballageNext.isRmaEmballage() == emballage.isRmaEmballage())) {
                return true;
            } else if (emballageNext.getUploadRdy() == Emballage.UPLOAD_RDY_RMA_LOSSEN
                    && (emballageNext.isLos_mag() == emballage.isLos_mag())
                    && (emballageNext.isRmaEmballage() == emballage.isRmaEmballage())) {
                return true;
            } else if (emballageNext.getUploadRdy() == Emballage.UPLOAD_RDY_LOSSEN
                    && (emballage.getUploadRdy() == Emballage.UPLOAD_RDY_LOSSEN)
            ) {
                return true;
            } else if (emballageNext.getUploadRdy() == Emballage.UPLOAD_RDY_LOSSEN_NEW
                    && (emballage.getUploadRdy() == Emballage.UPLOAD_RDY_LOSSEN_NEW)
            ) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Splits the list into consecutive runs, keeping the original order and putting each item in
     * exactly one run. A run ends whenever checkUploadValidity rejects the next item. Items are
     * never reordered or merged across gaps, so matching items separated by a non-matching one
     * land in different runs. An empty list gives an empty result.
     */
    public static ArrayList<ArrayList<Emballage>> splitEmballagesForUpload(ArrayList<Emballage> emballageLijst) {
        int i = 0;
        ArrayList<ArrayList<Emballage>> splittedEmballageList = new ArrayList<>();
        ArrayList<Emballage> tempEmballageList = new ArrayList<>();
        while (i < emballageLijst.size()) {
            Emballage currentEmballage = emballageLijst.get(i);
            // The current item always joins the open run before the next one is tested, so every
            // run holds at least one item.
            tempEmballageList.add(currentEmballage);
            i++;
            // After the last item the open run is added unconditionally, because there is no next
            // item to compare against.
            if (i == emballageLijst.size()) {
                // last index reached
                splittedEmballageList.add(tempEmballageList);
            } else {
                Emballage nextEmballage = emballageLijst.get(i);
                // Example with uploadRdy values [5, 5, 6] for items a, b, c: check(a, b) passes
                // the LOSSEN rule, so b joins a. check(b, c) fails both LOSSEN rules, so [a, b] is
                // closed. c then starts a new run, which is closed at the end, giving [[a, b],
                // [c]].
                boolean is_valid = checkUploadValidity(currentEmballage, nextEmballage);
                if (!is_valid) {
                    splittedEmballageList.add(tempEmballageList);
                    // A new list is started rather than clearing the old one, because the old list
                    // object is already stored in the result.
                    tempEmballageList = new ArrayList<>();
                }
            }
        }
        return splittedEmballageList;
    }

    /**
     * Compared case-sensitively in the LAADLIJST rule of checkUploadValidity; this field is not
     * parcelled.
     */
    public String getRedenNietGescandExtra() {
        return redenNietGescandExtra;
    }

    public void setRedenNietGescandExtra(String redenNietGescandExtra) {
        this.redenNietGescandExtra = redenNietGescandExtra;
    }

    /**
     * Compared ignoring case in the LEVERING rule of checkUploadValidity; this field is not
     * parcelled.
     */
    public String getRedenNietGescandLeverExtra() {
        return redenNietGescandLeverExtra;
    }

    public void setRedenNietGescandLeverExtra(String redenNietGescandLeverExtra) {
        this.redenNietGescandLeverExtra = redenNietGescandLeverExtra;
    }

    /**
     * The load remark is neither parcelled nor used by the upload grouping rules.
     */
    public String getLaadOpmerking() {
        return laadOpmerking;
    }

    public void setLaadOpmerking(String laadOpmerking) {
        this.laadOpmerking = laadOpmerking;
    }
}
