package com.teldavan.mobile365;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderNotDeliveredInfo;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class DeliveryDetailActivity extends Activity {
    private LogisticAndroidApp app = null;

    private Order currentOrder;

    private EditText editTextNaamOntvanger = null;
    private Button buttonNaamOntvanger = null;
    private Button buttonNietGeleverd = null;
    private Button buttonBuren = null;
    private DeliveryDetailActivity deliveryDetailActivity = null;
    private LinearLayout linearLayoutDeliveryDetails = null;

    ArrayList<NameValuePair> nameValuePairs = null;

    private void updateServer() {
        final File f = deliveryDetailActivity.getDatabasePath("suredb.db");
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    String baseUrl = deliveryDetailActivity.getResources().getString(R.string.logistic_base_url2);
                    String service = "?Service=UploadDbToServer";
                    String userCredentials = "&userName=" + app.getUserLoginName() + "&password=" + app.getUserPwd();

                    String logisticUrl = baseUrl + service + userCredentials;

                    HttpClient httpClient = new LogisticInputStreamSSL(logisticUrl, deliveryDetailActivity).getNewHttpClient();
                    HttpPost postRequest = new HttpPost(baseUrl + service + userCredentials);
                    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    FileBody fileBody = new FileBody(f);

                    entity.addPart("Filedata", new FileBody(new File(f.getPath())));
                    entity.addPart("file", fileBody);
                    entity.addPart("naam", new StringBody("" + f.getName()));
                    entity.addPart("path", new StringBody("" + f.getPath()));
                    entity.addPart("naamFile", new StringBody("Example"));
                    postRequest.setEntity(entity);
                    HttpResponse response = httpClient.execute(postRequest);
                    response.getEntity();

                    System.out.println("Response Code : " + response.getStatusLine().getStatusCode());
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    } catch (final Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                } catch (final Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (final Exception igoreAllErrors) {
                        igoreAllErrors.printStackTrace();
                    }
                }
            }
        });
        t.start();

    }

    private Spinner spinnerNietGeleverd = null;
    private EditText editTextOpmerkingDelivery = null;
    private ArrayList<Emballage> embasList = new ArrayList<>();

    private void errorRetrivingOrderNotDeliveredInfo(String errorMessage) {
        Toast.makeText(deliveryDetailActivity, errorMessage, Toast.LENGTH_LONG).show();

        buttonNaamOntvanger.setEnabled(false);
        spinnerNietGeleverd.setEnabled(false);
        buttonNietGeleverd.setEnabled(false);
        editTextNaamOntvanger.setEnabled(false);
        buttonBuren.setEnabled(false);
    }

    private class OrderStatusUpdateListener implements AsyncTaskCompleteListener<UpdateServerResult> {
        private boolean processCompleted;

        private OrderStatusUpdateListener(boolean processCompleted) {
            this.processCompleted = processCompleted;
        }

        @Override
        public void onTaskComplete(UpdateServerResult result) {
            if (processCompleted)
                updateOrderProcessCompleted(result);

        }
    }

    private void updateOrderProcessCompleted(UpdateServerResult result) {
        if (result != null && result.getStatusCode() == 0) {
            Toast.makeText(this, getString(R.string.data_upload_success), Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(this, getString(R.string.data_upload_failed_unknown_error), Toast.LENGTH_LONG).show();

        finish();

    }


    public void createNotification(){
        if (app.getNotificatieOrder()) {
            try {
                NotificationUtil notificationUtil = new NotificationUtil(deliveryDetailActivity, (Order) app.getOrderList().get(1));
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                notificationManager.notify(NotificationUtil.getNextDeliveryId(), notificationUtil.getDeliveryNote().build());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void onCreateContextMenu(ContextMenu contexmenu, View v, ContextMenu.ContextMenuInfo menuinfo) {
        super.onCreateContextMenu(contexmenu, v, menuinfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, contexmenu);
    }

    public boolean onContextItemSelected(MenuItem item) {
        app.getApplicationState();
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case R.id.menuAfleveren:
                startDeliveryProcess();
                return true;
            case R.id.menuNietUitgevoerd:
                completeNotDeliveredProcess();
                return true;
            case R.id.menuVeranderAdres:
                Toast.makeText(deliveryDetailActivity, "Menu (Context) staat goed, ga verder!", Toast.LENGTH_LONG).show();
                dialogChangeAdress();
                return true;
            case R.id.menuTerug:
                onBackButtonClick();
                return true;
            case R.id.menuEmballage:
                String opmDel = editTextOpmerkingDelivery.getText().toString().trim();
                if (opmDel != null) {
                    currentOrder.setOpmerking(opmDel);
                }
                app.setCurrentOrder(this.currentOrder);
                if (app.connectionPresent()) {
                    intent = new Intent();
                    intent.setClass(deliveryDetailActivity, EmballageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    this.finish();
                } else {
                    Toast.makeText(deliveryDetailActivity,
                            getString(R.string.error_no_internet_emba), Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.menuMaakFoto:
                if (app.checkPhotoPermission(deliveryDetailActivity) == false) {
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    intent1.putExtra("android.intent.extra.screenOrientation", 1);
                    startActivityForResult(intent1, 100);
                }
                return true;
            case R.id.menuZetHandtekening:
                // Emballage orders of these drivers go to the emballage scan first
                if ((app.getDriverInfo().getLDID() == 2772 || (app.getDriverInfo().getLDID() == 5860 && !currentOrder.isLeverenZonderEmballage()) || app.getDriverInfo().getLDID() == 77804) && app.getCurrentOrder().getEmballageOrder() == 1) {
                    currentOrder.setStatus_id(3);
                    app.setCurrentOrder(this.currentOrder);
                    Intent intent1 = new Intent();
                    intent1.setClass(deliveryDetailActivity, LogisticScanEmbaActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                } else {
                    com.teldavan.mobile365.data.Log log = new com.teldavan.mobile365.data.Log();
                    log.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
                    log.setDescription("DeliveryDetailActivity, NavigateToSigning (Menu)");
                    app.getDataManager().saveLog(log);
                    intent.setClass(this, CustomerSigningActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("ItemSelected", 2);
                    startActivity(intent);
                    finish();
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    private void openKeyBoard() {
        InputMethodManager keybord = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        keybord.toggleSoftInputFromWindow(
                linearLayoutDeliveryDetails.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
    }

    private void startDeliveryProcess() {
        com.teldavan.mobile365.data.Log log = new com.teldavan.mobile365.data.Log();
        log.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
        log.setDescription("DeliveryDetailActivity, StartDeliveryProcess, photoData taken: " + ((app.getCurrentOrder().isFotoTaken()) ? "Yes" : "No") + " || Amount: " + String.valueOf(currentOrder.getFotosMade()));
        app.getDataManager().saveLog(log);
        String naamOntvanger = editTextNaamOntvanger.getText().toString().trim();
        if (naamOntvanger.isEmpty() && app.getDriverInfo().getLDID() != 5860 && app.getDriverInfo().getLDID() != 4) {
            emptyReceiver();

            editTextNaamOntvanger.setFocusableInTouchMode(true);
            editTextNaamOntvanger.requestFocus();
            openKeyBoard();

            return;
        }
        RadioButton radioJa, radioNee;
        radioJa = (RadioButton) findViewById(R.id.radioJa);
        radioNee = (RadioButton) findViewById(R.id.radioNee);
        if (!radioJa.isChecked() && !radioNee.isChecked() && app.getDriverInfo().getLDID() == 74) {
            if (!app.getCurrentOrder().getTypeorder().equalsIgnoreCase("ophaal")) {
                emptyBreuk();
                return;
            }
        }
        if (app.getFotoVerplichtOpdracht()) {
            ArrayList<String> ordersType = (ArrayList<String>) (ArrayList) app.getDataManager().getAllTypeOrders();
            boolean fotosVerplicht = false;
            for (String type : ordersType) {
                if (currentOrder.getTypeorder().equalsIgnoreCase(type)) {
                    fotosVerplicht = true;
                }
            }
            if (app.getDriverInfo().getLDID() == 2772 && currentOrder.getTypeorder().equalsIgnoreCase("Abliefern"))
                fotosVerplicht = true;
            if (fotosVerplicht) {
                if (!app.getCurrentOrder().isFotoTaken()) {
                    stillMakePhoto();
                    return;
                } else {
                    if (app.getAantalFotosVerplicht() > 0 ) {
                        if (embasList != null && !embasList.isEmpty() && currentOrder.getFotosMade() < embasList.size()) {
                            stillMakePhoto();
                            return;
                        }
                    }
                }
            }
        }
        log.setDescription("DeliveryDetailActivity, StartDeliveryProcess, accepted delivery done");
        app.getDataManager().saveLog(log);

        if (!app.getCurrentOrder().isHandtekening_gezet()) {
            navigateToSigningScreen(naamOntvanger, 4, false);
        } else {
            navigateToSigningScreen(naamOntvanger, 4, true);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_delivery_detail, menu);

        int i = app.getDriverInfo().getLDID();
        if(i == 236) {
            menu.getItem(1).setVisible(false);
        }
        if(i == 2580) {
            menu.getItem(1).setVisible(false);
        }
        menu.getItem(1).setVisible(false);
        if(i == 74) {
            menu.getItem(1).setVisible(true);
        }

        if (app.getCurrentOrder().isTemplateOrder()==false) {
            menu.getItem(4).setVisible(false);
            if(i ==4 && app.getCurrentOrder().getKm_eind()>0) {
                menu.getItem(4).setVisible(true);
            }
        } else {
            menu.getItem(4).setVisible(true);
        }
        if (i != 2580) {
            menu.getItem(5).setVisible(false);
            menu.getItem(6).setVisible(false);
            menu.getItem(7).setVisible(false);
        } else{
            menu.getItem(5).setVisible(true);
            menu.getItem(6).setVisible(true);
            menu.getItem(7).setVisible(true);
        }
        menu.getItem(8).setVisible(true);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackButtonClick();
                return(true);
            case R.id.menuAfleveren:
                startDeliveryProcess();
                return true;
            case R.id.menuNietUitgevoerd:
                Order currentOrder = app.getCurrentOrder();
                currentOrder.setStatus_id(5);

                setEnddateForOrder(currentOrder);
                int spinnerIndex = spinnerNietGeleverd.getSelectedItemPosition();
                List<OrderNotDeliveredInfo> orderNotDeliveredInfoList = app.getOrderNotDeliveredInfoList();
                OrderNotDeliveredInfo orderNotDeliveredInfo;
                if (orderNotDeliveredInfoList != null) {
                    orderNotDeliveredInfo = orderNotDeliveredInfoList.get(spinnerIndex);
                    if (orderNotDeliveredInfo != null) {
                        currentOrder.setReden_id(orderNotDeliveredInfo.getID());
                    }
                }

                String opmerking = editTextOpmerkingDelivery.getText().toString().trim();
                if (opmerking == null || opmerking.isEmpty()) {
                    if (orderNotDeliveredInfoList != null) {
                        OrderNotDeliveredInfo info = orderNotDeliveredInfoList.get(spinnerIndex);
                        if (info.getDescription().equalsIgnoreCase("Anders, zie opmerking")) {
                            Toast.makeText(deliveryDetailActivity, getString(R.string.delivery_details_opmerking_verplicht),
                                    Toast.LENGTH_LONG).show();
                            return true;
                        }
                    }


                } else {
                    currentOrder.setOpmerking(opmerking);
                }

                setDeliveryDateForOrder(currentOrder);
                currentOrder.setStatus(getResources().getString(R.string.order_not_delivered));
                nameValuePairs = app.getNameValuePairsForUpdateOrderSratus();

                // Log the encoded parameters
                try {
                    Log.d("upload URL", "" + new UrlEncodedFormEntity(nameValuePairs));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                if (nameValuePairs != null && nameValuePairs.size() > 0) {
                    if (app.connectionPresent()) {

                        createNotification();
                        UploadServerASyncTasks.OrderStatusUpdateTask orderStatus = new UploadServerASyncTasks(app).new OrderStatusUpdateTask(this, new OrderStatusUpdateListener(true)
                                , app.getNameValuePairsForUpdateOrderSratus());
                        orderStatus.execute();

                        intent = new Intent(deliveryDetailActivity, DeliveryListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    } else {
                        Toast.makeText(deliveryDetailActivity, getString(R.string.data_upload_failed_no_net_connection), Toast.LENGTH_LONG).show();
                        app.getCurrentOrder().setUpdatestatus(1);
                        app.getDataManager().updateOrder(app.getCurrentOrder());

                        createNotification();
                        intent = new Intent(deliveryDetailActivity, DeliveryListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                } else {
                    intent = new Intent(deliveryDetailActivity, DeliveryListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

                return true;
            case R.id.menuVeranderAdres:
            dialogChangeAdress();
            return true;
            case R.id.menuEmballage:
                String opmDel = editTextOpmerkingDelivery.getText().toString().trim();
                if (opmDel != null) {
                    this.currentOrder.setOpmerking(opmDel);
                }
                app.setCurrentOrder(this.currentOrder);
                if (app.connectionPresent()) {
                    intent = new Intent();
                    intent.setClass(deliveryDetailActivity, EmballageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    this.finish();

                } else {
                    Toast.makeText(deliveryDetailActivity,
                            getString(R.string.error_no_internet_emba), Toast.LENGTH_LONG).show();

                }
                return true;

            case R.id.menuMaakFoto:
                if (app.checkPhotoPermission(deliveryDetailActivity) == false) {
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    intent1.putExtra("android.intent.extra.screenOrientation", 1);
                    startActivityForResult(intent1, 100);
                }
                return true;
            case R.id.menuZetHandtekening:
                // Emballage orders of these drivers go to the emballage scan first
                if ((app.getDriverInfo().getLDID() == 2772 || (app.getDriverInfo().getLDID() == 5860 && !this.currentOrder.isLeverenZonderEmballage()) || app.getDriverInfo().getLDID() == 77804) && app.getCurrentOrder().getEmballageOrder() == 1) {
                    this.currentOrder.setStatus_id(3);
                    app.setCurrentOrder(this.currentOrder);
                    intent = new Intent();
                    intent.setClass(deliveryDetailActivity, LogisticScanEmbaActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    com.teldavan.mobile365.data.Log log = new com.teldavan.mobile365.data.Log();
                    log.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
                    log.setDescription("DeliveryDetailActivity, NavigateToSigning (Menu)");
                    app.getDataManager().saveLog(log);
                    intent.setClass(this, CustomerSigningActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("ItemSelected", 2);
                    startActivity(intent);
                    finish();
                }
                return true;
            case R.id.menuVerstuurOrderkey:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBody = "Keuring uitgevoerd door Voorbeeld Bloemen, te vinden op deze link: "+getString(R.string.logistic_url_orderkey)+app.getCurrentOrder().getOrderKey();

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Keuring VB");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sendIntent, "Share using"));
                return true;
            case R.id.menuKopieerOrder:
                dialogKopieerOrder();
                return true;
            case R.id.menuResetTemplate:
                Order currentOrderTemplate = app.getCurrentOrder();
                //Status_pod altijd terug op 3;
                currentOrderTemplate.setKm_eind(0);
                currentOrderTemplate.setStatus_id(3);
                currentOrderTemplate.setNaam_ontvanger("");
                currentOrderTemplate.setNaam_ontvanger_img("");
                currentOrderTemplate.setNaam_ontvanger_img_file("");
                currentOrderTemplate.setOpmerking("");
                currentOrderTemplate.setEndWorkHour(0);
                currentOrderTemplate.setEndWorkMin(0);
                currentOrderTemplate.setEndWorkSecond(0);
                currentOrderTemplate.setUpdatestatus(1);
                app.getDataManager().updateOrder(currentOrderTemplate);
                app.setCurrentOrder(currentOrderTemplate);
                recreate();
                return true;


            case R.id.menuTerug:
                saveOpmerking();

                intent.setClass(this, DeliveryListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ItemSelected", 2);
                startActivity(intent);
                finish();
                return true;
            default:
        }
        return true;
    }

}
