/*
 * Lets a driver capture the recipient's name and drawn signature for the current delivery, then
 * records completion data on the order and either sends it to the server or, without a connection,
 * stores the signature image on the device for a later upload. onCreate prepares the screen and
 * may open question dialogs and a container-balance dialog. The save action runs
 * buttonSaveSignatureLogic, then finishOrderSaveLogic, then doOrderDeliveryUpdate, either directly
 * or after a GPS lookup. That last step starts OrderStatusUpdateTask, a template-order upload or
 * failUploadProcess. The outcome handlers updateOrderProcessCompleted and failUploadProcess remove
 * the order from the app's multiple-delivery list, then either leave the screen or load the next
 * listed order and run the save again. Screens share state through the application object's
 * current order, and the uploading flag blocks a second upload while one is running.
 */
package com.teldavan.mobile365;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.ServerTasks.DownloadServerASyncTasks;
import com.teldavan.mobile365.SyncTasks.ServerTasks.UploadServerASyncTasks;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.BackgroundTable;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.Emballage_tracking_transacties;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.OrderRegelData;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.parser.UpdateDataBaseTaskFeed;
import com.teldavan.mobile365.utility.CustomerSigningView;
import com.teldavan.mobile365.utility.Utilities;
import com.teldavan.mobile365.utility.VraagUtility;
import com.teldavan.mobile365.utility.comparator.OrderComparator;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

public class CustomerSigningActivity extends LogisticGraphicsActivity {

	/**
	 * Application object that holds the current order, driver info and data manager shared with
	 * the other screens.
	 */
	private LogisticAndroidApp app = null;
	private ProgressDialog progressDialog;
	private CustomerSigningView mCustomerSigningView;

	private TextView textViewKlantNaamSigning;
	private EditText editTextKlantNaamSigning;
	private Button mbuttonClearSignature, mbuttonSaveSignature;
	/**
	 * Request parameters that doOrderDeliveryUpdate builds and OrderStatusUpdateTask sends as the
	 * order upload. The mail-sending method also writes here, but doOrderDeliveryUpdate reassigns
	 * the field before any upload starts.
	 */
	ArrayList<NameValuePair> nameValuePairs = null; 
	private List<Vraag> vragen = new ArrayList<Vraag>();
	/**
	 * Created during construction on the main thread, so runnables posted to it run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Set while an order upload is in flight. doOrderDeliveryUpdate returns early while it is
	 * true, so a second tap cannot start a parallel upload. The task's completion and error paths
	 * reset it.
	 */
	private boolean uploading = false;

	/**
	 * Holds the activity itself so anonymous listeners and inner classes can pass it where a
	 * Context or the activity is needed.
	 */
	private CustomerSigningActivity This;
	/**
	 * Limits completion mails to one request per activity instance, even though the save logic is
	 * re-entered for each order in a multiple-delivery run.
	 */
	private boolean sentMails = false;
	private Button buttonEmail = null;
	/**
	 * When true, finishOrderSaveLogic skips marking the multiple-delivery orders as delivered.
	 */
	private boolean isCached = false;

