/*
 * Plain holder for an id, an access flag and a since value kept as text; setSinceOnCurrentData
 * fills since with the current time.
 */
package com.teldavan.mobile365.data;

import java.util.Calendar;

public class BackgroundTable {

    private Integer id;
    private boolean acces;
    private String since;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public boolean isAcces() {
        return acces;
    }

    public void setAcces(boolean acces) {
        this.acces = acces;
    }

    public String getSince() {
        return since;
    }

    /**
     * Stores the current time as epoch milliseconds in decimal text, so one second past the epoch
     * would be stored as "1000".
     */
    public void setSinceOnCurrentData() {
        since = String.valueOf(Calendar.getInstance().getTimeInMillis());
    }

    public void setSince(String since) {
        this.since = since;
    }
}
