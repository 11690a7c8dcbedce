/*
 * Runs the screen where a driver confirms the collis (emballages) of the current order, either for
 * delivery or, in RMA mode, for pickup. onCreate loads the collis from the local database or from
 * server download tasks into embList, and populateEmbas shows them through embAdapter. Collis are
 * then marked in one of several ways: keystrokes from a hardware scanner ending in Enter, the
 * camera barcode scanner, NFC tags received through foreground dispatch, or a manual tap or number
 * entry, with reason dialogs for collis that were not scanned. The save button stores or uploads
 * the list, and deliveryDetailScreen then opens either a second RMA pass of this activity or the
 * customer signing screen. embList is state shared by nearly every method, and updateDataSet needs
 * populateEmbas to have created the adapters first.
 */
package com.teldavan.mobile365;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.Barcode;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Emballage_specs;
import com.teldavan.mobile365.data.Emballage_tracking_transacties;
import com.teldavan.mobile365.data.Log;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.Parameter;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.scan.IntentIntegrator;
import com.teldavan.mobile365.scan.IntentResult;
import com.teldavan.mobile365.utility.SeparatedListAdapter;
import com.teldavan.mobile365.utility.Utilities;
import com.teldavan.mobile365.utility.comparator.EmballageComparators;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * As a ListActivity it gets the list view that populateEmbas fills from getListView. Most dialogs,
 * toasts and async tasks take logisticScanTagsActivity as their context or owner.
 */
