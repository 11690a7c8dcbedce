package com.teldavan.mobile365;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderNotDeliveredInfo;
import java.util.List;

/**
 * Shows one order's delivery details and controls for recording delivery or a not-delivered
 * reason. Which fields, labels and buttons show depends on the order's state and on the driver's
 * LDID.
 */
public class DeliveryDetailActivity extends Activity {

    //member variables
    private Order currentOrder;
    private LogisticAndroidApp app = null;

    private TextView textviewHeaderColVerzender = null;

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
    private TextView textViewtextViewKlantAantal = null;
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
    private TextView textViewAfleverRealNaamLabel = null;
    private TextView textViewAfleverRealNaam = null;
    private TextView textViewAfleverOpmerkingLabel = null;
    private TextView textViewAfleverOpmerking = null;
    private TextView textViewHomeOpmerkingLabel = null;
    private TextView textViewHomeOpmerking = null;
    private TextView textViewAfleverTelefoonLbl = null;
    private TextView textViewAfleverTelefoonLblMobile = null;
    private TextView textViewAfleverTelefoon = null;
    private TextView textViewAfleverTelefoonMobile = null;

    private Button buttonNaamOntvanger = null;
    private Button buttonNietGeleverd = null;
    private Button buttonRegelOrder = null;

    private Button buttonBuren = null;

    private DeliveryDetailActivity deliveryDetailActivity = null;

    private Spinner spinnerNietGeleverd = null;

    private ArrayAdapter<OrderNotDeliveredInfo> dataAdapter = null;

    private EditText editTextOpmerkingDelivery = null;

    /**
     * Set once the ADR dialog in rietbroekAdrFunctions has been shown, so it appears only once per
     * activity instance even though populateView can run more than once.
     */
    private boolean startedActivity = false;


    //Downloadlisteners
    private class DownloadOrderNotDeliveredListener implements AsyncTaskCompleteListener<List<OrderNotDeliveredInfo>> {

        @Override
        public void onTaskComplete(List<OrderNotDeliveredInfo> result) {
            // A null or empty result is treated as a failed download. On success populateView
            // reads the list from app again, not from result.
            if (result != null && result.size() > 0) {
                populateView();
            } else {
                errorRetrivingOrderNotDeliveredInfo(getString(R.string.data_download_failed));
            }
        }
    }

