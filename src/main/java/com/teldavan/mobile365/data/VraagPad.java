/*
 * Groups one question set (pad_id) with the moment in the process when it is shown, a sequence
 * number and an order id. It also collects VraagVariable entries that belong to the set. The
 * entries are added one at a time through addVraagVariable and read back as a single list.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VraagPad implements Parcelable {

    /**
     * Fixed pad_id values for three specific question sets, which callers compare against
     * getPad_id.
     */
    public static final int PAD_ID_KAW_LADING_AFRONDEN_DOCUMENTEN = 195;
    public static final int PAD_ID_KAW_LADING_AFRONDEN_ACCESOIRES = 196;
    public static final int PAD_ID_KAW_LADING_AFRONDEN_PROFIELEN = 197;

    /**
     * The six values for moment, from 0 to 5. The default moment of 0 equals
     * VRAAG_PAD_MOMENT_BIJ_ORDER.
     */
    public static final int VRAAG_PAD_MOMENT_BIJ_ORDER = 0;
    public static final int VRAAG_PAD_MOMENT_DAG_STARTEN = 1;
    public static final int VRAAG_PAD_MOMENT_BEGIN_LEVERING = 2;
    public static final int VRAAG_PAD_MOMENT_NA_HANDTEKENING = 3;
    public static final int VRAAG_PAD_MOMENT_OPTIONEEL_HANDTEKENING = 4;
    public static final int VRAAG_PAD_MOMENT_AFRONDEN_LAADLIJST = 5;

    private int orderId = 0;
    private int pad_id = 0; // Geeft de ID van de vraagset.
    private int moment = 0; // Geeft aan wanneer het pad in het proces moet worden gepresenteerd. Vigerende waarden zijn beschrijfd als constanten van deze klasse.
    private int volg_nr = 0;
    private int id = 0;
    /**
     * The list is created with the object and has no setter, so it is never null. addVraagVariable
     * appends without checking for duplicates. getListVraagVars returns this same list, so changes
     * a caller makes to it also change the VraagPad.
     */
    private ArrayList<VraagVariable> listVraagVars = new ArrayList<VraagVariable>();

    public VraagPad() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public ArrayList<VraagVariable> getListVraagVars() {
        return listVraagVars;
    }

    public void addVraagVariable(VraagVariable packable) {
        listVraagVars.add(packable);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPad_id() {
        return pad_id;
    }

    public void setPad_id(int pad_id) {
        this.pad_id = pad_id;
    }

    public int getMoment() {
        return moment;
    }

    public void setMoment(int moment) {
        this.moment = moment;
    }

    public int getVolg_nr() {
        return volg_nr;
    }

    public void setVolg_nr(int volg_nr) {
        this.volg_nr = volg_nr;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }


}
