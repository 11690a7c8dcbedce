package com.teldavan.mobile365;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.data.BackgroundTable;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.utility.CameraUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;

public class DeliveryDetailActivity extends Activity {

    private LogisticAndroidApp app = null;
    private Order currentOrder;
    private DeliveryDetailActivity deliveryDetailActivity = null;
    private ArrayList<Emballage> embasList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private CameraUtil Cutil;
    private Button buttonBuren;
    private FloatingActionButton floatingVraagButton;
    private FloatingActionButton floatingHandtekeningButton;
    private FloatingActionButton floatingDeliveryButton;
    private FloatingActionButton floatingNotDeliveryButton;
    private FloatingActionButton floatingFotoButton;
    private FloatingActionButton floatingEmbaButton;
    private TextView textViewHeaderLading = null;
    private TextView textViewHeaderOudGlas = null;
    private TextView textViewAboveEditText = null;
    private EditText editTextNaamOntvanger = null;
    private GridLayout gridBreukvrij = null;
    private Button buttonNaamOntvanger = null;
    private Button buttonNietGeleverd = null;
    private Button buttonFoto = null;
    private Button buttonRegelOrder = null;
    private Button buttonEmballage = null;
    private Button buttonStartQuestions = null;
    private TextView headerQuestionView = null;
    private TextView textViewHeaderColLadingOphalen = null;
    private Spinner spinnerNietGeleverd = null;
    private EditText editTextOpmerkingDelivery = null;
    private boolean startedActivity = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        deliveryDetailActivity = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_details);

        app = (LogisticAndroidApp) getApplication();

        // This runs before any use of textViewHeaderLading, textViewHeaderOudGlas,
        // textViewAboveEditText, editTextNaamOntvanger, buttonFoto and buttonStartQuestions, which
        // this method reads without looking them up.
        initializeView();

        // Landscape is used only when the current auto info reports Garmin. Missing auto info
        // falls back to portrait.
        if (app.getCurrentAutoInfo() != null) {
            if (app.getCurrentAutoInfo().getGarmin()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        textViewHeaderColLadingOphalen = findViewById(R.id.textViewHeaderColLadingOphalen);
        textViewHeaderColLadingOphalen.setVisibility(View.GONE);

        // Every time the screen opens, a background table row with access set to false is stored
        // and stamped with the current time.
        currentOrder = app.getCurrentOrder();
        BackgroundTable backgroundTable = new BackgroundTable();
        backgroundTable.setAcces(false);
        backgroundTable.setSinceOnCurrentData();
        app.getDataManager().insertBackgroundTable(backgroundTable);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        Cutil = new CameraUtil(deliveryDetailActivity, app);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(2);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.msg_uploading));

        startedActivity = false;
        textViewHeaderLading.setVisibility(View.GONE);

        textViewHeaderOudGlas.setVisibility(View.GONE);

        headerQuestionView = findViewById(R.id.textViewHeaderQuestions);
        // The questions header is hidden when questions are off, and also for LDID 74.
        if (app.isVragen() == false) {
            headerQuestionView.setVisibility(View.GONE);
        } else if (app.getDriverInfo().getLDID() == (74)) {
            headerQuestionView.setVisibility(View.GONE);
        }

        // Any exception while loading emballage is only printed. The screen still opens, with
        // whatever emballage list was loaded up to that point.
        try {
            if (checkNetworkConnection()) {

                // LDID 5860 reads emballage from local storage even when online. Other drivers
                // download it asynchronously, so embasList stays empty until
                // EmballageForOrderListener fills it.
                if (app.getDriverInfo().getLDID() == (5860)) {
                    populateEmbas((ArrayList<Emballage>) app.getDataManager().getAllEmballagesByOrderId(app.getCurrentOrder().getOrderId()), false);
                } else {
                    new DownloadServerASyncTasks(app).new EmballageForOrderTask(app.getCurrentOrder().getOrderId(), this, new EmballageForOrderListener()).execute();
                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(deliveryDetailActivity);
                builder.setMessage(getString(R.string.delivery_detail_slecht_internet));
                builder.setCancelable(true);

                builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();

                // When offline, only LDID 5860 gets local emballage. Other drivers continue with
                // an empty embasList, so the photo count in the neighbours flow asks for no extra
                // photos.
                if (app.getDriverInfo().getLDID() == (5860)) {
                    populateEmbas((ArrayList<Emballage>) app.getDataManager().getAllEmballagesByOrderId(app.getCurrentOrder().getOrderId()), false);
                    populateView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For LDID 5860 the RMA emballage is loaded after the regular list, with the flag set to
        // true.
        if (app.getDriverInfo().getLDID() == (5860)) {
            populateEmbas((ArrayList<Emballage>) app.getDataManager().getAllRmaEmballages(app.getCurrentOrder().getOrderId()), true);
        }

        if (app.getDriverInfo().getLDID() == (2809)) {
            textViewAboveEditText.setText("Naam klant");
        } else if (app.getDriverInfo().getLDID() == (236)) {
            textViewAboveEditText.setText("Voornaam Achternaam");
        }

        // Enter is consumed only while the receiver name is empty. With a name present it falls
        // through to the default handling.
        editTextNaamOntvanger.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    return editTextNaamOntvanger.getText().toString().isEmpty();
                }
                return false;
            }
        });

        // The neighbours button starts hidden and becomes visible only when afleverBijBuren is
        // set.
        buttonBuren = findViewById(R.id.buttonBuren);
        buttonBuren.setVisibility(View.GONE);
        if (app.isAfleverBijBuren()) {
            buttonBuren.setVisibility(View.VISIBLE);
            buttonBuren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remark is saved before any check, so it is kept even when a check below
                    // returns early.
                    saveOpmerking();
                    // Kept final so the dialog listeners below can pass it to the signing screen.
                    final String currentOntvanger = editTextNaamOntvanger.getText().toString().trim();
                    // Driver group 4 may continue without a receiver name
                    if (currentOntvanger.isEmpty() && !(app.getDriverInfo().getLDID() == (4))) {
                        emptyReceiver();
                        return;
                    }
                    RadioButton radioJa = findViewById(R.id.radioJa);
                    RadioButton radioNee = findViewById(R.id.radioNee);
                    // The breakage answer is required only for LDID 74, and only when the order
                    // type is not "ophaal" (case-insensitive).
                    if (!radioJa.isChecked() && !radioNee.isChecked() && app.getDriverInfo().getLDID() == (74) && !app.getCurrentOrder().getTypeorder().equalsIgnoreCase("ophaal")) {
                        emptyBreuk();
                        return;
                    }
                    // Photo rules apply only when fotoVerplichtOpdracht is set. A photo is
                    // required when the order type matches any stored type order
                    // (case-insensitive), and always for LDID 2772.
                    if (app.getFotoVerplichtOpdracht()) {
                        boolean requiredPhoto = false;
                        ArrayList<String> typeorders = (ArrayList<String>) app.getDataManager().getAllTypeOrders();
                        for (String tOrder : typeorders) {
                            if (currentOrder.getTypeorder().equalsIgnoreCase(tOrder)) {
                                requiredPhoto = true;
                            }
                        }

                        if (app.getDriverInfo().getLDID() == (2772)) {   // Photo always required for this driver group
                            requiredPhoto = true;
                        }

                        if (requiredPhoto) {
                            if (!app.getCurrentOrder().isFotoTaken()) {
                                stillMakePhoto();
                                return;
                            }
                            // LDID 2772 goes straight to signing once one photo is taken and skips
                            // the emballage photo count.
                            if (app.getDriverInfo().getLDID() == (2772)) {
                                navigateToSigningScreen(currentOntvanger, 4, false);
                            } else if (embasList != null && !embasList.isEmpty()) {
                                /**
                                 * Every emballage with a number needs two photos before signing
                                 */
                                int neededPhotos = 0;
                                // Each emballage with a number above 0 needs two photos. For
                                // example, three emballages numbered 5, 0 and 8 need 4 photos, so
                                // an order with 3 photos made is sent back to the camera.
                                for (Emballage em : embasList) {
                                    if (em.getEmballageNr() > 0) {
                                        neededPhotos += 2;
                                    }
                                }
                                if (currentOrder.getFotosMade() < neededPhotos) {
                                    stillMakePhoto();
                                    return;
                                }
                            }
                        }
                    }

                    // Only LDID 4 gets the house number dialog. Its two buttons open signing with
                    // code 13 or 12; every other driver goes to signing with code 13 directly.
                    if (app.getDriverInfo().getLDID() == (4)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(deliveryDetailActivity);
                        //input for the house number
                        final EditText editTextHuisNr = new EditText(deliveryDetailActivity);
                        //temporary variable for the opmerking.
                        final EditText tempOpmerkingVeld = editTextOpmerkingDelivery;
                        builder.setTitle(getString(R.string.deliver_at_neighbours_dialog_title));
                        builder.setMessage(getString(R.string.deliver_at_neighbours_dialog_msg));
                        //Input
                        builder.setView(editTextHuisNr);
                        //Buttons

                        //Positive
                        builder.setPositiveButton(getString(R.string.deliver_at_neighbours_dialog_in_buren_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Order order = app.getCurrentOrder();
                                String currentHuisNr = editTextHuisNr.getText().toString();
                                // An empty house number only shows a toast, and the driver stays
                                // on this screen.
                                if (currentHuisNr != null && !currentHuisNr.isEmpty()) {
                                    // For example, remark "Bel aan" and house number "12" give
                                    // "Bel aan. Afgeleverd bij: 12". An empty remark gives ".
                                    // Afgeleverd bij: 12".
                                    String s = tempOpmerkingVeld.getText().toString().trim() + ". Afgeleverd bij: " + currentHuisNr;
                                    tempOpmerkingVeld.setText(s);
                                    order.setOpmerking(s);
                                    // The reason id is reset to 0 before the order is stored and
                                    // signing opens.
                                    order.setReden_id(0);
                                    app.setCurrentOrder(order);
                                    app.getDataManager().updateOrder(order);
                                    navigateToSigningScreen(currentOntvanger, 13, true);
                                } else {
                                    Toast.makeText(deliveryDetailActivity, getString(R.string.deliver_at_neighbours_dialog_error), Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                }

                            }
                        });
                        //Negative
                        builder.setNegativeButton(getString(R.string.deliver_at_neighbours_dialog_in_bus_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                navigateToSigningScreen(currentOntvanger, 12, true);
                            }
                        });
                        builder.setCancelable(true);
                        AlertDialog answer = builder.create();
                        answer.show();
                    } else {
                        navigateToSigningScreen(currentOntvanger, 13, false);
                    }
                }
            });
        }

        // Only the label changes for LDID 2803. The click behaviour stays the same.
        if (app.getDriverInfo().getLDID() == (2803)) {
            buttonBuren.setText("Deel levering");
        }

        buttonNaamOntvanger = findViewById(R.id.buttonNaamOntvanger);
        buttonNaamOntvanger.setOnClickListener(v -> {
            startDeliveryProcess();
        });

        gridBreukvrij = findViewById(R.id.breukvrij);
        RadioGroup breukvrij = findViewById(R.id.radioGroupBreukvrij);
        RadioButton radioJa = findViewById(R.id.radioJa);
        RadioButton radioNee = findViewById(R.id.radioNee);

        // The breakage question is shown only for LDID 74 on "afleveren" or "aflever" orders. A
        // stored 1 selects Ja and 0 selects Nee. Null or any other value leaves both unchecked,
        // which the signing checks then reject.
        if ((app.getDriverInfo().getLDID() == (74)) &&
                (currentOrder.getTypeorder().equalsIgnoreCase("afleveren") || currentOrder.getTypeorder().equalsIgnoreCase("aflever"))
        ) {
            gridBreukvrij.setVisibility(View.VISIBLE);
            breukvrij.setVisibility(View.VISIBLE);

            Integer breukvrijValue = currentOrder.getBreukvrij();
            if (breukvrijValue != null && breukvrijValue == 1) {
                radioJa.setChecked(true);
            } else if (breukvrijValue != null && breukvrijValue == 0) {
                radioNee.setChecked(true);
            }

            // This only sets breukvrij on currentOrder. It is not written to the data manager
            // here.
            breukvrij.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == R.id.radioJa) {
                    currentOrder.setBreukvrij(1);

                } else if (checkedId == R.id.radioNee) {
                    currentOrder.setBreukvrij(0);


                } else {
                    currentOrder.setBreukvrij(0);
                }
                Log.d("Test hier", String.valueOf(currentOrder));
            });


        } else {
            gridBreukvrij.setVisibility(View.GONE);
            breukvrij.setVisibility(View.GONE);
        }

        spinnerNietGeleverd = findViewById(R.id.spinnerNietGeleverd);

        buttonNietGeleverd = findViewById(R.id.buttonNietGeleverd);
        buttonNietGeleverd.setOnClickListener(v -> {
            completeNotDeliveredProcess();
        });

        buttonRegelOrder = findViewById(R.id.buttonOrderRegel);
        buttonRegelOrder.setOnClickListener(v -> {
            // The remark is copied into the order, and the order into app, before leaving, so the
            // order line screen sees the current text.
            String s = editTextOpmerkingDelivery.getText().toString().trim();
            if (s != null) {
                currentOrder.setOpmerking(s);
            }
            app.setCurrentOrder(currentOrder);
            Intent intent = new Intent();
            intent.setClass(deliveryDetailActivity, OrderRegelOverviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        buttonFoto.setOnClickListener(v -> {
            startPhoto();
        });

        buttonEmballage = findViewById(R.id.buttonEmballage);
        buttonEmballage.setOnClickListener(v -> {
            openEmballageScreen();
        });

        if (!app.getFotoMaken()) {
            buttonFoto.setVisibility(View.GONE);
        }

        if (!app.isOrderRegel()) {
            buttonRegelOrder.setVisibility(View.GONE);
        }

        buttonEmballage.setVisibility(View.GONE);
        Log.d("LD ID: ", app.getDriverInfo().getLDID() + "");
        if (app.isEmbaForChauffeur()) {
            buttonEmballage.setVisibility(View.VISIBLE);
        } else {
            buttonEmballage.setVisibility(View.GONE);
        }

        // Questions start automatically only when enabled, not yet taken on this order, and not
        // yet asked for this order id.
        if (app.isVragen() && app.getCurrentOrder().isQuestionsTaken() == false) {
            if (app.isQuestionAskedForOrder(app.getCurrentOrder().getOrderId()) == false) {
                checkForVragen();
            }
        }

        // This first pass can run before the asynchronous emballage download returns. The listener
        // calls populateView again with the result.
        populateView();

        addExtraData();

        showQuestionsAndAnswersOfOrder();

        refreshEvaluatieAcces();

        /**
         * FAB initialization
         */
        floatingFotoButton = findViewById(R.id.foto_fab);
        // The FABs follow the same flags as the matching buttons above.
        if (app.getFotoMaken()) {
            floatingFotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPhoto();
                }
            });
        } else {
            floatingFotoButton.setVisibility(View.GONE);
        }

        floatingEmbaButton = findViewById(R.id.emballage_fab);
        if (app.isEmbaForChauffeur()) {
            floatingEmbaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEmballageScreen();
                }
            });
        } else {
            floatingEmbaButton.setVisibility(View.GONE);
        }

        floatingHandtekeningButton = findViewById(R.id.handtekening_fab);
        floatingHandtekeningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * check for ontvanger
                 */
                String currentOntvanger = editTextNaamOntvanger.getText().toString().trim();
                // Driver group 4 may continue without a receiver name
                if (currentOntvanger.isEmpty() && !(app.getDriverInfo().getLDID() == (4))) {

                    emptyReceiver();
                } else {
                    RadioButton radioJa = findViewById(R.id.radioJa);
                    RadioButton radioNee = findViewById(R.id.radioNee);
                    if (!radioJa.isChecked() && !radioNee.isChecked() && app.getDriverInfo().getLDID() == (74) && !app.getCurrentOrder().getTypeorder().equalsIgnoreCase("ophaal")) {
                        emptyBreuk();
                    } else {
                        /**
                         * Go ahead with signature
                         */
                        app.getCurrentOrder().setNaam_ontvanger(currentOntvanger);
                        app.setCurrentOrder(currentOrder);

                        // startDeliveryProcess runs when the photo rule is off, a photo is taken,
                        // or the order is "ophaal". Otherwise signing opens with code 3. Unlike
                        // the neighbours button, this path does not count emballage photos.
                        if ((app.getCurrentOrder().isFotoTaken() == true && app.getFotoVerplichtOpdracht()) || !app.getFotoVerplichtOpdracht() || app.getCurrentOrder().getTypeorder().equalsIgnoreCase("ophaal")) {
                            startDeliveryProcess();
                        } else {
                            navigateToSigningScreen(editTextNaamOntvanger.getText().toString(), 3, false);
                        }
                    }
                }
            }
        });

        floatingVraagButton = findViewById(R.id.vraag_fab);
        if (app.isVragen()) {

            // LDID 74 keeps buttonStartQuestions and loses the FAB. All other drivers get the FAB
            // instead of the button.
            if (app.getDriverInfo().getLDID() != (74)) {
                buttonStartQuestions.setVisibility(View.GONE);
                prepareVraagFAB();
            } else {
                floatingVraagButton.setVisibility(View.GONE);
            }
        } else {
            floatingVraagButton = findViewById(R.id.vraag_fab);
            floatingVraagButton.setVisibility(View.GONE);
        }

        floatingDeliveryButton = findViewById(R.id.deliver_fab);
        floatingNotDeliveryButton = findViewById(R.id.not_deliver_fab);
        // The deliver and not-delivered FABs work only for LDID 236. Everyone else has them
        // hidden.
        if (app.getDriverInfo().getLDID() == (236)) {
            floatingDeliveryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDeliveryProcess();
                }
            });

            floatingNotDeliveryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    completeNotDeliveredProcess();
                }
            });
        } else {
            floatingDeliveryButton.setVisibility(View.GONE);
            floatingNotDeliveryButton.setVisibility(View.GONE);
        }

    }

    /**
     * Returns false when there is no active network or it is not connected. It does not test
     * whether the server is reachable.
     */
    private boolean checkNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * A non-empty server result is always used as-is. When the result is empty or null, LDID 5860
     * falls back to locally stored emballage, and other drivers get the result passed through
     * unchanged.
     */
    private class EmballageForOrderListener implements AsyncTaskCompleteListener<ArrayList<Emballage>> {
        @Override
        public void onTaskComplete(ArrayList<Emballage> result) {
            if (result != null && !result.isEmpty()) {
                populateEmbas(result, false);
                populateView();
            } else {
                if (app.getDriverInfo().getLDID() == (5860)) {
                    // No emballage from the server: fall back to the locally stored emballage
                    populateEmbas((ArrayList<Emballage>) app.getDataManager().getAllEmballagesByOrderId(app.getCurrentOrder().getOrderId()), false);
                    populateView();
                } else {
                    populateEmbas(result, false);
                    populateView();
                }
            }
        }
    }
}
