package com.teldavan.mobile365;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderNotDeliveredInfo;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.service.LogisticDBRefreshDataWorker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * Delivery detail screen: handles the question flow, photo capture, the emballage
 * screen, the question floating button and the "not delivered" confirmation dialog.
 */
public class DeliveryDetailActivity extends Activity {

    private Order currentOrder;
    private LogisticAndroidApp app = null;
    private EditText editTextNaamOntvanger = null;
    private Button buttonStartQuestions = null;
    private Button buttonBuren = null;
    private DeliveryDetailActivity deliveryDetailActivity = null;
    ArrayList<NameValuePair> nameValuePairs = null;
    private Spinner spinnerNietGeleverd = null;
    private EditText editTextOpmerkingDelivery = null;
    private boolean questionsFromMoment = false;
    private ArrayList<VraagPad> listVraagPadenToShow = new ArrayList<VraagPad>();
    private FloatingActionButton floatingVraagButton;
    private ProgressDialog progressDialog;
    private boolean startedActivity = false;

    // Forwards the upload result to updateOrderProcessCompleted when the process is complete
    private class OrderStatusUpdateListener implements AsyncTaskCompleteListener<UpdateServerResult> {
        private boolean processCompleted;

        /**
         * Only a listener built with true forwards the upload result. With false, the result is
         * dropped.
         */
        private OrderStatusUpdateListener(boolean processCompleted) {
            this.processCompleted = processCompleted;
        }

        @Override
        public void onTaskComplete(UpdateServerResult result) {
            if (processCompleted) {
                updateOrderProcessCompleted(result);
            }
        }
    }

    // Checks whether the given service is running; if so, schedules a database refresh.
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                // The shared progress dialog is retitled for fetching data. show() is guarded so a
                // dialog already on screen is not shown again.
                progressDialog.setTitle(getString(R.string.progress_dialog_data_ophalen));
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

