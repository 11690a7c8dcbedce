/*
 * Holds one vehicle's descriptive record as public string fields with no behaviour, Odometer
 * included.
 */
package com.teldavan.mobile365.data.fms;

public class myFMSAuto {
    public String UID;
    public String _ID;
    public String GroupUID;
    public String Description;
    public String ThirdPartyID;
    public String Identifier;
    public String RegistrationNumber;
    public String Odometer;
    public String Brand;
    public String Model;
    public String AssetType;
}
