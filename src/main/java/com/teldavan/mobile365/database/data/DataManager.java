/*
 * Declares the app's single data-access contract, with one method per operation on Order,
 * DriverInfo, AutoInfo, Vraag, Antwoord, NFCTag, gpsLocaties, Emballage, Pauzeregistratie and the
 * other imported types. It holds only signatures, so call order, transactions and the meaning of
 * returned numbers are decided by the implementing class. The methods cluster into saves, lookups,
 * updates, deletes and inserts, though some operations appear outside their cluster.
 */
package com.teldavan.mobile365.database.data;

import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.BackgroundTable;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Emballage_specs;
import com.teldavan.mobile365.data.Emballage_tracking_transacties;
import com.teldavan.mobile365.data.FotoTracking;
import com.teldavan.mobile365.data.Lastupdated;
import com.teldavan.mobile365.data.Log;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.OrderMetaData;
import com.teldavan.mobile365.data.OrderNotDeliveredInfo;
import com.teldavan.mobile365.data.OrderRegelData;
import com.teldavan.mobile365.data.OrderRegelPullDownData;
import com.teldavan.mobile365.data.Parameter;
import com.teldavan.mobile365.data.Pauzeregistratie;
import com.teldavan.mobile365.data.RegelInformatie;
import com.teldavan.mobile365.data.Rit;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.data.VraagVariable;
import com.teldavan.mobile365.data.WearableOrder;
import com.teldavan.mobile365.data.fms.myFMSAuto;
import com.teldavan.mobile365.data.gpsLocaties;

import java.util.ArrayList;
import java.util.List;

public interface DataManager {
	/**
	 * An open and close pair. The interface itself enforces no order between these and the other
	 * calls.
	 */
	void openDb();
	void closeDb();
	
	//Objecten:
	long savePauze(Pauzeregistratie pauze);
	/**
	 * Most saves return a long. saveOrderMetaData, saveLog and saveTypeOrder return an int
	 * instead.
	 */
	long saveFoto(OrderFoto aut);
	long saveFotoTracking(FotoTracking aut);
	long saveAuto(AutoInfo aut);
	long saveDriverInfo(DriverInfo driverInfo);
    long saveOrder(Order order);
	long saveOrderRegelData(OrderRegelData data);
	long saveOrderRegelPullDownData(OrderRegelPullDownData data);
	long saveOrderRegelInformatie(RegelInformatie info);
    long saveOrderNotDelivered(OrderNotDeliveredInfo order);
    long saveGps(gpsLocaties gps);
    long saveFMSAuto(myFMSAuto auto);
    long saveNFCTag(NFCTag tag);
    long saveWearableOrder(WearableOrder order);
    long saveCurrentOrder(Order order);
    int saveOrderMetaData(OrderMetaData orderMetaData);
    int saveLog(Log log);

    long saveVragen(Vraag vraag);
	long saveVraagPad(VraagPad vraagPad);
	long saveAntwoord(Antwoord antwoord);
	/**
	 * Takes a bare String rather than a data object, unlike the other saves.
	 */
	int saveTypeOrder(String typeOder);
	long saveVraagVariable(VraagVariable vraagVariable);
	
	Vraag getVraag(int vraag_id);
	List<Vraag> getVragen();
    OrderNotDeliveredInfo getOrderNotDeliveredInfoById(long id);
	List<Vraag> getVragen(int id);
	List<VraagPad> getVraagPaden(int id);
	List<VraagPad> getVragenForOrder(int orderId);
	List<Antwoord> getAntwoorden();
	List<Antwoord> getAntwoorden(int order_id);
	/**
	 * Takes a whole NFCTag as its argument rather than an id.
	 */
	List<NFCTag> NFCTagListByOrderIdLaadLos(NFCTag left);
    ArrayList<Vraag> getSamengevoegdeVragen(int orderId);
    List<gpsLocaties> getGps();
    myFMSAuto getFMSAuto(String uid);
    List<NFCTag> getNFCTagListByDBUpdateStatus(long value);
    List<Order> getOrderListByDBUpdateStatus(long value);
    List<WearableOrder> getWearableOrders();
    List<OrderRegelPullDownData> getOrderRegelPullDownData(int order_regel_id);
    OrderRegelData getOrderRegelData(int id);
    List<OrderRegelData> getOrderRegelDatas();
    List<OrderRegelData> getOrderRegelDatas(int orderId);
    List<AutoInfo> getAutoList();
    List<OrderFoto> getFotoList();
    List<OrderFoto> getAllFotos();
    OrderFoto getFotoAnswer(int vraag_id);
    DriverInfo getDriverInfoByLoginCredential(DriverInfo info);
    List<Order> getOrderListByDriverIdAndDeliveryDate(Order order);
    List<OrderMetaData> getOrderMetaDatas(long orderId);
    List<VraagVariable> getVraagVariable(int vraagId);

