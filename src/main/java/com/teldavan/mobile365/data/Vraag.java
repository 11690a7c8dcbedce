package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One question in a question path. The kind flags use 1 for yes and -1 for no.
 */
public class Vraag implements Parcelable, Comparable<Vraag> {

    public static final String VRAAG_RIT_AFRONDEN = "Afronden rit";

    private int id = 0;
    private int ld_id = 0;
    private String vraag = "";
    private int pad_id = -1; // Geeft aan wat voor soort vraag het is
    private int confirmatie = -1; // Waarde is 1 als vraag eis is om op confirmatie te klikken. Anders -1
    private int foto = -1; // Waarde is 1 als vraag eis is om foto te maken. Anders -1
    private int invoer = -1; // Waarde is 1 als vraag een invoer is -1 anders
    private int opmerking = -1; // Waarde is 1 als het een opmerking vraag is -1 anders
    private ArrayList<OrderRegelPullDownData> waarde; // Onder deze variabele komen alle mogelijke antwoorden te staan indien het een selectievraag is

    private int volg_nr = 0;
    private int orderpadid = 0; // ID van het OrderPad waarin de vraag hoort
    private int samenvoeg_id = 0; // ID van de orderregel waar orderpadvragen en laadlijstpadvragen geclusterd worden.

    public Vraag() {
        super();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the scalar fields from id through opmerking only. waarde, volg_nr, orderpadid and
     * samenvoeg_id are not written.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(ld_id);
        out.writeString(vraag);
        out.writeInt(pad_id);
        out.writeInt(confirmatie);
        out.writeInt(foto);
        out.writeInt(invoer);
        out.writeInt(opmerking);
    }

    public int getPad_id() {
        return pad_id;
    }

    public void setPad_id(int pad_id) {
        this.pad_id = pad_id;
    }

    public int getConfirmatie() {
        return confirmatie;
    }

    public void setConfirmatie(int confirmatie) {
        this.confirmatie = confirmatie;
    }

    public int getFoto() {
        return foto;
    }

    public void setFoto(int foto) {
        this.foto = foto;
    }

    public ArrayList<OrderRegelPullDownData> getWaarde() {
        return waarde;
    }

    public void setWaarde(ArrayList<OrderRegelPullDownData> waarde) {
        this.waarde = waarde;
    }

    public int getOpmerking() {
        return opmerking;
    }

    public void setOpmerking(int opmerking) {
        this.opmerking = opmerking;
    }

    /**
     * Sorts by descending volg_nr, so a question with volg_nr 5 comes before one with 2. The three
     * branches cover every pair of ints, so the last return is never reached.
     */
    @Override
    public int compareTo(Vraag vraag) {

        if (volg_nr == vraag.getVolg_nr()) {
            return 0;
        } else if (volg_nr < vraag.getVolg_nr()) {
            return 1;
        } else if (volg_nr > vraag.getVolg_nr()) {
            return -1;
        }
        return 0;
    }

    /**
     * Equality and hashCode both use only id. Two questions with the same id count as one in sets
     * and maps, whatever their text or order.
     */
    @Override
    public boolean equals(Object o) {
        Vraag vraag = (Vraag) o;
        return id == vraag.getId();
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int getOrderpadid() {
        return orderpadid;
    }

    public void setOrderpadid(int orderpadid) {
        this.orderpadid = orderpadid;
    }

    public void setVolg_nr(int volg_nr) {
        this.volg_nr = volg_nr;
    }

    public int getVolg_nr() {
        return volg_nr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInvoer() {
        return invoer;
    }

    public void setInvoer(int invoer) {
        this.invoer = invoer;
    }

    public int getLd_id() {
        return ld_id;
    }

    public void setLd_id(int ld_id) {
        this.ld_id = ld_id;
    }

    public String getVraag() {
        return vraag;
    }

    public void setVraag(String vraag) {
        this.vraag = vraag;
    }

    public int getSamenvoeg_id() {
        return samenvoeg_id;
    }

    public void setSamenvoeg_id(int samenvoeg_id) {
        this.samenvoeg_id = samenvoeg_id;
    }
}
