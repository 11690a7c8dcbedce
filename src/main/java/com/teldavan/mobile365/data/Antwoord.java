/*
 * Parcelable record of one answer: ids, a timestamp split into year, month, day, hour, minute and
 * second ints, the answer text, a moment value, a remark, an upload flag, padorderid and dbid.
 * writeToParcel and CREATOR must handle the same fields in the same order. Only the first twelve
 * fields travel through a Parcel. uploadReady, padorderid and dbid are not written, so a copy
 * rebuilt from a Parcel holds their initial values of 1, 0 and 0.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Antwoord implements Parcelable {
	private int	 id 			= 0;
	private int	 vraag_id 		= 0;
	private int	 order_id 		= 0;
	private int  jaar 			= 0;
	private	int	 maand 			= 0;
	private	int	 maandDag 		= 0;
	private int	 uur 			= 0;
	private int	 minuut 		= 0;
	private int	 seconde 		= 0;
	private String antwoord  	= "";
	private int	 moment 		= 0;
	private String opmerking 	= "";
	/**
	 * Starts at 1 for every new instance, including those built by CREATOR.
	 */
	private int	   uploadReady 	= 1;
	private int	   padorderid 	= 0;
	private int	   dbid 		= 0;
	
	/**
	 * Lists every field as name = value pairs separated by commas, including the three that are
	 * not parceled.
	 */
	public String toString() {
		return   "id = "  + String.valueOf(this.id)
				+ ", vraag_id = " + String.valueOf(this.vraag_id)
				+ ", order_id =  " + String.valueOf(this.order_id)
				+ ", jaar  = " + String.valueOf(this.jaar)
				+ ", maand = " + String.valueOf(this.maand)
				+ ", maandDag = "  + String.valueOf(this.maandDag)
				+ ", uur = " + String.valueOf(this.uur)
				+ ", minuut = " + String.valueOf(this.minuut)
				+ ", seconde = "  + String.valueOf(this.seconde)
				+ ", antwoord = "  + antwoord
				+ ", moment = " + String.valueOf(this.moment)
				+ ", opmerking = "  + opmerking 
				+ ", uploadReady = " + String.valueOf(this.uploadReady)
				+ ", padorderid = " + String.valueOf(this.padorderid) 
				+ ", dbid = " + String.valueOf(this.dbid);
	}	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes nine ints, the answer string, moment and then the remark string; createFromParcel
		// reads in exactly this order, so adding a field here needs the same change there.
		dest.writeInt(this.id);
		dest.writeInt(this.vraag_id);
		dest.writeInt(this.order_id);
		dest.writeInt(this.jaar);
		dest.writeInt(this.maand);
		dest.writeInt(this.maandDag);
		dest.writeInt(this.uur);
		dest.writeInt(this.minuut);
		dest.writeInt(this.seconde);
		dest.writeString(this.antwoord);
		dest.writeInt(this.moment);
        dest.writeString(this.opmerking);
	}

	public static final Parcelable.Creator<Antwoord> CREATOR = new Parcelable.Creator<Antwoord>() {
		@Override
		public Antwoord createFromParcel(Parcel in) {
			// Starts from a no-arg instance, so fields that are not read keep their initial
			// values.
			Antwoord a = new Antwoord();
			a.id = in.readInt();
			a.vraag_id = in.readInt();
			a.order_id = in.readInt();
			a.jaar = in.readInt();
			a.maand = in.readInt();
			a.maandDag = in.readInt();
			a.uur = in.readInt();
			a.minuut = in.readInt();
			a.seconde = in.readInt();
			a.antwoord = in.readString();
			a.moment = in.readInt();
			a.opmerking = in.readString();
			return a;
		}

		@Override
		public Antwoord[] newArray(int size) {
			return new Antwoord[size];
		}
	};

	public int getDbid() {
		return dbid;
	}
	public void setDbid(int id) {
		this.dbid = id;
	}
	
	public int getPadorderid() {
		return padorderid;
	}
	public void setPadorderid(int order_id) {
		this.padorderid = order_id;
	}
	
	public int getUploadReady() {
		return uploadReady;
	}
	public void setUploadReady(int uploadReady) {
		this.uploadReady = uploadReady;
	}

	public int getVraag_id() {
		return vraag_id;
	}
	public void setVraag_id(int Vraag_id) {
		this.vraag_id = Vraag_id;
	}

	public int getOrder_id() {
		return order_id;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public int getJaar() {
		return jaar;
	}
	public void setJaar(int jaar) {
		this.jaar = jaar;
	}

	public int getMaandDag() {
		return maandDag;
	}
	public void setMaandDag(int maandDag) {
		this.maandDag = maandDag;
	}

	public int getMaand() {
		return maand;
	}

	public void setMaand(int maand) {
		this.maand = maand;
	}

	public String getAntwoord() {
		return antwoord;
	}
	public void setAntwoord(String Antwoord) {
		this.antwoord = Antwoord;
	}
	/**
	 * Stores the number as its decimal text, so 42 becomes "42" and the answer is kept as text
	 * whichever setter is used.
	 */
	public void setAntwoord(int Antwoord) {
		this.antwoord = String.valueOf(Antwoord);
	}
	
	public int getUur() {
		return uur;
	}
	public void setUur(int uur) {
		this.uur = uur;
	}
	
	public int getMinuut() {
		return minuut;
	}
	public void setMinuut(int minuut) {
		this.minuut = minuut;
	}
	
	public int getSeconde() {
		return seconde;
	}
	public void setSeconde(int seconde) {
		this.seconde = seconde;
	}

	public int getMoment() {
		return moment;
	}
	public void setMoment(int moment) {
		this.moment = moment;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getOpmerking() {
		return opmerking;
	}
	public void setOpmerking(String opmerking) {
		this.opmerking = opmerking;
	}
	
	/**
	 * Returns 0 because the parceled data holds no file descriptors.
	 */
	@Override
	public int describeContents() { return 0;}

}
