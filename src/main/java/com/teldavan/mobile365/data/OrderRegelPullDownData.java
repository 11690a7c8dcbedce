/*
 * Plain holder that pairs an orderRegelInformatieId with one string waarde. Unlike the other data
 * classes it is not Parcelable, so it has no field order to keep.
 */
package com.teldavan.mobile365.data;

public class OrderRegelPullDownData {
    private int orderRegelInformatieId = 0;
    private String waarde = "";

    public int getOrderRegelInformatieId() {
        return orderRegelInformatieId;
    }

    public void setOrderRegelInformatieId(int orderRegelInformatieId) {
        this.orderRegelInformatieId = orderRegelInformatieId;
    }

    public String getWaarde() {
        return waarde;
    }

    public void setWaarde(String waarde) {
        this.waarde = waarde;
    }
}