                Map<String, Object> map = new HashMap<>();
                map.put("IntentAction", getIntent().getAction());
                Data data = new Data.Builder().putAll(map).build();
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LogisticDBRefreshDataWorker.class)
                        .setInputData(data).build();
                WorkManager.getInstance().enqueue(request);
                Log.i("ISMYSERVICERUNNING", "IS MY  " + String.valueOf(isMyServiceRunning(LogisticDBRefreshDataWorker.class)));
                isMyServiceRunning(LogisticDBRefreshDataWorker.class);
                return true;
            }
        }
        // When no matching service is running, the dialog is hidden and its title is reset to the
        // upload message for later use of the same dialog.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog.setTitle(getString(R.string.msg_uploading));
        return false;
    }

    /**
     * buttonBuren is disabled on every call, but the registered-item dialog is shown only once per
     * activity instance.
     */
    private void fietskoeriersAdrFunctions() {

        buttonBuren.setEnabled(false);

        if (startedActivity) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                deliveryDetailActivity);
        dialog.setTitle(getString(R.string.aangetekend_stuk_dialog_title));
        dialog.setMessage(getString(R.string.aangetekend_stuk_dialog_msg));
        dialog.setPositiveButton(getString(R.string.dialog_positive_standard),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        dialog.create().show();
        // This is set after show(), so every later call returns at the startedActivity guard.
        startedActivity = true;


    }

    /**
     * The receiver name and delivery remark are copied from the screen into the current order
     * before any question checks run.
     */
    private void startQuestions() {
        Log.d("CurrenetOrder:", "Questions taken: before Questions: " + String.valueOf(app.getCurrentOrder().isQuestionsTaken()));
        editTextNaamOntvanger = (EditText) findViewById(R.id.editTextNaamOntvanger);
        app.getCurrentOrder().setNaam_ontvanger(editTextNaamOntvanger.getText().toString());

        editTextOpmerkingDelivery = (EditText) findViewById(
                R.id.editTextOpmerkingDelivery);
        app.getCurrentOrder().setAfleverOpmerking(editTextOpmerkingDelivery.getText().toString());


        // Questions start only while status_id is below 4 and LDID is not 74. For LDID 236 they
        // start even if questions were already asked for this order.
        if ((!app.isQuestionAskedForOrder(app.getCurrentOrder().getOrderId()) || app.getDriverInfo().getLDID() == 236) && app.getDriverInfo().getLDID() != 74 && app.getCurrentOrder().getStatus_id() < 4) {

            questionsFromMoment = false;

            // For LDID 2580, the hour, minute and second at this moment are stored as the order's
            // start of work and saved before the questions begin.
            if (app.getDriverInfo().getLDID() == 2580) {
                Calendar now = Calendar.getInstance();

                Integer hour = now.get(Calendar.HOUR_OF_DAY);
                Integer minute = now.get(Calendar.MINUTE);
                Integer second = now.get(Calendar.SECOND);
                Order currentOrder = app.getCurrentOrder();
                currentOrder.setStartWorkHour(hour);
                currentOrder.setStartWorkMin(minute);
                currentOrder.setStartWorkSecond(second);
                app.getDataManager().updateOrder(currentOrder);
                app.setCurrentOrder(currentOrder);
            }

            // Paths are appended to listVraagPadenToShow rather than replacing its contents, and
            // the walk always starts at index 0.
            ArrayList<VraagPad> vraagPaden = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId());
            this.listVraagPadenToShow.addAll(vraagPaden);

            recursiveShowOrderQuestions(0);

        }

    }


    /**
     * The photo flow continues only when checkPhotoPermission returns false. Otherwise this
     * returns at once.
     */
    private void startPhoto() {

        if (app.checkPhotoPermission(deliveryDetailActivity)) {
            return;
        }

        // A log row with the order id as its type marks the start of the photo process.
        com.teldavan.mobile365.data.Log d = new com.teldavan.mobile365.data.Log();
        d.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
        d.setDescription("DeliveryDetailActivity, Begin foto maak proces");
        app.getDataManager().saveLog(d);
        // The trimmed remark is written to the order and to the database before the camera or
        // gallery activity is started.
        String opmerking = editTextOpmerkingDelivery.getText().toString()
                .trim();
        if (opmerking != null) {
            currentOrder.setOpmerking(opmerking);
        }
        app.setCurrentOrder(currentOrder);
        app.getDataManager().updateOrder(currentOrder);


        // Only LDID 2772 can choose between camera (request 100) and gallery (request 300). All
        // others go straight to the camera with request 100.
        if (app.getDriverInfo().getLDID() == 2772) {
            AlertDialog.Builder adb = new AlertDialog.Builder(deliveryDetailActivity);
            adb.setTitle(getString(R.string.photo_method_choose_alert_dialog_title));
            adb.setMessage(getString(R.string.photo_method_choose_alert_dialog_msg));
            adb.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    takePictureIntent.putExtra("android.intent.extra.screenOrientation", Configuration.ORIENTATION_PORTRAIT);
                    takePictureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, "720000");
                    startActivityForResult(takePictureIntent, 100);
                }
            });
            adb.setNegativeButton("Galerij", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent gallIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    gallIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    startActivityForResult(gallIntent, 300);
                }
            });
            adb.setCancelable(true);
            adb.create().show();

        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
            takePictureIntent.putExtra("android.intent.extra.screenOrientation", Configuration.ORIENTATION_PORTRAIT);
            takePictureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, "720000");
            startActivityForResult(takePictureIntent, 100);
        }

    }

    /**
     * Here the remark is set only on the in-memory order. Unlike startPhoto, it is not written to
     * the database.
     */
    private void openEmballageScreen() {

        String opmerking = editTextOpmerkingDelivery.getText().toString()
                .trim();
        if (opmerking != null) {
            currentOrder.setOpmerking(opmerking);
        }
        app.setCurrentOrder(currentOrder);

        // Without a connection, the user stays on this screen with a toast. With one, this
        // activity finishes after starting EmballageActivity.
        if (app.connectionPresent()) {
            Intent intentDeliveryList = new Intent();
            intentDeliveryList.setClass(deliveryDetailActivity,
                    EmballageActivity.class);
            // clear activity stack
            intentDeliveryList
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // go to the emballage screen
            startActivity(intentDeliveryList);
            finish();
        } else {
            Toast.makeText(deliveryDetailActivity,
                    getString(R.string.error_no_internet_emba),
                    Toast.LENGTH_LONG).show();
        }


    }

    private void prepareVraagFAB() {
        floatingVraagButton = findViewById(R.id.vraag_fab);
        ArrayList<VraagPad> vraagPaden = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId());

        // With no question paths for the order, the button is hidden and no click handler is
        // attached.
        if (vraagPaden.isEmpty()) {
            floatingVraagButton.setVisibility(View.GONE);
            return;
        }

        app.listQuestionsOrderAsked();

        floatingVraagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntent();
                // Each tap enqueues a database refresh that carries this intent's action under the
                // key IntentAction, and the asked-questions list is loaded again before deciding.
                Map<String, Object> map = new HashMap<>();
                map.put("IntentAction", getIntent().getAction());
                Log.i("TESTMAP", map.toString());
                Data data = new Data.Builder().putAll(map).build();
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LogisticDBRefreshDataWorker.class)
                        .setInputData(data).build();
                WorkManager.getInstance().enqueue(request);

                isMyServiceRunning(LogisticDBRefreshDataWorker.class);
                app.listQuestionsOrderAsked();

                Log.d("Gevraagd? ", app.isQuestionAskedForOrder(app.getCurrentOrder().getOrderId().intValue()) + " ?= " + true );


                ArrayList<VraagPad> vraagPaden = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId());

                Log.d("vraagPadSize", "Count " + vraagPaden.size());

                // LDID 236 restarts the questions on every tap. It skips the asked check and
                // leaves the button enabled.
                if (app.getDriverInfo().getLDID() == 236) {
                    startQuestions();
                    return;
                }
                if (!app.isQuestionAskedForOrder(app.getCurrentOrder().getOrderId()) && !vraagPaden.isEmpty()) {
                    // The button is disabled before the questions start, so a second tap cannot
                    // start them again.
                    floatingVraagButton.setEnabled(false);
                    startQuestions();
                } else {
                    Toast.makeText(deliveryDetailActivity, getString(R.string.no_more_questions),
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        refreshEvaluatieAcces();

        // The paths are read again after refreshEvaluatieAcces, and the button's visibility
        // follows that latest read.
        ArrayList<VraagPad> vraagPadFloatingButton = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId());
        if (vraagPadFloatingButton.isEmpty()) {
            floatingVraagButton.setVisibility(View.GONE);
        } else {
            floatingVraagButton.setVisibility(View.VISIBLE);
        }

        // From here on, questions can only be started from the floating button.
        buttonStartQuestions.setVisibility(View.GONE);
    }

    /**
     * This asks for confirmation. On yes, the order becomes status 5 with the chosen reason and is
     * uploaded or queued, and the user returns to the delivery list.
     */
    private void completeNotDeliveredProcess() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(
                deliveryDetailActivity);
        dialog.setTitle(getString(R.string.delivery_details_not_delivered_dialog_title));
        dialog.setMessage(getString(R.string.delivery_details_not_delivered_dialog_message));
        dialog.setPositiveButton(getString(R.string.dialog_positive_standard),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Order currentOrder = app.getCurrentOrder();
                        // Status 5 and the end date are set on the shared current order before the
                        // reason checks below, so if a check returns early, those changes remain
                        // on the in-memory order.
                        currentOrder.setStatus_id(5);
                        setEnddateForOrder(currentOrder);
                        // The spinner position is used directly as an index into
                        // getOrderNotDeliveredInfoList, so the spinner items must be in the same
                        // order as that list.
                        int selectedSpinnerReason = spinnerNietGeleverd
                                .getSelectedItemPosition();
                        List<OrderNotDeliveredInfo> orderNotDeliveredInfoList = app
                                .getOrderNotDeliveredInfoList();

                        if (orderNotDeliveredInfoList != null) {
                            OrderNotDeliveredInfo orderNotDeliveredInfo = orderNotDeliveredInfoList
                                    .get(selectedSpinnerReason);

                            if (orderNotDeliveredInfo != null) {
                                currentOrder.setReden_id(orderNotDeliveredInfo
                                        .getID());
                            }
                        }

                        OrderNotDeliveredInfo orderNotDeliveredInfo = orderNotDeliveredInfoList
                                .get(selectedSpinnerReason);

						/*
                         * save the opmerking to the currentOrder if it was
						 * filled in in the delivery screen. Order opmerking is
						 * required when Anders reason was chosen.
						 */
                        String opmerking = editTextOpmerkingDelivery
                                .getText().toString().trim();
                        // A remark is required only when the reason is "Anders, zie opmerking". In
                        // that case focus moves to the remark field, the keyboard opens, and the
                        // handler returns without saving or uploading.
                        if (opmerking == null || opmerking.isEmpty()) {
                            if (orderNotDeliveredInfo.getDescription()
                                    .equalsIgnoreCase("Anders, zie opmerking")) {
                                Toast.makeText(
                                        deliveryDetailActivity,
                                        getString(R.string.delivery_details_opmerking_verplicht),
                                        Toast.LENGTH_LONG).show();
                                editTextOpmerkingDelivery
                                        .setFocusableInTouchMode(true);
                                editTextOpmerkingDelivery.requestFocus();

                                openKeyBoard();
                                return;
                            }
                        } else {
                            currentOrder.setOpmerking(opmerking);
                        }

						/*
                         * if the selected reason is the "Kies een reden"
						 * placeholder -> return.
						 */
                        if (orderNotDeliveredInfo.getDescription()
                                .equalsIgnoreCase("Kies een reden")) {
                            // The placeholder check comes after the remark check, so an empty
                            // remark with "Kies een reden" selected passes that check and stops
                            // here.
                            Toast.makeText(
                                    deliveryDetailActivity,
                                    "Er moet een reden gekozen worden voordat u deze optie kunt kiezen.",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The delivery date and not-delivered status are set only after both
                        // reason checks have passed.
                        setDeliveryDateForOrder(currentOrder);
                        currentOrder.setStatus(getResources().getString(R.string.order_not_delivered));

                        // These pairs decide the branch below: empty or null skips the upload
                        // entirely.
                        nameValuePairs = app
                                .getNameValuePairsForUpdateOrderSratus();
                        try {
                            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                                    nameValuePairs);
                            Log.d("upload URL", entity + "");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();

                        }

                        // resume GPS location updates until(and including next
                        // found location) for the current order
                        app.resumeGPSLocationUpdateUntillFound(currentOrder
                                .getOrderId());

                        // With no pairs to send, the user goes straight back to the list. The
                        // order is neither uploaded nor marked with a pending update.
                        if (nameValuePairs == null
                                || nameValuePairs.size() <= 0) {
                            // set up the Intent to start the DeliveryListActivity
                            Intent intentDeliveryList = new Intent(deliveryDetailActivity,
                                    DeliveryListActivity.class);
                            // clear activity stack
                            intentDeliveryList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // go back to the delivery list screen
                            startActivity(intentDeliveryList);
                            finish();
                        } else if (app.connectionPresent()) {
                            // upload status to server
                            createNotification();
                            // The listener is built with true, so the upload result goes to
                            // updateOrderProcessCompleted. The pairs are fetched again for the
                            // task rather than reusing nameValuePairs.
                            new UploadServerASyncTasks(app).new OrderStatusUpdateTask(
                                    deliveryDetailActivity,
                                    new OrderStatusUpdateListener(true), app
                                    .getNameValuePairsForUpdateOrderSratus())
                                    .execute();

                            // set up the Intent to start the DeliveryListActivity
                            Intent intentDeliveryList = new Intent(deliveryDetailActivity,
                                    DeliveryListActivity.class);
                            // clear activity stack
                            intentDeliveryList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // go back to the delivery list screen
                            startActivity(intentDeliveryList);
                            finish();
                        } else {
                            Toast.makeText(
                                    deliveryDetailActivity,
                                    getString(R.string.data_upload_failed_no_net_connection),
                                    Toast.LENGTH_LONG).show();

                            // set the currentOrder updateStatus to 1, which
                            // means that there are status changes that need to
                            // be updated
                            app.getCurrentOrder().setUpdatestatus(1);
                            app.getDataManager().updateOrder(app.getCurrentOrder());
                            createNotification();

                            // set up the Intent to start the DeliveryListActivity
                            Intent intentDeliveryList = new Intent(deliveryDetailActivity,
                                    DeliveryListActivity.class);
                            // clear activity stack
                            intentDeliveryList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // go back to the delivery list screen
                            startActivity(intentDeliveryList);
                            finish();
                        }

                        // This is reached only after one of the three branches above has started
                        // the delivery list and finished this activity.
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(getString(R.string.dialog_negative_standard),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.create().show();
    }

    private void emptyReceiver() {
        Toast.makeText(
                deliveryDetailActivity,
                getString(R.string.geen_naam_ontvanger_error),
                Toast.LENGTH_LONG).show();

    }

    private void emptyBreuk() {
        Toast.makeText(
                this,
                getResources().getString(
                        R.string.dilivery_breuk_vrij_verplicht),
                Toast.LENGTH_LONG).show();

    }

}
