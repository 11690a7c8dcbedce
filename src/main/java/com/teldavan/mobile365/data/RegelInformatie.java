package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One field of an order line as shown on a screen: its value, optional pull-down choices and
 * numeric bounds. Instances sort by row_number.
 */
public class RegelInformatie implements Parcelable, Comparable<RegelInformatie> {

    private int id; // DB ID
    private int klant_id; // ID van relevant record in AfleverregelData of LaadlijstregelData.
    private String waarde; // Waarde van het order regel veld
    private String veldnaam; // De naam van het order regel veld
    private String kolomOrderRegelNaam; // De naam van de kolom in AfleverregelData of LaadlijstregelData
    private List<OrderRegelPullDownData> listPullDownData = new ArrayList<>(); // Indien veldnaam op scherm een pulldown is encapsuleren we dat hiermee
    private int schermId; // ID van relevant scherm
    private String schermnaam; // Naam van het scherm
    /**
     * Both bounds stay 0 until set, so a range of 0 to 0 can also mean no bounds were given.
     */
    private double min_waarde = 0; // Voor integers of dubbele: kleinst mogelijke waarde
    private double max_waarde = 0; // Voor integers of dubbele: grootst mogelijke waarde
    private boolean decimale; // Voor doubles: toon decimale
    private int row_number = 0; // Volgorde van de regel

    public RegelInformatie() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKlant_id() {
        return klant_id;
    }

    public void setKlant_id(int klant_id) {
        this.klant_id = klant_id;
    }

    public String getWaarde() {
        return waarde;
    }

    public void setWaarde(String waarde) {
        this.waarde = waarde;
    }

    public String getVeldnaam() {
        return veldnaam;
    }

    public void setVeldnaam(String veldnaam) {
        this.veldnaam = veldnaam;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Only klant_id, waarde and veldnaam are written, in this order. Anything reading this Parcel
     * must consume them in the same order.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(klant_id);
        out.writeString(waarde);
        out.writeString(veldnaam);
    }

    public String getKolomOrderRegelNaam() {
        return kolomOrderRegelNaam;
    }

    public void setKolomOrderRegelNaam(String kolomOrderRegelNaam) {
        this.kolomOrderRegelNaam = kolomOrderRegelNaam;
    }

    public List<OrderRegelPullDownData> getListPullDownData() {
        return listPullDownData;
    }

    public void setListPullDownData(
            List<OrderRegelPullDownData> listPullDownData) {
        this.listPullDownData = listPullDownData;
    }

    public int getSchermId() {
        return schermId;
    }

    public void setSchermId(int schermId) {
        this.schermId = schermId;
    }

    public String getSchermnaam() {
        return schermnaam;
    }

    public void setSchermnaam(String schermnaam) {
        this.schermnaam = schermnaam;
    }

    public double getMin_waarde() {
        return min_waarde;
    }

    public void setMin_waarde(double min_waarde) {
        this.min_waarde = min_waarde;
    }

    public double getMax_waarde() {
        return max_waarde;
    }

    public void setMax_waarde(double max_waarde) {
        this.max_waarde = max_waarde;
    }

    public boolean isDecimale() {
        return decimale;
    }

    public void setDecimale(boolean decimale) {
        this.decimale = decimale;
    }

    public int getRow_number() {
        return row_number;
    }

    public void setRow_number(int row_number) {
        this.row_number = row_number;
    }

    public ArrayList<RegelInformatie> sortRegelInfo(ArrayList<RegelInformatie> list) {
        ArrayList<RegelInformatie> regels = new ArrayList<RegelInformatie>();

        return regels;
    }

    /**
     * Ascending by row_number. For example, row 2 sorts before row 5 because 2 - 5 = -3.
     */
    @Override
    public int compareTo(RegelInformatie o) {
        return (this.getRow_number() - o.getRow_number());
    }
}
