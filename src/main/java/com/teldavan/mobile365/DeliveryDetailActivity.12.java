package com.teldavan.mobile365;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.data.UpdateServerResult;
import com.teldavan.mobile365.parser.UpdateDataBaseTaskFeed;
import java.util.ArrayList;
import org.apache.http.NameValuePair;

public class DeliveryDetailActivity extends Activity {

	//Data objects
	private Order currentOrder = null;
	private LogisticAndroidApp app = null;
	private ProgressDialog progressDialog;

	private EditText editTextNaamOntvanger = null;
	private DeliveryDetailActivity deliveryDetailActivity = null;

	ArrayList<NameValuePair> nameValuePairs = null;

	//related to emballage
	private ArrayList<Emballage> embasList = new ArrayList<Emballage>();

	/**
	 * Uploads the finished current order. Type 0 sends only the order status; unload (1) and load
	 * (2) orders first send and store each tag event locally, then send the order status. A
	 * missing order, any other type or an exception leaves the result null, and onPostExecute
	 * records that as a failed upload.
	 */
	private class OrderStatusUpdateTask extends AsyncTask<Void, Integer, UpdateServerResult> {
		UpdateDataBaseTaskFeed updateDataBaseTaskFeed;

		boolean continueFeed = true;

		/**
		 * Only reaches the type 0 upload, because tag uploads and the status upload for types 1
		 * and 2 build their own feeds inline.
		 */
		protected void cancelFeed() {
			if (updateDataBaseTaskFeed != null) {
				updateDataBaseTaskFeed.cancelTransactions();
			}
		}

		@Override
		protected void onPreExecute() {
			if (progressDialog.isShowing()) { //reset
				progressDialog.dismiss();
			}

		} // end of onPreExecute

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Value 1 is published when work starts and 2 when it ends. The exceptions are caught
			// because the window may already be gone when an update arrives.
			try {

				//start
				if ((values[0] == 1) && !(progressDialog.isShowing())) {
					progressDialog.show();
				}
				//done
				else if ((values[0] == 2) && (progressDialog.isShowing())) {
					progressDialog.dismiss();
				}
				progressDialog.setProgress(values[0]);
			} catch (IllegalArgumentException e) { //To Prevent crashes in the app
				e.printStackTrace();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		} // end of onProgressUpdate

