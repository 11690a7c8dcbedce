package com.teldavan.mobile365;
import android.app.Application;
import android.util.Log;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderMetaData;
import com.teldavan.mobile365.data.Pauzeregistratie;
import com.teldavan.mobile365.data.WearableOrder;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogisticAndroidApp extends Application {

	public String getOrderNotDeliveredInfoServiceURL() {
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_order_not_delivered_list_service_name));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_order_not_delivered_list_service_name_param1));
		sb.append("=");		
		sb.append(this.getUserLoginName());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_not_delivered_list_service_name_param2));
		sb.append("=");
		sb.append(this.getUserPwd());	
		return sb.toString();
	}
	
	/**
	 * Url voor het ophalen van de chauffeur van een emballage
	 * @return
	 */
	public String getChauffeurForEmballageServiceURL(int emballageNr) {
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_chauff_for_emballage));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_chauff_for_emballage_param1));
		sb.append("=");		
		sb.append(this.getUserLoginName());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_chauff_for_emballage_param2));
		sb.append("=");
		sb.append(this.getUserPwd());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_chauff_for_emballage_param3));
		sb.append("=");		
		sb.append(String.valueOf(emballageNr));

		return sb.toString();
	}	
	
	public String getAfleverdatum(Integer afleverJaar, Integer afleverMaand, Integer afleverDag)  {
		        
		StringBuilder dag = new StringBuilder();
		if (afleverDag <= 9) dag.append("0");
		dag.append(afleverDag);
		
		StringBuilder maand = new StringBuilder();
		if (afleverMaand <= 9) maand.append("0");
		maand.append(afleverMaand);
		
		StringBuilder jaar = new StringBuilder();
		if (afleverJaar <= 9) jaar.append("0");
		jaar.append(afleverJaar);
		
		return jaar.toString() + "-" + maand.toString() + "-" + dag.toString();
	}
	
	private static String encodeQueryValue(String value) {
		if (value == null) return null;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}
	
	public String getUpdatePauzeRegistratieURL(Pauzeregistratie regPauze) {
		
		int eindUur = regPauze.getEindUur();
		int eindMinuut = regPauze.getEindMinuut();
		int eindSeconde = regPauze.getEindSeconde();
				
		String eindUururString = (eindUur <=9 ? "0"+String.valueOf(eindUur) : ""+String.valueOf(eindUur));
		String eindMinuutString = (eindMinuut <=9 ? "0"+String.valueOf(eindMinuut) : ""+String.valueOf(eindMinuut));
		String eindSecondeString = (eindSeconde <=9 ? "0"+String.valueOf(eindSeconde) : ""+String.valueOf(eindSeconde));
		
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name_param1));
		sb.append("=");		
		sb.append(this.getUserLoginName());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name_param2));
		sb.append("=");
		sb.append(this.getUserPwd());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name_param3));
		sb.append("=");
		sb.append(regPauze.getId());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name_param4));
		sb.append("=");	
		sb.append(eindUururString);		
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name_param5));
		sb.append("=");
		sb.append(eindMinuutString);
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_update_pauze_reg_service_name_param6));
		sb.append("=");
		sb.append(eindSecondeString);	
		return sb.toString();
	}
	
	public String getMailForTeamviewerURL() {

		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("sendMailForTeamviewerQuicksupport");
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param1));
		sb.append("=");
		sb.append(this.getUserLoginName());
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param2));
		sb.append("=");
		sb.append(this.getUserPwd());
		return sb.toString();
	}
	
	
	public String getEmballageForOrdersMultiURL(List<Order> orders, boolean isRMA) {
		
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getEmbaForOrders");
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param1));
		sb.append("=");		
		sb.append(this.getUserLoginName());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param2));
		sb.append("=");
		sb.append(this.getUserPwd());	
		sb.append("&");		
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param4));
		sb.append("=");
		sb.append(this.getDriverInfo().getLDID());		
		
		int nr = 0;
		for (Order order : orders) {
			sb.append("&");
			sb.append("orderId_" + nr);
			sb.append("=");
			sb.append(order.getOrderId());	
			nr++;
		}
		
		if (isRMA) {
			sb.append("&rma=1");
		}
		
		return sb.toString();
	}
		
	/**
	 * Url voor het ophalen van de emballage gegevens
	 * @return
	 */
	public String getEmballageForOrdersURL(int orderId, boolean isRMA) {
		
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_emballage_data_order));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param1));
		sb.append("=");		
		sb.append(this.getUserLoginName());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param2));
		sb.append("=");
		sb.append(this.getUserPwd());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param3));
		sb.append("=");
		sb.append(orderId);	
		sb.append("&");		
		sb.append(this.getResources().getString(R.string.get_emballage_data_order_param4));
		sb.append("=");
		sb.append(this.getDriverInfo().getLDID());		

		if (isRMA) {
			sb.append("&rma=1");
		}
		
		return sb.toString();
	}	
	
	/**
	 * Url voor het ophalen van de emballage gegevens met NFC code
	 * @return
	 */
	public String getEmballageWithNFCServiceURL(String nfcCode, int ophaaladres) {
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_emba_with_nfc));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_emba_with_nfc_param1));
		sb.append("=");		
		sb.append(this.getUserLoginName());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emba_with_nfc_param2));
		sb.append("=");
		sb.append(this.getUserPwd());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emba_with_nfc_param3));
		sb.append("=");		
		sb.append(ophaaladres);	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emba_with_nfc_param4));
		sb.append("=");		
		sb.append(encodeQueryValue(nfcCode));	
		return sb.toString();
	}	
	
	/**
	 * Url voor het ophalen van emballage
	 * @param emballageNr
	 * @param ophaaladres
	 * @return
	 */
	public String getEmballageServiceURL(int emballageNr, int ophaaladres) {
		
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_emballage_data));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_emballage_data_param1));
		sb.append("=");		
		sb.append(this.getUserLoginName());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_param2));
		sb.append("=");
		sb.append(this.getUserPwd());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_param3));
		sb.append("=");		
		sb.append(emballageNr);	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_emballage_data_param4));
		sb.append("=");		
		sb.append(ophaaladres);	
		return sb.toString();
	}	
	
	/**
	 * Url voor het registreren van de pauze
	 * @param regPauze
	 * @return
	 */
	public String getInsertPauzeRegistratieURL (Pauzeregistratie regPauze) {
		
		String registratieUrl = "";
		DriverInfo driver = this.getDriverInfo();
					
		int jaar = regPauze.getJaar();
		int maand = regPauze.getMaand();
		int dag = regPauze.getDag();
		
		String jaarString = (jaar <=9 ? "0"+String.valueOf(jaar) : ""+String.valueOf(jaar));
		String maandString = (maand <=9 ? "0"+String.valueOf(maand) : ""+String.valueOf(maand));
		String dagString = (dag <=9 ? "0"+String.valueOf(dag) : ""+String.valueOf(dag));
		
		int startUur = regPauze.getStartUur();
		int startMinuut = regPauze.getStartMinuut();
		int startSeconde = regPauze.getStartSeconde();
				
		String startUururString = (startUur <=9 ? "0"+String.valueOf(startUur) : ""+String.valueOf(startUur));
		String startMinuutString = (startMinuut <=9 ? "0"+String.valueOf(startMinuut) : ""+String.valueOf(startMinuut));
		String startSecondeString = (startSeconde <=9 ? "0"+String.valueOf(startSeconde) : ""+String.valueOf(startSeconde));
		
		if (driver != null) {
					
			StringBuilder sb = new StringBuilder();		
			sb.append(this.getResources().getString(R.string.logistic_base_url));
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name));
			sb.append("&");	
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param1));
			sb.append("=");		
			sb.append(this.getUserLoginName());	
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param2));
			sb.append("=");
			sb.append(this.getUserPwd());	
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param3));
			sb.append("=");
			sb.append(this.getDriverInfo().getID());	
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param4));
			sb.append("=");	
			sb.append(jaarString);		
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param5));
			sb.append("=");
			sb.append(maandString);
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param6));
			sb.append("=");
			sb.append(dagString);
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param7));
			sb.append("=");	
			sb.append(startUururString);		
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param8));
			sb.append("=");
			sb.append(startMinuutString);
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param9));
			sb.append("=");
			sb.append(startSecondeString);	
			sb.append("&");
			sb.append(this.getResources().getString(R.string.get_insert_pauze_reg_service_name_param10));
			sb.append("=");
			sb.append(regPauze.getTijdRegId());	
			registratieUrl = sb.toString();
		}	
		return registratieUrl;
	}	
	
	public String getExternalSuppliersServiceURL() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getExternalSuppliers");
		sb.append("&userName=");
		sb.append(this.getUserLoginName());
		sb.append("&password=");
		sb.append(this.getUserPwd());
		sb.append("&ldid=");
		sb.append(this.getDriverInfo().getLDID());
		return sb.toString();
	}
		
	/**
	 * Url voor het mailen van de bevestiging
	 * @return
	 */
	public String getMailBevestigingServiceURL(Order order) {
		
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_mail_bevestiging_service_name));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_mail_bevestiging_service_name_param1));
		sb.append("=");		
		sb.append(this.getUserLoginName());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_mail_bevestiging_service_name_param2));
		sb.append("=");
		sb.append(this.getUserPwd());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_mail_bevestiging_service_name_param3));
		sb.append("=");
		sb.append(order.getOrderKey());									
		return sb.toString();
	}
	
	public ArrayList<NameValuePair> sendMailForOrderCompleted(int orderId, int ldId, String email)
	{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		
		params.add(new BasicNameValuePair( "Service", "MailForOrderCompleted"));
		
		params.add(new BasicNameValuePair( "userName", this.getUserLoginName()));	
		params.add(new BasicNameValuePair( "password", this.getUserPwd()));	
		
		params.add(new BasicNameValuePair( "orderid", String.valueOf(orderId)));	
		
		params.add(new BasicNameValuePair( "ldid", String.valueOf(ldId)));	
		
		params.add(new BasicNameValuePair( "mail", email));
		
		return params;
	}

	/**
	 * Url voor het ophalen van de orderkey bij extra info
	 * @return
	 */
	public String getOrderkeyByExtraInfoURL(String extrainfo, String leverancier, String week, String product, String year, int prodMag) {
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getOrderkeyExtrainfo");
		sb.append("&userName=");
		sb.append(this.getUserLoginName());
		sb.append("&password=");
		sb.append(this.getUserPwd());
		sb.append("&extrainfo=");
		sb.append(encodeQueryValue(extrainfo));
		sb.append("&leverancier=");
		try {
			sb.append(URLEncoder.encode(leverancier, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("&week=");
		sb.append(encodeQueryValue(week));
		sb.append("&year=");
		sb.append(encodeQueryValue(year));
		sb.append("&product=");
		try {
			sb.append(URLEncoder.encode(product, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("&prodmag=");
		sb.append(prodMag);
		sb.append("&ld_id=");
		sb.append(String.valueOf(this.getDriverInfo().getLDID()));
		
		return sb.toString();
	}
	
	/**
	 * Url voor het ophalen van alle emballage
	 * @return
	 */
	public String getEmballageOverviewURL() {
		
		
		Log.d("driverinfo:", this.getDriverInfo().toString());
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getEmballageOverviewData");
		sb.append("&userName=");
		sb.append(this.getUserLoginName());
		sb.append("&password=");
		sb.append(this.getUserPwd());
		sb.append("&debnr=");
		sb.append(this.getDriverInfo().getChauffeurcode());
		return sb.toString();
	}
	
	/**
	 * Url voor het ophalen van de productiemagazijnen
	 * @return
	 */
	public String getProductieMagazijnenURL() {
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getProductieMagazijnen");
		sb.append("&userName=");
		sb.append(this.getUserLoginName());
		sb.append("&password=");
		sb.append(this.getUserPwd());
		sb.append("&ldid=");
		sb.append(this.getDriverInfo().getLDID());
		return sb.toString();
	}
	
	/**
	 * Url voor het ophalen van de laadlijst van de ritten
	 * @return
	 */
	public String getRittenLaadlijstServiceURL() {
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getKawneerRittenLaadlijst");
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param1));
		sb.append("=");
		sb.append(this.getUserLoginName());
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param2));
		sb.append("=");
		sb.append(this.getUserPwd());
		sb.append("&ld_id=");
		DriverInfo driver = this.getDriverInfo();
		if (driver != null) {
			sb.append(driver.getLDID());
		} else
		{
			sb.append(-1);
		}
		return sb.toString();
	}
	
	/**
	 * Url voor het ophalen van de ritten van een chauffeur
	 * @return
	 */
	public String getRittenServiceURL(Integer vanJaar, Integer vanMaand, Integer vanDag) {
		
		StringBuilder van = new StringBuilder();		
		if (vanDag <= 9) van.append("0");
		van.append(vanDag);
		van.append("-");
		if (vanMaand <= 9) van.append("0");
		van.append(vanMaand);
		van.append("-");
		if (vanJaar <= 9) van.append("0");
		van.append(vanJaar);
	
		StringBuilder sb = new StringBuilder();
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append("getRitten");
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param1));
		sb.append("=");
		sb.append(this.getUserLoginName());
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param2));
		sb.append("=");
		sb.append(this.getUserPwd());
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param3));
		sb.append("=");
		DriverInfo driver = this.getDriverInfo();
		if (driver != null) {
			sb.append(driver.getID());
		} else
		{
			sb.append(-1);
		}
		return sb.toString();
	}
	
	
	/**
	 * Url voor het ophalen van alle orders van een chaufeur in een bepaalde tijdsspanne
	 * @return
	 */
	public String getOrderListInfoServiceURL(Integer vanJaar, Integer vanMaand, Integer vanDag) {
		
		StringBuilder dag = new StringBuilder();
		
		if (vanDag <= 9) dag.append("0");
		dag.append(vanDag);
		String vanDagString = dag.toString();
		
		StringBuilder maand = new StringBuilder();
		if (vanMaand <= 9) maand.append("0");
		maand.append(vanMaand);
		String vanMaandString = maand.toString();
		
		StringBuilder jaar = new StringBuilder();
		if (vanJaar <= 9) jaar.append("0");
		jaar.append(vanJaar);
		String vanJaarString = jaar.toString();
		
		StringBuilder sb = new StringBuilder();		
		sb.append(this.getResources().getString(R.string.logistic_base_url));
		sb.append(this.getResources().getString(R.string.get_order_list_service_name));
		sb.append("&");	
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param1));
		sb.append("=");		
		sb.append(this.getUserLoginName());	
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param2));
		sb.append("=");
		sb.append(this.getUserPwd());	
		sb.append("&");		
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param3));
		sb.append("=");
		DriverInfo driver = this.getDriverInfo();
		if (driver != null) {
			sb.append(driver.getID());
		} else
		{
			sb.append(-1);
		}
		sb.append("&");		
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param4));
		sb.append("=");
		sb.append(vanJaarString);
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param5));
		sb.append("=");
		sb.append(vanMaandString);
		sb.append("&");
		sb.append(this.getResources().getString(R.string.get_order_list_service_name_param6));
		sb.append("=");
		sb.append(vanDagString);
		
		return sb.toString();
	}
	
	public ArrayList<NameValuePair> getUpdateOrderExtraDataUrl(OrderMetaData data)
	{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		
		params.add(new BasicNameValuePair( "Service", "UpdateExtraOrderData"));
		
		params.add(new BasicNameValuePair( "userName", this.getUserLoginName()));	
		params.add(new BasicNameValuePair( "password", this.getUserPwd()));	
		
		params.add(new BasicNameValuePair( "dataid", String.valueOf(data.getServerId())));	
		
		params.add(new BasicNameValuePair( "data", data.getData()));	
		
		return params;		
	}
	
	
	public ArrayList<NameValuePair> getInsertOrderWearableUrl(WearableOrder order)
	{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		
		params.add(new BasicNameValuePair( "Service", "insertWearableOrder"));
		
		params.add(new BasicNameValuePair( "userName", this.getUserLoginName()));	
		params.add(new BasicNameValuePair( "password", this.getUserPwd()));	
			
		params.add(new BasicNameValuePair( "opdracht", order.getOpdrachtgever()));	
		params.add(new BasicNameValuePair( "plaats_lokatie", order.getPlace()));
		params.add(new BasicNameValuePair( "soort", order.getSoort()));
		
		return params;		
	}
	
	
	public ArrayList<NameValuePair> getUpdateDimensiesEmbaUrl(Emballage emba)
	{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair( "Service", "UpdateEmballage"));
		params.add(new BasicNameValuePair( "Service", this.getResources().getString(R.string.update_emballage_data)));
		
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param1), this.getUserLoginName()));	
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param2), this.getUserPwd()));	
		
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emba.getEmballageNr())));	
		
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param4), String.valueOf(this.getDriverInfo().getLDID())));	
		
		params.add(new BasicNameValuePair( "length", emba.getLength()));	
		params.add(new BasicNameValuePair( "width", emba.getWidth()));
		params.add(new BasicNameValuePair( "height", emba.getHeight()));	
		
		return params;
	}
	
	public ArrayList<NameValuePair> getNameValuePairForEmballageLeeg(Emballage emba)
	{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair( "Service", this.getResources().getString(R.string.update_emballage_data)));
		
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param1), this.getUserLoginName()));	
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param2), this.getUserPwd()));	
		
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emba.getEmballageNr())));	
		
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param4), String.valueOf(this.getDriverInfo().getLDID())));	
		
		params.add(new BasicNameValuePair( "oud", String.valueOf(emba.getOudGlas())));	
				
		params.add(new BasicNameValuePair( this.getResources().getString(R.string.update_emballage_data_param9), String.valueOf(emba.getStatus())));
		
		params.add(new BasicNameValuePair( "datumleeg", "1"));
		
		//The device with id 0 = Android, 1 windows
		params.add(new BasicNameValuePair( "device", "0"));
		
		if (this.getDriverInfo().getLDID() == 74 || this.getDriverInfo().getLDID() == 77804 )
		{
			
			params.add(new BasicNameValuePair( "straat", emba.getAfleveradresStraat()));	
			params.add(new BasicNameValuePair( "postcplaats", emba.getAfleverAdresPostcodePlaatsnaam()));	
			if (emba.getAdresVeranderd() == 1)
			{
				params.add(new BasicNameValuePair( "adres_veranderd", String.valueOf(emba.getAdresVeranderd())));	
			}
		}
		
		if (!emba.getLeverancier().isEmpty())
		{
			if (this.getDriverInfo().getLDID() == 2772 )
			{
				params.add(new BasicNameValuePair( "leverancier", emba.getLeverancier()));		
			}
			
		}
		
		return params;
	}
	
	
}
