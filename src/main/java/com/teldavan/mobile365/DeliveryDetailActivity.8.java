package com.teldavan.mobile365;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.utility.Utilities;
import com.teldavan.mobile365.utility.VraagUtility;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.apache.http.NameValuePair;

public class DeliveryDetailActivity extends Activity {

    //VARIABLEN
    private LogisticAndroidApp app = null;
    /**
     * Used as the Context in all dialogs and inner listeners. It is null until assigned, so it
     * must be set before any dialog method runs.
     */
    private DeliveryDetailActivity deliveryDetailActivity = null;
    /**
     * Must not be null while a photo dialog is open, since every choice except dismiss calls getId
     * on it.
     */
    private Antwoord curAns;
    private OrderFoto foto;

    /**
     * The dialogs read and change this field, while the back handling reads app.getCurrentOrder().
     * The two are separate references.
     */
    private Order currentOrder;

    /**
     * Receives the server result of an order copy. It keeps the copy dialog so the success path
     * can use it.
     */
    private class CopyNewOrderListener implements AsyncTaskCompleteListener<UpdateServerResult> {
        AlertDialog alert;

        public CopyNewOrderListener(AlertDialog alert) {
            this.alert = alert;
        }

        @Override
        public void onTaskComplete(UpdateServerResult servResult) {
            // A null result and status code 0 are both treated as failure. Any other status counts
            // as success.
            if(servResult == null) {
                failCopyOrder();
                return;
            }

            if(servResult.getStatusCode() == 0) {
                failCopyOrder();
            } else {
                succesCopyOrder(alert);
            }
        }
    }

    /**
     * Asks for a new date in dag-maand-jaar form and copies the current order to that date on the
     * server. The date is rejected if it is empty, cannot be parsed or is not in the future.
     */
    private void dialogKopieerOrder() {

        AlertDialog.Builder builder = new AlertDialog.Builder(deliveryDetailActivity);
        builder.setTitle(getString(R.string.delivery_detail_dialog_kopieer_order_title));
        builder.setMessage(getString(R.string.delivery_detail_dialog_kopieer_order_msg));
        builder.setCancelable(false);

        LinearLayout layout = new LinearLayout(deliveryDetailActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams lpEdit = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The label has a fixed width in pixels so the input fields in each row start at the same
        // position.
        ViewGroup.LayoutParams lpText = new ViewGroup.LayoutParams(500,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout datum = new LinearLayout(deliveryDetailActivity);
        datum.setOrientation(LinearLayout.HORIZONTAL);
        TextView txtDatum = new TextView(deliveryDetailActivity);
        txtDatum.setLayoutParams(lpText);
        txtDatum.setText("Datum (dag-maand-jaar): *");
        txtDatum.setHint("30-08-2020");
        final EditText editTextDatum = new EditText(deliveryDetailActivity);
        editTextDatum.setLayoutParams(lpEdit);
        editTextDatum.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        editTextDatum.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        datum.addView(txtDatum);
        datum.addView(editTextDatum);

        layout.addView(datum);

        builder.setView(layout);

        // The positive button has to be declared here, or getButton after show() has no button to
        // return. This handler only runs if the replacement listener is never set.
        builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //WORDT NA DIALOG.SHOW() OVERSCHREVEN MET EEN EIGEN ONCLICKLISTENER
                Toast.makeText(deliveryDetailActivity, "Fout bij het aanmaken van knoppen, neem contact op met Examplesoft", Toast.LENGTH_LONG).show();
            }
        });

