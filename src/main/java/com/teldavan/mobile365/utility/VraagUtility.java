/*
 * Shows one question, or a group of merged questions, as an AlertDialog and turns the driver's
 * choice into Antwoord records. createDialog builds the dialog with placeholder buttons, and
 * setNewClickListeners must be called on the shown dialog to swap in listeners that keep it open
 * until the answer is valid. Each accepted answer goes to addAntwoord, which timestamps it and
 * either uploads it through InsertAntwoord or saves it locally. Both routes end in naOpslaan,
 * which counts down app.listDialogs, may start the photo DialogActivity, and asks
 * DeliveryDetailActivity for the next questions. The single comment field eText and the lists
 * built in createDialog are shared by all listeners.
 */
package com.teldavan.mobile365.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.DeliveryDetailActivity;
import com.teldavan.mobile365.DialogActivity;
import com.teldavan.mobile365.LogisticAndroidApp;
import com.teldavan.mobile365.R;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.OrderRegelPullDownData;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.parser.AntwoordInsertFeed;

import java.util.ArrayList;
import java.util.Calendar;

public class VraagUtility{
	private Vraag vraa = new Vraag();
	private Context cxt;
	private Antwoord ans;
	private LogisticAndroidApp app;
	private Activity act;
	/**
	 * padCounter is handed to DeliveryDetailActivity.recursiveShowOrderQuestions once every open
	 * question dialog has been answered.
	 */
	private int indexUtil = -1, padCounter = 0;
	/**
	 * One comment field per instance; every listener reads its text, so all questions in a merged
	 * dialog share the same comment.
	 */
	private final EditText eText;
	private ArrayList<android.widget.Spinner> listSpinnerWaardes;
	/**
	 * Questions shown together in one dialog. When empty, createDialog fills it with vraa alone,
	 * so the loop there always has at least one entry.
	 */
	private ArrayList<Vraag> samengevoegdeVragen = new ArrayList<Vraag>();
	/**
	 * Passed as the "bGallerij" extra to DialogActivity when a photo is requested after answering.
	 */
	private boolean bFotoGallerij = false;
	private AlertDialog Adialog;
	/**
	 * One Antwoord per kept question, in the order built by createDialog; the spinner listener
	 * pairs spinner i with entry i by position.
	 */
	private ArrayList<Antwoord> listAns;

	/**
	 * @return the padCounter
	 */
	public int getPadCounter() {
		return padCounter;
	}

	/**
	 * @param padCounter
	 *            the padCounter to set
	 */
	public void setPadCounter(int padCounter) {
		this.padCounter = padCounter;
	}

	/**
	 * @return the act
	 */
	public Activity getAct() {
		return act;
	}

	/**
	 * @return the vraag
	 */
	public Vraag getVraag() {
		return vraa;
	}

	private android.widget.Spinner spinnerWaardes;
	private final String[] intArray = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10" };
	private final String[] confArray = { "Nee", "Ja" };
	private OrderFoto ordFoto;
	private int idFoto = -1;

	/**
	 * The three constructors differ only in the merged-question list and the gallery flag; eText
	 * is always created here because it is final.
	 */
	public VraagUtility(Vraag vraa, Context cxt, Antwoord ans,
			LogisticAndroidApp appicatie, Activity act, int indexVinden) {
		this.vraa = vraa;
		this.cxt = cxt;
		this.ans = ans;
		this.app = appicatie;
		this.act = act;
		this.indexUtil = indexVinden;

		eText = new EditText(cxt);
	}

	/**
	 * 
	 * @param vraa
	 *            Vraag
	 * @param cxt
	 *            Context
	 * @param ans
	 *            Antwoord
	 * @param appicatie
	 *            LogisticAndroidApplication
	 * @param act
	 *            Activity
	 * @param indexVinden
	 *            int
	 * @param samengevoegdeVragen
	 *            ArrayList<Vraag>, vragen die optisch in 1 dialog getoond
	 *            moeten worden.
	 */
	public VraagUtility(Vraag vraa, Context cxt, Antwoord ans,
			LogisticAndroidApp appicatie, Activity act, int indexVinden,
			ArrayList<Vraag> samengevoegdeVragen) {
		this.vraa = vraa;
		this.cxt = cxt;
		this.ans = ans;
		this.app = appicatie;
		this.act = act;
		this.indexUtil = indexVinden;

		eText = new EditText(cxt);
		this.samengevoegdeVragen = samengevoegdeVragen;
	}

