/*
 * Runs the app's server uploads as Android AsyncTask subclasses, one inner class per kind of
 * request. They are non-static inner classes, so callers create them through a holder instance
 * (holder.new GenericServerUpdate(...)), and every task reads the driver data, URL builders, data
 * manager and current order from the shared app reference. Most tasks follow one sequence:
 * onPreExecute builds a ProgressDialog on the UI thread, doInBackground publishes phase 1 to show
 * it, makes one or more requests through a feed class, then publishes phase 2 to hide it.
 * onPostExecute then dismisses the dialog if it is still up and hands the result to an
 * AsyncTaskCompleteListener. Failures are mostly caught and turned into a null result, a
 * placeholder result, or a list of the items the server did not accept.
 */
package com.teldavan.mobile365.SyncTasks.ServerTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import com.teldavan.mobile365.LogisticAndroidApp;
import com.teldavan.mobile365.R;
import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderRegelData;
import com.teldavan.mobile365.data.Pauzeregistratie;
import com.teldavan.mobile365.data.Tankregistratie;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.gpsLocaties;
import com.teldavan.mobile365.parser.EmballageInsertFeed;
import com.teldavan.mobile365.parser.LocatieFeed;
import com.teldavan.mobile365.parser.MailBevestigingFeed;
import com.teldavan.mobile365.parser.MailForTeamviewer;
import com.teldavan.mobile365.parser.OrderRegelMailService;
import com.teldavan.mobile365.parser.RegisterTijdrFeed;
import com.teldavan.mobile365.parser.UpdateDataBaseTaskFeed;
import com.teldavan.mobile365.parser.pauzeregistratieFeed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Holds only the app reference; each task class below reaches it through this enclosing instance.
 */
public class UploadServerASyncTasks {
    /**
     * Set once by the constructor and never reassigned; it must be non-null before any task runs,
     * because every doInBackground reads URLs, driver data or the data manager from it.
     */
    private LogisticAndroidApp app;

    public UploadServerASyncTasks(LogisticAndroidApp app){
        this.app = app;
    }


    /**
     * Sends one update request whose parameters come from app.getUpdateAvg with the driver's login
     * name, password and ID; the arguments given to execute are ignored. It overrides nothing but
     * doInBackground, so no dialog appears and no listener is called.
     */
    public class UpdateAvg extends AsyncTask<ArrayList<NameValuePair>, Integer, UpdateServerResult> {
        private ProgressDialog progressDialog;
        private Context cxt;

        public UpdateAvg(Context context){
            this.cxt = context;
        }

        @Override
        protected UpdateServerResult doInBackground(ArrayList<NameValuePair>... nameValuePairs) {
            try {
                // Driver info is read on the worker thread when the task runs, so it must already
                // be loaded at execute time.
                UpdateServerResult r = new UpdateDataBaseTaskFeed(app.getUpdateAvg(app.getDriverInfo().getLoginnaam(), app.getDriverInfo().getWachtwoord(), app.getDriverInfo().getID()), cxt).UpdateServer();
                return r;
            }
            catch (java.lang.RuntimeException e){
                e.printStackTrace();
                UpdateServerResult r = new UpdateServerResult();
                r.setInsertedRecordId(0);
                return r;
            }
        }
    }

    /**
     * Sends the first parameter list passed to execute as one update request and reports the
     * result to the listener.
     */
    public class GenericServerUpdate extends AsyncTask<ArrayList<NameValuePair>, Integer, UpdateServerResult>{
        private ProgressDialog progressDialog;
        /**
         * Used for the dialog, string resources and the feed; a dialog needs a context with a
         * window token, which is why BadTokenException is caught when showing it.
         */
        private Context cxt;
        /**
         * Called from onPostExecute without a null check, so it must be set.
         */
        private AsyncTaskCompleteListener<UpdateServerResult> listener;

        public GenericServerUpdate(Context context, AsyncTaskCompleteListener<UpdateServerResult> l){
            this.cxt = context;
            this.listener = l;
        }

