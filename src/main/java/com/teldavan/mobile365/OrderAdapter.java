/*
 * Backs the delivery list screen: each Order becomes one row built from R.layout.delivery_item,
 * with its fields, visibility and text colours chosen from the order's status, its metadata and
 * app-wide settings held by LogisticAndroidApp. Rows whose extrainfo1 reads "Header order" are
 * drawn as date headers instead. A tap on a row's address opens a navigation intent. A tap on its
 * special button either opens the order details or runs a start/stop dialog that records
 * kilometres and a timestamp on the app's current order. Status changes go to the server through
 * OrderStatusUpdateTask when a connection is present, and are otherwise saved locally with
 * updatestatus 1; the upload listener and the block-time download listener both redraw the list
 * when they finish.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks.OrderStatusUpdateTask;
import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.data.Bloktijd;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderMetaData;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.utility.comparator.OrderComparator;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;

/**
 * ArrayAdapter subclass: super.getView inflates or recycles the row and writes the item's
 * toString() into textViewDeliveryName before this class decorates the rest.
 */
public class OrderAdapter extends ArrayAdapter<Order> {
	/**
	 * App-wide state read and written by every handler here: current order, settings, driver info,
	 * car info and the data manager.
	 */
	private LogisticAndroidApp app = null;
	/**
	 * The same Context cast to DeliveryListActivity; used for dialogs, toasts, string lookups and
	 * viewOrderDetails.
	 */
	private DeliveryListActivity parent = null;
	/**
	 * Upload payload shared by the three upload paths; each path overwrites it right before
	 * starting its own OrderStatusUpdateTask.
	 */
	ArrayList<NameValuePair> nameValuePairs = null;
	/**
	 * Created in the constructor; getView dismisses it when it is showing and at least one order
	 * has a block time.
	 */
	private ProgressDialog progressDialog;
	private Context cxt;
	/**
	 * False puts the adapter in view-only mode: selected orders get setIsViewMode(true) and the
	 * special button stays disabled.
	 */
	private boolean allowSelection = true;
	/**
	 * Block-time names looked up by Bloktijd ID in getView; null until the app cache or the
	 * download listener supplies it.
	 */
	private ArrayList<Bloktijd> bloktijdenList;
	

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param objects
	 *            that have to be rendered.
	 */
	public OrderAdapter(Context context, List<Order> objects, boolean allowSelection) {
		// ArrayAdapter gets the row layout and the name TextView id, so inflation, recycling and
		// the default name text are handled by super.getView.
		super(context, R.layout.delivery_item, R.id.textViewDeliveryName, objects);
		Log.d("creating adapter", String.valueOf(objects.size()));
		app = (LogisticAndroidApp) context.getApplicationContext();
		// Throws ClassCastException when the adapter is created from any Context other than a
		// DeliveryListActivity.
		parent = ((DeliveryListActivity) context);
		this.allowSelection = allowSelection;
		this.cxt = context;	
		progressDialog = new ProgressDialog(parent);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage( parent.getString(R.string.msg_uploading));
			// The block-time list comes from the app cache when present, so only the first adapter
			// downloads it; offline with no cache it stays null and getView sets no block-time
			// names.
			if(app.getLstBloktijden()!=null){
				bloktijdenList =(ArrayList<Bloktijd>) app.getLstBloktijden();
			}
			else{
				if (app.connectionPresent()) {
					DownloadServerASyncTasks downloadBlokTijden =new DownloadServerASyncTasks(app);
					// The download runs in the background; RetrieveLDBlokListener fills
					// bloktijdenList when it finishes and redraws the list. Until then the
					// list stays null, and getView checks for null before using it.
					downloadBlokTijden.new RetrieveLDBlokTask(
							cxt, new RetrieveLDBlokListener()).execute();
				}
			}
	}

	/**
	 * Inverse of the allowSelection flag passed to the constructor.
	 */
	public boolean isViewOnlyMode() {
		return !allowSelection;
	}

	/**
	 * Makes the order at position the app's current order, which the detail screen and the
	 * start/stop dialogs read. Header rows are skipped, so selecting a date header changes
	 * nothing; getExtrainfo1 must not return null here.
	 */
	public void selectOrder(int position) {
		Order order = getItem(position);
		if (order != null) {
			if(order.getExtrainfo1().equalsIgnoreCase("Header order"))
				return;	
			// Records whether the order was opened from a view-only list before it becomes
			// current.
			order.setIsViewMode(!allowSelection);
			app.setCurrentOrder(order);
		}
	}

	/**
	 * Caches a row's views on rowView's tag so recycled rows skip findViewById. Header rows get a
	 * holder with only the name view filled and all other fields null; getView tells the two kinds
	 * apart by checking textViewAmountOfPackage for null.
	 */
	private class ViewHolder {

		protected final TextView textViewDeliveryName;

		protected final TextView textViewAmountOfPackage;

		protected final TextView textViewDeliveryAddress;

		protected final TextView textViewIsNFC;

		protected final TextView textViewOrderType;

		protected final TextView textViewPrice;

		protected final TextView textViewBlokTijd;

		protected final TextView textViewOpmerking;
		
		protected final TextView textViewOpmerkingKlant;

		protected final Button buttonStartSpecialDelivery;

		protected final TextView textViewDatumindicator;

		protected final TextView textViewExtraInfo1;
		
		protected final CheckBox checkBoxMultipleDeliveries;

		public ViewHolder(TextView textViewDeliveryName,
				TextView textViewAmountOfPackage,
				TextView textViewDeliveryAddress, TextView textViewPrice,
				TextView textViewIsNFC, TextView textViewOrderType,
				Button buttonStartSpecialDelivery, TextView textViewBlokTijd,
				TextView textViewOpmerkingKlant, TextView textViewOpmerking, TextView textViewDatumindicator, TextView textViewExtraInfo1,
				CheckBox checkBoxMultipleDeliveries) {
			this.textViewDeliveryName = textViewDeliveryName;
			this.textViewAmountOfPackage = textViewAmountOfPackage;
			this.textViewDeliveryAddress = textViewDeliveryAddress;
			this.textViewIsNFC = textViewIsNFC;
			this.textViewOrderType = textViewOrderType;
			this.textViewPrice = textViewPrice;
			this.textViewBlokTijd = textViewBlokTijd;
			this.textViewOpmerking = textViewOpmerking;
			this.textViewOpmerkingKlant = textViewOpmerkingKlant;
			this.buttonStartSpecialDelivery = buttonStartSpecialDelivery;
			this.textViewDatumindicator = textViewDatumindicator;
			this.textViewExtraInfo1 = textViewExtraInfo1;
			this.checkBoxMultipleDeliveries=checkBoxMultipleDeliveries;
		}

	}
	
