/*
 * Parcelable vehicle record holding ids, kenteken, kmsStand and kmsEndStand, kmFms and fmsId,
 * region, profile, two navigation flags and optional linked myFMSAuto and NFCTag objects. toString
 * returns kenteken, so list widgets that render items by toString show that value. The Parcel
 * round trip and getInstance carry only id, elseautoid, kenteken, kmsStand, kmsEndStand and
 * garmin; every other field comes back at its initial value in the copy. setGekoppeldeEerst
 * reorders a list so the vehicle with a given id comes first.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldavan.mobile365.data.fms.myFMSAuto;

import java.util.ArrayList;

public class AutoInfo implements Parcelable {
	
	/**
	 * The Integer fields default to -1; writeInt unboxes them, so setting a parceled one to null
	 * makes writeToParcel throw a NullPointerException.
	 */
	private			Integer id = -1;
	private			Integer elseautoid = -1;
	private			String kenteken 	= "";
	private			Integer kmsStand 	= -1;
	private			Integer kmsEndStand = -1;
	private			Boolean kmFms = false;
	private			Integer fmsId = -1;
	private			String regio = "";
	private			String profiel = "";
	private 		Boolean garmin = false; 
	private 		Boolean ptv_navigatie = false; 
	private			myFMSAuto fmsAuto = null;
	private			NFCTag nfcTag = null;

	public AutoInfo() {
	}
	
	private AutoInfo(Parcel parcel){
		id 			= parcel.readInt();
		elseautoid 	= parcel.readInt();
		kenteken 	= parcel.readString();
		kmsStand	= parcel.readInt();
		kmsEndStand = parcel.readInt();
		// garmin travels as an int, 1 for true and 0 for false, matching writeToParcel.
		garmin = parcel.readInt() == 1 ? true : false;
	}

	/**
	 * Works in place on the given list and returns that same list. It finds the first vehicle
	 * whose id equals nietactievID and swaps it with the one at index 0, so the others keep their
	 * positions: ids [4, 7, 9] with nietactievID 9 become [9, 7, 4]. An id below 1, an empty list
	 * or no match leaves the list unchanged.
	 */
	public static ArrayList<AutoInfo> setGekoppeldeEerst(ArrayList<AutoInfo> autoInfo, int nietactievID){
		if(nietactievID < 1) // geen auto gekoppeld
			return autoInfo;
		for ( int i=0; i < autoInfo.size() ; i++){
			AutoInfo auto = autoInfo.get(i);
			// The Integer id is unboxed here, so values are compared rather than references; a
			// null id would throw at this line.
			if ( auto.getID() == nietactievID) {
				if ( i != 0){ // Verwissel niet als auto al op plek 0 staat
					AutoInfo tmp0 = autoInfo.get(0);
					autoInfo.set(0,auto);
					autoInfo.set(i,tmp0);
				}
				return autoInfo;
			}
		}
		return autoInfo;
	}
	public String toString() {
		return kenteken; 
	}
	@Override
	public int describeContents() { return 0;}
	
	/**
	 * Copies the same six fields as the Parcel path; Strings and Integers are immutable, so later
	 * assignments on src do not change the copy.
	 */
	public static AutoInfo getInstance(AutoInfo src) { 
		AutoInfo s2 = new AutoInfo();
		s2.id = src.id;
		s2.elseautoid = src.elseautoid;
		s2.kenteken = src.kenteken;
		s2.kmsStand = src.kmsStand;
		s2.kmsEndStand = src.kmsEndStand;
		s2.garmin = src.garmin;
		return s2;
	}

	public static final Parcelable.Creator<AutoInfo> CREATOR = new Parcelable.Creator<AutoInfo>() {
        public AutoInfo createFromParcel(Parcel in) {
            return new AutoInfo(in); 
        }
        public AutoInfo[] newArray(int size) {
            return new AutoInfo[size];
        }
    };
    
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the reads in the private Parcel constructor.
		dest.writeInt(id);
		dest.writeInt(elseautoid);
		dest.writeString(kenteken);
		dest.writeInt(kmsStand);
		dest.writeInt(kmsEndStand);
		dest.writeInt(garmin ? 1 : 0);  
	}

	public boolean getKmFms() {
		return kmFms;
	}
	public void setKmFms(boolean kmFms) {
		this.kmFms = kmFms;
	}

	public Integer getFmsId() {
		return fmsId;
	}
	
	public void setFmsId(Integer fmsId) {
		this.fmsId = fmsId;
	}

	public myFMSAuto getFmsAuto() {
		return fmsAuto;
	}
	public void setFmsAuto(myFMSAuto fmsAuto) {
		this.fmsAuto = fmsAuto;
	}

	public NFCTag getNfcTag() {
		return nfcTag;
	}
	public void setNfcTag(NFCTag nfcTag) {
		this.nfcTag = nfcTag;
	}

	public String getRegio() {
		return regio;
	}
	public void setRegio(String regio) {
		this.regio = regio;
	}

	public Integer getID() {
		return id;
	}
	public void setID(Integer ID) {
		this.id = ID;
	}
	public Integer getElseAutoID() {
		return elseautoid;
	}
	public void setElseAutoID(Integer ID) {
		this.elseautoid = ID;
	}
	public String getKenteken() {
		return kenteken;
	}
	public void setKenteken(String kenteken) {
		this.kenteken = kenteken;
	}
	public Integer getKmsStand() {
		return kmsStand;
	}
	public void setKmsStand(Integer kmsStand) {
		this.kmsStand = kmsStand;
	}
	public Integer getKmsEndStand() {
		return kmsEndStand;
	}
	public void setEndKmsStand(Integer kmsStand) {
		this.kmsEndStand = kmsStand;
	}

	public String getProfiel() {
		return profiel;
	}
	public void setProfiel(String profiel) {
		this.profiel = profiel;
	}

	public Boolean getGarmin() {
		return garmin;
	}
	public void setGarmin(Boolean garmin) {
		this.garmin = garmin;
	}

	public Boolean getPtv_navigatie() {
		return ptv_navigatie;
	}
	public void setPtv_navigatie(Boolean ptv_navigatie) {
		this.ptv_navigatie = ptv_navigatie;
	}
}