    /**
     * Fills every view from app's current order. The order's details are shown only once the
     * not-delivered reason list is available; without it, input is disabled and the list is loaded
     * first. The LDID-specific steps at the end run on every path that gets past the order lookup.
     */
    private void populateView() {
        // Falls back to the data manager's order for 0L. With no order at all, it clears the task
        // back to the delivery list and returns so nothing below touches a null order.
        if (app.getCurrentOrder() == null) {
            Order order = app.getDataManager().getCurrentOrder(0L);
            if (order != null) {
                app.setCurrentOrder(order);
            } else {//no order found, go back to the delivery list
                Intent i = new Intent(deliveryDetailActivity, DeliveryListActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return;
            }
        }
        // The spinner must have its options before the order's reason can be selected in it, so a
        // missing or empty list goes to the else branch.
        if (app.getOrderNotDeliveredInfoList() != null && app.getOrderNotDeliveredInfoList().size() > 0) {

            List<OrderNotDeliveredInfo> orderNietGeleverd = app.getOrderNotDeliveredInfoList();
            // ArrayAdapter shows each entry through its toString().
            dataAdapter = new ArrayAdapter<OrderNotDeliveredInfo>(this, android.R.layout.simple_spinner_item, orderNietGeleverd);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerNietGeleverd.setAdapter(dataAdapter);

            // This local hides the currentOrder field. The code after this if/else uses the field
            // again.
            Order currentOrder = app.getCurrentOrder();
            if (currentOrder != null) {
                textViewtextViewKlant.setText(currentOrder.getHomeNaam());

                // An empty home address leaves the view's text unchanged. If that text is empty,
                // the view is hidden further down.
                if (!currentOrder.getHomeAdres().isEmpty()) {
                    textViewKlantHomeAdress.setText(currentOrder.getHomeAdres() + " " + currentOrder.getHomeHuisnummer());
                }
                textViewKlantHomePlaats.setText(currentOrder.getHomePlaats());
                textViewHomeOpmerking.setText(currentOrder.getHomeOpmerking());
                // String.format writes a null part as "null". Example: "Main" and "12" become
                // "Main 12", and the span covers 0..7.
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

                // For LDID 2809 with a home name, the two customer views swap: Klantje gets the
                // home name and Klant gets the customer name. That Klant text also decides the
                // shiftLeft count below.
                if (app.getDriverInfo().getLDID() == 2809 && currentOrder.getHomeNaam() != null && !currentOrder.getHomeNaam().isEmpty()) {

                    textViewtextViewKlantje.setText(currentOrder.getHomeNaam());
                    textViewtextViewKlant.setText(currentOrder.getKlanten_naam());
                } else {
                    textViewtextViewKlantje.setText(currentOrder.getKlanten_naam());
                }


                final String sTelefoon;
                final String sMobile;
                // A blank delivery phone falls back to the customer phone. The mobile stays empty,
                // so its view is hidden later.
                if (currentOrder.getAfleverTelefoon().trim().isEmpty()) {
                    textViewAfleverTelefoon.setText(Html.fromHtml("<u>" + currentOrder.getKlanten_telefoon() + "</u>"));
                    sTelefoon = currentOrder.getKlanten_telefoon();
                    sMobile = "";
                } else {

                    // "012 / 06" gives phone "012" and mobile "06". Parts after the second are
                    // ignored.
                    if (currentOrder.getAfleverTelefoon().contains("/")) {
                        String[] splitphone = currentOrder.getAfleverTelefoon().split("/");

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
                // Trimmed final copies let the click listeners capture them.
                final String sTelefoon2 = sTelefoon.trim();
                final String sMobile2 = sMobile.trim();
                textViewAfleverTelefoon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String urlPhone = "tel:" + sTelefoon2;
                        // ACTION_DIAL only opens the dialer with the number filled in. It does not
                        // place the call.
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

                Integer notDelReason = currentOrder.getReden_id();
                // Index 0 is the default, so a reason id found in no entry selects the first
                // option.
                Integer spinerIndex = 0;
                for (int i = 0; i < orderNietGeleverd.size(); i++) {
                    OrderNotDeliveredInfo info = orderNietGeleverd.get(i);
                    if (info.getID() == notDelReason) {
                        spinerIndex = i;
                        break;
                    }
                }
                spinnerNietGeleverd.setSelection(spinerIndex);

                // At status 4 the recorded receiver and remark are shown again, and the button
                // gets getWaardeText2 instead of the order type.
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

                // Status 4 or higher locks all delivery input. Special orders not yet started, or
                // orders in view mode, are locked the same way. Only the remaining case enables
                // the controls.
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

                // Set before the emptiness checks, so this label is hidden along with its value
                // when extra info 2 is empty.
                textViewKlantOrderNo2Label.setText(getString(R.string.delivery_details_extra_info_label));

                // These checks read the text set above, so they must stay after the setText calls.
                // An empty value hides both the value and its label.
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

                // For LDID 4 the count row is also hidden on orders whose type is "ophaal",
                // compared case-insensitively.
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

                if (shiftLeft == 3) {
                    textviewHeaderColVerzender.setVisibility(View.GONE);
                }
            }

        } else {

            // Without reason options none of the delivery input can be used. buttonRegelOrder
            // keeps its earlier state.
            buttonNaamOntvanger.setEnabled(false);
            spinnerNietGeleverd.setEnabled(false);
            buttonNietGeleverd.setEnabled(false);

            editTextNaamOntvanger.setEnabled(false);
            buttonBuren.setEnabled(false);

            // Online, the list is downloaded and the listener repopulates. Offline, the stored
            // list is used and populateView runs again; a non-empty list then takes the first
            // branch.
            if (app.connectionPresent()) {
                DownloadServerASyncTasks retrieveTasks = new DownloadServerASyncTasks(app);
                DownloadServerASyncTasks.DownloadOrderNotDeliveredListTask downNietGelev = retrieveTasks.new DownloadOrderNotDeliveredListTask(deliveryDetailActivity, new DownloadOrderNotDeliveredListener());
                downNietGelev.execute();
            } else {
                Toast.makeText(deliveryDetailActivity, getString(R.string.internet_conn_not_available), Toast.LENGTH_LONG).show();
                List<OrderNotDeliveredInfo> orderNietGeleverdList = app.getDataManager().getAllOrderNotDeliveredInfo();
                if (orderNietGeleverdList != null) {
                    app.setOrderNotDeliveredInfoList(orderNietGeleverdList);
                    populateView();
                }
            }
        }

        // With order lines in use, the receiver name input and its caption are hidden.
        if (app.isOrderRegel()) {
            buttonNaamOntvanger.setVisibility(View.GONE);
            editTextNaamOntvanger.setVisibility(View.GONE);
            textViewAboveEditText.setVisibility(View.GONE);
        } else if (!app.isOrderRegel()) {
            buttonNaamOntvanger.setVisibility(View.VISIBLE);
            editTextNaamOntvanger.setVisibility(View.VISIBLE);
            textViewAboveEditText.setVisibility(View.VISIBLE);
        }

        // Runs after the enable logic, so it overrides it. A start work hour of 0 with
        // getAlleOrdersTijdreg set disables the delivery input.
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

        // For LDID 236 the count row becomes a photo count. It is recounted from app on each call
        // and forced visible, overriding the hide rule above.
        if(app.getDriverInfo().getLDID() == 236){
            int orderId = app.getCurrentOrder().getOrderId();
            int fotoCount = app.getFotoMadeByOrder(orderId);
            app.getCurrentOrder().setFotosMade(fotoCount);

            textViewtextViewKlantAantal.setVisibility(View.VISIBLE);
            textViewKlantAantalLabel.setText("Aantal fotos");
            textViewKlantAantalLabel.setVisibility(View.VISIBLE);
            textViewtextViewKlantAantal.setText(String.valueOf(app.getCurrentOrder().getFotosMade()));
        }
        // ADR orders get extra handling only for LDIDs 2743 and 2809.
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
     * The button is disabled on every call. The dialog appears only until startedActivity is set.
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
            // Set after show(), so later populateView calls on this instance skip the dialog.
            startedActivity = true;
        }
    }

}
