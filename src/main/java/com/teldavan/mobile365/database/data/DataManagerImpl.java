/*
 * Gives the app one place to read and write its local SQLite data: every call goes through a
 * single shared SQLiteDatabase handle and a set of per-table DAOs built on that handle. Many
 * writes, such as those for Lastupdated, DriverInfo, Order, AutoInfo, NFCTag, Pauzeregistratie and
 * OrderFoto, run inside a transaction here, so an SQLException rolls the write back and the method
 * returns 0. Other writes, such as those for Vraag, Antwoord, Emballage and Parameter, call their
 * DAO directly with no transaction in this class. Order reads also gather related rows: metadata
 * for each order and, for NFC orders, the matching NFCTag rows. closeDb leaves the DAOs in place,
 * so openDb must run before the next query; when the handle is closed, openDb reopens it and
 * rebuilds every DAO on the new handle.
 */
package com.teldavan.mobile365.database.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.BackgroundTable;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Emballage_specs;
import com.teldavan.mobile365.data.Emballage_tracking_transacties;
import com.teldavan.mobile365.data.FotoTracking;
import com.teldavan.mobile365.data.Lastupdated;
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
import com.teldavan.mobile365.database.data.Daos.AntwoordDao;
import com.teldavan.mobile365.database.data.Daos.AutosDao;
import com.teldavan.mobile365.database.data.Daos.BackgroundDao;
import com.teldavan.mobile365.database.data.Daos.CurrentOrderDao;
import com.teldavan.mobile365.database.data.Daos.EmballageDao;
import com.teldavan.mobile365.database.data.Daos.EmballageSpecsDao;
import com.teldavan.mobile365.database.data.Daos.EmballageTrackingTransactiesDao;
import com.teldavan.mobile365.database.data.Daos.FotoTrackingDao;
import com.teldavan.mobile365.database.data.Daos.GebruikersDao;
import com.teldavan.mobile365.database.data.Daos.LastUpdatedDao;
import com.teldavan.mobile365.database.data.Daos.LogDao;
import com.teldavan.mobile365.database.data.Daos.MyFmsAutoDao;
import com.teldavan.mobile365.database.data.Daos.NFCTagDao;
import com.teldavan.mobile365.database.data.Daos.OrderFotoUploadDao;
import com.teldavan.mobile365.database.data.Daos.OrderMetaDataDao;
import com.teldavan.mobile365.database.data.Daos.OrderNotDeliveredDao;
import com.teldavan.mobile365.database.data.Daos.OrderRegelDataDao;
import com.teldavan.mobile365.database.data.Daos.OrderRegelPullDownDataDao;
import com.teldavan.mobile365.database.data.Daos.OrdersDao;
import com.teldavan.mobile365.database.data.Daos.ParameterDao;
import com.teldavan.mobile365.database.data.Daos.PauzeregistratieDao;
import com.teldavan.mobile365.database.data.Daos.RegelInformatieDao;
import com.teldavan.mobile365.database.data.Daos.RitDao;
import com.teldavan.mobile365.database.data.Daos.TypeOrderDao;
import com.teldavan.mobile365.database.data.Daos.VraagDao;
import com.teldavan.mobile365.database.data.Daos.VraagPadDao;
import com.teldavan.mobile365.database.data.Daos.VraagVariableDao;
import com.teldavan.mobile365.database.data.Daos.WearableOrderDao;
import com.teldavan.mobile365.database.data.Daos.gpsLocatieDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataManagerImpl implements DataManager
{
    /**
     * Kept only so the constructor can build the OpenHelper; nothing else in this class reads it.
     */
    private Context context;
    /**
     * The one handle every DAO is built on; openDb replaces it with a new object when it reopens a
     * closed database.
     */
    private SQLiteDatabase db;
    private LastUpdatedDao  lastUpdatedDao;
    private GebruikersDao gebruikersDao;
    private OrdersDao ordersDao;
    private OrderNotDeliveredDao orderNotDeliveredDao;
    private AutosDao autosDao;
    private NFCTagDao nfcTagDao;
    private PauzeregistratieDao pauzeDao;
    private gpsLocatieDao gpsDao;
    private OrderFotoUploadDao fotoDao;
    private FotoTrackingDao fotoTrackingDao;
    private OrderRegelDataDao oRglDao;
    private CurrentOrderDao cOrderDao;
    private RegelInformatieDao rglInfoDao;
	private OrderRegelPullDownDataDao oRglPullDownDao;
    private VraagDao vraagDao;
    private VraagPadDao vraagPadDao;
    private AntwoordDao antwoordDao;
    private MyFmsAutoDao fmsDao;
    private TypeOrderDao typeOrderDao;
    private WearableOrderDao wearableOrderDao;
    private VraagVariableDao vraagVariableDao;
    private OrderMetaDataDao orderMetaDataDao;
    private BackgroundDao backgroundDao;
    private EmballageDao emballageDao;
    private LogDao logDao;
    private RitDao ritDao;
    private ParameterDao parameterDao;
    private EmballageSpecsDao emballageSpecsDao;
    private EmballageTrackingTransactiesDao emballageTrackingTransactiesDao;

    /**
     * Opens a writable handle through OpenHelper, logs whether it is open, and then hands that
     * same handle to each DAO. Every DAO field is set before the constructor returns, so no method
     * here meets a null DAO unless setFotoTrackingDao later passes null.
     */
    public DataManagerImpl(Context context)
    {
        this.context = context;
        db = new OpenHelper(this.context).getWritableDatabase();

        Log.i("LogistikAndroid", "DataManagerImpl created, db open status: " + db.isOpen());

        lastUpdatedDao          = new LastUpdatedDao(db);
        gebruikersDao           = new GebruikersDao(db);
        ordersDao               = new OrdersDao(db);
        orderNotDeliveredDao    = new OrderNotDeliveredDao(db);
        autosDao                = new AutosDao(db);
        nfcTagDao               = new NFCTagDao(db);
        pauzeDao                = new PauzeregistratieDao(db);
        gpsDao                  = new gpsLocatieDao(db);
        fotoDao                 = new OrderFotoUploadDao(db);
        fotoTrackingDao         = new FotoTrackingDao(db);
        oRglDao                 = new OrderRegelDataDao(db);
        cOrderDao               = new CurrentOrderDao(db);
        rglInfoDao              = new RegelInformatieDao(db);
		oRglPullDownDao         = new OrderRegelPullDownDataDao(db);
        vraagDao                = new VraagDao(db);
        vraagPadDao             = new VraagPadDao(db);
        antwoordDao             = new AntwoordDao(db);
        fmsDao                  = new MyFmsAutoDao(db);
        typeOrderDao            = new TypeOrderDao(db);
        wearableOrderDao        = new WearableOrderDao(db);
        vraagVariableDao        = new VraagVariableDao(db);
        orderMetaDataDao        = new OrderMetaDataDao(db);
        backgroundDao           = new BackgroundDao(db);
        emballageDao            = new EmballageDao(db);
        logDao                  = new LogDao(db);
        ritDao                  = new RitDao(db);
        parameterDao            = new ParameterDao(db);
        emballageSpecsDao       = new EmballageSpecsDao(db);
        emballageTrackingTransactiesDao = new EmballageTrackingTransactiesDao(db);
    }
    
    /**
     * Returns the current handle. A caller that keeps this reference still holds the old, closed
     * object after closeDb and a later openDb, because openDb assigns a new object to db.
     */
    public SQLiteDatabase getDb(){
    	return db;
    }

    @Override
    public void openDb()
    {
        // Does nothing while the handle is still open, so calling it twice is harmless and the
        // existing DAOs are kept.
        if(!db.isOpen())
        {
            // Reopens the file at DataConstants.DATABASE_PATH in read-write mode. It does not go
            // through OpenHelper, and openDatabase throws an SQLiteException if the file cannot be
            // opened.
            db = SQLiteDatabase.openDatabase(DataConstants.DATABASE_PATH,null, SQLiteDatabase.OPEN_READWRITE);
            // Each DAO received the old handle in its constructor, so all of them are rebuilt here
            // to use the new one; a DAO left out of this list would keep querying the closed
            // handle.
            lastUpdatedDao          = new LastUpdatedDao(db);
            gebruikersDao           = new GebruikersDao(db);
            ordersDao               = new OrdersDao(db);
            orderNotDeliveredDao    = new OrderNotDeliveredDao(db);
            autosDao                = new AutosDao(db);
            nfcTagDao               = new NFCTagDao(db);
            pauzeDao                = new PauzeregistratieDao(db);
            gpsDao                  = new gpsLocatieDao(db);
            fotoDao                 = new OrderFotoUploadDao(db);
            fotoTrackingDao         = new FotoTrackingDao(db);
            oRglDao                 = new OrderRegelDataDao(db);
            cOrderDao               = new CurrentOrderDao(db);
            rglInfoDao              = new RegelInformatieDao(db);
            oRglPullDownDao         = new OrderRegelPullDownDataDao(db);
            vraagDao                = new VraagDao(db);
            vraagPadDao             = new VraagPadDao(db);
            antwoordDao             = new AntwoordDao(db);
            fmsDao                  = new MyFmsAutoDao(db);
            wearableOrderDao        = new WearableOrderDao(db);
            typeOrderDao            = new TypeOrderDao(db);
            vraagVariableDao        = new VraagVariableDao(db);
            orderMetaDataDao        = new OrderMetaDataDao(db);
            backgroundDao           = new BackgroundDao(db);
            emballageDao            = new EmballageDao(db);
            logDao                  = new LogDao(db);
            ritDao                  = new RitDao(db);
            parameterDao            = new ParameterDao(db);
            emballageSpecsDao       = new EmballageSpecsDao(db);
            emballageTrackingTransactiesDao = new EmballageTrackingTransactiesDao(db);
        }
    }

    @Override
    public void closeDb()
    {
        // Only closes an open handle, so repeated calls are harmless. The DAOs are not cleared,
        // and any query before the next openDb reaches a closed database.
        if(db.isOpen())
        {
            db.close();
        }
    }

    /**
     * Closes the connection, waits 500 ms, and opens it again through openDb, which also rebuilds
     * the DAOs on the new handle.
     */
    private void resetDb()
    {
        Log.i("LogistikAndroid", "Resetting database connection (close and re-open).");
        closeDb();
        // Blocks the calling thread for half a second between the close and the reopen;
        // SystemClock.sleep does not throw InterruptedException.
        SystemClock.sleep(500);
        openDb();
    }

    @Override
    public Lastupdated getLastUpdatedTimeStamp(long ID)
    {
        return lastUpdatedDao.get(ID);
    }

    /**
     * Wraps the DAO save in a transaction. The write is committed only if setTransactionSuccessful
     * is reached, and endTransaction in the finally block then commits or rolls back. On an
     * SQLException the catch returns 0, and the finally block still runs before that value is
     * returned.
     */
    @Override
    public long saveLastUpdatedTimeStamp(Lastupdated object)
    {
        long id = 0;
        try
        {
            db.beginTransaction();
            id = lastUpdatedDao.save(object);
            // Marks the transaction to be committed. If the save throws first, this line is
            // skipped and endTransaction rolls the write back.
            db.setTransactionSuccessful();
        }
        catch(SQLException e){
            Log.e("LogistikAndroid", "Error saving movie (transaction rolled back)", e);
            // Only android.database.SQLException is caught. Any other runtime exception still ends
            // the transaction through the finally block, as a rollback, and then reaches the
            // caller.
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return id;
    }

    /**
     * Same transaction pattern as the save. The DAO's int result is passed through unchanged, and
     * a rolled-back update also yields 0.
     */
    @Override
    public int updateLastUpdatedTimeStamp(Lastupdated object)
    {
        int result = 0;
        try
        {
            db.beginTransaction();
            result = lastUpdatedDao.update(object);
            db.setTransactionSuccessful();
        }
        catch(SQLException e){
            Log.e("LogistikAndroid", "Error saving movie (transaction rolled back)", e);
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Runs the DAO delete directly, with no transaction and no error handling in this class.
     */
    @Override
    public void deleteLastUpdatedTimeStamp(Lastupdated object)
    {
        lastUpdatedDao.delete(object);
    }

    /**
     * Transaction-wrapped save that returns the DAO's id, or 0 after an SQLException rollback.
     */
    @Override
    public long saveDriverInfo(DriverInfo driverInfo)
    {
        long id = 0;
        try
        {
            db.beginTransaction();
            id = gebruikersDao.save(driverInfo);
            db.setTransactionSuccessful();
        }
        catch(SQLException e)
        {
            Log.e("LogistikAndroid", "Error saving Driver Info (transaction rolled back)", e);
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return id;
    }

    @Override
    public int updateDriverInfo(DriverInfo driverInfo)
    {
        int result = 0;
        try
        {
            db.beginTransaction();
            result = gebruikersDao.update(driverInfo);
            db.setTransactionSuccessful();
        }
        catch(SQLException e)
        {
            Log.e("LogistikAndroid", "Error Updating Driver Info (transaction rolled back)", e);
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return result;
    }

    @Override
    public void deleteDriverInfo(DriverInfo driverInfo)
    {
        gebruikersDao.delete(driverInfo);
    }

    @Override
    public DriverInfo getDriverInfoById(long id)
    {
        return gebruikersDao.get(id);
    }

    /**
     * Passes the whole DriverInfo to the DAO as the lookup criteria rather than a single key.
     */
    @Override
    public DriverInfo getDriverInfoByLoginCredential(DriverInfo driverInfo) {
        return gebruikersDao.getDriver(driverInfo);
    }

    /**
     * Uses the DAO's no-argument delete, which is separate from the single-object delete used by
     * deleteDriverInfo.
     */
    @Override
    public void deleteAllDrivers() {
        gebruikersDao.delete();
    }

    /**
     * Forwards the date string unchanged; this class does no parsing or validation of it.
     */
    @Override
    public void deleteIrrelevantOrdersDM(String orderDate) {
        ordersDao.deleteIrrelevantOrders(orderDate);
    }

    /**
     * Saves the order and all of its metadata rows in one transaction. If any metadata save throws
     * an SQLException, the order row is rolled back as well and 0 is returned.
     */
    @Override
    public long saveOrder(Order order)
	{
        long id = 0;
        try
        {
            db.beginTransaction();
            id = ordersDao.save(order);
            
            ArrayList<OrderMetaData> listOrderMetaData = order.getListOrderMetaData();
            // A null or empty metadata list skips the loop, so an order with no metadata is saved
            // as a single row.
            if(listOrderMetaData != null && !listOrderMetaData.isEmpty())
            {
                for(OrderMetaData oMetaData : listOrderMetaData)
                {
                    // The ids returned for the metadata rows are not collected; only the order's
                    // id is returned.
                    orderMetaDataDao.save(oMetaData);
                }
            }
            // Reached only after the order and every metadata row saved without an exception, so
            // the commit covers all of them together.
            db.setTransactionSuccessful();
        }
        catch(SQLException e)
        {
            Log.e("LogistikAndroid", "Error saving Order Info (transaction rolled back)", e);
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return id;
    }

    @Override
    public int updateOrder(Order order) {
        int id = 0;
        try
        {
            db.beginTransaction();
            id = ordersDao.update(order);
            db.setTransactionSuccessful();
        }
        catch(SQLException e)
        {
            Log.e("LogistikAndroid", "Error updating Order Info (transaction rolled back)", e);
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return id;
    }

    /**
     * Loads one order and fills in its metadata list and NFC tags. Returns null when no order
     * matches, and in that case neither lookup runs.
     */
    @Override
	public Order getOrderByOrderId(long deliveryId)
	{
		Order order = ordersDao.get(deliveryId);
        if (order != null) {
            // The DAO result is cast to ArrayList because setListOrderMetaData takes that type.
            ArrayList<OrderMetaData> listMetaData = (ArrayList<OrderMetaData>) orderMetaDataDao.getAll(deliveryId);
            order.setListOrderMetaData(listMetaData);
        }
        // Called outside the null check, because fetchNFCTagsForOrder returns at once for a null
        // order.
        fetchNFCTagsForOrder(order);
		return order;
	}

    /**
     * Adds NFCTag rows to an NFC order by building a search criterion from the order's type.
     * Non-NFC orders and null orders are left unchanged, and tags are appended through addNFCTag
     * without clearing any the order already holds.
     */
    private void fetchNFCTagsForOrder(Order order)
    {
        if(order != null && order.getIsNFC()) {
            int orderTypeId = order.getOrderTypeId();
            NFCTag criterium = new NFCTag();
            // Type 2 matches tags on OrderIDLaad and type 1 on OrderIDLos; for example, order 57
            // of type 2 searches with OrderIDLaad 57. Any other type leaves the new NFCTag at its
            // defaults, and that criterion is still sent to the DAO.
            if(orderTypeId == 2) {
                criterium.setOrderIDLaad(order.getOrderId());
            } else if(orderTypeId == 1) {
                criterium.setOrderIDLos(order.getOrderId());
            }
            List<NFCTag> listNFCTags = NFCTagListByOrderIdLaadLos(criterium);
            // A null result from the DAO is treated as no tags.
            if(listNFCTags != null)
            {
                for (NFCTag tag : listNFCTags)
                {
                    order.addNFCTag(tag);
                }
            }
        }
    }

    /**
     * Uses the passed Order as the query criteria, then fills in tags and metadata for each
     * result, which costs further queries per order.
     */
    @Override
    public List<Order> getOrderListByDriverIdAndDeliveryDate(Order order)
    {
        List<Order> listOrder = ordersDao.getAll(order);
        if(listOrder != null) {
            for(Order o : listOrder) {
                fetchNFCTagsForOrder(o);
                // Unlike getOrderByOrderId, the metadata lookup here passes
                // getOrderId().intValue() as an int.
                o.setListOrderMetaData((ArrayList<OrderMetaData>) orderMetaDataDao.getAll(o.getOrderId().intValue()));
            }
        }
        return listOrder;
    }

    /**
     * Same enrichment as the driver and date query, with orders selected by their update-status
     * value.
     */
    @Override
    public List<Order> getOrderListByDBUpdateStatus(long dbupdateStatus) {
        List<Order> listOrder = ordersDao.getAll(dbupdateStatus);
        if(listOrder != null) {
            for(Order o : listOrder) {
                fetchNFCTagsForOrder(o);
                o.setListOrderMetaData((ArrayList<OrderMetaData>) orderMetaDataDao.getAll(o.getOrderId().intValue()));
            }
        }
        return listOrder;
    }

    /**
     * Transaction-wrapped save that returns 0 after an SQLException rollback.
     */
    @Override
    public long saveOrderNotDelivered(OrderNotDeliveredInfo object) {
        long id = 0;
        try
        {
            db.beginTransaction();
            id = orderNotDeliveredDao.save(object);
            db.setTransactionSuccessful();
        }
        catch(SQLException e)
        {
            Log.e("LogistikAndroid", "Error saving Order Not Delivered Reason Info (transaction rolled back)", e);
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return id;

    }

    @Override
    public int updateOrderNotDelivered(OrderNotDeliveredInfo object)
    {
        int result = 0;
        try
        {
            db.beginTransaction();
            result = orderNotDeliveredDao.update(object);
            db.setTransactionSuccessful();
        }
        catch(SQLException e)
        {
            Log.e("LogistikAndroid", "Error updating Order Not Delivered Info (transaction rolled back)", e);
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return result;
    }


    @Override
    public List<OrderNotDeliveredInfo> getAllOrderNotDeliveredInfo() {
        return orderNotDeliveredDao.getAll();
    }

    @Override
    public OrderNotDeliveredInfo getOrderNotDeliveredInfoById(long deliveryId) {
        return orderNotDeliveredDao.get(deliveryId);
    }

    /**
     * Same save pattern: commit on success, rollback and 0 on an SQLException.
     */
    @Override
	public long saveAuto(AutoInfo auto)
	{
		long id = 0;
		try 
		{
			db.beginTransaction();
			id = autosDao.save(auto);
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) 
		{
			Log.e("LogistikAndroid", "Error saving Auto Info (transaction rolled back)", e);
			return 0;
		}
        finally
        {
            db.endTransaction();
        }
        return id;
	}

    @Override
    public int updateAuto(AutoInfo auto)
    {
        int result = 0;
        try
        {
            db.beginTransaction();
            result = autosDao.update(auto);
            db.setTransactionSuccessful();
        }
        catch(SQLException e)
        {
            Log.e("LogistikAndroid", "Error updating Auto Info (transaction rolled back)", e);
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return result;
    }

	@Override
	public AutoInfo getAuto(long autoId)
	{
		return autosDao.get(autoId);
	}

    @Override
    public List<AutoInfo> getAutoList() {
        return autosDao.getAll();
    }

    @Override
	public long saveNFCTag(NFCTag nfcTag)
	{
		long id = 0;
		try
		{
			db.beginTransaction();
			id = nfcTagDao.save(nfcTag);
			db.setTransactionSuccessful();
		}
		catch(SQLException e)
		{
			Log.e("LogistikAndroid", "Error saving NFC Tag (transaction rolled back)", e);
			return 0;
		}
        finally
        {
            db.endTransaction();
        }
        return id;
	}

    @Override
    public int updateNFCTag(NFCTag nfcTag) {
        int result = 0;
        try
        {
            db.beginTransaction();
            result = nfcTagDao.update(nfcTag);
            db.setTransactionSuccessful();
        }
        catch(SQLException e)
        {
            Log.e("LogistikAndroid", "Error updating NFCTag Info (transaction rolled back)", e);
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return result;
    }

    @Override
	public NFCTag getNFCTagById(long nfcTagId)
	{
		return nfcTagDao.get(nfcTagId);
	}

    @Override
    public List<NFCTag> getNFCTagListByDBUpdateStatus(long dbupdateStatus) {
        return nfcTagDao.getAll(dbupdateStatus);
    }

    /**
     * Passes the criterion straight to the DAO; fetchNFCTagsForOrder builds it with only one of
     * the two order ids set.
     */
    @Override
	public List<NFCTag> NFCTagListByOrderIdLaadLos(NFCTag criterium)
	{
		return nfcTagDao.getAll(criterium);
	}

	public void getNFCTagByOrderIdLadOrderIdLosAndNFCId(NFCTag nfcTag)
	{
		nfcTagDao.get(nfcTag);
	}

	/**
	 * Checks for a stored tag in one of two ways. A non-negative ID is looked up directly.
	 * Otherwise the tag must have both order ids non-negative and a non-blank NFC id, and it is
	 * matched on those three values. Returns false for null input and whenever a required key is
	 * missing.
	 */
	@Override
	public boolean doesTagAlreadyExitsInDB(NFCTag nfcTag)
	{
		boolean tagExist = false;
		if(nfcTag == null)
		{
			return false;
		}
		int id               = nfcTag.getID();
		// An ID of 0 counts as a real id here, so only negative IDs fall through to the order and
		// NFC-id match.
		if(id >= 0)
		{
			NFCTag nfcTagDB = getNFCTagById(id);
			if(nfcTagDB != null)
				tagExist = true;
		}
		else
		{
			int orderIdLaad      = nfcTag.getOrderIDLaad();
			int orderIdLos       = nfcTag.getOrderIDLos();
			// Trimmed before the check and the query, so an NFC id of " A1 " is matched as "A1",
			// and a null NFC id stays null.
			String nfcId         = nfcTag.getNFCID() != null ? nfcTag.getNFCID().trim() : null;
			
			// Example: ID -1, OrderIDLaad 12, OrderIDLos 0 and NFC id "A1" runs the query. The
			// same tag with OrderIDLos -1, or with an NFC id of only spaces, returns false without
			// touching the database.
			if(orderIdLaad >= 0 && orderIdLos >= 0 && (nfcId != null && !nfcId.equalsIgnoreCase("")))
			{			
				NFCTag nfcTagDB = nfcTagDao.getNFCTagByOrderIdLadOrderIdLosAndNFCId(orderIdLaad, orderIdLos, nfcId);
				if(nfcTagDB != null)
					tagExist = true;
			}
		}
		
		return tagExist;
	}

    /**
     * Same transaction as the other saves, but the catch does not return. id stays 0 when the save
     * throws, so the method still returns 0 after a rollback.
     */
    @Override
	public long savePauze(Pauzeregistratie pauzeregistratie)
	{
		long id = 0;
		try
		{
			db.beginTransaction();
			id = pauzeDao.save(pauzeregistratie);
			db.setTransactionSuccessful();

		}catch(SQLException e)
		{
			Log.e("LogistikAndroid", "ERROR SAVING PAUZE(TRANSACTIOIN ROLLED BACK)", e);
		}
		finally
		{
			db.endTransaction();
		}
		return id;
	}

    /**
     * The row id is passed separately to the DAO instead of being read from the object.
     */
    @Override
	public int updatePauze(Pauzeregistratie pauzeregistratie, int id)
	{
		int result = 0;
		try 
		{
			db.beginTransaction();
			result = pauzeDao.update(pauzeregistratie, id);
			db.setTransactionSuccessful();
		} 
		catch (SQLException e) 
		{
			Log.e("LogistikAndroid", "Error Updating Pauze Info (transaction rolled back)", e);
			return 0;
		}
        finally
        {
            db.endTransaction();
        }
        return result;
	}

    @Override
	public Pauzeregistratie getPauze(long pauze_id)
	{
		return pauzeDao.get(pauze_id);
	}

    @Override
	public List<Pauzeregistratie> getPauzes(long order_id)
	{
		return pauzeDao.getAll(order_id);
	}

    @Override
	public long saveGps(gpsLocaties gpsLocaties)
	{
		long id = 0;
		try
		{
			db.beginTransaction();
			id = gpsDao.save(gpsLocaties);
			db.setTransactionSuccessful();
		}catch(SQLException e)
		{
			Log.e("LogistikAndroid", "ERROR SAVING GPS( TRANSACTIOIN ROLLED BACK)", e);
		}
		finally
		{
			db.endTransaction();
		}
		return id;
	}

    @Override
	public List<gpsLocaties> getGps()
	{
		return gpsDao.getAll();
	}

    /**
     * Deletes by running SQL on the handle directly rather than through pauzeDao, with no
     * transaction. The id is bound as a string argument to the ID = ? clause.
     */
    @Override
	public void deletePauze(long PauzeId)
	{
		// Any negative id, such as -1, skips the delete, so nothing is removed for it.
		if(PauzeId > -1)
		{
			db.delete("Pauzeregistratie", "ID = ?", new String[]{String.valueOf(PauzeId)});
		}
	}

    @Override
	public Pauzeregistratie getCachedPauze(long ID)
	{
		return pauzeDao.getCached(ID);
	}

    @Override
	public void deltePauzes()
	{
		pauzeDao.delete();
	}

    @Override
	public void deleteGPS()
	{
		gpsDao.delete();
	}

    /**
     * Like savePauze, the catch only logs, and id remains 0 when the save throws.
     */
    @Override
	public long saveFoto(OrderFoto foto)
	{
		long id = 0;
		try
		{
			db.beginTransaction();
			id = fotoDao.save(foto);
			db.setTransactionSuccessful();
		}catch(SQLException e)
		{
			Log.e("LogistikAndroid", "ERROR SAVING FOTO( TRANSACTIOIN ROLLED BACK)", e);
		}
		finally
		{
			db.endTransaction();
		}
		return id;
	}

    @Override
    public List<OrderFoto> getAllFotos()
    {
        return fotoDao.getAllFotos();
    }

    @Override
	public List<OrderFoto> getFotoList()
	{
		return fotoDao.getAll();
	}

    @Override
    public OrderFoto getFotoAnswer(int orderId){
        return fotoDao.getFotoAntwoord(orderId);
    }

    @Override
	public OrderFoto getFoto(int order_id)
	{
		return fotoDao.get(order_id);
	}

    @Override
	public void deleteFoto(OrderFoto foto)
	{
		fotoDao.delete(foto);
	}

    @Override
	public List<Pauzeregistratie> getPauzes()
	{
		return pauzeDao.getAll();
	}

    /**
     * Exposes the DAO that all FotoTracking methods here go through.
     */
    public FotoTrackingDao getFotoTrackingDao() {
        return fotoTrackingDao;
    }

    /**
     * Replaces the DAO used by the FotoTracking methods. openDb overwrites it with a new
     * FotoTrackingDao whenever it reopens the database.
     */
    public void setFotoTrackingDao(FotoTrackingDao fotoTrackingDao) {
        this.fotoTrackingDao = fotoTrackingDao;
    }

    /**
     * On an SQLException it returns 0 after rollback. A NullPointerException is also caught and
     * its stack trace printed; the transaction is never marked successful, so it is rolled back
     * and the method returns id, which is still 0 if the save did not finish.
     */
    @Override
    public long saveFotoTracking(FotoTracking object)
    {
        long id = 0;
        try
        {
            db.beginTransaction();
            id = fotoTrackingDao.save(object);
            db.setTransactionSuccessful();
        }
        catch(SQLException e){
            Log.e("LogistikAndroid", "Error saving Auto Info (transaction rolled back)", e);
            return 0;
        } catch(NullPointerException e){
            e.printStackTrace();
        } finally
        {
            db.endTransaction();
        }
        return id;
    }

    @Override
    public int updateFotoTracking(FotoTracking object)
    {
        int result = 0;
        try
        {
            db.beginTransaction();
            result = fotoTrackingDao.update(object);
            db.setTransactionSuccessful();
        }
        catch(SQLException e)
        {
            Log.e("LogistikAndroid", "Error Updating Pauze Info (transaction rolled back)", e);
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Returns the DAO's boolean result unchanged; no transaction is used.
     */
    @Override
    public boolean deleteFotoTracking(FotoTracking object)
    {
        return fotoTrackingDao.deleteF(object);
    }

    @Override
    public FotoTracking getFotoTracking(long ID)
    {
        return fotoTrackingDao.get(ID);
    }

    @Override
    public int updateFoto(OrderFoto foto) {
        int result = 0;
        try
        {
            db.beginTransaction();
            result = fotoDao.update(foto);
            db.setTransactionSuccessful();
        }
        catch(SQLException e)
        {
            Log.e("LogistikAndroid", "Error Updating Pauze Info (transaction rolled back)", e);
            return 0;
        }
        finally
        {
            db.endTransaction();
        }
        return result;
    }

	/**
	 * From here on, the OrderRegelData methods call their DAO directly, with no transaction or
	 * error handling in this class.
	 */
	@Override
	public long saveOrderRegelData(OrderRegelData orderRegelData) {
		return oRglDao.save(orderRegelData);
	}

    @Override
    public List<OrderRegelData> getOrderRegelDatas(int orderId)
    {
        return oRglDao.getAll(orderId);
    }

    @Override
    public void deleteOrderRegelData(OrderRegelData data)
    {
        oRglDao.delete(data);
    }

    @Override
    public int updateOrderRegelData(OrderRegelData data)
    {
        return oRglDao.update(data);
    }

    @Override
    public OrderRegelData getOrderRegelData(int id) {
        return oRglDao.get(id);
    }

	/**
	 * Logs the order's id before saving, so order must not be null.
	 */
	@Override
	public long saveCurrentOrder(Order order) {
		Log.d("currentOrder: ", order.getOrderId() + " saved.");
		return cOrderDao.save(order);
	}
	
	@Override
	public Order getCurrentOrder(long id) {
		Order order = new Order();
		// Always reads the entry stored under key 0L. The Order created on the line above is
		// replaced by the DAO result, which is returned as it is, null included.
		order = cOrderDao.get(0L);
		return order;
	}

	@Override
	public void deleteCurrentOrder() {
		cOrderDao.delete();
	}

	/**
	 * Passes an empty OrderRegelData so the DAO's object-argument getAll is used; the int overload
	 * filters by order id instead.
	 */
	@Override
	public List<OrderRegelData> getOrderRegelDatas() {
		OrderRegelData data = new OrderRegelData();
		return oRglDao.getAll(data);
	}

	/**
	 * Saves every pull-down row first and then the RegelInformatie itself, each as its own write
	 * with no shared transaction. If a later write fails, the earlier ones stay stored.
	 * getListPullDownData must not return null.
	 */
	@Override
	public long saveOrderRegelInformatie(RegelInformatie regelInformatie) {
	    if(!regelInformatie.getListPullDownData().isEmpty())
			for(OrderRegelPullDownData pullDownData : regelInformatie.getListPullDownData())
				saveOrderRegelPullDownData(pullDownData);
		Log.d("SAVING REGELINFORMATIE", regelInformatie.getVeldnaam());
		return rglInfoDao.save(regelInformatie);
	}

    @Override
    public void deleteOrderRegelInformatie()
    {
		// Clears the pull-down rows before the RegelInformatie rows, so both tables are emptied by
		// this one call.
		deleteOrderRegelPullDownData();
        rglInfoDao.delete();
    }

    /**
     * Loads all RegelInformatie and gives each one its pull-down rows, queried by the entry's id;
     * n entries cost n + 1 queries. The DAO must return a non-null list.
     */
    @Override
	public List<RegelInformatie> getAllOrderRegelInformatie() {
		List<RegelInformatie> listRglInfo = new ArrayList<RegelInformatie>();
		// The empty ArrayList created above is replaced by the DAO's list, which is the one
		// returned.
		listRglInfo = rglInfoDao.getAll();
		
		if(! listRglInfo.isEmpty())
		{
			for(RegelInformatie info : listRglInfo)
				info.setListPullDownData(getOrderRegelPullDownData(info.getId()));
		}
	
		return listRglInfo;
	}

	@Override
	public long saveOrderRegelPullDownData(OrderRegelPullDownData regelPullDownData) {
		return oRglPullDownDao.save(regelPullDownData);
	}

	@Override
	public void deleteOrderRegelPullDownData() {
		 oRglPullDownDao.delete();
	}

	@Override
	public List<OrderRegelPullDownData> getOrderRegelPullDownData(int id)
    {
		return oRglPullDownDao.getAll(id);
	}
    @Override
    public void deleteSingleGPS(gpsLocaties gps){
        gpsDao.delete(gps);
    }

    @Override
    public long saveVragen(Vraag vraag) {
        return vraagDao.save(vraag);
    }

    @Override
    public void deleteVragen() {
        vraagDao.delete();
    }

    /**
     * Sorts the DAO's list in place using Vraag's natural ordering, so that list must be non-null
     * and modifiable.
     */
    @Override
    public List<Vraag> getVragen(int ID) {
        List<Vraag> listVragen = new ArrayList<Vraag>();
        listVragen = vraagDao.getAll(ID);
        Collections.sort(listVragen);
        return listVragen;
    }

    /**
     * Same in-place sort as the filtered overload, applied to all stored Vraag rows.
     */
    @Override
    public List<Vraag> getVragen() {
        List<Vraag> listVragen = new ArrayList<Vraag>();
        listVragen = vraagDao.getAll();
        Collections.sort(listVragen);
        return listVragen;
    }

    @Override
    public Vraag getVraag(int ID) {
        return vraagDao.get(ID);
    }

    /**
     * Returns the DAO's ArrayList as it is, with no sorting, unlike getVragen.
     */
    @Override
    public ArrayList<Vraag> getSamengevoegdeVragen(int ID)
    {
        return vraagDao.getAllSamengevoegde(ID);
    }

    @Override
    public long saveVraagPad(VraagPad pad) {
        return vraagPadDao.save(pad);
    }

    @Override
    public VraagPad getByPad_id(int ID) {
        return vraagPadDao.get(ID);
    }

    @Override
    public void deleteVraagPaden() {
        vraagPadDao.delete();
    }

    @Override
    public List<VraagPad> getVraagPaden(int ID) {
        List<VraagPad> listPaden = new ArrayList<VraagPad>();
        listPaden = vraagPadDao.getAll(ID);
        return listPaden;
    }

    @Override
    public void deleteVraagPad(VraagPad pad){
        vraagPadDao.delete(pad);
    }

    /**
     * Returns VraagPad rows for the order from the DAO's order-specific query, not Vraag rows.
     */
    @Override
    public List<VraagPad> getVragenForOrder(int orderID){
        return vraagPadDao.getAllWithOrder(orderID);
    }

    @Override
    public long saveVraagVariable(VraagVariable vraagVariable)
    {
        return vraagVariableDao.save(vraagVariable);
    }

    @Override
    public List<VraagVariable> getVraagVariable(int orderId)
    {
        return vraagVariableDao.getAll(orderId);
    }

    @Override
    public void deleteVraagVariable()
    {
        vraagVariableDao.delete();
    }

    @Override
    public void deleteVraagVariable(VraagVariable vraagVariable) {
        vraagVariableDao.delete(vraagVariable);
    }

    @Override
    public long saveAntwoord(Antwoord antwoord) {
        return antwoordDao.save(antwoord);
    }

    @Override
    public void deleteAntwoord(Antwoord antwoord) {
        antwoordDao.delete(antwoord);
    }

    @Override
    public List<Antwoord> getAntwoorden() {
        List<Antwoord> listAntwoorden = new ArrayList<Antwoord>();
        listAntwoorden = antwoordDao.getAll();
        return listAntwoorden;
    }

    @Override
    public List<Antwoord> getAntwoorden(int ID){
        List<Antwoord> listAntwoorden = new ArrayList<Antwoord>();
        listAntwoorden = antwoordDao.getAll(ID);
        return listAntwoorden;
    }

    @Override
    public void updateAntwoord(Antwoord antwoord){
        antwoordDao.update(antwoord);
    }

    @Override
    public void deleteOrders(){
        ordersDao.delete();
    }

    @Override
    public void deleteOrdersNotUploadRdy() {
        ordersDao.deleteNotUploadRdy();
    }

    @Override
    public long saveFMSAuto(myFMSAuto auto) {
        return fmsDao.save(auto);
    }

    /**
     * Overload for myFMSAuto; the string is passed through to the DAO unchanged, as it is for
     * getFMSAuto.
     */
    @Override
    public int updateAuto(myFMSAuto auto, String notUsed) {
        return fmsDao.update(auto, notUsed);
    }

    @Override
    public void deleteFMSAuto(myFMSAuto auto) {
        fmsDao.delete(auto);
    }

    @Override
    public myFMSAuto getFMSAuto(String notUsed) {
        return fmsDao.get(notUsed);
    }

    @Override
    public long saveWearableOrder(WearableOrder wearableOrder) {
        return wearableOrderDao.save(wearableOrder);
    }

    @Override
    public List<WearableOrder> getWearableOrders() {
        return wearableOrderDao.getAll();
    }

    @Override
    public void updateWearableOrder(WearableOrder wearableOrder) {
        wearableOrderDao.update(wearableOrder);
    }

    @Override
    public void deleteUploadedWearables() {
        wearableOrderDao.delete();
    }

    /**
     * The DAO's long id is narrowed to int by the cast, and the same cast is used by the other
     * int-returning insert and save methods below.
     */
    @Override
    public int saveTypeOrder(String typeOrNotInt) {
        return (int)typeOrderDao.save(typeOrNotInt);
    }

    @Override
    public void deleteTypeOrders() {
        typeOrderDao.delete();
    }

    @Override
    public List<String> getAllTypeOrders() {
        return typeOrderDao.getAll();
    }

    @Override
    public int saveOrderMetaData(OrderMetaData orderMetaData) {
        return (int) orderMetaDataDao.save(orderMetaData);
    }

    @Override
    public List<OrderMetaData> getOrderMetaDatas(long orderId) {
        // The cast only fixes the static type; the DAO's list is returned unchanged.
        return (List<OrderMetaData>) orderMetaDataDao.getAll(orderId);
    }

    @Override
    public int updateOrderMetaData(OrderMetaData orderMetaData) {
        return orderMetaDataDao.update(orderMetaData);
    }

    @Override
    public int insertBackgroundTable(BackgroundTable table) {
        return (int) backgroundDao.save(table);
    }

    @Override
    public List<BackgroundTable> getAllBackgrounds() {
        return backgroundDao.getAll();
    }

    @Override
    public void deleteBackgroundTables() {
        backgroundDao.delete();
    }

    @Override
    public int insertEmballage(Emballage emballage) {
        return (int) emballageDao.save(emballage);
    }

    @Override
    public List<Emballage> getAllEmballagesByOrderId(int orderId) {
        return emballageDao.getAll(orderId);
    }

    @Override
    public void updateEmballage(Emballage emballage) {
        emballageDao.update(emballage);
    }

    @Override
    public void deleteEmballages() {
        emballageDao.delete();
    }

    @Override
    public void deleteCacheEmballages() {
        emballageDao.deleteCache();
    }

    @Override
    public Emballage getEmbaByNr(long embaNr) {
        return emballageDao.get(embaNr);
    }

    /**
     * Passes a default-constructed Emballage so the object-argument overload of getAll is used;
     * the int overload selects rows by order id.
     */
    @Override
    public List<Emballage> getAllEmballagesToUpload()
    {
        return emballageDao.getAll(new Emballage());
    }

    /**
     * Calls the DAO's separate getAllRma query for the order, not the general getAll.
     */
    @Override
    public List<Emballage> getAllRmaEmballages(int orderId) {
        return emballageDao.getAllRma(orderId);
    }

    /**
     * Written with the full package name because android.util.Log is imported and would otherwise
     * take the name Log.
     */
    @Override
    public int saveLog(com.teldavan.mobile365.data.Log log) { return (int)logDao.save(log); }

    /**
     * Uses the Order as criteria for the DAO's getAllPTVRit query; unlike the other order list
     * reads, no tags or metadata are added.
     */
    @Override
    public List<Order> getAllPTVRit(Order order) {
        return ordersDao.getAllPTVRit(order);
    }

    /**
     * Direct DAO save; the returned id is narrowed to int.
     */
    @Override
    public int insertRit(Rit rit) { return (int) ritDao.save(rit); }

    @Override
    public void deleteRitten() {ritDao.delete();}

    @Override
    public List<Rit> getAllRitten() { return ritDao.getAll(); }

    @Override
    public int insertParameter(Parameter parameter) { return (int)parameterDao.save(parameter); }

    @Override
    public List<Parameter> getParametersByType(int type) { return parameterDao.getAll(type); }

    @Override
    public void deleteAllParameters() { parameterDao.delete(); }

    @Override
    public int insertEmballage_spec(Emballage_specs specs) { return (int)emballageSpecsDao.save(specs); }

    @Override
    public List<Emballage_specs> getAllEmballageSpecs() { return emballageSpecsDao.getAll(); }

    @Override
    public void deleteAllEmballageSpecs() { emballageSpecsDao.delete(); }

    @Override
    public int insertEmballageTrackingTransactie(Emballage_tracking_transacties transactie) { return (int)emballageTrackingTransactiesDao.save(transactie); }

    @Override
    public List<Emballage_tracking_transacties> getAllEmballageTrackingTransactiesByOrderid(int orderId) { return emballageTrackingTransactiesDao.getAll(orderId); }

    @Override
    public void deleteEmballageTrackingTransactiesByInternid(Emballage_tracking_transacties trackingTransactie) { emballageTrackingTransactiesDao.delete(trackingTransactie); }

    @Override
    public void updateEmballageTrakcingTransactie(Emballage_tracking_transacties trackingTransactie) { emballageTrackingTransactiesDao.update(trackingTransactie); }

    /**
     * Uses the no-argument getAll of the transaction DAO; the int overload above selects rows by
     * order id.
     */
    @Override
    public List<Emballage_tracking_transacties> getAllEmballageTrackingTransactiesForUploadReady() { return emballageTrackingTransactiesDao.getAll(); }

    /**
     * Deletes by order id through the DAO's deleteByOrderid, separate from the single-object
     * delete above.
     */
    @Override
    public void deleteEmballageTrackingTransactiesByOrderId(int orderId) { emballageTrackingTransactiesDao.deleteByOrderid(orderId); }
}
