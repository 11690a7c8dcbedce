package com.teldavan.mobile365;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderNotDeliveredInfo;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.utility.VraagUtility;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.List;

public class DeliveryDetailActivity extends Activity {
	private LogisticAndroidApp app = null;	
	private LinearLayout linearLayoutEmbas = null;
	private LinearLayout linearLayoutEmbasOphalen = null;
	private FloatingActionButton floatingVraagButton;
	private Order currentOrder;
	private TextView textviewHeaderColVerzender = null;
	private TextView textViewHeaderLading = null;
	private TextView textViewHeaderCol = null;
	private TextView textViewHeaderOudGlas = null;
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
	private TextView textViewOpmerkingLabel = null;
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
	private TextView textViewOptions3 = null;
	private Button buttonFoto = null;
	private Button buttonStartQuestions = null;
	private DeliveryDetailActivity deliveryDetailActivity = null;
	private EditText editTextOpmerkingDelivery = null;
	private boolean questionsFromMoment = false;
	private ArrayList<VraagPad> listVraagPadenToShow = new ArrayList<>();

	private void initializeView(){
		textviewHeaderColVerzender = (TextView) findViewById(R.id.textViewHeaderColAflever);
		linearLayoutEmbas = (LinearLayout)findViewById(R.id.linearLayoutEmballages);
		linearLayoutEmbasOphalen = (LinearLayout)findViewById(R.id.linearLayoutEmballagesOphalen);
		// The pickup emballage list starts hidden.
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
		textViewtextViewKlantAdress.setOnClickListener(addressTextClickListener);
		textViewtextViewKlantPlaats = (TextView) findViewById(R.id.textViewtextViewKlantPlaats);
		textViewtextViewKlantAantal = (TextView) findViewById(R.id.textViewtextViewKlantAantal);
		textViewtextViewKlantTypeOrder = (TextView) findViewById(R.id.textViewtextViewKlantTypeOrder);
		textViewtextViewKlantOrderNo = (TextView) findViewById(R.id.textViewtextViewKlantOrderNo);
		textViewtextViewKlantOrderNo2 = (TextView) findViewById(R.id.textViewtextViewKlantOrderNo2);
		textViewtextViewKlantOrderNo3 = (TextView) findViewById(R.id.textViewtextViewKlantOrderNo3);
		editTextOpmerkingDelivery = (EditText) findViewById(R.id.editTextOpmerkingDelivery);
		// textViewOptions3 is looked up again below under its own field, so both fields hold the
		// same view.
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

		// For driver LDID 2809 the customer name label asks for the surname.
		if(app.getDriverInfo().getLDID() == 2809) {
			textViewKlantLabels.setText("Achternaam klant");

		}
		buttonStartQuestions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startQuestions();
			}
		});
		// For driver LDID 2580 the button and the remark label get driver-specific texts.
		if(app.getDriverInfo().getLDID() == 2580){
			buttonStartQuestions.setText(getString(R.string.opmerking_for_vdf));
			textViewOpmerkingLabel.setText(getString(R.string.vragen_button_for_vdf));
		}
	}

	private void refreshEvaluatieAcces(){
		if (!app.isVragen()) {
			buttonStartQuestions.setVisibility(View.GONE);

			// The floating button may not exist, so every use is null-checked.
			if(floatingVraagButton != null) {
				floatingVraagButton.setVisibility(View.GONE);
			}
		}else {
			if(app.getDriverInfo().getLDID() != 74 ) {
				buttonStartQuestions.setVisibility(View.VISIBLE);

				// When the floating button exists it replaces the plain button, which stays
				// hidden.
				if(floatingVraagButton != null){
					floatingVraagButton.setVisibility(View.VISIBLE);
					buttonStartQuestions.setVisibility(View.GONE);
				}
				// The cast needs the data manager to return an ArrayList for this order.
				ArrayList<VraagPad> listVraagpaden = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(app.getCurrentOrder().getOrderId());

				Log.d("validty: ", "is questions asked: " + app.isQuestionAskedForOrder(app.getCurrentOrder().getOrderId().intValue())+"size vp's : "+listVraagpaden.size() );

				// For driver LDID 236, questions stay available even when the order has no
				// question paths.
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
		// The dialog is dismissed only while it is still showing.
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
		// Always returning true keeps the options menu shown without changing it.
		return true;
	}

	private class EmballageForOrderListener implements AsyncTaskCompleteListener<ArrayList<Emballage>> {
		@Override
		public void onTaskComplete(ArrayList<Emballage> result) {
			if(result != null && !result.isEmpty()){
				populateEmbas(result,false);
				populateView();
			}else if(app.getDriverInfo().getLDID() == 5860){
				populateEmbas((ArrayList<Emballage>) app.getDataManager().getAllEmballagesByOrderId(app.getCurrentOrder().getOrderId()),false);
				populateView();
			}else{
				// Other drivers pass the result on as-is, so populateEmbas may receive null or an
				// empty list here.
				populateEmbas(result,false);
				populateView();
			}

		}
	}

	private class DownloadOrderNotDeliveredListener implements AsyncTaskCompleteListener<List<OrderNotDeliveredInfo>> {
		@Override
		public void onTaskComplete(List<OrderNotDeliveredInfo> result) {
			// A null or empty download counts as a failure.
			if(result != null && result.size()>0){
				populateView();
			}else{
				errorRetrivingOrderNotDeliveredInfo(getString(R.string.data_download_failed));
			}
		}
	}


	private class OrderStatusUpdateListener implements AsyncTaskCompleteListener<UpdateServerResult> {
		private boolean processCompleted;

		private OrderStatusUpdateListener(boolean processCompleted) {
			this.processCompleted = processCompleted;

		}

		@Override
		public void onTaskComplete(UpdateServerResult result) {
			// The server result is only handled when the listener was created for a completed
			// process. Otherwise it is ignored.
			if (processCompleted) {
				updateOrderProcessCompleted(result);
			}

		}
	}

	public void recursiveShowOrderQuestions(int padCounter){
		// Each call shows the questions of one path. Once the counter passes the last path, the
		// order is marked as asked and the activity is recreated, so the question buttons are
		// re-evaluated.
		if(padCounter < listVraagPadenToShow.size()) {
			VraagPad vp = listVraagPadenToShow.get(padCounter);
			ArrayList<Vraag> alleVragen = new ArrayList<>();
			ArrayList<Vraag> vragen = new ArrayList<>();
			vragen.addAll(app.getDataManager().getVragen(vp.getPad_id()));
			for( Vraag vr : vragen){
				// Questions are tagged with the order-path row id (vp.getId()), not the path id.
				// The answers built below carry it as padorderid, which ties them to this order's
				// path.
				vr.setOrderpadid(vp.getId());
			}
			alleVragen.addAll(vragen);
			Log.d("questioN: ", String.valueOf(vp.getPad_id()));
			ArrayList<Integer> aIntSamenehVragenListIds = new ArrayList<>();
			ArrayList<Vraag> sameVragen = new ArrayList<>();

			if (!alleVragen.isEmpty()) {
				getVragenVars(alleVragen);

				for (Vraag vari : alleVragen) {
					Log.d("vraag: ", vari.getVraag());
					Antwoord antw = new Antwoord();
					antw.setVraag_id(vari.getId());
					antw.setPadorderid(vari.getOrderpadid());
					antw.setOrder_id(currentOrder.getOrderId());

					// Merged questions are shown once per merge group
					if(vari.getSamenvoeg_id() > 0){
						// Only the first question of a merge group fetches the group's members.
						// Later questions with the same samenvoeg_id are skipped, so each group
						// opens one dialog.
						if(!aIntSamenehVragenListIds.contains(vari.getSamenvoeg_id())){
							aIntSamenehVragenListIds.add(vari.getSamenvoeg_id());
							sameVragen = app.getDataManager().getSamengevoegdeVragen(vari.getSamenvoeg_id());
						}else{
							continue;
						}
					}
					Log.d("Vraag Retrieved",vari.getVraag());
					VraagUtility vUtil = new VraagUtility(vari, deliveryDetailActivity, antw, app, deliveryDetailActivity, -1, sameVragen);
					// This is reset after each use, so a question outside any merge group gets an
					// empty list rather than the previous group's members.
					sameVragen = new ArrayList<>();

					final Dialog d = vUtil.createDialog();

					// The counter goes up once per shown dialog, not once per path. A path with
					// two shown questions hands padCounter+1 and then padCounter+2 to its dialogs.
					vUtil.setPadCounter(++padCounter);

					// The shared dialog count goes up before show(), so it already includes this
					// dialog while it is open.
					app.listDialogs ++;
					Log.d("addingLIstDialogs", String.valueOf(app.listDialogs));
					d.show();

					vUtil.setNewClickListeners();
					// Questions started from a moment do not mark the order as asked.
					if(!questionsFromMoment){
						app.addOrderForQuestionsAsked(app.getCurrentOrder().getOrderId());
					}

				}
			}
		}else{
			if(!questionsFromMoment){
				app.addOrderForQuestionsAsked(app.getCurrentOrder().getOrderId());
			}
			recreate();
		}
	}

}
