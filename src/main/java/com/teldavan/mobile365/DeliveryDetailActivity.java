package com.teldavan.mobile365;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.OrderNotDeliveredInfo;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.utility.CameraUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.net.URLEncoder;
import java.util.ArrayList;
import org.apache.http.NameValuePair;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.data.BackgroundTable;
import android.app.ActivityManager;
import android.content.res.Configuration;
import android.provider.MediaStore;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.service.LogisticDBRefreshDataWorker;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import androidx.core.content.FileProvider;
import com.teldavan.mobile365.data.OrderMetaData;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.utility.RealPathUtil;
import com.teldavan.mobile365.utility.VraagUtility;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout.LayoutParams;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import androidx.core.app.NotificationManagerCompat;
import com.teldavan.mobile365.utility.LogisticInputStreamSSL;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.teldavan.mobile365.utility.Utilities;
import android.widget.RelativeLayout;
import com.teldavan.mobile365.data.VraagVariable;
import com.teldavan.mobile365.SyncTasks.LocalTasks.LocalASyncTasks;
import com.teldavan.mobile365.data.OrderRegelPullDownData;
import android.os.AsyncTask;
import android.view.WindowManager;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.parser.UpdateDataBaseTaskFeed;

/**
 * Works on one order at a time; many methods read the order again from app as well as using the
 * currentOrder field, so code that replaces the app's order affects what later handlers see.
 */
public class DeliveryDetailActivity extends Activity {
    /**
     * The camera is started with the literal 100 and the pickers with 200 and 300, and
     * onActivityResult compares against those same literals, so these named values and the
     * literals have to stay equal if either is changed.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int CAPTURE_IMAGE_CODE = 400;
    private static final int PICK_IMAGE = 200;
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 300;
    private CameraUtil Cutil;

    //Questions
    private Antwoord curAns;


	//Data objects



    //member variables
    private Order currentOrder;
    /**
     * Floating action buttons found in onCreate; each one is either wired to a handler or hidden
     * there, depending on app switches and the LDID, and the question button is also shown, hidden
     * or disabled later by prepareVraagFAB and refreshEvaluatieAcces.
     */
    private FloatingActionButton floatingDeliveryButton;
    private FloatingActionButton floatingEmbaButton;
    private FloatingActionButton floatingFotoButton;
    private FloatingActionButton floatingHandtekeningButton;
    private FloatingActionButton floatingNotDeliveryButton;
    private FloatingActionButton floatingVraagButton;

    //OrderFoto
    private OrderFoto foto;
    private BroadcastReceiver fotoError;
    /**
     * Name given to the latest photo, set by setImageUri and by the gallery branch of
     * onActivityResult; in the gallery branch the record's own name is later replaced by the
     * picked file's name while this field keeps the generated one.
     */
    private String fotoNaam;
    /**
     * True from the moment setImageUri or the gallery branch starts building a photo record, and
     * set back to false on the completion and failure paths of onActivityResult and on an
     * exception in setImageUri.
     */
    private boolean fotoProgress;
    private BroadcastReceiver fotoUpload;
    private BroadcastReceiver fotoWrong;


    //VARIABLEN

    private LogisticAndroidApp app = null;

    /**
     * Container for rows of the order's own emballage; populateEmbas puts the return list passed
     * with colLading true into linearLayoutEmbasOphalen, which initializeView hides until
     * populateEmbas makes it visible.
     */
    private LinearLayout linearLayoutEmbas = null;
    private LinearLayout linearLayoutEmbasOphalen = null;

    /**
     * Header above the customer block; populateView hides it when customer name, home address and
     * home place are all empty, and renames it for emballage orders of LDID 236 and 50.
     */
    private TextView textviewHeaderColVerzender = null;
    private TextView textViewHeaderLading = null;
    private TextView textViewHeaderCol = null;
    private TextView textViewHeaderOudGlas = null;
            // Klant informatie
    private TextView textViewKlantLabel = null;
    /**
     * Value views come in pairs with a label view; populateView hides both views of a pair when
     * the value ends up empty, so a field without data leaves no bare label behind.
     */
    private TextView textViewtextViewKlant = null;
    private TextView textViewKlantHomeAdressLabel = null;
    private TextView textViewKlantHomeAdress = null;
    private TextView textViewKlantHomePlaatsLabel = null;
    private TextView textViewKlantHomePlaats = null;
    private TextView textViewKlantlAdressLabel = null;
    private TextView textViewtextViewKlantAdress = null;
    private TextView textViewAboveEditText = null;
    private TextView textViewKlantPlaatsLabel = null;
    private TextView textViewtextViewKlantPlaats = null;
    private TextView textViewKlantAantalLabel = null;
    private TextView textViewtextViewKlantAantal;
    private TextView textViewKlantTypeOrderLabel = null;
    private TextView textViewtextViewKlantTypeOrder = null;
    private TextView textViewKlantOrderNoLabel = null;
    private TextView textViewtextViewKlantOrderNo = null;
    private TextView textViewKlantOrderNo2Label = null;
    private TextView textViewtextViewKlantOrderNo2 = null;
    private TextView textViewKlantOrderNo3Label = null;
    private TextView textViewtextViewKlantOrderNo3 = null;
    private TextView textViewGewichtTotaalLabel = null;
    private TextView textViewGewichtTotaal = null;
    /**
     * Receiver name typed by the driver; the delivery paths read it trimmed, and they refuse to
     * continue while it is empty except for a few LDIDs.
     */
    private EditText editTextNaamOntvanger = null;
    private TextView textViewKlantLabels = null;
    private TextView textViewtextViewKlantje = null;
    private TextView textViewOpmerkingLabel = null;

    private TextView textViewAfleverRealNaamLabel = null;
    private TextView textViewAfleverRealNaam;
    private TextView textViewAfleverOpmerkingLabel = null;
    private TextView textViewAfleverOpmerking;
    private TextView textViewHomeOpmerkingLabel = null;
    private TextView textViewHomeOpmerking = null;
    private TextView textViewAfleverTelefoonLbl = null;
    private TextView textViewAfleverTelefoonLblMobile = null;
    /**
     * populateView fills the two phone views from the order and makes each one open the dialer
     * with its own number on tap.
     */
    private TextView textViewAfleverTelefoon;
    private TextView textViewAfleverTelefoonMobile;
    private TextView textViewOptions3 = null;
    private CheckBox checkBoxBreukvrij = null;
    /**
     * Breakage-free yes/no block, shown only for LDID 74 on orders of type "afleveren" or
     * "aflever"; the radio buttons inside it are looked up again by id wherever a delivery check
     * needs the choice.
     */
    private GridLayout gridBreukvrij = null;
    private Button buttonNaamOntvanger = null;
    private Button buttonNietGeleverd = null;
    private Button buttonFoto = null;
    private Button buttonRegelOrder = null;
    private Button buttonEmballage = null;
    private Button buttonStartQuestions = null;
    private Button buttonBuren = null;

    /**
     * Header above the answered-questions block, hidden in onCreate when questions are switched
     * off or the LDID is 74.
     */
    private TextView headerQuestionView = null;

    /**
     * Set to this at the very start of onCreate; the anonymous listeners and dialogs use it as
     * their Context and to reach the activity, so it must be assigned before any of them is
     * created.
     */
    private DeliveryDetailActivity deliveryDetailActivity = null;
    private CustomerSigningActivity customerSigningActivity = null;
    /**
     * Bound in addExtraData, which onCreate runs before anything can call openKeyBoard; metadata
     * rows are inserted into it and openKeyBoard takes its window token.
     */
    private LinearLayout linearLayoutDeliveryDetails = null;
    /**
     * Header for the return emballage list; hidden in onCreate and shown by populateEmbas when a
     * non-empty list is passed with colLading true.
     */
    private TextView textViewHeaderColLadingOphalen = null;

    /**
     * Form parameters for the order status upload; refreshed from app right before each upload and
     * read by OrderStatusUpdateTask.doInBackground, so it must hold current values before that
     * task is executed.
     */
    ArrayList<NameValuePair> nameValuePairs = null;
    /**
     * Not-delivered reasons; its selected position is used as an index into
     * app.getOrderNotDeliveredInfoList, the same list populateView gives to the adapter, so
     * positions and list entries line up.
     */
    private Spinner spinnerNietGeleverd;
    private ArrayAdapter<OrderNotDeliveredInfo> dataAdapter;

    /**
     * Absolute path of the file most recently prepared by setImageUri, returned by getImagePath.
     */
    private String selectedImagePath = "";
    /**
     * Created in onCreate with a maximum of 2, matching the progress values 1 (start) and 2 (done)
     * published by OrderStatusUpdateTask; isMyServiceRunning also retitles and shows it, and
     * onDestroy dismisses it and sets it to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Driver's remark; the paths that leave this screen copy its trimmed text into the order
     * first, and saveOpmerking persists it, including from onDestroy.
     */
    private EditText editTextOpmerkingDelivery = null;
    private boolean fotoReady = false;
    private boolean fotoCancel = false;
    public String title = "";
    /**
     * True while moment questions found by checkForVragen are in play; recursiveShowOrderQuestions
     * then does not record the order as asked. startQuestions sets it back to false before it
     * shows the order's own questions.
     */
    private boolean questionsFromMoment = false;
    /**
     * Set by OrderStatusUpdateTask after the server answered status code 0; from then on
     * saveOpmerking flags the order for upload only when the remark text differs from the stored
     * one.
     */
    private boolean statusUploaded = false;

    /**
     * One-time guard for the ADR notice dialogs of fietskoeriersAdrFunctions and
     * rietbroekAdrFunctions, which populateView may reach several times; onCreate resets it to
     * false.
     */
    private boolean startedActivity = false;
    private int fabCount = 0;

    /**
     * Question paths gathered by startQuestions; recursiveShowOrderQuestions walks it by index and
     * showQuestionsAndAnswersOfOrder reads it. Within one activity instance it is only appended
     * to, never cleared.
     */
    private ArrayList<VraagPad> listVraagPadenToShow = new ArrayList<>();

	//related to emballage
    private ArrayList<Emballage> embasList = new ArrayList <Emballage>();

