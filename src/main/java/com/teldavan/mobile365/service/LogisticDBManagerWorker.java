package com.teldavan.mobile365.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.teldavan.mobile365.LogisticAndroidApp;
import com.teldavan.mobile365.R;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.BackgroundTable;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Emballage_tracking_transacties;
import com.teldavan.mobile365.data.FotoTracking;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.OrderRegelData;
import com.teldavan.mobile365.data.Pauzeregistratie;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.WearableOrder;
import com.teldavan.mobile365.data.gpsLocaties;
import com.teldavan.mobile365.database.data.DataManager;
import com.teldavan.mobile365.database.data.DataManagerImpl;
import com.teldavan.mobile365.parser.AntwoordInsertFeed;
import com.teldavan.mobile365.parser.LocatieFeed;
import com.teldavan.mobile365.parser.OrderFotoUploadFeed;
import com.teldavan.mobile365.parser.OrderNotDeliveredInfoFeed;
import com.teldavan.mobile365.parser.OrderRegelMailService;
import com.teldavan.mobile365.parser.UpdateDataBaseTaskFeed;
import com.teldavan.mobile365.parser.pauzeregistratieFeed;
import com.teldavan.mobile365.utility.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * WorkManager builds a new Worker instance for each run, so every field below starts from its
 * initializer on each pass; the static This is the only field that outlives an instance.
 */
public class LogisticDBManagerWorker extends Worker {

    private static final String TAG = "LogisticDBManager";


    private ConnectivityManager cMgr = null;

    /**
     * The Context WorkManager hands to the constructor; resources, broadcasts, the DataManager and
     * every feed and URL builder depend on it.
     */
    private Context context;

    /**
     * Both values are replaced in doWork by the LOGINNAME and PASSWORD input data before any
     * request is built, so the initializers only matter if startWorker ever runs without doWork.
     */
    private String userLoginName = "LogisticAndroidService";
    private String userPwd = "<service-password>";
    private String deviceId = "";
    /**
     * Shared flag between the commit loops and the order and NFC tasks: a loop sets it before
     * queuing a task, and the task's finally block clears it; only doCommitNFCToServer waits on
     * it.
     */
    private boolean isOrderUpdateInProgress = false;

    /**
     * Second copy of the credentials, set equal to userLoginName and userPwd in doWork; some
     * builders read this pair and others the first, so both pairs must hold the same values.
     */
    private String loginnaam = "";
    private String password = "";
    /**
     * Local id of the driver row found in startWorker; getInsertAntwoordUrl sends it as chauf_id,
     * and getAllOrderForMail overwrites it with a fresh lookup.
     */
    private int chauf_id;

    /**
     * Created once per instance in startWorker and read by every commit step and every AsyncTask
     * below; the tasks check it for null only before their final save.
     */
    private DataManager dataManager = null;
    /**
     * The pauze rows read by commitPauzesToServer; PauzeTijdRegistratieUpdate compares its success
     * counter against this list's size.
     */
    private List<Pauzeregistratie> list;

    /**
     * Number of successful pauze updates in this pass, reset to 0 in startWorker before any pauze
     * task is queued.
     */
    private int countertje;
    /**
     * Outcome of the GPS upload thread: true only when at least one location was sent and every
     * one of them got status 0.
     */
    private boolean gelukt;
    /**
     * Filled by RunnableGps with the pending locations it sends; startWorker starts it as an empty
     * list.
     */
    private   List<gpsLocaties> gpsList;
    /**
     * Receives the id of the pauze whose successful update made the counter reach the list size.
     */
    private List<Integer> idList;
    private long timestamp = 0;
    private LogisticAndroidApp app;
    private int Services;
    /**
     * Collects the ids of the pauzes, NFC tags, orders and GPS rows sent in this pass; it is
     * created at the start of startWorker because the commit steps add to it without a null check.
     */
    private List<Integer> updated;
    private static final int MAX_CACHE_AGE = 1000*60;
    /**
     * Reset to true at the start of each pass; OrderFotoUpload sets it to false whenever a photo
     * insert fails or throws.
     */
    private boolean fotoUpload = true;
    /**
     * Static reference set to the worker that got past the background-lock check most recently.
     */
    private static LogisticDBManagerWorker This;
    /**
     * Driver row matched by login name and password in startWorker; its LDID is sent by the
     * emballage transaction and lossen builders.
     */
    private DriverInfo driver = null;
    /**
     * This worker's WorkManager request id, kept so checkForIllegalActivities can cancel this very
     * request.
     */
    private UUID requestId;

    /**
     * Only stores the context; credentials, the DataManager and the driver are set later in doWork
     * and startWorker, so no builder can be used before doWork runs.
     */
    public LogisticDBManagerWorker(Context c, WorkerParameters params) {
        super(c, params);
        this.context = c;

    }


    /**
     * Runs the whole pass on WorkManager's background thread and reports success on every path,
     * because startWorker catches all exceptions; WorkManager therefore never retries a pass that
     * sent nothing.
     */
    @Override
    public Result doWork() {

        // getString returns null for a key that is not in the input data, and that null then flows
        // into every request built this pass.
        userLoginName = getInputData().getString("LOGINNAME");
        userPwd = getInputData().getString("PASSWORD");
        // From here on both credential pairs hold the same values, which the builders rely on
        // since they mix the two pairs.
        loginnaam = userLoginName;
        password = userPwd;
        requestId = this.getId();

        startWorker();

        return Result.success();
    }

