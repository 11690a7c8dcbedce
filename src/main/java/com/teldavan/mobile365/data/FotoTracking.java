/*
 * Holds thirteen int fields, all zero on construction, and passes them between Android components
 * as a Parcelable. The Parcel constructor restores them through the setters in the same order
 * writeToParcel writes them: id, fotoOrder_id, uploadCount, the six state fields from fotoSetup to
 * fotoAppDb, then fotoID, online, order_id and fotoNietGevonden. The six state fields have
 * is-prefixed getters that return int, not boolean, so callers compare the value themselves. A
 * field added to the class has to be added to both the read and the write sequence at the same
 * position.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FotoTracking implements Parcelable{
 
	/**
	 * Zeroes all thirteen fields, so a fresh record reads 0 from every getter.
	 */
	public FotoTracking(){
		id = 0;
		fotoOrder_id = 0;
		uploadCount = 0;
		fotoSetup = 0;
		fotoUploaden = 0;
		fotoOpServer = 0;
		fotoConvertCache = 0;
		fotoUploadenCache = 0;
		fotoAppDb = 0;
		
		fotoID = 0;
		online = 0;
		order_id = 0;
		fotoNietGevonden = 0;
	}

	/**
	 * Android's Parcelable mechanism looks up this static CREATOR; createFromParcel delegates to
	 * the Parcel constructor.
	 */
	public static final Parcelable.Creator<FotoTracking> CREATOR = new Parcelable.Creator<FotoTracking>() {
        public FotoTracking createFromParcel(Parcel in) {
            return new FotoTracking(in);
        }

        public FotoTracking[] newArray(int size) {
            return new FotoTracking[size];
        }
    };
    
    /**
     * Public, unlike the other Parcelable classes here, so callers can also build one straight
     * from a Parcel. The setters are plain assignments, so the only rule is the read order
     * matching writeToParcel.
     */
    public FotoTracking(Parcel in) {
    	setId( in.readInt() );
    	setFotoOrder_id( in.readInt() );
    	setUploadCount( in.readInt() );
    	setFotoSetup( in.readInt() );
    	setFotoUploaden( in.readInt() );
    	setFotoOpServer( in.readInt() );
    	setFotoConvertCache( in.readInt() );
    	setFotoUploadenCache( in.readInt() );
    	setFotoAppDb( in.readInt() );
    	
    	setFotoID( in.readInt() );
    	setOnline( in.readInt() );
    	setOrder_id( in.readInt() );
    	setFotoNietGevonden( in.readInt() );
	}
	
	private int id;
    /**
     * id, fotoOrder_id, fotoID and order_id are four separate fields that are stored, parceled and
     * read independently.
     */
    private int fotoOrder_id;
    private int uploadCount;
    private int fotoSetup;
    private int fotoUploaden;
    private int fotoOpServer;
    private int fotoConvertCache;
    private int fotoUploadenCache;
    private int fotoAppDb;
    private int fotoID;
    private int online;
    private int order_id;
    private int fotoNietGevonden;
    
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFotoOrder_id() {
		return fotoOrder_id;
	}

	public void setFotoOrder_id(int fotoOrder_id) {
		this.fotoOrder_id = fotoOrder_id;
	}

	public int getUploadCount() {
		return uploadCount;
	}

	public void setUploadCount(int uploadCount) {
		this.uploadCount = uploadCount;
	}

	/**
	 * Despite the is prefix this returns the raw int; the same holds for the five other
	 * is-prefixed getters below.
	 */
	public int isFotoSetup() {
		return fotoSetup;
	}

	public void setFotoSetup(int fotoSetup) {
		this.fotoSetup = fotoSetup;
	}

	public int isFotoUploaden() {
		return fotoUploaden;
	}

	public void setFotoUploaden(int fotoUploaden) {
		this.fotoUploaden = fotoUploaden;
	}

	public int isFotoOpServer() {
		return fotoOpServer;
	}

	public void setFotoOpServer(int fotoOpServer) {
		this.fotoOpServer = fotoOpServer;
	}

	public int isFotoConvertCache() {
		return fotoConvertCache;
	}

	public void setFotoConvertCache(int fotoConvertCache) {
		this.fotoConvertCache = fotoConvertCache;
	}

	public int isFotoUploadenCache() {
		return fotoUploadenCache;
	}

	public void setFotoUploadenCache(int fotoUploadenCache) {
		this.fotoUploadenCache = fotoUploadenCache;
	}

	public int isFotoAppDb() {
		return fotoAppDb;
	}

	public void setFotoAppDb(int fotoAppDb) {
		this.fotoAppDb = fotoAppDb;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
   
		// The order of these writes must match the setter calls in the Parcel constructor.
		parcel.writeInt(id);
		parcel.writeInt(fotoOrder_id);
		parcel.writeInt(uploadCount);
		parcel.writeInt(fotoSetup);
		parcel.writeInt(fotoUploaden);
		parcel.writeInt(fotoOpServer);
		parcel.writeInt(fotoConvertCache);
		parcel.writeInt(fotoUploadenCache);
		
		parcel.writeInt(fotoAppDb);
		parcel.writeInt(fotoID);
		parcel.writeInt(online);
		parcel.writeInt(order_id);
		parcel.writeInt(fotoNietGevonden);
	}

	public int getFotoID() {
		return fotoID;
	}

	public void setFotoID(int fotoID) {
		this.fotoID = fotoID;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public int getFotoNietGevonden() {
		return fotoNietGevonden;
	}

	public void setFotoNietGevonden(int fotoNietGevonden) {
		this.fotoNietGevonden = fotoNietGevonden;
	}

}