    // Opens the delivery address of the current order in Google Maps for directions
    View.OnClickListener addressTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try
            {
                // Reads the order from app at tap time, so the directions follow whatever order is
                // current then.
                Order o = app.getCurrentOrder();

                                     if (o == null)
                                         return;

                                     // Builds "street number, place" and URL-encodes it as UTF-8
                                     // before it goes into the directions query; for example
                                     // street "Main", number "12" and place "Town" give "Main 12,
                                     // Town", encoded as "Main+12%2C+Town".
                                     String adres = String.format("%s %s, %s", o.getAflever_adres(), o.getAflever_huisnummer(), o.getAflever_plaats());
                                     String addressEncoded = URLEncoder.encode(adres, "utf-8");
                                     String uristring = String.format("http://maps.google.com/maps?daddr=%s", addressEncoded);
                                     Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                             Uri.parse(uristring));
                                     // Any exception, such as no app able to view the URI, is
                                     // caught and ignored, so a tap on the address cannot crash
                                     // the screen.
                                     startActivity(intent);

                          }
                          catch (Exception e){ }
        }
    };


    /**
     * The steps run in a set order: bind views, choose orientation, store a background marker,
     * load emballage, wire buttons, ask moment questions, fill the view, add metadata rows, draw
     * answered questions, set question access, then the floating buttons. initializeView must come
     * first because almost every later step uses the fields it assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        deliveryDetailActivity = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_details);

        // app must be set before initializeView, which reads the driver's LDID to adjust labels.
        app = (LogisticAndroidApp) getApplication();

        initializeView();

        // Landscape when the vehicle info's getGarmin() is true, portrait otherwise, including
        // when there is no vehicle info at all.
        if (app.getCurrentAutoInfo() != null) {
            if (app.getCurrentAutoInfo().getGarmin()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // This header is not bound in initializeView, so it is found here and hidden until
        // populateEmbas shows it.
        textViewHeaderColLadingOphalen = findViewById(R.id.textViewHeaderColLadingOphalen);
        textViewHeaderColLadingOphalen.setVisibility(View.GONE);

        // Field copy of the app's order; handlers below edit this field and later hand it back
        // with app.setCurrentOrder.
        currentOrder = app.getCurrentOrder();
        // A background record with access false, stamped by setSinceOnCurrentData, is inserted
        // while this screen exists; onDestroy deletes the background tables again.
        BackgroundTable backgroundTable = new BackgroundTable();
        backgroundTable.setAcces(false);
        backgroundTable.setSinceOnCurrentData();
        app.getDataManager().insertBackgroundTable(backgroundTable);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        Cutil = new CameraUtil(deliveryDetailActivity, app);

        // Progress for the status upload; not cancelable, so the driver cannot dismiss it while
        // OrderStatusUpdateTask is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(2);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.msg_uploading));

        // Both emballage headers start hidden; populateEmbas turns them on when it receives a
        // non-empty list.
        startedActivity = false;
        textViewHeaderLading.setVisibility(View.GONE);

        textViewHeaderOudGlas.setVisibility(View.GONE);

        headerQuestionView = findViewById(R.id.textViewHeaderQuestions);
        // The answered-questions header is hidden when questions are off, and also for LDID 74
        // even with questions on.
        if (app.isVragen() == false) {
            headerQuestionView.setVisibility(View.GONE);
        } else if (app.getDriverInfo().getLDID() == (74)) {
            headerQuestionView.setVisibility(View.GONE);
        }

        // With a connection, LDID 5860 reads its emballage from the local database and other LDIDs
        // request it from the server, whose listener later fills the rows and calls populateView;
        // any exception here is only printed.
        try {
            if (checkNetworkConnection()) {

                if (app.getDriverInfo().getLDID() == (5860)) {
                    populateEmbas((ArrayList<Emballage>) app.getDataManager().getAllEmballagesByOrderId(app.getCurrentOrder().getOrderId()), false);
                } else {
                    new DownloadServerASyncTasks(app).new EmballageForOrderTask(app.getCurrentOrder().getOrderId(), this, new EmballageForOrderListener()).execute();
                }

            } else {
                // Offline the driver is warned, and only LDID 5860 still gets rows, from the local
                // database, plus an extra populateView call here; other LDIDs show no emballage
                // rows.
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

                if (app.getDriverInfo().getLDID() == (5860)) {
                    populateEmbas((ArrayList<Emballage>) app.getDataManager().getAllEmballagesByOrderId(app.getCurrentOrder().getOrderId()), false);
                    populateView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // LDID 5860 also shows the RMA emballage list in the pickup container, online or not;
        // colLading true keeps it out of embasList, so it does not count for the photo or
        // emballage checks.
        if (app.getDriverInfo().getLDID() == (5860)) {
            populateEmbas((ArrayList<Emballage>) app.getDataManager().getAllRmaEmballages(app.getCurrentOrder().getOrderId()), true);
        }

        // Label above the receiver name field for two LDIDs; other LDIDs keep the layout's text.
        if (app.getDriverInfo().getLDID() == (2809)) {
            textViewAboveEditText.setText("Naam klant");
        } else if (app.getDriverInfo().getLDID() == (236)) {
            textViewAboveEditText.setText("Voornaam Achternaam");
        }

        // On an Enter press the listener returns true, which consumes the key, while the field is
        // empty, and false otherwise, so Enter on an empty name does nothing.
        editTextNaamOntvanger.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    return editTextNaamOntvanger.getText().toString().isEmpty();
                }
                return false;
            }
        });

        // Hidden by default and shown only when app allows delivery at the neighbours; its click
        // runs checks close to those of startDeliveryProcess, but with its own photo rule and
        // receiver rule.
        buttonBuren = findViewById(R.id.buttonBuren);
        buttonBuren.setVisibility(View.GONE);
        if (app.isAfleverBijBuren()) {
            buttonBuren.setVisibility(View.VISIBLE);
            buttonBuren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The remark is saved first, so it is kept even when one of the checks below
                    // stops the delivery.
                    saveOpmerking();
                    final String currentOntvanger = editTextNaamOntvanger.getText().toString().trim();
                    // Driver group 4 may continue without a receiver name
                    if (currentOntvanger.isEmpty() && !(app.getDriverInfo().getLDID() == (4))) {
                        emptyReceiver();
                        return;
                    }
                    // LDID 74 must pick yes or no for breakage-free unless the order type is
                    // "ophaal".
                    RadioButton radioJa = findViewById(R.id.radioJa);
                    RadioButton radioNee = findViewById(R.id.radioNee);
                    if (!radioJa.isChecked() && !radioNee.isChecked() && app.getDriverInfo().getLDID() == (74) && !app.getCurrentOrder().getTypeorder().equalsIgnoreCase("ophaal")) {
                        emptyBreuk();
                        return;
                    }
                    // A photo is required when app demands photos and the order type equals,
                    // ignoring case, one of the types returned by getAllTypeOrders, or in any case
                    // for LDID 2772.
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
                            // LDID 2772 skips the emballage photo count once one photo is taken.
                            if (app.getDriverInfo().getLDID() != (2772) && embasList != null && !embasList.isEmpty()) {
                                /**
                                 * Every emballage with a number needs two photos before signing
                                 */
                                int neededPhotos = 0;
                                // Worked example: emballage with numbers 0, 5 and 7 need 4 photos,
                                // so with 3 photos made the driver is sent back to take more.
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

                    // LDID 4 chooses between entering the neighbour's house number, which saves
                    // status 13 with the number appended to the remark, and the
                    // deliver_at_neighbours_dialog_in_bus option with status 12; both pass
                    // skipSignatureAndClose true. Other LDIDs continue with status 13 and the
                    // normal signing flow.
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
                                // The dialog reads the order from app when the button is pressed,
                                // and the remark through tempOpmerkingVeld, which is the same view
                                // as editTextOpmerkingDelivery.
                                Order order = app.getCurrentOrder();
                                String currentHuisNr = editTextHuisNr.getText().toString();
                                if (currentHuisNr != null && !currentHuisNr.isEmpty()) {
                                    // For example remark "Gate" and house number "14" give "Gate.
                                    // Afgeleverd bij: 14"; an empty remark gives ". Afgeleverd
                                    // bij: 14".
                                    String s = tempOpmerkingVeld.getText().toString().trim() + ". Afgeleverd bij: " + currentHuisNr;
                                    tempOpmerkingVeld.setText(s);
                                    order.setOpmerking(s);
                                    // The reason id is reset to 0 before the order is saved and
                                    // passed on.
                                    order.setReden_id(0);
                                    app.setCurrentOrder(order);
                                    app.getDataManager().updateOrder(order);
                                    navigateToSigningScreen(currentOntvanger, 13, true);
                                } else {
                                    Toast.makeText(deliveryDetailActivity, getString(R.string.deliver_at_neighbours_dialog_error), Toast.LENGTH_LONG).show();
                                    // An empty house number only shows a warning and closes the
                                    // dialog; the driver has to press the button again.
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

        // Only the button text changes for LDID 2803; the click behaviour above stays the same.
        if (app.getDriverInfo().getLDID() == (2803)) {
            buttonBuren.setText("Deel levering");
        }

        buttonNaamOntvanger = findViewById(R.id.buttonNaamOntvanger);
        // The main delivery button goes through startDeliveryProcess with its own checks.
        buttonNaamOntvanger.setOnClickListener(v -> {
            startDeliveryProcess();
        });

        gridBreukvrij = findViewById(R.id.breukvrij);
        RadioGroup breukvrij = findViewById(R.id.radioGroupBreukvrij);
        RadioButton radioJa = findViewById(R.id.radioJa);
        RadioButton radioNee = findViewById(R.id.radioNee);

        // The breakage-free choice is offered only for LDID 74 on "afleveren" or "aflever" orders;
        // the saved value preselects a button, and null leaves both unchecked so the delivery
        // checks ask for a choice.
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

            // A change is written to the in-memory order only; navigateToSigningScreen reads the
            // radio buttons again when it saves, so the buttons decide the final value.
            breukvrij.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == R.id.radioJa) {
                    currentOrder.setBreukvrij(1);

                } else if (checkedId == R.id.radioNee) {
                    currentOrder.setBreukvrij(0);


                } else {
                    // Any other id, such as -1 when the group is cleared, is stored as 0.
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
        // The not-delivered button asks for confirmation through completeNotDeliveredProcess
        // before any status change.
        buttonNietGeleverd.setOnClickListener(v -> {
            completeNotDeliveredProcess();
        });

        buttonRegelOrder = findViewById(R.id.buttonOrderRegel);
        // Copies the remark into the order before the order-line overview opens; the order is
        // handed to app but not saved to the database here.
        buttonRegelOrder.setOnClickListener(v -> {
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

        // buttonFoto was bound in initializeView, so it can be wired here before the other buttons
        // found below.
        buttonFoto.setOnClickListener(v -> {
            startPhoto();
        });

        buttonEmballage = findViewById(R.id.buttonEmballage);
        buttonEmballage.setOnClickListener(v -> {
            openEmballageScreen();
        });

        // The photo button is hidden when app does not allow photos; the matching floating button
        // is handled the same way further down.
        if (!app.getFotoMaken()) {
            buttonFoto.setVisibility(View.GONE);
        }

        if (!app.isOrderRegel()) {
            buttonRegelOrder.setVisibility(View.GONE);
        }

        // Hidden first, then shown only when app enables emballage for the driver.
        buttonEmballage.setVisibility(View.GONE);
        Log.d("LD ID: ", app.getDriverInfo().getLDID() + "");
        if (app.isEmbaForChauffeur()) {
            buttonEmballage.setVisibility(View.VISIBLE);
        } else {
            buttonEmballage.setVisibility(View.GONE);
        }

        // Moment questions are started from here at most once per order: questions must be on, the
        // order's questionsTaken flag false, and the order not yet recorded by app as asked.
        // checkForVragen then sets questionsTaken, which blocks later runs.
        if (app.isVragen() && app.getCurrentOrder().isQuestionsTaken() == false) {
            if (app.isQuestionAskedForOrder(app.getCurrentOrder().getOrderId()) == false) {
                checkForVragen();
            }
        }

        // checkForVragen may have deleted and re-set the stored current order; populateView runs
        // after it and fills every field from the app's order.
        populateView();

        // Metadata rows are inserted at fixed child positions of the details layout, so this must
        // run after the layout is bound.
        addExtraData();

        // Draws the answered questions; it runs again whenever an answer changes or an activity
        // result returns.
        showQuestionsAndAnswersOfOrder();

        // floatingVraagButton is still null at this point, so only the start button's visibility
        // and enabled state are set here.
        refreshEvaluatieAcces();

        /**
         * FAB initialization
         */
        floatingFotoButton = findViewById(R.id.foto_fab);
        // The photo FAB mirrors the photo button and is hidden when photos are not allowed.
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

        // The emballage FAB mirrors the emballage button and is hidden unless emballage is enabled
        // for the driver.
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

        // Signature FAB: runs the receiver and breakage checks itself, then copies the name into
        // the app's order and goes either through startDeliveryProcess or straight to signing with
        // status 3.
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

                        // startDeliveryProcess is used when the photo is taken or not required, or
                        // the order type is "ophaal"; with a required photo still missing the
                        // order goes to signing with status 3 instead of being blocked.
                        if ((app.getCurrentOrder().isFotoTaken() == true && app.getFotoVerplichtOpdracht()) || !app.getFotoVerplichtOpdracht() || app.getCurrentOrder().getTypeorder().equalsIgnoreCase("ophaal")) {
                            startDeliveryProcess();
                        } else {
                            navigateToSigningScreen(editTextNaamOntvanger.getText().toString(), 3, false);
                        }
                    }
                }
            }
        });

        // For LDIDs other than 74 the question FAB replaces the start button; for LDID 74 the FAB
        // is hidden and the start button keeps the state refreshEvaluatieAcces gave it.
        floatingVraagButton = findViewById(R.id.vraag_fab);
        if (app.isVragen()) {

            if (app.getDriverInfo().getLDID() != (74)) {
                buttonStartQuestions.setVisibility(View.GONE);
                prepareVraagFAB();
            } else {
                floatingVraagButton.setVisibility(View.GONE);
            }
        } else {
            // Found again in this branch only to hide it.
            floatingVraagButton = findViewById(R.id.vraag_fab);
            floatingVraagButton.setVisibility(View.GONE);
        }

        // The deliver and not-deliver FABs are active only for LDID 236; for every other LDID they
        // are hidden.
        floatingDeliveryButton = findViewById(R.id.deliver_fab);
        floatingNotDeliveryButton = findViewById(R.id.not_deliver_fab);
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
     * True only when there is an active network and it reports connected; onCreate uses this,
     * while the other methods use app.connectionPresent.
     */
    private boolean checkNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Handles the server's emballage for the order: a non-empty result becomes rows and embasList,
     * followed by populateView. For an empty or null result LDID 5860 falls back to the local
     * emballage, and other LDIDs pass the result on unchanged, which adds no rows but still sets
     * embasList to it.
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

    // Forwards the upload result to updateOrderProcessCompleted when the process is complete
    private class OrderStatusUpdateListener implements AsyncTaskCompleteListener<UpdateServerResult> {
        /**
         * Passed as false by saveOpmerking, whose background upload must neither toast nor finish
         * the screen, and as true after a not-delivered status upload.
         */
        private boolean processCompleted;

        private OrderStatusUpdateListener(boolean processCompleted) {
            this.processCompleted = processCompleted;
        }

        @Override
        public void onTaskComplete(UpdateServerResult result) {
            // With processCompleted false the result is ignored completely.
            if (processCompleted) {
                updateOrderProcessCompleted(result);
            }
        }
    }

    // Checks whether the given service is running; if so, schedules a database refresh.
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        // Looks for the given class among running services by class name; on a match the progress
        // dialog gets the data-fetching title and is shown, and a refresh request is enqueued.
        // With no match a showing dialog is dismissed and the title returns to the upload text.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                progressDialog.setTitle(getString(R.string.progress_dialog_data_ophalen));
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

                Map<String, Object> map = new HashMap<>();
                map.put("IntentAction", LogisticDBRefreshDataWorker.ACTION_DATA_REFRESH);
                Data data = new Data.Builder().putAll(map).build();
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LogisticDBRefreshDataWorker.class)
                        .setInputData(data).build();
                WorkManager.getInstance().enqueue(request);
                Log.i("ISMYSERVICERUNNING", "IS MY  " + String.valueOf(isMyServiceRunning(LogisticDBRefreshDataWorker.class)));
                isMyServiceRunning(LogisticDBRefreshDataWorker.class);
                return true;
            }
        }
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog.setTitle(getString(R.string.msg_uploading));
        return false;
    }

    /**
     * For ADR orders of LDID 2743, called at the end of populateView: the neighbour button is
     * disabled on every call, and the aangetekend_stuk notice is shown once.
     */
    private void fietskoeriersAdrFunctions() {

        buttonBuren.setEnabled(false);

        // Disabling comes before the guard because populateView enables buttonBuren earlier on
        // every run, and this call has to switch it off again each time.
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
        startedActivity = true;


    }

    /**
     * Copies the receiver name and remark into the app's order, then, if questions are still open,
     * loads the order's question paths and shows them from index 0. Open means not recorded as
     * asked (LDID 236 skips that test), an LDID other than 74, and a status below 4.
     */
    private void startQuestions() {
        Log.d("CurrenetOrder:", "Questions taken: before Questions: " + String.valueOf(app.getCurrentOrder().isQuestionsTaken()));
        editTextNaamOntvanger = (EditText) findViewById(R.id.editTextNaamOntvanger);
        // Name and remark go into the app's order in memory; only the LDID 2580 branch below
        // writes the order to the database.
        app.getCurrentOrder().setNaam_ontvanger(editTextNaamOntvanger.getText().toString());

        editTextOpmerkingDelivery = (EditText) findViewById(
                R.id.editTextOpmerkingDelivery);
        app.getCurrentOrder().setAfleverOpmerking(editTextOpmerkingDelivery.getText().toString());


        if ((!app.isQuestionAskedForOrder(app.getCurrentOrder().getOrderId()) || app.getDriverInfo().getLDID() == 236) && app.getDriverInfo().getLDID() != 74 && app.getCurrentOrder().getStatus_id() < 4) {

            questionsFromMoment = false;

            // LDID 2580 stores the moment questions start as the order's start time;
            // setDeliveryDateForOrder leaves the start time alone for this LDID, so it survives
            // until delivery.
            if (app.getDriverInfo().getLDID() == 2580) {
                Calendar now = Calendar.getInstance();

                Integer hour = now.get(Calendar.HOUR_OF_DAY);
                Integer minute = now.get(Calendar.MINUTE);
                Integer second = now.get(Calendar.SECOND);
                // The local variable shadows the field; it is the app's order that is stamped and
                // saved.
                Order currentOrder = app.getCurrentOrder();
                currentOrder.setStartWorkHour(hour);
                currentOrder.setStartWorkMin(minute);
                currentOrder.setStartWorkSecond(second);
                app.getDataManager().updateOrder(currentOrder);
                app.setCurrentOrder(currentOrder);
            }

            ArrayList<VraagPad> vraagPaden = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId());
            // Paths are appended to the field list, which recursiveShowOrderQuestions and
            // showQuestionsAndAnswersOfOrder read.
            this.listVraagPadenToShow.addAll(vraagPaden);

            recursiveShowOrderQuestions(0);

        }

    }


    /**
     * Stops when app.checkPhotoPermission returns true; otherwise logs the start, saves the remark
     * to the order and database, and opens the camera, or for LDID 2772 offers camera or gallery
     * first.
     */
    private void startPhoto() {

        if (app.checkPhotoPermission(deliveryDetailActivity)) {
            return;
        }

        // Writes a row to the app's own log table, typed by the order id; the photo and signing
        // steps elsewhere are logged the same way.
        com.teldavan.mobile365.data.Log d = new com.teldavan.mobile365.data.Log();
        d.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
        d.setDescription("DeliveryDetailActivity, Begin foto maak proces");
        app.getDataManager().saveLog(d);
        String opmerking = editTextOpmerkingDelivery.getText().toString()
                .trim();
        if (opmerking != null) {
            currentOrder.setOpmerking(opmerking);
        }
        app.setCurrentOrder(currentOrder);
        // The order is saved before the camera or picker takes the foreground, so the typed remark
        // is already stored.
        app.getDataManager().updateOrder(currentOrder);


        if (app.getDriverInfo().getLDID() == 2772) {
            AlertDialog.Builder adb = new AlertDialog.Builder(deliveryDetailActivity);
            adb.setTitle(getString(R.string.photo_method_choose_alert_dialog_title));
            adb.setMessage(getString(R.string.photo_method_choose_alert_dialog_msg));
            adb.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // setImageUri runs while the intent is built, so the photo record is created
                    // and saved before the camera starts; onActivityResult with code 100 completes
                    // it, and a cancelled capture deletes it.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    takePictureIntent.putExtra("android.intent.extra.screenOrientation", Configuration.ORIENTATION_PORTRAIT);
                    takePictureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, "720000");
                    startActivityForResult(takePictureIntent, 100);
                }
            });
            adb.setNegativeButton("Galerij", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // setImageUri also runs for the gallery intent, so a record is created here
                    // too; the code-300 branch of onActivityResult then builds and saves its own
                    // record for the picked image.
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
     * Needs app.connectionPresent: online, the remark is copied into the order, EmballageActivity
     * opens and this screen finishes; offline only a toast appears and the screen stays.
     */
    private void openEmballageScreen() {

        String opmerking = editTextOpmerkingDelivery.getText().toString()
                .trim();
        if (opmerking != null) {
            currentOrder.setOpmerking(opmerking);
        }
        app.setCurrentOrder(currentOrder);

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

    /**
     * Hides the question FAB when the order has no question paths; otherwise wires the FAB,
     * refreshes question access, sets the FAB's visibility by path count and hides the start
     * button in favour of the FAB.
     */
    private void prepareVraagFAB() {
        floatingVraagButton = findViewById(R.id.vraag_fab);
        ArrayList<VraagPad> vraagPaden = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId());

        if (vraagPaden.isEmpty()) {
            floatingVraagButton.setVisibility(View.GONE);
            return;
        }

        // Called before the isQuestionAskedForOrder checks made by refreshEvaluatieAcces and the
        // click handler below.
        app.listQuestionsOrderAsked();

        floatingVraagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntent();
                // Each tap enqueues a database refresh that carries the worker's refresh action under
                // the key IntentAction, and the asked-questions list is loaded again before deciding.
                Map<String, Object> map = new HashMap<>();
                map.put("IntentAction", LogisticDBRefreshDataWorker.ACTION_DATA_REFRESH);
                Log.i("TESTMAP", map.toString());
                Data data = new Data.Builder().putAll(map).build();
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LogisticDBRefreshDataWorker.class)
                        .setInputData(data).build();
                WorkManager.getInstance().enqueue(request);

                // Also adjusts the progress dialog depending on whether
                // LogisticDBRefreshDataWorker is found among the running services.
                isMyServiceRunning(LogisticDBRefreshDataWorker.class);
                app.listQuestionsOrderAsked();

                Log.d("Gevraagd? ", app.isQuestionAskedForOrder(app.getCurrentOrder().getOrderId().intValue()) + " ?= " + true );


                ArrayList<VraagPad> vraagPaden = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId());

                Log.d("vraagPadSize", "Count " + vraagPaden.size());

                // LDID 236 may open the questions again at any time; startQuestions still checks
                // the LDID and the status below 4.
                if (app.getDriverInfo().getLDID() == 236) {
                    startQuestions();
                    return;
                }
                // Other LDIDs start questions only while the order is not recorded as asked and it
                // has question paths; otherwise a toast says there are no more questions.
                if (!app.isQuestionAskedForOrder(app.getCurrentOrder().getOrderId()) && !vraagPaden.isEmpty()) {
                    // Disabled so a second tap cannot open the dialogs again; it stays disabled
                    // until refreshEvaluatieAcces enables it or the screen is recreated.
                    floatingVraagButton.setEnabled(false);
                    startQuestions();
                } else {
                    Toast.makeText(deliveryDetailActivity, getString(R.string.no_more_questions),
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        // Sets the start button and FAB from the asked flag and path count; the lines below then
        // override the FAB's visibility by path count alone.
        refreshEvaluatieAcces();

        ArrayList<VraagPad> vraagPadFloatingButton = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId());
        if (vraagPadFloatingButton.isEmpty()) {
            floatingVraagButton.setVisibility(View.GONE);
        } else {
            floatingVraagButton.setVisibility(View.VISIBLE);
        }

        buttonStartQuestions.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation, then records the chosen reason, requires a remark for the "Anders,
     * zie opmerking" reason, rejects the "Kies een reden" placeholder, sets status 5 with date and
     * time, and leaves for the delivery list after uploading or queuing the status.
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
                        // The end date is set on the shared current order before the reason
                        // checks below, so if a check returns early, it remains on the in-memory
                        // order.
                        setEnddateForOrder(currentOrder);
                        // The spinner position indexes the app's reason list, the same list
                        // populateView gave the adapter.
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
                        // Reasons are recognised by their description text, compared ignoring
                        // case, so a different description text changes which checks apply.
                        if (opmerking == null || opmerking.isEmpty()) {
                            if (orderNotDeliveredInfo.getDescription()
                                    .equalsIgnoreCase("Anders, zie opmerking")) {
                                Toast.makeText(
                                        deliveryDetailActivity,
                                        getString(R.string.delivery_details_opmerking_verplicht),
                                        Toast.LENGTH_LONG).show();
                                // Focuses the remark field and opens the keyboard so the required
                                // remark can be typed right away.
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
                            // Rejecting the placeholder returns without changing the status; the
                            // reason id set above stays on the in-memory order.
                            Toast.makeText(
                                    deliveryDetailActivity,
                                    "Er moet een reden gekozen worden voordat u deze optie kunt kiezen.",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Status 5 with the not-delivered text; setDeliveryDateForOrder stamps the
                        // date and, except for LDID 2580, the time, and saves the order to app and
                        // the database.
                        currentOrder.setStatus_id(5);
                        setDeliveryDateForOrder(currentOrder);
                        currentOrder.setStatus(getResources().getString(R.string.order_not_delivered));

                        // Built from the app's current order after the status change; the entity
                        // below serves only the debug log.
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

                        // Three exits: with no parameters the screen just returns to the list;
                        // online the status is uploaded and the list opens at once; offline
                        // updatestatus 1 is saved and the list opens. In each case this activity
                        // finishes.
                        if (nameValuePairs == null
                                || nameValuePairs.size() <= 0) {
                            // set up the Intent to start the DeliveryListActivity
                            Intent intentDeliveryList = new Intent(deliveryDetailActivity,
                                    DeliveryListActivity.class);
                            // clear activity stack
                            intentDeliveryList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // go back to the delivery list screen
                            startActivity(intentDeliveryList);
                            finish();
                        } else if (app.connectionPresent()) {
                            // upload status to server
                            createNotification();
                            // The upload runs in the background while this screen finishes;
                            // OrderStatusUpdateListener(true) then shows the result toast through
                            // updateOrderProcessCompleted.
                            new UploadServerASyncTasks(app).new OrderStatusUpdateTask(
                                    deliveryDetailActivity,
                                    new OrderStatusUpdateListener(true), app
                                    .getNameValuePairsForUpdateOrderSratus())
                                    .execute();

                            // set up the Intent to start the DeliveryListActivity
                            Intent intentDeliveryList = new Intent(deliveryDetailActivity,
                                    DeliveryListActivity.class);
                            // clear activity stack
                            intentDeliveryList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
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
                            // createNotification runs in both the online and offline branches,
                            // after the status is set, but not when there were no parameters.
                            createNotification();

                            // set up the Intent to start the DeliveryListActivity
                            Intent intentDeliveryList = new Intent(deliveryDetailActivity,
                                    DeliveryListActivity.class);
                            // clear activity stack
                            intentDeliveryList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // go back to the delivery list screen
                            startActivity(intentDeliveryList);
                            finish();
                        }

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

    /**
     * Shared warning used by each path that refuses an empty receiver name.
     */
    private void emptyReceiver() {
        Toast.makeText(
                deliveryDetailActivity,
                getString(R.string.geen_naam_ontvanger_error),
                Toast.LENGTH_LONG).show();

    }

    /**
     * Warning for LDID 74 when neither breakage-free button is checked.
     */
    private void emptyBreuk() {
        Toast.makeText(
                this,
                getResources().getString(
                        R.string.dilivery_breuk_vrij_verplicht),
                Toast.LENGTH_LONG).show();

    }


    /**
     * Counts a positive status code as success, unlike EmballageStatsUpdateListener and
     * updateOrderProcessCompleted, which count 0 as success; either way the screen is recreated so
     * the metadata rows are built again.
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
     * Adds a label/value row for each metadata entry with non-empty data, inserted into the
     * details layout from child index 9 upward; entries without data are skipped and do not
     * advance the index, so two filled entries land at positions 9 and 10.
     */
    private void addExtraData(){
        linearLayoutDeliveryDetails = (LinearLayout) findViewById(R.id.linearLayoutDeliveryDetails);
        ArrayList<OrderMetaData> listOrderMetaData = currentOrder.getListOrderMetaData();
        if (listOrderMetaData != null && !listOrderMetaData.isEmpty()) {
            int position = 9;
            for (OrderMetaData data : listOrderMetaData) {
                if(data.getData() == null || data.getData().isEmpty()){
                    continue;
                }

                LinearLayout linearLayoutContainer = new LinearLayout(deliveryDetailActivity);
                // Label and value get zero width with weights 0.35 and 0.65, so they share the row
                // 35 to 65.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutContainer.setLayoutParams(layoutParams);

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

                // Editable entries are underlined and open an edit dialog prefilled with the
                // current value.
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

                                    // An empty input is ignored and the dialog just closes; a
                                    // non-empty value is set on the entry and saved in the
                                    // database before the upload starts.
                                    if (value != null && !value.isEmpty()) {
                                        data.setData(value);
                                        app.getDataManager().updateOrderMetaData(data);
                                        UploadServerASyncTasks subClass = new UploadServerASyncTasks(app);
                                        // The upload uses OrderStatusUpdateTask with the URL from
                                        // getUpdateOrderExtraDataUrl; UpdateExtraDataListener
                                        // recreates the screen when it ends.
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
     * Shows every question of the moment-2 question paths at once as dialogs, each with a new
     * answer for this order, and shows a merged group only once. Afterwards the order is marked
     * questionsTaken, saved and re-set on app, whether or not any path existed.
     */
    private void checkForVragen() {

        Log.d("Starting questions", "questions");
        ArrayList<Vraag> listVraag = new ArrayList<Vraag>();
        ArrayList<Vraag> listVraagPadOp1 = new ArrayList<Vraag>();
        // The argument 2 matches the moment value put on each answer created below.
        List<VraagPad> vraagpaden = app.getDataManager().getVraagPaden(2);
        ArrayList<Integer> samengevoegdeVragen = new ArrayList<Integer>();

        Log.d("listVraag", ""+listVraagPadenToShow.size());

        if(!vraagpaden.isEmpty()){
            // Set while these moment questions are active, so recursiveShowOrderQuestions does not
            // record the order as asked.
            questionsFromMoment = true;

            for(VraagPad vp : vraagpaden){
                Log.d("Vraagpaden retrieved: ", ""+vp.getPad_id());
                List<Vraag> vragenList = app.getDataManager().getVragen(vp.getPad_id());

                if(!vragenList.isEmpty()){

                    for(Vraag v : vragenList) {
                        Antwoord curAns = new Antwoord();
                        curAns.setVraag_id(v.getId());
                        curAns.setOrder_id(currentOrder.getOrderId());
                        curAns.setMoment(2);
                        Log.d("Vraag Retrieved", v.getVraag());
                        // The first question of a merge group loads the whole group and passes it
                        // to VraagUtility; later members of the same group are skipped.
                        if(v.getSamenvoeg_id() > 0){
                            if(samengevoegdeVragen.contains(v.getSamenvoeg_id())){
                                continue;
                            } else {
                                samengevoegdeVragen.add(v.getSamenvoeg_id());
                                listVraagPadOp1 = app.getDataManager().getSamengevoegdeVragen(v.getSamenvoeg_id());
                            }
                        }
                        VraagUtility vraagUtility = new VraagUtility(v, deliveryDetailActivity, curAns, app, deliveryDetailActivity, -1, listVraagPadOp1);
                        // Reset so a following question without a group does not receive the
                        // previous group.
                        listVraagPadOp1 = new ArrayList<>();

                        // Each dialog shown from here gets pad counter 1.
                        vraagUtility.setPadCounter(1);
                        final Dialog dialog = vraagUtility.createDialog();
                        // app.listDialogs is raised once per shown dialog.
                        app.listDialogs++;
                        Log.d("addingLIstDialogs", String.valueOf(app.listDialogs));
                        dialog.show();
                        // setNewClickListeners runs after dialog.show(), the same order used in
                        // recursiveShowOrderQuestions.
                        vraagUtility.setNewClickListeners();

                    }
                } else {
                    Log.d("VragenList", "VragenList is empty");
                    continue;
                }
            }

            // When the order has no order-specific question paths, it is recorded as asked right
            // away.
            if(((ArrayList) app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId())).isEmpty()){
                app.addOrderForQuestionsAsked(app.getCurrentOrder().getOrderId());
            }

        }

        // The flag is set and saved first, then the stored current-order record is deleted and the
        // in-memory order is put back on app.
        app.getCurrentOrder().setQuestionsTaken(true);
        app.getDataManager().updateOrder(app.getCurrentOrder());
        Order orTemp = app.getCurrentOrder();

        app.getDataManager().deleteCurrentOrder();
        app.setCurrentOrder(orTemp);

        Log.d("currentOrder:", "Questions taken: " + app.getCurrentOrder().isQuestionsTaken());
    }

    /**
     * Every result is logged first, then handled by request code: 100 completes a camera photo and
     * opens the camera again for the next one, a cancelled 100 deletes the prepared record, 200
     * stores a picked image on an answer's photo, and 300 saves a gallery image as an order photo.
     * The answered questions are redrawn at the end for any code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.teldavan.mobile365.data.Log log = new com.teldavan.mobile365.data.Log();
        log.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
        log.setDescription("DeliveryDetailActivity, onActivityResult");
        app.getDataManager().saveLog(log);

        // 100 = camera capture, 200 = image picked for an answer, 300 = image picked from the gallery
        if(resultCode == RESULT_OK && requestCode == 100) {

            log.setDescription("DeliveryDetailActivity, request code = CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE result = RESULT_OK");
            app.getDataManager().saveLog(log);

            try {
                // The id stored by setImageUri identifies the record for this capture; foto is
                // reloaded from the database only when the field is null, as after the activity
                // was rebuilt.
                int imgId = app.getFotoCreationId();

                if(foto == null)
                    foto = app.getDataManager().getFoto(imgId);

                // A record with order id 0 gets the current order's id.
                if(foto != null && foto.getOrderId() == 0){
                    foto.setOrderId(app.getCurrentOrder().getOrderId());
                }

                if (foto != null) {
                    app.getCurrentOrder().setFotoTaken(true);
                    // After the step above the id is still 0 only when the current order's id is
                    // 0; the record is then deleted and the error dialog shown.
                    if(foto.getOrderId() == 0){
                        app.getDataManager().deleteFoto(foto);
                        fotoError();
                    } else {

                        // Template orders keep upload ready at 0.
                        if(app.getCurrentOrder().isTemplateOrder()) {
                            foto.setUploadReady(0);
                        }

                        // updateFoto returning a positive count means the row was written; only
                        // then is the photo counted.
                        if(app.getDataManager().updateFoto(foto) > 0) {

                            Log.d("FOTO IN DB:", "ID: " + foto.getId());
                            // For example 2 photos made before this capture become 3, which is
                            // saved on the order.
                            int fotosMade = app.getCurrentOrder().getFotosMade();
                            fotosMade+=1;
                            app.getCurrentOrder().setFotosMade(fotosMade);

                            app.getDataManager().updateOrder(app.getCurrentOrder());


                            String message = getString(R.string.foto_succes);
                            // For LDID 50 with emballage, the success toast is extended with
                            // photos made and photos needed, needed being emballage count times
                            // app.getAantalFotosVerplicht(); 3 emballage with 2 each give 6.
                            if (app.getDriverInfo().getLDID() == 50 && !embasList.isEmpty()) {
                                message = message + String.format(" " + getString(R.string.foto_still_to_be_made),
                                        String.valueOf(app.getCurrentOrder().getFotosMade()),
                                        String.valueOf(embasList.size() * app.getAantalFotosVerplicht()));
                            }

                            // For LDID 2803 the toast shows only the made and needed counts,
                            // replacing the success text instead of extending it.
                            if (app.getDriverInfo().getLDID() == 2803 && !embasList.isEmpty()) {
                                message = " " + getString(R.string.foto_still_to_be_made);
                                message = String.format(message, String.valueOf(app.getCurrentOrder().getFotosMade()),
                                        String.valueOf(embasList.size() * app.getAantalFotosVerplicht()));
                            }

                            // LDID 236 shows the count in the amount field in green and stores it
                            // in app per order, which populateView reads back on the next build.
                            if (app.getDriverInfo().getLDID() == 236) {
                                textViewtextViewKlantAantal.setText(String.valueOf(app.getCurrentOrder().getFotosMade()));
                                textViewKlantAantalLabel.setTextColor(getResources().getColor(R.color.dark_green));
                                textViewtextViewKlantAantal.setTextColor(getResources().getColor(R.color.dark_green));

                                app.setFotoMadeByOrder(app.getCurrentOrder().getOrderId(), app.getCurrentOrder().getFotosMade());
                            }

                            Toast toast = Toast.makeText(deliveryDetailActivity, message, Toast.LENGTH_LONG);
                            toast.show();

                            // Chains straight into the next capture: setImageUri prepares a new
                            // record, and leaving the camera without a picture ends the chain
                            // through the RESULT_CANCELED branch, which deletes that unused
                            // record.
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
                    // No record could be found: a blank OrderFoto is set so createErrorString has
                    // an object to read.
                    foto = new OrderFoto();
                    fotoError();
                    fotoProgress = false;
                }
            } catch(OutOfMemoryError e){
                // An out-of-memory error only resets the progress flag; unlike other exceptions it
                // shows no error dialog.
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

            // A positive creation id means setImageUri saved a record for the cancelled capture;
            // it is deleted so no record without an image stays behind.
            int imgId = app.getFotoCreationId();

            if(imgId > 0) {
                foto = app.getDataManager().getFoto(imgId);
                if(foto != null) {
                    app.getDataManager().deleteFoto(foto);
                }
            }
            // Clears app's multiple-delivery order ids, which setImageUri and the gallery branch
            // put into photo names.
            app.clearOrderIdForMultipleDeliveriesFotos();

        }else if(resultCode == RESULT_OK && requestCode == 200){

            log.setDescription("DeliveryDetailActivity, request code = PICK_IMAGE result = RESULT_OK");
            app.getDataManager().saveLog(log);

            // curAns was set by createDialogQuestionDetail, and the photo record for it was saved
            // by the neutral button of showFotoDialog or showFotoDialogWithoutBitmap before the
            // picker opened.
            OrderFoto fotoAnswer = app.getDataManager().getFotoAnswer(curAns.getId());

            //photoPath
            Uri uri = data.getData();
            //Generate a String with the imagePath
            String imgPath = "";
            // From API 30 (Android 11) the content URI string itself is stored and a persistable
            // read grant is taken so the image stays readable later; older versions store a file
            // path resolved by RealPathUtil.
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
                // Same naming scheme as setImageUri, built separately here for the picked image.
                fotoProgress = true;
                foto = new OrderFoto();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                Date date = new Date();
                String timeStamp = sdf.format(date);

                ArrayList<Integer> orderIds = app.getOrderidsForMultipleDeliveriesFotos();
                // Builds "[id1,id2]" from the multiple-delivery ids: 12 and 15 give "[12,15,"
                // which is trimmed to "[12,15" and closed to "[12,15]"; with no ids "[]" is
                // replaced by the current order id in brackets.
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
                // This generated name is later replaced on the record by the picked file's last
                // path segment; fotoNaam keeps the generated one.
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
                    // The persistable grant is taken only when the returned intent carries the
                    // persistable flag, because taking it without that grant throws.
                    if ((data.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
                        this.getContentResolver().takePersistableUriPermission(contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                } else {
                    imgPath = RealPathUtil.getRealPathFromURI_API19(this, data.getData());
                }

                Toast toast = Toast.makeText(this, getString(R.string.foto_succes_picker), Toast.LENGTH_LONG);
                toast.show();

                // The last "/" segment becomes the record name; for a content URI string that is
                // whatever follows the final slash.
                List<String> imgPathArray = Arrays.asList(imgPath.split("/"));
                String fileName = imgPathArray.get(imgPathArray.size() - 1);

                foto.setNaamFoto(fileName);
                foto.setFotoFilePath(imgPath);
                foto.setFotoOrderFilePath(imgPath);

                Log.d("orderfotogallery", fotoAnswer.toString());

                // saveFoto returns the new row id, which is set on the record, written again, and
                // kept in app as the creation id, as in setImageUri.
                int fotoId = (int) app.getDataManager().saveFoto(foto);
                foto.setId(fotoId);
                app.getDataManager().updateFoto(foto);
                // fotoTaken is set here, but unlike the camera branch the gallery branch does not
                // raise fotosMade.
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
        showQuestionsAndAnswersOfOrder();
    }

    /**
     * Error dialog for a failed photo; createErrorString adds record details for two driver IDs.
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

        // The record's order id, user id, name and path are appended only for driver IDs 51 and 5.
        if(app.getDriverInfo().getID() == 51 || app.getDriverInfo().getID() == 5) {
            builder.append(" Data Foto: " + foto.getOrderId() + " Gebruikers ID: " + foto.getGebruikersId() +
                    " Naam: " + foto.getNaamFoto() + " FilePath: " + foto.getFotoFilePath());
        }

        return builder.toString();
    }

    /**
     * Creates and saves the database record for a new photo before any image exists, names the
     * file after LDID, time and order ids, and returns a FileProvider URI for the file the camera
     * should write; any exception is logged and null is returned.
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

            ArrayList<Integer> orderIds = app.getOrderidsForMultipleDeliveriesFotos();
            String strIds = "[";

            for(int id : orderIds)
                strIds+= id+",";

            if(strIds.length() > 1)
                strIds = strIds.substring(0, strIds.length() - 1);
            strIds += "]";

            if(strIds.equals("[]"))
                strIds = "[" + app.getCurrentOrder().getOrderId() + "]";

            // For example LDID 7 and ids [12,15] give "image7_<yyyyMMdd_HHmmss>[12,15].jpg".
            String naamFoto = "image" +  app.getDriverInfo().getLDID() + "_" + timeStamp + strIds + ".jpg";
            log.setDescription("setImageUri, naamFoto: " + naamFoto);
            app.getDataManager().saveLog(log);
            foto.setNaamFoto(naamFoto);

            File imagePath;
            Uri imgUri = null;
            // From API 29 (Android 10) the file goes in the app-specific Pictures directory,
            // before that under DCIM in external storage; both URIs come from the
            // "<package>.provider" authority, whose configured paths must cover the chosen
            // directory.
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
            // Both file path fields of the record point at this absolute path.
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

            // The row id goes into app so onActivityResult can find the record after the camera
            // returns, even in a new activity instance.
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


	/**
	 * Shows the upload result after the emballage dimensions were sent and reloads the screen.
	 */
	private class EmballageStatsUpdateListener implements AsyncTaskCompleteListener<UpdateServerResult> {
		@Override
		public void onTaskComplete(UpdateServerResult result) {
			// For this emballage dimension upload, status code 0 is success.
			if (result != null && result.getStatusCode() == 0) {
				succesfulUploadToast();
			} else {
				failUploadToast();
			}
			deliveryDetailActivity.recreate();
		}
	}

	/**
	 * Path prepared by the latest setImageUri call, or empty before any call.
	 */
	public String getImagePath(){
		return selectedImagePath;
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	/**
	 * Saves the remark and deletes the background tables, undoing the insert from onCreate; the
	 * progress dialog is dismissed before it is released so its window is not leaked.
	 */
	@Override
	public void onDestroy(){
		saveOpmerking();
		app.getDataManager().deleteBackgroundTables();
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The action bar title is set on every resume.
		getActionBar().setTitle(R.string.screen_rittenstaat_header);
	}

	/**
	 * Toast for a missing required photo. LDID 2772 gets the plain message; others with emballage
	 * and a positive per-emballage count get made and needed counts, for example 1 made of 2
	 * emballage times 3 = 6, plus the request for more photos.
	 */
	private void stillMakePhoto() {
		if(app.getDriverInfo().getLDID()==2772) {
			Toast toast = Toast.makeText(deliveryDetailActivity, getResources().getString(R.string.delivery_detail_take_photo), Toast.LENGTH_LONG);
			toast.show();
		} else {

			if (embasList != null && !embasList.isEmpty() && app.getAantalFotosVerplicht() > 0) {
				String text = String.format(getString(R.string.foto_still_make_before_end), String.valueOf(app.getCurrentOrder().getFotosMade()), String.valueOf((embasList.size() * app.getAantalFotosVerplicht())));

				for (Emballage emb : embasList) {
					if (emb == null && emb.getEmballageNr() > 0) {
					}
				}
				text = text + " " + getResources().getString(R.string.delivery_detail_take_more_photos);
				Toast toast = Toast.makeText(deliveryDetailActivity, text, Toast.LENGTH_LONG);
				toast.show();
			} else {
				Toast toast = Toast.makeText(deliveryDetailActivity, getResources().getString(R.string.delivery_detail_take_photo), Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		onBackButtonClick();
	}

	/**
	 * Builds one row per emballage: number column, description, for LDIDs other than 5860 a
	 * tappable dimensions cell, and, except for LDID 236, an old-glass checkbox. With colLading
	 * false the list also becomes embasList, which the photo and emballage checks use; with true
	 * it only fills the pickup container.
	 */
	private void populateEmbas(ArrayList<Emballage> embasList, boolean colLading) {
		// Starts at the pickup container; only a non-empty own list switches to linearLayoutEmbas.
		LinearLayout layoutEmbas = linearLayoutEmbasOphalen;
		if (!colLading) {
			// embasList is replaced even by an empty or null list, and an empty or null list lets
			// navigateToSigningScreen skip the emballage step.
			this.embasList = embasList;
			if (embasList != null && !embasList.isEmpty()) {
				textViewHeaderLading.setVisibility(View.VISIBLE);
				textViewHeaderOudGlas.setVisibility(View.VISIBLE);
				layoutEmbas = linearLayoutEmbas;
			}
		} else {
			if (embasList != null && !embasList.isEmpty()) {
				textViewHeaderColLadingOphalen.setVisibility(View.VISIBLE);
			}
		}

		if (embasList != null && !embasList.isEmpty()) {

			for (Emballage emba : embasList) {
				Log.d("emba", emba.getEmballageNaam() + " " + emba.getEmballageNr());

				// The orientation is set on every pass; rows are stacked vertically.
				layoutEmbas.setOrientation(LinearLayout.VERTICAL);
				LinearLayout rLayout = new LinearLayout(deliveryDetailActivity);


				TextView row = new TextView(deliveryDetailActivity);
				// LDID 5860 shows the barcode, or colli and unit when the barcode is "-".
				if (app.getDriverInfo().getLDID() == 5860) {
					if (emba.getBarcode().getCode().equalsIgnoreCase("-")){
						row.setText(emba.getColli() + " " + emba.getColliEenheid());
					}else{
						row.setText(emba.getBarcode().getCode());
					}
					row.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.4f));
				} else {
					row.setText(emba.getColli() + " " + emba.getSoort());
					row.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.6f));
				}
				// Row weights are relative: other LDIDs use number 0.15, text 0.6, dimensions 0.2
				// and checkbox 0.15 (total 1.1); LDID 5860 uses 0.7, 0.4 and 0.15, so its first
				// column is the widest.
				TextView nrCol = new TextView(deliveryDetailActivity);
				if (app.getDriverInfo().getLDID() == 5860) {
					nrCol.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.7f));
					if(colLading) {
						nrCol.setText(emba.getSoort());
					} else {
						nrCol.setText(emba.getColli() + " producten");
					}
				} else {
					nrCol.setText(String.valueOf(emba.getEmballageNr()));
					nrCol.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));

				}
				// The number column is added before the description, so it sits on the left.
				rLayout.setOrientation(LinearLayout.HORIZONTAL);
				rLayout.addView(nrCol);
				rLayout.addView(row);

				if (app.getDriverInfo().getLDID() != 5860) {
					// Dimensions are shown only when a length is present, as "LxWxH", for example
					// "120x80x100".
					if (emba.getLength() != null && !emba.getLength().isEmpty()) {

						final TextView rowDimensions = new TextView(deliveryDetailActivity);
						rowDimensions.setText(emba.getLength( ) + "x" + emba.getWidth() + "x" + emba.getHeight());
						rowDimensions.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f));

						rowDimensions.setPaintFlags(rowDimensions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						rowDimensions.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								AlertDialog.Builder dialog = new AlertDialog.Builder(deliveryDetailActivity);
								dialog.setTitle(getString(R.string.aanpassen_emballage_data_dialog_title));

								LinearLayout layout = new LinearLayout(deliveryDetailActivity);
								layout.setOrientation(LinearLayout.VERTICAL);

								LinearLayout lengteLayout = new LinearLayout(deliveryDetailActivity);
								lengteLayout.setOrientation(LinearLayout.HORIZONTAL);
								LinearLayout breedteLayout = new LinearLayout(deliveryDetailActivity);
								breedteLayout.setOrientation(LinearLayout.HORIZONTAL);
								LinearLayout hoogteLayout = new LinearLayout(deliveryDetailActivity);
								hoogteLayout.setOrientation(LinearLayout.HORIZONTAL);

								LinearLayout.LayoutParams textViewLengthParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.3f);
								LinearLayout.LayoutParams EditTextLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.7f);

								TextView textViewLengte = new TextView(deliveryDetailActivity);
								textViewLengte.setLayoutParams(textViewLengthParams);
								final EditText editTextLenghte = new EditText(deliveryDetailActivity);
								editTextLenghte.setText(emba.getLength());
								editTextLenghte.setLayoutParams(EditTextLayoutParams);
								textViewLengte.setText(getString(R.string.aanpassen_emballage_data_dialog_lengte_label));

								lengteLayout.addView(textViewLengte);
								lengteLayout.addView(editTextLenghte);

								TextView textViewBreedte = new TextView(deliveryDetailActivity);
								textViewBreedte.setText(getString(R.string.aanpassen_emballage_data_dialog_breedte_label));
								textViewBreedte.setLayoutParams(textViewLengthParams);
								final EditText editTextBreedte = new EditText(deliveryDetailActivity);
								editTextBreedte.setText(emba.getWidth());
								editTextBreedte.setLayoutParams(EditTextLayoutParams);

								breedteLayout.addView(textViewBreedte);
								breedteLayout.addView(editTextBreedte);

								TextView textViewHoogte = new TextView(deliveryDetailActivity);
								textViewHoogte.setText(getString(R.string.aanpassen_emballage_data_dialog_hoogte_label));
								textViewHoogte.setLayoutParams(textViewLengthParams);
								final EditText editTextHoogte = new EditText(deliveryDetailActivity);
								editTextHoogte.setText(emba.getHeight());
								editTextHoogte.setLayoutParams(EditTextLayoutParams);

								hoogteLayout.addView(textViewHoogte);
								hoogteLayout.addView(editTextHoogte);

								layout.addView(lengteLayout);
								layout.addView(breedteLayout);
								layout.addView(hoogteLayout);

								dialog.setView(layout);

								// New values are set on the emballage object and sent to the
								// server; they are not written to the local database here, and the
								// listener recreates the screen afterwards.
								dialog.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int which) {
										emba.setLength(editTextLenghte.getText().toString());
										emba.setHeight(editTextHoogte.getText().toString());
										emba.setWidth(editTextBreedte.getText().toString());
										//Update Lengte/Hoogte/Breedte to server!
										UploadServerASyncTasks taskUpdateOrderStatus = new UploadServerASyncTasks(app);
										taskUpdateOrderStatus.new OrderStatusUpdateTask(deliveryDetailActivity, new EmballageStatsUpdateListener(), app.getUpdateDimensiesEmbaUrl(emba)).execute();
									}
								});
								dialog.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										dialogInterface.dismiss();
									}
								});
								// Not cancelable, so the dialog closes only through its buttons.
								dialog.setCancelable(false);
								dialog.create().show();
							}
						});

						rLayout.addView(rowDimensions);
					}
				}

				if (app.getDriverInfo().getLDID() != 236) {
					final CheckBox box = new CheckBox(deliveryDetailActivity);

					// oudGlas 0 is unchecked and any positive value checked; this runs before the
					// listener is attached, so restoring the state does not open the dialog.
					if (emba.getOudGlas() == 0) {
						box.setChecked(false);
					} else if (emba.getOudGlas() > 0) {
						box.setChecked(true);
					}

					box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Checking forces a choice in a non-cancelable dialog that stores 1 or
							// 2; unchecking stores 0.
							if (isChecked) {
								AlertDialog.Builder gbox = new AlertDialog.Builder(deliveryDetailActivity);
								gbox.setTitle(getString(R.string.delivery_details_glas_dialog_title));
								gbox.setMessage(getString(R.string.delivery_details_glas_dialog_message));
								gbox.setPositiveButton(getString(R.string.delivery_details_glas_dialog_positive), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										emba.setOudGlas(1);
										dialog.dismiss();
									}
								});
								gbox.setNegativeButton(getString(R.string.delivery_details_glas_dialog_negative), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										emba.setOudGlas(2);
										dialog.dismiss();
									}
								});
								gbox.setCancelable(false);
								gbox.create().show();
							} else {
								emba.setOudGlas(0);
							}
						}
					});

					// For pickup orders ("ophaal" or "ophalen") each row is marked as taken along
					// by this driver with today's date, month + 1 because Calendar months start at
					// 0; the checkbox is visible only for these orders.
					if (app.getCurrentOrder().getTypeorder().equalsIgnoreCase("ophaal") || app.getCurrentOrder().getTypeorder().equalsIgnoreCase("ophalen")) {
						box.setVisibility(View.VISIBLE);
						emba.setMeegenomen(1);
						emba.setChaufId(app.getDriverInfo().getID());
						Calendar cal = Calendar.getInstance();
						emba.setDatumChauffJaar(cal.get(Calendar.YEAR));
						emba.setDatumChauffMaand(cal.get(Calendar.MONTH) + 1);
						emba.setDatumChauffDag(cal.get(Calendar.DATE));

						Log.d("YEAR:", String.valueOf(cal.get(Calendar.YEAR)));
					} else {
						box.setVisibility(View.GONE);
					}
					box.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));

					rLayout.addView(box);
				}

				if (app.getDriverInfo().getLDID() == 236) {
					nrCol.setVisibility(View.GONE);
				}
				// The number is hidden for LDID 236 and for glasbok emballage.
				if (emba.isGlasbok()) {
					nrCol.setVisibility(View.GONE);
				}

				layoutEmbas.addView(rLayout);
			}

			// The old-glass header is visible only for LDID 74, and for LDIDs 50 and 236 it
			// becomes the dimensions header.
			textViewHeaderOudGlas.setVisibility(View.GONE);
			if (app.getDriverInfo().getLDID() == 74) {
				textViewHeaderOudGlas.setVisibility(View.VISIBLE);
			}

			if (app.getDriverInfo().getLDID() == 50 || app.getDriverInfo().getLDID() == 236) {
				textViewHeaderOudGlas.setVisibility(View.VISIBLE);
				textViewHeaderOudGlas.setText(getString(R.string.lengtexbreedtexhoogte));
			}

			textViewHeaderLading.setVisibility(View.VISIBLE);
			layoutEmbas.setVisibility(View.VISIBLE);
		}

		// LDID 2772 shows the lading header even without emballage.
		if (app.getDriverInfo().getLDID() == 2772) {
			textViewHeaderLading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stamps the current hour, minute and second as end time on the given order; it does not save.
	 */
	private void setEnddateForOrder(Order order) {
		Calendar cal = Calendar.getInstance();
		Integer uur_end = cal.get(Calendar.HOUR_OF_DAY);
		Integer min_end = cal.get(Calendar.MINUTE);
		Integer sec_end = cal.get(Calendar.SECOND);
		order.setEndWorkHour(uur_end);
		order.setEndWorkMin(min_end);
		order.setEndWorkSecond(sec_end);
	}

	/**
	 * Stamps today's date as start date, and the current time as start time except for LDID 2580,
	 * whose start time is set by startQuestions; then sets the order on app and saves it.
	 */
	private void setDeliveryDateForOrder(Order order) {
		Calendar cal = Calendar.getInstance();

		Integer year = cal.get(Calendar.YEAR);
		Integer month = cal.get(Calendar.MONTH)+1;	//MONTH == 0 BASED
		Integer day = cal.get(Calendar.DATE);
		Integer uur = cal.get(Calendar.HOUR_OF_DAY);
		Integer min = cal.get(Calendar.MINUTE);
		Integer sec = cal.get(Calendar.SECOND);

		order.setStartWorkYear(year);
		order.setStartWorkMonth(month);
		order.setStartWorkMonthDay(day);

		if(app.getDriverInfo().getLDID() != 2580) {
			order.setStartWorkHour(uur);
			order.setStartWorkMin(min);
			order.setStartWorkSecond(sec);
		}
		app.setCurrentOrder(order);
		app.getDataManager().updateOrder(order);
	}


    //Downloadlisteners
    private class DownloadOrderNotDeliveredListener implements AsyncTaskCompleteListener<List<OrderNotDeliveredInfo>> {

        /**
         * The result itself is not used; populateView reads the reason list from app again.
         */
        @Override
        public void onTaskComplete(List<OrderNotDeliveredInfo> result) {
            if (result != null && result.size() > 0) {
                populateView();
            } else {
                errorRetrivingOrderNotDeliveredInfo(getString(R.string.data_download_failed));
            }
        }
    }

    /**
     * Fills the fields from the app's current order and decides which controls are enabled.
     * Nothing is filled until the not-delivered reason list exists: until then the delivery
     * controls are disabled and the list is downloaded online or read from the database offline,
     * and populateView runs again when it is available.
     */
    private void populateView() {
        // With no current order the data manager's getCurrentOrder(0L) is tried; if that finds
        // nothing, the delivery list is opened and the rest is skipped.
        if (app.getCurrentOrder() == null) {
            Order order = app.getDataManager().getCurrentOrder(0L);
            if (order != null) {
                app.setCurrentOrder(order);
            } else {//no order found, go back to the delivery list
                Intent i = new Intent(deliveryDetailActivity, DeliveryListActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return;
            }
        }
        if (app.getOrderNotDeliveredInfoList() != null && app.getOrderNotDeliveredInfoList().size() > 0) {

            List<OrderNotDeliveredInfo> orderNietGeleverd = app.getOrderNotDeliveredInfoList();
            // The adapter shows the reasons in list order, which completeNotDeliveredProcess
            // relies on when it indexes by position.
            dataAdapter = new ArrayAdapter<OrderNotDeliveredInfo>(this, android.R.layout.simple_spinner_item, orderNietGeleverd);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerNietGeleverd.setAdapter(dataAdapter);

            Order currentOrder = app.getCurrentOrder();
            if (currentOrder != null) {
                textViewtextViewKlant.setText(currentOrder.getHomeNaam());

                // The home address is set only when not empty; otherwise the view keeps its layout
                // text.
                if (!currentOrder.getHomeAdres().isEmpty()) {
                    textViewKlantHomeAdress.setText(currentOrder.getHomeAdres() + " " + currentOrder.getHomeHuisnummer());
                }
                textViewKlantHomePlaats.setText(currentOrder.getHomePlaats());
                textViewHomeOpmerking.setText(currentOrder.getHomeOpmerking());
                // Street and house number are underlined as a hint that a tap opens directions.
                String UnderlinedadresAfl = String.format("%s %s", currentOrder.getAflever_adres(),
                        currentOrder.getAflever_huisnummer());
                SpannableString spannableString = new SpannableString(UnderlinedadresAfl);
                spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
                textViewtextViewKlantAdress.setText(spannableString);

                textViewAfleverRealNaam.setText(currentOrder.getAfleverNaam());
                textViewAfleverOpmerking.setText(currentOrder.getAfleverOpmerking());
                textViewtextViewKlantPlaats.setText(currentOrder.getAflever_plaats());
                textViewtextViewKlantAantal.setText(currentOrder.getAantal_colli() + " " + currentOrder.getWaardeText());
                textViewtextViewKlantTypeOrder.setText(currentOrder.getTypeorder());
                textViewtextViewKlantOrderNo.setText(currentOrder.getExtrainfo1());
                textViewtextViewKlantOrderNo2.setText(currentOrder.getExtrainfo2());
                textViewtextViewKlantOrderNo3.setText(currentOrder.getExtrainfo3());

                editTextOpmerkingDelivery.setText(currentOrder.getOpmerking());
                textViewGewichtTotaal.setText(currentOrder.getGewicht());

                // For LDID 2809 with a home name, the name fields swap: the customer-name field
                // shows the home name and the home field the customer name.
                if (app.getDriverInfo().getLDID() == 2809 && currentOrder.getHomeNaam() != null && !currentOrder.getHomeNaam().isEmpty()) {

                    textViewtextViewKlantje.setText(currentOrder.getHomeNaam());
                    textViewtextViewKlant.setText(currentOrder.getKlanten_naam());
                } else {
                    textViewtextViewKlantje.setText(currentOrder.getKlanten_naam());
                }


                final String sTelefoon;
                final String sMobile;
                // An empty delivery phone falls back to the customer's phone. A "/" splits the
                // number into landline and mobile, so "A / B" gives "A" and "B" after trimming.
                if (currentOrder.getAfleverTelefoon().trim().isEmpty()) {
                    textViewAfleverTelefoon.setText(Html.fromHtml("<u>" + currentOrder.getKlanten_telefoon() + "</u>"));
                    sTelefoon = currentOrder.getKlanten_telefoon();
                    sMobile = "";
                } else {

                    if (currentOrder.getAfleverTelefoon().contains("/")) {
                        // Limit -1 keeps trailing empty parts, so "A/" gives "A" and "", and index
                        // 1 is present whenever "/" was found.
                        String[] splitphone = currentOrder.getAfleverTelefoon().split("/", -1);

                        textViewAfleverTelefoon.setText(Html.fromHtml("<u>" + splitphone[0].trim() + "</u>"));
                        sTelefoon = splitphone[0];

                        textViewAfleverTelefoonMobile.setText(Html.fromHtml("<u>" + splitphone[1].trim() + "</u>"));
                        sMobile = splitphone[1];
                    } else {

                        textViewAfleverTelefoon.setText(Html.fromHtml("<u>" + currentOrder.getAfleverTelefoon() + "</u>"));
                        sTelefoon = currentOrder.getAfleverTelefoon();
                        sMobile = "";
                    }
                }
                // Trimmed numbers go into tel: URIs; ACTION_DIAL opens the dialer with the number
                // but does not place the call.
                final String sTelefoon2 = sTelefoon.trim();
                final String sMobile2 = sMobile.trim();
                textViewAfleverTelefoon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String urlPhone = "tel:" + sTelefoon2;
                        Intent intentPhone = new Intent(Intent.ACTION_DIAL);
                        intentPhone.setData(Uri.parse(urlPhone));
                        startActivity(intentPhone);
                    }
                });

                textViewAfleverTelefoonMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String urlPhone = "tel:" + sMobile2;
                        Intent intentPhone = new Intent(Intent.ACTION_DIAL);
                        intentPhone.setData(Uri.parse(urlPhone));
                        startActivity(intentPhone);
                    }
                });

                // Preselects the order's saved reason by id; without a match position 0 stays
                // selected.
                Integer notDelReason = currentOrder.getReden_id();
                Integer spinerIndex = 0;
                for (int i = 0; i < orderNietGeleverd.size(); i++) {
                    OrderNotDeliveredInfo info = orderNietGeleverd.get(i);
                    if (info.getID() == notDelReason) {
                        spinerIndex = i;
                        break;
                    }
                }
                spinnerNietGeleverd.setSelection(spinerIndex);

                // Status 4 shows the saved receiver and remark and labels the main button with
                // getWaardeText2; other statuses label it with the order type and show a saved
                // receiver name if there is one.
                if (currentOrder.getStatus_id() == 4) {
                    editTextNaamOntvanger.setText(currentOrder.getNaam_ontvanger());
                    editTextOpmerkingDelivery.setText(currentOrder.getOpmerking());

                    currentOrder.getTypeorder();
                    buttonNaamOntvanger.setText(currentOrder.getWaardeText2());
                } else {
                    buttonNaamOntvanger.setText(currentOrder.getTypeorder());
                    if (currentOrder.getNaam_ontvanger() != null) {
                        editTextNaamOntvanger.setText(currentOrder.getNaam_ontvanger());
                    }
                }

                // Status 4 or higher, a special order whose delivery has not started, or view mode
                // lock the delivery controls; otherwise they are enabled again.
                if (currentOrder.getStatus_id() >= 4) {
                    buttonNaamOntvanger.setEnabled(false);
                    spinnerNietGeleverd.setEnabled(false);
                    buttonNietGeleverd.setEnabled(false);

                    editTextNaamOntvanger.setEnabled(false);
                    buttonRegelOrder.setEnabled(false);
                    buttonBuren.setEnabled(false);
                } else if ((currentOrder.getIsOrderSpecial() && !currentOrder.getIsDeliveryStarted()) || currentOrder.getIsViewMode()) {
                    buttonNaamOntvanger.setEnabled(false);
                    spinnerNietGeleverd.setEnabled(false);
                    buttonNietGeleverd.setEnabled(false);

                    editTextNaamOntvanger.setEnabled(false);
                    buttonRegelOrder.setEnabled(false);
                    buttonBuren.setEnabled(false);
                } else {
                    buttonNaamOntvanger.setEnabled(true);
                    editTextNaamOntvanger.setEnabled(true);
                    spinnerNietGeleverd.setEnabled(true);
                    buttonNietGeleverd.setEnabled(true);
                    buttonRegelOrder.setEnabled(true);
                    buttonBuren.setEnabled(true);
                }

                // The second extra-info label gets this string on every build, replacing the
                // layout text.
                textViewKlantOrderNo2Label.setText(getString(R.string.delivery_details_extra_info_label));

                if (textViewHomeOpmerking.getText().toString().isEmpty()) {
                    textViewHomeOpmerking.setVisibility(View.GONE);
                    textViewHomeOpmerkingLabel.setVisibility(View.GONE);
                }

                if (textViewAfleverRealNaam.getText().toString().isEmpty()) {
                    textViewAfleverRealNaam.setVisibility(View.GONE);
                    textViewAfleverRealNaamLabel.setVisibility(View.GONE);
                }

                if (textViewAfleverOpmerking.getText().toString().isEmpty()) {
                    textViewAfleverOpmerkingLabel.setVisibility(View.GONE);
                    textViewAfleverOpmerking.setVisibility(View.GONE);
                }

                // counts the hidden home fields; the header is hidden when all three are empty
                int shiftLeft = 0;
                if (textViewtextViewKlant == null || textViewtextViewKlant.getText().toString().isEmpty()) {
                    shiftLeft++;
                    textViewtextViewKlant.setVisibility(View.GONE);
                    textViewKlantLabel.setVisibility(View.GONE);
                }

                if (textViewtextViewKlantAdress == null || textViewtextViewKlantAdress.getText().toString().isEmpty()) {
                    textViewtextViewKlantAdress.setVisibility(View.GONE);
                    textViewKlantlAdressLabel.setVisibility(View.GONE);
                }

                if (textViewtextViewKlantPlaats == null || textViewtextViewKlantPlaats.getText().toString().isEmpty()) {
                    textViewtextViewKlantPlaats.setVisibility(View.GONE);
                    textViewKlantPlaatsLabel.setVisibility(View.GONE);
                }

                // The amount is also hidden for LDID 4 on "ophaal" orders.
                if (textViewtextViewKlantAantal == null || textViewtextViewKlantAantal.getText().toString().isEmpty() || (app.getDriverInfo().getLDID() == 4 && currentOrder.getTypeorder().compareToIgnoreCase("ophaal") == 0)) {
                    textViewtextViewKlantAantal.setVisibility(View.GONE);
                    textViewKlantAantalLabel.setVisibility(View.GONE);
                }

                if (textViewtextViewKlantTypeOrder == null || textViewtextViewKlantTypeOrder.getText().toString().isEmpty()) {
                    textViewtextViewKlantTypeOrder.setVisibility(View.GONE);
                    textViewKlantTypeOrderLabel.setVisibility(View.GONE);
                }

                if (textViewtextViewKlantOrderNo == null || textViewtextViewKlantOrderNo.getText().toString().isEmpty()) {
                    textViewtextViewKlantOrderNo.setVisibility(View.GONE);
                    textViewKlantOrderNoLabel.setVisibility(View.GONE);
                }

                if (textViewtextViewKlantOrderNo2 == null || textViewtextViewKlantOrderNo2.getText().toString().isEmpty()) {
                    textViewtextViewKlantOrderNo2.setVisibility(View.GONE);
                    textViewKlantOrderNo2Label.setVisibility(View.GONE);
                }

                if (textViewtextViewKlantOrderNo3 == null || textViewtextViewKlantOrderNo3.getText().toString().isEmpty()) {
                    textViewtextViewKlantOrderNo3.setVisibility(View.GONE);
                    textViewKlantOrderNo3Label.setVisibility(View.GONE);
                }

                if (textViewKlantHomeAdress == null || textViewKlantHomeAdress.getText().toString().isEmpty()) {
                    shiftLeft++;
                    textViewKlantHomeAdressLabel.setVisibility(View.GONE);
                    textViewKlantHomeAdress.setVisibility(View.GONE);
                }
                if (textViewKlantHomePlaats == null || textViewKlantHomePlaats.getText().toString().isEmpty()) {
                    shiftLeft++;
                    textViewKlantHomePlaatsLabel.setVisibility(View.GONE);
                    textViewKlantHomePlaats.setVisibility(View.GONE);
                }
                if (textViewGewichtTotaal == null || textViewGewichtTotaal.getText().toString().isEmpty()) {
                    textViewGewichtTotaalLabel.setVisibility(View.GONE);
                    textViewGewichtTotaal.setVisibility(View.GONE);
                }
                if (textViewtextViewKlantje == null || textViewtextViewKlantje.getText().toString().isEmpty()) {
                    textViewtextViewKlantje.setVisibility(View.GONE);
                    textViewKlantLabels.setVisibility(View.GONE);
                }
                if (textViewAfleverTelefoon == null || textViewAfleverTelefoon.getText().toString().isEmpty()) {
                    textViewAfleverTelefoon.setVisibility(View.GONE);
                    textViewAfleverTelefoonLbl.setVisibility(View.GONE);
                }
                if (textViewAfleverTelefoonMobile == null || textViewAfleverTelefoonMobile.getText().toString().isEmpty()) {
                    textViewAfleverTelefoonMobile.setVisibility(View.GONE);
                    textViewAfleverTelefoonLblMobile.setVisibility(View.GONE);
                }

                // The header is hidden only when customer name, home address and home place were
                // all hidden.
                if (shiftLeft == 3) {
                    textviewHeaderColVerzender.setVisibility(View.GONE);
                }
            }

        } else {

            // No reason list yet: delivery controls stay disabled until the list arrives through
            // DownloadOrderNotDeliveredListener or from the database.
            buttonNaamOntvanger.setEnabled(false);
            spinnerNietGeleverd.setEnabled(false);
            buttonNietGeleverd.setEnabled(false);

            editTextNaamOntvanger.setEnabled(false);
            buttonBuren.setEnabled(false);

            if (app.connectionPresent()) {
                DownloadServerASyncTasks retrieveTasks = new DownloadServerASyncTasks(app);
                DownloadServerASyncTasks.DownloadOrderNotDeliveredListTask downNietGelev = retrieveTasks.new DownloadOrderNotDeliveredListTask(deliveryDetailActivity, new DownloadOrderNotDeliveredListener());
                downNietGelev.execute();
            } else {
                Toast.makeText(deliveryDetailActivity, getString(R.string.internet_conn_not_available), Toast.LENGTH_LONG).show();
                List<OrderNotDeliveredInfo> orderNietGeleverdList = app.getDataManager().getAllOrderNotDeliveredInfo();
                // Offline, a non-null list from the database is stored on app and populateView
                // runs again, taking the filled branch when that list is not empty.
                if (orderNietGeleverdList != null) {
                    app.setOrderNotDeliveredInfoList(orderNietGeleverdList);
                    populateView();
                }
            }
        }

        // With order lines enabled the receiver name controls are hidden; otherwise they are
        // shown.
        if (app.isOrderRegel()) {
            buttonNaamOntvanger.setVisibility(View.GONE);
            editTextNaamOntvanger.setVisibility(View.GONE);
            textViewAboveEditText.setVisibility(View.GONE);
        } else if (!app.isOrderRegel()) {
            buttonNaamOntvanger.setVisibility(View.VISIBLE);
            editTextNaamOntvanger.setVisibility(View.VISIBLE);
            textViewAboveEditText.setVisibility(View.VISIBLE);
        }

        // When app.getAlleOrdersTijdreg() is true and the order's start hour is still 0, the
        // delivery controls are disabled even if they were enabled above.
        if (app.getAlleOrdersTijdreg() && currentOrder.getStartWorkHour() == 0) {
            buttonNaamOntvanger.setEnabled(false);
            spinnerNietGeleverd.setEnabled(false);
            buttonNietGeleverd.setEnabled(false);

            editTextNaamOntvanger.setEnabled(false);
            buttonBuren.setEnabled(false);
        }
        //pickup labels for emballage orders
        if(app.getCurrentOrder().getEmballageOrder() == 1 && (app.getDriverInfo().getLDID() == 236 || app.getDriverInfo().getLDID() == 50)){
            textViewKlantlAdressLabel.setText("Ophaaladres");
            textViewKlantPlaatsLabel.setText("Ophaalplaats");
            textviewHeaderColVerzender.setText("Afleverdetails");
            textViewKlantLabel.setText("Ontvanger");
        }

        // LDID 236 reads the photo count stored in app for this order, so the count survives a
        // rebuild of the screen.
        if(app.getDriverInfo().getLDID() == 236){
            int orderId = app.getCurrentOrder().getOrderId();
            int fotoCount = app.getFotoMadeByOrder(orderId);
            app.getCurrentOrder().setFotosMade(fotoCount);

            textViewtextViewKlantAantal.setVisibility(View.VISIBLE);
            textViewKlantAantalLabel.setText("Aantal fotos");
            textViewKlantAantalLabel.setVisibility(View.VISIBLE);
            textViewtextViewKlantAantal.setText(String.valueOf(app.getCurrentOrder().getFotosMade()));
        }
        // ADR orders trigger the one-time notice for LDID 2743 or 2809, and both notices also
        // disable the neighbour button.
        if(app.getCurrentOrder().isAdr() && app.getDriverInfo().getLDID() == 2743){
            fietskoeriersAdrFunctions();
        }
        if(app.getCurrentOrder().isAdr() && app.getDriverInfo().getLDID() == 2809){
            rietbroekAdrFunctions();
        }

        //bon in bus button title
        if(app.getDriverInfo().getLDID() == 2809){
            buttonBuren.setText("Bon in bus");
        }

    }

    /**
     * For ADR orders of LDID 2809: disables the neighbour button on every call and shows the
     * adr_dialog notice once, guarded by startedActivity.
     */
    private void rietbroekAdrFunctions() {
        //disable bon button
        buttonBuren.setEnabled(false);

        if(!startedActivity){
            //show dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(deliveryDetailActivity);
            builder.setTitle(getString(R.string.adr_dialog_title_rietbroek));
            builder.setMessage(getString(R.string.adr_dialog_msg_rietbroek));
            builder.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
            startedActivity = true;
        }
    }

    private void updateServer() {
        final File f = deliveryDetailActivity.getDatabasePath("suredb.db");
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    String baseUrl = deliveryDetailActivity.getResources().getString(R.string.logistic_base_url2);
                    String service = "?Service=UploadDbToServer";
                    String userCredentials = "&userName=" + URLEncoder.encode(app.getUserLoginName(), "UTF-8") + "&password=" + URLEncoder.encode(app.getUserPwd(), "UTF-8");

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

    /**
     * Shown when the reason list could not be downloaded; the delivery controls are disabled
     * because both finishing paths need a reason list.
     */
    private void errorRetrivingOrderNotDeliveredInfo(String errorMessage) {
        Toast.makeText(deliveryDetailActivity, errorMessage, Toast.LENGTH_LONG).show();

        buttonNaamOntvanger.setEnabled(false);
        spinnerNietGeleverd.setEnabled(false);
        buttonNietGeleverd.setEnabled(false);
        editTextNaamOntvanger.setEnabled(false);
        buttonBuren.setEnabled(false);
    }

    /**
     * Status code 0 counts as success; the screen finishes either way.
     */
    private void updateOrderProcessCompleted(UpdateServerResult result) {
        if (result != null && result.getStatusCode() == 0) {
            Toast.makeText(this, getString(R.string.data_upload_success), Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(this, getString(R.string.data_upload_failed_unknown_error), Toast.LENGTH_LONG).show();

        finish();

    }


    /**
     * Only when order notifications are on and app's order list has more than one entry: a
     * notification is built from the entry at index 1 and posted with an id from
     * NotificationUtil.getNextDeliveryId(); an encoding exception is printed and skipped.
     */
    public void createNotification(){
        if (app.getNotificatieOrder() && app.getOrderList().size() > 1) {
            try {
                NotificationUtil notificationUtil = new NotificationUtil(deliveryDetailActivity, (Order) app.getOrderList().get(1));
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                notificationManager.notify(NotificationUtil.getNextDeliveryId(), notificationUtil.getDeliveryNote().build());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates context_menu for views registered for a context menu.
     */
    public void onCreateContextMenu(ContextMenu contexmenu, View v, ContextMenu.ContextMenuInfo menuinfo) {
        super.onCreateContextMenu(contexmenu, v, menuinfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, contexmenu);
    }

    /**
     * Context menu actions; the not-delivered item goes through the confirmation dialog of
     * completeNotDeliveredProcess, and the delivery item through startDeliveryProcess.
     */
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
            // In effect the same as openEmballageScreen: needs a connection, copies the remark
            // into the order and finishes this screen.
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
                // The camera opens only when checkPhotoPermission returns false; unlike
                // startPhoto, no log row is written, the remark is not saved and LDID 2772 gets no
                // gallery choice.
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
                    // Emballage orders of these LDIDs get status 3 in memory and go to the scan
                    // screen, which is opened without finishing this one.
                    currentOrder.setStatus_id(3);
                    app.setCurrentOrder(this.currentOrder);
                    Intent intent1 = new Intent();
                    intent1.setClass(deliveryDetailActivity, LogisticScanEmbaActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                } else {
                    // Other orders go to CustomerSigningActivity with ItemSelected 2, and this
                    // screen finishes.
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

    /**
     * toggleSoftInputFromWindow toggles, so it opens the keyboard when hidden and closes it when
     * already shown.
     */
    private void openKeyBoard() {
        InputMethodManager keybord = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        keybord.toggleSoftInputFromWindow(
                linearLayoutDeliveryDetails.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Runs the checks in order: receiver name (not needed for LDID 5860 or 4), breakage-free
     * choice for LDID 74 except on "ophaal", then required photos; on success it goes to signing
     * with status 4, skipping the signature when the order already has one.
     */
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
            // A photo is required when app demands photos and the order type equals, ignoring
            // case, any type from getAllTypeOrders.
            ArrayList<String> ordersType = (ArrayList<String>) (ArrayList) app.getDataManager().getAllTypeOrders();
            boolean fotosVerplicht = false;
            for (String type : ordersType) {
                if (currentOrder.getTypeorder().equalsIgnoreCase(type)) {
                    fotosVerplicht = true;
                }
            }
            // LDID 2772 also needs a photo on "Abliefern" orders.
            if (app.getDriverInfo().getLDID() == 2772 && currentOrder.getTypeorder().equalsIgnoreCase("Abliefern"))
                fotosVerplicht = true;
            if (fotosVerplicht) {
                if (!app.getCurrentOrder().isFotoTaken()) {
                    stillMakePhoto();
                    return;
                } else {
                    if (app.getAantalFotosVerplicht() > 0 ) {
                        // Needed photos = emballage count times app.getAantalFotosVerplicht(); 3
                        // emballage times 2 = 6, so 5 photos still block. This differs from the
                        // neighbour button, which counts 2 per numbered emballage.
                        if (embasList != null && !embasList.isEmpty() && currentOrder.getFotosMade() < embasList.size() * app.getAantalFotosVerplicht()) {
                            stillMakePhoto();
                            return;
                        }
                    }
                }
            }
        }
        log.setDescription("DeliveryDetailActivity, StartDeliveryProcess, accepted delivery done");
        app.getDataManager().saveLog(log);

        // A signature already set passes skipSignatureAndClose true, so the order is closed
        // without asking again.
        if (!app.getCurrentOrder().isHandtekening_gezet()) {
            navigateToSigningScreen(naamOntvanger, 4, false);
        } else {
            navigateToSigningScreen(naamOntvanger, 4, true);
        }
    }

    /**
     * Items are addressed by position in menu_delivery_detail, which must hold at least nine
     * items; reordering the menu changes which items these lines affect. Item 1 ends visible only
     * for LDID 74, because the unconditional hide below overrides the checks for 236 and 2580.
     */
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

        // Item 4 is shown for template orders, and otherwise only for LDID 4 when the order's end
        // km is above 0.
        if (app.getCurrentOrder().isTemplateOrder()==false) {
            menu.getItem(4).setVisible(false);
            if(i ==4 && app.getCurrentOrder().getKm_eind()>0) {
                menu.getItem(4).setVisible(true);
            }
        } else {
            menu.getItem(4).setVisible(true);
        }
        // Items 5 to 7 are shown only for LDID 2580; item 8 is shown for every LDID.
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

    /**
     * Action bar and options menu actions; unlike the context menu, the not-delivered item here
     * does not ask for confirmation.
     */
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
                // Status 5 and the end time are set before the remark check, so a return for a
                // missing remark leaves them on the in-memory order; this path does not test for
                // the "Kies een reden" placeholder.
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


                // Same three exits as in completeNotDeliveredProcess: nothing to send, upload
                // online, or updatestatus 1 offline, each followed by the delivery list.
                if (nameValuePairs != null && nameValuePairs.size() > 0) {
                    if (app.connectionPresent()) {

                        createNotification();
                        UploadServerASyncTasks.OrderStatusUpdateTask orderStatus = new UploadServerASyncTasks(app).new OrderStatusUpdateTask(this, new OrderStatusUpdateListener(true)
                                , app.getNameValuePairsForUpdateOrderSratus());
                        orderStatus.execute();

                        intent = new Intent(deliveryDetailActivity, DeliveryListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    } else {
                        Toast.makeText(deliveryDetailActivity, getString(R.string.data_upload_failed_no_net_connection), Toast.LENGTH_LONG).show();
                        app.getCurrentOrder().setUpdatestatus(1);
                        app.getDataManager().updateOrder(app.getCurrentOrder());

                        createNotification();
                        intent = new Intent(deliveryDetailActivity, DeliveryListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                } else {
                    intent = new Intent(deliveryDetailActivity, DeliveryListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
            // Shares a text with the order key appended to the orderkey URL resource, through the
            // system chooser.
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
            // Resets a template order for reuse: end km 0, status 3, receiver name and both
            // receiver image fields empty, remark and end time cleared, updatestatus 1 so the
            // reset is synced, then the screen is rebuilt.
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


            // Returns to the delivery list after saving the remark, without the confirmation
            // dialogs of onBackButtonClick.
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
        // Unhandled items also report true.
        return true;
    }

    /**
     * Copy result: null and status code 0 count as failure, any other code as success, which also
     * closes the date dialog.
     */
    private class CopyNewOrderListener implements AsyncTaskCompleteListener<UpdateServerResult> {
        AlertDialog alert;

        public CopyNewOrderListener(AlertDialog alert) {
            this.alert = alert;
        }

        @Override
        public void onTaskComplete(UpdateServerResult servResult) {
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
     * Asks for the date of the copy. The positive button gets its own click listener after show(),
     * so validation failures keep the dialog open; only success closes it, through
     * CopyNewOrderListener.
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

        // getButton returns the button only after show(), so this has to follow dialog.show().
        Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String datum = editTextDatum.getText().toString();
                if (datum == null || datum.isEmpty()) {
                    Toast.makeText(deliveryDetailActivity, "Voer een nieuwe datum in voo/de opdracht",Toast.LENGTH_LONG).show();
                }
                else {
                    // An empty result from Utilities.transformDate counts as a bad format; a valid
                    // date must also pass Utilities.dateInFuture.
                    String transDatum = Utilities.transformDate(datum);
                    if (transDatum.isEmpty()) {
                        Toast.makeText(deliveryDetailActivity, "Datum is niet correct geformateerd: " +datum, Toast.LENGTH_LONG).show();                        return;
                    } else {
                        if (!Utilities.dateInFuture(transDatum)) {
                            Toast.makeText(deliveryDetailActivity, "Er kan geen nieuwe opdracht aangemaakt worden voor het verlerden.", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // The copy request carries the order id and the converted date; the
                            // dialog stays open while the task runs.
                            ArrayList<NameValuePair> post_data = app.getNameValuePairsForCoyingNewOrder(currentOrder.getOrderId(), transDatum, true);
                            final UploadServerASyncTasks asynctask = new UploadServerASyncTasks(app);
                            UploadServerASyncTasks.CopyOrderTask copyOrder_task = asynctask.new CopyOrderTask(post_data, deliveryDetailActivity, new CopyNewOrderListener(dialog));
                            copyOrder_task.execute();
                        }
                    }
                }
            }
        });
    }

    /**
     * Edits the delivery address. The positive button is overridden after show() as in
     * dialogKopieerOrder, so an empty street, postcode or place only shows a toast and keeps the
     * dialog open; the house number may be empty.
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

        final Button btnOK = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                            // The order is marked as having a changed address and gets
                            // updatestatus 1 so the change is uploaded; the screen is recreated to
                            // show it.
                            currentOrder.setAflever_adres(adres);
                            currentOrder.setAflever_huisnummer(huisnummer);
                            currentOrder.setAfleverPostcode(postcode);
                            currentOrder.setAflever_plaats(plaats);
                            currentOrder.setIsAdresAangepast(true);
                            currentOrder.setUpdatestatus(1);
                            Toast.makeText(deliveryDetailActivity, "Het ingevoerde adres is opgeslagen.", Toast.LENGTH_LONG).show();
                            app.getDataManager().updateOrder(currentOrder);
                            dialog.dismiss();
                            recreate();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shown when no bitmap could be loaded for an answer's photo. The negative button deletes the
     * answer's photo record and opens DialogActivity after adding a VraagUtility for curAns to
     * app.listUtils; the neutral button replaces the record with a new one for the same answer and
     * opens an image picker with request code 200.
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
                OrderFoto localfoto = new OrderFoto();
                localfoto.setAnsId(curAns.getId());
                localfoto.setGebruikersId(app.getDriverInfo().getID());
                localfoto.setLd_id(app.getDriverInfo().getLDID());
                localfoto.setCountFotoUpload(0);
                localfoto.setUploadReady(0);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String formattedDate = dateFormat.format(new Date());
                // Name pattern "image<LDID>_<yyyyMMdd_HHmmss><userId>_.jpg"; LDID 7 and user 3
                // give "image7_<time>3_.jpg".
                localfoto.setNaamFoto("image" + localfoto.getLd_id() + "_" + formattedDate + localfoto.getGebruikersId() + "_.jpg");
                OrderFoto fotoold = app.getDataManager().getFotoAnswer(curAns.getId());
                app.getDataManager().deleteFoto(fotoold);
                // The new record is saved before the picker opens, so the code-200 branch of
                // onActivityResult can load it by curAns and set its path.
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
     * Same three choices as showFotoDialogWithoutBitmap, with the loaded bitmap shown full width
     * above them; both buttons dismiss this dialog first.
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

    private void logOut() {
        saveOpmerking();
        Intent intent = new Intent();
        intent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_LOGOUT");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Saves the remark first in every case. NFC orders, and any order of LDID 2580, that are not
     * at status 4 or 5 ask for confirmation and then clear the receiver name; any other order
     * returns to the delivery list at once.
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
                    // The name is cleared on the app's order and saveOpmerking runs again, which
                    // also writes the cleared name to the database.
                    app.getCurrentOrder().setNaam_ontvanger("");
                    saveOpmerking();
                    Intent intent = new Intent(deliveryDetailActivity, DeliveryListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

	/**
	 * Central finishing step. Emballage still to be saved and unanswered questions divert first;
	 * saveEmbaData and EmballageUpdateListener call back here with embasList set to null, and that
	 * second call uses status 4 (or 3) and false instead of the original arguments. Then status,
	 * delivered text, receiver, breakage value, remark and dates are set, and the order is either
	 * closed without a signature or handed to the signing or emballage scan screen.
	 */
	@SuppressWarnings("unchecked")
	private void navigateToSigningScreen(String name, int status, boolean skipSignatureAndClose) {

		// Check Embalage List is leeg, indien nog niet leeg zo niet, ze invullen
		// bij de levering
		if (this.embasList != null && !this.embasList.isEmpty() && app.getDriverInfo().getLDID() != 2772 && app.getDriverInfo().getLDID() != 236) {
			// LDIDs 2772 and 236 skip the emballage step.
			saveEmbaData();
			return;
		}

		ArrayList<VraagPad> vragenList = new ArrayList<VraagPad>();
		vragenList = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(
				app.getCurrentOrder().getOrderId());
		boolean checkQuestions = app.isQuestionAskedForOrder(app
				.getCurrentOrder().getOrderId());
		// Question paths exist but the order is not recorded as asked: the driver is asked to
		// answer first and nothing is saved.
		if (!checkQuestions && !vragenList.isEmpty()) {
			// er zijn vragen uit te voeren!
			vragenTeBeantwoorden();
			return;
		}
		Order orderToSave = app.getCurrentOrder();
		if (app.isVragen()) {
			ArrayList<Antwoord> answers = new ArrayList<Antwoord>();
			answers = (ArrayList<Antwoord>) app.getDataManager().getAntwoorden(
					app.getCurrentOrder().getOrderId());
			// LDID 236 also needs at least as many answers as question paths; fewer answers stop
			// the delivery the same way.
			if(app.getDriverInfo().getLDID() == 236 && answers.size() < vragenList.size()){
				vragenTeBeantwoorden();
				return;
			}
			// With questions on, every answer of the order is marked upload-ready once delivery
			// goes ahead.
			for (Antwoord a : answers) {
				a.setUploadReady(1);
				app.getDataManager().updateAntwoord(a);
			}
		}

		orderToSave.setStatus_id(status);
		orderToSave.setStatus(getResources().getString(R.string.order_delivered));
		orderToSave.setNaam_ontvanger(name);

		// Only delivery-type orders take the breakage value from the radio buttons; neither
		// checked stores 0.
		if (orderToSave.getTypeorder().equalsIgnoreCase("afleveren")
				|| orderToSave.getTypeorder().equalsIgnoreCase("aflever")) {
			RadioButton radioButtonJa = (RadioButton) findViewById(R.id.radioJa);
			RadioButton radioButtonNee = (RadioButton) findViewById(R.id.radioNee);
			if (radioButtonJa.isChecked()) {
				orderToSave.setBreukvrij(1);
			} else if (radioButtonNee.isChecked()) {
				orderToSave.setBreukvrij(0);
			} else {
				orderToSave.setBreukvrij(0);
			}
		}

		String opmerking = editTextOpmerkingDelivery.getText().toString().trim();
		if (opmerking != null) {
			orderToSave.setOpmerking(opmerking);
		}
		// place in datamanager
		setDeliveryDateForOrder(orderToSave);
		// Saved here with the given status before branching, so the database holds it even when
		// the scan path below resets the in-memory status.
		app.getDataManager().updateOrder(orderToSave);
		app.setCurrentOrder(orderToSave);
		// No signature when app finishes without signatures or the caller asked to skip it: the
		// order is flagged for upload and given an end time.
		if (app.isAfwerkenZonderHandtekening() || skipSignatureAndClose) {
			orderToSave.setUpdatestatus(1);
			
			// Set EndTime
			orderToSave = setOrderEndTime(orderToSave);
			
			
			// save order to the datamanager met status zonder handtekening

			app.getDataManager().updateOrder(orderToSave);
			app.setCurrentOrder(orderToSave);
			app.getDriverInfo().getLDID().intValue();
			nameValuePairs = app.getNameValuePairsForUpdateOrderSratus();
			
			// Online the inner OrderStatusUpdateTask uploads nameValuePairs and its onPostExecute
			// calls onBackButtonClick; offline onBackButtonClick runs here directly and the flag
			// keeps the order queued.
			if (app.connectionPresent()) {
				new OrderStatusUpdateTask().execute();
			}else {
				
			
			onBackButtonClick();
			}
		} else {
		
			// && binds tighter than ||: any order whose getEmballageOrder() is not 1 goes to
			// signing, while an emballage order goes to the scan screen for LDID 2772, 77804, or
			// 5860 without isLeverenZonderEmballage.
			if (app.getDriverInfo().getLDID() != 2772 && (app.getDriverInfo().getLDID() != 5860 || orderToSave.isLeverenZonderEmballage()) && app.getDriverInfo().getLDID() != 77804 || app.getCurrentOrder().getEmballageOrder() != 1) {
				com.teldavan.mobile365.data.Log _log = new com.teldavan.mobile365.data.Log();
				_log.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
				_log.setDescription("DeliveryDetailActivity, NavigateToSigning (Button)");

				app.getDataManager().saveLog(_log);
				Intent newIntent = new Intent();
				newIntent.setClass(deliveryDetailActivity,
						CustomerSigningActivity.class);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(newIntent);
			} else {
				// Status 3 is set in memory only; the database keeps the status saved above.
				orderToSave.setStatus_id(3);
				app.setCurrentOrder(orderToSave);
				Intent i = new Intent();
				
					i.setClass(deliveryDetailActivity, LogisticScanEmbaActivity.class);
				
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}

			// This screen finishes after either screen is started.
			finish();
		}
	}

	//Set end time of order
	private Order setOrderEndTime(Order endtime) {
		
		// Same stamps as setEnddateForOrder, returning the order so the caller can reassign it.
		Calendar cal = Calendar.getInstance();
		
		Integer endhour = cal.get(Calendar.HOUR_OF_DAY);
		Integer endMin = cal.get(Calendar.MINUTE);
		Integer endSecond = cal.get(Calendar.SECOND);
		
		endtime.setEndWorkHour(endhour);
		endtime.setEndWorkMin(endMin);
		endtime.setEndWorkSecond(endSecond);
		return endtime;
	}

	/**
	 * Warns that questions remain; OK starts them through startQuestions. Question access and the
	 * answered list are refreshed right after the dialog is shown, not after it closes.
	 */
	private void vragenTeBeantwoorden() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				deliveryDetailActivity);

		String title = getString(R.string.questions_not_answered_error_dialog_title);
		builder.setTitle(title);

		String msg = getString(R.string.questions_not_answered_error_dialog_msg);
		builder.setMessage(msg);

		String posButton = getString(R.string.dialog_positive_standard);
		builder.setPositiveButton(posButton,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startQuestions();

					}

				});

		String negButton = getString(R.string.dialog_negative_standard);
		builder.setNegativeButton(negButton,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});

		AlertDialog alert = builder.create();
		alert.show();

		refreshEvaluatieAcces();
		showQuestionsAndAnswersOfOrder();
	}

	/**
	 * Pickup orders ("ophaal" or "ophalen"): every emballage is marked taken by this driver with
	 * today's date and all are sent in one EmballageUpdateService call. Delivery orders: when
	 * app.isEmballageAfleverLijst() is true nothing is sent; otherwise each emballage's delivery
	 * parameters are sent, except for LDID 5860, which only updates loaded items locally when the
	 * order is delivered without emballage and sends nothing.
	 */
	private void saveEmbaData() {
		String typeorderString = app.getCurrentOrder().getTypeorder();
		if (typeorderString.equalsIgnoreCase("ophaal")
				|| typeorderString.equalsIgnoreCase("ophalen")) {
			// Each element is the parameter list of one emballage, in embasList order.
			ArrayList nameValuePairs = new ArrayList();
			for (Emballage emballage : embasList) {
				emballage.setMeegenomen(1);
				Calendar rightNow = Calendar.getInstance();
				emballage.setChaufId(app.getDriverInfo().getID());
				emballage.setDatumChauffJaar(rightNow.get(Calendar.YEAR));
				emballage.setDatumChauffMaand(rightNow.get(Calendar.MONTH) + 1);
				// Month + 1 because Calendar months start at 0; DAY_OF_MONTH is the same field as
				// the DATE used in populateEmbas.
				emballage.setDatumChauffDag(rightNow.get(Calendar.DAY_OF_MONTH));
				nameValuePairs.add(app.getNameValuePairsForEmballageMee(
						emballage, false));
			}

			new UploadServerASyncTasks(app).new EmballageUpdateService(
					nameValuePairs, embasList, deliveryDetailActivity,
					new EmballageUpdateListener()).execute();
		} else {
			if (app.isEmballageAfleverLijst()) {
				// embasList must be null before calling back, or navigateToSigningScreen would
				// send the order here again.
				embasList = null;
				navigateToSigningScreen(editTextNaamOntvanger.getText()
						.toString(), 4, false);
			} else {
				ArrayList nameValuePairs = new ArrayList();
				for (Emballage emballage : embasList) {
					if (app.getDriverInfo().getLDID() == 5860) {
						// For LDID 5860 only loaded items of orders delivered without emballage
						// are marked delivered and upload-ready and saved; no parameters are
						// collected.
						if (emballage.getIsGeladen() == 1) {
							if (currentOrder.isLeverenZonderEmballage()){
								emballage.setDelivered(true);
								emballage.setUploadRdy(1);
								app.getDataManager().updateEmballage(emballage);
							}
						}
						continue;
					}
					nameValuePairs
							.add(app.getNameValuePairsForUpdatingEmbaDelivery(emballage));
				}
				if (app.getDriverInfo().getLDID() != 5860 ) {
					new UploadServerASyncTasks(app).new EmballageUpdateService(
							nameValuePairs, embasList, deliveryDetailActivity,
							new EmballageUpdateListener()).execute();
				}else {
					embasList = null;
					navigateToSigningScreen(editTextNaamOntvanger.getText()
							.toString(), 4, false);
				}
			}
		}

	}

	/**
	 * Writes the trimmed remark to the app's order and the database. updatestatus 1 is set unless
	 * the status was already uploaded in this instance and the text is unchanged. LDID 2809 also
	 * uploads the status right away, with a listener that ignores the result.
	 */
	private void saveOpmerking() {
		Order orderToUpdate = app.getCurrentOrder();
		if (orderToUpdate != null) {
			String edittextString = editTextOpmerkingDelivery.getText()
					.toString().trim();
			if (!statusUploaded || !edittextString.equals(orderToUpdate.getOpmerking())) {
				orderToUpdate.setUpdatestatus(1);
			}
			orderToUpdate.setOpmerking(edittextString);
			app.setCurrentOrder(orderToUpdate);
			// update order in database
			app.getDataManager().updateOrder(orderToUpdate);
			// update order on server
			if(app.getDriverInfo().getLDID() == 2809){
				new UploadServerASyncTasks(app).new OrderStatusUpdateTask(
						DeliveryDetailActivity.this, new OrderStatusUpdateListener(
								false), app.getNameValuePairsForUpdateOrderSratus())
						.execute();
			}
		}
	}

	private void makeToastUploaded() {
		Toast.makeText(deliveryDetailActivity,
				getString(R.string.delivery_details_foto_upload_succes),
				Toast.LENGTH_LONG).show();
	}

	private void makeToastNotUploaded() {
		Toast.makeText(deliveryDetailActivity,
				getString(R.string.delivery_details_foto_upload_fail),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Replaces variables in each question's text with values from getVraagVariable for its order
	 * path id; the questions are changed in place and the same list is returned.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<Vraag> getVragenVars(ArrayList<Vraag> list) {
		ArrayList<VraagVariable> varlist = new ArrayList<VraagVariable>();
		for (Vraag vraag : list) {
			Log.d("retrieveOID", "orderid = " + app.getCurrentOrder().getOrderId());
			varlist = (ArrayList<VraagVariable>) app.getDataManager()
					.getVraagVariable(
							vraag.getOrderpadid()
							);
			int startIndex = 0;
			// A variable is "@%" followed by exactly three characters: "Check @%ABC now" with ABC
			// set to "pallet" becomes "Check pallet now", and a missing or empty value becomes
			// "-". The scan stops at a "%" at index 0 or exactly at the search position.
			while (vraag.getVraag().indexOf("%", startIndex) > 0) {
				if (vraag.getVraag().indexOf("%", startIndex) == startIndex) {
					break;
				}
				// find the next '%' marker; a variable is written as "@%" followed by its name
				startIndex = vraag.getVraag().indexOf("%", startIndex);
				// A "%" not preceded by "@" is skipped by moving one position past it.
				if (!vraag
						.getVraag()
						.substring(startIndex - 1, startIndex)
						.equalsIgnoreCase("@")) {
					// no variable found
					startIndex += 1;
					continue;
				}
				Log.d("current index: ", "current index of vraag string = "
						+ String.valueOf(startIndex));
				// The three characters after "%" are the name; with fewer than three characters
				// left, substring throws StringIndexOutOfBoundsException.
				String wantedVar = vraag.getVraag().substring(startIndex + 1,
						startIndex + 4);
				Log.d("found searchvar", varlist.size()
						+ " found vars.   The found search value to retrieve the variabel = "
						+ wantedVar);
				String varValue = "";
				// Names match ignoring case; with duplicate names the last match wins.
				for (VraagVariable var : varlist) {
					Log.d("var matching: ", var.getVariabel() + " : " + wantedVar);
					if (var.getVariabel().equalsIgnoreCase(wantedVar)) {
						varValue = var.getWaarde();
					}

				}
				String toReplace = "";
				if (varValue != null && !varValue.isEmpty()) {
					// if the var is found
					Log.d("varvalue", "The retrieved varValue of the server = "
							+ varValue);

					toReplace = vraag.getVraag().substring(startIndex - 1,
							startIndex + 4);
					Log.d("toReplace:", "value to be replaced: " + toReplace);
					// replace swaps every occurrence of the marker in the text at once.
					vraag.setVraag(vraag.getVraag().replace(toReplace, varValue));
					Log.d("correct vraag: ", vraag.getVraag());
				} else {
					Log.d("varvalue", "The retrieved varValue of the server = "
							+ varValue);

					toReplace = vraag.getVraag().substring(startIndex - 1,
							startIndex + 4);
					Log.d("toReplace:", "value to be replaced: " + toReplace);
					vraag.setVraag(vraag.getVraag().replace(toReplace, "-"));
					Log.d("correct vraag: ", vraag.getVraag());
				}
				startIndex += 1;
			}
			Log.d("after while: ", "index value = " + String.valueOf(startIndex)
					+ ", value of indexOf method: " + vraag.getVraag().indexOf("%", startIndex));
		}
		return list;
	}

	/**
	 * Rebuilds the answered-questions block: clears it, then for each answer of the order adds an
	 * edit icon, a paperclip when a photo is attached, the bold question, the answer, an optional
	 * italic remark and a 2 px grey separator, each group placed below the previous separator.
	 */
	@SuppressWarnings("unchecked")
	public void showQuestionsAndAnswersOfOrder() {
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutQuestionsOrder);
		if (relativeLayout.getChildCount() > 0) {
			relativeLayout.removeAllViews();
		}

		ArrayList<Vraag> answeredQuestions = new ArrayList<Vraag>();
		ArrayList<VraagPad> vraagPaden = new ArrayList<VraagPad>();

		for (VraagPad vraagPad : listVraagPadenToShow) {
			if (vraagPad != null && vraagPad.getPad_id() > 0) {
				ArrayList<Vraag> vragen = new ArrayList<Vraag>();
				vragen = (ArrayList<Vraag>) app.getDataManager().getVragen(
						vraagPad.getPad_id());
				for (Vraag vraag : vragen) {
					// save the corresponding pad id
					vraag.setOrderpadid(vraagPad.getId());
				}
				answeredQuestions.addAll(vragen);
			}
		}
		for (VraagPad vraagPad : listVraagPadenToShow) {
			if (vraagPad != null && vraagPad.getOrderId() > 0) {
				ArrayList<Vraag> vragen = new ArrayList<Vraag>();
				vragen = (ArrayList<Vraag>) app.getDataManager().getVragen(
						vraagPad.getOrderId());
				for (Vraag vraag : vragen) {
					// save the corresponding pad id
					vraag.setOrderpadid(vraagPad.getId());
				}
				answeredQuestions.addAll(vragen);
			}
		}

		vraagPaden = (ArrayList<VraagPad>) app.getDataManager().getVraagPaden(2);
		for (VraagPad vraagPad : vraagPaden) {
			if (vraagPad != null && vraagPad.getId() > 0) {
				ArrayList<Vraag> vragen = new ArrayList<Vraag>();
				vragen = (ArrayList<Vraag>) app.getDataManager().getVragen(
						vraagPad.getPad_id());
				answeredQuestions.addAll(vragen);
			}
		}

		ArrayList<Vraag> vragenList = new ArrayList<Vraag>();
		ArrayList<Antwoord> answerList = new ArrayList<Antwoord>();
		answerList.addAll(app.getDataManager().getAntwoorden(
				currentOrder.getOrderId()));
		int idCount = 1;
		int answerId = 0;
		int lineSplitId = 0;
		Log.d("size: ", "" + answerList.size());
		// Only answers with a question id above 0 are drawn.
		for (final Antwoord finalans : answerList) {
			if (finalans != null && finalans.getVraag_id() > 0) {

				// The answer's pad-order id is put on the question so getVragenVars fills its
				// variables from the right path.
				final Vraag finalvraag = app.getDataManager().getVraag(
						finalans.getVraag_id());
				// if a question of the order was asked twice ...
				// we need to know the order.
				finalvraag.setOrderpadid(finalans.getPadorderid());
				ArrayList<Vraag> listtemp = new ArrayList<Vraag>();
				listtemp.add(finalvraag);
				Vraag finalfinalvraag = getVragenVars(listtemp).get(0);
				TextView questionTextView = new TextView(deliveryDetailActivity);
				// Each answer uses four view ids from idCount, for question, answer, remark and
				// separator; the first answer uses 1 to 4, the second 5 to 8.
				questionTextView.setId(idCount);
				TextView answerTextView = new TextView(deliveryDetailActivity);
				TextView opmerkingTextView = new TextView(
						deliveryDetailActivity);
				if (finalans.getOpmerking() != null
						&& !finalans.getOpmerking().isEmpty()) {
					opmerkingTextView = new TextView(deliveryDetailActivity);
					opmerkingTextView.setText(Html.fromHtml("<i>Opmerking: "
							+ finalans.getOpmerking() + "</i>"));
					opmerkingTextView.setId(idCount + 2);
				}
				answerTextView.setId(idCount + 1);
				Log.d("retrieved vraag show: ",
						finalfinalvraag.getVraag() + " id from answer: "
								+ String.valueOf(finalans.getVraag_id()));

				// Confirmation answers are stored as numbers: 0 and 1 get the negative and
				// positive texts, any other value the not-applicable text; a non-numeric answer
				// makes parseInt throw.
				if (finalfinalvraag.getConfirmatie() == 1) {

					if (Integer.parseInt(finalans.getAntwoord()) == 0) {
						answerTextView.setText(getString(R.string.questions_negative_answer));
					} else if (Integer.parseInt(finalans.getAntwoord()) == 1) {
						answerTextView.setText(getString(R.string.questions_positive_answer));
					} else {
						answerTextView.setText(getString(R.string.questions_nvt_answer));
					}

				} else {
					answerTextView.setText(finalans.getAntwoord());
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				 questionTextView.setText(Html.fromHtml("<b>" + finalfinalvraag.getVraag() + "</b>"));

				answerTextView
						.setOnClickListener(new TextView.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
				OrderFoto orderfoto = app.getDataManager().getFotoAnswer(
						finalans.getId());
				
				// Fixed pixel margins keep question and answer text to the right of the icons.
				Integer imageViewLeftMargin = 155;
				Integer imageViewRightMargin = 150;
				
				
				RelativeLayout.LayoutParams textViewParamsQuestion = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams textViewParamsAnswer = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
						getImageSizeW(), getImageSize());
				RelativeLayout.LayoutParams imageViewAnswerParams = new RelativeLayout.LayoutParams(
						getImageSizeW(), getImageSize());
				imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				
				textViewParamsAnswer.setMargins(imageViewLeftMargin, 0, imageViewRightMargin, 10);

				// The first answer is placed below the questions header; later ones below the
				// previous separator, whose id is kept in lineSplitId.
				if (lineSplitId == 0 && answerId == 0) {
					// first question ...
					Log.d("called once", "first question");
					textViewParamsQuestion.addRule(RelativeLayout.BELOW,
							R.id.textViewHeaderQuestions);
					imageViewParams.addRule(RelativeLayout.BELOW,
							R.id.textViewHeaderQuestions);
					imageViewAnswerParams.addRule(RelativeLayout.BELOW,
							R.id.textViewHeaderQuestions);
					textViewParamsAnswer.addRule(RelativeLayout.BELOW,
							questionTextView.getId());
				} else {
					Log.d("called later", "following questions");
					textViewParamsQuestion.addRule(RelativeLayout.BELOW,
							lineSplitId);
					imageViewParams.addRule(RelativeLayout.BELOW, lineSplitId);
					imageViewAnswerParams.addRule(RelativeLayout.BELOW,
							lineSplitId);
					textViewParamsAnswer.addRule(RelativeLayout.BELOW,
							questionTextView.getId());
					
				}

				RelativeLayout.LayoutParams opmrkparams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				if (finalans.getOpmerking() != null
						&& !finalans.getOpmerking().isEmpty()) {
					opmrkparams.addRule(RelativeLayout.BELOW,
							answerTextView.getId());
				}

				// Paperclip when a photo record exists whose answer id matches this answer.
				if (orderfoto != null && orderfoto.getAnsId() == finalans.getId()) {
					// the answer has a photo attached
					ImageView foundImageView = new ImageView(deliveryDetailActivity);
					foundImageView.setImageDrawable(getResources().getDrawable(
							R.drawable.paperclip));

					imageViewAnswerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
					imageViewAnswerParams.setMargins(70, 0, getImageSizeW(), 0);
					relativeLayout.addView(foundImageView, imageViewAnswerParams);
				}
				View v;

				v = new View(deliveryDetailActivity);
				v.setId(idCount + 3);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 2);
				v.setBackgroundColor(getResources().getColor(R.color.bg_color_grey));
				if (finalans.getOpmerking() != null
						&& !finalans.getOpmerking().isEmpty()) {
					params2.addRule(RelativeLayout.BELOW,
						opmerkingTextView.getId());
				}else{
					params2.addRule(RelativeLayout.BELOW,
							answerTextView.getId());
				}

				// The pen icon opens createDialogQuestionDetail for this question and answer; the
				// status only changes which options that dialog offers.
				ImageView editView = new ImageView(deliveryDetailActivity);
				if (app.getCurrentOrder().getStatus_id() >= 4) {
					editView.setImageDrawable(getResources().getDrawable(
							R.drawable.penchangeimage));
					editView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							createDialogQuestionDetail(finalvraag, finalans);
						}
					});

				} else {
					editView.setImageDrawable(getResources().getDrawable(
							R.drawable.penchangeimage));
					editView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							createDialogQuestionDetail(finalvraag, finalans);
						}
					});
				}
				relativeLayout.addView(editView, imageViewParams);
				
				textViewParamsQuestion.setMargins(imageViewLeftMargin, 0, imageViewRightMargin, 10);

				relativeLayout.addView(questionTextView, textViewParamsQuestion);
				relativeLayout.addView(answerTextView, textViewParamsAnswer);
				if (finalans.getOpmerking() != null
						&& !finalans.getOpmerking().isEmpty()) {
					opmrkparams.setMargins(imageViewLeftMargin, 0, 0, 10);
					relativeLayout.addView(opmerkingTextView, opmrkparams);
				}
				if (v != null) {
					relativeLayout.addView(v, params2);
					lineSplitId = v.getId();
				}
				answerId = questionTextView.getId();
				// Advances by four so the next group's ids do not clash with this one's.
				idCount += 4;
			}
		}

	}

	/**
	 * Icon width in px by screen density: above 240 dpi 80, above 160 dpi 60, above 120 dpi 30,
	 * otherwise 18; a 320 dpi screen gets 80.
	 */
	private int getImageSizeW() {
		int densityDPI = getResources().getDisplayMetrics().densityDpi;
		int imageSize = 0;
		if (densityDPI > 240) {
			imageSize = 80;
		} else if (densityDPI > 160) {
			imageSize = 60;
		} else if (densityDPI > 120) {
			imageSize = 30;
		} else {
			imageSize = 18;
		}
		return imageSize;
	}
	
	/**
	 * Icon height in px by the same density steps: 120, 80, 50 or 24; a 320 dpi screen gets 120,
	 * so its icon is 80 by 120.
	 */
	private int getImageSize() {
		int densityDPI = getResources().getDisplayMetrics().densityDpi;
		int imageSize = 0;
		if (densityDPI > 240) {
			imageSize = 120;
		} else if (densityDPI > 160) {
			imageSize = 80;
		} else if (densityDPI > 120) {
			imageSize = 50;
		} else {
			imageSize = 24;
		}
		return imageSize;
	}
    /**
     * Shows an answer with buttons to change it. Neutral shows the answer's photo; negative
     * changes the answer as yes/no/not applicable, as a pull-down choice or as 1 to 10; positive
     * edits the remark, depending on LDID 2580 and the question's opmerking setting. Changes made
     * at status 4 or higher also mark the answer upload-ready.
     */
    private void createDialogQuestionDetail(final Vraag vraag, final Antwoord ans) {
        AlertDialog.Builder builder = new AlertDialog.Builder(deliveryDetailActivity);
        TextView title = new TextView(deliveryDetailActivity);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(10, 10, 10, 10);
        title.setTextColor(deliveryDetailActivity.getResources().getColor(android.R.color.holo_blue_light));
        title.setText(vraag.getVraag());
        title.setTextSize(15);
        title.setLayoutParams(params);
        builder.setCustomTitle(title);

        StringBuilder sb = new StringBuilder();

        sb.append(getString(R.string.delivery_details_change_answer_dialog_message_append1));
        // One spinner for the pull-down choice, created once per detail dialog.
        final Spinner sp = new Spinner(deliveryDetailActivity);

        Log.d("antwoord: ","antwoord ID: " + String.valueOf(ans.getId()));

        // LDID 2580 gets the photo button whenever the status is below 4; other LDIDs only for
        // confirmation questions not answered 2, with foto 1 or more, and status below 4.
        if(app.getDriverInfo().getLDID()==2580) {
            if (app.getCurrentOrder().getStatus_id() < 4) {
                builder.setNeutralButton(getString(R.string.delivery_details_change_answer_dialog_neutral), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("antwoord id: ", String.valueOf(ans.getId()));
                        OrderFoto oFoto = app.getDataManager().getFotoAnswer(ans.getId());

                        ArrayList<OrderFoto> param = new ArrayList<>();
                        param.add(oFoto);

                        new LocalASyncTasks(app).new ProcesFotoTask(deliveryDetailActivity,new ProcessFotoListener()).execute(param);
                    }
                });
            }
        } else {
            if (vraag.getConfirmatie() > 0 && Integer.parseInt(ans.getAntwoord()) != 2) {
                if (vraag.getFoto() >= 1 && app.getCurrentOrder().getStatus_id() < 4) {
                    builder.setNeutralButton(getString(R.string.delivery_details_change_answer_dialog_neutral), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("antwoord id: ", String.valueOf(ans.getId()));
                            OrderFoto oFoto = app.getDataManager().getFotoAnswer(ans.getId());
                            // curAns is also set at the end of this method, before any button can
                            // be pressed, so the photo dialogs and the code-200 result see this
                            // answer.
                            curAns = ans;
                            ArrayList<OrderFoto> param = new ArrayList<>();
                            param.add(oFoto);

                            new LocalASyncTasks(app).new ProcesFotoTask(deliveryDetailActivity, new ProcessFotoListener()).execute(param);
                        }
                    });
                }
            }
        }

        // In this summary a confirmation answer of 1 reads as positive, any other value as
        // negative.
        if (vraag.getConfirmatie() == 1) {
            if(Integer.parseInt(ans.getAntwoord())==1) {
                sb.append(getString(R.string.questions_positive_answer));
            }else{
                sb.append(getString(R.string.questions_negative_answer));
            }
            builder.setNegativeButton("Verander antwoord", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(deliveryDetailActivity);
                    TextView title = new TextView(deliveryDetailActivity);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(10, 10, 10, 10);
                    title.setTextColor(deliveryDetailActivity.getResources().getColor(android.R.color.holo_blue_light));
                    title.setText(vraag.getVraag());
                    title.setTextSize(15);
                    title.setLayoutParams(params);
                    builder1.setCustomTitle(title);

                    builder1.setPositiveButton(DeliveryDetailActivity.this.getString(R.string.questions_positive_answer), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ans.setAntwoord(1);
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            app.getDataManager().updateAntwoord(ans);
                            dialog.dismiss();
                            saveOpmerking();
                            showQuestionsAndAnswersOfOrder();
                        }
                    });
                    builder1.setNegativeButton(DeliveryDetailActivity.this.getString(R.string.questions_negative_answer), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ans.setAntwoord(0);
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            app.getDataManager().updateAntwoord(ans);
                            dialog.dismiss();
                            saveOpmerking();
                            showQuestionsAndAnswersOfOrder();
                        }
                    });
                    builder1.setNeutralButton(DeliveryDetailActivity.this.getString(R.string.questions_nvt_answer), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ans.setAntwoord(2);
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            app.getDataManager().updateAntwoord(ans);
                            dialog.dismiss();
                            saveOpmerking();
                            showQuestionsAndAnswersOfOrder();
                        }
                    });
                    builder1.create().show();
                    dialog.dismiss();
                }
            });
        } else {
            if (vraag.getInvoer() != 0){ //Pull down invoer
                sb.append(ans.getAntwoord());
                builder.setNegativeButton(getString(R.string.change_question_dialog_question_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LinearLayout layout = new LinearLayout(deliveryDetailActivity);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        AlertDialog.Builder questionBuilder = new AlertDialog.Builder(deliveryDetailActivity);
                        questionBuilder.setTitle(vraag.getVraag());

                        List<OrderRegelPullDownData> pulldownData = app.getDataManager().getOrderRegelPullDownData(vraag.getInvoer());
                        ArrayList<String> invoerDrop = new ArrayList<>();
                        // Options come from the first pull-down record's comma-separated value, so
                        // "A,B,C" gives three entries; the record list must not be empty.
                        String waarde = pulldownData.get(0).getWaarde();
                        waarde = waarde.trim();
                        String[] splittedWaardes = waarde.split(",");

                        for(String w:splittedWaardes){
                            invoerDrop.add(w);
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(deliveryDetailActivity, android.R.layout.simple_spinner_item, invoerDrop);

                        // attaching data adapter to spinner
                        sp.setAdapter(dataAdapter);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        layout.addView(sp);
                        questionBuilder.setView(layout);
                        questionBuilder.setPositiveButton(DeliveryDetailActivity.this.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ans.setAntwoord((String) sp.getSelectedItem());
                                if (app.getCurrentOrder().getStatus_id() >= 4) {
                                    ans.setUploadReady(1);
                                }
                                app.getDataManager().updateAntwoord(ans);
                                saveOpmerking();
                                dialog.dismiss();
                                showQuestionsAndAnswersOfOrder();

                            }
                        });
                        questionBuilder.create().show();

                    }
                });
            } else{
                sb.append(ans.getAntwoord());
                builder.setNegativeButton(getString(R.string.change_question_dialog_question_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(deliveryDetailActivity);
                        builder1.setTitle(vraag.getVraag());
                        builder1.setItems(new CharSequence[]
                                        {"1", "2", "3", "4", "5","6","7","8","9","10"},
                                new DialogInterface.OnClickListener() {
                                    // Position 0 to 9 is stored as answer 1 to 10.
                                    public void onClick(DialogInterface dialog, int index) {
                                        // The 'index' argument is the index position of the selected item
                                        // The dialog variable is the dialog clicked on
                                        ans.setAntwoord(index+1);
                                        if (app.getCurrentOrder().getStatus_id() >= 4) {
                                            ans.setUploadReady(1);
                                        }
                                        app.getDataManager().updateAntwoord(ans);
                                        saveOpmerking();
                                        dialog.dismiss();
                                        showQuestionsAndAnswersOfOrder();
                                    }
                                });
                        builder1.create().show();
                        dialog.dismiss();
                    }
                });
            }
        }

        Log.d("VRAAGDEBUG", vraag.getVraag() + " opmerking: " + vraag.getOpmerking() + " answer = " + ans.getAntwoord());

        if(app.getDriverInfo().getLDID()==2580){ // driver 2580 can always edit the remark
            builder.setPositiveButton(getString(R.string.change_question_dialog_opmerking_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(deliveryDetailActivity);
                    builder1.setTitle(getString(R.string.change_question_dialog_opmerking_intro) + vraag.getVraag());
                    final EditText opm = new EditText(deliveryDetailActivity);
                    opm.setText(ans.getOpmerking());
                    builder1.setView(opm);
                    builder1.setPositiveButton(DeliveryDetailActivity.this.getString(R.string.button_save_embas), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String comment = opm.getText().toString();
                            ans.setOpmerking(comment);
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            app.getDataManager().updateAntwoord(ans);
                            dialog.dismiss();
                            saveOpmerking();
                            showQuestionsAndAnswersOfOrder();
                        }
                    });
                    builder1.setNegativeButton(DeliveryDetailActivity.this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.create().show();
                    dialog.dismiss();
                }
            });
        } else if (vraag.getConfirmatie() > 0 && Integer.parseInt(ans.getAntwoord()) != 2 && vraag.getOpmerking() == 1) {
            // Remark editing: opmerking setting 1 applies to confirmation questions not answered
            // 2, setting 3 when the answer is 1, and setting 2 when the answer is 0.
            sb.append(getString(R.string.change_question_dialog_opmerking_value_intro));
            if (ans.getOpmerking().isEmpty()) {
                sb.append(getString(R.string.change_question_dialog_opmerking_value_none));
            } else {
                sb.append(ans.getOpmerking());
            }
            builder.setPositiveButton(getString(R.string.change_question_dialog_opmerking_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(deliveryDetailActivity);
                    builder1.setTitle(getString(R.string.change_question_dialog_opmerking_intro) + vraag.getVraag());
                    final EditText opm = new EditText(deliveryDetailActivity);
                    opm.setText(ans.getOpmerking());
                    builder1.setView(opm);
                    builder1.setPositiveButton(DeliveryDetailActivity.this.getString(R.string.button_save_embas), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String comment = opm.getText().toString();
                            ans.setOpmerking(comment);
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            app.getDataManager().updateAntwoord(ans);
                            dialog.dismiss();
                            saveOpmerking();
                            showQuestionsAndAnswersOfOrder();
                        }
                    });
                    builder1.setNegativeButton(DeliveryDetailActivity.this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.create().show();
                    dialog.dismiss();
                }
            });
        } else if (vraag.getOpmerking() == 3 && Integer.parseInt(ans.getAntwoord()) == 1) {
            sb.append(getString(R.string.change_question_dialog_opmerking_value_intro));
            if (ans.getOpmerking().isEmpty()) {
                sb.append(getString(R.string.change_question_dialog_opmerking_value_none));
            } else {
                sb.append(ans.getOpmerking());
            }
            builder.setPositiveButton(getString(R.string.change_question_dialog_opmerking_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(deliveryDetailActivity);
                    builder1.setTitle(getString(R.string.change_question_dialog_opmerking_intro) + vraag.getVraag());
                    final EditText opm = new EditText(deliveryDetailActivity);
                    opm.setText(ans.getOpmerking());
                    builder1.setView(opm);
                    builder1.setPositiveButton(DeliveryDetailActivity.this.getString(R.string.button_save_embas), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String comment = opm.getText().toString();
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            ans.setOpmerking(comment);
                            app.getDataManager().updateAntwoord(ans);

                            dialog.dismiss();
                            saveOpmerking();
                            showQuestionsAndAnswersOfOrder();
                        }
                    });
                    builder1.setNegativeButton(DeliveryDetailActivity.this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.create().show();
                    dialog.dismiss();
                }
            });

        } else if (vraag.getOpmerking() == 2 && Integer.parseInt(ans.getAntwoord()) == 0) {
            sb.append(getString(R.string.change_question_dialog_opmerking_value_intro));
            if (ans.getOpmerking().isEmpty()) {
                sb.append(getString(R.string.change_question_dialog_opmerking_value_none));
            } else {
                sb.append(ans.getOpmerking());
            }
            builder.setPositiveButton(getString(R.string.change_question_dialog_opmerking_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(deliveryDetailActivity);
                    builder1.setTitle(getString(R.string.change_question_dialog_opmerking_intro) + vraag.getVraag());
                    final EditText opm = new EditText(deliveryDetailActivity);
                    opm.setText(ans.getOpmerking());
                    builder1.setView(opm);
                    builder1.setPositiveButton(DeliveryDetailActivity.this.getString(R.string.button_save_embas), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String comment = opm.getText().toString();
                            ans.setOpmerking(comment);
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            app.getDataManager().updateAntwoord(ans);

                            dialog.dismiss();
                            saveOpmerking();
                            // This branch rebuilds the whole screen after saving instead of
                            // redrawing only the answers.
                            recreate();
                        }
                    });
                    builder1.setNegativeButton(DeliveryDetailActivity.this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.create().show();
                    dialog.dismiss();
                }
            });

        }

            // The message is set last so it contains everything appended to sb in the branches
            // above.
            builder.setMessage(sb.toString());
        builder.create().show();
        curAns = ans;
    }

    /**
     * Shows the first loaded bitmap, or the variant without a bitmap when none was loaded.
     */
    private class ProcessFotoListener implements AsyncTaskCompleteListener<ArrayList<Bitmap>> {
        @Override
        public void onTaskComplete(ArrayList<Bitmap> result) {
            if(result != null && !result.isEmpty()) {
                showFotoDialog(result.get(0));
            } else {
                showFotoDialogWithoutBitmap();
            }
        }
    }

	/**
	 * Binds the fields to layout views; anything that uses them must run after this.
	 * textViewAboveEditText and textViewOptions3 point at the same view.
	 */
	private void initializeView(){
		textviewHeaderColVerzender = (TextView) findViewById(R.id.textViewHeaderColAflever);
		linearLayoutEmbas = (LinearLayout)findViewById(R.id.linearLayoutEmballages);
		linearLayoutEmbasOphalen = (LinearLayout)findViewById(R.id.linearLayoutEmballagesOphalen);
		linearLayoutEmbasOphalen.setVisibility(View.GONE);

		textViewHeaderLading = (TextView) findViewById(R.id.textViewHeaderColLading);
		textViewHeaderCol = (TextView) findViewById(R.id.textViewHeaderCol);
		textViewKlantLabels = (TextView) findViewById(R.id.textViewKlantNaamLabel);
		textViewKlantLabel = (TextView) findViewById(R.id.textViewKlantlbl);
		textViewKlantHomeAdressLabel = (TextView) findViewById(R.id.textViewKlantHomeAdressLabel);
		textViewKlantHomePlaatsLabel = (TextView) findViewById(R.id.textViewKlantHomePlaatsLabel);
		textViewKlantlAdressLabel = (TextView) findViewById(R.id.textViewKlantlAdresslbl);		
		textViewKlantPlaatsLabel = (TextView) findViewById(R.id.textViewKlantlplaatslbl);
		textViewKlantAantalLabel = (TextView) findViewById(R.id.textViewKlantlAantallbl);
		textViewKlantTypeOrderLabel = (TextView) findViewById(R.id.textViewKlantlTypeOrderlbl);
		textViewKlantOrderNoLabel = (TextView) findViewById(R.id.textViewKlantlOrderNolbl);
		textViewKlantOrderNo2Label = (TextView) findViewById(R.id.textViewKlantlOrderNoExtraInfo2lbl);
		textViewKlantOrderNo3Label = (TextView) findViewById(R.id.textViewKlantlOrderNoExtraInfo3lbl);
		textViewGewichtTotaalLabel = (TextView) findViewById(R.id.textViewGewichtTotaalLabel);
		textViewAfleverTelefoonLbl = (TextView) findViewById(R.id.textViewAfleverTelefoonNummerLbl);
		textViewAfleverTelefoonLblMobile = (TextView) findViewById(R.id.textViewAfleverTelefoonNummerLblMobile);
		textViewAfleverTelefoon = (TextView) findViewById(R.id.textViewAfleverTelefoonNummer);
		textViewAfleverTelefoonMobile = (TextView) findViewById(R.id.textViewAfleverTelefoonNummerMobile);
		textViewtextViewKlantje = (TextView) findViewById(R.id.textViewtextViewKlantNaam);		
		textViewtextViewKlant = (TextView) findViewById(R.id.textViewtextViewKlant);
		textViewKlantHomeAdress = (TextView) findViewById(R.id.textViewKlantHomeAdress);
		textViewKlantHomePlaats = (TextView) findViewById(R.id.textViewKlantHomePlaats);
		textViewtextViewKlantAdress = (TextView) findViewById(R.id.textViewtextViewKlantAdress);
		// The address tap listener is attached here, so the address can open directions as soon as
		// the view is bound.
		textViewtextViewKlantAdress.setOnClickListener(addressTextClickListener);
		textViewtextViewKlantPlaats = (TextView) findViewById(R.id.textViewtextViewKlantPlaats);
		textViewtextViewKlantAantal = (TextView) findViewById(R.id.textViewtextViewKlantAantal);
		textViewtextViewKlantTypeOrder = (TextView) findViewById(R.id.textViewtextViewKlantTypeOrder);
		textViewtextViewKlantOrderNo = (TextView) findViewById(R.id.textViewtextViewKlantOrderNo);
		textViewtextViewKlantOrderNo2 = (TextView) findViewById(R.id.textViewtextViewKlantOrderNo2);
		textViewtextViewKlantOrderNo3 = (TextView) findViewById(R.id.textViewtextViewKlantOrderNo3);
		editTextOpmerkingDelivery = (EditText) findViewById(R.id.editTextOpmerkingDelivery);
		textViewAboveEditText = (TextView) findViewById(R.id.textViewOptions3);
		textViewGewichtTotaal = (TextView) findViewById(R.id.textViewGewichtTotaal);
		textViewOpmerkingLabel = (TextView)findViewById(R.id.textViewOpmerkingDelivery);
		buttonFoto = (Button) findViewById(R.id.buttonFotoMaken);
		editTextNaamOntvanger = (EditText) findViewById(R.id.editTextNaamOntvanger);
		textViewHeaderOudGlas = (TextView)findViewById(R.id.textVIewHeaderOudGlas);
		buttonStartQuestions = (Button) findViewById(R.id.buttonStartQuestions);

		textViewAfleverRealNaamLabel = (TextView)findViewById(R.id.textViewAfleverAdresRealNaamLabel);
		textViewAfleverRealNaam = (TextView)findViewById(R.id.textViewAfleverAdresRealNaam);
		textViewAfleverOpmerkingLabel = (TextView)findViewById(R.id.textViewAfleverAdresOpmerkingLabel);
		textViewAfleverOpmerking = (TextView)findViewById(R.id.textViewAfleverAdresOpmerking);
		textViewHomeOpmerkingLabel = (TextView)findViewById(R.id.textViewKlantHomeOpmerkingLabel);
		textViewHomeOpmerking = (TextView)findViewById(R.id.textViewKlantHomeOpmerking);
		textViewOptions3 = (TextView)findViewById(R.id.textViewOptions3);

		if(app.getDriverInfo().getLDID() == 2809) {
			textViewKlantLabels.setText("Achternaam klant");

		}
		buttonStartQuestions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startQuestions();
			}
		});
		// LDID 2580 swaps texts: the start button gets the opmerking string and the remark label
		// the vragen string.
		if(app.getDriverInfo().getLDID() == 2580){
			buttonStartQuestions.setText(getString(R.string.opmerking_for_vdf));
			textViewOpmerkingLabel.setText(getString(R.string.vragen_button_for_vdf));
		}
	}

	/**
	 * Sets visibility and enabled state of the start-questions button and the question FAB.
	 * Questions off: both hidden. LDID 74: the button is hidden. Otherwise the FAB, once bound,
	 * takes the button's place: LDID 236 without paths keeps it enabled, an asked order or no
	 * paths hide the FAB and disable the button, and any other case enables both.
	 */
	private void refreshEvaluatieAcces(){
		if (!app.isVragen()) {
			buttonStartQuestions.setVisibility(View.GONE);

			if(floatingVraagButton != null) {
				floatingVraagButton.setVisibility(View.GONE);
			}
		}else {
			if(app.getDriverInfo().getLDID() != 74 ) {
				buttonStartQuestions.setVisibility(View.VISIBLE);

				if(floatingVraagButton != null){
					floatingVraagButton.setVisibility(View.VISIBLE);
					buttonStartQuestions.setVisibility(View.GONE);
				}
				ArrayList<VraagPad> listVraagpaden = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId());

				Log.d("validty: ", "is questions asked: " + app.isQuestionAskedForOrder(app.getCurrentOrder().getOrderId().intValue())+"size vp's : "+listVraagpaden.size() );

				if(app.getDriverInfo().getLDID() == 236 && listVraagpaden.isEmpty()) {
					buttonStartQuestions.setEnabled(true);

					if(floatingVraagButton != null){
						floatingVraagButton.setEnabled(true);
						floatingVraagButton.setVisibility(View.VISIBLE);
					}
				}else if (app.isQuestionAskedForOrder(app.getCurrentOrder().getOrderId()) || listVraagpaden.isEmpty()) {			
					buttonStartQuestions.setEnabled(false);

					if(floatingVraagButton != null){
						floatingVraagButton.setVisibility(View.GONE);
					}
				}else{
					buttonStartQuestions.setEnabled(true);
					if(floatingVraagButton != null){
						floatingVraagButton.setEnabled(true);
						floatingVraagButton.setVisibility(View.VISIBLE);
					}	
				}
			}else{
				buttonStartQuestions.setVisibility(View.GONE);
			}
		}

	}

	public void failCopyOrder(){
		Toast.makeText(deliveryDetailActivity, "Kopiëren van order is niet gelukt", Toast.LENGTH_LONG).show();		
	}

	public void succesCopyOrder(AlertDialog alertD){
		Toast.makeText(deliveryDetailActivity, "Kopiëren van order is gelukt", Toast.LENGTH_LONG).show();
		if (alertD.isShowing()) {
			alertD.dismiss();
		}
	}

	private void succesfulUploadToast(){
		Toast.makeText(deliveryDetailActivity, getString(R.string.standard_succes_upload_text), Toast.LENGTH_LONG).show();
	}
	private void failUploadToast(){
		Toast.makeText(deliveryDetailActivity, getString(R.string.standard_fail_upload_text), Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Shows every question of the path at padCounter as dialogs. Each VraagUtility gets
	 * setPadCounter(++padCounter), so a path with three questions starting at 0 hands out 1, 2 and
	 * 3. Past the last path the order is recorded as asked, unless moment questions are active,
	 * and the screen is recreated.
	 */
	public void recursiveShowOrderQuestions(int padCounter){
		if(padCounter < listVraagPadenToShow.size()) {
			VraagPad vp = listVraagPadenToShow.get(padCounter);
			ArrayList<Vraag> alleVragen = new ArrayList<>();
			ArrayList<Vraag> vragen = new ArrayList<>();
			vragen.addAll(app.getDataManager().getVragen(vp.getPad_id()));
			for( Vraag vr : vragen){
				vr.setOrderpadid(vp.getId());
			}
			alleVragen.addAll(vragen);
			Log.d("questioN: ", String.valueOf(vp.getPad_id()));
			ArrayList<Integer> aIntSamenehVragenListIds = new ArrayList<>();
			ArrayList<Vraag> sameVragen = new ArrayList<>();

			if (!alleVragen.isEmpty()) {
				// Fills question variables in place before the dialogs are built.
				getVragenVars(alleVragen);

				for (Vraag vari : alleVragen) {
					Log.d("vraag: ", vari.getVraag());
					Antwoord antw = new Antwoord();
					antw.setVraag_id(vari.getId());
					antw.setPadorderid(vari.getOrderpadid());
					antw.setOrder_id(currentOrder.getOrderId());

					// Merged questions are shown once per merge group
					if(vari.getSamenvoeg_id() > 0){
						// The first question of a merge group carries the group; later members of
						// it are skipped.
						if(!aIntSamenehVragenListIds.contains(vari.getSamenvoeg_id())){
							aIntSamenehVragenListIds.add(vari.getSamenvoeg_id());
							sameVragen = app.getDataManager().getSamengevoegdeVragen(vari.getSamenvoeg_id());
						}else{
							continue;
						}
					}
					Log.d("Vraag Retrieved",vari.getVraag());
					VraagUtility vUtil = new VraagUtility(vari, deliveryDetailActivity, antw, app, deliveryDetailActivity, -1, sameVragen);
					// Reset so the next unmerged question does not receive this group.
					sameVragen = new ArrayList<>();

					final Dialog d = vUtil.createDialog();

					vUtil.setPadCounter(++padCounter);

					app.listDialogs ++;
					Log.d("addingLIstDialogs", String.valueOf(app.listDialogs));
					d.show();

					vUtil.setNewClickListeners();
					// Each shown question records the order as asked at once, unless moment
					// questions are active.
					if(!questionsFromMoment){
						app.addOrderForQuestionsAsked(app.getCurrentOrder().getOrderId());
					}

				}
			}
		}else{
			// Also reached when the path list is empty from the start, which only records the
			// order and recreates the screen.
			if(!questionsFromMoment){
				app.addOrderForQuestionsAsked(app.getCurrentOrder().getOrderId());
			}
			// Rebuilding the screen redraws the answers and resets the question buttons.
			recreate();
		}
	}

	/**
	 * Uploads the order status from nameValuePairs in the background; for order types 1 and 2 each
	 * NFC tag event is sent and stored locally first, while type 0 sends only the status.
	 * onPostExecute stores updatestatus 0 on status code 0 and 1 otherwise, and goes back through
	 * onBackButtonClick in both cases.
	 */
	private class OrderStatusUpdateTask extends AsyncTask<Void, Integer, UpdateServerResult> {
		UpdateDataBaseTaskFeed updateDataBaseTaskFeed;

		boolean continueFeed = true;

		protected void cancelFeed() {
			if (updateDataBaseTaskFeed != null) {
				updateDataBaseTaskFeed.cancelTransactions();
			}
		}

		@Override
		protected void onPreExecute() {
			// A dialog still showing from an earlier task is closed before this one starts.
			if (progressDialog.isShowing()) { //reset
				progressDialog.dismiss();
			}

		} // end of onPreExecute

		@Override
		protected void onProgressUpdate(Integer... values) {
			// 1 shows the dialog and 2 hides it; window exceptions are caught because the activity
			// may already be gone by then.
			try {

				//start
				if ((values[0] == 1) && !(progressDialog.isShowing())) {
					progressDialog.show();
				}
				//done
				else if ((values[0] == 2) && (progressDialog.isShowing())) {
					progressDialog.dismiss();
				}
				progressDialog.setProgress(values[0]);
			} catch (IllegalArgumentException e) { //To Prevent crashes in the app
				e.printStackTrace();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		} // end of onProgressUpdate

		@Override
		protected UpdateServerResult doInBackground(Void... params) {
			UpdateServerResult feedBackUploadOrderStatus = null;
			publishProgress(1);

			try {
				Order currentOrder = app.getCurrentOrder();
				int orderType;

				if (currentOrder != null) {
					// The end time is stamped on the app's order before the tag and status
					// uploads.
					setEnddateForOrder(currentOrder);
					orderType = currentOrder.getOrderTypeId();
					if (orderType == 0)
					{
						updateDataBaseTaskFeed = new UpdateDataBaseTaskFeed(nameValuePairs, deliveryDetailActivity);
						feedBackUploadOrderStatus = updateDataBaseTaskFeed.UpdateServer();
					} else if (orderType == 1) //unload order
					{
						UpdateServerResult localFeedBackUploadNFC = null;
						ArrayList<NameValuePair> localNameValuePairs = null;
						long localDBResult = -1;

						// Each recognised tag is marked, sent, flagged 0 when the server answers
						// status code 0 and 1 otherwise (including no answer), then updated or
						// inserted locally depending on whether it already exists.
						for (NFCTag currentUpdateTag : currentOrder.getAllRecognizedTagsToUpdate()) {
							currentUpdateTag.setGelost(1);

							//save event in cloud
							localNameValuePairs = app.getNameValuePairsForUpdateNFCLossen(currentUpdateTag);
							localFeedBackUploadNFC = new UpdateDataBaseTaskFeed(localNameValuePairs, deliveryDetailActivity).UpdateServer();

							//set update flag
							if (localFeedBackUploadNFC != null) {
								if (localFeedBackUploadNFC.getStatusCode() == 0) {
									currentUpdateTag.setUpdatestatus(0);
								} else {
									currentUpdateTag.setUpdatestatus(1);
								}

							} else {
								currentUpdateTag.setUpdatestatus(1);
							}

							//save event in local db
							if (app.getDataManager().doesTagAlreadyExitsInDB(currentUpdateTag)) //update
							{
								localDBResult = app.getDataManager().updateNFCTag(currentUpdateTag);
							} else //insert
							{
								localDBResult = app.getDataManager().saveNFCTag(currentUpdateTag);
							}

							//local db succes?
							if (localDBResult <= 0) {
								// A failed local write is only logged; the loop and the status
								// upload go on.
								Log.e("LogistikAndroid", "---------UPDATE OF RECOGNIZED NFC TAG FAILED IN LOCAL DATABASE FOR UNLOAD ORDER---------------");
							}

						} // end of loop

						//update order status
						feedBackUploadOrderStatus = new UpdateDataBaseTaskFeed(nameValuePairs, deliveryDetailActivity).UpdateServer();

					} else if (orderType == 2) //load order
					{
						UpdateServerResult localFeedBackUploadNFC = null;
						ArrayList<NameValuePair> localNameValuePairs = null;
						long localDBResult = -1;
						long localDBInsertResult = -1;

						//update
						for (NFCTag currentUpdateTag : currentOrder.getAllRecognizedTagsToUpdate()) {
							currentUpdateTag.setGaladen(1);

							//save event in cloud
							localNameValuePairs = app.getNameValuePairsForUpdateNFCLaden(currentUpdateTag);
							localFeedBackUploadNFC = new UpdateDataBaseTaskFeed(localNameValuePairs, deliveryDetailActivity).UpdateServer();

							//set update flag
							if (localFeedBackUploadNFC != null) {
								if (localFeedBackUploadNFC.getStatusCode() == 0) {
									currentUpdateTag.setUpdatestatus(0);
								} else {
									currentUpdateTag.setUpdatestatus(1);
								}

							} else {
								currentUpdateTag.setUpdatestatus(1);
							}

							//save event in local db
							if (app.getDataManager().doesTagAlreadyExitsInDB(currentUpdateTag)) //update
							{
								localDBResult = app.getDataManager().updateNFCTag(currentUpdateTag);
							} else //insert
							{
								localDBResult = app.getDataManager().saveNFCTag(currentUpdateTag);
							}

							//local db succes?
							if (localDBResult <= 0) {
								Log.e("LogistikAndroid", "---------UPDATE OF RECOGNIZED NFC TAG FAILED IN LOCAL DATABASE FOR LOAD ORDER---------------");
							}

						} // end of loop

						//save new tags
						for (NFCTag currentInsertTag : currentOrder.getAllUnknownTagsToInsert()) {
							// For unknown tags a successful insert takes the server's new record
							// id, and a failed one gets id -1 before the local insert.
							currentInsertTag.setGaladen(1);

							//save event in cloud
							localNameValuePairs = app.getNameValuePairsForInsertNFCLaden(currentInsertTag);
							localFeedBackUploadNFC = new UpdateDataBaseTaskFeed(localNameValuePairs, deliveryDetailActivity).UpdateServer();

							//set update flag
							if (localFeedBackUploadNFC != null) {
								if (localFeedBackUploadNFC.getStatusCode() == 0) {
									currentInsertTag.setUpdatestatus(0);

									//take over the id assigned by the server
									currentInsertTag.setID(localFeedBackUploadNFC.getInsertedRecordId());
								} else {
									currentInsertTag.setUpdatestatus(1);
									currentInsertTag.setID(-1);
								}

							} else {
								currentInsertTag.setUpdatestatus(1);
								currentInsertTag.setID(-1);
							}

							//save event in local db
							localDBInsertResult = app.getDataManager().saveNFCTag(currentInsertTag);

							//local db succes?
							if (localDBInsertResult <= 0) {
								Log.e("LogistikAndroid", "---------INSERT OF UNKNOWN NFC TAG FAILED IN LOCAL DATABASE FOR LOAD ORDER---------------");
							}

						} // end of loop save new tags

						//update order status
						feedBackUploadOrderStatus = new UpdateDataBaseTaskFeed(nameValuePairs, deliveryDetailActivity).UpdateServer();

					}
				}
			}
			//result NULL will be picked up an processed in onPostExecute
			catch (Exception e) {

			}
			publishProgress(2);

			if (progressDialog.isShowing()) { //reset
				progressDialog.dismiss();
			}

			return feedBackUploadOrderStatus;
		} // end of doInBackground

		@Override
		protected void onPostExecute(UpdateServerResult result) {
			//get current objects for update
			Order currentOrder = app.getCurrentOrder();

			//set upload flag
			if (result != null && result.getStatusCode() == 0) {
				//order
				currentOrder.setUpdatestatus(0);
				app.getDataManager().updateOrder(currentOrder);
				// statusUploaded lets saveOpmerking, which onBackButtonClick calls next, skip
				// flagging an unchanged remark.
				statusUploaded = true;

				//allemaal gelukt --> onBack stack opruimen...
				onBackButtonClick();

			} else {
				//order
				currentOrder.setUpdatestatus(1);
				app.getDataManager().updateOrder(currentOrder);

				//iets gefaald --> onBack stack opruimen...
				onBackButtonClick();
			}

		} // end of onPostExecute

	} // end of OrderStatusUpdateTask

	/**
	 * After the emballage upload: each returned emballage is saved locally with upload ready 1 and
	 * the id from insertEmballage, embasList is cleared so navigateToSigningScreen passes the
	 * emballage step, and the process continues with the status chosen below.
	 */
	private class EmballageUpdateListener implements AsyncTaskCompleteListener<ArrayList<Emballage>> {
		public void onTaskComplete(ArrayList<Emballage> emballageList) {
			int typeOfSignature = 0;

			//4 unless a required photo is still missing for a non-pickup order, then 3
			if (app.getCurrentOrder().isFotoTaken() && app.getFotoVerplichtOpdracht()
					|| !app.getFotoVerplichtOpdracht()
					|| app.getCurrentOrder().getTypeorder().equalsIgnoreCase("ophaal")) {

				typeOfSignature = 4;
			} else {
				typeOfSignature = 3;
			}

			if (emballageList != null && !emballageList.isEmpty()) {

				for (Emballage embas : emballageList)
				{
					embas.setUploadRdy(1);
					// The id returned by insertEmballage is set before updateEmballage writes the
					// record again.
					embas.setId(app.getDataManager().insertEmballage(embas));

					app.getDataManager().updateEmballage(embas);
				}

				embasList = null;
				navigateToSigningScreen(editTextNaamOntvanger.getText().toString(), typeOfSignature, false);
			} else //no more emballage
			{
				// An empty or null result also clears embasList and continues, so the delivery
				// goes on without any locally saved emballage.
				embasList = null;

				navigateToSigningScreen(editTextNaamOntvanger.getText().toString(), typeOfSignature, false);
			}
		}
	}

	private class CheckProcessFotoListener implements AsyncTaskCompleteListener<ArrayList<Bitmap>> {

		public void onTaskComplete(ArrayList<Bitmap> result) {
			if (result != null) {
				result.isEmpty();
			}
		}
	}
}