    /**
     * Fetches the ConnectivityManager again on each call and reports true only when the active
     * network's state is CONNECTED; each commit step calls it itself, so steps can disagree when
     * the network changes mid-pass.
     */
    private boolean connectionPresent() {
        cMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo netInfo = cMgr.getActiveNetworkInfo();
            // No active network, or one without a state, counts as offline.
            if (netInfo == null || netInfo.getState() == null) {
                return false;
            }
            // CONNECTING, SUSPENDED, DISCONNECTED and UNKNOWN all count as offline; only CONNECTED
            // passes.
            return netInfo.getState().equals(NetworkInfo.State.CONNECTED);
        } catch (NullPointerException e) {
            // A null ConnectivityManager surfaces as a NullPointerException on the line above and
            // is reported as offline.
            return false;
        }
    }

    /**
     * Sets up the pass and runs every commit step in order on the worker thread; any exception
     * thrown before or during the steps ends the remaining ones and is only logged.
     */
    private void startWorker() {
        try {
           // Must exist before the first commit step, because the pauze, NFC, order and GPS steps
           // add ids to it without a null check.
           updated = new ArrayList<Integer>();

            // The same DataManager is shared by the commit steps and all tasks they queue during
            // this pass.
            if (dataManager == null) {
                dataManager = new DataManagerImpl(context);
            }


            driver = new DriverInfo();
            driver.setLoginnaam(userLoginName);
            driver.setWachtwoord(userPwd);
            // The lookup matches a stored driver row by login name and password; it replaces the
            // DriverInfo built above, which serves only as the search key.
            driver = dataManager.getDriverInfoByLoginCredential(driver);
            // With no matching row, driver becomes null and chauf_id keeps its default of 0, which
            // getInsertAntwoordUrl then sends.
            if (driver != null) {
                chauf_id = driver.getID();
            }

            Log.d("DATAMANA",dataManager.getPauzes().toString());

           // When the background lock is held, this asks WorkManager to cancel this request by id.
           // It then throws, so the catch below skips every commit of this pass.
           checkForIllegalActivities();


            // These resets happen before commitPauzesToServer queues any pauze task, so the
            // counter in PauzeTijdRegistratieUpdate starts from zero for this pass.
            This = this;
            gelukt = false;
            countertje = 0;

            idList = new ArrayList<Integer>();
            gpsList = new ArrayList<gpsLocaties>();


            Log.d(TAG, "Successfully Started " + "Logistic Service.");
            // Sent before any upload starts, so the broadcast goes out even when every commit step
            // below finds nothing to send.
            sendRestartGPSCommand();
            fotoUpload = true;


            // Steps that only queue AsyncTasks return at once, while uploadWearable, commitEmbas
            // and commitEmballageTransactionsToServer wait with get(), and doCommitNFCToServer
            // polls. With AsyncTask's default serial executor, tasks run one at a time in the
            // order they were queued, so waiting on a later task also waits for every task queued
            // before it. The GPS step runs on its own thread outside that queue.
            commitPauzesToServer();
            doCommitNFCToServer();
            doCommitOrdersToServer();
            commitOrderRegelsToServer();
            doCommitAnswersToServer();
            commitGpsToServer();
            uploadWearable();
            getAllOrderForMail();
            commitEmbas();
            commitEmballageTransactionsToServer();

            Log.v("ended commits","not finally");




        } catch (Exception e) {

            // Any exception, including the IllegalStateException from checkForIllegalActivities,
            // lands here and skips the steps not yet run; doWork still returns success afterwards.
            Log.e(TAG, "Exception Starting Logistic Service. " + e.getMessage());
            e.printStackTrace();
        }finally {
            Log.d("testWorker", "Worker STOP NOW");
            isOrderUpdateInProgress = false;
        }


    }

    /**
     * Sends an implicit broadcast with a custom action; any receiver registered for that action
     * gets it, and nothing here waits for an answer.
     */
    private void sendRestartGPSCommand() {
        Intent i = new Intent();
        i.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.RESTART_GPS");
        (context).sendBroadcast(i);
    }

    /**
     * Decides from the first background-table row whether this pass may run. The row's access flag
     * decides, except that a row older than 15 minutes is ignored and all background rows are
     * deleted. When access is refused, the request is cancelled and an IllegalStateException ends
     * startWorker.
     */
    private void checkForIllegalActivities() {
        // Starts permissive, so an empty background table lets the pass run.
        boolean aantal = true;
        ArrayList rows = (ArrayList) dataManager.getAllBackgrounds();
        Log.d("tablessize", rows.size() + " aantal rijen");

        // Only the first row is read; any further rows do not affect the decision.
        if (rows != null && rows.size() > 0) {
            BackgroundTable temp = (BackgroundTable) rows.get(0);
            Log.d("access?", "String representation: " + temp.isAcces());
            aantal = temp.isAcces();
            // A background lock older than 15 minutes is treated as stale.
            long toText = Calendar.getInstance().getTimeInMillis() - (1000 * 60 * 15);
            // getSince is compared as epoch milliseconds. Example: a row written 20 minutes ago is
            // below toText, so aantal is forced to true and deleteBackgroundTables removes the
            // lock for later passes as well; a row written 5 minutes ago keeps its own access
            // flag.
            if (Long.valueOf(temp.getSince()) < toText){
                Log.d("TOolong", "Backgroundprocess has been locked too long.");
                aantal = true;
                dataManager.deleteBackgroundTables();
            }
        }

        // Reached only with a row younger than 15 minutes whose access flag is false.
        if (!aantal) {

            Log.d("DBManager", "DBManager has been stopped since critical activities are currently at work.");
            // Cancelling only marks this request as cancelled in WorkManager and does not
            // interrupt the running code; the throw below is what actually stops startWorker
            // before any commit.
            WorkManager.getInstance().cancelWorkById(requestId);


            throw new IllegalStateException("Critical activities are currently at work.");
        }

    }

    /**
     * Builds the form fields for one emballage tracking transaction, mixing the worker's
     * credentials and the driver's LDID with the transaction's own ids and balance change.
     */
    public ArrayList<NameValuePair> getNameValuePairsForInsertingTransaction(Emballage_tracking_transacties emba_Trans) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Service", "InsertEmballageTrackingTransactie"));
        nameValuePairs.add(new BasicNameValuePair("userName", userLoginName));
        nameValuePairs.add(new BasicNameValuePair("password", userPwd));
        // Reads the driver found in startWorker, so this builder must only run after that lookup.
        nameValuePairs.add(new BasicNameValuePair("ld_id", String.valueOf(driver.getLDID())));
        nameValuePairs.add(new BasicNameValuePair("gebruiker_id", String.valueOf(emba_Trans.getGebruiker_id())));
        nameValuePairs.add(new BasicNameValuePair("saldo", String.valueOf(emba_Trans.getSaldo_mutatie())));
        nameValuePairs.add(new BasicNameValuePair("order_id", String.valueOf(emba_Trans.getOrder_id())));
        nameValuePairs.add(new BasicNameValuePair("klant_id", String.valueOf(emba_Trans.getKlant_id())));
        nameValuePairs.add(new BasicNameValuePair("spec_id", String.valueOf(emba_Trans.getEmballage_specs_id())));
        nameValuePairs.add(new BasicNameValuePair("klant_deb_nr", String.valueOf(emba_Trans.getKlant_deb_nr())));

        return nameValuePairs;
    }

    /**
     * Sends each emballage tracking transaction that the database marks ready, one request at a
     * time, and deletes a transaction locally once the server answers with status 0.
     */
    private void commitEmballageTransactionsToServer() {

        if(!connectionPresent()){
            return;
        }else{


            Log.d("Emballagetrackingupload","Start upload");

            // Only the rows the data layer returns as ready for upload are read; others stay
            // untouched.
            ArrayList<Emballage_tracking_transacties> emba_transacties = (ArrayList<Emballage_tracking_transacties>) dataManager.getAllEmballageTrackingTransactiesForUploadReady();


            Log.d("Emballagetrackingupload","Size upload:"+String.valueOf(emba_transacties.size()));


            for (Emballage_tracking_transacties et : emba_transacties) {
                ArrayList<NameValuePair> nvps = getNameValuePairsForInsertingTransaction(et);

                try {
                    // get() blocks the worker thread until this request has finished, so
                    // transactions go out strictly one after another in list order.
                    UpdateServerResult result = new GenericServerUpdateWorker(nvps).execute().get();


                    Log.d("Emballagetrackingupload","Size upload:"+String.valueOf(result.getStatusCode()));
                    // Status 0 deletes the local row by its internal id; any other status leaves
                    // it in place to be sent again next pass.
                    if(result.getStatusCode() == 0 ){
                        dataManager.deleteEmballageTrackingTransactiesByInternid(et);
                    }

                } catch (ExecutionException e) {
                    // A failed or interrupted wait is only logged, and the loop moves on to the
                    // next transaction.
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Queues one task per stored pauze without waiting for any of them, and returns true on every
     * path, even when offline or after an exception.
     */
    private boolean commitPauzesToServer() {

        try {
           if (connectionPresent()) {
               list = dataManager.getPauzes();
               Log.d("listsize", "" + list.size());

               // Example: with pauzes whose ids are 12 and 0, the first gets an update URL and the
               // second an insert URL; the insert task later queues its own update as well.
               for (Pauzeregistratie p :
                       list) {
                   if (p.getId() > 0) {
                        String updateURL = getUpdatePauzeRegistratieURL(p);
                        Log.d("updateURL: ", updateURL);
                        updated.add(p.getId());
                        // execute() returns at once; the outcome is only handled inside the task.
                        new PauzeTijdRegistratieUpdate(updateURL, p).execute();

                   } else {
                        String insertURL = getInsertPauzeRegistratieURL(p);
                       Log.d("insertingURL:", insertURL + " oh jeeh");
                        updated.add(p.getId());
                        new PauzeTijdRegistratieInsert(insertURL, p).execute();
                   }
               }
           } else {
               // With no connection nothing is queued, and the pauzes stay for the next pass.
               Log.d("noConnection", "geen connectie internet");
           }
       } catch (Exception e) {
       }
        return true;
    }

    /**
     * Sends a pauze's end time for a pauze that has a server id. Each success raises the shared
     * counter; when the counter reaches the number of pauzes read this pass, the pauze id is
     * recorded and one broadcast is sent.
     */
    private class PauzeTijdRegistratieUpdate extends AsyncTask<Void, Integer, UpdateServerResult> {
        private String url;
        private Pauzeregistratie pauze;

        private PauzeTijdRegistratieUpdate(String url, Pauzeregistratie pauze) {
            this.url = url;
            this.pauze = pauze;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected UpdateServerResult doInBackground(Void... params) {
            publishProgress(1);
            pauzeregistratieFeed fd;
            UpdateServerResult result = null;
            try {
                 fd = new pauzeregistratieFeed(context, url);
                 // register sends the request; a null result means no usable answer came back, and
                 // the pauze is left as it is.
                 result = fd.register();

                if (result == null) {
                    Log.d("pauzeCacheUpdate", "Pauze kan niet geupdate worden, probeer insert.");
                }
                else if (result != null && result.getStatusCode() == 0) {
                    Log.d("pauzeCacheUpdate", "Pauze is geupdate in online DB " + "Delete:" + pauze.getId());
                    Log.d("list", list.size()+"");
                    // Example: with three pauzes and every update succeeding, the third success
                    // brings countertje to 3, equal to list.size(), and only that one sends the
                    // broadcast. If one update fails, the counter stops at 2 and no broadcast goes
                    // out this pass.
                    countertje++;
                    if (list.size() == countertje) {
                        Log.d("List empty?", "JA");
                        idList.add(pauze.getId());
                        Intent intent = new Intent();
                        intent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_PAUZE_ID");
                        context.sendBroadcast(intent);
                    }
                }

            } catch (Exception e) {
                Log.d("exceptionPauzeCache", "" + e);
            }
            // Always returns null whatever the outcome, so onPostExecute gets no result.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {

        }
    }

    /**
     * Inserts a pauze that has no server id yet and, once that finishes, queues an update for the
     * same pauze so its end time is sent too.
     */
    private class PauzeTijdRegistratieInsert extends AsyncTask<Void, Integer, UpdateServerResult> {
        private String url;
        private Pauzeregistratie pauze;

        private PauzeTijdRegistratieInsert(String url, Pauzeregistratie pauze) {
            this.url = url;
            this.pauze = pauze;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected UpdateServerResult doInBackground(Void... params) {
            publishProgress(1);
            UpdateServerResult result = null;
            try {
                pauzeregistratieFeed fd = new pauzeregistratieFeed(context, url);
                result = fd.register();

                if (result == null) {
                    Log.d("insertPauzeCache", "pauze is niet geinsert, probeer later nog eens");
                } else if (result != null && result.getStatusCode() == 0) {
                    Log.d("inserted inDB", "jaay" + result.getInsertedRecordId());
                    // Stores the server id on the same Pauzeregistratie object, so the update
                    // queued in onPostExecute carries that id in its URL.
                    pauze.setId(result.getInsertedRecordId());
                }

            } catch (Exception e) {
                Log.d("exceptionUpdate", "" + e);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * onPostExecute runs after doInBackground and queues the update whether or not the insert
         * succeeded; after a failed insert the URL carries the id the pauze already had.
         */
        @Override
        protected void onPostExecute(UpdateServerResult result) {
            String url = getUpdatePauzeRegistratieURL(pauze);
            Log.d("updateURL: ", url);
            new PauzeTijdRegistratieUpdate(url, pauze).execute();
        }
    }

    /**
     * Sends the wearable orders not yet marked uploaded and waits until the whole batch has been
     * processed before the next step starts.
     */
    private void uploadWearable() {
        ArrayList<WearableOrder> orders = new ArrayList<>();
        ArrayList<WearableOrder> woInsert = new ArrayList<WearableOrder>();
        orders = (ArrayList) dataManager.getWearableOrders();
        for (WearableOrder wo : orders){
            // Orders with uploaded below 1 are the pending ones; InsertWearableOrders sets the
            // flag to 1 on success, which keeps them out of later passes.
            if(wo.getUploaded() < 1){
                woInsert.add(wo);
            }
        }
        Log.d("wOrders", String.valueOf(orders.size()));
        if(!woInsert.isEmpty()) {
            Log.d(TAG, "UPLOADING " + String.valueOf(woInsert.size()) + " ORDERS");

            try {
                // Blocks the worker thread until every order of the batch has been sent and saved.
                new InsertWearableOrders(woInsert).execute().get();

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends each wearable order in turn inside one background task, then marks and saves the
     * orders the server accepted.
     */
    private class InsertWearableOrders extends AsyncTask<Void, Void, UpdateServerResult>{

        private ArrayList<WearableOrder> orders;
        private ArrayList<WearableOrder> rejectedOrders = new ArrayList<WearableOrder>();
        private ProgressDialog dialog;

        public InsertWearableOrders(ArrayList<WearableOrder> orders){
            this.orders = orders;
        }

        @Override
        protected UpdateServerResult doInBackground(Void... params) {

           for(WearableOrder wo : orders){
               // The builder looks up the driver row for every order, so each order costs one
               // extra database read.
               ArrayList<NameValuePair> nvp = getInsertOrderWearableUrl(wo, dataManager);

               UpdateServerResult result = new UpdateDataBaseTaskFeed(nvp, getApplicationContext()).UpdateServer();

               // Orders whose request came back with status 0 are collected in this list; any
               // other status leaves the order at uploaded below 1 for a later pass.
               if(result.getStatusCode() == 0){
                   rejectedOrders.add(wo);
               }
           }
           if(!rejectedOrders.isEmpty()){
               // Each collected order gets uploaded 1 and is saved only after all requests are
               // done, so an exception midway leaves every order of the batch unmarked.
               for (int i = 0; i < rejectedOrders.size(); i++){
                    WearableOrder wo = rejectedOrders.get(i);
                    wo.setUploaded(1);
                    dataManager.updateWearableOrder(wo);
               }
           }

            return null;
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
        }
    }

    /**
     * Starts a new plain thread for the runnable and returns it already running; the caller may
     * join it, but commitGpsToServer does not.
     */
    public static Thread performOnBackgroundThread(final Runnable runnable) {
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }

    /**
     * Returns true at once; the GPS upload then runs alongside the later commit steps, and its
     * outcome is only reflected in the gelukt field once the thread finishes.
     */
    private boolean commitGpsToServer() {

        performOnBackgroundThread(new RunnableGps());
        return true;
    }

    /**
     * Sends each pending GPS location, deletes the ones the server accepts, and records in gelukt
     * whether all of them got through.
     */
    private class RunnableGps implements Runnable {
        @Override
        public void run() {

            // Cleared first so an empty list, or no connection, leaves gelukt false.
            gelukt = false;
            ArrayList<Boolean> bolList = new ArrayList<Boolean>();
            UpdateServerResult result = new UpdateServerResult();
            LocatieFeed updateFeed;
            // Checked on the new thread, so the answer can differ from the checks made by the
            // other commit steps.
            if (connectionPresent()){
                gpsList = dataManager.getGps();

                if(gpsList.isEmpty()){
                    Log.d("geen locaties", "meer cachen");

                }else if (gpsList.size() > 0){
                    for (gpsLocaties loc : gpsList){
                        // Set for each location so a non-empty list starts as success; the loop
                        // after the uploads clears it if any location failed.
                        gelukt = true;

                        String url = getInsertGPSLocation(loc);

                        updateFeed = new LocatieFeed(url, getApplicationContext());
                        Log.d("updating", "uploading GPS locations");

                        result = updateFeed.register();

                        updated.add(loc.getId());

                        // A null result or any non-zero status leaves the location in the database
                        // to be sent again; only status 0 deletes it.
                        if (result != null){
                            if (result.getStatusCode() == 0){

                                Log.v("Upload Succesful", "Deleting GPS from database: " + loc.getId());

                                dataManager.deleteSingleGPS(loc);
                                bolList.add(true);
                            }else{
                                bolList.add(false);
                            }
                        }else{
                            bolList.add(false);
                        }
                    }
                }

               // Example: three locations with status 0, 1 and 0 give [true, false, true]; gelukt
               // ends false, the first and third locations are deleted and the second stays
               // queued.
               for(Boolean status : bolList){
                    if(!status){
                        gelukt = false;
                    }
                }

            }
        }
    }

    /**
     * Reads the EXIF orientation of the file at path and returns the bitmap turned by 90, 180 or
     * 270 degrees, or unturned for any other tag value. imageWidth and imageHeight choose the
     * region copied from the source, so they must not exceed its size. On success the source is
     * recycled and must not be used afterwards; if rotating runs out of memory, the source comes
     * back untouched.
     */
    private Bitmap rotatePicture(Bitmap selectedSignatureImage, int imageWidth, int imageHeight, String path) throws IOException {

        Bitmap rotatedSignatureImage = null;

        try {
            ExifInterface exif = new ExifInterface(path);
            String orientAttribute = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            // A missing orientation tag counts as normal, so the angle stays 0; a tag that is not
            // a number throws NumberFormatException out of the method.
            int orientation = orientAttribute != null ? Integer.parseInt(orientAttribute) : ExifInterface.ORIENTATION_NORMAL;

            int rotationAngle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;

            Matrix matrix = new Matrix();
            // The turn pivots on the bitmap's centre, and createBitmap sizes the result to the
            // turned bounds: a 90-degree turn of a 400 by 300 image gives 300 by 400.
            matrix.setRotate(rotationAngle, (float) selectedSignatureImage.getWidth() / 2, (float) selectedSignatureImage.getHeight() / 2);
            rotatedSignatureImage = Bitmap.createBitmap(selectedSignatureImage, 0, 0, imageWidth, imageHeight, matrix, true);

        } catch (OutOfMemoryError e) {

            // Only an OutOfMemoryError is caught here; the source is then returned as it was and
            // is not recycled.
            return selectedSignatureImage;

        }

        try {

            // If recycling throws OutOfMemoryError, the turned image is still returned.
            selectedSignatureImage.recycle();

        } catch (OutOfMemoryError e) {
            return rotatedSignatureImage;
        }

        return rotatedSignatureImage;
    }

    /**
     * Builds the batch request for emballages with uploadRdy 2: header fields come from the item
     * passed as EmballageId, then one barcodeId_N per emballage counting from 0. Example: three
     * emballages give barcodeId_0, barcodeId_1 and barcodeId_2.
     */
    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingKawneerLaadlijstAll(ArrayList<Emballage> emba, Emballage EmballageId) {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Service", "UpdateEmbArrayKawneer"));
        nameValuePairs.add(new BasicNameValuePair("userName", userLoginName));
        nameValuePairs.add(new BasicNameValuePair("password", userPwd));
        // ld_id is the fixed value 5860 here, not the LDID of the driver found in startWorker.
        nameValuePairs.add(new BasicNameValuePair("ld_id", String.valueOf(5860)));
        nameValuePairs.add(new BasicNameValuePair("is_geladen", String.valueOf(EmballageId.getIsGeladen())));
        nameValuePairs.add(new BasicNameValuePair("laadWorkId", String.valueOf(EmballageId.getLaadWorkId())));
        nameValuePairs.add(new BasicNameValuePair("reden_niet_gescand", EmballageId.getRedenNietGescand()));
        nameValuePairs.add(new BasicNameValuePair("reden_niet_gescand_extra", EmballageId.getRedenNietGescandExtra()));
        nameValuePairs.add(new BasicNameValuePair("order_id", String.valueOf(EmballageId.getOrderId())));
        int runner = 0;

        for (Emballage emballage : emba) {
            nameValuePairs.add(new BasicNameValuePair("barcodeId_" + runner, String.valueOf(emballage.getBarcode().getId())));
            runner++;
        }
        return nameValuePairs;

    }

    /**
     * Builds the batch request for emballages with uploadRdy 4: credentials, a fixed ld_id of
     * 5860, los_mag as 1 or 0 and losWorkId from EmballageId, then one barcodeId_N per emballage
     * from 0.
     */
    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingKawneerRMAInboekenQC(ArrayList<Emballage> emba, Emballage EmballageId) {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Service", "updateRMAEmbaInboekenQC"));
        nameValuePairs.add(new BasicNameValuePair("userName", userLoginName));
        nameValuePairs.add(new BasicNameValuePair("password", userPwd));
        nameValuePairs.add(new BasicNameValuePair("ld_id", String.valueOf(5860)));
        nameValuePairs.add(new BasicNameValuePair("los_mag", EmballageId.isLos_mag() ? "1" : "0"));
        nameValuePairs.add(new BasicNameValuePair("losWorkId", String.valueOf(EmballageId.getLosWorkId())));

        int runner = 0;

        for (Emballage emballage : emba) {
            nameValuePairs.add(new BasicNameValuePair("barcodeId_" + runner, String.valueOf(emballage.getBarcode().getId())));
            runner++;
        }
        return nameValuePairs;

    }

    /**
     * Builds the batch request for emballages with uploadRdy 3; it adds the RMA flag as 1 or 0 to
     * the same header as the uploadRdy 4 builder, then one barcodeId_N per emballage from 0.
     */
    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingKawneerRMALosLijstAll(ArrayList<Emballage> emba, Emballage EmballageId) {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        app = (LogisticAndroidApp) context.getApplicationContext();
        nameValuePairs.add(new BasicNameValuePair("Service", "updateRMAEmbaLossen"));
        nameValuePairs.add(new BasicNameValuePair("userName", userLoginName));
        nameValuePairs.add(new BasicNameValuePair("password", userPwd));
        nameValuePairs.add(new BasicNameValuePair("ld_id", String.valueOf(5860)));
        nameValuePairs.add(new BasicNameValuePair("los_mag", EmballageId.isLos_mag() ? "1" : "0"));
        nameValuePairs.add(new BasicNameValuePair("losWorkId", String.valueOf(EmballageId.getLosWorkId())));
        nameValuePairs.add(new BasicNameValuePair("RMA", EmballageId.isRmaEmballage() ? "1":"0"));

        int runner = 0;

        for (Emballage emballage : emba) {
            nameValuePairs.add(new BasicNameValuePair("barcodeId_" + runner, String.valueOf(emballage.getBarcode().getId())));
            runner++;
        }
        return nameValuePairs;

    }

    /**
     * Builds the lossen request for uploadRdy 5 or 6, using the first emballage for the header and
     * address fields. wasMobile picks both the service name and how each barcode is sent.
     */
    public ArrayList<NameValuePair> getNameValuePairsForLossenEmba(ArrayList<Emballage> emballages, boolean wasMobile) {
        int runner = 0;
        // An empty list throws IndexOutOfBoundsException here, before anything is built.
        Emballage emba = emballages.get(0);
        app = (LogisticAndroidApp) context.getApplicationContext();
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        if(wasMobile){

            nameValuePairs.add(new BasicNameValuePair("Service", "updateLossenColliKawneerCreate"));


        }else {
            nameValuePairs.add(new BasicNameValuePair("Service", "updateLossenColliKawneer"));
        }

        nameValuePairs.add(new BasicNameValuePair("userName", userLoginName));
        nameValuePairs.add(new BasicNameValuePair("password", userPwd));
        // ld_id comes from the driver found in startWorker, unlike the other batch builders, which
        // send the fixed 5860.
        nameValuePairs.add(new BasicNameValuePair("ld_id", String.valueOf(driver.getLDID())));
        nameValuePairs.add(new BasicNameValuePair("los_mag", (emba.isLos_mag() ? "1" : "0")));
        nameValuePairs.add(new BasicNameValuePair("losWorkId", String.valueOf(emba.getLosWorkId())));


        emba.setKawneerAdresgegevens();
        nameValuePairs.add(new BasicNameValuePair("afleveradres_naam", emba.getAfleveradresNaam()));
        nameValuePairs.add(new BasicNameValuePair("afleveradres_straat", emba.getAfleveradresStraat()));
        nameValuePairs.add(new BasicNameValuePair("afleveradres_postc_plaats", emba.getAfleverAdresPostcodePlaatsnaam()));
        nameValuePairs.add(new BasicNameValuePair("debnr", String.valueOf(emba.getDeb_nr())));

        // keuring=1 is added only when the application's current driver has group id 21; this
        // reads the driver held by the application object, not the worker's driver field.
        if(app.getDriverInfo().getGroepId() == 21){
            nameValuePairs.add(new BasicNameValuePair("keuring", "1"));
        }
        Log.d("user", String.valueOf(app.getDriverInfo().getGroepId()));

        // Example: with wasMobile true and two emballages the pairs are barcode_0 and barcode_1
        // carrying barcode codes; with false they are barcodeId_0 and barcodeId_1 carrying barcode
        // ids.
        for (Emballage emballage : emballages) {
            if(wasMobile){
                nameValuePairs.add(new BasicNameValuePair("barcode_"+ runner, String.valueOf(emballage.getBarcode().getCode())));

            }else {
                nameValuePairs.add(new BasicNameValuePair("barcodeId_" + runner, String.valueOf(emballage.getBarcode().getId())));

            }
            runner++;

        }
        return nameValuePairs;

    }

    /**
     * Builds the request for uploadRdy 7: chauf, debnr and order_id come from the first emballage
     * and ld_id is the fixed 5860, followed by one barcodeId_N per emballage; an empty list throws
     * IndexOutOfBoundsException.
     */
    public ArrayList<NameValuePair> getNameValuePairsForEmballageMeeKawneer(ArrayList<Emballage> emballages) {
        int runner = 0;
        Emballage emba = emballages.get(0);
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Service", "UpdateEmballageOphalenKawneer"));
        nameValuePairs.add(new BasicNameValuePair("userName", userLoginName));
        nameValuePairs.add(new BasicNameValuePair("password", userPwd));
        nameValuePairs.add(new BasicNameValuePair("ld_id", String.valueOf(5860)));
        nameValuePairs.add(new BasicNameValuePair("chauf", String.valueOf(emba.getChaufId())));
        nameValuePairs.add(new BasicNameValuePair("debnr", String.valueOf(emba.getDeb_nr())));
        nameValuePairs.add(new BasicNameValuePair("order_id", String.valueOf(emba.getOrderId())));

        for (Emballage emballage : emballages) {
           nameValuePairs.add(new BasicNameValuePair("barcodeId_"+ runner, String.valueOf(emballage.getBarcode().getId())));
            runner++;
        }
        return nameValuePairs;

    }

    /**
     * Builds the batch request for uploadRdy 1: delivered and RMA are sent as 1 or 0, the two
     * not-scanned reasons as text, and the ids from EmballageId, followed by one barcodeId_N per
     * emballage from 0.
     */
    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingKawneerLeveringAll(ArrayList<Emballage> emba, Emballage EmballageId) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Service", "UpdateEmbaArrayKawneerLeveringen"));
        nameValuePairs.add(new BasicNameValuePair("userName", userLoginName));
        nameValuePairs.add(new BasicNameValuePair("password", userPwd));
        nameValuePairs.add(new BasicNameValuePair("ld_id", String.valueOf(5860)));
        nameValuePairs.add(new BasicNameValuePair("delivered", EmballageId.isDelivered() ? "1" : "0"));
        nameValuePairs.add(new BasicNameValuePair("chauf", String.valueOf(EmballageId.getChaufId())));
        nameValuePairs.add(new BasicNameValuePair("reden_niet_gescand_lever", EmballageId.getRedenNietGescandLever()));
        nameValuePairs.add(new BasicNameValuePair("reden_niet_gescand_lever_extra", EmballageId.getRedenNietGescandLeverExtra()));
        nameValuePairs.add(new BasicNameValuePair("RMA", EmballageId.isRmaEmballage() ? "1":"0"));
        nameValuePairs.add(new BasicNameValuePair("LosWorkId", Integer.toString(EmballageId.getLosWorkId())));
        nameValuePairs.add(new BasicNameValuePair("order_id", Integer.toString(EmballageId.getOrderId())));
        nameValuePairs.add(new BasicNameValuePair("debnr", Integer.toString(EmballageId.getDeb_nr())));

        int runner = 0;

        for (Emballage emballage : emba) {
            nameValuePairs.add(new BasicNameValuePair("barcodeId_" + runner, String.valueOf(emballage.getBarcode().getId())));
            runner++;
        }
        return nameValuePairs;

    }


    /**
     * Builds a request for one emballage; reden_niet_gescand_lever carries isAddedByClick as the
     * text true or false, where the batch builder sends the reason strings.
     */
    public ArrayList<NameValuePair> getNamevaluePairsForUpdatingKawneerLevering(Emballage EmballageId) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("Service", "UpdateEmbaKawneer"));
        nameValuePairs.add(new BasicNameValuePair("userName", userLoginName));
        nameValuePairs.add(new BasicNameValuePair("password", userPwd));
        nameValuePairs.add(new BasicNameValuePair("ld_id", String.valueOf(5860)));
        nameValuePairs.add(new BasicNameValuePair("barcodeid", String.valueOf(EmballageId.getBarcode().getId())));
        nameValuePairs.add(new BasicNameValuePair("delivered", EmballageId.isDelivered() ? "1" : "0"));
        nameValuePairs.add(new BasicNameValuePair("chauf", String.valueOf(EmballageId.getChaufId())));
        nameValuePairs.add(new BasicNameValuePair("reden_niet_gescand_lever", String.valueOf(EmballageId.isAddedByClick())));

        return nameValuePairs;

    }

    /**
     * Uploads one emballage batch per call and, when the server accepted that batch, calls itself
     * while getAllEmballagesToUpload still returns rows. The batch is the first group from
     * Emballage.splitEmballagesForUpload. Its
     * first item's uploadRdy picks the request: 2 Laadlijst, 1 Levering, 3 RMA los lijst, 4 RMA
     * inboeken QC, 5 lossen by barcode id, 6 lossen by barcode code, 7 emballage mee.
     */
    private void commitEmbas() {

            try {
                Log.d("EMBAS","COMMITING EMBAS");
                // Stays false unless a request was sent and succeeded, which also covers the
                // offline case.
                boolean batchUploaded = false;
                if (connectionPresent()){
                    ArrayList<Emballage> emballagesToUpdate = (ArrayList<Emballage>) dataManager.getAllEmballagesToUpload();
                    // An empty upload table ends this call, which is one of the points where the
                    // recursion stops.
                    if(emballagesToUpdate.isEmpty()){
                        return;
                    }


                    ArrayList<ArrayList<NameValuePair>> nvps = new ArrayList<ArrayList<NameValuePair>>();
                    // Only the first group from splitEmballagesForUpload is sent per call; the
                    // other groups wait for the recursive call, which reads the table again.
                    ArrayList<Emballage> updateBatch = Emballage.splitEmballagesForUpload(emballagesToUpdate).get(0);

                    // An uploadRdy outside 1 to 7 adds no request; the task then returns an empty
                    // list and the batch is marked -1 as if it had succeeded.
                    if (updateBatch.get(0).getUploadRdy() == 2) {
                        nvps.add(getNamevaluePairsForUpdatingKawneerLaadlijstAll(updateBatch, updateBatch.get(0)));

                    } else if (updateBatch.get(0).getUploadRdy() == 1) {
                        nvps.add(getNamevaluePairsForUpdatingKawneerLeveringAll(updateBatch, updateBatch.get(0)));
                    } else if (updateBatch.get(0).getUploadRdy() == 3) {
                        nvps.add(getNamevaluePairsForUpdatingKawneerRMALosLijstAll(updateBatch, updateBatch.get(0)));
                    } else if (updateBatch.get(0).getUploadRdy() == 4) {
                        nvps.add(getNamevaluePairsForUpdatingKawneerRMAInboekenQC(updateBatch, updateBatch.get(0)));
                    } else if (updateBatch.get(0).getUploadRdy() == 5) {
                        nvps.add(getNameValuePairsForLossenEmba(updateBatch, false));
                    } else if (updateBatch.get(0).getUploadRdy() == 6) {
                        nvps.add(getNameValuePairsForLossenEmba(updateBatch, true));
                    } else if (updateBatch.get(0).getUploadRdy() == 7) {
                        nvps.add(getNameValuePairsForEmballageMeeKawneer(updateBatch));
                    }

                    // Exactly one request list is passed, so the task's failure list is either
                    // empty or the whole batch.
                    EmballageUpdateServiceOnce xl = new EmballageUpdateServiceOnce(nvps, updateBatch);
                    ArrayList<Emballage> success = xl.execute().get();

                    // An empty failure list means the request succeeded, so every emballage of the
                    // batch gets uploadRdy -1 and is saved.
                    if (success.isEmpty()) {
                        for (int ret = 0; ret < updateBatch.size(); ret++) {
                            Emballage emba = updateBatch.get(ret);
                            emba.setUploadRdy(-1);
                            dataManager.updateEmballage(emba);
                        }

                    } else{
                        // A non-empty failure list holds the batch's own objects, so contains
                        // finds each of them and none is changed; the whole batch keeps its
                        // uploadRdy and is picked up again on the next pass.
                        for (int ret = 0; ret < updateBatch.size(); ret++) {
                            Emballage emba = updateBatch.get(ret);

                            if(!success.contains(emba)) {
                                emba.setUploadRdy(-1);
                                dataManager.updateEmballage(emba);
                            }
                        }
                    }

                    // An InterruptedException from this pause goes to the catch below and ends
                    // this call without recursing.
                    Thread.sleep(2000);

                    dataManager.deleteCacheEmballages();
                    // True only when the request succeeded, so a rejected batch stops the
                    // recursion instead of being sent again and again within this pass.
                    batchUploaded = success.isEmpty();


                }
                // The table is read again even when offline; batchUploaded is then false, so
                // nothing recurses.
                ArrayList<Emballage> emballagesToUpdate = (ArrayList<Emballage>) dataManager.getAllEmballagesToUpload();

                // Example: groups A, B and C are pending; A succeeds, the recursive call sends B,
                // and if B fails, C waits for the next pass. Every successful batch adds one stack
                // frame.
                if(batchUploaded && !emballagesToUpdate.isEmpty() && emballagesToUpdate.size() > 0){
                    commitEmbas();
                }

        } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

    }

    /**
     * Sends every name-value list in nvps one after another. A failed or throwing request adds the
     * whole emba list to the result, so one failure marks every emballage it carries. Example: two
     * lists with the second failing return emba once; both failing return it twice.
     */
    public class EmballageUpdateServiceOnce extends AsyncTask<Void, Integer, ArrayList<Emballage>> {
        private ArrayList<Emballage> emba;
        private ArrayList<ArrayList<NameValuePair>> nvps;
        private Context cxt;
        private boolean noProgress = false;
        private ProgressDialog progressDialog;

        public EmballageUpdateServiceOnce (ArrayList<ArrayList<NameValuePair>> nvps, ArrayList<Emballage> emba) {
            this.emba = emba;
            this.nvps = nvps;

        }

        public EmballageUpdateServiceOnce (ArrayList<ArrayList<NameValuePair>> nvps, ArrayList<Emballage> emba, boolean noProgress) {
            this.emba = emba;
            this.nvps = nvps;
            this.noProgress = noProgress;
        }

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected ArrayList<Emballage> doInBackground(Void... params) {
            ArrayList<Emballage> ret = new ArrayList<Emballage>();
            for (ArrayList<NameValuePair> nvp : nvps) {
                try {
                    for ( NameValuePair p : nvp){
                        // The password value is logged as *** while every other pair is logged in
                        // full.
                        Log.v("emballage update", "valuepair: " + p.getName() + " = " + ("password".equals(p.getName()) ? "***" : p.getValue()));
                    }
                    // UpdateServer runs synchronously inside doInBackground, so the lists are sent
                    // strictly one after another.
                    UpdateServerResult s = new UpdateDataBaseTaskFeed(nvp, context).UpdateServer();
                    Log.d("Updated", "" + s.getStatusCode());
                    if (s.getStatusCode() == 0) {
                        Log.d("Update succesful", "ToCall updateSuccesfulMethod");
                    } else {
                        Log.d("Update Unsuccesful", "ToCall updateUnsuccesfulMethod");
                        ret.addAll(emba);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception counts the same as a non-zero status: the whole emba list is
                    // reported.
                    ret.addAll(emba);
                }
            }
            return ret;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {}

        @Override
        protected void onPostExecute(ArrayList<Emballage> ret) {}
    }

    /**
     * Builds the full emballage update form, including a datum of the form year-MM-dd. Example:
     * month 3 and day 15 become 03 and 15, while the year is written without padding.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpadatingEmballage(Emballage emba, int ldid) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        int jaar = emba.getDatumChauffJaar();
        int maand = emba.getDatumChauffMaand();
        int dag = emba.getDatumChauffDag();

        String s = jaar + "";

        s += "-";


        String x = maand <= 9 ? "0" + maand : maand + "";
        s += x;

        s += "-";


        x = dag <= 9 ? "0" + dag : dag + "";

        s += x;
        Log.d("senddate", s + " and year: " + emba.getDatumChauffJaar());

        nameValuePairs.add(new BasicNameValuePair("Service", "UpdateEmballage"));
        nameValuePairs.add(new BasicNameValuePair("userName", userLoginName));
        nameValuePairs.add(new BasicNameValuePair("password", userPwd));
        nameValuePairs.add(new BasicNameValuePair("embaNr", String.valueOf(emba.getEmballageNr())));
        nameValuePairs.add(new BasicNameValuePair("ld_id", String.valueOf(ldid)));
        nameValuePairs.add(new BasicNameValuePair("afleverdatum", emba.getAfleverDatum()));
        nameValuePairs.add(new BasicNameValuePair("order", String.valueOf(emba.getOrderId())));
        nameValuePairs.add(new BasicNameValuePair("chauf", String.valueOf(emba.getChaufId())));
        nameValuePairs.add(new BasicNameValuePair("datum", s));
        nameValuePairs.add(new BasicNameValuePair("status", String.valueOf(emba.getStatus())));
        nameValuePairs.add(new BasicNameValuePair("meegenomen", String.valueOf(emba.getMeegenomen())));
        nameValuePairs.add(new BasicNameValuePair("is_geladen", String.valueOf(emba.getIsGeladen())));
        nameValuePairs.add(new BasicNameValuePair("gewicht", emba.getGewicht()));
        nameValuePairs.add(new BasicNameValuePair("soort", emba.getSoort()));
        nameValuePairs.add(new BasicNameValuePair("los_mag", (emba.isLos_mag() ? "1" : "0")));
        // NFC location pairs are added only when the emballage has a tag whose los latitude is not
        // empty.
        if (emba.getNfcTag() != null && !emba.getNfcTag().getLosGPS_la().isEmpty()) {
            nameValuePairs.add(new BasicNameValuePair("nfc_id", emba.getNfcTag().getNFCID()));
            nameValuePairs.add(new BasicNameValuePair("nfc_gps_la", emba.getNfcTag().getLosGPS_la()));
            nameValuePairs.add(new BasicNameValuePair("nfc_gps_lo", emba.getNfcTag().getLosGPS_lo()));

        }
        nameValuePairs.add(new BasicNameValuePair("delivered", (emba.isDelivered() ? "1" : "0")));
        nameValuePairs.add(new BasicNameValuePair("losWorkId", String.valueOf(emba.getLosWorkId())));
        nameValuePairs.add(new BasicNameValuePair("laadWorkId", String.valueOf(emba.getLaadWorkId())));
        nameValuePairs.add(new BasicNameValuePair("oud", String.valueOf(emba.getOudGlas())));

        return nameValuePairs;
    }

    /**
     * Sends one prepared name-value list and returns the raw server result; callers read it
     * through get().
     */
    public class GenericServerUpdateWorker extends AsyncTask<Void, Integer, UpdateServerResult> {

        private ArrayList<NameValuePair> nvp;

        public GenericServerUpdateWorker(ArrayList<NameValuePair> nvp){
            this.nvp = nvp;
        }

        @Override
        protected UpdateServerResult doInBackground(Void... voids) {
            UpdateServerResult res = new UpdateDataBaseTaskFeed(nvp, context).UpdateServer();
            return res;
        }

    }

    /**
     * Pairs the n-th name-value list with the n-th emballage and reports only that emballage when
     * its request fails or throws, where the Once variant reports the whole list; emba must hold
     * at least as many entries as nvps.
     */
    public class EmballageUpdateService extends AsyncTask<Void, Integer, ArrayList<Emballage>> {
        private ArrayList<Emballage> emba;
        private ArrayList<ArrayList<NameValuePair>> nvps;
        private Context cxt;
        private boolean noProgress = false;
        private ProgressDialog progressDialog;

        public EmballageUpdateService (ArrayList<ArrayList<NameValuePair>> nvps, ArrayList<Emballage> emba) {
            this.emba = emba;
            this.nvps = nvps;

        }

        public EmballageUpdateService (ArrayList<ArrayList<NameValuePair>> nvps, ArrayList<Emballage> emba, boolean noProgress) {
            this.emba = emba;
            this.nvps = nvps;
            this.noProgress = noProgress;
        }

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected ArrayList<Emballage> doInBackground(Void... params) {
            int runner = 0;
            ArrayList<Emballage> ret = new ArrayList<Emballage>();

            for (ArrayList<NameValuePair> nvp : nvps) {
                Emballage curEmba = emba.get(runner);
                runner++;
                try {
                    for ( NameValuePair p : nvp){
                        Log.v("emballage update", "valuepair: " + p.getName() + " = " + ("password".equals(p.getName()) ? "***" : p.getValue()));
                    }
                    UpdateServerResult s = new UpdateDataBaseTaskFeed(nvp, context).UpdateServer();
                    Log.d("Updated", "" + s.getStatusCode());
                    if (s.getStatusCode() == 0) {
                        Log.d("Update succesful", "ToCall updateSuccesfulMethod");
                    } else {
                        Log.d("Update Unsuccesful", "ToCall updateUnsuccesfulMethod");

                        ret.add(curEmba);


                    }
                } catch (Exception e) {

                    ret.add(curEmba);

                    e.printStackTrace();

                }
            }
            return ret;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {}

        @Override
        protected void onPostExecute(ArrayList<Emballage> ret) {
           }
    }

      /**
       * Uploads order-line rows one by one in list order, deletes each accepted row, and flags
       * failed rows with to_upload 1 for a later pass; server ids of linked rows are handed on to
       * the rows still waiting in the same list.
       */
      private class OrderRegelDataService extends AsyncTask<Void, Void, UpdateServerResult> {

        private ArrayList<OrderRegelData> listORglData;

        public OrderRegelDataService(ArrayList<OrderRegelData> listORglData){
            this.listORglData = listORglData;
        }




        @Override
        protected UpdateServerResult doInBackground(Void... voids) {



            // The order of the list matters, because a linked id set below only reaches rows that
            // are sent later.
            for ( OrderRegelData orgl : listORglData){
                try{
                    String url = getInsertOrderRegelDataUrl(orgl);
                    // The fully qualified name selects the parser class, which has the same simple
                    // name as this inner task.
                    UpdateServerResult res = new com.teldavan.mobile365.parser.OrderRegelDataService(url, context).register();
                    // An inserted id of -1 counts as failure; any other id counts as success and
                    // deletes the local row.
                    if(res.getInsertedRecordId() != -1){

                        // Example: rows with local ids 5 and 6; uploading row 5 returns inserted
                        // id 900 and linked id 6, so row 6 gets linked_data 900 before it is built
                        // and sends that value as param16.
                        if(res.getLinkeDataId() != null && res.getLinkeDataId() > 0){
                            for (OrderRegelData linked : listORglData){
                                if(linked.getId() == res.getLinkeDataId().intValue()){

                                    linked.setLinked_data(res.getInsertedRecordId());
                                }
                            }
                        }
                        Log.d("succes", "succesvol geupload: " + res.getInsertedRecordId());
                        dataManager.deleteOrderRegelData(orgl);
                    }else{
                        Log.d("failed", "upload oRglData failed");
                        orgl.setTo_upload(1);
                        dataManager.updateOrderRegelData(orgl);
                    }
                }catch (Exception e){
                    // An exception is handled like a rejected upload: the row is flagged with
                    // to_upload 1 and saved.
                    Log.d("Failed with error", "upload oRglData failed");
                    orgl.setTo_upload(1);
                    dataManager.updateOrderRegelData(orgl);
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Hands the whole order-line list to OrderRegelDataService when at least one row has to_upload
     * 1, rows with other values included; with none flagged nothing is sent. The task is queued
     * without waiting, and the method returns true on every path.
     */
    private boolean commitOrderRegelsToServer() {

        try {

            if (connectionPresent()){


                ArrayList<OrderRegelData> orderRegelDatas = new ArrayList<OrderRegelData>();

                orderRegelDatas = (ArrayList<OrderRegelData>) dataManager.getOrderRegelDatas();

                // Becomes true as soon as any row is flagged; the remaining rows are still only
                // logged.
                boolean pending = false;
                for (OrderRegelData data: orderRegelDatas) {
                    Log.v("Got OrderRegelData", data.getAantallen());
                    if(data.getTo_upload() == 1){
                        pending = true;
                    }
                }
                if (pending) {
                    Log.d("Starting Upload", "ORglData");
                    new OrderRegelDataService(orderRegelDatas).execute();
                }
            }
        } catch (Exception e ) {
           e.printStackTrace();
        }

        return true;

    }

    /**
     * Queues one task per stored answer without waiting: answers without a server id are inserted,
     * the rest are updated.
     */
    private void doCommitAnswersToServer() {
            try {
                if (connectionPresent()) {
                    ArrayList<Antwoord> antwoorden = new ArrayList<Antwoord>();

                    antwoorden = (ArrayList<Antwoord>) dataManager.getAntwoorden();

                    for (Antwoord a : antwoorden){
                        // A dbid of 0 means the answer has no server id yet; InsertAntwoord sets
                        // it from the inserted record id on success.
                        if(a.getDbid() == 0){
                            Log.d("logisticdbmanager", "inserting answers...");
                            new InsertAntwoord(a, dataManager).execute();

                        }else{
                            Log.d("logisticdbmanager", "updating answers...");
                            new UpdateAntwoord(a, dataManager).execute();


                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Inserts one answer and, on success, stores the server id on the answer and moves its photo
     * to a new row that carries that id and is flagged for upload.
     */
    private class InsertAntwoord extends AsyncTask<Void, Integer, UpdateServerResult>{

        private Antwoord antwoord;
        private DataManager dataManag;

        public InsertAntwoord(Antwoord a, DataManager data){
            this.antwoord = a;
            this.dataManag = data;
        }

        @Override
        protected UpdateServerResult doInBackground(Void... voids) {
            String url = getInsertAntwoordUrl(antwoord, dataManag);
            // Starts with an empty result, so a RuntimeException from the feed leaves this object
            // in place rather than null.
            UpdateServerResult result = new UpdateServerResult();
            try{
                AntwoordInsertFeed feed = new AntwoordInsertFeed(url, getApplicationContext());
                result = feed.register();

            }catch (RuntimeException e ){
                e.printStackTrace();
            }
            // A positive inserted id marks success; anything else leaves the answer and its photo
            // untouched for the next pass.
            if(result != null && result.getInsertedRecordId() > 0){
                Log.d("inserting answer", "inserting of answer: " + antwoord.getVraag_id() + " : " + antwoord.getOrder_id() + " is succesful");
                // The photo is found by the answer's local id and must exist, since its ansId is
                // set right after.
                OrderFoto f = dataManag.getFotoAnswer(antwoord.getId());

                f.setAnsId(result.getInsertedRecordId());
                antwoord.setUploadReady(0);

                antwoord.setDbid(result.getInsertedRecordId());
                f.setUploadReady(1);

                Log.d("inserting answer", "putting answer on uploadready 0 and photo on uploadready 1 ansID: " + antwoord.getId());
                dataManag.updateAntwoord(antwoord);

                // Retry while the database is locked, at most 100 times.
                boolean success = false;
                int counter = 0;
                // Each attempt repeats both the answer update and the photo delete with no pause
                // between attempts; the loop ends on the first attempt that raises no lock
                // exception, and any other exception leaves the task.
                while(success == false && counter < 100){


                    try{
                        dataManag.updateAntwoord(antwoord);
                        dataManag.deleteFoto(f);
                        success = true;

                    }catch (SQLiteDatabaseLockedException e){
                        e.printStackTrace();
                    }finally {
                        counter += 1;
                    }
                }

                // Saves the photo again as a new row that carries the server answer id and
                // uploadReady 1, then keeps the new row id; this also runs when all 100 attempts
                // hit a lock.
                f.setId((int)dataManag.saveFoto(f));
                Log.d("foto ans id: ", "ans id after db transactions: " + String.valueOf(dataManag.getFoto(f.getId()).getAnsId()) + " and upload ready = " + f.getUploadReady());
            }
            return result;
        }



        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {

        }
    }

    /**
     * Sends a changed answer that already has a server id; status 0 clears its uploadReady, any
     * other result leaves the answer as it was.
     */
    private class UpdateAntwoord extends AsyncTask<Void, Integer, UpdateServerResult>{
        private Antwoord antwoord;
        private DataManager dataManag;

        public UpdateAntwoord(Antwoord a, DataManager data){
            this.antwoord = a;
            this.dataManag = data;
        }

        @Override
        protected UpdateServerResult doInBackground(Void... voids) {

            UpdateServerResult result = new UpdateServerResult();

            ArrayList<NameValuePair> url = getUpdateAntwoordUrl(antwoord);


            result = new UpdateDataBaseTaskFeed(url, getApplicationContext()).UpdateServer();


            // Saved only on status 0, so a rejected update is picked up again next pass.
            if(result != null && result.getStatusCode() == 0){
                antwoord.setUploadReady(0);
                dataManag.updateAntwoord(antwoord);
            }

            return result;

        }
    }

    /**
     * Identifies the answer on the server by its dbid, so it only makes sense for answers that
     * InsertAntwoord has already stored.
     */
    public ArrayList<NameValuePair> getUpdateAntwoordUrl(Antwoord a) {
        ArrayList<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();

        nameValuePairArrayList.add(new BasicNameValuePair("Service", "updateAntwoord"));
        nameValuePairArrayList.add(new BasicNameValuePair("userName", userLoginName));
        nameValuePairArrayList.add(new BasicNameValuePair("password", userPwd));
        nameValuePairArrayList.add(new BasicNameValuePair("antwoord", a.getAntwoord()));
        nameValuePairArrayList.add(new BasicNameValuePair("dbid", String.valueOf(a.getDbid())));
        nameValuePairArrayList.add(new BasicNameValuePair("opmerking", a.getOpmerking()));
        nameValuePairArrayList.add(new BasicNameValuePair("order_id", String.valueOf(a.getOrder_id())));

        return nameValuePairArrayList;
    }

    /**
     * Sends every NFC tag with update status 1, one at a time: the loop sets
     * isOrderUpdateInProgress, queues NFCStatusUpdateTask and sleeps until the task's finally
     * clears the flag. The finally here clears the flag on every way out.
     */
    private void doCommitNFCToServer() throws IOException {
        try {
            if (connectionPresent()) {
                List<NFCTag> nfcs = dataManager.getNFCTagListByDBUpdateStatus(1);

                // Commit the NFC tags that have pending changes
                if (nfcs != null && nfcs.size() > 0) {
                    Log.d(TAG, "NFC to commit : " + nfcs.size());
                    for (NFCTag n : nfcs) {
                        Log.d(TAG, "----NFCUpdate Now InProgress---");
                        updated.add(n.getID());

                        ArrayList<NameValuePair> nameValuePairs = null;

                        // IDs of 0 or more take the update builder; negative IDs take the insert
                        // builder.
                        if (n.getID() >= 0) {
                            nameValuePairs = getNameValuePairsForUpdateNFC(n);
                        } else {
                            nameValuePairs = getNameValuePairsForInsertNFC(n);
                        }

                        try {
                            if (connectionPresent()) {

                                // Set before execute so the polling loop below cannot see a stale
                                // false before the task has run.
                                isOrderUpdateInProgress = true;
                                new NFCStatusUpdateTask(nameValuePairs, n).execute();

                            } else {
                                isOrderUpdateInProgress = false;
                                Log.e(TAG, "Net Connection Not there. Failed to commit NFC with id : " + n.getNFCID());
                            }

                        } catch (Exception ex) {
                            isOrderUpdateInProgress = false;
                            Log.e(TAG, "Error while commit of NFC with id : " + n.getNFCID() + ex.getMessage());
                        }

                        // Wait until the update task has finished
                        while (isOrderUpdateInProgress) {
                            // Example: a request that takes five seconds gives three two-second
                            // sleeps before the next tag. When the flag was never set, because the
                            // network dropped or execute threw, the loop is skipped.
                            SystemClock.sleep(2000);
                            Log.d(TAG, "----NFCUpdate---");
                        }
                    }

                } else {
                    Log.d(TAG, "No NFC to commit");
                }
            } else {
                Log.d(TAG, "---Internet Connection Not there ---");
            }
        } finally {
            isOrderUpdateInProgress = false;
            Log.d(TAG, "----NFCUpdate Completed---");

        }
    }

    /**
     * Sends every order with update status 1 through OrderStatusUpdateTask without waiting for it;
     * the in-progress flag is set but, unlike in the NFC step, nothing polls it. For a driver with
     * LDID 2772 the order's comma-separated emballage numbers are then also sent one by one,
     * waiting for each.
     */
    private void doCommitOrdersToServer() throws IOException {

        try {


            if (connectionPresent()) {

                List<Order> orders = dataManager.getOrderListByDBUpdateStatus(1);

                // Update the order if there are changes
                if (orders != null && orders.size() > 0) {

                    Log.d(TAG, "Order to commit : " + orders.size());

                    for (Order o : orders) {

                        Log.d(TAG, "----OrderUpdate Not InProgress---");


                        Log.d("start pushing order: ", "" + o.getOrderId());

                        updated.add(o.getOrderId());

                        ArrayList<NameValuePair> nameValuePairs = null;
                        // Building the pairs also loads the signature image from storage for
                        // orders with status 4.
                        nameValuePairs = getNameValuePairsForUpdateOrderSratus(o);

                        try {

                            if (connectionPresent()) {

                                isOrderUpdateInProgress = true;


                                // The task keeps its own Order instance, filled through
                                // makeDeepCopy, and saves that instance when the server accepts
                                // the update.
                                new OrderStatusUpdateTask(nameValuePairs, o).execute();

                                // This lookup uses the loginnaam and password fields.
                                DriverInfo dr = new DriverInfo();
                                dr.setLoginnaam(loginnaam);
                                dr.setWachtwoord(password);

                                // Looked up again for every order with the loginnaam and password
                                // fields; the LDID decides whether emballage numbers are
                                // processed.
                                dr = dataManager.getDriverInfoByLoginCredential(dr);
                                if (dr.getLDID() == 2772) {
                                    if (!o.getEmballageNumbers().isEmpty()) {
                                        // Example: "101, 102" splits into "101" and " 102",
                                        // trimmed to 101 and 102, and each becomes one delivered
                                        // Emballage sent through UpdateEmballage. A non-numeric
                                        // entry throws NumberFormatException, which the catch
                                        // below logs, and the order is then not saved.
                                        List<String> elephantList = Arrays.asList(o.getEmballageNumbers().split(","));
                                        Iterator<String> it = elephantList.iterator();
                                        boolean completed = true;
                                        while (it.hasNext()) {
                                            String a = it.next();
                                            Emballage emba = new Emballage();
                                            a = a.trim();
                                            emba.setEmballageNr(Integer.parseInt(a));
                                            emba.setOrderId(o.getOrderId());
                                            emba.setDelivered(true);
                                            emba.setAfleverDatum(o.getAfleverdatum());
                                            emba.setAfleveradresNaam(o.getKlanten_naam());
                                            emba.setAfleveradresStraat(o.getAflever_adres() + " " + o.getAflever_huisnummer());
                                            emba.setAfleverAdresPostcodePlaatsnaam(o.getKlanten_woonplaat());
                                            emba.setStatus(1);
                                            emba.setChaufId(o.getWerknemer_id());
                                            emba.setAutoId(dr.getAutoId());
                                            emba.setAdded(true);
                                            emba.setIsGeladen(1);
                                            emba.setDelivered(true);
                                            emba.setGlasbok(false);

                                            UpdateEmballage up = new UpdateEmballage(emba, dr.getLDID());
                                            // get() blocks for each emballage; with the serial
                                            // AsyncTask executor this also waits for the
                                            // OrderStatusUpdateTask queued just before.
                                            UpdateServerResult res = up.execute().get();
                                            if (res == null || res.getStatusCode() != 0) {
                                                completed = false;
                                            }
                                        }
                                        // When every emballage was accepted the numbers are
                                        // cleared so they are not sent again; after any failure
                                        // updatestatus is set to 1 so the order is picked up next
                                        // pass. Either way the order is saved.
                                        if (completed) {
                                            o.setEmballageNumbers("");

                                        } else {
                                            o.setUpdatestatus(1);
                                        }
                                        dataManager.updateOrder(o);
                                    }
                                }
                            } else {
                                isOrderUpdateInProgress = false;
                                Log.e(TAG, "Net Connection Not there. Failed to commit order with id : " + o.getOrderId());
                            }

                        } catch (Exception ex) {
                            isOrderUpdateInProgress = false;
                            Log.e(TAG, "Error while commit of order with id : " + o.getOrderId() + ex.getMessage());
                        }


                    }

                } else {
                    Log.d(TAG, "No Order to commit");
                }
            } else {
                Log.d(TAG, "---Internet Connection Not there ---");
            }

        } finally {

            isOrderUpdateInProgress = false;
        }
    }

    /**
     * Sends one order update; on status 0 sets the kept order's updatestatus to 0 and saves it.
     * The finally block clears isOrderUpdateInProgress on every path, and an exception makes the
     * task return null.
     */
    private class OrderStatusUpdateTask extends AsyncTask<Void, Integer, UpdateServerResult> {

        ArrayList<NameValuePair> nameValuePairs = null;
        Order order;

        public OrderStatusUpdateTask(ArrayList<NameValuePair> nvp, Order order) {
            // The pairs are copied into a new list, so later changes to the caller's list do not
            // reach this request.
            nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.addAll(nvp);
            Log.d("OrderStatusUpdateTask", "Created the update task for the order.");
            this.order = new Order();
            this.order.makeDeepCopy(order);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected UpdateServerResult doInBackground(Void... params) {
            UpdateServerResult updateServerResult = null;

            try {


                UpdateDataBaseTaskFeed task = new UpdateDataBaseTaskFeed(nameValuePairs, context);
                updateServerResult = task.UpdateServer();

                // Any other status, or a null result, leaves the order with update status 1 so it
                // is sent again next pass.
                if (updateServerResult != null && updateServerResult.getStatusCode() == 0) {
                    Log.d(TAG, "Commit successfully Order : " + order.getOrderId());
                    order.setUpdatestatus(0);
                    if (dataManager != null) {
                        dataManager.updateOrder(order);
                    }
                } else {
                    Log.e(TAG, "Error while commit of order with id : " + order.getOrderId());
                }
            } catch (Exception e) {
                return null;
            } finally {
                isOrderUpdateInProgress = false;
            }
            return updateServerResult;
        }


    }

    /**
     * Sends one NFC insert or update; on status 0 sets the kept tag's updatestatus to 0 and saves
     * it, and its finally block releases the polling loop in doCommitNFCToServer.
     */
    private class NFCStatusUpdateTask extends AsyncTask<Void, Integer, UpdateServerResult> {

        ArrayList<NameValuePair> nameValuePairs = null;
        NFCTag nfcTag;

        public NFCStatusUpdateTask(ArrayList<NameValuePair> nvp, NFCTag tag) {
            nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.addAll(nvp);
            nfcTag = new NFCTag();
            nfcTag.makeDeepCopy(tag);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected UpdateServerResult doInBackground(Void... params) {
            UpdateServerResult updateServerResult = null;

            try {


                UpdateDataBaseTaskFeed task = new UpdateDataBaseTaskFeed(nameValuePairs, context);
                updateServerResult = task.UpdateServer();
                if (updateServerResult != null && updateServerResult.getStatusCode() == 0) {
                    Log.d(TAG, "Commit successfully NFC : " + nfcTag.getNFCID());

                    nfcTag.setUpdatestatus(0);

                    if (dataManager != null) {
                        dataManager.updateNFCTag(nfcTag);
                    }
                } else {
                    Log.e(TAG, String.format("Error while commit of NFC %s", nfcTag.getNFCID()));
                }
            } catch (Exception e) {
                return null;
            } finally {
                // This is what lets doCommitNFCToServer move on to the next tag; without it that
                // loop would keep sleeping.
                isOrderUpdateInProgress = false;
            }
            return updateServerResult;
        }

        @Override
        protected void onPostExecute(UpdateServerResult updateServerResult) {


        }


    }

    /**
     * Looks up the driver again, builds today's date as year-MM-dd and checks each of that
     * driver's orders for today for an order-line mail that can be sent.
     */
    private void getAllOrderForMail() {

        DriverInfo dInfo = new DriverInfo();
        dInfo.setLoginnaam(loginnaam);
        dInfo.setWachtwoord(password);
        dInfo = dataManager.getDriverInfoByLoginCredential(dInfo);

        // Overwrites chauf_id with the id from this fresh lookup.
        chauf_id = dInfo.getID();
        Order o = new Order();


        o.setWerknemer_id(dInfo.getID());
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH counts from 0, so January's 0 becomes 1 and is then padded to 01.
        month += 1;

        String DELIVERY_DATE = "";
        // Each part is padded only when it is 9 or less, so a four-digit year passes unchanged,
        // while day 7 becomes 07.
        DELIVERY_DATE = (year <= 9 ? "0" + year : String.valueOf(year)) + "-" +
                ((month) <= 9 ? "0" + String.valueOf((month)) : String.valueOf(month)) + "-" +
                (day <= 9 ? "0" + String.valueOf(day) : String.valueOf(day));

        o.setAfleverdatum(DELIVERY_DATE);

        Log.d("Order used", o.getAfleverdatum() + " = afleverdatum,  " + o.getWerknemer_id() + "= werknemer_id");
        ArrayList<Order> orders = (ArrayList<Order>) dataManager.getOrderListByDriverIdAndDeliveryDate(o);


        for (Order order : orders) {
            Log.v("checking order: ", order.getOrderId() + " , " + order.getAflever_adres() + ", with mailstatus: " + String.valueOf(order.getOrderMailStatus()));
            checkIfMailCanBeSend(order);
        }


    }

    /**
     * Queues the mail only for orders with mail status 1 that have no local order-line rows left;
     * OrderRegelDataService deletes rows once they are uploaded, so remaining rows make the mail
     * wait for a later pass.
     */
    private void checkIfMailCanBeSend(Order order) {


        ArrayList<OrderRegelData> datas = (ArrayList<OrderRegelData>) dataManager.getOrderRegelDatas(order.getOrderId().intValue());

        if (order.getOrderMailStatus() == 1) {
            if (datas.isEmpty()) {
                Log.v("SendOrderRegelMail", "SENDING MAIL FOR ORDER: " + order.getOrderId());
                new sendOrderRegelMail(order).execute();
            } else {
                for (OrderRegelData dataO : datas) {
                    Log.d("dataO: " + dataO.getOrder_id() + " regelN: " + dataO.getRegel_nummer(), "prijs: " + dataO.getPrijs() + " aantallen: " + dataO.getAantallen() + " omschrijving: " + dataO.getOmschrijving() + " extra_1: " + dataO.getExtra_1() + " Extra_2: " + dataO.getExtra_2() + " Extra_3: " + dataO.getExtra_3() + " Extra_4: " + dataO.getExtra_4());
                }

                Log.d("SendOrderRegelMail", "Still has data that should be sent.");
            }
        }

    }

    /**
     * Asks the server to send the order-line mail; on status 0 sets mail status 2 and updatestatus
     * 0, saves the order, then queues an order update whose param24 carries the new mail status.
     */
    private class sendOrderRegelMail extends AsyncTask<Void, Void, Void> {
        private Order order;

        public sendOrderRegelMail(Order order) {
            this.order = order;

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                String url = getOrderRegelMailServiceURL(order);
                OrderRegelMailService service = new OrderRegelMailService(url, context);

                UpdateServerResult result = service.register();
                // Any other status leaves mail status 1, so the mail is tried again on the next
                // pass.
                if (result.getStatusCode() == 0) {
                    order.setOrderMailStatus(2);
                    order.setUpdatestatus(0);
                    dataManager.updateOrder(order);

                    ArrayList<NameValuePair> nameValuePairs = getNameValuePairsForUpdateOrderSratus(order);
                    new OrderStatusUpdateTask(nameValuePairs, order).execute();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Fetches and parses the list of reasons for undelivered orders; it returns nothing and
     * swallows every exception.
     */
    private void getNotDeliveredOrderReasonList() {

        try {
            String url = getOrderNotDeliveredInfoServiceURL();
            OrderNotDeliveredInfoFeed service = new OrderNotDeliveredInfoFeed(url, context);
            service.parse();
        } catch (Exception e) {

        }

    }

    /**
     * Base URL, service name and parameter names come from resource strings; only the two
     * credential values are URL-encoded.
     */
    private String getOrderNotDeliveredInfoServiceURL() {
        StringBuilder str = new StringBuilder(context.getResources().getString(R.string.logistic_base_url));
        str.append(context.getResources().getString(R.string.get_order_not_delivered_list_service_name));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_order_not_delivered_list_service_name_param1));
        str.append("=");
        str.append(encodeParam(userLoginName));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_order_not_delivered_list_service_name_param2));
        str.append("=");
        str.append(encodeParam(userPwd));
        return str.toString();
    }

    /**
     * The order id is appended without encoding; the credentials are URL-encoded.
     */
    public String getOrderRegelMailServiceURL(Order order) {
        StringBuilder str = new StringBuilder(context.getResources().getString(R.string.logistic_base_url));
        str.append(context.getResources().getString(R.string.get_order_regel_mail_service_name));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_order_regel_mail_service_name_param1));
        str.append("=");
        str.append(encodeParam(userLoginName));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_order_regel_mail_service_name_param2));
        str.append("=");
        str.append(encodeParam(userPwd));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_order_regel_mail_service_name_param3));
        str.append("=");
        str.append(order.getOrderId());
        return str.toString();
    }

    /**
     * Sends one emballage through the form built by
     * getNameValuePairsForUpadatingEmballageBackground with the given ldid; doCommitOrdersToServer
     * waits on it with get().
     */
    private class UpdateEmballage extends AsyncTask<Void, Integer, UpdateServerResult> {
        private Emballage emba;
        private int ldid;

        private UpdateEmballage(Emballage emba, int ldid) {
            this.emba = emba;
            this.ldid = ldid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected UpdateServerResult doInBackground(Void... voids) {

            ArrayList<NameValuePair> nameValuePairs = getNameValuePairsForUpadatingEmballageBackground(emba, ldid);
            UpdateDataBaseTaskFeed task = new UpdateDataBaseTaskFeed(nameValuePairs, context);
            UpdateServerResult result = task.UpdateServer();

            return result;
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Builds the NFC insert form with parameter names from resources; a null tag gives an empty
     * list. Integer fields are joined as "" + value, so a null field is sent as the text null.
     */
    public ArrayList<NameValuePair> getNameValuePairsForInsertNFC(NFCTag nfcTag) {

        ArrayList<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
        if (nfcTag != null) {

            Integer orderIDLaad = nfcTag.getOrderIDLaad();
            Integer orderIDLos = nfcTag.getOrderIDLos();
            String nfcID = nfcTag.getNFCID();
            Integer werknemerIdlaad = nfcTag.getWerknemerIdlaad();
            Integer werknemerIdlos = nfcTag.getWerknemerIdlos();
            String laadGPS_la = nfcTag.getLaadGPS_la();
            String laadGPS_lo = nfcTag.getLaadGPS_lo();
            String losGPS_la = nfcTag.getLosGPS_la();
            String losGPS_lo = nfcTag.getLosGPS_lo();
            Integer galaden = nfcTag.getGaladen();
            Integer gelost = nfcTag.getGelost();

            Log.d(TAG, String.format("getNameValuePairsForInsertNFC ---> laadGPS_la=%s; laadGPS_lo=%s; losGPS_la=%s; losGPS_lo=%s", laadGPS_la, laadGPS_lo, losGPS_la, losGPS_lo));


            nameValuePairArrayList.add(new BasicNameValuePair("Service", context.getResources().getString(R.string.get_insert_nfc_service_name)));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param1), userLoginName));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param2), userPwd));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param3), "" + orderIDLaad));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param4), "" + orderIDLos));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param5), nfcID));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param6), "" + werknemerIdlaad));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param7), "" + werknemerIdlos));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param8), laadGPS_la));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param9), laadGPS_lo));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param10), losGPS_la));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param11), losGPS_lo));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param12), "" + galaden));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_nfc_service_name_param13), "" + gelost));
        }
        return nameValuePairArrayList;
    }

    /**
     * Sends the same fields as the insert form plus param14 with the tag's ID; doCommitNFCToServer
     * picks this builder for IDs of 0 or more.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpdateNFC(NFCTag nfcTag) {

        ArrayList<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
        if (nfcTag != null) {
            Integer orderIDLaad = nfcTag.getOrderIDLaad();
            Integer orderIDLos = nfcTag.getOrderIDLos();
            String nfcID = nfcTag.getNFCID();
            Integer werknemerIdlaad = nfcTag.getWerknemerIdlaad();
            Integer werknemerIdlos = nfcTag.getWerknemerIdlos();
            String laadGPS_la = nfcTag.getLaadGPS_la();
            String laadGPS_lo = nfcTag.getLaadGPS_lo();
            String losGPS_la = nfcTag.getLosGPS_la();
            String losGPS_lo = nfcTag.getLosGPS_lo();
            Integer galaden = nfcTag.getGaladen();
            Integer gelost = nfcTag.getGelost();
            Integer nfcId = nfcTag.getID();

            Log.d(TAG, String.format("getNameValuePairsForUpdateNFC ---> laadGPS_la=%s; laadGPS_lo=%s; losGPS_la=%s; losGPS_lo=%s", laadGPS_la, laadGPS_lo, losGPS_la, losGPS_lo));


            nameValuePairArrayList.add(new BasicNameValuePair("Service", context.getResources().getString(R.string.get_update_nfc_service_name)));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param1), userLoginName));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param2), userPwd));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param3), "" + orderIDLaad));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param4), "" + orderIDLos));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param5), nfcID));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param6), "" + werknemerIdlaad));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param7), "" + werknemerIdlos));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param8), laadGPS_la));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param9), laadGPS_lo));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param10), losGPS_la));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param11), losGPS_lo));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param12), "" + galaden));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param13), "" + gelost));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_nfc_service_name_param14), "" + nfcId));
        }
        return nameValuePairArrayList;
    }

    /**
     * Uses the loginnaam and password fields. Parameter names
     * come from resources. The NFC fields follow the same rule as in
     * getNameValuePairsForUpadatingEmballage.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpadatingEmballageBackground(Emballage emba, int ldid) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("Service", context.getResources().getString(R.string.update_emballage_data)));
        nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.update_emballage_data_param1), loginnaam));
        nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.update_emballage_data_param2), password));
        nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.update_emballage_data_param3), String.valueOf(emba.getEmballageNr())));
        nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.update_emballage_data_param4), String.valueOf(ldid)));
        nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.update_emballage_data_param5), emba.getAfleverDatum()));
        nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.update_emballage_data_param6), String.valueOf(emba.getOrderId())));
        nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.update_emballage_data_param7), String.valueOf(emba.getChaufId())));
        // Unlike getNameValuePairsForUpadatingEmballage, no datum, gewicht or soort pair is added,
        // and the resource numbering goes from param7 straight to param9.
        nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.update_emballage_data_param9), String.valueOf(emba.getStatus())));
        nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.update_emballage_data_param10), String.valueOf(emba.getMeegenomen())));
        nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.update_emballage_data_param11), String.valueOf(emba.getIsGeladen())));
        nameValuePairs.add(new BasicNameValuePair("los_mag", (emba.isLos_mag() ? "1" : "0")));
        if (emba.getNfcTag() != null && !emba.getNfcTag().getLosGPS_la().isEmpty()) {
            nameValuePairs.add(new BasicNameValuePair("nfc_id", emba.getNfcTag().getNFCID()));
            nameValuePairs.add(new BasicNameValuePair("nfc_gps_la", emba.getNfcTag().getLosGPS_la()));
            nameValuePairs.add(new BasicNameValuePair("nfc_gps_lo", emba.getNfcTag().getLosGPS_lo()));

        }
        nameValuePairs.add(new BasicNameValuePair("delivered", (emba.isDelivered() ? "1" : "0")));
        nameValuePairs.add(new BasicNameValuePair("losWorkId", String.valueOf(emba.getLosWorkId())));
        nameValuePairs.add(new BasicNameValuePair("laadWorkId", String.valueOf(emba.getLaadWorkId())));
        nameValuePairs.add(new BasicNameValuePair("oud", String.valueOf(emba.getOudGlas())));

        return nameValuePairs;
    }

    /**
     * Delegates to LogisticDBGpsLocatieWorker with the loginnaam and password fields, so both
     * workers produce the same GPS insert URL for a location.
     */
    private String getInsertGPSLocation(gpsLocaties loc) {
        return LogisticDBGpsLocatieWorker.getGpsLocatieInsertServiceUrl(context, loginnaam, password, loc);
    }

    /**
     * Example: a photo named a.jpg gives the photo base URL followed by /a.jpg; the name is
     * appended without encoding.
     */
    public String getCheckFotoUrl(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getResources().getString(R.string.logistic_base_url_foto));
        sb.append("/").append(url);

        return sb.toString();
    }

    /**
     * StringBuilder writes the booleans as true or false; only the credentials are URL-encoded,
     * every other value goes in as is.
     */
    public String getInsertFotoOrderTrackingServiceUrl(FotoTracking foto) {
        StringBuilder str = new StringBuilder(context.getResources().getString(R.string.logistic_base_url));
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name_param9));
        str.append("=");
        str.append(encodeParam(loginnaam));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name_param10));
        str.append("=");
        str.append(encodeParam(password));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name_param1));
        str.append("=");
        str.append(foto.getUploadCount());
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name_param2));
        str.append("=");
        str.append(foto.isFotoSetup());
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name_param3));
        str.append("=");
        str.append(foto.isFotoUploaden());
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name_param4));
        str.append("=");
        str.append((foto.isFotoOpServer()));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name_param5));
        str.append("=");
        str.append(foto.isFotoConvertCache());
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name_param6));
        str.append("=");
        str.append(foto.isFotoUploadenCache());
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name_param7));
        str.append("=");
        str.append(foto.isFotoAppDb());
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name_param8));
        str.append("=");
        str.append(foto.getFotoID());
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name_param11));
        str.append("=");
        str.append(foto.getOrder_id());
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_foto_tracking_name_param12));
        str.append("=");
        str.append(foto.getFotoNietGevonden());
        return str.toString();

    }

    /**
     * Booleans are sent as the strings true or false, and the credentials come from the loginnaam
     * and password fields.
     */
    public ArrayList<NameValuePair> getNameValuePairsForUpdatingFotoTracking(FotoTracking foto) {
        ArrayList<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();


        nameValuePairArrayList.add(new BasicNameValuePair("Service", context.getResources().getString(R.string.get_update_foto_tracking_name)));
        nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_foto_tracking_name_param1), loginnaam));
        nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_foto_tracking_name_param2), password));
        nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_foto_tracking_name_param3), String.valueOf(foto.getUploadCount())));
        nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_foto_tracking_name_param4), String.valueOf(foto.isFotoSetup())));
        nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_foto_tracking_name_param5), String.valueOf(foto.isFotoUploaden())));
        nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_foto_tracking_name_param6), String.valueOf(foto.isFotoOpServer())));
        nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_foto_tracking_name_param7), String.valueOf(foto.isFotoConvertCache())));
        nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_foto_tracking_name_param8), String.valueOf(foto.isFotoUploadenCache())));
        nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_foto_tracking_name_param9), String.valueOf(foto.isFotoAppDb())));
        nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_foto_tracking_name_param10), String.valueOf(foto.getFotoID())));
        nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_foto_tracking_name_param11), String.valueOf(foto.getOnline())));
        nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_update_foto_tracking_name_param12), String.valueOf(foto.getFotoNietGevonden())));



        return nameValuePairArrayList;
    }

    /**
     * A null photo gives an empty list; each value is joined as "" + value, so a null field is
     * sent as the text null.
     */
    public ArrayList<NameValuePair> getNameValuePairsForInsertFotoWithOrder(OrderFoto foto) {
        ArrayList<NameValuePair> nameValuePairArrayList = new ArrayList<NameValuePair>();
        if (foto != null) {
            nameValuePairArrayList.add(new BasicNameValuePair("Service", context.getResources().getString(R.string.get_insert_foto_order_name)));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_foto_order_name_param1), loginnaam));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_foto_order_name_param2), password));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_foto_order_name_param3), "" + foto.getOrderId()));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_foto_order_name_param4), "" + foto.getGebruikersId()));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_foto_order_name_param5), "" + foto.getLd_id()));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_foto_order_name_param6), "" + foto.getNaamFoto()));
            nameValuePairArrayList.add(new BasicNameValuePair(context.getResources().getString(R.string.get_insert_foto_order_name_param7), "" + foto.getFotoFilePath()));
        }
        return nameValuePairArrayList;
    }

    /**
     * Uploads one order photo only when the server has no file of that name yet; any failure sets
     * the worker's fotoUpload flag to false. doInBackground returns null on every path, so the
     * flag is the only trace of the outcome.
     */
    private class OrderFotoUpload extends AsyncTask<Void, Integer, UpdateServerResult> {
        private OrderFoto foto;
        private String selectedImagePath;

        public OrderFotoUpload(OrderFoto foto, String path) {
            this.foto = foto;
            this.selectedImagePath = path;
        }

        @Override
        protected UpdateServerResult doInBackground(Void... params) {
            publishProgress(1);
            UpdateServerResult result = null;

            try {

                    if (foto != null) {
                        // The check uses getCheckFotoUrl with the photo name; when the file is
                        // already there, the task ends without uploading.
                        boolean bestaat = Utilities.exists(getCheckFotoUrl(foto.getNaamFoto()));
                        if (!bestaat) {

                                OrderFotoUploadFeed fd = new OrderFotoUploadFeed(context, getNameValuePairsForInsertFotoWithOrder(foto));
                                    try {

                                        UpdateServerResult r = fd.register();
                                        if (r != null && r.getStatusCode() == 0) {
                                            Log.d("fotoUploadenCache", "Insert is gelukt.");

                                        } else {
                                            Log.d("fotoUploadenCache", "Insert is door iets niet gelukt. count: " + foto.getCountFotoUpload());
                                            // Both a rejected insert and an exception clear
                                            // fotoUpload, which startWorker sets back to true on
                                            // the next pass.
                                            fotoUpload = false;
                                        }

                                    } catch (Exception e) {
                                        fotoUpload = false;
                                        e.printStackTrace();
                                        Log.d("fotoUploadCache", "error" + e);

                                    }

                        } else {
                            return null;

                        }

                }
            } catch (Exception e) {
                fotoUpload = false;
                e.printStackTrace();
                Log.d("fotoUploadCache", "error" + e);


            }
            return result;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {


        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {

        }
    }

    /**
     * Looks up the driver through the given DataManager on each call, so ld_id always comes from
     * the stored row matching the loginnaam and password fields.
     */
    public ArrayList<NameValuePair> getInsertOrderWearableUrl(WearableOrder wo, DataManager data) {
        ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
        nvp.add(new BasicNameValuePair("Service", "insertWearableOrder"));
        nvp.add(new BasicNameValuePair("userName", userLoginName));
        nvp.add(new BasicNameValuePair("password", userPwd));
        nvp.add(new BasicNameValuePair("opdracht", wo.getOpdrachtgever()));
        nvp.add(new BasicNameValuePair("plaats_lokatie", wo.getPlace()));
        nvp.add(new BasicNameValuePair("soort", wo.getSoort()));
        DriverInfo driver = new DriverInfo();
        driver.setLoginnaam(loginnaam);
        driver.setWachtwoord(password);
        DriverInfo info = data.getDriverInfoByLoginCredential(driver);
        nvp.add(new BasicNameValuePair("ld_id", String.valueOf(info.getLDID())));

        return nvp;
    }

    /**
     * The service name is a literal here, while the parameter names come from resources. Text
     * fields go through encodeParam, while the ids, prijs and linked_data are appended as is;
     * linked_data carries the server id set by OrderRegelDataService.
     */
    public String getInsertOrderRegelDataUrl(OrderRegelData o) {
        StringBuilder str = new StringBuilder(context.getResources().getString(R.string.logistic_base_url));
        str.append("InsertOrderRegelData&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param1));
        str.append("=");
        str.append(encodeParam(loginnaam));
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param2));
        str.append("=");
        str.append(encodeParam(password));
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param4));
        str.append("=");
        str.append(o.getOrder_id());
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param5));
        str.append("=");
        str.append(o.getRegel_nummer());
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param13));
        str.append("=");
        str.append(o.getScherm_id());
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param15));
        str.append("=");
        str.append(o.getRow_nr());
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param16));
        str.append("=");
        str.append(o.getLinked_data());
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param6));
        str.append("=");
        str.append(encodeParam(o.getAantallen()));
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param7));
        str.append("=");
        str.append(o.getPrijs());
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param8));
        str.append("=");
        str.append(encodeParam(o.getOmschrijving()));
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param9));
        str.append("=");
        str.append(encodeParam(o.getExtra_1()));
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param10));
        str.append("=");
        str.append(encodeParam(o.getExtra_2()));
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param11));
        str.append("=");
        str.append(encodeParam(o.getExtra_3()));
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param12));
        str.append("=");
        str.append(encodeParam(o.getExtra_4()));
        str.append("&");
        str.append(context.getResources().getString(R.string.insert_order_regel_data_service_param14));
        str.append("=");
        str.append(encodeParam(o.getExtra_5()));
        return str.toString();
    }

    /**
     * Encodes String.valueOf(value) as UTF-8 form data, so spaces become + and a null becomes the
     * text null. Every Java platform supports UTF-8, so the raw-text fallback is not reached in
     * practice.
     */
    private String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Builds the insert URL for a new answer; the credential parameter names reuse the driver-info
     * resource names. antwoord and opmerking are encoded inline, and ld_id comes from a fresh
     * driver lookup through dataMan.
     */
    public String getInsertAntwoordUrl(Antwoord a, DataManager dataMan) {
        StringBuilder str = new StringBuilder(context.getResources().getString(R.string.logistic_base_url));
        str.append("InsertAntwoord&");
        str.append(context.getResources().getString(R.string.get_driver_info_service_name_param1));
        str.append("=");
        str.append(encodeParam(userLoginName));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_driver_info_service_name_param2));
        str.append("=");
        str.append(encodeParam(userPwd));
        str.append("&");
        str.append("vraagId=");
        str.append(a.getVraag_id());
        str.append("&");
        str.append("orderId=");
        str.append(a.getOrder_id());
        str.append("&");
        str.append("jaar=");
        str.append(a.getJaar());
        str.append("&");
        str.append("maand=");
        str.append(a.getMaand());
        str.append("&");
        str.append("dag=");
        str.append(a.getMaandDag());
        str.append("&");
        str.append("uur=");
        str.append(a.getUur());
        str.append("&");
        str.append("minuut=");
        str.append(a.getMinuut());
        str.append("&");
        str.append("seconde=");
        str.append(a.getSeconde());
        str.append("&");
        str.append("antwoord=");
        String value = "";
        try {
            // If encoding throws, value keeps its empty start, so an empty antwoord is sent; the
            // same holds for opmerking below.
            value = URLEncoder.encode(a.getAntwoord(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        str.append(value);
        str.append("&");
        str.append("moment=");
        str.append(a.getMoment());
        str.append("&");
        // chauf_id is assigned in startWorker from the driver looked up at the start of the pass,
        // before the answer tasks are queued.
        str.append("chauf_id=");
        str.append(chauf_id);
        str.append("&");
        str.append("opmerking=");
        value = "";
        try {
           value = URLEncoder.encode(a.getOpmerking(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        str.append(value);
        str.append("&");
        str.append("ld_id=");
        DriverInfo dr = new DriverInfo();
        dr.setLoginnaam(loginnaam);
        dr.setWachtwoord(password);
        dr = dataMan.getDriverInfoByLoginCredential(dr);
        str.append(String.valueOf(dr.getLDID()));
        str.append("&");
        str.append("vraagpadorderid=");
        str.append(String.valueOf(a.getPadorderid()));

        Log.d("insanws", "vraagId=" + a.getVraag_id() + " orderId=" + a.getOrder_id());

        return str.toString();
    }

    /**
     * Builds the insert URL for a pauze from its date and start time, padding each part to two
     * digits. Example: a start of 9:05:30 gives 09, 05 and 30. The year is padded only when it is
     * 9 or less.
     */
    public String getInsertPauzeRegistratieURL(Pauzeregistratie pauze) {

        int jaar = pauze.getJaar();
        int maand = pauze.getMaand();
        int dag = pauze.getDag();

        String year = jaar <= 9 ? "0" + jaar : jaar + "";
        String month = maand <= 9 ? "0" + maand : maand + "";
        String bezdag = dag <= 9 ? "0" + dag : dag + "";

        int uur = pauze.getStartUur();
        int minuten = pauze.getStartMinuut();
        int seconden = pauze.getStartSeconde();

        String lokUur = uur <= 9 ? "0" + uur : uur + "";
        String lokMinuten = minuten <= 9 ? "0" + minuten : minuten + "";
        String lokSec = seconden <= 9 ? "0" + seconden : seconden + "";

        StringBuilder str = new StringBuilder(context.getResources().getString(R.string.logistic_base_url));
        str.append(context.getResources().getString(R.string.get_insert_pauze_reg_service_name));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_pauze_reg_service_name_param1));
        str.append("=");
        str.append(encodeParam(loginnaam));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_pauze_reg_service_name_param2));
        str.append("=");
        str.append(encodeParam(password));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_pauze_reg_service_name_param3));
        str.append("=");
        str.append(pauze.getGebruikerId());
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_pauze_reg_service_name_param4));
        str.append("=");
        str.append(year);
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_pauze_reg_service_name_param5));
        str.append("=");
        str.append(month);
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_pauze_reg_service_name_param6));
        str.append("=");
        str.append(bezdag);
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_pauze_reg_service_name_param7));
        str.append("=");
        str.append(lokUur);
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_pauze_reg_service_name_param8));
        str.append("=");
        str.append(lokMinuten);
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_pauze_reg_service_name_param9));
        str.append("=");
        str.append(lokSec);
        str.append("&");
        str.append(context.getResources().getString(R.string.get_insert_pauze_reg_service_name_param10));
        str.append("=");
        // The last parameter carries the pauze's tijdRegId without encoding.
        str.append(pauze.getTijdRegId());

        return str.toString();
    }

    /**
     * Builds the update URL from the pauze's end time and its id; for a pauze inserted this pass,
     * that is the id PauzeTijdRegistratieInsert stored on it.
     */
    public String getUpdatePauzeRegistratieURL(Pauzeregistratie pauze) {
        int uur = pauze.getEindUur();
        int minuten = pauze.getEindMinuut();
        int seconden = pauze.getEindSeconde();


        String lokUur = uur <= 9 ? "0" + uur : uur + "";
        String lokMinuten = minuten <= 9 ? "0" + minuten : minuten + "";
        String lokSec = seconden <= 9 ? "0" + seconden : seconden + "";

        StringBuilder str = new StringBuilder(context.getResources().getString(R.string.logistic_base_url));
        str.append(context.getResources().getString(R.string.get_update_pauze_reg_service_name));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_update_pauze_reg_service_name_param1));
        str.append("=");
        str.append(encodeParam(loginnaam));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_update_pauze_reg_service_name_param2));
        str.append("=");
        str.append(encodeParam(password));
        str.append("&");
        str.append(context.getResources().getString(R.string.get_update_pauze_reg_service_name_param3));
        str.append("=");
        // The pauze id is appended as is, so a pauze whose insert failed sends the id it already
        // had.
        str.append(pauze.getId());
        str.append("&");
        str.append(context.getResources().getString(R.string.get_update_pauze_reg_service_name_param4));
        str.append("=");
        str.append(lokUur);
        str.append("&");
        str.append(context.getResources().getString(R.string.get_update_pauze_reg_service_name_param5));
        str.append("=");
        str.append(lokMinuten);
        str.append("&");
        str.append(context.getResources().getString(R.string.get_update_pauze_reg_service_name_param6));
        str.append("=");
        str.append(lokSec);
        return str.toString();
    }

    /**
     * Builds the order update form; a null order gives an empty list. Each date and time part is
     * padded to two digits, so hour 7 becomes 07 and minute 45 stays 45.
     */
    private ArrayList<NameValuePair> getNameValuePairsForUpdateOrderSratus(Order order) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        if (order != null) {

            Integer status_id = order.getStatus_id();
            Integer orderId = order.getOrderId();
            Integer startWorkYear = order.getStartWorkYear();
            Integer startWorkMonth = order.getStartWorkMonth();
            Integer startWorkMonthDay = order.getStartWorkMonthDay();
            Integer startWorkHour = order.getStartWorkHour();
            Integer startWorkMins = order.getStartWorkMins();
            Integer startWorkSecond = order.getStartWorkSecond();
            Integer endWorkHour = order.getEndWorkHour();
            Integer endWorkMins = order.getEndWorkMins();
            Integer endWorkSecond = order.getEndWorkSecond();

            String strStartWorkYear = (startWorkYear <= 9 ? "0" : "") + startWorkYear;
            String strStartWorkMonth = (startWorkMonth <= 9 ? "0" : "") + startWorkMonth;
            String strStartWorkMonthDay = (startWorkMonthDay <= 9 ? "0" : "") + startWorkMonthDay;
            String strStartWorkHour = (startWorkHour <= 9 ? "0" : "") + startWorkHour;
            String strStartWorkMins = (startWorkMins <= 9 ? "0" : "") + startWorkMins;
            String strStartWorkSecond = (startWorkSecond <= 9 ? "0" : "") + startWorkSecond;

            // End time
            String strEndWorkHour = (endWorkHour <= 9 ? "0" : "") + endWorkHour;
            String strEndWorkMins = (endWorkMins <= 9 ? "0" : "") + endWorkMins;
            String strEndWorkSecond = (endWorkSecond <= 9 ? "0" : "") + endWorkSecond;

            String strBreukvrij = String.valueOf(order.getBreukvrij());

            String naam_ontvanger = order.getNaam_ontvanger();

            // Fills naam_ontvanger_img on the order as a side effect, but only for status 4; the
            // next line reads that value.
            getFileUploadSign(order);
            String naam_ontvanger_img = order.getNaam_ontvanger_img();
            if (naam_ontvanger_img != "") {
                Log.d(TAG, " --- Successfully retrived String from Signature BitMap");
            }


            Integer reden_id = order.getReden_id();
            Integer km_start = order.getKm_start();
            Integer km_eind = order.getKm_eind();

            String gps_la = order.getGps_la();
            String gps_lo = order.getGps_lo();
            String opmerking = order.getOpmerking();
            // The drops count is sent only for special orders; every other order sends 0.
            Integer aantalDrops = order.getIsOrderSpecial() ? order.getAantal_drops() : Integer.valueOf(0);
            Integer auto_id = order.getAuto_id();

            nameValuePairs.add(new BasicNameValuePair("Service", context.getResources().getString(R.string.get_order_update_service_name)));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param1), userLoginName));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param2), userPwd));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param3), "" + orderId));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param4), "" + status_id));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param5), strStartWorkYear));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param6), strStartWorkMonth));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param7), strStartWorkMonthDay));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param8), strStartWorkHour));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param9), strStartWorkMins));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param10), strStartWorkSecond));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param11), strEndWorkHour));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param12), strEndWorkMins));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param13), strEndWorkSecond));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param14), naam_ontvanger));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param15), naam_ontvanger_img));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param16), "" + reden_id));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param17), "" + km_start));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param18), "" + km_eind));

            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param19), "" + gps_la));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param20), "" + gps_lo));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param21), "" + aantalDrops));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param22), "" + auto_id));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param23), "" + opmerking));

            // Carries the mail status, which is how sendOrderRegelMail reports mail status 2 to
            // the server.
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param24), String.valueOf(order.getOrderMailStatus())));

            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param25), order.getFmsGps_la()));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param26), order.getFmsGps_lo()));
            nameValuePairs.add(new BasicNameValuePair(context.getResources().getString(R.string.get_order_update_service_name_param27), "" + strBreukvrij));
            nameValuePairs.add(new BasicNameValuePair("mail_bevestiging", String.valueOf(order.getMail_bevestiging())));
            nameValuePairs.add(new BasicNameValuePair("mailontvanger", order.getMailOntvanger()));
            nameValuePairs.add(new BasicNameValuePair("aflever_adres", order.getAflever_adres()));
            nameValuePairs.add(new BasicNameValuePair("aflever_huisnummer", order.getAflever_huisnummer()));
            nameValuePairs.add(new BasicNameValuePair("aflever_postcode", order.getAfleverPostcode()));
            nameValuePairs.add(new BasicNameValuePair("aflever_plaats", order.getAflever_plaats()));
            nameValuePairs.add(new BasicNameValuePair("adres_aangepast", (order.getIsAdresAangepast() ? "1" : "0")));
        }

        return nameValuePairs;


    }

    /**
     * Loads the signature image only for orders with status 4 and stores its string form on the
     * order. With external storage mounted the file comes from a LogisticImg folder there;
     * otherwise it comes from the app's internal files. Any exception, or a file that cannot be
     * decoded, leaves naam_ontvanger_img as it was.
     */
    private void getFileUploadSign(Order currentOrder) {

        Integer order_status = currentOrder.getStatus_id();

        if (order_status != 4) {
            return;
        }

        String imgUrlSign = currentOrder.getNaam_ontvanger_img_file();
        Log.d(TAG, "---do retrive image : " + imgUrlSign);
        Bitmap bm = null;
        try {
            // The storage state picks where the signature file is read from.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File LogisticFolder = new File(Environment.getExternalStorageDirectory(), "LogisticImg");
                LogisticFolder.mkdirs();
                File inputFile = new File(LogisticFolder, imgUrlSign);
                Log.d(TAG, "---do retrive image from inputFile: " + inputFile.getAbsolutePath());
                // decodeFile returns null for a missing or unreadable file, which the null check
                // below turns into no change.
                bm = BitmapFactory.decodeFile(inputFile.getAbsolutePath());
            } else {
                // the file is in internal storage.
                File inputFile = context.getFileStreamPath(imgUrlSign);
                Log.d(TAG, "---do retrive image from inputFile: " + inputFile.getAbsolutePath());
                // The stream is closed in the finally block even when decoding fails.
                FileInputStream fis = new FileInputStream(inputFile);
                try {
                    bm = BitmapFactory.decodeStream(fis);
                } finally {
                    fis.close();
                }
            }
        } catch (Exception e) {
        }
        // Only a decoded bitmap replaces the image string; otherwise the order keeps its earlier
        // value.
        if (bm != null) {
            //Set the Image string to the order object.
            currentOrder.setNaam_ontvanger_img(Utilities.getString(bm));

        }


    }
}
