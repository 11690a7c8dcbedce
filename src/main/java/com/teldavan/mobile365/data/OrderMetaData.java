/*
 * Holds one metadata field of an order: a veldnaam, a datasoort, a string value, an order id, a
 * flag for whether the app may change it, and a server id. It is Parcelable, with readFromParcel
 * and writeToParcel sharing one fixed order. readFromParcel is public, so an existing instance can
 * be refilled from a parcel as well as built by CREATOR.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderMetaData implements Parcelable {
    /**
     * These fields are public as well as reachable through getters and setters, so callers can
     * change them without going through a setter.
     */
    public int id = 0;
    public int orderId = 0;
    public String veldnaam = "";
    public String datasoort = "";
    public String data = "";
    private boolean appAanpasbaar = false;
    private int serverId = 0;

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public boolean isAppAanpasbaar() {
        return appAanpasbaar;
    }

    public void setAppAanpasbaar(boolean appAanpasbaar) {
        this.appAanpasbaar = appAanpasbaar;
    }

    public OrderMetaData() {
      
    }
    
    public OrderMetaData(Parcel parcel) {
    	readFromParcel(parcel);
    }
    
    /**
     * Reads id, veldnaam, datasoort, data, orderId, the flag and then serverId. This order differs
     * from the declaration order, and it must follow writeToParcel rather than the field list.
     */
    public void readFromParcel(Parcel parcel) {
    	this.id = parcel.readInt();
    	this.veldnaam = parcel.readString();
    	this.datasoort = parcel.readString();
    	this.data = parcel.readString();
    	this.orderId = parcel.readInt();
        // The flag travels as an int, and only 1 becomes true, so a stored 0 or 2 both read as
        // false.
        this.appAanpasbaar = parcel.readInt() == 1;
        this.serverId = parcel.readInt();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.veldnaam);
		dest.writeString(this.datasoort);
		dest.writeString(this.data);
		dest.writeInt(this.orderId);
		// Writes the boolean as 1 or 0 to match the comparison in readFromParcel.
		dest.writeInt(this.appAanpasbaar?1:0);
		dest.writeInt(this.serverId);
	}
	
	public static final Parcelable.Creator<OrderMetaData> CREATOR = new android.os.Parcelable.Creator<OrderMetaData>() {

		public OrderMetaData[] newArray(int size) {
			return new OrderMetaData[size];
		}

		public OrderMetaData createFromParcel(Parcel in) {
			return new OrderMetaData(in);
		}
	};

	
	// ========================================================================
	//******************* Getters and Setters ****************************

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVeldnaam() {
		return veldnaam;
	}

	public void setVeldnaam(String veldnaam) {
		this.veldnaam = veldnaam;
	}

	public String getDatasoort() {
		return datasoort;
	}

	public void setDatasoort(String datasoort) {
		this.datasoort = datasoort;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
