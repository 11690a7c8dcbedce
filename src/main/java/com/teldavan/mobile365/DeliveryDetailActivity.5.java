package com.teldavan.mobile365;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.UpdateServerResult;
import java.util.ArrayList;
import java.util.Calendar;

public class DeliveryDetailActivity extends Activity {
	private ProgressDialog progressDialog;
	private LogisticAndroidApp app = null;
	private LinearLayout linearLayoutEmbas = null;
	private LinearLayout linearLayoutEmbasOphalen = null;
	private TextView textViewHeaderLading = null;
	private TextView textViewHeaderOudGlas = null;
	private DeliveryDetailActivity deliveryDetailActivity = null;
	private TextView textViewHeaderColLadingOphalen = null;
	private String selectedImagePath = "";
	private ArrayList<Emballage> embasList = new ArrayList<Emballage>();


	/**
	 * Shows the upload result after the emballage dimensions were sent and reloads the screen.
	 */
	private class EmballageStatsUpdateListener implements AsyncTaskCompleteListener<UpdateServerResult> {
		@Override
		public void onTaskComplete(UpdateServerResult result) {
			// Only a non-null result with status code 0 counts as success. A null result or any
			// other code shows the failure toast.
			if (result != null && result.getStatusCode() == 0) {
				succesfulUploadToast();
			} else {
				failUploadToast();
			}
			// The screen is rebuilt after both success and failure, so the rows are redrawn from
			// the stored data.
			deliveryDetailActivity.recreate();
		}
	}

	public String getImagePath(){
		return selectedImagePath;
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onDestroy(){
		// Remarks are saved before the background tables are deleted and before the base class
		// tears the activity down.
		saveOpmerking();
		app.getDataManager().deleteBackgroundTables();
		// The dialog is dismissed before the reference is dropped, so no window stays attached to
		// the destroyed activity.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		getActionBar().setTitle(R.string.screen_rittenstaat_header);
	}

	private void stillMakePhoto() {
		if(app.getDriverInfo().getLDID()==2772) {
			Toast toast = Toast.makeText(deliveryDetailActivity, getResources().getString(R.string.delivery_detail_take_photo), Toast.LENGTH_LONG);
			toast.show();
		} else {

			// The photo counter appears only when there are emballages and at least one photo is
			// required. Otherwise the plain take-photo toast is shown.
			if (embasList != null && !embasList.isEmpty() && app.getAantalFotosVerplicht() > 0) {
				// The required total is the number of emballages times the photos required per
				// emballage. For example, 3 emballages with 2 photos each gives 6, shown next to
				// the count already made.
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
	 * Adds one horizontal row per emballage. Delivered goods (colLading false) go to the load
	 * layout, and picked-up goods (colLading true) go to the pickup layout.
	 */
	private void populateEmbas(ArrayList<Emballage> embasList, boolean colLading) {
		// This defaults to the pickup layout. It switches to the load layout only for a non-empty
		// delivery list.
		LinearLayout layoutEmbas = linearLayoutEmbasOphalen;
		if (!colLading) {
			// Only the delivery list is kept in the field, and stillMakePhoto counts required
			// photos from it.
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

				layoutEmbas.setOrientation(LinearLayout.VERTICAL);
				LinearLayout rLayout = new LinearLayout(deliveryDetailActivity);


				TextView row = new TextView(deliveryDetailActivity);
				if (app.getDriverInfo().getLDID() == 5860) {
					// When the barcode code is "-", the colli count and unit are shown instead of
					// the code.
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
				rLayout.setOrientation(LinearLayout.HORIZONTAL);
				// The number column is added first so it sits to the left of the description.
				rLayout.addView(nrCol);
				rLayout.addView(row);

				if (app.getDriverInfo().getLDID() != 5860) {
					// The dimensions cell and its edit dialog appear only when a length is set.
					// Width and height are not checked here.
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

								dialog.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int which) {
										// The edited values are written to the emballage before
										// the URL is built, so the upload carries them.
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
								// Back or an outside touch cannot close the dialog; only its two
								// buttons can.
								dialog.setCancelable(false);
								dialog.create().show();
							}
						});

						rLayout.addView(rowDimensions);
					}
				}

				if (app.getDriverInfo().getLDID() != 236) {
					final CheckBox box = new CheckBox(deliveryDetailActivity);

					// oudGlas is 0 when unchecked, 1 after the positive answer and 2 after the
					// negative one. Any value above 0 restores a checked box.
					if (emba.getOudGlas() == 0) {
						box.setChecked(false);
					} else if (emba.getOudGlas() > 0) {
						box.setChecked(true);
					}

					// The listener is attached after the initial setChecked, so restoring the
					// saved state does not open the dialog.
					box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
								// Because the dialog cannot be cancelled, a checked box always
								// ends with oudGlas 1 or 2.
								gbox.setCancelable(false);
								gbox.create().show();
							} else {
								emba.setOudGlas(0);
							}
						}
					});

