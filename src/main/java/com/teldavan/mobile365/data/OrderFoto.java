/*
 * Holds the data of one order photo: ids linking it to an order and related records, a name, two
 * file paths, an upload counter, a readiness value, an emballage id and a creation-date string. It
 * passes between Android components as a Parcelable, and the public Parcel constructor reads
 * through the setters in the order writeToParcel writes. fotoFilePath is not part of that parcel
 * format. It is copied by makeDeepCopy and printed by toString, but an object rebuilt from a
 * parcel has it as an empty string.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

//========================================================================================================
// DE OrderFoto CLASS BEVAT DATA-FIELDS
//========================================================================================================

public class OrderFoto implements Parcelable {
 	private int id = 0;
 	private int orderId = 0;
 	private int ansId = 0;
 	private int gebruikersId = 0;
 	private int ld_id=0;
 	private String naamFoto = "";
 	private String fotoOrderFilePath = "";
 	private int countFotoUpload = 0;
	private String fotoFilePath = "";
	/**
	 * uploadReady starts at 1, while every other int field starts at 0.
	 */
	private int uploadReady = 1;
	/**
	 * emballageId is a long and travels with writeLong and readLong. Using an int call on either
	 * side would misalign every field after it.
	 */
	private long emballageId = 0;
	private String dateCreated = ""; // dit is de date created
			
	    /**
	     * Android uses CREATOR to rebuild photos from a Parcel through the public Parcel
	     * constructor. newArray supplies typed arrays.
	     */
	    public static final Parcelable.Creator<OrderFoto> CREATOR = new Parcelable.Creator<OrderFoto>() {
	        public OrderFoto createFromParcel(Parcel in) {
	            return new OrderFoto(in);
	        }
	 
	        public OrderFoto[] newArray(int size) {
	            return new OrderFoto[size];
	        }
	    };

 	// ========================================================
	// Constructors
	// ------------------------------------------------------------------------
	public OrderFoto() {
	}

	/**
	 * Reads five ints (id, orderId, ansId, gebruikersId, ld_id), two strings, two more ints, a
	 * long and a final string, matching writeToParcel. fotoFilePath is not read and keeps its
	 * default empty string.
	 */
	public OrderFoto(Parcel parcel) {
		this.setId(parcel.readInt());
		this.setOrderId(parcel.readInt());
		this.setAnsId(parcel.readInt());
		this.setGebruikersId(parcel.readInt());
		this.setLd_id(parcel.readInt());
		this.setNaamFoto(parcel.readString());
		this.setFotoOrderFilePath(parcel.readString());
		this.setCountFotoUpload(parcel.readInt());
		this.setUploadReady(parcel.readInt());
		this.setEmballageId(parcel.readLong());
		this.setDateCreated(parcel.readString());
	}

	// ========================================================
	
	@Override
	public String toString() {
		String result;
		// Debug text that lists every field, including fotoFilePath, which the parcel does not
		// carry.
		result = "ORDERFOTO: " + " ID = " + String.valueOf(this.id) +
										 ", orderid = " + String.valueOf(this.orderId) +
										 ", ansid = " + String.valueOf(this.ansId) +
										 ", gebruikersid = " + String.valueOf(this.gebruikersId) +
										 ", ld_id = " + String.valueOf(this.ld_id) +
		  							 ", naamFoto = " + this.naamFoto +
		  							 ", fotoOrderFilePath = " + this.fotoOrderFilePath +
		  							 ", countFotoUpload = " + String.valueOf(this.countFotoUpload) +
		  							 ", fotoFilePath = " + this.fotoFilePath +
		  							 ", uploadReady = " + String.valueOf(this.uploadReady) +
		  							 ", emballage ID = " + String.valueOf(this.emballageId) +
		  							 ", dateCreated = " + this.dateCreated;
		return result;
	}
	
	public int getUploadReady() {
		return uploadReady;
	}
	
	public void setUploadReady(int value) {
		uploadReady = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract for the Parcel constructor above. New fields must be inserted
		// at matching positions in both.
		dest.writeInt(this.id);
		dest.writeInt(this.orderId);
		dest.writeInt(this.ansId);
		dest.writeInt(this.gebruikersId);
		dest.writeInt(this.ld_id);
		dest.writeString(this.naamFoto);
		dest.writeString(this.fotoOrderFilePath);
		dest.writeInt(this.countFotoUpload);
		dest.writeInt(this.uploadReady);
		dest.writeLong(this.emballageId);
		dest.writeString(this.dateCreated);
	}

	/**
	 * Overwrites every field of this photo from foto, fotoFilePath included. foto must be non-null
	 * because its fields are read without a check. Strings are immutable, so the two objects share
	 * no changeable state afterwards.
	 */
	public void makeDeepCopy(OrderFoto foto) {
    this.id = foto.id;
    this.orderId = foto.orderId;
    this.ansId = foto.ansId;
    this.gebruikersId = foto.gebruikersId;
    this.ld_id = foto.ld_id;
    this.naamFoto = foto.naamFoto;
    this.fotoOrderFilePath = foto.fotoOrderFilePath;
    this.countFotoUpload = foto.countFotoUpload;
    this.fotoFilePath = foto.fotoFilePath;
    this.uploadReady = foto.uploadReady;
    this.emballageId = foto.emballageId;
    this.dateCreated = foto.dateCreated;
	}
		
	// ========================================================================
	//******************* Getters and Setters ****************************
	
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getAnsId() {
		return ansId;
	}

	public void setAnsId(int ansId) {
		this.ansId = ansId;
	}

	public int getGebruikersId() {
		return gebruikersId;
	}

	public void setGebruikersId(int gebruikersId) {
		this.gebruikersId = gebruikersId;
	}

	public int getLd_id() {
		return ld_id;
	}

	public void setLd_id(int ld_id) {
		this.ld_id = ld_id;
	}

	public String getNaamFoto() {
		return naamFoto;
	}

	public void setNaamFoto(String naamFoto) {
		this.naamFoto = naamFoto;
	}

	public String getFotoOrderFilePath() {
		return fotoOrderFilePath;
	}

	public void setFotoOrderFilePath(String fotoOrderFilePath) {
		this.fotoOrderFilePath = fotoOrderFilePath;
	}

	public int getCountFotoUpload() {
		return countFotoUpload;
	}

	public void setCountFotoUpload(int countFotoUpload) {
		this.countFotoUpload = countFotoUpload;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFotoFilePath() {
		return fotoFilePath;
	}

	public void setFotoFilePath(String fotoFilePath) {
		this.fotoFilePath = fotoFilePath;
	}

	public void setEmballageId(long emballageId) {
		this.emballageId = emballageId;
	}
	
	public long getEmballageId() {
		return this.emballageId;
	}
	
	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
 
}
