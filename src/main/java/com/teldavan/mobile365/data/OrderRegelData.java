/*
 * Holds one order line: a screen id, a line number, amount text, price, description, eleven extra
 * text fields and some ordering and link values. It is Parcelable, with CREATOR reading fields
 * straight into a new object in the order writeToParcel writes them. It is also Comparable,
 * ordering lines by screen and then by line number. fixRegelNummersMissingValues closes numbering
 * gaps within one screen and saves each changed line through the app's data manager.
 * fixRegelNummers numbers new lines after the highest existing number and does not save them.
 */
package com.teldavan.mobile365.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldavan.mobile365.LogisticAndroidApp;

import java.util.ArrayList;
import java.util.Collections;

//========================================================================================================
//DE ORDERREGEL CLASS BEVAT DATA-FIELDS
//========================================================================================================

public class OrderRegelData implements Parcelable,Comparable<OrderRegelData>{
	
	// ========================================================
	// OrderRegel(Data) Class Data Fields
	
	 private int id = 0;
	 private int order_id = 0;
	 private int regel_nummer = 0;
	 private String aantallen = "";
	 /**
	  * prijs starts at -1. scherm_id has no initializer and so starts at 0 like the remaining
	  * ints.
	  */
	 private int prijs = -1;
	 private String omschrijving = "";
	 private String extra_1 = "";
	 private String extra_2 = "";
	 private String extra_3 = "";
	 private String extra_4 = "";
	 private String extra_5 = "";
	 private String extra_6 = "";
	 private String extra_7 = "";
	 private String extra_8 = "";
	 private String extra_9 = "";
	 private String extra_10 = "";
	 private String extra_11 = "";
	 private int scherm_id;
	 private int volg_nr = 0;
	 private int row_nr = 0;
	 private int linked_data_id = 0;
	 private int to_upload = 0;
	//=========================================================
	// Constructors
   //-------------------------------------------------------------------
   public OrderRegelData(){
   	
   }
   