	/**
	 * Opens a navigation intent for the order stored in the address view's tag by getView. For
	 * LDID 5860 the tap does nothing, and a view without a tag is ignored.
	 */
	OnClickListener addressTextClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				if (app.getDriverInfo().getLDID() == 5860)
					return;
				if (view.getTag() == null)
					return;
				Order currentOrder = (Order)view.getTag();
				String googleMapsUrlTemplate = "google.navigation:q=%s";
				// The four address fields are joined as street+number,+postcode+city and the whole
				// string is URL-encoded as UTF-8, so the '+' and ',' separators become %2B and %2C
				// while spaces inside the fields become '+'.
				String parameters = URLEncoder.encode(
						String.format("%s+%s,+%s+%s", 
								currentOrder.getAflever_adres(),  
								currentOrder.getAflever_huisnummer(),
								currentOrder.getAfleverPostcode(), 
								currentOrder.getAflever_plaats()), "utf-8");
				
				// Travel mode is "d" by default and "b" when the current car's profile equals
				// "Bicycle" ignoring case; with no current car the mode stays "d".
				String navSettings = "d";
				if(app.getCurrentAutoInfo() != null)
				if(app.getCurrentAutoInfo().getProfiel().equalsIgnoreCase("Bicycle"))
				{
					navSettings = "b";
				}
				// Appended after encoding so '&' and '=' stay literal in the URI.
				parameters += "&mode="+navSettings;
				String googleMapsUrl = String.format(googleMapsUrlTemplate, parameters);
				// For LDID 236 or 4 the URI is replaced by a web maps URL whose daddr is postcode,
				// city, street and number joined by ", " without encoding, plus the same mode
				// suffix.
				if(app.getDriverInfo().getLDID() == 236 || app.getDriverInfo().getLDID() == 4)
				{
					googleMapsUrlTemplate = "http://maps.google.com/maps?daddr=%s";
					parameters = ", " +currentOrder.getAfleverPostcode() +", " +currentOrder.getAflever_plaats() + ", "+currentOrder.getAflever_adres() + ", "+currentOrder.getAflever_huisnummer();
					parameters += "&mode="+navSettings;								
					googleMapsUrl	= String.format(googleMapsUrlTemplate, parameters);						
				}		
				Log.d("GOOGLEMAPS",googleMapsUrl);
				Intent inters = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(googleMapsUrl));
				// Any exception, including ActivityNotFoundException when no app handles the URI,
				// is swallowed, so a failed tap leaves the screen as it was.
				parent.startActivity(inters);
			} catch (Exception e) {

			}
		}
	};
	
	/**
	 * Handler for the special button. Its tag holds the order only for special or time-registered
	 * rows, so other rows return early. Outside werkzaamheden mode the tap opens the order
	 * details, first stamping a start time and uploading when all orders are time-registered; in
	 * that mode it toggles the start/stop km dialogs instead.
	 */
	OnClickListener imgButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if(!app.getWerkzaamhedenBool()){
				if (view.getTag() == null)
					return;
				Order order = (Order) view.getTag();
				// Clears the special flag so the order is handled as a normal order from this tap
				// on.
				order.setIsOrderSpecial(false);
				if(app.getAlleOrdersTijdreg()){
					Calendar c = Calendar.getInstance();
					Integer year = c.get(Calendar.YEAR);
					// Calendar.MONTH is zero-based, so adding 1 stores January as 1 and December
					// as 12.
					Integer month = c.get(Calendar.MONTH)+1;
					Integer day = c.get(Calendar.DAY_OF_MONTH);
					Integer hour = c.get(Calendar.HOUR_OF_DAY);
					Integer min = c.get(Calendar.MINUTE);
					Integer sec = c.get(Calendar.SECOND);
					order.setStartWorkYear(year);
					order.setStartWorkMonth(month);
					order.setStartWorkMonthDay(day);
					order.setStartWorkHour(hour);
					order.setStartWorkMin(min);
					order.setStartWorkSecond(sec);
					Log.d("Special Order1", "Order Id: "+order.getOrderId()+" Start Year : "+order.getStartWorkYear()+
							" Month : "+order.getStartWorkMonth()+" Day : "+order.getStartWorkMonthDay() +" StatusId: "+order.getStatus_id());
					// The order is passed in here; app.setCurrentOrder runs further down, except
					// on the offline path which sets it first.
					nameValuePairs = app.getNameValuePairsForUpdateOrderStatusSentOrder(order);
					// A null or empty payload skips the upload and only redraws the rows.
					if (nameValuePairs != null && nameValuePairs.size() > 0) {
						if (app.connectionPresent()) {
							UploadServerASyncTasks uploadServerASyncTasks = new UploadServerASyncTasks(app);
							OrderStatusUpdateTask orderSatusUpdateTask = uploadServerASyncTasks.new OrderStatusUpdateTask(cxt,
									new OrderStatusUpdateListener(), nameValuePairs);
							orderSatusUpdateTask.execute();
						} else {
							Toast.makeText(
									parent,
									parent.getString(R.string.data_upload_failed_no_net_connection),
									Toast.LENGTH_LONG).show();
							// Offline, the order becomes current, is flagged with updatestatus 1
							// and saved through the data manager, the same marker
							// updateOrderProcessCompleted sets when an upload fails.
							app.setCurrentOrder(order);
							app.getCurrentOrder().setUpdatestatus(1);
							app.getDataManager().updateOrder(app.getCurrentOrder());
						}
					} else {
						notifyDataSetChanged();
					}
				}
				app.setCurrentOrder(order);
				// Status 4 and 5 orders become current but do not open the detail screen.
				if (order.getStatus_id() == 4 || order.getStatus_id() == 5)
					return;
				parent.viewOrderDetails();
			}
			else{
				if (view.getTag() == null)
					return;
				Order order = (Order) view.getTag();
				// Both dialogs read app.getCurrentOrder(), so the order must be made current
				// before either is shown.
				app.setCurrentOrder(order);
				Log.d("Special Order2", "Order Id: "+order.getOrderId()+" Start Year : "+order.getStartWorkYear()+
						" Month : "+order.getStartWorkMonth()+" Day : "+order.getStartWorkMonthDay() +" StatusId: "+order.getStatus_id()+"START "+order.getKm_eind()+"EIND "+order.getKm_eind());
				if (order.getStatus_id() == 4 || order.getStatus_id() == 5)
					return;
				// Started and not stopped opens the stop dialog, started and stopped does nothing,
				// and not yet started opens the start dialog.
				if (order.getIsDeliveryStarted() && !order.getIsDeliveryStopped()) {
						stopTheSpecialOrder(order);
				}  else if (order.getIsDeliveryStarted() && order.getIsDeliveryStopped())
				{
					return;
				} else {
					startTheSpecialOrder(order);
				}
			}
		}
	};
	
	/**
	 * True when at least one order in the app's order list has a bloktijd_id above 0; a null or
	 * empty list gives false. The loop does not stop at the first hit, so a non-empty list is
	 * scanned fully, and it runs for each row getView builds.
	 */
	private boolean checkOrdersForBloktijden(){
		boolean atleastOnBloktijd = false;
		List<Order> orderList = app.getOrderList();
		if(orderList == null || app.getOrderList().isEmpty()) return atleastOnBloktijd;
		for (Order anOrder : app.getOrderList()) {
			if (anOrder.getBloktijd_id() > 0) {
				atleastOnBloktijd = true;
			}
		}
		return atleastOnBloktijd;
	}

	/**
	 * Builds one row. Header orders get only a blue date label; other orders are decorated field
	 * by field from the order, per-LDID rules and app settings, with each field reset on every
	 * bind because recycled views keep the values of the row they last showed. The holder is
	 * stored on the row tag at the end. An IndexOutOfBoundsException reports the no-orders message
	 * to the activity and returns a freshly inflated row; other exceptions are not caught here.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parentViewGroup) {
		TextView textViewDeliveryName = null;
		TextView textViewAmountOfPackage = null;
		TextView textViewDeliveryAddress = null;
		TextView textViewIsNFC = null;
		TextView textViewOrderType = null;
		TextView textViewPrice = null;
		TextView textViewBlokTijd = null;
		TextView textViewOpmerking = null;
		TextView textViewOpmerkingKlant = null;
		Button buttonStartSpecialDelivery = null;
		TextView textViewDatumindicator = null;
		TextView textViewExtraInfo1 = null;
		CheckBox checkBoxMultipleDeliveries = null;
		ViewHolder viewHolder = null;

		try {
			View rowView = super.getView(position, convertView, parentViewGroup);
			Order order = getItem(position);
			int orderId = order.getOrderId();
			// Rows with a null or empty customer name, and rows above status 3 for LDID 2809, are
			// returned as super built them, skipping every decoration and the holder update.
			if (order.getKlanten_naam() == null || order.getKlanten_naam().isEmpty()) return rowView;
			if(app.getDriverInfo().getLDID() == 2809 && order.getStatus_id() > 3) return rowView;
			viewHolder = (ViewHolder) rowView.getTag();

			
			Log.d("extra info 1 :", "header: "+order.getExtrainfo1());
			// Header rows are marked by extrainfo1 equal to "Header order", ignoring case.
			if(!order.getExtrainfo1().equalsIgnoreCase("Header order")){
				Integer applicationState = app.getApplicationState();
				Log.d("ORDERID: ",String.valueOf(order.getOrderId()));
				// A holder left by a header row has textViewAmountOfPackage null, so reusing a
				// header's view for an order falls through to the lookups below and builds a full
				// holder.
				if (viewHolder != null && viewHolder.textViewAmountOfPackage != null) {
					textViewDeliveryName = viewHolder.textViewDeliveryName;
					textViewAmountOfPackage = viewHolder.textViewAmountOfPackage;
					textViewDeliveryAddress = viewHolder.textViewDeliveryAddress;
					textViewPrice = viewHolder.textViewPrice;
					textViewIsNFC = viewHolder.textViewIsNFC;
					textViewOrderType = viewHolder.textViewOrderType;
					buttonStartSpecialDelivery = viewHolder.buttonStartSpecialDelivery;
					textViewBlokTijd = viewHolder.textViewBlokTijd;
					textViewOpmerkingKlant = viewHolder.textViewOpmerkingKlant;
					textViewOpmerking = viewHolder.textViewOpmerking;
					textViewDatumindicator = viewHolder.textViewDatumindicator;
					textViewExtraInfo1 = viewHolder.textViewExtraInfo1;
					checkBoxMultipleDeliveries=viewHolder.checkBoxMultipleDeliveries;
				} else {
					textViewDeliveryName = (TextView) rowView.findViewById(R.id.textViewDeliveryName);
					textViewAmountOfPackage = (TextView) rowView.findViewById(R.id.textViewAmountOfPackage);
					textViewDeliveryAddress = (TextView) rowView
							.findViewById(R.id.textViewDeliveryAddress);
					textViewIsNFC = (TextView) rowView.findViewById(R.id.textViewIsNFC);
					textViewOrderType = (TextView) rowView.findViewById(R.id.textViewOrderType);
					// Listeners are attached only when a new holder is built; recycled rows keep
					// them, and the tags set later in this method tell them which order the row
					// now shows. The address listener is added only with navigation on and a
					// driver ID other than 2887.
					if (app.isNavigation() && app.getDriverInfo().getID() != 2887) {
						textViewDeliveryAddress.setOnClickListener(addressTextClickListener);
					}
					textViewBlokTijd = (TextView) rowView.findViewById(R.id.textViewBlokTijd);
					textViewOpmerkingKlant = (TextView) rowView.findViewById(R.id.textViewOpmerkingKlant);
					textViewOpmerking = (TextView) rowView.findViewById(R.id.textViewOpmerking);
					textViewPrice = (TextView) rowView.findViewById(R.id.textViewPrice);
					Log.d("textViewOpmerking 2", order.getKlanten_naam()+"  opm: " + textViewOpmerking.getText().toString());
	
					buttonStartSpecialDelivery = (Button) rowView
							.findViewById(R.id.buttonStartSpecialDelivery);
					buttonStartSpecialDelivery.setOnClickListener(imgButtonClickListener);
					textViewDatumindicator = (TextView) rowView
							.findViewById(R.id.textViewDatumIndicator);
					textViewExtraInfo1 = (TextView) rowView
							.findViewById(R.id.textViewExtraInfo1);
					checkBoxMultipleDeliveries = (CheckBox) rowView
							.findViewById(R.id.checkBoxMultipleDeliveries);
	
					viewHolder = new ViewHolder(textViewDeliveryName,
							textViewAmountOfPackage, textViewDeliveryAddress,
							textViewPrice, textViewIsNFC, textViewOrderType,
							buttonStartSpecialDelivery, textViewBlokTijd, 
							textViewOpmerkingKlant, textViewOpmerking, 
							textViewDatumindicator, textViewExtraInfo1, checkBoxMultipleDeliveries);
				}
				// Clears the blue background a header row may have left on this recycled name
				// view.
				textViewDeliveryName.setBackgroundColor(Color.TRANSPARENT);
				if(app.isMeerdereAfleveren())
				{
					// Captured per bind, and the listener is replaced each time, so the checkbox
					// acts on the order the row shows now.
					final int id=orderId;
					checkBoxMultipleDeliveries.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {

							CheckBox cb = (CheckBox) v ;
							if(cb.isChecked())
							{
								app.addOrderIdForMultipleDeliveries(id);
								Toast.makeText(cxt, "De order is toegevoegd aan de lijst van orders die afgeleverd gaan worden: " + id , Toast.LENGTH_LONG).show();
							}
							else if (!cb.isChecked())
							{
								app.removeOrderIdForMultipleDeliveries(id);	
								Toast.makeText(cxt, "De order is verwijderd aan de lijst van orders die afgeleverd gaan worden: " + id , Toast.LENGTH_LONG).show();
							}
							
						}});
					// Orders above status 3 can no longer be added to or removed from the
					// multiple-delivery list.
					if(order.getStatus_id() >3){
						checkBoxMultipleDeliveries.setEnabled(false);
					}
					else{
						checkBoxMultipleDeliveries.setEnabled(true);
					}
					// The check state comes from the app's id list, not from the recycled
					// checkbox, so each row keeps its own choice while scrolling.
					if(app.getOrderidsForMultipleDeliveries().contains(order.getOrderId()))
					{
						checkBoxMultipleDeliveries.setChecked(true);
					}
					else{
						checkBoxMultipleDeliveries.setChecked(false);	
					}
				}
				else
				{
					checkBoxMultipleDeliveries.setVisibility(View.GONE);				
				}
				// LDID 74 shows the customer remark.
				if(app.getDriverInfo().getLDID()== 74)
				{
					String opmerking=order.getOpmerkingKlant();
					textViewOpmerkingKlant.setVisibility(View.VISIBLE);
					textViewOpmerkingKlant.setText((opmerking));
				} 
				// LDID 236 takes the remark from the metadata field named "Opdracht opmerking"
				// (trimmed, ignoring case), the last match winning; every other LDID uses the
				// order's own remark.
				if(app.getDriverInfo().getLDID() == 236)
				{
					List<OrderMetaData> lstOMD = order.getListOrderMetaData();
					for(OrderMetaData omd : lstOMD)
					{					
						if(omd.getVeldnaam().trim().equalsIgnoreCase("Opdracht opmerking"))
								{
							textViewOpmerking.setText(omd.getData());
								}
					}										
				} else
				{
					textViewOpmerking.setText(order.getOpmerking()); 
				}
				// When any order carries a block time, the progress dialog is dismissed and this
				// row shows the Bloktijd name whose ID matches; a null or empty bloktijdenList
				// sets no name. Only a bloktijd_id below 0 hides the view, so 0 still shows it.
				// With no block times in the list at all the view is hidden.
				if(checkOrdersForBloktijden())
				{
					if (progressDialog != null) {
						if (progressDialog.isShowing())
							progressDialog.dismiss();
					}
					if(order.getBloktijd_id() > 0)
					{
						if(bloktijdenList!= null)
						{
							if(!bloktijdenList.isEmpty())
							{
								for(Bloktijd aBloktijd : bloktijdenList)
									if(order.getBloktijd_id() == aBloktijd.getID())
									{
										textViewBlokTijd.setText(aBloktijd.getNaam());
									}
							}
						}
					}
					if (order.getBloktijd_id() < 0) {
							textViewBlokTijd.setVisibility(View.GONE);
					} else {
							textViewBlokTijd.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					textViewBlokTijd.setVisibility(View.GONE);
				}
				// LDID 4 shows the planned time instead, each part zero-padded to two digits: hour
				// 9 and minute 5 give "09:05", hour 14 and minute 30 give "14:30".
				if (app.getDriverInfo().getLDID() == 4) {
					textViewBlokTijd.setVisibility(View.VISIBLE);
					String hourText = String.valueOf(order.getGeplandeTijdUur());
					if (order.getGeplandeTijdUur() < 10)
						hourText = "0" + hourText;
					String minuteText = String.valueOf(order.getGeplandeTijdMinuut());
					if (order.getGeplandeTijdMinuut() < 10)
						minuteText = "0" + minuteText;
					String scheduledTime = hourText + ":" + minuteText;					
					textViewBlokTijd.setText(scheduledTime);
				}
				// Runs after both remark branches, so an empty remark from any of them hides the
				// view.
				if (textViewOpmerking.getText().toString().isEmpty()) {
					textViewOpmerking.setVisibility(View.GONE);
				} else {
					textViewOpmerking.setVisibility(View.VISIBLE);
				}
				// Extra info shows only with the app setting on. LDID 2580 shows extrainfo2 with "
				// (value)" appended for each "Land" field, e.g. "X" and Land "NL" give "X (NL)".
				// Others show "extrainfo1 - extrainfo2", hidden only when both are empty, so "A"
				// with an empty extrainfo2 shows "A - ".
				if(app.isExtraInfoBijOpdrachten())
				{
				if(app.getDriverInfo().getLDID() == 2580)
				{
					String extraInfo = order.getExtrainfo2();
					for(OrderMetaData omd : order.getListOrderMetaData()){
						if(omd.getVeldnaam().equalsIgnoreCase("Land")){
							extraInfo = extraInfo + " ("+omd.getData()+")";
						}
					}
					textViewExtraInfo1.setVisibility(View.VISIBLE);
					textViewExtraInfo1.setText(extraInfo);
				}
				else{
					if (order.getExtrainfo1().isEmpty() && order.getExtrainfo2().isEmpty()) {
						textViewExtraInfo1.setVisibility(View.GONE);
					} else {
						textViewExtraInfo1.setVisibility(View.VISIBLE);
						textViewExtraInfo1.setText(order.getExtrainfo1() + " - " + order.getExtrainfo2());
					}
				}
				} else {
					textViewExtraInfo1.setVisibility(View.GONE);
				}
				// The tag is what lets imgButtonClickListener act; null makes the tap a no-op for
				// normal orders.
				if (order.getIsOrderSpecial() == true || app.getAlleOrdersTijdreg())
					buttonStartSpecialDelivery.setTag(order);
				else
					buttonStartSpecialDelivery.setTag(null);
				try {
					Date currentDate = new Date();
					// The delivery date is expected as year-month-day and reshown as
					// day-month-year in italics; LDID 2809 adds " Week: " with the last "Week"
					// metadata value, or "Onbekend" when none exists. A parse failure hides the
					// view.
					Date afleverDate = new SimpleDateFormat("yyyy-MM-dd")
					.parse(order.getAfleverdatum());
					DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
					String dateAsString = df.format(afleverDate);
					String weeknummer = "Onbekend";
					for(OrderMetaData omd : order.getListOrderMetaData()){
						if(omd.getVeldnaam().equalsIgnoreCase("Week")){
							weeknummer = omd.getData(); 	
						}
					} 
					if(app.getDriverInfo().getLDID() == 2809)
					{
						textViewDatumindicator.setText(Html.fromHtml("<i>"+ dateAsString +" Week: "+weeknummer+"</i>"));
					} else						
						textViewDatumindicator.setText(Html.fromHtml("<i>"+ dateAsString +"</i>"));                        		                           	
					textViewDatumindicator.setGravity(4);
				} catch (Exception e) {
					e.printStackTrace();
					textViewDatumindicator.setVisibility(View.GONE);
				}
				// Runs after the try, so it overrides the hide from a parse failure: the indicator
				// shows exactly when week or continuous orders mode is on.
				if (app.isOpdrachtenWeek() || app.isDoorlopendeOpdrachten()) {
					textViewDatumindicator.setVisibility(View.VISIBLE);
				} else {
					textViewDatumindicator.setVisibility(View.GONE);
				}
				// Read back by addressTextClickListener to know which order to navigate to.
				textViewDeliveryAddress.setTag(order);
				textViewAmountOfPackage.setText("" + order.getAantal_colli());
				// LDID 2772 shows the sequence number; otherwise a paused order (pauze 1) shows
				// the clock drawable with no text, and any other order clears the background a
				// recycled row may still hold and shows yes or no for NFC.
				if(app.getDriverInfo().getLDID() == 2772)
					textViewIsNFC.setText(order.getVolg_nr().toString()); 
				else if(order.getPauze()==1)
				{
					textViewIsNFC.setBackground(app.getResources().getDrawable(R.drawable.klokimagemini));
					textViewIsNFC.setText("");
				}
				else
				{
					textViewIsNFC.setBackground(null);
					String nfcTxt = "";
					if (order.getIsNFC()) {
						nfcTxt = parentViewGroup.getResources().getString(R.string.id_yes);
					} else {
						nfcTxt = parentViewGroup.getResources().getString(R.string.id_no);
					}
					textViewIsNFC.setText(nfcTxt);
				}
				String orderType = order.getTypeorder();
				// Delivered orders (status 4) show waardeText2 in place of the order type.
				if (order.getStatus_id() == 4) {
					textViewOrderType.setText(order.getWaardeText2());
				} else {
					textViewOrderType.setText(orderType);
				}
				// The address reads "street number, city" and is underlined over its whole length,
				// marking it as tappable.
				String address = String.format("%s %s, %s", order.getAflever_adres(),
						order.getAflever_huisnummer(), order.getAflever_plaats());
				SpannableString content = new SpannableString(address);
				content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				textViewDeliveryAddress.setText(content);
				// Cleared first so a recycled row never keeps an earlier order's amount; only a
				// positive cash-on-delivery amount is shown.
				textViewPrice.setText("");
				double price = order.getBedrag_rembours();
				if (price > 0) {
					textViewPrice.setText(app.getFormatedPrice(price));
				}
				// For special or time-registered rows the button replaces the price. Status 4 or
				// higher gives the delivered label with no action; started and not stopped gives
				// the stop label with an action; started and stopped gives the stop label without
				// one; otherwise the start label with an action.
				if (order.getIsOrderSpecial() == true || app.getAlleOrdersTijdreg() ) {
					buttonStartSpecialDelivery.setVisibility(View.VISIBLE);
					textViewPrice.setVisibility(View.GONE);
					Boolean startNewSpecialOrder = false;
					if (order.getStatus_id() >= 4) {
						buttonStartSpecialDelivery
								.setText(R.string.delevered_work_day_special_order_button_lbl);
						startNewSpecialOrder = false;
					} else if (order.getStatus_id() != 4 && order.getIsDeliveryStarted() && !order.getIsDeliveryStopped()) {
						buttonStartSpecialDelivery
								.setText(R.string.stop_special_order_button_lbl);
						startNewSpecialOrder = true;
					} else if (order.getStatus_id() != 4 && order.getIsDeliveryStarted() && order.getIsDeliveryStopped()) {
						buttonStartSpecialDelivery.setText(R.string.stop_special_order_button_lbl);
						startNewSpecialOrder = false;
					} else {
						buttonStartSpecialDelivery
								.setText(R.string.start_special_order_button_lbl);
						startNewSpecialOrder = true;
					}
					Log.d("states selection", applicationState + " must be 2 or higher, " + allowSelection + " must be true, " + startNewSpecialOrder + " must be true");
					// Enabled only when applicationState is at least 2, selection is allowed and
					// the label above allows an action; e.g. state 1 disables even a start button.
					if (applicationState >= 2 && (allowSelection && startNewSpecialOrder)) {
						buttonStartSpecialDelivery.setEnabled(true);
					} else {
						buttonStartSpecialDelivery.setEnabled(false);
					}
				} else {
					buttonStartSpecialDelivery.setEnabled(false);
					buttonStartSpecialDelivery.setVisibility(View.GONE);
					textViewPrice.setVisibility(View.VISIBLE);

				}
				// True when any metadata field named "Gecombineerd pand" holds "Ja", both compared
				// ignoring case.
				boolean gecombineerdePand = false;
				List<OrderMetaData> lstOMD = order.getListOrderMetaData();
				for(OrderMetaData omd : lstOMD)
				{
					if(omd.getVeldnaam().equalsIgnoreCase("Gecombineerd pand"))
					{
						if(omd.getData().equalsIgnoreCase("Ja"))
						{
							gecombineerdePand = true;
						}
					}
				}
				// Colour by status, first match wins: 4 green; below 4 orange for ADR, else blue
				// for combined premises; 5 red; 6 orange; 7 light orange; 10 yellow; 12 blue; 13
				// dark green; anything else black. An ADR order in combined premises below status
				// 4 is therefore orange.
				if(order.getStatus_id() == 4) {// status afgeleverd
					textViewDeliveryName.setTextColor(app.getResources().getColor(R.color.order_green));
					textViewAmountOfPackage.setTextColor(app.getResources().getColor(R.color.order_green));
					textViewDeliveryAddress.setTextColor(app.getResources().getColor(R.color.order_green));
					buttonStartSpecialDelivery.setTextColor(app.getResources().getColor(R.color.order_green));
					textViewPrice.setTextColor(app.getResources().getColor(R.color.order_green));
					textViewIsNFC.setTextColor(app.getResources().getColor(R.color.order_green));
					textViewOrderType.setTextColor(app.getResources().getColor(R.color.order_green));
					textViewBlokTijd.setTextColor(app.getResources().getColor(R.color.order_green));
					textViewOpmerking.setTextColor(app.getResources().getColor(R.color.order_green));
					textViewExtraInfo1.setTextColor(app.getResources().getColor(R.color.order_green));
				} else if(order.getStatus_id() < 4 && order.isAdr()) { // ADR Orders
					textViewDeliveryName.setTextColor(app.getResources().getColor(R.color.orange));
					textViewAmountOfPackage.setTextColor(app.getResources().getColor(R.color.orange));
					textViewDeliveryAddress.setTextColor(app.getResources().getColor(R.color.orange));
					buttonStartSpecialDelivery.setTextColor(app.getResources().getColor(R.color.orange));
					textViewPrice.setTextColor(app.getResources().getColor(R.color.orange));
					textViewIsNFC.setTextColor(app.getResources().getColor(R.color.orange));
					textViewOrderType.setTextColor(app.getResources().getColor(R.color.orange));
					textViewBlokTijd.setTextColor(app.getResources().getColor(R.color.orange));
					textViewOpmerking.setTextColor(app.getResources().getColor(R.color.orange));
					textViewExtraInfo1.setTextColor(app.getResources().getColor(R.color.orange));
				} else if(order.getStatus_id() < 4 && gecombineerdePand) { // Gecombineerde panden
					textViewDeliveryName.setTextColor(app.getResources().getColor(R.color.blue));
					textViewAmountOfPackage.setTextColor(app.getResources().getColor(R.color.blue));
					textViewDeliveryAddress.setTextColor(app.getResources().getColor(R.color.blue));
					buttonStartSpecialDelivery.setTextColor(app.getResources().getColor(R.color.blue));
					textViewPrice.setTextColor(app.getResources().getColor(R.color.blue));
					textViewIsNFC.setTextColor(app.getResources().getColor(R.color.blue));
					textViewOrderType.setTextColor(app.getResources().getColor(R.color.blue));
					textViewBlokTijd.setTextColor(app.getResources().getColor(R.color.blue));
					textViewOpmerking.setTextColor(app.getResources().getColor(R.color.blue));
					textViewExtraInfo1.setTextColor(app.getResources().getColor(R.color.blue));
				} else if(order.getStatus_id()==5)
				{
					textViewDeliveryName.setTextColor(Color.RED);
					textViewAmountOfPackage.setTextColor(Color.RED);
					textViewDeliveryAddress.setTextColor(Color.RED);
					buttonStartSpecialDelivery.setTextColor(Color.RED);
					textViewPrice.setTextColor(Color.RED);
					textViewIsNFC.setTextColor(Color.RED);
					textViewOrderType.setTextColor(Color.RED);
					textViewOpmerking.setTextColor(Color.RED);
					textViewBlokTijd.setTextColor(Color.RED);
					textViewExtraInfo1.setTextColor(Color.RED);
				} else if(order.getStatus_id() == 6){
					textViewDeliveryName.setTextColor(app.getResources().getColor(R.color.orange));
					textViewAmountOfPackage.setTextColor(app.getResources().getColor(R.color.orange));
					textViewDeliveryAddress.setTextColor(app.getResources().getColor(R.color.orange));
					buttonStartSpecialDelivery.setTextColor(app.getResources().getColor(R.color.orange));
					textViewPrice.setTextColor(app.getResources().getColor(R.color.orange));
					textViewIsNFC.setTextColor(app.getResources().getColor(R.color.orange));
					textViewOrderType.setTextColor(app.getResources().getColor(R.color.orange));
					textViewBlokTijd.setTextColor(app.getResources().getColor(R.color.orange));
					textViewOpmerking.setTextColor(app.getResources().getColor(R.color.orange));
					textViewExtraInfo1.setTextColor(app.getResources().getColor(R.color.orange));
				} else if(order.getStatus_id() == 7){
					textViewDeliveryName.setTextColor(app.getResources().getColor(R.color.order_light_orange));
					textViewAmountOfPackage.setTextColor(app.getResources().getColor(R.color.order_light_orange));
					textViewDeliveryAddress.setTextColor(app.getResources().getColor(R.color.order_light_orange));
					buttonStartSpecialDelivery.setTextColor(app.getResources().getColor(R.color.order_light_orange));
					textViewPrice.setTextColor(app.getResources().getColor(R.color.order_light_orange));
					textViewIsNFC.setTextColor(app.getResources().getColor(R.color.order_light_orange));
					textViewOrderType.setTextColor(app.getResources().getColor(R.color.order_light_orange));
					textViewBlokTijd.setTextColor(app.getResources().getColor(R.color.order_light_orange));
					textViewOpmerking.setTextColor(app.getResources().getColor(R.color.order_light_orange));
					textViewExtraInfo1.setTextColor(app.getResources().getColor(R.color.order_light_orange));
				} else if(order.getStatus_id() == 10){
					textViewDeliveryName.setTextColor(app.getResources().getColor(R.color.order_yellow));
					textViewAmountOfPackage.setTextColor(app.getResources().getColor(R.color.order_yellow));
					textViewDeliveryAddress.setTextColor(app.getResources().getColor(R.color.order_yellow));
					buttonStartSpecialDelivery.setTextColor(app.getResources().getColor(R.color.order_yellow));
					textViewPrice.setTextColor(app.getResources().getColor(R.color.order_yellow));
					textViewIsNFC.setTextColor(app.getResources().getColor(R.color.order_yellow));
					textViewOrderType.setTextColor(app.getResources().getColor(R.color.order_yellow));
					textViewBlokTijd.setTextColor(app.getResources().getColor(R.color.order_yellow));
					textViewOpmerking.setTextColor(app.getResources().getColor(R.color.order_yellow));
					textViewExtraInfo1.setTextColor(app.getResources().getColor(R.color.order_yellow));
				} else if(order.getStatus_id() == 12){
					textViewDeliveryName.setTextColor(app.getResources().getColor(R.color.blue));
					textViewAmountOfPackage.setTextColor(app.getResources().getColor(R.color.blue));
					textViewDeliveryAddress.setTextColor(app.getResources().getColor(R.color.blue));
					buttonStartSpecialDelivery.setTextColor(app.getResources().getColor(R.color.blue));
					textViewPrice.setTextColor(app.getResources().getColor(R.color.blue));
					textViewIsNFC.setTextColor(app.getResources().getColor(R.color.blue));
					textViewOrderType.setTextColor(app.getResources().getColor(R.color.blue));
					textViewBlokTijd.setTextColor(app.getResources().getColor(R.color.blue));
					textViewOpmerking.setTextColor(app.getResources().getColor(R.color.blue));
					textViewExtraInfo1.setTextColor(app.getResources().getColor(R.color.blue));
					} else if(order.getStatus_id() == 13){
						textViewDeliveryName.setTextColor(app.getResources().getColor(android.R.color.holo_green_dark));
						textViewAmountOfPackage.setTextColor(app.getResources().getColor(android.R.color.holo_green_dark));
						textViewDeliveryAddress.setTextColor(app.getResources().getColor(android.R.color.holo_green_dark));
						buttonStartSpecialDelivery.setTextColor(app.getResources().getColor(android.R.color.holo_green_dark));
						textViewPrice.setTextColor(app.getResources().getColor(android.R.color.holo_green_dark));
						textViewIsNFC.setTextColor(app.getResources().getColor(android.R.color.holo_green_dark));
						textViewOrderType.setTextColor(app.getResources().getColor(android.R.color.holo_green_dark));
						textViewBlokTijd.setTextColor(app.getResources().getColor(android.R.color.holo_green_dark));
						textViewOpmerking.setTextColor(app.getResources().getColor(android.R.color.holo_green_dark));
						textViewExtraInfo1.setTextColor(app.getResources().getColor(android.R.color.holo_green_dark));
						} else {
							textViewDeliveryName.setTextColor(Color.BLACK);
							textViewAmountOfPackage.setTextColor(Color.BLACK);
							textViewDeliveryAddress.setTextColor(Color.BLACK);
							textViewPrice.setTextColor(Color.BLACK);
							buttonStartSpecialDelivery.setTextColor(Color.BLACK);
							textViewIsNFC.setTextColor(Color.BLACK);
							textViewOrderType.setTextColor(Color.BLACK);
							textViewBlokTijd.setTextColor(Color.BLACK);
							textViewOpmerking.setTextColor(Color.BLACK);
							textViewExtraInfo1.setTextColor(Color.BLACK);
				}                       
				Log.d("SETTINGAFLEVER", "bool: " +  app.isAfleverNaamOrderLijst() + " text: " + order.getAfleverNaam());
				// Replaces the name super set only when the setting is on and afleverNaam is
				// non-empty. LDID 2809 shows "afleverNaam - name", where name is homeNaam when
				// that is non-empty and the customer name otherwise.
				if(app.isAfleverNaamOrderLijst() && !order.getAfleverNaam().isEmpty())
				{
					if(app.getDriverInfo().getLDID() == 2809)
					{
						String name= order.getKlanten_naam();
						if(order.getHomeNaam()!=null && !order.getHomeNaam().isEmpty())
							name=order.getHomeNaam();
						textViewDeliveryName.setText(order.getAfleverNaam() + " - " + name );
					}						
					else
						textViewDeliveryName.setText(order.getAfleverNaam());
				}	
			}else{
				// Header row: the name view shows the raw afleverdatum on a blue background, and a
				// new holder keeps only that view so later binds can tell it apart.
				if(viewHolder!=null)
					textViewDeliveryName = viewHolder.textViewDeliveryName;
				else{
					textViewDeliveryName = (TextView) rowView.findViewById(R.id.textViewDeliveryName);
					viewHolder = new ViewHolder(textViewDeliveryName,null, null,null, null,null, null, null, null,null, null, null, null);
				}
				textViewDeliveryName.setText(order.getAfleverdatum());
				textViewDeliveryName.setBackgroundColor(app.getResources().getColor(R.color.blue)); 
			}
			// Stored for both row kinds so the next bind of this view reuses the lookups.
			rowView.setTag(viewHolder);

			return rowView;
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			//Show error message and go back.
			parent.errorRetrivingOrderList(cxt.getResources().getString(R.string.no_orders_for_today));
		}
		// Reached only after an IndexOutOfBoundsException; the blank row keeps the list from
		// receiving null.
		return LayoutInflater.from(cxt).inflate(R.layout.delivery_item, parentViewGroup, false);
	}
	
	/**
	 * Reorders the adapter's items in place with OrderComparator and redraws the rows.
	 */
	public void sort(){
		super.sort(new OrderComparator());
		notifyDataSetChanged();
	}
	
	/**
	 * Shows the stop dialog for an order that is started but not stopped. Drops are prefilled from
	 * the order, and end km from the current car's km reading, left empty when no car is set. On
	 * confirm the values go onto app.getCurrentOrder(), which imgButtonClickListener set just
	 * before, not onto the order argument.
	 */
	private void stopTheSpecialOrder(Order order){
		LayoutInflater li = parent.getLayoutInflater();
		View stopSpecialOrdersPromptsView = li.inflate(
				R.layout.stop_special_order, null);
		
		TextView aantalDropTxt = (TextView)stopSpecialOrdersPromptsView.findViewById(R.id.textViewAantalDrop);
		final EditText inputAantalDrop = (EditText)stopSpecialOrdersPromptsView.findViewById(R.id.editTextAantalDrop);
		inputAantalDrop.setText(""+order.getAantal_drops());
		final EditText inputEndKm = (EditText)stopSpecialOrdersPromptsView.findViewById(R.id.editTextEndKm);
		
		AutoInfo currentAutoInfo = app.getCurrentAutoInfo();
		if(currentAutoInfo != null){
			inputEndKm.setText(String.valueOf(currentAutoInfo.getKmsStand()));
		} 
		AlertDialog.Builder alert = new AlertDialog.Builder(parent);

		alert.setTitle(R.string.end_km_dialoge_title);

		alert.setView(stopSpecialOrdersPromptsView);	
		

		alert.setPositiveButton(cxt.getString(R.string.questions_positive_answer),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						try{
							Order currentOrder = app.getCurrentOrder();
							if(currentOrder == null) return;
							String aantalDropString = inputAantalDrop.getText().toString();
							String endKmString = inputEndKm.getText().toString();
							// Empty or non-numeric input throws NumberFormatException, caught
							// below with the invalid-km toast and nothing stored.
							int aantalDrop = Integer.valueOf(aantalDropString);
							int endKm = Integer.valueOf(endKmString);
							int startKm = currentOrder.getKm_start();
							// End km must be at least the start km: start 1200 with end 1180 is
							// rejected with a toast naming 1200, while end 1200 is accepted.
							if(startKm <= endKm){
								currentOrder.setKm_eind(endKm);
								currentOrder.setAantal_drops(aantalDrop);
								// Unlike the variant in imgButtonClickListener this takes no order
								// argument; the current order already carries the new end km and
								// drop count.
								nameValuePairs = app
								.getNameValuePairsForUpdateOrderSratus();
								if (nameValuePairs != null && nameValuePairs.size() > 0) {
									if (app.connectionPresent()) {
										try {
											for (NameValuePair nvpNVP : nameValuePairs) {
												Log.d("pairsupdateorder:", nvpNVP.getValue() + ", with value: " + nvpNVP.getName());
											}
											UploadServerASyncTasks uploadServerASyncTasks = new UploadServerASyncTasks(app);
											OrderStatusUpdateTask orderSatusUpdateTask = uploadServerASyncTasks.new OrderStatusUpdateTask(
													cxt, new OrderStatusUpdateListener(), nameValuePairs);
											// The upload runs in the background, so
											// viewOrderDetails opens without waiting for the
											// server call. An exception from starting the upload
											// is printed and the flow still continues to the
											// details screen.
											orderSatusUpdateTask.execute();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(parent,
												parent.getString(R.string.data_upload_failed_no_net_connection),
												Toast.LENGTH_LONG).show();
										app.getCurrentOrder().setUpdatestatus(1);
										app.getDataManager().updateOrder(app.getCurrentOrder());
									}
								}
								// Reached after the upload starts, after the offline save, and
								// also when the payload was empty.
								parent.viewOrderDetails();
							}else{
								Toast.makeText(parent,
										parent.getResources().getString(R.string.invalid_end_km_entry, "" + startKm),
										Toast.LENGTH_LONG).show();
							}
						}catch(NumberFormatException e){
							Toast.makeText(parent,
									parent.getString(R.string.invalid_km_entry),
									Toast.LENGTH_LONG).show();
						}
					}
				});

		// Cancel closes the dialog and leaves the order untouched.
		alert.setNegativeButton(cxt.getString(R.string.questions_negative_answer),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		alert.create().show();
	}

	/**
	 * Shows the start dialog asking for the starting km. startOrderSchedule runs before the dialog
	 * appears, so it happens even if the driver cancels.
	 */
	private void startTheSpecialOrder(Order order) {
		app.startOrderSchedule(order);
		AutoInfo currentAutoInfo = app.getCurrentAutoInfo();
		AlertDialog.Builder alert = new AlertDialog.Builder(parent);

		alert.setTitle(R.string.start_km_dialoge_title);

		alert.setMessage(R.string.start_km_dialoge_msg);

		// Set an EditText view to get user input
		final EditText input = new EditText(parent);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		alert.setView(input);
		int autoId = order.getAuto_id();
		// Prefill is the current car's km reading; without a current car, the reading of the car
		// in the app's list whose ID matches the order's auto_id (the last match if several), or 0
		// when none matches.
		if(currentAutoInfo != null){
			input.setText(""+currentAutoInfo.getKmsStand());
		} else {
			int kmsStand = 0; //search in auto list at app level
			for(AutoInfo anAutoInfo : app.getAutoList())
			{
				if(autoId == anAutoInfo.getID())
				{
					kmsStand = anAutoInfo.getKmsStand();
				}
			}
			input.setText("" +kmsStand);
		}

		alert.setPositiveButton(cxt.getString(R.string.questions_positive_answer),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						try{
							InputMethodManager imm = (InputMethodManager)parent.getSystemService(
									Context.INPUT_METHOD_SERVICE);
							// The keyboard is hidden before dismissing so it does not stay open
							// over the list.
							imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
							dialog.dismiss();
							int startKm = Integer.valueOf(input.getText().toString());
							int driverStartKm = app.getDriverInfo().getT_KM_START();
							// The start km may not be below the driver's own start km: with a
							// driver start of 1000, 999 is rejected with a toast naming 1000 and
							// 1000 is accepted.
							if(startKm >= driverStartKm){
								Order currentOrder = app.getCurrentOrder();
								currentOrder.setKm_start(startKm);
								// Same start-time stamp as imgButtonClickListener, with MONTH
								// shifted from zero-based.
								Calendar c = Calendar.getInstance();
								Integer year = c.get(Calendar.YEAR);
								Integer month = c.get(Calendar.MONTH)+1;
								Integer day = c.get(Calendar.DAY_OF_MONTH);
								Integer hour = c.get(Calendar.HOUR_OF_DAY);
								Integer min = c.get(Calendar.MINUTE);
								Integer sec = c.get(Calendar.SECOND);
								currentOrder.setStartWorkYear(year);
								currentOrder.setStartWorkMonth(month);
								currentOrder.setStartWorkMonthDay(day);
								currentOrder.setStartWorkHour(hour);
								currentOrder.setStartWorkMin(min);
								currentOrder.setStartWorkSecond(sec);
								// Create name value pairs with all the order info.
								nameValuePairs = app
								.getNameValuePairsForUpdateOrderSratus();
								if (nameValuePairs != null && nameValuePairs.size() > 0) {
									if (app.connectionPresent()) {
										try {
											for (NameValuePair nvpNVP : nameValuePairs) {
												Log.d("pairsupdateorder:", nvpNVP.getValue() + ", with value: " + nvpNVP.getName());
											}
											UploadServerASyncTasks uploadServerASyncTasks = new UploadServerASyncTasks(app);
											OrderStatusUpdateTask orderSatusUpdateTask = uploadServerASyncTasks.new OrderStatusUpdateTask(
													cxt, new OrderStatusUpdateListener(), nameValuePairs);
											// The upload runs in the background; the listener
											// calls notifyDataSetChanged when it completes.
											orderSatusUpdateTask.execute();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										Toast.makeText(parent,
												parent.getString(R.string.data_upload_failed_no_net_connection),
												Toast.LENGTH_LONG).show();
										app.getCurrentOrder().setUpdatestatus(1);
										app.getDataManager().updateOrder(app.getCurrentOrder());
									}
								} else
								{
									// Empty payload: no upload, only a redraw of the rows.
									notifyDataSetChanged();
								}}else{
									Toast.makeText(
											parent,
											parent.getResources().getString(R.string.invalid_start_km_entry, "" + driverStartKm),
											Toast.LENGTH_LONG).show();
								}

							// Called on every confirm that parses, accepted or not; its return
							// value is not used.
							app.isVragen();
						}catch(NumberFormatException e){
							Toast.makeText(parent,
									parent.getString(R.string.invalid_km_entry),
									Toast.LENGTH_LONG).show();
						}
					}
				});

		alert.setNegativeButton(cxt.getString(R.string.questions_negative_answer),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The keyboard is hidden on cancel too; startOrderSchedule has already run
						// by this point.
						InputMethodManager imm = (InputMethodManager)parent.getSystemService(
							      Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
						dialog.dismiss();
					}
				});
		alert.create().show();
	}

	/**
	 * Forwards the upload result to updateOrderProcessCompleted; a new instance is passed to each
	 * upload task.
	 */
	private class OrderStatusUpdateListener implements
			AsyncTaskCompleteListener<UpdateServerResult> {

		@Override
		public void onTaskComplete(UpdateServerResult result) {
			updateOrderProcessCompleted(result);
		}

	}

	/**
	 * Status code 0 counts as success and resets the app's current drop count to 0. A null result
	 * or any other code is a failure: the current order is flagged with updatestatus 1 and saved
	 * locally, as the offline paths do. The rows are redrawn in both cases.
	 */
	private void updateOrderProcessCompleted(UpdateServerResult result) {
		if (result != null && result.getStatusCode() == 0) {
			app.setCurrentAntalDrop(0);
			Toast.makeText(parent, parent.getString(R.string.data_upload_success),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(parent,
					parent.getString(R.string.data_upload_failed_unknown_error),
					Toast.LENGTH_LONG).show();
			app.getCurrentOrder().setUpdatestatus(1);
			app.getDataManager().updateOrder(app.getCurrentOrder());
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Receives the downloaded block times, caches them on the app so later adapters skip the
	 * download, and redraws so rows can show block-time names. The cast expects the task to
	 * deliver an ArrayList or null.
	 */
	private class RetrieveLDBlokListener implements
	AsyncTaskCompleteListener<List<Bloktijd>> {

		@Override
		public void onTaskComplete(List<Bloktijd> result) {
			ArrayList<Bloktijd> addresresult = (ArrayList<Bloktijd>) result;
			app.setLstBloktijden(addresresult);
			bloktijdenList = addresresult;
			notifyDataSetChanged();
			
		}

	}
}
