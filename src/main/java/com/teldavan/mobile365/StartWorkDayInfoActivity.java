/*
 * Start-of-work-day screen that makes sure today's order list is in the shared LogisticAndroidApp
 * and then chooses what the driver sees and can tap. The list comes from app state, from an async
 * server download, or from a local cache when there is no connection or the download fails.
 * populateOrderList sets the screen state, and RetriveOrdersListListener calls it again once a
 * download finishes. The start button leads to planning, to the start of a special order, to an
 * NFC scan or to delivery detail. A special order is started by asking for an odometer reading,
 * uploading the order status through OrderStatusUpdateListener, and then opening the delivery
 * list.
 */
package com.teldavan.mobile365;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.utility.VraagUtility;
import com.teldavan.mobile365.utility.comparator.OrderComparator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class StartWorkDayInfoActivity extends LogisticBaseActivity

{

	/**
	 * Reference to this activity, used as the Context inside anonymous listeners and as the owner
	 * passed to the async server tasks.
	 */
	private StartWorkDayInfoActivity startWorkDayInfoActivity;

	/**
	 * Set up in onCreate as a non-cancelable dialog with a max of 2; onDestroy dismisses it if it
	 * is still showing so its window does not outlive the activity.
	 */
	private ProgressDialog progressDialog;

	private TextView textViewStartWorkDayMsg1 = null;

	private TextView textViewStartWorkDaySpecialOrderMsg1 = null;

	private TextView textViewStartWorkDaySpecialOrderMsg2 = null;

	private TextView textViewNoOrderMsg = null;

	private Button buttonStartSpecialOrder = null;

	private Button buttonDoNotStartSpecialOrder = null;

	private LogisticAndroidApp app = null;

	/**
	 * Rebuilt from today's date on every populateOrderList call.
	 */
	private String orderListServiceURL = "";

	private String updateOrderServiceURL = "";

	/**
	 * Filled from the app when a special order is started and handed as the request body to
	 * OrderStatusUpdateTask.
	 */
	ArrayList<NameValuePair> nameValuePairs = null;

	/**
	 * Taken from getIntent in onCreate and replaced by an empty Intent in onPause;
	 * populateOrderList only passes it on when it calls itself again.
	 */
	private Intent intent;

	public String titsle = "";

	private OrderFoto orderFoto = new OrderFoto();

	private int idFoto = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		Log.d("onCreate", "");
		intent = getIntent();
		startWorkDayInfoActivity = this;
		this.setCurrentActivity(startWorkDayInfoActivity);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.startworkdayinfo);

		app = (LogisticAndroidApp) getApplication();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		String waitMessage = getString(R.string.msg_loading);
		progressDialog.setMessage(waitMessage);

		// With no order list in the app yet, a download for today is started. Calendar.MONTH is
		// zero-based, so March gives 2, and adding 1 gives 3.
		if (app.getOrderList() == null)
		{
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int date = cal.get(Calendar.DAY_OF_MONTH);
			DownloadServerASyncTasks downloadServerASyncTasks = new DownloadServerASyncTasks(app);
			downloadServerASyncTasks.new RetriveOrdersListTask(startWorkDayInfoActivity, new RetriveOrdersListListener(), year, month, date).execute();
		}
		else
		{

			// Only when the planning check is off and order notifications are on: the first order
			// becomes the current order and a delivery notification for it is posted under a new
			// id. An encoding failure while the notification is built is only printed, and the
			// screen carries on.
			if (!app.getPlanningCheck())
			{
				if (app.getNotificatieOrder() && !app.getOrderList().isEmpty())

				{

					app.setCurrentOrder(app.getOrderList().get(0));
					try
					{
						NotificationUtil notificationUtil = new NotificationUtil(startWorkDayInfoActivity, app.getOrderList().get(0));
						NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
						notificationManager.notify(NotificationUtil.getNextDeliveryId(), notificationUtil.getDeliveryNote().build());
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		textViewStartWorkDayMsg1 = (TextView) findViewById(R.id.textViewStartWorkDayMsg1);
		// The start time held by the app is put into the formatted string resource.
		textViewStartWorkDayMsg1.setText(getResources().getString(R.string.start_work_day_time_msg, app.getStartWorkTime()));

		textViewNoOrderMsg = (TextView) findViewById(R.id.textViewNoOrderMsg);
		textViewNoOrderMsg.setVisibility(View.INVISIBLE);

		Log.d("sizeritten = ", "sizeritten = " + app.getRittenListToView().size());

		textViewStartWorkDaySpecialOrderMsg1 = (TextView) findViewById(R.id.textViewStartWorkDaySpecialOrderMsg1);
		textViewStartWorkDaySpecialOrderMsg2 = (TextView) findViewById(R.id.textViewStartWorkDaySpecialOrderMsg2);

		// Shown only when GPS is off while the app's timer is active. The positive button opens
		// the system location settings, and the negative button just closes the dialog.
		if ((!app.getLocationgMgr().isProviderEnabled(LocationManager.GPS_PROVIDER)) && app.getTimerActive())
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(startWorkDayInfoActivity);
			dialog.setTitle(getString(R.string.gps_off_dialog_title));
			dialog.setMessage(getString(R.string.gps_off_dialog_msg));
			dialog.setPositiveButton(getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int which)
				{
					// this will navigate user to the device location settings screen
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
					dialog.dismiss();
				}
			});

			dialog.setNegativeButton(getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			AlertDialog alert = dialog.create();
			alert.show();
		}

		buttonStartSpecialOrder = (Button) findViewById(R.id.buttonStartSpecialOrder);
		buttonStartSpecialOrder.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// While planning is required but not yet confirmed, this button opens the planning
				// screen instead of starting an order.
				if (app.getPlanningCheck() && !app.getPlanningDone())
				{
					Intent planIntent = new Intent();
					planIntent.setClass(StartWorkDayInfoActivity.this, PlanningOrdersActivity.class);
					planIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(planIntent);
				}

				else
				{
					// A null or empty list makes the tap do nothing; otherwise only the first
					// order, which is first after the sort in populateOrderList, is considered.
					if (app.getOrderList() != null && app.getOrderList().size() > 0)
					{
						Order order = app.getOrderList().get(0);
						if (order.getIsOrderSpecial())
						{
							// A special order with status id 4 or 5, or with a start year already
							// set above 0, is ignored. This lets the odometer dialog start it only
							// once.
							if (order.getStatus_id() == 4 || order.getStatus_id() == 5)
							{
								return;
							}
							if (order.getStartWorkYear() > 0)
							{
								return;
							}
							else
							{
								// The current order must be set before startTheSpecialOrder,
								// because its positive button reads app.getCurrentOrder rather
								// than its parameter.
								app.setCurrentOrder(order);
								startTheSpecialOrder(order);
							}
						}
						else
						{
						order.setIsOrderSpecial(false);
						app.setCurrentOrder(order);
						// An NFC order that does not have status 4 or 5 goes to tag scanning
						// first. Every other regular order opens its delivery detail directly.
						if (order.getIsNFC() && order.getStatus_id() != 4 && order.getStatus_id() != 5)
						{
							Intent intent = new Intent();
							intent.setClass(StartWorkDayInfoActivity.this, LogisticScanTagsActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent();
							intent.setClass(StartWorkDayInfoActivity.this, DeliveryDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
					}
				}
			}
		});

		buttonDoNotStartSpecialOrder = (Button) findViewById(R.id.buttonDoNotStartSpecialOrder);

		buttonDoNotStartSpecialOrder.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// While planning is pending, this button acts as "plan later" and follows the back
				// navigation to the login info screen. Otherwise it skips the special order and
				// opens the delivery list.
				if (app.getPlanningCheck() && !app.getPlanningDone())
				{
					onBackPressed();

				}
				else
				{
					goToDeliveryList();
				}
			}
		});

		// Runs after both buttons and all text views are bound, because populateOrderList changes
		// their visibility and labels.
		populateOrderList(intent);
		if (app.isVragen())
		{
			checkForVragen();
		}
	}

	@Override
	public void onPause()
	{

		Log.d("onPause", "");
		intent = new Intent();

		super.onPause();
	}

	/**
	 * Public entry point so other helpers can start an activity for a result on this screen's
	 * behalf.
	 */
	public void startActivityForResults(Intent intent, int requestCode)
	{
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Shows the start-of-day questions. It runs only if the app's started-questions value differs
	 * from the driver's TID. Each question of each path gets an Antwoord keyed to the driver TID
	 * with moment 1 and its own dialog. All dialogs are opened at once, and app.listDialogs is
	 * increased once per dialog.
	 */
	private void checkForVragen()
	{
		Log.d("vragen werkdag", "Vragen voor start werkdag");
		List<Vraag> vragenList = new ArrayList<Vraag>();
		List<VraagPad> vraagPadList = new ArrayList<VraagPad>();
		vraagPadList = app.getDataManager().getVraagPaden(1);// 1 voor aan het begin van de werkdag
		if (app.isWorkDayQuestionsStarted() != app.getDriverInfo().getTID())

		{
			if (!vraagPadList.isEmpty())
			{
				for (VraagPad vraagPad : vraagPadList)
				{
					Log.d("Vraagpaden retrieved: ", "" + vraagPad.getPad_id());
					vragenList = app.getDataManager().getVragen(vraagPad.getPad_id());
					if (!vragenList.isEmpty())
					{
						for (Vraag vraag : vragenList)
						{

							Antwoord antwoord = new Antwoord();
							antwoord.setVraag_id(vraag.getId());
							antwoord.setOrder_id(app.getDriverInfo().getTID());
							antwoord.setMoment(1);
							Log.d("Vraag Retrieved", vraag.getVraag());
							// The -1 passed here is used where there is no order position, because
							// these answers belong to the driver's day, not to an order.
							VraagUtility vUt = new VraagUtility(vraag, this, antwoord, app, this, -1);
							Dialog questionDialog = vUt.createDialog();
							app.listDialogs++;
							Log.d("addingLIstDialogs", String.valueOf(app.listDialogs));

							questionDialog.show();
							// New click listeners are attached only after show, once the dialog's
							// buttons exist.
							vUt.setNewClickListeners();
						}
					}
					else
					{
						Log.d("VragenList", "VragenList is empty");
					}
				}
			}
		}
	}

	/**
	 * Opens DialogActivity without extras or a request code.
	 */
	private void checkForFotos()
	{

		Intent i = new Intent();
		i.setClass(this, DialogActivity.class);

		startActivity(i);
	}

	/**
	 * Results from activities started through startActivityForResults are only logged here;
	 * nothing on this screen changes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)

	{
		Log.d("ACTIVITYRESULT", "result received");

	}

	@Override
	public void onResume()
	{
		Log.d("onResume", "");
		super.onResume();

		final ActionBar actionBar = getActionBar();
		// The title is set again on every resume, not only at creation.
		actionBar.setTitle(R.string.work_day_start_header);
	}

	@Override
	public void onDestroy()
	{
		Log.d("onDestroy", "");
		if (progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Every widget is hidden first. Then exactly one of three states is chosen: special first
	 * order, nothing to deliver, or everything hidden. A pending-planning override is applied
	 * last. With no list and no connection, a cached list (even an empty one) is stored and the
	 * method calls itself once. That second call finds a non-null list and takes the else branch,
	 * so the recursion stops at depth one.
	 */
	private void populateOrderList(Intent intent)
	{
		textViewStartWorkDaySpecialOrderMsg1.setVisibility(View.INVISIBLE);
		textViewStartWorkDaySpecialOrderMsg2.setVisibility(View.INVISIBLE);
		buttonStartSpecialOrder.setVisibility(View.INVISIBLE);
		buttonDoNotStartSpecialOrder.setVisibility(View.INVISIBLE);
		textViewNoOrderMsg.setVisibility(View.INVISIBLE);

		Calendar cal = Calendar.getInstance();
		Integer currentYear = cal.get(Calendar.YEAR);
		Integer currentMonth = cal.get(Calendar.MONTH);
		currentMonth += 1;
		Integer currentDay = cal.get(Calendar.DAY_OF_MONTH);

		// Uses the same 1-based month as the download and the cache lookup.
		orderListServiceURL = app.getOrderListInfoServiceURL(currentYear, currentMonth, currentDay);

		if (app.getOrderList() == null)
		{
			if (app.connectionPresent())
			{
				Calendar cal1 = Calendar.getInstance();
				int year = cal1.get(Calendar.YEAR);
				int month = cal1.get(Calendar.MONTH) + 1;
				int date = cal1.get(Calendar.DAY_OF_MONTH);
				DownloadServerASyncTasks downloadServerASyncTasks = new DownloadServerASyncTasks(app);
				downloadServerASyncTasks.new RetriveOrdersListTask(startWorkDayInfoActivity, new RetriveOrdersListListener(), year, month, date).execute();
			}
			else
			{
				Toast.makeText(startWorkDayInfoActivity, getString(R.string.internet_conn_not_available), Toast.LENGTH_LONG).show();

				List<Order> cashedOrderList = app.getOrderListFromCache(currentYear, currentMonth, currentDay);
				if (cashedOrderList != null)
				{
					app.setOrderList(cashedOrderList);
					populateOrderList(intent);
				}
			}
		}
		else
		{
			List<Order> list = app.getOrderList();
			// Sorting with OrderComparator decides which order is at index 0, and that order
			// drives both the special-order message and the start button.
			if (list.size() >= 2)
			{
				Collections.sort(list, new OrderComparator());
			}

			// The special-order prompt shows the first order's customer name and sets both buttons
			// back to their start labels, which the planning branch may have changed.
			if (app.orderListContainsSpecialOrderAsFirstOrder())
			{
				textViewStartWorkDaySpecialOrderMsg1.setVisibility(View.INVISIBLE);
				textViewStartWorkDaySpecialOrderMsg2.setVisibility(View.VISIBLE);
				buttonStartSpecialOrder.setVisibility(View.VISIBLE);
				buttonDoNotStartSpecialOrder.setVisibility(View.VISIBLE);
				textViewNoOrderMsg.setVisibility(View.INVISIBLE);
				textViewStartWorkDaySpecialOrderMsg2.setText(getResources().getString(R.string.start_work_day_special_order_msg2, (app.getOrderList().get(0)).getKlanten_naam()));
				buttonStartSpecialOrder.setEnabled(true);
				buttonStartSpecialOrder.setText(R.string.start_work_day_special_order_button_lbl);
				buttonDoNotStartSpecialOrder.setEnabled(true);
			}
			else if (app.isNoOrderToDeliver())
			{
				textViewStartWorkDaySpecialOrderMsg1.setVisibility(View.INVISIBLE);
				textViewStartWorkDaySpecialOrderMsg2.setVisibility(View.INVISIBLE);
				buttonStartSpecialOrder.setVisibility(View.INVISIBLE);
				buttonDoNotStartSpecialOrder.setVisibility(View.INVISIBLE);
				textViewNoOrderMsg.setVisibility(View.VISIBLE);
			}
			else
			{
				textViewStartWorkDaySpecialOrderMsg1.setVisibility(View.INVISIBLE);
				textViewStartWorkDaySpecialOrderMsg2.setVisibility(View.INVISIBLE);
				buttonStartSpecialOrder.setEnabled(false);
				buttonStartSpecialOrder.setVisibility(View.INVISIBLE);
				buttonDoNotStartSpecialOrder.setEnabled(false);
				buttonDoNotStartSpecialOrder.setVisibility(View.INVISIBLE);
				textViewNoOrderMsg.setVisibility(View.INVISIBLE);
			}

		}

		// Applied after the branches above, so pending planning overrides any of them. The first
		// message, the confirm-planning label and the plan-later label take over both buttons.
		if (app.getOrderList() != null && (app.getPlanningCheck() && !app.getPlanningDone()))
		{
			textViewStartWorkDaySpecialOrderMsg1.setText(getString(R.string.planning_not_done_msg));
			textViewStartWorkDaySpecialOrderMsg1.setVisibility(View.VISIBLE);
			textViewStartWorkDaySpecialOrderMsg2.setVisibility(View.INVISIBLE);
			buttonStartSpecialOrder.setText(getString(R.string.bevestig_planning));
			buttonStartSpecialOrder.setEnabled(true);
			buttonStartSpecialOrder.setVisibility(View.VISIBLE);
			buttonDoNotStartSpecialOrder.setText(getString(R.string.button_planning_later_doen));
			buttonDoNotStartSpecialOrder.setEnabled(true);
			buttonDoNotStartSpecialOrder.setVisibility(View.VISIBLE);
			textViewNoOrderMsg.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Called when the order download ends. A non-null list is stored, cached and shown, and then
	 * the planning-done flag is set from checkOrdersForPlanning. A null result stores an empty
	 * list and falls back to today's cache. The cache is used only if it holds at least one order;
	 * otherwise the empty list stays.
	 */
	private class RetriveOrdersListListener implements AsyncTaskCompleteListener<List<Order>>
	{
		@Override
		public void onTaskComplete(List<Order> orderList)
		{
			if (orderList != null)
			{
				app.setOrderList(orderList);
				app.cacheOrderList(orderList);
				populateOrderList(intent);

				if (app.checkOrdersForPlanning())
					app.setPlanningDone(true);

				else
					app.setPlanningDone(false);

			}
			else
			{
				errorRetrivingOrderList(getResources().getString(R.string.error_retriving_order));

				Calendar cal = Calendar.getInstance();
				Integer currentYear = cal.get(Calendar.YEAR);
				Integer currentMonth = cal.get(Calendar.MONTH);
				currentMonth += 1;
				Integer currentDay = cal.get(Calendar.DAY_OF_MONTH);

				List<Order> cashedOrderList = app.getOrderListFromCache(currentYear, currentMonth, currentDay);
				if (cashedOrderList != null)
				{
					if (cashedOrderList.size() > 0)
					{
						app.setOrderList(cashedOrderList);
						populateOrderList(intent);
					}
				}
			}
		}
	}

	/**
	 * Storing an empty list instead of null makes later populateOrderList calls take the non-null
	 * branch, so no new download starts.
	 */
	private void errorRetrivingOrderList(String errorString)
	{
		Toast.makeText(startWorkDayInfoActivity, errorString, Toast.LENGTH_LONG).show();

		List<Order> orderList = new ArrayList<Order>();
		app.setOrderList(orderList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		// The options menu is inflated from a layout resource, not from the menu folder used by
		// the context menu.
		inflater.inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
	}

	/**
	 * Every navigating item reopens LogisticLoginInfoScreen on top of a cleared stack, with an
	 * ItemSelected extra that differs per item, and finishes this screen. Home sends no extra. The
	 * hours-registration item is consumed without doing anything.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		app.getApplicationState();
		Intent intent = new Intent();
		switch (item.getItemId())
		{
		case android.R.id.home:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		case R.id.menu_logout:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ItemSelected", 5);
			startActivity(intent);
			finish();
			return true;
		case R.id.menu_pauze:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ItemSelected", 4);
			startActivity(intent);
			finish();
			return true;
		case R.id.menu_sluit:
			Log.i("test1", "test4");
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ItemSelected", 6);
			startActivity(intent);
			finish();
			return true;
		case R.id.menu_urenregistratie:
			return true;
		case R.id.menu_wissel:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ItemSelected", 3);
			startActivity(intent);
			finish();
			return true;
		case R.id.menu_rittenstaat:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ItemSelected", 2);
			startActivity(intent);
			finish();

			return true;
		case R.id.menu_planningOrder:
			intent.setClass(this, LogisticLoginInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("ItemSelected", 7);
			startActivity(intent);
			finish();

			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// The first options item is always disabled on this screen; this assumes the inflated menu
		// has at least one item.
		MenuItem the_element = menu.getItem(0);
		the_element.setEnabled(false);
		return true;
	}

	/**
	 * Announces a logout with a custom broadcast action and closes this screen.
	 */
	private void logOut()
	{
		Intent intent = new Intent();
		intent.setAction("com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.ACTION_LOGOUT");
		sendBroadcast(intent);
		finish();
	}

	/**
	 * Only a non-null result with status code 0 counts as success and resets the app's drop
	 * counter. Any other outcome marks the current order with update status 1 and saves it through
	 * the data manager for a later upload. Both paths then disable the start button and open the
	 * delivery list.
	 */
	private void updateOrderProcessCompleted(UpdateServerResult result)
	{
		if (result != null && result.getStatusCode() == 0)
		{
			app.setCurrentAntalDrop(0);
			Toast.makeText(startWorkDayInfoActivity, startWorkDayInfoActivity.getString(R.string.data_upload_success), Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(startWorkDayInfoActivity, getString(R.string.data_upload_failed_unknown_error), Toast.LENGTH_LONG).show();
			app.getCurrentOrder().setUpdatestatus(1);
			app.getDataManager().updateOrder(app.getCurrentOrder());
		}
		buttonStartSpecialOrder.setEnabled(false);

		goToDeliveryList();
	}

	private void goToDeliveryList()
	{
		Intent intent = new Intent();
		intent.setClass(startWorkDayInfoActivity, DeliveryListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Asks for the odometer reading that starts the special order. Only the positive button
	 * validates it, stamps the start time and uploads the status. The negative button closes the
	 * keyboard and the dialog and changes nothing.
	 */
	@SuppressWarnings("deprecation")
	private void startTheSpecialOrder(Order order)
	{

		AlertDialog.Builder alert = new AlertDialog.Builder(startWorkDayInfoActivity);
		alert.setTitle(R.string.start_km_dialoge_title);
		alert.setMessage(R.string.start_km_dialoge_msg);

		// Set an EditText view to get user input
		final EditText input = new EditText(startWorkDayInfoActivity);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		alert.setView(input);

		alert.setPositiveButton("Ja", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				try
				{
					// hide virtual keyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
					dialog.dismiss();
					// Empty text, non-digits or a value beyond int range throw
					// NumberFormatException, which the catch below turns into an invalid-km toast.
					int km = Integer.valueOf(input.getText().toString());
					int startKm = app.getDriverInfo().getT_KM_START();
					// The reading must be at least the driver's start km. With a start of 12000,
					// an entry of 11950 shows the error toast with 12000 in it, and 12010 is
					// accepted.
					if (km >= startKm)
					{
						Order order = app.getCurrentOrder();
						order.setKm_start(km);
						Calendar cal = Calendar.getInstance();
						Integer currentYear = cal.get(Calendar.YEAR);
						Integer currentMonth = cal.get(Calendar.MONTH);
						currentMonth += 1;
						Integer currentDay = cal.get(Calendar.DAY_OF_MONTH);
						Integer currentHour = cal.get(Calendar.HOUR_OF_DAY);
						Integer currentMinutes = cal.get(Calendar.MINUTE);
						Integer currentSeconds = cal.get(Calendar.SECOND);
						// The start timestamp is stored field by field from one Calendar read,
						// with the month made 1-based. A start year above 0 is also what blocks a
						// second start from the button handler.
						order.setStartWorkYear(currentYear);
						order.setStartWorkMonth(currentMonth);
						order.setStartWorkMonthDay(currentDay);
						order.setStartWorkHour(currentHour);
						order.setStartWorkMin(currentMinutes);
						order.setStartWorkSecond(currentSeconds);
						nameValuePairs = app.getNameValuePairsForUpdateOrderSratus();

						// If the app returns no name-value pairs, nothing is uploaded and the
						// screen stays as it is, although the dialog has already closed.
						if (nameValuePairs != null && nameValuePairs.size() > 0)
						{
							if (app.connectionPresent())
							{
								UploadServerASyncTasks st = new UploadServerASyncTasks(app);
								st.new OrderStatusUpdateTask(startWorkDayInfoActivity, new OrderStatusUpdateListener(), nameValuePairs).execute();
							}
							else
							{
								// Without a connection, the order is saved locally with update
								// status 1, the same as a failed upload, and the driver goes on to
								// the delivery list.
								Toast.makeText(startWorkDayInfoActivity, getString(R.string.data_upload_failed_no_net_connection), Toast.LENGTH_LONG).show();
								app.getCurrentOrder().setUpdatestatus(1);
								app.getDataManager().updateOrder(app.getCurrentOrder());
								buttonStartSpecialOrder.setEnabled(false);
								goToDeliveryList();
							}
						}

					}
					else
					{
						Resources resources = getResources();
						String invalidStartKmRrror = resources.getString(R.string.invalid_start_km_entry, "" + startKm);
						Toast.makeText(startWorkDayInfoActivity, invalidStartKmRrror, Toast.LENGTH_LONG).show();
					}
				}
				catch (NumberFormatException e)
				{
					Toast.makeText(startWorkDayInfoActivity, getString(R.string.invalid_km_entry), Toast.LENGTH_LONG).show();
				}
			}
		});

		alert.setNegativeButton("Nee", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// hide virtual keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		AlertDialog alert1 = alert.create();
		alert1.show();
	}

	/**
	 * Passes the upload result to updateOrderProcessCompleted, which always ends on the delivery
	 * list.
	 */
	private class OrderStatusUpdateListener implements AsyncTaskCompleteListener<UpdateServerResult>
	{
		@Override
		public void onTaskComplete(UpdateServerResult result)
		{
			updateOrderProcessCompleted(result);
		}
	}

	/**
	 * Back always leads to LogisticLoginInfoScreen with a cleared stack, and this screen finishes.
	 * The plan-later button uses the same path.
	 */
	@Override
	public void onBackPressed()

	{

		Intent intent = new Intent();
		intent.setClass(this, LogisticLoginInfoScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}

	/**
	 * Compares dot-separated version strings and returns -1, 0 or 1. Equal leading parts are
	 * skipped by string equality, and the first differing part is compared as an integer: "1.10"
	 * against "1.9" stops at index 1, 10 against 9, and returns 1. When one string is a prefix of
	 * the other, the longer one is greater. A part that is not a number prints the stack trace and
	 * returns 0.
	 */
	public Integer versionCompare(String str1, String str2)
	{
		try
		{
			String[] vals1 = str1.split("\\.");
			String[] vals2 = str2.split("\\.");
			int i = 0;
			// set index to first non-equal ordinal or length of shortest
			// version string
			while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i]))
			{
				i++;
			}
			// compare first non-equal ordinal number
			if (i < vals1.length && i < vals2.length)
			{
				int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
				return Integer.signum(diff);
			}
			// the strings are equal or one string is a substring of the other
			// e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
			else
			{
				return Integer.signum(vals1.length - vals2.length);
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

}
