package com.teldavan.mobile365;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderNotDeliveredInfo;
import com.teldavan.mobile365.database.data.DataManager;
import com.teldavan.mobile365.utility.Utilities;
import com.teldavan.mobile365.utility.comparator.OrderComparator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogisticAndroidApp extends Application {

	private SharedPreferences appSharedPreferences;
	
	private DataManager dataManager; // Class to handle data binding for this App.

	private List<AutoInfo> lstAuto;

	private List<Order> lstOrder;

	private List<OrderNotDeliveredInfo> lstOrderNotDeliveredInfo;
	
	private Integer currentAntalDrop = 0;
	
	public ArrayList<NameValuePair> getNameValuePairsForUpdateNFCLossen(NFCTag nfcTag) {
		ArrayList<NameValuePair> sParmVales = new ArrayList<NameValuePair>();
		
		String sService = "";
		String sUserName = "";
		String sPwd = "";
		
		Integer nfcID = null;
		Integer orderIDLaad = null;
		Integer orderIDLos = null;
		String nfcNum = "";
		Integer werknemerIDLos = null;
		String losGPSlo = "";
		String losGPSla = "";
		Integer gelost = null;
		
		if (nfcTag != null) {
			nfcID = nfcTag.getID();
			orderIDLaad = nfcTag.getOrderIDLaad();
			orderIDLos = nfcTag.getOrderIDLos();
			nfcNum = nfcTag.getNFCID();
			werknemerIDLos = nfcTag.getWerknemerIdlos();
			losGPSla = nfcTag.getLosGPS_la();
			losGPSlo = nfcTag.getLosGPS_lo();
			gelost = nfcTag.getGelost();
		
			sService = getResources().getString(R.string.get_update_nfc_lossen_service_name);
			sUserName = getUserLoginName();
			sPwd = getUserPwd();

			sParmVales.add(new BasicNameValuePair("Service",sService));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param1), sUserName));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param2), sPwd));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param3),""+nfcID));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param4),""+orderIDLaad));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param5),""+orderIDLos));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param6),nfcNum));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param7),""+werknemerIDLos));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param8),losGPSla));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param9),losGPSlo));
			sParmVales.add(new BasicNameValuePair(getResources().getString(R.string.get_update_nfc_lossen_service_name_param10),""+gelost));
		}
		
		return sParmVales;
	}
	
	
	public String getUpdateRegisterTijdServiceURL(Integer endTijd, String strChecklist) {
		String sGetUpdateRegisterTijdServiceURL = "";
		
		DriverInfo driverInfo = getDriverInfo();
		AutoInfo autoInfo = getCurrentAutoInfo();
		
		if (autoInfo != null && driverInfo != null) {
			
			/*
			 * param 1 : username
			 * param 2 : password
			 * param 3 : eind uur
			 * param 4 : eind minuten
			 * param 5 : eind seconden
			 * param 6 : auto id
			 * param 7 : aantal km begin
			 * param 8 : aantal km einde
			 * param 9 : eind tijd
			 * param 10 : aantal drops
			 * param 11 : checklist
			 * param 12: tid
			 * 
			 * Schematische weergave
			 * <logistic baseurl>UpdateRegisterTijd&param1=[user name]&param2=[password]&param3=[eind uur] ...
			 */ 
	
			String sUsername = getUserLoginName();
			String sPassword = getUserPwd();
 			String sAutoId = autoInfo.getID() + "";
 			
 			Integer tid = driverInfo.getTID();
			
			Integer endUur = getEndWorkHour(); 
			Integer endMinuten = getEndWorkMins(); 
			Integer endSeconde = getEndWorkSecond();
			
			String argUur = endUur > 9 ? "" + endUur : "0" + endUur;
			String argMinuten = endMinuten > 9 ? "" + endMinuten : "0" + endMinuten;
			String argSeconde = endSeconde > 9 ? "" + endSeconde : "0" + endSeconde;
 			
			Integer kmBegin = autoInfo.getKmsStand(); 
			
			Integer kmEind = autoInfo.getKmsEndStand() < autoInfo.getKmsStand() ? autoInfo.getKmsStand() : autoInfo.getKmsEndStand();
			
			sGetUpdateRegisterTijdServiceURL = getResources().getString(R.string.logistic_base_url) 
			+ getResources().getString(R.string.get_update_register_tijd_service_name)
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param1) + "=" + sUsername
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param2) + "=" + sPassword
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param3) + "=" + argUur
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param4) + "=" + argMinuten
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param5) + "=" + argSeconde
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param6) + "=" + sAutoId
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param7) + "=" + kmBegin
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param8) + "=" + kmEind
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param9) + "=" + endTijd
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param10) + "=" + currentAntalDrop
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param11) + "=" + strChecklist
		    + "&" + getResources().getString(R.string.get_update_register_tijd_service_name_param12) + "=" + tid;				
		}
		
		return sGetUpdateRegisterTijdServiceURL;
	}	
	
	public String getOrderNumbersForDateURL(String date) {
		String OrderNumbersForDateURL = "";
		
		/*
		 * userName : username
		 * password : password
		 * ld_id : ld_id
		 * date : datum
		 * 
		 * Schematische weergave
		 * <logistic baseurl>OrderNumbersForDate&userName=[user name]&password=[password]&ld_id=[ld_id]&date=[datum]
		 */ 

		String sUsername = getUserLoginName();
		String sPassword = getUserPwd();
		
		DriverInfo driverInfo = getDriverInfo();
		
		
		OrderNumbersForDateURL = getResources().getString(R.string.logistic_base_url) 
								+ "OrderNumbersForDate" 
							    + "&userName=" + sUsername 
							    + "&password=" + sPassword 
			                    + "&ld_id=" + driverInfo.getLDID()
							    + "&date=" + date;								
		
		return OrderNumbersForDateURL;
	}

	public String getRegisterTijdServiceURL() {
		String sGetRegisterTijdServiceURL = "";
		
		DriverInfo driverInfo = getDriverInfo();
		AutoInfo autoInfo = getCurrentAutoInfo();
		
		if (autoInfo != null && driverInfo != null) {
			
			/*
			 * param 1 : username
			 * param 2 : password
			 * param 3 : werknemer nr
			 * param 4 : jaar
			 * param 5 : maand
			 * param 6 : dag
			 * param 7 : start uur
			 * param 8 : start minuten
			 * param 9 : start seconden
			 * param 10 : eind uur
			 * param 11 : einde minuten
			 * param 12 : einde seconden
			 * param 13 : auto id
			 * param 14 : aantal km begin
			 * param 15 : aantal km einde
			 * param 16 : tijd in seconden
			 * param 17 : aantal drops
			 * param 18 : app versie
			 * 
			 * Schematische weergave
			 * <logistic baseurl>RegisterTijd&param1=[user name]&param2=[password]&param3=[werknemer nr] ...
			 */ 
	
			String sUsername = getUserLoginName();
			String sPassword = getUserPwd();
 			String sWerknemerNr = driverInfo.getID() + "";
			
			Integer jaar = getCurrentDateYear(); 
			Integer maand = getCurrentDateMonth(); 
			Integer dag = getCurrentDateMonthDay();
			
			Integer startUur = getStartWorkHour(); 
			Integer startMinuten = getStartWorkMins(); 
			Integer startSeconde = getStartWorkSecond();
			
			String argMaand = maand > 9 ? "" + maand : "0" + maand;
			String argDag = dag > 9 ? "" + dag : "0" + dag;
			String argStartUur = startUur > 9 ? "" + startUur : "0" + startUur;
			String argStartMinuten = startMinuten > 9 ? "" + startMinuten : "0" + startMinuten;
			String argStartSeconde = startSeconde > 9 ? "" + startSeconde : "0" + startSeconde;
			
			String argEindUur = "00"; 
			String argEindMinuten = "00"; 
			String argEindSeconde = "00";
 			
			String sAutoId = autoInfo.getID() + "";
			
			Integer kmBegin = autoInfo.getKmsStand(); 
			Integer kmEind = 0; 
			Integer tijdInSeconden = 0;
			Integer aantalDrops = 0;
			
			String appVersion = "";
			try {
				appVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch(PackageManager.NameNotFoundException e) {
				Log.d("exception getting v", ""+ e);
				appVersion = "error";
			}

			sGetRegisterTijdServiceURL = getResources().getString(R.string.logistic_base_url) 
			+ getResources().getString(R.string.get_register_tijd_service_name)
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param1) + "=" + sUsername
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param2) + "=" + sPassword
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param3) + "=" + sWerknemerNr
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param4) + "=" + jaar
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param5) + "=" + argMaand
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param6) + "=" + argDag
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param7) + "=" + argStartUur
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param8) + "=" + argStartMinuten
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param9) + "=" + argStartSeconde
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param10) + "=" + argEindUur
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param11) + "=" + argEindMinuten
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param12) + "=" + argEindSeconde
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param13) + "=" + sAutoId
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param14) + "=" + kmBegin
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param15) + "=" + kmEind
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param16) + "=" + tijdInSeconden
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param17) + "=" + aantalDrops
		    + "&" + getResources().getString(R.string.get_register_tijd_service_name_param18) + "=" + appVersion
		    + "&ptv_rit_id=" +  getWorkday_PTV_rit_id();				
		}
		
		return sGetRegisterTijdServiceURL;
	}
	
	// Sla de gekozen auto en de starttijd op en geef de
	// URL voor het registreren van de werktijd terug.
	public String startWorkDayProcess(AutoInfo autoInfo, String userPwd) {
		
		String regTijdServiceURL = "";
		
		if (autoInfo != null) {
			// Ja autoinfo is gekozen
			
			// Save the choosen autoInfo as the current Auto Info
			setCurrentAutoInfo(autoInfo);
			
			Calendar c = Calendar.getInstance();

			int jaar = c.get(Calendar.YEAR);
			int maand = c.get(Calendar.MONTH) + 1;
			int dag = c.get(Calendar.DAY_OF_MONTH);

			setCurrentDateYear(jaar);
			setCurrentDateMonth(maand);
			setCurrentDateMonthDay(dag);

			int startUur = c.get(Calendar.HOUR_OF_DAY);
			int startMinuten = c.get(Calendar.MINUTE);
			int startSeconde = c.get(Calendar.SECOND);

			setStartWorkHour(startUur);
			setStartWorkMin(startMinuten);
			setStartWorkSecond(startSeconde);			

			setEndWorkHour(0);
			setEndWorkMin(0);
			setEndWorkSecond(0);
			
			regTijdServiceURL = getRegisterTijdServiceURL();
		}

		return regTijdServiceURL;
	}
	
	public void startWorkDayProcessFinish(int tid) {

		DriverInfo driverInfo = getDriverInfo();
		driverInfo.setWachtwoord(getUserPwd(true));
		driverInfo.setTID(tid);
		
		driverInfo.setT_DATUM_Y(getCurrentDateYear());
		driverInfo.setT_DATUM_MM(getCurrentDateMonth());
		driverInfo.setT_DATUM_DD(getCurrentDateMonthDay());
		driverInfo.setT_STARTTIJD_HH(getStartWorkHour());
		driverInfo.setT_STARTTIJD_MIN(getStartWorkMins());
		driverInfo.setT_STARTTIJD_SEC(getStartWorkSecond());
		
		saveDriverInfoToCache(driverInfo);
		
		setApplicationState(2);
	}


	public void setEmballageAfleverLijst(boolean b) {
		appSharedPreferences.edit().putBoolean("EMBALLAGEAFLEVERLIJST", b).commit();
	}

	public boolean isEmballageAfleverLijst() {
		return appSharedPreferences.getBoolean("EMBALLAGEAFLEVERLIJST", false);
	}

	public void setVragenConfirmatieNvt(boolean b) {
		appSharedPreferences.edit().putBoolean("VRAGENCONFIRMATIENVT", b).commit();
	}

	public boolean isVragenConfirmatieNvt() {
		return appSharedPreferences.getBoolean("VRAGENCONFIRMATIENVT", true);
	}

	public void setMeerdereAfleveren(boolean b) {
		appSharedPreferences.edit().putBoolean("MEERDEREAFLEVEREN", b).commit();
	}
	public boolean isMeerdereAfleveren() {
		return appSharedPreferences.getBoolean("MEERDEREAFLEVEREN", false);
	}
	
	public void setRegioAutos(boolean b) {
		appSharedPreferences.edit().putBoolean("AUTOREGIOS", b).commit();
	}

	public boolean isRegioAutos() {
		return appSharedPreferences.getBoolean("AUTOREGIOS", false);
	}
	
	public void setAfleverNaamOrderLijst(boolean b) {
		appSharedPreferences.edit().putBoolean("AFLEVERNAAMORDERLIJST", b).commit();
	}

	public boolean isAfleverNaamOrderLijst() {
		return appSharedPreferences.getBoolean("AFLEVERNAAMORDERLIJST", false);
	}
	
	public void setAfleverBijBuren(boolean b) {
		appSharedPreferences.edit().putBoolean("AFLEVERBIJBUREN", b).commit();
	}

	public boolean isAfleverBijBuren() {
		return appSharedPreferences.getBoolean("AFLEVERBIJBUREN", false);
	}

	public void setPlanBevestigZonderMail(boolean b) {
		appSharedPreferences.edit().putBoolean("PLANBEVESTIGZONDERMAIL", b).commit();
	}

	public boolean isPlanBevestigZonderMail() {
		return appSharedPreferences.getBoolean("PLANBEVESTIGZONDERMAIL", false);
	}
	
	public void setAfwerkenZonderHandtekening(boolean b) {
		appSharedPreferences.edit().putBoolean("afwerkenzonderhandtekening", b).commit();
	}
	
	public boolean isAfwerkenZonderHandtekening() {		
		return appSharedPreferences.getBoolean("afwerkenzonderhandtekening", false);
	}
	
	public void setExtraInfoBijOpdrachten(boolean b) {
		appSharedPreferences.edit().putBoolean("extrainfoopdrachten", b).commit();;
	}
	
	public boolean isExtraInfoBijOpdrachten() {
		return appSharedPreferences.getBoolean("extrainfoopdrachten", false);
	}
	
	public void setReducedInfoScreen(boolean b) {
		appSharedPreferences.edit().putBoolean("klein_info_scherm", b).commit();;
	}
	
	public boolean isReducedInfoScreen() {
		return appSharedPreferences.getBoolean("klein_info_scherm", true);
	}
	
	public void setDriverInfo(DriverInfo driverinfo) {
		
		Integer i = -1;
		
		if (driverinfo != null) {
			i = driverinfo.getID();
		}
		appSharedPreferences.edit().putInt("driverinfokey", i).commit();
	}
	
	public DriverInfo getDriverInfo() {
		Integer i = appSharedPreferences.getInt("driverinfokey", -1);
		
		DriverInfo driverInfo = (DriverInfo)getDataManager().getDriverInfoById(i);
		
		if (driverInfo == null) {
			// probeer opnieuw.
			Log.d("2de poging...","2de poging om de correcte driverinfo op te halen.");
			driverInfo = (DriverInfo)getDataManager().getDriverInfoById(i);
		}
		
		return driverInfo;
	}
	
	public void setOpdrachtenWeek(boolean b) {
		appSharedPreferences.edit().putBoolean("opdrachten_week", b).commit();
	}
	
	public boolean isOpdrachtenWeek() {
		return appSharedPreferences.getBoolean("opdrachten_week", false);
	}
	
	public Integer getApplicationState() {
		return appSharedPreferences.getInt("appState", 0);
	}
	
	public void setQuestionCustomerSigning(boolean b) {
		appSharedPreferences.edit().putBoolean("QUESTION_CUSTOMERSIGNING", b).commit();
	}
	
	public boolean isQuestionCustomerSigning() {
		return appSharedPreferences.getBoolean("QUESTION_CUSTOMERSIGNING", false);		
	}
	
	public void setApplicationState(Integer i) {
		appSharedPreferences.edit().putInt("appState", i).commit();
	}
	
	public void setWerkzaamhedenBool(boolean b) {
		appSharedPreferences.edit().putBoolean("start_stop", b).commit();
	}
	
	public boolean getWerkzaamhedenBool() {
		return appSharedPreferences.getBoolean("start_stop", true);
	}
	
	public void setNavigation(boolean b) {
		appSharedPreferences.edit().putBoolean("NAVIGATION", b).commit();
	}
	
	public boolean isNavigation() {
		return appSharedPreferences.getBoolean("NAVIGATION", true);
	}

	public void setAantalFotosVerplicht(Integer i) {
		appSharedPreferences.edit().putInt("AANTAL_FOTOS_VERPLICHT", i).commit();
	}

	public int getAantalFotosVerplicht() {
		return appSharedPreferences.getInt("AANTAL_FOTOS_VERPLICHT", 1);
	}
	
	
	public List<AutoInfo> getAutoList() {
		return lstAuto;
	}
	
	public String getFullRegio(String Code) {
		if(Code.equalsIgnoreCase("ENS")) {
			return "Enschede";
		} else if(Code.equalsIgnoreCase("GIL")) {
			return "Gildehause";
		}
		return "";
	}
	public void setAutoList(List<AutoInfo> lstAuto) {
		if (lstAuto == null) return ;
		if (this.lstAuto == null) {
			this.lstAuto = new ArrayList<AutoInfo>();
		} else {
			this.lstAuto.clear();
		}
		this.lstAuto.addAll(lstAuto);
	}
	
	public void setAutoListNull() {
		if (lstAuto != null && lstAuto.size() > 0) {
				lstAuto.clear();
		}
		this.lstAuto = null;
	}

	public List<OrderNotDeliveredInfo> getOrderNotDeliveredInfoList() {
		if (lstOrderNotDeliveredInfo == null || lstOrderNotDeliveredInfo.size() <=0) {
			lstOrderNotDeliveredInfo = (List<OrderNotDeliveredInfo>)dataManager.getAllOrderNotDeliveredInfo();
		}		
		return lstOrderNotDeliveredInfo;
	}
	
	public void setOrderNotDeliveredInfoList(List<OrderNotDeliveredInfo> lstData) {
		if (lstOrderNotDeliveredInfo == null) {
			lstOrderNotDeliveredInfo = new ArrayList<OrderNotDeliveredInfo>();
		} else {
			lstOrderNotDeliveredInfo.clear();
		}
		lstOrderNotDeliveredInfo.addAll(lstData);
	}

	public List<Order> getOrderList() {
		
		if (isPTV_ritten_app() && getApplicationState() > 1) {
			Order order = new Order();
			order.setWerknemer_id(getDriverInfo().getID());
			
			String sDatum = getCurrentDate();
			order.setAfleverdatum(Utilities.transformDate(sDatum));
			order.setPtv_rit_id(getWorkday_PTV_rit_id());
			
			setOrderList(getDataManager().getAllPTVRit(order));
		}
		
		return lstOrder;
	}
	
	public List<Order> getOrderListAsync() {
		
		if (isPTV_ritten_app() && getApplicationState() > 1) {
			Order order = new Order();
			order.setWerknemer_id(getDriverInfo().getID());
			
			String sDatum = getCurrentDate();
			order.setAfleverdatum(Utilities.transformDate(sDatum));
			order.setPtv_rit_id(getWorkday_PTV_rit_id());
			
			setOrderListASync(getDataManager().getAllPTVRit(order));
		}
		
		return lstOrder;
	}
	
	public void setOrderList(List<Order> lstOrdrs) {
		if (lstOrdrs == null) return;
		if (lstOrder == null) {
			lstOrder = new ArrayList<Order>();
		} 
		lstOrder.clear();
		lstOrder.addAll(lstOrdrs);
		
		if (lstOrder.size() > 0){
			Collections.sort(lstOrder, new OrderComparator());
		}
	}
	
	public void setOrderListASync(List<Order> lstOrdrs) {
		if (lstOrdrs == null) return;
		if (lstOrder == null) {
			lstOrder = new ArrayList<Order>();
		} 
		lstOrder.clear();
		lstOrder.addAll(lstOrdrs);
	}
	
}
