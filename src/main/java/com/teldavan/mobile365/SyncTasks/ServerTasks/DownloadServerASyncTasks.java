/*
 * Groups background download tasks, each an AsyncTask that fetches one server feed on a worker
 * thread through a parser built from a URL, then hands the result to an AsyncTaskCompleteListener
 * on the UI thread. Most tasks follow one shape: onPreExecute builds a ProgressDialog,
 * doInBackground publishes stage 1 before the fetch and stage 2 after it, onProgressUpdate shows
 * the dialog on stage 1 and dismisses it on stage 2, and onPostExecute dismisses it if still up
 * and then calls the listener. Most URLs come from the shared application object, and several
 * tasks also write their results back into it, its caches or its data manager. Failures are mostly
 * caught and turned into null, an empty list or a blank record, and which of these a listener sees
 * differs from task to task.
 */
package com.teldavan.mobile365.SyncTasks.ServerTasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import com.teldavan.mobile365.LogisticAndroidApp;
import com.teldavan.mobile365.R;
import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.Bloktijd;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.EmballageOverview;
import com.teldavan.mobile365.data.Emballage_specs;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.OrderNotDeliveredInfo;
import com.teldavan.mobile365.data.OrderRegelPullDownData;
import com.teldavan.mobile365.data.Parameter;
import com.teldavan.mobile365.data.RegelInformatie;
import com.teldavan.mobile365.data.Rit;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.data.VraagVariable;
import com.teldavan.mobile365.parser.AutoInfoFeed;
import com.teldavan.mobile365.parser.BloktijdenInfoFeed;
import com.teldavan.mobile365.parser.CheckNFCFeed;
import com.teldavan.mobile365.parser.DriverInfoFeedParser;
import com.teldavan.mobile365.parser.DriversForPlanningFeed;
import com.teldavan.mobile365.parser.EmballageFeed;
import com.teldavan.mobile365.parser.EmballageForOrderFeed;
import com.teldavan.mobile365.parser.EmballageOverviewFeed;
import com.teldavan.mobile365.parser.EmballageSpecsFeed;
import com.teldavan.mobile365.parser.ExternalSuppliersParser;
import com.teldavan.mobile365.parser.GetChauffeurForEmballage;
import com.teldavan.mobile365.parser.KlantenServiceParser;
import com.teldavan.mobile365.parser.MicPointLoginFeed;
import com.teldavan.mobile365.parser.OrderInfoFeed;
import com.teldavan.mobile365.parser.OrderKeyFeed;
import com.teldavan.mobile365.parser.OrderNotDeliveredInfoFeed;
import com.teldavan.mobile365.parser.OrderNumberDateParser;
import com.teldavan.mobile365.parser.OrderRegelPullDownDataFeed;
import com.teldavan.mobile365.parser.ParameterFeed;
import com.teldavan.mobile365.parser.RegelInformatieFeed;
import com.teldavan.mobile365.parser.RegiosFeed;
import com.teldavan.mobile365.parser.RittenFeed;
import com.teldavan.mobile365.parser.TypeOrderParser;
import com.teldavan.mobile365.parser.VraagFeed;
import com.teldavan.mobile365.parser.VraagPadFeed;
import com.teldavan.mobile365.parser.VraagVarFeed;
import com.teldavan.mobile365.utility.Utilities;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds the application object that the tasks below share. Every task is a non-static inner class,
 * so it has to be created through an instance of this class, for example outer.new
 * DriverInfoService(...), and it reaches app through that instance. Tasks that store results write
 * into app or its data manager, so a later task can see what an earlier one stored.
 */
public class DownloadServerASyncTasks
{
    /**
     * Source of service URLs, caches, the data manager and the current driver. Tasks call it both
     * from doInBackground on the worker thread and from onPostExecute on the UI thread.
     */
    private LogisticAndroidApp      app;
    private WeakReference<Activity> currentAct;
    
    /**
     * Keeps the application object, which every task built from this instance uses for URLs and
     * storage.
     */
    public DownloadServerASyncTasks(LogisticAndroidApp app,
                                    WeakReference<Activity> currentAct)
    {
        this.app = app;
    }
    
    /**
     * Same as the two-argument constructor, taking only the application object.
     */
    public DownloadServerASyncTasks(LogisticAndroidApp app)
    {
        this.app = app;
    }
    