		@Override
		protected UpdateServerResult doInBackground(Void... params) {
			UpdateServerResult feedBackUploadOrderStatus = null;
			publishProgress(1);

			try {
				Order currentOrder = app.getCurrentOrder();
				int orderType;

				if (currentOrder != null) {
					setEnddateForOrder(currentOrder);
					orderType = currentOrder.getOrderTypeId();
					if (orderType == 0)
					{
						updateDataBaseTaskFeed = new UpdateDataBaseTaskFeed(nameValuePairs, deliveryDetailActivity);
						feedBackUploadOrderStatus = updateDataBaseTaskFeed.UpdateServer();
					} else if (orderType == 1) //unload order
					{
						UpdateServerResult localFeedBackUploadNFC = null;
						ArrayList<NameValuePair> localNameValuePairs = null;
						long localDBResult = -1;

						// A failed or null upload still stores the tag locally, marked with
						// updatestatus 1 instead of 0.
						for (NFCTag currentUpdateTag : currentOrder.getAllRecognizedTagsToUpdate()) {
							currentUpdateTag.setGelost(1);

							//save event in cloud
							localNameValuePairs = app.getNameValuePairsForUpdateNFCLossen(currentUpdateTag);
							localFeedBackUploadNFC = new UpdateDataBaseTaskFeed(localNameValuePairs, deliveryDetailActivity).UpdateServer();

							//set update flag
							if (localFeedBackUploadNFC != null) {
								if (localFeedBackUploadNFC.getStatusCode() == 0) {
									currentUpdateTag.setUpdatestatus(0);
								} else {
									currentUpdateTag.setUpdatestatus(1);
								}

							} else {
								currentUpdateTag.setUpdatestatus(1);
							}

							//save event in local db
							if (app.getDataManager().doesTagAlreadyExitsInDB(currentUpdateTag)) //update
							{
								localDBResult = app.getDataManager().updateNFCTag(currentUpdateTag);
							} else //insert
							{
								localDBResult = app.getDataManager().saveNFCTag(currentUpdateTag);
							}

							//local db succes?
							if (localDBResult <= 0) {
								Log.e("LogistikAndroid", "---------UPDATE OF RECOGNIZED NFC TAG FAILED IN LOCAL DATABASE FOR UNLOAD ORDER---------------");
							}

						} // end of loop

						//update order status
						feedBackUploadOrderStatus = new UpdateDataBaseTaskFeed(nameValuePairs, deliveryDetailActivity).UpdateServer();

					} else if (orderType == 2) //load order
					{
						UpdateServerResult localFeedBackUploadNFC = null;
						ArrayList<NameValuePair> localNameValuePairs = null;
						long localDBResult = -1;
						long localDBInsertResult = -1;

						//update
						for (NFCTag currentUpdateTag : currentOrder.getAllRecognizedTagsToUpdate()) {
							currentUpdateTag.setGaladen(1);

							//save event in cloud
							localNameValuePairs = app.getNameValuePairsForUpdateNFCLaden(currentUpdateTag);
							localFeedBackUploadNFC = new UpdateDataBaseTaskFeed(localNameValuePairs, deliveryDetailActivity).UpdateServer();

							//set update flag
							if (localFeedBackUploadNFC != null) {
								if (localFeedBackUploadNFC.getStatusCode() == 0) {
									currentUpdateTag.setUpdatestatus(0);
								} else {
									currentUpdateTag.setUpdatestatus(1);
								}

							} else {
								currentUpdateTag.setUpdatestatus(1);
							}

							//save event in local db
							if (app.getDataManager().doesTagAlreadyExitsInDB(currentUpdateTag)) //update
							{
								localDBResult = app.getDataManager().updateNFCTag(currentUpdateTag);
							} else //insert
							{
								localDBResult = app.getDataManager().saveNFCTag(currentUpdateTag);
							}

							//local db succes?
							if (localDBResult <= 0) {
								Log.e("LogistikAndroid", "---------UPDATE OF RECOGNIZED NFC TAG FAILED IN LOCAL DATABASE FOR LOAD ORDER---------------");
							}

						} // end of loop

						//save new tags
						for (NFCTag currentInsertTag : currentOrder.getAllUnknownTagsToInsert()) {
							currentInsertTag.setGaladen(1);

							//save event in cloud
							localNameValuePairs = app.getNameValuePairsForInsertNFCLaden(currentInsertTag);
							localFeedBackUploadNFC = new UpdateDataBaseTaskFeed(localNameValuePairs, deliveryDetailActivity).UpdateServer();

							//set update flag
							if (localFeedBackUploadNFC != null) {
								if (localFeedBackUploadNFC.getStatusCode() == 0) {
									currentInsertTag.setUpdatestatus(0);

									//take over the id assigned by the server
									currentInsertTag.setID(localFeedBackUploadNFC.getInsertedRecordId());
								} else {
									currentInsertTag.setUpdatestatus(1);
									currentInsertTag.setID(-1);
								}

							} else {
								currentInsertTag.setUpdatestatus(1);
								currentInsertTag.setID(-1);
							}

							//save event in local db
							localDBInsertResult = app.getDataManager().saveNFCTag(currentInsertTag);

							//local db succes?
							if (localDBInsertResult <= 0) {
								Log.e("LogistikAndroid", "---------INSERT OF UNKNOWN NFC TAG FAILED IN LOCAL DATABASE FOR LOAD ORDER---------------");
							}

						} // end of loop save new tags

						//update order status
						feedBackUploadOrderStatus = new UpdateDataBaseTaskFeed(nameValuePairs, deliveryDetailActivity).UpdateServer();

					}
				}
			}
			//result NULL will be picked up an processed in onPostExecute
			catch (Exception e) {

			}
			// Value 2 dismisses the dialog through onProgressUpdate.
			publishProgress(2);

			if (progressDialog.isShowing()) { //reset
				progressDialog.dismiss();
			}

			return feedBackUploadOrderStatus;
		} // end of doInBackground

