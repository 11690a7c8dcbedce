/*
 * Holds one NFC tag record: an nfcid, an id, two sets of order, werknemer and GPS fields (laad and
 * los), a description and four integer status values, and passes it between Android components as
 * a Parcelable. The private Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR calls that constructor, so both lists must change together. getInstance
 * returns a new copy and makeDeepCopy overwrites this tag from another. Both copy every field by
 * reference, and because Strings and Integers are immutable the result shares no changeable state.
 * toString builds the display text from the description and nfcid.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NFCTag implements Parcelable{
		//Properties ====================================================
		private Integer id = -1;
		private Integer order_id_laad = -1;
		private Integer order_id_los = -1;
		private String nfcid = "";
		private Integer werknemer_id_laad = -1;
		private Integer werknemer_id_los = -1;
		/**
		 * The four GPS values are stored and parcelled as strings, so no numeric format is checked
		 * here.
		 */
		private String laadGPS_la = "";
		private String laadGPS_lo = "";
		private String losGPS_la = "";
		private String losGPS_lo = "";
		private String omschrijving = "";
		private Integer galaden = 0;
		private Integer gelost = 0;
		private Integer tagState = 0;
		private Integer updatestatus = 0;
		
		/**
		 * Android uses CREATOR to rebuild tags from a Parcel. It hands the parcel to the private
		 * constructor, and newArray supplies typed arrays.
		 */
		public static final Parcelable.Creator<NFCTag> CREATOR = new Parcelable.Creator<NFCTag>() {
			public NFCTag createFromParcel(Parcel in) {
				return new NFCTag(in);
			}

			public NFCTag[] newArray(int size) {
				return new NFCTag[size];
			}
		};
		
		//Constructors =================================================
		public NFCTag() {
		}
		
		/**
		 * Reads three ints, a string, two ints, five strings, then four ints, matching
		 * writeToParcel. Reordering either side shifts every later value into the wrong field.
		 */
		private NFCTag(Parcel parcel) {
			this.id = parcel.readInt();
			this.order_id_laad = parcel.readInt();
			this.order_id_los = parcel.readInt();
			this.nfcid = parcel.readString();
			this.werknemer_id_laad = parcel.readInt();
			this.werknemer_id_los = parcel.readInt();
			this.laadGPS_la = parcel.readString();
			this.laadGPS_lo = parcel.readString();
			this.losGPS_la = parcel.readString();
			this.losGPS_lo = parcel.readString();
			this.omschrijving = parcel.readString();
			this.galaden = parcel.readInt();
			this.gelost = parcel.readInt();
			this.tagState = parcel.readInt();
			this.updatestatus = parcel.readInt();
		}
		
		
		//Getters and setters ==========================================
		public Integer getID() {
			return id;
		}
		
		public void setID(Integer value) {
			this.id = value;
		}
		
		public Integer getOrderIDLaad() {
			return order_id_laad;
		}
		
		public void setOrderIDLaad(Integer value) {
			this.order_id_laad = value;
		}
		
		public Integer getOrderIDLos() {
			return order_id_los;
		}
		
		public void setOrderIDLos(Integer value) {
			this.order_id_los = value;
		}
		
		public String getNFCID() {
			return nfcid;
		}
		
		public void setNFCID(String value) {
			this.nfcid = value;
		}
		
		public Integer getWerknemerIdlaad() {
			return werknemer_id_laad;
		}
		
		public void setWerknemerIdlaad(Integer value) {
			this.werknemer_id_laad = value;
		}
		
		public Integer getWerknemerIdlos() {
			return werknemer_id_los;
		}
		
		public void setWerknemerIdlos(Integer value) {
			this.werknemer_id_los = value;
		}
		
		public String getLaadGPS_la() {
			return laadGPS_la;
		}
		
		public void setLaadGPS_la(String value) {
			this.laadGPS_la = value;
		}
		
		public String getLaadGPS_lo() {
			return laadGPS_lo;
		}
		
		public void setLaadGPS_lo(String value) {
			this.laadGPS_lo = value;
		}
		
		public String getLosGPS_la() {
			return losGPS_la;
		}
		
		public void setLosGPS_la(String value) {
			this.losGPS_la = value;
		}
		
		public String getLosGPS_lo() {
			return losGPS_lo;
		}
		
		public void setLosGPS_lo (String value) {
			this.losGPS_lo = value;
		}
		
		public String getOmschrijving() {
			return omschrijving;
		}
		
		/**
		 * Trims surrounding whitespace, so "  Dock 1 " is stored as "Dock 1". The value must be
		 * non-null because trim is called on it. The parcel constructor, getInstance and
		 * makeDeepCopy assign the field directly and skip this trim.
		 */
		public void setOmschrijving(String value) {
			this.omschrijving = value.trim();
		}
		
		public Integer getGaladen() {
			return galaden;
		}
		
		public void setGaladen(Integer value) {
			this.galaden = value;
		}
		
		public Integer getGelost() {
			return gelost;
		}
		
		public void setGelost(Integer value) {
			this.gelost = value;
		}
		
		public Integer getTagState() {
			return tagState;
		}
		
		public void setTagState(Integer value) {
			this.tagState = value;
		}
		
		public Integer getUpdatestatus() {
			return updatestatus;
		}
		
		public void setUpdatestatus(Integer value) {
			this.updatestatus = value;
		}
		
		//Functions overrides
		@Override
		public String toString() {
			// With no description the text is just nfcid. Otherwise the description and nfcid are
			// joined by the platform line separator, so "Dock 1" and "ABC" show "Dock 1" with
			// "ABC" on the next line.
			if (omschrijving==null || omschrijving.equalsIgnoreCase("")) {
					return nfcid;
			} else {
					return omschrijving + System.getProperty("line.separator") + nfcid;

			}
		}
		
		/**
		 * Creates a fresh tag and copies every field from nfc, which must be non-null because its
		 * fields are read without a check. The shared values are immutable, so calling setters on
		 * the copy never changes nfc.
		 */
		public static NFCTag getInstance(NFCTag nfc) {
			NFCTag result = new NFCTag();  
	    result.id = nfc.id;
	    result.order_id_laad = nfc.order_id_laad;
	    result.order_id_los = nfc.order_id_los;
	    result.nfcid = nfc.nfcid;
	    result.werknemer_id_laad = nfc.werknemer_id_laad;
	    result.werknemer_id_los = nfc.werknemer_id_los;
	    result.laadGPS_la = nfc.laadGPS_la;
	    result.laadGPS_lo = nfc.laadGPS_lo;
	    result.losGPS_la = nfc.losGPS_la;
	    result.losGPS_lo = nfc.losGPS_lo;
	    result.omschrijving = nfc.omschrijving;
	    result.galaden = nfc.galaden;
	    result.gelost = nfc.gelost;
	    result.tagState = nfc.tagState;
	    result.updatestatus = nfc.updatestatus;
	    
	    return result;
		}
		
		@Override
		public int describeContents() {
			// Returning 0 tells Android that the parcel carries no special objects such as file
			// descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This write order is the contract the private constructor reads back. When adding a
			// field, insert it at the same position on both sides.
			dest.writeInt(this.id);
			dest.writeInt(this.order_id_laad);
			dest.writeInt(this.order_id_los);
			dest.writeString(this.nfcid);
			dest.writeInt(this.werknemer_id_laad);
			dest.writeInt(this.werknemer_id_los);
			dest.writeString(this.laadGPS_la);
			dest.writeString(this.laadGPS_lo);
			dest.writeString(this.losGPS_la);
			dest.writeString(this.losGPS_lo);
			dest.writeString(this.omschrijving);
			dest.writeInt(this.galaden);
			dest.writeInt(this.gelost);
			dest.writeInt(this.tagState);
			dest.writeInt(this.updatestatus);
		}
		
		public void makeDeepCopy(NFCTag nfc) {
			// A null source leaves this tag unchanged. Any other source overwrites every field,
			// including id.
			if (nfc == null) {
		    return;
	    }
	    this.id = nfc.id;
	    this.order_id_laad = nfc.order_id_laad;
	    this.order_id_los = nfc.order_id_los;
	    this.nfcid = nfc.nfcid;
	    this.werknemer_id_laad = nfc.werknemer_id_laad;
	    this.werknemer_id_los = nfc.werknemer_id_los;
	    this.laadGPS_la = nfc.laadGPS_la;
	    this.laadGPS_lo = nfc.laadGPS_lo;
	    this.losGPS_la = nfc.losGPS_la;
	    this.losGPS_lo = nfc.losGPS_lo;
	    this.omschrijving = nfc.omschrijving;
	    this.galaden = nfc.galaden;
	    this.gelost = nfc.gelost;
	    this.tagState = nfc.tagState;
	    this.updatestatus = nfc.updatestatus;
		}
}
