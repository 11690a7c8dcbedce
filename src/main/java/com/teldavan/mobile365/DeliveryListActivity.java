/*
 * Shows the driver's orders for one day, or for a week in week mode, and lets the driver open an
 * order, deliver several selected orders at once, or search orders on the server. onCreate checks
 * for driver info, registers three broadcast receivers and shows the application's current order
 * list. onResume resets the selected date to the application's date and starts
 * RetriveOrdersListTask, with a 30-second cancel timer, or falls back to cached orders when
 * offline. The task's onPostExecute stores the result in the application (today) or in
 * lstOrderDifferentDate (any other date), and its listener then refreshes the matching adapter.
 * The year, month and day fields decide which date the task, the cache lookups and
 * isCurrentDateSelected refer to. onPause and onDestroy each queue a LogisticDBManagerWorker that
 * receives the login name and password.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.data.VraagVariable;
import com.teldavan.mobile365.parser.OrderInfoFeed;
import com.teldavan.mobile365.service.LogisticDBManagerWorker;
import com.teldavan.mobile365.utility.FloatingActionButton;
import com.teldavan.mobile365.utility.VraagUtility;
import com.teldavan.mobile365.utility.comparator.OrderComparator;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * As a ListActivity it supplies getListView and onListItemClick, and the list always shows
 * whichever OrderAdapter was last passed to setAdapter: adapter for today, adapterDifferentDate
 * for another date, or a search result adapter.
 */
public class DeliveryListActivity extends ListActivity {

    /**
     * The application object from getApplication. It holds driver info, the current date, today's
     * order list and its cache, the current order, the ids selected for multiple delivery and the
     * data manager, and it is used throughout.
     */
    private LogisticAndroidApp app;
    private TextView textViewDeliveryListDate = null;
    private TextView textViewDeliveryListCount = null;
    private ImageButton btnChangeDate = null;
    /**
     * Has a maximum of 2 and cannot be cancelled. RetriveOrdersListTask shows it on progress value
     * 1 and dismisses it on value 2, onPostExecute dismisses it, and onDestroy dismisses it if it
     * is still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Adapter for today's list. refreshOrderListWithOrdersForTheDay builds a new one on each
     * refresh.
     */
    private OrderAdapter adapter = null;
    /**
     * Adapter for a date other than today. onCreate assigns it whenever driver info exists, so
     * refreshOrderListWithOrdersForOtherDay reuses it. Except for LDID 2809 it wraps
     * lstOrderDifferentDate itself, so refilling that list in place is enough for it to show new
     * orders.
     */
    private OrderAdapter adapterDifferentDate = null;
    private final String[] intArray = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Reference to this activity, used as the Context for toasts, dialogs and server tasks created
     * inside the anonymous listeners and inner classes.
     */
    private DeliveryListActivity deliveryListActivity = null;
    /**
     * Server address for RetriveOrdersListTask. doInBackground reads it when it runs, so it must
     * be set to the selected date before execute is called, as the date listener and onResume do.
     */
    private String orderListServiceURL = "";
    private FloatingActionButton floatingSearchButton = null;
    private FloatingActionButton floatingDeliveryButton = null;

    /**
     * Id passed to showDialog by the change-date button and matched in onCreateDialog to build the
     * date picker.
     */
    static final int DATE_DIALOG_ID = 999;

    /**
     * year, month and day hold the selected date with a 1-based month. onDateSet adds 1 to the
     * picker's month and onCreateDialog subtracts 1 again. onResume resets them to the
     * application's date, and the offline week loop leaves them on the seventh day it read.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Orders for a date other than today. populateOtherDayOrderList clears and refills it, and
     * onCreate wraps it in adapterDifferentDate.
     */
    private List<Order> lstOrderDifferentDate;

    /**
     * Kept from onCreateOptionsMenu so that changeMenuOldOrders can swap the show and hide items
     * for old orders.
     */
    private Menu menu;

    /**
     * Executor of the most recent 30-second timer. onDestroy calls shutdownNow on it, which
     * interrupts the timer's sleep.
     */
    private ExecutorService executor;

    /**
     * Receivers for the question broadcast, the exit broadcast and the GPS retry broadcast. They
     * are created and registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver vraagReceiver, xloseBroadcastReceiver, gpsLocationChangedReceiver;
    private boolean fragen = false;
    /**
     * Order id of the questions to handle. It is taken from the launching intent's extra or from a
     * later question broadcast.
     */
    private int vraagOrderId = 0;
    private int vraagId = 0;
    private List<Antwoord> antwoorden = new ArrayList<Antwoord>();

    /**
     * Created on the main thread when the activity is built, so the Runnable that the timer thread
     * posts to it runs on the UI thread.
     */
    Handler mHandler = new Handler();

    /**
     * Summary of the last search criteria, joined with " - ". It is used in the no-result toast
     * and as the title of the result dialog, and is reset to "" when the search finds no order or
     * exactly one.
     */
    private String tempSave = "";

    /**
     * Used only for driver ID 2887. When false, refreshOrderListWithOrdersForTheDay drops orders
     * dated before today.
     */
    private boolean showOldOrders = false;

