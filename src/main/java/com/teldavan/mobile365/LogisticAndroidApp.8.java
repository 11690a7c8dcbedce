package com.teldavan.mobile365;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.Bloktijd;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.RegelInformatie;
import com.teldavan.mobile365.data.Rit;
import com.teldavan.mobile365.database.data.DataManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LogisticAndroidApp extends Application {
	private SharedPreferences appSharedPreferences;

	private List<String> lstNietGeleverd;

	private List<Rit> lstRitten;
	private List<AutoInfo> lstAuto;
	private List<RegelInformatie> listRegelInfo = new ArrayList<RegelInformatie>();

	private List<Bloktijd> lstBloktijden;

	private List<Order> lstOrder;
	private String GPSlokatie;
	private int inserted;
	private String fotoName;
	private long lastGPSLocation = 0;

	public String getUserLoginName() {
		return appSharedPreferences.getString("userLoginName", "");
	}

	public void setUserLoginName(String userName) {
		appSharedPreferences.edit().putString("userLoginName", userName)
				.commit();
	}

	public String getUserPwd() {
		return appSharedPreferences.getString("userPwd", "");
	}

	public String getUserPwd(boolean flag) {
		return appSharedPreferences.getString("userPwd", "");
	}

	public void setUserPwd(String userPwd) {
		appSharedPreferences.edit().putString("userPwd", userPwd).commit();
	}

	public boolean updateAutoStartkm(AutoInfo auto, String newStartKm) {

		boolean res = false;
		if (newStartKm != null) {
			try {
				Integer startKm = Integer.parseInt(newStartKm);

				Integer oldKmStand = auto.getKmsStand();
				if (startKm >= oldKmStand) {
					int kmAdded = startKm - oldKmStand;
					Log.d("added km:", String.valueOf(kmAdded));
					if (kmAdded < 2500 || getDriverInfo().getLDID() == 236
							|| getDriverInfo().getLDID() == 2772
						) {
						auto.setKmsStand(startKm);
						res = updateCachedAuto(auto);
					}

				}
			} catch (Exception e) {

			}
		}

		return res;
	}

	public boolean updateAutoEndkm(AutoInfo auto, String newEndKm) {

		if (newEndKm != null) {

			Integer endKm = Integer.parseInt(newEndKm);

			Integer oldKmStand = auto.getKmsStand();
			if (endKm >= oldKmStand) {
				int kmAdded = endKm - oldKmStand;
				Log.d("added km:", String.valueOf(kmAdded));
				if (kmAdded < 1500 || getDriverInfo().getLDID() == 236
						|| getDriverInfo().getLDID() == 2772
						) {
					auto.setEndKmsStand(endKm);
					updateCachedAuto(auto);
				}

			}

		}

		return updateAutoStartkm(auto, newEndKm);
	}

	public boolean saveDriverInfoToCache(DriverInfo cDriverInfo) {

		DataManager dm = getDataManager();
		DriverInfo cachedDriverInfo = dm.getDriverInfoById(cDriverInfo
				.getID().intValue());
		if (cachedDriverInfo != null) {
			dm.updateDriverInfo(cDriverInfo);

		} else {
			dm.saveDriverInfo(cDriverInfo);

		}

		return true;
	}

	/**
	 * Caches the given orders and their NFC tags.
	 * @param orders
	 * @return false for a null list, otherwise whether the last order has NFC tags
	 *         (true for an empty list)
	 */
	public boolean cacheOrderList(List<Order> orders){
		if(orders==null){
			return false;
		}
		
		// for the driver with LDID 2772 the local orders that are not ready for upload are removed first
		if(getDriverInfo().getLDID()==2772){
			DataManager dm= getDataManager();
			dm.deleteOrdersNotUploadRdy();
		}
		
		boolean doNFCDownload=true;
		for (int i = 0; i < orders.size(); i++) {
			Order currentOrder = orders.get(i);
			
			DataManager dm = getDataManager();
			Order cachedOrder= dm.getOrderByOrderId(currentOrder
					.getOrderId().intValue());
			if(cachedOrder==null){
				// not cached so store
				dm.saveOrder(currentOrder);
			} 
			else if(cachedOrder.getUpdatestatus().intValue()==0){
				// not uploaded: update the local one with the imported values
				dm.updateOrder(currentOrder);
			}
			else {
				// already been uploaded: do not replace the cached version, but
				// overwrite the currentOrder to be the same as the cached one from the local db
				currentOrder.makeDeepCopy(cachedOrder);
			}
			
			// process possible NFC codes
			doNFCDownload = currentOrder.getIsNFC() && (currentOrder.getNFCTags()!=null)
					&& (currentOrder.getNFCTags().size()>0);
			
			if(doNFCDownload){
				for(NFCTag nfctag : currentOrder.getNFCTags()){
					this.cacheNFCTag(nfctag);
				}// for
			}
		} // order list

		return doNFCDownload;
	}

	private Order currentOrder=new Order();
	private Integer currentAntalDrop = 0;

	public AutoInfo getCurrentAutoInfo() {
		Integer currentAuto = appSharedPreferences.getInt("currentAuto", -1);
		AutoInfo currentAutoInfo = getDataManager().getAuto(
				currentAuto.intValue());

		// special map for FMS auto's
		if (currentAutoInfo != null) {
			if (currentAutoInfo.getKmFms()) {
				AutoInfo fmsAutoInfo = getDataManager().getFMSAuto(
						currentAutoInfo.getKenteken());
				currentAutoInfo.setFmsAuto(fmsAutoInfo);
			}
		}
		
		return currentAutoInfo;
	}

	public void setCurrentAutoInfo(AutoInfo currentAutoInfo) {
		Integer autoID = -1;
		if(currentAutoInfo != null) {
			autoID = currentAutoInfo.getID();
		}
		
		appSharedPreferences.edit().putInt("currentAuto",autoID).commit();
	}

	public boolean orderListContainsSpecialOrderAsFirstOrder() {
		boolean res = false;
		if (lstOrder != null) {
			if (lstOrder.size() > 0) {
				Order going = lstOrder.get(0);
				if (going.getIsOrderSpecial() && (going.getStatus_id() != 4 && going.getStatus_id() != 5)) {
					res = going.getIsOrderSpecial();
				}
			}
		}
		return res;
	}

	public boolean isNoOrderToDeliver() {

		boolean res = true;
		if (lstOrder != null) {
			if (lstOrder.size() > 0) {
				for (int i = 0; i < lstOrder.size(); i++) {
					Order o = lstOrder.get(i);
					if (o.getStatus_id() != 4 && o.getStatus_id() != 5) {
						res = false;
						break;
					}
				}
			}
		}
		return res;
	}

	public void startDeliveryOfTheFirstSpecialOrder() {
		if (lstOrder != null) {
			if (lstOrder.size() > 0) {
				Order specialOrder = lstOrder.get(0);
				if (specialOrder.getIsOrderSpecial()) {
					if (specialOrder.getStatus_id() != 4 && specialOrder.getStatus_id() != 5) {
						if (specialOrder.getStartWorkYear() <= 0) {
							setCurrentOrder(specialOrder);
							Calendar c = Calendar.getInstance();
							Integer dateYear = c.get(Calendar.YEAR);
							Integer dateMonth = c.get(Calendar.MONTH) + 1;
							Integer dateMonthDay = c.get(Calendar.DAY_OF_MONTH);
							Integer startWorkHour = c.get(Calendar.HOUR_OF_DAY);
							Integer startWorkMin = c.get(Calendar.MINUTE);
							Integer startWorkSecond = c.get(Calendar.SECOND);
							specialOrder.setStartWorkYear(dateYear);
							specialOrder.setStartWorkMonth(dateMonth);
							specialOrder.setStartWorkMonthDay(dateMonthDay);
							specialOrder.setStartWorkHour(startWorkHour);
							specialOrder.setStartWorkMin(startWorkMin);
							specialOrder.setStartWorkSecond(startWorkSecond);

						}
					}
				}
			}
		}
	}

	private DataManager dataManager;

	public void setCurrentOrder(Order order) {
		currentOrder = order;
		if(order != null) {
			Log.v("saving DB", "lala");
			long res = dataManager.saveCurrentOrder(order);
			Log.v("id: ", "local ID:" + (int) res);
		}
	}

	public Order getCurrentOrder() {
		if(currentOrder==null){
			Log.d("workaround", "Got Order out off the local DB");
			currentOrder = dataManager.getCurrentOrder(0L);
		}

		if(currentOrder!=null){
		if(currentOrder.getOrderId().intValue()<=1){
			Log.d("workaround", "Got Order out off the local DB");
			currentOrder = dataManager.getCurrentOrder(0L);
			
		}
		}
		
		return currentOrder;
	}

	public void setRittenList(List<Rit> rittenWS) {
		if (rittenWS == null) {
			return;
		}
		if (lstRitten == null) {
			lstRitten = new ArrayList<Rit>();
		}
		lstRitten.clear();
		lstRitten.addAll(rittenWS);
	}

	public List<Rit> getRittenListToView() {
		return lstRitten;
	}
	
	

	public String getCurrentDate() {
		Integer currentYear = getCurrentDateYear();
		Integer currentMonth = getCurrentDateMonth();
		Integer currentDay = getCurrentDateMonthDay();

		String yearStr = currentYear <= 9 ? "0" + currentYear : ""
				+ currentYear;
		String monthStr = currentMonth <= 9 ? "0" + currentMonth : ""
				+ currentMonth;
		String dayStr = currentDay <= 9 ? "0" + currentDay : "" + currentDay;

		return dayStr + "-" + monthStr + "-" + yearStr;
	}
	
	public String getDateFormatedString(Integer year, Integer month, Integer day) {

		String yearStr = year <= 9 ? "0" + year : ""
				+ year;
		String monthStr = month <= 9 ? "0" + month : ""
				+ month;
		String dayStr = day <= 9 ? "0" + day : "" + day;

		return dayStr + "-" + monthStr + "-" + yearStr;
	}
	
	

	public void setPauzeActive(boolean value){
		appSharedPreferences.edit().putBoolean("pauzebool", value).commit();
	}
	
	public void setPauzeId(int value){
		appSharedPreferences.edit().putInt("pauzeIdtje", value).commit();
	}
	
	public int getPauzeId(){
		return appSharedPreferences.getInt("pauzeIdtje", -1);
	}
	
	public void setWorkDayQuestionsStarted(int value){
		appSharedPreferences.edit().putInt("workdayquestions", value).commit();
	}
	
	public int isWorkDayQuestionsStarted(){
		return appSharedPreferences.getInt("workdayquestions", 0);
	}
	
	public void setFotoCreationId(int value){
		appSharedPreferences.edit().putInt("fotocreationid", value).commit();
	}
	
	public int getFotoCreationId(){
		return appSharedPreferences.getInt("fotocreationid", -1);
	}
	
	public boolean getAkkoordOpAfstand(){
		return appSharedPreferences.getBoolean("akkoordOpAfstand", false);
	}
	
	public void setAkkoordOpAfstand(boolean value){
		appSharedPreferences.edit().putBoolean("akkoordOpAfstand", value).commit();
	}
	
	public boolean getPauzeActive(){
		return appSharedPreferences.getBoolean("pauzebool", false);
	}
	
	public void setTimerActive(boolean value){
		appSharedPreferences.edit().putBoolean("gps_opslaan", value).commit();
	}
	
	public void setEmbaForChauffeur(boolean value){
		appSharedPreferences.edit().putBoolean("emballage_for_chauffeur", value).commit();
	}
	
	public boolean isEmbaForChauffeur(){
		return appSharedPreferences.getBoolean("emballage_for_chauffeur", false);
	}
	
	public void setScannerLaadLijst(boolean value){
		appSharedPreferences.edit().putBoolean("scanner_laad_lijst_maga", value).commit();
	}
	
	public boolean isScannerLaadLijst(){
		return appSharedPreferences.getBoolean("scanner_laad_lijst_maga", false);
	}
	
	public boolean getTimerActive(){
		return appSharedPreferences.getBoolean("gps_opslaan", true);
	}
	public boolean getTimerRunning(){
		return appSharedPreferences.getBoolean("actief_timer", false);
	}
	public void setTimerRunning(boolean value){
		appSharedPreferences.edit().putBoolean("actief_timer", value).commit();
	}
	
	public  void setFotoMaken(boolean value){
		appSharedPreferences.edit().putBoolean("foto_maken", value).commit();
	}
	
	public boolean getFotoMaken(){
		return appSharedPreferences.getBoolean("foto_maken", false);
	}
	
	public void setPauze(boolean value){
		appSharedPreferences.edit().putBoolean("pauzeKnop", value).commit();
	}
	public boolean isPauze(){
		return appSharedPreferences.getBoolean("pauzeKnop", true);
	}
	
	public void setSygic(boolean value){
		appSharedPreferences.edit().putBoolean("SYGIC", value).commit();
	}
	
	public boolean isSygic(){
		return appSharedPreferences.getBoolean("SYGIC", false);
	}
	
	public void setVragen(boolean value){
		appSharedPreferences.edit().putBoolean("vragen", value).commit();
	}
	public boolean isVragen(){
		return appSharedPreferences.getBoolean("vragen", false);
	}
	
	public void setNFCForWerkDag(boolean value){
		
		appSharedPreferences.edit().putBoolean("NFC_start_werkdag", value).commit();
	}
	public boolean isNFCForWerkDag(){
		return appSharedPreferences.getBoolean("NFC_start_werkdag", false);
	}
	
	public void setLaadLijst(boolean value){
		appSharedPreferences.edit().putBoolean("laad_lijst_maga", value).commit();
	}
	
	public boolean isLaadLijst(){
		return appSharedPreferences.getBoolean("laad_lijst_maga", false);
	}
	
	
	public void setRma_quality_control(boolean value){
		appSharedPreferences.edit().putBoolean("RMA_QC", value).commit();
	}
	public boolean isRma_quality_control(){
		return appSharedPreferences.getBoolean("RMA_QC", false);
	}
	
	
	public void setPTV_ritten_app(boolean value){
		appSharedPreferences.edit().putBoolean("PTV_RITTEN_APP", value).commit();
	}
	public boolean isPTV_ritten_app(){
		return appSharedPreferences.getBoolean("PTV_RITTEN_APP", false);
	}
	
	/**
	 * 
	 * @param value The id of the PTV rit that belongs to the current workday.
	 */
	public void setWorkday_PTV_rit_id(int value){
		appSharedPreferences.edit().putInt("PTV_WORKDAY_RIT_ID", value).commit();
	}

	public int getWorkday_PTV_rit_id(){
		return appSharedPreferences.getInt("PTV_WORKDAY_RIT_ID", 0);
	}
	
	public void setOrderRegel(boolean value){
		appSharedPreferences.edit().putBoolean("order_regels", value).commit();
	}
	
	public boolean isProductionServer() {
		return !(getResources().getString(R.string.logistic_base_url).contains("surestatus"));
	}
	public boolean isOrderRegel(){
		return appSharedPreferences.getBoolean("order_regels", false);
	}
	
	public void setKmstand(boolean value){
		appSharedPreferences.edit().putBoolean("kmstand", value).commit();
	}
	
	public boolean isKmstand(){
		return appSharedPreferences.getBoolean("kmstand", true);
	}
	
	public void setAlleOrdersTijdreg(boolean value){
		appSharedPreferences.edit().putBoolean("alle_orders_tijdreg", value).commit();
	}
	
	public boolean getAlleOrdersTijdreg(){
		return appSharedPreferences.getBoolean("alle_orders_tijdreg", false);
	}
	
	public void setPlanningCheck(boolean value){
		appSharedPreferences.edit().putBoolean("plan_chauff", value).commit();
	}
	
	public boolean getPlanningCheck(){
		return appSharedPreferences.getBoolean("plan_chauff", false);
	}
	
	public void setNotificatieOrder(boolean value){
		appSharedPreferences.edit().putBoolean("notificatie_order", value).commit();
	}
	
	public boolean getNotificatieOrder(){
		return appSharedPreferences.getBoolean("notificatie_order", false);
	}

	public Integer getCurrentDateYear() {
		return appSharedPreferences.getInt("currentYear", 0);
	}

	public void setCurrentDateYear(Integer currentYear) {
		appSharedPreferences.edit().putInt("currentYear", currentYear).commit();
	}

	public Integer getCurrentDateMonth() {
		return appSharedPreferences.getInt("currentMonth", 0);
	}

	public void setCurrentDateMonth(Integer currentMonth) {
		appSharedPreferences.edit().putInt("currentMonth", currentMonth)
				.commit();
	}

	public Integer getCurrentDateMonthDay() {
		return appSharedPreferences.getInt("currentMonthDay", 0);
	}

	public void setCurrentDateMonthDay(Integer currentDay) {
		appSharedPreferences.edit().putInt("currentMonthDay", currentDay)
				.commit();
	}

	public Integer getStartWorkHour() {
		return appSharedPreferences.getInt("startWorkHour", 0);
	}

	public void setStartWorkHour(Integer startWorkHour) {
		appSharedPreferences.edit().putInt("startWorkHour", startWorkHour)
				.commit();
	}

	public Integer getStartWorkMins() {
		return appSharedPreferences.getInt("startWorkMin", 0);
	}

	public void setStartWorkMin(Integer startWorkMin) {
		appSharedPreferences.edit().putInt("startWorkMin", startWorkMin)
				.commit();
	}

	public Integer getStartWorkSecond() {
		return appSharedPreferences.getInt("startWorkSecond", 0);
	}

	public void setStartWorkSecond(Integer startWorkSecond) {
		appSharedPreferences.edit()
				.putInt("startWorkSecond", startWorkSecond).commit();
	}

	public String getStartWorkTime() {
		Integer hour = getStartWorkHour();
		Integer min = getStartWorkMins();
		Integer second = getStartWorkSecond();

		String hourStr = (hour <= 9 ? "0" : "") + hour;
		String minStr = (min <= 9 ? "0" : "") + min;
		String secondStr = (second <= 9 ? "0" : "") + second;

		return hourStr + ":" + minStr + ":" + secondStr;
	}

	public Integer getEndWorkHour() {
		return appSharedPreferences.getInt("endWorkHour", 0);
	}

	public void setEndWorkHour(Integer endWorkHour) {
		appSharedPreferences.edit().putInt("endWorkHour", endWorkHour).commit();
	}

	public Integer getEndWorkMins() {
		return appSharedPreferences.getInt("endWorkMin", 0);
	}

	public void setEndWorkMin(Integer endWorkMin) {
		appSharedPreferences.edit().putInt("endWorkMin", endWorkMin).commit();
	}

	public Integer getEndWorkSecond() {
		return appSharedPreferences.getInt("endWorkSecond", 0);
	}

	public void setEndWorkSecond(Integer endWorkSecond) {
		appSharedPreferences.edit().putInt("endWorkSecond", endWorkSecond)
				.commit();
	}
	public void setCheckLastCacheDelete(Long timestamp){
		appSharedPreferences.edit().putLong("cachedelete", timestamp).commit();
	}
	public long getCheckLastCacheDelete(){
		return appSharedPreferences.getLong("cachedelete", 0);
	}

	public Integer getCurrentAntalDrop() {
		return currentAntalDrop;
	}

	public void setCurrentAntalDrop(Integer currentAntalDrop) {
		this.currentAntalDrop = currentAntalDrop;
	}

	public String getEndWorkTime() {
		Integer hour = getEndWorkHour();
		Integer min = getEndWorkMins();
		Integer second = getEndWorkSecond();

		String hourStr = (hour <= 9 ? "0" : "") + hour;
		String minStr = (min <= 9 ? "0" : "") + min;
		String secondStr = (second <= 9 ? "0" : "") + second;

		return hourStr + ":" + minStr + ":" + secondStr;
	}

	
	public List<String> getLstNietGeleverd() {
		return lstNietGeleverd;
	}

	
	private Double currentLatitude = 0.0, currentLongitude = 0.0;

	public Double getCurrentLatitude() {
		return currentLatitude;
	}

	public Double getCurrentLongitude() {
		return currentLongitude;
	}

	public void cleanUpBeforeLogout() {
		setDriverInfo(null);

		setUserLoginName("");
		setUserPwd("");
		setCurrentAutoInfo(null);
		currentOrder = null;
		setApplicationState(0);

		if (lstAuto != null) {
			if (lstAuto.size() > 0) {
				lstAuto.clear();
			}
		}
		lstAuto = null;

		if (lstOrder != null) {
			if (lstOrder.size() > 0) {
				lstOrder.clear();
			}
		}
		lstOrder = null;

		if (lstBloktijden != null) {
			if (lstBloktijden.size() > 0) {
				lstBloktijden.clear();
			}
		}
		lstBloktijden = null;

		GPSlokatie = "";
		inserted = 0;
		fotoName = "";
		lastGPSLocation = 0;

		dataManager.deleteOrderRegelInformatie();
		dataManager.deleteOrderRegelPullDownData();
		dataManager.deleteVragen();
		dataManager.deleteVraagPaden();
		dataManager.deleteTypeOrders();
		dataManager.deleteAllDrivers();
		listRegelInfo.clear();

	}

	
}
