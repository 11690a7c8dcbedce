/*
 * Builds an editable list of order-line fields and turns the entered values into one
 * OrderRegelData per line. Each RegelInformatie is one list position, and getView gives it a text
 * box, a spinner, a button that opens a number-picker Dialog, or a button that opens a checkbox
 * PopupWindow, depending on the field's getWaarde type. Created views are kept in myViews by
 * position and never recycled, so what the user entered stays on those views. A new line is added
 * with addRow followed by dataChanged. checkInput validates the views created so far, and save
 * reads every position back in blocks of columnCount, one block per line.
 */
package com.teldavan.mobile365;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderRegelAdapter extends BaseAdapter {
	
	/**
	 * Used to inflate rows, build the Dialog and PopupWindow, read resources and send the
	 * empty-field broadcast.
	 */
	private Context cxt;
	/**
	 * Flat list of every field of every line, in the order the lines were added; an adapter
	 * position indexes into this list.
	 */
	private List<RegelInformatie> listRegInf = new ArrayList<RegelInformatie>();
	/**
	 * Output of retrieveData; save returns this same list.
	 */
	private List<OrderRegelData> orderRegelData = new ArrayList<OrderRegelData>();
	/**
	 * One entry per order line; its size is the number of lines that retrieveData writes.
	 */
	private List<ArrayList<RegelInformatie>> listRegels = new ArrayList<ArrayList<RegelInformatie>>();
	private int row_1LowX;
	private LinearLayout layoutForCheckBox;
	
	//contains all columns of order table
	private String columnNames[] = {"aantallen", "omschrijving","prijs","extra_1","extra_2","extra_3","extra_4","extra_5","extra_6","extra_7","extra_8","extra_9","extra_10","extra_11"};
	
	/**
	 * Screen size in pixels, used to size the checkbox popup and its column widths.
	 */
	private DisplayMetrics display;
	/**
	 * Position to created row view; each view carries its ViewHolder as its tag, which checkInput
	 * and retrieveData read back.
	 */
	private Map<Integer, View> myViews = new HashMap<Integer, View>();
	/**
	 * Number of fields per line, taken from the first line only, so retrieveData assumes every
	 * added line has this same size.
	 */
	private int columnCount = 0;
	private final OrderRegelAdapter This;
	/**
	 * Anchor whose window the checkbox popup is shown in.
	 */
	private final View viewForCheckBox;
	
	/**
	 * Screen id of the first field, copied into every OrderRegelData that retrieveData builds.
	 */
	private int scherm_id = -1; 
	
	/**
	 * Keyed by field name; set to 0.0 when a number-picker dialog is built and replaced by the
	 * whole-number picker value when it is confirmed.
	 */
	private final HashMap<String, Double> hashMapNrPickerValues = new HashMap<String, Double>(); 
	
	/**
	 * The list must hold at least one field, because get(0) supplies the screen id and the log
	 * text; an empty list throws IndexOutOfBoundsException.
	 */
	public OrderRegelAdapter(Context cxt, ArrayList<RegelInformatie> listRegInf, View viewForCheckBox, LinearLayout layoutForCheckBox, DisplayMetrics display) {
		this.cxt = cxt;
		this.listRegInf.addAll(listRegInf);
		this.listRegels.add(listRegInf);
		this.columnCount = this.listRegInf.size();
		// Every field is assumed to belong to the same screen, so only the first one is read.
		this.scherm_id = this.listRegInf.get(0).getSchermId();
		this.viewForCheckBox = viewForCheckBox;
		This = this; 
		this.layoutForCheckBox = layoutForCheckBox;
		this.display = display;
	
		Log.d("orderRegelAdapter", "constructor" + listRegInf.get(0).getVeldnaam());
		
	}

	/**
	 * Counts fields, not lines: three lines of four fields give 12 list items.
	 */
	@Override
	public int getCount() {
		

		return this.listRegInf.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
		
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	/**
	 * Appends one line of fields to the end of the flat list and records it as a new line. The
	 * list does not refresh by itself; the caller must call dataChanged afterwards.
	 */
	public void addRow(ArrayList<RegelInformatie> row) {
		listRegInf.addAll(row);
		listRegels.add(row);
		
		
		for(RegelInformatie rgl:listRegInf)
		{
			Log.v("listRglInf", "veldnaam: " + rgl.getVeldnaam());
		}
		
		Log.v("ListRegels", "size of : " + listRegels.size());
		
	}
	
	/**
	 * Makes the attached list ask again for getCount and getView, so that rows added by addRow
	 * appear.
	 */
	public void dataChanged() {
		
		
		
		notifyDataSetChanged();
	}
	
	/**
	 * The view for position 0 must already exist, because its tag is read for the log line before
	 * anything else happens.
	 */
	public List<OrderRegelData> save(int order_id) {
		
		Log.d("hasmap value pos: 0", ""  + ((ViewHolder)this.myViews.get(0).getTag()).editTextWaarde.getText());
		
		// Positions that were never displayed are created inside retrieveData, so the result
		// covers every field, not only the visible ones.
		retrieveData(order_id);
		
		return this.orderRegelData;
	}
	
	/**
	 * Returns false and broadcasts the name of the first field whose visible text box is blank.
	 * Spinner, checkbox and number-picker rows hide their text box, so they never fail this check.
	 * Only views already created are checked, and they are read as positions 0 up to
	 * myViews.size() - 1.
	 */
	public boolean checkInput() {
		
		// Reads positions in ascending order, so the field reported is the first blank one in list
		// order.
		for(int i = 0; i < myViews.size(); i++) {

			ViewHolder holder = (ViewHolder) myViews.get(i).getTag();
			
			// A text box holding only spaces counts as blank, because isEmpty trims first.
			if(isEmpty(holder.editTextWaarde) && holder.editTextWaarde.getVisibility() == View.VISIBLE ) {
				
				// Whatever receives this action gets the label of the blank field in the
				// "veldnaam" extra. Returning right away means at most one broadcast is sent per
				// call.
				Intent intent = new Intent();
				intent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.empty_field");
				intent.putExtra("veldnaam", holder.textViewVeldNaam.getText().toString());
				this.cxt.sendBroadcast(intent);
				return false;
			}
		}
		
		return true;
	}

	//Builds one OrderRegelData per row from the views of that row.
	private void retrieveData(int order_id) {
		
		// x is the first flat position of the current line and xLoop is one past its last
		// position.
		int x = 0; 
		int xLoop = columnCount;
		int count = listRegels.size();
		Log.d("count", count + "");
		// Line numbers start at 1 and follow the order in which lines were added.
		for(int i = 1; i <= count; i++) {
			
			OrderRegelData orderData = new OrderRegelData();
			orderData.setRegel_nummer(i);
			orderData.setOrder_id(order_id);
			orderData.setScherm_id(this.scherm_id);
			
			Log.d("orderRegelNummer Set: " , "" + orderData.getRegel_nummer());
			
			if(i == 1) {
				x = 0;
				xLoop = columnCount;
			} 
			
			if(i >= 2) {
				x = (i - 1) * columnCount;
				xLoop = i * columnCount;
			}
			
			Log.d("x and xLoop" , "x = " + x + ", and xLoop = " + xLoop + ", I = " + i);
			
			// x is not reset inside the loop, so it leaves this loop equal to xLoop; the next line
			// sets it again above.
			for(; x < xLoop; x++) {
				// Positions that were never shown are built here through getView first, because
				// myViews only holds views that getView has created.
				if(this.myViews.get(x) == null) {
					getView(x, null, null);
				}
				// The holder is the only link from a position back to its RegelInformatie and its
				// input widgets.
				ViewHolder viewHolder = (ViewHolder)this.myViews.get(x).getTag();
				
				Log.d("ViewHolder Retrieved: ", "" + viewHolder.editTextWaarde.getText());
				// The match is by the field's column name, ignoring case. Only the first eight
				// names of columnNames are tested here, so a field with any other column name
				// writes nothing into orderData.
				if(columnNames[0].equalsIgnoreCase(viewHolder.kolom_naam)) {
					
					if(viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDown) || viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDownWW)){
						
						orderData.setAantallen(viewHolder.spinnerWaardes.getSelectedItem().toString());
					
					}else if (viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.checkbox)) {
						
						String text = "";
						StringBuilder titleText = new StringBuilder();
						boolean textSet = false;
						
						// Joins the labels of the checked boxes in popup order: checking A and C
						// out of A, B and C gives "A, , " and then "A, C" once the trailing
						// separator is removed.
						for(CheckBox cb: viewHolder.listCheckBox) {
							if(cb.isChecked()) {
								titleText.append(cb.getText()); 
								titleText.append(", ");
								textSet = true;
							}
						}
						
						// textSet guards the delete, so an empty builder is never cut by two
						// characters.
						if(textSet) {
							titleText.delete((titleText.length() - 2), titleText.length());
						}
						text = titleText.toString();
						
										
						// A field with no checked box is stored as "-", the same placeholder used
						// for every empty input.
						if(text.isEmpty()) {
							orderData.setAantallen("-");
						} else {
							orderData.setAantallen(text);
						}
						
					}else if (viewHolder.rgl.getMax_waarde() != 0){
						// The button text is used only after the dialog was confirmed; until then
						// the field is stored as "-".
						if(viewHolder.numberPicked) {
							Log.v("set number", "NUMBERPICKER RETRIEVE DATA");
						orderData.setAantallen(viewHolder.button.getText().toString());
						} else {
							orderData.setAantallen("-");
						}
					} else if(!isEmpty(viewHolder.editTextWaarde)) {
						// Free text is stored exactly as typed, including any leading or trailing
						// spaces, because only the blank check trims.
						orderData.setAantallen(viewHolder.editTextWaarde.getText() + "");
					} else {
						orderData.setAantallen("-");
					}
					
					
				} else if(columnNames[1].equalsIgnoreCase(viewHolder.kolom_naam)){
					
					if(viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDown) || viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDownWW)){
						
						orderData.setOmschrijving(viewHolder.spinnerWaardes.getSelectedItem().toString());
						
					}else if (viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.checkbox)) {
						
						String text = "";
						StringBuilder titleText = new StringBuilder();
						boolean textSet = false;
						
						for(CheckBox cb: viewHolder.listCheckBox) {
							if(cb.isChecked()) {
								titleText.append(cb.getText()); 
								titleText.append(", ");
								textSet = true;
							}
						}
						
						if(textSet) {
							titleText.delete((titleText.length() - 2), titleText.length());
						}
						text = titleText.toString();
						
										
						if(text.isEmpty()) {
							orderData.setOmschrijving("-");
						} else {
							orderData.setOmschrijving(text);
						}
					} else if (viewHolder.rgl.getMax_waarde() != 0){
						if(viewHolder.numberPicked) {
							Log.v("set number", "NUMBERPICKER RETRIEVE DATA");
						orderData.setOmschrijving(viewHolder.button.getText().toString());
						} else {
							orderData.setOmschrijving("-");
						}
					} else if(!isEmpty(viewHolder.editTextWaarde)) {
						orderData.setOmschrijving(viewHolder.editTextWaarde.getText() + "");
					} else {
						orderData.setOmschrijving("-");
					}
					
					
				} else if(columnNames[2].equalsIgnoreCase(viewHolder.kolom_naam)){
					
					// A blank price leaves the price field of this line unset rather than storing
					// "-".
					if(!isEmpty(viewHolder.editTextWaarde)) {
						
						// Stored as whole cents. For example, "12.5" becomes 1250. A value with
						// more than two decimals, or one past the int range, makes intValueExact
						// throw, and the price is then left unset for this row. Text that is not a
						// number, such as a lone ".", also leaves it unset.
						try {
							BigDecimal prijs = new BigDecimal(viewHolder.editTextWaarde.getText().toString());
							prijs = prijs.multiply(new BigDecimal(100));
							orderData.setPrijs(prijs.intValueExact());
						} catch (ArithmeticException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						
					}
				} else if(columnNames[3].equalsIgnoreCase(viewHolder.kolom_naam)){
					
					if(viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDown) || viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDownWW)){
						
						orderData.setExtra_1(viewHolder.spinnerWaardes.getSelectedItem().toString());
						
					}else if (viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.checkbox)) {
						
						String text = "";
						StringBuilder titleText = new StringBuilder();
						boolean textSet = false;
						
						for(CheckBox cb: viewHolder.listCheckBox) {
							if(cb.isChecked()) {
								titleText.append(cb.getText()); 
								titleText.append(", ");
								textSet = true;
							}
						}
						
						if(textSet) {
							titleText.delete((titleText.length() - 2), titleText.length());
						}
						text = titleText.toString();
						
						if(text.isEmpty()) {
							orderData.setExtra_1("-");
						} else {
							orderData.setExtra_1(text);
						}
					} else if (viewHolder.rgl.getMax_waarde() != 0){
						if(viewHolder.numberPicked) {
							Log.v("set number", "NUMBERPICKER RETRIEVE DATA");
						orderData.setExtra_1(viewHolder.button.getText().toString());
						} else {
							orderData.setExtra_1("-");
						}
					} else if(!isEmpty(viewHolder.editTextWaarde)) {
						orderData.setExtra_1(viewHolder.editTextWaarde.getText() + "");
					} else {
						orderData.setExtra_1("-");
					}
					
				} else if(columnNames[4].equalsIgnoreCase(viewHolder.kolom_naam)){
					
					if(viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDown) || viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDownWW)){
						
						orderData.setExtra_2(viewHolder.spinnerWaardes.getSelectedItem().toString());
						
					}else if (viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.checkbox)) {
						
						String text = "";
						StringBuilder titleText = new StringBuilder();
						boolean textSet = false;
						
						for(CheckBox cb: viewHolder.listCheckBox) {
							if(cb.isChecked()) {
								titleText.append(cb.getText()); 
								titleText.append(", ");
								textSet = true;
							}
						}
						
						if(textSet) {
							titleText.delete((titleText.length() - 2), titleText.length());
						}
						text = titleText.toString();
						
										
						if(text.isEmpty()) {
							orderData.setExtra_2("-");
						} else {
							orderData.setExtra_2(text);
						}
					} else if (viewHolder.rgl.getMax_waarde() != 0){
						if(viewHolder.numberPicked) {
							Log.v("set number", "NUMBERPICKER RETRIEVE DATA");
						orderData.setExtra_2(viewHolder.button.getText().toString());
						} else {
							orderData.setExtra_2("-");
						}
					} else if(!isEmpty(viewHolder.editTextWaarde)) {
						orderData.setExtra_2(viewHolder.editTextWaarde.getText() + "");
					} else {
						orderData.setExtra_2("-");
					}
					
				} else if(columnNames[5].equalsIgnoreCase(viewHolder.kolom_naam)){
					
					if(viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDown) || viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDownWW)){
						
						orderData.setExtra_3(viewHolder.spinnerWaardes.getSelectedItem().toString());
						
					}else if (viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.checkbox)) {
						
						String text = "";
						StringBuilder titleText = new StringBuilder();
						boolean textSet = false;
						
						for(CheckBox cb: viewHolder.listCheckBox) {
							if(cb.isChecked()) {
								titleText.append(cb.getText()); 
								titleText.append(", ");
								textSet = true;
							}
						}
						
						if(textSet) {
							titleText.delete((titleText.length() - 2), titleText.length());
						}
						text = titleText.toString();
						
										
						if(text.isEmpty()) {
							orderData.setExtra_3("-");
						} else {
							orderData.setExtra_3(text);
						}
						
					} else if (viewHolder.rgl.getMax_waarde() != 0){
						if(viewHolder.numberPicked) {
							Log.v("set number", "NUMBERPICKER RETRIEVE DATA");
						orderData.setExtra_3(viewHolder.button.getText().toString());
						} else {
							orderData.setExtra_3("-");
						}
					} else if(!isEmpty(viewHolder.editTextWaarde)) {
						orderData.setExtra_3(viewHolder.editTextWaarde.getText() + "");
					} else {
						orderData.setExtra_3("-");
					}
					
				} else if(columnNames[6].equalsIgnoreCase(viewHolder.kolom_naam)){
					
					if(viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDown) || viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDownWW)){
						
						orderData.setExtra_4(viewHolder.spinnerWaardes.getSelectedItem().toString());
						
					}else if (viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.checkbox)) {
						
						String text = "";
						StringBuilder titleText = new StringBuilder();
						boolean textSet = false;
						
						for(CheckBox cb: viewHolder.listCheckBox) {
							if(cb.isChecked()) {
								titleText.append(cb.getText()); 
								titleText.append(", ");
								textSet = true;
							}
						}
						
						if(textSet) {
							titleText.delete((titleText.length() - 2), titleText.length());
						}
						text = titleText.toString();
						
										
						if(text.isEmpty()) {
							orderData.setExtra_4("-");
						} else {
							orderData.setExtra_4(text);
						}
						
					} else if (viewHolder.rgl.getMax_waarde() != 0){
						if(viewHolder.numberPicked) {
							Log.v("set number", "NUMBERPICKER RETRIEVE DATA");
						orderData.setExtra_4(viewHolder.button.getText().toString());
						} else {
							orderData.setExtra_4("-");
						}
					} else if(!isEmpty(viewHolder.editTextWaarde)) {
						orderData.setExtra_4(viewHolder.editTextWaarde.getText() + "");
					} else {
						orderData.setExtra_4("-");
					}
					
				} else if(columnNames[7].equalsIgnoreCase(viewHolder.kolom_naam)){
					
					if(viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDown) || viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDownWW)){
						
						orderData.setExtra_5(viewHolder.spinnerWaardes.getSelectedItem().toString());
						
					}else if (viewHolder.rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.checkbox)) {
						
						String text = "";
						StringBuilder titleText = new StringBuilder();
						boolean textSet = false;
						
						for(CheckBox cb: viewHolder.listCheckBox) {
							if(cb.isChecked()) {
								titleText.append(cb.getText()); 
								titleText.append(", ");
								textSet = true;
							}
						}
						
						if(textSet) {
							titleText.delete((titleText.length() - 2), titleText.length());
						}
						text = titleText.toString();
						
										
						if(text.isEmpty()) {
							orderData.setExtra_5("-");
						} else {
							orderData.setExtra_5(text);
						}
						
					} else if (viewHolder.rgl.getMax_waarde() != 0){
						if(viewHolder.numberPicked) {
							Log.v("set number", "NUMBERPICKER RETRIEVE DATA");
						orderData.setExtra_5(viewHolder.button.getText().toString());
						} else {
							orderData.setExtra_5("-");
						}
					} else if(!isEmpty(viewHolder.editTextWaarde)) {
						orderData.setExtra_5(viewHolder.editTextWaarde.getText() + "");
					} else {
						orderData.setExtra_5("-");
					}
					
				}
					
					
			}
			// Each line is appended once all of its positions have been read.
			orderRegelData.add(orderData);
			
		}
	}

	//Checks if the input of the EditText is empty.
	private boolean isEmpty(EditText edtxt) {
		// Trims before measuring, so whitespace-only text counts as empty.
		if(edtxt.getText().toString().trim().length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Builds a full-screen popup with one CheckBox per pull-down value of the field, and a button
	 * that closes it. Both the popup and the list of boxes are returned. The caller keeps the
	 * boxes in the row's holder, so their checked state survives closing and reopening the popup
	 * and is read back by retrieveData.
	 */
	private returnPopupCheckBox createCheckBoxDialog(final RegelInformatie rgl) {
		final ArrayList<CheckBox> listcb = new ArrayList<CheckBox>();
		
		returnPopupCheckBox popupReturn = new returnPopupCheckBox();
		final RelativeLayout layout = new RelativeLayout(this.cxt);
		
		//Creates the popup.
		final PopupWindow popup = new PopupWindow(this.cxt);
		
		popup.setBackgroundDrawable(this.cxt.getResources().getDrawable(R.drawable.wit));
		TypedValue tv = new TypedValue();
		// 400 pixels is the fallback when the theme has no action bar size.
		int actionBarHeight = 400;
		if (this.cxt.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
			// Converts the theme dimension to pixels for this screen.
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,this.cxt.getResources().getDisplayMetrics());
		}
		
		//Sets popup to screensize minus the action bar height

		popup.setWidth(this.display.widthPixels);
		// For an 1920-pixel-high screen and a 168-pixel action bar the popup is 1752 pixels high.
		popup.setHeight(this.display.heightPixels - actionBarHeight);
		
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
		
		@Override
			public void onDismiss() {
			
		}
		
		});
		
		// 25 * 2 is 50 pixels.
		int margingLeft = 25 * 2;
		int margingTop = 125;
		
		int i = 1;
		// Number of boxes per column: 7 values give ceil(7 / 3.0) = 3, so boxes 1 to 3 go left, 4
		// to 6 go to the centre, and 7 goes right.
		int rowsize = (int)Math.ceil((rgl.getListPullDownData().size()/3.0));
		// Each box is a quarter of the screen wide, so three columns fit with room for the
		// margins.
		int screensize = this.display.widthPixels / 4; 
		
		//Divides the checkboxes over three columns
		for(OrderRegelPullDownData pd:rgl.getListPullDownData()) {
			
			RelativeLayout.LayoutParams cbParams = new RelativeLayout.LayoutParams(screensize,  RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			final CheckBox check = new CheckBox(this.cxt);
			check.setText(pd.getWaarde());
			
			Log.v("rowsizes","I: " + i + " rowsize: " + rowsize);
			// i counts from 1, so the first rowsize boxes fill the left column.
			if(i <= rowsize) {
				int addedMarginLeft = 25 * 2;
				
				cbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				
				cbParams.leftMargin = addedMarginLeft; 
				
				cbParams.topMargin = margingTop;
			}
			else if (i > rowsize && i <= (rowsize * 2)) {
				
				// The first box of each new column starts again at the top offset of 125.
				if(i == (rowsize + 1)) {
					margingTop = 125;
				}
				
				cbParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				
				cbParams.topMargin = margingTop;
			} else {
				
				
				if(i == ((rowsize * 2) + 1)) {
					margingTop = 125;
				}
				
				int addedMarginRight = 25 * 2;
				
				cbParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				
				cbParams.rightMargin = addedMarginRight;
				
				cbParams.topMargin = margingTop;
			}
			
			Log.v("margins", "MarginTop: " + margingTop + " marginLeft: " + margingLeft);
			
			// These assignments come after the column branch, so every box ends with a left margin
			// of 50 and the running top offset, whatever the branch set.
			cbParams.leftMargin = margingLeft;
			cbParams.topMargin = margingTop;
			
			listcb.add(check);
			layout.addView(check, cbParams);
			
			// Boxes in a column are 175 pixels apart: tops 125, 300 and 475 for a column of three.
			margingTop += 175;
			
			i++;
			
		}
		
		// The button only dismisses the popup; the checked boxes are read later by retrieveData.
		Button btn = new Button(this.cxt);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popup.dismiss();
				
			}
		});
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// The button is pinned bottom-centre, below the three columns.
		btn.setText("Opslaan"); 
		layout.addView(btn, params);
		
		popup.setContentView(layout);
		// The same CheckBox objects added to the layout are handed back, so the state seen in the
		// popup is the state that gets saved.
		popupReturn.setListCheckBox(listcb);
		popupReturn.setPopup(popup);
		
		return popupReturn;
	}

	/**
	 * Uses the natural ordering of RegelInformatie.
	 */
	private void sortRow_numbers() {
		//Sorts ascending. 
		Collections.sort(listRegInf);
	}
	
	
	//Overrides the getView method for the Adapter.
	//Creates the view for each row.
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		//Gets the information of the row
		final RegelInformatie rgl = this.listRegInf.get(position);
		
		//It inflates the order_regel_data.xml -file.
		LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		
		//This is the object which is set as tag of the view
		final ViewHolder holder = new ViewHolder();
		
		//Views are not recycled; each created view is kept in myViews
		View view = myViews.get(position);
		
				// The sort runs on every getView call, after rgl was already taken from position,
				// so this call works with the element that was at position before sorting.
				sortRow_numbers();
				
				Log.d("Row_nummer:", rgl.getRow_number() + "");
				//Creates the view when it doesn't exist
				if(view == null) {
				
					// Inflating with a null root means the layout parameters of the XML root are
					// not applied.
					view = inflater.inflate(R.layout.order_regel_data, null);
					holder.textViewVeldNaam = (TextView) view.findViewById(R.id.textViewVeldNaam);
					holder.textViewVeldNaam.setText(rgl.getVeldnaam());
					holder.textViewVeldNaam.setLines(1);
					
					holder.editTextWaarde = (EditText) view.findViewById(R.id.editTextOrderRegelValue);	
					holder.editTextWaarde.setMaxLines(2);
					holder.editTextWaarde.setLines(2); 
					holder.editTextWaarde.focusSearch(View.FOCUS_RIGHT);
					holder.editTextWaarde.setVisibility(View.VISIBLE);
					
					holder.spinnerWaardes = (Spinner) view.findViewById(R.id.spinnerBonWaarde);
					holder.spinnerWaardes.setVisibility(View.INVISIBLE);
					
					
					// retrieveData uses this column name to decide which OrderRegelData field
					// receives the value.
					holder.kolom_naam = rgl.getKolomOrderRegelNaam();
					
					// The button starts hidden and the checkbox list starts empty, so retrieveData
					// can loop over listCheckBox for any field type.
					holder.button = (Button)view.findViewById(R.id.buttonCheckbox);
					holder.button.setVisibility(View.GONE);
					holder.listCheckBox = new ArrayList<CheckBox>();
					
					
					row_1LowX = holder.editTextWaarde.getBottom();
					
					// A numeric field with a non-zero max_waarde gets a picker dialog; with
					// max_waarde 0 it stays a decimal text box.
					if(rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.numeriek)) {
						//set the input to decimal numbers only
						holder.editTextWaarde.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); 
						
						if(rgl.getMax_waarde() != 0) {
							
							// Stays false until b1 confirms a value, which is what makes
							// retrieveData store "-" for a dialog that was never confirmed.
							holder.numberPicked = false;
							Log.v("Dialog is being set", rgl.getVeldnaam());
							
							// One Dialog per field, built only when the row view is first created,
							// because later calls return the cached view.
							final Dialog d = new Dialog(cxt);
							d.setTitle(rgl.getVeldnaam());
							d.setContentView(R.layout.dialog_number_picker);
							
							final TextView tvDecimale = (TextView) d.findViewById(R.id.textViewForNrPickerDialogDecimal);
							final TextView tv = (TextView) d.findViewById(R.id.textViewNrPickDialog);
							final Button b1 = (Button) d.findViewById(R.id.buttonNrPickerDialog);
							final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPickerDialog);
							final NumberPicker npDecimal = (NumberPicker) d.findViewById(R.id.numberPickerDialogDecimal);
							npDecimal.setVisibility(View.GONE);
							tvDecimale.setVisibility(View.GONE);
							
							// Bounds are rounded to whole numbers: a min of 0.4 and a max of 9.6
							// give a range of 0 to 10.
							np.setMinValue((int)Math.round(rgl.getMin_waarde()));
							np.setMaxValue((int)Math.round(rgl.getMax_waarde()));
							np.setWrapSelectorWheel(false);
							
							String text = "";
							
							// Decimal fields get a second picker for one decimal digit, 0 to 9.
							if(rgl.isDecimale()) { 
								npDecimal.setMinValue(0);
								npDecimal.setMaxValue(9);
								npDecimal.setWrapSelectorWheel(false);
								npDecimal.setVisibility(View.VISIBLE);
								tvDecimale.setVisibility(View.VISIBLE);
								// Decimal fields show the bounds as doubles, such as "1.0 en
								// 10.0"; other fields show "1 en 10".
								text = rgl.getMin_waarde() + " en " + rgl.getMax_waarde(); 
								
							} else {
								text = (int)Math.round(rgl.getMin_waarde()) + " en " + (int)Math.round(rgl.getMax_waarde());
							}
							
							// The stored value starts at 0.0 until a value is confirmed.
							hashMapNrPickerValues.put(rgl.getVeldnaam(), 0.0);
							// The range is appended to the dialog label's own text; this happens
							// once per dialog because the view is created once.
							tv.setText(tv.getText() + text);
							final Dialog dMain = d;
							b1.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									hashMapNrPickerValues.remove(rgl.getVeldnaam());
									// Only the whole-number picker value is stored in the map,
									// without the decimal digit.
									hashMapNrPickerValues.put(rgl.getVeldnaam(), (double)np.getValue()); 
									String tvText = "";
									double numberText = np.getValue(); 
									//Default is number 0 in decimal value
									double numberDecimal = 0.0 ;
									
									//Decimal picker is shown
									if(rgl.isDecimale()) {
										numberDecimal = npDecimal.getValue();
										numberText = (double) np.getValue();
										// A whole value of 3 and a decimal digit of 5 give 3 + 5 /
										// 10 = 3.5, shown as "3.5".
										numberText += (numberDecimal) / 10;
										tvText = String.valueOf(numberText); 
										
									} else {
										// A whole value of 3 is shown as "3".
										tvText = String.valueOf((int)Math.round(numberText));
									}
									
									// The button text is what retrieveData stores, so it must hold
									// the confirmed value.
									holder.pickedNumber = numberText;
									holder.button.setText(tvText);
									holder.numberPicked = true;
									dMain.dismiss();
								}
							});
							
							
							holder.button.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									// The check keeps a second tap from showing the dialog again
									// while it is open.
									if(!d.isShowing()) {
										// The flag is set by b1 when a value is confirmed, so
										// closing the dialog without pressing b1 leaves it unset.
										d.show();
									}
									
								}
							});
							
						}
						
					} else if(rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.prijs)) {
						// Prices take digits and a decimal point from the keyboard.
						holder.editTextWaarde.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						// Allows at most four digits before the point and two after it; see
						// DecimalDigitsInputFilter.
						holder.editTextWaarde.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(4,2)}); 
						
					} else if(rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDown)) {
						//Gets all the pulldown values.
						
						holder.editTextWaarde.setVisibility(View.INVISIBLE); 
						
						
						
						// Spinner entries keep the order of the field's pull-down data.
						List<String> listPullDownVulitemen = new ArrayList<String>();
						
						
						for(OrderRegelPullDownData data: rgl.getListPullDownData()) {
							listPullDownVulitemen.add(data.getWaarde());
							
						}
						
						//Creates the adapter used to set the array with strings to the spinner.
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.cxt, android.R.layout.simple_spinner_dropdown_item, listPullDownVulitemen);
						
						holder.spinnerWaardes.setVisibility(View.VISIBLE);
						holder.spinnerWaardes.setAdapter(adapter);
												
					} else if(rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDownWW)) {
						//Gets all the pulldown values.
						
						holder.editTextWaarde.setVisibility(View.INVISIBLE); 
						
						
						
						List<String> listPullDownVulitemen = new ArrayList<String>();
						
						
						for(OrderRegelPullDownData data: rgl.getListPullDownData()) {
							listPullDownVulitemen.add(data.getWaarde());
							
						}
						
						//Creates the adapter used to set the array with strings to the spinner.
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.cxt, android.R.layout.simple_spinner_dropdown_item, listPullDownVulitemen);
						
						holder.spinnerWaardes.setVisibility(View.VISIBLE);
						holder.spinnerWaardes.setAdapter(adapter);
												
					} else if(rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.text)) {
						// Text fields accept at most 255 characters.
						holder.editTextWaarde.setFilters( new InputFilter[]{ new InputFilter.LengthFilter(255) } );
										
						
					} else if(rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.PullDownExtra)) {
						// This type is entered as free multi-line text.
						holder.editTextWaarde.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
						
					} else if(rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.checkbox)) {
						
						// The popup is built once per field together with its row view, so the
						// same boxes keep their state.
						final returnPopupCheckBox popupReturn = createCheckBoxDialog(rgl);
						final PopupWindow popup = popupReturn.getPopup();
						// Replaces the empty list from above with the popup's boxes, which
						// retrieveData reads for this field.
						holder.listCheckBox = popupReturn.getListCheckBox();

						holder.editTextWaarde.setVisibility(View.GONE); 
						holder.spinnerWaardes.setVisibility(View.GONE);
						
						holder.button.setVisibility(View.VISIBLE);
						holder.button.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(!popup.isShowing()) {
									Log.v("showPopup", "called.");
									// Shown centred in the anchor's window, moved by 10 pixels on
									// each axis.
									popup.showAtLocation(viewForCheckBox, Gravity.CENTER, 10, 10);
								} else {
									Log.v("showing", "The popup is already showing VIEW: " + popup.getContentView());
									
									Log.v("popuplocations", "H: " + popup.getHeight() + ", W:" + popup.getWidth());
								}
							}
						});
						
					} 
					
					holder.editTextWaarde.setMaxLines(2);
					holder.editTextWaarde.setLines(2); 
					
					// This pass runs after the type branch and has the last word on visibility.
					// Non-pull-down fields get their text box back here, and the next block hides
					// it again for checkbox and picker fields. That matters for checkInput, which
					// only tests visible text boxes.
					if (!(rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDown) || rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.pullDownWW)))  {
						holder.editTextWaarde.setVisibility(View.VISIBLE); 
						holder.spinnerWaardes.setVisibility(View.GONE);
						
					} else {
						holder.editTextWaarde.setVisibility(View.GONE); 
						holder.button.setVisibility(View.GONE);
						holder.spinnerWaardes.setVisibility(View.VISIBLE);
						
					}
					// Checkbox and number-picker fields show only the button, so they are never
					// reported as blank.
					if (rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.checkbox)) {
						
						holder.spinnerWaardes.setVisibility(View.GONE);
						holder.editTextWaarde.setVisibility(View.GONE);
						holder.button.setVisibility(View.VISIBLE); 
						
					} else if(rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.numeriek) && rgl.getMax_waarde() == 0) {
						
						holder.button.setVisibility(View.GONE);
						holder.spinnerWaardes.setVisibility(View.GONE);
						holder.editTextWaarde.setVisibility(View.VISIBLE); 
						
					} else if(rgl.getWaarde().equalsIgnoreCase(OrderRegelActivity.OrderRegelConstants.numeriek) && rgl.getMax_waarde() != 0) {
						
					holder.spinnerWaardes.setVisibility(View.GONE);
					holder.editTextWaarde.setVisibility(View.GONE); 
					holder.button.setVisibility(View.VISIBLE);
					Log.v("Dialog button is being shown", rgl.getVeldnaam());
				}
					
					// The holder keeps its field so that retrieveData can test the field type
					// without looking up the position again.
					holder.id = position;
					holder.rgl = rgl;
					// Caching the view is what keeps user input, since convertView is never
					// reused.
					myViews.put(position, view);
					view.setTag(holder);
					
				}
				
		// For an existing position this returns the cached view unchanged, and the new holder
		// built above is discarded.
		return view;
	}
	
	/**
	 * Per-field state for one row view: its widgets, its field, its column name and whether a
	 * picker value was confirmed.
	 */
	private class ViewHolder {

		TextView textViewVeldNaam;
		Spinner spinnerWaardes;
		String kolom_naam;
		ArrayList<CheckBox> listCheckBox;
		int id;
		EditText editTextWaarde;
		Button button;
		RegelInformatie rgl;
		boolean numberPicked;
		Double pickedNumber;

		
		
		public ViewHolder(TextView textViewVeldNaam, EditText editTextWaarde, String kolom_naam) {
			this.textViewVeldNaam = textViewVeldNaam;
			this.editTextWaarde = editTextWaarde;
			this.kolom_naam = kolom_naam;
		}
		
		public ViewHolder() {
		}

	}
	
	/**
	 * Carries the checkbox popup and the boxes inside it back from createCheckBoxDialog.
	 */
	private class returnPopupCheckBox {
		
		private ArrayList<CheckBox> listCheckBox;
		private PopupWindow popup;
		
		public returnPopupCheckBox() {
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
	

	//Limits the number of digits before and after the decimal point.
	public class DecimalDigitsInputFilter implements InputFilter {

		/**
		 * Built once per filter from the two digit limits.
		 */
		Pattern mPattern;
		
		
	    /**
	     * For (4, 2) the pattern accepts up to 3 digits, optionally followed by a point and at
	     * most 1 digit, or an empty text, or a lone point. The + after {0,3} makes that quantifier
	     * possessive.
	     */
	    public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
	        mPattern=Pattern.compile("[0-9]{0," + (digitsBeforeZero-1) + "}+((\\.[0-9]{0," + (digitsAfterZero-1) + "})?)||(\\.)?");
	    }

	    @Override
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

	        // The test runs on dest, the text before this edit, not on the result. So "123"
	        // accepts another digit to become "1234", and "12.3" accepts one to become "12.34".
	        // After that, neither matches and all further typing is refused. "123" also accepts a
	        // point, giving "123." and then "123.45", but "1234" cannot take a point.
	        Matcher matcher=mPattern.matcher(dest);
	        if(!matcher.matches())
	            return "";
	        // Returning null keeps the typed text. Returning "" replaces it with nothing, and that
	        // still lets a deletion through, since a deletion inserts nothing.
	        return null;
	    }

	}
}