 	// ========================================================================
	// OrderRegel Methodes - Parcelable 

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Whatever reads this parcel has to take the fields in this order and with these types: five
	 * values, eleven extras, then scherm_id, volg_nr, row_nr, linked_data_id and to_upload.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.order_id);
		dest.writeInt(this.regel_nummer);
		dest.writeString(this.aantallen);
		dest.writeInt(this.prijs);
		dest.writeString(this.omschrijving);
		dest.writeString(this.extra_1);
		dest.writeString(this.extra_2);
		dest.writeString(this.extra_3);
		dest.writeString(this.extra_4);
		dest.writeString(this.extra_5);
		dest.writeString(this.extra_6);
		dest.writeString(this.extra_7);
		dest.writeString(this.extra_8);
		dest.writeString(this.extra_9);
		dest.writeString(this.extra_10);
		dest.writeString(this.extra_11);
		dest.writeInt(this.scherm_id);
		dest.writeInt(this.volg_nr);
		dest.writeInt(this.row_nr);
		dest.writeInt(this.linked_data_id);
		dest.writeInt(this.to_upload);
	}

	public static final Parcelable.Creator<OrderRegelData> CREATOR = new Parcelable.Creator<OrderRegelData>() {
		@Override
		public OrderRegelData createFromParcel(Parcel in) {
			// Builds through the no-arg constructor and sets private fields directly. The reads
			// must keep writeToParcel's order and types, or values shift into the wrong fields.
			OrderRegelData o = new OrderRegelData();
			o.id = in.readInt();
			o.order_id = in.readInt();
			o.regel_nummer = in.readInt();
			o.aantallen = in.readString();
			o.prijs = in.readInt();
			o.omschrijving = in.readString();
			o.extra_1 = in.readString();
			o.extra_2 = in.readString();
			o.extra_3 = in.readString();
			o.extra_4 = in.readString();
			o.extra_5 = in.readString();
			o.extra_6 = in.readString();
			o.extra_7 = in.readString();
			o.extra_8 = in.readString();
			o.extra_9 = in.readString();
			o.extra_10 = in.readString();
			o.extra_11 = in.readString();
			o.scherm_id = in.readInt();
			o.volg_nr = in.readInt();
			o.row_nr = in.readInt();
			o.linked_data_id = in.readInt();
			o.to_upload = in.readInt();
			return o;
		}

		@Override
		public OrderRegelData[] newArray(int size) {
			return new OrderRegelData[size];
		}
	};

	// ========================================================================
	//******************* Getters and Setters ****************************
	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public int getRegel_nummer() {
		return regel_nummer;
	}

	public void setRegel_nummer(int regel_nummer) {
		this.regel_nummer = regel_nummer;
	}

	public String getAantallen() {
		return aantallen;
	}

	public void setAantallen(String aantallen) {
		this.aantallen = aantallen;
	}

	public int getPrijs() {
		return prijs;
	}

	public void setPrijs(int prijs) {
		this.prijs = prijs;
	}

	public String getOmschrijving() {
		return omschrijving;
	}

	public void setOmschrijving(String omschrijving) {
		this.omschrijving = omschrijving;
	}

	public String getExtra_1() {
		return extra_1;
	}

	public void setExtra_1(String extra_1) {
		this.extra_1 = extra_1;
	}

	public String getExtra_2() {
		return extra_2;
	}

	public void setExtra_2(String extra_2) {
		this.extra_2 = extra_2;
	}

	public String getExtra_3() {
		return extra_3;
	}

	public void setExtra_3(String extra_3) {
		this.extra_3 = extra_3;
	}

	public String getExtra_4() {
		return extra_4;
	}

	public void setExtra_4(String extra_4) {
		this.extra_4 = extra_4;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getScherm_id() {
		return scherm_id;
	}
	
	public void setScherm_id(int scherm_id) {
		this.scherm_id = scherm_id;
	}



  // Sort by scherm_id first, then by regel_nummer
  @Override
  public int compareTo(OrderRegelData comparestu) {
    int difScherm_id=this.getScherm_id()-comparestu.getScherm_id();
    if ( difScherm_id == 0) {
    	int dif=this.getRegel_nummer()-comparestu.getRegel_nummer();
    	return dif;
    } else {
      return difScherm_id;
    }
  }
  /**
   * Sorts the caller's list in place with compareTo, then gives the lines of schermId the numbers
   * 1, 2, 3 and so on in sorted order, saving each one through app. Lines of other screens keep
   * their numbers. For example, screen 3 lines numbered 2, 5 and 9 become 1, 2 and 3. Returns the
   * same list object. An empty list changes nothing and never touches app.
   */
  public static ArrayList<OrderRegelData> fixRegelNummersMissingValues(ArrayList<OrderRegelData> orderRegelsBestaandNummersToKeep, int schermId,LogisticAndroidApp app) {
		int teller = 1;
		// Sorting first keeps the existing relative order of the screen's lines when they are
		// renumbered.
		Collections.sort(orderRegelsBestaandNummersToKeep);
		for(int i = 1; i <= orderRegelsBestaandNummersToKeep.size(); i++){
			if(schermId == orderRegelsBestaandNummersToKeep.get(i - 1).getScherm_id()){
				// Renumber the rows of this screen consecutively starting at 1
				orderRegelsBestaandNummersToKeep.get(i - 1).setRegel_nummer(teller++);
				android.util.Log.d("ORDERREGELRegelNummer:" ,orderRegelsBestaandNummersToKeep.get(i - 1).getAantallen() + " RegelNummer: " + orderRegelsBestaandNummersToKeep.get(i - 1).getRegel_nummer());
				// Saves each line as soon as its new number is set.
				app.getDataManager().updateOrderRegelData(orderRegelsBestaandNummersToKeep.get(i - 1));
			}
		}
    return orderRegelsBestaandNummersToKeep;
  }
  
  /**
   * Finds the highest regel_nummer in the first list, which is 0 if that list is empty or holds no
   * positive numbers. It then gives the lines of the second list the next numbers in list order.
   * For example, kept numbers 1, 4 and 2 give a maximum of 4, so three new lines get 5, 6 and 7.
   * The maximum is taken across all kept lines regardless of screen. Nothing is sorted or saved
   * here, and the second list is changed in place and returned.
   */
  public static ArrayList<OrderRegelData> fixRegelNummers(ArrayList<OrderRegelData> orderRegelsBestaandNummersToKeep, ArrayList<OrderRegelData> orderRegelsBestaam) {
  	int maxRegelNummer = 0;
  	for(OrderRegelData o : orderRegelsBestaandNummersToKeep){
  		if(o.getRegel_nummer() > maxRegelNummer){
  			maxRegelNummer = o.getRegel_nummer();
  		}
  	}
  	for(int i = 0; i < orderRegelsBestaam.size(); i++){
  		maxRegelNummer++;
  		android.util.Log.v("uppedRglNummer:", maxRegelNummer + "");
  		orderRegelsBestaam.get(i).setRegel_nummer(maxRegelNummer);
  	}
  	return orderRegelsBestaam;
  }

	public String getExtra_5() {
		return extra_5;
	}

	public void setExtra_5(String extra_5) {
		this.extra_5 = extra_5;
	}

	public String getExtra_6() {
		return extra_6;
	}

	public void setExtra_6(String extra_6) {
		this.extra_6 = extra_6;
	}

	public String getExtra_7() {
		return extra_7;
	}

	public void setExtra_7(String extra_7) {
		this.extra_7 = extra_7;
	}

	public String getExtra_8() {
		return extra_8;
	}

	public void setExtra_8(String extra_8) {
		this.extra_8 = extra_8;
	}

	public String getExtra_9() {
		return extra_9;
	}

	public void setExtra_9(String extra_9) {
		this.extra_9 = extra_9;
	}

	public String getExtra_10() {
		return extra_10;
	}

	public void setExtra_10(String extra_10) {
		this.extra_10 = extra_10;
	}

	public String getExtra_11() {
		return extra_11;
	}

	public void setExtra_11(String extra_11) {
		this.extra_11 = extra_11;
	}
	
	public int getVolg_nr() {
		return volg_nr;
	}
	
	public void setVolg_nr(int volg_nr) {
		this.volg_nr = volg_nr;
	}
	
	public int getRow_nr() {
		return row_nr;
	}
	
	public void setRow_nr(int row_nr) {
		this.row_nr = row_nr;
	}
	
	/**
	 * The getter and setter are named Linked_data but read and write linked_data_id.
	 */
	public int getLinked_data() {
		return linked_data_id;
	}
	
	public void setLinked_data(int linked_data_id) {
		// Logs this line's id and the new linked id before storing it.
		android.util.Log.v("Setting Linked Data", "THIS ID: " + this.id + "LINKED ID: " + linked_data_id);
		this.linked_data_id = linked_data_id;
	}
	
	public int getTo_upload() {
		return this.to_upload;
	}
	
	public void setTo_upload(int do_upload) {
		this.to_upload = do_upload;
	}
	
}
