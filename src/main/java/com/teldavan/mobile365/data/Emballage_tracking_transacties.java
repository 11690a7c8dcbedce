/*
 * Holds one emballage tracking transaction as ten int fields, all zero on construction.
 * fillTransactionWithOrderData fills the spec id, ld_id, gebruiker_id, order_id, klant_id and
 * klant_deb_nr from the app's driver info and current order. It leaves internId, id, saldo_mutatie
 * and upload_ready to their setters. getInstance makes a field-by-field copy. The private Parcel
 * constructor and writeToParcel move the ten ints in the same order, so a new field has to be
 * added to both, and to getInstance.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldavan.mobile365.LogisticAndroidApp;

public class Emballage_tracking_transacties implements Parcelable{
 
	private int internId;
	private int id;
	private int emballage_specs_id;
	private int ld_id;
	private int saldo_mutatie;
	private int gebruiker_id;
	private int order_id;
	private int klant_id;
	private int klant_deb_nr;
	
	private int upload_ready;
	
	
	public Emballage_tracking_transacties(){
		internId = 0;
		id = 0;
		emballage_specs_id = 0;
		ld_id = 0;
		saldo_mutatie = 0;
		gebruiker_id = 0;
		order_id = 0;
		klant_id = 0;
		klant_deb_nr = 0;
		upload_ready = 0;
	}


	/**
	 * Private, so only CREATOR builds an instance from a parcel; the ten reads must follow the
	 * order of writeToParcel.
	 */
	private Emballage_tracking_transacties(Parcel in) {
	
		internId = in.readInt();
		id = in.readInt();
		emballage_specs_id = in.readInt();
		ld_id = in.readInt();
		saldo_mutatie = in.readInt();
		gebruiker_id = in.readInt();
		order_id = in.readInt();
		klant_id = in.readInt();
		klant_deb_nr = in.readInt();
		upload_ready = in.readInt();
	}


	/**
	 * set transacties data with data from order
	 */
	public void fillTransactionWithOrderData( LogisticAndroidApp app ){
		// The spec id is always set to 34, whatever the order holds. The constant here has the
		// same value as the public one in Emballage_specs but is declared separately, so changing
		// one does not change the other.
		emballage_specs_id = EMBALLAGE_SPECS_ID_KAWNEER_CONTAINER_KNL;
		// Precondition: app must hold driver info and a current order, because each is
		// dereferenced here without a null check.
		ld_id = app.getDriverInfo().getLDID();
		gebruiker_id = app.getDriverInfo().getID();
		order_id = app.getCurrentOrder().getOrderId();
		klant_id = app.getCurrentOrder().getKlanten_id();
		// A ref that isn't a plain integer, such as "12A", leaves klant_deb_nr as it was.
		try {
			klant_deb_nr = Integer.parseInt( app.getCurrentOrder().getKlanten_ref() );
		} catch (NumberFormatException e) {
			// Integer.parseInt also throws NumberFormatException for a null ref. Either way the
			// trace is printed and the method returns normally, so callers cannot tell that the
			// parse failed.
			e.printStackTrace();
		}
	}
	
    
	@Override
	public String toString() {
		// Lists nine of the ten fields; upload_ready is left out.
		return "internId = " + internId + "\n" +
		"id = " + id + "\n" +
		"emballage_specs_id = " + emballage_specs_id + "\n" +
		"ld_id = " + ld_id + "\n" +
		"saldo_mutatie = " + saldo_mutatie + "\n" +
		"gebruiker_id = " + gebruiker_id + "\n" +
		"order_id = " + order_id + "\n" +
		"klant_id = " + klant_id + "\n" +
		"klant_deb_nr = " + klant_deb_nr + "\n";
		
	}


	private static final int EMBALLAGE_SPECS_ID_KAWNEER_CONTAINER_KNL = 34;

	
	public static final Parcelable.Creator<Emballage_tracking_transacties> CREATOR = new Parcelable.Creator<Emballage_tracking_transacties>() {
        public Emballage_tracking_transacties createFromParcel(Parcel in) {
            return new Emballage_tracking_transacties(in);
        }

        public Emballage_tracking_transacties[] newArray(int size) {
            return new Emballage_tracking_transacties[size];
        }
    };
    
	/**
	 * All fields are ints, so the copy shares nothing with source and later setters on either
	 * object do not affect the other.
	 */
	public static Emballage_tracking_transacties getInstance(Emballage_tracking_transacties source){
		
		Emballage_tracking_transacties value = new Emballage_tracking_transacties();
		value.internId = source.internId;
		value.id = source.id;
		value.emballage_specs_id = source.emballage_specs_id;
		value.ld_id = source.ld_id;
		value.saldo_mutatie = source.saldo_mutatie;
		value.gebruiker_id = source.gebruiker_id;
		value.order_id = source.order_id;
		value.klant_id = source.klant_id;
		value.klant_deb_nr = source.klant_deb_nr;
		value.upload_ready = source.upload_ready;
		
		return value;
	}

	
	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
   
		// The order of these writes must match the reads in the private Parcel constructor.
		parcel.writeInt(internId);
		parcel.writeInt(id);
		parcel.writeInt(emballage_specs_id);
		parcel.writeInt(ld_id);
		parcel.writeInt(saldo_mutatie);
		parcel.writeInt(gebruiker_id);
		parcel.writeInt(order_id);
		parcel.writeInt(klant_id);
		parcel.writeInt(klant_deb_nr);
		parcel.writeInt(upload_ready);
	}
	
	

	public int getInternId() {
		return internId;
	}


	public void setInternId(int internId) {
		this.internId = internId;
	}



	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getEmballage_specs_id() {
		return emballage_specs_id;
	}


	public void setEmballage_specs_id(int emballage_specs_id) {
		this.emballage_specs_id = emballage_specs_id;
	}


	public int getLd_id() {
		return ld_id;
	}


	public void setLd_id(int ld_id) {
		this.ld_id = ld_id;
	}


	public int getSaldo_mutatie() {
		return saldo_mutatie;
	}


	public void setSaldo_mutatie(int saldo_mutatie) {
		this.saldo_mutatie = saldo_mutatie;
	}


	public int getGebruiker_id() {
		return gebruiker_id;
	}


	public void setGebruiker_id(int gebruiker_id) {
		this.gebruiker_id = gebruiker_id;
	}


	public int getOrder_id() {
		return order_id;
	}


	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}


	public int getKlant_id() {
		return klant_id;
	}


	public void setKlant_id(int klant_id) {
		this.klant_id = klant_id;
	}


	public int getUpload_ready() {
		return upload_ready;
	}


	public void setUpload_ready(int upload_ready) {
		this.upload_ready = upload_ready;
	}


	public int getKlant_deb_nr() {
		return klant_deb_nr;
	}


	public void setKlant_deb_nr(int klant_deb_nr) {
		this.klant_deb_nr = klant_deb_nr;
	}


}
