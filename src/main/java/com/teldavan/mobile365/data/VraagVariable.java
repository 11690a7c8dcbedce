/*
 * Holds one named value for an order: a field name and its content, with defaults of 0 and empty
 * strings. toString gives a one-line text of all three fields.
 */
package com.teldavan.mobile365.data;

public class VraagVariable {

    private int order_id = 0; // ID van de order
    private String variabel = ""; // Veldnaam van het variabele
    private String waarde = ""; // Inhoud van het variabele

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getVariabel() {
        return variabel;
    }

    public void setVariabel(String variabel) {
        this.variabel = variabel;
    }

    public String getWaarde() {
        return waarde;
    }

    public void setWaarde(String waarde) {
        this.waarde = waarde;
    }

    /**
     * For example, order_id 12, variabel "x" and waarde "y" give "orderid = 12 variabel: x waarde
     * = y".
     */
    @Override
    public String toString() {
        return "orderid = " + getOrder_id() + " variabel: " + getVariabel() + " waarde = " + getWaarde();

    }
}
