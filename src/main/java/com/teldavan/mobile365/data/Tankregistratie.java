/*
 * Records a refuelling: the driver id, the vehicle id, the odometer reading and the number of
 * litres. writeToParcel writes four ints and then a double. readFromParcel fills an existing
 * instance from a Parcel in the same order, so it is used on an object made with the no-argument
 * constructor.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Tankregistratie implements Parcelable {

    private int id;
    private int chaufId;
    private int autoId;
    private int kmStand;
    private double liters;

    public Tankregistratie() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.chaufId);
        dest.writeInt(this.autoId);
        dest.writeInt(this.kmStand);
        dest.writeDouble(this.liters);
    }

    /**
     * Must read id, chaufId, autoId, kmStand and then liters as a double, exactly as writeToParcel
     * writes them. If the order differs, values land in the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.chaufId = source.readInt();
        this.autoId = source.readInt();
        this.kmStand = source.readInt();
        this.liters = source.readDouble();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChaufId() {
        return chaufId;
    }

    public void setChaufId(int chaufId) {
        this.chaufId = chaufId;
    }

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public int getKmStand() {
        return kmStand;
    }

    public void setKmStand(int kmStand) {
        this.kmStand = kmStand;
    }

    public double getLiters() {
        return liters;
    }

    public void setLiters(double liters) {
        this.liters = liters;
    }
}
