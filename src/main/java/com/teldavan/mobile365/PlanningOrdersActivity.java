/*
 * Shows the day's orders as a list that a planner reorders and edits, then uploads the finished
 * plan to the server. onCreate starts a chain of asynchronous downloads: drivers and regions in
 * continuous planning, then orders, then time blocks. The listeners end in controllOrders and
 * initializeOrders, which renumber the cached orders, build the PlanningAdapter and attach the
 * row-tap edit dialogs. Once initializeOrders has run, the fields orders and planningOrders refer
 * to one list, and several edit paths also replace the app's cached order list. Ordinary planning
 * checks block order with finalCheck before upload; continuous planning reassigns orders to
 * drivers and regions and sends them with audit data.
 */
package com.teldavan.mobile365;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.Bloktijd;
import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.utility.comparator.OrderComparatorVolg;
import com.ericharlow.DragNDrop.DragListener;
import com.ericharlow.DragNDrop.DragNDropListView;
import com.ericharlow.DragNDrop.DropListener;
import com.ericharlow.DragNDrop.RemoveListener;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

public class PlanningOrdersActivity extends ListActivity {

    /**
     * Application object that caches the order list and time blocks and supplies driver info,
     * service URLs and the data manager. onCreate assigns it first, before any other member reads
     * it.
     */
    private LogisticAndroidApp app = null;
    private TextView textViewPlanningOrders = null;
    private ListView listViewPlanningOrders = null;
    /**
     * Order-list service URL for today, built in onCreate from the year, month and day.
     */
    private String orderListServiceURL = null;
    /**
     * Working order list. controllOrders and initializeOrders load it from the app cache. After
     * initializeOrders it is the same list object as planningOrders, so clearing or refilling one
     * changes the other.
     */
    private List<Order> orders;
    /**
     * Time blocks used by the block spinner, the order checks and the delay recalculation. They
     * come from the block download or the app cache, and the entry at index 0 is the default block
     * for orders that have none.
     */
    private List<Bloktijd> bloktijdenList;
    /**
     * Block spinner of the edit dialog opened most recently. It is kept in a field so that
     * dialog's confirm button can read its selection.
     */
    private Spinner spinnerBloktijdList;
    /**
     * Adapter behind the list. It stays null until initializeOrders runs, and the edit paths call
     * notifyDataSetChanged on it to redraw rows.
     */
    private PlanningAdapter adap = null;
    /**
     * The activity itself, assigned in onCreate and passed as the Context inside anonymous
     * listeners and async tasks.
     */
    private PlanningOrdersActivity This;
    /**
     * Non-cancelable loading dialog with a maximum of 2; OrderStatusUpdate2Listener resets its
     * message.
     */
    private ProgressDialog progressDialog;
    /**
     * Drivers for the employee spinner in continuous planning. onCreate downloads them only while
     * this list is empty, and RetrieveDriversListener replaces it with the result.
     */
    private ArrayList<DriverInfo> drivers = new ArrayList<>();
    /**
     * Region names for the region spinner, replaced by RetrieveRegiosListener when its download
     * completes.
     */
    private ArrayList<String> regios = new ArrayList<>();
    /**
     * Upload payload with one name-value list per order. It is cleared before each rebuild so
     * entries from an earlier attempt are not sent again.
     */
    private ArrayList<ArrayList<NameValuePair>> pairList;
    /**
     * Set by finalCheck to the last order found out of block order; the confirm error dialog shows
     * its customer name and sequence number.
     */
    private Order wrongOrder;

    /**
     * List shown by the adapter; initializeOrders points it at the same object as orders, so both
     * fields see every in-place change.
     */
    ArrayList<Order> planningOrders;


    /**
     * Methode welke een nieuw volgnummer voor een order genereerd
     * Als er een order naar beneden schuift krijgt de order diegene uit zijn weg gaat het volgnummer van de vorige door
     *
     * @param order          de order waarvan het volgnummer aangepast wordt
     * @param newVolgNummer  het nieuwe volgnummer
     * @param oldPositionNum de originele positie in de lijst (index)
     * @param newPositionNum de nieuwe positie in de lijst (index)
     * @return een verandere lijst met nieuwe volgnummers
     */
    public List<Order> newVolgNummer(Order order, int newVolgNummer, int oldPositionNum, int newPositionNum, boolean manualAdd) {
        // Result list. Orders outside the moved range go in unchanged and orders inside it are
        // renumbered in place. The moved order and the order it displaces go in as deep copies
        // carrying their new numbers.
        List<Order> changedOrderList = new ArrayList<>();

        // When orders is null it is taken from the app cache. If the cache is empty too, a
        // download of today's orders starts; it runs asynchronously and continues through
        // RetriveOrdersListListener.
        if (orders == null) {
            if (app.getOrderList() != null)
                orders = app.getOrderList();
            else {
                Calendar cal = Calendar.getInstance();
                int jaar = cal.get(Calendar.YEAR);
                int maand = cal.get(Calendar.MONTH) + 1;
                int dag = cal.get(Calendar.DAY_OF_MONTH);

                new DownloadServerASyncTasks(app)
                        .new RetriveOrdersListTask(This, new RetriveOrdersListListener(), jaar, maand, dag).execute();
            }
        }
        // Order currently at the target index; its sequence number bounds the range of orders that
        // shift.
        Order firstOrder = orders.get(newPositionNum);
        // Moving down the list: orders numbered between the moved order and the target lose one.
        // Example: moving the order numbered 2 to the index holding number 5, with newVolgNummer
        // 5, keeps 1 and 6 onward and turns 3 and 4 into 2 and 3. It adds a copy of the old number
        // 5 as 4 and a copy of the moved order as 5; the moved order itself matches no branch and
        // appears only as its copy.
        if (oldPositionNum < newPositionNum) {
            for (int i = 0; i < orders.size(); i++) {
                Order orderThatIsNotNewPosition = orders.get(i);

                // Orders numbered before the moved one keep their number.
                if (orderThatIsNotNewPosition.getVolg_nr() < order.getVolg_nr()) {
                    changedOrderList.add(orderThatIsNotNewPosition);
                } else if (firstOrder.getVolg_nr() < orderThatIsNotNewPosition.getVolg_nr()) {
                    changedOrderList.add(orderThatIsNotNewPosition);
                } else if (order.getVolg_nr() < orderThatIsNotNewPosition.getVolg_nr() && firstOrder.getVolg_nr() > orderThatIsNotNewPosition.getVolg_nr()) {
                    // Orders strictly between the moved order and the target move up one place, so
                    // their number drops by one; the object in orders is changed directly.
                    orderThatIsNotNewPosition.setVolg_nr(orderThatIsNotNewPosition.getVolg_nr() - 1);
                    changedOrderList.add(orderThatIsNotNewPosition);

                } else if (newVolgNummer == orderThatIsNotNewPosition.getVolg_nr()) {
                    // Order holding the requested number: it is copied with its number minus one,
                    // and the moved order is copied with the requested number. For these two, the
                    // result holds copies rather than the objects stored in orders.
                    Order orderThatIsNewPosition = new Order();
                    Order orderThatIsOldPosition = new Order();

                    orderThatIsOldPosition.makeDeepCopy(orderThatIsNotNewPosition);
                    orderThatIsOldPosition.setVolg_nr(orderThatIsOldPosition.getVolg_nr() - 1);

                    orderThatIsNewPosition.makeDeepCopy(order);
                    orderThatIsNewPosition.setVolg_nr(newVolgNummer);

                    changedOrderList.add(orderThatIsOldPosition);
                    changedOrderList.add(orderThatIsNewPosition);
                }
            }
        } else if (oldPositionNum > newPositionNum) {
            // Null entries are removed first because the loop reads the sequence number of each
            // entry.
            orders.removeAll(Collections.singleton(null));
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order orderThatIsNotNewPosition = orders.get(i);
                if (orderThatIsNotNewPosition.getVolg_nr() < firstOrder.getVolg_nr()) {
                    changedOrderList.add(orderThatIsNotNewPosition);
                } else if (order.getVolg_nr() < orderThatIsNotNewPosition.getVolg_nr()) {
                    changedOrderList.add(orderThatIsNotNewPosition);

                } else if (order.getVolg_nr() > orderThatIsNotNewPosition.getVolg_nr() && firstOrder.getVolg_nr() < orderThatIsNotNewPosition.getVolg_nr()) {
                    // Orders in range are renumbered in place with one added.
                    orderThatIsNotNewPosition.setVolg_nr(orderThatIsNotNewPosition.getVolg_nr() + 1);

                    changedOrderList.add(orderThatIsNotNewPosition);

                } else if (orderThatIsNotNewPosition.getVolg_nr() == newVolgNummer) {
                    // Copies as in the downward case, except that here the displaced order moves
                    // one number later.
                    Order orderThatIsNewPosition = new Order();
                    orderThatIsNewPosition.makeDeepCopy(order);
                    orderThatIsNewPosition.setVolg_nr(newVolgNummer);

                    Order orderThatIsOldPosition = new Order();
                    orderThatIsOldPosition.makeDeepCopy(orderThatIsNotNewPosition);
                    orderThatIsOldPosition.setVolg_nr(orderThatIsOldPosition.getVolg_nr() + 1);

                    changedOrderList.add(orderThatIsNewPosition);
                    changedOrderList.add(orderThatIsOldPosition);
                }
            }
        }

