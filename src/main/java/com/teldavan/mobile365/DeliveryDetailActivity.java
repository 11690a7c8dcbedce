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

/**
 * Screen for one delivery. View fields start null and the list fields start empty.
 */
public class DeliveryDetailActivity extends Activity {
    /**
     * The four request codes must stay distinct so each result can be matched to the request that
     * started it.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int CAPTURE_IMAGE_CODE = 400;
    private static final int PICK_IMAGE = 200;
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 300;
    private CameraUtil Cutil;
    private Antwoord curAns;
    private Order currentOrder;
    private FloatingActionButton floatingDeliveryButton;
    private FloatingActionButton floatingEmbaButton;
    private FloatingActionButton floatingFotoButton;
    private FloatingActionButton floatingHandtekeningButton;
    private FloatingActionButton floatingNotDeliveryButton;
    private FloatingActionButton floatingVraagButton;
    private OrderFoto foto;
    private BroadcastReceiver fotoError;
    private String fotoNaam;
    private boolean fotoProgress;
    private BroadcastReceiver fotoUpload;
    private BroadcastReceiver fotoWrong;

    private LogisticAndroidApp app = null;

    private LinearLayout linearLayoutEmbas = null;
    private LinearLayout linearLayoutEmbasOphalen = null;

    private TextView textviewHeaderColVerzender = null;
    private TextView textViewHeaderLading = null;
    private TextView textViewHeaderCol = null;
    private TextView textViewHeaderOudGlas = null;
            // Klant informatie
    private TextView textViewKlantLabel = null;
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
    private TextView textViewAfleverTelefoon;
    private TextView textViewAfleverTelefoonMobile;
    private TextView textViewOptions3 = null;
    private CheckBox checkBoxBreukvrij = null;
    private GridLayout gridBreukvrij = null;
    private Button buttonNaamOntvanger = null;
    private Button buttonNietGeleverd = null;
    private Button buttonFoto = null;
    private Button buttonRegelOrder = null;
    private Button buttonEmballage = null;
    private Button buttonStartQuestions = null;
    private Button buttonBuren = null;

    private TextView headerQuestionView = null;

    private DeliveryDetailActivity deliveryDetailActivity = null;
    private CustomerSigningActivity customerSigningActivity = null;
    private LinearLayout linearLayoutDeliveryDetails = null;
    private TextView textViewHeaderColLadingOphalen = null;

    ArrayList<NameValuePair> nameValuePairs = null;
    private Spinner spinnerNietGeleverd;
    private ArrayAdapter<OrderNotDeliveredInfo> dataAdapter;

    private String selectedImagePath = "";
    private ProgressDialog progressDialog;
    private EditText editTextOpmerkingDelivery = null;
    private boolean fotoReady = false;
    private boolean fotoCancel = false;
    public String title = "";
    private boolean questionsFromMoment = false;
    private boolean startedActivity = false;
    private int fabCount = 0;

    private ArrayList<VraagPad> listVraagPadenToShow = new ArrayList<>();
    private ArrayList<Emballage> embasList = new ArrayList <Emballage>();

    // Opens the delivery address of the current order in Google Maps for directions
    View.OnClickListener addressTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any exception, including ActivityNotFoundException when no app can open the link, is
            // caught here, and the tap then has no visible effect.
            try
            {
                // Reads the order from the app at tap time rather than the currentOrder field, so
                // the route follows whichever order the app holds at that moment.
                Order o = app.getCurrentOrder();

                                     // With no current order the tap does nothing.
                                     if (o == null)
                                         return;

                                     // Builds "street number, city", e.g. "Kerkstraat 12,
                                     // Utrecht".
                                     String adres = String.format("%s %s, %s", o.getAflever_adres(), o.getAflever_huisnummer(), o.getAflever_plaats());
                                     // Encodes the whole address so spaces and the comma cannot
                                     // break the query string. "Kerkstraat 12, Utrecht" becomes
                                     // "Kerkstraat+12%2C+Utrecht".
                                     String addressEncoded = URLEncoder.encode(adres, "utf-8");
                                     // daddr carries the destination only.
                                     String uristring = String.format("http://maps.google.com/maps?daddr=%s", addressEncoded);
                                     // ACTION_VIEW lets any installed app that handles this link
                                     // open it, such as a maps app or a browser.
                                     Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                             Uri.parse(uristring));
                                     startActivity(intent);

                          }
                          catch (Exception e){ }
        }
    };


}
