/*
 * Records one break for a user, linked to a time registration record through tijdRegId. The date
 * is split into year, month and day, and the start and end times into hour, minute and second. The
 * object crosses component boundaries as a Parcel made entirely of ints. writeToParcel and the
 * Parcel constructor must list the fields in the same order.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Pauzeregistratie implements Parcelable {

    /**
     * ID is set to 0 explicitly, which matches the Java default that every other int field here
     * already gets.
     */
    private int ID = 0;
    private int tijdRegId; // Relatie naar records in tabel Tijdregistratie
    private int GebruikerId;
    private int Jaar;
    private int Maand;
    private int Dag;
    private int startUur;
    private int startMinuut;
    private int startSeconde;
    private int eindUur;
    private int eindMinuut;
    private int eindSeconde;
    /**
     * Ipadres is stored and parcelled as a plain int, like every other field.
     */
    private int Ipadres;

    public Pauzeregistratie() {

    }

    /**
     * Reads thirteen ints in the order writeToParcel writes them. Any field added to the class
     * must be read here at the same position it is written, or every later field shifts and takes
     * its neighbour's value.
     */
    public Pauzeregistratie(Parcel parcel) {
        ID = parcel.readInt();
        tijdRegId = parcel.readInt();
        GebruikerId = parcel.readInt();
        Jaar = parcel.readInt();
        Maand = parcel.readInt();
        Dag = parcel.readInt();
        startUur = parcel.readInt();
        startMinuut = parcel.readInt();
        startSeconde = parcel.readInt();
        eindUur = parcel.readInt();
        eindMinuut = parcel.readInt();
        eindSeconde = parcel.readInt();
        Ipadres = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ID, tijdRegId, GebruikerId, the three date parts, the three start-time parts, the
     * three end-time parts and Ipadres, in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(tijdRegId);
        dest.writeInt(GebruikerId);
        dest.writeInt(Jaar);
        dest.writeInt(Maand);
        dest.writeInt(Dag);
        dest.writeInt(startUur);
        dest.writeInt(startMinuut);
        dest.writeInt(startSeconde);
        dest.writeInt(eindUur);
        dest.writeInt(eindMinuut);
        dest.writeInt(eindSeconde);
        dest.writeInt(Ipadres);
    }

    /**
     * Android rebuilds a Pauzeregistratie from a Parcel through CREATOR, which calls the public
     * Parcel constructor.
     */
    public static final Creator<Pauzeregistratie> CREATOR = new Creator<Pauzeregistratie>() {
        @Override
        public Pauzeregistratie createFromParcel(Parcel in) {
            return new Pauzeregistratie(in);
        }

        @Override
        public Pauzeregistratie[] newArray(int size) {
            return new Pauzeregistratie[size];
        }
    };

    /**
     * getId and setId use the field ID. The accessors of the other capitalised fields also drop
     * the capital letter in their names.
     */
    public int getId() {
        return ID;
    }

    public void setId(int id) {
        this.ID = id;
    }

    public int getTijdRegId() {
        return tijdRegId;
    }

    public void setTijdRegId(int tijdRegId) {
        this.tijdRegId = tijdRegId;
    }

    public int getGebruikerId() {
        return GebruikerId;
    }

    public void setGebruikerId(int gebruikerId) {
        GebruikerId = gebruikerId;
    }

    public int getJaar() {
        return Jaar;
    }

    public void setJaar(int jaar) {
        Jaar = jaar;
    }

    public int getMaand() {
        return Maand;
    }

    public void setMaand(int maand) {
        Maand = maand;
    }

    public int getDag() {
        return Dag;
    }

    public void setDag(int dag) {
        Dag = dag;
    }

    public int getStartUur() {
        return startUur;
    }

    public void setStartUur(int startUur) {
        this.startUur = startUur;
    }

    public int getStartMinuut() {
        return startMinuut;
    }

    public void setStartMinuut(int startMinuut) {
        this.startMinuut = startMinuut;
    }

    public int getStartSeconde() {
        return startSeconde;
    }

    public void setStartSeconde(int startSeconde) {
        this.startSeconde = startSeconde;
    }

    public int getEindUur() {
        return eindUur;
    }

    public void setEindUur(int eindUur) {
        this.eindUur = eindUur;
    }

    public int getEindMinuut() {
        return eindMinuut;
    }

    public void setEindMinuut(int eindMinuut) {
        this.eindMinuut = eindMinuut;
    }

    public int getEindSeconde() {
        return eindSeconde;
    }

    public void setEindSeconde(int eindSeconde) {
        this.eindSeconde = eindSeconde;
    }

    public int getIpadres() {
        return Ipadres;
    }

    public void setIpadres(int ipadres) {
        Ipadres = ipadres;
    }
}