	/**
	 * 
	 * @param vraa
	 *            Vraag
	 * @param cxt
	 *            Context
	 * @param ans
	 *            Antwoord
	 * @param appicatie
	 *            LogisticAndroidApplication
	 * @param act
	 *            Activity
	 * @param indexVinden
	 *            int
	 * @param gallerij
	 *            boolean
	 */
	public VraagUtility(Vraag vraa, Context cxt, Antwoord ans,
			LogisticAndroidApp appicatie, Activity act, int indexVinden,
			boolean gallerij) {
		this.vraa = vraa;
		this.cxt = cxt;
		this.ans = ans;
		this.app = appicatie;
		this.act = act;
		this.indexUtil = indexVinden;

		eText = new EditText(cxt);

		bFotoGallerij = gallerij;
	}

	/**
	 * creert een dialog voor vraag en add spinner bij pulldown vraag
	 * 
	 * @return een AlertDialog
	 */
	public AlertDialog createDialog() {
		// Builds the dialog with empty button listeners. Buttons wired here would close the dialog
		// on any click, so setNewClickListeners replaces them after show.
		AlertDialog.Builder arl = new AlertDialog.Builder(cxt);
		TextView titel = new TextView(cxt);

		String tek;
		// For a merged group the question text holds a shared title and a per-row label split by
		// "...", e.g. "Temperatuur...koel" gives the title "Temperatuur" and the row label "koel".
		if (!samengevoegdeVragen.isEmpty()) {
			tek = vraa.getVraag().split("\\.{3}")[0];
		} else {
			tek = vraa.getVraag();
			samengevoegdeVragen.add(vraa);
		}

		listSpinnerWaardes = new ArrayList<Spinner>();
		// Add params to the custom title
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(10, 10, 10, 10);

		titel.setTextColor(act.getResources().getColor(
				android.R.color.holo_blue_light));
		titel.setText(tek);
		titel.setTextSize(15);
		titel.setLayoutParams(params);
		arl.setCustomTitle(titel);		

		LinearLayout linLay = new LinearLayout(cxt);
		linLay.setOrientation(LinearLayout.VERTICAL);


		listAns = new ArrayList<Antwoord>();
		for (Vraag vraTemp : samengevoegdeVragen) {
			// Each answer copies order, pad order, upload state and moment from the shared ans, so
			// those values must be set on ans before the dialog is built.
			Antwoord antwoord = new Antwoord();
			// The question id is first written into the shared ans and then copied, so ans ends up
			// holding the id of the last question in the loop.
			ans.setVraag_id(vraTemp.getId());
			antwoord.setOrder_id(ans.getOrder_id());
			antwoord.setPadorderid(ans.getPadorderid());
			antwoord.setUploadReady(ans.getUploadReady());
			antwoord.setVraag_id(ans.getVraag_id());
			antwoord.setMoment(ans.getMoment());
			listAns.add(antwoord);
			
			Spinner vragenSpinner = new Spinner(cxt);
			if (vraTemp.getInvoer() > -1) {
				// vraag van soort pulldown: de waardes van de pulldown komen
				// uit de OrderRegelPullDownData en gaan in een arrayadapter

				
				ArrayList<OrderRegelPullDownData> dataLijst;
				// An invoer of 0 gets no spinner and no answer: the Antwoord just added is removed
				// again before the loop skips the question.
				if (vraTemp.getInvoer() == 0) {
					listAns.remove(listAns.size() - 1);
					continue;
				} else {
					dataLijst = (ArrayList<OrderRegelPullDownData>) app
							.getDataManager().getOrderRegelPullDownData(
									vraTemp.getInvoer());
					ArrayList<String> listofWaardes = new ArrayList<String>();

					// waardes:
					String nieuweWaardes = dataLijst.get(0).getWaarde();
					// Only the first pull-down record is used; its value is trimmed and split on
					// commas, so " A, B " gives the items "A" and " B" (inner spaces stay).
					nieuweWaardes = nieuweWaardes.trim();
					String[] delen = nieuweWaardes.split(",");
					for (String string : delen) {
						listofWaardes.add(string);
					}

					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							act, android.R.layout.simple_spinner_item,
							listofWaardes);
					vragenSpinner.setAdapter(adapter);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					LinearLayout linLa = new LinearLayout(cxt);
					linLa.setOrientation(LinearLayout.HORIZONTAL);
					// Row labels are shown only for merged dialogs, since a single question
					// already shows its full text as the title.
					if (samengevoegdeVragen.size() > 1) {
						
						TextView temp = new TextView(cxt);

						temp.setText(vraTemp.getVraag().split("\\.{3}")[1]);
						temp.setWidth(250);
						linLa.addView(temp);
					}
					linLa.addView(vragenSpinner);

					linLay.addView(linLa);

					listSpinnerWaardes.add(vragenSpinner);

					// Placeholder; the real check and save are attached later by
					// onClickListenerForButton with the spinner list.
					arl.setPositiveButton("Oke",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}

							});
				}

			} else {
				// Confirmation 0 shows the items "1" to "10" as a list; a tap goes straight to
				// LogisticDialogOnClickListener.onClick.
				if (vraTemp.getConfirmatie() == 0) {
					DialogInterface.OnClickListener dialog = new LogisticDialogOnClickListener(
							ans, vraa.getId(), vraa, null);
					arl.setItems(intArray, dialog);
				} else if (vraTemp.getConfirmatie() == 1) {
					arl.setPositiveButton(
							cxt.getString(R.string.questions_positive_answer),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					arl.setNegativeButton(
							cxt.getString(R.string.questions_negative_answer),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					// The neutral button exists only when the app enables it; setNewClickListeners
					// uses the same flag to fetch it, so the two checks must stay in step.
					if (app.isVragenConfirmatieNvt()) {
						arl.setNeutralButton(
								cxt.getString(R.string.questions_nvt_answer),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
					}
				}
			}
		}

		
		
		// The comment field is added only when the question takes a remark; later checks on eText
		// still run but read an empty string otherwise.
		if (vraa.getOpmerking() > 0) {
			TextView opm = new TextView(cxt);
			opm.setText("Opmerking: ");
			linLay.addView(opm);
			linLay.addView(eText);
		}

		// The custom layout is set only for remark or pull-down questions; otherwise the list
		// items or buttons alone form the dialog body.
		if (vraa.getOpmerking() > 0 || vraa.getInvoer() > 0) {
			arl.setView(linLay);
		}

		// Not cancelable, so the dialog can only be closed by a listener that has saved an answer.
		arl.setCancelable(false);
		this.Adialog = arl.create();

		return Adialog;
	}

	/**
	 * vervangt de listeners van de knoppen van de getoonde dialog, zodat de
	 * dialog pas sluit als het antwoord geldig is
	 */
	public void setNewClickListeners() {
		// Must run after the dialog is shown; before that AlertDialog.getButton returns null. The
		// branch follows vraa, the lead question, not the others in a merged group.
		if (vraa.getInvoer() > 0) {
			Button knop = Adialog.getButton(AlertDialog.BUTTON_POSITIVE);
			knop.setOnClickListener(new LogisticDialogOnClickListener(ans,
					vraa.getId(), vraa, Adialog).onClickListenerForButton(knop,
					listSpinnerWaardes));
		} else if (vraa.getConfirmatie() == 1) {
			Button knop = Adialog.getButton(AlertDialog.BUTTON_POSITIVE);
			LogisticDialogOnClickListener listener = new LogisticDialogOnClickListener(
					ans, vraa.getId(), vraa, Adialog);
			knop.setOnClickListener(listener.onClickListenerForButton(knop));
			Button knopNee = Adialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			knopNee.setOnClickListener(listener
					.onClickListenerForButtonNegative(knopNee));
			// Same condition as when the neutral button was added in createDialog.
			if (app.isVragenConfirmatieNvt()) {
				Button knopNvt = Adialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				knopNvt.setOnClickListener(listener
						.onClickListenerForNeutralButton(knopNvt));
			}
		}
	}

	/**
	 * Holds the answer being filled in and the dialog to close. onClick serves the list items; the
	 * factory methods return View listeners for the pull-down, positive, negative and neutral
	 * buttons.
	 */
	public class LogisticDialogOnClickListener implements
			DialogInterface.OnClickListener {

		private final Antwoord antwoord;
		private final int vraagId;
		private final Vraag vraag;
		private final AlertDialog dialo;

		/**
		 * op click listener die voordat hij een nieuwe antwoord aanmaakt, check
		 * of as er text ingevoerd is, of het wel is ingevoerd . Zo niet, dan
		 * geevn deze direct terug.
		 * 
		 * @param ans
		 *            Antwoord
		 * @param idNummer
		 *            int, id van vraag
		 * @param vragen
		 *            Vraag, de vraag waarbij oneclick word uitgevoerd
		 * @param dialo
		 *            AlertDialog
		 */
		public LogisticDialogOnClickListener(Antwoord ans, int idNummer,
				Vraag vragen, AlertDialog dialo) {
			this.antwoord = ans;
			this.vraagId = idNummer;
			this.vraag = vragen;
			this.dialo = dialo;
		}

		/**
		 * op click listener die voordat hij een nieuwe antwoord aanmaakt, check
		 * of as er text ingevoerd is, of het wel is ingevoerd . Zo niet, dan
		 * geevn deze direct terug.
		 * 
		 * @param ans
		 *            Antwoord
		 * @param idNummer
		 *            int, id van vraag
		 * @param vragen
		 *            Vraag, de vraag waarbij oneclick word uitgevoerd
		 * @param dialo
		 *            AlertDialog
		 * @param opmerkingIsGehead
		 *            boolean
		 */
		public LogisticDialogOnClickListener(Antwoord ans, int idNummer,
				Vraag vragen, AlertDialog dialo, boolean opmerkingIsGehead) {
			this.antwoord = ans;
			this.vraagId = idNummer;
			this.vraag = vragen;
			this.dialo = dialo;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			boolean raise = true;

			// The remark rules by opmerking value: 1 requires a comment always, 2 only when which
			// is 0, 3 only when which is 1; raise stays false while a required comment is missing.
			if (vraag.getConfirmatie() == 1) {

				if (vraag.getOpmerking() > 0) {
					String commentaar = eText.getText().toString();
					Log.d("TEXT OPMERKING: ", commentaar);
					if (vraag.getOpmerking() == 1) {
						if (commentaar== null || commentaar.isEmpty()) {
							Toast.makeText(act, cxt.getString(R.string.question_opmerking_verplicht_toast), Toast.LENGTH_LONG).show();
							raise = false;
							}else{
								antwoord.setOpmerking(commentaar);
						}
						
					} else if (vraag.getOpmerking() == 2) {
						//neegative
						if (commentaar== null || commentaar.isEmpty()) {
							// With opmerking 2 a comment is required only for which 0, the value
							// the negative button stores.
							if(!(which==0)){
							}else{
								Toast.makeText(act, cxt.getString(R.string.question_opmerking_verplicht_toast), Toast.LENGTH_LONG).show();
								raise = false;					
							}
							}else{
								antwoord.setOpmerking(commentaar);
						}
						
					} else if (vraag.getOpmerking() == 3) {
						if (commentaar== null || commentaar.isEmpty()) {
							// With opmerking 3 a comment is required only for which 1, the value
							// the positive button stores.
							if(!(which== 1)){
							}else{
								Toast.makeText(act, cxt.getString(R.string.question_opmerking_verplicht_toast), Toast.LENGTH_LONG).show();
								raise = false;	
							}
							}else{
								antwoord.setOpmerking(commentaar);
						}
					}
				}
					if(raise){
						// In this branch the click index is stored unchanged.
						antwoord.setAntwoord(which);
						app.setWorkDayQuestionsStarted(antwoord.getOrder_id());
						addAntwoord(antwoord);
						
					}

			} else {
				if (vraag.getOpmerking() > 0) {
					String commentaar = eText.getText().toString();
					Log.d("TEXT OPMERKING: ", commentaar);
					if (vraag.getOpmerking() == 1) {
						if (commentaar== null || commentaar.isEmpty()) {
							Toast.makeText(act, cxt.getString(R.string.question_opmerking_verplicht_toast), Toast.LENGTH_LONG).show();
							raise = false;
							}else{
								antwoord.setOpmerking(commentaar);
							}
					}
				}
				if(raise){
					// List index is zero-based while the items start at "1", so tapping "4" (index
					// 3) stores 4.
					antwoord.setAntwoord(which + 1);
					addAntwoord(antwoord);
				}
			}
		}
		
		/**
		 * Stores one answer per spinner and closes the dialog only if every spinner passes.
		 */
		public View.OnClickListener onClickListenerForButton(final Button button,final ArrayList<Spinner> spinners) {
			
			return  new View.OnClickListener() {
				public void onClick(View v) {
					
					// A return inside this loop leaves the dialog open, but answers for spinners
					// before i have already gone through addAntwoord.
					for (int i = 0; i < spinners.size(); i++) {
						Spinner spinner = spinners.get(i);
						
						// Relies on listAns entry i belonging to spinner i; the answer is the
						// selected item's text.
						Antwoord tempAnswer = listAns.get(i);
						String selectedItem = (String) spinner.getSelectedItem();
						tempAnswer.setAntwoord(selectedItem);

						if (vraag.getOpmerking() > 0) {
							String commentaar = eText.getText().toString();
							Log.d("TEXT OPMERKING: ", commentaar);
							
							if (vraag.getOpmerking() == 1) {
								if (commentaar== null || commentaar.isEmpty()) {
									Toast.makeText(act, cxt.getString(R.string.question_opmerking_verplicht_toast), Toast.LENGTH_LONG).show();
									return;
									}else{
										tempAnswer.setOpmerking(commentaar);
								}
								
							} else {
								// For the two driver LDID values checked here, choosing "Zelf
								// invoeren" makes the typed comment the answer itself and records
								// that in the remark.
								if(app.getDriverInfo().getLDID() == 50 || app.getDriverInfo().getLDID() == 74){
									if(selectedItem.equalsIgnoreCase("Zelf invoeren")){
										if (commentaar == null || commentaar.isEmpty()) {
											Toast.makeText(act, cxt.getString(R.string.question_opmerking_verplicht_toast), Toast.LENGTH_LONG).show();
											return;
										}else{
											tempAnswer.setAntwoord(commentaar);
											tempAnswer.setOpmerking("naam ingevoerd via opmerking");
										}
									}
								}
							}
						} 
						
						// Marks the order's workday questions as started before saving, as the
						// other button listeners do.
						app.setWorkDayQuestionsStarted(tempAnswer.getOrder_id());
						addAntwoord(tempAnswer);
					}
					// Reached only when no spinner returned early.
					dialo.dismiss();
				}
			};
		}

		/**
		 * Positive button: stores answer 1. A comment is required for opmerking 1 or 3 and
		 * otherwise kept if typed.
		 */
		public View.OnClickListener onClickListenerForButton(final Button button) {
			
			return  new View.OnClickListener() {
				public void onClick(View v) {
					
					boolean raise = true;

					if (vraag.getOpmerking() > 0) {
						String commentaar = eText.getText().toString();
						Log.d("TEXT OPMERKING: ", commentaar);
						if (vraag.getOpmerking() == 3) {
							if (commentaar== null || commentaar.isEmpty()) {
								Toast.makeText(act, cxt.getString(R.string.question_opmerking_verplicht_toast), Toast.LENGTH_LONG).show();
								raise = false;
								}else{
									antwoord.setOpmerking(commentaar);
								}
							
						} else if (vraag.getOpmerking() == 1) {
							if (commentaar== null || commentaar.isEmpty()) {
								Toast.makeText(act, cxt.getString(R.string.question_opmerking_verplicht_toast), Toast.LENGTH_LONG).show();
								raise = false;
								}else{
									antwoord.setOpmerking(commentaar);
							}
							
						} else if (vraag.getOpmerking() > 0) {
							// Remark values other than 1 and 3 make the comment optional; a typed
							// one is still saved.
							if (!(commentaar == null || commentaar.isEmpty())) {
								antwoord.setOpmerking(commentaar);
							}
						}
					} 
					
					
					if (raise) {
						// Dismiss happens only after a valid answer, which is why the default
						// button listener had to be replaced.
						antwoord.setAntwoord(1);
						app.setWorkDayQuestionsStarted(antwoord.getOrder_id());
						addAntwoord(antwoord);
						dialo.dismiss();
					}
				}
			};
		}

		/**
		 * Negative button: stores answer 0. A comment is required for opmerking 1 or 2, matching
		 * the which 0 rule in onClick.
		 */
		public View.OnClickListener onClickListenerForButtonNegative(final Button button) {
			return  new View.OnClickListener() {
				public void onClick(View v) {
					
					boolean raise = true;

					if (vraag.getOpmerking() > 0) {
						String commentaar = eText.getText().toString();
						Log.d("TEXT OPMERKING: ", commentaar);
						if (vraag.getOpmerking() == 2) {
							if (commentaar== null || commentaar.isEmpty()) {
								Toast.makeText(act, cxt.getString(R.string.question_opmerking_verplicht_toast), Toast.LENGTH_LONG).show();
								raise = false;
								}else{
									antwoord.setOpmerking(commentaar);
								}
							
						} else if (vraag.getOpmerking() == 1) {
							if (commentaar== null || commentaar.isEmpty()) {
								Toast.makeText(act, cxt.getString(R.string.question_opmerking_verplicht_toast), Toast.LENGTH_LONG).show();
								raise = false;
								}else{
									antwoord.setOpmerking(commentaar);
							}
							
						} else if (vraag.getOpmerking() > 0) {
							if (!(commentaar == null || commentaar.isEmpty())) {
								antwoord.setOpmerking(commentaar);
							}
						}
					} 
					
					
					if (raise) {
						// Same save-then-dismiss order as the positive button.
						antwoord.setAntwoord(0);
						app.setWorkDayQuestionsStarted(antwoord.getOrder_id());
						addAntwoord(antwoord);
						dialo.dismiss();
					}
				}
			};
		}
		
		/**
		 * Neutral button: stores answer 2 with no remark check; naOpslaan skips photo handling for
		 * answer 2.
		 */
		public View.OnClickListener onClickListenerForNeutralButton(final Button button) {
			return  new View.OnClickListener() {
				public void onClick(View v) {
					antwoord.setAntwoord(2);
					app.setWorkDayQuestionsStarted(antwoord.getOrder_id());
					addAntwoord(antwoord);
					dialo.dismiss();
				}
			};
		}
	};


	/**
	 * Logt of de antwoordfoto lokaal is opgeslagen.
	 * 
	 * @param requestCode
	 *            int
	 * @param resultCode
	 *            int
	 * @param data
	 *            Intent
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// With RESULT_OK the photo stored under idFoto is looked up; an id of 0 counts as not
		// saved. Any exception from the lookup is ignored.
		if (resultCode == Activity.RESULT_OK) {
			try {
				if (app.getDataManager().getFoto(idFoto).getId() == 0) {
					Log.d("ERROR", "Ans foto not succesfully saved");
				} else {
					Log.d("FOTO SAVED", "Antwoord foto has been saved in local DB");
				}
			} catch (Exception e) {

			}

		} else {
			Log.d("FOTO ANS:", "RESULT VRAAGUTIL CALLED, ERROR RESULTCODE");

		}
	}

	/**
	 * 
	 * @return een Antwoord
	 */
	public Antwoord getAntwoord() {
		return ans;
	}

	/**
	 * zet timestamp op antwoord, sla deze op in database en upload, deze rest
	 * van deze method word alleen uitgevoerd wanneer iemand klikt
	 * setonitemclicklistener klikt op ja of nee iets dergelijks)
	 * 
	 * @param ans
	 *            Antwoord om opgeslagen te worden
	 */
	private void addAntwoord(Antwoord ans) {
		// The outer field ans is kept pointing at the answer that was stored last.
		this.ans = ans;
		// The current local time is split into fields on the answer.
		Calendar c = Calendar.getInstance();
		int jaar = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March (2) is stored as 3.
		int maand = c.get(Calendar.MONTH) + 1;
		int maandDag = c.get(Calendar.DAY_OF_MONTH);
		int uur = c.get(Calendar.HOUR_OF_DAY);
		int mminuut = c.get(Calendar.MINUTE);
		int sec = c.get(Calendar.SECOND);

		ans.setJaar(jaar);
		ans.setMaand(maand);
		ans.setMaandDag(maandDag);
		ans.setUur(uur);
		ans.setMinuut(mminuut);
		ans.setSeconde(sec);

		// Moment 0 saves locally with uploadReady 0 and never uploads; any other moment uploads
		// when online, else saves locally with uploadReady 1.
		if (ans.getMoment() != 0) {

			InsertAntwoord IA = new InsertAntwoord(ans);
			try {
				if (app.connectionPresent()) {
					// The upload runs in the background; onPostExecute continues with naOpslaan.
					IA.execute();
					return;
				} else {

					// The id returned by saveAntwoord becomes the answer id before it is updated
					// with uploadReady 1.
					ans.setId((int) app.getDataManager().saveAntwoord(ans));
					ans.setUploadReady(1);
					app.getDataManager().updateAntwoord(ans);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ans.setUploadReady(0);
			ans.setId((int) app.getDataManager().saveAntwoord(ans));
		}
		// Reached for local saves and after a caught exception; the online path instead continues
		// from InsertAntwoord.onPostExecute.
		naOpslaan(ans);
	}

	/**
	 * Runs once the answer is stored or uploaded, so a photo started here gets the answer's id.
	 */
	private void naOpslaan(Antwoord ans) {
		// first check if we need to decrease the dialog list num.
		if ((vraa.getSamenvoeg_id() > 0 && vraa.getSamenvoeg_id() == vraa
				.getId()) || vraa.getSamenvoeg_id() == 0) {
			// Counts down once for an unmerged question or for the lead of a merged group, whose
			// samenvoeg_id equals its own id. naOpslaan always looks at vraa, so every answer
			// saved here is judged by the lead question.
			app.listDialogs--;
		}

		// ook kijken of je bepaalde foto query wil
		if (vraa.getConfirmatie() > 0 && Integer.parseInt(ans.getAntwoord()) != 2) {
			// Photo rules: foto 1 always, foto 2 only for answer 0, foto 3 only for answer 1.
			// Neutral answer 2 never gets a photo.
			if (vraa.getFoto() == 1) {
				app.listUtils.add(this);
			}
			if (vraa.getFoto() == 2) {
				try {
					Log.d("answer before2","0: answer: "+ans.getAntwoord());
					if (Integer.parseInt(ans.getAntwoord()) == 0) {
						app.listUtils.add(this);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Log.d("Expected exception",
							"Ignored, no pictures with a specific answer");
				}
			} else if (vraa.getFoto() == 3) {
				try {
					Log.d("answer before3","1: answer: "+ans.getAntwoord());
					if (Integer.parseInt(ans.getAntwoord()) == 1) {
						app.listUtils.add(this);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();

				}
			}
		}
		Log.d("listDialogs", String.valueOf(app.listDialogs));
		// ook kijken of je bepaalde foto query wil
		if (vraa.getConfirmatie() > 0 && Integer.parseInt(ans.getAntwoord()) != 2) {
			// Same rules as above, now starting DialogActivity; this instance was already put in
			// app.listUtils just before.
			if (vraa.getFoto() == 1) {
				Log.d("STARTING ACTIVITY",
						"Dialog(Foto)Activity");

				Intent intent = new Intent();
				intent.setClass(act, DialogActivity.class);

				intent.putExtra("bGallerij", bFotoGallerij);
				act.startActivity(intent);
			}

			if (vraa.getFoto() == 2) {
				if (Integer.parseInt(ans.getAntwoord()) == 0) {
					Log.d("STARTING ACTIVITY",
							"Dialog(Foto)Activity");

					Intent intent = new Intent();
					intent.setClass(act, DialogActivity.class);

					intent.putExtra("bGallerij", bFotoGallerij);

					act.startActivity(intent);
				}
			}

			if (vraa.getFoto() == 3) {
				if (Integer.parseInt(ans.getAntwoord()) == 1) {
					Log.d("STARTING ACTIVITY",
							"Dialog(Foto)Activity");

					Intent intent = new Intent();
					intent.setClass(act, DialogActivity.class);

					intent.putExtra("bGallerij", bFotoGallerij);

					act.startActivity(intent);
				}
			}
		}

		// For the three question ids listed the driver sees that the trip-closing questionnaire
		// was saved and sent.
		if (vraa.getId() == 460 || vraa.getId() == 455 || vraa.getId() == 457) {
			Toast.makeText(act, "Vragenlijst voor afronden rit is opgeslagen en verzonden", Toast.LENGTH_LONG).show();
		}

		// When no question dialogs remain open, control goes back to DeliveryDetailActivity with
		// padCounter to show the next set.
		if (app.listDialogs == 0 && act instanceof DeliveryDetailActivity) {
			Log.d("padCounter", String.valueOf(padCounter));
			((DeliveryDetailActivity) act).recursiveShowOrderQuestions(padCounter);
		}

		// Keeps the counter from staying negative after extra decrements.
		if (app.listDialogs < 0) {
			app.listDialogs = 0;
		}
	}

	/**
	 * Uploads one answer off the UI thread; whatever the server returns, the answer ends with an
	 * id, and onPostExecute continues on the UI thread.
	 */
	private class InsertAntwoord extends AsyncTask<Void, Integer, UpdateServerResult> {

		private Antwoord antwoord;

		public InsertAntwoord(Antwoord antwoord) {
			super();

			this.antwoord = antwoord;
		}

		protected void onPreExecute() {
		}

		@Override
		protected UpdateServerResult doInBackground(Void... unused) {
			String InsertAntwoordURL = "";

			// The request URL is built by the app from the answer.
			InsertAntwoordURL = app.getInsertAntwoordUrl(this.antwoord);

			AntwoordInsertFeed AIF = new AntwoordInsertFeed(
					InsertAntwoordURL, cxt);
			UpdateServerResult Insert_Result;
			Insert_Result = AIF.register();

			// No server result: the answer is saved locally and a new result carries the local id.
			if (Insert_Result == null) {

				// we hebben geen resultaat van de webservice,
				// opslaan dus maar in de DB
				Insert_Result = new UpdateServerResult();
				int AntwoordID = (int) app.getDataManager().saveAntwoord(
						this.antwoord);

				Insert_Result.setInsertedRecordId(AntwoordID);
				this.antwoord.setId(AntwoordID);

			} else if (Insert_Result != null
					&& Insert_Result.getStatusCode() != 0) {

				// we hebben wel een antwoord van de webservice, maar dit is geen "ok" (statuscode = 0)
				int AntwoordID = (int) app.getDataManager().saveAntwoord(
						this.antwoord);
				// A non-zero status code is not OK, so the answer is also saved locally and the
				// local id replaces the result's id.
				Insert_Result.setInsertedRecordId(AntwoordID);

				this.antwoord.setId(AntwoordID);
			} else if (Insert_Result != null) {

				// Status 0: the answer takes the id assigned by the server and is not saved
				// locally here.
				this.antwoord.setId(Insert_Result.getInsertedRecordId());

			}
			return Insert_Result;

		}

		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(UpdateServerResult result) {
			// Same follow-up as a local save, then the order's questions and answers are redrawn.
			naOpslaan(this.antwoord);
			if (act instanceof DeliveryDetailActivity) {
				((DeliveryDetailActivity) act)
				.showQuestionsAndAnswersOfOrder();
			}
		}
	}
}
