/*
 * Holds an Id, werknemerId, table_id, a lastupdated_timestamp string and a last_service string.
 * The Integer fields start at -1 and the strings at "" and "0". equals and hashCode both use the
 * timestamp and the three Integer fields but not last_service, so two records that differ only in
 * last_service are equal and hash the same. last_service has two setters: setLast_service stores
 * the current time and ignores its argument, while setDataLast_service stores its argument
 * unchanged.
 */
package com.teldavan.mobile365.data;

import java.util.Calendar;

public class Lastupdated{
    /**
     * These start at -1 rather than null, but the setters accept null, which equals and hashCode
     * handle.
     */
    private Integer Id = -1;
    private Integer werknemerId = -1;
    private Integer table_id = -1;
    private String lastupdated_timestamp = "";
    private String last_service = "0";
 
    public Integer getId() {
       return Id;
    }
    public void setId(Integer id) {
       Id = id;
    }
    public Integer getWerknemerId() {
        return werknemerId;
    }
     public void setWerknemerId(Integer werknemerId) {
        this.werknemerId = werknemerId;
    }
     
    public Integer getTable_id() {
        return table_id;
    }
     public void setTable_Id(Integer table_id) {
        this.table_id = table_id;
    }
     
    public String getLastupdated_Timestamp() {
       return lastupdated_timestamp;
    }
    public void setLastupdated_Timestamp(String textLastModified) {
       this.lastupdated_timestamp = textLastModified;
    }
 
    @Override
    public String toString() {
       // Shows only the timestamp, under the label textLastModified.
       return "LastModified [textLastModified=" + lastupdated_timestamp + "]";
    }
 
    @Override
    public int hashCode() {
       final int prime = 31;
       int result = 1;
       // Each field is folded in as 31 * result + its hash, with null counting as 0. With all four
       // fields null the result is 31^4 = 923521.
       result = prime * result + ((lastupdated_timestamp == null) ? 0 : lastupdated_timestamp.hashCode());
       result = prime * result + ((Id == null) ? 0 : Id.hashCode());
       result = prime * result + ((werknemerId == null) ? 0 : werknemerId.hashCode());
       result = prime * result + ((table_id == null) ? 0 : table_id.hashCode());
       return result;
    }
 
    @Override
    public boolean equals(Object obj) {
       if (this == obj)
          return true;
       if (obj == null)
          return false;
       if (getClass() != obj.getClass())
          return false;
       Lastupdated other = (Lastupdated) obj;
       // Null-safe comparison: two nulls count as equal, and a null never equals a non-null value;
       // the three Integer checks below follow the same rule.
       if (lastupdated_timestamp == null) {
          if (other.lastupdated_timestamp != null)
             return false;
       } else if (!lastupdated_timestamp.equals(other.lastupdated_timestamp))
          return false;
       if (Id == null ? other.Id != null : !Id.equals(other.Id))
           return false;
       if (werknemerId == null ? other.werknemerId != null : !werknemerId.equals(other.werknemerId))
           return false;
       
       if (table_id == null ? other.table_id != null : !table_id.equals(other.table_id))
           return false;
       
       return true;
    }
    public String getLast_service() {
       return last_service;
    }
    // The argument is ignored; the current time in milliseconds is stored instead.
    public void setLast_service(String last_service) {
       this.last_service = String.valueOf(Calendar.getInstance().getTimeInMillis());
    }
    /**
     * Stores the argument as given, unlike setLast_service, which replaces it with the current
     * time.
     */
    public void setDataLast_service(String last_service) {
        this.last_service = last_service;
     }
 }
