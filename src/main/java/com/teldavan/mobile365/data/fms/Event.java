/*
 * Holds one vehicle event as public fields, nearly all of them strings: a nested Coordinate, two
 * kinds of responsible-associate records, and a Pois string array. Its only logic is toString,
 * which builds a one-line summary from AssetUID and the coordinate.
 */
package com.teldavan.mobile365.data.fms;

public class Event {
    public String EventNumber;
    public String UtcDateTime;
    public String AltitudeInKM;
    public String AddressStreet;
    public String AddressNumber;
    public String AddressPostalCode;
    public String AddressCity;
    public String AddressCountryCode;
    public String AssetUID;
    public String IgnitionOn;
    public String[] Pois;
    public FixedResponsibleAssociate fixedResponsibleAssociate;
    public ResponsibleAssociate responsibleAssociate;
    public coordinate Coordinate;
    public String ApiSpeedInKMH;
    public String DirectionInDegrees;
    public String Odometer;

    /**
     * The nested classes are inner classes, not static ones, so each instance must be created
     * through an enclosing Event.
     */
    public class ResponsibleAssociate{
        public String Responsible;
        public String From;
        public String Till;
        public String UserUID;
        public String DisplayName;
    }
    public class FixedResponsibleAssociate{
        public String Responsible;
        public String From;
        public String Till;
        public String UserUID;
        public String DisplayName;
    }
    public class coordinate{
        public String Latitude;
        public String Longitude;
    }

    @Override
    public String toString() {
        // Reads Coordinate's fields directly, so Coordinate must be set before calling. Null
        // string fields print as the text "null".
        String returnString = "car with UID: " + this.AssetUID + " has the location: " + this.Coordinate.Latitude + " as Latitude and " + this.Coordinate.Longitude + " As longitude";
        return returnString;
    }
}