	/**
	 * Created by thirtySecondTimer and shut down in onDestroy, which interrupts a pending sleep.
	 */
	private ExecutorService executor;
	int identification_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_signing);

		app = (LogisticAndroidApp) getApplication();

		getActionBar().setDisplayHomeAsUpEnabled(true);
		
        // Writes a background-table row when the screen opens; onDestroy deletes the background
        // tables again, pairing with this insert.
        BackgroundTable updateTime = new BackgroundTable();
        updateTime.setAcces(false);
        updateTime.setSinceOnCurrentData();
        app.getDataManager().insertBackgroundTable(updateTime);

		// Orientation choice: the current car's flag checked here forces landscape; otherwise the
		// app-wide portrait setting decides.
		if (app.getCurrentAutoInfo() != null
				&& app.getCurrentAutoInfo().getGarmin()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else if (app.isOrientationPortrait()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		// A maximum of 2 matches the two progress steps OrderStatusUpdateTask publishes: 1 when
		// the upload starts and 2 when it ends. The dialog is not cancelable, so it cannot be
		// dismissed mid-upload.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.msg_uploading));

		// Must be assigned before the photo thread and the listeners below receive it.
		This = this;
	
		// For this driver value the screen can open without a current order. The first id from the
		// multiple-delivery list is then loaded, so the code below that reads the current order
		// has one.
		if (app.getDriverInfo().getLDID() == 2809 && app.getCurrentOrder() == null) {
			retrieveCurrentOrder();
		}

		mCustomerSigningView = (CustomerSigningView) findViewById(R.id.sign_overlay);
		// The drawing cache must be on so that getDrawingCache returns the signature bitmap used
		// by doOrderDeliveryUpdate and by the offline save paths.
		mCustomerSigningView.setDrawingCacheEnabled(true);

		buttonEmail = (Button) findViewById(R.id.buttonMailInvoeren); 
		
		// Runs PhotoUploadRunnable on its own thread with the stored login credentials and this
		// activity; it starts each time the screen is created.
		Thread newThread = new Thread(new PhotoUploadRunnable(
				app.getDataManager(), app.getUserLoginName(),
				app.getUserPwd(), This));
		newThread.start();

		buttonEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialogForMail();
			}
		});
		
		// Hides the mail button for other drivers; checkForOptionalQuestions may show it again
		// with a different label and click action.
		if (app.getDriverInfo().getLDID() != 2809) {
			buttonEmail.setVisibility(View.GONE);
		}

		editTextKlantNaamSigning = (EditText) findViewById(R.id.editTextKlantNaamSigning);
		
		// Prefills the recipient name when one is already stored on the order, so a repeated visit
		// keeps the earlier entry.
		if (!app.getCurrentOrder().getNaam_ontvanger().isEmpty()) {
			editTextKlantNaamSigning.setText(app.getCurrentOrder().getNaam_ontvanger());
		}
		
		mbuttonSaveSignature = (Button) findViewById(R.id.buttonSaveSignature);
		mbuttonSaveSignature.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For these two driver values, an empty recipient mail address asks for
				// confirmation first; the menu save item repeats the same check.
				if (app.getDriverInfo().getLDID() == 2809 || app.getDriverInfo().getLDID() == 50) {
					if (app.getCurrentOrder().getMailOntvanger().isEmpty()) {
						alertDialogMailNotFilled();
					} else {
						buttonSaveSignatureLogic();
					}
				} else {
					buttonSaveSignatureLogic();
				}
			}
		});

		textViewKlantNaamSigning = (TextView) findViewById(R.id.textViewKlantNaamSigning);
		if (app.getDriverInfo().getLDID() == 2809) {
			textViewKlantNaamSigning.setText("Achternaam");
		}

		mbuttonClearSignature = (Button) findViewById(R.id.buttonClearSignature);
		mbuttonClearSignature.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomerSigningView.clear();
			}
		});
		
		ArrayList<Emballage> emballages = (ArrayList<Emballage>)  app.getDataManager().getAllEmballagesByOrderId(app.getCurrentOrder().getOrderId());
		// Questions appear only when the app-wide question feature is on.
		// createDialogPickupEmballages returns at once unless the driver value is 5860.
		if (app.isVragen()) {
			checkForVragen();
		}
		
		createDialogPickupEmballages();
	}

	/**
	 * Shows the container balance brought and picked up for the current order in a dialog, and
	 * saves the edited values as tracking transactions; for other drivers it does nothing.
	 */
	private void createDialogPickupEmballages() {

		if(app.getDriverInfo().getLDID() != 5860) {
			return;
		}
		
		Emballage_tracking_transacties saldoOpgehaald = new Emballage_tracking_transacties();
		Emballage_tracking_transacties saldoGebracht = new Emballage_tracking_transacties();
		
		int countTransactions = 0;
		
		ArrayList<Emballage_tracking_transacties> transacties = new ArrayList<Emballage_tracking_transacties>();
		transacties = (ArrayList<Emballage_tracking_transacties>) app.getDataManager().getAllEmballageTrackingTransactiesByOrderid(app.getCurrentOrder().getOrderId());
		// The first transaction returned is taken as the brought balance, and every later one
		// overwrites the picked-up slot, so with three transactions the third wins. With none,
		// both stay the new objects created above.
		for (Emballage_tracking_transacties transactie : transacties) {
			if (countTransactions == 0) {
				saldoGebracht = transactie;
				countTransactions = countTransactions + 1;
			} else {
				saldoOpgehaald = transactie;
			}
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(This);
		builder.setTitle("Overzicht containers (KNL).");
		
		LayoutInflater inflater = This.getLayoutInflater();
		
		View viewDialog =  inflater.inflate(R.layout.dialog_emballage_saldo_overview, null);

		final EditText eTextSaldoGebracht = (EditText) viewDialog.findViewById(R.id.editTextDialogEmballageSaldoGebracht);
		eTextSaldoGebracht.setText(String.valueOf(saldoGebracht.getSaldo_mutatie()));
		
		final EditText eTextSaldoGehaald = (EditText) viewDialog.findViewById(R.id.editTextDialogEmballageSaldoOpgehaald);
		// Picked-up amounts are stored as negative mutations and shown as positive: a stored -4
		// appears as 4.
		eTextSaldoGehaald.setText(String.valueOf(-saldoOpgehaald.getSaldo_mutatie()));
		
		builder.setView(viewDialog);
		
		// Final copies let the button listener update the same objects chosen above.
		final  Emballage_tracking_transacties saldoOpgehaaldFinal = saldoOpgehaald;
		final  Emballage_tracking_transacties saldoGebrachtFinal = saldoGebracht;
	
		builder.setPositiveButton("Opslaan",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
						
	                	int saldoGehaaldInvoer;
	                	int saldoGebrachtInvoer;
	                	// Both fields must parse as integers. Blank or non-numeric input aborts
	                	// the save with a toast and leaves both transactions untouched.
	                	try {
	                		saldoGehaaldInvoer = Integer.parseInt(eTextSaldoGehaald.getText().toString());
	                		saldoGebrachtInvoer = Integer.parseInt(eTextSaldoGebracht.getText().toString());
	                	} catch (NumberFormatException e) {
	                		Toast.makeText(This, "Ongeldige invoer, niets opgeslagen", Toast.LENGTH_LONG).show();
	                		return;
	                	}
	                	saldoOpgehaaldFinal.setSaldo_mutatie(saldoGehaaldInvoer);
	        			saldoGebrachtFinal.setSaldo_mutatie(saldoGebrachtInvoer);
						
	        			// Makes picked-up input negative: entering 4 stores -4, while -4 stays -4
	        			// and 0 stays 0.
	        			if (saldoOpgehaaldFinal.getSaldo_mutatie() > 0) {
	        				saldoOpgehaaldFinal.setSaldo_mutatie(-saldoOpgehaaldFinal.getSaldo_mutatie());
	        			}
						
	        			// A positive intern id marks a row already in the local database, so it is
	        			// updated. Otherwise the transaction is first filled with order data and
	        			// then inserted.
	        			if (saldoOpgehaaldFinal.getInternId() > 0) {
	        				app.getDataManager().updateEmballageTrakcingTransactie(saldoOpgehaaldFinal);
	        			} else {
	        				saldoOpgehaaldFinal.fillTransactionWithOrderData(app);
	        				app.getDataManager().insertEmballageTrackingTransactie(saldoOpgehaaldFinal);
	        			}
						
	        			if (saldoGebrachtFinal.getInternId() > 0) {
	        				app.getDataManager().updateEmballageTrakcingTransactie(saldoGebrachtFinal);
	        			} else {
	        				saldoGebrachtFinal.fillTransactionWithOrderData(app);
	        				app.getDataManager().insertEmballageTrackingTransactie(saldoGebrachtFinal);
	        			}
	        		
	           }
	        });
		
		builder.setNegativeButton("Annuleren",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
						Toast.makeText(This, "Invoer geannuleerd",Toast.LENGTH_LONG).show();
	           }
			});
		
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		
		AlertDialog EmballageDialog = builder.create();
		
		EmballageDialog.show();
	}

	/**
	 * Makes the first id of the multiple-delivery list the current order; when the list is null or
	 * empty, the current order is left unchanged.
	 */
	private void retrieveCurrentOrder() {
		if (app.getOrderidsForMultipleDeliveries() != null && !app.getOrderidsForMultipleDeliveries().isEmpty()) {
			app.setCurrentOrder(app.getDataManager().getOrderByOrderId(app.getOrderidsForMultipleDeliveries().get(0)));
		}
	}

	/**
	 * Asks whether to save without a recipient mail. Continue runs the save at once; the other
	 * button only opens the mail-entry dialog, after which save must be pressed again.
	 */
	private void alertDialogMailNotFilled() {
		AlertDialog.Builder builder = new AlertDialog.Builder(This);
		builder.setTitle("Emailadres niet ingevuld");
		builder.setMessage("Het emailadres is niet ingevuld, hierdoor is het niet mogelijk een bericht te sturen naar de klant dat het werk klaar is. Doorgaan zonder een mail te sturen?");
		builder.setPositiveButton("Doorgaan",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	        			buttonSaveSignatureLogic();
	           }
		});
		
		builder.setNegativeButton("Mail invoeren",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	    				alertDialogForMail();
	           }
			});

		AlertDialog mailNotFilledDialog = builder.create();
		mailNotFilledDialog.show();
	}

	/**
	 * Edits the recipient mail on the current order. Only emptiness is checked, and the address is
	 * set on the in-memory current order without being written to the database here.
	 */
	private void alertDialogForMail() {
		AlertDialog.Builder builder = new AlertDialog.Builder(This);
		builder.setTitle(getResources().getString(R.string.email_alert_dialog_title));
		builder.setMessage(getResources().getString(R.string.email_alert_dialog_msg));

		final EditText editTextMail = new EditText(This);
		
		if (app.getCurrentOrder().getMailOntvanger() != null
				&& !app.getCurrentOrder().getMailOntvanger().isEmpty()) {
			editTextMail.setText(app.getCurrentOrder().getMailOntvanger());
		} else {
			editTextMail.setHint(getResources().getString(R.string.email_alert_dialog_hint));
		}

		builder.setView(editTextMail);
		builder.setPositiveButton(getResources().getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String email = editTextMail.getText().toString();
				
	                	if (email != null && !email.isEmpty()) {
	                		Order currentOrder = app.getCurrentOrder();
	                		currentOrder.setMailOntvanger(email);
	                		app.setCurrentOrder(currentOrder);
	                	} else {
	                		Toast.makeText(This, "Het ingevoerde mailadres is leeg en niet geldig.", Toast.LENGTH_LONG).show();
	                	}
	          }
		});
		AlertDialog mailInvoeren = builder.create();
		mailInvoeren.show();
	}

	private void buttonSaveSignatureLogic() {
		// Stops the order schedule first and logs the value it returns.
		Log.d("ORDER STOPPED: ", String.valueOf(app.stopOrderSchedule()));
		String naamOntvanger = editTextKlantNaamSigning.getText().toString().trim();
		
		// The trimmed name must have at least three characters: "  Al " trims to "Al" and is
		// rejected with a toast, while "Ali" proceeds.
		if (naamOntvanger.isEmpty() && app.getDriverInfo().getLDID() != 236) {
			Toast.makeText(This, getString(R.string.geen_naam_ontvanger_error), Toast.LENGTH_LONG).show();
		} else if (naamOntvanger.isEmpty() || naamOntvanger.length() < 3) {
			Toast.makeText(This, getString(R.string.geen_naam_ontvanger_error), Toast.LENGTH_LONG).show();
		} else {
			// In a multiple-delivery run, the current order is whichever listed order the outcome
			// handlers loaded last.
			Order activeOrder = app.getCurrentOrder();
			finishOrderSaveLogic(activeOrder, naamOntvanger);
		}
	}

	/**
	 * Requests completion mails through UploadServerASyncTasks. With an empty multiple-delivery
	 * list it sends one mail for the current order; otherwise it sends one per listed order id.
	 * MailCompleteListener reports each result as a toast.
	 */
	private void sendMailsForOrdersRietbroek() {
		if (app.getOrderidsForMultipleDeliveries().isEmpty()) {
			Order tempOrder = app.getCurrentOrder();
			new UploadServerASyncTasks(app).new OrderStatusUpdateTask(This,
					new MailCompleteListener(), app.sendMailForOrderCompleted(
					tempOrder.getOrderId(), app.getDriverInfo().getLDID(),
					tempOrder.getMailOntvanger())).execute();
		}

		for (int orderId : app.getOrderidsForMultipleDeliveries()) {
			Order tempOrder = app.getDataManager().getOrderByOrderId(orderId);
			nameValuePairs = app.sendMailForOrderCompleted(orderId,
					app.getDriverInfo().getLDID(), tempOrder.getMailOntvanger());
			new UploadServerASyncTasks(app).new OrderStatusUpdateTask(This,
					new MailCompleteListener(), app.sendMailForOrderCompleted(tempOrder.getOrderId(),
					app.getDriverInfo().getLDID(), tempOrder.getMailOntvanger())).execute();
		}
	}
	
	/**
	 * Stamps completion data on the order: recipient name, flags, GPS position and delivery date.
	 * It marks container transactions ready for upload, saves the order, and then continues with
	 * doOrderDeliveryUpdate, either directly or after a GPS lookup task.
	 */
	private void finishOrderSaveLogic(Order currentOrder, String naamontvanger) {

		if (sentMails == false
				&& app.getDriverInfo().getLDID() == 2809) {
			sendMailsForOrdersRietbroek();
			sentMails = true;
		}

		if (!currentOrder.isTemplateOrder()) {
			app.resumeGPSLocationUpdateUntillFound(currentOrder.getOrderId());
		}

		currentOrder.setNaam_ontvanger(naamontvanger);

		// With order lines enabled, mail status 1 lets checkIfMailCanBeSend send the order-line
		// mail once those lines are uploaded, and updatestatus 1 marks the order as not yet
		// synced.
		if (app.isOrderRegel()) {
			currentOrder.setOrderMailStatus(1);
			currentOrder.setUpdatestatus(1);
		}

		// The position is stored as decimal strings, and only when both coordinates are known.
		if (app.getCurrentLatitude() != null && app.getCurrentLongitude() != null) {
			currentOrder.setGps_la(String.valueOf(app.getCurrentLatitude()));
			currentOrder.setGps_lo(String.valueOf(app.getCurrentLongitude()));
		}	
		
		// Every order in the multiple-delivery list gets status 4, the current date and time and
		// the upload flag, and is saved, so this one signature completes all of them.
		if (isCached == false && !app.getOrderidsForMultipleDeliveries().isEmpty()) {

			Order lastOrder = null;
			for (int orderId : app.getOrderidsForMultipleDeliveries()) {
				lastOrder = app.getDataManager().getOrderByOrderId(orderId);
				lastOrder.setStatus_id(4);
				setDeliveryDateForOrder(lastOrder);
				lastOrder.setUpdatestatus(1);
				app.getDataManager().updateOrder(lastOrder);
			}
		}

		// Stamps the current order too, whether or not it is in the list.
		setDeliveryDateForOrder(currentOrder);

		// Container transactions for this order get upload_ready 1 so that a later upload picks
		// them up.
		ArrayList<Emballage_tracking_transacties> emballagesTransacties = (ArrayList<Emballage_tracking_transacties>) app.getDataManager().getAllEmballageTrackingTransactiesByOrderid(currentOrder.getOrderId());
		for (Emballage_tracking_transacties orderEmballageTracking : emballagesTransacties) {
			orderEmballageTracking.setUpload_ready(1);
			app.getDataManager().updateEmballageTrakcingTransactie(orderEmballageTracking);
		}

		// With the car's KmFms flag, the order is saved first and a GPS lookup task runs; its
		// listener then calls doOrderDeliveryUpdate. If starting the task throws, only the stack
		// trace is printed and no upload follows.
		if (app.getCurrentAutoInfo() != null
				&& app.getCurrentAutoInfo().getKmFms()) {
			try {
				app.setCurrentOrder(currentOrder);
				app.getDataManager().updateOrder(currentOrder);
				// Resetting this flag lets checkForVragen show the signing questions again the
				// next time the screen is created.
				app.setQuestionCustomerSigning(false);

				new DownloadServerASyncTasks(app).new GetGPSfromMyFMS(currentOrder,
						This, new GetGPSfromMyFMSListener()).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			currentOrder.setNaam_ontvanger(naamontvanger);
			app.setCurrentOrder(currentOrder);
			app.getDataManager().updateOrder(currentOrder);
			app.setQuestionCustomerSigning(false);
			doOrderDeliveryUpdate();
		}
	}
	
	/**
	 * Ignores the returned order and continues with the app's current order.
	 */
	private class GetGPSfromMyFMSListener implements
	AsyncTaskCompleteListener<Order> {

		@Override
		public void onTaskComplete(Order result) {
			doOrderDeliveryUpdate();
		}
	}

	private class MailCompleteListener implements
	AsyncTaskCompleteListener<UpdateServerResult> {

		@Override
		public void onTaskComplete(UpdateServerResult result) {
			// Status code 0 counts as success, here and in the other result handlers.
			if (result != null && result.getStatusCode() == 0) {
				Toast.makeText(This, "De mail met werkzaamheden is verzonden naar de klant.", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(This, "De mail met werkzaamheden kon niet worden verzonden.", Toast.LENGTH_LONG).show();
			}
		}		
	}

	
	@Override
	public void onBackPressed() {
		onBackButtonClick();
	}

	@Override
	public void onDestroy() {

		// shutdownNow interrupts the timer thread if it is still sleeping.
		if (executor != null)
			executor.shutdownNow();

		// Dismisses the progress dialog before the window goes away, so it does not outlive the
		// activity.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// When the notification flag is set, posts a delivery notification for the first order in
		// the app's list under a fresh id.
		if (app.getNotificatieOrder() == true) {
			try {				 
				Order currentOrder = app.getOrderList().get(0);
				NotificationUtil notify= new NotificationUtil(this,
						currentOrder);
				NotificationManagerCompat notificationManager =
						NotificationManagerCompat.from(this);
				notificationManager.notify(NotificationUtil.getNextDeliveryId(), notify.getDeliveryNote().build());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		app.getDataManager().deleteBackgroundTables();
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		getActionBar().setTitle(R.string.signature_header_title);
		// Resumes location updates each time the screen returns to the foreground.
		app.resumeGPSLocationUpdate();
	}

	/**
	 * Set enddate to order (currentorder), end hour, end mins, end second.
	 * 
	 * @param currentOrder
	 */
	private void setEnddateForOrder(Order currentOrder) {
		// Sets only the time of day. doOrderDeliveryUpdate uses this for special orders, so their
		// date fields stay as they were.
		Calendar c = Calendar.getInstance();
		Integer endHour = c.get(Calendar.HOUR_OF_DAY);
		Integer endMin = c.get(Calendar.MINUTE);
		Integer endSecond = c.get(Calendar.SECOND);

		currentOrder.setEndWorkHour(endHour);
		currentOrder.setEndWorkMin(endMin);
		currentOrder.setEndWorkSecond(endSecond);
	}

	/**
	 * Success marks the order synced (updatestatus 0). Failure keeps it pending (updatestatus 1)
	 * and saves the signature bitmap as a PNG whose file name is stored on the order for a later
	 * upload.
	 */
	private void updateOrderProcessCompleted(UpdateServerResult updateResult) {
		if (updateResult != null && updateResult.getStatusCode() == 0) {
			app.setCurrentAntalDrop(0);
			app.getCurrentOrder().setUpdatestatus(0);
			app.getDataManager().updateOrder(app.getCurrentOrder());
			Toast.makeText(this, getString(R.string.data_upload_success),
					Toast.LENGTH_LONG).show();
			uploading = false;
		} else {
			Toast.makeText(this, getString(R.string.data_upload_failed_unknown_error),
					Toast.LENGTH_LONG).show();
			String photoName;

			// Template orders add the end time to the file name. For recipient "Name", order 42
			// and end time 9:05:07, the name is "Name_42_957.png", because hour, minute and second
			// are joined without padding. Other orders give "Name_42.png".
			if (app.getCurrentOrder().isTemplateOrder()) {
				photoName = app.getCurrentOrder().getNaam_ontvanger() + "_"
						+ app.getCurrentOrder().getOrderId() + "_"
						+ app.getCurrentOrder().getEndWorkHour()
						+ app.getCurrentOrder().getEndWorkMins()
						+ app.getCurrentOrder().getEndWorkSecond() + ".png";
			} else {
				photoName = app.getCurrentOrder().getNaam_ontvanger() + "_"
						+ app.getCurrentOrder().getOrderId() + ".png";
			}

			Bitmap photo = mCustomerSigningView.getDrawingCache();
			app.saveImageToDevice(photo, photoName);
			app.getCurrentOrder().setNaam_ontvanger_img_file(photoName);
			app.setCurrentAntalDrop(0);
			app.getCurrentOrder().setUpdatestatus(1);
			app.getDataManager().updateOrder(app.getCurrentOrder());
			uploading = false;
		}

		// Removing this order from the multiple-delivery list decides, below, whether another
		// listed order is still to be signed off.
		app.removeOrderIdForMultipleDeliveries(app.getCurrentOrder().getOrderId());

		// Writes a local log row keyed by order id, with the photo flag and the order status.
		com.teldavan.mobile365.data.Log log = new com.teldavan.mobile365.data.Log();
		log.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
		log.setDescription("CustomerSigningActivity" + ", photo taken: "
				+ (app.getCurrentOrder().isFotoTaken() ? "Yes" : "No") + " || orderstatus: "
				+ app.getCurrentOrder().getStatus_id());


		app.getDataManager().saveLog(log);

		if (app.getOrderidsForMultipleDeliveries().isEmpty()) {
			Intent intent = new Intent();

			// Routing when no listed orders remain. Driver value 74 without a mandatory photo
			// returns to the detail screen. A mandatory photo not yet taken saves the order with
			// the signature flag set and opens the detail screen. Otherwise the delivery list
			// opens.
			if (app.getDriverInfo().getLDID() == 74
					&& !app.getFotoVerplichtOpdracht()) {
				intent.setClass(this, DeliveryDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
			} 
			else if (app.getFotoVerplichtOpdracht()
					&& !app.getCurrentOrder().isFotoTaken()) {
				app.getCurrentOrder().setHandtekening_gezet(true);
				app.getDataManager().updateOrder(app.getCurrentOrder());
				intent.setClass(this, DeliveryDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				intent.setClass(this, DeliveryListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			startActivity(intent);
			Log.v("vragen?", "" + app.isVragen());
			finish();
		} else {
			// Another listed order remains, so it becomes the current order and the whole save
			// runs again with the name in the text field and the same drawn signature. For driver
			// value 5860, its status is set to 4 first.
			int orderId = app.getOrderidsForMultipleDeliveries().get(0);
			Order currentOrder = app.getDataManager().getOrderByOrderId(orderId);
			if(app.getDriverInfo().getLDID() == 5860) {
				currentOrder.setStatus_id(4);
			}
			app.setCurrentOrder(currentOrder);
			buttonSaveSignatureLogic();
		}
	}

	/**
	 * Shows the question dialogs fetched with argument 3 once per signing round, guarded by the
	 * app's question flag that finishOrderSaveLogic resets; optional questions are set up in every
	 * case.
	 */
	private void checkForVragen() {
		List<Vraag> vragen = new ArrayList<Vraag>();

		// Each question gets its own dialog with an answer prefilled for this order and moment 3,
		// and the app's dialog counter rises by one per dialog.
		List<VraagPad> questionPads = app.getDataManager().getVraagPaden(3);

		if (!app.isQuestionCustomerSigning()) {
			app.setQuestionCustomerSigning(true);
			if (!questionPads.isEmpty()) {
				for (VraagPad pad : questionPads) {
					Log.d("Vraagpaden retrieved: ", "" + pad.getPad_id());
					vragen = app.getDataManager().getVragen(pad.getPad_id());

					if (!vragen.isEmpty()) {
						for (Vraag vraag : vragen) {
							Antwoord answer = new Antwoord();
							answer.setVraag_id(vraag.getId());
							answer.setOrder_id(app.getCurrentOrder().getOrderId());
							answer.setMoment(3);


							Log.d("Vraag Retrieved", vraag.getVraag());
							VraagUtility utility = new VraagUtility(vraag,
									This, answer, app, This,-1);
							Dialog d = utility.createDialog();
							app.listDialogs = app.listDialogs + 1;
							Log.d("addingLIstDialogs", String.valueOf(app.listDialogs));
							d.show();
							utility.setNewClickListeners();
						}
					} else {
						Log.d("VragenList", "VragenList is empty");
					}
				}
			}
		}
		checkForOptionalQuestions();
	}

	/**
	 * When question paths fetched with argument 4 exist, the mail button becomes an "Opmerking"
	 * button whose new listener replaces the mail action.
	 */
	private void checkForOptionalQuestions() {
		final List<VraagPad> questionPads = app.getDataManager().getVraagPaden(4);

		if (questionPads != null && !questionPads.isEmpty()) {
			buttonEmail.setVisibility(View.VISIBLE);
			buttonEmail.setEnabled(true);
			buttonEmail.setText("Opmerking");

			// Questions are read from the database on every click, so each click opens a new set
			// of dialogs with answers at moment 4.
			buttonEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<Vraag> vragen = new ArrayList<Vraag>();

					for (VraagPad pad : questionPads) {
						Log.d("Vraagpaden retrieved: ", "" + pad.getPad_id());
						vragen = app.getDataManager().getVragen(pad.getPad_id());

							for (Vraag vraag : vragen) {
								Antwoord answer = new Antwoord();
								answer.setVraag_id(vraag.getId());
								answer.setOrder_id(app.getCurrentOrder().getOrderId());
								answer.setMoment(4);

								Log.d("Vraag Retrieved", vraag.getVraag());
								VraagUtility utility = new VraagUtility(vraag,
										This, answer, app, This, -1);
								Dialog d = utility.createDialog();
								app.listDialogs = app.listDialogs + 1;
								Log.d("addingLIstDialogs", String.valueOf(app.listDialogs));
								d.show();
								utility.setNewClickListeners();
							}
					}
				}
			});
		}
	}

	/**
	 * Uploads the current order's status on a background thread, plus each NFC tag for unload or
	 * load orders, with a progress dialog on the UI thread. The weak reference lets the task check
	 * that the screen still exists before touching the dialog.
	 */
	private class OrderStatusUpdateTask extends AsyncTask<Void, Integer, UpdateServerResult> {
		private WeakReference<CustomerSigningActivity> customerWeakReference;
		UpdateDataBaseTaskFeed updateDataBaseTaskFeed;
		/**
		 * Cleared by thirtySecondTimer when it cancels the feed.
		 */
		boolean continueFeed = true;

		public OrderStatusUpdateTask(CustomerSigningActivity Customer) {
			customerWeakReference = new WeakReference<CustomerSigningActivity>(Customer);
		}

		/**
		 * True only while the activity is still referenced and not finishing.
		 */
		private boolean checkScreenExists() {
			return customerWeakReference.get() != null && customerWeakReference.get().isFinishing() == false;
		}

		@Override
		protected void onPreExecute() {
			if (checkScreenExists()) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}

		/**
		 * Cancels only the feed held in the field, which is the one used for order type 0.
		 */
		protected void cancelFeed() {
			if (updateDataBaseTaskFeed != null) {
				updateDataBaseTaskFeed.cancelTransactions();
			}
		}

		@Override
		protected UpdateServerResult doInBackground(Void... arg0) {
			// Progress 1 shows the dialog on the UI thread; the 2 published at the end dismisses
			// it.
			publishProgress(1);
			uploading = true;
			UpdateServerResult result = null;

			try {
				Order currentOrder = app.getCurrentOrder();
				if (currentOrder != null) {
					currentOrder.setUpdatestatus(1);
					app.setCurrentOrder(currentOrder);

					Integer orderTypeId = currentOrder.getOrderTypeId();

					// Order type 0 sends only the order parameters. Type 1 first uploads each
					// recognized tag as unloaded. Type 2 uploads recognized tags as loaded and
					// inserts unknown tags before the order. Any other type leaves the result
					// null, which updateOrderProcessCompleted treats as failure.
					if (orderTypeId == 0) {
						updateDataBaseTaskFeed = new UpdateDataBaseTaskFeed(nameValuePairs,
								This);
						result = updateDataBaseTaskFeed.UpdateServer();
					} else if (orderTypeId == 1) {
						// Each tag is saved locally with updatestatus 0 after a successful upload
						// and 1 otherwise; an existing tag row is updated and a new one is
						// inserted.
						for (NFCTag nfcTag : currentOrder.getAllRecognizedTagsToUpdate()) {
							nfcTag.setGelost(1);
							ArrayList<NameValuePair> updateNFCVals = app.getNameValuePairsForUpdateNFCLossen(nfcTag);

							UpdateServerResult updateResult = new UpdateDataBaseTaskFeed(updateNFCVals, This).UpdateServer();

							if (updateResult != null && updateResult.getStatusCode() == 0) {
								nfcTag.setUpdatestatus(0);
							} else {
								nfcTag.setUpdatestatus(1);
							}

							long saveTagResult = app.getDataManager().doesTagAlreadyExitsInDB(nfcTag) ? app.getDataManager().updateNFCTag(nfcTag) : app.getDataManager().saveNFCTag(nfcTag);

							if (saveTagResult <= 0L) {
								Log.e("LogistikAndroid", "---------UPDATE OF RECOGNIZED NFC TAG FAILED IN LOCAL DATABASE FOR UNLOAD ORDER---------------");
							}
						}

						result = new UpdateDataBaseTaskFeed(nameValuePairs, This).UpdateServer();
					} else if (orderTypeId == 2) {
						for (NFCTag nfcTag : currentOrder.getAllRecognizedTagsToUpdate()) {
							nfcTag.setGaladen(1);
							ArrayList<NameValuePair> updateNFCVals = app.getNameValuePairsForUpdateNFCLaden(nfcTag);

							UpdateServerResult updateResult = new UpdateDataBaseTaskFeed(updateNFCVals, This).UpdateServer();

							if (updateResult != null && updateResult.getStatusCode() == 0) {
								nfcTag.setUpdatestatus(0);
							} else {
								nfcTag.setUpdatestatus(1);
							}

							long saveTagResult = app.getDataManager().doesTagAlreadyExitsInDB(nfcTag) ? app.getDataManager().updateNFCTag(nfcTag) : app.getDataManager().saveNFCTag(nfcTag);

							if (saveTagResult <= 0L) {
								Log.e("LogistikAndroid", "---------UPDATE OF RECOGNIZED NFC TAG FAILED IN LOCAL DATABASE FOR LOAD ORDER---------------");
							}
						}

						// Unknown tags take the record id returned by the server; a failed insert
						// stores -1 as their id.
						for (NFCTag nfcTag : currentOrder.getAllUnknownTagsToInsert()) {
							nfcTag.setGaladen(1);
							ArrayList<NameValuePair> insertNFCVals = app.getNameValuePairsForInsertNFCLaden(nfcTag);

							UpdateServerResult insertResult = new UpdateDataBaseTaskFeed(insertNFCVals, This).UpdateServer();

							if (insertResult != null && insertResult.getStatusCode() == 0) {
								nfcTag.setUpdatestatus(0);
								nfcTag.setID(insertResult.getInsertedRecordId());
							} else {
								nfcTag.setUpdatestatus(1);
								nfcTag.setID(-1);
							}

							long saveTagResult = app.getDataManager().saveNFCTag(nfcTag);

							if (saveTagResult <= 0L) {
								Log.e("LogistikAndroid", "---------INSERT OF UNKNOWN NFC TAG FAILED IN LOCAL DATABASE FOR LOAD ORDER---------------");
							}
						}

						result = new UpdateDataBaseTaskFeed(nameValuePairs, This).UpdateServer();
					}
				}
			} catch (Exception ex) {
				uploading = false;
			}
			publishProgress(2);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			int progr = progress[0];
			if (checkScreenExists()) {
				if (progr == 1 && !progressDialog.isShowing()) {
					progressDialog.show();
				} else if (progr == 2 && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog.setProgress(progress[0]);
			}

		}

		@Override
		protected void onPostExecute(UpdateServerResult result) {

			if (checkScreenExists()) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			// Success marks the order synced before the follow-up steps run.
			if (result != null && result.getStatusCode() == 0) {
				Order currentOrder = app.getCurrentOrder();
				currentOrder.setUpdatestatus(0);
				app.getDataManager().updateOrder(currentOrder);
			}
			uploading = false;
			progressDialog.setMessage(getString(R.string.msg_loading));
			if(app.getDriverInfo().getLDID() != 5860) {}
			// With order lines enabled, the order's line data is uploaded next, and its listener
			// checks whether the order-line mail can be sent.
			if (app.isOrderRegel()) {
				new UploadServerASyncTasks(app).new OrderRegelDataService((ArrayList<OrderRegelData>)app.getDataManager().getOrderRegelDatas(app.getCurrentOrder().getOrderId()), This, new OrderRegelDataListener(app.getCurrentOrder().getOrderId())).execute();
			}

			if (result != null && !result.getStatusMsg().isEmpty()) {
				Log.d("UPDATE ORDER L: ", "" + result.getStatusMsg());
			}

			// Passes the result on; a null result counts as failure there.
			updateOrderProcessCompleted(result);
		}

	}

	/**
	 * After 30 seconds it posts a cancel of the task's feed to the UI thread through mHandler and
	 * clears continueFeed. An interrupted sleep cancels directly on the worker thread and then
	 * still posts the cancel. The single-thread executor is kept in the field so onDestroy can
	 * stop it.
	 */
	private void thirtySecondTimer(final OrderStatusUpdateTask task) {
		Log.d("method called", "thirtySecondTimer");
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				Log.d("thread started", "starting sleep");
				try {
					Thread.sleep(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					task.cancelFeed();
					task.continueFeed = false;
				}

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Log.d("canceling", "cancel");
						task.cancelFeed();
						task.continueFeed = false;
					}
				});

			}
		};

		executor = Executors.newFixedThreadPool(1);
		executor.execute(runnable);

	}

	/**
	 * Stamps today's date and the current time. Calendar months start at 0, so March (2) is stored
	 * as 3.
	 */
	private void setDeliveryDateForOrder(Order currentOrder) {
		Calendar c = Calendar.getInstance();
		Integer startWorkYear = c.get(Calendar.YEAR);
		Integer startWorkMonth = c.get(Calendar.MONTH) + 1;
		Integer startWorkMonthDay = c.get(Calendar.DAY_OF_MONTH);

		Integer endHour = c.get(Calendar.HOUR_OF_DAY);
		Integer endMin = c.get(Calendar.MINUTE);
		Integer endSecond = c.get(Calendar.SECOND);

		currentOrder.setStartWorkYear(startWorkYear);
		currentOrder.setStartWorkMonth(startWorkMonth);
		currentOrder.setStartWorkMonthDay(startWorkMonthDay);

		currentOrder.setEndWorkHour(endHour);
		currentOrder.setEndWorkMin(endMin);
		currentOrder.setEndWorkSecond(endSecond);
	}

	/**
	 * Shows a GPS error message. OK continues the delivery update anyway; the other button only
	 * closes the dialog.
	 */
	private void onGPSError(Integer errorMSG) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(errorMSG);
		builder.setCancelable(false);

		builder.setPositiveButton(
				getString(R.string.dialog_positive_standard),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						doOrderDeliveryUpdate();
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(
				getString(R.string.dialog_negative_standard),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
				});

		AlertDialog errorDialog = builder.create();
		errorDialog.show();
	}

	/**
	 * Confirms leaving the screen. On yes, the current order gets status 3 in memory only. The
	 * detail screen opens when no multiple deliveries are listed, and the delivery list opens
	 * otherwise.
	 */
	private void onBackButtonClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.back_button_confirmation);
		builder.setCancelable(false);

		builder.setPositiveButton(
				getString(R.string.dialog_positive_standard),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						Order currentOrder = app.getCurrentOrder();
						currentOrder.setStatus_id(3);

						if (app.getOrderidsForMultipleDeliveries().isEmpty()) {
							Intent intent = new Intent();
							intent.setClass(This,
									DeliveryDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent();
							intent.setClass(This, DeliveryListActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
						}
					}

				});

		builder.setNegativeButton(
				getString(R.string.dialog_negative_standard),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void doOrderDeliveryUpdate() {
		Order currentOrder = app.getCurrentOrder();

		Bitmap photo = mCustomerSigningView.getDrawingCache();

		// With plan confirmation enabled, the app's order list is sorted in place with
		// OrderComparator and a confirmation is sent for its first order; the result is not acted
		// on.
		if (app.isPlanBevestigZonderMail()) {
			ArrayList<Order> orderList = new ArrayList<Order>();
			List<Order> tempOrders = app.getOrderList();

			Collections.sort(tempOrders, new OrderComparator());
			orderList.add(tempOrders.get(0));

			new UploadServerASyncTasks(app).new OrderMailBevestiging(This,
					new MailNextDeliveryListener(), orderList).execute();
		}

		// Special orders get only an end time; other orders get the full date and time.
		if (currentOrder.getIsOrderSpecial()) {
			setEnddateForOrder(currentOrder);
		} else {
			setDeliveryDateForOrder(currentOrder);
		}
		// Utilities.getString converts the signature bitmap to a string, which is stored on the
		// order.
		if (photo != null) {
		
			currentOrder.setNaam_ontvanger_img(Utilities.getString(photo));
		}

		nameValuePairs = app.getNameValuePairsForUpdateOrderSratus();

		// An empty parameter list stops here with a toast; the order is neither marked pending nor
		// stored offline.
		if (nameValuePairs == null || nameValuePairs.size() <= 0) {
			Toast.makeText(this, getString(R.string.data_upload_failed),
					Toast.LENGTH_LONG).show();

		} else {
			// For driver value 2772 the offline path runs even with a connection, so the signature
			// is stored on the device for a later upload.
			if (app.getDriverInfo().getLDID() == 2772) {
				failUploadProcess();
			} else {	
				if (app.connectionPresent()) {

					// Guards against a second tap starting another upload; the flag is set before
					// any task starts.
					if (uploading) {
						return;
					}
					uploading = true;
					// Template orders use a generic server update whose listener moves their
					// photos to the server-created order id; other orders go through
					// OrderStatusUpdateTask.
					if (app.getCurrentOrder().isTemplateOrder()) {
						new UploadServerASyncTasks(app).new GenericServerUpdate(
								This, new FinishTemplateOrderListener()).execute(
										app.getNameValuePairsForCompleteTemplateOrderUrl());
					} else {
						new OrderStatusUpdateTask(This).execute();
					}
				} else {
					failUploadProcess();	
				}
			}
		}

	}

	/**
	 * Offline completion. Saves the signature as a PNG named as in updateOrderProcessCompleted and
	 * marks the order and its NFC tags pending (updatestatus 1). It then removes the order from
	 * the multiple-delivery list and routes like the success path, without the mandatory-photo
	 * branch.
	 */
	private void failUploadProcess() {
		Bitmap photo = mCustomerSigningView.getDrawingCache();
		Toast.makeText(
				this,
				getString(R.string.data_upload_failed_no_net_connection),
				Toast.LENGTH_LONG).show();

		String photoName;

		if (app.getCurrentOrder().isTemplateOrder()) {
			photoName = app.getCurrentOrder().getNaam_ontvanger() + "_"
					+ app.getCurrentOrder().getOrderId() + "_"
					+ app.getCurrentOrder().getEndWorkHour()
					+ app.getCurrentOrder().getEndWorkMins()
					+ app.getCurrentOrder().getEndWorkSecond() + ".png";
		} else {
			photoName = app.getCurrentOrder().getNaam_ontvanger() + "_"
					+ app.getCurrentOrder().getOrderId() + ".png";
		}

		app.saveImageToDevice(photo, photoName);
		app.getCurrentOrder().setNaam_ontvanger_img_file(photoName);
		app.setCurrentAntalDrop(0);
		app.getCurrentOrder().setUpdatestatus(1);
		app.getDataManager().updateOrder(app.getCurrentOrder());

		Integer orderTypeId = app.getCurrentOrder().getOrderTypeId();

		if (orderTypeId == 1) {
			for (NFCTag nfcTag : app.getCurrentOrder().getAllRecognizedTagsToUpdate()) {
				nfcTag.setGelost(1);
				nfcTag.setUpdatestatus(1);
				long saveTagResult = app.getDataManager().doesTagAlreadyExitsInDB(nfcTag) ? app.getDataManager().updateNFCTag(nfcTag) : app.getDataManager().saveNFCTag(nfcTag);
				if (saveTagResult <= 0L) {
					Log.e("LogistikAndroid", "---------UPDATE OF RECOGNIZED NFC TAG FAILED IN LOCAL DATABASE FOR UNLOAD ORDER---------------");
				}
			}
		}else if (orderTypeId == 2) {
			for (NFCTag nfcTag : app.getCurrentOrder().getAllRecognizedTagsToUpdate()) {
				nfcTag.setGaladen(1);
				nfcTag.setUpdatestatus(1);
				long saveTagResult = app.getDataManager().doesTagAlreadyExitsInDB(nfcTag) ? app.getDataManager().updateNFCTag(nfcTag) : app.getDataManager().saveNFCTag(nfcTag);
				if (saveTagResult <= 0L) {
					Log.e("LogistikAndroid", "---------UPDATE OF RECOGNIZED NFC TAG FAILED IN LOCAL DATABASE FOR LOAD ORDER---------------");
				}
			}
			// Unknown tags get id -1 because no server record exists for them yet.
			for (NFCTag nfcTag : app.getCurrentOrder().getAllUnknownTagsToInsert()) {
				nfcTag.setGaladen(1);
				nfcTag.setUpdatestatus(1);
				nfcTag.setID(-1);
				long saveTagResult = app.getDataManager().saveNFCTag(nfcTag);
				if (saveTagResult <= 0L) {
					Log.e("LogistikAndroid", "---------INSERT OF UNKNOWN NFC TAG FAILED IN LOCAL DATABASE FOR LOAD ORDER---------------");
				}
			}
		}

		app.removeOrderIdForMultipleDeliveries(app.getCurrentOrder().getOrderId());

		com.teldavan.mobile365.data.Log log = new com.teldavan.mobile365.data.Log();
		log.setType(String.valueOf(app.getCurrentOrder().getOrderId()));
		log.setDescription("CustomerSigningActivity" + ", photo taken: "
				+ (app.getCurrentOrder().isFotoTaken() ? "Yes" : "No")
				+ "  || orderstatus: " + app.getCurrentOrder().getStatus_id());
		app.getDataManager().saveLog(log);

		if (app.getOrderidsForMultipleDeliveries().isEmpty()) {

			Intent intent = new Intent();

			if (app.getDriverInfo().getLDID() == 74
					&& !app.getFotoVerplichtOpdracht()) {
				intent.setClass(this, DeliveryDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				intent.setClass(this, DeliveryListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			startActivity(intent);
			finish();

		} else {
			int orderId = app.getOrderidsForMultipleDeliveries().get(0);
			Order currentOrder = app.getDataManager().getOrderByOrderId(orderId);
			app.setCurrentOrder(currentOrder);
			buttonSaveSignatureLogic();
		}
	}


	/**
	 * The result of the plan confirmation mail is not acted on.
	 */
	private class MailNextDeliveryListener implements
	AsyncTaskCompleteListener<UpdateServerResult> {

		@Override
		public void onTaskComplete(UpdateServerResult result) {
		}
	}

	/**
	 * On template completion, photos stored under the local order id move to the id the server
	 * returned and are flagged upload ready. The order is marked synced, GPS tracking continues
	 * for the new id, and the delivery list opens.
	 */
	private class FinishTemplateOrderListener implements
	AsyncTaskCompleteListener<UpdateServerResult> {

		@Override
		public void onTaskComplete(UpdateServerResult result) {
			for (OrderFoto orderFoto : app.getDataManager().getAllFotos()) {
				if (orderFoto.getOrderId() == app.getCurrentOrder().getOrderId()) {
					orderFoto.setOrderId(result.getInsertedRecordId());
					orderFoto.setUploadReady(1);
					app.getDataManager().updateFoto(orderFoto);
				}
			}

			app.getCurrentOrder().setUpdatestatus(0);
			app.getDataManager().updateOrder(app.getCurrentOrder());

			app.resumeGPSLocationUpdateUntillFound(result.getInsertedRecordId());

			Intent intent = new Intent();
			intent.setClass(CustomerSigningActivity.this,
					DeliveryListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.customer_signing_menu, menu); 
        
        // Items are addressed by their position in the menu resource, so reordering it changes
        // which items these lines hide. Positions 2 and 3 are shown only for driver value 5860.
        menu.getItem(2).setVisible(false);
        menu.getItem(3).setVisible(false);
            
        if(app.getDriverInfo().getLDID() == 5860) {
        	menu.getItem(2).setVisible(true);
            menu.getItem(3).setVisible(true);
        } 

        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
	        case R.id.menuOpnieuw:
	        	mCustomerSigningView.clear();
	        	return true;
	        case R.id.menuOpslaan:
	        	// Repeats the save button's mail check.
	        	if (app.getDriverInfo().getLDID() == 2809 || app.getDriverInfo().getLDID() == 50) {
					if (app.getCurrentOrder().getMailOntvanger().isEmpty()) {
						alertDialogMailNotFilled();
					} else {
						buttonSaveSignatureLogic();
					}
				} else {
					buttonSaveSignatureLogic();
				}
	        	return true;
	        case android.R.id.home:
				onBackButtonClick();
				return true;
	        case R.id.menuCustomerSigningEmballagePickup:
	        	Intent intent = new Intent();

				intent.setClass(This, EmballageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);

				// Passes a CustomerSigning extra to the opened activity.
				intent.putExtra("CustomerSigning", "CustomerSigning");
				startActivity(intent);
        		return true;
	        case R.id.menuCustomerSigningEmballageTracking:
	        	createDialogPickupEmballages();
        		return true;
	        default:
	            return super.onOptionsItemSelected(item);
		}
	}

	private void toastFoto(OrderFoto foto) {
		Toast.makeText(This, foto.toString(), Toast.LENGTH_LONG).show();
		
	}

	/**
	 * Keeps the order id captured when the upload started, so the mail check uses that order even
	 * if the current order has changed since.
	 */
	private class OrderRegelDataListener implements AsyncTaskCompleteListener<ArrayList<OrderRegelData>> {

		private final int orderId;

		OrderRegelDataListener(int orderId) {
			this.orderId = orderId;
		}

		@Override
		public void onTaskComplete(ArrayList<OrderRegelData> results) {
			checkIfMailCanBeSend(orderId);
		}
	}
	
/**
 * The order-line mail result is not acted on.
 */
private class SendOrderRegelMailListener implements AsyncTaskCompleteListener<UpdateServerResult> {

		@Override
		public void onTaskComplete(UpdateServerResult result) {

		}
	}

	/**
	 * Sends the order-line mail only when the order's mail status is 1 and no order-line data
	 * remains stored locally for it; while data remains, it only logs.
	 */
	private void checkIfMailCanBeSend(int orderId) {
		ArrayList<OrderRegelData> resultOrderRegels = (ArrayList<OrderRegelData>) app.getDataManager().getOrderRegelDatas(orderId);
		Order order = app.getDataManager().getOrderByOrderId(orderId);

		if (order.getOrderMailStatus() == 1) {

			if (resultOrderRegels.isEmpty()) {
				new UploadServerASyncTasks(app).new sendOrderRegelMail(order, This, new SendOrderRegelMailListener()).execute();
			} else {
				Log.d("SendOrderRegelMail", "Still has data that should be sent.");
			}

		}
	}

}
