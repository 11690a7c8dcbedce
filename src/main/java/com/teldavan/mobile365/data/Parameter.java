/*
 * Holds one setting record: an id, a name, a type code, an explanation and a value in four forms
 * (boolean, int, text and float). It travels between Android components as a Parcel. writeToParcel
 * and the private Parcel constructor must handle the fields in the same order. getInstance makes a
 * separate copy of every field, so one object can be changed without affecting the other.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Parameter implements Parcelable {

    /**
     * Values that can be stored in type. The six constants have different values, from 4 to 9, so
     * a given type equals at most one of them.
     */
    public static final int TYPE_REDEN_NIET_GESCAND_LAADLIJST = 4;
    public static final int TYPE_REDEN_NIET_GESCAND_LEVERING = 5;
    public static final int TYPE_REDEN_NIET_GESCAND_RMA = 8;

    public static final int TYPE_REDEN_NIET_VERWERKT_LAADLIJST = 6;
    public static final int TYPE_REDEN_NIET_VERWERKT_LEVERING = 7;
    public static final int TYPE_REDEN_NIET_VERWERKT_RMA = 9;


    /**
     * These defaults are what the no-argument constructor leaves in place. id, type and waarde_int
     * start at -1, waarde_dec at -1.0, and the text fields start empty rather than null.
     */
    private int id = -1;
    private String naam = "";
    private int type = -1;
    private String uitleg = "";

    private boolean waarde_bool = false;
    private int waarde_int = -1;
    private String waarde_text = "";
    private float waarde_dec = -1.0f;

    public Parameter() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The boolean arrives as an
     * int, and only the value 1 turns back into true.
     */
    private Parameter(Parcel in) {
        id = in.readInt();
        naam = in.readString();
        type = in.readInt();
        uitleg = in.readString();
        int temp = in.readInt();
        waarde_bool = (temp == 1);
        waarde_int = in.readInt();
        waarde_text = in.readString();
        waarde_dec = in.readFloat();
    }

    /**
     * Copies every field one at a time into a new instance. The String fields share references,
     * but Strings are immutable, so changing a field on the copy never reaches the original. A
     * null argument throws NullPointerException at the first field read.
     */
    public static Parameter getInstance(Parameter param) {
        Parameter par = new Parameter();
        par.id = param.id;
        par.naam = param.naam;
        par.type = param.type;
        par.uitleg = param.uitleg;
        par.waarde_bool = param.waarde_bool;
        par.waarde_int = param.waarde_int;
        par.waarde_text = param.waarde_text;
        par.waarde_dec = param.waarde_dec;
        return par;
    }

    /**
     * The order here is id, naam, type, uitleg, the boolean as 1 or 0, the int, the text and the
     * float. Adding a field means placing it at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(naam);
        dest.writeInt(type);
        dest.writeString(uitleg);
        dest.writeInt(waarde_bool ? 1 : 0);
        dest.writeInt(waarde_int);
        dest.writeString(waarde_text);
        dest.writeFloat(waarde_dec);
    }

    /**
     * Android uses CREATOR to rebuild a Parameter from a Parcel; it passes the Parcel to the
     * private constructor.
     */
    public static final Parcelable.Creator<Parameter> CREATOR = new Parcelable.Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel source) {
            return new Parameter(source);
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNaam() {
        return naam;
    }

    public void setNaam(String naam) {
        this.naam = naam;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUitleg() {
        return uitleg;
    }

    public void setUitleg(String uitleg) {
        this.uitleg = uitleg;
    }

    public boolean isWaarde_bool() {
        return waarde_bool;
    }

    public void setWaarde_bool(boolean waarde_bool) {
        this.waarde_bool = waarde_bool;
    }

    public int getWaarde_int() {
        return waarde_int;
    }

    public void setWaarde_int(int waarde_int) {
        this.waarde_int = waarde_int;
    }

    public String getWaarde_text() {
        return waarde_text;
    }

    public void setWaarde_text(String waarde_text) {
        this.waarde_text = waarde_text;
    }

    public float getWaarde_dec() {
        return waarde_dec;
    }

    public void setWaarde_dec(float waarde_dec) {
        this.waarde_dec = waarde_dec;
    }
}