					// For pickup orders ("ophaal" or "ophalen", case ignored), every emballage is
					// marked as taken, with the driver ID and today's date, each time the list is
					// built. For other order types the checkbox stays in the row but is hidden.
					if (app.getCurrentOrder().getTypeorder().equalsIgnoreCase("ophaal") || app.getCurrentOrder().getTypeorder().equalsIgnoreCase("ophalen")) {
						box.setVisibility(View.VISIBLE);
						emba.setMeegenomen(1);
						emba.setChaufId(app.getDriverInfo().getID());
						Calendar cal = Calendar.getInstance();
						emba.setDatumChauffJaar(cal.get(Calendar.YEAR));
						// Calendar months are 0-based, so adding 1 gives 1 to 12.
						emba.setDatumChauffMaand(cal.get(Calendar.MONTH) + 1);
						emba.setDatumChauffDag(cal.get(Calendar.DATE));

						Log.d("YEAR:", String.valueOf(cal.get(Calendar.YEAR)));
					} else {
						box.setVisibility(View.GONE);
					}
					box.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.15f));

					rLayout.addView(box);
				}

				// The number column is hidden for LDID 236 and for glasbok emballages.
				if (app.getDriverInfo().getLDID() == 236) {
					nrCol.setVisibility(View.GONE);
				}
				if (emba.isGlasbok()) {
					nrCol.setVisibility(View.GONE);
				}

				layoutEmbas.addView(rLayout);
			}

			// This overrides the header visibility set at the start of the method. The header is
			// shown again only for the LDID values below.
			textViewHeaderOudGlas.setVisibility(View.GONE);
			if (app.getDriverInfo().getLDID() == 74) {
				textViewHeaderOudGlas.setVisibility(View.VISIBLE);
			}

			if (app.getDriverInfo().getLDID() == 50 || app.getDriverInfo().getLDID() == 236) {
				textViewHeaderOudGlas.setVisibility(View.VISIBLE);
				// For these LDID values the header text becomes the dimensions label.
				textViewHeaderOudGlas.setText(getString(R.string.lengtexbreedtexhoogte));
			}

			textViewHeaderLading.setVisibility(View.VISIBLE);
			layoutEmbas.setVisibility(View.VISIBLE);
		}

		// For LDID 2772 the load header is shown even when the list is empty.
		if (app.getDriverInfo().getLDID() == 2772) {
			textViewHeaderLading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores only the end time of day. The date fields of the order are left unchanged.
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

		// For LDID 2580 only the start date is set, and the start time keeps its previous value.
		if(app.getDriverInfo().getLDID() != 2580) {
			order.setStartWorkHour(uur);
			order.setStartWorkMin(min);
			order.setStartWorkSecond(sec);
		}
		// The order is made current and persisted only after all start fields are set.
		app.setCurrentOrder(order);
		app.getDataManager().updateOrder(order);
	}

}
