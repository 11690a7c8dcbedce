/*
 * Describes a trip: a date, a driver number, a sequence number, a description and an id. A
 * separate dbId and an error code are not included in the Parcel. sortRitten orders trips by
 * volgnummer in place. getOrderCount asks the app's data manager for this trip's orders for the
 * current driver and date, and counts how many have passed status 3. The Parcel format writes a
 * presence byte before each nullable Integer, and the Parcel constructor reads the fields back in
 * the same order.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldavan.mobile365.LogisticAndroidApp;
import com.teldavan.mobile365.utility.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Rit implements Comparable<Order>, Parcelable {

    /**
     * id is an Integer, but getId returns an int. A null id would therefore throw
     * NullPointerException when it is unboxed.
     */
    private Integer id;
    private Integer dbId; // Intern id van de rit zoals opgeslagen in de database

    private String datum;
    private Integer chauffeur;
    private Integer volgnummer;
    private String omschrijving;

    private int error;

    /**
     * Every field gets a non-null default. This keeps the unboxing in getId and in the comparator
     * of sortRitten from failing on a newly made Rit.
     */
    public Rit() {
        this.id = -1;
        this.datum = "";
        this.volgnummer = 0;
        this.omschrijving = "";
        this.chauffeur = 0;
        this.error = 0;
        this.dbId = -1;
    }

    /**
     * this() runs first so that error and dbId keep their defaults. The Parcel carries datum,
     * chauffeur, volgnummer, omschrijving and id.
     */
    public Rit(Parcel in) {
        this();
        this.datum = in.readString();
        // A zero byte means writeToParcel saw null. Otherwise an int follows.
        if (in.readByte() == 0) {
            this.chauffeur = null;
        } else {
            this.chauffeur = in.readInt();
        }
        if (in.readByte() == 0) {
            this.volgnummer = null;
        } else {
            this.volgnummer = in.readInt();
        }
        this.omschrijving = in.readString();
        this.id = in.readInt();
    }

    /**
     * Sorts the given list in place and returns the same list object. The comparator unboxes
     * volgnummer, so a null volgnummer throws NullPointerException. For example, trips with
     * volgnummer 3, 1 and 2 come out as 1, 2, 3.
     */
    public static List<Rit> sortRitten(List<Rit> ritten) {

        Collections.sort(ritten, new Comparator<Rit>() {
            public int compare(Rit rit1, Rit rit2) {

                return Integer.compare(rit1.getVolgnummer(), rit2.getVolgnummer());
            }
        });

        return ritten;
    }

    /**
     * Builds a filter Order from the driver's ID, the current date converted by
     * Utilities.transformDate and this trip's id, and passes it to getAllPTVRit. The result is a
     * two-element list. The first element is the number of orders with status_id above 3, and the
     * second is the total number of orders. For example, statuses 2, 4 and 5 give [2, 3], and no
     * orders give [0, 0].
     */
    public List<Integer> getOrderCount(LogisticAndroidApp app) {
        List<Integer> OrderCount = new ArrayList<>();
        Integer aantalklaar = 0;
        Order order = new Order();
        order.setWerknemer_id(app.getDriverInfo().getID());
        order.setAfleverdatum(Utilities.transformDate(app.getCurrentDate()));
        order.setPtv_rit_id(getId());
        List<Order> orders = app.getDataManager().getAllPTVRit(order);

        for (int j = 0; j < orders.size(); j++) {
            if (orders.get(j).getStatus_id() > 3) {
                aantalklaar++;
            }
        }
        OrderCount.add(aantalklaar);
        OrderCount.add(orders.size());

        return OrderCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDatum() {
        return datum;
    }

    public void setDatum(String datum) {
        this.datum = datum;
    }

    public Integer getChauffeur() {
        return chauffeur;
    }

    public void setChauffeur(Integer chauffeur) {
        this.chauffeur = chauffeur;
    }

    public Integer getVolgnummer() {
        return volgnummer;
    }

    public void setVolgnummer(Integer volgnummer) {
        this.volgnummer = volgnummer;
    }

    public String getOmschrijving() {
        return omschrijving;
    }

    public void setOmschrijving(String omschrijving) {
        this.omschrijving = omschrijving;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes datum, then a presence byte (0 or 1) followed by the value for chauffeur and for
     * volgnummer, then omschrijving and id. error and dbId are not written, so a Rit rebuilt from
     * the Parcel has the defaults 0 and -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.datum);
        if (this.chauffeur == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(this.chauffeur);
        }
        if (this.volgnummer == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(this.volgnummer);
        }
        dest.writeString(this.omschrijving);
        dest.writeInt(this.id);
    }

    public static final Creator<Rit> CREATOR = new Creator<Rit>() {
        @Override
        public Rit createFromParcel(Parcel in) {
            return new Rit(in);
        }

        @Override
        public Rit[] newArray(int size) {
            return new Rit[size];
        }
    };

    @Override
    public int compareTo(Order o) {
        return 0;
    }

    /**
     * Copies id, datum, chauffeur, volgnummer and omschrijving from newRit into this object, and
     * leaves error and dbId unchanged. A null argument changes nothing. The copied Integer and
     * String values are shared references, and both types are immutable.
     */
    public void makeDeepCopy(Rit newRit) {
        if (newRit == null) {
            return;
        }

        this.id = newRit.id;
        this.datum = newRit.datum;
        this.chauffeur = newRit.chauffeur;
        this.volgnummer = newRit.volgnummer;
        this.omschrijving = newRit.omschrijving;

    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public Integer getDbId() {
        return dbId;
    }

    public void setDbId(Integer dbId) {
        this.dbId = dbId;
    }
}
