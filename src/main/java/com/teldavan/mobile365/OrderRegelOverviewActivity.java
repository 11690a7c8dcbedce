/*
 * Shows the order lines (OrderRegelData) of the app's current order in a list and builds an
 * options menu from the RegelInformatie records. The menu opens a bon screen per screen id, moves
 * on to signing, or closes the order remotely. onCreate sets the orientation, registers a receiver
 * that recreates the activity, and loads RegelInformatie from the database, the app or the server,
 * waiting for the download. It then fills the schermArray and titelArray sets in step and attaches
 * the list adapter. A remote close edits the current order and starts a status upload. The
 * upload's listener starts the order line upload, and that upload's listener decides whether the
 * order mail is sent.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderRegelData;
import com.teldavan.mobile365.data.OrderRegelPullDownData;
import com.teldavan.mobile365.data.RegelInformatie;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.parser.UpdateDataBaseTaskFeed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

/**
 * As a ListActivity, the list returned by getListView() comes from the layout set in onCreate, and
 * createOrderRegelDataList puts its adapter there.
 */
public class OrderRegelOverviewActivity extends ListActivity {

    /**
     * Shared application object that holds the current order, the data manager and the app-level
     * RegelInformatie list read and written here.
     */
    private LogisticAndroidApp app;
    /**
     * Screen ids in first-seen order; read in step with titelArray by position, and the loops that
     * read both stop as soon as either set runs out.
     */
    private Set<Integer> schermArray = new LinkedHashSet<Integer>();
    private Set<String> titelArray = new LinkedHashSet<String>();
    /**
     * Reference to this activity, used as the Context inside the anonymous listeners and inner
     * classes.
     */
    private OrderRegelOverviewActivity activity;
    private boolean state = true;
    private ScrollView scrollView;
    private RelativeLayout relativeLayout;
    /**
     * Set to true just before a status upload starts and back to false when the upload finishes or
     * throws.
     */
    private boolean uploading = false;
    /**
     * Filled by retrieveRegelInformatie and handed to the list adapter, so it must be set before
     * createOrderRegelDataList runs.
     */
    private List<RegelInformatie> listRegelInformatie;
    /**
     * Kept in a field so onDestroy can unregister the same receiver instance.
     */
    private BroadcastReceiver newDataReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_order_regel_overview);
        app = ((LogisticAndroidApp) getApplication());

        // A null auto info, or one whose getGarmin is false, gives sensor portrait; only a
        // Garmin-flagged auto gets sensor landscape.
        if (app.getCurrentAutoInfo() != null && app.getCurrentAutoInfo().getGarmin()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutOrderRegelOverview);
        scrollView = (ScrollView) findViewById(R.id.scrollViewOrderOverview);

        // The receiver is registered before any data is loaded, so a recreate broadcast received
        // from here on rebuilds the whole screen.
        initializeRecreateReceiver();

        // Must run before createOrderRegelDataList, which passes listRegelInformatie to the
        // adapter, and before the options menu is built from the screen sets.
        retrieveRegelInformatie();


        setTitle("Bon");
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Reads the order id from app.getCurrentOrder(), so a current order must already be set
        // when this activity starts.
        createOrderRegelDataList();
    }

    @Override
    protected void onDestroy() {
        // The receiver is only assigned in initializeRecreateReceiver; the check guards an
        // onDestroy that comes before it was registered.
        if (newDataReceiver != null) {
            this.unregisterReceiver(newDataReceiver);
        }
        super.onDestroy();
    }

    /**
     * Registers a receiver that recreates the activity when the recreate broadcast is received.
     */
    private void initializeRecreateReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only this one action is matched; any other broadcast is not delivered to this receiver.
        filter.addAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.orderregeloverview_recreate");
        newDataReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // recreate() destroys this instance, so onDestroy unregisters this receiver, and a
                // new instance runs onCreate again, reloading the order lines and RegelInformatie.
                recreate();
            }
        };
        this.registerReceiver(newDataReceiver, filter);
    }


    /**
     * Fills the list with the OrderRegelData items of the current order.
     */
    private void createOrderRegelDataList() {
        // This empty list is replaced at once by the data manager's result; only the null check
        // below guards a missing result.
        List<OrderRegelData> listOrderRegelData = new ArrayList<OrderRegelData>();

        int orderid = app.getCurrentOrder().getOrderId();
        listOrderRegelData = app.getDataManager().getOrderRegelDatas(orderid);


        // The default display's metrics are handed to the adapter.
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);

        // With no order lines no adapter is set, so the list stays empty.
        if (listOrderRegelData != null && !listOrderRegelData.isEmpty()) {
            OrderRegelOverviewAdapter orderRegelOverviewAdapter = new OrderRegelOverviewAdapter(activity,
                    listOrderRegelData, listRegelInformatie, dm2);
            getListView().setAdapter(orderRegelOverviewAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Retrieve the RegelInformatie from the cache, the app or the server.
     * These records are used to generate the list for the current Order
     * and the menu items of the bon screens.
     */
    private void retrieveRegelInformatie() {


        // A fresh empty list; if the server download below throws, this empty list is what
        // remains.
        listRegelInformatie = new ArrayList<RegelInformatie>();

        List<RegelInformatie> listTemp = app.getDataManager().getAllOrderRegelInformatie();

        // Stays true unless the database returned at least one RegelInformatie record.
        boolean dbEmpty = true;
        if (!listTemp.isEmpty() && listTemp != null) {
            dbEmpty = false;
        }

        // The sources are tried in order: database first, then the list kept on the app, and only
        // when both are empty the server.
        if (dbEmpty) {
            if (app.getListRegelInfo().isEmpty()) {
                // The download runs on the main thread's wait: execute().get() blocks onCreate
                // until the task and its result are done.
                DownloadServerASyncTasks drs = new DownloadServerASyncTasks(app);
                // get() waits for the download; RegelInformatieListener afterwards stores the list
                // on the app and in the database and fetches the pull-down values.
                DownloadServerASyncTasks.RegelInformatieService rs = drs.new RegelInformatieService(activity, new RegelInformatieListener());
                try {
                    // The returned list is cast to ArrayList; any exception is printed and the
                    // empty list from above is kept.
                    listRegelInformatie = (ArrayList<RegelInformatie>) rs.execute().get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("server", "Server called for regelInformatie");

            } else {
                // Reuses the list the app already holds from an earlier download or database read.
                listRegelInformatie = (ArrayList<RegelInformatie>) app.getListRegelInfo();
                Log.d("mobile", "Mobile called for regelInformatie");
            }
        } else {
            Log.d("Retrieved from Cache", "The RegelInformatie is retrieved trough the cache");
            // Reads the database a second time and stores the list on the app, so the app-level
            // cache matches the database.
            listRegelInformatie = app.getDataManager().getAllOrderRegelInformatie();
            app.setListRegelInfo(listRegelInformatie);
        }

        RegelInformatie regelInformatie;
        // Each screen id is added once, with the name of the first record carrying it. Example:
        // records with screen ids 3, 3, 5 and names A, A, B give schermArray [3, 5] and titelArray
        // [A, B].
        for (int i = 0; i < listRegelInformatie.size(); i++) {
            regelInformatie = (RegelInformatie) listRegelInformatie.get(i);
            if (!schermArray.contains(regelInformatie.getSchermId())) {
                Log.d("adding:", regelInformatie.getSchermnaam() + " met id " + regelInformatie.getSchermId());
                schermArray.add(regelInformatie.getSchermId());
                titelArray.add(regelInformatie.getSchermnaam());

            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // One menu item per screen; the title and screen id are paired by their position in the
        // two insertion-ordered sets.
        Iterator<Integer> idIterator = schermArray.iterator();
        Iterator<String> titelIterator = titelArray.iterator();

        while (idIterator.hasNext() && titelIterator.hasNext()) {
            // Items are added without ids, so onOptionsItemSelected does not see them; each has
            // its own click listener instead.
            MenuItem m1 = menu.add(titelIterator.next());
            // Copied into a final local so the anonymous listener keeps this item's screen id.
            final int schermId = idIterator.next();
            m1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {


                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent intent = new Intent();
                    intent.setClass(activity, OrderRegelActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The chosen screen id is stored on the app, and the current bon row is reset
                    // to 0 before OrderRegelActivity starts.
                    app.setCurrentBonScherm(schermId);
                    app.setCurrentBonRow(0);
                    startActivity(intent);
                    return true;
                }
            });

        }

        // The signing item is always present, whatever getAkkoordOpAfstand returns.
        MenuItem m1 = menu.add("Handtekening");

        m1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                ArrayList<OrderRegelData> listOrderRegelData = new ArrayList<OrderRegelData>();

                // Order lines are read again at click time, so lines entered after the menu was
                // built are counted.
                int orderId = app.getCurrentOrder().getOrderId();
                listOrderRegelData = (ArrayList<OrderRegelData>) app.getDataManager().getOrderRegelDatas(orderId);

                // Signing is only allowed when the order has at least one order line; the order
                // then gets status id 4 and the delivered status text, and the edited order is
                // stored back on the app.
                if (!listOrderRegelData.isEmpty()) {
                    // Update the Status of the Order
                    Order order = app.getCurrentOrder();
                    order.setStatus_id(4);
                    order.setStatus(getResources().getString(R.string.order_delivered));
                    app.setCurrentOrder(order);

                    Intent intent = new Intent();
                    intent.setClass(activity, CustomerSigningActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Geen bon gegevens gevonden");
                    builder.setMessage("Er zijn geen bon gegevens ingevoerd en het is daardoor niet mogelijk om de opdracht af te sluiten.");
                    builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

                return true;
            }
        });

        // The two remote close items, accept and not-accept, are only added when the app's
        // getAkkoordOpAfstand flag is true.
        boolean akkoordOpAfstand = app.getAkkoordOpAfstand();
        if (akkoordOpAfstand) {
            MenuItem m2 = menu.add("Accorderen op afstand");
            m2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    ArrayList<OrderRegelData> listOrderRegelData = new ArrayList<OrderRegelData>();

                    int orderId = app.getCurrentOrder().getOrderId();
                    listOrderRegelData = (ArrayList<OrderRegelData>) app.getDataManager().getOrderRegelDatas(orderId);

                    // As with signing, a remote close needs at least one order line; otherwise the
                    // same "no bon data" dialog is shown.
                    if (!listOrderRegelData.isEmpty()) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Bevestigen");
                        builder.setMessage("U sluit nu de opdracht af en verstuurt een mail met de werkzaamheden naar de klant. Weet u dit zeker?");
                        builder.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("Bevestigen", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm the current order gets status id 6, the current GPS
                                // position as strings, and mail status 1, which
                                // checkIfMailCanBeSend later requires.
                                Order order = app.getCurrentOrder();
                                order.setStatus_id(6);
                                order.setStatus(getResources().getString(R.string.order_delivered));
                                order.setGps_lo(app.getCurrentLongitude() + "");
                                order.setGps_la(app.getCurrentLatitude() + "");
                                order.setOrderMailStatus(1);
                                // Special orders get the current time as end time; other orders
                                // get the current date and time written as start values.
                                if (order.getIsOrderSpecial()) {
                                    setEnddateForOrder(order);
                                } else {
                                    setDeliveryDateForOrder(order);
                                }
                                order.setOrderMailStatus(1);
                                // Update status 1 stays on the order until
                                // afterUpdateAkkoordOpAfstand sees a result with status code 0 and
                                // sets it to 0.
                                order.setUpdatestatus(1);
                                app.setCurrentOrder(order);

                                uploading = true;
                                UploadServerASyncTasks updatedStatusAsynTasks = new UploadServerASyncTasks(app);
                                // The name-value pairs are fetched from the app after the edited
                                // order has been stored on it with setCurrentOrder.
                                UploadServerASyncTasks.OrderStatusUpdateTask statusUpdateTask = updatedStatusAsynTasks.new OrderStatusUpdateTask(activity, new OrderStatusUpdateListener(), app.getNameValuePairsForUpdateOrderStatusAkkoordOpAfstand());
                                // Runs asynchronously; OrderStatusUpdateListener handles the
                                // result, and the confirm dialog is dismissed straight away.
                                statusUpdateTask.execute();
                                dialog.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Geen bon gegevens gevonden");
                        builder.setMessage("Er zijn geen bon gegevens ingevoerd en het is daardoor niet mogelijk om de opdracht af te sluiten.");
                        builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                    return true;
                }
            });

            /**
             * Menu item for when the customer does not agree with the work.
             * Selecting it sets the order status to 10 so the administration can check the order.
             */
            MenuItem m4 = menu.add("Niet akkoord");
            m4.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    ArrayList<OrderRegelData> listOrderRegelData = new ArrayList<OrderRegelData>();

                    int orderId = app.getCurrentOrder().getOrderId();
                    listOrderRegelData = (ArrayList<OrderRegelData>) app.getDataManager().getOrderRegelDatas(orderId);

                    if (!listOrderRegelData.isEmpty()) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Niet akkoord door klant");
                        builder.setMessage("Met deze optie geeft u aan dat de klant het niet eens is met de vastgestelde werkzaamheden. De Opdracht met de bongegevens zullen naar de administratie gestuurd worden om gecontrolleerd te worden.");
                        builder.setPositiveButton("Bevestigen", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Order order = app.getCurrentOrder();
                                // Same steps as the remote accept, including the same name-value
                                // pairs and listener; only the status id differs (10 instead of
                                // 6).
                                order.setStatus_id(10);
                                order.setStatus(getResources().getString(R.string.order_delivered));
                                order.setGps_lo("" + app.getCurrentLongitude());
                                order.setGps_la("" + app.getCurrentLatitude());
                                order.setOrderMailStatus(1);
                                order.setUpdatestatus(1);
                                if (order.getIsOrderSpecial()) {
                                    setEnddateForOrder(order);
                                } else {
                                    setDeliveryDateForOrder(order);
                                }
                                order.setOrderMailStatus(1);
                                app.setCurrentOrder(order);

                                uploading = true;
                                UploadServerASyncTasks updatedStatusAsynTasks = new UploadServerASyncTasks(app);
                                UploadServerASyncTasks.OrderStatusUpdateTask statusUpdateTask = updatedStatusAsynTasks.new OrderStatusUpdateTask(activity, new OrderStatusUpdateListener(), app.getNameValuePairsForUpdateOrderStatusAkkoordOpAfstand());
                                statusUpdateTask.execute();

                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Geen bon gegevens gevonden");
                        builder.setMessage("Er zijn geen bon gegevens ingevoerd en het is daardoor niet mogelijk om de opdracht af te sluiten.");
                        builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                    // This item's listener returns false, while the signing and remote accept
                    // items return true.
                    return false;
                }
            });
        }
        // Always added last; it calls onBackPressed, which finishes the activity.
        MenuItem m3 = menu.add("Terug");
        m3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onBackPressed();
                return false;
            }
        });

        // Returning true makes the built menu visible.
        return true;
    }

    /**
     * Sends the order mail when the mail status of the current order is 1
     * and no OrderRegelData of the order is left to upload.
     */
    private void checkIfMailCanBeSend(int orderId) {
        // Called from OrderRegelDataListener after an order line upload; an empty list from the
        // data manager means no order lines remain for this order.
        List<OrderRegelData> orderRegelDataList = app.getDataManager().getOrderRegelDatas(orderId);

        ArrayList<OrderRegelData> s = (ArrayList<OrderRegelData>) orderRegelDataList;
        // Both remote close paths set mail status 1, so only an order closed that way can trigger
        // the mail here.
        if (app.getCurrentOrder().getOrderMailStatus() == 1) {
            if (s.isEmpty()) {

                UploadServerASyncTasks updatedStatusAsynTasks = new UploadServerASyncTasks(app);

                SendOrderRegelMailListener sendOrderRegelMailListener = new SendOrderRegelMailListener();

                // The mail task gets the app's current order, which must still be the order whose
                // lines were just checked.
                UploadServerASyncTasks.sendOrderRegelMail sm = updatedStatusAsynTasks.new sendOrderRegelMail(app.getCurrentOrder(), activity, sendOrderRegelMailListener);
                sm.execute();
            } else {
                Log.d("SendOrderRegelMail", "Still has data that should be sent.");
            }
        }
    }


    /**
     * Set the end hours of the order to the current time.
     *
     * @param order CURRENT Order that is performed or adjusted
     */
    private void setEnddateForOrder(Order order) {
        // Only the time of day (24-hour clock) is written; the date fields of the order are left
        // unchanged.
        Calendar calendar = Calendar.getInstance();
        Integer uur = calendar.get(Calendar.HOUR_OF_DAY);
        Integer min = calendar.get(Calendar.MINUTE);
        Integer sec = calendar.get(Calendar.SECOND);


        order.setEndWorkHour(uur);
        order.setEndWorkMin(min);
        order.setEndWorkSecond(sec);
    }

    /**
     * Writes the current date and time into the order's start-work fields.
     */
    private void setDeliveryDateForOrder(Order order) {
        Calendar calendar = Calendar.getInstance();
        Integer year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March gives 2 and is stored as 3.
        Integer month = calendar.get(Calendar.MONTH) + 1;
        Integer days = calendar.get(Calendar.DAY_OF_MONTH);
        Integer uur = calendar.get(Calendar.HOUR_OF_DAY);
        Integer min = calendar.get(Calendar.MINUTE);
        Integer sec = calendar.get(Calendar.SECOND);

        order.setStartWorkYear(year);
        order.setStartWorkMonth(month);
        order.setStartWorkMonthDay(days);
        order.setStartWorkHour(uur);
        order.setStartWorkMin(min);
        order.setStartWorkSecond(sec);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so Back, the Terug item and the home button all close this screen the
        // same way.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The settings id is consumed and does nothing.
            case R.id.action_settings:
                return true;

            // No break follows, so after onBackPressed the home case also reaches the super call
            // below.
            case android.R.id.home:
                onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lays out one button per screen in three columns on relativeLayout; each button stores its
     * screen id on the app and opens OrderRegelActivity.
     */
    private void initializeButtons() {

        Iterator<Integer> idIterator = schermArray.iterator();
        Iterator<String> titelIterator = titelArray.iterator();

        // Define sizes of buttons
        double doubleSize = (schermArray.size()) / 3.0;
        // Rows per column are rounded up. Example: 7 screens give 7 / 3.0 = 2.33, so 3 rows:
        // buttons 1-3 go left, 4-6 center and 7 right.
        int intRowSize = (int) Math.ceil(doubleSize);
        android.util.Log.v("rowsizes", "Double: " + doubleSize + " integer: " + intRowSize);

        // Top margin of the first row in pixels; each later button moves down by 175.
        int positionY = 125;

        int listSize = 1;

        while (idIterator.hasNext() && titelIterator.hasNext()) {
            Button button = new Button(activity);
            final String titel = titelIterator.next();
            final int id = idIterator.next();
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // Each button is a quarter of the display width wide, measured again for every button.
            width = width / 4;

            button.setText(titel);

            Log.d("titel en id", titel + ", " + id + "  topMargin: " + positionY);
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                    width, RelativeLayout.LayoutParams.WRAP_CONTENT);

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(activity, OrderRegelActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    app.setCurrentBonScherm(id);
                    // Unlike the menu items, this click does not reset the current bon row.
                    startActivity(intent);

                }
            });


            // listSize is the 1-based position of the button; it picks the column, and the first
            // button of each new column resets positionY to 125.
            if (listSize <= intRowSize) {
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                buttonLayoutParams.leftMargin = 50;
                buttonLayoutParams.topMargin = positionY;
            } else if (listSize > intRowSize && listSize <= intRowSize * 2) {
                // First button of the second column starts at the top again
                if (listSize == (intRowSize) + 1) {
                    positionY = 125;
                }
                buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                buttonLayoutParams.topMargin = positionY;
            } else {

                // First button of the third column starts at the top again
                if (listSize == (intRowSize * 2) + 1) {
                    positionY = 125;
                }

                buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                buttonLayoutParams.rightMargin = 50;
                buttonLayoutParams.topMargin = positionY;
            }

            Log.d("width:", button.getWidth() + "");
            relativeLayout.addView(button, buttonLayoutParams);

            // Moves down after every button; the column checks above reset it when a new column
            // begins.
            positionY += 175;
            listSize++;
        }
    }

    /**
     * Receives the downloaded RegelInformatie, stores it on the app, fetches pull-down values for
     * the field types that need them, and saves every record to the database. After that save the
     * next retrieveRegelInformatie takes the database path.
     */
    private class RegelInformatieListener implements AsyncTaskCompleteListener<List<RegelInformatie>> {

        @Override
        public void onTaskComplete(List<RegelInformatie> result) {
            // The result is cast to ArrayList and replaces the activity's list and the app's
            // cached list.
            listRegelInformatie = (ArrayList<RegelInformatie>) result;
            app.setListRegelInfo(listRegelInformatie);

            RegelInformatie regelInformatie;
            for (int i = 0; i < listRegelInformatie.size(); i++) {
                regelInformatie = (RegelInformatie) listRegelInformatie.get(i);
                Log.d("regelInformatie", regelInformatie.getVeldnaam() + " met waarde: " + regelInformatie.getWaarde());

                // Zodra de waarde een pulldown is moet ik een service aanroepen die de pulldown gegevens ophaalt
                if (regelInformatie.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDown)) {
                    // get() blocks until this record's pull-down download finishes, so records are
                    // handled one at a time in list order, and i gives the task the record's
                    // position.
                    try {
                        new DownloadServerASyncTasks(app).new RegelInformatiePullDownService(regelInformatie.getId(), i,
                                regelInformatie, activity, new RegelInformatiePullDownListener()).execute().get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (regelInformatie.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDownWW)) {

                    try {
                        new DownloadServerASyncTasks(app).new RegelInformatiePullDownService(regelInformatie.getId(), i,
                                regelInformatie, activity, new RegelInformatiePullDownListener()).execute().get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (regelInformatie.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.checkbox)) {
                    try {
                        new DownloadServerASyncTasks(app).new RegelInformatiePullDownService(regelInformatie.getId(), i,
                                regelInformatie, activity, new RegelInformatiePullDownListener()).execute().get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Every record is saved, whether or not its type needed pull-down values.
                app.getDataManager().saveOrderRegelInformatie(regelInformatie);
            }

        }
    }

    /**
     * Ignores the pull-down result.
     */
    private class RegelInformatiePullDownListener implements AsyncTaskCompleteListener<List<OrderRegelPullDownData>> {

        @Override
        public void onTaskComplete(List<OrderRegelPullDownData> result) {

        }
    }

    /**
     * Ignores the mail task's result.
     */
    private class SendOrderRegelMailListener implements AsyncTaskCompleteListener<UpdateServerResult> {

        @Override
        public void onTaskComplete(UpdateServerResult result) {
        }
    }

    /**
     * Posts the remote close name-value pairs through UpdateDataBaseTaskFeed in the background.
     * Afterwards it takes the same steps as OrderStatusUpdateListener, without the success toast
     * or leaving the screen.
     */
    private class OrderStatusUpdateTask extends AsyncTask<Void, Integer, UpdateServerResult> {

        UpdateDataBaseTaskFeed updateDataBaseTaskFeed;
        boolean continueFeed = true;

        /**
         * The feed is only created inside doInBackground when a current order exists, hence the
         * null check.
         */
        protected void cancelFeed() {
            if (updateDataBaseTaskFeed != null)
                updateDataBaseTaskFeed.cancelTransactions();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected UpdateServerResult doInBackground(Void... params) {
            publishProgress(1);

            UpdateServerResult updateServerResult = null;

            try {
                // Without a current order no request is made, and the null result is treated as a
                // failure in afterUpdateAkkoordOpAfstand.
                if (app.getCurrentOrder() != null) {
                    ArrayList<NameValuePair> nameValuePairsForUpdateOrderStatusAkkoordOpAfstand = app.getNameValuePairsForUpdateOrderStatusAkkoordOpAfstand();
                    updateDataBaseTaskFeed = new UpdateDataBaseTaskFeed(nameValuePairsForUpdateOrderStatusAkkoordOpAfstand, activity);
                    updateServerResult = updateDataBaseTaskFeed.UpdateServer();
                }
            } catch (Exception e) {
                // A failing request leaves the result null and clears the uploading flag early.
                uploading = false;
            }

            publishProgress(2);

            return updateServerResult;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(UpdateServerResult result) {
            uploading = false;
            // When the app's isOrderRegel flag is true, the order's remaining lines are uploaded,
            // and OrderRegelDataListener then checks whether the mail can be sent.
            if (app.isOrderRegel()) {
                ArrayList<OrderRegelData> s = (ArrayList<OrderRegelData>) app.getDataManager().getOrderRegelDatas(app.getCurrentOrder().getOrderId());
                UploadServerASyncTasks u = new UploadServerASyncTasks(app);
                UploadServerASyncTasks.OrderRegelDataService or = u.new OrderRegelDataService(s, activity, new OrderRegelDataListener());
                or.execute();
            }
            afterUpdateAkkoordOpAfstand(result);
        }
    }

    /**
     * Stores the outcome on the current order: status code 0 sets update status 0, and anything
     * else, including a null result, sets update status 1. Either way the order is saved and the
     * drop counter is reset to 0.
     */
    private void afterUpdateAkkoordOpAfstand(UpdateServerResult updateServerResult) {
        if (updateServerResult != null && updateServerResult.getStatusCode() == 0) {

            app.setCurrentAntalDrop(0);

            // Set the updated status
            app.getCurrentOrder().setUpdatestatus(0);
            app.getDataManager().updateOrder(app.getCurrentOrder());
            Toast.makeText(activity, getString(R.string.data_upload_success),
                    Toast.LENGTH_LONG).show();
            uploading = false;
        } else {
            Toast.makeText(activity, getString(R.string.data_upload_failed_unknown_error),
                    Toast.LENGTH_LONG).show();

            // Set the updated status
            app.setCurrentAntalDrop(0);
            app.getCurrentOrder().setUpdatestatus(1);
            app.getDataManager().updateOrder(app.getCurrentOrder());
            uploading = false;

        }
    }

    private class OrderStatusUpdateListener implements AsyncTaskCompleteListener<UpdateServerResult> {

        @Override
        public void onTaskComplete(UpdateServerResult result) {
            // Starts the order line upload when isOrderRegel is true, records the outcome with
            // afterUpdateAkkoordOpAfstand, then shows the delivery list whatever the result was.
            uploading = false;
            if (app.isOrderRegel()) {
                ArrayList<OrderRegelData> s = (ArrayList<OrderRegelData>) app.getDataManager().getOrderRegelDatas(app.getCurrentOrder().getOrderId());
                UploadServerASyncTasks u = new UploadServerASyncTasks(app);
                UploadServerASyncTasks.OrderRegelDataService or = u.new OrderRegelDataService(s, activity, new OrderRegelDataListener());
                or.execute();
            }

            afterUpdateAkkoordOpAfstand(result);
            // The extra confirmation toast appears only on status code 0; on failure only the
            // upload-failed toast from afterUpdateAkkoordOpAfstand is shown.
            if (result != null && result.getStatusCode() == 0)
                Toast.makeText(activity, "De opdracht is afgesloten en de bon is verstuurd naar de klant.", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setClass(activity, DeliveryListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // DeliveryListActivity is started with clear-top, and this activity finishes; the
            // order line upload started above keeps running and later calls checkIfMailCanBeSend.
            startActivity(intent);
            finish();

        }
    }

    private class OrderRegelDataListener implements AsyncTaskCompleteListener<ArrayList<OrderRegelData>> {

        @Override
        public void onTaskComplete(ArrayList<OrderRegelData> result) {
            // The order id is taken from the first returned record.
            int orderId = result.get(0).getOrder_id();
            checkIfMailCanBeSend(orderId);
        }
    }
}
