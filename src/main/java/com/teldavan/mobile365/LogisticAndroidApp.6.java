package com.teldavan.mobile365;

import android.app.Application;
import android.util.Log;

import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.database.data.DataManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Application-wide holder for the order being worked on. It builds the form parameter lists for
 * each web service call. Most parameter keys come from string resources, so renaming a resource
 * changes what the service receives.
 */
public class LogisticAndroidApp extends Application  {

	private DataManager dataManager;
	private Order currentOrder = new Order();

	/**
	 * Builds the status update request from currentOrder, not from an argument. The order must be
	 * fully filled in before this is called.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdateOrderSratus(){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		
		Order order = this.currentOrder;
		
		// With no current order, the list is returned empty, without the service name or
		// credentials.
		if(order != null)
		{
		
		// Each start and end time field is unboxed by the <= 9 checks below, so a null value here
		// throws a NullPointerException. All nine time fields must be set before this is called.
		Integer status_id = order.getStatus_id();
	 	Integer id = order.getOrderId();
	 	
	 	Integer startWorkY = order.getStartWorkYear();
	 	Integer startWorkM = order.getStartWorkMonth();
	 	Integer startWorkD = order.getStartWorkMonthDay();
	 	Integer startWorkH = order.getStartWorkHour();
	 	Integer startWorkMin = order.getStartWorkMins();
	 	Integer startWorkSec = order.getStartWorkSecond();
	 	
	 	Integer endWorkH = order.getEndWorkHour();
	 	Integer endWorkMin = order.getEndWorkMins();
	 	Integer endWorkSec = order.getEndWorkSecond();
	 	
	 	// Pad single-digit values with a leading zero
	 	String year = ((startWorkY <= 9) ? "0" : "") + startWorkY;    
	    // Padding only prepends a zero, so values of 10 and up pass through unchanged. For
	    // example, 7 becomes "07" and 12 stays "12".
	    String month = ((startWorkM <= 9) ? "0" : "") + startWorkM;  
	    String day = ((startWorkD <= 9) ? "0" : "") + startWorkD;
	    String hour = ((startWorkH <= 9) ? "0" : "") + startWorkH;
	    String min = ((startWorkMin <= 9) ? "0" : "") + startWorkMin;
	    String sec = ((startWorkSec <= 9) ? "0" : "") + startWorkSec;
	    
	    String endHour = ((endWorkH <= 9) ? "0" : "") + endWorkH;
	    String endMin = ((endWorkMin <= 9) ? "0" : "") + endWorkMin;
	    String endSec = ((endWorkSec <= 9) ? "0" : "") + endWorkSec;
	 	
	 	String naam_ontvanger = order.getNaam_ontvanger();
	 	String naam_ontvanger_img = order.getNaam_ontvanger_img();
	 	
	 	Integer reden_id = order.getReden_id();
	    String breukvrijS = String.valueOf(order.getBreukvrij());

	 	Integer km_start = order.getKm_start();
	 	Integer km_eind = order.getKm_eind();
	 	
	 	String gps_la = order.getGps_la();
	 	String gps_lo = order.getGps_lo();
	 	
	 	String opmerking = order.getOpmerking();
 		
	 	// Non-special orders always send 0 drops, whatever getAantal_drops holds.
	 	Integer drop_ = 0;
		Integer auto_id = order.getAuto_id(); 
	 
	 	// Drop count is only sent for special orders
	 	if(order.getIsOrderSpecial())
	 	{
	 		drop_ = order.getAantal_drops();
	 	}
	 	
	 	// The service name and every parameter key below are read from resources. Only the mail
	 	// and delivery address keys at the end are fixed strings.
	 	nvps.add(new BasicNameValuePair("Service", this.getResources().getString(R.string.get_order_update_service_name)));
	 	
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param1), getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param2), getUserPwd()));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param3), ""+id));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param4), ""+status_id));
		
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param5), year));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param6), month));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param7), day));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param8), hour));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param9), min));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param10), sec));
		//endWorkHour
	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param11), endHour));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param12), endMin));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param13), endSec));

		
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param14), naam_ontvanger));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param15), naam_ontvanger_img));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param16), ""+reden_id));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param17), ""+km_start));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param18), ""+km_eind));
	 	// Values joined with ""+ are sent as the text "null" when the getter returns null. Values
	 	// passed directly, such as naam_ontvanger, are handed over as they are.
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param19), ""+gps_la));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param20), ""+gps_lo));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param21), ""+drop_));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param22), ""+auto_id));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param23), ""+opmerking));
	 	
	 	// The mail status and breukvrij values go through String.valueOf, so they are sent in
	 	// their own text form, not padded.
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param24), String.valueOf(order.getOrderMailStatus())));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param25), order.getFmsGps_la()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param26), order.getFmsGps_lo()));
		
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param27), ""+breukvrijS));

		nvps.add(new BasicNameValuePair("mail_bevestiging", String.valueOf(order.getMail_bevestiging() )));
	 	nvps.add(new BasicNameValuePair("mailontvanger", order.getMailOntvanger() ));
	 	nvps.add(new BasicNameValuePair("aflever_adres", order.getAflever_adres() ));
	 	nvps.add(new BasicNameValuePair("aflever_huisnummer", order.getAflever_huisnummer() ));
	 	nvps.add(new BasicNameValuePair("aflever_postcode", order.getAfleverPostcode() ));
	 	nvps.add(new BasicNameValuePair("aflever_plaats", order.getAflever_plaats() ));
	 	// The boolean is sent as "1" or "0", not as "true" or "false".
	 	nvps.add(new BasicNameValuePair("adres_aangepast", order.getIsAdresAangepast()?"1":"0" ));
	 	
		}
		return nvps;
	}

	
	/**
	 * Copies an order to a new date. With withDetails set, metVragen is sent as "1", otherwise
	 * "0". The service name, order id, date and metVragen keys are fixed here rather than read
	 * from resources.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForCoyingNewOrder(int oderId, String newOrderDate, boolean withDetails){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param1), getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_name_param2), getUserPwd()));
		nvps.add(new BasicNameValuePair("Service", "KopieerOrder")); 
		nvps.add(new BasicNameValuePair("orderId", String.valueOf(oderId) ));
		nvps.add(new BasicNameValuePair("nieuweDatum", newOrderDate ));	
		nvps.add(new BasicNameValuePair("metVragen", withDetails?"1":"0" ));	
		
		return nvps;
	}
	/**
	 * userid is the ID of the logged-in driver, while medewerkerid is the employee stored on the
	 * order. The two can differ.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdatePlanningOrdersWithAudit(Order o){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		
		nvps.add(new BasicNameValuePair("Service", "UpdatePlanningWithAudit")); 
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param1), getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param2), getUserPwd()));
		nvps.add(new BasicNameValuePair("userid", String.valueOf(this.getDriverInfo().getID()) ));
		nvps.add(new BasicNameValuePair("regio", o.getRegio() ));	
		
		nvps.add(new BasicNameValuePair("medewerkerid", String.valueOf(o.getWerknemer_id()) ));	
		nvps.add(new BasicNameValuePair("orderid", String.valueOf(o.getOrderId()) ));
		nvps.add(new BasicNameValuePair("afleverdatum", o.getAfleverdatum()));
		
		return nvps;
	}
	
	
	/**
	 * Sends the order's stored mail_bevestiging value as it is, and never changes or saves the
	 * order.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdatePlanningOrdersAndMail(Order o){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			
		String tmpHour = "";
		String tmpMinute = "";
		
		if(o.getGeplandeTijdUur() <=9)
			tmpHour = "0"+o.getGeplandeTijdUur();
		else
			tmpHour = o.getGeplandeTijdUur()+"";
		
		if(o.getGeplandeTijdMinuut() <= 9)
			tmpMinute = "0"+ o.getGeplandeTijdMinuut();
		else
			tmpMinute = o.getGeplandeTijdMinuut()+"";
		
		
		// Planned time is sent as HH:mm. For example, hour 8 and minute 5 give "08:05".
		String geplandetijd 	= tmpHour + ":" + tmpMinute;		
		Log.d("tijd", geplandetijd);

		nvps.add(new BasicNameValuePair("Service", "bevestig_mail_with_updates")); 
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param1), getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param2), getUserPwd()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param3), o.getOrderId()+""));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param4), o.getVolg_nr()+""));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param5), o.getBloktijd_id()+""));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param6), o.getMail_bevestiging()+""));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param7), geplandetijd));
		nvps.add(new BasicNameValuePair("status_id", String.valueOf(o.getStatus_id())));
		nvps.add(new BasicNameValuePair("afleverdatum", o.getAfleverdatum()));
		
		return nvps;
	}
	
	/**
	 * Builds the same planning fields as the mail variant, but under the service name taken from
	 * resources.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdatePlanningOrders(Order o){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		
		int reeksid = o.getVolg_nr();
		int regioid = o.getBloktijd_id();
		
		String tmpHour = "";
		String tmpMinute = "";
		
		if(o.getGeplandeTijdUur() <=9)
			tmpHour = "0"+o.getGeplandeTijdUur();
		else
			tmpHour = o.getGeplandeTijdUur()+"";
		
		if(o.getGeplandeTijdMinuut() <= 9)
			tmpMinute = "0"+ o.getGeplandeTijdMinuut();
		else
			tmpMinute = o.getGeplandeTijdMinuut()+"";
		
		
	 	String geplandetijd = tmpHour + ":" + tmpMinute;
		

		nvps.add(new BasicNameValuePair("Service", this.getResources().getString(R.string.get_order_update_service_planning_name)));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param1), this.getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param2), this.getUserPwd()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param3), ""+o.getOrderId()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param4), ""+reeksid));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param5), ""+regioid));
		// This still sends the order's current mail_bevestiging value, because the string is built
		// now. Moving the setMail_bevestiging(1) call above this line would make the request
		// always send 1.
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param6), ""+o.getMail_bevestiging()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_order_update_service_planning_name_param7), String.valueOf(geplandetijd)));
		nvps.add(new BasicNameValuePair("status_id", String.valueOf(o.getStatus_id())));
		nvps.add(new BasicNameValuePair("afleverdatum", o.getAfleverdatum()));

		// Mark the mail as confirmed and store the order locally
		o.setMail_bevestiging(1);
		
		// Unlike getNameValuePairsForUpdatePlanningOrdersAndMail, this builder changes and stores
		// the order, so calling it alone has a lasting effect even if the request is never sent.
		dataManager.updateOrder(o);
		
		
		return nvps;
	}
	/**
	 * Loading (laden) request: sends the load-side employee, GPS and galaden values of the tag. A
	 * null tag yields an empty list.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForInsertNFCLaden(NFCTag nfcTag){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if(nfcTag != null)
		{
		 	Integer orderIDLaad = nfcTag.getOrderIDLaad();
		 	Integer orderIDLos = nfcTag.getOrderIDLos();
		 	String nfcID = nfcTag.getNFCID();
		 	Integer werknemerIdlaad = nfcTag.getWerknemerIdlaad();
		 	String laadGpsLa = nfcTag.getLaadGPS_la();
		 	String laadGpsLo = nfcTag.getLaadGPS_lo();

	 	 Integer galaden = nfcTag.getGaladen();

	 	nvps.add(new BasicNameValuePair("Service", this.getResources().getString(R.string.get_insert_nfc_laden_service_name)));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param1), this.getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param2), this.getUserPwd()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param3), ""+orderIDLaad));	 	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param4), ""+orderIDLos));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param5), nfcID));		 	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param6), ""+werknemerIdlaad));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param7), laadGpsLa));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param8), laadGpsLo));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_laden_service_name_param9), ""+galaden));	 	
		}
		
		return nvps;
	}
	/**
	 * Unloading (lossen) request: mirrors the loading insert, but takes the unload-side employee,
	 * GPS and gelost values of the tag.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForInsertNFCLossen(NFCTag nfcTag){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if(nfcTag != null)
		{
		 	Integer orderIDLaad = nfcTag.getOrderIDLaad();
		 	Integer orderIDLos = nfcTag.getOrderIDLos();
		 	String nfcID = nfcTag.getNFCID();
		 	Integer werknemerIdlos = nfcTag.getWerknemerIdlos();
		 	String losGpsLa = nfcTag.getLosGPS_la();
		 	String losGpsLo = nfcTag.getLosGPS_lo();
 			Integer gelost = nfcTag.getGelost();

	 	nvps.add(new BasicNameValuePair("Service", this.getResources().getString(R.string.get_insert_nfc_lossen_service_name)));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param1), this.getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param2), this.getUserPwd()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param3), ""+orderIDLaad));	 	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param4), ""+orderIDLos));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param5), nfcID));		 	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param6), ""+werknemerIdlos));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param7), losGpsLa));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param8), losGpsLo));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_insert_nfc_lossen_service_name_param9), ""+gelost));	 	
		}
		
		return nvps;
	}
	/**
	 * Update variant of the loading request. It carries the tag's own id as the third parameter,
	 * so every later parameter resource number is one higher than in the insert.
	 */
	public ArrayList<NameValuePair> getNameValuePairsForUpdateNFCLaden(NFCTag nfcTag){
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if(nfcTag != null)
		{
			 Integer id = nfcTag.getID();
		 	Integer orderIDLaad = nfcTag.getOrderIDLaad();
		 	Integer orderIDLos = nfcTag.getOrderIDLos();
		 	String nfcID = nfcTag.getNFCID();
		 	Integer werknemerIdlaad = nfcTag.getWerknemerIdlaad();
		 	String laadGpsLa = nfcTag.getLaadGPS_la();
		 	String laadGpsLo = nfcTag.getLaadGPS_lo();

	 	 Integer galaden = nfcTag.getGaladen();

	 	nvps.add(new BasicNameValuePair("Service", this.getResources().getString(R.string.get_update_nfc_laden_service_name)));
	 	nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param1), this.getUserLoginName()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param2), this.getUserPwd()));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param3), ""+id));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param4), ""+orderIDLaad));	 	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param5), ""+orderIDLos));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param6), nfcID));		 	
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param7), ""+werknemerIdlaad));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param8), laadGpsLa));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param9), laadGpsLo));
		nvps.add(new BasicNameValuePair(this.getResources().getString(R.string.get_update_nfc_laden_service_name_param10), ""+galaden));	 	
		}
		
		return nvps;
	}
}
