/*
 * Describes one emballage spec with fields id, nummering, soort, oppervlakte, max_glas_hoogte,
 * tot_hoogte and gewicht, and passes it between Android components as a Parcelable. writeToParcel
 * and the private Parcel constructor must handle the same seven fields in the same order (int,
 * String, String, double, then three ints), so a change to one has to be mirrored in the other.
 * getInstance builds a field-by-field copy. matchBarcodeWithSpecsNummering walks the specs a
 * DataManager returns and maps a scanned emballage to a spec id.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldavan.mobile365.database.data.DataManager;

public class Emballage_specs implements Parcelable{
 
	/**
	 * Sets every field to zero or an empty string, so a fresh instance has no null strings.
	 */
	public Emballage_specs(){
		id = 0;
		nummering = "";
		soort = "";
		oppervlakte  = 0.0;
		max_glas_hoogte = 0;
		tot_hoogte = 0;
		gewicht = 0;
	}

	/**
	 * Android's Parcelable mechanism looks up this static CREATOR to rebuild instances;
	 * createFromParcel delegates to the private Parcel constructor.
	 */
	public static final Parcelable.Creator<Emballage_specs> CREATOR = new Parcelable.Creator<Emballage_specs>() {
        public Emballage_specs createFromParcel(Parcel in) {
            return new Emballage_specs(in);
        }

        public Emballage_specs[] newArray(int size) {
            return new Emballage_specs[size];
        }
    };
    
	public static final int EMBALLAGE_SPECS_ID_KAWNEER_CONTAINER_H02 = 22;
	public static final int EMBALLAGE_SPECS_ID_KANEER_CONTAINER_H06 = 26;
	public static final int EMBALLAGE_SPECS_ID_KAWNEER_CONTAINER_KNL = 34;
	
    /**
     * Reads the fields in exactly the order writeToParcel writes them; reading them in another
     * order would put values into the wrong fields.
     */
    private Emballage_specs(Parcel in) {
		id = in.readInt();
		nummering = in.readString();
		soort = in.readString();
		oppervlakte = in.readDouble();
		max_glas_hoogte = in.readInt();
		tot_hoogte = in.readInt();
		gewicht = in.readInt();
	}

	private int id;
    private String  nummering; 
    private String  soort;       
    private double  oppervlakte; 
    private int     max_glas_hoogte;
    private int     tot_hoogte;
    private int     gewicht;
    
	public static Emballage_specs getInstance(Emballage_specs source){
		
		Emballage_specs value = new Emballage_specs();
		value.id = source.id;
		value.nummering = source.nummering;
		value.soort = source.soort;
		value.oppervlakte = source.oppervlakte;
		value.max_glas_hoogte = source.max_glas_hoogte;
		value.tot_hoogte = source.tot_hoogte;
		value.gewicht = source.gewicht;
		return value;
	}
	
	/**
	 * Returns the id of the first spec that matches the emballage's spec id
	 * or whose nummering starts its barcode, or 0 when none matches.
	 */
	public static int matchBarcodeWithSpecsNummering(Emballage e, DataManager dataManager) {
		
		// The first spec in list order that passes either test wins, and the id test comes before
		// the prefix test only within each spec. For example, with specs {id 5, nummering "X9"}
		// then {id 7, nummering "AB"}, an emballage with spec id 7 and barcode "X9123" returns 5,
		// because spec 5 is checked first and its prefix matches.
		for (Emballage_specs s : dataManager.getAllEmballageSpecs()) {
			if(e.getEmballage_specs_id() == s.getId() ) {
				return s.getId();
			}
			else if(e.getBarcode().getCode().startsWith(s.getNummering())) {
				return s.getId();
			}
		}
		return 0;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNummering() {
		return nummering;
	}

	public void setNummering(String nummering) {
		this.nummering = nummering;
	}

	public String getSoort() {
		return soort;
	}

	public void setSoort(String soort) {
		this.soort = soort;
	}

	public double getOppervlakte() {
		return oppervlakte;
	}

	public void setOppervlakte(double oppervlakte) {
		this.oppervlakte = oppervlakte;
	}

	public int getMax_glas_hoogte() {
		return max_glas_hoogte;
	}

	public void setMax_glas_hoogte(int max_glas_hoogte) {
		this.max_glas_hoogte = max_glas_hoogte;
	}

	public int getTot_hoogte() {
		return tot_hoogte;
	}

	public void setTot_hoogte(int tot_hoogte) {
		this.tot_hoogte = tot_hoogte;
	}

	public int getGewicht() {
		return gewicht;
	}

	public void setGewicht(int gewicht) {
		this.gewicht = gewicht;
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the private Parcel constructor field for field.
		dest.writeInt(id);
		dest.writeString(nummering);
		dest.writeString(soort);
		dest.writeDouble(oppervlakte);
		dest.writeInt(max_glas_hoogte);
		dest.writeInt(tot_hoogte);
		dest.writeInt(gewicht);
	}
}