		/**
		 * Both outcomes save the order and leave the screen. Only updatestatus differs: 0 after a
		 * status-0 result, 1 otherwise, including a null result.
		 */
		@Override
		protected void onPostExecute(UpdateServerResult result) {
			//get current objects for update
			Order currentOrder = app.getCurrentOrder();

			//set upload flag
			if (result != null && result.getStatusCode() == 0) {
				//order
				currentOrder.setUpdatestatus(0);
				app.getDataManager().updateOrder(currentOrder);

				//allemaal gelukt --> onBack stack opruimen...
				onBackButtonClick();

			} else {
				//order
				currentOrder.setUpdatestatus(1);
				app.getDataManager().updateOrder(currentOrder);

				//iets gefaald --> onBack stack opruimen...
				onBackButtonClick();
			}

		} // end of onPostExecute

	} // end of OrderStatusUpdateTask

	private class EmballageUpdateListener implements AsyncTaskCompleteListener<ArrayList<Emballage>> {
		public void onTaskComplete(ArrayList<Emballage> emballageList) {
			int typeOfSignature = 0;

			//4 unless a required photo is still missing for a non-pickup order, then 3
			if (app.getCurrentOrder().isFotoTaken() && app.getFotoVerplichtOpdracht()
					|| !app.getFotoVerplichtOpdracht()
					|| app.getCurrentOrder().getTypeorder().equalsIgnoreCase("ophaal")) {

				// Reached, for example, by an "ophaal" order whose required photo is still
				// missing, since && binds before ||.
				typeOfSignature = 4;
			} else {
				typeOfSignature = 3;
			}

			// Each emballage is marked upload-ready, inserted, and then updated again so the
			// stored row carries the id the insert returned. Both branches go on to the signing
			// screen.
			if (emballageList != null && !emballageList.isEmpty()) {

				for (Emballage embas : emballageList)
				{
					embas.setUploadRdy(1);
					embas.setId(app.getDataManager().insertEmballage(embas));

					app.getDataManager().updateEmballage(embas);
				}

				navigateToSigningScreen(editTextNaamOntvanger.getText().toString(), typeOfSignature, false);
			} else //no more emballage
			{
				// embasList is null after this, so later readers must allow for null.
				embasList = null;

				navigateToSigningScreen(editTextNaamOntvanger.getText().toString(), typeOfSignature, false);
			}
		}
	}

	private class UpdateExtraDataListener implements AsyncTaskCompleteListener<UpdateServerResult> {

		public void onTaskComplete(UpdateServerResult result) {
			// Here a status code above 0 counts as success. The activity is recreated whatever the
			// outcome.
			if (result != null && result.getStatusCode() > 0) {
				succesfulUploadToast();
			} else {
				failUploadToast();
			}
			deliveryDetailActivity.recreate();
		}
	}

	private class CopyNewOrderListener implements AsyncTaskCompleteListener<UpdateServerResult> {

		AlertDialog alert;

		public CopyNewOrderListener(AlertDialog alert) {
			this.alert = alert;
		}

		public void onTaskComplete(UpdateServerResult result) {
			if (result != null) {
				// For a copy, status code 0 or a null result counts as failure and any other code
				// as success. The dialog is passed on only on success.
				if (result.getStatusCode() == 0) {
					failCopyOrder();
				} else {
					succesCopyOrder(alert);
				}
			} else {
				failCopyOrder();
			}
		}
	}

	private class ProcessFotoListener implements AsyncTaskCompleteListener<ArrayList<Bitmap>> {

		//1 foto at a time....
		public void onTaskComplete(ArrayList<Bitmap> result) {
			// Only the first bitmap is shown. A null or empty list opens the dialog without one.
			if (result != null && !result.isEmpty()) {
				showFotoDialog(result.get(0));
			} else {
				showFotoDialogWithoutBitmap();
			}
		}
	}

	private class CheckProcessFotoListener implements AsyncTaskCompleteListener<ArrayList<Bitmap>> {

		public void onTaskComplete(ArrayList<Bitmap> result) {
			if (result != null) {
				result.isEmpty();
			}
		}
	}

	private class EmballageStatsUpdateListener implements AsyncTaskCompleteListener<UpdateServerResult> {

		public void onTaskComplete(UpdateServerResult result) {
			// Here status code 0 counts as success. The activity is recreated whatever the
			// outcome.
			if (result != null && result.getStatusCode() == 0) {
				succesfulUploadToast();
			} else {
				failUploadToast();
			}
			deliveryDetailActivity.recreate();
		}
	}

}
