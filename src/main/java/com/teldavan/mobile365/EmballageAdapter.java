/*
 * Turns a list of Emballage items into list rows for one of four screens, picking the row layout,
 * texts and button actions from whichever screen reference the constructor stored. Each
 * constructor saves the same list it hands to ArrayAdapter, sets one screen field and, for some
 * screens, the Kawneer, pilkingtonAT and RMA flags. getView first tests act, then laadAct or
 * losAct, then scanAct to fill the row texts. It then wires the row click, the delete button and
 * the add/ok button, whose callbacks call back into that screen and usually end with newData so
 * the list redraws.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Emballage_specs;

import java.util.ArrayList;

public class EmballageAdapter extends ArrayAdapter<Emballage>
{
    /**
     * Display flags that pick a layout variant inside each screen branch of getView; all start
     * false. Only the three-flag scan constructor sets pilkingtonAT and RMA, and in the scan
     * branch pilkingtonAT is tested before Kawneer, so it wins when both are true.
     */
    private boolean Kawneer = false, RMA = false, pilkingtonAT;
    /**
     * Same list object handed to ArrayAdapter in every constructor. getView reads rows straight
     * from it by position, while the click listeners use getItem(pos), which reads ArrayAdapter's
     * copy of the same reference.
     */
    private final ArrayList<Emballage> listEmba;
    private CheckBox checkBox;

    /**
     * Screen references, of which each constructor sets one. getView uses them to choose texts and
     * listeners, and the delete listener tries them in the order act, scanAct, laadAct, losAct.
     */
    private EmballageActivity act = null;
    private LogisticScanEmbaActivity scanAct;
    private LaadLijstEmballageActivity laadAct;
    private LaadLijstOntvangEmballageActivity losAct;
    /**
     * Context used for resource strings, drawables and for building the confirmation dialogs.
     */
    private Context cxt;
    /**
     * Reassigned from the application context at the start of every getView; its data manager is
     * only read in the Kawneer branch for the receive screen.
     */
    private LogisticAndroidApp app;
    /**
     * Vehicle list, only set by the loading-list constructor and only read by matchKentekens; it
     * stays null for all other constructors.
     */
    private ArrayList<AutoInfo> autos;



    /**
     * Loading-list variant: stores the vehicle list for matchKentekens and the Kawneer flag.
     * pilkingtonAT and RMA keep their false defaults.
     */
    public EmballageAdapter(Context context, int resource, ArrayList<Emballage> objects, LaadLijstEmballageActivity think, ArrayList<AutoInfo> autoTemp, boolean Kawneer)
    {
        super(context, resource, objects);

        cxt = context;
        listEmba = objects;
        laadAct = think;
        autos = autoTemp;

        this.Kawneer = Kawneer;
    }

    /**
     * Receive-list variant with every flag left false, so getView takes the non-Kawneer layout for
     * losAct.
     */
    public EmballageAdapter(Context context, int resource, ArrayList<Emballage> objects, LaadLijstOntvangEmballageActivity think)
    {
        super(context, resource, objects);

        cxt = context;
        listEmba = objects;
        losAct = think;
    }

    /**
     * Receive-list variant that also sets Kawneer, switching getView to the barcode, order number
     * and pickup date layout.
     */
    public EmballageAdapter(Context context, int resource, ArrayList<Emballage> objects, LaadLijstOntvangEmballageActivity think, boolean Kawneer)
    {
        super(context, resource, objects);

        cxt = context;
        listEmba = objects;
        losAct = think;
        this.Kawneer = Kawneer;
    }

    /**
     * Scan-screen variant with all flags false, giving the emballage number, vehicle, weight and
     * place layout.
     */
    public EmballageAdapter(Context context, int resource, ArrayList<Emballage> objects, LogisticScanEmbaActivity think)
    {
        super(context, resource, objects);

        cxt = context;
        listEmba = objects;
        scanAct = think;
    }

    /**
     * Scan-screen variant with all three flags; pilkingtonAT selects the number-only row,
     * otherwise Kawneer selects the barcode row with a camera button, and RMA suppresses the red
     * text for unloaded items.
     */
    public EmballageAdapter(Context context, int resource, ArrayList<Emballage> objects, LogisticScanEmbaActivity think,boolean pilkingtonAT,boolean Kawneer,boolean RMA)
    {
        super(context, resource, objects);

        cxt = context;
        listEmba = objects;
        scanAct = think;

        this.pilkingtonAT = pilkingtonAT;
        this.Kawneer = Kawneer;
        this.RMA = RMA;

    }


    /**
     * Emballage-screen variant; rows show number, customer, address, empty/full, taken-along and
     * old-glass values, and keep the delete button.
     */
    public EmballageAdapter(Context context, int resource, ArrayList<Emballage> objects, EmballageActivity think)
    {
        super(context, resource, objects);

        cxt = context;
        listEmba = objects;
        act = think;
    }

    /**
     * Emballage-screen variant with Kawneer, showing the barcode code instead of the emballage
     * number and hiding the status and old-glass rows.
     */
    public EmballageAdapter(Context context, int resource, ArrayList<Emballage> objects, EmballageActivity think, boolean Kawneer)
    {
        super(context, resource, objects);

        cxt = context;
        listEmba = objects;
        act = think;
        this.Kawneer = Kawneer;


    }

    /**
     * Called by the button and dialog callbacks after the screen has changed the list, so the rows
     * redraw through the overridden notifyDataSetChanged.
     */
    public void newData()
    {
        this.notifyDataSetChanged();
    }

    /**
     * Returns ArrayAdapter's element at position, which is the same object listEmba holds there;
     * the freshly built Emballage is replaced straight away and never returned.
     */
    @Override
    public Emballage getItem(int position)
    {
        Emballage item = new Emballage();
        item = super.getItem(position);
        return item;
    }

    /**
     * Notifies the list and leaves the auto-notify flag enabled, so later ArrayAdapter add, insert,
     * remove and clear calls notify the list on their own.
     */
    public void notifyDataSetChanged()
    {
        // Switching the flag off and then on leaves it true either way; only the super call below
        // actually notifies observers.
        this.setNotifyOnChange(false);

        this.setNotifyOnChange(true);
        super.notifyDataSetChanged();
    }

    /**
     * Builds one row: it inflates a new view or reuses a recycled one, fills the texts by screen
     * and flags, then sets the row, delete and add listeners. A recycled view keeps any
     * visibility, colour and listener set on an earlier bind unless this call sets it again, so a
     * branch that hides a view relies on that state.
     */
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent)
    {

        // The cast requires the application object to be a LogisticAndroidApp; otherwise a
        // ClassCastException is thrown on the first row.
        app = (LogisticAndroidApp) cxt.getApplicationContext();
        
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag


        final View result;

        // No recycled view, so the layout is inflated once and every child lookup is cached in a
        // new ViewHolder.
        if (convertView == null)
        {

            viewHolder = new ViewHolder();
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_emballage_adapter, parent, false);

            viewHolder.textViewEmbaNr = (TextView) convertView.findViewById(R.id.textViewEmbaNr);
            viewHolder.textViewAfleverAdresNaam= (TextView) convertView.findViewById(R.id.textViewAfleverAdresNaam);
            viewHolder.textViewAfleverAdresStraat= (TextView) convertView.findViewById(R.id.textViewAfleverAdresStraat);
            viewHolder.textViewStatus= (TextView) convertView.findViewById(R.id.textViewStatus);
            viewHolder.textViewMeegenomen= (TextView) convertView.findViewById(R.id.textViewMeegenomen);
            viewHolder.imageViewDelete= (ImageView) convertView.findViewById(R.id.imageButtonCancelEmba);
            viewHolder.textViewBekend = (TextView) convertView.findViewById(R.id.textViewBekend);
            viewHolder.imageViewAddEmba = (ImageView) convertView.findViewById(R.id.imageButtonAddEmba);
            viewHolder.imagePhotoButton= (ImageView) convertView.findViewById(R.id.imageButtonPhoto);

            viewHolder.textViewOudGlas = (TextView) convertView.findViewById(R.id.textViewOudGlas);
            viewHolder.textViewOudGlasWaarde = (TextView) convertView.findViewById(R.id.textViewOUdGlasWaarde);
            viewHolder.textViewLengteWaarde = (TextView) convertView.findViewById(R.id.textViewLengteWaarde);
            viewHolder.textViewLengte = (TextView) convertView.findViewById(R.id.textViewLengte);

            // Both length views start hidden; only the non-Kawneer loading branch turns
            // textViewLengte back to visible, and textViewLengteWaarde is never shown.
            viewHolder.textViewLengteWaarde.setVisibility(View.GONE);
            viewHolder.textViewLengte.setVisibility(View.GONE);

            result=convertView;

            // The holder is stored in the tag so the else branch can get it back from a recycled
            // view without any findViewById calls.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        // Reads straight from the shared list by position; pos must be below listEmba.size() or
        // get throws.
        Emballage embaClick = listEmba.get(pos);

        //Er staan nu wat exta functionaliteiten ingebakken als er ook een geladen status wordt bijgehouden
        embaClick.setAdded(embaClick.getIsGeladen() == 1);

        // Reset on every bind; only the Kawneer scan branch shows the camera button again, so rows
        // recycled from that branch lose it elsewhere.
        viewHolder.imagePhotoButton.setVisibility(View.GONE);

        //Hier zijn verschillende if statements die aangeven vanuit welke activity de adapter wordt opgevraagd
        //Emba Activity
        if(act != null )
        {
            //Emba is null, empty view laden
            if(embaClick == null)
            {
                // Returns before any text or listener is set, so the row keeps whatever the
                // recycled view last showed.
                return result;
            }
            //Hieronder kawneer specifieke layout
            else if(Kawneer)
            {
                // Empty customer name or street is replaced by "n.v.t." before formatting the row
                // texts.
                String naam = "";
                String straat = "";
                String tempStraat = "";

                //kijken of een veld leeg is als dit zo is, werkt de adapter niet!
                if(embaClick.getAfleveradresNaam().isEmpty())
                {
                    naam = "n.v.t.";
                }
                else
                {
                    naam = embaClick.getAfleveradresNaam();
                }
                if(embaClick.getAfleveradresStraat().isEmpty())
                {
                    tempStraat = "n.v.t.";
                }
                else
                {
                    tempStraat = embaClick.getAfleveradresStraat();
                }
                //Als het veld n.v.t. is geen andere velden meer er aan toevoegen!

                if(!tempStraat.equalsIgnoreCase("n.v.t."))
                {
                    // Postcode and place are appended only to a real street, and the check ignores
                    // case. For example, street S with postcode-place P gives "S, P", while an
                    // empty street gives just "n.v.t.".
                    straat = tempStraat + ", " + embaClick.getAfleverAdresPostcodePlaatsnaam();
                }
                else
                {
                    straat = tempStraat;
                }

                 // Kawneer rows are identified by the barcode code rather than the emballage
                 // number; each format string takes exactly one argument.
                 viewHolder.textViewEmbaNr.setText(cxt.getResources().getString(R.string.emballage_adapter_barcode_nummer,embaClick.getBarcode().getCode()));
                 viewHolder.textViewAfleverAdresNaam.setText(cxt.getResources().getString(R.string.emballage_adapter_klant_naam,naam));
                 viewHolder.textViewAfleverAdresStraat.setText(cxt.getResources().getString(R.string.emballage_adapter_straat,straat));

                // The Kawneer variant shows only number, customer and street; status, taken-along,
                // known and old-glass rows are hidden.
                viewHolder.textViewStatus.setVisibility(View.GONE);
                viewHolder.textViewMeegenomen.setVisibility(View.GONE);
                viewHolder.textViewBekend.setVisibility(View.GONE);
                viewHolder.textViewStatus.setVisibility(View.GONE);


                viewHolder.textViewOudGlasWaarde.setVisibility(View.GONE);
                viewHolder.textViewOudGlas.setVisibility(View.GONE);

            }else
            {

                // Same "n.v.t." fallback as the Kawneer variant, so an empty street never gets a
                // trailing ", " plus postcode.
                String naam = "";
                String straat = "";
                String tempStraat = "";
                //kijken of een veld leeg is als dit zo is, werkt de adapter niet!
                if(embaClick.getAfleveradresNaam().isEmpty())
                {
                    naam = "n.v.t.";
                }
                else
                {
                    naam = embaClick.getAfleveradresNaam();
                }
                if(embaClick.getAfleveradresStraat().isEmpty())
                {
                    tempStraat = "n.v.t.";
                }
                else
                {
                    tempStraat = embaClick.getAfleveradresStraat();
                }

                //Als het veld n.v.t. is geen andere velden meer er aan toevoegen!
                if(!tempStraat.equalsIgnoreCase("n.v.t."))
                {

                    straat = tempStraat + ", " + embaClick.getAfleverAdresPostcodePlaatsnaam();
                }
                else
                {
                    straat = tempStraat;
                }

                // The numeric emballage number is converted to text for the format string.
                viewHolder.textViewEmbaNr.setText(cxt.getResources().getString(R.string.emballage_adapter_emballage_number, String.valueOf(embaClick.getEmballageNr())));
                viewHolder.textViewAfleverAdresNaam.setText(cxt.getResources().getString(R.string.emballage_adapter_klant_naam,naam));
                viewHolder.textViewAfleverAdresStraat.setText(cxt.getResources().getString(R.string.emballage_adapter_straat,straat));


                String leeg;
                // Status 2 selects the "leeg" string and any other value the "vol" string, so
                // status 0 shows "vol"; the text is then hidden at the visibility call below.
                if(embaClick.getStatus() == 2)
                {
                    leeg = cxt.getString(R.string.emballage_leeg_waarde);
                }
                else
                {
                    leeg = cxt.getString(R.string.emballage_vol_waarde);
                }
                viewHolder.textViewStatus.setText(cxt.getResources().getString(R.string.emballage_adapter_leeg, leeg));


                String meegenomen;
                // Meegenomen 1 shows the positive answer string, and every other value, including
                // 0, shows the negative answer.
                if(embaClick.getMeegenomen() == 1)
                {
                    meegenomen = cxt.getString(R.string.questions_positive_answer);
                }
                else
                {
                    meegenomen = cxt.getString(R.string.questions_negative_answer);
                }

                viewHolder.textViewMeegenomen.setText(cxt.getResources().getString(R.string.emballage_adapter_meegenomen, meegenomen));

                // Same fixed label on every row; no field of the item is used here.
                String bekend = cxt.getResources().getString(R.string.emballage_adapter_bekend);
                viewHolder.textViewBekend.setText(bekend);

                // The status text is set above but the view is then hidden, so it never shows on
                // this screen.
                viewHolder.textViewStatus.setVisibility(View.GONE);

                // Old glass 1 gives the positive dialog text, 2 the negative one, and any other
                // value, such as 0, the neutral one.
                if(embaClick.getOudGlas() == 1)
                {
                    viewHolder.textViewOudGlasWaarde.setText(cxt.getResources().getString(R.string.delivery_details_glas_dialog_positive));
                }
                else if (embaClick.getOudGlas() == 2)
                {
                    viewHolder.textViewOudGlasWaarde.setText(cxt.getResources().getString(R.string.delivery_details_glas_dialog_negative));
                }
                else
                {
                    viewHolder.textViewOudGlasWaarde.setText(cxt.getResources().getString(R.string.delivery_details_glas_dialog_neutral));
                }



            }

        }
        //Verschillende activities en verschillende lay outs! LaadLijstEmbalageActivity
        else if(laadAct != null || losAct != null)
        {
            if(Kawneer)
            {
                // Html.fromHtml renders only the barcode code in bold after the plain
                // "Collinummer:" label.
                viewHolder.textViewEmbaNr.setText(Html.fromHtml(("Collinummer: <b>" + embaClick.getBarcode().getCode() + "</b>")));
                viewHolder.textViewAfleverAdresNaam.setText("Klantnaam: " + embaClick.getAfleveradresNaam());
                // Street and postcode-place are joined with no empty check; an empty street S=""
                // with place P shows "Adres: , P".
                viewHolder.textViewAfleverAdresStraat.setText("Adres: " + embaClick.getAfleveradresStraat() + ", " + embaClick.getAfleverAdresPostcodePlaatsnaam());

                // The receive screen shows order number and pickup date; the date in
                // textViewBekend can be replaced by the "Gekeurd" line below.
                if(losAct != null)
                {
                    viewHolder.textViewStatus.setText("Ordernummer: " + embaClick.getOrderNummer());
                    viewHolder.textViewBekend.setText("Ophaaldatum: " + embaClick.getDatumGeleverdOrder());

                    //TODO Voor laden uitzoeken hoe dit zit!
                    Log.d("testing", String.valueOf(Emballage_specs.matchBarcodeWithSpecsNummering(embaClick, app.getDataManager())));
                    Log.d("testing2", String.valueOf(34));
                    Log.d("testing3", String.valueOf(app.getDataManager()));
                    Log.d("testing3", String.valueOf(embaClick));
                    // The pickup date is replaced only when the spec lookup returns 34: geKeurd 0
                    // gives "Nee" and any other value gives "Ja". For any other lookup result the
                    // date stays. The lookup can run up to three times for one row, counting the
                    // log call.
                    if(embaClick.getgeKeurd()== 0 && Emballage_specs.matchBarcodeWithSpecsNummering(embaClick, app.getDataManager()) == 34){
                        viewHolder.textViewBekend.setText("Gekeurd: " +"Nee");
                    }
                    else if (Emballage_specs.matchBarcodeWithSpecsNummering(embaClick, app.getDataManager()) == 34){
                        viewHolder.textViewBekend.setText("Gekeurd: " +"Ja");
                    }

                }
                else
                {
                    // The loading screen shows the colli count and the region as route.
                    viewHolder.textViewStatus.setText("Aantal: " + embaClick.getColli());
                    viewHolder.textViewBekend.setText("Route: " + embaClick.getRegio() );
                }

                // Old-glass and taken-along rows have no data in this layout, so they are hidden.
                viewHolder.textViewOudGlas.setVisibility(View.GONE);
                viewHolder.textViewMeegenomen.setVisibility(View.GONE);
                viewHolder.textViewOudGlasWaarde.setVisibility(View.GONE);
            }
            else
            {

                // Non-Kawneer loading and receive rows share this layout; location and length are
                // added only on the loading screen.
                viewHolder.textViewEmbaNr.setText("Emballage nummer: " + String.valueOf(embaClick.getEmballageNr()));
                String straat = "Auto: " + embaClick.getKenteken();

                if(laadAct != null)
                {

                    // Region "ENS" or "GIL" (any case) appends a place name. For example, plate K
                    // with region "ens" gives "Auto: K. Locatie: Enschede", and any other region
                    // leaves "Auto: K".
                    if(embaClick.getRegio().equalsIgnoreCase("ENS"))
                    {
                        straat += ". Locatie: Enschede";
                    }
                    else if (embaClick.getRegio().equalsIgnoreCase("GIL"))
                    {
                        straat += ". Locatie: Gildehaus";
                    }
                }

                viewHolder.textViewAfleverAdresNaam.setText(straat);
                viewHolder.textViewAfleverAdresStraat.setText("Datum: " + embaClick.getDatumGeleverdOrder());
                viewHolder.textViewStatus.setText("Klant naam: " + embaClick.getAfleveradresNaam());
                viewHolder.textViewMeegenomen.setText("Ordernummer: " + embaClick.getOrderNummer());
                viewHolder.textViewBekend.setText("Plaats: " + embaClick.getAfleverAdresPostcodePlaatsnaam());

                viewHolder.textViewOudGlasWaarde.setVisibility(View.GONE);
                viewHolder.textViewOudGlas.setVisibility(View.GONE);

                if(laadAct != null)
                {
                    // The length row is hidden at inflation, so it has to be made visible here for
                    // loading rows.
                    viewHolder.textViewLengte.setVisibility(View.VISIBLE);
                    String lengte = "Lengte: " + embaClick.getLengte();

                    viewHolder.textViewLengte.setText(lengte);
                }
            }

        }
        else if (scanAct != null)
        {

            // pilkingtonAT is tested before Kawneer, so when both are true the number-only layout
            // wins; every other text row is hidden.
            if(pilkingtonAT == true)
            {

                viewHolder.textViewEmbaNr.setText("Gestelle nr: " + String.valueOf(embaClick.getEmballageNr()));


                viewHolder.textViewAfleverAdresNaam.setVisibility(View.GONE);
                viewHolder.textViewAfleverAdresStraat.setVisibility(View.GONE);
                viewHolder.textViewOudGlas.setVisibility(View.GONE);
                viewHolder.textViewStatus.setVisibility(View.GONE);
                viewHolder.textViewMeegenomen.setVisibility(View.GONE);
                viewHolder.textViewOudGlas.setVisibility(View.GONE);
                viewHolder.textViewOudGlasWaarde.setVisibility(View.GONE);
                viewHolder.textViewBekend.setVisibility(View.GONE);
                viewHolder.textViewLengte.setVisibility(View.GONE);
                viewHolder.textViewLengteWaarde.setVisibility(View.GONE);

            }
            else if(Kawneer)
            {
                // Kawneer scan rows show the bold barcode code, the customer in the street slot
                // and the delivery date.
                viewHolder.textViewEmbaNr.setText(Html.fromHtml(("Collinummer: <b>" + embaClick.getBarcode().getCode() + "</b>")));
                // INVISIBLE rather than GONE keeps the name row's space, so the texts below keep
                // their positions.
                viewHolder.textViewAfleverAdresNaam.setVisibility(View.INVISIBLE);
                viewHolder.textViewAfleverAdresStraat.setText("Klant: " + embaClick.getAfleveradresNaam());

                // The not-scanned reason is shown only when non-null and non-empty; otherwise the
                // view is made invisible but keeps its space.
                if(embaClick.getRedenNietGescand() != null && !embaClick.getRedenNietGescand().isEmpty()){
                    viewHolder.textViewStatus.setVisibility(View.VISIBLE);
                    viewHolder.textViewStatus.setText(embaClick.getRedenNietGescand());
                }
                else {
                    viewHolder.textViewStatus.setVisibility(View.INVISIBLE);
                }
                viewHolder.textViewBekend.setText("Afleverdatum: " + embaClick.getDatumGeleverdOrder());
                viewHolder.textViewOudGlas.setVisibility(View.GONE);
                viewHolder.textViewMeegenomen.setVisibility(View.GONE);
                viewHolder.textViewOudGlasWaarde.setVisibility(View.GONE);

                // The background and image are cleared before the camera icon is set, the same
                // reset the delete and add buttons get.
                viewHolder.imagePhotoButton.setBackgroundColor(0);
                viewHolder.imagePhotoButton.setImageDrawable(null);

                viewHolder.imagePhotoButton.setImageDrawable(cxt.getResources().getDrawable(R.drawable.ic_camera_40x40));

                // The listener fetches the item by position when clicked, not the embaClick bound
                // here, and passes it to the scan screen's photo flow.
                viewHolder.imagePhotoButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Emballage embaClick = getItem(pos);
                        scanAct.startPhotoForEmba(embaClick);

                    }
                });

                // Visible again after the reset at the top of getView; no other branch shows the
                // photo button.
                viewHolder.imagePhotoButton.setVisibility(View.VISIBLE);


                // Unloaded items turn red unless RMA is set; both branches set all eight text
                // views, so a recycled Kawneer scan row never keeps the other colour.
                if(embaClick.getIsGeladen() == 0 && !RMA)
                {
                    viewHolder.textViewEmbaNr.setTextColor(Color.RED);
                    viewHolder.textViewAfleverAdresNaam.setTextColor(Color.RED);
                    viewHolder.textViewAfleverAdresStraat.setTextColor(Color.RED);
                    viewHolder.textViewStatus.setTextColor(Color.RED);
                    viewHolder.textViewBekend.setTextColor(Color.RED);
                    viewHolder.textViewOudGlas.setTextColor(Color.RED);
                    viewHolder.textViewMeegenomen.setTextColor(Color.RED);
                    viewHolder.textViewOudGlasWaarde.setTextColor(Color.RED);
                }
                else
                {
                    viewHolder.textViewEmbaNr.setTextColor(Color.BLACK);
                    viewHolder.textViewAfleverAdresNaam.setTextColor(Color.BLACK);
                    viewHolder.textViewAfleverAdresStraat.setTextColor(Color.BLACK);
                    viewHolder.textViewStatus.setTextColor(Color.BLACK);
                    viewHolder.textViewBekend.setTextColor(Color.BLACK);
                    viewHolder.textViewOudGlas.setTextColor(Color.BLACK);
                    viewHolder.textViewMeegenomen.setTextColor(Color.BLACK);
                    viewHolder.textViewOudGlasWaarde.setTextColor(Color.BLACK);

                }
            }
            else
            {
                // Default scan layout: number, vehicle, weight, kind, street and place.
                viewHolder.textViewEmbaNr.setText("Emballage nummer: " + String.valueOf(embaClick.getEmballageNr()));
                viewHolder.textViewAfleverAdresNaam.setText("Auto: " + embaClick.getKenteken());

                // An empty weight string shows as zero, so "" gives "Gewicht: 0 KG" and "12" gives
                // "Gewicht: 12 KG".
                if (embaClick.getGewicht().isEmpty())
                {
                    viewHolder.textViewAfleverAdresStraat.setText("Gewicht: 0" + " KG");
                }
                else
                {
                    viewHolder.textViewAfleverAdresStraat.setText("Gewicht: " + embaClick.getGewicht() + " KG");
                }

                viewHolder.textViewStatus.setText("Soort: " + embaClick.getSoort());
                viewHolder.textViewMeegenomen.setText("Straat: " + embaClick.getAfleveradresStraat());
                viewHolder.textViewBekend.setText("Plaats: " + embaClick.getAfleverAdresPostcodePlaatsnaam() );


                // Old-glass fields are not used in the scan layout.
                viewHolder.textViewOudGlas.setVisibility(View.GONE);
                viewHolder.textViewOudGlasWaarde.setVisibility(View.GONE);

            }


        }

        // The bound item is kept in the holder, which belongs to the view, so the delete listener
        // reads the item the view showed most recently.
        viewHolder.emba = embaClick;

        // Row tap: the scan screen opens the emballage dialog, the loading screen edits it only
        // when Kawneer is off, and the emballage screen opens the glass dialog by position. The
        // receive screen gets no row action.
        convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(scanAct != null)
                    {
                        Emballage embaClick = getItem(pos);
                        scanAct.showEmba(embaClick,false);
                    }
                    else if(laadAct != null)
                    {

                        if(!Kawneer)
                        {
                            Emballage embaClick = getItem(pos);
                            laadAct.changeEmba(embaClick, pos);
                        }

                    }
                    else if(act != null)
                    {
                        //Hier activity laten tonen
                        act.createGlasDialogFromAdapter(pos);
                    }
                }
            });

        // The delete icon is reset on every bind so a recycled view never shows a leftover
        // drawable.
        viewHolder.imageViewDelete.setBackgroundColor(0);
        viewHolder.imageViewDelete.setImageDrawable(null);
        viewHolder.imageViewDelete.setImageDrawable(cxt.getResources().getDrawable(R.drawable.actioncancel));

        // An anonymous class needs a final reference. Reading emba at click time through it gives
        // the item last bound to this view, not the one captured at this call.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.imageViewDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Removal is left to the owning screen; the adapter only logs the number and calls
                // newData afterwards to redraw.
                if(act != null)
                {
                    act.removeEmbaFromList(finalViewHolder.emba);
                }
                else if(scanAct != null)
                {
                    scanAct.removeEmbaFromList(finalViewHolder.emba);
                }
                else if(laadAct != null)
                {
                    laadAct.removeEmbaFromList(finalViewHolder.emba);
                }
                else if(losAct != null)
                {
                    losAct.removeEmbaFromList(finalViewHolder.emba);
                }

                Log.d("Removing Emba: ","EMBANR: " + finalViewHolder.emba.getEmballageNr());



                newData();

            }
        });


        //Als er vanaf de laadActivity, de LaadLosActivity of de scanActivity de adapter wordt opgevraagd, worden de delete knoppen verborgen
        if(laadAct != null || losAct != null || scanAct != null){

            // The delete button is hidden on the loading, receive and scan screens and is set only
            // here, so it stays visible on the emballage screen.
            viewHolder.imageViewDelete.setVisibility(View.GONE);
            //Kawneer heeft andere marges per element nodig
            if(Kawneer && scanAct != null)
            {

                //Marges per af te handelen item
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100,100);
                // For Kawneer scan rows the add button is 100x100 pixels at the top right and the
                // camera button 100x100 at the bottom right, so both stack on the right edge.
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                viewHolder.imageViewAddEmba.setLayoutParams(lp);

                //Margin voor de camera zetten
                RelativeLayout.LayoutParams lp_camera = new RelativeLayout.LayoutParams(100,100);
                lp_camera.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp_camera.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                viewHolder.imagePhotoButton.setLayoutParams(lp_camera);

            }else
            {
                // Every other hidden-delete case gets a 100-wide, 240-high add button aligned to
                // the parent's end edge.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(100,240);
                lp.addRule(RelativeLayout.ALIGN_PARENT_END);

                viewHolder.imageViewAddEmba.setLayoutParams(lp);
            }



        }



        //ALS actie LadenActivity => laadplanningactivity
        if(laadAct != null)
        {
            // On the loading screen the icon follows isAdded, which getView sets from isGeladen ==
            // 1 at the start of each bind.
            viewHolder.imageViewAddEmba.setBackgroundColor(0);

            if(embaClick.isAdded())
            {
                viewHolder.imageViewAddEmba.setImageDrawable(null);
                // actionok1 marks an added item; tapping it asks for confirmation before the item
                // is taken off the order.
                viewHolder.imageViewAddEmba.setImageDrawable(cxt.getResources().getDrawable(R.drawable.actionok1));

                viewHolder.imageViewAddEmba.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cxt);

                        // embaClick here is the item bound in this getView call, captured by the
                        // listener, not re-read by position.
                        alertDialogBuilder.setTitle("Emballage " + String.valueOf(embaClick.getEmballageNr()));
                        alertDialogBuilder.
                                setMessage("Weet u zeker dat u deze emballage niet wilt laden?");



                        alertDialogBuilder.setPositiveButton("Oke",new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {

                                if (scanAct != null)
                                {
                                    scanAct.removeEmbaFromOrder(embaClick);
                                }else if (laadAct != null)
                                {
                                    // The screen removes the item from its order, then newData
                                    // redraws and the dialog closes.
                                    laadAct.removeEmbaFromOrder(embaClick);
                                }
                                else if (losAct != null)
                                {
                                    losAct.removeEmbaFromOrder(embaClick);
                                }

                                newData();
                                dialog.dismiss();


                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                });

            }
            else
            {
                viewHolder.imageViewAddEmba.setImageDrawable(null);
                // actionok2 marks an item not yet added; tapping it opens the screen's emballage
                // dialog for the item at pos.
                viewHolder.imageViewAddEmba.setImageDrawable(cxt.getResources().getDrawable(R.drawable.actionok2));

                viewHolder.imageViewAddEmba.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //Hier het emba dialog op laten komen

                        if (scanAct != null)
                        {
                            Emballage embaClick = getItem(pos);
                            scanAct.showEmba(embaClick,false);
                        }
                        else if (laadAct != null)
                        {
                            Emballage embaClick = getItem(pos);
                            // The loading and receive screens' showEmba take two boolean flags,
                            // both false here.
                            laadAct.showEmba(embaClick, false, false);
                        }
                        else if (losAct != null)
                        {
                            Emballage embaClick = getItem(pos);
                            losAct.showEmba(embaClick, false, false);
                        }


                    }
                });
            }




        }
        //ALS actie Ontvang activity, ontvangplanning activity
        else if(losAct != null)
        {

            // On the receive screen the icon and action depend on isLos_mag instead of isAdded.
            viewHolder.imageViewAddEmba.setBackgroundColor(0);

            if(embaClick.isLos_mag())
            {
                viewHolder.imageViewAddEmba.setImageDrawable(null);
                viewHolder.imageViewAddEmba.setImageDrawable(cxt.getResources().getDrawable(R.drawable.actionok1));

                viewHolder.imageViewAddEmba.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cxt);

                        // Title and message come from string resources, unlike the hard-coded
                        // texts of the loading and scan dialogs.
                        alertDialogBuilder.setTitle(cxt.getString(R.string.emballage_adapter_emballage_number,String.valueOf(embaClick.getEmballageNr())));
                        alertDialogBuilder.
                                setMessage(cxt.getString(R.string.adapter_emballage_confirmation_vraag_leveren_msg));



                        alertDialogBuilder.setPositiveButton("Oke",new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {
                                if (losAct != null)
                                {
                                    // After the receive screen removes the item from its order,
                                    // newData redraws the rows and the dialog is dismissed.
                                    losAct.removeEmbaFromOrder(embaClick);
                                }

                                newData();
                                dialog.dismiss();


                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                });







            }
            else
            {
                viewHolder.imageViewAddEmba.setImageDrawable(null);
                // actionok2 here opens the receive screen's emballage dialog for the item fetched
                // by position at click time.
                viewHolder.imageViewAddEmba.setImageDrawable(cxt.getResources().getDrawable(R.drawable.actionok2));

                viewHolder.imageViewAddEmba.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //Hier het emba dialog op laten komen

                        if (losAct != null)
                        {
                            Emballage embaClick = getItem(pos);
                            losAct.showEmba(embaClick, false,false);
                        }


                    }
                });
            }

        }
        else if (scanAct != null)
        {

            // Shown explicitly because this view may come from a recycled row where it was hidden.
            viewHolder.imageViewAddEmba.setVisibility(View.VISIBLE);

            viewHolder.imageViewAddEmba.setBackgroundColor(0);

            // On the scan screen isDelivered decides whether the tap asks to undo delivery or
            // opens the emballage dialog.
            if(embaClick.isDelivered())
            {
                viewHolder.imageViewAddEmba.setImageDrawable(null);
                viewHolder.imageViewAddEmba.setImageDrawable(cxt.getResources().getDrawable(R.drawable.actionok1));

                viewHolder.imageViewAddEmba.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cxt);

                        // The confirmation asks whether the item should not be delivered; only
                        // "Oke" acts, and closing the dialog otherwise changes nothing.
                        alertDialogBuilder.setTitle("Emballage " + String.valueOf(embaClick.getEmballageNr()));
                        alertDialogBuilder.
                                setMessage("Weet u zeker dat u de emballage niet wilt afleveren?");



                        alertDialogBuilder.setPositiveButton("Oke",new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int id)
                            {

                                if (scanAct != null)
                                {
                                    scanAct.removeEmbaFromOrder(embaClick);
                                }

                                newData();
                                dialog.dismiss();


                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                });

            }
            else
            {
                viewHolder.imageViewAddEmba.setImageDrawable(null);
                viewHolder.imageViewAddEmba.setImageDrawable(cxt.getResources().getDrawable(R.drawable.actionok2));

                viewHolder.imageViewAddEmba.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //Hier het emba dialog op laten komen

                        if (scanAct != null)
                        {
                            // newData runs right after showEmba is called, without waiting for the
                            // dialog's result.
                            Emballage embaClick = getItem(pos);
                            scanAct.showEmba(embaClick,false);
                            newData();
                        }


                    }
                });
            }
        }
        else
        {
            // The emballage screen has no add action, so the button is hidden.
            viewHolder.imageViewAddEmba.setVisibility(View.GONE);
        }





        // Return the completed view to render on screen
        return convertView;
    }


    /**
     * Scans autos in order for the first plate matching kenteken case-insensitively with region
     * ENS or GIL and returns its place name. A matching plate with another region makes the loop
     * continue, and no match gives "". autos must be non-null, so only the loading-list
     * constructor makes this callable.
     */
    private String matchKentekens(String kenteken) {
        //Aan de hand van kenteken de locatie bepalen

        for (AutoInfo auto : autos) {

            if (auto.getKenteken().equalsIgnoreCase(kenteken)) {

                if (auto.getRegio().equalsIgnoreCase("ENS")) {

                    return "Enschede";
                }
                if (auto.getRegio().equalsIgnoreCase("GIL")) {

                    return "Gildehause";
                }
            }
        }
        return "";
    }


    /**
     * Per-view cache of child lookups plus the item last bound, stored in the view tag so a
     * recycled row skips findViewById.
     */
    private static class ViewHolder
    {
        private TextView textViewEmbaNr;
        private TextView textViewAfleverAdresNaam;
        private TextView textViewAfleverAdresStraat;
        private TextView textViewStatus;
        private TextView textViewMeegenomen;
        private TextView textViewBekend;
        private TextView textViewOudGlas;
        private TextView textViewOudGlasWaarde;
        private TextView textViewLengte;
        private TextView textViewLengteWaarde;

        private ImageView imageViewDelete;
        private ImageView imageViewAddEmba;
        private ImageView imagePhotoButton;

        /**
         * Item last bound to this view; set at the end of text binding and read by the delete
         * listener when clicked.
         */
        private Emballage emba;
    }
}
