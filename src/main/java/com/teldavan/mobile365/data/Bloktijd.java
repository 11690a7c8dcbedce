/*
 * Parcelable record of a named time block, holding an ID, ld_id, naam, start and end times kept as
 * strings, and volg_nr. toString returns naam, so list widgets that render items by toString show
 * the name. getInstance and the Parcel round trip both carry all six fields, so a copy made either
 * way matches its source.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Bloktijd	implements	Parcelable {
    private int ID;
    private int ld_id;
    private String naam;
    private String startTijd;
    private String eindTijd;
    private int volg_nr;

    /**
     * Copies field by field; the strings are shared with src, which has no effect on either object
     * because Strings are immutable.
     */
    public static Bloktijd getInstance(Bloktijd src){
        Bloktijd s2 	= new Bloktijd();
        s2.ID 			= src.ID;
        s2.ld_id 		= src.ld_id;
        s2.naam 		= src.naam;
        s2.startTijd 	= src.startTijd;
        s2.eindTijd 	= src.eindTijd;
        s2.setVolg_nr(src.getVolg_nr());
        return s2;
    }

    /**
     * Returns null when naam was never set.
     */
    public	String toString(){
        return naam;
    }

    @Override
    public int describeContents(){
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(ld_id);
        dest.writeString(naam);
        dest.writeString(startTijd);
        dest.writeString(eindTijd);
        dest.writeInt(getVolg_nr());
    }
    public static final Creator<Bloktijd> CREATOR = new Creator<Bloktijd>() {
        public Bloktijd createFromParcel(Parcel in) {
            return new Bloktijd(in);
        }
        public Bloktijd[] newArray(int size) {
            return new Bloktijd[size];
        }
    };
    private Bloktijd(Parcel in) {
        ID 			= in.readInt();
        ld_id 		= in.readInt();
        naam 		= in.readString();
        startTijd 	= in.readString();
        eindTijd 	= in.readString();
        setVolg_nr(in.readInt());
    }

    /**
     * Leaves the ints at 0 and the strings null until the setters run.
     */
    public 	Bloktijd() {
    }

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getLd_id() {
        return ld_id;
    }
    public void setLd_id(int ld_id) {
        this.ld_id = ld_id;
    }

    public String getNaam() {
        return naam;
    }

    public void setNaam(String naam) {
        this.naam = naam;
    }

    public String getStartTijd() {
        return startTijd;
    }
    public void setStartTijd(String startTijd) {
        this.startTijd = startTijd;
    }

    public String getEindTijd() {
        return eindTijd;
    }
    public void setEindTijd(String eindTijd) {
        this.eindTijd = eindTijd;
    }

    public int getVolg_nr() {
        return volg_nr;
    }

    public void setVolg_nr(int volg_nr) {
        this.volg_nr = volg_nr;
    }
}