        builder.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });



        final AlertDialog dialog = builder.create();
        dialog.show();

        // Button handlers can only be swapped after show(), because getButton returns null until
        // the dialog is built. A View.OnClickListener also stops the dialog from closing on its
        // own, so bad input keeps it open for correction.
        Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String datum = editTextDatum.getText().toString();
                if (datum == null || datum.isEmpty()) {
                    Toast.makeText(deliveryDetailActivity, "Voer een nieuwe datum in voo/de opdracht",Toast.LENGTH_LONG).show();
                }
                else {
                    String transDatum = Utilities.transformDate(datum);
                    // An empty result from transformDate is treated as an unparseable date. The
                    // check stops the request before it is sent.
                    if (transDatum.isEmpty()) {
                        Toast.makeText(deliveryDetailActivity, "Datum is niet correct geformateerd: " +datum, Toast.LENGTH_LONG).show();                        return;
                    } else {
                        if (!Utilities.dateInFuture(transDatum)) {
                            Toast.makeText(deliveryDetailActivity, "Er kan geen nieuwe opdracht aangemaakt worden voor het verlerden.", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // The server receives the transformed date, not the text as typed.
                            ArrayList<NameValuePair> post_data = app.getNameValuePairsForCoyingNewOrder(currentOrder.getOrderId(), transDatum, true);
                            final UploadServerASyncTasks asynctask = new UploadServerASyncTasks(app);
                            // Only the success path receives the dialog, so a failed copy leaves
                            // it open with the entered date.
                            UploadServerASyncTasks.CopyOrderTask copyOrder_task = asynctask.new CopyOrderTask(post_data, deliveryDetailActivity, new CopyNewOrderListener(dialog));
                            copyOrder_task.execute();
                        }
                    }
                }
            }
        });
    }

    /**
     * Edits the delivery address of the current order. The order is saved locally with the address
     * marked as changed.
     */
    private void dialogChangeAdress() {
        AlertDialog.Builder builder = new AlertDialog.Builder(deliveryDetailActivity);
        builder.setTitle(getString(R.string.delivery_detail_dialog_verander_adres_title));
        builder.setMessage(getString(R.string.delivery_detail_dialog_verander_adres_msg));

        LinearLayout layout = new LinearLayout(deliveryDetailActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams lpEdit = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams lpText = new ViewGroup.LayoutParams(250,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout adres = new LinearLayout(deliveryDetailActivity);
        adres.setOrientation(LinearLayout.HORIZONTAL);
        TextView txtAdres = new TextView(deliveryDetailActivity);
        txtAdres.setLayoutParams(lpText);
        txtAdres.setText("Adres: *");
        final EditText editTextAdres = new EditText(deliveryDetailActivity);
        editTextAdres.setLayoutParams(lpEdit);
        editTextAdres.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        editTextAdres.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        editTextAdres.setText(currentOrder.getAflever_adres());
        adres.addView(txtAdres);
        adres.addView(editTextAdres);

        LinearLayout huisnr = new LinearLayout(deliveryDetailActivity);
        huisnr.setOrientation(LinearLayout.HORIZONTAL);
        TextView txtHuisnr = new TextView(deliveryDetailActivity);
        txtHuisnr.setLayoutParams(lpText);
        txtHuisnr.setText("Huisnummer: ");
        final EditText editTextHuisnummer = new EditText(deliveryDetailActivity);
        editTextHuisnummer.setLayoutParams(lpEdit);
        editTextHuisnummer.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        editTextHuisnummer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        editTextHuisnummer.setText(currentOrder.getAflever_huisnummer());
        huisnr.addView(txtHuisnr);
        huisnr.addView(editTextHuisnummer);

        LinearLayout postcode = new LinearLayout(deliveryDetailActivity);
        postcode.setOrientation(LinearLayout.HORIZONTAL);
        TextView txtPostcode = new TextView(deliveryDetailActivity);
        txtPostcode.setLayoutParams(lpText);
        txtPostcode.setText("Postcode: *");
        final EditText editTextPostcode = new EditText(deliveryDetailActivity);
        editTextPostcode.setLayoutParams(lpEdit);
        editTextPostcode.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        editTextPostcode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        editTextPostcode.setText(currentOrder.getAfleverPostcode());
        postcode.addView(txtPostcode);
        postcode.addView(editTextPostcode);

        LinearLayout plaats = new LinearLayout(deliveryDetailActivity);
        plaats.setOrientation(LinearLayout.HORIZONTAL);
        TextView txtPlaats = new TextView(deliveryDetailActivity);
        txtPlaats.setLayoutParams(lpText);
        txtPlaats.setText("Plaats: *");
        final EditText editTextPlaats = new EditText(deliveryDetailActivity);
        editTextPlaats.setLayoutParams(lpEdit);
        editTextPlaats.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        editTextPlaats.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        editTextPlaats.setText(currentOrder.getAflever_plaats());
        plaats.addView(txtPlaats);
        plaats.addView(editTextPlaats);

        LinearLayout land = new LinearLayout(deliveryDetailActivity);
        land.setOrientation(LinearLayout.HORIZONTAL);
        TextView txtLand = new TextView(deliveryDetailActivity);
        txtLand.setLayoutParams(lpText);
        txtLand.setText("Land (NL): ");
        final EditText editTextLand = new EditText(deliveryDetailActivity);
        editTextLand.setLayoutParams(lpEdit);
        editTextLand.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        editTextLand.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        editTextLand.setText(currentOrder.getAfleverLand());
        land.addView(txtLand);
        land.addView(editTextLand);

        layout.addView(adres);
        layout.addView(huisnr);
        layout.addView(postcode);
        layout.addView(plaats);

        builder.setView(layout);

        builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //WORDT NA DIALOG.SHOW() OVERSCHREVEN MET EEN EIGEN ONCLICKLISTENER
                Toast.makeText(deliveryDetailActivity, "Fout bij het aanmaken van knoppen, neem contact op met Examplesoft", Toast.LENGTH_LONG).show();
            }
        });

        builder.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        dialog.show();

        // Replaced after show() for the same reason as in the copy dialog. The dialog only closes
        // through the explicit dismiss once all required fields are filled.
        final Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed so that input of only spaces fails the empty checks.
                String adres = editTextAdres.getText().toString().trim();
                String huisnummer = editTextHuisnummer.getText().toString().trim();
                String postcode = editTextPostcode.getText().toString().trim();
                String plaats = editTextPlaats.getText().toString().trim();

                if (adres.isEmpty()) {
                    Toast.makeText(deliveryDetailActivity, getResources().getString(R.string.delivery_detail_dialog_verander_adres_fout_adres), Toast.LENGTH_LONG).show();                } else {
                    if (postcode.isEmpty()) {
                        Toast.makeText(deliveryDetailActivity, getResources().getString(R.string.delivery_detail_dialog_verander_adres_fout_postcode), Toast.LENGTH_LONG).show();
                    } else {
                        if (plaats.isEmpty()) {
                            Toast.makeText(deliveryDetailActivity, getResources().getString(R.string.delivery_detail_dialog_verander_adres_fout_plaats), Toast.LENGTH_LONG).show();
                        } else {
                            // Huisnummer is stored even when empty. Only adres, postcode and
                            // plaats are required, matching the labels marked with *.
                            currentOrder.setAflever_adres(adres);
                            currentOrder.setAflever_huisnummer(huisnummer);
                            currentOrder.setAfleverPostcode(postcode);
                            currentOrder.setAflever_plaats(plaats);
                            currentOrder.setIsAdresAangepast(true);
                            // Set together with the address fields so the changed order is stored
                            // with this update status.
                            currentOrder.setUpdatestatus(1);
                            Toast.makeText(deliveryDetailActivity, "Het ingevoerde adres is opgeslagen.", Toast.LENGTH_LONG).show();
                            app.getDataManager().updateOrder(currentOrder);
                            // Dismiss before recreate(), so the dialog does not outlive the window
                            // it belongs to. recreate() then rebuilds the screen from the updated
                            // order.
                            dialog.dismiss();
                            recreate();
                        }
                    }
                }
            }
        });
    }

    /**
     * Used when no bitmap is available. Positive only closes. Negative deletes the stored photo
     * and opens DialogActivity. Neutral replaces the photo record and lets the user pick an image.
     */
    private void showFotoDialogWithoutBitmap(){
        AlertDialog.Builder builder = new AlertDialog.Builder(deliveryDetailActivity);
        builder.setTitle(getString(R.string.delivery_details_change_foto_dialog_no_title));
        builder.setMessage(getString(R.string.delivery_details_change_foto_dialog_no_message));
        builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.delivery_details_change_foto_dialog_no_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<Vraag> list = new ArrayList<>();
                Vraag quest = new Vraag();
                // Registered in app.listUtils together with the current answer, so the next screen
                // can reach it through the app object.
                VraagUtility comm = new VraagUtility(quest,deliveryDetailActivity,curAns,app, deliveryDetailActivity, 0);
                app.listUtils.add(comm);
                // The stored photo for this answer is removed before DialogActivity opens, so that
                // screen starts without it.
                OrderFoto localfoto = app.getDataManager().getFotoAnswer(curAns.getId());
                app.getDataManager().deleteFoto(localfoto);
                saveOpmerking();
                Log.d("STARTING ACTIVITY", "Dialog(Foto)Activity");
                Intent viewfoto = new Intent();
                viewfoto.setClass(deliveryDetailActivity, DialogActivity.class);
                deliveryDetailActivity.startActivity(viewfoto);
            }
        });
        builder.setNeutralButton(getString(R.string.delivery_details_change_foto_dialog_no_neutral), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OrderFoto localfoto = new OrderFoto();
                localfoto.setAnsId(curAns.getId());
                localfoto.setGebruikersId(app.getDriverInfo().getID());
                localfoto.setLd_id(app.getDriverInfo().getLDID());
                // A new photo record starts with zero uploads and is not yet marked ready.
                localfoto.setCountFotoUpload(0);
                localfoto.setUploadReady(0);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String formattedDate = dateFormat.format(new Date());
                // The name is "image" + ld_id + "_" + timestamp + gebruikersId + "_.jpg". With
                // ld_id 12 and user 7 this gives "image12_<yyyyMMdd_HHmmss>7_.jpg". There is no
                // separator between the timestamp and the user id.
                localfoto.setNaamFoto("image" + localfoto.getLd_id() + "_" + formattedDate + localfoto.getGebruikersId() + "_.jpg");
                // The record previously returned for this answer is deleted before the new one is
                // saved. A later lookup by answer id then meets only the new record.
                OrderFoto fotoold = app.getDataManager().getFotoAnswer(curAns.getId());
                app.getDataManager().deleteFoto(fotoold);
                app.getDataManager().saveFoto(localfoto);
                // saveOpmerking runs before every navigation away from this screen: photo choices,
                // logout and back.
                saveOpmerking();
                Intent intent_prev_pict = new Intent();
                intent_prev_pict.setType("image/*");
                intent_prev_pict.setAction(Intent.ACTION_OPEN_DOCUMENT);
                // Request code 200 identifies this image pick when its result comes back to this
                // activity.
                startActivityForResult(Intent.createChooser(intent_prev_pict, "Select Picture"), 200);
            }
        });
        builder.create().show();
    }

    /**
     * Same choices as showFotoDialogWithoutBitmap, but it shows the current image and dismisses
     * the dialog before acting.
     */
    private void showFotoDialog(Bitmap image){
        AlertDialog.Builder builder = new AlertDialog.Builder(deliveryDetailActivity);
        builder.setTitle(getString(R.string.delivery_details_change_foto_dialog_no_title));
        ImageView view = new ImageView(deliveryDetailActivity);
        view.setImageBitmap(image);
        ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(para);
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.delivery_details_change_foto_dialog_no_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ArrayList<Vraag> list = new ArrayList<>();
                Vraag quest = new Vraag();
                VraagUtility comm = new VraagUtility(quest,deliveryDetailActivity,curAns,app, deliveryDetailActivity, 0);
                app.listUtils.add(comm);
                OrderFoto localfoto = app.getDataManager().getFotoAnswer(curAns.getId());
                app.getDataManager().deleteFoto(localfoto);
                saveOpmerking();
                Log.d("STARTING ACTIVITY", "Dialog(Foto)Activity");
                Intent viewfoto = new Intent();
                viewfoto.setClass(deliveryDetailActivity, DialogActivity.class);
                deliveryDetailActivity.startActivity(viewfoto);
            }
        });
        builder.setNeutralButton(getString(R.string.delivery_details_change_foto_dialog_no_neutral), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The new record is saved before the picker opens, so the result for request 200
                // finds a record for this answer.
                dialog.dismiss();
                OrderFoto localfoto = new OrderFoto();
                localfoto.setAnsId(curAns.getId());
                localfoto.setGebruikersId(app.getDriverInfo().getID());
                localfoto.setLd_id(app.getDriverInfo().getLDID());
                localfoto.setCountFotoUpload(0);
                localfoto.setUploadReady(0);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String formattedDate = dateFormat.format(new Date());
                localfoto.setNaamFoto("image" + localfoto.getLd_id() + "_" + formattedDate + localfoto.getGebruikersId() + "_.jpg");
                OrderFoto fotoold = app.getDataManager().getFotoAnswer(curAns.getId());
                app.getDataManager().deleteFoto(fotoold);
                app.getDataManager().saveFoto(localfoto);
                saveOpmerking();
                Intent intent_prev_pict = new Intent();
                intent_prev_pict.setType("image/*");
                intent_prev_pict.setAction(Intent.ACTION_OPEN_DOCUMENT);
                startActivityForResult(Intent.createChooser(intent_prev_pict, "Select Picture"), 200);
            }
        });
        builder.create().show();
    }

    /**
     * The broadcast action must match the receiver's filter string exactly, or no other screen
     * reacts to the logout.
     */
    private void logOut() {
        saveOpmerking();
        Intent intent = new Intent();
        intent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_LOGOUT");
        sendBroadcast(intent);
        finish();
    }

    /**
     * A confirmation is shown only for NFC orders, or for LDID 2580, and only when the status is
     * neither 4 nor 5. All other cases go straight back to the list.
     */
    private void onBackButtonClick() {
        saveOpmerking();
        Order huidigeOrder = app.getCurrentOrder();

        if (huidigeOrder.getIsNFC() && huidigeOrder.getStatus_id() != 4 && huidigeOrder.getStatus_id() != 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.back_button_confirmation);
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // The receiver name is cleared only when the user confirms leaving. Cancelling
                    // keeps it.
                    app.getCurrentOrder().setNaam_ontvanger("");
                    saveOpmerking();
                    Intent intent = new Intent(deliveryDetailActivity, DeliveryListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Cancelling keeps the user on this screen with the order unchanged.
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
        else if (app.getDriverInfo().getLDID() == 2580 && huidigeOrder.getStatus_id() != 4 && huidigeOrder.getStatus_id() != 5) {

            AlertDialog.Builder builder = new AlertDialog.Builder(deliveryDetailActivity);
            builder.setMessage(getString(R.string.confirm_dialog_leave_order_msg));
            builder.setTitle(getString(R.string.confirm_dialog_leave_order_title));
            builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    app.getCurrentOrder().setNaam_ontvanger("");
                    saveOpmerking();
                    Intent intent = new Intent(deliveryDetailActivity, DeliveryListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
        else  {
            saveOpmerking();
            Intent intent = new Intent(deliveryDetailActivity, DeliveryListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
