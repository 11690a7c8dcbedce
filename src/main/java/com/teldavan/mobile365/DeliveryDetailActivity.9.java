package com.teldavan.mobile365;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.data.VraagVariable;
import java.util.ArrayList;
import java.util.Calendar;
import org.apache.http.NameValuePair;

public class DeliveryDetailActivity extends Activity {

	private LogisticAndroidApp app = null;

	private Order currentOrder;

	private ArrayList<VraagPad> listVraagPadenToShow = new ArrayList<VraagPad>();

	private ArrayList<Emballage> embasList = new ArrayList<Emballage>();

	private EditText editTextNaamOntvanger = null;

	private DeliveryDetailActivity deliveryDetailActivity = null;
	
	ArrayList<NameValuePair> nameValuePairs = null;
	
	
	private EditText editTextOpmerkingDelivery = null;
	/**
	 * The update result goes to updateOrderProcessCompleted only when the listener was built with
	 * true.
	 */
	private class OrderStatusUpdateListener implements
			AsyncTaskCompleteListener<UpdateServerResult> {
		private boolean processCompleted = false;

		private OrderStatusUpdateListener(boolean processCompleted) {
			super();
			this.processCompleted = processCompleted;
		}

		@Override
		public void onTaskComplete(UpdateServerResult result) {

			if (processCompleted) {

				updateOrderProcessCompleted(result);
			}

		}
	}

	@SuppressWarnings("unchecked")
	private void navigateToSigningScreen(String name, int status, boolean skipSignatureAndClose) {

		// Check Embalage List is leeg, indien nog niet leeg zo niet, ze invullen
		// bij de levering
		if (this.embasList != null && !this.embasList.isEmpty() && app.getDriverInfo().getLDID() != 2772 && app.getDriverInfo().getLDID() != 236) {
			saveEmbaData();
			return;
		}

		ArrayList<VraagPad> vragenList = new ArrayList<VraagPad>();
		vragenList = (ArrayList<VraagPad>) app.getDataManager().getVragenForOrder(
				app.getCurrentOrder().getOrderId());
		// The question dialog is shown only when questions exist and the app has not yet asked
		// them for this order.
		boolean checkQuestions = app.isQuestionAskedForOrder(app
				.getCurrentOrder().getOrderId());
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
			// Driver 236 cannot finish until at least as many answers as question paths are
			// stored.
			if(app.getDriverInfo().getLDID() == 236 && answers.size() < vragenList.size()){
				vragenTeBeantwoorden();
				return;
			}
			for (Antwoord a : answers) {
				// Answers are flagged upload-ready only here, once the questions step has been
				// passed.
				a.setUploadReady(1);
				app.getDataManager().updateAntwoord(a);
			}
		}

		orderToSave.setStatus_id(status);
		orderToSave.setStatus(getResources().getString(R.string.order_delivered));
		orderToSave.setNaam_ontvanger(name);

