/*
 * A background worker that replaces the locally stored question paths (VraagPad) and their
 * variables for the orders the app currently holds. doWork reads the "IntentAction" input value,
 * and any non-empty value sends control through handleActionDataRefresh into getVragen. getVragen
 * downloads a feed per order, then deletes the stored data and saves the downloaded paths and
 * their variables. All reads and writes in getVragen go through the app's data manager, not the
 * worker's dataManager field. The worker reports success whether or not anything was downloaded.
 */
package com.teldavan.mobile365.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.teldavan.mobile365.LogisticAndroidApp;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.data.VraagVariable;
import com.teldavan.mobile365.database.data.DataManager;
import com.teldavan.mobile365.database.data.DataManagerImpl;
import com.teldavan.mobile365.parser.VraagPadFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Worker that refreshes the locally stored questions of the current orders.
 */
public class LogisticDBRefreshDataWorker extends Worker {
    public static final String ACTION_DATA_REFRESH = "com.teldavan.mobile365.service.action.datarefresh";

    private static final String EXTRA_PARAM1 = "com.teldavan.mobile365.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.teldavan.mobile365.service.extra.PARAM2";

    private DataManager dataManager;

    private LogisticAndroidApp app;

    private Context cxt;

    private String intentString;

    private Intent intent;

    public LogisticDBRefreshDataWorker(Context cxt, WorkerParameters params) {
        super(cxt, params);
        this.cxt = cxt;
        // The cast throws ClassCastException if the application object is not a
        // LogisticAndroidApp.
        this.app = (LogisticAndroidApp) cxt.getApplicationContext();
    }

    @Override
    public Result doWork()
    {
        // The cast expects the value to have been put in as a String; any other stored type makes
        // this line throw.
        this.intentString = (String) this.getInputData().getKeyValueMap().get("IntentAction");
        startWorker();
        return Result.success();
    }

    /**
     * Runs the refresh when an intent action was passed in the input data.
     */
    private void startWorker() {
        String action = this.intentString;
        Log.d("hanlde intent", "LOGISTICDBREFRESHER");
        // The value is only tested for being present and non-empty; it is never compared with
        // ACTION_DATA_REFRESH.
        if (action != null && !action.isEmpty()) {
                // Both parameters are passed as null, and handleActionDataRefresh does not read
                // them.
                handleActionDataRefresh(null, null);
        }
    }

    /**
     * Makes sure a data manager exists and refreshes the questions.
     */
    private void handleActionDataRefresh(String param1, String param2) {
        if (this.dataManager == null)
        {
            // Created on the first refresh and then reused for the rest of this worker instance.
            this.dataManager = new DataManagerImpl(this.cxt);
        }
        //todo: add more updating tasks here
        getVragen();
    }


    /**
     * gets questions on order
     */
    private void getVragen(){
        ArrayList<VraagPad> result = new ArrayList<VraagPad>();
        List<Order> orders = new ArrayList<Order>();
        // Copies the list, so changes to the app's order list while the loop runs do not affect
        // the iteration.
        orders.addAll(this.app.getOrderList());

        // With no connection, or when isVragen is false, result stays empty and the stored data is
        // left alone.
        if(this.app.connectionPresent() && this.app.isVragen()){
            VraagPadFeed feed = null;
            for(Order o : orders){
                feed = new VraagPadFeed(this.app.getVragenPadFeedServiceOrderUrl(o.getOrderId().intValue()) , this.cxt);
                // The cast assumes parse returns an ArrayList of VraagPad; any other list type
                // throws ClassCastException.
                result.addAll((ArrayList<VraagPad>)feed.parse());
            }
        }
        // Stored data is only replaced when at least one path was downloaded. Deletion then covers
        // every order with stored paths. For example, if the feed returns paths for order A only,
        // order B's stored paths and variables are still deleted and nothing is saved for B.
        if(!result.isEmpty()){
            ArrayList<VraagVariable> vars = null;
            ArrayList<VraagPad> old = null;
            for(Order o : orders) {
                //delete vragenpad and vraagvars (vragen worden dan opnieuw opgehaald)
                old = (ArrayList<VraagPad>)this.app.getDataManager().getVragenForOrder(o.getOrderId());
                // Orders with nothing stored are skipped.
                if(old != null && old.size() > 0){
                    VraagVariable var = new VraagVariable();
                    var.setOrder_id(o.getOrderId());
                    this.app.getDataManager().deleteVraagVariable(var);
                    // Paths and variables are both deleted by order id, so this removes all of
                    // the order's stored paths.
                    this.app.getDataManager().deleteVraagPad(old.get(0));
                }
            }
            // Each path is saved before its variables.
            for(VraagPad p : result){
                this.app.getDataManager().saveVraagPad(p);
                vars = p.getListVraagVars();
                // getListVraagVars must not return null, or this line throws.
                Log.d("count vars: " , String.valueOf(vars.size()));
                for(VraagVariable v : vars){
                    this.app.getDataManager().saveVraagVariable(v);
                }
            }
        }
    }
}
