/*
 * Carries one gpsLocaties record of ten int fields, the gps_lo and gps_la strings and a snelheid
 * int, and lets it travel between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle these thirteen values in exactly the same order, with ints and strings
 * interleaved the same way. CREATOR is the hook Android uses to rebuild instances from a Parcel.
 * getInstance makes a separate field-by-field copy of an existing record.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

public class gpsLocaties implements Parcelable {

	/**
	 * Every int starts at 0 and both strings start empty, so an instance from the no-arg
	 * constructor writes zeros and empty strings rather than nulls.
	 */
	private int id = 0,
			chauffeur_id = 0,
			auto_id = 0,
			ld_id = 0,
			jaar = 0,
			maand = 0,
			dag = 0,
			Hour = 0,
			Minute = 0,
			Second = 0;
	private String
			gps_lo = "",
			gps_la = "";
	private int
			snelheid = 0;

	/**
	 * Reads the values in the order writeToParcel wrote them. If the order or count changes in one
	 * place but not the other, every later value shifts; for example, swapping the jaar and maand
	 * reads would store each value in the other field.
	 */
	public gpsLocaties (Parcel i){
		setId(i.readInt());
		setChaufId(i.readInt());
		setAutoId(i.readInt());
		setIdId(i.readInt());
		setJaar(i.readInt());
		setMaand(i.readInt());
		setDag(i.readInt());
		setHour(i.readInt());
		setMinute(i.readInt());
		setSecond(i.readInt());
		// The two strings sit between the tenth and eleventh ints on both sides. A null written by
		// writeString reads back as null.
		setGps_lo(i.readString());
		setGps_la(i.readString());
		setSnelheid(i.readInt());
	}
	public gpsLocaties (){

	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeInt(getChauffeur_id());
		dest.writeInt(getAutoId());
		dest.writeInt(getIdId());
		dest.writeInt(getJaar());
		dest.writeInt(getMaand());
		dest.writeInt(getDag());
		dest.writeInt(getHour());
		dest.writeInt(getMinute());
		dest.writeInt(getSecond());
		dest.writeString(getGps_lo());
		dest.writeString(getGps_la());
		dest.writeInt(getSnelheid());
	}
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}
	/**
	 * Android's Parcel machinery finds this public static field by name to recreate instances.
	 * newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<gpsLocaties> CREATOR = new
			Parcelable.Creator<gpsLocaties>() {
				@Override
				public gpsLocaties createFromParcel(Parcel source){
					return (new gpsLocaties(source));
				}
				@Override
				public gpsLocaties[] newArray(int count) {
					return (new gpsLocaties[count]);
				}
			};

	/**
	 * Copies all thirteen fields of ritl into a new instance. The strings are shared references,
	 * which is harmless because String is immutable. ritl must not be null.
	 */
	public static gpsLocaties getInstance(gpsLocaties ritl){
		gpsLocaties rit = new gpsLocaties();
		rit.id = ritl.id;
		rit.chauffeur_id = ritl.chauffeur_id;
		rit.auto_id = ritl.auto_id;
		rit.ld_id = ritl.ld_id;
		rit.jaar = ritl.jaar;
		rit.maand = ritl.maand;
		rit.dag = ritl.dag;
		rit.Hour = ritl.Hour;
		rit.Minute = ritl.Minute;
		rit.Second = ritl.Second;
		rit.gps_la = ritl.gps_la;
		rit.gps_lo = ritl.gps_lo;
		rit.snelheid = ritl.snelheid;

		return rit;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public int getChauffeur_id() {
		return chauffeur_id;
	}
	/**
	 * The setter name differs from the getter getChauffeur_id, but both use the chauffeur_id
	 * field.
	 */
	public void setChaufId(int chauffeur_id) {
		this.chauffeur_id = chauffeur_id;
	}

	public int getAutoId() {
		return auto_id;
	}
	public void setAutoId(int auto_id) {
		this.auto_id = auto_id;
	}

	/**
	 * getIdId and setIdId read and write the ld_id field.
	 */
	public int getIdId() {
		return ld_id;
	}
	public void setIdId(int ld_id) {
		this.ld_id = ld_id;
	}

	public String getGps_lo() {
		return gps_lo;
	}
	public void setGps_lo(String gps_lo) {
		this.gps_lo = gps_lo;
	}

	public String getGps_la() {
		return gps_la;
	}
	public void setGps_la(String gps_la) {
		this.gps_la = gps_la;
	}

	public int getSnelheid() {
		return snelheid;
	}
	public void setSnelheid(int snelheid) {
		this.snelheid = snelheid;
	}

	public int getJaar() {
		return jaar;
	}
	public void setJaar(int jaar) {
		this.jaar = jaar;
	}

	public int getMaand() {
		return maand;
	}
	public void setMaand(int maand) {
		this.maand = maand;
	}

	public int getDag() {
		return dag;
	}
	public void setDag(int dag) {
		this.dag = dag;
	}

	public int getHour() {
		return Hour;
	}
	public void setHour(int hour) {
		Hour = hour;
	}

	public int getMinute() {
		return Minute;
	}
	public void setMinute(int minute) {
		Minute = minute;
	}

	public int getSecond() {
		return Second;
	}
	public void setSecond(int second) {
		Second = second;
	}
}