		if (orderToSave.getTypeorder().equalsIgnoreCase("afleveren")
				|| orderToSave.getTypeorder().equalsIgnoreCase("aflever")) {
			RadioButton radioButtonJa = (RadioButton) findViewById(R.id.radioJa);
			RadioButton radioButtonNee = (RadioButton) findViewById(R.id.radioNee);
			// Breukvrij is 1 only when "Ja" is checked. "Nee" and no choice both store 0.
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
		app.getDataManager().updateOrder(orderToSave);
		app.setCurrentOrder(orderToSave);
		// Closing without a signature is triggered either by the app setting or by the caller's
		// flag.
		if (app.isAfwerkenZonderHandtekening() || skipSignatureAndClose) {
			orderToSave.setUpdatestatus(1);
			
			// Set EndTime
			orderToSave = setOrderEndTime(orderToSave);
			
			
			// save order to the datamanager met status zonder handtekening

			app.getDataManager().updateOrder(orderToSave);
			app.setCurrentOrder(orderToSave);
			app.getDriverInfo().getLDID().intValue();
			nameValuePairs = app.getNameValuePairsForUpdateOrderSratus();
			
			// When offline, the order stays stored locally with updatestatus 1 and the screen
			// closes at once. When online, this method does not leave the screen itself.
			if (app.connectionPresent()) {
				new OrderStatusUpdateTask().execute();
			}else {
				
			
			onBackButtonClick();
			}
		} else {
		
			// Java binds && before ||, so this reads (not 2772 and (not 5860 or
			// leverenZonderEmballage) and not 77804) or emballageOrder != 1. The scan screen is
			// reached only when emballageOrder is 1 and the driver is 2772, 77804, or 5860 without
			// leverenZonderEmballage.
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
				// The status passed in is replaced by 3 before the emballage scan screen opens.
				orderToSave.setStatus_id(3);
				app.setCurrentOrder(orderToSave);
				Intent i = new Intent();
				
					i.setClass(deliveryDetailActivity, LogisticScanEmbaActivity.class);
				
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}

			finish();
		}
	}

	//Set end time of order
	private Order setOrderEndTime(Order endtime) {
		
		Calendar cal = Calendar.getInstance();
		
		Integer endhour = cal.get(Calendar.HOUR_OF_DAY);
		Integer endMin = cal.get(Calendar.MINUTE);
		Integer endSecond = cal.get(Calendar.SECOND);
		
		endtime.setEndWorkHour(endhour);
		endtime.setEndWorkMin(endMin);
		endtime.setEndWorkSecond(endSecond);
		return endtime;
	}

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

		// show() does not block, so the refresh and redraw below run while the dialog is still
		// open, not after a button is pressed.
		AlertDialog alert = builder.create();
		alert.show();

		refreshEvaluatieAcces();
		showQuestionsAndAnswersOfOrder();
	}

	private void saveEmbaData() {
		String typeorderString = app.getCurrentOrder().getTypeorder();
		if (typeorderString.equalsIgnoreCase("ophaal")
				|| typeorderString.equalsIgnoreCase("ophalen")) {
			// The list holds one name-value list per emballage, in the same order as embasList.
			ArrayList nameValuePairs = new ArrayList();
			for (Emballage emballage : embasList) {
				// Pickup orders mark every emballage as taken and stamp it with the driver and
				// today's date. Calendar.MONTH is zero-based, so March is stored as 3.
				emballage.setMeegenomen(1);
				Calendar rightNow = Calendar.getInstance();
				emballage.setChaufId(app.getDriverInfo().getID());
				emballage.setDatumChauffJaar(rightNow.get(Calendar.YEAR));
				emballage.setDatumChauffMaand(rightNow.get(Calendar.MONTH) + 1);
				emballage.setDatumChauffDag(rightNow.get(Calendar.DAY_OF_MONTH));
				nameValuePairs.add(app.getNameValuePairsForEmballageMee(
						emballage, false));
			}

			new UploadServerASyncTasks(app).new EmballageUpdateService(
					nameValuePairs, embasList, deliveryDetailActivity,
					new EmballageUpdateListener()).execute();
		} else {
			if (app.isEmballageAfleverLijst()) {
				// The list is set to null before calling back into navigateToSigningScreen, so its
				// emballage check fails on re-entry and the two methods do not recurse endlessly.
				embasList = null;
				navigateToSigningScreen(editTextNaamOntvanger.getText()
						.toString(), 4, false);
			} else {
				ArrayList nameValuePairs = new ArrayList();
				for (Emballage emballage : embasList) {
					// Driver 5860 adds nothing to the upload. Loaded items on a
					// leverenZonderEmballage order are marked delivered locally, and the method
					// then moves straight on to signing.
					if (app.getDriverInfo().getLDID() == 5860) {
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
					// Same as the other branch: nulling embasList stops navigateToSigningScreen
					// from sending this driver back into saveEmbaData.
					embasList = null;
					navigateToSigningScreen(editTextNaamOntvanger.getText()
							.toString(), 4, false);
				}
			}
		}

	}

	private void saveOpmerking() {
		Order orderToUpdate = app.getCurrentOrder();
		if (orderToUpdate != null) {
			String edittextString = editTextOpmerkingDelivery.getText()
					.toString().trim();
			orderToUpdate.setUpdatestatus(1);
			orderToUpdate.setOpmerking(edittextString);
			app.setCurrentOrder(orderToUpdate);
			// update order in database
			app.getDataManager().updateOrder(orderToUpdate);
			// update order on server
			if(app.getDriverInfo().getLDID() == 2809){
				// The remark is always saved locally but sent to the server only for driver 2809.
				// The listener is built with false, so no completion step follows.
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
			// The scan stops when no '%' follows or the only one left is at index 0, since a
			// marker needs an '@' before it.
			while (vraag.getVraag().indexOf("%", startIndex) > 0) {
				if (vraag.getVraag().indexOf("%", startIndex) == startIndex) {
					break;
				}
				// find the next '%' marker; a variable is written as "@%" followed by its name
				startIndex = vraag.getVraag().indexOf("%", startIndex);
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
				// A variable name is always the three characters after '%'. For "Aantal @%abc
				// stuks", '%' is at 8, wantedVar is "abc" and toReplace is "@%abc". Fewer than
				// three characters after a '%' makes substring throw
				// StringIndexOutOfBoundsException.
				String wantedVar = vraag.getVraag().substring(startIndex + 1,
						startIndex + 4);
				Log.d("found searchvar", varlist.size()
						+ " found vars.   The found search value to retrieve the variabel = "
						+ wantedVar);
				String varValue = "";
				// There is no break, so when several variables match, the last one's value is
				// used.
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
					// String.replace swaps every copy of the marker at once. A variable with no
					// value becomes "-" in the branch below.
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

	@SuppressWarnings("unchecked")
	public void showQuestionsAndAnswersOfOrder() {
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutQuestionsOrder);
		// Old rows are removed first, so repeated calls do not stack duplicate views.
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
		// Each answer row takes a block of four view ids: question = idCount, answer +1, remark
		// +2, divider +3. The first row uses 1 to 4, the second 5 to 8, so ids never collide.
		int idCount = 1;
		int answerId = 0;
		int lineSplitId = 0;
		Log.d("size: ", "" + answerList.size());
		for (final Antwoord finalans : answerList) {
			if (finalans != null && finalans.getVraag_id() > 0) {

				final Vraag finalvraag = app.getDataManager().getVraag(
						finalans.getVraag_id());
				// if a question of the order was asked twice ...
				// we need to know the order.
				finalvraag.setOrderpadid(finalans.getPadorderid());
				ArrayList<Vraag> listtemp = new ArrayList<Vraag>();
				listtemp.add(finalvraag);
				Vraag finalfinalvraag = getVragenVars(listtemp).get(0);
				TextView questionTextView = new TextView(deliveryDetailActivity);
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

				if (finalfinalvraag.getConfirmatie() == 1) {

					// A confirmation answer must be numeric, or parseInt throws
					// NumberFormatException. 0 shows the negative text, 1 the positive text, and
					// any other number the n.v.t. text.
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
				LayoutParams params = new LayoutParams(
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
				
				// Margins are in pixels. Text starts 155 px from the left, leaving room for the
				// edit icon.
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

				// Only the first row has no divider above it, so it is placed under the header.
				// Later rows hang below the previous row's divider.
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

				// The paperclip is added only when a photo exists and belongs to this answer's id.
				if (orderfoto != null && orderfoto.getAnsId() == finalans.getId()) {
					// the answer has a photo attached
					ImageView foundImageView = new ImageView(deliveryDetailActivity);
					foundImageView.setImageDrawable(getResources().getDrawable(
							R.drawable.paperclip));

					imageViewAnswerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
					// The paperclip is offset 70 px so it sits beside the edit icon, not on top of
					// it.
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
				idCount += 4;
			}
		}

	}

	/**
	 * Returns icon width in pixels by screen density: above 240 dpi gives 80, above 160 gives 60,
	 * above 120 gives 30, otherwise 18. A 320 dpi screen gets 80.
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
	 * Returns icon height in pixels on the same density steps: 120, 80, 50 or 24. A 320 dpi screen
	 * gets 120, pairing with width 80.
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
}