    /**
     * Builds the screen. The driver info check must come before the later getDriverInfo calls. The
     * receivers are registered last, after the date text, the adapters and the buttons exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_list);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        app = (LogisticAndroidApp) this.getApplication();
        // One dialog is reused for every order download. Its maximum of 2 matches the two progress
        // values that onProgressUpdate handles.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(2);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.msg_loading));

        deliveryListActivity = this;

        // Writes a log row of type "0" through the data manager each time the screen is created.
        com.teldavan.mobile365.data.Log dbLog = new com.teldavan.mobile365.data.Log();
        dbLog.setType("0");
        dbLog.setDescription("DeliveryListActivity, Open");
        app.getDataManager().saveLog(dbLog);

        // Landscape only when a current AutoInfo exists and its flag returns true. Otherwise,
        // including when no vehicle is loaded yet, the screen is portrait.
        if (app.getCurrentAutoInfo() != null) {
            if (app.getCurrentAutoInfo().getGarmin()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // finish() does not return from onCreate, so onCreate returns right after it.
        if (app.getDriverInfo() == null) {
            Toast.makeText(deliveryListActivity, "De applicatie heeft geen gebruikergegevens, gelieve opnieuw inloggen.",
                    Toast.LENGTH_LONG).show();
            Intent i = new Intent();
            i.setClass(this, LogisticLoginInfoScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("ItemSelected", 5);
            startActivity(i);
            finish();
            return;
        }

        // Starts a separate plain thread for photo uploads on every onCreate, with the stored
        // login name and password. No field keeps the thread, so the lifecycle methods do not stop
        // it.
        new Thread(new PhotoUploadRunnable(app.getDataManager(), app.getUserLoginName(), app.getUserPwd(), deliveryListActivity)).start();

        // Registratie van de ACTION_EXIT intent
        IntentFilter intentFilter = new IntentFilter();
        // Exit action handled by xloseBroadcastReceiver. The filter is registered together with
        // the other two filters at the end of onCreate.
        intentFilter.addAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_EXIT");

        // Clears the stored current order, so no order stays selected when the list opens.
        // onResume does the same each time the screen returns.
        app.getDataManager().deleteCurrentOrder();

        // Receiver voor deze intent
        xloseBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Any exit broadcast closes this screen, and onDestroy then unregisters all three
                // receivers.
                finish();
            }
        };

        // When no vehicle is loaded, or its id is below 1, the vehicle list is downloaded.
        // ParseFeedListener then stores it and picks the entry that matches the driver's car.
        if (app.getCurrentAutoInfo() == null || app.getCurrentAutoInfo().getID() < 1) {
            new DownloadServerASyncTasks(app)
                    .new ParseFeedTask(deliveryListActivity, new ParseFeedListener())
                    .execute();
        }

        IntentFilter intentFilterGpsLocationChanged = new IntentFilter();
        intentFilterGpsLocationChanged.addAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.trygps");
        gpsLocationChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On a GPS retry broadcast, location updates in the application are resumed.
                app.resumeGPSLocationUpdate();
                Log.d("locationUpdateResumed", "yeah");
            }
        };


        Intent intent = getIntent();
        // The launching intent may carry a question order id under the same key that the question
        // broadcast uses. When the extra is missing, vraagOrderId stays 0.
        if (intent.hasExtra("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.vraagOrderId")) {
            vraagOrderId = intent.getExtras().getInt("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.vraagOrderId");
            app.isVragen();
        }
        IntentFilter vraagFilter = new IntentFilter();
        vraagFilter.addAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.vraag");
        vraagReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.v("receiver called", "vragen");
                Bundle extras = intent.getExtras();
                // A broadcast without extras leaves vraagOrderId unchanged, but app.isVragen() is
                // still called.
                if ( extras != null ) {
                    vraagOrderId = extras.getInt("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.vraagOrderId");
                }
                app.isVragen();
            }
        };

        textViewDeliveryListDate = (TextView) findViewById(R.id.textViewDeliveryListDate);
        // Starts with the application's date string. In week mode the text is replaced by the week
        // number below.
        textViewDeliveryListDate.setText(app.getCurrentDate());

        Log.d("opdrachten week", String.valueOf(app.isOpdrachtenWeek()));

        // In week mode the application's date is parsed as dd-MM-yyyy and shown as a week-of-year
        // number. If parsing fails, the stack trace is printed and the plain date stays on screen.
        if (app.isOpdrachtenWeek()) {
            try {
                Calendar calendar = new GregorianCalendar();
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                Date date = format.parse(app.getCurrentDate());
                calendar.setTime(date);
                Log.d("weeknummer:", calendar.get(Calendar.WEEK_OF_YEAR) + "");
                textViewDeliveryListDate.setText(getString(R.string.count_orders_week) + "" + calendar.get(Calendar.WEEK_OF_YEAR));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        textViewDeliveryListCount = (TextView) findViewById(R.id.textViewDeliveryListCount);

        // Starts empty. For LDID 2809, filterOrders on this empty list writes "Aantal gevonden:
        // 0", which the count update below then overwrites.
        lstOrderDifferentDate = new ArrayList<Order>();

        // Both branches build the same adapter. The only difference is the third argument, which
        // is true in week mode and false otherwise.
        if (app.isOpdrachtenWeek()) {
            if (app.getDriverInfo().getLDID() == 2809) {
                List<Order> lstOrderFilterForDriver = filterOrders(lstOrderDifferentDate);
                adapterDifferentDate = new OrderAdapter(DeliveryListActivity.this, lstOrderFilterForDriver, true);
            } else {
                adapterDifferentDate = new OrderAdapter(DeliveryListActivity.this, lstOrderDifferentDate, true);
            }
        } else {

            if (app.getDriverInfo().getLDID() == 2809) {
                List<Order> lstOrderFilterForDriver = filterOrders(lstOrderDifferentDate);
                adapterDifferentDate = new OrderAdapter(DeliveryListActivity.this, lstOrderFilterForDriver, false);
            } else {
                adapterDifferentDate = new OrderAdapter(DeliveryListActivity.this, lstOrderDifferentDate, false);
            }
        }

        // When the application already holds an order list it is shown right away. Otherwise the
        // count reads 0 until onResume loads orders.
        if (app.getOrderList() != null) {
            refreshOrderListWithOrdersForTheDay();
        } else {
            textViewDeliveryListCount.setText(getResources().getString(R.string.delivery_list_count, "0"));
        }

        /**
         * Listener for the button to change the date of the order list.
         */
        btnChangeDate = (ImageButton) findViewById(R.id.btnChangeDate);
        // showDialog(DATE_DIALOG_ID) makes the framework call onCreateDialog, which returns a date
        // picker whose listener is datePickerListener.
        btnChangeDate.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });

        // The button for delivering several orders at once is added only when the application
        // allows multiple deliveries.
        if (app.isMeerdereAfleveren()) {
            prepareDeliveryFAB();
        }

        // The search button is shown only in week mode, for LDID 2580, and not for driver ID 4944.
        if (app.isOpdrachtenWeek() && app.getDriverInfo().getLDID() == 2580 && app.getDriverInfo().getID() != 4944) {
            prepareSearchFAB();
        }

        //Clear the selected orders for multiple deliveries
        app.clearOrderIdForMultipleDeliveries();

        // For LDID 50 the list is refreshed a second time here, which builds a new adapter after
        // the ids for multiple deliveries have been cleared.
        if (app.getDriverInfo().getLDID() == 50){
            refreshOrderListWithOrdersForTheDay();
        }

        // Emballages are refreshed only when a connection is present, because refreshEmballages
        // starts server tasks.
        if (app.connectionPresent()) {
            refreshEmballages();
        }

        // From Android 13 on, a receiver must be registered with an export flag.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from these three receivers.
        // Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(vraagReceiver,
                    vraagFilter, Context.RECEIVER_NOT_EXPORTED);

            this.registerReceiver(gpsLocationChangedReceiver,
                    intentFilterGpsLocationChanged, Context.RECEIVER_NOT_EXPORTED);

            this.registerReceiver(xloseBroadcastReceiver,
                    intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(vraagReceiver,
                    vraagFilter);

            this.registerReceiver(gpsLocationChangedReceiver,
                    intentFilterGpsLocationChanged);

            this.registerReceiver(xloseBroadcastReceiver,
                    intentFilter);
        }

    }

    /**
     * Refresh the emballages for the cached orders of today
     */
    private void refreshEmballages() {

        // Uses the device's date, not the selected year, month and day fields, so it reads today's
        // cached orders. A missing or empty cache returns before any task starts and before the
        // refresh time is stored.
        Calendar calendar;

        calendar = Calendar.getInstance();
        Integer year = calendar.get(Calendar.YEAR);
        Integer month = calendar.get(Calendar.MONTH) + 1;
        Integer day = calendar.get(Calendar.DAY_OF_MONTH);
        List<Order> currentOrderList;

        currentOrderList = app.getOrderListFromCache(year, month, day);


        if (currentOrderList == null || currentOrderList.size() == 0) {
            return;
        }
        Log.d("AfterOrderRetrieval", "Try inserting emballages for AT: ");
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // Downloads emballages for every cached order with the flag false. For LDID 5860 a second
        // task runs with the flag true. Both tasks hand their results to
        // retrieveEmballagesForOrder, which inserts each item into the local database.
        new DownloadServerASyncTasks(app)
                .new EmballageForOrderMultiTask(currentOrderList, deliveryListActivity, new retrieveEmballagesForOrder(), false)
                .execute();

        if (app.getDriverInfo().getLDID() == 5860) {
            new DownloadServerASyncTasks(app)
                    .new EmballageForOrderMultiTask(currentOrderList, deliveryListActivity, new retrieveEmballagesForOrder(), true)
                    .execute();
        }

        // The refresh time is taken before the tasks start and is stored right after execute,
        // without waiting for the tasks to finish or succeed.
        app.setLastEmbaRefresh(currentTime);
    }

    /**
     * Opens LogisticScanEmbaActivity with CLEAR_TOP and NEW_TASK flags. This activity is not
     * finished here.
     */
    private void navigateToTagsScreen() {
        Intent i = new Intent();
        i.setClass(deliveryListActivity, LogisticScanEmbaActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Set the selected orders to status 4|Afgeleverd and open the scan screen.
     */
    private void prepareOrdersForAT() {

        // For each selected order id, loads the order and sets status_id 4 with the
        // order_delivered text, stamps the current time, sets updatestatus to 1, saves the order
        // and makes it current. After the loop the current order is the last one processed.
        for (int orderId : app.getOrderidsForMultipleDeliveries()) {

            Order order = app.getDataManager().getOrderByOrderId(orderId);
            order.setStatus_id(4);
            order.setStatus(getResources().getString(R.string.order_delivered));
            order = setDeliveryDateForOrder(order);

            order.setUpdatestatus(1);
            app.getDataManager().updateOrder(order);
            app.setCurrentOrder(order);
        }
        navigateToTagsScreen();
    }

    /**
     * Only save the delivery date for the selected orders and open the scan screen.
     */
    private void prepareOrdersForKawneer() {
        // Used for LDID 5860. It only stamps the current time and saves the order. Status and
        // updatestatus are left as they were before the scan screen opens.
        for (int orderId : app.getOrderidsForMultipleDeliveries()) {

            Order order = app.getDataManager().getOrderByOrderId(orderId);
            order = setDeliveryDateForOrder(order);
            app.getDataManager().updateOrder(order);
            app.setCurrentOrder(order);
        }
        navigateToTagsScreen();
    }

    /**
     * Shows a confirmation that lists the selected orders. The LDID decides which prepare method
     * the positive button runs.
     */
    private void createDialogForMultipleDelivery() {
        AlertDialog.Builder builder = new AlertDialog.Builder(deliveryListActivity);
        builder.setTitle(getString(R.string.deliver_list_multiple_delivery_alert_title));

        String message = getString(R.string.deliver_list_multiple_delivery_alert_msg) + "<br />";


        // With nothing selected, only a toast is shown and no dialog opens.
        if (app.getOrderidsForMultipleDeliveries().isEmpty()) {
            Toast.makeText(deliveryListActivity, getString(R.string.error_multiple_deliveries_toast), Toast.LENGTH_LONG).show();
            return;
        }

        for (int orderId : app.getOrderidsForMultipleDeliveries()) {
            Order order = app.getDataManager().getOrderByOrderId(orderId);
            // Each selected order adds a line "afleverNaam - klanten_naam" ending in <br />.
            // Html.fromHtml turns these breaks into real line breaks in the message.
            message += order.getAfleverNaam() + " - " + order.getKlanten_naam() + " <br />";
        }


        builder.setMessage(Html.fromHtml(message));

        // LDID 2772 runs prepareOrdersForAT, which leads to the scan screen. LDID 5860 only stores
        // times before the scan screen. LDID 74 and every other LDID run
        // prepareNormalDeliveryOrders, which leads to signing. Only the last branch adds the "Bon
        // in bus" button.
        if (app.getDriverInfo().getLDID() == 2772) {
            builder.setPositiveButton(getString(R.string.deliver_list_multiple_delivery_alert_positive_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prepareOrdersForAT();
                        }
                    });
        } else if (app.getDriverInfo().getLDID() == 5860) {
            builder.setPositiveButton(getString(R.string.deliver_list_multiple_delivery_alert_positive_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prepareOrdersForKawneer();
                        }
                    });
        } else if (app.getDriverInfo().getLDID() == 74) {
            builder.setPositiveButton(getString(R.string.deliver_list_multiple_delivery_alert_positive_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prepareNormalDeliveryOrders();
                        }
                    });
        } else {
            builder.setPositiveButton(getString(R.string.deliver_list_multiple_delivery_alert_positive_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prepareNormalDeliveryOrders();
                        }
                    });
            builder.setNegativeButton("Bon in bus",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prepareBonInBusOrders();
                        }
                    });
        }
        // The neutral button only dismisses the dialog. The selected ids stay as they were.
        builder.setNeutralButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    /**
     * Copies the device's current time into the order's startWork fields, with a 1-based month,
     * for example 1 for the calendar's month index 0. It changes the order passed in and returns
     * that same object.
     */
    private Order setDeliveryDateForOrder(Order order) {
        Calendar calendar;
        calendar = Calendar.getInstance();
        Integer year = calendar.get(Calendar.YEAR);
        Integer month = calendar.get(Calendar.MONTH) + 1;
        Integer day = calendar.get(Calendar.DAY_OF_MONTH);
        Integer hour = calendar.get(Calendar.HOUR_OF_DAY);
        Integer min = calendar.get(Calendar.MINUTE);
        Integer sec = calendar.get(Calendar.SECOND);

        order.setStartWorkYear(year);
        order.setStartWorkMonth(month);
        order.setStartWorkMonthDay(day);
        order.setStartWorkHour(hour);
        order.setStartWorkMin(min);
        order.setStartWorkSecond(sec);

        return order;
    }

    /**
     * Marks each selected order with status_id 4, the delivered text and the current time, saves
     * it, and then opens CustomerSigningActivity for the whole set.
     */
    private void prepareNormalDeliveryOrders() {
        for (int orderId : app.getOrderidsForMultipleDeliveries()) {

            Order order = app.getDataManager().getOrderByOrderId(orderId);
            order.setStatus_id(4);
            order.setStatus(getResources().getString(R.string.order_delivered));
            order = setDeliveryDateForOrder(order);

            order.setUpdatestatus(1);
            app.getDataManager().updateOrder(order);
            app.setCurrentOrder(order);
        }
        navigateToSigningScreen();

    }

    /**
     * Same steps as prepareNormalDeliveryOrders but with status_id 13. The status text is still
     * the order_delivered string.
     */
    private void prepareBonInBusOrders() {
        for (int orderId : app.getOrderidsForMultipleDeliveries()) {

            Order order = app.getDataManager().getOrderByOrderId(orderId);
            order.setStatus_id(13);//BON IN BUS
            order.setStatus(getResources().getString(R.string.order_delivered));
            order = setDeliveryDateForOrder(order);

            order.setUpdatestatus(1);
            app.getDataManager().updateOrder(order);
            app.setCurrentOrder(order);
        }
        navigateToSigningScreen();
    }

    /**
     * Opens CustomerSigningActivity with CLEAR_TOP and NEW_TASK flags. This activity is not
     * finished here.
     */
    private void navigateToSigningScreen() {
        Intent i = new Intent();
        i.setClass(deliveryListActivity, CustomerSigningActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Places a send icon at the bottom start corner. Clicking it opens the multiple-delivery
     * confirmation. populateOtherDayOrderList disables it, and a refresh of today's list enables
     * it again.
     */
    private void prepareDeliveryFAB() {
        floatingDeliveryButton = new FloatingActionButton.Builder(this)
                .withDrawable(getResources().getDrawable(android.R.drawable.ic_menu_send))
                .withButtonColor(R.color.order_list_colum_header_bg)
                .withGravity(Gravity.BOTTOM | Gravity.START)
                .withMargins(16, 0, 16, 0)
                .withChar(" ")
                .withCharSize(1.0f)
                .create(true);

        floatingDeliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialogForMultipleDelivery();
            }
        });

    }

    /**
     * Places a search icon at the bottom end corner. Clicking it opens the server search dialog,
     * not the local search.
     */
    private void prepareSearchFAB() {
        floatingSearchButton = new FloatingActionButton.Builder(this)
                .withDrawable(getResources().getDrawable(android.R.drawable.ic_menu_search))
                .withButtonColor(R.color.order_list_colum_header_bg)
                .withGravity(Gravity.BOTTOM | Gravity.END)
                .withMargins(0, 0, 16, 16)
                .withChar(" ")
                .withCharSize(1.0f)
                .create();

        floatingSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSearchDialog();
            }
        });
    }

    /**
     * Filters the application's current order list on a case-insensitive substring match in
     * extrainfo1. The matches replace the list's adapter, and the button becomes an undo button.
     */
    private void searchOnExtraInfo1(String searchText) {
        final ArrayList<Order> lstOrders = (ArrayList<Order>) app.getOrderList();

        final List<Order> filteredList = new ArrayList<>();

        for (Order order : lstOrders) {
            if (order.getExtrainfo1().toLowerCase().contains(searchText.toLowerCase())) {
                filteredList.add(order);
            }
        }

        // With no match, a toast names the search text and the list on screen stays unchanged.
        if (filteredList.isEmpty()) {
            Toast.makeText(deliveryListActivity, getString(R.string.search_order_no_result) + searchText + ".", Toast.LENGTH_LONG).show();
            return;
        }

        ListView list = getListView();

        Collections.sort(filteredList, new OrderComparator());

        Log.d("passing to adapter", "Size: " + String.valueOf(filteredList.size()));
        if (app.getDriverInfo().getLDID() == 2809) {
            List<Order> lstOrderFilterForDriver = filterOrders(lstOrderDifferentDate);
            adapter = new OrderAdapter(DeliveryListActivity.this, lstOrderFilterForDriver, true);
        } else {
            adapter = new OrderAdapter(DeliveryListActivity.this, filteredList, true);
        }
        list.setAdapter(adapter);
        list.setItemsCanFocus(true);
        adapter.sort();
        adapter.notifyDataSetChanged();
        list.invalidateViews();

        //Change the onclick listener to give the option to undo the search
        floatingSearchButton.setFloatingActionButtonDrawable(DeliveryListActivity.this.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
        // The undo click reloads the cached orders for the selected year, month and day into the
        // application and refreshes them, but only if the cache holds at least one order. It then
        // restores the search icon and listener.
        floatingSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Order> lstOrderFromCache = app.getOrderListFromCache(year, month, day);
                Log.d("lstOrderFromCache: ", String.valueOf(lstOrderFromCache.size()));
                if (lstOrderFromCache != null && !lstOrderFromCache.isEmpty()) {
                    app.setOrderList(lstOrderFromCache);
                    refreshOrderListWithOrdersForTheDay();
                }
                floatingSearchButton.setFloatingActionButtonDrawable(DeliveryListActivity.this.getResources().getDrawable(android.R.drawable.ic_menu_search));
                floatingSearchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createSearchDialog();
                    }
                });
            }
        });

    }

    /**
     * Keeps orders that belong to the logged-in driver and have a status_id below 4. A status of 3
     * is kept, while 4 or higher is dropped. It also writes the found count into the count text,
     * which the caller may overwrite afterwards.
     */
    private List<Order> filterOrders(List<Order> lst) {
        List<Order> filteredList = new ArrayList<Order>();
        for (Order o : lst) {
            if (o.getWerknemer_id().intValue() == app.getDriverInfo().getID().intValue() && o.getStatus_id() < 4) {
                filteredList.add(o);
            }
        }

        textViewDeliveryListCount.setText("Aantal gevonden: " + filteredList.size());

        return filteredList;
    }

    /**
     * Builds a form with number, product, week, year, supplier and warehouse fields. The positive
     * button sends these criteria to the server, and OrderKeySearchListener shows the results.
     */
    private void createSearchDialog() {

        //OnClick funcity to show the dialog

        AlertDialog.Builder builder = new AlertDialog.Builder(deliveryListActivity);
        builder.setTitle(getString(R.string.search_order_dialog_title));
        builder.setMessage(getString(R.string.search_order_dialog_text));

        LinearLayout layout = new LinearLayout(deliveryListActivity);
        layout.setOrientation(LinearLayout.VERTICAL);

        ViewGroup.LayoutParams textparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each label is 250 pixels wide, so the input fields line up in a column to the right of
        // it.
        ViewGroup.LayoutParams labelparams = new ViewGroup.LayoutParams(
                250, ViewGroup.LayoutParams.WRAP_CONTENT);


        LinearLayout numberHolder = new LinearLayout(deliveryListActivity);
        numberHolder.setOrientation(LinearLayout.HORIZONTAL);

        TextView tvNumber = new TextView(deliveryListActivity);
        tvNumber.setLayoutParams(labelparams);
        tvNumber.setText("Nummer:  ");

        final EditText searchText = new EditText(deliveryListActivity);
        searchText.setLayoutParams(textparams);
        searchText.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        searchText.setInputType(InputType.TYPE_CLASS_NUMBER);

        numberHolder.addView(tvNumber);
        numberHolder.addView(searchText);

        LinearLayout leverancierHolder = new LinearLayout(deliveryListActivity);
        leverancierHolder.setOrientation(LinearLayout.HORIZONTAL);

        TextView tvLeverancier = new TextView(deliveryListActivity);
        tvLeverancier.setLayoutParams(labelparams);
        tvLeverancier.setText("Leverancier:  ");

        final EditText editTextLeverancier = new EditText(deliveryListActivity);
        editTextLeverancier.setLayoutParams(textparams);

        leverancierHolder.addView(tvLeverancier);
        leverancierHolder.addView(editTextLeverancier);

        LinearLayout weekHolder = new LinearLayout(deliveryListActivity);
        weekHolder.setOrientation(LinearLayout.HORIZONTAL);

        TextView tvWeek = new TextView(deliveryListActivity);
        tvWeek.setLayoutParams(labelparams);
        tvWeek.setText("Week:  ");

        final EditText editTextWeek = new EditText(deliveryListActivity);
        editTextWeek.setLayoutParams(textparams);
        editTextWeek.setInputType(InputType.TYPE_CLASS_NUMBER);

        weekHolder.addView(tvWeek);
        weekHolder.addView(editTextWeek);

        LinearLayout jaarHolder = new LinearLayout(deliveryListActivity);
        jaarHolder.setOrientation(LinearLayout.HORIZONTAL);

        TextView tvJaar = new TextView(deliveryListActivity);
        tvJaar.setLayoutParams(labelparams);
        tvJaar.setText("Jaar: ");

        final EditText editTextJaar = new EditText(deliveryListActivity);
        editTextJaar.setLayoutParams(textparams);
        editTextJaar.setInputType(InputType.TYPE_CLASS_NUMBER);

        jaarHolder.addView(tvJaar);
        jaarHolder.addView(editTextJaar);

        LinearLayout productHolder = new LinearLayout(deliveryListActivity);
        productHolder.setOrientation(LinearLayout.HORIZONTAL);

        TextView tvProduct = new TextView(deliveryListActivity);
        tvProduct.setText("Product: ");
        tvProduct.setLayoutParams(labelparams);

        final EditText editTextProduct = new EditText(deliveryListActivity);
        editTextProduct.setLayoutParams(textparams);

        productHolder.addView(tvProduct);
        productHolder.addView(editTextProduct);

        LinearLayout productieMagazijnHolder = new LinearLayout(deliveryListActivity);
        productieMagazijnHolder.setOrientation(LinearLayout.HORIZONTAL);

        TextView tvProdMag = new TextView(deliveryListActivity);
        tvProdMag.setText("Magazijn: ");
        tvProdMag.setLayoutParams(labelparams);

        // The spinner's first entry is a single space meaning no warehouse. Every later position
        // is one higher than its index in app.getProductieMagazijnen().
        final Spinner spinProdMag = new Spinner(deliveryListActivity);
        List<String> strings = new ArrayList<>();
        strings.add(" ");
        for (AbstractMap.SimpleEntry<Integer, String> i : app.getProductieMagazijnen()) {
            strings.add(i.getValue());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(deliveryListActivity, android.R.layout.simple_spinner_item, strings);
        spinProdMag.setAdapter(adapter);
        spinProdMag.setLayoutParams(textparams);

        productieMagazijnHolder.addView(tvProdMag);
        productieMagazijnHolder.addView(spinProdMag);


        layout.addView(numberHolder);
        layout.addView(productHolder);
        layout.addView(weekHolder);
        layout.addView(jaarHolder);
        layout.addView(leverancierHolder);
        layout.addView(productieMagazijnHolder);

        builder.setView(layout);

        builder.setPositiveButton(getString(R.string.search_order_dialog_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String number = searchText.getText().toString();
                final String leverancier = editTextLeverancier.getText().toString();
                String werf = editTextWeek.getText().toString();
                String jaar = editTextJaar.getText().toString();
                String product = editTextProduct.getText().toString();
                String productieMagazijn = spinProdMag.getSelectedItem().toString().trim();

                // When every field is empty, a toast is shown and no search is sent. A button set
                // through the builder still closes the dialog after this handler returns.
                if (number.isEmpty() && leverancier.isEmpty() && werf.isEmpty() && product.isEmpty() && jaar.isEmpty() && productieMagazijn.isEmpty()) {
                    Toast.makeText(deliveryListActivity, getString(R.string.search_order_dialog_invaliddata),
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // A week needs a year. A year without a week is accepted.
                if (!werf.equalsIgnoreCase("") && jaar.equalsIgnoreCase("")) {
                    Toast.makeText(deliveryListActivity, getResources().getString(R.string.dialog_search_order_error_dates_not_filled),
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // Joins all six values with " - ", empty ones included. For example, number 12
                // with every other field empty gives "12 -  -  -  -  - ".
                String tempString = new StringBuilder()
                        .append(number)
                        .append(" - ")
                        .append(leverancier)
                        .append(" - ")
                        .append(werf)
                        .append(" - ")
                        .append(jaar)
                        .append(" - ")
                        .append(product)
                        .append(" - ")
                        .append(productieMagazijn)
                        .toString();
                int productieMagazijnId = 0;
                String m = "";
                // Position 0 gives index -1. That index is used only when the trimmed spinner text
                // is not empty, so the blank entry keeps productieMagazijnId at 0. For example,
                // position 2 maps to list index 1.
                int i = spinProdMag.getSelectedItemPosition() - 1;
                if (!productieMagazijn.isEmpty()) {
                    productieMagazijnId = app.getProductieMagazijnen().get(i).getKey();
                    m = app.getProductieMagazijnen().get(i).getValue();
                }
                String productieMagazijnSearchKeyValue = m;

                tempSave = tempString;

                // The application builds the address from number, supplier, week, product, year
                // and warehouse id, in that order. The warehouse id is 0 when no warehouse is
                // chosen.
                String serviceURL = app.getOrderkeyByExtraInfoURL(number, leverancier, werf, product, jaar, productieMagazijnId);
                new DownloadServerASyncTasks(app)
                        .new OrderKeySyncTask(deliveryListActivity, new OrderKeySearchListener())
                        .execute(serviceURL);

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.dialog_negative_standard),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }

    /**
     * Release the timer, dialog and receivers.
     */
    @Override
    public void onDestroy() {
        // shutdownNow interrupts a timer that is still sleeping. Its catch block then cancels the
        // order feed.
        if (executor != null) {
            executor.shutdownNow();
        }

        // A dialog still showing is dismissed so that its window does not outlive the activity.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // All three receivers are assigned after the early return in onCreate, so these checks
        // skip unregistering when onCreate stopped for missing driver info.
        if (gpsLocationChangedReceiver != null) {
            unregisterReceiver(gpsLocationChangedReceiver);
        }

        if (vraagReceiver != null) {
            unregisterReceiver(vraagReceiver);
        }
        // xloseBroadcastReceiver is not assigned when onCreate returns early without driver info.
        if (xloseBroadcastReceiver != null) {
            this.unregisterReceiver(xloseBroadcastReceiver);
        }

        // Queues the same worker request as onPause. Since onPause runs before onDestroy, closing
        // the screen usually queues two of these requests.
        Data inputData = new Data.Builder()
                .putString("LOGINNAME", app.getUserLoginName())
                .putString("PASSWORD", app.getUserPwd())
                .build();

        // Run the DB manager worker in the background
        final OneTimeWorkRequest dbManagerOneTimeWorkRequest = new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class)
                .setInputData(inputData)
                .build();
        WorkManager.getInstance().enqueue(dbManagerOneTimeWorkRequest);

        super.onDestroy();
    }

    /**
     * Met deze methode gaat de applicatie naar de extra info pagina met alle orders details.
     */
    public void viewOrderDetails() {

        // Opening an order needs, in order: an application state of at least 2; a finished
        // planning when a planning check applies and planning is not continuous; today's date when
        // not in week mode; and a current order. Each failed check shows its own toast, except a
        // missing order, which returns silently.
        if (app.getApplicationState() < 2) {
            Toast.makeText(DeliveryListActivity.this,
                    getString(R.string.order_not_open_error1), Toast.LENGTH_LONG).show();
            return;
        } else if (!app.isContinuousPlanning() && app.getPlanningCheck()) {
            if (!app.getPlanningDone()) {
                Toast.makeText(DeliveryListActivity.this,
                        getString(R.string.order_not_open_error2), Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (!app.isOpdrachtenWeek()) {
            if (!isCurrentDateSelected()) {
                Toast.makeText(DeliveryListActivity.this,
                        getString(R.string.order_not_open_error3), Toast.LENGTH_LONG).show();
                return;
            }
        }

        Order order = app.getCurrentOrder();

        if (order == null) {
            return;
        } else {
            Log.d("OrderAdapter", "Order Id = " + order.getOrderId() + " Status=" + order.getStatus() + " StatusId=" + order.getStatus_id());
        }

        // The question paths are looked up for the current order, but the result is not used to
        // choose the next screen.
        List<VraagPad> vragenPaden = app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId());

        boolean vragenActive = vragenPaden.isEmpty();

        // Logs the opening of the order with the order id as the log type.
        com.teldavan.mobile365.data.Log dbLog = new com.teldavan.mobile365.data.Log();
        dbLog.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
        dbLog.setDescription("DeliveryListActivity, Open order: " + app.getCurrentOrder().getOrderId());
        app.getDataManager().saveLog(dbLog);


        // An NFC order whose status_id is neither 4 nor 5 opens the tag scan screen. Every other
        // order opens DeliveryDetailActivity. The emballage branch and the last branch differ only
        // in the Context they pass.
        if (order.getIsNFC() && order.getStatus_id() != 4 && order.getStatus_id() != 5) {
            Intent i = new Intent();
            i.setClass(this, LogisticScanTagsActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else if (order.getEmballageOrder() == 1) {
            Intent i = new Intent();
            i.setClass(deliveryListActivity, DeliveryDetailActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            Intent i = new Intent();
            i.setClass(this, DeliveryDetailActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        // The list is closed after the next screen starts, so returning to it recreates the
        // activity through onCreate.
        finish();
    }

    /**
     * Deze listener luistert naar veranderingen in de itemlijst. Klikt de gebruiker op een
     * item wordt die geselecteerd en wordt de volgende screen geopend.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // An adapter in view-only mode ignores clicks. Otherwise selectOrder runs before
        // viewOrderDetails, which reads app.getCurrentOrder().
        ListView list = getListView();
        if (list != null) {
            OrderAdapter adapter = (OrderAdapter) list.getAdapter();
            if (adapter != null) {
                if (adapter.isViewOnlyMode()) return;
                OrderAdapter a = (OrderAdapter) list.getAdapter();
                a.selectOrder(position);
                viewOrderDetails();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // DatePickerDialog expects a 0-based month, so month 1 is passed as 0. A managed dialog is
        // created once per id, so later openings keep the picker's state instead of reading these
        // fields again.
        switch (id) {
            case DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListener, year, month - 1, day);
        }
        return null;
    }

    /**
     * Hooking onto the date listener to load the orders of the selected date
     */
    private DatePickerDialog.OnDateSetListener datePickerListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                    // Converts the picker's month back to 1-based, so index 0 becomes month 1.
                    // Picking the date that is already selected does nothing.
                    selectedMonth = selectedMonth + 1;
                    if (year != selectedYear || month != selectedMonth || day != selectedDay) {
                        year = selectedYear;
                        month = selectedMonth;
                        day = selectedDay;

                        textViewDeliveryListDate.setText(app.getDateFormatedString(year, month, day));

                        // In week mode the label shows the picked date's week of year. If parsing
                        // fails, the week is shown as " -".
                        if (app.isOpdrachtenWeek()) {
                            try {
                                Calendar calendar = new GregorianCalendar();
                                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                                Date date = format.parse(app.getDateFormatedString(year, month, day));
                                calendar.setTime(date);
                                Log.d("weeknummer:", calendar.get(Calendar.WEEK_OF_YEAR) + "");
                                textViewDeliveryListDate.setText(getString(R.string.delivery_list_count_orders_week)
                                        + calendar.get(Calendar.WEEK_OF_YEAR));
                            } catch (Exception e) {
                                e.printStackTrace();
                                textViewDeliveryListDate.setText(getString(R.string.delivery_list_count_orders_week) + " -");
                            }
                        }

                        // Today's date only rebuilds the list from the application's orders. Any
                        // other date is downloaded when online, or read from the cache for that
                        // date when offline. A missing cache leaves the list as it was.
                        if (isCurrentDateSelected()) {
                            refreshOrderListWithOrdersForTheDay();
                        } else {

                            orderListServiceURL = app.getOrderListInfoServiceURL(year, month, day);
                            if (app.connectionPresent()) {
                                new RetriveOrdersListTask(new getOrderListTaskLocalListener())
                                        .execute();
                            } else {
                                Toast.makeText(deliveryListActivity, getString(R.string.internet_conn_not_available), Toast.LENGTH_LONG).show();
                                List<Order> lstOrderFromCache = app.getOrderListFromCache(year, month, day);
                                if (lstOrderFromCache != null) {
                                    populateOtherDayOrderList(lstOrderFromCache);
                                }
                            }

                        }
                    }
                }
            };

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the current order again on every return, so an order left selected by a detail
        // screen is not kept.
        app.getDataManager().deleteCurrentOrder();

        getActionBar().setTitle(R.string.screen_rittenstaat_header);

        // Every resume goes back to the application's date, so a date picked earlier is dropped
        // and the download below is for that date.
        year = app.getCurrentDateYear();
        month = app.getCurrentDateMonth();
        day = app.getCurrentDateMonthDay();

        textViewDeliveryListDate.setText(app.getCurrentDate());

        if (app.isOpdrachtenWeek()) {
            try {
                Calendar calendar = new GregorianCalendar();
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                Date date = format.parse(app.getCurrentDate());
                calendar.setTime(date);
                Log.d("weeknummer:", calendar.get(Calendar.WEEK_OF_YEAR) + "");
                textViewDeliveryListDate.setText("Week: " + calendar.get(Calendar.WEEK_OF_YEAR));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Online, the orders are downloaded with a 30-second cancel timer. Offline, day mode reads
        // that date from the cache, and week mode collects seven cached days.
        orderListServiceURL = app.getOrderListInfoServiceURL(year, month, day);
        if (app.connectionPresent()) {
            Log.d("calling synctask", "Retrieve orders");
            RetriveOrdersListTask orderTask = (RetriveOrdersListTask) new RetriveOrdersListTask(new getOrderListTaskLocalListener())
                    .execute();

            thirtySecondTimer(orderTask);

        } else {
            Toast.makeText(deliveryListActivity, getString(R.string.internet_conn_not_available), Toast.LENGTH_LONG).show();
            if (!app.isOpdrachtenWeek()) {
                List<Order> lstOrderFromCache = app.getOrderListFromCache(year, month, day);
                if (lstOrderFromCache != null) {
                    Log.d("lstOrderFromCache: ", String.valueOf(lstOrderFromCache.size()));
                    app.setOrderList(lstOrderFromCache);
                    refreshOrderListWithOrdersForTheDay();
                }
            } else {

                Calendar tempcal1 = Calendar.getInstance();   // everything should be same in both
                Calendar tempcal2 = Calendar.getInstance();
                // Moves to Sunday of the current week at midnight. If that Sunday lies after the
                // current time, as it does in a locale where the week starts on Monday, the week
                // is stepped back so the days start from the previous Sunday.
                tempcal1.set(Calendar.DAY_OF_WEEK, tempcal1.SUNDAY);//set the day to sunday

                tempcal1.set(Calendar.HOUR_OF_DAY, 0);
                tempcal1.set(Calendar.MINUTE, 0);
                tempcal1.set(Calendar.SECOND, 0);

                Log.d("WEEK", "week1: " + tempcal1.get(Calendar.WEEK_OF_YEAR));

                if (tempcal1.getTimeInMillis() > tempcal2.getTimeInMillis()) {
                    tempcal1.set(Calendar.WEEK_OF_MONTH, tempcal2.get(Calendar.WEEK_OF_MONTH) - 1);
                }

                Log.d("WEEK2", "week2: " + tempcal1.get(Calendar.WEEK_OF_YEAR));


                List<Order> lstOrderTemp;
                List<Order> lstOrderFromCache = new ArrayList<>();

                // Reads the cache for seven days in a row, starting from that Sunday, and appends
                // each non-empty day. The year, month and day fields follow the loop and end on
                // the seventh day.
                for (int i = 0; i < 7; i++) {
                    year = tempcal1.get(Calendar.YEAR);
                    month = tempcal1.get(Calendar.MONTH) + 1;
                    day = tempcal1.get(Calendar.DAY_OF_MONTH);

                    lstOrderTemp = app.getOrderListFromCache(year, month, day);
                    if(lstOrderTemp != null && lstOrderTemp.size() > 0) {
                        lstOrderFromCache.addAll(lstOrderTemp);
                    }
                    // The calendar is lenient by default, so day 31 plus 1 (that is, 32) rolls
                    // over to day 1 of the next month.
                    tempcal1.set(Calendar.DAY_OF_MONTH, tempcal1.get(Calendar.DAY_OF_MONTH) + 1);//increase day by 1.
                }

                Log.d("found list size:", "lstOrderFromCacheSize: " + lstOrderFromCache.size());

                app.setOrderList(lstOrderFromCache);
                refreshOrderListWithOrdersForTheDay();
            }
        }

        // LDID 2809 resets the date fields to the application's date and starts one more download,
        // without a cancel timer, after the branches above.
        if (app.getDriverInfo().getLDID() == 2809) {
            year = app.getCurrentDateYear();
            month = app.getCurrentDateMonth();
            day = app.getCurrentDateMonthDay();

            new RetriveOrdersListTask(new getOrderListTaskLocalListener())
                    .execute();
        }

    }

    /**
     * Cancel the order task after 30 seconds.
     */
    private void thirtySecondTimer(final RetriveOrdersListTask orderTask) {
        Runnable thirtySecondTimer = new Runnable() {
            @Override
            public void run() {
                Log.d("thread started", "starting sleep");
                try {
                    // Sleeps 30000 ms (30 seconds) on the executor thread, then posts to mHandler
                    // so that the cancel runs on the UI thread. An interrupt from shutdownNow
                    // cancels right away in the catch block, and the post still follows. Clearing
                    // continueFeed only matters if doInBackground has not yet checked it.
                    Thread.sleep(30000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                    orderTask.cancelFeed();
                    orderTask.continueFeed = false;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("canceling", "cancel");
                        orderTask.cancelFeed();
                        orderTask.continueFeed = false;

                    }
                });
            }
        };

        // Each call makes a new single-thread executor and stores it in executor. shutdown lets the
        // timer finish and then ends the thread; onDestroy interrupts it.
        executor = Executors.newFixedThreadPool(1);
        executor.execute(thirtySecondTimer);
        executor.shutdown();
    }

    /**
     * Run the DB manager worker when the activity is paused
     */
    @Override
    public void onPause() {
        // Queues a database manager worker with the login name and password each time the screen
        // is paused, before the superclass pause runs.
        Data inputData = new Data.Builder()
                .putString("LOGINNAME", app.getUserLoginName())
                .putString("PASSWORD", app.getUserPwd())
                .build();

        // Run the DB manager worker in the background
        final OneTimeWorkRequest dbManagerOneTimeWorkRequest = new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class)
                .setInputData(inputData)
                .build();
        WorkManager.getInstance().enqueue(dbManagerOneTimeWorkRequest);
        super.onPause();
    }

    /**
     * For each question path of the order and each question in it, builds an answer with moment 2
     * and shows a dialog from VraagUtility. The dialogs open one on top of another, and fragen is
     * set once the first dialog is shown.
     */
    private void checkForVragenForOrder(int orderId) {
        List<Vraag> vragen = new ArrayList<Vraag>();
        List<Antwoord> antwoorden = new ArrayList<Antwoord>();

        List<VraagPad> vraagPaden = app.getDataManager().getVragenForOrder(orderId);
        if (!vraagPaden.isEmpty()) {
            for(VraagPad pad : vraagPaden) {

                Log.d("Vraagpaden retrieved: ", "" + pad.getPad_id());
                vragen = app.getDataManager().getVragen(pad.getPad_id());
                if(!vragen.isEmpty()) {
                    for(Vraag vraag : vragen) {
                        VraagUtility util;
                        Antwoord antwoord = new Antwoord();
                        antwoord.setVraag_id(vraag.getId());
                        antwoord.setOrder_id(app.getCurrentOrder().getOrderId());
                        antwoord.setMoment(2);
                        Log.d("Vraag Retrieved", vraag.getVraag());
                        util = new VraagUtility(vraag, deliveryListActivity, antwoord, app, deliveryListActivity, -1);
                        AlertDialog dialog = util.createDialog();
                        dialog.show();
                        fragen = true;
                    }
                } else {
                    Log.d("VragenList", "VragenList is empty");
                }
            }
        }

    }

    /**
     * Same dialog loop as checkForVragenForOrder, but the paths come from getVraagPaden(3) instead
     * of from one order, and fragen is not set.
     */
    private void checkForVragen() {
        List<Vraag> vragen = new ArrayList<Vraag>();
        List<Antwoord> antwoorden = new ArrayList<Antwoord>();

        List<VraagPad> vraagPaden = app.getDataManager().getVraagPaden(3);
        if (!vraagPaden.isEmpty()) {
            for(VraagPad pad : vraagPaden) {

                Log.d("Vraagpaden retrieved: ", "" + pad.getPad_id());
                vragen = app.getDataManager().getVragen(pad.getPad_id());
                if(!vragen.isEmpty()) {
                    for(Vraag vraag : vragen) {
                        VraagUtility util;
                        Antwoord antwoord = new Antwoord();
                        antwoord.setVraag_id(vraag.getId());
                        antwoord.setOrder_id(app.getCurrentOrder().getOrderId());
                        antwoord.setMoment(2);
                        Log.d("Vraag Retrieved", vraag.getVraag());
                        util = new VraagUtility(vraag, deliveryListActivity, antwoord, app, deliveryListActivity, -1);
                        AlertDialog dialog = util.createDialog();
                        dialog.show();
                    }
                } else {
                    Log.d("VragenList", "VragenList is empty");
                }
            }
        }

    }

    /**
     * Sets the context menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Inflates rittenstaat_context_menu for the view whose context menu is opened.
        // onContextItemSelected handles the choice.
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.rittenstaat_context_menu, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are hidden by position in R.layout.menu, so reordering that resource changes which
        // items these indexes hit.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.menu, menu);
        this.menu = menu;
        // Items 4 and 12 are also set again in onPrepareOptionsMenu, which runs before each
        // display, so the values set there are the ones that end up on screen.
        menu.getItem(4).setVisible(false);
        menu.getItem(11).setVisible(false);
        menu.getItem(12).setVisible(false);

        if (app.getDriverInfo() != null) {
            if (app.getDriverInfo().getLDID() == 2580) {
                // LDID 2580 gets an extra item that reloads the questions. Returning false lets
                // the normal menu handling continue, and that reaches the superclass.
                menu.add(0, 9990, 9990, "Refresh vragen").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        getVragenForOrders();
                        return false;
                    }
                });
            }

            if (app.getDriverInfo().getID() == 2887) {
                // Driver ID 2887 gets an item that shows older orders. changeMenuOldOrders later
                // swaps it with the hide item, id 9991.
                menu.add(0, 9992, 9993, "Toon oude keuringen").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        onClickListenerForShowOldOrders();
                        return false;
                    }
                });
            }
        }
        return true;
    }

    /**
     * Clears the adapter and the flag and swaps the menu item, then rebuilds the list. This time
     * orders dated before today are filtered out.
     */
    private void onClickListenerForVerbergOldOrders() {
        adapter = null;
        showOldOrders = false;
        changeMenuOldOrders();
        refreshOrderListWithOrdersForTheDay();
    }

    private void onClickListenerForShowOldOrders() {
        adapter = null;
        showOldOrders = true;
        changeMenuOldOrders();
        refreshOrderListWithOrdersForTheDay();
    }

    /**
     * Removes one item and adds the other, so exactly one of ids 9991 and 9992 is in the menu.
     * Removing an id that is not present does nothing.
     */
    private void changeMenuOldOrders() {
        if (showOldOrders) {
            menu.removeItem(9992);
            menu.add(0, 9991, 9991, "Verberg oude keuringen").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    onClickListenerForVerbergOldOrders();
                    return false;
                }
            });
        } else {
            menu.removeItem(9991);
            menu.add(0, 9992, 9993, "Toon oude keuringen").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    onClickListenerForShowOldOrders();
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The urenregistratie case and every case that starts a screen return true, and only
        // unknown ids reach the superclass. Each LogisticLoginInfoScreen case passes a different
        // ItemSelected value.
        Integer applicationState = app.getApplicationState();
        final Intent intent = new Intent();

        switch (item.getItemId()) {
            case 100:
                break;
            case android.R.id.home: {
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.menu_urenregistratie: {

                // An active pause opens StopPauzeActivity. State 1 opens a start-of-day screen,
                // chosen by the application flag. A state of 2 or more opens StopWorkDayActivity.
                // Any other state does nothing.
                if (app.getPauzeActive()) {
                    intent.setClass(this, StopPauzeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else if (applicationState == 1) {//Werkdag is niet gestart
                    if (app.isPTV_ritten_app()) {
                        intent.setClass(this, StartRittenDayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setClass(this, StartWorkDayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    startActivity(intent);
                    finish();

                } else if (applicationState >= 2) {
                    intent.setClass(this, StopWorkDayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }

            }
            break;
            // The rittenstaat item points to this screen, so nothing happens.
            case R.id.menu_rittenstaat: {
            }
            break;
            case R.id.menu_sluit:

                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ItemSelected", 6);
                startActivity(intent);
                finish();
                break;
            case R.id.menu_logout:
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ItemSelected", 5);
                startActivity(intent);
                finish();
                break;
            case R.id.menu_wissel:
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ItemSelected", 3);
                startActivity(intent);
                finish();
                break;
            case R.id.menu_pauze:

                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ItemSelected", 4);
                startActivity(intent);
                finish();
                break;
            case R.id.menu_planningOrder:
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ItemSelected", 7);
                startActivity(intent);
                finish();
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Integer applicationState = app.getApplicationState();
        // Every case except emballage_chauf returns true itself. That case breaks out of the
        // switch after finish, so it also reaches the superclass call.
        final Intent intent = new Intent();

        switch (item.getItemId()) {
            case android.R.id.home: {
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
            }

            case R.id.menu_tanken: {
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ItemSelected", 8);
                startActivity(intent);
                finish();
                return true;
            }
            case R.id.emballage_chauf: {
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ItemSelected", 10);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.menu_urenregistratie: {

                if (app.getPauzeActive()) {
                    intent.setClass(this, StopPauzeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else if (applicationState == 1) {//Werkdag is niet gestart
                    if (app.isPTV_ritten_app()) {
                        intent.setClass(this, StartRittenDayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setClass(this, StartWorkDayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    startActivity(intent);
                    finish();

                } else if (applicationState >= 2) {
                    intent.setClass(this, StopWorkDayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }

                return true;
            }
            case R.id.menu_info: {
                intent.setClass(this, LogisticInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
            }
            case R.id.menu_rittenstaat: {
                return true;
            }
            case R.id.menu_sluit: {
                Log.i("test1", "test9");
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ItemSelected", 6);
                startActivity(intent);
                finish();
                return true;
            }
            case R.id.menu_logout: {
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ItemSelected", 5);
                startActivity(intent);
                finish();
                return true;
            }
            case R.id.menu_planningOrder: {
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ItemSelected", 7);
                startActivity(intent);
                finish();
                return true;
            }
            case R.id.menu_wissel: {
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ItemSelected", 3);
                startActivity(intent);
                finish();
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        //Disable some items
        menu.getItem(6).setVisible(false);
        menu.getItem(5).setVisible(false);
        // Item 0 is enabled when time registration is on, and hidden otherwise.
        if (app.getTijdregistratie()) {
            menu.getItem(0).setEnabled(true);
        } else if (!app.getTijdregistratie())
            menu.getItem(0).setVisible(false);
        // Item 1 is only ever enabled here, never disabled.
        if (!app.isLaadLijst()) {
            menu.getItem(1).setEnabled(true);
        }

        // Item 3 is enabled from state 2 onward when no pause is active. It is hidden when kmstand
        // is off or vehicle switching is off, whatever its enabled state.
        if (app.getApplicationState() >= 2 && !app.getPauzeActive()) {
            menu.getItem(3).setEnabled(true);
        } else {
            menu.getItem(3).setEnabled(false);
        }
        if (!app.isKmstand() || !app.getWisselVoertuig())
            menu.getItem(3).setVisible(false);

        // The else-if condition is exactly the opposite of the if condition, so item 2 is always
        // either shown or hidden here.
        if (app.getPlanningCheck() && !app.getPlanningDone()) {
            menu.getItem(2).setVisible(true);
        } else if (!app.getPlanningCheck() || app.getPlanningDone()) {
            menu.getItem(2).setVisible(false);
        }

        if (app.isTankRegistratie()) {
            menu.getItem(4).setVisible(true);
        } else {
            menu.getItem(4).setVisible(false);
        }
        if (app.isEmbaForChauffeur()) {
            menu.getItem(7).setVisible(true);
        } else {
            menu.getItem(7).setVisible(false);
        }

        menu.getItem(8).setVisible(false);
        menu.getItem(9).setVisible(false);
        menu.getItem(13).setVisible(false);
        menu.getItem(14).setVisible(false);

        menu.getItem(12).setVisible(true);
        menu.getItem(12).setEnabled(true);

        boolean laadlijst = app.isLaadLijst();
        return true;
    }

    /**
     * Sends the logout action to any receivers in the app and then closes this screen.
     */
    private void logOut() {
        final Intent intent = new Intent();
        intent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_LOGOUT");
        this.sendBroadcast(intent);

        finish();

    }

    /**
     * For each order in today's list, deletes its stored question variables and scans every
     * question's text. Each "%" directly after "@" starts a server lookup of the three characters
     * that follow, and the result is saved through VraagVarSearchListener.
     */
    private void getVragenVars() {
        Log.d("started: ", "Started get Vragen Variables");

        VraagVariable tempVar;

        for (Order order : app.getOrderList()) {
            tempVar = new VraagVariable();
            tempVar.setOrder_id(order.getOrderId());
            app.getDataManager().deleteVraagVariable(tempVar);
            for (VraagPad pad : app.getDataManager().getVragenForOrder(order.getOrderId())) {
                for (Vraag vraag : app.getDataManager().getVragen(pad.getPad_id())) {
                    int startIndex = 0;
                    while (true) {
                        // The scan stops when no "%" is left, when "%" is at index 0, or when the
                        // next "%" is at startIndex. That last case happens after a "%" not
                        // preceded by "@", because then startIndex is not advanced.
                        if (!(vraag.getVraag().indexOf("%", startIndex) > 0)) {
                            break;
                        }
                        if (!(vraag.getVraag().indexOf("%", startIndex) != startIndex)) {
                            break;
                        }
                        startIndex = vraag.getVraag().indexOf("%", startIndex);
                        Log.d("current index: ", "current index of vraag string = " + String.valueOf(startIndex));
                        // A worked example is "a@%123 b@%456". The first "%" is at 2, with "@"
                        // before it, which looks up "123" and sets startIndex to 3. The next "%"
                        // is at 9, which looks up "456" and sets startIndex to 10. No "%" follows,
                        // so the scan ends.
                        String checkVar = vraag.getVraag().substring(startIndex - 1, startIndex);
                        if (checkVar.equalsIgnoreCase("@")) {
                            Log.d("checkVar:", checkVar);
                            String refIdString = vraag.getVraag().substring(startIndex + 1, startIndex + 4);
                            Log.d("found searchvar", "The found search value to retrieve the variabel = " + refIdString);

                            final String serviceURL = app.getVraagVarSearchURL(refIdString, pad.getId(), vraag.getId());

                            try {
                                new DownloadServerASyncTasks(app)
                                        .new VraagVarSearchTask(refIdString, pad.getId(), deliveryListActivity, new VraagVarSearchListener(), false)
                                        .execute(serviceURL);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startIndex += 1;
                        }
                    }
                    Log.d("after while: ", "index value = " + String.valueOf(startIndex) + ", value of indexOf method: " + String.valueOf(vraag.getVraag().indexOf("%", startIndex)));
                }
            }
        }
    }

    private void getVragenForOrders() {
        // For every LDID except 2580, questions are downloaded only when checkLastQuestionUpdate
        // allows it. LDID 2580 always downloads.
        if (app.getDriverInfo().getLDID() != 2580) {
            if (!app.checkLastQuestionUpdate()) {
                return;
            }
        }

        new DownloadServerASyncTasks(app)
                .new GetOrderVragenTask(this, new GetOrderVragenListener(), true)
                .execute();

        // After the download starts, a database manager worker is queued with the login name and
        // password, without waiting for the download to finish.
        Data inputData = new Data.Builder()
                .putString("LOGINNAME", app.getUserLoginName())
                .putString("PASSWORD", app.getUserPwd())
                .build();

        // Run the DB manager worker in the background
        final OneTimeWorkRequest dbManagerOneTimeWorkRequest = new OneTimeWorkRequest.Builder(LogisticDBManagerWorker.class)
                .setInputData(inputData)
                .build();
        WorkManager.getInstance().enqueue(dbManagerOneTimeWorkRequest);

    }

    public void errorRetrivingOrderList(String result) {
        Toast.makeText(deliveryListActivity, result, Toast.LENGTH_LONG).show();
    }

    private void populateOtherDayOrderList(List<Order> result) {

        // A null list changes nothing. Otherwise the multiple-delivery button is disabled, and the
        // list is refilled in place and sorted, so adapterDifferentDate sees the new orders.
        if (result == null)
            return;

        if (floatingDeliveryButton != null) {
            floatingDeliveryButton.setEnabled(false);
        }

        lstOrderDifferentDate.clear();
        lstOrderDifferentDate.addAll(result);

        if (lstOrderDifferentDate.size() > 0)
            Collections.sort(lstOrderDifferentDate, new OrderComparator());

        refreshOrderListWithOrdersForOtherDay();
    }

    /**
     * true if current displayed order list is from the current day
     */
    @SuppressWarnings("deprecation")
    protected boolean isCurrentDateSelected2() {
        return (year == app.getCurrentDateYear() &&
                month == app.getCurrentDateMonth() &&
                day == app.getCurrentDateMonthDay());
    }

    /**
     * true if current displayed order list is from the current day
     */
    protected boolean isCurrentDateSelected() {
        // Compares the selected fields with the application's date. After the offline week loop in
        // onResume, the fields hold the seventh day, so this returns true only if that day is the
        // application's date.
        return (year == app.getCurrentDateYear() &&
                month == app.getCurrentDateMonth() &&
                day == app.getCurrentDateMonthDay());
    }

    /**
     * Sorts the given list in place and changes it. Unless the first order is already a header, it
     * adds header orders, each with volg_nr -99 and extrainfo1 "Header order", and sorts again. An
     * empty list fails on get(0).
     */
    private List<Order> addHeadersToOrders(List<Order> lst) {
        final List<Order> lstOrders = lst;

        Log.d("adding headerorders", "size fo list: " + String.valueOf(lstOrders.size()));

        Collections.sort(lstOrders, new OrderComparator());

        Order ord = new Order();
        if (!lstOrders.get(0).getExtrainfo1().equalsIgnoreCase("Header order")) {
            ord.setAfleverdatum(lstOrders.get(0).getAfleverdatum());
            ord.setExtrainfo1("Header order");
            ord.setVolg_nr(-99);

            lstOrders.add(ord);

            Collections.sort(lstOrders, new OrderComparator());

            int i = 0;
            // Walks through adjacent pairs. A header is appended wherever two neighbours have
            // different delivery dates. Appended headers make the list longer, so the loop also
            // visits them.
            while (i < lstOrders.size()) {
                Order previousOrd = lstOrders.get(i);
                Order nextOrd = new Order();
                i++;
                if (i < lstOrders.size()) {
                    nextOrd = lstOrders.get(i);
                }
                if (!nextOrd.getAfleverdatum().isEmpty()) {
                    if (!previousOrd.getAfleverdatum().equalsIgnoreCase(nextOrd.getAfleverdatum())) {
                        //no match here so add a header order
                        Log.d("no match:", "no match so adding header.");
                        Order temp = new Order();
                        temp.setAfleverdatum(lstOrders.get(0).getAfleverdatum());
                        temp.setExtrainfo1("Header order");
                        temp.setVolg_nr(-99);

                        lstOrders.add(temp);
                    }
                }
            }
            Collections.sort(lstOrders, new OrderComparator());

            Log.d("adding headers", "end of method size: " + String.valueOf(lstOrders.size()));
        }

        return lstOrders;
    }

    /**
     * Reads the order date as yyyy at positions 0 to 4, month at 5 to 7 and day from 8 to the end.
     * A date that does not fit this layout throws when parsed.
     */
    private List<Order> filterOutOldOrders(List<Order> allOrders) {
        List<Order> filteredList = new ArrayList<>();
        Calendar calendar = GregorianCalendar.getInstance();
        int day = calendar.get(GregorianCalendar.DAY_OF_MONTH);
        int month = calendar.get(GregorianCalendar.MONTH) + 1;
        int year = calendar.get(GregorianCalendar.YEAR);
        // Today becomes a single yyyymmdd number. Month is scaled by 100 and the day is at most
        // 31, so any later month outweighs the day.
        int today = year * 10000 + month * 100 + day;

        for (Order order : allOrders) {
            String dateString = order.getAfleverdatum();
            int orderYear = Integer.parseInt(dateString.substring(0, 4));
            int orderMonth = Integer.parseInt(dateString.substring(5, 7));
            int orderDay = Integer.parseInt(dateString.substring(8));
            // Compare as yyyymmdd so later months with a lower day are kept
            if (orderYear * 10000 + orderMonth * 100 + orderDay >= today) {
                filteredList.add(order);
            }
        }
        return filteredList;
    }

    protected void refreshOrderListWithOrdersForTheDay() {
        // Can be null. The planning check below runs before the null check on the list further
        // down.
        final List<Order> lstOrders = app.getOrderList();

        // When a planning check applies and the application reports all orders planned, planning
        // is marked done, which lets viewOrderDetails open orders.
        if (app.getPlanningCheck()) {
            boolean check = app.checkOrdersForPlanning();

            if (check)
                app.setPlanningDone(true);

        }

        ListView list = getListView();

        if (list != null && app.getOrderList() != null) {
            adapter = null;

            // LDID 2809 and 2580 see only their own orders with a status below 4.
            if (app.getDriverInfo().getLDID() == 2809 || app.getDriverInfo().getLDID() == 2580) {
                List<Order> lstOrderFilterForDriver = filterOrders(lstOrders);
                adapter = new OrderAdapter(DeliveryListActivity.this, lstOrderFilterForDriver, true);
            }

            // Shows the size of the whole application list, which replaces the count that
            // filterOrders wrote.
            textViewDeliveryListCount.setText(getResources().getString(R.string.delivery_list_count, "" + app.getOrderList().size()));

            // A new adapter is built on every refresh, so a changed order list is shown. For LDID
            // 2809 and 2580 a new filtered adapter is built above, so this block is skipped for them.
            if (adapter == null) {
                Log.d("opdrachtenweek:", String.valueOf(app.isOpdrachtenWeek()));
                boolean shouldAddHeaders = app.isOpdrachtenWeek();

                // Sorts the application's own list in place, so its order is kept in the list
                // object itself.
                Collections.sort(lstOrders, new OrderComparator());

                Log.d("passing to adapter", "Size: " + String.valueOf(lstOrders.size()));

                if (app.getDriverInfo().getLDID() == 2809) {
                    List<Order> lstOrderFilterForDriver = filterOrders(lstOrders);
                    adapter = new OrderAdapter(DeliveryListActivity.this, lstOrderFilterForDriver, true);
                } else if (app.getDriverInfo().getID() == 2887) {
                    List<Order> lst;
                    if (!showOldOrders) {//Deactivate old items
                        lst = filterOutOldOrders(lstOrders);
                    } else {
                        lst = lstOrders;
                    }

                    adapter = new OrderAdapter(DeliveryListActivity.this, lst, true);
                } else {
                    adapter = new OrderAdapter(DeliveryListActivity.this, lstOrders, true);
                }
            }
            // sort and notifyDataSetChanged run on every refresh.
            list.setAdapter(adapter);
            list.setItemsCanFocus(false);
            adapter.sort();
            adapter.notifyDataSetChanged();
            // Enables the multiple-delivery button again when today's list is shown, after
            // populateOtherDayOrderList disabled it.
            if (floatingDeliveryButton != null) {
                floatingDeliveryButton.setEnabled(true);
            }
            list.invalidateViews();
        } else {
            textViewDeliveryListCount.setText(getResources().getString(R.string.delivery_list_count, "0"));
        }
    }

    /**
     * Shows the orders of a date other than today.
     */
    protected void refreshOrderListWithOrdersForOtherDay() {

        // Shows lstOrderDifferentDate through the adapter kept across calls, and then runs the
        // same planning check as today's refresh.
        ListView list = getListView();

        if (list != null && lstOrderDifferentDate != null) {
            textViewDeliveryListCount.setText(getResources().getString(R.string.delivery_list_count, "" + lstOrderDifferentDate.size()));

            if (adapterDifferentDate == null) {
                Log.d("opdrachtenweek:", String.valueOf(app.isOpdrachtenWeek()));
                boolean shouldAddHeaders = app.isOpdrachtenWeek();

                Collections.sort(lstOrderDifferentDate, new OrderComparator());
                // In week mode the label shows the week of the first order's date, read as
                // dd-MM-yyyy, or " -" when parsing fails.
                if (shouldAddHeaders) {
                    if (lstOrderDifferentDate != null && !lstOrderDifferentDate.isEmpty()) {
                        try {
                            Calendar calendar = new GregorianCalendar();
                            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                            Date date = format.parse(lstOrderDifferentDate.get(0).getAfleverdatum());
                            calendar.setTime(date);
                            Log.d("weeknummer:", calendar.get(Calendar.WEEK_OF_YEAR) + "");
                            textViewDeliveryListDate.setText(getString(R.string.delivery_list_count_orders_week) + calendar.get(Calendar.WEEK_OF_YEAR));
                        } catch (Exception e) {
                            textViewDeliveryListDate.setText(getString(R.string.delivery_list_count_orders_week) + " -");
                            e.printStackTrace();
                        }
                    }

                    if (app.getDriverInfo().getLDID() == 2809) {
                        List<Order> lstOrderFilterForDriver = filterOrders(lstOrderDifferentDate);
                        adapterDifferentDate = new OrderAdapter(DeliveryListActivity.this, lstOrderFilterForDriver, true);
                    } else {
                        adapterDifferentDate = new OrderAdapter(DeliveryListActivity.this, lstOrderDifferentDate, true);
                    }
                } else {

                    if (app.getDriverInfo().getLDID() == 2809) {
                        List<Order> lstOrderFilterForDriver = filterOrders(lstOrderDifferentDate);
                        adapterDifferentDate = new OrderAdapter(DeliveryListActivity.this, lstOrderFilterForDriver, false);
                    } else {
                        adapterDifferentDate = new OrderAdapter(DeliveryListActivity.this, lstOrderDifferentDate, false);
                    }
                }
                Log.d("passing to adapter", "Size: " + String.valueOf(lstOrderDifferentDate.size()));
            }

            list.setAdapter(adapterDifferentDate);
            list.setItemsCanFocus(false);
            adapterDifferentDate.sort();
            adapterDifferentDate.notifyDataSetChanged();
            list.invalidateViews();
        } else {
            textViewDeliveryListCount.setText(getResources().getString(R.string.delivery_list_count, "0"));
        }

        if (app.getPlanningCheck()) {
            boolean check = app.checkOrdersForPlanning();

            if (check)
                app.setPlanningDone(true);

        }

    }

    /**
     * Go back to main page
     */
    @Override
    public void onBackPressed() {
        // Back opens LogisticLoginInfoScreen without an ItemSelected extra and closes this list.
        final Intent intent = new Intent();
        intent.setClass(this, LogisticLoginInfoScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void toastAntwoordenOpgeslagen() {
        Toast.makeText(deliveryListActivity, getString(R.string.delivery_list_changes_succes), Toast.LENGTH_LONG).show();
    }

    private void toastAntwoordenCache() {
        Toast.makeText(deliveryListActivity, getString(R.string.delivery_list_changes_fail), Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a dialog box with all the orders that are found with the entered search criteria
     *
     * @param orders the orders found
     */
    private void createOrdersDisplayDialog(final ArrayList<Order> orders) {
        // Lists the server search results under the saved criteria. Tapping a row opens that
        // order's page in the browser.
        AlertDialog.Builder builder = new AlertDialog.Builder(deliveryListActivity);
        builder.setTitle("Resultaten voor: " + tempSave);

        // One row per order. Orders that are null or have an empty key leave an empty row in the
        // array.
        String[] items = new String[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            Order temp = orders.get(i);
            items[i] = "";
            if (temp != null) {
                if (!temp.getOrderKey().isEmpty()) {
                    // Html.fromHtml treats "\n" as whitespace, so "Datum" stays on the same line
                    // as extrainfo2. The "\nKweker" part is appended after conversion, so it does
                    // start a new line.
                    items[i] = Html.fromHtml(temp.getExtrainfo2().trim() + "\nDatum: " + temp.getExtrainfo1()).toString().trim() + "\nKweker: " + temp.getKlanten_naam().trim();
                }
            }
        }

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row index equals the order's index, so the tapped row's key is appended to
                // the logistic_url_orderkey string and opened with ACTION_VIEW.
                String orderKey = orders.get(which).getOrderKey();

                String orderPageURL = getResources().getString(R.string.logistic_url_orderkey) + orderKey;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(orderPageURL));
                startActivity(intent);

                return;
            }
        });

        builder.setNegativeButton(getString(R.string.dialog_negative_standard),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }

    /**
     * Stores one looked-up question variable through the data manager.
     */
    private void saveVraagVar(VraagVariable variable) {
        Log.d("saving vraag var", variable.toString());
        app.getDataManager().saveVraagVariable(variable);
    }

    /**
     * Async interface, ParseFeedTask
     */
    private class ParseFeedListener implements AsyncTaskCompleteListener<List<AutoInfo>> {
        @Override
        public void onTaskComplete(List<AutoInfo> result) {
            // A non-empty download becomes the vehicle list and is cached. Otherwise a non-empty
            // cached list is used instead.
            if (result != null && result.size() > 0) {
                app.setAutoList(result);
                app.cacheAutoList(result); // Try to cache the new info
            } else {
                List<AutoInfo> autoList = app.getAutoListFromCache();
                if (autoList != null && autoList.size() > 0)
                    app.setAutoList(autoList);
            }

            // The current vehicle is chosen only from a fresh download, never from the cache. If
            // several entries match the driver's car, the last one wins.
            if (result != null) {
                for (AutoInfo ai : result) {
                    if (ai.getID() == app.getDriverInfo().getAuto()) {
                        app.setCurrentAutoInfo(ai);
                    }
                }
            }

        }
    }

    /**
     * Async task, RetriveOrdersListTask
     */
    private class RetriveOrdersListTask extends AsyncTask<Void, Integer, List<Order>> {
        /**
         * orderInfoFeed is kept so that cancelFeed can stop it. continueFeed is checked once,
         * before the feed starts.
         */
        OrderInfoFeed orderInfoFeed;
        boolean continueFeed = true;

        AsyncTaskCompleteListener<List<Order>> listener;

        public RetriveOrdersListTask(AsyncTaskCompleteListener<List<Order>> listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {

            // Clears a dialog left over from an earlier download before this one starts.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Does nothing when the feed has not been created yet.
         */
        protected void cancelFeed() {
            if (orderInfoFeed != null)
                orderInfoFeed.cancelTransactions();
        }

        @Override
        protected List<Order> doInBackground(Void... params) {
            List<Order> lstOrder = null;

            // Any exception during the download is dropped and the result stays null.
            // onPostExecute then falls back to the cache and shows the error toast.
            if (continueFeed) {

                try {
                    Log.d("orderInfoFeed", orderListServiceURL);
                    orderInfoFeed = new OrderInfoFeed(orderListServiceURL, deliveryListActivity);
                    lstOrder = orderInfoFeed.parse();
                } catch (Exception e) {
                }
            }
            Log.d("completed", "completed RetriveOrdersListTask");

            return lstOrder;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            int progressValue = 0;

            try {
                progressValue = progress[0];
                // Value 1 shows the dialog, value 2 dismisses it, and any value is then set as the
                // progress.
                if (progressValue == 1) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else if (progressValue == 2) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                progressDialog.setProgress(progress[0]);
            } catch (Exception oops) {
                oops.printStackTrace();
            }


        }

        @Override
        protected void onPostExecute(List<Order> result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // An empty or null result counts as a failed download.
            if (result != null && result.size() > 0) {
                // The feed signals "no orders" by setting the error flag on the first element. For
                // today app's list is emptied and the method returns before the listener runs, so
                // the screen is not refreshed here; another date shows an empty list.
                if (result.get(0).getError() == 1) {
                    errorRetrivingOrderList(getResources().getString(R.string.no_orders_for_today));

                    if (isCurrentDateSelected()) {
                        app.setOrderList(new ArrayList<Order>());
                    } else {
                        populateOtherDayOrderList(new ArrayList<Order>());
                    }
                    return;
                } else {
                    // For today the result becomes the application's list and is cached. Questions
                    // are downloaded except for LDID 2580 and 2772, and emballages are refreshed.
                    // For another date the result is cached and shown through
                    // populateOtherDayOrderList.
                    if (isCurrentDateSelected()) {
                        app.setOrderList(result);
                        app.cacheOrderList(result); // Try to cache the new info

                        if (app.getDriverInfo().getLDID() != 2580 && app.getDriverInfo().getLDID() != 2772) {
                            getVragenForOrders();
                        }
                        refreshEmballages();
                    } else {
                        app.cacheOrderList(result); // Try to cache the new info
                        populateOtherDayOrderList(result);
                    }
                }
            } else {
                // On failure, today's cache is put back into the application only when today is
                // selected and the cache is not empty. The error toast is shown in every failure
                // case.
                List<Order> lstOrderFromCache = app.getOrderListFromCache(year, month, day);
                if (lstOrderFromCache != null && lstOrderFromCache.size() > 0 && isCurrentDateSelected()) {
                    app.setOrderList(lstOrderFromCache);
                }
                errorRetrivingOrderList(getResources().getString(R.string.error_retriving_order));
            }

            // Reached on success and on failure. getOrderListTaskLocalListener then refreshes the
            // list that is on screen.
            listener.onTaskComplete(result);

        }

    }

    /**
     * Async interface, RetriveOrdersListTask
     */
    private class getOrderListTaskLocalListener implements AsyncTaskCompleteListener<List<Order>> {
        @Override
        public void onTaskComplete(List<Order> result) {
            // Today is rebuilt from the application's list. Another date is read back from the
            // cache, which onPostExecute has just filled, and shown again.
            if (isCurrentDateSelected()) {
                refreshOrderListWithOrdersForTheDay();
            } else {
                List<Order> lstOrderFromCache = app.getOrderListFromCache(year, month, day);
                populateOtherDayOrderList(lstOrderFromCache);
            }
        }
    }

    private class retrieveEmballagesForOrder implements AsyncTaskCompleteListener<ArrayList<Emballage>> {

        @Override
        public void onTaskComplete(ArrayList<Emballage> result) {
            // Inserts each downloaded emballage into the local database.
            for (Emballage temp : result) {
                app.getDataManager().insertEmballage(temp);
            }
        }
    }

    private class retrieveRmaEmballageForOrder implements AsyncTaskCompleteListener<ArrayList<Emballage>> {

        @Override
        public void onTaskComplete(ArrayList<Emballage> result) {
            for (Emballage temp : result) {
                app.getDataManager().insertEmballage(temp);
            }
        }
    }

    private class VraagVarSearchListener implements AsyncTaskCompleteListener<VraagVariable> {

        @Override
        public void onTaskComplete(VraagVariable result) {
            // Saves each looked-up question variable as it arrives.
            saveVraagVar(result);
        }
    }

    private class GetOrderVragenListener implements AsyncTaskCompleteListener<ArrayList<VraagPad>> {
        @Override
        public void onTaskComplete(ArrayList<VraagPad> result) {
            // The result is ignored. Only the time of this question download is stored, and
            // getVragenForOrders checks that time before the next download.
            Calendar now = new GregorianCalendar();
            app.setLastQuestionUpdate(now.getTimeInMillis());
        }
    }

    /**
     * Listener for the order key search results
     */
    private class OrderKeySearchListener implements AsyncTaskCompleteListener<ArrayList<Order>> {
        @Override
        public void onTaskComplete(ArrayList<Order> result) {
            // With no result, a toast names the saved criteria and tempSave is cleared.
            if (result == null || result.isEmpty()) {
                Toast.makeText(deliveryListActivity, getString(R.string.delivery_list_order_search_no_result) + tempSave,
                        Toast.LENGTH_LONG).show();
                tempSave = "";

                return;
            }

            // A single result opens its order page at once. Several results open the selection
            // dialog, and tempSave is kept for that dialog's title.
            if (result.size() == 1) {
                tempSave = "";
                String orderPageURL = getResources().getString(R.string.logistic_url_orderkey) + result.get(0).getOrderKey();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(orderPageURL));
                startActivity(intent);
            } else {
                createOrdersDisplayDialog(result);
            }

        }
    }


}
