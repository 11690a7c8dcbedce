/*
 * Holds an id and a barcode text, and travels in intents and bundles as a Parcelable that CREATOR
 * rebuilds from a parcel.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Barcode of an emballage. The code stays empty until one is read.
 */
public class Barcode implements Parcelable {
	private int id = 0;
	private String code = "";

	public static final Parcelable.Creator<Barcode> CREATOR = new Parcelable.Creator<Barcode>() {
		public Barcode createFromParcel(Parcel in) {
			Barcode b = new Barcode();
			// Fields are read in the order writeToParcel writes them, int then string; changing
			// one side means changing the other.
			b.id = in.readInt();
			b.code = in.readString();
			return b;
		}

		public Barcode[] newArray(int size) {
			return new Barcode[size];
		}
	};

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(code);
	}
}
