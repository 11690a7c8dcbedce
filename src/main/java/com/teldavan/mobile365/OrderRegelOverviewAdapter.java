/*
 * Binds order lines to list rows and lets the user edit or delete each line in place. getView
 * matches each OrderRegelData to the RegelInformatie field definitions that share its screen id
 * and row number. It fills the labels and values, hides empty fields and attaches one editor
 * listener per field. onClickListenerForChangingValuesDialogs picks the editor from the field's
 * waarde type: a spinner dialog, a checkbox popup, a price dialog, a number picker, or a number or
 * text entry. Every editor and the delete button write through app.getDataManager(), update
 * lstRglData and call newData so the list redraws.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldavan.mobile365.data.OrderRegelData;
import com.teldavan.mobile365.data.OrderRegelPullDownData;
import com.teldavan.mobile365.data.RegelInformatie;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class OrderRegelOverviewAdapter extends ArrayAdapter<OrderRegelData> {
	/**
	 * Field definitions for all screens. getView filters them per line into currentInformation.
	 */
	private List<RegelInformatie> listRglInfo;
	/**
	 * Rebuilt on every getView call. It holds the definitions whose screen id and row number both
	 * equal those of the line being drawn.
	 */
	private List<RegelInformatie> currentInformation;
	/**
	 * Starts as the same list object handed to the ArrayAdapter superclass, so set and remove here
	 * change what getItem returns. The delete handler casts it to ArrayList.
	 */
	private List<OrderRegelData> lstRglData;
	/**
	 * Maps a RegelInformatie column name, compared ignoring case, to an OrderRegelData field:
	 * index 0 is aantallen, 1 omschrijving, 2 prijs, and 3 to 7 are extra_1 to extra_5. The
	 * editors and getView compare only against indices 0 to 7.
	 */
	private String[] columnNames = {"aantallen", "omschrijving", "prijs", "extra_1", "extra_2", "extra_3", "extra_4", "extra_5", 
			"extra_6", "extra_7", "extra_8", "extra_9", "extra_10", "extra_11"};
	/**
	 * Set to 0 by the constructor and again by newData.
	 */
	private int scherm_id = 0;
	private Context cxt;
	private LogisticAndroidApp app;
	private OrderRegelOverviewActivity parent;
	/**
	 * Screen size in pixels, used to size the checkbox popup and its columns.
	 */
	private DisplayMetrics display;


	/**
	 * The context must be an OrderRegelOverviewActivity whose application is a LogisticAndroidApp,
	 * or the casts throw ClassCastException. Rows inflate R.layout.arrayadapter_order_regel_data.
	 * ArrayAdapter writes each item's toString into textViewNameAantallen before getView
	 * overwrites it with a field label.
	 */
	public OrderRegelOverviewAdapter(Context context,
			List<OrderRegelData> objects, List<RegelInformatie> listRglInfos, DisplayMetrics display) {
		super(context, R.layout.arrayadapter_order_regel_data,
				R.id.textViewNameAantallen, objects);
		app = (LogisticAndroidApp) (context.getApplicationContext());
		parent = (OrderRegelOverviewActivity) context;
		cxt = context;
		scherm_id = 0;
		listRglInfo = listRglInfos;
		lstRglData = objects;
		// Sorts in place with OrderRegelData's compareTo. Because the superclass holds this same
		// list, rows appear in that sorted order.
		Collections.sort(lstRglData);
		this.display = display;

		// Debug logging of each line's screen id. No state changes here.
		for(OrderRegelData ord: lstRglData){
			Log.d("schermid's", String.valueOf(ord.getScherm_id()));
		}
	}
	
	/**
	 * Called after every save and delete. notifyDataSetChanged makes the list call getView again,
	 * so new values and renumbered lines appear.
	 */
	private void newData(){
		scherm_id = 0;
		notifyDataSetChanged();
	}

	/**
	 * Returns the click listener for one value view, chosen by the field's waarde type. pullDown
	 * or pullDownWW gives a spinner dialog, checkbox a checkbox popup, and prijs a price dialog.
	 * numeriek gives a number picker when max_waarde is not 0, otherwise a numeric entry dialog;
	 * text gives a text dialog. Any other type yields null, which clears the listener left on a
	 * recycled view. pos must be orderRegel's index in lstRglData, since every save writes the
	 * line back at pos.
	 */
	private View.OnClickListener onClickListenerForChangingValuesDialogs(final RegelInformatie rglInfo,
			final OrderRegelData orderRegel, final int pos){
		// The chain covers every type except text. Text is tested at the return, which otherwise
		// falls back to this listener.
		View.OnClickListener listener = (rglInfo.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDown) 
				|| rglInfo.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDownWW)) ? new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Spinner choices are the waarde strings of the field's pull-down entries, kept in
				// list order.
				final ArrayList<String> listStringKeuzes = new ArrayList<String>();
				final ArrayAdapter<String> adapter;

				for(OrderRegelPullDownData orPulDownData: rglInfo.getListPullDownData()){
					listStringKeuzes.add(orPulDownData.getWaarde());
				}
				Log.v("setSpinner", "Spinner Dialog has been set");
				adapter = new ArrayAdapter<String>(cxt, android.R.layout.simple_spinner_dropdown_item, listStringKeuzes);
				final Spinner spinner = new Spinner(cxt);
				spinner.setAdapter(adapter);

				AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
				builder.setTitle("Aanpassen " + rglInfo.getVeldnaam());
				builder.setMessage("Selecteer hier een waarde voor het veld: " + rglInfo.getVeldnaam());
				
				builder.setView(spinner);
				builder.setPositiveButton("Opslaan", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// getSelectedItem returns the entry currently shown, which is the first
						// one unless the user picked another.
						String returnValueSpinner = (String) spinner.getSelectedItem();
						// The choice goes to the OrderRegelData field named by the column, and an
						// empty string is stored as "-". A column outside this chain, such as
						// prijs, leaves orderRegel unchanged, yet the line is still saved and
						// redrawn below.
						if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[0])){
							if(returnValueSpinner.isEmpty() && returnValueSpinner.length() == 0){
								orderRegel.setAantallen("-");
							} else{
								orderRegel.setAantallen(returnValueSpinner);
							}
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[1])){
							if(returnValueSpinner.isEmpty() && returnValueSpinner.length() == 0){
								orderRegel.setOmschrijving("-");
							} else{
								orderRegel.setOmschrijving(returnValueSpinner);
							}
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[3])){
							if(returnValueSpinner.isEmpty() && returnValueSpinner.length() == 0){
								orderRegel.setExtra_1("-");
							} else{
								orderRegel.setExtra_1(returnValueSpinner);
							}
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[4])){
							if(returnValueSpinner.isEmpty() && returnValueSpinner.length() == 0){
								orderRegel.setExtra_2("-");
							} else{
								orderRegel.setExtra_2(returnValueSpinner);
							}
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[5])){
							if(returnValueSpinner.isEmpty() && returnValueSpinner.length() == 0){
								orderRegel.setExtra_3("-");
							} else{
								orderRegel.setExtra_3(returnValueSpinner);
							}
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[6])){
							if(returnValueSpinner.isEmpty() && returnValueSpinner.length() == 0){
								orderRegel.setExtra_4("-");
							} else{
								orderRegel.setExtra_4(returnValueSpinner);
							}
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[7])){
							if(returnValueSpinner.isEmpty() && returnValueSpinner.length() == 0){
								orderRegel.setExtra_5("-");
							} else{
								orderRegel.setExtra_5(returnValueSpinner);
							}
						}
						// Persist the changed line, put it back at pos in the shown list, then
						// redraw through newData before closing the dialog.
						app.getDataManager().updateOrderRegelData(orderRegel);
						lstRglData.set(pos, orderRegel);
						newData();
						dialog.dismiss();
					}
				});
				
				builder.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();


			}
		} : rglInfo.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.checkbox) ? new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// setting all the values to use them inside the onClickListener of the popup's save button to read the checkboxes;
				final ArrayList<CheckBox> listCheckBox = new ArrayList<CheckBox>();
				// Holder through which the save button below reaches the list of checkboxes built
				// for this popup.
				final returnPopupCheckBox retPopCh = new returnPopupCheckBox();
				RelativeLayout relLayout = new RelativeLayout(cxt);
				final PopupWindow popupWindow = new PopupWindow(cxt);
				retPopCh.setListCheckBox(listCheckBox);
				
				// setting the background drawable for the popupwindow
				popupWindow.setBackgroundDrawable(cxt.getResources().getDrawable(R.drawable.wit));
				TypedValue tv = new TypedValue();
				// A height of 400 px is used when the theme resolves no actionBarSize; otherwise
				// the attribute is converted to pixels with the current display metrics. The popup
				// then takes the full width and the height minus that bar: for example, 1920 - 112
				// = 1808 px.
				int actionBarHeight = 400;
				if (cxt.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)){
					actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,cxt.getResources().getDisplayMetrics());
				}
				popupWindow.setWidth(display.widthPixels);
				popupWindow.setHeight(display.heightPixels - actionBarHeight);

				// Entries are spread over three columns of rowsize items each, filled top to
				// bottom. With 7 entries, rowsize is ceil(7/3) = 3, so items 1 to 3 go left, 4 to
				// 6 centre and 7 right. An empty list gives rowsize 0 and no checkboxes.
				int rowsize = (int) Math.ceil(rglInfo.getListPullDownData().size() / (double)3);
				int marginLeft = 50, marginRight = 50;
				int currentPlace = 1;
				// Top margin of the next checkbox. It starts at 125 px, grows by 175 per item, and
				// restarts at 125 for the first item of each column. So item 1 sits at 125, item 2
				// at 300, item 3 at 475, and item 4 back at 125.
				int top = 125;
				// Each checkbox is a quarter of the screen width wide.
				int width = display.widthPixels / 4;

				for(OrderRegelPullDownData orPdData: rglInfo.getListPullDownData()){
					RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
					CheckBox cb = new CheckBox(cxt);
					cb.setText(orPdData.getWaarde());
					Log.v("rowsizes", "I: " + currentPlace + " rowsize: " + rowsize);
					// currentPlace is 1-based. The three branches choose left, centre or right
					// alignment by comparing it with rowsize and 2 * rowsize.
					if(currentPlace <= rowsize){
						relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						relParams.leftMargin = marginLeft = 50;
						relParams.topMargin = top;
					}else if(currentPlace > rowsize && currentPlace <= rowsize * 2){
						if(currentPlace == rowsize + 1){
							top = 125;
						}
						relParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						relParams.topMargin = top;

					}else{
						if(currentPlace == (rowsize * 2) + 1){
							top = 125;
						}
						relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
						relParams.rightMargin = marginRight = 50 ;
						relParams.topMargin = top;

					}
					Log.v("margins", "MarginTop: " + top + " marginLeft: " + marginLeft);
					// These assignments run after the branch. So every checkbox, in any column,
					// ends with leftMargin 50 and the column's current top.
					relParams.leftMargin = marginLeft;
					relParams.topMargin = top;
					// Kept in creation order, so the save handler reads the boxes in pull-down
					// entry order.
					listCheckBox.add(cb);
					relLayout.addView(cb, relParams);
					top = top + 175;
					currentPlace++;
				}
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {

					}
				});

				Button buttonOpx = new Button(cxt);
				buttonOpx.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Joins the labels of the checked boxes with ", " and trims the trailing
						// separator. Checking A and C out of A, B, C gives "A, C". With nothing
						// checked the text is empty, and "-" is stored.
						StringBuilder sb = new StringBuilder();
						boolean checked = false;
						for(CheckBox cb: retPopCh.getListCheckBox()){
							if(cb.isChecked()){
								sb.append(cb.getText());
								sb.append(", ");
								checked = true;
							}
						}
						if(checked){
							sb.delete(sb.length() - 2, sb.length());
						}
						String sel = sb.toString();
						// Same column dispatch as the spinner dialog. A prijs or unknown column
						// leaves the line unchanged, but it is still saved and redrawn.
						if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[0])){
							if(sel.isEmpty() || sel.length() == 0){
								orderRegel.setAantallen("-");
							} else{
								orderRegel.setAantallen(sel);
							}
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[1])){
							if(sel.isEmpty() || sel.length() == 0){
								orderRegel.setOmschrijving("-");
							} else{
								orderRegel.setOmschrijving(sel);
							}
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[3])){
							if(sel.isEmpty() || sel.length() == 0){
								orderRegel.setExtra_1("-");
							} else{
								orderRegel.setExtra_1(sel);
							}
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[4])){
							if(sel.isEmpty() || sel.length() == 0){
								orderRegel.setExtra_2("-");
							} else{
								orderRegel.setExtra_2(sel);
							}
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[5])){
							if(sel.isEmpty() || sel.length() == 0){
								orderRegel.setExtra_3("-");
							} else{
								orderRegel.setExtra_3(sel);
							}
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[6])){
							if(sel.isEmpty() || sel.length() == 0){
								orderRegel.setExtra_4("-");
							} else{
								orderRegel.setExtra_4(sel);
							}
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[7])){
							if(sel.isEmpty() || sel.length() == 0){
								orderRegel.setExtra_5("-");
							} else{
								orderRegel.setExtra_5(sel);
							}
						}
						app.getDataManager().updateOrderRegelData(orderRegel);
						lstRglData.set(pos, orderRegel);
						newData();
						popupWindow.dismiss();
					}
				});

				// The save button is pinned to the bottom centre of the popup's layout.
				RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				buttonOpx.setText("Opslaan");
				relLayout.addView(buttonOpx, buttonParams);

				popupWindow.setContentView(relLayout);				
				retPopCh.setPopup(popupWindow);
				if(!popupWindow.isShowing()){
					// showAtLocation needs a view attached to a window for its token, which is why
					// the clicked view is used as the anchor.
					popupWindow.showAtLocation(v, Gravity.CENTER, 10, 10);
				}
			}
		} : rglInfo.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.prijs) ? new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText value;
				AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
				builder.setTitle("Aanpassen " + rglInfo.getVeldnaam());
				builder.setMessage("Voer hier een waarde voor de " + rglInfo.getVeldnaam() + " in");
				value = new EditText(cxt);
				// The second setInputType replaces the first, so the numeric keyboard also allows
				// a decimal point.
				value.setInputType(InputType.TYPE_CLASS_NUMBER);
				value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

				// Limits typing to about four digits before the point and two after, as traced in
				// DecimalDigitsInputFilter.
				value.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(4, 2)});

				builder.setView(value);
				builder.setPositiveButton("Opslaan", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Text that does not parse as a number is not saved. The price is stored as a whole number
						// of hundredths: "12.34" becomes 1234. intValueExact throws when a
						// fraction remains after multiplying by 100 (more than two decimals) or
						// when the result exceeds int range.
						BigDecimal priceDollars;
						try {
							priceDollars = new BigDecimal(value.getText().toString());
						} catch (NumberFormatException e) {
							dialog.dismiss();
							return;
						}
						int pricePennies = priceDollars.multiply(new BigDecimal(100)).intValueExact();

						// getView shows this value divided by 100, with a "$" prefix.
						orderRegel.setPrijs(pricePennies);
						app.getDataManager().updateOrderRegelData(orderRegel);
						lstRglData.set(pos, orderRegel);
						newData();
						dialog.dismiss();
					}
				});
				
				builder.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();

			}
		} : rglInfo.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.numeriek) ? rglInfo.getMax_waarde() != 0 ? new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Number picker editor, used for numeriek fields with a non-zero max_waarde. A
				// numeriek field whose max_waarde is 0 gets the plain numeric entry dialog at the
				// end of the chain instead.
				Log.v("Dialog is being set", rglInfo.getVeldnaam());
				final Dialog numberPickerDialog;
				final TextView textViewValues;
				final TextView textForDecimal;
				final NumberPicker npDecimal;
				final NumberPicker np;
				Button btnOpslaan;
				// The layout supplies both pickers, the range text and the save button. The
				// decimal picker and its label start hidden and are shown only for decimal fields.
				numberPickerDialog = new Dialog(cxt);
				numberPickerDialog.setTitle(rglInfo.getVeldnaam());
				numberPickerDialog.setContentView(R.layout.dialog_number_picker);
				textForDecimal = (TextView) numberPickerDialog.findViewById(R.id.textViewForNrPickerDialogDecimal);
				textViewValues = (TextView) numberPickerDialog.findViewById(R.id.textViewNrPickDialog);
				btnOpslaan = (Button) numberPickerDialog.findViewById(R.id.buttonNrPickerDialog);
				np = (NumberPicker) numberPickerDialog.findViewById(R.id.numberPickerDialog);
				npDecimal = (NumberPicker) numberPickerDialog.findViewById(R.id.numberPickerDialogDecimal);
				npDecimal.setVisibility(View.GONE);
				textForDecimal.setVisibility(View.GONE);

				// Both bounds are rounded to whole numbers, so min 0.6 and max 9.4 give a picker
				// from 1 to 9. A negative rounded min_waarde makes NumberPicker throw
				// IllegalArgumentException.
				np.setMinValue((int) Math.round(rglInfo.getMin_waarde()));
				//set the maximum number
				np.setMaxValue((int) Math.round(rglInfo.getMax_waarde()));
				//disable looping
				np.setWrapSelectorWheel(false);

				String message = null;
				// Decimal fields get a second picker for one digit, 0 to 9, and the message shows
				// the unrounded bounds. Other fields show the rounded bounds.
				if(rglInfo.isDecimale()){
					npDecimal.setMinValue(0);
					npDecimal.setMaxValue(9);
					npDecimal.setWrapSelectorWheel(false);
					npDecimal.setVisibility(View.VISIBLE);
					textForDecimal.setVisibility(View.VISIBLE);
					message = (rglInfo.getMin_waarde() + " en " + rglInfo.getMax_waarde());
				}else{
					message = (((int) Math.round((rglInfo.getMin_waarde()))) + " en " + ((int) Math.round(rglInfo.getMax_waarde())));
				}
				// The range is appended to whatever text the layout already gives this view.
				textViewValues.setText(textViewValues.getText() + message);
				btnOpslaan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view){
						// The stored string is the whole part plus tenths. Whole 3 with decimal 7
						// gives 3 + 0.7, saved as "3.7"; a non-decimal field stores "3". No "-"
						// substitution is needed here, because a picker always has a value.
						double value = np.getValue();
						String valueToSet;
						if(rglInfo.isDecimale()){
							valueToSet = String.valueOf(value + (npDecimal.getValue() / 10.));
						}else{
							valueToSet = String.valueOf((int) Math.round(value));
						}
						// As in the other editors, a prijs or unknown column leaves the line
						// unchanged before it is saved.
						if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[0])){
							orderRegel.setAantallen(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[1])){
							orderRegel.setOmschrijving(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[3])){
							orderRegel.setExtra_1(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[4])){
							orderRegel.setExtra_2(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[5])){
							orderRegel.setExtra_3(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[6])){
							orderRegel.setExtra_4(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[7])){
							orderRegel.setExtra_5(valueToSet);
						}
						app.getDataManager().updateOrderRegelData(orderRegel);
						lstRglData.set(pos, orderRegel);
						newData();
						numberPickerDialog.dismiss();
					}
				});
				numberPickerDialog.show();

			}
		}: new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Numeric entry for numeriek fields whose max_waarde is 0. It uses a digits-only
				// EditText that shows the current value as a hint.
				final EditText value;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						cxt);
				builder.setTitle("Aanpassen: " + rglInfo.getVeldnaam());
				builder.setMessage("Voer hier een waarde in voor het veld: " + rglInfo.getVeldnaam());
				value = new EditText(cxt);
				value.setInputType(InputType.TYPE_CLASS_NUMBER);
				// The hint comes from the field matching the column. A prijs column gets no hint.
				if (rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[0])) {
					value.setHint(orderRegel.getAantallen());
				} else if (rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[1])) {
					value.setHint(orderRegel.getOmschrijving());
				} else if (rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[3])) {
					value.setHint(orderRegel.getExtra_1());
				} else if (rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[4])) {
					value.setHint(orderRegel.getExtra_2());
				} else if (rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[5])) {
					value.setHint(orderRegel.getExtra_3());
				} else if (rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[6])) {
					value.setHint(orderRegel.getExtra_4());
				} else if (rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[7])) {
					value.setHint(orderRegel.getExtra_5());
				}
				builder.setView(value);
				builder.setPositiveButton("Opslaan", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Hint text is not part of getText. Saving without typing therefore stores
						// "-" and replaces the old value.
						String valueToSet = value.getText().toString();
						if(valueToSet.isEmpty() || valueToSet.length() == 0){
							valueToSet = "-";
						}
						if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[0])){
							orderRegel.setAantallen(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[1])){
							orderRegel.setOmschrijving(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[3])){	
							orderRegel.setExtra_1(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[4])){
							orderRegel.setExtra_2(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[5])){
							orderRegel.setExtra_3(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[6])){
							orderRegel.setExtra_4(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[7])){
							orderRegel.setExtra_5(valueToSet);
						}
						app.getDataManager().updateOrderRegelData(orderRegel);
						lstRglData.set(pos, orderRegel);
						newData();
						dialog.dismiss();
					}
				});

				builder.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();

			}
		} : null;
		// A text field overrides whatever the chain chose. For every other type, the chain's
		// listener, possibly null, is returned.
		return rglInfo.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.text) ? new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText value;
				AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
				builder.setTitle("Aanpassen " + rglInfo.getVeldnaam());
				builder.setMessage("Voer hier tekst in voor het veld: " + rglInfo.getVeldnaam());
				value = new EditText(cxt);
				// Limits typed text to 255 characters.
				value.setFilters(new InputFilter[] {new InputFilter.LengthFilter(255)});
				if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[0])){
					value.setHint(orderRegel.getAantallen());
				}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[1])){
					value.setHint(orderRegel.getOmschrijving());
				}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[3])){
					value.setHint(orderRegel.getExtra_1());
				}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[4])){
					value.setHint(orderRegel.getExtra_2());
				}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[5])){
					value.setHint(orderRegel.getExtra_3());
				}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[6])){
					value.setHint(orderRegel.getExtra_4());
				}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[7])){
					value.setHint(orderRegel.getExtra_5());
				}
				builder.setView(value);
				builder.setPositiveButton("Opslaan", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// As in the numeric dialog, empty input stores "-" rather than keeping the
						// hinted old value.
						String valueToSet = value.getText().toString();
						if(valueToSet.isEmpty() || valueToSet.length() == 0){
							valueToSet = "-";
						}
						if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[0])){
							orderRegel.setAantallen(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[1])){
							orderRegel.setOmschrijving(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[3])){
							orderRegel.setExtra_1(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[4])){
							orderRegel.setExtra_2(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[5])){
							orderRegel.setExtra_3(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[6])){
							orderRegel.setExtra_4(valueToSet);
						}else if(rglInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[7])){
							orderRegel.setExtra_5(valueToSet);
						}
						app.getDataManager().updateOrderRegelData(orderRegel);
						lstRglData.set(pos, orderRegel);
						newData();
						dialog.dismiss();
					}
				});
				
				builder.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				AlertDialog dialog = builder.create();
				dialog.show();

			}
		} : listener;
	}


	/**
	 * Draws the line at pos. It fetches or creates the ViewHolder, gathers this line's field
	 * definitions, wires the delete button, and fills labels, values and editors. It then resets
	 * and recomputes visibility and widths. Rows are recycled, so every view is made VISIBLE again
	 * before empty fields are hidden; without that reset, a field hidden for an earlier line would
	 * stay hidden.
	 */
	@Override
	public View getView(final int pos, View convertView,
			ViewGroup parent) {
		// working on the view integration with the layout;
		boolean showRow = false;
		View row = super.getView(pos, convertView, parent);
		final OrderRegelData oRglData = getItem(pos);
		ViewHolder viewholder = (ViewHolder) row.getTag();
		TextView tvN1=null, tvV1=null, tvN2=null, tvV2=null, tvN3=null, tvV3=null;
		TextView tvN4=null, tvV4=null, tvN5=null, tvV5=null, tvN6=null, tvV6=null;
		TextView tvN7=null, tvV7=null, tvN8=null, tvV8=null;
		ImageButton imageButtonCancel = null;
		TextView textViewNaamScherm=null, textViewSchermName=null;
		View view = null;
		LinearLayout linearLayoutName = null;

		// Labels and the header show when regel_nummer is 1 or row_nr is above 1. The linked-line
		// lookup below can also switch this on. Rows left at false show values only.
		if(oRglData.getRegel_nummer() == 1 || oRglData.getRow_nr() > 1){
			showRow = true;
		}

		// A recycled row carries its ViewHolder as its tag. Otherwise the views are looked up
		// once, and a new holder is filled and attached through setTag at the end.
		if(viewholder != null){

			tvN1 = viewholder.textViewNameAantallen;
			tvV1 = viewholder.textViewValueAantallen;
			tvN2 = viewholder.textViewNameOmschrijving;
			tvV2 = viewholder.textViewValueOmschrijving;
			tvN3 = viewholder.textViewNamePrijs;
			tvV3 = viewholder.textViewValuePrijs;
			tvN4 = viewholder.textViewNameExtra_1;
			tvV4 = viewholder.textViewValueExtra_1;
			tvN5 = viewholder.textViewNameExtra_2;
			tvV5 = viewholder.textViewValueExtra_2;
			tvN6 = viewholder.textViewNameExtra_3;
			tvV6 = viewholder.textViewValueExtra_3;
			tvN7 = viewholder.textViewNameExtra_4;
			tvV7 = viewholder.textViewValueExtra_4;
			tvN8 = viewholder.textViewNameExtra_5;
			tvV8 = viewholder.textViewValueExtra_5;
			view = viewholder.orderRegelLineBreak;
			imageButtonCancel = viewholder.imageButtonCancel;
			textViewNaamScherm = viewholder.textViewNaamScherm;
			textViewSchermName = viewholder.textViewSchermName;
			linearLayoutName = (LinearLayout) viewholder.linearLayoutFieldName;
		}else{
			linearLayoutName = (LinearLayout) row.findViewById(R.id.linearLayoutFieldName);
			tvN1 = (TextView) row.findViewById(R.id.textViewNameAantallen);
			tvV1 = (TextView) row.findViewById(R.id.textViewValueAantallen);
			tvN2 = (TextView) row.findViewById(R.id.textViewNameOmschrijving);
			tvV2 = (TextView) row.findViewById(R.id.textViewValueOmschrijving);
			tvN3 = (TextView) row.findViewById(R.id.textViewNamePrijs);
			tvV3 = (TextView) row.findViewById(R.id.textViewValuePrijs);
			tvN4 = (TextView) row.findViewById(R.id.textViewNameExtra_1);
			tvV4 = (TextView) row.findViewById(R.id.textViewValueExtra_1);
			tvN5 = (TextView) row.findViewById(R.id.textViewNameExtra_2);
			tvV5 = (TextView) row.findViewById(R.id.textViewValueExtra_2);
			tvN6 = (TextView) row.findViewById(R.id.textViewNameExtra_3);
			tvV6 = (TextView) row.findViewById(R.id.textViewValueExtra_3);
			tvN7 = (TextView) row.findViewById(R.id.textViewNameExtra_4);
			tvV7 = (TextView) row.findViewById(R.id.textViewValueExtra_4);
			tvN8 = (TextView) row.findViewById(R.id.textViewNameExtra_5);
			tvV8 = (TextView) row.findViewById(R.id.textViewValueExtra_5);
			textViewNaamScherm = (TextView) row.findViewById(R.id.textViewNameScherm);
			textViewSchermName = (TextView) row.findViewById(R.id.textViewSchermName);
			imageButtonCancel =  (ImageButton) row.findViewById(R.id.imageButtonCancelName);
			view = row.findViewById(R.id.viewLineBreakerOrderRegelAdapter);

			viewholder = new ViewHolder();
			viewholder.textViewNameAantallen = tvN1;
			viewholder.textViewValueAantallen = tvV1;
			viewholder.textViewNameOmschrijving = tvN2;
			viewholder.textViewValueOmschrijving = tvV2;
			viewholder.textViewNamePrijs = tvN3;
			viewholder.textViewValuePrijs = tvV3;
			viewholder.textViewNameExtra_1 = tvN4;
			viewholder.textViewValueExtra_1 = tvV4;
			viewholder.textViewNameExtra_2 = tvN5;
			viewholder.textViewValueExtra_2 = tvV5;
			viewholder.textViewNameExtra_3 = tvN6;
			viewholder.textViewValueExtra_3 = tvV6;
			viewholder.textViewNameExtra_4 = tvN7;
			viewholder.textViewValueExtra_4 = tvV7;
			viewholder.textViewNameExtra_5 = tvN8;
			viewholder.textViewValueExtra_5 = tvV8;
			viewholder.imageButtonCancel = imageButtonCancel;
			viewholder.textViewNaamScherm = textViewNaamScherm;
			viewholder.textViewSchermName = textViewSchermName;
			viewholder.orderRegelLineBreak = view;
			viewholder.linearLayoutFieldName = linearLayoutName;
		}
		//This list is going to contain all the information from this ScherId #
		currentInformation = new ArrayList<RegelInformatie>();
		// Keeps the definitions whose screen id and row number both equal this line's. With none,
		// no label, value text or listener is set below.
		for(int i = 0; i < listRglInfo.size(); i++) {
			RegelInformatie rglInfo = listRglInfo.get(i);
			int ROScherm_id = rglInfo.getSchermId();
			int LOScherm_id = oRglData.getScherm_id();
			int ROrow_nr = rglInfo.getRow_number();
			int LOrow_nr = oRglData.getRow_nr();

			if(LOScherm_id == ROScherm_id && ROrow_nr == LOrow_nr ) {
				currentInformation.add(rglInfo);
			}
		}

		//If the cancel X button is clicked
		imageButtonCancel.setOnClickListener(new View.OnClickListener() {

			//clicked an X button to delete an OrderRegel.
			@Override
			public void onClick(View v) {
				//Normal deletion of the data without any linked_data
				Log.d("OrderRegelData Linked ID", "" + oRglData.getLinked_data());
				// Without a linked line, only this line is removed from the list and the store.
				// The remaining lines of its screen are then renumbered.
				if(lstRglData.get(pos).getLinked_data() == 0){
					Log.v("clicked:", "with aantal: " + oRglData.getAantallen() + " ID: " + oRglData.getId());
					// The screen id is read before removal, for the renumbering call.
					int scherm_id_after_del = oRglData.getScherm_id();
					//removing from list
					lstRglData.remove(pos);

					app.getDataManager().deleteOrderRegelData(oRglData);

					//fixing the regel numbers of the remaining rows
					lstRglData = OrderRegelData.fixRegelNummersMissingValues((ArrayList<OrderRegelData>) lstRglData, scherm_id_after_del, app);
					newData();
				}else{
					Log.d("Deleting two OrderRegels", "deleting");
					// In the linked case, both the linked line and this one are removed. The loop
					// finds the list index whose id equals linked_data. If several match, the last
					// one wins; if none matches, index 0 is used.
					int linkedDataId = lstRglData.get(pos).getLinked_data();

					// The linked line is loaded from the store by its id. That stored copy is what
					// gets deleted.
					OrderRegelData oData = app.getDataManager().getOrderRegelData(linkedDataId);
					int index_to_delete = 0;
					for(int i = 0; i < lstRglData.size(); i++) {
						if(lstRglData.get(pos).getLinked_data() == lstRglData.get(i).getId()){
							index_to_delete = i;
						}
					}

					//removing from list
					lstRglData.remove(index_to_delete);
					app.getDataManager().deleteOrderRegelData(oData);

					int scherm_id_after_del = oRglData.getScherm_id();
					// Removing the linked entry shifts later items down by one. If it sat after
					// pos, this line is still at pos; if before, it is now at pos - 1. When the
					// two indices are equal, neither branch runs.
					if(index_to_delete > pos){
						//removing from list
						lstRglData.remove(pos);
						app.getDataManager().deleteOrderRegelData(oRglData);

					}else if(index_to_delete < pos){
						//removing from list
						lstRglData.remove(pos - 1);
						app.getDataManager().deleteOrderRegelData(oRglData);
					}
					lstRglData = OrderRegelData.fixRegelNummersMissingValues((ArrayList<OrderRegelData>) lstRglData, scherm_id_after_del, app);
					newData();
				}
			}
		});
		// Loads every stored line of the current order on each call. For a row with row_nr above
		// 1, the stored line whose id equals linked_data supplies its aantallen as the bold header
		// and switches showRow on.
		ArrayList<OrderRegelData> lstORglDTemp = new ArrayList<OrderRegelData>();
		lstORglDTemp = (ArrayList<OrderRegelData>) app.getDataManager().getOrderRegelDatas(app.getCurrentOrder().getOrderId().intValue());
		for(OrderRegelData ord: lstORglDTemp) {
			if(oRglData.getRow_nr() > 1 && oRglData.getLinked_data() == ord.getId()){
				viewholder.textViewSchermName.setText(Html.fromHtml("<b>" + ord.getAantallen() + "</b>"));
				showRow = true;
			}
		}
		OrderRegelData rglTemp = new OrderRegelData();
		Log.d("data order: " + oRglData.getOrder_id() + " RegelNummer: " + oRglData.getRegel_nummer(), "prijs: " + oRglData.getPrijs() +
				" aantallen: " + oRglData.getAantallen() + " omschrijving: " +
				oRglData.getOmschrijving() + " extra_1: " + oRglData.getExtra_1() + " Extra_2: " + 
				oRglData.getExtra_2() + " Extra_3: " + oRglData.getExtra_3() 
				+ " Extra_4: " + oRglData.getExtra_4());
		RegelInformatie rglTemp2 = new RegelInformatie();
		// Each matching definition fills one label and value pair and attaches the editor built by
		// onClickListenerForChangingValuesDialogs. Lines with row_nr 1 also get the screen name as
		// a bold header, with a single space in textViewNaamScherm.
		for(int u = 0; u < currentInformation.size(); u++){

			RegelInformatie rInfo = currentInformation.get(u);
			if(oRglData.getRow_nr() == 1){
				viewholder.textViewNaamScherm.setText(" ");
				viewholder.textViewSchermName.setText(Html.fromHtml("<b>" + rInfo.getSchermnaam() + "</b>"));
			}
			//Setting the field names and values respectively.
			if(rInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[0])){
				String stringNaam = "<b>" + rInfo.getVeldnaam() + "</b>";
				viewholder.textViewNameAantallen.setText(Html.fromHtml(stringNaam));
				viewholder.textViewValueAantallen.setText(oRglData.getAantallen());
				View.OnClickListener onClickListenerSet = onClickListenerForChangingValuesDialogs(rInfo, oRglData, pos);
				viewholder.textViewValueAantallen.setOnClickListener(onClickListenerSet);
			} else if(rInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[2])){
				String stringNaam = "<b>" + rInfo.getVeldnaam() + "</b>";
				viewholder.textViewNamePrijs.setText(Html.fromHtml(stringNaam));
				BigDecimal priceDollars = new BigDecimal(oRglData.getPrijs()).divide(new BigDecimal(100));
				viewholder.textViewValuePrijs.setText("$" + priceDollars);
				View.OnClickListener onClickListenerSet = onClickListenerForChangingValuesDialogs(rInfo, oRglData, pos);
				viewholder.textViewValuePrijs.setOnClickListener(onClickListenerSet);
			} else if(rInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[1])){
				String stringNaam = "<b>" + rInfo.getVeldnaam() + "</b>";
				viewholder.textViewNameOmschrijving.setText(Html.fromHtml(stringNaam));
				viewholder.textViewValueOmschrijving.setText(oRglData.getOmschrijving());
				View.OnClickListener onClickListenerSet = onClickListenerForChangingValuesDialogs(rInfo, oRglData, pos);
				viewholder.textViewValueOmschrijving.setOnClickListener(onClickListenerSet);
			} else if(rInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[3])){
				String stringNaam = "<b>" + rInfo.getVeldnaam() + "</b>";
				viewholder.textViewNameExtra_1.setText(Html.fromHtml(stringNaam));
				viewholder.textViewValueExtra_1.setText(oRglData.getExtra_1());
				View.OnClickListener onClickListenerSet = onClickListenerForChangingValuesDialogs(rInfo, oRglData, pos);
				viewholder.textViewValueExtra_1.setOnClickListener(onClickListenerSet);
			} else if(rInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[4])){
				String stringNaam = "<b>" + rInfo.getVeldnaam() + "</b>";
				viewholder.textViewNameExtra_2.setText(Html.fromHtml(stringNaam));
				viewholder.textViewValueExtra_2.setText(oRglData.getExtra_2());
				View.OnClickListener onClickListenerSet = onClickListenerForChangingValuesDialogs(rInfo, oRglData, pos);
				viewholder.textViewValueExtra_2.setOnClickListener(onClickListenerSet);
			} else if(rInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[5])){
				String stringNaam = "<b>" + rInfo.getVeldnaam() + "</b>";
				viewholder.textViewNameExtra_3.setText(Html.fromHtml(stringNaam));
				viewholder.textViewValueExtra_3.setText(oRglData.getExtra_3());
				View.OnClickListener onClickListenerSet = onClickListenerForChangingValuesDialogs(rInfo, oRglData, pos);
				viewholder.textViewValueExtra_3.setOnClickListener(onClickListenerSet);
			} else if(rInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[6])){
				String stringNaam = "<b>" + rInfo.getVeldnaam() + "</b>";
				viewholder.textViewNameExtra_4.setText(Html.fromHtml(stringNaam));
				viewholder.textViewValueExtra_4.setText(oRglData.getExtra_4());
				View.OnClickListener onClickListenerSet = onClickListenerForChangingValuesDialogs(rInfo, oRglData, pos);
				viewholder.textViewValueExtra_4.setOnClickListener(onClickListenerSet);
			} else if(rInfo.getKolomOrderRegelNaam().equalsIgnoreCase(columnNames[7])){
				String stringNaam = "<b>" + rInfo.getVeldnaam() + "</b>";
				viewholder.textViewNameExtra_5.setText(Html.fromHtml(stringNaam));
				viewholder.textViewValueExtra_5.setText(oRglData.getExtra_5());
				View.OnClickListener onClickListenerSet = onClickListenerForChangingValuesDialogs(rInfo, oRglData, pos);
				viewholder.textViewValueExtra_5.setOnClickListener(onClickListenerSet);
			} 
		}

		// Reset for recycled rows: every view becomes visible before the checks below hide what
		// this line lacks.
		viewholder.textViewNameAantallen.setVisibility(View.VISIBLE);
		viewholder.textViewValueAantallen.setVisibility(View.VISIBLE);
		viewholder.textViewNamePrijs.setVisibility(View.VISIBLE);
		viewholder.textViewValuePrijs.setVisibility(View.VISIBLE);
		viewholder.textViewNameOmschrijving.setVisibility(View.VISIBLE);
		viewholder.textViewValueOmschrijving.setVisibility(View.VISIBLE);
		viewholder.textViewNameExtra_1.setVisibility(View.VISIBLE);
		viewholder.textViewValueExtra_1.setVisibility(View.VISIBLE);
		viewholder.textViewNameExtra_2.setVisibility(View.VISIBLE);
		viewholder.textViewValueExtra_2.setVisibility(View.VISIBLE);
		viewholder.textViewNameExtra_3.setVisibility(View.VISIBLE);
		viewholder.textViewValueExtra_3.setVisibility(View.VISIBLE);
		viewholder.textViewNameExtra_4.setVisibility(View.VISIBLE);
		viewholder.textViewValueExtra_4.setVisibility(View.VISIBLE);
		viewholder.textViewNameExtra_5.setVisibility(View.VISIBLE);
		viewholder.textViewValueExtra_5.setVisibility(View.VISIBLE);
		viewholder.textViewNaamScherm.setVisibility(View.VISIBLE);
		viewholder.textViewSchermName.setVisibility(View.VISIBLE);
		viewholder.textViewNameAantallen.setVisibility(View.VISIBLE);
		viewholder.textViewNamePrijs.setVisibility(View.VISIBLE);
		viewholder.textViewNameOmschrijving.setVisibility(View.VISIBLE);
		viewholder.textViewNameExtra_1.setVisibility(View.VISIBLE);
		viewholder.textViewNameExtra_2.setVisibility(View.VISIBLE);
		viewholder.textViewNameExtra_3.setVisibility(View.VISIBLE);
		viewholder.textViewNameExtra_4.setVisibility(View.VISIBLE);
		viewholder.textViewNameExtra_5.setVisibility(View.VISIBLE);
		viewholder.textViewNaamScherm.setVisibility(View.VISIBLE);
		viewholder.textViewSchermName.setVisibility(View.VISIBLE);
		viewholder.orderRegelLineBreak.setVisibility(View.VISIBLE);
		viewholder.linearLayoutFieldName.setVisibility(View.VISIBLE);

		// Each hidden field decrements weightSum and increments divsBy. Both values are logged.
		int weightSum = 7, divsBy = 0;

		// An empty aantallen hides its label and value. These getters must not return null, as
		// toString and length would throw NullPointerException.
		if ("".equalsIgnoreCase(oRglData.getAantallen().toString())
				|| oRglData.getAantallen().length() == 0) {
			Log.d("aantallen:", "empty");
			viewholder.textViewNameAantallen.setVisibility(View.GONE);
			viewholder.textViewValueAantallen.setVisibility(View.GONE);
			divsBy++;
			weightSum--;
		}


		// A price of -1 hides the price pair. Any other value, including 0, is shown.
		if (oRglData.getPrijs() == -1) {
			Log.d("prijs:", "empty");
			viewholder.textViewNamePrijs.setVisibility(View.GONE);
			viewholder.textViewValuePrijs.setVisibility(View.GONE);
			divsBy++;
			weightSum--;
		}

		if ("".equalsIgnoreCase(oRglData.getOmschrijving().toString())
				|| oRglData.getOmschrijving().length() == 0) {
			Log.d("omschrijving:", "empty");
			viewholder.textViewNameOmschrijving.setVisibility(View.GONE);
			viewholder.textViewValueOmschrijving.setVisibility(View.GONE);
			divsBy++;
			weightSum--;
		}

		// The five extra fields follow the same rule: empty text hides the pair.
		if ("".equalsIgnoreCase(oRglData.getExtra_1().toString())
				|| oRglData.getExtra_1().length() == 0) {
			Log.d("extra1:", "empty");
			viewholder.textViewNameExtra_1.setVisibility(View.GONE);
			viewholder.textViewValueExtra_1.setVisibility(View.GONE);
			divsBy++;
			weightSum--;
		}

		if ("".equalsIgnoreCase(oRglData.getExtra_2().toString())
				|| oRglData.getExtra_2().length() == 0) {
			Log.d("extra2:", "empty");
			viewholder.textViewNameExtra_2.setVisibility(View.GONE);
			viewholder.textViewValueExtra_2.setVisibility(View.GONE);
			divsBy++;
			weightSum--;
		}

		if ("".equalsIgnoreCase(oRglData.getExtra_3().toString())
				|| oRglData.getExtra_3().length() == 0) {
			Log.d("extra3:", "empty");
			viewholder.textViewNameExtra_3.setVisibility(View.GONE);
			viewholder.textViewValueExtra_3.setVisibility(View.GONE);

			divsBy++;
			weightSum--;
		}
		if ("".equalsIgnoreCase(oRglData.getExtra_4().toString())
				|| oRglData.getExtra_4().length() == 0) {
			Log.d("extra4:", "empty");
			viewholder.textViewNameExtra_4.setVisibility(View.GONE);
			viewholder.textViewValueExtra_4.setVisibility(View.GONE);

			divsBy++;
			weightSum--;
		}
		if ("".equalsIgnoreCase(oRglData.getExtra_5().toString())
				|| oRglData.getExtra_5().length() == 0) {
			Log.d("extra5:", "empty");
			viewholder.textViewNameExtra_5.setVisibility(View.GONE);
			viewholder.textViewValueExtra_5.setVisibility(View.GONE);

			divsBy++;
			weightSum--;
		}

		Log.v("viewsDropped", String.valueOf(divsBy) + " Visible Views: " + String.valueOf(weightSum));
		LinearLayout.LayoutParams viewP = null;
		int numViewsDropped = divsBy != 0 ? weightSum / divsBy : 0;
		// Width 0 with weight 1 makes the visible columns share the row width equally. With five
		// visible fields, each gets a fifth.
		viewP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		viewP.weight = 1;

		if(viewholder.textViewNameAantallen.getVisibility() == View.VISIBLE){
			viewholder.textViewNameAantallen.setLayoutParams(viewP);
			viewholder.textViewValueAantallen.setLayoutParams(viewP);
		}
		if(viewholder.textViewNamePrijs.getVisibility() == View.VISIBLE){
			viewholder.textViewNamePrijs.setLayoutParams(viewP);
			viewholder.textViewValuePrijs.setLayoutParams(viewP);
		}
		if(viewholder.textViewNameOmschrijving.getVisibility() == View.VISIBLE){
			viewholder.textViewNameOmschrijving.setLayoutParams(viewP);
			viewholder.textViewValueOmschrijving.setLayoutParams(viewP);
		}
		if(viewholder.textViewNameExtra_1.getVisibility() == View.VISIBLE){
			viewholder.textViewNameExtra_1.setLayoutParams(viewP);
			viewholder.textViewValueExtra_1.setLayoutParams(viewP);
		}
		if(viewholder.textViewNameExtra_2.getVisibility() == View.VISIBLE){
			viewholder.textViewNameExtra_2.setLayoutParams(viewP);
			viewholder.textViewValueExtra_2.setLayoutParams(viewP);
		}
		if(viewholder.textViewNameExtra_3.getVisibility() == View.VISIBLE){
			viewholder.textViewNameExtra_3.setLayoutParams(viewP);
			viewholder.textViewValueExtra_3.setLayoutParams(viewP);
		}
		if(viewholder.textViewNameExtra_4.getVisibility() == View.VISIBLE){
			viewholder.textViewNameExtra_4.setLayoutParams(viewP);
			viewholder.textViewValueExtra_4.setLayoutParams(viewP);
		}
		if(viewholder.textViewNameExtra_5.getVisibility() == View.VISIBLE){
			viewholder.textViewNameExtra_5.setLayoutParams(viewP);
			viewholder.textViewValueExtra_5.setLayoutParams(viewP);
		}
		viewholder.orderRegelLineBreak.setVisibility(View.VISIBLE);

		// Rows without showRow keep only the values and the delete button. Labels, header, line
		// break and the field-name bar are removed.
		if(!showRow){
			viewholder.textViewNameAantallen.setVisibility(View.GONE);
			viewholder.textViewNamePrijs.setVisibility(View.GONE);
			viewholder.textViewNameOmschrijving.setVisibility(View.GONE);
			viewholder.textViewNameExtra_1.setVisibility(View.GONE);
			viewholder.textViewNameExtra_2.setVisibility(View.GONE);
			viewholder.textViewNameExtra_3.setVisibility(View.GONE);
			viewholder.textViewNameExtra_4.setVisibility(View.GONE);
			viewholder.textViewNameExtra_5.setVisibility(View.GONE);
			viewholder.textViewNaamScherm.setVisibility(View.GONE);
			viewholder.textViewSchermName.setVisibility(View.GONE);
			viewholder.orderRegelLineBreak.setVisibility(View.GONE);
			viewholder.linearLayoutFieldName.setVisibility(View.GONE);
		}
		// setting the width and height of the imageButton
		int scale = 50;
		int sizeOfButton = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, scale, cxt.getResources().getDisplayMetrics());
		viewP = new LinearLayout.LayoutParams(sizeOfButton, sizeOfButton);
		viewP.weight = 0;
		viewholder.textViewNaamScherm.setLayoutParams(viewP);
		viewholder.imageButtonCancel.setLayoutParams(viewP);


		// Stores the line id and the holder on the row, so the next reuse of this row skips the
		// view lookups.
		viewholder.id = oRglData.getId();
		row.setTag(viewholder);

		return row;
	}

	/**
	 * Rejects edits while the current text doesn't match the allowed decimal pattern.
	 */
	public class DecimalDigitsInputFilter implements InputFilter {

		Pattern mPattern;

		public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
			// The pattern is built from each limit minus one. With 4 and 2 it matches up to three
			// digits optionally followed by a point and one digit, an empty string, or a lone
			// point.
			mPattern=Pattern.compile("[0-9]{0," + (digitsBeforeZero-1) + "}+((\\.[0-9]{0," + (digitsAfterZero-1) + "})?)||(\\.)?");
		}



		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Tests dest, the text before the edit, not the result: returning "" drops the typed
			// characters and null keeps them. Text can therefore grow one character past the
			// pattern. "12.3" matches and accepts "4", giving "12.34", after which more typing is
			// refused; "1234" likewise refuses a point. Deletions still go through, since their
			// replacement is already empty.
			if(!mPattern.matcher(dest).matches()){
				return "";
			}else{
				return null;
			}
		}
	}


	/**
	 * Caches a row's views so findViewById runs only when the row has no tag yet. id is the
	 * OrderRegelData id last bound to the row.
	 */
	private class ViewHolder {

		private TextView textViewNameAantallen, textViewValueAantallen;
		private TextView textViewNameOmschrijving, textViewValueOmschrijving;
		private TextView textViewNamePrijs, textViewValuePrijs;
		private TextView textViewNaamScherm, textViewSchermName;
		private TextView textViewNameExtra_1, textViewValueExtra_1;
		private TextView textViewNameExtra_2, textViewValueExtra_2;
		private TextView textViewNameExtra_3, textViewValueExtra_3;
		private TextView textViewNameExtra_4, textViewValueExtra_4;
		private TextView textViewNameExtra_5, textViewValueExtra_5;
		private ImageButton imageButtonCancel;
		private LinearLayout linearLayoutFieldName;
		private View orderRegelLineBreak;
		private TextView textViewNameExtra_6, textViewValueExtra_6;
		private TextView textViewNameExtra_7, textViewValueExtra_7;
		private TextView textViewNameExtra_8, textViewValueExtra_8;
		private TextView textViewNameExtra_9, textViewValueExtra_9;
		private TextView textViewNameExtra_10, textViewValueExtra_10;
		private TextView textViewNameExtra_11, textViewValueExtra_11;
		private int id;

		public ViewHolder() {}
	}

	/**
	 * Carries the checkbox list and popup of one checkbox editor. The save button reads the
	 * checkbox list through it.
	 */
	private class returnPopupCheckBox{
		private ArrayList<CheckBox> listCheckBox;
		private PopupWindow popup;

		public returnPopupCheckBox(){

		}

		public ArrayList<CheckBox> getListCheckBox() {
			return listCheckBox;
		}

		public void setListCheckBox(ArrayList<CheckBox> listCheckBox) {
			this.listCheckBox = listCheckBox;
		}

		public PopupWindow getPopup() {
			return popup;
		}

		public void setPopup(PopupWindow popup) {
			this.popup = popup;
		}
	}

}