    /**
     * Logs in a driver: parses the driver record from a URL the caller supplies and then, in the
     * same background run, loads the list of orders marked not delivered into app. The listener
     * receives only the driver, or null when the driver fetch failed; the outcome of the second
     * fetch is not reported.
     */
    public class DriverInfoService extends
            AsyncTask<Void, Integer, DriverInfo>
    {
        private Context                                 cxt;
        private AsyncTaskCompleteListener<DriverInfo>   listener;
        private ProgressDialog                          progressDialog;
        
        /**
         * Address of the driver feed, given by the caller rather than read from app, unlike the
         * not-delivered URL used in doInBackground.
         */
        private String                                  driverInfoServiceURL;
        
        public DriverInfoService(Context cxt,
                                 AsyncTaskCompleteListener<DriverInfo> listener,
                                 String url)
        {
            this.cxt = cxt;
            this.listener = listener;
            this.driverInfoServiceURL = url;
        }
        
        @Override
        protected void onPreExecute()
        {
            // The dialog is only built here, on the UI thread; it appears when stage 1 reaches
            // onProgressUpdate. cxt has to be able to host a window, otherwise show raises the
            // BadTokenException that onProgressUpdate catches and prints.
            this.progressDialog = new ProgressDialog(this.cxt);
            this.progressDialog.setMessage(cxt.getString(R.string.progress_dialog_inloggen_ophalen));
        }
        
        @Override
        protected DriverInfo doInBackground(Void... params)
        {
            // Stage 1 is posted to the UI thread, where onProgressUpdate shows the dialog while
            // the fetch runs.
            publishProgress(1);
            DriverInfo di = null;
            try
            {                
                DriverInfoFeedParser parser = new DriverInfoFeedParser(
                        driverInfoServiceURL, cxt);
                // An exception from this parse jumps to the outer catch and skips the
                // not-delivered fetch, so a failed login never changes the stored not-delivered
                // list.
                di = parser.parse();
                
                List<OrderNotDeliveredInfo> not_del_orders;
                
                // An exception from this second fetch is caught on its own, so a successfully
                // parsed driver is kept.
                try
                {
                    // The not-delivered URL comes from app at run time, so it reflects whatever
                    // state app holds when the worker thread reaches this line.
                    OrderNotDeliveredInfoFeed parser_2 = new OrderNotDeliveredInfoFeed(app.getOrderNotDeliveredInfoServiceURL(), cxt);
                    not_del_orders = parser_2.parse();
                    
                    // Only a non-empty list replaces the app list and its cache. A null or empty
                    // result keeps what app already had, so a fetch that yields nothing does not
                    // clear the cached orders.
                    if (not_del_orders != null && not_del_orders.size() > 0)
                    {
                        app.setOrderNotDeliveredInfoList(not_del_orders);
                        app.cacheOrderNotDeliveredInfoList(not_del_orders);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } catch (Exception e)
            {
                // Covers the driver fetch: the listener gets null when it throws.
                di = null;
            }
            // Reached after success and after a caught failure alike, because neither catch
            // returns, so the dialog is asked to close on both paths.
            publishProgress(2);
            return di;
        }
        
        /**
         * Runs on the UI thread once per publishProgress call. Stage 1 shows the dialog if it is
         * hidden, stage 2 dismisses it if it is shown, and the isShowing checks make a repeated
         * stage harmless. Example: stages 1 then 2 give show then dismiss; a further stage 2 would
         * find the dialog hidden and do nothing.
         */
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                // Records the stage number, 1 or 2, on the dialog after showing or dismissing it.
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                // Dismissing a dialog whose window is no longer attached raises
                // IllegalArgumentException; it is printed and ignored so the task can still reach
                // onPostExecute.
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                // Showing the dialog after its activity window is gone raises BadTokenException;
                // it is printed and ignored, and the fetch carries on without a visible dialog.
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(DriverInfo result)
        {
            // On a normal run stage 2 has already closed the dialog and this check finds it
            // hidden; it closes the dialog only if it is somehow still up.
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Called on the UI thread with the parsed driver, or with null after a failed driver
            // fetch.
            listener.onTaskComplete(result);
        }
        
    }
    
    /**
     * Loads the vehicle list from app's vehicle feed. On success the list is stored in app and
     * written to its cache; when the fetch fails or yields nothing, the cached list is handed to
     * the listener instead, so callers may receive older vehicles rather than none.
     */
    public class ParseFeedTask extends
            AsyncTask<Void, Integer, List<AutoInfo>>
    {
        private ProgressDialog                          progressDialog;
        private AsyncTaskCompleteListener<List<AutoInfo>>    listener;
        private Context                                 cxt;
        
        public ParseFeedTask(Context cxt,
                AsyncTaskCompleteListener<List<AutoInfo>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_auto_ophalen));
        }
        
        @Override
        protected List<AutoInfo> doInBackground(Void... params)
        {
            publishProgress(1);
            List<AutoInfo> autos = null;
            try
            {
                AutoInfoFeed parser = new AutoInfoFeed(
                        app.getAutoInfoServiceURL(), cxt);
                // A null return makes the loop below throw, which the catch turns into autos =
                // null.
                autos = parser.parse(); // returns Auto list

                // Becomes true when at least one vehicle reports getKmFms true; the loop keeps
                // scanning after the first match, but the flag only ever goes from false to true.
                boolean needfmsinfo = false;
                for (AutoInfo auto : autos)
                {
                    if (auto.getKmFms())
                    {
                        needfmsinfo = true;
                    }
                }
                if (needfmsinfo)
                {
                    // getDriverInfo must be non-null here; a null throws into the catch, and the
                    // whole vehicle list is then discarded as if the fetch had failed.
                    Log.d("Login before parser: ",
                            app.getDriverInfo().getMyFmsLogin());
                    // The cast requires parse to have returned an ArrayList; any other List type
                    // throws ClassCastException, which the catch also turns into a null result.
                    MicPointLoginFeed feed = new MicPointLoginFeed(
                            "https://api.myfms.com/v2/rest", (ArrayList<AutoInfo>) autos,
                            app.getDriverInfo());
                }

            } catch (Exception e)
            {
                // Any failure in the block, including one after a successful parse, leaves autos
                // null so that onPostExecute falls back to the cache.
                autos = null;
            }
            
            publishProgress(2);
            return autos;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(List<AutoInfo> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Fresh non-empty data wins: it becomes the app list and is written to the cache.
            // Example: three vehicles parsed, so setAutoList and cacheAutoList both receive those
            // three.
            if (result != null && result.size() > 0)
            {
                app.setAutoList(result);
                app.cacheAutoList(result);
            } else
            {
                // Fallback path: a null or empty fetch is replaced by the cached list, which is
                // installed in app only when it is non-empty and is not written back to the cache.
                result = app.getAutoListFromCache();
                if (result != null && result.size() > 0)
                {
                    app.setAutoList(result);
                }
            }
            // The listener gets the fresh list, the cached list, or whatever the cache returned,
            // possibly null or empty, when neither source has vehicles.
            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Looks up a GPS position for one order and writes latitude and longitude onto that same Order
     * object, which is then passed to the listener. On any failure the order comes back with the
     * coordinates it already had.
     */
    public class GetGPSfromMyFMS extends AsyncTask<Void, Integer, Order>
    {
        private Order                            order;
        private Context                          cxt;
        private AsyncTaskCompleteListener<Order> listener;
        private ProgressDialog                   progressDialog;
        
        public GetGPSfromMyFMS(Order order, Context cxt,
                AsyncTaskCompleteListener<Order> listener)
        {
            this.order = order;
            this.cxt = cxt;
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_gps_ophalen));
        }
        
        @SuppressWarnings("unused")
        @Override
        protected Order doInBackground(Void... params)
        {
            publishProgress(1);
            try
            {
                DriverInfo driver = app.getDriverInfo();
                List<AutoInfo> autoList = app.getAutoList();

                // The feed is given the current vehicle, the order, all vehicles and the driver,
                // read from app at run time, so these must be set in app before the task executes.
                MicPointLoginFeed feed = new MicPointLoginFeed(
                        app.getCurrentAutoInfo(), order, autoList,
                        driver);

                // A null coordinate throws at the log line below, before either setter runs, so
                // the order is never left with only a new latitude.
                MicPointLoginFeed.Coordinate coord = feed.getOrderForGpsUpdate();
                Log.v("coord:", coord.latitude + " : " + coord.longitude);
                order.setFmsGps_la(coord.latitude);
                order.setFmsGps_lo(coord.longitude);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            publishProgress(2);
            // The same instance the caller passed in, updated or not; the caller already holds it,
            // so the new coordinates are also visible through its own reference.
            return order;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(Order result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Downloads the order list for a given year, month and day, caches it and rebuilds app's order
     * list from the cache. A first order carrying error flag 1 empties app's list and ends the
     * task without calling the listener.
     */
    public class RetriveOrdersListTask extends
            AsyncTask<Void, Integer, List<Order>>
    {
        private Context                                cxt;
        /**
         * The date fields only choose the feed URL; the list installed in app is read back from
         * the cache for app's current date.
         */
        private int                                    year;
        private int                                    month;
        private int                                    day;
        private AsyncTaskCompleteListener<List<Order>> listener;
        private ProgressDialog                         progressDialog;
        
        public RetriveOrdersListTask(Context cxt,
                AsyncTaskCompleteListener<List<Order>> listener, int year,
                int month, int day)
        {
            this.cxt = cxt;
            this.listener = listener;
            this.year = year;
            this.month = month;
            this.day = day;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_orders_ophalen));
        }
        
        @Override
        protected List<Order> doInBackground(Void... params)
        {
            this.publishProgress(1);
            List<Order> result = null;
            try
            {
                List<Order> orders;

                OrderInfoFeed parser = new OrderInfoFeed(
                        app.getOrderListInfoServiceURL(year, month, day), cxt);
                orders = parser.parse();
                // A null parse leaves result null, and an exception does the same through the
                // empty catch below.
                if (orders != null)
                {
                    result = orders;
                }
            } catch (Exception e)
            {
            }
            // Posted after success and after a swallowed failure alike, so the dialog closes
            // either way.
            this.publishProgress(2);
            return result;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(List<Order> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }            
                        
            // A server-side error is signalled by getError() == 1 on the first order only.
            // Example: a one-element list whose order has error 1 sets an empty app list and
            // returns, so the listener never hears from this run.
            if (result != null && result.size() > 0 && result.get(0).getError() == 1)
            {
                app.setOrderListASync(new ArrayList<Order>());
                return;
            }

            else { //Geen error
            
            try
            {            
            // The fetched list, possibly null, is cached first; app's list is then read back from
            // the cache for app's current date, so it matches this fetch only when that date
            // equals this task's year, month and day.
            app.cacheOrderList(result);
            app.setOrderListASync(app.getOrderListFromCache(
                    app.getCurrentDateYear(), app.getCurrentDateMonth(),
                    app.getCurrentDateMonthDay()));
            // Planning readiness is recomputed only when the cache read produced a list; a null
            // leaves the planning flag as it was.
            if (app.getOrderListAsync() != null)
            {
                boolean ready_for_planning = app.checkOrdersForPlanning();
                app.setPlanningDone(ready_for_planning);
            }
            }

            catch (NullPointerException e)
            {
                // A null anywhere in this chain is printed and the listener below is still called.
                e.printStackTrace();
            }
        }
            // The listener gets the raw fetched list, or null, not the list read back from the
            // cache.
            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Fetches the drivers available for planning from app's planning URL and returns them as an
     * ArrayList. Nothing is stored in app; the dialog text is fixed rather than taken from
     * resources.
     */
    public class RetrieveDriversForPlanningTask extends
            AsyncTask<Void, Integer, ArrayList<DriverInfo>>
    {
        private Context                                                cxt;
        private AsyncTaskCompleteListener<ArrayList<DriverInfo>> listener;
        private ProgressDialog                                         progressDialog;
        
        public RetrieveDriversForPlanningTask(Context cxt,
                AsyncTaskCompleteListener<ArrayList<DriverInfo>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage("Werknemers ophalen...");
        }
        
        @Override
        protected void onPostExecute(ArrayList<DriverInfo> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected ArrayList<DriverInfo> doInBackground(Void... params)
        {
            publishProgress(1);
            // Starts as an empty list so that an exception during the fetch reports no drivers
            // instead of null; a null returned by parse does pass through.
            ArrayList<DriverInfo> result = new ArrayList<DriverInfo>();            
            try
            {                
                String url = app.getDriversForPlanningURL();
                DriversForPlanningFeed feed = new DriversForPlanningFeed(url, this.cxt);
                // Replaces the empty default with the parsed list.
                result = feed.parse();
                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            publishProgress(2);
            return result;
        }
    }

    /**
     * Same flow as the planning-drivers task, for the parameter feed: the parsed list on success,
     * the empty starting list on an exception, and nothing stored in app.
     */
    public class RetrieveParametersTask extends AsyncTask<Void, Integer, ArrayList<Parameter>>
    {
        private Context                                cxt;
        private AsyncTaskCompleteListener<ArrayList<Parameter>> listener;
        private ProgressDialog                         progressDialog;

        public RetrieveParametersTask(Context cxt,
                                             AsyncTaskCompleteListener<ArrayList<Parameter>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage("Parameters ophalen...");
        }

        @Override
        protected void onPostExecute(ArrayList<Parameter> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }

        @Override
        protected ArrayList<Parameter> doInBackground(Void... params)
        {
            publishProgress(1);
            // Returned unchanged when the URL lookup or the parse throws.
            ArrayList<Parameter> result = new ArrayList<Parameter>();
            try
            {
                String url = app.getParametersURL();
                ParameterFeed feed = new ParameterFeed(url, this.cxt);
                result = feed.parse();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            publishProgress(2);
            return result;
        }
    }

    /**
     * Fetches the emballage specifications and passes the list to the listener unchanged; an
     * exception yields the empty list created at the start of doInBackground.
     */
    public class RetrieveEmballageSpecsTask extends AsyncTask<Void, Integer, ArrayList<Emballage_specs>>
    {
        private Context                                        cxt;
        private AsyncTaskCompleteListener<ArrayList<Emballage_specs>> listener;
        private ProgressDialog                                 progressDialog;

        public RetrieveEmballageSpecsTask(Context cxt,
                                             AsyncTaskCompleteListener<ArrayList<Emballage_specs>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage("Emballage specs ophalen...");
        }

        @Override
        protected void onPostExecute(ArrayList<Emballage_specs> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }

        @Override
        protected ArrayList<Emballage_specs> doInBackground(Void... params)
        {
            publishProgress(1);
            // Kept as the result when the fetch throws.
            ArrayList<Emballage_specs> result = new ArrayList<Emballage_specs>();
            try
            {
                String url = app.getEmballageSpecsURL();
                EmballageSpecsFeed feed = new EmballageSpecsFeed(url, this.cxt);
                result = feed.parse();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            publishProgress(2);
            return result;
        }
    }

    /**
     * Fetches a list of strings from app's regions-for-planning URL. An exception gives the empty
     * starting list, and nothing is stored.
     */
    public class RetrieveRegiosForPlanningTask extends
            AsyncTask<Void, Integer, ArrayList<String>>
    {
        private Context                                           cxt;
        private AsyncTaskCompleteListener<ArrayList<String>> listener;
        private ProgressDialog                                    progressDialog;
        
        public RetrieveRegiosForPlanningTask(Context cxt,
                AsyncTaskCompleteListener<ArrayList<String>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage("Ploegen ophalen...");
        }
        
        @Override
        protected void onPostExecute(ArrayList<String> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected ArrayList<String> doInBackground(Void... params)
        {
            publishProgress(1);
            // Returned when the fetch throws; a null from parse passes through instead.
            ArrayList<String> result = new ArrayList<String>();            
            try
            {                
                String url = app.getRegiosForPlanningURL();
                RegiosFeed feed = new RegiosFeed(url, this.cxt);
                result = feed.parse();
                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            publishProgress(2);
            return result;
        }
    }

    /**
     * Fetches the time-block feed. Unlike the list tasks above, a failure returns null rather than
     * an empty list, so the listener has to handle null.
     */
    public class RetrieveLDBlokTask extends
            AsyncTask<Void, Integer, List<Bloktijd>>
    {
        private Context                                  cxt;
        private AsyncTaskCompleteListener<List<Bloktijd>> listener;
        private ProgressDialog                           progressDialog;

        public RetrieveLDBlokTask(Context cxt,
                AsyncTaskCompleteListener<List<Bloktijd>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_tijdblokken_ophalen));
        }

        @Override
        protected List<Bloktijd> doInBackground(Void... params)
        {
            publishProgress(1);
            List<Bloktijd> result;
            try
            {
                String url = app.getBloktijdInfoServiceURL();
                BloktijdenInfoFeed feed = new BloktijdenInfoFeed(url, this.cxt);
                result = feed.parse();
            } catch (Exception e)
            {
                e.printStackTrace();
                // Null marks a failed fetch, distinct from any empty list that parse itself may
                // return.
                result = null;
            }
            publishProgress(2);
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(List<Bloktijd> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }

    /**
     * Fetches the order types and saves each one through the data manager. The network is only
     * used when a driver with a positive LDID is known; otherwise an empty list is returned.
     */
    public class RetrieveTypeOrderFotoList extends
            AsyncTask<Void, Integer, ArrayList<String>>
    {
        private Context                                      cxt;
        private AsyncTaskCompleteListener<ArrayList<String>> listener;
        private ProgressDialog                               progressDialog;

        public RetrieveTypeOrderFotoList(Context cxt,
                AsyncTaskCompleteListener<ArrayList<String>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_ordertype_ophalen));
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params)
        {
            publishProgress(1);
            ArrayList<String> result = new ArrayList<String>();
            // A missing driver or an LDID of 0 or below skips the fetch entirely, so the listener
            // gets an empty list and nothing is saved.
            if (app.getDriverInfo() != null && app.getDriverInfo().getLDID() > 0)
            {
                try
                {
                    TypeOrderParser parser = new TypeOrderParser(app.getTypeOrderURL(), this.cxt);
                    result = parser.parse();
                } catch (RuntimeException e)
                {
                    e.printStackTrace();
                }
                // Guards against parse returning null; each returned string leads to one
                // saveTypeOrder call, in list order.
                if (result != null && !result.isEmpty())
                {
                    for (String type : result)
                    {
                        app.getDataManager().saveTypeOrder(type);
                    }
                }
            }
            publishProgress(2);
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }

    /**
     * Fetches the rides for a date, hands them to app as soon as they parse, and in onPostExecute
     * sorts them and replaces the rides in the local store.
     */
    public class RetrieveRittenTask extends
            AsyncTask<Void, Integer, List<Rit>>
    {
        private Context                              cxt;
        private AsyncTaskCompleteListener<List<Rit>> listener;
        private ProgressDialog                       progressDialog;
        private int                                  year;
        private int                                  month;
        private int                                  day;

        public RetrieveRittenTask(Context cxt,
                AsyncTaskCompleteListener<List<Rit>> listener, int year,
                int month, int day)
        {
            this.cxt = cxt;
            this.listener = listener;
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_ritten_ophalen));
        }

        @Override
        protected List<Rit> doInBackground(Void... params)
        {
            publishProgress(1);
            List<Rit> result;
            try
            {
                // An XML parse error keeps this empty list, while any other exception turns the
                // result into null, so the two failures reach the listener differently.
                result = new ArrayList<Rit>();
                String url = app.getRittenServiceURL(year, month, day);
                RittenFeed feed = new RittenFeed(url, this.cxt);
                try
                {
                    result = feed.parse();
                    // app's ride list is set here on the worker thread, with the list in feed
                    // order before sorting.
                    app.setRittenList(result);
                    Log.d("sizeritten", "sizeritten" + result.size());
                } catch (XmlPullParserException e)
                {
                    e.printStackTrace();
                }
            } catch (Exception e)
            {
                // Covers failures outside the XML parse, such as building the URL, and any non-XML
                // error thrown by parse.
                result = null;
            }
            publishProgress(2);
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(List<Rit> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Stored rides are replaced only by the rides of a fetch that returned some without an
            // error; a null, empty or error result keeps them.
            if (result != null && result.size() > 0)
            {
                // Sorting happens before the error check, so the error flag is read from the first
                // ride in sorted order.
                result = Rit.sortRitten(result);
                // On a server error the app list is emptied and the listener is not called.
                if (result.get(0).getError() == 1)
                {
                    app.setRittenList(new ArrayList<Rit>());
                    return;
                }
                // All stored rides are deleted before the inserts, so the store is rebuilt from
                // this fetch; swapping the two steps would delete the rows just inserted.
                app.getDataManager().deleteRitten();
                for (Rit rit : result)
                {
                    app.getDataManager().insertRit(rit);
                }
            }
            // The listener gets the sorted list, or the null or empty result unchanged; the error
            // case never reaches this line.
            listener.onTaskComplete(result);
        }
    }

    /**
     * Fetches rides from the load-list URL with the same parser and the same error mapping as
     * RetrieveRittenTask, an empty list on an XML error and null on any other exception, but
     * stores nothing.
     */
    public class RetrieveRittenLaadLijstTask extends
            AsyncTask<Void, Integer, List<Rit>>
    {
        private Context                              cxt;
        private AsyncTaskCompleteListener<List<Rit>> listener;
        private ProgressDialog                       progressDialog;

        public RetrieveRittenLaadLijstTask(Context cxt,
                AsyncTaskCompleteListener<List<Rit>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_ritten_ophalen));
        }

        @Override
        protected void onPostExecute(List<Rit> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }

        @Override
        protected List<Rit> doInBackground(Void... params)
        {
            publishProgress(1);
            List<Rit> result;
            try
            {
                // Returned when parse throws XmlPullParserException.
                result = new ArrayList<Rit>();
                String url = app.getRittenLaadlijstServiceURL();
                RittenFeed feed = new RittenFeed(url, this.cxt);
                try
                {
                    result = feed.parse();
                } catch (XmlPullParserException e)
                {
                    e.printStackTrace();
                }
            } catch (Exception e)
            {
                // Any other failure gives null.
                result = null;
            }
            publishProgress(2);
            return result;
        }
    }

    /**
     * Fetches a list of number and text pairs from app's production-warehouse URL. Stage 1 is
     * published, but doInBackground returns from inside its try, so stage 2 never is and
     * onPostExecute alone closes the dialog.
     */
    public class RetrieveProductieMagazijnTask extends
            AsyncTask<Void, Integer, ArrayList<AbstractMap.SimpleEntry<Integer, String>>>
    {
        private Context                cxt;
        private ProgressDialog         progressDialog;
        private AsyncTaskCompleteListener<ArrayList<AbstractMap.SimpleEntry<Integer, String>>> listener;

        public RetrieveProductieMagazijnTask(Context cxt,
                AsyncTaskCompleteListener<ArrayList<AbstractMap.SimpleEntry<Integer, String>>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage("Magazijnen ophalen.");
        }

        @Override
        protected void onPostExecute(ArrayList<AbstractMap.SimpleEntry<Integer, String>> result)
        {
            // On this task's normal path, the only place its dialog is dismissed.
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }

        @Override
        protected ArrayList<AbstractMap.SimpleEntry<Integer, String>> doInBackground(Void... params)
        {
            publishProgress(1);
            // Returned only from the catch, and only runtime exceptions lead there.
            ArrayList<AbstractMap.SimpleEntry<Integer, String>> result = new ArrayList<AbstractMap.SimpleEntry<Integer, String>>();
            try
            {
                String url = app.getProductieMagazijnenURL();
                KlantenServiceParser parser = new KlantenServiceParser(url, this.cxt);
                // Returning here skips any stage-2 update; a null from parse reaches the listener
                // as is.
                return parser.parse();
            } catch (RuntimeException e)
            {
                e.printStackTrace();
                return result;
            }
        }
    }

    /**
     * For each locally held photo, checks whether it already exists on the server and deletes the
     * local record of each one that does. Nothing is caught in doInBackground, so an exception
     * stops the loop with the remaining photos unchecked.
     */
    public class FotoCheckTask extends AsyncTask<Void, Integer, Boolean>
    {
        private Context                            cxt;
        private AsyncTaskCompleteListener<Boolean> listener;
        private ProgressDialog                     progressDialog;
        /**
         * Must be non-null; it is iterated on the worker thread.
         */
        private ArrayList<OrderFoto>               fotos;

        public FotoCheckTask(ArrayList<OrderFoto> fotos, Context cxt,
                AsyncTaskCompleteListener<Boolean> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
            this.fotos = fotos;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_logo_ophalen));
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            publishProgress(1);
            // Checks run one after another, one request per photo; an empty list finishes at once
            // and returns true.
            for (OrderFoto foto : fotos)
            {
                // The check URL is built from the photo's file name and its LD id.
                String url = app.getCheckFotoUrl(foto.getNaamFoto(), foto.getLd_id());
                Log.d("fotoString", url);
                // photos that already exist on the server are removed locally
                if (Utilities.exists(url))
                {
                    app.getDataManager().deleteFoto(foto);
                    Log.d("fotoBestaat", "jaaa");
                } else
                {
                    Log.d("LLIS Foto", "FotoBestaat nog niet");
                }
            }
            publishProgress(2);
            // Fixed true: it says the loop finished, not that any photo was removed.
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }

    /**
     * Fetches line information from app's URL and passes the parsed list to the listener
     * unchanged; nothing is stored.
     */
    public class RegelInformatieService extends
            AsyncTask<Void, Integer, List<RegelInformatie>>
    {
        private Context                                cxt;
        private AsyncTaskCompleteListener<List<RegelInformatie>> listener;
        private ProgressDialog                         progressDialog;
        
        public RegelInformatieService(
                Context cxt,
                AsyncTaskCompleteListener<List<RegelInformatie>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(this.cxt);
            progressDialog.setMessage("Bongegevens ophalen...");
        }
        
        @Override
        protected List<RegelInformatie> doInBackground(Void... params)
        {
            publishProgress(1);
            String url = app.getRegelInformatieServiceUrl();
            RegelInformatieFeed feed = new RegelInformatieFeed(url, this.cxt);
            // Nothing is caught here, so whatever parse returns, null included, goes to the
            // listener; an exception leaves doInBackground before stage 2 is posted.
            List<RegelInformatie> items = feed.parse();
            publishProgress(2);
            return items;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(List<RegelInformatie> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Loads pull-down choices either for a RegelInformatie line or for a Vraag question, depending
     * on which constructor built the task. For a line the choices are attached to it and the whole
     * line is saved; for a question only the first choice is tagged with the question's input id
     * and saved.
     */
    public class RegelInformatiePullDownService extends
            AsyncTask<Void, Integer, List<OrderRegelPullDownData>>
    {
        private Context                                cxt;
        private AsyncTaskCompleteListener<List<OrderRegelPullDownData>> listener;
        private ProgressDialog                         progressDialog;
        /**
         * Set by the first constructor only; when non-null it selects the line path in both
         * doInBackground and onPostExecute.
         */
        RegelInformatie                                rgl;
        /**
         * Set by the second constructor only; used when rgl is null.
         */
        Vraag                                          vraag;
        int                                            index;
        /**
         * Passed both into the URL and to the feed constructor.
         */
        int                                            id;

        public RegelInformatiePullDownService(int id, int index, RegelInformatie regelInformatie,
                         Context cxt, AsyncTaskCompleteListener<List<OrderRegelPullDownData>> listener)
        {
            this.id = id;
            this.index = index;
            this.rgl = regelInformatie;
            this.cxt = cxt;
            this.listener = listener;
        }

        public RegelInformatiePullDownService(int id, int index, Vraag vraag,
                 Context cxt, AsyncTaskCompleteListener<List<OrderRegelPullDownData>> listener)
        {
            this.id = id;
            this.index = index;
            this.vraag = vraag;
            this.cxt = cxt;
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);

            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_pulldown_ophalen));
        }
        
        @Override
        protected List<OrderRegelPullDownData> doInBackground(Void... params)
        {
            this.publishProgress(1);
            List<OrderRegelPullDownData> items = null;
            // If neither rgl nor vraag is set, the feed receives this literal text instead of a
            // URL.
            String url = "empty";
            if (rgl != null)
            {
                url = app.getOrderPullDownDataFeedUrl(id);
            } else if (vraag != null)
            {
                url = app.getPullDownDataForVraagServiceURL(id);
            }
            try
            {
                // The id goes to the feed as well as into the URL.
                OrderRegelPullDownDataFeed feed = new OrderRegelPullDownDataFeed(url, this.cxt, id);
                items = feed.parse();
            } catch (RuntimeException e)
            {
                // A runtime failure leaves items null, which onPostExecute turns into an empty
                // list for the listener.
                e.printStackTrace();
            }


            if (rgl != null)
            {
                // Changes the caller's line object on the worker thread, setting its choices to
                // items even when that is null.
                rgl.setListPullDownData(items);
            }

            else if (vraag != null)
            {
                if (items != null && !items.isEmpty())
                {
                    // Only the first item gets the question's input id. An empty list is skipped,
                    // since get(0) throws on it.
                    items.get(0).setOrderRegelInformatieId(vraag.getInvoer());
                }
            }


            this.publishProgress(2);
            return items;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(List<OrderRegelPullDownData> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            // Nothing is saved after a failure; the listener then receives a fresh empty list
            // instead of null.
            if (result != null)
            {
                // The line, now carrying its choices, is saved as a whole.
                if (rgl != null)
                app.getDataManager().saveOrderRegelInformatie(rgl);
                else if (vraag != null)
                {
                    if (result != null && !result.isEmpty())
                    {
                        // Only the first choice, the one tagged in doInBackground, is stored for a
                        // question.
                        app.getDataManager().saveOrderRegelPullDownData(result.get(0));
                    }
                }
            } else {
                result = new ArrayList<OrderRegelPullDownData>();
            }

            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Fetches the emballage of one order, optionally in RMA form and optionally without a dialog.
     * The three constructors differ only in which of noProgress and rma they set; both default to
     * false.
     */
    public class EmballageForOrderTask extends
            AsyncTask<Void, Integer, ArrayList<Emballage>>
    {
        private Context                                       cxt;
        private int                                           orderid;
        /**
         * When true no dialog is created, so every dialog call below first checks this flag to
         * avoid using the null field.
         */
        private boolean                                       noProgress = false;
        /**
         * Passed to the URL builder to select the RMA form of the order's emballage.
         */
        private boolean                                       rma        = false;
        private AsyncTaskCompleteListener<ArrayList<Emballage>> listener;
        
        private ProgressDialog                                progressDialog;
        
        public EmballageForOrderTask(
                int orderid,
                Context cxt,
                AsyncTaskCompleteListener<ArrayList<Emballage>> listener)
        {
            this.orderid = orderid;
            this.cxt = cxt;
            this.listener = listener;
        }
        
        public EmballageForOrderTask(
                int orderid,
                Context cxt,
                AsyncTaskCompleteListener<ArrayList<Emballage>> listener,
                boolean noProgress)
        {
            this.orderid = orderid;
            this.cxt = cxt;
            this.listener = listener;
            this.noProgress = noProgress;
        }
        
        public EmballageForOrderTask(
                int orderid,
                Context cxt,
                AsyncTaskCompleteListener<ArrayList<Emballage>> listener,
                boolean noProgress, boolean rma)
        {
            this.orderid = orderid;
            this.cxt = cxt;
            this.listener = listener;
            this.noProgress = noProgress;
            this.rma = rma;
        }
        
        @Override
        protected void onPreExecute()
        {
            if (!noProgress)
            {
                progressDialog = new ProgressDialog(cxt);
                progressDialog.setMessage(cxt.getString(R.string.progress_dialog_emba_ophalen));
            }
        }
        
        @Override
        protected ArrayList<Emballage> doInBackground(Void... params)
        {
            this.publishProgress(1);
            // An exception, including a failed cast, returns this empty list.
            ArrayList<Emballage> result = new ArrayList<Emballage>();
            try
            {
                String url = app.getEmballageForOrdersURL(this.orderid, this.rma);
                EmballageForOrderFeed feed = new EmballageForOrderFeed(url,
                        this.cxt);
                // The cast requires parse to return an ArrayList.
                result = (ArrayList<Emballage>) feed.parse();
                
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            this.publishProgress(2);
            return result;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                // Skips all dialog work when no dialog was built; the stages are still published
                // but ignored.
                if (!noProgress)
                {
                    if (progress[0] == 1)
                    {
                        if (!progressDialog.isShowing())
                        {
                            progressDialog.show();
                        }
                    } else if (progress[0] == 2)
                    {
                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                    }
                    progressDialog.setProgress(progress[0]);
                }
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(ArrayList<Emballage> result)
        {
            // The flag is checked first, so isShowing is never called on a null dialog.
            if (!noProgress && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }

    /**
     * Fetches emballage for several orders with one request whose URL app builds from the whole
     * order list, optionally in RMA form.
     */
    public class EmballageForOrderMultiTask extends
            AsyncTask<Void, Integer, ArrayList<Emballage>>
    {
        private Context                                       cxt;
        private boolean                                       rma        = false;
        private List<Order>                                   retrieveForOrders;
        private AsyncTaskCompleteListener<ArrayList<Emballage>> listener;

        private ProgressDialog                                progressDialog;

        public EmballageForOrderMultiTask(
                List<Order> retrieveForOrders,
                Context cxt,
                AsyncTaskCompleteListener<ArrayList<Emballage>> listener, boolean rma)
        {
            this.cxt = cxt;
            this.retrieveForOrders = retrieveForOrders;
            this.listener = listener;
            this.rma = rma;
        }

        @Override
        protected void onPreExecute()
        {
                progressDialog = new ProgressDialog(cxt);
                progressDialog.setMessage(cxt.getString(R.string.progress_dialog_emba_ophalen));
        }

        @Override
        protected ArrayList<Emballage> doInBackground(Void... params)
        {
            // No progress is published, so the dialog built in onPreExecute is never shown.
            // A failure, such as no connection, gives an empty list.
            ArrayList<Emballage> result = new ArrayList<Emballage>();
            try
            {
                // One URL covers every order, so a single failure loses the emballage of all of
                // them and gives the empty list.
                String url = app.getEmballageForOrdersMultiURL(this.retrieveForOrders, this.rma);
                EmballageForOrderFeed feed = new EmballageForOrderFeed(url,
                        this.cxt);
                result = (ArrayList<Emballage>) feed.parse();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Not reached in this task, because doInBackground publishes nothing.
         */
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {

                    if (progress[0] == 1)
                    {
                        if (!progressDialog.isShowing())
                        {
                            progressDialog.show();
                        }
                    } else if (progress[0] == 2)
                    {
                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                    }
                    progressDialog.setProgress(progress[0]);

            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Emballage> result)
        {
            // Finds the dialog hidden on a normal run, so the listener is simply called.
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }


    /**
     * Standalone form of the not-delivered fetch in DriverInfoService: downloads the list, stores
     * and caches it in app when it is non-empty, and hands the result to the listener either way.
     */
    public class DownloadOrderNotDeliveredListTask extends
            AsyncTask<Void, Integer, List<OrderNotDeliveredInfo>>
    {
        private Context                                  cxt;
        private AsyncTaskCompleteListener<List<OrderNotDeliveredInfo>> listener;
        private ProgressDialog                           progressDialog;

        public DownloadOrderNotDeliveredListTask(Context cxt,
                                                 AsyncTaskCompleteListener<List<OrderNotDeliveredInfo>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_orders_ophalen));
        }

        @Override
        protected List<OrderNotDeliveredInfo> doInBackground(Void... params)
        {
            this.publishProgress(1);
            List<OrderNotDeliveredInfo> result = null;
            try
            {
                List<OrderNotDeliveredInfo> orders;

                OrderNotDeliveredInfoFeed parser;
                    // Exceptions land in the empty catch and leave result null.
                    parser = new OrderNotDeliveredInfoFeed(app.getOrderNotDeliveredInfoServiceURL(), cxt);
                    orders = parser.parse();
                    if (orders != null)
                    {
                        result = orders;
                    }
            } catch (Exception e)
            {
            }
            this.publishProgress(2);
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(List<OrderNotDeliveredInfo> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            // A null or empty result leaves app's list and cache untouched.
            if (result != null && result.size() > 0)
            {
                app.setOrderNotDeliveredInfoList(result);
                app.cacheOrderNotDeliveredInfoList(result);
            }
            // The listener receives null after a failure, or an empty list when parse returned
            // one.
            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Fetches question paths for each order in app's current order list, clears the stored paths
     * and variables of each order whose fetch succeeded, and saves the new paths with their
     * variables. The returned list merges the paths of all orders.
     */
    public class GetOrderVragenTask extends
    AsyncTask<Void, Integer, ArrayList<VraagPad>>
{
private Context                               cxt;
private AsyncTaskCompleteListener<ArrayList<VraagPad>> listener;
private ProgressDialog                        progressDialog;
/**
 * The dialog is created, shown and dismissed only when this is true; every dialog access checks
 * the same flag.
 */
private boolean                               noProgress;


public GetOrderVragenTask(
		  Context cxt,
		  AsyncTaskCompleteListener<ArrayList<VraagPad>> listener, boolean noProgress)
{
this.cxt = cxt;
this.listener = listener;
this.noProgress = noProgress;
}

@Override
protected void onPreExecute()
{
if (noProgress)
{
	 progressDialog = new ProgressDialog(cxt);
		progressDialog.setMessage(cxt.getString(R.string.progress_dialog_vragen_ophalen));
}
}

@Override
protected ArrayList<VraagPad> doInBackground(Void... params)
{
	this.publishProgress(1);
	ArrayList<VraagPad> vp = new ArrayList<VraagPad>();
	// Ids of orders whose own fetch succeeded; only these have their stored data cleared below.
	List<Integer> fetched = new ArrayList<Integer>();
	// Snapshot of app's order list, taken once; both loops use this reference.
	List<Order> orders = app.getOrderListAsync();
	// No request is made without a connection, with questions switched off in app, or with no
	// orders; an empty list is then returned and nothing stored changes.
	if (app.connectionPresent() && app.isVragen() && orders != null && !(orders.size() == 0))
	{
		for (int i = 0; i < orders.size(); i++)
		{
	// Each order is fetched with its own URL, one after another.
	int id = orders.get(i).getOrderId();
	
	try
	{
		VraagPadFeed feed = new VraagPadFeed(app.getVragenPadFeedServiceOrderUrl(id), this.cxt);
		// A null or non-ArrayList result throws a runtime exception here, caught below, so the
		// order is not marked fetched and its stored paths stay.
		ArrayList<VraagPad> vp_piece = (ArrayList<VraagPad>) feed.parse();
		vp.addAll(vp_piece);
		fetched.add(id);
	} catch (RuntimeException e)
	{
		e.printStackTrace();
		// The failed order is skipped and the loop moves on to the next one.
		Log.d("Fout vragen ophalen", "ditzoekbaar maken.");
	}
	
		}
	}

	// Example: orders 5 and 7, where 5 returns two paths and 7 throws, so fetched holds only 5;
	// the stored data of order 5 is replaced, that of order 7 stays, and the listener gets the two
	// paths of 5.
	if (!vp.isEmpty() && app.getOrderListAsync() != null)
	{
		// Runs over the orders whose fetch succeeded. Their old variables and stored paths are
		// removed (deleteVraagPad deletes by order id) before any new path is saved, so the saves
		// below are not undone.
		for (Order o : orders)
		{
			ArrayList<VraagPad> paden = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(o.getOrderId());	
			if (paden != null && paden.size() > 0 && fetched.contains(o.getOrderId()))
			{
				// A blank variable with only the order id set is what deleteVraagVariable
				// receives.
				VraagVariable fake = new VraagVariable();
				fake.setOrder_id(o.getOrderId());
				app.getDataManager().deleteVraagVariable(fake);
				app.getDataManager().deleteVraagPad(paden.get(0));
			}
		}
		// Each fetched path is saved before its variables; getListVraagVars must return a list,
		// because nothing in this loop is caught.
		for (VraagPad pad : vp)
		{
			app.getDataManager().saveVraagPad(pad);
			ArrayList<VraagVariable> vars_feed = pad.getListVraagVars();
			Log.d("count vars: ", String.valueOf(vars_feed.size()));
			for (VraagVariable var : vars_feed)
			{
				app.getDataManager().saveVraagVariable(var);
			}
		}

	}

	this.publishProgress(2);
	// The merged paths are returned even when storing was skipped; the list is empty when no order
	// yielded any.
	return vp;
}

@Override
protected void onProgressUpdate(Integer... progress)
{
try
{
	// With the flag false there is no dialog, and published stages are ignored.
	if (noProgress)
	{
  if (progress[0] == 1)
  {
      if (!progressDialog.isShowing())
      {
          progressDialog.show();
      }
  } else if (progress[0] == 2)
  {
      if (progressDialog.isShowing())
      {
          progressDialog.dismiss();
      }
  }
  progressDialog.setProgress(progress[0]);
	}
} catch (IllegalArgumentException iae)
{
  iae.printStackTrace();
} catch (WindowManager.BadTokenException wme)
{
  wme.printStackTrace();
}
}

@Override
protected void onPostExecute(ArrayList<VraagPad> result)
{
if (noProgress)
{
	if (progressDialog.isShowing())
	{
		progressDialog.dismiss();
	}
}
listener.onTaskComplete(result);
}
}

    
    /**
     * Fetches the full question list, installs it in app and replaces all stored questions with
     * it. A null result, which is what a failure gives, leaves app and the store untouched.
     */
    public class RetrieveVragenFeed extends
            AsyncTask<Void, Integer, List<Vraag>>
    {
        private Context                                 cxt;
        private AsyncTaskCompleteListener<List<Vraag>>         listener;
        private ProgressDialog                          progressDialog;
        private boolean                                 noProgress;

        /**
         * Written in doInBackground and again in onPostExecute, with the same list.
         */
        private List<Vraag>                                   vragen;
        
        public RetrieveVragenFeed(Context cxt,
                AsyncTaskCompleteListener<List<Vraag>> listener,
                boolean noProgress)
        {
            this.cxt = cxt;
            this.listener = listener;
            this.noProgress = noProgress;
        }
        
        @Override
        protected void onPreExecute()
        {
            if (noProgress)
            {
                progressDialog = new ProgressDialog(cxt);
                progressDialog.setMessage(cxt.getString(R.string.progress_dialog_vragen_ophalen));
            }
        }
        
        @Override
        protected List<Vraag> doInBackground(Void... params)
        {
            this.publishProgress(1);
            List<Vraag> result = null;
            try
            {
                List<Vraag> items;
                String url = app.getVragenFeedServiceUrl();
                Log.d("vraagUrl = ", url);
                VraagFeed parser = new VraagFeed(url, this.cxt);
                items = parser.parse();
                result = items;
            } catch (Exception e)
            {
            	// The failure is printed and result stays null.
            	e.printStackTrace();
            }
            vragen = result;
            this.publishProgress(2);
            return result;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (noProgress)
                {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
                }
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(List<Vraag> result)
        {
            if (noProgress)
            {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            }

            // A non-null but empty list still clears the stored questions and installs an empty
            // app list.
            if (result != null)
            {
                vragen = result;
                // app's list is first set to an empty list and then to the new one.
                app.setVragenLijst(new ArrayList<Vraag>());
                app.setVragenLijst(vragen);
                Log.d("retrieveVragenFeed", "vragen gezet: " + result.size());

                // All stored questions are deleted before the new ones are saved one by one, so
                // the store is rebuilt from this fetch.
                app.getDataManager().deleteVragen();
                for (Vraag v : vragen)
                {
                    Log.d("Saving Vraag: ", v.getVraag());
                    app.getDataManager().saveVragen(v);
                }
            } else {
                Log.d("geen vragen gevonden", "vragenlijst = null");
            }
            // Called for both outcomes, with null on failure.
            listener.onTaskComplete(result);
        }
    }

    /**
     * Fetches every question path from app's general path URL and, when the fetch succeeds,
     * replaces all stored paths with it.
     */
    public class RetrieveVraagPadenList extends AsyncTask<Void, Integer, List<VraagPad>>
    {
        private Context                                     cxt;
        private AsyncTaskCompleteListener<List<VraagPad>>   listener;
        /**
         * Set only in the catch of doInBackground and read in onPostExecute.
         */
        private boolean                                     fetchFailed;
        private ProgressDialog                              progressDialog;

        public RetrieveVraagPadenList(Context context, AsyncTaskCompleteListener<List<VraagPad>> list)
        {
            cxt = context;
            listener = list;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_vragen_ophalen));
        }

        @Override
        protected List<VraagPad> doInBackground(Void... voids)
        {
            // Stage 1 is published inside the try; a failure skips the stage-2 update, and
            // onPostExecute then closes the dialog.
            try {
                publishProgress(1);
                List<VraagPad> result = new ArrayList<VraagPad>();
                String url = app.getVragenPadFeedServiceUrl();
                VraagPadFeed feed = new VraagPadFeed(url, cxt);
                // Replaces the empty initial list; a null from parse is returned as is.
                result = feed.parse();
                publishProgress(2);
                return result;
            } catch (RuntimeException e)
            {
                e.printStackTrace();
                fetchFailed = true;
                return new ArrayList<VraagPad>();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }

        }

        @Override
        protected void onPostExecute(List<VraagPad> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Cleared only after a fetch that succeeded, so a failed fetch, which returns an empty
            // list, keeps the stored paths. A null result is skipped as well.
            if (!fetchFailed && result != null)
            {
                // All stored paths are deleted before the new ones are saved, so a successful
                // empty fetch leaves the store with no paths.
                app.getDataManager().deleteVraagPaden();
                for (VraagPad pad : result)
                {
                    Log.d("Saving VraagPad: ", String.valueOf(pad.getPad_id()) + " OP MOMENT: " + String.valueOf(pad.getMoment()));
                    app.getDataManager().saveVraagPad(pad);
                }
            }
            // The listener gets the parsed list, or an empty list after a failure; the failure
            // flag is not passed on.
            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Fetches the emballage of the RMA unload list from app's URL and returns it in a new list; a
     * failure gives an empty list.
     */
    public class EmballageForLosLijst extends
            AsyncTask<Void, Integer, ArrayList<Emballage>>
    {
        private Context                                       cxt;
        private AsyncTaskCompleteListener<ArrayList<Emballage>> listener;
        
        private ProgressDialog                                progressDialog;
        
        public EmballageForLosLijst(
                Context cxt,
                AsyncTaskCompleteListener<ArrayList<Emballage>> listener)
        {
            this.cxt = cxt;
            
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_generic_ophalen));
        }
        
        @Override
        protected ArrayList<Emballage> doInBackground(Void... params)
        {
            this.publishProgress(1);
            ArrayList<Emballage> result = new ArrayList<Emballage>();
            try
            {
                EmballageForOrderFeed feed = new EmballageForOrderFeed(
                        app.getEmballageForLosLijstRMA(), this.cxt);
                // addAll copies into the list made above, so the result is never null: a null from
                // parse throws inside the try and leaves the list empty.
                result.addAll(feed.parse());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            this.publishProgress(2);
            return result;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(ArrayList<Emballage> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }

    /**
     * Fetches a single emballage record by id and LD id and passes it to the listener.
     */
    public class EmballageInfoService extends
            AsyncTask<Void, Integer, Emballage>
    {
        private Context                                cxt;
        private AsyncTaskCompleteListener<Emballage>   listener;
        private ProgressDialog                         progressDialog;
        private int                                    id;
        private int                                    ld_id;
        
        public EmballageInfoService(int id, int ld_id, Context cxt,
                AsyncTaskCompleteListener<Emballage> listener)
        {
            this.id = id;
            this.ld_id = ld_id;
            this.cxt = cxt;
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_emba_ophalen));
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected Emballage doInBackground(Void... params)
        {
            publishProgress(1);
            // A blank record, returned when the fetch throws, so the listener does not get null in
            // that case.
            Emballage item = new Emballage();
            try
            {
                EmballageFeed feed = new EmballageFeed(
                        app.getEmballageServiceURL(id, ld_id),
                        this.cxt);
                // A null from parse replaces the blank record and reaches the listener.
                item = feed.parse();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            publishProgress(2);
            return item;
        }
        
        @Override
        protected void onPostExecute(Emballage result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }

    /**
     * Looks up an emballage by an NFC tag id given as text, together with the LD id, and returns
     * the parsed record, or a blank one when the fetch throws.
     */
    public class EmballageNFCService extends
    AsyncTask<Void, Integer, Emballage>
{
private Context                                cxt;
private AsyncTaskCompleteListener<Emballage>   listener;
private ProgressDialog                         progressDialog;
private String                id;
private int                                    ld_id;

public EmballageNFCService(String id, int ld_id, Context cxt,
        AsyncTaskCompleteListener<Emballage> listener)
{
this.id = id;
this.ld_id = ld_id;
this.cxt = cxt;
this.listener = listener;
}

@Override
protected void onPreExecute()
{
progressDialog = new ProgressDialog(cxt);
progressDialog.setMessage(cxt.getString(R.string.progress_dialog_emba_zoeken));
}

@Override
protected Emballage doInBackground(Void... params)
{
publishProgress(1);
Emballage item = new Emballage();
try
{
String url = app.getEmballageWithNFCServiceURL(id, ld_id);

EmballageFeed feed = new EmballageFeed(
        url,
        this.cxt);
item = feed.parse();
// For one specific LDID the record's number is overwritten with the tag id read as a long. A
// non-numeric id, or a null driver record, throws into the catch after item is already parsed, so
// the record is still returned as the feed gave it.
if (app.getDriverInfo().getLDID() == 2772)
{
    item.setEmballageNr(Long.valueOf(id));
}
} catch (Exception e)
{
	e.printStackTrace();
}
publishProgress(2);
return item;
}

@Override
protected void onProgressUpdate(Integer... progress)
{
try
{
if (progress[0] == 1)
{
if (!progressDialog.isShowing())
{
 progressDialog.show();
}
} else if (progress[0] == 2)
{
if (progressDialog.isShowing())
{
 progressDialog.dismiss();
}
}
progressDialog.setProgress(progress[0]);
} catch (IllegalArgumentException iae)
{
iae.printStackTrace();
} catch (WindowManager.BadTokenException wme)
{
wme.printStackTrace();
}
}

@Override
protected void onPostExecute(Emballage result)
{
if (progressDialog.isShowing())
{
progressDialog.dismiss();
}
listener.onTaskComplete(result);
}
}
    
    /**
     * Fetches the emballage overview list; a failed first attempt is retried once with the same
     * URL.
     */
    public class EmballageOverviewTask extends
            AsyncTask<String, Integer, ArrayList<EmballageOverview>>
    {
        private ProgressDialog                                progressDialog;
        private AsyncTaskCompleteListener<ArrayList<EmballageOverview>> listener;
        private Context                                       cxt;
        
        public EmballageOverviewTask(Context cxt,
                AsyncTaskCompleteListener<ArrayList<EmballageOverview>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(cxt);
            // Only a title is set on this dialog, no message.
            progressDialog.setTitle(cxt.getString(R.string.progress_dialog_emba_ophalen));
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(ArrayList<EmballageOverview> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
        
        @Override
        protected ArrayList<EmballageOverview> doInBackground(String... params)
        {
            publishProgress(1);
            ArrayList<EmballageOverview> items = new ArrayList<EmballageOverview>();
            try
            {
                String url = app.getEmballageOverviewURL();
                EmballageOverviewFeed feed = new EmballageOverviewFeed(url,
                        this.cxt);
                items = feed.parse();
            } catch (Exception e)
            {
                e.printStackTrace();
                // The retry runs at once, with no delay; if it fails too, the empty list created
                // at the start is returned.
                try
                {
                    String url = app.getEmballageOverviewURL();
                    EmballageOverviewFeed feed = new EmballageOverviewFeed(url,
                            this.cxt);
                    items = feed.parse();
                } catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
            publishProgress(2);
            return items;
        }
    }

    /**
     * Asks the server which driver belongs to the vehicle of an emballage and returns the parsed
     * number.
     */
    public class CheckChaufForEmballageService extends
            AsyncTask<Void, Integer, Integer>
    {
        private Context                             cxt;
        private AsyncTaskCompleteListener<Integer>  listener;
        private ProgressDialog                      progressDialog;
        private Emballage                           emba;

        public CheckChaufForEmballageService(Emballage emba, Context cxt,
                                            AsyncTaskCompleteListener<Integer> listener)
        {
            this.emba = emba;
            this.cxt = cxt;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_chauffeur_ophalen));
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            publishProgress(1);
            // emba must be non-null, since its vehicle id selects the URL; nothing in this method
            // is caught.
            String url = app.getChauffeurForEmballageServiceURL(this.emba.getAutoId());
            Log.d("serviceURL: ", url);
            GetChauffeurForEmballage feed = new GetChauffeurForEmballage(url, this.cxt);
            // The int is boxed into the task's Integer result.
            int item = feed.parse();

            publishProgress(2);
            return item;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Fetches emballage for a vehicle and a date, from either the unload-list URL or the vehicle
     * URL depending on los.
     */
    public class EmballageWithAutoTask extends
            AsyncTask<Void, Integer, ArrayList<Emballage>>
    {
        private Context                                       cxt;
        private ProgressDialog progressDialog;
        private AsyncTaskCompleteListener<ArrayList<Emballage>> listener;
        private int                                           auto;
        private String                                        datum;
        private boolean                                       los = false;
        
        public EmballageWithAutoTask(
                int auto,
                String datum,
                Context cxt,
                AsyncTaskCompleteListener<ArrayList<Emballage>> listener, boolean los)
        {
            this.auto = auto;
            this.datum = datum;
            this.cxt = cxt;
            this.listener = listener;
            this.los = los;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_generic_ophalen));            
        }
        
        @Override
        protected ArrayList<Emballage> doInBackground(Void... params)
        {
            publishProgress(1);
            ArrayList<Emballage> result = new ArrayList<Emballage>();
            try
            {
                String url;
                // los true picks the unload list for the vehicle and date; false picks the vehicle
                // emballage service.
                if (los)
                {
                    url = app.getEmballageForLosLijst(this.auto, this.datum);
                } else {
                    url = app.getEmballageWithAutoServiceURL(this.auto, this.datum);
                }

                EmballageForOrderFeed feed = new EmballageForOrderFeed(
                        url,
                        this.cxt);
                // Copied into the empty list, so any failure, a null parse included, leaves an
                // empty non-null result.
                result.addAll(feed.parse());                
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            publishProgress(2);
            return result;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(ArrayList<Emballage> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            
            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Fetches emballage by an order number given as text, with the same empty-list-on-failure rule
     * as the vehicle task.
     */
    public class EmballageWithOrderNumberTask extends
            AsyncTask<Void, Integer, ArrayList<Emballage>>
    {
        private Context                                       cxt;
        private ProgressDialog                                progressDialog;
        private AsyncTaskCompleteListener<ArrayList<Emballage>> listener;
        private String                                        nr;
        
        public EmballageWithOrderNumberTask(
                String nr,
                Context cxt,
                AsyncTaskCompleteListener<ArrayList<Emballage>> listener)
        {
            this.nr = nr;
            this.cxt = cxt;
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_emba_ophalen));
        }
        
        @Override
        protected ArrayList<Emballage> doInBackground(Void... params)
        {
            publishProgress(1);
            ArrayList<Emballage> result = new ArrayList<Emballage>();
            try
            {
                String url = app.getEmballageWithOrderNrServiceURL(nr);
                EmballageForOrderFeed feed = new EmballageForOrderFeed(
                        url,
                        this.cxt);
                // Copied into the empty list, so the listener never receives null from this task.
                result.addAll(feed.parse());
                
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            publishProgress(2);
            return result;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(ArrayList<Emballage> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Fetches load-list emballage for one bin number; losLijst is passed to app's URL builder to
     * choose the list.
     */
    public class EmballageWithBaknummerTask extends
            AsyncTask<Void, Integer, ArrayList<Emballage>>
    {
        private Context                                       cxt;
        private ProgressDialog                                progressDialog;
        private AsyncTaskCompleteListener<ArrayList<Emballage>> listener;
        private int                                           baknummer;
        private boolean                                       losLijst;
        
        public EmballageWithBaknummerTask(
                int baknr,
                Context cxt,
                AsyncTaskCompleteListener<ArrayList<Emballage>> listener,
                boolean losLijst)
        {
            this.baknummer = baknr;
            this.cxt = cxt;
            this.listener = listener;
            this.losLijst = losLijst;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_generic_ophalen));
        }
        
        @Override
        protected void onPostExecute(ArrayList<Emballage> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected ArrayList<Emballage> doInBackground(Void... params)
        {
            publishProgress(1);
            ArrayList<Emballage> result = new ArrayList<Emballage>();
            try
            {
                String url = app.getEmballageForLaadlijstBaknummers(baknummer, this.losLijst);
                EmballageForOrderFeed feed = new EmballageForOrderFeed(
                        url,
                        this.cxt);
                // A failure leaves the empty starting list, which is what the listener then
                // receives.
                result.addAll(feed.parse());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            publishProgress(2);
            return result;
        }
    }
    
    /**
     * Looks up one emballage by a barcode passed as the first execute argument and returns the
     * first match. There are three outcomes: the first record on success, null when the feed
     * returned no records, and a record numbered -1 when the lookup threw.
     */
    public class EmballageWithBarcodeTask extends
            AsyncTask<String, Integer, Emballage>
    {
        private Context                                cxt;
        private AsyncTaskCompleteListener<Emballage>   listener;
        private ProgressDialog                         progressDialog;
        
        public EmballageWithBarcodeTask(Context cxt,
                AsyncTaskCompleteListener<Emballage> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setTitle(cxt.getString(R.string.progress_dialog_emba_ophalen));
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected Emballage doInBackground(String... params)
        {
            publishProgress(1);
            ArrayList<Emballage> items = new ArrayList<Emballage>();            
            try
            {
                // params[0] must exist; calling execute with no argument throws inside the try and
                // yields the -1 record.
                String url = app.getEmballageWithBarcodeServiceURL(params[0]);
                EmballageForOrderFeed feed = new EmballageForOrderFeed(
                        url,
                        this.cxt);
                items = (ArrayList<Emballage>) feed.parse();
            } catch (Exception e)
            {
                // Failure marker: a blank record with number -1, so the listener can tell an error
                // apart from a barcode with no match, which gives null.
                Emballage empty = new Emballage();
                empty.setEmballageNr(-1L);
                items.add(empty);
                e.printStackTrace();               
            }
            
            publishProgress(2);
            
            // Example: a feed returning two records gives the first one; an empty feed gives null.
            if (!items.isEmpty())
            return items.get(0);
            
            else
                return null;
        }
        
        @Override
        protected void onPostExecute(Emballage result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Fetches the external supplier names from app's URL. No progress is published and
     * onPostExecute does not touch the dialog, so the dialog built in onPreExecute stays hidden.
     */
    public class ExternalSuppliersTask extends
            AsyncTask<String, Integer, ArrayList<String>>
    {
        private ProgressDialog                             progressDialog;
        private AsyncTaskCompleteListener<ArrayList<String>> listener;
        private Context                                    cxt;
        
        public ExternalSuppliersTask(Context cxt,
                AsyncTaskCompleteListener<ArrayList<String>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage("Retrieving Suppliers");
        }
        
        @Override
        protected void onPostExecute(ArrayList<String> result)
        {
            listener.onTaskComplete(result);
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            }
        }
        
        @Override
        protected ArrayList<String> doInBackground(String... params)
        {
            // Returned empty when the fetch throws.
            ArrayList<String> suppliers = new ArrayList<String>();
            try
            {
                String url = app.getExternalSuppliersServiceURL();
                ExternalSuppliersParser parser = new ExternalSuppliersParser(
                        url, cxt);
                suppliers = parser.parse();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return suppliers;
        }
    }
    
    /**
     * Downloads the company logo bitmap named in the driver record and passes it to the listener.
     */
    public class DownLoadLogoTask extends AsyncTask<Void, Integer, Bitmap>
    {
        private Context                                  cxt;
        private AsyncTaskCompleteListener<Bitmap>        listener;
        private ProgressDialog                           progressDialog;
        
        String                                           logo  = "";
        String                                           temp;
        
        public DownLoadLogoTask(Context cxt,
                AsyncTaskCompleteListener<Bitmap> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
            // The logo name is read when the task is constructed, not when it runs, so a driver
            // record changed in between is not seen; without a driver the name stays empty.
            DriverInfo di = app.getDriverInfo();
            if (di != null)
            {
                logo = di.getCompLogo();
            } else
            {
                logo = "";
            }
        }
        
        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_logo_ophalen));
        }
        
        @Override
        protected Bitmap doInBackground(Void... params)
        {
            this.publishProgress(1);
            Bitmap resultLogo = null;
            try
            {
                // A null logo name from the driver record throws here and the empty catch leaves
                // the result null; an empty name skips the download and also gives null.
                if (!logo.equalsIgnoreCase(""))
                    resultLogo = app.downloadLogoFromServer(logo);
            } catch (Exception e)
            {
            }
            this.publishProgress(2);
            // Null on any failure or without a logo name, so the listener has to handle a missing
            // bitmap.
            return resultLogo;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(Bitmap result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Sends an NFC tag id to app's check URL and returns the parsed text answer to the listener.
     * Nothing is caught in doInBackground.
     */
    public class CheckNFCTask extends AsyncTask<Void, Integer, String>
    {
        private Context                cxt;
        private ProgressDialog         progressDialog;
        private AsyncTaskCompleteListener<String> listener;
        String                         nfc_id;
        
        public CheckNFCTask(String number, Context cxt,
                AsyncTaskCompleteListener<String> listener)
        {
            this.nfc_id = number;
            this.cxt = cxt;
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute()
        {
            Log.d("STARTING TASK:", "nfc task with the nfc_id: " + this.nfc_id);
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_nfc_check));
        }
        
        @Override
        protected String doInBackground(Void... params)
        {
            publishProgress(1);
            Log.d("check nfc tag", "DO IN BACKGROUND STARTED");
            CheckNFCFeed feed = new CheckNFCFeed(app.getCheckNfcURL(nfc_id),
                    this.cxt);
            // Whatever parse returns, null included, becomes the task result.
            String result = feed.parse();
            publishProgress(2);
            return result;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(String result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }
    }
    
    /**
     * Fetches the value of one question variable for an order. The URL is the first execute
     * argument; the variable name and the order id are used only to label the answer.
     */
    public class VraagVarSearchTask extends AsyncTask<String, Integer, String>
    {
        private int                                   orderid;
        private String                                var;
        private Context                               cxt;
        private AsyncTaskCompleteListener<VraagVariable> listener;
        private ProgressDialog                        progressDialog;
        /**
         * The dialog is built and used only when this is true.
         */
        private boolean                               noProgress;
        
        public VraagVarSearchTask(
                String variable,
                int orderid,
                Context cxt,
                AsyncTaskCompleteListener<VraagVariable> listener,
                boolean noProgress)
        {
            this.var = variable;
            this.orderid = orderid;
            this.cxt = cxt;
            this.listener = listener;
            this.noProgress = noProgress;
        }
        
        @Override
        protected void onPreExecute()
        {
            if (noProgress)
            {
                progressDialog = new ProgressDialog(cxt);
                progressDialog.setMessage(cxt.getString(R.string.progress_dialog_generic_ophalen));
            }
        }
        
        @Override
        protected String doInBackground(String... params)
        {
            publishProgress(1);
            String result = null;
            // params[0] is the full feed URL, not a variable name.
            VraagVarFeed feed = new VraagVarFeed(params[0], cxt);
            result = feed.parse();
            publishProgress(2);
            return result;
        }
        
        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (noProgress)
                {
                    if (progress[0] == 1)
                    {
                        if (!progressDialog.isShowing())
                        {
                            progressDialog.show();
                        }
                    } else if (progress[0] == 2)
                    {
                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                    }
                    progressDialog.setProgress(progress[0]);
                }
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }
        
        @Override
        protected void onPostExecute(String result)
        {
            if (noProgress)
            {
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }

            // The listener is called only for a non-empty answer; a null or empty value ends the
            // task with no callback at all, so a caller cannot count on hearing back from every
            // search.
            if (result != null && result.length() > 0)
            {
                // Example: variable x, order 12 and answer 4 give a VraagVariable with order id
                // 12, variable x and value 4.
                VraagVariable variabele = new VraagVariable();
                variabele.setOrder_id(orderid);
                variabele.setVariabel(var);
                variabele.setWaarde(result);
                listener.onTaskComplete(variabele);
            }
        }
    }

    /**
     * Parses orders with their keys from a URL given as the first execute argument. Nothing is
     * published and nothing is caught in doInBackground, so the dialog stays hidden and an
     * exception from parse is not handled here.
     */
    public class OrderKeySyncTask extends AsyncTask<String, Integer, ArrayList<Order>>
    {
        private Context                                 cxt;
        private ProgressDialog                          progressDialog;
        private AsyncTaskCompleteListener<ArrayList<Order>>   listener;

        public OrderKeySyncTask(Context cxt, AsyncTaskCompleteListener<ArrayList<Order>> listener)
        {
            this.cxt = cxt;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage(cxt.getString(R.string.progress_dialog_generic_ophalen));
        }
        @Override
        protected ArrayList<Order> doInBackground(String... params)
        {
            // params[0] is the full feed URL.
            OrderKeyFeed okeyFeed = new OrderKeyFeed(params[0], this.cxt);
            ArrayList<Order> ordersWithKey = okeyFeed.parse();
            return ordersWithKey;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            }
        }
    
        @Override
        protected void onPostExecute(ArrayList<Order> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
                    
        }

    }

    // parse task for opdracht selection
    public class RetrieveOrderNumbersList extends AsyncTask<Void, Integer, ArrayList<AbstractMap.SimpleEntry<Integer, String>>>
    {
        /**
         * Feed URL, fixed at construction.
         */
        private String url;
        private Context                cxt;
        private ProgressDialog         progressDialog;
        private AsyncTaskCompleteListener<ArrayList<AbstractMap.SimpleEntry<Integer, String>>> listener;

        public RetrieveOrderNumbersList(Context cxt, AsyncTaskCompleteListener<ArrayList<AbstractMap.SimpleEntry<Integer, String>>> listener, String url)
        {
            this.cxt = cxt;
            this.listener = listener;
            this.url = url;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(cxt);
            progressDialog.setMessage("Opdrachten ophalen...");
        }

        @Override
        protected void onPostExecute(ArrayList<AbstractMap.SimpleEntry<Integer, String>> result)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            listener.onTaskComplete(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            try
            {
                if (progress[0] == 1)
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                } else if (progress[0] == 2)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (IllegalArgumentException iae)
            {
                iae.printStackTrace();
            } catch (WindowManager.BadTokenException wme)
            {
                wme.printStackTrace();
            }
        }

        /**
         * Parses number and text pairs for order selection from the URL given at construction;
         * nothing is caught, so a parse failure leaves this method before stage 2 is posted.
         */
        @Override
        protected ArrayList<AbstractMap.SimpleEntry<Integer, String>> doInBackground(Void... params)
        {
            publishProgress(1);

            OrderNumberDateParser parser = null;
            ArrayList<AbstractMap.SimpleEntry<Integer, String>> orders = null;

            parser = new OrderNumberDateParser(this.url, cxt);
            // A null from parse reaches the listener unchanged.
            orders = parser.parse();

            publishProgress(2);

            return orders;
        }
    }
    
}