        // orderOrders sorts the changes by number. Its range is bounded by the current size of
        // orders, so entries numbered above that size or below 1 are left out.
        changedOrderList = orderOrders(changedOrderList);
        // The app's cached order list becomes the reordered result, the same object this method
        // returns.
        app.setOrderList(changedOrderList);
        List<Order> updateOrders;
        // Separate list holding the same references, so orders can be refilled after it is emptied
        // below.
        updateOrders = new ArrayList<Order>();
        updateOrders.addAll(changedOrderList);

        // Empties orders in place. Because planningOrders is the same list after initializeOrders,
        // the adapter's data stays empty until something refills it.
        orders.removeAll(orders);

        // With manualAdd the method refills orders itself. Without it the caller must add the
        // returned list, as the edit dialog does.
        if (manualAdd) {
            adap.notifyDataSetChanged();
            orders.addAll(updateOrders);
        }

        return changedOrderList;
    }

    /**
     * Simpele controle methode welke zeker is dat de orders op volgorde staan voor ze verstuurd worden
     *
     * @return value welke het antwoord meedeelt
     */
    private int finalCheck() {
        // Returns 0 when every neighbour comparison passes. Returns 1 when at least one order sits
        // in a block that comes earlier than its neighbour allows, with wrongOrder holding the
        // last such order.
        int returnVal = 0;
        // A single order has no neighbour to compare, so it passes at once.
        if (planningOrders.size() == 1) {

            return 0;
        } else

            for (int i = 0; i < planningOrders.size(); i++) {
                int startTime;
                int endTime;
                Bloktijd startBlokTijd = null;
                Bloktijd endBlokTijd = null;
                // The first order is compared with the second and fails when its block's volg_nr
                // is higher. Example: blocks with volg_nr 3 and 2 give 1 and make the first order
                // wrongOrder.
                if (i == 0) {
                    Order firstOrder = planningOrders.get(i);
                    Order secondOrder = planningOrders.get(i + 1);

                    startTime = firstOrder.getBloktijd_id();
                    endTime = secondOrder.getBloktijd_id();

                    // Each block id is matched by a linear scan of bloktijdenList.
                    for (int j = 0; j < bloktijdenList.size(); j++) {

                        if (startTime == bloktijdenList.get(j).getID())
                            startBlokTijd = bloktijdenList.get(j);

                        if (endTime == bloktijdenList.get(j).getID())
                            endBlokTijd = bloktijdenList.get(j);
                    }
                    // A higher block volg_nr on the earlier order means the plan visits a later
                    // block before an earlier one.
                    if (startBlokTijd.getVolg_nr() > endBlokTijd.getVolg_nr()) {
                        returnVal = 1;


                        wrongOrder = firstOrder;
                    }

                } else if (i + 1 == planningOrders.size()) {
                    Order firstOrder = planningOrders.get(i);
                    Order secondOrder = planningOrders.get(i - 1);

                    startTime = firstOrder.getBloktijd_id();
                    endTime = secondOrder.getBloktijd_id();

                    for (int j = 0; j < bloktijdenList.size(); j++) {

                        if (startTime == bloktijdenList.get(j).getID())
                            startBlokTijd = bloktijdenList.get(j);

                        if (endTime == bloktijdenList.get(j).getID())
                            endBlokTijd = bloktijdenList.get(j);
                    }
                    if (startBlokTijd.getVolg_nr() < endBlokTijd.getVolg_nr()) {
                        returnVal = 1;

                        wrongOrder = firstOrder;
                    }
                } else if (i > 0) {
                    Order middleOrder = planningOrders.get(i);
                    Order firstOrder = planningOrders.get(i - 1);
                    Order thirdOrder = planningOrders.get(i + 1);

                    int previousOrderTime;
                    int nextOrderTime;

                    nextOrderTime = thirdOrder.getBloktijd_id();
                    previousOrderTime = firstOrder.getBloktijd_id();
                    startTime = middleOrder.getBloktijd_id();

                    for (int j = 0; j < bloktijdenList.size(); j++) {
                        Bloktijd currentNextTime = null;
                        if (startTime == bloktijdenList.get(j).getID())
                            startBlokTijd = bloktijdenList.get(j);

                        if (previousOrderTime == bloktijdenList.get(j).getID())
                            endBlokTijd = bloktijdenList.get(j);

                        if (nextOrderTime == bloktijdenList.get(j).getID())
                            currentNextTime = bloktijdenList.get(j);
                    }
                    if (startBlokTijd.getVolg_nr() < endBlokTijd.getVolg_nr()) {
                        returnVal = 1;

                        wrongOrder = middleOrder;
                    }
                }
            }

        // Every position is checked even after a failure, so wrongOrder ends as the last failing
        // order.
        return returnVal;
    }

    /**
     * draait de planning om, van alfa naar beta en omgekeerd
     */
    private void reverseOrdersOfPlanning() {
        if (orders.size() < 2) {
            // er valt niks te herschikken!
            return;
        }
        int startID = orders.get(0).getBloktijd_id();

        int eindID = orders.get(orders.size() - 1).getBloktijd_id();

        ArrayList<Order> reversedOrderList = new ArrayList<>();
        Order currentOrder = new Order();
        int iterator = 0;
        // Builds the list back to front. The copy of the order at index i takes the block id,
        // sequence number and planned hour and minute of the order at the mirrored index. Example:
        // with A numbered 1 in block X at 08:00 and C numbered 3 at 10:00, the new first entry is
        // a copy of C numbered 1 in block X at 08:00, so the customers reverse while the slots
        // stay in place.
        for (int i = (orders.size() - 1); i >= 0; i--) {
            currentOrder = new Order();
            // Writing into deep copies leaves the source entries, read later through iterator,
            // with their original slot data while the loop runs.
            currentOrder.makeDeepCopy(orders.get(i));

            Order newOrder = orders.get(iterator);

            currentOrder.setBloktijd_id(newOrder.getBloktijd_id());
            currentOrder.setVolg_nr(newOrder.getVolg_nr());

            currentOrder.setGeplandeTijdUur(newOrder.getGeplandeTijdUur());
            currentOrder.setGeplandeTijdMinuut(newOrder.getGeplandeTijdMinuut());

            reversedOrderList.add(currentOrder);

            iterator++;
        }
        // Both lists are emptied and refilled in place so the adapter, which holds planningOrders,
        // shows the new sequence after notifyDataSetChanged.
        orders.removeAll(orders);
        orders.addAll(reversedOrderList);

        planningOrders.removeAll(planningOrders);
        planningOrders.addAll(reversedOrderList);
        // The app cache receives the reversed list itself, a different object from orders.
        app.setOrderList(reversedOrderList);
        adap.notifyDataSetChanged();
    }

    /**
     * Methode welke de orders netjes zet en het volgnummer dubbel controlleert
     */
    private void controllOrders() {

        // Reads the app cache by reference, so sorting and renumbering also change the cached
        // list.
        orders = app.getOrderList();
        if (orders != null) {
            // After sorting with OrderComparatorVolg, the positions are renumbered 1 to n, closing
            // gaps and duplicates. Example: four orders numbered 2, 5, 5, 9 end as 1, 2, 3, 4.
            Collections.sort(orders, new OrderComparatorVolg());

            for (int i = 1; i <= orders.size(); i++) {
                Order order = orders.get(i - 1);
                order.setVolg_nr(i);

            }
        }

    }

    /**
     * Rebuilds a list in sequence-number order. For each number from 1 to the size of the field
     * orders, not of the parameter, it appends every non-null entry of the parameter with that
     * number. Duplicates are all kept and other numbers are dropped. Example: with the field
     * holding 3 orders, a parameter numbered 3, 1, 7 gives the entries numbered 1 and 3. The
     * nested scan costs size times entries.
     */
    private List<Order> orderOrders(List<Order> orders) {
        List<Order> output = new ArrayList<>();


        for (int i = 1; i <= this.orders.size(); i++) {
            for (Order o : orders)
                if (o != null && o.getVolg_nr() == i) {
                    output.add(o);
                }
        }

        return output;
    }

    /**
     * Tells the user the planning was mailed; called when the mail confirmation upload reports
     * status 0.
     */
    private void ordersMailed() {
        Toast.makeText(This, getString(R.string.planning_mailed), Toast.LENGTH_LONG).show();
    }

    /**
     * Loads the cached orders, builds the adapter and attaches the row-tap dialogs. Both callers
     * run controllOrders first, so the numbers are contiguous when orderOrders filters by them.
     */
    private void initializeOrders() {
        orders = new ArrayList<Order>();
        orders = app.getOrderList();
        // orderOrders returns a new ArrayList, which lets the cast to planningOrders below
        // succeed.
        orders = orderOrders(orders);
        orders.removeAll(Collections.singleton(null));
        // In ordinary mode, a planning the app reports as already done sends the user to the login
        // info screen and finishes this activity.
        if (app.checkOrdersForPlanning() && !app.isContinuousPlanning()) {
            Toast.makeText(This, getString(R.string.planning_already_done), Toast.LENGTH_LONG).show();
            Intent startMainMenu_Intent = new Intent();
            startMainMenu_Intent.setClass(This, LogisticLoginInfoScreen.class);
            startMainMenu_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMainMenu_Intent);
            finish();
        }

        planningOrders = (ArrayList<Order>) orders;
        // Needs at least one entry in bloktijdenList; orders with a block id below 1 get the first
        // block.
        addBloktijdenForEmptyOrders();

        // Drivers go to the adapter only in continuous planning.
        if (app.isContinuousPlanning())
            adap = new PlanningAdapter(This, R.id.textViewOrderName, planningOrders, bloktijdenList, drivers);
        else
            adap = new PlanningAdapter(This, R.id.textViewOrderName, planningOrders, bloktijdenList, null);

        listViewPlanningOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // Tapping a row opens one of two edit dialogs, depending on the planning mode.
                final Order order = (Order) listViewPlanningOrders.getItemAtPosition(position);

                Log.d("click", order.getMail_bevestiging() + "");
                // Orders already marked as mail-confirmed (value 1) open no dialog, so their
                // planning cannot be changed here.
                if (order.getMail_bevestiging() != 1) {
                    Log.d("huh", "");
                    // Ordinary mode: edit the sequence number, the time block and, when
                    // doorlopende opdrachten are enabled, the delivery date.
                    if (!app.isContinuousPlanning()) {
                        //set up dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(This);
                        builder.setTitle(getString(R.string.planning_edit_dialog_title));

                        LayoutInflater inflater = This.getLayoutInflater();

                        Log.d("checkUrl", app.getMailBevestigingServiceURL(order));
                        View dialogLayout = inflater.inflate(R.layout.change_order_planning, null);
                        builder.setView(dialogLayout);

                        final Button buttonDatePicker = (Button) dialogLayout.findViewById(R.id.buttonAfleverDatum);
                        buttonDatePicker.setText("Datum: " + order.getAfleverdatum());

                        // The date button opens a picker only when the app allows doorlopende
                        // opdrachten; otherwise it is hidden.
                        if (app.isDoorlopendeOpdrachten()) {
                            buttonDatePicker.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GregorianCalendar calendar = new GregorianCalendar();

                                    Calendar newCalendar;
                                    newCalendar = GregorianCalendar.getInstance();

                                    // The picker opens on today's date; the zero-based
                                    // Calendar.MONTH is the form DatePickerDialog expects.
                                    int year = newCalendar.get(Calendar.YEAR);
                                    int month = newCalendar.get(Calendar.MONTH);// start counting at 0
                                    int day = newCalendar.get(Calendar.DATE);

                                    DatePickerDialog pickerDialog = new DatePickerDialog(This, new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                            // Stored as year-month-day: the picker's zero-based
                                            // month is made 1-based, and month and day are
                                            // zero-padded.
                                            String date = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day);
                                            // The order is changed as soon as a date is picked,
                                            // even if the edit dialog is later closed without
                                            // confirming.
                                            order.setAfleverdatum(date);

                                            buttonDatePicker.setText("Nieuwe datum: " + date);
                                        }
                                        // set the current day as default date in the picker
                                    }, year, month, day);
                                    pickerDialog.show();
                                }
                            });
                        } else
                            buttonDatePicker.setVisibility(View.GONE);

                        TextView textViewOrderNaam = (TextView) dialogLayout.findViewById(R.id.textViewOrderNaam);
                        textViewOrderNaam.setText(order.getKlanten_naam() + ", " + order.getAflever_plaats());

                        final EditText editTextVolgNr = (EditText) dialogLayout.findViewById(R.id.editTextVolgNr);

                        TextView textViewCurrentBlok = (TextView) dialogLayout.findViewById(R.id.textViewCurrentBlok);
                        final int currentBlokID = order.getBloktijd_id();
                        Bloktijd currentBlok = new Bloktijd();

                        // Finds the current block by id. If none matches, the empty Bloktijd
                        // created above supplies the name.
                        for (Bloktijd blok : bloktijdenList)
                            if (blok.getID() == currentBlokID)
                                currentBlok = blok;

                        textViewCurrentBlok.setText(textViewCurrentBlok.getText() + currentBlok.getNaam());

                        spinnerBloktijdList = (Spinner) dialogLayout.findViewById(R.id.spinnerTijdblokList);

                        // No selection is set, so the spinner starts at the first block in
                        // bloktijdenList.
                        ArrayAdapter<Bloktijd> blokTijdAdapter = new ArrayAdapter<Bloktijd>(This, android.R.layout.simple_spinner_item, bloktijdenList);
                        blokTijdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        spinnerBloktijdList.setAdapter(blokTijdAdapter);

                        // The field starts with the current number, so confirming without typing
                        // leaves the sequence unchanged.
                        editTextVolgNr.setText(String.valueOf(order.getVolg_nr()));

                        TextView textViewVolgNummer = (TextView) dialogLayout.findViewById(R.id.textViewVolgNummer);
                        textViewVolgNummer.setText(textViewVolgNummer.getText() + "" + order.getVolg_nr());
                        //set up button
                        builder.setPositiveButton(getString(R.string.planning_edit_dialog_positive), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                //get text
                                if (!editTextVolgNr.getText().toString().equals("")) {
                                    if (Integer.parseInt(editTextVolgNr.getText().toString()) <= orders.size()) {
                                        if (Integer.parseInt(editTextVolgNr.getText().toString()) > 0) {
                                            Bloktijd blokTijd = null;

                                            int volgNr = Integer.parseInt(editTextVolgNr.getText().toString());
                                            blokTijd = (Bloktijd) spinnerBloktijdList.getSelectedItem();

                                            // Both branches store the spinner's block whenever the
                                            // order had none or a different one, so the chosen
                                            // block is always kept.
                                            if (order.getBloktijd_id() == 0)
                                                order.setBloktijd_id(blokTijd.getID());
                                            else if (blokTijd.getID() != order.getBloktijd_id())
                                                order.setBloktijd_id(blokTijd.getID());

                                            // Finds the other order holding the requested number.
                                            // It passes the tapped row's position as the old index
                                            // and that order's index as the new one, then appends
                                            // the returned list, because newVolgNummer empties
                                            // orders. Example: tapping row 0, numbered 1, and
                                            // entering 3 passes 0 and the index of the order
                                            // numbered 3.
                                            for (int i = 0; i < orders.size(); i++) {
                                                // An unchanged number is only logged.
                                                if (volgNr == order.getVolg_nr()) {
                                                    Log.d("geen verandering", order.toString());
                                                } else if (volgNr == orders.get(i).getVolg_nr() && orders.get(i) != order) {
                                                    Log.d("Verandering", order.toString());
                                                    orders.addAll(newVolgNummer(order, volgNr, position, i, false));
                                                }
                                            }
                                            dialog.dismiss();
                                        }
                                        else
                                            Toast.makeText(This, getString(R.string.planning_edit_dialog_number_error), Toast.LENGTH_LONG).show();
                                    }
                                    else
                                        Toast.makeText(This, getString(R.string.planning_edit_dialog_numberhigh_error, String.valueOf(orders.size())), Toast.LENGTH_LONG).show();
                                }
                                else
                                    Toast.makeText(This, getString(R.string.planning_edit_dialog_nonumber_error), Toast.LENGTH_LONG).show();
                                // Runs after every outcome, including rejected input: the cache is
                                // updated and the activity recreated, so onCreate reloads the list
                                // from the cache.
                                app.setOrderList(orders);
                                recreate();
                                adap.notifyDataSetChanged();
                            }
                        });


                        // The status dialog is offered only for two specific LDID values. Its
                        // button reads "Verander status" when the order already has status 14.
                        if (app.getDriverInfo().getLDID() == 74 || app.getDriverInfo().getLDID() == 50) {
                            builder.setNegativeButton(order.getStatus_id() == 14 ? "Verander status" : "Annuleer opdracht", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AlertDialog.Builder dialogvervallen = new AlertDialog.Builder(This);
                                    dialogvervallen.setMessage("Wat is de status van de opdracht?");
                                    // "Zet als vervallen" stores status 14 and "Zet als geplanned"
                                    // stores 3; only the local order object changes until the plan
                                    // is uploaded.
                                    dialogvervallen.setPositiveButton("Zet als vervallen", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            order.setStatus_id(14);
                                            adap.notifyDataSetChanged();
                                        }
                                    });
                                    dialogvervallen.setNegativeButton("Zet als geplanned", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            order.setStatus_id(3);
                                            adap.notifyDataSetChanged();
                                        }
                                    });
                                    dialogvervallen.create().show();

                                }
                            });
                        }

                        //display dialog
                        builder.create().show();
                    } else {
                        // Continuous planning: choose the employee and region (ploeg) for the
                        // order, or change its delivery date.
                        AlertDialog.Builder builder = new AlertDialog.Builder(This);
                        builder.setTitle(getString(R.string.planning_edit_dialog_title));

                        LayoutInflater inflater = This.getLayoutInflater();

                        View dialogLayout = inflater.inflate(R.layout.change_order_planning_regio, null);
                        builder.setView(dialogLayout);

                        final Spinner medewerkers = (Spinner) dialogLayout.findViewById(R.id.spinnerMedewerkers);

                        ArrayAdapter<DriverInfo> driverAdap = new ArrayAdapter<DriverInfo>(This, android.R.layout.simple_spinner_item, drivers);
                        driverAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        medewerkers.setAdapter(driverAdap);
                        // Preselects the order's current employee, or the first entry when no
                        // driver id matches.
                        medewerkers.setSelection(findSelectedDriver(medewerkers, order.getWerknemer_id()));



                        final Spinner regio = (Spinner) dialogLayout.findViewById(R.id.spinnerRegios);

                        ArrayAdapter<String> regioAdap = new ArrayAdapter<String>(This, android.R.layout.simple_spinner_item, regios);
                        regioAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        regio.setAdapter(regioAdap);
                        regio.setSelection(findSelected(regio, order.getRegio()));

                        // Choosing an employee moves the region spinner to that employee's region,
                        // so by default the two agree.
                        medewerkers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                String regioSelected = ((DriverInfo)medewerkers.getItemAtPosition(position)).getRegio();

                                regio.setSelection(findSelected(regio, regioSelected));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        Button button = (Button)dialogLayout.findViewById(R.id.buttonAfleverDatumRegios);
                        // The layout's own date button is hidden; the dialog's negative button
                        // handles the date instead.
                        button.setVisibility(View.GONE);

                        final TextView textViewOrderNaam = (TextView) dialogLayout.findViewById(R.id.textViewOrderNaamRegio);
                        textViewOrderNaam.setText(order.getKlanten_naam() + ", " + order.getAflever_plaats());

                        builder.setPositiveButton(getResources().getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The selections are read when the button is pressed, not when the
                                // spinners change.
                                DriverInfo selectedDriver = (DriverInfo)medewerkers.getSelectedItem();
                                String selectedPloeg = (String) regio.getSelectedItem();

                                // A matching region gives the order both the employee and the
                                // region. Otherwise a warning asks whether to save with employee
                                // id 0 and only the region; its text says the order then goes to
                                // that region's team leader.
                                if (selectedDriver.getRegio().equalsIgnoreCase(selectedPloeg)) {
                                    order.setWerknemer_id(selectedDriver.getID());
                                    order.setRegio(selectedPloeg);

                                    adap.notifyDataSetChanged();
                                }
                                else {
                                    AlertDialog.Builder dialogPloegFout = new AlertDialog.Builder(This);
                                    dialogPloegFout.setTitle("LET OP!!");
                                    dialogPloegFout.setMessage("De geselecteerde ploeg komt niet overeen met de ploeg van de medewerker. De opdracht zal naar de teamleider van ploeg (" + selectedPloeg + ") gestuurd worden.");

                                    dialogPloegFout.setPositiveButton("Opslaan", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            order.setWerknemer_id(0);
                                            order.setRegio(selectedPloeg);

                                            adap.notifyDataSetChanged();
                                        }
                                    });
                                    dialogPloegFout.setNegativeButton(getResources().getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialogPloegFout.create().show();
                                }


                            }
                        });

                        // The real handler is set in onShow. A listener set through the builder
                        // closes the dialog after the click, while one set on the button keeps the
                        // edit dialog open behind the date dialog.
                        builder.setNegativeButton("Datum veranderen", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Replaced in onShow
                            }
                        });

                        // Cancel only closes the dialog; edits already confirmed in sub-dialogs
                        // stay on the order.
                        builder.setNeutralButton("Annuleren", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                // getButton returns a button only once the dialog is shown, which
                                // is why this code runs in onShow.
                                Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_NEGATIVE);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AlertDialog.Builder dialogDate = new AlertDialog.Builder(This);
                                        dialogDate.setMessage("Verander de datum, huidige: " + order.getAfleverdatum());
                                        final EditText editText = new EditText(This);
                                        editText.setHint("YYYY-MM-DD");
                                        dialogDate.setView(editText);
                                        dialogDate.setPositiveButton("Opslaan", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Any non-empty text is stored as the date. The hint
                                                // suggests YYYY-MM-DD, but the text is not parsed.
                                                if (!editText.getText().toString().isEmpty()) {
                                                    order.setAfleverdatum(editText.getText().toString());
                                                    adap.notifyDataSetChanged();
                                                } else
                                                    Toast.makeText(This, "Ongeldige datum, de datum is niet aangepast", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        dialogDate.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        dialogDate.create().show();

                                    }
                                });
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
        // The adapter is attached last, after the tap listener is in place.
        this.setListAdapter(adap);

        // Single-choice mode lets one row show as selected.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    }


    /**
     * Returns the index of the first spinner item whose toString matches value ignoring case, or 0
     * when none does, so an unknown region selects the first entry.
     */
    private int findSelected(Spinner spinner, String value) {
        int r_value = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                r_value = i;
                break;
            }
        }
        return r_value;
    }

    /**
     * Same lookup by driver id, falling back to index 0.
     */
    private int findSelectedDriver(Spinner spinner, int driver) {
        int r_value = 0;
        for (int i = 0; i < spinner.getCount(); i++) {

            DriverInfo obj = ((DriverInfo)spinner.getItemAtPosition(i));
            Log.d("driver compare", String.valueOf(driver) + " VS " + obj.getID());

            if (obj.getID() == driver) {
                r_value = i;
                break;
            }
        }
        return r_value;
    }

    /**
     * Ordinary mode only: marks each planned order as mail-confirmed and saves it through the data
     * manager. Those orders then open no edit dialog and are skipped by the delay shift.
     */
    private void addMailBevestiging() {
        if (!app.isContinuousPlanning()) {
            for (Order order : planningOrders) {
                order.setMail_bevestiging(1);

                app.getDataManager().updateOrder(order);
            }
        }
    }

    /**
     * Gives every order whose block id is 0 or negative the first block's id; bloktijdenList must
     * not be empty.
     */
    private void addBloktijdenForEmptyOrders() {
        for (Order o : planningOrders)
            if (o.getBloktijd_id() < 1) {
                o.setBloktijd_id(bloktijdenList.get(0).getID());
            }
    }

    /**
     * Loading order. In continuous planning, regios are fetched; when no drivers are held yet they
     * are fetched too, this method returns, and RetrieveDriversListener loads a missing order list
     * or the blocks when none are cached and initialises the list. Otherwise a null or empty order list starts an order
     * download followed by the block download. A filled list downloads blocks only when the app
     * has none cached, and otherwise initialises at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.planning_order_activity_title));
        setContentView(R.layout.activity_planning_orders);

        app = (LogisticAndroidApp) getApplication();
        if(app.getCurrentAutoInfo() != null && app.getCurrentAutoInfo().getGarmin())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        View decorView = getWindow().getDecorView();
        // Immersive full-screen flags hide the status and navigation bars while keeping the layout
        // stable.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        // Show the up button in the action bar
        ActionBar bar = getActionBar();

        bar.setDisplayHomeAsUpEnabled(true);

        textViewPlanningOrders = (TextView) findViewById(R.id.textViewIntro);
        listViewPlanningOrders = this.getListView();

        pairList = new ArrayList<ArrayList<NameValuePair>>();

        Calendar cal = Calendar.getInstance();

        // This must be set before any listener or async task below uses it.
        This = this;

        // Drag and drop is wired only in ordinary mode; the casts require the layout's list to be
        // a DragNDropListView.
        if (!app.isContinuousPlanning()) {
            ((DragNDropListView) listViewPlanningOrders).setDropListener(mDropListener);
            ((DragNDropListView) listViewPlanningOrders).setDragListener(mDragListener);
            ((DragNDropListView) listViewPlanningOrders).setRemoveListener(mRemoveListener);
        }

        // The orientation chosen here, from the app preference, is the last one requested in
        // onCreate.
        if (app.isOrientationPortrait())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // Cancelable is off, so the dialog can only be closed from code.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(2);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.msg_loading));

        int jaar = cal.get(Calendar.YEAR);
        int maand = cal.get(Calendar.MONTH) + 1;
        int dag = cal.get(Calendar.DAY_OF_MONTH);

        // Hide the navigation bar

        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        orderListServiceURL = app.getOrderListInfoServiceURL(jaar, maand, dag);



        // For one specific LDID the intro shows today's week number instead of the date. The app's
        // formatted date is parsed as day-month-year, and a parse failure shows just "Week".
        if (app.getDriverInfo().getLDID() == 2809) {

            try {
                Calendar c = new GregorianCalendar();
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                String datumDMY = app.getDateFormatedString(jaar, maand, dag);

                Date date = format.parse(datumDMY);
                c.setTime(date);

                Log.d("weeknummer:", c.get(Calendar.WEEK_OF_YEAR) + "");
                // WEEK_OF_YEAR follows the default locale's week rules held by GregorianCalendar.
                textViewPlanningOrders.setText(getString(R.string.planning_intro_text, "Week " + c.get(Calendar.WEEK_OF_YEAR)));
            } catch (ParseException e) {
                e.printStackTrace();

                textViewPlanningOrders.setText(getString(R.string.planning_intro_text, "Week"));
            }
        } else
            textViewPlanningOrders.setText(getString(R.string.planning_intro_text, app.getDateFormatedString(jaar, maand, dag)));

        // Downloads need a connection; without one, a dialog sends the user back to the login info
        // screen.
        if (app.connectionPresent()) {


            if (bloktijdenList == null) {
                bloktijdenList = new ArrayList<Bloktijd>();
            }

            // Regions are always requested, and drivers only while none are held. In that case
            // onCreate returns, so RetrieveDriversListener continues the loading chain.
            if (app.isContinuousPlanning()) {


                new DownloadServerASyncTasks(app)
                        .new RetrieveRegiosForPlanningTask(This, new RetrieveRegiosListener()).execute();

                if (drivers.isEmpty()) {
                    new DownloadServerASyncTasks(app)
                            .new RetrieveDriversForPlanningTask(This, new RetrieveDriversListener()).execute();
                    return;
                }
            }

            // Missing or empty cache: orders are downloaded, and RetriveOrdersListListener then
            // downloads the blocks.
            if (app.getOrderList() == null || app.getOrderList().isEmpty()) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added, as for the URL.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                new DownloadServerASyncTasks(app)
                        .new RetriveOrdersListTask(This, new RetriveOrdersListListener(), year, month, day).execute();
            } else {
                // Cached orders but no cached blocks: only the blocks are downloaded.
                if (app.getLstBloktijden() == null) {
                    new DownloadServerASyncTasks(app)
                            .new RetrieveLDBlokTask(This, new RetrieveLDBlokListener()).execute();
                } else {
                    // Both are cached, so the list is initialised at once without network work.
                    bloktijdenList = app.getLstBloktijden();
                    orders = app.getOrderList();

                    controllOrders();
                    initializeOrders();

                }
            }
        } else {
            // No internet connection
            AlertDialog.Builder dialog = new AlertDialog.Builder(This);
            dialog.setTitle(getString(R.string.planning_no_internet_dialog_title));
            dialog.setMessage(getString(R.string.planning_no_internet_dialog_msg));
            dialog.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(This, LogisticLoginInfoScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            dialog.create().show();


        }

    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inflates the context menu; onContextItemSelected handles none of its items itself and passes
     * them to the superclass.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);

    }

    /**
     * Items of this menu are shown or hidden by position in onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.order_planning_menu, menu);

        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent startIntent = new Intent();
        switch (item.getItemId()) {

        }
        return super.onContextItemSelected(item);
    }

    /**
     * Counts whole hours by subtracting 60 while more than 60 remain, so exactly 60 counts as 0
     * hours. Example: 150 gives 2 (150, 90, 30), and 60 gives 0, leaving ophogenMinuten to carry
     * those 60 minutes.
     */
    private int calculateHours(int minutes) {
        int hour = 0;

        while (60 < minutes) {
            minutes = minutes - 60;
            hour++;

            Log.d("hours: ", hour + " minuten: " + minutes);
        }

        return hour;
    }

    /**
     * Adds a delay to each order not yet mail-confirmed, then derives its block again. Example: 75
     * minutes splits into 1 hour and 15 minutes; an order at 08:50 gets 50 + 15 = 65 minutes,
     * carried to 5 with one more hour, giving 10:05.
     */
    private void ophogenMinuten(int minuten) {
        int hoursToAdd = calculateHours(minuten);
        int minutesToAdd = minuten - (60 * hoursToAdd);


        for (int i = 0; i < planningOrders.size(); i++) {
            Order order = planningOrders.get(i);

            int newMinuut = 0;
            int newUur = 0;



            // Mail-confirmed orders keep their time and block.
            if (order.getMail_bevestiging() != 1) {
                newMinuut = minutesToAdd + order.getGeplandeTijdMinuut();

                int orderHoursToAdd = hoursToAdd;
                // A minute total of 60 or more adds one hour. minutesToAdd is at most 60 and an
                // order's minute at most 59, so one carry is enough.
                if (newMinuut >= 60) {
                    newMinuut = newMinuut - 60;
                    orderHoursToAdd = hoursToAdd + 1;
                }

                newUur = orderHoursToAdd + order.getGeplandeTijdUur();

                // Times are capped at 24:00 rather than wrapping to the next day.
                if (newUur >= 24) {
                    newUur = 24;
                    newMinuut = 0;
                }

                order.setGeplandeTijdUur(newUur);
                order.setGeplandeTijdMinuut(newMinuut);

                Log.v(order.getKlanten_naam(), "huidige tijd" + order.getGeplandeTijdUur() + ":" + order.getGeplandeTijdMinuut());

                // The block follows the shifted time, so a delay can move an order into a later
                // block.
                findNewBlokTijden(order);
            }
            else {
                Log.d("Planning already send", "niet aangepast");
            }
        }
    }

    /**
     * Gives the order the block whose hour range contains its planned hour. Times are read as
     * fixed-position "HH:mm" text and only hours are compared. Example: with blocks 08:00-12:00
     * and 12:00-16:00, an order at 12:30 ends in the second block, because the loop stops only at
     * a block that contains it.
     */
    private void findNewBlokTijden(Order order) {
        String startTijd = "";
        String eindTijd = "";

        int startUur = 0;
        int startMinuut = 0;
        int eindUur = 0;
        int eindMinuut = 0;
        boolean blokTijdFound = false;
        int blokTijdSize = bloktijdenList.size();

        for (int i = 0; i < bloktijdenList.size(); i++) {
            Bloktijd blokTijd = bloktijdenList.get(i);

            startTijd = blokTijd.getStartTijd();
            eindTijd = blokTijd.getEindTijd();

            // substring(0, 2) and substring(3, 5) need at least five characters, with a two-digit
            // hour and minute.
            startUur = Integer.parseInt(startTijd.substring(0, 2));
            startMinuut = Integer.parseInt(startTijd.substring(3, 5));
            eindUur = Integer.parseInt(eindTijd.substring(0, 2));
            eindMinuut = Integer.parseInt(eindTijd.substring(3, 5));

            int orderTijdUur = order.getGeplandeTijdUur();
            int orderTijdMinuut = order.getGeplandeTijdMinuut();

            // Start hour is inclusive and end hour exclusive, so 12:00 belongs to a block that
            // starts at 12, not one ending at 12.
            if (orderTijdUur >= startUur && orderTijdUur < eindUur) {
                order.setBloktijd_id((int) blokTijd.getID());
                Log.d(order.getKlanten_naam(), "HuidigeBlokTijd: " + blokTijd.getStartTijd() + " tot en met " + blokTijd.getEindTijd());
                blokTijdFound = true;
                break;
            } else if (orderTijdUur == eindUur) {
                if ((i + 1) > (bloktijdenList.size()))
                    order.setBloktijd_id((int) bloktijdenList.get(i + 1).getID());
                else
                    order.setBloktijd_id((int) bloktijdenList.get(blokTijdSize - 1).getID());

                blokTijdFound = true;
            }
            // If the loop reaches the last block without stopping, that block's id is assigned, so
            // an order outside every range ends in the last block.
            if (i == (blokTijdSize - 1)) {
                order.setBloktijd_id((int) blokTijd.getID());
                blokTijdFound = true;

            }
        }
        if (!blokTijdFound) {
            order.setBloktijd_id((int) bloktijdenList.get(bloktijdenList.size() - 1).getID());
        }
    }

    /**
     * Handles the planning menu; each handled case returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent = new Intent();


        switch (item.getItemId()) {
            case R.id.terugNaarHoofdscherm:
                onBackPressed();
                return true;

            // Delay entry: a number of minutes shifts the planned times of unconfirmed orders, and
            // then every order in the list is saved through the data manager.
            case R.id.menuTijdenOphogen:
                AlertDialog.Builder dialogTijdenOphogen = new AlertDialog.Builder(This);

                dialogTijdenOphogen.setTitle(getString(R.string.planning_vertraging_invoeren_dialog_title));
                dialogTijdenOphogen.setMessage(getString(R.string.planning_vertraging_invoeren_dialog_msg));

                final EditText editTextMinuten = new EditText(This);
                editTextMinuten.setHint(getString(R.string.planning_vertraging_invoeren_dialog_edit_hint));
                // Digit-only input keeps parseInt on non-negative whole numbers.
                editTextMinuten.setInputType(InputType.TYPE_CLASS_NUMBER);
                editTextMinuten.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
                editTextMinuten.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
                dialogTijdenOphogen.setView(editTextMinuten);

                dialogTijdenOphogen.setPositiveButton(getString(R.string.planning_edit_dialog_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Empty input does nothing.
                        if (editTextMinuten.getText().toString().isEmpty())
                            return;
                        int minuten = Integer.parseInt(editTextMinuten.getText().toString());

                        Log.v("upping with: ", minuten + " minutes");
                        ophogenMinuten(minuten);

                        adap.notifyDataSetChanged();

                        // Every order is saved, including mail-confirmed ones whose data the shift
                        // left unchanged.
                        for (Order order : planningOrders) {

                            app.getDataManager().updateOrder(order);
                        }


                        Toast.makeText(This, getString(R.string.planning_vertraging_invoeren_dialog_succes_toast), Toast.LENGTH_LONG).show();
                    }
                });
                dialogTijdenOphogen.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogTijdenOphogen.create().show();
                return true;

            // Swaps the customers end to end while keeping the slot times.
            case R.id.menuOrdersOmdraaien:
                reverseOrdersOfPlanning();
                return true;
            // Computes the Monday of the given week in the current year and only shows it in a
            // toast, with the month made 1-based.
            case R.id.menuWeekSelecteren:
                AlertDialog.Builder alert = new AlertDialog.Builder(This);
                alert.setTitle("Voer hier de week die u wilt ophalen in.");
                final EditText editTextWeekNummer = new EditText(This);
                editTextWeekNummer.setInputType(InputType.TYPE_CLASS_NUMBER);
                alert.setView(editTextWeekNummer);
                alert.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editTextWeekNummer.getText().toString().isEmpty())
                            return;
                        int week = Integer.valueOf(editTextWeekNummer.getText().toString());

                        // Week numbers of 53 and above are rejected with a toast.
                        if (week < 53) {
                            SimpleDateFormat sdf = new SimpleDateFormat("MM dd yyyy");
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.WEEK_OF_YEAR, week);
                            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            int month = cal.get(Calendar.MONTH);
                            int year = cal.get(Calendar.YEAR);
                            Toast.makeText(This, "day: " + String.valueOf(day) + ", month: " + String.valueOf(month + 1) + ", year: " + String.valueOf(year), Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(This, "Gelieve een weeknummer lager dan 53 invullen.", Toast.LENGTH_LONG).show();
                    }
                });
                alert.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.create().show();
                return true;
            // Continuous planning uses its own confirm-and-upload; ordinary planning is confirmed
            // here.
            case R.id.menuBevestigPlanning:

                if (app.isContinuousPlanning()) {
                    updatePlanningRietbroek();
                }
                else {
                    AlertDialog.Builder dialogConfirmChanges = new AlertDialog.Builder(This);

                    dialogConfirmChanges.setTitle(getString(R.string.planning_edit_dialog_positive));
                    dialogConfirmChanges.setMessage(getString(R.string.planning_confirm_changes_dialog_msg));

                    dialogConfirmChanges.setPositiveButton(getString(R.string.questions_positive_answer), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Missing blocks are filled from neighbours before finalCheck compares
                            // them.
                            checkBlokTijden();

                            if (finalCheck() == 0) {
                                if (app.connectionPresent()) {

                                    // When the app confirms planning without mail, orders are
                                    // marked mail-confirmed first and sent with mail status 1;
                                    // otherwise they are sent with 0.
                                    if (app.isPlanBevestigZonderMail())
                                        addMailBevestiging();

                                    // pairList is rebuilt from scratch for each confirm attempt.
                                    This.pairList.clear();
                                    for (int i = 0; i < planningOrders.size(); i++) {
                                        Order oplossenOrders = planningOrders.get(i);

                                        if (app.isPlanBevestigZonderMail())
                                            oplossenOrders.setOrderMailStatus(1);
                                        else
                                            oplossenOrders.setOrderMailStatus(0);

                                        ArrayList<NameValuePair> pairList = app.getNameValuePairsForUpdatePlanningOrdersAndMail(oplossenOrders);

                                        This.pairList.add(pairList);

                                        // Each order is also saved locally before the upload.
                                        app.getDataManager().updateOrder(oplossenOrders);
                                    }

                                    // The pairList named here is the field, the same list filled
                                    // above through This.pairList; the result goes to
                                    // OrderStatusUpdateListener.
                                    new UploadServerASyncTasks(app)
                                            .new OrderStatusUpdateListTask(This, new OrderStatusUpdateListener(), pairList).execute();

                                    // The cache is set before the upload result arrives.
                                    app.setOrderList(orders);
                                } else {

                                    //No internet
                                    AlertDialog.Builder dialogNoInternet = new AlertDialog.Builder(This);
                                    dialogNoInternet.setTitle(getString(R.string.planning_no_internet_dialog_title));
                                    dialogNoInternet.setMessage(getString(R.string.planning_no_internet_dialog_msg));
                                    dialogNoInternet.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setClass(This, LogisticLoginInfoScreen.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                    dialogNoInternet.create().show();
                                }
                            } else {
                                AlertDialog.Builder dialogCheckError = new AlertDialog.Builder(This);
                                dialogCheckError.setTitle(getString(R.string.planning_confirm_changes_error_dialog_title));
                                // The message names the last out-of-order order found by
                                // finalCheck, with its sequence number.
                                dialogCheckError.setMessage(getString(R.string.planning_confirm_changes_error_dialog_msg, wrongOrder.getKlanten_naam(), String.valueOf(wrongOrder.getVolg_nr())));
                                dialogCheckError.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogCheckError.create().show();

                            }
                        }

                    });
                    dialogConfirmChanges.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogConfirmChanges.create().show();
                }

                return true;
            // The up button returns to the login info screen, the same as back.
            case android.R.id.home:
                intent.setClass(this, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Visibility is set by position: item 2 is hidden in both modes and item 1 also in continuous
     * planning, so reordering the menu changes which items are hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (app.isContinuousPlanning()) {
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
        }
        else {
            menu.getItem(2).setVisible(false);
        }

        return true;
    }

    /**
     * Back always returns to the login info screen, clears the activities above it and finishes
     * this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, LogisticLoginInfoScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();


    }

    /**
     * After the adapter moves the row, the app cache is set to orders, the list the adapter was
     * given.
     */
    private DropListener mDropListener = new DropListener() {
        public void onDrop(int from, int to) {
            adap.onDrop(from, to);
            app.setOrderList(orders);
            adap.notifyDataSetChanged();

        }
    };

    /**
     * Drag feedback: the row is hidden and recoloured while dragged and restored when dropped.
     */
    private DragListener mDragListener = new DragListener() {

        int backgroundColor = 0xE0103010;
        int defaultBackgroundColor;

        public void onDrag(int x, int y, ListView listView) {
        }

        public void onStartDrag(View itemView) {
            itemView.setVisibility(View.INVISIBLE);
            // Only a ColorDrawable background has a colour to remember; any other background is
            // restored as 0.
            defaultBackgroundColor = itemView.getBackground() instanceof ColorDrawable ? ((ColorDrawable) itemView.getBackground()).getColor() : 0;
            itemView.setBackgroundColor(backgroundColor);
            ImageView iv = (ImageView) itemView.findViewById(R.id.ImageView01);
            if (iv != null)
                iv.setVisibility(View.INVISIBLE);
        }

        public void onStopDrag(View itemView) {
            itemView.setVisibility(View.VISIBLE);
            itemView.setBackgroundColor(defaultBackgroundColor);
            ImageView iv = (ImageView) itemView.findViewById(R.id.ImageView01);
            if (iv != null)
                iv.setVisibility(View.VISIBLE);
        }


    };

    /**
     * Removal is delegated to the adapter; invalidateViews redraws every visible row.
     */
    private RemoveListener mRemoveListener =
            new RemoveListener() {
                public void onRemove(int which) {
                    adap.onRemove(which);
                    getListView().invalidateViews();

                }
            };

    /**
     * Public hook for code holding this activity to redraw the list.
     */
    public void change() {
        adap.notifyDataSetChanged();
    }

    /**
     * Fills missing block ids (0 or below) from the previous order, or from the next order for the
     * first one. Example: block ids 0, 5, 0 become 5, 5, 5. A null during the walk shows a
     * no-orders toast and leaves the screen.
     */
    private void checkBlokTijden() {
        try {
            for (int i = 0; i < planningOrders.size(); i++) {
                if (planningOrders.get(i).getBloktijd_id() <= 0) {
                    if (i > 0) {
                        planningOrders.get(i).setBloktijd_id(planningOrders.get(i - 1).getBloktijd_id());
                    } else {
                        planningOrders.get(i).setBloktijd_id(planningOrders.get(i + 1).getBloktijd_id());
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(This, getResources().getString(R.string.planning_no_orders_found), Toast.LENGTH_LONG).show();
            onBackPressed();
        }
    }

    /**
     * Confirm-and-upload for continuous planning: each order becomes a name-value list with audit
     * data, and all are sent in one OrderStatusUpdateListTask. The message warns that orders sent
     * to other regions stop being visible to this planner.
     */
    private void updatePlanningRietbroek() {
        AlertDialog.Builder dialogAcceptPlanning = new AlertDialog.Builder(This);
        dialogAcceptPlanning.setTitle(getString(R.string.planning_edit_dialog_positive));
        dialogAcceptPlanning.setMessage("Weet u zeker dat u de planning wilt opslaan? Opdrachten die naar andere ploegen worden gestuurd zullen niet meer zichtbaar voor u zijn na het verzenden.");
        dialogAcceptPlanning.setPositiveButton(getResources().getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ArrayList<ArrayList<NameValuePair>> listOfRietbroekplanning = new ArrayList<ArrayList<NameValuePair>>();

                for (Order o : planningOrders) {
                    ArrayList<NameValuePair> planning = app.getNameValuePairsForUpdatePlanningOrdersWithAudit(o);

                    listOfRietbroekplanning.add(planning);
                }

                new UploadServerASyncTasks(app)
                        .new OrderStatusUpdateListTask(This, new OrderStatusUpdateRietbroekListener(), listOfRietbroekplanning).execute();

            }
        });
        dialogAcceptPlanning.setNegativeButton(getResources().getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogAcceptPlanning.create().show();
    }

    /**
     * The downloaded list in result is not read here. The chain continues with the block download,
     * and RetrieveLDBlokListener then takes the orders from the app cache.
     */
    private class RetriveOrdersListListener implements AsyncTaskCompleteListener<List<Order>> {

        @Override
        public void onTaskComplete(List<Order> result) {
            new DownloadServerASyncTasks(app)
                    .new RetrieveLDBlokTask(This, new RetrieveLDBlokListener()).execute();
        }
    }

    /**
     * Stores the blocks in the field and the app cache, then renumbers and shows the orders; this
     * ends every chain that downloads blocks.
     */
    private class RetrieveLDBlokListener implements AsyncTaskCompleteListener<List<Bloktijd>> {

        @Override
        public void onTaskComplete(List<Bloktijd> result) {
            bloktijdenList = result;
            app.setLstBloktijden(bloktijdenList);

            controllOrders();
            initializeOrders();

        }
    }

    private class RetrieveOrdersForOtherDayListener implements AsyncTaskCompleteListener<List<Order>> {

        @Override
        public void onTaskComplete(List<Order> result) {



        }
    }

    /**
     * Result of the second upload after mail confirmation: whatever the result, marks planning
     * done and opens the login info screen with ItemSelected 2.
     */
    private class OrderStatusUpdate2Listener implements AsyncTaskCompleteListener<UpdateServerResult> {

        @Override
        public void onTaskComplete(UpdateServerResult result) {

            app.setPlanningDone(true);
            progressDialog.setMessage(getString(R.string.msg_loading));
            Intent startMainMenu_Intent = new Intent();
            startMainMenu_Intent.setClass(This, LogisticLoginInfoScreen.class);
            startMainMenu_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startMainMenu_Intent.putExtra("ItemSelected", 2);
            startActivity(startMainMenu_Intent);
            finish();
        }

    }

    /**
     * Handles the result of the confirm upload in both modes.
     */
    private class OrderStatusUpdateListener implements AsyncTaskCompleteListener<UpdateServerResult> {

        @Override
        public void onTaskComplete(UpdateServerResult result) {

            // Continuous planning reports success and leaves whatever the result.
            if (app.isContinuousPlanning()) {
                Toast.makeText(This, "De planning is verzonden naar de server en de wijzigingen zijn opgeslagen.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.setClass(This, LogisticLoginInfoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 2);
                startActivity(intent);
                finish();
            }
            else {

                // Ordinary planning is marked done and the screen changes only on status code 0;
                // otherwise the user stays here and is told the upload failed.
                if (result != null && result.getStatusCode() == 0) {
                    {
                        app.setPlanningDone(true);
                        Intent startMainMenu_Intent = new Intent();
                        startMainMenu_Intent.setClass(This, LogisticLoginInfoScreen.class);
                        startMainMenu_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startMainMenu_Intent.putExtra("ItemSelected", 2);
                        startActivity(startMainMenu_Intent);
                        finish();
                    }
                } else
                    Toast.makeText(This, "De planning kon niet naar de server verzonden worden.", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Result of the continuous-planning upload: always shows the saved message and returns to the
     * login info screen, without reading result.
     */
    private class OrderStatusUpdateRietbroekListener implements AsyncTaskCompleteListener<UpdateServerResult> {

        @Override
        public void onTaskComplete(UpdateServerResult result) {

            Toast.makeText(This, "De planning is verzonden naar de server en de wijzigingen zijn opgeslagen.", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setClass(This, LogisticLoginInfoScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Mail-confirmation result: status 0 shows the mailed toast and marks orders confirmed. Then,
     * if notifications are enabled, a delivery notification is posted, and a second upload is
     * built and sent.
     */
    private class OrderMailBevestigingListener implements AsyncTaskCompleteListener<UpdateServerResult> {

        @Override
        public void onTaskComplete(UpdateServerResult result) {
            if (result != null) {
                if (result.getStatusCode() == 0) {
                    ordersMailed();

                    addMailBevestiging();
                }
            }

            // STATUS UPDATES STARTEN
            app.setOrderList(orders);
            if (app.getNotificatieOrder()) {
                try {
                    // The notification is for the first order of the cache, with an id taken from
                    // NotificationUtil.getNextDeliveryId.
                    NotificationUtil notificationUtil = new NotificationUtil(This, (Order) app.getOrderList().get(0));

                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(This);
                    notificationManager.notify(NotificationUtil.getNextDeliveryId(), notificationUtil.getDeliveryNote().build());
                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                }
            }
            // Cancelled orders and orders for other days are removed before the second upload is
            // built; its result goes to OrderStatusUpdate2Listener.
            pairList.clear();
            List<Order> strippedList = Order.stripCancelledOrders(planningOrders);
            strippedList = Order.stripOtherDayOrders(strippedList);
            for (Order order : strippedList) {
                ArrayList<NameValuePair> pairList = app.getNameValuePairsForUpdatePlanningOrders(order);
                This.pairList.add(pairList);
            }

            new UploadServerASyncTasks(app)
                    .new OrderStatusUpdateListTask(This, new OrderStatusUpdate2Listener(), This.pairList).execute();

        }
    }

    /**
     * Replaces the driver list, then downloads the orders when the app holds none, or the blocks
     * when none are cached, and otherwise initialises. Regios arrive through their own listener and are only read when a row is tapped.
     */
    private class RetrieveDriversListener implements AsyncTaskCompleteListener<ArrayList<DriverInfo>> {

        @Override
        public void onTaskComplete(ArrayList<DriverInfo> result) {
            // Only a null order cache triggers the order download here, whereas onCreate also
            // downloads when the cache is empty.
            drivers = result;

            if (app.getOrderList() == null) {
                Calendar calendar = Calendar.getInstance();
                new DownloadServerASyncTasks(app)
                        .new RetriveOrdersListTask(This, new RetriveOrdersListListener(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)).execute();
                return;
            }
            if (app.getLstBloktijden() == null) {
                new DownloadServerASyncTasks(app)
                        .new RetrieveLDBlokTask(This, new RetrieveLDBlokListener()).execute();
                return;
            }
            // With both caches present, initialisation runs directly, as onCreate does when
            // nothing needs downloading.
            bloktijdenList = app.getLstBloktijden();

            controllOrders();
            initializeOrders();
        }
    }

    /**
     * Replaces the region list; no view is refreshed, so only dialogs opened afterwards show the
     * new regions.
     */
    private class RetrieveRegiosListener implements AsyncTaskCompleteListener<ArrayList<String>> {

        @Override
        public void onTaskComplete(ArrayList<String> result) {
            regios = result;
        }
    }
}
