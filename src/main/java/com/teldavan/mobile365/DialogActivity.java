/*
 * Works through app.listUtils one entry at a time, taking or picking one photo for each pending
 * answer. For the head entry, makeFoto saves a new OrderFoto record to get its id, then either
 * starts the camera writing to a DCIM file or opens a document picker. onActivityResult stores a
 * picked image's path and removes the head entry. It then finishes once the list is empty, or
 * recreates itself so that onCreate handles the next entry. The bGallerij extra decides whether
 * the camera-or-gallery dialog comes first.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.utility.RealPathUtil;
import com.teldavan.mobile365.utility.VraagUtility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * An activity that takes or picks a photo for each pending question.
 */
public class DialogActivity extends LogisticBaseActivity{
    /**
     * The two request codes tell camera results apart from picker results in onActivityResult.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int PICK_IMAGE = 200;

    private LogisticAndroidApp app;
    private int counterFotos = 0;
    private int idFoto;
    private OrderFoto orderFoto;
    /**
     * Serves as the Context for the choice dialog and the views built for it.
     */
    private DialogActivity This;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCurrentActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        app = (LogisticAndroidApp) getApplication();

        this.setTitle(getString(R.string.dialog_activity_dialog_title));
        This = this;

        // recreate keeps the same intent, so when this extra is set the choice dialog is shown
        // again for every remaining answer.
        if (getIntent().getBooleanExtra("bGallerij", false)) {
            createGallerijCameraDialog();
        } else {
            makeFoto(false);
        }
    }

    /**
     * Maak een foto op het toestel en slaat deze op in de "/DCIM/" directory op het toestel,
     * of haalt deze uit de gallerij.
     * een entry in de fotobook wordt gecreeerd voor referentie van de foto.
     */
    private void makeFoto(boolean fromGallery) {
        List<VraagUtility> listUtils = app.listUtils;
        // With an empty list, no record is made and no camera or picker is started.
        if (!listUtils.isEmpty()) {
            VraagUtility vra = listUtils.get(0);
            Antwoord ans = vra.getAntwoord();
            vra.getVraag();

            orderFoto = new OrderFoto();
            orderFoto.setAnsId(ans.getId());
            orderFoto.setGebruikersId(app.getDriverInfo().getID());
            orderFoto.setLd_id(app.getDriverInfo().getLDID());
            orderFoto.setCountFotoUpload(0);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String currentDateAndTime = sdf.format(new Date());
            orderFoto.setDateCreated(currentDateAndTime);

            // Photos for an answer whose activity is a DeliveryDetailActivity get upload-ready 0,
            // and all others get 1; the camera branch repeats the same choice before its update.
            if (vra.getAct() instanceof DeliveryDetailActivity) {
                orderFoto.setUploadReady(0);
            } else {
                orderFoto.setUploadReady(1);
            }

            Log.d("foto for answer: ", String.valueOf(orderFoto.getAnsId()) + " : " + String.valueOf(ans.getId()));

            // The long returned by saveFoto is narrowed to int and used as the record id, which
            // the later updateFoto calls need.
            long saveresult = app.getDataManager().saveFoto(orderFoto);
            idFoto = (int) saveresult;
            orderFoto.setId(idFoto);

            // The name joins LDID, timestamp and user id with no separator between the last two,
            // e.g. LDID 12 and user 7 give image12_<timestamp>7_.jpg.
            String naamFoto = "image" + orderFoto.getLd_id() + "_" + currentDateAndTime + orderFoto.getGebruikersId() + "_" + ".jpg";
            orderFoto.setNaamFoto(naamFoto);
            // The picker branch sets no file path here; onActivityResult supplies it once an image
            // has been chosen.
            if (fromGallery) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes through a FileProvider URI whose authority is the package name
                // plus .provider, and getUriForFile throws if no matching provider covers this
                // path.
                File newFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/", naamFoto);
                Uri photo = FileProvider.getUriForFile(this, "com.teldavan.mobile365" + ".provider", newFile);
                String fotoOrderFilePath = newFile.getAbsolutePath();

                orderFoto.setFotoFilePath(fotoOrderFilePath);
                if (vra.getAct() instanceof DeliveryDetailActivity) {
                    orderFoto.setUploadReady(0);
                } else {
                    orderFoto.setUploadReady(1);
                }
                orderFoto.setFotoOrderFilePath(fotoOrderFilePath);
                Log.d("foto for answer: ", String.valueOf(orderFoto.getAnsId()) + " : " + String.valueOf(ans.getId()));

                // The path is stored before the camera starts, so the record keeps it even when
                // the capture is cancelled.
                app.getDataManager().updateFoto(orderFoto);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, photo);
                intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        }
    }

    /**
     * Deze method wordt opgeroepen wanneer de camera of de gallerij klaar is.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check if an image was picked from the gallery
        if (android.app.Activity.RESULT_OK == resultCode && PICK_IMAGE == requestCode) {
            // Only a picked gallery image writes anything here; camera results and cancelled picks
            // go straight to removing the head entry.
            data.getData();
            String fotoOrderFilePath = "";

            // Below API 30 the URI is turned into a file path. From API 30 the content URI string
            // itself is stored, and a persistable read grant keeps it readable after the app or
            // device restarts.
            if (Build.VERSION.SDK_INT < 30) {
                fotoOrderFilePath = RealPathUtil.getRealPathFromURI_API19(this, data.getData());
            } else {
                // Android 11 needs the full uri here so we're good to go.
                fotoOrderFilePath = data.getData().toString();
                Uri uri = Uri.parse(fotoOrderFilePath);
                final int taking =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION;
                getContentResolver().takePersistableUriPermission(uri, taking);
            }
            // orderFoto lives only in this instance, so if the activity was rebuilt while the
            // picker was open, the path is not saved.
            if (orderFoto != null) {
                orderFoto.setFotoOrderFilePath(fotoOrderFilePath);
                app.getDataManager().updateFoto(orderFoto);
            }
        }

        // ga nu verder met het verwijderen uit de lijst
        if (!app.listUtils.isEmpty()) {
            app.listUtils.remove(0);
        }
        if (app.listUtils.size() == 0) {
            // wanneer dit de laatst overgebleven VraagUtil was even opschonen en
            // het vorige scherm weer in ere herstellen
            app.listUtils.clear();
            finish();
        } else {
            // herstart deze activity voor de volgende vraag
            recreate();
        }
    }

    /**
     * maakt een dialog
     */
    private void createGallerijCameraDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(This);
        TextView title = new TextView(This);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params.setMargins(10, 10, 10, 10);
        title.setTextColor(This.getResources().getColor(android.R.color.holo_blue_light));
        title.setText("Lading afronden");
        title.setTextSize(15);
        title.setLayoutParams(params);
        builder.setCustomTitle(title);

        // Create textview for showing custom text
        LinearLayout lila1 = new LinearLayout(This);
        lila1.setOrientation(LinearLayout.VERTICAL);
        TextView titel = new TextView(This);
        titel.setText("Foto maken of vanuit de gallerij ophalen?");
        lila1.addView(titel);
        builder.setView(lila1);
        // Making the dialog not cancelable forces a choice between the two buttons, and each
        // button calls makeFoto before dismissing the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("Foto maken", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                makeFoto(false);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Gallerij", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                makeFoto(true);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