        @Override
        protected void onPreExecute() {
            // Created on the UI thread before doInBackground starts but not shown yet; phase 1
            // from doInBackground shows it.
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_opddracht_afronden));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                // Phase values are show/hide signals, not a percentage: 1 shows the dialog if
                // hidden, 2 dismisses it if showing, and setProgress gets the same 1 or 2.
                // IllegalArgumentException and BadTokenException, which show and dismiss can throw
                // once the owning window is gone, are logged and ignored so the upload keeps
                // running.
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        @Override
        protected UpdateServerResult doInBackground(ArrayList<NameValuePair>... param) {
            // publishProgress only queues the UI update, so the request below starts without
            // waiting for the dialog to appear.
            publishProgress(1);
            try{
                // param[0] is read inside the try, so calling execute with no list ends in the
                // catch below and yields inserted record id 0.
                UpdateServerResult r = new UpdateDataBaseTaskFeed(param[0], cxt).UpdateServer();
                // Phase 2 is published only on success; on the exception path the dialog stays up
                // until onPostExecute dismisses it.
                publishProgress(2);
                return r;
            }
            catch(java.lang.RuntimeException e){
                e.printStackTrace();
                UpdateServerResult r = new UpdateServerResult();
                r.setInsertedRecordId(0);
                return r;
            }
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            // Dismisses again in case phase 2 was never published, then passes the result to the
            // listener on the UI thread.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            listener.onTaskComplete(result);
        }
    }

    //Insert Service
    public class OrderRegelDataService extends AsyncTask<Void, Integer, ArrayList<OrderRegelData>> {
        private ProgressDialog progressDialog;
        /**
         * The constructor replaces this empty default with the caller's list; doInBackground
         * changes its elements and returns the same list, so the caller's objects reflect the
         * outcome.
         */
        private ArrayList<OrderRegelData> oRglData = new ArrayList<OrderRegelData>();
        private Context cxt;
        private AsyncTaskCompleteListener<ArrayList<OrderRegelData>> listener;

        public OrderRegelDataService(ArrayList<OrderRegelData> data, Context context, AsyncTaskCompleteListener<ArrayList<OrderRegelData>> l) {
            this.oRglData = data;
            this.cxt = context;
            this.listener = l;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_generic_uploading));
        }

        /**
         * Uploads the order lines one request at a time. An insert whose id is not -1 deletes the
         * local row; if the result also carries a positive linked data id, each line in the list
         * whose local id matches gets the new server id as its linked data. Any failure sets
         * to_upload 1 on the line and updatestatus 1 on the current order and saves both, so the
         * line stays stored for a later upload.
         */
        @Override
        protected ArrayList<OrderRegelData> doInBackground(Void... noParam) {
            publishProgress(1);

            UpdateServerResult result = new UpdateServerResult();
            String url;
            // Example: if a line is inserted as server record 120 and the result names linked data
            // id 9, the line with local id 9 has linked_data 120 set before its own turn in the
            // loop, provided it comes later in the list.
            for (OrderRegelData ord : oRglData) {
                try{
                    url = app.getInsertOrderRegelDataUrl(ord);
                    result = new com.teldavan.mobile365.parser.OrderRegelDataService(url, cxt).register();

                    // -1 is the only failure marker here; 0 or any other id counts as success and
                    // leads to deleting the local row.
                    if (result.getInsertedRecordId() !=-1 ){
                        if (result.getLinkeDataId() > 0){
                            for(OrderRegelData o : oRglData){
                                if (o.getId() == result.getLinkeDataId()){
                                    o.setLinked_data(result.getInsertedRecordId());
                                }
                            }
                        }
                        Log.d("succes", "succesvol geupload: " + result.getInsertedRecordId());

                        // The local row is removed only after the insert is confirmed, so lines
                        // that failed remain in the database.
                        app.getDataManager().deleteOrderRegelData(ord);
                    }
                    else{
                        Log.d("failed", "upload oRglData failed");

                        ord.setTo_upload(1);
                        // The current order is flagged together with the line so it is also seen
                        // as needing an update; app.getCurrentOrder() must be non-null at this
                        // point.
                        app.getCurrentOrder().setUpdatestatus(1);

                        app.getDataManager().updateOrderRegelData(ord);
                        app.getDataManager().updateOrder(app.getCurrentOrder());
                    }
                }
                catch (Exception e){
                    ord.setTo_upload(1);
                    app.getCurrentOrder().setUpdatestatus(1);

                    app.getDataManager().updateOrderRegelData(ord);
                    app.getDataManager().updateOrder(app.getCurrentOrder());
                    e.printStackTrace();
                }
                result = new UpdateServerResult();
            }
            publishProgress(2);
            return oRglData;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<OrderRegelData> result) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            listener.onTaskComplete(result);
        }
    }

    // Emba Inserten
    public class EmballageInsertService extends AsyncTask<Void, Integer, ArrayList<Emballage>> {
        private ProgressDialog progressDialog;
        /**
         * The constructor's list replaces this default; it is only read, never changed.
         */
        private ArrayList<Emballage> ems = new ArrayList<Emballage>();
        private Context cxt;
        private AsyncTaskCompleteListener<ArrayList<Emballage>> listener;

        public EmballageInsertService(ArrayList<Emballage> emballage, Context context, AsyncTaskCompleteListener<ArrayList<Emballage>> l) {
            this.ems = emballage;
            this.cxt = context;
            this.listener = l;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_emba_uploaden));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        /**
         * Inserts each emballage with its own request and returns those the server did not accept:
         * status code 0 means inserted, any other code or an exception puts the item in the
         * returned list. Example: three items answered with 0, 5 and an exception return a list
         * holding the second and third; an empty list means every item was inserted.
         */
        @Override
        protected ArrayList<Emballage> doInBackground(Void... param) {
            publishProgress(1);

            ArrayList<Emballage> returnList = new ArrayList<Emballage>();
            UpdateServerResult result = new UpdateServerResult();
            String url;

            for (Emballage emb : ems) {
                try{
                    url = app.getEmballageInsertFeedURL(emb);
                    result = new EmballageInsertFeed(url, cxt).register();
                    Log.d("Inserted emba: ", "" + result.getStatusCode());
                    if (result.getStatusCode() == 0){
                    }
                    else{
                        //emballage is niet in de db geinserted en wordt teruggegeven
                        returnList.add(emb);
                    }
                }
                catch (Exception e){
                    returnList.add(emb);
                    e.printStackTrace();
                }
                result = new UpdateServerResult();
            }
            publishProgress(2);
            return returnList;
        }

        @Override
        protected void onPostExecute(ArrayList<Emballage> result) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            listener.onTaskComplete(result);
        }
    }

    //Default Update Task
    public class EmballageUpdateService extends AsyncTask<Void, Integer, ArrayList<Emballage>> {
        private ProgressDialog progressDialog;
        private ArrayList<Emballage> ems = new ArrayList<Emballage>();
        private Context cxt;
        private AsyncTaskCompleteListener<ArrayList<Emballage>> listener;
        private ArrayList<ArrayList<NameValuePair>> nvps;
        /**
         * Left false by the four-argument constructor; when true the dialog is still created and
         * receives setProgress calls but is never shown or dismissed.
         */
        private boolean noProgress = false;

        // noProgress: true betekent dat er geen voortgangsdialoog getoond wordt
        public EmballageUpdateService(ArrayList<ArrayList<NameValuePair>> updateList, ArrayList<Emballage> emballage, Context context, AsyncTaskCompleteListener<ArrayList<Emballage>> l) {
            this.ems = emballage;
            this.cxt = context;
            this.listener = l;
            this.nvps = updateList;
        }

        /**
         * Same as the constructor above, plus the flag that controls the dialog.
         */
        public EmballageUpdateService(ArrayList<ArrayList<NameValuePair>> updateList, ArrayList<Emballage> emballage, Context context, AsyncTaskCompleteListener<ArrayList<Emballage>> l, boolean noProgress) {
            this.ems = emballage;
            this.cxt = context;
            this.listener = l;
            this.nvps = updateList;
            this.noProgress = noProgress;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_emba_uploaden));
            // Unlike most tasks here the dialog is shown at once, so phase 1 normally finds it
            // already showing.
            if (!noProgress){
                progressDialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (!this.noProgress){
                    if (phase == 1 && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    else if (phase == 2 && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        @Override
        protected ArrayList<Emballage> doInBackground(Void... param) {
            publishProgress(1);

            ArrayList<Emballage> returnList = new ArrayList<Emballage>();
            int embaIndex = 0;

            for (ArrayList<NameValuePair> ary : nvps) {
                Emballage e = ems.get(embaIndex);
                embaIndex++;
                try{
                    // Each name/value pair is logged at verbose level before the request is sent.
                    for (NameValuePair gg : ary){
                        Log.v("emballage update", "valuepair: " + gg.getName() + " = " +gg.getValue());
                    }
                    UpdateServerResult result = new UpdateDataBaseTaskFeed(ary, cxt).UpdateServer();
                    Log.d("Updated", result.getStatusCode() + "");
                    // Example: two lists answered with codes 0 and 3 return a list holding
                    // ems.get(1); an exception on an item adds that item too.
                    if (result.getStatusCode() == 0){
                        Log.d("Update succesful", "ToCall updateSuccesfulMethod");
                    }
                    else{
                        Log.d("Update Unsuccesful", "ToCall updateUnsuccesfulMethod");
                        returnList.add(e);
                    }
                }
                catch (Exception x){
                    returnList.add(e);
                    x.printStackTrace();
                }
            }
            publishProgress(2);
            return returnList;
        }

        @Override
        protected void onPostExecute(ArrayList<Emballage> result) {
            // With noProgress set the dialog was never shown, so only the listener is called.
            if (!this.noProgress){
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }

    /**
     * Registers one tank entry: the URL comes from app.getTankInsertServiceURL for the first
     * execute argument and is sent through RegisterTijdrFeed.
     */
    public class InsertTankReg extends AsyncTask<Tankregistratie, Integer, UpdateServerResult>{
        private ProgressDialog progressDialog;
        private Context cxt;
        private AsyncTaskCompleteListener<UpdateServerResult> listener;

        public InsertTankReg(Context context, AsyncTaskCompleteListener<UpdateServerResult> l){
            this.cxt = context;
            this.listener = l;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_generic_uploading));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        @Override
        protected UpdateServerResult doInBackground(Tankregistratie... param) {
            publishProgress(1);
            UpdateServerResult r = new UpdateServerResult();
            // The placeholder result is replaced by whatever register returns, and that value goes
            // to the listener unchanged; this call has no try, so exceptions from the URL builder
            // or the feed are not caught in this task.
            r = new RegisterTijdrFeed(app.getTankInsertServiceURL(param[0]), cxt).register();
            publishProgress(2);
            return r;
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            listener.onTaskComplete(result);
        }
    }

    /**
     * Sends one update request built from the pair list given to the constructor and returns its
     * result.
     */
    public class CopyOrderTask extends AsyncTask<Void, Integer, UpdateServerResult> {
        private ProgressDialog progressDialog;
        private boolean noProgress = false;
        private Context cxt;
        private ArrayList<NameValuePair> nvp;
        private AsyncTaskCompleteListener<UpdateServerResult> listener;

        public CopyOrderTask(ArrayList<NameValuePair> nameValuePairs, Context context, AsyncTaskCompleteListener<UpdateServerResult> l) {
            this.cxt = context;
            this.nvp = nameValuePairs;
            this.listener = l;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            // Fixed text instead of a string resource, so this message is not translated.
            progressDialog.setMessage("Opdracht kopiëren...");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        @Override
        protected UpdateServerResult doInBackground(Void... param) {
            // Only phase 1 is published; the dialog is closed in onPostExecute or in the catch
            // clauses below.
            publishProgress(1);
            UpdateServerResult result = new UpdateServerResult();
            // The specific catches must stay before RuntimeException, as both are its subclasses.
            // IllegalArgumentException and BadTokenException leave the blank result as it was; any
            // other RuntimeException sets status 0 with inserted record id -1.
            try {
                result = new UpdateDataBaseTaskFeed(this.nvp, this.cxt).UpdateServer();
            }
            catch (java.lang.IllegalArgumentException e){
                e.printStackTrace();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
            catch(android.view.WindowManager.BadTokenException e){
                e.printStackTrace();
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
            catch(java.lang.RuntimeException e){
                e.printStackTrace();
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // Status 0 reads as success in other tasks of this class, so the -1 id is the only
                // failure signal from this path.
                result.setStatusCode(0);
                result.setInsertedRecordId(-1);
            }
            return result;
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            this.listener.onTaskComplete(result);
        }
    }

    /**
     * For each emballage sends the duplicate-order check request built from its order id, auto id
     * and driver id; results are only logged and the listener receives null.
     */
    public class ChangeOrderForEmballageTask extends AsyncTask<Void, Integer, Integer> {
        private ProgressDialog progressDialog;
        private ArrayList<Emballage> emba;
        private Context cxt;
        private AsyncTaskCompleteListener<Integer> listener;

        public ChangeOrderForEmballageTask(ArrayList<Emballage> emballage, Context context, AsyncTaskCompleteListener<Integer> listener) {
            this.emba = emballage;
            this.cxt = context;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_emba_uploaden));
            // Shown right away so the dialog is visible before phase 1 arrives.
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... param) {
            publishProgress(1);

            // Requests run one after another; a failure on one item is logged and the loop moves
            // on, leaving the caller no per-item outcome.
            for (Emballage emb : this.emba) {
                try{
                    UpdateServerResult result = new UpdateDataBaseTaskFeed(app.getNameValuePairsForCheckingDuplicateOrders(emb.getOrderId(), emb.getAutoId(), emb.getChaufId()), cxt).UpdateServer();

                    if (result.getStatusCode() == 0){
                        Log.d("SUCCES", "UPDATE SUCCESFUL");

                        //Log de nieuwe id indien deze bestaat
                        if (result.getInsertedRecordId() != null && result.getInsertedRecordId() > 0){
                            Log.d("nieuwe ID: ", "" + result.getInsertedRecordId());
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            publishProgress(2);
            // Null is returned on every path, so the listener cannot tell success from failure.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            listener.onTaskComplete(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Uploads one GPS location and reports through broadcasts as well as the listener. A non-null
     * result broadcasts GPS_INSERTED with a timestamp from the worker thread; onPostExecute
     * broadcasts ACTION_CACHE_GPS with the location when the upload failed, and GPS_DONE whenever
     * a result came back.
     */
    public class GPSUpdateTask extends AsyncTask<Void, Integer, UpdateServerResult> {
        private ProgressDialog progressDialog;
        private Context cxt;
        private String gpsInsertURL, tag;
        private AsyncTaskCompleteListener<UpdateServerResult> listener;
        private gpsLocaties currentLocation;

        /**
         * The request goes to the given URL as is; currentLocation is only null-checked and
         * carried in the broadcasts, so the caller must have encoded the location into url
         * already.
         */
        public GPSUpdateTask(Context cxt, AsyncTaskCompleteListener<UpdateServerResult> listener, gpsLocaties currentLocation, String url) {
            this.tag = "GPSINSERT";
            this.cxt = cxt;
            this.listener = listener;
            this.currentLocation = currentLocation;
            this.gpsInsertURL = url;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            // doInBackground never publishes progress, so this dialog is created but never shown.
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_gps_updaten));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        @Override
        protected UpdateServerResult doInBackground(Void... param) {
            // Stays null when currentLocation is null or the request throws; onPostExecute treats
            // null as a failed upload.
            UpdateServerResult result = null;
            try {
                if (currentLocation != null) {
                    try {
                        result = new LocatieFeed(gpsInsertURL, cxt).register();

                        if (result == null) {
                            Log.d(tag, "Insert is door iets niet gelukt.Gecached voor later gebruik");
                        } else {
                            Log.d(tag, "Insert is gelukt.");

                            // Device time of the successful insert in milliseconds since the
                            // epoch, sent so receivers know when the last insert happened.
                            long time = Calendar.getInstance().getTimeInMillis();
                            Intent cacheLocationIntent = new Intent();
                            cacheLocationIntent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.GPS_INSERTED");
                            cacheLocationIntent.putExtra("time", time);
                            cxt.sendBroadcast(cacheLocationIntent);
                        }
                    }
                    catch (Exception e) {
                        Log.d(tag, "error" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            // Null result: the location is broadcast for caching and GPS_DONE is not sent.
            if (result == null) {
                Log.d("updateServerResult", "== NULL");
                Intent cacheLocationIntent = new Intent();
                cacheLocationIntent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_CACHE_GPS");
                cacheLocationIntent.putExtra("Location", currentLocation);
                cxt.sendBroadcast(cacheLocationIntent);
            }
            else {
                // Any positive inserted id counts as success; zero or negative asks for the
                // location to be cached, and GPS_DONE follows either way. Example: id 0 sends
                // ACTION_CACHE_GPS then GPS_DONE, id 57 sends only GPS_DONE; GPS_INSERTED was
                // already sent in both cases because the result was non-null.
                if (result.getInsertedRecordId() > 0){
                    Log.d("TAG", ""+result.getInsertedRecordId());
                }
                else {
                    Intent cacheLocationIntent = new Intent();
                    cacheLocationIntent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_CACHE_GPS");
                    cacheLocationIntent.putExtra("Location", currentLocation);
                    cxt.sendBroadcast(cacheLocationIntent);
                    Log.d("TAG", "" + result.getInsertedRecordId());
                }
                Intent cacheLocationIntent = new Intent();
                cacheLocationIntent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.GPS_DONE");
                cacheLocationIntent.putExtra("Location", currentLocation);
                cxt.sendBroadcast(cacheLocationIntent);
            }
            // Reached on every path, so the listener also receives null when nothing came back.
            this.listener.onTaskComplete(result);
        }
    }

    /**
     * Sends one time-registration request to the URL given by the caller, with the workday start
     * message in the dialog.
     */
    public class TijdrRgistratieTask extends AsyncTask<Void, Integer, UpdateServerResult>{
        private ProgressDialog progressDialog;
        private Context cxt;
        private String registerTijdServiceURL;
        private AsyncTaskCompleteListener<UpdateServerResult> listener;

        public TijdrRgistratieTask(Context context, AsyncTaskCompleteListener<UpdateServerResult> l, String URL){
            this.cxt = context;
            this.listener = l;
            this.registerTijdServiceURL = URL;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_workday_start));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        @Override
        protected UpdateServerResult doInBackground(Void... param) {
            publishProgress(1);
            UpdateServerResult r = null;
            try{
                // Any exception leaves r null with nothing logged, so the listener gets null on
                // failure.
                r = new RegisterTijdrFeed(registerTijdServiceURL, cxt).register();}
            catch (Exception e){

            }
            publishProgress(2);
            return r;
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            listener.onTaskComplete(result);
        }
    }

    /**
     * Requests a confirmation mail for each order in the list and reports the result of the last
     * request sent.
     */
    public class OrderMailBevestiging extends AsyncTask<Void, Integer, UpdateServerResult>{
        private ProgressDialog progressDialog;
        private Context cxt;
        private AsyncTaskCompleteListener<UpdateServerResult> listener;
        private List<Order> orders;

        public OrderMailBevestiging(Context context, AsyncTaskCompleteListener<UpdateServerResult> l, List<Order> orders){
            this.cxt = context;
            this.listener = l;
            this.orders = orders;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_mails_sending));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        @Override
        protected UpdateServerResult doInBackground(Void... param) {
            publishProgress(1);
            UpdateServerResult r = null;
            try{
                // r wordt alleen gezet als alle orders zonder fout verwerkt zijn
                UpdateServerResult last = null;
                for (Order o : orders){
                    // Orders flagged with mail_bevestiging 1 are skipped unless
                    // app.isPlanBevestigZonderMail() is true. Example: orders flagged 1, 0, 1 with
                    // that setting false send one mail, for the second order; with the setting
                    // true all three are sent.
                    if (o.getMail_bevestiging() == 1 && !app.isPlanBevestigZonderMail()){
                        continue;
                    }
                    else {
                        String mailURL = app.getMailBevestigingServiceURL(o);
                        last = new MailBevestigingFeed(mailURL, cxt).register();
                    }
                }
                // An empty list or one where every order was skipped leaves last, and so the
                // result, null.
                r = last;
            }
            catch (Exception e){

            }
            publishProgress(2);
            return r;
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            listener.onTaskComplete(result);
        }
    }

    /**
     * Fires one mail request whose URL the app builds, ignores what register returns and passes
     * null to the listener.
     */
    public class SendMailTeamviewerTask extends AsyncTask<Void, Integer, Void>{
        private ProgressDialog progressDialog;
        private Context cxt;
        private AsyncTaskCompleteListener<Void> listener;

        public SendMailTeamviewerTask(Context context, AsyncTaskCompleteListener<Void> l){
            this.cxt = context;
            this.listener = l;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            // Fixed text instead of a string resource, so this message is not translated.
            progressDialog.setMessage("Teamviewer...");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... param) {
            publishProgress(1);
            new MailForTeamviewer(app.getMailForTeamviewerURL(), cxt).register();
            publishProgress(2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            listener.onTaskComplete(result);
        }
    }

    /**
     * Sends one update request from the given pair list; any exception is swallowed, leaving a
     * null result.
     */
    public class OrderStatusUpdateTask extends AsyncTask<Void, Integer, UpdateServerResult> {
        private ProgressDialog progressDialog;
        private Context cxt;
        private ArrayList<NameValuePair> nameValuePairs;
        private AsyncTaskCompleteListener<UpdateServerResult> listener;

        public OrderStatusUpdateTask(Context context, AsyncTaskCompleteListener<UpdateServerResult> l, ArrayList<NameValuePair> nvps) {
            this.cxt = context;
            this.listener = l;
            this.nameValuePairs = nvps;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_generic_uploading));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        @Override
        protected UpdateServerResult doInBackground(Void... param) {
            publishProgress(1);
            UpdateServerResult result = null;
            try{
                result = new UpdateDataBaseTaskFeed(nameValuePairs, cxt).UpdateServer();
            }
            catch(Exception e){

            }
            publishProgress(2);
            return result;
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            // The server's status message is logged only when a result exists and the message is
            // non-empty; the listener is called either way, possibly with null.
            if (result != null && !result.getStatusMsg().isEmpty()){
                Log.d("UPDATE ORDER L: ", ""+result.getStatusMsg());
            }
            listener.onTaskComplete(result);
        }
    }

    /**
     * Sends each pair list in turn and reports the result of the last request.
     */
    public class OrderStatusUpdateListTask extends AsyncTask<Void, Integer, UpdateServerResult> {
        private ProgressDialog progressDialog;
        private Context cxt;
        private ArrayList<ArrayList<NameValuePair>> pairList;
        private AsyncTaskCompleteListener<UpdateServerResult> listener;

        public OrderStatusUpdateListTask(Context context, AsyncTaskCompleteListener<UpdateServerResult> l, ArrayList<ArrayList<NameValuePair>> nvps) {
            this.cxt = context;
            this.listener = l;
            this.pairList = nvps;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_generic_uploading));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        @Override
        protected UpdateServerResult doInBackground(Void... param) {
            publishProgress(1);
            UpdateServerResult result = null;
            try{
                // result wordt alleen gezet als alle updates zonder fout verwerkt zijn
                UpdateServerResult last = null;
                // The first exception ends the loop, so later lists are not sent and the listener
                // gets null. Example: with four lists and a failure on the second, only the first
                // two requests are attempted.
                for (ArrayList<NameValuePair> nvp : pairList) {
                    last = new UpdateDataBaseTaskFeed(nvp, cxt).UpdateServer();
                }
                result = last;
            }
            catch(Exception e){
                e.printStackTrace();
            }
            publishProgress(2);
            return result;
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            listener.onTaskComplete(result);
        }
    }

    // Order regel Mail
    public class sendOrderRegelMail extends AsyncTask<Void, Integer, UpdateServerResult>{
        private ProgressDialog progressDialog;
        private Context cxt;
        private Order order;
        private AsyncTaskCompleteListener<UpdateServerResult> listener;

        public sendOrderRegelMail(Order o, Context context, AsyncTaskCompleteListener<UpdateServerResult> l){
            this.order = o;
            this.cxt = context;
            this.listener = l;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_generic_uploading));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        /**
         * Requests the order-line mail for one order and records the outcome on it. Status 0 sets
         * orderMailStatus 2, while status -1 or any exception sets orderMailStatus 1; each of
         * these also sets updatestatus 1 and saves the order through the data manager. Example:
         * code 0 gives mail status 2, code -1 gives 1, code 3 changes and saves nothing.
         */
        @Override
        protected UpdateServerResult doInBackground(Void... param) {
            publishProgress(1);
            // Returned as is when the call throws, so the listener then gets this blank result
            // rather than null.
            UpdateServerResult r = new UpdateServerResult();

            try{
                String url = app.getOrderRegelMailServiceURL(order);
                r = new OrderRegelMailService(url, cxt).register();

                if (r.getStatusCode() == 0){
                    order.setOrderMailStatus(2);
                    order.setUpdatestatus(1);

                    app.getDataManager().updateOrder(order);
                }
                else if (r.getStatusCode() == -1){
                    Log.d("akkoord op afstand", "Order has been set in cache modi");

                    order.setUpdatestatus(1);
                    order.setOrderMailStatus(1);
                    app.getDataManager().updateOrder(order);
                }
            }
            catch (Exception e){
                // Covers failures in building the URL, the request or the first save, and leaves
                // the order in the same state as status -1.
                Log.d("akkoord op afstand", "Order has been set in cache modi");

                order.setUpdatestatus(1);
                order.setOrderMailStatus(1);
                app.getDataManager().updateOrder(order);
                e.printStackTrace();
            }
            publishProgress(2);
            return r;
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            listener.onTaskComplete(result);
        }
    }

    //Pauze Registratie
    public class PauzeTijdRegistratie extends AsyncTask<Void, Integer, UpdateServerResult>{
        private ProgressDialog progressDialog;
        private Context cxt;
        private AsyncTaskCompleteListener<UpdateServerResult> listener;
        private Pauzeregistratie pauze;

        public PauzeTijdRegistratie(Pauzeregistratie p, Context context, AsyncTaskCompleteListener<UpdateServerResult> l){
            this.pauze = p;
            this.cxt = context;
            this.listener = l;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_generic_uploading));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try{
                int phase = values[0];
                if (phase == 1 && !progressDialog.isShowing()) progressDialog.show();
                else if (phase == 2 && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog.setProgress(values[0]);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            catch(WindowManager.BadTokenException e){
                e.printStackTrace();
            }
        }

        /**
         * Uploads one break record if one was given. A null response stores the break again
         * through updatePauze with app.getPauzeId(), status 0 deletes the local row by its id, and
         * any other status or an exception leaves it as it is. Null is returned on every path, so
         * the listener receives null.
         */
        @Override
        protected UpdateServerResult doInBackground(Void... param) {
            publishProgress(1);
            if (pauze != null){
                try{
                    String url = app.getUpdatePauzeRegistratieURL(pauze);
                    UpdateServerResult r = new pauzeregistratieFeed(cxt, url).register();
                    if(r == null){
                        Log.d("PAUZEUPLOAD", "Insert is door iets niet gelukt.");
                        app.getDataManager().updatePauze(pauze, app.getPauzeId());
                    }
                    else if (r != null && r.getStatusCode() == 0){
                        Log.d("PAUZEUPLOAD", "Insert is gelukt.");
                        app.getDataManager().deletePauze(pauze.getId());
                    }
                }
                catch (Exception e){
                    Log.d("PAUZEUPLOAD", "error"+e);
                }
            }
            publishProgress(2);
            return null;
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            listener.onTaskComplete(result);
        }
    }
}