public class LogisticScanEmbaActivity extends ListActivity {
    /**
     * NFC adapter of the device, or null on a device without NFC. onResume and onPause switch
     * foreground dispatch only when it is non-null.
     */
    private NfcAdapter mAdapter;
    private boolean mInReadMode;
    private LogisticAndroidApp app = null;
    private TextView textViewKlant = null;
    private TextView textViewAantal = null;
    private TextView textViewAantalLijst = null;
    private Button buttonSaveTags = null;
    private Button buttonCancelTags = null;
    /**
     * Self reference set in onCreate, so that anonymous listeners and async tasks can use the
     * activity as their Context without qualifying this.
     */
    private LogisticScanEmbaActivity logisticScanTagsActivity = null;
    /**
     * Created only in populateEmbas. updateDataSet, removeEmbaFromList and completeSearchEmba
     * dereference it, so they must run after the list has been built, which is why
     * onActivityResult checks it for null. It holds its own list object built by removeGlasEmbas,
     * so the items are shared with embList but the list itself is not.
     */
    private EmballageAdapter embAdapter;
    /**
     * Created with the adapter in populateEmbas and only notified in updateDataSet; the list view
     * itself shows embAdapter.
     */
    private SeparatedListAdapter sepAdapter;
    private ProgressDialog progressDialog;
    private NFCTagAdapter adapter = null;
    /**
     * NFCID used when showUnKnownTagWithAddOptionAlert adds a new tag; both of its buttons reset
     * it to an empty string.
     */
    private String unknownTagSLNumberLastRead = "";
    /**
     * DatePicker months are 0-based, so the month is stored 1-based: picking March arrives as
     * selectedMonth 2 and is stored as 3. showDateDialog then reopens the confirmation dialog with
     * the new date.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            LogisticScanEmbaActivity.this.year = selectedYear;
            LogisticScanEmbaActivity.this.month = selectedMonth + 1;
            LogisticScanEmbaActivity.this.day = selectedDay;
            LogisticScanEmbaActivity.this.showDateDialog();
        }
    };
    /**
     * -1 until onResume loads today's date from the app. month is 1-based throughout, and
     * showDateDialog subtracts one before it hands the month to DatePickerDialog.
     */
    private int year = -1;
    private int month = -1;
    private int day = -1;
    public static final String ITEM_TITLE = "title";
    public static final String ITEM_CAPTION = "caption";
    private AutoInfo autoInfoToSearch = null;
    /**
     * Colli number typed in createScanAddEmba or parsed from an NFC text by tagNotFoundFindNew.
     * completeSearchEmba uses it for LDID 2772 when the colli returned has number 0.
     */
    private int currentEmballageNumber;
    private String fotoNaam;
    private String selectedImagePath;
    /**
     * Request code that onActivityResult uses to tell camera results apart from barcode scanner
     * results.
     */
    private int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 101;
    /**
     * Photo record that setImageUri saves before the camera starts. If the activity is recreated
     * while the camera runs, onActivityResult reloads the record by the id kept in the app.
     */
    private OrderFoto foto;
    /**
     * Filled by EmballageUpdateListener for LDID 5860 with the collis the upload returned, and
     * cleared when the upload returns none.
     */
    private ArrayList<Emballage> notSendEmballages = new ArrayList();
    /**
     * Characters from the hardware scanner collected by onKeyDown. dispatchKeyEvent reads the
     * buffer on Enter and then clears it.
     */
    private String barcode = "";
    /**
     * Collis read by getRemarksForNotScannedRacks, which asks one remark per colli, and by
     * uploadRemarks, which sends them.
     */
    private ArrayList<Emballage> invalidEmbas = new ArrayList();
    /**
     * Selects the RMA pass: RMA titles and reason types, collis loaded with getAllRmaEmballages,
     * and deliveryDetailScreen going straight on to signing.
     */
    private boolean RMA = false;
    /**
     * Working list of the screen. It is replaced in several places: procesResults takes the
     * order's list, populateEmbas puts a filtered copy here for LDID 2772, and
     * EmballageForOrderListener makes it the order's list. Code that compares list identity
     * depends on which of these ran last.
     */
    ArrayList<Emballage> embList = new ArrayList();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (LogisticAndroidApp)this.getApplication();
        // Landscape when the current car info exists and its getGarmin flag is set. Otherwise,
        // including when no car info is loaded, the screen is portrait.
        if (this.app.getCurrentAutoInfo() != null && this.app.getCurrentAutoInfo().getGarmin()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        this.setContentView(R.layout.scan_tag);
        this.logisticScanTagsActivity = this;
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(this.getString(R.string.laadlijst_activity_title));
        // Only onDestroy touches it after this setup, dismissing it if it is still showing so that
        // its window does not outlive the activity.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMax(2);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(this.getString(R.string.msg_uploading));
        Bundle bundle = this.getIntent().getExtras();
        // RMA mode depends only on whether extras are present. deliveryDetailScreen starts the RMA
        // pass with an extras bundle holding "RMA" = 1.
        if (bundle != null) {
            bundle.getInt("RMA");
            this.RMA = true;
        }

        this.textViewKlant = (TextView)this.findViewById(R.id.textViewKlant);
        this.textViewAantal = (TextView)this.findViewById(R.id.textViewAantal);
        this.textViewAantalLijst = (TextView)this.findViewById(R.id.textViewAantalLijst);
        // For LDID 5860 the expected colli count is hidden; checkCountAdded shows the total and
        // delivered counts in textViewAantalLijst instead.
        if (this.app.getDriverInfo().getLDID() == 5860) {
            this.textViewAantal.setVisibility(View.GONE);
            this.findViewById(R.id.textViewAantallbl).setVisibility(View.GONE);
        }

        this.buttonSaveTags = (Button)this.findViewById(R.id.buttonSaveTags);
        this.buttonSaveTags.setEnabled(true);
        this.buttonSaveTags.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The LDID 5860 path uploads nothing here, because each colli was already saved
                // when it was marked. It only checks for collis not yet delivered and asks for
                // reasons before leaving.
                if (LogisticScanEmbaActivity.this.app.getDriverInfo().getLDID() == 5860) {
                    final ArrayList listNotDelivered = LogisticScanEmbaActivity.this.filterNotDelivered();
                    Log log = new Log();
                    log.setType("LogisticScanEmbaActivity");
                    log.setDescription("buttonSaveTags click start");
                    LogisticScanEmbaActivity.this.app.getDataManager().saveLog(log);
                    // When every colli is delivered, the screen moves on at once and no dialog is
                    // shown.
                    if (listNotDelivered == null || listNotDelivered.size() == 0) {
                        log.setDescription("buttonSaveTags all delivered");
                        LogisticScanEmbaActivity.this.app.getDataManager().saveLog(log);
                        LogisticScanEmbaActivity.this.deliveryDetailScreen();
                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(LogisticScanEmbaActivity.this.logisticScanTagsActivity);
                    builder.setTitle(LogisticScanEmbaActivity.this.getString(R.string.leave_emballage_screen_dialog_title));
                    String listNotDeliveredString = LogisticScanEmbaActivity.this.getString(R.string.emba_scan_niet_geladen);
                    // Builds HTML with one barcode per line, in red when getIsGeladen is 0. For
                    // collis A (geladen 0) and B it appends "<br/> <font color="red">A</font><br/>
                    // B" to the header text.
                    Iterator notDeliveredIterator = listNotDelivered.iterator();

                    while(notDeliveredIterator.hasNext()) {
                        Emballage e = (Emballage)notDeliveredIterator.next();
                        listNotDeliveredString = listNotDeliveredString + "<br/> ";
                        if (e.getIsGeladen() == 0) {
                            listNotDeliveredString = listNotDeliveredString + "<font color=\"red\">";
                        }

                        listNotDeliveredString = listNotDeliveredString + e.getBarcode().getCode();
                        if (e.getIsGeladen() == 0) {
                            listNotDeliveredString = listNotDeliveredString + "</font>";
                        }
                    }

                    log.setDescription("buttonSaveTags listNotDelivered: " + listNotDeliveredString);
                    LogisticScanEmbaActivity.this.app.getDataManager().saveLog(log);
                    builder.setMessage(Html.fromHtml(listNotDeliveredString));
                    builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Log log = new Log();
                            log.setType("LogisticScanEmbaActivity");
                            log.setDescription("reasonNotDelivered invullen reden");
                            LogisticScanEmbaActivity.this.app.getDataManager().saveLog(log);
                            String titleString;
                            int reasontType;
                            // The reason type picks the list of reasons from getParametersByType:
                            // 9 in RMA mode and 7 otherwise. bToHome is true, so a chosen reason
                            // also moves the screen on.
                            if (LogisticScanEmbaActivity.this.RMA) {
                                titleString = "Geef een reden waarom de volgende colli's niet opgehaald zijn";
                                reasontType = 9;
                            } else {
                                titleString = "Geef een reden waarom de volgende colli's niet afgeleverd zijn";
                                reasontType = 7;
                            }

                            LogisticScanEmbaActivity.this.remarkNotScanned(titleString, listNotDelivered, true, reasontType);
                        }
                    });
                    builder.setNegativeButton(LogisticScanEmbaActivity.this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // For every other LDID, notDeliveredCounter is used as a flag that becomes 1
                    // as soon as any colli in embList is not delivered.
                    int notDeliveredCounter = 0;
                    new UpdateServerResult();
                    // With an empty list only LDID 2772 moves on; for every other LDID the click
                    // does nothing visible.
                    if (LogisticScanEmbaActivity.this.embList.isEmpty()) {
                        android.util.Log.d("emblist", "Emblist is empty");
                        if (LogisticScanEmbaActivity.this.app.getDriverInfo().getLDID() == 2772) {
                            LogisticScanEmbaActivity.this.deliveryDetailScreen();
                        }
                    } else {
                        Iterator embIterator = LogisticScanEmbaActivity.this.embList.iterator();

                        while(embIterator.hasNext()) {
                            Emballage emb = (Emballage)embIterator.next();
                            android.util.Log.d("embOrderNr: ", String.valueOf(emb.getOrderId()));
                            if (!emb.isDelivered()) {
                                notDeliveredCounter = 1;
                            }

                            // Collis added during this session are assigned to the current order,
                            // so the upload below attaches them to it.
                            if (emb.isAdded()) {
                                emb.setOrderId(LogisticScanEmbaActivity.this.app.getCurrentOrder().getOrderId());
                            }
                        }

                        // LDID 2772 never sees the not-all-delivered warning, because its flag is
                        // forced back to 0.
                        if (LogisticScanEmbaActivity.this.app.getDriverInfo().getLDID() == 2772) {
                            notDeliveredCounter = 0;
                        }

                        // Some collis are not delivered: a warning appears, and confirming it
                        // still saves or uploads the whole list, including the undelivered collis.
                        if (notDeliveredCounter != 0) {
                            AlertDialog.Builder builderx = new AlertDialog.Builder(LogisticScanEmbaActivity.this.logisticScanTagsActivity);
                            builderx.setMessage(LogisticScanEmbaActivity.this.getString(R.string.not_all_tags_delivered));
                            builderx.setCancelable(false);
                            builderx.setPositiveButton(LogisticScanEmbaActivity.this.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (LogisticScanEmbaActivity.this.app.getDriverInfo().getLDID() == 5860) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(LogisticScanEmbaActivity.this.logisticScanTagsActivity);
                                        builder.setTitle("Weet u het zeker?");
                                        builder.setMessage("Heeft u alles geladen?");
                                        builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                LogisticScanEmbaActivity.this.deliveryDetailScreen();
                                            }
                                        });
                                    } else {
                                        try {
                                            // Builds one set of name-value pairs per colli for the
                                            // upload, using the delivery-update pairs in this
                                            // branch. For LDID 2772, non-glasbok collis are
                                            // inserted locally and marked ready for upload
                                            // instead.
                                            ArrayList listNameValuePairs = new ArrayList();
                                            Iterator listIterator = LogisticScanEmbaActivity.this.embList.iterator();

                                            while(listIterator.hasNext()) {
                                                Emballage emb = (Emballage)listIterator.next();
                                                if (LogisticScanEmbaActivity.this.app.getDriverInfo().getLDID() == 2772 && !emb.isGlasbok()) {
                                                    emb.setId(LogisticScanEmbaActivity.this.app.getDataManager().insertEmballage(emb));
                                                    emb.setUploadRdy(1);
                                                    LogisticScanEmbaActivity.this.app.getDataManager().updateEmballage(emb);
                                                } else if (LogisticScanEmbaActivity.this.app.getDriverInfo().getLDID() == 5860) {
                                                    emb.setChaufId(LogisticScanEmbaActivity.this.app.getDriverInfo().getID());
                                                    listNameValuePairs.add(LogisticScanEmbaActivity.this.app.getNamevaluePairsForUpdatingKawneerLevering(emb));
                                                } else {
                                                    listNameValuePairs.add(LogisticScanEmbaActivity.this.app.getNameValuePairsForUpdatingEmbaDelivery(emb));
                                                }
                                            }

                                            // LDID 2772 skips the server upload. For the others,
                                            // EmballageUpdateService sends the pairs together with
                                            // embList, and EmballageUpdateListener decides what
                                            // happens next from its result.
                                            if (LogisticScanEmbaActivity.this.app.getDriverInfo().getLDID() == 2772) {
                                                LogisticScanEmbaActivity.this.deliveryDetailScreen();
                                            } else {
                                                UploadServerASyncTasks.EmballageUpdateService emballageUpdateService = (new UploadServerASyncTasks(LogisticScanEmbaActivity.this.app)).new EmballageUpdateService(listNameValuePairs, LogisticScanEmbaActivity.this.embList, LogisticScanEmbaActivity.this.logisticScanTagsActivity, new EmballageUpdateListener());
                                                emballageUpdateService.execute(new Void[0]);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            });
                            builderx.setNegativeButton(LogisticScanEmbaActivity.this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builderx.create();
                            alert.show();
                        } else {
                            try {
                                Toast.makeText(LogisticScanEmbaActivity.this.logisticScanTagsActivity, "Updating the emballages", Toast.LENGTH_LONG).show();
                                ArrayList nameValuePairs = new ArrayList();
                                Iterator listIterator = LogisticScanEmbaActivity.this.embList.iterator();

                                // The outer loop runs exactly once: the inner loop drains the
                                // iterator, the branch below runs, and break then leaves the loop.
                                while(true) {
                                    while(listIterator.hasNext()) {
                                        Emballage emb = (Emballage)listIterator.next();
                                        // LDID 5860 records the driver both as chauffeur and as
                                        // unloading worker before the pairs are built.
                                        if (LogisticScanEmbaActivity.this.app.getDriverInfo().getLDID() == 5860) {
                                            emb.setChaufId(LogisticScanEmbaActivity.this.app.getDriverInfo().getID());
                                            emb.setLosWorkId(LogisticScanEmbaActivity.this.app.getDriverInfo().getID());
                                            nameValuePairs.add(LogisticScanEmbaActivity.this.app.getNamevaluePairsForUpdatingKawneerLevering(emb));
                                        } else if (LogisticScanEmbaActivity.this.app.getDriverInfo().getLDID() == 2772 && !emb.isGlasbok()) {
                                            // The delivery date is the app's current date.
                                            // insertEmballage returns the new row id, which is
                                            // stored on the colli before it is marked ready for
                                            // upload and updated.
                                            emb.setAfleverDatum(LogisticScanEmbaActivity.this.app.getCurrentDate());
                                            emb.setId(LogisticScanEmbaActivity.this.app.getDataManager().insertEmballage(emb));
                                            emb.setUploadRdy(1);
                                            LogisticScanEmbaActivity.this.app.getDataManager().updateEmballage(emb);
                                        } else {
                                            // In the all-delivered branch every other LDID uses
                                            // the general update pairs rather than the
                                            // delivery-update pairs used in the warning branch.
                                            nameValuePairs.add(LogisticScanEmbaActivity.this.app.getNameValuePairsForUpadatingEmballage(emb));
                                        }
                                    }

                                    if (LogisticScanEmbaActivity.this.app.getDriverInfo().getLDID() == 2772) {
                                        LogisticScanEmbaActivity.this.deliveryDetailScreen();
                                    } else {
                                        UploadServerASyncTasks.EmballageUpdateService emballageUpdateService2 = (new UploadServerASyncTasks(LogisticScanEmbaActivity.this.app)).new EmballageUpdateService(nameValuePairs, LogisticScanEmbaActivity.this.embList, LogisticScanEmbaActivity.this.logisticScanTagsActivity, new EmballageUpdateListener());
                                        emballageUpdateService2.execute(new Void[0]);
                                    }
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        });
        this.buttonCancelTags = (Button)this.findViewById(R.id.buttonCancelTags);
        // The cancel button asks for the same confirmation as the back key and the home arrow.
        this.buttonCancelTags.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LogisticScanEmbaActivity.this.onBackButtonClick();
            }
        });
        this.mInReadMode = true;
        this.mAdapter = NfcAdapter.getDefaultAdapter(this.logisticScanTagsActivity);
        Iterator it;
        int orderID;
        // Each order of a multiple delivery is loaded. LDID 5860 reads the local database
        // synchronously and appends. Other LDIDs start one download per order, and
        // EmballageForOrderListener appends each result when it arrives.
        if (this.app.isMeerdereAfleveren() && !this.app.getOrderidsForMultipleDeliveries().isEmpty()) {
            it = this.app.getOrderidsForMultipleDeliveries().iterator();

            while(it.hasNext()) {
                orderID = (Integer)it.next();
                if (this.app.getDriverInfo().getLDID() == 5860) {
                    ArrayList embs = new ArrayList();
                    if (this.RMA) {
                        embs = (ArrayList)this.app.getDataManager().getAllRmaEmballages(orderID);
                    } else {
                        embs = (ArrayList)this.app.getDataManager().getAllEmballagesByOrderId(orderID);
                    }

                    this.embList.addAll(embs);
                } else {
                    ((new DownloadServerASyncTasks(this.app)).new EmballageForOrderTask(orderID, this.logisticScanTagsActivity, new EmballageForOrderListener())).execute(new Void[0]);
                }

                // Runs once per order id with the current order. For downloaded lists this builds
                // the adapter before any result has arrived, and the listener rebuilds the list as
                // each result comes in.
                this.populateEmbas(this.app.getCurrentOrder());
            }
        } else if (this.app.getDriverInfo().getLDID() == 5860) {
            ArrayList<Emballage> embs = new ArrayList();
            if (this.RMA) {
                embs = (ArrayList)this.app.getDataManager().getAllRmaEmballages(this.app.getCurrentOrder().getOrderId());
            } else {
                embs = (ArrayList)this.app.getDataManager().getAllEmballagesByOrderId(this.app.getCurrentOrder().getOrderId());
            }

            android.util.Log.d("Embas: ", "" + embs.size());
            this.embList.addAll(embs);
            this.populateEmbas(this.app.getCurrentOrder());
        } else {
            // A single order under any other LDID is downloaded; embAdapter stays null until
            // EmballageForOrderListener calls populateEmbas.
            orderID = this.app.getCurrentOrder().getOrderId();
            ((new DownloadServerASyncTasks(this.app)).new EmballageForOrderTask(orderID, this.logisticScanTagsActivity, new EmballageForOrderListener())).execute(new Void[0]);
        }
    }

    /**
     * Returns a new list holding the same Emballage objects from embList whose isDelivered is
     * false, in list order. It is empty when every colli is delivered.
     */
    private ArrayList<Emballage> filterNotDelivered() {
        ArrayList returnList = new ArrayList();
        Iterator embIterator = this.embList.iterator();

        while(embIterator.hasNext()) {
            Emballage e = (Emballage)embIterator.next();
            if (!e.isDelivered()) {
                returnList.add(e);
            }
        }

        return returnList;
    }

    /**
     * True only when there is an active network and it is connected. "connectivity" is the value
     * of Context.CONNECTIVITY_SERVICE.
     */
    private boolean checkNetworkConnection() {
        ConnectivityManager connMgr = (ConnectivityManager)this.getSystemService("connectivity");
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns a new list in the original order without the glasbok collis; the list passed in is
     * left unchanged.
     */
    private ArrayList<Emballage> removeGlasEmbas(ArrayList<Emballage> embalages) {
        ArrayList<Emballage> embalagesFiltered = new ArrayList();

        for(int i = 0; i < embalages.size(); ++i) {
            Emballage embalage = (Emballage)embalages.get(i);
            if (!embalage.isGlasbok()) {
                embalagesFiltered.add(embalage);
            }
        }

        return embalagesFiltered;
    }

    /**
     * An Enter key-down ends a hardware scan. A barcode found in embList is marked delivered. An
     * unknown barcode whose specs numbering gives 34 is offered for a server lookup, and any other
     * unknown barcode is rejected as an invalid colli. Every other key event goes to super, which
     * passes it on to onKeyDown.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                android.util.Log.d("Parsed barcode", this.barcode);
                boolean isKnown = this.procesResultsDirect(this.barcode);
                if (isKnown) {
                    Toast.makeText(this.logisticScanTagsActivity, "De volgende barcode is gevonden en geladen: " + this.barcode, Toast.LENGTH_SHORT).show();
                } else {
                    Emballage emballage = new Emballage();
                    Barcode barcodeObject = new Barcode();
                    barcodeObject.setCode(this.barcode);
                    emballage.setBarcode(barcodeObject);
                    // The barcode is wrapped in a temporary Emballage only because
                    // matchBarcodeWithSpecsNummering takes a colli. The temporary object is not
                    // added to any list.
                    int orderTypeID = Emballage_specs.matchBarcodeWithSpecsNummering(emballage, this.app.getDataManager());
                    if (orderTypeID == 34) {
                        this.dialogLookupEmballage(this.barcode);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.logisticScanTagsActivity);
                        builder.setTitle("Ongeldige colli");
                        builder.setMessage("De gescande colli hoort niet bij deze levereing, graag controleren of u de correcte producten gepakt heeft.");
                        builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        AlertDialog errorDialog = builder.create();
                        errorDialog.show();
                    }
                }

                // The buffer is cleared whatever the outcome so the next scan starts empty. If an
                // exception is thrown before this step, the buffer keeps its characters and the
                // event falls through to super.
                this.barcode = "";
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Back keeps its normal handling, so onBackPressed still asks for confirmation. Enter
     * is swallowed here because dispatchKeyEvent has already handled it on key-down.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        } else {
            // Only letters, digits and '-' are kept, so scanning "AB-12" appends A, B, -, 1 and 2
            // in turn. Keys that produce no character give 0 and are dropped.
            Character c = (char)event.getUnicodeChar();
            android.util.Log.d("ScanINput", "Scanner Input " + c);
            if (Character.isDigit(c) || Character.isLetter(c) || c.toString().equals("-")) {
                this.barcode = this.barcode + c;
            }

            // Every other key is consumed, so scanner keystrokes do not reach any focused view.
            return true;
        }
    }

    /**
     * Marks the first colli whose barcode equals contents, ignoring case ("abc1" matches "ABC1").
     * Returns false when no colli matches. pos follows the iterator so that the list entry can be
     * written back at the same index.
     */
    private boolean procesResultsDirect(String contents) {
        int pos = 0;
        boolean isKnown = false;
        Iterator embIterator = this.embList.iterator();

        while(embIterator.hasNext()) {
            Emballage embDialog = (Emballage)embIterator.next();
            if (embDialog.getBarcode().getCode().equalsIgnoreCase(contents)) {
                embDialog.setDelivered(true);
                embDialog.setAdded(true);
                embDialog.setAddedByClick(false);
                // The photo check runs first, but the camera starts asynchronously, so the save
                // below does not wait for the photo.
                this.checkRequiredPhotoByBarcode(embDialog);
                this.embList.set(pos, embDialog);
                // addedByClick was just cleared, so updateSingleEmballage asks for no reason and
                // only saves.
                this.updateSingleEmballage(embDialog, true);
                this.updateDataSet();
                isKnown = true;
                break;
            }

            ++pos;
        }

        android.util.Log.d("keycode", "keyCode debugging result: " + isKnown);
        return isKnown;
    }

    /**
     * A reason dialog appears only for collis marked by a click, and only when sendCall is true;
     * it uses reason type 8 in RMA mode and 5 otherwise. The colli is always marked ready for
     * upload, tagged with the driver as unloading worker and saved. The dialog does not block, so
     * this save comes first and remarkNotScanned saves the reason later.
     */
    private void updateSingleEmballage(Emballage emb, boolean sendCall) {
        if (emb.isAddedByClick() && sendCall) {
            ArrayList emballageList = new ArrayList();
            emballageList.add(emb);
            String titleDialog = "Geef hieronder de reden aan dat de colli niet gescand is via de barcode";
            this.remarkNotScanned(titleDialog, emballageList, false, this.RMA ? 8 : 5);
        }

        emb.setUploadRdy(1);
        emb.setLosWorkId(this.app.getDriverInfo().getID());
        this.app.getDataManager().updateEmballage(emb);
    }

    /**
     * Follow-up for the "Anders" reason: a free-text remark stored as the extra reason on every
     * colli in embas. The text is XML-escaped before the empty check and before storage, so "&" is
     * saved as "&amp;". Input made only of spaces is accepted.
     */
    private void extraRemarkNotScanned(final ArrayList<Emballage> embas, String titleRemarks, final boolean bToHome) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        TextView myMsg = new TextView(this.logisticScanTagsActivity);
        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parameters.setMargins(10, 10, 10, 10);
        myMsg.setTextColor(this.logisticScanTagsActivity.getResources().getColor(android.R.color.holo_blue_light));
        myMsg.setText("Niet gescand");
        myMsg.setTextSize(15.0F);
        myMsg.setLayoutParams(parameters);
        builder.setCustomTitle(myMsg);
        LinearLayout layout = new LinearLayout(this.logisticScanTagsActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this.logisticScanTagsActivity);
        text.setText(titleRemarks);
        layout.addView(text);
        final EditText editText = new EditText(this.logisticScanTagsActivity);
        editText.setHint("Reden van niet scannen");
        layout.addView(editText);
        builder.setView(layout);
        builder.setCancelable(false);
        // The empty listener still makes the dialog create its positive button, which the show
        // listener then looks up and rebinds.
        builder.setPositiveButton(R.string.dialog_positive_standard, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        final AlertDialog dialog = builder.create();
        // The positive button is rebound after showing so the dialog stays open while the remark is empty
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String remark = editText.getText().toString();
                        remark = StringEscapeUtils.escapeXml11(remark);
                        if (remark != null && !remark.isEmpty()) {
                            for(int i = 0; i < embas.size(); ++i) {
                                Emballage emb = (Emballage)embas.get(i);
                                emb.setRedenNietGescandLeverExtra(remark);
                                emb.setUploadRdy(1);
                                emb.setLosWorkId(LogisticScanEmbaActivity.this.app.getDriverInfo().getID());
                                LogisticScanEmbaActivity.this.app.getDataManager().updateEmballage(emb);
                                embas.set(i, emb);
                            }

                            dialog.dismiss();
                            // bToHome comes from remarkNotScanned, which handed navigation over to
                            // this dialog when "Anders" was chosen.
                            if (bToHome) {
                                LogisticScanEmbaActivity.this.deliveryDetailScreen();
                            }

                        } else {
                            Toast.makeText(LogisticScanEmbaActivity.this.logisticScanTagsActivity, "Invoer van een reden is verplicht", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Shows a spinner with the parameter texts of reasonType. The chosen text is stored as the
     * reason on every colli in embas and saved. When bToHome is true the screen then moves on. If
     * no parameters exist, the spinner has no selection, and because the dialog cannot be
     * cancelled only a toast answers each click.
     */
    private void remarkNotScanned(final String titleRemarks, final ArrayList<Emballage> embas, final boolean bToHome, int reasonType) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        TextView myMsg = new TextView(this.logisticScanTagsActivity);
        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parameters.setMargins(10, 10, 10, 10);
        myMsg.setTextColor(this.logisticScanTagsActivity.getResources().getColor(android.R.color.holo_blue_light));
        myMsg.setText("Niet gescand");
        myMsg.setTextSize(15.0F);
        myMsg.setLayoutParams(parameters);
        builder.setCustomTitle(myMsg);
        LinearLayout layout = new LinearLayout(this.logisticScanTagsActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this.logisticScanTagsActivity);
        text.setText(titleRemarks);
        layout.addView(text);
        ArrayList<Parameter> parameterList = (ArrayList)this.app.getDataManager().getParametersByType(reasonType);
        ArrayList<String> parameterListString = new ArrayList();
        Iterator parameterIterator = parameterList.iterator();

        while(parameterIterator.hasNext()) {
            Parameter p = (Parameter)parameterIterator.next();
            parameterListString.add(p.getWaarde_text());
        }

        final Spinner reasonSpinner = new Spinner(this.logisticScanTagsActivity);
        ArrayAdapter adapter = new ArrayAdapter(this.logisticScanTagsActivity, android.R.layout.simple_spinner_item, parameterListString);
        reasonSpinner.setAdapter(adapter);
        layout.addView(reasonSpinner);
        builder.setView(layout);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_positive_standard, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String reason = (String)reasonSpinner.getSelectedItem();
                        // Navigation is held back when "Anders" is chosen, so that the extra
                        // remark dialog moves on only after its own input.
                        boolean localbool = bToHome;
                        // "Anders" asks for an additional free-text reason
                        if ("Anders".equalsIgnoreCase(reason)) {
                            LogisticScanEmbaActivity.this.extraRemarkNotScanned(embas, titleRemarks, bToHome);
                            localbool = false;
                        }

                        // The reason is null when the spinner is empty, and the toast then keeps
                        // the dialog open.
                        if (reason != null && !reason.isEmpty()) {
                            for(int i = 0; i < embas.size(); ++i) {
                                Emballage emb = (Emballage)embas.get(i);
                                emb.setRedenNietGescandLever(reason);
                                emb.setUploadRdy(1);
                                emb.setLosWorkId(LogisticScanEmbaActivity.this.app.getDriverInfo().getID());
                                LogisticScanEmbaActivity.this.app.getDataManager().updateEmballage(emb);
                                embas.set(i, emb);
                            }

                            // deliveryDetailScreen finishes the activity, so the dialog is
                            // dismissed while the activity is already finishing.
                            if (localbool) {
                                LogisticScanEmbaActivity.this.deliveryDetailScreen();
                            }

                            dialog.dismiss();
                        } else {
                            Toast.makeText(LogisticScanEmbaActivity.this.logisticScanTagsActivity, "Invoer van een reden is verplicht", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Opens one remark dialog per invalid colli, all at once. Only the first one created
     * (countEmba 1) starts uploadRemarks; being the lowest on screen it is normally answered last,
     * after the others have stored their remarks. The text says "gescand" when the colli is added
     * and delivered, "geleverd" otherwise. With no invalid collis the screen moves straight on.
     */
    private void getRemarksForNotScannedRacks() {
        int countEmba = 1;
        this.invalidEmbas.size();
        if (this.invalidEmbas != null && !this.invalidEmbas.isEmpty()) {
            Iterator invalidIterator = this.invalidEmbas.iterator();

            while(invalidIterator.hasNext()) {
                final Emballage finalEmba = (Emballage)invalidIterator.next();
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
                TextView myMsg = new TextView(this.logisticScanTagsActivity);
                LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                parameters.setMargins(10, 10, 10, 10);
                myMsg.setTextColor(this.logisticScanTagsActivity.getResources().getColor(android.R.color.holo_blue_light));
                myMsg.setText("Niet gescand");
                myMsg.setTextSize(15.0F);
                myMsg.setLayoutParams(parameters);
                builder.setCustomTitle(myMsg);
                LinearLayout layout = new LinearLayout(this.logisticScanTagsActivity);
                layout.setOrientation(LinearLayout.VERTICAL);
                TextView text = new TextView(this.logisticScanTagsActivity);
                String delStatus = "geleverd";
                if (finalEmba.isAdded() && finalEmba.isDelivered()) {
                    delStatus = "gescand";
                }

                text.setText("Lading met barcode: " + finalEmba.getBarcode().getCode() + ", is niet " + delStatus + ". Geef hieronder een reden waarom deze niet " + delStatus + " is.");
                layout.addView(text);
                final EditText editText = new EditText(this.logisticScanTagsActivity);
                editText.setHint("Reden van niet scannen");
                layout.addView(editText);
                builder.setView(layout);
                builder.setCancelable(false);
                final int finalCountEmba = countEmba;
                builder.setPositiveButton(R.string.dialog_positive_standard, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String remark = editText.getText().toString();
                        finalEmba.setRedenNietGescandLever(remark);
                        if (finalCountEmba == 1) {
                            LogisticScanEmbaActivity.this.uploadRemarks();
                        }

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                ++countEmba;
            }
        } else {
            Toast.makeText(this.logisticScanTagsActivity, "Alle emballages correct geladen", Toast.LENGTH_LONG).show();
            this.deliveryDetailScreen();
        }

    }

    /**
     * Sends one set of pairs per invalid colli. EmballageUpdateListenerRemarks moves to
     * deliveryDetailScreen whether or not the upload succeeds.
     */
    private void uploadRemarks() {
        ArrayList nameValuePairs = new ArrayList();
        Iterator invalidIterator = this.invalidEmbas.iterator();

        while(invalidIterator.hasNext()) {
            Emballage emb = (Emballage)invalidIterator.next();
            nameValuePairs.add(this.app.getNamevaluePairsForUpdatingRacksNotScannedDeliveryKawneer(emb));
        }

        ((new UploadServerASyncTasks(this.app)).new EmballageUpdateService(nameValuePairs, this.invalidEmbas, this.logisticScanTagsActivity, new EmballageUpdateListenerRemarks())).execute(new Void[0]);
    }

    /**
     * Makes selectedOrder current and rebuilds the adapter from a glasbok-free copy of embList,
     * with constructor flags chosen by LDID (RMA is passed only for LDID 5860). It fills the
     * customer and count labels and refreshes. For LDID 2772 embList itself is also replaced by
     * the filtered copy, and the number entry dialog opens every time the list is built.
     */
    private void populateEmbas(Order selectedOrder) {
        this.app.setCurrentOrder(selectedOrder);
        ListView myListView = this.getListView();
        if (this.app.getDriverInfo().getLDID() == 2772) {
            this.embList = this.removeGlasEmbas(this.embList);
        }

        if (this.app.getDriverInfo().getLDID() == 2772) {
            this.embAdapter = new EmballageAdapter(this.logisticScanTagsActivity, R.layout.list_emballage_adapter, this.removeGlasEmbas(this.embList), this.logisticScanTagsActivity, true, false, false);
        } else if (this.app.getDriverInfo().getLDID() == 5860) {
            this.embAdapter = new EmballageAdapter(this.logisticScanTagsActivity, R.layout.list_emballage_adapter, this.removeGlasEmbas(this.embList), this.logisticScanTagsActivity, false, true, this.RMA);
            this.checkCountAdded();
        } else {
            this.embAdapter = new EmballageAdapter(this.logisticScanTagsActivity, R.layout.list_emballage_adapter, this.removeGlasEmbas(this.embList), this.logisticScanTagsActivity);
        }

        this.sepAdapter = new SeparatedListAdapter(this.logisticScanTagsActivity);
        android.util.Log.d("adap counts", "emb: " + this.app.getCurrentOrder().getLstEmba().size());
        myListView.setAdapter(this.embAdapter);
        myListView.setItemsCanFocus(false);
        this.textViewKlant.setText(this.app.getCurrentOrder().getKlanten_naam());
        this.textViewAantal.setText(this.app.getCurrentOrder().getAantal_colli() + " " + this.app.getCurrentOrder().getWaardeText());
        this.mAdapter = NfcAdapter.getDefaultAdapter(this);
        if (this.app.getDriverInfo().getLDID() == 2772) {
            this.createScanAddEmba();
        }

        this.updateDataSet();
    }

    /**
     * Counts the delivered collis and fills the header with the total and that count, using the
     * picked-up wording in RMA mode: 10 collis with 4 delivered give the arguments "10" and "4". A
     * null or empty list leaves the header as it was.
     */
    private void checkCountAdded() {
        if (this.embList != null && !this.embList.isEmpty()) {
            int countAdded = 0;
            Iterator embIterator = this.embList.iterator();

            while(embIterator.hasNext()) {
                Emballage emb = (Emballage)embIterator.next();
                if (emb.isDelivered()) {
                    ++countAdded;
                }
            }

            this.textViewAantalLijst.setVisibility(View.VISIBLE);
            android.util.Log.d("countAdded: ", String.valueOf(countAdded));
            String stringEmbas = "";
            if (!this.RMA) {
                stringEmbas = this.getString(R.string.logisticscantags_aantal_emballages_header_plusgeleverd, new Object[]{String.valueOf(this.embList.size()), String.valueOf(countAdded)});
            } else {
                stringEmbas = this.getString(R.string.logisticscantags_aantal_emballages_header_plusopgehaald, new Object[]{String.valueOf(this.embList.size()), String.valueOf(countAdded)});
            }

            this.textViewAantalLijst.setText(stringEmbas);
        }

    }

    /**
     * Starts the camera only when app.checkPhotoPermission returns false. setImageUri supplies the
     * output Uri and saves the photo record before capture. The result comes back to
     * onActivityResult with CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void startPhotoForEmba(Emballage emb) {
        if (!this.app.checkPhotoPermission(this.logisticScanTagsActivity)) {
            new Log();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", this.setImageUri(emb));
            intent.putExtra("android.intent.extra.screenOrientation", 1);
            intent.putExtra("android.intent.extra.sizeLimit", "720000");
            this.startActivityForResult(intent, this.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }

    }

    /**
     * Names the file "image" + LDID + "_" + timestamp + order id + "_" + colli number + ".jpg";
     * with LDID 5860, timestamp T, order 42 and colli 7 that is "image5860_T42_7.jpg", with no
     * separator between the timestamp and the order id. The record is saved before capture and its
     * id is kept in the app, so a cancelled capture can delete it even after recreation.
     */
    private Uri setImageUri(Emballage emballage) {
        this.foto = new OrderFoto();
        String timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
        String naamFoto = "image" + this.app.getDriverInfo().getLDID() + "_" + timeStamp + this.app.getCurrentOrder().getOrderId() + "_" + emballage.getEmballageNr() + ".jpg";
        this.foto.setNaamFoto(naamFoto);
        File file;
        // From Android 10 the file goes into the app's own pictures directory; before that it goes
        // into DCIM on shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), naamFoto);
        } else {
            file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", naamFoto);
        }

        // FileProvider throws IllegalArgumentException unless this authority and the file's
        // directory are declared in the provider configuration.
        Uri imgUri = FileProvider.getUriForFile(this.logisticScanTagsActivity, "com.teldavan.mobile365.provider", file);
        this.selectedImagePath = file.getAbsolutePath();
        this.foto.setFotoFilePath(this.selectedImagePath);
        this.foto.setFotoOrderFilePath(this.selectedImagePath);
        this.foto.setGebruikersId(this.app.getDriverInfo().getID());
        this.foto.setLd_id(this.app.getDriverInfo().getLDID());
        this.foto.setOrderId(emballage.getOrderId());
        this.foto.setDateCreated(timeStamp);
        this.foto.setEmballageId(emballage.getEmballageNr());
        this.foto.setCountFotoUpload(0);
        // Photos of template orders are saved with uploadReady 0; other orders keep the record's
        // default.
        if (this.app.getCurrentOrder().isTemplateOrder()) {
            this.foto.setUploadReady(0);
        }

        // saveFoto returns a long id that is narrowed to int before it is stored in the app and on
        // the record.
        int id = (int)this.app.getDataManager().saveFoto(this.foto);
        this.app.setFotoCreationId(id);
        this.foto.setId(id);
        this.fotoNaam = naamFoto;
        return imgUri;
    }

    /**
     * Camera results use CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE, where -1 is RESULT_OK and 0 is
     * RESULT_CANCELED. Every other request is treated as a barcode scanner result. The list is
     * refreshed once it exists; after recreation its download builds it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        new Log();
        if (requestCode == this.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // A successful capture keeps the record saved in setImageUri; it is only reloaded when
            // the activity was recreated.
            int cmdFotoId = this.app.getFotoCreationId();
            if (this.foto == null) {
                this.foto = this.app.getDataManager().getFoto(cmdFotoId);
            }
        } else if (requestCode == this.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == 0) {
            // A cancelled capture deletes the record stored in setImageUri, reloaded after recreation.
            int cmdFotoId = this.app.getFotoCreationId();
            if (this.foto == null) {
                this.foto = this.app.getDataManager().getFoto(cmdFotoId);
            }
            this.foto.setId(cmdFotoId);
            this.app.getDataManager().deleteFoto(this.foto);
        } else {
            android.util.Log.d("BarcodeTest", "Passing through");
            // Results of every other request code are parsed as a barcode scan and handled by
            // procesResults.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            this.procesResults(scanResult);
        }

        if (this.embAdapter != null) {
            this.updateDataSet();
        }
    }

    /**
     * Clears the order's tracking transactions first, so repeated visits do not add duplicates.
     * Then it counts delivered collis; under LDID 5860 those whose specs numbering gives 34 also
     * receive the customer reference as deb_nr. Three delivered collis with two such matches save
     * one transaction with saldo mutation 2. An order with RMA collis outside RMA mode restarts
     * this activity for the RMA pass; otherwise the order gets status 4 and signing opens.
     */
    private void deliveryDetailScreen() {
        this.app.getDataManager().deleteEmballageTrackingTransactiesByOrderId(this.app.getCurrentOrder().getOrderId());
        int countAdded = 0;
        int countLaslijst = 0;
        Iterator embIterator = this.embList.iterator();

        while(embIterator.hasNext()) {
            Emballage emb = (Emballage)embIterator.next();
            if (emb.isDelivered()) {
                ++countAdded;
                if (this.app.getDriverInfo().getLDID() == 5860) {
                    int kenId = Emballage_specs.matchBarcodeWithSpecsNummering(emb, this.app.getDataManager());
                    if (kenId == 34) {
                        ++countLaslijst;
                        // A customer reference that is not a plain integer sets no deb_nr.
                        try {
                            emb.setDeb_nr(Integer.parseInt(this.app.getCurrentOrder().getKlanten_ref()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        this.app.getDataManager().updateEmballage(emb);
                    }
                }
            }
        }

        if (countLaslijst > 0) {
            Emballage_tracking_transacties transactie = new Emballage_tracking_transacties();
            transactie.fillTransactionWithOrderData(this.app);
            transactie.setSaldo_mutatie(countLaslijst);
            this.app.getDataManager().insertEmballageTrackingTransactie(transactie);
        }

        Log log = new Log();
        log.setType("LogisticScanEmbaActivity");
        log.setDescription("start deliveryDetailScreen(), delivered emballages: " + countAdded + " from the: " + this.embList.size());
        this.app.getDataManager().saveLog(log);
        Intent intent = new Intent();
        // The RMA pass itself always leads to signing, so at most one RMA pass follows a delivery
        // pass.
        if (!this.app.getDataManager().getAllRmaEmballages(this.app.getCurrentOrder().getOrderId()).isEmpty() && !this.RMA) {
            log.setDescription("Scan RMA");
            this.app.getDataManager().saveLog(log);
            Bundle bundle = new Bundle();
            bundle.putInt("RMA", 1);
            intent.putExtras(bundle);
            intent.setClass(this.logisticScanTagsActivity, LogisticScanEmbaActivity.class);
            // Together with finish() below, back does not return to this pass.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            log.setDescription("Go To CustomerSigningActivity");
            this.app.getDataManager().saveLog(log);
            this.app.getCurrentOrder().setStatus_id(4);
            intent.setClass(this.logisticScanTagsActivity, CustomerSigningActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        this.startActivity(intent);
        this.finish();
    }

    /**
     * Replaces embList with the order's list before matching. Matching is exact and skips collis
     * without a barcode, unlike the case-insensitive keyboard path. Every match opens its own
     * confirmation dialog because the loop does not stop at the first one. No match offers the
     * server lookup, and a null result or empty contents is only logged.
     */
    private void procesResults(IntentResult scanResult) {
        this.embList = (ArrayList)this.app.getCurrentOrder().getLstEmba();
        if (scanResult != null) {
            android.util.Log.d("Successful scan: ", scanResult.toString());
            if (scanResult.getContents() == null) {
                android.util.Log.d("Geen scan gevonden.", "LEGE CONTENTS");
            } else {
                boolean isKnown = false;
                Iterator embIterator = this.embList.iterator();

                while(embIterator.hasNext()) {
                    final Emballage embDialog = (Emballage)embIterator.next();
                    if (embDialog.getBarcode() != null && embDialog.getBarcode().getCode().equals(scanResult.getContents())) {
                        isKnown = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.logisticScanTagsActivity);
                        builder.setTitle(this.getString(R.string.loslijst_emballage_gevonden_dialog_title));
                        builder.setMessage(this.getString(R.string.loslijst_emballage_gevonden_dialog_msg, new Object[]{String.valueOf(embDialog.getEmballageNr())}));
                        builder.setPositiveButton(this.getString(R.string.questions_positive_answer), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                LogisticScanEmbaActivity.this.showEmba(embDialog, false);
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }

                if (!isKnown) {
                    this.dialogLookupEmballage(scanResult.getContents());
                }

            }
        } else {
            android.util.Log.d("no Scan Results: ", "nothing found.");
        }
    }

    /**
     * Asks whether to look the barcode up on the server. Yes starts EmballageWithBarcodeTask, and
     * a non-null result reaches completeSearchEmba through EmballageWithBarcodeListener. A sound
     * and a 1000 ms vibration go with the dialog.
     */
    public void dialogLookupEmballage(final String barcode) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        builder.setTitle(this.getString(R.string.laadlijst_emballage_not_found_dialog_title));
        builder.setMessage(this.getString(R.string.laadlijst_emballage_not_found_dialog_msg));
        builder.setPositiveButton(this.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    ((new DownloadServerASyncTasks(LogisticScanEmbaActivity.this.app)).new EmballageWithBarcodeTask(LogisticScanEmbaActivity.this.logisticScanTagsActivity, new EmballageWithBarcodeListener())).execute(new String[]{barcode});
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton(this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        Utilities.playSound(this.getApplicationContext(), false, 0);
        Utilities.playDefaultVibration(this.getApplicationContext(), 1000);
    }

    /**
     * LDID 5860 refuses manual delivery of a colli with getIsGeladen 0 outside RMA mode.
     * Otherwise, after confirmation, the list entry with the same number is marked added,
     * delivered and added by click. Other LDIDs only mark the passed object in memory and refresh,
     * and the save button sends it later.
     */
    public void showEmba(final Emballage embDialog, boolean entryByNumber) {
        if (this.app.getDriverInfo().getLDID() == 5860) {
            Log log = new Log();
            log.setType("LogisticScanEmbaActivity");
            log.setDescription("showEmba: " + embDialog.getEmballageNr());
            this.app.getDataManager().saveLog(log);
            if (embDialog.getIsGeladen() == 0 && !this.RMA) {
                Toast.makeText(this.logisticScanTagsActivity, "Deze colli mag niet handmatig worden afgeleverd", Toast.LENGTH_LONG).show();
                return;
            } else {
                String dialogString = "";
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
                builder.setTitle(this.getString(R.string.leave_emballage_screen_dialog_title));
                if (!this.RMA) {
                    dialogString = this.getString(R.string.emba_scan_tags_conf_dialog_click);
                    builder.setMessage(Html.fromHtml(dialogString + "<br/> " + embDialog.getBarcode().getCode()));
                } else {
                    dialogString = this.getString(R.string.emba_scan_tags_conf_dialog_click_ophaal_rma);
                    builder.setMessage(Html.fromHtml(dialogString + "<br/> " + embDialog.getBarcode().getCode()));
                }

                builder.setPositiveButton(this.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flags go on the list entry while embDialog is passed on. The reason
                        // dialog in updateSingleEmballage therefore appears only when embDialog is
                        // that same object, as it is when it comes from embList.
                        for(int i = 0; i < LogisticScanEmbaActivity.this.embList.size(); ++i) {
                            Emballage emb = (Emballage)LogisticScanEmbaActivity.this.embList.get(i);
                            if (embDialog.getEmballageNr() == emb.getEmballageNr()) {
                                emb.setAdded(true);
                                emb.setDelivered(true);
                                emb.setAddedByClick(true);
                                LogisticScanEmbaActivity.this.embList.set(i, emb);
                                LogisticScanEmbaActivity.this.checkCountAdded();
                                break;
                            }
                        }

                        android.util.Log.d("RMACheck: ", String.valueOf(embDialog));
                        LogisticScanEmbaActivity.this.checkRequiredPhotoByBarcode(embDialog);
                        LogisticScanEmbaActivity.this.updateSingleEmballage(embDialog, true);
                        LogisticScanEmbaActivity.this.updateDataSet();
                    }
                });
                builder.setNegativeButton(this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            embDialog.setAdded(true);
            embDialog.setDelivered(true);
            embDialog.setIsGeladen(1);
            this.updateDataSet();
        }

    }

    /**
     * A photo is required for every RMA colli. It is also required for collis whose first three
     * barcode characters match one of the app's required prefixes, ignoring case; "ABC123" is
     * checked as "ABC". A barcode shorter than three characters matches no prefix.
     */
    private void checkRequiredPhotoByBarcode(Emballage embas) {
        // Prefixes for which a photo is required, compared below against the first three
        // characters of the barcode.
        ArrayList<String> barcodesWithRequiredPhotos = this.app.getBarcodesWithRequiredPhotosForKawneer();
        String code = embas.getBarcode().getCode();
        String barcodeFromEmba = code.substring(0, Math.min(3, code.length()));
        if (embas.isRmaEmballage()) {
            this.startPhotoForEmba(embas);
        } else {
            Iterator barcodeIterator = barcodesWithRequiredPhotos.iterator();

            while(barcodeIterator.hasNext()) {
                String barcode = (String)barcodeIterator.next();
                if (barcode.equalsIgnoreCase(barcodeFromEmba)) {
                    this.startPhotoForEmba(embas);
                    break;
                }
            }
        }

    }

    private void toastErrorInvalidGewicht() {
        Toast.makeText(this.logisticScanTagsActivity, this.getString(R.string.invalid_weight_toast), Toast.LENGTH_LONG).show();
    }

    /**
     * data 0 changes the kind through a spinner with four choices. data 1 changes the weight,
     * which must parse as int: "12" is accepted, while "12.5" or "99999999999" show a toast and
     * reopen showEmba. The edit is then copied to every entry of the order's list with the same
     * number, and showEmba reopens for each of them.
     */
    private void changeEmba(final Emballage embDialog, final int data) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        final EditText eText = new EditText(this.logisticScanTagsActivity);
        final Spinner spinSoort = new Spinner(this.logisticScanTagsActivity);
        switch(data) {
            case 0:
                builder.setTitle("Verander de soort van de lading.");
                ArrayList<String> soorten = new ArrayList();
                soorten.add("Pallet");
                soorten.add("Zak");
                soorten.add("Rol");
                soorten.add("Bundel");
                ArrayAdapter adapter = new ArrayAdapter(this.logisticScanTagsActivity, android.R.layout.simple_spinner_item, soorten);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinSoort.setAdapter(adapter);
                builder.setView(spinSoort);
                break;
            case 1:
                builder.setTitle("Verander het gewicht van de lading.");
                eText.setInputType(InputType.TYPE_CLASS_NUMBER);
                builder.setView(eText);
        }

        builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                switch(data) {
                    case 0:
                        String soort = (String)spinSoort.getSelectedItem();
                        embDialog.setSoort(soort);
                        break;
                    case 1:
                        String gewicht = eText.getText().toString();

                        try {
                            Integer.parseInt(gewicht);
                        } catch (NumberFormatException e) {
                            LogisticScanEmbaActivity.this.toastErrorInvalidGewicht();
                            LogisticScanEmbaActivity.this.showEmba(embDialog, false);
                            return;
                        }

                        embDialog.setGewicht(gewicht);
                }

                for(int i = 0; i < LogisticScanEmbaActivity.this.app.getCurrentOrder().getLstEmba().size(); ++i) {
                    Emballage emb = (Emballage)LogisticScanEmbaActivity.this.app.getCurrentOrder().getLstEmba().get(i);
                    if (embDialog.getEmballageNr() == emb.getEmballageNr()) {
                        switch(data) {
                            case 0:
                                emb.setSoort((String)spinSoort.getSelectedItem());
                                break;
                            case 1:
                                emb.setGewicht(eText.getText().toString());
                        }

                        LogisticScanEmbaActivity.this.app.getCurrentOrder().getLstEmba().set(i, emb);
                        LogisticScanEmbaActivity.this.showEmba(emb, false);
                    }
                }

                LogisticScanEmbaActivity.this.updateDataSet();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The keys are the values of ITEM_TITLE and ITEM_CAPTION.
     */
    public Map<String, ?> createItem(String title, String caption) {
        Map<String, String> item = new HashMap();
        item.put("title", title);
        item.put("caption", caption);
        return item;
    }

    /**
     * Back does not finish the activity directly; it goes through the confirmation dialog.
     */
    public void onBackPressed() {
        this.onBackButtonClick();
    }

    public void onDestroy() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Hook called at the end of each updateDataSet refresh; it does nothing here.
     */
    public void onDataSetChanged() {
    }

    /**
     * Removes the colli from the order's list and from the adapter's own list. embList changes
     * only when it is the same list object as the order's.
     */
    public void removeEmbaFromList(Emballage emb) {
        this.app.getCurrentOrder().getLstEmba().remove(emb);
        this.embAdapter.remove(emb);
        this.updateDataSet();
        android.util.Log.d("emblist", "" + this.embList.size());
    }

    /**
     * Undoes a mark for the first colli with the same number. LDID 5860 also clears the
     * added-by-click flag and saves; sendCall is false, so no reason dialog appears.
     */
    public void removeEmbaFromOrder(Emballage emb) {
        for(int i = 0; i < this.embList.size(); ++i) {
            Emballage emba = (Emballage)this.embList.get(i);
            if (emb.getEmballageNr() == emba.getEmballageNr()) {
                emba.setDelivered(false);
                emba.setAdded(false);
                if (this.app.getDriverInfo().getLDID() == 5860) {
                    emba.setDelivered(false);
                    emba.setAdded(false);
                    emba.setAddedByClick(false);
                    this.embList.set(i, emba);
                    this.updateSingleEmballage(emba, false);
                }

                this.embAdapter.newData();
                this.updateDataSet();
                break;
            }
        }

    }

    private void noEmbaFound(int emballageNr) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        builder.setTitle("Geen emballage gevonden");
        builder.setMessage("Er is geen emballage met nummer " + String.valueOf(emballageNr) + " gevonden.");
        builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog errorDialog = builder.create();
        errorDialog.show();
    }

    /**
     * Reloads today's date, resumes GPS updates and sets the title. NFC foreground dispatch may
     * only be active while the activity is resumed, so it is enabled here and disabled in onPause.
     */
    protected void onResume() {
        super.onResume();
        this.year = this.app.getCurrentDateYear();
        this.month = this.app.getCurrentDateMonth();
        this.day = this.app.getCurrentDateMonthDay();
        this.app.resumeGPSLocationUpdate();
        ActionBar actionBar = this.getActionBar();
        if (this.RMA) {
            actionBar.setTitle(R.string.title_logisticscanembaactivity_rma_ophalen);
        } else {
            actionBar.setTitle(this.app.getCurrentOrder().getTypeorder());
        }

        this.mAdapter = NfcAdapter.getDefaultAdapter(this);
        if (this.mAdapter != null) {
            this.enableNFCTagReadMode();
        }

    }

    protected void onPause() {
        super.onPause();
        if (this.mAdapter != null) {
            this.disableNFCTagReadMode();
        }

    }

    /**
     * Takes the first record of the first NDEF message as a text record; an NdefMessage always
     * holds at least one record. The tag is matched against each colli's NFCID, ignoring case. On
     * a match that is not yet delivered, unloading GPS is recorded and the colli is marked
     * delivered in memory. A match that is already delivered only shows a toast, and missing or
     * empty text shows the invalid-tag alert.
     */
    public void onNewIntent(Intent intent) {
        Parcelable[] rawMessages = intent.getParcelableArrayExtra("android.nfc.extra.NDEF_MESSAGES");
        if (rawMessages == null || rawMessages.length == 0) {
            this.showTagNotValid();
            return;
        }

        String TagNumber = parse(((NdefMessage)rawMessages[0]).getRecords()[0]).trim();
        android.util.Log.d("TagNumber", TagNumber);
        if (TagNumber != null && !TagNumber.equalsIgnoreCase("")) {
            NFCTag tag = new NFCTag();
            Emballage embDialog = new Emballage();
            Iterator embIterator = this.embList.iterator();

            while(embIterator.hasNext()) {
                Emballage emb = (Emballage)embIterator.next();
                if (emb.getNfcTag() != null && emb.getNfcTag().getNFCID().equalsIgnoreCase(TagNumber)) {
                    tag = emb.getNfcTag();
                    embDialog = emb;
                    break;
                }
            }

            if (tag == null) {
                return;
            }

            // When nothing matched, embDialog is still the fresh Emballage created above, and this
            // check depends on its number not being positive. LDID 2772 then asks the server;
            // other LDIDs show the not-found dialog.
            if (embDialog == null || embDialog.getEmballageNr() <= 0L) {
                if (this.app.getDriverInfo().getLDID() == 2772) {
                    this.tagNotFoundFindNew(TagNumber);
                } else {
                    this.tagNotFound(TagNumber);
                }

                return;
            }

            if (!embDialog.isDelivered()) {
                tag.setLosGPS_la(this.app.getCurrentLatitude() + "");
                tag.setLosGPS_lo(this.app.getCurrentLongitude() + "");
                embDialog.setNfcTag(tag);
                embDialog.setDelivered(true);

                // Every entry with the same number is replaced, not only the first one.
                for(int i = 0; i < this.embList.size(); ++i) {
                    Emballage emb = (Emballage)this.embList.get(i);
                    if (embDialog.getEmballageNr() == emb.getEmballageNr()) {
                        this.embList.set(i, embDialog);
                    }
                }

                Toast.makeText(this.logisticScanTagsActivity, this.getString(R.string.scan_emba_succesful_deliver), Toast.LENGTH_LONG).show();
                this.updateDataSet();
            } else {
                this.embaAlreadyDelivered(embDialog);
            }
        } else {
            this.showTagNotValid();
        }

    }

    private void embaAlreadyDelivered(Emballage emballage) {
        Toast.makeText(this.logisticScanTagsActivity, this.getString(R.string.scan_emba_already_delivered, new Object[]{String.valueOf(emballage.getEmballageNr())}), Toast.LENGTH_LONG).show();
    }

    /**
     * Server lookup for an unknown NFC tag. For LDID 2772 a tag text that is a plain integer is
     * kept in currentEmballageNumber (0 otherwise), which completeSearchEmba uses when the server
     * returns a colli with number 0.
     */
    private void tagNotFoundFindNew(String nfc) {
        if (this.app.getDriverInfo().getLDID() == 2772) {
            try {
                this.currentEmballageNumber = Integer.parseInt(nfc);
            } catch (NumberFormatException e) {
                this.currentEmballageNumber = 0;
            }
        }

        ((new DownloadServerASyncTasks(this.app)).new EmballageNFCService(nfc, this.app.getDriverInfo().getLDID(), this.logisticScanTagsActivity, new FindEmballageWithNFCListener())).execute(new Void[0]);
    }

    /**
     * The listeners pass " " when the server finds nothing, so the message then shows a blank tag
     * number.
     */
    private void tagNotFound(String TagNumber) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.laadlijst_scan_niet_gevonden_dialog_title));
        builder.setMessage(this.getString(R.string.laadlijst_scan_niet_gevonden_dialog_msg, new Object[]{TagNumber}));
        builder.setPositiveButton(this.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sorts the adapter with EmballageComparator, notifies both adapters, redraws the rows and
     * recounts the header. It needs both adapters, so it is only valid after populateEmbas.
     */
    private void updateDataSet() {
        this.embAdapter.sort(new EmballageComparators.EmballageComparator());
        this.embAdapter.notifyDataSetChanged();
        this.sepAdapter.notifyDataSetChanged();
        this.getListView().invalidateViews();
        this.onDataSetChanged();
        this.checkCountAdded();
    }

    /**
     * Adds a new tag with the last NFCID read to the order. Order type 2 fills the load order and
     * load GPS, type 1 the unload order and unload GPS; any other type gets only the NFCID and
     * state 0.
     */
    private void showUnKnownTagWithAddOptionAlert() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        builder.setMessage(R.string.unknown_tag);
        builder.setCancelable(false);
        builder.setPositiveButton(this.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                NFCTag tag = new NFCTag();
                tag.setNFCID(LogisticScanEmbaActivity.this.unknownTagSLNumberLastRead);
                if (LogisticScanEmbaActivity.this.app.getCurrentOrder().getOrderTypeId() == 2) {
                    tag.setOrderIDLaad(LogisticScanEmbaActivity.this.app.getCurrentOrder().getOrderId());
                    tag.setOrderIDLos(LogisticScanEmbaActivity.this.app.getCurrentOrder().getTagenOrderId());
                    tag.setLaadGPS_la(LogisticScanEmbaActivity.this.app.getCurrentLatitude() + "");
                    tag.setLaadGPS_lo(LogisticScanEmbaActivity.this.app.getCurrentLongitude() + "");
                } else if (LogisticScanEmbaActivity.this.app.getCurrentOrder().getOrderTypeId() == 1) {
                    tag.setOrderIDLaad(LogisticScanEmbaActivity.this.app.getCurrentOrder().getTagenOrderId());
                    tag.setOrderIDLos(LogisticScanEmbaActivity.this.app.getCurrentOrder().getOrderId());
                    tag.setLosGPS_la(LogisticScanEmbaActivity.this.app.getCurrentLatitude() + "");
                    tag.setLosGPS_lo(LogisticScanEmbaActivity.this.app.getCurrentLongitude() + "");
                }

                tag.setTagState(0);
                LogisticScanEmbaActivity.this.app.getCurrentOrder().addNFCTag(tag);
                LogisticScanEmbaActivity.this.updateDataSet();
                LogisticScanEmbaActivity.this.unknownTagSLNumberLastRead = "";
            }
        });
        builder.setNegativeButton(this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                LogisticScanEmbaActivity.this.unknownTagSLNumberLastRead = "";
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showNotValidNFCScanAlert() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        builder.setMessage(R.string.scan_tag_not_associated_with_order);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showTagAlreadyRecognizedAlert() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        builder.setMessage(R.string.known_tag_already_scanned);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showUnknownTagAlreadyAddedAlert() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        builder.setMessage(R.string.unknown_tag_already_added);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shown for intents without NDEF messages and for records that parse to empty text.
     */
    private void showTagNotValid() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        builder.setMessage(R.string.tag_not_valid);
        builder.setCancelable(false);
        builder.setPositiveButton(this.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * A confirmed back cancels all tags of the order and returns to the delivery list. The task
     * is cleared before the list opens.
     */
    private void onBackButtonClick() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        builder.setMessage(R.string.back_button_confirmation);
        builder.setCancelable(false);
        builder.setPositiveButton(this.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                LogisticScanEmbaActivity.this.app.getCurrentOrder().cancelAllTags();
                Intent intent = new Intent(LogisticScanEmbaActivity.this.logisticScanTagsActivity, DeliveryListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LogisticScanEmbaActivity.this.startActivity(intent);
                LogisticScanEmbaActivity.this.finish();
            }
        });
        builder.setNegativeButton(this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Foreground dispatch sends every discovered tag to this activity while it is resumed.
     * FLAG_ACTIVITY_SINGLE_TOP makes the tag reach onNewIntent of this instance
     * instead of a new one. From API 31 a mutability flag is required. FLAG_MUTABLE is
     * needed because the system adds the tag extras to the intent.
     */
    private void enableNFCTagReadMode() {
        this.mInReadMode = true;
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, (new Intent(this, this.getClass())).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, (new Intent(this, this.getClass())).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }

        IntentFilter[] mFilters = new IntentFilter[]{new IntentFilter("android.nfc.action.TAG_DISCOVERED")};
        this.mAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, (String[][])null);
    }

    /**
     * Foreground dispatch has to be disabled before onPause returns, and onPause calls this.
     */
    private void disableNFCTagReadMode() {
        this.mAdapter.disableForegroundDispatch(this);
    }

    /**
     * Connects as MIFARE Ultralight and reads four pages (16 bytes) starting at page 7, decoded as
     * US-ASCII. An IOException returns null, and the tag is closed in every case.
     */
    public String readTag(Tag tag) {
        MifareUltralight mifareUlTag = MifareUltralight.get(tag);

        String result;
        try {
            mifareUlTag.connect();
            byte[] payload = mifareUlTag.readPages(7);
            String savedTagID = new String(payload, Charset.forName("US-ASCII"));
            return savedTagID;
        } catch (IOException e) {
            android.util.Log.e("LogistikAndroid", "IOException while writing MifareUltralight message...", e);
            result = null;
        } finally {
            if (mifareUlTag != null) {
                try {
                    mifareUlTag.close();
                } catch (IOException closeException) {
                    android.util.Log.e("LogistikAndroid", "Error closing tag...", closeException);
                }
            }

        }

        return result;
    }

    /**
     * Accepts only well-known (TNF 1) records of type text. Payload bytes 0x02 'e' 'n' 'A' '1'
     * give UTF-8, a language code of length 2 and the text "A1". Other records and unsupported
     * encodings return an empty string.
     */
    public static String parse(NdefRecord record) {
        if (record != null && record.getTnf() == 1 && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            try {
                // NDEF text record: status byte holds the encoding flag and the language code length
                byte[] payload = record.getPayload();
                String textEncoding = (payload[0] & 128) == 0 ? "UTF-8" : "UTF-16";
                int languageCodeLength = payload[0] & 63;
                new String(payload, 1, languageCodeLength, "US-ASCII");
                String text = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
                return text;
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        } else {
            return "";
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.logistic_scan_emba_menu, menu);
        return true;
    }

    /**
     * Items are hidden by position, so the menu resource needs at least six items, and reordering
     * it changes which are hidden. Items 1, 2, 4 and 5 are hidden for everyone, and LDID 5860 also
     * loses items 0 and 3.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.getItem(1).setVisible(false);
        menu.getItem(2).setVisible(false);
        if (this.app.getDriverInfo().getLDID() == 5860) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(3).setVisible(false);
        }

        menu.getItem(4).setVisible(false);
        menu.getItem(5).setVisible(false);
        return true;
    }

    /**
     * Asks for a colli number, which must parse to an int above 0; "" and "0" show the error
     * toast. Other LDIDs search embList and open showEmba for the first match. LDID 2772 creates a
     * new colli with that number through completeSearchEmba.
     */
    private void createScanAddEmba() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        builder.setTitle(this.getString(R.string.laadlijst_zoeken_embanummer_dialog_msg));
        final EditText input = new EditText(this.logisticScanTagsActivity);
        input.setMaxLines(1);
        input.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);
        builder.setPositiveButton(this.getString(R.string.laadlijst_zoeken_embanummer_dialog_positive), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String userNr = input.getText().toString();
                int userPosInt = -1;
                if (userNr != null && !userNr.isEmpty()) {
                    try {
                        userPosInt = Integer.parseInt(userNr);
                    } catch (NumberFormatException e) {
                        // Non-numeric input leaves userPosInt at -1, so the error toast below also
                        // appears.
                        input.setText(LogisticScanEmbaActivity.this.getString(R.string.laadlijst_zoeken_embanummer_dialog_error));
                        e.printStackTrace();
                    }
                } else {
                    userPosInt = -1;
                }

                if (userPosInt > 0) {
                    LogisticScanEmbaActivity.this.currentEmballageNumber = userPosInt;
                    if (LogisticScanEmbaActivity.this.app.getDriverInfo().getLDID() != 2772) {
                        Iterator embIterator = LogisticScanEmbaActivity.this.embList.iterator();

                        while(embIterator.hasNext()) {
                            Emballage emballage = (Emballage)embIterator.next();
                            if (emballage.getEmballageNr() == (long)userPosInt) {
                                Toast.makeText(LogisticScanEmbaActivity.this.logisticScanTagsActivity, LogisticScanEmbaActivity.this.getString(R.string.scan_emba_search_found_toast), Toast.LENGTH_LONG).show();
                                LogisticScanEmbaActivity.this.showEmba(emballage, false);
                                dialogInterface.dismiss();
                                return;
                            }
                        }

                        Toast.makeText(LogisticScanEmbaActivity.this.logisticScanTagsActivity, LogisticScanEmbaActivity.this.getString(R.string.scan_emba_search_not_found_toast), Toast.LENGTH_LONG).show();
                    } else {
                        Emballage emballage = new Emballage();
                        emballage.setEmballageNr((long)userPosInt);
                        LogisticScanEmbaActivity.this.completeSearchEmba(emballage);
                    }

                    dialogInterface.dismiss();
                } else {
                    Toast.makeText(LogisticScanEmbaActivity.this.logisticScanTagsActivity, LogisticScanEmbaActivity.this.getString(R.string.laadlijst_zoeken_embanummer_dialog_error), Toast.LENGTH_LONG).show();
                }

            }
        });
        builder.create().show();
    }

    /**
     * Home and the add item open the same dialogs as the back key and the 2772 list setup; the
     * barcode item starts the camera scanner, whose result comes back through onActivityResult.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            this.onBackButtonClick();
            return true;
        } else if (itemId == R.id.logistic_scan_toevoegen) {
            this.createScanAddEmba();
            return true;
        } else if (itemId == R.id.logistic_scan_barcodescanner) {
            IntentIntegrator integrator = new IntentIntegrator(this.logisticScanTagsActivity);
            integrator.initiateScan();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the stored date unpadded. The negative button opens a DatePickerDialog with a 0-based
     * month, and its listener returns here. The positive button pads month and day, so month 3 and
     * day 7 become "-03-07", and requests the collis of autoInfoToSearch for that date.
     * EmballageWithAutoListener then rebuilds the list.
     */
    private void showDateDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.logisticScanTagsActivity);
        builder.setTitle(this.getString(R.string.laadlijst_scan_niet_gevonden_dialog_title));
        new TextView(this.logisticScanTagsActivity);
        builder.setMessage(String.valueOf(this.year) + "-" + String.valueOf(this.month) + "-" + String.valueOf(this.day));
        builder.setNegativeButton(this.getString(R.string.scan_emba_date_dialog_negative), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                DatePickerDialog dDialog = new DatePickerDialog(LogisticScanEmbaActivity.this.logisticScanTagsActivity, LogisticScanEmbaActivity.this.datePickerListener, LogisticScanEmbaActivity.this.year, LogisticScanEmbaActivity.this.month - 1, LogisticScanEmbaActivity.this.day);
                dDialog.show();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(this.getString(R.string.laadlijst_zoeken_embanummer_dialog_positive), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String month = LogisticScanEmbaActivity.this.month < 10 ? "0" + LogisticScanEmbaActivity.this.month : LogisticScanEmbaActivity.this.month + "";
                String day = LogisticScanEmbaActivity.this.day < 10 ? "0" + LogisticScanEmbaActivity.this.day : LogisticScanEmbaActivity.this.day + "";
                String date = String.valueOf(LogisticScanEmbaActivity.this.year) + "-" + month + "-" + day;
                ((new DownloadServerASyncTasks(LogisticScanEmbaActivity.this.app)).new EmballageWithAutoTask(LogisticScanEmbaActivity.this.autoInfoToSearch.getID(), date, LogisticScanEmbaActivity.this.logisticScanTagsActivity, new EmballageWithAutoListener(), false)).execute(new Void[0]);
                android.util.Log.d("ZoekMissie: ", "datum = " + date + ", auto = " + LogisticScanEmbaActivity.this.autoInfoToSearch.getKenteken());
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sets the volume of stream 3 (STREAM_MUSIC) and plays the default sound of type 2
     * (TYPE_NOTIFICATION).
     */
    private void beep(int volume) {
        AudioManager audioManager = (AudioManager)this.getSystemService("audio");
        int streamType = 3;
        audioManager.setStreamVolume(streamType, volume, 0);
        Uri soundUri = RingtoneManager.getDefaultUri(2);
        MediaPlayer mp = MediaPlayer.create(this.getApplicationContext(), soundUri);
        mp.start();
    }

    /**
     * For LDID 2772, number 0 is replaced by currentEmballageNumber, which is added to the order's
     * number text: an empty text becomes "15", and "12" becomes "12, 15". The colli is then filled
     * from the order and driver and marked added, loaded and delivered. The license plate comes
     * from the matching car, the last match winning. The database insert happens before the
     * duplicate check, so a colli already on the order is still inserted, and only the lists skip
     * it.
     */
    private void completeSearchEmba(Emballage emballage) {
        if (emballage.getEmballageNr() == 0L && this.app.getDriverInfo().getLDID() == 2772) {
            String emballageNumbers = this.app.getCurrentOrder().getEmballageNumbers();
            if (emballageNumbers.isEmpty()) {
                emballageNumbers = String.valueOf(this.currentEmballageNumber);
            } else {
                emballageNumbers = emballageNumbers + ", " + String.valueOf(this.currentEmballageNumber);
            }

            this.app.getCurrentOrder().setEmballageNumbers(emballageNumbers);
            emballage.setEmballageNr((long)this.currentEmballageNumber);
        }

        emballage.setAfleveradresNaam(this.app.getCurrentOrder().getKlanten_naam());
        emballage.setAfleveradresStraat(this.app.getCurrentOrder().getAflever_adres() + " " + this.app.getCurrentOrder().getAflever_huisnummer());
        emballage.setAfleverAdresPostcodePlaatsnaam(this.app.getCurrentOrder().getAflever_plaats());
        emballage.setStatus(1);
        emballage.setOrderId(this.app.getCurrentOrder().getOrderId());
        emballage.setChaufId(this.app.getDriverInfo().getID());
        emballage.setAutoId(this.app.getDriverInfo().getAutoId());
        emballage.setAdded(true);
        emballage.setIsGeladen(1);
        emballage.setDelivered(true);
        emballage.setGlasbok(false);
        if (this.app.getAutoList() != null && !this.app.getAutoList().isEmpty()) {
            Iterator autoIterator = this.app.getAutoList().iterator();

            while(autoIterator.hasNext()) {
                AutoInfo auto = (AutoInfo)autoIterator.next();
                if (auto.getID() == this.app.getDriverInfo().getAutoId()) {
                    emballage.setKenteken(auto.getKenteken());
                }
            }
        }

        if (this.app.getDriverInfo().getLDID() == 5860) {
            emballage.setUploadRdy(1);
        }

        this.app.getDataManager().insertEmballage(emballage);
        if (!this.checkIfEmbaIsAlreadyAdded(emballage)) {
            this.embList.add(emballage);
            // The adapter holds its own list, so the colli is added there as well as to embList.
            this.embAdapter.add(emballage);
            // When embList is the order's list object, adding again would put the colli in that
            // list twice.
            if (this.app.getCurrentOrder().getLstEmba() != this.embList) {
                this.app.getCurrentOrder().getLstEmba().add(emballage);
            }
            this.updateDataSet();
        } else {
            Toast.makeText(this.logisticScanTagsActivity, this.getResources().getString(R.string.emballage_already_added_error_msg_toast), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Compares colli numbers against the order's list rather than embList.
     */
    private boolean checkIfEmbaIsAlreadyAdded(Emballage emballage) {
        boolean presentAlready = false;

        for(int i = 0; i < this.app.getCurrentOrder().getLstEmba().size(); ++i) {
            Emballage embalage = (Emballage)this.app.getCurrentOrder().getLstEmba().get(i);
            if (embalage.getEmballageNr() == emballage.getEmballageNr()) {
                presentAlready = true;
                break;
            }
        }

        return presentAlready;
    }

    private class EmballageWithBarcodeListener implements AsyncTaskCompleteListener<Emballage> {
        private EmballageWithBarcodeListener() {
        }

        /**
         * A null result ends the lookup without any message.
         */
        public void onTaskComplete(Emballage result) {
            if (result != null) {
                LogisticScanEmbaActivity.this.completeSearchEmba(result);
            }

        }
    }

    private class EmballageNumberSearchListener implements AsyncTaskCompleteListener<Emballage> {
        private EmballageNumberSearchListener() {
        }

        public void onTaskComplete(Emballage result) {
            android.util.Log.d("emballage", String.valueOf(result));
            // A null result or number -1 counts as not found.
            if (result != null && result.getEmballageNr() != -1L) {
                LogisticScanEmbaActivity.this.completeSearchEmba(result);
            } else {
                LogisticScanEmbaActivity.this.tagNotFound(" ");
            }

        }
    }

    private class FindEmballageWithNFCListener implements AsyncTaskCompleteListener<Emballage> {
        private FindEmballageWithNFCListener() {
        }

        /**
         * A null result or number -1 from the NFC lookup counts as not found and shows the
         * not-found dialog.
         */
        public void onTaskComplete(Emballage result) {
            if (result != null && result.getEmballageNr() != -1L) {
                LogisticScanEmbaActivity.this.completeSearchEmba(result);
            } else {
                LogisticScanEmbaActivity.this.tagNotFound(" ");
            }

        }
    }

    private class EmballageWithAutoListener implements AsyncTaskCompleteListener<ArrayList<Emballage>> {
        private EmballageWithAutoListener() {
        }

        /**
         * Stores the result as the order's colli list and rebuilds the screen through
         * populateEmbas.
         */
        public void onTaskComplete(ArrayList<Emballage> result) {
            Order currentOrder = LogisticScanEmbaActivity.this.app.getCurrentOrder();
            currentOrder.setLstEmba(result);
            LogisticScanEmbaActivity.this.populateEmbas(currentOrder);
        }
    }

    private class EmballageUpdateListener implements AsyncTaskCompleteListener<ArrayList<Emballage>> {
        private EmballageUpdateListener() {
        }

        /**
         * A non-empty result is handled as collis the upload returned. LDID 5860 marks them ready
         * for upload, saves them, keeps them in notSendEmballages and stays on the screen. Other
         * LDIDs move on either way, with a no-internet toast when the result is non-empty.
         */
        public void onTaskComplete(ArrayList<Emballage> result) {
            if (LogisticScanEmbaActivity.this.app.getDriverInfo().getLDID() == 5860) {
                if (result.isEmpty() || result.size() <= 0) {
                    LogisticScanEmbaActivity.this.notSendEmballages.clear();
                } else {
                    for(int i = 0; i < result.size(); ++i) {
                        Emballage emb = (Emballage)result.get(i);
                        emb.setUploadRdy(1);
                        emb.setLosWorkId(LogisticScanEmbaActivity.this.app.getDriverInfo().getID());
                        LogisticScanEmbaActivity.this.app.getDataManager().updateEmballage(emb);
                        result.set(i, emb);
                    }

                    LogisticScanEmbaActivity.this.notSendEmballages.addAll(result);
                }
            } else if (result.isEmpty() || result.size() <= 0) {
                LogisticScanEmbaActivity.this.deliveryDetailScreen();
            } else {
                Toast.makeText(LogisticScanEmbaActivity.this.logisticScanTagsActivity, LogisticScanEmbaActivity.this.getString(R.string.upload_failed_no_internet), Toast.LENGTH_LONG).show();
                LogisticScanEmbaActivity.this.app.getCurrentOrder().setLstEmba(LogisticScanEmbaActivity.this.embList);
                LogisticScanEmbaActivity.this.deliveryDetailScreen();
            }

        }
    }

    private class EmballageUpdateListenerRemarks implements AsyncTaskCompleteListener<ArrayList<Emballage>> {
        private EmballageUpdateListenerRemarks() {
        }

        /**
         * Both outcomes move on. A non-empty result first shows the no-internet toast and keeps
         * embList on the order.
         */
        public void onTaskComplete(ArrayList<Emballage> result) {
            if (!result.isEmpty() && result.size() > 0) {
                Toast.makeText(LogisticScanEmbaActivity.this.logisticScanTagsActivity, LogisticScanEmbaActivity.this.getString(R.string.upload_failed_no_internet), Toast.LENGTH_LONG).show();
                LogisticScanEmbaActivity.this.app.getCurrentOrder().setLstEmba(LogisticScanEmbaActivity.this.embList);
                LogisticScanEmbaActivity.this.deliveryDetailScreen();
            } else {
                LogisticScanEmbaActivity.this.deliveryDetailScreen();
            }

        }
    }

    /**
     * Appends, so with several delivery orders each result adds to embList, and the list is
     * rebuilt after each one. embList is also the order's list that a camera scan matches.
     */
    private class EmballageForOrderListener implements AsyncTaskCompleteListener<ArrayList<Emballage>> {
        private EmballageForOrderListener() {
        }

        public void onTaskComplete(ArrayList<Emballage> result) {
            LogisticScanEmbaActivity.this.embList.addAll(result);
            // For LDID 2772 the populateEmbas call below puts a filtered copy into embList, so
            // after it the order's list and embList are separate objects again.
            LogisticScanEmbaActivity.this.app.getCurrentOrder().setLstEmba(LogisticScanEmbaActivity.this.embList);
            LogisticScanEmbaActivity.this.populateEmbas(LogisticScanEmbaActivity.this.app.getCurrentOrder());
        }
    }
}
