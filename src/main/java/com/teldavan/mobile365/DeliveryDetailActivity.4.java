package com.teldavan.mobile365;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.OrderMetaData;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.utility.RealPathUtil;
import com.teldavan.mobile365.utility.VraagUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DeliveryDetailActivity extends Activity {

    private LogisticAndroidApp app = null;

    //OrderFoto
    private OrderFoto foto;
    private String fotoNaam;
    private boolean fotoProgress;

    //Questions
    private Antwoord curAns;

    private TextView textViewKlantAantalLabel = null;
    private TextView textViewtextViewKlantAantal = null;
    private Order currentOrder;

    private DeliveryDetailActivity deliveryDetailActivity = null;
    private BroadcastReceiver fotoError;
    private LinearLayout linearLayoutDeliveryDetails = null;

    private String selectedImagePath = "";
    private boolean fotoCancel = false;
    private boolean questionsFromMoment = false;

    private ArrayList<VraagPad> listVraagPadenToShow = new ArrayList<VraagPad>();
    private ArrayList<Emballage> embasList = new ArrayList<Emballage>();


    /**
     * Any result with a status code above 0 counts as uploaded; null or 0 and below count as
     * failed. Either way the activity is recreated so the rows are rebuilt from stored data.
     */
    private class UpdateExtraDataListener implements AsyncTaskCompleteListener<UpdateServerResult> {

        @Override
        public void onTaskComplete(UpdateServerResult result) {
            if (result != null && result.getStatusCode() > 0) {
                succesfulUploadToast();
            }else{
                failUploadToast();
            }

            deliveryDetailActivity.recreate();
        }
    }

    /**
     * Adds one label/value row per metadata entry that has data, in list order.
     */
    private void addExtraData(){
        linearLayoutDeliveryDetails = (LinearLayout) findViewById(R.id.linearLayoutDeliveryDetails);
        ArrayList<OrderMetaData> listOrderMetaData = currentOrder.getListOrderMetaData();
        if (listOrderMetaData != null && !listOrderMetaData.isEmpty()) {
            // Rows go in at child index 9 and onward, in list order. addView throws if the layout
            // holds fewer children than that index.
            int position = 9;
            for (OrderMetaData data : listOrderMetaData) {
                if(data.getData() == null || data.getData().isEmpty()){
                    continue;
                }

                LinearLayout linearLayoutContainer = new LinearLayout(deliveryDetailActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutContainer.setLayoutParams(layoutParams);

                // Zero width with weights splits each row 35 % label, 65 % value.
                LinearLayout.LayoutParams layoutParamsTextLabel = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsTextLabel.weight = 0.35f;
                TextView textLabel = new TextView(deliveryDetailActivity);
                textLabel.setLayoutParams(layoutParamsTextLabel);

                LinearLayout.LayoutParams layoutParamsTextValue = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsTextValue.weight = 0.65f;
                String veldNaam = data.getVeldnaam();
                textLabel.setText(veldNaam);
                linearLayoutContainer.addView(textLabel);

                TextView textValue = new TextView(deliveryDetailActivity);
                textValue.setLayoutParams(layoutParamsTextValue);

                if(data.getData().contains("https://")){
                    String html = "<a href=\"" + data.getData() + "\">Link openen</a>";
                    textValue.setText(Html.fromHtml(html));
                    textValue.setMovementMethod(LinkMovementMethod.getInstance());
                    textValue.setLinkTextColor(Color.BLUE);
                }
                else
                    textValue.setText(data.getData());

                // Editable fields are underlined and open an edit dialog on tap.
                if(data.isAppAanpasbaar()) {
                    //add action to open popup
                    textValue.setPaintFlags(textValue.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
                    textValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(deliveryDetailActivity);
                            builder.setTitle(data.getVeldnaam());
                            final EditText  input = new EditText(deliveryDetailActivity);
                            input.setText(data.getData());
                            builder.setView(input);
                            builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String value = input.getText().toString();

                                    // Empty input leaves the value untouched. Otherwise it is
                                    // stored locally first and then uploaded, and the listener
                                    // recreates the activity.
                                    if (value != null && !value.isEmpty()) {
                                        data.setData(value);
                                        app.getDataManager().updateOrderMetaData(data);
                                        UploadServerASyncTasks subClass = new UploadServerASyncTasks(app);
                                        UploadServerASyncTasks.OrderStatusUpdateTask task = subClass.new OrderStatusUpdateTask(deliveryDetailActivity, new UpdateExtraDataListener(), app.getUpdateOrderExtraDataUrl(data));
                                        task.execute(new Void[0]);
                                    }
                                }
                            });
                            builder.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog openDialog = builder.create();
                            openDialog.show();

                        }
                    });
                }

                linearLayoutContainer.addView(textValue);
                linearLayoutDeliveryDetails.addView(linearLayoutContainer, position);

                position++;
            }
        }
    }

    /**
     * Shows the questions of every moment-2 question path for the current order, then marks the
     * order's questions as taken.
     */
    private void checkForVragen() {

        Log.d("Starting questions", "questions");
        ArrayList<Vraag> listVraag = new ArrayList<Vraag>();
        ArrayList<Vraag> listVraagPadOp1 = new ArrayList<Vraag>();
        List<VraagPad> vraagpaden = app.getDataManager().getVraagPaden(2);
        ArrayList<Integer> samengevoegdeVragen = new ArrayList<Integer>();

        Log.d("listVraag", ""+listVraagPadenToShow.size());

        if(!vraagpaden.isEmpty()){
            questionsFromMoment = true;

            for(VraagPad vp : vraagpaden){
                Log.d("Vraagpaden retrieved: ", ""+vp.getPad_id());
                List<Vraag> vragenList = app.getDataManager().getVragen(vp.getPad_id());

                if(!vragenList.isEmpty()){

                    for(Vraag v : vragenList) {
                        // This local shadows the curAns field, so the field is left unchanged
                        // here.
                        Antwoord curAns = new Antwoord();
                        curAns.setVraag_id(v.getId());
                        curAns.setOrder_id(currentOrder.getOrderId());
                        curAns.setMoment(2);
                        Log.d("Vraag Retrieved", v.getVraag());
                        // Questions sharing a samenvoeg_id are shown once per group. The first one
                        // gets the whole merged list; later ones are skipped.
                        if(v.getSamenvoeg_id() > 0){
                            if(samengevoegdeVragen.contains(v.getSamenvoeg_id())){
                                continue;
                            } else {
                                samengevoegdeVragen.add(v.getSamenvoeg_id());
                                listVraagPadOp1 = app.getDataManager().getSamengevoegdeVragen(v.getSamenvoeg_id());
                            }
                        }
                        VraagUtility vraagUtility = new VraagUtility(v, deliveryDetailActivity, curAns, app, deliveryDetailActivity, -1, listVraagPadOp1);
                        // Reset so the next, non-merged question gets an empty list rather than
                        // the previous group.
                        listVraagPadOp1 = new ArrayList<>();

                        vraagUtility.setPadCounter(1);
                        final Dialog dialog = vraagUtility.createDialog();
                        // Every question opens its own dialog at once, and the app counts them.
                        app.listDialogs++;
                        Log.d("addingLIstDialogs", String.valueOf(app.listDialogs));
                        dialog.show();
                        vraagUtility.setNewClickListeners();

                    }
                } else {
                    Log.d("VragenList", "VragenList is empty");
                    continue;
                }
            }

            // An order with no stored questions for it is registered as asked.
            if(((ArrayList) app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId())).isEmpty()){
                app.addOrderForQuestionsAsked(app.getCurrentOrder().getOrderId());
            }

        }

        // Marked as taken even when no question paths exist for moment 2.
        app.getCurrentOrder().setQuestionsTaken(true);
        app.getDataManager().updateOrder(app.getCurrentOrder());
        // The in-memory order is kept so it can be set again after the stored current order is
        // deleted.
        Order orTemp = app.getCurrentOrder();

        app.getDataManager().deleteCurrentOrder();
        app.setCurrentOrder(orTemp);

        Log.d("currentOrder:", "Questions taken: " + app.getCurrentOrder().isQuestionsTaken());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tagged with the current order id. The same log object is saved again at each step with a
        // new description.
        com.teldavan.mobile365.data.Log log = new com.teldavan.mobile365.data.Log();
        log.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
        log.setDescription("DeliveryDetailActivity, onActivityResult");
        app.getDataManager().saveLog(log);

        // 100 = camera capture, 200 = image picked for an answer, 300 = image picked from the gallery
        if(resultCode == RESULT_OK && requestCode == 100) {

            log.setDescription("DeliveryDetailActivity, request code = CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE result = RESULT_OK");
            app.getDataManager().saveLog(log);

            try {
                int imgId = app.getFotoCreationId();

                // The field still holds the record from setImageUri. When it is null, the record
                // is read back by the id setImageUri stored in the app.
                if(foto == null)
                    foto = app.getDataManager().getFoto(imgId);

                if(foto != null && foto.getOrderId() == 0){
                    foto.setOrderId(app.getCurrentOrder().getOrderId());
                }

                if (foto != null) {
                    app.getCurrentOrder().setFotoTaken(true);
                    // After the line above, an order id of 0 remains only if the current order's
                    // id is 0 too. Such a record is deleted and the error dialog shown.
                    if(foto.getOrderId() == 0){
                        app.getDataManager().deleteFoto(foto);
                        fotoError();
                    } else {

                        if(app.getCurrentOrder().isTemplateOrder()) {
                            foto.setUploadReady(0);
                        }

                        // A positive row count means the record was stored. Only then is the photo
                        // counted and the camera relaunched right away, so capturing repeats until
                        // the user cancels. setImageUri creates the next record before that
                        // capture starts.
                        if(app.getDataManager().updateFoto(foto) > 0) {

                            Log.d("FOTO IN DB:", "ID: " + foto.getId());
                            int fotosMade = app.getCurrentOrder().getFotosMade();
                            fotosMade+=1;
                            app.getCurrentOrder().setFotosMade(fotosMade);

                            app.getDataManager().updateOrder(app.getCurrentOrder());


                            String message = getString(R.string.foto_succes);
                            // Required count = emballage rows × mandatory photos each, e.g. 3 × 2
                            // = 6. For LDID 50 this is appended to the success text. For LDID 2803
                            // it replaces that text.
                            if (app.getDriverInfo().getLDID() == 50 && !embasList.isEmpty()) {
                                message = message + String.format(" " + getString(R.string.foto_still_to_be_made),
                                        String.valueOf(app.getCurrentOrder().getFotosMade()),
                                        String.valueOf(embasList.size() * app.getAantalFotosVerplicht()));
                            }

                            if (app.getDriverInfo().getLDID() == 2803 && !embasList.isEmpty()) {
                                message = " " + getString(R.string.foto_still_to_be_made);
                                message = String.format(message, String.valueOf(app.getCurrentOrder().getFotosMade()),
                                        String.valueOf(embasList.size() * app.getAantalFotosVerplicht()));
                            }

                            // For LDID 236 the on-screen counter turns green and the count is kept
                            // per order in the app. This needs both counter TextViews bound before
                            // a photo returns.
                            if (app.getDriverInfo().getLDID() == 236) {
                                textViewtextViewKlantAantal.setText(String.valueOf(app.getCurrentOrder().getFotosMade()));
                                textViewKlantAantalLabel.setTextColor(getResources().getColor(R.color.dark_green));
                                textViewtextViewKlantAantal.setTextColor(getResources().getColor(R.color.dark_green));

                                app.setFotoMadeByOrder(app.getCurrentOrder().getOrderId(), app.getCurrentOrder().getFotosMade());
                            }

                            Toast toast = Toast.makeText(deliveryDetailActivity, message, Toast.LENGTH_LONG);
                            toast.show();

                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Zet URI waar foto ingezet moet worden
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());

                            log.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
                            log.setDescription("DeliveryDetailActivity, Foto opgeslagen: " + foto.getFotoFilePath());
                            app.getDataManager().saveLog(log);

                            startActivityForResult(takePictureIntent, 100);
                        }
                        else{
                            fotoError();
                            fotoProgress = false;
                        }
                    }
                    fotoProgress = false;
                } else {
                    foto = new OrderFoto();
                    fotoError();
                    fotoProgress = false;
                }
            } catch(OutOfMemoryError e){
                e.printStackTrace();
                fotoProgress = false;
            } catch(Exception e){
                e.printStackTrace();
                fotoProgress = false;
                fotoError();
            }

        }else if(resultCode == RESULT_CANCELED && requestCode == 100){
            log.setDescription("DeliveryDetailActivity, request code = CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE result = RESULT_CANCELED");
            app.getDataManager().saveLog(log);

            int imgId = app.getFotoCreationId();

            if(imgId > 0) {
                foto = app.getDataManager().getFoto(imgId);
                if(foto != null) {
                    app.getDataManager().deleteFoto(foto);
                }
            }
            app.clearOrderIdForMultipleDeliveriesFotos();

        }else if(resultCode == RESULT_OK && requestCode == 200){

            log.setDescription("DeliveryDetailActivity, request code = PICK_IMAGE result = RESULT_OK");
            app.getDataManager().saveLog(log);

            // Relies on the curAns field pointing at the answer the picker was opened for.
            OrderFoto fotoAnswer = app.getDataManager().getFotoAnswer(curAns.getId());

            //photoPath
            Uri uri = data.getData();
            //Generate a String with the imagePath
            String imgPath = "";
            // From R on, the content URI string is stored and persistable read access taken so it
            // stays readable later. That call throws SecurityException unless the picker granted a
            // persistable permission. Older versions resolve the URI to a file path instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //behavior for latest versions
                imgPath = data.getData().toString();
                ///build android 11 Uri
                Uri contentUri = Uri.parse(imgPath);
                this.getContentResolver().takePersistableUriPermission(contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            else{
                //behavior for  older versions
                imgPath = RealPathUtil.getRealPathFromURI_API19(this, data.getData());
            }

            //Save the photo Path in fotoOrderFilePath
            fotoAnswer.setFotoOrderFilePath(imgPath);

            //Update the database for the new image
            app.getDataManager().updateFoto(fotoAnswer);

            log.setDescription("DeliveryDetailActivity, " + imgPath);
            app.getDataManager().saveLog(log);

        } else if(resultCode == RESULT_OK && requestCode == 300){

            log.setDescription("DeliveryDetailActivity, request code = PICK_IMAGE_ACTIVITY_REQUEST_CODE result = RESULT_OK");
            app.getDataManager().saveLog(log);

            try{

                OrderFoto fotoAnswer = new OrderFoto();
                fotoProgress = true;
                foto = new OrderFoto();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                Date date = new Date();
                String timeStamp = sdf.format(date);

                // Builds the same name as setImageUri, with the same id list and fallback to the
                // current order.
                ArrayList<Integer> orderIds = app.getOrderidsForMultipleDeliveriesFotos();
                String strIds = "[";

                for(int id : orderIds)
                    strIds+= id+",";

                if(strIds.length() > 1)
                    strIds = strIds.substring(0, strIds.length() - 1);
                strIds += "]";

                if(strIds.equals("[]"))
                    strIds = "[" + app.getCurrentOrder().getOrderId() + "]";

                //photoName
                String naamFoto = "image" + app.getDriverInfo().getLDID() + "_" + timeStamp + strIds + ".jpg";
                foto.setNaamFoto(naamFoto);
                fotoNaam = naamFoto;

                //setDate
                foto.setDateCreated(timeStamp);
                //photoCourier
                foto.setGebruikersId(app.getDriverInfo().getID());
                //photologistiekCentrum
                foto.setLd_id(app.getDriverInfo().getLDID());
                //photoOrder - get the current Order from the application Global
                foto.setOrderId(app.getCurrentOrder().getOrderId());
                //Photo uploadcount is at 0
                foto.setCountFotoUpload(0);

                if(app.getCurrentOrder().isTemplateOrder()) {
                    foto.setUploadReady(0);
                }

                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = new Date();
                sdf.format(date);

                String imgPath = "";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    imgPath = data.getData().toString();
                    Uri contentUri = Uri.parse(imgPath);
                    this.getContentResolver().takePersistableUriPermission(contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    imgPath = RealPathUtil.getRealPathFromURI_API19(this, data.getData());
                }

                Toast toast = Toast.makeText(this, getString(R.string.foto_succes_picker), Toast.LENGTH_LONG);
                toast.show();

                // The last "/" segment becomes the name, replacing the generated one. From R on
                // this is the URI's last segment; fotoNaam keeps the generated name.
                List<String> imgPathArray = Arrays.asList(imgPath.split("/"));
                String fileName = imgPathArray.get(imgPathArray.size() - 1);

                foto.setNaamFoto(fileName);
                foto.setFotoFilePath(imgPath);
                foto.setFotoOrderFilePath(imgPath);

                Log.d("orderfotogallery", fotoAnswer.toString());

                // The new row id is written back and the record updated with it. It also becomes
                // the creation id used by later camera results.
                int fotoId = (int) app.getDataManager().saveFoto(foto);
                foto.setId(fotoId);
                app.getDataManager().updateFoto(foto);
                app.getCurrentOrder().setFotoTaken(true);
                app.setFotoCreationId(fotoId);
                foto.setId(fotoId);

                Log.d("FOTO DB ID:", "BEFOREFOTO: " + fotoId);

                log.setDescription("DeliveryDetailActivity, " + imgPath);
                app.getDataManager().saveLog(log);

            } catch(Exception e){
                e.printStackTrace();
                fotoProgress = false;
            }

        }
        // Runs after every result, whatever the request code or outcome.
        showQuestionsAndAnswersOfOrder();
    }

    /**
     * Sets fotoCancel after showing the dialog.
     */
    private void fotoError(){
        Log.d("hallo?", "hallo!");
        AlertDialog.Builder builder = new AlertDialog.Builder(deliveryDetailActivity);
        builder.setTitle(getString(R.string.delivery_details_error_foto_dialog_title));
        builder.setMessage(createErrorString());
        builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        fotoCancel = true;
    }

    private String createErrorString(){
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.foto_error));

        // Only for user ids 51 and 5 are the photo's details appended. The foto field must be
        // non-null here.
        if(app.getDriverInfo().getID() == 51 || app.getDriverInfo().getID() == 5) {
            builder.append(" Data Foto: " + foto.getOrderId() + " Gebruikers ID: " + foto.getGebruikersId() +
                    " Naam: " + foto.getNaamFoto() + " FilePath: " + foto.getFotoFilePath());
        }

        return builder.toString();
    }

    /**
     * Saves the OrderFoto row before the camera runs and stores its id through setFotoCreationId.
     * The result handlers rely on that id: the OK path reloads and completes the record, and the
     * cancel path deletes it. Returns null and resets fotoProgress on any exception.
     */
    public Uri setImageUri(){
        com.teldavan.mobile365.data.Log log = new com.teldavan.mobile365.data.Log();
        log.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
        log.setDescription("setImageUri, start");
        app.getDataManager().saveLog(log);

        try{
            fotoProgress = true;
            foto = new OrderFoto();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date date = new Date();
            String timeStamp = sdf.format(date);

            // Lists every order id sharing this photo, e.g. ids 12 and 15 give "[12,15]". An empty
            // list gives "[<current order id>]", so a name like
            // "image50_<yyyyMMdd_HHmmss>[12,15].jpg" always carries at least one id.
            ArrayList<Integer> orderIds = app.getOrderidsForMultipleDeliveriesFotos();
            String strIds = "[";

            for(int id : orderIds)
                strIds+= id+",";

            if(strIds.length() > 1)
                strIds = strIds.substring(0, strIds.length() - 1);
            strIds += "]";

            if(strIds.equals("[]"))
                strIds = "[" + app.getCurrentOrder().getOrderId() + "]";

            String naamFoto = "image" +  app.getDriverInfo().getLDID() + "_" + timeStamp + strIds + ".jpg";
            log.setDescription("setImageUri, naamFoto: " + naamFoto);
            app.getDataManager().saveLog(log);
            foto.setNaamFoto(naamFoto);

            File imagePath;
            Uri imgUri = null;
            // From Q on, the file goes in the app's own external pictures folder; below Q it goes
            // under DCIM on shared storage. FileProvider throws for a file outside the paths
            // declared for the packageName + ".provider" authority, and that lands in the catch
            // below.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                imagePath = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), naamFoto);
                imgUri = FileProvider.getUriForFile(deliveryDetailActivity,
                        deliveryDetailActivity.getPackageName() + ".provider", imagePath);
            }
            else{
                imagePath = new File(Environment.getExternalStorageDirectory() + "/DCIM/", naamFoto);
                imgUri = FileProvider.getUriForFile(deliveryDetailActivity,
                        deliveryDetailActivity.getPackageName() + ".provider", imagePath);
            }



            fotoNaam = naamFoto;
            selectedImagePath = imagePath.getAbsolutePath();
            log.setDescription("setImageUri, imagePath: " + selectedImagePath);
            app.getDataManager().saveLog(log);

            foto.setFotoFilePath(selectedImagePath);
            foto.setFotoOrderFilePath(selectedImagePath);
            foto.setGebruikersId(app.getDriverInfo().getID());
            foto.setLd_id(app.getDriverInfo().getLDID());
            foto.setOrderId(app.getCurrentOrder().getOrderId());
            foto.setDateCreated(timeStamp);
            foto.setCountFotoUpload(0);
            if(app.getCurrentOrder().isTemplateOrder()) {
                foto.setUploadReady(0);
            }

            int fotoId = (int) app.getDataManager().saveFoto(foto);
            app.setFotoCreationId(fotoId);
            foto.setId(fotoId);

            log.setDescription("setImageUri, ID: " + fotoId);
            app.getDataManager().saveLog(log);

            Log.d("FOTO DB ID:", "BEFOREFOTO: " + fotoId);
            Log.d("imgUri", "" + imgUri.toString());

            return imgUri;
        } catch(Exception e){
            e.printStackTrace();
            fotoProgress = false;
            log.setDescription("setImageUri, Exception");
            app.getDataManager().saveLog(log);
            return null;
        }
    }

}