    /**
     * These lookups take a single id and return one object rather than a list.
     */
    Order getCurrentOrder(long orderId);
    Order getOrderByOrderId(long orderId);
    AutoInfo getAuto(long id);
    DriverInfo getDriverInfoById(long chauffeur_id);
    List<RegelInformatie> getAllOrderRegelInformatie();
    NFCTag getNFCTagById(long nfcTagId);
    /**
     * Answers an existence question for a given tag with a boolean instead of returning the stored
     * row.
     */
    boolean doesTagAlreadyExitsInDB(NFCTag nfcTag);
    OrderFoto getFoto(int id);
    FotoTracking getFotoTracking(long foto_tracking_id);
    /**
     * The explicit public modifier changes nothing, because interface methods are implicitly
     * public.
     */
    public List<OrderNotDeliveredInfo> getAllOrderNotDeliveredInfo();

    /**
     * Most updates return an int. updateAntwoord, updateWearableOrder, updateEmballage and
     * updateEmballageTrakcingTransactie return nothing.
     */
    int updateOrder(Order order);
    int updateOrderRegelData(OrderRegelData data);
    int updateOrderNotDelivered(OrderNotDeliveredInfo order);
    int updateDriverInfo(DriverInfo info);
    int updateAuto(AutoInfo info);
    /**
     * An overload that takes a myFMSAuto plus a String, unlike the AutoInfo form above.
     */
    int updateAuto(myFMSAuto fmsAuto, String nummerplaat);
    int updateFoto(OrderFoto info);
    int updateFotoTracking(FotoTracking info);
    int updateNFCTag(NFCTag tag);
    int updatePauze(Pauzeregistratie pauze, int id);
    int updateOrderMetaData(OrderMetaData orderMetaData);
    void updateAntwoord(Antwoord antwoord);
    void updateWearableOrder(WearableOrder order);
	void deleteAllParameters();
	void updateEmballage(Emballage emballage);
	void updateEmballageTrakcingTransactie(Emballage_tracking_transacties transactie);

    /**
     * From here through deleteTypeOrders every delete returns void except deleteFotoTracking,
     * which returns a boolean.
     */
    void deleteVraagPad(VraagPad vraagPad);
	void deleteVraagPaden();
	void deleteAntwoord(Antwoord antwoord);
	void deleteVraagVariable(VraagVariable vraagVariable);
	void deleteVraagVariable();
	void deleteVragen();
	void deleteSingleGPS(gpsLocaties gps);
	void deleteFMSAuto(myFMSAuto fmsAuto);
	/**
	 * Receives its selection as one String.
	 */
	void deleteIrrelevantOrdersDM(String values);
	void deleteOrdersNotUploadRdy();
	void deleteGPS();
	void deletePauze(long id);
    void deltePauzes();
	void deleteOrderRegelInformatie();
	void deleteOrderRegelPullDownData();
    void deleteOrders();
    void deleteDriverInfo(DriverInfo info);
    void deleteOrderRegelData(OrderRegelData data);
    void deleteFoto(OrderFoto info);
    boolean deleteFotoTracking(FotoTracking info);
    void deleteEmballageTrackingTransactiesByInternid(Emballage_tracking_transacties trans);
    void deleteEmballageTrackingTransactiesByOrderId(int orderId);
    void deleteCurrentOrder();
	void deleteBackgroundTables();
    void deleteUploadedWearables();
    void deleteTypeOrders();
    List<String> getAllTypeOrders();
	/**
	 * All insert methods in this interface return an int, while most save methods return a long.
	 */
	int insertBackgroundTable(BackgroundTable table);
	List<BackgroundTable> getAllBackgrounds();
	void deleteEmballages();
	int insertEmballage(Emballage emb);
	List<Emballage> getAllEmballagesByOrderId(int orderId);
	void deleteCacheEmballages();
	List<Emballage> getAllEmballagesToUpload();
	Emballage getEmbaByNr(long emb_nr);
	int insertRit(Rit rit);
	List<Rit> getAllRitten();
	List<Order> getAllPTVRit(Order order);
	void deleteRitten();
	/**
	 * Lastupdated gets a full set of delete, save returning a long, lookup by order id, and update
	 * returning an int.
	 */
	void deleteLastUpdatedTimeStamp(Lastupdated lastupdated);
	long saveLastUpdatedTimeStamp(Lastupdated lastupdated);
	Lastupdated getLastUpdatedTimeStamp(long order_id);
	int updateLastUpdatedTimeStamp(Lastupdated lastupdated);
    List<Emballage> getAllRmaEmballages(int order_id);
    Pauzeregistratie getPauze(long order_id);
    /**
     * getPauzes is overloaded: one form is filtered by order id and one takes no argument.
     */
    List<Pauzeregistratie> getPauzes(long order_id);
    List<Pauzeregistratie> getPauzes();
    int insertParameter(Parameter parameter);
    List<Parameter> getParametersByType(int type_nr);
	List<Emballage_tracking_transacties> getAllEmballageTrackingTransactiesByOrderid(int orderId);
    Pauzeregistratie getCachedPauze(long plan_item_id);
	void deleteAllDrivers();
	List<Emballage_tracking_transacties> getAllEmballageTrackingTransactiesForUploadReady();
	int insertEmballageTrackingTransactie(Emballage_tracking_transacties trans);

	VraagPad getByPad_id(int pad_van);

	int insertEmballage_spec(Emballage_specs emballage_specs);
	List<Emballage_specs> getAllEmballageSpecs();
	void deleteAllEmballageSpecs();
}
